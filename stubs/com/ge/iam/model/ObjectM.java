/*
 * Stand-in for the object bean of the IAM web-service client: an object (e.g. a field) granted to
 * a role. XMLToBeanGenerator fills it through the setters from the service's XML reply.
 */
package com.ge.iam.model;

import java.io.Serializable;

public class ObjectM implements Serializable {

	private String objectName;
	private String objectType;

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
}
