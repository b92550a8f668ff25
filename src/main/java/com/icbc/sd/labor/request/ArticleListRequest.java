package com.icbc.sd.labor.request;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.beans.ArticalEntry;
import com.icbc.sd.labor.event.ArticlePageEvent;
import com.icbc.sd.labor.parser.ArticleParser;
import com.icbc.sd.labor.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 广场图文列表，按页请求（页码从 1 开始，每页 PAGE_SIZE 条）。
 * 结果以 ArticlePageEvent 发出：13825 为成功，13826 为失败。
 */
public class ArticleListRequest extends BaseRequest {
	public static final int PAGE_SIZE = 10;
	private int page;

	public ArticleListRequest(int page) {
		this.page = page;
	}

	@Override
	public void execute() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "articlemgt.flowc");
		params.put("flowActionName", "article_list_op");
		params.put("begnum", String.valueOf((page - 1) * PAGE_SIZE + 1));
		params.put("fetchnum", String.valueOf(PAGE_SIZE));
		LogUtils.log(params);
		request(13825, "https://ehome.example/portal/ehomeApp/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet", params);
	}

	@Override
	protected void onSuccess(String response, int requestId) {
		List<ArticalEntry> articles = new ArticleParser().parse(response);
		if (articles == null) {
			EventBus.getDefault().post(new ArticlePageEvent(13826));
		} else {
			EventBus.getDefault().post(new ArticlePageEvent(13825, page, articles));
		}
	}

	@Override
	protected void onFailure(VolleyError error, int requestId) {
		EventBus.getDefault().post(new ArticlePageEvent(13826));
	}
}
