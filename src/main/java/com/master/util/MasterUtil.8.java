package com.master.util;
import com.syvaza.layoutTab.relationship.model.RelationEntityModelM;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.AttachmentListPropM;
import com.master.model.ConstantSystemM;
import com.master.model.EntityM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.cytalor.model.MasterUserM;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MasterUtil {

    private static final transient Logger logger = Logger.getLogger(MasterUtil.class);


  
    
    public static boolean loadEntityOneModule(HttpServletRequest request,String entityCode,String moduleID,String action) throws Exception{
        HashMap filedCriteria = null;
        MasterDAO dao = MasterDAOFactory.getMasterDAO();
        RelationEntityModelM ralateEntityM = null;
        boolean validKeyCriteria = true;
        boolean validFirstOneEntity = false;
        ModuleM moduleM = null;
        HashMap hResults = null;
        HashMap hStoreHashMap = null;
        Vector vResults = null;
        Vector vMultiTable = null;
        MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");
        try {
            logger.debug("Step 1 loadEntityOneModule name >>>>>>>");
            String tabID = dao.findTabIDByModuleID(entityCode, moduleID);
            vResults = dao.loadDatafromModuleField(entityCode,tabID,moduleID,masterUserM);
            ArrayList customStyles = dao.loadDatafromCustomStyle(moduleID);

            hStoreHashMap = new HashMap();

            //Get form model and set to form
            request.getSession().setAttribute("module",moduleID);
            MasterFormHandler form = EAFManualUtil.getModuleForm(request, moduleID);
        
            //Load Module and construct all
            moduleM = dao.loadDatafromModule(moduleID);
            // This check must pass before the form is filled, so an unknown module never leaves a
            // half-populated form.
            if( moduleM == null || moduleM.getModuleID() == null )
            {
                throw new Exception( moduleID + " : "+"Module id not found." );
            }

            HashMap moduleFieldMHashMap = new HashMap();
            logger.debug("### vResults.size() -> " + vResults.size());
            logger.debug("### vResults -> " + vResults);
            ModuleFieldM prmModuleFieldM = null;
            // Fields are indexed by field id. If two fields share an id, the later one replaces
            // the earlier one in the map, while the vector keeps both.
            for ( int i = 0 ; i< vResults.size() ;i++ )
            {
                prmModuleFieldM = (ModuleFieldM) vResults.get(i);
                moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(),prmModuleFieldM);
                logger.debug("[ loadOneEnity ]--  : at i = "+i+" prmModuleFieldM.getFieldID() = "+prmModuleFieldM.getFieldID());
            }
            logger.debug("[ loadOneEnity ]--  : moduleFieldMHashMap = "+moduleFieldMHashMap);

            logger.debug("Step 7 moduleFieldMHashMap >>>>>>>" + hResults);

            logger.debug("form name"+form);

            HashMap hAllObjects = dao.loadAllObject(moduleID);
            
            // The multi-table list is loaded and set only when the module is flagged for it.
            // Otherwise the form keeps whatever multi-table list it already held.
            if(moduleM.isMultiTableFlag()){
            	vMultiTable = dao.loadMultiTable(moduleID);       	
            	form.setMultiTable(vMultiTable);
            }         

            form.setCustomStyles(customStyles);
            form.setModuleName(moduleID);
            form.setVMasterModelMs(vResults);
            form.setHAllobjects(hAllObjects);
            form.setModuleM(moduleM);
            form.setMasterModelHashMap(moduleFieldMHashMap);

            logger.debug("ModuleSession name action >>>>>>>"+moduleID+">>>>>"+action);
            // The comparison is case-sensitive, and action must be non-null. Any value other than
            // exactly "UPDATE" puts the form into INSERT mode.
            if( action.equals("UPDATE") )
            {
                form.setProcessMode("UPDATE");
            }
            else
            {
                form.setProcessMode("INSERT");
            }

            
            form.setStoreHashMap(hStoreHashMap);
            HashMap hData = EAFManualUtil.getDataHashMapFromSession(moduleID, request);
            EntityFormHandler entityForm = EAFManualUtil.getEntityForm(request);
            Vector<ModuleFieldM> vResult = form.getVMasterModelMs();
            for (ModuleFieldM moduleFieldM : vResult) {
                	// Fields of type CH, MSL, MAP and LABEL keep their session values. Every other
                	// field's value is set to null, so the form starts empty. The object type must
                	// be non-null here, because the LABEL test calls a method on it.
                	if (!("CH".equalsIgnoreCase(moduleFieldM.getObjType()) || "MSL".equalsIgnoreCase(moduleFieldM.getObjType())
                			|| "MAP".equalsIgnoreCase(moduleFieldM.getObjType()) || moduleFieldM.getObjType().equalsIgnoreCase("LABEL")))
                			hData.put(moduleFieldM.getFieldID(), null);
            }            
          
            
            logger.debug("entityForm getResultToDBHashMap"+entityForm.getResultToDBHashMap());

            return true;
        } catch( Exception e )
        {
            logger.error("Class : MasterUtil Method : loadOneEnity >>>>" + e );
            throw e;
        }
            
    }

    public static void loadEntityManyModule(HttpServletRequest request,String entityCode,String moduleName,
            String action,EntityM entityM)
    {
        HashMap filedCriteria = null;
        Vector dataList = null;
        RelationEntityModelM ralateEntityM = null;
        MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");
        try {
            MasterDAO dao = MasterDAOFactory.getMasterDAO();

            String tabID = dao.findTabIDByModuleID(entityCode, moduleName);

            //Get form model and set to form
            request.getSession().setAttribute("module",moduleName);
            String moduleSession = moduleName+"_session";
            // The form is reused from the session under the module name plus "_session", for
            // example "EMP_session" for module EMP. A new form is stored only when none exists
            // yet, so a failure further down leaves the earlier form contents in place.
            MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
            if( form == null )
            {
                form = new MasterFormHandler();
                request.getSession(true).setAttribute(moduleSession,form);
            }
            //Load Module and construct all
            ModuleM moduleM  = dao.loadDatafromModule(moduleName);
            if( moduleM == null || moduleM.getModuleID() == null )
            {
                throw new Exception( moduleName + " : "+"Module id not found." );
            }
            
            Vector vResults = dao.loadDatafromModuleFieldMany(entityCode,tabID,moduleName,masterUserM);
            HashMap moduleFieldMHashMap = new HashMap();
            for ( int i = 0 ; i< vResults.size() ;i++ )
            {
                ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResults.get(i);
                moduleFieldMHashMap.put( prmModuleFieldM.getFieldID() , prmModuleFieldM );
            }
            HashMap hAllObjects = dao.loadAllObject(moduleName);


              Vector vShowColumns = dao.loadShowColumnsSearch(moduleName);
            // A module with no search-result columns is rejected. Because the exception is caught
            // below, the caller is not told and the form is not updated.
            if( vShowColumns == null || vShowColumns.size() == 0 )
            {
                throw new Exception( moduleName + " : "+"No column to show as search result." );
            }
            
            if(vShowColumns != null){
            	for (Iterator<ModuleFieldM> i = vShowColumns.iterator(); i.hasNext();) {
                    ModuleFieldM moduleFieldM = (ModuleFieldM) i.next();

                // Columns with no date format or Buddhist-calendar flag of their own take the
                // entity's values. Columns that already have them keep their own.
                if (empty(moduleFieldM.getRsDateFormat())) {
                    moduleFieldM.setRsDateFormat(entityM.getRsDateFormat());
                }
                
                if (empty(moduleFieldM.getRsBuddhistFlag())) {
                    moduleFieldM.setRsBuddhistFlag(entityM.getRsBuddhistFlag());
                }
            }
            }
            ArrayList customStyles = dao.loadDatafromCustomStyle(moduleName);

            Vector vFilterFiled = dao.loadFilterField(moduleName);

            logger.debug("vShowColumns====>"+vShowColumns);

            
            form.setModuleName(moduleName);
            form.setVMasterModelMs(vResults);
            form.setHAllobjects(hAllObjects);
            form.setModuleM(moduleM);
            form.setMasterModelHashMap(moduleFieldMHashMap);
            form.setVShowColumnsSearch(vShowColumns);
            form.setCustomStyles(customStyles);
            form.setFilterFields(vFilterFiled);
            if( action.equals("UPDATE") )
            {
                form.setProcessMode("UPDATE");
            }
            else
            {
                form.setProcessMode("INSERT");
            }
            // When paging is enabled, every load resets to page 1 with 10 rows per page,
            // discarding any page the user was on.
            if( form.getModuleM().isPagingFlag() )
            {
                form.setPage(1);
                form.setVolumePerPage(10);
            }
        } catch (Exception e) {
            logger.error("loadEntityManyModule",  e );
        }
    }
    
    public static String getSourceAttachment(ModuleM moduleM,Vector vStoreActions,Vector vModelMs,
    		HashMap hFieldProperties,String strProcess){
    	StringBuffer strResult = new StringBuffer();
    	try{
    	StringBuffer strDivHeader = new StringBuffer();
    	String objName = "";
    	// If several fields have type ALB, the last one wins and names the box and buttons. With
    	// no ALB field, objName stays empty, so the ids become "_box", "_attachButton" and so on.
    	for (int k = 0; k < vModelMs.size(); k++) {
            ModuleFieldM moduleFieldM = (ModuleFieldM) vModelMs.get(k);
            if(moduleFieldM.getObjType()!= null && "ALB".equalsIgnoreCase(moduleFieldM.getObjType())){
            	objName = moduleFieldM.getFieldID();
            }
    	}
    		strDivHeader.append("<div name=\""+objName+"_box\"  id=\""+objName+"_box\"  style=\"OVERFLOW: scroll; width: 500; height: 100px; background-color: white;\">");
	    	// Each entry is a map from an action key to a map of table name to row data. Only this
	    	// module's table row is read. One child box is made per entry, holding its links first
	    	// and its hidden fields after.
	    	for(int i=0;i<vStoreActions.size();i++){
	    		HashMap hStoreActions = (HashMap)vStoreActions.get(i);
	            Vector vKeysAction = new Vector(hStoreActions.keySet());
	            StringBuffer strChildDivHeader = new StringBuffer();
	            StringBuffer strHiddenField = new StringBuffer();
	            StringBuffer strDivUpload = new StringBuffer();
		    		strChildDivHeader.append("<div style=\"float:left;text-align:center;\">");
		    		strHiddenField.append("<input type=\"hidden\" name =\""+moduleM.getModuleID()+"_ROW_STATUS\" value =\""+strProcess+"\"> ");
			            for (int j = 0; j < vKeysAction.size(); j++) {
			                String key = (String) vKeysAction.get(j);
			                HashMap hTables = (HashMap) hStoreActions.get(key);
			                HashMap hReturnData = (HashMap) hTables.get(moduleM.getTableName());
				                for(int k=0; k<vModelMs.size(); k++){
				                	ModuleFieldM moduleFieldM = (ModuleFieldM) vModelMs.get(k);
				                	// One hidden input is written per field per action key, so an
				                	// entry with two keys repeats every field name twice.
				                	strHiddenField.append("<input type=\"hidden\" name =\""+moduleM.getModuleID()+"_"+moduleFieldM.getFieldID()+"\" value =\""+strProcess+"\"> ");
				                	if(moduleFieldM.getObjType()!= null && "ALB".equalsIgnoreCase(moduleFieldM.getObjType())){
				                		String strSearchResult = MasterUtil.getInstance().displaySearchResult(moduleFieldM, hReturnData, new HashMap());
				                		logger.debug("hFieldProperties in getSourceAttachment ==> "+hFieldProperties);
				                		logger.debug("moduleFieldM.getMfID() in getSourceAttachment ==> "+moduleFieldM.getMfID());
				                		HashMap hAttachedList = (HashMap)hFieldProperties.get("ALB");
				                		AttachmentListPropM prmAttachmentListPropM = (AttachmentListPropM)hAttachedList.get(moduleFieldM.getMfID());
				                		HashMap constantList = ConstantSystem.constantList;
		    		                    ConstantSystemM UPLOAD_URL = (ConstantSystemM)constantList.get("UPLOAD_URL");
		    		                    // A row with no stored file value adds no link or
		    		                    // checkbox, but its hidden fields are still written.
		    		                    if(strSearchResult!=null && !"".equalsIgnoreCase(strSearchResult)){
		    		                    	String htmlFileName = encodeAttachmentHtml(strSearchResult);
		    		                    	strDivUpload.append("<a href=\""+UPLOAD_URL.getConStantValue()+"/"+prmAttachmentListPropM.getUpLoadPath()+"/"+htmlFileName+"\" target=\"_blank\"><img src=\"pic1.gif\" border=0></a><br>");
		    		                    	strDivUpload.append("<input type=\"checkbox\" id=\"imageCheckbox\" value=\""+htmlFileName+"\">");
		    		                    	strDivUpload.append(htmlFileName);
		    		                    }
				                	}
				                }
			             
			            }
		    		strChildDivHeader.append(strDivUpload);
		    		strChildDivHeader.append(strHiddenField);
	            strChildDivHeader.append("</div>");
	            strDivHeader.append(strChildDivHeader);
	    	}
    		strDivHeader.append("</div>");
    		// The box is added to the result only after every row is built. An exception anywhere
    		// above is logged and an empty string is returned, never a partial box.
    		strResult.append(strDivHeader);
    		strResult.append("<br><input type=\"button\" name=\""+objName+"_attachButton\" value=\"Attach\" class=\"button_style_1\" onclick=\"openDialog('app_addimage.jsp?id="+objName+"&moduleID="+moduleM.getModuleID()+"', 380, 150,scrollbars=0, setPrefs);\"  >");
    		strResult.append("<input type=\"button\" name=\""+objName+"_delAttachButton\" value=\"Delete\" class=\"button_style_1\" onclick=\"deleteImage('"+objName+"_box')\">");
    		strResult.append("<script type=\"text/javascript\">");
    		strResult.append("function deleteImage(objName){");
			strResult.append("var i,j;");
		// The loop runs from the last child to the first, so removing a child box does not shift
		// the indexes of boxes not yet visited. Index 2 finds the checkbox because each box's
		// upload markup begins with the link, then the line break, then the checkbox.
		strResult.append("for (i=document.getElementById(objName).childNodes.length-1;i>=0;i--){\n");
			strResult.append("if((document.getElementById(objName).childNodes[i].childNodes[2].id) == 'imageCheckbox' && document.getElementById(objName).childNodes[i].childNodes[2].checked){\n");
			strResult.append("\tdeleteAjaxImage(objName,i); \n");
				strResult.append("}");
			strResult.append("}");
		strResult.append("}");
		strResult.append("</script>");
    	}catch (Exception e){
    		logger.error("MasterUtil",  e ); 
    	}
		return strResult.toString();
    }
 public static String getSourceAttachmentResponsive(ModuleM moduleM,Vector vStoreActions,Vector vModelMs,
    		HashMap hFieldProperties,String strProcess){
    	StringBuffer strResult = new StringBuffer();
    	try{
    	StringBuffer strDivHeader = new StringBuffer();
    	String objName = "";
    	for (int k = 0; k < vModelMs.size(); k++) {
            ModuleFieldM moduleFieldM = (ModuleFieldM) vModelMs.get(k);
            if(moduleFieldM.getObjType()!= null && "ALB".equalsIgnoreCase(moduleFieldM.getObjType())){
            	objName = moduleFieldM.getFieldID();
            }
    	}
    	// Buttons and the dialog script go into the result before the box is built. If building
    	// the box fails, the caller still gets the buttons and dialog but no box.
    	strResult.append("<div id=\"attach-button\" style=\"width:100%\" class=\"module-many-button\"> ");
    	strResult.append("<input type=\"button\" name=\""+objName+"_attachButton\" value=\"Attach\" class=\"btn btn-default\" onclick=\"openAttachDialog('"+objName+"','"+moduleM.getModuleID()+"',380, 150);\"  >");
    	strResult.append("<input type=\"button\" name=\""+objName+"_delAttachButton\" value=\"Delete\" class=\"btn btn-default\" onclick=\"deleteImage('"+objName+"_box')\">");
    	strResult.append("</div>");
    	// The dialog id joins the module id and field id. For example, module M1 and field F2 give
    	// "M1_F2_dialog". It must match the id that openAttachDialog targets.
    	String dialogId = moduleM.getModuleID()+"_"+objName+"_dialog";
    	strResult.append("<div id=\""+dialogId+"\">");
    	strResult.append("</div>");
    	strResult.append("<script type=\"text/javascript\">");
    	strResult.append(" $(document).ready(function() {  ");
    	strResult.append(" $(\"#"+dialogId+"\").dialog({");
        // The dialog is created closed and opened on demand by the Attach button.
        strResult.append(" \t\tautoOpen: false,    modal: true,  height: 350,     width: 450,     position: ['center',40],  ");
        strResult.append(" \t\tclose: function() { ");
        strResult.append(" \t\t     $(this).dialog(\"close\");");
        strResult.append(" \t\t}");
        strResult.append(" \t});");
        strResult.append("});");
    	strResult.append("</script>");
    		strDivHeader.append("<div name=\""+objName+"_box\"  id=\""+objName+"_box\"  style=\"width: 500; height: 100px;\">");
	    	for(int i=0;i<vStoreActions.size();i++){
	    		HashMap hStoreActions = (HashMap)vStoreActions.get(i);
	            Vector vKeysAction = new Vector(hStoreActions.keySet());
	            StringBuffer strChildDivHeader = new StringBuffer();
	            StringBuffer strHiddenField = new StringBuffer();
	            StringBuffer strDivUpload = new StringBuffer();
		    		strChildDivHeader.append("<div class=\"text-center;\">");
		    		strHiddenField.append("<input type=\"hidden\" name =\""+moduleM.getModuleID()+"_ROW_STATUS\" value =\""+strProcess+"\"> ");
			            for (int j = 0; j < vKeysAction.size(); j++) {
			                String key = (String) vKeysAction.get(j);
			                HashMap hTables = (HashMap) hStoreActions.get(key);
			                HashMap hReturnData = (HashMap) hTables.get(moduleM.getTableName());
				                for(int k=0; k<vModelMs.size(); k++){
				                	ModuleFieldM moduleFieldM = (ModuleFieldM) vModelMs.get(k);
				                	strHiddenField.append("<input type=\"hidden\" name =\""+moduleM.getModuleID()+"_"+moduleFieldM.getFieldID()+"\" value =\""+strProcess+"\"> ");
				                	if(moduleFieldM.getObjType()!= null && "ALB".equalsIgnoreCase(moduleFieldM.getObjType())){
				                		String strSearchResult = MasterUtil.getInstance().displaySearchResult(moduleFieldM, hReturnData, new HashMap());
				                		logger.debug("hFieldProperties in getSourceAttachment ==> "+hFieldProperties);
				                		logger.debug("moduleFieldM.getMfID() in getSourceAttachment ==> "+moduleFieldM.getMfID());
				                		HashMap hAttachedList = (HashMap)hFieldProperties.get("ALB");
				                		AttachmentListPropM prmAttachmentListPropM = (AttachmentListPropM)hAttachedList.get(moduleFieldM.getMfID());
				                		HashMap constantList = ConstantSystem.constantList;
		    		                    ConstantSystemM UPLOAD_URL = (ConstantSystemM)constantList.get("UPLOAD_URL");
		    		                    if(strSearchResult!=null && !"".equalsIgnoreCase(strSearchResult)){
		    		                    	String htmlFileName = encodeAttachmentHtml(strSearchResult);
		    		                    	strDivUpload.append("<a href=\""+UPLOAD_URL.getConStantValue()+"/"+prmAttachmentListPropM.getUpLoadPath()+"/"+htmlFileName+"\" target=\"_blank\"><img src=\"pic1.gif\" border=0></a><br>");
		    		                    	strDivUpload.append("<input type=\"checkbox\" id=\"imageCheckbox\" value=\""+htmlFileName+"\">");
		    		                    	strDivUpload.append(htmlFileName);
		    		                    }
				                	}
				                }
			             
			            }
		    		strChildDivHeader.append(strDivUpload);
		    		strChildDivHeader.append(strHiddenField);
	            strChildDivHeader.append("</div>");
	            strDivHeader.append(strChildDivHeader);
	    	}
    		strDivHeader.append("</div>");
    		strResult.append(strDivHeader);
	
    	}catch (Exception e){
    		logger.error("MasterUtil",  e ); 
    	}
		return strResult.toString();
    }

    private static String encodeAttachmentHtml(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
