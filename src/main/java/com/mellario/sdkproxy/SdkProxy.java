/*
 * Static facade that forwards each call, with its arguments unchanged, to one shared SdkExecutor.
 * Service calls take an Activity and usually a listener for the result: init, update check, active
 * report, login, logout, pay, forum, user center and release. The lifecycle methods mirror the
 * host Activity's onCreate, onResume, onPause, onConfigurationChanged and onDestroy so the
 * executor sees them too. The class keeps no state besides the executor.
 */
package com.mellario.sdkproxy;

import android.app.Activity;
import android.content.res.Configuration;

public class SdkProxy
{
    /**
     * Created when the class loads and shared by every caller, since every static method routes
     * through this one instance.
     */
    private static SdkExecutor executor = new SdkExecutor();

    public static void init(Activity act, OnInitListener onInitListener)
    {
        executor.init(act, onInitListener);
    }

    public static void checkUpdate(Activity act)
    {
        executor.checkUpdate(act);
    }

    public static void checkUpdate(Activity act, OnCheckUpdateListener checkUpdateListener)
    {
        executor.checkUpdate(act, checkUpdateListener);
    }

    public static void activeReport(Activity act)
    {
        executor.activeReport(act);
    }

    public static void login(Activity act, OnLoginListener onLoginListener)
    {
        executor.login(act, onLoginListener);
    }

    public static void logout(Activity act, OnLogoutListener onLogoutListener)
    {
        executor.logout(act, onLogoutListener);
    }

    public static void pay(final Activity act, PayOrder payOrder, OnPayListener onPayListener)
    {
        executor.pay(act, payOrder, onPayListener);
    }

    public static void release(Activity act)
    {
        executor.release(act);
    }

    public static void enterGameForum(Activity act, final OnEnterGameForumListener onEnterGameForumListener)
    {
        executor.enterGameForum(act, onEnterGameForumListener);
    }

    public static void enterUserCenter(Activity act, final OnEnterUserCenterListener onEnterUserCenterListener)
    {
        executor.enterUserCenter(act, onEnterUserCenterListener);
    }

    public static void onCreate(Activity act)
    {
        executor.onCreate(act);
    }

    public static void onResume(Activity act)
    {
        executor.onResume(act);
    }

    public static void onPause(Activity act)
    {
        executor.onPause(act);
    }

    public static void onConfigurationChanged(Configuration newConfig)
    {
        executor.onConfigurationChanged(newConfig);
    }

    public static void onDestroy()
    {
        executor.onDestroy();
    }

}
