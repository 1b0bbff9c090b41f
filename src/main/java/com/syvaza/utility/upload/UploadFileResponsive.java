/*
 * Stores one uploaded attachment for the session's current module and reports the outcome in one
 * of two JSON forms. setRequest must run before processManual. The attachment-list property whose
 * object type is "ALB" supplies the upload path, and the multipart body is parsed into the
 * repository directory under that path. An earlier file named in the form is removed if it lies
 * inside that directory, and the validated file's name, path and URL are collected. The same
 * values fill a hand-built string and a JSONUtil object, and the template parameter picks which
 * one is returned.
 */
package com.syvaza.utility.upload;

import com.syvaza.feature.FT022_UploadFile;
import com.master.form.MasterFormHandler;
import com.master.model.AttachmentListPropM;
import com.master.model.ModuleFieldM;
import com.master.util.JSONUtil;
import com.master.util.ManualInterface;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class UploadFileResponsive implements ManualInterface{
	private static final transient Logger logger = Logger.getLogger(UploadFileResponsive.class);
	/**
	 * Set by setRequest. processManual reads the session from it before the try, so a missing
	 * request throws out of the method.
	 */
	HttpServletRequest request;
	
	private static final String RESULT_SUCCESS = "SUCCESS";
	private static final String RESULT_FAIL = "FAIL";

	@Override
	public String processManual() {
		logger.info("<<<<<<<<<<<<<< UploadFileResponive start >>>>>>>>>>>>>>>>>");
		StringBuffer result = new StringBuffer();
		String uploadResult = null;
		String returnMessage = null;
		String successFilePath = null;
		String successFileName = null;
		String strFileSystemName = null;
		String uploadURL = null;
		
		String entityID = (String)request.getSession().getAttribute("entityID");
		
		JSONUtil jsonUtil = new JSONUtil();
		
		try {
			
				FT022_UploadFile ft022_UploadFile = new FT022_UploadFile();
				String uploadRepository = ft022_UploadFile.getUploadRepository();
				uploadURL = ft022_UploadFile.getUploadURL();
				// The module ID comes from the "module" session attribute rather than a parameter,
				// and the form handler is stored under that ID plus "_session".
				String moduleID = (String)request.getSession().getAttribute("module");
				String mfID = null;
				logger.info("# moduleID -> "+moduleID);
				MasterFormHandler masterForm = (MasterFormHandler)request.getSession().getAttribute(moduleID+"_session");

				if(masterForm == null){
					masterForm = new MasterFormHandler();
				}
				Vector vModelMs = masterForm.getVMasterModelMs();
				AttachmentListPropM prmAttachmentListPropM = null;
				// Scans every model and keeps the last one whose object type is "ALB" in any case.
				// If none matches, prmAttachmentListPropM stays null, and the path lookup below
				// throws and ends as a FAIL response.
				for(int k=0;k<vModelMs.size();k++){
					ModuleFieldM moduleFieldM = (ModuleFieldM)vModelMs.get(k);
					if(moduleFieldM.getObjType() != null && "ALB".equalsIgnoreCase(moduleFieldM.getObjType())){
						mfID = moduleFieldM.getMfID();
						HashMap hAllObj = masterForm.getHAllobjects();
						HashMap hFieldProps = (HashMap)hAllObj.get(moduleFieldM.getObjType());
						prmAttachmentListPropM = (AttachmentListPropM)hFieldProps.get(moduleFieldM.getMfID());
					}
				}
				
				logger.info("# mfID -> "+mfID);
				
				// The parser is handed this directory, so it is created first when missing.
				String strSaveDirectory =  uploadRepository+File.separator+prmAttachmentListPropM.getUpLoadPath();
				File fileOutPutDirectory = new File(strSaveDirectory);
				if(!fileOutPutDirectory.exists()){
					fileOutPutDirectory.mkdirs();
				}
				
				MultipartRequestNew parser = new ServletMultipartRequest(request, strSaveDirectory);
				logger.debug("# uploadRepository -> "+uploadRepository);
				logger.debug("# uploadURL -> "+uploadURL);
				logger.debug("# strSaveDirectory -> "+strSaveDirectory);
				
				String fieldID = "";
				
				 strFileSystemName = parser.getFileSystemName("fileName");
			
				// The field name carries the session entity ID as a prefix, e.g.
				// "E1uploadForm_OldFile". A failed delete or path check is logged and the upload
				// continues.
				String oldFile = parser.getURLParameter(entityID+"uploadForm_OldFile");
				logger.debug("strFileSystemName===>"+strFileSystemName);
				logger.debug("oldFile===>"+oldFile);
				//delete old file First
				if (oldFile != null && !"".equals(oldFile)) {
					try {
						File f1 = new File(oldFile);
						if (f1.isFile() && f1.exists() && isInsideDirectory(f1, strSaveDirectory)) {
							f1.delete();
						}
					} catch (Exception e) {
						logger.error("ERROR deleteing old file - ", e);
					}

				}

				FT022_UploadFile.ReturnModel returnModel = ft022_UploadFile.isVelidUploadFile(parser);
				if(!RESULT_SUCCESS.equals(returnModel.getReturnCode())){
					returnMessage = returnModel.getReturnMsg();
					uploadResult = RESULT_FAIL;
					// The ERROR key is set only on failure paths, next to the uploadResult and
					// returnMessage keys added later.
					jsonUtil.put("ERROR", returnMessage);
				}else{
							logger.info("parser.getFileSize(\"fileName\")===>"+parser.getFileSize("fileName"));
							
						// A size of -1 ends as FAIL with "Unexpected error"; any other size yields
						// a stored name and path.
						if(parser.getFileSize("fileName") != -1 ){
							
							// An empty upload is reported as a new TempFile in the save directory.
							// "a.b.txt" gives prefix "a.b" and suffix "txt", while "notes" gives
							// prefix "notes" and suffix "tmp".
							if(parser.getFileSize("fileName") == 0 ){
								int indexOfDot = strFileSystemName.lastIndexOf(".");
								String prefix = strFileSystemName;
								String suffix = null;
								if (indexOfDot != -1) {
									prefix = strFileSystemName.substring(0, indexOfDot);
									suffix = strFileSystemName.substring(indexOfDot + 1);
								} else {
									prefix = strFileSystemName;
									suffix = "tmp";
								}
								File outFile = TempFile.createTempFile(prefix, suffix,fileOutPutDirectory);
								successFileName = outFile.getName();
								successFilePath = outFile.getAbsolutePath();
								
							}else{
								successFileName = parser.getFile("fileName").getName();
								successFilePath = parser.getFile("fileName").getAbsolutePath();
							}
							
							logger.info("successFileName===>"+successFileName);
							fieldID = parser.getURLParameter("id");
							logger.info("fieldID===>"+fieldID);
							// For example, base "u", path "att" and name "x.pdf" give
							// "u/att/x.pdf" where File.separator is "/".
							uploadURL = uploadURL + File.separator+prmAttachmentListPropM.getUpLoadPath()+ File.separator+successFileName;
							uploadResult = RESULT_SUCCESS;
						}else{
							returnMessage = "Unexpected error";
							uploadResult = RESULT_FAIL;
							jsonUtil.put("ERROR", returnMessage);
						}
				}

		} catch (Exception e) {
			uploadResult = RESULT_FAIL;
			returnMessage = e.getMessage()!=null?e.getMessage():e.getLocalizedMessage();
			logger.error("", e);
			jsonUtil.put("ERROR", returnMessage);
		}
		
		// The hand-built string passes each value through
		// DisplayFormatUtil.addSlashAtFrontOfSpecialChar before quoting, while the JSONUtil copy
		// below receives the raw values.
		result.append("{");
		result.append("\"uploadResult\": \""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(uploadResult)+"\",");
		result.append("\"returnMessage\": \""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(returnMessage)+"\",");
		result.append("\"originalFileName\": \""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(strFileSystemName)+"\",");
		result.append("\"successFileName\": \""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(successFileName)+"\",");
		result.append("\"successFilePath\": \""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(successFilePath)+"\",");
		result.append("\"uploadURL\": \""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(uploadURL)+"\"");
		result.append("}");
		
		jsonUtil.put("uploadResult",uploadResult);
		jsonUtil.put("returnMessage",returnMessage);
		jsonUtil.put("originalFileName",strFileSystemName);
		jsonUtil.put("successFileName",successFileName);
		jsonUtil.put("successFilePath",successFilePath);
		jsonUtil.put("uploadURL",uploadURL);
		
		logger.debug(result);
		// Only a template parameter equal to "Responsive", case included, returns the JSONUtil
		// form; otherwise the hand-built string is returned.
		if(request.getParameter("template") != null && "Responsive".equals(request.getParameter("template"))){
			logger.info("Responsive output "+jsonUtil.getJSON());
			return jsonUtil.getJSON();
		}
		return result.toString();
	}
	@Override
	public void setRequest(HttpServletRequest req) {
		request = req;		
	}

	/**
	 * Canonical paths resolve ".." first, and the trailing separator stops "/data/up" from
	 * matching "/data/upload2/x". A null base means the current working directory.
	 */
	private static boolean isInsideDirectory(File file, String baseDir) throws IOException {
		String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}


}
