/*
 * Starts a new INSERT on an entity by copying an existing record: the main module's row is read
 * from the database by key values taken from request parameters, and each ONE and list-type child
 * module is read through the parent-to-child field relations. Values already pending in the form's
 * result-to-DB map overlay the database values, and key fields are blanked so the copy is stored
 * as new rows. Pending data in that map has the shape moduleID to a Vector of maps from action to
 * a map from table name to a field-value row, which both preModelRequest and
 * findDataHashMapForMapping read. Errors are logged and true is still returned.
 */
package com.master.webaction.entity;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.EntityRelationM;
import com.master.model.EntityTabM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.cytalor.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CopyExistDataToMainWebAction extends WebActionHelper implements WebAction {
	private static final transient Logger logger = Logger.getLogger(CopyExistDataToMainWebAction.class);
	@Override
	public int getNextActivityType() {

		return 0;
	}

	@Override
	public Object getParameterObject() {
		return null;
	}

	@Override
	public boolean preModelRequest() {
		try {
			logger.debug("<======CopyExistDataToMainWebAction======>");
			String entityID = this.getRequest().getParameter("entityID");
			String tabID = this.getRequest().getParameter("tabID");
			// The entity ID is stored in the session because ConditionTabWebAction reads it from
			// there to find this same form.
			this.getRequest().getSession().setAttribute("entityID", entityID);
			String schemaName = MasterUtil.getDynamicSchema(this.getRequest());
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
			EntityFormHandler form = (EntityFormHandler)this.getRequest().getSession().getAttribute(entityID+"_session");
			String mainModule = "";
			form = (EntityFormHandler)this.getRequest().getSession().getAttribute(entityID+"_session");
			// A form is created and stored in the session when none exists yet, so the maps filled
			// below always have a holder.
			if (form == null){
				form = new EntityFormHandler();
				this.getRequest().getSession().setAttribute(entityID+"_session",form);
			}

			MasterUserM masterUserM = (MasterUserM)this.getRequest().getSession().getAttribute("MasterUserDetails");
			EntityM entityM = dao.loadEntityM(entityID, masterUserM);
			Vector entityRelateVector = dao.loadEntityRelation(entityID);
			logger.debug("entityM===>"+entityM);

			HashMap hTabM = new HashMap();
			HashMap hModuleM = new HashMap();
			HashMap hStoreCriteria = new HashMap();
			if(entityM.getEntityTabs() != null && entityM.getEntityTabs().size()>0)
			{
				logger.debug("entityM.getEntityTabs()===>"+entityM.getEntityTabs());
					// The main module is located through MasterUtil.getModuleTabMain, and its
					// definition is cached with the other modules.
					TabMouleM tabMainModuleM = MasterUtil.getModuleTabMain(entityID,masterUserM);
					ModuleM mainModuleM = dao.loadDatafromModule(tabMainModuleM.getModuleID());
					hModuleM.put(tabMainModuleM.getModuleID(), mainModuleM);
					mainModule = mainModuleM.getModuleID();
					//get key for store the criteria.
					HashMap hKeys = dao.getFieldKeyInfo(mainModuleM.getModuleID());
					Vector vkeys = new Vector(hKeys.keySet());
					for (int j = 0; j < vkeys.size(); j++) {
						String key = (String)vkeys.get(j);
						hStoreCriteria.put(key, this.getRequest().getParameter(key));
					}
					
					logger.debug("hStoreCriteria===>"+hStoreCriteria);
					// The main module's session form is prepared in INSERT mode before it is read
					// back on the next line.
					MasterUtil.loadEntityOneModule(this.getRequest(),entityID,tabMainModuleM.getModuleID(),"INSERT");
	
					// get session from First Tab Main
					MasterFormHandler moduleMainform = (MasterFormHandler)this.getRequest().getSession().getAttribute(mainModuleM.getModuleID()+"_session");
					if (moduleMainform == null){
						moduleMainform = new MasterFormHandler();
						this.getRequest().getSession().setAttribute(mainModule+"_session",moduleMainform);
					}
					
					//get data from DB
					MasterUtil.getInstance();
					String jndiName = MasterUtil.getJndiName(this.getRequest());
					// The returned map holds the main row's values by field ID; the child lookups
					// below read their relation values from this same map.
					HashMap returnMainData = dao.loadTableData(mainModuleM.getTableName(),hStoreCriteria,moduleMainform.getVMasterModelMs()
							,mainModuleM.getModuleID(),jndiName);
	
					//------------------------- check exist data-------------------------
					//get data from hash map for check
					HashMap forCheckData = findDataHashMapForMapping(mainModuleM.getModuleID(),form.getResultToDBHashMap());
					
					// Pending values win over database values for the same field: a database NAME
					// of "A" with a pending NAME of "B" gives "B".
					ArrayList loopForCheckExistData = new ArrayList(forCheckData.keySet());
					for (int y = 0; y < loopForCheckExistData.size(); y++) {
						String fieldID = (String)loopForCheckExistData.get(y);
						returnMainData.put(fieldID, forCheckData.get(fieldID));
					}
					//------------------------- end -------------------------
					
					ArrayList aProcess = MasterUtil.findDataforCheckBox(moduleMainform.getVMasterModelMs(),mainModuleM.getModuleID(),moduleMainform.getHAllobjects(),returnMainData,entityID,this.getRequest());
					moduleMainform.setCheckBoxValues(aProcess);
					HashMap storeMaindata = new HashMap();
					storeMaindata.put(mainModuleM.getTableName(), returnMainData);
					logger.debug("storeMaindata===>"+storeMaindata);
					moduleMainform.setStoreHashMap(storeMaindata);
					
					// The row is wrapped as {"INSERT": {table: row}} in a one-element Vector,
					// replacing any earlier entries for the main module; the row map is the same
					// object stored in the module form, so later changes to it show up in both.
					HashMap hMainProcess = new  HashMap();
					hMainProcess.put("INSERT", storeMaindata);
					Vector vProcess = new Vector();
					vProcess.addElement(hMainProcess);
					form.getResultToDBHashMap().put(mainModuleM.getModuleID(), vProcess);
					
					
					
					//Child
					for(int i=0; i<entityM.getEntityTabs().size(); i++)
					{
						EntityTabM entityTab = (EntityTabM)entityM.getEntityTabs().get(i);
						TabM tabM = dao.loadTabM(entityTab.getTabID(),entityID,masterUserM);
						hTabM.put(entityTab.getTabID(),tabM);
						Vector vtabModuleMs = tabM.getTabModuleMs();

						for(int j=0; j<vtabModuleMs.size(); j++)
						{
							TabMouleM tabModuleM = (TabMouleM)vtabModuleMs.get(j);
							// A ONE child is read as a single row and goes through the same
							// overlay and wrapping steps as the main module.
							if("ONE".equalsIgnoreCase(tabModuleM.getRelationType())){
								HashMap hCriteriaData = new HashMap();
								HashMap hStoreChildData = new HashMap();
								ModuleM moduleM = dao.loadDatafromModule(tabModuleM.getModuleID());
								hModuleM.put(tabModuleM.getModuleID(), moduleM);
								MasterUtil.loadEntityOneModule(this.getRequest(),entityID,tabModuleM.getModuleID(),"INSERT");
								MasterFormHandler moduleform = (MasterFormHandler)this.getRequest().getSession().getAttribute(moduleM.getModuleID()+"_session");
								if (moduleform == null){
									moduleform = new MasterFormHandler();
									this.getRequest().getSession().setAttribute(moduleM.getModuleID()+"_session",moduleform);
								}
								Vector vRelatetable = new Vector();
								// Each relation copies a parent field value from the main row into
								// a child criterion: parent CUST_ID "100" with child field
								// REF_CUST gives {REF_CUST: "100"}.
								vRelatetable = MasterUtil.getEntityRelationFormChild(entityRelateVector, moduleM.getModuleID());
								for (int c = 0; c < vRelatetable.size(); c++) {
									EntityRelationM entityRelationM = (EntityRelationM)vRelatetable.get(c);
									String data = (String)returnMainData.get(entityRelationM.getFieldParent());
									hCriteriaData.put(entityRelationM.getFieldChild(), data);
								}
								HashMap returnChildData = dao.loadTableData(moduleM.getTableName(),hCriteriaData,moduleform.getVMasterModelMs()
										,moduleM.getModuleID(),jndiName);
								//------------------------- check exist data-------------------------
								//get data from hash map for check
								HashMap forCheckChildData = findDataHashMapForMapping(moduleM.getModuleID(),form.getResultToDBHashMap());
								logger.debug("forCheckChildData===>"+forCheckChildData);
								ArrayList loopForChildExistData = new ArrayList(forCheckChildData.keySet());
								for (int y = 0; y < loopForChildExistData.size(); y++) {
									String fieldID = (String)loopForChildExistData.get(y);
									returnChildData.put(fieldID, forCheckChildData.get(fieldID));
								}
								// clear key values of return data
								HashMap hKeyInfo = dao.getFieldKeyInfo(moduleM.getModuleID());
								ArrayList aKeyInfo = new ArrayList(hKeyInfo.keySet());
								for (int w = 0; w < aKeyInfo.size(); w++) {
									String keyModule = (String)aKeyInfo.get(w);
									returnChildData.put(keyModule, "");
								}
								//------------------------- end -------------------------
								ArrayList aModuleProcess = MasterUtil.findDataforCheckBox(moduleform.getVMasterModelMs(),moduleM.getModuleID(),moduleform.getHAllobjects(),returnChildData,entityID,this.getRequest());
								moduleform.setCheckBoxValues(aModuleProcess);
								logger.debug("returnChildData===>"+returnChildData);
								// An empty row marks the module form for insert processing;
								// because key fields were added just above, this holds only for a
								// module with no key fields and no loaded or pending values.
								if (returnChildData.isEmpty()){
									moduleform.setCheckInsertProcess(true);
								}
								hStoreChildData.put(moduleM.getTableName(), returnChildData);
								moduleform.setStoreHashMap(hStoreChildData);
								
								HashMap hProcess = new HashMap();
								hProcess.put("INSERT", hStoreChildData);
								Vector vChildProcess = new Vector();
								vChildProcess.addElement(hProcess);
								form.getResultToDBHashMap().put(tabModuleM.getModuleID(), vChildProcess);
								
							}
							else if("MANY".equalsIgnoreCase(tabModuleM.getRelationType()) || "ATTACHED".equalsIgnoreCase(tabModuleM.getRelationType()) || "LIST".equalsIgnoreCase(tabModuleM.getRelationType())){
								HashMap hCriteriaData = new HashMap();
								HashMap hputChildData = new HashMap();
								ModuleM moduleM = dao.loadDatafromModule(tabModuleM.getModuleID());
								hModuleM.put(tabModuleM.getModuleID(), moduleM);
								MasterUtil.loadEntityManyModule(this.getRequest(),entityID,tabModuleM.getModuleID(),"INSERT", entityM);
								MasterFormHandler moduleform = (MasterFormHandler)this.getRequest().getSession().getAttribute(moduleM.getModuleID()+"_session");
								if (moduleform == null){
									moduleform = new MasterFormHandler();
									this.getRequest().getSession().setAttribute(moduleM.getModuleID()+"_session",moduleform);
								}
								Vector vRelatetable = new Vector();
								vRelatetable = MasterUtil.getEntityRelationFormChild(entityRelateVector, moduleM.getModuleID());
								for (int c = 0; c < vRelatetable.size(); c++) {
									EntityRelationM entityRelationM = (EntityRelationM)vRelatetable.get(c);
									String data = (String)returnMainData.get(entityRelationM.getFieldParent());
									hputChildData.put(entityRelationM.getFieldChild(), data);
								}
								// List searches take their criteria nested by table name, as
								// {table: {childField: value}}.
								hCriteriaData.put(moduleM.getTableName(), hputChildData);
								
								logger.debug("hCriteriaData===>"+hCriteriaData);
								logger.debug("moduleform.getVMasterModelMs()==>"+moduleform.getVMasterModelMs());
								// No sort column or direction is given, so the search uses
								// whatever default ordering it applies.
								String orderBy = null;
								String orderByType = null;
								Vector vResult = MasterUtil.loadSearchManyResult(hCriteriaData, moduleform.getVMasterModelMs(), 
											moduleM.getSqlShowList(), moduleform.getVShowColumnsSearch(), 
											moduleform.getModuleM().getModuleID(), entityID, moduleform,
											orderBy, orderByType, this.getRequest());
								logger.debug("vResultMany ===>"+vResult);
								// Each result element maps actions to tables to rows; checkbox
								// values are computed for every row and appended to the form's
								// per-row list in result order.
								for (int f = 0; f < vResult.size(); f++) {
									HashMap hProcess = (HashMap)vResult.get(f);
									ArrayList aCBProcess = new ArrayList(hProcess.values());
									for (int s = 0; s < aCBProcess.size(); s++) {
										HashMap hTable = (HashMap)aCBProcess.get(s);
										ArrayList aTables = new ArrayList(hTable.values());
										for (int g = 0; g < aTables.size(); g++) {
											HashMap hValue = (HashMap)aTables.get(g);
											ArrayList aCheckBoxProcess = MasterUtil.findDataforCheckBox(moduleform.getVMasterModelMs(),moduleM.getModuleID(),moduleform.getHAllobjects(),hValue,entityID,this.getRequest());
											logger.debug("Many aModuleProcess===>"+aCheckBoxProcess);
											moduleform.getIndexCBOfmayRows().add(aCheckBoxProcess);
										}
									}
								}
								
								//remove Key Value on Data
								
								HashMap hKeyInfo = dao.getFieldKeyInfo(moduleM.getModuleID());
								ArrayList aKeyInfo = new ArrayList(hKeyInfo.keySet());
			 					Vector vLastResult = new Vector();
								for (int f = 0; f < vResult.size(); f++) {
									HashMap hLastProcess = new HashMap();
									HashMap hProcess = (HashMap)vResult.get(f);
									ArrayList aTempProcess = new ArrayList(hProcess.values());
									for (int s = 0; s < aTempProcess.size(); s++) {
										HashMap hTable = (HashMap)aTempProcess.get(s);
										ArrayList aTables = new ArrayList(hTable.values());
										for (int g = 0; g < aTables.size(); g++) {
											HashMap hValue = (HashMap)aTables.get(g);
											for (int w = 0; w < aKeyInfo.size(); w++) {
												String keyModule = (String)aKeyInfo.get(w);
												hValue.put(keyModule, "");
											}
											hValue.remove("KEY");
										}
										hLastProcess.put("INSERT", hTable);
									}
									vLastResult.addElement(hLastProcess);
								}
								// The cleaned rows serve both as the module form's list and as the
								// pending result for the module.
								moduleform.setStoreActionList(vLastResult);
								form.getResultToDBHashMap().put(tabModuleM.getModuleID(),vLastResult);
							}
						}
					}
			}
		
			// Main keys are blanked only after every child lookup has used them as relation
			// criteria; blanking earlier would give the children empty criteria. When there are no
			// tabs, mainModule is "" and the missing result entry throws, so the form setters
			// below are skipped.
			HashMap hKeyInfo = dao.getFieldKeyInfo(mainModule);
			ArrayList aKeyInfo = new ArrayList(hKeyInfo.keySet());
			Vector vResult = (Vector)form.getResultToDBHashMap().get(mainModule);
			for (int f = 0; f < vResult.size(); f++) {
				HashMap hProcess = (HashMap)vResult.get(f);
				ArrayList aProcess = new ArrayList(hProcess.values());
				for (int s = 0; s < aProcess.size(); s++) {
					HashMap hTable = (HashMap)aProcess.get(s);
					ArrayList aTables = new ArrayList(hTable.values());
					for (int g = 0; g < aTables.size(); g++) {
						HashMap hValue = (HashMap)aTables.get(g);
						for (int w = 0; w < aKeyInfo.size(); w++) {
							String keyModule = (String)aKeyInfo.get(w);
							hValue.put(keyModule, "");
						}
					}
				}
			}
			
			// The form ends in INSERT mode with the requested tab current, so a save inserts the
			// copied rows.
			form.setMainModuleID(mainModule);
			form.setCurrentTab(tabID);
			form.setEntityM(entityM);
			form.setTabHasMap(hTabM);
			form.setModuleHashMap(hModuleM);
			form.setEntityRelateVector(entityRelateVector);
			form.setCurrentMode("INSERT");
		} catch (Exception e) {
			logger.error("ERROR",e);
		}

		// True is returned even when an exception was logged.
		return true;
	}

	@Override
	public boolean preModelRequest(Object arg0) {
		
		return false;
	}

	@Override
	public boolean processEventResponse(EventResponse arg0) {
		
		return false;
	}

	@Override
	public boolean requiredModelRequest() {
		
		return false;
	}

	@Override
	public Event toEvent() {
		
		return null;
	}
	
	
		/**
		 * Collects every non-null, non-empty field value across all rows pending for the module;
		 * when rows repeat a field, the later row overwrites the earlier one. A module with no
		 * entry causes an exception that is logged, and an empty map is returned.
		 */
		private HashMap findDataHashMapForMapping(String moduleID,HashMap hResultToDB){
			HashMap result = new HashMap();
			try {
				Vector vAllProcess = (Vector)hResultToDB.get(moduleID);
				for (int f = 0; f < vAllProcess.size(); f++) {
					HashMap hProcess = (HashMap)vAllProcess.get(f);
					ArrayList aProcess = new ArrayList(hProcess.values());
					for (int s = 0; s < aProcess.size(); s++) {
						HashMap hTable = (HashMap)aProcess.get(s);
						ArrayList aTables = new ArrayList(hTable.values());
						for (int g = 0; g < aTables.size(); g++) {
							HashMap hValue = (HashMap)aTables.get(g);
							ArrayList aValue = new ArrayList(hValue.keySet());
							for (int u = 0; u < aValue.size(); u++) {
								String fieldID = (String)aValue.get(u);
								Object obj = hValue.get(fieldID);
								// skip null values
								if (obj!=null){
									try {
										// A non-String value makes this cast throw, and the catch
										// keeps such values as they are.
										if (!((String)obj).equals("")){
											result.put(fieldID, obj);
										}
									} catch (ClassCastException ex) {
										if(obj != null){
											result.put(fieldID, obj);
										}
									}
								}
							}
						}
					}
				}	
			} catch (Exception e) {
				logger.error("ERROR", e);
			}
			return result;
		}

}
