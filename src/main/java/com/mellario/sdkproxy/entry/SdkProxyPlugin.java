/*
 * Lists what the proxy asks of a channel entry on top of the lifecycle hooks: init and checkUpdate
 * each come with and without a listener, and login, logout, pay and the two screens take their
 * listeners as Object, so the interface needs no game types.
 */
package com.mellario.sdkproxy.entry;

import android.app.Activity;

import com.mellario.sdkproxy.SdkLifecycle;

/**
 * What a channel entry offers. Listeners and orders are passed as Object and reached by
 * reflection.
 */
public interface SdkProxyPlugin extends SdkLifecycle {
	public void init(Activity activity);

	public void init(Activity activity, Object initListener);

	public void checkUpdate(Activity activity);

	public void checkUpdate(Activity activity, Object updateListener);

	public void activeReport(Activity activity);

	public void login(Activity activity, Object loginListener);

	public void logout(Activity activity, Object logoutListener);

	public void pay(Activity activity, Object payOrder, Object payListener);

	public void enterGameForum(Activity activity, Object listener);

	public void enterUserCenter(Activity activity, Object listener);

	public void release(Activity activity);
}
