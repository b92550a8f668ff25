/*
 * Fills a LaborShopEntry from the shop-page JSON. On return code "0" it resets the entry, copies
 * the total count and recommend URL, then parses menus, promotions, promotion shops and goods in
 * that order. Menus, promotions and shops each get a freshly built list that is set on the entry,
 * while goods are appended to the entry's existing goods list. Non-object array elements are
 * skipped, and a missing or empty array leaves that part as reset left it. Invalid JSON is logged
 * and leaves the entry unchanged.
 */
package com.icbc.sd.labor.parser;

import com.icbc.sd.labor.beans.LaborShopEntry;
import com.icbc.sd.labor.beans.LaborShopEntry.MenuEntry;
import com.icbc.sd.labor.beans.LaborShopEntry.PromotionEntry;
import com.icbc.sd.labor.beans.LaborShopEntry.PromotionShopEntry;
import com.icbc.sd.labor.beans.LaborShopEntry.ShopGoodEntry;
import com.icbc.sd.labor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaborShopEntryParser {

    /**
     * Server keys use the "cat" prefix (catCode, catName, catImg, catStyle), while the setters use
     * "Cate".
     */
    private void parseMenus(LaborShopEntry entry, JSONArray menuArray) {
        if(menuArray != null && menuArray.length() != 0) {
            List<MenuEntry> menuList = new ArrayList<MenuEntry>();
            for(int i=0, n = menuArray.length(); i<n; i++) {
                JSONObject menuObj = menuArray.optJSONObject(i);
                if(menuObj != null) {
                    MenuEntry menuEntry = entry.new MenuEntry();
                    menuEntry.setCateCode(menuObj.optString("catCode"));
                    menuEntry.setCateName(menuObj.optString("catName"));
                    menuEntry.setCateImg(menuObj.optString("catImg"));
                    menuEntry.setCateStyle(menuObj.optString("catStyle"));
                    menuEntry.setUrl(menuObj.optString("url"));
                    menuList.add(menuEntry);
                }
            }
            entry.setMenus(menuList);
        }
    }

    private void parsePromotions(LaborShopEntry entry, JSONArray promotionArray) {
        if(promotionArray != null && promotionArray.length() != 0) {
            List<PromotionEntry> promotions = new ArrayList<PromotionEntry>();
            for(int i=0, n = promotionArray.length(); i<n; i++) {
                JSONObject promotionObj = promotionArray.optJSONObject(i);
                if(promotionObj != null) {
                    // Each promotion keeps only its name, tip and url.
                    PromotionEntry promotion = entry.new PromotionEntry();

                    promotion.setName(promotionObj.optString("name"));
                    promotion.setTip(promotionObj.optString("tip"));
                    promotion.setUrl(promotionObj.optString("url"));
                    promotion.setUrl(promotionObj.optString("url"));

                    promotions.add(promotion);
                }
            }
            entry.setPromotionList(promotions);
        }
    }

    private void parsePromotionShops(LaborShopEntry entry, JSONArray shopArray) {
        if(shopArray != null && shopArray.length() != 0) {
            List<PromotionShopEntry> shops = new ArrayList<PromotionShopEntry>();
            for(int i=0, n = shopArray.length(); i<n; i++) {
                JSONObject shopObj = shopArray.optJSONObject(i);
                if(shopObj != null) {
                    // The icon is stored as the raw server value; no URL is built from it.
                    PromotionShopEntry promotionShop = entry.new PromotionShopEntry();

                    promotionShop.setShopId(shopObj.optString("shopId"));
                    promotionShop.setShopName(shopObj.optString("shopName"));
                    promotionShop.setIcon(shopObj.optString("icon"));
                    promotionShop.setUrl(shopObj.optString("url"));

                    shops.add(promotionShop);
                }
            }
            entry.setPromotionShopList(shops);
        }
    }

    /**
     * Needs getGoodsList to return a non-null, modifiable list. Goods are added to it one by one
     * instead of replacing it, so anything still there after reset stays in front.
     */
    private void parseGoods(LaborShopEntry entry, JSONArray goodsArray) {
        if(goodsArray != null && goodsArray.length() != 0) {
            for(int i=0, n = goodsArray.length(); i<n; i++) {
                JSONObject goodObj = goodsArray.optJSONObject(i);
                if(goodObj != null) {
                    ShopGoodEntry good = entry.new ShopGoodEntry();

                    good.setGoodsId(goodObj.optString("goodsId"));
                    good.setGoodsName(goodObj.optString("goodsName"));
                    // goodsPics goes into the image field as received, and priceForSell becomes
                    // the goods price.
                    good.setImage(goodObj.optString("goodsPics"));
                    good.setGoodsPrice(goodObj.optString("priceForSell"));
                    good.setOriginPrice(goodObj.optString("originalPrice"));

                    good.setTotalSellQuantity(goodObj.optString("totalSellQuantity"));
                    // Coordinates are read as numbers here and default to 0.0 when missing or
                    // non-numeric.
                    good.setLon(goodObj.optDouble("longitude", 0));
                    good.setLat(goodObj.optDouble("latitude", 0));
                    good.setRecommend(goodObj.optString("recommend"));
                    good.setUrl(goodObj.optString("url"));

                    // distance is read as an int; a missing or non-numeric value gives 0.
                    good.setDistance(goodObj.optInt("distance"));

                    entry.getGoodsList().add(good);
                }
            }
        }
    }

    /**
     * The result is parsed before reset, so bad JSON or a non-"0" code keeps the previous data.
     */
    public void parse(LaborShopEntry entry, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String retCode = jsonObject.optString("retCode");
            // Any other code, including a missing retCode (read as an empty string), is ignored
            // without logging.
            if ("0".equals(retCode)) {
                entry.reset();
                // A missing totalNum becomes 0.
                entry.setTotalNum(jsonObject.optInt("totalNum", 0));
                entry.setRecommendUrl(jsonObject.optString("recommendUrl"));

                parseMenus(entry, jsonObject.optJSONArray("menus"));
                parsePromotions(entry, jsonObject.optJSONArray("promotionList"));
                parsePromotionShops(entry, jsonObject.optJSONArray("shopList"));
                parseGoods(entry, jsonObject.optJSONArray("goods"));
            }
        } catch (JSONException e) {
            LogUtils.log(e);
        }
    }
}
