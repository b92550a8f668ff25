/*
 * Holds the data for one shop page: a goods list, menu entries, a recommend URL, two promotion
 * lists and a total count. The three lists start empty and are exposed as live references, so
 * callers fill them through the getters or replace them through the setters. reset() empties the
 * lists in place and clears the other fields, which lets one instance be refilled for a new load.
 * The nested entry classes are inner, not static, so each one must be created through an enclosing
 * instance, as outer.new MenuEntry().
 */
package com.icbc.sd.labor.beans;

import com.icbc.sd.labor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LaborShopEntry {

    /**
     * No setter exists for this list, so goods can only be added through the list that
     * getGoodsList() returns.
     */
    private List<ShopGoodEntry> goodsList = new ArrayList<>();

    /**
     * Unlike the other lists this one starts null, so getMenus() returns null until setMenus() is
     * called, and again after reset().
     */
    private List<MenuEntry> menus;
    private String recommendUrl;//商店专区
    private List<PromotionEntry> promotionList = new ArrayList<>();
    private List<PromotionShopEntry> promotionShopList = new ArrayList<>();
    /**
     * This field is public, so it can be changed directly as well as through setTotalNum().
     */
    public int totalNum;

    public LaborShopEntry() {
    }

    public List<ShopGoodEntry> getGoodsList() {
        return goodsList;
    }

    public List<MenuEntry> getMenus() {
        return menus;
    }

    public List<PromotionEntry> getPromotionList() {
        return promotionList;
    }

    public List<PromotionShopEntry> getPromotionShopList() {
        return promotionShopList;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setMenus(List<MenuEntry> menus) {
        this.menus = menus;
    }

    /**
     * reset() calls clear() on whatever list is stored here. Passing null makes a later reset()
     * throw NullPointerException, and passing a caller's list means reset() empties that caller's
     * list.
     */
    public void setPromotionList(List<PromotionEntry> promotionList) {
        this.promotionList = promotionList;
    }

    /**
     * The same rule as setPromotionList holds: a null list breaks a later reset(), and a caller's
     * list is cleared by reset().
     */
    public void setPromotionShopList(List<PromotionShopEntry> promotionShopList) {
        this.promotionShopList = promotionShopList;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * The lists are cleared rather than replaced, so any list reference obtained earlier from a
     * getter is emptied too. menus is set to null, not cleared.
     */
    public void reset() {
        totalNum = 0;
        menus = null;
        recommendUrl = null;
        goodsList.clear();
        promotionList.clear();
        promotionShopList.clear();
    }

    /**
     * Style codes are kept as strings, so they must be compared with equals() and not ==. The
     * comments on each code describe how the image value it stands for is to be read.
     */
    public interface  MenuStyle{
        /** 图片md5 */
        String STYLE_IMG_MD5 = "90001";
        /**图片链接 需要加前缀*/
        String STYLE_IMG_URL_PREFIX = "90002";
        /** 图片链接，不需要加前缀 */
        String STYLE_IMG_URL_NO_PREFIX = "90003";
        /** 客户端图片 */
        String STYLE_IMG_CLIENT = "90004";
    }

    //商品
    public class ShopGoodEntry {
        /**
         * Each instance keeps a hidden reference to its enclosing LaborShopEntry because the class
         * is inner. distance is an int, while lon and lat are doubles.
         */
        private int distance;
        private String id;

        private String goodsId;
        private String goodsName;
        private String zoneCode;//商店id
        private String image;//商店图片
        /**
         * Prices and the sales count are stored as display strings, and none of them is parsed as
         * a number here.
         */
        private String goodsPrice;//商品价格
        private String originPrice;//原始价格
        private String totalSellQuantity;//商品销售量
        private double lon;
        private double lat;
        private String recommend;
        private String url;//链接

        public ShopGoodEntry() {
        }

        public int getDistance() {
            return distance;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public String getOriginPrice() {
            // Returns the placeholder "???" in place of a value that StringUtils.isBlank reports
            // as blank, so callers never get null from this getter.
            if (StringUtils.isBlank(originPrice)) {
                return "???";
            }
            return originPrice;
        }

        public String getRecommend() {
            return recommend;
        }

        public String getTotalSellQuantity() {
            // Substitutes a fixed display phrase when the sales count is blank. The stored field
            // stays unchanged, so toString() still prints the raw value, null included.
            if (StringUtils.isBlank(totalSellQuantity)) {
                return "你猜~";
            }
            return totalSellQuantity;
        }

        public String getUrl() {
            return url;
        }

        public String getZoneCode() {
            return zoneCode;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setOriginPrice(String originPrice) {
            this.originPrice = originPrice;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public void setTotalSellQuantity(String totalSellQuantity) {
            this.totalSellQuantity = totalSellQuantity;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setZoneCode(String zoneCode) {
            this.zoneCode = zoneCode;
        }

        @Override
        public String toString() {
            // Prints the raw fields, not the getter placeholders, and leaves out distance.
            return "ShopGoodEntry{" +
                    "id='" + id + '\'' +
                    ", goodsId='" + goodsId + '\'' +
                    ", goodsName='" + goodsName + '\'' +
                    ", zoneCode='" + zoneCode + '\'' +
                    ", image='" + image + '\'' +
                    ", goodsPrice='" + goodsPrice + '\'' +
                    ", originPrice='" + originPrice + '\'' +
                    ", totalSellQuantity='" + totalSellQuantity + '\'' +
                    ", lon=" + lon +
                    ", lat=" + lat +
                    ", recommend='" + recommend + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    //推广
    public class PromotionEntry {
        /**
         * This is an inner class, so creating an instance needs an enclosing LaborShopEntry.
         */
        private String name;
        private String tip;
        private String url;

        public PromotionEntry() {

        }

        public PromotionEntry(String name, String tip, String url) {
            this.name = name;
            this.tip = tip;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getTip() {
            return tip;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    //推广商店
    public class PromotionShopEntry {
        private String icon;
        private String shopId;
        private String shopName;
        private String url;

        public PromotionShopEntry() {

        }

        /**
         * The parameter order is shopId, shopName, icon, url, which differs from the field order,
         * so callers must keep to this order.
         */
        public PromotionShopEntry(String shopId, String shopName, String icon, String url) {
            this.shopId = shopId;
            this.shopName = shopName;
            this.icon = icon;
            this.url = url;
        }

        public String getIcon() {
            return icon;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getUrl() {
            return url;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    //菜单
    public class MenuEntry {
        /**
         * cateStyle is meant to hold one of the MenuStyle codes, and that code decides how cateImg
         * is read.
         */
        private String cateName;
        private String cateStyle;
        private String cateImg;

        private String cateCode;
        private String url;

        public MenuEntry() {
        }

        public String getCateCode() {
            return cateCode;
        }

        public String getCateImg() {
            return cateImg;
        }

        public String getCateName() {
            return cateName;
        }

        public String getCateStyle() {
            return cateStyle;
        }

        public String getUrl() {
            return url;
        }

        public void setCateCode(String cateCode) {
            this.cateCode = cateCode;
        }

        public void setCateImg(String cateImg) {
            this.cateImg = cateImg;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public void setCateStyle(String cateStyle) {
            this.cateStyle = cateStyle;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
