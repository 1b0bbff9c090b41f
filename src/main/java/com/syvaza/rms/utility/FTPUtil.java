/*
 * Copies files between a local directory and an FTP server using Apache Commons Net. initialServer
 * has to be called first, because both transfer directions connect with those fields. transferFile
 * then selects the download or upload path from the method code. Each path opens its own
 * connection, logs in, switches to binary mode and collects one FileTransferM record per file it
 * attempts. Files are chosen by fileNameFilter, and downloads are checked with
 * checkInsideDirectory. An error on a single file becomes a failed record, while connect and login
 * errors are rethrown.
 */
package com.syvaza.rms.utility;

import com.syvaza.rms.model.FileTransferM;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.Vector;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.log4j.Logger;

/**
 * Transfers files to and from an FTP server.
 */
public class FTPUtil {
	private static final transient Logger logger = Logger.getLogger( "com.tiscogroup.lis");
	
	private String server=null;
	private String username=null;
	private String password=null;
	/**
	 * Stays at 21 unless initialServer supplies another port.
	 */
	private int port=21;
	
	/**
	 * transferFile compares its method argument against these two codes with equals; any other
	 * value performs no transfer.
	 */
	public static final String FILE_IN = "1";
	public static final String FILE_OUT = "2";
	
	public FTPUtil() {
		
	}
	
	public void initialServer(String server, String username, String password, int port){
		this.server = server;
		this.username = username;
		this.password = password;
		this.port = port;
	}
	
	/**
	 * Dispatches on method. FILE_IN downloads from directory on the server into local destination,
	 * and FILE_OUT uploads from local directory into the server's destination. An unrecognised
	 * method, or a null vector returned by a helper, produces an empty vector, so the result is
	 * never null.
	 */
	public Vector transferFile(String fileNamePattern,String directory,String destination,String method, boolean isDelete) throws Exception {
		Vector  fileTFV =  new Vector<FileTransferM>();
		
		boolean result = false;
		
		if ( FILE_IN.equals( method ) ) { // get file from server
			fileTFV =  transferFileIn(fileNamePattern,directory,destination,isDelete);
		}else if ( FILE_OUT.equals( method ) ) { // put file to server
			fileTFV =  transferFileOut(fileNamePattern,directory,destination,isDelete);
		}
		
		if(fileTFV==null){
			fileTFV =  new Vector<FileTransferM>();
		}
		
		return fileTFV;
	}
	
	
	/**
	 * Connects and logs in with fixed values and prints any socket or I/O error. It does not read
	 * the instance fields set by initialServer.
	 */
	public static void main(String[] args) {

		FTPClient client = new FTPClient();
		
		try{
			  client.connect( "192.168.0.73",21 );
			  client.login( "administrator","<password>" );
			  logger.debug("End");
			  
		  }
		  catch(SocketException e){
			  e.printStackTrace();
		  }
		  catch(IOException e){
			  e.printStackTrace();
		  }
		

	}
	
	/**
	 * Uploads every local file in directory whose name matches the pattern into the server's
	 * destination directory. The vector gets one record per matched file. If login fails, an error
	 * is logged and the empty vector is returned. An exception thrown outside the per-file block,
	 * such as a connect failure, is logged and rethrown.
	 */
	private Vector transferFileOut(String fileNamePattern,String directory,String destination, boolean isDelete) throws Exception {
		boolean result = false;
		Vector fileTFV = new Vector();
		FileInputStream fis = null;
		FTPClient client = new FTPClient();
	
		try{
			
			  client.connect( server, port );
			  boolean login = client.login( username,password);
	
			  if(login){ // login success
				  client.setFileType( FTP.BINARY_FILE_TYPE );
				  Vector fileV = new Vector();
				  FileTransferM fileTransferM = null;
				  
				  // fileList returns the names of regular files that match the pattern. It yields
				  // an empty vector if the directory cannot be listed.
				  fileV = fileList(directory,fileNamePattern);
				  if(fileV==null){
					  fileV = new Vector();
				  }
				  
				  for(int i =0;i<fileV.size();i++){
					  fileTransferM = new FileTransferM();
					  String fileName = (String) fileV.get(i);
					  // The local path is built with '/' as the separator and the file name
					  // exactly as it appears in the listing.
					  String filePath = directory + "/" + fileName;
					  
					  fileTransferM.setFileName(fileName);
					  fileTransferM.setDirectoryPath(directory);
					  fileTransferM.setDesctinationPath(destination);
					  
			    	  try {
			    		  fis = new FileInputStream(filePath);
			    		  // The working directory is changed again before each file, and a false
			    		  // result skips the store through the && below.
			    		  boolean stored = client.changeWorkingDirectory( destination ) ; 
			    		  // A failed directory change or store is recorded as a failure for this
			    		  // file.
			    		  stored = stored && client.storeFile( (String) fileV.get(i) , fis ) ;
				    	  fis.close();
				    	  if(!stored){
				    		  // Throwing here sends control to the catch below, which marks this
				    		  // record failed and keeps the server's reply text as its message.
				    		  throw new IOException("Store file " + (String) fileV.get(i) + " fail. " + client.getReplyString());
				    	  }
				    	  fileTransferM.setSuccess(true);
				    	  logger.debug("FTP file " + (String) fileV.get(i) +" from " + directory + " to " + server +" path " +destination + " success.");
					  }catch (Exception e) {
						  fileTransferM.setSuccess(false);
						  fileTransferM.setMessage(e.toString());
						  logger.error("FTP file " + (String) fileV.get(i) +" from " + directory + " to " + server +" path " +destination + " fail. ("+e.toString()+")");
						  e.printStackTrace(); 
					  }
			    	  
				      // A record is added whether the upload succeeded or failed, so a single bad
				      // file does not stop the rest.
				      fileTFV.add(fileTransferM);
				  }
				  
					  // Logout and disconnect run only on the successful-login path, after every
					  // file has been tried.
					  client.logout();
				      client.disconnect() ;  
				      result = true;
			  }else{
			      logger.error("FTP Login to " + server + " fail");
			  }
		  
		  }catch(Exception e){
			  logger.debug("FTP to server " + server +" path " +destination + " fail.");
			  e.printStackTrace();
			  // Rethrown so the exception propagates out of transferFile to its caller.
			  throw e;
		  }finally{
			  if(client!=null){
				  client=null;
			  }
		  }
		  
		return fileTFV;
		
	}
	
	/**
	 * Downloads every regular file in the server's directory whose name matches the pattern into
	 * local destination, and deletes each one from the server afterwards when isDelete is true.
	 * Entries that are not regular files, or that do not match, get no record. Failures on
	 * individual files are recorded, and failures to connect or change directory are rethrown.
	 */
	private Vector transferFileIn(String fileNamePattern,String directory,String destination, boolean isDelete) throws Exception {
		  boolean result = false;
		  File createFileName;
		  FileOutputStream fos = null;
		  FTPClient client = new FTPClient();
		  Vector fileTFV = new Vector();
		  	try{
			  client.connect( server, port );
			  boolean login = client.login( username,password);
	
			  if(login){ // login success
				  client.setFileType( FTP.BINARY_FILE_TYPE );
				  String fileNameTmp;
				  // If the directory change fails, the session is closed and an IOException is
				  // thrown. The outer catch logs and rethrows it.
				  if(!client.changeWorkingDirectory( directory )){
					  client.logout();
					  client.disconnect();
					  throw new IOException("Change to directory " + directory + " fail. " + client.getReplyString());
				  }
				  
				  FTPFile[] ftpFiles = client.listFiles();
				  
			      if( ftpFiles != null )
			      {
			        for( int i=0; i<ftpFiles.length; i++ ) {
			        	FTPFile ftpFile = ftpFiles[i];
			        	FileTransferM fileTransferM = null;
			        	try{
			        		if( ftpFiles[i].getType() == FTPFile.FILE_TYPE ) { // file
	
			        			if(fileNameFilter(ftpFile.getName() , fileNamePattern)) {
			        				fileTransferM = new FileTransferM();
			        				fileTransferM.setFileName(ftpFile.getName());
			        				fileTransferM.setDirectoryPath(directory);
			        				fileTransferM.setDesctinationPath(destination);
			        				
			        				// destination is trimmed before the '/' and the remote name
			        				// are appended. For example, " /data/in " and "a.txt" give
			        				// "/data/in/a.txt".
			        				fileNameTmp = destination.trim() +"/" + ftpFile.getName();
			        				createFileName = new File( fileNameTmp );
			        				// Runs before the output stream is opened, so a remote name
			        				// that would resolve outside destination never creates a local
			        				// file. The thrown IOException is recorded as a failed record
			        				// for that name.
			        				checkInsideDirectory( destination.trim() + "/", createFileName );
			        				fos = new FileOutputStream( createFileName );
			        				boolean retrieved = client.retrieveFile( ftpFile.getName(), fos ) ;
			        				// The stream is closed before the result is checked, so the
			        				// local file handle is released on a failed retrieve as well.
			        				fos.close();
			        				fos = null;
			        				if(!retrieved){
			        					throw new IOException("Retrieve file " + ftpFile.getName() + " fail. " + client.getReplyString());
			        				}
			        				fileTransferM.setSuccess(true);
			        				
			        				
			               			// Deletion happens only after a successful retrieve, because a
			               			// failed retrieve has already thrown. The boolean returned by
			               			// deleteFile is ignored.
			               			if(isDelete){
			               				client.deleteFile( ftpFile.getName() );
			        				}
			               			
			               			logger.debug("FTP file " + ftpFile.getName() +" from server " + server + " to " +destination + " success.");
			        			}
			        			else {
			        				logger.debug("FTP file " + ftpFile.getName() + " is no math " + fileNamePattern);
			        			}
						        
			        		} else if( ftpFiles[i].getType() == FTPFile.DIRECTORY_TYPE ){ // directory
			        			
						    }
			        	}catch (Exception e) {
			        		fileTransferM.setSuccess(false);
			        		fileTransferM.setMessage(e.toString());
			        		e.printStackTrace();
			        		logger.error("FTP file " + ftpFile.getName() +" from server " + server + " to " +destination + " fail. ("+e.toString()+")");
						}
			        	
			        	if(fileTransferM!=null){
			        		fileTFV.add(fileTransferM);
			        	}
			        }
			      }
			      else {
			    	  logger.debug("names is null");
			      }
	        	  result = true;
	        	  client.logout();
	        	  client.disconnect() ;  
			  }else{
			      logger.error("FTP Login to " + server + " fail");
			  }
		  
		  	}catch(Exception e){
		  		logger.debug("FTP file from server " + server + " directory " + directory + " fail.");
		  		e.printStackTrace();
		  		throw e;
			}finally{
				if(client!=null){
					client=null;
				}
		  }
		  
		return fileTFV;
		
	}
	

	/**
	 * Compares canonical paths, with ".." and links resolved. The target's parent directory must
	 * equal the base directory exactly. For example, base "/data/in/" with name "../x" resolves to
	 * "/data/x", whose parent "/data" differs from "/data/in", so an IOException is thrown. A name
	 * containing a subdirectory is rejected the same way.
	 */
	private void checkInsideDirectory(String directory, File file) throws IOException {
		File base = new File(directory).getCanonicalFile();
		File parent = file.getCanonicalFile().getParentFile();
		if (parent == null || !base.equals(parent)) {
			throw new IOException("File " + file.getName() + " is outside directory " + directory);
		}
	}

	/**
	 * The file filter keeps only regular files. If the directory is missing or unreadable,
	 * listFiles returns null, files.length throws, the catch prints the exception, and an empty
	 * vector is returned.
	 */
	private Vector fileList(String directory, String fileNamePattern) {
		Vector fileV = new Vector();
		try{
			
			File dir = new File(directory);
			File[] files = dir.listFiles();
			
			FileFilter fileFilter = new FileFilter() {  
			    public boolean accept(File file) {  
			        return file.isFile();  
			    }  
			};
			
			// Get only files
			files = dir.listFiles(fileFilter);	

			for( int i=0; i<files.length; i++ ) {
				if( ( fileNameFilter( files[i].getName() , fileNamePattern ) ) ) {// match fileNamePattern
					fileV.add(files[i].getName());
				}
				else {
					logger.debug("List local file " + files[i].getName() + " not math " + fileNamePattern);
				}
			 }

		}catch (Exception e) {
			e.printStackTrace();
		}
		return  fileV;
	}

	/**
	 * A null name or null pattern gives false, and an empty pattern matches every name. Otherwise
	 * each '%' becomes ".*" and the whole name must match the result as a regular expression. For
	 * example, "RPT%.txt" becomes "RPT.*.txt", which matches "RPT_01.txt". Other regex characters
	 * keep their meaning, so '.' matches any character.
	 */
	private boolean fileNameFilter(String fileName,String fileNamePattern) {
		if( fileName == null ) {
			return false;
		}
		else if( fileNamePattern == null ) {
			return false;
		}
		else if( "".equals( fileNamePattern )) {
			return true;
		}
		else {
			fileNamePattern = fileNamePattern.replaceAll("%", ".*");  // gen fileNamePattern 
			
			if( fileName.matches( fileNamePattern )) {  // check match fileNamePattern
			return true;
		}
		else {
			return false;
		}
		}
	}
}
