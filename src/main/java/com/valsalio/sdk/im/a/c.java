/*
 * The question goes as Object, so any query-list entry passes untyped.
 */
package com.valsalio.sdk.im.a;

/**
 * Module 103: sends a follow-up to a question (one JSONObject of the query list), then runs
 * answered on the main thread.
 */
public interface c {
    void a(Object question, String text, Runnable answered);
}
