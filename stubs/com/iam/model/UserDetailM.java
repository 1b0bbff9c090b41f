/*
 * Stand-in for the user detail bean of the A2M user-directory EJB client: the fields this
 * application reads.
 */
package com.iam.model;

import java.io.Serializable;

public class UserDetailM implements Serializable {

	private String thaiFirstName;
	private String thaiLastName;
	private String organizeID;

	public UserDetailM(String thaiFirstName, String thaiLastName) {
		this.thaiFirstName = thaiFirstName;
		this.thaiLastName = thaiLastName;
	}

	public String getThaiFirstName() {
		return thaiFirstName;
	}

	public String getThaiLastName() {
		return thaiLastName;
	}

	public String getOrganizeID() {
		return organizeID;
	}
}
