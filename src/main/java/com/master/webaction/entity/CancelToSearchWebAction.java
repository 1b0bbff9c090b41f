/*
 * Rebuilds the search screen for the entity stored in session when the user cancels back to
 * search. preModelRequest reads the entity ID and the saved sort and paging settings from session,
 * then reloads the entity and its tabs through the DAO to find the main tab and the module whose
 * relation is MAIN. It then prepares a fresh form for that module with criteria, show columns and
 * paging, and may fill default criteria. Unless suppressed, it runs the search and stores the rows
 * on the form. Session attributes keyed by entity ID and main module ID are the state shared with
 * other actions, and the remaining WebAction methods return fixed values.
 */
package com.master.webaction.entity;

import com.talvibex.utils.StringUtils;
import com.talvibex.variable.VariableProvider;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.CheckBoxPropM;
import com.master.model.CheckBoxValueM;
import com.master.model.DynaListPropM;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.HiddenPropM;
import com.master.model.ListPropM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.RadioPropM;
import com.master.model.SuggestBoxPropM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.model.TextAreaM;
import com.master.model.TextBoxPropM;
import com.master.util.CheckBoxUtil;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.lorbelia.j2ee.system.LoadXML;
import com.cytalor.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CancelToSearchWebAction extends WebActionHelper implements WebAction{
	
	/**
	 * Used only for debug and info tracing and for logging the exception caught in
	 * preModelRequest.
	 */
	private static final transient Logger logger = Logger.getLogger(CancelToSearchWebAction.class);

	/**
	 * Always returns null, so no event is produced; all of the work happens in preModelRequest.
	 */
	@Override
	public Event toEvent() {
		return null;
	}

	/**
	 * Always returns false whatever state the session is in.
	 */
	@Override
	public boolean requiredModelRequest() {

		return false;
	}

	/**
	 * Ignores the response and always returns false.
	 */
	@Override
	public boolean processEventResponse(EventResponse response) {

		return false;
	}

	/**
	 * Returns true when the form is rebuilt. Any exception, including a bad number in session or a
	 * missing module, is logged and stored with ErrorUtil.setErrorInSession, and the method
	 * returns false.
	 */
	@Override
	public boolean preModelRequest() {
		try {

			// The role mapping is dropped on every cancel, whether or not the search later
			// succeeds.
			getRequest().getSession().removeAttribute("ROLE_MAPPING");

			// If no entityID is in session, the concatenated keys below become strings starting
			// with "null", and those lookups find nothing.
			String entityID = (String) getRequest().getSession().getAttribute("entityID");
			// These four saved settings may each be null; paging values are parsed only when
			// present, and sort values are copied onto the form as they are.
			String searchOrderBy = (String) getRequest().getSession().getAttribute(entityID + "searchOrderBy");
			String searchOrderByType = (String) getRequest().getSession().getAttribute(entityID + "searchOrderByType");
			String searchVolumePerPage = (String) getRequest().getSession().getAttribute(entityID + "searchVolumePerPage");
			String searchPage = (String) getRequest().getSession().getAttribute(entityID + "searchPage");
			
			// Stays empty when no tab has the code Main, so the entity form's current tab becomes
			// an empty string.
			String tabID="";

			// Because the entity form is removed here, the lookup just below finds nothing and a
			// new EntityFormHandler is stored under the same key.
			getRequest().getSession().removeAttribute((entityID + "_session"));
			logger.debug("session==>" + (entityID + "_session"));

			String schemaName = MasterUtil.getDynamicSchema(getRequest());
			// The DAO is chosen by entity ID and the schema derived from the request; every later
			// load and search goes through it.
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			EntityFormHandler entityForm = (EntityFormHandler) getRequest().getSession().getAttribute((entityID + "_session"));
			// Only "Y", in any case, turns on search-for-update; any other value or null turns it
			// off.
			String searchForUpdate =  (String) getRequest().getSession().getAttribute(entityID + "searchForUpdate");
			
			if (entityForm == null) {
				entityForm = new EntityFormHandler();
				getRequest().getSession().setAttribute((entityID + "_session"), entityForm);
			}
			
			// The logged-in user's details are passed to the entity and tab loads.
			MasterUserM masterUserM = (MasterUserM) getRequest().getSession().getAttribute("MasterUserDetails");
			// load Entity
			EntityM entityM = dao.loadEntityM(entityID , masterUserM);
			
			// load Entity Relation
			dao.loadEntityRelation(entityID);
			
			logger.debug("entityM===>" + entityM);
			
			HashMap hTabAll = new HashMap();
			// Holds the module whose relation type is MAIN. If no module matches, it stays empty,
			// and the null check after the module load throws.
			String mainModuleMain="";
		
			// load Tab&Entity
			if (entityM.getEntityTabs() != null && entityM.getEntityTabs().size() > 0) {
				// When several tabs or modules match, the last match in iteration order wins for
				// both tabID and mainModuleMain.
				for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
					EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs().get(i);
					TabM tabM = dao.loadTabM(entityTab.getTabID(), entityID, masterUserM);
					Vector vtabModuleMs = tabM.getTabModuleMs();
					if("Main".equalsIgnoreCase(entityTab.getTabCode())) {
						tabID = entityTab.getTabID();
					}
					// load Module
					for (int j = 0; j < vtabModuleMs.size(); j++) {
						// Tab&Module
						TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(j);
						if("MAIN".equalsIgnoreCase(tabModuleM.getRelationType())) {
							mainModuleMain=tabModuleM.getModuleID();
						}
						// Every module form listed in any tab is removed from session, so no stale
						// module state is reused. The main module form is recreated below.
						getRequest().getSession().removeAttribute(tabModuleM.getModuleID() + "_session");
					}
				}
			}

			// Objects, module metadata, search criteria fields, show columns and custom styles are
			// all loaded for the main module only.
			HashMap hAllObjects = dao.loadAllObject(mainModuleMain);
			ModuleM moduleM = dao.loadDatafromModule(mainModuleMain);
			Vector vCriteria = dao.loadSearchCriteria(mainModuleMain);
			Vector vShowColumns = dao.loadShowColumnsSearch(mainModuleMain);
			if (vShowColumns != null) {
				for (ModuleFieldM moduleFieldM : (Vector<ModuleFieldM>) vShowColumns) {
					// A column without its own date format or Buddhist flag inherits the
					// entity-level setting.
					if(MasterUtil.empty(moduleFieldM.getRsDateFormat())) moduleFieldM.setRsDateFormat(entityM.getRsDateFormat());
					if(MasterUtil.empty(moduleFieldM.getRsBuddhistFlag())) moduleFieldM.setRsBuddhistFlag(entityM.getRsBuddhistFlag());
				}
			}
			ArrayList customStyles = dao.loadDatafromCustomStyle(mainModuleMain);
			logger.debug("mainModuleMain===>" + mainModuleMain);
			logger.debug("vShowColumns===>" + vShowColumns);
			// This check runs after the loads; the exception reaches the outer catch and ends the
			// method with false.
			if (moduleM == null || moduleM.getModuleID() == null) {
				throw new Exception(mainModuleMain + " : " + "Module id not found.");
			}

			// The tab loop has already removed this attribute, so a new MasterFormHandler is
			// normally created and stored here.
			MasterFormHandler moduleForm = (MasterFormHandler) getRequest().getSession().getAttribute(mainModuleMain + "_session");
			if (moduleForm == null) {
				logger.debug("moduleForm is null");
				moduleForm = new MasterFormHandler();
				getRequest().getSession().setAttribute(mainModuleMain + "_session", moduleForm);
			}
            
            /*--clear Session--*/
            CheckBoxUtil.clearCheckBoxSession(mainModuleMain, getRequest());
            
			moduleForm.setModuleM(moduleM);
			moduleForm.setPage(1);
			// The default page size comes from the EAFCoreMaster configuration entry keyed "1".
			// The saved page size and page number below override it and page 1.
			moduleForm.setVolumePerPage(Integer.parseInt((String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get("1")));
			moduleForm.setVShowColumnsSearch(vShowColumns);
			moduleForm.setCustomStyles(customStyles);
			moduleForm.setVMasterModelMs(vCriteria);
			// Maps field ID to its criteria field; if two criteria share a field ID, the later one
			// is kept.
			HashMap moduleFieldMHashMap = new HashMap();
			for (int i = 0; i < vCriteria.size(); i++) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vCriteria.get(i);
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
			}
			moduleForm.setMasterModelHashMap(moduleFieldMHashMap);
			moduleForm.setHAllobjects(hAllObjects);
            moduleForm.setModuleName(mainModuleMain);
			moduleForm.setProcessMode("SEARCH");
			moduleForm.setSearchOrderBy(searchOrderBy);
			moduleForm.setSearchOrderByType(searchOrderByType);
			// A non-numeric saved value makes Integer.parseInt throw, and the method then returns
			// false.
			if(searchVolumePerPage!=null)moduleForm.setVolumePerPage(Integer.parseInt(searchVolumePerPage));
			if(searchPage != null)moduleForm.setPage(Integer.parseInt(searchPage));
			if("Y".equalsIgnoreCase(searchForUpdate)) {
				moduleForm.setSearchForUpdate(true);
			}else {
				moduleForm.setSearchForUpdate(false);
			}
			
			entityForm.setMainModuleID(mainModuleMain);
			entityForm.setEntityM(entityM);
			entityForm.setCurrentTab(tabID);
			logger.debug("moduleForm.getVShowColumnsSearch()=====>" + moduleForm.getVShowColumnsSearch());
			moduleForm.setProcessMode("SEARCH");

			// Criteria end up here keyed by the module's table name, and this map is what the
			// SQL-based searches receive.
			HashMap storeHashMap = new HashMap();
			moduleForm.setStoreHashMap(storeHashMap);
			
			// Criteria saved earlier for this entity; when none are stored, an empty map is used
			// instead.
			HashMap hSearchCriteria = (HashMap) getRequest().getSession().getAttribute(mainModuleMain + "_searchCriteriaForEntity");
			HashMap objHTMLHashMap = moduleForm.getHAllobjects();
			
			logger.info("check issue default search : " + entityM.getDefaultSearchFlag() + " | " + hSearchCriteria);
			if (null == hSearchCriteria) hSearchCriteria = new HashMap();
			// Defaults are filled only when the entity's default search flag is Y and no saved
			// criteria exist.
			if("Y".equalsIgnoreCase(entityM.getDefaultSearchFlag()) && hSearchCriteria.size() == 0) {
				logger.info("------- start set default value to search criteria --------");
				for (int i = 0; i < vCriteria.size(); i++) {
					ModuleFieldM prmModuleFieldM = (ModuleFieldM) vCriteria.get(i);
					// In this branch the map starts empty, so only a field ID that repeats in the
					// criteria list is skipped here.
					if (null != hSearchCriteria.get(prmModuleFieldM.getFieldID())) continue;
					
						// The objects map is keyed by object type; each entry maps a field's mfID
						// to its property object.
						HashMap hFieldProps = (HashMap) objHTMLHashMap.get(prmModuleFieldM.getObjType());
						
						// DB fields get no default value but can still be filled from AutoFillData
						// below.
						if (!"DB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
							if ("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
								String[] checkBoxData = {};
								CheckBoxPropM prmCheckBoxPropM = (CheckBoxPropM) hFieldProps.get(prmModuleFieldM.getMfID());
								ArrayList acheckBoxMs = prmCheckBoxPropM.getCheckBoxValues();
								HashMap hCheckBoxData = new HashMap();
								// Builds index to value for default-checked boxes. For example, if
								// boxes 0 and 2 are checked, the result is {"0": value0, "2":
								// value2}.
								for (int checkBoxIndex = 0; checkBoxIndex < acheckBoxMs.size(); checkBoxIndex++) {
									CheckBoxValueM checkBoxM = (CheckBoxValueM) acheckBoxMs.get(checkBoxIndex);
									if (checkBoxM.isDefaultChecked()) 
										hCheckBoxData.put(Integer.toString(checkBoxIndex), checkBoxM.getValue());
								}
								
								// The criterion is set only if at least one box is checked by
								// default.
								if(null != hCheckBoxData && hCheckBoxData.size() > 0) {
									logger.info("default value {" + prmModuleFieldM.getFieldID() + "} value : " + hCheckBoxData);
									hSearchCriteria.put(prmModuleFieldM.getFieldID(), hCheckBoxData);
								}
									
							} else if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
								// Hidden, text area, dynamic list, text box and suggest box fields
								// all copy a non-empty default value as a single string.
								HiddenPropM hiddenPropM = (HiddenPropM) hFieldProps.get(prmModuleFieldM.getMfID());
								if (null != hiddenPropM.getDefaultValue() && !"".equals(hiddenPropM.getDefaultValue())) {
									logger.info("default value {" + prmModuleFieldM.getFieldID() + "} value : " + hiddenPropM.getDefaultValue());
									hSearchCriteria.put(prmModuleFieldM.getFieldID(), hiddenPropM.getDefaultValue());
								}
									
							}
								else if ("POP".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

								} else if ("TA".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
									TextAreaM textAreaPropM = (TextAreaM) hFieldProps.get(prmModuleFieldM.getMfID());
									if (null != textAreaPropM.getDefaultValue() && !"".equals(textAreaPropM.getDefaultValue())) {
										logger.info("default value {" + prmModuleFieldM.getFieldID() + "} value : " + textAreaPropM.getDefaultValue());
										hSearchCriteria.put(prmModuleFieldM.getFieldID(), textAreaPropM.getDefaultValue());
									}
								} else if ("DLB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
								DynaListPropM dynamicListPropM = (DynaListPropM) hFieldProps.get(prmModuleFieldM.getMfID());
								if (null != dynamicListPropM.getDefaultValue() && !"".equals(dynamicListPropM.getDefaultValue())) {
									logger.info("default value {" + prmModuleFieldM.getFieldID() + "} value : " + dynamicListPropM.getDefaultValue());
									hSearchCriteria.put(prmModuleFieldM.getFieldID(), dynamicListPropM.getDefaultValue());
								}

							}else if ("LB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
								// For a list box, the last option marked as default supplies the
								// value; if none is marked, no criterion is added.
								Vector vListPropM = (Vector) hFieldProps.get(prmModuleFieldM.getMfID());
								String defaultValue = "";
								String[] optionValue = new String[vListPropM.size()];
								for (int listIndex = 0; listIndex < vListPropM.size(); listIndex++) {
									ListPropM menuPropM = (ListPropM) vListPropM.get(listIndex);
									optionValue[listIndex] = menuPropM.getValue() + "," + menuPropM.getShowName();

									if (menuPropM.isDefaultValue()) 
										defaultValue = menuPropM.getValue();
								}
								
								if (null != defaultValue && !"".equals(defaultValue)) {
									logger.info("default value {" + prmModuleFieldM.getFieldID() + "} value : " + defaultValue);
									hSearchCriteria.put(prmModuleFieldM.getFieldID(), defaultValue);
								}
								
							} else if ("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
								TextBoxPropM textBoxPropM = (TextBoxPropM) hFieldProps.get(prmModuleFieldM.getMfID());
								if (null != textBoxPropM.getDefaultValue() && !"".equals(textBoxPropM.getDefaultValue())) {
									logger.info("default value {" + prmModuleFieldM.getFieldID() + "} value : " + textBoxPropM.getDefaultValue());
									hSearchCriteria.put(prmModuleFieldM.getFieldID(), textBoxPropM.getDefaultValue());
								}
							} else if ("RD".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
								// For radio buttons, the last default-checked option wins in the
								// same way.
								Vector vradioMs = (Vector) hFieldProps.get(prmModuleFieldM.getMfID());
								String data = "";
								for (int radioIndex = 0; radioIndex < vradioMs.size(); radioIndex++) {
									RadioPropM radioM = (RadioPropM) vradioMs.get(radioIndex);
									if (radioM.isDefaultChecked())
										data = radioM.getValue() ;
								}
								
								if(null != data && !"".equals(data)) {
									logger.info("default value {" + prmModuleFieldM.getFieldID() + "} value : " + data);
									hSearchCriteria.put(prmModuleFieldM.getFieldID(), data);
								}
									
							} else if ("SB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
								SuggestBoxPropM suggestBoxPropM = (SuggestBoxPropM) hFieldProps.get(prmModuleFieldM.getMfID());
								if(null != suggestBoxPropM.getDefaultValue() && !"".equals(suggestBoxPropM.getDefaultValue())) {
									logger.info("default value {" + prmModuleFieldM.getFieldID() + "} value : " + suggestBoxPropM.getDefaultValue());
									hSearchCriteria.put(prmModuleFieldM.getFieldID(), suggestBoxPropM.getDefaultValue());
								}
									
							}
						}
						// AutoFillData is read again for every field, including DB and POP. A key
						// equal to the field ID overwrites any default set above; for example, an
						// AutoFillData entry for the key STATUS replaces a list box default for
						// STATUS.
						HashMap autoFill = (HashMap)getRequest().getSession().getAttribute("AutoFillData");
						if(null != autoFill) {
							Vector vDefaultKey = new Vector(autoFill.keySet());
							for(int j=0; j<vDefaultKey.size(); j++) {
								String defaultKey = (String)vDefaultKey.get(j);
								if(defaultKey.equals(prmModuleFieldM.getFieldID())) {
									hSearchCriteria.put(defaultKey, autoFill.get(defaultKey));
								}
							}
						}
					}
			}
			
			logger.debug("vCriteria===>" + vCriteria);
			logger.debug("getDefaultSearchFlag===>" + entityM.getDefaultSearchFlag());
			logger.debug("_searchCriteriaForEntity===>" + getRequest().getSession().getAttribute(mainModuleMain + "_searchCriteriaForEntity"));
			logger.debug("hSearchCriteria===>" + hSearchCriteria);
			// Any saved criteria, or the criteria filled with defaults, are stored under the table
			// name, whether or not a search runs.
			storeHashMap.put(moduleM.getTableName(), hSearchCriteria);
			
			logger.debug("storeHashMap == >" + storeHashMap);
			// For show Search Result
			
			logger.debug("storeHashMaps == >" + storeHashMap);
			logger.debug("form.getVShowColumnsSearch() == >" + moduleForm.getVShowColumnsSearch());
			logger.debug("form.getPage() == >" + moduleForm.getPage());
			logger.debug("form.getVolumePerPage() == >" + moduleForm.getVolumePerPage());
			logger.debug("form.getSearchOrderBy() == >" + moduleForm.getSearchOrderBy());
			logger.debug("form.getSearchOrderByType() == >" + moduleForm.getSearchOrderByType());
			
			
			// This is the same main module ID that was set on the entity form above.
			String moduleID = entityForm.getMainModuleID();
			Vector vTabEntity = entityM.getEntityTabs();
				
			String sqlCommand = moduleM.getSqlWorkQueue();
			HashMap hResults = new HashMap();
			
			logger.debug("entityM.getEntityActions()===>"+entityM.getEntityActions());
			// Finds the class configured for the SEARCH action among the entity's actions; an
			// empty or null result means no custom search class.
			String classActionEntity = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(),"SEARCH");
			
			logger.debug("this.classActionEntity -> "+classActionEntity);
			
			// When UnShowSearch is present, the search is skipped once and the flag is removed, so
			// the next cancel searches normally.
			String unShowSearch = (String)getRequest().getSession().getAttribute("UnShowSearch");
			
			MasterUtil.getInstance();
			String jndiName = MasterUtil.getJndiName(getRequest());
			
			// The search runs when it is not suppressed and either the entity searches by default
			// or saved criteria exist in session.
			if(null == unShowSearch && ("Y".equalsIgnoreCase(entityM.getDefaultSearchFlag()) || null != getRequest().getSession().getAttribute(mainModuleMain + "_searchCriteriaForEntity"))) {
				
				entityForm.setClickSearch(true);
				
				// Order of preference: a custom ProcessAction class, then the module's manual SQL
				// after variable substitution, then SQL built automatically from the criteria and
				// columns.
				if(null != classActionEntity && !"".equals(classActionEntity)) {
					ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
					processAction.setResponse(getResponse());
					processAction.setRequest(getRequest());
					hResults = processAction.getSearchResult();
				} else if(!StringUtils.isEmpty(sqlCommand)) {
					sqlCommand = VariableProvider.evaluateString(sqlCommand);
					logger.debug("======= Search manual SQL ======== "+ sqlCommand);
					hResults = dao.loadTableData(sqlCommand, storeHashMap, moduleForm.getVMasterModelMs(),
							moduleForm.getVShowColumnsSearch(), moduleForm.getPage(),
							moduleForm.getVolumePerPage(), moduleForm.getSearchOrderBy(),
							moduleForm.getSearchOrderByType(), moduleID, entityM.getSchema_name(), jndiName);
				} else {
					logger.debug("======= Search AUTO SQL ======== ");
					hResults = dao.loadTableData(storeHashMap, moduleForm.getVMasterModelMs(),
							moduleForm.getVShowColumnsSearch(), moduleForm.getPage(),
							moduleForm.getVolumePerPage(), moduleForm.getSearchOrderBy(),
							moduleForm.getSearchOrderByType(), moduleID, entityM.getSchema_name(), jndiName);
				}
				logger.debug("hResults == >" + hResults);
				// Results are read from the DATA entry as rows and from ALL_VOLUME as the total
				// count, which is a string.
				Vector vShowData = (Vector) hResults.get("DATA");
				// If ALL_VOLUME is missing or not numeric, the error is ignored and the form's
				// total count is not updated.
				try {
					moduleForm.setAllSearchResultData(Integer.parseInt((String) hResults.get("ALL_VOLUME")));
				} catch (Exception e) {
				}
				moduleForm.setVShowSearchRecord(vShowData);	
				
			} else
				getRequest().getSession().removeAttribute("UnShowSearch");

		} catch (Exception e) {
			// Any failure in the steps above ends here; session changes already made, such as
			// removed attributes, are not undone.
			logger.error("CancelToSearchWebAction", e);
			ErrorUtil.setErrorInSession(getRequest(), e);
			return false;
		}
		// Reached after the form is rebuilt, whether or not a search ran.
		return true;
	}

	/**
	 * Always returns 0.
	 */
	@Override
	public int getNextActivityType() {

		return 0;
	}

	/**
	 * Always returns null; this action passes no parameter object.
	 */
	@Override
	public Object getParameterObject() {

		return null;
	}

	/**
	 * This overload does no work and always returns false.
	 */
	@Override
	public boolean preModelRequest(Object actionModule) {

		return false;
	}

}
