/*
 * Checked exception raised when a required item is empty.
 */
package com.icbc.sd.labor.exception;

/**
 * 必填项为空
 */
public class ICBCSDNotNullExcetion extends Exception {
	/**
	 * Fixed because Exception is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	public ICBCSDNotNullExcetion() {
		super();
	}

	public ICBCSDNotNullExcetion(String message) {
		super(message);
	}
}
