/*
 * Handles an upload or delete request and answers with a JSON-style string, with the action
 * parameter choosing the branch. setRequest must run before processManual, which reads the request
 * kept in the shared field. For an upload, the UploadPropM chosen by mfID supplies a path under
 * the repository root. The multipart body is parsed into that directory, an earlier file named in
 * the form is removed if it lies inside that directory, and the validated file's name, path and
 * URL are reported. Both kinds of delete pass through isInsideDirectory.
 */
package com.syvaza.utility.upload;

import com.syvaza.feature.FT022_UploadFile;
import com.master.form.MasterFormHandler;
import com.master.model.UploadPropM;
import com.master.util.ManualInterface;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT022_UploadManual implements ManualInterface{

	private static final transient Logger logger = Logger.getLogger(FT022_UploadManual.class);
	/**
	 * Set by setRequest; if it is missing, the getParameter call before the try throws and no
	 * response string is built.
	 */
	HttpServletRequest request;
	
	private static final String RESULT_SUCCESS = "SUCCESS";
	private static final String RESULT_FAIL = "FAIL";

	@Override
	public String processManual() {
		logger.debug("<<<<<<<<<<<<<< FT022_UploadManual start >>>>>>>>>>>>>>>>>");
		StringBuffer result = new StringBuffer();
		String uploadResult = null;
		String returnMessage = null;
		String successFilePath = null;
		String successFileName = null;
		String strFileSystemName = null;
		String uploadURL = null;
		
		String action = request.getParameter("action");
		String entityID = (String)request.getSession().getAttribute("entityID");
		try {
			if("upload".equals(action)){
				
				FT022_UploadFile ft022_UploadFile = new FT022_UploadFile();
				String uploadRepository = ft022_UploadFile.getUploadRepository();
				uploadURL = ft022_UploadFile.getUploadURL();
				
				String moduleID = request.getParameter("moduleID");
				String mfID = request.getParameter("mfID");
				logger.debug("# moduleID -> "+moduleID);
				logger.debug("# mfID -> "+mfID);
				// A missing form handler is replaced by an empty one. Any null met in the "UL" map
				// or the mfID lookup below throws inside the try and ends as a FAIL response.
				MasterFormHandler masterForm = (MasterFormHandler)request.getSession().getAttribute(moduleID+"_session");

				if(masterForm == null){
					masterForm = new MasterFormHandler();
				}
				HashMap hAllObj = masterForm.getHAllobjects();
				logger.debug("# hAllObj -> "+hAllObj);
				HashMap hFieldProps = (HashMap)hAllObj.get("UL");
				UploadPropM  uploadPropM = (UploadPropM)hFieldProps.get(mfID);
				
				// The parser is handed this directory, so it is created first when missing.
				String strSaveDirectory =  uploadRepository+File.separator+uploadPropM.getUpLoadPath();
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
				// "E1uploadForm_OldFile". A failed delete, or an IOException from the path check,
				// is only logged and the upload goes on.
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
				}else{
							logger.debug("parser.getFileSize(\"fileName\")===>"+parser.getFileSize("fileName"));
							
						// A size of -1 ends as FAIL with "Unexpected error"; any other size yields
						// a stored name and path.
						if(parser.getFileSize("fileName") != -1 ){
							
							// An empty upload is reported as a new file made by TempFile in the
							// save directory and named from the original. "report.final.pdf"
							// splits at the last dot into "report.final" and "pdf", while "README"
							// keeps its whole name with suffix "tmp".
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
							
							logger.debug("successFileName===>"+successFileName);
							fieldID = parser.getURLParameter("id");
							logger.debug("fieldID===>"+fieldID);
							// For example, base "u", path "docs" and name "a.pdf" give
							// "u/docs/a.pdf" where File.separator is "/".
							uploadURL = uploadURL + File.separator+uploadPropM.getUpLoadPath()+ File.separator+successFileName;
							uploadResult = RESULT_SUCCESS;
						}else{
							returnMessage = "Unexpected error";
							uploadResult = RESULT_FAIL;
						}
				}

			}else if("delete".equals(action)){
				// The path comes straight from the request, so the file is removed only when it
				// resolves under the upload repository. SUCCESS is reported even when nothing was
				// deleted.
				File f1 = new File(request.getParameter("filepath"));
				logger.debug("delete file => "+request.getParameter("filepath"));
				logger.debug("exists => "+f1.exists());
				if (f1.isFile() && f1.exists() && isInsideDirectory(f1, new FT022_UploadFile().getUploadRepository())) {
					f1.delete();
				}
				uploadResult = RESULT_SUCCESS;
			}else{
				logger.info("System not support opoeration "+action);
				uploadResult = RESULT_FAIL;
				returnMessage = "System not support opoeration "+action;
			}
		} catch (Exception e) {
			uploadResult = RESULT_FAIL;
			returnMessage = e.getMessage()!=null?e.getMessage():e.getLocalizedMessage();
			logger.error("", e);
		}
		
		// Every value, null included, goes through DisplayFormatUtil.addSlashAtFrontOfSpecialChar
		// before quoting. On the delete and unsupported paths the file fields stay null.
		result.append("{");
		result.append("\"uploadResult\": \""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(uploadResult)+"\",");
		result.append("\"returnMessage\": \""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(returnMessage)+"\",");
		result.append("\"originalFileName\": \""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(strFileSystemName)+"\",");
		result.append("\"successFileName\": \""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(successFileName)+"\",");
		result.append("\"successFilePath\": \""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(successFilePath)+"\",");
		result.append("\"uploadURL\": \""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(uploadURL)+"\"");
		result.append("}");
		
		logger.debug(result);
		return result.toString();
	}
	@Override
	public void setRequest(HttpServletRequest req) {
		request = req;		
	}

	/**
	 * Canonical paths resolve ".." segments before comparing. The trailing separator stops
	 * "/data/up" from matching "/data/upload2/x", and a null base means the current working
	 * directory.
	 */
	private static boolean isInsideDirectory(File file, String baseDir) throws IOException {
		String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

}
