/*
 * Receives Baidu location fixes for ICBCSDWebActivity. It stores each fix in the global Constants
 * coordinates and in the activity's location field, and on API levels above 19 sends it to the
 * loaded page. Point-of-interest callbacks are ignored.
 */
package com.icbc.sd.labor.web;

import android.os.Build;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.utils.LogUtils;

import org.json.JSONObject;

class ICBCSDWebLocationListener implements BDLocationListener {
  final ICBCSDWebActivity activity;

  ICBCSDWebLocationListener(ICBCSDWebActivity activity) {
    this.activity = activity;
  }

  @Override public void onReceiveLocation(BDLocation location) {
    // null fixes are skipped, so the globals and the activity keep the last known position.
    if (location != null) {
      Constants.latitude = location.getLatitude();                                //全局变量，纬度
      Constants.longitude = location.getLongitude();                              //全局变量，经度
      LogUtils.log("baidu map locate received lat : " + location.getLatitude());
      LogUtils.log("baidu map locate received lon : " + location.getLongitude());
      // Kept so onActivityPageFinished can resend the position when the index page finishes
      // loading.
      activity.location = location;
      try {
        JSONObject map = new JSONObject();
        map.put("latitude", location.getLatitude());
        map.put("longitude", location.getLongitude());
        if (Build.VERSION.SDK_INT > 19) {
          // Sent on every fix, whatever page is loaded; the page's currentPosition runs 3000 ms
          // later.
          activity.mWebView.evaluateJavascript(
              String.format("setTimeout('currentPosition(%s,%s)',3000);", location.getLatitude(),
                  location.getLongitude()), null);
        }
      } catch (Exception e) {
        LogUtils.log(e);
      }
    }
  }

  @Override public void onReceivePoi(BDLocation location) {

  }
}
