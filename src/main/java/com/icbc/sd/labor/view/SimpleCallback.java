/*
 * Notifies with no arguments and no return value.
 */
package com.icbc.sd.labor.view;

public interface SimpleCallback {
	public abstract void onCallback();
}
