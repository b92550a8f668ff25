/*
 * Checked exception raised when a sessionId cannot be decrypted.
 */
package com.icbc.sd.labor.exception;

/**
 * sessionId 解密失败
 */
public class ICBCSDSessionIdDecodeException extends Exception {
	/**
	 * Fixed because Exception is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	public ICBCSDSessionIdDecodeException() {
		super();
	}

	public ICBCSDSessionIdDecodeException(String message) {
		super(message);
	}
}
