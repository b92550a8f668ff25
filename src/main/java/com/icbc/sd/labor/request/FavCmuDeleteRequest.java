/*
 * Removes a community from the user's favourites. execute posts a focus action with flag 0 for the
 * bean at the given adapter position. On retcode "0", onSuccess drops that row from the adapter,
 * selects the first row if the removed one was current, refreshes the list and deletes the same
 * index from the cached CMU_LIST array. Every failure path only refreshes the adapter and logs.
 */
package com.icbc.sd.labor.request;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.adapter.CmuAdapter;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.beans.FavCmuBean;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavCmuDeleteRequest extends BaseRequest {

	private FavCmuBean favCmu;
	private CmuAdapter adapter;
	private int position;
	
	public FavCmuDeleteRequest(CmuAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
		// Captured at construction, so bean and position describe the row as it was when the
		// delete began.
		this.favCmu = (FavCmuBean) adapter.getItem(position);
	}
	
	/**
	 * Removes by position, not by cmuId, so it relies on the cached array having the adapter's
	 * order. Any read, parse or write error leaves the cache as it was.
	 */
	private void updateCache() {
		try {
			String response = DisplayUtils.readCache("CMU_LIST");
			
			JSONArray ja = removeItem(new JSONArray(response), position);
			
			DisplayUtils.writeCache("CMU_LIST", ja.toString());
		} catch(Exception e) {
			LogUtils.log(e);
		}
	}
	
	/**
	 * Builds a new array with every element except index position; for example, [a,b,c] with
	 * position 1 gives [a,c]. A negative position gives an empty array, and a position equal to
	 * the length copies every element. Elements that are not JSON objects are logged and skipped.
	 */
	public JSONArray removeItem(JSONArray ja, int position) {
		JSONArray result = new JSONArray();
		
		if(position < 0 || position > ja.length()) {
			return result;
		}
		
		for(int i = 0; i < position; i++) {
			try {
				result.put(ja.getJSONObject(i));
			} catch(JSONException e) {
				LogUtils.log(e);
			}
		}
		for(int i = position + 1; i < ja.length(); i++) {
			try {
				result.put(ja.getJSONObject(i));
			} catch(JSONException e) {
				LogUtils.log(e);
			}
		}
		
		return result;
	}
	
	@Override
	public void execute() {

		HashMap<String, String> params = new HashMap<>();
		params.put("flag", "0");
		// BaseRequest.request also puts respType, so this entry is overwritten with the same
		// value.
		params.put("respType", "json");
		params.put("cmuId", favCmu.getCmuId());
		params.put("flowActionName", "focus");
		
		params.put("dse_sessionId", AppSession.getInstance().getSessionId());
		
		LogUtils.log(params);
		
		int requestId = 39321;
		String url = "https://www.labor-app.example/ehomeApp/app_ncmu.flowc";
		request(requestId, url, params);
	}

	@Override
	protected void onFailure(VolleyError error, int requestId) {
		adapter.refresh();
		
		LogUtils.log("删除失败");
	}

	@Override
	protected void onSuccess(String response, int requestId) {
		LogUtils.log(response);
		try {
			JSONObject json = new JSONObject(response);
			String retcode = json.optString("retcode");
			
			if("0".equals(retcode)) {
				
				// The row is removed before selectItem(0), so index 0 refers to the new first row.
				this.adapter.removeItem(position);
				// 如果删除的是当前选中的小区，则选中第一个
				if(favCmu.isCurrent() && adapter.getCount() > 0) {
					adapter.selectItem(0);
				}
				adapter.refresh();
				
				// The cache changes only after the server confirms the delete.
				updateCache();
				
			} else {
				
				adapter.refresh();
				
				LogUtils.log("删除失败");
			}
			
		} catch (JSONException e) {

			LogUtils.log(e);
			
			LogUtils.log("删除失败");
			adapter.refresh();
		}
		
	}

	

}
