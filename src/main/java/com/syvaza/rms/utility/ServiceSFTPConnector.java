/*
 * Uploads a report file by running an external command read from the cached SFTP_COMMAND constant,
 * and returns that process's exit code. The configured command is split into words on whitespace.
 * Five arguments are then appended in a fixed order: the local report file, the server host, a
 * destination path, the server user and the server's password field. The destination path is the
 * server's output root plus the report's output path, passed through RMSUtil.getIdenticalPath.
 */
package com.syvaza.rms.utility;

import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.MetabCacheDataM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ServiceSFTPConnector {
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");

	public int connectSFTP(ServiceJobM serviceJobM, ServicesInfoM reportInfoM, FileServerM fileServerM, String reportOutputFile) throws Exception {

		try {
			MetabCacheDataM constantM		= (MetabCacheDataM) RMSUtil.getCacheModel("MetabConstantCacheDataM","SFTP_COMMAND");
			String sftpCommand = constantM.getValue();

			String destHost = fileServerM.getHostName();
			String destUser = fileServerM.getUsername();
			String destPwdFile = fileServerM.getPassword();

			String extendPath = "";
			if(!"".equals(reportInfoM.getOutputPath())){
				extendPath = "/" + reportInfoM.getOutputPath();
			}
			String destPath = fileServerM.getOutputRootPath() + extendPath;

		    Runtime rt = Runtime.getRuntime();

			// the configured command takes: source file, destination host, destination path,
			// destination user, destination password file
			String reportFile = reportOutputFile;
			String host = destHost;
			String identicalPath = RMSUtil.getIdenticalPath(destPath, serviceJobM.getUsername(), reportInfoM.getSystemID());
			String user = destUser;
			String pwdFile = destPwdFile;

			List<String> command = new ArrayList<String>();
			StringTokenizer commandTokens = new StringTokenizer(sftpCommand);
			while (commandTokens.hasMoreTokens()) {
				command.add(commandTokens.nextToken());
			}
			command.add(reportFile);
			command.add(host);
			command.add(identicalPath);
			command.add(user);
			command.add(pwdFile);

	    	// Passing an array runs the program directly with each element as a separate argument,
	    	// without a shell, and waitFor blocks until it exits.
	    	Process process = rt.exec(command.toArray(new String[command.size()]));
			
			return process.waitFor();
		} catch (Exception e) {
			logger.error("Error message : ", e);
			// Any failure is logged with its stack trace, and the caller receives a plain
			// Exception carrying only the message.
			throw new Exception(e.getMessage());
		}
	}
}
