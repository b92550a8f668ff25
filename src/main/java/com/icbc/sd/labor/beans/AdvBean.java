/*
 * Mutable holder for one advertisement row. Every field is a String, including the dates, the
 * order and the show flag, so any parsing or sorting is left to the caller.
 */
package com.icbc.sd.labor.beans;

/**
 * 广告信息，字段与 ADV/FRONT 表的列一一对应
 */
public class AdvBean {

	private String ADV_ID;
	private String ADV_TITLE;
	private String ADV_DESCRIPTION;
	/**
	 * Kept as raw text; no value is checked here.
	 */
	private String ADV_SHOW;
	/**
	 * Begin and end dates are stored in whatever text format the source supplies, so they must be
	 * parsed before they can be compared.
	 */
	private String ADV_BEGINDATE;
	private String ADV_ENDDATE;
	/**
	 * Remote picture path; ADV_LOCALPICPATH is a separate field and is never derived from this
	 * one.
	 */
	private String ADV_PICPATH;
	private String ADV_PICPATH_TYPE;
	private String ADV_LOCALPICPATH;
	private String ADV_URL;
	private String ADV_URL_TYPE;
	/**
	 * Order is text, so sorting on it directly compares strings: "10" sorts before "9".
	 */
	private String ADV_ORDER;

	public String getADV_ID() {
		return ADV_ID;
	}

	public void setADV_ID(String ADV_ID) {
		this.ADV_ID = ADV_ID;
	}

	public String getADV_TITLE() {
		return ADV_TITLE;
	}

	public void setADV_TITLE(String ADV_TITLE) {
		this.ADV_TITLE = ADV_TITLE;
	}

	public String getADV_DESCRIPTION() {
		return ADV_DESCRIPTION;
	}

	public void setADV_DESCRIPTION(String ADV_DESCRIPTION) {
		this.ADV_DESCRIPTION = ADV_DESCRIPTION;
	}

	public String getADV_SHOW() {
		return ADV_SHOW;
	}

	public void setADV_SHOW(String ADV_SHOW) {
		this.ADV_SHOW = ADV_SHOW;
	}

	public String getADV_BEGINDATE() {
		return ADV_BEGINDATE;
	}

	public void setADV_BEGINDATE(String ADV_BEGINDATE) {
		this.ADV_BEGINDATE = ADV_BEGINDATE;
	}

	public String getADV_ENDDATE() {
		return ADV_ENDDATE;
	}

	public void setADV_ENDDATE(String ADV_ENDDATE) {
		this.ADV_ENDDATE = ADV_ENDDATE;
	}

	public String getADV_PICPATH() {
		return ADV_PICPATH;
	}

	public void setADV_PICPATH(String ADV_PICPATH) {
		this.ADV_PICPATH = ADV_PICPATH;
	}

	public String getADV_PICPATH_TYPE() {
		return ADV_PICPATH_TYPE;
	}

	public void setADV_PICPATH_TYPE(String ADV_PICPATH_TYPE) {
		this.ADV_PICPATH_TYPE = ADV_PICPATH_TYPE;
	}

	public String getADV_LOCALPICPATH() {
		return ADV_LOCALPICPATH;
	}

	public void setADV_LOCALPICPATH(String ADV_LOCALPICPATH) {
		this.ADV_LOCALPICPATH = ADV_LOCALPICPATH;
	}

	public String getADV_URL() {
		return ADV_URL;
	}

	public void setADV_URL(String ADV_URL) {
		this.ADV_URL = ADV_URL;
	}

	public String getADV_URL_TYPE() {
		return ADV_URL_TYPE;
	}

	public void setADV_URL_TYPE(String ADV_URL_TYPE) {
		this.ADV_URL_TYPE = ADV_URL_TYPE;
	}

	public String getADV_ORDER() {
		return ADV_ORDER;
	}

	public void setADV_ORDER(String ADV_ORDER) {
		this.ADV_ORDER = ADV_ORDER;
	}
}
