package com.master.util;
import com.syvaza.layoutTab.relationship.RelationArchitectEntity;
import com.syvaza.layoutTab.relationship.model.RelationEntityModelM;
import com.talvibex.variable.VariableProvider;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ColumnStructureM;
import com.master.model.EntityM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.cytalor.model.MasterUserM;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MasterUtil {
	
	private static final transient Logger logger = Logger.getLogger(MasterUtil.class);
	
	/**
	 * Builds the search form for a many-relation child module and keeps it in the session under
	 * "<moduleName>_session". A SEARCH action also loads the first page of child rows, filtered by
	 * key values read from the parent modules' session forms. Any other action only sets up the
	 * form, in INSERT mode. Exceptions are logged and not rethrown, so the caller cannot tell a
	 * failure from success.
	 */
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
						// Each relation is looked up by its position as a String key ("0", "1",
						// ...), so the map must be keyed that way with no gaps.
						ralateEntityM = (RelationEntityModelM) relateMapMain.get(String.valueOf(aRelate));			
						String sessionMain = ralateEntityM.getModuleMainId() + "_session";
						// The parent module's form must already be in the session under
						// "<mainModuleId>_session", because its stored data is the source of the
						// key value.
						MasterFormHandler formMain = (MasterFormHandler)request.getSession().getAttribute(sessionMain);			
						HashMap dataMainHash = formMain.getStoreHashMap();
						logger.debug("Method loadManyEnity Step 3.5 Session >>>>" + dataMainHash);
						String dataValue = ralateEntity.getValueFieldInPatternHashMap(dataMainHash, ralateEntityM.getModuleTableMain(), ralateEntityM.getModuleFieldMain());
						logger.debug("Method loadManyEnity Step 3.5 dataValue >>>>" + dataValue);
						// The criteria are keyed by the main field name, so two relations on the
						// same field leave only the last value.
						filedCriteria.put(ralateEntityM.getModuleFieldMain(), dataValue);	
					}
				}
				logger.debug("Method loadManyEnity Step 4");
				HashMap storeHasMap = new HashMap();
				logger.debug("Method loadManyEnity Step 4.1 relateMapMain <<Table>>" + ralateEntityM.getModuleTableChild());
				logger.debug("Method loadManyEnity Step 4.1 filedCriteria <<Table>>" + filedCriteria);				
				// The criteria are filed under the child table of the last relation handled in the
				// loop.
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
				
				// This sits inside the SEARCH branch, so here the mode is always UPDATE.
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
				// A fallback entity form created here is only used locally and is never put into
				// the session.
				EntityFormHandler entityForm = EAFManualUtil.getEntityForm(request);
				if (entityForm == null) {
					entityForm = new EntityFormHandler();
				}				
				if (entityForm.getEntityM() == null) {
					entityForm.setEntityM(new EntityM());
				}				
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
	
	/**
	 * Loads a one-relation module's record into its session form. It returns false when a key
	 * value is missing from the session or when any exception occurs; otherwise it returns true.
	 * Only SEARCH reads data; any other action leaves the stored data map empty and sets INSERT
	 * mode.
	 */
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
					// false means the data is read from the child table of the relation. true (set
					// below) means it is read from the module's own table, using session key
					// values.
					validFirstOneEntity = false;
				}else{		
					moduleM = dao.loadDatafromModule(moduleName);
					//filed key and check is key null
					HashMap columnHash = dao.getFieldKeyInfo(moduleM.getModuleID());
					filedCriteria = new HashMap();
					// The outer loop repeats the full key scan columnHash.size() times. Each pass
					// puts the same values, so the criteria end up the same as after one pass. The
					// break only leaves the inner scan.
					for(int aReq = 0;aReq<columnHash.size();aReq++ ){
						Iterator iterator = columnHash.keySet().iterator();  
						while (iterator.hasNext()) {
							String columnName = (String) iterator.next();
							ColumnStructureM column = (ColumnStructureM) columnHash.get(columnName);
							String columnValue = (String)request.getSession().getAttribute(columnName);
							// Each key column must be a non-empty session attribute named exactly
							// like the column. One missing key makes the method return false
							// before the form is touched.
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
				// A non-SEARCH action needs no key values, so it always goes on to build the form.
				validKeyCriteria = true;
			}
			if(!validKeyCriteria) {
				return false; 
			}else {
				Vector vResults = dao.loadDatafromModuleField(entityCode, tabID, moduleName, masterUserM);
				hStoreHashMap = new HashMap();
				if(action.equals("SEARCH")) {
					// The main-entity path queries the module's table and ID. The relation path
					// queries the child table and child module ID of the last relation from the
					// loop above.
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
				// The module is reloaded here because moduleM is only set on the SEARCH path that
				// had no relations.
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
				 
				// The multi-table list is only set when the flag is on. Otherwise the form keeps
				// whatever list it already held.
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
				// For a non-SEARCH action this stores an empty map, replacing any record shown
				// earlier.
				form.setStoreHashMap(hStoreHashMap);
				logger.debug("ModuleSession name >>>>>>>" + request.getSession(true).getAttribute(moduleSession));
				return true;
			}			
		} catch (Exception e) {
			// Work done before the failure, such as putting a new form in the session, stays in
			// place.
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
			HashMap hResults = dao.loadTableData(storeHashMap, vModuleFileds, vMapFields, pageNumber, showSize, "", "", moduleID, jndiName);
			logger.debug ("[ loadSearchManyResult ]--  : hResults = " + hResults);
			Vector vShowData = (Vector)hResults.get("DATA");
			// Only the first key of storeHashMap is used as the table name, so the map is expected
			// to hold a single table. With more than one table, HashMap gives no defined order.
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
			// On failure this returns the rows wrapped so far, which may be none.
			return result;
		}
	}	
	
	/**
	 * Loads the rows for a many-relation search into the UPDATE -> table -> row shape. It uses
	 * strSql, after variable evaluation, when that is non-empty, and the module's stored relation
	 * query otherwise. When the module has paging on, the form is reset to page 1 with 10 rows per
	 * page, and its total count and all-key list are refreshed. A checkbox mapping is then built
	 * for each row.
	 */
	public static Vector loadSearchManyResult(HashMap storeHashMap, Vector vMapFields,String strSql,Vector showFields, String moduleID,String entityID,MasterFormHandler masterForm,String orderBy,String orderByType,HttpServletRequest request) {
		Vector result = new Vector();
		try {
			
			String schemaName = getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			logger.debug ("[ loadSearchManyResult ]--  : vMapFields = " + vMapFields);
			logger.debug ("[ loadSearchManyResult ]--  : storeHashMap = " + storeHashMap);
			HashMap hResults = new HashMap();	
			if(strSql != null && !"".equalsIgnoreCase(strSql)) {
				strSql = VariableProvider.evaluateString(strSql);
				if(masterForm.getModuleM().isPagingFlag()){	
					masterForm.setPage(1);
					masterForm.setVolumePerPage(10);	
					MasterUtil.getInstance();
					String jndiName = getJndiName(request);
					hResults = dao.loadTableDataForManyManualPagging(storeHashMap, vMapFields, showFields, strSql, moduleID, masterForm.getPage(),masterForm.getVolumePerPage(),masterForm.getVMasterModelMs(),orderBy,orderByType, jndiName);
					masterForm.setStoreAllKey((Vector)hResults.get("ALL_KEY"));
					// ALL_VOLUME arrives as a String. A non-numeric value throws here, and the
					// method then returns an empty result.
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
			
			// This runs after result is complete, so the checkbox entries are added in the same
			// order as the rows.
			mappingCheckBoxMany(masterForm, result,entityID,request);
			
			return result;
		} catch (Exception e) {
			logger.error("loadSearchManyResult", e);
			return result;
		}
	}	
	
	/**
	 * For each row of the wrapped result, the checkbox data is appended to the form's per-row
	 * list. The list is not cleared here, so repeated calls add to it. An exception stops the
	 * loop, keeps the entries added so far, and records the error in the session.
	 */
	public static void mappingCheckBoxMany(MasterFormHandler masterForm, Vector result,String entityID,HttpServletRequest request){
		try {			
			for(int f = 0; f < result.size();f++){
				HashMap hProcess = (HashMap)result.get(f);
				// A row map holds only the "UPDATE" entry, so this usually yields one table map
				// per row.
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
			ErrorUtil.setErrorInSession(request, e);
			logger.error("mappingCheckBoxMany",e);
		}
	}		

}
