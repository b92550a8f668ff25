/*
 * Shows the labor shop home screen as a pull-to-refresh ListView. Its header holds six menu slots,
 * two text promotions, four promotion shops and a location button, with a search bar and cart
 * outside it; goods load page by page below. onCreateView inflates both views, wires listeners and
 * paging, registers with EventBus and starts a LaborShopRequest on shopEntry. A LaborShopEvent
 * fills the header from shopEntry, a LocationEvent refreshes the address text and reloads, and
 * goods pages are parsed in onAsyncRequestResponse, which appends to shopEntry's goods list.
 * Clicks open ICBCSDWebActivity with paths prefixed by the server base address.
 */
package com.icbc.sd.labors.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.ShopGoodsAdapter;
import com.icbc.sd.labor.base.BaseFragment;
import com.icbc.sd.labor.beans.LaborShopEntry;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.event.LaborShopEvent;
import com.icbc.sd.labor.event.LocationEvent;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.request.LaborShopRequest;
import com.icbc.sd.labor.request.LocationTracker;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.ImageResourceMap;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.web.ICBCSDWebActivity;
import com.paginate.Paginate;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LaborShopFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    boolean reachedEnd = false;
    /**
     * Set by GoodsLoadMoreListener when a page is requested and cleared by both async callbacks.
     * Paginate reads it through that listener before asking for another page.
     */
    boolean isLoading = false;
    /**
     * Holds the most recently constructed fragment until its view is destroyed.
     */
    private static LaborShopFragment instance;
    private View mainView;
    private View headerView;
    private AQuery query;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Parallel slot tables: index i of menuIconIds, menuTitleIds and menuLayoutIds names the icon,
     * title and clickable layout of menu slot i. The same i is the index into shopEntry.getMenus()
     * when that slot is clicked.
     */
    private int[] menuIconIds = {R.id.labor_shop_menu_icon_1, R.id.labor_shop_menu_icon_2, R.id.labor_shop_menu_icon_3,
            R.id.labor_shop_menu_icon_4, R.id.labor_shop_menu_icon_5, R.id.labor_shop_menu_icon_6};
    private int[] menuTitleIds = {R.id.labor_shop_menu_title_1, R.id.labor_shop_menu_title_2, R.id.labor_shop_menu_title_3,
            R.id.labor_shop_menu_title_4, R.id.labor_shop_menu_title_5, R.id.labor_shop_menu_title_6};
    private int[] menuLayoutIds = {R.id.labor_shop_menu_layout_1, R.id.labor_shop_menu_layout_2, R.id.labor_shop_menu_layout_3,
            R.id.labor_shop_menu_layout_4, R.id.labor_shop_menu_layout_5, R.id.labor_shop_menu_layout_6};
    /**
     * Package-private so GoodsLoadMoreListener and PullRefreshHandler can read the goods count and
     * totalNum and pass it to LaborShopRequest. It lives as long as the fragment, so every reload
     * fills the same object.
     */
    LaborShopEntry shopEntry = new LaborShopEntry();
    private ShopGoodsAdapter goodsAdapter;

    public LaborShopFragment() {
        instance = this;
    }

    /**
     * Returns the live fragment if one is stored. Otherwise the new fragment's constructor stores
     * itself in instance, so a second call returns that same object until its view is destroyed.
     */
    public static LaborShopFragment getInstance() {
        if (instance != null) return instance;
        return new LaborShopFragment();
    }

    /**
     * The argument is sent as begnum with a fixed fetchnum of 15. GoodsLoadMoreListener passes the
     * loaded count plus one, so with 30 goods loaded the request carries begnum 31. Both async
     * callbacks below ignore the request code, so 0 is only a label here.
     */
    void loadGoodsPage(int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fetchnum", "15");
        params.put("begnum", page + "");
        params.put("action", "labor_shop.flowc");
        params.put("unId", Constants.unId);
        params.put("flowActionName", "labor_shop_main_goods");
        params.put("latitude", StringUtils.getLatitude());
        params.put("longtitude", StringUtils.getLongitude());
        LogUtils.log(params);
        doAsyncPostRequest(0, "https://www.bank.example/portal/app/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet", params);
    }

    /**
     * cateStyle picks how cateImg becomes an image source: a resource id looked up in
     * ImageResourceMap, a URL built by DisplayUtils.getImageUrl, the string itself, or the string
     * appended to the server base address. Any other or null style leaves the ImageView unchanged.
     */
    private void loadMenuIcon(ImageView menuIcon, String cateImg, String cateStyle) {
        if ("90004".equals(cateStyle)) {
            Integer rid = ImageResourceMap.resourceIds.get(cateImg);
            Glide.with(this).load(rid).priority(Priority.IMMEDIATE).into(menuIcon);
        } else if ("90001".equals(cateStyle)) {
            String url = DisplayUtils.getImageUrl(cateImg);
            Glide.with(this).load(url).priority(Priority.IMMEDIATE).into(menuIcon);
        } else if ("90002".equals(cateStyle)) {
            Glide.with(this).load(cateImg).priority(Priority.IMMEDIATE).into(menuIcon);
        } else if ("90003".equals(cateStyle)) {
            Glide.with(this).load("https://www.bank.example" + cateImg).priority(Priority.IMMEDIATE).into(menuIcon);
        }
    }

    /**
     * Fills the two text promotion slots in list order. With one promotion the second slot keeps
     * its previous text, and a null list changes nothing.
     */
    private void bindPromotions(List<LaborShopEntry.PromotionEntry> promotions) {
        if (promotions != null) {
            if (promotions.size() > 0) {
                LaborShopEntry.PromotionEntry p1 = promotions.get(0);
                ((TextView) headerView.findViewById(R.id.item_labor_shop_recommend_title)).setText(p1.getName());
                ((TextView) headerView.findViewById(R.id.item_labor_shop_recommend_tips)).setText(p1.getTip());
            }
            if (promotions.size() > 1) {
                LaborShopEntry.PromotionEntry p2 = promotions.get(1);
                ((TextView) headerView.findViewById(R.id.item_labor_shop_recommend_title2)).setText(p2.getName());
                ((TextView) headerView.findViewById(R.id.item_labor_shop_recommend_tips2)).setText(p2.getTip());
            }
        }
    }

    /**
     * Needs mainView, headerView and query to be set, so onCreateView calls it only after
     * inflating and creating the AQuery. All menu layouts share one ButtonTouchListener and send
     * their clicks to onClick.
     */
    private void bindListeners() {
        if (mainView == null) return;
        if (headerView == null) return;
        ButtonTouchListener touchListener = new ButtonTouchListener();
        for (int i = 0; i < menuLayoutIds.length; i++) {
            headerView.findViewById(menuLayoutIds[i]).setOnClickListener(this);
            headerView.findViewById(menuLayoutIds[i]).setOnTouchListener(touchListener);
        }
        mainView.findViewById(R.id.fragment_labor_shop_cart).setOnTouchListener(touchListener);
        query.id(R.id.fragment_labor_shop_cart).clicked(this);
        query.id(R.id.fragment_labor_search_bar).clicked(this);
        headerView.findViewById(R.id.labor_shop_main_tip1).setOnClickListener(this);
        headerView.findViewById(R.id.fragment_labor_shop_recom_btn).setOnClickListener(this);
    }

    /**
     * Indices 0 and 1 match the two slots filled by bindPromotions. A missing list or an index
     * past its end does nothing, and the stored URL is treated as a path on the server.
     */
    private void openPromotion(int index) {
        if (shopEntry == null || shopEntry.getPromotionList() == null) return;
        if (shopEntry.getPromotionList().size() <= index) return;
        LaborShopEntry.PromotionEntry pe = shopEntry.getPromotionList().get(index);
        Intent intent = new Intent(thisActivity, ICBCSDWebActivity.class);
        intent.putExtra("url", "https://www.bank.example" + pe.getUrl());
        intent.putExtra("title", pe.getName());
        intent.putExtra("native", true);
        startActivity(intent);
    }

    /**
     * Fills up to four shop slots in the order left, right, left2, right2, matching indices 0 to 3
     * passed to openPromotionShop in onClick. Extra shops are ignored, and missing ones leave
     * their slots unchanged.
     */
    private void bindPromotionShops(List<LaborShopEntry.PromotionShopEntry> promotionShops) {
        if (promotionShops != null) {
            if (promotionShops.size() > 0) {
                LaborShopEntry.PromotionShopEntry ps1 = promotionShops.get(0);
                ((TextView) headerView.findViewById(R.id.item_labor_shop_recommend_title_left)).setText(ps1.getShopName());
                ImageView left = (ImageView) headerView.findViewById(R.id.item_labor_shop_recommend_img_left);
                String url = DisplayUtils.getImageUrl(ps1.getIcon());
                Glide.with(this).load(url).into(left);
            }
            if (promotionShops.size() > 1) {
                LaborShopEntry.PromotionShopEntry ps2 = promotionShops.get(1);
                ((TextView) headerView.findViewById(R.id.item_labor_shop_recommend_title_right)).setText(ps2.getShopName());
                ImageView right = (ImageView) headerView.findViewById(R.id.item_labor_shop_recommend_img_right);
                String url = DisplayUtils.getImageUrl(ps2.getIcon());
                Glide.with(this).load(url).into(right);
            }
            if (promotionShops.size() > 2) {
                LaborShopEntry.PromotionShopEntry ps3 = promotionShops.get(2);
                ((TextView) headerView.findViewById(R.id.item_labor_shop_recommend_title_left2)).setText(ps3.getShopName());
                ImageView left2 = (ImageView) headerView.findViewById(R.id.item_labor_shop_recommend_img_left2);
                String url = DisplayUtils.getImageUrl(ps3.getIcon());
                Glide.with(this).load(url).into(left2);
            }
            if (promotionShops.size() > 3) {
                LaborShopEntry.PromotionShopEntry ps4 = promotionShops.get(3);
                ((TextView) headerView.findViewById(R.id.item_labor_shop_recommend_title_right2)).setText(ps4.getShopName());
                ImageView right2 = (ImageView) headerView.findViewById(R.id.item_labor_shop_recommend_img_right2);
                String url = DisplayUtils.getImageUrl(ps4.getIcon());
                Glide.with(this).load(url).into(right2);
            }
        }
    }

    private void initLocateButton() {
        Drawable drawable = getResources().getDrawable(R.drawable.labor_shop_locate_icon);
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized here to
        // 15 by 18 dp converted to pixels.
        drawable.setBounds(0, 0, DisplayUtils.dip2px(15.0F), DisplayUtils.dip2px(18.0F));
        TextView button = (TextView) headerView.findViewById(R.id.fragment_labor_shop_recom_btn);
        button.setCompoundDrawables(null, null, drawable, null);
        // Placeholder text is shown until an address has been stored in Constants.address.
        if (StringUtils.isBlank(Constants.address))
            button.setText("定位中");
        else
            button.setText(Constants.address);
    }

    /**
     * Uses the same checks as openPromotion, against the shop list that bindPromotionShops
     * displays.
     */
    private void openPromotionShop(int index) {
        if (shopEntry == null || shopEntry.getPromotionShopList() == null) return;
        if (shopEntry.getPromotionShopList().size() <= index) return;
        LaborShopEntry.PromotionShopEntry pe = shopEntry.getPromotionShopList().get(index);
        Intent intent = new Intent(thisActivity, ICBCSDWebActivity.class);
        intent.putExtra("url", "https://www.bank.example" + pe.getUrl());
        intent.putExtra("title", pe.getShopName());
        intent.putExtra("native", true);
        startActivity(intent);
    }

    private void initRefreshLayout() {
        refreshLayout = (PtrClassicFrameLayout) mainView.findViewById(R.id.refresh_layout);
        // Horizontal drags are ignored so that sideways gestures in the content don't start a
        // refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PullRefreshHandler(this));
    }

    /**
     * Older Android versions reject addHeaderView after setAdapter, so onCreateView runs this
     * before initGoodsList.
     */
    private void addHeaderToList() {
        ListView list = (ListView) mainView.findViewById(R.id.fragment_shop_deal_goods_list);
        list.addHeaderView(headerView);
    }

    /**
     * All six slots are hidden first, then one slot per menu entry is filled and shown. With four
     * menus, slots 5 and 6 stay invisible and can't be clicked. A null or empty menu list returns
     * before hiding, so the slots stay as they were.
     */
    private void bindMenus() {
        if (headerView == null)
            return;
        List<LaborShopEntry.MenuEntry> menus = shopEntry.getMenus();
        if (menus == null || menus.size() == 0)
            return;
        for (int i = 0; i < menuLayoutIds.length; i++) {
            headerView.findViewById(menuLayoutIds[i]).setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < menus.size(); i++) {
            LaborShopEntry.MenuEntry menu = menus.get(i);
            String cateImg = menu.getCateImg();
            String cateStyle = menu.getCateStyle();
            String cateName = menu.getCateName();
            ((TextView) headerView.findViewById(menuTitleIds[i])).setText(cateName);
            loadMenuIcon((ImageView) headerView.findViewById(menuIconIds[i]), cateImg, cateStyle);
            headerView.findViewById(menuLayoutIds[i]).setVisibility(View.VISIBLE);
        }
    }

    private void initSearchBar() {
        Drawable drawable = getResources().getDrawable(R.drawable.labor_search_btn);
        // Bounds are required for setCompoundDrawables; the icon is a 15 dp square placed left of
        // the search text.
        drawable.setBounds(0, 0, DisplayUtils.dip2px(15.0F), DisplayUtils.dip2px(15.0F));
        ((TextView) mainView.findViewById(R.id.fragment_labor_search_bar)).setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Click targets are bound after data arrives, and the promotion and shop slots are then filled
     * from shopEntry.
     */
    private void bindHeader() {
        if (headerView == null)
            return;
        headerView.findViewById(R.id.labor_shop_main_rec_left_top).setOnClickListener(this);
        headerView.findViewById(R.id.labor_shop_main_rec_left_bottom).setOnClickListener(this);
        headerView.findViewById(R.id.item_labor_shop_recommend_img_layout_left).setOnClickListener(this);
        headerView.findViewById(R.id.item_labor_shop_recommend_img_layout_right).setOnClickListener(this);
        headerView.findViewById(R.id.item_labor_shop_recommend_img_layout_left2).setOnClickListener(this);
        headerView.findViewById(R.id.item_labor_shop_recommend_img_layout_right2).setOnClickListener(this);
        bindPromotions(shopEntry.getPromotionList());
        bindPromotionShops(shopEntry.getPromotionShopList());
    }

    /**
     * Requires mainView. Row clicks go to onItemClick, which offsets positions by the header added
     * in addHeaderToList.
     */
    private void initGoodsList() {
        if (mainView == null)
            return;
        ListView list = (ListView) mainView.findViewById(R.id.fragment_shop_deal_goods_list);
        goodsAdapter = new ShopGoodsAdapter(thisActivity, shopEntry.getGoodsList());
        list.setAdapter(goodsAdapter);
        list.setOnItemClickListener(this);
        // GoodsLoadMoreListener decides when to fetch and when everything is loaded.
        // GoodsLoadMoreFooterAdapter draws the footer.
        Paginate.with(list, new GoodsLoadMoreListener(this)).addLoadingListItem(true).setLoadingTriggerThreshold(0)
                .setLoadingListItemCreator(new GoodsLoadMoreFooterAdapter(this)).build();
    }

    /**
     * Returns without action when there is no recommendation URL. Absolute http or https URLs are
     * opened as given.
     */
    private void openHotRecommend() {
        if (shopEntry == null) return;
        String url = shopEntry.getRecommendUrl();
        if (StringUtils.isBlank(url))
            return;
        // relative paths are resolved against the server
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            url = "https://www.bank.example" + url;
        }
        Intent intent = new Intent(thisActivity, ICBCSDWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "热门推荐");
        intent.putExtra("native", true);
        startActivity(intent);
    }

    @Override
    protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
        LogUtils.log(error);
        // Only the flag is cleared and the list redrawn, so the goods count is unchanged and the
        // next load asks for the same begnum.
        isLoading = false;
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onAsyncRequestResponse(String response, int requestCode) {
        // Cleared before parsing so that a rejected or malformed response still lets paging
        // continue.
        isLoading = false;
        try {
            JSONObject topObject = new JSONObject(response);
            String retCode = topObject.optString("retCode");
            // A retCode other than "0" adds nothing, but the finally block still redraws the list.
            if (!"0".equals(retCode)) return;
            JSONArray objs = topObject.optJSONArray("goods");
            // A missing goods array leaves objs null and this call throws; the catch only logs it.
            int length = objs.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = objs.optJSONObject(i);
                // Null entries are skipped instead of ending the page early.
                if (obj == null)
                    continue;
                LaborShopEntry.ShopGoodEntry g = shopEntry.new ShopGoodEntry();
                g.setGoodsId(obj.optString("goodsId"));
                g.setGoodsName(obj.optString("goodsName"));
                g.setImage(obj.optString("goodsPics"));
                g.setGoodsPrice(obj.optString("priceForSell"));
                g.setOriginPrice(obj.optString("originalPrice"));
                g.setTotalSellQuantity(obj.optString("totalSellQuantity"));
                // Missing coordinates default to 0.0 and a missing distance to 0; missing text
                // fields take org.json's optString default.
                g.setLon(obj.optDouble("longitude", 0.0));
                g.setLat(obj.optDouble("latitude", 0.0));
                g.setRecommend(obj.optString("recommend"));
                g.setUrl(obj.optString("url"));
                g.setDistance(obj.optInt("distance"));
                // Goods are appended, never replaced, so each page lengthens the list whose size
                // sets the next begnum and hasLoadedAllItems.
                shopEntry.getGoodsList().add(g);
            }
        } catch (Exception e) {
            LogUtils.log(e);
        } finally {
            // Runs on every path, including the early return and exceptions, so the adapter is
            // notified of whatever was added.
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Menu slots are matched by id against menuLayoutIds, and slot i opens the URL of menu i.
        // The switch below lists none of these ids, so a menu click does nothing more after this
        // loop.
        for (int i = 0; i < menuLayoutIds.length; i++) {
            if (v.getId() == menuLayoutIds[i]) {
                Intent intent = new Intent(thisActivity, ICBCSDWebActivity.class);
                intent.putExtra("native", true);
                intent.putExtra("labor_shop", true);
                intent.putExtra("url", "https://www.bank.example" + shopEntry.getMenus().get(i).getUrl());
                startActivity(intent);
                break;
            }
        }
        switch (v.getId()) {
            case R.id.fragment_labor_shop_cart:
                NavigationHelper.openShoppingCart(thisActivity);
                break;
            case R.id.fragment_labor_search_bar:
                NavigationHelper.openActivity(thisActivity, LaborSearchActivity.class);
                break;
            case R.id.labor_shop_main_rec_left_top:
                openPromotion(0);
                break;
            case R.id.labor_shop_main_rec_left_bottom:
                openPromotion(1);
                break;
            case R.id.item_labor_shop_recommend_img_layout_left:
                openPromotionShop(0);
                break;
            case R.id.item_labor_shop_recommend_img_layout_right:
                openPromotionShop(1);
                break;
            case R.id.item_labor_shop_recommend_img_layout_left2:
                openPromotionShop(2);
                break;
            case R.id.item_labor_shop_recommend_img_layout_right2:
                openPromotionShop(3);
                break;
            case R.id.labor_shop_main_tip1:
                openHotRecommend();
                break;
            case R.id.fragment_labor_shop_recom_btn:
                // Starts a fresh location lookup. The button shows placeholder text until a
                // LocationEvent rewrites it.
                LocationTracker tracker = new LocationTracker(getActivity().getApplicationContext());
                tracker.execute();
                ((TextView) headerView.findViewById(R.id.fragment_labor_shop_recom_btn)).setText("定位中...");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to container, because the framework adds the returned view
        // itself.
        mainView = inflater.inflate(R.layout.fragment_labor_shop, container, false);
        headerView = inflater.inflate(R.layout.header_labor_shop_main, null);
        query = new AQuery(mainView);
        // query must exist before bindListeners, which uses it for the cart and search bar.
        bindListeners();
        initRefreshLayout();
        addHeaderToList();
        initLocateButton();
        initSearchBar();
        initGoodsList();
        // Registered after all views exist, because the event handlers use refreshLayout,
        // headerView and goodsAdapter. It also comes before the request starts, so an event that
        // follows the request finds this fragment subscribed.
        EventBus.getDefault().register(this);
        new LaborShopRequest(shopEntry).execute();
        return mainView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering keeps events away from detached views.
        EventBus.getDefault().unregister(this);
        // instance is cleared only if it still points here, so a newer fragment stays stored.
        if (instance == this) instance = null;
        super.onDestroyView();
    }

    public void onEventMainThread(LaborShopEvent event) {
        // EventBus calls this on the main thread. The refresh indicator is stopped whether or not
        // the load succeeded, so a failed pull doesn't leave it spinning.
        refreshLayout.refreshComplete();
        if (event.success) {
            // Only on success is the header rebuilt from shopEntry and the goods list redrawn.
            bindMenus();
            bindHeader();
            goodsAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(LocationEvent event) {
        TextView button = (TextView) headerView.findViewById(R.id.fragment_labor_shop_recom_btn);
        if (StringUtils.isBlank(Constants.address))
            button.setText("定位中...");
        else
            button.setText(Constants.address);
        // Starts the same shop reload that a pull-to-refresh does.
        new LaborShopRequest(shopEntry).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView reports header rows with a negative id, so only goods rows pass this check.
        if (id >= 0) {
            // position 0 is the list header
            LaborShopEntry.ShopGoodEntry entry = shopEntry.getGoodsList().get(position - 1);
            Intent intent = new Intent(thisActivity, ICBCSDWebActivity.class);
            intent.putExtra("url", "https://www.bank.example" + entry.getUrl());
            intent.putExtra("title", "商品详情");
            intent.putExtra("native", true);
            startActivity(intent);
        }
    }
}
