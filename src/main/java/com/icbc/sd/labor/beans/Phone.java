/*
 * Holds one contact's name, number, small icon, group and owner as strings. The accessors only
 * read and write the fields, with no checks, so any field may be null until it is set.
 */
package com.icbc.sd.labor.beans;

/**
 * 联系人信息
 */
public class Phone {
	// 名称
	private String phoneName;
	// 手机号码
	private String phoneNum;
	// 手机小图标
	private String phoneIco;
	// 分组组
	private String phoneGroup;
	// 拥有人
	private String phoneOwner;

	/**
	 * The getters return the stored values as they are, null included.
	 */
	public String getPhoneGroup() {
		return phoneGroup;
	}

	public String getPhoneIco() {
		return phoneIco;
	}
	
	public String getPhoneName() {
		return phoneName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getPhoneOwner() {
		return phoneOwner;
	}

	public void setPhoneGroup(String phoneGroup) {
		this.phoneGroup = phoneGroup;
	}

	public void setPhoneIco(String phoneIco) {
		this.phoneIco = phoneIco;
	}

	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPhoneOwner(String phoneOwner) {
		this.phoneOwner = phoneOwner;
	}
	
	
	
}
