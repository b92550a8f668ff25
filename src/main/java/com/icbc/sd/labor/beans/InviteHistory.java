/*
 * Holder for one invited user's nick, icon and registration date, all raw strings set through
 * setters.
 */
package com.icbc.sd.labor.beans;

/**
 * 邀请历史：被邀请人昵称、头像、注册日期
 */
public class InviteHistory {
	private String nick;
	private String icon;
	private String date;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
