// Stand-in for the FreeSky platform SDK's update callback, not the real SDK.
package com.mellario.freesky;

public interface IFreeSkyAppUpdate {
	public void onAppUpdate(BasicAppUpdateInfo appUpdateInfo);
}
