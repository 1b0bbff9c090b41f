package com.syvaza.rms.model;

import java.io.Serializable;

/**
 * Outcome of transferring one file: where it came from, where it went, and the error text when
 * it failed.
 */
public class FileTransferM implements Serializable {
	private String fileName;
	private String directoryPath;
	/**
	 * Spelled desctinationPath in the field and its accessors. Renaming it changes the bean
	 * property name.
	 */
	private String desctinationPath;
	private String message;
	/**
	 * Defaults to false, so a result never marked as a success reads as failed.
	 */
	private boolean success;

	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getDirectoryPath() {
		return directoryPath;
	}
	public void setDirectoryPath(String directoryPath) {
		this.directoryPath = directoryPath;
	}
	public String getDesctinationPath() {
		return desctinationPath;
	}
	public void setDesctinationPath(String desctinationPath) {
		this.desctinationPath = desctinationPath;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
}
