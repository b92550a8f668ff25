/*
 * Baidu location callback that stores each non-null fix in UserActActivity.currentLocation, so the
 * field holds the latest one; POI callbacks are ignored.
 */
package com.icbc.sd.labor.menu;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Keeps the latest fix, which centres the map when the user picks the activity address.
 */
class LocationListenerImpl implements BDLocationListener {

	final UserActActivity activity;

	LocationListenerImpl(UserActActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			activity.currentLocation = location;
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
