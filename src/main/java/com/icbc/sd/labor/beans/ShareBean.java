/*
 * Carries share content between Android components as a Parcelable. The no-argument constructor
 * and the setters fill it; writeToParcel and the Parcel constructor move the six fields across a
 * process or Intent boundary in the same fixed order.
 */
package com.icbc.sd.labor.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容。type 0：纯文本，1：文本和图片，2：文本、图片和链接；custom 为分享菜单（见 DialogUtils）
 */
public class ShareBean implements Parcelable {

	/**
	 * The framework rebuilds instances through CREATOR; newArray only allocates an empty array of
	 * the requested size.
	 */
	public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
		@Override
		public ShareBean createFromParcel(Parcel in) {
			return new ShareBean(in);
		}

		@Override
		public ShareBean[] newArray(int size) {
			return new ShareBean[size];
		}
	};

	private int type;
	private String custom;
	private String title;
	private String text;
	private String image;
	private String redirect;

	public ShareBean() {
	}

	/**
	 * Reads must follow the exact order of writeToParcel (type, then custom, title, text, image,
	 * redirect); swapping two reads would put strings into the wrong fields.
	 */
	protected ShareBean(Parcel in) {
		type = in.readInt();
		custom = in.readString();
		title = in.readString();
		text = in.readString();
		image = in.readString();
		redirect = in.readString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any field added later must be written here and read in the Parcel constructor at the
		// same position.
		dest.writeInt(type);
		dest.writeString(custom);
		dest.writeString(title);
		dest.writeString(text);
		dest.writeString(image);
		dest.writeString(redirect);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getRedirect() {
		return redirect;
	}

	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}
}
