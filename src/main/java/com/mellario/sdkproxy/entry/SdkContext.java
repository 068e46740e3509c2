/*
 * Holds SDK configuration read from one of two sources: the app's manifest meta-data (create) or
 * the sdkConfig shared preferences (createFromPreferences). Both factories copy selected keys into
 * a private map that only they can fill, then set sdkType from the integer sdkId. Callers read the
 * values back through the getters. The manifest path also keeps the whole meta-data bundle and
 * reads the debug flag, orientation and a numbered EXT series. The preferences path stores only
 * id, app id, app key, merchant id and server sequence number.
 */
package com.mellario.sdkproxy.entry;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SdkContext
{
    private final static String TAG = "SdkContext";

    private Map<String, Object> content;

    private int sdkType;

    private Bundle otherContent;

    public final static int Horizontal = 0;
    public final static int Vertical = 1;

    public final static String CFG_FILE_NAME = "sdkConfig";

    public final static String KEY_APP_ID = "appId";
    public final static String KEY_APP_KEY = "appKey";
    public final static String KEY_MERCHANT_ID = "merchantId";

    public final static String KEY_SERVER_SEQ_NUM = "serverSeqNum";

    public final static String KEY_APP_EXT = "EXT";

    public final static String KEY_SDK_ID = "sdkId";

    public final static String KEY_DEBUG = "debug";

    public final static String KEY_ORIENTATION = "orientation";

    private SdkContext()
    {
        content = new HashMap<String, Object>();
    }

    private SdkContext(int sdkType)
    {
        this.sdkType = sdkType;
        content = new HashMap<String, Object>();
    }

    public int getSdkType()
    {
        return sdkType;
    }

    /**
     * Keeps the entire bundle, so entries without a KEY_ constant stay reachable through get().
     */
    public void put(Bundle bd)
    {
        otherContent = bd;
    }

    private void put(String key, Object value)
    {
        content.put(key, value);
    }

    @SuppressWarnings("unchecked")
	public <T> T get(String key)
    {
        return (T) content.get(key);
    }

    public boolean isEmpty()
    {
        return content.isEmpty();
    }

    public static SdkContext create(Context context) throws PackageManager.NameNotFoundException
    {
        String pkg = context.getPackageName();
        return create(context, pkg);
    }

    public static SdkContext create(Context context, String packageName)
            throws PackageManager.NameNotFoundException
    {
        Log.i("------------->", "Create SdkContext From " + packageName);
        SdkContext sdkContext = new SdkContext();
        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName,
                PackageManager.GET_META_DATA);
        Bundle bd = ai.metaData;
        sdkContext.put(bd);
        // A missing debug entry defaults to the string "false", so isDebug is false unless the
        // manifest says true.
        sdkContext.put(KEY_DEBUG, null == bd.get(KEY_DEBUG) ? "false" : bd.get(KEY_DEBUG));
        sdkContext.put(KEY_SDK_ID, bd.get(KEY_SDK_ID));
        sdkContext.put(KEY_APP_ID, bd.get(KEY_APP_ID));
        sdkContext.put(KEY_APP_KEY, bd.get(KEY_APP_KEY));
        sdkContext.put(KEY_APP_EXT, bd.get(KEY_APP_EXT));
        sdkContext.put(KEY_MERCHANT_ID, bd.get(KEY_MERCHANT_ID));
        sdkContext.put(KEY_SERVER_SEQ_NUM, bd.get(KEY_SERVER_SEQ_NUM));
        sdkContext.put(KEY_ORIENTATION, bd.get(KEY_ORIENTATION));
        if (null != sdkContext.get(KEY_APP_EXT))
        {
            // read EXT0, EXT1, ... until the first missing entry
            int i = 0;
            // The do-while stores each probe, including the first null. With EXT0 and EXT1 present
            // it stores EXT0, EXT1, and EXT2 as null, then stops once i has advanced to 3.
            do
            {
                sdkContext.put(KEY_APP_EXT + i, bd.get(KEY_APP_EXT + i));
            } while (null != sdkContext.get(KEY_APP_EXT + i++));
        }
        // Unboxing needs sdkId as an integer meta-data value: a missing entry throws
        // NullPointerException and a string value throws ClassCastException.
        sdkContext.sdkType = (Integer) sdkContext.get(KEY_SDK_ID);
        // The app key is logged as a fixed mask rather than its value.
        Log.d(TAG, String.format(
                "debug:%s\nsdkId:%s\nappId:%s\nappKey:%s\nmerchantId:%s\nserverSeqNum:%s",
                sdkContext.get(KEY_DEBUG), sdkContext.get(KEY_SDK_ID), sdkContext.get(KEY_APP_ID),
                "***", sdkContext.get(KEY_MERCHANT_ID),
                sdkContext.get(KEY_SERVER_SEQ_NUM)));
        return sdkContext;
    }

    static SdkContext createFromPreferences(Activity activity)
    {
        SharedPreferences sp = activity.getSharedPreferences(CFG_FILE_NAME, Context.MODE_PRIVATE);
        SdkContext sdkContext = null;
        // Returns null when no sdkId was saved, so callers must handle a missing configuration.
        if (sp.contains(KEY_SDK_ID))
        {
            sdkContext = new SdkContext();
            // The id is saved as a string and parsed here; a non-numeric value throws
            // NumberFormatException.
            sdkContext.put(KEY_SDK_ID, Integer.valueOf(sp.getString(KEY_SDK_ID, null)));
            sdkContext.put(KEY_APP_ID, sp.getString(KEY_APP_ID, null));
            sdkContext.put(KEY_APP_KEY, sp.getString(KEY_APP_KEY, null));
            sdkContext.put(KEY_MERCHANT_ID, sp.getString(KEY_MERCHANT_ID, null));
            sdkContext.put(KEY_SERVER_SEQ_NUM, sp.getString(KEY_SERVER_SEQ_NUM, null));
            sdkContext.sdkType = (Integer) sdkContext.get(KEY_SDK_ID);
        }
        return sdkContext;
    }

    public int getSDKID()
    {
        return (Integer) get(KEY_SDK_ID);
    }

    public String getAppID()
    {
        // String.valueOf turns a missing app id into the text "null", and a numeric manifest value
        // into its decimal text.
        return "" + String.valueOf((Object) get(KEY_APP_ID));
    }

    public String getAppKey()
    {
        // Unlike getAppID, this returns the stored object cast to String, with no conversion.
        return get(KEY_APP_KEY);
    }

    public Object getExt(int index)
    {
        return get(KEY_APP_EXT + index);
    }

    public Bundle get()
    {
        return otherContent;
    }

    public boolean isDebug()
    {
        // Matches the value's text case-insensitively, so "TRUE" or a Boolean true both count; any
        // other value, or none, is false.
        return get(KEY_DEBUG) != null && get(KEY_DEBUG).toString().toLowerCase(Locale.getDefault()).equals("true");
    }

}
