/*
 * Public-field record filled by one constructor call; sex is a String compared as text, while
 * cardStatus is an int.
 */
package com.icbc.sd.labor.beans;

/**
 * 北斗卡宝贝：昵称、性别（"1" 男）、状态文字、卡号、头像、卡状态（2 等待同意，3 已拒绝）
 */
public class BeidouBaby {
	public String title;
	public String sex;
	public String status;
	public String cardNo;
	public String icon;
	public int cardStatus;

	public BeidouBaby(String title, String sex, String status, String cardNo, String icon, int cardStatus) {
		this.title = title;
		this.sex = sex;
		this.status = status;
		this.cardNo = cardNo;
		this.icon = icon;
		this.cardStatus = cardStatus;
	}
}
