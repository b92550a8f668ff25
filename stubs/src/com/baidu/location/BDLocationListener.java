// Stand-in for the Baidu SDK, which cannot be had: only the members the app calls.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	// Older listeners of the app do not take POI answers.
	default void onReceivePoi(BDLocation location) {
	}
}
