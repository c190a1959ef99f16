/*
 * A named user from the server. It shows as its name and sorts by it in case-sensitive String
 * order.
 */
package com.valrinix.server.model;

import java.util.Comparator;

public class User {

	private long id;
	private String name;


	@Override
	public String toString(){
		return this.name;
	}

	public static final Comparator<User> alphabeticComparator = new Comparator<User>() {
		@Override
		public int compare(User a, User b) {
			return a.toString().compareTo(b.toString());
		}
	};
}
