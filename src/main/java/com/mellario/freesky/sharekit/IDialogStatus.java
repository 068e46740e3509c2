package com.mellario.freesky.sharekit;

import java.util.Map;

/**
 * Passed to the kit with every show call. The SHARED_* constants are the Integer share-outcome
 * codes.
 */
public interface IDialogStatus {

	/**
	 * dialog close status
	 */
	public void dialogClose(Map<String,Integer> status);
	
	/**
	 * the dialog is open
	 */
	public void dialogShow();
	
	/**
	 * share success
	 */
	public static Integer SHARED_SUCCESS = 1;
	
	/**
	 * share failed
	 */
	public static Integer SHARED_FAILED = 0;
	
	/**
	 * share unknow
	 */
	public static Integer SHARED_UNKNOW = 2;
}
