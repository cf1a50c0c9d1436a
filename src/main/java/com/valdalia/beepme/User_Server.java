/*
 * Groups a User, a list of UserDevice records, a success flag and an error string as public
 * fields.
 */
package com.valdalia.beepme;

import java.util.List;

public class User_Server {
	public List<UserDevice> userdevice;
	public User myuser;
	public boolean success; 
	public String error;
}
