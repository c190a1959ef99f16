/*
 * A crop from the server, shown by its name. The comparator orders crops by that name,
 * case-sensitively.
 */
package com.valrinix.server.model;

import java.util.Comparator;

public class Crop {

	private long id;
	private String name;

	public long getId() {
		return id;
	}

	@Override
	public String toString(){
		return this.name;
	}

	public static final Comparator<Crop> alphabeticComparator = new Comparator<Crop>() {
		@Override
		public int compare(Crop a, Crop b) {
			return a.toString().compareTo(b.toString());
		}
	};
}
