// Stand-in for the Baidu SDK, which cannot be had: only the members the app calls.
// A plain view group instead of a rendered map: it shows the info window the app puts up, and a
// long press on it reports the map's centre (or, before any centre is set, the position setting).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

/**
 * The lifecycle methods are empty here, whereas the SDK's map view needs them to pause, resume and
 * release its rendering.
 */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
		setLongClickable(true);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLongClickable(true);
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	public boolean performLongClick() {
		if (map.longClickListener != null) {
			LatLng point = map.getMapStatus() != null ? map.getMapStatus().target : null;
			if (point == null) {
				BDLocation here = new BDLocation();
				point = new LatLng(here.getLatitude(), here.getLongitude());
			}
			map.longClickListener.onMapLongClick(point);
			return true;
		}
		return super.performLongClick();
	}

	public void onResume() { }

	public void onPause() { }

	public void onDestroy() { }
}
