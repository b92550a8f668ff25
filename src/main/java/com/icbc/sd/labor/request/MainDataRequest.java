/*
 * Sends a request for the main_data flow action, tied to Constants.estateId, through the inherited
 * request(...) with a fixed request id and URL. The entry given to the constructor is filled in
 * place, so results reach callers only through that object and the LoadDoneEvent that follows.
 */
package com.icbc.sd.labor.request;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.beans.MainFragmentEntry;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.event.LoadDoneEvent;
import com.icbc.sd.labor.parser.MainFragmentEntryParser;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 社区首页数据，结果填入传入的 entry 后发出 LoadDoneEvent（失败时 code 为 -1）
 */
public class MainDataRequest extends BaseRequest {

	private MainFragmentEntry entry;

	public MainDataRequest(MainFragmentEntry entry) {
		this.entry = entry;
	}

	@Override
	public void execute() {
		HashMap<String, String> params = new HashMap<>();
		params.put("flowActionName", "main_data");
		params.put("cmuId", Constants.estateId);
		// A blank session id is left out, so the request then goes without dse_sessionId.
		if (StringUtils.isNotBlank(AppSession.getInstance().getSessionId())) {
			params.put("dse_sessionId", AppSession.getInstance().getSessionId());
		}

		LogUtils.log(params);

		int requestId = 39321;
		String url = "https://www.labor-app.example/ehomeApp/app_main.flowc";
		request(requestId, url, params);
	}

	@Override
	protected void onFailure(VolleyError error, int requestId) {
		// The entry is left as it was.
		EventBus.getDefault().post(new LoadDoneEvent(-1));
	}

	@Override
	protected void onSuccess(String response, int requestId) {
		// The event is posted only after parse returns, so the entry is already filled when code 0
		// arrives.
		new MainFragmentEntryParser().parse(entry, response);
		EventBus.getDefault().post(new LoadDoneEvent(0));
	}
}
