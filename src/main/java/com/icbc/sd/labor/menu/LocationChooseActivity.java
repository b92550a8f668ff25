/*
 * Hosts a Baidu map for picking a point. When the latitude extra is positive, the map is centred
 * at zoom 18 on the lat/lon extras. Each long press records the point at once and starts a reverse
 * geocode. The answer arrives in onGetReverseGeoCodeResult, which keeps it for the confirm button
 * and shows the address in a tooltip above the point. selectedLocation, lastGeoResult and
 * geoSearch are shared by the press handler, the geocode callback and onClick. The map view
 * follows onResume, onPause and onDestroy, and onDestroy also stops the location client and
 * releases the last geocoder.
 */
package com.icbc.sd.labor.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLongClickListener;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.venmo.view.ArrowAlignment;
import com.venmo.view.TooltipView;

/**
 * The user picks a point by long-pressing the map. Confirming returns "lat" and "lon", plus
 * "address" when the reverse geocode of that point has succeeded, with result code 100.
 */
public class LocationChooseActivity extends BaseActivity implements OnClickListener, OnGetGeoCoderResultListener {

    /**
     * Stays null until the first long press; while it is null, confirm refuses to return.
     */
    LatLng selectedLocation = null;
    private MapView mapView = null;
    BaiduMap baiduMap = null;
    /**
     * Starting point from the extras; it is 0 when an extra is absent, which initMap treats as no
     * starting point.
     */
    double latitude = 0;
    double longitude = 0;

    private LocationClient locationClient = null;
    private LocationManager locationManager = null;
    /**
     * Reverse geocode of selectedLocation, or null while its answer is pending or after it failed.
     */
    private ReverseGeoCodeResult lastGeoResult = null;
    /**
     * Geocoder of the latest long press, kept so it can be destroyed when it is replaced or at
     * onDestroy.
     */
    private GeoCoder geoSearch = null;
    /**
     * ================================================
     * onCreate
     * ================================================
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_choose_on_map);

        // Extras must be read before initMap, which centres the map from them; initLocation
        // creates locationClient, so it must come before start.
        readIntentExtras();
        bindClickListeners();
        initLocation();
        locationClient.start();
        initMap();
    }

    private void readIntentExtras() {

        Intent intent = getIntent();

        // Missing extras default to 0, e.g. no "lat" gives 0, so initMap skips centring and the
        // map opens at its default view.
        latitude = intent.getDoubleExtra("lat", 0d);
        longitude = intent.getDoubleExtra("lon", 0d);
    }

    private void bindClickListeners() {
        aQuery.id(R.id.back_btn).clicked(this);
        aQuery.id(R.id.right_btn).clicked(this);
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.bmapView);

        baiduMap = mapView.getMap();

        baiduMap.setTrafficEnabled(false);
        baiduMap.setBuildingsEnabled(false);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setBaiduHeatMapEnabled(false);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // Only a positive latitude counts as a given position, so 0 and any negative latitude
        // leave the map uncentred.
        if (latitude > 0) {
            LatLng mapTarget = new LatLng(latitude, longitude);

            MapStatusUpdate mapStatus = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().target(mapTarget).zoom(18).build());

            baiduMap.setMapStatus(mapStatus);

        }

        // Long press is the only way to pick a point; this code registers no handler for a plain
        // tap.
        baiduMap.setOnMapLongClickListener(new OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng point) {
                // Set at once, before the geocode answer arrives. If confirm comes first, no
                // address goes back, as the previous point's address is dropped here.
                selectedLocation = point;
                lastGeoResult = null;
                // 反Geo搜索
                GeoCoder mSearch = GeoCoder.newInstance();
                // The activity itself is the listener, so each answer arrives in
                // onGetReverseGeoCodeResult.
                mSearch.setOnGetGeoCodeResultListener(LocationChooseActivity.this);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
                // The previous point's search is released, so its answer no longer comes; the
                // last one is released at onDestroy.
                if (geoSearch != null) {
                    geoSearch.destroy();
                }
                geoSearch = mSearch;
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
        // bd09ll coordinates match the Baidu map's own system, so positions can go onto the map
        // without conversion.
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
     * Stops the client started in onCreate; any exception from stop is logged and swallowed, so
     * onDestroy can still release the geocoder and the map view.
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

    /**
     * ================================================
     * onViewClick
     * ================================================
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_btn:
                finish();
                break;
            case R.id.right_btn:

                // Confirming without a long press shows a prompt and keeps the screen open.
                if (selectedLocation == null) {
                    MessageUtils.showShortSnackbar(thisActivity, "请选择位置");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("lat", selectedLocation.latitude);
                    intent.putExtra("lon", selectedLocation.longitude);
                    // With no successful reverse geocode of this point, the caller gets only lat
                    // and lon.
                    if (lastGeoResult != null) {
                        intent.putExtra("address", lastGeoResult.getAddress());
                    }
                    // Confirming returns code 100; the back button finishes without setting a
                    // result, so the caller gets the default cancelled code.
                    setResult(100, intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * ================================================
     * onDestroy
     * ================================================
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopLocation();
        // Releases only the latest geocoder; the long-press handler destroyed each earlier one
        // when it was replaced.
        if (geoSearch != null) {
            geoSearch.destroy();
        }

        // The MapView must receive each lifecycle call; without onDestroy, its map resources stay
        // held after the activity is gone.
        mapView.onDestroy();
    }

    /**
     * ================================================
     * onResume
     * ================================================
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Forwarded so the map resumes drawing along with the activity.
        mapView.onResume();
    }

    /**
     * ================================================
     * onPause
     * ================================================
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Paired with onResume, so the map stops rendering while the screen is hidden.
        mapView.onPause();

    }

    /**
     * ================================================
     * GeoCoder Callback
     * ================================================
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult mReverseGeoCodeResult) {

        // A null or failed result only shows a toast. lastGeoResult stays null, as set at the press.
        if (mReverseGeoCodeResult == null || mReverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            MessageUtils.showToast(thisActivity, "抱歉，未能找到结果");
        } else {
            // Kept so the confirm button can add this address to the result.
            lastGeoResult = mReverseGeoCodeResult;

            TooltipView tooltip = new TooltipView(thisActivity);
            tooltip.setTextColor(Color.parseColor("#333333"));
            tooltip.setText(mReverseGeoCodeResult.getAddress());
            // 10 dp is converted to pixels because setPadding takes pixel values.
            int padding = (int) DisplayUtils.dpToPxFloat(10f);
            tooltip.setPadding(padding, padding, padding, padding);
            tooltip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tooltip.setTooltipColor(Color.parseColor("#60bcda"));
            tooltip.setCornerRadius(DisplayUtils.dip2px(8f));
            tooltip.setArrowAlignment(ArrowAlignment.CENTER);
            tooltip.setArrowWidth(DisplayUtils.dip2px(10f));
            tooltip.setArrowHeight(DisplayUtils.dip2px(10f));

            // The tooltip is anchored at the location carried in the result, not at
            // selectedLocation.
            LatLng ll = new LatLng(mReverseGeoCodeResult.getLocation().latitude,
                    mReverseGeoCodeResult.getLocation().longitude);

            // A y offset of -100 pixels lifts the window above the point, so it does not cover the
            // spot that was pressed.
            InfoWindow mInfoWindow = new InfoWindow(tooltip, ll, -100);
            baiduMap.showInfoWindow(mInfoWindow);
        }

    }

}
