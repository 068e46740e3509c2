/*
 * Connects the proxy entry points to the Downjoy SDK and to a game server reached through
 * ActionService. init must run first: it reads SdkContext, creates the Downjoy instance and the
 * service, and keeps sdkId for later calls. Login has two stages. Downjoy's dialog yields
 * credentials, then LoginAction exchanges them with the server, and skyId and skyToken go into
 * AppContext. Pay needs that stored login: PayAction gets a trade code from the server, then
 * Downjoy's payment dialog takes the payment. Outcomes reach the caller's callback through
 * listener wrappers that also record data points.
 */
package com.mellario.sdkproxy.entry;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.mellario.sdkproxy.net.ActionService;
import com.mellario.sdkproxy.net.BaseAction;
import com.mellario.sdkproxy.net.LoginAction;
import com.mellario.sdkproxy.net.PayAction;
import com.mellario.sdkproxy.net.SdkTool;

import java.util.Observable;
import java.util.Observer;

/**
 * Proxy entry backed by the Downjoy SDK.
 */
public class SdkProxyEntry extends SdkProxyEntryBase
{
    private static final String TAG = "dlSdk";
    private String sdkId;
    private Downjoy downjoy;
    private ActionService service;

    @Override
    public void init(Activity act)
    {
    	// Without a callback, a configuration failure is only logged.
    	init(act, null);
    }
    
    @Override
    public void init(Activity act, Object callback)
    {
    	// One catch covers the whole setup: any exception, such as missing meta-data or a
    	// non-integer sdkId, is reported as 103 "configuration error".
    	try {
    		super.init(act);
    		service = new ActionService(act);
    		SdkContext context = SdkContext.create(act);
    		// String.valueOf turns any missing value into the text "null" before it reaches
    		// Downjoy.
    		downjoy = Downjoy.getInstance(act, String.valueOf((Object) context.get(SdkContext.KEY_MERCHANT_ID)), 
        			String.valueOf((Object) context.get(SdkContext.KEY_APP_ID)), 
        			String.valueOf((Object) context.get(SdkContext.KEY_SERVER_SEQ_NUM)), 
        			String.valueOf((Object) context.get(SdkContext.KEY_APP_KEY)));
    		// SdkContext.create has already cast sdkId to Integer, so this text is a decimal
    		// number that the later Integer.valueOf(sdkId) lookups parse back.
    		sdkId = String.valueOf((Object) context.get(SdkContext.KEY_SDK_ID));
    		SdkTool.setDataPoint(act, "sdkProxy_init", sdkId);
    		if(null != callback) {
    			InitListener listener = new InitListener(callback);
    			listener.onInitSuccess();
    		}
    	} catch (Exception e) {
    		Log.e(TAG, "AndroidManifest.xml configuration error");
    		e.printStackTrace();
    		if(null != callback) {
    			InitListener listener = new InitListener(callback);
    			listener.onInitFailure(103, "configuration error");
    		}
    	}
    }

    @Override
    public void activeReport(Activity act)
    {
        super.activeReport(act);
        // Records the data point against the Activity the service was built with in init, not the
        // one passed here.
        SdkTool.setDataPoint(service.getActivity(), "sdkProxy_activeReport", sdkId);
    }

    @Override
    public void login(Activity act, Object callback)
    {
    	SdkTool.setDataPoint(act, "sdkProxy_login", sdkId);
        // Constructing the callback also fetches the login action and subscribes to it, so the
        // server result comes back to this same object.
        LoginCallBack _callback = new LoginCallBack(act, callback);
        downjoy.openLoginDialog(act, _callback);
    }

    @Override
    public void pay(final Activity act,
            Object payOrder,
            Object callback)
    {
    	// A failed order conversion leaves orderContext null, which a logged-in payer gets as 103.
    	OrderContext orderContext = null;
        try {
        	// If createContext throws, orderContext stays null; if only the data point throws, the
        	// order still proceeds.
        	orderContext = OrderContext.createContext(payOrder);
        	SdkTool.setDataPoint(act, "sdkProxy_pay", sdkId, orderContext.get("orderCode"), String.valueOf(orderContext.get("amount")) + "|" + 
        			orderContext.get("title") + "|" + orderContext.get("description"));
        } catch (Exception e) {
        	Log.e(TAG, "Order error");
        	e.printStackTrace();
        }
        
        // Built before the checks, so the failures below also go through the wrapped listener and
        // record a pay_fail data point.
        PayAction action = (PayAction)service.getAction(BaseAction.ACTION_ID_PAY, Integer.valueOf(sdkId));
        PayCallBack listener = new PayCallBack(action, act, callback, payOrder, orderContext);
        // Login is checked first, so a caller without skyId gets 105 even when the order is also
        // invalid.
        if (AppContext.get("skyId") == null)
        	listener.payListener.onPayFailure(105, "unlogin");
        else if (orderContext == null)
        	listener.payListener.onPayFailure(103, "order error");
        else {
	        // The waiting dialog stays up until PayCallBack.update dismisses it on the server
	        // reply.
	        showWaitingDialog(act);
	        action.putData(orderContext.get("orderCode"), orderContext.get("amount"), 
	        		SdkTool.getSAppId(), SdkTool.getAppName(), 
	        		orderContext.get("title"), orderContext.get("description"), 
	        		(String)AppContext.get("skyId"), (String)AppContext.get("skyToken"), 
	        		(String)orderContext.get("callbackUrl"));
	        // Subscribing before actionStart lets update receive the result.
	        action.addObserver(listener);
	        action.actionStart();
        }
    }

    @Override
    public void enterGameForum(Activity act,
            Object callback)
    {
        Log.d(TAG, "enterGameForum");
        final EnterGameForumListener enterGameForumListener = new EnterGameForumListener(callback);
        // Fixed forum address; nothing from SdkContext is used here.
        String gameBBSUrl = "http://sq.d.cn/bbs/topic/list_all_9180.html?djca=2";
        try
        {
            openUrl(act, enterGameForumListener, gameBBSUrl);
        }
        catch (Exception e)
        {
            // Any exception from openUrl is reported as 103.
            enterGameForumListener.OnEnterGameForumFailure(103, "unknow");
            e.printStackTrace();
        }
    }

    @Override
    public void enterUserCenter(Activity act,
            Object callback)
    {
        Log.d(TAG, "enterUserCenter");
        OpenUserCenterCallBack _callback = new OpenUserCenterCallBack(act, callback);
        downjoy.openMemberCenterDialog(act, _callback);
    }

    /**
     * Forgets the proxy login, so pay answers 105 "unlogin" until the next login.
     */
    @Override
    public void logout(Activity act, Object callback)
    {
        // Clears every AppContext entry, not only skyId and skyToken, and reports success without
        // calling Downjoy.
        AppContext.clearData();
        new LogoutListener(callback).onLogoutSuccess();
    }

    @Override
    public void release(Activity act)
    {
        // onDestroy also calls downjoy.destroy, so either path ends the Downjoy instance.
        downjoy.destroy();
    }

    @Override
    public void onCreate(Activity act)
    {
        Log.d(TAG,"onCreate");
        super.onCreate(act);
    }

    @Override
    public void onResume(Activity act)
    {
        Log.d(TAG,"onResume");
        super.onResume(act);
        // Downjoy is resumed after the base handling, and in onPause it is paused after it.
        downjoy.resume(act);
    }

    @Override
    public void onPause(Activity act)
    {
        Log.d(TAG,"onPause");
        super.onPause(act);
        downjoy.pause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Log.d(TAG,"onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG,"onDestroy");
        super.onDestroy();
        downjoy.destroy();
    }

    /**
     * Receives Downjoy's login result first and then, as an Observer of LoginAction, the server's
     * answer, turning both into calls on the caller's listener.
     */
    class LoginCallBack extends CallbackListener implements Observer
    {
        Activity activity;
        LoginListener loginListener;
        LoginAction action;

        public LoginCallBack(final Activity act, Object callback)
        {
            activity = act;
            action = (LoginAction)service.getAction(BaseAction.ACTION_ID_LOGIN, Integer.valueOf(sdkId));
            action.addObserver(this);
            
            // Forwards to the caller's callback through the base listener, then records a success
            // or failure data point.
            loginListener = new LoginListener(callback){
            	@Override
            	public void onLoginSuccess(String uid, String userName, String nickName, String userToken) {
            		super.onLoginSuccess(uid, userName, nickName, userToken);
            		SdkTool.setDataPoint(act, "sdkProxy_login_suc", sdkId, uid);
            	}
            	
            	@Override
            	public void onLoginFailure(int errorCode, String message) {
            		super.onLoginFailure(errorCode, message);
            		SdkTool.setDataPoint(act, "sdkProxy_login_fail", sdkId, String.valueOf(errorCode), message);
            	}
            };
        }

        @Override
        public void onLoginSuccess(Bundle bundle)
        {
            // Dismissed in update once LoginAction reports back.
            showWaitingDialog(activity);
            // Sends the Downjoy member id, user name, nickname and token from the login bundle to
            // the server.
            action.putData(bundle.getString("dj_mid"),
                    bundle.getString("dj_username"),
                    bundle.getString("dj_nickname"),
                    bundle.getString("dj_token"));
            action.actionStart();
        }

        @Override
        public void onLoginError(DownjoyError error)
        {
            // Downjoy code 100 becomes 201 "user cancel login". Any other code becomes 106 with
            // "code|message": code 5 with message "x" gives 106 and "5|x".
            int errorCode = 106;
            String message = error.getMErrorCode() + "|" + error.getMErrorMessage();
            switch (error.getMErrorCode())
            {
            case 100:
                errorCode = 201;
                message = "user cancel login";
                break;
            }
            loginListener.onLoginFailure(errorCode, message);
        }

        @Override
        public void update(Observable observable, Object data)
        {
            dismissWaitingDialog(activity);
            // data must be an Integer result code; values other than SUCCESS, ERROR and EXCEPTION
            // only dismiss the dialog.
            switch ((Integer)data)
            {
            case BaseAction.SUCCESS:
                // Stored before the success callback, so a pay started from inside that callback
                // already sees the login.
                AppContext.put("skyId", action.skyId);
                AppContext.put("skyToken", action.skyToken);
                loginListener.onLoginSuccess(action.skyId, action.skyUserName, action.skyNickName,
                        action.skyToken);
                break;
            case BaseAction.ERROR:
                // A server rejection maps to 103 and an exception to 104; both carry the action's
                // response message.
                loginListener.onLoginFailure(103,action.getResMsg());
                break;
            case BaseAction.EXCEPTION:
            	loginListener.onLoginFailure(104,action.getResMsg());
            	break;
            }
        }

    }

    /**
     * Runs in the opposite order to LoginCallBack: the server's PayAction answers first through
     * update, then Downjoy's payment dialog reports through onPaymentSuccess or onPaymentError.
     */
    class PayCallBack extends CallbackListener implements Observer
    {
        Activity activity;
        PayListener payListener;
        PayAction action;
        Object order;
        OrderContext orderContext;
        public PayCallBack(PayAction payAction,
                final Activity act,
                Object callback,
                Object payOrder,
                OrderContext payOrderContext)
        {
            action = payAction;
            activity = act;
            order = payOrder;
            orderContext = payOrderContext;
            payListener = new PayListener(callback){
            	@Override
            	public void onPaySuccess(Object payOrder) {
            		super.onPaySuccess(payOrder);
            		// update put tradeCode into orderContext before it opened the payment dialog.
            		SdkTool.setDataPoint(act, "sdkProxy_pay_suc", sdkId, orderContext.get("orderCode"), orderContext.get("tradeCode"));
            	}
            	
            	@Override
            	public void onPayFailure(int errorCode, String message) {
            		super.onPayFailure(errorCode, message);
            		SdkTool.setDataPoint(act, "sdkProxy_pay_fail", sdkId, String.valueOf(errorCode), message);
            	}
            };
        }

        @Override
        public void onPaymentSuccess(String orderNo)
        {
            try
            {
                // Replaces the held order with one built from the original and orderContext; if
                // that throws, the caller gets 103 instead of success.
                order = OrderContext.createOrder(order, orderContext);
                payListener.onPaySuccess(order);
            }
            catch (Exception e)
            {
                payListener.onPayFailure(103,"create order fail");
                e.printStackTrace();
            }
        }

        @Override
        public void onPaymentError(
                DownjoyError error,
                String orderNo)
        {
            int errorCode = 106;
            String message = error.getMErrorCode() + "|" + error.getMErrorMessage();
            switch (error.getMErrorCode())
            {
            // Downjoy code 103 becomes 301 "user cancel pay"; other codes become 106 with
            // "code|message".
            case 103:
                errorCode = 301;
                message = "user cancel pay";
                break;
            }
            payListener.onPayFailure(errorCode, message);
        }

        @Override
        public void update(Observable observable, Object data)
        {
            dismissWaitingDialog(activity);
            switch ((Integer)data)
            {
            case BaseAction.SUCCESS:
                // The server's trade code is also the order number given to the Downjoy payment
                // dialog.
                orderContext.put("tradeCode", action.tradeCode);
                // The amount is text in hundredths, so "1999" becomes 19.99. A non-numeric value
                // throws NumberFormatException out of update.
                float amount = Float.parseFloat(orderContext.get("amount")) / 100f; // to yuan
                downjoy.openPaymentDialog(activity, amount,
                        orderContext.get("title"),
                        orderContext.get("tradeCode"),
                        this);
                break;
            case BaseAction.ERROR:
                payListener.onPayFailure(103,action.getResMsg());
                break;
            case BaseAction.EXCEPTION:
            	payListener.onPayFailure(104,action.getResMsg());
            	break;
            }
        }
    }

    /**
     * Leaving the member center counts as success. Every member-center error is reported as 106
     * with "code|message", with no mapping by code.
     */
    class OpenUserCenterCallBack extends CallbackListener
    {
        EnterUserCenterListener enterUserCenterListener;

        public OpenUserCenterCallBack(Activity act, Object callback)
        {
            enterUserCenterListener = new EnterUserCenterListener(callback);
        }

        @Override
        public void onMemberCenterBack()
        {
            enterUserCenterListener.OnExitUserCenterSuccess();
        }

        @Override
        public void onMemberCenterError(DownjoyError error)
        {
            int errorCode = 106;
            String message = error.getMErrorCode() + "|" + error.getMErrorMessage();
            enterUserCenterListener.OnEnterUserCenterFailure(errorCode, message);
        }
    }

}
