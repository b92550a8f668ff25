/*
 * Sends one location fix to the server as a user_location action, with coordinates, address parts
 * and the session id. A null location makes execute return without sending. The reply is only
 * logged, and failures are ignored.
 */
package com.icbc.sd.labor.request;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.HashMap;

public class LocationUploadRequest extends BaseRequest {

	private BDLocation location;
	public LocationUploadRequest(BDLocation location) {
		this.location = location;
	}

	@Override
	public void execute() {
		
		if(this.location == null) {
			return;
		}

		HashMap<String, String> params = new HashMap<>();
		params.put("respType", "json");
		params.put("plainRequest", "1");
		params.put("channelId", "021001");
		// Coordinates are sent as the Java text form of the double; for example, 36.5 becomes
		// "36.5".
		params.put("lat", StringUtils.nullToEmpty(String.valueOf(location.getLatitude())));
		params.put("lng", StringUtils.nullToEmpty(String.valueOf(location.getLongitude())));
		
		// Address parts missing from the fix are sent as empty strings rather than left out.
		params.put("province", StringUtils.nullToEmpty(location.getProvince()));
		params.put("city", StringUtils.nullToEmpty(location.getCity()));
		params.put("district", StringUtils.nullToEmpty(location.getDistrict()));
		params.put("street", StringUtils.nullToEmpty(location.getStreet()));
		params.put("streetNumber", StringUtils.nullToEmpty(location.getStreetNumber()));
		
		params.put("address", StringUtils.nullToEmpty(location.getAddrStr()));
		
		params.put("flowActionName", "user_location");
		// Also sends this class's fully qualified name as clazz.
		params.put("clazz", LocationUploadRequest.class.getName());
		params.put("dse_sessionId", AppSession.getInstance().getSessionId());
		
		LogUtils.log(params);
		
		int requestId = 39321;
		String url = "https://www.labor-app.example/ehomeApp/location.flowc";
		request(requestId, url, params);
		
	}

	@Override
	protected void onFailure(VolleyError error, int requestId) {
		
	}

	@Override
	protected void onSuccess(String response, int requestId) {
		
		LogUtils.log("location upload response");
		LogUtils.log(response);
		
	}


}
