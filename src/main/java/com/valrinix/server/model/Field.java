/*
 * A farm's field with its crops, shown and compared by its name.
 */
package com.valrinix.server.model;

import java.util.ArrayList;
import java.util.Comparator;

public class Field {

	private long id;
	private String name;
	private ArrayList<Crop> crops;

	/**
	 * Returns the held list itself, so changes made by the caller reach the field.
	 */
	public ArrayList<Crop> getCrops() {
		return crops;
	}

	@Override
	public String toString(){
		return this.name;
	}

	public static final Comparator<Field> alphabeticComparator = new Comparator<Field>() {
		@Override
		public int compare(Field a, Field b) {
			return a.toString().compareTo(b.toString());
		}
	};
}
