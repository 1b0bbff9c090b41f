/*
 * Turns a submitted entity form into database statements, runs them through a MasterEvent and
 * picks the redirect. preModelRequest() deep-copies the form's per-module result map and walks
 * every tab and module. It rewrites each INSERT, UPDATE, DELETE, ONE, ROW or ONE_INSERT record: it
 * strips fields, stamps audit fields, fills generated and parent keys, and builds checkbox, map
 * box and multi-select rows, all gathered in resultVector. toEvent() wraps that vector,
 * doSuccess() or doFail() run workflow, history, class-action hooks and file deletion, and
 * getNextActionParameter() builds the redirect. preModelRequest() must run first, because it sets
 * entityID, which the later calls use to find the form.
 */
package com.master.webaction.entity;

import com.melvonex.bpm.proxy.process.WfProcess;
import com.syvaza.feature.FT009_GenKeyWithOtherField;
import com.syvaza.feature.FT015_HistoryUtil;
import com.syvaza.feature.FT022_UploadFile;
import com.syvaza.feature.FT023_ChildEntityFromList;
import com.syvaza.feature.FT032_Map;
import com.syvaza.feature.FT040_MultiLang;
import com.syvaza.feature.FT041_NewUploadFile;
import com.syvaza.service.LogService;
import com.syvaza.utility.excel.ExcelPOIUtil;
import com.talvibex.context.RequestContext;
import com.talvibex.model.ManyPaggingM;
import com.talvibex.model.MatrixPropM;
import com.talvibex.utils.StringUtils;
import com.talvibex.workflow.WorkflowExecution;
import com.master.constant.ConstantSystem;
import com.master.controlDB.ControlDatabaseManage;
import com.master.controlDB.ControlDatabaseManageBean;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.event.MasterEvent;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ColumnStructureM;
import com.master.model.ConstantSystemM;
import com.master.model.EntityM;
import com.master.model.EntityRedirectM;
import com.master.model.EntityRelationM;
import com.master.model.EntityTabM;
import com.master.model.EntityURLM;
import com.master.model.GenerateKeyM;
import com.master.model.MapBoxMappingM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.MultiSelListMappingM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.master.util.ProcessAction;
import com.master.util.UniqueKeyGenerator;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.cytalor.model.MasterUserM;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Nearly every field is filled during preModelRequest and read later by toEvent, doSuccess, doFail
 * or getNextActionParameter. hGenerateKey, hGenerateKeyMatrix, fieldKeyForBack, the interface
 * lists and buffer, and vFileUploadToDelete are only ever added to in this class. A second save
 * run on the same instance would therefore carry over the values of the first.
 */
public class SaveEntityWebAction extends WebActionHelper implements WebAction {

	private static final transient Logger logger = Logger
			.getLogger(SaveEntityWebAction.class);
	// Attribute
	private Vector resultVector = new Vector();

	/**
	 * Save mode copied from the form when preModelRequest starts, and forced to INSERT when
	 * newVersionData is Y. findURL matches it against the entity's URL actions. The fallback
	 * redirect in getNextActionParameter branches on INSERT or UPDATE, and any other value ends in
	 * an empty result.
	 */
	private String mode = "";

	/**
	 * Read from the session attribute entityID inside preModelRequest(HashMap). The form lives in
	 * the session under entityID + "_session", so toEvent, doSuccess, doFail and
	 * getNextActionParameter would get a null form if that method had not run first.
	 */
	private String entityID = "";

	/**
	 * ID of the entity's tab whose code is Main, found while looping the tabs; with several such
	 * tabs the last one wins. It is the default for backEntityTab and the tab reopened by the
	 * INSERT fallback redirect. For a save draft it is replaced by the form's current tab.
	 */
	private String tabID = "";

	/**
	 * Request parameter naming an entity to open after the save. When non-empty it triggers the
	 * general-tab bookkeeping and the lookup of that entity's Main tab into goEntityTab. It takes
	 * precedence over nextEntity in getNextActionParameter.
	 */
	private String goEntity = "";

	/**
	 * Value sent as goEntityKey. It is appended as goEntityField=value to the goEntity redirect,
	 * but only when goEntityField is non-empty.
	 */
	private String goEntityKeyValue = "";
	/**
	 * Main tab ID of goEntity, filled after the module loop; it stays empty when goEntity has no
	 * tab coded Main.
	 */
	private String goEntityTab = "";
	private String goEntityField = "";

	/**
	 * Request parameter that is put back on the request as an attribute. getNextActionParameter
	 * re-reads that attribute and prefixes it with & before adding it to a redirect.
	 */
	private String keyForSearch = "";

	/**
	 * Request parameter published through RequestContext under the name commitFlag; this class
	 * does not read it again.
	 */
	private String commitFlag = "";

	/**
	 * The entity being saved. It is stored as the back entity when preModelAfterRequest pushes an
	 * EntityRedirectM.
	 */
	private String backEntity = "";

	/**
	 * Tab to return to after visiting another entity, taken from the request. When it is empty and
	 * goEntity or nextEntity is set, the tab loop fills it with tabID.
	 */
	private String backEntityTab = "";
	/**
	 * Holds logKeyName=logKeyValue of the main record, for example ORDER_NO=K7. It is stored in
	 * the session as keyForLink when the redirect goes to submitURL.
	 */
	private String keyForLink = "";

	/**
	 * Tab to open on nextEntity, passed unchanged into the loadEntity redirect.
	 */
	private String nextTab = "";

	/**
	 * Request parameter naming the entity to open next when goEntity is empty; like goEntity, it
	 * triggers the general-tab bookkeeping.
	 */
	private String nextEntity = "";

	/**
	 * Maps main record key names to values and is handed on as the back field key. It collects
	 * generated keys in INSERT mode, the keys of the update record in UPDATE mode, and keys
	 * rewritten by FT009_GenKeyWithOtherField. It also holds the values of main keys that have no
	 * generator.
	 */
	private HashMap fieldKeyForBack = new HashMap();

	/**
	 * Parallel lists built from the interfaceParam request value. Entry i of interfaceParamList is
	 * a query name, and entry i of interfaceSourceList is the record field whose value it carries.
	 */
	private ArrayList interfaceParamList = new ArrayList();
	private ArrayList interfaceSourceList = new ArrayList();
	/**
	 * Collects &name=value pairs for the nextEntity redirect. Each name is appended once, from the
	 * first processed record whose field map contains its source field.
	 */
	private StringBuffer interfaceStrBuff = new StringBuffer();
	
	/**
	 * Entity-prefixed request values. When FT023 is set they are kept in the session across a
	 * forward redirect, and they are reloaded for the back entity on return.
	 */
	private String moduleIDForAction = "";
	private String entityIDForList = "";
	/**
	 * True when the request parameter FT023 is Y. On a back redirect it is re-read from the
	 * session for the back entity.
	 */
	private boolean FT023 = false;
	
	/**
	 * Session attribute userName, or empty when it is absent. It is written to CREATE_BY and
	 * UPDATE_BY and into the redirect strings.
	 */
	String userName = "";
	/**
	 * Class name of the entity action configured for the current mode. When non-empty, the class
	 * is loaded again in doSuccess and doFail for their hooks.
	 */
	private String classActionEntity = "";
	/**
	 * Object returned by the entity or application ProcessAction; toEvent passes it into the
	 * MasterEvent.
	 */
	private Object objectManual;

	/**
	 * Maps main module key names to values. It is filled from UPDATE records or, on insert, from
	 * hGenerateKey, and a class action may replace the whole map. It feeds save-draft redirects,
	 * history, FT023 and the workflow rows in doSuccess.
	 */
	private HashMap hMainKeyAndValue = new HashMap();

	/**
	 * Redirect target. It stays empty unless doSuccess or doFail takes it from the class action's
	 * dynamicURL; otherwise getNextActionParameter looks it up for the mode with findURL.
	 */
	private String url = "";
	
	/**
	 * File names collected from DELETE records; doSuccess removes the files after the save
	 * succeeds.
	 */
	private Vector<String> vFileUploadToDelete = new Vector();

	/**
	 * Maps field names to values of the main record. Generated keys come first, then every field
	 * of each MAIN module record that is not yet present. Child modules copy their parent key
	 * fields from it.
	 */
	HashMap hGenerateKey = new HashMap();

	/**
	 * Maps each key column to another map, from the value a ONE_INSERT record carried to the key
	 * generated for it, for example ITEM_ID -> {TMP1 -> K100}. MATRIX records replace such old
	 * values with the new keys.
	 */
	HashMap hGenerateKeyMatrix = new HashMap();

	/**
	 * Last key generated for the main module in INSERT mode; it is handed to class actions.
	 */
	String mainModuleKey = "";

	/**
	 * Last tab with the general-tab flag seen while goEntity or nextEntity is set.
	 * preModelAfterRequest pushes it onto generalTabList_session, as an empty TabM when no tab was
	 * flagged.
	 */
	private TabM tabGeneral = new TabM();

	/**
	 * Looks the form up with the entityID field, so it relies on preModelRequest having set it.
	 * The event carries resultVector as it stands after the class actions and the same-table
	 * merge, plus the jndi and schema names taken from the request.
	 */
	public Event toEvent() {
		EntityFormHandler form = (EntityFormHandler) getRequest().getSession()
				.getAttribute(entityID + "_session");
		MasterUtil.getInstance();
		String jndiName = MasterUtil.getJndiName(getRequest());
		String schemaName = MasterUtil.getDynamicSchema(getRequest());

		return new MasterEvent(MasterEvent.ALL_PROCESS, resultVector, form.getEntityM(),
				form.getCurrentMode(), objectManual, jndiName, schemaName);
	}

	/**
	 * Always true, so the model request runs for every save.
	 */
	public boolean requiredModelRequest() {
		return true;
	}

	public boolean processEventResponse(EventResponse response) {
		return defaultProcessResponse(response);
	}

	/**
	 * Outer save hook. It builds the statements, runs the entity and application class actions,
	 * then records general-tab navigation and prepares the workflow; returning false stops the
	 * save.
	 */
	public boolean preModelRequest() {

		EntityFormHandler form;
		boolean checkValidate = true;
		try {

			form = EAFManualUtil.getEntityForm(getRequest());

			// Deep copy, so the removals and rewrites below leave the form's own result map
			// untouched; doSuccess and the transaction log read that map unchanged. A null map
			// stays null, and the builder then throws on its first use and returns false.
			HashMap resultHashMap = form.getResultToDBHashMap() != null ? (HashMap) ObjectCloner.deepCopy(form
					.getResultToDBHashMap()) : null;

			// Returns false only when building threw. Its validation flag never changes, so the
			// normal path returns true.
			boolean result = this.preModelRequest(resultHashMap);

			if (!result) {
				return false;
			}

			logger.debug("form.getResultToDBHashMap()===>"
					+ form.getResultToDBHashMap());
			// Picks the class configured for the current mode from the entity's actions; an empty
			// or null name means there is no entity hook.
			classActionEntity = MasterUtil.getClassActionFromModuleActions(form
					.getEntityM().getEntityActions(), form.getCurrentMode());
			logger.debug("this.classActionEntity -> " + classActionEntity);
			if (classActionEntity != null
					&& !classActionEntity.equalsIgnoreCase("")) {
				ProcessAction processAction = MasterUtil
						.loadClassAction(classActionEntity);
				// The action may replace resultVector, the manual object and hMainKeyAndValue. A
				// failed validateResult does not return at once, because the application action
				// below still runs first.
				executeClassAction(processAction);
				logger.debug("objectManual===>" + objectManual);
				if (!processAction.validateResult()) {
					logger.debug("--- manual validate : false---- ");
					checkValidate = false;
				} else {
					logger.debug("--- manual validate : true---- ");
				}
			}

			// The APP_CLASS_ACTION constant names an action that runs on every save, after the
			// entity one; its validateResult is never consulted.
			String appClassAction = EAFManualUtil
					.getConstantValue("APP_CLASS_ACTION");
			logger.debug("appClassAction -> " + appClassAction);
			if (!StringUtils.isEmpty(appClassAction)) {
				ProcessAction processAction = MasterUtil
						.loadClassAction(appClassAction);
				executeClassAction(processAction);
			}

			// A failed entity validation stops the save only after both actions have run, and it
			// skips the general-tab and workflow preparation.
			if (!checkValidate) {
				return false;
			}

			// Pushes the general-tab and back-redirect entries onto the session stacks; doFail
			// pops them again if the save fails.
			this.preModelAfterRequest(resultHashMap);

			// wf prepare model
			WorkflowExecution.prepareModel(getRequest(), entityID,
					resultHashMap);

		} catch (Exception e) {
			// Any exception, including one thrown by a class action, is logged, added to the
			// form's errors and ends the save.
			logger.error("", e);
			EAFManualUtil.addEntityFormErrors(this.getRequest(), e.getMessage());
			return false;

		}
		return true;

	}

	/**
	 * Order matters: every input is set before modifyResult runs, and the outputs are read after
	 * it. The entity action receives the built statements, and the application action receives
	 * whatever the entity action returned.
	 */
	void executeClassAction(ProcessAction processAction) {
		processAction.setRequest(getRequest());
		processAction.setResponse(getResponse());
		processAction.setResultForProcess(this.resultVector);
		processAction.setTransactionGeneratedKey(hGenerateKey);
		processAction.setMainModuleKey(this.mainModuleKey);
		processAction.sethMainKeyAndValue(hMainKeyAndValue);

		resultVector = processAction.modifyResult();
		objectManual = processAction.getManualObject();
		hMainKeyAndValue = processAction.gethMainKeyAndValue();
	}

	/**
	 * Builds resultVector from the copied result map. The map holds, per module ID, a Vector of
	 * records, each mapping one action name to table name to field map. Returns true when building
	 * finished and false after any exception, which is stored in the session through ErrorUtil.
	 */
	public boolean preModelRequest(HashMap resultHashMap) {
		boolean checkValidate = false;
		// Name and value of the last main key met. They feed the transaction log and keyForLink,
		// and they fill the child keys of insert checkbox and map box rows.
		String logKeyName = "";
		String logKeyValue = "";
		try {

			// Store HashMap
			HashMap hStoreCheckBox = new HashMap();
			// Box rows per module ID. They are appended to resultVector only after all module
			// records and the same-table merge.
			HashMap hStoreMapBox = new HashMap();
			HashMap hStoreMultiSelList = new HashMap();
			//
			MasterUserM masterUserM = (MasterUserM) getRequest().getSession()
					.getAttribute("MasterUserDetails");
			// Main key columns that have no configured generator in INSERT mode; their values are
			// copied into fieldKeyForBack later from the records.
			Vector vParentKeyForGeneralTab = new Vector();
			nextTab = getRequest().getParameter("nextTab");
			nextEntity = getRequest().getParameter("nextEntity");
			backEntityTab = getRequest().getParameter("backEntityTab");
			userName = (String) getRequest().getSession()
					.getAttribute("userName");
			if (userName == null) {
				userName = "";
			}
			//
			// create interface Param
			String interfaceParam = getRequest().getParameter("interfaceParam");
			//
			if (!"".equalsIgnoreCase(interfaceParam) && null != interfaceParam) {
				// The format is name,source pairs separated by ||; for example,
				// custId,CUST_ID||lang,LANG_CD gives names custId and lang with sources CUST_ID
				// and LANG_CD. A pair without a comma throws when index 1 is read, and the save
				// then returns false.
				String[] interfaceParamArray = interfaceParam.split("\\|\\|");
				if (interfaceParamArray.length > 0) {
					for (int i = 0; i < interfaceParamArray.length; i++) {
						String[] resourceFieldArray = interfaceParamArray[i]
								.toString().split(",");
						if (resourceFieldArray.length > 0) {
							for (int j = 0; j < resourceFieldArray.length; j++) {
								logger.debug("resourceFieldArray[" + j + "] -> "
										+ resourceFieldArray[j]);
							}
							interfaceParamList.add(resourceFieldArray[0]);
							interfaceSourceList.add(resourceFieldArray[1]);
						}
					}
					logger.debug("interfaceParamList -> " + interfaceParamList);
					logger
							.debug("interfaceSourceList -> "
									+ interfaceSourceList);
				} else {
					logger.debug("### interfaceParamList is null");
				}
			}

			goEntity = getRequest().getParameter("goEntity");
			goEntityKeyValue = getRequest().getParameter("goEntityKey");
			goEntityField = getRequest().getParameter("goEntityField");
			keyForSearch = getRequest().getParameter("keyForSearch");
			commitFlag = getRequest().getParameter("commitFlag");

			RequestContext.setAttribute("commitFlag", commitFlag);
			getRequest().setAttribute("keyForSearch", keyForSearch);

			logger.debug("goEntity ===>" + goEntity);
			logger.debug("goEntityKeyValue===>" + goEntityKeyValue);
			logger.debug("goEntityField===>" + goEntityField);
			logger.debug("keyForSearch===>" + keyForSearch);
			logger.debug("commitFlag===>" + commitFlag);

			// Must be read before everything below, because the DAO, the form lookup and the
			// entity-prefixed parameters all depend on it.
			this.entityID = (String) getRequest().getSession().getAttribute(
					"entityID");
			backEntity = this.entityID;
			
			// These parameter names carry the entity ID as a prefix, for example
			// ENT1_moduleIDForAction.
			moduleIDForAction = getRequest().getParameter(
					entityID + "_moduleIDForAction");
			entityIDForList = getRequest().getParameter(
					entityID + "_entityIDForList");
			FT023 = "Y".equals(getRequest().getParameter("FT023"));
			logger.debug("# moduleIDForAction => " + moduleIDForAction);
			logger.debug("# entityIDForList => " + entityIDForList);
			logger.debug("# FT023 => " + FT023);

			String schemaName = MasterUtil.getDynamicSchema(getRequest());
			//
			logger
					.info("Tracking Performance start fucntion getMasterDAO USERNAME>"
							+ (String) getRequest().getSession().getAttribute(
									"userName"));
			// The DAO is bound to this entity and to the dynamic schema, and it serves every
			// lookup below.
			MasterDAO dao = MasterDAOFactory.getMasterDAO(this.entityID,
					schemaName);
			logger
					.info("Tracking Performance end fucntion getMasterDAO USERNAME>"
							+ (String) getRequest().getSession().getAttribute(
									"userName"));

			logger
					.info("Tracking Performance start fucntion loadEntityRelation USERNAME>"
							+ (String) getRequest().getSession().getAttribute(
									"userName"));
			// Relations of the entity, searched later for the parent field that fills each child
			// key.
			Vector entityRelateVector = dao.loadEntityRelation(this.entityID);
			logger
					.info("Tracking Performance end fucntion loadEntityRelation USERNAME>"
							+ (String) getRequest().getSession().getAttribute(
									"userName"));

			EntityFormHandler form = (EntityFormHandler) getRequest()
					.getSession().getAttribute(this.entityID + "_session");

			mode = form.getCurrentMode();
			// Create new Version
			String newVersionData = getRequest().getParameter("newVersionData");
			// A new version saves the whole form as new rows. The form's own mode switches to
			// INSERT, and each UPDATE record is converted to an INSERT further down.
			if (null != newVersionData && newVersionData.equalsIgnoreCase("Y")) {
				form.setCurrentMode("INSERT");
				mode = "INSERT";
			}

			EntityM entityM = form.getEntityM();

			logger.debug("resultHashMap Old===>" + resultHashMap);

			// Import Excel
			HashMap keyMain = new HashMap();
			// Excel import pre-pass, run before any main statement is built. Per tab, the first
			// loop gathers the key values of every Main module into keyMain from its stored form
			// data. The second loop writes the imported rows of flagged modules straight to the
			// database, page by page.
			for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
				EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs().get(
						i);

				TabM tabM = dao.loadTabM(entityTab.getTabID(), this.entityID,
						masterUserM);
				Vector vtabModuleMs = tabM.getTabModuleMs();
				for (int j = 0; j < vtabModuleMs.size(); j++) {
					TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(j);
					logger.debug("tabModuleM type>>>>>>>"
							+ tabModuleM.getRelationType());
					// Relation types are compared without regard to case; a null relation type
					// throws here.
					if ("Main".toUpperCase().equals(
							tabModuleM.getRelationType().toUpperCase())) {
						String module = tabModuleM.getModuleID() + "_session";
						MasterFormHandler formM = (MasterFormHandler) getRequest()
								.getSession().getAttribute(module);
						Vector vResult = formM.getVMasterModelMs();
						// The table name comes from the module's first field, so the field list
						// must not be empty.
						ModuleFieldM tempMo = (ModuleFieldM) vResult.get(0);
						String tableName = tempMo.getTableName();

						HashMap hKeys = dao
								.getFieldKeyInfo(tabModuleM.getModuleID());
						logger.debug("hKeys ENTITY_TAB_MAIN>>" + hKeys);

						ArrayList keyTables = new ArrayList(hKeys.keySet());
						for (int f = 0; f < keyTables.size(); f++) {
							ColumnStructureM colM = (ColumnStructureM) hKeys
									.get(keyTables.get(f));
							logger.debug(f + ".colM>>" + colM.getDataType()
									+ ":" + colM.getTableName() + ":"
									+ colM.getKeySeq() + ":"
									+ colM.getFieldName());
							// The stored form data is keyed by table name. With several Main
							// modules, keyMain holds the union of their keys, and a later module
							// wins on a shared name.
							HashMap hStore = (HashMap) formM.getStoreHashMap()
									.get(tableName);
							keyMain.put(colM.getFieldName(), hStore.get(colM
									.getFieldName()));
						}
						logger.debug("keyMain>>" + keyMain);
					}
				}

				for (int j = 0; j < vtabModuleMs.size(); j++) {
					TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(j);
					// Modules flagged unsave are skipped entirely, including the reset of their
					// import flag.
					if (!tabModuleM.isUnSaveFlag()) {
						logger.debug("ModuleID>>>>>>>"
								+ tabModuleM.getModuleID());
						String module = tabModuleM.getModuleID() + "_session";
						MasterFormHandler formM = (MasterFormHandler) getRequest()
								.getSession().getAttribute(module);

						logger.debug("Import Excel Flag>>>>>>>"
								+ formM.getModuleM().isImportExcelFlag());

						// After this block the import flag is cleared for every saved module, so a
						// staged import is written once.
						if (formM.getModuleM().isImportExcelFlag()) {

							// Removing the module from the copied map keeps its on-screen rows out
							// of the normal save, because the imported rows are written here
							// instead.
							resultHashMap.remove(formM.getModuleM()
									.getModuleID());

							// Shadows the entityID field with the entity model's own ID; the keys
							// below are generated under this one.
							String entityID = entityM.getEntityID();
							Vector vResult = formM.getVMasterModelMs();
							
							ExcelPOIUtil excelPOIUtil = new ExcelPOIUtil();
							HashMap hKeys = dao
									.getFieldKeyInfo(tabModuleM.getModuleID());

							Vector tempVector = (Vector) getRequest()
									.getSession().getAttribute("EXCEL_VECTOR");
							Vector vProcess = new Vector();
							HashMap hStatment = new HashMap();

							// The staged import is found through the Integer session attribute
							// excel_process_id; a missing attribute throws when it is unboxed.
							int processID = (Integer) getRequest().getSession()
									.getAttribute("excel_process_id");

							logger.debug("processID>>>>" + processID);

							ModuleFieldM tempMo = (ModuleFieldM) vResult.get(0);
							String tableName = tempMo.getTableName();
							Vector vColumn = new Vector();

							ModuleFieldM getTableNameM = (ModuleFieldM) vResult
									.get(0);
							for (int g = 0; g < vResult.size(); g++) {
								ModuleFieldM model = (ModuleFieldM) vResult
										.get(g);
								vColumn.add(model.getFieldID());
							}

							// Counts pages by ceiling division: 45 rows at 10 per page gives 4,
							// and because 40 < 45 it becomes 5. A page volume of zero throws.
							int allPage = formM.getAllSearchResultData()
									/ formM.getVolumePerPage();
							if (allPage * formM.getVolumePerPage() < formM
									.getAllSearchResultData()) {
								allPage++;
							}

							int p = 1;
							logger.debug("allPage : " + allPage);

							Date sysDate = new java.sql.Date(Calendar
									.getInstance(Locale.US).getTime().getTime());

							// Each page is loaded by setting the form's page before the query, so
							// the form is left on the last page afterwards.
							for (p = 1; p <= allPage; p++) {
								formM.setPage(p);
								Vector dataVect = dao
										.loadDataImportExcelSaveProcess(
												vColumn, tableName, processID,
												formM);
								logger.debug("dataVect>>>" + dataVect);

								vProcess = new Vector();

								Vector tempVectorExcel = dataVect;
								logger.debug("tempVectorExcel size: "
										+ tempVectorExcel.size());

								for (int v = 0; v < tempVectorExcel.size(); v++) {

									hStatment = new HashMap();

									HashMap hProcess = new HashMap();
									HashMap tableHash = new HashMap();

									HashMap tmp = (HashMap) tempVectorExcel
											.get(v);
									for (Object keyField : tmp.keySet()) {
										hProcess.put(keyField, tmp
												.get(keyField));
									}

									String modeProcess = "";

									logger.debug("!entityM.isUnCreateUser()>>>"
											+ (!entityM.isUnCreateUser()));
									// Imported rows get all four audit fields with the same date,
									// whether they end up inserted or updated, unless
									// entityM.isUnCreateUser() is true.
									if (!(entityM.isUnCreateUser())) {
										hProcess.put("CREATE_BY", userName);
										hProcess.put("CREATE_DATE", sysDate);
										hProcess.put("UPDATE_BY", userName);
										hProcess.put("UPDATE_DATE", sysDate);
									}

									HashMap newKey = new HashMap();
									HashMap fieldData = hProcess;
									Vector keyUpdate = new Vector();
									// newKey receives only key columns present with a non-null
									// value, while keyUpdate lists every key column name.
									for (Object keyField : hKeys.keySet()) {
										keyUpdate.add(keyField);
										if (fieldData.containsKey(keyField)) {
											Object data = fieldData
													.get(keyField);
											if (null != data) {
												newKey.put(keyField, data);
											}
										}
									}
									logger.debug("keyUpdate>>" + keyUpdate);
									logger.debug("newKey>>>" + newKey);

									// A row holding any key value becomes an UPDATE matched on all
									// key columns; otherwise it becomes an INSERT. newKey is never
									// null, so only its size decides.
									if (newKey != null && newKey.size() > 0) {
										modeProcess = "UPDATE";
										tableHash.put(tableName, hProcess);
										tableHash.put("MODULE_FIELD_KEY",
												keyUpdate);
										logger.debug("hProcess : " + tableHash);

										hStatment.put(modeProcess, tableHash);

									} else {

										ArrayList keyTables = new ArrayList(
												hKeys.keySet());
										for (int f = 0; f < keyTables.size(); f++) {
											ColumnStructureM colM = (ColumnStructureM) hKeys
													.get(keyTables.get(f));
											logger.debug(f + ".colM>>"
													+ colM.getDataType() + ":"
													+ colM.getTableName() + ":"
													+ colM.getKeySeq() + ":"
													+ colM.getFieldName());
											// Key columns shared with a Main module take the main
											// record's value from keyMain; the rest get a fresh
											// key from UniqueKeyGenerator.
											if (keyMain != null
													&& keyMain.get(colM
															.getFieldName()) != null) {
												hProcess.put(colM
														.getFieldName(), keyMain
														.get(colM.getFieldName()));
											} else {
												String genKey = UniqueKeyGenerator
														.getKey(
																entityID,
																formM
																		.getModuleM()
																		.getModuleID(),
																colM
																		.getFieldName(),
																getRequest());
												hProcess.put(colM
														.getFieldName(), genKey);
											}
										}

										modeProcess = "INSERT";
										tableHash.put(tableName, hProcess);
										logger.debug("hProcess : " + tableHash);
										hStatment.put(modeProcess, tableHash);
									}

									vProcess.add(hStatment);

								}

								logger.debug("vProcess>>>" + vProcess);
								// Each page is sent to processControl as its own batch of
								// statements.
								ControlDatabaseManage controlDatabaseManager = new ControlDatabaseManageBean();
								// A failure on one page stops the save with an error, and the
								// pages that were already processed stay written.
								try {
									controlDatabaseManager.processControl(
											vProcess, entityID);
								} catch (Exception e) {
									logger.error("", e);
									// Rethrowing passes the failure to the outer handler, so
									// preModelRequest returns false.
									throw e;
								}

							}

						}

						// set off
						formM.getModuleM().setImportExcelFlag(false);
					}

				}

			}

			logger.debug("resultHashMap===>" + resultHashMap);
			logger.debug("resultVector===>" + resultVector);
			logger.debug("CREATE_BY check ===>" + userName);

			// One date shared by every audit field written below.
			Date sysDate = new java.sql.Date(Calendar.getInstance(Locale.US)
					.getTime().getTime());
			String mainTable = "";
			// In INSERT mode, each main key column with a configured generator gets a new unique
			// key, stored in fieldKeyForBack, hGenerateKey and the log key. Columns without a
			// generator are remembered for the back link. With two generated columns,
			// mainModuleKey and the log key end as the second one.
			if ("INSERT".equalsIgnoreCase(form.getCurrentMode())) { // INSERT
																	// mode
				logger
						.info("Tracking Performance start fucntion loadDatafromModule USERNAME>"
								+ (String) getRequest().getSession()
										.getAttribute("userName"));

				ModuleM moduleM = dao
						.loadDatafromModule(form.getMainModuleID());

				logger
						.info("Tracking Performance end fucntion loadDatafromModule USERNAME>"
								+ (String) getRequest().getSession()
										.getAttribute("userName"));

				logger
						.info("Tracking Performance start fucntion getFieldKeyInfo USERNAME>"
								+ (String) getRequest().getSession()
										.getAttribute("userName"));

				HashMap keysHashMap = dao.getFieldKeyInfo(moduleM
						.getModuleID());

				logger
						.info("Tracking Performance end fucntion getFieldKeyInfo USERNAME>"
								+ (String) getRequest().getSession()
										.getAttribute("userName"));
				logger.debug("### PROCESS_MODE_INSERT # keysHashMap -> "
						+ keysHashMap);
				Vector vColumns = new Vector(keysHashMap.values());
				// Check key type and generate new key
				mainTable = moduleM.getTableName();
				for (int b = 0; b < vColumns.size(); b++) {
					ColumnStructureM columnM = (ColumnStructureM) vColumns
							.get(b);
					logger
							.info("Tracking Performance start fucntion loadGenerateKey USERNAME>"
									+ (String) getRequest().getSession()
											.getAttribute("userName"));

					GenerateKeyM generateKeyM = dao.loadGenerateKey(moduleM
							.getModuleID(), columnM.getFieldName());

					logger
							.info("Tracking Performance end fucntion loadGenerateKey USERNAME>"
									+ (String) getRequest().getSession()
											.getAttribute("userName"));

					// A column counts as generated only when loadGenerateKey returns a non-empty
					// field ID equal to the column name, ignoring case.
					if (null != generateKeyM.getFieldID()
							&& !"".equalsIgnoreCase(generateKeyM.getFieldID())
							&& columnM.getFieldName().equalsIgnoreCase(
									generateKeyM.getFieldID())) {
						// get Unique Key
						UniqueKeyGenerator uKey = UniqueKeyGenerator
								.getInstance();
						String keyValue = uKey.getKey(entityID, moduleM
								.getModuleID(), columnM.getFieldName(),
								getRequest());
						logger.debug("### keyValue -> " + keyValue);
						// Store key value in field key
						fieldKeyForBack.put(columnM.getFieldName(), keyValue);
						hGenerateKey.put(columnM.getFieldName(), keyValue);

						mainModuleKey = keyValue;

						logKeyName = columnM.getFieldName();
						logKeyValue = keyValue;
					} else {
						vParentKeyForGeneralTab.add(columnM.getFieldName());
					}
				}
			} else { // UPDATE mode
				// Any mode other than INSERT lands here. The main keys are read from the main
				// module's UPDATE records, and module views are dropped from the save.
				logger
						.info("Tracking Performance start fucntion loadDatafromModule USERNAME>"
								+ (String) getRequest().getSession()
										.getAttribute("userName"));

				ModuleM moduleM = dao
						.loadDatafromModule(form.getMainModuleID());

				logger
						.info("Tracking Performance end fucntion loadDatafromModule USERNAME>"
								+ (String) getRequest().getSession()
										.getAttribute("userName"));
				mainTable = moduleM.getTableName();

				// key in main module
				logger
						.info("Tracking Performance start fucntion getFieldKeyInfo USERNAME>"
								+ (String) getRequest().getSession()
										.getAttribute("userName"));

				HashMap keysHashMap = dao.getFieldKeyInfo(moduleM
						.getModuleID());

				logger
						.info("Tracking Performance end fucntion getFieldKeyInfo USERNAME>"
								+ (String) getRequest().getSession()
										.getAttribute("userName"));
				logger
						.debug("### else of PROCESS_MODE_UPDATE # keysHashMap -> "
								+ keysHashMap);
				Vector vColumns = new Vector(keysHashMap.values());
				// The main module must have records with an UPDATE entry here; a missing list or
				// entry throws and the save fails. Every key of every table is recorded, and the
				// last record wins.
				Vector vResultModules = (Vector) resultHashMap.get(moduleM
						.getModuleID());
				for (int i = 0; i < vResultModules.size(); i++) {
					HashMap processHashMap = (HashMap) vResultModules.get(i);
					HashMap tableHashMap = (HashMap) processHashMap.get("UPDATE");
					ArrayList keyTables = new ArrayList(tableHashMap.keySet());
					for (int j = 0; j < keyTables.size(); j++) {
						HashMap fieldHashMap = (HashMap) tableHashMap
								.get(keyTables.get(j));
						for (int b = 0; b < vColumns.size(); b++) {
							ColumnStructureM columnM = (ColumnStructureM) vColumns
									.get(b);
							fieldKeyForBack.put(columnM.getFieldName(),
									fieldHashMap.get(columnM.getFieldName()));
							hGenerateKey.put(columnM.getFieldName(), fieldHashMap
									.get(columnM.getFieldName()));

							logKeyName = columnM.getFieldName();
							// Key values are cast to String, so a non-String key value throws
							// here.
							logKeyValue = (String) fieldHashMap.get(columnM
									.getFieldName());

							hMainKeyAndValue.put(columnM.getFieldName(),
									(String) fieldHashMap.get(columnM
											.getFieldName()));

						}
					}
				}

				// The values of getAllModuleView are module IDs; removing them keeps those modules
				// out of the update.
				HashMap hAllModuleViews = form.getAllModuleView();
				ArrayList aModule = new ArrayList(hAllModuleViews.values());
				for (int i = 0; i < aModule.size(); i++) {
					String moduleID = (String) aModule.get(i);
					resultHashMap.remove(moduleID);
				}

			}
			logger.debug("Start hGenerateKey===>" + hGenerateKey);

			// Loop all tab
			for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
				EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs().get(
						i);
				// Main-tab detection runs before the navigation check below, so from this tab
				// onward that check sees the Main tab ID.
				if (entityTab.getTabCode().equalsIgnoreCase("Main")) {
					tabID = entityTab.getTabID();
				}
				logger
						.info("Tracking Performance start fucntion loadTabM USERNAME>"
								+ (String) getRequest().getSession()
										.getAttribute("userName"));
				TabM tabM = dao.loadTabM(entityTab.getTabID(), this.entityID,
						masterUserM);
				logger
						.info("Tracking Performance end fucntion loadTabM USERNAME>"
								+ (String) getRequest().getSession()
										.getAttribute("userName"));

				// Start of general tab (EAF core)
				logger.debug("--- start checking process to add generalTabMList or not ---");

				logger.debug("for tab name -> "
						+ MasterUtil.displayTabName(tabM, getRequest()));
				// Runs only when the user leaves for another entity: the last general-flagged tab
				// is remembered and backEntityTab gets a default. An empty backEntityTab is
				// retried on each tab, so it settles on the Main tab ID once that tab is reached.
				if ((null != nextEntity && !"".equalsIgnoreCase(nextEntity))
						|| (null != goEntity && !"".equalsIgnoreCase(goEntity))) {

					if (tabM.isGeneralTabFlag()) {
						tabGeneral = tabM;
						logger.debug("--- add tabM -> " + tabM.getTabID()
								+ " - "
								+ MasterUtil.displayTabName(tabM, getRequest()));
					}

					logger.debug("---");
					logger.debug("loop -> " + i);
					logger.debug("before - tabID -> " + tabID);
					logger.debug("before - backEntityTab -> " + backEntityTab);
					if (null != backEntityTab
							&& !"".equalsIgnoreCase(backEntityTab)) {
						logger.debug("not set backEntityTab");
					} else {
						logger.debug("set backEntityTab");
						backEntityTab = tabID;
					}
					logger.debug("after - backEntityTab -> " + backEntityTab);
				}

				Vector vtabModuleMs = tabM.getTabModuleMs();
				for (int j = 0; j < vtabModuleMs.size(); j++) {
					// Per module, the indexes as Strings of records that carry no dirty flag. They
					// are removed after the records are processed, when the tab module has its
					// dirty flag on.
					ArrayList indexOfDirtyFlag = new ArrayList();
					TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(j);

					logger
							.debug("Tracking Performance start fucntion loadDatafromModule USERNAME>"
									+ (String) getRequest().getSession()
											.getAttribute("userName"));

					ModuleM moduleM = dao.loadDatafromModule(tabModuleM
							.getModuleID());

					logger
							.debug("Tracking Performance end fucntion loadDatafromModule USERNAME>"
									+ (String) getRequest().getSession()
											.getAttribute("userName"));

					Vector vResultModules = new Vector();
					// Unsave modules contribute no submitted records, though the paged records
					// below can still be added.
					if (!tabModuleM.isUnSaveFlag()) {
						vResultModules = (Vector) resultHashMap.get(moduleM
								.getModuleID());
					}
					// Check number of sub-module to add condition to logic
					MasterFormHandler moduleForm = (MasterFormHandler) getRequest()
							.getSession().getAttribute(
									moduleM.getModuleID() + "_session");

					// A module with no entry in the copied map starts with an empty list; the
					// session form of every module must exist.
					if (vResultModules == null) {
						vResultModules = new Vector();

					}

					// Paged modules keep records from other pages in vManyPagging, and these are
					// merged into this module's records. Each paged record is compared with the
					// submitted records from last to first.
					Vector<ManyPaggingM> vManyPagging = moduleForm
							.getvManyPagging();
					if (vManyPagging != null) {

						int sizeInSession = vResultModules.size();
						logger.debug("sizeInSession =" + sizeInSession);
						int page = moduleForm.getPage();
						int volumePerPage = moduleForm.getVolumePerPage();
						// These are the 1-based record bounds of the current page. Example: page 3
						// at 10 per page gives records 21 to 30; all records when all are shown.
						int endPage = (volumePerPage < 0) ? Integer.MAX_VALUE : page * volumePerPage;
						int startPage = (volumePerPage < 0) ? 1 : endPage - volumePerPage + 1;

						for (int a = 0; a < vManyPagging.size(); a++) {
							ManyPaggingM hManyData = vManyPagging.get(a);

							HashMap hManyKey = hManyData.gethKey();
							boolean valueInSession = false;
							// sizeInSession shrinks when a record is removed, and records appended
							// by this merge lie past it, so they are never rescanned.
							for (int b = sizeInSession - 1; b >= 0; b--) {
								HashMap processHashMap = (HashMap) vResultModules
										.get(b);
								logger.debug("processHashMap ="
										+ processHashMap);
								HashMap tableData = new HashMap();
								logger.debug("vResultModules.size() ="
										+ vResultModules.size());

								// For a paged INSERT whose INSERT_RECORD position falls on the
								// current page, the last submitted INSERT is removed, and the
								// paged copy is appended since no match was flagged. For example,
								// page 2 at 10 per page covers 11 to 20, so 15 replaces one record
								// while 25 only adds one. INSERT_RECORD must be an Integer.
								if (processHashMap.containsKey("INSERT")
										&& hManyData.getAction().equals(
												"INSERT")) {
									tableData = (HashMap) processHashMap
											.get("INSERT");
									int recordPoint = (Integer) hManyKey
											.get("INSERT_RECORD");
									if (startPage <= recordPoint
											&& recordPoint <= endPage) {
										logger.debug("remove =" + b);
										vResultModules.remove(b);
										sizeInSession--;
										break;
									}

								} else if (processHashMap.containsKey("UPDATE")
										&& hManyData.getAction().equals(
												"UPDATE")) {

									// For a paged UPDATE, a submitted UPDATE with an equal KEY map
									// for the same table keeps the submitted copy, and the paged
									// one is dropped.
									tableData = (HashMap) processHashMap
											.get("UPDATE");
									HashMap hKey = new HashMap();
									HashMap hData = new HashMap();
									hData = (HashMap) tableData
											.get(hManyData.getTableName());
									hKey = (HashMap) hData.get("KEY");
									logger.debug("hKey =" + hKey);
									logger.debug("hManyKey =" + hManyKey);
									// the main module's row carries no KEY: it matches its own entry (empty key)
									if (hManyKey.equals(hKey != null ? hKey : new HashMap())) {
										logger.debug("= matching key =");
										valueInSession = true;
										break;
									}
								} else if (processHashMap.containsKey("DELETE")
										&& hManyData.getAction().equals(
												"DELETE")) {
									logger.debug("processHashMap ="
											+ processHashMap);
									// A paged DELETE matches when a submitted DELETE's table entry
									// equals the paged key map.
									tableData = (HashMap) processHashMap
											.get("DELETE");
									HashMap hKey = new HashMap();
									hKey = (HashMap) tableData.get(hManyData
											.getTableName());
									if (hKey.equals(hManyKey)) {
										logger.debug("= matching key =");
										valueInSession = true;
										break;
									}
								}
							}
							// Unmatched paged records are appended in the shape action -> table ->
							// data, with the key map as data for DELETE. A paged DELETE whose key
							// holds INSERT_RECORD is skipped and never appended.
							if (!valueInSession) {
								HashMap processManyOtherSession = new HashMap();
								HashMap processData = new HashMap();
								if ("DELETE".equals(hManyData.getAction())) {
									processData.put(hManyData.getTableName(),
											hManyData.gethKey());
									HashMap hKey = hManyData.gethKey();
									if (null != hKey.get("INSERT_RECORD")) {
										continue;
									}
								} else {
									processData.put(hManyData.getTableName(),
											hManyData.gethData());
								}
								processManyOtherSession.put(hManyData
										.getAction(), processData);
								vResultModules.add(processManyOtherSession);
							}
						}
					}

					// Fetched only when the module has records. Its values are field IDs returned
					// by filterOnlyGUIFlag; they are stripped from every record, and box entries
					// holding one are dropped.
					HashMap hFilterGUI = new HashMap();
					if (vResultModules.size() > 0) {
						logger
								.debug("Tracking Performance start fucntion filterOnlyGUIFlag USERNAME>"
										+ (String) getRequest().getSession()
												.getAttribute("userName"));

						hFilterGUI = dao.filterOnlyGUIFlag(moduleM
								.getModuleID());

						logger
								.debug("Tracking Performance end fucntion filterOnlyGUIFlag USERNAME>"
										+ (String) getRequest().getSession()
												.getAttribute("userName"));

					}
					logger.debug("###");
					logger.debug("getModuleID -> " + moduleM.getModuleID());
					logger.debug("hFilterGUI -> " + hFilterGUI);
					logger.debug("###");

					// Shared by all records of this module: each UPDATE or insert record of a
					// many-type module adds its filled multi-select row here.
					ArrayList aProcessMSLManyBox = new ArrayList();
					logger.debug("vResultModules.size()===>"
							+ vResultModules.size());
					for (int d = 0; d < vResultModules.size(); d++) {
						HashMap processHashMap = (HashMap) vResultModules.get(d);
						logger.debug("processHashMap===>" + processHashMap);

						HashMap tableHashMap = new HashMap();

						// create new version
						if (null != newVersionData
								&& newVersionData.equalsIgnoreCase("Y")
								&& processHashMap.containsKey("UPDATE")) {
							// For a new version, the UPDATE entry becomes an INSERT, and every KEY
							// entry is dropped at table level and inside each field map.
							tableHashMap = (HashMap) processHashMap
									.get("UPDATE");

							if (tableHashMap.containsKey("KEY")) {
								tableHashMap.remove("KEY");
							}

							logger
									.debug("tableHashMap newVersionData===>"
											+ tableHashMap);
							ArrayList keyTables = new ArrayList(tableHashMap
									.keySet());
							for (int f = 0; f < keyTables.size(); f++) {
								HashMap fieldHashMap = (HashMap) tableHashMap
										.get(keyTables.get(f));
								logger.debug("fieldHashMap newVersionData===>"
										+ fieldHashMap);
								if (fieldHashMap.containsKey("KEY")) {
									fieldHashMap.remove("KEY");
									tableHashMap.put(keyTables.get(f),
											fieldHashMap);

								}

							}
							processHashMap.remove("UPDATE");
							processHashMap.put("INSERT", tableHashMap);
							logger.debug("processHashMap after newVersionData===>"
									+ processHashMap);
						}	
						// Records without INSERT or ONE_INSERT are handled by their single action:
						// UPDATE, DELETE, ONE or ROW. A record with none of these passes through
						// unchanged.
						if (!processHashMap.containsKey("INSERT")
								&& !processHashMap.containsKey("ONE_INSERT")) {
							if (processHashMap.containsKey("UPDATE")) {

								ArrayList filterArrays = new ArrayList(
										hFilterGUI.values());
								tableHashMap = (HashMap) processHashMap
										.get("UPDATE");

								ArrayList keyTables = new ArrayList(tableHashMap
										.keySet());

								logger.debug("tableHashMap Update Process===>"
										+ tableHashMap);

								//
								// Remove Multiple Select List Box
								//
								HashMap mslTableHMap = new HashMap();
								HashMap mslFieldHMap = new HashMap();
								// MODULE_FIELD_KEY sits beside the table entries and holds a list,
								// so the loops over table names skip it by name.
								for (int f = 0; f < keyTables.size(); f++) {
									logger.debug("keyTables.get(" + f + ") -> "
											+ keyTables.get(f));
									if (!((String) keyTables.get(f))
											.equalsIgnoreCase("MODULE_FIELD_KEY")) {
										HashMap fieldHashMap = (HashMap) tableHashMap
												.get(keyTables.get(f));

										for (int g = 0; g < filterArrays.size(); g++) {
											String fieldID = (String) filterArrays
													.get(g);
											fieldHashMap.remove(fieldID);
										}

										// KEY is dropped from the field map, because the key
										// columns go into MODULE_FIELD_KEY at the end of this
										// branch.
										if (fieldHashMap.containsKey("KEY")) {
											fieldHashMap.remove("KEY");
										}

										// On update, the creation fields are removed from the
										// record and only the update fields are stamped, unless
										// entityM.isUnCreateUser() is true.
										if (!(entityM.isUnCreateUser())) {
											fieldHashMap.remove("CREATE_BY");
											fieldHashMap.remove("CREATE_DATE");
											fieldHashMap.put("UPDATE_BY",
													userName);
											fieldHashMap.put("UPDATE_DATE",
													sysDate);
										}

										// Remove __DESC
										ArrayList aFields = new ArrayList(
												fieldHashMap.keySet());
										// Fields whose ID contains __DESC are removed, for example
										// CUST_ID__DESC next to CUST_ID. The keys are copied first
										// because the map changes during the scan.
										for (int g = 0; g < aFields.size(); g++) {
											String fieldID = (String) aFields
													.get(g);
											if (fieldID.indexOf("__DESC") != -1) {
												fieldHashMap.remove(fieldID);
											}
										}

										// Remove Dirty Flag
										fieldHashMap.remove(MasterConstant.DIRTY_FLAG);

										// set value data for next page
										if (interfaceSourceList.size() > 0) {
											// Fills interfaceStrBuff. For the name custId with
											// source CUST_ID and a record holding CUST_ID=7,
											// &custId=7 is appended; later records skip any name
											// already in the buffer.
											for (int m = 0; m < interfaceSourceList
													.size(); m++) {
												if (fieldHashMap
														.containsKey((String) interfaceSourceList
																.get(m))
														&& interfaceStrBuff
																.indexOf((String) interfaceParamList
																		.get(m)) == -1) {
													interfaceStrBuff
															.append("&"
																	+ (String) interfaceParamList
																			.get(m)
																	+ "="
																	+ fieldHashMap
																			.get((String) interfaceSourceList
																					.get(m)));
												}
											}
										}

										// Map mutiSelectListBox
										Vector vMasterModelMs = moduleForm
												.getVMasterModelMs();
										// Fields with object type MSL are moved out of the record
										// into mslFieldHMap, non-null values only, so only the
										// many-type handling below writes them.
										for (int n = 0; n < vMasterModelMs
												.size(); n++) {
											if (vMasterModelMs.get(n) instanceof ModuleFieldM) {
												ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModelMs
														.get(n);
												if ("MSL"
														.equals(moduleFieldM
																.getObjType())) {
													if (fieldHashMap
															.get(moduleFieldM
																	.getFieldID()) != null) {
														mslFieldHMap
																.put(
																		moduleFieldM
																				.getFieldID(),
																		fieldHashMap
																				.get(moduleFieldM
																						.getFieldID()));
													}
													fieldHashMap
															.remove(moduleFieldM
																	.getFieldID());
												}
											} else if (vMasterModelMs.get(n) instanceof MatrixPropM) {
												MatrixPropM m = (MatrixPropM) vMasterModelMs
														.get(n);
											}
										}

										mslTableHMap = fieldHashMap;
										logger
												.debug(">>> after Remove Multiple Select List Box = "
														+ fieldHashMap);
										logger
												.debug(">>> mslFieldHMap Multiple Select List Box Update = "
														+ mslFieldHMap);
									}
								}

								// Only Main Module and One Module can Insert
								// Checkbox Value
								if ("MAIN"
										.equalsIgnoreCase(tabModuleM
												.getRelationType())
										|| "ONE"
												.equalsIgnoreCase(tabModuleM
														.getRelationType())) {
									// For MAIN and ONE modules on update, checkbox entries holding
									// a filtered field are dropped and the rest get creation
									// fields. Only the first table and the first field map of each
									// entry are inspected.
									ArrayList aProcessCheckBox = moduleForm
											.getCheckBoxValues();
									ArrayList removeIndex = new ArrayList();
									for (int c = 0; c < aProcessCheckBox.size(); c++) {
										HashMap hProcess = (HashMap) aProcessCheckBox
												.get(c);
										logger
												.debug("Checkbox hProcess===>"
														+ hProcess);
										ArrayList aTables = new ArrayList(
												hProcess.values());
										HashMap hTables = (HashMap) aTables
												.get(0);
										ArrayList aFieldData = new ArrayList(
												hTables.values());
										HashMap hFieldData = (HashMap) aFieldData
												.get(0);
										for (int g = 0; g < filterArrays.size(); g++) {
											String fieldID = (String) filterArrays
													.get(g);
											if (hFieldData
													.containsKey(fieldID)) {
												removeIndex.add(Integer
														.toString(c));
											}
										}
										if (!(entityM.isUnCreateUser())) {
											hFieldData.put("CREATE_BY",
													userName);
											hFieldData.put("CREATE_DATE",
													sysDate);
										}
									}

									// Indexes are removed from last to first so that earlier
									// indexes stay valid. The same index can be listed twice when
									// two filtered fields match one entry; the repeats sit next to
									// each other, and all but one are skipped.
									for (int m = removeIndex.size() - 1; m >= 0; m--) {
										if (m < removeIndex.size() - 1 && removeIndex.get(m).equals(removeIndex.get(m + 1))) continue;
										int index = Integer
												.parseInt((String) removeIndex
														.get(m));
										aProcessCheckBox.remove(index);
									}

									// Stored under the module ID; a later record of the same
									// module stores its list again under the same key.
									hStoreCheckBox.put(moduleM.getModuleID(),
											aProcessCheckBox);

									// Map Box
									if (FT032_Map.getInstance().isFeatureUse()) {
										// Map box rows are handled only when
										// FT032_Map.isFeatureUse() is true. Each field of an entry
										// that has a mapping gets the mapping's key field, set
										// from the record's parent key value.
										ArrayList aProcessMapBox = moduleForm
												.getMapBoxValues();
										logger
												.info("Tracking Performance start fucntion loadDatafromMapBoxMapping USERNAME>"
														+ (String) getRequest()
																.getSession()
																.getAttribute(
																		"userName"));

										List<MapBoxMappingM> vMapBoxMappingM = dao
												.loadDatafromMapBoxMapping(
														null, moduleM
																.getModuleID());

										logger
												.info("Tracking Performance end fucntion loadDatafromMapBoxMapping USERNAME>"
														+ (String) getRequest()
																.getSession()
																.getAttribute(
																		"userName"));

										// Maps each field ID to its map box key field, taken from
										// the module's mappings.
										HashMap hMapBoxKey = new HashMap();
										if (vMapBoxMappingM != null
												&& vMapBoxMappingM.size() > 0) {
											for (MapBoxMappingM mapBoxMappingM : vMapBoxMappingM) {
												hMapBoxKey.put(mapBoxMappingM
														.getFieldID(),
														mapBoxMappingM
																.getMapBoxKey());
											}
										}

										ArrayList removeIndexMAP = new ArrayList();
										for (int c = 0; c < aProcessMapBox
												.size(); c++) {
											HashMap hProcess = (HashMap) aProcessMapBox
													.get(c);
											logger
													.debug("Mapbox hProcess===>"
															+ hProcess);
											ArrayList aTables = new ArrayList(
													hProcess.values());
											HashMap hTables = (HashMap) aTables
													.get(0);
											ArrayList aFieldData = new ArrayList(
													hTables.values());
											HashMap hFieldData = (HashMap) aFieldData
													.get(0);
											for (int g = 0; g < filterArrays
													.size(); g++) {
												String fieldID = (String) filterArrays
														.get(g);
												if (hFieldData
														.containsKey(fieldID)) {
													removeIndexMAP
															.add(Integer
																	.toString(c));
												}
											}

											ArrayList<String> aFieldID = new ArrayList<String>(
													hFieldData.keySet());
											for (String fieldMapBox : aFieldID) {
												for (MapBoxMappingM mapBoxMappingM : vMapBoxMappingM) {

													if (fieldMapBox
															.equals(mapBoxMappingM
																	.getFieldID())) {
														for (int f = 0; f < keyTables
																.size(); f++) {
															if (!((String) keyTables
																	.get(f))
																	.equalsIgnoreCase("MODULE_FIELD_KEY")) {
																HashMap fieldHashMap = (HashMap) tableHashMap
																		.get(keyTables
																				.get(f));

																// For example, a mapping with field COLOR, parent
																// key ORDER_NO and map box key ORDER_REF, applied to
																// a record with ORDER_NO=A7, gives the entry
																// ORDER_REF=A7. Every table of the record is
																// visited, so the last table's value wins.
																hFieldData
																		.put(
																				hMapBoxKey
																						.get(fieldMapBox),
																				fieldHashMap
																						.get(mapBoxMappingM
																								.getParentKey()));

															}
														}
													}

												}
											}

											if (!(entityM.isUnCreateUser())) {
												hFieldData.put("CREATE_BY",
														userName);
												hFieldData.put("CREATE_DATE",
														sysDate);
											}
										}

										// Same reverse removal with duplicate skipping as for the
										// checkboxes above.
										for (int m = removeIndexMAP.size() - 1; m >= 0; m--) {
											if (m < removeIndexMAP.size() - 1 && removeIndexMAP.get(m).equals(removeIndexMAP.get(m + 1))) continue;
											int index = Integer
													.parseInt((String) removeIndexMAP
															.get(m));
											aProcessMapBox.remove(index);
										}

										hStoreMapBox.put(moduleM.getModuleID(),
												aProcessMapBox);
									}

									//
									// Multi Select Box
									//
									ArrayList aProcessMultiSelectListBox = moduleForm
											.getMultiSelectListBoxValues();
									logger
											.info("Tracking Performance start fucntion loadTableNameForMultiSelList USERNAME>"
													+ (String) getRequest()
															.getSession()
															.getAttribute(
																	"userName"));

									// Multi-select rows for MAIN and ONE follow the same
									// filtering, and the mapping's key field is set from the
									// record's parent key column.
									Vector vTableMultiSelList = dao
											.loadTableNameForMultiSelList(moduleM
													.getModuleID());

									logger
											.info("Tracking Performance end fucntion loadTableNameForMultiSelList USERNAME>"
													+ (String) getRequest()
															.getSession()
															.getAttribute(
																	"userName"));

									HashMap hMapFields = new HashMap();
									if (vTableMultiSelList != null
											&& vTableMultiSelList.size() > 0) {
										for (int m = 0; m < vTableMultiSelList
												.size(); m++) {
											MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList
													.get(m);
											hMapFields
													.put(
															multiSelListMappingM
																	.getFieldID(),
															multiSelListMappingM
																	.getMultiSelectListKey());
										}
									}

									ArrayList removeMultiSLBoxIndex = new ArrayList();

									if (aProcessMultiSelectListBox != null
											&& aProcessMultiSelectListBox
													.size() > 0) {
										for (int c = 0; c < aProcessMultiSelectListBox
												.size(); c++) {
											// ignoreLogic belongs to one entry: once a field map
											// holds a filtered field, that field map and every
											// later one in the entry stay unfilled.
											boolean ignoreLogic = false;
											HashMap hProcess = (HashMap) aProcessMultiSelectListBox
													.get(c);
											logger
													.debug("aProcessMultiSelectListBox Update===>"
															+ aProcessMultiSelectListBox);
											ArrayList aTables = new ArrayList(
													hProcess.values());
											HashMap hTables = (HashMap) aTables
													.get(0);
											ArrayList aFieldData = new ArrayList(
													hTables.values());
											for (int h = 0; h < aFieldData
													.size(); h++) {
												HashMap hFieldData = (HashMap) aFieldData
														.get(h);
												for (int g = 0; g < filterArrays
														.size(); g++) {
													String fieldID = (String) filterArrays
															.get(g);
													logger
															.debug("filter field==>"
																	+ fieldID);
													if (hFieldData
															.containsKey(fieldID)) {
														ignoreLogic = true;
														removeMultiSLBoxIndex
																.add(Integer
																		.toString(c));
													}
												}
												if (!ignoreLogic) {

													ArrayList aFieldID = new ArrayList(
															hFieldData.keySet());
													for (int r = 0; r < aFieldID
															.size(); r++) {
														String fieldMutiSLBox = (String) aFieldID
																.get(r);
														logger
																.debug("fieldMutiSLBox===>"
																		+ fieldMutiSLBox);
														logger
																.debug("hMapFields===>"
																		+ hMapFields);
														if (vTableMultiSelList != null
																&& vTableMultiSelList
																		.size() > 0) {
															for (int m = 0; m < vTableMultiSelList
																	.size(); m++) {
																MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList
																		.get(m);
																if (fieldMutiSLBox
																		.equals(multiSelListMappingM
																				.getFieldID())) {
																	for (int f = 0; f < keyTables
																			.size(); f++) {
																		if (!((String) keyTables
																				.get(f))
																				.equalsIgnoreCase("MODULE_FIELD_KEY")) {
																			HashMap fieldHashMap = (HashMap) tableHashMap
																					.get(keyTables
																							.get(f));
																			hFieldData
																					.put(
																							hMapFields
																									.get(fieldMutiSLBox),
																							fieldHashMap
																									.get(multiSelListMappingM
																											.getParentKey()));
																		}
																	}
																}

															}
														}
														if (!(entityM
																.isUnCreateUser())) {
															hFieldData.put(
																	"CREATE_BY",
																	userName);
															hFieldData
																	.put(
																			"CREATE_DATE",
																			sysDate);
														}
														logger
																.debug("after aProcessMultiSelectListBox Update===>"
																		+ aProcessMultiSelectListBox);
													}
												}
											}
										}
									}

									logger.debug("removeMultiSLBoxIndex==>"
											+ removeMultiSLBoxIndex);

									for (int m = removeMultiSLBoxIndex.size() - 1; m >= 0; m--) {
										int index = Integer
												.parseInt((String) removeMultiSLBoxIndex
														.get(m));
										aProcessMultiSelectListBox.remove(index);
									}

									hStoreMultiSelList.put(moduleM.getModuleID(),
											aProcessMultiSelectListBox);
									logger.debug(">>> Multiple Select List Box = "
											+ hStoreMultiSelList);
								}

								//
								// Many Module
								//
								if ("MANY"
										.equalsIgnoreCase(tabModuleM
												.getRelationType())
										|| "ATTACHED"
												.equalsIgnoreCase(tabModuleM
														.getRelationType())
										|| "LIST"
												.equalsIgnoreCase(tabModuleM
														.getRelationType())) {
									// For MANY, ATTACHED and LIST modules, a record whose table
									// map carries no dirty flag is marked once for removal at the
									// end, and a flag that is present is stripped.
									for (int f = 0; f < keyTables.size(); f++) {
										if (!((String) keyTables.get(f))
												.equalsIgnoreCase("MODULE_FIELD_KEY")) {
											HashMap fieldHashMap = (HashMap) tableHashMap
													.get(keyTables.get(f));

											if (!fieldHashMap
													.containsKey(MasterConstant.DIRTY_FLAG)) {
												if (!indexOfDirtyFlag
														.contains(Integer
																.toString(d))) {
													indexOfDirtyFlag
															.add(Integer
																	.toString(d));
												}
											} else {
												fieldHashMap.remove(MasterConstant.DIRTY_FLAG);
											}

										}
									}
									// Check Box
									ArrayList allCheckBoxValue = new ArrayList();
									// getIndexCBOfmayRows holds one checkbox list per row. Every
									// row's list is filtered and stamped, then all are flattened
									// into one list for the module.
									ArrayList aIndexCBformany = moduleForm
											.getIndexCBOfmayRows();
									for (int x = 0; x < aIndexCBformany.size(); x++) {

										ArrayList aProcessCheckBox = (ArrayList) aIndexCBformany
												.get(x);

										ArrayList removeIndex = new ArrayList();
										for (int c = 0; c < aProcessCheckBox
												.size(); c++) {
											HashMap hProcess = (HashMap) aProcessCheckBox
													.get(c);
											ArrayList aTables = new ArrayList(
													hProcess.values());
											HashMap hTables = (HashMap) aTables
													.get(0);
											ArrayList aFieldData = new ArrayList(
													hTables.values());
											HashMap hFieldData = (HashMap) aFieldData
													.get(0);
											for (int g = 0; g < filterArrays
													.size(); g++) {
												String fieldID = (String) filterArrays
														.get(g);
												if (hFieldData
														.containsKey(fieldID)) {
													removeIndex
															.add(Integer
																	.toString(c));
												}
											}

											if (!(entityM.isUnCreateUser())) {
												hFieldData.put("CREATE_BY",
														userName);
												hFieldData.put("CREATE_DATE",
														sysDate);
											}

										}
										for (int m = removeIndex.size() - 1; m >= 0; m--) {
											if (m < removeIndex.size() - 1 && removeIndex.get(m).equals(removeIndex.get(m + 1))) continue;
											int index = Integer
													.parseInt((String) removeIndex
															.get(m));
											aProcessCheckBox.remove(index);
										}

										allCheckBoxValue
												.addAll(aProcessCheckBox);

									}
									hStoreCheckBox.put(moduleM.getModuleID(),
											allCheckBoxValue);

									//
									// Map mutiSelectListBox
									//
									HashMap hMSLField = new HashMap();
									// Turns each multi-select value vector into a map keyed by
									// position, so [A, B] becomes {0=A, 1=B}. The values must be
									// Vectors, and filtered fields are dropped first.
									if (mslFieldHMap != null
											&& mslFieldHMap.size() > 0) {
										for (int g = 0; g < filterArrays.size(); g++) {
											String fieldID = (String) filterArrays
													.get(g);
											logger.debug("filter field==>"
													+ fieldID);
											if (mslFieldHMap
													.containsKey(fieldID)) {
												mslFieldHMap.remove(fieldID);
											}
										}

										logger
												.debug(">>> mslFieldHMap after remove filter field = "
														+ mslFieldHMap);

										ArrayList aMSLKeyField = new ArrayList(
												mslFieldHMap.keySet());
										logger
												.debug(">>> aMSLKeyField = "
														+ aMSLKeyField);

										for (int e = 0; e < aMSLKeyField.size(); e++) {
											HashMap hMSLFieldValue = new HashMap();
											Vector vMSLField = (Vector) mslFieldHMap
													.get((String) aMSLKeyField
															.get(e));

											logger.debug(">>> vMSLField = "
													+ vMSLField);

											for (int c = 0; c < vMSLField
													.size(); c++) {
												hMSLFieldValue.put(Integer
														.toString(c), vMSLField
														.get(c));
											}

											hMSLField.put((String) aMSLKeyField
													.get(e), hMSLFieldValue);
										}

									}

									//
									// Multi Select Box
									//
									ArrayList aProcessMultiSelectListBoxTmp = moduleForm
											.getMultiSelectListBoxValues();
									logger
											.info("Tracking Performance start fucntion loadTableNameForMultiSelList USERNAME>"
													+ (String) getRequest()
															.getSession()
															.getAttribute(
																	"userName"));

									Vector vTableMultiSelList = dao
											.loadTableNameForMultiSelList(moduleM
													.getModuleID());

									logger
											.info("Tracking Performance end fucntion loadTableNameForMultiSelList USERNAME>"
													+ (String) getRequest()
															.getSession()
															.getAttribute(
																	"userName"));

									HashMap hMapFields = new HashMap();
									HashMap hMapKeyFields = new HashMap();
									if (vTableMultiSelList != null
											&& vTableMultiSelList.size() > 0) {
										for (int m = 0; m < vTableMultiSelList
												.size(); m++) {
											MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList
													.get(m);
											hMapFields
													.put(
															multiSelListMappingM
																	.getFieldID(),
															multiSelListMappingM
																	.getMultiSelectListKey());
											hMapKeyFields
													.put(
															multiSelListMappingM
																	.getFieldID(),
															multiSelListMappingM
																	.getParentKey());
										}
									}

									ArrayList removeMultiSLBoxIndex = new ArrayList();

									// Only the first multi-select entry is used, as a template. It
									// is deep-copied and given the position maps from hMSLField,
									// the key fields from the record's parent keys and creation
									// fields, then added to aProcessMSLManyBox.
									ArrayList aProcessMSLManyBoxTmp = new ArrayList();

									if (aProcessMultiSelectListBoxTmp != null
											&& aProcessMultiSelectListBoxTmp
													.size() > 0) {
										boolean ignoreLogic = false;

										aProcessMSLManyBoxTmp
												.add((HashMap) ObjectCloner.deepCopy(aProcessMultiSelectListBoxTmp
														.get(0)));

										logger
												.debug("aProcessMSLManyBoxTmp Many Update===>"
														+ aProcessMSLManyBoxTmp);
										HashMap hProcess = (HashMap) aProcessMSLManyBoxTmp
												.get(0);
										ArrayList aTables = new ArrayList(
												hProcess.values());
										HashMap hTables = (HashMap) aTables
												.get(0);
										ArrayList aFieldData = new ArrayList(
												hTables.values());
										for (int h = 0; h < aFieldData.size(); h++) {

											HashMap hFieldData = (HashMap) aFieldData
													.get(h);
											// The position maps overwrite any same-named fields of
											// the template copy.
											hFieldData.putAll(hMSLField);
											if (!ignoreLogic) {

												ArrayList aFieldID = new ArrayList(
														hFieldData.keySet());
												for (int r = 0; r < aFieldID
														.size(); r++) {
													String fieldMutiSLBox = (String) aFieldID
															.get(r);
													logger
															.debug("fieldMutiSLBox Many Update===>"
																	+ fieldMutiSLBox);
													logger
															.debug("hMapFields===>"
																	+ hMapFields);
													logger
															.debug("hMapKeyFields===>"
																	+ hMapKeyFields);
													logger
															.debug("hMapFields.get(fieldMutiSLBox)===>"
																	+ hMapFields
																			.get(fieldMutiSLBox));

													if (vTableMultiSelList != null
															&& vTableMultiSelList
																	.size() > 0) {
														for (int m = 0; m < vTableMultiSelList
																.size(); m++) {
															MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList
																	.get(m);
															if (fieldMutiSLBox
																	.equals(multiSelListMappingM
																			.getFieldID())) {
																for (int f = 0; f < keyTables
																		.size(); f++) {
																	if (!((String) keyTables
																			.get(f))
																			.equalsIgnoreCase("MODULE_FIELD_KEY")) {
																		HashMap fieldHashMap = (HashMap) tableHashMap
																				.get(keyTables
																						.get(f));
																		hFieldData
																				.put(
																						hMapFields
																								.get(fieldMutiSLBox),
																						fieldHashMap
																								.get(multiSelListMappingM
																										.getParentKey()));

																	}
																}
															}

														}
													}

													if (!(entityM
															.isUnCreateUser())) {
														hFieldData.put(
																"CREATE_BY",
																userName);
														hFieldData.put(
																"CREATE_DATE",
																sysDate);
													}
												}
												logger
														.debug("after aProcessMultiSelectListBox Many Update===>"
																+ aProcessMSLManyBoxTmp);

												aProcessMSLManyBox
														.add((HashMap) aProcessMSLManyBoxTmp
																.get(0));
											}
										}
									}

									logger.debug("removeMultiSLBoxIndex==>"
											+ removeMultiSLBoxIndex);

									for (int m = removeMultiSLBoxIndex.size() - 1; m >= 0; m--) {
										int index = Integer
												.parseInt((String) removeMultiSLBoxIndex
														.get(m));
										aProcessMSLManyBox.remove(index);
									}

									hStoreMultiSelList.put(moduleM.getModuleID(),
											aProcessMSLManyBox);
									logger.debug(">>> Multiple Select List Box manay = "
											+ hStoreMultiSelList);
								}

								// get module key for update
								logger
										.info("Tracking Performance start fucntion getFieldKeyInfo USERNAME>"
												+ (String) getRequest()
														.getSession()
														.getAttribute("userName"));
								// Key column names from the DAO go into MODULE_FIELD_KEY, so each
								// UPDATE table map ends with its table entries plus this list.
								Vector vModuleKey = new Vector(dao
										.getFieldKeyInfo(moduleM.getModuleID())
										.keySet());
								logger
										.info("Tracking Performance end fucntion getFieldKeyInfo USERNAME>"
												+ (String) getRequest()
														.getSession()
														.getAttribute("userName"));
								logger.debug("### vModuleKey for "
										+ moduleM.getModuleID() + " -> "
										+ vModuleKey);
								tableHashMap.put("MODULE_FIELD_KEY", vModuleKey);
								// ------------- end Update --------------

							} else if (processHashMap.containsKey("DELETE")) {

								// A DELETE record contributes the file names of its upload fields,
								// and the files are removed only in doSuccess. When
								// FT041_NewUploadFile.isFeatureUse() is true, it takes the place
								// of FT022_UploadFile for the lookup.
								tableHashMap = (HashMap) processHashMap.get("DELETE");
								MasterUtil.getInstance();
								String jndiName = MasterUtil.getJndiName(getRequest());
								
								
								if(FT041_NewUploadFile.getInstance().isFeatureUse()){
									FT041_NewUploadFile ft041_NewUploadFile= new FT041_NewUploadFile();
									vFileUploadToDelete.addAll(ft041_NewUploadFile.getVFileName (tableHashMap ,moduleForm,this.entityID, jndiName));
							     
								}else{	
								FT022_UploadFile ft022_UploadFile = new FT022_UploadFile();	
							    vFileUploadToDelete.addAll(ft022_UploadFile.getVFileName (tableHashMap ,moduleForm,this.entityID, jndiName));
								}
							}

							else if (processHashMap.containsKey("ONE")) {
	

								// ONE records are cleaned like UPDATE records, but their key list
								// comes from the record's own KEY map instead of the DAO.
								ArrayList filterArrays = new ArrayList(
										hFilterGUI.values());
								tableHashMap = (HashMap) processHashMap.get("ONE");
							

								ArrayList keyTables = new ArrayList(tableHashMap
										.keySet());

								logger.debug("tableHashMap Update Process===>"
										+ tableHashMap);

								//
								// Remove Multiple Select List Box
								//
								HashMap mslTableHMap = new HashMap();
								HashMap mslFieldHMap = new HashMap();
								HashMap hKey = new HashMap();
								for (int f = 0; f < keyTables.size(); f++) {
									logger.debug("keyTables.get(" + f + ") -> "
											+ keyTables.get(f));
									if (!((String) keyTables.get(f))
											.equalsIgnoreCase("MODULE_FIELD_KEY")) {
										HashMap fieldHashMap = (HashMap) tableHashMap
												.get(keyTables.get(f));

										for (int g = 0; g < filterArrays.size(); g++) {
											String fieldID = (String) filterArrays
													.get(g);
											fieldHashMap.remove(fieldID);
										}

										// Remove key for one to check logic
										if (fieldHashMap.containsKey("KEY")) {
											HashMap hKeyValue = (HashMap) fieldHashMap
													.get("KEY");
											// A shallow clone of KEY is kept before KEY is
											// removed. With several tables the last one found
											// wins, and if none is found the key list is empty.
											hKey = ( HashMap )hKeyValue.clone();
											fieldHashMap.remove("KEY");
										}

										if (!(entityM.isUnCreateUser())) {
											fieldHashMap.remove("CREATE_BY");
											fieldHashMap.remove("CREATE_DATE");
											fieldHashMap.put("UPDATE_BY",
													userName);
											fieldHashMap.put("UPDATE_DATE",
													sysDate);
										}

										// Remove __DESC
										ArrayList aFields = new ArrayList(
												fieldHashMap.keySet());
										for (int g = 0; g < aFields.size(); g++) {
											String fieldID = (String) aFields
													.get(g);
											if (fieldID.indexOf("__DESC") != -1) {
												fieldHashMap.remove(fieldID);
											}
										}

										// Remove Dirty Flag
										fieldHashMap.remove(MasterConstant.DIRTY_FLAG);

										// set value data for next page
										if (interfaceSourceList.size() > 0) {
											for (int m = 0; m < interfaceSourceList
													.size(); m++) {
												if (fieldHashMap
														.containsKey((String) interfaceSourceList
																.get(m))
														&& interfaceStrBuff
																.indexOf((String) interfaceParamList
																		.get(m)) == -1) {
													interfaceStrBuff
															.append("&"
																	+ (String) interfaceParamList
																			.get(m)
																	+ "="
																	+ fieldHashMap
																			.get((String) interfaceSourceList
																					.get(m)));
												}
											}
										}

										// Map mutiSelectListBox
										Vector vMasterModelMs = moduleForm
												.getVMasterModelMs();
										for (int n = 0; n < vMasterModelMs
												.size(); n++) {
											if (vMasterModelMs.get(n) instanceof ModuleFieldM) {
												ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModelMs
														.get(n);
												if ("MSL"
														.equals(moduleFieldM
																.getObjType())) {
													if (fieldHashMap
															.get(moduleFieldM
																	.getFieldID()) != null) {
														mslFieldHMap
																.put(
																		moduleFieldM
																				.getFieldID(),
																		fieldHashMap
																				.get(moduleFieldM
																						.getFieldID()));
													}
													fieldHashMap
															.remove(moduleFieldM
																	.getFieldID());
												}
											} else if (vMasterModelMs.get(n) instanceof MatrixPropM) {
												MatrixPropM m = (MatrixPropM) vMasterModelMs
														.get(n);
											}
										}

										mslTableHMap = fieldHashMap;
										logger
												.debug(">>> after Remove Multiple Select List Box = "
														+ fieldHashMap);
										logger
												.debug(">>> mslFieldHMap Multiple Select List Box Update = "
														+ mslFieldHMap);
									}
								}

								Vector vModuleKey = new Vector(hKey.keySet());
								logger.debug("### vModuleKey for -> "
										+ vModuleKey);
								tableHashMap.put("MODULE_FIELD_KEY", vModuleKey);
								// ------------- end Update --------------

							}

							else if (processHashMap.containsKey("ROW")) {

								// ROW records follow the ONE handling and also drop row-type
								// columns that have neither a field mapping ID nor mapping key Y.
								ArrayList filterArrays = new ArrayList(
										hFilterGUI.values());
								tableHashMap = (HashMap) processHashMap.get("ROW");
								
								ArrayList keyTables = new ArrayList(tableHashMap
										.keySet());

								logger.debug("tableHashMap Update Process===>"
										+ tableHashMap);

								//
								// Remove Multiple Select List Box
								//
								HashMap mslTableHMap = new HashMap();
								HashMap mslFieldHMap = new HashMap();
								HashMap hKey = new HashMap();
								for (int f = 0; f < keyTables.size(); f++) {
									logger.debug("keyTables.get(" + f + ") -> "
											+ keyTables.get(f));
									if (!((String) keyTables.get(f))
											.equalsIgnoreCase("MODULE_FIELD_KEY")) {
										HashMap fieldHashMap = (HashMap) tableHashMap
												.get(keyTables.get(f));

										for (int g = 0; g < filterArrays.size(); g++) {
											String fieldID = (String) filterArrays
													.get(g);
											fieldHashMap.remove(fieldID);
										}

										// Remove key for one to check logic
										if (fieldHashMap.containsKey("KEY")) {
											HashMap hKeyValue = (HashMap) fieldHashMap
													.get("KEY");
											 hKey= (HashMap) hKeyValue.clone();
											fieldHashMap.remove("KEY");
										}

										if (!(entityM.isUnCreateUser())) {
											fieldHashMap.remove("CREATE_BY");
											fieldHashMap.remove("CREATE_DATE");
											fieldHashMap.put("UPDATE_BY",
													userName);
											fieldHashMap.put("UPDATE_DATE",
													sysDate);
										}

										// Remove __DESC
										ArrayList aFields = new ArrayList(
												fieldHashMap.keySet());
										for (int g = 0; g < aFields.size(); g++) {
											String fieldID = (String) aFields
													.get(g);
											if (fieldID.indexOf("__DESC") != -1) {
												fieldHashMap.remove(fieldID);
											}
										}

										// Remove Dirty Flag
										fieldHashMap.remove(MasterConstant.DIRTY_FLAG);

										// set value data for next page
										if (interfaceSourceList.size() > 0) {
											for (int m = 0; m < interfaceSourceList
													.size(); m++) {
												if (fieldHashMap
														.containsKey((String) interfaceSourceList
																.get(m))
														&& interfaceStrBuff
																.indexOf((String) interfaceParamList
																		.get(m)) == -1) {
													interfaceStrBuff
															.append("&"
																	+ (String) interfaceParamList
																			.get(m)
																	+ "="
																	+ fieldHashMap
																			.get((String) interfaceSourceList
																					.get(m)));
												}
											}
										}

										
										// Remove row fields that have no mapping
										Vector<MatrixPropM> vShowColumns = moduleForm.getVMasterModelMs();
										// The typed loop requires every model entry of this module
										// to be a MatrixPropM; any other type throws a
										// ClassCastException.
										for (MatrixPropM matrixPropM : vShowColumns) {
											if (matrixPropM.getShowType().equalsIgnoreCase("ROW")) {
												String field = matrixPropM.getFieldID();
												if (null == matrixPropM.getMfID()&&!"Y".equalsIgnoreCase(matrixPropM.getMappingKey())) {
													fieldHashMap.remove(field);
												}

											}
										}
										
										// Map mutiSelectListBox
										Vector vMasterModelMs = moduleForm.getVMasterModelMs();
										for (int n = 0; n < vMasterModelMs.size(); n++) {
											if (vMasterModelMs.get(n) instanceof ModuleFieldM) {
												ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModelMs.get(n);
												if ("MSL".equals(moduleFieldM.getObjType())) {
													if (fieldHashMap.get(moduleFieldM.getFieldID()) != null) {
														mslFieldHMap.put(moduleFieldM.getFieldID(),
																fieldHashMap.get(moduleFieldM.getFieldID()));
													}
													fieldHashMap.remove(moduleFieldM.getFieldID());
												}
											} else if (vMasterModelMs.get(n) instanceof MatrixPropM) {
												MatrixPropM m = (MatrixPropM) vMasterModelMs.get(n);
											}
										}

										

										mslTableHMap = fieldHashMap;
										logger.debug(">>> after Remove Multiple Select List Box = "
														+ fieldHashMap);
										logger.debug(">>> mslFieldHMap Multiple Select List Box Update = "
														+ mslFieldHMap);
									}
								}

								Vector vModuleKey = new Vector(hKey.keySet());
								logger.debug("### vModuleKey for -> "
										+ vModuleKey);
								tableHashMap.put("MODULE_FIELD_KEY", vModuleKey);
							
								
							}

						}

						else {// INSERT MODE
							// The record has INSERT or ONE_INSERT here, and the INSERT entry wins
							// when both exist.
							if (processHashMap.containsKey("INSERT")) {
								tableHashMap = (HashMap) processHashMap.get("INSERT");

							} else {
								// For ONE_INSERT, each generated key column draws a new key,
								// mapped from the value the record carried, for example ITEM_ID
								// TMP1 -> K100. That value is read from the first table in HashMap
								// order and must be a String.
								if (processHashMap.containsKey("ONE_INSERT")) {
									tableHashMap = (HashMap) processHashMap
											.get("ONE_INSERT");
									logger
											.debug("### ENTITY_RELATION_TYPE_MATRIX # tableHashMap -> "
													+ tableHashMap);

									HashMap keysHashMap = dao
											.getFieldKeyInfo(moduleM
													.getModuleID());

									
									logger
											.debug("### ENTITY_RELATION_TYPE_MATRIX # keysHashMap -> "
													+ keysHashMap);
									Vector vColumns = new Vector(keysHashMap
											.values());
									
									for (int b = 0; b < vColumns.size(); b++) {
										ColumnStructureM columnM = (ColumnStructureM) vColumns
												.get(b);
										GenerateKeyM generateKeyM = dao
												.loadGenerateKey(moduleM
														.getModuleID(),
														columnM.getFieldName());

										if (null != generateKeyM.getFieldID()
												&& !"".equalsIgnoreCase(generateKeyM
														.getFieldID())
												&& columnM
														.getFieldName()
														.equalsIgnoreCase(
																generateKeyM
																		.getFieldID())) {
											// get Unique Key
											UniqueKeyGenerator uKey = UniqueKeyGenerator
													.getInstance();
											String keyValue = uKey.getKey(
													entityID, moduleM
															.getModuleID(),
													columnM.getFieldName(),
													getRequest());
											logger
													.debug("### moduleM.getTableID() -> "
															+ moduleM
																	.getTableID());
											Vector tableData = new Vector(
													tableHashMap.keySet());

											HashMap dataHashMap = (HashMap) tableHashMap
													.get(tableData.get(0));

											String lastValue = (String) dataHashMap
													.get(columnM.getFieldName());
							
											HashMap hKeyGenerate = new HashMap();
											// Both branches leave the pair in an inner map: the
											// existing one for this column, or a new one.
											if (hGenerateKeyMatrix.get(columnM
													.getFieldName()) != null) {
												hKeyGenerate = (HashMap) hGenerateKeyMatrix
														.get(columnM
																.getFieldName());
												hKeyGenerate.put(lastValue,
														keyValue);
											
											} else {
												hKeyGenerate
														.put(lastValue, keyValue);
											}
											hGenerateKeyMatrix.put(columnM
													.getFieldName(),
													hKeyGenerate);
										}
										
									}

								}

							}
							// Check Other field
							logger.debug("tableHashMap===>" + tableHashMap);
							// Shared insert handling per table: drop filtered fields, share the
							// main fields, fill parent keys, generate the module's own keys, build
							// box rows, then stamp audit fields.
							ArrayList keyTables = new ArrayList(tableHashMap
									.keySet());
							for (int f = 0; f < keyTables.size(); f++) {
								logger.debug("keyTables===>" + keyTables);
								HashMap fieldHashMap = (HashMap) tableHashMap
										.get(keyTables.get(f));

								ArrayList filterArrays = new ArrayList(
										hFilterGUI.values());
								for (int g = 0; g < filterArrays.size(); g++) {
									String fieldID = (String) filterArrays
											.get(g);
									fieldHashMap.remove(fieldID);
								}

								// Only main module
								if ("MAIN"
										.equalsIgnoreCase(tabModuleM
												.getRelationType())) {
									// MAIN records feed hGenerateKey, and new field names are
									// copied in. A name already present, such as a generated key,
									// is rewritten in INSERT mode by
									// FT009_GenKeyWithOtherField.replaceParameter from this
									// record's fields into both hGenerateKey and fieldKeyForBack.
									Vector fieldKey = new Vector(fieldHashMap
											.keySet());
									for (int g = 0; g < fieldKey.size(); g++) {
										if (!hGenerateKey.containsKey((String) fieldKey
												.get(g))) {
											hGenerateKey.put((String) fieldKey
													.get(g), fieldHashMap
													.get((String) fieldKey
															.get(g)));
										} else if ("INSERT"
												.equalsIgnoreCase(form
														.getCurrentMode())) {
											String keyValue = (String) hGenerateKey
													.get((String) fieldKey
															.get(g));
											keyValue = FT009_GenKeyWithOtherField
													.replaceParameter(
															fieldHashMap,
															keyValue);
											logger
													.debug("### keyValue after replaceParameter -> "
															+ keyValue);
											hGenerateKey
													.put((String) fieldKey
															.get(g), keyValue);
											fieldKeyForBack.put((String) fieldKey
													.get(g), keyValue);
										}
									}
								}

								// Define key parent and key child
								String fieldParentKeyGen = "";
								String fieldChildKeyGen = "";
								HashMap fieldChildHash = new HashMap();

								String keyForMapBox = "";
								String keyForCheckBox = "";
								String keyForMultiList = "";

								String mainFieldKey = "";
								Vector vMainKeys = new Vector(hGenerateKey
										.keySet());

								// Base on Relation Type

								logger.debug("### 0 fieldHashMap -> "
										+ fieldHashMap);
								logger.debug("### 0 hGenerateKey -> "
										+ hGenerateKey);
								// For a MAIN module every hGenerateKey entry is written into the
								// record, so the generated keys replace what the record held, and
								// the box key names become logKeyName.
								for (int x = 0; x < vMainKeys.size(); x++) {
									mainFieldKey = (String) vMainKeys.get(x);

									logger.debug("vMainKeys===>" + vMainKeys);
									if ("MAIN"
											.equalsIgnoreCase(tabModuleM
													.getRelationType())) {

										keyForMapBox = logKeyName;
										keyForCheckBox = logKeyName;
										keyForMultiList = logKeyName;

										fieldHashMap.put(mainFieldKey,
												hGenerateKey.get(mainFieldKey));

									}
								}
								logger.debug("### 1 fieldHashMap -> "
										+ fieldHashMap);
								logger.debug("### 1 hGenerateKey -> "
										+ hGenerateKey);

								// For other modules, each relation with this module as child
								// copies the parent's value from hGenerateKey into the child field
								// when that value is non-empty. The child field is also marked in
								// fieldChildHash so no key is generated for it below. For example,
								// parent ORDER_NO=K7 gives child ORDER_REF=K7.
								if (!"MAIN"
										.equalsIgnoreCase(tabModuleM
												.getRelationType())) {

									Vector vEntityRelationFormChild = MasterUtil
											.getEntityRelationFormChild(
													entityRelateVector, moduleM
															.getModuleID());
									if (vEntityRelationFormChild != null) {
										logger
												.debug("vEntityRelationFormChild.size() -> "
														+ vEntityRelationFormChild
																.size());

										for (int k = 0; k < vEntityRelationFormChild
												.size(); k++) {
											EntityRelationM prmEntityRelationM = (EntityRelationM) vEntityRelationFormChild
													.get(k);
											fieldParentKeyGen = prmEntityRelationM
													.getFieldParent();
											fieldChildKeyGen = prmEntityRelationM
													.getFieldChild();

											logger.debug(k
													+ ".fieldParentKeyGen -> "
													+ fieldParentKeyGen);
											logger.debug(k
													+ ".fieldChildKeyGen -> "
													+ fieldChildKeyGen);
											keyForMapBox = fieldChildKeyGen;
											keyForCheckBox = fieldChildKeyGen;
											keyForMultiList = fieldChildKeyGen;
											

											String keyValue= (String) hGenerateKey
											.get(fieldParentKeyGen);
											
											
											if(null!=keyValue&&!"".equalsIgnoreCase(keyValue)){
											fieldHashMap
													.put(
															fieldChildKeyGen,
															hGenerateKey
																	.get(fieldParentKeyGen));
											}
											fieldChildHash
													.put(
															fieldChildKeyGen,
															fieldChildKeyGen);

										}
									}
									// ONE_INSERT records also link through the relations of the
									// module's matrix modules, in the same way.
									if (processHashMap.containsKey("ONE_INSERT")) {
										MasterFormHandler mForm = (MasterFormHandler) getRequest()
												.getSession()
												.getAttribute(
														moduleM.getModuleID()
																+ "_session");
										Vector vEntityRelationFormChildMtx = MasterUtil
												.getEntityRelationFormChildMatrix(
														entityRelateVector,
														mForm.getvMatrixModuleM());

										if (vEntityRelationFormChildMtx != null) {
											logger.debug("vEntityRelationFormChildMtx.size() -> "
															+ vEntityRelationFormChildMtx
																	.size());

											for (int k = 0; k < vEntityRelationFormChildMtx
													.size(); k++) {
												EntityRelationM prmEntityRelationM = (EntityRelationM) vEntityRelationFormChildMtx
														.get(k);
												fieldParentKeyGen = prmEntityRelationM
														.getFieldParent();
												fieldChildKeyGen = prmEntityRelationM
														.getFieldChild();

												logger
														.debug(k
																+ ".fieldParentKeyGen -> "
																+ fieldParentKeyGen);
												logger
														.debug(k
																+ ".fieldChildKeyGen -> "
																+ fieldChildKeyGen);

												keyForMapBox = fieldChildKeyGen;
												keyForCheckBox = fieldChildKeyGen;
												keyForMultiList = fieldChildKeyGen;

												String keyValue= (String) hGenerateKey
												.get(fieldParentKeyGen);
												
												
												if(null!=keyValue&&!"".equalsIgnoreCase(keyValue)){
												fieldHashMap
														.put(
																fieldChildKeyGen,
																hGenerateKey
																		.get(fieldParentKeyGen));
												}
												fieldChildHash
														.put(
																fieldChildKeyGen,
																fieldChildKeyGen);

											}
										}
									}

								}
								logger.debug("### 2 fieldHashMap -> "
										+ fieldHashMap);
								logger.debug("### 2 hGenerateKey -> "
										+ hGenerateKey);
								// Non-generated main keys enter fieldKeyForBack from the first
								// table map processed, whatever its module. Even a null stored
								// there counts as present, so later records never replace it.
								if(null!=vParentKeyForGeneralTab && !vParentKeyForGeneralTab.isEmpty()){
								for (int x = 0; x < vParentKeyForGeneralTab
										.size(); x++) {
									String keyName = (String) vParentKeyForGeneralTab
											.get(x);
									if (!fieldKeyForBack.containsKey(keyName)) {
										fieldKeyForBack.put(keyName,
												fieldHashMap.get(keyName));
									}

								}
								}

								Vector vMasterModelMs = moduleForm
										.getVMasterModelMs();
								
								//
								// Multi Select Box
								//
								logger
										.info("Tracking Performance start fucntion loadTableNameForMultiSelList USERNAME>"
												+ (String) getRequest()
														.getSession()
														.getAttribute("userName"));

								Vector vTableMultiSelList = dao
										.loadTableNameForMultiSelList(moduleM
												.getModuleID());

								logger
										.info("Tracking Performance end fucntion loadTableNameForMultiSelList USERNAME>"
												+ (String) getRequest()
														.getSession()
														.getAttribute("userName"));

								// Multi-select values are moved out of the insert record, non-null
								// only, as in the update branch.
								HashMap mslFieldHMap = new HashMap();
								
								for (int n = 0; n < vMasterModelMs.size(); n++) {
									if (vMasterModelMs.get(n) instanceof ModuleFieldM) {
										ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModelMs
												.get(n);
										if ("MSL".equals(moduleFieldM
												.getObjType())) {
											if (fieldHashMap.get(moduleFieldM
													.getFieldID()) != null) {
												mslFieldHMap.put(moduleFieldM
														.getFieldID(),
														fieldHashMap
																.get(moduleFieldM
																		.getFieldID()));
											}
											fieldHashMap.remove(moduleFieldM
													.getFieldID());
										}
									} else if (vMasterModelMs.get(n) instanceof MatrixPropM) {
										MatrixPropM m = (MatrixPropM) vMasterModelMs
												.get(n);
									}
								}
								logger
										.debug(">>> after Remove Multiple Select List Box = "
												+ fieldHashMap);
								logger
										.debug(">>> mslFieldHMap = "
												+ mslFieldHMap);

								// Only Main Module and One Module can Insert
								// Checkbox Value
								if ("MAIN"
										.equalsIgnoreCase(tabModuleM
												.getRelationType())
										|| "ONE"
												.equalsIgnoreCase(tabModuleM
														.getRelationType())) {

									// For a MAIN module the main keys are copied from hGenerateKey
									// into hMainKeyAndValue, and mainTable is set to this module's
									// table for the same-table merge.
									if ("MAIN"
											.equalsIgnoreCase(tabModuleM
													.getRelationType())) {

										logger
												.info("Tracking Performance start fucntion getFieldKeyInfo USERNAME>"
														+ (String) getRequest()
																.getSession()
																.getAttribute(
																		"userName"));
										HashMap keysHashMap = dao
												.getFieldKeyInfo(moduleM
														.getModuleID());

										logger
												.info("Tracking Performance end fucntion getFieldKeyInfo USERNAME>"
														+ (String) getRequest()
																.getSession()
																.getAttribute(
																		"userName"));

										Vector vColumns = new Vector(
												keysHashMap.values());
										mainTable = moduleM.getTableName();
										for (int b = 0; b < vColumns.size(); b++) {
											ColumnStructureM columnM = (ColumnStructureM) vColumns
													.get(b);
											hMainKeyAndValue.put(columnM
													.getFieldName(), hGenerateKey
													.get(columnM.getFieldName()));
										}
									}
									// For checkbox rows, MasterUtil.getFieldChildForCheckBox maps
									// each field to parent key -> child field, and the child field
									// for keyForCheckBox gets the main key value. For example,
									// keyForCheckBox ORDER_NO with mapping {ORDER_NO=CB_ORDER} and
									// hGenerateKey ORDER_NO=K7 gives CB_ORDER=K7.
									ArrayList aProcessCheckBox = moduleForm
											.getCheckBoxValues();
									logger.debug("aProcessCheckBox===>"
											+ aProcessCheckBox);
									ArrayList removeIndex = new ArrayList();
									for (int c = 0; c < aProcessCheckBox.size(); c++) {
										boolean ignoreLogic = false;
										HashMap hProcess = (HashMap) aProcessCheckBox
												.get(c);
										ArrayList aTables = new ArrayList(
												hProcess.values());
										HashMap hTables = (HashMap) aTables
												.get(0);
										ArrayList aFieldData = new ArrayList(
												hTables.values());
										for (int h = 0; h < aFieldData.size(); h++) {
											HashMap hFieldData = (HashMap) aFieldData
													.get(h);
											for (int g = 0; g < filterArrays
													.size(); g++) {
												String fieldID = (String) filterArrays
														.get(g);
												logger
														.debug("filter field==>"
																+ fieldID);
												if (hFieldData
														.containsKey(fieldID)) {
													ignoreLogic = true;
													removeIndex.add(Integer
															.toString(c));
												}
											}
											if (!ignoreLogic) {
												ArrayList aFieldID = new ArrayList(
														hFieldData.keySet());
												for (int r = 0; r < aFieldID
														.size(); r++) {
													String fieldCheckBox = (String) aFieldID
															.get(r);

													// get ChildFieldID
													MasterUtil.getInstance();
													HashMap hMapFields = MasterUtil
															.getFieldChildForCheckBox(moduleForm);
													logger
															.debug("fieldCheckBox===>"
																	+ fieldCheckBox);
													logger
															.debug("hMapFields===>"
																	+ hMapFields);
													logger
															.debug("keyForCheckBox===>"
																	+ keyForCheckBox);
													HashMap hMapChildFields = (HashMap) hMapFields
															.get(fieldCheckBox);
													if (hMapChildFields != null
															&& !hMapChildFields
																	.isEmpty()) {
														// The value always comes from logKeyName, even for
														// ONE modules, where the key name is a child field.
														hFieldData
																.put(
																		hMapChildFields
																				.get(keyForCheckBox),
																		hGenerateKey
																				.get(logKeyName));
													}
													if (!(entityM
															.isUnCreateUser())) {
														hFieldData.put(
																"CREATE_BY",
																userName);
														hFieldData.put(
																"CREATE_DATE",
																sysDate);
													}
													logger
															.debug("after aProcessCheckBox===>"
																	+ aProcessCheckBox);
												}
											}
										}
									}

									logger.debug("removeIndex==>" + removeIndex);
									for (int m = removeIndex.size() - 1; m >= 0; m--) {
										if (m < removeIndex.size() - 1 && removeIndex.get(m).equals(removeIndex.get(m + 1))) continue;
										int index = Integer
												.parseInt((String) removeIndex
														.get(m));
										aProcessCheckBox.remove(index);
									}
									hStoreCheckBox.put(moduleM.getModuleID(),
											aProcessCheckBox);

									//
									// Map Box
									ArrayList aProcessMapBox = moduleForm
											.getMapBoxValues();
									ArrayList removeIndexMAP = new ArrayList();
									logger.debug("aProcessMapBox===>"
											+ aProcessMapBox);
									// Same as the checkboxes, through getFieldChildForMapBox and
									// keyForMapBox; a null map box list is skipped.
									for (int c = 0; aProcessMapBox != null
											&& c < aProcessMapBox.size(); c++) {
										boolean ignoreLogic = false;
										HashMap hProcess = (HashMap) aProcessMapBox
												.get(c);
										ArrayList aTables = new ArrayList(
												hProcess.values());
										HashMap hTables = (HashMap) aTables
												.get(0);
										ArrayList aFieldData = new ArrayList(
												hTables.values());
										for (int h = 0; h < aFieldData.size(); h++) {
											HashMap hFieldData = (HashMap) aFieldData
													.get(h);
											for (int g = 0; g < filterArrays
													.size(); g++) {
												String fieldID = (String) filterArrays
														.get(g);
												logger
														.debug("filter field==>"
																+ fieldID);
												if (hFieldData
														.containsKey(fieldID)) {
													ignoreLogic = true;
													removeIndexMAP.add(Integer
															.toString(c));
												}
											}
											if (!ignoreLogic) {
												ArrayList aFieldID = new ArrayList(
														hFieldData.keySet());
												for (int r = 0; r < aFieldID
														.size(); r++) {
													String fieldMapBox = (String) aFieldID
															.get(r);

													// get ChildFieldID
													MasterUtil.getInstance();
													HashMap hMapFields = MasterUtil
															.getFieldChildForMapBox(moduleForm);
													logger
															.debug("fieldMapBox===>"
																	+ fieldMapBox);
													logger
															.debug("hMapFields===>"
																	+ hMapFields);
													logger
															.debug("keyForMapBox===>"
																	+ keyForMapBox);
													HashMap hMapChildFields = (HashMap) hMapFields
															.get(fieldMapBox);
													if (hMapChildFields != null
															&& !hMapChildFields
																	.isEmpty()) {
														hFieldData
																.put(
																		hMapChildFields
																				.get(keyForMapBox),
																		hGenerateKey
																				.get(logKeyName));
													}
													if (!(entityM
															.isUnCreateUser())) {
														hFieldData.put(
																"CREATE_BY",
																userName);
														hFieldData.put(
																"CREATE_DATE",
																sysDate);
													}
													logger
															.debug("after aProcessMapBox===>"
																	+ aProcessMapBox);
												}
											}
										}
									}

									logger.debug("removeIndex==>"
											+ removeIndexMAP);
									for (int m = removeIndexMAP.size() - 1; m >= 0; m--) {
										if (m < removeIndexMAP.size() - 1 && removeIndexMAP.get(m).equals(removeIndexMAP.get(m + 1))) continue;
										int index = Integer
												.parseInt((String) removeIndexMAP
														.get(m));
										aProcessMapBox.remove(index);
									}

									hStoreMapBox.put(moduleM.getModuleID(),
											aProcessMapBox);

									//
									// Multi Select Box
									//

									ArrayList aProcessMultiSelectListBox = moduleForm
											.getMultiSelectListBoxValues();

									HashMap hMapFields = new HashMap();
									if (vTableMultiSelList != null
											&& vTableMultiSelList.size() > 0) {
										for (int m = 0; m < vTableMultiSelList
												.size(); m++) {
											MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList
													.get(m);
											hMapFields
													.put(
															multiSelListMappingM
																	.getFieldID(),
															multiSelListMappingM
																	.getMultiSelectListKey());
										}
									}

									ArrayList removeMultiSLBoxIndex = new ArrayList();
									if (aProcessMultiSelectListBox != null
											&& aProcessMultiSelectListBox
													.size() > 0) {
										for (int c = 0; c < aProcessMultiSelectListBox
												.size(); c++) {
											boolean ignoreLogic = false;
											HashMap hProcess = (HashMap) aProcessMultiSelectListBox
													.get(c);
											logger
													.debug("aProcessMultiSelectListBox===>"
															+ aProcessMultiSelectListBox);
											ArrayList aTables = new ArrayList(
													hProcess.values());
											HashMap hTables = (HashMap) aTables
													.get(0);
											ArrayList aFieldData = new ArrayList(
													hTables.values());
											for (int h = 0; h < aFieldData
													.size(); h++) {
												HashMap hFieldData = (HashMap) aFieldData
														.get(h);
												for (int g = 0; g < filterArrays
														.size(); g++) {
													String fieldID = (String) filterArrays
															.get(g);
													logger
															.debug("filter field==>"
																	+ fieldID);
													if (hFieldData
															.containsKey(fieldID)) {
														ignoreLogic = true;
														removeMultiSLBoxIndex
																.add(Integer
																		.toString(c));
													}
												}
												if (!ignoreLogic) {

													ArrayList aFieldID = new ArrayList(
															hFieldData.keySet());
													for (int r = 0; r < aFieldID
															.size(); r++) {
														String fieldMutiSLBox = (String) aFieldID
																.get(r);
														logger
																.debug("fieldMutiSLBox===>"
																		+ fieldMutiSLBox);
														logger
																.debug("hMapFields===>"
																		+ hMapFields);
														logger
																.debug("keyForMultiList===>"
																		+ keyForMultiList);

														if (vTableMultiSelList != null
																&& vTableMultiSelList
																		.size() > 0) {
															for (int m = 0; m < vTableMultiSelList
																	.size(); m++) {
																MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList
																		.get(m);
																logger
																		.debug("multiSelListMappingM.getFieldID()===>"
																				+ multiSelListMappingM
																						.getFieldID());
																logger
																		.debug("multiSelListMappingM.getParentKey()===>"
																				+ multiSelListMappingM
																						.getParentKey());
																logger
																		.debug("multiSelListMappingM hGenerateKey===>"
																				+ hGenerateKey);
																if (fieldMutiSLBox
																		.equals(multiSelListMappingM
																				.getFieldID())) {
																	// Here the mapping's own parent key selects the
																	// value from hGenerateKey, whereas the checkboxes
																	// use logKeyName.
																	hFieldData
																			.put(
																					hMapFields
																							.get(fieldMutiSLBox),
																					hGenerateKey
																							.get(multiSelListMappingM
																									.getParentKey()));
																}

															}
														}
														if (!(entityM
																.isUnCreateUser())) {
															hFieldData
																	.put(
																			"CREATE_BY",
																			userName);
															hFieldData
																	.put(
																			"CREATE_DATE",
																			sysDate);
														}
														logger
																.debug("after aProcessMultiSelectListBox===>"
																		+ aProcessMultiSelectListBox);
													}
												}
											}
										}
									}

									logger.debug("removeMultiSLBoxIndex==>"
											+ removeMultiSLBoxIndex);

									for (int m = removeMultiSLBoxIndex.size() - 1; m >= 0; m--) {
										int index = Integer
												.parseInt((String) removeMultiSLBoxIndex
														.get(m));
										aProcessMultiSelectListBox.remove(index);
									}

									hStoreMultiSelList.put(moduleM.getModuleID(),
											aProcessMultiSelectListBox);
									logger.debug(">>> Multiple Select List Box = "
											+ hStoreMultiSelList);
								}

								// Modules of any relation type other than ONE, MANY, ATTACHED and
								// LIST, including MAIN, take this branch, and only MATRIX acts in
								// it.
								if (!"ONE"
										.equalsIgnoreCase(tabModuleM
												.getRelationType())
										&& !"MANY"
												.equalsIgnoreCase(tabModuleM
														.getRelationType())
										&& !"ATTACHED"
												.equalsIgnoreCase(tabModuleM
														.getRelationType())
										&& !"LIST"
												.equalsIgnoreCase(tabModuleM
														.getRelationType())) {
									// Matrix Module
									if ("MATRIX"
											.equalsIgnoreCase(tabModuleM
													.getRelationType())) {
										logger.debug(">>> hGenerateKeyMatrix = "
												+ hGenerateKeyMatrix);
										Vector<MatrixPropM> vAllModelMS = moduleForm
												.getVMasterModelMs();
										// Matrix columns shown as ONE (with only-GUI flag not Y)
										// or DATA replace a value carried from a ONE_INSERT record
										// with its new key. TMP1 becomes K100 when
										// hGenerateKeyMatrix holds ITEM_ID -> {TMP1 -> K100};
										// values without a mapping stay unchanged.
										for (MatrixPropM mtxPropM : vAllModelMS) {
											if (mtxPropM.getShowType()
													.equalsIgnoreCase("ONE")
													&& !"Y".equalsIgnoreCase(mtxPropM
															.getOnlyGuiFlag())) {
												logger
														.debug("### mtxPropM.getOnlyGuiFlag() -> "
																+ mtxPropM
																		.getOnlyGuiFlag());
												String fieldID = mtxPropM
														.getFieldID();
												logger.debug("### fieldID -> "
														+ fieldID);
												logger
														.debug("### fieldHashMap -> "
																+ fieldHashMap);
												if (hGenerateKeyMatrix
														.containsKey(fieldID)) {
													String lastKeyTemp = (String) fieldHashMap
															.get(fieldID);
													HashMap hGenerateKeyMTX = (HashMap) hGenerateKeyMatrix
															.get(fieldID);
													if (null != hGenerateKeyMTX
															.get(lastKeyTemp)) {
														fieldHashMap
																.put(
																		fieldID,
																		hGenerateKeyMTX
																				.get(lastKeyTemp));
													}
												}
												continue;
											}
											if (mtxPropM.getShowType()
													.equalsIgnoreCase("DATA")) {
												String fieldID = mtxPropM
														.getFieldID();
												logger.debug("### fieldID -> "
														+ fieldID);
												if (hGenerateKeyMatrix
														.containsKey(fieldID)) {
													String lastKeyTemp = (String) fieldHashMap
															.get(fieldID);
													HashMap hGenerateKeyMTX = (HashMap) hGenerateKeyMatrix
															.get(fieldID);
													if (null != hGenerateKeyMTX
															.get(lastKeyTemp)) {
														fieldHashMap
																.put(
																		fieldID,
																		hGenerateKeyMTX
																				.get(lastKeyTemp));
													}
												}
											}
										}
										// KEY is removed from matrix insert rows after the
										// replacement.
										if (fieldHashMap.containsKey("KEY")) {
											fieldHashMap.remove("KEY");
										}
									}
								} else {
									// One / Many Module
									logger
											.info("Tracking Performance start fucntion getFieldKeyInfo USERNAME>"
													+ (String) getRequest()
															.getSession()
															.getAttribute(
																	"userName"));
									// ONE, MANY, ATTACHED and LIST inserts: the dirty flag is
									// removed, and each generated key column gets a new key,
									// passed through FT009_GenKeyWithOtherField.replaceParameter
									// with the record's fields.
									HashMap keysHashMap = dao
											.getFieldKeyInfo(moduleM
													.getModuleID());

									logger
											.info("Tracking Performance end fucntion getFieldKeyInfo USERNAME>"
													+ (String) getRequest()
															.getSession()
															.getAttribute(
																	"userName"));
									logger
											.debug("### ENTITY_RELATION_TYPE_MANY # keysHashMap -> "
													+ keysHashMap);
									Vector vColumns = new Vector(keysHashMap
											.values());
									// Check key type and generate new key
									fieldHashMap.remove(MasterConstant.DIRTY_FLAG);
									for (int b = 0; b < vColumns.size(); b++) {
										ColumnStructureM columnM = (ColumnStructureM) vColumns
												.get(b);
										logger
												.info("Tracking Performance start fucntion loadGenerateKey USERNAME>"
														+ (String) getRequest()
																.getSession()
																.getAttribute(
																		"userName"));

										GenerateKeyM generateKeyM = dao
												.loadGenerateKey(moduleM
														.getModuleID(),
														columnM.getFieldName());

										logger
												.info("Tracking Performance end fucntion loadGenerateKey USERNAME>"
														+ (String) getRequest()
																.getSession()
																.getAttribute(
																		"userName"));

										logger.debug("generateKeyM : "
												+ generateKeyM);

										if (null != generateKeyM.getFieldID()
												&& !"".equalsIgnoreCase(generateKeyM
														.getFieldID())
												&& columnM
														.getFieldName()
														.equalsIgnoreCase(
																generateKeyM
																		.getFieldID())) {
											logger.debug("getSeqName : "
													+ generateKeyM.getSeqName());
											// Columns already filled from a parent relation are
											// listed in fieldChildHash, and they keep that value
											// instead of getting a generated key.
											if (!fieldChildHash
													.containsKey(columnM
															.getFieldName())) {
												// get Unique Key
												UniqueKeyGenerator uKey = UniqueKeyGenerator
														.getInstance();
												String key = uKey.getKey(
														entityID, moduleM
																.getModuleID(),
														columnM.getFieldName(),
														getRequest());

												key = FT009_GenKeyWithOtherField
														.replaceParameter(
																fieldHashMap,
																key);
												fieldHashMap.put(columnM
														.getFieldName(), key);
											}
										}
									}
									// Check checkbox value
									ArrayList aIndexCBformany = moduleForm
											.getIndexCBOfmayRows();
									logger.debug("index of record===>" + d);
									logger.debug("aIndexCBformany===>"
											+ aIndexCBformany);
									ArrayList aProcessCheckBox = null;
									
									// Checkbox rows for record d come from the d-th entry of
									// getIndexCBOfmayRows, and records past the end of that list
									// have none. The row list is copied, so the removals below do
									// not shrink the form's own list.
									if (aIndexCBformany != null && d<=aIndexCBformany.size()-1) {
										aProcessCheckBox = new ArrayList((ArrayList) aIndexCBformany
												.get(d));
									}
									if (aProcessCheckBox != null && !aProcessCheckBox.isEmpty()) {
										logger.debug("aProcessCheckBox===>"
												+ aProcessCheckBox);

										ArrayList removeIndex = new ArrayList();
										for (int c = 0; c < aProcessCheckBox.size(); c++) {
											HashMap hProcess = (HashMap) aProcessCheckBox
													.get(c);
											ArrayList aTables = new ArrayList(
													hProcess.values());
											HashMap hTables = (HashMap) aTables
													.get(0);
											ArrayList aFieldData = new ArrayList(
													hTables.values());
											boolean ignoreLogic = false;
											for (int h = 0; h < aFieldData.size(); h++) {
												HashMap hFieldData = (HashMap) aFieldData
														.get(h);
												for (int g = 0; g < filterArrays
														.size(); g++) {
													String fieldID = (String) filterArrays
															.get(g);
													if (hFieldData
															.containsKey(fieldID)) {
														ignoreLogic = true;
														removeIndex.add(Integer
																.toString(c));
													}
												}
												if (!ignoreLogic) {
													ArrayList aFieldID = new ArrayList(
															hFieldData.keySet());
													for (int r = 0; r < aFieldID
															.size(); r++) {
														String fieldCheckBox = (String) aFieldID
																.get(r);
														MasterUtil.getInstance();
														HashMap hMapFields = MasterUtil
																.getFieldChildForCheckBox(moduleForm);
														HashMap hMapChildFields = (HashMap) hMapFields
																.get(fieldCheckBox);
														if (hMapChildFields != null
																&& !hMapChildFields
																		.isEmpty()) {
															ArrayList aChildFields = new ArrayList(
																	hMapChildFields
																			.keySet());
															for (int y = 0; y < aChildFields
																	.size(); y++) {
																String parentKey = (String) aChildFields
																		.get(y);
																// Each parent key of the mapping fills its child
																// field from this record, which now holds the
																// generated key. For example, {LINE_ID=CB_LINE_ID}
																// with a record holding LINE_ID=K12 gives
																// CB_LINE_ID=K12.
																hFieldData
																		.put(
																				hMapChildFields
																						.get(parentKey),
																				fieldHashMap
																						.get(parentKey));
															}
														}
													}
													if (!(entityM
															.isUnCreateUser())) {
														hFieldData.put(
																"CREATE_BY",
																userName);
														hFieldData.put(
																"CREATE_DATE",
																sysDate);
													}
												}
											}
										}

										for (int m = removeIndex.size() - 1; m >= 0; m--) {
											if (m < removeIndex.size() - 1 && removeIndex.get(m).equals(removeIndex.get(m + 1))) continue;
											int index = Integer
													.parseInt((String) removeIndex
															.get(m));
											aProcessCheckBox.remove(index);
										}

										// The rows of all records of the module accumulate in one
										// stored list.
										if (hStoreCheckBox.containsKey(moduleM
												.getModuleID())) {
											ArrayList aData = (ArrayList) hStoreCheckBox
													.get(moduleM.getModuleID());
											aData.addAll(aProcessCheckBox);

										} else {
											hStoreCheckBox.put(moduleM
													.getModuleID(),
													aProcessCheckBox);
										}
									}

									
									//
									// Map mutiSelectListBox
									//
									HashMap hMSLField = new HashMap();
									if (mslFieldHMap != null
											&& mslFieldHMap.size() > 0) {
										for (int g = 0; g < filterArrays.size(); g++) {
											String fieldID = (String) filterArrays
													.get(g);
											logger.debug("filter field==>"
													+ fieldID);
											if (mslFieldHMap
													.containsKey(fieldID)) {
												mslFieldHMap.remove(fieldID);
											}
										}

										logger
												.debug(">>> mslFieldHMap after remove filter field = "
														+ mslFieldHMap);

										ArrayList aMSLKeyField = new ArrayList(
												mslFieldHMap.keySet());
										logger
												.debug(">>> aMSLKeyField = "
														+ aMSLKeyField);

										for (int e = 0; e < aMSLKeyField.size(); e++) {
											HashMap hMSLFieldValue = new HashMap();
											Vector vMSLField = (Vector) mslFieldHMap
													.get((String) aMSLKeyField
															.get(e));

											logger.debug(">>> vMSLField = "
													+ vMSLField);

											for (int c = 0; c < vMSLField
													.size(); c++) {
												hMSLFieldValue.put(Integer
														.toString(c), vMSLField
														.get(c));
											}

											hMSLField.put((String) aMSLKeyField
													.get(e), hMSLFieldValue);
										}

									}

									//
									// Multi Select Box
									//
									ArrayList aProcessMultiSelectListBoxTmp = moduleForm
											.getMultiSelectListBoxValues();

									HashMap hMapFields = new HashMap();
									if (vTableMultiSelList != null
											&& vTableMultiSelList.size() > 0) {
										for (int m = 0; m < vTableMultiSelList
												.size(); m++) {
											MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList
													.get(m);
											hMapFields
													.put(
															multiSelListMappingM
																	.getFieldID(),
															multiSelListMappingM
																	.getMultiSelectListKey());
										}
									}

									ArrayList removeMultiSLBoxIndex = new ArrayList();

									ArrayList aProcessMSLManyBoxTmp = new ArrayList();

									// The multi-select template row is built only when this record
									// had multi-select values; otherwise no row is added for it.
									if (aProcessMultiSelectListBoxTmp != null
											&& aProcessMultiSelectListBoxTmp
													.size() > 0
											&& !mslFieldHMap.isEmpty()) {
										boolean ignoreLogic = false;

										aProcessMSLManyBoxTmp
												.add((HashMap) ObjectCloner.deepCopy(aProcessMultiSelectListBoxTmp
														.get(0)));

										HashMap hProcess = (HashMap) aProcessMSLManyBoxTmp
												.get(0);

										logger
												.debug("aProcessMSLManyBox Many===>"
														+ aProcessMSLManyBoxTmp);

										ArrayList aTables = new ArrayList(
												hProcess.values());
										HashMap hTables = (HashMap) aTables
												.get(0);
										ArrayList aFieldData = new ArrayList(
												hTables.values());
										for (int h = 0; h < aFieldData.size(); h++) {
											HashMap hFieldData = (HashMap) aFieldData
													.get(h);

											if (hMSLField != null
													&& hFieldData != null) {
												// hMSLField comes from this record's values, so each
												// record's row carries its own selections.
												hFieldData.putAll(hMSLField);
											}

											if (!ignoreLogic) {

												ArrayList aFieldID = new ArrayList(
														hFieldData.keySet());
												for (int r = 0; r < aFieldID
														.size(); r++) {
													String fieldMutiSLBox = (String) aFieldID
															.get(r);
													logger
															.debug("fieldMutiSLBox===>"
																	+ fieldMutiSLBox);
													logger
															.debug("hMapFields===>"
																	+ hMapFields);
													logger
															.debug("hMapFields.get(fieldMutiSLBox)===>"
																	+ hMapFields
																			.get(fieldMutiSLBox));

													if (vTableMultiSelList != null
															&& vTableMultiSelList
																	.size() > 0) {
														for (int m = 0; m < vTableMultiSelList
																.size(); m++) {
															MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList
																	.get(m);
															if (fieldMutiSLBox
																	.equals(multiSelListMappingM
																			.getFieldID())) {
																hFieldData
																		.put(
																				hMapFields
																						.get(fieldMutiSLBox),
																				fieldHashMap
																						.get(multiSelListMappingM
																								.getParentKey()));
															}

														}
													}
													if (!(entityM
															.isUnCreateUser())) {
														hFieldData.put(
																"CREATE_BY",
																userName);
														hFieldData.put(
																"CREATE_DATE",
																sysDate);
													}
												}
												logger
														.debug("after aProcessMSLManyBox Many===>"
																+ aProcessMSLManyBoxTmp);

												// The filled copy is added to the module-wide list,
												// giving each record with selections its own row.
												aProcessMSLManyBox
														.add((HashMap) aProcessMSLManyBoxTmp
																.get(0));
											}
										}
									}

									logger.debug("removeMultiSLBoxIndex==>"
											+ removeMultiSLBoxIndex);

									for (int m = removeMultiSLBoxIndex.size() - 1; m >= 0; m--) {
										int index = Integer
												.parseInt((String) removeMultiSLBoxIndex
														.get(m));
										aProcessMSLManyBox.remove(index);
									}

									hStoreMultiSelList.put(moduleM.getModuleID(),
											aProcessMSLManyBox);
									logger.debug(">>> Multiple Select List Box = "
											+ hStoreMultiSelList);

								}

								logger.debug("### fieldHashMap -> "
										+ fieldHashMap);
								// Insert rows get all four audit fields unless
								// entityM.isUnCreateUser() is true.
								if (!(entityM.isUnCreateUser())) {
									fieldHashMap.put("CREATE_BY", userName);
									fieldHashMap.put("CREATE_DATE", sysDate);
									fieldHashMap.put("UPDATE_BY", userName);
									fieldHashMap.put("UPDATE_DATE", sysDate);
								}

								// Remove __DESC
								ArrayList aFields = new ArrayList(fieldHashMap
										.keySet());
								for (int g = 0; g < aFields.size(); g++) {
									String fieldID = (String) aFields.get(g);
									if (fieldID.indexOf("__DESC") != -1) {
										fieldHashMap.remove(fieldID);
									}
								}
								// set value data for next page
								if (interfaceSourceList.size() > 0) {
									for (int m = 0; m < interfaceSourceList
											.size(); m++) {
										if (fieldHashMap
												.containsKey((String) interfaceSourceList
														.get(m))
												&& interfaceStrBuff
														.indexOf((String) interfaceParamList
																.get(m)) == -1) {
											interfaceStrBuff.append("&"
													+ (String) interfaceParamList
															.get(m)
													+ "="
													+ fieldHashMap
															.get((String) interfaceSourceList
																	.get(m)));
										}
									}
								}

							}
						}
					}

					// remove record from vResultModule that set dirty flag
					logger.debug("before check dirty flag vResultModules===>"
							+ vResultModules);
					logger.debug("indexOfDirtyFlag===>" + indexOfDirtyFlag);
					logger.debug("tabModuleM.isDirtyFlag()==>"
							+ tabModuleM.isDirtyFlag());
					// Dirty-flag removal runs from the highest index down, so the remaining
					// indexes stay valid.
					if (tabModuleM.isDirtyFlag()) {
						for (int y = indexOfDirtyFlag.size() - 1; y >= 0; y--) {
							vResultModules.remove(Integer
									.parseInt((String) indexOfDirtyFlag.get(y)));
						}
					}
					logger.debug("after check dirty flag vResultModules===>"
							+ vResultModules);

					// Records are appended according to the form mode. In INSERT mode the main
					// module's records go to the front of resultVector and the other modules are
					// appended after them. Any mode other than INSERT, UPDATE, ONE and ONE_INSERT
					// adds nothing.
					if ("INSERT"
							.equalsIgnoreCase(form.getCurrentMode())) {
						boolean checkMainModule = form.getMainModuleID()
								.equalsIgnoreCase(moduleM.getModuleID());
						if (checkMainModule) {
							resultVector.addAll(0, vResultModules);
						} else if (vResultModules != null) {
							resultVector.addAll(vResultModules);
						}
					} else if ("UPDATE"
							.equalsIgnoreCase(form.getCurrentMode())) {
						if (vResultModules != null) {
							resultVector.addAll(vResultModules);
						}
					} else if ("ONE"
							.equalsIgnoreCase(form.getCurrentMode())) {
						if (vResultModules != null) {
							resultVector.addAll(vResultModules);
						}
					}

					else if ("ONE_INSERT"
							.equalsIgnoreCase(form.getCurrentMode())) {
						if (vResultModules != null) {
							resultVector.addAll(vResultModules);
						}
					}

				}

				logger.debug("resultVector===>" + resultVector);
			}

			EntityM goEntityM = null;

			// goEntity is loaded only to find its Main tab for the redirect.
			if (goEntity != null && !"".equalsIgnoreCase(goEntity)) {
				logger
						.info("Tracking Performance start fucntion loadEntityM USERNAME>"
								+ (String) getRequest().getSession()
										.getAttribute("userName"));
				goEntityM = dao.loadEntityM(goEntity, masterUserM);

				logger
						.info("Tracking Performance end fucntion loadEntityM USERNAME>"
								+ (String) getRequest().getSession()
										.getAttribute("userName"));

				logger.debug("goEntityM.getEntityTabs()"
						+ goEntityM.getEntityTabs());
				for (int i = 0; i < goEntityM.getEntityTabs().size(); i++) {
					EntityTabM entityTab = (EntityTabM) goEntityM
							.getEntityTabs().get(i);
					logger.debug("entityTab===>" + entityTab);

					if ("Main".equalsIgnoreCase(entityTab.getTabCode())) {
						goEntityTab = entityTab.getTabID();
					}
				}
			}

			// In INSERT mode, statements of modules that share a table are merged by
			// MasterUtil.mergSameTable, with mainTable naming the main module's table.
			if ("INSERT"
					.equalsIgnoreCase(form.getCurrentMode())) {
				HashMap hSameTable = form.getHSameTables();
				if (!hSameTable.isEmpty()) {
					logger.debug("In condition same table " + resultVector);
					MasterUtil.getInstance();
					resultVector = MasterUtil.mergSameTable(
							resultVector, new Vector(hSameTable.values()),
							"INSERT", mainTable);

				}

			}
			
			// Tran Log
			ConstantSystemM constantSystemM = (ConstantSystemM)ConstantSystem.constantList.get("TRAN_LOG_ENABLE");
			// Writes the transaction log when the TRAN_LOG_ENABLE constant, which must be present,
			// is Y. The form's unchanged result map is logged as new data and the session
			// attribute oldDataLogging as old data.
			if ("Y".equals(constantSystemM.getConStantValue())) {
				Object newData = form.getResultToDBHashMap();
				Object oldData = getRequest().getSession().getAttribute("oldDataLogging");
				logger.debug("newData==>" + newData);
				logger.debug("oldData==>" + oldData);
				
				// The log uses the last main key met as its key name and value, plus the client
				// address of the request.
				LogService.saveTranLog(form.getEntityM().getEntityID(), form.getEntityM().getEntityName(), logKeyName, logKeyValue, userName, this.getRequest().getRemoteAddr(), form.getCurrentMode()
						, newData, oldData);
			}
			//
			logger.debug("goEntityTab===>" + goEntityTab);

			// Box rows go last, after the module records and the merge; their order between
			// modules follows HashMap iteration.
			ArrayList aStoreCheckBox = new ArrayList(hStoreCheckBox.values());
			for (int v = 0; v < aStoreCheckBox.size(); v++) {
				ArrayList aProcessCheckBox = (ArrayList) aStoreCheckBox.get(v);
				resultVector.addAll(aProcessCheckBox); // vector
			}

			// Map Box
			ArrayList aStoreMapBox = new ArrayList(hStoreMapBox.values());
			for (int v = 0; v < aStoreMapBox.size(); v++) {
				ArrayList aProcessMapBox = (ArrayList) aStoreMapBox.get(v);
				resultVector.addAll(aProcessMapBox); // vector
			}

			// Multi Select List Box
			ArrayList aStoreMultiSelList = new ArrayList(hStoreMultiSelList
					.values());
			for (int v = 0; v < aStoreMultiSelList.size(); v++) {
				ArrayList aProcessMultiSelList = (ArrayList) aStoreMultiSelList
						.get(v);
				if (aProcessMultiSelList != null) {
					resultVector.addAll(aProcessMultiSelList); // vector
				}
			}

			// Built even when no key was met; with empty name and value it is just "=".
			keyForLink = logKeyName + "=" + logKeyValue;

			logger.debug("### resultVector ===>" + resultVector);
			
			// checkValidate is never set, so reaching here always returns true.
			if (!checkValidate) {
				return true;
			}

			return false;

		} catch (Exception e) {
			// The error is stored in the session through ErrorUtil rather than in the form error
			// list the outer method uses.
			logger.error("ERROR", e);
			ErrorUtil.setErrorInSession(getRequest(), e);
			return false;
		}
	}

	/**
	 * Runs only after validation passed. generalTabList_session grows by one for each save that
	 * leaves for another entity, and generalBackTabList_session only when backEntityTab is set.
	 * getNextActionParameter pops both stacks on a back redirect, and doFail pops them when the
	 * save fails.
	 */
	public void preModelAfterRequest(HashMap resultHashMap) {
		// Start of general tab (EAF core)
		if ((null != nextEntity && !"".equalsIgnoreCase(nextEntity))
				|| (null != goEntity && !"".equalsIgnoreCase(goEntity))) {
			Vector generalTabMList = (Vector) getRequest().getSession()
					.getAttribute("generalTabList_session");
			if (null == generalTabMList || generalTabMList.isEmpty()) {
				generalTabMList = new Vector();
			}
			generalTabMList.add(this.tabGeneral);
			getRequest().getSession().setAttribute("generalTabList_session",
					generalTabMList);

			Vector generalBackTabList = (Vector) getRequest().getSession()
					.getAttribute("generalBackTabList_session");
			logger.debug("---");
			logger.debug("--- before add - generalBackTabList -> "
					+ generalBackTabList);
			if (null == generalBackTabList || generalBackTabList.isEmpty()) {
				generalBackTabList = new Vector();

			}
			// The back entry records this entity, its return tab and the main key values needed
			// for the return trip.
			if (null != backEntityTab && !"".equalsIgnoreCase(backEntityTab)) {
				logger.debug("-- EAF core - set redirect for generalTab --");
				EntityRedirectM entityRedirectM = new EntityRedirectM();
				entityRedirectM.setBackEntityID(backEntity);
				entityRedirectM.setBackTabID(backEntityTab);
				entityRedirectM.setBackFieldKey(fieldKeyForBack);
				generalBackTabList.add(entityRedirectM);
				getRequest().getSession().setAttribute(
						"generalBackTabList_session", generalBackTabList);
			}

			logger.debug("--- generalTabMList -> "
					+ getRequest().getSession().getAttribute(
							"generalTabList_session"));
			logger.debug("--- after add - generalBackTabList -> "
					+ generalBackTabList);
			logger.debug("---");
		}
		// End of general tab (EAF core)

	}

	public int getNextActivityType() {
		return 1;
	}

	/**
	 * Chooses the redirect in a fixed order: save draft, save-to-many, goEntity, nextEntity, the
	 * back entry on the stack, then a mode-based fallback. Every branch before the fallback runs
	 * only when no URL is set or the URL is the SAVE_DRAFT marker.
	 */
	public String getNextActionParameter() {
		logger.debug("### start redirect to next from SaveEntityWebAction ###");
		EntityFormHandler form = (EntityFormHandler) getRequest().getSession()
				.getAttribute(entityID + "_session");

		EntityM entityM = form.getEntityM();

		if (null == url || "".equalsIgnoreCase(url)) {
			// A URL set by a class action in doSuccess or doFail takes precedence over the
			// entity's configured one.
			url = findURL(entityM.getEntityURLs(), mode);
		}
		keyForSearch = (String) this.getRequest().getAttribute("keyForSearch");

		if ((null == url || "".equalsIgnoreCase(url) || url
				.equalsIgnoreCase(MasterConstant.SAVE_DRAFT))) {

			String saveDraftFlag = getRequest().getParameter("saveDraftFlag");
			logger.debug("saveDraftFlag===>" + saveDraftFlag);
			if ("Y".equalsIgnoreCase(saveDraftFlag)) {
				tabID = form.getCurrentTab();
				String strAllKey = "";
				// Builds key=value& for each main key; for example, {ORDER_NO=K7} gives
				// ORDER_NO=K7&, placed after &tabID=...&.
				ArrayList aValue = new ArrayList(hMainKeyAndValue.keySet());
				for (int i = 0; i < aValue.size(); i++) {
					String key = (String) aValue.get(i);
					String value = (String) hMainKeyAndValue.get(key);
					strAllKey = strAllKey + key + "=" + value + "&";
				}
				logger.debug("[case save draft] - "
						+ "action=loadUpdateEntity&entityID=" + entityID
						+ "&tabID=" + tabID + "&" + strAllKey
						+ "&forwardFlag=Y" + "&userName=" + userName);
				return "action=loadUpdateEntity&entityID=" + entityID
						+ "&tabID=" + tabID + "&" + strAllKey + "&forwardFlag=Y"
						+ "&userName=" + userName;
			}

			String saveToManyFlag = getRequest().getParameter("saveToManyFlag");
			logger.debug("saveToManyFlag===>" + saveToManyFlag);
			// Any non-empty saveToManyFlag reloads this entity like a save draft and passes the
			// flag along.
			if (null != saveToManyFlag && !"".equalsIgnoreCase(saveToManyFlag)) {
				String strAllKey = "";
				ArrayList aValue = new ArrayList(hMainKeyAndValue.keySet());
				for (int i = 0; i < aValue.size(); i++) {
					String key = (String) aValue.get(i);
					String value = (String) hMainKeyAndValue.get(key);
					strAllKey = strAllKey + key + "=" + value + "&";
				}
				logger.debug("[case saveToManyFlag] - "
						+ "action=loadUpdateEntity&entityID=" + entityID
						+ "&tabID=" + tabID + "&" + strAllKey
						+ "&forwardFlag=Y" + "&userName=" + userName
						+ "&saveToManyFlag=" + saveToManyFlag);
				return "action=loadUpdateEntity&entityID=" + entityID
						+ "&tabID=" + tabID + "&" + strAllKey + "&forwardFlag=Y"
						+ "&userName=" + userName + "&saveToManyFlag="
						+ saveToManyFlag;
			}

			Vector generalBackTabList = (Vector) getRequest().getSession()
					.getAttribute("generalBackTabList_session");
			// Takes the top of generalBackTabList_session, or an empty EntityRedirectM when the
			// stack is empty.
			int generalRedirectSize = 0;
			EntityRedirectM entityRedirectM = new EntityRedirectM();
			if (null != generalBackTabList && !generalBackTabList.isEmpty()) {
				generalRedirectSize = generalBackTabList.size() - 1;
				entityRedirectM = (EntityRedirectM) generalBackTabList
						.get(generalRedirectSize);
			}

			logger.debug("before redirect back - generalBackTabList -> "
					+ generalBackTabList);
			// goEntity wins over nextEntity. With neither, the redirect returns to this entity and
			// redirectBackFlag is set.
			boolean redirectBackFlag = false;
			String redirectEntity = "";
			if (null != goEntity && !"".equalsIgnoreCase(goEntity)) {
				redirectEntity = goEntity;
			} else {
				if (null != nextEntity && !"".equalsIgnoreCase(nextEntity)) {
					redirectEntity = nextEntity;
				} else {
					redirectBackFlag = true;
					redirectEntity = entityID;
				}
			}
			logger.debug("---");
			logger.debug("goEntity -> " + goEntity);
			logger.debug("nextEntity -> " + nextEntity);
			logger.debug("entityID -> " + entityID);
			logger.debug("redirectEntity -> " + redirectEntity);
			logger.debug("---");
			// When leaving for another entity, the back entity and tab of the top entry are kept
			// under session keys prefixed with redirectEntity, with an empty field-key map. The
			// FT023 values are saved or cleared for this entity.
			if (null != redirectEntity && !"".equalsIgnoreCase(redirectEntity)
					&& !redirectBackFlag) {
				logger
						.debug("-- create session for manual generalTab redirect --");

				getRequest().getSession().setAttribute(
						redirectEntity + "_BackEntity",
						entityRedirectM.getBackEntityID());
				getRequest().getSession().setAttribute(
						redirectEntity + "_BackEntityKeyTab",
						entityRedirectM.getBackTabID());
				getRequest().getSession().setAttribute(
						redirectEntity + "_fieldKeyForBack", new HashMap());

				if (FT023) {
					getRequest().getSession().setAttribute(
							entityID + "_FT023", "Y");
					getRequest().getSession().setAttribute(
							entityID + "_moduleIDForAction", moduleIDForAction);
					getRequest().getSession().setAttribute(
							entityID + "_entityIDForList", entityIDForList);
				} else {
					getRequest().getSession().removeAttribute(
							entityID + "_FT023");
					getRequest().getSession().removeAttribute(
							entityID + "_moduleIDForAction");
					getRequest().getSession().removeAttribute(
							entityID + "_entityIDForList");
				}
				logger.debug("-----" + entityID + "_FT023 => " + FT023);
			}
			// Right after a forward setup this map is empty, so nothing happens. A non-empty map
			// replaces the redirect data with the stored values and clears every general-tab
			// session key.
			HashMap backFieldKeyInSession = (HashMap) getRequest().getSession()
					.getAttribute(redirectEntity + "_fieldKeyForBack");
			logger.debug("Save the page - backFieldKeyInSession -> "
					+ backFieldKeyInSession);
			logger.debug("entity session name -> " + redirectEntity
					+ "_BackEntity");
			if (null != backFieldKeyInSession
					&& !backFieldKeyInSession.isEmpty()) {
				entityRedirectM.setBackEntityID((String) getRequest()
						.getSession().getAttribute(
								redirectEntity + "_BackEntity"));
				entityRedirectM.setBackTabID((String) getRequest().getSession()
						.getAttribute(redirectEntity + "_BackEntityKeyTab"));
				entityRedirectM
						.setBackFieldKey((HashMap) getRequest().getSession()
								.getAttribute(
										redirectEntity + "_fieldKeyForBack"));
				logger.debug("-- remove all back generalTab session --");
				getRequest().getSession().removeAttribute(
						redirectEntity + "_BackEntity");
				getRequest().getSession().removeAttribute(
						redirectEntity + "_BackEntityKeyTab");
				getRequest().getSession().removeAttribute(
						redirectEntity + "_fieldKeyForBack");
				getRequest().getSession().removeAttribute(
						"generalTabList_session");
				getRequest().getSession().removeAttribute(
						"generalBackTabList_session");
			}

			logger.debug("---");
			logger.debug("goEntityTab -> " + goEntityTab);
			logger.debug("getBackEntityID -> "
					+ entityRedirectM.getBackEntityID());
			logger.debug("getBackTabID -> " + entityRedirectM.getBackTabID());
			logger.debug("getBackFieldKey -> "
					+ entityRedirectM.getBackFieldKey());
			logger.debug("---");

			logger.debug("goEntity ===> " + goEntity);
			// For example, goEntity ORD, goEntityTab T1, goEntityField ORDER_NO with value K7 and
			// keyForSearch status=A give
			// action=loadUpdateEntity&entityID=ORD&tabID=T1&ORDER_NO=K7&status=A&forwardFlag=Y&userName=...
			if (goEntity != null && !"".equalsIgnoreCase(goEntity)) {
				if (null != keyForSearch && !"".equalsIgnoreCase(keyForSearch)) {
					this.keyForSearch = "&" + keyForSearch;
				}

				logger.debug("-- redirect case 0 --");
				logger.debug("[case goEntity != null] "
						+ "-action=loadUpdateEntity&entityID=" + goEntity
						+ "&tabID=" + goEntityTab
						+ ((goEntityField != null && !"".equals(goEntityField)) ? "&"
								+ goEntityField + "=" + goEntityKeyValue
								: "") + this.keyForSearch + "&forwardFlag=Y"
						+ "&userName=" + userName);

				return "action=loadUpdateEntity&entityID=" + goEntity
						+ "&tabID=" + goEntityTab
						+ ((goEntityField != null && !"".equals(goEntityField)) ? "&"
								+ goEntityField + "=" + goEntityKeyValue
								: "") + this.keyForSearch + "&forwardFlag=Y"
						+ "&userName=" + userName;
			}

			logger.debug("nextEntity ===> " + nextEntity);
			// The nextEntity redirect carries the back field keys of the top stack entry, then the
			// interface parameters and newRequestFlag=Y. A moduleIDForAction parameter switches to
			// a list view instead, without those keys.
			if (nextEntity != null && !"".equalsIgnoreCase(nextEntity)) {

				HashMap backSessionFieldKey = entityRedirectM.getBackFieldKey();
				ArrayList aloopKeyValues = new ArrayList(backSessionFieldKey
						.keySet());
				StringBuffer strBuff = new StringBuffer();
				for (int i = 0; i < aloopKeyValues.size(); i++) {
					String strIndex = (String) aloopKeyValues.get(i);
					String value = (String) backSessionFieldKey.get(strIndex);
					strBuff.append("&" + strIndex + "=" + value);
				}

				strBuff.append(interfaceStrBuff);
				strBuff.append("&newRequestFlag=Y");

				logger.debug("### strBuff -> " + strBuff.toString());
				// Read here without the entity prefix, unlike the field of the same name.
				String moduleIDForAction = getRequest().getParameter(
						"moduleIDForAction");
				logger.debug("### moduleIDForAction -> " + moduleIDForAction);
				if (null != moduleIDForAction
						& !"".equalsIgnoreCase(moduleIDForAction)) {

					logger
							.debug("[case moduleIDForAction != null] - "
									+ "action=loadListMany&entityIDForList="
									+ nextEntity + "&moduleIDForAction="
									+ moduleIDForAction
									+ "&openFirstTime=Y&listOnTab=Y");

					return "action=loadListMany&entityIDForList=" + nextEntity
							+ "&moduleIDForAction=" + moduleIDForAction
							+ "&openFirstTime=Y&listOnTab=Y";

				} else {
					logger
							.debug("[case moduleIDForAction == null] - "
									+ "action=loadEntity&entityID="
									+ nextEntity + "&tabID=" + nextTab
									+ strBuff.toString() + "&forwardFlag=Y"
									+ "&userName=" + userName);

					return "action=loadEntity&entityID=" + nextEntity
							+ "&tabID=" + nextTab + strBuff.toString()
							+ "&forwardFlag=Y" + "&userName=" + userName;
				}

			}

			// Returning to the back entity pops both general-tab stacks and saves the back
			// entity's FT023 data into its many module. It then reloads the back entity's tab with
			// its key values.
			String backSessionEntity = entityRedirectM.getBackEntityID();
			logger.debug("backSessionEntity -> " + backSessionEntity);
			if (backSessionEntity != null
					&& !"".equalsIgnoreCase(backSessionEntity)) {
				String backSessionEntityTab = entityRedirectM.getBackTabID();
				logger.debug("backSessionEntityTab -> " + backSessionEntityTab);

				logger.debug("URL in back session block ===>" + url);

				// A SAVE_DRAFT URL instead reloads this entity on the Main tab with its main keys.
				if (url.equalsIgnoreCase(MasterConstant.SAVE_DRAFT)) {

					String strAllKey = "";
					ArrayList aValue = new ArrayList(hMainKeyAndValue.keySet());
					for (int i = 0; i < aValue.size(); i++) {
						String key = (String) aValue.get(i);
						String value = (String) hMainKeyAndValue.get(key);
						strAllKey = strAllKey + key + "=" + value + "&";
					}
					logger.debug("[case backSessionEntity != null] - "
							+ "action=loadUpdateEntity&entityID=" + entityID
							+ "&tabID=" + tabID + "&" + strAllKey
							+ "&forwardFlag=Y" + "&userName=" + userName);
					return "action=loadUpdateEntity&entityID=" + entityID
							+ "&tabID=" + tabID + "&" + strAllKey
							+ "&forwardFlag=Y" + "&userName=" + userName;
				}

				HashMap backSessionFieldKey = entityRedirectM.getBackFieldKey();
				ArrayList aloopKeyValues = new ArrayList(backSessionFieldKey
						.keySet());
				StringBuffer strBuff = new StringBuffer();
				for (int i = 0; i < aloopKeyValues.size(); i++) {
					String strIndex = (String) aloopKeyValues.get(i);
					String value = (String) backSessionFieldKey.get(strIndex);
					strBuff.append("&" + strIndex + "=" + value);
				}

				// Remove session generalTabList for back before redirect
				// (remove head/current)
				Vector generalTabMList = (Vector) getRequest().getSession()
						.getAttribute("generalTabList_session");
				if (null != generalTabMList && !generalTabMList.isEmpty()) {
					generalTabMList.remove(generalTabMList.size() - 1);
				}
				if (null != generalBackTabList && !generalBackTabList.isEmpty()) {
					generalBackTabList.remove(generalBackTabList.size() - 1);
				}

				// FT023 is re-read for the back entity from the session, overriding the request
				// value.
				FT023 = "Y".equals((String) getRequest().getSession()
						.getAttribute(backSessionEntity + "_FT023"));
				logger.debug("getNextActionParameter :: FT023 -> " + FT023);
				if (FT023) {
					this.moduleIDForAction = (String) getRequest()
							.getSession().getAttribute(
									backSessionEntity + "_moduleIDForAction");
					this.entityIDForList = (String) getRequest().getSession()
							.getAttribute(
									backSessionEntity + "_entityIDForList");
					// FT023_ChildEntityFromList.saveToManyModule receives this save's main keys,
					// the back entity's keys and the module and list IDs stored for it.
					FT023_ChildEntityFromList.getInstance().saveToManyModule(
							hMainKeyAndValue, backSessionFieldKey,
							moduleIDForAction, entityIDForList,
							backSessionEntity, getRequest());
				}

				logger.debug("after redirect back - generalTabMList -> "
						+ generalTabMList);
				logger.debug("after redirect back - generalBackTabList -> "
						+ generalBackTabList);

				logger.debug("-- redirect case 2 --");
				logger.debug("[else] - "
						+ "action=loadUpdateEntity&entityID=" + backSessionEntity
						+ "&tabID=" + backSessionEntityTab + strBuff
						+ "&forwardFlag=Y" + "&userName=" + userName);
				return "action=loadUpdateEntity&entityID=" + backSessionEntity
						+ "&tabID=" + backSessionEntityTab + strBuff
						+ "&forwardFlag=Y" + "&userName=" + userName;
			}

			if (null != keyForSearch && !"".equalsIgnoreCase(keyForSearch)) {
				this.keyForSearch = "&" + keyForSearch;
			}

		}
		logger.debug("-- redirect case 3 --");
		logger.debug("-- url -- : " + url);
		logger.debug("-- OneWebExternal -- : "
				+ getRequest().getSession().getAttribute("OneWebExternal"));

		// Fallback. With a URL, INSERT and UPDATE both go through submitURL, with keyForLink and
		// linkURL in the session. Without one, INSERT returns to search when the form came from
		// search or saved a new version and otherwise reopens this entity, while UPDATE returns to
		// search.
		if ("INSERT".equalsIgnoreCase(mode)) {
			if (!"".equals(url) && null != url) {
				getRequest().getSession().setAttribute("keyForLink", keyForLink);
				getRequest().getSession().setAttribute("linkURL", url);
				return "action=submitURL";
			} else {
				logger.debug("===redirect Insert Mode===");
				// case fromProcess is "SEARCH" redirect to search
				String fromProcess = (String) getRequest().getSession()
						.getAttribute("fromProcess");
				logger.debug("==" + fromProcess + "==");
				String newVersionData = getRequest().getParameter(
						"newVersionData");
				if ("SEARCH".equalsIgnoreCase(fromProcess)) {
					return "action=cancelToSearch";
				}

				else if (null != newVersionData
						&& "Y".equalsIgnoreCase(newVersionData)) {
					return "action=cancelToSearch";
				} else {
					return "action=loadEntity" + "&entityID=" + entityID
							+ "&tabID=" + tabID + "&userName=" + userName;
				}
			}

		} else if ("UPDATE".equalsIgnoreCase(mode)) {
			if (!"".equals(url) && null != url) {
				getRequest().getSession().setAttribute("keyForLink",keyForLink);
				getRequest().getSession().setAttribute("linkURL", url);
				logger.debug("[url != null] - action=submitURL");
				return "action=submitURL";
			} else {
				logger.debug("===redirect Update Mode===");
				logger.debug("[url == null] - action=submitURL");
				return "action=cancelToSearch";
			}
		}
		// Any other mode gives an empty parameter string.
		return "";
	}

	public Object getParameterObject() {

		return null;
	}

	public boolean preModelRequest(Object actionModule) {
		return false;
	}

	/**
	 * Called after a successful save. The event message becomes the form's error list, then
	 * workflow, history, the success message, the class action's success hook, the history insert
	 * and file deletion run in that order. Any exception is only logged.
	 */
	public void doSuccess(EventResponse erp) {

		try {
			EntityFormHandler form = (EntityFormHandler) getRequest().getSession().getAttribute(
							this.entityID + "_session");
			// The success message travels in the form's error list, replacing earlier errors.
			Vector vErrors = new Vector();
			vErrors.add(erp.getMessage());
			form.setFormErrors(vErrors);
			//
			Vector keepHistoryFields = new Vector();
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			EntityM entityM = form.getEntityM();
			//
			if(entityM.isRequireWFFlag()) {
				logger.debug("doSuccess()===> require wf call WfProcess");
				// WfProcess reads the form's own map, which the save (working on a copy) left
				// without the generated keys: its main rows take the main module's key values.
				Vector mainRows = (Vector) form.getResultToDBHashMap().get(form.getMainModuleID());
				// Each main record has the shape action -> table -> fields, and putAll overwrites
				// fields of the same name with the main key values.
				for (int i = 0; mainRows != null && i < mainRows.size(); i++)
					for (Object tables : ((HashMap) mainRows.get(i)).values())
						for (Object fields : ((HashMap) tables).values())
							((HashMap) fields).putAll(hMainKeyAndValue);
				WfProcess wf = new WfProcess();
				// WfProcess runs with the mode stored by preModelRequest, which is INSERT for a
				// new version.
				String result = (String)wf.process(mode, getRequest());
				logger.debug("doSuccess()..wf result :"+ result);
			}
			
			logger.info(" UPDATE WITH History?");
			logger.info(" getCurrentMode : " + form.getCurrentMode());
			logger.info(" isHistoryFlag : " + entityM.isHistoryFlag());
			// History rows are built from the saved statements and the main keys; the class action
			// below may change them before they are inserted.
			if (entityM.isHistoryFlag()) {

				// add history
				keepHistoryFields = FT015_HistoryUtil.createHistory(
						getRequest(), this.entityID, this.resultVector,
						hMainKeyAndValue, userName);
				logger.debug("keepHistoryFields===>" + keepHistoryFields);
			}
			//

			getRequest().getSession().setAttribute("responseMessage", FT040_MultiLang.getInstance().displaysystemMessage("WORDING.SAVE_COMPLETE", getRequest()));
			String responseMessage = (String) getRequest().getSession().getAttribute("responseMessage");
			logger.debug("SaveEntityWebAction - responseMessage -> " + responseMessage);

			if (classActionEntity != null
					&& !classActionEntity.equalsIgnoreCase("")) {
				logger
						.debug("WebAction:doSuccess - this.classActionEntity -> "
								+ classActionEntity);
				ProcessAction processAction = MasterUtil
						.loadClassAction(classActionEntity);
				processAction.setResponse(getResponse());
				processAction.setRequest(getRequest());
				processAction.setResultForProcess(this.resultVector);
				processAction.setHistoryLog(keepHistoryFields);
				processAction.doSuccess();
				// The class action's dynamicURL becomes url, which getNextActionParameter then
				// prefers.
				url = processAction.dynamicURL();
				keepHistoryFields = processAction.getHistoryLog();
			}
			// keepHistoryFields starts empty, so nothing is inserted when there is neither history
			// nor a class action that adds rows.
			if (keepHistoryFields.size() > 0) {
				//
				logger
						.info("Tracking Performance start fucntion insertHistoryData USERNAME>"
								+ (String) getRequest().getSession()
										.getAttribute("userName"));
				dao.insertHistoryData(keepHistoryFields);
				//
				logger
						.info("Tracking Performance end fucntion insertHistoryData USERNAME>"
								+ (String) getRequest().getSession()
										.getAttribute("userName"));
			}

			// for delete file
			try{
				// File deletion has its own try, so a failure is only logged and never reaches the
				// outer handler.
				if(vFileUploadToDelete != null){
					if(FT041_NewUploadFile.getInstance().isFeatureUse()){
						logger.debug("vFileUploadToDelete===>"+vFileUploadToDelete);
						FT041_NewUploadFile ft041_NewUploadFile = new FT041_NewUploadFile();
						ft041_NewUploadFile.removeFileUpload(vFileUploadToDelete);	
					}else{	
						// Without FT041_NewUploadFile each name is a file path. Only existing
						// regular files are deleted, and the delete result is not checked.
						for(String file : vFileUploadToDelete) {
							File f1 = new File(file);
							logger.debug("delete file => " + file + " : isFile => " + f1.isFile() + " : exists => " + f1.exists());
							if(f1.isFile()){
								if(f1.exists()){
									f1.delete();
								}
							}
						}
					}
				}
			}catch(Exception e){
				logger.error("delete file - " , e);
			}
			
			logger.debug("after do success -- OneWebExternal -- : "
					+ getRequest().getSession().getAttribute("OneWebExternal"));

		} catch (Exception e) {
			logger.error("Error: ", e);

		}

	}

	/**
	 * Called after a failed save. The failure message becomes the form's error list, the
	 * general-tab entries pushed for this save are popped, and the class action's failure hook may
	 * set url.
	 */
	public void doFail(EventResponse erp) {

		try {

			EntityFormHandler form = (EntityFormHandler) getRequest()
					.getSession().getAttribute(this.entityID + "_session");
			Vector vErrors = new Vector();
			vErrors.add(erp.getMessage());
			form.setFormErrors(vErrors);

			// PROCESS General Tab
			String nextEntity = getRequest().getParameter("nextEntity");
			String goEntity = getRequest().getParameter("goEntity");
			// nextEntity and goEntity are re-read from the request into locals; the same condition
			// decided whether preModelAfterRequest pushed the entries.
			if (!StringUtils.isEmpty(nextEntity) || !StringUtils.isEmpty(goEntity)) {
				Vector generalTabMList = (Vector) getRequest().getSession().getAttribute("generalTabList_session");
				Vector generalBackTabList = (Vector) getRequest().getSession().getAttribute("generalBackTabList_session");
				if (generalTabMList != null && generalTabMList.size() > 0) {
					generalTabMList.remove(generalTabMList.size() - 1);
				}
				if (generalBackTabList != null && generalBackTabList.size() > 0) {
					generalBackTabList.remove(generalBackTabList.size() - 1);
				}
			}

			if (classActionEntity != null
					&& !classActionEntity.equalsIgnoreCase("")) {
				logger.debug("WebAction:doFail - this.classActionEntity -> "
						+ classActionEntity);
				ProcessAction processAction = MasterUtil
						.loadClassAction(classActionEntity);
				processAction.setRequest(getRequest());
				processAction.setResponse(getResponse());
				processAction.setResultForProcess(resultVector);
				processAction.doFail();
				url = processAction.dynamicURL();
			}

		} catch (Exception e) {
			logger.error("Error: ", e);
		}

	}

	/**
	 * Returns the URL of the first entry whose action equals the mode, ignoring case. It returns
	 * an empty string when nothing matches or on any exception, such as a null list or mode.
	 */
	private String findURL(ArrayList entityURLs, String processAction) {

		try {
			for (int i = 0; i < entityURLs.size(); i++) {
				EntityURLM entityURLM = (EntityURLM) entityURLs.get(i);
				if (processAction.equalsIgnoreCase(entityURLM.getAction())) {
					return entityURLM.getUrl();
				}
			}
			return "";
		} catch (Exception e) {
			logger.error("Error: ", e);
			return "";
		}

	}
	
	/**
	 * Returns the vector itself, so callers see later changes to it.
	 */
	public Vector getResultVector() {
		return resultVector;
	}
	
}
