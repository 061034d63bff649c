/*
 * Holds one script's metadata (name, id, an int change-file-list value, best resolution,
 * description, file version, size, and the lc, prop, atc and UI file paths) and carries it between
 * Android components as a Parcelable. writeToParcel and the private Parcel constructor must handle
 * the same fields, in the same order and with the same types, because a Parcel holds no field
 * names. The nested BestResolution and FileVersion objects travel as parcelables and are read back
 * with their own class loaders.
 */
package com.zalrezo.elfin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 脚本数据
 */
public class MQScript implements Parcelable {

	private String name; // 名称
	private String id; // ID
	private int changeFileList; // 更改文件列表
	private BestResolution bestResolution; // 最佳分辨率
	private String description; // 脚本描述
	private FileVersion fileVersion; // 文件版本
	private String size;
	private String lcFilePath;
	private String propFilePath;
	private String atcFilePath;
	private String uiFilePath;

	public MQScript() {

	}

	/**
	 * Sets every field except uiFilePath, which stays null until setUIFilePath is called.
	 */
	public MQScript(String name, String id, int changeFileList,
			BestResolution bestResolution, String description,
			FileVersion fileVersion, String size, String lcFilePath,
			String propFilePath, String atcFilePath) {
		super();
		this.name = name;
		this.id = id;
		this.changeFileList = changeFileList;
		this.bestResolution = bestResolution;
		this.description = description;
		this.fileVersion = fileVersion;
		this.size = size;
		this.lcFilePath = lcFilePath;
		this.propFilePath = propFilePath;
		this.atcFilePath = atcFilePath;
	}

	/**
	 * Leaves size and all four file paths null; the floating view's run button reads the lc and
	 * atc paths, so they must be set before a run.
	 */
	public MQScript(String name, String id, int changeFileList,
			BestResolution bestResolution, String description,
			FileVersion fileVersion) {
		this.name = name;
		this.id = id;
		this.changeFileList = changeFileList;
		this.bestResolution = bestResolution;
		this.description = description;
		this.fileVersion = fileVersion;
	}

	public String getAtcFilePath() {
		return atcFilePath;
	}

	public BestResolution getBestResolution() {
		return bestResolution;
	}

	public int getChangeFileList() {
		return changeFileList;
	}

	public String getDescription() {
		return description;
	}

	public FileVersion getFileVersion() {
		return fileVersion;
	}

	public String getId() {
		return id;
	}

	public String getLcFilePath() {
		return lcFilePath;
	}

	public String getName() {
		return name;
	}

	public String getPropFilePath() {
		return propFilePath;
	}

	public String getSize() {
		return size;
	}

	public String getUIFilePath() {
		return uiFilePath;
	}

	public void setAtcFilePath(String atcFilePath) {
		this.atcFilePath = atcFilePath;
	}

	public void setBestResolution(BestResolution bestResolution) {
		this.bestResolution = bestResolution;
	}

	public void setChangeFileList(int changeFileList) {
		this.changeFileList = changeFileList;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFileVersion(FileVersion fileVersion) {
		this.fileVersion = fileVersion;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLcFilePath(String lcFilePath) {
		this.lcFilePath = lcFilePath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPropFilePath(String propFilePath) {
		this.propFilePath = propFilePath;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setUIFilePath(String uiFilePath) {
		this.uiFilePath = uiFilePath;
	}

	@Override
	public int describeContents() {
		// No field is a file descriptor, so no content flags are reported.
		return 0;
	}

	/**
	 * The order of these writes is the wire format: the Parcel constructor reads the same
	 * sequence, so a new field must be added at the same position in both methods.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(id);
		out.writeInt(changeFileList);
		// writeParcelable records the class name before the contents, so a null bestResolution is
		// written and read back as null.
		out.writeParcelable(bestResolution, flags);
		out.writeString(description);
		out.writeParcelable(fileVersion, flags);
		out.writeString(size);
		out.writeString(lcFilePath);
		out.writeString(propFilePath);
		out.writeString(atcFilePath);
		out.writeString(uiFilePath);
	}

	/**
	 * Android finds this static field by name to rebuild instances; createFromParcel delegates to
	 * the private constructor, and newArray supplies typed arrays.
	 */
	public static final Parcelable.Creator<MQScript> CREATOR = new Creator<MQScript>() {

		@Override
		public MQScript[] newArray(int size) {
			return new MQScript[size];
		}

		@Override
		public MQScript createFromParcel(Parcel in) {
			return new MQScript(in);
		}
	};

	/**
	 * Reads in exactly the order writeToParcel wrote; one read out of place would shift every
	 * later field into the wrong slot.
	 */
	private MQScript(Parcel in) {
		name = in.readString();
		id = in.readString();
		changeFileList = in.readInt();
		// The class loader lets the parcel resolve the class name that writeParcelable stored.
		bestResolution = in.readParcelable(BestResolution.class.getClassLoader());
		description = in.readString();
		fileVersion = in.readParcelable(FileVersion.class.getClassLoader());
		size = in.readString();
		lcFilePath = in.readString();
		propFilePath = in.readString();
		atcFilePath = in.readString();
		uiFilePath = in.readString();
	}
}
