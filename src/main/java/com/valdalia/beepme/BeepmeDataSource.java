/*
 * Stores and reads the app's SQLite data: reminder rows in the beepme table, their fired records
 * in beepme_sent, snoozes, spotfinder places, favourite locations, user and device rows, an error
 * log and a queue of deleted ids. Each instance builds its own MySQLiteHelper, but the connection
 * lives in one static field, so open() must run before any query. The static
 * CheckWhetherToListenLocation uses whichever connection was opened last. Beepme rows are mapped
 * by position through allColumns and cursorToBeepme. Several methods also keep BeepService's
 * static done-id lists and cached Beepme list in step with the tables, and ask
 * MainActivity.adapter to redraw on the UI thread.
 */
package com.valdalia.beepme;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeepmeDataSource {
	
	public BeepmeDataSource(Context context) {	  
		    // Only the helper is built here; no query works until open() has set the shared
		    // database field.
		    dbHelper = new MySQLiteHelper(context);	  
	}	
	  
	  public void open() throws SQLException {
		  // The field is static, so this call replaces the connection for every instance, not just
		  // this one.
		  database = dbHelper.getWritableDatabase();	  
	  }	
	  /**
	   * Closing the helper affects the shared static connection that every instance uses, so a
	   * screen's source hands it back to the service's source, which opens it again.
	   */
	  public void close() {	    
		  dbHelper.close();	 
		  // Excluding this instance means the service's own source does not reopen the connection
		  // it has just closed.
		  if (BeepService.datasource != null && BeepService.datasource != this)
			  BeepService.datasource.open();
	  }
	  
	  /**
	   * Static and shared by all instances and by the static CheckWhetherToListenLocation;
	   * whichever instance last called open() supplies it.
	   */
	  private static SQLiteDatabase database;	  
	  private MySQLiteHelper dbHelper;	  
	  /**
	   * The order of these names is the column index order that cursorToBeepme reads (id at 0,
	   * deadlinedatedone at 35), so a name may only be added or moved together with the matching
	   * getter index there.
	   */
	  private String[] allColumns = {"id","title","message",
			  "messagedata","task","proximity","area","latitude",
			  "longitude","category","categoryspecific","entered_on",
			  "seton","enabled","zoom","beeptype","setfrom",
			  "beeplocortime","beepsnooze","beeptime",
			"beepcurlocorspecific","beepinout","beepamiin","BeepSentToServer",
			"userid","snoozemessage","ringtonename","ringtoneurl","isdone","repeatbeepcleared"
			,"insent","outsent","numspotfinder","deadlinedate","newtask","deadlinedatedone"};
	  private String[] allColumndeletedbeeps = {"beepid"};
	  /**
	   * Read by getBeepmeNotSenttoServer in this order; index 0 is the beep id and 9 is the snooze
	   * counter.
	   */
	  private String[] allColumnssentme_all = {"beepid","latitude","longitude","entered_on","beeptype","seton","timebeep_time","BeepSentToServer","userid","issnoozed"};
	  private String[] allColumns_areas = { "areaname"};
	  /**
	   * getallbeepsnooze and getSinglebeepsnooze read indexes 0 to 8 in exactly this order.
	   */
	  private String[] allColumns_Snooze = {"snoozeid","beepid","snoozetime","curtime","status","title",
			  "message","entered_on","ringtoneurl"};
	  private String[] allColumns_spotfinder = {"id","beepid","lat","lng","placeid"};
	  /**
	   * getallfav and the single-favourite readers map indexes 0 to 6 in this order, with
	   * enteredon read as a long.
	   */
	  private String[] allColumnsfav_all = {"favid","favname","radius","zoom","lat","longi","enteredon"};
	  
	  /*
	   * ALL THINGS REGARDING BEEPME
	   */

	  /**
	   * INSERT A NEW BEEPME
	   * @param beepme
	   * @return
	   */
	  public long createBeepme(Beepme beepme) {
		    // setfrom is not written here, unlike in updateBeepme; the fired-state columns start
		    // at 0 and numspotfinder starts at -1.
		    ContentValues values = new ContentValues();
		    values.put("title",beepme.getTitle());
		    values.put("message", beepme.getMessage());
		    values.put("messagedata", beepme.getMessageData());
		    values.put("task", beepme.getTask());
		    values.put("proximity", beepme.getProximity());
		    values.put("area", beepme.getArea());
		    values.put("latitude", beepme.getLatitude());		    
		    values.put("longitude", beepme.getLongitude());
		    values.put("category", beepme.getCategory());		    
		    values.put("categoryspecific", beepme.getCategorySpecific());
		    values.put("entered_on", beepme.getentered_on());
		    values.put("seton", beepme.getSeton());
		    values.put("enabled", beepme.getEnabled());
		    values.put("zoom", beepme.getZoom());
		    values.put("beeptype",beepme.getbeeptype());
		    values.put("beeplocortime",beepme.getBeepLOCORTIME());
		    values.put("beepsnooze",beepme.getBeepSnooze());
		    values.put("beeptime",beepme.getBeepTime());
		    values.put("beepcurlocorspecific",beepme.getBeepCurLocORSpecific());
		    values.put("beepinout",beepme.getBeepINOUT());
		    values.put("beepamiin",beepme.getBeepAMIIN());
		    values.put("BeepSentToServer",beepme.getBeepSentToServer());
		    values.put("userid",beepme.getuserid());
		    values.put("snoozemessage", beepme.getsnoozemessage());
		    values.put("ringtonename", beepme.getringtone_name());
		    values.put("ringtoneurl", beepme.getringtone_url());
		    values.put("isdone", beepme.getis_done());
		    values.put("repeatbeepcleared", 0);
		    values.put("insent", 0);
		    values.put("outsent", 0);
		    values.put("numspotfinder",-1);
		    values.put("deadlinedate", beepme.getdeadlinedate());
		    values.put("newtask", beepme.getnewtask());
		    values.put("deadlinedatedone", 0);
		    
		    // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
		    // value is passed straight back.
		    long insertId = database.insert("beepme", null,
		            values);		 
		    return insertId;
	  }
	  
	  /**
	   * INSERT A NEW SENT BEEP
	   * @param beepsent
	   * @return
	   */
	  public long createBeepmesent(Beepsent beepsent) {
		    ContentValues values = new ContentValues();
		    values.put("beepid", beepsent.getBeepid());
		    values.put("latitude", beepsent.getLatitude());
		    values.put("longitude", beepsent.getLongitude());
		    values.put("entered_on", beepsent.getentered_on());
		    values.put("timebeep_time", beepsent.gettimebeep_time());
		    values.put("beeptype", beepsent.getbeeptype());
		    values.put("seton", beepsent.getSeton());
		    values.put("BeepSentToServer", beepsent.getBeepSentToServer());
		    values.put("userid", beepsent.getuserid());
		    values.put("issnoozed", beepsent.getisSnoozed());
		    
		    long insertId = database.insert("beepme_sent", null,
		            values);
		    return insertId;
	  }
	  
	  /**
	   * INSERT A SNOOZE, REPLACING ANY EXISTING SNOOZE OF THE SAME BEEP
	   * @param snooze
	   * @return
	   */
	  public long createBeepSnoosze(BeepSnooze snooze) {
		    // Removing the beep's earlier snooze first means a beep keeps at most one snooze row
		    // added through this method.
		    DeleteBeepSnooze(snooze.getBeepid());
		    ContentValues values = new ContentValues();
		    values.put("beepid", snooze.getBeepid());
		    values.put("snoozetime", snooze.getSnoozetime());
		    values.put("curtime", snooze.getCurtime());
		    values.put("status", snooze.getStatus());
		    values.put("title", snooze.getTitle());
		    values.put("message", snooze.getMessage());
		    values.put("ringtoneurl", snooze.getringtoneurl());
		    values.put("entered_on", snooze.getEntered_on());
		    
		    long insertId = database.insert("snooze", null,
		            values);
		    return insertId;
	  }
	  
	  /**
	   * DELETE THE SNOOZE OF A BEEP
	   * @param beepid
	   */
	  public void DeleteBeepSnooze(long beepid) {
		  // Deletes every snooze row of the beep; a beep with none leaves the table unchanged.
		  database.delete("snooze", "beepid = " + beepid, null);
	  }
	  
	  /**
	   * FOR DATABASE STORE AND RETRIEVAL OPERATION ON USERS
	   */
	  public long createUser(User user) {
		    ContentValues values = new ContentValues();
		    values.put("userid",user.getUserid());
		    values.put("beepid", user.getBeepid());
		    values.put("num_of_devices", user.getNum_of_devices());
		    values.put("country", user.getCountry());
		    values.put("city", user.getCity());
		    values.put("entered_on", user.getEntered_on());
		    values.put("last_sync", user.getLast_sync());
		    values.put("last_sync_all", user.getLast_sync_all());
		    values.put("beepcode",user.getBeepCode());
		    values.put("premium",user.getpremium());
		    
		    // Returns the new row id, or -1 if the insert fails.
		    long insertId = database.insert("user", null,
		            values);		 
		    return insertId;
	  }
	  /**
	   * INSERT A NEW DEVICE
	   * @param userdevice
	   * @return
	   */
	  public long createDevice(UserDevice userdevice) {
		    ContentValues values = new ContentValues();
		    values.put("userid",userdevice.getUserid());
		    values.put("regid", userdevice.getRegid());
		    values.put("deviceinfo", userdevice.getDeviceinfo());
		    values.put("entered_on", userdevice.getEntered_on());
		    values.put("num_of_beeps", userdevice.getNum_of_beeps());		    
		    values.put("is_active", userdevice.getIs_active());
		    values.put("last_sync", userdevice.getLast_sync());
		    values.put("emailaddress",userdevice.getEmailaddress());
		    values.put("mobilenumber",userdevice.getMobilenumber());
		    
		    long insertId = database.insert("user_device", null,
		            values);		 
		    return insertId;
	  }
	  
	  /**
	   * UPDATE A BEEPME
	   * @param beepme
	   */
	  public void updateBeepme(Beepme beepme) {
		    // Unlike createBeepme, this writes setfrom but not beepamiin or userid. It zeroes
		    // BeepSentToServer and the fired flags, so an edited beep starts over as unfired and
		    // unsent.
		    ContentValues values = new ContentValues();		    
		    values.put("title",beepme.getTitle());
		    values.put("message", beepme.getMessage());
		    values.put("messagedata", beepme.getMessageData());
		    values.put("task", beepme.getTask());
		    values.put("proximity", beepme.getProximity());
		    values.put("area", beepme.getArea());
		    values.put("latitude", beepme.getLatitude());
		    values.put("longitude", beepme.getLongitude());
		    values.put("category", beepme.getCategory());
		    values.put("categoryspecific", beepme.getCategorySpecific());
		    values.put("entered_on", beepme.getentered_on());
		    values.put("seton", beepme.getSeton());
		    values.put("enabled", beepme.getEnabled());
		    values.put("zoom", beepme.getZoom());
		    values.put("setfrom",beepme.getsetfrom());
		    values.put("beeptype", beepme.getbeeptype());
		    values.put("beeplocortime", beepme.getBeepLOCORTIME());
		    values.put("beepsnooze", beepme.getBeepSnooze());
		    values.put("beeptime", beepme.getBeepTime());
		    values.put("beepcurlocorspecific",beepme.getBeepCurLocORSpecific());
		    values.put("beepinout",beepme.getBeepINOUT());
		    values.put("snoozemessage", beepme.getsnoozemessage());
		    values.put("ringtonename", beepme.getringtone_name());
		    values.put("ringtoneurl", beepme.getringtone_url());
		    values.put("isdone", beepme.getis_done());
		    values.put("repeatbeepcleared", 0);
		    values.put("insent", 0);
		    values.put("outsent", 0);
		    values.put("numspotfinder", beepme.getNumSpotfinder());
		    values.put("BeepSentToServer", 0);
		    // The row is matched by the beep's id; if no row has that id, update changes nothing
		    // and no error is raised.
		    String whereClause = "id = " + String.valueOf(beepme.getId());		    
		    values.put("deadlinedate", beepme.getdeadlinedate());
		    values.put("newtask", beepme.getnewtask());
		    values.put("deadlinedatedone", 0);
		    
		    database.update("beepme",values,whereClause,null);	
	  }
	  
	  
	  /**
	   * CHECK THE RULES FOR THE BUDDHI BEEP
	   * @return
	   */
	  public Rules CheckRules() {
		   Rules rules = null;
		   // The query allows at most one row (the lowest rowid that is active, not done and
		   // ongoing), so the loop runs once or not at all and null comes back when no rule
		   // qualifies.
		   Cursor c = database.rawQuery("select * from rules where isactive = 1 and done = 0 and isgoingon = 1 order by rowid asc limit 1",null);
			c.moveToFirst();
			while(!c.isAfterLast())
			{
				rules = new Rules();
				// Indexes 0 to 4 come from select *, so they depend on the rules table's column
				// order, not on names.
				rules.setDays(c.getInt(0));
				rules.setBeeps(c.getInt(1));
				rules.setIsactive(c.getInt(2));
				rules.setDone(c.getInt(3));
				rules.setIsgoingon(c.getInt(4));
				c.moveToNext();
			}
			c.close();
			return rules;
			
	  }
	  
	  /**
	   * UPDATE THE USERS COUNTRY
	   * @param country
	   */
	  public void update_user_country(String country) {
		  ContentValues values = new ContentValues();
		  values.put("country", country);		  
		  // An empty where clause makes update apply to every row of user.
		  String whereClause = "";		  
		  database.update("user", values,whereClause,null);	
	  }
	  
	  /**
	   * UPDATE THE USER EMAIL
	   * @param email
	   */
	  public void update_user_email(String email) {
		  ContentValues values = new ContentValues();
		  values.put("emailaddress", email);
		  String whereClause = "";
		  // With no condition, every user_device row gets the same address.
		  database.update("user_device", values,whereClause,null);	
	  }
	  
	  /**
	   * GET THE USERS COUNTRY
	   */
	  public String get_user_country() {
			// Every row is walked and only the last one's value is kept; with no user row the
			// result stays the empty string, and a NULL country gives null.
			Cursor c = database.rawQuery("select country from user",null);  
			c.moveToFirst();
			String s = "";
			while(!c.isAfterLast())
			{
				s = c.getString(0);
				c.moveToNext();
			}
			c.close();
			return s;
	  }
	  
	  /**
	   * GET THE USERS EMAIL
	   */
	  public String get_user_email() {
			// Same pattern as get_user_country: last row wins, and an empty table gives "".
			Cursor c = database.rawQuery("select emailaddress from user_device",null);  
			c.moveToFirst();
			String s = "";
			while(!c.isAfterLast())
			{
				s = c.getString(0);
				c.moveToNext();
			}
			c.close();
			return s;
	  }
	  
	  /**
	   * UPDATE THE USER SO THAT HE/SHE IS AN PREMIUM USER
	   */
	  public void update_user_premium(int UserID) {
		  ContentValues values = new ContentValues();
		  values.put("premium", 1);		  
		  // Only the row whose userid matches is changed; an unknown id changes nothing.
		  String whereClause = "userid = " + UserID;		  
		  database.update("user", values,whereClause,null);	
	  }
	  
	  
	  
	  
	  /**
	   * CHECK IF THERE ARE ANY LOCATION  BUDDHI BEEPS 
	   * WHEN THEY ARE ENABLED
	   */
	  public boolean ListenTOLocation_Total() {
		    List<Integer> number_of_values = new ArrayList<Integer>();
		    boolean res = false;
		    // Selects enabled beeps with beeplocortime 0 whose isdone is 0 or -1; rows with any
		    // other isdone value are never counted.
		    String query = "select id,seton,beeptype from beepme where beeplocortime = 0 and enabled = 1 and (isdone = 0 or isdone = -1)";
		    Cursor c = database.rawQuery(query,null);
		    c.moveToFirst(); 
		    
		    // Locale.setDefault changes the default locale for the whole process, not just for
		    // this formatter.
		    Locale.setDefault(Locale.ENGLISH);
	    	DateTimeFormatter fmt = DateTimeFormat.forPattern(
	    			"dd/MM/yyyy").withLocale(Locale.ENGLISH);
	    	
			while(!c.isAfterLast()){	
				String seton = c.getString(1);
				String type = c.getString(2);
				boolean dateok = true;
				// Only beeps of the date type are checked against today; every other type counts
				// as soon as the query returns it.
				if(type.equals(Beepme.beepmetype_date))
				{
					
					
			    	// seton must follow dd/MM/yyyy after trimming; any other text makes Joda's
			    	// parse throw IllegalArgumentException and end the method.
			    	DateTime beeptime = DateTime.parse(seton.trim(), fmt);
			    	 
			    	// Today's date is formatted and parsed again with the same pattern, which
			    	// drops the time of day, so isEqual compares two midnights and passes only
			    	// when seton names the current day.
			    	DateTime currentDate = DateTime
			    	                .parse(new DateTime().toString(fmt).trim(), fmt);
			    	 
			    	
			    	if(currentDate.isEqual(beeptime))
			    	{
			    		dateok = true;
			    	}else
			    	{
			    		dateok = false;
			    	}
				}				
				
				if(dateok)
				{
					number_of_values.add(c.getInt(0));
				}				
				c.moveToNext();
			}
			c.close();
			// The id list is only used for its size: true when at least one beep passed the date
			// check.
			if(number_of_values.size()>0) res = true;
 	  	    return res;
	  }
	  
	  /**
	   * CHECK IF ANY LOCATION BUDDHIBEEP IS LEFT OUT TO BE DISABLED
	   */
	  public boolean ListenTOLocation_Disable() {		 
		    boolean res = true;
		    String query = "select id from beepme where beeplocortime = 0 and enabled = 1";
		    Cursor c = database.rawQuery(query,null);		    	   
			// True when any enabled row with beeplocortime 0 exists, false when none does.
			if(c.getCount()>0) res = true;
			else res = false;
			c.close();
			return res;
	  }
	  
	  /**
	   * CHECK IF ANY TIME BUDDHIBEEP IS LEFT OUT TO BE DISABLED
	   */
	  public boolean ListenTOTime_Disable() {		 
		    boolean res = false;
		    String query = "select id from beepme where beeplocortime = 1 and enabled = 1";
		    Cursor c = database.rawQuery(query,null);		    	   
			// This has the opposite sense to ListenTOLocation_Disable: it returns true only when
			// no enabled row with beeplocortime 1 remains.
			if(c.getCount()>0) res = false;
			else res = true;
			c.close();
			return res;
	  }
	  
	  // check if there is any location due remaining
	  /**
	   * ALARM IS SET OR NOT
	   */
	  
	  public boolean ListenTOLocation_Done() {		 
		    boolean res = true;
		    // Counts beeps with beeplocortime 0 and isdone 0 or -1 whether or not they are
		    // enabled.
		    String query = "select id from beepme where beeplocortime = 0 and (isdone = 0 or isdone = -1)";
		    Cursor c = database.rawQuery(query,null);		    	   
			if(c.getCount()>0) res = true;
			else res = false;
			c.close();
			return res;
	  }
	  
	  /**
	   * CHECK IF ALARM IS SET FOR ANY DUE TIME
	   */
	  public boolean ListenTOTime_Done() {		 
		    boolean res = true;
		    // Unlike the location check, only isdone 0 counts here, so rows with isdone -1 are
		    // ignored.
		    String query = "select id from beepme where beeplocortime = 1 and isdone = 0";
		    Cursor c = database.rawQuery(query,null);		    	   
			if(c.getCount()>0) res = true;
			else res = false;
			c.close();
			return res;
	  }
	  
	  
	  /**
	   * UPDATE THAT THE BEEP IS DONE
	   */
	  public void update_beepisdone(Beepme beepme) {
		  // Repeat beeps are left untouched; for every other type the row, the in-memory object
		  // and the cached list are all updated.
		  if(!beepme.getbeeptype().equals(Beepme.beepmetype_repeat))
		  {
			  // The beep's own deadline flag is passed on, so deadlinedatedone becomes 1 only when
			  // that flag is already 1.
			  updateIsDone(beepme.getId(),1,beepme.getdeadlinedone());
			  beepme.setis_done(1);
			  int loc = 0;
			  // Finds the cached entry with the same id and swaps in the updated object; if no
			  // entry matches, the list stays as it is.
			  for(Beepme beep:BeepService.values)
			  {
				  if(beep.getId() == beepme.getId())
				  {						  
					  BeepService.values.set(loc, beepme);
					  break;
				  }
				  loc = loc + 1;
			  }
			  // The adapter is only refreshed when the service is bound and both the adapter and
			  // the service's activity exist. The refresh is posted to the UI thread because list
			  // views must change there.
			  if(BeepService.mBound)
			  {
				  if(MainActivity.adapter != null)
				  {
					  if(BeepService.act != null)
					  {
						  	BeepService.act.runOnUiThread(new Runnable() {
							public void run() {
								MainActivity.adapter.notifyDataSetChanged();

							}});
					  }
				  }
			  }
		  }
		  
		   
	  }
	  
	  public void updateIsDone(long id, int isdone,int isdone_deadline) {
	    ContentValues values = new ContentValues();
	    values.put("isdone",isdone);	    
	    // When isdone_deadline is anything but 1, deadlinedatedone is not written and keeps its
	    // stored value.
	    if(isdone_deadline == 1)
	    {
	    	values.put("deadlinedatedone",1);
	    }	    
	    String whereClause = "id = " + id;		    
	    database.update("beepme",values,whereClause,null);	
	  }	  
	  
	  
	  public void updateInsent(long id,int insent) {
		    ContentValues values = new ContentValues();
		    values.put("insent", insent);		    
		    String whereClause = "id = " + id;
		    database.update("beepme",values,whereClause,null);	
	  }	   
	  
	  public void updateOutSent(long id,int Outsent) {
		    ContentValues values = new ContentValues();
		    values.put("outsent", Outsent);		    
		    String whereClause = "id = " + id;
		    database.update("beepme",values,whereClause,null);	
	  }	  
	  
	  // set the repeat beeps values as cleared so that to start again
	  
	  void updateRepeatCleared(long id, int cleared) {
		    ContentValues values = new ContentValues();
		    values.put("repeatbeepcleared",cleared);		    
		    String whereClause = "id = " + id;
		    database.update("beepme",values,whereClause,null);	
	  }	  
	   
	  /**
	   * UPDATE THE BEEPMELOCATION
	   * @param beepme
	   */
	  public void updateBeepme_Location(Beepme beepme) {
		    // Only the place fields change; everything else in the row is kept.
		    ContentValues values = new ContentValues();
		    values.put("area", beepme.getArea());
		    values.put("latitude", beepme.getLatitude());
		    values.put("longitude", beepme.getLongitude());	    
		    values.put("zoom", beepme.getZoom());		
		    String whereClause = "id = " + String.valueOf(beepme.getId());		
		    database.update("beepme",values,whereClause,null);	
	  }
	  
	  /**
	   * UPDATE THE BEEPME TO SERVER
	   */
	  public void updateBeepmeToServer(long id,int sent) {
		  ContentValues values = new ContentValues();
		  values.put("BeepSentToServer", sent);	    
		  // This flag is on the beepme row itself; updateBeepSentToServer sets the same column
		  // name on beepme_sent.
		  String whereClause = "id = " + id;		    
		  database.update("beepme",values,whereClause,null);	
	  }
	  
	  /**
	   * UPDATE THE BEEPMESENT TO SERVER
	   */
	  public void updateBeepSentToServer(long id,int sent) {
		  ContentValues values = new ContentValues();
		  values.put("BeepSentToServer", sent);	    
		  // Matches by beepid, so every fired record of that beep gets the flag, not a single row.
		  String whereClause = "beepid = " + id;		    
		  database.update("beepme_sent",values,whereClause,null);	
	  }
	  
	  /**
	   * UPDATE THE BEEPME USERID
	   */
	  public void updateBeepmeUserid() {
		  ContentValues values = new ContentValues();
		  values.put("userid", Beepme.MYUSERID);	    
		  // With no condition every beepme row is stamped with Beepme.MYUSERID, whatever userid it
		  // held before.
		  String whereClause = "";
		  database.update("beepme",values,whereClause,null);	
	  }
	  
	  /**
	   * UPDATE THE BEEPMESENT USERID
	   */
	  public void updateBeepSentUserid() {
		  ContentValues values = new ContentValues();
		  values.put("userid", Beepme.MYUSERID);	    
		  // Same as updateBeepmeUserid, applied to every beepme_sent row.
		  String whereClause = "";		    
		  database.update("beepme_sent",values,whereClause,null);	
	  }
	  
	  /**
	   * UPDATE THE BEEPME MESSAGE OR ADDDRESS
	   * @param beepme
	   */
	  public void updateBeepme_Message(Beepme beepme) {
			
		    ContentValues values = new ContentValues();	    
		    values.put("message", beepme.getMessage());
		    values.put("messagedata", beepme.getMessageData());
		    // numspotfinder is saved together with the address text, so the count of spotfinder
		    // places and the message stay in step.
		    values.put("numspotfinder", beepme.getNumSpotfinder());
		    String whereClause = "id = " + String.valueOf(beepme.getId());		
		    
		    database.update("beepme",values,whereClause,null);	
	  }
	  
	  /**
	   * UPDATE THE ENABLED BEEPME
	   * @param beepme
	   */
	  public void updateBeepme_Enable(Beepme beepme) {
			
		    ContentValues values = new ContentValues();		    
		    values.put("enabled", beepme.getEnabled());
		    String whereClause = "id = " + String.valueOf(beepme.getId());		
		    
		    database.update("beepme",values,whereClause,null);	
	  }
	  
	  
	  /**
	   * UPDATE THE BEEPME SENT 
	   */
	  public void updateBeepmeSent_Snooze(int beepid) {
			
		    // The increment runs inside SQL, so it uses the stored value rather than a value read
		    // earlier, and it applies to every fired record of the beep.
		    database.execSQL("update beepme_sent set issnoozed = issnoozed + 1 where beepid = "+ beepid);
	  }
	  
	  
	  /**
	   * GET ALL THE ERRORS FROM THE TABLE
	   */
	  
	  public List<Error_android> GetALLError() {
			List<Error_android> errors = null;

			// An empty selection returns all rows; each one becomes an Error_android with its id
			// and text.
			Cursor cursor = database.query("error_t",  new String[] { "error_id","errormessage" },
					"",
					null, null, null, null);
			cursor.moveToFirst();
			errors = new ArrayList<Error_android>();
			while (!cursor.isAfterLast()) {
				Error_android err = new Error_android();
				err.seterror_id(cursor.getInt(0));
				err.seterrormessage(cursor.getString(1));
				errors.add(err);
				cursor.moveToNext();
			}
			cursor.close();
			
			return errors;

	  }
	  
	  
	  /**
	   * DELETE A SPECIFIC ERROR THAT WAS SENT TO SERVER
	   */
	  
	  public void deleteError(int errorid) {
			
		  // Removes only the row with this id, used once an error no longer needs to be kept.
		  database.delete("error_t", "error_id = " + errorid, null);
	   }
	  
	  
	   /**
	   * INSERT AN ERROR TO THE TABLE
	   */
	  
	  public void addToError(String message) {
			ContentValues values = new ContentValues();		    
		    values.put("errormessage", message);		    
		    // error_id is not given, so the table supplies it; getALLError reads it back for use
		    // with deleteError.
		    database.insert("error_t", null,
		            values);		
	  }
	  
	  /*
	   * DELETED BEEPS
	   */
	  public JSONArray getalldeletedBeeps() {
			JSONArray beepids = new JSONArray();

			// Every queued deleted id is read, so the array holds one {"beepid": n} object per row
			// of deleted_beeps.
			Cursor cursor = database.query("deleted_beeps", allColumndeletedbeeps,
					"",
					null, null, null, null);
			cursor.moveToFirst();			
			while (!cursor.isAfterLast()) {				
				JSONObject jss = new JSONObject();
				try {
					jss.put("beepid", cursor.getInt(0));
					beepids.put(jss);
					// As each id is added, any beepme_sent rows with that beepid get
					// BeepSentToServer set to 1; the deleted_beeps row itself stays until
					// deletefromDeletedBeeps removes it.
					updateBeepSentToServer(cursor.getInt(0),1);
					// The cursor only advances after a successful put, so it sits inside the try
					// block.
					cursor.moveToNext();
				} catch (JSONException e) {					
					e.printStackTrace();
				}
				
			}
			cursor.close();
			
			return beepids;
		  
	  }

	  public void addToDeletedBeeps(long id)
	  {

		    // Queues the id in deleted_beeps, which getalldeletedBeeps later turns into JSON.
		    database.execSQL("insert into deleted_beeps ( beepid ) values ( " + id + " ) ");

	  }
	  
	  /**
	   * DELETE A SPECIFIC BEEP MESSAGE THAT WAS SENT TO SERVER
	   */
	  
	  public void deletefromDeletedBeeps(int beepid) {
			
		  database.delete("deleted_beeps", "beepid = " + beepid, null);
	   }
	  
	  /**
	   * UPDATE THE BEEPME IN OR OUT
	   * @param beepme
	   */
	  public void updateBeepme_INOUT(Beepme beepme) {			
		    ContentValues values = new ContentValues();
		    // Only the in/out state is written, which lets a geofence crossing be recorded without
		    // rewriting the rest of the row.
		    values.put("beepamiin", beepme.getBeepAMIIN());
		    String whereClause = "id = " + String.valueOf(beepme.getId());			    
		    database.update("beepme",values,whereClause,null);	
	  }

	  public Beepme getSinfleBeepme(int Beepmeid) {
			Beepme beepme = null;
		    // The id is matched directly; the first matching row is mapped, and null is returned
		    // when none exists.
		    Cursor cursor = database.query("beepme", allColumns, "id = "+Beepmeid, null, null, null, null);
		    if(cursor.moveToNext())
		    {
		    	beepme = cursorToBeepme(cursor);
		    	cursor.close();
			    return beepme;
		    }
	    	cursor.close();
		    return null;		    

	  }
	  
	  
	  /**
	   * DELETE A BEEPME
 	   * @param id
	   */
	  	  
	  public void deleteBeepme(long id,Activity act) {
		  // The fired state is reset first, while the row still exists. That step also refreshes
		  // BeepService's done lists and cached entry before the row and its spotfinder places are
		  // removed.
		  ResetAllBeepmeSent(id,act);
		  database.delete("beepme", "id = " + id, null);
		  removeSpotfinderData((int)id);
		  // The id is queued last so that getalldeletedBeeps can report the deletion later.
		  addToDeletedBeeps(id);
	    
	   }
	  
	  
	  /**
	   * GET THE BEEPMESNOOZE
	   */
	  
	  public List<BeepSnooze> getallbeepsnooze() {
			List<BeepSnooze> snoozes = null;

			// No selection is given, so every snooze row is returned; an empty table gives an
			// empty list, not null.
			Cursor cursor = database.query("snooze", allColumns_Snooze,
					 null,
					null, null, null, null);
			cursor.moveToFirst();
			snoozes = new ArrayList<BeepSnooze>();
			while (!cursor.isAfterLast()) {
				BeepSnooze snooze = new BeepSnooze();
				snooze.setSnoozeid(cursor.getInt(0));
				snooze.setBeepid(cursor.getInt(1));
				snooze.setSnoozetime(cursor.getString(2));
				snooze.setCurtime(cursor.getString(3));
				snooze.setStatus(cursor.getString(4));
				snooze.setTitle(cursor.getString(5));
				snooze.setMessage(cursor.getString(6));
				snooze.setEntered_on(cursor.getLong(7));
				snooze.setringtoneurl(cursor.getString(8));
				snoozes.add(snooze);
				cursor.moveToNext();
			}
			cursor.close();
			
			return snoozes;

	  }
	  
	  public BeepSnooze getSinglebeepsnooze(int snoozeid) {
		  Cursor cursor = database.query("snooze", allColumns_Snooze,
					"snoozeid = " + snoozeid,
					null, null, null, null);
		  	// When no row matches, null is returned.
		  	BeepSnooze snooze = null;
		    cursor.moveToFirst();
		    // If several rows shared the id, each would overwrite the last and only the final one
		    // would be returned.
		    while (!cursor.isAfterLast()) {
		      snooze = new BeepSnooze();
		      snooze.setSnoozeid(cursor.getInt(0));
		      snooze.setBeepid(cursor.getInt(1));
		      snooze.setSnoozetime(cursor.getString(2));
		      snooze.setCurtime(cursor.getString(3));
		      snooze.setStatus(cursor.getString(4));
		      snooze.setTitle(cursor.getString(5));
		      snooze.setMessage(cursor.getString(6));
		      snooze.setEntered_on(cursor.getLong(7));
		      snooze.setringtoneurl(cursor.getString(8));
		      cursor.moveToNext();
		    }
		    cursor.close();
		    return snooze;
	  }
	  

	  
	   /**returns all the beepmes**/
	  
	  public List<Beepme> getAllBeepmes() {
		  // The user id is loaded lazily. Because getUserID returns 0 when the user table is
		  // empty, this lookup is repeated on each call until a user row exists.
		  if(Beepme.MYUSERID == null || Beepme.MYUSERID == 0)
		  {
			  Beepme.MYUSERID = getUserID();
		  }
	    List<Beepme> beepmes = new ArrayList<Beepme>();	 
	    // The query has no selection or order, so every beepme row comes back in the order SQLite
	    // returns it.
	    Cursor cursor = database.query("beepme",
	        allColumns, null, null, null, null, null);
	    
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	Beepme beepme = cursorToBeepme(cursor);
	    	beepmes.add(beepme);
	    	cursor.moveToNext();
	    }
	    // make sure to close the cursor
	    cursor.close();
	    return beepmes;
	  }
	  
	  /**Function for getting the user id **/
	  
	  
	  public int getUserID() {		  		  	    
	    // Every row is walked and the last userid read wins; an empty table leaves 0.
	    Cursor cursor = database.query("user", new String[] {"userid"}
	    , null, null, null, null, null);    
	    cursor.moveToFirst();
	    int userid = 0;
	    while (!cursor.isAfterLast()) {
	    	userid =  cursor.getInt(0);	    	
	    	cursor.moveToNext();
	    }
	    cursor.close();
	    return userid;
	  }
	  
	  
	  
	  public boolean getisPremium() {	
		  String s = "SELECT premium from user";
		  Cursor k = database.rawQuery(s,null);
		  int result = 0;
		  k.moveToFirst();
		  while(!k.isAfterLast())
		  {
			  result = k.getInt(0);
			  k.moveToNext();
		  }
		  k.close();
		  // Any non-zero premium value in the last row counts as premium; no user row at all gives
		  // false.
		  return result != 0;
	  }
	  
	  
	  /**
	   * get THE IDS OF ALL THE NON-REPEAT LOCATION BEEPS THAT ARE DONE
	   */
	  public List<Integer> getAllDoneLocationBeepsID() {
		  List<Integer> doneids = new ArrayList<Integer>();	
		  // A beep counts as done here once it has at least one beepme_sent record; distinct
		  // collapses several records of the same beep into one id.
		  String s = "SELECT distinct beepid FROM beepme_sent WHERE beepid in ( select id FROM beepme WHERE beeplocortime = 0  and beeptype != '"+Beepme.beepmetype_repeat+"')";
		  Cursor k = database.rawQuery(s,null);
		  int result = 0;
		  k.moveToFirst();
		  while(!k.isAfterLast())
		  {
			  result = k.getInt(0);
			  doneids.add(result);
			  k.moveToNext();
		  }
		  k.close();
		  return doneids;
		  
	  }
	  
	  /**
	   * CHECK IF ANY LOCATION BEEP IS STILL DUE
	   * @return
	   */
	  
		public static boolean CheckWhetherToListenLocation() {
			 // Static so it can be called without an instance, but it still needs the shared
			 // connection that some instance's open() has set.
			 List<Integer> number_of_values = new ArrayList<Integer>();
			    
			    
			    // The first half returns non-repeat beeps with beeplocortime 0 that have no fired
			    // record yet. The second half returns repeat beeps whose fired seton values,
			    // joined in ascending order with no separator, do not yet equal their own seton.
			    // Example: a repeat beep with seton "135" and fired setons 1 and 3 gives "13", so
			    // it is still due; once 5 fires the join is "135" and it drops out. Repeat beeps
			    // with no fired record at all are in neither half.
			    String query = " select id as beepid,beepme.seton,beeptype from beepme where beeplocortime = 0 and "+ 
				" beeptype != 'repeat' and id not in "+  
				" (select beepid from beepme_sent INNER JOIN beepme on "+
				" beepme_sent.beepid = beepme.id"+
				" where beepme.beeplocortime = 0 and beepme.beeptype != 'repeat')"+
				" union "+ 
				" select beepid,beepme.seton,beeptype from beepme join "+ 

				" (select beepid,GROUP_CONCAT(seton,'') as seton from "+
				" (select beepme_sent.beepid,beepme_sent.seton "+ 
				" from beepme_sent inner join beepme on beepme.id = beepme_sent.beepid "+ 
				" where beepme.beeplocortime = 0 and beepme.beeptype = 'repeat'"+
				" order by beepme_sent.seton asc ) a group by beepid) b on beepme.id = b.beepid"+ 
				" where beepme.seton != b.seton and beeplocortime = 0 and beeptype = 'repeat' ";
			    
			    
			    
			    
				// The union also removes duplicate rows, though the two halves already select
				// different beep types.
				Cursor c = database.rawQuery(query,null);
				c.moveToFirst(); 
				
				Locale.setDefault(Locale.ENGLISH);
		    	DateTimeFormatter fmt = DateTimeFormat.forPattern(
		    			"dd/MM/yyyy").withLocale(Locale.ENGLISH);	    		
				while(!c.isAfterLast()){	
					String seton = c.getString(1);
					String type = c.getString(2);
					boolean dateok = true;
					// Same date rule as ListenTOLocation_Total: a date-type beep is due only when
					// its dd/MM/yyyy seton equals today.
					if(type.equals(Beepme.beepmetype_date))
					{						
				    	DateTime beeptime = DateTime.parse(seton.trim(), fmt);				    	 
				    	DateTime currentDate = DateTime
				    	                .parse(new DateTime().toString(fmt).trim(), fmt);				    	 
				    	if(currentDate.isEqual(beeptime))
				    	{
				    		dateok = true;
				    	}else
				    	{
				    		dateok = false;
				    	}
					}					
					
					if(dateok)
					{
						number_of_values.add(c.getInt(0));
					}				
					c.moveToNext();
				} 
				c.close();
	  	    return number_of_values.size() >0;		  
		}
		
	  /**
	   * get ALL THE REPEAT LOCATION BEEPS THAT ARE DONE
	   * AS BEEPID AND SETON JOINED WITH "_"
	   * @return
	   */
	  public List<String> getAllDoneLocationBeepsID_Repeat() {
		  List<String> doneids = new ArrayList<String>();	
		  // Each result pairs the beep with one fired seton, so a repeat beep fired for several
		  // setons appears once per seton.
		  String s = "SELECT distinct beepid , seton FROM beepme_sent WHERE beepid in ( select id FROM beepme WHERE beeplocortime = 0  and beeptype = '"+ Beepme.beepmetype_repeat +"')";
		  Cursor k = database.rawQuery(s,null);
		  k.moveToFirst();
		  while(!k.isAfterLast())
		  {
			  // Joined as beepid_seton, for example beep 12 fired for seton 3 gives "12_3"; both
			  // parts are read with getInt.
			  String result = k.getInt(0) +"_"+ k.getInt(1);
			  doneids.add(result);
			  k.moveToNext();
		  }
		  k.close();
		  return doneids;
		  
	  }
	  
	  
	  /**
	   * get THE IDS OF ALL THE NON-REPEAT TIME BEEPS THAT ARE DONE
	   * @return
	   */
	  
	  public List<Integer> getAllDoneTimeBeepsID() {
		  List<Integer> doneids = new ArrayList<Integer>();	
		  // Same as getAllDoneLocationBeepsID but for beeplocortime 1.
		  String s = "SELECT distinct beepid FROM beepme_sent WHERE beepid in ( select id FROM beepme WHERE beeplocortime = 1   and beeptype != '"+Beepme.beepmetype_repeat+"')";
		  Cursor k = database.rawQuery(s,null);
		  int result = 0;
		  k.moveToFirst();
		  while(!k.isAfterLast())
		  {
			  result = k.getInt(0);
			  doneids.add(result);
			  k.moveToNext();
		  }
		  k.close();
		  return doneids;
		  
	  }
	  
	  
	  public List<String> getAllDoneTimeBeepsID_Repeat() {
		  List<String> doneids = new ArrayList<String>();	
		  // Same as the location version but for beeplocortime 1; entries take the same
		  // "beepid_seton" form.
		  String s = "SELECT distinct beepid , seton FROM beepme_sent WHERE beepid in ( select id FROM beepme WHERE beeplocortime = 1  and beeptype = '"+ Beepme.beepmetype_repeat +"')";
		  Cursor k = database.rawQuery(s,null);
		  k.moveToFirst();
		  while(!k.isAfterLast())
		  {
			  String result = k.getInt(0) +"_"+ k.getInt(1);
			  doneids.add(result);
			  k.moveToNext();
		  }
		  k.close();
		  return doneids;
		  
	  }
	  
	  /**
	   * get Beepme SEnt Array
	   * @return
	   */
	  
	  
 	  public JSONArray getBeepmeNotSenttoServer() {
 		  
 		  
			// Only fired records not yet flagged as sent are read.
			Cursor cursor = database.query("beepme_sent", allColumnssentme_all,
					 "BeepSentToServer = 0 ",
					null, null, null, null);
			cursor.moveToFirst();
			JSONArray sentBeeps = new JSONArray();
			while (!cursor.isAfterLast()) 
			{				
				JSONObject jss = new JSONObject();
				try {
					
					jss.put("beepid", cursor.getInt(0));
					jss.put("latitude", cursor.getString(1));
					jss.put("longitude", cursor.getString(2));
					jss.put("entered_on", cursor.getString(3));
					jss.put("beeptype", cursor.getString(4));
					jss.put("seton", cursor.getString(5));
					jss.put("timebeep_time", cursor.getString(6));
					jss.put("BeepSentToServer", cursor.getString(7));
					jss.put("userid", cursor.getInt(8));
					// The JSON key is spelled isSnoozed even though the column is issnoozed, so
					// the receiver must read that exact key.
					jss.put("isSnoozed", cursor.getInt(9));
					sentBeeps.put(jss);
					// Each beep's records are flagged as sent while the array is still being
					// built. A later call therefore returns only records added since, whether or
					// not this array reached the server.
					updateBeepSentToServer(cursor.getInt(0),1);
					cursor.moveToNext();
				} catch (JSONException e) {					
					e.printStackTrace();
				}
				
			}
			cursor.close();
			
			return sentBeeps;			
		        
		  
	  }
	  
	  
	  public void ResetAllBeepmeSentForAll() {		  
			// Clears every fired record of repeat beeps and marks them not done, so all repeat
			// beeps can fire again.
			database.execSQL("delete from beepme_sent where beepid in (select id from beepme where beepme.beeptype = '"+
			Beepme.beepmetype_repeat + "')");
			
			database.execSQL("update beepme set isdone = 0 where beeptype = '"+
								Beepme.beepmetype_repeat + "'");
			// The cached done lists are rebuilt only after the deletes, so they show the cleared
			// state; the Beepme cache is then reloaded in full from the table.
			BeepService.doneBeepID_Location = getAllDoneLocationBeepsID();
			BeepService.doneBeepID_Time = getAllDoneTimeBeepsID();
			BeepService.doneBeepID_Location_Repeat = getAllDoneLocationBeepsID_Repeat();
			BeepService.doneBeepID_Time_Repeat = getAllDoneTimeBeepsID_Repeat();
			BeepService.values = getAllBeepmes();
			
	  }
	  
	  
	  
	  public void ResetAllBeepmeSent(long beepid,Activity act) {
		  // Passing 0 for the deadline flag leaves deadlinedatedone as it is while isdone goes
		  // back to 0.
		  updateIsDone(beepid,0,0);
		  // Removing the fired records is what makes the getAllDone queries below stop listing
		  // this beep.
		  database.delete("beepme_sent", "beepid = " + beepid, null);	
		  resetSpotfinderDone((int)beepid);
		  updateInsent(beepid,0);
		  updateOutSent(beepid,0);
		  BeepService.doneBeepID_Location = getAllDoneLocationBeepsID();
		  BeepService.doneBeepID_Time = getAllDoneTimeBeepsID();
		  BeepService.doneBeepID_Location_Repeat = getAllDoneLocationBeepsID_Repeat();
		  BeepService.doneBeepID_Time_Repeat = getAllDoneTimeBeepsID_Repeat();
		  int loc = 0;
		  // loc counts the entries before the match, so set() writes back at the same position the
		  // cached object came from; a beep not in the cache leaves the list unchanged.
		  for(Beepme beep:BeepService.values)
		  {
			  if(beep.getId() != beepid)
			  {
				  loc = loc + 1;
			  }else
			  {
				  beep.setis_done(0);
				  beep.setInsent(0);
				  beep.setOutsent(0);
				  BeepService.values.set(loc, beep);
				  break;
			  }
		  }
		  if(BeepService.mBound)
		  {
			  if(MainActivity.adapter != null)
			  {
				  // The caller's activity is used here instead of BeepService.act, so passing null
				  // skips the redraw.
				  if(act != null)
				  {
					  	act.runOnUiThread(new Runnable() {							

						public void run() {
							MainActivity.adapter.notifyDataSetChanged();

						}});
					  
				  }
			  }
		  }
		  
	  }
	  

	  
	  /**
	   * get Beepme Areas
	   * @return
	   */
	  public List<String> getAllAreas() {
		  List<String> areas = new ArrayList<String>();		 
		    // Reads every areaname from the Area table; an empty table gives an empty list.
		    Cursor cursor = database.query("Area",
		        allColumns_areas, null, null, null, null, null);
		    
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	areas.add(cursor.getString(0));
		    	cursor.moveToNext();
		    }
		    cursor.close();
		    return areas;
	  }
	  
	  
	  /**
	   * Valid only for cursors queried with allColumns, since every getter index is tied to that
	   * array's order.
	   */
	  private Beepme cursorToBeepme(Cursor cursor) {
	    Beepme beepme = new Beepme();
	    beepme.setId(cursor.getLong(0));
	    beepme.setTitle(cursor.getString(1));
	    beepme.setMessage(cursor.getString(2));
	    beepme.setMessageData(cursor.getString(3));
	    beepme.setTask(cursor.getString(4));
	    beepme.setProximity(cursor.getString(5));
	    beepme.setArea(cursor.getString(6));
	    beepme.setLatitude(cursor.getString(7));
	    beepme.setLongitude(cursor.getString(8));
	    beepme.setCategory(cursor.getString(9));
	    beepme.setCategorySpecific(cursor.getString(10));
	    beepme.setentered_on(cursor.getString(11));
	    beepme.setSeton(cursor.getString(12));
	    // Any stored value above 0 counts as enabled; 0 or a negative value means disabled.
	    beepme.setEnabled(cursor.getInt(13) > 0);
	    beepme.setZoom(cursor.getString(14));	    
	    beepme.setbeeptype(cursor.getString(15));	    
	    beepme.setsetfrom(cursor.getString(16));
	    beepme.setBeepLOCORTIME(cursor.getInt(17));
	    beepme.setBeepSnooze(cursor.getString(18));
	    beepme.setBeepTime(cursor.getString(19));
	    beepme.setBeepCurLocORSpecific(cursor.getString(20));
	    beepme.setBeepINOUT(cursor.getString(21));
	    beepme.setBeepAMIIN(cursor.getString(22));
	    beepme.setBeepSentToServer(cursor.getInt(23));
	    beepme.setuserid(cursor.getInt(24));
	    beepme.setsnoozemessage(cursor.getString(25));
	    beepme.setringtone_name(cursor.getString(26));
	    beepme.setringtone_url(cursor.getString(27));
	    beepme.setis_done(cursor.getInt(28));
	    beepme.setrepeatbeepcleared(cursor.getInt(29));
	    beepme.setInsent(cursor.getInt(30));
	    beepme.setOutsent(cursor.getInt(31));
	    beepme.setNumSpotfinder(cursor.getInt(32));
		beepme.setdeadlinedate(cursor.getString(33));
	    beepme.setnewtask(cursor.getInt(34));
	    beepme.setdeadlinedone(cursor.getInt(35));
	    return beepme;
	  }
	  
	 
	  
	  // count the spotfinder places of a beep that are done
	  
	  public int getSpotCompletedCount(long beepid) {
		  int count = 0;
		  String[] selectionArgs = new String[] { String.valueOf(beepid), String.valueOf(1) };
		    // The id and done value are bound as arguments instead of joined into the text.
		    Cursor c = database.rawQuery("SELECT COUNT (*) FROM spotfinder WHERE beepid=? and done=?", selectionArgs);
		    if (c != null) {
		        // A COUNT query always yields one row, so count is 0 only when no spot is done.
		        if (c.getCount() > 0) {
		            c.moveToFirst();
		            count = c.getInt(0);
		        }
		        c.close();
		    }
		    return count;

		  }
	  
	  /**
	   * RUN THE GIVEN SQL
	   * @param sql
	   */
	  
	  public void executedb(String sql) {	
		  
		  // execSQL runs a single statement and returns no rows, so this suits inserts, updates
		  // and schema changes, not selects.
		  database.execSQL(sql);	    
			   
	   }
	  
	  
	  
	  /**
	   * INSERT A SPOTFINDER PLACE
	   * @return 
	   */
	  
	  public long createSpotfinder(CatLocData catlocdata) {
		  ContentValues values = new ContentValues();
		  values.put("beepid", catlocdata.getbeepid());		    
		    values.put("lat", catlocdata.getLat());
		    values.put("lng", catlocdata.getLng());
		    values.put("placeid", catlocdata.getPlaceid());
		    values.put("done", catlocdata.getdone());
		    values.put("name", catlocdata.getName());
		    // Returns the new row id, or -1 if the insert fails; this id is what
		    // updateSpotfinderDone and getSingleSpotfinder match on.
		    long insertId = database.insert("spotfinder", null,
		            values);		 
		    return insertId;		    
	  }
	  
	  
	  public void updateSpotfinderDone(int rowid) {
		    ContentValues values = new ContentValues();
		    values.put("done", 1);		    
		    // Matches the spotfinder row id, not the beep id, so only one place is marked done.
		    String whereClause = "id = " + rowid;
		    database.update("spotfinder",values,whereClause,null);
		    
	  }
	  
	  public void resetSpotfinderDone(int beepid) {
		    ContentValues values = new ContentValues();
		    values.put("done", 0);		    
		    // Clears done on every place of the beep, which is what makes getSpotCompletedCount
		    // return 0 again.
		    String whereClause = "beepid = " + beepid;
		    database.update("spotfinder",values,whereClause,null);
		    
	  }
	  
	  public void removeSpotfinderData(int beepid) {		    
		    String whereClause = "beepid = " + beepid;
		    // All of the beep's places are deleted, then the beep's numspotfinder is set to 0 to
		    // match.
		    database.delete("spotfinder", whereClause, null);
		    ContentValues values = new ContentValues();
		    values.put("numspotfinder", 0);		    
		    String whereClause2 = "id = " + beepid;
		    database.update("beepme",values,whereClause2,null);
		    
	  }
	  
	  public CatLocData getSingleSpotfinder(int rowid) {
		  
		  CatLocData catloc = null ;
		  	// select * means the indexes below follow the table's column order; index 6 is skipped
		  	// and the name is read from index 7.
		  	String selectQuery = "SELECT * from " + "spotfinder"  +  " where id = " + rowid;
		    Cursor c = database.rawQuery(selectQuery, null);
		    c.moveToFirst();
		    while(!c.isAfterLast())
		    {
		    	catloc = new CatLocData();
		    	catloc.setId(c.getInt(0));		    	
		    	catloc.setbeepid(c.getInt(1));
		    	catloc.setLat(c.getString(2));
			    catloc.setLng(c.getString(3));
			    catloc.setPlaceid(c.getString(4));
			    catloc.setdone(c.getInt(5));
			    catloc.setName(c.getString(7));
			    
			    
			    
			    Location spotlocation = new Location("");			    
			    // Apostrophes are stripped from the stored text before parsing; text that is still
			    // not a number throws NumberFormatException.
			    spotlocation.setLatitude(Double.parseDouble(catloc.getLat().replace("'", "").replace("'", "")));			    			    
			    spotlocation.setLongitude(Double.parseDouble(catloc.getLng().replace("'", "").replace("'", "")));
			    c.moveToNext();
		    }		    
		    c.close();			    
		    return catloc;		    
	  }
	  
	  
	  public List<CatLocData> getSpotfinder(int beepid,Location userlocation) {
		  
		  List<CatLocData> catlocs = new ArrayList<CatLocData>();
		  	// Every place of the beep is read; a beep with none gives an empty list.
		  	String selectQuery = "SELECT * from " + "spotfinder"  +  " where beepid = " + beepid;		   
		    Cursor c = database.rawQuery(selectQuery, null);
		    c.moveToFirst();
		    while(!c.isAfterLast())
		    {
		    	CatLocData catloc = new CatLocData();
		    	catloc.setId(c.getInt(0));		    	
		    	catloc.setbeepid(c.getInt(1));
		    	catloc.setLat(c.getString(2));
			    catloc.setLng(c.getString(3));
			    catloc.setPlaceid(c.getString(4));
			    catloc.setdone(c.getInt(5));
			    catloc.setName(c.getString(7));
			    Location spotlocation = new Location("");			    
			    spotlocation.setLatitude(Double.parseDouble(catloc.getLat().replace("'", "").replace("'", "")));			    			    
			    spotlocation.setLongitude(Double.parseDouble(catloc.getLng().replace("'", "").replace("'", "")));
			    // Location.distanceTo gives metres between the user's position and the place.
			    catloc.setDist(userlocation.distanceTo(spotlocation));
			    catlocs.add(catloc);
			    c.moveToNext();
		    }		    
		    c.close();
		    
		    
		    // One compiled statement is rebound for each place, storing the new distance as text
		    // on the row with the matching id.
		    SQLiteStatement updater = database.compileStatement("UPDATE spotfinder SET dist=? WHERE id=?");
		    for(int i = 0 ; i<catlocs.size();i++)
		    {
		    	updater.bindString(1, String.valueOf(catlocs.get(i).getDist()));
		    	updater.bindLong(2, catlocs.get(i).getId());
		    	updater.execute();
		    	
		    }
		    updater.close();
		    
		    // The order comes from CatLocData's own compareTo, applied after the distances have
		    // been set and stored.
		    Collections.sort(catlocs, new Comparator<CatLocData>() {
		        public int compare(CatLocData c1, CatLocData c2) {
		        	return c1.compareTo(c2);		            
		        }
		    });
		    
		    return catlocs;		    
	  }
	  
	  
	  
	  public List<CatLocData> getSpotfinder_simple(int beepid) {
		  
		  List<CatLocData> catlocs = new ArrayList<CatLocData>();
		  	// Same read as getSpotfinder, but without distances, writes back or sorting, so no
		  	// user position is needed.
		  	String selectQuery = "SELECT * from " + "spotfinder"  +  " where beepid = " + beepid;		   
		    Cursor c = database.rawQuery(selectQuery, null);
		    c.moveToFirst();
		    while(!c.isAfterLast())
		    {
		    	CatLocData catloc = new CatLocData();
		    	catloc.setId(c.getInt(0));		    	
		    	catloc.setbeepid(c.getInt(1));
		    	catloc.setLat(c.getString(2));
			    catloc.setLng(c.getString(3));
			    catloc.setPlaceid(c.getString(4));
			    catloc.setdone(c.getInt(5));
			    catloc.setName(c.getString(7));
			    
			    
			    
			    
			    catlocs.add(catloc);
			    c.moveToNext();
		    }		    
		    c.close();
		    
		    
		    		    
		    
		    return catlocs;		    
	  }
	  
	  
	  /**
	   * INSERT LOCATION INTO FAV
	   */
	  
	  public long createfav(FavLocation favloc) {
		    ContentValues values = new ContentValues();
		    values.put("favname",favloc.getFavname());
		    values.put("radius",favloc.getRadius());
		    values.put("zoom",favloc.getZoom());
		    values.put("lat",favloc.getLat());
		    values.put("longi",favloc.getLongi());
		    values.put("enteredon",favloc.getEnteredon());
		    
		    // Returns the new favid, or -1 if the insert fails.
		    long insertId = database.insert("fav", null,
		            values);		 
		    return insertId;
	  }

	  /**
	   * UPDATE FAV LOCATION TO FAV
	   */
	  
	  public void updatefav(FavLocation favloc) {
		    ContentValues values = new ContentValues();
		    values.put("favname",favloc.getFavname());
		    values.put("radius",favloc.getRadius());
		    values.put("zoom",favloc.getZoom());
		    values.put("lat",favloc.getLat());
		    values.put("longi",favloc.getLongi());
		    values.put("enteredon",favloc.getEnteredon());
		    // Matches on favid, so the stored name, radius, zoom and position are all replaced.
		    String WhereClause = "favid = "+favloc.getFavid();
		    				    		   
		    database.update("fav", values, WhereClause, null);
	  }
	  
	  /**
	   * DELETE FAV A LOCATION
	   */
	  
	  public void deletefav(long favid) {
		    
		    database.delete("fav", "favid = " + favid, null);
		    
	  }
	  /**
	   * GET ALL THE FAVLOCATION
	   * @return
	   */
	  
	  
	  public List<FavLocation> getallfav() {
		    List<FavLocation> favs = new ArrayList<FavLocation>();
		    // No selection is given, so every favourite is returned.
		    Cursor cursor = database.query("fav", allColumnsfav_all,
		        null, null, null, null, null);
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	FavLocation favloc = new FavLocation();
		    	favloc.setFavid(cursor.getInt(0));
		    	favloc.setFavname(cursor.getString(1));
		    	favloc.setRadius(cursor.getString(2));
		    	favloc.setZoom(cursor.getString(3));
		    	favloc.setLat(cursor.getString(4));
		    	favloc.setLongi(cursor.getString(5));
		    	favloc.setEnteredon(cursor.getLong(6));
		    	favs.add(favloc);
		    	cursor.moveToNext();
		    }
		    cursor.close();
		    return favs;
	  }
		  
		  
	  public JSONArray getallfavAsJSON() {
		    JSONArray favs = new JSONArray();
		    Cursor cursor = database.query("fav", allColumnsfav_all,
		        null, null, null, null, null);
		    cursor.moveToFirst();
		    
		    while (!cursor.isAfterLast()) {
		    	JSONObject favloc = new JSONObject();
		    	// If a put throws, the object is still added with the fields set so far, and the
		    	// loop moves on because moveToNext is outside the try.
		    	try {
		    		favloc.put("favid", cursor.getInt(0));
		    		favloc.put("favname", cursor.getString(1));
		    		favloc.put("radius", cursor.getString(2));
		    		favloc.put("zoom", cursor.getString(3));
		    		favloc.put("lat",cursor.getString(4));
		    		favloc.put("longi", cursor.getString(5));
		    		favloc.put("enteredon", cursor.getLong(6));
				} catch (JSONException e) {					
					e.printStackTrace();
				}
		    	favs.put(favloc);
		    	cursor.moveToNext();
		    }
		    cursor.close();
		    return favs;
		  }
	  
	  
	  public FavLocation getSinglefavlocation(int id) {
		  Cursor cursor = database.query("fav", allColumnsfav_all,
					"favid = " + id,
					null, null, null, null);
		  FavLocation favloc = new FavLocation();
	      cursor.moveToFirst();
	      // count tells an empty result apart from a filled object: null comes back when no row
	      // matched, and if several did, the last one's values remain.
	      int count = 0;
	      while (!cursor.isAfterLast()) {
	        count = count + 1;
	        
	        favloc.setFavid(cursor.getInt(0));
	        favloc.setFavname(cursor.getString(1));
	        favloc.setRadius(cursor.getString(2));
	        favloc.setZoom(cursor.getString(3));
	        favloc.setLat(cursor.getString(4));
	        favloc.setLongi(cursor.getString(5));
	        favloc.setEnteredon(cursor.getLong(6));
	        cursor.moveToNext();
	      }
	      cursor.close();
	      
	      
	      if(count > 0) return favloc;
	      else return null;
	  }
	  
	  public JSONObject getSinglefavlocationAsJSON(int id) {
		  Cursor cursor = database.query("fav", allColumnsfav_all,
					"favid = " + id,
					null, null, null, null);
		  // Unlike getSinglefavlocation, no match gives an empty JSONObject rather than null.
		  JSONObject favloc = new JSONObject();
	      cursor.moveToFirst();	      
	      while (!cursor.isAfterLast()) {	        
	        try {
	        	favloc.put("favid",cursor.getInt(0));
	        	favloc.put("favname",cursor.getString(1));
	        	favloc.put("radius",cursor.getString(2));
	        	favloc.put("zoom",cursor.getString(3));
	        	favloc.put("lat", cursor.getString(4));
	        	favloc.put("longi",cursor.getString(5));
	        	favloc.put("enteredon",cursor.getLong(6));
			} catch (JSONException e) {				
				e.printStackTrace();
			}
	        
	        cursor.moveToNext();
	      }
	      cursor.close();
	      
	      
	      return favloc;
	  }
	  
	  public FavLocation getSinglefavlocationByName(String name) {
		  // The name is bound as an argument, so quotes in a name cannot break the query; exact,
		  // case-sensitive matches only.
		  Cursor cursor = database.query("fav", allColumnsfav_all,
					"favname = ?",
					new String[] { name }, null, null, null);
		  FavLocation favloc = new FavLocation();
	      cursor.moveToFirst();
	      int count = 0;
	      while (!cursor.isAfterLast()) {
	        count = count + 1;
	        
	        favloc.setFavid(cursor.getInt(0));
	        favloc.setFavname(cursor.getString(1));
	        favloc.setRadius(cursor.getString(2));
	        favloc.setZoom(cursor.getString(3));
	        favloc.setLat(cursor.getString(4));
	        favloc.setLongi(cursor.getString(5));
	        favloc.setEnteredon(cursor.getLong(6));
	        cursor.moveToNext();
	      }
	      cursor.close();
	      
	      
	      // null when no favourite has that name; with duplicates, the last row read is returned.
	      if(count > 0) return favloc;
	      else return null;
	  }
}
