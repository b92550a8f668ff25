/*
 * Holder for a followed community. isCurrent is the only non-string field and stays false until
 * setIsCurrent is called.
 */
package com.icbc.sd.labor.beans;

/**
 * 关注的小区
 */
public class FavCmuBean {

	private String cmuId;
	private String cmuName;
	private String address;
	private boolean isCurrent;

	public String getCmuId() {
		return cmuId;
	}

	public void setCmuId(String cmuId) {
		this.cmuId = cmuId;
	}

	public String getCmuName() {
		return cmuName;
	}

	public void setCmuName(String cmuName) {
		this.cmuName = cmuName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isCurrent() {
		return isCurrent;
	}

	public void setIsCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}
}
