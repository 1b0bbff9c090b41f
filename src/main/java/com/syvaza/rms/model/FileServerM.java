/*
 * Serializable bean with getters and setters for a file server's type code, host name, output root
 * path, login name and password; it holds values only and opens no connection.
 */
package com.syvaza.rms.model;

import java.io.Serializable;

public class FileServerM implements Serializable{
	private String fileServerTypeCode;
	private String hostName;
	private String outputRootPath;
	/**
	 * The username and password are stored and returned exactly as given, with no check that
	 * either one is set.
	 */
	private String username;
	private String password;
	
	public String getFileServerTypeCode() {
		return fileServerTypeCode;
	}
	public void setFileServerTypeCode(String fileServerTypeCode) {
		this.fileServerTypeCode = fileServerTypeCode;
	}
	public String getHostName() {
		return hostName;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	public String getOutputRootPath() {
		return outputRootPath;
	}
	public void setOutputRootPath(String outputRootPath) {
		this.outputRootPath = outputRootPath;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
}
