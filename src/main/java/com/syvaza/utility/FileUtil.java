/*
 * Gathers standalone static file-system helpers: zipping folders, writing and reading text and
 * bytes, creating, deleting and renaming paths, running a shell script, and resolving the upload
 * folder. They keep no state, and several report failure by printing the stack trace and returning
 * false or a partial result instead of throwing.
 */
package com.syvaza.utility;

import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class FileUtil {

	
	private static final transient Logger logger = Logger.getLogger(FileUtil.class);

	/**
	 * Zips only the direct subfolders of sourceFolder: one directory entry per subfolder, then a
	 * "sub/name" entry for each file in it, while plain files at the top level are skipped. Any
	 * exception, such as a missing source folder whose list() returns null, returns false.
	 */
	public static boolean createDublinCoreZipFromFolder(String sourceFolder,
			String outputPath) throws IOException {

		try {

			BufferedInputStream in = null;
			File inFolder = new File(sourceFolder);
			File outFolder = new File(outputPath);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(outFolder)));
			int BUFFER = 1000;
			byte data[] = new byte[BUFFER];
			int count;

			String files[] = inFolder.list();
			for (int i = 0; i < files.length; i++) {
				
				if(new File(inFolder.getPath() + "/" + files[i]).isDirectory()){
					File inFolder_ = new File(inFolder.getPath() + "/" + files[i]);
					String files_[] = inFolder_.list();
					out.putNextEntry(new ZipEntry(files[i] + "/"));
					for(int j = 0; j<files_.length ; j++){
					
						in = new BufferedInputStream(new FileInputStream(inFolder_.getPath() + "/" + files_[j]), 1000);
						out.putNextEntry(new ZipEntry(files[i] + "/" + files_[j]));
						while ((count = in.read(data, 0, BUFFER)) != -1) {
							out.write(data, 0, count);
						}
						in.close();
						out.closeEntry();
						
					} //for j
					// For an empty subfolder this closes its directory entry; otherwise the last
					// file entry is already closed.
					out.closeEntry();
				} //if
				
			}

			out.flush();
			out.close();
			
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		
			return false;
		}
		

	}
	
	/**
	 * Creates or overwrites filepath as UTF-8; any failure, such as a missing parent folder,
	 * returns false.
	 */
	public static boolean writeTextFile(String filepath, String text) throws IOException {

		try {
			  BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
			                 new FileOutputStream(filepath), "utf-8"));
			  out.write(text);
			  out.close();
			  return true;
		} catch (Exception ex) {

			ex.printStackTrace();
			return false;
		} 

	}
	
	public static boolean makedir(String path){

		File folder = new File(path);
		return folder.mkdirs();

	}

	public static boolean deleteDir(String path) {
		return deleteDir(new File(path));
	}

	/**
	 * Deletes depth first so each directory is empty before its own delete; a plain file is
	 * deleted directly, and the first child that fails stops the walk with false, leaving the rest
	 * in place.
	 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// The directory is now empty so delete it
		return dir.delete();
	}
	
	/**
	 * Splits each line at its first '=' and trims both sides, so "a = b=c" gives key "a" and value
	 * "b=c". Lines without '=', lines starting with it and lines with a blank key are skipped, a
	 * later duplicate key replaces an earlier one, and on error the pairs read so far are
	 * returned.
	 */
	public static Hashtable<String,String> getPropertiesData(String filename) throws IOException{
		Hashtable<String,String> prop  = new Hashtable<String,String>();
		
		try{
							
				File file = new File(filename);
				  FileInputStream fstream = new FileInputStream(file);
				  // Get the object of DataInputStream
				  DataInputStream in = new DataInputStream(fstream);
				  BufferedReader br = new BufferedReader(new InputStreamReader(in));
				  String strLine;
				  //Read File Line By Line
				  while ((strLine = br.readLine()) != null)   {
					  int pos = strLine.indexOf("=");
					  if(pos > 0){
						  String key = strLine.substring(0, pos).trim();
						  String value = strLine.substring(pos+1, strLine.length()).trim();
						  if(key.length() > 0){
							 prop.put(key, value);
						  }
					  }
				  }
				  //Close the input stream
				  in.close();
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return prop;
	}
	

	
	/**
	 * Sets mode 755 on both paths, waits for both chmods, then runs shellpath with its output
	 * discarded and returns its exit code, or 0 if waiting on it fails.
	 */
	public static int writeScript(String chmodpath,String shellpath) throws IOException {
		Runtime rt = Runtime.getRuntime();
		int exit = 0;
		  
		Process c1 = rt.exec("chmod 755 " + chmodpath);
		Process c2 = rt.exec("chmod 755 " + shellpath);
		try {
			c1.waitFor();
			c2.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			e.printStackTrace();
		}
		
		// shellpath needs a '/': "/opt/jobs/run.sh" gives runpath "/opt/jobs/./run.sh", while with
		// none substring(0, -1) throws.
		int filenameindex = shellpath.lastIndexOf("/");
		String parth = shellpath.substring(0, filenameindex);
		String filename = shellpath.substring(filenameindex+1);
		
		String runpath = parth + "/./" + filename;
		
		// The script's output is discarded, so a full pipe cannot block it.
		Process p = new ProcessBuilder(runpath).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			exit = p.waitFor();
		} catch (Exception e) {
			p.destroy();
			e.printStackTrace();
		} 
		
		return exit;

	}


	public static void renameFile(String file, String toFile) { 
		logger.debug("Rename from : " + file);
		logger.debug("         to : " + toFile);
		File toBeRenamed = new File(file); 
		if(toBeRenamed.exists() && !toBeRenamed.isDirectory()) {
			// The target is deleted before renameTo is tried, so it is gone even if the rename
			// then fails; the outcome is only logged.
			File newFile =new File(toFile); 
			//remove if toFile exist.
			newFile.delete();
			//rename
			if(toBeRenamed.renameTo(newFile))
	            logger.debug("File has been renamed.");
	        else
	        	logger.debug("Error renmaing file");
	    }
	    else
	    	logger.debug("File does not exist: " + file);
	} 
	
	/**
	 * Sizes the buffer from File.length() and fills it with one read; any failure, including a
	 * missing file, is rethrown as a bare Exception without its cause.
	 */
	public static byte[] getByteArrayFromFilePath(String filePath) throws Exception{
		byte[] buffer = null;
		FileInputStream fis = null; 
		try {
			File f = new File (filePath);
			long length = f.length();
			int lengthInt = new Long(length).intValue();
			fis = new FileInputStream(f); 
			buffer = new byte[lengthInt];
			fis.read(buffer);
		} catch( Exception e ) {
			throw new Exception();
		} finally {
			if( null != fis )
				fis.close();
		}
		return buffer;
	}
	
	/**
	 * A null or empty UPLOAD_REPOSITORY value yields just File.separator, while "/data/upload"
	 * yields "/data/upload/". The constant must be present in the map, as its getter is called
	 * without a null check.
	 */
	public static String getOneWebUploadPath(){
		HashMap constantList = ConstantSystem.constantList;
		ConstantSystemM UPLOAD_REPOSITORY = (ConstantSystemM) constantList.get("UPLOAD_REPOSITORY");
		String uploadRepository = "";
		if(null != UPLOAD_REPOSITORY.getConStantValue() && !"".equalsIgnoreCase(UPLOAD_REPOSITORY.getConStantValue())){
			uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
		}
		return uploadRepository+File.separator;
		
	}
	
}
