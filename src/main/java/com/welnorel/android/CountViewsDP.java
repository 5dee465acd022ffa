/*
 * Carries the four counts the service returns to the activity in a single binder call.
 * writeToParcel and readFromParcel move the fields as four ints in one fixed order, and CREATOR
 * rebuilds an instance on the receiving side through the Parcel constructor.
 */
package com.welnorel.android;

import android.os.Parcel;
import android.os.Parcelable;

public class CountViewsDP implements Parcelable {
	
	/**
	 * The fields start at zero, so a count that is never set reads as 0.
	 */
	private int allTimeTotalViews 	 = 0;
	private int allTimeTotalEntries  = 0;
	private int lastWeekTotalViews   = 0;
	private int todayTotalViews 	 = 0;
	
	
	
	public CountViewsDP() {
		super();
	}

	
	public CountViewsDP(Parcel in){
		readFromParcel(in);
	}


	public int getAllTimeTotalViews() {
		return allTimeTotalViews;
	}

	public void setAllTimeTotalViews(int allTimeTotalViews) {
		this.allTimeTotalViews = allTimeTotalViews;
	}

	public int getAllTimeTotalEntries() {
		return allTimeTotalEntries;
	}

	public void setAllTimeTotalEntries(int allTimeTotalEntries) {
		this.allTimeTotalEntries = allTimeTotalEntries;
	}

	public int getLastWeekTotalViews() {
		return lastWeekTotalViews;
	}

	public void setLastWeekTotalViews(int lastWeekTotalViews) {
		this.lastWeekTotalViews = lastWeekTotalViews;
	}

	public int getTodayTotalViews() {
		return todayTotalViews;
	}

	public void setTodayTotalViews(int todayTotalViews) {
		this.todayTotalViews = todayTotalViews;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This order must match readFromParcel; swapping two lines would put values into the wrong
		// fields on the other side.
		out.writeInt(this.allTimeTotalViews);
		out.writeInt(this.allTimeTotalEntries);
		out.writeInt(this.lastWeekTotalViews);
		out.writeInt(this.todayTotalViews);
	
		
	}
	
	public void readFromParcel(Parcel in){
		this.allTimeTotalViews 	 = in.readInt();
		this.allTimeTotalEntries = in.readInt();
		this.lastWeekTotalViews  = in.readInt();
		this.todayTotalViews 	 = in.readInt();
		
	}
	


	/**
	 * Android looks up this static field by name to unmarshal the type.
	 */
	public static final Parcelable.Creator<CountViewsDP> CREATOR = new Parcelable.Creator<CountViewsDP>() {
		@Override
		public CountViewsDP createFromParcel(Parcel in) {
			return new CountViewsDP(in);
		}

		@Override
		public CountViewsDP[] newArray(int size) {
			return new CountViewsDP[size];
		}
	};
}
