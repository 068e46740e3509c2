package com.mellario.freesky.dynamicload;

/**
 * Stand-in for the FreeSky SDK's load callback; a null jarPath means failure.
 */
public interface ClassLoadNotify {
	public void result(String jarPath, long version, Class clazz, Object obj);
}
