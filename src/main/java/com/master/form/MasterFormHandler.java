/*
 * Collects a master-module screen's request parameters into maps keyed by table name, then checks
 * them. setProperties reads each field of vMasterModelMs according to processMode (INSERT, SEARCH
 * or UPDATE). Along the way it turns dates into java.sql.Date, adds "__DESC" display texts, and
 * gathers check box, map box and multi-select list values into separate process lists.
 * setPropertiesList does the same for many rows at once, and the resulting table, key and paging
 * state is read back through the accessors. validateForm must run after setProperties, because it
 * reads the map that setProperties stored in storeHashMap and stops when propertiesError is set.
 */
package com.master.form;

import com.syvaza.feature.FT036_NewCheckbox;
import com.syvaza.feature.FT040_MultiLang;
import com.syvaza.feature.FT041_NewUploadFile;
import com.syvaza.feature.v2.FT024_AccessControl;
import com.talvibex.model.FileUploadM;
import com.talvibex.model.ManyPaggingM;
import com.talvibex.model.MatrixFieldMappingM;
import com.talvibex.model.MatrixModuleM;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.CheckBoxPropM;
import com.master.model.DatePropM;
import com.master.model.DependencyFieldM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.ListPropM;
import com.master.model.MapBoxPropM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.MultiSelListMappingM;
import com.master.model.MultiSelListPropM;
import com.master.model.PopupPropM;
import com.master.model.RadioPropM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.master.util.ValidateProcess;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import com.lorbelia.j2ee.pattern.view.form.FormHandler;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * A form handler filled by setProperties or setPropertiesList and read by validateForm and by
 * callers through its accessors; its maps and vectors are raw types, hence the suppressed
 * warnings.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MasterFormHandler extends FormHandler implements Serializable{
	private static final transient Logger logger = Logger.getLogger(MasterFormHandler.class);
	
	

	// Field metadata, one ModuleFieldM per form field; every loop here reads fields in this order,
	// and validateForm takes the table name from element 0, so an empty vector makes validation
	// fail.
	private Vector vMasterModelMs = null;
	
	// Property objects by object type code ("CH", "MAP", "MSL", "RD", "LB", "POP", "DLB", "DB"),
	// each an inner map from mfID to the property; for "RD" and "LB" the value is a Vector of
	// RadioPropM or ListPropM choices. Lookups here assume the type and mfID are present.
	private HashMap hAllobjects = null;
	
	private Vector vShowColumnsSearch = null;
	
	private Vector vShowSearchRecord = null;
	
	private ArrayList customStyle = null;
	
	private String moduleName = null;
	
	private String processMode = null;
	
	
	// Field values that, in UPDATE mode, take precedence over the request parameter with the same
	// field ID.
	private HashMap hKeysValueOfTable = null;
	
	// Search criteria built in SEARCH mode: plain values under the field ID and two-element
	// from/to lists under "FROM_TO___" plus the field ID. setProperties clears this same map in
	// place, so the references stored in storeHashMap and in the session change with it.
	private HashMap hSearchCriteriaData = null;
	
	// Parsed together with volumePerPage from the "page" and "volumePerPage" parameters in SEARCH
	// mode; other modes leave both as they were set.
	private int page;
	
	private int volumePerPage;
	
	private int allSearchResultData;
	
	private ModuleM moduleM = null;
	
	private boolean searchForUpdate;
	
	// Form data by table name; each value maps field IDs, "__DESC" suffixed keys, "KEY" and the
	// dirty flag to their values. UPDATE mode edits the entry for moduleM's table in place, so
	// that entry must already exist, while setPropertiesList replaces the whole map for each row.
	private HashMap storeHashMap = null;
	
	// One single-entry map per row, from that row's status string to the row's storeHashMap;
	// rebuilt on every setPropertiesList call.
	private Vector storeActionList = null;
	
	private HashMap masterModelHashMap = null;
	
	private String searchOrderBy;
	
	private String searchOrderByType;
	
	private int rowID;
	
	private Vector deleteManyList = null;
	
	private boolean checkInsertProcess;
	
	private ArrayList moduleLists;
	
	private ArrayList checkBoxValues;
	
	private ArrayList mapBoxValues = new ArrayList();
	
	private ArrayList indexCBOfmayRows;
	
	private boolean unEditManyFlag;
	
	private HashMap parentKeyValue;
	
	private Vector filterFields;
	
	private String additionalWhere;
	
	private HashMap filterValue;
	
	private Vector multiTables;
	
	private ArrayList multiSelectListBoxValues;
	
	private String accessMode;
	
	private Vector<MatrixModuleM> vMatrixModuleM;
	
	private HashMap hMatrixGroupM;
	
	
	private Vector<MatrixFieldMappingM> vFieldMatrixMapping;
	
	private Vector vMasterRowColumn;
	
	// UPDATE results, one ManyPaggingM per distinct key map; a later update with an equal key
	// replaces the earlier entry instead of adding another.
	private Vector<ManyPaggingM> vManyPagging;
	
	private Vector storeAllKey;
	
	private int allResultManyDB;
	
	// The error message of the last setProperties call, or null; validateForm then stops the action
	// (a search goes on, as it does with its other errors).
	private String propertiesError;
	
	
	/**
	 * @return the masterModelHashMap
	 */
	public HashMap getMasterModelHashMap() {
		return masterModelHashMap;
	}

	/**
	 * @param masterModelHashMap the masterModelHashMap to set
	 */
	public void setMasterModelHashMap(HashMap masterModelHashMap) {
		this.masterModelHashMap = masterModelHashMap;
	}

	/**
	 * @return the searchForUpdate
	 */
	public boolean isSearchForUpdate() {
		return searchForUpdate;
	}

	/**
	 * @param searchForUpdate the searchForUpdate to set
	 */
	public void setSearchForUpdate(boolean searchForUpdate) {
		this.searchForUpdate = searchForUpdate;
	}

	/**
	 * @return the moduleM
	 */
	public ModuleM getModuleM() {
		return moduleM;
	}

	/**
	 * @param moduleM the moduleM to set
	 */
	public void setModuleM(ModuleM moduleM) {
		this.moduleM = moduleM;
	}
	

	/**
	 * @return the allSearchResultData
	 */
	public int getAllSearchResultData() {
		return allSearchResultData;
	}

	/**
	 * @param allSearchResultData the allSearchResultData to set
	 */
	public void setAllSearchResultData(int allSearchResultData) {
		this.allSearchResultData = allSearchResultData;
	}


	/**
	 * @return the page
	 */
	public int getPage() {
		return page;
	}

	/**
	 * @param page the page to set
	 */
	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * @return the volumePerPage
	 */
	public int getVolumePerPage() {
		return volumePerPage;
	}

	/**
	 * @param volumePerPage the volumePerPage to set
	 */
	public void setVolumePerPage(int volumePerPage) {
		this.volumePerPage = volumePerPage;
	}

	/**
	 * @return the hKeysValueOfTable
	 */
	public HashMap getHKeysValueOfTable() {
		return hKeysValueOfTable;
	}

	/**
	 * @param keysValueOfTable the hKeysValueOfTable to set
	 */
	public void setHKeysValueOfTable(HashMap keysValueOfTable) {
		hKeysValueOfTable = keysValueOfTable;
	}

	/**
	 * @return the moduleName
	 */
	public String getModuleName() {
		return moduleName;
	}

	/**
	 * @param moduleName the moduleName to set
	 */
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	
	

	/**
	 * @return the allResultManyDB
	 */
	public int getAllResultManyDB() {
		return allResultManyDB;
	}

	/**
	 * @param allResultManyDB the allResultManyDB to set
	 */
	public void setAllResultManyDB(int allResultManyDB) {
		this.allResultManyDB = allResultManyDB;
	}

	// Creates the collections most methods write to; customStyle, the matrix fields and
	// vMasterRowColumn stay null, and the multi-select list is created lazily by its getter.
	public MasterFormHandler(){
		vShowColumnsSearch = new Vector();
		vMasterModelMs = new Vector();
		hAllobjects = new HashMap();
		vShowSearchRecord = new Vector();
		hKeysValueOfTable = new HashMap();
		hSearchCriteriaData = new HashMap();
		moduleM = new ModuleM();
		storeHashMap = new HashMap();
		masterModelHashMap = new HashMap();
		storeActionList = new Vector();
		deleteManyList = new Vector();
		moduleLists = new ArrayList();
		checkBoxValues = new ArrayList();
		indexCBOfmayRows = new ArrayList();
		parentKeyValue = new HashMap();
		filterFields = new Vector();
		filterValue = new HashMap();
		multiTables = new Vector();
		vManyPagging = new Vector();
		storeAllKey = new Vector();
	}

	/**
	 * @return the deleteManyList
	 */
	public Vector getDeleteManyList() {
		return deleteManyList;
	}

	/**
	 * @param deleteManyList the deleteManyList to set
	 */
	public void setDeleteManyList(Vector deleteManyList) {
		this.deleteManyList = deleteManyList;
	}

	/**
	 * @return the vShowSearchRecord
	 */
	public Vector getVShowSearchRecord() {
		return vShowSearchRecord;
	}

	/**
	 * @param showSearchRecord the vShowSearchRecord to set
	 */
	public void setVShowSearchRecord(Vector showSearchRecord) {
		vShowSearchRecord = showSearchRecord;
	}

	/**
	 * @return the customStyle
	 */
	public ArrayList getCustomStyles() {
		return customStyle;
	}

	/**
	 * @param hCustomStyle the customStyle to set
	 */
	public void setCustomStyles(ArrayList hCustomStyle) {
		this.customStyle = hCustomStyle;
	}

	/**
	 * @see com.lorbelia.j2ee.pattern.view.form.FormHandler#validInSessionScope()
	 */
	@Override
	public boolean validInSessionScope() {
		return false;
	}

	/**
	 * @return the vMasterModelMs
	 */
	public Vector getVMasterModelMs() {
		return vMasterModelMs;
	}

	/**
	 * @param masterModelMs the vMasterModelMs to set
	 */
	public void setVMasterModelMs(Vector masterModelMs) {
		this.vMasterModelMs = masterModelMs;
	}

	/**
	 * @see com.lorbelia.j2ee.pattern.view.form.FormHandler#validateForm(javax.servlet.http.HttpServletRequest)
	 */
	@Override
	public boolean validateForm(HttpServletRequest request) {
		logger.debug("Input MasterFormHandler");
		
		int i;
		try {
			logger.debug("===Validate form===");
			// The returned instance is not kept; the checks below are called on the class.
			ValidateProcess.getInstance();
			
			Vector vResult = this.getVMasterModelMs();
			// The first field's table name picks which storeHashMap entry is validated; an empty
			// field list throws here and the catch returns false.
			ModuleFieldM getTableNameM =(ModuleFieldM) vResult.get(0);
			HashMap hPutData = (HashMap) this.storeHashMap.get(getTableNameM.getTableName());
			
			Vector vErros = new Vector();
			logger.info("validateForm vResult -> "+vResult);
			
			// Every mode other than SEARCH takes this branch, where any recorded error makes the
			// result false.
			if(!"SEARCH".equalsIgnoreCase(this.getProcessMode())){
				// Row data that setProperties could not finish reading must not be used.
				if (propertiesError != null) {
					// The stored message joins the form errors and no field check runs.
					getFormErrors().addElement(propertiesError);
					return false;
				}
				//check skip validate
				String skipValidateProcess=request.getParameter("skipValidateProcess");
				// Only the exact, case-sensitive value "Y" skips all field checks.
				if("Y".equals(skipValidateProcess)){
					//Erase previous cached errors and reset status
					this.setFormErrors(new Vector());
					return true;
				}
				for(i=0;i<vResult.size();i++){
					ModuleFieldM moduleFieldM =	 (ModuleFieldM) vResult.get(i);
					FT024_AccessControl.debug("field getFieldID:"+moduleFieldM.getFieldID());
					FT024_AccessControl.debug("field isAclFlag:"+moduleFieldM.isAclFlag());
					FT024_AccessControl.debug("field getAclMode:"+moduleFieldM.getAclMode());
					FT024_AccessControl.debug("module getFieldID:"+moduleM.getModuleID());
					FT024_AccessControl.debug("module isAclFlag:"+moduleM.isAclFlag());
					FT024_AccessControl.debug("module getAclMode:"+moduleM.getAclMode());
					// A field is skipped when either it or the whole module has the ACL flag set
					// with mode "NO_ACCESS"; a flag with any other mode does not skip.
					if( (moduleFieldM.isAclFlag() && "NO_ACCESS".equals(moduleFieldM.getAclMode())) || (moduleM.isAclFlag() && "NO_ACCESS".equals(moduleM.getAclMode())) ){
						//skip validate field
						FT024_AccessControl.debug("skip validate field "+moduleFieldM.getFieldID()+", module "+moduleFieldM.getModuleID()+" by access control");
						continue;
					}
					// Text to validate: a DB date is formatted back as dd/MM/yyyy, an MSL value
					// stays empty because it is stored as a Vector, and anything else is cast to
					// String; a field missing from the map is checked as "".
					String data = "";
					if(hPutData.containsKey(moduleFieldM.getFieldID())){
						if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
							Date date =(Date)hPutData.get(moduleFieldM.getFieldID());
								if(date!=null){
									data = DisplayFormatUtil.DateToString(date, "dd/MM/yyyy");
										logger.debug("data===>"+data);
								}else{
									data = "";
								}
							}else if(!"MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
								data = (String)hPutData.get(moduleFieldM.getFieldID());
								
							}
						}
					 
					// A multi-select list is checked as "" only when nothing was chosen, so an
					// empty-value rule can fire; with at least one choice it adds no errors.
					if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
						Vector vMSLValue = (Vector)hPutData.get(moduleFieldM.getFieldID());
						if(vMSLValue == null || vMSLValue.size() == 0){
							vErros = ValidateProcess.checkLogic(moduleFieldM,"",request);
						}else{
							vErros = new Vector();
						}
					}else{
						vErros = ValidateProcess.checkLogic(moduleFieldM,data,request);
					}
							
					String toDateFieldID = moduleFieldM.getToDateField();
					logger.debug("toDateFieldID -> "+toDateFieldID);
					// The to-date is read straight from the request parameter named by
					// getToDateField, not from storeHashMap, and goes through the same
					// Buddhist-year conversion before parsing.
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())
							&& null!=toDateFieldID && !"".equalsIgnoreCase(toDateFieldID)){
						String dateTo_Str = request.getParameter(toDateFieldID);
						if(null!=dateTo_Str && !"".equalsIgnoreCase(dateTo_Str)){
							dateTo_Str = checkBCDate(moduleFieldM,dateTo_Str);
							
							SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
							
							// The from-date is the value setProperties stored, so it is null when
							// that field was left empty; a to-date that fails to parse throws, and
							// the catch returns false.
							Date dateFrom = (Date)hPutData.get(moduleFieldM.getFieldID());
							Date dateTo = new Date(dateFormat.parse(dateTo_Str).getTime());
							
							// A non-empty result is one more error message for this field.
							String compareDateResult = ValidateProcess.checkDateFromTo(moduleFieldM, dateFrom, dateTo, request);
							if(null!=compareDateResult && !"".equalsIgnoreCase(compareDateResult)){
								vErros.add(compareDateResult);
							}
						}
					}
							
					logger.debug("vErros.size() -> "+vErros.size());
					
					// Errors collect across all fields before the result is decided, so one call
					// reports every failing field.
					for(int j=0;j<vErros.size();j++){				
						this.getFormErrors().addElement(vErros.get(j));	
					}
				}
				// The form errors are not cleared on this path, so errors already in the list when
				// the method started also make the result false.
				if(this.getFormErrors().size() != 0){
					logger.debug("===Validate form return false ===");
					return false;
				}else{	
					logger.debug("===Validate form return true ===");
					return true;
				}
			}else{
				// In SEARCH mode a missing criteria map is allowed, since hPutData is checked for
				// null before each use.
				logger.debug("0 - hPutData -> "+hPutData);
				for(i=0;i<vResult.size();i++){
					ModuleFieldM moduleFieldM =	 (ModuleFieldM) vResult.get(i);
					String data = "";
					logger.info("FieldID ="+moduleFieldM.getFieldID());
					if(null!=hPutData && hPutData.containsKey(moduleFieldM.getFieldID())){
						if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
							Date date =(Date)hPutData.get(moduleFieldM.getFieldID());
							if(date!=null){
								data = DisplayFormatUtil.DateToString(date, "dd/MM/yyyy");
								logger.debug("data===>"+data);
							}else{
								data = "";
							}
						}else{
							data = (String)hPutData.get(moduleFieldM.getFieldID());
						}
					}
					
					// The whole criteria map goes in along with this field's text; any errors
					// returned are recorded for display only.
					vErros = ValidateProcess.checkSearchLogic(hPutData,moduleFieldM,data,request);
					
					for(int j=0;j<vErros.size();j++){
						this.getFormErrors().addElement(vErros.get(j));	
					}
				}
				// A search always proceeds, even with errors recorded above.
				return true;
			}
		} catch (Exception e) {
			logger.error("ERROR",e);
			return false;
		}
		
	}

	/**
	 * @see com.lorbelia.j2ee.pattern.view.form.FormHandler#validateFormList(javax.servlet.http.HttpServletRequest)
	 */
	@Override
	public boolean validateFormList(HttpServletRequest request) {
		logger.debug("Input MasterFormHandler");
		// No list check is made; every list submission passes.
		return true;
	}

	/**
	 * @see com.lorbelia.j2ee.pattern.view.form.FormHandler#postProcessForm(javax.servlet.http.HttpServletRequest)
	 */
	@Override
	public void postProcessForm(HttpServletRequest request) {
	}

	/**
	 * @see com.lorbelia.j2ee.pattern.view.form.FormHandler#setProperties(javax.servlet.http.HttpServletRequest)
	 */
	@Override
	
	public void setProperties(HttpServletRequest request) {
		int i;
		// Cleared first so that a failure from an earlier request does not block this one; only
		// the catch at the end sets it again.
		propertiesError = null;
		try {
			logger.debug("Start set properties log History ===>"+request.getSession().getAttribute("oldDataLogging"));
	
			String entityID = (String)request.getSession().getAttribute("entityID");
			// The entity form kept in the session under entityID plus "_session"; UPDATE mode
			// reads its current mode to decide on the dirty flag.
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID+"_session");
			String schemaName = MasterUtil.getDynamicSchema(request);
			// The DAO serves the multi-select list table lookups and the popup description queries
			// below.
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
			
			logger.debug("getModuleM().getModuleID()==>"+getModuleM().getModuleID());
			logger.debug("getProcessMode()==>"+getProcessMode());
			if("INSERT".equalsIgnoreCase(getProcessMode())){
				logger.debug(" Insert Tab");
				
			Vector  vResult = this.getVMasterModelMs();
			// INSERT always starts from an empty map, so nothing from an earlier load survives in
			// the stored row.
			HashMap hputData = new HashMap();
			String tableName ="";
			// The check box and map box process lists are new for each call and are handed to
			// their setters after each field, so afterwards they hold one entry per such field
			// from this request. The multi-select list is the existing one from the getter, so its
			// entries accumulate across calls.
			ArrayList aCheckBoxProcess = new ArrayList();
			ArrayList aMultiSelectLisBOxProcess = getMultiSelectListBoxValues();
			ArrayList aMapBoxProcess = new ArrayList();
			
			// data is not reset per field; the "__DESC" branches below use it only for types that
			// set it in the last branch of the first chain.
			String data = null;
			
			for(i=0;i<vResult.size();i++){
				ModuleFieldM moduleFieldM =	 (ModuleFieldM) vResult.get(i);
				if("CH".equalsIgnoreCase(moduleFieldM.getObjType())){
					CheckBoxPropM checkBoxPropM = (CheckBoxPropM)EAFManualUtil.getObjectProp(
							moduleFieldM.getMfID(), moduleFieldM.getObjType(), moduleFieldM.getModuleID(), request);
					// With the new check box feature on and a non-tabular box, the field is one
					// resolved value stored in the row itself.
					if(FT036_NewCheckbox.getInstance().isFeatureUse() && !checkBoxPropM.isTabulartype()){
						data = request.getParameter(moduleFieldM.getFieldID());
						hputData.put(moduleFieldM.getFieldID() , FT036_NewCheckbox.resolveValue(request, data, moduleFieldM));
					}else{
						// Tabular boxes keep only non-empty values, keyed by their original
						// position as a string, so the values "A", "", "C" give {"0"="A",
						// "2"="C"}.
						String[] checkBoxData = request.getParameterValues(moduleFieldM.getFieldID());
						logger.debug("checkBoxData===>"+checkBoxData);
						HashMap hProcess = new HashMap();
						HashMap hTable = new HashMap();
						HashMap hFieldData = new HashMap();
						HashMap hCheckBoxData = new HashMap();
						// Both branches record an UPDATE_CHECKBOX entry under the check box
						// property's own table name, not the field's table; when nothing was
						// ticked, the value map is empty.
						if(checkBoxData!=null){
							for(int b=0;b<checkBoxData.length;b++){
								String tempData = checkBoxData[b];
								logger.debug("tempData====>"+tempData);
								if(tempData!=null && !"".equals(tempData)){
									hCheckBoxData.put(Integer.toString(b), tempData);
								}
							}
							logger.debug("set properties : hCheckBoxData"+hCheckBoxData);
							hFieldData.put(moduleFieldM.getFieldID(), hCheckBoxData);					
							HashMap allObjects = getHAllobjects();
							HashMap hFieldProps = (HashMap) allObjects.get(moduleFieldM.getObjType());
							CheckBoxPropM chkBoxM = (CheckBoxPropM) hFieldProps.get(moduleFieldM.getMfID());
							hTable.put(chkBoxM.getTableName(), hFieldData);
							hProcess.put("UPDATE_CHECKBOX", hTable);
							aCheckBoxProcess.add(hProcess);
							logger.debug("set properties : aCheckBoxProcess"+aCheckBoxProcess);
							setCheckBoxValues(aCheckBoxProcess);
						}else{
							hFieldData.put(moduleFieldM.getFieldID(), hCheckBoxData);					
							HashMap allObjects = getHAllobjects();
							HashMap hFieldProps = (HashMap) allObjects.get(moduleFieldM.getObjType());
							CheckBoxPropM chkBoxM = (CheckBoxPropM) hFieldProps.get(moduleFieldM.getMfID());
							hTable.put(chkBoxM.getTableName(), hFieldData);
							hProcess.put("UPDATE_CHECKBOX", hTable);
							aCheckBoxProcess.add(hProcess);
							setCheckBoxValues(aCheckBoxProcess);
						}
					}
				}else if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
					// The chosen values arrive in the parameter named by the field ID plus "_R";
					// without that parameter INSERT records nothing for the field, not even in the
					// row.
					String[] multiListBoxData = request.getParameterValues(moduleFieldM.getFieldID()+"_R");
					logger.debug(" multiListBoxData ==>"+multiListBoxData);
					if(multiListBoxData!=null){
						HashMap hProcess = new HashMap();
						HashMap hTable = new HashMap();
						HashMap hFieldData = new HashMap();
						HashMap hMultiListBoxData = new HashMap();
						Vector vMultiListBoxData = new Vector();
						 
						for(int b=0;b<multiListBoxData.length;b++){
							String tempData = multiListBoxData[b];
						
							if(tempData!=null && !"".equals(tempData)){
								vMultiListBoxData.add(tempData);
								hMultiListBoxData.put(Integer.toString(b), tempData);
							}
						}
						// The row gets the chosen values as a Vector, which validateForm checks
						// for emptiness.
						hputData.put(moduleFieldM.getFieldID(),vMultiListBoxData);
						
						hFieldData.put(moduleFieldM.getFieldID(), hMultiListBoxData);					
						HashMap allObjects = getHAllobjects();
						HashMap hFieldProps = (HashMap) allObjects.get(moduleFieldM.getObjType());
						MultiSelListPropM multiSelListPropM = (MultiSelListPropM) hFieldProps.get(moduleFieldM.getMfID());
						
						// The target table comes from the module's multi-select list mappings: the
						// last mapping with this field's mfID wins, and with none the entry is
						// keyed by "".
						Vector vTableMultiSelList = dao.loadTableNameForMultiSelList(moduleFieldM.getModuleID());
						String mlsTableName = "";
						if(vTableMultiSelList!=null && vTableMultiSelList.size()>0){
							for(int m=0;m < vTableMultiSelList.size(); m++){
								MultiSelListMappingM multiSelListMappingM  = (MultiSelListMappingM)vTableMultiSelList.get(m);
								if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
									mlsTableName = multiSelListMappingM.getTableName();
								}
							}
						}
						hTable.put(mlsTableName, hFieldData);
						
						hProcess.put("INSERT_MULTISELLIST", hTable);
						logger.debug(" multiListBoxData hProcess ==>"+hProcess);
						aMultiSelectLisBOxProcess.add(hProcess);
						setMultiSelectListBoxValues(aMultiSelectLisBOxProcess);
					}
					
				}else if("MAP".equalsIgnoreCase(moduleFieldM.getObjType())){
					
					// Map box values come from the parameter named by the module ID, "_" and the
					// field ID; as with check boxes, an empty value map is recorded when none
					// arrive.
					String[] mapBoxData = request.getParameterValues(moduleFieldM.getModuleID()+"_"+moduleFieldM.getFieldID());
					logger.debug("mapBoxData===>"+mapBoxData);
					
					HashMap hProcess = new HashMap();
					HashMap hTable = new HashMap();
					HashMap hFieldData = new HashMap();
					HashMap hMapBoxData = new HashMap();
					if(mapBoxData!=null){
						for(int b=0;b<mapBoxData.length;b++){
							String tempData = mapBoxData[b];
							logger.debug("tempData====>"+tempData);
							if(tempData!=null && !"".equals(tempData)){
								hMapBoxData.put(Integer.toString(b), tempData);
							}
						}
						logger.debug("set properties : hMapBoxData"+hMapBoxData);
						hFieldData.put(moduleFieldM.getFieldID(), hMapBoxData);					
						HashMap allObjects = getHAllobjects();
						HashMap hFieldProps = (HashMap) allObjects.get(moduleFieldM.getObjType());
						MapBoxPropM chkBoxM = (MapBoxPropM) hFieldProps.get(moduleFieldM.getMfID());
						hTable.put(chkBoxM.getTableName(), hFieldData);
						hProcess.put("UPDATE_MAPBOX", hTable);
						aMapBoxProcess.add(hProcess);
						logger.debug("set properties : aMapBoxProcess"+aMapBoxProcess);
						setMapBoxValues(aMapBoxProcess);
					}else{
						hFieldData.put(moduleFieldM.getFieldID(), hMapBoxData);					
						HashMap allObjects = getHAllobjects();
						HashMap hFieldProps = (HashMap) allObjects.get(moduleFieldM.getObjType());
						MapBoxPropM chkBoxM = (MapBoxPropM) hFieldProps.get(moduleFieldM.getMfID());
						hTable.put(chkBoxM.getTableName(), hFieldData);
						hProcess.put("UPDATE_MAPBOX", hTable);
						aMapBoxProcess.add(hProcess);
						setMapBoxValues(aMapBoxProcess);
					}
				}else if(!moduleFieldM.getObjType().equalsIgnoreCase("LABEL")){
					// Ordinary fields are trimmed and then reformatted by cleanDataFormat using
					// the field's objProperty.
					data = request.getParameter(moduleFieldM.getFieldID());
					logger.debug("Before Data==>"+moduleFieldM.getFieldID()+" : "+data);
					if(data !=null){
						data = data.trim();	
						data = MasterUtil.cleanDataFormat(data, moduleFieldM.getObjProperty());
					}
					logger.debug("Data==>"+moduleFieldM.getFieldID()+" : "+data);
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						
						// An empty or missing date is stored as null. A present one is given a
						// Gregorian year by checkBCDate, parsed as dd/MM/yyyy and stored as
						// java.sql.Date; a parse failure ends the whole call in the catch.
						if(!"".equalsIgnoreCase(data) && data != null){
							data = checkBCDate(moduleFieldM,data);
							
							SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
							Date dateData = new Date(dateFormat.parse(data).getTime());
							logger.debug("Date data ===>"+dateData);
							hputData.put(moduleFieldM.getFieldID(), dateData);
						}else{
							hputData.put(moduleFieldM.getFieldID(), null);
						}
					}else{
						hputData.put(moduleFieldM.getFieldID(), data);
					}
				}
				// The "__DESC" entry is the show name of the radio choice whose value matches,
				// ignoring case; with no match, no "__DESC" key is written.
				if("RD".equalsIgnoreCase(moduleFieldM.getObjType())){
					HashMap hAllobjs = getHAllobjects();
					HashMap hRadio = (HashMap)hAllobjs.get("RD");
					Vector vRadios = (Vector)hRadio.get(moduleFieldM.getMfID());
					for(int v=0;v<vRadios.size(); v++){
						RadioPropM radioPropM = (RadioPropM)vRadios.get(v);
						if(radioPropM.getValue().equalsIgnoreCase(data)){
							hputData.put(moduleFieldM.getFieldID()+"__DESC", radioPropM.getShowName());
						}	
					}
				}else if("LB".equalsIgnoreCase(moduleFieldM.getObjType())){
					HashMap hAllobjs = getHAllobjects();
					HashMap hListBox = (HashMap)hAllobjs.get("LB");
					Vector vMenuPropM = (Vector)hListBox.get(moduleFieldM.getMfID());
					 
					// Preset to "" so that an unmatched value still clears the description; when
					// several choices match, the last one wins.
					hputData.put(moduleFieldM.getFieldID()+"__DESC", "");
					for(int v=0;v<vMenuPropM.size(); v++){
						ListPropM menuPropM = (ListPropM)vMenuPropM.get(v);
						if(menuPropM.getValue().equalsIgnoreCase(data)){
							hputData.put(moduleFieldM.getFieldID()+"__DESC", menuPropM.getShowName());
						}
					}
				}else if("POP".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(data != null && !"".equals(data)){
						HashMap hAllobjs = getHAllobjects();
						HashMap hPopup = (HashMap)hAllobjs.get("POP");
						// The popup property is deep-copied so that filling in its SQL does not
						// change the shared copy in hAllobjects.
						PopupPropM prmPopupM = (PopupPropM)ObjectCloner.deepCopy(hPopup.get(moduleFieldM.getMfID()));
						Vector vDependency = moduleFieldM.getVDependencyFields();
						String conditionStr = prmPopupM.getSqlCommand();
						for(int j=0;j<vDependency.size();j++){
							DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
							String strValue = request.getParameter(dependencyM.getFieldID());
							if(strValue==null){
								strValue = "";
							}
							// Each "&" plus dependency field ID is replaced by that field's
							// request value with single quotes doubled, so a'b becomes a''b.
							// quoteReplacement keeps "$" and "\" literal, and a missing parameter
							// becomes "".
							conditionStr = conditionStr.replaceAll("&"+dependencyM.getFieldID(),Matcher.quoteReplacement(strValue.replace("'", "''")));
						}
						// remove the <@ @> markers from the popup query
						conditionStr = conditionStr.replaceAll("<@","");
						conditionStr = conditionStr.replaceAll("@>","");
						prmPopupM.setSqlCommand(conditionStr);	
						MasterUtil uitil = MasterUtil.getInstance();
						String jndiName = uitil.getJndiName(request);
						// The entered value is looked up with the filled-in query; the description
						// is the mapDescription column of the first row, and an empty or missing
						// result writes no "__DESC" key.
						Vector vResultPopup = dao.loadQueryPopup(prmPopupM,data,jndiName,prmPopupM.getMapColumn());
						HashMap resultHashMap = new HashMap();
						String resultDesc = "";
						if(vResultPopup.size() > 0){
							resultHashMap =(HashMap)vResultPopup.get(0);
							resultDesc = (String)resultHashMap.get(prmPopupM.getMapDescription());
						}
						if(resultDesc!=null && !"".equalsIgnoreCase(resultDesc)){
							hputData.put(moduleFieldM.getFieldID()+"__DESC", resultDesc);
						}
						
					}else{
						hputData.put(moduleFieldM.getFieldID()+"__DESC", "");
					}
				}else if("DLB".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(data != null && !"".equals(data)){
						HashMap hAllobjs = getHAllobjects();
						HashMap hDynamicList = (HashMap)hAllobjs.get("DLB");
						DynaListPropM prmDynaM = (DynaListPropM)hDynamicList.get(moduleFieldM.getMfID());
						
						// Choices are loaded for the current dependency values; the last choice
						// whose value matches, ignoring case, supplies the description and any
						// alternative values.
						Vector vResultDyna = MasterUtil.getListboxValue(prmDynaM, moduleFieldM.getVDependencyFields(), request);
						String resultDesc = "";
						HashMap hAltDesc = new HashMap();
						for(int b=0;b<vResultDyna.size();b++){
							DynaListValueM prmDynaListValueM  = (DynaListValueM) vResultDyna.get(b);
							if(prmDynaListValueM.getValue().equalsIgnoreCase(data)){
								resultDesc = prmDynaListValueM.getShowValue();
								if(null!=prmDynaListValueM.getHAltValue() && !prmDynaListValueM.getHAltValue().isEmpty()){
									hAltDesc = prmDynaListValueM.getHAltValue(); 
								}
							}
						}
						if(resultDesc!=null && !"".equalsIgnoreCase(resultDesc)){
							hputData.put(moduleFieldM.getFieldID()+"__DESC", resultDesc);
							// Each alternative value is written under its own key plus "__DESC",
							// so an alternative map {"X"="y"} adds "X__DESC"="y" to the row.
							if(null!=hAltDesc && !hAltDesc.isEmpty()){
								Vector vAltValueKeys = new Vector(hAltDesc.keySet());
								for(int b=0;b<hAltDesc.size();b++){
									hputData.put(((String)vAltValueKeys.get(b))+"__DESC", (String)hAltDesc.get(vAltValueKeys.get(b)));
								}
							}
						}
					}else{
						hputData.put(moduleFieldM.getFieldID()+"__DESC", "");
					}
				}else if("UL".equalsIgnoreCase(moduleFieldM.getObjType())){
					// The description is the raw value unless the new upload feature is on and a
					// value exists; in that case it is the file name from the attachment info.
					String uploadDesc = data;
					FileUploadM uploadObj;
					if(!"".equalsIgnoreCase(uploadDesc) && uploadDesc!=null && FT041_NewUploadFile.getInstance().isFeatureUse()){
						uploadObj = FT041_NewUploadFile.getInstance().getAttachInfo(data);
						uploadDesc = uploadObj.getFileName();
					}
					
					hputData.put(moduleFieldM.getFieldID()+"__DESC", uploadDesc);
				}
				 
				
				// After the loop, tableName is the last field's table and the whole row is stored
				// under it, or under "" when there are no fields. validateForm reads the first
				// field's table, so both must name the same table.
				tableName=moduleFieldM.getTableName();
				logger.debug(" tableName ==>"+tableName);
				logger.debug(" moduleM.getFieldID() "+moduleFieldM.getFieldID());
				logger.debug(" data ==>"+data);
				}
			storeHashMap.put(tableName,hputData);
			logger.debug(" tableName ==>"+tableName);
				
		}else if("SEARCH".equalsIgnoreCase(getProcessMode())){
			logger.debug(" Search Tab");
			Vector  vResult = this.getVMasterModelMs();
			String tableName="";
			// Starts with the module table, then follows each field's table as the fields are
			// read.
			tableName=moduleM.getTableName();
			// Cleared in place rather than replaced, so the map already stored in storeHashMap and
			// in the session shows only this search's criteria.
			hSearchCriteriaData.clear();
			for(i=0;i<vResult.size();i++){
				ModuleFieldM moduleFieldM =	 (ModuleFieldM) vResult.get(i);
				String data="";
				
				FT024_AccessControl.debug("field getFieldID:"+moduleFieldM.getFieldID());
				FT024_AccessControl.debug("field isAclFlag:"+moduleFieldM.isAclFlag());
				FT024_AccessControl.debug("field getAclMode:"+moduleFieldM.getAclMode());
				FT024_AccessControl.debug("module getFieldID:"+moduleFieldM.getModuleID());
				FT024_AccessControl.debug("module isAclFlag:"+moduleFieldM.isAclFlag());
				FT024_AccessControl.debug("module getAclMode:"+moduleFieldM.getAclMode());
				// Only the field's own ACL flag and mode decide the skip here.
				if( (moduleFieldM.isAclFlag() && "NO_ACCESS".equals(moduleFieldM.getAclMode())) || (moduleFieldM.isAclFlag() && "NO_ACCESS".equals(moduleFieldM.getAclMode())) ){
					//skip set properties field
					FT024_AccessControl.debug("skip set properties field "+moduleFieldM.getFieldID()+", module "+moduleFieldM.getModuleID()+" by access control");
					continue;
				}
				
				if(moduleFieldM.isSearchFromTo()){
					String fromValue = request.getParameter("FROM_"+moduleFieldM.getFieldID());
					String toValue = request.getParameter("TO_"+moduleFieldM.getFieldID());
					logger.debug("fromValue == >"+fromValue);
					logger.debug("toValue == >"+toValue);
					// A range filled on one side only is copied to the other, so an empty FROM and
					// a TO of "10" search from 10 to 10; with both sides empty, no range entry is
					// made.
					if((fromValue == null || "".equals(fromValue)) && toValue != null && !"".equals(toValue)){
						fromValue = toValue;
					}
					if((toValue == null || "".equals(toValue)) && fromValue != null && !"".equals(fromValue)){
						toValue = fromValue;
					}
					if(fromValue != null && !"".equals(fromValue) && toValue != null && !"".equals(toValue)){
						if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
							fromValue = checkBCDate(moduleFieldM,fromValue);
							toValue = checkBCDate(moduleFieldM,toValue);
							
							SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
							ArrayList dateList = new ArrayList();
							Date fromDate = new Date(dateFormat.parse(fromValue).getTime());
							Date toDate = new Date(dateFormat.parse(toValue).getTime());
							dateList.add(fromDate);
							dateList.add(toDate);
							// The pair is stored as [from, to]: dates after the Buddhist-year
							// conversion and parsing, other types after cleanDataFormat.
							hSearchCriteriaData.put("FROM_TO___"+moduleFieldM.getFieldID(), dateList);
						}else {
							ArrayList dataList = new ArrayList();
							fromValue = MasterUtil.cleanDataFormat(fromValue, moduleFieldM.getObjProperty());
							toValue = MasterUtil.cleanDataFormat(toValue, moduleFieldM.getObjProperty());
							dataList.add(fromValue);
							dataList.add(toValue);
							hSearchCriteriaData.put("FROM_TO___"+moduleFieldM.getFieldID(), dataList);
						}
					}
				}else{
					data = request.getParameter(moduleFieldM.getFieldID());
					logger.debug(" param data"+data);
					// A missing parameter is searched as "", which still lands in the criteria
					// under the field ID.
					if(data == null){
						data = "";
					}	
					data = MasterUtil.cleanDataFormat(data, moduleFieldM.getObjProperty());
				}
				
				logger.debug(" before check"+data);
				
				// For range fields data is still "", so non-date, non-check-box range fields also
				// get a plain "" entry under the field ID.
				if(data!=null){
				logger.debug(" after check");
				if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
					// Empty dates add no criterion, unlike text fields.
					if(!"".equalsIgnoreCase(data)){
						data = checkBCDate(moduleFieldM,data);
						SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
						Date dateData = new Date(dateFormat.parse(data).getTime());
						logger.debug("dateData==>"+dateData);
						hSearchCriteriaData.put(moduleFieldM.getFieldID(), dateData);
					}	
				}else if("CH".equalsIgnoreCase(moduleFieldM.getObjType())){
					logger.debug("-- start - keep checkBox criteria --");
					CheckBoxPropM checkBoxPropM = (CheckBoxPropM)EAFManualUtil.getObjectProp(
							moduleFieldM.getMfID(), moduleFieldM.getObjType(), moduleFieldM.getModuleID(), request);
					// Same check box handling as INSERT, but tabular values go into the criteria
					// themselves, and only when parameters arrived.
					if(FT036_NewCheckbox.getInstance().isFeatureUse() && !checkBoxPropM.isTabulartype()){
						data = request.getParameter(moduleFieldM.getFieldID());
						hSearchCriteriaData.put(moduleFieldM.getFieldID() , FT036_NewCheckbox.resolveValue(request, data, moduleFieldM));
					}else{
						ArrayList aCheckBoxProcess = new ArrayList();
						String[] checkBoxData = request.getParameterValues(moduleFieldM.getFieldID());
						logger.debug("checkBoxData===>"+checkBoxData);
						HashMap hProcess = new HashMap();
						HashMap hTable = new HashMap();
						HashMap hFieldData = new HashMap();
						HashMap hCheckBoxData = new HashMap();
						HashMap hCheckBoxDataForDisplay = new HashMap();
						if(checkBoxData!=null){
							for(int b=0;b<checkBoxData.length;b++){
								String tempData = checkBoxData[b];
								logger.debug("tempData====>"+tempData);
								if(tempData!=null && !"".equals(tempData)){
									hCheckBoxData.put(Integer.toString(b), tempData);
								}
								hCheckBoxDataForDisplay.put(Integer.toString(b), tempData);
							}
							logger.debug("set properties : hCheckBoxData"+hCheckBoxData);
							hSearchCriteriaData.put(moduleFieldM.getFieldID(), hCheckBoxData);
							logger.debug("-- end - keep checkBox criteria --");
						}
					}
				}else  if(!moduleFieldM.getObjType().equalsIgnoreCase("LABEL")){
					hSearchCriteriaData.put(moduleFieldM.getFieldID(), data);
				}
					
					tableName=moduleFieldM.getTableName();
					logger.debug(" tableName ==>"+tableName);
					logger.debug(" moduleM.getFieldID() "+moduleFieldM.getFieldID());
					logger.debug(" data ==>"+data);
				
				}
				
			}	
			// A missing or non-numeric page or volumePerPage throws here, so the order settings,
			// the stored criteria and the session copy below are skipped and propertiesError is
			// set.
			page = Integer.parseInt(request.getParameter("page"));
			volumePerPage = Integer.parseInt(request.getParameter("volumePerPage"));
			searchOrderBy = request.getParameter("orderBy");
			searchOrderByType = request.getParameter("orderByType");
			additionalWhere = request.getParameter("additionalWhere");
			// Criteria are stored under the last table seen, or under the module table if no field
			// changed it.
			if(null!=tableName && !tableName.equals("")){
				storeHashMap.put(tableName, hSearchCriteriaData);
			}
			logger.info("check masterFormHandler Session :"+hSearchCriteriaData);
			// The criteria are also put into the session under the module ID plus
			// "_searchCriteriaForEntity".
			request.getSession().setAttribute(this.moduleM.getModuleID()+"_searchCriteriaForEntity", hSearchCriteriaData);
			
		}else if("UPDATE".equalsIgnoreCase(getProcessMode())){
			logger.debug(" Update Tab");
			logger.debug("storeActionList1 ==>"+storeActionList);
			
			logger.debug("storeHashMap ==>"+storeHashMap);
			// UPDATE works on the row already held for the module's table; if none exists, the
			// writes below throw and the catch sets propertiesError.
			HashMap hField = (HashMap) storeHashMap.get(moduleM.getTableName());
			HashMap hKey = new HashMap();
			logger.debug("hField==>"+hField);
			if(null!=hField && hField.containsKey("KEY")){
				// The key is deep-copied before the row is edited in place, so it can be put back
				// intact at the end and used as the paging key.
				hKey = (HashMap)ObjectCloner.deepCopy(hField.get("KEY"));
				logger.debug("hKey==>"+hKey);
			}
			
			Vector  vResult = this.getVMasterModelMs();
			logger.debug("not new hashmap for update mode");
			// This is the same map object as the stored row, so fields not on the form keep their
			// earlier values.
			HashMap hputData = hField;
			
			String tableName ="";
			ArrayList aMapBoxProcess = new ArrayList();
			ArrayList aCheckBoxProcess = new ArrayList();
			ArrayList aMultiSLBoxProcess = getMultiSelectListBoxValues();
			// The dirty flag is set unless the entity form is in INSERT mode or storeHashMap has
			// an "INSERT" entry.
			if(!"INSERT".equalsIgnoreCase(entityForm.getCurrentMode()) 
					&& !storeHashMap.containsKey("INSERT")){
				hputData.put(MasterConstant.DIRTY_FLAG, MasterConstant.DIRTY_FLAG);
			}
			for(i=0;i<vResult.size();i++){
				ModuleFieldM moduleFieldM =	 (ModuleFieldM) vResult.get(i);
				String data = "";
				if("CH".equalsIgnoreCase(moduleFieldM.getObjType())){
					CheckBoxPropM checkBoxPropM = (CheckBoxPropM)EAFManualUtil.getObjectProp(
							moduleFieldM.getMfID(), moduleFieldM.getObjType(), moduleFieldM.getModuleID(), request);
					// The resolved value stays in data and is written by the generic put below;
					// tabular boxes leave data as "" and so also get "" in the row.
					if(FT036_NewCheckbox.getInstance().isFeatureUse() && !checkBoxPropM.isTabulartype()){
						data = request.getParameter(moduleFieldM.getFieldID());
						data = FT036_NewCheckbox.resolveValue(request, data, moduleFieldM);
					}else{
						String[] checkBoxData = request.getParameterValues(moduleFieldM.getFieldID());
						HashMap hProcess = new HashMap();
						HashMap hTable = new HashMap();
						HashMap hFieldData = new HashMap();
						HashMap hCheckBoxData = new HashMap();
						if(checkBoxData!=null ){
							for(int b=0;b<checkBoxData.length;b++){
								String tempData = checkBoxData[b];
								if(tempData!=null && !"".equals(tempData)){
									hCheckBoxData.put(Integer.toString(b), tempData);
								}
							}
							hFieldData.put(moduleFieldM.getFieldID(), hCheckBoxData);					
							HashMap allObjects = getHAllobjects();
							HashMap hFieldProps = (HashMap) allObjects.get(moduleFieldM.getObjType());
							CheckBoxPropM chkBoxM = (CheckBoxPropM) hFieldProps.get(moduleFieldM.getMfID());
							hTable.put(chkBoxM.getTableName(), hFieldData);
							hProcess.put("UPDATE_CHECKBOX", hTable);
							aCheckBoxProcess.add(hProcess);
							setCheckBoxValues(aCheckBoxProcess);
						}else{
							hFieldData.put(moduleFieldM.getFieldID(), hCheckBoxData);					
							HashMap allObjects = getHAllobjects();
							HashMap hFieldProps = (HashMap) allObjects.get(moduleFieldM.getObjType());
							CheckBoxPropM chkBoxM = (CheckBoxPropM) hFieldProps.get(moduleFieldM.getMfID());
							hTable.put(chkBoxM.getTableName(), hFieldData);
							hProcess.put("UPDATE_CHECKBOX", hTable);
							aCheckBoxProcess.add(hProcess);
							setCheckBoxValues(aCheckBoxProcess);
						}
					}
				}else if("MAP".equalsIgnoreCase(moduleFieldM.getObjType())){
					
					// As with tabular check boxes, data stays "" here, so the row also gets ""
					// under the field ID.
					String[] mapBoxData = request.getParameterValues(moduleFieldM.getModuleID()+"_"+moduleFieldM.getFieldID());
					HashMap hProcess = new HashMap();
					HashMap hTable = new HashMap();
					HashMap hFieldData = new HashMap();
					HashMap hMapBoxData = new HashMap();
					if(mapBoxData!=null){
						for(int b=0;b<mapBoxData.length;b++){
							String tempData = mapBoxData[b];
							if(tempData!=null && !"".equals(tempData)){
								hMapBoxData.put(Integer.toString(b), tempData);
							}
						}
						hFieldData.put(moduleFieldM.getFieldID(), hMapBoxData);				
						HashMap allObjects = getHAllobjects();
						HashMap hFieldProps = (HashMap) allObjects.get(moduleFieldM.getObjType());
						MapBoxPropM chkBoxM = (MapBoxPropM) hFieldProps.get(moduleFieldM.getMfID());
						hTable.put(chkBoxM.getTableName(), hFieldData);
						hProcess.put("UPDATE_MAPBOX", hTable);
						aMapBoxProcess.add(hProcess);
						setMapBoxValues(aMapBoxProcess);
					}else{
						hFieldData.put(moduleFieldM.getFieldID(), hMapBoxData);				
						HashMap allObjects = getHAllobjects();
						HashMap hFieldProps = (HashMap) allObjects.get(moduleFieldM.getObjType());
						MapBoxPropM chkBoxM = (MapBoxPropM) hFieldProps.get(moduleFieldM.getMfID());
						hTable.put(chkBoxM.getTableName(), hFieldData);
						hProcess.put("UPDATE_MAPBOX", hTable);
						aMapBoxProcess.add(hProcess);
						setMapBoxValues(aMapBoxProcess);
					}
				}else if(!moduleFieldM.getObjType().equalsIgnoreCase("LABEL")){
					// A value held in hKeysValueOfTable wins over the request, so a field listed
					// there ignores what was submitted.
					if(hKeysValueOfTable.containsKey(moduleFieldM.getFieldID())){
						data = (String)hKeysValueOfTable.get(moduleFieldM.getFieldID());
						data = MasterUtil.cleanDataFormat(data, moduleFieldM.getObjProperty());
					}else{
						data = request.getParameter(moduleFieldM.getFieldID());
						data = MasterUtil.cleanDataFormat(data, moduleFieldM.getObjProperty());
					}
				}
				
				if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
					logger.debug("before Date set properties log History ===>"+request.getSession().getAttribute("oldDataLogging"));
					// An empty or null date is stored as null; others are converted and parsed as
					// in INSERT.
					if(!"".equalsIgnoreCase(data) && data != null){
						data = checkBCDate(moduleFieldM,data);
						SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
						Date dateData = new Date(dateFormat.parse(data).getTime());
						logger.debug("dateData==>"+dateData);
						hputData.put(moduleFieldM.getFieldID(), dateData);
					}else{
						hputData.put(moduleFieldM.getFieldID(), null);
					}
					logger.debug("after Date set properties log History ===>"+request.getSession().getAttribute("oldDataLogging"));
				}else if(!moduleFieldM.getObjType().equalsIgnoreCase("LABEL")){
					hputData.put(moduleFieldM.getFieldID(), data);
				}
					
					
				if("RD".equalsIgnoreCase(moduleFieldM.getObjType())){
					HashMap hAllobjs = getHAllobjects();
					HashMap hRadio = (HashMap)hAllobjs.get("RD");
					Vector vRadios = (Vector)hRadio.get(moduleFieldM.getMfID());
					logger.debug(" data Radio : "+data);
					for(int v=0;v<vRadios.size(); v++){
						RadioPropM radioPropM = (RadioPropM)vRadios.get(v);
						if(radioPropM.getValue().equalsIgnoreCase(data)){
							logger.debug(" radio desc : "+radioPropM.getShowName());
							hputData.put(moduleFieldM.getFieldID()+"__DESC", radioPropM.getShowName());
						}	
					}
				}else if("LB".equalsIgnoreCase(moduleFieldM.getObjType())){
					HashMap hAllobjs = getHAllobjects();
					HashMap hListBox = (HashMap)hAllobjs.get("LB");
					Vector vMenuPropM = (Vector)hListBox.get(moduleFieldM.getMfID());
					hputData.put(moduleFieldM.getFieldID()+"__DESC", "");
					for(int v=0;v<vMenuPropM.size(); v++){
						ListPropM menuPropM = (ListPropM)vMenuPropM.get(v);
						if(menuPropM.getValue().equalsIgnoreCase(data)){
							hputData.put(moduleFieldM.getFieldID()+"__DESC", menuPropM.getShowName());
						}
					}
				}else if("POP".equalsIgnoreCase(moduleFieldM.getObjType())){
					// Same lookup as INSERT, again on a deep copy so that the shared popup
					// property keeps its placeholders.
					if(data != null && !"".equals(data)){
						HashMap hAllobjs = getHAllobjects();
						HashMap hPopup = (HashMap)hAllobjs.get("POP");
						PopupPropM prmPopupM = (PopupPropM)ObjectCloner.deepCopy(hPopup.get(moduleFieldM.getMfID()));
						Vector vDependency = moduleFieldM.getVDependencyFields();
						String conditionStr = prmPopupM.getSqlCommand();
						for(int j=0;j<vDependency.size();j++){
							DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
							String strValue = request.getParameter(dependencyM.getFieldID());
							if(strValue==null){
								strValue = "";
							}
							conditionStr = conditionStr.replaceAll("&"+dependencyM.getFieldID(),Matcher.quoteReplacement(strValue.replace("'", "''")));
						}

						// remove the <@ @> markers from the popup query
						conditionStr = conditionStr.replaceAll("<@","");
						conditionStr = conditionStr.replaceAll("@>","");
						prmPopupM.setSqlCommand(conditionStr);	
						MasterUtil uitil = MasterUtil.getInstance();
						String jndiName = uitil.getJndiName(request);
						Vector vResultPopup = dao.loadQueryPopup(prmPopupM,data,jndiName,prmPopupM.getMapColumn());
						HashMap resultHashMap = new HashMap();
						String resultDesc = "";
						if(vResultPopup.size() > 0){
							resultHashMap =(HashMap)vResultPopup.get(0);
							resultDesc = (String)resultHashMap.get(prmPopupM.getMapDescription());
						}
						if(resultDesc!=null && !"".equalsIgnoreCase(resultDesc)){
							hputData.put(moduleFieldM.getFieldID()+"__DESC", resultDesc);
						}
					}else{
						hputData.put(moduleFieldM.getFieldID()+"__DESC", "");
					}
				}else if("DLB".equalsIgnoreCase(moduleFieldM.getObjType())){
					// Unlike INSERT, alternative values of the matched choice are not written
					// here.
					if(data != null && !"".equals(data)){
						HashMap hAllobjs = getHAllobjects();
						HashMap hDynamicList = (HashMap)hAllobjs.get("DLB");
						DynaListPropM prmDynaM = (DynaListPropM)hDynamicList.get(moduleFieldM.getMfID());
						Vector vResultDyna = MasterUtil.getListboxValue(prmDynaM, moduleFieldM.getVDependencyFields(), request);
						String resultDesc = "";
						for(int b=0;b<vResultDyna.size();b++){
							DynaListValueM prmDynaListValueM  = (DynaListValueM) vResultDyna.get(b);
							if(prmDynaListValueM.getValue().equalsIgnoreCase(data)){
								resultDesc = prmDynaListValueM.getShowValue();
							}
						}
						if(resultDesc!=null && !"".equalsIgnoreCase(resultDesc)){
							hputData.put(moduleFieldM.getFieldID()+"__DESC", resultDesc);
						}
					}else{
						hputData.put(moduleFieldM.getFieldID()+"__DESC", "");
					}
				}else if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
					// The plain value written above is replaced here by a Vector. Unlike INSERT,
					// an UPDATE_MULTISELLIST entry with an empty Vector and an empty value map is
					// recorded even when nothing is chosen.
					String[] multiListBoxData = request.getParameterValues(moduleFieldM.getFieldID()+"_R");
					logger.debug(" multiListBoxData ==>"+multiListBoxData);
					HashMap hProcess = new HashMap();
					HashMap hTable = new HashMap();
					HashMap hFieldData = new HashMap();
					HashMap hMultiSLBoxData = new HashMap();
					if(multiListBoxData != null){
						Vector vMultiListBoxData = new Vector();
					
					for(int b=0;b<multiListBoxData.length;b++){
						String tempdata = multiListBoxData[b];
						logger.debug(" tempdata ==>"+tempdata);
						if(tempdata!=null && !"".equals(tempdata)){
							vMultiListBoxData.add(tempdata);
							hMultiSLBoxData.put(Integer.toString(b), tempdata);
						}
					}
					hputData.put(moduleFieldM.getFieldID(),vMultiListBoxData);
					logger.debug(" hputData MULTISELLIST ==>"+hputData);
					hFieldData.put(moduleFieldM.getFieldID(), hMultiSLBoxData);					
					HashMap allObjects = getHAllobjects();
					HashMap hFieldProps = (HashMap) allObjects.get(moduleFieldM.getObjType());
					Vector vTableMultiSelList = dao.loadTableNameForMultiSelList(moduleFieldM.getModuleID());
					String mslTableName = "";
					if(vTableMultiSelList != null && vTableMultiSelList.size()>0){
						for(int m=0;m < vTableMultiSelList.size(); m++){
							MultiSelListMappingM multiSelListMappingM  = (MultiSelListMappingM)vTableMultiSelList.get(m);
							if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
								mslTableName = multiSelListMappingM.getTableName();
							}
						}
					}
					hTable.put(mslTableName, hFieldData);
					hProcess.put("UPDATE_MULTISELLIST", hTable);
					logger.debug(" multiListBoxData hProcess PROCESS_MODE_UPDATE ==>"+hProcess);
					aMultiSLBoxProcess.add(hProcess);
					setMultiSelectListBoxValues(aMultiSLBoxProcess);
					}else{
						Vector vMultiListBoxData = new Vector();
						hputData.put(moduleFieldM.getFieldID(),vMultiListBoxData);
						hFieldData.put(moduleFieldM.getFieldID(), hMultiSLBoxData);					
						HashMap allObjects = getHAllobjects();
						HashMap hFieldProps = (HashMap) allObjects.get(moduleFieldM.getObjType());
						Vector vTableMultiSelList = dao.loadTableNameForMultiSelList(moduleFieldM.getModuleID());
						String mslTableName = "";
						if(vTableMultiSelList != null && vTableMultiSelList.size()>0){
							for(int m=0;m < vTableMultiSelList.size(); m++){
								MultiSelListMappingM multiSelListMappingM  = (MultiSelListMappingM)vTableMultiSelList.get(m);
								if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
									mslTableName = multiSelListMappingM.getTableName();
								}
							}
						}
						hTable.put(mslTableName, hFieldData);
						hProcess.put("UPDATE_MULTISELLIST", hTable);
						aMultiSLBoxProcess.add(hProcess);
						setMultiSelectListBoxValues(aMultiSLBoxProcess);
					}
				
				}else if("UL".equalsIgnoreCase(moduleFieldM.getObjType())){
					String uploadDesc = data;
					FileUploadM uploadObj;
					if(!"".equalsIgnoreCase(uploadDesc) && uploadDesc!=null && FT041_NewUploadFile.getInstance().isFeatureUse()){
						uploadObj = FT041_NewUploadFile.getInstance().getAttachInfo(data);
						uploadDesc = uploadObj.getFileName();
					}
					
					hputData.put(moduleFieldM.getFieldID()+"__DESC", uploadDesc);
				}  
				
				// The row is stored under the last field's table, while the row edited came from
				// moduleM's table; if they differ, the same map ends up under two keys.
				tableName=moduleFieldM.getTableName();
				logger.debug(" tableName ==>"+tableName);
				logger.debug(" moduleM.getFieldID() "+moduleFieldM.getFieldID());
				logger.debug(" data ==>"+data);
			}
				
			// The copied key goes back under "KEY" only when one was found, replacing whatever the
			// loop left under that key.
			if(!hKey.isEmpty()){
				hputData.put("KEY", hKey);
			}
			logger.debug("hputData ==>"+hputData);
			logger.debug("tableName ==>"+tableName);
			storeHashMap.put(tableName,hputData);
			logger.debug("storeActionList ==>"+storeActionList);
			logger.debug("end set properties log History ===>"+request.getSession().getAttribute("oldDataLogging"));
			
			// Records this update for the paging list with its row, key and table.
			ManyPaggingM manyPaggingD = new ManyPaggingM();
			manyPaggingD.setAction("UPDATE");
			manyPaggingD.sethData(hputData);
			manyPaggingD.sethKey(hKey);
			manyPaggingD.setTableName(tableName);
			
			// replace the entry with the same key, otherwise append
			boolean valueInSession = false;
			int positionInSession = 0;
			// Key maps compare by content through equals; the last equal entry is replaced,
			// otherwise the entry is appended. Rows without a "KEY" therefore all share the empty
			// key and replace one another.
			for(int x=0 ;x <vManyPagging.size(); x++){
				ManyPaggingM manyPageData = vManyPagging.get(x);
				HashMap hKeyInVector = manyPageData.gethKey();
				if(hKey.equals(hKeyInVector)){
					valueInSession = true;
					positionInSession = x;
				}
			}
			
			if(valueInSession){
				vManyPagging.set(positionInSession, manyPaggingD);
			}else{
				vManyPagging.add(manyPaggingD);	
			}
			
		}
		
		
		} catch (Exception e) {
			logger.error("ERROR",e);
			// The message is kept after passing through DisplayFormatUtil.forHTML, and
			// validateForm reports it in non-search modes.
			propertiesError = DisplayFormatUtil.forHTML(e.getMessage());
		} 
	}
	
	

	/**
	 * @see com.lorbelia.j2ee.pattern.view.form.FormHandler#setPropertiesList(javax.servlet.http.HttpServletRequest)
	 */
	@Override
	public void setPropertiesList(HttpServletRequest request) {
		logger.debug("Master >>>>>>>>>>>>> setPropertiesList");
		String rowStatus = null;
		String[] rowArrayStatus = null;
		String[] dataList = null;
		String dataInList = "";
		HashMap hputData = null;
		HashMap storeActionHashMap = null;
		String tableName = "";
		String patternData = "";
		
		try {
		Vector vResult = this.getVMasterModelMs();
		// Rebuilt on every call, so only the rows of this request are listed.
		storeActionList=new Vector();
		logger.debug("module_id ===>"+this.moduleM.getModuleID()+"_ROW_STATUS");
		// One row per value of the module ID plus "_ROW_STATUS"; without that parameter the loop
		// throws and the list stays empty.
		rowArrayStatus = request.getParameterValues(this.moduleM.getModuleID()+"_ROW_STATUS");
		for(int aRow=0; aRow < rowArrayStatus.length;aRow++){
			// storeHashMap is replaced for each row, so after the call it holds only the last row;
			// each row's own map stays reachable through storeActionList.
			storeHashMap = new HashMap();
			storeActionHashMap = new HashMap();
			 hputData = new HashMap();
			for(int i=0;i<vResult.size();i++){
				dataList = null;
				dataInList = "";
				ModuleFieldM moduleM =	 (ModuleFieldM) vResult.get(i);
				dataList = request.getParameterValues(moduleM.getFieldID());
				if(null!=dataList){
					// Each field's aRow-th value is used, trimmed; a field with no parameter gives
					// "", and one with fewer values than rows throws, keeping the rows already
					// added.
					dataInList = dataList[aRow].trim();
				}
				logger.debug("MasterConstant.PROCESS_MODE_INSERT data loop >>"+ aRow+"==>"+moduleM.getFieldID()+"<<<<<< Value >>>>>"+dataInList);

				// Dates use the same Buddhist-year conversion and dd/MM/yyyy parsing as
				// setProperties; a parse failure stops all remaining rows.
				if("DB".equalsIgnoreCase(moduleM.getObjType())){
					if(!"".equalsIgnoreCase(dataInList) && dataInList != null){
						dataInList = checkBCDate(moduleM,dataInList);
						
						SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
						Date dateData = new Date(dateFormat.parse(dataInList).getTime());
						logger.debug("dateData==>"+dateData);
						hputData.put(moduleM.getFieldID(), dateData);
					}else{
						hputData.put(moduleM.getFieldID(), null);
					}
				}else{
					// Unlike setProperties, values skip cleanDataFormat, LABEL fields are not
					// excluded and no "__DESC" entries are made.
					hputData.put(moduleM.getFieldID(), dataInList);
				}
				
			}
			
			tableName=this.moduleM.getTableName();
			storeHashMap.put(tableName,hputData);
			logger.debug("MasterConstant Loop >>"+ aRow+"==>"+tableName+"<<<<<< Value >>>>>"+hputData);
			// The row status string is the key, so each list entry is a one-entry map from that
			// status to the row's storeHashMap.
			storeActionHashMap.put(rowArrayStatus[aRow], storeHashMap);
			logger.debug("MasterConstant Loop >>"+ aRow+"==>"+rowArrayStatus[aRow]+"<<<<<< Value >>>>>"+storeActionHashMap);
			storeActionList.add(storeActionHashMap);
			
			
		}
	} catch (Exception e) {
		// Failures are only logged; propertiesError is not set, so validateForm cannot see them.
		logger.error("ERROR",e);
	}
	}

	/**
	 * @see com.lorbelia.j2ee.pattern.view.form.FormHandler#clearForm()
	 */
	@Override
	public void clearForm() {
	}

	public HashMap getHAllobjects() {
		return hAllobjects;
	}

	public void setHAllobjects(HashMap allobjects) {
		hAllobjects = allobjects;
	}

	public Vector getVShowColumnsSearch() {
		return vShowColumnsSearch;
	}

	public void setVShowColumnsSearch(Vector showColumnsSearch) {
		vShowColumnsSearch = showColumnsSearch;
	}

	public String getProcessMode() {
		return processMode;
	}

	public void setProcessMode(String processMode) {
		this.processMode = processMode;
	}

	public HashMap getHSearchCriteriaData() {
		return hSearchCriteriaData;
	}

	public void setHSearchCriteriaData(HashMap searchCriteriaData) {
		hSearchCriteriaData = searchCriteriaData;
	}


	public HashMap getStoreHashMap() {
		return storeHashMap;
	}

	public void setStoreHashMap(HashMap storeHashMap) {
		this.storeHashMap = storeHashMap;
	}

	public Vector getStoreActionList() {
		return storeActionList;
	}

	public void setStoreActionList(Vector storeActionList) {
		this.storeActionList = storeActionList;
	}

	public String getSearchOrderBy() {
		return searchOrderBy;
	}

	public void setSearchOrderBy(String searchOrderBy) {
		this.searchOrderBy = searchOrderBy;
	}

	public String getSearchOrderByType() {
		return searchOrderByType;
	}

	public void setSearchOrderByType(String searchOrderByType) {
		this.searchOrderByType = searchOrderByType;
	}

	public int getRowID() {
		return rowID;
	}

	public void setRowID(int rowID) {
		this.rowID = rowID;
	}

	public boolean isCheckInsertProcess() {
		return checkInsertProcess;
	}

	public void setCheckInsertProcess(boolean checkInsertProcess) {
		this.checkInsertProcess = checkInsertProcess;
	}

	public ArrayList getModuleLists() {
		return moduleLists;
	}

	public void setModuleLists(ArrayList moduleLists) {
		this.moduleLists = moduleLists;
	}

	public ArrayList getCheckBoxValues() {
		return checkBoxValues;
	}

	public void setCheckBoxValues(ArrayList checkBoxValues) {
		this.checkBoxValues = checkBoxValues;
	}
	
	public ArrayList getIndexCBOfmayRows() {
		return indexCBOfmayRows;
	}

	public void setIndexCBOfmayRows(ArrayList indexCBOfmayRows) {
		this.indexCBOfmayRows = indexCBOfmayRows;
	}
	
	// Returns the date text with a Gregorian year, ready for dd/MM/yyyy parsing; the field's
	// DatePropM must exist under "DB" in hAllobjects.
	public String checkBCDate(ModuleFieldM moduleFieldM,String data){
		
		HashMap hAllObj = getHAllobjects();
		HashMap hDateProp = (HashMap)hAllObj.get("DB");
		DatePropM datePropM = (DatePropM)hDateProp.get(moduleFieldM.getMfID());
		boolean isBuddhistFlag = datePropM.isBuddhistFlag();
		String localeStr = FT040_MultiLang.getInstance().getSessionLocaleString();
		// A Thai session locale with the multi-language feature on forces the conversion even when
		// the date property's own flag is off.
		if(FT040_MultiLang.getInstance().isFeatureUse() && "th_TH".equals(localeStr)){
			isBuddhistFlag = true;
		}
		// convert a Buddhist-era year to the Gregorian year
		if(isBuddhistFlag){
			// The text must split on "/" into at least three tokens (day, month, year); tokens
			// past the third are dropped, and fewer tokens or a non-numeric year throw. The year
			// becomes a plain number minus 543, so 2600 becomes 2057.
			StringTokenizer strBuffer = new StringTokenizer(data,"/");
			String day = (String)strBuffer.nextElement();
			String month = (String)strBuffer.nextElement();
			String year = (String)strBuffer.nextElement();
			data = day+"/"+month+"/"+(Integer.parseInt(year)-543);
			logger.debug("Date data===>"+data);
		}
		
		return data;
	}

	public boolean isUnEditManyFlag() {
		return unEditManyFlag;
	}

	public void setUnEditManyFlag(boolean unEditManyFlag) {
		this.unEditManyFlag = unEditManyFlag;
	}

	public HashMap getParentKeyValue() {
		return parentKeyValue;
	}

	public void setParentKeyValue(HashMap parentKeyValue) {
		this.parentKeyValue = parentKeyValue;
	}

	public String getAdditionalWhere() {
		return additionalWhere;
	}

	public void setAdditionalWhere(String additionalWhere) {
		this.additionalWhere = additionalWhere;
	}

	public Vector getFilterFields() {
		return filterFields;
	}

	public void setFilterFields(Vector filterFields) {
		this.filterFields = filterFields;
	}

	public HashMap getFilterValue() {
		return filterValue;
	}

	public void setFilterValue(HashMap filterValue) {
		this.filterValue = filterValue;
	}

	public Vector getMultiTable() {
		return multiTables;
	}

	public void setMultiTable(Vector multiTables) {
		this.multiTables = multiTables;
	}

	public ArrayList getMultiSelectListBoxValues() {
		// Created on first use and never replaced by setProperties, which appends to it, so
		// multi-select entries pile up until a caller sets a new list.
		if(multiSelectListBoxValues == null){
			multiSelectListBoxValues = new ArrayList();
		}
		return multiSelectListBoxValues;
	}

	public void setMultiSelectListBoxValues(ArrayList multiSelectListBoxValues) {
		this.multiSelectListBoxValues = multiSelectListBoxValues;
	}

	public String getAccessMode() {
		return accessMode;
	}

	public void setAccessMode(String accessMode) {
		this.accessMode = accessMode;
	}
	
	public Vector<MatrixModuleM> getvMatrixModuleM() {
		return vMatrixModuleM;
	}

	public void setvMatrixModuleM(Vector<MatrixModuleM> vMatrixModuleM) {
		this.vMatrixModuleM = vMatrixModuleM;
	}
	
	public ArrayList getMapBoxValues() {
		return mapBoxValues;
	}

	public void setMapBoxValues(ArrayList mapBoxValues) {
		this.mapBoxValues = mapBoxValues;
	}

	public HashMap gethMatrixGroupM() {
		return hMatrixGroupM;
	}

	public void sethMatrixGroupM(HashMap hMatrixGroupM) {
		this.hMatrixGroupM = hMatrixGroupM;
	}

	public Vector<MatrixFieldMappingM> getvFieldMatrixMapping() {
		return vFieldMatrixMapping;
	}

	public void setvFieldMatrixMapping(
			Vector<MatrixFieldMappingM> vFieldMatrixMapping) {
		this.vFieldMatrixMapping = vFieldMatrixMapping;
	}

	public Vector getvMasterRowColumn() {
		return vMasterRowColumn;
	}

	public void setvMasterRowColumn(Vector vMasterRowColumn) {
		this.vMasterRowColumn = vMasterRowColumn;
	}

	public Vector<ManyPaggingM> getvManyPagging() {
		return vManyPagging;
	}

	public void setvManyPagging(Vector<ManyPaggingM> vManyPagging) {
		this.vManyPagging = vManyPagging;
	}

	public Vector getStoreAllKey() {
		return storeAllKey;
	}

	public void setStoreAllKey(Vector storeAllKey) {
		this.storeAllKey = storeAllKey;
	}

	

}
