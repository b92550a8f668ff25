// Stand-in for the Baidu SDK, which cannot be had: only the members the app calls.
// start() delivers one BDLocation (the position setting, see BDLocation) to the registered
// listeners on the main thread; stop() drops a delivery not yet made.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Options passed to setLocOption are ignored here, unlike the SDK, which applies them to its
 * location requests.
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			BDLocation location = new BDLocation();
			for (BDLocationListener l : new ArrayList<>(listeners)) {
				l.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) { }

	public void setLocOption(LocationClientOption option) { }

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		handler.post(deliver);
	}

	public void stop() {
		handler.removeCallbacks(deliver);
	}
}
