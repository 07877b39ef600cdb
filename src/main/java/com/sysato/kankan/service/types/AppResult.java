/*
 * Wraps an application list that can be parcelled or Java-serialized. Only the apps array goes
 * into the parcel, written and read through ParcelHelper.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 表示应用结果类型
 */
public class AppResult implements Parcelable, ServiceTypeMarker, Serializable {

	private AppInfo[] apps;

	/**
	 * 提供给{@link Parcel}对象解析的方法
	 */
	public static final Parcelable.Creator CREATOR = new AppResultCreator();

	/**
	 * 构建一个 {@link AppResult}对象
	 */
	public AppResult() {
		this.apps = null;
	}

	AppResult(Parcel in) {
		this.apps = (AppInfo[]) ParcelHelper.readParcelableArray(in, AppInfo.CREATOR);
	}

	public void setApps(AppInfo[] apps) {
		this.apps = apps;
	}

	/**
	 * 应用列表
	 * 
	 * @return 应用信息数组，可为{@code null}
	 */
	public AppInfo[] getApps() {
		// Returns the stored array itself, not a copy, so changes a caller makes to it show up in
		// this result.
		return apps;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeParcelableArray(dest, apps, flags);
	}

}
