/*
 * Declares one FTP input transfer method taking host, credentials, path and base directory.
 */
package com.belrano.services.adapter.transferfile;

public class FTPDaoImpl {

	public void transferFileInputFTP(String host, String username, String password,
									String inputFTPPath, String baseDirectory) {

	}
}
