/*
 * Reports logout outcomes by passing each method's name, parameter types and arguments to the
 * inherited invoke, together with the callback given to the constructor.
 */
package com.mellario.sdkproxy.entry;

public class LogoutListener extends Listener {

    public LogoutListener(Object callback)
	{
		super(callback);
	}

    public static final int CODE_LOGOUT_CANCEL = 501;

    public void onLogoutSuccess()
    {
    	invoke("onLogoutSuccess",new Class[]{},new Object[]{});
    }

    public void onLogoutFailure(int errorCode, String message)
    {
    	invoke("onLogoutFailure", new Class[] {int.class,String.class}, new Object[] {errorCode,message});
    }
}
