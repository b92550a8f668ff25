/*
 * Checked exception raised on failed input checks.
 */
package com.icbc.sd.labor.exception;

/**
 * 内容为空等输入校验失败
 */
public class ICBCSDBlankTextException extends Exception {
	/**
	 * Fixed because Exception is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	public ICBCSDBlankTextException() {
		super();
	}

	public ICBCSDBlankTextException(String message) {
		super(message);
	}
}
