/*
 * Loads images by name from this class's package on the class path and converts dip to pixels.
 */
package com.mellario.sdkproxy.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The proxy's own images, kept as PNG files beside this class on the class path.
 */
public class UiTool {

	public static Bitmap getBitmap(String name) {
		return BitmapFactory.decodeStream(UiTool.class.getResourceAsStream(name + ".png"));
	}

	public static Drawable getDrawable(Context context, String name) {
		return new BitmapDrawable(context.getResources(), getBitmap(name));
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
