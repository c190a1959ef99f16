/*
 * Holds one hardware unit's identity, position, install or remove action, type and firmware
 * details, and its latest reported readings, as plain mutable fields behind getters and setters.
 * The type constants and option bit masks give names to values stored in hw_type and hw_options,
 * though nothing in the class checks stored values against them. toString gives the display label,
 * using the name when present and otherwise the serial.
 */
package com.valrinix.server.model;

import java.util.Date;

public class Equipment {
	
	/**
	 * These type values and the option masks below are final instance fields rather than static
	 * ones, so reading them needs an Equipment instance.
	 */
	public final int hw_type_gateway = 1;
	public final int hw_type_sensor = 2;
	/**
	 * Each mask is a single distinct bit, so a combined hw_options such as 0x9 carries both the
	 * 0x1 and 0x8 masks, and a bitwise AND with one mask tells whether that bit is set.
	 */
	public final long hw_option_fsk_only = 0x1;
	public final long hw_option_SHT = 0x2;
	public final long hw_option_3vAux = 0x4;
	public final long hw_option_valve = 0x8;
	public final long hw_option_5vAux = 0x10;
	/**
	 * 65536 is 0x10000, bit 16, so bits 5 to 15 are not covered by any mask here.
	 */
	public final long hw_option_rain_gauge = 65536;
	
	public enum Action{ 
		INSTALL,
		REMOVE;
	}
	public enum Alert{
		low_battery,
		power_on_reset,
		watchdog_reset,
	}

	private long serial;    //!< platform hardware unit serial number
	private String name;    //!< a human name, toString falls back to the serial number when unset
	private double longitude;     //!< location (longitude)
	private double latitude;     //!< location (latitude)
	private Date date;
	private Action action;
	private int hw_type;
	private String hw_type_name;
	/**
	 * Defaults to false, and last_report defaults to null, until a setter runs.
	 */
	private boolean service_state;
	private Date last_report;
	/**
	 * Readings are stored exactly as given; this class does no unit conversion or range check, and
	 * unset readings stay 0.
	 */
	private int battery;
	private int air_temp;
	private int soil_moisture;
	private int soil_temp_2;
	private int soil_temp_4;
	private int aux_sensor;
	private int rssi;
	/**
	 * These three have no access modifier, so code in the same package can read and write them
	 * directly as well as through the accessors.
	 */
	int hw_version;
	long hw_options;
	long fw_version;

	public long getSerial() {
		return serial;
	}
	public void setSerial(long serial) {
		this.serial = serial;
	}
	public String getName() {
		return this.name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public Action getAction() {
		return action;
	}
	public void setAction(Action action) {
		this.action = action;
	}
	public int getHw_type() {
		return hw_type;
	}
	public void setHw_type(int hw_type) {
		this.hw_type = hw_type;
	}
	public String getHw_type_name() {
		return hw_type_name;
	}
	public void setHw_type_name(String hw_type_name){
		this.hw_type_name = hw_type_name;
	}
	public boolean isService_state() {
		return service_state;
	}
	public void setService_state(boolean service_state) {
		this.service_state = service_state;
	}
	public Date getLast_report() {
		return last_report;
	}
	public void setLast_report(Date last_report) {
		this.last_report = last_report;
	}
	public int getBattery() {
		return battery;
	}
	public void setBattery(int battery) {
		this.battery = battery;
	}
	public int getAir_temp() {
		return air_temp;
	}
	public void setAir_temp(int air_temp) {
		this.air_temp = air_temp;
	}
	public int getSoil_moisture() {
		return soil_moisture;
	}
	public void setSoil_moisture(int soil_moisture) {
		this.soil_moisture = soil_moisture;
	}
	public int getSoil_temp_2() {
		return soil_temp_2;
	}
	public void setSoil_temp_2(int soil_temp_2) {
		this.soil_temp_2 = soil_temp_2;
	}
	public int getSoil_temp_4() {
		return soil_temp_4;
	}
	public void setSoil_temp_4(int soil_temp_4) {
		this.soil_temp_4 = soil_temp_4;
	}
	public int getAux_sensor() {
		return aux_sensor;
	}
	public void setAux_sensor(int aux_sensor) {
		this.aux_sensor = aux_sensor;
	}
	public int getRssi() {
		return rssi;
	}
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
	public int getHw_version() {
		return hw_version;
	}
	public void setHw_version(int hw_version) {
		this.hw_version = hw_version;
	}
	public long getHw_options() {
		return hw_options;
	}
	public void setHw_options(long hw_options) {
		this.hw_options = hw_options;
	}
	public long getFw_version() {
		return fw_version;
	}
	public void setFw_version(long fw_version) {
		this.fw_version = fw_version;
	}
	
	@Override
	public String toString(){
		
		// An empty name counts as unset, the same as null, so a unit with name "" and serial 1234
		// shows as "1234".
		if(this.name == null || this.name.equals("")){
			return String.valueOf(this.serial);
		}else{
			return this.name;
		}
	}
}
