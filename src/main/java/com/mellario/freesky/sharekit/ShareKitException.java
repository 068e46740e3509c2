/*
 * Checked exception with a message, thrown when share kit extra parameters fail validation.
 */
package com.mellario.freesky.sharekit;

public class ShareKitException extends Exception {
	public ShareKitException(String errorMsg) {
        super(errorMsg);
    }
}
