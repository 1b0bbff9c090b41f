/*
 * Serializable bean describing one file transfer setup: identifiers, source and target directories
 * and file name, server id, archive settings, a service class name and several string flags. Every
 * field is a String kept exactly as set, with no parsing or validation, so callers decide what the
 * flag values mean.
 */
package com.syvaza.rms.model;

import java.io.Serializable;

public class TransferFileInfoServiceM implements Serializable{
	/**
	 * Fields start with capitals, so the getters and setters, not the field names, follow bean
	 * naming.
	 */
	private String TFID;
	private String SystemID;
	private String FromDirectory;
	private String ToDirectory;
	private String ServerID;
	/**
	 * These flag-like fields are plain Strings; nothing here restricts them to a yes or no value.
	 */
	private String DeleteSourceFile;
	private String InsertBlob;
	private String ArchiveFile;
	private String ArchiveDirectory;
	private String ServiceClass;
    private String FromFileName;
    private String DeleteFile;
    private String ToUserDirectory;
    private String ToUserDirectoryName;
    /**
     * InOut is a free String; no direction values are checked here.
     */
    private String InOut;	
    private String TFname;
    private String ToDirectoryPostfix;
    
    /**
     * Leaves every field null until its setter is called.
     */
    public TransferFileInfoServiceM(){    	
    }
      
	public String getArchiveDirectory() {
		return ArchiveDirectory;
	}
	/**
	 * Java is case-sensitive, so the lowercase parameter does not shadow the capitalized field and
	 * the assignment needs no this; the other setters here rely on the same rule.
	 */
	public void setArchiveDirectory(String archiveDirectory) {
		ArchiveDirectory = archiveDirectory;
	}
	public String getArchiveFile() {
		return ArchiveFile;
	}
	public void setArchiveFile(String archiveFile) {
		ArchiveFile = archiveFile;
	}
	public String getDeleteSourceFile() {
		return DeleteSourceFile;
	}
	public void setDeleteSourceFile(String deleteSourceFile) {
		DeleteSourceFile = deleteSourceFile;
	}
	public String getFromDirectory() {
		return FromDirectory;
	}
	public void setFromDirectory(String fromDirectory) {
		FromDirectory = fromDirectory;
	}
	public String getInsertBlob() {
		return InsertBlob;
	}
	public void setInsertBlob(String insertBlob) {
		InsertBlob = insertBlob;
	}
	public String getServerID() {
		return ServerID;
	}
	public void setServerID(String serverID) {
		ServerID = serverID;
	}
	public String getServiceClass() {
		return ServiceClass;
	}
	public void setServiceClass(String serviceClass) {
		ServiceClass = serviceClass;
	}
	public String getSystemID() {
		return SystemID;
	}
	public void setSystemID(String systemID) {
		SystemID = systemID;
	}
	public String getTFID() {
		return TFID;
	}
	public void setTFID(String tfid) {
		TFID = tfid;
	}
	public String getToDirectory() {
		return ToDirectory;
	}
	public void setToDirectory(String toDirectory) {
		ToDirectory = toDirectory;
	}
	public String getDeleteFile() {
		return DeleteFile;
	}
	public void setDeleteFile(String deleteFile) {
		DeleteFile = deleteFile;
	}
	public String getFromFileName() {
		return FromFileName;
	}
	public void setFromFileName(String fromFileName) {
		FromFileName = fromFileName;
	}
	public String getInOut() {
		return InOut;
	}
	public void setInOut(String inOut) {
		InOut = inOut;
	}
	public String getToUserDirectory() {
		return ToUserDirectory;
	}
	public void setToUserDirectory(String toUserDirectory) {
		ToUserDirectory = toUserDirectory;
	}
	public String getToUserDirectoryName() {
		return ToUserDirectoryName;
	}
	public void setToUserDirectoryName(String toUserDirectoryName) {
		ToUserDirectoryName = toUserDirectoryName;
	}
	public String getTFname() {
		return TFname;
	}
	/**
	 * The parameter is named fname but the value is stored in TFname.
	 */
	public void setTFname(String fname) {
		TFname = fname;
	}
	public String getToDirectoryPostfix() {
		return ToDirectoryPostfix;
	}
	public void setToDirectoryPostfix(String toDirectoryPostfix) {
		ToDirectoryPostfix = toDirectoryPostfix;
	}    

}
