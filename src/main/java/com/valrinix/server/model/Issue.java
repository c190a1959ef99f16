/*
 * One issue record held as plain fields with getters and setters. The crops setter keeps the
 * caller's list, and the farm-excluding Gson of ServletDataModel skips the farm field.
 */
package com.valrinix.server.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * One logged issue of a farm: its category and issue, the affected crops, and notes.
 */
public class Issue {

	private Farm farm;
	private IssueType issueType;
	/**
	 * The subtype is held separately from the type, and nothing here checks that it belongs to
	 * that type.
	 */
	private IssueSubtype issueSubtype;
	private ArrayList<Crop> crops;
	private String notes;
	private Date date;

	public Farm getFarm() {
		return farm;
	}
	public void setFarm(Farm farm) {
		this.farm = farm;
	}
	public IssueType getIssueType() {
		return issueType;
	}
	public void setIssueType(IssueType issueType) {
		this.issueType = issueType;
	}
	public IssueSubtype getIssueSubtype() {
		return issueSubtype;
	}
	public void setIssueSubtype(IssueSubtype issueSubtype) {
		this.issueSubtype = issueSubtype;
	}
	public ArrayList<Crop> getCrops() {
		return crops;
	}
	public void setCrops(ArrayList<Crop> crops) {
		this.crops = crops;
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
