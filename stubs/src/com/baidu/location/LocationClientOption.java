// Stand-in for the Baidu SDK, which cannot be had: only the members the app calls.
package com.baidu.location;

/**
 * Setters ignore their arguments here, unlike the SDK.
 */
public class LocationClientOption {
	public void setOpenGps(boolean open) { }
	public void setAddrType(String type) { }
	public void setCoorType(String type) { }
	public void setScanSpan(int span) { }
	public void disableCache(boolean disable) { }
	public void setPriority(int priority) { }
}
