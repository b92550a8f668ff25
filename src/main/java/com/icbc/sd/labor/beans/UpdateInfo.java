/*
 * Carries update details as a Parcelable so they can ride in an Intent. Every field, including
 * version_code, force and length, is kept as a String, so callers must parse any number or flag
 * themselves. The setters fill it, and writeToParcel and the Parcel constructor move the fields in
 * one fixed order.
 */
package com.icbc.sd.labor.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本更新信息，通过 Intent 的 "update" 传给更新页面
 */
public class UpdateInfo implements Parcelable {
	/**
	 * All six fields start null with the no-argument constructor; writeString and readString carry
	 * null values through unchanged.
	 */
	private String url;
	private String version;
	private String version_code;
	private String force;
	private String description;
	private String length;

	public UpdateInfo() {
	}

	/**
	 * Read order (url, version, version_code, force, description, length) must mirror
	 * writeToParcel exactly or values land in the wrong fields.
	 */
	protected UpdateInfo(Parcel in) {
		url = in.readString();
		version = in.readString();
		version_code = in.readString();
		force = in.readString();
		description = in.readString();
		length = in.readString();
	}

	/**
	 * Declared after the constructors, which is fine since the framework only looks up the static
	 * CREATOR field by name.
	 */
	public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
		@Override
		public UpdateInfo createFromParcel(Parcel in) {
			return new UpdateInfo(in);
		}

		@Override
		public UpdateInfo[] newArray(int size) {
			return new UpdateInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in step with the Parcel constructor when fields are added.
		dest.writeString(url);
		dest.writeString(version);
		dest.writeString(version_code);
		dest.writeString(force);
		dest.writeString(description);
		dest.writeString(length);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion_code() {
		return version_code;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}

	public String getForce() {
		return force;
	}

	public void setForce(String force) {
		this.force = force;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}
}
