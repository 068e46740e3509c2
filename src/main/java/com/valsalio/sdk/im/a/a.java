package com.valsalio.sdk.im.a;

import android.content.Context;

/**
 * The online-help screen that owns the query list, handed in by the adapter's caller.
 */
public interface a {
    /** The screen's context. */
    Context a();

    /** The module with that number: 103 follow-ups (a c), 104 evaluations (an i). */
    Object a(int module);
}
