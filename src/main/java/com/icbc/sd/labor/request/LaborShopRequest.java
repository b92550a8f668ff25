/*
 * The same cache-then-network flow as LaborMainRequest, applied to shop data. A cached
 * LABOR_SHOP_DATA reply is parsed into the caller's LaborShopEntry first. fetchData then queries
 * the session-less servlet with the current coordinates. Each reply rewrites the cache, is parsed
 * and posts a LaborShopEvent; a network error posts LaborShopEvent(true).
 */
package com.icbc.sd.labor.request;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.event.LaborShopEvent;
import com.icbc.sd.labor.beans.LaborShopEntry;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.parser.LaborShopEntryParser;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class LaborShopRequest extends BaseRequest {
	
	private LaborShopEntry entry;
	public LaborShopRequest(LaborShopEntry shopEntry) {
		this.entry = shopEntry;
	}

	@Override
	public void execute() {
		try {
			String response = DisplayUtils.readCache("LABOR_SHOP_DATA");
			if(StringUtils.isNotBlank(response)) {
				onSuccess(response, 39321);
			}
		} catch (Exception e) {
		} finally  {
			// finally makes sure the network fetch runs even if the cache read throws; that
			// exception is dropped without logging.
			fetchData();
		}
	}

	@Override
	protected void onFailure(VolleyError error, int requestId) {
		EventBus.getDefault().post(new LaborShopEvent(true));
	}

	@Override
	protected void onSuccess(String response, int requestId) {
		
		try {
			// The cache is written before parsing, so even a reply the parser cannot handle is
			// replayed on the next execute.
			DisplayUtils.writeCache("LABOR_SHOP_DATA", response);
		} catch (Exception e) {
			LogUtils.log(e);
		}
		
		LaborShopEntryParser parser = new LaborShopEntryParser();
		parser.parse(entry, response);
		
		EventBus.getDefault().post(new LaborShopEvent());
	}
	
	
	public void fetchData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("action", "labor_shop.flowc");
		params.put("unId", Constants.unId);
		params.put("flowActionName", "labor_shop_main");
		// Coordinates are read from StringUtils when this runs, so a location fix that arrives
		// later is not in this request.
		params.put("latitude", StringUtils.getLatitude());
		params.put("longtitude", StringUtils.getLongitude());
		
		
		LogUtils.log(params);
		
		int requestId = 39321;
		String url = "https://www.labor-app.example/ehomeApp/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet";
		this.request(requestId, url, params);
	}
	


}
