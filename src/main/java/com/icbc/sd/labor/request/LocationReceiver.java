/*
 * Handles a Baidu location fix. It stops the tracker at once, then for a non-null fix stores
 * latitude, longitude and a district-street-number address in Constants. It then posts a
 * LocationEvent and uploads the fix with LocationUploadRequest.
 */
package com.icbc.sd.labor.request;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.icbc.sd.labor.event.LocationEvent;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.utils.LogUtils;

import de.greenrobot.event.EventBus;

class LocationReceiver implements BDLocationListener {
	final LocationTracker tracker;
	LocationReceiver(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		LogUtils.log("baidu map locate received : " + location);
		
		// The tracker is stopped before the null check, so even a null fix ends tracking and no
		// further periodic updates arrive.
		tracker.stopLocating();

		if (location != null) {
			
			Constants.latitude = location.getLatitude();
			Constants.longitude = location.getLongitude();
			// Missing parts become empty strings; for example, district "A", street null and
			// number "5" give "A5".
			Constants.address = (location.getDistrict() == null ? "" : location.getDistrict()) + 
					(location.getStreet() == null ? "" : location.getStreet()) + 
					(location.getStreetNumber() == null ? "" : location.getStreetNumber());
			
			LogUtils.log("baidu map locate received lat : " + location.getLatitude());
			LogUtils.log("baidu map locate received lon : " + location.getLongitude());
			LogUtils.log("baidu map locate received address : " + location.getAddrStr());
			
			// notify subscribers of the new location
			EventBus.getDefault().post(new LocationEvent());
			// upload location to the server
			new LocationUploadRequest(location).execute();
		}

	}
	
	/**
	 * POI callbacks are ignored.
	 */
	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}


}
