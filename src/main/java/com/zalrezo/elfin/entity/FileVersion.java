package com.zalrezo.elfin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件版本
 */
public class FileVersion implements Parcelable {

	private String version;

	public FileVersion(String version) {
		this.version = version;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(version);
	}

	public static final Parcelable.Creator<FileVersion> CREATOR = new Creator<FileVersion>() {

		@Override
		public FileVersion[] newArray(int size) {
			return new FileVersion[size];
		}

		@Override
		public FileVersion createFromParcel(Parcel in) {
			return new FileVersion(in.readString());
		}
	};
}
