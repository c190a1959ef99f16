/*
 * Groups a list of SelectableItem entries under one group object that supplies the group's label
 * through toString.
 */
package com.valrinix.ui;

import java.util.ArrayList;

public class SelectableItemGroup {

	private Object groupObject;
	private ArrayList<SelectableItem> selectableItems;

	public Object getGroupObject() {
		return groupObject;
	}

	public void setGroupObject(Object groupObject) {
		this.groupObject = groupObject;
	}

	public ArrayList<SelectableItem> getSelectableItems() {
		return selectableItems;
	}

	public void setSelectableItems(	ArrayList<SelectableItem> selectableItems) {
		this.selectableItems = selectableItems;
	}
	
	@Override
	public String toString(){
		// Throws NullPointerException if no group object has been set.
		return this.groupObject.toString();
	}
}
