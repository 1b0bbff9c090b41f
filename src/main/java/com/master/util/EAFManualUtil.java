package com.master.util;

import com.talvibex.db.DbActions;
import com.talvibex.model.ManyPaggingM;
import com.talvibex.model.MatrixPropM;
import com.talvibex.utils.StringUtils;
import com.talvibex.variable.VariableProvider;
import com.talvibex.workflow.cfg.model.NodeData;
import com.talvibex.workflow.cfg.model.WorkflowMappingConfigM;
import com.master.constant.ConstantSystem;
import com.master.controlDB.ControlDatabaseManage;
import com.master.controlDB.ControlDatabaseManageBean;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.dao.exception.MasterDAOException;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.CheckBoxPropM;
import com.master.model.ConstantSystemM;
import com.master.model.DatePropM;
import com.master.model.EntityM;
import com.master.model.EntitySchemaM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.servlet.entity.PaggingManyClass;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;
import com.lorbelia.j2ee.pattern.view.form.FormHandler;
import com.cytalor.model.MasterUserM;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class EAFManualUtil {

	private static final transient Logger logger = Logger.getLogger(EAFManualUtil.class);

	private static EAFManualUtil me = null;

	/**
	 * Get Singleton Class
	 * @return
	 */
	public static EAFManualUtil getInstance() {
		// Lazy creation without synchronization; two threads may each build an instance, which
		// holds no state, so either one serves.
		if (me == null) {
			me = new EAFManualUtil();
		}

		return me;
	}

	/** Get ALL Load For Update Data By Module ID at Once => <br>
	 * <LI> MANY : DATAs By Module ID </LI>
	 * <LI> ONE / CHECKBOX / HEADER / LIST / ATTACHMENT : DATAs Form Load For Update Result By Module ID </LI>
	 * 
	 * @param HttpServletRequest request => Request
	 * @param HashMap loadUpdateResult => Load For Update Result
	 * @param String moduleID => Module ID for query checkbox
	 * @return Vector of HashMap hData (FIELD_ID) => Field Value
	 */
	public static Vector getAllLoadForUpdateDataByModule(HttpServletRequest request, HashMap loadUpdateResult, String moduleID) {
		Vector result = new Vector();

		logger.debug("[getAllLoadForUpdateDataByModule] loadUpdateResult " + loadUpdateResult);
		logger.debug("[getAllLoadForUpdateDataByModule] moduleID " + moduleID);

		if (loadUpdateResult == null) {
			return result;
		}

		try {
			// The load-for-update result maps module ID to a vector of { process = { table name =
			// row } }; only the UPDATE process is read here.
			Vector vResult = (Vector) loadUpdateResult.get(moduleID);
			if(vResult != null){
				for(int i=0;i < vResult.size();i++){
					//get hash map for hProcessName
					HashMap hProcessName = (HashMap) vResult.get(i);
					//get table hash map for hProcessName
					HashMap hTableName = (HashMap) hProcessName.get("UPDATE");
					//one table -> one record
					if(hTableName != null){
						// Only the first table key is used, on the rule that one table holds one
						// record; with several tables the one picked depends on HashMap order.
						ArrayList aTableName = new ArrayList(hTableName.keySet());
						if(aTableName.size() > 0){
							//get 1st table name
							String tableName = (String) aTableName.get(0);
							//get data
							HashMap hData = (HashMap) hTableName.get(tableName);               
							if(hData != null){
								result.add(hData);
							}
						}
					}
				}
			}else{
				logger.info("Not found !!!");
			}
		}catch(Exception e){
			logger.error("ERROR",e);
		}
		return result;
	}

	/** Get Load For Update Data By Module ID for FIRST RECORD => <br>
	 * <LI> MANY : FIRST DATA By Module ID </LI>
	 * <LI> ONE / CHECKBOX / HEADER / LIST / ATTACHMENT : DATA Form First Load For Update Result By Module ID </LI>
	 * 
	 * @param HttpServletRequest request => Request
	 * @param HashMap loadUpdateResult => Load For Update Result
	 * @param String moduleID => Module ID for query checkbox
	 * @return HashMap hData (FIELD_ID) => Field Value
	 */
	public static HashMap getLoadForUpdateDataByModule(HttpServletRequest request, HashMap loadUpdateResult, String moduleID) {
		return getLoadForUpdateDataByModule(request, loadUpdateResult, moduleID, 0);
	}
	
	/** Get Load For Update Data by Module ID at Index position => <br>
	 * <LI> MANY : FIRST DATA By Module ID </LI>
	 * <LI> ONE / CHECKBOX / HEADER / LIST / ATTACHMENT : DATA Form First Load For Update Result By Module ID </LI>
	 * 
	 * @param HttpServletRequest request => Request
	 * @param HashMap loadUpdateResult => Load For Update Result
	 * @param String moduleID => Module ID for query checkbox
	 * @return HashMap hData (FIELD_ID) => Field Value, null if the index could not be read
	 */
	public static HashMap getLoadForUpdateDataByModule(HttpServletRequest request, HashMap loadUpdateResult, String moduleID, int index) {
		HashMap result = new HashMap();

		logger.debug("[getLoadForUpdateDataByModule] loadUpdateResult " + loadUpdateResult);
		logger.debug("[getLoadForUpdateDataByModule] moduleID " + moduleID);
		logger.debug("[getLoadForUpdateDataByModule] index " + index);

		if (loadUpdateResult == null) {
			return result;
		}

		try {
			Vector vResult = (Vector) loadUpdateResult.get(moduleID);
			if(vResult == null){
				return result;
			}else{
				try{
					//get hash map for hProcessName
					HashMap hProcessName = (HashMap) vResult.get(index);
					//get table hash map for hProcessName
					HashMap hTableName = (HashMap) hProcessName.get("UPDATE");
					//one table -> one record
					if(hTableName != null){
						ArrayList aTableName = new ArrayList(hTableName.keySet());
						if(aTableName.size() > 0){
							//get 1st table name
							String tableName = (String) aTableName.get(0);
							//get data
							HashMap hData = (HashMap) hTableName.get(tableName);
							// hData may itself be null if the table entry holds null, in which
							// case null is returned.
							result = hData;
							return result;
						}
					}
					return result;
				}catch(Exception ex){
					logger.info("fail get load for update data index "+index+" !!!");
				}		
				return null;
			}
		}catch(Exception e){
			logger.error("ERROR",e);
		}
		return result;
	}

	/**
	 * Map to Update Data By ModuleID at FIRST Record <br>
	 * <LI> MANY : FIRST DATA By Module ID </LI>
	 * <LI> ONE / CHECKBOX / HEADER / LIST / ATTACHMENT : DATA Form First Load For Update Result By Module ID </LI>
	 * 
	 * @param HttpServletRequest request => Request
	 * @param HashMap loadUpdateResult => Load For Update Result
	 * @param String moduleID => Module ID for query checkbox
	 * @param HashMap hData => Table Data { Table Name = Table Column { Column Name = Column Value } }
	 */
	public static void mapToLoadForUpdateData(HttpServletRequest request, HashMap loadUpdateResult, String moduleID, HashMap hData) {
		mapToLoadForUpdateData(request, loadUpdateResult, moduleID, hData, 0);
	}
	
	/**
	 * Map to Update Data By Module ID at Index <br>
	 * 
	 * @param HttpServletRequest request => Request
	 * @param HashMap loadUpdateResult => Load For Update Result
	 * @param String moduleID => Module ID for query checkbox
	 * @param HashMap hData => Table Data { Table Name = Table Column { Column Name = Column Value } }
	 * @param int index => poisition 
	 */
	public static void mapToLoadForUpdateData(HttpServletRequest request, HashMap loadUpdateResult, String moduleID, HashMap hData, int index) {

		try {
			logger.debug("[mapToLoadForUpdateData] loadUpdateResult " + loadUpdateResult);
			logger.debug("[mapToLoadForUpdateData] moduleID " + moduleID);
			logger.debug("[mapToLoadForUpdateData] index " + index);
			logger.debug("[mapToLoadForUpdateData] hData " + hData);

			if(moduleID == null || hData == null){		
				return;
			}

			// loadUpdateResult must not be null here; a null map throws and is only logged.
			Vector vResult = (Vector) loadUpdateResult.get(moduleID);
			if (vResult != null) {
				try {
					//get hash map for hProcessName
					HashMap hProcessName = (HashMap) vResult.get(index);
					//get table hash map for hProcessName
					HashMap hTableName = (HashMap) hProcessName.get("UPDATE");
					//one table -> one record
					if (hTableName != null) {
						ArrayList aTableName = new ArrayList(hTableName.keySet());
						if (aTableName.size() > 0) {
							//get 1st table name
							String tableName = (String) aTableName.get(0);						
							//put data
							hTableName.put(tableName, hData);
						}
					}
				} catch (Exception ex) {			
					logger.info("Map data to load update result is fail for index "+index+" !!!");
				}
			}
		}catch(Exception e){
			logger.error("ERROR",e);
		}
		return;
	}
	
	/**
	 * Get Schema Name
	 * 
	 * @param String entityID => Entity ID
	 * @param HttpServletRequest request => Request
	 * @return String Schema Name
	 */
	public static String getEntitySchemaWithDot(String entityID, HttpServletRequest request){
		// Appends the dot only for a non-empty schema, so callers can prefix table names the same
		// way with or without a schema, e.g. SCHEMA becomes SCHEMA. and an empty schema stays
		// empty.
		String schemaName = getEntitySchema(entityID, request);
		if(!StringUtils.isEmpty(schemaName)){
			schemaName = schemaName +".";
		}else{
			schemaName = "";
		}
		return schemaName;
	}
	
	/**
	 * Get Schema Name
	 * 
	 * @param String entityID => Entity ID
	 * @param HttpServletRequest request => Request
	 * @return String Schema Name
	 */
	public static String getEntitySchema(String entityID, HttpServletRequest request){
		try{
			String schemaName = MasterUtil.getDynamicSchema(request);		
			// The dynamic schema from the request takes priority; the entity's configured schema
			// is looked up only when none is set.
			if(StringUtils.isEmpty(schemaName)){
				EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID, schemaName);
				schemaName = entitySchemaM.getScheMaName();
			}
			return schemaName;
		}catch(Exception e){
			logger.error("",e);
		}
		// Any failure, including a null EntitySchemaM from the lookup, yields an empty string
		// rather than null.
		return "";	
	}
	
	/**
	 * To Load Data By Module ID
	 * 
	 * @param request => request
	 * @param moduleID => module id
	 * @param sqlCommand => sql for load data
	 * @param jndiName => jnid name
	 * @return Object Data Result
	 */
	public static Object manualLoadDataForUpdate(HttpServletRequest request, String moduleID, String sqlCommand, String jndiName,HashMap criteriaMany){
		Object result = new Object();
		try {
			MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");
			// entityID
			String entityID = (String) request.getSession().getAttribute("entityID");
			// schemaName
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			
			MasterFormHandler moduleform = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
			EntityFormHandler form = getEntityForm(request);
			// The entity model is deep-copied from the form so that loading it from the DAO when
			// empty, or walking its tabs, never changes the model kept in session.
			EntityM entityM = (EntityM) ObjectCloner.deepCopy(form.getEntityM());
			if (null == entityM || entityM.getEntityTabs().size() == 0) {
				entityM = dao.loadEntityM(entityID, masterUserM);
			}
			TabMouleM tabModuleM = new TabMouleM();
			EntityTabM entityTab = new EntityTabM();
			// Both loop counters are set to their limits on a match so the two loops exit with
			// tabModuleM and entityTab still holding the matching module and its tab; with no
			// match they hold the last module seen, and its relation type is used below.
			for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
				entityTab = (EntityTabM) entityM.getEntityTabs().get(i);
				TabM tabM = dao.loadTabM(entityTab.getTabID(), entityM.getEntityID(), masterUserM);
				Vector vtabModuleMs = tabM.getTabModuleMs();
				for (int j = 0; j < vtabModuleMs.size(); j++) {
					tabModuleM = (TabMouleM) vtabModuleMs.get(j);
					if (tabModuleM.getModuleID().equalsIgnoreCase(moduleID)) {
						j = vtabModuleMs.size();
						i = entityM.getEntityTabs().size();
					}
				}
			}
			String relationType = tabModuleM.getRelationType();
			logger.debug("-- relationType = " + relationType);
			logger.debug("-- TabID = " + entityTab.getTabID());
			if (null == moduleform) {
				moduleform = new MasterFormHandler();
			}
			// Relation type is compared without case; ONE loads a single row, MANY, ATTACHED and
			// LIST load a search list, and any other type leaves result as a bare Object.
			if ("ONE".equalsIgnoreCase(relationType)) {

				ModuleM moduleM = moduleform.getModuleM();
				HashMap returnChildData = dao.loadTableData(sqlCommand, moduleM.getTableName(),moduleform.getVMasterModelMs(), moduleM.getModuleID(), jndiName);
				// Find Data for CheckBoxType.
				ArrayList aModuleProcess = MasterUtil.findDataforCheckBox(moduleform.getVMasterModelMs(), moduleM.getModuleID(), moduleform.getHAllobjects(), returnChildData, entityID,request);
				moduleform.setCheckBoxValues(aModuleProcess);
				
				// set checkBoxHashMap for oldDataCheckBox
				HashMap hAllCBValue = (HashMap) request.getSession().getAttribute("oldDataCheckBox");
				if (hAllCBValue == null) {
					hAllCBValue = new HashMap();
				}
				hAllCBValue.put(moduleform.getModuleM().getModuleID(), aModuleProcess); 
				// A clone of the map is stored so that later changes to hAllCBValue in this
				// request do not reach the copy kept in session as the old checkbox data.
				request.getSession().setAttribute("oldDataCheckBox", hAllCBValue.clone());

				logger.debug("returnChildData===>" + returnChildData);
				// An empty table load means no row exists yet for this ONE module, so the form is
				// switched to insert on save.
				if (returnChildData.isEmpty()) {
					moduleform.setCheckInsertProcess(true);
				}
				
				HashMap hStoreChildData = new HashMap();
				hStoreChildData.put(moduleM.getTableName(), returnChildData);
				moduleform.setStoreHashMap(hStoreChildData);

				HashMap hProcess = new HashMap();
				// The ONE result is wrapped as a one-element vector of { UPDATE = { table name =
				// row } }, the same shape that getLoadForUpdateDataByModule and
				// mapToLoadForUpdateData read back.
				hProcess.put("UPDATE", hStoreChildData);

				Vector vChildProcess = new Vector();
				vChildProcess.addElement(hProcess);

				form.getResultToDBHashMap().put(moduleID, vChildProcess);
				// Marking the current tab as loaded records that its data is already in the result
				// map.
				form.getCheckLoadTab().put(form.getCurrentTab(), form.getCurrentTab());
				result = hStoreChildData;
				return result;
			} else if ("MANY".equalsIgnoreCase(relationType)
					|| "ATTACHED".equalsIgnoreCase(relationType)
					|| "LIST".equalsIgnoreCase(relationType)) {			

				HashMap hCriteriaData = new HashMap();	//To search.
				hCriteriaData.put(moduleform.getModuleM().getTableName(), criteriaMany);

				String orderBy = null;
				String orderByType = null;
				Vector vResult = MasterUtil.loadSearchManyResult(hCriteriaData, moduleform.getVMasterModelMs(),
						sqlCommand,
						moduleform.getVShowColumnsSearch(), moduleform.getModuleM().getModuleID(),
						entityM.getEntityID(), moduleform, orderBy, orderByType, request);

				logger.debug("vResultMany ===>" + vResult);
				moduleform.setStoreActionList(vResult);
				form.getResultToDBHashMap().put(tabModuleM.getModuleID(), vResult);
				form.getCheckLoadTab().put(form.getCurrentTab(), form.getCurrentTab());
				result = vResult;
				return result;			
			} else {
				logger.debug(relationType + " : UNKNOWN MODULE RELATION TYPE !!!");
			}
		} catch (Exception e) {
			logger.error("manualLoadDataForUpdate", e);
		}
		return result;
	}
	
	/**
	 * Map Field into Result EAF
	 * 
	 * @param resultEAFVector => Result EAF
	 * @param tableName => Table Name
	 * @param processMode => Process Mode
	 * @param mapDATA => Map {FIELD_NAME , VALUE}
	 */
	public static void mapFieldToEAFResult( Vector resultEAFVector,String processMode,String tableName, HashMap mapDATA){	

		if(mapDATA == null || mapDATA.size() == 0){	
			return ;
		}

		// get vector of map by tableID
		Vector listEAFModel = getTableValueVector(resultEAFVector,tableName,processMode);
		if(listEAFModel == null || listEAFModel.size() == 0){	
			return ;
		}

		for(int i=0; i < listEAFModel.size(); i++){
			HashMap resultEAF_DATA = (HashMap) listEAFModel.get(i);
			// mapDATA cannot be null here because of the guard above; the same key array is copied
			// into every row of the table.
			Object[] resultKey = (mapDATA == null ? new Object[0] : mapDATA.keySet().toArray());

			for (int j = 0; j < resultKey.length; j++) {
				Object key = resultKey[j];
				Object value = mapDATA.get(resultKey[j]);

				logger.info("["+i+"]: doAddFieldInEAFModel --> Field Name = "+ key+" , value = " + value);
				
				// Existing fields with the same name are overwritten in every matching row.
				resultEAF_DATA.put(key, value);
			}
		}
	}
	
	/**
	 * Remove Field From Result EAF
	 * 
	 * @param resultEAFVector => Result EAF
	 * @param tableName => Table Name
	 * @param mode => Process Mode 
	 * @param keyField => array contains any field name
	 */
	public static void removeFieldFromEAFResult(Vector resultEAFVector, String tableName, String mode, String[] keyField){

		if(keyField == null || keyField.length == 0){
			return ;
		}

		// get vector of map by tableID
		Vector listEAFModel = getTableValueVector(resultEAFVector,tableName,mode);
		if(listEAFModel == null || listEAFModel.size() == 0){	
			return ;
		}

		for(int i=0; i < listEAFModel.size(); i++){

			logger.info("["+i+"]: doRemoveFieldInEAFModel --> Table Name = "+ tableName+" , Mode = " + mode);

			HashMap resultEAF_DATA = (HashMap) listEAFModel.get(i);
			// field name list
			for(String key : keyField){
				resultEAF_DATA.remove(key);
			}    	  
		}
	}

	/** 
	 * Get Vector of table value by tableID 
	 * @param resultEAFVector
	 * @param tableName
	 * @param mode
	 * @return
	 */
	public static Vector getTableValueVector(Vector resultEAFVector, String tableName, String mode){
		Vector list = new Vector();
		HashMap modeHashMap = null;
		HashMap tableHashMap = null;
		HashMap vectorHashMap = null;

		for(int i=0; i < resultEAFVector.size(); i++){

			vectorHashMap = (HashMap) resultEAFVector.get(i);
			// mode must not be null and every element must be a HashMap; elements without that
			// mode or table are skipped, so the result may be empty but never null.
			modeHashMap = (HashMap) vectorHashMap.get(mode.toString());

			if(modeHashMap != null && modeHashMap.containsKey(tableName)){
				tableHashMap = (HashMap) modeHashMap.get(tableName);
				list.add(tableHashMap);
			}
		}
		return list;
	}
	
	/**
	 * use for Call Control Master DB Service for Do Process INSERT
	 * @param request
	 * @param resultEAFVector
	 */
	public static void doInsertProcess(HttpServletRequest request, Vector resultEAFVector){

		// The session is read before request is null-checked, so a null request throws here
		// instead of returning.
		String entityID = (String) request.getSession().getAttribute("entityID");

		if(request == null || resultEAFVector == null || null == entityID){
			return ;
		}

		try {

			// The bean gets a deep copy, so anything it does to the vector leaves the caller's
			// vector unchanged.
			Vector vResult = (Vector) ObjectCloner.deepCopy(resultEAFVector);
			callBean(vResult,entityID);

		} catch (Exception e) {  
			e.printStackTrace();
			throw new RuntimeException(e);
		} 
	}
	
	/**
	 * use for Call Control Master DB Service for Do Process UPDATE
	 * @param request
	 * @param resultEAFVector
	 */
	public static void doUpdateProcess(HttpServletRequest request, Vector resultEAFVector){

		String entityID = (String) request.getSession().getAttribute("entityID");

		if(request == null || resultEAFVector == null || null == entityID){
			return ;
		}

		try {

			Vector vResult = (Vector) ObjectCloner.deepCopy(resultEAFVector);
			callBean(vResult,entityID);

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} 
	}
	
	/**
	 * use for Call Control Master DB Service for Do Process DELETE
	 * @param request
	 * @param resultEAFVector
	 */
	public static void doDeleteProcess(HttpServletRequest request, Vector resultEAFVector){

		String entityID = (String) request.getSession().getAttribute("entityID");

		if(request == null || resultEAFVector == null || null == entityID){
			return ;
		}

		try {

			Vector vResult = (Vector) ObjectCloner.deepCopy(resultEAFVector);
			callBean(vResult,entityID);
			        
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} 
	}
	
	/**
	 * Map PROCEDURE Process to Result
	 * 
	 * @param Vector resultEAFVector => Result
	 * @param String procedureName => Procedure Name
	 * @param HashMap hProcedureParam => Procedure Parameter
	 */
	public static void mapProcedureProcessToResult(Vector resultEAFVector, String procedureName, HashMap hProcedureParam){

		if(procedureName == null){		
			return ;
		}

		if(resultEAFVector == null){
			resultEAFVector = new Vector();
		}

		HashMap hProcedureName = new HashMap();
		HashMap hProcedureProcess = new HashMap();
		boolean found = false;

		try{		
			for(int i=0;i < resultEAFVector.size();i++){
				HashMap hProcess = (HashMap) resultEAFVector.get(i);
				Vector vProcess = new Vector(hProcess.keySet());
				
				for(int j=0;j < vProcess.size();j++){
					String process = (String) vProcess.get(j);
					
					if("PROCEDURE".equalsIgnoreCase(process)){
						hProcedureName = (HashMap) hProcess.get(process);						
						found = true;
						i = resultEAFVector.size();
						j = vProcess.size();
					}
				}
			}
	
			// The procedure is added to the PROCEDURE map found in resultEAFVector when one
			// exists; otherwise it goes into a new map in hProcedureProcess, which is
			// added to the vector.
			hProcedureName.put(procedureName, hProcedureParam);
			hProcedureProcess.put("PROCEDURE",hProcedureName);		
			if(!found){
				resultEAFVector.add(hProcedureProcess);
			}
		}catch(Exception e){
			logger.error("ERROR",e);
		}
	}
	
	/**
	 * Set Vector Error For Enity Form
	 * 
	 * @param request => request
	 * @param vErrors => Vector of error message
	 */
	public static void setEntityFormErrors(HttpServletRequest request, Vector vErrors) {

		if (request == null || vErrors == null) {
			return;
		}

		EntityFormHandler entityForm = getEntityForm(request);
		if (entityForm == null) {
			entityForm = new EntityFormHandler();
		}

		// A freshly created vector is not set on the form, so the loop below works only if the
		// form already has a non-null error vector.
		Vector vFormErrors = entityForm.getFormErrors();
		if (vFormErrors == null) {
			vFormErrors = new Vector();
		}

		for (int v = 0; v < vErrors.size(); v++) {
			entityForm.getFormErrors().addElement(vErrors.get(v));
		}
	}
	
	/**
	 * Add error message -> Entity Form
	 * 
	 * @param request => request
	 * @param error => error message
	 */
	public static void addEntityFormErrors(HttpServletRequest request, String error) {

		if (request == null) {
			return;
		}

		EntityFormHandler entityForm = getEntityForm(request);
		if (entityForm == null) {
			entityForm = new EntityFormHandler();
		}

		Vector vFormErrors = entityForm.getFormErrors();
		if (vFormErrors == null) {
			vFormErrors = new Vector();
		}

		entityForm.getFormErrors().addElement(error);
	}
	
	/**
	 * Set Vector Error For Module Form
	 * 
	 * @param request => request
	 * @param vErrors => Vector of error message
	 * @param moduleID => Module ID
	 */
	public static void setModuleFormErrors(HttpServletRequest request, Vector vErrors, String moduleID) {

		if (request == null || vErrors == null || moduleID == null) {
			return;
		}

		MasterFormHandler form = getModuleForm(request, moduleID);
		if (form == null) {
			form = new MasterFormHandler();
		}

		Vector vFormErrors = form.getFormErrors();
		if (vFormErrors == null) {
			vFormErrors = new Vector();
		}

		for (int v = 0; v < vErrors.size(); v++) {
			form.getFormErrors().addElement(vErrors.get(v));
		}

	}
	
	/**
	 * Clear errors of the Entity Form
	 * @param request
	 */
	public void clearEntityFormErrors(HttpServletRequest request) {
		EntityFormHandler entityForm = getEntityForm(request);		
		if(entityForm != null && entityForm.getFormErrors() != null && entityForm.getFormErrors().size() > 0) {
			entityForm.getFormErrors().removeAllElements();
		}
	}
	
	/**
	 * Clear errors of the Module Form
	 * @param request
	 * @param moduleID
	 */
	public void clearModuleFormErrors(HttpServletRequest request, String moduleID) {
		MasterFormHandler form = getModuleForm(request, moduleID);	
		if(form != null && form.getFormErrors() != null && form.getFormErrors().size() > 0) {
			form.getFormErrors().removeAllElements();
		}
	}

	/**
	 * Get SHOW_SEARCH = Y Field Information
	 * 
	 * @param request => Request
	 * @return Vector list of SHOW_SEARCH = Y
	 */
	public static Vector getVShowColumnSearch(HttpServletRequest request) {
		Vector vShowColumnSearch = new Vector();

		EntityFormHandler entityForm = getEntityForm(request);
		if (entityForm == null) {
			entityForm = new EntityFormHandler();
		}

		MasterFormHandler form = getModuleForm(request, entityForm.getMainModuleID());
		if (form == null) {
			form = new MasterFormHandler();
		}

		vShowColumnSearch = form.getVShowColumnsSearch();

		return vShowColumnSearch;
	}

	/**
	 * Get Field Name By FieldID
	 * 
	 * @param fieldID => Field ID
	 * @param request => Request
	 * @return Field Name
	 */
	public static String displayFieldName(String fieldID, HttpServletRequest request) {
		String fieldName = null;

		// The column list comes from the main module form of the current entity, so fieldID is
		// looked up among that module's search columns only.
		Vector vShowColumnSearch = getVShowColumnSearch(request);
		if (null == fieldID) {
			return null;
		}

		try {
			for (int i = 0; i < vShowColumnSearch.size(); i++) {
				ModuleFieldM moduleFieldM = (ModuleFieldM) vShowColumnSearch.get(i);
				if(moduleFieldM != null && fieldID.equalsIgnoreCase(moduleFieldM.getFieldID())){
					fieldName = MasterUtil.displayFieldName(moduleFieldM, request);
					return fieldName;
				}
			}
		} catch (Exception e) {
			logger.error("EAFManualUtil",e);
		}

		return fieldName;
	}
	
	/**
	 *  Get All Search Result
	 * @param request
	 * @return
	 */
	public static int getAllSearchResult(HttpServletRequest request){
		EntityFormHandler entityForm = getEntityForm(request);
		if (entityForm == null) {
			entityForm = new EntityFormHandler();
		}

		MasterFormHandler form = getModuleForm(request, entityForm.getMainModuleID());
		if(form == null){
			return 0;
		}
		
		return form.getAllSearchResultData();
	}

	/** Get last Search Result
	 * 
	 * @param request
	 * @return Vector Search Result
	 */
	public static Vector getVShowSearchRecord(HttpServletRequest request) {
		EntityFormHandler entityForm = getEntityForm(request);
		if (entityForm == null) {
			entityForm = new EntityFormHandler();
		}

		MasterFormHandler form = getModuleForm(request, entityForm.getMainModuleID());
		if (form == null) {
			form = new MasterFormHandler();
		}

		Vector vShowSearchRecord = (form.getVShowSearchRecord() != null ? form.getVShowSearchRecord() : new Vector());

		return vShowSearchRecord;
	}

	/** Get value of specific field in specific record for display to screen
	 * 
	 * @param fieldID => field id
	 * @param rowIndex => index of record
	 * @param request => request
	 * @return String field value
	 */
	public static String displaySearchResult(String fieldID, int rowIndex, HttpServletRequest request) {

		String fieldVal = "";
		if(fieldID == null){
			return null;
		}

		try {
			Vector vShowSearchRecord = getVShowSearchRecord(request);
			// A null record vector passes this check; getVShowSearchRecord never returns null, so
			// in practice only an index past the end is caught here.
			if (vShowSearchRecord != null && vShowSearchRecord.size() <= rowIndex) {
				logger.info("Not found specific row !!!");
				return "";
			}

			HashMap hReturnData = (HashMap) vShowSearchRecord.get(rowIndex);
			Object obj = hReturnData.get(fieldID);

			//column not found !!!
			if (obj == null) {
				logger.info("Not found specific column !!!");
				return "";
			}

			//if date field
			if (obj.getClass() == Date.class) {
				ModuleFieldM moduleFieldM = getSearchFieldInfo(fieldID, request);
				if (moduleFieldM == null) {
					return "";
				}

				EntityFormHandler entityForm = getEntityForm(request);
				if (entityForm == null) {
					entityForm = new EntityFormHandler();
				}

				MasterFormHandler form = getModuleForm(request, entityForm.getMainModuleID());
				if (form == null) {
					form = new MasterFormHandler();
				}

				HashMap hAllObj = form.getHAllobjects();
				HashMap hDateProp = (HashMap) hAllObj.get("DB");
				DatePropM prmDatePropM = (DatePropM) hDateProp.get(moduleFieldM.getMfID());

				fieldVal = MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date) obj, "dd/MM/yyyy"), prmDatePropM);

			} else { //if text field
				// Non-date values are cast to String, so any other type throws and is caught,
				// leaving an empty string.
				fieldVal = (String) hReturnData.get(fieldID);
			}

		} catch (Exception e) {
			logger.error("EAFManualUtil",e);
		}

		// The value is passed through displayHTML before it is returned for the screen.
		return DisplayFormatUtil.displayHTML(fieldVal);
	}

	/** Get hash map of KEY Field in record for store action
	 * 
	 * @param rowIndex => index of record
	 * @param request => request
	 * @return HashMap
	 */
	public static HashMap getHKeyRecords(int rowIndex, HttpServletRequest request) {
		HashMap hKeyRecords = new HashMap();
		try {
			Vector vShowSearchRecord = getVShowSearchRecord(request);
			if (vShowSearchRecord != null && vShowSearchRecord.size() <= rowIndex) {
				logger.info("Not found specific record !!!");
				return hKeyRecords;
			}

			HashMap hReturnData = (HashMap) vShowSearchRecord.get(rowIndex);
			// The row's KEY entry may be absent, in which case null is returned instead of the
			// empty map.
			hKeyRecords = (HashMap) hReturnData.get("KEY");

		} catch (Exception e) {
			logger.error("EAFManualUtil",e);
		}

		return hKeyRecords;
	}

	/**
	 * Load table data using the current page settings of the main module form
	 * @param request
	 * @param sqlCommand
	 * @return
	 */
	public static HashMap loadTableData(HttpServletRequest request, String sqlCommand) {	
		
		String entityID = (String) request.getSession().getAttribute("entityID");
		EntityFormHandler entityForm = getEntityForm(request);
		if (entityForm == null) {
			entityForm = new EntityFormHandler();	       
			request.getSession().setAttribute(entityID + "_session", entityForm);
		}

		String moduleID = entityForm.getMainModuleID();
		MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
		// The main module form must already be in session; a missing form throws
		// NullPointerException here.
		return loadTableData(request, sqlCommand, form.getPage(), form.getVolumePerPage(), null, null);	
	}
	
	/**
	 * 	Load table data for popup list
	 * 
	 * @param request
	 * @param sqlCommand
	 * @param entityID
	 * @return
	 */
	public static HashMap loadTableData(HttpServletRequest request, String sqlCommand, String entityID){	
			EntityFormHandler entityForm = getEntityForm(request);	
			if (entityForm == null) {
				entityForm = new EntityFormHandler();	       
				// The entity form is stored under the entityID argument, while getEntityForm above
				// reads the session entityID.
				request.getSession().setAttribute(entityID + "_session", entityForm);
			}
			String moduleID = entityForm.getMainModuleID();
			
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
			return loadTableData(request, sqlCommand, form.getPage(), form.getVolumePerPage(), null, null);
	}

	/**
	 * Load table data for the given page
	 * @param request
	 * @param sqlCommand
	 * @param pageNumber
	 * @param itemsPerPage
	 * @return
	 */
	public static HashMap loadTableData(HttpServletRequest request, String sqlCommand, int pageNumber, int itemsPerPage){
		return loadTableData(request, sqlCommand, pageNumber, itemsPerPage, null, null);
	}

	/** Get search result by page
	 * 
	 * @param request => request
	 * @param sqlCommand => search sql command
	 * @param pageNumber => page
	 * @param itemsPerPage => number of result for each page
	 * @return HashMap search result
	 */
	public static HashMap loadTableData(HttpServletRequest request, String sqlCommand, int pageNumber, int itemsPerPage, String orderBy, String orderByType){

		HashMap hResult = new HashMap();
		String entityID = (String) request.getSession().getAttribute("entityID");
		EntityFormHandler entityForm = getEntityForm(request);
		if (entityForm == null) {
			entityForm = new EntityFormHandler();	          
			request.getSession().setAttribute(entityID + "_session", entityForm);
		}

		String moduleID = entityForm.getMainModuleID();
		MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
		HashMap storeHashMap = form.getStoreHashMap();
		
		// An empty or null order argument falls back to the form's saved search order.
		orderBy = (orderBy != null && !"".equals(orderBy) ? orderBy : form.getSearchOrderBy());
		orderByType = (orderByType != null && !"".equals(orderByType) ? orderByType : form.getSearchOrderByType());
			
		try {
			logger.debug(" ========================= >>> storeHashMap : " + storeHashMap);
			// schemaName
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			
			MasterUtil.getInstance();
			String jndiName = MasterUtil.getJndiName(request); // load the jnid.
			
			if(sqlCommand != null && !sqlCommand.equals("")){
				// Variables in the manual SQL are resolved before it runs; without manual SQL the
				// DAO builds the query from the stored criteria.
				sqlCommand = VariableProvider.evaluateString(sqlCommand);
				hResult = dao.loadTableData(sqlCommand, storeHashMap, form.getVMasterModelMs(), form.getVShowColumnsSearch(), pageNumber, itemsPerPage, orderBy, orderByType, moduleID, jndiName);
			} else {
				logger.debug("======= Search AUTO SQL ======== ");
				hResult = dao.loadTableData(storeHashMap, form.getVMasterModelMs(), form.getVShowColumnsSearch(), pageNumber, itemsPerPage, orderBy, orderByType, moduleID, jndiName);
			}

		} catch (MasterDAOException e) {
			logger.error("EAFManualUtil",e);
		}

		return hResult;
	}
	
	/**
	 * load table data for Popup List
	 * @param request
	 * @param sqlCommand
	 * @param pageNumber
	 * @param itemsPerPage
	 * @param orderBy
	 * @param orderByType
	 * @param jndiName
	 * @return
	 */
	public static HashMap loadTableDataPopupList(HttpServletRequest request, String sqlCommand, int pageNumber, int itemsPerPage, String orderBy, String orderByType, String jndiName){

		HashMap hResult = new HashMap();
	
		// Popup lists use the entityIDForList session attribute instead of entityID, so the
		// popup's entity form is kept apart from the current entity form.
		String entityID = (String) request.getSession().getAttribute("entityIDForList");
		EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
		if (entityForm == null) {
			entityForm = new EntityFormHandler();	          
			request.getSession().setAttribute(entityID + "_session", entityForm);
		}
		String moduleID = entityForm.getMainModuleID();

		MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");		
		HashMap storeHashMap = form.getStoreHashMap();
		
		orderBy = (orderBy != null && !"".equals(orderBy) ? orderBy : form.getSearchOrderBy());
		orderByType = (orderByType != null && !"".equals(orderByType) ? orderByType : form.getSearchOrderByType());
			
		try {
			logger.debug(" ========================= >>> storeHashMap : " + storeHashMap);
			// schemaName
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			
			logger.debug("moduleForm.getSearchOrderByType(): " + form.getSearchOrderByType());
			logger.debug("moduleForm.getSearchOrderBy(): " + form.getSearchOrderBy());
			if(sqlCommand != null && !sqlCommand.equals("")){
				sqlCommand = VariableProvider.evaluateString(sqlCommand);
				logger.debug("======= Search manual SQL ======== "+sqlCommand);
				hResult = dao.loadTableData(sqlCommand, storeHashMap, form.getVMasterModelMs(), form.getVShowColumnsSearch(), pageNumber, itemsPerPage, orderBy, orderByType, moduleID, jndiName);
			} else {
				logger.debug("======= Search AUTO SQL ======== ");
				hResult = dao.loadTableData(storeHashMap, form.getVMasterModelMs(), form.getVShowColumnsSearch(), pageNumber, itemsPerPage, orderBy, orderByType, moduleID, jndiName);
			}

		} catch (MasterDAOException e) {
			logger.error("EAFManualUtil",e);
		}

		return hResult;	
	}

	/** Get Entity Form from Session
	 * 
	 * @param request
	 * @return
	 */
	public static EntityFormHandler getEntityForm(HttpServletRequest request){	
		String entityID = (String) request.getSession().getAttribute("entityID");
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
		if (form == null) {
			form = new EntityFormHandler();	          
			// A missing entity form is created and stored, so this never returns null; callers
			// checking for null never take that branch.
			request.getSession().setAttribute(entityID + "_session", form);
		}	
		return form;
	}
	
	/** Get Module Form from Session
	 * 
	 * @param request
	 * @param moduleID
	 * @return
	 */
	public static MasterFormHandler getModuleForm(HttpServletRequest request, String moduleID) {	
		MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
		if (form == null) {
			form = new MasterFormHandler();	          
			// A missing module form is created and stored under moduleID + "_session", so this
			// never returns null.
			request.getSession().setAttribute(moduleID + "_session", form);
		}	
		return form;
	}
	
	/** Get Module Field Info
	 * 
	 * @param fieldID => Field ID
	 * @param request => Request
	 * @return ModuleFieldM Field Info
	 */
	private static ModuleFieldM getSearchFieldInfo(String fieldID, HttpServletRequest request){
		
		Vector vShowColumnSearch = getVShowColumnSearch(request);
		if(vShowColumnSearch == null){
			return null;
		}
		try{
			for(int i=0;i < vShowColumnSearch.size();i++){
				ModuleFieldM moduleFieldM = (ModuleFieldM) vShowColumnSearch.get(i);
				if(moduleFieldM!=null && moduleFieldM.getFieldID().equals(fieldID)){
					return moduleFieldM;
				}
			}
			
			logger.info("ModuleFieldM could not be found !!!");
			return null;
		}catch(Exception e){
			logger.error("EAFManualUtil",e);
			return null;
		}
	}
	
	private static void callBean(Vector resultEAFVector,String entityID){
		ControlDatabaseManage controlDatabaseManager = new ControlDatabaseManageBean();

		try {     
			controlDatabaseManager.processControl(resultEAFVector,entityID);

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public HashMap getTableHashMap(String mode, String tableName, String columnName, Vector resultForProcess){

		HashMap hmInVector = null;
		HashMap modeHm = null;
		ArrayList modeKeyList = null;
		String modeKeyName = null;
		HashMap tableHm = null;
		HashMap resultTableHm = null;
  
		if(resultForProcess == null || resultForProcess.size() == 0){
			return resultTableHm;
		}
  
		for(int i=0; i < resultForProcess.size(); i++){
			hmInVector = (HashMap) resultForProcess.get(i);
			modeKeyList = new ArrayList(hmInVector.keySet());
   
			for(int j=0; j < modeKeyList.size();j++){
				modeKeyName = (String) modeKeyList.get(j);
				modeHm = (HashMap) hmInVector.get(modeKeyName);
 
				// The break leaves only the inner loop, so a later row that also matches replaces
				// the result; the last match is returned, or null when none matches.
				if(modeKeyName.equals(mode) && modeHm.containsKey(tableName)){
					tableHm = (HashMap) modeHm.get(tableName);
					if(tableHm!=null && tableHm.containsKey(columnName)){
						resultTableHm = tableHm;
						break;
					}
				}
			}
		}
  
		return resultTableHm;
	}


    public static void removeInResultForProcess(Vector resultEAFVector, String mode, String tableName, String fieldName, boolean recursive) {

        if (resultEAFVector == null) {
            return;
        }

        for (int i = 0; i < resultEAFVector.size(); i++) {
            HashMap resultMap = (HashMap) resultEAFVector.get(i);
            if (resultMap.containsKey(mode)) {
                resultMap = (HashMap) resultMap.get(mode);
                if (resultMap.containsKey(tableName)) {
                    resultMap = (HashMap) resultMap.get(tableName);
                    if (resultMap.containsKey(fieldName)) {
                        // Removing shifts later elements left, so the recursive call restarts the
                        // scan from index 0 to find further matches instead of continuing with i,
                        // which would skip the element that moved into slot i.
                        resultEAFVector.remove(i);
                        if (!recursive) {
                            return;
                        } else {
                            // After the recursive call the outer loop still continues with the
                            // shifted vector, so every matching entry is removed either way; with
                            // recursive false only the first match is removed.
                            removeInResultForProcess(resultEAFVector, mode, tableName, fieldName, true);
                        }

                    }
                }
            }

        }
    }

    /**
     * A two-level copy: vectors and mode and table maps are new and each field map is cloned
     * shallowly, so field values themselves are shared with the source.
     */
    public static HashMap cloneResultToDBHashMap(HashMap resultToDBHashMap) {
        HashMap result = new HashMap();

        for (Object moduleId : resultToDBHashMap.keySet()) {

            Vector tempModule = (Vector) resultToDBHashMap.get(moduleId);
            Vector newModule = new Vector();

            for (int i = 0; i < tempModule.size(); i++) {
                HashMap record = (HashMap) tempModule.get(i);
                HashMap newRecord = new HashMap();

                for (Object mode : record.keySet()) {
                    HashMap table = (HashMap) record.get(mode);
                    HashMap newTable = new HashMap();

                    for (Object tableName : table.keySet()) {
                        // copy table data
                        HashMap field = (HashMap) table.get(tableName);
                        newTable.put(tableName, field.clone());
                    }

                    newRecord.put(mode, newTable);
                }
                newModule.add(newRecord);

            }

            result.put(moduleId, newModule);
        }

        return result;
    }


	/**
	 * Get HashMap from session.
	 * 
	 * @param moduleId mandatory
	 * @param request mandatory
	 * @return null - if not found a data for provide index
	 */
	public static HashMap getDataHashMapFromSession(String moduleId, HttpServletRequest request, int rowIndex){
		HashMap result = new HashMap();
		try{
			MasterFormHandler premiumForm = (MasterFormHandler) request.getSession().getAttribute(moduleId + "_session");
			if(premiumForm == null){
				return null;
			}
			
			Vector vStoreActions = premiumForm.getStoreActionList();
			if(vStoreActions == null || vStoreActions.size() <= rowIndex){
				return null;
			}
			
			HashMap hstoreAction = (HashMap) vStoreActions.get(rowIndex);
			Vector vProcess = new Vector(hstoreAction.keySet());
			
			for(int b=0;b<vProcess.size();b++){
				String processName = (String) vProcess.get(b);
				
				HashMap tableHash = (HashMap) hstoreAction.get(processName);
				Vector vTable = new Vector(tableHash.keySet());
				
				for(int g=0;g<vTable.size();g++){
					String tableName = (String) vTable.get(g);
	
					// Every process and table is walked and the last non-MODULE_FIELD_KEY table
					// map overwrites result, so a row holding several tables returns whichever one
					// HashMap order puts last.
					if(!"MODULE_FIELD_KEY".equalsIgnoreCase(tableName)){
						
						HashMap hPutData = (HashMap) tableHash.get(tableName);
						result = hPutData;	
					}
				}
			}
			
			EntityFormHandler form = getEntityForm(request);
			if (form.getResultToDBHashMap() == null) {
				form.setResultToDBHashMap(new HashMap());
			}
			
			//put the store actions if the module is not there yet
			if (!form.getResultToDBHashMap().containsKey(moduleId)) {
				// The store action list is registered by reference, so later edits to the returned
				// row map also change what is saved for this module; an existing entry for the
				// module is never replaced.
				form.getResultToDBHashMap().put(moduleId, vStoreActions);
			}
				
		}catch(Exception e){
			logger.error("",e);
		}
		return result;
	}

	
	/**
	 * Get HashMap from session.
	 * 
	 * @param moduleId mandatory
	 * @param request mandatory
	 * @return null if not found a data
	 */
	public static HashMap getDataHashMapFromSession(String moduleId, HttpServletRequest request){
		HashMap result = new HashMap();
		
		try {
			EntityFormHandler form = getEntityForm(request);

			MasterFormHandler premiumForm = (MasterFormHandler) request.getSession().getAttribute(moduleId+"_session");
			if (premiumForm == null) {
				return null;
			}

			HashMap dataHashMap = new HashMap();
			HashMap storeHashMap = premiumForm.getStoreHashMap();
			if (storeHashMap == null || storeHashMap.isEmpty()) {	
				storeHashMap = new HashMap();
				storeHashMap.put(premiumForm.getModuleM().getTableName(), dataHashMap);						
				premiumForm.setStoreHashMap(storeHashMap);
			}
			
			// The first value of the store map is used as the data map only if it is exactly a
			// HashMap; any other type leaves the fresh empty map, which is then returned without
			// being stored.
			ArrayList aData = new ArrayList(storeHashMap.values());
			if (aData.size() > 0) {
				if (HashMap.class == aData.get(0).getClass()) {
					dataHashMap = (HashMap) aData.get(0);
				}
			}else{
				storeHashMap.put(premiumForm.getModuleM().getTableName(), dataHashMap);
			}	
			
			if (form.getResultToDBHashMap() == null) {
				form.setResultToDBHashMap(new HashMap());
			}
			
			//put to storeHashMap for store in to session.
			if (!form.getResultToDBHashMap().containsKey(moduleId)) {
				
				Vector processMoudles = new Vector();
				HashMap processHashMap = new HashMap();
				
				// A single-row result entry is built as { process mode = store map } so the save
				// step sees this module in the same shape as a ONE relation.
				processHashMap.put(premiumForm.getProcessMode(),storeHashMap);
				processMoudles.add(processHashMap);
				form.getResultToDBHashMap().put(moduleId, processMoudles);
				
			}
			
			result = dataHashMap;		
			
		} catch (Exception e) {
			logger.error("",e);
		}
		
		return result;
	}
	
	
	/**
	 * Get String Data Mode from session.
	 * 
	 * @param moduleId mandatory
	 * @param request mandatory
	 * @return null - if not found a date for provided index
	 */
	public static String getDataModeFromSession(String moduleId, HttpServletRequest request, int rowIndex){
		String result = "";
		try{
			MasterFormHandler premiumForm = (MasterFormHandler) request.getSession().getAttribute(moduleId + "_session");
			if(premiumForm == null){
				return null;
			}
			
			Vector vStoreActions = premiumForm.getStoreActionList();
			if(vStoreActions == null || vStoreActions.size() <= rowIndex){
				return null;
			}
			
			HashMap hstoreAction = (HashMap) vStoreActions.get(rowIndex);
			Vector vProcess = new Vector(hstoreAction.keySet());
			
			for(int b=0;b<vProcess.size();b++){
				String processName = (String) vProcess.get(b);
				
				// Each process name overwrites the previous one, so the mode returned is the last
				// key of the row map; with one mode per row that is simply the row's mode.
				result = processName;			
			}
			
			
		}catch(Exception e){
			logger.error("",e);
		}
		
		return result;
	}
	
	/**
	 * Get HashMap KEY from session.
	 * 
	 * @param moduleId mandatory
	 * @param request mandatory
	 * @param rowIndex search row index 
	 * @return null - if not found a date for provided index
	 */
	public static HashMap getDataKeyFromSession(String moduleId, HttpServletRequest request, int rowIndex){
		HashMap result = new HashMap();
		try{
			MasterFormHandler premiumForm = (MasterFormHandler) request.getSession().getAttribute(moduleId + "_session");
			if(premiumForm == null){
				return null;
			}
			
			Vector vStoreActions = premiumForm.getStoreActionList();
			if(vStoreActions == null || vStoreActions.size() <= rowIndex ){
				return null;
			}
			
			HashMap hstoreAction = (HashMap) vStoreActions.get(rowIndex);
			Vector vProcess = new Vector(hstoreAction.keySet());
			
			HashMap hData = new HashMap();
			for(int b=0;b<vProcess.size();b++){
				String processName = (String) vProcess.get(b);
				
				HashMap tableHash = (HashMap) hstoreAction.get(processName);
				Vector vTable = new Vector(tableHash.keySet());
				
				for(int g=0;g<vTable.size();g++){
					String tableName = (String) vTable.get(g);
	
					if(!"MODULE_FIELD_KEY".equalsIgnoreCase(tableName)){
						
						HashMap hPutData = (HashMap) tableHash.get(tableName);
						hData = hPutData;	
					}
				}			
			}
			
			// The KEY map is read from the last non-MODULE_FIELD_KEY table map of the row; if none
			// holds KEY the result is null, and if no table qualifies hData stays empty so the
			// result is also null.
			result = (HashMap) hData.get("KEY");
				
		}catch(Exception e){
			logger.error("",e);
		}
		
		return result;
	}
	
	/**
	 * Get Data HashMap from resultToDBHashMap base moduleId.
	 * 
	 * @param moduleId mandatory
	 * @param resultToDBHashMap mandatory
	 * @return null - if not found moduleId in resultToDBHashMap
	 */
	public static HashMap getDataHashMapFromResultDB(String moduleId, Map resultToDBHashMap) {
		if (resultToDBHashMap == null || !resultToDBHashMap.containsKey(moduleId) || resultToDBHashMap.get(moduleId) == null) {
			return null;
		}

		HashMap dataHashMap = null;

		Vector vStoreHashMap = (Vector) resultToDBHashMap.get(moduleId);
		if (vStoreHashMap.size() > 0) {
			HashMap storeHashMap = (HashMap) vStoreHashMap.get(0);
			ArrayList aData = new ArrayList(storeHashMap.values());
			if (aData.size() > 0) {
				if (HashMap.class == aData.get(0).getClass()) {
					// The first value of the first mode map is taken as the table map, and of its
					// entries the last one whose key is not MODULE_FIELD_KEY wins, so with several
					// tables the result follows HashMap iteration order.
					for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) ((HashMap) aData.get(0)).entrySet()) {
						if (!"MODULE_FIELD_KEY".equalsIgnoreCase(entry.getKey())) {
							dataHashMap = (HashMap) entry.getValue();
						}
					}
				}
			}
		}

		return dataHashMap;
	}

	/**
	 * Get Data HashMap from resultToDBHashMap base moduleId.
	 * 
	 * @param moduleId mandatory
	 * @param resultToDBHashMap mandatory
	 * @return null - if not found moduleId in resultToDBHashMap
	 */
	public static HashMap getDataHashMapFromResultDB(String moduleId, Map resultToDBHashMap, int i) {
		if (resultToDBHashMap == null || !resultToDBHashMap.containsKey(moduleId) || resultToDBHashMap.get(moduleId) == null) {
			return null;
		}

		HashMap dataHashMap = null;

		Vector vStoreHashMap = (Vector) resultToDBHashMap.get(moduleId);
		if (vStoreHashMap.size() > 0) {
			// The size check above only guards against an empty vector; i must still be below the
			// vector size.
			HashMap storeHashMap = (HashMap) vStoreHashMap.get(i);
			ArrayList aData = new ArrayList(storeHashMap.values());
			if (aData.size() > 0) {
				if (HashMap.class == aData.get(0).getClass()) {
					// Unlike the overload without an index, this picks the last non-null HashMap
					// value of the table map, whatever its key; an index past the end throws
					// IndexOutOfBounds to the caller because nothing here catches it.
					for (Object object : ((HashMap<String, Object>) aData.get(0)).values()) {
						if (object != null && object instanceof HashMap) {
							dataHashMap = (HashMap) object;
						}
					}
				}
			}
		}

		return dataHashMap;
	}
	
	/**
	 * get data hashmap from resultForProcess format.
	 * @param resultForProcess
	 * @return
	 */
	public static HashMap gethDataFromResultForPreocess(Vector resultForProcess, int index){
		
		HashMap hData = new HashMap();
		
		HashMap modeHashMap = null;
		HashMap vectorHashMap = null;
		Vector TableKey = new Vector();
		try{
			vectorHashMap = (HashMap) resultForProcess.get(index);
			Vector vKey = new Vector(vectorHashMap.keySet());
			// Only the first mode key of the row map is read, so each row is expected to hold
			// exactly one mode.
			String mode = (String)vKey.get(0);
			
			modeHashMap=(HashMap)vectorHashMap.get(vKey.get(0));
			Vector vKeytable = new Vector(modeHashMap.keySet());
			for(int i=0;i<vKeytable.size();i++){
				String keytable = (String)vKeytable.get(i);
				// KEY and MODULE_FIELD_KEY entries are skipped; the first other table, in HashMap
				// order, is returned, and when every table is skipped the empty hData is returned
				// rather than null.
				if(!"KEY".equals(keytable) && !("MODULE_FIELD_KEY").equals(keytable) ){
					return (HashMap) modeHashMap.get(keytable);
				}
			}
			
		}catch(Exception e){
			logger.error("",e);
		}
		return hData;
	}
	
	/**
	 * get data hashmap from resultForProcess format.
	 * @param resultForProcess
	 * @return
	 */
	public static Vector gethDataFromResultForPreocess(Vector resultForProcess, String tableName){
		
		Vector vResult = new Vector();
		
		try {
			
			if(resultForProcess == null) return vResult;
			
			for(int i = 0; i< resultForProcess.size(); i++) {
				HashMap hData = gethDataFromResultForPreocess(resultForProcess, i);
				// The table name is looked up again per index with the same first-match rule as
				// the data, so the pair always comes from the same table entry.
				if(hData != null && tableName != null && tableName.equals(gethTableNameFromResultForPreocess(resultForProcess,i))) {
					vResult.add(hData);
				}
			}
		}catch(Exception e){
			logger.error("",e);	
		}
				
		return vResult;
	}
	
	
	/**
	 * get Data Mode from resultForProcess format.
	 * @param resultForProcess
	 * @return
	 */
	public static String gethModeFromResultForPreocess(Vector resultForProcess, int index){
		
		String mode = null;
	
		HashMap vectorHashMap = null;	
		Vector TableKey = new Vector();
		try{
			vectorHashMap = (HashMap) resultForProcess.get(index);
			Vector vKey = new Vector(vectorHashMap.keySet());
			mode = (String)vKey.get(0);
			return mode;
			
		}catch(Exception e){
			logger.error("",e);
		}
		return mode;
	}
	
	
	/**
	 * get table name from resultForProcess format.
	 * @param resultForProcess
	 * @return
	 */
	public static String gethTableNameFromResultForPreocess(Vector resultForProcess, int index){
		
		String tablename = null;
		
		HashMap modeHashMap = null;
		HashMap vectorHashMap = null;
		Vector TableKey = new Vector();
		try{
			vectorHashMap = (HashMap) resultForProcess.get(index);
			Vector vKey = new Vector(vectorHashMap.keySet());
			String mode = (String)vKey.get(0);
			
			modeHashMap=(HashMap)vectorHashMap.get(vKey.get(0));
			Vector vKeytable = new Vector(modeHashMap.keySet());
			for(int i=0;i<vKeytable.size();i++){
				String keytable = (String)vKeytable.get(i);
				// Uses the same skip rule and order as gethDataFromResultForPreocess, so the name
				// returned matches the data map returned there for the same index; null when no
				// table qualifies.
				if(!"KEY".equals(keytable) && !("MODULE_FIELD_KEY").equals(keytable) ){
					return keytable;
				}
			}
			
		}catch(Exception e){
			logger.error("",e);
		}
		return tablename;
	}

    /**
     * Add custom error message. For show table error, if request.get(xxx_customError) != null
     * @param moduleID
     * @param errorMsg
     * @param request
     */
    public static void addErrorMsg(String moduleID, String errorMsg, HttpServletRequest request) {
        try {
            // Errors collect under moduleID + "_customError" in session and stay there until
            // removed elsewhere.
            Vector<String> vCustomError = (Vector<String>) request.getSession().getAttribute(moduleID + "_customError");
            if (vCustomError == null) {
                vCustomError = new Vector();
                request.getSession().setAttribute(moduleID + "_customError", vCustomError);
            }
            vCustomError.add(errorMsg);

        } catch (Exception e) {
            logger.error("addErrorMsg:", e);
        }
    }

    /**
     * Get Current TabM From Session
     * @param request
     * @return
     */
    public static TabM getCurrentTabM(HttpServletRequest request) {
        EntityFormHandler form = EAFManualUtil.getEntityForm(request);    // form

        HashMap tabHasMap = form.getTabHasMap();
        return (TabM) tabHasMap.get(form.getCurrentTab()); // Get data of current tab.
    }

    
    /**
     * Process Form
     * @param formHandler
     * @param request
     * @return
     */
    public static boolean processForm(FormHandler formHandler, HttpServletRequest request) {
        FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
        
        if(formHandler instanceof EntityFormHandler) {
        	// The handler is chosen by the same ID + "_session" key under which these forms are
        	// kept in session.
        	formHandleManager.setCurrentFormHandler(((EntityFormHandler)formHandler).getEntityM().getEntityID()+"_session");
        } else if(formHandler instanceof MasterFormHandler) {
        	formHandleManager.setCurrentFormHandler(((MasterFormHandler)formHandler).getModuleM().getModuleID()+"_session");
        }
        
        return formHandleManager.processForm(request);
    }

    /**
     * Process Form, only setting the properties
     * @param formHandler
     * @param request
     * @return
     */
    public static boolean processFormOnlySetProp(FormHandler formHandler, HttpServletRequest request) {
        FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
        
        if(formHandler instanceof EntityFormHandler) {
        	formHandleManager.setCurrentFormHandler(((EntityFormHandler)formHandler).getEntityM().getEntityID()+"_session");
        } else if(formHandler instanceof MasterFormHandler) {
        	formHandleManager.setCurrentFormHandler(((MasterFormHandler)formHandler).getModuleM().getModuleID()+"_session");
        }
        
        return formHandleManager.processFormOnlySetProp(request);
    }

    public static MasterUserM getMasterUserM(HttpServletRequest request) {
        return (MasterUserM) request.getSession().getAttribute("MasterUserDetails");
    }

    public static MasterDAO getMasterDAO(HttpServletRequest request, String entityID) throws MasterDAOException {
        String schemaName = MasterUtil.getDynamicSchema(request);
        return MasterDAOFactory.getMasterDAO(entityID, schemaName);
    }

    public static Vector<EntityTabM> getEntityTabMs(HttpServletRequest request, String entityID) {
        EntityFormHandler entityFormHandler = getEntityForm(request);
        return entityFormHandler.getEntityM().getEntityTabs();
    }

    public static Vector<TabM> geTabMs(HttpServletRequest request, String entityID) throws MasterDAOException {
        Vector<TabM> tabMs = new Vector<>();
        MasterDAO dao = getMasterDAO(request, entityID);
        MasterUserM masterUserM = getMasterUserM(request);
        Vector<EntityTabM> getEntityTabMs = getEntityTabMs(request, entityID);
        if (getEntityTabMs != null) {
            for (EntityTabM entityTabM : getEntityTabMs) {
                TabM tabM = dao.loadTabM(entityTabM.getTabID(), entityID, masterUserM);
                tabMs.add(tabM);
            }
        }
        return tabMs;
    }

    /**
     * Map of all tab modules of the entity by module ID
     * @param request
     * @param entityID
     * @return
     * @throws MasterDAOException
     */
    public static Map<String, TabMouleM> getTabMouleMMap(HttpServletRequest request, String entityID) throws MasterDAOException {
        Map<String, TabMouleM> tabMouleMMap = new HashMap<>();
        Vector<TabM> tabMs = geTabMs(request, entityID);
        if (tabMs != null) {
            for (TabM tabM : tabMs) {
                Vector<TabMouleM> vtabModuleMs = tabM.getTabModuleMs();
                if (vtabModuleMs != null) {
                    for (TabMouleM tabMouleM : vtabModuleMs) {
                        tabMouleMMap.put(tabMouleM.getModuleID(), tabMouleM);
                    }
                }
            }
        }
        return tabMouleMMap;
    }

    public static TabMouleM getTabMouleM(HttpServletRequest request, String moduleID) {
        try {
            return getTabMouleMMap(request, currentEntityID(request)).get(moduleID);
        } catch (Exception e) {
            logger.error("", e);
            return null;
        }
    }

    public static String getConstantValue(String constantName) {
        ConstantSystemM constantSystemM = (ConstantSystemM) ConstantSystem.constantList.get(constantName);
        if (constantSystemM != null) {
            return constantSystemM.getConStantValue();
        }
        return null;
    }

    public static FormHandleManager getFormHandleManager(HttpServletRequest request) {
        FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
        if (formHandleManager == null) {
            formHandleManager = new FormHandleManager();
            request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
        }
        return formHandleManager;
    }

    public static <T> T getObjectProp(ModuleFieldM moduleFieldM, HttpServletRequest request) {
        return (T) getObjectProp(moduleFieldM.getMfID(), moduleFieldM.getObjType(), moduleFieldM.getModuleID(), request);
    }

    public static <T> T getObjectProp(ModuleFieldM moduleFieldM, MasterFormHandler masterForm) {
        HashMap<String, Object> hAllObj = masterForm.getHAllobjects();
        return getObjectProp(moduleFieldM, hAllObj);
    }

    public static <T> T getObjectProp(ModuleFieldM moduleFieldM, HashMap<String, Object> hAllObj) {
        HashMap<String, Object> hObjType = (HashMap) hAllObj.get(moduleFieldM.getObjType());
        if (hObjType != null) {
            return (T) hObjType.get(moduleFieldM.getMfID());
        }
        return null;
    }

    public static Object getObjectProp(String mfID, String objType, String moduleID, HttpServletRequest request) {
        MasterFormHandler masterForm = getModuleForm(request, moduleID);
        HashMap<String, Object> hAllObj = masterForm.getHAllobjects();
        HashMap<String, Object> hObjType = (HashMap) hAllObj.get(objType);
        if (hObjType != null) {
            return hObjType.get(mfID);
        }
        return null;
    }

    public static ModuleFieldM getModuleFieldM(String moduleID, String fieldID, HttpServletRequest request) {
        MasterFormHandler masterForm = getModuleForm(request, moduleID);
        // Field IDs are upper-cased before lookup, so the master model map is expected to use
        // upper-case keys.
        return (ModuleFieldM) masterForm.getMasterModelHashMap().get(fieldID.toUpperCase());
    }

    /**
     * Build { action name = { table name = fields } } for saving
     */
    public static HashMap generateEAFModelForSave(Map fieldsForSave, String tableName, DbActions dbActions) {
        HashMap result = new HashMap();
        HashMap tableHashMap = new HashMap();
        tableHashMap.put(tableName, fieldsForSave);
        // Builds { action name = { tableName = fieldsForSave } }, the one-row shape used in the
        // result vectors above.
        result.put(dbActions.getName(), tableHashMap);
        return result;
    }

    public static String currentEntityID(HttpServletRequest httpServletRequest) {
        return (String) httpServletRequest.getSession().getAttribute("entityID");
    }

    /**
     * Get the data of a matrix cell at row / column index from session
     * @param moduleID
     * @param request
     * @param rowIndex
     * @param columnIndex
     * @return
     */
    public static HashMap getMatrixHashInSession(String moduleID, HttpServletRequest request, int rowIndex, int columnIndex) {
        HashMap result = new HashMap();
        try {
            MasterFormHandler masterForm = getModuleForm(request, moduleID);
            Vector<MatrixPropM> vMasterModel = masterForm.getVMasterModelMs();
            Vector<HashMap> vStoreActions = masterForm.getStoreActionList();
            Vector<HashMap> vMasterRowColumn = masterForm.getvMasterRowColumn();
            Vector<HashMap> vMasterRow = new Vector<>();
            Vector<HashMap> vMasterColumn = new Vector<>();
            // split master data into rows and columns
            for (HashMap hMasterAction : vMasterRowColumn) {
                for (Object key : hMasterAction.keySet()) {
                    if (key.toString().equals("COLUMN")) {
                        vMasterColumn.add(hMasterAction);
                        continue;
                    }
                    if (key.toString().equals("ROW")) {
                        vMasterRow.add(hMasterAction);
                    }
                }
            }
            // Row and column masters are picked by position among only the ROW or COLUMN entries,
            // so rowIndex and columnIndex count within each kind, not within vMasterRowColumn; an
            // out-of-range index throws and is caught below, leaving an empty map.
            HashMap hMasterRow = vMasterRow.get(rowIndex);
            HashMap hMasterColumn = vMasterColumn.get(columnIndex);
            HashMap hKeyRow = getHKeyProcess(hMasterRow);
            HashMap hKeyColumn = getHKeyProcess(hMasterColumn);
            Vector vKeyRow = new Vector(hKeyRow.keySet());
            // Only the first KEY entry of each master is compared, so a row or column with a
            // composite key is matched on one part only, and which part depends on HashMap key
            // order.
            String rowKeyValue = (String) hKeyRow.get(vKeyRow.get(0));
            Vector vKeyColumn = new Vector(hKeyColumn.keySet());
            String columnKeyValue = (String) hKeyColumn.get(vKeyColumn.get(0));
            String rowKeyField = getFieldKeyMapping(vMasterModel, "R");
            String colKeyField = getFieldKeyMapping(vMasterModel, "C");
            for (int i = 0; i < vStoreActions.size(); i++) {
                HashMap hStoreActions = vStoreActions.get(i);
                HashMap hKeyAction = getHKeyProcess(hStoreActions);
                // A store action matches when its KEY holds the row value under the row mapping
                // field and the column value under the column mapping field, compared without
                // case; if several match, the last one wins.
                if (rowKeyValue.equalsIgnoreCase((String) hKeyAction.get(rowKeyField))
                        && columnKeyValue.equalsIgnoreCase((String) hKeyAction.get(colKeyField))) {
                    logger.debug(hStoreActions);
                    Vector vProcess = new Vector(hStoreActions.keySet());
                    for (int b = 0; b < vProcess.size(); b++) {
                        String processName = (String) vProcess.get(b);
                        HashMap tableHash = (HashMap) hStoreActions.get(processName);
                        Vector vTable = new Vector(tableHash.keySet());
                        for (int g = 0; g < vTable.size(); g++) {
                            String tableName = (String) vTable.get(g);
                            if (!"MODULE_FIELD_KEY".equalsIgnoreCase(tableName)) {
                                HashMap hPutData = (HashMap) tableHash.get(tableName);
                                result = hPutData;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("", e);
        }
        return result;
    }

    /**
     * Get the KEY map of the first table of the first mode
     * @param hMaster
     * @return
     */
    public static HashMap getHKeyProcess(HashMap hMaster) {
        // Takes the first mode, first table and its KEY entry, so each entry is expected to hold
        // one mode and one table.
        Vector vMode = new Vector(hMaster.keySet());
        String mode = (String) vMode.get(0);
        HashMap hDataTable = (HashMap) hMaster.get(mode);
        Vector vTableKey = new Vector(hDataTable.keySet());
        String tableID = (String) vTableKey.get(0);
        HashMap hData = (HashMap) hDataTable.get(tableID);
        return (HashMap) hData.get("KEY");
    }

    public static String getFieldKeyMapping(Vector<MatrixPropM> vShowColumns, String type) {
        String result = "";
        for (MatrixPropM mtxPropM : vShowColumns) {
            // Only DATA columns are checked; the first whose mapping key equals type, ignoring
            // case, gives the field ID, otherwise the result is empty.
            if (!mtxPropM.getShowType().equalsIgnoreCase("DATA")) {
                continue;
            }
            if (type.equalsIgnoreCase(mtxPropM.getMappingKey())) {
                result = mtxPropM.getFieldID();
                break;
            }
            if (type.equalsIgnoreCase(mtxPropM.getMappingKey())) {
                result = mtxPropM.getFieldID();
                break;
            }
        }
        return result;
    }

    public static MasterDAO getApplicationDAO(HttpServletRequest request) {
        try {
            return MasterDAOFactory.getMasterDAO(currentEntityID(request));
        } catch (Exception e) {
            logger.error("", e);
            return null;
        }
    }

    public static String getApplicationJNDIName(HttpServletRequest request) {
        MasterUtil.getInstance();
        return MasterUtil.getJndiName(request);
    }

    /**
     * Reload the given page of a paged MANY module
     * @param request
     * @param mainForm
     * @param page
     */
    public static void reloadModulePage(HttpServletRequest request, MasterFormHandler mainForm, int page) {
        try {
            EntityFormHandler form = getEntityForm(request);
            String entityID = (String) request.getSession().getAttribute("entityID");
            String schemaName = MasterUtil.getDynamicSchema(request);
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
            Vector result = new Vector();
            mainForm.setPage(page);
            String strSql = mainForm.getModuleM().getSqlShowList();
            HashMap hResults = new HashMap();
            HashMap hCriteria = new HashMap();
            ArrayList aTableName = new ArrayList(mainForm.getParentKeyValue().keySet());
            HashMap hCheckFilter = new HashMap();
            if (mainForm.getFilterValue() != null && !mainForm.getFilterValue().isEmpty()) {
                // The filter is looked up by the first parent-key table name, so it applies only
                // when it has criteria for that table.
                hCheckFilter = (HashMap) mainForm.getFilterValue().get(aTableName.get(0));
            }
            // use the filter if present, otherwise the parent key
            if (mainForm.getFilterValue() != null && !mainForm.getFilterValue().isEmpty() && hCheckFilter != null
                    && !hCheckFilter.isEmpty()) {
                hCriteria = mainForm.getFilterValue();
                logger.debug("hCriteria === > getFilterValue" + hCriteria);
            } else {
                hCriteria = mainForm.getParentKeyValue();
                logger.debug("hCriteria === > getParentKeyValue" + hCriteria);
            }
            MasterUtil.getInstance();
            String jndiName = MasterUtil.getJndiName(request);
            Vector vShowData = new Vector();
            logger.debug("page === > " + page);
            // With no criteria no query runs and vShowData stays empty, so the page is rebuilt
            // only from the pagging and insert data.
            if (!hCriteria.isEmpty()) {
                if (strSql != null && !"".equalsIgnoreCase(strSql)) {
                    hResults = dao.loadTableDataForManyManualPagging(hCriteria, mainForm.getVMasterModelMs(),
                            mainForm.getVShowColumnsSearch(), strSql, mainForm.getModuleM().getModuleID(),
                            mainForm.getPage(), mainForm.getVolumePerPage(), mainForm.getVMasterModelMs(),
                            mainForm.getSearchOrderBy(), mainForm.getSearchOrderByType(), jndiName);
                } else {
                    hResults = dao.loadTableDataForManyPagging(hCriteria, mainForm.getVMasterModelMs(),
                            mainForm.getModuleM().getModuleID(), mainForm.getPage(), mainForm.getVolumePerPage(),
                            mainForm.getVMasterModelMs(), mainForm.getSearchOrderBy(), mainForm.getSearchOrderByType(),
                            jndiName);
                }
                vShowData = (Vector) hResults.get("DATA");
            }
            Vector<ManyPaggingM> vManyPagging = mainForm.getvManyPagging();
            logger.debug("[ Pagging ]--  : vShowData.size() before = " + vShowData.size());
            for (int i = 0; i < vShowData.size(); i++) {
                HashMap hData = (HashMap) vShowData.get(i);
                logger.debug("[ loadSearchManyResult ]--  : hData = " + hData);
                logger.debug("[ loadSearchManyResult ]--  : aTableName.get(0) = " + aTableName.get(0));
                if (vManyPagging != null) {
                    PaggingManyClass pmc = new PaggingManyClass();
                    pmc.modifyPaggingResult(vManyPagging, hData, result, (String) aTableName.get(0));
                }
            }
            logger.debug("[ Pagging ]--  : vShowData.size() after = " + vShowData.size());
            PaggingManyClass pmc = new PaggingManyClass();
            // Rows inserted in session are merged into the page result, using the page number,
            // page size and DB total.
            pmc.modifyPaggingResultInsert(vManyPagging, vShowData, result, mainForm.getModuleM().getTableID(), page,
                    mainForm.getVolumePerPage(), mainForm.getAllResultManyDB());
            mainForm.setStoreActionList(result);
            // The rebuilt page replaces both the store list and the module's entry in the result
            // map, so both views match.
            form.getResultToDBHashMap().put(mainForm.getModuleM().getModuleID(), result);
        } catch (Exception e) {
            logger.error("ERROR", e);
        }
    }

    /**
     * Mark node data as list when the mapped field is a tabular checkbox or a multi select list
     * @param workflowMappingConfigM
     * @return
     */
    public static WorkflowMappingConfigM replaceTypeFieldInModule(WorkflowMappingConfigM workflowMappingConfigM) {
        try {
            List<NodeData> nodeDatas = workflowMappingConfigM.getNodeDataArray();
            if (nodeDatas != null) {
                int index = 0;
                for (NodeData nodeData : nodeDatas) {
                    if (null != nodeData.getColumnDb()) {
                        Vector<ModuleFieldM> prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(nodeData.getModuleId());
                        HashMap hObject = (HashMap) MasterCacheUtil.hAllObject.get(nodeData.getModuleId());
                        String mfId = "";
                        String objType = "";
                        for (ModuleFieldM mFieldM : prmModulefields) {
                            if (nodeData.getColumnDb().equals(mFieldM.getFieldID())
                                    && !"NO".equals(mFieldM.getObjType())) {
                                mfId = mFieldM.getMfID();
                                objType = mFieldM.getObjType();
                                break;
                            }
                        }
                        // objType stays empty when no field matches, so the default case leaves
                        // the node unchanged; CH marks a list only for tabular checkboxes, MSL
                        // always does.
                        switch (objType) {
                            case "CH":
                                {
                                    HashMap hCheckBoxModule = (HashMap) hObject.get("CH");
                                    CheckBoxPropM chxPropField = (CheckBoxPropM) hCheckBoxModule.get(mfId);
                                    if (chxPropField.isTabulartype()) {
                                        nodeData.setList(true);
                                    }
                                    break;
                                }
                            case "MSL":
                                nodeData.setList(true);
                                break;
                            default:
                                break;
                        }
                        nodeDatas.set(index, nodeData);
                    }
                    index++;
                }
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
        }
        return workflowMappingConfigM;
    }

    /**
     * Move all stored rows of a MANY module into the delete list and clear the store
     * @param request
     * @param entityID
     * @param moduleID
     */
    public static void clearAllDataInSessionMany(HttpServletRequest request, String entityID, String moduleID) {
        try {
            MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
            if (form == null) {
                form = new MasterFormHandler();
                request.getSession().setAttribute(moduleID + "_session", form);
            } else {
                String tableID = form.getModuleM().getTableID();
                Vector vDeleteAction = form.getDeleteManyList();
                Vector vStoreAction = form.getStoreActionList();
                for (int i = 0; i < vStoreAction.size(); i++) {
                    HashMap hModeDel = new HashMap();
                    HashMap hTableDel = new HashMap();
                    // Each stored row gets a DELETE entry { DELETE = { tableID = KEY } }; rows
                    // without a KEY have no database row yet and are dropped.
                    HashMap hKey = getDataKeyFromSession(moduleID, request, i);
                    if (null != hKey) {
                        hTableDel.put(tableID, hKey);
                        hModeDel.put("DELETE", hTableDel);
                        vDeleteAction.add(hModeDel);
                    }
                }
                if (form.getModuleM().isPagingFlag()) {
                    form.setvManyPagging(null);
                }
                vStoreAction = new Vector();
                form.setStoreActionList(vStoreAction);
                IndexCBOfmayRows(form, vStoreAction);
                EntityFormHandler enForm = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
                Vector processMoudles = new Vector();
                // Deletes are placed before the store list, which is now empty, so the save step
                // only deletes the old rows.
                processMoudles.addAll(form.getDeleteManyList());
                processMoudles.addAll(form.getStoreActionList());
                enForm.getResultToDBHashMap().put(moduleID, processMoudles);
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
        }
    }

    /**
     * One empty checkbox index list for each stored row
     * @param form
     * @param vStore
     */
    public static void IndexCBOfmayRows(MasterFormHandler form, Vector<HashMap> vStore) {
        ArrayList indexCBList = new ArrayList();
        if (!MasterUtil.empty(vStore)) {
            for (HashMap table : vStore) {
                // One empty checkbox index list per stored row keeps the indexes in step with the
                // rows; an empty store gives an empty list.
                indexCBList.add(new ArrayList());
            }
        }
        form.setIndexCBOfmayRows(indexCBList);
    }
    
}
