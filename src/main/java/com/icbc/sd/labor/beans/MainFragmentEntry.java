/*
 * Collects the community home page data: an owner number, news, three activity lists of the same
 * ActivityEntry type, goods and topics. All lists start empty. reset replaces them with new empty
 * lists, so code holding a list from a getter keeps its old contents. The inner classes are
 * non-static and are created through an instance, as entry.new NewsEntry(). Only ActivityEntry and
 * ArticalEntry compute values: an image URL and a relative time.
 */
package com.icbc.sd.labor.beans;

import com.icbc.sd.labor.utils.DateUtils;
import com.icbc.sd.labor.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区首页数据：要闻、三类活动、商品、话题
 */
public class MainFragmentEntry {

	/**
	 * Starts as the empty string rather than null, so callers can show it without a null check
	 * unless setOwnerNum(null) is used.
	 */
	private String ownerNum = "";
	private List<NewsEntry> news = new ArrayList<NewsEntry>();
	private List<ActivityEntry> activityList = new ArrayList<ActivityEntry>();
	/**
	 * Bank and corporate activities reuse ActivityEntry; the list holding them tells them apart,
	 * and nothing here checks acType.
	 */
	private List<ActivityEntry> bankActivityList = new ArrayList<ActivityEntry>();
	private List<ActivityEntry> corpActivityList = new ArrayList<ActivityEntry>();
	/**
	 * This is the inner ShopGoodEntry, a separate type from LaborMainEntry.ShopGoodEntry.
	 */
	private List<ShopGoodEntry> goods = new ArrayList<ShopGoodEntry>();
	/**
	 * Holds the inner ArticalEntry declared below, not the top-level ArticalEntry of the same
	 * package; inside this class the inner name shadows it.
	 */
	private List<ArticalEntry> articals = new ArrayList<ArticalEntry>();

	/**
	 * 清空上一次的数据
	 */
	public void reset() {
		// ownerNum returns to "" rather than null, matching its initial value.
		ownerNum = "";
		news = new ArrayList<NewsEntry>();
		activityList = new ArrayList<ActivityEntry>();
		bankActivityList = new ArrayList<ActivityEntry>();
		corpActivityList = new ArrayList<ActivityEntry>();
		goods = new ArrayList<ShopGoodEntry>();
		articals = new ArrayList<ArticalEntry>();
	}

	public String getOwnerNum() {
		return ownerNum;
	}

	/**
	 * Accepts null, in which case getOwnerNum returns null until reset.
	 */
	public void setOwnerNum(String ownerNum) {
		this.ownerNum = ownerNum;
	}

	public List<NewsEntry> getNews() {
		return news;
	}

	/**
	 * Stores the given list reference itself, so passing null makes getNews return null.
	 */
	public void setNews(List<NewsEntry> news) {
		this.news = news;
	}

	public List<ActivityEntry> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<ActivityEntry> activityList) {
		this.activityList = activityList;
	}

	public List<ActivityEntry> getBankActivityList() {
		return bankActivityList;
	}

	public void setBankActivityList(List<ActivityEntry> bankActivityList) {
		this.bankActivityList = bankActivityList;
	}

	public List<ActivityEntry> getCorpActivityList() {
		return corpActivityList;
	}

	public void setCorpActivityList(List<ActivityEntry> corpActivityList) {
		this.corpActivityList = corpActivityList;
	}

	public List<ShopGoodEntry> getGoods() {
		return goods;
	}

	public void setGoods(List<ShopGoodEntry> goods) {
		this.goods = goods;
	}

	public List<ArticalEntry> getArticals() {
		return articals;
	}

	public void setArticals(List<ArticalEntry> articals) {
		this.articals = articals;
	}

	/**
	 * 要闻
	 */
	public class NewsEntry {
		/**
		 * Every news field is a plain string; url is not passed through DisplayUtils, and color is
		 * not parsed here.
		 */
		private String id;
		private String url;
		private String type;
		private String color;
		private String title;
		private String date;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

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
	}

	/**
	 * 活动
	 */
	public class ActivityEntry {
		/**
		 * Begin and end dates, enrollNum and readNum are strings, so counts need parsing before
		 * any arithmetic.
		 */
		private String acId;
		private String acTitle;
		private String acAddr;
		private String acBeginDate;
		private String acEndDate;
		private String acType;
		private String enrollNum;
		private String readNum;
		/**
		 * md5, userPath and imgType are the three parts that getImageUrl joins.
		 */
		private String md5;
		private String userPath;
		private String imgType;

		public String getAcId() {
			return acId;
		}

		public void setAcId(String acId) {
			this.acId = acId;
		}

		public String getAcTitle() {
			return acTitle;
		}

		public void setAcTitle(String acTitle) {
			this.acTitle = acTitle;
		}

		public String getAcAddr() {
			return acAddr;
		}

		public void setAcAddr(String acAddr) {
			this.acAddr = acAddr;
		}

		public String getAcBeginDate() {
			return acBeginDate;
		}

		public void setAcBeginDate(String acBeginDate) {
			this.acBeginDate = acBeginDate;
		}

		public String getAcEndDate() {
			return acEndDate;
		}

		public void setAcEndDate(String acEndDate) {
			this.acEndDate = acEndDate;
		}

		public String getAcType() {
			return acType;
		}

		public void setAcType(String acType) {
			this.acType = acType;
		}

		public String getEnrollNum() {
			return enrollNum;
		}

		public void setEnrollNum(String enrollNum) {
			this.enrollNum = enrollNum;
		}

		public String getReadNum() {
			return readNum;
		}

		public void setReadNum(String readNum) {
			this.readNum = readNum;
		}

		public String getMd5() {
			return md5;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}

		public String getUserPath() {
			return userPath;
		}

		public void setUserPath(String userPath) {
			this.userPath = userPath;
		}

		public String getImgType() {
			return imgType;
		}

		public void setImgType(String imgType) {
			this.imgType = imgType;
		}

		/**
		 * 图片地址，由 userPath/md5/imgType 组成
		 */
		public String getImageUrl() {
			// userPath "p", md5 "abc" and imgType "png" give "p/abc/png" before
			// DisplayUtils.getImageUrl turns it into the final address; an unset part appears as
			// "null" in the path.
			return DisplayUtils.getImageUrl(userPath + "/" + md5 + "/" + imgType);
		}
	}

	/**
	 * 商品
	 */
	public class ShopGoodEntry {
		/**
		 * Every field has both a getter and a setter, unlike LaborMainEntry.ShopGoodEntry.
		 */
		private String id;
		private String goodsId;
		private String goodsName;
		private String zoneCode;
		private String md5;
		/**
		 * goodsPrice and originPrice are text, so compare them as numbers only after parsing.
		 */
		private String goodsPrice;
		private String originPrice;
		private String totalSellQuantity;
		/**
		 * lon and lat are coordinate strings; nothing here checks them.
		 */
		private String lon;
		private String lat;
		private String recommend;
		/**
		 * path and md5 are stored separately, and this class builds no image URL from them.
		 */
		private String path;
		private String type;
		private String url;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getGoodsId() {
			return goodsId;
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

		public String getZoneCode() {
			return zoneCode;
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

		public String getLon() {
			return lon;
		}

		public void setLon(String lon) {
			this.lon = lon;
		}

		public String getLat() {
			return lat;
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

	/**
	 * 话题
	 */
	public class ArticalEntry {
		/**
		 * Carries more server fields than the top-level ArticalEntry, including createTime and
		 * lastModifyTime; only createTime feeds the displayed time.
		 */
		private String id;
		private String title;
		private String md5;
		/**
		 * createTime is the timestamp that getDateTime formats; lastModifyTime is not used by
		 * either computing getter.
		 */
		private String createTime;
		private String lastModifyTime;
		private String authorId;
		private String authorName;
		private String communityId;
		/**
		 * status, articalType and activityId are raw strings, and nothing here interprets their
		 * values.
		 */
		private String status;
		private String activityId;
		private String articalType;
		private String communityName;
		private String authorIco;
		private String viewTimes;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getMd5() {
			return md5;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getLastModifyTime() {
			return lastModifyTime;
		}

		public void setLastModifyTime(String lastModifyTime) {
			this.lastModifyTime = lastModifyTime;
		}

		public String getAuthorId() {
			return authorId;
		}

		public void setAuthorId(String authorId) {
			this.authorId = authorId;
		}

		public String getAuthorName() {
			return authorName;
		}

		public void setAuthorName(String authorName) {
			this.authorName = authorName;
		}

		public String getCommunityId() {
			return communityId;
		}

		public void setCommunityId(String communityId) {
			this.communityId = communityId;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getActivityId() {
			return activityId;
		}

		public void setActivityId(String activityId) {
			this.activityId = activityId;
		}

		public String getArticalType() {
			return articalType;
		}

		public void setArticalType(String articalType) {
			this.articalType = articalType;
		}

		public String getCommunityName() {
			return communityName;
		}

		public void setCommunityName(String communityName) {
			this.communityName = communityName;
		}

		public String getAuthorIco() {
			return authorIco;
		}

		public void setAuthorIco(String authorIco) {
			this.authorIco = authorIco;
		}

		public String getViewTimes() {
			return viewTimes;
		}

		public void setViewTimes(String viewTimes) {
			this.viewTimes = viewTimes;
		}

		public String getDateTime() {
			// Passes createTime unchanged to DateUtils.formatRelativeTime, so that method's output
			// and null handling decide what is shown.
			return DateUtils.formatRelativeTime(createTime);
		}

		public String getDataTimeAndViewCount() {
			// Returns the same text as getDateTime; viewTimes is not appended, so callers show it
			// through getViewTimes.
			return getDateTime();
		}
	}
}
