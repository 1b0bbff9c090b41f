/*
 * Serves one page of a lookup popup as an HTML fragment. It reads the popup's settings from the
 * module's session form, fills dependent-field placeholders in the popup SQL from request
 * parameters, runs the paged query through the DAO, and renders a result table, a search bar and a
 * pager. Each result row comes with its own selectitemN script that writes the chosen value and
 * description back into the parent form, runs the dependency and manual hooks, and closes the
 * dialog. The emitted clickBPreviousNext script posts the popup's hidden inputs back to this class
 * through ManualServlet and swaps the dialog content with the reply, so each search or page change
 * is another run of processManual. setRequest must be called before processManual, because every
 * value is read from the stored request and its session.
 */
package com.syvaza.display;

import com.syvaza.feature.FT040_MultiLang;
import com.syvaza.feature.FT043_PopupMapColumnDisplay;
import com.talvibex.model.MatrixPropM;
import com.master.button.DisplayButton;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ConstantSystemM;
import com.master.model.DependencyFieldM;
import com.master.model.ModuleFieldM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.popup.Constants;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

/**
 * Silver Program Query ValueList (Popup)
 */
public class PopupProSilver implements ManualInterface {

    /**
     * Set through setRequest and read throughout processManual; it holds the request for a single
     * popup call.
     */
    HttpServletRequest request;
    private static final transient Logger logger = Logger.getLogger(PopupProSilver.class);

    /**
     * Builds the whole popup fragment in one StringBuffer. An Exception thrown on the way replaces
     * that buffer with a single error div, so the caller gets HTML rather than the exception.
     */
    @Override
    public String processManual() {
        logger.debug("popup prosilver>>>>>>>>>>>>>>");
        StringBuffer result = new StringBuffer();
        try {
            // objName, fieldID, modulename and rowID pass through jsName because they are spliced
            // into generated script and selectors. A missing parameter stays null.
            String objName = jsName(request.getParameter("objName"));
            String value = request.getParameter("searchTxt");
            String norun1 = request.getParameter("NoRun1");
            String formName = request.getParameter("formName");
            String fieldID = jsName(request.getParameter("fieldID"));
            String mfID = request.getParameter("mfID");
            String module = jsName(request.getParameter("modulename"));
            String rowID = jsName(request.getParameter("rowID"));
            String fromPopup = request.getParameter("fromPopup");
            String moduleType = request.getParameter("moduleType");
            // fieldDepend keeps the raw fieldID from before the _MXP_ and _FILTER suffixes are cut
            // below. For module INV and fieldID CUST_FILTER, the generated hook name is
            // INVdependencyactionCUST_FILTER.
            String fieldDepend = fieldID;
            boolean filterFlag = false;
            // With moduleType MANY the parent form name carries the module, e.g. masterFormINV for
            // module INV; otherwise every generated script targets document.masterForm.
            String masterFormJS = "masterForm";
            if (null != moduleType && moduleType.equals("MANY")) {
                masterFormJS = masterFormJS + module;
            }
            // The selector is built with its single quotes included, e.g. '#INV_CUST_dialog', so
            // it drops straight into the jQuery(...) and $(...) calls in the emitted script.
            String mfDialog = ("'#" + module + "_" + fieldID + "_dialog'");
            String objName_DESC = objName + "_DESC";
            boolean isFromPopup = false;
            // fromPopup is Y only when the request comes from the popup's own search form, through
            // the hidden input written below. On first open the search box is therefore shown
            // empty.
            if ("Y".equalsIgnoreCase(fromPopup)) {
                isFromPopup = true;
            }
            // For a row inside a repeated block the target fields are addressed by index: objName
            // QTY with rowID 2 becomes QTY[2], and its description becomes QTY_DESC[2].
            if ((null != rowID) && (!"".equalsIgnoreCase(rowID))) {
                objName = objName + "[" + rowID + "]";
                objName_DESC = objName_DESC + "[" + rowID + "]";
            }

            // A missing module form is replaced by a fresh MasterFormHandler that is not put in
            // the session. The POP and model-map lookups below then read whatever that new handler
            // holds.
            MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");

            if (form == null) {
                form = new MasterFormHandler();
            }

            // The entity form, unlike the module form, is stored in the session when absent, keyed
            // by entityID plus _session. Its template code picks the responsive or table layout
            // through CalculateUtil.isResponsive.
            String entityID = (String) request.getSession().getAttribute("entityID");
            String entitySession = entityID + "_session";
            logger.debug("entitySession==>" + entitySession);
            EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entitySession);
            if (entityForm == null) {
                entityForm = new EntityFormHandler();
                request.getSession().setAttribute(entitySession, entityForm);
            }
            String templateCode = entityForm.getEntityM().getTemplateCode();
            if (norun1 == null) {
                norun1 = "norun1";
            }
            if (value == null) {
                value = "";
            }
            // A missing PageNo means page 1. A non-numeric PageNo throws NumberFormatException,
            // which the outer catch turns into the error div.
            String pageNoS = request.getParameter("PageNo");
            int pageNo;
            if (pageNoS == null) {
                pageNo = 1;
            } else {
                pageNo = Integer.parseInt(pageNoS);
            }

            int type = 0;
            try {
                String schemaName = MasterUtil.getDynamicSchema(request);
                MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

                // Popup settings sit in the POP map of the module form, keyed by mfID.
                // setSqlCommand below is applied to the object that deepCopy returns.
                HashMap hAllObj = form.getHAllobjects();
                HashMap hFieldProps = (HashMap) hAllObj.get("POP");
                logger.debug(" hFieldProps " + hFieldProps);
                logger.debug(" mfID " + mfID);
                PopupPropM popupPropM = (PopupPropM) ObjectCloner.deepCopy(hFieldProps.get(mfID));

                logger.debug(" popupPropM " + popupPropM.getMfID());
                Vector vPopColumns = popupPropM.getVPopupColMs();

                // itemPerPage is both the page size handed to the DAO and the divisor used for
                // totalPage.
                int itemPerPage = Constants.getListPerPage(1);
                // GET FIELD FOR FEATURE HAVING FIELD PATTERN
                if (fieldID.indexOf("_MXP_") != -1) {
                    fieldID = fieldID.substring(0, fieldID.indexOf("_MXP_"));
                }
                if (fieldID.indexOf("_FILTER") != -1) {
                    fieldID = fieldID.substring(0, fieldID.indexOf("_FILTER"));
                    filterFlag = true;
                }

                logger.debug("form.getMasterModelHashMap()=====>" + form.getMasterModelHashMap());
                Vector vDependency = new Vector();

                // The model map is keyed by the upper-cased field ID. MatrixPropM and ModuleFieldM
                // entries both supply their dependency list, and any other value type fails the
                // cast.
                if (form.getMasterModelHashMap().get(fieldID.toUpperCase()) instanceof MatrixPropM) {
                    MatrixPropM prmModuleFieldM = (MatrixPropM) form.getMasterModelHashMap().get(fieldID.toUpperCase());
                    vDependency = prmModuleFieldM.getVDependencyFields();
                } else {
                    ModuleFieldM prmModuleFieldM = (ModuleFieldM) form.getMasterModelHashMap().get(fieldID.toUpperCase());
                    vDependency = prmModuleFieldM.getVDependencyFields();
                }

                String conditionStr = popupPropM.getSqlCommand();
                // Substitution starts from the output of resolveSQLVariable. strDependency and
                // strDepenForSearch collect the hidden inputs and script lines that are emitted
                // further down.
                String strDependency = "";
                String strDepenForSearch = "";
                conditionStr = popupPropM.resolveSQLVariable();
                // For each dependency field, the request value replaces that field's &FIELD
                // placeholder in the SQL. The value is read under the _FILTER name when filterFlag
                // is set, and is blank when absent. The same value is echoed into a hidden input
                // and a line of search script, so later page requests send it again.
                if (null != vDependency) {
                    logger.debug("vDependency.size()=====>" + vDependency.size());
                    for (int j = 0; j < vDependency.size(); j++) {
                        DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
                        String dependField = dependencyM.getFieldID();
                        if (filterFlag) {
                            dependField = dependField + "_FILTER";
                        }

                        String strValue = request.getParameter(dependField);
                        if (strValue == null) {
                            strValue = "";
                        }
                        logger.debug("strValue===>" + strValue);
                        // The DATABASE system constant decides the quoting. For DB2 and DB2AS400
                        // the bare placeholder is replaced with the value, with single quotes
                        // doubled, so O'Neil becomes O''Neil. Matcher.quoteReplacement keeps any $
                        // or backslash in the value literal inside replaceAll.
                        ConstantSystemM constantSystemM = (ConstantSystemM) ConstantSystem.constantList.get("DATABASE");
                        String dbType = constantSystemM.getConStantValue();
                        if (null != dbType && ("DB2".equals(dbType) || "DB2AS400".equals(dbType))) {
                            conditionStr = conditionStr.replaceAll("&" + dependencyM.getFieldID(), Matcher.quoteReplacement(strValue.replace("'", "''")));
                        } else {
                            // This test looks for '& anywhere in the SQL, not per field. Once any
                            // quoted placeholder exists, each field is replaced in its quoted form
                            // '&FIELD', both quotes included, by the result of
                            // parseQuoteDelimiterOracle.
                            if (conditionStr.indexOf("\'&") != -1) {
                                conditionStr = conditionStr.replaceAll("\'&" + dependencyM.getFieldID() + "\'", Matcher.quoteReplacement(DisplayFormatUtil.parseQuoteDelimiterOracle(strValue)));
                            } else {
                                conditionStr = conditionStr.replaceAll("&" + dependencyM.getFieldID(), Matcher.quoteReplacement(DisplayFormatUtil.parseQuoteDelimiterOracle(strValue)));
                            }
                        }
                        // Hidden inputs are escaped with forHTML. The matching script line reads
                        // the value back from that input inside this dialog, so paging keeps the
                        // same dependency values.
                        if (filterFlag) {
                            strDependency += "<input type=\"hidden\" name=\"" + dependencyM.getFieldID() + "_FILTER\" value=\"" + DisplayFormatUtil.forHTML(strValue) + "\" >";
                            strDepenForSearch += "dataString += \"&" + dependencyM.getFieldID() + "_FILTER=\"+jQuery(" + mfDialog + ").find('input[name=" + dependencyM.getFieldID() + "_FILTER]').val();";
                        } else {
                            strDependency += "<input type=\"hidden\" name=\"" + dependencyM.getFieldID() + "\" value=\"" + DisplayFormatUtil.forHTML(strValue) + "\" >";
                            strDepenForSearch += "dataString += \"&" + dependencyM.getFieldID() + "=\"+jQuery(" + mfDialog + ").find('input[name=" + dependencyM.getFieldID() + "]').val();";
                        }
                    }
                }
                // The <@ and @> markers are removed only after substitution, and the text between
                // them stays in the SQL.
                conditionStr = conditionStr.replaceAll("<@", "");//if condition trigger 
                conditionStr = conditionStr.replaceAll("@>", "");//if condition trigger
                popupPropM.setSqlCommand(conditionStr);

                MasterUtil.getInstance();
                String jndiName = MasterUtil.getJndiName(request);
                HashMap hmResult;
                // The condition reduces to: unRsDefSearch is set and the search text is empty. In
                // that case no query runs, and an empty DATA list with ALL_VOLUME "0" is used,
                // which leads to the not-found branch below.
                if (popupPropM.isUnRsDefSearch() && (!popupPropM.isUnRsDefSearch() || "".equals(value))) {
                    hmResult = new HashMap<>();
                    hmResult.put("DATA", new Vector<>());
                    hmResult.put("ALL_VOLUME", "0");
                } else {
                    hmResult = dao.loadQueryPopupHM(popupPropM, value, pageNo, itemPerPage, isFromPopup, jndiName); //load Result of popup
                }
                // The DAO result must hold a Vector of row HashMaps under DATA and a numeric
                // String under ALL_VOLUME. The rows are looked up below by upper-cased column
                // names.
                Vector vResult = (Vector) hmResult.get("DATA");

                logger.debug("-- vResult.size() -> " + vResult.size());
                int totalRow = Integer.parseInt((String) hmResult.get("ALL_VOLUME"));
                // This is ceiling division: 25 rows at 10 per page give 2 with remainder 5, so
                // totalPage is 3. 20 rows give exactly 2, and 0 rows give 0.
                int totalPage = totalRow / itemPerPage;
                int checkTotalPage = totalRow % itemPerPage;
                if (checkTotalPage > 0) { //if not dived
                    logger.debug("increase++ to totalPage");
                    totalPage++;
                }
                int startItemNo = (pageNo - 1) * vResult.size();
                // Responsive templates get a table with a thead and th cells. The legacy branch
                // below writes the header as a title row of td cells and applies no hide style.
                if (CalculateUtil.isResponsive(templateCode)) {
                    result.append("<div id=\"popUpContentResult\" class=\"table-responsive\">");
                    result.append("    <table class='table table-hover'>\n");
                    result.append(" <thead> ");
                    result.append(" <tr> ");
                    for (int i = 0; i < vPopColumns.size(); i++) {
                        PopupColNameM popupColNameM = (PopupColNameM) vPopColumns.get(i);
                        // Header text comes from FT040_MultiLang under POPUP_COLUMN, with the
                        // column's show name and mfID.colName passed along with the column ID.
                        String colName = FT040_MultiLang.getInstance().displayMultiLang("POPUP_COLUMN", popupColNameM.getPopupColId(), popupColNameM.getShowName(), (popupColNameM.getMfID() + "." + popupColNameM.getColName()), request);
                        String className = mfID + "_" + popupColNameM.getColName() + "PopupHead";
                        // A CSS class name cannot start with a digit, so mfID 12 with column NAME
                        // gives C12_NAMEPopupHead instead of 12_NAMEPopupHead.
                        if (Character.isDigit(className.charAt(0))) {
                            className = "C" + className;
                        }

                        //decide whether to display or hide this column.
                        String displayNone = "";
                        // A column is hidden only while the FT043 feature is on and its display
                        // flag is set to something other than Y; a null flag keeps it visible.
                        // Body cells below use the same test, so responsive headers and cells stay
                        // aligned.
                        if (FT043_PopupMapColumnDisplay.getInstance().isFeatureUse()) {
                            if ((null != popupColNameM.getDisplayFlag()) && !(popupColNameM.getDisplayFlag().equals("Y"))) {
                                displayNone = " style=\"display:none;\" ";
                            }
                        }
                        // Only the first column gets the fixed 30% width and height.
                        if (i == 0) {
                            result.append("     <th width =\"30%\" height=\"19\" class=\"text-center " + className + "\" " + displayNone + " >" + colName + "</th>\n");
                        } else {
                            result.append("     <th class=\"text-center " + className + "\" " + displayNone + " >" + colName + "</th>\n");
                        }
                    }
                    result.append(" </tr> ");
                    result.append(" </thead> ");
                } else {
                    result.append("<div id=\"popUpContentResult\">");
                    result.append("    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" >\n");
                    result.append(" <tr class=\"title\"> ");
                    for (int i = 0; i < vPopColumns.size(); i++) {
                        PopupColNameM popupColNameM = (PopupColNameM) vPopColumns.get(i);
                        String colName = FT040_MultiLang.getInstance().displayMultiLang("POPUP_COLUMN", popupColNameM.getPopupColId(), popupColNameM.getShowName(), (popupColNameM.getMfID() + "." + popupColNameM.getColName()), request);
                        String className = mfID + "_" + popupColNameM.getColName() + "PopupHead";
                        // Same digit rule as the responsive header: the class gets a leading C
                        // when mfID starts with a digit.
                        if (Character.isDigit(className.charAt(0))) {
                            className = "C" + className;
                        }
                        if (i == 0) {
                            result.append("     <td align=\"center\" width =\"30%\" height=\"19\" class=\"" + className + "\">" + colName
                                    + "</td>\n");
                        } else {
                            result.append("     <td align=\"center\" class=\"" + className + "\">" + colName + "</td>\n");
                        }
                    }
                    result.append(" </tr> ");
                }
                //table
                for (int i = 0; i < vResult.size(); i++) {
                    // Row i gets a link that calls selectitem i. After its closing tr comes the
                    // script defining that function, which is how the single-row case below can
                    // call selectitem0.
                    HashMap hResult = (HashMap) vResult.get(i);
                    if (CalculateUtil.isResponsive(templateCode)) {
                        result.append(" <tr> ");
                    } else {
                        // Legacy rows alternate between the ROW and ROW_ALT classes. Each row
                        // restores its own class on mouse-out after the ROW_HOVER highlight.
                        if (i % 2 == 0) {
                            result.append(" <tr class=\"ROW\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"this.className='ROW'\"> ");
                        } else {
                            result.append(" <tr class=\"ROW_ALT\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"this.className='ROW_ALT'\"> ");
                        }
                    }
                    logger.debug("vPopColumns: " + vPopColumns);
                    logger.debug("hResult: " + hResult);

                    for (int k = 0; k < vPopColumns.size(); k++) {
                        PopupColNameM prmPopupColNameM = (PopupColNameM) vPopColumns.get(k);

                        //decide whether to display or hide this column.
                        String displayNone = "";
                        if (FT043_PopupMapColumnDisplay.getInstance().isFeatureUse()) {
                            if ((null != prmPopupColNameM.getDisplayFlag()) && !(prmPopupColNameM.getDisplayFlag().equals("Y"))) {
                                displayNone = " style=\"display:none;\" ";
                            }
                        }

                        String alignment = prmPopupColNameM.getAlignment();
                        result.append("  <td align=\"" + alignment + "\" class=\"" + mfID + "_" + prmPopupColNameM.getColName() + "PopupCol\" " + displayNone + " >");
                        // A cell becomes a link only when the column has a name and the row holds
                        // a non-null value under its upper-cased form. Otherwise the cell shows a
                        // non-breaking space and cannot be clicked.
                        if ((prmPopupColNameM.getColName() != null) && (hResult.get(prmPopupColNameM.getColName().toUpperCase()) != null)) {
                            result.append("<a href=\"Javascript:selectitem" + i + "();\">");
                            if (prmPopupColNameM.getColName() != null) {
                                result.append(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML((String) hResult.get(prmPopupColNameM.getColName().toUpperCase()))));
                            }
                            result.append("</a>");
                        } else {
                            result.append("&nbsp;");
                        }

                        result.append("</td>\n");
                    }
                    result.append(" </tr>\n");

                    // mapColumn may carry a table prefix, which is dropped before upper-casing to
                    // match the row keys, e.g. T.CODE becomes CODE.
                    String mapColumn = popupPropM.getMapColumn();

                    logger.debug("masterFormJS : " + masterFormJS);
                    logger.debug("objName : " + objName);
                    logger.debug("mapColumn : " + mapColumn);
                    logger.debug("value : " + (String) hResult.get(mapColumn));
                    logger.debug("popupPropM :" + popupPropM);
                    logger.debug("popupPropM.getMapDescription() :" + popupPropM.getMapDescription());
                    if (popupPropM.getMapColumn().indexOf(".") != -1) {
                        mapColumn = popupPropM.getMapColumn().substring(popupPropM.getMapColumn().indexOf(".") + 1, popupPropM.getMapColumn().length());
                    }
                    mapColumn = mapColumn.toUpperCase();

                    // The generated function first remembers the field's current value, then
                    // writes the mapped value into the parent form. The later change check
                    // compares against this remembered value.
                    result.append("<script language=\"javascript\">\n function selectitem" + i + "() {");
                    result.append("\n var beforeVal = document." + masterFormJS + "." + objName + ".value; ");
                    result.append("\n document." + masterFormJS + "." + objName + ".value = '"
                            + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String) hResult.get(mapColumn))) + "';");

                    //If feature having for popup, we add something for features.
                    if (FT043_PopupMapColumnDisplay.getInstance().isFeatureUse()) {
                        // With FT043 on and mapColumnDisplay set, the display column's value also
                        // goes to a companion field named objName plus __TMP.
                        String mapColumnDisplay = popupPropM.getMapColumnDisplay();

                        if (!StringUtils.isEmpty(mapColumnDisplay)) {
                            mapColumnDisplay = mapColumnDisplay.toUpperCase();
                            result.append("\n document." + masterFormJS + "." + objName + "__TMP.value = '"
                                    + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String) hResult.get(mapColumnDisplay))) + "';");

                        }
                    }

                    // The description is written into a double-quoted script literal, whereas the
                    // value above is single-quoted. The description field gets focus only when it
                    // is not disabled.
                    result.append("\n document." + masterFormJS + "." + objName_DESC + ".value = \""
                            + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String) hResult.get(popupPropM.getMapDescription().toUpperCase()))) + "\";");
                    result.append("\n if(!document." + masterFormJS + "." + objName_DESC + ".disabled){");
                    result.append("\n\tdocument." + masterFormJS + "." + objName_DESC + ".focus();");
                    result.append("\n }");
                    // Each hook call is wrapped in try/catch, so a hook the page does not define
                    // is skipped without stopping the selection. The order is: the module's
                    // dependency action for the raw fieldID, the module-level PopupManualJS, then
                    // the field-level PopupManualJS.
                    result.append("\n try { ");
                    result.append("\n if(" + module + "dependencyaction" + fieldDepend + "){");
                    result.append("\n\t" + module + "dependencyaction" + fieldDepend + "();");
                    result.append("\n }");
                    result.append("\n } catch(e) { } ");

                    result.append("\n try { ");
                    result.append("\n\t" + module + "PopupManualJS(); ");
                    result.append("\n } catch(e) { } ");

                    result.append("\n try { ");
                    result.append("\n\t" + objName + "PopupManualJS(); ");
                    result.append("\n } catch(e) { } ");

                    result.append("\n try { ");
                    // The change event fires only when the picked value differs from beforeVal, so
                    // choosing the current value again does not re-run change handlers.
                    result.append("\n\tif(beforeVal!='" + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String) hResult.get(mapColumn))) + "'){ $(\"[name='" + objName + "']\").change(); }");
                    result.append("\n } catch(e) { } ");

                    // The dialog closes last, after every hook has run.
                    result.append("\n $(" + mfDialog + ").dialog('close'); \n } \n </script>");
                }

                result.append("          </table> \n");
                if (CalculateUtil.isResponsive(templateCode)) {
                    result.append("          <br> \n");
                } else {
                    result.append("          <div class=\"hr\"><hr/></div> \n");
                }

                if (CalculateUtil.isResponsive(templateCode)) {
                    result.append(" <div class='row'>");
                    result.append("           <div class='form-group'>");
                    result.append("\t\t\t\t<div class=\"col-xs-12 col-sm-6\"> ");
                    // The search box sits inside a Bootstrap input group. Its search icon calls
                    // clickBPreviousNext for page 1.
                    result.append("\t\t\t\t<div class='input-group'>             <input type=\"text\" name=\"searchTxt\" class=\"form-control textinbox-boxbold\" value=\"");

                    // The search text is echoed back only for requests coming from the popup
                    // itself.
                    if (isFromPopup) {
                        result.append(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(value)));
                    }

                    // _FILTER is put back on fieldID before it is written to the hidden input. The
                    // next request then strips it again and restores filterFlag.
                    if (filterFlag) {
                        fieldID = fieldID + "_FILTER";
                    }

                    result.append("\" >");
                    result.append("\t\t\t\t\t<span class='input-group-addon' style='cursor:pointer' onclick=\"clickBPreviousNext(window.form1,1)\" tabindex=1><span class='glyphicon glyphicon-search'></span></span>                ");
                    // These hidden inputs carry the request state that clickBPreviousNext reads
                    // back. PageNo is written as 1, but the script sends the page actually asked
                    // for. attr passes String.valueOf(s) to forHTML, so a null parameter is echoed
                    // as the text null.
                    result.append("</div>                <input type=\"hidden\" name=\"NoRun1\" value=\"" + attr(norun1) + "\" >                <input type=\"hidden\" name=\"PageNo\" value=\"1\" >                <input type=\"hidden\" name=\"objName\" value=\"" + attr(objName) + "\" >                <input type=\"hidden\" name=\"formName\" value=\"" + attr(formName) + "\" >                <input type=\"hidden\" name=\"mfID\" value=\"" + attr(mfID) + "\" >                <input type=\"hidden\" name=\"modulename\" value=\"" + attr(module) + "\" >                <input type=\"hidden\" name=\"rowID\" value=\"" + attr(rowID) + "\" >                <input type=\"hidden\" name=\"fromPopup\" value=\"Y\" >                <input type=\"hidden\" name=\"fieldID\" value=\"" + attr(fieldID) + "\" >                <input type=\"hidden\" name=\"moduleType\" value=\"" + attr(moduleType) + "\" >" + strDependency.toString() + "\t\t\t\t</div>");
                    result.append("\t\t\t\t<div class=\"col-xs-12 col-sm-6 pull-right\">");
                    result.append("\t\t\t\t\t<div class=\"text-center\" id=\"" + objName + "pagingDiv\"></div>");
                    result.append("\t\t\t\t</div>");
                    result.append("\t\t\t</div></div>\n");

                } else {
                    // The legacy layout places the same search text and hidden inputs in a one-row
                    // table, plus a visible Search button named BGo.
                    result.append(" <table border=\"0\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\" bgcolor=\"#fff5e5\">");
                    result.append("           <tr> ");
                    result.append("\t\t\t\t<td> &nbsp;Search                ");
                    result.append("<input type=\"text\" name=\"searchTxt\" value=\"");
                    if (isFromPopup) {
                        result.append(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(value)));
                    }
                    result.append("\" size=\"10\">                ");
                    result.append("<input type=\"button\" name=\"BGo\" value=\"Search\" onclick=\"clickBPreviousNext(window.form1,1)\" tabindex = 1>                <input type=\"hidden\" name=\"NoRun1\" value=\"" + attr(norun1) + "\" >                <input type=\"hidden\" name=\"PageNo\" value=\"1\" >                <input type=\"hidden\" name=\"objName\" value=\"" + attr(objName) + "\" >                <input type=\"hidden\" name=\"formName\" value=\"" + attr(formName) + "\" >                <input type=\"hidden\" name=\"mfID\" value=\"" + attr(mfID) + "\" >                <input type=\"hidden\" name=\"modulename\" value=\"" + attr(module) + "\" >                <input type=\"hidden\" name=\"rowID\" value=\"" + attr(rowID) + "\" >                <input type=\"hidden\" name=\"fromPopup\" value=\"Y\" >                <input type=\"hidden\" name=\"fieldID\" value=\"" + attr(fieldID) + "\" >                <input type=\"hidden\" name=\"moduleType\" value=\"" + attr(moduleType) + "\" >" + strDependency.toString() + "\t\t\t\t");
                    result.append("</td>");
                    result.append("\t\t\t\t<td align=\"right\">");
                    result.append("\t\t\t\t\t<div style=\"padding-right: 10px;\" id=\"" + objName + "pagingDiv\"></div>");
                    result.append("\t\t\t\t</td>");
                    result.append("\t\t\t</tr></table>\n");
                }
                // With exactly one matching row, selectitem0 runs at once and fills the field,
                // unless unCloseFlag is set. In both cases an OK button calling selectitem0 is
                // shown and focused.
                if (totalRow == 1) {
                    if (CalculateUtil.isResponsive(templateCode)) {
                        result.append("<br> \n");
                    } else {
                        result.append("<div class=\"hr\"><hr/></div> \n");
                    }
                    DisplayFormatUtil.addSlashAtFrontOfSpecialChar(value);
                    if (!popupPropM.isUnCloseFlag()) {
                        result.append("<script language=\"javascript\">selectitem" + 0 + "();</script>");
                    }
                    result.append("          <div align=\"center\"><input type=\"button\" value=\" OK\" name=\"BOneRow\"onClick=\"selectitem" + 0 + "();\"></div> \n");
                    result.append("\t<script language=\"javascript\">$(" + mfDialog + ").find('input[name=BOneRow]').focus();</script>");
                } else if (totalRow == 0) {
                    if (CalculateUtil.isResponsive(templateCode)) {
                        result.append("<br> \n");
                    } else {
                        result.append("<div class=\"hr\"><hr/></div> \n");
                    }
                    result.append("          <div align=\"center\"><input type=\"button\" value=\"" + FT040_MultiLang.getInstance().displayMultiLang("SYSTEM_MESSAGE", "DEFAULT_POPUP_NOT_FOUND", "", "", request) + "  \" name=\"BZeroRow\"" + "onClick=\"$(" + mfDialog + ").dialog('close');\"></div> \n");
                    result.append("\t<script language=\"javascript\">$(" + mfDialog + ").find('input[name=BZeroRow]').focus();</script>");
                    /*clear the field values when nothing is found*/
                    result.append("\t<script language=\"javascript\">  document." + masterFormJS + "." + objName + ".value = \"\";\n document." + masterFormJS + "." + objName_DESC + ".value = \"\";\n if(!document." + masterFormJS + "." + objName_DESC + ".disabled){ }</script>");

                }
                // Closes the popUpContentResult div that wraps the table, search bar and row-count
                // messages.
                result.append("</div>");
                //PAGING===================================================================================
                String pagingString = "";
                String linkPage = "";
                // The responsive pager shows only previous, current and next. Previous is a link
                // unless on page 1, and next is a link unless there are no pages or this is the
                // last one.
                if (CalculateUtil.isResponsive(templateCode)) {
                    pagingString += "<ul class=\"pagination pagging-style\">";
                    pagingString += "<li>";
                    if (pageNo != 1) {
                        pagingString += "<a aria-label=\"previous\" href=\"javascript:void(0)\" onclick =\"clickBPreviousNext(window.form1," + (pageNo - 1) + ")\"> <span aria-hidden=\"true\">&laquo;</span></a>";
                    } else {
                        pagingString += "<span aria-hidden=\"true\">&laquo;</span>";
                    }
                    pagingString += "</li>";
                    pagingString += "<li><a href=\"javascript:void(0)\">" + pageNo + "</a></li>";
                    pagingString += "<li>";
                    if (totalPage == 0) {
                        pagingString += "<span aria-hidden=\"true\">&raquo;</span>";
                    } else if (pageNo != totalPage) {
                        pagingString += "<a aria-label=\"next\" href=\"javascript:void(0)\" onclick=\"clickBPreviousNext(window.form1," + (pageNo + 1) + ")\"><span aria-hidden=\"true\">&raquo;</span></a>";
                    } else {
                        pagingString += "<span aria-hidden=\"true\">&raquo;</span>";
                    }
                    pagingString += "</li>";
                    pagingString += "</ul>";
                } else {
                    // The legacy pager links pages within period of the current one and shows the
                    // current page in bold. It adds a < link to the page just below that window, a
                    // > link to the page just above it, then << to page 1 and >> to the last page.
                    // Page 5 of 10 gives << < Page 3 4 5 6 7 > >>.
                    pagingString = " Page ";
                    linkPage = "javascript:void(0)";
                    int period = 2;
                    for (int i = 1; i <= totalPage; i++) {
                        linkPage = "javascript:void(0)";
                        if (i == pageNo) {
                            pagingString += "<b>" + i + "</b>";
                        } else if ((i >= (pageNo - period)) && (i <= (pageNo + period))) {
                            linkPage = "javascript: clickBPreviousNext(window.form1," + i + ")";
                            pagingString += " <a href=\"" + linkPage + "\"><u>" + i + "</u></a>";
                        } else if (i == (pageNo - period - 1)) {
                            linkPage = "javascript: clickBPreviousNext(window.form1," + i + ")";
                            pagingString = " <a href=\"" + linkPage + "\"><u><</u></a>" + pagingString;
                        } else if (i == (pageNo + period + 1)) {
                            linkPage = "javascript: clickBPreviousNext(window.form1," + i + ")";
                            pagingString += " <a href=\"" + linkPage + "\"><u>></u></a>";
                        }
                    }
                    if (pageNo > 1) {
                        linkPage = "javascript: clickBPreviousNext(window.form1," + 1 + ")";
                        pagingString = " <a href=\"" + linkPage + "\"><u><<</u></a>" + pagingString;
                    }
                    if (pageNo != totalPage) {
                        linkPage = "javascript: clickBPreviousNext(window.form1," + totalPage + ")";
                        pagingString += " <a href=\"" + linkPage + "\"><u>>></u></a>";
                    }
                }
                // Every pager string uses only double quotes, which lets it sit inside this
                // single-quoted innerHTML assignment.
                result.append("<script language=\"javascript\">document.getElementById('" + objName + "pagingDiv').innerHTML = '" + pagingString + "'</script>");
                result.append("<script language=\"javascript\"> \n"
                        + "function clickBPreviousNext(form,valPageNo) {");
                // Every value is read from inputs found inside this dialog's selector. BGo exists
                // only in the legacy layout; in the responsive one, jQuery's val() on an empty
                // match is undefined, and that is sent as text.
                result.append("var dataString = \"BGo=\"+jQuery(" + mfDialog + ").find('input[name=BGo]').val();");
                result.append("dataString += \"&NoRun1=\"+jQuery(" + mfDialog + ").find('input[name=NoRun1]').val();");
                result.append("dataString += \"&objName=\"+jQuery(" + mfDialog + ").find('input[name=objName]').val();");
                result.append("dataString += \"&formName=\"+jQuery(" + mfDialog + ").find('input[name=formName]').val();");
                result.append("dataString += \"&mfID=\"+jQuery(" + mfDialog + ").find('input[name=mfID]').val();");
                result.append("dataString += \"&modulename=\"+jQuery(" + mfDialog + ").find('input[name=modulename]').val();");
                result.append("dataString += \"&rowID=\"+jQuery(" + mfDialog + ").find('input[name=rowID]').val();");
                result.append("dataString += \"&fromPopup=\"+jQuery(" + mfDialog + ").find('input[name=fromPopup]').val();");
                result.append("dataString += \"&fieldID=\"+jQuery(" + mfDialog + ").find('input[name=fieldID]').val();");
                result.append("dataString += \"&moduleType=\"+jQuery(" + mfDialog + ").find('input[name=moduleType]').val();");
                result.append("dataString += \"&PageNo=\"+valPageNo;");
                // Only the search text goes through encodeURI. The dependency lines collected in
                // strDepenForSearch are appended after it.
                result.append("dataString += \"&searchTxt=\"+encodeURI(jQuery(" + mfDialog + ").find('input[name=searchTxt]').val());");
                result.append(strDepenForSearch.toString());
                // Posting back to ManualServlet with this class name makes the reply another
                // processManual run, this time with fromPopup set to Y.
                result.append("var uri = \"" + request.getContextPath() + "/ManualServlet?className=com.syvaza.display.PopupProSilver\";");
                result.append("\nblockScreen();");
                result.append("jQuery.ajax({");
                result.append("   type: \"POST\",");
                result.append("   url: uri,");
                result.append("   data: dataString,");
                // The call is synchronous with a 90-second timeout. The screen is blocked before
                // it and unblocked in both handlers. On success the reply replaces the dialog
                // content and the dialog is re-centred.
                result.append("   async:   false, \t\t   ");
                result.append("\ntimeout: 90000, \t\t   ");
                result.append("   success: function(data){");
                result.append("\t$(" + mfDialog + ").html(data);");
                result.append(" try{ ");
                result.append("\tvar myDiv = $(" + mfDialog + "); ");
                result.append("\t\t$('#'+myDiv.attr('id')).dialog('option', 'position', 'center'); ");
                result.append("\t}catch(e){}\t");
                result.append("\nunblockScreen();");
                result.append("   },");
                result.append("\nerror: function(x, t, m) ");
                result.append("\n{");
                result.append("\nif(t===\"timeout\") ");
                result.append("\n{");
                result.append("\nalert(\"ERROR: Request timeout.\");");
                result.append("\n} ");
                result.append("\nelse ");
                result.append("\n{");
                result.append("\nalert('ERROR: ' +t);");
                result.append("\n}");
                result.append("\nunblockScreen();");
                result.append("\n}");
                result.append("});");
                result.append("}  \n</script>");
            } catch (Exception e) {
                // Passes the exception on to the outer catch, which builds the error output.
                throw e;
            }
        } catch (Exception e) {
            // The exception is logged, and any partial output is discarded. It is replaced by an
            // alert div holding the exception's localized message.
            logger.error("ERROR - ", e);
            DisplayButton.HTMLElement html = new DisplayButton.HTMLElement("div")
                    .attr("class", "alert bg-danger")
                    .text(e.getLocalizedMessage());
            result = new StringBuffer(html.build());
        }
        // Logged on both the normal and the error path, just before the buffer is returned.
        logger.debug("---- End PopupProSilver v2.3 -----");
        return result.toString();
    }

    @Override
    public void setRequest(HttpServletRequest request) {
        // Must be called before processManual; the request is kept on this instance.
        this.request = request;
    }

    // objName, rowID, modulename and fieldID go into the popup script as names, so only name characters are kept
    public static String jsName(String s) {
        // Letters, digits, underscores and square brackets survive, so a.b-c[1] becomes abc[1]. A
        // null input is returned as null.
        return s == null ? null : s.replaceAll("[^A-Za-z0-9_\\[\\]]", "");
    }

    /**
     * Escapes a value for an HTML attribute. String.valueOf runs first, so a null value is written
     * as the text null.
     */
    private static String attr(String s) {
        return DisplayFormatUtil.forHTML(String.valueOf(s));
    }

}
