/*
 * Holds one sent-beep record: its own id, the id of the beep it belongs to, coordinates as
 * doubles, type, trigger time, entry time, a set-on number, user id and the server and snooze
 * markers. It has getters and setters only.
 */
package com.valdalia.beepme;

public class Beepsent {

	private long id;
	private long beepid;
	private double Latitude;
	private double Longitude;	
	private String beeptype;
	private String timebeep_time;
	private String entered_on;	
	/**
	 * BeepSentToServer, userid and isSnoozed are Integer but exposed through int getters and
	 * setters. Each setter must run before its getter, because unboxing a still-null field throws
	 * NullPointerException.
	 */
	private Integer BeepSentToServer;
	/**
	 * Unlike Beepme's String seton, this one is an int and defaults to 0.
	 */
	private int seton;
	private Integer userid;
	private Integer isSnoozed;
	
	public Beepsent(){
		
	}
	
	public int getisSnoozed() {
		return isSnoozed;
	}

	public void setisSnoozed(int isSnoozed) {
		this.isSnoozed = isSnoozed;
	}
		
	public int getBeepSentToServer() {
		return BeepSentToServer;
	}

	public void setBeepSentToServer(int BeepSentToServer) {
		this.BeepSentToServer = BeepSentToServer;
	}
	
	public int getuserid() {
		return userid;
	}

	public void setuserid(int userid) {
		this.userid = userid;
	}
	
	public int getSeton() {
		return seton;
	}

	public void setSeton(int seton) {
		this.seton = seton;
	}	
	
	public long getBeepid() {
		return beepid;
	}

	public void setBeepid(long beepid) {
		this.beepid = beepid;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public double getLatitude() {
		return Latitude;
	}

	/**
	 * The parameter name differs, but the value goes straight into Latitude.
	 */
	public void setLatitude(double latituderesult) {
		this.Latitude = latituderesult;
	}	
	
	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}	
	
	public String getbeeptype() {
		return beeptype;
	}

	public void setbeeptype(String beeptype) {
		this.beeptype = beeptype;
	}
	
	public String gettimebeep_time() {
		return timebeep_time;
	}

	public void settimebeep_time(String timebeep_time) {
		this.timebeep_time = timebeep_time;
	}
	
	public String getentered_on() {
		return entered_on;
	}

	public void setentered_on(String entered_on) {
		this.entered_on = entered_on;
	}	
	

}
