/*
 * Saves one child record for an action module, built from data already in the session, and emits
 * the page script that drives that save button. saveToManyModule re-runs the list entity's search
 * with the main module's key values and takes the first row found. It then fills in fields copied
 * from the parent module's pending UPDATE data, generates keys and drops GUI-only fields. The
 * result is wrapped by generateEAFModel into an INSERT model, optionally reshaped by a class
 * action, and executed with ControlDatabaseManageBean. isFeatureUse decides from the list entity's
 * search buttons whether this flow applies, and scriptHideAddButton uses it to write or clear the
 * hidden form fields that carry the module and entity IDs.
 */
package com.syvaza.feature;

import com.master.controlDB.ControlDatabaseManage;
import com.master.controlDB.ControlDatabaseManageBean;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ButtonModelM;
import com.master.model.ColumnStructureM;
import com.master.model.EntityRelationM;
import com.master.model.GenerateKeyM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.master.util.ProcessAction;
import com.master.util.UniqueKeyGenerator;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import com.cytalor.model.MasterUserM;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Singleton whose state is a theme flag fixed at construction and the button list left by the most
 * recent isFeatureUse call.
 */
public class FT023_ChildEntityFromList {
	private static final transient Logger logger = Logger.getLogger(FT023_ChildEntityFromList.class); 
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static FT023_ChildEntityFromList me;
	/**
	 * Chooses whether the generated script works on the current page's masterForm (true) or on
	 * window.opener's masterForm (false).
	 */
	private boolean divTheme;
	/**
	 * Replaced on each isFeatureUse call; because the instance is shared, every caller sees the
	 * list loaded last.
	 */
	private Vector<ButtonModelM> buttonList;

	/**
	 * Nests the field map as {processMode -> {tableName -> fieldHashMap}}; for example ("INSERT",
	 * "T_A") yields {INSERT={T_A={...}}}. Only UPDATE adds a second entry, and an exception leaves
	 * the returned map empty.
	 */
	public static HashMap generateEAFModel(HashMap fieldHashMap, String tableName, Vector vModuleKey, String processMode) {
		HashMap _myEAFOutgoing = new HashMap();
		try {
			logger.debug(" GENERATE EAF MODEL "+processMode);

			HashMap _fieldHashMap = new HashMap();
			HashMap resultHashMapPerProcess = new HashMap();
			if ("INSERT".equalsIgnoreCase(processMode)) {
				_fieldHashMap.put(tableName, fieldHashMap);
				resultHashMapPerProcess.put(processMode, _fieldHashMap);
				_myEAFOutgoing = resultHashMapPerProcess;
			} else if ("UPDATE".equalsIgnoreCase(processMode)) {
				_fieldHashMap.put(tableName, fieldHashMap);
				// This entry sits beside the table entries, so code that walks an UPDATE map must
				// skip the "MODULE_FIELD_KEY" key, as the parent-relation loop in saveToManyModule
				// does.
				_fieldHashMap.put("MODULE_FIELD_KEY",vModuleKey);
				resultHashMapPerProcess.put(processMode, _fieldHashMap);
				_myEAFOutgoing = resultHashMapPerProcess;
			} else if ("DELETE".equalsIgnoreCase(processMode)) {
				_fieldHashMap.put(tableName, fieldHashMap);
				resultHashMapPerProcess.put(processMode, _fieldHashMap);
				_myEAFOutgoing = resultHashMapPerProcess;
			} else {
				_fieldHashMap.put(tableName, fieldHashMap);
				resultHashMapPerProcess.put(processMode, _fieldHashMap);
				_myEAFOutgoing = resultHashMapPerProcess;
			}
		}catch (Exception ex) {
			logger.error("", ex);			
		}
		return _myEAFOutgoing;
	}
	
	/**
	 * The constructor runs only here on the first call, so the feature lookup that sets divTheme
	 * happens once for the life of the instance.
	 */
	public static FT023_ChildEntityFromList getInstance() {
		logger.debug("<<< FT023_ChildEntityFromList version 1.0 >>>");
		if (null == me) {
			me = new FT023_ChildEntityFromList();
		}
		return me;
	}
	
	FT023_ChildEntityFromList() {
		ExtendFeature.getInstance();
		// Calling ExtendFeature.getInstance() first makes sure ExtendFeature exists before the
		// static useFeature query is made.
		divTheme = ExtendFeature.useFeature("FT003_DivTmObj");
	}
	
	/**
	 * Loads the ENTITY_SEARCH buttons of the list entity for the session user and returns true
	 * when a non-image button's action contains "saveEntityForCreateChildEntity". A null list or
	 * any exception gives false.
	 */
	public boolean isFeatureUse(String entityIDForList, HttpServletRequest request) {
		try {
			MasterUserM masterUserM = (MasterUserM)request.getSession().getAttribute("MasterUserDetails");
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			buttonList = dao.loadDatafromModuleButton(entityIDForList, entityIDForList, "ENTITY_SEARCH", masterUserM);
			if (null != buttonList) {
				for (Iterator iterator = buttonList.iterator(); iterator.hasNext();) {
					ButtonModelM buttonM = (ButtonModelM) iterator.next();
					if (!buttonM.isImgFlag()) {
						if (null != buttonM.getButtonAction() && buttonM.getButtonAction().indexOf("saveEntityForCreateChildEntity")>-1) {
							return true;
						} 				
					}
				}
			} 
		} catch(Exception e) {
			logger.error("", e);
		}
		return false;
	}
	
	/**
	 * hMainKeyAndValue is changed in place, because keys that match no module field are removed
	 * from it. The method returns without saving when session forms are missing or the search
	 * finds no row, and it wraps any failure in a RuntimeException.
	 */
	public void saveToManyModule(HashMap hMainKeyAndValue, HashMap backSessionFieldKey, String moduleIDForAction, String entityIDForList
			, String backSessionEntity, HttpServletRequest request) {
		try {
			logger.debug("[saveNewData] moduleIDForAction: " + moduleIDForAction);
			logger.debug("[saveNewData] entityIDForList: " + entityIDForList);
			logger.debug("[saveNewData] backSessionEntity: " + backSessionEntity);
			logger.debug("[saveNewData] hMainKeyAndValue: " + hMainKeyAndValue);

			MasterFormHandler moduleFormForAction = (MasterFormHandler)request.getSession().getAttribute(moduleIDForAction + "_session");
			EntityFormHandler entityFormForList = (EntityFormHandler)request.getSession().getAttribute(entityIDForList + "_session");
			EntityFormHandler entityFormback = (EntityFormHandler)request.getSession().getAttribute(backSessionEntity + "_session");

			//กรณีไม่พบ session
			if (null == entityFormForList || null == moduleFormForAction || null == hMainKeyAndValue) {
				logger.debug("entityFormForList => "+entityFormForList+" :: moduleFormForAction => "+moduleFormForAction+" :: entityFormback => "+entityFormback);
				return;
			}
			
			//นำ screen เดิมมาดูข้อมูลเท่าที่เคยค้น search (row data ของ dbGrid)
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityIDForList);
			//ClassAction
			String classActionEntity = MasterUtil.getClassActionFromModuleActions(entityFormForList.getEntityM().getEntityActions(), "SEARCH");						
			String jndiName = MasterUtil.getJndiName(request);		
			HashMap hResults = new HashMap(); 

			//นำ hMainKeyAndValue เป็น key มาใส่
			MasterFormHandler moduleForm = (MasterFormHandler)request.getSession().getAttribute(entityFormForList.getMainModuleID()+"_session");
			// Deep copy, so that putting the main keys in below does not change the store map held
			// by the session form.
			HashMap storeHashMap = (HashMap) ObjectCloner.deepCopy(moduleForm.getStoreHashMap());
			//ตัดของที่ไม่ใช่ field ของ module ออกก่อน
			Vector vMainKeyAndValueKey = new Vector(hMainKeyAndValue.keySet());
			for (String key : (Vector<String>)vMainKeyAndValueKey) {
				boolean isMatchKey = false;
				for (ModuleFieldM moduleFieldM : (Vector<ModuleFieldM>)moduleForm.getVMasterModelMs()) {
					if (!moduleFieldM.isOnlyGUIFlag()) {
						if (key.equals(moduleFieldM.getFieldID())) {
							isMatchKey = true;
						}
					}
				}
				if (!isMatchKey) {
					hMainKeyAndValue.remove(key);
					logger.debug("[saveNewData] remove key " + key);
				}
			}
			// The filtered keys replace the search criteria for the main module's table.
			storeHashMap.put(moduleForm.getModuleM().getTableName(), hMainKeyAndValue);
			ArrayList aTableName = new ArrayList(storeHashMap.keySet());
			// Values of whichever table the key-set iteration yields first. Whether this map is
			// empty decides if the class-action and manual-SQL searches run at all.
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));
			
			String sqlCommand = moduleForm.getModuleM().getSqlWorkQueue();
			// Three search paths are tried in order: a SEARCH class action, then the module's own
			// SQL, then generated SQL. Without a default-search flag of "Y", the first two paths
			// return an empty result when there are no criteria values.
			if (null != classActionEntity && !"".equals(classActionEntity)){
				logger.debug("classActionEntity ===>" + classActionEntity);
				ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
				processAction.setRequest(request);
				if (null != entityFormForList.getEntityM().getDefaultSearchFlag()
						&& "Y".equalsIgnoreCase(entityFormForList.getEntityM().getDefaultSearchFlag())) {
					hResults = processAction.getSearchResult(); 
				} else {
					if (!hValues.isEmpty()) {
						hResults = processAction.getSearchResult(); 
					} else {
						hResults.put("ALL_VOLUME", 0);
						hResults.put("DATA", new Vector());						
					}
				}											
			} else if (null != sqlCommand && !sqlCommand.equals("")){
				logger.debug("======= Search manual SQL ======== ");
				if (!hValues.isEmpty()) {
					hResults = dao.loadTableData(sqlCommand, storeHashMap, moduleForm.getVMasterModelMs(), moduleForm.getVShowColumnsSearch(), 1, 
							1, moduleForm.getSearchOrderBy(), moduleForm.getSearchOrderByType(), moduleForm.getModuleM().getModuleID(), jndiName);		
				} else {
					hResults.put("ALL_VOLUME", 0);
					hResults.put("DATA", new Vector());					
				}					
			} else {
				logger.debug("======= Search AUTO SQL ======== ");
				//อิงข้อมูลหลักอย่างเดียว 'sql = null'
				hResults = dao.loadTableData(storeHashMap, moduleForm.getVMasterModelMs(), moduleForm.getVShowColumnsSearch(), 1, 
						1, moduleForm.getSearchOrderBy(), moduleForm.getSearchOrderByType(), moduleForm.getModuleM().getModuleID(), jndiName);				
			}			
			
			//กรณีที่ไม่พบข้อมูล
			Vector vShowData = (Vector)hResults.get("DATA");
			logger.debug("vShowData => " + vShowData);
			if (vShowData.size() > 0) {
			} else {
				return;
			}
			
			//add ลง db
			HashMap valueForAdds = (HashMap)vShowData.get(0);
			HashMap hStoreFields = new HashMap();
			//value hidden ที่ fix field key
			HashMap hKeys = (HashMap)valueForAdds.get("KEY");				
			// Builds the child record from the action module's fields, skipping MSL objects. For
			// example, ORDER_ID present in KEY with value "5" is stored as "5" even if the row
			// also has an ORDER_ID column.
			for (int i = 0; i < moduleFormForAction.getVMasterModelMs().size(); i++) {
				ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFormForAction.getVMasterModelMs().get(i);
				//ไม่เอา MSL
				if (!"MSL".equals(moduleFieldM.getObjType())) {
					if (!hKeys.containsKey(moduleFieldM.getFieldID())) {
						hStoreFields.put(moduleFieldM.getFieldID(), valueForAdds.get(moduleFieldM.getFieldID()));
					} else {
						//ใช้ค่า key จาก KEY
						hStoreFields.put(moduleFieldM.getFieldID(), hKeys.get(moduleFieldM.getFieldID()));
					}
				}
			}
			logger.debug("hStoreFields => " + hStoreFields);
			if (!hStoreFields.isEmpty()) {				
				String userName = (String)request.getSession().getAttribute("userName");
				// One timestamp is used for both the create and the update audit columns.
				Date sysDate = new Date(Calendar.getInstance(Locale.US).getTime().getTime());
				// Audit fields are added unless the back entity is flagged isUnCreateUser.
				if(!entityFormback.getEntityM().isUnCreateUser()){
					hStoreFields.put("CREATE_BY", userName);
					hStoreFields.put("CREATE_DATE", sysDate);
					hStoreFields.put("UPDATE_BY", userName);
					hStoreFields.put("UPDATE_DATE", sysDate);					
				}
								
				//-- 1.นำค่า field ของ module แม่ตาม ENTITY_RELATION มาใส่ให้ module ลูก
				Vector entityRelateVector = dao.loadEntityRelation(backSessionEntity);
				Vector vEntityRelationFormChild = MasterUtil.getEntityRelationFormChild(entityRelateVector, moduleFormForAction.getModuleM().getModuleID());
				if (null != vEntityRelationFormChild) {
					for (int k = 0; k < vEntityRelationFormChild.size(); k++) {
						EntityRelationM prmEntityRelationM = (EntityRelationM)vEntityRelationFormChild.get(k);
						String fieldParentKeyGen = prmEntityRelationM.getFieldParent();
						String fieldChildKeyGen = prmEntityRelationM.getFieldChild();
						logger.debug("# entityFormback.getResultToDBHashMap() #" + entityFormback.getResultToDBHashMap());
						//หาของ module แม่
						Vector vResultModules = (Vector)entityFormback.getResultToDBHashMap().get(prmEntityRelationM.getModuleParent());
						if (null != vResultModules) {						
						} else {
							logger.debug("[saveNewData] not found data for parent module[" + prmEntityRelationM.getModuleParent() + "] !!!");
							continue;
						}
						//parent get แค่ field ของ relation
						for (int i = 0; vResultModules != null && i < vResultModules.size(); i++) {
							HashMap processHashMap = (HashMap)vResultModules.get(i);
							// Only the UPDATE part of each parent entry is read, matching the
							// layout that generateEAFModel produces.
							HashMap tableHashMap = (HashMap) processHashMap.get("UPDATE");
							ArrayList keyTables = new ArrayList(tableHashMap.keySet());
							for (int j = 0; j < keyTables.size(); j++) {
								if ("MODULE_FIELD_KEY".equals(keyTables.get(j))) {
									continue;
								}
								HashMap fieldHashMap = (HashMap) tableHashMap.get(keyTables.get(j));
								String keyValue = (String)fieldHashMap.get(fieldParentKeyGen);
								// Empty or missing parent values are skipped. When several parent
								// entries carry a value, the last one read wins.
								if (null != keyValue && !"".equalsIgnoreCase(keyValue)) {
									hStoreFields.put(fieldChildKeyGen, fieldHashMap.get(fieldParentKeyGen));
									logger.debug("[saveNewData] set field from parent to child "+fieldChildKeyGen+" => "+fieldHashMap.get(fieldParentKeyGen));
								}
							}
						}
					}
				}
				
				//2.gen key
				HashMap keysHashMap = dao.getFieldKeyInfo(moduleFormForAction.getModuleM().getModuleID());
				Vector vColumns = new Vector(keysHashMap.values());
				for (ColumnStructureM columnM : (Vector<ColumnStructureM>)vColumns) {
					//modify key column
					GenerateKeyM generateKeyM = dao.loadGenerateKey(moduleFormForAction.getModuleM().getModuleID(), columnM.getFieldName());
					if (null == generateKeyM.getFieldID() || "".equalsIgnoreCase(generateKeyM.getFieldID())) {
						//ไม่ใช่ key 
					} else if ( !columnM.getFieldName().equalsIgnoreCase(generateKeyM.getFieldID())) {
						//ไม่ใช่ key 
					} else if (null != generateKeyM.getSeqName() && !"".equals(generateKeyM.getSeqName())) {
						UniqueKeyGenerator.getInstance();
						String keyValue = UniqueKeyGenerator.getKey(backSessionEntity, moduleFormForAction.getModuleM().getModuleID()
								, columnM.getFieldName(), request);
						// hStoreFields is passed in after the row, audit and relation values are
						// set, so those values are available to the key template.
						keyValue = FT009_GenKeyWithOtherField.replaceParameter(hStoreFields, keyValue); //FT009 
						logger.debug("[saveNewData] generate key for column " + columnM.getFieldName() + " => " + keyValue);
						hStoreFields.put(columnM.getFieldName(), keyValue);						
					}
				}				
				  							
				//filter OnlyGUI
				HashMap hFilterGUI = dao.filterOnlyGUIFlag(moduleFormForAction.getModuleM().getModuleID());
				if (null != hFilterGUI) {
					ArrayList filterArrays = new ArrayList(hFilterGUI.values());
					for (int g = 0; g < filterArrays.size(); g++) {
						String fieldID = (String)filterArrays.get(g);
						hStoreFields.remove(fieldID);
						logger.debug("[saveNewData] remove onlyGUI :"+fieldID);
					}
				}
				logger.debug("hStoreFields => "+hStoreFields);				
				//build insert
				Vector vProcess = new Vector();
				// The result is a single INSERT for the action module's table, with an empty
				// module-key vector.
				vProcess.add(generateEAFModel(hStoreFields, moduleFormForAction.getModuleM().getTableName(), new Vector(), "INSERT"));
				// The class action is chosen by the back entity's current mode; its modifyResult
				// output replaces the process list before execution.
				String classAction = MasterUtil.getClassActionFromModuleActions(moduleFormForAction.getModuleM().getModuleActions(), entityFormback.getCurrentMode());				
				if (null != classAction && !classAction.equalsIgnoreCase("")) {
					ProcessAction processAction = MasterUtil.loadClassAction(classAction);
					processAction.setRequest(request);
					processAction.setResultForProcess(vProcess);
					vProcess = processAction.modifyResult();
				}
				
				ControlDatabaseManage controlDatabaseManager = new ControlDatabaseManageBean();
				// A database failure is logged and rethrown, so the caller learns that the insert
				// failed.
				try {
					// The insert runs under the back entity's ID, not the action module's.
					controlDatabaseManager.processControl(vProcess, entityFormback.getEntityM().getEntityID());
				} catch (Exception ex) { 
					logger.error("processControl", ex);
					throw ex;
				}
			}
		} catch (Exception ex) {
			logger.error("saveNewData - ", ex);
			// Every failure, including the database error rethrown above, reaches the caller as an
			// unchecked exception.
			throw new RuntimeException(ex);
		}
	}
	
	//ซ่อน/แสดงปุ่ม saveEntityForCreateChildEntity และ set ค่า hidden field ของ FT023
	public String scriptHideAddButton(boolean hide, String entityID, String entityIDForList, HttpServletRequest request) {
		StringBuffer result = new StringBuffer();
		try {
			String moduleIDForAction = (String)request.getSession().getAttribute("moduleIDForAction");
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityIDForList + "_session");			
			String dialogName = "many_" + moduleIDForAction + "_dialog";
			result.append("\n<script>$(function(){");
			result.append("\n try {");
			//hide add button
			result.append("\n $(\"#"+dialogName+"\").find(\":input\").each(function(){");
			result.append("\n var x=$(this).attr(\"onclick\");");
			result.append("\n if(x != undefined && x.indexOf(\"saveEntityForCreateChildEntity\")!=-1) {");
			if (hide) {
				result.append("\n $(this).hide();");
			} else {
				result.append("\n $(this).show();");				
			}
			result.append("\n } ");
			result.append("\n });");
			//setValue FT023
			if (isFeatureUse(entityIDForList, request)) {
				if (divTheme) {
					// The length check adds the hidden inputs only once, so running the script
					// again just resets their values.
					result.append("\n if($('#"+entityID+"_moduleIDForAction').length == 0) {");
					result.append("\n $('[name=masterForm]').append('<input type=hidden name=\""+entityID+"_moduleIDForAction\" id=\""+entityID+"_moduleIDForAction\">');");
					result.append("\n $('[name=masterForm]').append('<input type=hidden name=\""+entityID+"_entityIDForList\" id=\""+entityID+"_entityIDForList\">');");
					result.append("\n $('[name=masterForm]').append('<input type=hidden name=\"FT023\" id=\"FT023\">');");
					result.append("\n }");
					// The IDs are escaped with addSlashAtFrontOfSpecialChar before being embedded
					// in single-quoted JavaScript strings.
					result.append("\n $('#"+entityID+"_moduleIDForAction').val('"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(moduleIDForAction)+"');");
					result.append("\n $('#"+entityID+"_entityIDForList').val('"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(entityIDForList)+"');");					
				} else {
					result.append("\n if(window.opener.$('#"+entityID+"_moduleIDForAction').length == 0) {");
					result.append("\n window.opener.$('[name=masterForm]').append('<input type=hidden name=\""+entityID+"_moduleIDForAction\" id=\""+entityID+"_moduleIDForAction\">');");
					result.append("\n window.opener.$('[name=masterForm]').append('<input type=hidden name=\""+entityID+"_entityIDForList\" id=\""+entityID+"_entityIDForList\">');");
					result.append("\n window.opener.$('[name=masterForm]').append('<input type=hidden name=\"FT023\" id=\"FT023\">');");
					result.append("\n }");
					result.append("\n window.opener.$('#"+entityID+"_moduleIDForAction').val('"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(moduleIDForAction)+"');");
					result.append("\n window.opener.$('#"+entityID+"_entityIDForList').val('"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(entityIDForList)+"');");
				}
			} else {
				if (divTheme) {
					// Values are cleared only when the inputs already exist, and nothing is added
					// when the feature is off.
					result.append("\n if($('#"+entityID+"_moduleIDForAction').length > 0) {");
					result.append("\n $('#"+entityID+"_moduleIDForAction').val('');");
					result.append("\n $('#"+entityID+"_entityIDForList').val('');");					
					result.append("\n $('#FT023').val('');");
					result.append("\n }");					
				} else {
					result.append("\n if(window.opener.$('#"+entityID+"_moduleIDForAction').length > 0) {");
					result.append("\n window.opener.$('#"+entityID+"_moduleIDForAction').val('');");
					result.append("\n window.opener.$('#"+entityID+"_entityIDForList').val('');");
					result.append("\n window.opener.$('#FT023').val('');");
					result.append("\n }");
				}
			}
			// Errors in the browser are caught by the script itself and shown in an alert, so they
			// do not reach the server-side catch.
			result.append("\n } catch(e) { alert(e.description); } ");
			result.append("\n})</script>");
		} catch (Exception e) {
			logger.error("scriptHideAddButton", e);
			return "";
		}
		return result.toString();
	}
}
