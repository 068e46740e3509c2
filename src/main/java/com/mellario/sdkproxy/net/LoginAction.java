/*
 * Builds the login request body for one SDK and reads the login result. putData writes the common
 * fields through putBasicData, adds the SDK-specific positional values chosen by sdkId, and stores
 * the JSON text in content. onSuccess copies the returned account fields into the public fields.
 */
package com.mellario.sdkproxy.net;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAction extends BaseAction {

	/**
	 * These fields are filled only by onSuccess, so they stay null until a successful response has
	 * been parsed.
	 */
	public String skyId;
	public String skyToken;
	public String skyUserName;
	public String skyNickName;
	public String icon;
	public String ext1;
	public String ext2;
	public String ext3;

	public LoginAction(ActionService actionService, int sdkId) {
		super(actionService, ACTION_ID_LOGIN, sdkId);
	}

	@Override
	public void putData(Object... datas) {
		try {
			JSONObject jsonObj = new JSONObject();
			putBasicData(jsonObj);
			switch (sdkId) {
			case SDK_ID_DL:
				jsonObj.put("uid", String.valueOf(datas[0]));
				jsonObj.put("username", String.valueOf(datas[1]));
				jsonObj.put("nickname", String.valueOf(datas[2]));
				jsonObj.put("token", String.valueOf(datas[3]));
				break;
			case SDK_ID_UC:
				jsonObj.put("sid", String.valueOf(datas[0]));
				break;
			case SDK_ID_91:
				jsonObj.put("uid", String.valueOf(datas[0]));
				jsonObj.put("username", String.valueOf(datas[1]));
				jsonObj.put("nickname", String.valueOf(datas[2]));
				jsonObj.put("token", String.valueOf(datas[3]));
				jsonObj.put("sid", String.valueOf(datas[4]));
				break;
			case SDK_ID_360:
				jsonObj.put("code", String.valueOf(datas[0]));
				break;
			case SDK_ID_XM:
				jsonObj.put("uid", String.valueOf(datas[0]));
				jsonObj.put("sid", String.valueOf(datas[1]));
				break;
			case SDK_ID_LV:
				jsonObj.put("uid", String.valueOf(datas[0]));
				jsonObj.put("token", String.valueOf(datas[1]));
				break;
			case SDK_ID_TOP:
				jsonObj.put("uid", String.valueOf(datas[0]));
				jsonObj.put("username", String.valueOf(datas[1]));
				jsonObj.put("token", String.valueOf(datas[2]));
				break;
			case SDK_ID_WDJ:
				jsonObj.put("uid", String.valueOf(datas[0]));
				jsonObj.put("username", String.valueOf(datas[1]));
				jsonObj.put("token", String.valueOf(datas[2]));
				break;
			case SDK_ID_DJ:
				jsonObj.put("uid", String.valueOf(datas[0]));
				jsonObj.put("username", String.valueOf(datas[1]));
				jsonObj.put("token", String.valueOf(datas[2]));
				break;
			case SDK_ID_DK:
				jsonObj.put("uid", String.valueOf(datas[0]));
				jsonObj.put("username", String.valueOf(datas[1]));
				jsonObj.put("token", String.valueOf(datas[2]));
				break;
			case SDK_ID_MD:
				jsonObj.put("uid", String.valueOf(datas[0]));
				break;
			// Order differs between SDKs. EMP takes token before uid, and HW, JF and MMY take
			// username, uid and token in that order.
			case SDK_ID_EMP:
				jsonObj.put("token", String.valueOf(datas[0]));
				jsonObj.put("uid", String.valueOf(datas[1]));
				break;
			case SDK_ID_HW:
				jsonObj.put("username", String.valueOf(datas[0]));
				jsonObj.put("uid", String.valueOf(datas[1]));
				jsonObj.put("token", String.valueOf(datas[2]));
				break;
			case SDK_ID_JF:
				jsonObj.put("username", String.valueOf(datas[0]));
				jsonObj.put("uid", String.valueOf(datas[1]));
				jsonObj.put("token", String.valueOf(datas[2]));
				break;
			case SDK_ID_MMY:
				jsonObj.put("username", String.valueOf(datas[0]));
				jsonObj.put("uid", String.valueOf(datas[1]));
				jsonObj.put("token", String.valueOf(datas[2]));
				break;
			case SDK_ID_PPW:
				jsonObj.put("username", String.valueOf(datas[0]));
				jsonObj.put("sid", String.valueOf(datas[1]));
				jsonObj.put("time", String.valueOf(datas[2]));
				break;
			}
			// This is reached only if no JSONException occurred. On failure, content keeps
			// whatever value it had before.
			content = jsonObj.toString();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onSuccess(JSONObject obj) throws Exception {
		skyId = obj.getString("skyid");
		skyToken = obj.getString("skytoken");
		skyUserName = obj.getString("skyusername");
		skyNickName = obj.getString("skynickname");
		if (!obj.isNull("icon")) {
			icon = obj.getString("icon");
		}
		if (!obj.isNull("ext1")) {
			ext1 = obj.getString("ext1");
		}
		if (!obj.isNull("ext2")) {
			ext2 = obj.getString("ext2");
		}
		if (!obj.isNull("ext3")) {
			ext3 = obj.getString("ext3");
		}
	}

}
