// Stand-in for the Downjoy channel SDK (sign-in, billing, member centre), not the real SDK.
package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * It opens no window. Sign-in answers with the account given to setAccount, or as a closed
 * dialog (code 100) when none was given. Payment answers unpaid, as a closed payment dialog
 * (code 103), unless a test called setPaid(true). The member centre returns at once.
 */
public class Downjoy {
	private static Downjoy instance;
	private static Bundle account;
	private static boolean paid;

	public static Downjoy getInstance(Context context, String merchantId, String appId,
			String serverSeqNum, String appKey) {
		if (instance == null) {
			instance = new Downjoy();
		}
		return instance;
	}

	/**
	 * The account the next sign-ins answer with; a null mid means none.
	 */
	public static void setAccount(String mid, String userName, String nickName, String token) {
		account = null;
		if (mid != null) {
			account = new Bundle();
			account.putString("dj_mid", mid);
			account.putString("dj_username", userName);
			account.putString("dj_nickname", nickName);
			account.putString("dj_token", token);
		}
	}

	/**
	 * For tests only.
	 */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void openLoginDialog(Activity activity, CallbackListener callback) {
		if (account == null) {
			callback.onLoginError(new DownjoyError(100, "login dialog closed"));
		} else {
			callback.onLoginSuccess(new Bundle(account));
		}
	}

	public void openPaymentDialog(Activity activity, float money, String productName, String extInfo,
			CallbackListener callback) {
		if (paid) {
			callback.onPaymentSuccess(extInfo);
		} else {
			callback.onPaymentError(new DownjoyError(103, "payment dialog closed"), extInfo);
		}
	}

	public void openMemberCenterDialog(Activity activity, CallbackListener callback) {
		callback.onMemberCenterBack();
	}

	public void resume(Activity activity) {
	}

	public void pause() {
	}

	public void destroy() {
		instance = null;
	}
}
