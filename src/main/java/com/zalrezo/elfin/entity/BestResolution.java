package com.zalrezo.elfin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 最佳分辨率
 */
public class BestResolution implements Parcelable {

	private int width;
	private int height;

	public BestResolution(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(width);
		out.writeInt(height);
	}

	public static final Parcelable.Creator<BestResolution> CREATOR = new Creator<BestResolution>() {

		@Override
		public BestResolution[] newArray(int size) {
			return new BestResolution[size];
		}

		@Override
		public BestResolution createFromParcel(Parcel in) {
			return new BestResolution(in.readInt(), in.readInt());
		}
	};
}
