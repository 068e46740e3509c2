/*
 * Callbacks FreeSkyShareKit fires when loading its runtime jar fails or succeeds.
 */
package com.mellario.freesky.sharekit;

public interface IKitJarStatus {
	public void kitJarFailed();
	public void kitJarSuccess();
}
