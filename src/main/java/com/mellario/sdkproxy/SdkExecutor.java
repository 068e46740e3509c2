/*
 * Front end to an SDK implementation loaded as a plugin. init stores the activity and starts
 * _oldLoader. On success, LoaderListener hands the instance to methodExecutor and calls the
 * plugin's init, with or without the OnInitListener; if that returns true, it calls
 * methodExecutor.invoke() with no arguments. Other public methods forward a method name, parameter
 * types and arguments to methodExecutor.invoke. Load and init failures go out as codes 101 and 102
 * to every listener stored so far.
 */
package com.mellario.sdkproxy;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

public class SdkExecutor implements SdkLifecycle {

	
	private PluginLoader _oldLoader;
	private ImportPluginLoader _pluginLoader;
	private MethodExecutor methodExecutor;
	
	/**
	 * Listeners from earlier calls are kept so notifyListenersFail can report a load or init
	 * failure to each stored one.
	 */
	private OnInitListener initListener; 
	private OnPayListener payListener;
	private OnLoginListener loginListener;
	private OnCheckUpdateListener checkUpdateListener;
	private OnEnterUserCenterListener enterUserCenterListener;
	private OnEnterGameForumListener enterGameForumListener;
	/**
	 * Set by init and used by LoaderListener when it calls the plugin's init.
	 */
	private Activity activity; 
	
	static final boolean IsOldSdk = true; 
	
	public SdkExecutor() {
		_oldLoader = new PluginLoader(new LoaderListener());
		methodExecutor = new MethodExecutor();
	}
	
	void show(String msg)
	{
		Log.e("SdkProxy", msg) ; 
	}
	
	public void init(Activity activity){
		this.activity = activity;
		_oldLoader.load();
	}
	
	public void init(Activity activity , OnInitListener initListener) {
		// Stored before loading starts, so LoaderListener finds it whichever way the load result
		// arrives.
		this.initListener = initListener;
		init(activity);
	}
	
	public void checkUpdate(Activity activity){
		methodExecutor.invoke("checkUpdate", Activity.class, activity);
	}
	
	public void checkUpdate(Activity activity, OnCheckUpdateListener checkUpdateListener){
		this.checkUpdateListener = checkUpdateListener;
		// The stored checkUpdateListener receives failure reports. The call itself passes an
		// UpdateListener wrapper, whose success method packs four values into
		// OnCheckUpdateListener.UpdateInfo.
		methodExecutor.invoke("checkUpdate", new Class<?>[]{Activity.class, Object.class}, 
				new Object[]{activity,new UpdateListener(checkUpdateListener)});
	}
	
	public void activeReport(Activity activity) {
		if (methodExecutor == null) {
			show("sdk not init");
			return;
		}
		
		methodExecutor.invoke("activeReport", Activity.class, activity);
	}
	
	
	/**
	 * Both doInit overloads return methodExecutor.invoke's boolean, which decides between the
	 * follow-up invoke() and failure code 102.
	 */
	private boolean doInit(Activity activity) {
		return methodExecutor.invoke("init", Activity.class, activity);
	}
	
	private boolean doInit(Activity activity , OnInitListener initListener){
		return methodExecutor.invoke("init", new Class<?>[]{Activity.class, Object.class}, 
				new Object[]{activity,initListener});
	}
	
	
	public void login(Activity activity, OnLoginListener loginListener){
		this.loginListener  = loginListener;
		if (methodExecutor == null) {
			show("sdk not init");
			return;
		}
		
		// Listener parameters are looked up as Object.class rather than as their interface types.
		methodExecutor.invoke("login", new Class<?>[]{Activity.class, Object.class}, new Object[]{activity,loginListener});
	}
	
	
	public void logout(Activity activity, OnLogoutListener logoutListener){
		if (methodExecutor == null) {
			show("sdk not init");
			return;
		}
		
		methodExecutor.invoke("logout", new Class<?>[]{Activity.class, Object.class}, new Object[]{activity,logoutListener});
	}
	
	public void pay(Activity activity , PayOrder order, OnPayListener payListener){
		this.payListener = payListener;
		if (methodExecutor == null) {
			show("sdk not init");
			return;
		}
		// The order also travels as Object, so the lookup is for pay(Activity, Object, Object).
		methodExecutor.invoke("pay", new Class<?>[]{Activity.class, Object.class, Object.class}, new Object[]{activity,order,payListener});
	}
	
	
	public void release(Activity activity){
		methodExecutor.invoke("release" , Activity.class, activity);
	}
	
	public void enterGameForum(Activity activity , OnEnterGameForumListener listener){
		this.enterGameForumListener = listener;
		methodExecutor.invoke("enterGameForum", 
				new Class<?>[]{Activity.class, Object.class}, 
				new Object[]{activity,listener});
	}
	
	public void enterUserCenter(Activity activity, OnEnterUserCenterListener listener){
		this.enterUserCenterListener = listener;
		methodExecutor.invoke("enterUserCenter", 
				new Class<?>[]{Activity.class, Object.class}, 
				new Object[]{activity,listener});
	}

	@Override
	public void onCreate(Activity activity) {
		methodExecutor.invoke("onCreate", Activity.class, activity);
	}

	@Override
	public void onResume(Activity activity) {
		methodExecutor.invoke("onResume", Activity.class, activity);
	}

	@Override
	public void onPause(Activity activity) {
		methodExecutor.invoke("onPause", Activity.class, activity);
	}

	@Override
	public void onConfigurationChanged(Configuration conf) {
		methodExecutor.invoke("onConfigurationChanged", Configuration.class, conf);
	}

	@Override
	public void onDestroy() {
		methodExecutor.invoke("onDestroy");
	}

	/**
	 * Adapter passed in place of the public check-update listener; both methods do nothing when
	 * that listener is null.
	 */
	class UpdateListener{
		
		OnCheckUpdateListener _listener;
		public UpdateListener(OnCheckUpdateListener listener)
		{
			_listener = listener;
		}
		
		public void onCheckUpdateSuccess(boolean isForce, String url, String size, String version) {
			OnCheckUpdateListener.UpdateInfo info = new OnCheckUpdateListener.UpdateInfo() ;
			info.isForce = isForce;info.size = size;info.url = url;
			info.version = version;
			if(_listener != null){
				_listener.onCheckUpdateSuccess(info);
			}
		}

		public void onCheckUpdateFailure(int errorCode, String error) {
			if(_listener != null){
				_listener.onCheckUpdateFailure(errorCode, error);
			}
		}
	}
	
	class LoaderListener implements OnLoadPluginListener {

		@Override
		public void onLoadPluginSuccess(Class<?> clazz, Object impl) {
			methodExecutor.setObj(impl);
			Log.i(ImportPluginLoader.Tag, "set object suc");
			boolean initSuc = false;
			// The listener-taking init is chosen only when an OnInitListener has been stored.
			if (initListener !=null) {
				initSuc = doInit(activity, initListener);
			} else {
				initSuc = doInit(activity);
			}
			if (initSuc) {
				methodExecutor.invoke();
			} else {
				notifyListenersFail(102,"init fail");
			}
		}

		@Override
		public void onLoadPluginFailure() {
			// Load failure is code 101; init failure in onLoadPluginSuccess is 102.
			notifyListenersFail(101,"load plugin fial");
		}

		/**
		 * Each non-null stored listener gets the same code and message, in this order: login, pay,
		 * init, forum, user center, update.
		 */
		private void notifyListenersFail(int errCode, String errMsg) {
			if (loginListener !=null) {
				loginListener.onLoginFailure(errCode, errMsg);
			}
						
			if (payListener != null) {
				payListener.onPayFailure(errCode, errMsg);
			}
			
			if (initListener != null) {
				initListener.onInitFailure(errCode, errMsg);
			}
			
			if (enterGameForumListener != null) {
				enterGameForumListener.OnEnterGameForumFailure(errCode, errMsg);
			}
			
			if (enterUserCenterListener != null) {
				enterUserCenterListener.OnEnterUserCenterFailure(errCode, errMsg);
			}
			
			if (checkUpdateListener != null) {
				checkUpdateListener.onCheckUpdateFailure(errCode, errMsg);
			}
		}

	}

}
