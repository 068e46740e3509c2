// Stand-in for the FreeSky platform SDK's update answer, not the real SDK.
package com.mellario.freesky;

/**
 * result 0 means an update; 1 means none.
 */
public class BasicAppUpdateInfo {
	public int result;
	public boolean isForceUpdate;
	public String appUrl;
	public long appSize;
	public String appVerCode;
}
