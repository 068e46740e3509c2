/*
 * Builds a fresh server action on every call for one activity, which the actions can reach through
 * getActivity.
 */
package com.mellario.sdkproxy.net;

import android.app.Activity;

/**
 * Creates the server actions for one activity.
 */
public class ActionService {
	private Activity activity;

	public ActionService(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public BaseAction getAction(int actionId, int sdkId) {
		switch (actionId) {
		case BaseAction.ACTION_ID_LOGIN:
			return new LoginAction(this, sdkId);
		case BaseAction.ACTION_ID_PAY:
			return new PayAction(this, sdkId);
		}
		// Any action id other than login or pay gives null.
		return null;
	}
}
