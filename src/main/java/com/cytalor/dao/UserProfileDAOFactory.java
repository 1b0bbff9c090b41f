/*
 * Creates a user-profile DAO by reflection from a class name that setUserProfileDAO must store
 * before getUserProfileDAO is called.
 */
package com.cytalor.dao;

public class UserProfileDAOFactory {
	private static String className = null;
	public static UserProfileDAO getUserProfileDAO(){
		UserProfileDAO userProfileDAO = null;
		try {
			// Any failure, including a name never set, prints the stack trace and returns null.
			userProfileDAO = (UserProfileDAO)Class.forName(className).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			userProfileDAO = null;
		} 
		return userProfileDAO;
	}
	
	public static void setUserProfileDAO(String className){
		UserProfileDAOFactory.className = className;
	}
}
