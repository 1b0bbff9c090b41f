/*
 * Prepares an entity's search screen: it resolves the parent entity and view mode from the request
 * or session, loads the entity model through a DAO, and finds the tab module whose relation type
 * is MAIN. When the entity's default-search flag is "Y", it only loads default search parameters
 * and sets a flag that makes getNextActivityType return 1. Otherwise it builds the main module's
 * search form (criteria, result columns, paging and styles) in the session. Both paths then run
 * any configured SEARCH class action, load language resources and apply access control. Errors are
 * stored in the session instead of being thrown, and preModelRequest returns true either way.
 */
package com.master.webaction.entity;

import com.syvaza.feature.FT016_AutoFill;
import com.syvaza.feature.FT019_LanguageLocale;
import com.syvaza.feature.FT040_MultiLang;
import com.syvaza.feature.v2.FT024_AccessControl;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.CheckBoxUtil;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.cytalor.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LoadSearchEntityWebAction extends WebActionHelper implements WebAction {
	
	private static final transient Logger logger = Logger.getLogger(LoadSearchEntityWebAction.class);

	/**
	 * Instance state that only the default-search path sets; getNextActivityType reads it, so
	 * preModelRequest must run first on the same instance.
	 */
	private boolean searchSuddenlyFlag = false;
	/**
	 * Class name of the entity's configured SEARCH action; a null or empty value means no custom
	 * action runs.
	 */
	private String classActionEntity = "";

	@Override
	public Event toEvent() {
		return null;
	}

	@Override
	public Object getParameterObject() {
		return null;
	}

	@Override
	public boolean requiredModelRequest() {
		return false;
	}

	@Override
	public boolean processEventResponse(EventResponse eventResponse) {
		return false;
	}

	@Override
	public boolean preModelRequest() {
		try {
			// A non-empty parentEntityID from the request is remembered in the session, and
			// otherwise the earlier session value is reused, so a child entity keeps its parent
			// across requests.
			String parentEntityID = this.getRequest().getParameter("parentEntityID");
			if (null != parentEntityID && ! "".equals(parentEntityID)) {
				this.getRequest().getSession().setAttribute("parentEntityID", parentEntityID);
			} else {
				parentEntityID = (String)this.getRequest().getSession().getAttribute("parentEntityID");
			}
			// With no parent at all, MasterUtil.clearSession runs here, before any of this
			// request's entity state is written to the session.
			if (parentEntityID == null || "".equalsIgnoreCase(parentEntityID)) {
				MasterUtil.clearSession(this.getRequest());
			}

			String viewModeFlag = this.getRequest().getParameter("viewModeFlag");
			// Any value other than "Y" (case-insensitive), including a missing parameter, removes
			// the view-mode flag from the session.
			if ("Y".equalsIgnoreCase(viewModeFlag)) {
				this.getRequest().getSession().setAttribute("viewModeFlag", "Y");
			} else {
				this.getRequest().getSession().removeAttribute("viewModeFlag");
			}

			String entityID = this.getRequest().getParameter("entityID");
			String userName = this.getRequest().getParameter("userName");

			this.getRequest().getSession().setAttribute("fromMenu", "Y");
			String tabID = this.getRequest().getParameter("tabID");
			String searchForUpdate = this.getRequest().getParameter("searchForUpdate");
			
			// Keep the search-for-update flag per entity ID.
			this.getRequest().getSession().setAttribute(entityID + "searchForUpdate", searchForUpdate);
			this.getRequest().getSession().setAttribute("entityID", entityID);

			logger.debug("check session ==>"+this.getRequest().getSession().getAttribute(entityID + "_session"));
			// The per-entity form is removed, so the lookup below finds nothing and a new
			// EntityFormHandler is stored for this request.
			this.getRequest().getSession().removeAttribute(entityID + "_session");
			logger.debug("session==>"+entityID + "_session");


			String schemaName = MasterUtil.getDynamicSchema(this.getRequest());
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			EntityFormHandler entityForm = (EntityFormHandler)this.getRequest().getSession().getAttribute(entityID + "_session");
			if (entityForm == null) {
				entityForm = new EntityFormHandler();
				this.getRequest().getSession().setAttribute(entityID + "_session", entityForm);
			}

			MasterUserM masterUserM = (MasterUserM)this.getRequest().getSession().getAttribute("MasterUserDetails");

			EntityM entityM = dao.loadEntityM(entityID, masterUserM);
			// Read from the session, which was just set or cleared above from the viewModeFlag
			// parameter.
			if(this.getRequest().getSession().getAttribute("viewModeFlag") != null){
				entityM.setViewModeFlag(true);
			}

			if ("Y".equalsIgnoreCase(entityM.getDefaultSearchFlag())) {
				dao.loadEntityRelation(entityID);

				logger.debug("entityM===>"+entityM);

				EntityTabM entityTab;

				TabM tabM;

				Vector vtabModuleMs;

				TabMouleM tabModuleM;

				HashMap allEntityCriteria = new HashMap();

				String mainModuleMain = "";

				// Scans every module of every tab; if several are MAIN, the last one found wins,
				// and a tab that cannot be loaded aborts with an exception.
				if (entityM.getEntityTabs() != null && entityM.getEntityTabs().size() > 0) {
					for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
						entityTab = (EntityTabM)entityM.getEntityTabs().get(i);
						tabM = dao.loadTabM(entityTab.getTabID(), entityID, masterUserM);

						if (tabM == null || tabM.getTabID() == null) {
							throw new Exception(entityTab.getTabID() + " : " + "Tab not found.");
						}

						vtabModuleMs = tabM.getTabModuleMs();
						for (int j = 0; j < vtabModuleMs.size(); j++) {
							tabModuleM = (TabMouleM)vtabModuleMs.get(j);
							if ("MAIN".equalsIgnoreCase(tabModuleM.getRelationType())) {
								mainModuleMain = tabModuleM.getModuleID();
							}
						}
					}
				}

				if (null == mainModuleMain || "".equals(mainModuleMain)) {
					throw new Exception("Entity relation type 'MAIN' not found.");
				}

				// The defaults are stored under the main module ID plus
				// "_searchCriteriaForEntity", e.g. module "M01" gives
				// "M01_searchCriteriaForEntity".
				MasterUtil.loadDefaultParam(entityID, entityM.getDefaultSearchFlag(), "SEARCH", mainModuleMain+ "_searchCriteriaForEntity", this.getRequest());
				searchSuddenlyFlag = true;

				// Marks the session so that the search view hides its default search results.
				if (entityM.isUnRsDefSearch()) {
					this.getRequest().getSession().setAttribute("UnShowSearch","Y");
				}

				// Checkbox selections are cleared only for a top-level entity, so a child entity
				// keeps the selections made under its parent.
				if (parentEntityID == null || "".equalsIgnoreCase(parentEntityID)) {
					CheckBoxUtil.clearCheckBoxSession(mainModuleMain, this.getRequest());
				}

			} else {
				dao.loadEntityRelation(entityID);

				logger.debug("entityM===>"+entityM);

				EntityTabM entityTab;

				TabM tabM;

				Vector vtabModuleMs;

				TabMouleM tabModuleM;

				HashMap allEntityCriteria = new HashMap();

				String mainModuleMain = "";

				if (entityM.getEntityTabs() != null && entityM.getEntityTabs().size() > 0) {
					for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
						entityTab = (EntityTabM)entityM.getEntityTabs().get(i);
						tabM = dao.loadTabM(entityTab.getTabID(), entityID, masterUserM);

						if (tabM == null || tabM.getTabID() == null) {
							throw new Exception(entityTab.getTabID() + " : " + "Tab not found.");
						}

						vtabModuleMs = tabM.getTabModuleMs();
						for (int j = 0; j < vtabModuleMs.size(); j++) {
							tabModuleM = (TabMouleM)vtabModuleMs.get(j);
							if ("MAIN".equalsIgnoreCase(tabModuleM.getRelationType())) {
								mainModuleMain = tabModuleM.getModuleID();
							}

							// Unlike the default-search path, this branch also drops each module's
							// cached "<moduleID>_session" attribute so that the module forms are
							// rebuilt.
							this.getRequest().getSession().removeAttribute(tabModuleM.getModuleID() + "_session");
						}
					}
				}

				if (null == mainModuleMain || "".equals(mainModuleMain)) {
					throw new Exception("Entity relation type 'MAIN' not found.");
				}

				HashMap hAllObjects = dao.loadAllObject(mainModuleMain,true);

				logger.info("hAllObjects="+hAllObjects);

				ModuleM moduleM = dao.loadDatafromModule(mainModuleMain);
				Vector vCriteria = dao.loadSearchCriteria(mainModuleMain);
				Vector vShowColumns = dao.loadShowColumnsSearch(mainModuleMain);
				// set default value config for resultSet define
				if (vShowColumns != null) {
					for (Iterator iterator = vShowColumns.iterator(); iterator.hasNext();) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) iterator.next();
						if (MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
							moduleFieldM.setRsDateFormat(entityM.getRsDateFormat());
						}
						if (MasterUtil.empty(moduleFieldM.getRsBuddhistFlag())) {
							moduleFieldM.setRsBuddhistFlag(entityM.getRsBuddhistFlag());
						}
					}
				}

				ArrayList customStyles = dao.loadDatafromCustomStyle(mainModuleMain);

				// Checked only after the columns and styles have been loaded; a missing module
				// stops the request here.
				if (moduleM == null || moduleM.getModuleID() == null) {
					throw new Exception(mainModuleMain + " : " + "Module id not found.");
				}

				// hasActionError is set before throwing so that the view can tell this failure
				// apart from others.
				if (vShowColumns == null || vShowColumns.size() == 0) {
					this.getRequest().getSession().setAttribute("hasActionError", true);
					throw new Exception("No column to show as search result.");
				}

				logger.debug("mainModuleMain===>"+mainModuleMain);
				logger.debug("vShowColumns===>"+vShowColumns);

				MasterFormHandler moduleForm = EAFManualUtil.getModuleForm(this.getRequest(), mainModuleMain);
				
				int fixedColumnCount = moduleM.getColumnCount();
				logger.debug("search : columnCount :"+fixedColumnCount);
				moduleForm.setModuleM(moduleM);
				// Every load starts on page 1, and the page size comes from the VOLUME_PAGE
				// constant; a non-numeric value throws NumberFormatException, which the catch
				// below records.
				moduleForm.setPage(1);

				moduleForm.setVolumePerPage(Integer.parseInt(EAFManualUtil.getConstantValue("VOLUME_PAGE")));
				moduleForm.setVShowColumnsSearch(vShowColumns);
				moduleForm.setCustomStyles(customStyles);
				moduleForm.setVMasterModelMs(vCriteria);

				HashMap moduleFieldMHashMap = new HashMap();
				ModuleFieldM prmModuleFieldM;
				// Criteria are indexed by field ID; if two criteria share an ID, the later one
				// replaces the earlier.
				for (int i = 0; i < vCriteria.size(); i++) {
					prmModuleFieldM = (ModuleFieldM)vCriteria.get(i);
					moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
				}
				moduleForm.setMasterModelHashMap(moduleFieldMHashMap);

				moduleForm.setHAllobjects(hAllObjects);
				moduleForm.setModuleName(mainModuleMain);
				moduleForm.setProcessMode("SEARCH");

				// Only "Y" (case-insensitive) enables search-for-update; a missing parameter
				// disables it.
				if ("Y".equalsIgnoreCase(searchForUpdate)) {
					moduleForm.setSearchForUpdate(true);
				} else {
					moduleForm.setSearchForUpdate(false);
				}
				
				HashMap hData = EAFManualUtil.getDataHashMapFromSession(mainModuleMain, this.getRequest());
				
				// Session data for the main module is filled into the search criteria through the
				// auto-fill feature.
				FT016_AutoFill.getInstance().fillIntoSession(hData, moduleForm.getVMasterModelMs(), this.getRequest());

				entityForm.setMainModuleID(mainModuleMain);
				entityForm.setEntityM(entityM);
				entityForm.setCurrentTab(tabID);

				if (parentEntityID == null || "".equalsIgnoreCase(parentEntityID)) {
					CheckBoxUtil.clearCheckBoxSession(mainModuleMain, this.getRequest());
				}

				logger.debug("moduleForm.getVShowColumnsSearch()=====>"+moduleForm.getVShowColumnsSearch());
			}
			
			// load class action
			this.classActionEntity = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(), "SEARCH");
			
			logger.debug("this.classActionEntity -> " + this.classActionEntity);
			// A class action runs only when one is configured; it receives the request and
			// response before initSearch is called.
			if (this.classActionEntity != null && !"".equals(this.classActionEntity)) {
				ProcessAction processAction = MasterUtil.loadClassAction(this.classActionEntity);
				processAction.setRequest(this.getRequest());
				processAction.setResponse(this.getResponse());
				processAction.initSearch();
			}
			
			// Multi-language loading takes precedence, so at most one of the two language features
			// is applied.
			if (FT040_MultiLang.getInstance().isFeatureUse()) {
				FT040_MultiLang.loadLanguage(entityID,this.getRequest());
			} else if (FT019_LanguageLocale.getInstance().isFeatureUse()) {
				FT019_LanguageLocale.loadLanguage(entityID,this.getRequest());
			}
			
			FT024_AccessControl.getInstance().processAllObject(entityID,"SEARCH", this.getRequest());

			return true;

		} catch(Exception e) {
			// The exception is logged and put into the session, and the method still returns true
			// so the flow continues to the error display.
			logger.error("LoadSearchEntityWebAction", e);
			ErrorUtil.setErrorInSession(this.getRequest(), e);
		}
		return true;
	}

	@Override
	public boolean preModelRequest(Object object) {
		return false;
	}

	@Override
	public int getNextActivityType() {
		// Returns 1 after the default-search path and 0 after a normal search-form load.
		if (searchSuddenlyFlag) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public String getNextActionParameter() {
		// The next action is fixed regardless of which path ran.
		return "action=cancelToSearch";
	}
}
