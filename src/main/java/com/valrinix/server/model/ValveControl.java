/*
 * Gathers, for one farm, a valve's identity, mode, last report time and open and jammed flags
 * together with the sensor tied to it, that sensor's open and close thresholds and its latest soil
 * moisture reading. Thresholds and moisture are each kept twice, a raw value and an unsuffixed
 * value, set independently; this class does no conversion between them and keeps nothing in step.
 * Every field uses a wrapper type, so each one can be null when a value is absent.
 */
package com.valrinix.server.model;

import java.util.Date;

public class ValveControl{
	
	/**
	 * Because every field is a wrapper, unboxing a null getter result into a primitive such as
	 * long or int throws NullPointerException.
	 */
	private Long farm_id;
	private Long valve_id;
	private String valve_name;
	private String mode;
	private Date last_valve_report;
	/**
	 * The field is named isOpen, but its accessors are getOpen and setOpen, so a bean property
	 * view calls it open; isJammed follows the same pattern.
	 */
	private Boolean isOpen;
	private Boolean isJammed;
	private Long sensor_id;
	private String sensor_name;
	/**
	 * Setting a raw threshold leaves the matching unsuffixed threshold unchanged, and the reverse,
	 * so callers must set both.
	 */
	private Integer open_threshold_raw;
	private Integer open_threshold;
	private Integer close_threshold_raw;
	private Integer close_threshold;
	private Date last_sensor_report;
	private Integer sensor_soil_moisture_raw;
	private Integer sensor_soil_moisture;
	
	public Long getFarm_id() {
		return farm_id;
	}
	public void setFarm_id(Long farm_id) {
		this.farm_id = farm_id;
	}
	public Long getValve_id() {
		return valve_id;
	}
	public void setValve_id(Long valve_id) {
		this.valve_id = valve_id;
	}
	public String getValve_name() {
		return valve_name;
	}
	public void setValve_name(String valve_name) {
		this.valve_name = valve_name;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public Date getLast_valve_report() {
		return last_valve_report;
	}
	public void setLast_valve_report(Date last_valve_report) {
		this.last_valve_report = last_valve_report;
	}
	public Boolean getOpen() {
		return isOpen;
	}
	public void setOpen(Boolean open) {
		isOpen = open;
	}
	public Boolean getJammed() {
		return isJammed;
	}
	public void setJammed(Boolean jammed) {
		isJammed = jammed;
	}
	public Long getSensor_id() {
		return sensor_id;
	}
	public void setSensor_id(Long sensor_id) {
		this.sensor_id = sensor_id;
	}
	public String getSensor_name() {
		return sensor_name;
	}
	public void setSensor_name(String sensor_name) {
		this.sensor_name = sensor_name;
	}
	public Integer getOpen_threshold_raw() {
		return open_threshold_raw;
	}
	public void setOpen_threshold_raw(Integer open_threshold_raw) {
		this.open_threshold_raw = open_threshold_raw;
	}
	public Integer getOpen_threshold() {
		return open_threshold;
	}
	public void setOpen_threshold(Integer open_threshold) {
		this.open_threshold = open_threshold;
	}
	public Integer getClose_threshold_raw() {
		return close_threshold_raw;
	}
	public void setClose_threshold_raw(Integer close_threshold_raw) {
		this.close_threshold_raw = close_threshold_raw;
	}
	public Integer getClose_threshold() {
		return close_threshold;
	}
	public void setClose_threshold(Integer close_threshold) {
		this.close_threshold = close_threshold;
	}
	public Date getLast_sensor_report() {
		return last_sensor_report;
	}
	public void setLast_sensor_report(Date last_sensor_report) {
		this.last_sensor_report = last_sensor_report;
	}
	public Integer getSensor_soil_moisture_raw() {
		return sensor_soil_moisture_raw;
	}
	public void setSensor_soil_moisture_raw(Integer sensor_soil_moisture_raw) {
		this.sensor_soil_moisture_raw = sensor_soil_moisture_raw;
	}
	public Integer getSensor_soil_moisture() {
		return sensor_soil_moisture;
	}
	public void setSensor_soil_moisture(Integer sensor_soil_moisture) {
		this.sensor_soil_moisture = sensor_soil_moisture;
	}
}
