package com.mellario.freesky;

/**
 * Stand-in for the FreeSky SDK's update callback.
 */
public interface IFreeSkyAppUpdate {
	public void onAppUpdate(BasicAppUpdateInfo appUpdateInfo);
}
