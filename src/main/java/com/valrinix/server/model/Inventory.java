package com.valrinix.server.model;

/**
 * An item of a farm's inventory, counted in its unit of measure.
 */
public class Inventory {

	private long id;
	private String name;
	private String uom;

	public String getUom() {
		return uom;
	}

	@Override
	public String toString(){
		return this.name;
	}
}
