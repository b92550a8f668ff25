/*
 * Loads recommended articles from the portal servlet as soon as the view is built and lists them
 * under a fixed header row. onCreateView inflates the layout, adds the header, then posts the
 * request. The response is parsed into articles and bound through a new adapter. A parse that
 * yields null, or a failed request, hides the list and shows the tips view instead. Because of the
 * header, every tap position is one ahead of its index in articles.
 */
package com.icbc.sd.labor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.ArticleListAdapter;
import com.icbc.sd.labor.base.BaseFragment;
import com.icbc.sd.labor.beans.ArticalEntry;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.menu.ArticlePresentActivity;
import com.icbc.sd.labor.parser.ArticleParser;
import com.icbc.sd.labor.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

public class ArticleRecommendFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View rootView;
    /**
     * Null until the first response is parsed; each response replaces it with a new list, which a
     * new adapter then wraps.
     */
    private List<ArticalEntry> articles;
    /**
     * Set only in initListView, so updateHeaderText works only after onCreateView has run.
     */
    private View headerView;

    private void requestArticles() {

        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("action", "article_recom.flowc");
        hm.put("cmuId", Constants.cmuId);
        hm.put("flowActionName", "article_recommend");
        LogUtils.log(hm);
        // Request code 0 is never checked in the response handlers, because this is the only
        // request the fragment sends.
        doAsyncPostRequest(0, "https://www.labor-portal.example/portal/ehomeApp/servlet/com.icbc.cte.cs.servlet"
                + ".WithoutSessionReqServlet", hm);
    }

    private void initListView() {
        if (rootView != null) {
            ListView listView = (ListView) rootView.findViewById(R.id.fragment_article_recomend_list);
            listView.setOnItemClickListener(this);
            // The header is added here, before bindArticleAdapter sets any adapter, which older
            // ListView versions require.
            headerView = getActivity().getLayoutInflater().inflate(R.layout.header_layout_article_recomend, null);
            listView.addHeaderView(headerView);
        }
    }

    private void bindArticleAdapter() {
        if (rootView != null) {
            ListView listView = (ListView) rootView.findViewById(R.id.fragment_article_recomend_list);
            // A fresh adapter is created on every response, so the list always shows the latest
            // parsed articles.
            ArticleListAdapter adapter = new ArticleListAdapter(thisActivity, articles);
            listView.setAdapter(adapter);
        }
    }

    /**
     * A failed request gets the same fallback as a null parse: the list is hidden and the tips
     * view is shown.
     */
    @Override protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
        if (rootView != null) {
            rootView.findViewById(R.id.fragment_article_recomend_list).setVisibility(View.GONE);
            rootView.findViewById(R.id.fragment_article_recomend_tips).setVisibility(View.VISIBLE);
        }
    }

    @Override protected void onAsyncRequestResponse(String response, int requestCode) {
        LogUtils.log(response);
        articles = new ArticleParser().parse(response);

        // Only a null result from the parser counts as failure; an empty list still binds and
        // shows just the header.
        if (articles == null) {
            rootView.findViewById(R.id.fragment_article_recomend_list).setVisibility(View.GONE);
            rootView.findViewById(R.id.fragment_article_recomend_tips).setVisibility(View.VISIBLE);
        } else {
            bindArticleAdapter();
        }

    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_article_recomend, container, false);
        initListView();
        requestArticles();
        return rootView;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row and opens nothing. Tapping the first article gives position
        // 1, which maps to articles.get(0).
        if (position >= 1) {

            ArticalEntry entry = articles.get(position - 1);
            Intent it = new Intent(thisActivity, ArticlePresentActivity.class);
            it.putExtra("user", "");
            it.putExtra("id", entry.getId());
            it.putExtra("title", entry.getTitle());
            it.putExtra("PRESENT_FROM_NET", true);
            it.putExtra("icon", entry.getAuthorIco());
            it.putExtra("date", entry.getDateTime());
            it.putExtra("count", entry.getViewTimes());
            it.putExtra("coverImageMd5", entry.getCoverImage());

            startActivity(it);
        }
    }

    /**
     * isDown true shows the prompt to drag up and return to the current story; false shows the
     * prompt to keep dragging for related recommendations.
     */
    public void updateHeaderText(boolean isDown) {
        TextView textView = (TextView) headerView.findViewById(R.id.header_article_recomend_text);
        if (isDown) {
            textView.setText("向上拖动，返回当前故事");
        } else {
            textView.setText("继续拖动，查看相关推荐");
        }
    }
}
