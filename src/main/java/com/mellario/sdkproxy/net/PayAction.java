/*
 * Builds the pay request body as JSON and reads the trade code from the server's answer.
 */
package com.mellario.sdkproxy.net;

import org.json.JSONException;
import org.json.JSONObject;

public class PayAction extends BaseAction {

	public String tradeCode;

	public PayAction(ActionService actionService, int sdkId) {
		super(actionService, ACTION_ID_PAY, sdkId);
	}

	/**
	 * orderCode, amount, app id, app name, title, description, skyId, skyToken, callbackUrl.
	 */
	@Override
	public void putData(Object... datas) {
		// datas must hold at least nine values in the order listed; fewer throws
		// ArrayIndexOutOfBoundsException, which is not caught here.
		try {
			JSONObject jsonObj = new JSONObject();
			putBasicData(jsonObj);
			// Every value is sent as text, so amount 600 goes as "600" and a null value as "null".
			jsonObj.put("ordercode", String.valueOf(datas[0]));
			jsonObj.put("amount", String.valueOf(datas[1]));
			jsonObj.put("sappid", String.valueOf(datas[2]));
			jsonObj.put("appname", String.valueOf(datas[3]));
			jsonObj.put("title", String.valueOf(datas[4]));
			jsonObj.put("description", String.valueOf(datas[5]));
			jsonObj.put("skyid", String.valueOf(datas[6]));
			jsonObj.put("skytoken", String.valueOf(datas[7]));
			jsonObj.put("callbackurl", String.valueOf(datas[8]));
			content = jsonObj.toString();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onSuccess(JSONObject obj) throws Exception {
		// A reply without "tradecode" makes getString throw, and the exception goes to the caller.
		tradeCode = obj.getString("tradecode");
	}

}
