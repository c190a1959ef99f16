/*
 * Pairs an Inventory item with the amount of it used, as a plain mutable holder with no
 * validation.
 */
package com.valrinix.server.model;

public class MaterialUsage {

	private Inventory inventory;
	private double used;
	public Inventory getInventory() {
		return this.inventory;
	}
	public void setInventory(Inventory inventory) {
		this.inventory = inventory;
	}
	public double getUsed() {
		return this.used;
	}
	public void setUsed(double used) {
		this.used = used;
	}
	
}
