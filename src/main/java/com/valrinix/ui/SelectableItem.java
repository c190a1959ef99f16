package com.valrinix.ui;

/**
 * A value shown in a chooser, with whether it is selected. It shows as its value.
 */
public class SelectableItem {

	private Object value;
	private boolean selected;

	public SelectableItem(Object value, boolean selected) {
		this.value = value;
		this.selected = selected;
	}

	public Object getValue() {
		return value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
