// Stand-in for the FreeSky platform SDK's load callback, not the real SDK.
package com.mellario.freesky.dynamicload;

/**
 * A null jarPath means failure.
 */
public interface ClassLoadNotify {
	public void result(String jarPath, long version, Class clazz, Object obj);
}
