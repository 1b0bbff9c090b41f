/*
 * Supports file-upload fields when the FT041_NewUploadFile feature is switched on. It renders the
 * HTML and script for an upload widget, builds a download button for a stored value, checks an
 * uploaded file's extension and size, collects stored upload values from a form's table data, and
 * deletes files together with their records. The constructor reads the allowed extensions and the
 * size limit from ConstantSystem.constantList. Because getInstance shares one instance, later
 * edits to those constants reach only getVAllowFileExtension, which rereads them. Record lookups
 * and deletions go through the file upload service from EAFServiceFactory. generateTag,
 * checkGeneratePreviewButtonForMany and getVFileName return an empty or unchanged result when the
 * feature is off.
 */
package com.syvaza.feature;

import com.talvibex.model.FileUploadM;
import com.talvibex.service.EAFServiceFactory;
import com.talvibex.service.file.FileUploadService;
import com.master.button.DisplayButton;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.ConstantSystemM;
import com.master.model.ModuleFieldM;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.util.HtmlUtils;
import org.springframework.web.util.JavaScriptUtils;

public class FT041_NewUploadFile {
	private static final transient Logger logger = Logger.getLogger(FT041_NewUploadFile.class);
	private boolean isFeatureUse;
	/**
	 * Base path of the download link. It already ends in "/", so checkGeneratePreviewButtonForMany
	 * appends no separator before the value.
	 */
	private String uploadURL = "/web/rest/files/";
	/**
	 * Size limit in bytes, held as text. It stays null when the constant is blank, and
	 * isVelidUploadFile parses it with Long.parseLong.
	 */
	String uploadFileSize = null;
	/**
	 * Trimmed allowed extensions, filled by the constructor. isVelidUploadFile compares file
	 * extensions against these ignoring case.
	 */
	Vector<String> vAllowFileExtension = new Vector();
	/**
	 * Untrimmed comma-separated extension list, used only as the argument of the invalid-type
	 * message.
	 */
	String uploadExtension = null;

	private static FT041_NewUploadFile me;
	
	/**
	 * Creates the shared instance on the first call and returns it afterwards, so the settings
	 * read by the constructor stay fixed for that instance.
	 */
	public static FT041_NewUploadFile getInstance(){
		if(null == me){
			me = new FT041_NewUploadFile();
		}
		return me;
	}

	public String getUploadFileSize() {
		return uploadFileSize;
	}

	/**
	 * Example: a constant value of "pdf, jpg ,png" yields pdf, jpg and png in vAllowFileExtension,
	 * while uploadExtension keeps the untrimmed text.
	 */
	public FT041_NewUploadFile(){
		ExtendFeature extendFeature = ExtendFeature.getInstance();
		isFeatureUse = extendFeature.useFeature(FT041_NewUploadFile.class.getSimpleName());
		
		HashMap constantList = ConstantSystem.constantList;
		ConstantSystemM UPLOAD_EXTENSION = (ConstantSystemM)constantList.get("UPLOAD_EXTENSION");
		if(UPLOAD_EXTENSION != null) {
			String extension = UPLOAD_EXTENSION.getConStantValue();
			if(extension != null){
				uploadExtension = extension;
				String[] extensions = extension.split(",");
				for (int i = 0; i < extensions.length; i++) {
					vAllowFileExtension.add(extensions[i].trim());
				}
			}
		}

		ConstantSystemM UPLOAD_FILE_SIZE = (ConstantSystemM)constantList.get("UPLOAD_FILE_SIZE");
		// A null or blank value leaves uploadFileSize null.
		if(null != UPLOAD_FILE_SIZE.getConStantValue() && !"".equalsIgnoreCase(UPLOAD_FILE_SIZE.getConStantValue())){
			uploadFileSize = UPLOAD_FILE_SIZE.getConStantValue();
		}
	}
	
	public boolean isFeatureUse(){
		return isFeatureUse;
	}
	
	
	/**
	 * Builds the upload widget for one field. It holds a caption with the stored file's name,
	 * remove and browse buttons, a hidden input named objName that carries value so the stored id
	 * is posted with the form, a dialog block with upload and cancel buttons, and a script that
	 * starts the fileinput plugin.
	 */
	public String generateTag(String objName, String objectNameFileSystem
			, String value, String valueFileSystem
			, boolean viewModeFlag, String moduleType
			, String entityID, String moduleID, String mfID, String fieldID, int size, String sourceTag
			, MasterFormHandler masterForm, String processMode, boolean matrixFlag) {
		if(!isFeatureUse) {
			return "";
		}

		StringBuffer strResult = new StringBuffer();
		String textBoxValue = value;

		String classInputG = "input-group file-caption-main";
		boolean isHideRemove = false;
		boolean isHideDownload = false;
		boolean isHideUpload = false;
		boolean isHideBrowse = false;
		FileUploadM fileUpload = null;

		String classFormControl = "form-control file-caption";
		String classButton = "btn btn-default";

		if(sourceTag == null){
			sourceTag = "";
		}

		try {
			// Null and empty both take the else branch: equalsIgnoreCase(null) is false, and the
			// null check then fails. With a value, the file record is fetched so the caption can
			// show its name.
			if(!"".equalsIgnoreCase(value) && value != null){
				isHideUpload = true;

				
				fileUpload = EAFServiceFactory.getFileUploadService().getFileUpload(value);
			}
			else {
				isHideDownload = true;
				isHideRemove = true;
				isHideUpload = true;
			}

			// Runs after the value check and overrides it, hiding every editing button and
			// dropping the input-group class.
			if(viewModeFlag){
				isHideBrowse = true;
				isHideRemove = true;
				isHideUpload = true;

				classInputG = "file-caption-main";
			}


			if(matrixFlag){
				classFormControl = "form-control-matrix file-caption";
				classButton = "btn btn-default btn-matrix";
			}
			


			DisplayButton.HTMLElement fileInput = DisplayButton.HTMLElement.DIV().attr("class", classInputG);
			DisplayButton.HTMLElement caption = DisplayButton.HTMLElement.DIV().clazz(classFormControl)
					.append(DisplayButton.HTMLElement.I().clazz("hide").attr("obj", "caption-icon"))
					.append(DisplayButton.HTMLElement.SPAN().clazz("caption-div")
							.append((fileUpload != null)?fileUpload.getFileName():""));
			fileInput.append(caption);


			DisplayButton.HTMLElement btnGroup = DisplayButton.HTMLElement.DIV().clazz("input-group-btn");
			fileInput.append(btnGroup);

			DisplayButton.HTMLElement removeBtn = DisplayButton.HTMLElement.BUTTON().clazz(classButton + ((isHideRemove)?" hide":"")).attr("button-name", "remove-btn").attr("title", "Clear file").attr("type", "button")
					.append(DisplayButton.HTMLElement.I().clazz("glyphicon glyphicon-trash"));
			btnGroup.append(removeBtn);

			DisplayButton.HTMLElement browseBtn = DisplayButton.HTMLElement.DIV().clazz(classButton + " btn-file" + ((isHideBrowse)?" hide":"")).attr("button-name", "browse-btn")
					.append(DisplayButton.HTMLElement.I().clazz("glyphicon glyphicon-folder-open"))
					.append(DisplayButton.HTMLElement.INPUT().attr("mf-id", mfID).attr("type", "file"))
					.append(DisplayButton.HTMLElement.INPUT().attr("mf-id", mfID).attr("name", objName).attr("type", "hidden")
							.attr("value", (!"".equalsIgnoreCase(value) && value != null)?value:""));
			btnGroup.append(browseBtn);

			// The ids carry mfID so that several upload fields on one page get separate dialog and
			// error blocks.
			DisplayButton.HTMLElement divDialog = DisplayButton.HTMLElement.DIV().attr("id", "uploadFT041_dialog_" + mfID);
			fileInput.append(divDialog);
			

			DisplayButton.HTMLElement btnGroupPop = DisplayButton.HTMLElement.DIV().clazz("input-group-btn");
			divDialog.append(btnGroupPop);

			// Both popup buttons always start with the hide class, whatever the flags are.
			DisplayButton.HTMLElement uploadBtnPop = DisplayButton.HTMLElement.BUTTON().clazz("btn btn-default hide").attr("button-name", "upload-btn").attr("title", "Upload file").attr("type", "button").attr("style","margin-right:5px").text("Upload  ")
					.append(DisplayButton.HTMLElement.I().clazz("glyphicon glyphicon-save"));
			btnGroupPop.append(uploadBtnPop);
			btnGroupPop.append(" ");
			
			DisplayButton.HTMLElement uploadCancelPop = DisplayButton.HTMLElement.BUTTON().clazz("btn btn-default hide").attr("button-name", "cancel-btn").attr("title", "cancel").attr("type", "button").text("Cancel");
			btnGroupPop.append(uploadCancelPop);
			
			DisplayButton.HTMLElement divPopFT041Error = DisplayButton.HTMLElement.DIV().attr("id", "uploadFT041_error_" + mfID);
			divDialog.append(divPopFT041Error);

			// The selector matches the type=file input whose mf-id is mfID, which is the one
			// placed inside the browse button.
			DisplayButton.HTMLElement jsTag = new DisplayButton.HTMLElement("script").append("$('[mf-id=" + mfID + "][type=file]').fileinput();");
			fileInput.append(jsTag);

			// strResult is filled only here, so an exception anywhere above leaves the result
			// empty.
			strResult.append(fileInput.build());

		} catch (Exception e) {
			logger.error("",e);
		}


		return strResult.toString();
	}





	//**********Many field *****************
	public String checkGeneratePreviewButtonForMany(MasterFormHandler masterForm, ModuleFieldM moduleFieldM, String value,HashMap hData) {
		// Replaces a non-blank value with a download button when the field is an upload field
		// (type UL) or the description field of one. Otherwise, and also when the feature is off,
		// value is returned unchanged.
		String result = value;
		if(!isFeatureUse) {
			return value;
		}


		if(value != null && !"".equals(value.trim())){
			logger.debug("Value:"+value);

			try{
				ModuleFieldM uploadModuleFieldM = null;

				//Incase that we are running UL screen
				if("UL".equals(moduleFieldM.getObjType())) {
					uploadModuleFieldM = moduleFieldM;
				}
				else if(masterForm != null) { //Incase that we are running other screen but display UL button
					for(int k = 0; k < masterForm.getVMasterModelMs().size(); k++) {
						ModuleFieldM moduleFieldMTemp = (ModuleFieldM)masterForm.getVMasterModelMs().get(k);
						// An upload field matches when its id plus "__DESC" equals this field's
						// id; for example, DOC matches DOC__DESC. The loop does not stop at a
						// match, so the last match wins.
						if("UL".equals(moduleFieldMTemp.getObjType()) && moduleFieldMTemp.getFieldID() != null
								&& moduleFieldMTemp.getFieldID().concat("__DESC").equals(moduleFieldM.getFieldID())) {

							uploadModuleFieldM = moduleFieldMTemp;
						}
					}
				}

				if(uploadModuleFieldM == null) {
					return result;
				}


				String fileName = "";

				if(value.indexOf("/") != -1){
					fileName = value.substring(value.lastIndexOf("/") + 1);
				}
				else if(value.indexOf("\\") != -1){
					fileName = value.substring(value.lastIndexOf("\\") + 1);
				}
				else {
					fileName = value;
				}


				StringBuffer href = new StringBuffer();
				href.append(uploadURL);

				// With the default uploadURL and value 123, the link becomes
				// /web/rest/files/123/download?mimetype=. File.separator is added only when the
				// base lacks a trailing slash.
				if(!href.toString().endsWith("/")
						&& !href.toString().endsWith("\\"))
					href.append(File.separator);
				href.append(value);

				href.append("/download?mimetype=");

				// The link is JavaScript-escaped for the single-quoted string, then HTML-escaped
				// because it sits inside the double-quoted onclick attribute.
				result = "<div class=\"preview_button_many\" "
						+"name=\""+moduleFieldM.getFieldID()+"_button\" "
						+"onclick=\"javascript:window."
						+"open(getcontextPath() + '"+ HtmlUtils.htmlEscape(JavaScriptUtils.javaScriptEscape(href.toString())) + "', 'file_previewer')\" > "
						+"<i class=\"glyphicon glyphicon-download-alt\" obj=\"caption-icon\" title=\"Download\" style=\"cursor: pointer;\"></i>"
						+"</div>";

				logger.debug("href:"+href.toString());
				logger.debug("result:"+result);

			} catch(Exception e){
				logger.error("checkGeneratePreviewButtonForMany", e);
			}

		}

		return result;
	}

	/**
	 * Returns the stored record for id_, or null when the lookup throws; the stack trace goes to
	 * standard error.
	 */
	public FileUploadM getAttachInfo(String id_){
		FileUploadM result = null;
		FileUploadService fileUploadService = EAFServiceFactory.getFileUploadService();
		try{
			result  = fileUploadService.getFileUpload(id_);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}



	/**
	 * Accepts a file whose extension, taken after the last dot, matches an allowed one ignoring
	 * case, and whose size does not exceed uploadFileSize. Example: report.PDF gives PDF, which
	 * matches pdf. A name without a dot is compared whole, since lastIndexOf returns -1 and
	 * substring(0) keeps it all. An empty allow list rejects every file. If anything throws, such
	 * as parsing a null limit, the error is logged and the model comes back with no code set.
	 */
	public ReturnModel isVelidUploadFile(MultipartFile parser, HttpServletRequest request){
		ReturnModel returnModel = new ReturnModel();
		try {
			logger.debug("File Size ==>"+parser.getSize());
			logger.debug("File Size Limit==>"+uploadFileSize);
			boolean matchExtension = false;
			for(int i=0; i < vAllowFileExtension.size(); i++){
				String fileStr = parser.getOriginalFilename().substring(parser.getOriginalFilename().lastIndexOf(".")+1);
				logger.debug("fileStr ="+fileStr);
				if(vAllowFileExtension.get(i).equalsIgnoreCase(fileStr)){
					matchExtension = true;
					break;
				}
			}

			if(matchExtension){
				// A size equal to the limit passes; only a larger size fails. The message shows
				// the limit through bytes2String, for example 1048576 as 1 MB.
				if(Long.parseLong(uploadFileSize) < parser.getSize()){
					returnModel.setReturnCode(ReturnModel.RESULT_FAIL);
					Long uploadFileSizeData = Long.parseLong(uploadFileSize);
					String sizeDisplayMsg = bytes2String(uploadFileSizeData);
					returnModel.setReturnMsg(FT040_MultiLang.getInstance().displayMultiLang("SYSTEM_MESSAGE", "WORDING.ERR_FILE_SIZE_LIMIT", "", "", request, sizeDisplayMsg));
					return returnModel;
				}
				returnModel.setReturnCode(ReturnModel.RESULT_SUCCESS);
				return returnModel;
			}
			else{
				returnModel.setReturnCode(ReturnModel.RESULT_FAIL);
				returnModel.setReturnMsg(FT040_MultiLang.getInstance().displayMultiLang("SYSTEM_MESSAGE", "WORDING.ERR_INVALID_UPLOAD_FILE_TYPE", "", "", request, uploadExtension));
				return returnModel;
			}
		} catch(Exception e){
			logger.error("",e);
		}
		return returnModel;
	}

	/**
	 * Result of isVelidUploadFile. returnCode is RESULT_SUCCESS or RESULT_FAIL, and returnMsg is
	 * set only on failure. Being a non-static inner class, each instance needs an enclosing
	 * FT041_NewUploadFile instance.
	 */
	public class ReturnModel{
		public static final String RESULT_SUCCESS = "SUCCESS";
		public static final String RESULT_FAIL = "FAIL";


		String returnCode;
		String returnMsg;
		public String getReturnCode() {
			return returnCode;
		}
		public void setReturnCode(String returnCode) {
			this.returnCode = returnCode;
		}
		public String getReturnMsg() {
			return returnMsg;
		}
		public void setReturnMsg(String returnMsg) {
			this.returnMsg = returnMsg;
		}

	}



	/**
	 * Rereads UPLOAD_EXTENSION on every call and returns a new list, unlike the field filled by
	 * the constructor. A changed constant therefore shows up here but not in upload checks. On an
	 * error, the entries gathered so far are returned.
	 */
	public Vector getVAllowFileExtension(){
		Vector vAllowFileExtension = new Vector();

		try {
			HashMap constantList = ConstantSystem.constantList;
			ConstantSystemM UPLOAD_EXTENSION = (ConstantSystemM)constantList.get("UPLOAD_EXTENSION");
			if(UPLOAD_EXTENSION != null) {
				String extension = UPLOAD_EXTENSION.getConStantValue();
				if(extension != null){
					String[] extensions = extension.split(",");
					for (int i = 0; i < extensions.length; i++) {
						vAllowFileExtension.add(extensions[i].trim());
					}
				}
			}
		}
		catch(Exception e){
			logger.error("",e);
		}

		return vAllowFileExtension;
	}

	/**
	 * Collects stored values of upload fields for the form's main table. Every key except
	 * MODULE_FIELD_KEY is examined, and only a null key or the module's table name is loaded.
	 */
	public Vector getVFileName(HashMap tableHashMap, MasterFormHandler masterForm, String entityID, String jndiName){
		Vector vFileName = new Vector();

		if(!isFeatureUse) {
			return vFileName;
		}

		try{
			if(tableHashMap == null || tableHashMap.isEmpty()){
				logger.debug("!! tableHashMap is null or empty!! " + tableHashMap);

				return vFileName;
			}


			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID);
			HashMap fieldHashMap = null;
			logger.debug("# tableHashMap -> " + tableHashMap); 

			ArrayList keyTables = new ArrayList(tableHashMap.keySet());
			for(int f = 0; f < keyTables.size(); f++){
				if("MODULE_FIELD_KEY".equalsIgnoreCase((String)keyTables.get(f))) {
					continue;
				}

				fieldHashMap = (HashMap)tableHashMap.get(keyTables.get(f));
				logger.debug("# fieldHashMap -> " + fieldHashMap); 
				logger.debug("# keyTables.get(f) -> " + keyTables.get(f));
				logger.debug("# masterForm.getModuleM().getTableName() -> " + masterForm.getModuleM().getTableName());
				if(keyTables.get(f) == null || keyTables.get(f).equals(masterForm.getModuleM().getTableName())){
					Vector vModelMs = masterForm.getVMasterModelMs();
					Vector<ModuleFieldM> vFilePathModuleFieldM = new Vector();
					ModuleFieldM moduleFieldM;
					for(int k = 0; k < vModelMs.size(); k++) {
						moduleFieldM = (ModuleFieldM)vModelMs.get(k);

						// Skips GUI-only fields and any field whose type is not UL. Here the type
						// is compared ignoring case, unlike the exact match in
						// checkGeneratePreviewButtonForMany.
						if(moduleFieldM.isOnlyGUIFlag()
								|| moduleFieldM.getObjType() == null
								|| !"UL".equalsIgnoreCase(moduleFieldM.getObjType())) {
							continue;
						}

						vFilePathModuleFieldM.add(moduleFieldM);
					}

					// With no upload fields, no query runs for this table.
					if(vFilePathModuleFieldM.isEmpty()) {
						continue;
					}

					HashMap hData = null;
					// One call loads the data for all upload fields. A field absent from hData
					// adds nothing, while a key that is present with a null value adds null.
					hData = dao.loadTableData((String)keyTables.get(f), fieldHashMap, vFilePathModuleFieldM, masterForm.getModuleM().getModuleID(), jndiName);
					logger.debug("hData -> " + hData); 

					if(hData != null){
						for(ModuleFieldM uploadFieldM : vFilePathModuleFieldM) {
							if(hData.containsKey(uploadFieldM.getFieldID())) {
								vFileName.add(hData.get(uploadFieldM.getFieldID()));
							}
						}
					}
				}
			}

		}
		catch(Exception e){
			logger.error("getVFileName", e);
		}

		return vFileName;
	}

	/**
	 * For each id, looks up its record, deletes the file at its system path and then deletes the
	 * record. When the path is not an existing regular file, the record is kept. One try wraps the
	 * whole loop, so a failure on one id, such as a null record, stops the remaining ids.
	 */
	public boolean removeFileUpload(Vector<String> vFileUploadToDelete) {
		boolean result = false;
		try {
			for (String file : vFileUploadToDelete) {
				FileUploadService fileUploadService = EAFServiceFactory.getFileUploadService();
				FileUploadM resultFile  = fileUploadService.getFileUpload(file);
				logger.debug("resultFile getFileName" + resultFile.getFileName());
				logger.debug("resultFile getSystemPath" + resultFile.getSystemPath());
				logger.debug("resultFile getFileSize" + resultFile.getFileSize());
				
				File f1 = new File(resultFile.getSystemPath());
				logger.debug("delete file => " + file + " : isFile => " + f1.isFile() + " : exists => " + f1.exists());
				
				if(f1.isFile() && f1.exists()) {
					f1.delete();
					fileUploadService.deleteFileUpload(file);
				} 
			}
		} catch (Exception e) {
			logger.error("removeFileUpload", e);
		}
		
		return result;
	}

	/*************************
	 * Constants for numbers of bytes in units greater than byte.
	 */
	public static final double SPACE_KB = 1024;
	/**
	 * These are doubles, so the divisions in bytes2String keep their fractions.
	 */
	public static final double SPACE_MB = 1024 * SPACE_KB;
	public static final double SPACE_GB = 1024 * SPACE_MB;
	public static final double SPACE_TB = 1024 * SPACE_GB;

	/**
	 * converts bytes into string.
	 * 
	 * @param sizeInBytes -
	 *            the number of bytes.
	 * @return the converted string.
	 */
	public static String bytes2String(long sizeInBytes) {
		// Example: 1536 is at least SPACE_KB but below SPACE_MB, so it prints 1536/1024 as 1.5 KB;
		// values under 1024 print as bytes. Results are rounded to two fraction digits, and
		// grouping and separators follow the default locale.
		NumberFormat nf = new DecimalFormat();
		nf.setMaximumFractionDigits(2);
		try {
			if (sizeInBytes < SPACE_KB) {
				return nf.format(sizeInBytes) + " Byte(s)";
			} else if (sizeInBytes < SPACE_MB) {
				return nf.format(sizeInBytes / SPACE_KB) + " KB";
			} else if (sizeInBytes < SPACE_GB) {
				return nf.format(sizeInBytes / SPACE_MB) + " MB";
			} else if (sizeInBytes < SPACE_TB) {
				return nf.format(sizeInBytes / SPACE_GB) + " GB";
			} else {
				return nf.format(sizeInBytes / SPACE_TB) + " TB";
			}
		} catch (Exception e) {
			return sizeInBytes + " Byte(s)";
		}
	}

}
