/*
 * Keeps every user in the "users" preferences under keys made of the user name plus a field
 * suffix, with a shared "next_id" counter. login both signs up and checks passwords, the fresh*
 * methods each overwrite one field, and getUserInfo reads the fields back with defaults.
 */
package com.evsavo.common_utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsavo.user_private.UserInfo;

/**
 * The users' stored profiles, one group of keys per user name.
 */
public class StorageService {
	
	private SharedPreferences mprefs;
	
	public StorageService(Context context){
		mprefs=context.getSharedPreferences("users", Context.MODE_PRIVATE);
	}
	
	/**
	 * Returns the user's ID, or -1 for a wrong password. Stand-in for the forum's sign-in
	 * service, which can't be had here: a name seen for the first time is signed up with the
	 * given password.
	 */
	public int login(String userName,String password){
		String stored=mprefs.getString(userName+".password", null);
		// No stored password means the name is new, so it is signed up rather than rejected.
		if(stored==null){
			// IDs start at 1 and grow by one per new name, e.g. the first name gets 1 and the
			// second 2, keeping them apart from the -1 failure value.
			int id=mprefs.getInt("next_id", 1);
			mprefs.edit().putInt("next_id", id+1).putInt(userName+".id", id)
				.putString(userName+".password", password).apply();
			return id;
		}
		return stored.equals(password)?mprefs.getInt(userName+".id", -1):-1;
	}
	
	public UserInfo getUserInfo(String userName){
		UserInfo ui=new UserInfo();
		// Fields never written fall back to ID -1, sex 0 (male) and a null portrait.
		ui.userID=mprefs.getInt(userName+".id", -1);
		ui.userName=userName;
		ui.userSex=mprefs.getInt(userName+".sex", 0);
		ui.userPortrait=mprefs.getString(userName+".portrait", null);
		return ui;
	}
	
	public void freshUserSex(String userName,int sex){
		mprefs.edit().putInt(userName+".sex", sex).apply();
	}
	
	public void freshUserPassword(String userName,String password){
		mprefs.edit().putString(userName+".password", password).apply();
	}
	
	public void freshUserPortrait(String userName,String path){
		mprefs.edit().putString(userName+".portrait", path).apply();
	}
}
