/*
 * Builds the markup and JavaScript for a many-relation module kept in the HTTP session. It covers
 * the entry form for one child row (htmlCode, htmlCodeResponsive, or the JSON layout of htmlJson),
 * the list dialog used to pick records of another entity (htmlListCode and the builders it
 * chains), and the staged rows of an Excel import. The builders read their state from session
 * attributes such as "module", "entityID", "entityIDForList" and "moduleIDForAction", and from the
 * handlers stored under <id>_session. Most of them create and store a handler that is missing, and
 * the page builders mark the module's handler as current in the shared FormHandleManager. The form
 * builders lay fields out in rows by field group, then append buttons, dependency scripts and
 * sourceEventScript; the list builders append criteria, results, paging and a Submit button, and
 * listManyEventScript supplies the functions those pieces call.
 */
package com.syvaza.display.many;

import com.syvaza.display.FT003_ProSilverObjUtil;
import com.syvaza.feature.FT023_ChildEntityFromList;
import com.syvaza.feature.FT039_SmartImageViewer;
import com.syvaza.feature.FT040_MultiLang;
import com.syvaza.feature.v2.FT024_AccessControl;
import com.talvibex.model.ManyPaggingM;
import com.master.button.DisplayButton;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.ModuleActionM;
import com.master.model.ModuleFieldM;
import com.master.model.TextAreaM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;
import com.lorbelia.j2ee.system.LoadXML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request fields: every builder pulls its state from the HTTP session on each call.
 * Calls can therefore come in any order, as long as the session attributes each one reads are
 * already in place.
 */
public class ModuleManyDisplay {

    /**
     * Class-wide log4j logger. Several builders log the whole generated markup at debug level,
     * which can be large for long result lists.
     */
    private static final transient Logger logger = Logger.getLogger(ModuleManyDisplay.class);

    /**
     * Builds the desktop entry form for one row of the session's current module. The session must
     * hold "module" and "entityID", and the entity's EntityFormHandler under entityID +
     * "_session"; the module's MasterFormHandler is created when absent. Output order is: the form
     * with its error area and field rows, padding rows, the button table, the picture container,
     * the dependency script, then one script element holding the ready handler and
     * sourceEventScript.
     */
    public String htmlCode(HttpServletRequest request) {
        String classActionEntity = "";
        logger.debug("****************************************************************************************");
        logger.debug("Module Many Start generate page");

        StringBuffer strBuf = new StringBuffer();

        // Both IDs come only from the session. A null module still yields the session key
        // "null_session", because string concatenation turns null into the text null.
        String entityID = (String) request.getSession().getAttribute("entityID");
        String module = (String) request.getSession().getAttribute("module");
        String moduleSession = module + "_session";

        // The module handler carries the field list, the form errors, the module definition and
        // the process mode. When none is stored, an empty one is created and saved under the same
        // key, so later builders in this request see the same instance.
        MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
        if (MasterForm == null) {
            MasterForm = new MasterFormHandler();
            request.getSession().setAttribute(moduleSession, MasterForm);
        }

        // Read without a fallback: the entity's handler must already be in the session, because
        // its EntityM is used at once below.
        EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entityID+"_session");

        EntityM entityM = entityForm.getEntityM();
        // Looks up the class action that the entity defines for its current mode. A null or empty
        // name leaves processAction null, and then every field gets empty class and attribute
        // strings.
        classActionEntity = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(),entityForm.getCurrentMode());
        ProcessAction processAction  = null;
        if(classActionEntity != null && !classActionEntity.equalsIgnoreCase("")){
            // The loaded action receives the request before any per-field call, since
            // getClassComponentDIV and getSrcTagComponentDIV are called on it for each field in
            // the loop.
            processAction = MasterUtil.loadClassAction(classActionEntity);
            processAction.setRequest(request);
        }

        // When the manager is absent, a new one is created and stored.
        FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true)
                .getAttribute("formHandlerManager");
        if (formHandleManager == null) {
            formHandleManager = new FormHandleManager();
            request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
        }

        // Records this module's session key as the current handler in the manager that every
        // builder here reaches through the session attribute "formHandlerManager".
        formHandleManager.setCurrentFormHandler(moduleSession);

        // Fields in display order. The layout reads each field together with the one after it, so
        // grouping depends on this order: fields meant to share a row must be adjacent and carry
        // the same field group.
        Vector vResult = MasterForm.getVMasterModelMs();

        // The id many_<module> is the element that actionFormSubmit serializes and posts; renaming
        // it here breaks the submit script written by sourceEventScript.
        strBuf.append("<form id=\"many_" + module + "\" name=\"masterForm" + module + "\" method=\"post\">");
        strBuf.append("<div class=\"boderinside\">");
        strBuf.append("<input type=\"hidden\" name =\"handleForm\" value=\"\">");

        //Error area
        strBuf.append("<div id=\"" + module + "Error\">");
        // The <module>Error div is written even when it is empty, because the submit script fills
        // it with the server's reply when that reply is neither "Y" nor a page marker. Each stored
        // error goes on its own line after an asterisk.
        if (MasterForm.hasErrors()) {
            strBuf.append("<div class='row form-horizontal'> ");
            strBuf.append("\t\t<div class='col-xs-12 col-sm-12'>");

            Vector v = MasterForm.getFormErrors();
            for (int i = 0; i < v.size(); ++i) {
                strBuf.append("<span class =\"TextWarningNormal\">*&nbsp;" + v.elementAt(i) + "</span><br>");
            }

            strBuf.append("\t\t</div>");
            strBuf.append("\t</div>");
        }
        strBuf.append("</div>");

        // Collects every field that has dependency fields. The list goes to generateJavaScript
        // after the form, so the dependency handlers exist once the page loads.
        Vector vAllDependencys = new Vector();
        int visibleElementNum = vResult.size();
        // Position of the current field within its row. It starts at 1 and is reset to 1 whenever
        // a row closes.
        int colNum = 1;
        // Field group of the previous field in the open row. It is reset to 0 at each row close,
        // so either a group change or a fresh row makes the next visible field open a wrapper.
        int previousElementGroup = 0;
        // Field group of the following field, or 0 after the last one. Comparing it with the
        // current group tells whether this field ends its group.
        int nextFieldGroup = 0;
        // Non-empty only when the current field ends its group before the row is full. Only its
        // emptiness is read afterwards, to force the row to close; its text is never written into
        // the markup.
        String lastRowColSpan = "";
        // Starts at 5 and drops by one for each closed row. Whatever remains is written as empty
        // textbox1 divs after the fields, so a form with two rows gets three blank rows.
        int voidBlock = 5;
        // Row numbers whose labels are longer than 17 characters; the ready handler raises those
        // rows to 30px. Keying the HashMap by row number keeps each row once, even when several of
        // its labels are long.
        HashMap longLabelRow = new HashMap();
        // Label element ids of question fields, which the ready handler later widens to 840px.
        HashMap questionaireRow = new HashMap();
        // Counter used in the boxField_, boxLeft_, boxRight_ and ansField_ ids. It rises only when
        // a row closes, so every box in one row shares the same number.
        int rowNum = 0;
        // True while the open row was started by a hidden or picture field, which writes no
        // wrapper div. It makes the next visible field open a wrapper, and it stops the row close
        // from writing an unmatched </div>.
        boolean rowHidden = false;
        // Worked example with two columns and fields A, B, C in group 1. A opens boxField_0 and a
        // textbox50 box. B fills the row, which then closes (rowNum 1, voidBlock 4). C is last, so
        // nextFieldGroup is 0 and lastRowColSpan becomes non-empty; C opens boxField_1, gets its
        // own box, and closes row 1. That leaves voidBlock 3, so three padding divs follow.
        for(int i=0; i < visibleElementNum; i++) {

            // The last field sees a next group of 0, so it counts as ending its group unless its
            // own group is also 0.
            if((i+1)!=visibleElementNum){
                ModuleFieldM prmModuleFieldM  = (ModuleFieldM)vResult.get(i+1) ;
                nextFieldGroup = prmModuleFieldM.getFieldGroup();
            }else{
                nextFieldGroup = 0;
            }

            ModuleFieldM prmModuleFieldM  = (ModuleFieldM)vResult.get(i) ;

            String classComponentDiv = "";
            String srcTagComponentDiv = "";

            /* class action decides the display style of the component */

            if(processAction != null){
                // The class action may add a CSS class and a raw attribute string per field. Both
                // are inserted into the box, label and input divs below.
                classComponentDiv = processAction.getClassComponentDIV(prmModuleFieldM);
                srcTagComponentDiv = processAction.getSrcTagComponentDIV(prmModuleFieldM);
            }

			/* Access control: hide fields without access */
			String styleDIVNoAccess = prmModuleFieldM.isAclFlag()
					&& "NO_ACCESS".equals(prmModuleFieldM.getAclMode())
					? "style='display:none !important;'" : "";
					if(FT024_AccessControl.printLogDebug){
						logger.debug("# getFieldID:"+prmModuleFieldM.getFieldID());
					}
					if(FT024_AccessControl.printLogDebug){
						logger.debug("# getAclMode:"+prmModuleFieldM.getAclMode());
					}

            /* style by css */
            String labelNamed = new StringBuilder().append(prmModuleFieldM.getModuleID()).append("_").
                    append(prmModuleFieldM.getFieldID()).append("_").append("LabelField").toString();
            String htmlComponentNamed = new StringBuilder().append(prmModuleFieldM.getModuleID()).append("_").
                    append(prmModuleFieldM.getFieldID()).append("_").append("InputField").toString();

            // Markup of the field's input, from the theme helper in MANY mode. For HD and PIC
            // fields it is written bare, with no box or label around it.
            String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request,entityID,prmModuleFieldM.getFieldID(),MasterForm,"MANY");

            if(prmModuleFieldM.getVDependencyFields().size() > 0){
                vAllDependencys.addElement(prmModuleFieldM);
            }

            // Recomputed for each field because a merged field overrides it. A table with more
            // than three columns is laid out in three, so a column count of 5 closes rows after
            // three fields.
            int fixedColumnCount = MasterForm.getModuleM().getColumnCount();
            if ( fixedColumnCount > 3) {
                fixedColumnCount = 3;
            }

            // Hidden and picture fields take a column position without writing a wrapper or label.
            // For example, with three columns a hidden field first sets rowHidden. The next
            // visible field then opens the wrapper, and the third field closes the row with a
            // single </div>.
            if ( "HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) || "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType()) ) {
                if ((colNum == 1) || (previousElementGroup != prmModuleFieldM.getFieldGroup())) {
                    rowHidden = true;
                }
                // The span here uses the uncapped column count: four columns at position 2 give 1
                // + (4 - 2) * 4 = 9.
                if ( (nextFieldGroup != prmModuleFieldM.getFieldGroup()) && (colNum != fixedColumnCount) ) {
                    int spanValue = 1 + (MasterForm.getModuleM().getColumnCount() - colNum) * 4;
                    lastRowColSpan = " colspan=\"" +  Integer.toString(spanValue) + "\" " ;
                } else {
                    lastRowColSpan = "";
                }
                strBuf.append(tagShow);
            } else {
                // A wrapper opens at the first column, at a change of field group, or after a row
                // begun by a hidden field, because in each of these cases none is open.
                if ((colNum == 1) || (previousElementGroup != prmModuleFieldM.getFieldGroup()) ||  (rowHidden == true)) {
                    strBuf.append("<div class=\"textbox1\" id=\"" + module + "boxField_" + rowNum + "\">");
                }
                // Cleared because a wrapper is now open for this row and must be closed when the
                // row ends.
                rowHidden = false;
                boolean oneFieldOneRow = false;
                // A merged field always gets a full-width box, and the row-close test below then
                // compares against the uncapped column count.
                if ( prmModuleFieldM.isMergeFlag() ) {
                    fixedColumnCount =  MasterForm.getModuleM().getColumnCount();
                    oneFieldOneRow = true;
                }

                // The field is the last of its group but the row still has room. It is drawn in
                // the one-row box style, and the non-empty span forces the row to close after it,
                // so the next group starts on a fresh row.
                if ( (nextFieldGroup != prmModuleFieldM.getFieldGroup()) && (colNum != fixedColumnCount) ) {
                    int spanValue = 1 + (MasterForm.getModuleM().getColumnCount() - colNum) * 4;
                    lastRowColSpan = " colspan=\"" +  Integer.toString(spanValue) + "\" ";
                    oneFieldOneRow = true;
                } else {
                    lastRowColSpan = "";
                }

                logger.debug("columnCount :" + fixedColumnCount);
                logger.debug("oneFieldOneRow : " + oneFieldOneRow );
                logger.debug("colNum : " + colNum );

                // Regular case: the field shares the row with others, with its label beside the
                // input.
                if ( oneFieldOneRow == false ) {

                    // Box width follows the capped column count: one or two columns give
                    // textbox50, three give textbox30.
                    if (fixedColumnCount <= 2){
                        strBuf.append("<div class=\"textbox50 "+classComponentDiv+"\" id=\"" + module + "boxLeft_" + rowNum + "\" " + styleDIVNoAccess + ">");
                    } else {
                        strBuf.append("<div class=\"textbox30 "+classComponentDiv+"\" id=\"" + module + "boxLeft_" + rowNum + "\" " + styleDIVNoAccess + ">");
                    }

                    // The label text comes from MasterUtil.displayFieldName with the request. A
                    // label longer than 17 characters marks this row for the taller height set in
                    // the ready handler.
                    String label = MasterUtil.displayFieldName(prmModuleFieldM,request);
                    if (label.length() > 17) {
                        longLabelRow.put(rowNum,rowNum) ;
                    }

                    logger.debug("label : " + label );

                    strBuf.append("<div class=\"componentSelectPop\" ></div>");
                    // The label and input divs get the ids <module>_<field>_LabelField and
                    // _InputField, which the ready handler targets. The class-action class and
                    // attributes go on both.
                    strBuf.append("<div class=\"componentNameDivPop "+classComponentDiv+"\" id=\"" + labelNamed + "\" " + srcTagComponentDiv + ">");
                    // The label is followed by whatever MasterUtil.displayManDate returns for the
                    // field.
                    strBuf.append(label + "" + MasterUtil.displayManDate(prmModuleFieldM));
                    strBuf.append("</div>");
                    strBuf.append("\t<div class=\"componentDivPop "+classComponentDiv+"\" id=\"" + htmlComponentNamed + "\"  " + srcTagComponentDiv + ">");
                    strBuf.append(tagShow);
                    strBuf.append("</div>");
                    strBuf.append("</div>");

                } else {

                    String classMergedField = "";
                    // Merged fields and one-column tables take textbox100 with a boxRight_ id. Two
                    // columns take textbox50 and three take textbox30, both with boxLeft_ ids.
                    if ( prmModuleFieldM.isMergeFlag() ) {
                        strBuf.append("<div class=\"textbox100 "+classComponentDiv+"\" id=\"" + module + "boxRight_" + rowNum + "\" " + styleDIVNoAccess + ">");
                    } else if ( fixedColumnCount == 1 ) {
                        strBuf.append("<div class=\"textbox100 "+classComponentDiv+"\" id=\"" + module + "boxRight_" + rowNum + "\" " + styleDIVNoAccess + ">");
                    } else if ( fixedColumnCount == 2 ) {
                        strBuf.append("<div class=\"textbox50 "+classComponentDiv+"\" id=\"" + module + "boxLeft_" + rowNum + "\" " + styleDIVNoAccess + ">");
                    } else {
                        strBuf.append("<div class=\"textbox30 "+classComponentDiv+"\" id=\"" + module + "boxLeft_" + rowNum + "\" " + styleDIVNoAccess + ">");
                    }

                    strBuf.append("<div class=\"componentSelectPop\" ></div>");
                    strBuf.append("<div class=\"" + classMergedField+" componentNameDivPop "+classComponentDiv+"\" id=\"" + labelNamed + "\"  " + srcTagComponentDiv + ">");

                    String label = MasterUtil.displayFieldName(prmModuleFieldM,request) ;
                    // Question fields skip the long-label check and are widened instead. Every
                    // other field in this branch with a label over 17 characters marks its row.
                    if(prmModuleFieldM.isQuestionFlag()){
                        questionaireRow.put(labelNamed,labelNamed) ;
                    } else if (label.length() > 17) {
                        longLabelRow.put(rowNum,rowNum) ;
                    }

                    strBuf.append(label + "" + MasterUtil.displayManDate(prmModuleFieldM));
                    strBuf.append("</div>");
                    // For a question, the box is closed right after the label and an ansField_ div
                    // is opened, so the input sits on its own line. The closing </div> after the
                    // input then ends that div instead of the box, which keeps the tags balanced.
                    if(prmModuleFieldM.isQuestionFlag()){
                        strBuf.append("</div>");
                        strBuf.append("<div class=\"textbox1\" id=\"" + module + "ansField_" + rowNum + "\">");
                    }
                    strBuf.append("\t<div class=\"componentDivPop "+classComponentDiv+"\" id=\"" + htmlComponentNamed + "\"  " + srcTagComponentDiv + ">");
                    strBuf.append( tagShow );
                    strBuf.append("</div>");
                    strBuf.append("</div>");

                }

            }

            // Remembers this field's group so the next field can tell whether a new group begins
            // within the same row.
            previousElementGroup = prmModuleFieldM.getFieldGroup() ;
            colNum++;
            // The row closes when the capped column count is reached or when the field set the
            // span. Worked case: three columns with A and B in group 1 and C in group 2. B closes
            // the row at position 2, because the group after it differs.
            if (((colNum - 1) == fixedColumnCount) || (!"".equalsIgnoreCase(lastRowColSpan))) {
                // No </div> is written when a hidden field began the row and no visible field
                // followed, because no wrapper was opened.
                if (rowHidden != true) {
                    strBuf.append("</div>");
                }

                // Resetting the group to 0 makes the next field open a wrapper even if it
                // continues the same group.
                previousElementGroup = 0;
                colNum = 1;
                voidBlock--;
                rowNum++;
                rowHidden = false;
            }
        }

        // Pads the form to at least five rows. With five or more closed rows, voidBlock is zero or
        // negative and nothing is added.
        while ( voidBlock > 0) {
            strBuf.append("<div class=\"textbox1\"></div>");
            voidBlock--;
        }

        // Closes the boderinside div opened right after the form tag.
        strBuf.append("</div>");

        strBuf.append("<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
        strBuf.append("\t<tr>");
        strBuf.append("\t<td class=\"zoneLeftButtonMany  editthis\">&nbsp;</td>");
        strBuf.append("\t<td  align=\"left\" class=\"button_pop\" >");

        // The button bar comes from DisplayButton, for this module's ID and the handler's current
        // process mode.
        String buttonTag = DisplayButton.displayDivButton(request,MasterForm.getModuleM().getModuleID(),MasterForm.getProcessMode());
        strBuf.append(buttonTag);

        strBuf.append("\t</td>");
        strBuf.append("</tr>");
        strBuf.append("</table>");

        strBuf.append("</form>");

        strBuf.append("<div id=\"pic_"+module+"\"></div>");

        // Dependency script for the collected fields, appended before the script element that
        // follows.
        String strJavaScript = FT003_ProSilverObjUtil.generateJavaScript(vAllDependencys, request, true, false, false);

        strBuf.append(strJavaScript);
        strBuf.append("<script language=\"javascript\">");
        strBuf.append("$(document).ready( function() {");
        // The ready handler runs initObject first, then the module's picture setup and the row
        // adjustments.
        strBuf.append("initObject();");

        // initPicObj<module>('many') is wrapped in try/catch, so a page that lacks that function
        // still runs the rest of the ready handler.
        strBuf.append("try{");
        strBuf.append("initPicObj"+module+"('many');");
        strBuf.append("}catch(e){}");

        // Each long-label row gets its boxField_ wrapper raised to 30px. These ids match those
        // built from rowNum in the loop.
        Iterator runIn = longLabelRow.keySet().iterator();
        Object key ;
        while (runIn.hasNext()) {
            key = runIn.next();
            strBuf.append("$('#" + module + "boxField_" + key + "').css('height','30px');");
        }

        // Each recorded question label is widened to 840px through its element id.
        runIn = questionaireRow.keySet().iterator();
        while (runIn.hasNext()) {
            key = runIn.next();
            strBuf.append("$('#" + key +"').css('width','840px');");
        }

        strBuf.append("});");
        // The submit and reload functions go into the same script element, outside the ready
        // handler, so button handlers can call them directly.
        strBuf.append(sourceEventScript(request));
        strBuf.append("</script>");

        logger.debug("html : " + strBuf.toString());

        return strBuf.toString();
    }


    /**
     * Responsive variant of htmlCode. It uses the same session reads, layout loop and row rules,
     * but with Bootstrap grid classes instead of fixed textbox widths. Errors go into a hidden
     * alert div, the buttons into a Bootstrap row, and the ready handler widens question labels
     * but sets no row heights.
     */
    public String htmlCodeResponsive(HttpServletRequest request) {
        String classActionEntity = "";
        logger.debug("****************************************************************************************");
        logger.debug("Module Many Start generate responsive page");

        StringBuffer strBuf = new StringBuffer();

        String entityID = (String) request.getSession().getAttribute("entityID");
        String module = (String) request.getSession().getAttribute("module");
        String moduleSession = module + "_session";

        MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
        if (MasterForm == null) {
            MasterForm = new MasterFormHandler();
            request.getSession().setAttribute(moduleSession, MasterForm);
        }

        EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entityID+"_session");

        EntityM entityM = entityForm.getEntityM();
        classActionEntity = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(),entityForm.getCurrentMode());
        ProcessAction processAction  = null;
        if(classActionEntity != null && !classActionEntity.equalsIgnoreCase("")){
            processAction = MasterUtil.loadClassAction(classActionEntity);
            processAction.setRequest(request);
        }

        // As in htmlCode, a missing manager is created and stored.
        FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
        if (formHandleManager == null) {
            formHandleManager = new FormHandleManager();
            request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
        }

        formHandleManager.setCurrentFormHandler(moduleSession);

        Vector vResult = MasterForm.getVMasterModelMs();

        // The whole form sits inside a box-body div, which is closed after the form.
        strBuf.append("<div class=\"box-body\">");
        strBuf.append("<form id=\"many_" + module + "\" name=\"masterForm" + module + "\" method=\"post\">");
        strBuf.append("<input type=\"hidden\" name =\"handleForm\" value=\"\">");

        //Error area
        if (MasterForm.hasErrors()) {
            // With errors, the messages are written into the alert, but it stays hidden by
            // display:none until the submit script shows the div. Without errors, an empty hidden
            // div keeps the same id for that script.
            strBuf.append("<div id=\"" + module + "Error\" class=\"alert bg-danger\" style=\"display:none\">");
            strBuf.append("\t<div class='row form-horizontal'> ");
            strBuf.append("\t\t<div class='col-xs-12 col-sm-12'>");

            Vector v = MasterForm.getFormErrors();
            for (int i = 0; i < v.size(); ++i) {
                strBuf.append("<span class =\"TextWarningNormal\">*&nbsp;" + v.elementAt(i) + "</span><br>");
            }

            strBuf.append("\t\t</div>");
            strBuf.append("\t</div>");
            strBuf.append("</div>");
        } else {
            strBuf.append("<div id=\"" + module + "Error\" class=\"alert bg-danger\" style=\"display:none\"></div>");
        }

        Vector vAllDependencys = new Vector();
        int visibleElementNum = vResult.size();
        int colNum = 1;
        int previousElementGroup = 0;
        int nextFieldGroup = 0;
        String lastRowColSpan = "";
        int voidBlock = 5;
        HashMap longLabelRow = new HashMap();
        HashMap questionaireRow = new HashMap();
        int rowNum = 0;
        boolean rowHidden = false;
        for(int i=0; i < visibleElementNum; i++) {

            if((i+1)!=visibleElementNum){
                ModuleFieldM prmModuleFieldM  = (ModuleFieldM)vResult.get(i+1) ;
                nextFieldGroup = prmModuleFieldM.getFieldGroup();
            }else{
                nextFieldGroup = 0;
            }

            ModuleFieldM prmModuleFieldM  = (ModuleFieldM)vResult.get(i) ;

            String classComponentDiv = "";
            String srcTagComponentDiv = "";

            /* class action decides the display style of the component */
            if(processAction != null){
                classComponentDiv = processAction.getClassComponentDIV(prmModuleFieldM);
                srcTagComponentDiv = processAction.getSrcTagComponentDIV(prmModuleFieldM);
            }

			/* Access control: hide fields without access */
			String styleDIVNoAccess = prmModuleFieldM.isAclFlag()
					&& "NO_ACCESS".equals(prmModuleFieldM.getAclMode())
					? "style='display:none !important;'" : "";
					if(FT024_AccessControl.printLogDebug){
						logger.debug("# getFieldID:"+prmModuleFieldM.getFieldID());
					}
					if(FT024_AccessControl.printLogDebug){
						logger.debug("# getAclMode:"+prmModuleFieldM.getAclMode());
					}

            /* style by css */
            String labelNamed = new StringBuilder().append(prmModuleFieldM.getModuleID()).append("_").
                    append(prmModuleFieldM.getFieldID()).append("_").append("LabelField").toString();
            String htmlComponentNamed = new StringBuilder().append(prmModuleFieldM.getModuleID()).append("_").
                    append(prmModuleFieldM.getFieldID()).append("_").append("InputField").toString();

            // Uses the responsive theme helper for the input markup; everything else in the field
            // loop matches htmlCode.
            String tagShow = FT003_ProSilverObjUtil.displayTagDivThemeResponsive(request,entityID,prmModuleFieldM.getFieldID(),MasterForm,"MANY");

            if(prmModuleFieldM.getVDependencyFields().size() > 0){
                vAllDependencys.addElement(prmModuleFieldM);
            }

            int fixedColumnCount = MasterForm.getModuleM().getColumnCount();
            if ( fixedColumnCount > 3) {
                fixedColumnCount = 3;
            }

            // Same hidden and picture handling as htmlCode: no wrapper, one column position
            // consumed, and rowHidden set when the field starts a row or a group.
            if ( "HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) || "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType()) ) {
                if ((colNum == 1) || (previousElementGroup != prmModuleFieldM.getFieldGroup())) {
                    rowHidden = true;
                }
                if ( (nextFieldGroup != prmModuleFieldM.getFieldGroup()) && (colNum != fixedColumnCount) ) {
                    int spanValue = 1 + (MasterForm.getModuleM().getColumnCount() - colNum) * 4;
                    lastRowColSpan = " colspan=\"" +  Integer.toString(spanValue) + "\" " ;
                } else {
                    lastRowColSpan = "";
                }
                strBuf.append(tagShow);
            } else {
                if ((colNum == 1) || (previousElementGroup != prmModuleFieldM.getFieldGroup()) ||  (rowHidden == true)) {
                    // Row wrappers add form-group-sm to the textbox1 class used by htmlCode.
                    strBuf.append("<div class=\"form-group-sm textbox1\" id=\"" + module + "boxField_" + rowNum + "\">");
                }
                rowHidden = false;
                boolean oneFieldOneRow = false;
                if ( prmModuleFieldM.isMergeFlag() ) {
                    fixedColumnCount =  MasterForm.getModuleM().getColumnCount();
                    oneFieldOneRow = true;
                }

                if ( (nextFieldGroup != prmModuleFieldM.getFieldGroup()) && (colNum != fixedColumnCount) ) {
                    int spanValue = 1 + (MasterForm.getModuleM().getColumnCount() - colNum) * 4;
                    lastRowColSpan = " colspan=\"" +  Integer.toString(spanValue) + "\" ";
                    oneFieldOneRow = true;
                } else {
                    lastRowColSpan = "";
                }

                logger.debug("columnCount :" + fixedColumnCount);
                logger.debug("oneFieldOneRow : " + oneFieldOneRow );
                logger.debug("colNum : " + colNum );

                if ( oneFieldOneRow == false ) {

                    // Each box is wrapped in a field-padding div, so this branch writes three
                    // closing tags after the input instead of two.
                    strBuf.append("<div class=\"field-padding\">");

                    // Column classes: one column gives col-xs-12, two give col-sm-6, three give
                    // col-sm-4. Since every box also has col-xs-12, boxes take the full width on
                    // extra-small screens.
                    if (fixedColumnCount == 1) {
                        strBuf.append("<div class=\"col-xs-12 "+classComponentDiv+"\" id=\"" + module + "boxLeft_" + rowNum + "\" " + styleDIVNoAccess + ">");
                    }
                    else if (fixedColumnCount == 2){
                        strBuf.append("<div class=\"col-xs-12 col-sm-6 "+classComponentDiv+"\" id=\"" + module + "boxLeft_" + rowNum + "\" " + styleDIVNoAccess + ">");
                    } else {
                        strBuf.append("<div class=\"col-xs-12 col-sm-4 "+classComponentDiv+"\" id=\"" + module + "boxLeft_" + rowNum + "\" " + styleDIVNoAccess + ">");
                    }

                    String label = MasterUtil.displayFieldName(prmModuleFieldM,request);
                    if (label.length() > 17) {
                        longLabelRow.put(rowNum,rowNum) ;
                    }

                    logger.debug("label : " + label );

                    // Label and input split the box into col-sm-2 and col-sm-10, with the label
                    // text inside a label element.
                    strBuf.append("<div class=\"col-sm-2 "+classComponentDiv+"\" id=\"" + labelNamed + "\" " + srcTagComponentDiv + "><label>");
                    strBuf.append(label + "" + MasterUtil.displayManDate(prmModuleFieldM));
                    strBuf.append("</label></div>");
                    strBuf.append("\t<div class=\"col-sm-10 margintable "+classComponentDiv+"\" id=\"" + htmlComponentNamed + "\"  " + srcTagComponentDiv + ">");
                    strBuf.append(tagShow);
                    strBuf.append("</div>");
                    strBuf.append("</div>");
                    strBuf.append("</div>");

                } else {

                    String classMergedField = "";
                    strBuf.append("<div class=\"field-padding\">");
                    // Merged fields and one-column tables use a full-width col-xs-12 box with a
                    // boxRight_ id. Wider tables use the same half or third classes as the branch
                    // above.
                    if ( prmModuleFieldM.isMergeFlag() ) {
                        strBuf.append("<div class=\"col-xs-12 "+classComponentDiv+"\" id=\"" + module + "boxRight_" + rowNum + "\" " + styleDIVNoAccess + ">");
                    } else if ( fixedColumnCount == 1 ) {
                        strBuf.append("<div class=\"col-xs-12 "+classComponentDiv+"\" id=\"" + module + "boxRight_" + rowNum + "\" " + styleDIVNoAccess + ">");
                    } else if ( fixedColumnCount == 2 ) {
                        strBuf.append("<div class=\"col-xs-12 col-sm-6 "+classComponentDiv+"\" id=\"" + module + "boxLeft_" + rowNum + "\" " + styleDIVNoAccess + ">");
                    } else {
                        strBuf.append("<div class=\"col-xs-12 col-sm-4 "+classComponentDiv+"\" id=\"" + module + "boxLeft_" + rowNum + "\" " + styleDIVNoAccess + ">");
                    }

                    strBuf.append("<div class=\"col-sm-2 "+classMergedField+" "+classComponentDiv+"\" id=\"" + labelNamed + "\"  " + srcTagComponentDiv + "><label>");

                    String label = MasterUtil.displayFieldName(prmModuleFieldM,request) ;
                    if(prmModuleFieldM.isQuestionFlag()){
                        questionaireRow.put(labelNamed,labelNamed) ;
                    } else if (label.length() > 17) {
                        longLabelRow.put(rowNum,rowNum) ;
                    }

                    strBuf.append(label + "" + MasterUtil.displayManDate(prmModuleFieldM));
                    strBuf.append("</label></div>");

                    // Same question split as htmlCode: the box closes after the label and an
                    // ansField_ div takes the input. The two closing tags after the input then end
                    // the ansField div and the field-padding div.
                    if(prmModuleFieldM.isQuestionFlag()){
                        strBuf.append("</div>");
                        strBuf.append("<div class=\"textbox1\" id=\"" + module + "ansField_" + rowNum + "\">");
                    }

                    strBuf.append("\t<div class=\"col-sm-10 margintable "+classComponentDiv+"\" id=\"" + htmlComponentNamed + "\"  " + srcTagComponentDiv + ">");
                    strBuf.append( tagShow );
                    strBuf.append("</div>");
                    strBuf.append("</div>");
                    strBuf.append("</div>");
                }
            }

            previousElementGroup = prmModuleFieldM.getFieldGroup() ;
            colNum++;
            // Same row-close rule as htmlCode: a row closes at the capped column count or when the
            // span was set.
            if (((colNum - 1) == fixedColumnCount) || (!"".equalsIgnoreCase(lastRowColSpan))) {
                if (rowHidden != true) {
                    strBuf.append("</div>");
                }

                previousElementGroup = 0;
                colNum = 1;
                voidBlock--;
                rowNum++;
                rowHidden = false;
            }
        }

        // Same padding to five rows as htmlCode.
        while ( voidBlock > 0) {
            strBuf.append("<div class=\"textbox1\"></div>");
            voidBlock--;
        }

        strBuf.append("<br>");
        // The buttons sit in a col-sm-10 cell behind an empty col-sm-2, which lines them up with
        // the input column of the fields.
        strBuf.append("<div class='row form-horizontal'>");
        strBuf.append("\t<div class='col-sm-12'>");
        strBuf.append("\t\t<div class='col-sm-2'></div>");
        strBuf.append("\t\t<div class='col-sm-10'>");
        strBuf.append("\t\t\t<div class=\"btn-group\">");

        // Responsive button markup for the module and its process mode.
        String buttonTag = DisplayButton.displayResponsiveDivButton(request,MasterForm.getModuleM().getModuleID(),MasterForm.getProcessMode());
        strBuf.append(buttonTag);

        strBuf.append("\t\t\t</div>");
        strBuf.append("\t\t</div>");
        strBuf.append("\t</div>");
        strBuf.append("</div>");

        strBuf.append("</form>");
        strBuf.append("</div>");

        strBuf.append("<div id=\"pic_"+module+"\"></div>");

        String strJavaScript = FT003_ProSilverObjUtil.generateJavaScript(vAllDependencys, request, true, false, false);

        strBuf.append(strJavaScript);
        strBuf.append("<script language=\"javascript\">");
        strBuf.append("$(document).ready( function() {");
        strBuf.append("initObject();");

        strBuf.append("try{");
        strBuf.append("initPicObj"+module+"('many');");
        strBuf.append("}catch(e){}");

        // Only question labels are adjusted here; this variant writes no height script for long
        // labels.
        Iterator runIn = questionaireRow.keySet().iterator();
        Object key ;
        while (runIn.hasNext()) {
            key = runIn.next();
            strBuf.append("$('#" + key +"').css('width','840px');");
        }

        strBuf.append("});");
        strBuf.append(sourceEventScript(request));
        strBuf.append("</script>");

        logger.debug("html : " + strBuf.toString());

        return strBuf.toString();
    }

    /**
     * Returns the JavaScript behind the entry form. actionFormSubmit posts the serialized form to
     * InsertManyManual through ManualServlet and acts on the reply, <module>CreateRow reloads the
     * module's grid from the template's manyRelation.jsp, and alertSubmit shows the serialized
     * data. The entity handler is created when absent, but the module handler must already exist,
     * because its page size is read.
     */
    public String sourceEventScript(HttpServletRequest request){
        StringBuffer result = new StringBuffer();

        String module = (String) request.getSession().getAttribute("module");
        String entityID = (String)request.getSession().getAttribute("entityID");
        String entitySession = entityID+"_session";

        EntityFormHandler form = (EntityFormHandler)request.getSession().getAttribute(entitySession);
        if (form == null) {
            form = new EntityFormHandler();
            request.getSession().setAttribute(entitySession, form);
        }
        MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(module+"_session");

        // Short template codes map to the folder names used in the reload URL. PB1, PS1 and PSJ
        // are expanded, Responsive2016 is matched in any case and written as Responsive2016, and
        // any other code is used as it stands.
        String templateCode = form.getEntityM().getTemplateCode();
        if ("PB1".equalsIgnoreCase(templateCode)) {
            templateCode = "ProfesionalBlue_01";
        } else if ("PS1".equalsIgnoreCase(templateCode)) {
            templateCode = "ProSilver";
        } else if("PSJ".equalsIgnoreCase(templateCode)){
            templateCode = "ProSilverJSON";
        } else if ("Responsive2016".equalsIgnoreCase(templateCode)) {
            templateCode = "Responsive2016";
        }

        boolean moduleHaveRichText = false;
        // The cached object map for the module holds the module's text areas under "TA", keyed by
        // field ID. Either level may be missing, and then the module counts as having no rich
        // text.
        HashMap hAllObject = (HashMap) MasterCacheUtil.hAllObject.get(module);
        if(hAllObject != null && !hAllObject.isEmpty()){
            HashMap hTextArea = (HashMap) hAllObject.get("TA");
            if(hTextArea != null && !hTextArea.isEmpty()){
                Vector vTextArea = new Vector(hTextArea.keySet());
                // any rich text area decides
                int j = 0;
                // Every text area is checked until a rich text one is found.
                for(; j < vTextArea.size() && !moduleHaveRichText; j++){
                    String mfID = (String)vTextArea.get(j);
                    TextAreaM textAreaM = (TextAreaM)hTextArea.get(mfID);
                    moduleHaveRichText = textAreaM.isRichText();
                }
            }
        }


        // The function is generated with the module name written into it, so it posts only this
        // module's form.
        result.append("function actionFormSubmit(strAction,strHandleForm) {");

        if(moduleHaveRichText){
            // Rich text editors keep their content outside the textarea until triggerSave copies
            // it back, so this call must run before the form is serialized.
            result.append("\t\ntinyMCE.triggerSave(); ");
        }
        // The screen stays blocked during the request. It is unblocked here on an error reply, and
        // by <module>CreateRow after a successful reload.
        result.append("\t\nblockScreen();");
        // Every option of the selects whose id ends in _R is marked selected, so all their entries
        // are included when the form is serialized.
        result.append(" $('select[id$=\"_R\"] option').attr('selected', 'true');");
        // Serializes the many_<module> form written by htmlCode or htmlCodeResponsive.
        result.append("\tvar dataString =jQuery('#many_" + module + "').serialize();");
        // Posts to ManualServlet under the application's context path, naming InsertManyManual as
        // the class to run.
        result.append("\tvar uri = "); 				result.append(		"\"" + request.getContextPath() + "/ManualServlet?className=com.syvaza.display.many.InsertManyManual\";");
        result.append("\tjQuery.ajax({");
        result.append("\t   type: \"POST\",");
        result.append("\t   url: uri,");
        result.append("\t   data: dataString,");
        result.append("\t   async:   true,");
        result.append("\t   success: function(data){");
        // Reply handling: "Y" reloads the grid. A reply starting with P carries a page number
        // after its first two characters, so the dialog closes and the grid moves to that page.
        // Any other reply is shown in the module's error div.
        result.append("\t\t\tif(data == 'Y'){");
        result.append("\t\t\t\t"+module+"CreateRow();");
        result.append("\t\t\t}else if(data.indexOf('P')== 0){");
        // substring(2) drops the first two characters, so a three-character reply ending in 4
        // gives "4".
        result.append("\t\t\t\tvar lastPage = data.substring(2);");
        result.append("\t\t\t\t\n$('#many_" + module + "_dialog').dialog('close');");
        // The page size is written into the script from the module handler when the page is
        // rendered; it is not read from the page when the reply arrives.
        result.append("\t\t\t\tchangeManyPerPage(lastPage,'"+masterForm.getVolumePerPage()+"', '"+module+"', '"+module+"MG' ); ");
        result.append("\t\t\t}else{");
        // The reply is inserted with .html(), so the server's error text is rendered as markup
        // inside the error div.
        result.append("             jQuery(\"#\" + \"many_" + module + "\").find(\"#\" + \""+module+"Error\").show().html(data);");
        result.append("\t\t\t\t\nunblockScreen();");
        result.append("\t   \t\t}");
        result.append("\t   }");
        result.append("\t});");

        result.append("}");

        // <module>CreateRow ignores its data argument and fetches the module's grid fresh.
        result.append("\nfunction "+module+"CreateRow(data) {");

        result.append("\t\ntry {");
        result.append("\t\t\njQuery.ajax({");
        result.append("\t\t\t\ntype: \"POST\",");
        // The URL uses the mapped template folder and passes the module as requestModule; the
        // request is a POST with no body.
        result.append("\t\t\t\nurl: \"" + request.getContextPath() + "/entity/" + templateCode + "/manyRelation.jsp?requestModule="+ module +"\",");
        result.append("\t\t\t\nsuccess: function(data) {\t\t\t\t\t\t\t\t\t\t");
        // The grid container <module>MG is hidden, refilled and faded in. Then postInitEAF and the
        // optional <module>manualJS hook run, before the screen is unblocked and the entry dialog
        // closes.
        result.append("\t\t\t\t\njQuery(\"#\" + \""+module+"MG\").hide();");
        result.append("\t\t\t\t\njQuery(\"#\" + \""+module+"MG\").html(data);");
        result.append("\t\t\t\t\njQuery(\"#\" + \""+module+"MG\").fadeIn(\"fast\");");
        result.append("\t\t\t\t\npostInitEAF();");
        result.append("\t\t\t\t\ntry {");
        result.append("\t\t\t\t\t\n" + module + "manualJS();");
        result.append("\t\t\t\t\n} catch(e) {");
        result.append("\t\t\t\t\n}\t\t\t\t");
        result.append("\t\t\t\t\nunblockScreen();");
        result.append("\t\t\t\t\n$('#many_" + module + "_dialog').dialog('close');");
        // The smart image reload call is added only when that feature is switched on at render
        // time.
        if(FT039_SmartImageViewer.getInstance().isFeatureUse()){
            result.append(" $.MasterWeb.reloadSmartImage('" + module + "');");
        }
        result.append("\t\t\t\n}");
        result.append("\t\t\n});");
        result.append("\t\n} catch(e) {");
        result.append("\t\t\nalert(e);");
        result.append("\t\n}");

        result.append("\n}");

        // alertSubmit shows the serialized form in an alert and sends nothing.
        result.append("function alertSubmit() {");
        result.append("\tvar dataString =jQuery('#many_" + module + "').serialize();");
        result.append("\talert(dataString);");
        result.append("}");

        logger.debug("****************************************************************************************");
        return result.toString();
    }

    /**
     * Emits <module>SwapToImportExcel() for a MANY module of the entity page (entity.jsp): UploadExcel calls it in its
     * opener once it has staged the rows of a file. The rows are checked (ProcessExcelMany, mode validate), then
     * excelTemplate draws them in <module>MG.
     */
    public String importExcelScript(String module){
        return "\nfunction " + module + "SwapToImportExcel() {\n\tprocessExcelMany('" + module + "', 'mode=validate', 'excelRelation');\n}";
    }

    /**
     * Builds the desktop list dialog for choosing records of another entity to add to a many
     * module. The listed entity comes from "entityIDForList", its main module's handler holds the
     * criteria, results and paging state, and "moduleIDForAction" names the module that receives
     * the chosen rows. listManyResult reads the receiving module's handler without a fallback, so
     * that handler must already be stored.
     */
    public String htmlListCode(HttpServletRequest request){
        logger.debug("****************************************************************************************");
        StringBuffer preHtmlTag = new StringBuffer();
        StringBuffer result = new StringBuffer();

        String entityID = (String) request.getSession().getAttribute("entityIDForList");
        logger.debug("entityID");
        String entitySession = entityID+"_session";

        EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);

        if (form == null) {
            form = new EntityFormHandler();
            request.getSession().setAttribute(entitySession, form);
        }

        logger.debug("EntityFormHandler>>>:"+form);

        // The listed entity's main module supplies the criteria fields, the results and the paging
        // state.
        String moduleSession = form.getMainModuleID()+"_session";
        MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);

        if (MasterForm == null) {
            MasterForm = new MasterFormHandler();
            request.getSession().setAttribute(moduleSession, MasterForm);
        }

        logger.debug("MasterFormHandler>>>:"+MasterForm);

        String module = form.getMainModuleID();

        EntityM entityM = form.getEntityM();
        ArrayList entityActions = entityM.getEntityActions();
        // The module action for the handler's process mode may name a script file, which is loaded
        // ahead of the form.
        ModuleActionM  moduleActionM = MasterUtil.getInstance().getModuleActionFromModuleActions(entityActions, MasterForm.getProcessMode());
        if(moduleActionM.getScriptFile() != null && !"".equals(moduleActionM.getScriptFile())){
            preHtmlTag.append("<script type=\"text/javascript\" src=\""+moduleActionM.getScriptFile()+"\"></script>");
        }

        // preHtmlTag opens the form and its containers. It is passed to listManyCriteria, which
        // returns it followed by the criteria, and the tags it leaves open are closed further down
        // in this method.
        preHtmlTag.append("<form id=\"many_" + module + "\" name=\"masterForm" + module + "\"  method=\"post\" >");
        // The form carries action=searchEntity and handleForm=Y. submitListMany serializes these
        // together with the criteria and the hidden paging inputs.
        preHtmlTag.append("<input type =\"hidden\" name = \"action\" value=\"searchEntity\">");
        preHtmlTag.append("<input type =\"hidden\" name = \"handleForm\" value = \"Y\">");

        preHtmlTag.append("\t<div id=\"content\" style=\"overflow:auto\">");
        preHtmlTag.append("\t\t<div class=\"listcontent\">");
        preHtmlTag.append("\t\t\t<div class=\"content-top\">");
        // The <entity>Error div and the criteria container are keyed by the listed entity's ID.
        preHtmlTag.append("\t\t\t\t<div id=\"" + entityID + "Error\" ></div>");
        preHtmlTag.append("\t\t\t\t<div class=\"content-center-search-many form-group-sm\">");
        preHtmlTag.append("\t\t\t\t\t<div id=\"" + entityID + "_searchCriteria\" class=\"searchCriteriaContainer\">");

        result.append(listManyCriteria(request,preHtmlTag));

        result.append("\t\t\t\t\t\t\t<div class=\"clear-all\"><!-- Start searchbtn and reset --></div>");
        result.append("\t\t\t\t\t\t</div>");

        result.append("\t\t\t\t\t\t<div class='wrap-topbtn'>");

        // The search buttons belong to the listed entity in the ENTITY_SEARCH mode.
        String buttonTag = DisplayButton.displayDivButton(request,entityID,"ENTITY_SEARCH");
        result.append(buttonTag);

        result.append("\t\t\t\t\t\t</div>");
        result.append("\t\t\t\t\t</div>");
        result.append("\t\t\t\t\t<br>");

        result.append("\t\t\t\t<style>");
        // Custom style rules for the request are written inside a style element, between the
        // criteria and the results.
        result.append(MasterUtil.generateCustomStyleByRequest(request));
        result.append("\t\t\t\t</style>");
        result.append("\t\t\t\t\t<div class=\"content-down-many\">");
        result.append("\t\t\t\t\t\t<div class=\"whiteboxResultSearch\">");

        // The result container <entity>_resultSearchContainer is the target passed to the sort
        // handlers in the column headers.
        result.append("\t\t\t\t\t\t\t<div id=\"" + entityID + "_resultSearchContainer\" class=\"searchResultTable\">");

        result.append(listManyResult(request));

        logger.debug("isPagingFlag>>>>>"+MasterForm.getModuleM().isPagingFlag());
        // Paging is appended whatever isPagingFlag returns; pagginglistMany itself shows controls
        // only when there are results.
        result.append(pagginglistMany(request));

        // The Submit button for checked rows follows the paging.
        result.append(addListButton(request));

        result.append("\t\t\t\t\t\t\t</div>");
        result.append("\t\t\t\t\t\t</div>");
        result.append("\t\t\t\t\t</div>");
        result.append("\t\t\t\t</div>");
        result.append("\t\t\t</div>");
        result.append("</div>");

        result.append("<script language=\"javascript\">");
        result.append("$(document).ready( function() {");
        result.append("initObject();");
        // Buttons named New are hidden once the page loads.
        result.append("$('[name=\"New\"]').hide();");
        result.append("});");

        result.append(listManyEventScript(request));

        result.append("</script>");

        // Dependency fields are gathered in a separate pass here, since listManyCriteria keeps its
        // own list internal. The pass covers every field of the list module.
        Vector vResult = MasterForm.getVMasterModelMs();
        Vector vAllDependencys = new Vector() ;
        for(int rowIndex = 0; rowIndex < vResult.size(); ++rowIndex) {
            ModuleFieldM prmModuleFieldM = (ModuleFieldM)vResult.get(rowIndex);
            if (prmModuleFieldM.getVDependencyFields().size() > 0) {
                vAllDependencys.addElement( prmModuleFieldM);
            }
        }

        // The second flag is true here, while the entry form builders pass false.
        String strJavaScript = FT003_ProSilverObjUtil.generateJavaScript(vAllDependencys,request,true,true,false);

        result.append(strJavaScript);

        result.append("</form>");

        // Tells FT023 whether the list has records, together with the page entity from "entityID"
        // and the listed entity. The returned script is appended after the form.
        Vector vShowSearchRecs = MasterForm.getVShowSearchRecord();
        if(vShowSearchRecs != null && vShowSearchRecs.size() != 0){
            result.append(FT023_ChildEntityFromList.getInstance().scriptHideAddButton(true,(String) request.getSession().getAttribute("entityID"), entityID, request)) ;
        }else{
            result.append(FT023_ChildEntityFromList.getInstance().scriptHideAddButton(false,(String) request.getSession().getAttribute("entityID"), entityID, request)) ;
        }

        return result.toString();
    }

    /**
     * Responsive variant of htmlListCode. It follows the same sequence of criteria, buttons,
     * results, paging and Submit button, using the responsive criteria, result and paging builders
     * inside a content-popup container.
     */
    public String htmlListCodeResponsive(HttpServletRequest request){
        logger.debug("****************************************************************************************");
        StringBuffer preHtmlTag = new StringBuffer();
        StringBuffer result = new StringBuffer();

        String entityID = (String) request.getSession().getAttribute("entityIDForList");
        logger.debug("entityID");
        String entitySession = entityID+"_session";

        EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);

        if (form == null) {
            form = new EntityFormHandler();
            request.getSession().setAttribute(entitySession, form);
        }

        logger.debug("EntityFormHandler>>>:"+form);

        String moduleSession = form.getMainModuleID()+"_session";
        MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);

        if (MasterForm == null) {
            MasterForm = new MasterFormHandler();
            request.getSession().setAttribute(moduleSession, MasterForm);
        }

        logger.debug("MasterFormHandler>>>:"+MasterForm);

        String module = form.getMainModuleID();

        EntityM entityM = form.getEntityM();
        ArrayList entityActions = entityM.getEntityActions();
        ModuleActionM  moduleActionM = MasterUtil.getInstance().getModuleActionFromModuleActions(entityActions, MasterForm.getProcessMode());
        if(moduleActionM.getScriptFile() != null && !"".equals(moduleActionM.getScriptFile())){
            preHtmlTag.append("<script type=\"text/javascript\" src=\""+moduleActionM.getScriptFile()+"\"></script>");
        }

        preHtmlTag.append("<form id=\"many_" + module + "\" name=\"masterForm" + module + "\"  method=\"post\" >");
        preHtmlTag.append("<input type =\"hidden\" name = \"action\" value=\"searchEntity\">");
        preHtmlTag.append("<input type =\"hidden\" name = \"handleForm\" value = \"Y\">");

        preHtmlTag.append("\t<div id=\"content-popup\" class=\"content-popup\" style=\"overflow:auto\">");
        preHtmlTag.append("\t\t<div class=\"listcontent\">");
        preHtmlTag.append("\t\t\t<div class=\"content-top\">");
        preHtmlTag.append("\t\t\t\t<div id=\"" + entityID + "Error\" ></div>");
        preHtmlTag.append("\t\t\t\t<div class=\"content-center-search-many form-group-sm\">");
        preHtmlTag.append("\t\t\t\t\t<div id=\"" + entityID + "_searchCriteria\" class=\"searchCriteriaContainer\">");

        result.append(listManyCriteriaResponsive(request,preHtmlTag));

        result.append("\t\t\t\t\t\t\t<div class=\"clear-all\"><!-- Start searchbtn and reset --></div>");
        result.append("\t\t\t\t\t\t</div>");

        result.append("\t\t\t\t\t\t<div class='wrap-topbtn'>");

        String buttonTag = DisplayButton.displayResponsiveDivButton(request,entityID,"ENTITY_SEARCH");
        result.append(buttonTag);

        result.append("\t\t\t\t\t\t</div>");
        result.append("\t\t\t\t\t</div>");
        result.append("\t\t\t\t\t<br>");

        result.append("\t\t\t\t\t<style>");
        result.append( MasterUtil.generateCustomStyleByRequest(request) );
        result.append("\t\t\t\t\t</style>");
        result.append("\t\t\t\t<div class=\"content-down-many col-sm-12 col-xs-12\">");
        result.append("\t\t\t\t\t<div class=\"whiteboxResultSearch\">");

        result.append("\t\t\t\t\t\t<div id=\"" + entityID + "_resultSearchContainer\" class=\"searchResultTable\">");

        result.append(listManyResultResponsive(request));

        logger.debug("isPagingFlag>>>>>"+MasterForm.getModuleM().isPagingFlag());
        result.append(pagginglistManyResponsive(request));

        result.append(addListButton(request));

        result.append("\t\t\t\t\t\t</div>");
        result.append("\t\t\t\t\t</div>");
        result.append("\t\t\t\t</div>");
        result.append("\t\t\t</div>");
        result.append("\t\t</div>");
        result.append("\t</div>");

        result.append("<script language=\"javascript\">");
        result.append("$(document).ready( function() {");
        result.append("initObject();");
        result.append("$('[name=\"New\"]').hide();");
        result.append("});");

        result.append(listManyEventScript(request));

        result.append("</script>");

        Vector vResult = MasterForm.getVMasterModelMs();
        Vector vAllDependencys = new Vector() ;
        for(int rowIndex = 0; rowIndex < vResult.size(); ++rowIndex) {
            ModuleFieldM prmModuleFieldM = (ModuleFieldM)vResult.get(rowIndex);
            if (prmModuleFieldM.getVDependencyFields().size() > 0) {
                vAllDependencys.addElement( prmModuleFieldM);
            }
        }

        String strJavaScript = FT003_ProSilverObjUtil.generateJavaScript(vAllDependencys,request,true,true,false);

        result.append(strJavaScript);

        result.append("</form>");

        Vector vShowSearchRecs = MasterForm.getVShowSearchRecord();
        if(vShowSearchRecs != null && vShowSearchRecs.size() != 0){
            result.append(FT023_ChildEntityFromList.getInstance().scriptHideAddButton(true,(String) request.getSession().getAttribute("entityID"), entityID, request)) ;
        }else{
            result.append(FT023_ChildEntityFromList.getInstance().scriptHideAddButton(false,(String) request.getSession().getAttribute("entityID"), entityID, request)) ;
        }

        return result.toString();
    }

    /**
     * Returns preHtmlTag followed by the criteria markup. The criteria are laid out with the same
     * grouping, hidden-field and row-close rules as htmlCode, but with Bootstrap classes and with
     * access-control hiding on each box.
     */
    public String listManyCriteria(HttpServletRequest request,StringBuffer preHtmlTag){
        logger.debug("****************************************************************************************");
        StringBuffer result = new StringBuffer();
        StringBuffer boxLeftResult = new StringBuffer();
        StringBuffer boxRightResult = new StringBuffer();
        StringBuffer fullboxleftResult = new StringBuffer();
        StringBuffer fullboxRightResult = new StringBuffer();

        boolean isThreeBox = false;
        int leftCount = 2;
        int rightCount = 2;
        int boxThreeCount = 2;
        // Counts closed rows for the grid height computed after the loop.
        int allBlock = 0;

        String entityID = (String) request.getSession().getAttribute("entityIDForList");
        String entitySession = entityID+"_session";
        logger.debug("entitySession==>"+entitySession);

        EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
        if (form == null) {
            form = new EntityFormHandler();
            request.getSession().setAttribute(entitySession, form);
        }
        logger.debug("form.getMainModuleID()==>"+form.getMainModuleID());

        String moduleSession = form.getMainModuleID()+"_session";
        MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
        if (MasterForm == null) {
            MasterForm = new MasterFormHandler();
            request.getSession().setAttribute(moduleSession, MasterForm);
        }

        // A missing manager is created and stored.
        FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
        if (formHandleManager == null) {
            formHandleManager = new FormHandleManager();
            request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
        }
        formHandleManager.setCurrentFormHandler(moduleSession);

        // The criteria are the list module's field models: vSearchCriteria supplies the count, and
        // vResult, the same list, supplies the fields.
        Vector vSearchCriteria = MasterForm.getVMasterModelMs();

        int visibleElementNum = vSearchCriteria.size();
        int colNum = 1;
        int previousElementGroup = 0;
        int nextFieldGroup = 0;
        String lastRowColSpan = "";
        int rowNum = 0;



        Vector vResult = MasterForm.getVMasterModelMs();
        Vector vAllDependencys = new Vector();
        int voidBlock = 2;
        HashMap longLabelRow = new HashMap();
        HashMap longLabelOneRow = new HashMap();
        HashMap questionaireRow = new HashMap();
        String module = form.getMainModuleID();
        boolean rowHidden = false;
        logger.debug("visibleElementNum2>>>>>>>" + visibleElementNum + " columnDisplay>>>" + MasterForm.getModuleM().getColumnCount());
        for(int i=0; i < visibleElementNum; i++) {

            if((i+1)!=visibleElementNum){
                ModuleFieldM prmModuleFieldM  = (ModuleFieldM)vResult.get(i+1) ;
                nextFieldGroup = prmModuleFieldM.getFieldGroup();
            }else{
                nextFieldGroup = 0;
            }

            ModuleFieldM prmModuleFieldM  = (ModuleFieldM)vResult.get(i) ;

			/* Access control: hide fields without access */
			String styleDIVNoAccess = prmModuleFieldM.isAclFlag()
					&& "NO_ACCESS".equals(prmModuleFieldM.getAclMode())
					? "style='display:none !important;'" : "";
            /* style by css */
            String labelNamed = prmModuleFieldM.getModuleID()+"_"+ prmModuleFieldM.getFieldID()+"_"+"LabelField";
            String htmlComponentNamed = prmModuleFieldM.getModuleID()+"_"+ prmModuleFieldM.getFieldID()+"_"+"InputField";

            // Criteria inputs come from the desktop theme helper in MANY mode, the same call as in
            // htmlCode.
            String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request,entityID,prmModuleFieldM.getFieldID(),MasterForm,"MANY");

            if(prmModuleFieldM.getVDependencyFields().size() > 0){
                vAllDependencys.addElement(prmModuleFieldM);
            }

            // Capped at three columns as in htmlCode, then overridden for merged fields.
            int fixedColumnCount = MasterForm.getModuleM().getColumnCount();
            if ( fixedColumnCount > 3) {
                fixedColumnCount = 3;
            }
            if ( "HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) || "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType()) ) {
                if ((colNum == 1) || (previousElementGroup != prmModuleFieldM.getFieldGroup())) {
                    rowHidden = true;
                }
                if ( (nextFieldGroup != prmModuleFieldM.getFieldGroup()) && (colNum != fixedColumnCount) ) {
                    int spanValue = 1 + (MasterForm.getModuleM().getColumnCount() - colNum) * 4;
                    lastRowColSpan = " colspan=\"" +  Integer.toString(spanValue) + "\" " ;
                } else {
                    lastRowColSpan = "";
                }
                result.append( tagShow );
            } else {
                if ((colNum == 1) || (previousElementGroup != prmModuleFieldM.getFieldGroup())  || (rowHidden == true)) {
                    // Row wrappers carry form-group-sm and textbox1, with the boxField_ id.
                    result.append("<div class=\"form-group-sm textbox1\" id=\"" + module + "boxField_" + rowNum + "\">");

                }
                rowHidden = false;
                boolean oneFieldOneRow = false;
                if ( prmModuleFieldM.isMergeFlag() ) {
                    fixedColumnCount =  MasterForm.getModuleM().getColumnCount();
                    oneFieldOneRow = true;
                }
                if ( (nextFieldGroup != prmModuleFieldM.getFieldGroup()) && (colNum != fixedColumnCount) ) {
                    // Unlike htmlCode, the span uses the capped or merged count: three columns at
                    // position 1 give 1 + (3 - 1) * 4 = 9.
                    int spanValue = 1 + (fixedColumnCount - colNum) * 4;
                    lastRowColSpan = " colspan=\"" +  Integer.toString(spanValue) + "\" ";
                    oneFieldOneRow = true;
                } else {
                    lastRowColSpan = "";
                }
                logger.debug("columnCount2 :" + fixedColumnCount);
                logger.debug("oneFieldOneRow2 : " + oneFieldOneRow );
                logger.debug("colNum2 : " + colNum );
                if ( oneFieldOneRow == false ) {

                    result.append("<div class=\"field-padding\">");

                    // One or two columns both give col-sm-6 here, and three give col-sm-4. The box
                    // carries the access-control style.
                    if (fixedColumnCount <= 2) {
                        result.append("<div class=\"col-xs-12 col-sm-6\" id=\"" + module + "boxLeft_" + rowNum + "\" " + styleDIVNoAccess + ">");

                    } else {
                        result.append("<div class=\"col-xs-12 col-sm-4\" id=\"" + module + "boxLeft_" + rowNum + "\" " + styleDIVNoAccess + ">");
                    }

                    String label = MasterUtil.displayFieldName(prmModuleFieldM,request);
                    if (label.length() > 17) {
                        // Integer division truncates before Math.round, so a 40-character label
                        // stores "2" for its row.
                        int labelMul = Math.round(label.length()/17) ;
                        longLabelRow.put(rowNum, Integer.toString(labelMul)) ;
                    }

                    logger.debug("label : " + label );


                    result.append("<div class=\"col-sm-2\" id=\"" + labelNamed + "\" >");
                    result.append("<label>");
                    result.append(label + "" + MasterUtil.displayManDate(prmModuleFieldM));
                    result.append("</label>");
                    result.append("</div>");

                    result.append("\t<div class=\"col-sm-10 margintable \" id=\"" + htmlComponentNamed + "\" >");
                    result.append(tagShow);
                    result.append("</div>");
                    result.append("</div>");
                    result.append("</div>");


                } else {

                    result.append("<div class=\"field-padding\">");

                    // Merged and one-column boxes add textbox100 to col-xs-12; the others use half
                    // or third widths as above.
                    if ( prmModuleFieldM.isMergeFlag()) {
                        result.append("<div class=\"col-xs-12 textbox100\" id=\"" + module + "boxRight_" + rowNum + "\" " + styleDIVNoAccess + ">");

                    } else if ( fixedColumnCount == 1 ) {
                        result.append("<div class=\"col-xs-12 textbox100\" id=\"" + module + "boxRight_" + rowNum + "\" " + styleDIVNoAccess + ">");

                    } else if ( fixedColumnCount == 2 ) {
                        result.append("<div class=\"col-xs-12 col-sm-6\" id=\"" + module + "boxLeft_" + rowNum + "\" " + styleDIVNoAccess + ">");
                    } else {
                        result.append("<div class=\"col-xs-12 col-sm-4\" id=\"" + module + "boxLeft_" + rowNum + "\" " + styleDIVNoAccess + ">");
                    }

                    result.append("<div class=\"col-sm-2\" id=\"" + labelNamed + "\" ><label>");

                    String label = MasterUtil.displayFieldName(prmModuleFieldM,request) ;
                    // Question labels are recorded for widening and, past 150 characters, also get
                    // a multiplier of length / 150. Other labels past 17 characters store length /
                    // 17 against their row.
                    if(prmModuleFieldM.isQuestionFlag()){
                        questionaireRow.put(labelNamed,labelNamed) ;
                        if(label.length() > 150){
                            int labelMul = Math.round(label.length()/150) ;
                            longLabelOneRow.put(rowNum, Integer.toString(labelMul)) ;
                        }
                    } else if (label.length() > 17) {
                        int labelMul = Math.round(label.length()/17) ;
                        longLabelOneRow.put(rowNum, Integer.toString(labelMul)) ;
                    }

                    result.append(label + "" + MasterUtil.displayManDate(prmModuleFieldM));
                    result.append("</label></div>");
                    if(prmModuleFieldM.isQuestionFlag()){
                        result.append("</div>");
                        result.append("<div class=\"textbox1\" id=\"" + module + "ansField_" + rowNum + "\">");
                    }
                    result.append("\t<div class=\"col-sm-10 margintable\" id=\"" + htmlComponentNamed + "\" >");
                    result.append( tagShow );
                    result.append("</div>");
                    result.append("</div>");
                    result.append("</div>");
                }
            }

            previousElementGroup = prmModuleFieldM.getFieldGroup() ;
            colNum++;
            // Rows close at the column count or after a span field, as in htmlCode, and each
            // closed row is also counted in allBlock.
            if (((colNum - 1) == fixedColumnCount) || (!"".equalsIgnoreCase(lastRowColSpan))) {
                if (rowHidden != true) {
                    result.append("</div>");
                }

                previousElementGroup = 0;
                colNum = 1;
                voidBlock--;
                allBlock++;
                rowNum++;
                rowHidden = false;
            }
        }

        // Starts at 130 and grows by 30 for each closed row beyond two, so five rows give 130 + 3
        // * 30 = 220.
        int gridHeight = 130;
        if( allBlock > 2 ){
            gridHeight += (allBlock - 2) * 30 ;
        }


        StringBuffer resultList = new StringBuffer();

        // preHtmlTag goes first because it opens the form and the criteria container that the
        // returned criteria sit in.
        resultList.append(preHtmlTag.toString()) ;
        resultList.append(result.toString()) ;

        return resultList.toString();
    }

    /**
     * Responsive criteria builder. It uses the same layout rules as listManyCriteria, but with the
     * responsive theme helper, padding-zero and textbox width classes on each box, and no
     * access-control style.
     */
    public String listManyCriteriaResponsive(HttpServletRequest request,StringBuffer preHtmlTag){
        logger.debug("****************************************************************************************");
        StringBuffer result = new StringBuffer();
        int allBlock = 0;

        String entityID = (String) request.getSession().getAttribute("entityIDForList");
        String entitySession = entityID+"_session";
        logger.debug("entitySession==>"+entitySession);

        EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
        if (form == null) {
            form = new EntityFormHandler();
            request.getSession().setAttribute(entitySession, form);
        }
        logger.debug("form.getMainModuleID()==>"+form.getMainModuleID());

        String moduleSession = form.getMainModuleID()+"_session";
        MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
        if (MasterForm == null) {
            MasterForm = new MasterFormHandler();
            request.getSession().setAttribute(moduleSession, MasterForm);
        }

        // As above, a missing manager is created and stored.
        FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
        if (formHandleManager == null) {
            formHandleManager = new FormHandleManager();
            request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
        }
        formHandleManager.setCurrentFormHandler(moduleSession);

        Vector vSearchCriteria = MasterForm.getVMasterModelMs();

        int visibleElementNum = vSearchCriteria.size();
        int colNum = 1;
        int previousElementGroup = 0;
        int nextFieldGroup = 0;
        String lastRowColSpan = "";
        Vector vResult = MasterForm.getVMasterModelMs();
        Vector vAllDependencys = new Vector();
        int voidBlock = 2;
        HashMap longLabelRow = new HashMap();
        HashMap longLabelOneRow = new HashMap();
        HashMap questionaireRow = new HashMap();
        String module = form.getMainModuleID();
        int rowNum = 0;
        boolean rowHidden = false;

        logger.debug("visibleElementNum2>>>>>>>" + visibleElementNum + " columnDisplay>>>" + MasterForm.getModuleM().getColumnCount());
        for(int i=0; i < visibleElementNum; i++) {

            if((i+1)!=visibleElementNum){
                ModuleFieldM prmModuleFieldM  = (ModuleFieldM)vResult.get(i+1) ;
                nextFieldGroup = prmModuleFieldM.getFieldGroup();
            }else{
                nextFieldGroup = 0;
            }

            ModuleFieldM prmModuleFieldM  = (ModuleFieldM)vResult.get(i) ;
            /* style by css */
            String labelNamed = prmModuleFieldM.getModuleID()+"_"+ prmModuleFieldM.getFieldID()+"_"+"LabelField";
            String htmlComponentNamed = prmModuleFieldM.getModuleID()+"_"+ prmModuleFieldM.getFieldID()+"_"+"InputField";

            String tagShow = FT003_ProSilverObjUtil.displayTagDivThemeResponsive(request,entityID,prmModuleFieldM.getFieldID(),MasterForm,"MANY");

            if(prmModuleFieldM.getVDependencyFields().size() > 0){
                vAllDependencys.addElement(prmModuleFieldM);
            }

            int fixedColumnCount = MasterForm.getModuleM().getColumnCount();
            if ( fixedColumnCount > 3) {
                fixedColumnCount = 3;
            }

            if ( "HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) || "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType()) ) {
                if ((colNum == 1) || (previousElementGroup != prmModuleFieldM.getFieldGroup())) {
                    rowHidden = true;
                }
                if ( (nextFieldGroup != prmModuleFieldM.getFieldGroup()) && (colNum != fixedColumnCount) ) {
                    int spanValue = 1 + (MasterForm.getModuleM().getColumnCount() - colNum) * 4;
                    lastRowColSpan = " colspan=\"" +  Integer.toString(spanValue) + "\" " ;
                } else {
                    lastRowColSpan = "";
                }
                result.append( tagShow );
            } else {
                if ((colNum == 1) || (previousElementGroup != prmModuleFieldM.getFieldGroup())  || (rowHidden == true)) {
                    // Here the row wrapper has only the textbox1 class.
                    result.append("<div class=\"textbox1\" id=\""+module+"boxField_"+rowNum+"\">");

                }
                rowHidden = false;
                boolean oneFieldOneRow = false;
                if ( prmModuleFieldM.isMergeFlag() ) {
                    fixedColumnCount =  MasterForm.getModuleM().getColumnCount();
                    oneFieldOneRow = true;
                }
                if ( (nextFieldGroup != prmModuleFieldM.getFieldGroup()) && (colNum != fixedColumnCount) ) {
                    int spanValue = 1 + (fixedColumnCount - colNum) * 4;
                    lastRowColSpan = " colspan=\"" +  Integer.toString(spanValue) + "\" ";
                    oneFieldOneRow = true;
                } else {
                    lastRowColSpan = "";
                }
                logger.debug("columnCount2 :" + fixedColumnCount);
                logger.debug("oneFieldOneRow2 : " + oneFieldOneRow );
                logger.debug("colNum2 : " + colNum );
                if ( oneFieldOneRow == false ) {

                    result.append("<div class=\"field-padding\">");

                    if (fixedColumnCount <= 2) {
                        // Boxes combine Bootstrap columns with the textbox50 or textbox30 widths
                        // used by htmlCode.
                        result.append("<div class=\"padding-zero col-xs-12 col-sm-6 textbox50\" id=\"" + module + "boxLeft_" + rowNum + "\">");

                    } else {
                        result.append("<div class=\"padding-zero col-xs-12 col-sm-4 textbox30\" id=\"" + module + "boxLeft_" + rowNum + "\">");
                    }

                    String label = MasterUtil.displayFieldName(prmModuleFieldM,request);
                    if (label.length() > 17) {
                        int labelMul = Math.round(label.length()/17) ;
                        longLabelRow.put(rowNum, Integer.toString(labelMul)) ;
                    }

                    logger.debug("label : " + label );


                    result.append("<div class=\"col-sm-2 \" id=\"" + labelNamed + "\" ><label>");
                    result.append(label + "" + MasterUtil.displayManDate(prmModuleFieldM));
                    result.append("</label></div>");

                    result.append("\t<div class=\"col-sm-10 margintable \" id=\"" + htmlComponentNamed + "\" >");
                    result.append(tagShow);
                    result.append("</div>");
                    result.append("</div>");
                    result.append("</div>");


                } else {

                    result.append("<div class=\"field-padding\">");

                    if ( prmModuleFieldM.isMergeFlag()) {
                        result.append("<div class=\"padding-zero col-xs-12 textbox100\" id=\"" + module + "boxRight_" + rowNum + "\">");

                    } else if ( fixedColumnCount == 1 ) {
                        result.append("<div class=\"padding-zero col-xs-12 textbox100\" id=\"" + module + "boxRight_" + rowNum + "\">");

                    } else if ( fixedColumnCount == 2 ) {
                        result.append("<div class=\"padding-zero col-xs-12 col-sm-6 textbox50\" id=\"" + module + "boxLeft_" + rowNum + "\">");
                    } else {
                        result.append("<div class=\"padding-zero col-xs-12 col-sm-4 textbox30\" id=\"" + module + "boxLeft_" + rowNum + "\">");
                    }

                    result.append("<div class=\"col-sm-2\" id=\"" + labelNamed + "\" ><label>");

                    String label = MasterUtil.displayFieldName(prmModuleFieldM,request) ;
                    if(prmModuleFieldM.isQuestionFlag()){
                        questionaireRow.put(labelNamed,labelNamed) ;
                        if(label.length() > 150){
                            int labelMul = Math.round(label.length()/150) ;
                            longLabelOneRow.put(rowNum, Integer.toString(labelMul)) ;
                        }
                    } else if (label.length() > 17) {
                        int labelMul = Math.round(label.length()/17) ;
                        longLabelOneRow.put(rowNum, Integer.toString(labelMul)) ;
                    }

                    result.append(label + "" + MasterUtil.displayManDate(prmModuleFieldM));
                    result.append("</label></div>");
                    if(prmModuleFieldM.isQuestionFlag()){
                        result.append("</div>");
                        result.append("<div class=\"textbox1\" id=\"" + module + "ansField_" + rowNum + "\">");
                    }
                    result.append("\t<div class=\"col-sm-10 margintable \" id=\"" + htmlComponentNamed + "\" >");
                    result.append( tagShow );
                    result.append("</div>");
                    result.append("</div>");
                    result.append("</div>");
                }
            }

            previousElementGroup = prmModuleFieldM.getFieldGroup() ;
            colNum++;
            if (((colNum - 1) == fixedColumnCount) || (!"".equalsIgnoreCase(lastRowColSpan))) {
                if (rowHidden != true) {
                    result.append("</div>");
                }

                previousElementGroup = 0;
                colNum = 1;
                voidBlock--;
                allBlock++;
                rowNum++;
                rowHidden = false;
            }
        }

        int gridHeight = 130;
        if( allBlock > 2 ){
            gridHeight += (allBlock - 2) * 30 ;
        }


        StringBuffer resultList = new StringBuffer();

        resultList.append(preHtmlTag.toString()) ;
        resultList.append(result.toString()) ;

        return resultList.toString();
    }
    /**
     * Builds the desktop result table of the list. It writes hidden inputs that carry page, size,
     * order and IDs, a header row with sort arrows, and one row per search record with a checkbox
     * and an add icon. Records whose key string matches an entry in stringBlock, built from the
     * receiving module's stored rows, get neither control.
     */
    public String listManyResult(HttpServletRequest request){
        logger.debug("****************************************************************************************");
        StringBuffer result = new StringBuffer();

        // The receiving module's handler is read without a fallback; its stored actions, paging
        // data and keys decide which rows are blocked.
        String moduleIDForAction = (String) request.getSession().getAttribute("moduleIDForAction");
        MasterFormHandler mainForm = (MasterFormHandler) request.getSession().getAttribute(moduleIDForAction + "_session");

        logger.debug("moduleIDForAction===>"+moduleIDForAction);

        String entityID = (String) request.getSession().getAttribute("entityIDForList");
        String entitySession = entityID+"_session";
        logger.debug("entitySession==>"+entitySession);

        EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
        if (form == null) {
            form = new EntityFormHandler();
            request.getSession().setAttribute(entitySession, form);
        }

        String moduleSession = form.getMainModuleID()+"_session";
        MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
        logger.debug("MasterForm==>"+MasterForm);
        if (MasterForm == null) {
            MasterForm = new MasterFormHandler();
            request.getSession().setAttribute(moduleSession, MasterForm);
        }

        FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
        if (formHandleManager == null) {
            formHandleManager = new FormHandleManager();
            request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
        }
        formHandleManager.setCurrentFormHandler(moduleSession);

        // Columns to show in the result table, in order.
        Vector vShowColumns = MasterForm.getVShowColumnsSearch();
        logger.info("vShowColumns==>"+vShowColumns);

        Vector vShowSearchRecs = MasterForm.getVShowSearchRecord();

        // A missing record list becomes empty, so the table shows the empty-result row.
        if(vShowSearchRecs == null)vShowSearchRecs = new Vector();

        // Only the first record's key field IDs are collected. They are then used to read the
        // receiving module's stored data for every blocked entry.
        HashMap keyofRec = new HashMap();

        // Holds one entry per stored row of the receiving module. Each entry starts with "|" and
        // is made of field=value pairs joined by "&", for example "|ID=7&SEQ=2|ID=9&SEQ=1".
        StringBuffer stringBlock = new StringBuffer();
        if(vShowSearchRecs != null && vShowSearchRecs.size() > 0){
            // The loop bound of 1 reads the first record only.
            for (int i=0; i < 1; i++) {
                HashMap hReturnData = (HashMap)vShowSearchRecs.get(i);
                logger.debug("hReturnData==>"+hReturnData);
                HashMap hKeyRecords = (HashMap)hReturnData.get("KEY");
                logger.debug("hKeyRecords==>"+hKeyRecords) ;
                Vector vKeys = new Vector(hKeyRecords.keySet());
                String keyForSearch = "";
                for (int j = 0; j < vKeys.size(); ++j) {
                    String fieldID = (String)vKeys.get(j);
                    keyofRec.put(fieldID, fieldID);
                }
            }
        }

        // Stored actions of the receiving module; they are used only when its paging flag is off.
        Vector storeActionLists = mainForm.getStoreActionList();
        // With paging on, blocked keys come from the module's paging entries and from its list of
        // all stored keys. Otherwise they come from the stored action list.
        if(mainForm.getModuleM().isPagingFlag()){
            Vector<ManyPaggingM> vManyPagging = mainForm.getvManyPagging();
            if(vManyPagging.size()>0){
                for (int pagingIndex=0; pagingIndex < vManyPagging.size(); pagingIndex ++ ) {
                    stringBlock.append("|");
                    ManyPaggingM mPaggingM = vManyPagging.get(pagingIndex);
                    HashMap hReturnDataTable = mPaggingM.gethData();
                    String action = mPaggingM.getAction();
                    // Entries with action DELETE add only the separator and contribute no key
                    // pairs.
                    if (! action.equals("DELETE")) {
                        Vector vKeys = new Vector(keyofRec.keySet());
                        logger.debug("tempLoopKey array==>" + vKeys);
                        for(int keyIndex = 0; keyIndex < vKeys.size(); keyIndex ++ ){
                            String tempKey = (String)vKeys.get(keyIndex);
                            // Values are read from the paging entry's data by the key IDs of
                            // keyofRec; a missing value is written as null.
                            stringBlock.append(tempKey + "=" + (String)hReturnDataTable.get(tempKey));
                            if(keyIndex < vKeys.size()-1){
                                stringBlock.append("&");
                            }
                        }
                    }
                }
            }
            // Each stored key map adds one entry, using the key IDs of the first search record.
            // With no records, only the separators are added.
            Vector vAllKey = mainForm.getStoreAllKey();
            logger.debug("vAllKey==>"+vAllKey);
            if(vAllKey.size()>0){
                for (int allKeyIndex=0; allKeyIndex < vAllKey.size(); allKeyIndex ++ ) {
                    stringBlock.append("|");
                    HashMap hKey = (HashMap)vAllKey.get(allKeyIndex);

                    if(vShowSearchRecs.size() > 0){

                        HashMap hReturnData = (HashMap)vShowSearchRecs.get(0);
                        logger.debug("hReturnData==>"+hReturnData);
                        HashMap hKeyRecords = (HashMap)hReturnData.get("KEY");
                        Vector vKeys = new Vector(hKeyRecords.keySet());
                        logger.debug("tempLoopKey array===>" + vKeys);
                        for(int keyIndex = 0; keyIndex < vKeys.size(); keyIndex ++ ){

                            String tempKey = (String)vKeys.get(keyIndex);

                            stringBlock.append(tempKey + "=" + (String)hKey.get(tempKey));

                            if(keyIndex < vKeys.size()-1){
                                stringBlock.append("&");
                            }
                        }
                    }
                }
            }

        }else{

            // Each stored action map adds one separator. For each of its keys, it then adds the
            // key pairs of the row stored under the receiving module's table name.
            if(storeActionLists != null && storeActionLists.size() > 0 ){
                logger.debug("storeActionLists size==>"+storeActionLists.size());
                for (int i=0; i < storeActionLists.size(); i ++ ) {
                    HashMap hStoreActions = (HashMap)storeActionLists.get(i);
                    Vector vKeysAction = new Vector(hStoreActions.keySet());
                    stringBlock.append("|");
                    logger.debug("vKeysAction size==>"+vKeysAction.size());
                    for(int j=0; j < vKeysAction.size(); j ++) {
                        String key = (String)vKeysAction.get(j);

                        HashMap hTables = (HashMap)hStoreActions.get(key);

                        HashMap hReturnDataTable = (HashMap)hTables.get(mainForm.getModuleM().getTableName());

                        if(vShowSearchRecs.size() > 0){

                            HashMap hReturnData = (HashMap)vShowSearchRecs.get(0);
                            logger.debug("hReturnData==>"+hReturnData);
                            HashMap hKeyRecords = (HashMap)hReturnData.get("KEY");

                            Vector vKeys = new Vector(hKeyRecords.keySet());
                            logger.debug("tempLoopKey array==>" + vKeys);
                            for(int keyIndex = 0; keyIndex < vKeys.size(); keyIndex ++ ){

                                String tempKey = (String)vKeys.get(keyIndex);

                                stringBlock.append(tempKey + "=" + (String)hReturnDataTable.get(tempKey));

                                if(keyIndex < vKeys.size()-1){
                                    stringBlock.append("&");
                                }
                            }

                        }else{
                            // With no search records keyofRec is empty, so these entries hold no
                            // pairs.
                            HashMap hReturnData = (HashMap)hTables.get(mainForm.getModuleM().getTableName());

                            ArrayList tempLoopKey = new ArrayList(keyofRec.keySet());
                            logger.debug("tempLoopKey array==>" + tempLoopKey);
                            for(int keyIndex = 0; keyIndex < tempLoopKey.size(); keyIndex ++ ){
                                String tempKey = (String)tempLoopKey.get(keyIndex);
                                stringBlock.append(tempKey + "=" + (String)hReturnData.get(tempKey));

                                if(keyIndex < tempLoopKey.size()-1){
                                    stringBlock.append("&");
                                }
                            }
                        }



                    }
                }
            }

        }
        //add for case open from tab ,channge addRecord to addRecordOnTab.
        String listOnTab=(String)request.getSession().getAttribute("LIST_MANY_TAB");
        // When the session has "LIST_MANY_TAB" set, the add icons and the select-all icon call
        // addRecordOnTab instead of addRecord.
        String addRecordStr="addRecord";
        if(null!=listOnTab){
            addRecordStr="addRecordOnTab";
        }
        logger.debug("# moduleIDForAction 2 -> "+moduleIDForAction);
        // These hidden inputs travel with the serialized form, so a page change, sort or search
        // keeps the list IDs, page, size and order. The order values are HTML-escaped.
        result.append("<input type=\"hidden\" name=\"entityIDForList\" value=\""+entityID+"\">");
        result.append("<input type=\"hidden\" name=\"moduleIDForAction\" value=\"" + moduleIDForAction + "\">");
        result.append("<input type=\"hidden\" name=\"page\" value=\"" + MasterForm.getPage() + "\">");
        result.append("<input type=\"hidden\" name=\"volumePerPage\" value=\"" + MasterForm.getVolumePerPage() + "\">");
        result.append("<input type=\"hidden\" name=\"loadUpdateValue\" value=\"\">");
        result.append("<input type=\"hidden\" name=\"orderBy\" value=\"" + DisplayFormatUtil.displayHTML(MasterForm.getSearchOrderBy()) + "\">");
        result.append("<input type=\"hidden\" name=\"orderByType\" value=\"" + DisplayFormatUtil.displayHTML(MasterForm.getSearchOrderByType()) + "\">");

        // The result area has a fixed 200px height and scrolls horizontally when the columns are
        // wide.
        result.append("<div class=\"listtablearea " + entityID + "listtablearea\" style=\"height:200px;overflow-x:auto\">");
        result.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");

        //Display Table Header
        result.append("  <tr><!-- Header -->");

        EntityM entityM = form.getEntityM();
        result.append("<td class=\"headtable2\" align=\"center\">");
        // The header checkbox toggles every addRow checkbox of the receiving module through
        // selectedAllListCheckBox.
        result.append("<input type=\"checkbox\" name=\""+moduleIDForAction+"checkAll\" onclick=\"selectedAllListCheckBox('"+moduleIDForAction+"')\" >");
        result.append("</td>");

        for (int i = 0; i < vShowColumns.size(); ++i) {
            ModuleFieldM moduleM = (ModuleFieldM)vShowColumns.get(i);
            result.append("<td class=\"headtable1 "+moduleM.getModuleID()+"_"+moduleM.getFieldID()+"_header\">");
            result.append("    \t<div class=\"orderColumnDiv\" id=\"orderColumnDivID\" >");
            result.append("\t\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
            result.append("\t\t\t<tr>");
            result.append("\t\t\t\t<td>");
            result.append("    \t\t\t<div class=\"fontheadtable1\">" + MasterUtil.displayFieldName(moduleM,request) + "</div>");
            result.append("    \t\t\t</td>");
            result.append("    \t\t\t<td class=\"orderDivArea\">");
            // Sort arrows appear only when the search found records. Each one calls the column
            // module's sortTableAjax with its arrow id, column index, field ID, direction and the
            // result container id.
            if (MasterForm.getAllSearchResultData()> 0) {
                result.append("<div  id=\"orderASCDivID_" + i + "\" class=\"orderASCDiv\" onclick=\"" + moduleM.getModuleID() + "sortTableAjax('orderASCDivID','" + i + "','" + moduleM.getFieldID() + "', 'ASC', '" + entityID + "_resultSearchContainer');\"></div>");
                result.append("<div  id=\"orderDESCDivID_" + i + "\" class=\"orderDESCDiv\" onclick=\"" + moduleM.getModuleID() + "sortTableAjax('orderDESCDivID','" + i + "','" + moduleM.getFieldID() + "', 'DESC', '" + entityID + "_resultSearchContainer');\"></div>");
            }
            result.append("\t\t\t\t</td>");
            result.append("\t\t\t</tr>");
            result.append("\t\t</table>");
            result.append("\t\t</div>");
            result.append("    </td>");
        }

        result.append("<td class=\"headtable2\" align=\"center\">");
        // When the entity allows copying the whole list, a header icon adds every row at once,
        // passing index 'All' and the record count.
        if(form.getEntityM().isCopyAllList()){
            result.append("<div name=\"selectAll\" class=\"addicon\" onclick=\""+addRecordStr+"('All','"+form.getMainModuleID()+"','"+MasterForm.getVShowSearchRecord().size()+"')\" ></div>");
        }
        result.append("</td>");
        result.append("</tr><!-- End Header -->");

        // Colspan for the empty-result row: the shown columns plus one, plus one more when the
        // entity shows a checkbox or radio. For example, four columns with a checkbox give 6.
        int allColumn = 0;
        if(entityM.isShowCheckBox() || entityM.isShowRadio()){
            allColumn++;
        }
        allColumn = allColumn + vShowColumns.size() + 1;
        // With no records, a single message row is shown: DEFAULT_ROW_SEARCH when the entity form
        // reports isClickSearch, otherwise DEFAULT_ROW_NO_DATA_FOUND.
        if(vShowSearchRecs != null && vShowSearchRecs.size() == 0){

            result.append("<tr class=\"ROW\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"this.className='ROW'\">");
            result.append("<td align=\"center\" colspan=\""+allColumn+"\">");
            if(form.isClickSearch()){
                result.append("<span>"+FT040_MultiLang.getInstance().displaysystemMessage("DEFAULT_ROW_SEARCH",request) + "</span>");
            }else{
                result.append("\t<span>" + FT040_MultiLang.getInstance().displayMultiLang("SYSTEM_MESSAGE","DEFAULT_ROW_NO_DATA_FOUND","","",request) + "</span>");
            }
            result.append("</td>");
            result.append("</tr>");
        }

        for (int i=0; i < vShowSearchRecs.size(); i ++ ) {

            HashMap hReturnData = (HashMap)vShowSearchRecs.get(i);
            logger.debug("hReturnData==>"+hReturnData);
            HashMap hKeyRecords = (HashMap)hReturnData.get("KEY");
            logger.debug("hKeyRecords==>"+hKeyRecords);
            // Joins this record's key pairs in the order of its key set, the same form used for
            // the stringBlock entries, for example "ID=7&SEQ=2".
            Vector vKeys = new Vector(hKeyRecords.keySet());
            String keyForSearch = "";
            for (int j = 0; j < vKeys.size(); ++j) {
                String fieldID = (String)vKeys.get(j);
                String valueKey = (String)hKeyRecords.get(fieldID);

                // Key values are joined raw. A value that contains "&" or "=" changes the block
                // matching.
                keyForSearch += fieldID + "=" + valueKey;

                if(j < vKeys.size() - 1){
                    keyForSearch += "&";
                }
            }
            logger.debug("MasterForm.isSearchForUpdate==>"+MasterForm.isSearchForUpdate());

            // Rows alternate ROW and ROW_ALT by index, so row 0 is ROW and row 1 is ROW_ALT.
            if(MasterForm.isSearchForUpdate()){
                // hover effect only when rows can be opened for update
                result.append("<tr class=\"" + (((i % 2) == 0) ? "ROW" : "ROW_ALT") + "\"" + " onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"" + (((i % 2) == 0) ? "this.className='ROW'" : "this.className='ROW_ALT'") + "\">");
            }else{
                result.append("<tr class=\"" + (((i % 2) == 0) ? "ROW" : "ROW_ALT") + "\">");
            }

            String onclickEvent = "";
            if (MasterForm.isSearchForUpdate()) {
                // The key is escaped first for a single-quoted JavaScript string, then for the
                // double-quoted onclick attribute. The browser undoes the attribute escaping
                // before the script runs, so both steps are needed, and in this order.
                onclickEvent = "onclick=\"loadForUpdate('" + escapeHtmlAttribute(escapeJs(keyForSearch))+"','"+i+"')\"";
            }

            // Ids built from the receiving module's dialog name let addRecord clear this row's
            // checkbox and icon after the row is added.
            String mfDialog = "many_"+moduleIDForAction+"_dialog";

            //CheckBox Multiple select
            result.append("<td align=\"center\" class=\"datatable2\">");
            // A record whose key matches a blocked entry gets an empty cell. Any other record gets
            // a checkbox whose value is its row index, which getSelectedCheckBox collects.
            if(!MasterUtil.checkBlockbuttonList(stringBlock, keyForSearch)){
                result.append("<span id=\""+mfDialog+"_checkboxadd_"+i+"\">");
                result.append("<input type=\"checkbox\" name=\""+moduleIDForAction+"addRow\" value=\""+i+"\" >");
                result.append("</span>");
            }
            result.append("</td>");

            String popupflag=(String)request.getSession().getAttribute("popupFlag");
            String str1 = "";
            logger.debug("vShowColumns==>"+vShowColumns.size());
            for (int j = 0; j < vShowColumns.size(); ++j) {
                ModuleFieldM moduleM = (ModuleFieldM)vShowColumns.get(j);
                // Cell text is formatted by MasterUtil from the record and the module's object
                // map.
                String strSearchResult = MasterUtil.getInstance().displaySearchResult(moduleM, hReturnData, MasterForm.getHAllobjects());

                String tagStr = "";

                // An empty cell gets a &nbsp; so the table cell keeps its height.
                if (strSearchResult == null || strSearchResult.trim().equalsIgnoreCase("")) {
                    strSearchResult = "&nbsp;";
                }

                // With search-for-update on, every cell carries the row's loadForUpdate click;
                // otherwise the span has no handler.
                if(MasterForm.isSearchForUpdate()){
                    tagStr = "<span style=\"cursor: hand\" " + onclickEvent + ">" + strSearchResult + "</span>";
                }else{
                    tagStr = "<span style=\"cursor:hand; \" >" + strSearchResult +"</span>";
                }

                // Alignment defaults to center and is replaced by the field's own setting when
                // that is non-empty. It is written both as the align attribute and as text-align.
                String align ="center";
                if(moduleM.getAlignment() != null && !"".equals(moduleM.getAlignment()) ){
                    align = moduleM.getAlignment();
                }
                result.append("<td align=\""+align+"\"  class=\"datatable2 "+moduleM.getModuleID()+"_"+moduleM.getFieldID()+"_col\" " + ( align != null && !"".equals(align)? "style=\"text-align: " + align + "\"" : "")+" >");
                // Each cell's div id is <field>_<row index>.
                result.append("\t<div id=\"" + moduleM.getFieldID() + "_" + i + "\" class=\"fontdatatable1\" " + ( align != null && !"".equals(align)? "style=\"text-align: " + align + "\"" : "")+">" + tagStr + "</div>");
                result.append("</td>");
            }

            //Icon Action
            result.append("<td width=\"4%\" align =\"center\"  height=\"19\" class=\"datatable2\" >");

            logger.debug("stringBlock:"+stringBlock+" keyForSearch:"+keyForSearch );

            if(!MasterUtil.checkBlockbuttonList(stringBlock, keyForSearch)){
                result.append("<span id=\""+mfDialog+"_select_"+i+"\">");
                // The add icon passes the row index, the list module ID and the total record count
                // to the add function chosen above.
                result.append("\t<div name=\"select\" class=\"addicon\" onclick=\""+addRecordStr+"('"+i+"','"+form.getMainModuleID()+"','"+MasterForm.getVShowSearchRecord().size()+"')\" ></div>");
                result.append("</span>");
            }
            result.append("</td>");
            result.append("</tr>");

        }

        result.append("</table>");
        result.append("</div>");

        logger.debug("result.toString:" + result.toString());

        return result.toString();
    }

    /* Responsive */

    public String listManyResultResponsive(HttpServletRequest request){
        // Responsive result table, which extends listManyResult through the mtxLoader request
        // parameter. "R" takes blocked rows from the receiving module's row-column list, skips
        // COLUMN entries and reads each row's first table. "Y" blocks nothing, and any other value
        // behaves as in listManyResult. The value is echoed in a hidden input so later requests
        // keep it.
        logger.debug("****************************************************************************************");
        StringBuffer result = new StringBuffer();

        String mtxLoader=request.getParameter("mtxLoader");
        logger.debug("mtxLoader===>"+mtxLoader);

        String moduleIDForAction = (String) request.getSession().getAttribute("moduleIDForAction");
        MasterFormHandler mainForm = (MasterFormHandler) request.getSession().getAttribute(moduleIDForAction + "_session");

        logger.debug("moduleIDForAction===>"+moduleIDForAction);

        String entityID = (String) request.getSession().getAttribute("entityIDForList");
        String entitySession = entityID+"_session";
        logger.debug("entitySession==>"+entitySession);

        EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
        if (form == null) {
            form = new EntityFormHandler();
            request.getSession().setAttribute(entitySession, form);
        }

        String moduleSession = form.getMainModuleID()+"_session";
        MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
        logger.debug("MasterForm==>"+MasterForm);
        if (MasterForm == null) {
            MasterForm = new MasterFormHandler();
            request.getSession().setAttribute(moduleSession, MasterForm);
        }

        FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
        if (formHandleManager == null) {
            formHandleManager = new FormHandleManager();
            request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
        }
        formHandleManager.setCurrentFormHandler(moduleSession);

        Vector vShowColumns = MasterForm.getVShowColumnsSearch();
        logger.info("vShowColumns==>"+vShowColumns);

        Vector vShowSearchRecs = MasterForm.getVShowSearchRecord();

        if(vShowSearchRecs == null)vShowSearchRecs = new Vector();

        HashMap keyofRec = new HashMap();

        StringBuffer stringBlock = new StringBuffer();
        if(vShowSearchRecs != null && vShowSearchRecs.size() > 0){
            for (int i=0; i < 1; i++) {
                HashMap hReturnData = (HashMap)vShowSearchRecs.get(i);
                logger.debug("hReturnData==>"+hReturnData);
                HashMap hKeyRecords = (HashMap)hReturnData.get("KEY");
                logger.debug("hKeyRecords==>"+hKeyRecords) ;
                Vector vKeys = new Vector(hKeyRecords.keySet());
                String keyForSearch = "";
                for (int j = 0; j < vKeys.size(); ++j) {
                    String fieldID = (String)vKeys.get(j);
                    keyofRec.put(fieldID, fieldID);
                }
            }
        }

        Vector storeActionLists = mainForm.getStoreActionList();

        if("R".equalsIgnoreCase(mtxLoader)){
            // For "R", the receiving module's row-column list replaces the stored action list.
            storeActionLists = mainForm.getvMasterRowColumn();
        }

        if("Y".equalsIgnoreCase(mtxLoader)){
            // the matrix loader blocks no rows
        }else{
            // Every loader value other than "Y", including a missing one, builds the block list
            // here.
            if(mainForm.getModuleM().isPagingFlag()){
                Vector<ManyPaggingM> vManyPagging = mainForm.getvManyPagging();
                if(vManyPagging.size()>0){
                    for (int pagingIndex=0; pagingIndex < vManyPagging.size(); pagingIndex ++ ) {
                        stringBlock.append("|");
                        ManyPaggingM mPaggingM = vManyPagging.get(pagingIndex);
                        HashMap hReturnDataTable = mPaggingM.gethData();
                        String action = mPaggingM.getAction();
                        if (! action.equals("DELETE")) {
                            Vector vKeys = new Vector(keyofRec.keySet());
                            logger.debug("tempLoopKey array==>" + vKeys);
                            for(int keyIndex = 0; keyIndex < vKeys.size(); keyIndex ++ ){
                                String tempKey = (String)vKeys.get(keyIndex);
                                stringBlock.append(tempKey + "=" + (String)hReturnDataTable.get(tempKey));
                                if(keyIndex < vKeys.size()-1){
                                    stringBlock.append("&");
                                }
                            }
                        }
                    }
                }
                Vector vAllKey = mainForm.getStoreAllKey();
                logger.debug("vAllKey==>"+vAllKey);
                if(vAllKey.size()>0){
                    for (int allKeyIndex=0; allKeyIndex < vAllKey.size(); allKeyIndex ++ ) {
                        stringBlock.append("|");
                        HashMap hKey = (HashMap)vAllKey.get(allKeyIndex);

                        if(vShowSearchRecs.size() > 0){

                            HashMap hReturnData = (HashMap)vShowSearchRecs.get(0);
                            logger.debug("hReturnData==>"+hReturnData);
                            HashMap hKeyRecords = (HashMap)hReturnData.get("KEY");
                            Vector vKeys = new Vector(hKeyRecords.keySet());
                            logger.debug("tempLoopKey array===>" + vKeys);
                            for(int keyIndex = 0; keyIndex < vKeys.size(); keyIndex ++ ){

                                String tempKey = (String)vKeys.get(keyIndex);

                                stringBlock.append(tempKey + "=" + (String)hKey.get(tempKey));

                                if(keyIndex < vKeys.size()-1){
                                    stringBlock.append("&");
                                }
                            }
                        }
                    }
                }

            }else{

                if(storeActionLists != null && storeActionLists.size() > 0 ){
                    logger.debug("storeActionLists size==>"+storeActionLists.size());
                    for (int i=0; i < storeActionLists.size(); i ++ ) {
                        HashMap hStoreActions = (HashMap)storeActionLists.get(i);
                        logger.debug("hStoreActions=="+i+"==>"+hStoreActions);
                        Vector vKeysAction = new Vector(hStoreActions.keySet());
                        stringBlock.append("|");
                        logger.debug("vKeysAction size==>"+vKeysAction.size());
                        for(int j=0; j < vKeysAction.size(); j ++) {
                            String key = (String)vKeysAction.get(j);
                            logger.debug("key==>"+key);

                            // Entries under the key COLUMN are passed over.
                            if(!key.equalsIgnoreCase("COLUMN")){

                                HashMap hTables = (HashMap)hStoreActions.get(key);
                                logger.debug("hTables==>" + hTables);
                                logger.debug("mainForm.getModuleM().getTableName()==>"+mainForm.getModuleM().getTableName());
                                HashMap hReturnDataTable = new HashMap();

                                // For "R", each entry's table map is read by its first key,
                                // whatever table that is; otherwise it is read by the receiving
                                // module's table name.
                                if("R".equalsIgnoreCase(mtxLoader)){
                                    Vector vTable = new Vector(hTables.keySet());
                                    hReturnDataTable = (HashMap)hTables.get(vTable.get(0));
                                }else{
                                    hReturnDataTable = (HashMap)hTables.get(mainForm.getModuleM().getTableName());
                                }
                                logger.debug("hReturnDataTable==>"+hReturnDataTable);

                                if(vShowSearchRecs.size() > 0){

                                    HashMap hReturnData = (HashMap)vShowSearchRecs.get(0);
                                    logger.debug("hReturnData==>"+hReturnData);
                                    HashMap hKeyRecords = (HashMap)hReturnData.get("KEY");

                                    Vector vKeys = new Vector(hKeyRecords.keySet());
                                    logger.debug("tempLoopKey array==>" + vKeys);
                                    for(int keyIndex = 0; keyIndex < vKeys.size(); keyIndex ++ ){

                                        String tempKey = (String)vKeys.get(keyIndex);

                                        stringBlock.append(tempKey + "=" + (String)hReturnDataTable.get(tempKey));

                                        if(keyIndex < vKeys.size()-1){
                                            stringBlock.append("&");
                                        }
                                    }

                                }else{
                                    HashMap hReturnData = (HashMap)hTables.get(mainForm.getModuleM().getTableName());

                                    ArrayList tempLoopKey = new ArrayList(keyofRec.keySet());
                                    logger.debug("tempLoopKey array==>" + tempLoopKey);
                                    for(int keyIndex = 0; keyIndex < tempLoopKey.size(); keyIndex ++ ){
                                        String tempKey = (String)tempLoopKey.get(keyIndex);
                                        stringBlock.append(tempKey + "=" + (String)hReturnData.get(tempKey));

                                        if(keyIndex < tempLoopKey.size()-1){
                                            stringBlock.append("&");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        logger.debug("# stringBlock 2 -> "+stringBlock);
        //add for case open from tab ,channge addRecord to addRecordOnTab.
        String listOnTab=(String)request.getSession().getAttribute("LIST_MANY_TAB");
        String addRecordStr="addRecord";
        if(null!=listOnTab){
            addRecordStr="addRecordOnTab";
        }
        logger.debug("# moduleIDForAction 2 -> "+moduleIDForAction);
        result.append("<input type=\"hidden\" name=\"entityIDForList\" value=\""+entityID+"\">");
        result.append("<input type=\"hidden\" name=\"moduleIDForAction\" value=\"" + moduleIDForAction + "\">");
        result.append("<input type=\"hidden\" name=\"page\" value=\"" + MasterForm.getPage() + "\">");
        result.append("<input type=\"hidden\" name=\"volumePerPage\" value=\"" + MasterForm.getVolumePerPage() + "\">");
        result.append("<input type=\"hidden\" name=\"loadUpdateValue\" value=\"\">");
        result.append("<input type=\"hidden\" name=\"orderBy\" value=\"" + DisplayFormatUtil.displayHTML(MasterForm.getSearchOrderBy()) + "\">");
        result.append("<input type=\"hidden\" name=\"orderByType\" value=\"" + DisplayFormatUtil.displayHTML(MasterForm.getSearchOrderByType()) + "\">");
        // mtxLoader is escaped for the attribute; a missing parameter is written as the text null.
        result.append("<input type=\"hidden\" name=\"mtxLoader\" value=\"" + escapeHtmlAttribute(mtxLoader) + "\">");

        // Bootstrap responsive table with a thead; there is no fixed height here, unlike the
        // desktop table.
        result.append("<div class=\"table-responsive " + entityID + "listtablearea\">");
        result.append("<table class='table table-hover'>");

        //Display Table Header
        result.append("  <thead><!-- Header -->");
        result.append("  <tr>");

        EntityM entityM = form.getEntityM();
        result.append("<th class=\"text-center\">");
        result.append("<input type=\"checkbox\" name=\""+moduleIDForAction+"checkAll\" onclick=\"selectedAllListCheckBox('"+moduleIDForAction+"')\" >");
        result.append("</th>");

        for (int i = 0; i < vShowColumns.size(); ++i) {
            ModuleFieldM moduleM = (ModuleFieldM)vShowColumns.get(i);
            result.append("<th class=\"text-center "+moduleM.getModuleID()+"_"+moduleM.getFieldID()+"_header\">");
            result.append("    \t<div class=\"orderColumnDiv\" id=\"orderColumnDivID\" >");
            result.append("\t\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
            result.append("\t\t\t<tr>");
            result.append("\t\t\t\t<td>");
            result.append("    \t\t\t<div class=\"fontheadtable1\">" + MasterUtil.displayFieldName(moduleM,request) + "</div>");
            result.append("    \t\t\t</td>");
            result.append("    \t\t\t<td class=\"orderDivArea\">");
            if (MasterForm.getAllSearchResultData()> 0) {
                result.append("<div  id=\"orderASCDivID_" + i + "\" class=\"orderASCDiv\" onclick=\"" + moduleM.getModuleID() + "sortTableAjax('orderASCDivID','" + i + "','" + moduleM.getFieldID() + "', 'ASC', '" + entityID + "_resultSearchContainer');\"></div>");
                result.append("<div  id=\"orderDESCDivID_" + i + "\" class=\"orderDESCDiv\" onclick=\"" + moduleM.getModuleID() + "sortTableAjax('orderDESCDivID','" + i + "','" + moduleM.getFieldID() + "', 'DESC', '" + entityID + "_resultSearchContainer');\"></div>");
            }
            result.append("\t\t\t\t</td>");
            result.append("\t\t\t</tr>");
            result.append("\t\t</table>");
            result.append("\t\t</div>");
            result.append("</th>");
        }

        result.append("<th class=\"text-center\">");
        if(form.getEntityM().isCopyAllList()){
            result.append("<div name=\"selectAll\" class=\"addicon\" onclick=\""+addRecordStr+"('All','"+form.getMainModuleID()+"','"+MasterForm.getVShowSearchRecord().size()+"')\" ></div>");
        }
        result.append("</th>");
        result.append("</tr>");
        result.append("</thead><!-- End Header -->");

        int allColumn = 0;
        if(entityM.isShowCheckBox() || entityM.isShowRadio()){
            allColumn++;
        }
        allColumn = allColumn + vShowColumns.size() + 1;
        if(vShowSearchRecs != null && vShowSearchRecs.size() == 0){

            result.append("<tr class=\"ROW\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"this.className='ROW'\">");
            result.append("<td class=\"text-center\" colspan=\""+allColumn+"\">");
            if(form.isClickSearch()){
                result.append("<span>"+FT040_MultiLang.getInstance().displaysystemMessage("DEFAULT_ROW_SEARCH",request) + "</span>");
            }else{
                result.append("\t<span>" + FT040_MultiLang.getInstance().displayMultiLang("SYSTEM_MESSAGE","DEFAULT_ROW_NO_DATA_FOUND","","",request) + "</span>");
            }
            result.append("</td>");
            result.append("</tr>");
        }

        for (int i=0; i < vShowSearchRecs.size(); i ++ ) {

            HashMap hReturnData = (HashMap)vShowSearchRecs.get(i);
            logger.debug("hReturnData==>"+hReturnData);
            HashMap hKeyRecords = (HashMap)hReturnData.get("KEY");
            logger.debug("hKeyRecords==>"+hKeyRecords);
            Vector vKeys = new Vector(hKeyRecords.keySet());
            String keyForSearch = "";
            for (int j = 0; j < vKeys.size(); ++j) {
                String fieldID = (String)vKeys.get(j);
                String valueKey = (String)hKeyRecords.get(fieldID);

                keyForSearch += fieldID + "=" + valueKey;

                if(j < vKeys.size() - 1){
                    keyForSearch += "&";
                }
            }
            logger.debug("MasterForm.isSearchForUpdate==>"+MasterForm.isSearchForUpdate());

            if(MasterForm.isSearchForUpdate()){
                // hover effect only when rows can be opened for update
                result.append("<tr class=\"" + (((i % 2) == 0) ? "ROW" : "ROW_ALT") + "\"" + " onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"" + (((i % 2) == 0) ? "this.className='ROW'" : "this.className='ROW_ALT'") + "\">");
            }else{
                result.append("<tr class=\"" + (((i % 2) == 0) ? "ROW" : "ROW_ALT") + "\">");
            }

            String onclickEvent = "";
            if (MasterForm.isSearchForUpdate()) {
                // Same two-step escaping as in listManyResult: first for the JavaScript string,
                // then for the attribute.
                onclickEvent = "onclick=\"loadForUpdate('" + escapeHtmlAttribute(escapeJs(keyForSearch))+"','"+i+"')\"";
            }

            String mfDialog = "many_"+moduleIDForAction+"_dialog";

            //CheckBox Multiple select
            result.append("<td class=\"text-center\">");

            if(!MasterUtil.checkBlockbuttonList(stringBlock, keyForSearch)){
                result.append("<span id=\""+mfDialog+"_checkboxadd_"+i+"\">");
                result.append("<input type=\"checkbox\" name=\""+moduleIDForAction+"addRow\" value=\""+i+"\" >");
                result.append("</span>");
            }
            result.append("</td>");

            String popupflag = (String) request.getSession().getAttribute("popupFlag");
            logger.debug("popupflag ="+popupflag);
            String str1 = "";
            logger.debug("vShowColumns==>"+vShowColumns.size());
            for (int j = 0; j < vShowColumns.size(); ++j) {
                ModuleFieldM moduleM = (ModuleFieldM)vShowColumns.get(j);
                String strSearchResult = MasterUtil.getInstance().displaySearchResult(moduleM, hReturnData, MasterForm.getHAllobjects());

                String tagStr = "";

                if (strSearchResult == null || strSearchResult.trim().equalsIgnoreCase("")) {
                    strSearchResult = "&nbsp;";
                }

                if(MasterForm.isSearchForUpdate()){
                    tagStr = "<span style=\"cursor: hand\" " + onclickEvent + ">" + strSearchResult + "</span>";
                }else{
                    tagStr = "<span style=\"cursor:hand; \" >" + strSearchResult +"</span>";
                }

                String align ="center";
                if(moduleM.getAlignment() != null && !"".equals(moduleM.getAlignment()) ){
                    align = moduleM.getAlignment();
                }
                result.append("<td align=\""+align+"\"  class=\"" + moduleM.getModuleID() + "_" + moduleM.getFieldID() + "_col\" " + ( align != null && !"".equals(align) ? "style=\"text-align: " + align + "\"" : "" ) + " >");
                result.append("\t<div id=\"" + moduleM.getFieldID() + "_" + i + "\" " + ( align != null && !"".equals(align) ? "style=\"text-align: " + align + "\"" : "" ) +">" + tagStr + "</div>");
                result.append("</td>");
            }

            //Icon Action
            result.append("<td width=\"4%\" height=\"19\" class=\"text-center\" >");

            logger.debug("stringBlock:"+stringBlock+" keyForSearch:"+keyForSearch );

            if(!MasterUtil.checkBlockbuttonList(stringBlock, keyForSearch)){
                result.append("<span id=\""+mfDialog+"_select_"+i+"\">");
                result.append("\t<div name=\"select\" class=\"addicon\" onclick=\""+addRecordStr+"('"+i+"','"+form.getMainModuleID()+"','"+MasterForm.getVShowSearchRecord().size()+"')\" ></div>");
                result.append("</span>");
            }
            result.append("</td>");
            result.append("</tr>");

        }

        result.append("</table>");
        result.append("</div>");

        logger.debug("result.toString:" + result.toString());

        return result.toString();
    }


    /**
     * Returns the JavaScript for the list dialog: search, reset, paging, sorting, submitting the
     * criteria form, adding chosen rows to the receiving module, reloading its grid, and the
     * checkbox helpers. The dialog selector is built from "moduleIDForAction", and the form and
     * sort function names from the listed entity's main module. mtxLoader and matrixID are read
     * from the request.
     */
    public String listManyEventScript(HttpServletRequest request){
        StringBuffer result = new StringBuffer();

        String moduleMain = (String) request.getSession().getAttribute("moduleIDForAction");

        String entityID = (String)request.getSession().getAttribute("entityIDForList");

        String mtxLoader=request.getParameter("mtxLoader");
        logger.debug("mtxLoader===>"+mtxLoader);

        String entitySession = entityID+"_session";
        logger.debug("entitySession==>"+entitySession);

        EntityFormHandler form = (EntityFormHandler)request.getSession().getAttribute(entitySession);
        if (form == null) {
            form = new EntityFormHandler();
            request.getSession().setAttribute(entitySession, form);
        }

        logger.debug("form.getMainModuleID()==>"+form.getMainModuleID());
        String module = form.getMainModuleID();

        // Template codes map to folder names as in sourceEventScript, except that Responsive2016
        // and any other code pass unchanged.
        String templateCode = form.getEntityM().getTemplateCode();
        if (templateCode.equals("PB1")) {
            templateCode = "ProfesionalBlue_01";
        } else if (templateCode.equals("PS1")) {
            templateCode = "ProSilver";
        } else if(templateCode.equals("PSJ")){
            templateCode = "ProSilverJSON";
        }

        //search Result
        String mfDialog = "#many_"+moduleMain+"_dialog";

        // searchResult resets handleForm, clears the order, returns to page 1, and submits 500 ms
        // after calling blockScreen.
        result.append("function searchResult() {");
        result.append("\tblockScreen();");
        result.append("\tsetTimeout(function(){");
        result.append("\tjQuery('"+mfDialog+"').find('input[name=handleForm]').val(\"Y\");");
        result.append("\tjQuery('"+mfDialog+"').find('input[name=orderBy]').val(\"\");");
        result.append("\tjQuery('"+mfDialog+"').find('input[name=orderByType]').val(\"\");");
        result.append("\tjQuery('"+mfDialog+"').find('input[name=page]').val(\"1\");");
        result.append(" submitListMany();");
        result.append(" },500);");
        result.append("}");

        // loadDefaultValue asks SearchCriteriaResetServlet, through the fixed path
        // /MasterWeb/ManualServlet, for the entity's default criteria and passes the reply to
        // displayJSON. The call is synchronous.
        result.append("function loadDefaultValue() {");
        result.append("\tvar dataString = \"className=com.master.servlet.SearchCriteriaResetServlet\"; ");
        result.append("\tdataString += \"&entityID=" + entityID + "&moduleID=" + form.getMainModuleID() + "\"; ");
        result.append("\tvar uri = \"/MasterWeb/ManualServlet\"; ");
        result.append("\tjQuery.ajax({ ");
        result.append("\t\ttype: \"POST\", ");
        result.append("\t\turl: uri, ");
        result.append(" \tdata: dataString,");
        result.append("\t\tasync:   false, ");
        result.append(" \tsuccess: function(data){\t");
        result.append("\t\t\tdisplayJSON(data); ");
        result.append("\t\t} ");
        result.append("\t }); ");
        result.append("}");

        // changePageAndSize sets the page to pageNum and the page size to the selectPerPage
        // choice, then submits. The size select calls it with 1, so a new size restarts at page
        // one.
        result.append("function changePageAndSize(pageNum) {");
        result.append("\tblockScreen();");
        result.append("\tsetTimeout(function(){");
        result.append("\tjQuery('"+mfDialog+"').find('input[name=handleForm]').val(\"Y\");");
        result.append("\tjQuery('"+mfDialog+"').find('input[name=page]').val(pageNum);");
        result.append("\tvar selectPerPage = jQuery('"+mfDialog+"').find('select[name=selectPerPage]').val();");
        result.append("\tjQuery('"+mfDialog+"').find('input[name=volumePerPage]').val(selectPerPage);");
        result.append(" submitListMany();");
        result.append(" },500);");
        result.append("}");

        // <module>sortTableAjax stores the clicked column index and arrow id in page globals named
        // after the module, sets the order inputs, and submits. divIDToPaint is set as a global
        // too.
        result.append("\nfunction " + module + "sortTableAjax(headName, colNum, columnName, orderType, divID)  ");
        result.append("\n{ ");
        result.append("\n\tblockScreen(); ");
        result.append("\n\t"+module+"currentColNum = colNum; ");
        result.append("\n\t"+module+"tableHeadName = headName; ");
        result.append("\n\tdivIDToPaint = divID; ");
        result.append("\n\t ");
        result.append("\n\tjQuery('"+mfDialog+"').find('input[name=handleForm]').val('Y'); ");
        result.append("\n\tjQuery('"+mfDialog+"').find('input[name=orderBy]').val(columnName); ");
        result.append("\n\tjQuery('"+mfDialog+"').find('input[name=orderByType]').val(orderType); ");
        result.append("\n\t ");
        result.append("\n\t ");
        result.append("\n\tsubmitListMany(" + module + "currentColNum, " + module + "tableHeadName); ");
        result.append("\n} ");

        // submitListMany posts the serialized list form to LoadListManyManual, replaces the
        // dialog's contents with the reply, and sets the dialog width to the window width minus
        // 50. Its parameters are named after the module, so a call without arguments skips the
        // arrow update.
        result.append("function submitListMany(" + module + "currentColNum, " + module + "tableHeadName) {");
        result.append("\tvar dataString =jQuery('#many_" + module + "').serialize();");
        result.append("\tvar uri = "); 				result.append(		"\"" + request.getContextPath() + "/ManualServlet?className=com.syvaza.display.many.LoadListManyManual\";");
        result.append("\tjQuery.ajax({");
        result.append("\t   type: \"POST\",");
        result.append("\t   url: uri,");
        result.append("\t   data: dataString,");
        result.append("\t   async:   true,");
        result.append("\t   dataType: \"text\",");
        result.append("\t   success: function(data){");
        result.append("\t   \tunblockScreen();");
        result.append("\t   \t$('"+mfDialog+"').dialog('option','width', ($( window ).width()-50)); ");
        result.append("\t\t$('"+mfDialog+"').html(data);");
        // After a sort, every arrow is switched to its Alt class and the clicked column's arrow
        // back to its normal class.
        result.append("\n if(" + module + "tableHeadName != undefined && " + module + "tableHeadName != \"\" && " + module + "tableHeadName != null){ ");
        result.append("\n \tif(" + module + "tableHeadName == \"orderASCDivID\"){");
        result.append("\n \t\tjQuery('#many_" + module + "').find(\"[id*=orderASCDivID_]\").removeClass('orderASCDiv').addClass('orderASCDivAlt');");
        result.append("\n \t\tjQuery('#many_" + module + "').find(\"[id*=orderDESCDivID_]\").removeClass('orderDESCDiv').addClass('orderDESCDivAlt');");
        result.append("\n \t\tjQuery(\"#orderASCDivID_\"+" + module + "currentColNum).removeClass('orderASCDivAlt').addClass('orderASCDiv');");
        result.append("\n \t}else if(" + module + "tableHeadName == \"orderDESCDivID\"){");
        result.append("\n \t\tjQuery('#many_" + module + "').find(\"[id*=orderASCDivID_]\").removeClass('orderASCDiv').addClass('orderASCDivAlt');");
        result.append("\n \t\tjQuery('#many_" + module + "').find(\"[id*=orderDESCDivID_]\").removeClass('orderDESCDiv').addClass('orderDESCDivAlt');");
        result.append("\n \t\tjQuery(\"#orderDESCDivID_\"+" + module + "currentColNum).removeClass('orderDESCDivAlt').addClass('orderDESCDiv');");
        result.append("\n \t}");
        result.append("\n }\t");
        // afterSearchListManual runs when the page defines it; if it is missing, the error is
        // ignored.
        result.append("\t\ttry{");
        result.append("\t\t\tafterSearchListManual();");
        result.append("\t\t}catch(e){}");
        result.append("\t   }");
        result.append("\t});");
        result.append("}");

        // addRecord(index, module, allSize) accepts a row index, a comma list from
        // getSelectedCheckBox, or 'All'. An optional manualValidateListMany hook can veto the add
        // by returning false; when the hook is absent, the add goes ahead.
        result.append("function addRecord(index,module,allSize) {");
        result.append("var isValidatePass = true;");
        result.append("try {");
        result.append("isValidatePass = manualValidateListMany(index,'" + moduleMain + "',allSize);");
        result.append("} catch (e) { }");
        result.append("if(!isValidatePass){");
        result.append("return;");
        result.append("}");
        result.append("\tblockScreen();");
        // ProcessManyListServlet receives the index, the module and mtxLoader, escaped for the
        // string literal; a missing loader is sent as the text null.
        result.append("\tvar uri = \"" + request.getContextPath() + "/ProcessManyListServlet?index=\"+index+\"&module=\"+module+\"&mtxLoader=" + escapeJs(mtxLoader) +"\";");

        // The "Y" loader also sends the size from the <module>_sizeCol input, and the "R" loader
        // sends the request's matrixID.
        if("Y".equalsIgnoreCase(mtxLoader)){
            result.append(" var sizeCol = $(\"[name='"+moduleMain+"_sizeCol']\").val(); ");
            result.append("\turi += \"&sizeCol=\"+sizeCol+\"\";");
        }else if("R".equalsIgnoreCase(mtxLoader)){
            String matrixID=request.getParameter("matrixID");
            logger.debug("matrixID===>"+matrixID);
            result.append("\turi += \"&matrixID="+escapeJs(matrixID)+"\";");
        }

        result.append("\tjQuery.ajax({");
        result.append("\t\ttype: \"POST\",");
        result.append("\t\turl: uri,");
        result.append("\t\tsuccess: function(data) {");
        // After success, the add icon and checkbox of each added row are emptied. For 'All' that
        // is rows 0 to allSize - 1; otherwise each index of the comma list, so "0,2," clears rows
        // 0 and 2.
        result.append("\t\t\tif (index == 'All') {");
        result.append("\t\t\t\tfor (i=0;i< allSize;i++) {");
        result.append("\t\t\t\t\tjQuery(\"" + mfDialog + "_select_\"+i).html('');");
        result.append("\t\t\t\t\tjQuery(\"" + mfDialog + "_checkboxadd_\"+i).html('');");
        result.append("\t\t\t\t}\t");
        result.append("\t\t\t} else { ");
        result.append("\t\t\t\tvar indexes = index.split(',');");
        result.append("\t\t\t\tfor(var i=0; i<indexes.length ; i++){");
        result.append("\t\t\t\t\tjQuery(\"" + mfDialog + "_select_\"+indexes[i]).html('');");
        result.append("\t\t\t\t\tjQuery(\"" + mfDialog + "_checkboxadd_\"+indexes[i]).html('');");
        result.append("\t\t\t\t}");
        result.append("\t\t\t}");

        // A plain list reloads the receiving module's grid through createRow; either matrix loader
        // calls refreshMatrixModule for that module instead.
        if(! "Y".equalsIgnoreCase(mtxLoader) && ! "R".equalsIgnoreCase(mtxLoader)){
            result.append("\t\t\tcreateRow(data);");
        }else{
            result.append("\t\t\trefreshMatrixModule('" + moduleMain + "'); ");
        }

        result.append("\t   \t\tunblockScreen();");
        result.append("\t\t} ");
        result.append("\t});\t");
        result.append("}");

        //Create Row
        result.append("function createRow(data,index) {");
        // createRow fetches the mapped template's manyRelation.jsp for the receiving module and
        // places it in <module>MG, then runs the optional <module>manualJS hook.
        result.append("\ttry { ");
        result.append("\t\tjQuery.ajax({");
        result.append("\t\t\ttype: \"POST\",");
        result.append("\t\t\turl: \"" + request.getContextPath() + "/entity/"+ templateCode +"/manyRelation.jsp?requestModule=" + moduleMain + "\",");
        result.append("\t\t\tsuccess: function(data){");
        result.append("\t\t\t\tjQuery('#" + moduleMain + "MG').html(data);");
        result.append("\t\t\t\tjQuery('#many_" + moduleMain + "_dialog').dialog('option','position','relative'); ");
        result.append("\t\t\t\ttry {");
        result.append("\t\t\t\t\t" + moduleMain + "manualJS();");
        result.append("\t\t\t\t} catch(e) {");
        result.append("\t\t\t\t}");
        result.append("\t\t\t}");
        result.append("\t\t});");
        result.append("\t} catch(e) {");
        result.append("\t\talert(e);");
        result.append("\t}");
        result.append("}");

        //Check or uncheck all rows
        result.append("function selectedAllListCheckBox(moduleID){");
        // The header checkbox's state is copied to every addRow checkbox of the module.
        result.append("\tif($(\"[name='\"+moduleID+\"checkAll']\").is(\":checked\")){");
        result.append("\t\t$(\"[name='\"+moduleID+\"addRow']\").prop('checked',true);");
        result.append("\t}");
        result.append("\telse{");
        result.append("\t\t$(\"[name='\"+moduleID+\"addRow']\").prop('checked',false);");
        result.append("\t}");
        result.append("}");

        //Get CheckBox Selected List
        result.append("function getSelectedCheckBox(moduleID){");
        // Returns the checked row indexes, each followed by a comma: "0,2," for rows 0 and 2, or
        // an empty string when none is checked.
        result.append("\t\tvar selected = '';");
        result.append("\t\t$(\"input:checkbox[name='\"+moduleID+\"addRow']:checked\").each(function()");
        result.append("\t\t{");
        result.append("\t\t\tselected = selected + $(this).val() + ',';");
        result.append("\t\t});");
        result.append("\t\treturn selected;");
        result.append("}");

        return result.toString();
    }

    /**
     * Desktop paging bar of the list: total records, page x of n, previous and next buttons, and a
     * page-size select, all calling changePageAndSize. When the search has no records, only an
     * empty spacer is written.
     */
    public String pagginglistMany(HttpServletRequest request) {
        StringBuffer result = new StringBuffer();

        String entityID = (String) request.getSession().getAttribute("entityIDForList");
        String entitySession = entityID + "_session";

        EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);

        if (form == null) {
            form = new EntityFormHandler();
            request.getSession().setAttribute(entitySession, form);
        }

        String moduleSession = form.getMainModuleID() + "_session";
        MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);

        if (MasterForm == null) {
            MasterForm = new MasterFormHandler();
            request.getSession().setAttribute(moduleSession, MasterForm);
        }

        FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
        if (formHandleManager == null) {
            formHandleManager = new FormHandleManager();
            request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
        }
        formHandleManager.setCurrentFormHandler(moduleSession);


        Vector vShowColumns = MasterForm.getVShowColumnsSearch();
        Vector vShowSearchRecs = MasterForm.getVShowSearchRecord();

        result.append("<div class=\"tablearea\" style=\"overflow:hidden\">");

        // The record list is read without a null check, so the handler must hold one.
        if (vShowSearchRecs.size() > 0) {
            result.append("<br>");
            result.append("<TABLE width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"> ");
            result.append("<tr>");
            result.append("<td class=\"text-pagging\" width=\"60%\"> ");
            result.append("Total Records found :&nbsp;<b>" + MasterForm.getAllSearchResultData() + " </b>");
            result.append("</td>");
            result.append("<td class=\"text-pagging\" align=\"right\">");

            // The page count rounds up: 45 records at 20 per page give 2, and since 2 * 20 < 45
            // the count becomes 3.
            int allPage = (MasterForm.getAllSearchResultData() / MasterForm.getVolumePerPage());
            if (allPage * MasterForm.getVolumePerPage() < MasterForm.getAllSearchResultData()) {
                allPage = allPage + 1;
            }

            result.append("Page <b>" + MasterForm.getPage() + "</b> of <b>" + allPage + "</b>");

            result.append("</td>");
            result.append("<td class=\"text-pagging\" align=\"right\">");

            // Previous is disabled on page 1 and next on the last page; otherwise each asks for
            // the neighbouring page.
            if (MasterForm.getPage() != 1) {
                result.append("|&nbsp;<input type=\"button\" name=\"previous\" value=\"|<\" onclick=\"changePageAndSize('" + (MasterForm.getPage() - 1) + "')\">");
            } else {
                result.append("|&nbsp;<input type=\"button\" name=\"previous\" value=\"|<\"  disabled=\"disabled\">");
            }

            result.append("&nbsp;<b>" + MasterForm.getPage() + "</b> &nbsp;");

            if (allPage != MasterForm.getPage()) {
                result.append("<input type=\"button\" name=\"next\" value=\">|\" onclick =\"changePageAndSize('" + (MasterForm.getPage() + 1) + "')\">&nbsp;| ");
            } else {
                result.append("<input type=\"button\" name=\"next\" value=\">|\"  disabled=\"disabled\">&nbsp;| ");
            }

            result.append("</td>");

            //select size
            result.append("<td class=\"text-pagging\" align=\"right\" ><b>");
            result.append("View&nbsp; ");
            result.append("\t<select name=\"selectPerPage\"  onchange=\"changePageAndSize('1')\"> ");

            // Page-size choices come from the item-per-page map of the EAFCoreMaster
            // configuration. They are read by the keys "1" up to the map's size, so the map must
            // use those keys, and the option matching the current size is selected.
            Vector v = new Vector(LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().keySet());
            for (int i = 0; i < v.size(); i++) {

                logger.debug("pagging>>>>>>>>>>" + LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i + 1)));
                // Each choice is parsed as an integer to compare with the current size; a
                // non-numeric entry makes Integer.parseInt throw NumberFormatException.
                if (MasterForm.getVolumePerPage() == Integer.parseInt((String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i + 1)))) {
                    result.append("<option value=\"" + (String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i + 1)) + "\" selected >" + (String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i + 1)) + "</option>");
                } else {
                    result.append("<option value=\"" + (String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i + 1)) + "\" >" + (String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i + 1)) + "</option>");
                }
            }
            result.append("\t</select>&nbsp;per page </b> ");
            result.append("</td> ");
            result.append("</tr> ");
            result.append("</TABLE>");
        }

        result.append("<br>");
        result.append("</div>");

        return result.toString();
    }

    /**
     * Responsive paging. It shows the same totals, page count and size choices as pagginglistMany,
     * written as a Bootstrap pagination list with arrow links instead of buttons.
     */
    public String pagginglistManyResponsive(HttpServletRequest request)
    {
        StringBuffer result = new StringBuffer();

        String entityID = (String) request.getSession().getAttribute("entityIDForList");
        String entitySession = entityID + "_session";

        EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);

        if (form == null) {
            form = new EntityFormHandler();
            request.getSession().setAttribute(entitySession, form);
        }

        String moduleSession = form.getMainModuleID() + "_session";
        MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);

        if (MasterForm == null) {
            MasterForm = new MasterFormHandler();
            request.getSession().setAttribute(moduleSession, MasterForm);
        }

        FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
        if (formHandleManager == null) {
            formHandleManager = new FormHandleManager();
            request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
        }
        formHandleManager.setCurrentFormHandler(moduleSession);


        Vector vShowColumns = MasterForm.getVShowColumnsSearch();
        Vector vShowSearchRecs = MasterForm.getVShowSearchRecord();

        result.append("<div class=\"panel-pagination\" >");

        if (vShowSearchRecs.size() > 0) {
            result.append("<br>");
            result.append("<div class=\"row\">");
            result.append("<div class=\"col-sm-6\">");
            result.append("\t\t<div class=\"totalpagepadding\"> ");
            result.append("\t\t\tTotal Records found :&nbsp;<strong>" + MasterForm.getAllSearchResultData() + " </strong>");
            result.append("\t\t</div>");
            result.append("\t</div>");

            result.append("<div class=\"col-sm-6\">");
            result.append("\t\t<nav class=\"pagealign text-right\">");
            result.append("\t\t<ul class=\"pagination pagging-style\">");

            int allPage = (MasterForm.getAllSearchResultData()/MasterForm.getVolumePerPage());
            if( (allPage * MasterForm.getVolumePerPage()) < MasterForm.getAllSearchResultData() ){
                allPage = allPage + 1;
            }

            result.append("\t\t\t<li>");
            // On the first page the previous arrow is plain text without a link; the next arrow is
            // handled the same way on the last page.
            if(MasterForm.getPage() != 1){
                result.append("<a aria-label=\"previous\" href=\"javascript:void(0)\" onclick =\"changePageAndSize('"+(MasterForm.getPage()-1)+"')\"><span aria-hidden=\"true\"><<</span>\t\t</a>");
            }else{
                result.append("<span aria-hidden=\"true\"><<</span>");
            }

            result.append("\t\t\t</li>");
            result.append("\t\t\t<li><a href=\"javascript:void(0)\">"+MasterForm.getPage()+"</a></li>");
            result.append("\t\t\t<li>");

            if(allPage != MasterForm.getPage()){
                result.append("<a aria-label=\"next\" href=\"javascript:void(0)\" onclick =\"changePageAndSize('"+(MasterForm.getPage()+1)+"')\"><span aria-hidden=\"true\">>></span> \t</a> ");
            }else{
                result.append("<span aria-hidden=\"true\">>></span>");
            }

            result.append("\t\t\t</li>");
            result.append("\t\t\t<li class=\"pagepadding\">Page "+MasterForm.getPage()+" of "+allPage+"</li>");

            result.append("\t\t\t<li class=\"pagepadding\">View</li>");

            //select size
            result.append("\t\t\t<li><select name=\"selectPerPage\"  onchange=\"changePageAndSize('1')\"> ");

            Vector v = new Vector(LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().keySet());
            for(int i=0; i<v.size(); i++){

                logger.debug("pagging>>>>>>>>>>"+LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i+1)));
                if( MasterForm.getVolumePerPage() == Integer.parseInt((String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i+1))) ){
                    result.append(	"<option value=\""+(String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i+1))+"\" selected >"+(String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i+1))+"</option>");
                }else{
                    result.append(	"<option value=\""+(String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i+1))+"\" >"+(String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i+1))+"</option>");
                }

            }

            result.append(	"\t\t\t</select></li> ");
            result.append("\t\t\t<li class=\"pagepadding\">per page</li> ");
            result.append("\t\t</ul> ");
            result.append("\t\t</nav>");
            result.append("\t</div>");
            result.append("</div>");

        }

        result.append("<br>");
        result.append("</div>");

        return result.toString();
    }


    /**
     * Draws the staged rows of the Excel import of the session's module (UploadExcel, ProcessExcelMany), for
     * excelRelation.jsp: the messages of EXCEL_ERROR, then a column per module field, the cells of EXCEL_REDFIELD
     * marked, each cell a text box whose change goes to mode edit (its row in EXCEL_VECTOR); a paging module's page
     * links (mode pagging); Check (validate), Save (save, then the module's rows) and Cancel (cancel, then the rows).
     */
    public String excelTemplate(HttpServletRequest request){
        StringBuffer result = new StringBuffer();

        // Uses the session's "module"; its handler must exist, because it supplies the fields and
        // the paging state.
        String module = (String) request.getSession().getAttribute("module");
        MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(module + "_session");
        Vector vResult = MasterForm.getVMasterModelMs();
        // Each of the three attributes may be absent, and then the part it feeds is left empty.
        Vector vExcel = (Vector) request.getSession().getAttribute("EXCEL_VECTOR");
        Vector vError = (Vector) request.getSession().getAttribute("EXCEL_ERROR");
        HashMap redField = (HashMap) request.getSession().getAttribute("EXCEL_REDFIELD");
        // EXCEL_VECTOR holds the shown page of a paging module, EXCEL_REDFIELD counts the rows of all pages
        boolean paging = MasterForm.getModuleM().isPagingFlag();
        // First absolute row of the shown page: page 3 at 20 per page gives 40, so rows are
        // numbered from 41 and their marks are looked up from index 40.
        int firstRow = paging ? (MasterForm.getPage() - 1) * MasterForm.getVolumePerPage() : 0;

        result.append("<div id=\"" + module + "ExcelError\">");
        for (int i = 0; vError != null && i < vError.size(); i++) {
            // Messages are HTML-escaped with forHTML before being written.
            result.append("<span class =\"TextWarningNormal\">*&nbsp;" + DisplayFormatUtil.forHTML((String) vError.get(i)) + "</span><br>");
        }
        result.append("</div>");

        result.append("<table id=\"" + module + "_excelRows\" border=\"1\" cellspacing=\"0\" cellpadding=\"2\" width=\"100%\">");
        result.append("<tr><th>No.</th>");
        // Header cells show each field's name and its displayManDate text, in the same order as
        // the cells below.
        for (int k = 0; k < vResult.size(); k++) {
            ModuleFieldM field = (ModuleFieldM) vResult.get(k);
            result.append("<th>" + MasterUtil.displayFieldName(field, request) + MasterUtil.displayManDate(field) + "</th>");
        }
        result.append("</tr>");
        for (int i = 0; vExcel != null && i < vExcel.size(); i++) {
            HashMap tableHash = (HashMap) vExcel.get(i);
            // Marks are looked up by the absolute row index, autoboxed as an Integer key; a row
            // without an entry has no marked cells.
            HashMap redMark = redField == null ? null : (HashMap) redField.get(firstRow + i);
            result.append("<tr><td>" + (firstRow + i + 1) + "</td>");
            for (int k = 0; k < vResult.size(); k++) {
                ModuleFieldM field = (ModuleFieldM) vResult.get(k);
                // Each staged row maps table names to maps of field values, so the field's table
                // must be present in the row.
                Object value = ((HashMap) tableHash.get(field.getTableName())).get(field.getFieldID());
                // Dates are shown as dd/MM/yyyy, nulls as empty, and other values by toString; the
                // text is escaped for the value attribute.
                String text = value instanceof java.util.Date ? DisplayFormatUtil.DateToString((java.util.Date) value, "dd/MM/yyyy")
                        : value == null ? "" : value.toString();
                boolean red = redMark != null && redMark.containsKey(field.getFieldID());
                result.append("<td" + (red ? " class=\"excelRedField\" style=\"background-color:#ff9999\"" : "") + ">");
                result.append("<input type=\"text\" name=\"" + field.getFieldID() + "\" value=\"" + DisplayFormatUtil.forHTML(text) + "\"");
                // An edit sends the row's index within the shown page, the field ID, and the new
                // value encoded with encodeURIComponent. The &amp; entities become & when the
                // browser reads the attribute.
                result.append(" onchange=\"processExcelMany('" + module + "', 'mode=edit&amp;index=" + i + "&amp;fieldId=" + field.getFieldID()
                        + "&amp;value=' + encodeURIComponent(this.value))\"></td>");
            }
            result.append("</tr>");
        }
        result.append("</table>");

        if (paging) {
            int volume = MasterForm.getVolumePerPage();
            int current = MasterForm.getPage();
            // The page count rounds up by adding volume - 1: 45 rows at 20 per page give 64 / 20 =
            // 3.
            int pages = (MasterForm.getAllSearchResultData() + volume - 1) / volume;
            String link = "onclick=\"processExcelMany('" + module + "', 'mode=pagging&amp;showPerPage=" + volume + "&amp;page=";
            // Paging links appear only when there is more than one page, and each arrow is
            // disabled at its end.
            if (pages > 1) {
                result.append("<div id=\"" + module + "_excelPaging\">");
                result.append("<input type=\"button\" value=\"&lt;\" " + (current > 1 ? link + (current - 1) + "', 'excelRelation')\"" : "disabled") + ">");
                result.append(" " + current + " / " + pages + " ");
                result.append("<input type=\"button\" value=\"&gt;\" " + (current < pages ? link + (current + 1) + "', 'excelRelation')\"" : "disabled") + ">");
                result.append("</div>");
            }
        }

        // Button captions come from FT040 system messages with the given English fallbacks. Check
        // stays on the staging view, while Save and Cancel return to the module's rows.
        FT040_MultiLang FT040 = FT040_MultiLang.getInstance();
        result.append("<div class='wrap-topbtn'>");
        result.append("<input type=\"button\" id=\"" + module + "_excelCheck\" class=\"btn btn-default\" value=\"" + FT040.displaysystemMessage("WORDING.EXCEL_CHECK", "Check", request)
                + "\" onclick=\"processExcelMany('" + module + "', 'mode=validate', 'excelRelation')\">");
        result.append("<input type=\"button\" id=\"" + module + "_excelSave\" class=\"btn btn-default\" value=\"" + FT040.displaysystemMessage("WORDING.EXCEL_SAVE", "Save", request)
                + "\" onclick=\"processExcelMany('" + module + "', 'mode=save', 'manyRelation')\">");
        result.append("<input type=\"button\" id=\"" + module + "_excelCancel\" class=\"btn btn-default\" value=\"" + FT040.displaysystemMessage("WORDING.EXCEL_CANCEL", "Cancel", request)
                + "\" onclick=\"processExcelMany('" + module + "', 'mode=cancel', 'manyRelation')\">");
        result.append("</div>");

        return result.toString();
    }

    /**
     * JSON variant of the entry form, for rendering on the client. It returns an array of three
     * parts: the form errors; one object per field with the layout decisions of the htmlCode loop;
     * and an object with the remaining padding rows, button markup, dependency script, long-label
     * rows, question label ids and sourceEventScript.
     */
    public String htmlJson(HttpServletRequest request) {

        JSONArray jsonResult = new JSONArray();
        JSONArray errorObj = new JSONArray();
        JSONArray objectArray = new JSONArray();
        JSONObject otherValue = new JSONObject();

        logger.debug("Module Many Start generate page");

        String entityID = (String) request.getSession().getAttribute("entityID");
        String module = (String) request.getSession().getAttribute("module");
        String moduleSession = module + "_session";

        MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
        if (MasterForm == null) {
            MasterForm = new MasterFormHandler();
            request.getSession().setAttribute(moduleSession, MasterForm);
        }

        // As elsewhere, a missing manager is created and stored.
        FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
        if (formHandleManager == null) {
            formHandleManager = new FormHandleManager();
            request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
        }

        formHandleManager.setCurrentFormHandler(moduleSession);

        Vector vResult = MasterForm.getVMasterModelMs();

        // Errors are copied unchanged into the first array.
        if (MasterForm.hasErrors()) {
            Vector v = MasterForm.getFormErrors();
            for (int i = 0; i < v.size(); ++i) {
                errorObj.put(v.elementAt(i));
            }
        }

        Vector vAllDependencys = new Vector();
        int visibleElementNum = vResult.size();
        int colNum = 1;
        int previousElementGroup = 0;
        int nextFieldGroup = 0;
        String lastRowColSpan = "";
        int voidBlock = 5;
        HashMap longLabelRow = new HashMap();
        HashMap questionaireRow = new HashMap();
        int rowNum = 0;
        boolean rowHidden = false;
        for(int i=0; i < visibleElementNum; i++) {

            if((i+1)!=visibleElementNum){
                ModuleFieldM prmModuleFieldM  = (ModuleFieldM)vResult.get(i+1) ;
                nextFieldGroup = prmModuleFieldM.getFieldGroup();
            }else{
                nextFieldGroup = 0;
            }

            ModuleFieldM prmModuleFieldM  = (ModuleFieldM)vResult.get(i) ;
            /* style by css */
            String labelNamed = prmModuleFieldM.getModuleID()+"_"+ prmModuleFieldM.getFieldID()+"_"+"LabelField";
            String htmlComponentNamed = prmModuleFieldM.getModuleID()+"_"+ prmModuleFieldM.getFieldID()+"_"+"InputField";

            String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request,entityID,prmModuleFieldM.getFieldID(),MasterForm,"MANY");

            if(prmModuleFieldM.getVDependencyFields().size() > 0){
                vAllDependencys.addElement(prmModuleFieldM);
            }

            // Capped at two columns here, not three, so a three-column module closes rows after
            // two fields.
            int fixedColumnCount = MasterForm.getModuleM().getColumnCount();
            if ( fixedColumnCount > 2) {
                fixedColumnCount = 2;
            }

            // Per-field flags: startRow where htmlCode opens a wrapper, endRow where it closes
            // one, and isHedden for hidden and picture fields. classText, boxid and label stay
            // empty unless set below.
            JSONObject jsonObj = new JSONObject();
            boolean startRow = false;
            boolean oneFieldOneRow = false;
            String classText = "";
            String boxid = "";
            String showLabel = "";
            boolean questionFlag = false;
            // Captured before the row-close step, which may advance rowNum, so each field reports
            // the row it sits in.
            int jsonRowNum = rowNum;
            boolean endRow = false;
            boolean isHedden = false;

            if ( "HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) || "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType()) ) {
                if ((colNum == 1) || (previousElementGroup != prmModuleFieldM.getFieldGroup())) {
                    rowHidden = true;
                }

                if ( (nextFieldGroup != prmModuleFieldM.getFieldGroup()) && (colNum != fixedColumnCount) ) {
                    int spanValue = 1 + (MasterForm.getModuleM().getColumnCount() - colNum) * 4;
                    lastRowColSpan = " colspan=\"" +  Integer.toString(spanValue) + "\" " ;
                } else {
                    lastRowColSpan = "";
                }

                isHedden = true;
            } else {
                if ((colNum == 1) || (previousElementGroup != prmModuleFieldM.getFieldGroup()) ||  (rowHidden == true)) {
                    startRow = true;
                }

                rowHidden = false;
                if ( prmModuleFieldM.isMergeFlag() ) {
                    fixedColumnCount =  MasterForm.getModuleM().getColumnCount();
                    oneFieldOneRow = true;
                }
                if ( (nextFieldGroup != prmModuleFieldM.getFieldGroup()) && (colNum != fixedColumnCount) ) {
                    int spanValue = 1 + (MasterForm.getModuleM().getColumnCount() - colNum) * 4;
                    lastRowColSpan = " colspan=\"" +  Integer.toString(spanValue) + "\" ";
                    oneFieldOneRow = true;
                } else {
                    lastRowColSpan = "";
                }

                logger.debug("columnCount :" + fixedColumnCount);
                logger.debug("oneFieldOneRow : " + oneFieldOneRow );
                logger.debug("colNum : " + colNum );

                if ( oneFieldOneRow == false ) {
                    // Regular fields take textbox50left with a boxLeft_ id at position 1, and
                    // textbox50right with a boxRight_ id at position 2.
                    if (colNum == 1) {
                        classText = "textbox50left";
                        boxid = module + "boxLeft_" + rowNum;
                    } else {
                        classText = "textbox50right";
                        boxid = module + "boxRight_" + rowNum;
                    }
                    String label = MasterUtil.displayFieldName(prmModuleFieldM,request);
                    if (label.length() > 17) {
                        longLabelRow.put(rowNum,rowNum) ;
                    }
                    showLabel = label + "" + MasterUtil.displayManDate(prmModuleFieldM);
                } else if(colNum == 1) {
                    String label = MasterUtil.displayFieldName(prmModuleFieldM,request) ;
                    if(prmModuleFieldM.isQuestionFlag()){
                        questionaireRow.put(labelNamed,labelNamed) ;
                    } else if (label.length() > 17) {
                        longLabelRow.put(rowNum,rowNum) ;
                    }

                    showLabel = label + "" + MasterUtil.displayManDate(prmModuleFieldM);
                    if(prmModuleFieldM.isQuestionFlag()){
                        questionFlag = true;
                    }
                }
            }

            previousElementGroup = prmModuleFieldM.getFieldGroup() ;
            colNum++;
            // Same row-close rule as htmlCode; endRow stays false when a hidden field began the
            // row.
            if (((colNum - 1) == fixedColumnCount) || (!"".equalsIgnoreCase(lastRowColSpan))) {
                if (rowHidden != true) {
                    endRow = true;
                }

                previousElementGroup = 0;
                colNum = 1;
                voidBlock--;
                rowNum++;
                rowHidden = false;
            }

            // A JSONException on any put skips this field's object and is logged.
            try {
                jsonObj.put("startRow",startRow) ;
                jsonObj.put("rowNum",jsonRowNum) ;
                jsonObj.put("oneFieldOneRow",oneFieldOneRow) ;
                jsonObj.put("classText",classText) ;
                jsonObj.put("boxid",boxid) ;
                jsonObj.put("labelNamed",labelNamed) ;
                jsonObj.put("label",showLabel) ;
                jsonObj.put("htmlComponentNamed",htmlComponentNamed) ;
                jsonObj.put("tagShow",tagShow) ;
                jsonObj.put("questionFlag",questionFlag) ;
                jsonObj.put("endRow",endRow) ;
                jsonObj.put("isHedden",isHedden) ;
                objectArray.put(jsonObj);
            } catch (JSONException e) {
                logger.error("ERROR", e);
            }

        }

        String buttonTag = DisplayButton.displayDivButton(request,MasterForm.getModuleM().getModuleID(),MasterForm.getProcessMode());

        String strJavaScript = FT003_ProSilverObjUtil.generateJavaScript(vAllDependencys, request, true, false, false);

        JSONArray longLabel = new JSONArray();
        Iterator runIn = longLabelRow.keySet().iterator();
        while (runIn.hasNext()) {
            Object key = runIn.next();
            longLabel.put(key);
        }

        JSONArray questionaire = new JSONArray();
        runIn = questionaireRow.keySet().iterator();
        while (runIn.hasNext()) {
            Object key = runIn.next();
            questionaire.put(key);
        }

        try {
            // voidBlock is the number of padding rows still owed, for the client to add.
            otherValue.put("voidBlock",voidBlock) ;
            otherValue.put("buttonTag",buttonTag) ;
            otherValue.put("strJavaScript",strJavaScript) ;
            otherValue.put("longLabel",longLabel) ;
            otherValue.put("questionaire",questionaire) ;
            otherValue.put("sourceEventScript", sourceEventScript(request)) ;
        } catch (JSONException e) {
            logger.error("ERROR", e);
        }

        // The array order is fixed: errors, then fields, then other values.
        jsonResult.put(errorObj);
        jsonResult.put(objectArray);
        jsonResult.put(otherValue);
        logger.debug("json : " + jsonResult.toString());
        return jsonResult.toString();
    }

    /**
     * Builds the Submit button that adds every checked row. It calls addRecord or addRecordOnTab
     * with the comma list from getSelectedCheckBox, the list module ID and the record count. It
     * then closes the receiving module's dialog right away, without waiting for the add request to
     * finish.
     */
    public String addListButton(HttpServletRequest request){
        logger.debug("****************************************************************************************");
        StringBuffer result = new StringBuffer();

        String moduleIDForAction = (String) request.getSession().getAttribute("moduleIDForAction");
        MasterFormHandler mainForm = (MasterFormHandler) request.getSession().getAttribute(moduleIDForAction + "_session");

        logger.debug("moduleIDForAction===>"+moduleIDForAction);

        String entityID = (String) request.getSession().getAttribute("entityIDForList");
        String entitySession = entityID+"_session";
        logger.debug("entitySession==>"+entitySession);

        // The listed entity's handler and its main module's handler are read without a fallback,
        // so htmlListCode or the criteria builders must have stored them first.
        EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);

        String moduleSession = form.getMainModuleID()+"_session";
        MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);

        String listOnTab=(String)request.getSession().getAttribute("LIST_MANY_TAB");
        String addRecordStr="addRecord";
        if(null!=listOnTab){
            addRecordStr="addRecordOnTab";
        }

        FT040_MultiLang FT040 = FT040_MultiLang.getInstance();

        result.append("<div class='wrap-topbtn'>");
        result.append("<input type=\"button\" name=\"add_selected\" class=\"btn btn-default\" value=\""+FT040.displaysystemMessage("WORDING.POPUP_LIST_SUBMIT","Submit",request)+"\" onclick=\""+addRecordStr+"(getSelectedCheckBox('"+moduleIDForAction+"'),'"+form.getMainModuleID()+"','"+MasterForm.getVShowSearchRecord().size()+"'); $('#many_" + moduleIDForAction + "_dialog').dialog('close');\" >");
        result.append("</div>");

        logger.debug("result.toString:" + result.toString());

        return result.toString();
    }

    /* escapes a request value for a double or single quoted JavaScript string; null stays "null" */
    private static String escapeJs(String value) {
        // Backslash and both quote characters are escaped, and <, > and & become \x3c, \x3e and
        // \x26, so the value can neither end a script element nor form an HTML entity. For
        // example, it's becomes it\'s.
        if (value == null) {
            return "null";
        }
        StringBuilder escaped = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': escaped.append("\\\\"); break;
                case '"': escaped.append("\\\""); break;
                case '\'': escaped.append("\\'"); break;
                case '<': escaped.append("\\x3c"); break;
                case '>': escaped.append("\\x3e"); break;
                case '&': escaped.append("\\x26"); break;
                case '\n': escaped.append("\\n"); break;
                case '\r': escaped.append("\\r"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /* escapes a request value for an HTML attribute; null stays "null" */
    private static String escapeHtmlAttribute(String value) {
        if (value == null) {
            return "null";
        }
        // & is replaced first, so the entities added by the later replacements are not escaped
        // again; a"b becomes a&quot;b.
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;")
                .replace("<", "&lt;").replace(">", "&gt;");
    }
}
