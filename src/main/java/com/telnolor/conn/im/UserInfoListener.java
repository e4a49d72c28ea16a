/*
 * Groups four single-method callbacks, one per kind of data UserInfoImpl pushes: own info, contact
 * info, bean count and custom picture.
 */
package com.telnolor.conn.im;

public interface UserInfoListener {
	public interface UserSelfInfoListener{
		void receiverUserSelfInfo(UserSelfInfoBean userSelfInfoBean);
	}
	public interface ContactInfoListener{
		void receiverContactInfo(ContactInfoBean contactInfoBean);
	}
	public interface UserLeftBeanListener{
		void setUserLeftBean(int beanNum);
	}
	public interface UserCustomFaceListener{
		public void recUserCustomFaceListener(UserPicBean userPicBean);
	}
}
