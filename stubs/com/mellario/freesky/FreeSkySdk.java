// Stand-in for the FreeSky platform SDK, not the real SDK.
package com.mellario.freesky;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.util.Log;

/**
 * The update check answers with the update given to setUpdate, and "no update" (result 1)
 * otherwise; without a callback it shows the update in a dialog. The active report is logged; the
 * lifecycle calls do nothing.
 */
public class FreeSkySdk {
	private static FreeSkySdk instance;
	private static BasicAppUpdateInfo update;
	private Activity activity;

	public static FreeSkySdk getInstance() {
		if (instance == null) {
			instance = new FreeSkySdk();
		}
		return instance;
	}

	public static void setUpdate(BasicAppUpdateInfo info) {
		update = info;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	public void doCheckUpdate() {
		doCheckUpdate(new IFreeSkyAppUpdate() {
			@Override
			public void onAppUpdate(BasicAppUpdateInfo info) {
				if (info.result == 0) {
					new AlertDialog.Builder(activity).setTitle(info.appVerCode).setMessage(info.appUrl).show();
				}
			}
		});
	}

	public void doCheckUpdate(IFreeSkyAppUpdate callback) {
		BasicAppUpdateInfo info = update;
		if (info == null) {
			info = new BasicAppUpdateInfo();
			info.result = 1;
		}
		callback.onAppUpdate(info);
	}

	public void doActiveReport() {
		Log.i("FreeSkySdk", "active report");
	}

	public void onCreate(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onDestroy() {
	}
}
