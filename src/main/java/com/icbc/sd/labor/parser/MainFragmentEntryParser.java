/*
 * Fills a MainFragmentEntry from the home-screen JSON. On return code "0" it resets the entry,
 * then sets the owner number, news, three activity lists, goods and articles in that order. Unlike
 * the other page parsers here, each list helper always installs a list, which is empty when its
 * array is missing. Elements are read with getJSONObject, so a non-object element throws. parse
 * catches every exception, which leaves the entry reset and filled only up to the failing section.
 */
package com.icbc.sd.labor.parser;

import com.icbc.sd.labor.beans.MainFragmentEntry;
import com.icbc.sd.labor.beans.MainFragmentEntry.ActivityEntry;
import com.icbc.sd.labor.beans.MainFragmentEntry.ArticalEntry;
import com.icbc.sd.labor.beans.MainFragmentEntry.NewsEntry;
import com.icbc.sd.labor.beans.MainFragmentEntry.ShopGoodEntry;
import com.icbc.sd.labor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragmentEntryParser {

    /**
     * A missing ownerNum stores an empty string.
     */
    private void parseOwnerNum(MainFragmentEntry entry, JSONObject obj) {
        entry.setOwnerNum(obj.optString("ownerNum"));
    }

    /**
     * The null check sits in the loop condition, so a missing topList yields an empty list instead
     * of skipping the setter.
     */
    private void parseNews(MainFragmentEntry entry, JSONObject obj) throws JSONException{
        JSONArray topList = obj.optJSONArray("topList");
        List<NewsEntry> newses = new ArrayList<NewsEntry>();
        for(int i=0; topList != null && i<topList.length(); i++) {
            NewsEntry newsEntry = entry.new NewsEntry();
            // Throws JSONException when the element is not an object, which abandons this section
            // and all later ones.
            JSONObject newsObj = topList.getJSONObject(i);
            newsEntry.setId(newsObj.optString("id"));
            newsEntry.setUrl(newsObj.optString("url"));
            newsEntry.setType(newsObj.optString("type"));
            newsEntry.setColor(newsObj.optString("color"));
            newsEntry.setTitle(newsObj.optString("title"));
            // createTime becomes the news date.
            newsEntry.setDate(newsObj.optString("createTime"));
            newses.add(newsEntry);
        }
        entry.setNews(newses);

    }

    /**
     * Fills the general, bank and corporate activity lists from activityList, bankActivityList and
     * corpActivityList. All three use the same field mapping, so a new activity field must be
     * added in each helper.
     */
    private void parseAllActivities(MainFragmentEntry entry, JSONObject obj) throws JSONException {
        parseActivities(entry, obj);
        parseBankActivities(entry, obj);
        parseCorpActivities(entry, obj);
    }

    /**
     * Each activityList element yields one ActivityEntry, kept in array order.
     */
    private void parseActivities(MainFragmentEntry entry, JSONObject obj) throws JSONException {
        JSONArray activityList = obj.optJSONArray("activityList");
        List<ActivityEntry> activities = new ArrayList<ActivityEntry>();
        for(int i=0; activityList != null && i<activityList.length(); i++) {
            ActivityEntry activityEntry = entry.new ActivityEntry();
            JSONObject eventObj = activityList.getJSONObject(i);

            activityEntry.setAcId(eventObj.optString("acId"));
            activityEntry.setAcTitle(eventObj.optString("acTitle"));
            activityEntry.setAcAddr(eventObj.optString("acAddr"));
            activityEntry.setAcBeginDate(eventObj.optString("acBeginDate"));
            activityEntry.setAcEndDate(eventObj.optString("acEndDate"));

            // acType is kept here, unlike the activity-list parser's Act, which reads udFlag and
            // coordinates instead.
            activityEntry.setAcType(eventObj.optString("acType"));
            activityEntry.setEnrollNum(eventObj.optString("enrollNum"));
            activityEntry.setReadNum(eventObj.optString("readNum"));
            activityEntry.setMd5(eventObj.optString("md5"));
            activityEntry.setUserPath(eventObj.optString("userPath"));

            activityEntry.setImgType(eventObj.optString("imgType"));

            activities.add(activityEntry);
        }
        entry.setActivityList(activities);
    }

    /**
     * Same mapping as parseActivities, applied to bankActivityList. A failure here leaves the
     * general activities set but the corporate ones not yet replaced.
     */
    private void parseBankActivities(MainFragmentEntry entry, JSONObject obj) throws JSONException {
        JSONArray bankActivityList = obj.optJSONArray("bankActivityList");
        List<ActivityEntry> bankActivities = new ArrayList<ActivityEntry>();
        for(int i=0; bankActivityList != null && i<bankActivityList.length(); i++) {
            ActivityEntry bankActivityEntry = entry.new ActivityEntry();
            JSONObject bankActivityObj = bankActivityList.getJSONObject(i);

            bankActivityEntry.setAcId(bankActivityObj.optString("acId"));
            bankActivityEntry.setAcTitle(bankActivityObj.optString("acTitle"));
            bankActivityEntry.setAcAddr(bankActivityObj.optString("acAddr"));
            bankActivityEntry.setAcBeginDate(bankActivityObj.optString("acBeginDate"));
            bankActivityEntry.setAcEndDate(bankActivityObj.optString("acEndDate"));

            bankActivityEntry.setAcType(bankActivityObj.optString("acType"));
            bankActivityEntry.setEnrollNum(bankActivityObj.optString("enrollNum"));
            bankActivityEntry.setReadNum(bankActivityObj.optString("readNum"));
            bankActivityEntry.setMd5(bankActivityObj.optString("md5"));
            bankActivityEntry.setUserPath(bankActivityObj.optString("userPath"));

            bankActivityEntry.setImgType(bankActivityObj.optString("imgType"));

            bankActivities.add(bankActivityEntry);
        }
        entry.setBankActivityList(bankActivities);
    }

    /**
     * Same mapping again for corpActivityList, the last of the three activity sections.
     */
    private void parseCorpActivities(MainFragmentEntry entry, JSONObject obj) throws JSONException {
        JSONArray corpActivityList = obj.optJSONArray("corpActivityList");
        List<ActivityEntry> corpActivities = new ArrayList<ActivityEntry>();
        for(int i=0; corpActivityList != null && i<corpActivityList.length(); i++) {
            ActivityEntry corpActivityEntry = entry.new ActivityEntry();
            JSONObject corpActivityObj = corpActivityList.getJSONObject(i);

            corpActivityEntry.setAcId(corpActivityObj.optString("acId"));
            corpActivityEntry.setAcTitle(corpActivityObj.optString("acTitle"));
            corpActivityEntry.setAcAddr(corpActivityObj.optString("acAddr"));
            corpActivityEntry.setAcBeginDate(corpActivityObj.optString("acBeginDate"));
            corpActivityEntry.setAcEndDate(corpActivityObj.optString("acEndDate"));

            corpActivityEntry.setAcType(corpActivityObj.optString("acType"));
            corpActivityEntry.setEnrollNum(corpActivityObj.optString("enrollNum"));
            corpActivityEntry.setReadNum(corpActivityObj.optString("readNum"));
            corpActivityEntry.setMd5(corpActivityObj.optString("md5"));
            corpActivityEntry.setUserPath(corpActivityObj.optString("userPath"));

            corpActivityEntry.setImgType(corpActivityObj.optString("imgType"));

            corpActivities.add(corpActivityEntry);
        }
        entry.setCorpActivityList(corpActivities);
    }

    /**
     * Goods come from the "shopList" key.
     */
    private void parseGoods(MainFragmentEntry entry, JSONObject obj) throws JSONException {
        JSONArray shopList = obj.optJSONArray("shopList");
        List<ShopGoodEntry> goods = new ArrayList<ShopGoodEntry>();
        for(int i=0; shopList != null && i<shopList.length(); i++) {
            ShopGoodEntry goodEntry = entry.new ShopGoodEntry();
            JSONObject goodObj = shopList.getJSONObject(i);

            // Both an id and a goodsId are kept; goodsId is read from the goodsId key, while the
            // main-page parser reads itemId for it.
            goodEntry.setId(goodObj.optString("id"));
            goodEntry.setGoodsId(goodObj.optString("goodsId"));

            goodEntry.setGoodsName(goodObj.optString("goodsName"));
            goodEntry.setZoneCode(goodObj.optString("zoneCode"));
            // logoPic is stored as the MD5, with userPath and imgType kept beside it as path and
            // type.
            goodEntry.setMd5(goodObj.optString("logoPic"));

            goodEntry.setGoodsPrice(goodObj.optString("goodsPrice"));
            goodEntry.setOriginPrice(goodObj.optString("originalPrice"));
            goodEntry.setTotalSellQuantity(goodObj.optString("totalSellQuantity"));
            // This response names the coordinates "long" and "lat", and both are kept as strings.
            goodEntry.setLon(goodObj.optString("long"));
            goodEntry.setLat(goodObj.optString("lat"));

            goodEntry.setRecommend(goodObj.optString("recommend"));
            goodEntry.setPath(goodObj.optString("userPath"));
            goodEntry.setType(goodObj.optString("imgType"));
            goodEntry.setUrl(goodObj.optString("url"));

            goods.add(goodEntry);
        }
        entry.setGoods(goods);
    }

    /**
     * Articles come from articleList; missing fields become empty strings, including counts such
     * as viewTimes.
     */
    private void parseArticals(MainFragmentEntry entry, JSONObject obj) throws JSONException {
        JSONArray articleList = obj.optJSONArray("articleList");
        List<ArticalEntry> articals = new ArrayList<ArticalEntry>();
        for(int i=0; articleList != null && i<articleList.length(); i++) {
            ArticalEntry articalEntry = entry.new ArticalEntry();
            JSONObject articalObj = articleList.getJSONObject(i);

            articalEntry.setId(articalObj.optString("id"));
            articalEntry.setTitle(articalObj.optString("title"));
            articalEntry.setMd5(articalObj.optString("md5"));

            articalEntry.setCreateTime(articalObj.optString("createTime"));
            articalEntry.setLastModifyTime(articalObj.optString("lastModifyTime"));

            articalEntry.setAuthorId(articalObj.optString("authorId"));
            articalEntry.setAuthorName(articalObj.optString("authorName"));
            articalEntry.setCommunityId(articalObj.optString("communityId"));
            articalEntry.setStatus(articalObj.optString("status"));
            articalEntry.setActivityId(articalObj.optString("activityId"));

            // The server key is articleType, spelled differently from the setter.
            articalEntry.setArticalType(articalObj.optString("articleType"));
            articalEntry.setCommunityName(articalObj.optString("communityName"));
            // authorIco is stored as received; no image URL is built here.
            articalEntry.setAuthorIco(articalObj.optString("authorIco"));
            articalEntry.setViewTimes(articalObj.optString("viewTimes"));

            articals.add(articalEntry);
        }
        entry.setArticals(articals);
    }

    /**
     * Bad JSON or a non-"0" code leaves the model unchanged, because reset runs only after both
     * checks pass.
     */
    public void parse(MainFragmentEntry model, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String retCode = jsonObject.optString("retCode");
            if ("0".equals(retCode)) {
                // Reset comes before the helpers, so after a mid-way failure the sections not yet
                // reached hold whatever reset leaves.
                model.reset();

                // ownerNum is read from the top level of the response, as are all the arrays
                // below.
                parseOwnerNum(model, jsonObject);

                // 要闻
                parseNews(model, jsonObject);

                // 活动
                parseAllActivities(model, jsonObject);

                // 商品
                parseGoods(model, jsonObject);

                // 话题
                parseArticals(model, jsonObject);

            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }
}
