/*
 * Holds one parking or fuel-station tag (name, state and selected flag) so that it can travel
 * between Android components as a Parcelable.
 */
package com.autonavi.cvc.app.aac.domain;

import android.os.Parcel;
import android.os.Parcelable;

/** 停车场/加油站标签: 名称, 状态, 是否选中(tag 1 选中, 0 未选) */
public class Query implements Parcelable {
	private String name;
	private String state;
	private int tag;

	public Query() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order written here (name, state, tag) must match the read order in createFromParcel
		// exactly, or values end up in the wrong fields.
		dest.writeString(name);
		dest.writeString(state);
		dest.writeInt(tag);
	}

	/**
	 * Static creator that the Parcelable convention requires, used to rebuild Query instances and
	 * arrays from a Parcel.
	 */
	public static final Parcelable.Creator<Query> CREATOR = new Parcelable.Creator<Query>() {
		@Override
		public Query createFromParcel(Parcel source) {
			Query q = new Query();
			q.name = source.readString();
			q.state = source.readString();
			q.tag = source.readInt();
			return q;
		}

		@Override
		public Query[] newArray(int size) {
			return new Query[size];
		}
	};
}
