/*
 * Forwards plugin calls (init, update check, activation report, activity lifecycle) to the
 * FreeSkySdk singleton and adapts its update callback to the caller's listener. It keeps three
 * pieces of shared state: a lazily created SdkContext, one tracked ProgressDialog, and a weakly
 * held forum Dialog. openUrl builds that dialog (a title bar with a close button over a WebView)
 * on first use. Later calls reuse the same dialog while it is still reachable, swapping only the
 * URL and the dismiss callback.
 */
package com.mellario.sdkproxy.entry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellario.freesky.BasicAppUpdateInfo;
import com.mellario.freesky.FreeSkySdk;
import com.mellario.freesky.IFreeSkyAppUpdate;
import com.mellario.sdkproxy.ui.UiTool;

import java.lang.ref.WeakReference;

/**
 * sdk代理接口实现基类，主要用来做一些基本数据准备
 * 
 */
public abstract class SdkProxyEntryBase implements SdkProxyPlugin {
	/***
	 * 上下文
	 */
	private SdkContext _context;
	/**
	 * 等待框
	 */
	protected ProgressDialog waitingDialog;

	/***
	 * 显示等待框
	 */
	protected void showWaitingDialog(Context activity) {
		// Dismissing first means only one waiting dialog is ever tracked, so a second call never
		// leaves an earlier dialog on screen with no reference to close it.
		dismissWaitingDialog(activity);
		waitingDialog = new ProgressDialog(activity);
		// Not cancelable, so the back key cannot close it; only dismissWaitingDialog does.
		waitingDialog.setCancelable(false);
		waitingDialog.setMessage("亲，请稍等...");
		waitingDialog.show();
	}

	/**
	 * 关闭等待框
	 */
	protected void dismissWaitingDialog(Context context) {
		// The isShowing check skips dialogs that are already closed. The field is cleared either
		// way, so the next show starts fresh.
		if (waitingDialog != null && waitingDialog.isShowing())
			waitingDialog.dismiss();
		waitingDialog = null;
	}

	/***
	 * 创建sdk上下文
	 * 
	 * @param activity
	 * @return
	 */
	protected SdkContext getContext(Activity activity) {
		// The context is created once and cached. If create throws NameNotFoundException, null is
		// returned, and the field stays null so the next call tries again.
		try {
			if (_context == null) {
				_context = SdkContext.create(activity);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return _context;
	}

	@Override
	public void init(Activity activity) {
		FreeSkySdk.getInstance().init(activity);
	}

	/**
	 * 初始化
	 */
	@Override
	public void init(final Activity activity, final Object initListener) {
		// The listener is told of success synchronously, right after the SDK init call returns. A
		// null listener just skips this.
		init(activity);
		if (null != initListener) {
			/***
			 * 初始化成功
			 */
			new InitListener(initListener).onInitSuccess();
		}
	}

	@Override
	public void checkUpdate(Activity activity) {
		FreeSkySdk.getInstance().doCheckUpdate();

	}

	@Override
	public void checkUpdate(final Activity activity, final Object updateListener) {
		// The raw listener object is wrapped once and made final so the anonymous update callback
		// can reach it.
		final CheckUpdateListener listener = new CheckUpdateListener(
				updateListener);
		FreeSkySdk
				.getInstance()
				.doCheckUpdate(
						new IFreeSkyAppUpdate() {
							@Override
							public void onAppUpdate(
									BasicAppUpdateInfo appUpdateInfo) {
								int result = appUpdateInfo.result;
								// Results 1, -1 and 2 all go to onCheckUpdateFailure with 401 and
								// "no update". Any other result is treated as an available update
								// and reported through onCheckUpdateSuccess.
								if (result == 1 || result == -1
										|| result == 2) {
									listener.onCheckUpdateFailure(
											401,
											"no update");
									return;
								}
								boolean forceUpdate = appUpdateInfo.isForceUpdate;
								String appUrl = appUpdateInfo.appUrl;
								// The numeric size is passed on as text, e.g. 2048 becomes "2048".
								String appSize = String
										.valueOf(appUpdateInfo.appSize);
								String appVerCode = appUpdateInfo.appVerCode;
								listener.onCheckUpdateSuccess(forceUpdate,
										appUrl, appSize, appVerCode);
							}
						});
	}

	
	/***
	 * 激活上报
	 */
	@Override
	public void activeReport(Activity activity) {
		FreeSkySdk.getInstance().doActiveReport();
	}

	@Override
	public void onCreate(Activity activity) {
		FreeSkySdk.getInstance().onCreate(activity);
	}

	@Override
	public void onResume(Activity activity) {
		FreeSkySdk.getInstance().onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		FreeSkySdk.getInstance().onPause(activity);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		FreeSkySdk.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		FreeSkySdk.getInstance().onDestroy();
	}

	/**
	 * In this base class logout does nothing; a subclass can override it.
	 */
	public void logout(Activity activity, Object logoutListener) {
		/***
		 * 公用的不实现
		 */

	}

	/**
	 * Held weakly so this object does not keep the forum dialog alive; once it is collected,
	 * openUrl builds a new one.
	 */
	private WeakReference<Dialog> webDialogReference;

	/**
	 * 打开论坛
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void openUrl(final Activity activity,
			final EnterGameForumListener cb, String url) {
		// A dialog is built only when none is cached or the cached one was collected. Otherwise
		// the else branch reuses it and changes only its URL and dismiss listener.
		if (webDialogReference == null || webDialogReference.get() == null) {
			/***
			 * 说明不存在
			 */
			int top = activity.getWindow().getDecorView().getTop();
			// A decor view top above 0 picks the translucent theme that keeps the status bar; 0
			// picks the fullscreen variant.
			final Dialog forumFrame = new Dialog(activity,
					top > 0 ? android.R.style.Theme_Translucent_NoTitleBar
							: android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

			// Every dismissal, whether from the close button or otherwise, reports the exit
			// through cb.
			forumFrame.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					cb.OnExitGameForumSuccess();
				}
			});
			/***
			 * 做一个半透明的外层以显示
			 */
			LinearLayout layout = new LinearLayout(activity);
			/****
			 * 背景框
			 */
			LinearLayout bgLayout = new LinearLayout(activity);
			bgLayout.setBackgroundDrawable(UiTool.getDrawable(activity, "bg"));
			bgLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// This 13dp value is the outer margin and is reused as the top and right margins of
			// the close button and title.
			int padding = UiTool.dip2px(activity, 13);
			bgParams.setMargins(padding, padding, padding, padding);
			layout.addView(bgLayout, bgParams);
			/****
			 * 标题头框
			 */
			RelativeLayout rl = new RelativeLayout(activity);
			/******
			 * 标题头框参数
			 */
			LinearLayout.LayoutParams qf_params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, UiTool.dip2px(activity, 45));
			bgLayout.addView(rl, qf_params);
			/*** 关闭按钮 */
			ImageView qf_cube = new ImageView(activity);
			qf_cube.setImageBitmap(UiTool.getBitmap("btn"));
			qf_cube.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					forumFrame.dismiss();
				}
			});
			android.widget.RelativeLayout.LayoutParams cube_params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			cube_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			cube_params.setMargins(0, padding, padding, 0);
			rl.addView(qf_cube, cube_params);

			/** 标题 */
			TextView qf_title = new TextView(activity);
			qf_title.setText("论坛");
			qf_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			android.widget.RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			title_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			title_params.setMargins(0, padding, padding, 0);
			rl.addView(qf_title, title_params);
			/*** 分割线 */
			ImageView qf_cut = new ImageView(activity);
			qf_cut.setImageBitmap(UiTool.getBitmap("cut"));
			LinearLayout.LayoutParams cut_params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bgLayout.addView(qf_cut, cut_params);
			/*** 核心显示框 */
			WebView wv = new WebView(activity);
			// Id 1025 is how the reuse branch finds this WebView again with findViewById, so both
			// places must keep the same value.
			wv.setId(1025);
			wv.setBackgroundColor(0xffe9e4df);
			android.widget.LinearLayout.LayoutParams wv_params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// padding is reused at 11dp for the web view's sides and bottom. The top margin of 0
			// places it directly under the divider.
			padding = UiTool.dip2px(activity, 11);
			wv_params.setMargins(padding, 0, padding, padding);
			bgLayout.addView(wv, wv_params);

			/** 设置内容 */
			forumFrame.setContentView(layout);

			/**** 设置加载url */

			WebSettings sets = wv.getSettings();
			// 把 JavaScript功能打开
			sets.setJavaScriptEnabled(true);
			sets.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 有缓存情况下使用缓存
			sets.setDefaultTextEncodingName("utf-8");
			sets.setAppCacheMaxSize(1024 * 1024 * 10);// 设置缓冲大小为10M
			wv.setScrollBarStyle(0);

			// 链接在当前WebView内打开
			wv.setWebViewClient((new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the link in the same view and returning true keeps all navigation
					// inside the dialog.
					view.loadUrl(url);
					return true;
				}
			}));

			wv.loadUrl(url);

			/*** 显示出来 */
			forumFrame.show();
			// Stored only after the dialog is shown, so the next call finds a dialog that is fully
			// built.
			webDialogReference = new WeakReference<Dialog>(forumFrame);
		} else {
			/*** 直接打开 */
			Dialog dialog = webDialogReference.get();

			// The listener is replaced so that the latest cb, not the one from when the dialog was
			// built, gets the exit notification.
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					cb.OnExitGameForumSuccess();
				}
			});
			WebView view = (WebView) dialog.findViewById(1025);
			view.loadUrl(url);
			dialog.show();

		}

	}

}
