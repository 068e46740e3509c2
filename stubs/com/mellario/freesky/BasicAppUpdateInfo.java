package com.mellario.freesky;

/**
 * Stand-in for the FreeSky SDK's update answer. result 0 means an update; 1 means none.
 */
public class BasicAppUpdateInfo {
	public int result;
	public boolean isForceUpdate;
	public String appUrl;
	public long appSize;
	public String appVerCode;
}
