/*
 * Describes one tile's image, target url, cell span and grid position for both orientations, set
 * field by field through setters and read back through getters. It is Parcelable, for passing
 * between components, and also Serializable. The parcel form writes all eight fields in
 * declaration order, and the Parcel constructor reads them back in that same order.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One tile of the app square (an "item" of the app list XML). width and height are spans in grid
 * cells; x/y give the tile's column and row, separately for portrait and landscape.
 */
public class AppInfo implements Parcelable, Serializable {

	private String image;
	private String url;
	private int width;
	private int height;
	private int xPortrait;
	private int yPortrait;
	private int xLandscape;
	private int yLandscape;

	/**
	 * Android's factory for rebuilding instances from a Parcel: createFromParcel delegates to the
	 * Parcel constructor, and newArray only allocates an array of empty slots.
	 */
	public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
		@Override
		public AppInfo createFromParcel(Parcel source) {
			return new AppInfo(source);
		}

		@Override
		public AppInfo[] newArray(int size) {
			return new AppInfo[size];
		}
	};

	/**
	 * Positions start at -1, which AppGroupView treats as "not placed", so a tile without
	 * coordinates for an orientation is left out.
	 */
	public AppInfo() {
		this.image = null;
		this.url = null;
		// A 1-by-1 span is the default, so a tile whose item gives no size still covers one cell.
		this.width = 1;
		this.height = 1;
		this.xPortrait = -1;
		this.yPortrait = -1;
		this.xLandscape = -1;
		this.yLandscape = -1;
	}

	/**
	 * Must read in exactly the order writeToParcel writes: image, url, width, height, then
	 * portrait x and y, then landscape x and y.
	 */
	AppInfo(Parcel in) {
		image = in.readString();
		url = in.readString();
		width = in.readInt();
		height = in.readInt();
		xPortrait = in.readInt();
		yPortrait = in.readInt();
		xLandscape = in.readInt();
		yLandscape = in.readInt();
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Returns the image value exactly as it was set; no URL is built or checked here.
	 */
	public String getImageUrl() {
		return image;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/** Width in grid cells. */
	public int getColumnSpan() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** Height in grid cells. */
	public int getRowSpan() {
		return height;
	}

	public void setXPortrait(int xPortrait) {
		this.xPortrait = xPortrait;
	}

	public int getPortraitColumn() {
		return xPortrait;
	}

	public void setYPortrait(int yPortrait) {
		this.yPortrait = yPortrait;
	}

	public int getPortraitRow() {
		return yPortrait;
	}

	public void setXLandscape(int xLandscape) {
		this.xLandscape = xLandscape;
	}

	public int getLandscapeColumn() {
		return xLandscape;
	}

	public void setYLandscape(int yLandscape) {
		this.yLandscape = yLandscape;
	}

	public int getLandscapeRow() {
		return yLandscape;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(image);
		dest.writeString(url);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(xPortrait);
		dest.writeInt(yPortrait);
		dest.writeInt(xLandscape);
		dest.writeInt(yLandscape);
	}
}
