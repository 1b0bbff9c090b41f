/*
 * Builds the list of field-level change records (HistoryDataM) for one save of an entity whose
 * form state lives in the HTTP session. createHistory walks every tab and module of the entity.
 * For each keep-history field it pairs the new value from the pending insert or update maps with
 * the old value from the session snapshot under "oldDataLogging", and keeps a record only where
 * the two differ. Rows of many-relation modules that are queued for deletion get one record per
 * field, with new value "DELETE". getValueAndDesc turns a raw field value into a VALUE string
 * plus, for coded controls, a DESC display text, choosing the lookup by the field's object type,
 * and every record from one call shares a single history group id.
 */
package com.syvaza.feature;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.CheckBoxPropM;
import com.master.model.CheckBoxValueM;
import com.master.model.DependencyFieldM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.HistoryDataM;
import com.master.model.ListPropM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.PopupPropM;
import com.master.model.RadioPropM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import com.cytalor.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT015_HistoryUtil{
	
	private final static transient Logger logger = Logger.getLogger(FT015_HistoryUtil.class);
	
	/**
	 * Returns the HistoryDataM records in tab, module, row and field order. Expects the entity
	 * form under entityID + "_session" and each editable module's form under its module ID +
	 * "_session". resultVector holds maps whose "UPDATE" or "INSERT" key maps a table name to a
	 * field-ID-to-value map, and hMainKeyAndValue gives the main record's key columns and values.
	 * Apart from drawing one sequence value, nothing is written here; the caller receives the
	 * records.
	 */
	public static Vector createHistory(HttpServletRequest request,String entityID,Vector resultVector,HashMap hMainKeyAndValue,String userName)throws Exception{
		// Collects every record to return; it stays empty when no tracked field changed and
		// nothing was deleted.
		Vector keepHistoryFields = new Vector();
		EntityFormHandler form = (EntityFormHandler)request.getSession().getAttribute(entityID + "_session");
		EntityM entityM = form.getEntityM();
		MasterDAO dao = MasterDAOFactory.getMasterDAO();
		String schemaName = MasterUtil.getDynamicSchema(request);
		MasterDAO appDao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
		MasterUtil.getInstance();
		String jndiName = MasterUtil.getJndiName(request);
		logger.debug("jndiName===>"+jndiName);
		// One sequence value is drawn per call so that every record built below can be grouped as
		// a single save.
		int hisGroupId = dao.getnextValue("HIS_GROUP_ID",jndiName);
		MasterUserM masterUserM = (MasterUserM)request.getSession().getAttribute("MasterUserDetails");
		// Tabs come from the session form's entity, but each tab's module list is reloaded through
		// the DAO for the current user.
		for (int b = 0; b < entityM.getEntityTabs().size(); b++) {
			EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs().get(b);
			TabM subTabM = dao.loadTabM(entityTab.getTabID(), entityID,masterUserM);
			Vector vtabModuleMs = subTabM.getTabModuleMs();
			
			//Get main key and value
			Vector vModuleKey = new Vector(hMainKeyAndValue.keySet());
			Vector keyCriterias = new Vector();
			Vector valueCriterias = new Vector();
			String key;
			for (int l = 0;l<vModuleKey.size();l++){
				key = (String)vModuleKey.get(l);
				keyCriterias.add(key);
				valueCriterias.add(((String)hMainKeyAndValue.get(key)));
			}
			logger.debug("keyCriterias===>"+keyCriterias);
			logger.debug("valueCriterias===>"+valueCriterias);
			for (int c = 0; c < vtabModuleMs.size(); c++) {
				boolean found = false;
				TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(c);
				logger.debug("subTabM.getTabID()===>"+subTabM.getTabID());
				ModuleM moduleM = dao.loadDatafromModule(tabModuleM.getModuleID());
				// Modules flagged as view-mode are skipped entirely, so they never produce
				// history.
				if (!moduleM.isViewModeFlag()){
					MasterFormHandler moduleForm = (MasterFormHandler)request.getSession().getAttribute(moduleM.getModuleID() + "_session");
					// Maps an object type such as "RD", "LB" or "POP" to a map from module-field
					// ID to that control's properties, which getValueAndDesc needs to turn codes
					// into descriptions.
					HashMap objHTMLHashMap = moduleForm.getHAllobjects();
					Vector moduleFields = dao.loadDatafromModuleField(entityID,subTabM.getTabID(),tabModuleM.getModuleID(),masterUserM);
					logger.debug("moduleM.getModuleID()===>" + moduleM.getModuleID());
					
					// Snapshot taken before editing: module ID to a Vector of maps whose "UPDATE"
					// entry maps a table name to the old field values. It is read only when the
					// entity form is in UPDATE mode.
					HashMap oldData = (HashMap)request.getSession().getAttribute("oldDataLogging");
					logger.debug("oldData===>"+oldData);
					
					HashMap oldDataCB = (HashMap)request.getSession().getAttribute("oldDataCheckBox");
					logger.debug("oldDataCB===>"+oldDataCB);
					// Old checkbox selections come from the "oldDataCheckBox" snapshot when it has
					// an entry for this module. Otherwise the form's current selections are used,
					// so the old and new checkbox strings come out equal and no record is produced
					// for them.
					ArrayList oldCheckBoxValues = oldDataCB != null && oldDataCB.containsKey(moduleM.getModuleID()) ? (ArrayList)oldDataCB.get(moduleM.getModuleID()) : moduleForm.getCheckBoxValues();
					// MAIN and ONE modules hold a single row whose values are taken from
					// resultVector. Any other relation type is handled as a many-row module whose
					// rows come from the module form's stored action list.
					if (tabModuleM.getRelationType().equals("MAIN") || tabModuleM.getRelationType().equals("ONE")) {
						//Get Field
						HashMap fieldHashMap = null;
						String mode = "";
						String tableName = "";
						// Stops at the first process whose UPDATE map (or, when there is no UPDATE
						// key, its INSERT map) contains this module's table; mode records which
						// kind it was.
						for (int j = 0; j < resultVector.size(); j++) {
							HashMap hProcess = (HashMap)resultVector.get(j);
							HashMap updateHashMap = null;
							if (hProcess.containsKey("UPDATE")) {
								updateHashMap = (HashMap) hProcess.get("UPDATE");
								mode = "UPDATE";
							}else{
								updateHashMap = (HashMap) hProcess.get("INSERT");
								mode = "INSERT";
							}
							logger.debug("updateHashMap===>" + updateHashMap);
							logger.debug("moduleM.getTableName()===>" + moduleM.getTableName());
							tableName = moduleM.getTableName();
							if (updateHashMap!=null && updateHashMap.containsKey(tableName)) {
								fieldHashMap = (HashMap)updateHashMap.get(tableName);
								break;
							}
						}
						if (null != fieldHashMap) {
							for (int i = 0; i < moduleFields.size(); i++) {
								ModuleFieldM prmModuleFieldM = (ModuleFieldM) moduleFields.get(i);
								// Looks up this field's control properties first by object type
								// and then by module-field ID.
								HashMap hFieldProps = (HashMap) objHTMLHashMap.get(prmModuleFieldM.getObjType());
								Object fieldProp = hFieldProps.get(prmModuleFieldM.getMfID());
								if (prmModuleFieldM.isKeepHistory()) {
									found = false;
									HistoryDataM historyDataM = new HistoryDataM();
									historyDataM.setAction(mode);
									logger.debug("prmModuleFieldM.getFieldID()==>"+prmModuleFieldM.getFieldID());
									logger.debug("fieldHashMap==>"+fieldHashMap);
									// Checkbox fields ("CH") are evaluated even when the table map
									// lacks their field ID, because their values come from the
									// checkbox selection list rather than from fieldHashMap.
									if (fieldHashMap.containsKey(prmModuleFieldM.getFieldID()) || "CH".equalsIgnoreCase(prmModuleFieldM.getObjType())){
										HashMap<String,String> valueDesc = getValueAndDesc(prmModuleFieldM,fieldHashMap,moduleForm.getCheckBoxValues(),moduleForm,fieldProp,appDao,entityID,request);
										historyDataM.setNewDesc(valueDesc.get("DESC"));
										historyDataM.setNewValue(valueDesc.get("VALUE"));
										logger.debug("historyDataM===>"+historyDataM);
									}
									// Old values are looked up only when the entity form is in
									// UPDATE mode. On insert the old value stays null and becomes
									// "" below, so any non-empty new value is recorded.
									if ("UPDATE".equals(form.getCurrentMode())) {
										Vector vResultModules = (Vector)oldData.get(tabModuleM.getModuleID());
										logger.debug("tabModuleM.getModuleID() : " +tabModuleM.getModuleID());
											// Takes the old value from the first snapshot row
											// whose map for this table contains the field (or from
											// the first row for a checkbox field); found ends the
											// scan once it is set.
											for (int j = 0; j < vResultModules.size(); j++) {	
												HashMap hProcess = (HashMap)vResultModules.get(j);
												HashMap tableHashMap = (HashMap) hProcess.get("UPDATE");
												logger.debug("tableHashMap : " +tableHashMap);
												ArrayList aTables = new ArrayList(tableHashMap.keySet());
												HashMap oldHash = (HashMap)tableHashMap.get(tableName);
												if (oldHash.containsKey(prmModuleFieldM.getFieldID()) || "CH".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
													HashMap<String,String> valueDesc = getValueAndDesc(prmModuleFieldM,oldHash,oldCheckBoxValues,moduleForm,fieldProp,appDao,entityID,request);
													historyDataM.setOldDesc(valueDesc.get("DESC"));
													historyDataM.setOldValue(valueDesc.get("VALUE"));
													found = true;
												}
												if (found)break;
											}
									} 
									// Null values are normalised to "" so that a missing value on
									// either side compares equal to an empty one in the equals
									// call below.
									if (historyDataM.getNewValue() == null) {
										historyDataM.setNewValue("");
									}
									if (historyDataM.getOldValue() == null) {
										historyDataM.setOldValue("");
									}
									logger.debug("historyDataM.getNewValue()===>" +historyDataM.getNewValue());
									logger.debug("historyDataM.getOldValue()===>" +historyDataM.getOldValue());
								   // A record is kept only when the value strings differ;
								   // descriptions play no part in the comparison. Example: old "A"
								   // and new "A" with different DESC texts give no record.
								   if (!historyDataM.getNewValue().equals(historyDataM.getOldValue())) {
									   historyDataM.setEntityId(entityID);
									   historyDataM.setTabId(subTabM.getTabID());
									   historyDataM.setModuleId(tabModuleM.getModuleID());
									   historyDataM.setFieldId(prmModuleFieldM.getFieldID());
									   historyDataM.setCreateBy(userName);
									   historyDataM.setHistoryGroupId(hisGroupId);
									   // The same keyCriterias and valueCriterias vectors are
									   // shared by every record built for this tab.
									   historyDataM.setKeyCriteria(keyCriterias);
									   historyDataM.setValueCriteria(valueCriterias);
									   logger.debug("historyDataM.getKeyCriteria()===>" +historyDataM.getKeyCriteria());
									   keepHistoryFields.add(historyDataM);
								   }
								}
							}
						}
					} else {
						logger.debug("getStoreActionList===>"+moduleForm.getStoreActionList());
						Vector storeActionList = moduleForm.getStoreActionList();
						// Names of this module's key fields; their values in each row identify
						// which many-row record a history entry refers to.
						Vector vMkeyMany = new Vector(dao.getFieldKeyInfo(moduleM.getModuleID()).keySet());
						logger.debug("moduleM.getModuleID() : " +moduleM.getModuleID());
						String tableName = moduleM.getTableName();
						//Get Field
						for (int m = 0; m < storeActionList.size(); m++) {
							HashMap hProcess = (HashMap)storeActionList.get(m);
							logger.debug("hProcess===>" + hProcess);
							HashMap updateHashMap = null;
							HashMap fieldHashMap = null;
							String mode = "";
							if (hProcess.containsKey("UPDATE")) {
								updateHashMap = (HashMap) hProcess.get("UPDATE");
								mode = "UPDATE";
							}else{
								updateHashMap = (HashMap)hProcess.get("INSERT");
								mode = "INSERT";
							}
							logger.debug("updateHashMap===>" + updateHashMap);
							logger.debug("moduleM.getTableName()===>" + moduleM.getTableName());
							if (updateHashMap.containsKey(tableName)) {
								fieldHashMap = (HashMap)updateHashMap.get(tableName);
							}
							// Key values of this row in vMkeyMany order; an entry is null when the
							// row lacks that key or has no map for this table.
							Vector manyCriteria = new Vector();
								String cri;
								for (int l = 0;l<vMkeyMany.size();l++){
									key = (String) vMkeyMany.get(l);
									cri = fieldHashMap == null ? null : (String) fieldHashMap.get(key);
									manyCriteria.add(cri);
								}
							logger.debug("vMkeyMany : " + vMkeyMany);
							logger.debug("manyCriteria : " + manyCriteria);
							if (null != fieldHashMap) {
								for (int i = 0; i < moduleFields.size(); i++) {
									ModuleFieldM prmModuleFieldM = (ModuleFieldM) moduleFields.get(i);
									HashMap hFieldProps = (HashMap) objHTMLHashMap.get(prmModuleFieldM.getObjType());
									Object fieldProp = hFieldProps.get(prmModuleFieldM.getMfID());
									if (prmModuleFieldM.isKeepHistory()) {
										found = false;
										HistoryDataM historyDataM = new HistoryDataM();
										historyDataM.setAction(mode);
										logger.debug("prmModuleFieldM.getFieldID()==>"+prmModuleFieldM.getFieldID());
										if (fieldHashMap.containsKey(prmModuleFieldM.getFieldID())|| "CH".equalsIgnoreCase(prmModuleFieldM.getObjType())){
											HashMap<String,String> valueDesc = getValueAndDesc(prmModuleFieldM,fieldHashMap,moduleForm.getCheckBoxValues(),moduleForm,fieldProp,appDao,entityID,request);
											historyDataM.setNewDesc(valueDesc.get("DESC"));
											historyDataM.setNewValue(valueDesc.get("VALUE"));
											// Key criteria are attached only when a new value was
											// computed, and the same vMkeyMany vector is shared by
											// all records of this module.
											historyDataM.setKeyCriteria(vMkeyMany);
											historyDataM.setValueCriteria(manyCriteria);
										}
										if ("UPDATE".equals(form.getCurrentMode())) {
											Vector vResultModules = (Vector)oldData.get(tabModuleM.getModuleID());
											logger.debug("tabModuleM.getModuleID() : " +tabModuleM.getModuleID());
											for (int j = 0; j < vResultModules.size(); j++) {	
												HashMap oldHProcess = (HashMap)vResultModules.get(j);
												HashMap tableHashMap = (HashMap) oldHProcess.get("UPDATE");
												logger.debug("tableHashMap : " +tableHashMap);
												HashMap oldHash = (HashMap)tableHashMap.get(tableName);
												
												//Check same Key
												HashMap keyOld = (HashMap)oldHash.get("KEY");
												boolean sameKey = true;
												// Labelled so that a mismatch leaves both loops at
												// once.
												checkSameKey : for (Object oldFKey : keyOld.keySet()){
													for (int l = 0;l<vMkeyMany.size();l++){
														String fieldKey = (String)vMkeyMany.get(l);
														if (fieldKey.equals((String)oldFKey)){
															String valueKey = (String)manyCriteria.get(l);
															if (valueKey.equals((String)keyOld.get(oldFKey))){
																continue;
															}else{
																sameKey = false;
																break checkSameKey;
															}
														}else if (l==vMkeyMany.size()){
															sameKey = false;
															break checkSameKey;
														}
													}
												}
												//Start Compare field
												if (sameKey){
													if (oldHash.containsKey(prmModuleFieldM.getFieldID()) || "CH".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
														HashMap<String,String> valueDesc = getValueAndDesc(prmModuleFieldM,oldHash,moduleForm.getCheckBoxValues(),moduleForm,fieldProp,appDao,entityID,request);
														historyDataM.setOldDesc(valueDesc.get("DESC"));
														historyDataM.setOldValue(valueDesc.get("VALUE"));
														// Ends the snapshot scan at the first row with the
														// same key that holds this field; rows with another
														// key are passed over.
														break;
													}
												}
											}
										} 
										if (historyDataM.getNewValue() == null) {
											historyDataM.setNewValue("");
										}
										if (historyDataM.getOldValue() == null) {
											historyDataM.setOldValue("");
										}
										logger.debug("historyDataM.getNewValue()===>" +historyDataM.getNewValue());
										logger.debug("historyDataM.getOldValue()===>" +historyDataM.getOldValue());
									   // Same rule as for single-row modules: only changed value
									   // strings yield a record.
									   if (!historyDataM.getNewValue().equals(historyDataM.getOldValue())) {
										   historyDataM.setEntityId(entityID);
										   historyDataM.setTabId(subTabM.getTabID());
										   historyDataM.setModuleId(tabModuleM.getModuleID());
										   historyDataM.setFieldId(prmModuleFieldM.getFieldID());
										   historyDataM.setCreateBy(userName);
										   historyDataM.setHistoryGroupId(hisGroupId);
										   logger.debug("historyDataM.getKeyCriteria()===>" +historyDataM.getKeyCriteria());
										   keepHistoryFields.add(historyDataM);
									   }
									}
								}
							}
						}
						
						logger.debug(" History Delete Many");
						logger.debug(" moduleForm ID ===>"+moduleForm.getModuleM().getModuleID());
						//Delete Many
						logger.debug(" moduleForm.getDeleteManyList() ===>"+moduleForm.getDeleteManyList());
						// Rows removed from the many-row module; a null list is treated as empty,
						// so deletion handling is skipped.
						Vector deleteManyList = moduleForm.getDeleteManyList();
						if (deleteManyList==null)
							deleteManyList = new Vector();
						for (int j = 0; j < deleteManyList.size(); j++) {
							HashMap deleteProcess = (HashMap) deleteManyList.get(j);
							HashMap deleteHashMap = (HashMap) deleteProcess.get("DELETE");
							logger.debug("deleteHashMap===>"+deleteHashMap);
							// Delete entries for other tables of the module are ignored.
							if (deleteHashMap.containsKey(tableName)) {
								HashMap deleteHash = (HashMap)deleteHashMap.get(tableName);
								// Key values of the deleted row in vMkeyMany order, used both to
								// find its snapshot row and as the record's criteria.
								Vector manyCriteria = new Vector();
								String cri;
								for (int l = 0;l<vMkeyMany.size();l++){
									key = (String) vMkeyMany.get(l);
									cri = (String) deleteHash.get(key);
									logger.debug("key : " +key);
									logger.debug("cri : " +cri);
									manyCriteria.add(cri);
								}
								
								Vector vResultModules = (Vector)oldData.get(tabModuleM.getModuleID());
								HashMap oldHash = null;
								logger.debug("tabModuleM.getModuleID() : " +tabModuleM.getModuleID());
								// Scans the snapshot for the row with the same key values. When
								// the last row still does not match, oldHash is cleared, so a
								// deleted row with no snapshot gives no records; an empty snapshot
								// list also leaves oldHash null.
								for (int k = 0; k < vResultModules.size(); k++) {	
									HashMap oldHProcess = (HashMap)vResultModules.get(k);
									HashMap tableHashMap = (HashMap) oldHProcess.get("UPDATE");
									logger.debug("tableHashMap : " +tableHashMap);
									ArrayList aTables = new ArrayList(tableHashMap.keySet());
									oldHash = (HashMap)tableHashMap.get(tableName);
									//Check same Key
									HashMap keyOld = (HashMap)oldHash.get("KEY");
									boolean sameKey = true;
									checkSameKey : for (Object oldFKey : keyOld.keySet()){
										for (int l = 0;l<vMkeyMany.size();l++){
											String fieldKey = (String)vMkeyMany.get(l);
											if (fieldKey.equals((String)oldFKey)){
												String valueKey = (String)manyCriteria.get(l);
												if (valueKey.equals((String)keyOld.get(oldFKey))){
													continue;
												}else{
													sameKey = false;
													break checkSameKey;
												}
											}else if (l==vMkeyMany.size()){
												sameKey = false;
												break checkSameKey;
											}
										}
									}
									if (sameKey) break;
									//cancel same key
									if (k == vResultModules.size() - 1) oldHash = null;
								}
								
								// Every keep-history field of the matched row gets a record,
								// without the change comparison used for inserts and updates. The
								// old value comes from the snapshot and the new value is the
								// literal "DELETE".
								if (null != oldHash) {
									for (int i = 0; i < moduleFields.size(); i++) {
										ModuleFieldM prmModuleFieldM = (ModuleFieldM) moduleFields.get(i);
										HashMap hFieldProps = (HashMap) objHTMLHashMap.get(prmModuleFieldM.getObjType());
										Object fieldProp = hFieldProps.get(prmModuleFieldM.getMfID());
										if (prmModuleFieldM.isKeepHistory()) {
											HistoryDataM historyDataM = new HistoryDataM();
											logger.debug("prmModuleFieldM.getFieldID()==>"+prmModuleFieldM.getFieldID());
												HashMap<String,String> valueDesc = getValueAndDesc(prmModuleFieldM,oldHash,moduleForm.getCheckBoxValues(),moduleForm,fieldProp,appDao,entityID,request);
												historyDataM.setOldDesc(valueDesc.get("DESC"));
												historyDataM.setOldValue(valueDesc.get("VALUE"));
												
												historyDataM.setKeyCriteria(vMkeyMany);
												historyDataM.setValueCriteria(manyCriteria);
												
													historyDataM.setNewValue("DELETE");
												historyDataM.setEntityId(entityID);
												historyDataM.setTabId(subTabM.getTabID());
												historyDataM.setModuleId(tabModuleM.getModuleID());
												historyDataM.setFieldId(prmModuleFieldM.getFieldID());
												historyDataM.setCreateBy(userName);
												historyDataM.setAction("DELETE");
												historyDataM.setHistoryGroupId(hisGroupId);
												logger.debug("historyDataM.getKeyCriteria()===>" +historyDataM.getKeyCriteria());
												keepHistoryFields.add(historyDataM);
										}
									}
								}
							}
						}
					}
 				}
			}
		}
		
		logger.debug("keepHistoryFields===>"+keepHistoryFields);
		return keepHistoryFields;
	}
	
	/**
	 * Returns a map in which "VALUE" is always put, though it may be null, and "DESC" may be
	 * absent. fieldProp must be the control properties matching the field's object type, since
	 * each branch casts it to that type.
	 */
	private static HashMap<String,String> getValueAndDesc(ModuleFieldM prmModuleFieldM,HashMap fieldHashMap,ArrayList aProcessCheckBox,MasterFormHandler moduleForm,Object fieldProp,MasterDAO appDao,String entityID,HttpServletRequest request)throws Exception {
		HashMap<String,String> result = new HashMap<String, String>();
		// Dates are read as java.sql.Date and recorded as text in the pattern dd/MM/yyyy; no
		// description is produced.
		if ("DB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
			java.sql.Date valueDate = (java.sql.Date) fieldHashMap.get(prmModuleFieldM.getFieldID());
			String strDate = DisplayFormatUtil.DateToString(valueDate, "dd/MM/yyyy");
			result.put("VALUE", strDate);
		}else if ("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())){
			logger.debug("moduleForm.getCheckBoxValues()===>"+moduleForm.getCheckBoxValues());
			CheckBoxPropM prmCheckBoxPropM = (CheckBoxPropM)fieldProp;
			ArrayList acheckBoxMs = prmCheckBoxPropM.getCheckBoxValues(); 
			StringBuffer strBuffer = new StringBuffer();
			StringBuffer strBufferDesc = new StringBuffer();
			for (int d = 0; d < aProcessCheckBox.size(); d++) {
				HashMap hCBProcess = (HashMap) aProcessCheckBox.get(d);
				ArrayList aTables = new ArrayList(hCBProcess.values());
				HashMap hTables = (HashMap)aTables.get(0);
				ArrayList aFieldData = new ArrayList(hTables.values());
				HashMap hFieldData = (HashMap)aFieldData.get(0);
				HashMap hValues = (HashMap)hFieldData.get(prmModuleFieldM.getFieldID());
				// Values are joined with commas in index order, and each is matched
				// case-insensitively against the configured options for its show name. Example:
				// {"0"="A","1"="B"} with options A=Apple and B=Banana gives VALUE "A,B" and DESC
				// "Apple,Banana"; an unmatched value adds nothing to DESC except its comma.
				for (int v = 0;hValues != null && v<hValues.size();v++){
					String value = (String)hValues.get(Integer.toString(v));
					for (int f=0;f<acheckBoxMs.size();f++){
						CheckBoxValueM checkBoxM = (CheckBoxValueM)acheckBoxMs.get(f);
						if (checkBoxM.getValue().equalsIgnoreCase(value)){
							strBufferDesc.append(checkBoxM.getShowName());
						}
					}
					strBuffer.append(value);
					if (v+1 < hValues.size()){
						strBuffer.append(",");
						strBufferDesc.append(",");
						
					}
				}
			}
			result.put("DESC",strBufferDesc.toString());
			result.put("VALUE",strBuffer.toString());
		}else if ("RD".equalsIgnoreCase(prmModuleFieldM.getObjType())){
			// Radio controls hold a Vector of options. DESC is the text
			// MasterUtil.displayMessageName returns for the option whose value equals the stored
			// one, using the module ID plus ".RADIO". If several options match, the last one wins;
			// with no match DESC stays absent.
			Vector vradioMs = (Vector)fieldProp;
			for (int d = 0; d < vradioMs.size(); d++) {
				RadioPropM radioPropM = (RadioPropM)vradioMs.get(d);
				if (radioPropM.getValue().equalsIgnoreCase((String)fieldHashMap.get(prmModuleFieldM.getFieldID()))){
					MasterUtil.getInstance();
					result.put("DESC",MasterUtil.displayMessageName(prmModuleFieldM.getModuleID()+".RADIO",radioPropM.getShowName(),request));
				}
			}
			result.put("VALUE",(String)fieldHashMap.get(prmModuleFieldM.getFieldID()));
		}else if ("LB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
			// Same lookup as the radio branch, using the message prefix ".LIST".
			Vector vlistBoxs = (Vector)fieldProp;
			for (int d = 0; d < vlistBoxs.size(); d++) {
				ListPropM listPropM = (ListPropM)vlistBoxs.get(d);
				if (listPropM.getValue().equalsIgnoreCase((String)fieldHashMap.get(prmModuleFieldM.getFieldID()))){
					MasterUtil.getInstance();
					result.put("DESC",MasterUtil.displayMessageName(prmModuleFieldM.getModuleID()+".LIST",listPropM.getShowName(),request));
				}
			}
			result.put("VALUE",(String)fieldHashMap.get(prmModuleFieldM.getFieldID()));
		}else if ("POP".equalsIgnoreCase(prmModuleFieldM.getObjType())){
			logger.debug("<======New Popup======>");
			PopupPropM prmPopupM = (PopupPropM)ObjectCloner.deepCopy(fieldProp);
			Vector vDependency = prmModuleFieldM.getVDependencyFields();
			// The SQL is rewritten in two steps before it runs: dependency placeholders first,
			// then the first <@ ... @> block. Example: "WHERE A='&X' AND <@B=1@>" with X = 7
			// becomes "WHERE A='7' AND 1=1".
			String conditionStr = prmPopupM.getSqlCommand();
			// Each &FIELDID placeholder is replaced with the same row's dependency value, with
			// null taken as empty and single quotes doubled, so O'Neil becomes O''Neil.
			// quoteReplacement keeps $ and \ in the value literal.
			for (int v = 0;v<vDependency.size();v++){
				DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(v);
				String strValue = (String)fieldHashMap.get(dependencyM.getFieldID());
				if (strValue == null || "".equals(strValue)) strValue = "";
				strValue = strValue.replace("'", "''");
				conditionStr = conditionStr.replaceAll("&"+dependencyM.getFieldID(),Matcher.quoteReplacement(strValue));
			}
			//replace the optional condition block with an always-true one
			if (conditionStr.indexOf("<@") != -1) 
				conditionStr = conditionStr.substring(0,conditionStr.indexOf("<@"))+ "1=1" + conditionStr.substring(conditionStr.indexOf("@>")+2,conditionStr.length());
			logger.debug("conditionStr==>"+conditionStr);
			MasterUtil.getInstance();
			String jndiName = MasterUtil.getJndiName(request); 
			prmPopupM.setSqlCommand(conditionStr);
			// The query runs with the stored value as the search argument. The description is the
			// mapDescription column of the first returned row, or "" when nothing is found.
			Vector vResult = appDao.loadQueryPopup(prmPopupM, (String)fieldHashMap.get(prmModuleFieldM.getFieldID()), jndiName, prmPopupM.getMapColumn());
			HashMap resultHashMap = new HashMap();
			String resultDesc = "";
			logger.debug("vResult==>"+vResult);
			if (vResult.size() > 0){
				resultHashMap = (HashMap)vResult.get(0);
				resultDesc = (String)resultHashMap.get(prmPopupM.getMapDescription());
			}
			result.put("DESC",resultDesc);
			result.put("VALUE",(String)fieldHashMap.get(prmModuleFieldM.getFieldID()));
		}else if ("DLB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
			logger.debug("<==========New Dyna============>");
			DynaListPropM prmDynaListPropM = (DynaListPropM)fieldProp;
			Vector vDynaListValeM = new Vector();
			// Options come from a plain lookup when the field has no dependencies. When it has
			// dependencies and the condition value contains "&", a dependency-aware lookup fed by
			// the module's stored values is used. Otherwise the list stays empty and no DESC is
			// produced.
			if (prmModuleFieldM.getVDependencyFields().size()==0){
					MasterUtil.getInstance();
					vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, entityID, request);
			}else if (prmDynaListPropM.getConditionValue() != null){
				if (prmDynaListPropM.getConditionValue().indexOf("&") != -1){
					MasterUtil.getInstance();
					vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM,prmModuleFieldM.getVDependencyFields(),moduleForm.getStoreHashMap(), entityID, request);
				}
			}
			DynaListValueM prmDynaListValueM;
			for (int g = 0;g<vDynaListValeM.size();g++){
				prmDynaListValueM = (DynaListValueM)vDynaListValeM.get(g);
				// A match is either a case-insensitive text match or, when both sides parse as
				// numbers, numeric equality, so "1.0" matches "1". checkEqual stays -1 when
				// parsing fails. When any option matches, DESC is set to the stored value itself.
				int checkEqual = -1;
				try{
				  	checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()),Double.parseDouble((String)fieldHashMap.get(prmModuleFieldM.getFieldID())));
				}catch(Exception e){
					//non-numeric values are compared as text only
				}
				if (prmDynaListValueM.getValue().equalsIgnoreCase((String)fieldHashMap.get(prmModuleFieldM.getFieldID())) || checkEqual == 0){
					result.put("DESC",(String)fieldHashMap.get(prmModuleFieldM.getFieldID()));
				}
			}
			result.put("VALUE",(String)fieldHashMap.get(prmModuleFieldM.getFieldID()));
		}else{
			// Any other object type records the raw value with no description; because of the
			// cast, the value must be a String or null.
			result.put("VALUE",(String)fieldHashMap.get(prmModuleFieldM.getFieldID()));
		}
		return result;
	}
}
