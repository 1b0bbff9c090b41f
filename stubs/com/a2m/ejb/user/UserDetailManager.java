/*
 * Stand-in for the A2M user-directory EJB (user details and roles kept on the remote directory
 * server). It knows the users of a properties file, read at each call:
 *   alice=WF_CLERK,WF_BOSS    the user and its roles (for the workflow, WF_ROLE.ROLE_NAME); none: alice=
 *   alice.name=Alice Smith    its first and last name (optional; else the user name)
 * The file is named by the system property eaf.users; without it, the classpath resource
 * users.properties. Anyone else, as without the directory server: no details and no roles.
 */
package com.a2m.ejb.user;

import com.iam.model.RoleM;
import com.iam.model.UserDetailM;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

public class UserDetailManager {

	/** Details of a user of the file; null for anyone else. */
	public UserDetailM getUserDetail(String userName) {
		Properties users = users();
		if (userName == null || !users.containsKey(userName)) {
			return null;
		}
		String[] name = users.getProperty(userName + ".name", userName).trim().split("\\s+", 2);
		return new UserDetailM(name[0], name.length > 1 ? name[1] : "");
	}

	/** Roles of a user of the file; none for anyone else. */
	public Vector<RoleM> LoadRolesByUserNameEJB(String userName) {
		Vector<RoleM> roles = new Vector<RoleM>();
		String line = userName == null ? null : users().getProperty(userName);
		if (line != null) {
			for (String role : line.split(",")) {
				if (!role.trim().isEmpty()) {
					roles.add(new RoleM(role.trim()));
				}
			}
		}
		return roles;
	}

	/** The users of the file; none when it is missing or unreadable. */
	private static Properties users() {
		Properties users = new Properties();
		String file = System.getProperty("eaf.users");
		try (InputStream in = file != null ? new FileInputStream(file) : UserDetailManager.class.getResourceAsStream("/users.properties")) {
			if (in != null) {
				users.load(in);
			}
		} catch (IOException e) {
			// no directory: no users
		}
		return users;
	}
}
