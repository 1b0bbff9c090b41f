package com.master.util;
import com.syvaza.feature.FT040_MultiLang;
import com.talvibex.security.CSRFManager;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ButtonModelM;
import com.master.model.DuplicationFuncM;
import com.master.model.EntityM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleListM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Static helpers for rendering master-form labels and field tags; every display method catches any
 * exception, logs it and returns an empty string, so a missing model or lookup never breaks the
 * page.
 */
public class MasterUtil {

	private static final transient Logger logger = Logger.getLogger(MasterUtil.class);
	private static MasterUtil me;
	/**
	 * Session attribute names kept in this shared Vector; callers can add to it at runtime because
	 * it is public and mutable.
	 */
	public static Vector useSessions = new Vector();
	static {
		useSessions.add("formHandlerManager");
		useSessions.add("actionErrorMessage");
		useSessions.add("hasActionError");
		useSessions.add("userName");
		useSessions.add("MasterUserDetails");
		useSessions.add("responseMessage");
		useSessions.add("generalTabList_session");
		useSessions.add("generalBackTabList_session");
		useSessions.add("customSession");
		useSessions.add("LOCALE");
		useSessions.add("parentEntityID");
		useSessions.add("permChkStr1");
		useSessions.add("permChkStr2");
		useSessions.add("accessToken");
		
		useSessions.add("JNDI_NAME");
		useSessions.add("OneWebExternal");

		useSessions.add("AutoFillData");
		// The CSRF token's session name comes from CSRFManager, so it stays listed even if that
		// constant changes.
		useSessions.add(CSRFManager.CSRF_TOKEN_SESSION_NAME);
	}
	/**
	 * Lazy creation without synchronization: two threads arriving together may each build an
	 * instance before one is stored.
	 */
	public static MasterUtil getInstance(){
		if(me == null){
			me = new MasterUtil();
		}
		return me;
	}
	/**
	 * Field IDs are looked up upper-cased, so the model map must be keyed in upper case; an
	 * unknown ID gives a null model to displayManDate.
	 */
	public static String displayManDateField(String fieldID,MasterFormHandler form) {
		try {
			HashMap mapModuleHashMap =  (HashMap) form.getMasterModelHashMap();
			ModuleFieldM prmModuleFieldM = (ModuleFieldM) mapModuleHashMap.get(fieldID.toUpperCase());
			return displayManDate(prmModuleFieldM);
		}catch ( Exception e ) {
			logger.error("displayManDateField",e);
			return "";
		}
	}
	public static String displayButtonValue(ButtonModelM buttonM,HttpServletRequest request){
		String result = null;
		try {
			// Label lookup order: message resource keyed "buttonId.buttonId", then the BUTTON
			// locale entry, then the button's own value; null and empty both count as missing.
			result = com.lorbelia.j2ee.pattern.util.MessageResourceUtil.getTextDescription(request, buttonM.getButtonId()+ "." + buttonM.getButtonId());
			if(result == null || "".equalsIgnoreCase(result)){
				result = getLocaleDisplay(request,"BUTTON", buttonM.getButtonId());
			}
			if(result == null || "".equalsIgnoreCase(result)){
				result = buttonM.getButtonValue();
			}
		} catch (Exception e) {
			logger.error("displayButtonName",e);
			result = "";
		}
		return result;
	}
	/**
	 * Returns the stored show-name only, without resource or locale lookup; an unknown field ID
	 * raises a null pointer that becomes "".
	 */
	public static String displayFieldName(String fieldID,MasterFormHandler form) {
		try {
			HashMap mapModuleHashMap =  (HashMap) form.getMasterModelHashMap();
			logger.debug("fieldID.toUpperCase() ===>"+fieldID.toUpperCase());
			logger.debug("mapModuleHashMap ===>"+mapModuleHashMap);
			ModuleFieldM prmModuleFieldM = (ModuleFieldM) mapModuleHashMap.get(fieldID.toUpperCase());
			return prmModuleFieldM.getShowFieldName();
		}catch ( Exception e ) {
			logger.error("displayManualTag",e);
			return "";
		}
	}
	public static String displayFieldName(ModuleFieldM moduleFieldM,HttpServletRequest request){
		String result = null;
		try {
			// Resource key is "moduleID.fieldID", while the locale fallback is keyed by the mfID,
			// so the two tables use different identifiers for the same field.
			result = com.lorbelia.j2ee.pattern.util.MessageResourceUtil.getTextDescription(request, moduleFieldM.getModuleID()+ "." + moduleFieldM.getFieldID());
			if(result == null || "".equalsIgnoreCase(result)){
				result = getLocaleDisplay(request,"FIELD", moduleFieldM.getMfID());
			}
			if(result == null || "".equalsIgnoreCase(result)){
				result = moduleFieldM.getShowFieldName();
			}
		} catch (Exception e) {
			logger.error("displayFieldName",e);
			result = "";
		}
		return result;
	}	
	public static String displayFieldName(ModuleFieldM moduleFieldM,String validateCode ,HttpServletRequest request){
		String result = null;
		try {
			result = com.lorbelia.j2ee.pattern.util.MessageResourceUtil.getTextDescription(request, moduleFieldM.getModuleID()+ "." + moduleFieldM.getFieldID());
			if(result == null || "".equalsIgnoreCase(result)){
				result = getLocaleDisplay(request,"FIELD", moduleFieldM.getMfID());
			}
			if(result == null || "".equalsIgnoreCase(result)){
				result = moduleFieldM.getShowFieldName();
			}
			// The validation wording is put before the resolved label with one space between them;
			// any other code, or null, leaves the label as it is.
			if("VC00002".equalsIgnoreCase(validateCode)) {
				result = FT040_MultiLang.getInstance().displaysystemMessage("WORDING.INT_VALIDATE_MESSAGE", request) + " " + result; 
			}else if("VC00003".equalsIgnoreCase(validateCode)) {
				result = FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DECIMAL_VALIDATE_MESSAGE", request) + " " + result; 
			}else if("VC00006".equalsIgnoreCase(validateCode)) {
				result = FT040_MultiLang.getInstance().displaysystemMessage("WORDING.EMAIL_VALIDATE_MESSAGE", request) + " " + result; 
			}
			
		} catch (Exception e) {
			logger.error("displayFieldName",e);
			result = "";
		}
		return result;
	}
	public static String displayModuleName(ModuleM moduleM,HttpServletRequest request){
		String result = null;
		try {
			// Module, tab and entity keys use a type prefix plus ID, e.g. module "M01" looks up
			// "MODULE_M01" before the MODULE locale entry.
			result = com.lorbelia.j2ee.pattern.util.MessageResourceUtil.getTextDescription(request, "MODULE_"+ moduleM.getModuleID());
			if(result == null || "".equalsIgnoreCase(result)){
				result = getLocaleDisplay(request,"MODULE", moduleM.getModuleID());
			}
			if(result == null || "".equalsIgnoreCase(result)){
				result = moduleM.getModuleName();
			}
		} catch (Exception e) {
			logger.error("displayModuleName",e);
			result = "";
		}
		return result;
	}
	public static String displayTabName(TabM tabM,HttpServletRequest request){
		String result = null;
		try {
			result = com.lorbelia.j2ee.pattern.util.MessageResourceUtil.getTextDescription(request, "TAB_"+ tabM.getTabID());
			if(result == null || "".equalsIgnoreCase(result)){
				result = getLocaleDisplay(request,"TAB", tabM.getTabID());
			}
			if(result == null || "".equalsIgnoreCase(result)){
				result = tabM.getTabName();
			}
		} catch (Exception e) {
			logger.error("displayTabName",e);
			result = "";
		}
		return result;
	}
	public static String displayEntityName(EntityM entityM,HttpServletRequest request){
		String result = null;
		try {
			result = com.lorbelia.j2ee.pattern.util.MessageResourceUtil.getTextDescription(request, "ENTITY_"+ entityM.getEntityID());
			if(result == null || "".equalsIgnoreCase(result)){
				result = getLocaleDisplay(request,"ENTITY", entityM.getEntityID());
			}
			if(result == null || "".equalsIgnoreCase(result)){
				result = entityM.getEntityName();
			}
		} catch (Exception e) {
			logger.error("displayEntityName",e);
			result = "";
		}
		return result;
	}
	public static String displayFieldName(DuplicationFuncM prmDuplicationFuncM,HttpServletRequest request) {
		try {
			// Only the message resource is tried here, with no locale step, before the stored
			// field name.
			String result = com.lorbelia.j2ee.pattern.util.MessageResourceUtil.getTextDescription(request, prmDuplicationFuncM.getModuleID() + "." + prmDuplicationFuncM.getFieldID());
			if(result == null || "".equalsIgnoreCase(result)){
				result = prmDuplicationFuncM.getFieldName();
			}
			return result;
		}catch ( Exception e ) {
			logger.error("displayManualTag",e);
			return "";
		}
	}
	public static String displayFieldName(ModuleListM moduleListM,HttpServletRequest request) {
		try {
			String result = com.lorbelia.j2ee.pattern.util.MessageResourceUtil.getTextDescription(request, moduleListM.getModuleID()+ "." + moduleListM.getFieldID());
			if(result == null || "".equalsIgnoreCase(result)){
				result = moduleListM.getShowFieldName();
			}
			return result;
		}catch ( Exception e ) {
			logger.error("displayFieldName",e);
			return "";
		}
	}
	public static String displayMessageName(String moduleID,String value,HttpServletRequest request) {
		try {
			// Falls back to the raw value itself, so a missing key shows the value text rather
			// than "".
			String result = com.lorbelia.j2ee.pattern.util.MessageResourceUtil.getTextDescription(request, moduleID+ "." + value);
			if(result == null || "".equalsIgnoreCase(result)){
				result = value;
			}
			return result;
		}catch ( Exception e ) {
			logger.error("displayMessageName",e);
			return "";
		}
	}
	
	
	public static String displayFilterTag(HttpServletRequest request,String entityID,String fieldID,MasterFormHandler form) {
		try {
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID+"_session");
			HashMap mapModuleHashMap =  (HashMap) form.getMasterModelHashMap();
			HashMap objHTMLHashMap =  (HashMap) form.getHAllobjects();
			ModuleFieldM prmModuleFieldM =(ModuleFieldM) mapModuleHashMap.get(fieldID.toUpperCase());
			HashMap hFieldProps = (HashMap) objHTMLHashMap.get(prmModuleFieldM.getObjType());
			Object obj = hFieldProps.get(prmModuleFieldM.getMfID());
			// Works on a deep copy of the filter values, so auto-fill entries written below do not
			// change getFilterValue(); the copy also becomes the form's store map.
			form.setStoreHashMap((HashMap) ObjectCloner.deepCopy(form.getFilterValue()));
			HashMap objValue = form.getStoreHashMap();
			ArrayList aData = new ArrayList(objValue.values());
			HashMap dataHashMap = new HashMap();
			// Only the first map value is checked; if it is not exactly a HashMap (subclasses
			// don't match), filtering starts from an empty map.
			if(aData.size()>0 && HashMap.class ==  aData.get(0).getClass()){
				dataHashMap = (HashMap)aData.get(0);
			}
			Vector<ModuleFieldM> vFilters = form.getFilterFields();
			logger.debug("vFilters ===>"+vFilters);
			if(vFilters.size()>0){
				HashMap hPrmFilerHashMap = new HashMap();
				HashMap valHashMap = new HashMap();
				for(ModuleFieldM moduleFieldM : (Vector<ModuleFieldM>) vFilters ) {
					//Auto-filter
					HashMap autoFill = (HashMap)request.getSession().getAttribute("AutoFillData");
					if(null != autoFill) {
						Vector vDefaultKey = new Vector(autoFill.keySet());
						 for (int k=0; k<vDefaultKey.size(); k++){
							 String defaultKey = (String)vDefaultKey.get(k);
							 String defaultFilter = defaultKey+"_FILTER";			
							 if( defaultFilter.equals(moduleFieldM.getFieldID()) ){
								 dataHashMap.put(defaultFilter, autoFill.get(defaultKey)); 
								 dataHashMap.put(defaultKey, autoFill.get(defaultKey)); 
							 }
						 }
					}
				}
			}
			Object value = null;
			// From/to search values are stored under a "FROM_TO___" prefix on the field ID.
			if(prmModuleFieldM.isSearchFromTo()){
				value = (Object)dataHashMap.get("FROM_TO___"+prmModuleFieldM.getFieldID());
			}else {
				value = (Object)dataHashMap.get(prmModuleFieldM.getFieldID());
			}
			// The final true marks this as a filter render; the key map is always empty and view
			// mode is off.
			return displayTag(request,entityID,prmModuleFieldM,obj,value,new HashMap(),"SEARCH",false,objValue,true);
		}catch ( Exception e ) {
			logger.error("ERROR",e);
			return "";
		}
	}
	public static String displayManualTag(HttpServletRequest request,String entityID,String fieldID,MasterFormHandler form) {
		try {
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID+"_session");
			HashMap mapModuleHashMap =  (HashMap) form.getMasterModelHashMap();
			HashMap objHTMLHashMap =  (HashMap) form.getHAllobjects();
			HashMap objValue =  (HashMap) form.getStoreHashMap();

			ModuleFieldM prmModuleFieldM =(ModuleFieldM) mapModuleHashMap.get(fieldID.toUpperCase());
			logger.debug("prmModuleFieldM.getObjType() ===>"+prmModuleFieldM.getObjType());
			logger.debug("objHTMLHashMap ===>"+objHTMLHashMap);
			HashMap hFieldProps = (HashMap) objHTMLHashMap.get(prmModuleFieldM.getObjType());
			Object obj = hFieldProps.get(prmModuleFieldM.getMfID());
			ArrayList aData = new ArrayList(objValue.values());
			HashMap dataHashMap = new HashMap();
			// Takes the first value in the store whose class is exactly HashMap; iteration order
			// of a HashMap is not fixed, so with several such values the chosen one can vary.
			if(aData.size()>0){
				for(int i =0;i<aData.size();i++){
					if(HashMap.class ==  aData.get(i).getClass()){
						dataHashMap = (HashMap)aData.get(i);
						break;
					}
				}
			}
			logger.debug("dataHashMap -> "+dataHashMap);
			logger.debug("getFieldID -> "+prmModuleFieldM.getFieldID());
			Object value = null;
			// Checkbox ("CH") values come from the search data in SEARCH mode, or else from the
			// nested checkbox structure; an empty search map is turned into null.
			if("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())){			
				HashMap checkBoxData = new HashMap();
				if("SEARCH".equalsIgnoreCase(form.getProcessMode())){
					checkBoxData = (HashMap)dataHashMap.get(prmModuleFieldM.getFieldID());
					if( ( null == checkBoxData ) || ( checkBoxData.isEmpty() )  ){
						checkBoxData = null;
					}
				}else {
					ArrayList aProcessCheckBox = form.getCheckBoxValues();
					logger.debug("-- start checkBox model processing --");
					logger.debug("aProcessCheckBox -> "+aProcessCheckBox);
					for(int i =0;i<aProcessCheckBox.size();i++){
						HashMap hProcess = (HashMap)aProcessCheckBox.get(i);
						logger.debug("aProcessCheckBox -> "+aProcessCheckBox);
						ArrayList aTables = new ArrayList(hProcess.values());
						// Each process entry is expected to hold maps nested three levels deep,
						// table then field ID; only the first table is read, and an empty entry
						// throws.
						HashMap hTable = (HashMap)aTables.get(0);
						logger.debug("aTables -> "+aTables);
						ArrayList aFieldIDs = new ArrayList(hTable.values());
						for(int c=0;c<aFieldIDs.size();c++){
							HashMap hFieldID = (HashMap)aFieldIDs.get(c);
							logger.debug("hFieldID -> "+hFieldID);
							ArrayList afieldID = new ArrayList(hFieldID.keySet());
							for(int y=0;y<afieldID.size();y++){
								String checkBoxFieldID = (String)afieldID.get(y);
								logger.debug("---");
								logger.debug("checkBoxFieldID -> "+checkBoxFieldID);
								logger.debug("prmModuleFieldM.getFieldID() -> "+prmModuleFieldM.getFieldID());
								// The match ignores case and does not stop at the first hit, so
								// the last matching field ID across all entries wins.
								if(prmModuleFieldM.getFieldID().equalsIgnoreCase(checkBoxFieldID)){
									checkBoxData = (HashMap)hFieldID.get(checkBoxFieldID);
								}
							}
							logger.debug("---");
						}
					}					
				}
				value = checkBoxData;
			}else {
				value = (Object)dataHashMap.get(prmModuleFieldM.getFieldID());		
			}
			logger.debug("dataHashMap===>"+dataHashMap);
			// Both the form and the entity form must be in UPDATE mode; entityForm comes from the
			// "<entityID>_session" attribute and throws if absent, which yields "".
			if(form.getProcessMode().equalsIgnoreCase("UPDATE") && entityForm.getCurrentMode().equalsIgnoreCase("UPDATE"))  {
				ModuleM prmModuleM = form.getModuleM();
				// View-only if any of entity, module or field sets its view flag, tested in that
				// order.
				boolean veiwFlag = entityForm.getEntityM().isViewModeFlag();
				if (!veiwFlag) {
					veiwFlag = prmModuleM.isViewModeFlag();
				}
				if (!veiwFlag) {
					veiwFlag = prmModuleFieldM.isViewFlag();
				}
				return displayTag(request,entityID,prmModuleFieldM,obj,value,form.getHKeysValueOfTable(),"UPDATE",veiwFlag,objValue,false);
			}else if(form.getProcessMode().equalsIgnoreCase("SEARCH")){
				if(prmModuleFieldM.isSearchFromTo()){
					// Uses the from/to value even for checkbox fields, so the checkbox value
					// computed above is ignored in this case.
					return displayTag(request,entityID,prmModuleFieldM,obj,(Object)dataHashMap.get("FROM_TO___"+prmModuleFieldM.getFieldID()),new HashMap(),"SEARCH",false,objValue,false);
				}else {
					return displayTag(request,entityID,prmModuleFieldM,obj,value,new HashMap(),"SEARCH",false,objValue,false);	
				}
			}else {
				return displayTag(request,entityID,prmModuleFieldM,obj,value,new HashMap(),"",false,objValue,false);
			}
		}catch ( Exception e ) {
			logger.error("displayManualTag",e);
			return "";
		}
	}
	
	
}
