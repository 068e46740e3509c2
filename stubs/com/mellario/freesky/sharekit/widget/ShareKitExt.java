// Stand-in for the FreeSky share kit plug-in, not the real kit.
package com.mellario.freesky.sharekit.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.mellario.freesky.sharekit.IDialogStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * It shares nothing. Its dialog shows the share message and url that were set and tells the
 * IDialogStatus when it opens and closes (SHARED_UNKNOW); its button, laid over the activity,
 * opens that dialog.
 */
public class ShareKitExt {
	private String params;
	private String message = "";
	private String url = "";
	private Button button;

	public int initShareKit(Context context, String params) {
		this.params = params;
		return 0;
	}

	public View getKitButton(final Context context) {
		Button btn = new Button(context);
		btn.setText("分享");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareKitBtnTopShowDialog(context, null);
			}
		});
		return btn;
	}

	public void ShareKitBtnTopShowDialog(Context context, Object dialogStatus) {
		final IDialogStatus status = (IDialogStatus) dialogStatus;
		Dialog dialog = new AlertDialog.Builder(context).setTitle("分享").setMessage(message + "\n" + url)
				.setPositiveButton("关闭", null).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (status != null) {
					Map<String, Integer> result = new HashMap<String, Integer>();
					result.put("result", IDialogStatus.SHARED_UNKNOW);
					status.dialogClose(result);
				}
			}
		});
		dialog.show();
		if (status != null) {
			status.dialogShow();
		}
	}

	public void ShareKitBtnTopShowBtn(Context context, Object dialogStatus) {
		ShareKitBtnTopShowBtnExt(context, dialogStatus, 0, 0);
	}

	public void ShareKitBtnTopShowBtnExt(final Context context, final Object dialogStatus, int x, int y) {
		ShareKitBtnTopClose(context);
		button = (Button) getKitButton(context);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareKitBtnTopShowDialog(context, dialogStatus);
			}
		});
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
		params.leftMargin = x;
		params.topMargin = y;
		((Activity) context).addContentView(button, params);
	}

	public void ShareKitBtnTopClose(Context context) {
		if (button != null) {
			((ViewGroup) button.getParent()).removeView(button);
			button = null;
		}
	}

	public void ShareKitBtnTopSetShareMessage(String msg, String shareUrl) {
		message = msg;
		url = shareUrl;
	}

	public void setScreenRotation(Context context, int state) {
		int[] orientations = { ActivityInfo.SCREEN_ORIENTATION_SENSOR, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE };
		((Activity) context).setRequestedOrientation(orientations[state]);
	}
}
