/*
 * Deletes the entity record whose form and keys sit in the HTTP session. preModelRequest walks
 * every tab and module of the entity and turns the form's main key values into a list of DELETE
 * process maps, one per affected table. Along the way it collects the names of the record's
 * uploaded files, may write field history, and lets an optional class action rewrite or veto the
 * list. toEvent wraps that list in a MasterEvent. doSuccess, doFail and getNextActionParameter
 * then act on the result. The fields set in preModelRequest (entityID, resultVector,
 * classActionEntity, vFileUploadToDelete) are read by the later calls, so preModelRequest must run
 * first on the same instance.
 */
package com.master.webaction.entity;

import com.syvaza.feature.FT022_UploadFile;
import com.syvaza.feature.FT032_Map;
import com.syvaza.feature.FT036_NewCheckbox;
import com.syvaza.feature.FT041_NewUploadFile;
import com.talvibex.db.DbActions;
import com.talvibex.workflow.WorkflowExecution;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.event.MasterEvent;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.CheckBoxMappingM;
import com.master.model.CheckBoxPropM;
import com.master.model.ColumnStructureM;
import com.master.model.EntityM;
import com.master.model.EntityRedirectM;
import com.master.model.EntityRelationM;
import com.master.model.EntityTabM;
import com.master.model.EntityURLM;
import com.master.model.HistoryDataM;
import com.master.model.MapBoxMappingM;
import com.master.model.MapBoxPropM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.MultiSelListMappingM;
import com.master.model.MultiValueFieldMapping;
import com.master.model.MultiValueFieldProp;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.Checker;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.cytalor.model.MasterUserM;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Web action for the DELETE process of an entity. One instance carries state from preModelRequest
 * through toEvent to doSuccess or doFail, so it must not be shared between requests.
 */
public class DeleteEntityWebAction extends WebActionHelper implements WebAction {

    private static final transient Logger logger = Logger
            .getLogger(DeleteEntityWebAction.class);
    /**
     * Ordered list of process maps shaped {"DELETE" -> {tableName -> {column -> value}}}.
     * preModelRequest appends to it, a class action may replace it, and toEvent hands it to the
     * event in this order.
     */
    private Vector resultVector = new Vector();
    /**
     * Read from the session attribute "entityID" in preModelRequest. toEvent and
     * getNextActionParameter use it to find the EntityFormHandler stored under entityID +
     * "_session".
     */
    private String entityID = "";
    /**
     * Class name of the entity's DELETE action, or null or empty when none is configured. It is
     * set in preModelRequest and reused by doFail and doSuccess to load a fresh ProcessAction.
     */
    private String classActionEntity;
    /**
     * Session user name, set to "" when absent. It is appended as the userName parameter of the
     * loadUpdateEntity redirect.
     */
    private String userName = "";
    /**
     * File entries gathered by the upload helpers during preModelRequest. They are removed only in
     * doSuccess, so a failed delete leaves the files in place.
     */
    private Vector<String> vFileUploadToDelete = new Vector<String>();

    @Override
    public int getNextActivityType() {
        // Fixed activity type of 1, returned whatever the request.
        return 1;
    }

    @Override
    public Object getParameterObject() {
        return null;
    }

    @Override
    public boolean preModelRequest() {
        try {
            this.entityID = (String) getRequest().getSession().getAttribute("entityID");
            this.userName = (String) getRequest().getSession().getAttribute("userName");
            // The field keeps "" instead of null, so the redirect string never contains the text
            // "null" for the user.
            if (userName == null) {
                userName = "";
            }
            String schemaName = MasterUtil.getDynamicSchema(getRequest());
            // The DAO is bound to this entity and to the schema chosen for the current request,
            // and every lookup below goes through it.
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
            // Precondition: the entity form must already be in the session under entityID +
            // "_session". If it is absent, the next call throws and the method returns false.
            EntityFormHandler form = (EntityFormHandler) getRequest().getSession().getAttribute(this.entityID + "_session");
            HashMap hStore = form.getMainKeyTable();
            ArrayList keyTable = new ArrayList(hStore.keySet());
            // HashMap key order is unspecified, so with several main keys any one of them may be
            // picked. uniqueColumn and uniqueValue feed only the debug logs below.
            String key = (String) keyTable.get(0);
            String uniqueValue = (String) hStore.get(key);
            String uniqueColumn = key;
            logger.debug("uniqueColumn==>" + key);
            logger.debug("uniqueValue===" + uniqueValue);
            // The relation rows for this entity choose the branch. With relations, non-MAIN
            // modules delete their child rows by relation fields. Without relations, every module
            // is deleted by the main keys directly.
            Vector entityRelateVector = dao.loadEntityRelation(form.getEntityM().getEntityID());
            EntityM entityM = form.getEntityM();

            // The logged-in user's details are passed to each loadTabM and loadDatafromModuleField
            // call below.
            MasterUserM masterUserM = (MasterUserM) getRequest().getSession().getAttribute("MasterUserDetails");

            if (entityRelateVector.size() > 0) {
                // These three maps are shared by every MAIN module in all tabs. Each MAIN module
                // adds its table to tableMainDelete with the same fieldMainDelete, so one process
                // ends up deleting the key row from every MAIN table.
                HashMap fieldMainDelete = new HashMap<String, Object>();
                HashMap tableMainDelete = new HashMap<String, HashMap>();
                HashMap processMainDelete = new HashMap<String, HashMap>();
                MasterFormHandler masterForm = (MasterFormHandler) getRequest().getSession().getAttribute(form.getMainModuleID() + "_session");
                // Table of the main module, read from its form in the session. Child modules
                // stored in this same table get no delete of their own further down.
                String mainTable = masterForm.getModuleM().getTableName();
                for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
                    EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs().get(i);
                    TabM tabM = dao.loadTabM(entityTab.getTabID(), this.entityID, masterUserM);
                    Vector vtabModuleMs = tabM.getTabModuleMs();
                    for (int j = 0; j < vtabModuleMs.size(); j++) {
                        TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(j);
                        // A module flagged unsaved is skipped entirely: no row delete, no
                        // multi-select, checkbox or map cleanup, and no file collection.
                        if (!tabModuleM.isUnSaveFlag()) {
                            // The module's form comes from the session under moduleID +
                            // "_session". It is only passed to the upload helpers, which look up
                            // the files of the rows being deleted.
                            MasterFormHandler moduleForm = (MasterFormHandler) getRequest().getSession().getAttribute(tabModuleM.getModuleID() + "_session");
                            if ("MAIN".equalsIgnoreCase(tabModuleM.getRelationType())) {

                                // prepare delete for the main module keys
                                ModuleM moduleM = dao.loadDatafromModule(tabModuleM.getModuleID());
                                // Every main key column and its value is copied. Repeated MAIN
                                // modules put the same pairs again, which leaves the map
                                // unchanged.
                                for (int k = 0; k < keyTable.size(); k++) {
                                    String keyField = (String) keyTable.get(k);
                                    fieldMainDelete.put(keyField, (String) hStore.get(keyField));
                                }

                                // multi-select lists
                                Vector vTableMultiSelList = dao.loadTableNameForMultiSelList(moduleM.getModuleID());
                                // Each multi-select mapping table gets its own DELETE process,
                                // matching its list-key column against the parent key value. For
                                // example, parentKey CUST_ID, key CID and hStore {CUST_ID=42} give
                                // {"DELETE"={table={CID=42}}}. If the parent key is not among the
                                // main keys, the value is null.
                                if (vTableMultiSelList != null && vTableMultiSelList.size() > 0) {
                                    String tableName = "";
                                    for (int m = 0; m < vTableMultiSelList.size(); m++) {
                                        HashMap fieldHashMuliDelete = new HashMap<String, Object>();
                                        HashMap tableHashMultiDelete = new HashMap<String, HashMap>();
                                        HashMap processHashMultiDelete = new HashMap<String, HashMap>();
                                        MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList.get(m);
                                        tableName = multiSelListMappingM.getTableName();
                                        fieldHashMuliDelete.put(multiSelListMappingM.getMultiSelectListKey(), (String) hStore.get(multiSelListMappingM.getParentKey()));
                                        tableHashMultiDelete.put(tableName, fieldHashMuliDelete);
                                        processHashMultiDelete.put("DELETE", tableHashMultiDelete);
                                        logger.debug("----table name mul1---- >>" + tableName);
                                        resultVector.addElement(processHashMultiDelete);
                                    }
                                }

                                // checkboxes
                                if (FT036_NewCheckbox.getInstance().isFeatureUse()) {
                                    Vector vTableCheckBox = dao.loadTableNameForCheckBoxMapping(moduleM.getModuleID());
                                    if (vTableCheckBox != null && vTableCheckBox.size() > 0) {
                                        String tableName = "";
                                        for (int m = 0; m < vTableCheckBox.size(); m++) {
                                            HashMap fieldHashChBoxDelete = new HashMap<String, Object>();
                                            HashMap tableHashChBoxDelete = new HashMap<String, HashMap>();
                                            HashMap processHashChBoxDelete = new HashMap<String, HashMap>();
                                            CheckBoxPropM checkBoxPrpM = (CheckBoxPropM) vTableCheckBox.get(m);
                                            CheckBoxMappingM checkBoxMappingM = new CheckBoxMappingM();
                                            ArrayList checkBoxMappingList = checkBoxPrpM.getCheckBoxMapping();
                                            // Only the first mapping of each checkbox property
                                            // supplies the key and parent columns. An empty
                                            // mapping list throws here and the whole method
                                            // returns false.
                                            checkBoxMappingM = (CheckBoxMappingM) checkBoxMappingList.get(0);
                                            tableName = checkBoxPrpM.getTableName();
                                            fieldHashChBoxDelete.put(checkBoxMappingM.getCheckBoxKey(), (String) hStore.get(checkBoxMappingM.getParentKey()));
                                            tableHashChBoxDelete.put(tableName, fieldHashChBoxDelete);
                                            processHashChBoxDelete.put("DELETE", tableHashChBoxDelete);
                                            logger.debug("----table name chb1---- >>" + tableName);
                                            resultVector.addElement(processHashChBoxDelete);
                                        }
                                    }
                                }

                                // map boxes
                                if (FT032_Map.getInstance().isFeatureUse()) {
                                    Vector vTableMapBox = dao.loadTableNameForGGMApMapping(moduleM.getModuleID());
                                    if (vTableMapBox != null && vTableMapBox.size() > 0) {
                                        String tableName = "";
                                        for (int m = 0; m < vTableMapBox.size(); m++) {
                                            HashMap fieldHashMapPropDelete = new HashMap<String, Object>();
                                            HashMap tableHashMapPropDelete = new HashMap<String, HashMap>();
                                            HashMap processHashMapPropDelete = new HashMap<String, HashMap>();
                                            MapBoxPropM mapBoxPrpM = (MapBoxPropM) vTableMapBox.get(m);
                                            MapBoxMappingM mapBoxMappingM = new MapBoxMappingM();
                                            ArrayList mapBoxMappingList = mapBoxPrpM.getMapBoxMapping();
                                            mapBoxMappingM = (MapBoxMappingM) mapBoxMappingList.get(0);
                                            tableName = mapBoxPrpM.getTableName();
                                            fieldHashMapPropDelete.put(mapBoxMappingM.getMapBoxKey(), (String) hStore.get(mapBoxMappingM.getParentKey()));
                                            tableHashMapPropDelete.put(tableName, fieldHashMapPropDelete);
                                            processHashMapPropDelete.put("DELETE", tableHashMapPropDelete);
                                            logger.debug("----table name map1---- >>" + tableName);
                                            resultVector.addElement(processHashMapPropDelete);
                                        }
                                    }
                                }


                                // The main delete is only assembled here. It is appended to
                                // resultVector once, after all tabs are processed, so it follows
                                // every other process in the list.
                                tableMainDelete.put(moduleM.getTableName(), fieldMainDelete);
                                processMainDelete.put("DELETE", tableMainDelete);

                                // collect uploaded files to delete
                                MasterUtil.getInstance();
                                // The JNDI name of the request's data source is passed to the
                                // upload helper together with the table-to-key map, the module
                                // form and the entity.
                                String jndiName = MasterUtil.getJndiName(getRequest());
                                // The FT041 helper is used when its feature is on, and the FT022
                                // helper otherwise. Both return file entries that are appended to
                                // vFileUploadToDelete. tableMainDelete grows with each MAIN
                                // module, so every call receives all MAIN tables added so far.
                                if (FT041_NewUploadFile.getInstance().isFeatureUse()) {
                                    FT041_NewUploadFile ft041_NewUploadFile = new FT041_NewUploadFile();
                                    vFileUploadToDelete.addAll(ft041_NewUploadFile.getVFileName(tableMainDelete, moduleForm, entityID, jndiName));
                                } else {
                                    FT022_UploadFile ft022_UploadFile = new FT022_UploadFile();
                                    vFileUploadToDelete.addAll(ft022_UploadFile.getVFileName(tableMainDelete, moduleForm, entityID, jndiName));
                                }

                                logger.debug("vFileUploadToDelete===>" + vFileUploadToDelete);


                            } else {
                                // A non-MAIN module gets fresh maps, so each child module produces
                                // its own DELETE process.
                                HashMap fieldHashMapDelete = new HashMap<String, Object>();
                                HashMap tableHashMapDelete = new HashMap<String, HashMap>();
                                HashMap processHashMapDelete = new HashMap<String, HashMap>();
                                ModuleM moduleM = dao.loadDatafromModule(tabModuleM.getModuleID());
                                // Keeps only the entity relations in which this module is the
                                // child. Their parent and child fields link the child rows to the
                                // main keys.
                                Vector vEntityRelationFormChild = MasterUtil.getEntityRelationFormChild(entityRelateVector, moduleM.getModuleID());

                                // multi-select lists
                                Vector vTableMultiSelList = dao.loadTableNameForMultiSelList(moduleM.getModuleID());
                                if (vTableMultiSelList != null && vTableMultiSelList.size() > 0) {
                                    String tableName = "";
                                    for (int m = 0; m < vTableMultiSelList.size(); m++) {
                                        HashMap fieldHashMuliDelete = new HashMap<String, Object>();
                                        HashMap tableHashMultiDelete = new HashMap<String, HashMap>();
                                        HashMap processHashMultiDelete = new HashMap<String, HashMap>();
                                        MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList.get(m);
                                        tableName = multiSelListMappingM.getTableName();
                                        fieldHashMuliDelete.put(multiSelListMappingM.getMultiSelectListKey(), (String) hStore.get(multiSelListMappingM.getParentKey()));
                                        tableHashMultiDelete.put(tableName, fieldHashMuliDelete);
                                        processHashMultiDelete.put("DELETE", tableHashMultiDelete);
                                        logger.debug("----table name mul2---- >>" + tableName);
                                        resultVector.addElement(processHashMultiDelete);
                                    }
                                }

                                // checkboxes
                                if (FT036_NewCheckbox.getInstance().isFeatureUse()) {
                                    Vector vTableCheckBox = dao.loadTableNameForCheckBoxMapping(moduleM.getModuleID());
                                    if (vTableCheckBox != null && vTableCheckBox.size() > 0) {
                                        String tableName = "";
                                        for (int m = 0; m < vTableCheckBox.size(); m++) {
                                            HashMap fieldHashChBoxDelete = new HashMap<String, Object>();
                                            HashMap tableHashChBoxDelete = new HashMap<String, HashMap>();
                                            HashMap processHashChBoxDelete = new HashMap<String, HashMap>();
                                            CheckBoxPropM checkBoxPrpM = (CheckBoxPropM) vTableCheckBox.get(m);
                                            CheckBoxMappingM checkBoxMappingM = new CheckBoxMappingM();
                                            ArrayList checkBoxMappingList = checkBoxPrpM.getCheckBoxMapping();
                                            checkBoxMappingM = (CheckBoxMappingM) checkBoxMappingList.get(0);
                                            tableName = checkBoxPrpM.getTableName();
                                            fieldHashChBoxDelete.put(checkBoxMappingM.getCheckBoxKey(), (String) hStore.get(checkBoxMappingM.getParentKey()));
                                            tableHashChBoxDelete.put(tableName, fieldHashChBoxDelete);
                                            processHashChBoxDelete.put("DELETE", tableHashChBoxDelete);
                                            logger.debug("----table name chb2---- >>" + tableName);
                                            resultVector.addElement(processHashChBoxDelete);
                                        }
                                    }
                                }

                                // map boxes
                                if (FT032_Map.getInstance().isFeatureUse()) {
                                    Vector vTableMapBox = dao.loadTableNameForGGMApMapping(moduleM.getModuleID());
                                    if (vTableMapBox != null && vTableMapBox.size() > 0) {
                                        String tableName = "";
                                        for (int m = 0; m < vTableMapBox.size(); m++) {
                                            HashMap fieldHashMapPropDelete = new HashMap<String, Object>();
                                            HashMap tableHashMapPropDelete = new HashMap<String, HashMap>();
                                            HashMap processHashMapPropDelete = new HashMap<String, HashMap>();
                                            MapBoxPropM mapBoxPrpM = (MapBoxPropM) vTableMapBox.get(m);
                                            MapBoxMappingM mapBoxMappingM = new MapBoxMappingM();
                                            ArrayList mapBoxMappingList = mapBoxPrpM.getMapBoxMapping();
                                            mapBoxMappingM = (MapBoxMappingM) mapBoxMappingList.get(0);
                                            tableName = mapBoxPrpM.getTableName();
                                            fieldHashMapPropDelete.put(mapBoxMappingM.getMapBoxKey(), (String) hStore.get(mapBoxMappingM.getParentKey()));
                                            tableHashMapPropDelete.put(tableName, fieldHashMapPropDelete);
                                            processHashMapPropDelete.put("DELETE", tableHashMapPropDelete);
                                            logger.debug("----table name map1---- >>" + tableName);
                                            resultVector.addElement(processHashMapPropDelete);
                                        }
                                    }
                                }

                                // For each child relation whose parent field is a main key, the
                                // child field is set to that key's value. For example, relation
                                // CUST_ID to REF_CUST_ID with hStore {CUST_ID=42} gives
                                // {REF_CUST_ID=42}. Relations on non-key parent fields add
                                // nothing.
                                if (vEntityRelationFormChild != null) {
                                    logger.debug("vEntityRelationFormChild.size() -> " + vEntityRelationFormChild.size());
                                    logger.debug("vEntityRelationFormChild -> " + vEntityRelationFormChild);
                                    for (int k = 0; k < vEntityRelationFormChild.size(); k++) {
                                        EntityRelationM prmEntityRelationM = (EntityRelationM) vEntityRelationFormChild.get(k);
                                        for (int l = 0; l < keyTable.size(); l++) {
                                            String keyField = (String) keyTable.get(l);
                                            if (prmEntityRelationM.getFieldParent().equals(keyField)) {
                                                fieldHashMapDelete.put(prmEntityRelationM.getFieldChild(), (String) hStore.get(keyField));
                                            }
                                        }
                                    }
                                }
                                tableHashMapDelete.put(moduleM.getTableName(), fieldHashMapDelete);
                                processHashMapDelete.put("DELETE", tableHashMapDelete);

                                // delete rows only for modules outside the main table
                                if (!moduleM.getTableName().equalsIgnoreCase(mainTable)) {
                                    MasterUtil.getInstance();
                                    String jndiName = MasterUtil.getJndiName(getRequest());
                                    if (FT041_NewUploadFile.getInstance().isFeatureUse()) {
                                        FT041_NewUploadFile ft041_NewUploadFile = new FT041_NewUploadFile();
                                        vFileUploadToDelete.addAll(ft041_NewUploadFile.getVFileName(tableHashMapDelete, moduleForm, entityID, jndiName));
                                    } else {
                                        FT022_UploadFile ft022_UploadFile = new FT022_UploadFile();
                                        vFileUploadToDelete.addAll(ft022_UploadFile.getVFileName(tableHashMapDelete, moduleForm, entityID, jndiName));
                                    }

                                    logger.debug("vFileUploadToDelete===>" + vFileUploadToDelete);

                                    resultVector.addElement(processHashMapDelete);
                                }
                            }
                        } else {
                            // Unsaved modules are logged and left out of the delete.
                            logger.debug("skip process delete from module " + tabModuleM.getModuleID());
                        }
                    }
                }
                // Appended last, after every child, multi-select, checkbox and map process
                // collected above.
                resultVector.addElement(processMainDelete);
            } else {
                // Without relations, one shared process deletes by the main keys in every module's
                // table. Unlike the relation branch, modules flagged unsaved are not skipped here.
                HashMap fieldMainDelete = new HashMap<String, Object>();
                HashMap tableMainDelete = new HashMap<String, HashMap>();
                HashMap processMainDelete = new HashMap<String, HashMap>();
                for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
                    EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs().get(i);
                    TabM tabM = dao.loadTabM(entityTab.getTabID(), this.entityID, masterUserM);
                    Vector vtabModuleMs = tabM.getTabModuleMs();
                    for (int j = 0; j < vtabModuleMs.size(); j++) {
                        TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(j);
                        ModuleM moduleM = dao.loadDatafromModule(tabModuleM.getModuleID());
                        MasterFormHandler moduleForm = (MasterFormHandler) getRequest().getSession().getAttribute(tabModuleM.getModuleID() + "_session");

                        // Same multi-select cleanup as in the relation branch: one DELETE process
                        // per mapping table, keyed through the mapping's parent key.
                        Vector vTableMultiSelList = dao.loadTableNameForMultiSelList(moduleM.getModuleID());
                        if (vTableMultiSelList != null && vTableMultiSelList.size() > 0) {
                            String tableName = "";
                            for (int m = 0; m < vTableMultiSelList.size(); m++) {
                                HashMap fieldHashMuliDelete = new HashMap<String, Object>();
                                HashMap tableHashMultiDelete = new HashMap<String, HashMap>();
                                HashMap processHashMultiDelete = new HashMap<String, HashMap>();
                                MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList.get(m);
                                tableName = multiSelListMappingM.getTableName();
                                fieldHashMuliDelete.put(multiSelListMappingM.getMultiSelectListKey(), (String) hStore.get(multiSelListMappingM.getParentKey()));
                                tableHashMultiDelete.put(tableName, fieldHashMuliDelete);
                                processHashMultiDelete.put("DELETE", tableHashMultiDelete);
                                logger.debug("----table name mul3---- >>" + tableName);
                                resultVector.addElement(processHashMultiDelete);
                            }
                        }

                        // checkboxes
                        if (FT036_NewCheckbox.getInstance().isFeatureUse()) {
                            Vector vTableCheckBox = dao.loadTableNameForCheckBoxMapping(moduleM.getModuleID());
                            if (vTableCheckBox != null && vTableCheckBox.size() > 0) {
                                String tableName = "";
                                for (int m = 0; m < vTableCheckBox.size(); m++) {
                                    HashMap fieldHashChBoxDelete = new HashMap<String, Object>();
                                    HashMap tableHashChBoxDelete = new HashMap<String, HashMap>();
                                    HashMap processHashChBoxDelete = new HashMap<String, HashMap>();
                                    CheckBoxPropM checkBoxPrpM = (CheckBoxPropM) vTableCheckBox.get(m);
                                    CheckBoxMappingM checkBoxMappingM = new CheckBoxMappingM();
                                    ArrayList checkBoxMappingList = checkBoxPrpM.getCheckBoxMapping();
                                    // Only the first checkbox mapping is read. A property with an
                                    // empty mapping list throws and makes preModelRequest return
                                    // false.
                                    checkBoxMappingM = (CheckBoxMappingM) checkBoxMappingList.get(0);
                                    tableName = checkBoxPrpM.getTableName();
                                    fieldHashChBoxDelete.put(checkBoxMappingM.getCheckBoxKey(), (String) hStore.get(checkBoxMappingM.getParentKey()));
                                    tableHashChBoxDelete.put(tableName, fieldHashChBoxDelete);
                                    processHashChBoxDelete.put("DELETE", tableHashChBoxDelete);
                                    logger.debug("----table name chb3---- >>" + tableName);
                                    resultVector.addElement(processHashChBoxDelete);
                                }
                            }
                        }

                        // map boxes
                        if (FT032_Map.getInstance().isFeatureUse()) {
                            Vector vTableMapBox = dao.loadTableNameForGGMApMapping(moduleM.getModuleID());
                            if (vTableMapBox != null && vTableMapBox.size() > 0) {
                                String tableName = "";
                                for (int m = 0; m < vTableMapBox.size(); m++) {
                                    HashMap fieldHashMapPropDelete = new HashMap<String, Object>();
                                    HashMap tableHashMapPropDelete = new HashMap<String, HashMap>();
                                    HashMap processHashMapPropDelete = new HashMap<String, HashMap>();
                                    MapBoxPropM mapBoxPrpM = (MapBoxPropM) vTableMapBox.get(m);
                                    MapBoxMappingM mapBoxMappingM = new MapBoxMappingM();
                                    ArrayList mapBoxMappingList = mapBoxPrpM.getMapBoxMapping();
                                    // Only the first map box mapping is read, and an empty list
                                    // fails the request in the same way.
                                    mapBoxMappingM = (MapBoxMappingM) mapBoxMappingList.get(0);
                                    tableName = mapBoxPrpM.getTableName();
                                    fieldHashMapPropDelete.put(mapBoxMappingM.getMapBoxKey(), (String) hStore.get(mapBoxMappingM.getParentKey()));
                                    tableHashMapPropDelete.put(tableName, fieldHashMapPropDelete);
                                    processHashMapPropDelete.put("DELETE", tableHashMapPropDelete);
                                    logger.debug("----table name map1---- >>" + tableName);
                                    resultVector.addElement(processHashMapPropDelete);
                                }
                            }
                        }

                        //prepare delete
                        for (int k = 0; k < keyTable.size(); k++) {
                            String keyField = (String) keyTable.get(k);
                            fieldMainDelete.put(keyField, (String) hStore.get(keyField));
                        }
                        tableMainDelete.put(moduleM.getTableName(), fieldMainDelete);
                        processMainDelete.put("DELETE", tableMainDelete);

                        // collect uploaded files to delete
                        MasterUtil.getInstance();
                        String jndiName = MasterUtil.getJndiName(getRequest());
                        if (FT041_NewUploadFile.getInstance().isFeatureUse()) {
                            FT041_NewUploadFile ft041_NewUploadFile = new FT041_NewUploadFile();
                            // tableMainDelete accumulates across modules, so each call sees every
                            // table added so far, and entries returned more than once are appended
                            // again.
                            vFileUploadToDelete.addAll(ft041_NewUploadFile.getVFileName(tableMainDelete, moduleForm, entityID, jndiName));
                        } else {
                            FT022_UploadFile ft022_UploadFile = new FT022_UploadFile();
                            vFileUploadToDelete.addAll(ft022_UploadFile.getVFileName(tableMainDelete, moduleForm, entityID, jndiName));
                        }

                        logger.debug("vFileUploadToDelete===>" + vFileUploadToDelete);
                    }
                }
                // As with relations, the main delete is appended once, after every module's
                // multi-select, checkbox and map deletes.
                resultVector.addElement(processMainDelete);
            }
            
            logger.debug("resultVector===>" + resultVector);

            // The main module's key columns (ColumnStructureM values) select which fields of the
            // saved rows serve as history criteria.
            ModuleM moduleM = dao.loadDatafromModule(form.getMainModuleID());
            moduleM.getTableName();
            HashMap keysHashMap = dao.getFieldKeyInfo(moduleM.getModuleID());
            HashMap hMainKeyAndValue = new HashMap();
            logger.debug("### PROCESS_MODE_DELETE # keysHashMap -> " + keysHashMap);
            Vector vColumns = new Vector(keysHashMap.values());
            HashMap resultHashMap = form.getResultToDBHashMap();
            // The form's result map must hold an entry for the main module. Each element is a
            // process map whose "UPDATE" entry maps table names to field maps. If the entry is
            // missing, the loop throws and the method returns false.
            Vector vResultModules = (Vector) resultHashMap.get(moduleM.getModuleID());
            for (int i = 0; i < vResultModules.size(); i++) {
                HashMap processHashMap = (HashMap) vResultModules.get(i);
                HashMap tableHashMap = (HashMap) processHashMap.get("UPDATE");
                ArrayList keyTables = new ArrayList(tableHashMap.keySet());
                for (int j = 0; j < keyTables.size(); j++) {
                    HashMap fieldHashMap = (HashMap) tableHashMap.get(keyTables.get(j));
                    // Collects each key column's value from every UPDATE table map. A later table
                    // overwrites an earlier value for the same field name, and a column absent
                    // from a table is stored as null.
                    for (int b = 0; b < vColumns.size(); b++) {
                        ColumnStructureM columnM = (ColumnStructureM) vColumns.get(b);
                        hMainKeyAndValue.put(columnM.getFieldName(), (String) fieldHashMap.get(columnM.getFieldName()));
                    }
                }
            }
            Vector keepHistoryFields = new Vector();
            // Unlike the field, this local copy is the raw session value and may be null. It is
            // written as the creator of each history record.
            String userName = (String) getRequest().getSession().getAttribute("userName");
            // History is written only when the entity asks for it. One group id is drawn from the
            // HIS_GROUP_ID sequence and shared by every record of this delete.
            if (entityM.isHistoryFlag()) {
                int hisGroupId = dao.getnextValueMaster("HIS_GROUP_ID", null);
                for (int b = 0; b < entityM.getEntityTabs().size(); b++) {
                    EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs().get(b);
                    TabM subTabM = dao.loadTabM(entityTab.getTabID(), this.entityID, masterUserM);
                    Vector vtabModuleMs = subTabM.getTabModuleMs();
                    for (int c = 0; c < vtabModuleMs.size(); c++) {
                        boolean found = false;
                        TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(c);
                        logger.debug("subTabM.getTabID()===>" + subTabM.getTabID());
                        ModuleM moduleMTemp = dao.loadDatafromModule(tabModuleM.getModuleID());
                        // Modules in view mode hold no editable data, so they produce no history.
                        if (!moduleMTemp.isViewModeFlag()) {
                            MasterFormHandler moduleForm = (MasterFormHandler) getRequest().getSession().getAttribute(moduleMTemp.getModuleID() + "_session");
                            HashMap objHTMLHashMap = moduleForm.getHAllobjects();
                            Vector moduleFields = dao.loadDatafromModuleField(entityID, subTabM.getTabID(), tabModuleM.getModuleID(), masterUserM);
                            for (int i = 0; i < moduleFields.size(); i++) {
                                ModuleFieldM prmModuleFieldM = (ModuleFieldM) moduleFields.get(i);
                                // Precondition: the module form's object map must contain an entry
                                // for each field's object type. Otherwise the following call
                                // throws and the request fails.
                                HashMap hFieldProps = (HashMap) objHTMLHashMap.get(prmModuleFieldM.getObjType());
                                hFieldProps.get(prmModuleFieldM.getMfID());
                                if (prmModuleFieldM.isKeepHistory()) {
                                    logger.debug(" History Delete Many");
                                    logger.debug(" moduleForm ID ===>" + moduleForm.getModuleM().getModuleID());
                                    logger.debug(" moduleForm.getDeleteManyList() ===>" + moduleForm.getDeleteManyList());
                                    // The module's own UPDATE list is read from the entity form's
                                    // result map. When the module has none, the empty vector makes
                                    // this field produce no records.
                                    Vector deleteManyList = (Vector) resultHashMap.get(moduleForm.getModuleM().getModuleID());
                                    if (deleteManyList == null) {
                                        deleteManyList = new Vector();
                                    }
                                    for (int j = 0; j < deleteManyList.size(); j++) {
                                        HashMap deleteProcess = (HashMap) deleteManyList.get(j);
                                        HashMap deleteHashMap = (HashMap) deleteProcess.get("UPDATE");
                                        logger.debug("deleteHashMap===>" + deleteHashMap);
                                        logger.debug("moduleM.getTableName()===>" + moduleMTemp.getTableName());
                                        ArrayList loopKeys = new ArrayList(deleteHashMap.keySet());
                                        String tableName = "";
                                        // Picks the last key that is not MODULE_FIELD_KEY as the
                                        // table name, in HashMap order. For example, keys
                                        // {MODULE_FIELD_KEY, T_CUST} give T_CUST. If only
                                        // MODULE_FIELD_KEY is present, the name stays "" and the
                                        // row is skipped below.
                                        for (int v = 0; v < loopKeys.size(); v++) {
                                            String tempKey = (String) loopKeys.get(v);
                                            if (!tempKey.equals("MODULE_FIELD_KEY")) {

                                                tableName = tempKey;
                                            }
                                        }
                                        if (deleteHashMap.containsKey(tableName)) {
                                            logger.debug("prmModuleFieldM.getFieldID()==>" + prmModuleFieldM.getFieldID());

                                            HashMap fieldHashMap = (HashMap) deleteHashMap.get(tableName);
                                            // A record is written only when the saved row holds a
                                            // value for this field. Its old value is that saved
                                            // value, and its new value and action are both
                                            // "DELETE".
                                            if (fieldHashMap.containsKey(prmModuleFieldM.getFieldID())) {
                                                HistoryDataM historyDataM = new HistoryDataM();
                                                historyDataM.setOldValue((String) fieldHashMap.get(prmModuleFieldM.getFieldID()));
                                                logger.debug("history value : " + historyDataM.getOldValue());
                                                Vector vModuleKey = new Vector(hMainKeyAndValue.keySet());
                                                Vector keyCriterias = new Vector();
                                                Vector valueCriterias = new Vector();
                                                // Key names and values come from the same vModuleKey
                                                // order, so keyCriterias and valueCriterias line up
                                                // by index.
                                                for (int l = 0; l < vModuleKey.size(); l++) {
                                                    String keyCri = (String) vModuleKey.get(l);
                                                    StringBuffer keyCriteria = new StringBuffer();
                                                    StringBuffer valueCriteria = new StringBuffer();
                                                    keyCriteria.append(keyCri);

                                                    valueCriteria.append((String) hMainKeyAndValue.get(keyCri));
                                                    keyCriterias.add(keyCriteria.toString());
                                                    valueCriterias.add(valueCriteria.toString());
                                                }
                                                historyDataM.setKeyCriteria(keyCriterias);
                                                historyDataM.setValueCriteria(valueCriterias);
                                                historyDataM.setNewValue("DELETE");
                                                historyDataM.setEntityId(entityID);
                                                historyDataM.setTabId(subTabM.getTabID());
                                                historyDataM.setModuleId(tabModuleM.getModuleID());
                                                historyDataM.setFieldId(prmModuleFieldM.getFieldID());
                                                historyDataM.setCreateBy(userName);
                                                historyDataM.setHistoryGroupId(hisGroupId);
                                                historyDataM.setAction("DELETE");
                                                keepHistoryFields.add(historyDataM);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                logger.debug("keepHistoryFields===>" + keepHistoryFields);
            }
            logger.debug("form.getResultToDBHashMap()===>" + form.getResultToDBHashMap());
            // Looks up the class action configured for DELETE among the entity's actions. It is
            // kept in the field for doSuccess and doFail.
            classActionEntity = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(), "DELETE");
            if (classActionEntity != null && !classActionEntity.equalsIgnoreCase("")) {
                ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
                processAction.setRequest(getRequest());
                processAction.setResponse(getResponse());
                // The class action receives the built list, can return a changed list, and can
                // veto the delete. A veto returns false before any history is written or the
                // workflow is prepared.
                processAction.setResultForProcess(resultVector);
                resultVector = processAction.modifyResult();
                if (!processAction.validateResult()) {
                    return false;
                }
            }
            
            // History is inserted here, before toEvent runs the delete itself.
            if(keepHistoryFields.size() > 0) {
                dao.insertHistoryData(keepHistoryFields);
            }
            
            // Workflow preparation receives the form's result map, not the DELETE list.
            WorkflowExecution.prepareModel(getRequest(), this.entityID,form.getResultToDBHashMap());
            
            return true;
        } catch (Exception e) {
            logger.error("ERROR - DeleteEntityWebAction - preModelRequest - ", e);
            ErrorUtil.setErrorInSession(getRequest(), e);
            return false;
        }
    }

    @Override
    public boolean preModelRequest(Object actionModule) {
        return false;
    }

    @Override
    public boolean processEventResponse(EventResponse response) {
        // Response handling is left to the helper's default processing.
        return defaultProcessResponse(response);
    }

    @Override
    public boolean requiredModelRequest() {
        // Tells the framework that this action needs a model request, that is, the event from
        // toEvent.
        return true;
    }

    @Override
    public Event toEvent() {

        EntityFormHandler form = (EntityFormHandler) getRequest().getSession().getAttribute(this.entityID + "_session");

        MasterUtil.getInstance();
        String jndiName = MasterUtil.getJndiName(getRequest());
        String schemaName = MasterUtil.getDynamicSchema(getRequest());
        return new MasterEvent(MasterEvent.ALL_PROCESS, resultVector,
                form.getEntityM(), "DELETE", null, jndiName, schemaName);
    }

    @Override
    public String getNextActionParameter() {

        EntityFormHandler form = (EntityFormHandler) getRequest().getSession().getAttribute(this.entityID + "_session");
        EntityM entityM = form.getEntityM();
        String url = findURL(entityM.getEntityURLs(), "DELETE");
        // The empty check cannot throw on null, and the null check then rules null out, so both ""
        // and null fall through to the redirect branch.
        if ("".equals(url) == false && null != url) {
            getRequest().getSession().setAttribute("linkURL", url);
            return "action=submitURL";
        } else {

            Vector generalBackTabList = (Vector) getRequest().getSession().getAttribute("generalBackTabList_session");
            int generalRedirectSize = 0;
            EntityRedirectM entityRedirectM = new EntityRedirectM();
            // Reads the top of the back-tab stack. When the stack is empty, a new EntityRedirectM
            // is used, and the check below sends the user to search if its back entity is null or
            // empty.
            if (null != generalBackTabList && !generalBackTabList.isEmpty()) {
                generalRedirectSize = generalBackTabList.size() - 1;
                entityRedirectM = (EntityRedirectM) generalBackTabList.get(generalRedirectSize);
            }


            String backSessionEntity = entityRedirectM.getBackEntityID();
            logger.debug("backSessionEntity -> " + backSessionEntity);
            if (backSessionEntity == null || "".equalsIgnoreCase(backSessionEntity)) {
                return "action=cancelToSearch";
            }
            String backSessionEntityTab = entityRedirectM.getBackTabID();
            HashMap backSessionFieldKey = entityRedirectM.getBackFieldKey();
            // Turns the saved key map into query pairs. For example, {CUST_ID=42} appends
            // "&CUST_ID=42".
            ArrayList aloopKeyValues = new ArrayList(backSessionFieldKey.keySet());
            StringBuffer strBuff = new StringBuffer();
            for (int i = 0; i < aloopKeyValues.size(); i++) {
                String strIndex = (String) aloopKeyValues.get(i);
                String value = (String) backSessionFieldKey.get(strIndex);
                strBuff.append("&" + strIndex + "=" + value);
            }

            Vector generalTabMList = (Vector) getRequest().getSession().getAttribute("generalTabList_session");
            // Both session stacks are popped only on this redirect path. The URL and search paths
            // leave them unchanged.
            if (null != generalTabMList && !generalTabMList.isEmpty()) {
                generalTabMList.remove((generalTabMList.size() - 1));
            }

            if (null != generalBackTabList && !generalBackTabList.isEmpty()) {
                generalBackTabList.remove((generalBackTabList.size() - 1));
            }

            logger.debug("after redirect back - generalTabMList -> " + generalTabMList);
            logger.debug("after redirect back - generalBackTabList -> " + generalBackTabList);

            logger.debug("-- redirect case 2 --");
            logger.debug("[else] - action=loadUpdateEntity&entityID=" + backSessionEntity + "&tabID=" + backSessionEntityTab
                    + strBuff + "&forwardFlag=Y" + "&userName=" + this.userName);

            // For example, entity E2, tab T1 and key CUST_ID=42 give
            // "action=loadUpdateEntity&entityID=E2&tabID=T1&CUST_ID=42&forwardFlag=Y&userName="
            // followed by the user name.
            return "action=loadUpdateEntity&entityID=" + backSessionEntity + "&tabID=" + backSessionEntityTab
                    + strBuff + "&forwardFlag=Y" + "&userName=" + this.userName;
        }


    }

    @Override
    public void doFail(EventResponse erp) {
        try {
            if (classActionEntity != null && !classActionEntity.equalsIgnoreCase("")) {
                logger.debug("WebAction:doFail - this.classActionEntity -> " + classActionEntity);
                ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
                processAction.setResponse(getResponse());
                processAction.setRequest(getRequest());
                processAction.doFail();
            }
        } catch (Exception e) {
            logger.error("Error: ", e);
        }
    }

    @Override
    public void doSuccess(EventResponse erp) {
        try {
            if (classActionEntity != null && !classActionEntity.equalsIgnoreCase("")) {
                logger.debug("WebAction:doSuccess - this.classActionEntity -> " + classActionEntity);
                ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
                processAction.setRequest(getRequest());
                processAction.setResponse(getResponse());
                processAction.doSuccess();
            }

            // delete uploaded files of the removed records
            try {
                if (this.vFileUploadToDelete != null) {
                    // With FT041 on, removal is delegated to its helper. Otherwise each entry is
                    // treated as a filesystem path and deleted only when it is an existing regular
                    // file. Directories and missing paths are logged and left alone.
                    if(FT041_NewUploadFile.getInstance().isFeatureUse()){
                          logger.debug("vFileUploadToDelete===>" + vFileUploadToDelete);
                        FT041_NewUploadFile ft041_NewUploadFile = new FT041_NewUploadFile();
                        ft041_NewUploadFile.removeFileUpload(this.vFileUploadToDelete);
                    }else{
                     for (String file : this.vFileUploadToDelete) {
                        File f1 = new File(file);
                        logger.debug("delete file => " + file + " : isFile => " + f1.isFile() + " : exists => " + f1.exists());
                        if (f1.isFile() && f1.exists()) {
                            f1.delete();
                        }
                    }   
                    }
                }
            } catch (Exception e) {
                logger.error("delete file - ", e);
            }
        } catch (Exception e) {
            logger.error("Error: ", e);
        }
    }

    private String findURL(ArrayList entityURLs, String processAction) {
        // Returns the URL of the first entry whose action matches case-insensitively. It returns
        // "" when none matches or when the list cannot be read, for example a null list, whose
        // exception is logged.
        try {
            for (int i = 0; i < entityURLs.size(); i++) {
                EntityURLM entityURLM = (EntityURLM) entityURLs.get(i);
                if (processAction.equalsIgnoreCase(entityURLM.getAction())) {
                    return entityURLM.getUrl();
                }
            }
        } catch (Exception e) {
            logger.error("Error: ", e);
        }
        return "";
    }
    
    /**
     * Builds one DELETE model for each field of the form's master model list whose property is a
     * MultiValueFieldProp flagged as multi-value. Each model targets the property's destination
     * table. Other fields add nothing, so a form without such fields returns an empty list.
     */
    public static List<HashMap> generateDeleteForMultivalueField(MasterFormHandler masterForm, HashMap<String, Object> moduleFieldKeyAndValue) throws Exception {
        List<HashMap> result = new ArrayList<HashMap>();
        for (ModuleFieldM moduleFieldM : (Vector<ModuleFieldM>) masterForm.getVMasterModelMs()) {
            // Created per field, so key values from one field's mappings never carry over to the
            // next model.
            Map<String, Object> m = new HashMap<String, Object>();
            Object fieldProp = EAFManualUtil.getObjectProp(moduleFieldM, masterForm);
            if (fieldProp instanceof MultiValueFieldProp && ((MultiValueFieldProp) fieldProp).isMultiValueFieldProp()) {
                MultiValueFieldProp multiValueFieldProp = (MultiValueFieldProp) fieldProp;
                // The instanceof test already excludes null. Checker then guards the property and
                // its mapping list, with a message that names the field ID.
                Checker.ifNullOrEmpty(multiValueFieldProp, "MultiValueFieldProp[fieldID=%s] not found", moduleFieldM.getFieldID());
                List<MultiValueFieldMapping> multiValueFieldMappings = multiValueFieldProp.getFieldMapping();
                Checker.ifNullOrEmpty(multiValueFieldMappings, "MultiValueFieldMapping[fieldID=%s] not found", moduleFieldM.getFieldID());
                for (MultiValueFieldMapping multiValueFieldMapping : multiValueFieldMappings) {
                    // Each mapping column takes the value of its parent key from the given map.
                    // For example, key PARENT_REF with parent CUST_ID and input {CUST_ID=42} gives
                    // {PARENT_REF=42}. A missing parent key gives null.
                    m.put(multiValueFieldMapping.getKey(), moduleFieldKeyAndValue.get(multiValueFieldMapping.getParentKey()));
                }
                // The criteria map and the destination table are turned into a save model that
                // carries DbActions.DELETE.
                result.add(EAFManualUtil.generateEAFModelForSave(m, multiValueFieldProp.getDestTableName(), DbActions.DELETE));
            }
        }
        return result;
    }
}
