/*
 * Lazily created single instance that caches the user's own info, contact info, bean count and
 * picture data, each paired with one listener. Every data setter first checks its listener, and
 * with no listener registered the value is neither stored nor announced. A listener must therefore
 * be registered before data is pushed, or the matching getter keeps returning the old value.
 */
package com.telnolor.conn.im;

import android.content.Context;

import com.telnolor.conn.log.Logger;

public class UserInfoImpl implements UserInfo{
	private static UserInfoImpl userInfoImpl;
	private UserInfoImpl(){}
	/**
	 * Creates the instance on the first call and returns that same one afterwards; the constructor
	 * is private, so this is the only way to obtain it.
	 */
	public static UserInfoImpl getInstance(){
		if (userInfoImpl==null) {
			userInfoImpl=new UserInfoImpl();
		}
		return userInfoImpl;
	}

	private UserInfoListener.UserSelfInfoListener mUserSelfInfoListener;
	private UserSelfInfoBean mUserSelfInfoBean;
	@Override
	public void setUserSelfInfoListener(UserInfoListener.UserSelfInfoListener UserInfoListener) {
		this.mUserSelfInfoListener = UserInfoListener;
	}

	@Override
	public void setUserSelfInfoBean(UserSelfInfoBean userSelfInfoBean) {
		if (mUserSelfInfoListener!=null) {
			Logger.i("UserInfo", "到这里了吗？。。。。。");
			this.mUserSelfInfoBean = userSelfInfoBean;
			mUserSelfInfoListener.receiverUserSelfInfo(userSelfInfoBean);
		}
	}

	@Override
	public UserSelfInfoBean getUserSelfInfoBean() {
		// Returns null until setUserSelfInfoBean has run while a listener was registered.
		if (mUserSelfInfoBean!=null) {
			return mUserSelfInfoBean;
		}
		return null;
	}
	
	private ContactInfoBean mContactInfoBean;
	private UserInfoListener.ContactInfoListener mContactInfoListener;
	
	@Override
	public void setContactInfoListener(UserInfoListener.ContactInfoListener ContactInfoListener) {
		this.mContactInfoListener = ContactInfoListener;
	}

	@Override
	public void setContactInfoBean(ContactInfoBean contactInfoBean) {
		if (mContactInfoListener!=null) {
			this.mContactInfoBean = contactInfoBean;
			mContactInfoListener.receiverContactInfo(contactInfoBean);
		}
	}

	@Override
	public ContactInfoBean getContactInfoBean() {
		// Likewise null until setContactInfoBean runs with a contact listener set.
		if (mContactInfoBean!=null) {
			return mContactInfoBean;
		}
		return null;
	}
	private UserInfoListener.UserLeftBeanListener beanListener;
	private int beanNum;
	@Override
	public void setUserLeftBeanListener(UserInfoListener.UserLeftBeanListener UserLeftBeanListener) {
		beanListener=UserLeftBeanListener;
	}

	@Override
	public int getBeanNum() {
		return beanNum;
	}
	/**
	 * Not declared in UserInfo, so callers holding only a UserInfo reference cannot reach it;
	 * getBeanNum stays 0 until a call is made with a listener registered.
	 */
	public void setBeanNum(int beanNum){
		if (beanListener!=null) {
			this.beanNum = beanNum;
			beanListener.setUserLeftBean(beanNum);
		}
	}
	private Context mContext;
	@Override
	public void initSP(Context mContext){
		this.mContext=mContext;
	}
	
	private UserInfoListener.UserCustomFaceListener userCustomFaceListener;
	@Override
	public void setUserCustomFaceListener(UserInfoListener.UserCustomFaceListener UserCustomFaceListener) {
		userCustomFaceListener=UserCustomFaceListener;
	}

	private UserPicBean userPicBean;
	@Override
	public UserPicBean getUserPicBean() {
		return userPicBean;
	}

	@Override
	public void setUserPicBean(UserPicBean userPicBean) {
		if (userCustomFaceListener!=null) {
			this.userPicBean = userPicBean;
			userCustomFaceListener.recUserCustomFaceListener(userPicBean);
		}
	}

}
