/*
 * Forwards pay results to the game's callback; the success method is looked up with the order's
 * runtime class as its one parameter type, so a null order throws before the call.
 */
package com.mellario.sdkproxy.entry;

public class PayListener extends Listener {

	public PayListener(Object callback) {
		super(callback);
	}

	public void onPaySuccess(Object payOrder) {
		invoke("onPaySuccess", new Class[] { payOrder.getClass() }, new Object[] { payOrder });
	}

	public void onPayFailure(int errorCode, String message) {
		invoke("onPayFailure", new Class[] { int.class, String.class }, new Object[] { errorCode, message });
	}
}
