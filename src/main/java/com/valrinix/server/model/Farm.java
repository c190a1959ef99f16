/*
 * A farm read from the server's JSON, holding its fields, field groups, users, inventory,
 * equipment and valves. It is cached in the file farms, and it is shown and sorted by its name.
 */
package com.valrinix.server.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;

public class Farm extends ServletDataModel {

	private long id;
	private String name;
	/**
	 * Only Gson fills these lists, since they have no setters. A list that is missing from the
	 * JSON stays null.
	 */
	private ArrayList<Field> fields;
	private ArrayList<FieldGroup> fieldGroups;
	private ArrayList<User> users;
	private ArrayList<Inventory> inventory;
	private ArrayList<Equipment> equipment;
	private ArrayList<ValveControl> valves;

	public long getId() {
		return id;
	}
	public ArrayList<Field> getFields() {
		return fields;
	}
	public ArrayList<FieldGroup> getFieldGroups() {
		return fieldGroups;
	}
	public ArrayList<User> getUsers() {
		return users;
	}
	public ArrayList<Inventory> getInventory() {
		return inventory;
	}
	public ArrayList<Equipment> getEquipment() {
		return equipment;
	}
	public ArrayList<ValveControl> getValves() {
		return valves;
	}

	@Override
	public String toString(){
		return this.name;
	}

	public static final Comparator<Farm> alphabeticComparator = new Comparator<Farm>() {
		@Override
		public int compare(Farm farm, Farm farm2) {
			return farm.toString().compareTo(farm2.toString());
		}
	};

	@Override
	public Type getListType() {
		return new TypeToken<ArrayList<Farm>>(){}.getType();
	}

	@Override
	public String getFileName() {
		// ServletDataModel joins this name to the server values folder to make the cache path.
		return "farms";
	}
}
