package com.telnolor.bean;

/**
 * The week ranking.
 */
public class WeekRankListBean {

	/**
	 * One user of the week ranking: who (uin, nick, avatar, levels, noble and role marks), the
	 * figure ranked (res), and the room to enter while the user is live.
	 */
	public static class WeekRankBean {
		public int uin;
		public String nick;
		public String avatar;
		/**
		 * A String, so parse it before comparing figures as numbers.
		 */
		public String res;
		public int liveStatus;
		public int id;
		public String name;
		public int service;
		public int port;
		public String photo;
		/**
		 * Kept as the server's text, not a parsed time.
		 */
		public String liveDateTime;
		/**
		 * Unlike the public fields above, these four go through accessors; set them with the
		 * setters.
		 */
		private int anchorLevel;
		private int userLevel;
		private int noble;
		private int role;

		public int getAnchorLevel() {
			return anchorLevel;
		}

		public void setAnchorLevel(int anchorLevel) {
			this.anchorLevel = anchorLevel;
		}

		public int getUserLevel() {
			return userLevel;
		}

		public void setUserLevel(int userLevel) {
			this.userLevel = userLevel;
		}

		public int getNoble() {
			return noble;
		}

		public void setNoble(int noble) {
			this.noble = noble;
		}

		public int getRole() {
			return role;
		}

		public void setRole(int role) {
			this.role = role;
		}
	}
}
