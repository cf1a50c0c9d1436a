/*
 * Bridges a WebView page's script to the app, since each @JavascriptInterface method here can be
 * called from that page's JavaScript. Favorite calls build a fresh BeepmeDataSource per call and
 * return JSON text or row ids. Map values chosen on the page are copied into static fields of
 * FragmentCreateActivity for that screen to read later. Other calls only show toasts or start
 * DeletefavActivity and VideoActivity from the held context.
 */
package com.valdalia.beepme;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.util.Date;

public class JavaScriptInterface {

	Context mContext;

	/** Instantiate the interface and set the context */
	JavaScriptInterface(Context c) {
		mContext = c;
	}

	@JavascriptInterface
	public void deletefav() {
		Intent i = new Intent(mContext, DeletefavActivity.class);
		mContext.startActivity(i);
	}

	@JavascriptInterface
	public String singlefav(final int sfavid) {
		BeepmeDataSource ds = new BeepmeDataSource(mContext);
		return ds.getSinglefavlocationAsJSON(sfavid).toString();
	}

	/**
	 * Saves a favorite and returns its row id, or 0 when nothing was saved. With tagid 0 the name
	 * picks the record: a new name inserts a row, and an existing name has its radius, zoom and
	 * coordinates overwritten. A non-zero tagid updates the favorite with that id.
	 */
	@JavascriptInterface
	public long addtofav(final String radmap, final String latmap,
			final String longimap, final String zoomlevelmap, final String txtname, final long tagid) {

		// tagid 0 then new addfav
		if (tagid == 0) {
			BeepmeDataSource ds = new BeepmeDataSource(mContext);

			// Check whether this favlocation is exists
			FavLocation existingFav = null;

			existingFav = ds.getSinglefavlocationByName(txtname);
			if (existingFav == null) {
				FavLocation favlocation = new FavLocation();
			
				favlocation.setFavname(txtname);
				favlocation.setRadius(radmap);
				favlocation.setZoom(zoomlevelmap);
				favlocation.setLat(latmap);
				favlocation.setLongi(longimap);

				// Only a newly inserted favorite gets an entry time; both update paths leave the
				// stored time as it was.
				favlocation.setEnteredon(new Date().getTime());

				long favid = ds.createfav(favlocation);

				Toast.makeText(mContext, "Location added to favorite", Toast.LENGTH_SHORT).show();
				return favid;

			} else {
				// A matched record without a usable id cannot be updated, so 0 tells the page
				// nothing was saved.
				if (existingFav.favid == null
						|| existingFav.favid == 0)
					return 0;

				existingFav.setFavname(txtname);
				existingFav.setRadius(radmap);
				existingFav.setZoom(zoomlevelmap);
				existingFav.setLat(latmap);
				existingFav.setLongi(longimap);
				ds.updatefav(existingFav);

				Toast.makeText(mContext, "Location updated in favorites", Toast.LENGTH_SHORT).show();

				return existingFav.favid;

			}

		}
		// fav id given, so update that favorite
		else {
			BeepmeDataSource ds = new BeepmeDataSource(mContext);

			// Check whether this favlocation is exists
			FavLocation existingFav = null;

			// The long id from the page is narrowed to int for the lookup; a missing favorite
			// returns 0 instead of creating one.
			existingFav = ds.getSinglefavlocation((int) tagid);
			if (existingFav == null)
				return 0;

			if (existingFav.favid == null
					|| existingFav.favid == 0)
				return 0;

			existingFav.setFavname(txtname);
			existingFav.setRadius(radmap);
			existingFav.setZoom(zoomlevelmap);
			existingFav.setLat(latmap);
			existingFav.setLongi(longimap);
			ds.updatefav(existingFav);

			Toast.makeText(mContext, "Location updated in favorites", Toast.LENGTH_SHORT).show();

			return existingFav.favid;

		}

	}

	@JavascriptInterface
	public String getfav() {
		Toast.makeText(mContext, "Feching your favorite location", Toast.LENGTH_SHORT).show();
		BeepmeDataSource ds = new BeepmeDataSource(mContext);

		return ds.getallfavAsJSON().toString();
	}

	@JavascriptInterface
	public void showToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public void openvideo() {
		Intent i = new Intent(mContext, VideoActivity.class);
		mContext.startActivity(i);
	}

	@JavascriptInterface
	public void setvalid(final String isvalid) {
		FragmentCreateActivity.isvalidname = isvalid;
	}

	@JavascriptInterface
	public void Getvalues(final String radmap, final String latmap,
			final String longimap, final String zoomlevelmap, final String txtname) {
		String mytoast = "Lat - " + latmap + "\n" + "Long - " + longimap + "\n"
				+ "Radius - " + radmap;

		// Example: with an empty name, lat 1.5, long 2.5 and radius 100, the toast shows three
		// lines "Lat - 1.5", "Long - 2.5" and "Radius - 100"; any non-empty name replaces that
		// text.
		if (!txtname.equals(""))
			mytoast = txtname;
		Toast.makeText(mContext, mytoast, Toast.LENGTH_SHORT).show();
		FragmentCreateActivity.radmap = radmap;
		FragmentCreateActivity.latmap = latmap;
		FragmentCreateActivity.longimap = longimap;
		FragmentCreateActivity.zoomlevelmap = zoomlevelmap;
		FragmentCreateActivity.txtname = txtname;
	}
	@JavascriptInterface
	public void Setvalues(final String radmap, final String latmap,final String longimap, final String txtname, final String isvalid) {
		
		// Unlike Getvalues, this sets the validity string, shows no toast and leaves zoomlevelmap
		// as it was.
		FragmentCreateActivity.radmap = radmap;
		FragmentCreateActivity.latmap = latmap;
		FragmentCreateActivity.longimap = longimap;
		FragmentCreateActivity.isvalidname = isvalid;
		FragmentCreateActivity.txtname = txtname;
	}

}
