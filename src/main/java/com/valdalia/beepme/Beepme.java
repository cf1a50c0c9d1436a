/*
 * Holds one beep's state as plain fields with getters and setters and no logic. It also keeps
 * package-level static strings for the beep-type values and their display labels, plus a static
 * user id. Coordinates and zoom are kept as Strings, unlike Beepsent's doubles. A new instance has
 * null strings, null Integer fields, 0 for the int fields and false for enabled, until the setters
 * are called.
 */
package com.valdalia.beepme;

public class Beepme {

	private long id;
	private String Proximity;
	private String Task;
	private String Message;
	private String MessageData;
	private String entered_on;
	private String Title;
	private String Area;
	private String Category;
	private String CategorySpecific;
	/**
	 * Latitude, Longitude and Zoom are text; callers elsewhere in the package parse such strings
	 * with Double.parseDouble after stripping quotes.
	 */
	private String Latitude;
	private String Longitude;
	private String Zoom;
	private String Name;
	private String Phone;
	/**
	 * Defaults to false, and getEnabled returns it as a primitive.
	 */
	private boolean enabled;
	private String seton;
	
	private String setfrom;	
	private String beeptype;
		private String BeepINOUT;
		private String BeepAMIIN;
		private String BeepCurLocORSpecific;
		private String BeepTime;
		private String BeepSnooze;
		/**
		 * BeepLOCORTIME, BeepSentToServer and userid are Integer, so their getters return null
		 * until set, unlike the int fields below, which default to 0.
		 */
		private Integer BeepLOCORTIME;//Loc Or Time
		private Integer BeepSentToServer;
		
		private Integer userid;
		
		private String ringtone_url;
		private String ringtone_name;
		
		private int is_done;
		private int repeatbeepcleared;
		
		private int outsent;
		private int insent;
		
		private int numSpotfinder;
		
		private String deadlinedate;
		private int newtask;
		private int deadlinedatedone;
		
		private String snoozemessage;
		
		/**
		 * The select value equals the single value, so a beep left at "Select Beep Option" is
		 * stored the same as "Beep Once". These statics are not final, so any class in the package
		 * can reassign them.
		 */
		static String beepmetype_select ="single";
		static String beepmetype_single ="single";
		static String beepmetype_repeat ="repeat";
		static String beepmetype_date ="date";
		
		/**
		 * Each label pairs by name with the value above it: for example, beepmetype_repeat
		 * "repeat" is shown as "Repeat Beep".
		 */
		static String beepmetype_select_text ="Select Beep Option";
		static String beepmetype_single_text ="Beep Once";
		static String beepmetype_repeat_text ="Repeat Beep";
		static String beepmetype_date_text ="Choose Date";
		
		/**
		 * Starts at 0 and is shared by all instances, since it is static.
		 */
		static Integer MYUSERID =0;
	
	public Beepme() {
	}

	/**
	 * setdeadlinedone and getdeadlinedone read and write the field deadlinedatedone.
	 */
	public void setdeadlinedone(int deadlinedatedone) {
		this.deadlinedatedone = deadlinedatedone;
	}
	public int getdeadlinedone() {
		return deadlinedatedone;
	}
	
	public void setnewtask(int newtask) {
		this.newtask = newtask;
	}
	public int getnewtask() {
		return newtask;
	}
	
	public void setdeadlinedate(String deadlinedate) {
		this.deadlinedate = deadlinedate;
	}	
	public String getdeadlinedate() {
		return deadlinedate;
	}	
	//numSpotfinder
	
	public void setNumSpotfinder(int numSpotfinder) {
		this.numSpotfinder = numSpotfinder;
	}	
	public int getNumSpotfinder() {
		return numSpotfinder;
	}	
	
	public void setInsent(int insent) {
		this.insent = insent;
	}

	public int getInsent() {
		return insent;
	}	

	public void setOutsent(int outsent) {
		this.outsent = outsent;
	}

	public int getOutsent() {
		return outsent;
	}	
	
	public void setrepeatbeepcleared(int repeatbeepcleared) {
		this.repeatbeepcleared = repeatbeepcleared;
	}

	public int getrepeatbeepcleared() {
		return repeatbeepcleared;
	}

	
	public void setis_done(int is_done) {
		this.is_done = is_done;
	}

	public int getis_done() {
		return is_done;
	}	
	
	public void setringtone_name(String ringtone_name) {
		this.ringtone_name = ringtone_name;
	}

	public String getringtone_name() {
		return ringtone_name;
	}

	
	
	public void setringtone_url(String ringtone_url) {
		this.ringtone_url = ringtone_url;
	}

	public String getringtone_url() {
		return ringtone_url;
	}	
	
	
	public void setsnoozemessage(String snoozemessage) {
		this.snoozemessage = snoozemessage;
	}

	public String getsnoozemessage() {
		return snoozemessage;
	}	
	
	
	
	public void setuserid(Integer userid) {
		this.userid = userid;
	}

	public Integer getuserid() {
		return userid;
	}	
	public void setBeepSentToServer(Integer BeepSentToServer) {
		this.BeepSentToServer = BeepSentToServer;
	}

	public Integer getBeepSentToServer() {
		return BeepSentToServer;
	}
	
	public void setBeepLOCORTIME(Integer BeepLOCORTIME) {
		this.BeepLOCORTIME = BeepLOCORTIME;
	}

	public Integer getBeepLOCORTIME() {
		return BeepLOCORTIME;
	}	
	
	
	public void setBeepSnooze(String BeepSnooze) {
		this.BeepSnooze = BeepSnooze;
	}

	public String getBeepSnooze() {
		return BeepSnooze;
	}	
	
	public void setBeepTime(String BeepTime) {
		this.BeepTime = BeepTime;
	}

	public String getBeepTime() {
		return BeepTime;
	}	
	
	public void setBeepCurLocORSpecific(String BeepCurLocORSpecific) {
		this.BeepCurLocORSpecific = BeepCurLocORSpecific;
	}

	public String getBeepCurLocORSpecific() {
		return BeepCurLocORSpecific;
	}	
	
	public void setBeepAMIIN(String BeepAMIIN) {
		this.BeepAMIIN = BeepAMIIN;
	}

	public String getBeepAMIIN() {
		return BeepAMIIN;
	}	
	
	public void setBeepINOUT(String BeepINOUT) {
		this.BeepINOUT = BeepINOUT;
	}

	public String getBeepINOUT() {
		return BeepINOUT;
	}	
	
	
	public void setbeeptype(String beeptype) {
		this.beeptype = beeptype;
	}

	public String getbeeptype() {
		return beeptype;
	}	
	
	
	
	public void setsetfrom(String setfrom) {
		this.setfrom = setfrom;
	}

	public String getsetfrom() {
		return setfrom;
	}		
	
	public String getSeton() {
		return seton;
	}

	public void setSeton(String seton) {
		this.seton = seton;
	}	
	
	/**
	 * Uses the get prefix rather than isEnabled for the boolean.
	 */
	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}	

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		this.Latitude = latitude;
	}	
	
	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		this.Longitude = longitude;
	}		

	public String getZoom() {
		return Zoom;
	}

	public void setZoom(String zoom) {
		this.Zoom = zoom;
	}		

	//entered_on
	public String getentered_on() {
		return entered_on;
	}

	public void setentered_on(String entered_on) {
		this.entered_on = entered_on;
	}	
	
	public String getTask() {
		return Task;
	}

	public void setTask(String Task) {
		this.Task = Task;
	}
	
	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}	
	
	public String getMessageData() {
		return MessageData;
	}

	public void setMessageData(String MessageData) {
		this.MessageData = MessageData;
	}		
	public void setProximity(String Proximity) {
		this.Proximity = Proximity;
	}

	public String getProximity() {
		return Proximity;
	}
	
	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}
	
	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		this.Area = area;
	}
	
	public String getCategory() {
		return Category;
	}

	public void setCategory(String category) {
		this.Category = category;
	}
	
	public String getCategorySpecific() {
		return CategorySpecific;
	}

	public void setCategorySpecific(String categorySpecific) {
		this.CategorySpecific = categorySpecific;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}	
	
	public String getPhone() {
		return Phone;
	}

	public void setPhone(String Phone) {
		this.Phone = Phone;
	}
}
