/*
 * Stores uploaded bytes on disk under a random UUID name and records their metadata through
 * OnewebCfgDAO, which also serves lookups and deletes by that id. upload builds the path from the
 * UPLOAD_REPOSITORY constant plus two hashed directory levels, writes the file, then inserts a
 * FileUploadM describing it.
 */
package com.talvibex.service.file;

import com.talvibex.model.FileUploadM;
import com.talvibex.service.dao.OnewebCfgDAO;
import com.master.util.EAFManualUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.UUID;

import javax.activation.MimetypesFileTypeMap;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FileUploadService {
	private final static transient Logger logger = Logger.getLogger(FileUploadService.class);
	
	@Autowired OnewebCfgDAO onewebCfgDAO;
	@Transactional
	public FileUploadM upload(String originalFileName, byte[] bytes, String userName) throws Exception {
		String destFileName = UUID.randomUUID().toString();
		// two directory levels derived from the low bytes of the name's hash code
		int hashcode = destFileName.hashCode();
		int mask = 255;
		// Each level is one byte of the hash, so 0 to 255; a hash of 0x12345678 gives firstDir 120
		// and secondDir 86, which become directories 120 and 086 after %03d padding.
		int firstDir = hashcode & mask;
		int secondDir = ((hashcode >> 8) & mask);

		StringBuilder pathBuilder = new StringBuilder(
				EAFManualUtil.getConstantValue("UPLOAD_REPOSITORY") + File.separator);
		pathBuilder.append(String.format("%03d", firstDir));
		pathBuilder.append(File.separator);
		pathBuilder.append(String.format("%03d", secondDir));
		pathBuilder.append(File.separator);
		pathBuilder.append(destFileName);
		File destFile = new File(pathBuilder.toString());
		logger.debug(pathBuilder);
		File parentDirectory = new File(destFile.getParent());
		// mkdirs creates both hash levels at once when the bucket is new; Files.write then creates
		// the file or overwrites it.
		if (!parentDirectory.exists()) {
			parentDirectory.mkdirs();
		}
		Path path = Paths.get(pathBuilder.toString());
		Files.write(path, bytes);

		logger.debug("MIME : " + new MimetypesFileTypeMap().getContentType(destFile));
		logger.debug("SIZE : " + destFile.length());
		FileUploadM fileUploadM = new FileUploadM();
		fileUploadM.setId_(destFileName);
		fileUploadM.setFileName(originalFileName);
		// filePath is left empty because the full location is kept in systemPath, and the size is
		// read back from disk after writing.
		fileUploadM.setFilePath("");
		fileUploadM.setSystemPath(destFile.getPath());
		fileUploadM.setFileSize(destFile.length());
		fileUploadM.setMimeType(new MimetypesFileTypeMap().getContentType(destFile));
		fileUploadM.setCreateBy(userName);
		fileUploadM.setCreateDate(new Date());
		fileUploadM.setUpdateBy(userName);
		fileUploadM.setUpdateDate(new Date());
	    // The row is inserted only after the bytes are on disk, so the stored record names a file
	    // that already exists.
	    onewebCfgDAO.insertFileUpload(fileUploadM);
		return fileUploadM;
	}

	public FileUploadM getFileUpload(String id_){
		return onewebCfgDAO.getFileUpload(id_);
	}

	public int deleteFileUpload(String id_) {
		return onewebCfgDAO.deleteFileUpload(id_);
	}

}
