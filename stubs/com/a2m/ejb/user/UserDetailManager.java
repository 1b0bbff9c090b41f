/*
 * Stand-in for the A2M user-directory EJB (user details and roles kept on the remote directory
 * server). Without that server no user is known: no details and no roles for anyone.
 */
package com.a2m.ejb.user;

import com.iam.model.RoleM;
import com.iam.model.UserDetailM;

import java.util.Vector;

public class UserDetailManager {

	/** Details of a user of the directory; null, as the directory is not reachable. */
	public UserDetailM getUserDetail(String userName) {
		return null;
	}

	/** Roles of a user of the directory; none, as the directory is not reachable. */
	public Vector<RoleM> LoadRolesByUserNameEJB(String userName) {
		return new Vector<RoleM>();
	}
}
