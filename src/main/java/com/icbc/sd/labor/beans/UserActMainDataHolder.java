/*
 * Groups activity-center data as two parallel lists: the categories and, per category, its
 * activities. The nested classes are plain public-field records.
 */
package com.icbc.sd.labor.beans;

import java.util.List;

/**
 * 活动中心首页数据：活动分类，以及每个分类下的活动
 */
public class UserActMainDataHolder {

	/**
	 * 活动分类：code 为分类编码（acType），value 为名称，descp 为描述
	 */
	public static class Type {
		public String code;
		public String value;
		public String descp;
	}

	/**
	 * 一个分类及其活动
	 */
	public static class Data {
		/**
		 * Pairs one category with the list of its activities.
		 */
		public Type type;
		public List<Act> acts;
	}

	/**
	 * 活动
	 */
	public static class Act {
		public String acId;
		public String acTitle;
		public String acAddr;
		public String acBeginDate;
		public String acEndDate;
		public String udFlag;
		public String acLng;
		public String acLat;
		public String enrollNum;
		public String readNum;
		public String md5;
		public String path;
		/**
		 * Every field of an activity, coordinates and counts included, is a String, so numeric use
		 * needs parsing.
		 */
		public String type;
	}

	private List<Type> types;
	private List<Data> datas;

	/**
	 * Keeps the list references passed in, so later changes to those lists show through the
	 * getters.
	 */
	public UserActMainDataHolder(List<Type> types, List<Data> datas) {
		this.types = types;
		this.datas = datas;
	}

	public List<Type> getTypes() {
		return types;
	}

	public List<Data> getDatas() {
		return datas;
	}
}
