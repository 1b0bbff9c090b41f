/*
 * Contract for loading a user's profile from a user ID and password.
 */
package com.cytalor.dao;

import com.cytalor.model.MasterUserM;

public interface UserProfileDAO {
	public MasterUserM loadUserDetails(String userID, String password) throws Exception;
}
