/*
 * Loads the notice list. execute first replays any cached reply under CMU_NOTICE_DATA through
 * onSuccess, then always fetches fresh data with fetchNotices. Each reply, cached or fresh, is
 * written back to the cache and parsed by NoticeListParser. A network failure instead posts a
 * CmuStatusEvent on the default EventBus.
 */
package com.icbc.sd.labor.request;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.application.ICBCSDApplication;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.event.CmuStatusEvent;
import com.icbc.sd.labor.beans.RequestBean;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.parser.NoticeListParser;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 获取公告列表
 *
 */
public class CmuNoticeRequest extends BaseRequest {

	/**
	 * Start offset, sent as begnum. It defaults to 1, but the only constructor overwrites it.
	 */
	private int beginIndex = 1;
	
	public CmuNoticeRequest(int beginIndex) {
		this.beginIndex = beginIndex;
	}
	
	@Override
	public void execute() {
		
		try {
			String cachedResponse = DisplayUtils.readCache("CMU_NOTICE_DATA");
			if(StringUtils.isNotBlank(cachedResponse)) {
				onSuccess(cachedResponse, 39321);
			}
		} catch (Exception e) {
			LogUtils.log(e);
		} finally {
			// Placed in finally, so the server fetch runs even when reading or replaying the cache
			// throws.
			fetchNotices();
		}
	}

	@Override
	protected void onFailure(VolleyError error, int requestId) {
		
		EventBus.getDefault().post(new CmuStatusEvent(2));
	}

	@Override
	protected void onSuccess(String response, int requestId) {
		
		// 缓存返回数据
		try {
			// Replaying the cache writes back the same value; a fresh reply replaces it.
			DisplayUtils.writeCache("CMU_NOTICE_DATA", response);
		} catch (Exception e) {
			LogUtils.log(e);
		}

		NoticeListParser parser = new NoticeListParser();
		parser.parse(response);
	}

	
	public void fetchNotices() {
		HashMap<String, String> params = new HashMap<>();
		params.put("begnum", ""+beginIndex);
		// A very large fetch count, so one call asks for the whole list from begnum onward.
		params.put("fetchnum", "99999");
		params.put("plainRequest", "1");
		params.put("cmuId", Constants.estateId);
		params.put("flowActionName", "app_notice_list_v2");

		// When the user is not logged in, no dse_sessionId is sent and the list is requested
		// without a session.
		if(AppSession.getInstance().isLoggedIn()) { // 如果已经登录，则带上session
			/**
			 * session为空时先发起自动登录
			 */
			if(StringUtils.isBlank(AppSession.getInstance().getSessionId())) {
				LogUtils.log(CmuNoticeRequest.class.getSimpleName() + "--> need session ,wait ...");
				RequestBean bean = new RequestBean();
				bean.setClazz(CmuNoticeRequest.class);
				bean.setType(-2);
				// Hands AutoLogin a RequestBean naming this class, with type -2.
				new AutoLogin(ICBCSDApplication.getInstance(), bean).execute();
			} 
			
			params.put("dse_sessionId", AppSession.getInstance().getSessionId());
		}
		
		
		LogUtils.log(params);
		
		int requestId = 39321;
		String url = "https://www.labor-app.example/ehomeApp/cmuError/app_notice.flowc";
		this.request(requestId, url, params);
		
	}


	
}
