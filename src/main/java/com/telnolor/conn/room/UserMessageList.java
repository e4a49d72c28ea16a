/*
 * Holds one parsed user card: the outer object only carries the public data field, which stays
 * null if never assigned. Data offers getters only, so its private fields can be filled only by
 * code that writes fields directly, such as a reflective JSON mapper, and keep 0 or null
 * otherwise.
 */
package com.telnolor.conn.room;

/**
 * The web API's answer for a user's card (资料卡), parsed from JSON: the user is in data.
 */
public class UserMessageList {
	public Data data;

	public static class Data {
		private String nick;
		private int age;
		private int fan;
		private int attention;
		/**
		 * Bean totals use long while the other counts use int, so they can hold values above
		 * 2147483647.
		 */
		private long totalRecieveBeans;
		private long sendBeans;
		private int ban;
		private int focus;
		private String avatar;
		private String preFix;
		private String province;
		private String city;
		private String remark;
		private int userOrAnchor;
		private int lvl;

		public String getNick() {
			return nick;
		}

		public int getAge() {
			return age;
		}

		public int getFan() {
			return fan;
		}

		public int getAttention() {
			return attention;
		}

		public long getTotalRecieveBeans() {
			return totalRecieveBeans;
		}

		public long getSendBeans() {
			return sendBeans;
		}

		public int getBan() {
			return ban;
		}

		public int getFocus() {
			return focus;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getPreFix() {
			return preFix;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}

		public String getRemark() {
			return remark;
		}

		public int getUserOrAnchor() {
			return userOrAnchor;
		}

		public int getLvl() {
			return lvl;
		}
	}
}
