/*
 * Fills a LaborMainEntry from the main-page JSON response. After a "0" return code it resets the
 * entry and hands the policy, notice and goods arrays to one helper each. Each helper builds a
 * fresh list of entry-bound inner objects, skips non-object elements and installs the list with a
 * setter. A missing or empty array leaves that list as reset left it. Only JSONException is
 * caught; other exceptions reach the caller.
 */
package com.icbc.sd.labor.parser;

import com.icbc.sd.labor.beans.LaborMainEntry;
import com.icbc.sd.labor.beans.LaborMainEntry.MainNotice;
import com.icbc.sd.labor.beans.LaborMainEntry.Policy;
import com.icbc.sd.labor.beans.LaborMainEntry.ShopGoodEntry;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaborMainEntryParser {

    /**
     * Installs a new list only when the array has at least one element; an array holding only
     * non-objects still installs an empty list.
     */
    private void parsePolicies(LaborMainEntry entry, JSONArray policyArray) {
        if(policyArray != null && policyArray.length() != 0) {
            List<Policy> policyList = new ArrayList<Policy>();
            for(int i=0, n = policyArray.length(); i<n; i++) {
                JSONObject policyObj = policyArray.optJSONObject(i);
                if(policyObj != null) {
                    // Inner-class instances are created through entry, so each one belongs to the
                    // entry being filled.
                    Policy policy = entry.new Policy();
                    policy.setTitle(policyObj.optString("title"));
                    // The server's createTime becomes the policy date.
                    policy.setDate(policyObj.optString("createTime"));
                    policy.setUrl(policyObj.optString("url"));
                    policyList.add(policy);
                }
            }
            entry.setPolicyList(policyList);
        }
    }

    private void parseNotices(LaborMainEntry entry, JSONArray noticeArray) {
        if(noticeArray != null && noticeArray.length() != 0) {
            List<MainNotice> noticeList = new ArrayList<MainNotice>();
            for(int i=0, n = noticeArray.length(); i<n; i++) {
                JSONObject noticeObj = noticeArray.optJSONObject(i);
                if(noticeObj != null) {
                    MainNotice notice = entry.new MainNotice();

                    String image = noticeObj.optString("image");
                    // The image value is passed through DisplayUtils.getImageUrl before it is
                    // stored, unlike the goods logo below, which stays raw.
                    image = DisplayUtils.getImageUrl(image);

                    notice.setId(noticeObj.optString("id"));
                    notice.setTitle(noticeObj.optString("title"));
                    notice.setImage(image);
                    notice.setPubTime(noticeObj.optString("pubTime"));
                    notice.setRecommend(noticeObj.optString("recommend"));
                    notice.setUrl(noticeObj.optString("url"));
                    noticeList.add(notice);
                }
            }
            entry.setNoticeList(noticeList);
        }
    }

    private void parseGoods(LaborMainEntry entry, JSONArray goodsArray) {
        if(goodsArray != null && goodsArray.length() != 0) {
            List<ShopGoodEntry> goodsList = new ArrayList<ShopGoodEntry>();
            for(int i=0, n = goodsArray.length(); i<n; i++) {
                JSONObject goodObj = goodsArray.optJSONObject(i);
                if(goodObj != null) {
                    ShopGoodEntry good = entry.new ShopGoodEntry();

                    good.setId(goodObj.optString("id"));
                    // Server keys differ from the field names: itemId, itemName and itemPrice feed
                    // the goods id, name and price.
                    good.setGoodsId(goodObj.optString("itemId"));
                    good.setGoodsName(goodObj.optString("itemName"));
                    good.setZoneCode(goodObj.optString("zoneCode"));

                    // logoPic is stored as the MD5, with userpath and imgtype kept beside it as
                    // path and type.
                    good.setMd5(goodObj.optString("logoPic"));
                    good.setGoodsPrice(goodObj.optString("itemPrice"));
                    good.setOriginPrice(goodObj.optString("originalPrice"));
                    good.setTotalSellQuantity(goodObj.optString("totalSellQuantity"));
                    good.setLon(goodObj.optString("longitude"));

                    good.setLat(goodObj.optString("latitude"));
                    good.setRecommend(goodObj.optString("recommend"));
                    good.setPath(goodObj.optString("userpath"));
                    good.setType(goodObj.optString("imgtype"));
                    good.setUrl(goodObj.optString("url"));

                    goodsList.add(good);
                }
            }
            entry.setGoodsList(goodsList);
        }
    }

    /**
     * Leaves entry unchanged when the text is not valid JSON or retCode is not "0", so earlier
     * data survives a failed response.
     */
    public void parse(LaborMainEntry entry, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String retCode = jsonObject.optString("retCode");
            if ("0".equals(retCode)) {
                // Reset runs before any section is filled, and the helpers that skip empty arrays
                // rely on it for those sections' values.
                entry.reset();

                // 政策
                JSONArray policyArray = jsonObject.optJSONArray("policy_list");
                parsePolicies(entry, policyArray);

                // 公告
                JSONArray noticeArray = jsonObject.optJSONArray("noticeList");
                parseNotices(entry, noticeArray);

                // 商品
                JSONArray goodsArray = jsonObject.optJSONArray("goods_list");
                parseGoods(entry, goodsArray);

            }
        } catch (JSONException e) {
            LogUtils.log(e);
        }
    }
}
