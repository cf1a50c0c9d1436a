/*
 * Fills the main beep list, where each row is one id from MainActivity.mydataid, looked up again
 * in BeepService.datasource each time it is drawn. getView derives a title, a status label and
 * background, a days or schedule line, an icon and an in/out or time label from the beep's fields,
 * then sets the enable switch from its stored flag. Sets in BeepService holding the beep-and-day
 * keys done today decide which repeat days are bolded.
 */
package com.valdalia.beepme;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

public class ListAdapter extends BaseAdapter {
	Context context;

	public ListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return MainActivity.mydataid.size();
	}

	@Override
	public String getItem(int position) {
		return MainActivity.mydataid.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id changes whenever mydataid is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String sitem = getItem(position);
		// Each list entry must be a numeric string; the parsed value is the beep's key.
		Integer tagid = Integer.parseInt(sitem);
		Beepme sbeepme = BeepService.datasource.getSinfleBeepme(tagid);
		// A beep that left the table draws as an empty row; the list never takes a null view.
		if (sbeepme == null)
			return new View(context);
		boolean benable = sbeepme.getEnabled();
		LayoutInflater inflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is never reused, so no state from
		// another position can carry over.
		View rowView = inflater.inflate(R.layout.row_layout, parent, false);
		TextView txtdone = ((TextView) rowView.findViewById(R.id.donetext));

		String beeptitle = sbeepme.getTitle().trim();
		boolean locbeep = false;
		int locortime = sbeepme.getBeepLOCORTIME();
		// locortime 0 is a location beep. Any other value is shown as a time beep.
		if (locortime == 0) {
			// For a location beep, locbeep ends true for a plain reminder with no category or
			// category "none" (case-insensitive); with a category it stays false and the row
			// counts as a spot finder. An empty title becomes "Spot finder for" plus the specific
			// or mapped category, or else the task label, falling back to "Location reminder".
			String btitle = taskLabel(sbeepme.getnewtask());
			if (sbeepme.getTitle().equals("")) {

				if ((!sbeepme.getCategory().toLowerCase().equals("none")) && (!sbeepme.getCategory().equals("")))	 {

					if (sbeepme.getCategorySpecific().equals(""))
						btitle = "Spot finder for " + Common.GetCategoryFromCat(sbeepme.getCategory()) ;
					else {
						btitle = "Spot finder for " + sbeepme.getCategorySpecific() ;
					}
				} else {
					if (btitle.equals(""))
						btitle = "Location reminder";
					locbeep = true;
				}

			} else {
				btitle = beeptitle;
				if (!((!sbeepme.getCategory().toLowerCase().equals("none")) && (!sbeepme.getCategory().equals("")))) {
					locbeep = true;
				}
			}
			beeptitle = btitle;
		} else {
			if (beeptitle.equals("")) {
				// A time beep without a title takes its task label, e.g. task 1 gives "Turn on
				// WiFi", or "Time beep" when the task is 0 or unknown.
				String btitle = taskLabel(sbeepme.getnewtask());
				if (btitle.equals(""))
					btitle = "Time beep";
				beeptitle = btitle;

			}

		}
		
		// spot finder
		if ((locortime  == 0) && (!locbeep)) {
			// A spot-finder count of -1 shows "Finding" whatever the done flag says.
			if (sbeepme.getNumSpotfinder() == -1) {
				rowView.setBackgroundColor(Color.parseColor("#EEEEEE"));
				txtdone.setText("Finding");
				txtdone.setVisibility(View.VISIBLE);

			} else {

				// is_done 1 means done, -1 in progress, any other value pending; only the done row
				// keeps the layout's background.
				if (sbeepme.getis_done() == 1) {
					txtdone.setText("Done");
					txtdone.setVisibility(View.VISIBLE);
 				}else if (sbeepme.getis_done() == -1) {
					rowView.setBackgroundColor(Color.parseColor("#EEEEEE"));
					txtdone.setText("In progress");
					txtdone.setVisibility(View.VISIBLE);
 				}

				else {

					txtdone.setText("Pending");
					rowView.setBackgroundColor(Color.parseColor("#EEEEEE"));
				}
			}}else
			{
					// Location reminder or time beep
					if (sbeepme.getis_done() == 1) {
						txtdone.setText("Done");
						txtdone.setVisibility(View.VISIBLE);

					} else {

						txtdone.setText("Pending");
						rowView.setBackgroundColor(Color.parseColor("#EEEEEE"));
					}
				
			}
	    ((TextView) rowView.findViewById(R.id.listText))
					.setText(beeptitle);

		String beeptype = sbeepme.getbeeptype();

		ImageView image = (ImageView) rowView.findViewById(R.id.icon);
		TextView datetime = (TextView) rowView.findViewById(R.id.listDateTime);
		String s = "";
		if (beeptype.equals(Beepme.beepmetype_repeat)) {
			String aa = sbeepme.getSeton().toString();
			if (aa.equals(""))
				aa = "All Days";
			// Otherwise the stored text is split on "", giving one string per character, so days
			// are single digits; any empty pieces from the split are skipped below. Example: "135"
			// lists days 1, 3 and 5.
			String[] stodayFlags = { "" ,"" ,"" ,"" ,"" ,"" ,""};
			// No days and "All Days" expand to day values 1 to 7.
			if (aa.equals("") || aa.equals("All Days") || aa.equals("All days"))
			{
		 				stodayFlags[0] = "1";
						stodayFlags[1] = "2";
						stodayFlags[2] = "3";
						stodayFlags[3] = "4";
						stodayFlags[4] = "5";
						stodayFlags[5] = "6";
						stodayFlags[6] = "7";
			}			else
				stodayFlags = aa.split("", -1);

				// days not yet done today are shown in bold
				for (int i = 0; i < stodayFlags.length; i++) {

					if (!stodayFlags[i].isEmpty()) {
						String starttag = "";
						String endtag = "";
						String sfinddayuid = "";

						if (locortime == 0) {
							// The key joins beep id and day, e.g. beep 12 on day 3 is "12_3";
							// location and time repeats are checked in separate sets.
							sfinddayuid = tagid + "_" + stodayFlags[i];
 							if (BeepService.doneBeepID_Location_Repeat.contains(sfinddayuid)) {
								starttag = "";
								endtag = "";
							} else {
								starttag = "<b>";
								endtag = "</b>";
							}
						} else {
							sfinddayuid = tagid + "_" + stodayFlags[i];
 							if (BeepService.doneBeepID_Time_Repeat.contains(sfinddayuid)) {
								starttag = "";
								endtag = "";
							} else {
								starttag = "<b>";
								endtag = "</b>";
							}
						}
						s += (", " + starttag+ Common.getDaysfromValue(Integer.parseInt(stodayFlags[i]))+ endtag);
  					}
				}
						// Every day was appended with a leading ", ", so the first two characters
						// are dropped to leave a plain comma-separated list.
						if (s.startsWith(","))
			s = s.substring(2, s.length());
 
		} else if (beeptype.equals(Beepme.beepmetype_single))
			s = Beepme.beepmetype_single_text;
		else
			s = sbeepme.getSeton().toString();

		TextView intext = (TextView) rowView.findViewById(R.id.inouttext);
		if (locortime == 0) {
			if (locbeep)
				image.setImageResource(R.drawable.locreminder_active);
			else
				image.setImageResource(R.drawable.locfinder_active);
			if (sbeepme.getBeepINOUT().equals("i"))
				intext.setText("In Beep");
			else
				intext.setText("Out Beep");
		} else {
			image.setImageResource(R.drawable.timebeep);
			intext.setText(sbeepme.getBeepTime().toString());

		}
					
		// Rendered as HTML so the <b> tags make the days not yet done bold.
		datetime.setText(Html.fromHtml(s));

		Switch onOffSwitch = (Switch) rowView.findViewById(R.id.mySwitch);
		onOffSwitch.setChecked(benable);
		// The switch is tagged with the row position, which is also this adapter's item id.
		onOffSwitch.setTag(position);
		return rowView;
	}

	/**
	 * Maps a task code to its action text; 0 and any code outside 1 to 9 give "", which the
	 * callers replace with a default title.
	 */
	private String taskLabel(int task) {

		if (task == 0) {
			return "";
		} else if (task == 1) {
			return "Turn on WiFi";
		} else if (task == 2) {
			return "Turn off WiFi";
		} else if (task == 3) {
			return "Turn on mobile data";

		} else if (task == 4) {
			return "Turn off mobile data";

		} else if (task == 5) {
			return "Switch to silent mode";

		} else if (task == 6) {
			return "Switch to vibration mode";

		} else if (task == 7) {
			return "Switch to Ring mode";

		} else if (task == 8) {
			return "Enable Bluetooth";

		} else if (task == 9) {
			return "Disable Bluetooth";

		} else
			return "";
	}

}
