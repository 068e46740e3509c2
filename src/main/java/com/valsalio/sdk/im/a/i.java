/*
 * satisfied carries the player's yes or no choice as a boolean.
 */
package com.valsalio.sdk.im.a;

/**
 * Module 104: sends the player's evaluation of a question's reply, then runs answered on the main
 * thread.
 */
public interface i {
    void a(Object question, boolean satisfied, Runnable answered);
}
