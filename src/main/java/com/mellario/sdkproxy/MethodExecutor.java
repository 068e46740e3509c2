/*
 * Holds the plugin object and queues calls that arrive before it is set, each as name, parameter
 * types and arguments; invoke() replays them once setObj has run.
 */
package com.mellario.sdkproxy;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls a named method on the plugin object. Calls made before the object is set are kept and run
 * by invoke().
 */
public class MethodExecutor {
	private Object obj;
	private List<Object[]> pending = new ArrayList<Object[]>();

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public boolean invoke(String name) {
		return invoke(name, new Class<?>[0], new Object[0]);
	}

	public boolean invoke(String name, Class<?> type, Object arg) {
		return invoke(name, new Class<?>[] { type }, new Object[] { arg });
	}

	/**
	 * Returns whether the call ran; a kept call or a failed one returns false.
	 */
	public boolean invoke(String name, Class<?>[] types, Object[] args) {
		if (obj == null) {
			pending.add(new Object[] { name, types, args });
			return false;
		}
		try {
			// getMethod finds only public methods with exactly these parameter types; a missing
			// method or one that throws is logged and gives false.
			obj.getClass().getMethod(name, types).invoke(obj, args);
			return true;
		} catch (Exception e) {
			Log.e("SdkProxy", "invoke " + name + " fail", e);
			return false;
		}
	}

	/**
	 * Runs the kept calls in the order they were made.
	 */
	public void invoke() {
		List<Object[]> calls = pending;
		// The list is swapped first, so a call queued again because obj is still null lands in the
		// new list, not the one being walked.
		pending = new ArrayList<Object[]>();
		for (Object[] call : calls) {
			invoke((String) call[0], (Class<?>[]) call[1], (Object[]) call[2]);
		}
	}
}
