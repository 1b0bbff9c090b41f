package com.syvaza.display;
import com.syvaza.feature.FT040_MultiLang;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Static helpers that build HTML strings for list boxes, in read-only (view) form or as editable
 * controls. Each method returns markup plus, for the editable div-based forms, an inline jQuery
 * ready script.
 */
public class FT003_ProSilverObjUtil {

    /**
     * LOG.
     */
    private static final transient Logger logger = Logger.getLogger(FT003_ProSilverObjUtil.class);

    public static String listbox(String objName, String[] valueOption, String value,
            String defaultValue, String sourceCode, boolean viewModeFlag,
            ModuleFieldM prmMoudleFieldM, HttpServletRequest request) {

        StringBuffer strResult = new StringBuffer();
        try {
            // Case View Mode Return hidden field back
            if (viewModeFlag) {

                // Loop check for customer input
                for (int i = 0; i < valueOption.length; i++) {

                    // Check value and show field name
                    String orderValue = (String) valueOption[i];
                    // Each option must be "key,label" separated by a comma. An entry without a
                    // comma throws NoSuchElementException, which the outer catch swallows, so the
                    // output stops at that point. Any text after a second comma is ignored.
                    StringTokenizer strToken = new StringTokenizer(orderValue, ",");
                    String key = (String) strToken.nextElement();
                    String showString = (String) strToken.nextElement();
                    // The key is matched against the value ignoring case. The first matching
                    // option wins and the method returns at once.
                    if (key.equalsIgnoreCase(value)) {

                        // Prepare String
                        strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
                        strResult.append(DisplayFormatUtil.forHTML(showString));
                        strResult.append("</span>");
                        strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
                        strResult.append(" value = \"" + DisplayFormatUtil.forHTML(value) + "\"");
                        strResult.append(" >");

                        return strResult.toString();
                    }
                }

                // Case not search correct value
                strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
                strResult.append(" value = \"\"");
                strResult.append(" >");
                return strResult.toString();
            } else {
                // The div id is moduleID_objName_div, for example "M01_status_div". The ready
                // script below finds the options by this id, so the id and the script must stay in
                // sync.
                String divId = prmMoudleFieldM.getModuleID() + "_" + objName + "_div";

                // Prepare String
                strResult.append("<div  id=\"" + divId + "\" class=\"listboxtype\">"); // class="listboxtype"
                // This leading entry has an empty value and carries the localized default wording,
                // so choosing it clears the field.
                strResult.append("<label><div id=\"" + objName + "\" name=\"" + objName
                        + "\" value=\"\"");
                String label = FT040_MultiLang.getInstance().displaysystemMessage(
                        "WORDING.DEFAULT_LISTBOX", request);

                strResult.append(" label=\"");
                strResult.append(label);
                strResult.append("\">" + label + "</div></label>");

                // prepare data
                for (int i = 0; i < valueOption.length; i++) {
                    String orderValue = (String) valueOption[i];
                    StringTokenizer strToken = new StringTokenizer(orderValue, ",");
                    String key = (String) strToken.nextElement();
                    String showString = (String) strToken.nextElement();

                    strResult.append("<label><div id=\"" + objName + "\" name=\"" + objName
                            + "\" value=\"" + key + "\"");
                    // A non-null value that matches no key leaves nothing selected. The default
                    // applies only when the value is null.
                    if (key.equalsIgnoreCase(value)) {
                        strResult.append(" class=\"selected\" ");
                    } else if (value == null && key.equalsIgnoreCase(defaultValue)) {
                        strResult.append(" class=\"selected\" ");
                    }
                    // Option labels are looked up as messages under "<moduleID>.LIST" using the
                    // raw label text from valueOption as the key.
                    label = MasterUtil.displayMessageName(prmMoudleFieldM.getModuleID() + ".LIST",
                            showString, request);

                    strResult.append(" label=\"");
                    strResult.append(label);
                    strResult.append("\">" + label + "</div></label>");
                }
                strResult.append("</div>");
                strResult.append("<script type=\"text/javascript\">");
                strResult.append("$(document).ready( function() {");
                // The plugin is bound to every div whose name is objName inside this container.
                // All of these share the same id, so they are selected by name rather than by id.
                strResult.append("$('#" + divId + "').find('div[name=" + objName
                        + "]').listbox({divId: '#" + divId + "'});");
                strResult.append("});");
                strResult.append("</script>");

            }
        } catch (Exception ex) {
        }

        return strResult.toString();
    }

    public static String listboxResponsive(String objName, String[] valueOption, String value,
            String defaultValue, String sourceCode, boolean viewModeFlag,
            ModuleFieldM prmMoudleFieldM, HttpServletRequest request) {

        StringBuffer strResult = new StringBuffer();
        try {
            // Case View Mode Return hidden field back
            if (viewModeFlag) {

                // Loop check for customer input
                for (int i = 0; i < valueOption.length; i++) {

                    // Check value and show field name
                    String orderValue = (String) valueOption[i];
                    StringTokenizer strToken = new StringTokenizer(orderValue, ",");
                    String key = (String) strToken.nextElement();
                    String showString = (String) strToken.nextElement();
                    if (key.equalsIgnoreCase(value)) {

                        // Prepare String
                        strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
                        strResult.append(DisplayFormatUtil.forHTML(showString));
                        strResult.append("</span>");
                        strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
                        strResult.append(" value = \"" + DisplayFormatUtil.forHTML(value) + "\"");
                        strResult.append(" >");

                        return strResult.toString();
                    }
                }

                // Case not search correct value
                strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
                strResult.append("</span>");
                strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
                strResult.append(" value = \"\"");
                strResult.append(" >");

                return strResult.toString();
            } else {

                String divId = prmMoudleFieldM.getModuleID() + "_" + objName + "_div";

                // Prepare String
                strResult.append("<div  id=\"" + divId + "\" class=\"" + "form-control"
                        + " listboxtype btn btn-default dropdown-toggle\">"); // class="listboxtype"
                strResult.append("<label><div id=\"" + objName + "\" name=\"" + objName
                        + "\" value=\"\"");
                String label = FT040_MultiLang.getInstance().displaysystemMessage(
                        "WORDING.DEFAULT_LISTBOX", request);

                strResult.append(" label=\"");
                strResult.append(label);
                strResult.append("\">" + label + "</div></label>");

                // prepare data
                for (int i = 0; i < valueOption.length; i++) {
                    String orderValue = (String) valueOption[i];
                    StringTokenizer strToken = new StringTokenizer(orderValue, ",");
                    String key = (String) strToken.nextElement();
                    String showString = (String) strToken.nextElement();

                    strResult.append("<label><div id=\"" + objName + "\" name=\"" + objName
                            + "\" value=\"" + key + "\"");
                    if (key.equalsIgnoreCase(value)) {
                        strResult.append(" class=\"selected\" ");
                    } else if (value == null && key.equalsIgnoreCase(defaultValue)) {
                        strResult.append(" class=\"selected\" ");
                    }
                    label = MasterUtil.displayMessageName(prmMoudleFieldM.getModuleID() + ".LIST",
                            showString, request);

                    strResult.append(" label=\"");
                    strResult.append(label);
                    strResult.append("\">" + label + "</div></label>");
                }
                strResult.append("</div>");
                strResult.append("<script type=\"text/javascript\">");
                strResult.append("$(document).ready( function() {");
                strResult.append("$('#" + divId + "').find('div[name=" + objName
                        + "]').listbox({divId: '#" + divId + "'});");
                strResult.append("});");
                strResult.append("</script>");

            }
        } catch (Exception ex) {
        }

        return strResult.toString();
    }

    /**
     * Dynamic Desktop
     */
    public static String dynamicListbox(ModuleFieldM prmModuleFieldM,
            DynaListPropM prmDynaListPropM, String strDisable, HttpServletRequest request,
            String entityID, Vector vDynaListValeM, Object value, String processName) {

        StringBuffer strResult = new StringBuffer();
        try {

            // In the dynamic variants the field id is used as both the option name and the div id
            // prefix, for example "M01_F10_div".
            String divId = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID()
                    + "_div";

            // Prepare String
            strResult.append("<div  id=\"" + divId + "\" class=\"listboxtype\">"); // class="listboxtype"
            strResult.append("<label><div id=\"" + prmModuleFieldM.getFieldID() + "\" name=\""
                    + prmModuleFieldM.getFieldID() + "\" value=\"\"");
            String label = FT040_MultiLang.getInstance().displaysystemMessage(
                    "WORDING.DEFAULT_LISTBOX", request);

            strResult.append(" label=\"");
            strResult.append(label);
            strResult.append("\">" + label + "</div></label>");

            // prepare data
            for (int i = 0; i < vDynaListValeM.size(); i++) {
                DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);

                // Option values and show values are HTML-escaped here. The default label from the
                // message lookup is appended as is.
                strResult.append("<label><div id=\"" + prmModuleFieldM.getFieldID() + "\" name=\""
                        + prmModuleFieldM.getFieldID() + "\" value=\""
                        + DisplayFormatUtil.forHTML(prmDynaListValueM.getValue()) + "\"");

                // The starting value of -1 means "not numerically equal". Only an exact
                // Double.compare result of 0 counts as a match.
                int checkEqual = -1;
                try {
                    // check value to compare
                    String checkNumber = (String) value;
                    // The numeric comparison runs only when the value contains all three letters
                    // L, D and F, ignoring case. For a plain number such as "1.0" the branch is
                    // skipped, so "1" and "1.0" do not match here. When it does run and either
                    // side fails to parse, the exception is swallowed and checkEqual stays -1.
                    if (checkNumber.toUpperCase().indexOf("L") != -1
                            && checkNumber.toUpperCase().indexOf("D") != -1
                            && checkNumber.toUpperCase().indexOf("F") != -1) {
                        // Number
                        checkEqual = Double.compare(
                                Double.parseDouble(prmDynaListValueM.getValue()),
                                Double.parseDouble((String) value));
                    }
                } catch (Exception ex) {
                }

                // A null value or a non-String value throws inside this condition. The outer catch
                // then ends the method, so only the markup built so far is returned.
                if (prmDynaListValueM.getValue().equalsIgnoreCase((String) value)
                        || checkEqual == 0) {
                    strResult.append(" class=\"selected\" ");
                } else if (value == null && !processName.equalsIgnoreCase("UPDATE")
                        && (prmDynaListPropM.getDefaultValue() != null)
                        && (!"".equalsIgnoreCase(prmDynaListPropM.getDefaultValue()))
                        && (prmDynaListPropM.getDefaultValue().equalsIgnoreCase(prmDynaListValueM
                                .getValue()))) {
                    strResult.append(" class=\"selected\" ");
                }

                label = DisplayFormatUtil.forHTML(prmDynaListValueM.getShowValue());
                strResult.append(" label=\"");
                strResult.append(label);
                strResult.append("\">" + label + "</div></label>");
            }

            strResult.append("</div>");
            strResult.append("<script type=\"text/javascript\">");
            strResult.append("$(document).ready( function() {");
            strResult.append("$('#" + divId + "').find('div[name="
                    + prmModuleFieldM.getFieldID() + "]').listbox({divId: '#" + divId + "'});");
            strResult.append("});");
            strResult.append("</script>");

        } catch (Exception ex) {
        }

        return strResult.toString();
    }

    /**
     * Dynamic Responsive
     */
    public static String dynamicListboxResponsive(ModuleFieldM prmModuleFieldM,
            DynaListPropM prmDynaListPropM, String strDisable, HttpServletRequest request,
            String entityID, Vector vDynaListValeM, Object value, String processName) {

        StringBuffer strResult = new StringBuffer();
        try {

            String divId = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID()
                    + "_div";
            String formControl = "form-control";

            // Prepare String
            strResult.append("<div  id=\"" + divId + "\" class=\"" + formControl
                    + " listboxtype btn btn-default dropdown" + "\">"); // class="listboxtype"
            strResult.append("<label><div id=\"" + prmModuleFieldM.getFieldID() + "\" name=\""
                    + prmModuleFieldM.getFieldID() + "\" value=\"\"");
            String label = FT040_MultiLang.getInstance().displaysystemMessage(
                    "WORDING.DEFAULT_LISTBOX", request);

            strResult.append(" label=\"");
            strResult.append(label);
            strResult.append("\">" + label + "</div></label>");

            // prepare data
            for (int i = 0; i < vDynaListValeM.size(); i++) {
                DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);

                strResult.append("<label><div id=\"" + prmModuleFieldM.getFieldID() + "\" name=\""
                        + prmModuleFieldM.getFieldID() + "\" value=\""
                        + DisplayFormatUtil.forHTML(prmDynaListValueM.getValue()) + "\"");

                int checkEqual = -1;
                try {
                    // check value to compare
                    String checkNumber = (String) value;
                    if (checkNumber.toUpperCase().indexOf("L") != -1
                            && checkNumber.toUpperCase().indexOf("D") != -1
                            && checkNumber.toUpperCase().indexOf("F") != -1) {
                        // Number
                        checkEqual = Double.compare(
                                Double.parseDouble(prmDynaListValueM.getValue()),
                                Double.parseDouble((String) value));
                    }
                } catch (Exception ex) {
                }

                if (prmDynaListValueM.getValue().equalsIgnoreCase((String) value)
                        || checkEqual == 0) {
                    strResult.append(" class=\"selected\" ");
                } else if (value == null && !processName.equalsIgnoreCase("UPDATE")
                        && (prmDynaListPropM.getDefaultValue() != null)
                        && (!"".equalsIgnoreCase(prmDynaListPropM.getDefaultValue()))
                        && (prmDynaListPropM.getDefaultValue().equalsIgnoreCase(prmDynaListValueM
                                .getValue()))) {
                    strResult.append(" class=\"selected\" ");
                }

                label = DisplayFormatUtil.forHTML(prmDynaListValueM.getShowValue());
                strResult.append(" label=\"");
                strResult.append(label);
                strResult.append("\">" + label + "</div></label>");
            }

            strResult.append("</div>");
            strResult.append("<script type=\"text/javascript\">");
            strResult.append("$(document).ready( function() {");
            strResult.append("$('#" + divId + "').find('div[name="
                    + prmModuleFieldM.getFieldID() + "]').listbox({divId: '#" + divId + "'});");
            strResult.append("});");
            strResult.append("</script>");

        } catch (Exception ex) {
        }

        return strResult.toString();
    }

    /**
     * Dynamic Normal
     */
    public static String dynamicListboxNormal(ModuleFieldM prmModuleFieldM,
            DynaListPropM prmDynaListPropM, String strDisable, HttpServletRequest request,
            String entityID, Vector vDynaListValeM, Object value, String processName) {

        StringBuffer strResult = new StringBuffer();

        // The entity form handler is stored in the session under "<entityID>_session". The main
        // module's form handler is then found under "<moduleID>_session". A missing session
        // attribute throws NullPointerException, because this method has no catch block.
        String entitySession = entityID + "_session";
        logger.debug("entitySession:" + entitySession);
        EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(
                entitySession);
        String moduleID = entityForm.getMainModuleID();
        String moduleSession = moduleID + "_session";
        logger.debug("moduleSession:" + moduleSession);
        MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(
                moduleSession);
        logger.debug("PROCESS_MODE:" + form.getProcessMode());

        // The source tag is appended through displayHTML, and strDisable is appended raw, so both
        // must already be valid attribute text, for example " disabled".
        strResult.append(" <select class=\"listboxtype\" " + "name=\""
                + prmModuleFieldM.getFieldID() + "\"" + DisplayFormatUtil.displayHTML(prmDynaListPropM.getSourceTag()) + strDisable);
        // The condition-tab AJAX handler is attached only outside SEARCH mode. Search screens
        // therefore never trigger tab changes.
        if (prmModuleFieldM.isConditionTabFlag() && (!form.getProcessMode().equals("SEARCH"))) {
            strResult.append(" onchange=\"conditionTabAjax(this,'" + prmModuleFieldM.getMfID()
                    + "');\" ");
        }
        
        strResult.append(" > \n");
        // The first option has an empty value and shows the localized default wording.
        strResult.append(" <option value=\"\" >"
                + FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DEFAULT_LISTBOX",
                        request) + "</option> ");

        for (int i = 0; i < vDynaListValeM.size(); i++) {
            DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
            // The selected attribute must be appended before the closing ">" that follows, which
            // is why the comparison sits between the two appends.
            strResult.append("<option value=\"" + DisplayFormatUtil.forHTML(prmDynaListValueM.getValue()) + "\"");

            int checkEqual = -1;
            try {
                // check value to compare
                String checkNumber = (String) value;
                if (checkNumber.toUpperCase().indexOf("L") != -1
                        && checkNumber.toUpperCase().indexOf("D") != -1
                        && checkNumber.toUpperCase().indexOf("F") != -1) {
                    // Number
                    checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()),
                            Double.parseDouble((String) value));
                }
            } catch (Exception ex) {
            }

            // A null or non-String value throws here, and nothing catches it in this method, so
            // the exception reaches the caller.
            if (prmDynaListValueM.getValue().equalsIgnoreCase((String) value) || checkEqual == 0) {
                strResult.append(" selected=\"selected\"  ");
            } else if (value == null && !processName.equalsIgnoreCase("UPDATE")
                    && (prmDynaListPropM.getDefaultValue() != null)
                    && (!"".equalsIgnoreCase(prmDynaListPropM.getDefaultValue()))
                    && (prmDynaListPropM.getDefaultValue().equalsIgnoreCase(prmDynaListValueM
                            .getValue()))) {
                strResult.append(" selected=\"selected\"  ");
            }

            strResult.append(" > ");
            strResult.append(DisplayFormatUtil.forHTML(prmDynaListValueM.getShowValue()) + "</option>\n");
        }
        strResult.append("</select>");

        return strResult.toString();
    }
}
