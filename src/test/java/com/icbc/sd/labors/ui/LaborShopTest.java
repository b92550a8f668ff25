/*
 * Tests of the shop tab inside LaborMainActivity. The first test waits for the shop reply to fill
 * LaborShopFragment.shopEntry. It then taps the menu, promotions, a tip, a goods row, the cart and
 * the search bar, and reads each queued Intent. The second test checks the locate button's
 * in-progress text, the coordinates it stores in Constants and the address it shows.
 */
package com.icbc.sd.labors.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.utils.DisplayUtils;

import org.junit.Test;

public class LaborShopTest extends LaborUiTestBase {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void shopShowsMenusPromotionsShopsAndGoodsAndOpensThem() throws Exception {
		LaborMainActivity a = start(LaborMainActivity.class);
		LaborShopFragment shop = LaborShopFragment.getInstance();
		View root = shop.getView();
		// Waits for both the parsed shopEntry and the drawn menu title, because the assertions
		// below read each of them.
		waitUntil(() -> shop.shopEntry.getMenus() != null && !text(root, R.id.labor_shop_menu_title_1).isEmpty());
		assertEquals("美食", text(root, R.id.labor_shop_menu_title_1));
		assertEquals("会员日", text(root, R.id.item_labor_shop_recommend_title));
		assertEquals("职工之家超市", text(root, R.id.item_labor_shop_recommend_title_left));
		assertTrue(shop.shopEntry.getGoodsList().size() > 0);
		// All goods arrive in the first page here, so totalNum equals the size of the loaded list.
		assertEquals(shop.shopEntry.totalNum, shop.shopEntry.getGoodsList().size());
		assertTrue(DisplayUtils.readCache("LABOR_SHOP_DATA").contains("promotionList"));

		click(root.findViewById(R.id.labor_shop_menu_layout_1));
		Intent menu = next(a);
		assertTrue(menu.getBooleanExtra("labor_shop", false));
		assertEquals("https://www.bank.example/portal/app/labor/shop/list.jsp?cat=M1", menu.getStringExtra("url"));
		click(root.findViewById(R.id.labor_shop_main_rec_left_top));
		assertEquals("会员日", next(a).getStringExtra("title"));
		click(root.findViewById(R.id.item_labor_shop_recommend_img_layout_right2));
		assertEquals("全民健身游泳馆", next(a).getStringExtra("title"));
		click(root.findViewById(R.id.labor_shop_main_tip1));
		assertEquals("https://www.bank.example/portal/ehomeApp/shop/hotGoods.jsp", next(a).getStringExtra("url"));
		ListView goods = root.findViewById(R.id.fragment_shop_deal_goods_list);
		// Position 0 is a header, so the count is totalNum plus one and the first goods row sits
		// at position 1.
		assertEquals(1 + shop.shopEntry.totalNum, goods.getAdapter().getCount()); // header + goods, no loading row
		goods.performItemClick(goods.getAdapter().getView(1, null, goods), 1, goods.getAdapter().getItemId(1));
		assertEquals("商品详情", next(a).getStringExtra("title"));

		click(root.findViewById(R.id.fragment_labor_shop_cart));
		assertTrue(next(a).getStringExtra("url").endsWith("/labor/shop/shopCart/shoppingCart.jsp"));
		click(root.findViewById(R.id.fragment_labor_search_bar));
		assertEquals(LaborSearchActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void locateMeStoresThePositionShowsTheAddressAndReloads() throws Exception {
		start(LaborMainActivity.class);
		View root = LaborShopFragment.getInstance().getView();
		TextView locate = root.findViewById(R.id.fragment_labor_shop_recom_btn);
		// Clearing Constants.address first ensures the address shown afterwards came from this
		// locate run.
		Constants.address = "";
		locate.performClick();
		assertEquals("定位中...", locate.getText().toString());
		// The location result is delivered through the main looper, so the button still reads
		// 定位中... until idle() runs it.
		idle();
		assertEquals(36.6683, Constants.latitude, 1e-6);
		assertEquals(117.0204, Constants.longitude, 1e-6);
		assertEquals("历下区泉城路1号", locate.getText().toString());
	}
}
