/*
 * Shows one position from the caller on a Baidu map and lets the user look without picking
 * anything. The lat, lon, zoom and address extras are read before initMap. When the latitude is
 * positive, initMap centres the map on that point and places a marker there titled with the
 * address. A location client is configured and started after the map, and onDestroy stops it along
 * with the map view; the back button only finishes.
 */
package com.icbc.sd.labor.menu;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.utils.LogUtils;

public class PoiShowMapActivity extends BaseActivity implements OnClickListener {

    private MapView mapView = null;
    BaiduMap baiduMap = null;
    private LocationClient locationClient = null;
    private LocationManager locationManager = null;
    /**
     * Both default to 0 when the extras are absent; a latitude of 0 or below means no centring and
     * no marker.
     */
    double latitude;
    double longitude;
    /**
     * Zoom level for the map, taken from the extras; it is 19 when absent or negative.
     */
    private int zoom;
    private String address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_poi);

        bindClickListeners();
        // readIntentExtras must run before initMap, which reads the fields it sets, and
        // initLocation must run before start, because it creates locationClient.
        readIntentExtras();
        initMap();
        initLocation();
        locationClient.start();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        latitude = intent.getDoubleExtra("lat", 0d);
        longitude = intent.getDoubleExtra("lon", 0d);
        // For example, a zoom of -1 becomes 19, while 0 and above are passed to the map unchanged.
        zoom = intent.getIntExtra("zoom", 19);
        if (zoom < 0) {
            zoom = 19;
        }
        // getStringExtra returns null when no address was sent, and that null becomes the marker
        // title.
        address = intent.getStringExtra("address");
    }

    private void bindClickListeners() {
        aQuery.id(R.id.back_btn).clicked(this);
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setTrafficEnabled(false);
        baiduMap.setBuildingsEnabled(false);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setBaiduHeatMapEnabled(false);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        if (latitude > 0) {
            LatLng mapTarget = new LatLng(latitude, longitude);

            MapStatusUpdate mapStatus = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().target(mapTarget).zoom(zoom).build());
            baiduMap.setMapStatus(mapStatus);

            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

            // The marker sits at the same point the map was centred on, with the address extra as
            // its title.
            OverlayOptions optionGo = new MarkerOptions().position(mapTarget).title(address).icon(bitmap);

            baiduMap.addOverlay(optionGo);
        }

        // Returning false reports the marker click as not handled by this listener.
        baiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
    }

    private void initLocation() {
        String serviceName = Context.LOCATION_SERVICE;
        locationManager = (LocationManager) this.getSystemService(serviceName);

        locationClient = new LocationClient(getApplicationContext());

        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);
        option.setAddrType("all");
        // bd09ll coordinates use the same system as the map.
        option.setCoorType("bd09ll");

        int span = 500;
        option.setScanSpan(span);

        option.disableCache(false);
        option.setPriority(2);
        locationClient.setLocOption(option);

        locationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {

            }
        });
    }

    /**
     * Any exception from stop is logged and swallowed, so onDestroy still reaches
     * mapView.onDestroy.
     */
    public void stopLocation() {
        try {
            if (locationClient != null) {
                locationClient.stop();
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();
        // Passes destruction on to the map view, so its resources are released together with the
        // activity.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the map resumes drawing with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so the map stops rendering while the screen is hidden.
        mapView.onPause();
    }

}
