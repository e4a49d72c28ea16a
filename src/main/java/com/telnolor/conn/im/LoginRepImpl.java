/*
 * Serves as one shared relay between login events and callbacks. Each setter stores one listener,
 * replacing any earlier one. Each event method forwards to its listener only when one is set and
 * otherwise drops the event, so listeners must be registered before events arrive.
 */
package com.telnolor.conn.im;

public class LoginRepImpl implements LoginRep,TencentSDKSig{
	
	private static LoginRepImpl loginRepImpl;
	
	LoginRepListener mLoginRepListener;
	private LoginRepBean loginRepBean;
	
	private GuestUinListener guestUinListener;
	
	TencentSDKSig mSigListener;
	
	IMLoginFailed loginFailed;
	
	
	private LoginRepImpl(){
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so listeners
	 * registered through any caller are shared.
	 */
	public static LoginRep getInstance(){
		if(loginRepImpl==null){
			loginRepImpl = new LoginRepImpl();
		}
		return loginRepImpl;
	}
	
	@Override
	public void setLoginRepListener(LoginRepListener loginRepListener) {
		this.mLoginRepListener = loginRepListener;
		
	}

	@Override
	public LoginRepBean getLoginRepBean() {
		if(loginRepBean!=null){
			return loginRepBean;
		}
		return null;
	}

	@Override
	public void setLoginRepBean(LoginRepBean loginRepBean) {
		// Storing and notifying happen only with a listener set. Without one the argument is
		// discarded and getLoginRepBean keeps returning the earlier bean, or null.
		if(mLoginRepListener!=null){
			this.loginRepBean = loginRepBean;
			mLoginRepListener.receiverLoginRepInfo(loginRepBean);
		}

	}

	@Override
	public void setGuestUinListener(GuestUinListener guestUinListener) {
		this.guestUinListener = guestUinListener;
		
	}

	@Override
	public void receiverLoginSig(String strMSig) {
		if(mSigListener!=null){
			mSigListener.receiverLoginSig(strMSig);
		}

	}

	@Override
	public void setLoginFailedListener(IMLoginFailed imLoginFailed) {
		loginFailed = imLoginFailed;
		
	}

	@Override
	public void setLoginFailedResult() {
		if(loginFailed!=null){
			loginFailed.IMloginFailed();
		}

	}

	@Override
	public void imLoginFailed() {

	}


	@Override
	public void setMSigListener(TencentSDKSig tencentSigListener) {
		this.mSigListener = tencentSigListener;
		
	}

	@Override
	public void setGuestUin(int uin) {
		if(guestUinListener!=null){
			guestUinListener.getGuestUin(uin);
		}
	}

}
