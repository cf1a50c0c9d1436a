package com.valdalia.beepme;

/**
 * One row of the fav table: a saved area (name, radius, zoom, lat, longi) and the time it was
 * first saved. favid is the row id; it stays null until the row is read from the table.
 */
public class FavLocation {

	public Integer favid;
	private String favname;
	private String radius;
	private String zoom;
	private String lat;
	private String longi;
	private long enteredon;

	public FavLocation() {

	}

	public Integer getFavid() {
		return favid;
	}

	public void setFavid(Integer favid) {
		this.favid = favid;
	}

	public String getFavname() {
		return favname;
	}

	public void setFavname(String favname) {
		this.favname = favname;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public String getZoom() {
		return zoom;
	}

	public void setZoom(String zoom) {
		this.zoom = zoom;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLongi() {
		return longi;
	}

	public void setLongi(String longi) {
		this.longi = longi;
	}

	public long getEnteredon() {
		return enteredon;
	}

	public void setEnteredon(long enteredon) {
		this.enteredon = enteredon;
	}
}
