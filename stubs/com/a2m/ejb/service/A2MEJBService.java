/*
 * Stand-in for the locator of the A2M user-directory EJB client (remote user directory server, not
 * available to this build). It hands out a UserDetailManager that knows the users of a settings
 * file (see there).
 */
package com.a2m.ejb.service;

import com.a2m.ejb.user.UserDetailManager;

public class A2MEJBService {

	public static UserDetailManager getUserDetailManager() {
		return new UserDetailManager();
	}
}
