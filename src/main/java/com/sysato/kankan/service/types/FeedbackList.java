/*
 * Holds the feedback entries. The array is the only parcelled field, written and read through
 * ParcelHelper with FeedbackInfo's CREATOR.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表示一个反馈列表类型
 */
public class FeedbackList implements Parcelable, ServiceTypeMarker {

	public FeedbackList$FeedbackInfo[] feedbacks;

	/**
	 * 提供给{@link Parcel}对象解析的方法
	 */
	public static final Parcelable.Creator CREATOR = new FeedbackListCreator();

	/**
	 * 构建一个 {@link FeedbackList}对象
	 */
	public FeedbackList() {
		// A list with no entries assigned has feedbacks set to null, not a zero-length array.
		this.feedbacks = null;
	}

	FeedbackList(Parcel in) {
		feedbacks = (FeedbackList$FeedbackInfo[]) ParcelHelper.readParcelableArray(in, FeedbackList$FeedbackInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeParcelableArray(dest, feedbacks, flags);
	}

}
