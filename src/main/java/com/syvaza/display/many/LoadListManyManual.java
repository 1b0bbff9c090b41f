/*
 * Builds the HTML list page for an entity with many records. It reads paging, ordering and popup
 * parameters from the request and loads the entity and its tabs through a MasterDAO. It then finds
 * the module whose tab relation type is MAIN. That module's MasterFormHandler, kept in the session
 * under "<moduleID>_session", is filled with search columns, criteria and paging. A search result
 * is then put on it by one of four paths: a SEARCH action class, a popup SQL, the module's
 * work-queue SQL, or an automatic table query. ModuleManyDisplay receives only the request and
 * renders a responsive or classic list, and any exception is turned into an HTML-escaped message
 * returned in place of the page.
 */
package com.syvaza.display.many;

import com.syvaza.display.CalculateUtil;
import com.syvaza.feature.FT019_LanguageLocale;
import com.syvaza.feature.FT040_MultiLang;
import com.talvibex.utils.StringUtils;
import com.talvibex.variable.VariableProvider;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DependencyFieldM;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.PopupPropM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.master.util.ProcessAction;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;
import com.lorbelia.j2ee.system.LoadXML;
import com.cytalor.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Entry point used through ManualInterface: the caller sets the request first and then calls
 * processManual, which returns HTML text.
 */
public class LoadListManyManual implements ManualInterface {
	private final static transient Logger logger = Logger
			.getLogger(LoadListManyManual.class);
	/**
	 * Set by setRequest and must be set before processManual runs, since every step reads
	 * parameters or the session through it.
	 */
	HttpServletRequest request;

	/**
	 * Returns the rendered list HTML, or the escaped exception message (or null when the exception
	 * has no message) if any step throws.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public String processManual() {
		logger.info("LoadListManyManual processManual");
		String result = "";
		try {
			ErrorUtil.clearErrorInSession(request);

			String entityIDForList = request.getParameter("entityIDForList");
			String moduleIDForAction = request.getParameter("moduleIDForAction");
			String volumePerPage = request.getParameter("volumePerPage");
			String page = request.getParameter("page");
			String orderBy = request.getParameter("orderBy");
			String orderByType = request.getParameter("orderByType");
			request.getParameter("additionalWhere");
			String newRequestFlag = request.getParameter("newRequestFlag");
			String openFirstTime = request.getParameter("openFirstTime");
			String popupFlag = request.getParameter("popupFlag");
			String mfID = request.getParameter("mfID");
			String fieldID = request.getParameter("fieldID");
			String listOnTab = request.getParameter("listOnTab");

			// Stored on every call, so a request without listOnTab overwrites the previous value
			// with null.
			request.getSession().setAttribute("LIST_MANY_TAB", listOnTab);

			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityIDForList);
			// Page 1 is the default; the value is parsed with Integer.parseInt later, so a
			// non-numeric page throws and ends in the outer catch.
			if (null == page || page.equals("")) {
				page = "1";
			}
			logger.debug("# moduleIDForAction -> " + moduleIDForAction);
			if (null == volumePerPage || volumePerPage.equals("")) {
				// The default page size is the entry under key "1" of the configured
				// items-per-page map.
				volumePerPage = (String) LoadXML.getLoadXML("EAFCoreMaster")
						.getItemPerPageMap().get("1");
			}
			// The entity and module IDs are remembered in the session, so a later request that
			// omits them (for example a paging call) reuses the last ones; entityID is read back
			// from the session just below.
			if (entityIDForList != null) {
				request.getSession().setAttribute("entityIDForList", entityIDForList);
			}
			if (moduleIDForAction != null) {
				request.getSession().setAttribute("moduleIDForAction",
						moduleIDForAction);
			}
			String entityID = (String) request.getSession().getAttribute("entityIDForList");
			String tabID = "";

			logger.debug("session==>" + entityID + "_session");
			// One EntityFormHandler per entity is reused across requests under
			// "<entityID>_session" and is created on first use.
			EntityFormHandler entityForm = (EntityFormHandler) request
					.getSession().getAttribute(entityID + "_session");
			if (entityForm == null) {
				entityForm = new EntityFormHandler();
				request.getSession().setAttribute(entityID + "_session",
						entityForm);
			}

			MasterUserM masterUserM = (MasterUserM) request.getSession()
					.getAttribute("MasterUserDetails");
			EntityM entityM = dao.loadEntityM(entityID, masterUserM);
			dao.loadEntityRelation(entityID);
			logger.debug("entityM===>" + entityM);
			// Maps each tab ID to its loaded TabM; a tab that fails to load aborts the whole page
			// with an exception.
			HashMap hTabM = new HashMap();
			String mainModuleMain = "";
			if (entityM.getEntityTabs() != null
					&& entityM.getEntityTabs().size() > 0) {
				for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
					EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs()
							.get(i);
					TabM tabM = dao.loadTabM(entityTab.getTabID(), entityID,
							masterUserM);
					if (tabM == null || tabM.getTabID() == null) {
						throw new Exception(entityTab.getTabID() + " : "
								+ "Tab not found.");
					}
					hTabM.put(entityTab.getTabID(), tabM);
					Vector vtabModuleMs = tabM.getTabModuleMs();
					// The tab coded "Main" becomes the default current tab; if several match, the
					// last one wins, and if none do, tabID stays empty.
					if ("Main".equalsIgnoreCase(entityTab.getTabCode())) {
						tabID = entityTab.getTabID();
					}
					for (int j = 0; j < vtabModuleMs.size(); j++) {
						TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(j);
						// When more than one module has relation type MAIN, the last one found is
						// used. The processForm result is only logged and does not stop the flow.
						if ("MAIN".equalsIgnoreCase(tabModuleM
								.getRelationType())) {
							mainModuleMain = tabModuleM.getModuleID();
							// to load Data from Form.
							FormHandleManager formHandleManager = (FormHandleManager) request
									.getSession(true).getAttribute(
											"formHandlerManager");
							if (formHandleManager == null) {
								formHandleManager = new FormHandleManager();
								request.getSession(true).setAttribute(
										"formHandlerManager",
										formHandleManager);
							}
							formHandleManager
									.setCurrentFormHandler(mainModuleMain
											+ "_session");
							boolean hasNoFormErrors = false;
							if (formHandleManager != null) {
								logger.debug("validating form");
								hasNoFormErrors = formHandleManager
										.processForm(request);
							}
							logger.debug("hasNoFormErrors=" + hasNoFormErrors);
						}
						// Every module of every tab has its session form handler dropped,
						// including the MAIN module just processed.
						request.getSession().removeAttribute(
								tabModuleM.getModuleID() + "_session");
					}
				}
			}
			// Without a MAIN module no list can be built, so the request fails here.
			if (mainModuleMain == null || "".equals(mainModuleMain)) {
				throw new Exception("Entity relation type 'MAIN' not found.");
			}

			HashMap hAllObjects = dao.loadAllObject(mainModuleMain);
			ModuleM moduleM = dao.loadDatafromModule(mainModuleMain);
			Vector vCriteria = dao.loadSearchCriteria(mainModuleMain);
			Vector vShowColumns = dao.loadShowColumnsSearch(mainModuleMain);
			// Result columns without their own date format or Buddhist-calendar flag inherit the
			// entity's values.
			if (vShowColumns != null) {
				for (ModuleFieldM moduleFieldM : (Vector<ModuleFieldM>) vShowColumns) {
					if (MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
						moduleFieldM.setRsDateFormat(entityM.getRsDateFormat());
					}
					if (MasterUtil.empty(moduleFieldM.getRsBuddhistFlag())) {
						moduleFieldM.setRsBuddhistFlag(entityM
								.getRsBuddhistFlag());
					}
				}
			}
			ArrayList customStyles = dao
					.loadDatafromCustomStyle(mainModuleMain);
			logger.debug("mainModuleMain===>" + mainModuleMain);
			logger.debug("vShowColumns===>" + vShowColumns);
			// The module and its result columns are checked only after all loads, so a missing
			// module or an empty column list throws here.
			if (moduleM == null || moduleM.getModuleID() == null) {
				throw new Exception(mainModuleMain + " : "
						+ "Module id not found.");
			}
			if (vShowColumns == null || vShowColumns.size() == 0) {
				throw new Exception("No column to show as search result.");
			}
			/** Search Form */
			MasterFormHandler moduleForm = (MasterFormHandler) request
					.getSession().getAttribute(mainModuleMain + "_session");
			if (moduleForm == null) {
				logger.debug("moduleForm is null");
				moduleForm = new MasterFormHandler();
				request.getSession().setAttribute(mainModuleMain + "_session",
						moduleForm);
			}
			moduleForm.setModuleM(moduleM);
			moduleForm.setPage(Integer.parseInt(page));
			moduleForm.setVolumePerPage(Integer.parseInt(volumePerPage));
			moduleForm.setSearchOrderBy(orderBy);
			moduleForm.setSearchOrderByType(orderByType);

			logger.debug("#searchOrderBy: " + orderBy);
			logger.debug("#searchOrderByType: " + orderByType);
			moduleForm.setVShowColumnsSearch(vShowColumns);
			moduleForm.setCustomStyles(customStyles);
			moduleForm.setVMasterModelMs(vCriteria);
			// Indexes the search criteria by field ID for lookups by field.
			HashMap moduleFieldMHashMap = new HashMap();
			for (int i = 0; i < vCriteria.size(); i++) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vCriteria.get(i);
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(),
						prmModuleFieldM);
			}
			moduleForm.setMasterModelHashMap(moduleFieldMHashMap);
			logger.info("setHAllobjects3");
			moduleForm.setHAllobjects(hAllObjects);
			moduleForm.setModuleName(mainModuleMain);
			moduleForm.setProcessMode("SEARCH");
			moduleForm.setSearchForUpdate(false);

			entityForm.setMainModuleID(mainModuleMain);
			entityForm.setEntityM(entityM);
			entityForm.setCurrentTab(tabID);// default
			entityForm.setTabHasMap(hTabM);
			logger.debug("moduleForm.getVShowColumnsSearch()=====>"
					+ moduleForm.getVShowColumnsSearch());
			moduleForm.setProcessMode("SEARCH");

			HashMap storeHashMap = moduleForm.getStoreHashMap();
			logger.debug("storeHashMap==>" + storeHashMap);
			logger.debug("newRequestFlag==>" + newRequestFlag);
			// A new request ("Y") discards the criteria saved for this module, so the search
			// starts from auto-fill values only.
			if ("Y".equalsIgnoreCase(newRequestFlag)) {
				request.getSession().removeAttribute(
						mainModuleMain + "_searchCriteriaForEntity");
			}
			HashMap hSearchCriteria = (HashMap) request
					.getSession()
					.getAttribute(mainModuleMain + "_searchCriteriaForEntity");
			if (hSearchCriteria == null) {
				hSearchCriteria = new HashMap();
			}
			logger.debug("hSearchCriteria===>" + hSearchCriteria);
			// Copies each AutoFillData entry whose key equals a criteria field ID. For example,
			// criteria fields A and B with auto-fill {B:"x", C:"y"} give hSearchCriteria B="x"; C
			// is ignored.
			for (int i = 0; i < vCriteria.size(); i++) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vCriteria.get(i);
				HashMap autoFill = (HashMap) request.getSession()
						.getAttribute("AutoFillData");
				if (null != autoFill) {
					Vector vDefaultKey = new Vector(autoFill.keySet());
					for (int j = 0; j < vDefaultKey.size(); j++) {
						String defaultKey = (String) vDefaultKey.get(j);
						if (defaultKey.equals(prmModuleFieldM.getFieldID())) {
							hSearchCriteria.put(defaultKey,
									autoFill.get(defaultKey));
						}
					}
				}
			}
			logger.debug("hSearchCriteria===>" + hSearchCriteria);
			// The criteria are stored under the module's table name, so storeHashMap holds at
			// least this entry from here on.
			storeHashMap.put(moduleM.getTableName(), hSearchCriteria);
			logger.debug("storeHashMap == >" + storeHashMap);
			logger.debug("form.getVShowColumnsSearch() == >"
					+ moduleForm.getVShowColumnsSearch());
			logger.debug("form.getPage() == >" + moduleForm.getPage());
			logger.debug("form.getVolumePerPage() == >"
					+ moduleForm.getVolumePerPage());
			logger.debug("form.getSearchOrderBy() == >"
					+ moduleForm.getSearchOrderBy());
			logger.debug("form.getSearchOrderByType() == >"
					+ moduleForm.getSearchOrderByType());

			/* Search Result */
			String moduleID = entityForm.getMainModuleID();
			entityM.getEntityTabs();
			String sqlCommand = moduleM.getSqlWorkQueue();
			HashMap hResults = new HashMap();
			logger.debug("entityM.isUnShowMultiResult()===>"
					+ entityM.isUnShowMultiResult());
			boolean checkResult = false;
			// Results are skipped only when this is the first open and the entity is set to hide
			// multi-results; the form then keeps whatever results it already had.
			if ("Y".equalsIgnoreCase(openFirstTime)) {
				checkResult = entityM.isUnShowMultiResult();
			}
			HashMap hDependency = new HashMap();
			String rowID = request.getParameter("rowID");
			String objName = request.getParameter("objName");
			// criteria values of the first stored table
			ArrayList aTableName = new ArrayList(storeHashMap.keySet());
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap
					.get((String) aTableName.get(0)));
			if (!checkResult) {
				// Branch order: an entity SEARCH action class first, then a popup with an mfID,
				// then the module's work-queue SQL, and otherwise an automatic query.
				String classActionEntity = MasterUtil
						.getClassActionFromModuleActions(
								entityM.getEntityActions(), "SEARCH");
				String jndiName = MasterUtil.getJndiName(request);
				if (classActionEntity != null
						&& !"".equals(classActionEntity)) {
					logger.debug("classActionEntity ===>" + classActionEntity);
					ProcessAction processAction = MasterUtil
							.loadClassAction(classActionEntity);
					processAction.setRequest(request);
					// With the default-search flag "Y" the search runs even with no criteria.
					// Otherwise empty criteria produce zero volume and an empty DATA vector
					// without querying.
					if (null != entityM.getDefaultSearchFlag() && "Y".equalsIgnoreCase(entityM.getDefaultSearchFlag())) {
						hResults = processAction.getSearchResult();
					} else if (!hValues.isEmpty()) {
						hResults = processAction.getSearchResult();
					} else {
						hResults.put("ALL_VOLUME", 0);
						hResults.put("DATA", new Vector());
					}
				} else if ("Y".equalsIgnoreCase(popupFlag) && null != mfID && !"".equals(mfID)) {
					logger.debug("======= Search popup SQL ========");
					// The popup settings come from the form handler of the module that opened the
					// popup, which is created empty if absent.
					MasterFormHandler masterForm = (MasterFormHandler) request
							.getSession().getAttribute(
									moduleIDForAction + "_session");
					if (masterForm == null) {
						masterForm = new MasterFormHandler();
						request.getSession().setAttribute(
								moduleIDForAction + "_session", masterForm);
					}

					HashMap hAllObj = masterForm.getHAllobjects();
					HashMap hFieldProps = (HashMap) hAllObj.get("POP");
					// The PopupPropM is deep-copied so the value substitution below does not
					// change the shared copy in hAllObjects.
					PopupPropM popupPropM = (PopupPropM) ObjectCloner
							.deepCopy(hFieldProps.get(mfID));
					sqlCommand = popupPropM.getSqlCommand();
					ModuleFieldM prmModuleFieldM = (ModuleFieldM) masterForm
							.getMasterModelHashMap().get(
									fieldID.toUpperCase());
					Vector vDependency = prmModuleFieldM.getVDependencyFields();

					String conditionStr = popupPropM.getSqlCommand();

					for (int j = 0; j < vDependency.size(); j++) {
						DependencyFieldM dependencyM = (DependencyFieldM) vDependency
								.get(j);
						String strValue = request.getParameter(dependencyM
								.getFieldID());
						if (strValue == null)
							strValue = "";

						// Each "&FIELD" marker is replaced with the request value with single
						// quotes doubled; quoteReplacement keeps "$" and "\" literal. For example,
						// CUST=O'Neil turns "&CUST" into O''Neil, and a missing parameter becomes
						// an empty string.
						conditionStr = conditionStr.replaceAll(
								"&" + dependencyM.getFieldID(), Matcher.quoteReplacement(strValue.replace("'", "''")));
						hDependency.put(dependencyM.getFieldID(), strValue);
					}
					// The "<@" and "@>" markers are removed before variables are resolved.
					conditionStr = conditionStr.replaceAll("<@", "");
					conditionStr = conditionStr.replaceAll("@>", "");
					popupPropM.setSqlCommand(conditionStr);
					// The variable-resolved SQL is written back so the DAO query uses it.
					conditionStr = popupPropM.resolveSQLVariable();
					popupPropM.setSqlCommand(conditionStr);

					hResults = dao.loadQueryPopupHMAdvanceCriteria(popupPropM,
							storeHashMap, moduleForm.getVMasterModelMs(),
							moduleForm.getPage(), moduleForm.getVolumePerPage(),
							moduleID, jndiName);
				} else if (!StringUtils.isEmpty(sqlCommand)) {
					logger.debug("======= DefaultSearchFlag Popup ======== " + entityM.getDefaultSearchFlag());
					// Variables in the work-queue SQL are evaluated before it is run, and the same
					// default-search and empty-criteria rules apply as in the action-class branch.
					sqlCommand = VariableProvider.evaluateString(sqlCommand);
					logger.debug("======= Search manual SQL ======== " + sqlCommand);
					if (null != entityM.getDefaultSearchFlag() && "Y".equalsIgnoreCase(entityM.getDefaultSearchFlag())) {
						hResults = dao.loadTableData(sqlCommand, storeHashMap, moduleForm.getVMasterModelMs(), moduleForm.getVShowColumnsSearch(), moduleForm.getPage(), moduleForm.getVolumePerPage(), moduleForm.getSearchOrderBy(), moduleForm.getSearchOrderByType(),	moduleID, jndiName);
					} else if (!hValues.isEmpty()) {
						hResults = dao.loadTableData(sqlCommand, storeHashMap,
								moduleForm.getVMasterModelMs(),
								moduleForm.getVShowColumnsSearch(),
								moduleForm.getPage(),
								moduleForm.getVolumePerPage(),
								moduleForm.getSearchOrderBy(),
								moduleForm.getSearchOrderByType(), moduleID,
								jndiName);
					} else {
						hResults.put("ALL_VOLUME", 0);
						hResults.put("DATA", new Vector());
					}
				} else {
					logger.debug("======= Search AUTO SQL ======== ");
					// The automatic query runs whether or not any criteria were entered.
					hResults = dao.loadTableData(storeHashMap,
							moduleForm.getVMasterModelMs(),
							moduleForm.getVShowColumnsSearch(),
							moduleForm.getPage(),
							moduleForm.getVolumePerPage(),
							moduleForm.getSearchOrderBy(),
							moduleForm.getSearchOrderByType(), moduleID,
							jndiName);
				}
				logger.debug("hResults == >" + hResults);
				// Every branch yields a map with "DATA" (the rows) and "ALL_VOLUME" (the total
				// count).
				Vector vShowData = (Vector) hResults.get("DATA");
				// If ALL_VOLUME is missing, String.valueOf gives "null" and parseInt throws. The
				// catch is empty, so both totals keep their earlier values while the rows are
				// still replaced.
				try {
					moduleForm.setAllSearchResultData(Integer
							.parseInt(String.valueOf(hResults.get("ALL_VOLUME"))));
					moduleForm.setAllResultManyDB(Integer
							.parseInt(String.valueOf(hResults.get("ALL_VOLUME"))));
				} catch (Exception e) {
				}
				moduleForm.setVShowSearchRecord(vShowData);
			}
			// The popup context is saved in the session only for popup requests, including the
			// dependency values collected above.
			if ("Y".equalsIgnoreCase(popupFlag)) {
				request.getSession().setAttribute("popupFlag", popupFlag);
				request.getSession().setAttribute("mfIDForAction", mfID);
				request.getSession().setAttribute("fieldIDForAction", fieldID);
				request.getSession().setAttribute("hDependency", hDependency);
				request.getSession().setAttribute("rowID", rowID);
				request.getSession().setAttribute("objName", objName);
			}

			// Multi-language loading takes precedence; locale-based loading is used only when it
			// is off.
			if (FT040_MultiLang.getInstance().isFeatureUse()) {
				FT040_MultiLang.loadLanguage(entityID, request);
			} else if (FT019_LanguageLocale.getInstance().isFeatureUse()) {
				FT019_LanguageLocale.loadLanguage(entityID, request);
			}

			ModuleManyDisplay mmd = new ModuleManyDisplay();
			String templateCode = entityM.getTemplateCode();
			// The entity's template code decides between the responsive and the classic list
			// markup.
			if (CalculateUtil.isResponsive(templateCode)) {
				result = mmd.htmlListCodeResponsive(request);
			} else {
				result = mmd.htmlListCode(request);
			}

			logger.debug("List html : " + result);
		} catch (Exception e) {
			logger.error("LoadListManyManual", e);
			// The message is HTML-escaped because it is returned in place of page content.
			result = e.getMessage() == null ? null : DisplayFormatUtil.forHTML(e.getMessage());
		}
		return result;
	}

	/**
	 * Must be called before processManual; the request is held in an instance field, not copied.
	 */
	@Override
	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;

	}

}
