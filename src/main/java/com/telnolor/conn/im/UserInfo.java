/*
 * Contract for holding the current user's own info, contact info, bean count and custom picture.
 * Each kind of data has a setter for its listener plus a setter and getter for the data, and
 * initSP hands over an Android Context.
 */
package com.telnolor.conn.im;

import android.content.Context;

public interface UserInfo {
	void setUserSelfInfoListener(UserInfoListener.UserSelfInfoListener UserInfoListener);
	void setUserSelfInfoBean(UserSelfInfoBean userSelfInfoBean);
	UserSelfInfoBean getUserSelfInfoBean();
	void setContactInfoListener(UserInfoListener.ContactInfoListener ContactInfoListener);
	void setContactInfoBean(ContactInfoBean contactInfoBean);
	ContactInfoBean getContactInfoBean();
	
	void setUserLeftBeanListener(UserInfoListener.UserLeftBeanListener UserLeftBeanListener);
	int getBeanNum();
	void initSP(Context context);
	
	//获取自定义形象
	void setUserCustomFaceListener(UserInfoListener.UserCustomFaceListener UserCustomFaceListener);
	UserPicBean getUserPicBean();
	void setUserPicBean(UserPicBean userPicBean);
}
