/*
 * A named issue subtype from the server. It shows as its name, which the comparator orders
 * case-sensitively.
 */
package com.valrinix.server.model;

import java.util.Comparator;

public class IssueSubtype {

	private long id;
	private String name;


	@Override
	public String toString(){
		return this.name;
	}

	public static final Comparator<IssueSubtype> alphabeticComparator = new Comparator<IssueSubtype>() {
		@Override
		public int compare(IssueSubtype a, IssueSubtype b) {
			return a.toString().compareTo(b.toString());
		}
	};
}
