/*
 * Starts a Baidu LocationClient with GPS, all address details, bd09ll coordinates and a 30000 ms
 * scan span. It registers a LocationReceiver, which calls stopLocating on the first fix. The class
 * extends BaseRequest only to act as a Task; it sends no HTTP request.
 */
package com.icbc.sd.labor.request;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.icbc.sd.labor.utils.LogUtils;

public class LocationTracker extends BaseRequest {

	private Context context;
	private LocationClient mLocClient = null;
	public LocationTracker(Context context) {
		this.context = context;
	}
	
	private void initClient() {
		
		mLocClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 设置地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(30000);
		option.disableCache(false);
		option.setPriority(2);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new LocationReceiver(this));
	}
	
	
	@Override
	public void execute() {
		// Each execute creates a new client and listener and overwrites the field, so stopLocating
		// only reaches the latest client.
		initClient();
		mLocClient.start();
	}
	
	/**
	 * Does nothing while the client is still null (before execute); errors thrown by stop are
	 * logged.
	 */
	public void stopLocating() {
		try {
			if(mLocClient != null) {
				mLocClient.stop();
			}
		} catch(Exception e) {
			LogUtils.log(e);
			}
		}


}
