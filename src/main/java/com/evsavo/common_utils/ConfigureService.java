/*
 * Login state is kept in the "configure" preferences so it survives restarts, while the server
 * address is read once from resources at construction. setLoginUser and clearLogin write both
 * login keys in one edit, so name and ID stay paired.
 */
package com.evsavo.common_utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsavo.R;

/**
 * The app's settings: the logged-in user and the forum server's address.
 */
public class ConfigureService {
	
	private SharedPreferences mprefs;
	private String mserverAddress;
	
	public ConfigureService(Context context){
		mprefs=context.getSharedPreferences("configure", Context.MODE_PRIVATE);
		mserverAddress=context.getString(R.string.server_address);
	}
	
	/**
	 * The logged-in user's name, or null.
	 */
	public String getLoginUser(){
		return mprefs.getString("login_user", null);
	}
	
	public int getLoginUserID(){
		// -1 when nobody is logged in, the same value StorageService.login gives on failure.
		return mprefs.getInt("login_user_id", -1);
	}
	
	public void setLoginUser(String userName,int userID){
		mprefs.edit().putString("login_user", userName).putInt("login_user_id", userID).apply();
	}
	
	public void clearLogin(){
		mprefs.edit().remove("login_user").remove("login_user_id").apply();
	}
	
	public String getServerAddress(){
		return mserverAddress;
	}
}
