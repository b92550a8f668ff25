/*
 * Reports a progress value to the implementer as a float percentage.
 */
package com.icbc.sd.labor.view;

public interface ProgressCallback {
	public abstract void onProgressChanged(float percentage);
}
