/*
 * Builds a JSON layout description for one composite module, whose field list comes from a cache
 * keyed by the session's entity ID and the comId request parameter. compositeModuleJSON walks
 * those fields in order, resolves each to its module's field metadata through getPrmModuleFieldM,
 * renders its input markup, and places it in rows and columns from field groups, merge flags and
 * hidden types. Module form handlers are read from and stored in the HTTP session under moduleId +
 * "_session", and the session's form handler manager is pointed at each one before its field is
 * rendered. The result is a two-element array: per-field placement objects, then row-level extras
 * such as long-label heights and the container selector.
 */
package com.syvaza.display;

import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is use to display composite module
 */
public class CompositeModuleDisplayJSON {
    private static final transient Logger logger = Logger.getLogger(CompositeModuleDisplayJSON.class);

    private HttpServletRequest request;
    private String entityID;
    private String comId;
    /**
     * Per-instance cache from module ID to that module's field vector, filled lazily by
     * getPrmModuleFieldM; modules with no session form handler are never cached.
     */
    private HashMap hAllFieldM;

    /**
     * Captures the entity ID from the session and comId from the request once; together they are
     * the keys for looking up the composite module's fields.
     */
    public CompositeModuleDisplayJSON(HttpServletRequest request) {
        this.request = request;
        this.entityID = (String) request.getSession().getAttribute("entityID");
        this.comId = request.getParameter("comId");
        this.hAllFieldM = new HashMap();
    }

    public String compositeModuleJSON() {
        JSONArray jsonResult = new JSONArray();
        JSONArray objectArray = new JSONArray();
        JSONObject otherValue = new JSONObject();

        ModuleFieldM prmModuleFieldM = null;
        String moduleSession = "";
        //1. obtain all fields in this composite module
        Vector vResult = (Vector) ((HashMap) MasterCacheUtil.hCompositeModule.get(entityID)).get(comId);
        Vector vAllDependencys = new Vector();

        //number of fields in this composite module
        int visibleElementNum = vResult.size();
        // colNum is the 1-based column the next field will occupy within the current row.
        int colNum = 1;
        //remember the previous fieldGroup value
        int previousElementGroup = 0;
        //memorize the nextFieldGroup value
        int nextFieldGroup = 0;
        //identify whether the current field spans the rest of the row
        boolean lastRowColSpan = false;
        //count of void blocks, decremented for each completed row
        int voidBlock = 2;
        int allBlock = 0;
        //Long field map for labels longer than 17 characters
        HashMap longLabelRow = new HashMap();
        // Maps row numbers to label-height multipliers for full-width rows; questionaireRow
        // collects the label names of question fields.
        HashMap longLabelOneRow = new HashMap();
        HashMap questionaireRow = new HashMap();
        int rowNum = 0;

        // Set when a row was opened by a hidden or picture field, so the next visible field starts
        // a new row.
        boolean rowHidden = false;

        //3. show each row element
        for (int i = 0; i < visibleElementNum; i++) {
            // Look ahead one field so the current field can tell whether it is the last of its
            // group; after the final field the next group is taken as 0.
            if (i + 1 != visibleElementNum) {
                ModuleFieldM compositeField = (ModuleFieldM) vResult.get(i + 1);
                //memorize the nextFieldGroup value
                nextFieldGroup = compositeField.getFieldGroup();
            } else {
                //set next fieldGroup to 0 for the last field
                nextFieldGroup = 0;
            }
            //get field need to show
            ModuleFieldM compositeField = (ModuleFieldM) vResult.get(i);
            // Fields with no metadata are skipped entirely and do not advance colNum, although
            // they still served as look-ahead for the field before them.
            prmModuleFieldM = getPrmModuleFieldM(compositeField.getModuleID(), compositeField.getMfID());
            if (null != prmModuleFieldM) {
                // Names come from module and field IDs, e.g. module M1 with field F2 gives
                // M1_F2_LabelField and M1_F2_InputField.
                String labelNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_" + "LabelField";
                String htmlComponentNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_" + "InputField";

                MasterFormHandler MasterForm = null;
                moduleSession = prmModuleFieldM.getModuleID() + "_session";
                // Each module's form handler lives in the session under moduleId + "_session"; an
                // empty one is created and stored if absent.
                MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
                if (MasterForm == null) {
                    MasterForm = new MasterFormHandler();
                    request.getSession().setAttribute(moduleSession, MasterForm);
                }

                FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
                if (formHandleManager == null) {
                    formHandleManager = new FormHandleManager();
                    request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
                }
                // Selects this module's handler by its session key in the shared manager before
                // the field is rendered.
                formHandleManager.setCurrentFormHandler(moduleSession);

                //displayTagDivTheme for show label and field
                String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request, entityID, prmModuleFieldM.getFieldID(), MasterForm, "ONE");
                //collect fields that have dependencies
                if (prmModuleFieldM.getVDependencyFields().size() > 0) {
                    //Collection DEPENDENCY Field
                    vAllDependencys.addElement(prmModuleFieldM);
                }

                // Two fields per row by default; the merge flag replaces this with the module's
                // column count and forces a full-width field.
                int fixedColumnCount = 2;

                JSONObject jsonObj = new JSONObject();

                boolean startRow = false;
                boolean oneFieldOneRow = false;
                String classText = "";
                String boxid = "";
                String showLabel = "";
                boolean questionFlag = false;
                // Captures the row number before the end-of-row step below can increment it, so
                // the JSON carries the row this field actually sits in.
                int jsonRowNum = rowNum;
                boolean endRow = false;
                boolean isHedden = false;
                //show field
                if (!"HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) && !"PIC".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                    // A visible field opens a row when it is in the first column, starts a new
                    // field group, or follows a row opened by a hidden field.
                    if ((colNum == 1) || (previousElementGroup != compositeField.getFieldGroup()) || rowHidden) {
                        startRow = true;
                    }

                    // Cleared once a visible field has used it to open a new row.
                    rowHidden = false;
                    //COLSPAN IF FLAG IS ON
                    if (prmModuleFieldM.isMergeFlag()) {
                        fixedColumnCount = MasterForm.getModuleM().getColumnCount();
                        oneFieldOneRow = true;
                    }

                    //check current field if it is an odd row will make a colspan
                    if ((nextFieldGroup != compositeField.getFieldGroup())
                            && (colNum != fixedColumnCount)) {
                        lastRowColSpan = true;
                        oneFieldOneRow = true;
                    } else {
                        lastRowColSpan = false;
                    }

                    logger.debug("columnCount :" + fixedColumnCount);
                    logger.debug("oneFieldOneRow : " + oneFieldOneRow);
                    logger.debug("colNum : " + colNum);
                    //two fields per row: field is shown in a left or right box
                    if (!oneFieldOneRow) {
                        if (colNum == 1) {
                            classText = "textbox50left";
                            boxid = comId + "boxLeft_" + rowNum;
                        } else {
                            classText = "textbox50right";
                            boxid = comId + "boxRight_" + rowNum;
                        }
                        String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
                        // Integer division happens before Math.round, so the multiplier is
                        // truncated: a 40-character label gives 40 / 17 = 2. A later field in the
                        // same row overwrites the entry.
                        if (label.length() > 17) {
                            //store currentRow
                            int labelMul = Math.round(label.length() / 17);
                            longLabelRow.put(rowNum, Integer.toString(labelMul));
                        }
                        showLabel = label + "" + MasterUtil.displayManDate(prmModuleFieldM);
                    } else {
                        // In full-width mode only a field starting at column 1 gets a label;
                        // question fields use a 150-character threshold instead of 17 and are also
                        // recorded by label name.
                        if (colNum == 1) {
                            String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
                            if (prmModuleFieldM.isQuestionFlag()) {
                                questionaireRow.put(labelNamed, labelNamed);
                                if (label.length() > 150) {
                                    int labelMul = Math.round(label.length() / 150);
                                    longLabelOneRow.put(rowNum, Integer.toString(labelMul));
                                }
                            } else {
                                if (label.length() > 17) {
                                    int labelMul = Math.round(label.length() / 17);
                                    longLabelOneRow.put(rowNum, Integer.toString(labelMul));
                                }
                            }
                            showLabel = label + "" + MasterUtil.displayManDate(prmModuleFieldM);
                            if (prmModuleFieldM.isQuestionFlag()) {
                                questionFlag = true;
                            }
                        }
                    }
                } else {
                    // Hidden and picture fields still take a column slot and can end a row, but
                    // they mark the row hidden instead of starting it and get no label or box.
                    if ((colNum == 1) || (previousElementGroup != compositeField.getFieldGroup())) {
                        rowHidden = true;
                    }
                    if ((nextFieldGroup != compositeField.getFieldGroup())
                            && (colNum != fixedColumnCount)) {
                        lastRowColSpan = true;
                    } else {
                        lastRowColSpan = false;
                    }
                    isHedden = true;
                }
                previousElementGroup = compositeField.getFieldGroup();
                //increment colNum
                colNum++;
                //if reach end of row
                if (((colNum - 1 == fixedColumnCount) || lastRowColSpan)) {
                    // endRow is not emitted for a row that was opened by a hidden field.
                    if (!rowHidden) {
                        endRow = true;
                    }
                    previousElementGroup = 0;
                    colNum = 1;
                    // voidBlock starts at 2 and drops once per completed row, so it goes negative
                    // after the third row.
                    voidBlock--;
                    allBlock++;
                    rowNum++;
                    rowHidden = false;
                }

                try {
                    // Every placement object carries the same twelve keys; fields without a box or
                    // label get empty strings and false flags.
                    jsonObj.put("startRow", startRow);
                    jsonObj.put("rowNum", jsonRowNum);
                    jsonObj.put("oneFieldOneRow", oneFieldOneRow);
                    jsonObj.put("classText", classText);
                    jsonObj.put("boxid", boxid);
                    jsonObj.put("labelNamed", labelNamed);
                    jsonObj.put("label", showLabel);
                    jsonObj.put("htmlComponentNamed", htmlComponentNamed);
                    jsonObj.put("tagShow", tagShow);
                    jsonObj.put("questionFlag", questionFlag);
                    jsonObj.put("endRow", endRow);
                    jsonObj.put("isHidden", isHedden);
                    objectArray.put(jsonObj);
                } catch (JSONException e) {
                    logger.error("ERROR", e);
                }
            }
        }
        boolean isGrid = isGrid();
        logger.debug("isGrid : " + isGrid);
        int gridHeight = 0;
        // Grid modules use the shared .gridModuleContainer selector; otherwise the selector
        // targets this module's section through comId.
        String container = ".gridModuleContainer";
        if (isGrid) {
            gridHeight = 90;
        } else {
            gridHeight = 135;
            container = "#" + comId + "_ModuleSection";
        }
        if (allBlock > 2) {
            gridHeight += ((allBlock - 2) * 30);
        }
        gridHeight = gridHeight + (longLabelRow.size() * 10);

        JSONArray longLabel = new JSONArray();
        //1. add long row
        for (Object key : longLabelRow.keySet()) {
            int labelMul = Integer.parseInt((String) longLabelRow.get(key));
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("key", key);
                jsonObj.put("height", 30 + (labelMul * 10));
            } catch (JSONException e) {
                logger.error("ERROR", e);
            }
            longLabel.put(jsonObj);
        }

        JSONArray longLabelOne = new JSONArray();
        //2. add long row with one label
        for (Object key : longLabelOneRow.keySet()) {
            int labelMul = Integer.parseInt((String) longLabelOneRow.get(key));
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("key", key);
                jsonObj.put("height", 30 + (labelMul * 10));
            } catch (JSONException e) {
                logger.error("ERROR", e);
            }
            longLabelOne.put(jsonObj);
        }

        JSONArray questionaire = new JSONArray();
        //3. add questionaire label
        for (Object key : questionaireRow.keySet()) {
            questionaire.put(key);
        }
        try {
            otherValue.put("voidBlock", voidBlock);
            otherValue.put("isGrid", isGrid);
            otherValue.put("container", container);
            otherValue.put("longLabel", longLabel);
            otherValue.put("longLabelOne", longLabelOne);
            otherValue.put("questionaire", questionaire);
        } catch (JSONException e) {
            logger.error("ERROR", e);
        }
        // Element 0 holds the per-field objects in field order and element 1 the row-level extras,
        // so the two are told apart by position.
        jsonResult.put(objectArray);
        jsonResult.put(otherValue);

        logger.debug("div in box : " + comId + " : " + jsonResult);

        return jsonResult.toString();

    }

    /**
     * Method getPrmModuleFieldM
     * Get Master model field, to get some meta data.
     */
    private ModuleFieldM getPrmModuleFieldM(String moduleId, String mfId) {

        ModuleFieldM result = null;
        // The first lookup for a module reads its field vector from the session form handler and
        // caches it; if no handler exists, null is returned and nothing is cached, so a later call
        // tries again.
        if (!hAllFieldM.containsKey(moduleId)) {
            MasterFormHandler MasterForm = null;
            MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleId + "_session");
            if (MasterForm == null) {
                return result;
            }
            Vector vPrmModuleField = MasterForm.getVMasterModelMs();
            hAllFieldM.put(moduleId, vPrmModuleField);
        }
        Vector vPrmModuleField = (Vector) hAllFieldM.get(moduleId);
        // A linear search by mfID returns the first match, or null when none matches.
        for (int i = 0; i < vPrmModuleField.size(); i++) {
            ModuleFieldM prmModuleFieldM = (ModuleFieldM) vPrmModuleField.get(i);
            if (prmModuleFieldM.getMfID().equals(mfId)) {
                return prmModuleFieldM;
            }
        }

        return result;
    }

    /**
     * Method isGrid
     * Check whether the request parameter GRID_MODULE is "Y".
     */
    public boolean isGrid() {
        // Only the exact, case-sensitive value "Y" counts; an absent parameter means not a grid.
        String gridModule = request.getParameter("GRID_MODULE");
        boolean isGrid = false;
        if (null != gridModule) {
            if ("Y".equals(gridModule)) {
                isGrid = true;
            }
        }
        return isGrid;
    }
}
