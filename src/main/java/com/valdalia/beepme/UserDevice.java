/*
 * Plain data holder for one device entry of a user. It keeps the device row id, user id,
 * registration id, device info and id, email and mobile number, beep count, active flag, and
 * entered_on and last_sync as strings. Each value is a private field with a getter and setter and
 * no checks.
 */
package com.valdalia.beepme;

public class UserDevice {
	private int user_device_id;
	private long userid;
	private String regid;
	private String deviceinfo;
	private String entered_on;
	private int num_of_beeps;
	/**
	 * A boxed Boolean, so it stays null until set and getIs_active can return null.
	 */
	private Boolean is_active;
	private String last_sync;
	private String emailaddress;
	private String mobilenumber;
	private String deviceid;
	
	public int getUser_device_id() {
		return user_device_id;
	}
	public void setUser_device_id(int user_device_id) {
		this.user_device_id = user_device_id;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public String getRegid() {
		return regid;
	}
	public void setRegid(String regid) {
		this.regid = regid;
	}
	public String getDeviceinfo() {
		return deviceinfo;
	}
	public void setDeviceinfo(String deviceinfo) {
		this.deviceinfo = deviceinfo;
	}
	public String getEntered_on() {
		return entered_on;
	}
	public void setEntered_on(String entered_on) {
		this.entered_on = entered_on;
	}
	public int getNum_of_beeps() {
		return num_of_beeps;
	}
	public void setNum_of_beeps(int num_of_beeps) {
		this.num_of_beeps = num_of_beeps;
	}
	public Boolean getIs_active() {
		return is_active;
	}
	public void setIs_active(Boolean is_active) {
		this.is_active = is_active;
	}
	public String getLast_sync() {
		return last_sync;
	}
	public void setLast_sync(String last_sync) {
		this.last_sync = last_sync;
	}
	public String getEmailaddress() {
		return emailaddress;
	}
	public void setEmailaddress(String emailaddress) {
		this.emailaddress = emailaddress;
	}
	public String getMobilenumber() {
		return mobilenumber;
	}
	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}
	/**
	 * The accessors for deviceid use the name DeviceID.
	 */
	public String getDeviceID() {
		return deviceid;
	}
	public void setDeviceID(String deviceid) {
		this.deviceid = deviceid;
	}
	
	
}
