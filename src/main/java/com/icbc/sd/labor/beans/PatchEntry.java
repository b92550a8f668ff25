/*
 * Plain holder of an app version, a patch version and a patch URL, all kept as strings.
 */
package com.icbc.sd.labor.beans;

public class PatchEntry {
	public String appVersion;
	public String patchVersion;
	public String patchUrl;
}
