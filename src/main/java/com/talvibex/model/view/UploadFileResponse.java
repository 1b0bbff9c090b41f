package com.talvibex.model.view;

import java.io.Serializable;

/**
 * JSON reply of a file upload: "SUCCESS" or a "FAIL-..." message, and the id of the stored file.
 */
public class UploadFileResponse implements Serializable {

	/**
	 * Plain fields with bean accessors, so a JSON mapper can read and write them.
	 */
	String message;
	String id;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
