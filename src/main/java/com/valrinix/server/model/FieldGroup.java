/*
 * A named group of fields holding only an id and a name. It shows as the name and sorts by it,
 * case-sensitively.
 */
package com.valrinix.server.model;

import java.util.Comparator;

public class FieldGroup {

	private long id;
	private String name;


	@Override
	public String toString(){
		return this.name;
	}

	public static final Comparator<FieldGroup> alphabeticComparator = new Comparator<FieldGroup>() {
		@Override
		public int compare(FieldGroup a, FieldGroup b) {
			return a.toString().compareTo(b.toString());
		}
	};
}
