/*
 * Describes an issue category by id, name and a list of subtypes, and as a ServletDataModel it
 * supplies the Gson list type and storage file name for a list of these categories. The shared
 * comparator sorts categories by their display name.
 */
package com.valrinix.server.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;

public class IssueType extends ServletDataModel{

	private int id;
	private String name;
	private ArrayList<IssueSubtype> subtypes;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it change this object.
	 */
	public ArrayList<IssueSubtype> getSubtypes() {
		return subtypes;
	}
	public void setSubtypes(ArrayList<IssueSubtype> subtypes) {
		this.subtypes = subtypes;
	}
	
	@Override
	public String toString(){
		return this.name;
	}
	
	/**
	 * Compares by toString, which is the name; a null name on the first argument throws
	 * NullPointerException.
	 */
	public static final Comparator<IssueType> alphabeticComparator = new Comparator<IssueType>() {
		@Override
		public int compare(IssueType issueType, IssueType issueType2) {
			return issueType.toString().compareTo(issueType2.toString());
		}
	};

	@Override
	public Type getListType() {
		// The anonymous TypeToken subclass keeps the generic element type, so Gson can build
		// IssueType elements for the list.
		return new TypeToken<ArrayList<IssueType>>(){}.getType();
	}

	private final static String FILE_NAME = "issue_types";

	@Override
	public String getFileName() {
		return FILE_NAME;
	}
}
