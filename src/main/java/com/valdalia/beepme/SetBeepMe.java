/*
 * For a reminder beep that names a category, a place name or both, builds a Google Places
 * nearby-search URL from the beep's coordinates and proximity and starts a background task with
 * it. The task walks the result pages one request at a time. It gathers every place into one
 * INSERT into the spotfinder table, built as a chain of SELECT ... UNION ALL rows, and runs that
 * statement once after the last page. It then saves a count message on the beep through
 * BeepService.datasource. Back on the UI thread, it copies that message into the matching entry of
 * BeepService.values.
 */
package com.valdalia.beepme;

import android.app.PendingIntent;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetBeepMe {

	/**
	 * Source of the API key string that every URL builder reads with getString.
	 */
	Context context;
	List<PendingIntent> piList;
	
	final String TAG_RESULTS = "results";
	final String TAG_LOCATION = "location";	
	final String TAG_GEOMETRY = "geometry";
	final String TAG_LAT = "lat";
	final String TAG_LNG = "lng";	
	final String TAG_PLACEID = "place_id";
	final String TAG_ICON = "icon";
	final String TAG_ID = "id";
	final String TAG_NAME = "name";
	final String TAG_OPENING_HOURS = "opening_hours";
	final String TAG_OPEN_NOW = "open_now";
	final String TAG_PRICE_LEVEL = "price_level";
	final String TAG_RATING = "rating";
	final String TAG_TYPES = "types";
	final String TAG_VICINITY = "vicinity";

	JSONParser jParser;
	/**
	 * Holds the results array of the most recent OK page; reassigned on each such page.
	 */
	JSONArray results = null;
	DecimalFormat twoDForm = new DecimalFormat("#.##");

	public SetBeepMe(Context context) {
		this.context = context;

		jParser = new JSONParser();
	}
	
	/**
	 * Picks a URL builder from which of category and specific name the beep carries, then hands
	 * the URL and beep to a new callPlacesAPI_specific task; it returns before the request runs.
	 */
	public void CreateUpdateBeep(Beepme beep)
	{
		String task = beep.getTask();
		String category = beep.getCategory();
		String specific_category = beep.getCategorySpecific();
		// Single quotes are stripped from proximity and coordinates, which go into the URL without
		// encoding.
		String proximity = beep.getProximity().replace("'","");
		proximity = proximity.replace("'","");
		String latitude = beep.getLatitude().replace("'","");
		latitude = latitude.replace("'","");
		String longitude = beep.getLongitude().replace("'","");
		longitude = longitude.replace("'","");
		
		// When this test passes, exactly one of the three branches below matches; a category of
		// "none" with an empty name fetches nothing.
		if (task.equalsIgnoreCase("reminder") && (!category.equalsIgnoreCase("none") || !specific_category.isEmpty())) {
			// Using the Place API
			String URL = "";
			
			// Name only: the name is passed in the category slot with typeOnly false, so it goes
			// through Common.GetCommonCat and is sent as both type and name.
			if(category.equalsIgnoreCase("none") && !specific_category.isEmpty())
			{
				URL = getURL(latitude,longitude,specific_category,proximity,false);
				new callPlacesAPI_specific(URL,beep).execute();
			}
			else if(!category.equalsIgnoreCase("none") && specific_category.isEmpty())
			{
				URL = getURL(latitude,longitude,category,proximity,true);
				new callPlacesAPI_specific(URL,beep).execute();
			}
			else if(!category.equalsIgnoreCase("none") && !specific_category.isEmpty())
			{
				URL = getURL(latitude,longitude,category,specific_category,proximity);
				new callPlacesAPI_specific(URL,beep).execute();
			}
			
		} 
	}

	/**
	 * Location and radius only, with no type or name filter.
	 */
	String getURL(String lat, String lng, String rad) {
		return "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location="
				+ lat
				+ ","
				+ lng
				+ "&radius="
				+ rad
				+ "&key="
				+ context.getString(R.string.google_api);

	}
	/**
	 * With typeOnly true the mapped category is sent as type alone; with false the same mapped
	 * value is also sent as name. The catch branch builds the same URL without encoding.
	 */
	String getURL(String lat, String lng, String category, String rad, boolean typeOnly) {
		if(typeOnly)
		{
			try {
				return "https://maps.googleapis.com/maps/api/place/nearbysearch/json?type="
						+ URLEncoder.encode(Common.GetCommonCat(category), "UTF-8")
						+ "&location="
						+ lat
						+ ","
						+ lng
						+ "&radius="
						+ rad
						+ "&key="
						+ context.getString(R.string.google_api);
			} catch (UnsupportedEncodingException e) {
				return "https://maps.googleapis.com/maps/api/place/nearbysearch/json?type="
						+ Common.GetCommonCat(category)
						+ "&location="
						+ lat
						+ ","
						+ lng
						+ "&radius="
						+ rad
						+ "&key="
						+ context.getString(R.string.google_api);
			}
		}
		else
		{
			try {
				return "https://maps.googleapis.com/maps/api/place/nearbysearch/json?type="
						+ URLEncoder.encode(Common.GetCommonCat(category), "UTF-8")
						+ "&name="
						+ URLEncoder.encode(Common.GetCommonCat(category), "UTF-8")
						+ "&location="
						+ lat
						+ ","
						+ lng
						+ "&radius="
						+ rad
						+ "&key="
						+ context.getString(R.string.google_api);
			} catch (UnsupportedEncodingException e) {
				return "https://maps.googleapis.com/maps/api/place/nearbysearch/json?type="
						+ Common.GetCommonCat(category)
						+ "&name="
						+ Common.GetCommonCat(category)
						+ "&location="
						+ lat
						+ ","
						+ lng
						+ "&radius="
						+ rad
						+ "&key="
						+ context.getString(R.string.google_api);
			}
			
		}
		
	}
	
	/**
	 * Type becomes "establishment|" plus the mapped category and name is the user's text, both
	 * URL-encoded, so the bar becomes %7C and a name of corner shop is sent as corner+shop.
	 */
	String getURL(String lat, String lng, String category, String specific_category, String rad) {
		try {
			
			return "https://maps.googleapis.com/maps/api/place/nearbysearch/json?type="
					+ URLEncoder.encode("establishment|" + Common.GetCommonCat(category), "UTF-8")
					+ "&name="
					+ URLEncoder.encode(specific_category, "UTF-8")
					+ "&location="
					+ lat
					+ ","
					+ lng
					+ "&radius="
					+ rad
					+ "&key="
					+ context.getString(R.string.google_api);
		} catch (UnsupportedEncodingException e) {
			return "https://maps.googleapis.com/maps/api/place/nearbysearch/json?type=establishment|"
					+ Common.GetCommonCat(category)
					+ "&name="
					+ specific_category
					+ "&location="
					+ lat
					+ ","
					+ lng
					+ "&radius="
					+ rad
					+ "&key="
					+ context.getString(R.string.google_api);
		}
	}

	/**
	 * Fetches one page and recurses until no next_page_token is left: the first call requests url,
	 * and later calls build a pagetoken URL. totResult, Message and MessageData are passed down by
	 * value, while sb is the single builder shared by all pages. The deepest call runs the insert
	 * and writes the message to the beep. The json parameter is overwritten before use.
	 */
	private Beepme callspecific_data_extracter(JSONObject json, String url, Beepme beep, String Message, String MessageData,String nextpageToken, int totResult,StringBuilder sb) {
		JSONObject json1 = null;
		if (nextpageToken.equals(""))
		{
			json1 = jParser.getJSONFromUrl(url);
		}
		else
		{
			String nexturl = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?pagetoken="
					+ nextpageToken
					+ "&key="
					+ context.getString(R.string.google_api);
			
			json1 = jParser.getJSONFromUrl(nexturl);
			url = nexturl;
		}
		json = json1;
		try{
			String status = json1.getString("status");

			if(status.equals("INVALID_REQUEST") && !nextpageToken.equals(""))
			{
				// A next page token is valid only a short while after it is given: wait, then
				// retry the same request and hand on what it found
				SystemClock.sleep(2000);
				return callspecific_data_extracter(json,url,beep,Message,MessageData,nextpageToken,totResult,sb);
			}

			// Cleared so that a page without next_page_token ends the recursion below.
			nextpageToken = "";
			if (status.equals("OK"))
			{
				results = json1.getJSONArray(TAG_RESULTS);

				// Get the next_page_token, if available
				if(json1.has("next_page_token"))
				{
					nextpageToken = json1.getString("next_page_token");
				}
				if (results != null) {
					
					// Running total across pages: pages of 20, 20 and 5 give 45, and the messages
					// are rewritten on each page with the total so far, e.g. "45 ... found!".
					totResult += results.length();
					// With no specific name the label comes from Common.GetCategoryFromCat;
					// otherwise the specific name itself is shown.
					if(beep.getCategorySpecific().equals(""))
					{
						Message = totResult
								+ " "
								+ Common.GetCategoryFromCat(beep.getCategory())
								+ " found!";
						MessageData = totResult
								+ " "
								+ Common.GetCategoryFromCat(beep.getCategory())
								+ " found in the area.";
					}
					else
					{
						Message = totResult
								+ " "
								+ beep.getCategorySpecific()
								+ " found!";
						MessageData = totResult
								+ " "
								+ beep.getCategorySpecific()
								+ " found in the area.";
					}
					
					
					for (int i = 0; i < results.length(); i++) {
						JSONObject c = results.getJSONObject(i);

						JSONObject geometry = c.getJSONObject(TAG_GEOMETRY);
						JSONObject location = geometry.getJSONObject(TAG_LOCATION);
						String lat = location.getString(TAG_LAT);
						String lng = location.getString(TAG_LNG);
						String placeid = c.getString(TAG_PLACEID);
						String name  = c.getString(TAG_NAME);
						
						// Appends select <beep id>,'lat','lng','placeid',0,'name' UNION ALL, in
						// the column order beepid, lat, lng, placeid, done, name of the header
						// built in doInBackground. done starts at 0, and each embedded single
						// quote is doubled to stay inside its SQL literal.
						sb.append(" select ");
						sb.append((int) beep.getId());
						sb.append(",'");
						sb.append(lat.replace("'","''"));
						sb.append("','");
						sb.append(lng.replace("'","''"));
						sb.append("','");
						sb.append(placeid.replace("'","''"));
						sb.append("',");
						sb.append(0);
						sb.append(",");
						sb.append("'" + name.replace("'","''") + "'");
						sb.append(" UNION ALL");
						
					}
				}
			}

			if (nextpageToken == null || nextpageToken.equals("")) {
				// Cutting 9 characters removes "UNION ALL" and keeps the space before it. With no
				// rows the statement would be only the header, so it is not run.
				if(totResult>0)
				{
					// Drop the trailing "UNION ALL"
					BeepService.datasource.executedb(sb.toString().substring(0, sb.toString().length()-9));
				}
				else
				{
					// With no results the raw category value is used, not the GetCategoryFromCat
					// label, giving e.g. "0 <category> found!".
					Message = totResult
							+ " "
							+ beep.getCategory()
							+ " found!";
					MessageData = totResult
							+ " "
							+ beep.getCategory()
							+ " found in the area.";
				}
				
				// Message, detail text and place count are set on the beep and stored with
				// updateBeepme_Message.
				beep.setMessage(Message);
				beep.setMessageData(MessageData);
				beep.setNumSpotfinder(totResult);
				BeepService.datasource.updateBeepme_Message(beep);
				
				return beep;
			} else {
				// The deeper call's return value is dropped; it updates this same beep object,
				// which is returned below as the recursion unwinds.
				callspecific_data_extracter(json,url,beep,Message,MessageData,nextpageToken,totResult,sb);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beep;
	}

	/**
	 * Runs the page walk on a worker thread. Then, on the UI thread, it refreshes
	 * MainActivity.adapter and copies the beep's message, detail text and spot count into the
	 * BeepService.values entry with the same id.
	 */
	private class callPlacesAPI_specific extends AsyncTask<String, Void, String> {
		String url = "";
		Beepme beep;
		String Message = "Beep Me!";
		String MessageData = "";
		JSONObject json;

		public callPlacesAPI_specific(String url, Beepme beep) {
			this.url = url;
			this.beep = beep;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Void... values) 
		{
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Zero count and empty token make the first extractor call request url; the builder
			// opens the insert statement that the extractor extends with SELECT rows.
			int totResult = 0;
			String nextpageToken = "";
			StringBuilder sb = new StringBuilder();
			
			sb.append("insert into ");
			sb.append("spotfinder");
			sb.append(" ( ");
			sb.append("beepid");
			sb.append(" , ");
			sb.append("lat");
			sb.append(" , ");
			sb.append("lng");
			sb.append(" , ");
			sb.append("placeid");
			sb.append(" , ");
			sb.append("done");
			sb.append(" , ");
			sb.append("name");
			sb.append(" )  ");
			
			beep = callspecific_data_extracter(json, url, beep, Message, MessageData, nextpageToken, totResult,sb);
			
			// onPostExecute reads this.beep, not the returned string.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			MainActivity.adapter.notifyDataSetChanged();
			
			Beepme b;
			// Stops at the first entry with a matching id; with no match, BeepService.values is
			// left as is.
			for(int i=0;i<BeepService.values.size();i++)
			{
				b = BeepService.values.get(i);
				if(b.getId() == beep.getId())
				{
					b.setMessage(beep.getMessage());
					b.setMessageData(beep.getMessageData());
					b.setNumSpotfinder(beep.getNumSpotfinder());
					BeepService.values.set(i,b);
					break;
				}
				
			}
		}
	}

}
