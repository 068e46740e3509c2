// Stand-in for the Downjoy channel SDK's callback, not the real SDK.
package com.downjoy;

import android.os.Bundle;

/**
 * Each answer does nothing unless overridden.
 */
public abstract class CallbackListener {
	public void onLoginSuccess(Bundle bundle) {
	}

	public void onLoginError(DownjoyError error) {
	}

	public void onPaymentSuccess(String orderNo) {
	}

	public void onPaymentError(DownjoyError error, String orderNo) {
	}

	public void onMemberCenterBack() {
	}

	public void onMemberCenterError(DownjoyError error) {
	}
}
