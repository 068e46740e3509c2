/*
 * Base class for one network request. A subclass fills content through putData, and actionStart
 * builds the URL from actionId and sdkId. doRequest encrypts the body and posts it through
 * HttpUtil with this object as listener. Both HttpListener callbacks record the outcome and then
 * schedule run() on the UI thread. run() parses the JSON, lets the subclass consume it and
 * notifies Observable observers with SUCCESS, ERROR or EXCEPTION.
 */
package com.mellario.sdkproxy.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Observable;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAction extends Observable implements HttpListener,
		Runnable {

	private static final String TAG = "BaseAction";

	public static final int SDK_ID_MP = 0;
	public static final int SDK_ID_DL = 1;
	public static final int SDK_ID_UC = 2;
	public static final int SDK_ID_91 = 3;
	public static final int SDK_ID_360 = 4;
	public static final int SDK_ID_XM = 5;
	public static final int SDK_ID_LV = 6;
	public static final int SDK_ID_TOP = 7;
	public static final int SDK_ID_WDJ = 8;
	public static final int SDK_ID_DJ = 9;
	public static final int SDK_ID_DK = 10;
	public static final int SDK_ID_MD = 11;
	public static final int SDK_ID_EMP = 12;
	public static final int SDK_ID_HW = 13;
	public static final int SDK_ID_JF = 14;
	public static final int SDK_ID_MMY = 15;
	public static final int SDK_ID_PPW = 16;

	public static final int ACTION_ID_LOGIN = 1;
	public static final int ACTION_ID_PAY = 2;
	/**
	 * Indexed by the SDK_ID constants, so the order must match, e.g. SDK_ID_360 = 4 picks "qh" for
	 * the pay URL.
	 */
	public static final String[] SDKS = { "mp", "dl", "uc", "joy", "qh", "xm",
			"lv", "top", "wdj", "djin", "dku", "md", "emp", "hw", "jf","mmy","ppw" };

	/**
	 * These values are the argument passed to notifyObservers, telling observers which outcome
	 * occurred.
	 */
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	public static final int EXCEPTION = 2;

	protected int actionId;
	protected int sdkId;
	protected int method;
	protected int errorCode;
	protected String resMsg;
	protected Activity context;
	protected ActionService service;
	protected HttpUtil httpUtil;
	protected String content;
	protected String response;

	public int getErrorCode() {
		return errorCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public Context getContext() {
		return context;
	}

	public ActionService getActionService() {
		return service;
	}

	/**
	 * The context is the service's activity; it feeds HttpUtil and runOnUiThread. Requests default
	 * to POST.
	 */
	public BaseAction(ActionService service, int actionId, int sdkId) {
		this.service = service;
		this.context = service.getActivity();
		this.actionId = actionId;
		this.sdkId = sdkId;
		httpUtil = new HttpUtil(context);
		this.method = HttpUtil.HTTP_METHOD_POST;
	}

	public abstract void putData(Object... args);

	/**
	 * Any exception while building the URL or sending is routed to onError, so observers still
	 * receive ERROR on the UI thread.
	 */
	public void actionStart() {
		try {
			String url = getURL();
			doRequest(url, content);
		} catch (Exception e) {
			e.printStackTrace();
			onError(HttpUtil.ERROR_CODE_UNKNOW, e.getMessage());
		}
	}

	protected void putBasicData(JSONObject json) throws JSONException {
		// Every request carries these common fields; the channel id is sent as a string.
		json.put("ver", HttpUtil.NETWORK_PROTOCOL_VER);
		json.put("type", sdkId);
		json.put("mid", SdkTool.getMid(null));
		json.put("appid", SdkTool.getAppId());
		json.put("channelid", String.valueOf(SdkTool.getChannelId()));
		json.put("afid", SdkTool.getAppVer());
	}

	public void doRequest(String url, String content)
			throws UnsupportedEncodingException {
		Log.d(TAG, "action request url is " + url);
		HttpUriRequest request = httpUtil.createHttpRequest(url,
				method);
		// A body is attached only when content is non-null. The encrypted text becomes the entity,
		// and a key made from it goes into a header. The cast relies on method being POST.
		if (content != null) {
			String contentOfEncrypt = SecTool.encrypt(content, 0x20c5, 0x14962);
			String secKey = SecTool.makeSecKey(contentOfEncrypt, "");
			((HttpPost) request).setEntity(new StringEntity(contentOfEncrypt));
			((HttpPost) request).addHeader("mellario", secKey);
		}
		httpUtil.request(url, request, this);
	}

	@Override
	public void onComplete(String response) {
		Log.d(TAG, "action response json is " + response);
		this.response = response;
		// The parsing in run() happens on the UI thread, so observers are always notified there.
		context.runOnUiThread(this);
	}

	@Override
	public void onError(int errorCode, String msg) {
		Log.e(TAG, "do action response error");
		this.errorCode = errorCode;
		this.resMsg = msg;
		// Clearing the response makes run() take the ERROR path.
		this.response = null;
		context.runOnUiThread(this);
	}

	protected String getURL() {
		String url = null;
		switch (actionId) {
		case ACTION_ID_LOGIN:
			url = httpUtil.REQUEST_HOST_LOGIN + "login";
			break;
		case ACTION_ID_PAY:
			// For example, a pay action with sdkId 2 gives REQUEST_HOST_PAY + "payuc". An unknown
			// actionId leaves the URL null.
			url = httpUtil.REQUEST_HOST_PAY + "pay" + SDKS[sdkId];
			break;
		}
		return url;
	}

	@Override
	public void run() {
		try {
			// Observable notifies only after setChanged, so this must precede every
			// notifyObservers below.
			this.setChanged();
			if (response == null) {
				notifyObservers(ERROR);
			} else {
				JSONObject json = new JSONObject(response);
				// Only code 200 counts as success. onSuccess runs before the SUCCESS notification
				// so observers see the fields it sets; if it throws, the catch reports ERROR
				// instead.
				if (json.getInt("code") == 200) {
					onSuccess(json);
					notifyObservers(SUCCESS);
				} else {
					// The server's msg replaces resMsg only when it is present and not null.
					if (!json.isNull("msg"))
						resMsg = json.getString("msg");
					notifyObservers(EXCEPTION);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "parse json error on action run method");
			e.printStackTrace();
			resMsg = "parse response json error";
			notifyObservers(ERROR);
		}
	}

	public abstract void onSuccess(JSONObject json) throws Exception;

}
