package com.valdalia.beepme;

/**
 * One row of the spotfinder table: a place found for a spot finder beep. lat and lng are kept as
 * text, as the table stores them. dist is the distance in metres from the user's last position;
 * it is not read from the table but set by BeepmeDataSource.getSpotfinder.
 */
public class CatLocData implements Comparable<CatLocData> {

	private int id;
	private int beepid;
	private String lat;
	private String lng;
	private String placeid;
	private int done;
	private String name;
	private float dist;

	public CatLocData() {

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getbeepid() {
		return beepid;
	}

	public void setbeepid(int beepid) {
		this.beepid = beepid;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getPlaceid() {
		return placeid;
	}

	public void setPlaceid(String placeid) {
		this.placeid = placeid;
	}

	public int getdone() {
		return done;
	}

	public void setdone(int done) {
		this.done = done;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getDist() {
		return dist;
	}

	public void setDist(float dist) {
		this.dist = dist;
	}

	/**
	 * Orders by distance, nearest first.
	 */
	@Override
	public int compareTo(CatLocData another) {
		return Float.compare(this.dist, another.dist);
	}
}
