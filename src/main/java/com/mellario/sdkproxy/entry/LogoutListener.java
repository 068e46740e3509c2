package com.mellario.sdkproxy.entry;

public class LogoutListener extends Listener {

    public LogoutListener(Object callback)
	{
		super(callback);
	}

    public static final int CODE_LOGOUT_CANCEL = 501;

    /**
     * These methods keep their login names but call onLogoutSuccess and onLogoutFailure on the
     * callback.
     */
    public void onLoginSuccess()
    {
    	invoke("onLogoutSuccess",new Class[]{},new Object[]{});
    }

    public void onLoginFailure(int errorCode, String message)
    {
    	invoke("onLogoutFailure", new Class[] {int.class,String.class}, new Object[] {errorCode,message});
    }
}
