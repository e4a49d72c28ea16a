/*
 * Holds one album photo's id, path, width, height and status, and can travel either by Java
 * serialization or through a Parcel. writeToParcel and CREATOR.createFromParcel must handle the
 * same five fields in the same order (int, String, int, int, int). Adding or reordering a field in
 * only one of them shifts every later read.
 */
package com.telnolor.audio.bbs.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A photo of a user's album: id, full path, size and review status. Callers put a list of them into
 * an intent as a Serializable list ("url_array"), and PrivateChatImagePagerActivity reads it back as
 * a Parcelable list.
 */
public class OtherUserPhotoBean implements Parcelable, Serializable {
	private int id;
	private String path;
	private int width;
	private int height;
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		// Zero, because none of the fields is a file descriptor, so there are no special contents
		// to declare.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(path);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(status);
	}

	public static final Parcelable.Creator<OtherUserPhotoBean> CREATOR = new Parcelable.Creator<OtherUserPhotoBean>() {
		@Override
		public OtherUserPhotoBean createFromParcel(Parcel source) {
			// Uses the implicit no-argument constructor and assigns the private fields directly,
			// so no setter runs while unparceling.
			OtherUserPhotoBean bean = new OtherUserPhotoBean();
			bean.id = source.readInt();
			bean.path = source.readString();
			bean.width = source.readInt();
			bean.height = source.readInt();
			bean.status = source.readInt();
			return bean;
		}

		@Override
		public OtherUserPhotoBean[] newArray(int size) {
			return new OtherUserPhotoBean[size];
		}
	};
}
