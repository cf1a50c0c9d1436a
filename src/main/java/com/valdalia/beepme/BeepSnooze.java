/*
 * Holds one snooze record as plain state with getters and setters only. It carries the snooze and
 * beep ids, the snooze and current times as strings, a status, an entry time as a long, and the
 * title, message and ringtone URL. The no-argument constructor leaves the numbers at 0 and the
 * strings null until set.
 */
package com.valdalia.beepme;

public class BeepSnooze {

	/**
	 * Read and written through getSnoozeid and setSnoozeid, whose spelling differs from the field
	 * name.
	 */
	private int snoozid;
	private long beepid;
	private String snoozetime;
	private String curtime;
	private String status;
	/**
	 * Stored as a long here, whereas Beepme and Beepsent keep entered_on as a String.
	 */
	private long entered_on;
	private String Title;
	private String Message;
	private String ringtoneurl;
	
	public BeepSnooze(){
		
	}
	
	public int getSnoozeid() {
		return snoozid;
	}

	public void setSnoozeid(int snoozid) {
		this.snoozid = snoozid;
	}	
	
	public long getBeepid() {
		return beepid;
	}

	public void setBeepid(long beepid) {
		this.beepid = beepid;
	}

	public String getSnoozetime() {
		return snoozetime;
	}

	public void setSnoozetime(String snoozetime) {
		this.snoozetime = snoozetime;
	}
	
	public String getCurtime() {
		return curtime;
	}

	public void setCurtime(String curtime) {
		this.curtime = curtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}	

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}
	
	public String getringtoneurl() {
		return ringtoneurl;
	}

	public void setringtoneurl(String ringtoneurl) {
		this.ringtoneurl = ringtoneurl;
	}	

	public long getEntered_on() {
		return entered_on;
	}
	public void setEntered_on(long entered_on) {
		this.entered_on = entered_on;
	}
	
}
