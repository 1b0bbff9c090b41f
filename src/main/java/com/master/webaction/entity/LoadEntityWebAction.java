/*
 * Prepares a fresh insert screen for an entity. It reads the entity ID and navigation flags from
 * the request, clears or keeps session state depending on the parent entity and new-request flag,
 * and replaces the entity's session form and every module form that form recorded. It then loads
 * the entity definition, each of its tabs and every module on those tabs, initialising each module
 * in INSERT mode by relation type and recording which MAIN or ONE tables appear more than once.
 * Finally it runs an optional INSERT class action, loads language and composite-module data and
 * applies access control; any failure is stored in the session as an error and yields false.
 */
package com.master.webaction.entity;

import com.syvaza.feature.FT019_LanguageLocale;
import com.syvaza.feature.FT020_CompositeModule;
import com.syvaza.feature.FT040_MultiLang;
import com.syvaza.feature.v2.FT024_AccessControl;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.CheckBoxUtil;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.cytalor.model.MasterUserM;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LoadEntityWebAction extends WebActionHelper implements WebAction {

    private transient static final Logger logger = Logger.getLogger(LoadEntityWebAction.class);

    public LoadEntityWebAction() {
    }

    @Override
    public Event toEvent() {
        return null;
    }

    @Override
    public boolean requiredModelRequest() {
        return false;
    }

    @Override
    public boolean processEventResponse(EventResponse response) {
        return false;
    }

    @Override
    public boolean preModelRequest() {
        try {
            // Checkbox state from an earlier screen is cleared before anything else is loaded.
            CheckBoxUtil.removeAll(getRequest());
            String fromProcess = getRequest().getParameter("fromProcess");
            String searchForUpdate = getRequest().getParameter("searchForUpdate");
            String entityID = getRequest().getParameter("entityID");
            String tabID = getRequest().getParameter("tabID");
            String forwardFlag = getRequest().getParameter("forwardFlag");

            /** keep last data from set generalTab redirection */
            String backEntity = (String) getRequest().getSession().getAttribute(entityID + "_BackEntity");
            // The back-navigation values are captured here, before the possible session clear
            // below, so that the forwardFlag branch can write them back afterwards.
            String backEntityKeyTab = (String) getRequest().getSession().getAttribute(entityID + "_BackEntityKeyTab");
            HashMap backSessionFieldKey = (HashMap) getRequest().getSession().getAttribute(entityID + "_fieldKeyForBack");

            // A non-empty parentEntityID parameter is remembered in the session; otherwise the
            // last remembered one is used, so child requests keep their parent.
            String parentEntityID = getRequest().getParameter("parentEntityID");
            if (null != parentEntityID && !"".equals(parentEntityID))
                getRequest().getSession().setAttribute("parentEntityID", parentEntityID);
            else
                parentEntityID = (String) getRequest().getSession().getAttribute("parentEntityID");

            // Only a top-level request with no parent that also lacks newRequestFlag clears the
            // session; a request with either keeps the existing state.
            if (parentEntityID == null || "".equalsIgnoreCase(parentEntityID)) {
                String newRequestFlag = getRequest().getParameter("newRequestFlag");
                logger.debug("newRequestFlag : " + newRequestFlag);
                if (newRequestFlag == null || "".equalsIgnoreCase(newRequestFlag))
                    MasterUtil.clearSession(getRequest());
            }

            // With forwardFlag Y the captured back-navigation attributes are put back under the
            // same entity keys; any other value drops the generalTab redirection lists instead.
            if (null != forwardFlag && !"".equalsIgnoreCase(forwardFlag)
                    && "Y".equalsIgnoreCase(forwardFlag)) {  // generalTab redirection

                if ("Y".equalsIgnoreCase(forwardFlag)) { //redirection

                    logger.debug("set back manual generalTab redirection - entityID -> " + entityID);
                    logger.debug("backEntity -> " + backEntity);
                    logger.debug("backEntityKeyTab -> " + backEntityKeyTab);
                    logger.debug("fieldKeyForBack -> " + backSessionFieldKey);

                    //set to session
                    getRequest().getSession().setAttribute(entityID + "_BackEntity", backEntity);
                    getRequest().getSession().setAttribute(entityID + "_BackEntityKeyTab", backEntityKeyTab);
                    getRequest().getSession().setAttribute(entityID + "_fieldKeyForBack", backSessionFieldKey);

                }

            } else {

                //delete sessions of generalTab redirection
                getRequest().getSession().removeAttribute("generalTabList_session");
                getRequest().getSession().removeAttribute("generalBackTabList_session");

            }

            logger.debug("fromProcess==>" + fromProcess);
            getRequest().getSession().setAttribute("fromProcess", fromProcess);
            logger.debug("searchForUpdate==>" + searchForUpdate);
            // The flag is keyed per entity with no separator, so entity E01 stores it as
            // E01searchForUpdate.
            getRequest().getSession().setAttribute(entityID + "searchForUpdate", searchForUpdate);
            getRequest().getSession().setAttribute("entityID", entityID);

            String schemaName = MasterUtil.getDynamicSchema(getRequest());

            // The DAO is chosen per entity and per schema resolved from the request.
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

            EntityFormHandler form = (EntityFormHandler) getRequest().getSession().getAttribute(entityID + "_session");
            logger.debug("before form===>" + form);

            //dispose old store moduleM
            if (form != null) {
                // Before the old form is dropped, each module ID it recorded is used to remove
                // that module's own form, so no module form from a previous load survives.
                if (!form.getModuleHashMap().isEmpty()) {
                    Vector vModuleM = new Vector(form.getModuleHashMap().keySet());
                    logger.debug("vModuleM==>" + vModuleM);
                    for (int i = 0; i < vModuleM.size(); i++) {
                        String strModule = (String) vModuleM.get(i);
                        logger.debug("remove attibute===>" + strModule + "_session");
                        getRequest().getSession().removeAttribute(strModule + "_session");
                    }
                }
                // Removing the entity form here means the lookup below always finds nothing and a
                // new form is created, whether or not one existed.
                getRequest().getSession().removeAttribute(entityID + "_session");
            }
            logger.debug("after form===>" + form);
            logger.debug("session==>" + entityID + "_session");
            form = (EntityFormHandler) getRequest().getSession().getAttribute(entityID + "_session");
            if (form == null) {
                form = new EntityFormHandler();
                getRequest().getSession().setAttribute(entityID + "_session", form);
            }

            // Workflow task and process keys are copied from the request; absent parameters leave
            // them null.
            form.setWfTaskID(getRequest().getParameter("_wftask_id"));
            form.setWfProcessKey(getRequest().getParameter("_wfProcess_key"));


            MasterUserM masterUserM = (MasterUserM) getRequest().getSession().getAttribute("MasterUserDetails");
            // The entity definition is loaded for the logged-in user taken from the session.
            EntityM entityM = dao.loadEntityM(entityID, masterUserM);

            /*LOAD Default PARAMETER*/
            MasterUtil.loadDefaultParam(entityID, entityM.getDefaultInsertFlag(), "INSERT", "hmDefaultInsert_session", getRequest());

            Vector entityRelateVector = dao.loadEntityRelation(entityID);
            logger.debug("entityM===>" + entityM);
            // Tabs and modules are indexed by ID; a module used on several tabs is loaded and
            // initialised again each time, and the last load is kept.
            HashMap hTabM = new HashMap();
            HashMap hModuleM = new HashMap();

            form.setCurrentMode("INSERT");
            EntityTabM entityTab;
            TabM tabM;

            // Table IDs already seen among MAIN and ONE modules; a repeat copies the table into
            // hSameTables. For example, a MAIN module and a ONE module both on table T1 leave T1
            // in hSameTables.
            HashMap hCheckSameTable = new HashMap();
            HashMap hSameTables = new HashMap();
            // The form holds this same map object, so the entries added in the loop below show
            // through the form.
            form.setHSameTables(hSameTables);

            if (entityM.getEntityTabs() != null && entityM.getEntityTabs().size() > 0) {
                logger.debug("entityM.getEntityTabs()===>" + entityM.getEntityTabs());
                for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
                    entityTab = (EntityTabM) entityM.getEntityTabs().get(i);
                    tabM = dao.loadTabM(entityTab.getTabID(), entityID, masterUserM);
                    // A tab listed by the entity but returned without an ID aborts the whole load.
                    if (tabM.getTabID() == null)
                        throw new Exception(entityTab.getTabID() + " : " + "Tab not found.");
                    hTabM.put(entityTab.getTabID(), tabM);
                    //load distinct module
                    Vector vtabModuleMs = tabM.getTabModuleMs();

                    for (int j = 0; j < vtabModuleMs.size(); j++) {
                        TabMouleM tabMouleM = (TabMouleM) vtabModuleMs.get(j);

                        ModuleM moduleM = dao.loadDatafromModule(tabMouleM.getModuleID());

                        // A missing module, or one without an ID, aborts the load the same way.
                        if (moduleM == null || moduleM.getModuleID() == null) {
                            throw new Exception(tabMouleM.getModuleID() + " : " + "Module id not found.");
                        }

                        hModuleM.put(tabMouleM.getModuleID(), moduleM);
                        // Each MAIN module overwrites the main module ID, so with several MAIN
                        // modules the last one wins.
                        if ("MAIN".equalsIgnoreCase(tabMouleM.getRelationType())) {
                            form.setMainModuleID(tabMouleM.getModuleID());
                            if (hCheckSameTable.containsKey(moduleM.getTableID())) {
                                hSameTables.put(moduleM.getTableID(), moduleM.getTableName());
                            } else {
                                hCheckSameTable.put(moduleM.getTableID(), moduleM.getTableName());
                            }
                        }

                        // MAIN modules also pass this branch; their table was already checked
                        // above, so it is not checked a second time here.
                        if ("ONE".equalsIgnoreCase(tabMouleM.getRelationType()) || "MAIN".equalsIgnoreCase(tabMouleM.getRelationType())) {
                            MasterUtil.loadEntityOneModule(getRequest(), entityID, tabMouleM.getModuleID(), "INSERT");
                            if (!"MAIN".equalsIgnoreCase(tabMouleM.getRelationType()) && hCheckSameTable.containsKey(moduleM.getTableID())) {
                                hSameTables.put(moduleM.getTableID(), moduleM.getTableName());
                            } else {
                                hCheckSameTable.put(moduleM.getTableID(), moduleM.getTableName());
                            }
                        } else if ("MANY".equalsIgnoreCase(tabMouleM.getRelationType()) || "ATTACHED".equalsIgnoreCase(tabMouleM.getRelationType()) || "LIST".equalsIgnoreCase(tabMouleM.getRelationType())) {
                            // Many-style modules are initialised against the entity, and their
                            // checkbox session is cleared so no earlier selections carry over.
                            MasterUtil.loadEntityManyModule(getRequest(), entityID, tabMouleM.getModuleID(), "INSERT", entityM);
                            //---Clear Checkbox Session----
                            CheckBoxUtil.clearCheckBoxSession(moduleM.getModuleID(), getRequest());
                        } else if ("MATRIX".equalsIgnoreCase(tabMouleM.getRelationType())) {
                            // Relation types other than MAIN, ONE, MANY, ATTACHED, LIST and MATRIX
                            // are kept in hModuleM but get no initialisation.
                            logger.debug("Start Load Matrix module");
                            MasterUtil.loadEntityMatrixModule(getRequest(), entityID, tabMouleM.getModuleID(), "INSERT", entityM);
                            logger.debug("END Load Matrix module");
                        }
                    }
                }

            }

            // The requested tabID is stored as given, even when the parameter is absent.
            form.setCurrentTab(tabID);
            form.setEntityM(entityM);
            form.setTabHasMap(hTabM);
            form.setModuleHashMap(hModuleM);
            form.setEntityRelateVector(entityRelateVector);

            //load class action
            String classAction = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(), "INSERT");
            // The class action configured for INSERT, if any, is instantiated with the request and
            // response, and its modifyInsert runs after all module forms are prepared.
            if (null != classAction && !classAction.equalsIgnoreCase("")) {
                ProcessAction processAction = MasterUtil.loadClassAction(classAction);
                processAction.setRequest(getRequest());
                processAction.setResponse(getResponse());
                processAction.modifyInsert();
            }

            // This check comes after the class action, so a missing MAIN module still lets that
            // action run before the load fails.
            if (form.getMainModuleID() == null) {
                throw new Exception("Entity relation type 'MAIN' not found.");
            }

            String fromProcess2 = (String) getRequest().getSession().getAttribute("fromProcess");
            logger.debug("after fromProcess ==>" + fromProcess2);

            // Only one language source is loaded: multi-language when that feature is on,
            // otherwise locale language when that feature is on, otherwise none.
            if (FT040_MultiLang.getInstance().isFeatureUse()) {
                FT040_MultiLang.loadLanguage(entityID, getRequest());
            } else if (FT019_LanguageLocale.getInstance().isFeatureUse()) {
                FT019_LanguageLocale.loadLanguage(entityID, getRequest());
            }

            FT020_CompositeModule.loadCompositeModule(entityID, getRequest());

            // Access control runs last, in the form's current mode, which is INSERT here.
            FT024_AccessControl.getInstance().processAllObject(entityID, form.getCurrentMode(), getRequest());
            return true;
        } catch (Exception e) {
            // The error is kept in the session for the next page to show, and the request reports
            // false.
            ErrorUtil.setErrorInSession(getRequest(), e);
            logger.error("ERROR", e);
            return false;
        }
    }

    @Override
    public int getNextActivityType() {
        return 0;
    }

    @Override
    public Object getParameterObject() {
        return null;
    }

    @Override
    public boolean preModelRequest(Object actionModule) {
        return false;
    }

}
