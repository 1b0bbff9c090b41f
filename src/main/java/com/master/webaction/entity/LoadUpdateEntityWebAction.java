/*
 * Opens an entity for editing in UPDATE mode and keeps its state in the HTTP session, chiefly
 * under entityID + "_session" and moduleID + "_session". preModelRequest loads the entity model
 * and may lock the record. It may also switch to the tab set picked by a condition field's value,
 * and may claim a workflow task. When returning from a list-many screen it reuses the existing
 * form; otherwise it rebuilds the form from the main module's row, fills every tab and lets an
 * optional class action adjust the loaded result. Language, composite-module and access-control
 * features then run, and any exception is logged and stored in the session instead of being
 * thrown.
 */
package com.master.webaction.entity;

import com.melvonex.bpm.proxy.process.WfProcess;
import com.syvaza.feature.FT019_LanguageLocale;
import com.syvaza.feature.FT020_CompositeModule;
import com.syvaza.feature.FT026_LockEntity;
import com.syvaza.feature.FT040_MultiLang;
import com.syvaza.feature.v2.FT024_AccessControl;
import com.talvibex.variable.VariableProvider;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.LockEntityResultM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.TabMouleM;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.master.util.ProcessAction;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.cytalor.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LoadUpdateEntityWebAction extends WebActionHelper implements
		WebAction {
	private final static transient Logger logger = Logger
			.getLogger(LoadUpdateEntityWebAction.class);
	/**
	 * Set in preModelRequest to the class configured for the entity's "UPDATE" action; it is
	 * passed to the lock handler and, when non-empty, names the ProcessAction run after loading.
	 */
	private String classActionEntity = "";
	/**
	 * Never assigned after construction, so getNextActivityType returns 0.
	 */
	private int nextActivityType = 0;

	/**
	 * This action does its work in preModelRequest; the model-request methods are inert.
	 */
	public Event toEvent() {
		return null;
	}

	public boolean requiredModelRequest() {
		return false;
	}

	public boolean processEventResponse(EventResponse response) {
		return false;
	}

	/**
	 * Returns false only when the lock is refused; every other path, including a caught exception,
	 * returns true.
	 */
	public boolean preModelRequest() {
		try {
			String entityID = getRequest().getParameter("entityID");
			String tabID = getRequest().getParameter("tabID");

			// Stored before anything is validated, so a missing parameter puts null under
			// "entityID".
			getRequest().getSession().setAttribute("entityID", entityID);

			String forwardFlag = getRequest().getParameter("forwardFlag");
			// The tab lists survive only when forwardFlag equals "Y" in any case; the null and
			// empty checks are already covered by the last test. "y" keeps them, while "N" or a
			// missing flag clears them.
			if (null == forwardFlag || "".equalsIgnoreCase(forwardFlag)
					|| !"Y".equalsIgnoreCase(forwardFlag)) {
				getRequest().getSession().removeAttribute(
						"generalTabList_session");
				getRequest().getSession().removeAttribute(
						"generalBackTabList_session");
			}
			String schemaName = MasterUtil.getDynamicSchema(getRequest());

			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			// Read early so the list-many branch can reuse it; the other branch discards it and
			// builds a new form.
			EntityFormHandler form = (EntityFormHandler) getRequest()
					.getSession().getAttribute(entityID + "_session");

			MasterUserM masterUserM = (MasterUserM) getRequest().getSession()
					.getAttribute("MasterUserDetails");
			EntityM entityM = dao.loadEntityM(entityID, masterUserM);

			// An empty or null result means no ProcessAction is run after the tabs are loaded.
			classActionEntity = MasterUtil.getClassActionFromModuleActions(
					entityM.getEntityActions(), "UPDATE");
			logger.debug("this.classActionEntity -> " + classActionEntity);

			/**
			 * Locking feature
			 */
			if (FT026_LockEntity.getInstance().isUseFeature()) {
				// The lock key combines the entity ID, a request-derived key string, the session's
				// user name and the session ID.
				LockEntityResultM lockEntityResultM = FT026_LockEntity
						.getInstance().lock(
								entityID,
								FT026_LockEntity.getInstance()
										.getKeyStrForLock(getRequest()),
								(String) getRequest().getSession()
										.getAttribute("userName"), "",
								getRequest().getSession().getId());
				// A null lock result lets the load go on; only a result other than SUCCESS stops it, and
				// then nothing further is loaded.
				if (lockEntityResultM != null
						&& lockEntityResultM.getResult() != LockEntityResultM.SUCCESS) {
					logger.debug("!!!Data locked by another user!!!");
					FT026_LockEntity.getInstance().onEntityLocked(
							lockEntityResultM, getRequest(), getResponse(),
							classActionEntity);
					return false;
				}
			}

			/** check conditionTabFlag */
			if (entityM.isHisConditionTab()) {
				logger.debug("entityM===>" + entityM);
				HashMap hStoreCriteria = new HashMap();
				String mfID = null;
				String mfName = null;
				String conditionValue = null;

				if (entityM.getEntityTabs() != null
						&& entityM.getEntityTabs().size() > 0) {
					logger.debug("entityM.getEntityTabs()===>"
							+ entityM.getEntityTabs());

					TabMouleM tabMainModuleM = MasterUtil.getModuleTabMain(
							entityID, masterUserM);

					ModuleM mainModuleM = dao.loadDatafromModule(tabMainModuleM
							.getModuleID());

					HashMap hKeys = dao
							.getFieldKeyInfo(mainModuleM.getModuleID());
					// Each key field name is looked up as a request parameter of the same name; an
					// absent parameter leaves a null value in the criteria.
					Vector vkeys = new Vector(hKeys.keySet());
					String key = "";
					for (int j = 0; j < vkeys.size(); j++) {
						key = (String) vkeys.get(j);
						hStoreCriteria.put(key, getRequest().getParameter(key));
					}

					logger.debug("hStoreCriteria===>" + hStoreCriteria);
					MasterUtil.getInstance();
					String jndiName = MasterUtil.getJndiName(getRequest());

					// Called before the module form is read from the session under moduleID +
					// "_session", which is dereferenced right after.
					MasterUtil.loadEntityOneModule(getRequest(), entityID,
							tabMainModuleM.getModuleID(), "UPDATE");

					MasterFormHandler moduleMainform = (MasterFormHandler) getRequest()
							.getSession().getAttribute(
									mainModuleM.getModuleID() + "_session");

					logger.debug("moduleMainform.getModuleM().isViewModeFlag()==>"
							+ moduleMainform.getModuleM().isViewModeFlag());

					HashMap returnMainData = null;

					// A configured select-row SQL, after VariableProvider substitutes its
					// variables, replaces the plain table lookup by key criteria and schema.
					if (null != mainModuleM.getSqlSelectRow()
							&& !"".equalsIgnoreCase(mainModuleM
									.getSqlSelectRow())) {

						String sqlCommand = VariableProvider
								.evaluateString(mainModuleM.getSqlSelectRow());

						returnMainData = dao.loadTableDataBySqlSelectRow(
								sqlCommand, mainModuleM.getTableName(),
								hStoreCriteria,
								moduleMainform.getVMasterModelMs(),
								mainModuleM.getModuleID(), jndiName);

					} else {

						returnMainData = dao.loadTableData(mainModuleM
								.getTableName(), hStoreCriteria, moduleMainform
								.getVMasterModelMs(), mainModuleM.getModuleID(),
								entityM.getSchema_name(), jndiName);
					}

					String moduleID = mainModuleM.getModuleID();
					logger.debug("moduleID:" + moduleID);

					String moduleTabID = dao.findTabIDByModuleID(entityID,
							moduleID);
					Vector vResults = dao.loadDatafromModuleField(entityID,
							moduleTabID, moduleID, masterUserM);

					// Only the first field with conditionTabFlag counts; if none is flagged,
					// mfName stays null and the entity keeps its original tabs.
					for (int i = 0; i < vResults.size(); i++) {
						ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResults
								.get(i);
						if (prmModuleFieldM.isConditionTabFlag()) {
							mfID = prmModuleFieldM.getMfID();
							mfName = prmModuleFieldM.getFieldID();
							break;
						}

					}

					conditionValue = (String) returnMainData.get(mfName);
				}
				logger.debug("prmModuleFieldM Contidition :" + mfID);
				logger.debug("conditionValue :" + conditionValue);
				// Both the condition value and its field must be found before the entity is
				// reloaded with the tab set matching that value.
				if (conditionValue != null && mfID != null) {
					String tabConditionID = dao.getConditionTabID(
							conditionValue, mfID);
					entityM = dao.loadEntityConditionTabM(entityID,
							masterUserM, tabConditionID, conditionValue);

					EntityTabM entityTab = null;
					// The last tab coded "Main" or "Child" wins; for tabs [Main, Child] the
					// current tab becomes the Child tab's ID.
					for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
						entityTab = (EntityTabM) entityM.getEntityTabs()
								.get(i);
						if (entityTab.getTabCode().equals("Main")
								|| entityTab.getTabCode().equals("Child")) {
							tabID = entityTab.getTabID();
						}

					}

				}

				// On a forward, a tabID from the request overrides the tab chosen from the
				// condition value.
				if ("Y".equalsIgnoreCase(forwardFlag)) {
					if (getRequest().getParameter("tabID") != null)
						tabID = getRequest().getParameter("tabID");
				}

			}
			
			// Any non-null "viewModeFlag" in the session turns on view mode, whatever its value.
			if (getRequest().getSession().getAttribute("viewModeFlag")!=null) {
				entityM.setViewModeFlag(true);
			}
			
			/**
			 * BPM
			 */
			if (entityM.isRequireWFFlag()) {
				logger.debug("LoadUpdateEntityWebAction.preModelRequest()===> require search by wf");
				WfProcess wf = new WfProcess();

				Object claimResult = wf.process("CLAIM",
						getRequest());
				logger.debug("LoadUpdateEntityWebAction.preModelRequest()..wf claimResult :"
						+ claimResult);

				getRequest().getSession().setAttribute("wfJobId",
						wf.getJobId(getRequest()));
				getRequest().getSession().setAttribute("wfPtid",
						wf.getPtid("CLAIM"));
			}

			logger.debug("------BEFORE LOAD UPDATE --------------");
			String moduleIDForAction = (String) getRequest().getSession()
					.getAttribute("moduleIDForAction");
			String listOnTab = (String) getRequest().getSession().getAttribute(
					"LIST_MANY_TAB");

			logger.debug("moduleIDForAction : " + moduleIDForAction);
			// Both session values present means the user cancelled out of a list-many screen.
			// LIST_MANY_TAB is removed so the next load is a full one, and the existing form is
			// kept with only its errors cleared.
			if (null != moduleIDForAction && null != listOnTab) {
				logger.debug("------- cancel from listMany not load");

				getRequest().getSession().removeAttribute("LIST_MANY_TAB");

				MasterFormHandler mainForm = (MasterFormHandler) getRequest()
						.getSession().getAttribute(
								moduleIDForAction + "_session");
				Vector storeActionLists = mainForm.getStoreActionList();
				HashMap hStoreActions = null;
				if (storeActionLists != null && storeActionLists.size() > 0) {
					// This loop only logs each stored action and changes nothing.
					for (int i = 0; i < storeActionLists.size(); i++) {
						hStoreActions = (HashMap) storeActionLists.get(i);
						logger.debug("hStoreActions : " + hStoreActions);
					}
				}

				form = (EntityFormHandler) getRequest().getSession()
						.getAttribute(entityID + "_session");
				form.setErrors(null);

				getRequest().getSession().setAttribute(entityID + "_session",
						form);

			} else {
				logger.debug("before form===>" + form);
				String mainModule = "";
				// Every module session form listed in the previous entity form is dropped, then
				// the entity form itself, so stale module data is not carried into the reload.
				if (form != null) {
					if (!form.getModuleHashMap().isEmpty()) {
						Vector vModuleM = new Vector(form.getModuleHashMap()
								.keySet());
						String strModule = "";
						logger.debug("vModuleM==>" + vModuleM);
						for (int i = 0; i < vModuleM.size(); i++) {
							strModule = (String) vModuleM.get(i);
							logger.debug("remove attibute===>" + strModule
									+ "_session");
							getRequest().getSession().removeAttribute(
									strModule + "_session");
						}
					}
					getRequest().getSession()
							.removeAttribute(entityID + "_session");
				}
				logger.debug("after form===>" + form);
				logger.debug("session==>" + entityID + "_session");
				form = (EntityFormHandler) getRequest().getSession()
						.getAttribute(entityID + "_session");
				if (form == null) {
					form = new EntityFormHandler();
					getRequest().getSession().setAttribute(entityID + "_session",
							form);
				}

				Vector entityRelateVector = dao.loadEntityRelation(entityID);
				logger.debug("entityM===>" + entityM);
				HashMap hTabM = new HashMap();
				HashMap hModuleM = new HashMap();
				// Stays empty, and mainModule stays "", when the entity has no tabs; both are
				// still written to the form below.
				HashMap hStoreCriteria = new HashMap();

				if (entityM.getEntityTabs() != null
						&& entityM.getEntityTabs().size() > 0) {
					logger.debug("entityM.getEntityTabs()===>"
							+ entityM.getEntityTabs());

					TabMouleM tabMainModuleM = MasterUtil.getModuleTabMain(
							entityID, masterUserM);

					ModuleM mainModuleM = dao.loadDatafromModule(tabMainModuleM
							.getModuleID());

					// hModuleM starts with the main module; loadDataPutIntoSession later receives
					// it together with hTabM.
					hModuleM.put(tabMainModuleM.getModuleID(), mainModuleM);

					mainModule = mainModuleM.getModuleID();

					HashMap hKeys = dao
							.getFieldKeyInfo(mainModuleM.getModuleID());
					Vector vkeys = new Vector(hKeys.keySet());
					String key = "";
					for (int j = 0; j < vkeys.size(); j++) {
						key = (String) vkeys.get(j);
						hStoreCriteria.put(key, getRequest().getParameter(key));
					}

					logger.debug("hStoreCriteria===>" + hStoreCriteria);
					MasterUtil.getInstance();
					String jndiName = MasterUtil.getJndiName(getRequest());
					MasterUtil.loadEntityOneModule(getRequest(), entityID,
							tabMainModuleM.getModuleID(), "UPDATE");

					MasterFormHandler moduleMainform = (MasterFormHandler) getRequest()
							.getSession().getAttribute(
									mainModuleM.getModuleID() + "_session");
					
					logger.debug("moduleMainform.getModuleM().isViewModeFlag()==>"
							+ moduleMainform.getModuleM().isViewModeFlag());

					HashMap returnMainData = null;
					if (null != mainModuleM.getSqlSelectRow()
							&& !"".equalsIgnoreCase(mainModuleM
									.getSqlSelectRow())) {
						String sqlCommand = VariableProvider
								.evaluateString(mainModuleM.getSqlSelectRow());

						returnMainData = dao.loadTableDataBySqlSelectRow(
								sqlCommand, mainModuleM.getTableName(),
								hStoreCriteria,
								moduleMainform.getVMasterModelMs(),
								mainModuleM.getModuleID(), jndiName);
					} else {
						returnMainData = dao.loadTableData(mainModuleM
								.getTableName(), hStoreCriteria, moduleMainform
								.getVMasterModelMs(), mainModuleM.getModuleID(),
								entityM.getSchema_name(), jndiName);
					}

					// Checkbox values are derived from the freshly loaded main row and kept in the
					// module form.
					ArrayList aProcess = MasterUtil.findDataforCheckBox(
							moduleMainform.getVMasterModelMs(), mainModuleM
									.getModuleID(), moduleMainform
									.getHAllobjects(), returnMainData, entityID,
							getRequest());
					moduleMainform.setCheckBoxValues(aProcess);
					// the main module's loaded values are the old ones of the history of a checkbox
					HashMap hAllCBValue = (HashMap) getRequest().getSession().getAttribute("oldDataCheckBox");
					// Per-module checkbox history is accumulated in "oldDataCheckBox", keyed by
					// module ID; a clone of the map is stored back.
					if (hAllCBValue == null) {
						hAllCBValue = new HashMap();
					}
					hAllCBValue.put(mainModuleM.getModuleID(), aProcess);
					getRequest().getSession().setAttribute("oldDataCheckBox", hAllCBValue.clone());

					ArrayList aMapBoxProcess = MasterUtil.findDataforMapBox(
							moduleMainform.getVMasterModelMs(), mainModuleM
									.getModuleID(), moduleMainform
									.getHAllobjects(), returnMainData, entityID,
							getRequest());
					moduleMainform.setMapBoxValues(aMapBoxProcess);

					// The result map takes the shape moduleID -> Vector[ {"UPDATE" -> {tableName
					// -> row}} ], for example {"M1" -> [{"UPDATE" -> {"T_CUST" -> row}}]}.
					HashMap storeMaindata = new HashMap();
					storeMaindata.put(mainModuleM.getTableName(), returnMainData);
					logger.debug("storeMaindata===>" + storeMaindata);
					moduleMainform.setStoreHashMap(storeMaindata);

					HashMap hMainProcess = new HashMap();
					hMainProcess.put("UPDATE", storeMaindata);
					Vector vProcess = new Vector();
					vProcess.addElement(hMainProcess);
					form.getResultToDBHashMap().put(mainModuleM.getModuleID(),
							vProcess);

					logger.debug("----Load BPM WFID-----");
					// Task IDs come from the request only when _wftask_id is present and
					// fromTodoList is "Y"; they are then saved under entityID + "_wftask_id" and
					// entityID + "_wfProcess_key". Later loads without those parameters restore
					// them from the session, but only when both keys exist.
					if (getRequest().getParameter("_wftask_id") != null
							&& "Y".equals(getRequest().getParameter(
									"fromTodoList"))) {

						logger.debug("----_wftask_id is not null ="
								+ getRequest().getParameter("_wftask_id"));

						StringBuffer _wftask_id = new StringBuffer(getRequest()
								.getParameter("_wftask_id"));
						StringBuffer _wfProcess_key = new StringBuffer(
								getRequest().getParameter("_wfProcess_key"));
						form.setWfTaskID(_wftask_id.toString());
						form.setWfProcessKey(_wfProcess_key.toString());

						getRequest().getSession().setAttribute(
								entityID + "_wftask_id", _wftask_id);
						getRequest().getSession().setAttribute(
								entityID + "_wfProcess_key", _wfProcess_key);
					} else {
						logger.debug("----session wftask id ="
								+ getRequest().getSession().getAttribute(
										entityID + "_wftask_id"));

						if (null != getRequest().getSession().getAttribute(
								entityID + "_wftask_id")
								&& null != getRequest().getSession()
										.getAttribute(
												entityID + "_wfProcess_key")) {

							form.setWfTaskID(getRequest().getSession()
									.getAttribute(entityID + "_wftask_id")
									.toString());
							form.setWfProcessKey(getRequest().getSession()
									.getAttribute(entityID + "_wfProcess_key")
									.toString());

							logger.debug("----session _wfProcess_key id ="
									+ form.getWfProcessKey());

						}

					}

					EntityTabM entityTab = null;
					// Each tab is loaded into the session with the main row and the current tabID,
					// filling hTabM and hModuleM as it goes.
					for (int i = 0; i < entityM.getEntityTabs().size(); i++) {

						entityTab = (EntityTabM) entityM.getEntityTabs()
								.get(i);
						MasterUtil.loadDataPutIntoSession(getRequest(), form,
								entityM, entityTab, masterUserM,
								entityRelateVector, returnMainData, hTabM,
								hModuleM, tabID);
					}

					/*
					 * call class action process after load data
					 */
					if (classActionEntity != null
							&& !classActionEntity.equalsIgnoreCase("")) {

						HashMap resultHashMap = form.getResultToDBHashMap();

						ProcessAction processAction = MasterUtil
								.loadClassAction(classActionEntity);
						processAction.setRequest(getRequest());
						processAction.setResponse(getResponse());
						processAction.setLoadUpdateResult(resultHashMap);
						resultHashMap = processAction.modifyLoadUpdateResult();

						for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
							entityTab = (EntityTabM) entityM.getEntityTabs()
									.get(i);
							MasterUtil.mapManualLoadUpdateBackSession(
									resultHashMap, getRequest(), form, entityM,
									entityTab, masterUserM, hTabM, tabID);
						}
					}

				}

				// backup data for logging feature
				HashMap oldHash = (HashMap) ObjectCloner.deepCopy(form
						.getResultToDBHashMap());
				getRequest().getSession().setAttribute("oldDataLogging",
						oldHash);

				// The key criteria from the main module's fields are kept so later steps can
				// locate the main row.
				form.setMainKeyTable(hStoreCriteria);
				form.setMainModuleID(mainModule);
				form.setCurrentTab(tabID);
				form.setEntityM(entityM);
				form.setTabHasMap(hTabM);
				form.setModuleHashMap(hModuleM);
				form.setEntityRelateVector(entityRelateVector);
				form.setCurrentMode("UPDATE");

				
				/**
				 * Default pop-many flag taken from the request
				 */
				String saveToManyFlag  =  getRequest().getParameter("saveToManyFlag");
				// The default pop-many flag is changed only by a non-empty saveToManyFlag
				// parameter.
				if (null != saveToManyFlag && !"".equalsIgnoreCase(saveToManyFlag)) {
					form.setDefaultPopMany(saveToManyFlag);
				}
				
			}

			/**
			 * Multilanguage
			 */
			if (FT040_MultiLang.getInstance().isFeatureUse()) {
				FT040_MultiLang.loadLanguage(entityID, getRequest());
			} else if (FT019_LanguageLocale.getInstance().isFeatureUse()) {//special language feature
				FT019_LanguageLocale.loadLanguage(entityID, getRequest());
			}

			/** Process common composite module*/
			FT020_CompositeModule.loadCompositeModule(entityID, getRequest());

			// In the list-many branch this uses the mode of the reused form rather than setting
			// "UPDATE".
			FT024_AccessControl.getInstance().processAllObject(entityID,
					form.getCurrentMode(), getRequest());
		} catch (Exception e) {
			logger.error("ERROR", e);
			ErrorUtil.setErrorInSession(getRequest(), e);
		}
		return true;
	}

	public int getNextActivityType() {
		return nextActivityType;
	}

	@Override
	public Object getParameterObject() {
		return null;
	}

	/**
	 * The argument is ignored; this overload does nothing.
	 */
	@Override
	public boolean preModelRequest(Object actionModule) {
		return false;
	}

}
