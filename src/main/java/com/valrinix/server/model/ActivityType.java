/*
 * An activity type read from the server's JSON and cached in the file activity_types, shown and
 * sorted by its name.
 */
package com.valrinix.server.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;

public class ActivityType extends ServletDataModel {

	private int id;
	private String name;

	@Override
	public String toString(){
		return this.name;
	}

	public static final Comparator<ActivityType> alphabeticComparator = new Comparator<ActivityType>() {
		@Override
		public int compare(ActivityType activityType, ActivityType activityType2) {
			// This uses plain String order, so case counts: "Zebra" sorts before "apple".
			return activityType.toString().compareTo(activityType2.toString());
		}
	};

	@Override
	public Type getListType() {
		return new TypeToken<ArrayList<ActivityType>>(){}.getType();
	}

	@Override
	public String getFileName() {
		return "activity_types";
	}
}
