package com.syvaza.rms.utility;

import java.sql.Date;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

/**
 * FTPUtil bound to one server at construction, with directory creation on that server.
 */
public class SunFTPUtil extends FTPUtil {
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");

	private String server;
	private String username;
	private String password;
	private int port;
	private Date appDate;

	public SunFTPUtil(String server, String username, String password, int port) {
		// mkdir opens its own FTPClient with the fields kept here, apart from whatever
		// initialServer sets up.
		initialServer(server, username, password, port);
		this.server = server;
		this.username = username;
		this.password = password;
		this.port = port;
	}

	/**
	 * The application date of the transfer.
	 */
	public void setAppDate(Date appDate) {
		this.appDate = appDate;
	}

	/**
	 * Creates subDir inside directory on the server. An existing sub-directory is left as it is.
	 */
	public void mkdir(String directory, String subDir) throws Exception {
		FTPClient client = new FTPClient();
		try {
			client.connect(server, port);
			if (!client.login(username, password)) {
				throw new Exception("FTP Login to " + server + " fail");
			}
			// The parent must already exist, and only one level is created.
			if (!client.changeWorkingDirectory(directory)) {
				throw new Exception("FTP directory " + directory + " not found on " + server);
			}
			// Changing into subDir first detects an existing directory, so it is not created
			// again. A missing one is made relative to directory.
			if (!client.changeWorkingDirectory(subDir) && !client.makeDirectory(subDir)) {
				throw new Exception("FTP mkdir " + directory + "/" + subDir + " on " + server + " fail: " + client.getReplyString());
			}
			logger.debug("FTP mkdir " + directory + "/" + subDir + " on " + server);
			client.logout();
		} finally {
			// Disconnects on every path, including a failed login and an exception from connect.
			if (client.isConnected()) {
				client.disconnect();
			}
		}
	}
}
