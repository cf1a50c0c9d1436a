package com.valdalia.beepme;

/**
 * One row of the app's simple choice lists: week days, snooze times, accuracy modes, beep types
 * and the help questions. name is what the row shows or saves, code a second text (a label or an
 * answer), and selected the row's check state.
 */
public class Days {

	private String name;
	private boolean selected;
	private String code;

	public Days(String name, boolean selected, String code) {
		this.name = name;
		this.selected = selected;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
