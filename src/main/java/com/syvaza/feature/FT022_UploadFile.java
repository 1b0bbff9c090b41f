/*
 * Builds the HTML and inline jQuery for file-upload form fields and checks and streams uploaded
 * files. The constructor reads the "UPLOAD_FIELD" switch and the upload constants once.
 * generateTag, generateInitTag, getVFileName and checkGeneratePreviewButtonForMany return empty or
 * unchanged output when the switch is off. generateInitTag emits the dialog and the JavaScript
 * functions that the markup from generateTag calls on click, so both must be rendered on the same
 * page with the same entityID. The link and download builders join uploadURL, the field's upload
 * path from the form's property map and the last segment of the stored file path.
 */
package com.syvaza.feature;

import com.syvaza.utility.EncryptUtil;
import com.syvaza.utility.upload.MultipartRequestNew;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.ConstantSystemM;
import com.master.model.ModuleFieldM;
import com.master.model.UploadPropM;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import com.lorbelia.j2ee.pattern.util.MessageResourceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Holds the upload settings read from ConstantSystem and renders upload, link and download markup
 * from them.
 */
public class FT022_UploadFile {

    private static final transient Logger logger = Logger.getLogger(FT022_UploadFile.class);
    
    /**
     * Set only by the constructor; when false, uploadURL, uploadRepository and uploadFileSize stay
     * null.
     */
    private boolean isFeatureUse; 

    /**
     * Shared instance that getInstance creates on its first call.
     */
    private static FT022_UploadFile me;
    
	/**
	 * Creates the instance on the first call and returns that same object on later calls; because
	 * the constructor is public, other instances can still be built and each rereads the
	 * constants.
	 */
	public static FT022_UploadFile getInstance() {
		if (null == me) me = new FT022_UploadFile();
		
		return me;
	}

	public boolean isFeatureUse() {
		return isFeatureUse;
	}

	public String getUploadURL() {
		return uploadURL;
	}

	public String getUploadRepository() {
		return uploadRepository;
	}
	
	public String getUploadFileSize() {
		return uploadFileSize;
	}

	/**
	 * Reads the feature switch and then the three upload constants from
	 * ConstantSystem.constantList, keeping each setting only if its value is non-null and
	 * non-empty.
	 */
	public FT022_UploadFile()
	{
		ExtendFeature fe = ExtendFeature.getInstance();
		isFeatureUse = fe.useFeature("UPLOAD_FIELD");
		// Returning here skips the constant lookups, so a disabled feature leaves all three upload
		// settings null.
		if(!isFeatureUse){
			logger.info("com.syvaza.feature.ExtendFeature.getInstance().useFeature(\"UPLOAD_FIELD\") = false");
			return;
		}
		// Looks up each constant by key and casts it to ConstantSystemM; the entry's value is read
		// without a null check on the entry, so the three keys must be present once the feature is
		// on.
		HashMap constantList = ConstantSystem.constantList;
		ConstantSystemM UPLOAD_URL = (ConstantSystemM) constantList.get("UPLOAD_URL");
		ConstantSystemM UPLOAD_REPOSITORY = (ConstantSystemM) constantList.get("UPLOAD_REPOSITORY");
		ConstantSystemM UPLOAD_FILE_SIZE = (ConstantSystemM) constantList.get("UPLOAD_FILE_SIZE");
		// An empty or null value keeps the field's null default rather than storing "".
		if(null!=UPLOAD_URL.getConStantValue()&&!"".equalsIgnoreCase(UPLOAD_URL.getConStantValue())){
			uploadURL = UPLOAD_URL.getConStantValue();
		}
		if(null!=UPLOAD_REPOSITORY.getConStantValue()&&!"".equalsIgnoreCase(UPLOAD_REPOSITORY.getConStantValue())){
			uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
		}
		if(null!=UPLOAD_FILE_SIZE.getConStantValue()&&!"".equalsIgnoreCase(UPLOAD_FILE_SIZE.getConStantValue())){
			uploadFileSize = UPLOAD_FILE_SIZE.getConStantValue();
		}
	}

	/**
	 * Template with the {link} and {file_name} placeholders, filled in Java by generateLinkToFile
	 * and inserted into the page script by generateInitTag.
	 */
	String linkFileTag = "<a href=\"javascript:window.open('{link}')\">{file_name}</a>";
	/**
	 * Java runs instance field initializers before the constructor body, so these null defaults
	 * are set first and the values the constructor assigns stay in place.
	 */
	String uploadURL = null;
	String uploadRepository = null;
	/**
	 * Kept as text and parsed with Long.parseLong in isVelidUploadFile, so it must hold a whole
	 * number of bytes.
	 */
	String uploadFileSize = null;
	
	/**
     * Generate Upload Field
     * 
     * @param objName
     * @param objectNameFileSystem
     * @param value (value from db : file name)
     * @param valueFileSystem (value from db : file system path)
     * @param viewModeFlag
     * @param moduleType
     * @param entityID
     * @param moduleID
     * @param mfID
     * @param fieldID
     * @param size
     * @param sourceTag
     * @param masterForm
     * @param processMode
     * @return the HTML of the upload field
     */
    public String generateTag(String objName
    		,String objectNameFileSystem
    		,String value
    		,String valueFileSystem
    		,boolean viewModeFlag
    		,String moduleType
    		,String entityID
    		,String moduleID
    		,String mfID
    		,String fieldID
    		,int size
    		,String sourceTag
    		,MasterFormHandler masterForm, String processMode) {

    	// With the feature off, the field renders as nothing at all.
    	if(!isFeatureUse)
    		return "";
    	
    	StringBuffer strResult = new StringBuffer();
    	String textBoxValue = value;
    	
    	// Replacing null with "" lets the contains("class") checks below and displayHTML run on
    	// it.
    	if(sourceTag==null)
    		sourceTag="";

            try 
    		{
    			// In SEARCH mode the field is a plain editable text box named objName with no
    			// dialog, buttons or hidden inputs, and the method returns right after it.
    			if("SEARCH".equals(processMode)){
    				strResult.append(" <input type =\"text\" name =\"" + objName + "\"");
        				strResult.append(" size = \"" + size + "\"");
        			
        			strResult.append(" value = \"" + DisplayFormatUtil.forHTML(textBoxValue) + "\"");
        			strResult.append(" " + DisplayFormatUtil.displayHTML(sourceTag) + " ");
        			
        			// The default CSS classes are added only when sourceTag has no "class" text
        			// anywhere, so any attribute whose text includes "class" also suppresses them.
        			if(!sourceTag.contains("class")){
        				strResult.append(" class=\"form-control textinbox-boxbold\" ");
        			}
        			strResult.append(" >");
        			
        			return strResult.toString();
				}
    			
    			//uploadFileButton
    			strResult.append(" <input type =\"text\" name =\"" + objName + "_upload_button__desc_SP\"\"" + " id=\"" + objName + "_upload_button__desc_SP\" ");
    			
    				// The text box begun above has the id objName + "_upload_button__desc_SP";
    				// uploadComplete and deleteFile find it by fieldID plus that suffix, so
    				// objName should match the fieldID given to openUploadDialog.
    				strResult.append(" size = \"" + size + "\"");
    			
    			strResult.append(" value = \"" + DisplayFormatUtil.forHTML(textBoxValue) + "\"");
    			strResult.append(" " + DisplayFormatUtil.displayHTML(sourceTag) + " ");

    				if(!sourceTag.contains("class")){
    					strResult.append(" class=\"form-control textinbox-boxbold upload_box\" title=\"Click to upload file.\" ");
    				}
    			
    			// The visible box only shows the file name; its value changes through the upload
    			// dialog or the delete button, not by typing.
    			strResult.append(" readonly=\"readonly\" ");
    			
    			// In edit mode, clicking the box calls openUploadDialog, which generateInitTag
    			// defines; objectNameFileSystem is the name of the hidden input holding the stored
    			// path.
    			if(!viewModeFlag) {
    				strResult.append("style=\"cursor:pointer\" "
    						+ "onclick=\"openUploadDialog('"+entityID+"', '"+moduleID+"', '"+mfID+"', '"+fieldID+"', '"+objectNameFileSystem+"')\" "
                			);
    			}
    			
    			strResult.append(" >");
    			
	    			// The delete button is rendered only in edit mode; its id mfID +
	    			// "_delete_button" is what uploadComplete and deleteFile show and hide.
	    			if (!viewModeFlag) {
	    				strResult.append("<input type=\"button\" ");
	    				strResult.append("id=\""+mfID+"_delete_button\" ");
	    				strResult.append("value=\"Delete\" ");
	    				// Calls the function named entityID + "deleteFile" that generateInitTag
	    				// emits for the same entityID, passing the current value of the hidden
	    				// stored-path input at click time.
	    				strResult.append("onclick=\""+entityID+"deleteFile('"+entityID+"', '"+moduleID+"', '"+mfID+"', '"+fieldID+"', '"+objectNameFileSystem+"', "
	    						+ "$('[name="+objectNameFileSystem+"]').val())\" ");
	    				strResult.append("class=\"btn btn-default upload_button_style\" ");
	    				// With no stored value, the button is hidden both by inline style and by a
	    				// script, until a successful upload shows it.
	    				if(value==null || "".equals(value)) strResult.append("style=\'display:none !important\' ");
	    				strResult.append("> ");
	    				
	    				if(value==null || "".equals(value)) strResult.append("<script>$(\"#"+mfID+"_delete_button\").hide();</script> ");
	    			}

    			// Hidden input under objName that carries the original file name on submit;
    			// uploadComplete sets it and deleteFile clears it.
    			strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
    			strResult.append(" value = \"" + DisplayFormatUtil.forHTML(textBoxValue) + "\"");
    			strResult.append(" >");
    			
    			// Hidden input under objectNameFileSystem that carries the stored file path;
    			// openUploadDialog copies it into the OldFile field before an upload.
    			strResult.append(" <input type =\"hidden\" name =\"" + objectNameFileSystem + "\"");
    			strResult.append(" value = \"" + DisplayFormatUtil.forHTML(valueFileSystem) + "\"");
    			strResult.append(" >");
    		}
            catch (Exception e) {
            	// Any exception is logged and whatever markup was built so far is returned.
            	logger.error("",e);
            }
    	return strResult.toString();
    }
    
   /**
    * Emits, once per entityID, the hidden modal upload dialog with its form and the script that
    * drives it: ajaxForm options, openUploadDialog, uploadComplete, entityID + "deleteFile", the
    * allowed-extension array and checkFileUploadFormat.
    */
   public String generateInitTag(String entityID, HttpServletRequest request) {
	   if(!isFeatureUse)
	   	   return "";
	   StringBuffer result = new StringBuffer();
	   try {
		   // The dialog and form ids are prefixed with entityID, while inner ids such as message
		   // and upload_progress are not, so the script reaches those through find() on the
		   // dialog.
		   result.append("<div id=\""+entityID+"uploadFormDIV_dialog\" class=\"ui-dialog-content ui-widget-content\" scrolltop=\"0\" scrollleft=\"0\"> ");
		   // Default action posts to the upload handler; openUploadDialog rewrites it to add
		   // moduleID and mfID as query parameters.
		   result.append("\t<form id=\""+entityID+"uploadForm\" action=\"ManualServlet?className=com.syvaza.utility.upload.FT022_UploadManual&action=upload\" method=\"post\">  ");
		   result.append("\t\t<input type=\"hidden\" id=\""+entityID+"uploadForm_entityID\" name=\""+entityID+"uploadForm_entityID\" > ");
		   result.append("\t\t<input type=\"hidden\" id=\""+entityID+"uploadForm_moduleID\" name=\""+entityID+"uploadForm_moduleID\" > ");
		   result.append("\t\t<input type=\"hidden\" id=\""+entityID+"uploadForm_mfID\" name=\""+entityID+"uploadForm_mfID\" > ");
		   result.append("\t\t<input type=\"hidden\" id=\""+entityID+"uploadForm_fieldID\" name=\""+entityID+"uploadForm_fieldID\" > ");
		   result.append("\t\t<input type=\"hidden\" id=\""+entityID+"uploadForm_fieldIDFileSystem\" name=\""+entityID+"uploadForm_fieldIDFileSystem\"> ");
		   result.append("\t\t<input type=\"hidden\" id=\""+entityID+"uploadForm_OldFile\" name=\""+entityID+"uploadForm_OldFile\"> ");
		   result.append("\t    \t\t<div class=\"uploadDialog1\">");
		   // The file input is named "fileName"; isVelidUploadFile reads the upload size by this
		   // name and checkFileUploadFormat reads it as form.fileName.
		   result.append("\t\t\t\t\t<input type=\"file\" name=\"fileName\" id=\"fileName\" class=\"textinbox-boxbold\"  onchange=\"checkFileUploadFormat()\" > ");
		   result.append("\t\t\t    </div> ");
		   result.append("\t\t\t    <div class=\"uploadDialog2\">");
		   result.append("\t    \t\t\t<input type=\"button\" id=\"uploadButton\" onclick=\"javascript:$('#"+entityID+"uploadForm').submit()\" value=\"Upload\" class=\"btn btn-default button_style\" /> ");
		   result.append("\t\t\t    </div> ");
		   result.append("\t    \t\t<div id=\"upload_progress\"> ");
		   result.append("\t        \t\t<div id=\"upload_progress_bar\"></div> ");
		   result.append("\t        \t\t<div id=\"upload_progress_percent\">0%</div> ");
		   result.append("\t        \t</div> ");
		   result.append("\t        \t<div id=\"message\"></div> ");
		   result.append("        \t ");
		   result.append("\t</form> ");
		   result.append("</div> ");
		   result.append("  ");
		   result.append("<script>  ");
		   // Options for ajaxForm: the upload is sent by Ajax, progress is drawn into the bar, and
		   // the JSON reply goes to uploadComplete.
		   result.append("var options = {  ");
		   result.append("\tdataType: 'json', ");
		   result.append("    beforeSend: function()  ");
		   result.append("    { ");
		   result.append("     var fileVal = $(\"input[name=fileName]\").val(); ");
		   // Returning false from beforeSend cancels the request when no file is chosen, and the
		   // localized message is shown instead.
		   result.append("     if(fileVal==''){  ");
		   result.append("    \t\t$(\"#"+entityID+"uploadFormDIV_dialog\").find(\"#message\").html(\"<font color='red'> ERROR: "+FT040_MultiLang.getInstance().displaysystemMessage("WORDING.ERROR_CONTENT_TYPE",request)+"</font>\"); ");
		   result.append("         return  false;  ");
		   result.append("     }  ");
		   result.append("    \t$(\"#"+entityID+"uploadFormDIV_dialog\").find(\"#upload_progress\").show(); ");
		   result.append("    \t$(\"#"+entityID+"uploadFormDIV_dialog\").find(\"#upload_progress_bar\").width('0%'); ");
		   result.append("    \t$(\"#"+entityID+"uploadFormDIV_dialog\").find(\"#message\").html(\"\"); ");
		   result.append("\t\t$(\"#"+entityID+"uploadFormDIV_dialog\").find(\"#upload_progress_percent\").html(\"0%\"); ");
		   result.append("    }, ");
		   result.append("    uploadProgress: function(event, position, total, percentComplete)  ");
		   result.append("    { ");
		   result.append("    \t$(\"#"+entityID+"uploadFormDIV_dialog\").find(\"#upload_progress_bar\").width(percentComplete+'%'); ");
		   result.append("    \t$(\"#"+entityID+"uploadFormDIV_dialog\").find(\"#upload_progress_percent\").html(percentComplete+'%'); ");
		   result.append("    }, ");
		   // Reads the ids that openUploadDialog stored in the hidden inputs and hands them with
		   // the JSON reply to uploadComplete.
		   result.append("    success: function(data)  ");
		   result.append("    { ");
		   result.append("        $(\"#"+entityID+"uploadFormDIV_dialog\").find(\"#upload_progress_bar\").width('100%'); ");
		   result.append("    \t$(\"#"+entityID+"uploadFormDIV_dialog\").find(\"#upload_progress_percent\").html('100%'); ");
		   result.append("    \t ");
		   result.append("    \tuploadComplete( ");
		   result.append("    \t\t\t\t  $('#"+entityID+"uploadForm').find('#"+entityID+"uploadForm_entityID').val() ");
		   result.append("    \t\t\t\t, $('#"+entityID+"uploadForm').find('#"+entityID+"uploadForm_moduleID').val() ");
		   result.append("    \t\t\t\t, $('#"+entityID+"uploadForm').find('#"+entityID+"uploadForm_mfID').val() ");
		   result.append("    \t\t\t\t, $('#"+entityID+"uploadForm').find('#"+entityID+"uploadForm_fieldID').val() ");
		   result.append("    \t\t\t\t, $('#"+entityID+"uploadForm').find('#"+entityID+"uploadForm_fieldIDFileSystem').val() ");
		   result.append("    \t\t\t\t, data ");
		   result.append("    \t\t\t\t); ");
		   result.append("    }, ");		   
		   result.append("\terror: function() ");
		   result.append("\t{ ");
		   result.append("\t\t$(\""+entityID+"uploadFormDIV_dialog>#message\").html(\"<font color='red'> ERROR: unable to upload files</font>\"); ");
		   result.append("\t} ");
		   result.append("};  ");
		   result.append(" ");
		   // On page load, binds ajaxForm to the form and creates the dialog closed;
		   // openUploadDialog opens it later.
		   result.append("$(document).ready(function() {  ");
		   result.append("    try { ");
		   result.append("    \t$('#"+entityID+"uploadForm').ajaxForm(options);  ");
		   result.append("    \t$('#"+entityID+"uploadFormDIV_dialog').dialog({ ");
		   result.append("\t\t\tautoOpen: false, ");
		   result.append("\t\t\theight: 300, ");
		   result.append("\t\t\twidth: 450, ");
		   result.append("\t\t\tmodal: true, ");
		   result.append("\t\t\ttitle: 'Upload' ");
		   result.append("\t\t});  ");
		   result.append("    } catch (e) { ");
		   result.append("\t\t$(\"#"+entityID+"uploadFormDIV_dialog>#message\").html(\"<font color='red'> ERROR: System does not support: \"+e.description+\"</font>\"); ");
		   result.append("\t} ");
		   result.append("});  ");
		   // Called from the text box built by generateTag. It resets the form, points the action
		   // at moduleID and mfID, stores the ids in the hidden inputs and saves the current
		   // stored path as OldFile. It then clears the progress display and opens the dialog.
		   result.append("function openUploadDialog(entityID, moduleID, mfID, fieldID, fieldIDFieSystem)  ");
		   result.append("{ ");
		   result.append("\tdocument.getElementById('"+entityID+"uploadForm').reset(); ");
		   result.append("\t$('#"+entityID+"uploadForm').attr('action', 'ManualServlet?className=com.syvaza.utility.upload.FT022_UploadManual&action=upload&moduleID=' + moduleID + '&mfID=' + mfID); ");
		   result.append("\t$('#"+entityID+"uploadForm').find('#"+entityID+"uploadForm_entityID').val(entityID); ");
		   result.append("\t$('#"+entityID+"uploadForm').find('#"+entityID+"uploadForm_moduleID').val(moduleID); ");
		   result.append(" $('#"+entityID+"uploadForm').find('#"+entityID+"uploadForm_mfID').val(mfID); ");
		   result.append(" $('#"+entityID+"uploadForm').find('#"+entityID+"uploadForm_fieldID').val(fieldID); ");
		   result.append(" $('#"+entityID+"uploadForm').find('#"+entityID+"uploadForm_fieldIDFileSystem').val(fieldIDFieSystem); ");
		   // Reads the old path from the input named by fieldIDFieSystem before the upload
		   // replaces it.
		   result.append(" $('#"+entityID+"uploadForm').find('#"+entityID+"uploadForm_OldFile').val($('[name='+fieldIDFieSystem+']').val()); ");
		   result.append("\t ");
		   result.append("\t$(\"#upload_progress\").hide(); ");
		   result.append("    $(\"#"+entityID+"uploadFormDIV_dialog\").find(\"#upload_progress_bar\").width('0%'); ");
		   result.append("    $(\"#"+entityID+"uploadFormDIV_dialog\").find(\"#message\").html(\"\"); ");
		   result.append("\t$(\"#"+entityID+"uploadFormDIV_dialog\").find(\"#upload_progress_percent\").html(\"0%\"); ");
		   result.append("\t$('#"+entityID+"uploadFormDIV_dialog').dialog({ ");
		   result.append(" autoOpen: true,");
		   result.append("\tmodal: true,");
		   result.append("\topen: true,");
		   result.append("\tmaxWidth: \"450px\",");
		   result.append("\twidth: $(window).width() > 450 ? \"450px\" : \"90%\"");
		   result.append("\t});");
		   result.append("} ");
		   // Handles the JSON reply: on uploadResult 'SUCCESS' it fills the visible box, the
		   // file-name input and the stored-path input, shows the delete and view buttons and
		   // closes the dialog; otherwise it shows returnMessage.
		   result.append("function uploadComplete(entityID, moduleID, mfID, fieldID, fieldIDFieSystem, data) { ");
		   result.append("\t$('#'+fieldID+'_upload_button__desc_SP').val(data.successFilePath); ");
		   result.append("     ");
		   result.append("    if(data.uploadResult == 'SUCCESS') ");
		   result.append("    { ");
		   result.append("    var linkToFile = '" + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(linkFileTag) + "'; ");
		   result.append("    linkToFile = linkToFile.replace('{file_name}', data.originalFileName); ");
		   result.append("    linkToFile = linkToFile.replace('{link}', data.uploadURL); ");
		   result.append("    \t$('#'+fieldID+'_upload_button__desc_SP').val(data.successFilePath); ");
		   // The original file name goes to the input named by fieldID and the stored path to the
		   // one named by fieldIDFieSystem, matching the two hidden inputs from generateTag.
		   result.append("    \t$('[name='+fieldID+']').val(data.originalFileName); ");
		   result.append("    \t$('[name='+fieldIDFieSystem+']').val(data.successFilePath); ");
		   result.append("    \t$('#'+mfID+'_delete_button').show(); ");
		   result.append("    \t$('#'+mfID+'_view_button').show(); ");
		   
		   	// Whether the smart-image reload is emitted is decided here at render time from the
		   	// FT039 feature switch, not in the browser.
		   	if (FT039_SmartImageViewer.getInstance().isFeatureUse()) {
		   		result.append(" $.MasterWeb.reloadSmartImage(moduleID);");
		   	}	   		   
		   
		   // The 500 ms delay lets the 100% progress state show before the dialog closes.
		   result.append("\t\tsetTimeout(function() {$('#"+entityID+"uploadFormDIV_dialog').dialog('close'); }, 500); ");		   
		   result.append("    }  ");
		   result.append("    else  ");
		   result.append("    { ");
		   // On failure the dialog stays open with the server's returnMessage, and the percentage
		   // text is cleared.
		   result.append("    \t$(\"#"+entityID+"uploadFormDIV_dialog\").find(\"#message\").html(\"<font color='red'> ERROR: \"+data.returnMessage+\"</font>\"); ");
		   result.append("    \t$(\"#"+entityID+"uploadFormDIV_dialog\").find(\"#upload_progress_percent\").html(''); ");
		   result.append("    } ");
		   result.append("} ");
		   // The function name carries the entityID prefix so that it matches the onclick of the
		   // delete button that generateTag renders.
		   result.append("function "+entityID+"deleteFile(entityID, moduleID, mfID, fieldID, fieldIDFieSystem, fileSystemPath) ");
		   result.append("{ ");
		   // An empty stored path sends no request and leaves the fields unchanged.
		   result.append("\tif(fileSystemPath != '') ");
		   result.append("\t{ ");
		   result.append("\t\tblockScreen(); ");
		   result.append("\t\tvar dataString ='filepath='+encodeURIComponent(fileSystemPath); ");
		   result.append(" \t\tvar uri = getcontextPath()+\"/ManualServlet?className=com.syvaza.utility.upload.FT022_UploadManual&action=delete\"; ");
		   result.append("\t\tjQuery.ajax({ ");
		   result.append("\t\t\tdataType: \"json\", ");
		   result.append("\t\t\ttype: \"POST\", ");
		   result.append("\t\t\turl: uri, ");
		   result.append("\t\t\tdata: dataString, ");
		   // The request is synchronous, and the screen is blocked until 500 ms after the reply
		   // arrives; a 'SUCCESS' result clears the visible box and both hidden inputs and hides
		   // the buttons.
		   result.append("\t\t\tasync:   false, ");
		   result.append("\t\t\tsuccess: function(data){ ");
		   result.append("\t\t\t\tsetTimeout(function() { unblockScreen(); }, 500);");
		   result.append("\t\t\t\tif(data.uploadResult == 'SUCCESS') ");
		   result.append("\t\t\t\t{ ");
		   result.append("\t\t\t\t\t$('#'+fieldID+'_upload_button__desc_SP').val(''); ");
		   result.append("\t\t\t\t\t$('[name='+fieldID+']').val(''); ");
		   result.append("\t\t\t\t\t$('[name='+fieldIDFieSystem+']').val(''); ");
		   result.append("\t\t\t\t\t$('#'+mfID+'_delete_button').hide(); ");
		   result.append("\t\t\t\t\t$('#'+mfID+'_view_button').hide(); ");
		   result.append("    \t $.MasterWeb.reloadSmartImage(moduleID); ");
		   result.append("\t\t\t\t} ");
		   result.append("\t\t\t\telse ");
		   result.append("\t\t\t\t{ ");
		   result.append("\t\t\t\t\talert(data.returnMessage); ");
		   result.append("\t\t\t\t} ");
		   result.append("\t\t\t} ");
		   result.append("\t\t}); ");	   
		   result.append("\t} ");
		   result.append("} ");
		   // The allowed extensions are written into the script at render time, so later changes
		   // to the constant only reach pages rendered afterwards.
		   result.append("var allowFileExtension = new Array(); ");
		   Vector vAllowFileExtension = this.getVAllowFileExtension();
		   String strFileAllowed = "";
		   for(int i=0; i<vAllowFileExtension.size(); i++) {
			   String extension = (String)vAllowFileExtension.get(i);
			   // Builds the same comma-separated list for the server-side error text; for a
			   // constant "pdf, jpg" the list is "pdf, jpg".
			   strFileAllowed += (i==0 ? vAllowFileExtension.get(i) : ", "+vAllowFileExtension.get(i));
			   // The string keys '0', '1', ... are array indexes in JavaScript, so
			   // allowFileExtension.length becomes the entry count; with "pdf, jpg" the array is
			   // ['pdf','jpg'] and its length is 2.
			   result.append("allowFileExtension['"+i+"'] = '"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(extension)+"';");
		   }
		   // Runs when a file is picked: it compares the file's extension with the allowed list
		   // and resets the form with an alert when none matches, then calls an optional
		   // per-entity hook.
		   result.append("function checkFileUploadFormat(){ ");
		   result.append("\tvar form= document.getElementById('"+entityID+"uploadForm');");
		   result.append("\tvar vfileName=form.fileName.value;");
		   // An empty allowed list lets every file through.
		   result.append("\tif(vfileName!='' && allowFileExtension.length > 0){");
		   // Takes the text after the last dot; for "Report.PDF" this is "PDF", which is
		   // lowercased to "pdf" and matches an entry 'pdf'. A name with no dot yields the whole
		   // name.
		   result.append("\t\tvar extension=vfileName.substring(vfileName.lastIndexOf('.')+1,vfileName.length);");
		   result.append("\t\tvar match = false;");
		   result.append("\t\tvar strFileAllowed = '';");
		   result.append("\t\tfor(var i=0; i<allowFileExtension.length; i++) {");
		   result.append("\t\t\tstrFileAllowed += (i>0 ? ', ' : '') + allowFileExtension[i];");
		   // Only the file's extension is lowercased, so an entry written in uppercase in the
		   // constant never matches.
		   result.append("\t\t\tif(extension!='' && extension.toLowerCase()== allowFileExtension[i]) {");
		   result.append("\t\t\t\tmatch = true;");
		   result.append("\t\t\t}");
		   result.append("\t\t}");
		   result.append("\t\tif(!match) {");
		   // The message is resolved in Java with ${file_types} replaced by the allowed list, then
		   // escaped for the single-quoted script string.
		   result.append("\t\t\talert('"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(MessageResourceUtil.getTextDescription(request, "WORDING.ERROR_INVALID_UPLOAD_FILE_TYPE","${file_types}",strFileAllowed))+"');");
		   result.append("\t\t\tform.reset();");
		   result.append("\t\t} ");
		   result.append("\t} ");
		   // Calls entityID + "manualCheckFileUploadFormat" if the page defines it; the empty
		   // catch makes it optional.
		   result.append("\ttry { "+entityID+"manualCheckFileUploadFormat() } catch(e) {} ");
		   result.append("}\t");
		   result.append("</script>  ");
	   }
	   catch(Exception e) {
		   logger.error("", e);
	   }
	   return result.toString();
   }
    
    
    /**
     * Returns an HTML link to the stored file, or "" for a null or empty path. The href is
     * uploadURL, the field's upload path from the "UL" property map for mfID, and the last path
     * segment, with a separator added where a part does not already end in one. For uploadURL
     * "/files", path "docs" and filePath "a/b/report.pdf", it yields "/files/docs/report.pdf" on a
     * host whose File.separator is "/".
     */
    public String generateLinkToFile(String filePath, MasterFormHandler masterForm, String mfID){
    	
    	HashMap hAllObj = masterForm.getHAllobjects();
		logger.debug("# hAllObj -> "+hAllObj);
		HashMap hFieldProps = (HashMap) hAllObj.get("UL");
		UploadPropM uploadPropM = (UploadPropM)hFieldProps.get(mfID);
		String fileNameDisplay = "";
		if(filePath!=null && !"".equals(filePath)) {
			// A "/" anywhere takes precedence: the name is whatever follows the last "/", and only
			// paths with no "/" are split on "\".
			if(filePath.indexOf("/")!=-1)
				fileNameDisplay = filePath.substring(filePath.lastIndexOf("/")+1);
			else if(filePath.indexOf("\\")!=-1)
				fileNameDisplay = filePath.substring(filePath.lastIndexOf("\\")+1);
			else
				fileNameDisplay = filePath;
			// The separator that is added is File.separator, so it depends on the server's
			// platform and not on the URL.
			StringBuffer href = new StringBuffer();
			href.append(getUploadURL());
			if(!href.toString().endsWith("/") && !href.toString().endsWith("\\"))
				href.append(File.separator);
			href.append(uploadPropM.getUpLoadPath());
			if(!href.toString().endsWith("/") && !href.toString().endsWith("\\"))
				href.append(File.separator);
			href.append(fileNameDisplay);
			// The href is escaped with addSlashAtFrontOfSpecialChar and then forHTML before it is
			// placed in the template, and the display name is passed through forHTML.
			String linkHtml = linkFileTag.replace("{link}", DisplayFormatUtil.forHTML(DisplayFormatUtil.addSlashAtFrontOfSpecialChar(href.toString())));
			fileNameDisplay = linkHtml.replace("{file_name}", DisplayFormatUtil.forHTML(fileNameDisplay));
		}
		return fileNameDisplay;
    }
    
    /**
     * Compares the size of the uploaded part named "fileName" with uploadFileSize. A file exactly
     * at the limit passes; with limit "1048576", a 1048577-byte file gets FAIL and the message.
     */
    public ReturnModel isVelidUploadFile(MultipartRequestNew parser){
    	ReturnModel returnModel = new ReturnModel();
    
    	try {
    		logger.debug("File Size ==>"+parser.getFileSize("fileName"));
    		logger.debug("File Size Limit==>"+uploadFileSize);
			
    		// If uploadFileSize does not parse (for example while it is null), the exception is
    		// logged and the model is returned with a null return code, neither SUCCESS nor FAIL.
    		if(Long.parseLong(uploadFileSize)<parser.getFileSize("fileName")){
			
				returnModel.setReturnCode(ReturnModel.RESULT_FAIL);
				returnModel.setReturnMsg("File size should be less than "+uploadFileSize+" bytes.");
				return returnModel;
			}
			returnModel.setReturnCode(ReturnModel.RESULT_SUCCESS);
    	} catch (Exception e) {
    		logger.error("",e);
    	}
    	return returnModel;
    }
    
    /**
     * Result holder for isVelidUploadFile. As an inner, non-static class, each instance is tied to
     * an enclosing FT022_UploadFile instance.
     */
    public class ReturnModel {
    	public static final String RESULT_SUCCESS = "SUCCESS";
    	public static final String RESULT_FAIL = "FAIL";
    	/**
    	 * Holds RESULT_SUCCESS or RESULT_FAIL once set; returnMsg is set only for the size
    	 * failure.
    	 */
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
     * Splits the UPLOAD_EXTENSION constant on commas and trims each part, without lowercasing. A
     * missing constant or null value gives an empty Vector, and an empty value gives one empty
     * entry.
     */
    public Vector getVAllowFileExtension() {
    	Vector vAllowFileExtension = new Vector();
		try {
			HashMap constantList = ConstantSystem.constantList;
			ConstantSystemM UPLOAD_EXTENSION = (ConstantSystemM) constantList.get("UPLOAD_EXTENSION");
			if(UPLOAD_EXTENSION!=null) {
				String extension = UPLOAD_EXTENSION.getConStantValue();
				if(extension!=null) {
					String[] extensions = extension.split(",");
					for(int i=0; i<extensions.length; i++) {
						vAllowFileExtension.add(extensions[i].trim());
					}
				}
			}
		} catch (Exception e) {
			logger.error("",e);
		}
		return vAllowFileExtension;
	}
    
    
    /**
     * For each table key other than "MODULE_FIELD_KEY" that is null or equals the module's table
     * name, collects the form's non-GUI-only fields of object type "UL". It loads their values
     * with loadTableData and returns those present in the result, in field order.
     */
    @Deprecated
    public Vector getVFileName(HashMap tableHashMap,MasterFormHandler masterForm, String entityID, String jndiName) {
    	Vector vFileName = new Vector();
    	if(!isFeatureUse)
    		return vFileName;
    	try {
			// A null or empty map returns the empty Vector before any DAO is created.
			if(tableHashMap==null || tableHashMap.isEmpty()) {
				logger.debug("!! tableHashMap is null or empty!! "+tableHashMap);
				return vFileName ;
			}
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID);
			logger.debug("# tableHashMap -> "+tableHashMap);
			ArrayList keyTables = new ArrayList(tableHashMap.keySet());
			for(int f=0; f<keyTables.size(); f++) {
				if("MODULE_FIELD_KEY".equalsIgnoreCase((String)keyTables.get(f)))
					continue;
				HashMap fieldHashMap = (HashMap)tableHashMap.get(keyTables.get(f));
				logger.debug("# fieldHashMap -> "+fieldHashMap);
				logger.debug("# keyTables.get(f) -> "+keyTables.get(f));
				logger.debug("# masterForm.getModuleM().getTableName() -> "+masterForm.getModuleM().getTableName());
				// Keys naming other tables are skipped, so at most the module's own table
				// contributes values.
				if(keyTables.get(f) == null || keyTables.get(f).equals(masterForm.getModuleM().getTableName())) {
					Vector vModelMs = masterForm.getVMasterModelMs();
					Vector<ModuleFieldM> vFilePathModuleFieldM = new Vector<ModuleFieldM>();
					for(int k=0; k<vModelMs.size(); k++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vModelMs.get(k);
						if(!moduleFieldM.isOnlyGUIFlag() && moduleFieldM.getObjType()!=null && "UL".equalsIgnoreCase(moduleFieldM.getObjType())) {
							vFilePathModuleFieldM.add(moduleFieldM);
						}
					}
					
					// The DAO is called only when the form has at least one qualifying upload
					// field.
					if(!vFilePathModuleFieldM.isEmpty()) {
						//load data from db
					   HashMap hData = dao.loadTableData((String)keyTables.get(f),fieldHashMap, vFilePathModuleFieldM, masterForm.getModuleM().getModuleID(), jndiName);
					   logger.debug("hData -> "+hData);
					   // Fields missing from hData are skipped rather than added as null, so the
					   // Vector can be shorter than the field list.
					   if(hData!=null) {
						   for(ModuleFieldM moduleFieldM : vFilePathModuleFieldM) {
							   if(hData.containsKey(moduleFieldM.getFieldID())){
								   vFileName.add(hData.get(moduleFieldM.getFieldID()));
							   }
						   }
					   }
					} 
				}
			}
			
		} catch (Exception e) {
			logger.error("getVFileName",e);
		}
    	return vFileName;
    }
    
    /**
     * Static variant that reads the feature switch itself, since it has no instance, and queries
     * the module's table directly with fieldMap instead of looping over table keys.
     */
    public static Vector getVFileNameV2(HashMap fieldMap,MasterFormHandler masterForm, String entityID, String jndiName) {
    	Vector vFileName = new Vector();
    	ExtendFeature fe = ExtendFeature.getInstance();
    	boolean useFeature = fe.useFeature("UPLOAD_FIELD");
    	if(!useFeature)
    		return vFileName;
    	try {
			logger.debug("# fieldMap -> "+fieldMap);
			if(fieldMap==null || fieldMap.isEmpty()) {
				logger.debug("!! fieldMap is null or empty!! "+fieldMap);
				return vFileName;
			}
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID);
					
				// Selects the same upload fields as getVFileName: object type "UL" and not
				// GUI-only.
				Vector vModelMs = masterForm.getVMasterModelMs();
				Vector<ModuleFieldM> vFilePathModuleFieldM = new Vector<ModuleFieldM>();
				for(int k=0; k<vModelMs.size(); k++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vModelMs.get(k);
					if(!moduleFieldM.isOnlyGUIFlag() && moduleFieldM.getObjType()!=null && "UL".equalsIgnoreCase(moduleFieldM.getObjType())) {
						vFilePathModuleFieldM.add(moduleFieldM);
					}
				}
				
				// Values are added in field order and only for fields present in hData.
				if(!vFilePathModuleFieldM.isEmpty()) {
					//load data from db
				   HashMap hData = dao.loadTableData(masterForm.getModuleM().getTableName(), fieldMap, vFilePathModuleFieldM, masterForm.getModuleM().getModuleID(), jndiName);
				   logger.debug("hData -> "+hData);
				   if(hData!=null) {
					   for(ModuleFieldM moduleFieldM : vFilePathModuleFieldM) {
						   if(hData.containsKey(moduleFieldM.getFieldID())){
							   vFileName.add(hData.get(moduleFieldM.getFieldID()));
						   }
					   }
				   }
				}
		} catch (Exception e) {
			logger.error("getVFileName",e);
		}
    	return vFileName;
    }
    
    /**
     * Replaces a stored path with a download button for a multi-row display. It returns the value
     * unchanged when the feature is off, the value is blank or no matching upload field is found.
     */
    public String checkGeneratePreviewButtonForMany(MasterFormHandler masterForm,ModuleFieldM moduleFieldM,String value,HashMap hData){
    	String result = value;
    	if(!isFeatureUse)
    		return value;
    	
    	if(value==null || "".equals(value.trim()))
    		return value;
    	
    	try {
    		ModuleFieldM uploadModuleFieldM = null;
    		// The upload field is either this field itself or the "UL" field whose fieldID plus
    		// "__DESC" equals this field's ID; for "DOC__DESC" that is the "DOC" field. If several
    		// match, the last one in the list is used.
    		if("UL".equals(moduleFieldM.getObjType())){
    			uploadModuleFieldM = moduleFieldM;
    		}else{
    			for(int k=0; k<masterForm.getVMasterModelMs().size(); k++) {
					ModuleFieldM moduleFieldMTemp = (ModuleFieldM) masterForm.getVMasterModelMs().get(k);
					if("UL".equals(moduleFieldMTemp.getObjType())) {
						if(moduleFieldMTemp.getFieldID()!=null && moduleFieldMTemp.getFieldID().concat("__DESC").equals(moduleFieldM.getFieldID())){
							uploadModuleFieldM = moduleFieldMTemp;
						}
					}
				}
    		}
			if(uploadModuleFieldM == null){
				return result;
			}
			// The file name is split off the path the same way generateLinkToFile does it, with
			// "/" taking precedence over "\".
			String fileName = "";
			if(value.indexOf("/")!=-1)
				fileName = value.substring(value.lastIndexOf("/")+1);
			else if(value.indexOf("\\")!=-1)
				fileName = value.substring(value.lastIndexOf("\\")+1);
			else
				fileName = value;

			HashMap hAllObj = masterForm.getHAllobjects();
			logger.debug("# hAllObj -> "+hAllObj);
			HashMap hFieldProps = (HashMap) hAllObj.get("UL");
			// The upload path is looked up under the upload field's mfID, not under the mfID of
			// the field being displayed.
			UploadPropM uploadPropM = (UploadPropM)hFieldProps.get(uploadModuleFieldM.getMfID());
			StringBuffer href = new StringBuffer();
			href.append(getUploadURL());
			if(!href.toString().endsWith("/") && !href.toString().endsWith("\\"))
				href.append(File.separator);
			href.append(uploadPropM.getUpLoadPath());
			if(!href.toString().endsWith("/") && !href.toString().endsWith("\\"))
				href.append(File.separator);
			href.append(fileName);
			// The full href is encrypted with EncryptUtil and passed to download.jsp as parameter
			// "a", so the page holds no readable file path.
			result = "<div class=\"preview_button_many\" name=\""+moduleFieldM.getFieldID() + "_button"+"\" onclick=\"javascript:window.open(getcontextPath() + '/download.jsp?a=' + encodeURIComponent('"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar((new EncryptUtil()).enCrypt(href.toString()))+"'), 'file_previewer')\" ><i class=\"glyphicon glyphicon-download-alt\" obj=\"caption-icon\" title=\"Download\" style=\"cursor: pointer;\"></i></div>";
		} catch (Exception e) {
			logger.error("checkGeneratePreviewButtonForMany",e);
		}

    	return result;
    }
    
    /**
     * Streams a server file to the response as an attachment, reading up to blockSize bytes per
     * step; blockSize sets the buffer size.
     */
    public void downloadFile(String sourceFilePathName,String contentType,String destFileName,int blockSize,HttpServletResponse m_response) throws IOException, ServletException {
            // A null source path throws IllegalArgumentException before any file is opened.
            if(sourceFilePathName == null)
                throw new IllegalArgumentException(String.valueOf((new StringBuffer("File '")).append(sourceFilePathName).append("' not found (1040).")));
            File file = new File(sourceFilePathName);
            // Opening the stream throws if the file does not exist, before any header is set.
            FileInputStream fileIn = new FileInputStream(file);
                long fileLen = file.length();
            int readBytes = 0;
                int totalRead = 0;
            byte b[] = new byte[blockSize];
            // A null or empty contentType falls back to "application/x-msdownload".
            if(contentType == null)
                m_response.setContentType("application/x-msdownload");
            else
            if(contentType.length() == 0)
                m_response.setContentType("application/x-msdownload");
            else
                m_response.setContentType(contentType);
            // The length header is the file length cast to int.
            m_response.setContentLength((int)fileLen);
            // A null destFileName uses the last segment of the source path as the file name, and
            // an empty one sends "attachment;" with no file name.
            if(destFileName == null)
                m_response.addHeader("Content-Disposition", "attachment; filename=".concat(String.valueOf(getFileName(sourceFilePathName))));
            else
            if(destFileName.length() == 0)
                m_response.addHeader("Content-Disposition", "attachment;");
            else
                m_response.addHeader("Content-Disposition", "attachment; filename=".concat(String.valueOf(destFileName)));
            // Loops until the running total reaches the length taken before the loop, writing each
            // chunk as it is read.
            for(; totalRead < fileLen; totalRead += readBytes) {
                readBytes = fileIn.read(b, 0, blockSize);
                m_response.getOutputStream().write(b, 0, readBytes);
            }

            // The stream is closed only after the copy loop finishes.
            fileIn.close();
    }

    /**
     * Returns the text after the last "/", else after the last "\", else the whole path.
     */
    private String getFileName(String filePathName) {
        String fileName = new String();
        String encodedFileName = new String();
        int pos = 0;
        int i = 0;
        int start = 0;
        int end = 0;
        // Unlike the link builders, this checks the last "/" first and falls back to "\" only when
        // there is none.
        pos = filePathName.lastIndexOf('/');
        if(pos != -1)
            return filePathName.substring(pos + 1, filePathName.length());
        pos = filePathName.lastIndexOf('\\');
        if(pos != -1)
            return filePathName.substring(pos + 1, filePathName.length());
        else
            return filePathName;
    }

	public static void main(String[] args) {	
	}
}
