// Stand-in for the Baidu SDK, which cannot be had: only the members the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Display setters and the marker-click listener do nothing here, and addOverlay gives null for
 * non-marker options, while the SDK acts on all of them.
 */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private final MapView view;
	private MapStatus status;
	OnMapLongClickListener longClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public void setTrafficEnabled(boolean enabled) { }
	public void setBuildingsEnabled(boolean enabled) { }
	public void setMyLocationEnabled(boolean enabled) { }
	public void setBaiduHeatMapEnabled(boolean enabled) { }
	public void setMapType(int type) { }

	public void setMapStatus(MapStatusUpdate update) {
		status = update.status;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) { }

	public Marker addOverlay(OverlayOptions options) {
		if (options instanceof MarkerOptions) {
			MarkerOptions m = (MarkerOptions) options;
			return new Marker(m.position, m.title);
		}
		return null;
	}

	public void showInfoWindow(InfoWindow window) {
		view.removeAllViews();
		view.addView(window.view);
	}
}
