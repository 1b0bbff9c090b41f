/*
 * Prepares a search listing for an entity's main module and leaves everything the list page needs
 * in the HTTP session. preModelRequest reads the request parameters and loads the entity and its
 * tabs through a DAO chosen by entity ID. It finds the tab module whose relation type is MAIN and
 * fills a MasterFormHandler, stored under "<module>_session", with columns, criteria, paging and
 * result rows. An EntityFormHandler under "<entity>_session" records the main module, current tab
 * and tab map. Rows come from the first source that applies: a configured SEARCH action class, a
 * popup query with dependency values filled in, the module's own SQL, or DAO-built SQL.
 */
package com.master.webaction.entity;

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
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.master.util.ProcessAction;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.lorbelia.j2ee.system.LoadXML;
import com.cytalor.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;

import org.apache.log4j.Logger;

public class LoadListManyWebAction extends WebActionHelper implements WebAction
{
	private static final transient Logger logger = Logger.getLogger(LoadListManyWebAction.class);

	/**
	 * No event is built; all of this action's work happens in preModelRequest, and the other
	 * WebAction methods return fixed values.
	 */
	public Event toEvent()
	{
		return null;
	}

	public boolean preModelRequest(Object response)
	{
		return false;
	}

	public boolean processEventResponse(EventResponse response)
	{
		return false;
	}

	/**
	 * Returns true once the listing is prepared. Any exception is logged and gives false, and
	 * session attributes written before the failure stay in place.
	 */
	@SuppressWarnings("null")
	public boolean preModelRequest()
	{
		try
		{
			String entityIDForList = getRequest().getParameter("entityIDForList");
			String moduleIDForAction = getRequest().getParameter("moduleIDForAction");
			String volumePerPage = getRequest().getParameter("volumePerPage");
			String page = getRequest().getParameter("page");
			String newRequestFlag = getRequest().getParameter("newRequestFlag");
			String openFirstTime = getRequest().getParameter("openFirstTime");
			String popupFlag = getRequest().getParameter("popupFlag");
			String mfID = getRequest().getParameter("mfID");
			String fieldID = getRequest().getParameter("fieldID");
			String listOnTab = getRequest().getParameter("listOnTab");

			// Written even when the parameter is absent; under the Servlet API a null value
			// removes the attribute instead.
			getRequest().getSession().setAttribute("LIST_MANY_TAB", listOnTab);

			// The DAO is chosen from the raw parameter, before the session fallback below supplies
			// a remembered entity ID.
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityIDForList);

			if (page == null || page.equals(""))
				page = "1";

			if (volumePerPage == null || volumePerPage.equals(""))
			{
				// The default page size is the entry under key "1" of the item-per-page map in the
				// "EAFCoreMaster" configuration.
				volumePerPage = (String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get("1");
			}

			if (entityIDForList != null)
				getRequest().getSession().setAttribute("entityIDForList", entityIDForList);
			if (moduleIDForAction != null)
				getRequest().getSession().setAttribute("moduleIDForAction", moduleIDForAction);

			// Reading back from the session lets a request omit entityIDForList and reuse the last
			// entity listed in this session.
			entityIDForList = (String) getRequest().getSession().getAttribute("entityIDForList");

			String tabID = "";

			logger.debug("session==>" + entityIDForList + "_session");
			EntityFormHandler entityForm = (EntityFormHandler) getRequest().getSession().getAttribute(entityIDForList + "_session");
			if (entityForm == null)
			{
				entityForm = new EntityFormHandler();
				getRequest().getSession().setAttribute(entityIDForList + "_session", entityForm);
			}
			MasterUserM masterUserM = (MasterUserM) getRequest().getSession().getAttribute("MasterUserDetails");
			EntityM entityM = dao.loadEntityM(entityIDForList, masterUserM);
			dao.loadEntityRelation(entityIDForList);
			logger.debug("entityM===>" + entityM);
			HashMap hTabM = new HashMap();

			String mainModuleMain = "";
			Vector vtabModuleMs = null;
			// Every tab must load, or the whole request fails. tabID ends as the last tab coded
			// "Main", and mainModuleMain ends as the last MAIN module found across all tabs.
			if (entityM.getEntityTabs() != null && entityM.getEntityTabs().size() > 0)
			{
				for (int i = 0; i < entityM.getEntityTabs().size(); i++)
				{
					EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs().get(i);
					TabM tabM = dao.loadTabM(entityTab.getTabID(), entityIDForList, masterUserM);
					if (tabM == null || tabM.getTabID() == null)
						throw new Exception(entityTab.getTabID() + " : " + "Tab not found.");

					hTabM.put(entityTab.getTabID(), tabM);
					vtabModuleMs = tabM.getTabModuleMs();

					if ("Main".equalsIgnoreCase(entityTab.getTabCode()))
						tabID = entityTab.getTabID();

					TabMouleM tabModuleM;
					for (int j = 0; j < vtabModuleMs.size(); j++)
					{
						tabModuleM = (TabMouleM) vtabModuleMs.get(j);
						if ("MAIN".equalsIgnoreCase(tabModuleM.getRelationType()))
						{
							mainModuleMain = tabModuleM.getModuleID();
						}
						// Clears each tab module's saved form. The main module is one of these
						// modules, so the lookup of its form further down finds nothing and a new
						// form is created.
						getRequest().getSession().removeAttribute(tabModuleM.getModuleID() + "_session");
					}
				}
			}

			if (mainModuleMain == null || "".equals(mainModuleMain))
				throw new Exception("Entity relation type 'MAIN' not found.");

			HashMap hAllObjects = dao.loadAllObject(mainModuleMain);
			ModuleM moduleM = dao.loadDatafromModule(mainModuleMain);
			Vector vCriteria = dao.loadSearchCriteria(mainModuleMain);
			Vector vShowColumns = dao.loadShowColumnsSearch(mainModuleMain);
			// Show columns with no date format or Buddhist flag of their own take the entity's
			// values. A null vector skips this loop and is rejected just below.
			if (vShowColumns != null)
				for (ModuleFieldM moduleFieldM : (Vector<ModuleFieldM>) vShowColumns)
				{

					if (MasterUtil.empty(moduleFieldM.getRsDateFormat()))
					{
						moduleFieldM.setRsDateFormat(entityM.getRsDateFormat());
					}
					if (MasterUtil.empty(moduleFieldM.getRsBuddhistFlag()))
					{
						moduleFieldM.setRsBuddhistFlag(entityM.getRsBuddhistFlag());
					}

				}
			ArrayList customStyles = dao.loadDatafromCustomStyle(mainModuleMain);

			logger.debug("mainModuleMain===>" + mainModuleMain);
			logger.debug("vShowColumns===>" + vShowColumns);

			// check module ID == null
			if (moduleM == null || moduleM.getModuleID() == null)
				throw new Exception(mainModuleMain + " : " + "Module id not found.");

			// check show column size == 0
			if (vShowColumns == null || vShowColumns.size() == 0)
				throw new Exception("No column to show as search result.");

			MasterFormHandler moduleForm = (MasterFormHandler) getRequest().getSession().getAttribute(mainModuleMain + "_session");
			if (moduleForm == null)
			{
				logger.debug("moduleForm is null");
				moduleForm = new MasterFormHandler();
				getRequest().getSession().setAttribute(mainModuleMain + "_session", moduleForm);
			}
			moduleForm.setModuleM(moduleM);
			moduleForm.setPage(Integer.parseInt(page));

			// When the module has paging off and the entity copies its whole list, a page size of
			// 0 is passed on to the DAO calls.
			if (!moduleM.isPagingFlag() )
			{
				if( entityM.isCopyAllList())
				{
					logger.debug("FT004 volumePerPage : 0");
					volumePerPage = "0";
				}
				
			}

			// A non-numeric page or page size makes parseInt throw, which ends the request with
			// false.
			moduleForm.setVolumePerPage(Integer.parseInt(volumePerPage));
			moduleForm.setVShowColumnsSearch(vShowColumns);
			moduleForm.setCustomStyles(customStyles);
			moduleForm.setVMasterModelMs(vCriteria);
			HashMap moduleFieldMHashMap = new HashMap();
			ModuleFieldM prmModuleFieldM;
			// Indexes the search criteria by field ID; the popup branch looks fields up here by
			// the upper-cased fieldID parameter.
			for (int i = 0; i < vCriteria.size(); i++)
			{
				prmModuleFieldM = (ModuleFieldM) vCriteria.get(i);
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
			}// for
			moduleForm.setMasterModelHashMap(moduleFieldMHashMap);
			moduleForm.setHAllobjects(hAllObjects);
			moduleForm.setModuleName(mainModuleMain);
			moduleForm.setProcessMode("SEARCH");
			moduleForm.setSearchForUpdate(false);

			entityForm.setMainModuleID(mainModuleMain);
			entityForm.setEntityM(entityM);
			entityForm.setCurrentTab(tabID);
			entityForm.setTabHasMap(hTabM);

			logger.debug("moduleForm.getVShowColumnsSearch()=====>" + moduleForm.getVShowColumnsSearch());

			moduleForm.setProcessMode("SEARCH");

			HashMap storeHashMap = moduleForm.getStoreHashMap();
			logger.debug("storeHashMap==>" + storeHashMap);
			logger.debug("newRequestFlag==>" + newRequestFlag);
			// With newRequestFlag "Y", the saved criteria are dropped and the search runs with an
			// empty criteria map.
			if ("Y".equalsIgnoreCase(newRequestFlag))
				 getRequest().getSession().removeAttribute(mainModuleMain + "_searchCriteriaForEntity");

			HashMap hSearchCriteria = (HashMap) getRequest().getSession().getAttribute(mainModuleMain + "_searchCriteriaForEntity");

			if (hSearchCriteria == null)
				hSearchCriteria = new HashMap();

			logger.debug("hSearchCriteria===>" + hSearchCriteria);
			// The criteria reach the DAO inside storeHashMap, keyed by the module's table name.
			storeHashMap.put(moduleM.getTableName(), hSearchCriteria);

			logger.debug("storeHashMap == >" + storeHashMap);
			logger.debug("form.getVShowColumnsSearch() == >" + moduleForm.getVShowColumnsSearch());
			logger.debug("form.getPage() == >" + moduleForm.getPage());
			logger.debug("form.getVolumePerPage() == >" + moduleForm.getVolumePerPage());
			String moduleID = entityForm.getMainModuleID();
			entityM.getEntityTabs();
			String sqlCommand = moduleM.getSqlWorkQueue();

			HashMap hResults = new HashMap();

			logger.debug("entityM.isUnShowMultiResult()===>" + entityM.isUnShowMultiResult());

			boolean checkResult = false;

			// A search is skipped only on a first open of an entity flagged to hide multiple
			// results. The new form then holds no rows, though the popup session values below are
			// still stored.
			if ("Y".equalsIgnoreCase(openFirstTime))
				checkResult = entityM.isUnShowMultiResult();
			HashMap hDependency = new HashMap();

			String rowID = getRequest().getParameter("rowID");
			String objName = getRequest().getParameter("objName");
			if (!checkResult)
			{
				String classActionEntity = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(), "SEARCH");
				String jndiName = MasterUtil.getJndiName(getRequest());
				// A SEARCH action class from the entity's actions takes precedence and supplies
				// the result map itself, using the current request.
				if (classActionEntity != null && !"".equals(classActionEntity))
				{
					ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
					processAction.setRequest(getRequest());
					hResults = processAction.getSearchResult();
				}
				else if ("Y".equalsIgnoreCase(popupFlag) && null != mfID && !"".equals(mfID))
				{
					logger.debug("======= Search popup SQL ========");
					// In popup mode, the popup definition comes from the "POP" map of the form
					// saved for moduleIDForAction, selected by mfID.
					MasterFormHandler masterForm = (MasterFormHandler) getRequest().getSession().getAttribute(moduleIDForAction + "_session");
					if (masterForm == null)
					{
						masterForm = new MasterFormHandler();
						getRequest().getSession().setAttribute(moduleIDForAction + "_session", masterForm);
					}
					Vector vDependency;
					HashMap hAllObj = masterForm.getHAllobjects();
					HashMap hFieldProps = (HashMap) hAllObj.get("POP");
					// The deep copy keeps the substitutions below out of the popup definition held
					// in that form's map.
					PopupPropM popupPropM = (PopupPropM) ObjectCloner.deepCopy(hFieldProps.get(mfID));
					sqlCommand = popupPropM.getSqlCommand();

					prmModuleFieldM = (ModuleFieldM) masterForm.getMasterModelHashMap().get(fieldID.toUpperCase());
					vDependency = prmModuleFieldM.getVDependencyFields();

					String conditionStr = popupPropM.getSqlCommand();
					for (int j = 0; j < vDependency.size(); j++)
					{
						DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
						String strValue = getRequest().getParameter(dependencyM.getFieldID());

						if (strValue == null)
							strValue = "";
						// Each "&FIELD" placeholder takes the request value for that dependency
						// field, with single quotes doubled. For example, O'Neil for CUST turns
						// "&CUST" into O''Neil. quoteReplacement keeps any $ or \ in the value
						// literal, and a missing value becomes an empty string.
						conditionStr = conditionStr.replaceAll("&" + dependencyM.getFieldID(), Matcher.quoteReplacement(strValue.replace("'", "''")));
						hDependency.put(dependencyM.getFieldID(), strValue);

					}

					// The "<@" and "@>" markers are removed after substitution, leaving the text
					// between them in the query.
					conditionStr = conditionStr.replaceAll("<@", "");
					conditionStr = conditionStr.replaceAll("@>", "");
					popupPropM.setSqlCommand(conditionStr);
					hResults = dao.loadQueryPopupHMAdvanceCriteria(popupPropM, storeHashMap, moduleForm.getVMasterModelMs(), moduleForm.getPage(),
							moduleForm.getVolumePerPage(), moduleID, jndiName);

				}
				else if (sqlCommand != null && !sqlCommand.equals(""))
				{
					logger.debug("======= Search manual SQL ======== " + sqlCommand);
					// The module's own work-queue SQL is used when present, with the saved sort
					// column and direction from the form.
					hResults = dao.loadTableData(sqlCommand, storeHashMap, moduleForm.getVMasterModelMs(), moduleForm.getVShowColumnsSearch(), moduleForm
							.getPage(), moduleForm.getVolumePerPage(), moduleForm.getSearchOrderBy(), moduleForm.getSearchOrderByType(), moduleID, jndiName);

				}
				else
				{
					logger.debug("======= Search AUTO SQL ======== ");
					// Without module SQL, the DAO builds the query from the criteria and show
					// columns.
					hResults = dao.loadTableData(storeHashMap, moduleForm.getVMasterModelMs(), moduleForm.getVShowColumnsSearch(), moduleForm.getPage(),
							moduleForm.getVolumePerPage(), moduleForm.getSearchOrderBy(), moduleForm.getSearchOrderByType(), moduleID, jndiName);

				}

				logger.debug("hResults == >" + hResults);
				// The DAO and action results carry rows under "DATA" and the total row count, as a
				// String, under "ALL_VOLUME".
				Vector vShowData = (Vector) hResults.get("DATA");

				try
				{
					// A missing or non-numeric total is ignored, and both counts keep the new
					// form's values.
					moduleForm.setAllSearchResultData(Integer.parseInt((String) hResults.get("ALL_VOLUME")));
					moduleForm.setAllResultManyDB(Integer.parseInt((String) hResults.get("ALL_VOLUME")));
				}
				catch (Exception e)
				{
				}

				moduleForm.setVShowSearchRecord(vShowData);

				
			}
			if ("Y".equalsIgnoreCase(popupFlag))
			{
				// The popup context, including the dependency values used in the query, is stored
				// in the session for later requests of the popup.
				getRequest().getSession().setAttribute("popupFlag", popupFlag);
				getRequest().getSession().setAttribute("mfIDForAction", mfID);
				getRequest().getSession().setAttribute("fieldIDForAction", fieldID);
				getRequest().getSession().setAttribute("hDependency", hDependency);
				getRequest().getSession().setAttribute("rowID", rowID);
				getRequest().getSession().setAttribute("objName", objName);
			}

			return true;

		}
		catch (Exception e)
		{
			// The exception is only logged; the caller sees just the false result.
			logger.error("LoadListManyWebAction", e);
			return false;
		}
	}

	public boolean requiredModelRequest()
	{
		return false;
	}

	public Object getParameterObject()
	{
		return null;
	}

	public int getNextActivityType()
	{
		return 0;
	}

}
