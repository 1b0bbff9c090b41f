/*
 * Renders HTML and JavaScript for configured form fields, and loads the field metadata and row
 * data they need into per-module form handlers kept in the HTTP session under moduleID +
 * "_session". Page code calls displayManualTag or displayFilterTag, which find the field's model
 * and current value and pass them to displayTag; displayTag dispatches on the object type code to
 * the source* builders. Lists and popups query through MasterDAO, using the session's JNDI_NAME
 * and DYNAMIC_SCHEMA. Rows travel as nested maps of process name to table name to field values,
 * which the load, checkbox and dependency helpers write and later read back.
 */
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
import com.syvaza.display.FT003_ProSilverObjUtil;
import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT022_UploadFile;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.CheckBoxPropM;
import com.master.model.CheckBoxValueM;
import com.master.model.DatePropM;
import com.master.model.DependencyFieldM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.HiddenPropM;
import com.master.model.ListPropM;
import com.master.model.MultiSelListPropM;
import com.master.model.PopupPropM;
import com.master.model.RadioPropM;
import com.master.model.SuggestBoxPropM;
import com.master.model.TextAreaM;
import com.master.model.TextBoxPropM;
import com.master.model.UploadPropM;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import java.sql.Date;
import java.util.Locale;
import com.master.button.DisplayButton;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.master.model.MultiSelListValueM;
import com.master.model.EntitySchemaM;
import java.util.regex.Matcher;
import com.master.model.EntityRelationM;
import com.master.model.EntityTabM;
import com.master.model.ModuleActionM;
import com.master.model.TabMouleM;
import com.cytalor.model.MasterUserM;
import com.syvaza.layoutTab.relationship.RelationArchitectEntity;
import com.syvaza.layoutTab.relationship.model.RelationEntityModelM;
import com.talvibex.variable.VariableProvider;
import com.master.model.ColumnStructureM;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.master.constant.ConstantSystem;
import com.master.model.AttachmentListPropM;
import com.master.model.ConstantSystemM;
import com.syvaza.feature.FT032_Map;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.model.CheckBoxMappingM;
import com.master.model.InterfaceProcessM;
import com.master.model.MapBoxMappingM;
import com.master.model.MapBoxPropM;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import manual.eaf.exception.InvalidConfigException;
import com.talvibex.model.MatrixModuleM;
import com.master.model.MultiSelListMappingM;
import com.master.model.CustomStyleM;
import com.syvaza.feature.FT019_LanguageLocale;
import com.syvaza.flashchart.model.PieChartM;
import com.talvibex.model.MatrixGroupM;
import com.talvibex.model.MatrixPropM;
import com.master.model.EntityRedirectM;
import com.master.model.GenerateKeyM;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParsePosition;
import javax.imageio.ImageIO;
import com.syvaza.feature.FT041_NewUploadFile;
import com.talvibex.model.LabelPropM;
import com.talvibex.model.view.MatrixFieldHeaderM;
import com.talvibex.model.view.MatrixOneModuleM;
import com.talvibex.utils.StringUtils;


/**
 * Every member is static and the collections are raw, which is why the unchecked and rawtypes
 * warnings are suppressed for the whole class.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MasterUtil {

	private static final transient Logger logger = Logger.getLogger(MasterUtil.class);
	// Filled lazily by getInstance. Because every other member is static, callers that fetch this
	// instance still reach the same static methods through it.
	private static MasterUtil me;
	// Session attribute names that clearSession leaves in place; every attribute not in this list
	// is removed. JNDI_NAME and DYNAMIC_SCHEMA are listed, so the values that getJndiName and
	// getDynamicSchema read survive a clear. The same holds for the user details, the locale, the
	// auto-fill map and the tab lists.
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
		useSessions.add("DYNAMIC_SCHEMA");
		useSessions.add("OneWebExternal");

		useSessions.add("AutoFillData");
		// The CSRF token's attribute name comes from CSRFManager, so clearing the session keeps
		// the token under exactly the name the manager reads.
		useSessions.add(CSRFManager.CSRF_TOKEN_SESSION_NAME);
	}
	// Creates the shared instance on the first call and returns that same instance on every later
	// call.
	public static MasterUtil getInstance(){
		if(me == null){
			me = new MasterUtil();
		}
		return me;
	}
	// The field is looked up by its upper-cased ID, so callers may pass the ID in any case. An
	// unknown ID gives null, for which displayManDate returns an empty string. Any exception is
	// logged and also yields an empty string.
	public static String displayManDateField(String fieldID,MasterFormHandler form) {
		try {
			HashMap mapModuleHashMap =  form.getMasterModelHashMap();
			ModuleFieldM prmModuleFieldM = (ModuleFieldM) mapModuleHashMap.get(fieldID.toUpperCase());
			return displayManDate(prmModuleFieldM);
		}catch ( Exception e ) {
			logger.error("displayManDateField",e);
			return "";
		}
	}
	// Resolves a button caption in three steps and takes the first non-empty result: the message
	// resource key buttonId.buttonId, then the locale table for type BUTTON, then the configured
	// button value. An exception at any step returns an empty string rather than a partial
	// caption.
	public static String displayButtonValue(ButtonModelM buttonM,HttpServletRequest request){
		String result = null;
		try {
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
	// Returns the configured show name of the field stored under the upper-cased ID. An unknown ID
	// leaves the model null, the getter throws, and the catch returns an empty string.
	public static String displayFieldName(String fieldID,MasterFormHandler form) {
		try {
			HashMap mapModuleHashMap =  form.getMasterModelHashMap();
			logger.debug("fieldID.toUpperCase() ===>"+fieldID.toUpperCase());
			logger.debug("mapModuleHashMap ===>"+mapModuleHashMap);
			ModuleFieldM prmModuleFieldM = (ModuleFieldM) mapModuleHashMap.get(fieldID.toUpperCase());
			return prmModuleFieldM.getShowFieldName();
		}catch ( Exception e ) {
			logger.error("displayManualTag",e);
			return "";
		}
	}
	// Label lookup in three steps: resource key moduleID.fieldID, then the locale table for type
	// FIELD keyed by the field's mfID, then the configured show name. For example, a field with no
	// resource entry and no locale text shows its show name.
	public static String displayFieldName(ModuleFieldM moduleFieldM,HttpServletRequest request){
		String result = null;
		try {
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
	// Resolves the label like the two-argument overload. For validate codes VC00002, VC00003 and
	// VC00006 it then puts the matching system message and a space in front of the label. Codes
	// are compared ignoring case, and a null or other code leaves the label as it is.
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
	// Module captions use resource key MODULE_ + moduleID, then the locale table for type MODULE,
	// then the configured module name, in that order.
	public static String displayModuleName(ModuleM moduleM,HttpServletRequest request){
		String result = null;
		try {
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
	// Tab captions use resource key TAB_ + tabID, then locale type TAB, then the tab name. For
	// TAB, getLocaleDisplay also tries the back entities of the session's tab list.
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
	// Entity captions use resource key ENTITY_ + entityID, then locale type ENTITY, then the
	// configured entity name.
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
	// Two-step lookup only: resource key moduleID.fieldID, then the duplication function's field
	// name. Unlike the field overloads, there is no locale table step here.
	public static String displayFieldName(DuplicationFuncM prmDuplicationFuncM,HttpServletRequest request) {
		try {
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
	// Column captions for list results: resource key moduleID.fieldID, then the show name of the
	// list column. No locale table is consulted.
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
	// Looks up moduleID.value in the message resources and falls back to value itself, so an entry
	// with no resource shows its raw text. sourceListBox calls this with moduleID + ".LIST" to
	// translate option labels.
	public static String displayMessageName(String moduleID,String value,HttpServletRequest request) {
		try {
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
	
	
	// Renders one field of a many-row module's filter bar. It finds the field's property object by
	// object type and mfID, copies the filter values into the form's store map, and fills in
	// values from the session's AutoFillData. It then hands the field to displayTag in SEARCH mode
	// with filterFlag set, so popup inputs get _FILTER names.
	public static String displayFilterTag(HttpServletRequest request,String entityID,String fieldID,MasterFormHandler form) {
		try {
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID+"_session");
			HashMap mapModuleHashMap =  form.getMasterModelHashMap();
			HashMap objHTMLHashMap =  form.getHAllobjects();
			ModuleFieldM prmModuleFieldM =(ModuleFieldM) mapModuleHashMap.get(fieldID.toUpperCase());
			HashMap hFieldProps = (HashMap) objHTMLHashMap.get(prmModuleFieldM.getObjType());
			Object obj = hFieldProps.get(prmModuleFieldM.getMfID());
			// A deep copy of the filter values replaces the form's store map, so editing the
			// rendered values never changes the filter map itself. This overwrites whatever store
			// map the form held before.
			form.setStoreHashMap((HashMap) ObjectCloner.deepCopy(form.getFilterValue()));
			HashMap objValue = form.getStoreHashMap();
			ArrayList aData = new ArrayList(objValue.values());
			HashMap dataHashMap = new HashMap();
			// Only the first table entry is used, and only when its class is exactly HashMap. An
			// empty store or any other class leaves dataHashMap as a fresh empty map, so every
			// field renders without a value.
			if(aData.size()>0 && HashMap.class ==  aData.get(0).getClass()){
				dataHashMap = (HashMap)aData.get(0);
			}
			Vector<ModuleFieldM> vFilters = form.getFilterFields();
			logger.debug("vFilters ===>"+vFilters);
			if(vFilters.size()>0){
				HashMap hPrmFilerHashMap = new HashMap();
				HashMap valHashMap = new HashMap();
				for(ModuleFieldM moduleFieldM : vFilters ) {
					//Auto-filter
					HashMap autoFill = (HashMap)request.getSession().getAttribute("AutoFillData");
					// For each filter field, an AutoFillData entry under key K applies when the
					// field ID is K_FILTER, and both K_FILTER and K receive its value. For
					// example, an auto-fill key BRANCH fills the filter field BRANCH_FILTER and
					// also puts the value under BRANCH.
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
			// Range-search fields keep a [from, to] list under FROM_TO___ + fieldID, the same key
			// that loadDefaultParam writes for FROM_ and TO_ criteria.
			if(prmModuleFieldM.isSearchFromTo()){
				value = dataHashMap.get("FROM_TO___"+prmModuleFieldM.getFieldID());
			}else {
				value = dataHashMap.get(prmModuleFieldM.getFieldID());
			}
			// An empty key map means no input is rendered disabled, and view mode is off, so every
			// filter field stays editable.
			return displayTag(request,entityID,prmModuleFieldM,obj,value,new HashMap(),"SEARCH",false,objValue,true);
		}catch ( Exception e ) {
			logger.error("ERROR",e);
			return "";
		}
	}
	// Renders one field of a one-row module from the form handler's store map. It chooses the mode
	// passed to displayTag from the module form's process mode and the entity form's current mode.
	// Any exception is logged and returns an empty string.
	public static String displayManualTag(HttpServletRequest request,String entityID,String fieldID,MasterFormHandler form) {
		try {
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID+"_session");
			HashMap mapModuleHashMap =  form.getMasterModelHashMap();
			HashMap objHTMLHashMap =  form.getHAllobjects();
			HashMap objValue =  form.getStoreHashMap();

			ModuleFieldM prmModuleFieldM =(ModuleFieldM) mapModuleHashMap.get(fieldID.toUpperCase());
			logger.debug("prmModuleFieldM.getObjType() ===>"+prmModuleFieldM.getObjType());
			logger.debug("objHTMLHashMap ===>"+objHTMLHashMap);
			HashMap hFieldProps = (HashMap) objHTMLHashMap.get(prmModuleFieldM.getObjType());
			Object obj = hFieldProps.get(prmModuleFieldM.getMfID());
			// The value map is the first entry of the store map whose class is exactly HashMap;
			// entries of any other class are skipped.
			ArrayList aData = new ArrayList(objValue.values());
			HashMap dataHashMap = new HashMap();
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
			// Checkbox values are not plain strings. displayTag expects a map of index to checked
			// value, so this value is taken from a different place depending on the mode.
			if("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())){			
				HashMap checkBoxData = new HashMap();
				if("SEARCH".equalsIgnoreCase(form.getProcessMode())){
					checkBoxData = (HashMap)dataHashMap.get(prmModuleFieldM.getFieldID());
					// An empty map is turned into null so that displayTag applies each item's
					// default-checked flag instead of showing nothing checked.
					if( ( null == checkBoxData ) || ( checkBoxData.isEmpty() )  ){
						checkBoxData = null;
					}
				}else {
					// checkBoxValues holds maps shaped like findDataforCheckBox output: process,
					// then table, then field ID, then the index-to-value map. Only the first table
					// of each process is read. When several processes hold the same field, the
					// last match overwrites earlier ones.
					ArrayList aProcessCheckBox = form.getCheckBoxValues();
					logger.debug("-- start checkBox model processing --");
					logger.debug("aProcessCheckBox -> "+aProcessCheckBox);
					for(int i =0;i<aProcessCheckBox.size();i++){
						HashMap hProcess = (HashMap)aProcessCheckBox.get(i);
						logger.debug("aProcessCheckBox -> "+aProcessCheckBox);
						ArrayList aTables = new ArrayList(hProcess.values());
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
				value = dataHashMap.get(prmModuleFieldM.getFieldID());		
			}
			logger.debug("dataHashMap===>"+dataHashMap);
			// UPDATE rendering requires both the module form and the entity form to be in UPDATE
			// mode. Otherwise the field renders in SEARCH or plain mode with no key disabling. A
			// null mode or a missing entity form throws here, and the catch returns an empty
			// string.
			if(form.getProcessMode().equalsIgnoreCase("UPDATE") && entityForm.getCurrentMode().equalsIgnoreCase("UPDATE"))  {
				ModuleM prmModuleM = form.getModuleM();
				// View mode is on when the entity, the module or the field asks for it. The flags
				// are checked in that order and the first true one wins.
				boolean veiwFlag = entityForm.getEntityM().isViewModeFlag();
				if (!veiwFlag) {
					veiwFlag = prmModuleM.isViewModeFlag();
				}
				if (!veiwFlag) {
					veiwFlag = prmModuleFieldM.isViewFlag();
				}
				// Passing the table's key values makes displayTag add a disabled attribute to the
				// inputs of key fields.
				return displayTag(request,entityID,prmModuleFieldM,obj,value,form.getHKeysValueOfTable(),"UPDATE",veiwFlag,objValue,false);
			}else if(form.getProcessMode().equalsIgnoreCase("SEARCH")){
				// Range-search fields read their [from, to] list from FROM_TO___ + fieldID instead
				// of the plain field value.
				if(prmModuleFieldM.isSearchFromTo()){
					return displayTag(request,entityID,prmModuleFieldM,obj,dataHashMap.get("FROM_TO___"+prmModuleFieldM.getFieldID()),new HashMap(),"SEARCH",false,objValue,false);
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


    /*
     * Builds the HTML tag for a single master field, selecting the output by the
     * field's object type.
     */
    public static String displayTag(HttpServletRequest request, String entityID, ModuleFieldM prmModuleFieldM,
            Object prmObj, Object value, HashMap hkeyOfTable, String processName, boolean viewModeFlag, HashMap objValue,
            boolean filterFlag) {

        // Output collects in one buffer. Any exception is logged and the method returns whatever
        // was appended before the failure, so an error can leave a partial tag and not only an
        // empty one.
        StringBuffer strResult = new StringBuffer();

        String moduleID = prmModuleFieldM.getModuleID();

        try {
            logger.debug("prmModuleFieldM.getModuleID()==>" + prmModuleFieldM.getModuleID());
            logger.debug("viewModeFlag==>" + viewModeFlag);

            String schemaName = MasterUtil.getDynamicSchema(request);
            // The DAO is bound to the entity and the session schema. Only the popup branches query
            // through it directly.
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

            // A field that appears in hkeyOfTable is a key of the stored row, and its input gets a
            // disabled attribute appended to the configured source tag.
            Object obj = hkeyOfTable.get(prmModuleFieldM.getFieldID());
            String strDisable = "";
            logger.debug("displayTag obj====>" + obj);
            if (obj != null) {
                strDisable = " disabled=\"disabled\"";
                logger.debug("displayTag disabled====>" + obj);
            }
            logger.debug("prmModuleFieldM.isSearchFromTo() ==>" + prmModuleFieldM.isSearchFromTo());
            logger.debug("processName ==>" + processName);

            // Check feature field from To

            if (prmModuleFieldM != null && prmObj == null) {
                throw new Exception(prmModuleFieldM.getMfID() + " : " + "Field property not found.");
            }

            // Range search renders two inputs named FROM_ + fieldID and TO_ + fieldID. The value
            // must be a list holding the from value at index 0 and the to value at index 1; null
            // or an empty list leaves both boxes blank.
            if (prmModuleFieldM.isSearchFromTo() && processName.equalsIgnoreCase("SEARCH")) {

                if ("DB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                    DatePropM prmDatePropM = (DatePropM) prmObj;

                    Date fromDate = null;
                    Date toDate = null;

                    if (value != null && ((ArrayList) value).size() > 0) {
                        fromDate = (Date) ((ArrayList) value).get(0);
                        toDate = (Date) ((ArrayList) value).get(1);
                    }

                    // Display From Date as string

                    strResult.append(" <input type =\"textbox\" name =\"FROM_" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" size = \"" + prmDatePropM.getSize() + "\"");
                    strResult.append(" maxlength = \"" + prmDatePropM.getMaxLength() + "\"");
                    // Dates print as dd/MM/yyyy; checkConvertBCDate adds 543 to the year when the
                    // property's Buddhist flag or the Thai session locale applies.
                    strResult.append(" value = \"" + MasterUtil
                            .checkConvertBCDate(DisplayFormatUtil.DateToString(fromDate, "dd/MM/yyyy"), prmDatePropM)
                            + "\"");
                    strResult.append(" " + DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag()) + strDisable + " ");
                    strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
                    // On blur each box first validates its own date with checkDate1, then
                    // checkdateFromtTo compares the from and to boxes.
                    strResult.append(" onblur=\"javascript:checkDate1('masterForm','FROM_" + prmModuleFieldM.getFieldID()
                            + "',false); checkdateFromtTo(FROM_" + prmModuleFieldM.getFieldID() + ",TO_"
                            + prmModuleFieldM.getFieldID() + ");  \" >");
                    if (prmDatePropM.isUseCalendar()) {
                        // The calendar popup uses the Buddhist era when the property's flag is
                        // set, or when the multi-language feature is on and the session locale is
                        // th_TH. checkConvertBCDate applies the same rule to the displayed value,
                        // so the picker and the text agree.
                        boolean isThaiCalendar = prmDatePropM.isBuddhistFlag();
                        String localeStr = FT040_MultiLang.getInstance().getSessionLocaleString();
                        if (FT040_MultiLang.getInstance().isFeatureUse() && "th_TH".equals(localeStr)) {
                            isThaiCalendar = true;
                        }
                        strResult.append("<img id=\"FROM_" + prmModuleFieldM.getFieldID()
                                + "_IMG\" style=\"cursor:hand\" src=\"images/calendar_new.png\" onclick=\"popUpCalendarModify(this,FROM_"
                                + prmModuleFieldM.getFieldID() + ",'dd/mm/yyyy','','','','right'," + isThaiCalendar
                                + ")\" alt=\"\">");
                    }
                    strResult.append(" &nbsp;" + "" + FT040_MultiLang.getInstance()
                            .displaysystemMessage("WORDING.DATE_TO", request) + "&nbsp;");

                    // Display To Date as string

                    strResult.append(" <input type =\"textbox\" name =\"TO_" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" size = \"" + prmDatePropM.getSize() + "\"");
                    strResult.append(" maxlength = \"" + prmDatePropM.getMaxLength() + "\"");
                    strResult.append(" value = \"" + MasterUtil
                            .checkConvertBCDate(DisplayFormatUtil.DateToString(toDate, "dd/MM/yyyy"), prmDatePropM)
                            + "\"");
                    strResult.append(" " + DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag()) + strDisable + " ");
                    strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
                    strResult.append(" onblur=\"javascript:checkDate1('masterForm','TO_" + prmModuleFieldM.getFieldID()
                            + "',false); checkdateFromtTo(FROM_" + prmModuleFieldM.getFieldID() + ",TO_"
                            + prmModuleFieldM.getFieldID() + "); \" >");
                    if (prmDatePropM.isUseCalendar()) {
                        boolean isThaiCalendar = prmDatePropM.isBuddhistFlag();
                        String localeStr = FT040_MultiLang.getInstance().getSessionLocaleString();
                        if (FT040_MultiLang.getInstance().isFeatureUse() && "th_TH".equals(localeStr)) {
                            isThaiCalendar = true;
                        }
                        strResult.append("<img id=\"TO_" + prmModuleFieldM.getFieldID()
                                + "_IMG\" style=\"cursor:hand\" src=\"images/calendar_new.png\" onclick=\"popUpCalendarModify(this,TO_"
                                + prmModuleFieldM.getFieldID() + ",'dd/mm/yyyy','','','','right'," + isThaiCalendar
                                + ")\" alt=\"\">");
                    }
                } else {
                    // Non-date range fields render two plain text boxes. Here the value list holds
                    // strings.
                    String fromData = "";
                    String toData = "";
                    if (value != null && ((ArrayList) value).size() > 0) {
                        fromData = (String) ((ArrayList) value).get(0);
                        toData = (String) ((ArrayList) value).get(1);
                    }
                    TextBoxPropM textProp = (TextBoxPropM) prmObj;
                    strResult.append(" <input type =\"textbox\" name =\"FROM_" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" size = \"" + textProp.getSize() + "\"");
                    strResult.append(" maxlength = \"" + textProp.getMaxLength() + "\"");
                    strResult.append(" value = \"" + DisplayFormatUtil.displayHTML(fromData) + "\"");
                    // A default CSS class is added only when the configured source tag has no
                    // class attribute, so a configured class is never doubled.
                    if (textProp.getSourceTag().contains("class") == false) {
                        strResult.append(" class=\"textinbox-boxbold\" ");
                    }
                    strResult.append(" >");
                    strResult.append(" &nbsp;" + "" + FT040_MultiLang.getInstance()
                            .displaysystemMessage("WORDING.DATE_TO", request) + "&nbsp;");
                    strResult.append(" <input type =\"textbox\" name =\"TO_" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" size = \"" + textProp.getSize() + "\"");
                    strResult.append(" maxlength = \"" + textProp.getMaxLength() + "\"");
                    strResult.append(" value = \"" + DisplayFormatUtil.displayHTML(toData) + "\"");
                    if (textProp.getSourceTag().contains("class") == false) {
                        strResult.append(" class=\"textinbox-boxbold\" ");
                    }
                    strResult.append(" >");
                }
            } else if ("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                TextBoxPropM txtBoxM = (TextBoxPropM) prmObj;
                // Text boxes delegate to sourceTextBox; the disabled attribute for key fields
                // travels as part of the source tag.
                strResult.append(MasterUtil.sourceTextBox(prmModuleFieldM.getFieldID(), (String) value,
                        txtBoxM.getMaxLength(), txtBoxM.getSize(), txtBoxM.getSourceTag() + strDisable,
                        prmModuleFieldM.getObjProperty(), viewModeFlag, txtBoxM.isPasswordFlag(),
                        txtBoxM.getDefaultValue()));
            } else if ("RD".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                // Radio items are laid out in a table with colsCount columns. A column count of 0,
                // or one larger than the item count, puts all items in a single row.
                Vector vradioMs = (Vector) prmObj;

                RadioPropM radioMForColumn = (RadioPropM) vradioMs.get(0);
                int colsCount = radioMForColumn.getColumnCount();
                if (colsCount == 0 || colsCount > vradioMs.size()) {
                    colsCount = vradioMs.size();
                }
                // The last item gets a colspan equal to the largest multiple of colsCount not
                // above the item count. For example, 5 items in 2 columns give rows (0,1) and
                // (2,3), then item 4 alone with colspan 4.
                int colsSpanValue = vradioMs.size() - vradioMs.size() % colsCount;
                logger.debug("vradioMs.size()%colsCount -> " + vradioMs.size() % colsCount);
                logger.debug("colsSpanValue -> " + colsSpanValue);

                strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
                        + "_DIV\">");
                strResult.append("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"radioGroupTable\">");
                strResult.append("<tbody>");

                for (int i = 0; i < vradioMs.size(); ++i) {
                    RadioPropM radioM = (RadioPropM) vradioMs.get(i);

                    boolean isChecked = false;
                    // An item is checked when its value equals the stored value ignoring case.
                    // When the stored value is null or empty, the item's default-checked flag
                    // decides instead.
                    if (radioM.getValue().equalsIgnoreCase((String) value)) {
                        isChecked = true;
                    } else if ((("").equalsIgnoreCase((String) value) || value == null) && radioM.isDefaultChecked()) {
                        isChecked = true;
                    }

                    if (i % colsCount == 0) {
                        strResult.append("<tr>");
                    }

                    if (i >= colsCount && i == vradioMs.size() - 1) {
                        strResult.append("<td class=\"radioGroupTD\" colspan=\"" + colsSpanValue + "\">");
                    } else {
                        strResult.append("<td class=\"radioGroupTD\">");
                    }
                    strResult.append("<label>");
                    // In view mode only the checked item's radio is emitted; the other cells keep
                    // empty labels, so just the selected option is visible.
                    if (viewModeFlag) {
                        if (isChecked) {
                            strResult.append(
                                    MasterUtil.sourceRadioBox(prmModuleFieldM.getFieldID(), radioM, isChecked,
                                            radioM.getSourceTag() + strDisable, prmModuleFieldM, viewModeFlag, request));
                        }
                    } else {
                        strResult.append(MasterUtil.sourceRadioBox(prmModuleFieldM.getFieldID(), radioM, isChecked,
                                radioM.getSourceTag() + strDisable, prmModuleFieldM, viewModeFlag, request));
                    }
                    strResult.append("</label>");
                    strResult.append("</td>");

                    if (i % colsCount == colsCount - 1) {
                        strResult.append("</tr>");
                    }
                }

                strResult.append("</tbody>");
                strResult.append("</table>");
                strResult.append("</div>");
            } else if ("LB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                // Each option becomes a "value,showName" string that sourceListBox splits with a
                // comma tokenizer, so neither part may contain a comma. When several options carry
                // the default flag, the last one wins.
                Vector vMenuPropM = (Vector) prmObj;

                String defaultValue = "";
                String[] optionValue = new String[vMenuPropM.size()];
                for (int i = 0; i < vMenuPropM.size(); i++) {
                    ListPropM menuPropM = (ListPropM) vMenuPropM.get(i);
                    optionValue[i] = menuPropM.getValue() + "," + menuPropM.getShowName();
                    if (menuPropM.isDefaultValue()) {
                        defaultValue = menuPropM.getValue();
                    }
                }

                // The source tag of the first option stands for the whole list box, so the
                // property list must hold at least one item.
                strResult.append(MasterUtil.sourceListBox(prmModuleFieldM.getFieldID(), optionValue, (String) value,
                        defaultValue, ((ListPropM) vMenuPropM.get(0)).getSourceTag() + strDisable, viewModeFlag,
                        prmModuleFieldM, request));

            } else if ("DLB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                DynaListPropM prmDynaListPropM = (DynaListPropM) prmObj;
                // View mode shows the chosen item's text plus a hidden input that carries the
                // value, so the value is still posted with the form.
                if (viewModeFlag) {
                    Vector vDynaListValeM = new Vector();
                    // Without dependencies the whole list is loaded. With dependencies it is
                    // loaded only when the condition contains an & placeholder; otherwise the list
                    // stays empty, nothing matches, and an empty hidden input is emitted.
                    if (prmModuleFieldM.getVDependencyFields().size() == 0) {
                        vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, entityID, request);
                    } else if (prmDynaListPropM.getConditionValue() != null
                            && prmDynaListPropM.getConditionValue().indexOf("&") != -1) {
                        vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM,
                                prmModuleFieldM.getVDependencyFields(), objValue, entityID, request);
                    }
                    for (int i = 0; i < vDynaListValeM.size(); i++) {
                        DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
                        int checkEqual = -1;
                        try {
                            // Values are compared both as text ignoring case and as numbers, so a
                            // stored 1 matches a list value 1.0. For non-numeric text the parse
                            // throws, the error is ignored, and checkEqual stays at -1.
                            checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()),
                                    Double.parseDouble((String) value));
                        } catch (Exception e) {

                        }
                        // equalsIgnoreCase for Normal
                        // Double.parseDouble(equals) for numberString
                        if (prmDynaListValueM.getValue().equalsIgnoreCase((String) value) || (checkEqual == 0)) {
                            strResult.append(DisplayFormatUtil.forHTML(prmDynaListValueM.getShowValue()));
                            strResult.append(
                                    " <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
                            strResult.append(
                                    " value = \"" + DisplayFormatUtil.forHTML((String) value) + "\"");
                            strResult.append(" >");
                            return strResult.toString();
                        }
                    }

                    strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" value = \"\"");
                    strResult.append(" >");
                    return strResult.toString();
                }

                // A dependent list is wrapped in a span whose id is moduleID + dependencyspan +
                // fieldID + _FILTER, which gives client script a fixed element whose content it
                // can replace.
                if (prmModuleFieldM.getVDependencyFields().size() > 0) {
                    strResult.append(" <span id ='" + moduleID + "dependencyspan" + prmModuleFieldM.getFieldID()
                            + "_FILTER" + "'>");
                }

                Vector vDynaListValeM = new Vector();
                // Add dynamic list value
                if (prmModuleFieldM.getVDependencyFields().size() == 0) {
                    vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, entityID, request);
                } else if (prmDynaListPropM.getConditionValue() != null
                        && prmDynaListPropM.getConditionValue().indexOf("&") != -1) {
                    vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM,
                            prmModuleFieldM.getVDependencyFields(), objValue, entityID, request);
                }

                ExtendFeature.getInstance();
                // The NEW_DYNAMIC feature switch chooses between the two dynamic list renderers of
                // FT003_ProSilverObjUtil.
                boolean newDynamic = ExtendFeature.useFeature("NEW_DYNAMIC");
                if (newDynamic) {

                    strResult.append(FT003_ProSilverObjUtil.dynamicListboxResponsive(prmModuleFieldM, prmDynaListPropM,
                            strDisable, request, entityID, vDynaListValeM, value, processName));
                } else {
                    strResult.append(FT003_ProSilverObjUtil.dynamicListboxNormalResponsive(prmModuleFieldM,
                            prmDynaListPropM, strDisable, request, entityID, vDynaListValeM, value, processName, true,
                            false, ""));
                }

                if (prmModuleFieldM.getVDependencyFields().size() > 0) {
                    strResult.append(" </span>");
                }

            } else if ("TA".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                TextAreaM textAreaM = (TextAreaM) prmObj;

                strResult.append(MasterUtil.sourceTextArea(prmModuleFieldM.getFieldID(), (String) value,
                        textAreaM.getColumnSize(), textAreaM.getRowSize(), textAreaM.getSourceTag() + strDisable,
                        textAreaM.isRichText(), viewModeFlag, textAreaM.getDefaultValue(), textAreaM.getMaxLenth(),
                        moduleID, textAreaM.getMfID(), false, ""));
            } else if ("POP".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                // The popup property is deep-copied because its SQL command is rewritten below for
                // this one render. Editing the shared object would carry this field's substituted
                // values into the next render.
                PopupPropM prmPopupM = (PopupPropM) ObjectCloner.deepCopy((PopupPropM) prmObj);
                if (viewModeFlag) {
                    // If field is null or "" we will not go to dao query
                    if (value != null && !"".equals(value)) {

                        // Each &fieldID placeholder in the popup SQL is replaced by that field's
                        // value from the first table map, with single quotes doubled. A missing
                        // value becomes an empty string.
                        Vector vDependency = prmModuleFieldM.getVDependencyFields();
                        String conditionStr = prmPopupM.getSqlCommand();
                        for (int j = 0; j < vDependency.size(); ++j) {
                            DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
                            ArrayList aValues = new ArrayList(objValue.values());

                            if (aValues != null && aValues.size() > 0) {

                                HashMap hObjValue = (HashMap) aValues.get(0);
                                logger.debug("hObjValue=====>" + hObjValue);

                                String strValue = (String) hObjValue.get(dependencyM.getFieldID());
                                if (strValue == null) {
                                    strValue = "";
                                }
                                conditionStr = conditionStr.replaceAll("&" + dependencyM.getFieldID(), toSqlLiteralValue(strValue));
                            }
                        }

                        // Only the first <@ ... @> section is replaced, by 1=1. For example,
                        // "where <@ A = &A @> and B = 1" becomes "where 1=1 and B = 1".
                        if (conditionStr.indexOf("<@") != -1) {
                            conditionStr = conditionStr.substring(0, conditionStr.indexOf("<@")) + "1=1"
                                    + conditionStr.substring(conditionStr.indexOf("@>") + 2, conditionStr.length());
                        }
                        // Resolve dynamic SQL variables
                        prmPopupM.setSqlCommand(conditionStr);
                        // resolveSQLVariable returns the SQL with its variables resolved. The
                        // result is written back into the copy so the DAO query runs the final
                        // text.
                        conditionStr = prmPopupM.resolveSQLVariable();

                        logger.debug("conditionStr==>" + conditionStr);

                        // reset new conditionStr
                        prmPopupM.setSqlCommand(conditionStr);

                        // The lookup searches on the map column, or on the display column for
                        // popups that isNewPopupField recognizes.
                        String searchField = prmPopupM.getMapColumn();
                        if (FT003_ProSilverObjUtil.isNewPopupField(prmPopupM)) {

                            searchField = prmPopupM.getMapColumnDisplay();
                        }

                        getInstance();
                        String jndiName = MasterUtil.getJndiName(request);
                        Vector vResult = dao.loadQueryPopup(prmPopupM, (String) value, jndiName, searchField);

                        HashMap resultHashMap = new HashMap();
                        String resultDesc = "";

                        // Only the first result row supplies the description; when no row comes
                        // back, an empty description is printed.
                        if (vResult.size() > 0) {
                            resultHashMap = (HashMap) vResult.get(0);
                            resultDesc = (String) resultHashMap.get(prmPopupM.getMapDescription());
                        }

                        // Display Description message
                        strResult.append(DisplayFormatUtil.forHTML(resultDesc));

                    }
                    strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" value = \"" + DisplayFormatUtil.forHTML((String) value) + "\"");
                    strResult.append(" >");
                    return strResult.toString();

                }

                // The dependency list passed to the client handlers is the field IDs joined with @
                // and wrapped in quotes, for example 'A@B@', or 'BLANK' when there are none. In
                // filter mode each ID gets _FILTER appended.
                String depenFields = "";

                Vector vDependency = prmModuleFieldM.getVDependencyFields();
                if (vDependency.size() > 0) {
                    for (int j = 0; j < vDependency.size(); ++j) {
                        DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
                        if (filterFlag) {
                            depenFields = depenFields + dependencyM.getFieldID() + "_FILTER" + "@";
                        } else {
                            depenFields = depenFields + dependencyM.getFieldID() + "@";
                        }

                    }
                } else {
                    depenFields = "BLANK";
                }
                depenFields = "'" + depenFields + "'";
                strResult.append(" <div class=\"input-group\"> ");

                // Filter inputs take the _FILTER suffix, so their names differ from the same
                // field's inputs in the row form.
                String fieldID = prmModuleFieldM.getFieldID();
                if (filterFlag) {
                    fieldID = fieldID + "_FILTER";
                }

                // New-style popups post the value through a hidden input and show the display
                // column in a separate text box with id fieldID__TMP. That box starts empty and is
                // filled by the script further down once the value has been looked up.
                if (FT003_ProSilverObjUtil.isNewPopupField(prmPopupM)) {
                    strResult.append(" <input type =\"hidden\" name =\"" + fieldID + "\" value = \""
                            + DisplayFormatUtil.forHTML((String) value) + "\" ");
                    strResult.append(" >");
                    strResult.append(" <input type =\"text\" id =\"" + fieldID + "__TMP\"");
                } else {
                    strResult.append(" <input type =\"text\" name =\"" + fieldID + "\"");
                }

                strResult.append(" size = \"" + prmPopupM.getTxtSize() + "\"");
                strResult.append(" maxlength = \"" + prmPopupM.getTxtMaxLength() + "\"");
                strResult.append(" class=\"form-control textinbox-boxbold4 alldot2_adjustwidth\" ");
                if (FT003_ProSilverObjUtil.isNewPopupField(prmPopupM)) {
                    strResult.append(" value = \"\"");
                } else {
                    strResult.append(" value = \"" + DisplayFormatUtil.forHTML((String) value) + "\"");
                }
                // onChange looks the typed value up through popupOnBlurDivTheme, then calls the
                // clearDepen function generated below for this field.
                strResult.append(" onChange=\"popupOnBlurDivTheme('" + request.getContextPath() + "', '" + moduleID
                        + "', '" + fieldID + "', '" + fieldID + "','" + prmModuleFieldM.getMfID() + "',''," + depenFields
                        + ", '" + prmPopupM.getSearchCriteriaEntityID() + "' , '" + "ONE" + "' , this);" + moduleID
                        + "clearDepen" + fieldID + "()\" ");
                strResult.append(" " + DisplayFormatUtil.displayHTML(prmPopupM.getSourceTag()) + strDisable + " ");
                strResult.append(" >");
                strResult.append("<span class=\"input-group-addon\" style=\"cursor:pointer\"  onclick=\"popupClickDivTheme('"
                        + request.getContextPath() + "', '" + moduleID + "', '" + fieldID + "', '" + fieldID + "','"
                        + prmModuleFieldM.getMfID() + "',''," + depenFields + ", '"
                        + prmPopupM.getSearchCriteriaEntityID() + "','" + "ONE" + "')\">");
                strResult.append("<span class=\"glyphicon glyphicon-search\"></span>");
                strResult.append("</span>");
                strResult.append(" <input type =\"textbox\" name =\"" + fieldID + "_DESC" + "\"");
                if (prmPopupM.getDescriptionSize() > 0) {
                    strResult.append(" size = \"" + prmPopupM.getDescriptionSize() + "\"");
                } else {
                    strResult.append(" size = \"" + 10 + "\"");
                }
                strResult.append(" class=\"form-control textinbox-boxbold5 alldot3_adjustwidth\" ");
                strResult.append(" readonly ");
                strResult.append(" value = \"\"");

                strResult.append(" >");
                strResult.append(" </div> ");

                // Dialog option
                String dialogId = moduleID + "_" + fieldID + "_dialog";

                strResult.append("<div id=\"" + dialogId + "\">");
                strResult.append("</div>");

                strResult.append("<script type=\"text/javascript\">");
                strResult.append("$(document).ready( function() {");
                strResult.append("$('#" + dialogId + "').dialog({");
                strResult.append("\tautoOpen: false,");
                strResult.append("\twidth: 500,");
                strResult.append("\tmodal: true,");
                strResult.append(" resizable: false,");

                strResult.append(" create: function (event, ui) { ");
                strResult.append(" \t$(event.target).parent().css('position', 'relative'); ");
                strResult.append(" }, ");

                strResult.append(" title: '"
                        + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(displayFieldName(prmModuleFieldM, request))
                        + "'");
                strResult.append("\t});");
                strResult.append("\t});");

                // clearDepen calls the field's dependency action if generateJavaScript emitted
                // one; when none exists, the try block swallows the error.
                strResult.append("function " + moduleID + "clearDepen" + fieldID + "(){");
                strResult.append("\ttry{");
                strResult.append("\t" + moduleID + "dependencyaction" + fieldID + "();");
                strResult.append("\t}catch(e){}");
                strResult.append("}");
                strResult.append("</script>");

                logger.debug("Show popup==>" + strResult.toString());
                // The Go button appears only in UPDATE mode for a popup mapped to an entity with
                // the show-go flag. A map column written as T.COL is reduced to COL and then
                // upper-cased.
                if ("UPDATE".equalsIgnoreCase(processName) && prmPopupM.getMapEntity() != null
                        && !"".equals(prmPopupM.getMapEntity()) && prmPopupM.isShowGoButton()) {
                    String mapColumn = prmPopupM.getMapColumn();
                    if (prmPopupM.getMapColumn().indexOf(".") != -1) {
                        mapColumn = prmPopupM.getMapColumn().substring(
                                (prmPopupM.getMapColumn().indexOf(".") + 1), prmPopupM.getMapColumn().length());
                    }
                    mapColumn = mapColumn.toUpperCase();

                    strResult.append("<input type=\"button\" name=\"go\" value=\"G\" "
                            + "onclick=\"saveEntityForGoEntity('" + prmPopupM.getMapEntity() + "','"
                            + prmModuleFieldM.getFieldID() + "','" + mapColumn + "')\" > \n ");
                }
                // With a stored value, the popup SQL is prepared as in view mode. The found
                // description, and for new-style popups the display text, is then written into the
                // boxes by a script.
                if (value != null && !"".equals(value)) {
                    String conditionStr = prmPopupM.getSqlCommand();
                    for (int j = 0; j < vDependency.size(); ++j) {
                        DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
                        ArrayList aValues = new ArrayList(objValue.values());

                        if (aValues != null && aValues.size() > 0) {

                            HashMap hObjValue = (HashMap) aValues.get(0);
                            logger.debug("hObjValue=====>" + hObjValue);

                            String strValue = (String) hObjValue.get(dependencyM.getFieldID());
                            if (strValue == null) {
                                strValue = "";
                            }
                            conditionStr = conditionStr.replaceAll("&" + dependencyM.getFieldID(), toSqlLiteralValue(strValue));
                        }

                    }

                    if (conditionStr.indexOf("<@") != -1) {
                        conditionStr = conditionStr.substring(0, conditionStr.indexOf("<@")) + "1=1"
                                + conditionStr.substring(conditionStr.indexOf("@>") + 2, conditionStr.length());
                    }

                    logger.debug("conditionStr==>" + conditionStr);
                    // reset new conditionStr
                    prmPopupM.setSqlCommand(conditionStr);
                    getInstance();
                    String jndiName = MasterUtil.getJndiName(request);
                    String searchField = prmPopupM.getMapColumn();
                    if (FT003_ProSilverObjUtil.isNewPopupField(prmPopupM)) {

                        searchField = prmPopupM.getMapColumnDisplay();
                    }
                    Vector vResult = dao.loadQueryPopup(prmPopupM, (String) value, jndiName, searchField);
                    HashMap resultHashMap = new HashMap();

                    String resultDesc = "";
                    String resultTmp = "";
                    if (vResult.size() > 0) {
                        resultHashMap = (HashMap) vResult.get(0);
                        resultDesc = (String) resultHashMap.get(prmPopupM.getMapDescription());
                    }

                    if (vResult.size() > 0 && FT003_ProSilverObjUtil.isNewPopupField(prmPopupM)) {
                        resultHashMap = (HashMap) vResult.get(0);
                        resultTmp = (String) resultHashMap.get(prmPopupM.getMapColumnDisplay().toUpperCase());
                    }
                    // No script is emitted when the description is empty or null, so the
                    // description box stays blank.
                    if (resultDesc != null && !("").equalsIgnoreCase(resultDesc)) {
                        strResult.append("<script language=\"javascript\" >\n");

                        strResult.append(" $('input[name=\"" + fieldID + "_DESC" + "\"]').val('"
                                + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc) + "');");
                        if (FT003_ProSilverObjUtil.isNewPopupField(prmPopupM)) {
                            strResult.append(" $('input[id=\"" + fieldID + "__TMP" + "\"]').val('"
                                    + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultTmp) + "');");

                        }

                        strResult.append("</script>\n");
                    }
                }
            } else if ("DB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                DatePropM prmDatePropM = (DatePropM) prmObj;
                // View mode prints the date in the field's result date format, using the Thai
                // locale when the Buddhist flag is Y. Without a result format it prints dd/MM/yyyy
                // through checkConvertBCDate. The hidden input always carries the dd/MM/yyyy form.
                if (viewModeFlag) {
                    strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
                    if (!MasterUtil.empty(prmModuleFieldM.getRsDateFormat())) {
                        Locale locale = Locale.US;
                        if ("Y".equals(prmModuleFieldM.getRsBuddhistFlag())) {
                            locale = new Locale("th", "TH");
                        }

                        Date tempDate = ((Date) value);

                        strResult.append(tempDate != null ? DisplayFormatUtil.DateToString(tempDate,
                                prmModuleFieldM.getRsDateFormat(), locale) : "");
                    } else {
                        strResult.append(MasterUtil.checkConvertBCDate(
                                DisplayFormatUtil.DateToString(((Date) value), "dd/MM/yyyy"), prmDatePropM));
                    }

                    strResult.append("</span>");

                    strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" value = \""
                            + MasterUtil.checkConvertBCDate(
                                    DisplayFormatUtil.DateToString(((Date) value), "dd/MM/yyyy"), prmDatePropM)
                            + "\"");
                    strResult.append(" >");
                    return strResult.toString();
                }
                // Editable dates come from normalDateResponsive in MANY mode, without a matrix
                // dimension.
                strResult.append(FT003_ProSilverObjUtil.normalDateResponsive(prmDatePropM, prmModuleFieldM, value,
                        strDisable, "MANY", false, ""));
            } else if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                HiddenPropM hiddenM = (HiddenPropM) prmObj;
                strResult.append(
                        MasterUtil.sourceHidden(prmModuleFieldM.getFieldID(), (String) value,
                                hiddenM.getSourceTag() + strDisable, hiddenM.getDefaultValue(), false, ""));

            } else if ("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                // The stored value is a map of index to checked value. Each configured item is
                // checked when its value appears among the map's values, ignoring case.
                CheckBoxPropM prmCheckBoxPropM = (CheckBoxPropM) prmObj;

                ArrayList checkBoxValueMs = prmCheckBoxPropM.getCheckBoxValues();

                logger.debug("checkbox value" + value);

                int colsCount = prmCheckBoxPropM.getColumnCount();
                logger.debug("### checkbox colsCount -> " + colsCount);
                logger.debug("### checkbox acheckBoxMs -> " + checkBoxValueMs + " : " + checkBoxValueMs.size());
                if (colsCount == 0 || colsCount > checkBoxValueMs.size()) {
                    colsCount = checkBoxValueMs.size();
                }
                int colsSpanValue = checkBoxValueMs.size() - checkBoxValueMs.size() % colsCount;
                logger.debug("acheckBoxMs.size()%colsCount -> " + checkBoxValueMs.size() % colsCount);
                logger.debug("colsSpanValue -> " + colsSpanValue);

                strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
                        + "_DIV\">");
                strResult.append(
                        "<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"checkboxGroupTable\">");
                strResult.append("<tbody>");

                for (int i = 0; i < checkBoxValueMs.size(); ++i) {
                    CheckBoxValueM checkBoxM = (CheckBoxValueM) checkBoxValueMs.get(i);

                    boolean isChecked = false;
                    ArrayList aValues = new ArrayList();
                    if (null != value) {
                        aValues = new ArrayList(((HashMap) value).values());
                        for (int d = 0; d < aValues.size(); d++) {

                            if (checkBoxM.getValue().equalsIgnoreCase((String) aValues.get(d))) {
                                isChecked = true;
                            }
                        }
                    }
                    // Default-checked items apply only when there is no stored map or the map is
                    // empty, so a saved selection always replaces the defaults.
                    if ((value == null || aValues.size() == 0) && checkBoxM.isDefaultChecked()) {
                        isChecked = true;
                    }
                    if (i % colsCount == 0) {
                        strResult.append("<tr>");
                    }

                    if (i >= colsCount && i == checkBoxValueMs.size() - 1) {
                        strResult.append("<td class=\"checkboxGroupTD\" colspan=\"" + colsSpanValue + "\">");
                    } else {
                        strResult.append("<td class=\"checkboxGroupTD\">");
                    }
                    strResult.append(MasterUtil.sourceCheckBox(prmModuleFieldM.getFieldID(), checkBoxM, isChecked,
                            checkBoxM.getSourceTag() + strDisable, viewModeFlag, checkBoxM.getBindColumn(),
                            prmModuleFieldM, request));
                    strResult.append("</td>");

                    if (i % colsCount == colsCount - 1) {
                        strResult.append("</tr>");
                    }

                }

                strResult.append("</tbody>");
                strResult.append("</table>");
                strResult.append("</div>");
            } else if ("MSL".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                MultiSelListPropM prmMultiSelListPropM = (MultiSelListPropM) prmObj;
                if (prmMultiSelListPropM != null) {
                    // View mode passes Disabled in place of the key-field attribute, which
                    // disables both selects and all move buttons.
                    String viewOrdisable = strDisable;
                    if (viewModeFlag) {
                        viewOrdisable = "Disabled";
                    }

                    if (prmModuleFieldM.getVDependencyFields().size() > 0) {
                        strResult.append(" <span id ='" + moduleID + "multiselectlist" + prmModuleFieldM.getFieldID()
                                + "'>");
                    }
                    // Insert defaults come from the session attribute hmDefaultInsert_session;
                    // getMultiSelectListValue uses them for dependency placeholders outside UPDATE
                    // and SEARCH.
                    HashMap hmDefaultInsert = (HashMap) request.getSession().getAttribute("hmDefaultInsert_session");

                    // sourceMultiSelectListBox appends directly to strResult, so its return value
                    // is not needed here.
                    sourceMultiSelectListBox(strResult, prmModuleFieldM, prmMultiSelListPropM, viewOrdisable, entityID,
                            objValue, request, hmDefaultInsert, processName);

                    if (prmModuleFieldM.getVDependencyFields().size() > 0) {
                        strResult.append(" </span>");
                    }
                } else {
                    strResult.append("!!! Multiple Select List property has not configured yet.");
                }
            } else if ("SB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                SuggestBoxPropM suggestBoxM = (SuggestBoxPropM) prmObj;

                strResult.append(MasterUtil.sourceTextBox(prmModuleFieldM.getFieldID(), (String) value,
                        suggestBoxM.getMaxLength(), suggestBoxM.getSize(), suggestBoxM.getSourceTag() + strDisable,
                        prmModuleFieldM.getObjProperty(), viewModeFlag, suggestBoxM.isPasswordFlag(),
                        suggestBoxM.getDefaultValue()));
                Vector vDynaListValeM = new Vector();
                // Suggest values become the jQuery UI autocomplete source of the input inside
                // moduleID_fieldID_InputField. Each value is escaped for a double-quoted
                // JavaScript string by toJsStringContent.
                vDynaListValeM = MasterUtil.getSuggestboxValue(suggestBoxM, prmModuleFieldM.getVDependencyFields(),
                        objValue, entityID, request);

                if (null != vDynaListValeM && vDynaListValeM.size() > 0) {
                    strResult.append("<script type=\"text/javascript\">");
                    strResult.append("$(\"#" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID()
                            + "_InputField input\").autocomplete({source: ");
                    strResult.append("[");
                    for (int i = 0; i < vDynaListValeM.size(); i++) {
                        DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
                        strResult.append("\"" + toJsStringContent(prmDynaListValueM.getValue()) + "\",");
                    }
                    strResult.substring(strResult.length() - 1, strResult.length());
                    strResult.append("]");
                    strResult.append("});");
                    strResult.append("</script>");
                }

            } else if ("UL".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                // The upload tag receives the module's form handler from the session together with
                // the stored file name as both value arguments.
                MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
                UploadPropM uploadPropM = (UploadPropM) prmObj;
                FT022_UploadFile ft022_UploadFile = new FT022_UploadFile();
                strResult.append(ft022_UploadFile.generateTag(prmModuleFieldM.getFieldID(),
                        prmModuleFieldM.getFieldID(), ((String) value), ((String) value), viewModeFlag, null, entityID,
                        moduleID, prmModuleFieldM.getMfID(), prmModuleFieldM.getFieldID(), uploadPropM.getSize(),
                        uploadPropM.getSourceTag(), masterForm, processName));
            }

        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }

        return strResult.toString();
    } // displayTag



    // Maps an object property code to client event handlers. JNUM and JINT differ only in the
    // boolean passed to validateFormat and onKeyAllowed. JMON adds two-decimal conversion, comma
    // formatting, a length check of 12 and comma removal on focus. Null, empty or unknown codes
    // give an empty string.
    public static String sourceFieldProperty(String objProperty) {
        StringBuffer strProperty = new StringBuffer();
        try {
            if (null != objProperty && !"".equalsIgnoreCase(objProperty)) {
                if ("JNUM".equalsIgnoreCase(objProperty)) {
                    strProperty.append(" onBlur=\"validateFormat(this,true);\" "
                            + "onKeypress=\"return onKeyAllowed(event,true)\" ");
                } else if ("JMON".equalsIgnoreCase(objProperty)) {
                    strProperty.append(" onBlur=\"convert2Digit(this, 2); validateData(this); addComma(this);\" "
                            + "onKeyDown=\"checkLength(this, '12')\" onKeypress=\"return onKeyAllowed(event,true)\" "
                            + "onFocus=\"removeCurrentCommas(this)\" ");
                } else if ("JINT".equalsIgnoreCase(objProperty)) { // Integer
                    strProperty.append(" onBlur=\"validateFormat(this,false);\" "
                            + "onKeypress=\"return onKeyAllowed(event,false)\" ");
                } else {
                    strProperty.append("");
                }
            }
        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        return strProperty.toString();
    }

    // Builds a text or password input, or in view mode the formatted text plus a hidden input. A
    // null value falls back to defaultValue for the input's value.
    public static String sourceTextBox(String objName, String value, int maxLength, int size, String sourceCode,
                                       String objProperty, boolean viewModeFlag, boolean passwordFlag, String defaultValue) {
        StringBuffer strResult = new StringBuffer();
        String textBoxValue = value;
        if (value == null) {
            textBoxValue = defaultValue;
        }

        try {
            if (viewModeFlag) {
                String valueViewMode = value;
                // JMON view values get thousands separators and two decimals: 1234 becomes 1234.00
                // and then 1,234.00, and 0.5 formats as .50 before a leading 0 is added. JINT
                // truncates toward zero, so 12.9 shows as 12.
                if ("JMON".equalsIgnoreCase(objProperty)) {
                    if (valueViewMode.indexOf('.') == -1) {
                        valueViewMode += ".00";
                    }
                    valueViewMode = new DecimalFormat("#,###.00").format(Double.parseDouble(valueViewMode));
                    if (valueViewMode.startsWith(".")) {
                        valueViewMode = "0" + valueViewMode;
                    }
                } else if ("JINT".equalsIgnoreCase(objProperty)) {
                    valueViewMode = String.valueOf((int) Double.parseDouble(valueViewMode));
                }
                // For other properties a null value shows the default. A null JMON or JINT value
                // throws in the parsing above, and the catch returns an empty string.
                if (valueViewMode == null) {
                    valueViewMode = defaultValue;
                }
                strResult.append(
                        DisplayFormatUtil.displayHTML(valueViewMode) + " <input type =\"hidden\" name =\"" + objName
                                + "\"");
                // The hidden input keeps the raw value, not the formatted text, so the posted
                // value carries no thousands separators.
                strResult.append(" value = \"" + DisplayFormatUtil.forHTML(textBoxValue) + "\"");
                strResult.append(" >");
                return strResult.toString();
            } else {
                String objType = "";
                if (passwordFlag) {
                    objType = "password";
                } else {
                    objType = "textbox";
                }
                strResult.append(" <input type =\"" + objType + "\" name =\"" + objName + "\"");
                strResult.append(" size = \"" + size + "\"");
                strResult.append(" maxlength = \"" + maxLength + "\"");
                strResult.append(" value = \"" + DisplayFormatUtil.forHTML(textBoxValue) + "\"");
                strResult.append(" " + DisplayFormatUtil.displayHTML(sourceCode) + " ");
                // The default class textinbox-boxbold is added only when the caller's source code
                // has no class attribute.
                if (!sourceCode.contains("class")) {
                    strResult.append(" class=\"textinbox-boxbold\" ");
                }
                strResult.append(" " + sourceFieldProperty(objProperty).toString() + " ");
                strResult.append(" >");
                // For JMON a script calls displayMoneyFormat on the box when the page runs it, so
                // the edit box starts formatted too.
                strResult.append(generateDataFormat(objName, objProperty));
            }

        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        return strResult.toString();
    }

    // Emits a hidden input whose value falls back to defaultValue when value is null. Matrix cells
    // also get the id objName + mtxDimension, which lets client code find one cell among inputs
    // that share a name.
    public static String sourceHidden(String objName, String value, String sourceCode, String defaultValue,
                                      boolean matrixFlag, String mtxDimension) {
        StringBuffer strResult = new StringBuffer();
        String hiddenValue = value;
        if (value == null) {
            hiddenValue = defaultValue;
        }
        try {
            strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
            if (matrixFlag) {
                strResult.append(" id =\"" + objName + mtxDimension + "\"");
            }
            strResult.append(" value = \"" + DisplayFormatUtil.displayHTML(hiddenValue) + "\"");
            strResult.append(" " + DisplayFormatUtil.displayHTML(sourceCode) + " ");
            strResult.append(" >");
        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        logger.debug("HIDDEN value:" + hiddenValue + " strResult:" + strResult);
        return strResult.toString();
    }

    // The label comes from the multi-language lookup for RADIO_ITEM keyed by the radio ID, with
    // the configured show name as fallback. The same text goes into the label attribute and the
    // visible span.
    public static String sourceRadioBox(String objName, RadioPropM radioPropM, boolean isChecked, String sourceCode,
                                        ModuleFieldM moduleField, boolean viewModeFlag, HttpServletRequest request) {
        StringBuffer strResult = new StringBuffer();
        try {
            String showName = FT040_MultiLang.getInstance().displayMultiLang("RADIO_ITEM", radioPropM.getRadioID(), radioPropM.getShowName(),
                    moduleField.getModuleID() + ".RADIO",request);
            DisplayButton.HTMLElement radio = DisplayButton.HTMLElement.INPUT()
                    .attr("type", "radio")
                    .attr("name", objName)
                    .attr("value", radioPropM.getValue())
                    .attr("label", showName)
                    .customTag(" " + DisplayFormatUtil.displayHTML(sourceCode) + " ");
            if (isChecked) {
                radio.attr("checked", "checked");
            }
            strResult.append(radio.build());
            strResult.append("&nbsp;");
            strResult.append(DisplayButton.HTMLElement.SPAN().attr("class", "nowrap").append(showName).build());
            strResult.append("&nbsp;&nbsp;");
        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        return strResult.toString();
    }

    // View mode renders a disabled checkbox. Disabled inputs are not submitted, so a checked item
    // also gets a hidden input with the same name and value, and the selection is still posted.
    public static String sourceCheckBox(String objName, CheckBoxValueM checkBoxValueM, boolean isChecked,
                                        String sourceCode, boolean viewModeFlag, String bindColumn, ModuleFieldM moduleField,HttpServletRequest request) {
        StringBuffer strResult = new StringBuffer();
        try {
           String newShowName = FT040_MultiLang.getInstance().displayMultiLang("CHECKBOX_ITEM", checkBoxValueM.getCheckBoxID(), checkBoxValueM.getShowName()
                   ,moduleField.getModuleID()+".CHECKBOX",request);
            if (viewModeFlag) {
                DisplayButton.HTMLElement html = new DisplayButton.HTMLElement("input")
                        .attr("type", "checkbox")
                        .attr("name", objName)
                        .attr("id", bindColumn+"_CH")
                        .attr("value", checkBoxValueM.getValue())
                        .attr("disabled", "disabled")
                        .attr("label", newShowName)
                        .after(new DisplayButton.HTMLElement("span").attr("id", bindColumn+"_SP").append("&nbsp;").append(
                                new DisplayButton.HTMLElement("span").attr("class", "nowrap").text(newShowName).build()
                        ).append("&nbsp;&nbsp;"));
                if (isChecked) {
                    html.attr("checked","checked");
                    html.after(new DisplayButton.HTMLElement("input").attr("type", "hidden").attr("name", objName).attr("value", DisplayFormatUtil.displayHTML(checkBoxValueM.getValue())));
                }
                return html.build();
            } else {
                // The ids bindColumn_CH and bindColumn_SP tie the box and its label to the bound
                // column; mapCheckBoxToColumn below uses the _CH id.
                strResult.append(" <input type =\"checkbox\" name =\"" + objName + "\"");
                strResult.append(" id = \"" + DisplayFormatUtil.forHTML(bindColumn) + "_CH" + "\"");
                strResult.append(" value = \"" + DisplayFormatUtil.forHTML(checkBoxValueM.getValue()) + "\"");
                strResult.append(" " + DisplayFormatUtil.displayHTML(sourceCode) + " ");
                if (isChecked) {
                    strResult.append(" checked=\"checked\" ");
                }
                strResult.append(" label = \"" + DisplayFormatUtil.forHTML(newShowName) + "\"");
                strResult.append(" >");
                strResult.append("<span id=\""+DisplayFormatUtil.forHTML(bindColumn)+"_SP\" >");
                strResult.append("&nbsp;<span class=\"nowrap\">"+DisplayFormatUtil.forHTML(newShowName) +"</span>&nbsp;&nbsp;");
                strResult.append("</span>");
                logger.debug("checkBox - bindColumn -> " + bindColumn);
                // With a bind column set, mapCheckBoxToColumn runs on document ready. The names
                // pass through jsStringContent so they fit inside single-quoted JavaScript
                // strings.
                if (null != bindColumn && !"".equalsIgnoreCase(bindColumn)) {
                    strResult.append("<script language=\"javascript\" >\n");
                    strResult.append("$(document).ready( function() {");
                    strResult.append(" mapCheckBoxToColumn('" + jsStringContent(bindColumn) + "_CH', '" + jsStringContent(bindColumn) + "');");
                    strResult.append("});");
                    strResult.append("</script>\n");
                }
            }

        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        return strResult.toString();
    }

    // Builds a text area, or in view mode the text inside a span. A null value falls back to
    // defaultValue, and a null default then throws in view mode, where the catch returns what was
    // built.
    public static String sourceTextArea(String objName, String value, int column, int row, String sourceCode,
                                        boolean richText, boolean viewModeFlag, String defaultValue, int maxLength, String moduleID,
                                        String mfID, boolean matrixFlag, String mtxDimension) {
        StringBuffer strResult = new StringBuffer();
        String taValue = value;
        if (value == null) {
            taValue = defaultValue;
        }
        try {
            if (viewModeFlag) {
                strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
                strResult.append(DisplayFormatUtil.displayHTML(taValue));
                strResult.append("</span>");
                // Rich text in view mode gets no hidden input, so its value is not posted. Plain
                // text gets one, with double quotes turned into &quot; before displayHTML.
                if (!richText) {
                    if (taValue.contains("\"")) {
                        String taNew = taValue.replaceAll("\"", "&quot;");
                        strResult.append(
                                " <input type =\"hidden\" name =\"" + objName + "\"");
                        strResult.append(
                                " value = \"" + DisplayFormatUtil.displayHTML(taNew) + "\"");
                        strResult.append(" >");
                    } else {
                        strResult.append(
                                " <input type =\"hidden\" name =\"" + objName + "\"");
                        strResult.append(
                                " value = \"" + DisplayFormatUtil.displayHTML(taValue) + "\"");
                        strResult.append(" >");
                    }
                }

                return strResult.toString();
            } else {
                strResult.append(" <textarea name=\"" + objName + "\" ");
                if (matrixFlag) {
                    strResult.append(" id=\"" + objName + mtxDimension + "\" ");
                }
                strResult.append(" cols=\"" + column + "\" ");
                strResult.append(" rows=\"" + row + "\" ");
                // The id moduleID_mfID is what the maxlength script below selects.
                strResult.append(" id = \"" + moduleID + "_" + mfID + "\"");
                if (!richText) {
                    if (maxLength > 0) {
                        strResult.append(" maxlength = \"" + maxLength + "\"");
                    }
                }

                strResult.append(DisplayFormatUtil.displayHTML(sourceCode));
                // A rich-text area gets the class mceEditor_ + objName, which is the
                // editor_selector of the tinyMCE init below, so each editor binds only to its own
                // area.
                if (richText) {
                    strResult.append(" class=\"form-control mceEditor_" + objName + "\" ");
                } else if (!sourceCode.contains("class")) {
                    strResult.append(" class=\"form-control textinbox-boxarea2\" ");
                }
                strResult.append(" >");
                strResult.append(DisplayFormatUtil.displayHTML(taValue));
                strResult.append("</textarea>");

                // The maxlength plugin is applied only to plain areas with a positive limit; the
                // try block hides the error when the plugin is not loaded.
                if (!richText) {
                    if (maxLength > 0) {
                        strResult.append("<script type=\"text/javascript\">try {$('#" + moduleID + "_" + mfID + "').maxlength(); }catch(e) {}</script>");
                    }
                }

                if (richText) {
                    strResult.append("<script type=\"text/javascript\">");
                    strResult.append("tinyMCE.init({");
                    strResult.append("mode : \"textareas\",");
                    strResult.append("theme : \"advanced\",");
                    strResult.append("editor_selector : \"mceEditor_" + objName + "\",");
                    strResult.append("plugins : \"style,layer,table,save,advhr,advimage,advlink,emotions,iespell,insertdatetime,preview,media,searchreplace,print,contextmenu,paste,directionality,fullscreen,noneditable,visualchars,nonbreaking,xhtmlxtras\",");
                    strResult.append("theme_advanced_buttons1_add : \"save,newdocument,|,bold,italic,underline,strikethrough,|,justifyleft,justifycenter,justifyright,justifyfull,|,styleselect,formatselect,fontselect,fontsizeselect\",");
                    strResult.append("theme_advanced_buttons2_add : \"cut,copy,paste,pastetext,pasteword,|,search,replace,|,bullist,numlist,|,outdent,indent,blockquote,|,undo,redo,|,link,unlink,anchor,image,cleanup,help,code,|,insertdate,inserttime,preview,|,forecolor,backcolor\",");
                    strResult.append("theme_advanced_buttons3_add : \"tablecontrols,|,hr,removeformat,visualaid,|,sub,sup,|,charmap,emotions,iespell,media,advhr,|,print,|,ltr,rtl,|,fullscreen\",");
                    strResult.append("theme_advanced_buttons4_add : \"insertlayer,moveforward,movebackward,absolute,|,styleprops,|,cite,abbr,acronym,del,ins,attribs,|,visualchars,nonbreaking,template,pagebreak\",");
                    strResult.append("theme_advanced_toolbar_location : \"top\",");
                    strResult.append("theme_advanced_toolbar_align : \"left\",");
                    strResult.append("theme_advanced_statusbar_location : \"bottom\",");
                    strResult.append("theme_advanced_resizing : true,");
                    strResult.append("theme_advanced_resizing_use_cookie : false,");
                    strResult.append("template_external_list_url : \"lists/template_list.js\",");
                    strResult.append("external_link_list_url : \"lists/link_list.js\",");
                    strResult.append("external_image_list_url : \"lists/image_list.js\",");
                    strResult.append("media_external_list_url : \"lists/media_list.js\"");
                    strResult.append("});");
                    strResult.append("</script>");
                }
            }

        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        return strResult.toString();

    }

    // Builds a select from "key,show" option strings, or in view mode the selected option's text.
    // Each option string must hold both a key and a show part, or the tokenizer throws and the
    // catch returns what was built.
    public static String sourceListBox(String objName, String[] valueOption, String value, String defaultValue,
                                       String sourceCode, boolean viewModeFlag, ModuleFieldM prmMoudleFieldM, HttpServletRequest request) {
        StringBuffer strResult = new StringBuffer();
        logger.debug(Boolean.toString(viewModeFlag) + "conFlag>>>" + prmMoudleFieldM.isConditionTabFlag());
        try {
            if (viewModeFlag) {
                // View mode looks for the option whose key equals the value ignoring case and
                // shows its text plus a hidden input. With no match only an empty hidden input is
                // emitted.
                for (int i = 0; i < valueOption.length; i++) {
                    String orderValue = valueOption[i];
                    StringTokenizer strToken = new StringTokenizer(orderValue, ",");
                    String key = (String) strToken.nextElement();
                    String showString = (String) strToken.nextElement();
                    if (key.equalsIgnoreCase(value)) {
                        ExtendFeature.getInstance();
                        // With the FT003_DivTmObj feature on, the text is wrapped in a styled
                        // span.
                        boolean divTheme = ExtendFeature.useFeature("FT003_DivTmObj");

                        if (divTheme) {
                            strResult.append("<span class=\"textinbox-boxbold\" >");
                            strResult.append(DisplayFormatUtil.forHTML(showString));
                            strResult.append("</span>");
                        } else {
                            strResult.append(DisplayFormatUtil.forHTML(showString));
                        }

                        strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
                        strResult.append(" value = \"" + DisplayFormatUtil.forHTML(value) + "\"");
                        strResult.append(" >");
                        return strResult.toString();
                    }
                }

                strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
                strResult.append(" value = \"\"");
                strResult.append(" >");
                return strResult.toString();
            } else {
                strResult.append(" <select name=\"" + objName + "\" ");
                strResult.append(DisplayFormatUtil.displayHTML(sourceCode));
                if (!sourceCode.contains("class")) {
                    strResult.append(" class=\"listboxtype\" ");
                }
                // Fields flagged for condition tabs call conditionTabAjax with their mfID whenever
                // the selection changes.
                if (prmMoudleFieldM.isConditionTabFlag()) {
                    strResult.append(" onchange=\"conditionTabAjax(this,'" + prmMoudleFieldM.getMfID() + "');\" ");
                }
                strResult.append(" > \n");
                // The first option has an empty value and the localized default wording, so a list
                // left unselected posts an empty string.
                strResult.append(" <option value=\"\" >"+ FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DEFAULT_LISTBOX",request)+"</option> ");
                for (int i = 0; i < valueOption.length; i++) {
                    String orderValue = valueOption[i];
                    StringTokenizer strToken = new StringTokenizer(orderValue, ",");
                    String key = (String) strToken.nextElement();
                    String showString = (String) strToken.nextElement();
                    strResult.append("<option value=\"" + DisplayFormatUtil.forHTML(key) + "\"");
                    // An option is selected when its key equals the value ignoring case. Only when
                    // the value is null does the default key decide; an empty string selects
                    // nothing beyond the blank option.
                    if (key.equalsIgnoreCase(value)) {
                        strResult.append(" selected=\"selected\"  ");
                    } else if (value == null && key.equalsIgnoreCase(defaultValue)) {
                        strResult.append(" selected=\"selected\"  ");
                    }
                    strResult.append(" > ");
                    // Option text goes through displayMessageName with moduleID.LIST, so a
                    // resource entry can replace the configured text.
                    strResult.append(
                            displayMessageName(prmMoudleFieldM.getModuleID() + ".LIST", showString, request) + "</option>\n");
                }
                strResult.append("</select>");
                logger.debug("HTML LIST BOX>>>>" + strResult);
            }
        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        return strResult.toString();
    }

    // Works like sourceListBox but reads ListPropM items directly, so no comma splitting is
    // involved. It skips null keys, translates each item through LISTBOX_ITEM, and in matrix mode
    // adds an id and the form-control-matrix class.
    public static String sourceListBoxResponsive(String objName, List<ListPropM> listPropMs, String value,
                                       String defaultValue,
                                       String sourceCode, boolean viewModeFlag,
                                       ModuleFieldM prmMoudleFieldM, boolean matrixFlag, String mtxDimension,HttpServletRequest request) {
        StringBuffer strResult = new StringBuffer();
        logger.debug(Boolean.toString(viewModeFlag) + "conFlag>>>" + prmMoudleFieldM.isConditionTabFlag());
        try {
            String key;
            String showName;
            if (viewModeFlag) {
                for(ListPropM listPropM :  listPropMs ) {
                   key = listPropM.getValue();
                    showName = listPropM.getShowName();
                    if (key != null && key.equalsIgnoreCase(value)) {
                        ExtendFeature.getInstance();
                        boolean divTheme = ExtendFeature.useFeature("FT003_DivTmObj");
                        showName = FT040_MultiLang.getInstance().displayMultiLang("LISTBOX_ITEM",listPropM.getListID(), showName
                                ,prmMoudleFieldM.getModuleID()+".LIST",request);
                        if (divTheme) {
                            strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
                            strResult.append(DisplayFormatUtil.forHTML(showName));
                            strResult.append("</span>");
                        } else {
                            strResult.append(DisplayFormatUtil.forHTML(showName));
                        }

                        strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
                        strResult.append(" value = \"" + DisplayFormatUtil.forHTML(value) + "\"");
                        strResult.append(" >");
                        return strResult.toString();
                    }
                }
                strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
                strResult.append("</span>");
                strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
                strResult.append(" value = \"\"");
                strResult.append(" >");
                return strResult.toString();
            } else {

                strResult.append(" <select name=\"" + objName + "\" ");

                if (matrixFlag) {
                    strResult.append(" id=\"" + objName + mtxDimension + "\" ");
                }

                strResult.append(DisplayFormatUtil.displayHTML(sourceCode));
                String formControl = "form-control";

                if(matrixFlag){
                    formControl = "form-control-matrix";
                }
                if (!sourceCode.contains("class")) {
                    strResult.append(" class=\"" + formControl + " listboxtype btn btn-default dropdown\" ");
                }
                if (prmMoudleFieldM.isConditionTabFlag()) {
                    strResult.append(" onchange=\"conditionTabAjax(this,'" + prmMoudleFieldM.getMfID() + "');\" ");
                }
                strResult.append(" > \n");
                strResult.append(" <option value=\"\" >"+ FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DEFAULT_LISTBOX",request)+"</option> ");

                for(ListPropM listPropM :  listPropMs ) {
                  key = listPropM.getValue();
                   showName = listPropM.getShowName();
                    strResult.append("<option value=\"" + DisplayFormatUtil.forHTML(key) + "\"");
                    if (key != null && key.equalsIgnoreCase(value)) {
                        strResult.append(" selected=\"selected\"  ");
                    } else if (value == null && key != null && key.equalsIgnoreCase(defaultValue)) {
                        strResult.append(" selected=\"selected\"  ");
                    }
                    strResult.append(" > ");
                     showName = FT040_MultiLang.getInstance().displayMultiLang("LISTBOX_ITEM",listPropM.getListID(), showName
                    ,prmMoudleFieldM.getModuleID()+".LIST",request);
                    strResult.append(DisplayFormatUtil.forHTML(showName) + "</option>\n");
                }
                strResult.append("</select>");
                logger.debug("HTML LIST BOX>>>>" + strResult);
            }
        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        return strResult.toString();
    }

    private static String jsStringContent(String s) {
        StringBuilder sb = new StringBuilder();
        if (s == null) {
            return "";
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

	
	
	 // Builds a two-list picker: unchosen options go into the left select fieldID_L and chosen
	 // ones into the right select fieldID_R, with buttons that move all or the selected options
	 // between them. It appends to the caller's buffer and also returns that buffer's whole
	 // content.
	 public static String sourceMultiSelectListBox(StringBuffer strResult, ModuleFieldM prmModuleFieldM,
	            MultiSelListPropM prmMultiSelListPropM, String strDisable, String entityID, Object objValue,
	            HttpServletRequest request, HashMap hmDefaultInsert, String processName) {
	        StringBuffer strResultL = new StringBuffer();
	        StringBuffer strResultR = new StringBuffer();
	        try {
	            Vector vMultiSelectListValueM = new Vector();
	            // As with dynamic lists, values load unfiltered without dependencies, and with
	            // dependencies only when the condition holds an & placeholder.
	            if (prmModuleFieldM.getVDependencyFields().size() == 0)
	                vMultiSelectListValueM = getMultiSelectListValue(prmMultiSelListPropM, entityID, request);
	            else if (prmMultiSelListPropM.getConditionValue() != null
	                    && prmMultiSelListPropM.getConditionValue().indexOf("&") != -1)
	                vMultiSelectListValueM = getMultiSelectListValue(prmMultiSelListPropM, prmModuleFieldM.getVDependencyFields(),
	                        (HashMap) objValue, entityID, request, hmDefaultInsert, processName);
	            Vector vData = new Vector();
	            try
	            {
	                logger.debug(">> obgValue of MULTISELLIST = " + objValue);
	                // Chosen values are read from objValue[tableName][fieldID], which must be a
	                // Vector. A value of the wrong type is logged and treated as nothing chosen.
	                if(objValue != null)
	                {
	                    HashMap hValue = (HashMap)objValue;
	                    HashMap hData = (HashMap)hValue.get(prmModuleFieldM.getTableName());
	                    if(hData != null)
	                        vData = (Vector)hData.get(prmModuleFieldM.getFieldID());
	                }
	            }
	            catch(ClassCastException cce)
	            {
	                logger.error("Error ClassCastException in sourceMultiSelectListBox",cce);
	            }
	            MultiSelListValueM prmMultiSelListValueM;
	            boolean isSelected;
	            logger.debug(" vMultiSelectListValueM.size() :" + vMultiSelectListValueM.size());
	            logger.debug(" vData :" + vData);
	            for (int i = 0; i < vMultiSelectListValueM.size(); i++) {
	                prmMultiSelListValueM = (MultiSelListValueM) vMultiSelectListValueM.get(i);
	                isSelected = false;
	                // Vector.contains uses equals, so matching here is case-sensitive, unlike the
	                // single list boxes.
	                if (vData != null && vData.contains(prmMultiSelListValueM.getValue()) == true)
	                    isSelected = true;
	                if (isSelected == false) {
	                    // Option values and texts pass through displayHTML and then forHTML, both
	                    // from DisplayFormatUtil.
	                    strResultL.append("<option value=\"" + DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getValue())) + "\" >");
	                    strResultL.append(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getShowValue())) + "</option>\n");
	                } else if (isSelected == true) {
	                    strResultR.append("<option value=\"" + DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getValue())) + "\" >");
	                    strResultR.append(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getShowValue())) + "</option>\n");
	                }
	            }
	            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID() + "_DIV\" >");
	            strResult.append("<TABLE border=0 class='multiselect_table' ><tr><td>");
	            strResult.append("<fieldset type=fieldset id=" + prmModuleFieldM.getMfID()
	                    + "_fieldset style=\"PADDING-BOTTOM: 5px; PADDING-LEFT: 8px; PADDING-RIGHT: 8px; PADDING-TOP: 8px\" >");
	            strResult.append("<LEGEND class=text style=\"DISPLAY: none\" id=\"" + prmModuleFieldM.getFieldID()
	                    + "_legend\"></LEGEND>");
	            strResult.append("<TABLE border=0 ><tr><td valign=middle>");
	            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
	                    + "_DIV_L\" style=\"vertical-align:middle\" >");
	            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
	                    + "_DIV_L_label\" class=text ></div>");
	            strResult.append(" <select id=\"" + prmModuleFieldM.getFieldID() + "_L\" name =\"" + prmModuleFieldM.getFieldID()
	                    + "_L\" multiple size=\"" + prmMultiSelListPropM.getDisplaySize() + "\" ");
	            strResult.append(DisplayFormatUtil.displayHTML(prmMultiSelListPropM.getSourceTag()) + strDisable);
	            strResult.append(" > \n");
	            strResult.append(strResultL);
	            strResult.append("</select>");
	            strResult.append("</div>");
	            strResult.append("</td>");
	            strResult.append("<td valign=middle>");
	            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
	                    + "_DIV_C\" style=\"vertical-align: middle;\" align=center>");
	            // Every move button carries the same disabled attribute as the selects, so a
	            // view-mode or key-field picker cannot move options.
	            strResult.append("<div style='white-space: nowrap;'>&nbsp;&nbsp;<input type=\"button\" value=\">>\" "
	                    + strDisable + " onclick=\"moveAllValue('" + prmModuleFieldM.getFieldID() + "_L','"
	                    + prmModuleFieldM.getFieldID()
	                    + "_R');\" class='multiselect_button' style='width:30px; margin-bottom:3px' >&nbsp;&nbsp;</div>");
	            strResult.append("<div style='white-space: nowrap;'>&nbsp;&nbsp;<input type=\"button\" value=\">\" " + strDisable
	                    + " onclick=\"moveSelectValue('" + prmModuleFieldM.getFieldID() + "_L','" + prmModuleFieldM.getFieldID()
	                    + "_R');\" class='multiselect_button' style='width:30px; margin-bottom:3px'>&nbsp;&nbsp;</div>");
	            strResult.append("<div style='white-space: nowrap;'>&nbsp;&nbsp;<input type=\"button\" value=\"<\" " + strDisable
	                    + " onclick=\"moveSelectValue('" + prmModuleFieldM.getFieldID() + "_R','" + prmModuleFieldM.getFieldID()
	                    + "_L');\" class='multiselect_button' style='width:30px; margin-bottom:3px'>&nbsp;&nbsp;</div>");
	            strResult.append("<div style='white-space: nowrap;'>&nbsp;&nbsp;<input type=\"button\" value=\"<<\" " + strDisable
	                    + " onclick=\"moveAllValue('" + prmModuleFieldM.getFieldID() + "_R','" + prmModuleFieldM.getFieldID()
	                    + "_L');\" class='multiselect_button' style='width:30px; margin-bottom:3px'>&nbsp;&nbsp;</div>");
	            strResult.append("</div>");
	            strResult.append("</td>");
	            strResult.append("<td valign=middle>");
	            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
	                    + "_DIV_R\" style=\"vertical-align:middle\">");
	            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
	                    + "_DIV_R_label\" class=text></div>");
	            strResult.append(" <select id=\"" + prmModuleFieldM.getFieldID() + "_R\" name =\"" + prmModuleFieldM.getFieldID()
	                    + "_R\" multiple size=\"" + prmMultiSelListPropM.getDisplaySize() + "\" ");
	            strResult.append(DisplayFormatUtil.displayHTML(prmMultiSelListPropM.getSourceTag()) + strDisable);
	            strResult.append(" > \n");
	            strResult.append(strResultR);
	            strResult.append("</select>");
	            strResult.append("</div>");
	            strResult.append("</td></tr></TABLE>");
	            strResult.append("<div style=\"clear:both; line-height:0; height:0;\"></div>");
	            strResult.append("</fieldset >");
	            strResult.append("</td></tr></TABLE>");
	            strResult.append("</div>");
	        } catch (Exception e) {
	            logger.error("MasterUtil",e);
	        }
	        return strResult.toString();
	    }
	 
	 // Same partition into left and right lists as sourceMultiSelectListBox, laid out in a grid
	 // with only the move-selected buttons, and with MasterConstant.FILE_NEW_LINE before each
	 // element.
	 public static String sourceMultiSelectListBoxResponsive(StringBuffer strResult, ModuleFieldM prmModuleFieldM,
	            MultiSelListPropM prmMultiSelListPropM, String strDisable, String entityID, Object objValue,
	            HttpServletRequest request, HashMap hmDefaultInsert, String processName) {
	        StringBuffer strResultL = new StringBuffer();
	        StringBuffer strResultR = new StringBuffer();
	        try {
	            Vector vMultiSelectListValueM = new Vector();
	            if (prmModuleFieldM.getVDependencyFields().size() == 0)
	                vMultiSelectListValueM = getMultiSelectListValue(prmMultiSelListPropM, entityID, request);
	            else if (prmMultiSelListPropM.getConditionValue() != null
	                    && prmMultiSelListPropM.getConditionValue().indexOf("&") != -1)
	                vMultiSelectListValueM = getMultiSelectListValue(prmMultiSelListPropM, prmModuleFieldM.getVDependencyFields(),
	                        (HashMap) objValue, entityID, request, hmDefaultInsert, processName);
	            Vector vData = new Vector();
	            try
	            {
	                logger.debug(">> obgValue of MULTISELLIST = " + objValue);
	                if(objValue != null)
	                {
	                    HashMap hValue = (HashMap)objValue;
	                    HashMap hData = (HashMap)hValue.get(prmModuleFieldM.getTableName());
	                    if(hData != null)
	                        vData = (Vector)hData.get(prmModuleFieldM.getFieldID());
	                }
	            }
	            catch(ClassCastException cce)
	            {
	                logger.error("Error ClassCastException in sourceMultiSelectListBox",cce);
	            }
	            MultiSelListValueM prmMultiSelListValueM;
	            boolean isSelected;
	            logger.debug(" vMultiSelectListValueM.size() :" + vMultiSelectListValueM.size());
	            logger.debug(" vData :" + vData);
	            for (int i = 0; i < vMultiSelectListValueM.size(); i++) {
	                prmMultiSelListValueM = (MultiSelListValueM) vMultiSelectListValueM.get(i);
	                isSelected = false;
	                if (vData != null && vData.contains(prmMultiSelListValueM.getValue()) == true)
	                    isSelected = true;
	                if (isSelected == false) {
	                    strResultL.append(MasterConstant.FILE_NEW_LINE+"<option value=\"" + DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getValue())) + "\" >");
	                    strResultL.append(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getShowValue())) + "</option>");
	                } else if (isSelected == true) {
	                    strResultR.append(MasterConstant.FILE_NEW_LINE+"<option value=\"" + DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getValue())) + "\" >");
	                    strResultR.append(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getShowValue())) + "</option>");
	                }
	            }
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID() + "_DIV\" >");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<div class=\"form-group\">");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<div class=\"form-group row multiselect-listbox-container\">");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<div class=\"no-right-padding col-sm-5\" id=\""+ prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID() + "_DIV_L\">");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<div id=\""+ prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID() + "_DIV_L_label\" class=\"text\"></div>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<select class=\"form-control multiselect-listbox\" id=\""+ prmModuleFieldM.getFieldID() + "_L\" name =\"" + prmModuleFieldM.getFieldID()
	                    + "_L\" multiple size=\"" + prmMultiSelListPropM.getDisplaySize() + "\" ");
	            strResult.append(DisplayFormatUtil.displayHTML(prmMultiSelListPropM.getSourceTag()) + strDisable);
	            strResult.append(" >");
	            strResult.append(strResultL);
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</select>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</div>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<div class=\"col-md-2 center-block  text-center\" id=\""
	                    + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
	                    + "_DIV_C\">");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<button type=\"button\" class=\"btn btn-default col-md-8 col-md-offset-2 atr\" " + strDisable + " "
	                    + "onclick=\"moveSelectValue('" + prmModuleFieldM.getFieldID() + "_L','" + prmModuleFieldM.getFieldID()
	                    + "_R');\">");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<span class=\"glyphicon glyphicon-chevron-right\"></span>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</button>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<button type=\"button\" class=\"btn btn-default col-md-8 col-md-offset-2 stl\" " + strDisable + " "
	                    + "onclick=\"moveSelectValue('" + prmModuleFieldM.getFieldID() + "_R','" + prmModuleFieldM.getFieldID()
	                    + "_L');\">");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<span class=\"glyphicon glyphicon-chevron-left\"></span>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</button>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</div>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<div class=\"no-left-padding col-sm-5\" id=\""
	                    + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
	                    + "_DIV_R\">");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
	                    + "_DIV_R_label\" class=\"text\"></div>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<select class=\"form-control multiselect-listbox\" id=\"" + prmModuleFieldM.getFieldID() + "_R\" name =\"" + prmModuleFieldM.getFieldID()
	                    + "_R\" multiple size=\"" + prmMultiSelListPropM.getDisplaySize() + "\" ");
	            strResult.append(DisplayFormatUtil.displayHTML(prmMultiSelListPropM.getSourceTag()) + strDisable);
	            strResult.append(MasterConstant.FILE_NEW_LINE+">");
	            strResult.append(strResultR);
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</select>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</div>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</div>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</div>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</div>");
	        } catch (Exception e) {
	            logger.error("MasterUtil",e);
	        }
	        return strResult.toString();
	    }
	 
	 
	    private static boolean isSelectedValueInMultipleSelectList(String masterData, Object trnsData) {
	        boolean result = false;
	        int checkEqual = -1;
	        try
	        {
	            if (masterData.equals((String)trnsData)) result = true;
	        }
	        catch (Exception e) {result = false;}
	        return result;
	    } 
	   
	    // Returns a warning-styled asterisk span when the field's validate codes include VC00001,
	    // ignoring case; a null field, null codes or no match give an empty string.
	    public static String displayManDate(ModuleFieldM modulefieldM){
	    	if(modulefieldM!=null && modulefieldM.getVValidateCodes()!=null)
	    	{
	    	    for (int i = 0; i < modulefieldM.getVValidateCodes().size(); i++) {
	    			String code = (String) modulefieldM.getVValidateCodes().get(i);
	    			if ("VC00001".equalsIgnoreCase(code))
	    			{
	    				return "<span class =\"TextWarningNormal\">*</span>";
	            	}
	        	}
     		}
            return "";
        }
	   
	    // Formats one search-result cell. Dates use the field's result date format when set;
	    // otherwise dd/MM/yyyy with the Buddhist rule from the field's date property in hAllObj.
	    // Other values are formatted by their object property.
	    public static String displaySearchResult(ModuleFieldM modulefieldM, HashMap hResult, HashMap hAllObj) {
	        try
	        {
	            if (modulefieldM.getObjType().equalsIgnoreCase("DB")) {
	                // The date is deep-copied before it is formatted.
	                Date obj = hResult.get(modulefieldM.getFieldID()) == null ? null : (Date) ObjectCloner.deepCopy(hResult.get(modulefieldM.getFieldID()));
	                if (obj != null)
	                {
	                	if(empty(modulefieldM.getRsDateFormat()))
	                	{
		                    HashMap hDateProp = (HashMap) hAllObj.get("DB");
		                    DatePropM prmDatePropM = (DatePropM) hDateProp.get(modulefieldM.getMfID());
		                    return checkConvertBCDate(DisplayFormatUtil.DateToString(obj, "dd/MM/yyyy"), prmDatePropM);
	                	}
	                	else
	                	{
	                		return FT025_DisplayDateFormatField.getInstance().getSearchResult(modulefieldM, hResult, hAllObj);
	                	}
	                }
	                else
	                    return "";
	            }
	            else
	            { 
	            	// Non-date values must be Strings, and the literal text null counts as absent.
	            	// Any other type throws on the cast, and the catch returns an empty string.
	            	Object data = hResult.get(modulefieldM.getFieldID()) == null ? null : ObjectCloner.deepCopy(hResult.get(modulefieldM.getFieldID())); 
	            	
	            	if(data!=null && !((String)data).trim().equals("null"))
	            	{
	            		String objProperty = modulefieldM.getObjProperty();
	            	
	            		/* Format amounts and integers for display */
	            		String temp = data.toString().trim();
	            		// Money values get two decimals and separators; formatting can drop the
	            		// leading zero, so .50 becomes 0.50 and -.50 becomes -0.50.
	            		if("JMON".equalsIgnoreCase(objProperty)) { //money
	            			if(temp.indexOf('.')==-1)
	            				temp +=".00";
	            			
	            			temp = new DecimalFormat("#,###.00").format(Double.parseDouble(temp));
	            			if(temp.startsWith("."))
	            				temp = "0"+temp;
	            			else if(temp.startsWith("-."))
	            				temp = "-0"+temp.substring(1);
	            		}
	            		else if("JINT".equalsIgnoreCase(objProperty)) {//Integer
	            			temp = String.valueOf((int)Double.parseDouble(temp));
	            		} 
	            		data = temp;
	            	}
	                return DisplayFormatUtil.displayHTML(data);
	            }
	        }
	        catch (Exception e)
	        {
	            logger.error("MasterUtil",e);
	        }
	        return "";
	    }
	    
	    // Same cell formatting for duplication results, but dates always use dd/MM/yyyy with the
	    // Buddhist rule, and other values are HTML-escaped with no money or integer formatting.
	    public static String displaySearchResult(DuplicationFuncM prmDuplicationFuncM, HashMap hResult, HashMap hAllObj) {
	        try
	        {
	            if (prmDuplicationFuncM.getObjType().equalsIgnoreCase("DB")) {
	                Date obj = (Date) hResult.get(prmDuplicationFuncM.getFieldID());
	                if (obj != null)
	                {
	                    HashMap hDateProp = (HashMap) hAllObj.get("DB");
	                    DatePropM prmDatePropM = (DatePropM) hDateProp.get(prmDuplicationFuncM.getMfID());
	                    return checkConvertBCDate(DisplayFormatUtil.DateToString(obj, "dd/MM/yyyy"), prmDatePropM);
	                }
	                else
	                    return "";
	            }
	            else
	                return DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(hResult.get(prmDuplicationFuncM.getFieldID())));
	        }
	        catch (Exception e)
	        {
	            logger.error("MasterUtil",e);
	        }
	        return "";
	    }



    // this method is main method for generate dependency Vector contain ModuleFieldM
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String generateJavaScript(Vector vAllDependency, HttpServletRequest request) {
        // Emits one script per parent field. Its onchange calls DependencyServlet with the
        // parent's value and the values of the other parents of each dependent list. The callback
        // replaces each dependent span with its part of the response and then triggers the next
        // level of dependents.
        try {
            logger.debug("generateJavaScript, vAllDependency ==> " + vAllDependency);
            logger.debug("generateJavaScript, vAllDependency.size() ==> " + vAllDependency.size());
            ModuleFieldM prmModuleFieldM;
            /*
             * remove all elements in VAllDependency whose object type is not "DLB"
             */
            for (int i = vAllDependency.size() - 1; i >= 0; i--) {
                prmModuleFieldM = (ModuleFieldM) vAllDependency.get(i);
                if (!"DLB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                    vAllDependency.remove(i);
                }
            }
            if (vAllDependency == null || vAllDependency.size() == 0) {
                logger.debug("!!! return blank string !!!");
                return "";
            }

            String moduleID = ((ModuleFieldM) vAllDependency.get(0)).getModuleID();
            String entityID = (String) request.getSession().getAttribute("entityID");
            EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
            MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");

            // Flag for doc view mode
            if (masterForm.getModuleM().isViewModeFlag()) {
                if ("UPDATE".equals(entityForm.getCurrentMode())) {
                    return "";
                }
            }

            HashMap fieldDepenHashMap = new HashMap(); // fieldLC, mfids
            HashMap mfIDHashMap = new HashMap(); // mfid, prmModuleFieldM
            HashMap mfIDDepenHashMap = new HashMap(); // mfid, fields
            StringBuffer strResult = new StringBuffer();

            // Cache Java script
            String keyGenjava = moduleID;
            if (null != entityForm.getCurrentMode()) {
                keyGenjava = moduleID + "_IU";
            }
            logger.debug("generateJavaScript, CurrentMode : " + entityForm.getCurrentMode());
            logger.debug("generateJavaScript, keyGenjava : " + keyGenjava);

            // Scripts are cached in MasterCacheUtil.hGenjavaScript; a hit skips the DAO call and
            // all of the building below.
            if (MasterCacheUtil.hGenjavaScript.containsKey(keyGenjava)) {
                logger.debug("generateJavaScript, on cache ");
                return (String) MasterCacheUtil.hGenjavaScript.get(keyGenjava);
            }

            MasterDAO dao = MasterDAOFactory.getMasterDAO();
            // hFieldIDAndmfID maps each field ID of the module to its mfID, so parent fields found
            // by ID can be keyed by mfID in hGroupDepend.
            HashMap hFieldIDAndmfID = dao.getFieldIDAndMfID(moduleID);

            HashMap hmfID = new HashMap();
            HashMap hGroupDepend = new HashMap();

            // mfIDDepenHashMap collects, per dependent mfID, the field IDs it depends on;
            // fieldDepenHashMap collects, per parent field ID, its dependent mfIDs in order;
            // hGroupDepend holds the dependents under the parent's mfID. If B depends on A, and C
            // on A and B, parent A gets [B, C] and parent B gets [C].
            for (int i = 0; i < vAllDependency.size(); i++) {
                prmModuleFieldM = (ModuleFieldM) vAllDependency.get(i);
                logger.debug("generateJavaScript, prmModuleFieldM==>" + prmModuleFieldM);
                Vector vDependency = prmModuleFieldM.getVDependencyFields();
                mfIDHashMap.put(prmModuleFieldM.getMfID(), prmModuleFieldM);
                for (int j = 0; j < vDependency.size(); j++) {
                    DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
                    if (mfIDDepenHashMap.containsKey(dependencyM.getMfID())) {
                        Vector vFieldIDs = (Vector) mfIDDepenHashMap.get(dependencyM.getMfID());
                        vFieldIDs.addElement(dependencyM.getFieldID());
                    } else {
                        Vector vFieldIDs = new Vector();
                        vFieldIDs.addElement(dependencyM.getFieldID());
                        mfIDDepenHashMap.put(dependencyM.getMfID(), vFieldIDs);
                    }

                    hmfID.put(dependencyM.getMfID(), dependencyM.getMfID());

                    if (fieldDepenHashMap.containsKey(dependencyM.getFieldID())) {
                        HashMap hChildData = (HashMap) hGroupDepend.get(hFieldIDAndmfID.get(dependencyM.getFieldID()));

                        Vector vmfIDs = (Vector) fieldDepenHashMap.get(dependencyM.getFieldID());
                        vmfIDs.addElement(dependencyM.getMfID());
                        hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());

                    } else {
                        Vector vmfIDs = new Vector();
                        vmfIDs.addElement(dependencyM.getMfID());
                        fieldDepenHashMap.put(dependencyM.getFieldID(), vmfIDs);

                        HashMap hChildData = new HashMap();
                        hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());
                        hGroupDepend.put(hFieldIDAndmfID.get(dependencyM.getFieldID()), hChildData);

                    }
                }

            }

            Vector vFieldIDs = new Vector(fieldDepenHashMap.keySet());

            logger.debug("hGroupDepend==>" + hGroupDepend);
            logger.debug("before loop hmfID==>" + hmfID);
            for (int i = 0; i < vFieldIDs.size(); i++) {
                StringBuffer tempStrBuff = new StringBuffer();
                strResult.append("<script language=\"javascript\" >\n");
                String strFieldID = (String) vFieldIDs.get(i);
                logger.debug("strFieldID====>" + strFieldID);
                // Main script
                strResult.append("window.document.masterForm." + strFieldID + ".onchange = " + moduleID
                        + "dependencyaction" + strFieldID + ";\n");
                strResult.append(" function " + moduleID + "dependencyaction" + strFieldID + "() { \n");

                // get value of parent dependency field
                strResult.append("try{");
                // Values pass through encodeURIComponent so they can be appended to the query
                // string. A missing form element throws, the error is caught, and the variable
                // stays undefined.
                strResult.append("var obj" + strFieldID + " = encodeURIComponent(document.masterForm." + strFieldID
                        + ".value);\n");
                strResult.append("}catch(e){} \n ");

                Vector vmfIDs = (Vector) fieldDepenHashMap.get(strFieldID);
                logger.debug("vmfIDs====>" + vmfIDs);

                for (int b = 0; b < vmfIDs.size(); b++) {
                    String strmfID = (String) vmfIDs.get(b);
                    Vector vGenFieldIDs = (Vector) mfIDDepenHashMap.get(strmfID);
                    // get value of dependency field
                    for (int c = 0; c < vGenFieldIDs.size(); c++) {
                        String genFieldID = (String) vGenFieldIDs.get(c);
                        // The other parents of each dependent are sent too, so the servlet can
                        // fill every placeholder of that dependent's condition; the changed
                        // parent's own value is already in the URL.
                        if (!genFieldID.equalsIgnoreCase(strFieldID)) {
                            // get value of dependency field
                            strResult.append("try{");
                            strResult.append("var obj" + genFieldID + " = encodeURIComponent(document.masterForm."
                                    + genFieldID + ".value);\n");
                            strResult.append("}catch(e){} \n ");
                            tempStrBuff.append("+\"&" + genFieldID + "=\"+obj" + genFieldID);
                        }
                    }
                }
                // For parent A in module M, with a dependent that also depends on B, the request
                // is
                // contextPath/DependencyServlet?modulename=M&parentid=A&matrixFlag=N&A=<value>&B=<value>.
                strResult.append(" ajax(\"" + request.getContextPath() + "/DependencyServlet?modulename=" + moduleID
                        + "&parentid=" + strFieldID + "&matrixFlag=N&" + strFieldID + "=\"+obj" + strFieldID + ""
                        + tempStrBuff.toString() + ", " + moduleID + strFieldID + "dependencygetData); \n");
                strResult.append(" } \n");

                strResult.append(" function " + moduleID + strFieldID + "dependencygetData(data) { \n");

                for (int b = 0; b < vmfIDs.size(); b++) {
                    String strmfID = (String) vmfIDs.get(b);
                    prmModuleFieldM = (ModuleFieldM) mfIDHashMap.get(strmfID);
                    logger.debug("2 strmfID====>" + strmfID);
                    strResult.append("var  obj" + prmModuleFieldM.getFieldID() + " = document.getElementById('"
                            + moduleID + "dependencyspan" + prmModuleFieldM.getFieldID() + "');\n ");
                }
                // The response holds one HTML fragment per dependent, separated by |END| and in
                // the order of vmfIDs, so splitValues[b] goes to the b-th dependent's span.
                strResult.append(" nvpair = new String(data);\n");
                strResult.append(" splitValues=nvpair.split(\"|END|\");\n");
                // DIV Theme
                ExtendFeature.getInstance();
                boolean divTheme = ExtendFeature.useFeature("NEW_DYNAMIC");

                HashMap putAllChildData = new HashMap();
                for (int b = 0; b < vmfIDs.size(); b++) {
                    String strmfID = (String) vmfIDs.get(b);
                    prmModuleFieldM = (ModuleFieldM) mfIDHashMap.get(strmfID);
                    // With NEW_DYNAMIC on, after the content is replaced the old fieldID_UIID
                    // widget is removed and the listbox plugin is applied again inside
                    // moduleID_fieldID_div.
                    if (divTheme) {
                        String divId = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_div";
                        strResult.append("obj" + prmModuleFieldM.getFieldID() + ".innerHTML = splitValues[" + b
                                + "]; \n ");
                        strResult.append("$('#" + prmModuleFieldM.getFieldID() + "_UIID').remove();");
                        strResult.append("$('#" + divId + "').find('div[name=" + prmModuleFieldM.getFieldID()
                                + "]').listbox({divId: '#" + divId + "'});");
                    } else {
                        strResult.append("obj" + prmModuleFieldM.getFieldID() + ".innerHTML = splitValues[" + b
                                + "]; \n ");
                    }

                    // putAllChildData gathers every mfID that depends on any of this parent's
                    // dependents, whichever dependent it hangs under.
                    HashMap hChildData = (HashMap) hGroupDepend.get(hFieldIDAndmfID.get(prmModuleFieldM.getFieldID()));
                    logger.debug("hChildData===>" + hChildData);
                    if (hChildData == null) {
                        hChildData = new HashMap();
                    }

                    ArrayList aChildValues = new ArrayList(hChildData.values());
                    for (int d = 0; d < aChildValues.size(); d++) {
                        putAllChildData.put(aChildValues.get(d), aChildValues.get(d));
                    }
                }

                logger.debug("putAllChildData===>" + putAllChildData);
                for (int b = 0; b < vmfIDs.size(); b++) {
                    String strmfID = (String) vmfIDs.get(b);
                    prmModuleFieldM = (ModuleFieldM) mfIDHashMap.get(strmfID);

                    logger.debug("prmModuleFieldM.getFieldID()===>" + prmModuleFieldM.getFieldID());
                    // A dependent that is itself a parent has its own action called so the chain
                    // continues, unless it also depends on a sibling dependent; that sibling's
                    // callback reaches it instead. This way one change does not fire the same
                    // request twice.
                    if (fieldDepenHashMap.containsKey(prmModuleFieldM.getFieldID())) {
                        if (!putAllChildData.containsKey(hFieldIDAndmfID.get(prmModuleFieldM.getFieldID()))) {
                            // กันการส่งอีกรอบ ถ้ามาจาก parent
                            strResult.append(moduleID + "dependencyaction" + prmModuleFieldM.getFieldID() + "();\n ");
                        }
                    }
                }
                // manualAfterDepend is an optional page hook called with the parent field ID after
                // every refresh; its absence is caught.
                strResult.append(" try{manualAfterDepend('" + strFieldID + "');}catch(e){} \n");
                strResult.append(" } \n");
                logger.debug("after loop hmfID==>" + hmfID);
                logger.debug("after loop hFieldIDAndmfID==>" + hFieldIDAndmfID);
                if (!hmfID.containsKey(hFieldIDAndmfID.get(strFieldID))) {
                }

                strResult.append("</script>\n");

            }
            // Scripts are cached only while the cache holds fewer than GENJAVASCRIPT_LIMIT_SIZE
            // entries, and an empty result is never cached.
            if (strResult.length() > 0 && MasterCacheUtil.hGenjavaScript.size() < MasterCacheUtil.GENJAVASCRIPT_LIMIT_SIZE) {
                MasterCacheUtil.hGenjavaScript.put(keyGenjava, strResult.toString());
            }
            return strResult.toString();
        } catch (Exception e) {
            logger.error("MasterUtil", e);
            return "";
        }

    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String generateJavaScript(ModuleFieldM prmModuleFieldM, HttpServletRequest request) {
        // Emits a script for one dependent field: each parent's onchange runs the field's action,
        // which sends all parent values and the field's mfID to DependencyServlet and puts the
        // whole response into the span moduleID + dependencyspan + fieldID. The script also runs
        // the action once when it loads.
        StringBuffer str = new StringBuffer();
        Vector vDependencyFields = prmModuleFieldM.getVDependencyFields();
        String moduleID = prmModuleFieldM.getModuleID();
        try {
            str.append("<script language=\"javascript\" >\n");
            for (int i = 0; i < vDependencyFields.size(); i++) {
                DependencyFieldM dependencyM = (DependencyFieldM) vDependencyFields.get(i);
                str.append(" window.document.masterForm." + dependencyM.getFieldID() + ".onchange = " + moduleID
                        + "dependencyaction" + prmModuleFieldM.getFieldID() + ";\n");
            }

            str.append(" function " + moduleID + "dependencyaction" + prmModuleFieldM.getFieldID() + "() { \n");

            StringBuffer tempStrBuff = new StringBuffer();
            for (int k = 0; k < vDependencyFields.size(); k++) {
                DependencyFieldM dependencyM = (DependencyFieldM) vDependencyFields.get(k);
                str.append("var obj" + dependencyM.getFieldID() + " = document.masterForm." + dependencyM.getFieldID()
                        + ".value;");
                // The pieces join into one JavaScript string expression. With parents A and B the
                // URL ends in mfid=X&A="+objA+"&B="+objB, because a "+\" joiner is added after
                // every parent but the last.
                tempStrBuff.append("&" + dependencyM.getFieldID() + "=\"+obj" + dependencyM.getFieldID());
                if ((k + 1) < vDependencyFields.size()) {
                    tempStrBuff.append("+\"");
                }
            }

            str.append(" ajax(\"" + request.getContextPath() + "/DependencyServlet?modulename="
                    + prmModuleFieldM.getModuleID() + "&matrixFlag=N&mfid=" + prmModuleFieldM.getMfID()
                    + tempStrBuff.toString() + ", " + moduleID + prmModuleFieldM.getFieldID() + "dependencygetData); \n");
            str.append(" } \n");

            str.append(" function " + moduleID + prmModuleFieldM.getFieldID() + "dependencygetData(data) { \n");

            str.append("var  obj" + prmModuleFieldM.getFieldID() + " = document.getElementById('" + moduleID
                    + "dependencyspan" + prmModuleFieldM.getFieldID() + "'); ");
            str.append(" obj" + prmModuleFieldM.getFieldID() + ".innerHTML = data; ");

            str.append(" } \n");
            str.append(" " + moduleID + "dependencyaction" + prmModuleFieldM.getFieldID() + "(); \n");
            str.append("</script>\n");

        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }

        return str.toString();
    }

    // Loads the options of a dynamic list box with no dependencies; any error is logged and an
    // empty vector is returned.
    public static Vector getListboxValue(DynaListPropM prmDynaListPropM, String entityID,
            HttpServletRequest request) {
        Vector result = new Vector();
        try {
            String schemaName = getDynamicSchema(request);
            EntitySchemaM entitySchemaM = findEntitySchemaData(entityID, schemaName);
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
            logger.debug("schemaName:" + schemaName + ":entitySchemaM.getScheMaName():"
                    + entitySchemaM.getScheMaName());
            // The session's dynamic schema wins; without one the entity's configured schema is
            // used. A non-empty name gets a trailing dot, so APP becomes APP. before the table
            // name.
            if (null == schemaName || "".equalsIgnoreCase(schemaName)) {
                schemaName = entitySchemaM.getScheMaName();
            }
            if (schemaName != null && !"".equals(schemaName)) {
                schemaName = schemaName + ".";
            } else {
                schemaName = "";
            }
            logger.debug("schemaName==>" + schemaName);
            StringBuffer str = new StringBuffer();

            // The generated select is used when a table name is set or no SQL command exists, so a
            // configured SQL command takes effect only when there is no table name. Value column
            // CODE, show column NAME and table T give "select CODE as value , NAME as name from
            // APP.T", plus "where" and the condition when one is configured.
            if (prmDynaListPropM.getTableName() != null && prmDynaListPropM.getTableName().trim().length() != 0
                    || prmDynaListPropM.getSqlCommand() == null || prmDynaListPropM.getSqlCommand().trim().length() == 0) {
                // Use Generate SQL Command.
                str.append(" select ");
                str.append(prmDynaListPropM.getColumnValue() + " as value , ");
                str.append(prmDynaListPropM.getColumnShow() + " as name ");
                // Each alternate description column is selected under its own name, so the DAO can
                // read it by that name.
                if (null != prmDynaListPropM.getVAlternateDesc() && !prmDynaListPropM.getVAlternateDesc().isEmpty()) {
                    Vector vAlternateDesc = prmDynaListPropM.getVAlternateDesc();
                    for (int i = 0; i < vAlternateDesc.size(); i++) {
                        str.append(" , " + vAlternateDesc.get(i) + " as " + vAlternateDesc.get(i) + " ");
                    }
                }
                str.append(" from " + schemaName + prmDynaListPropM.getTableName());
                if (prmDynaListPropM.getConditionValue() != null
                        && !"".equalsIgnoreCase(prmDynaListPropM.getConditionValue())) {
                    str.append(" where " + prmDynaListPropM.getConditionValue());
                }
            } else {
                logger.debug("getListboxValue(DynaListPropM prmDynaListPropM, String entityID ,"
                        + "HttpServletRequest request)==> Using Global SQL command.");
                str.append(prmDynaListPropM.getSqlCommand()); // Use Global SQL
                                                              // Command
            }
            // SQL variables are resolved only after the whole statement is assembled, so they work
            // in both the generated and the configured form.
            String sqlCommand = prmDynaListPropM.resolveSQLVariable(str.toString());
            logger.debug("str SQL=====>" + sqlCommand);
            getInstance();
            String jndiName = getJndiName(request);

            result = dao.loadDataDynamicListFromSQL(sqlCommand, prmDynaListPropM, jndiName);
            System.out.println("#result " + result);

        } catch (Exception e) {
            logger.error("MasterUtil getListboxValue", e);
        }
        return result;
    }

    // builds the listbox values, filling dependency field values (DependencyFieldM) from the request
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Vector getListboxValue(DynaListPropM prmDynaListPropM, Vector vDependency,
            HttpServletRequest request) {
        Vector result = new Vector();
        try {
            // The entity comes from the session attribute entityID, not from a parameter.
            String entityID = (String) request.getSession().getAttribute("entityID");
            String schemaName = getDynamicSchema(request);
            EntitySchemaM entitySchemaM = findEntitySchemaData(entityID, schemaName);
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
            if (null == schemaName || "".equalsIgnoreCase(schemaName)) {
                schemaName = entitySchemaM.getScheMaName();
            }

            if (schemaName != null && !"".equals(schemaName)) {
                schemaName = schemaName + ".";
            } else {
                schemaName = "";
            }
            StringBuffer str = new StringBuffer();
            if (prmDynaListPropM.getTableName() != null && prmDynaListPropM.getTableName().trim().length() != 0
                    || prmDynaListPropM.getSqlCommand() == null || prmDynaListPropM.getSqlCommand().trim().length() == 0) {
                // Use Generate SQL Command.
                str.append(" select ");
                str.append(prmDynaListPropM.getColumnValue() + " as value , ");
                str.append(prmDynaListPropM.getColumnShow() + " as name ");
                if (null != prmDynaListPropM.getVAlternateDesc() && !prmDynaListPropM.getVAlternateDesc().isEmpty()) {
                    Vector vAlternateDesc = prmDynaListPropM.getVAlternateDesc();
                    for (int i = 0; i < vAlternateDesc.size(); i++) {
                        str.append(" , " + vAlternateDesc.get(i) + " as " + vAlternateDesc.get(i) + " ");
                    }
                }
                str.append(" from " + schemaName + prmDynaListPropM.getTableName());
                String conditionStr = prmDynaListPropM.getConditionValue();

                for (int j = 0; j < vDependency.size(); j++) {
                    DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
                    // Each &fieldID placeholder takes that field's request parameter with quotes
                    // doubled. quoteReplacement is needed because replaceAll treats $ and
                    // backslash in the replacement as special.
                    String strValue = toSqlLiteralText(request.getParameter(dependencyM.getFieldID()));
                    conditionStr = conditionStr.replaceAll("&" + dependencyM.getFieldID(), strValue);
                }

                if (prmDynaListPropM.getConditionValue() != null
                        && !"".equalsIgnoreCase(prmDynaListPropM.getConditionValue())) {
                    str.append(" where " + conditionStr);
                }
            } else {
                logger.debug("getListboxValue(DynaListPropM prmDynaListPropM ,Vector vDependency,"
                        + "HttpServletRequest request )==> Using Global SQL command.");
                String sqlCommand = prmDynaListPropM.getSqlCommand();
                for (int j = 0; j < vDependency.size(); j++) {
                    DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
                    String strValue = toSqlLiteralText(request.getParameter(dependencyM.getFieldID()));
                    sqlCommand = sqlCommand.replaceAll("&" + dependencyM.getFieldID(), strValue);
                }
                str.append(sqlCommand); // Use Global SQL Command
            }

            String sqlCommand = prmDynaListPropM.resolveSQLVariable(str.toString());
            getInstance();
            String jndiName = getJndiName(request);

            result = dao.loadDataDynamicListFromSQL(sqlCommand, prmDynaListPropM, jndiName);

        } catch (Exception e) {
            logger.error("MasterUtil getListboxValue", e);
        }
        return result;
    }

    // doubles single quotes so the value stays inside its SQL string literal
    private static String toSqlLiteralText(String value) {
        // Null passes through as null rather than becoming an empty string.
        if (value == null) {
            return null;
        }
        return Matcher.quoteReplacement(value.replace("'", "''"));
    }


	// Dependency values come from hValue, a map of table name to row map. Every entry except
	// MODULE_FIELD_KEY is tried, but the first replacement consumes the placeholder, so the first
	// table in the map's iteration order decides the value even when it lacks the field.
	public static Vector getListboxValue(DynaListPropM prmDynaListPropM ,Vector vDependency,HashMap hValue,String entityID , HttpServletRequest request ) {
		Vector result = new Vector();
		try {
			logger.debug("<====getListboxValue====>");
			logger.debug("vDependency==>" + vDependency);
			logger.debug("hValue=====>" + hValue);
			String schemaName = MasterUtil.getDynamicSchema(request);
			EntitySchemaM entitySchemaM = findEntitySchemaData(entityID , schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID , schemaName);
			if(null==schemaName || "".equalsIgnoreCase(schemaName)){
				schemaName = entitySchemaM.getScheMaName();
			}
			if(null!=schemaName && !"".equals(schemaName)){
				schemaName = schemaName + ".";
			}else{
				schemaName="";
			}
			String str = "";
			StringBuffer sb= new StringBuffer();
			if(
					(prmDynaListPropM.getTableName()!=null && prmDynaListPropM.getTableName().trim().length()!=0)
	    			|| (prmDynaListPropM.getSqlCommand()==null || prmDynaListPropM.getSqlCommand().trim().length()==0)
				){
				sb.append(" select ");
	    		sb.append(prmDynaListPropM.getColumnValue()+ " as value , ");
	    		sb.append(prmDynaListPropM.getColumnShow() + " as name "  );
	    		if(null!= prmDynaListPropM.getVAlternateDesc() && !prmDynaListPropM.getVAlternateDesc().isEmpty() ){
	    			Vector vAlternateDesc = prmDynaListPropM.getVAlternateDesc();
	    			for(int i=0 ;i < vAlternateDesc.size() ; i++){
	    				sb.append( " , " + vAlternateDesc.get(i)  + " as " + vAlternateDesc.get(i)  + " "  );
	    			}
	    		}
	    		sb.append(" from " +    schemaName  + prmDynaListPropM.getTableName() );

	    		String conditionStr = prmDynaListPropM.getConditionValue();
	    		for(int j = 0 ;j<vDependency.size() ;j++){
					DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
					for(Object key : hValue.keySet()){
						if(!((String)key).equalsIgnoreCase("MODULE_FIELD_KEY")){
							HashMap hObjValue = (HashMap) hValue.get(key) ;
							logger.debug("hObjValue=====>" + hObjValue );
							String strValue = (String )  hObjValue.get(dependencyM.getFieldID());
							if(strValue==null){
								strValue="";
							}
							conditionStr = conditionStr.replaceAll( "&" + dependencyM.getFieldID(), toSqlLiteralValue(strValue) );
						}
					}
				}
	    		if(prmDynaListPropM.getConditionValue()!=null && ! "".equalsIgnoreCase( prmDynaListPropM.getConditionValue() )){
	    			sb.append( " where " + conditionStr   );
	    		}
    		}else{
    			logger.debug("getListboxValue(DynaListPropM prmDynaListPropM ,Vector vDependency,HashMap hValue,String entityID , HttpServletRequest request )==> Using Global SQL command.");
    			String sqlCommand = prmDynaListPropM.getSqlCommand(); 
    			for(int j = 0 ;j<vDependency.size() ;j++){
					DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
					for(Object key : hValue.keySet()){
						if(!((String)key).equalsIgnoreCase("MODULE_FIELD_KEY")){
							HashMap hObjValue = (HashMap) hValue.get(key) ;
							logger.debug("hObjValue=====>" + hObjValue );
							String strValue = (String )  hObjValue.get(dependencyM.getFieldID());
							if(strValue==null){
								strValue="";
							}
							sqlCommand = sqlCommand.replaceAll( "&" + dependencyM.getFieldID(), toSqlLiteralValue(strValue) );
						}
					}
				}
    			sb.append( sqlCommand   );
    		}
			MasterUtil masterUtil  = MasterUtil.getInstance();
			String jndiName = masterUtil.getJndiName(request);
			str = prmDynaListPropM.resolveSQLVariable(sb.toString());
			logger.debug("str SQL=====>" + str );
			// Skip the query while dependency placeholders are still unresolved
			if(!str.contains("&")){
				result = dao.loadDataDynamicListFromSQL(str  , prmDynaListPropM , jndiName );
			}
		} catch (Exception e) {
			logger.error("MasterUtil getListboxValue",e);
		}
		return result;
	}

	// Builds the select for a multiple-select list from its table, value, show and alternate
	// columns and an optional where condition. Placeholders are not replaced here, so this is the
	// variant for lists without dependencies.
	public static Vector getMultiSelectListValue(MultiSelListPropM prmMultiSelListPropM,String entityID , HttpServletRequest request ) {
		Vector result = new Vector();
		try {
			String schemaName = MasterUtil.getDynamicSchema(request);
			EntitySchemaM entitySchemaM = findEntitySchemaData(entityID , schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID , schemaName);
			if(null==schemaName || "".equalsIgnoreCase(schemaName)){
				schemaName = entitySchemaM.getScheMaName();
			}
			if(null!=schemaName && !"".equals(schemaName)){
				schemaName = schemaName + ".";
			}else{
				schemaName="";
			}
			logger.debug("schemaName==>" + schemaName);
			StringBuffer sb= new StringBuffer();
			sb.append(" select ");
    		sb.append(prmMultiSelListPropM.getColumnValue() + " as value , ");
    		sb.append(prmMultiSelListPropM.getColumnShow() + " as name "  );
    		if(null!= prmMultiSelListPropM.getvAlternateDesc() && !prmMultiSelListPropM.getvAlternateDesc().isEmpty() ){
    			Vector vAlternateDesc = prmMultiSelListPropM.getvAlternateDesc();
    			for(int i=0 ;i < vAlternateDesc.size() ; i++){
    				sb.append( " , " + vAlternateDesc.get(i)  + " as " + vAlternateDesc.get(i)  + " "  );
    			}
    		}
    		sb.append(" from " +    schemaName  + prmMultiSelListPropM.getTableName() );

    		if(prmMultiSelListPropM.getConditionValue()!=null && ! "".equalsIgnoreCase( prmMultiSelListPropM.getConditionValue() )){
    			sb.append( " where " + prmMultiSelListPropM.getConditionValue()   );
    		}
			MasterUtil masterUtil  = MasterUtil.getInstance();
			String jndiName = masterUtil.getJndiName(request);
			String sqlCommand = prmMultiSelListPropM.resolveSQLVariable(sb.toString());
			logger.debug("sqlCommand " + sqlCommand);

			result = dao.loadDataMultiSelectListFromSQL(sqlCommand ,prmMultiSelListPropM , jndiName );
		} catch (Exception e) {
			logger.error("MasterUtil getListboxValue",e);
		}
		return result;
	}


	public static Vector getMultiSelectListValue(MultiSelListPropM prmMultiSelListPropM,Vector vDependency,HashMap hValue,String entityID , HttpServletRequest request, HashMap hmDefaultInsert, String processName ) {
		Vector result = new Vector();
		try {
			String schemaName = MasterUtil.getDynamicSchema(request);
			EntitySchemaM entitySchemaM = findEntitySchemaData(entityID , schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID , schemaName);

			// This variant always takes the schema name from the entity's configuration; the
			// session's dynamic schema only selects the DAO.
			schemaName = entitySchemaM.getScheMaName();

			if(null!=schemaName && !"".equals(schemaName)){
				schemaName = schemaName + ".";
			}else{
				schemaName="";
			}
			logger.debug("schemaName==>" + schemaName);

			StringBuffer sb= new StringBuffer();
			sb.append(" select ");
    		sb.append(prmMultiSelListPropM.getColumnValue() + " as value , ");
    		sb.append(prmMultiSelListPropM.getColumnShow() + " as name "  );
    		if(null!= prmMultiSelListPropM.getvAlternateDesc() && !prmMultiSelListPropM.getvAlternateDesc().isEmpty() ){
    			Vector vAlternateDesc = prmMultiSelListPropM.getvAlternateDesc();
    			for(int i=0 ;i < vAlternateDesc.size() ; i++){
    				sb.append( " , " + vAlternateDesc.get(i)  + " as " + vAlternateDesc.get(i)  + " "  );
    			}
    		}
    		sb.append(" from " +    schemaName  + prmMultiSelListPropM.getTableName() );

    		String conditionStr = prmMultiSelListPropM.getConditionValue();

    		for(int j = 0 ;j<vDependency.size() ;j++){

    			DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
    			
    			ArrayList aValues = new ArrayList(hValue.values());
    			
    			
    			// For UPDATE and SEARCH the placeholder values come from the first table map in
    			// hValue. For any other process they come from the insert defaults, matched to the
    			// dependency field ID ignoring case; a placeholder with no matching default is
    			// left in the SQL.
    			if( ("UPDATE".equalsIgnoreCase(processName)) || ("SEARCH".equalsIgnoreCase(processName)) ){
    				
    				if( (aValues!=null) && (aValues.size()>0) ){
    					HashMap hObjValue = (HashMap) aValues.get(0);
    					logger.debug("[UPDATE PROCESS] --- hObjValue=====> "+ hObjValue) ;
    					String strValue = (String )  hObjValue.get(dependencyM.getFieldID());
    					if(strValue==null){
    						strValue="";
    					}
    					conditionStr = conditionStr.replaceAll( "&" + dependencyM.getFieldID(), toSqlLiteralValue(strValue) );				
    				}	
    			}else {
					if(null!=hmDefaultInsert){
						logger.debug("[INSERT PROCESS] --- hmDefaultInsert=====> "+ hmDefaultInsert) ;
						
						if( (null!=hmDefaultInsert) && (hmDefaultInsert.size()>0) ){
							ArrayList keyDefaultInsert = new ArrayList(hmDefaultInsert.keySet());
							if( (null!=keyDefaultInsert) && (keyDefaultInsert.size()>0) ){
								for( int i =0;i<keyDefaultInsert.size();i++){
									String fieldName = (String) keyDefaultInsert.get(i);
									String fieldValue = (String) hmDefaultInsert.get(keyDefaultInsert.get(i));
									if( (null!=fieldName) && (fieldName.equalsIgnoreCase(dependencyM.getFieldID())) ){
										if(fieldValue==null){
											fieldValue="";
										}
										logger.debug("conditionStr=====>" + conditionStr );
										conditionStr = conditionStr.replaceAll( "&" + dependencyM.getFieldID(), toSqlLiteralValue(fieldValue) );			
									}						
								}
							}					
						}
					}
				}
    		}
    		if(prmMultiSelListPropM.getConditionValue()!=null && ! "".equalsIgnoreCase( prmMultiSelListPropM.getConditionValue() )){
    			sb.append( " where " + conditionStr   );
    		}

			MasterUtil masterUtil  = MasterUtil.getInstance();
			String jndiName = masterUtil.getJndiName(request);
			String sqlCommand = prmMultiSelListPropM.resolveSQLVariable(sb.toString());
			logger.debug("sqlCommand " + sqlCommand);
			result = dao.loadDataMultiSelectListFromSQL(sqlCommand, prmMultiSelListPropM , jndiName );
		} catch (Exception e) {
			logger.error("MasterUtil getListboxValue",e);
		}
		return result;
	}


	// Returns the file path of the first action whose process name equals processMode ignoring
	// case, or an empty string when none matches or an error occurs.
	public static String getPathFileFromModulePages(ArrayList modulePages, String processMode) {
    	try {
				for(int i=0;i<modulePages.size();i++){
					ModuleActionM prmModuleActionM = (ModuleActionM) modulePages.get(i);
					if(prmModuleActionM.getProcessName().equalsIgnoreCase(processMode)){
						return prmModuleActionM.getFilePath();
					}
				}
		} catch (Exception e) {
			logger.error("getPathFileFromModulePages",e);
		}
    	return "";
    }


	// Returns the action class name of the first action whose process name matches processMode
	// ignoring case, or an empty string.
	public static String getClassActionFromModuleActions(ArrayList moduleActions, String processMode) {
		try {
			logger.debug("processMode==>" + processMode);
			for (int i = 0; i < moduleActions.size(); i++) {
				ModuleActionM prmModuleActionM = (ModuleActionM) moduleActions.get(i);
				logger.debug("prmModuleActionM.getProcessName()==>" + prmModuleActionM.getProcessName());
				if (prmModuleActionM.getProcessName().equalsIgnoreCase(processMode)) {
					return prmModuleActionM.getClassAction();
				}
			}
		} catch (Exception e) {
			logger.error("getClassActionFromModuleActions",e);
		}
		return "";
	}

	// Returns the first matching action, or a new empty ModuleActionM, so callers never receive
	// null.
	public static ModuleActionM getModuleActionFromModuleActions(ArrayList moduleActions, String processMode) {
    	try {
				for(int i=0;i<moduleActions.size();i++){
					ModuleActionM prmModuleActionM = (ModuleActionM) moduleActions.get(i);
					if(prmModuleActionM.getProcessName().equalsIgnoreCase(processMode)){
						return prmModuleActionM;
					}
				}
		} catch (Exception e) {
			logger.error("getClassActionFromModuleActions",e);
		}
    	return new ModuleActionM();
    }

	// Collects, in order, the relations whose parent module equals moduleParent ignoring case;
	// errors leave the entries gathered so far.
	public static Vector getEntityRelationFormParent(Vector vEntityRelation, String moduleParent) {
		Vector result = new Vector();
    	try {
				for(int i=0;i<vEntityRelation.size();i++){
					EntityRelationM prmEntityRelationM = (EntityRelationM) vEntityRelation.get(i);
					if(prmEntityRelationM.getModuleParent().equalsIgnoreCase(moduleParent)){
						result.addElement(prmEntityRelationM);
					}
				}
		} catch (Exception e) {
			logger.error("getClassActionFromModuleActions",e);
		}
    	return result;
    }

	// Collects, in order, the relations whose child module equals moduleChild ignoring case.
	public static Vector getEntityRelationFormChild(Vector vEntityRelation, String moduleChild) {
		Vector result = new Vector();
    	try {
				for(int i=0;i<vEntityRelation.size();i++){
					EntityRelationM prmEntityRelationM = (EntityRelationM) vEntityRelation.get(i);
					if(prmEntityRelationM.getModuleChild().equalsIgnoreCase(moduleChild)){
						result.addElement(prmEntityRelationM);
					}
				}
		} catch (Exception e) {
			logger.error("getEntityRelationFormChild",e);
		}
    	return result;
    }



    // Returns the entity's main tab module from the DAO, or an empty TabMouleM on error.
    public static TabMouleM getModuleTabMain(String entityID, MasterUserM masterUserM) {
		Vector result = new Vector();
    	try {
    		MasterDAO dao = MasterDAOFactory.getMasterDAO();
			return dao.findTabModuleMainByEnity(entityID);
		} catch (Exception e) {
			logger.error("getModuleTabMain",e);
		}
    	return new TabMouleM();
	}



    // Returns the tab that holds the module within the entity, or an empty string on error.
    public static String findTabIDByModuleID(String entityID, String moduleID) {
		Vector result = new Vector();
    	try {
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			return dao.findTabIDByModuleID(entityID,moduleID);
		} catch (Exception e) {
			logger.error("findTabIDByModuleID",e);
		}
    	return "";
	}

    // Returns the first entity tab whose tab code is Main ignoring case, or an empty EntityTabM
    // when there is none.
    public static EntityTabM getMainTabID(Vector vEntityTabMs) {
		try {
    				MasterDAO dao = MasterDAOFactory.getMasterDAO();
    				for(int i=0;i<vEntityTabMs.size();i++){
    					EntityTabM entityTabM = (EntityTabM) vEntityTabMs.get(i);
    					if("Main".equalsIgnoreCase(entityTabM.getTabCode()) ){
    						return entityTabM;
    					}
    				}
			}catch (Exception e) {
				logger.error("getMainTabID",e);
			}
    	return new EntityTabM();
	}

	// Doubles single quotes so the value stays inside its SQL string literal, then escapes $ and
	// backslash so replaceAll inserts it as written; it's becomes it''s. A null value throws, so
	// callers replace null with an empty string first.
	private static String toSqlLiteralValue(String value){
		return Matcher.quoteReplacement(value.replace("'", "''"));
	}

	// Loads the class through the thread's context class loader, initializes it and creates an
	// instance with its no-argument constructor. The class must implement ProcessAction, and any
	// failure is rethrown as a RuntimeException.
	public static ProcessAction loadClassAction(String className){
		try {

			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			Class c = Class.forName(className, true, cl);
			return (ProcessAction) c.newInstance();
		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new RuntimeException(e);
		}
	}

	
	
	// Prepares the session form of a many-row module. In SEARCH mode it builds the row criteria
	// from the main modules of the relation and loads the first page of rows; otherwise it only
	// loads metadata and filter fields. Errors are logged, not thrown.
	public static void loadManyEnity(HttpServletRequest request ,String entityCode,String moduleName ,String action,String moduleID) {
		HashMap filedCriteria = null;
		Vector dataList = null;
		RelationEntityModelM ralateEntityM = null;	
		MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");
		try {
			MasterDAO dao = MasterDAOFactory.getMasterDAO();	
			String entityID = (String) request.getSession().getAttribute("entityID");
			String tabID = dao.findTabIDByModuleID(entityID, moduleName);
			logger.debug("Method loadManyEnity Step 1");
			// get data in model manyRelate
			logger.debug("Method loadManyEnity Step 2");
			logger.debug("[ loadManyEnity ] -? request, entityCode, moduleName, action = " + request + ", " + entityCode + ", " + moduleName + ", " + action);
			if(action.equals("SEARCH")) {
				logger.debug("Method loadManyEnity Step 3");
				RelationArchitectEntity ralateEntity = new RelationArchitectEntity(); 
				logger.debug("Method loadManyEnity Step 3.1 relateMapMain <<entityCode>>" + entityCode);
				logger.debug("Method loadManyEnity Step 3.2 relateMapMain <<moduleName>>" + moduleName);
				HashMap relateMapMain = ralateEntity.LoadMainRelationInChild(entityCode, moduleName);
				logger.debug("Method loadManyEnity Step 3.3 relateMapMain <<SIZE>>" + relateMapMain.size());
				logger.debug("Method loadManyEnity Step 3.4 relateMapMain <<VALUE>>" + relateMapMain);
				if(relateMapMain != null && relateMapMain.size() > 0){
					filedCriteria = new HashMap();
					for(int aRelate=0;aRelate < relateMapMain.size();aRelate++){
						// Relations are stored under the string keys "0", "1" and so on. Each one
						// reads its main module's stored data from that module's session form and
						// maps the main field to the found value.
						ralateEntityM = (RelationEntityModelM) relateMapMain.get(String.valueOf(aRelate));			
						String sessionMain = ralateEntityM.getModuleMainId() + "_session";
						MasterFormHandler formMain = (MasterFormHandler)request.getSession().getAttribute(sessionMain);			
						HashMap dataMainHash = formMain.getStoreHashMap();
						logger.debug("Method loadManyEnity Step 3.5 Session >>>>" + dataMainHash);
						String dataValue = ralateEntity.getValueFieldInPatternHashMap(dataMainHash, ralateEntityM.getModuleTableMain(), ralateEntityM.getModuleFieldMain());
						logger.debug("Method loadManyEnity Step 3.5 dataValue >>>>" + dataValue);
						filedCriteria.put(ralateEntityM.getModuleFieldMain(), dataValue);	
					}
				}
				logger.debug("Method loadManyEnity Step 4");
				HashMap storeHasMap = new HashMap();
				logger.debug("Method loadManyEnity Step 4.1 relateMapMain <<Table>>" + ralateEntityM.getModuleTableChild());
				logger.debug("Method loadManyEnity Step 4.1 filedCriteria <<Table>>" + filedCriteria);				
				// The criteria are filed under the child table of the last relation read, so all
				// relations here are expected to share one child table.
				storeHasMap.put(ralateEntityM.getModuleTableChild(), filedCriteria);
				
				//get info - module,entity,etc
				Vector vShowColumns = dao.loadDatafromModuleField(entityID, tabID, moduleName, masterUserM);
				ArrayList customStyles = dao.loadDatafromCustomStyle(moduleID);
				
				//get refs						
				MasterUtil.getInstance();
				getJndiName(request);
				//get view data
				dataList = loadSearchManyResult(storeHasMap, vShowColumns, vShowColumns, 1, 50, moduleID, entityID, request);			
				logger.debug("[ loadManyEnity ]--  : xxxxxx dataList = " + dataList);
				logger.debug("Method loadManyEnity Step 5");
				logger.debug(" vShowColumns ===>" + vShowColumns);		
				logger.debug("module name" + moduleName);
				//set info to session
				request.getSession().setAttribute("module", moduleName);
				String moduleSession = moduleName + "_session";
				logger.debug("ModuleSession name >>>>>>>" + moduleSession);
				MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
				// A form missing from the session is created and stored under moduleName +
				// "_session" before it is filled, so later calls find it.
				if (form == null) {
					form = new MasterFormHandler();
					request.getSession(true).setAttribute(moduleSession, form);
				}
				logger.debug("Method loadManyEnity Step 6");
				ModuleM moduleM = dao.loadDatafromModule(moduleName);
				Vector vResults = dao.loadDatafromModuleField(entityID, tabID, moduleName, masterUserM);
				//create searchFormHashmap
				HashMap moduleFieldMHashMap = new HashMap();
				for(int i=0 ; i < vResults.size() ; i++){									
					ModuleFieldM prmModuleFieldM = (ModuleFieldM)vResults.get(i);									
					moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(),prmModuleFieldM);
				}
				HashMap hAllObjects = dao.loadAllObject(moduleName);
				form.setModuleName(moduleName);
				form.setVMasterModelMs(vResults);
				form.setHAllobjects(hAllObjects);				
				form.setModuleM(moduleM);
				form.setVShowColumnsSearch(vShowColumns);
				form.setCustomStyles(customStyles);
				form.setStoreActionList(dataList);
				form.setMasterModelHashMap(moduleFieldMHashMap);	
				
				if(action.equals("SEARCH")){
					form.setProcessMode("UPDATE");
				}else {
					form.setProcessMode("INSERT");
				}
				
				logger.debug("ModuleSession name >>>>>>>" + request.getSession(true).getAttribute(moduleSession));
			}else {
				//set info to session
				request.getSession().setAttribute("module", moduleName);
				String moduleSession = moduleName + "_session";
				logger.debug("ModuleSession name >>>>>>>" + moduleSession);
				MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
				if (form == null) {
					form = new MasterFormHandler();
					request.getSession(true).setAttribute(moduleSession, form);
				}
				logger.debug("Method loadManyEnity Step 6");
				ModuleM moduleM = dao.loadDatafromModule(moduleName);
				Vector vResults = dao.loadDatafromModuleField(entityID, tabID, moduleID, masterUserM);
				//create searchFormHashmap
				HashMap moduleFieldMHashMap = new HashMap();
				for(int i=0 ; i < vResults.size() ; i++){									
					ModuleFieldM prmModuleFieldM = (ModuleFieldM)vResults.get(i);									
					moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(),prmModuleFieldM);
				}
				HashMap hAllObjects = dao.loadAllObject(moduleName);
				logger.debug("moduleName====>"+moduleName);
				EntityFormHandler entityForm = EAFManualUtil.getEntityForm(request);
				if (entityForm == null) {
					entityForm = new EntityFormHandler();
				}				
				if (entityForm.getEntityM() == null) {
					entityForm.setEntityM(new EntityM());
				}				
				// Show columns without their own result date format or Buddhist flag take the
				// entity's settings.
				Vector vShowColumns = dao.loadShowColumnsSearch(moduleName);	
				if(vShowColumns != null){						
					// fill missing date settings from the entity
					for (ModuleFieldM moduleFieldM : (Vector<ModuleFieldM>)vShowColumns) {							
						if (empty(moduleFieldM.getRsDateFormat())) {
							moduleFieldM.setRsDateFormat(entityForm.getEntityM().getRsDateFormat());
						}
						if (empty(moduleFieldM.getRsBuddhistFlag())) {
							moduleFieldM.setRsBuddhistFlag(entityForm.getEntityM().getRsBuddhistFlag());
						}
					}								
				}		
				//get custom style				
				ArrayList customStyles = dao.loadDatafromCustomStyle(moduleID);
				Vector vFilterFiled = dao.loadFilterField(moduleName);
				logger.debug("vShowColumns====>"+vShowColumns);
				form.setModuleName(moduleName);
				form.setVMasterModelMs(vResults);
				form.setHAllobjects(hAllObjects);				
				form.setModuleM(moduleM);
				form.setFilterFields(vFilterFiled);
				form.setMasterModelHashMap(moduleFieldMHashMap);
				form.setVShowColumnsSearch(vShowColumns);
				form.setCustomStyles(customStyles);
				if(action.equals("SEARCH")){
					form.setProcessMode("UPDATE");
				}else {
					form.setProcessMode("INSERT");
				}				
			}			
		} catch (Exception e) {
			logger.error("loadManyEnity",e);
		}
	}
	
	// Prepares the session form of a one-row module and loads its row in SEARCH mode. Returns
	// false when a key value is missing or an error occurs, and true after the form is filled.
	public static boolean loadOneEnity(HttpServletRequest request ,String entityCode,String moduleName ,String action) {
		HashMap filedCriteria = null;
		MasterDAO dao = MasterDAOFactory.getMasterDAO();
		RelationEntityModelM ralateEntityM = null;
		boolean validKeyCriteria = true;
		boolean validFirstOneEntity = false;
		ModuleM moduleM = null;
		HashMap hResults = null;
		HashMap hStoreHashMap = null;
		MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");
		try {		
			logger.debug("Step 1 loadOneEnity name >>>>>>>");
			String tabID = dao.findTabIDByModuleID(entityCode, moduleName);
			// get data in model manyRelate
			if(action.equals("SEARCH")) {
				logger.debug("Step 3 loadOneEnity name >>>>>>>");
				RelationArchitectEntity ralateEntity = new RelationArchitectEntity(); 		
				HashMap relateMapMain = ralateEntity.LoadMainRelationInChild(entityCode, moduleName);
				// With relations, the criteria come from the main modules' stored data, and the
				// row is loaded from the relation's child table.
				if(relateMapMain != null && relateMapMain.size() > 0 ){
					logger.debug("Step 4 loadOneEnity name >>>>>>>");
					filedCriteria = new HashMap();
					for(int aRelate=0;aRelate < relateMapMain.size();aRelate++){
						ralateEntityM = (RelationEntityModelM) relateMapMain.get(String.valueOf(aRelate));			
						String sessionMain = ralateEntityM.getModuleMainId() + "_session";
						MasterFormHandler formMain = (MasterFormHandler)request.getSession().getAttribute(sessionMain);			
						HashMap dataMainHash = formMain.getStoreHashMap();
						String dataValue = ralateEntity.getValueFieldInPatternHashMap(dataMainHash, ralateEntityM.getModuleTableMain(), ralateEntityM.getModuleFieldMain());
						filedCriteria.put(ralateEntityM.getModuleFieldMain(), dataValue);	
					}
					validFirstOneEntity = false;
				}else{		
					// Without relations, each key column's value must be present in the session
					// under the column's name; an empty one ends the load.
					moduleM = dao.loadDatafromModule(moduleName);
					//filed key and check is key null
					HashMap columnHash = dao.getFieldKeyInfo(moduleM.getModuleID());
					filedCriteria = new HashMap();
					for(int aReq = 0;aReq<columnHash.size();aReq++ ){
						Iterator iterator = columnHash.keySet().iterator();  
						while (iterator.hasNext()) {
							String columnName = (String) iterator.next();
							ColumnStructureM column = (ColumnStructureM) columnHash.get(columnName);
							String columnValue = (String)request.getSession().getAttribute(columnName);
							if(null == columnValue || "".equals(columnValue))
							{
								validKeyCriteria = false;
								break;
							}
							filedCriteria.put(columnName, columnValue);
						}			
					}	
					//Main Entity flag is true so select field main is key module
					validFirstOneEntity = true;
				}							
			}else {
				validKeyCriteria = true;
			}
			// Missing key values end the load with false before the module form is touched.
			if(!validKeyCriteria) {
				return false; 
			}else {
				Vector vResults = dao.loadDatafromModuleField(entityCode, tabID, moduleName, masterUserM);
				hStoreHashMap = new HashMap();
				if(action.equals("SEARCH")) {
					// The row comes from the module's own table when keys were read from the
					// session, otherwise from the child table of the last relation.
					if(validFirstOneEntity){
						//get refs						
						MasterUtil.getInstance();
						String jndiName = getJndiName(request);
						//get view data
						
						hResults = dao.loadTableData(moduleM.getTableName(), filedCriteria, vResults,moduleM.getModuleID(), jndiName);
						hStoreHashMap.put(moduleM.getTableName(), hResults);
					}else{
						//get refs						
						MasterUtil.getInstance();
						String jndiName = getJndiName(request);
						//get view data
						hResults = dao.loadTableData(ralateEntityM.getModuleTableChild(), filedCriteria, vResults,ralateEntityM.getModuleChildId(), jndiName);
						hStoreHashMap.put(ralateEntityM.getModuleTableChild(), hResults);
					}			
				}		
				
				request.getSession().setAttribute("module", moduleName);
				String moduleSession = moduleName + "_session";
				MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
				if (form == null) {
					form = new MasterFormHandler();
					request.getSession(true).setAttribute(moduleSession, form);
				}
				moduleM = dao.loadDatafromModule(moduleName);				
				//create searchFormHashmap						
				HashMap moduleFieldMHashMap = new HashMap();					
				for(int i=0 ; i < vResults.size() ; i++){									
					ModuleFieldM prmModuleFieldM = (ModuleFieldM)vResults.get(i);									
					moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(),prmModuleFieldM);
					logger.debug("[ loadOneEnity ]--  : at i = " + i + " prmModuleFieldM = " + prmModuleFieldM);	
					logger.debug("[ loadOneEnity ]--  : at i = " + i + " prmModuleFieldM.getFieldID() = " + prmModuleFieldM.getFieldID());	
				}
				logger.debug("[ loadOneEnity ]--  : moduleFieldMHashMap = " + moduleFieldMHashMap);
				logger.debug("Step 7 moduleFieldMHashMap >>>>>>>"  + hResults );
				logger.debug("form name" + form);
				HashMap hAllObjects = dao.loadAllObject(moduleName);	
				 
				if(moduleM.isMultiTableFlag()){
					Vector vMultiTable = dao.loadMultiTable(moduleName);			
					form.setMultiTable(vMultiTable);
				}
				form.setModuleName(moduleName);
				form.setVMasterModelMs(vResults);
				form.setHAllobjects(hAllObjects);				
				form.setModuleM(moduleM);	
				form.setMasterModelHashMap(moduleFieldMHashMap);		
				
				logger.debug("ModuleSession name action >>>>>>>" + moduleName + ">>>>>" + action);
				if(action.equals("SEARCH")){
					form.setProcessMode("UPDATE");
				}else {
					form.setProcessMode("INSERT");
				}			
				// The store map holds at most one table, keyed by the table the row was read from;
				// in non-SEARCH modes it stays empty.
				form.setStoreHashMap(hStoreHashMap);
				logger.debug("ModuleSession name >>>>>>>" + request.getSession(true).getAttribute(moduleSession));
				return true;
			}			
		} catch (Exception e) {
			logger.error("Class : MasterUtil Method : loadOneEnity >>>>" +  e);
			return false;
		}
	}	

	/**
	 * Loads one page of rows and wraps each one as UPDATE -> table name -> row data.
	 */
	public static Vector loadSearchManyResult(HashMap storeHashMap, Vector vModuleFileds, Vector vMapFields,
			int pageNumber, int showSize, String moduleID,String entityID,HttpServletRequest request) {
		Vector result = new Vector();
		try {			
			String schemaName = getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			logger.debug ("[ loadSearchManyResult ]--  : vMapFields = " + vMapFields);
			logger.debug ("[ loadSearchManyResult ]--  : storeHashMap = " + storeHashMap);
			MasterUtil.getInstance();
			String jndiName = getJndiName(request);
			// Rows come back under DATA in the DAO result; the page number and page size restrict
			// how many are loaded.
			HashMap hResults = dao.loadTableData(storeHashMap, vModuleFileds, vMapFields, pageNumber, showSize, "", "", moduleID, jndiName);
			logger.debug ("[ loadSearchManyResult ]--  : hResults = " + hResults);
			Vector vShowData = (Vector)hResults.get("DATA");
			// The first key of storeHashMap is used as the table name, so the criteria map is
			// expected to hold exactly one table.
			ArrayList aTableName = new ArrayList(storeHashMap.keySet());
			for(int i =0;i<vShowData.size();i++){
				HashMap hProcessName = new HashMap();
				HashMap hTableName = new HashMap();
				HashMap hData = (HashMap)vShowData.get(i);
				logger.debug ("[ loadSearchManyResult ]--  : hData = " + hData);
				logger.debug ("[ loadSearchManyResult ]--  : aTableName.get(0) = " + aTableName.get(0));
				hTableName.put(aTableName.get(0), hData);
				hProcessName.put("UPDATE",hTableName);
				result.addElement(hProcessName);
			}							
			logger.debug ("[ loadSearchManyResult ]--  : result = " + result);
			return result;
		} catch (Exception e) {
			logger.error("loadSearchManyResult", e);
			return result;
		}
	}	
	
	public static Vector loadSearchManyResult(HashMap storeHashMap, Vector vMapFields,String strSql,Vector showFields, String moduleID,String entityID,MasterFormHandler masterForm,String orderBy,String orderByType,HttpServletRequest request) {
		Vector result = new Vector();
		try {
			// a copy: the DAO writes each loaded row's key into the criteria, which callers keep as the module's parent key
			storeHashMap = (HashMap) ObjectCloner.deepCopy(storeHashMap);
			String schemaName = getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			logger.debug ("[ loadSearchManyResult ]--  : vMapFields = " + vMapFields);
			logger.debug ("[ loadSearchManyResult ]--  : storeHashMap = " + storeHashMap);
			HashMap hResults = new HashMap();	
			// A module SQL command selects the manual DAO calls. With paging on, the form is reset
			// to page 1 with 10 rows per page, and all keys plus the total count are stored; the
			// count arrives as a numeric string.
			if(strSql != null && !"".equalsIgnoreCase(strSql)) {
				strSql = VariableProvider.evaluateString(strSql);
				if(masterForm.getModuleM().isPagingFlag()){	
					masterForm.setPage(1);
					masterForm.setVolumePerPage(10);	
					MasterUtil.getInstance();
					String jndiName = getJndiName(request);
					hResults = dao.loadTableDataForManyManualPagging(storeHashMap, vMapFields, showFields, strSql, moduleID, masterForm.getPage(),masterForm.getVolumePerPage(),masterForm.getVMasterModelMs(),orderBy,orderByType, jndiName);
					masterForm.setStoreAllKey((Vector)hResults.get("ALL_KEY"));
					masterForm.setAllSearchResultData(Integer.parseInt((String)hResults.get("ALL_VOLUME")));	
					masterForm.setAllResultManyDB(Integer.parseInt((String)hResults.get("ALL_VOLUME")));
				}else {
					MasterUtil.getInstance();					
					String jndiName = getJndiName(request);
					hResults = dao.loadTableDataForManyManual(storeHashMap, vMapFields, showFields, strSql, moduleID,masterForm.getVMasterModelMs(), jndiName);
				}
			}else {
				if(masterForm.getModuleM().isPagingFlag()){
					masterForm.setPage(1);
					masterForm.setVolumePerPage(10);	
					MasterUtil.getInstance();
					String jndiName = getJndiName(request);
					hResults = dao.loadTableDataForManyPagging(storeHashMap, vMapFields,moduleID,masterForm.getPage(),masterForm.getVolumePerPage(),masterForm.getVMasterModelMs(),orderBy,orderByType, jndiName);
					masterForm.setStoreAllKey((Vector)hResults.get("ALL_KEY"));
					masterForm.setAllSearchResultData(Integer.parseInt((String)hResults.get("ALL_VOLUME")));	
					masterForm.setAllResultManyDB(Integer.parseInt((String)hResults.get("ALL_VOLUME")));
				}else {
					MasterUtil.getInstance();					
					String jndiName = getJndiName(request);
					hResults = dao.loadTableDataForMany(storeHashMap, vMapFields, moduleID, masterForm.getVMasterModelMs(), jndiName);
				}
			}
						
			logger.debug ("[ loadSearchManyResult ]--  : hResults = " + hResults);
			Vector vShowData = (Vector)hResults.get("DATA");
			ArrayList aTableName = new ArrayList(storeHashMap.keySet());
			for(int i =0;i<vShowData.size();i++){
				HashMap hProcessName = new HashMap();
				HashMap hTableName = new HashMap();
				HashMap hData = (HashMap)vShowData.get(i);
				logger.debug ("[ loadSearchManyResult ]--  : hData = " + hData);
				logger.debug ("[ loadSearchManyResult ]--  : aTableName.get(0) = " + aTableName.get(0));
				hTableName.put(aTableName.get(0), hData);
				hProcessName.put("UPDATE",hTableName);
				result.addElement(hProcessName);
			}							
			logger.debug ("[ loadSearchManyResult ]--  : result = " + result);
			
			// After the rows are wrapped, each row's checkbox data is loaded so the row's
			// checkboxes can be shown.
			mappingCheckBoxMany(masterForm, result,entityID,request);
			
			return result;
		} catch (Exception e) {
			logger.error("loadSearchManyResult", e);
			return result;
		}
	}	
	
	// For each loaded row it loads that row's checkbox data and appends it to the form's per-row
	// checkbox list. List positions follow row order as long as each row holds one process and one
	// table. The list is only appended to here, never cleared.
	public static void mappingCheckBoxMany(MasterFormHandler masterForm, Vector result,String entityID,HttpServletRequest request){
		try {			
			for(int f = 0; f < result.size();f++){
				HashMap hProcess = (HashMap)result.get(f);
				ArrayList aCBProcess = new ArrayList(hProcess.values());
				for(int s=0;s<aCBProcess.size();s++){
					HashMap hTable = (HashMap)aCBProcess.get(s);
					ArrayList aTables = new ArrayList(hTable.values());					
					for(int g=0;g<aTables.size();g++){
						HashMap hValue = (HashMap)aTables.get(g);
						ArrayList aCheckBoxProcess = findDataforCheckBox(masterForm.getVMasterModelMs(), masterForm.getModuleM().getModuleID(), masterForm.getHAllobjects(), hValue,entityID, request);
						logger.debug("Many aModuleProcess===>"+aCheckBoxProcess);
						masterForm.getIndexCBOfmayRows().add(aCheckBoxProcess);
					}
				}				
			}			
		}catch (Exception e) {
			// The error is also stored in the session through ErrorUtil, so the page can report
			// it.
			ErrorUtil.setErrorInSession(request, e);
			logger.error("mappingCheckBoxMany",e);
		}
	}		




  
    
    // Prepares the session form of a one-row module for insert or update: field models, custom
    // styles, all property objects and, for multi-table modules, the table list. Unlike
    // loadOneEnity it loads no row and rethrows any failure.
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
            // A module that the DAO cannot find stops the load with an exception naming the module
            // ID.
            if( moduleM == null || moduleM.getModuleID() == null )
            {
                throw new Exception( moduleID + " : "+"Module id not found." );
            }

            HashMap moduleFieldMHashMap = new HashMap();
            logger.debug("### vResults.size() -> " + vResults.size());
            logger.debug("### vResults -> " + vResults);
            ModuleFieldM prmModuleFieldM = null;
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
            if( action.equals("UPDATE") )
            {
                form.setProcessMode("UPDATE");
            }
            else
            {
                form.setProcessMode("INSERT");
            }

            
            // The store map starts empty; loadDataPutIntoSession later fills it with the loaded
            // row.
            form.setStoreHashMap(hStoreHashMap);
            HashMap hData = EAFManualUtil.getDataHashMapFromSession(moduleID, request);
            EntityFormHandler entityForm = EAFManualUtil.getEntityForm(request);
            Vector<ModuleFieldM> vResult = form.getVMasterModelMs();
            for (ModuleFieldM moduleFieldM : vResult) {
                	// Fields other than checkbox, multi-select, map and label types get a null
                	// entry in the map returned for the module, so each plain field has a key.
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

    // Prepares the session form of a many-row module: field models, property objects, show
    // columns, custom styles and filter fields. It loads no rows, and errors, including a missing
    // module or missing show columns, are only logged.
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
            // A module with no show columns cannot list results, so the load stops with an
            // exception naming the module.
            if( vShowColumns == null || vShowColumns.size() == 0 )
            {
                throw new Exception( moduleName + " : "+"No column to show as search result." );
            }
            
            if(vShowColumns != null){
            	for (Iterator<ModuleFieldM> i = vShowColumns.iterator(); i.hasNext();) {
                    ModuleFieldM moduleFieldM = i.next();

                // Show columns without their own result date format or Buddhist flag inherit the
                // entity's settings.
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
            // Paging modules start on page 1 with 10 rows per page.
            if( form.getModuleM().isPagingFlag() )
            {
                form.setPage(1);
                form.setVolumePerPage(10);
            }
        } catch (Exception e) {
            logger.error("loadEntityManyModule",  e );
        }
    }
    
    // Renders the attachment box of a module: one block per stored row with a link to the uploaded
    // file, a checkbox for deletion and hidden status inputs, followed by Attach and Delete
    // buttons and the deleteImage script.
    public static String getSourceAttachment(ModuleM moduleM,Vector vStoreActions,Vector vModelMs,
    		HashMap hFieldProperties,String strProcess){
    	StringBuffer strResult = new StringBuffer();
    	try{
    	StringBuffer strDivHeader = new StringBuffer();
    	String objName = "";
    	// objName is the field ID of the last field of type ALB; the box and button names derive
    	// from it.
    	for (int k = 0; k < vModelMs.size(); k++) {
            ModuleFieldM moduleFieldM = (ModuleFieldM) vModelMs.get(k);
            if(moduleFieldM.getObjType()!= null && "ALB".equalsIgnoreCase(moduleFieldM.getObjType())){
            	objName = moduleFieldM.getFieldID();
            }
    	}
    		strDivHeader.append("<div name=\""+objName+"_box\"  id=\""+objName+"_box\"  style=\"OVERFLOW: scroll; width: 500; height: 100px; background-color: white;\">");
	    	for(int i=0;i<vStoreActions.size();i++){
	    		HashMap hStoreActions = (HashMap)vStoreActions.get(i);
	            Vector vKeysAction = new Vector(hStoreActions.keySet());
	            StringBuffer strChildDivHeader = new StringBuffer();
	            StringBuffer strHiddenField = new StringBuffer();
	            StringBuffer strDivUpload = new StringBuffer();
		    		strChildDivHeader.append("<div style=\"float:left;text-align:center;\">");
		    		// Each row carries a hidden moduleID_ROW_STATUS input set to the process name.
		    		strHiddenField.append("<input type=\"hidden\" name =\""+moduleM.getModuleID()+"_ROW_STATUS\" value =\""+strProcess+"\"> ");
			            for (int j = 0; j < vKeysAction.size(); j++) {
			                String key = (String) vKeysAction.get(j);
			                HashMap hTables = (HashMap) hStoreActions.get(key);
			                HashMap hReturnData = (HashMap) hTables.get(moduleM.getTableName());
				                for(int k=0; k<vModelMs.size(); k++){
				                	ModuleFieldM moduleFieldM = (ModuleFieldM) vModelMs.get(k);
				                	// Each field also gets a hidden input named moduleID_fieldID
				                	// whose value is the process name, not the field's data.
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
		    		                    	// The file name is HTML-escaped before it goes into
		    		                    	// the link, the checkbox value and the visible text.
		    		                    	// The link is built from the UPLOAD_URL constant and
		    		                    	// the property's upload path.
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
    		strResult.append("<br><input type=\"button\" name=\""+objName+"_attachButton\" value=\"Attach\" class=\"button_style_1\" onclick=\"openDialog('app_addimage.jsp?id="+objName+"&moduleID="+moduleM.getModuleID()+"', 380, 150,scrollbars=0, setPrefs);\"  >");
    		strResult.append("<input type=\"button\" name=\""+objName+"_delAttachButton\" value=\"Delete\" class=\"button_style_1\" onclick=\"deleteImage('"+objName+"_box')\">");
    		strResult.append("<script type=\"text/javascript\">");
    		strResult.append("function deleteImage(objName){");
			strResult.append("var i,j;");
		// Children are scanned from last to first, so deleting one does not shift the indexes
		// still to be visited. A child counts when its third node is an imageCheckbox that is
		// checked.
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
 // Same attachment list as getSourceAttachment, but the buttons come first, Attach opens a jQuery
 // UI dialog, and no deleteImage script is emitted here.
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
    	strResult.append("<div id=\"attach-button\" style=\"width:100%\" class=\"module-many-button\"> ");
    	strResult.append("<input type=\"button\" name=\""+objName+"_attachButton\" value=\"Attach\" class=\"btn btn-default\" onclick=\"openAttachDialog('"+objName+"','"+moduleM.getModuleID()+"',380, 150);\"  >");
    	strResult.append("<input type=\"button\" name=\""+objName+"_delAttachButton\" value=\"Delete\" class=\"btn btn-default\" onclick=\"deleteImage('"+objName+"_box')\">");
    	strResult.append("</div>");
    	// The dialog id moduleID_objName_dialog is the id that getAttachmentModalPage's form
    	// closes after an upload.
    	String dialogId = moduleM.getModuleID()+"_"+objName+"_dialog";
    	strResult.append("<div id=\""+dialogId+"\">");
    	strResult.append("</div>");
    	strResult.append("<script type=\"text/javascript\">");
    	strResult.append(" $(document).ready(function() {  ");
    	strResult.append(" $(\"#"+dialogId+"\").dialog({");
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

    // Escapes the five HTML-special characters, so a file name like a&b.pdf becomes a&amp;b.pdf;
    // other characters pass unchanged.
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

	
	// Builds the upload dialog page from the objName and moduleName request parameters. Each is
	// encoded for its context: URL-encoded in the form action, HTML-escaped in the hidden input,
	// and JavaScript-escaped in the dialog id and script calls.
	public static String getAttachmentModalPage(HttpServletRequest request){
		StringBuffer strResult = new StringBuffer();
		String objName = request.getParameter("objName");
		String moduleName = request.getParameter("moduleName");
		String urlObjName = encodeUrl(objName);
		String urlModuleName = encodeUrl(moduleName);
		String htmlObjName = escapeHtml(objName);
		String jsObjName = escapeJs(objName);
		String jsModuleName = escapeJs(moduleName);
		strResult.append("<HTML>");
		strResult.append("<BODY>");
		strResult.append("<div class=\"content-wrapper\">");
		strResult.append("\t<form id=\"AddImageForm\" name=\"AddImageForm\" method=\"post\" enctype=\"multipart/form-data\" action=\"ManualServlet?className=com.syvaza.utility.upload.UploadFileResponsive&action=upload&template=Responsive&moduleId="+urlModuleName+"&id="+urlObjName+"\">");
		strResult.append("\t\t<div class=\"content\" style=\"background-color: #ffffff\">");
		strResult.append("\t\t\t<input type=\"hidden\" name=\"objName\" value=\""+htmlObjName+"\">");
		strResult.append("\t\t\t\t<div class=\"row row-centered\">");
		strResult.append("\t\t\t\t\t<div class=\"col-sm-3\"><label>File Name : </label></div>");
		strResult.append("\t\t\t\t\t<div class=\"col-sm-9\"><input type=\"file\" id=\"fileName\" name=\"fileName\" class=\"input\" value=\"\" onchange=\"checkFileFormat()\"></div>");
		strResult.append("\t\t\t\t</div>");
		strResult.append("\t\t\t\t<br>");
		strResult.append("\t\t\t\t<div class=\"row row-centered\">");
		strResult.append("\t\t\t\t\t<div class=\"col-sm-9\">");
		strResult.append("\t\t\t\t\t\t<input type=\"button\" id=\"Attachment\" name=\"Attachment\" class=\"btn btn-default input\" value=\"Attach\" onClick=\"submitAttachForm()\"> ");
		// Cancel closes the dialog moduleName_objName_dialog, the same id the attachment list
		// creates.
		strResult.append("\t\t\t\t\t\t<input type=\"button\" id=\"cancel\" name=\"cancel\" class=\"btn btn-default input\" value=\"Cancel\" onClick=\"$('#"+jsModuleName+"_"+jsObjName+"_dialog').dialog('close');\">");
		strResult.append("\t\t\t\t\t</div>");
		strResult.append("\t\t\t\t</div>");
		strResult.append("\t\t\t\t<div class=\"row row-centered\">");
		strResult.append("\t\t\t\t\t<div id=\"PlsWaitMessage\" style=\"visibility: visible\"><font color='red' > <b>&nbsp;&nbsp;&nbsp; </b></font></div>");
		strResult.append("\t\t\t\t\t<br>");
		strResult.append("\t\t\t\t</div>");
		strResult.append("\t\t</div>");
		strResult.append("\t</form>");
		strResult.append("</div>");
		strResult.append("<script type=\"text/javascript\">");
		strResult.append("var options = {  ");
		strResult.append("\tdataType: 'json', ");
		strResult.append("    success: function(data)  ");
		strResult.append("    { ");
		// On success the dialog closes and rewriteImageList adds the uploaded file, using the
		// uploadURL and originalFileName fields of the JSON reply.
		strResult.append("         $(\"#"+jsModuleName+"_"+jsObjName+"_dialog\").dialog(\"close\"); ");
		strResult.append("    \t   var imgPath = getFormDataObject(data, 'uploadURL');");
		strResult.append("    \t   var name = getFormDataObject(data, 'originalFileName');");
		strResult.append("    \t   rewriteImageList(imgPath, '"+jsModuleName+"', '"+jsObjName+"',name);");
		strResult.append("    \ttry { $.MasterWeb.reloadSmartImage('"+jsModuleName+"'); } catch(e) {  }");
		strResult.append("    }, ");
		strResult.append("\t  error: function() ");
		strResult.append("\t  { ");
		strResult.append("\t\thideWaitDiv();   alertBox(getFormDataObject($data, 'returnMessage')); ");
		strResult.append("\t\t$('#Attachment').prop('disabled', false);  $('#cancel').prop('disabled', false);");
		strResult.append("\t  } ");
		strResult.append("};  ");
		strResult.append(" ");
		strResult.append("$(document).ready(function() {  ");
		strResult.append("    try { ");
		strResult.append("    \t$('#AddImageForm').ajaxForm(options);  ");
		strResult.append("    } catch (e) { ");
		strResult.append("\t\t$('#PlsWaitMessage').html(\"<font color='red'> ERROR: System does not support: \"+e.description+\"</font>\"); ");
		strResult.append("\t  } ");
		strResult.append("});  ");
		strResult.append("</script>");
		strResult.append("</body>");
		strResult.append("</html>");
		return strResult.toString();
	}
	
	// String.valueOf turns null into the text null before encoding. UTF-8 is always supported, so
	// the catch only wraps an unexpected failure.
	private static String encodeUrl(String value){
		try{
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}catch(UnsupportedEncodingException e){
			throw new IllegalStateException(e);
		}
	}
	
	// Escapes &, <, >, double and single quotes for HTML text or attribute values; null becomes
	// the text null.
	private static String escapeHtml(String value){
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for(int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			switch(c){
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
	
	private static String escapeJs(String value){
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for(int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			if(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.'){
				sb.append(c);
			}else{
				sb.append(String.format("\\u%04X", (int) c));
			}
		}
		return sb.toString();
	}
	
	// Removes every session attribute whose name is not listed in useSessions; any error is logged
	// and ends the clearing.
	public static void clearSession(HttpServletRequest request){
		try{
			Enumeration attributeAll = request.getSession().getAttributeNames();
			while (attributeAll.hasMoreElements()) {
				String attributeName = (String) attributeAll.nextElement();
				logger.debug("AttributeName = "+attributeName);
				if(!useSessions.contains(attributeName)){
					request.getSession().removeAttribute(attributeName);
				}
			}
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
	}
	
	// For each table name in vSameTable, merges the field maps of every action holding that table
	// into one action under processName. The merged action goes first when it is the main table,
	// otherwise last. For actions [A(T1), B(T2), C(T1)] and table T1 as main table, the result is
	// [merged T1, B].
	public static Vector mergSameTable(Vector vResult, Vector vSameTable, String processName, String mainTable){
		try{
			for(int f=0;f<vSameTable.size();f++){
				ArrayList removeIndex = new ArrayList();
				HashMap hPro = new HashMap();
				HashMap hTable = new HashMap();
				HashMap hStoreField = new HashMap();
				String tableName = (String)vSameTable.get(f);
				// vResult is scanned backward and later field maps are put first, so when two
				// actions share a field ID the one nearer the front wins.
				for(int i = vResult.size() - 1 ; i >= 0 ; i--) {
					HashMap hProcess= (HashMap)vResult.get(i);
					Vector vTables = new Vector(); vTables.addAll(hProcess.values());
					for(int j = 0 ; j < vTables.size() ; j++){
						HashMap hTables= (HashMap)vTables.get(j);
						Vector vkeyTable = new Vector(); vkeyTable.addAll(hTables.keySet()); 
						for(int k = 0 ; k < vkeyTable.size() ; k++){
							String localTable = (String)vkeyTable.get(k);
							if(localTable.equalsIgnoreCase(tableName)){
								removeIndex.add(Integer.toString(i));
								HashMap fieldHashMap = (HashMap)hTables.get(localTable);
								ArrayList aFields = new ArrayList();
								aFields.addAll(fieldHashMap.keySet());
								for(int c = 0 ; c < aFields.size() ; c++){
									String fieldID = (String)aFields.get(c);
									hStoreField.put(fieldID, fieldHashMap.get(fieldID));
								}
							}
						}
					}
				}
				hTable.put(tableName,hStoreField);
				hPro.put(processName, hTable);
				// removeIndex holds indexes in descending order because vResult is scanned
				// backward, so removing them in list order never shifts an index still to be
				// removed.
				for(int i = 0; i < removeIndex.size();i++){
					int index = Integer.parseInt(((String)removeIndex.get(i)));
					vResult.remove(index);
				}
				if(tableName.equalsIgnoreCase(mainTable))vResult.add(0,hPro);
				else vResult.addElement(hPro);
			}
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		return vResult;
	}
	
	// Only JMON gets a script, which calls displayMoneyFormat on the named box; other properties
	// give an empty string.
	private static String generateDataFormat(String objName, String objProperty){
		StringBuffer strResult = new StringBuffer();
		try{
			if("JMON".equalsIgnoreCase(objProperty)){
				strResult.append("<script type=\"text/javascript\">");
				strResult.append("	displayMoneyFormat('"+objName+"') ");
				strResult.append("</script>");
			}
		}catch(Exception e){ 
			logger.error("MasterUtil",e);
		}
		return strResult.toString();
	}
	
	// hFieldProp maps mfID to object property. JMON values get two decimals and separators, so
	// 1234 becomes 1,234.00. A value that does not parse is logged and returned as it was.
	public static String generateDataFormatInManyRow(String strToGenerateFormat, String mfID, HashMap hFieldProp){
		try{
			if(hFieldProp.containsKey(mfID) && "JMON".equalsIgnoreCase((String)hFieldProp.get(mfID))){
				logger.debug("before - strToGenerateFormat -> "+strToGenerateFormat);
				if(strToGenerateFormat.indexOf('.') == -1) strToGenerateFormat += ".00";
				strToGenerateFormat = new DecimalFormat("#,###.00").format(Double.parseDouble(strToGenerateFormat));
				if(strToGenerateFormat.startsWith(".")) strToGenerateFormat = "0"+strToGenerateFormat;
				logger.debug("after - strToGenerateFormat -> "+strToGenerateFormat);
			}
		}catch(Exception e){ 
			logger.error("MasterUtil", e);
		}
		return strToGenerateFormat;
	}
	
	// Removes the thousands separators that JMON formatting adds, so 1,234.00 becomes 1234.00
	// before the value is saved; other properties pass through.
	public static String cleanDataFormat(String data, String objProperty){
		try{
			if("JMON".equalsIgnoreCase(objProperty)){
				data = data.replaceAll(",", "");
			}
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		return data;
	}
	// Loads default search or insert values passed in by another process. When defaultParamFlag is
	// Y and the request has newRequestFlag Y, the interface parameters are mapped to criteria
	// fields and stored in the session under sessionName. A flag other than Y clears those
	// attributes.
	public static void loadDefaultParam(String entityID, String defaultParamFlag, String processName, String sessionName, HttpServletRequest request){
		HashMap hmDefault = new HashMap();
		try{
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			if("Y".equalsIgnoreCase(defaultParamFlag)){
				logger.debug("newRequestFlag -> "+request.getParameter("newRequestFlag"));
				// Without newRequestFlag Y the values stored by an earlier request stay in the
				// session unchanged.
				if("Y".equalsIgnoreCase(request.getParameter("newRequestFlag"))){
					request.getSession().removeAttribute(sessionName);
					request.getSession().removeAttribute("uriPostParam_session");
					request.getSession().removeAttribute("fromProcess");					
					Vector vDefaultInsert = dao.loadInterfaceProcess(entityID, processName);
					StringBuffer uriPostParam = new StringBuffer();
					for(int i = 0; i < vDefaultInsert.size(); i++){
						InterfaceProcessM interfaceProcessM = (InterfaceProcessM)vDefaultInsert.get(i);
						logger.debug("getInterfaceField -> "+interfaceProcessM.getInterfaceField());
						logger.debug("getCriteriaField -> "+interfaceProcessM.getCriteriaField());
						String data = request.getParameter(interfaceProcessM.getInterfaceField());
						logger.debug("data : "+ data );
						if(null != data && !"".equals(data)){
							// Parameter bytes are read as ISO-8859-1 and decoded again as UTF-8,
							// so text that arrived decoded with the wrong charset reads correctly.
							data = new String(data.getBytes("ISO-8859-1"), "UTF-8");
							logger.debug("data after encode: "+ data );
							if(interfaceProcessM.isDateFlag()) {
								SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", java.util.Locale.US);
								java.sql.Date dateData = new java.sql.Date(dateFormat.parse(data).getTime());
								logger.debug("Date data ===>"+dateData );
								// Date values parse as ddMMyyyy. A criteria field holding FROM_ or
								// TO_ goes into the [from, to] list under FROM_TO___ + the rest of
								// the name: FROM_ inserts at index 0 and TO_ appends, so FROM_DT
								// and TO_DT give [from, to] in either order.
								if(interfaceProcessM.getCriteriaField().indexOf("FROM_") != -1 || interfaceProcessM.getCriteriaField().indexOf("TO_") != -1){
									String fieldID ="";
									if(interfaceProcessM.getCriteriaField().indexOf("FROM_") != -1){
										fieldID = interfaceProcessM.getCriteriaField().substring(interfaceProcessM.getCriteriaField().indexOf("FROM_")+5, interfaceProcessM.getCriteriaField().length());
										logger.debug("from fieldID===>"+fieldID);
										ArrayList dateList = (ArrayList)hmDefault.get("FROM_TO___"+fieldID);
										if(dateList==null) dateList = new ArrayList();
										dateList.add(0,dateData);
										hmDefault.put("FROM_TO___"+fieldID, dateList);
									}
									if(interfaceProcessM.getCriteriaField().indexOf("TO_") != -1){
										fieldID = interfaceProcessM.getCriteriaField().substring(interfaceProcessM.getCriteriaField().indexOf("TO_")+3, interfaceProcessM.getCriteriaField().length());
										logger.debug("to fieldID===>"+fieldID);
										ArrayList dateList = (ArrayList)hmDefault.get("FROM_TO___"+fieldID);
										if(dateList==null) dateList = new ArrayList();											
										dateList.add(dateData);
										hmDefault.put("FROM_TO___"+fieldID, dateList);
									}			
								}else{
									hmDefault.put(interfaceProcessM.getCriteriaField(), dateData);
								}
							}else
								hmDefault.put(interfaceProcessM.getCriteriaField(), data);
							
							// The accepted parameters are also kept as a &name=value string in
							// uriPostParam_session, using the decoded values.
							uriPostParam.append("&"+interfaceProcessM.getInterfaceField());
							uriPostParam.append("=");
							uriPostParam.append(data);
						}
					}
					logger.debug("uriPostParam -> "+uriPostParam.toString());
					request.getSession().setAttribute("uriPostParam_session", uriPostParam.toString());
					
					//set default values to session under sessionName
					logger.debug("MasterUtil :"+hmDefault);
					logger.debug("sessionName :"+sessionName);
					request.getSession().setAttribute(sessionName, hmDefault);
					
					String fromProcess = request.getParameter("fromProcess");
					if(null != fromProcess && !"".equals(fromProcess)){
						request.getSession().setAttribute("fromProcess", fromProcess);
					}
				}
			}else{
				request.getSession().removeAttribute("uriPostParam_session");
				request.getSession().removeAttribute(sessionName);
			}
		}catch(Exception e){
			logger.error("MasterUtil - ", e);
		}
		 
		logger.debug("sessionName = "+sessionName+", value -> "+request.getSession().getAttribute(sessionName));
	}
	

	// Splits strAllkeys on | and skips the first piece, the text before the first bar. For "|A|B",
	// key A returns true and key X false.
	public static boolean checkBlockbuttonList(StringBuffer strAllkeys,
			String key) {
		try {
			String result = strAllkeys.toString();
			String[] resultSplit = result.split("\\|");
			for (int i = 1; i < resultSplit.length; i++) {
				String keyData = resultSplit[i];
				if (key.equals(keyData)) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			logger.error("ERROR", e);
		}
		return false;
	}

	/**
	 * @param vModuleFields
	 * @param hAllObj : hashmap for master properties
	 * @param hPrimaryData : hashmap for master data
	 */

	public static ArrayList findDataforCheckBox(Vector vModuleFields,
			String moduleID, HashMap hAllObj, HashMap hPrimaryData,
			String entityID, HttpServletRequest request) {
		// For each checkbox field that is not GUI-only, loads the rows of its checkbox table
		// linked to the current row. Each field yields one entry shaped "UPDATE_CHECKBOX", then
		// table, then field ID, then a map of "0", "1" and so on to the stored values.
		ArrayList result = new ArrayList();
		try {
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
			HashMap hKeys = dao.getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector();
			vKeys.addAll(hKeys.keySet());
	
			logger.debug(" findDataforCheckBox: hAllObj"+hAllObj);
			for (int i = 0; i < vModuleFields.size(); i++) {
				ModuleFieldM prmModuleField = (ModuleFieldM) vModuleFields
						.get(i);
				if ( "CH".equalsIgnoreCase(prmModuleField.getObjType())) {
					if(!prmModuleField.isOnlyGUIFlag()) {
						logger.debug(" findDataforCheckBox: hPrimaryData "+hPrimaryData );
						if(hPrimaryData==null){
							hPrimaryData = new HashMap();
						}
						try{
							HashMap hCheckBox = (HashMap) hAllObj.get(prmModuleField.getObjType());
							CheckBoxPropM checkBoxPropM = (CheckBoxPropM) hCheckBox.get(prmModuleField.getMfID());
							// With the new checkbox feature on, only tabular checkboxes are loaded
							// from their own table here; others are skipped.
							if(!FT036_NewCheckbox.getInstance().isFeatureUse() || checkBoxPropM.isTabulartype()){
								ArrayList aCheckBoxMapping = checkBoxPropM
										.getCheckBoxMapping();
								HashMap storeHashMap = new HashMap();
								HashMap hData = new HashMap();
								Vector vMapFields = new Vector();
								// A mapping whose parent key is a key field of the module takes
								// that field's value from the current row. Other mapping keys get
								// null, unless an earlier key field has already given them a
								// value.
								for (int j = 0; j < vKeys.size(); j++) {
									String fieldID = (String) vKeys.get(j);
									for (int r = 0; r < aCheckBoxMapping.size(); r++) {
										CheckBoxMappingM checkBoxMappingM = (CheckBoxMappingM) aCheckBoxMapping
												.get(r);
										if (fieldID
												.equalsIgnoreCase(checkBoxMappingM
														.getParentKey())) {
											hData.put(
													checkBoxMappingM
															.getCheckBoxKey(),
													hPrimaryData.get(fieldID));
										} else {
											if (!hData
													.containsKey(checkBoxMappingM
															.getCheckBoxKey())) {
												hData.put(checkBoxMappingM
														.getCheckBoxKey(),
														null);
											}
										}
									}
								}
								storeHashMap.put(checkBoxPropM.getTableName(), hData);
								vMapFields.addElement(prmModuleField);
								MasterUtil.getInstance();
								
								String jndiName = MasterUtil.getJndiName(request);
								HashMap hreturnData = dao.loadTableDataForCheckBox(storeHashMap, vMapFields,jndiName);
								
								Vector data = (Vector) hreturnData.get("DATA");
								HashMap hProcess = new HashMap();
								HashMap hTable = new HashMap();
								HashMap hFieldData = new HashMap();
								HashMap hCheckBoxData = new HashMap();
								// Stored values are numbered "0", "1" and so on in result order;
								// displayTag and displayManualTag read the map's values only.
								for (int p = 0; p < data.size(); p++) {
									HashMap hvalue = (HashMap) data.get(p);
									hCheckBoxData
											.put(Integer.toString(p), hvalue
													.get(prmModuleField
															.getFieldID()));
								}
								
								hFieldData.put(prmModuleField.getFieldID(),
										hCheckBoxData);
								HashMap hFieldProps = (HashMap) hAllObj
										.get(prmModuleField.getObjType());
								CheckBoxPropM chkBoxM = (CheckBoxPropM) hFieldProps
										.get(prmModuleField.getMfID());
								hTable.put(chkBoxM.getTableName(), hFieldData);
								hProcess.put("UPDATE_CHECKBOX", hTable);
								result.add(hProcess);
								logger.debug("findDataforCheckBox result===>"+ result);
							}
						}catch(Exception e){
							// A failure in one field is recorded in the session with its field ID,
							// and the loop goes on with the next field.
							ErrorUtil.setErrorInSession(request, new RuntimeException("Field id: '"+prmModuleField.getFieldID()+"'",e));
							logger.error("ERROR", e);
						}
					}
				}
				
			}
		} catch (Exception e) {
			ErrorUtil.setErrorInSession(request, e);
			logger.error("ERROR", e);
		}
		return result;
	}
	
	/**
	 * @param vModuleFields
	 * @param hAllObj : hashmap for master properties
	 * @param hPrimaryData : hashmap for master data
	 */

	public static ArrayList findDataforMapBox(Vector vModuleFields,
			String moduleID, HashMap hAllObj, HashMap hPrimaryData,
			String entityID, HttpServletRequest request) {
		// Same loading as findDataforCheckBox for fields of type MAP, shaped as "UPDATE_MAPBOX"
		// entries. With the map feature off, it returns an empty list.
		ArrayList result = new ArrayList();
		try {
			if(!FT032_Map.getInstance().isFeatureUse())return result;
			
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			HashMap hKeys = dao.getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector();
			vKeys.addAll(hKeys.keySet());
			logger.debug(" findDataforMapBox: hAllObj"+hAllObj);
			for (int i = 0; i < vModuleFields.size(); i++) {
				ModuleFieldM prmModuleField = (ModuleFieldM) vModuleFields.get(i);
				if ("MAP".equalsIgnoreCase(prmModuleField.getObjType())) {
					if(!prmModuleField.isOnlyGUIFlag()) {	
						logger.debug(" findDataforMapBox: hPrimaryData" + hPrimaryData);
						HashMap hMapBox = (HashMap) hAllObj.get(prmModuleField.getObjType());
						MapBoxPropM mapBoxPropM = (MapBoxPropM) hMapBox.get(prmModuleField.getMfID());
						ArrayList<MapBoxMappingM> aMapBoxMapping = mapBoxPropM.getMapBoxMapping();
						HashMap storeHashMap = new HashMap();
						HashMap hData = new HashMap();
						Vector vMapFields = new Vector();
						for (int j = 0; j < vKeys.size(); j++) {
							String fieldID = (String) vKeys.get(j);
							for (int r = 0; r < aMapBoxMapping.size(); r++) {
								MapBoxMappingM mapBoxMappingM = aMapBoxMapping.get(r);
								if (fieldID.equalsIgnoreCase(mapBoxMappingM.getParentKey())) {
									hData.put(mapBoxMappingM.getMapBoxKey(), hPrimaryData.get(fieldID));
								}
							}
						}	
						// A map box whose mappings match no key field of the module is a
						// configuration error. The exception reaches the outer catch, so map
						// fields after it are not loaded.
						if(hData.isEmpty()){
							throw new InvalidConfigException("Map box {"+prmModuleField.getFieldID()+"} parrent key is not matched any key with own module.");
						}
						storeHashMap.put(mapBoxPropM.getTableName(), hData);
						vMapFields.addElement(prmModuleField);
						MasterUtil.getInstance();
						
						String jndiName = MasterUtil.getJndiName(request);
						HashMap hreturnData = dao.loadTableDataForMapBox(storeHashMap, vMapFields, jndiName);
						
						Vector data = (Vector) hreturnData.get("DATA");
						HashMap hProcess = new HashMap();
						HashMap hTable = new HashMap();
						HashMap hFieldData = new HashMap();
						HashMap hMapBoxData = new HashMap();
						for (int p = 0; p < data.size(); p++) {
							HashMap hvalue = (HashMap) data.get(p);
							hMapBoxData.put(Integer.toString(p), hvalue.get(prmModuleField.getFieldID()));
						}
						
						hFieldData.put(prmModuleField.getFieldID(), hMapBoxData);
						hTable.put(mapBoxPropM.getTableName(), hFieldData);
						hProcess.put("UPDATE_MAPBOX", hTable);
						result.add(hProcess);
						logger.debug("findDataforCheckBox result===>" + result);
					}
				}
				
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
		}
		return result;
	}

	
	
	

	// Turns the selected values of each multi-select field in mainData into "UPDATE_MULTISELLIST"
	// entries, table then field then index-to-value map. Each field's entry in mainData must be a
	// Vector; a missing one throws, and the catch returns the entries built so far.
	public static ArrayList findDataforMSLBox(HashMap mainData,String entityID ,String moduleID, HttpServletRequest request){
		ArrayList resultProcess = new ArrayList();
		try{
			String schemaName = getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			Vector vTableMultiSelList = dao.loadTableNameForMultiSelList(moduleID);
			String tableName ="";
			if(vTableMultiSelList != null && vTableMultiSelList.size()>0)
			{
				for(int m=0;m<vTableMultiSelList.size();m++)
				{
					MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vTableMultiSelList.get(m);
					Vector aMSLData = new Vector();
					aMSLData = (Vector) mainData.get(multiSelListMappingM.getFieldID());
					HashMap hProcess = new HashMap();
					HashMap hTable = new HashMap();
					HashMap hFieldData = new HashMap();
					HashMap hMSLData = new HashMap();
					for(int p=0;p<aMSLData.size();p++){
						hMSLData.put(Integer.toString(p),(String) aMSLData.get(p));
					}

					hFieldData.put(multiSelListMappingM.getFieldID(),hMSLData);
					hTable.put(multiSelListMappingM.getTableName(),hFieldData);
					
					hProcess.put("UPDATE_MULTISELLIST",hTable);
					resultProcess.add(hProcess);
					
					logger.debug("findDataforMSLBox result===>"+resultProcess);
					
				}
			}
		}catch(Exception e){
			logger.error("ERROR",e);
		}
		return resultProcess;
	}
	
	// Returns, per checkbox field ID, a map of parent key to checkbox key taken from its
	// property's mappings.
	public static HashMap getFieldChildForCheckBox(MasterFormHandler masterForm){
		HashMap result = new HashMap();
		try{
			Vector vModuleFields = masterForm.getVMasterModelMs();
			for(int i=0;i<vModuleFields.size();i++){
				ModuleFieldM moduleFieldM = (ModuleFieldM)vModuleFields.get(i);
				if("CH".equalsIgnoreCase(moduleFieldM.getObjType())){
					HashMap mapKeyHashMap = new HashMap();
					HashMap allObjs = masterForm.getHAllobjects();
					HashMap hProperties = (HashMap)allObjs.get("CH");
					CheckBoxPropM checkBoxPropM = (CheckBoxPropM)hProperties.get(moduleFieldM.getMfID());
					ArrayList aMappings = checkBoxPropM.getCheckBoxMapping();
					for(int j=0;j<aMappings.size();j++){
						CheckBoxMappingM checkBoxMappingM = (CheckBoxMappingM)aMappings.get(j);
						mapKeyHashMap.put(checkBoxMappingM.getParentKey(),checkBoxMappingM.getCheckBoxKey());
					}
					result.put(moduleFieldM.getFieldID(),mapKeyHashMap);
				}
			}
		}
		catch(Exception e){
			logger.error("ERROR",e);
		}
		return result;
	}

	
	// Returns, per map field ID, a map of parent key to map box key taken from its property's
	// mappings.
	public static HashMap getFieldChildForMapBox(MasterFormHandler masterForm){
		HashMap result = new HashMap();
		try{
			Vector vModuleFields = masterForm.getVMasterModelMs();
			for(int i=0;i<vModuleFields.size();i++){
				ModuleFieldM moduleFieldM = (ModuleFieldM)vModuleFields.get(i);
				if("MAP".equalsIgnoreCase(moduleFieldM.getObjType())){
					HashMap mapKeyHashMap = new HashMap();
					HashMap allObjs = masterForm.getHAllobjects();
					HashMap hProperties = (HashMap)allObjs.get("MAP");
					MapBoxPropM checkBoxPropM = (MapBoxPropM)hProperties.get(moduleFieldM.getMfID());
					ArrayList aMappings = checkBoxPropM.getMapBoxMapping();
					for(int j=0;j<aMappings.size();j++){
						MapBoxMappingM mapBoxMappingM = (MapBoxMappingM)aMappings.get(j);
						mapKeyHashMap.put(mapBoxMappingM.getParentKey(),mapBoxMappingM.getMapBoxKey());
					}
					result.put(moduleFieldM.getFieldID(), mapKeyHashMap);
				}
			}
		}
		catch(Exception e){
			logger.error("ERROR",e);
		}
		return result;
	}
	
	// Returns the entity's configured schema data, with no dynamic schema applied.
	public static EntitySchemaM findEntitySchemaData(String entityID) throws Exception
	{
		return findEntitySchemaData(entityID, null);
	}

	// Returns the entity's schema entry when it has a non-empty JNDI name, otherwise a new empty
	// EntitySchemaM. A non-blank schemaName replaces the schema name on a copy. Any failure is
	// rethrown as an Exception carrying only the message.
	public static EntitySchemaM findEntitySchemaData(String entityID, String schemaName) throws Exception
	{
		MasterDAO dao = MasterDAOFactory.getMasterDAO();
		try
		{
			HashMap hSchemaList = dao.getEntitySchema(entityID);
			EntitySchemaM entitySchemaM = (EntitySchemaM)hSchemaList.get(entityID);
			if(null != entitySchemaM && null != entitySchemaM.getJndiName() && !"".equalsIgnoreCase(entitySchemaM.getJndiName()))
			{
				if (null != schemaName && !"".equals(schemaName.trim()))
				{
					logger.debug("Using dynamic schema: " + schemaName);
					// a copy: the cached entry must keep the system's own schema
					entitySchemaM = (EntitySchemaM) ObjectCloner.deepCopy(entitySchemaM);
					entitySchemaM.setScheMaName( schemaName );
				}
				return entitySchemaM;
			}
			logger.debug("!!! can not find entityJNDIName !!!");	
		}
		catch (Exception e) {			
			logger.error("getConnection :"+e);
			throw new Exception(e.getMessage());	
		}
		return new EntitySchemaM();
	}

	// Returns the entity's JNDI name, or an empty string when no entry with a non-empty name
	// exists.
	public static String findEntitySchema(String entityID) throws Exception
	{
		MasterDAO dao = MasterDAOFactory.getMasterDAO();
		try
		{
			HashMap hSchemaList = dao.getEntitySchema(entityID);
			EntitySchemaM entitySchemaM = (EntitySchemaM)hSchemaList.get(entityID);
			if(null != entitySchemaM && null != entitySchemaM.getJndiName() && !"".equalsIgnoreCase(entitySchemaM.getJndiName()))
			{
				logger.debug("!!! entityJNDIName found !!!");
				return entitySchemaM.getJndiName();
			}
			logger.debug("!!! can not find entityJNDIName !!!");	
		}
		catch (Exception e) {			
			logger.error("getConnection :"+e);
			throw new Exception(e.getMessage());	
		} 
		return "";
	}
	
	// Keeps, in order, the entity tabs whose tab in hTabs is flagged as a general tab; tabs
	// missing from hTabs are skipped.
	public static ArrayList getGeneralTab(Vector entityTabList,HashMap hTabs){
		ArrayList generalTabList = new ArrayList();
		
	    try {
	    	logger.debug("entityTabList.size -> "+entityTabList.size());
	    	if(entityTabList.size() > 0){
	    		for(int i=0;i<entityTabList.size();i++){
	    			EntityTabM entityTabM = (EntityTabM)entityTabList.get(i);
	    			TabM tabM = (TabM)hTabs.get(entityTabM.getTabID());
	    			if(null != tabM && tabM.isGeneralTabFlag()){
	    				generalTabList.add(entityTabM);
	    			}
	    		}
	    	}
	    	
	    	logger.debug("generalTabList -> "+generalTabList);
	    	
		}catch(Exception e){
			logger.debug("Error: ", e);
		}
		
		return generalTabList;
		
	}
	
	// Same filter as the two-argument overload, returning the TabM objects in entity tab order.
	public static ArrayList<TabM> getGeneralTab(EntityFormHandler entityForm){
		ArrayList<TabM> tabMs = new ArrayList<TabM>();
		Vector entityTabs = entityForm.getEntityM().getEntityTabs();
		HashMap<String,TabM> hTabs = entityForm.getTabHasMap();
		ArrayList<EntityTabM> generalTabList = getGeneralTab(entityTabs,hTabs);
		if(null != generalTabList){
			for(EntityTabM entityTabM:generalTabList){
				tabMs.add(hTabs.get(entityTabM.getTabID()));
			}
		}
		
		return tabMs;
		
	}
	
	// Maps Thai characters of the Unicode block onto their TIS-620 single-byte codes.
	public static String Unicode2ASCII(String unicode) {
		// Each character from 0x0E01 to 0x0E7B is lowered by 0x0D60, so 0x0E01 becomes 0xA1; all
		// other characters are kept.
		StringBuffer ascii = new StringBuffer(unicode);
		for (int i = 0; i < unicode.length(); i++) {
			int code = (int) unicode.charAt(i);
			if (0x0E01 <= code && code <= 0x0E7B) {
				ascii.setCharAt(i, (char) (code - 0x0D60));
			}
		}
		return ascii.toString();
	}

	// Maps TIS-620 single-byte codes back onto the Thai Unicode block.
	public static String ASCII2Unicode(String ascii) {
		// Each character from 0xA1 to 0xFB is raised by 0x0D60, so 0xA1 becomes 0x0E01 and 0xFB
		// becomes 0x0E5B.
		StringBuffer unicode = new StringBuffer(ascii);
		for (int i = 0; i < ascii.length(); i++) {
			int code = (int) ascii.charAt(i);
			if (0x00A1 <= code && code <= 0x00FB) {
				unicode.setCharAt(i, (char) (code + 0x0D60));
			}
		}
		return unicode.toString();
	}
	
	// The Buddhist year applies when the property's flag is set, or when the multi-language
	// feature is on and the session locale is th_TH.
	public static String checkConvertBCDate(String data,DatePropM datePropM){
		boolean isThaiCalendar = datePropM.isBuddhistFlag();
		
		String localeStr = FT040_MultiLang.getInstance().getSessionLocaleString();
		
		if(FT040_MultiLang.getInstance().isFeatureUse() && "th_TH".equals(localeStr)){
			isThaiCalendar = true;
		}
		
		return checkConvertBCDate(data,isThaiCalendar);
	}
	
	// Converts a dd/MM/yyyy date to the Buddhist era year (+543) when requested.
	public static String checkConvertBCDate(String data,boolean isBuddhist){
		
		// Null, empty or non-Buddhist input comes back unchanged. Otherwise the text must have
		// three slash-separated parts with a numeric year, or the tokenizer or the parse throws.
		if(data != null && !"".equals(data) && isBuddhist){
			
			StringTokenizer strBuffer = new StringTokenizer(data,"/");
			String day = (String)strBuffer.nextElement();
			String month = (String)strBuffer.nextElement();
			String year = (String)strBuffer.nextElement();
			
			data = day+"/"+month+"/"+(Integer.parseInt(year)+543);
		}
		
		return data;
	}
	
	// Loads every module of one entity tab into its session form and records the loaded rows in
	// the entity form. ONE modules get their single row, MANY, ATTACHED and LIST modules their
	// result list, and MATRIX modules their grid. Metadata is always loaded; rows only when the
	// tab's load condition holds.
	public static void loadDataPutIntoSession(HttpServletRequest request,EntityFormHandler form,EntityM entityM,EntityTabM entityTab,MasterUserM masterUserM,Vector entityRelateVector,HashMap returnMainData,HashMap hTabM,HashMap hModuleM,String currentTab) throws Exception
	{
		String schemaName = getDynamicSchema(request) ;
		MasterDAO dao = MasterDAOFactory.getMasterDAO(entityM.getEntityID(), schemaName);
		TabM tabM = dao.loadTabM(entityTab.getTabID(), entityM.getEntityID(),masterUserM);
		logger.debug("Check Tab==>"+tabM.getTabID());
		logger.debug("entityM.isLoadTab()==> "+entityM.isLoadTab());
		//Tab
		hTabM.put(entityTab.getTabID(),tabM);
		Vector vtabModuleMs = tabM.getTabModuleMs();
		for(int j=0;j<vtabModuleMs.size();j++){
			TabMouleM tabModuleM = (TabMouleM)vtabModuleMs.get(j);
			ModuleM moduleM = dao.loadDatafromModule(tabModuleM.getModuleID());
			// Modules in view mode are recorded in the entity form's view list by their ID.
			if(moduleM.isViewModeFlag()){
				form.getAllModuleView().put(moduleM.getModuleID(), moduleM.getModuleID());
			}
			logger.debug("tabModuleM.getRelationType() : "+tabModuleM.getRelationType());
			if("ONE".equalsIgnoreCase(tabModuleM.getRelationType())){
				HashMap hCriteriaData = new HashMap();
				//checkbox
				HashMap hAllCBValue = (HashMap)request.getSession().getAttribute("oldDataCheckBox");
				if(hAllCBValue == null){
			 		hAllCBValue = new HashMap();
			 	}
				HashMap hStoreChildData = new HashMap();
				hModuleM.put(tabModuleM.getModuleID(),moduleM);
				// Metadata loads whether or not the tab's data is loaded, so the form exists for
				// rendering.
				loadEntityOneModule(request, entityM.getEntityID(), tabModuleM.getModuleID(), "UPDATE");
				/*
				 * loadTab Condition
				 */
				if((!tabModuleM.isUnLoadFlag()) && ((tabM.getTabID().equalsIgnoreCase(currentTab)) || (!entityM.isLoadTab()) || (entityM.isLoadTab() && entityTab.isLoadTabDefault()))){
					logger.debug("tabM.getTabID() in condition==>"+tabM.getTabID());
					MasterFormHandler moduleform = (MasterFormHandler)request.getSession().getAttribute(moduleM.getModuleID()+"_session");
					Vector vRelatetable = new Vector();
					vRelatetable = getEntityRelationFormChild(entityRelateVector,moduleM.getModuleID());
					// Each relation to this child module maps the child field to the parent
					// field's value in the main row.
					for(int c=0;c<vRelatetable.size();c++){
					   EntityRelationM entityRelationM = (EntityRelationM)vRelatetable.get(c);
					   String data = (String)returnMainData.get(entityRelationM.getFieldParent());
					   hCriteriaData.put(entityRelationM.getFieldChild(),data);
					}
					//Check FormM and Load value from DB.
					getInstance();
					String jndiName = getJndiName(request);
					HashMap returnChildData = null;
					// A module-level select SQL, with its variables evaluated, replaces the
					// default table read.
					if(null != moduleM.getSqlSelectRow() && !"".equalsIgnoreCase(moduleM.getSqlSelectRow()))
					{
						String sqlCommand = VariableProvider.evaluateString(moduleM.getSqlSelectRow());
						returnChildData = dao.loadTableDataBySqlSelectRow(sqlCommand, moduleM.getTableName(), hCriteriaData, moduleform.getVMasterModelMs(),moduleM.getModuleID(), jndiName);
					}
					else
					{
						returnChildData = dao.loadTableData(moduleM.getTableName(), hCriteriaData, moduleform.getVMasterModelMs(),moduleM.getModuleID(), entityM.getSchema_name(), jndiName);
					}
					//Check CheckBox process
					ArrayList aModuleProcess = findDataforCheckBox(moduleform.getVMasterModelMs(),moduleM.getModuleID(),moduleform.getHAllobjects(),returnChildData,entityM.getEntityID(),request);
				 		
				 	
				 	///Check CheckBox Old Value
				 	moduleform.setCheckBoxValues(aModuleProcess);
				 	hAllCBValue.put(moduleform.getModuleM().getModuleID(),aModuleProcess);
				 	request.getSession().setAttribute("oldDataCheckBox",hAllCBValue.clone());
				 			 	
				 	//Check MapBox process
				 	ArrayList aMapBoxValues = findDataforMapBox(moduleform.getVMasterModelMs(),moduleM.getModuleID(),moduleform.getHAllobjects(),returnChildData,entityM.getEntityID(),request);
				 
				 	moduleform.setMapBoxValues(aMapBoxValues);
				 	
					logger.debug("returnChildData===>"+returnChildData);
					
					// Insert flag 
					if(returnChildData.isEmpty()){
						moduleform.setCheckInsertProcess(true);
					}
					//FormM
					hStoreChildData.put(moduleM.getTableName(),returnChildData);
					moduleform.setStoreHashMap(hStoreChildData);
					//db Process
					HashMap hProcess = new HashMap();
					hProcess.put("UPDATE",hStoreChildData);
					Vector vChildProcess = new Vector();
					vChildProcess.addElement(hProcess);
					// The row is recorded as a single UPDATE action, table to row data, under the
					// module ID, and the current tab is marked as loaded.
					form.getResultToDBHashMap().put(tabModuleM.getModuleID(),vChildProcess);
					form.getCheckLoadTab().put(currentTab,currentTab);
				}
				
			 }else if("MANY".equalsIgnoreCase(tabModuleM.getRelationType()) || "ATTACHED".equalsIgnoreCase(tabModuleM.getRelationType()) || "LIST".equalsIgnoreCase(tabModuleM.getRelationType()) ){
				 HashMap hCriteriaData= new HashMap();
				 HashMap hputChildData= new HashMap();
				 hModuleM.put(tabModuleM.getModuleID(),moduleM);
				 loadEntityManyModule(request,entityM.getEntityID(),tabModuleM.getModuleID(),"UPDATE",entityM);
				 /*
					 * loadTab Condition
					 */
				 if((!tabModuleM.isUnLoadFlag()) && ((tabM.getTabID().equalsIgnoreCase(currentTab)) || (!entityM.isLoadTab()) || (entityM.isLoadTab() && entityTab.isLoadTabDefault()))){
					 logger.debug("tabM.getTabID() in condition==>"+tabM.getTabID());
					 MasterFormHandler moduleform = (MasterFormHandler)request.getSession().getAttribute(moduleM.getModuleID()+"_session");
					 Vector vRelatetable = new Vector();
					 vRelatetable = getEntityRelationFormChild(entityRelateVector,moduleM.getModuleID());
					 for(int c=0;c<vRelatetable.size();c++){
						 EntityRelationM entityRelationM = (EntityRelationM)vRelatetable.get(c);
						 String data = (String)returnMainData.get(entityRelationM.getFieldParent());
						 hputChildData.put(entityRelationM.getFieldChild(),data);
					 }
					 // The child criteria are filed under the module's table and also kept as the
					 // form's parent key values.
					 hCriteriaData.put(moduleM.getTableName(),hputChildData);
					 moduleform.setParentKeyValue(hCriteriaData);
					 logger.debug("hCriteriaData===>"+hCriteriaData);
					 logger.debug("moduleform.getVMasterModelMs()==>"+moduleform.getVMasterModelMs());
					 String orderBy = null;
					 String orderByType = null;
					 
					 Vector vResult = loadSearchManyResult(hCriteriaData,moduleform.getVMasterModelMs(), moduleM.getSqlShowList(),moduleform.getVShowColumnsSearch(),moduleform.getModuleM().getModuleID(),entityM.getEntityID(),moduleform,orderBy,orderByType,request);
					 logger.debug("vResultMany ===>"+vResult);
					 moduleform.setStoreActionList(vResult);
					 
					 // Filter fields whose ID is an auto-fill key plus _FILTER start with the
					 // auto-fill value, stored under both names in the module table's filter map.
					 Vector<ModuleFieldM> vFilters = moduleform.getFilterFields();
					 if(vFilters.size() > 0)
					 {
						 HashMap hFilterCriteria = new HashMap();
						 HashMap hputData = new HashMap();
						 for(ModuleFieldM moduleFieldM: vFilters)
						 {
							 HashMap autoFill = (HashMap)request.getSession().getAttribute("AutoFillData");
							 if(null != autoFill)
							 {
								 Vector vDefaultKey = new Vector(autoFill.keySet());
								 for(int k=0; k<vDefaultKey.size(); k++)
								 {
								 	 String defaultKey = (String)vDefaultKey.get(k);
									 String defaultFilter = defaultKey + "_FILTER";
									 if(defaultFilter.equals(moduleFieldM.getFieldID()))
									 {
										 hputData.put(defaultFilter, autoFill.get(defaultKey));
										 hputData.put(defaultKey, autoFill.get(defaultKey));
									 }
								 }
								 logger.debug("hputData ===>"+hputData);
							 }
						 }
						 
						 hFilterCriteria.put(moduleM.getTableName(),hputData);
						 moduleform.setFilterValue(hFilterCriteria);
					 }
					 
					 form.getResultToDBHashMap().put(tabModuleM.getModuleID(),vResult);
					 form.getCheckLoadTab().put(currentTab,currentTab);
				 }
				 // The module's checkbox session data is cleared whether or not the tab's rows
				 // were loaded.
				 CheckBoxUtil.clearCheckBoxSession(moduleM.getModuleID(), request);
			 }else if("MATRIX".equalsIgnoreCase(tabModuleM.getRelationType())){
				 logger.debug("Start Load Matrix module");
				 HashMap hCriteriaData= new HashMap();
				 HashMap hputChildMtx = new HashMap();
				 hModuleM.put(tabModuleM.getModuleID(),moduleM);
				 
				 loadEntityMatrixModule(request,entityM.getEntityID(),tabModuleM.getModuleID(),"UPDATE",entityM);
				 /*
					 * loadTab Condition
					 */
				 
				 if((!tabModuleM.isUnLoadFlag()) && ((tabM.getTabID().equalsIgnoreCase(currentTab)) || (!entityM.isLoadTab()) || (entityM.isLoadTab() && entityTab.isLoadTabDefault()))){
					 
					 MasterFormHandler moduleform = (MasterFormHandler)request.getSession().getAttribute(moduleM.getModuleID()+"_session");
					 Vector<MatrixModuleM> vMatrixModuleM = moduleform.getvMatrixModuleM(); 
					 Vector vRelatetable = new Vector();
					 // Relation criteria are grouped per matrix ID and filed under the module's
					 // table.
					 vRelatetable = getEntityRelationFormChildMatrix(entityRelateVector,vMatrixModuleM);
					 for(int c=0;c<vRelatetable.size();c++){
						 HashMap hputChildData= new HashMap();
						 EntityRelationM entityRelationM = (EntityRelationM)vRelatetable.get(c);
						 String data = (String)returnMainData.get(entityRelationM.getFieldParent());
						 hputChildData.put(entityRelationM.getFieldChild(),data);
						 hputChildMtx.put(entityRelationM.getMatrixID(),hputChildData);
						 
					 }
					 logger.debug("hputChildMtx===>"+hputChildMtx);
					 hCriteriaData.put(moduleM.getTableName(),hputChildMtx);
					 moduleform.setParentKeyValue(hCriteriaData);
					 logger.debug("hCriteriaData===>"+hCriteriaData);
					 logger.debug("moduleform.getVMasterModelMs()==>"+moduleform.getVMasterModelMs());
					 String orderBy = null;
					 String orderByType = null;
					 HashMap hResult = loadSearchMatrixResult(hCriteriaData, moduleform.getvMatrixModuleM(),moduleform.getVShowColumnsSearch(),moduleform.getModuleM().getModuleID(),entityM.getEntityID(),moduleform,orderBy,orderByType, false,request);
					 // Grid data goes to the store action list, and master rows and columns go to
					 // the form's row-column list.
					 Vector vResult =  (Vector)hResult.get("DATA");
					 
					 for(int i = 0; i<vResult.size();i++){
							HashMap hStoreAction = (HashMap)vResult.get(i);
							logger.debug("hStoreAction ===>"+hStoreAction);
					}
					 Vector vMaster = (Vector)hResult.get("MASTER");
					 logger.debug("vMaster ===>"+vMaster);
					 moduleform.setStoreActionList(vResult);
					 moduleform.setvMasterRowColumn(vMaster);
					 form.getResultToDBHashMap().put(tabModuleM.getModuleID(),vResult);
					 form.getCheckLoadTab().put(currentTab,currentTab);
				 }
				 logger.debug("END Load Matrix module");
				
			 }
		}
	}


	
	// Builds the page-number links around currentPage, at most lengthPage+1 numbers wide, with
	// ".." for gaps. Pages 1 and lastPage are never printed here, since only pages strictly
	// between them are emitted. For length 5, current 7 and last 20 it prints "..", bold 7, links
	// 8 to 11, a comma, then "..".
	public static String displayPage(int lengthPage,int currentPage,int lastPage){
	
		String result ="";
		/* variable for reduce on display page */
		int roundPage = currentPage /lengthPage;
		if(((roundPage * lengthPage) + 1) < currentPage){
			roundPage++;	
		}
		if(roundPage == 0){
			roundPage++;
		}
		int limitLength = (roundPage * lengthPage) + 1;
		int startPage   = limitLength - lengthPage;
		if( roundPage >1 )
		{
			startPage++;	
		}
		/* calculate to start page */
		if((startPage+lengthPage) >= lastPage){
			// When the window would reach the last page, it slides back to end lengthPage pages
			// before it; the start may go below 2, and those pages are skipped by the loop.
			startPage = lastPage - lengthPage;
		}
		if((startPage>2)){
			result = "..";
		}
		try {
			int pageBeforelast =0;
			boolean checkPrint = false;
			for( int i = startPage ; i <= limitLength ; i++ ){
				if((i>1) && (i<lastPage))
				{
					checkPrint = true;
					if(i==currentPage){
							result+=",<strong><font class=\"text\">"+i+"</font></strong>";
						}else{
							result+=",<a href=\"#\" onclick =\"changePageAndSize('"+i+"')\"><font class=\"text\">"+i+"</font></a>";
					}
					pageBeforelast = i;
				}
				logger.debug("i = " + i);
				logger.debug("limitLength = " + limitLength);
				logger.debug("startPage = " + startPage);
				if((i == limitLength) && (lastPage > 1))
				{
					result +=",";
				}
			}
			
			/* pages remain between the last printed page and the last page */
			if(((lastPage - pageBeforelast)> 1) && (checkPrint))
			{				
				result +="..";
			}
		}catch (Exception e) {
			logger.error("ERROR",e);
		}
		return result;
	}
	
	
	// Replaces single quotes with the HTML entity &#39;; null or quote-free input is returned
	// unchanged.
	public static String replaceSingleCode(String inutStr){
		if(inutStr!=null && inutStr.trim().indexOf("'")!=-1){
			logger.debug("incondition ===>"+inutStr);
			inutStr=inutStr.replace("'", "&#39;");
		}
		logger.debug("inutStr===>"+inutStr);
		return inutStr;
	}
	
	// Builds CSS for a module from its custom styles for processMode. With show columns it sizes
	// result table headers and cells; without them it styles the labels and inputs of the form.
	// Unset widths share what remains of a fixed percentage.
	public static String generateCustomStyle(Vector vShowColumnSearch,EntityFormHandler entityForm,
			MasterFormHandler masterForm,String processMode){
		String result = "";
		if(entityForm == null || masterForm == null){
			return result;
		}
		try {
			HashMap hCustomStyle = getCustomStyleByProcessMode(processMode, masterForm);
			StringBuffer style = new StringBuffer();
			if("INSERT".equalsIgnoreCase(processMode) 
					|| "UPDATE".equalsIgnoreCase(processMode)){
				if(vShowColumnSearch!=null && vShowColumnSearch.size()>0){
					HashMap hStyle = new HashMap();
					double default_width = 0.0;
					String default_align = "center";
					
					int custom_cnt = 0;
					double custom_width = 0.0;
					
					for (int j = 0; j < vShowColumnSearch.size(); j++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vShowColumnSearch.get(j);  
						CustomStyleM styleM;
						String key = moduleFieldM.getFieldID();
						if(hCustomStyle != null 
								&& hCustomStyle.get(moduleFieldM.getFieldID())!=null){
							styleM = (CustomStyleM)hCustomStyle.get(moduleFieldM.getFieldID());
							if(styleM.getShowSearchWidth() > 0){
								custom_width += styleM.getShowSearchWidth();
								custom_cnt++;
							}
						}else{
							styleM = new CustomStyleM();
							styleM.setFieldID(key);
						}
						hStyle.put(key, styleM);
					}
					
					// Columns without a custom width split the remaining space equally: with 5
					// columns and one custom width of 20, each other column gets (93-20)/4 = 18.25
					// percent.
					default_width = (93-custom_width)/(vShowColumnSearch.size()-custom_cnt);
					 
					Vector vStyle = new Vector(hStyle.keySet());
					
					for(int i=0;i<vStyle.size();i++){
						CustomStyleM styleM = (CustomStyleM)hStyle.get(vStyle.get(i));
						if(styleM!=null){// style => Header and Column
							int showSearchWidth = styleM.getShowSearchWidth();
							String showSearchAlign = styleM.getShowSearchAlign();
							style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_header, ");
							style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_col ");
							style.append("{\n");
							
							ExtendFeature extendFeature = ExtendFeature.getInstance();
							boolean divTheme = extendFeature.useFeature("RESULT_TABLE_ELLIPSIS");
							
							// With the RESULT_TABLE_ELLIPSIS feature, widths become pixels at 8
							// per percent point, so 18.25 gives 146px, and cell text is cut with
							// an ellipsis 20px inside that.
							if(divTheme){
								style.append("width : "+(showSearchWidth >0?showSearchWidth:default_width*8.0)+"px;\n");
							}else{
								style.append("width : "+(showSearchWidth >0?showSearchWidth:default_width)+"%;\n");
							}
							
							style.append("text-align : "+((showSearchAlign!=null&&!"".equals(showSearchAlign))?showSearchAlign:default_align)+";\n");
							style.append("}\n");
							
							if(divTheme){
								style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_col div span ");
								style.append("{\n");
								style.append("width : "+(showSearchWidth >0?showSearchWidth:default_width*8.0-20)+"px;\n");
								style.append("overflow: hidden;\n");
								style.append("text-overflow: ellipsis;\n");
								style.append("-o-text-overflow: ellipsis;\n");
								style.append("white-space: nowrap;\n");
								style.append("}\n");
							}
						}				
					}
				}else{
					// Without show columns every custom style of the mode emits label and input
					// rules, each width or alignment only when it is set.
					Vector vCustomStyle = new Vector(hCustomStyle.keySet());
					for(int i=0;i<vCustomStyle.size();i++){
						CustomStyleM styleM = (CustomStyleM) hCustomStyle.get(vCustomStyle.get(i));
						style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_label ");
						style.append("{\n");
						if(styleM.getLabelWidth()>0){
							style.append("width : "+styleM.getLabelWidth()+"%;\n");
						}
						if(styleM.getLabelAlign()!=null){
							style.append("text-align : "+styleM.getLabelAlign()+";\n");
						}
						style.append("}\n");
						
						style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_input ");
						style.append("{\n");
						if(styleM.getWidth()>0){
							style.append("width : "+styleM.getWidth()+"%;\n");
						}
						if(styleM.getAlign()!=null){
							style.append("text-align : "+styleM.getAlign()+";\n");
						}
						style.append("}\n");
						
						style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_label .componentNameDiv ");
						style.append("{\n");
						if(styleM.getLabelAlign()!=null){
							style.append("text-align : "+styleM.getLabelAlign()+";\n");
						}
						style.append("}\n");
						
						style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_input .componentDiv ");
						style.append("{\n");
						if(styleM.getAlign()!=null){
							style.append("text-align : "+styleM.getAlign()+";\n");
						}
						style.append("}\n");
					}
				}
			}else if("SEARCH".equalsIgnoreCase(processMode)){
				if(vShowColumnSearch!=null && vShowColumnSearch.size()>0){
					HashMap hStyle = new HashMap();
					double default_width = 0.0;
					String default_align = "center";
					
					int custom_cnt = 0;
					double custom_width = 0.0;
					
					for (int j = 0; j < vShowColumnSearch.size(); j++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vShowColumnSearch.get(j);  
						CustomStyleM styleM;
						String key = moduleFieldM.getFieldID();
						if(hCustomStyle != null 
								&& hCustomStyle.get(moduleFieldM.getFieldID())!=null){
							styleM = (CustomStyleM)hCustomStyle.get(moduleFieldM.getFieldID());
							if(styleM.getShowSearchWidth() > 0){
								custom_width += styleM.getShowSearchWidth();
								custom_cnt++;
							}
						}else{
							styleM = new CustomStyleM();
							styleM.setFieldID(key);
						}
						hStyle.put(key, styleM);
					}
					
					// Search results leave room for a selection column when the entity shows
					// checkboxes or radios: 92 percent is shared instead of 96.
					if(entityForm.getEntityM().isShowCheckBox() || entityForm.getEntityM().isShowRadio()){
						default_width = (92-custom_width)/(vShowColumnSearch.size()-custom_cnt);
					}else{
						default_width = (96-custom_width)/(vShowColumnSearch.size()-custom_cnt);
					}
					
					Vector vStyle = new Vector(hStyle.keySet());
					
					for(int i=0;i<vStyle.size();i++){
						CustomStyleM styleM = (CustomStyleM)hStyle.get(vStyle.get(i));
						if(styleM!=null){// style => Header and Column
							int showSearchWidth = styleM.getShowSearchWidth();
							String showSearchAlign = styleM.getShowSearchAlign();
							style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_header, ");
							style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_col ");
							style.append("{\n");
							logger.debug("showSearchWidth : "+showSearchWidth);
							logger.debug("default_width : "+default_width);
							
							ExtendFeature extendFeature = ExtendFeature.getInstance();
							boolean divTheme = extendFeature.useFeature("RESULT_TABLE_ELLIPSIS");
							
							if(divTheme){
								// Search tables use 8.5 pixels per percent point instead of 8.
								style.append("width : "+(showSearchWidth >0?showSearchWidth:default_width*8.5)+"px;\n");
							}else{
								style.append("width : "+(showSearchWidth >0?showSearchWidth:default_width)+"%;\n");
							}
							
							style.append("text-align : "+((showSearchAlign!=null&&!"".equals(showSearchAlign))?showSearchAlign:default_align)+";\n");
							style.append("}\n");
							
							if(divTheme){
								style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_col div span ");
								style.append("{\n");
								style.append("width : "+(showSearchWidth >0?showSearchWidth:default_width*8.5-20)+"px;\n");
								style.append("overflow: hidden;\n");
								style.append("text-overflow: ellipsis;\n");
								style.append("-o-text-overflow: ellipsis;\n");
								style.append("white-space: nowrap;\n");
								style.append("}\n");
							}
						}				
					}
				}else{
					// Search criteria styles follow the field order of the module and cover only
					// fields that have a custom style.
					Vector vSearchCriteria = masterForm.getVMasterModelMs();
					for(int i=0;i<vSearchCriteria.size();i++){
						ModuleFieldM prmModuleFieldM = (ModuleFieldM) vSearchCriteria.get(i);
						CustomStyleM customStyleM = (CustomStyleM) hCustomStyle.get(prmModuleFieldM.getFieldID());
						if(customStyleM != null){
							style.append("."+masterForm.getModuleM().getModuleID()+"_"+customStyleM.getFieldID()+"_label ");
							style.append("{\n");
							if(customStyleM.getLabelWidth()>0){
								style.append("width : "+customStyleM.getLabelWidth()+"%;\n");
							}
							if(customStyleM.getLabelAlign()!=null){
								style.append("text-align : "+customStyleM.getLabelAlign()+";\n");
							}
							style.append("}\n");
							
							style.append("."+masterForm.getModuleM().getModuleID()+"_"+customStyleM.getFieldID()+"_input ");
							style.append("{\n");
							if(customStyleM.getWidth()>0){
								style.append("width : "+customStyleM.getWidth()+"%;\n");
							}
							if(customStyleM.getAlign()!=null){
								style.append("text-align : "+customStyleM.getAlign()+";\n");
							}
							style.append("}\n");
							
							style.append("."+masterForm.getModuleM().getModuleID()+"_"+customStyleM.getFieldID()+"_label .componentNameDiv ");
							style.append("{\n");
							if(customStyleM.getLabelAlign()!=null){
								style.append("text-align : "+customStyleM.getLabelAlign()+";\n");
							}
							style.append("}\n");
							
							style.append("."+masterForm.getModuleM().getModuleID()+"_"+customStyleM.getFieldID()+"_input .componentDiv ");
							style.append("{\n");
							if(customStyleM.getAlign()!=null){
								style.append("text-align : "+customStyleM.getAlign()+";\n");
							}
							style.append("}\n");
						}
					}
				}
			}
			result = style.toString() + "";
		} catch (Exception e) {
			logger.error("ERROR",e);
		}
		return result;
	}
	
	// Returns the module's custom styles for processMode ignoring case, keyed by field ID; a null
	// form or mode gives an empty map.
	private static HashMap getCustomStyleByProcessMode(String processMode, MasterFormHandler masterForm){
		HashMap result = new HashMap();
		try {
			
			if(masterForm == null || processMode == null){
				return result;
			}
			
			ArrayList customStyles = masterForm.getCustomStyles();
			if(customStyles !=null){
				for(int i=0;i<customStyles.size();i++){
					CustomStyleM customStyleM = (CustomStyleM) customStyles.get(i);
					if(customStyleM.getProcessName()!=null
							&& customStyleM.getProcessName().equalsIgnoreCase(processMode)){
						result.put(customStyleM.getFieldID(), customStyleM);
					}
				}
			}
		} catch (Exception e) {
			logger.error("ERROR",e);
		}
		return result;
	}
	
	// Puts previously loaded action data back into the module forms of one tab: ONE and MAIN
	// modules get their first UPDATE map as store map, while list modules get their action list
	// and checkbox data rebuilt. The same tab load condition as loadDataPutIntoSession applies,
	// without the unload flag.
	public static void mapManualLoadUpdateBackSession(HashMap resultToDBHashMap, HttpServletRequest request, EntityFormHandler form, EntityM entityM, EntityTabM entityTab, MasterUserM masterUserM, HashMap hTabM, String currentTab){
		try {			
			String schemaName = getDynamicSchema(request);		
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityM.getEntityID(), schemaName);
			TabM tabM = dao.loadTabM(entityTab.getTabID(), entityM.getEntityID() , masterUserM);
			hTabM.put(entityTab.getTabID(), tabM);
			Vector vtabModuleMs = tabM.getTabModuleMs();
			for (int j = 0; j < vtabModuleMs.size(); j++) {
				TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(j);
				ModuleM moduleM = dao.loadDatafromModule(tabModuleM.getModuleID());
				if("MAIN".equalsIgnoreCase(tabModuleM.getRelationType()) 
						|| "ONE".equalsIgnoreCase(tabModuleM.getRelationType())){
					if(tabM.getTabID().equalsIgnoreCase(currentTab)
							|| !entityM.isLoadTab()
							|| (entityM.isLoadTab() && entityTab.isLoadTabDefault())){
						MasterFormHandler moduleform = (MasterFormHandler) request.getSession().getAttribute(moduleM.getModuleID()+"_session");
						
						Vector vProcess = new Vector();
						HashMap hProcess = new HashMap();
						HashMap hStoreData = new HashMap();
						
						if(resultToDBHashMap!=null)
							vProcess = (Vector) resultToDBHashMap.get(tabModuleM.getModuleID());
						
						if(vProcess!= null && vProcess.size()>0){
							hProcess = (HashMap) vProcess.get(0);
						}
						
						// A missing action list or UPDATE entry leaves an empty store map, so the
						// form renders blank instead of failing.
						if(hProcess!=null){
							hStoreData = (HashMap)hProcess.get("UPDATE");
						}
						
						if(hStoreData == null){
							hStoreData = new HashMap();
						}

						moduleform.setStoreHashMap(hStoreData);	
						form.getResultToDBHashMap().put(tabModuleM.getModuleID(),vProcess);							
					}
				}else if("MANY".equalsIgnoreCase(tabModuleM.getRelationType())
						|| "ATTACHED".equalsIgnoreCase(tabModuleM.getRelationType())
						|| "LIST".equalsIgnoreCase(tabModuleM.getRelationType())){
					if(tabM.getTabID().equalsIgnoreCase(currentTab)
							|| !entityM.isLoadTab()
							|| (entityM.isLoadTab() && entityTab.isLoadTabDefault())){	
						MasterFormHandler moduleform = (MasterFormHandler) request.getSession().getAttribute(moduleM.getModuleID()+"_session");
						
						Vector vProcess = new Vector();
						
						if(resultToDBHashMap!=null)
							vProcess = (Vector) resultToDBHashMap.get(tabModuleM.getModuleID());
						
						if(vProcess==null){
							vProcess = new Vector();							
						}
						
						mappingCheckBoxMany(moduleform, vProcess, entityM.getEntityID(), request);
						moduleform.setStoreActionList(vProcess);
						
						form.getResultToDBHashMap().put(tabModuleM.getModuleID(),vProcess);
					}					
				}
			}
		} catch (Exception e) {
			logger.error("ERROR",e);
		}
	}
	
	// Reads the JNDI name that every DAO call here receives from the session attribute JNDI_NAME;
	// an error gives an empty string.
	public static String getJndiName(HttpServletRequest request){
		try {
			return (String)request.getSession().getAttribute("JNDI_NAME");
		} catch (Exception e) {
			logger.error("ERROR",e);
			return "";
		}		
	}
	
	// Returns the session's dynamic schema, or null when it is unset or an error occurs; callers
	// then fall back to the entity's configured schema.
	public static String getDynamicSchema(HttpServletRequest request){
		try {
			return (String)request.getSession().getAttribute("DYNAMIC_SCHEMA");
		} catch (Exception e) {
			logger.error("ERROR",e);
			return null;
		}
	}
	
	// Stores the schema that the list queries and findEntitySchemaData use in place of the
	// entity's own schema.
	public static void setDynamicSchema(HttpServletRequest request,String schemaName){		
		request.getSession().setAttribute("DYNAMIC_SCHEMA",schemaName);
	}
	
	public static void delDynamicSchema(HttpServletRequest request){		
		request.getSession().removeAttribute("DYNAMIC_SCHEMA");
	}
	
	// Creates empty entity and module forms in the session when missing, then builds the label and
	// input styles for the entity's main module in its current process mode.
	public static String generateCustomStyleByRequest(HttpServletRequest request){
		String entityID = (String)request.getSession().getAttribute("entityID");
		String entitySession = entityID+"_session";
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if(form == null){
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession, form);
		}
		String moduleSession = form.getMainModuleID()+"_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		if(MasterForm == null){
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, MasterForm);
		}
		return generateCustomStyle(null, form, MasterForm, MasterForm.getProcessMode());
	}
	
	// Loads the suggest box values for the given dependencies. hValue may be null only when there
	// are no dependencies; otherwise its keySet call throws and the catch returns an empty vector.
	public static Vector getSuggestboxValue(SuggestBoxPropM prmSuggestPropM , Vector vDependency , HashMap hValue , String entityID , HttpServletRequest request){
		Vector result = new Vector();
		try{	
			String schemaName = getDynamicSchema(request);
			EntitySchemaM entitySchemaM = findEntitySchemaData(entityID, schemaName);			
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID , schemaName);
			if(null ==  schemaName || "".equalsIgnoreCase(schemaName)){
				schemaName = entitySchemaM.getScheMaName();
			}
			
			String conditionStr = prmSuggestPropM.getConditionValue();
			
			if(vDependency != null){
				for(int j=0;j<vDependency.size();j++){
					DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
					Object[] moduleKey = hValue.keySet().toArray();
					for(Object key : moduleKey){
						if(!((String)key).equalsIgnoreCase("MODULE_FIELD_KEY")){
							HashMap hObjValue = (HashMap)hValue.get(key);						
							String  strValue = (String) hObjValue.get(dependencyM.getFieldID());
							if(strValue==null)strValue="";
							// the value is put into SQL text: double its quotes and take it literally
							conditionStr = conditionStr.replaceAll("&"+dependencyM.getFieldID(), Matcher.quoteReplacement(strValue.replace("'", "''")));
						}
					}
				}
			}
			
			StringBuffer str = new StringBuffer();		    
		    str.append(" select ");
		    str.append(prmSuggestPropM.getColumnValue()+" as value , ");
		    str.append(prmSuggestPropM.getColumnShow()+" as name ");
		    // schemaSQL trims the schema and adds the dot itself, so an empty schema leaves the
		    // table name bare.
		    str.append(" from " +schemaSQL(schemaName) + prmSuggestPropM.getTableName());
		    if(prmSuggestPropM.getConditionValue()!=null && 
		    		!"".equalsIgnoreCase(prmSuggestPropM.getConditionValue())){
		    	str.append(" where "+conditionStr);		    	
		    }	
		    
		    String sqlCommand = prmSuggestPropM.resolveSQLVariable(str.toString());
		    logger.debug("sqlCommand "+sqlCommand);		    
		    String jndiName = MasterUtil.getInstance().getJndiName(request);		    
		    result = dao.loadDataSuggestListFromSQL(sqlCommand, prmSuggestPropM , jndiName );
		    
		}catch(Exception e){
			logger.error("MasterUtil getSuggestboxValue",e);
		}
		return result;
	}

	
	// Loads pie chart data from the chart's data and description columns, with an optional
	// condition and order. Placeholders take their values from the first table map of objValue
	// with quotes doubled. Errors are logged and an empty map is returned.
	public static HashMap getPieChartValue(PieChartM pieM,String entityID,  HttpServletRequest request,HashMap objValue,ModuleFieldM prmModuleFieldM){		
		HashMap result = new HashMap();
		try{
			String schemaName = getDynamicSchema(request);
	    	EntitySchemaM entitySchemaM = findEntitySchemaData(entityID, schemaName);
	    	MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
	    	if(null == schemaName || "".equalsIgnoreCase(schemaName)){
	    		schemaName = entitySchemaM.getScheMaName();
	    	}
	    	if(schemaName != null && !"".equals(schemaName)){
	    		schemaName = schemaName+".";
	    	}else{
	    		schemaName = "";
	    	}
	    	logger.debug("schemaName==>"+schemaName);
			StringBuffer str = new StringBuffer();
			str.append(" select ");
			str.append(pieM.getDataFieldName()+",");
			str.append(pieM.getDescFieldName());
			str.append(" from "+ schemaName + pieM.getTableName());
			if(pieM.getConditionValue()!= null && !"".equalsIgnoreCase(pieM.getConditionValue()) ){
				String condition = pieM.getConditionValue();
				// Placeholders are replaced only when the field has dependencies and the condition
				// holds an &; otherwise the condition is used as written.
				if(prmModuleFieldM.getVDependencyFields().size() != 0 && pieM.getConditionValue().indexOf("&") != -1){
					String strValue = "";
					condition =pieM.getConditionValue();
					Vector vDependency = prmModuleFieldM.getVDependencyFields();
					for(int j = 0; j < vDependency.size(); j ++){
						DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
						ArrayList aValues = new ArrayList(objValue.values());
						if(aValues != null && aValues.size() > 0){
							HashMap hObjValue = (HashMap)aValues.get(0);
							logger.debug("hObjValue=====>"+hObjValue);
							strValue = (String)hObjValue.get(dependencyM.getFieldID());
							if(strValue == null) strValue = "";
							condition =condition.replaceAll("&"+dependencyM.getFieldID(), Matcher.quoteReplacement(strValue.replace("'", "''")));
						}
					}
				}
				str.append(" where " + condition);
			}
			if(pieM.getOrderBy()!= null && !"".equalsIgnoreCase(pieM.getOrderBy()) ){
				str.append(" ORDER BY ").append(pieM.getOrderBy());
			}
			String sqlCommand = pieM.resolveSQLVariable(str.toString());
			String jndiName = MasterUtil.getInstance().getJndiName(request);
	        result = dao.loadDataPieChartFromSQL(sqlCommand,pieM,jndiName);
		}catch(Exception e){
			logger.error("MasterUtil getSuggestboxValue", e);
		}
		return result;
    }
	
	
	// Returns, per radio show column's field ID, the Vector of its radio properties, so result
	// cells can map stored values to their captions.
	public static HashMap getDescRadioHash(Vector vShowColumns,MasterFormHandler form){
		logger.debug("===================================================");
		logger.debug(" Start getDescRadioHash ");
		logger.debug("===================================================");
		HashMap descRadioHash = new HashMap();
		HashMap objHTMLHashMap = form.getHAllobjects();
		logger.debug("objHTMLHashMap : "+objHTMLHashMap);
		Vector vradioMs=null;
		HashMap hFieldProps=null;
		Object obj = null;
		for (int k = 0; k < vShowColumns.size(); k++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM)vShowColumns.get(k);
			 if("RD".equalsIgnoreCase(moduleFieldM.getObjType())){
				 hFieldProps = (HashMap)objHTMLHashMap.get(moduleFieldM.getObjType());
				 logger.debug("moduleFieldM.getObjType() : "+moduleFieldM.getObjType());
				 logger.debug("moduleFieldM FieldID : "+moduleFieldM.getFieldID());
				 obj = hFieldProps.get(moduleFieldM.getMfID());
				 vradioMs = (Vector)obj;
				 descRadioHash.put(moduleFieldM.getFieldID(), vradioMs);
			 }
		}
		logger.debug("===================================================");
		return descRadioHash;
	}
	
	
	// True when the locale's number format can parse the whole string. "12a" stops at index 2 and
	// gives false, while an empty string gives true, since nothing is left unparsed. Null throws.
	public static boolean isNumeric(String str){
		NumberFormat formatter = NumberFormat.getInstance();
		ParsePosition pos = new ParsePosition(0);
		formatter.parse(str, pos);
		return str.length() == pos.getIndex();
	}
	
	// True as soon as one value is non-null and either not a String or a non-empty String; a blank
	// string of spaces counts as a value.
	public static boolean atLeastOneValue(HashMap field) {
		 boolean result = false;
		 Object value = null;		 
		 for (Object key : field.keySet()) {
	            value = field.get(key);
	            logger.debug("value : "+value);
	            if(null != value) {
	            	logger.debug("value.getClass() : "+value.getClass());
	            	if (value.getClass().equals(String.class)){
		                if(!"".equalsIgnoreCase((String)value)){
		                    return true;
		                }
		            }else{
		                return true;
		            }
	            }
	        }
		 return result;
	}	
	// Null, blank, whitespace-only strings and the literal text null, after trimming, all count as
	// empty.
	public static boolean empty(final String value) {
        return value == null || value.trim().equals("null") || value.length() == 0 || value.trim().length() == 0;
    }
	
	public static boolean empty(final BigDecimal number) {
        return null == number;
    }
	public static boolean empty(final java.sql.Date date) {
        return null == date;
    }
	public static boolean empty(final Vector vect) {
        return null == vect || vect.size() == 0 || vect.isEmpty();
    }
	public static boolean empty(final HashMap hash) {
        return null == hash || hash.size() == 0 || hash.isEmpty();
    }
	public static boolean empty(final ArrayList list) {
        return null == list || list.size() == 0 || list.isEmpty();
    }
	
	// Returns the trimmed schema followed by a dot, or an empty string for null or blank input.
	public static String schemaSQL(final String schema) {
        String s = schema;
        if (s == null) {
            s = "";
        }
        return "".equals(s.trim())?"":s.trim() + ".";
    }
	// Backslashes become slashes before the file is opened. True only when ImageIO can decode the
	// file; a missing file or a read error is logged and gives false.
	public static boolean isImage(String filepath) throws IOException{
		try{
		   filepath = filepath.replace("\\", "/");
		   File f = new File(filepath);
		   logger.debug("# f.exists: " + f.exists());
		   logger.debug("# f.isFile: " + f.isFile());
		   return ImageIO.read(f) != null;
		}catch(Exception e){
			logger.error("isImage - '" + filepath + "'", e);
		}
		return false;
	}
	
	// True only when ImageIO can decode the stream; errors are logged and give false, and the
	// stream is read from its current position.
	public static boolean isImage(InputStream filepath) throws IOException{
		try{
		   return ImageIO.read(filepath) != null;
		}catch(Exception e){
			logger.error("isImage - '" + filepath + "'", e);
		}
		return false;
	}
	
	// Returns text from the locale tables for the session's locale, or null when no locale is set
	// or neither language feature is on. Callers treat null and an empty string alike and fall
	// back to the configured name.
	public static String getLocaleDisplay(HttpServletRequest request, String objectType, String objId) {	
		String result = null;
		try {
		String entityId = (String)request.getSession().getAttribute("entityID");
		Locale locale = ((Locale)request.getSession().getAttribute("LOCALE"));
        if(locale != null) {
        	if(FT040_MultiLang.getInstance().isFeatureUse()) {
        		result = FT040_MultiLang.getLocaleText(entityId, objectType, objId, locale.toString());
        		if(request.getSession().getAttribute("generalBackTabList_session") != null){
        			Vector<EntityRedirectM> generalBackTabList = (Vector<EntityRedirectM>)request.getSession().getAttribute("generalBackTabList_session");
        			// An empty result for a TAB is retried with each back entity of the session
        			// tab list until one gives text.
        			if(result.equals("") && generalBackTabList != null && objectType.equals("TAB")) {
        				 for(EntityRedirectM entityRedirectM : generalBackTabList) {
        					 String backEntity = entityRedirectM.getBackEntityID();
        					 logger.debug("===== backEntity =====" + backEntity);
        					 result = FT040_MultiLang.getLocaleText(backEntity, objectType, objId, locale.toString());
        					 if(!result.equals("")) {
        	        			break;
        	        		}
        				 }
        			}
        		}
        		 
        		// Still empty, the lookup tries the entity named by the session attribute
        		// entityIDForList.
        		if(result.equals("") && request.getSession().getAttribute("entityIDForList") != null) {
        			String entityList = (String)request.getSession().getAttribute("entityIDForList");
        			result = FT040_MultiLang.getLocaleText(entityList, objectType, objId, locale.toString());
        		}
        	} else if(FT019_LanguageLocale.getInstance().isFeatureUse()) {
        		result = FT019_LanguageLocale.data(entityId, objId, locale.toString());
        	}
        }
        
		} catch(Exception e) {
			logger.error("displayManualTag", e);
		}
        return result;
	}

	// Prepares the session form of a matrix module: its matrix parts, the row groups of ROW parts,
	// field models and mappings. It loads the master rows and columns and builds insert templates
	// for the column and ONE parts, then registers the templates in the entity form under the
	// module ID. Errors are logged only.
	public static void loadEntityMatrixModule(HttpServletRequest request,String entityCode,String moduleID,String action,EntityM entityM){		
		Vector dataList= null;
		RelationEntityModelM ralateEntityM=null;
		MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");
		try{				
			logger.debug("Method loadEntityMatrixModule Step 1");
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			String tabID = dao.findTabIDByModuleID(entityCode,moduleID);
			logger.debug("Method loadEntityMatrixModule Step 2");
			//Set moduleID in session
			request.getSession().setAttribute("module", moduleID);
			String moduleSession = moduleID + "_session";
			MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
			if(form == null) {
				form = new MasterFormHandler();
				request.getSession(true).setAttribute(moduleSession,form);
			}
            ModuleM moduleM = dao.loadDatafromModule(moduleID);
            logger.debug("Method vMatrixModuleM Step 3");
            Vector<MatrixModuleM> vMatrixModuleM = dao.loadDatafromModuleMatrix(moduleID);
            logger.debug("Method vMatrixModuleM ="+vMatrixModuleM);
            logger.debug("Method hMatrixGroupM Step 4");
            HashMap hMatrixGroupM = new HashMap();
            for(MatrixModuleM mtxModuleM : vMatrixModuleM){
            	if(mtxModuleM.getModuleType().equalsIgnoreCase("ROW")){
            		String mtxID = mtxModuleM.getMatrixID();
            		Vector<MatrixGroupM> vMatrixGroupM = dao.loadDatafromModuleGroup(mtxID);
            		hMatrixGroupM.put(mtxID, vMatrixGroupM);
            	}
            }
            logger.debug("Method hMatrixGroupM ="+hMatrixGroupM); 
            if(vMatrixModuleM == null || vMatrixModuleM.size() == 0){
            	throw new Exception(moduleID+" : "+"Module id not found.");            	
            }
            Vector vResults = dao.loadDatafromModuleFieldMatrix(entityCode,tabID,moduleID,masterUserM);
            HashMap moduleFieldMHashMap = new HashMap();
            for(int i = 0; i < vResults.size(); i++){
            	MatrixPropM prmModuleFieldM = (MatrixPropM)vResults.get(i);
            	moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
            }            
            HashMap hAllObjects = dao.loadAllObjectMatrix(moduleID);
            Vector vFieldMatrixMapping = dao.loadDataFromMatrixMapping(moduleID);
            form.setModuleName(moduleID);
            form.setVMasterModelMs(vResults);
            form.setHAllobjects(hAllObjects);
            form.setModuleM(moduleM);
            form.setvMatrixModuleM(vMatrixModuleM);
            form.sethMatrixGroupM(hMatrixGroupM);
            form.setvFieldMatrixMapping(vFieldMatrixMapping);
            form.setMasterModelHashMap(moduleFieldMHashMap);
           
            if(action.equals("UPDATE")){  
            	form.setProcessMode("UPDATE");
            }else{ 
            	form.setProcessMode("INSERT");
            }
            Vector vMasterRowColumn = new Vector();
            Vector vStoreActions = new Vector();
            HashMap hColumnAction = new HashMap();
            HashMap hColumnMaster = new HashMap();
            HashMap hGenerateKeyMatrix = new HashMap();
            // With no criteria, loadSearchMatrixResult loads only ROW and COLUMN parts, which
            // gives the grid's master axes.
            HashMap hResult = MasterUtil.loadSearchMatrixResult(null,form.getvMatrixModuleM(),form.getVShowColumnsSearch(),form.getModuleM().getModuleID(),entityM.getEntityID(),form,"","",false,request);
            logger.debug("hResult ===>"+ hResult);
            Vector vMaster = (Vector)hResult.get("MASTER");
            logger.debug("vMaster ===>"+ vMaster);
            //for getKey ROW
            for(int i=0;i<vMaster.size();i++) {
            	HashMap hStoreAction = (HashMap)vMaster.get(i);
            	logger.debug("hStoreAction ===>"+ hStoreAction);
            	Vector vKey = new Vector(hStoreAction.keySet());
            	// Each master entry has a single key, its part type, so the first key tells ROW
            	// from COLUMN.
            	String mode =(String)vKey.get(0);
                if ("ROW".equalsIgnoreCase(mode)) {
                	vMasterRowColumn.add(hStoreAction);
                }
			}
            
            HashMap hColumnTable;
            HashMap hColumnData;
            String entityID = (String)request.getSession().getAttribute("entityID");
            getDynamicSchema(request);
            
            // get key for module
            HashMap keysHashMap = dao.getFieldKeyInfo(moduleID);  	
            logger.debug("#### keysHashMap -> "+keysHashMap);
            Vector vColumns = new Vector(keysHashMap.values());
            Vector<MatrixPropM> vAllModelMS = form.getVMasterModelMs();
			
            // Key columns with a generated key configured are collected, mapped to their own field
            // name.
            for(int b =0;b<vColumns.size();b++) {
            	ColumnStructureM columnM = (ColumnStructureM)vColumns.get(b);
            	GenerateKeyM generateKeyM = dao.loadGenerateKey(moduleM.getModuleID(),columnM.getFieldName());
            	//for generate key
            	if(null != generateKeyM.getFieldID() && !"".equalsIgnoreCase(generateKeyM.getFieldID())){
            		if(columnM.getFieldName().equalsIgnoreCase(generateKeyM.getFieldID())){
            			hGenerateKeyMatrix.put(columnM.getFieldName(),columnM.getFieldName());
            		}
            	}
            }
            hColumnTable = new HashMap();
            hColumnData = new HashMap();
            HashMap hOneTable = new HashMap();
            HashMap hOneData = new HashMap();
            String tableColHeaderID="";
            String tableOneHeaderID="";
            HashMap hKeyNew = new HashMap();
            HashMap hKeyColumn =new HashMap();
    		// The COLUMN template gets every COLUMN field, and the ONE_INSERT template every ONE
    		// field that is not GUI-only. Generated key fields take the key name as a placeholder
    		// and all others null. When fields name different tables, the last table ID seen is
    		// used.
    		for(MatrixPropM mtxPropM : vAllModelMS){
    			if(mtxPropM.getShowType().equalsIgnoreCase("COLUMN")){
    				String fieldID = mtxPropM.getFieldID();
    				if(hGenerateKeyMatrix.containsKey(fieldID)){
    					hColumnData.put(fieldID, hGenerateKeyMatrix.get(fieldID));
    					hKeyColumn.put(fieldID, hGenerateKeyMatrix.get(fieldID));
    				}else{
        				hColumnData.put(fieldID, null);
    				}
    				tableColHeaderID = mtxPropM.getTableID();
    			}
    			if(mtxPropM.getShowType().equalsIgnoreCase("ONE")&&!"Y".equalsIgnoreCase(mtxPropM.getOnlyGuiFlag())){
    				logger.debug("### mtxPropM.getOnlyGuiFlag() -> "+mtxPropM.getOnlyGuiFlag());
    				String fieldID = mtxPropM.getFieldID();
    				logger.debug("### fieldID -> "+fieldID);
    				if(hGenerateKeyMatrix.containsKey(fieldID)){
    					hOneData.put(fieldID, hGenerateKeyMatrix.get(fieldID));
    				}else{
        				hOneData.put(fieldID, null);
    				}
    				// Only ONE fields flagged as mapping keys and generated go into the template's
    				// KEY map.
    				if("Y".equalsIgnoreCase(mtxPropM.getMappingKey())&&hGenerateKeyMatrix.containsKey(fieldID)){
    					hKeyNew.put(fieldID, hGenerateKeyMatrix.get(fieldID));
    				}
    				tableOneHeaderID = mtxPropM.getTableID();
    			}
    		}
    		logger.debug("### hColumnData -> "+hColumnData);
    		hColumnData.put("KEY", hKeyColumn);
            hColumnTable.put(tableColHeaderID, hColumnData);
            hColumnMaster.put("COLUMN", hColumnTable);
           
            
            hOneData.put("KEY",hKeyNew );
            hOneTable.put(tableOneHeaderID, hOneData);
            hColumnAction.put("ONE_INSERT", hOneTable);
            
            vMasterRowColumn.add(hColumnMaster);
            vStoreActions.add(hColumnAction);
            form.setvMasterRowColumn(vMasterRowColumn);
            form.setStoreActionList(vStoreActions);
    		EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entityID +"_session");
    		entityForm.getResultToDBHashMap().put(moduleID, vStoreActions);
		}catch(Exception e){
			logger.error("loadEntityManyModule",e);
		}
	}
	
	// Loads the data of each matrix part and splits it: ROW and COLUMN rows go to MASTER, ONE rows
	// to DATA under ONE, and other parts to DATA under UPDATE. Each row is wrapped as part type,
	// then table ID, then row data. Errors are logged, leaving whatever was loaded.
	public static HashMap loadSearchMatrixResult(HashMap storeHashMap,Vector<MatrixModuleM> vMatrixModuleM,Vector showFields,String moduleID,String entityID,
			MasterFormHandler masterForm,String orderBy,String orderByType, boolean popupFlag,HttpServletRequest request) {
		HashMap hResult = new HashMap();
		Vector resultData = new Vector();
		Vector resultMaster = new Vector();

		try {
			String schemaName = getDynamicSchema(request);
			//Get master dao
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			logger.debug("[ loadSearchMatrixResult ]--  : storeHashMap = "+storeHashMap);
			HashMap hResults = new HashMap();
			//Get all match module
			for(MatrixModuleM mtxModuleM : vMatrixModuleM){
				if(null == storeHashMap){
					if(!"ROW".equalsIgnoreCase(mtxModuleM.getModuleType())&&!"COLUMN".equalsIgnoreCase(mtxModuleM.getModuleType()))
						continue;
				}
				Vector vMapFields = dao.loadDatafromMatrixField(mtxModuleM.getMatrixID());
				String jndiName = MasterUtil.getInstance().getJndiName(request);
				// Insert mode or a popup uses the part's default SQL; edit mode uses its show-list
				// SQL, and only when criteria exist. Without the needed SQL the default table read
				// is used.
				if(popupFlag||masterForm.getProcessMode().equalsIgnoreCase("INSERT")){
					if(mtxModuleM.getSqlDefault() != null && !"".equalsIgnoreCase(mtxModuleM.getSqlDefault())){
						hResults = dao.loadTableDataForMatrixManual(storeHashMap,mtxModuleM.getTableID(),vMapFields, showFields, mtxModuleM.getSqlDefault(),mtxModuleM,masterForm.getVMasterModelMs(),jndiName);
					}else{//default
						hResults = dao.loadTableDataForMatrix(storeHashMap,mtxModuleM.getTableID(),vMapFields,mtxModuleM,masterForm.getVMasterModelMs(),jndiName);
					}
				}else{//edit
					if(mtxModuleM.getSqlShowList() != null && !"".equalsIgnoreCase(mtxModuleM.getSqlShowList()) && null != storeHashMap){
						hResults = dao.loadTableDataForMatrixManual(storeHashMap,mtxModuleM.getTableID(),vMapFields, showFields, mtxModuleM.getSqlShowList(),mtxModuleM,masterForm.getVMasterModelMs(),jndiName);
					}else{//default
						hResults = dao.loadTableDataForMatrix(storeHashMap,mtxModuleM.getTableID(),vMapFields,mtxModuleM,masterForm.getVMasterModelMs(),jndiName);
					}
				}
				logger.debug("[ loadSearchMatrixResult ]--  : hResults = "+hResults);
				Vector vShowData = (Vector)hResults.get("DATA");
				for(int i=0;i<vShowData.size();i++){
					HashMap hProcessName = new HashMap();
					HashMap hTableName = new HashMap();				
					HashMap hData = (HashMap)vShowData.get(i);
					logger.debug("[ loadSearchManyResult ]--  : hData = "+hData);
					logger.debug("[ loadSearchManyResult ]--  : aTableName.get(0) = "+mtxModuleM.getTableID());
					hTableName.put(mtxModuleM.getTableID(), hData);
					if("ROW".equalsIgnoreCase(mtxModuleM.getModuleType())){
						hProcessName.put("ROW", hTableName);
						resultMaster.addElement(hProcessName);
					}else if("COLUMN".equalsIgnoreCase(mtxModuleM.getModuleType())){
						hProcessName.put("COLUMN", hTableName);
						resultMaster.addElement(hProcessName);
					}else if("ONE".equalsIgnoreCase(mtxModuleM.getModuleType())){
						hProcessName.put("ONE", hTableName);
						resultData.addElement(hProcessName);
					}else{
						hProcessName.put("UPDATE", hTableName);
						resultData.addElement(hProcessName);
					}
				}
				logger.debug("[ loadSearchMatrixResult ]--  : resultData = "+resultData);
				logger.debug("[ loadSearchMatrixResult ]--  : resultMaster = "+resultMaster);
			}
			hResult.put("MASTER", resultMaster);
			hResult.put("DATA", resultData);
		} catch (Exception e) {
			logger.error("loadSearchManyResult",e);
		}
		return hResult;
	}



	// Renders one cell of a matrix ONE part. A field model is built from the matrix field, and the
	// cell's value is passed to the same builders as ordinary fields with matrix names and ids.
	// View mode comes from the matrix field.
	public static String displayMatrixOneHtml(MatrixOneModuleM mtxOneModule, MatrixFieldHeaderM mtxFieldModule,
			HashMap hAllObj, String moduleID, String processName, String entityID, int columnRecord,
			String mtxDimension, HashMap hData, HttpServletRequest request) {
		String result = "";
		try {
			String mtxOneObjty = mtxOneModule.getObjType();
			logger.debug("mtxOneModule.objType() =" + mtxOneObjty);
			logger.debug("displayMatrixOneHtml hData=" + hData);
			HashMap hFieldProps = (HashMap) hAllObj.get(mtxOneObjty);
			logger.debug("hFieldProps =" + hFieldProps);
			logger.debug("mtxOneModule.getMfID() =" + mtxOneModule.getMfID());
			Object prmObj = hFieldProps.get(mtxOneModule.getMfID());

			String moduleType = "MATRIX";
			String strDisable = "";
			ModuleFieldM prmModuleFieldM = new ModuleFieldM();
			prmModuleFieldM.setFieldID(mtxOneModule.getFieldID());
			prmModuleFieldM.setModuleID(moduleID);
			prmModuleFieldM.setMfID(mtxOneModule.getMfID());
			prmModuleFieldM.setColumnRecord(columnRecord);
			prmModuleFieldM.setVDependencyFields(mtxOneModule.getVDependencyFields());
			String schemaName = getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			boolean isProSilverMobile = ExtendFeature.getInstance().useFeature("FT003_DivTmObj");
			boolean viewModeFlag = mtxOneModule.isViewflag();
			logger.debug("mtxOneModule. viewModeFlag() =" + viewModeFlag);
			// TEXTBOX
			if ("TB".equalsIgnoreCase(mtxOneObjty)) {
				TextBoxPropM txtBoxM = (TextBoxPropM) prmObj;
				result = FT003_ProSilverObjUtil.textbox(mtxOneModule.getFieldID(),
						(String) mtxFieldModule.getFieldValue(), txtBoxM.getMaxLength(), txtBoxM.getSize(),
						txtBoxM.getSourceTag(), mtxOneModule.getObjProperty(), viewModeFlag, txtBoxM.isPasswordFlag(),
						txtBoxM.getDefaultValue(), moduleType, moduleID, true, mtxDimension, null);
				return result;
				// DATEBOX
			} else if ("DB".equalsIgnoreCase(mtxOneObjty)) {
				DatePropM prmDatePropM = (DatePropM) prmObj;
				StringBuffer strResult = new StringBuffer();
				logger.debug("START DATEBOX MATRIX  ");
				if (viewModeFlag) {
					strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
					if (!empty(prmModuleFieldM.getRsDateFormat())) {
						Locale locale = Locale.US;
						if ("Y".equals(prmModuleFieldM.getRsBuddhistFlag())) {
							locale = new Locale("th", "TH");
						}
						Date tempDate = (Date) mtxFieldModule.getFieldValue();
						strResult.append(tempDate != null ? DisplayFormatUtil.DateToString(tempDate, prmModuleFieldM.getRsDateFormat(), locale) : "");
					} else {
						strResult.append(
								checkConvertBCDate(DisplayFormatUtil.DateToString((Date) mtxFieldModule.getFieldValue(), "dd/MM/yyyy"), prmDatePropM));
					}
					strResult.append("</span>");
					strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
					strResult.append(" value = \""
							+ checkConvertBCDate(DisplayFormatUtil.DateToString((Date) mtxFieldModule.getFieldValue(), "dd/MM/yyyy"), prmDatePropM)
							+ "\"");
					strResult.append(" >");
					return strResult.toString();
				} else {
					strResult.append(FT003_ProSilverObjUtil.normalDateResponsive(prmDatePropM, prmModuleFieldM,
							mtxFieldModule.getFieldValue(), strDisable, moduleType, true, mtxDimension));
					return strResult.toString();
				}
				// RADIOBOX
			} else if ("RD".equalsIgnoreCase(mtxOneObjty)) {
				Vector vradioMs = (Vector) prmObj;
				RadioPropM radioMForColumn = (RadioPropM) vradioMs.get(0);
				boolean newRadio = ExtendFeature.getInstance().useFeature("NEW_RADIO");
				if (newRadio) {
					result = FT003_ProSilverObjUtil.radio(prmObj, prmModuleFieldM, (String) mtxFieldModule.getFieldValue(),
							viewModeFlag, strDisable, request);
				} else {
					result = FT003_ProSilverObjUtil.radioNormal(prmObj, prmModuleFieldM, (String) mtxFieldModule.getFieldValue(),
							viewModeFlag, strDisable, true, mtxDimension, request);
				}
				logger.debug("Div Radio : " + result);
				return result;
				// LISTBOX
			} else if ("LB".equalsIgnoreCase(mtxOneObjty)) {
				logger.debug("Div ListBox : ");
				Vector vMenuPropM = (Vector) prmObj;
				String defaultValue = "";
				String[] optionValue = new String[vMenuPropM.size()];
				for (int i = 0; i < vMenuPropM.size(); i++) {
					ListPropM menuPropM = (ListPropM) vMenuPropM.get(i);
					optionValue[i] = menuPropM.getValue() + "," + menuPropM.getShowName();
					// Default list values apply only outside UPDATE, so an existing cell never
					// gets a default selected.
					if (menuPropM.isDefaultValue() && !processName.equalsIgnoreCase("UPDATE")) {
						defaultValue = menuPropM.getValue();
					}
				}
				boolean newDynamic = ExtendFeature.getInstance().useFeature("NEW_DYNAMIC");
				logger.debug("NewDynamic==>" + newDynamic);
				if (newDynamic) {
					result = FT003_ProSilverObjUtil.listboxResponsive(prmModuleFieldM.getFieldID(), optionValue,
							(String) mtxFieldModule.getFieldValue(), defaultValue, ((ListPropM) vMenuPropM.get(0)).getSourceTag() + strDisable, viewModeFlag, prmModuleFieldM, request);
					return result;
				} else {
					result = sourceListBoxResponsive(prmModuleFieldM.getFieldID(), vMenuPropM, (String) mtxFieldModule.getFieldValue(),
							defaultValue, ((ListPropM) vMenuPropM.get(0)).getSourceTag() + strDisable, viewModeFlag,
							prmModuleFieldM, true, mtxDimension, request);
					return result;
				}
				// DYNAMIC LISTBOX
			} else if ("DLB".equalsIgnoreCase(mtxOneObjty)) {
				DynaListPropM prmDynaListPropM = (DynaListPropM) prmObj;
				StringBuffer strResult = new StringBuffer();
				logger.debug("prmModuleFieldM.getVDependencyFields().size() = " + prmModuleFieldM.getVDependencyFields().size());
				logger.debug("dynamic dimension = " + mtxDimension);
				if (viewModeFlag) {
					Vector vDynaListValeM = new Vector();
					if (prmModuleFieldM.getVDependencyFields().size() == 0) {
						vDynaListValeM = getListboxValue(prmDynaListPropM, entityID, request);
					} else if (prmDynaListPropM.getConditionValue() != null
							&& prmDynaListPropM.getConditionValue().indexOf("&") != -1) {
						// The row data is cloned before the dependency lookup, so the list query
						// never changes the caller's map.
						HashMap objValue = (HashMap) hData.clone();
						vDynaListValeM = getListboxValue(prmDynaListPropM, prmModuleFieldM.getVDependencyFields(),
								objValue, entityID, request);
					}
					for (int i = 0; i < vDynaListValeM.size(); i++) {
						DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
						int checkEqual = -1;
						try {
							checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()),
									Double.parseDouble((String) mtxFieldModule.getFieldValue()));
						} catch (Exception e) {
						}
						if (prmDynaListValueM.getValue().equalsIgnoreCase((String) mtxFieldModule.getFieldValue())
								|| checkEqual == 0) {
							strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
							strResult.append(DisplayFormatUtil.forHTML(prmDynaListValueM.getShowValue()));
							strResult.append("</span>");
							strResult
									.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
							strResult.append(
									" value = \"" + DisplayFormatUtil.forHTML((String) mtxFieldModule.getFieldValue())
											+ "\"");
							strResult.append(" >");
							return strResult.toString();
						}
					}
					// no found value in the list
					strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
					strResult.append("</span>");
					strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
					strResult.append(" value = \"\"");
					strResult.append(" >");
					return strResult.toString();
				} else {
					if (prmModuleFieldM.getVDependencyFields().size() > 0) {
						strResult.append(" <span id ='" + moduleID + "dependencyspan" + prmModuleFieldM.getFieldID()
								+ mtxDimension + "'>");
					}
					Vector vDynaListValeM = new Vector();
					if (prmModuleFieldM.getVDependencyFields().size() == 0) {
						vDynaListValeM = getListboxValue(prmDynaListPropM, entityID, request);
					} else if (prmDynaListPropM.getConditionValue() != null
							&& prmDynaListPropM.getConditionValue().indexOf("&") != -1) {
						HashMap objValue = (HashMap) hData.clone();
						vDynaListValeM = getListboxValue(prmDynaListPropM, prmModuleFieldM.getVDependencyFields(),
								objValue, entityID, request);
					}
					boolean newDynamic = ExtendFeature.getInstance().useFeature("NEW_DYNAMIC");
					logger.debug(" mtxFieldModule.getFieldValue() = " + mtxFieldModule.getFieldValue());
					if (newDynamic) {
						strResult.append(FT003_ProSilverObjUtil.dynamicListboxResponsive(prmModuleFieldM,
								prmDynaListPropM, strDisable, request, entityID, vDynaListValeM,
								mtxFieldModule.getFieldValue(), processName));
					} else {
						strResult.append(FT003_ProSilverObjUtil.dynamicListboxNormalResponsive(prmModuleFieldM,
								prmDynaListPropM, strDisable, request, entityID, vDynaListValeM,
								mtxFieldModule.getFieldValue(), processName, false, true, mtxDimension));
					}
					if (prmModuleFieldM.getVDependencyFields().size() > 0) {
						strResult.append(" </span>");
					}
					result = strResult.toString();
					return result;
				}
				// TEXTAREA
			} else if ("TA".equalsIgnoreCase(mtxOneObjty)) {
				TextAreaM textAreaM = (TextAreaM) prmObj;
				result = sourceTextArea(prmModuleFieldM.getFieldID(), (String) mtxFieldModule.getFieldValue(),
						textAreaM.getColumnSize(), textAreaM.getRowSize(), textAreaM.getSourceTag() + strDisable,
						textAreaM.isRichText(), viewModeFlag, textAreaM.getDefaultValue(), textAreaM.getMaxLenth(),
						moduleID, textAreaM.getMfID(), true, mtxDimension);
				return result;
				// POPUP
			} else if ("POP".equalsIgnoreCase(mtxOneObjty)) {
				PopupPropM prmPopupM = (PopupPropM) ObjectCloner.deepCopy((PopupPropM) prmObj);
				StringBuffer strResult = new StringBuffer();
				if (!viewModeFlag) {
					String depenFields = "";
					Vector vDependency = prmModuleFieldM.getVDependencyFields();
					if (vDependency.size() > 0) {
						for (int j = 0; j < vDependency.size(); j++) {
							DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
							depenFields = depenFields + dependencyM.getFieldID() + "@";
						}
					} else {
						depenFields = "BLANK";
					}
					depenFields = "'" + depenFields + "'";

					// Popup names use the dimension with hyphens turned into underscores, so -1-2
					// becomes _1_2.
					String mtxDimensionPopUp = mtxDimension.replace("-", "_");
					strResult.append(FT003_ProSilverObjUtil.popup(prmPopupM, prmModuleFieldM,
							(String) mtxFieldModule.getFieldValue(), viewModeFlag, strDisable, request, moduleID,
							depenFields, moduleType, true, true, mtxDimensionPopUp));
					logger.debug("Show popup==>" + strResult.toString());

					if ("UPDATE".equalsIgnoreCase(processName) && prmPopupM.getMapEntity() != null
							&& !"".equals(prmPopupM.getMapEntity()) && prmPopupM.isShowGoButton()) {
						String mapColumn = prmPopupM.getMapColumn();
						if (prmPopupM.getMapColumn().indexOf(".") != -1) {
							mapColumn = prmPopupM.getMapColumn().substring(
									prmPopupM.getMapColumn().indexOf(".") + 1,
									prmPopupM.getMapColumn().length());
						}
						mapColumn = mapColumn.toUpperCase();
						strResult.append(
								"<input type=\"button\" name=\"go\" value=\"G\" onclick=\"saveEntityForGoEntity('"
										+ prmPopupM.getMapEntity() + "','" + prmModuleFieldM.getFieldID() + "','"
										+ mapColumn + "')\" > \n ");
					}

					if (mtxFieldModule.getFieldValue() != null
							&& !"".equals(mtxFieldModule.getFieldValue())) {
						String conditionStr = prmPopupM.getSqlCommand();
						for (int j = 0; j < vDependency.size(); j++) {
							DependencyFieldM m = (DependencyFieldM) vDependency.get(j);
						}
						// replace the <@ ... @> placeholder with an always-true condition
						if (conditionStr.indexOf("<@") != -1) {
							conditionStr = conditionStr.substring(0, conditionStr.indexOf("<@")) + "1=1"
									+ conditionStr.substring(conditionStr.indexOf("@>") + 2, conditionStr.length());
						}
						logger.debug("conditionStr==>" + conditionStr);
						prmPopupM.setSqlCommand(conditionStr);
						getInstance();
						String jndiName = getJndiName(request);

						String searchField = prmPopupM.getMapColumn();
						if (FT003_ProSilverObjUtil.isNewPopupField(prmPopupM)) {
							searchField = prmPopupM.getMapColumnDisplay();
						}
						Vector vResult = dao.loadQueryPopup(prmPopupM, (String) mtxFieldModule.getFieldValue(), jndiName,
								searchField);
						HashMap resultHashMap = new HashMap();
						String resultDesc = "";
						if (vResult.size() > 0) {
							// The description is read from the first row under the upper-cased
							// description column, and only when that column is configured.
							if (!StringUtils.isEmpty(prmPopupM.getMapDescription())) {
								resultHashMap = (HashMap) vResult.get(0);
								resultDesc = (String) resultHashMap.get(prmPopupM.getMapDescription().toUpperCase());
							}
						}
						if (resultDesc != null && !"".equalsIgnoreCase(resultDesc)) {
							strResult.append("<script language=\"javascript\" >\n");
							// Without the FT003_DivTmObj feature the description box is set
							// directly; with it, the value is written once the document is ready.
							if (!isProSilverMobile) {
								strResult.append(" document.masterForm."
										+ prmModuleFieldM.getFieldID() + "_MXP_" + mtxDimensionPopUp + "_DESC"
										+ ".value =\"" + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc)
										+ "\"");
							} else {
								strResult.append("$(document).ready( function() {");
								strResult.append(" $('input[name=\""+ prmModuleFieldM.getFieldID() + "_MXP_" + mtxDimensionPopUp + "_DESC" +"\"]').val('"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc) +"');");
								strResult.append("});");
							}
							strResult.append("</script>\n");
						}
					}
					result = strResult.toString();
					return result;

				} else {
					if (mtxFieldModule.getFieldValue() != null
							&& !"".equals(mtxFieldModule.getFieldValue())) {
						Vector vDependency = prmModuleFieldM.getVDependencyFields();
						String conditionStr = prmPopupM.getSqlCommand();
						for (int j = 0; j < vDependency.size(); j++) {
							DependencyFieldM m = (DependencyFieldM) vDependency.get(j);
						}
						if (conditionStr.indexOf("<@") != -1) {
							conditionStr = conditionStr.substring(0, conditionStr.indexOf("<@")) + "1=1"
									+ conditionStr.substring(conditionStr.indexOf("@>") + 2, conditionStr.length());
						}
						logger.debug("conditionStr==>" + conditionStr);
						prmPopupM.setSqlCommand(conditionStr);
						getInstance();
						String jndiName = getJndiName(request);
						String searchField = prmPopupM.getMapColumn();
						if (FT003_ProSilverObjUtil.isNewPopupField(prmPopupM)) {
							searchField = prmPopupM.getMapColumnDisplay();
						}
						Vector vResult = dao.loadQueryPopup(prmPopupM, (String) mtxFieldModule.getFieldValue(), jndiName,
								searchField);
						HashMap resultHashMap = new HashMap();
						String resultDesc = "";
						if (vResult.size() > 0) {
							if (prmPopupM.getMapDescription() != null) {
								resultHashMap = (HashMap) vResult.get(0);
								resultDesc = (String) resultHashMap.get(prmPopupM.getMapDescription().toUpperCase());
							}
						}
						strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
						strResult.append(DisplayFormatUtil.forHTML(resultDesc));
						strResult.append("</span>");

					} else {
						strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
						strResult.append("</span>");
					}
					strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
					strResult.append(
							" value = \"" + DisplayFormatUtil.forHTML((String) mtxFieldModule.getFieldValue()) + "\"");
					strResult.append(" >");
					return strResult.toString();
				}
				// HIDDEN
			} else if ("HD".equalsIgnoreCase(mtxOneObjty)) {
				HiddenPropM hiddenM = (HiddenPropM) prmObj;
				result = sourceHidden(prmModuleFieldM.getFieldID(), (String) mtxFieldModule.getFieldValue(),
						hiddenM.getSourceTag() + strDisable, hiddenM.getDefaultValue(), true, mtxDimension);
				return result;
				// CHECKBOX
			} else if ("CH".equalsIgnoreCase(mtxOneObjty)) {
				CheckBoxPropM prmCheckBoxPropM = (CheckBoxPropM) prmObj;
				HashMap checkBoxData = new HashMap();
				// With the new checkbox feature, a non-tabular checkbox stores its value in the
				// cell itself, so it is wrapped as the single entry "0".
				if (FT036_NewCheckbox.getInstance().isFeatureUse() && !prmCheckBoxPropM.isTabulartype()) {
					checkBoxData = new HashMap();
					checkBoxData.put("0", mtxFieldModule.getFieldValue());
				}
				result = FT003_ProSilverObjUtil.checkbox(prmObj, prmModuleFieldM, checkBoxData, viewModeFlag, strDisable,
						true, mtxDimension, request, true);
				return result;
				// SUGGESTBOX
			} else if ("SB".equalsIgnoreCase(mtxOneObjty)) {
				SuggestBoxPropM suggestBoxM = (SuggestBoxPropM) prmObj;
				String fieldId = prmModuleFieldM.getFieldID();
				String filedIDSuggest = prmModuleFieldM.getFieldID() + mtxDimension;
				StringBuffer strResult = new StringBuffer();
				boolean useHidden = false;
				// When the shown and stored columns differ, a hidden input holds the value and the
				// visible box gets the name fieldId_TEMP plus the dimension. The select handler
				// then writes the chosen value into the hidden input, by the id sourceHidden gives
				// it, and the label into the visible box.
				if (!suggestBoxM.getColumnShow().equals(suggestBoxM.getColumnValue())) {
					strResult.append(sourceHidden(fieldId, (String) mtxFieldModule.getFieldValue(),
							suggestBoxM.getSourceTag() + strDisable, suggestBoxM.getDefaultValue(), true,
							mtxDimension));
					fieldId += "_TEMP" + mtxDimension;
					useHidden = true;
				}
				strResult.append(FT003_ProSilverObjUtil.textbox(fieldId, (String) mtxFieldModule.getFieldValue(),
						suggestBoxM.getMaxLength(), suggestBoxM.getSize(), suggestBoxM.getSourceTag() + strDisable,
						prmModuleFieldM.getObjProperty(), viewModeFlag, suggestBoxM.isPasswordFlag(),
						suggestBoxM.getDefaultValue(), moduleType, prmModuleFieldM.getModuleID(), true, mtxDimension,
						prmModuleFieldM.getvActionMicroFlow()));
				Vector vDynaListValeM = new Vector();
				vDynaListValeM = getSuggestboxValue(suggestBoxM, prmModuleFieldM.getVDependencyFields(), null, entityID,
						request);
				strResult.append("<script type=\"text/javascript\">");
				strResult.append("$(document).ready( function() {");
				strResult.append(" $('input[name=\"" + fieldId + "\"]').autocomplete({source: ");
				strResult.append("\n[");
				if (null != vDynaListValeM && vDynaListValeM.size() > 0) {
					for (int i = 0; i < vDynaListValeM.size(); i++) {
						DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
						strResult.append("\n{");
						strResult.append("\nlabel: \"" + toJsStringContent(prmDynaListValueM.getShowValue()) + "\",");
						strResult.append("\nvalue: \"" + toJsStringContent(prmDynaListValueM.getValue()) + "\"");
						strResult.append("\n},");
					}
					strResult.substring(strResult.length() - 1, strResult.length());
				}
				strResult.append("\n]");
				if (useHidden) {
					strResult.append(",select: function( event, ui ) {");
					strResult.append("\t$('#" + filedIDSuggest + "').val( ui.item.value );");
					strResult.append("\t$('[name=\"" + fieldId + "\"]').val( ui.item.label );");
					strResult.append("\treturn false;");
					strResult.append("}");
				}
				strResult.append("});");
				strResult.append("});");
				strResult.append("</script>");
				result = strResult.toString();
				return result;
				// LABEL
			} else if ("LABEL".equalsIgnoreCase(mtxOneObjty)) {
				// The label property is deep-copied before its text is read, so the shared
				// property object is never touched.
				LabelPropM labelPropM = (LabelPropM) ObjectCloner.deepCopy(prmObj);
				DisplayButton.HTMLElement html = new DisplayButton.HTMLElement("span").append(labelPropM.getShowData());
				StringBuffer strResult = new StringBuffer();
				strResult.append(html.build());
				result = strResult.toString();
				return result;
				// UPLOAD
			} else if ("UL".equalsIgnoreCase(mtxOneObjty)) {
				MasterFormHandler masterForm = (MasterFormHandler) request.getSession()
						.getAttribute(moduleID + "_session");
				UploadPropM uploadPropM = (UploadPropM) prmObj;
				String uploadDisplay = "";
				StringBuffer strResult = new StringBuffer();
				// The newer upload feature takes precedence; only it gets the dimension appended
				// to the mfID. With neither feature on, the cell is empty.
				if (FT041_NewUploadFile.getInstance().isFeatureUse()) {
					FT041_NewUploadFile ft041_NewUploadFile = FT041_NewUploadFile.getInstance();
					uploadDisplay = ft041_NewUploadFile.generateTag(prmModuleFieldM.getFieldID(),
							prmModuleFieldM.getFieldID(),
							(String) mtxFieldModule.getFieldValue(),
							(String) mtxFieldModule.getFieldValue(),
							viewModeFlag,
							null,
							entityID,
							moduleID,
							prmModuleFieldM.getMfID() + mtxDimension,
							prmModuleFieldM.getFieldID(), uploadPropM.getSize(), uploadPropM.getSourceTag(), masterForm,
							processName, true);
				} else if (FT022_UploadFile.getInstance().isFeatureUse()) {
					FT022_UploadFile ft022_UploadFile = FT022_UploadFile.getInstance();
					uploadDisplay = ft022_UploadFile.generateTag(prmModuleFieldM.getFieldID(),
							prmModuleFieldM.getFieldID(),
							(String) mtxFieldModule.getFieldValue(),
							(String) mtxFieldModule.getFieldValue(),
							viewModeFlag,
							null,
							entityID,
							moduleID,
							prmModuleFieldM.getMfID(),
							prmModuleFieldM.getFieldID(), uploadPropM.getSize(), uploadPropM.getSourceTag(), masterForm,
							processName);
				}

				strResult.append(uploadDisplay);
				logger.debug("uploadDisplay==>" + uploadDisplay);
				result = strResult.toString();
			}

		} catch (Exception e) {
			logger.error("displayMatrixHtml", e);
		}
		return result;
	}

	private static String toJsStringContent(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '"') {
				sb.append("\\\"");
			} else if (c < 0x20 || c == '\'' || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}


	
	public static Vector getEntityRelationFormChildMatrix(Vector vEntityRelation, Vector<MatrixModuleM> vMatrixModuleM){
		// For each matrix module, keeps the first entity relation whose child module is that matrix
		Vector result = new Vector();
		 
		try{
			for(MatrixModuleM mtxModuleM : vMatrixModuleM ){
				//loop entityRel
				for (int i = 0; i < vEntityRelation.size(); i++) {
					EntityRelationM prmEntityRelationM = (EntityRelationM)vEntityRelation.get(i);
					logger.debug("prmEntityRelationM.getModuleChild()===>"+prmEntityRelationM.getModuleChild());
					
					String moduleChild = mtxModuleM.getMatrixID();
					logger.debug("moduleChild===>"+moduleChild);
					
					if(prmEntityRelationM.getModuleChild().equalsIgnoreCase(moduleChild)){
						// The matrix ID is written into the shared relation object itself, which
						// loadDataPutIntoSession then uses to group the criteria.
						prmEntityRelationM.setMatrixID(moduleChild);
						result.addElement(prmEntityRelationM);
						break;
					} 
					
				}
			}			
		}
		catch(Exception e){
			logger.error( "getEntityRelationFormChild",e);
		}
		
		return result;
	}
	
	// Appends a dot to a non-empty schema; unlike schemaSQL it does not trim, and null or empty
	// gives an empty string.
	public static String schemaLocal(String schemaLocal) {
		if (schemaLocal == null || "".equals(schemaLocal)) {
			schemaLocal = "";
		} else {
			schemaLocal = schemaLocal + ".";
		}
		return schemaLocal;
	}
	
	// Finds each &{_session.NAME} tag in order and returns one map per occurrence, from the whole
	// tag to NAME, repeating duplicates. Every tag must have a closing brace, or substring throws.
	public static ArrayList findSessionTag(String sqlResult){
		ArrayList<HashMap> listSession = new ArrayList<HashMap>();
		String keyword = "&{_session.";
		int index = sqlResult.indexOf(keyword);
		while(index >= 0){
			HashMap hSession = new HashMap();
			String keywordEnd = "}";
			int indexEnd = sqlResult.indexOf(keywordEnd, index+keyword.length());
			String sessionName = sqlResult.substring(index, indexEnd+1);
			String sessionParam = sqlResult.substring(index+keyword.length(), indexEnd);
			hSession.put(sessionName, sessionParam);
			listSession.add(hSession);
			index = sqlResult.indexOf(keyword, index+keyword.length());
		}
		return listSession;
	}
	
	// Returns, in tag order, the session value for each tag's name, or an empty string when the
	// attribute is unset. The session comes from VariableProvider's current request, so this must
	// run within a request.
	public static ArrayList prepareStatementReplace(String sqlResult,ArrayList<HashMap> listSession){
		ArrayList result = new ArrayList();
		for(HashMap sessionReplace : listSession){
			ArrayList arrReplace = new ArrayList(sessionReplace.keySet());
			String sessionNameReplace = (String)arrReplace.get(0);
			String sessionName = (String)sessionReplace.get(sessionNameReplace);//country
			String sessionValueReplace = "";
			if(null != VariableProvider.getRequest().getSession().getAttribute(sessionName)){
				sessionValueReplace = (String)VariableProvider.getRequest().getSession().getAttribute(sessionName);
				logger.debug("sessionValueReplace  = "+sessionValueReplace);
			}
			result.add(sessionValueReplace);	
		}
		return result;
	}
	
	// Replaces each tag with a ? placeholder. String.replace changes every occurrence at once, so
	// for tags A, B, A the first entry produces all three markers and the parameters a, b, a from
	// prepareStatementReplace still line up by position.
	public static String replaceSessionTag(String sqlResult,ArrayList<HashMap> listSession){
		for(HashMap sessionReplace : listSession){
			ArrayList arrReplace = new ArrayList(sessionReplace.keySet());
			sqlResult = sqlResult.replace((String)arrReplace.get(0), " ? ");
		}
		return sqlResult;
	}
	
	
	// Replaces each &{_session.NAME} tag with the session attribute NAME, or an empty string when
	// it is unset. The search restarts from the start after each replacement, because the replaced
	// tag no longer exists in the text.
	public static String replaceSessionValue(String dataResult){
		String keyword = "&{_session.";
		int index = dataResult.indexOf(keyword);
		while(index >= 0){
			new HashMap();
			String keywordEnd = "}";
			int indexEnd = dataResult.indexOf(keywordEnd, index+keyword.length());
			String sessionName = dataResult.substring(index, indexEnd+1);
			String sessionParam = dataResult.substring(index+keyword.length(), indexEnd);
			String sessionValueReplace = "";
			if(null != VariableProvider.getRequest().getSession().getAttribute(sessionParam)){
				sessionValueReplace = (String)VariableProvider.getRequest().getSession().getAttribute(sessionParam);
				logger.debug("sessionValueReplace  = "+sessionValueReplace);
			}
			dataResult = dataResult.replace(sessionName, sessionValueReplace);
			index = dataResult.indexOf(keyword);
		}
		return dataResult;
	}
}
