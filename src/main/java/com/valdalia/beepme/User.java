package com.valdalia.beepme;

/**
 * One row of the user table (MySQLiteHelper's user columns), as BeepmeDataSource.createUser
 * stores it. User_Server holds one. Only the getters createUser reads are defined.
 */
public class User {

	private long userid;
	private String beepid;
	private String beepcode;
	private int num_of_devices;
	private String country;
	private String city;
	private String entered_on;
	private String last_sync;
	private String last_sync_all;
	private int premium;

	public long getUserid() {
		return userid;
	}

	public String getBeepid() {
		return beepid;
	}

	public String getBeepCode() {
		return beepcode;
	}

	public int getNum_of_devices() {
		return num_of_devices;
	}

	public String getCountry() {
		return country;
	}

	public String getCity() {
		return city;
	}

	public String getEntered_on() {
		return entered_on;
	}

	public String getLast_sync() {
		return last_sync;
	}

	public String getLast_sync_all() {
		return last_sync_all;
	}

	public int getpremium() {
		return premium;
	}
}
