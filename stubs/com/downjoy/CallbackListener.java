package com.downjoy;

import android.os.Bundle;

/**
 * Stand-in for the Downjoy SDK's callback; each answer does nothing unless overridden.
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
