/*
 * Plain record of one user's ID, name, sex flag and portrait path.
 */
package com.evsavo.user_private;

public class UserInfo {
	
	public int userID;
	public String userName;
	// 0----male;1-----female
	public int userSex;
	public String userPortrait;
}
