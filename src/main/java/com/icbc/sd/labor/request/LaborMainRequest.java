/*
 * Loads the labor main page data into a LaborMainEntry supplied by the caller. A cached
 * LABOR_MAIN_DATA reply is parsed first, then fetchData always queries the server through the
 * session-less servlet. Each parse is followed by a DataLoadedEvent on the default EventBus, so
 * subscribers may receive it twice. A network error posts DataLoadedEvent(true) instead.
 */
package com.icbc.sd.labor.request;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.event.DataLoadedEvent;
import com.icbc.sd.labor.beans.LaborMainEntry;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.parser.LaborMainEntryParser;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class LaborMainRequest extends BaseRequest {

	/**
	 * Filled in place by LaborMainEntryParser on each reply, so the caller sees each update
	 * through its own reference.
	 */
	private LaborMainEntry entry;
	public LaborMainRequest(LaborMainEntry mainEntry) {
		this.entry = mainEntry;
	}

	@Override
	public void execute() {
		
		try {
			String response = DisplayUtils.readCache("LABOR_MAIN_DATA");
			if(StringUtils.isNotBlank(response)) {
				onSuccess(response, 39321);
			}
		} catch (Exception e) {
		} finally {
			// Runs in finally, so the server is queried even when the cache read throws; that
			// exception is dropped without logging.
			fetchData();
		}
	}

	@Override
	protected void onFailure(VolleyError error, int requestId) {
		EventBus.getDefault().post(new DataLoadedEvent(true));
	}

	@Override
	protected void onSuccess(String response, int requestId) {
		
		try {
			DisplayUtils.writeCache("LABOR_MAIN_DATA", response);
		} catch (Exception e) {
			LogUtils.log(e);
		}
		
		LaborMainEntryParser parser = new LaborMainEntryParser();
		parser.parse(entry, response);
		
		EventBus.getDefault().post(new DataLoadedEvent());
	}
	
	
	public void fetchData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("action", "labor_main.flowc");
		// The request carries Constants.unId and no dse_sessionId.
		params.put("unId", Constants.unId);
		params.put("flowActionName", "labor_main_data");
		
		LogUtils.log(params);
		
		int requestId = 39321;
		String url = "https://www.labor-app.example/ehomeApp/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet";
		this.request(requestId, url, params);
	}
	

}
