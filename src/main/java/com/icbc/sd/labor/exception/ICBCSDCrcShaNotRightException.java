/*
 * Checked exception raised when returned data fails its check value.
 */
package com.icbc.sd.labor.exception;

/**
 * 返回数据校验值不正确
 */
public class ICBCSDCrcShaNotRightException extends Exception {
	/**
	 * Fixed because Exception is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	public ICBCSDCrcShaNotRightException() {
		super();
	}

	public ICBCSDCrcShaNotRightException(String message) {
		super(message);
	}
}
