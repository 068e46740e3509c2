/*
 * Wraps a share component that lives in a jar loaded at runtime. init gives DexJarLoader a jar
 * name and a class name. Its callback stores the loaded Class and instance in mClass and mImpl,
 * then reports to the IKitJarStatus listener. Every other public call looks up a method on mClass
 * by name and parameter types and invokes it on mImpl, so those calls only work after that
 * callback has succeeded. Extra parameters are checked and turned into a small JSON object string
 * for the loaded class's initShareKit.
 */
package com.mellario.freesky.sharekit;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mellario.freesky.basic.FsSdkLog;
import com.mellario.freesky.basic.FsSdkTools;
import com.mellario.freesky.dynamicload.ClassLoadNotify;
import com.mellario.freesky.dynamicload.DexJarLoader;

import it.sauronsoftware.base64.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public final class FreeSkyShareKit {
	
	private static String LOADING_JAR_NAME = "freeskysharekit";
	
	// Share Result Code
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = -1;
    
	/**
	 * Activity from the latest init call, used as the Context for calls that take none, such as
	 * hideButton, setScreenRotation and setExtraParams.
	 */
	private Activity mActivity;
	/**
	 * mClass and mImpl are set only in the load callback. Until then they are null, so reflective
	 * calls fail inside their try blocks and are logged, or dropped silently in
	 * showButton(Context).
	 */
	private Class<?> mClass;
	private Object mImpl;
	/**
	 * The load callback calls this directly, so setKitJarListener has to come before init.
	 */
	private IKitJarStatus jarStatus;
	/**
	 * The show methods pass this to the loaded class as a plain Object argument; it is null unless
	 * setDialogListener was called.
	 */
	private IDialogStatus dialogStatus;
	
	private static FreeSkyShareKit mInstance = null;
	
	/**
	 * Created on the first init only; later init calls update mActivity (and paramStr) but never
	 * load again.
	 */
	private DexJarLoader mDexJarLoader = null;
	private String paramStr = null;
	
	private FreeSkyShareKit() {
		
	}
	
	public static FreeSkyShareKit getInstance() {
		if (mInstance == null) {
			mInstance = new FreeSkyShareKit();
		}
		return mInstance;
	}
	
	public void init(Activity activity) {
		mActivity = activity;
		if (mDexJarLoader == null) {
			mDexJarLoader = new DexJarLoader(activity);
			try {
				mDexJarLoader.load(LOADING_JAR_NAME, "com.mellario.freesky.sharekit.widget.ShareKitExt", new ClassLoadNotify() {
					@Override
					public void result(String jarPath, long version, Class clazz, Object obj) {
						if (jarPath == null) {
							jarStatus.kitJarFailed();
						} else {
							mClass = clazz;
							mImpl = obj;		
				     	    jarStatus.kitJarSuccess();
						}
					}
				});
			} catch (Exception e) {
				Log.e("FreeSky", e + "");
			}
		}
	}
	
	/**
	 * init
	 * @param activity
	 * @param extraParams
	 * @throws ShareKitException 
	 */
	public void init(final Activity activity, NameValuePair[] extraParams) throws ShareKitException {
		mActivity = activity;
		// Parameters are validated before the loader exists, so a bad array throws
		// ShareKitException out of init with nothing loaded.
		paramStr = ShareKitParam(extraParams);
		if (mDexJarLoader == null) {
			mDexJarLoader = new DexJarLoader(activity);
			try {
				mDexJarLoader.load(LOADING_JAR_NAME, "com.mellario.freesky.sharekit.widget.ShareKitExt", new ClassLoadNotify() {
					@Override
					public void result(String jarPath, long version, Class clazz, Object obj) {
						if (jarPath == null) {
							jarStatus.kitJarFailed();
						} else {
							mClass = clazz;
							mImpl = obj;		
						    try {
						    	// initShareKit gets the captured activity and whatever paramStr
						    	// holds when the callback runs; if it fails, the error is logged
						    	// and kitJarSuccess is still reported.
						    	Method method = mClass.getMethod("initShareKit", new Class[] {Context.class, String.class});
								method.invoke(mImpl, activity, paramStr);
							} catch (Exception ex) {
								FsSdkLog.e("Martin00", "E:" + ex.getMessage());
							}
						    
				     	    jarStatus.kitJarSuccess();
						}
					}
				});
			} catch (Exception e) {
				Log.e("FreeSky", e + "");
			}
		}
	}
	
	/**
	 * get HouWanButton
	 * @param context
	 * @return Object view
	 */
	@Deprecated
	public Object ShareKitButton(Context context) {
		Object view = null;
		try {
			Method method = mClass.getMethod("getKitButton", Context.class);
			view = method.invoke(mImpl, context);
		} catch (Exception e) {
			Log.e("FreeSky", e + "");
		}
		return view;
	}
	
	@Deprecated
	public Object ShareKitButton() {
		Object view = null;
		try {
			Method method = mClass.getMethod("getKitButton", new Class[] {Context.class});
			view = method.invoke(mImpl, mActivity);
		} catch (Exception e) {
			Log.e("FreeSky", "ShareKitButton：：" + e);
		}
		return view;
	}
	
	/**
	 * display the share dialog
	 * @param context
	 */
	public void showDialog(Context context) {
		try {
			Method method = mClass.getMethod("ShareKitBtnTopShowDialog", new Class[]{Context.class, Object.class});
			method.invoke(mImpl, context, dialogStatus);
		} catch (Exception e) {
			Log.e("FreeSky", "showDialog：：" + e);
		}
	}
	
	/**
	 * display the share Button
	 * @param context
	 */
	public void showButton(Context context) throws Throwable {
		try {
			Method method = mClass.getMethod("ShareKitBtnTopShowBtn", new Class[]{Context.class, Object.class});
			method.invoke(mImpl, context, dialogStatus);
		} catch (Exception e) {
			// Only an exception raised inside the loaded method is rethrown, as its original
			// cause; lookup failures and other reflection errors are dropped without a log.
			if (e instanceof InvocationTargetException) {
				throw ((InvocationTargetException)e).getTargetException();
			}
			
		}
	}
	
	/**
	 * display the share Button
	 * @param context
	 */
	public void showButton(Context context, int x, int y) {
		try {
			Method method = mClass.getMethod("ShareKitBtnTopShowBtnExt", new Class[]{Context.class, Object.class, int.class, int.class});
			method.invoke(mImpl, context, dialogStatus, x, y);
		} catch (Exception e) {
			Log.e("FreeSky", "showButton：：" + e);
		}
	}
	
	/**
	 * close the share Button
	 */
	public void hideButton() {
		try {
			Method method = mClass.getMethod("ShareKitBtnTopClose", new Class[]{Context.class});
			method.invoke(mImpl, mActivity);
		} catch (Exception e) {
			Log.e("FreeSky", "hideButton：：" + e);
		}
	}
	
	/**
	 * set share info(msg,url)
	 * @param msg
	 * @param url
	 */
	public void setShareMessage(String msg, String url) {
		try {
			Method method = mClass.getMethod("ShareKitBtnTopSetShareMessage", new Class[] {String.class, String.class});
			method.invoke(mImpl, msg, url);
		} catch (Exception e) {
			Log.e("FreeSky", "setShareInfo：：" + e);
		} 
	}
	
	/**
	 * set screen State
	 * @param state 0：Sensor 1:Portrait 2:landscape
	 */
	public void setScreenRotation(int state) {
		try {
			Method method = mClass.getMethod("setScreenRotation", new Class[] {Context.class, int.class});
			method.invoke(mImpl, mActivity, state);
		} catch (Exception e) {
			Log.e("FreeSky", "setScreenRotation：：" + e);
		}
	}
	
	/**
	 * set freesky jar loading status
	 * @param listener
	 */
	public void setKitJarListener(IKitJarStatus listener) {
		this.jarStatus = listener;
	}
	
	/**
	 * set dialog close status
	 * @param listener
	 */
	public void setDialogListener(IDialogStatus listener) {
		this.dialogStatus = listener;
	}
	
	/**
	 * set extra params
	 * @param extraParams
	 */
	public int setExtraParams(NameValuePair[] extraParams) {
		// Defaults to RESULT_FAILURE, so any failure, including a ShareKitException from
		// ShareKitParam, returns -1; otherwise initShareKit's return value is cast to Integer.
		Object result = RESULT_FAILURE;
		try {
			// paramStr is replaced before the lookup, so it keeps the new value even when the call
			// then fails.
			paramStr = ShareKitParam(extraParams);
			Method method = mClass.getMethod("initShareKit", new Class[] {Context.class, String.class});
			result = method.invoke(mImpl, mActivity, paramStr);
		} catch (Exception e) {
			Log.e("FreeSky", "setExtraParams：：" + e);
		}
		
		return (Integer) result;
	}
	
	/**
	 * get extra params
	 * @param Name
	 * @return
	 */
	public String getExtraParam (Context ctx, String Name){
		// Reads the asset named freesky in full, joining lines with a newline, Base64-decodes it,
		// passes the bytes through FsSdkTools.C and parses the result as JSON. The named field is
		// returned; any failure, including a missing asset or key, gives null.
		try {
			String Result = "";
			InputStream is = ctx.getAssets().open("freesky");
			if (is != null) {
				InputStreamReader inputreader = new InputStreamReader(is);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line="";
				while((line=buffreader.readLine())!=null){
					Result+=line+"\n";
				}
				is.close();
			}
			is.close();
			String Base64Str = Base64.decode(Result);
			String CStr = FsSdkTools.C(Base64Str.getBytes());
			JSONObject sdkMetaData = new JSONObject(CStr);
			String RetData = sdkMetaData.getString(Name);
			return RetData;
		} catch (Exception e) {
			Log.e("FreeSky", e + "");
		}
		return null;
	}
	
	/**
	 * Returns null for a null array and throws for more than three entries; null entries are
	 * skipped. For example, one pair userName=abc_1 passes every check (name 8 bytes, value 5) and
	 * yields {"userName":"abc_1"}; an empty or all-null array yields {}.
	 */
	private String ShareKitParam(NameValuePair[] param) throws ShareKitException {
		if (param == null)
			return null;
		
		if (param.length > 3) {
			throw new ShareKitException("param length > 3");
		}
		
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("{");
		for (int i = 0; i < param.length; i++) {
			if (param[i] != null) {
				if (!isLetter(param[i].getName())) {
					throw new ShareKitException(i + "-键异常, 非法字符");
				}
				
				if (!isLetter(param[i].getValue())) {
					throw new ShareKitException(i + "-值异常, 非法字符");
				}
				
				// Both strings already passed isLetter, so they are ASCII and byte length equals
				// character count; names must be 5 to 10 long, values at most 40.
				if (param[i].getName().getBytes().length > 10 || param[i].getName().getBytes().length < 5) {
					throw new ShareKitException(i + "-键异常, length=" + param[i].getName().getBytes().length);
				}
				
				if (param[i].getValue().getBytes().length > 40) {
					throw new ShareKitException(i + "-值异常, length=" + param[i].getValue().getBytes().length);
				}
				
				if (param[i].getName().equals("channelId")) {
					throw new ShareKitException(i + "-键异常, key=" + param[i].getName());
				}
				
				// Plain concatenation gives valid JSON because isLetter keeps quotes and
				// backslashes out of names and values.
				strBuf.append("\"" + param[i].getName() + "\":\""+param[i].getValue()+"\",");
			}
		}
		
		// Drops the comma after the last pair; with no pairs the last char is the opening brace
		// and nothing is removed.
		if (strBuf.charAt(strBuf.length() - 1) == ',')
			strBuf.deleteCharAt(strBuf.length() - 1);
		strBuf.append("}");
		
		return strBuf.toString();
	}
	
	private boolean isLetter(String str) {
        // One or more letters, digits, underscores, hyphens or dots; matches() needs the whole
        // string to fit, so an empty string fails.
        String regex = "[a-zA-Z0-9_\\-\\.]+"; 
        Pattern p = Pattern.compile(regex); 
        
        Matcher m = p.matcher(str); 
        
        return m.matches(); 
    }

}
