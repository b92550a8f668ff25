/*
 * Common entry point; each BaseRequest subclass starts its work from execute.
 */
package com.icbc.sd.labor.request;

public interface Task {

	public void execute();
}
