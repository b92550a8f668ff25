/*
 * Fills the community picker popup, using the cached list under CMU_LIST if there is one and
 * querying the server otherwise. onSuccess handles both sources: it caches the reply if no cache
 * exists yet and builds FavCmuBean items, marking the one whose id matches Constants.estateId as
 * current. It then attaches a CmuAdapter and a CmuItemClickListener to the popup's list view. A
 * reply that fails to parse removes the cache, so the next execute goes to the server.
 */
package com.icbc.sd.labor.request;

import android.view.View;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.CmuAdapter;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.beans.FavCmuBean;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmuListRequest extends BaseRequest {

	/**
	 * Package-visible so CmuItemClickListener can reach the popup; held weakly so this request
	 * does not keep it alive.
	 */
	WeakReference<View> viewRef;
	public CmuListRequest(View popupView) {
		this.viewRef = new WeakReference<View>(popupView);
	}
	
	private void fetchFromServer() {
		
		HashMap<String, String> params = new HashMap<>();
		params.put("flowActionName", "cmu_ind_list");
		
		params.put("dse_sessionId", AppSession.getInstance().getSessionId());
		
		LogUtils.log(params);
		
		int requestId = 39321;
		String url = "https://www.labor-app.example/ehomeApp/app_ncmu.flowc";
		request(requestId, url, params);
	}
	
	@Override
	public void execute() {
		

		try {
			// A blank or missing cache falls back to the server. A read error is only logged, and
			// nothing is fetched.
			String response = DisplayUtils.readCache("CMU_LIST");
			if(StringUtils.isBlank(response)) {
				fetchFromServer();
			} else {
				// Cached data goes through the same path as a network reply, with the same request
				// id.
				onSuccess(response, 39321);
			}
		} catch(Exception e) {
			LogUtils.log(e);
		}
	}
	
	@Override
	protected void onSuccess(String response, int requestId) {

		try {
			// Writes only when no cache exists. A cached reply fed back through here is therefore
			// not rewritten, and a server reply is stored only if nothing was cached.
			if(!DisplayUtils.hasCache("CMU_LIST")) {
				DisplayUtils.writeCache("CMU_LIST", response);
			}
		} catch(Exception e) {
			LogUtils.log(e);
		}
		
		List<FavCmuBean> list = new ArrayList<FavCmuBean>();
		
		try {
			// The reply must be a top-level JSON array; anything else throws JSONException, which
			// is handled below.
			JSONArray cmuList = new JSONArray(response);
			for(int i = 0; i < cmuList.length(); i++) {
				JSONObject json = cmuList.getJSONObject(i);
				String cmuId = json.optString("cmuId");
				String cmuName = json.optString("cmuName");
				String cmuAddr = json.optString("cmuAddr");
				FavCmuBean bean = new FavCmuBean();
				bean.setCmuId(cmuId);
				bean.setCmuName(cmuName);
				bean.setAddress(cmuAddr);
				
				// optString returns an empty string rather than null for a missing key, so this
				// equals call cannot throw.
				if(cmuId.equals(Constants.estateId)) {
					bean.setIsCurrent(true);
				} else {
					bean.setIsCurrent(false);
				}
				list.add(bean);
			}
			
			// If the popup has been released, the parsed list is discarded; the cache write above
			// has already happened.
			if(viewRef.get() != null) {
				View popupView = viewRef.get();
				popupView.findViewById(R.id.loading_view).setVisibility(View.GONE);
				ListView ls = (ListView) popupView.findViewById(R.id.pop_select_estate_list);
				CmuAdapter adapter = new CmuAdapter(ls.getContext(), popupView, list);
				ls.setAdapter(adapter);
				// The adapter and the click listener share one list instance, so flag changes made
				// on click appear on the next adapter refresh.
				ls.setOnItemClickListener(new CmuItemClickListener(this, list));
				ls.setVisibility(View.VISIBLE);
			}
			
		} catch (JSONException e) {
			LogUtils.log(e);
			// The reply was cached before parsing, so without this removal a bad reply would be
			// served from cache on every later execute.
			DisplayUtils.removeCache("CMU_LIST");
		}
	}

	


}
