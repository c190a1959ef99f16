/*
 * Holds one activity record as plain fields with getters and setters. The setters store the lists
 * they are given rather than copies, so later changes to those lists show in the record.
 */
package com.valrinix.server.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * One recorded field activity of a farm: its type, the crops it touched, the labor and materials
 * it took, and notes.
 */
public class Activity {

	/**
	 * The farm-excluding Gson of ServletDataModel skips this field, because it skips every field
	 * declared as Farm.
	 */
	private Farm farm;
	private ActivityType activityType;
	private ArrayList<Crop> crops;
	private ArrayList<Labor> labor;
	private ArrayList<MaterialUsage> material;
	private String notes;
	/**
	 * Only a setter exists for the date; no getter in this class reads it back.
	 */
	private Date date;

	public Farm getFarm() {
		return farm;
	}
	public void setFarm(Farm farm) {
		this.farm = farm;
	}
	public ActivityType getActivityType() {
		return activityType;
	}
	public void setActivityType(ActivityType activityType) {
		this.activityType = activityType;
	}
	public ArrayList<Crop> getCrops() {
		return crops;
	}
	public void setCrops(ArrayList<Crop> crops) {
		this.crops = crops;
	}
	public ArrayList<Labor> getLabor() {
		return labor;
	}
	public void setLabor(ArrayList<Labor> labor) {
		this.labor = labor;
	}
	public ArrayList<MaterialUsage> getMaterial() {
		return material;
	}
	public void setMaterial(ArrayList<MaterialUsage> material) {
		this.material = material;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public void setDate(Date date) {
		this.date = date;
	}
}
