package com.valrinix.ui;

/**
 * An object of an input list with the text typed for it. It shows as its object.
 */
public class InputItem {

	private Object object;
	private CharSequence value;

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public CharSequence getValue() {
		return value;
	}

	public void setValue(CharSequence value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return String.valueOf(object);
	}
}
