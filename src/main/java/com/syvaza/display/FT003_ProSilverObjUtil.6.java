package com.syvaza.display;
import com.syvaza.feature.FT040_MultiLang;
import com.talvibex.utils.StringUtils;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT003_ProSilverObjUtil {

    private static final transient Logger logger = Logger.getLogger(FT003_ProSilverObjUtil.class);

    public static String dynamicListboxNormalResponsive(ModuleFieldM prmModuleFieldM, DynaListPropM prmDynaListPropM, String strDisable,
            HttpServletRequest request, String entityID, Vector vDynaListValeM, Object value, String processName, boolean filterFlag,
            boolean matrixFlag, String mtxDimension) {

        StringBuffer strResult = new StringBuffer();
        String entitySession = entityID + "_session";
        logger.debug("entitySession:" + entitySession);
        EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entitySession);
        String moduleID = entityForm.getMainModuleID();
        String moduleSession = moduleID + "_session";
        logger.debug("moduleSession:" + moduleSession);
        MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
        logger.debug("PROCESS_MODE:" + form.getProcessMode());

        String formControl = "form-control";
        if (matrixFlag) {
            formControl = "form-control-matrix";
        }

        String fieldID = prmModuleFieldM.getFieldID();
        if (filterFlag) {
            // Filter lists post under a suffixed name, so a filter and an edit control for the
            // same field can sit on one page without colliding.
            fieldID = fieldID + "_FILTER";
        }

        strResult.append(" <select class=\"" + formControl + " listboxtype btn btn-default dropdown\" name=\"" + fieldID + "\"");

        if (matrixFlag) {
            // Dashes become underscores in the matrix dimension so the element id joins cleanly
            // with the field id, for example field "AMT" and dimension "1-2" give id "AMT1_2".
            mtxDimension = mtxDimension.replace("-", "_");
            strResult.append(" id=\"" + prmModuleFieldM.getFieldID() + mtxDimension + "\" ");

        }
        strResult.append(DisplayFormatUtil.displayHTML(prmDynaListPropM.getSourceTag()) + strDisable);

        // The conditional-tab handler is left out in search mode, so picking a search criterion
        // does not rebuild tabs.
        if (prmModuleFieldM.isConditionTabFlag() && !form.getProcessMode().equals("SEARCH")) {
            strResult.append(" onchange=\"conditionTabAjax(this,'" + prmModuleFieldM.getMfID() + "');\" ");
        }

        strResult.append(" > \n");

        strResult.append(" <option value=\"\" >"
                + FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DEFAULT_LISTBOX", request) + "</option> ");

        // The empty first option always comes first so that the list can show no selection; the
        // configured default is only applied when no stored value matched.
        for (int i = 0; i < vDynaListValeM.size(); i++) {
            DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
            strResult.append("<option value=\"" + escapeHtml(prmDynaListValueM.getValue()) + "\"");

            int checkEqual = -1;
            try {
                String checkNumber = (String) value;
                if ((checkNumber.toUpperCase().indexOf("L") != -1) && (checkNumber.toUpperCase().indexOf("D") != -1)
                        && (checkNumber.toUpperCase().indexOf("F") != -1)) {
                    checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()), Double.parseDouble((String) value));
                }
            } catch (Exception e) {
            }

            // Matching ignores case, so a stored "y" selects an option whose value is "Y". Several
            // options can be marked selected if their values differ only by case.
            if (prmDynaListValueM.getValue().equalsIgnoreCase((String) value) || checkEqual == 0) {

                strResult.append(" selected=\"selected\"  ");

            } else {

                // no value yet: preselect the configured default, except on update
                if (value == null) {
                    if (!processName.equalsIgnoreCase("UPDATE")) {
                        if (prmDynaListPropM.getDefaultValue() != null && !"".equalsIgnoreCase(prmDynaListPropM.getDefaultValue())) {

                            if (prmDynaListPropM.getDefaultValue().equalsIgnoreCase(prmDynaListValueM.getValue())) {
                                strResult.append(" selected=\"selected\"  ");
                            }
                        }

                    }

                }

            }

            strResult.append(" > ");
            strResult.append(escapeHtml(prmDynaListValueM.getShowValue()) + "</option>\n");
        }

        strResult.append("</select>");

        return strResult.toString();
    }

    /**
     * Escapes the five HTML-special characters so option values and labels cannot break out of the
     * attribute or element. String.valueOf turns a null into the text "null", which is then
     * rendered as-is.
     */
    private static String escapeHtml(String text) {
        String s = String.valueOf(text);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Maps a button's JavaScript action to a CSS class. Exact matches and prefix matches are
     * checked in this order, and a null or unknown action falls through to "button_style".
     */
    public static String buttonStyleClass(String buttonAction) {
        if ((null != buttonAction) && buttonAction.equals("addEntity()")) {
            return "newbtn";
        }

        if ((null != buttonAction) && (buttonAction.startsWith("popupActionFlow") || buttonAction.startsWith("popupList")
                || buttonAction.startsWith("saveEntityForCreateChildEntity"))) {
            return "newbtn-many";
        }

        if ((null != buttonAction) && (buttonAction.equals("saveEntity()") || buttonAction.equals("actionFormSubmit('insertMany','Y')"))) {
            return "savebtn";
        }

        if ((null != buttonAction) && buttonAction.equals("searchResult()")) {
            return "searchbtn";
        }

        if ((null != buttonAction) && buttonAction.startsWith("reset")) {
            return "resetbtn";
        }

        return "button_style";

    }

    /**
     * Renders one field through displayTag. The value comes from the form's stored data, from
     * checkbox or map structures, or from session auto-fill. The view-only flag is resolved from
     * the entity, module and field settings. Any exception is logged and an empty string is
     * returned, so one bad field leaves a blank spot instead of failing the page.
     */
    public static String displayTagDivTheme(HttpServletRequest request, String entityID, String fieldID, MasterFormHandler form, String moduleType) {

        try {

            EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
            HashMap mapModuleHashMap = form.getMasterModelHashMap();
            HashMap objHTMLHashMap = form.getHAllobjects();
            HashMap objValue = form.getStoreHashMap();
            ModuleFieldM prmModuleFieldM = (ModuleFieldM) mapModuleHashMap.get(fieldID.toUpperCase());
            logger.debug("prmModuleFieldM.getObjType() ===>" + prmModuleFieldM.getObjType());
            logger.debug("objHTMLHashMap ===>" + objHTMLHashMap);
            HashMap hFieldProps = (HashMap) objHTMLHashMap.get(prmModuleFieldM.getObjType());
            Object obj = hFieldProps.get(prmModuleFieldM.getMfID());
            ArrayList aData = new ArrayList(objValue.values());
            HashMap dataHashMap = new HashMap();

            if (aData.size() > 0) {
                for (int i = 0; i < aData.size(); i++) {
                    // Takes the first stored value whose class is exactly HashMap; a subclass does
                    // not count. Which one is first depends on HashMap iteration order. If none is
                    // found, an empty map is used, so later lookups return null instead of
                    // throwing.
                    if (dataHashMap.getClass() == aData.get(i).getClass()) {
                        dataHashMap = (HashMap) aData.get(i);
                        break;
                    }
                }
            }

            logger.debug("dataHashMap -> " + dataHashMap);
            logger.debug("getFieldID -> " + prmModuleFieldM.getFieldID());

            Object value = null;
            if ("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

                HashMap checkBoxData = new HashMap();

                // In search mode the checkbox data is read directly from the stored data, and an
                // empty map is turned into null so it counts as "no value".
                if ("SEARCH".equalsIgnoreCase(form.getProcessMode())) {
                    checkBoxData = (HashMap) dataHashMap.get(prmModuleFieldM.getFieldID());
                    if (null == checkBoxData || checkBoxData.isEmpty()) {
                        checkBoxData = null;
                    }
                } else {
                    ArrayList aProcessCheckBox = form.getCheckBoxValues();
                    logger.debug("-- start checkBox model processing --");
                    logger.debug("aProcessCheckBox -> " + aProcessCheckBox);
                    for (int i = 0; i < aProcessCheckBox.size(); i++) {
                        HashMap hProcess = (HashMap) aProcessCheckBox.get(i);
                        logger.debug("aProcessCheckBox -> " + aProcessCheckBox);
                        ArrayList aTables = new ArrayList(hProcess.values());
                        // Only the first table of each process entry is inspected. An entry with
                        // no tables makes get(0) throw, which the outer catch turns into an empty
                        // result.
                        HashMap hTable = (HashMap) aTables.get(0);
                        logger.debug("aTables -> " + aTables);
                        ArrayList aFieldIDs = new ArrayList(hTable.values());
                        for (int c = 0; c < aFieldIDs.size(); c++) {
                            HashMap hFieldID = (HashMap) aFieldIDs.get(c);
                            logger.debug("hFieldID -> " + hFieldID);
                            ArrayList afieldID = new ArrayList(hFieldID.keySet());
                            for (int y = 0; y < afieldID.size(); y++) {
                                String checkBoxFieldID = (String) afieldID.get(y);
                                logger.debug("---");
                                logger.debug("checkBoxFieldID -> " + checkBoxFieldID);
                                logger.debug("prmModuleFieldM.getFieldID() -> " + prmModuleFieldM.getFieldID());
                                // Field ids match ignoring case. If several processes or tables
                                // hold the same field, the last one scanned wins.
                                if (prmModuleFieldM.getFieldID().equalsIgnoreCase(checkBoxFieldID)) {
                                    checkBoxData = (HashMap) hFieldID.get(checkBoxFieldID);
                                }
                            }

                            logger.debug("---");
                        }
                    }
                }
                value = checkBoxData;
            } else if ("MAP".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                HashMap mapBoxData = new HashMap();

                // Map boxes keep an empty map in search mode, unlike checkboxes, which become
                // null.
                if (!"SEARCH".equalsIgnoreCase(form.getProcessMode())) {
                    ArrayList aProcessMapBox = form.getMapBoxValues();
                    logger.debug("-- start mapBox model processing --");
                    logger.debug("aProcessMapBox -> " + aProcessMapBox);
                    for (int i = 0; i < aProcessMapBox.size(); i++) {
                        HashMap hProcess = (HashMap) aProcessMapBox.get(i);
                        logger.debug("aProcessMapBox.get(i) -> " + aProcessMapBox.get(i));
                        ArrayList aTables = new ArrayList(hProcess.values());
                        HashMap hTable = (HashMap) aTables.get(0);
                        logger.debug("aTables -> " + aTables);
                        ArrayList aFieldIDs = new ArrayList(hTable.values());
                        for (int c = 0; c < aFieldIDs.size(); c++) {
                            HashMap hFieldID = (HashMap) aFieldIDs.get(c);
                            logger.debug("hFieldID -> " + hFieldID);
                            ArrayList afieldID = new ArrayList(hFieldID.keySet());
                            for (int y = 0; y < afieldID.size(); y++) {
                                String mapBoxFieldID = (String) afieldID.get(y);
                                logger.debug("---");
                                logger.debug("mapBoxFieldID -> " + mapBoxFieldID);
                                logger.debug("prmModuleFieldM.getFieldID() -> " + prmModuleFieldM.getFieldID());
                                if (prmModuleFieldM.getFieldID().equalsIgnoreCase(mapBoxFieldID)) {
                                    mapBoxData = (HashMap) hFieldID.get(mapBoxFieldID);
                                }
                            }

                            logger.debug("---");
                        }
                    }
                }
                value = mapBoxData;
            } else {
                value = dataHashMap.get(prmModuleFieldM.getFieldID());
            }

            // auto-fill data from the session replaces an empty value
            HashMap autoFill = (HashMap) request.getSession().getAttribute("AutoFillData");
            logger.debug("value:" + value + "autoFill:" + autoFill);
            // Auto-fill only replaces a missing or empty string value; an existing value, or a
            // checkbox or map structure, is never overwritten. The literal string "null" in
            // auto-fill is treated as absent.
            if (null != autoFill) {
                if (autoFill.containsKey(prmModuleFieldM.getFieldID()) && null != autoFill.get(prmModuleFieldM.getFieldID())
                        && !"null".equals(autoFill.get(prmModuleFieldM.getFieldID()))) {
                    if ((value == null) || ((value instanceof String) && StringUtils.isEmpty((String) value))) {
                        value = autoFill.get(prmModuleFieldM.getFieldID());
                    }
                }
            }
            logger.debug("value:" + value + "dataHashMap===>" + dataHashMap);

            // Update rendering needs both the module form and the entity form to be in update
            // mode; otherwise control passes to the search or default branch.
            if (form.getProcessMode().equalsIgnoreCase("UPDATE")
                    && entityForm.getCurrentMode().equalsIgnoreCase("UPDATE")) {

                ModuleM prmModuleM = form.getModuleM();
                // View-only is true if the entity, the module or the field is marked view mode.
                // The ACL rules below are only applied while none of those are set.
                boolean veiwFlag = entityForm.getEntityM().isViewModeFlag();

                if (veiwFlag == false) {
                    veiwFlag = prmModuleM.isViewModeFlag();
                }

                if (veiwFlag == false) {
                    veiwFlag = prmModuleFieldM.isViewFlag();
                }

                if (!"SEARCH".equals(entityForm.getCurrentMode())) {
                    if (!veiwFlag) {

                        // The ACL rules run in order entity, module, field, and the later one
                        // overrides: a field set to EDIT can unlock a module set to VIEW. Here an
                        // entity ACL that is not VIEW forces edit, while module and field modes
                        // other than VIEW or EDIT leave the flag unchanged.
                        if (entityForm.getEntityM().isAclFlag()) {
                            if ("VIEW".equals(entityForm.getEntityM().getAclMode())) {
                                veiwFlag = true;
                            } else {
                                veiwFlag = false;
                            }

                        }

                        if (form.getModuleM().isAclFlag()) {
                            if ("VIEW".equals(form.getModuleM().getAclMode())) {
                                veiwFlag = true;
                            } else if ("EDIT".equals(form.getModuleM().getAclMode())) {
                                veiwFlag = false;
                            }

                        }

                        if (prmModuleFieldM.isAclFlag()) {
                            if ("VIEW".equals(prmModuleFieldM.getAclMode())) {
                                veiwFlag = true;
                            } else if ("EDIT".equals(prmModuleFieldM.getAclMode())) {
                                veiwFlag = false;
                            }

                        }

                    }

                }

                if (prmModuleFieldM.getFieldID().equals("")) {

                }

                return displayTag(request, entityID, prmModuleFieldM, obj, value, form.getHKeysValueOfTable(),
                        "UPDATE", veiwFlag, objValue, moduleType);

            } else if (form.getProcessMode().equalsIgnoreCase("SEARCH")) {

                // Range searches read their value from the "FROM_TO___" key, not the plain field
                // id. Search mode is never view-only and passes no table key values.
                if (prmModuleFieldM.isSearchFromTo()) {
                    return displayTag(request, entityID, prmModuleFieldM, obj, dataHashMap.get("FROM_TO___" + prmModuleFieldM.getFieldID()),
                            new HashMap(), "SEARCH", false, objValue, moduleType);

                } else {
                    return displayTag(request, entityID, prmModuleFieldM, obj, value, new HashMap(), "SEARCH", false, objValue,
                            moduleType);
                }

            } else {

                // Outside update and search there is no view-mode setting, so only the ACL cascade
                // can make the field read-only. An entity ACL only ever sets it to view here.
                boolean veiwFlag = false;

                if (!"SEARCH".equals(entityForm.getCurrentMode())) {

                    if (entityForm.getEntityM().isAclFlag() && "VIEW".equals(entityForm.getEntityM().getAclMode())) {
                        veiwFlag = true;
                    }

                    if (form.getModuleM().isAclFlag()) {
                        if ("VIEW".equals(form.getModuleM().getAclMode())) {
                            veiwFlag = true;
                        } else if ("EDIT".equals(form.getModuleM().getAclMode())) {
                            veiwFlag = false;
                        }

                    }

                    if (prmModuleFieldM.isAclFlag()) {

                        if ("VIEW".equals(prmModuleFieldM.getAclMode())) {
                            veiwFlag = true;
                        } else if ("EDIT".equals(prmModuleFieldM.getAclMode())) {
                            veiwFlag = false;
                        }

                    }

                }

                // An empty mode string is passed for this branch, which covers modes such as
                // insert.
                return displayTag(request, entityID, prmModuleFieldM, obj, value, new HashMap(), "", veiwFlag, objValue, moduleType);

            }

        } catch (Exception e) {
            logger.error("displayTagDivTheme", e);
            return "";
        }

    }


}
