// Stand-in for the Baidu SDK, which cannot be had: only the members the app calls.
package com.baidu.mapapi.map;

/**
 * Ignores resId, unlike the SDK.
 */
public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor();
	}
}
