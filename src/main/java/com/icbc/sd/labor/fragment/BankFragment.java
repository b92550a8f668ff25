/*
 * Drives the bank screen: an ad carousel, a list of activities, a grid of products and a list of
 * banks. refreshAll posts the ad request (code 20743), replays cached bank JSON at once through
 * the normal response path, then requests fresh bank data (code 20744). onAsyncRequestResponse
 * routes each reply by request code: XML goes to parseAdvXml, JSON to parseBankJson. The three
 * bank lists are shared with the adapters built in initLists, and they are cleared and refilled in
 * place. A refresh runs when the view is created, on pull-to-refresh, and on each LoginEvent
 * received while the view exists.
 */
package com.icbc.sd.labor.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.androidquery.AQuery;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.ActivityBankAdapter;
import com.icbc.sd.labor.adapter.AdvPagerAdapter;
import com.icbc.sd.labor.adapter.BankAdapter;
import com.icbc.sd.labor.adapter.ProductGridAdapter;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseFragment;
import com.icbc.sd.labor.beans.AdvBean;
import com.icbc.sd.labor.beans.BankBean;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.event.LoginEvent;
import com.icbc.sd.labor.utils.AdvManager;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.RequestQueueManager;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.view.BankAdvViewPager;
import com.icbc.sd.labor.web.ICBCSDWebActivity;
import com.orhanobut.dialogplus.DialogPlus;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BankFragment extends BaseFragment
        implements
            View.OnClickListener,
            AdapterView.OnItemClickListener {

    /** 资讯 */
    private List<AdvBean> advList = new ArrayList<AdvBean>();
    /**
     * Holds the ad from the most recent <fr> element; each call to parseAdvImage overwrites it.
     */
    private AdvBean currentAdv;

    /** 活动 */
    private List<BankBean> actList = new ArrayList<BankBean>();

    /** 银行 */
    private List<BankBean> bankList = new ArrayList<BankBean>();

    /** 产品 */
    private List<BankBean> productList = new ArrayList<BankBean>();

    /**
     * Each constructor call overwrites this, so getInstance returns the most recently constructed
     * fragment.
     */
    private static BankFragment instance;
    /**
     * Built on rootView in onCreateView; used to find views by id when binding clicks and
     * signalling data changes.
     */
    private AQuery query;
    private View rootView;

    public BankFragment() {
        instance = this;
    }

    public static BankFragment getInstance() {
        LogUtils.log("BankFragment new instance");
        // When no instance exists, the new fragment's constructor stores itself in instance.
        return instance != null ? instance : new BankFragment();
    }

    /**
     * 银行数据展示
     */
    private void parseBankJson(String result) {
        try {
            // The raw response is cached before any parsing, so refreshAll replays this same text
            // next time even if its retcode is not "0".
            DisplayUtils.writeCache("BANK_DATA", result);
        } catch (Exception e) {
            LogUtils.log(e);
        }

        try {
            // The lists are cleared in place, not replaced, because the adapters created in
            // initLists hold these same list objects.
            bankList.clear();
            productList.clear();
            actList.clear();
            // The refresh indicator is stopped before parsing, so it ends whether parsing succeeds
            // or throws.
            refreshLayout.refreshComplete();
            BankBean bean = null;
            JSONObject json = new JSONObject(result);
            // Only retcode "0" fills the lists. Any other code leaves all three empty, and the
            // views are still told in finally.
            if ("0".equals(json.getString("retcode"))) {
                JSONArray array = json.getJSONArray("datalist");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    bean = new BankBean();
                    bean.setType(obj.optString("msgType"));
                    bean.setTitle(obj.optString("title"));
                    bean.setImgUrl(obj.optString("imgUrl"));
                    bean.setPubTime(obj.optString("pubTime"));
                    bean.setUrl(obj.optString("url"));
                    bean.setAuthor(obj.optString("author"));
                    bean.setPhone(obj.optString("phone"));
                    // msgType "1" goes to activities, "2" to products and "3" to banks; any other
                    // type is dropped. For example, an item with msgType "2" ends up in the
                    // product grid.
                    if ("1".equals(bean.getType())) {
                        actList.add(bean);
                    } else if ("2".equals(bean.getType())) {
                        productList.add(bean);
                    } else if ("3".equals(bean.getType())) {
                        bankList.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.log(e);
        } finally {
            // This runs even when parsing throws, so the views redraw from whatever the lists now
            // hold, which may be empty or partly filled.
            query.id(R.id.bank_fragment_list_acts).dataChanged();
            query.id(R.id.bank_fragment_list_banks).dataChanged();
            query.id(R.id.bank_fragment_scroll_products).dataChanged();
        }
    }

    /**
     * 遇到起始元素：<fr>时触发
     */
    private void parseAdvImage(XmlPullParser parser) {
        // A null result means no ad was read from this element, and nothing is downloaded.
        currentAdv = AdvManager.parseAdvWithoutOrder(parser);
        if (currentAdv != null) {
            // Images are stored as <ADV_ID>.jpg in the image directory; a download is queued only
            // when that file does not yet exist.
            String filePath = DisplayUtils.getImageDir()
                    + currentAdv.getADV_ID() + ".jpg";
            if (!new File(filePath).exists()) {
                String url = null;
                // Path type "0" is a path relative to the portal base and type "1" is a complete
                // URL. Any other type leaves url null and skips the download.
                if ("0".equals(currentAdv.getADV_PICPATH_TYPE())) {
                    url = "https://www.labor-portal.example/portal/ehomeApp" + currentAdv.getADV_PICPATH();
                } else if ("1".equals(currentAdv.getADV_PICPATH_TYPE())) {
                    url = currentAdv.getADV_PICPATH();
                }

                if (url != null) {
                    // With max width and height of 0, Volley decodes the image without scaling;
                    // RGB_565 uses fewer bytes per pixel than ARGB_8888.
                    RequestQueueManager.addRequest(new ImageRequest(url, new AdvImageListener(
                            34952, currentAdv), 0, 0, Bitmap.Config.RGB_565, new AdvImageErrorListener()));
                }
            }
        }
    }

    private void bindMoreButtons() {
        // Only the two "more" buttons are bound here; the dialog buttons are bound to onClick each
        // time onItemClick opens a dialog.
        query.id(R.id.bank_fragment_pdt_more).clicked(this);
        query.id(R.id.bank_fragment_act_more).clicked(this);
    }

    private void parseAdvXml(String result) {
        int evtType = -1;
        try {
            // The list is cleared first. If parsing throws, saveAdvList and the pager refresh
            // below are skipped, and the partly refilled list is not saved.
            advList.clear();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new InputStreamReader(new ByteArrayInputStream(result.getBytes()), "utf-8"));
            evtType = parser.getEventType();
            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    // An <ad> element becomes a carousel entry in advList; a <fr> element only
                    // triggers an image download and is not added to the list.
                    case XmlPullParser.START_TAG: // 开始元素事件
                        if ("ad".equals(parser.getName())) {// 判断起始元素
                            AdvBean adv = AdvManager.parseAdv(parser);
                            advList.add(adv);
                        } else if ("fr".equals(parser.getName())) {
                            parseAdvImage(parser);
                        }
                        break;
                }
                evtType = parser.next();
            }
            // The list is saved through AdvManager only after the whole document has parsed; the
            // pager's adapter is then notified.
            AdvManager.getInstance().saveAdvList(advList);
            ((BankAdvViewPager) rootView.findViewById(R.id.bank_common_adv_viewpager)).getAdapter()
                    .notifyDataSetChanged();
        } catch (XmlPullParserException e) {
            LogUtils.log(e);
        } catch (IOException e) {
            LogUtils.log(e);
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

    /**
     * Package-private and final so that BankRefreshHandler can call it on pull-to-refresh.
     */
    final void refreshAll() {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("action", "app_cmu.flowc");
        hm.put("flowActionName", "advs");
        // A null cmuId is replaced here, so the map never holds null for this key.
        hm.put("cmuid", Constants.cmuId == null ? "" : Constants.cmuId);
        doAsyncPostRequest(
                20743, "https://www.labor-portal.example/portal/ehomeApp/servlet/com.icbc.cte.cs.servlet"
                        + ".WithoutSessionReqServlet", hm);
        try {
            // The cached bank JSON goes through the same handler under code 20744, so the lists
            // fill before the network replies. The finally block still requests fresh data if
            // reading the cache throws.
            String result = DisplayUtils.readCache("BANK_DATA");
            if (StringUtils.isNotBlank(result)) {
                onAsyncRequestResponse(result, 20744);
            }
        } catch (Exception e) {
            LogUtils.log(e);
        } finally {
            requestBankData();
        }
    }

    /**
     * Prefixes a path from the bank data with the portal root. Unlike openNativeUrl, it passes
     * close as true.
     */
    private void openRelativeUrl(String url) {
        Intent it = new Intent(thisActivity, ICBCSDWebActivity.class);
        it.putExtra("url", "https://www.labor-portal.example/" + url);
        it.putExtra("close", true);
        it.putExtra("rename", true);
        it.putExtra("native", true);
        startActivity(it);
    }

    /** 请求银行联盟数据用于展示 */
    private void requestBankData() {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("action", "appbank.flowc");
        hm.put("flowActionName", "getBankData");
        // This request sends the current session id; the ad request in refreshAll does not.
        hm.put("dse_sessionId", AppSession.getInstance().getSessionId());
        hm.put("cmuId", Constants.cmuId == null ? "" : Constants.cmuId);
        doAsyncPostRequest(20744, "https://www.labor-portal.example/portal/ehomeApp/servlet/com.icbc.cte.cs.servlet"
                + ".WithoutSessionReqServlet", hm);
    }

    private void openNativeUrl(String url) {
        Intent it = new Intent(thisActivity, ICBCSDWebActivity.class);
        it.putExtra("url", url);
        it.putExtra("close", false);
        it.putExtra("rename", true);
        it.putExtra("native", true);
        startActivity(it);
    }

    /**
     * Created in initRefreshLayout. Both response paths call refreshComplete on it, so it must
     * exist before refreshAll runs.
     */
    private PtrClassicFrameLayout refreshLayout;

    private void initRefreshLayout() {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
        // Horizontal drags are not taken as pulls, so swiping the ad pager does not start a
        // refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new BankRefreshHandler(this));
    }

    private void initAdvPager() {
        BankAdvViewPager bankAdvViewPager = (BankAdvViewPager) rootView.findViewById(R.id.bank_common_adv_viewpager);
        bankAdvViewPager.setAdapter(new AdvPagerAdapter(thisActivity, bankAdvViewPager));
        CircleIndicator indicator = (CircleIndicator) rootView.findViewById(R.id.bank_common_adv_viewpager_indicator);
        // The indicator follows the pager, so its dots track the carousel pages.
        indicator.setViewPager(bankAdvViewPager);
    }

    /**
     * Each adapter receives the list object itself, which is why parseBankJson clears and refills
     * the lists in place.
     */
    private void initLists() {
        // 活动的adapter
        ListView actLv = (ListView) rootView.findViewById(R.id.bank_fragment_list_acts);
        ActivityBankAdapter actAdapter = new ActivityBankAdapter(thisActivity, actList);
        actLv.setOnItemClickListener(this);
        actLv.setAdapter(actAdapter);

        // 产品展示的adapter
        GridView pdtGv = (GridView) rootView.findViewById(R.id.bank_fragment_scroll_products);
        ProductGridAdapter pdtGvAdapter = new ProductGridAdapter(thisActivity, productList);
        pdtGv.setOnItemClickListener(this);
        pdtGv.setAdapter(pdtGvAdapter);

        // 银行列表的adapter
        ListView bankLv = (ListView) rootView.findViewById(R.id.bank_fragment_list_banks);
        BankAdapter bankAdapter = new BankAdapter(thisActivity, bankList);
        bankLv.setAdapter(bankAdapter);
        bankLv.setOnItemClickListener(this);
    }

    @Override
    protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
        // Either request failing stops the refresh indicator; the lists keep their previous
        // contents.
        refreshLayout.refreshComplete();
    }

    @Override
    protected void onAsyncRequestResponse(String result, int requestCode) {
        // 20744 carries bank JSON and 20743 carries ad XML; any other code is ignored.
        switch (requestCode) {
            case 20744:
                parseBankJson(result);
                break;
            case 20743:
                parseAdvXml(result);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> hm = new HashMap<String, String>();
        // The community id is appended as a query parameter to both "more" page URLs.
        hm.put("cmuId", Constants.cmuId);
        switch (v.getId()) {
            case R.id.footer_close_button:
                DialogUtils.dismissDialog();
                break;
            case R.id.footer_confirm_button:
                // The button's tag holds the raw phone number stored in onItemClick; ACTION_CALL
                // places the call directly instead of opening the dialer.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + v.getTag())));
                DialogUtils.dismissDialog();
                break;
            case R.id.bank_fragment_pdt_more:
                LogUtils.log(DisplayUtils.appendParams("https://www.labor-portal.example/portal/ehomeApp/appBank/" +
                        "productList.jsp", hm));
                openNativeUrl(DisplayUtils.appendParams("https://www.labor-portal.example/portal/ehomeApp/appBank/" +
                        "productList.jsp", hm));
                break;
            case R.id.bank_fragment_act_more:
                LogUtils.log(DisplayUtils.appendParams("https://www.labor-portal.example/portal/ehomeApp/appBank/" +
                        "productList.jsp", hm));
                openNativeUrl(DisplayUtils.appendParams("https://www.labor-portal.example/portal/ehomeApp/appBank/" +
                        "activityList.jsp", hm));
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.log(this.tag + " on create view");
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_bank, container, false);

        query = new AQuery(rootView);
        // Registered here and unregistered in onDestroyView, so LoginEvents arrive only while the
        // view exists.
        EventBus.getDefault().register(this);

        // Order matters: query must exist before bindMoreButtons, and refreshLayout and the list
        // adapters must exist before refreshAll, because the cache replay parses synchronously and
        // touches them.
        bindMoreButtons();
        initRefreshLayout();
        initAdvPager();
        initLists();
        
        // Called last because the cache replay parses synchronously and touches the refresh
        // layout, adapters and pager set up above.
        refreshAll();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * EventBus delivers this on the main thread; a login reloads both ads and bank data under the
     * new session.
     */
    public void onEventMainThread(LoginEvent event) {
        refreshAll();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.bank_fragment_scroll_products:
                // The position is bounds-checked against the list, and entries whose type is "-1"
                // are not opened.
                if (position >= 0 && position < productList.size()
                        && !"-1".equals(productList.get(position).getType())) {
                    openRelativeUrl(productList.get(position).getUrl());
                }
                break;
            case R.id.bank_fragment_list_acts:
                if (position >= 0 && position < actList.size()
                        && !"-1".equals(actList.get(position).getType())) {
                    openRelativeUrl(actList.get(position).getUrl());
                }
                break;
            case R.id.bank_fragment_list_banks:
                if (position >= 0 && position < bankList.size()
                        && !"-1".equals(bankList.get(position).getType())) {

                    // The dialog shows the formatted number, while the raw number goes on the
                    // confirm button's tag for onClick to dial.
                    String phone = StringUtils.formatPhoneNumber(bankList.get(position).getPhone());
                    DialogPlus dialog = DialogUtils.showDialContentDialog(thisActivity, phone);
                    // Both dialog buttons route to this fragment's onClick, which dismisses the
                    // dialog through DialogUtils.
                    dialog
                            .findViewById(R.id.footer_confirm_button)
                            .setOnClickListener(this);
                    dialog
                            .findViewById(R.id.footer_close_button)
                            .setOnClickListener(this);

                    dialog.findViewById(R.id.footer_confirm_button).setTag(bankList.get(position).getPhone());
                    dialog.show();
                }
                break;
        }
    }
}
