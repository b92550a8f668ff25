/*
 * Gathers the union home page data into three lists, one for each inner type. The inner classes
 * are non-static, so each Policy, MainNotice or ShopGoodEntry needs an existing LaborMainEntry to
 * create, written as entry.new Policy(). Items are built and added to the lists that the getters
 * return.
 */
package com.icbc.sd.labor.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 工会首页数据：政策、公告banner、特惠商品
 */
public class LaborMainEntry {

	/**
	 * Lists start empty rather than null, so the getters can be iterated before any data arrives.
	 */
	private List<Policy> policyList = new ArrayList<Policy>();
	private List<MainNotice> noticeList = new ArrayList<MainNotice>();
	private List<ShopGoodEntry> goodsList = new ArrayList<ShopGoodEntry>();

	public List<Policy> getPolicyList() {
		return policyList;
	}

	/**
	 * Setters store the caller's list itself, so later changes to that list show through the
	 * getter.
	 */
	public void setPolicyList(List<Policy> policyList) {
		this.policyList = policyList;
	}

	public List<MainNotice> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(List<MainNotice> noticeList) {
		this.noticeList = noticeList;
	}

	public List<ShopGoodEntry> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<ShopGoodEntry> goodsList) {
		this.goodsList = goodsList;
	}

	/**
	 * 清空数据，重新解析前调用
	 */
	public void reset() {
		// Fresh lists are assigned instead of calling clear(). A list taken earlier from a getter,
		// for example by an adapter, keeps its old items and no longer reflects this object.
		policyList = new ArrayList<Policy>();
		noticeList = new ArrayList<MainNotice>();
		goodsList = new ArrayList<ShopGoodEntry>();
	}

	// 政策
	public class Policy {
		/**
		 * Policy has a full getter and setter for each of its three string fields.
		 */
		private String title;
		private String date;
		private String url;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	// 公告
	public class MainNotice {
		/**
		 * id, pubTime and recommend have setters but no getters, so only title, image and url can
		 * be read back.
		 */
		private String id;
		private String title;
		private String image;
		private String pubTime;
		private String recommend;
		private String url;

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setPubTime(String pubTime) {
			this.pubTime = pubTime;
		}

		public void setRecommend(String recommend) {
			this.recommend = recommend;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	// 商品
	public class ShopGoodEntry {
		/**
		 * This is a separate type from MainFragmentEntry.ShopGoodEntry despite the same name and
		 * fields. It has no getters for id, goodsId, zoneCode, lon and lat, so those values are
		 * write-only.
		 */
		private String id;
		private String goodsId;
		private String goodsName;
		private String zoneCode;
		private String md5;
		/**
		 * Prices and the sales count are Strings; any arithmetic or comparison needs parsing by
		 * the caller.
		 */
		private String goodsPrice;
		private String originPrice;
		private String totalSellQuantity;
		private String lon;
		private String lat;
		private String recommend;
		private String path;
		private String type;
		private String url;

		public void setId(String id) {
			this.id = id;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public void setZoneCode(String zoneCode) {
			this.zoneCode = zoneCode;
		}

		public String getMd5() {
			return md5;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}

		public String getGoodsPrice() {
			return goodsPrice;
		}

		public void setGoodsPrice(String goodsPrice) {
			this.goodsPrice = goodsPrice;
		}

		public String getOriginPrice() {
			return originPrice;
		}

		public void setOriginPrice(String originPrice) {
			this.originPrice = originPrice;
		}

		public String getTotalSellQuantity() {
			return totalSellQuantity;
		}

		public void setTotalSellQuantity(String totalSellQuantity) {
			this.totalSellQuantity = totalSellQuantity;
		}

		public void setLon(String lon) {
			this.lon = lon;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getRecommend() {
			return recommend;
		}

		public void setRecommend(String recommend) {
			this.recommend = recommend;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
