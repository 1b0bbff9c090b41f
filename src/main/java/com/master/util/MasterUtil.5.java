package com.master.util;

import com.syvaza.feature.ExtendFeature;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DependencyFieldM;
import com.master.model.DynaListPropM;
import com.master.model.EntitySchemaM;
import com.master.model.ModuleFieldM;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

@SuppressWarnings({"unchecked", "rawtypes"})
public class MasterUtil {

    private static final transient Logger logger = Logger.getLogger(MasterUtil.class);

    // this method is main method for generate dependency Vector contain ModuleFieldM
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String generateJavaScript(Vector vAllDependency, HttpServletRequest request) {
        try {
            logger.debug("generateJavaScript, vAllDependency ==> " + vAllDependency);
            logger.debug("generateJavaScript, vAllDependency.size() ==> " + vAllDependency.size());
            ModuleFieldM prmModuleFieldM;
            /*
             * remove all elements in VAllDependency whose object type is not "DLB"
             */
            for (int i = vAllDependency.size() - 1; i >= 0; i--) {
                prmModuleFieldM = (ModuleFieldM) vAllDependency.get(i);
                if (!"DLB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                    vAllDependency.remove(i);
                }
            }
            if (vAllDependency == null || vAllDependency.size() == 0) {
                logger.debug("!!! return blank string !!!");
                return "";
            }

            String moduleID = ((ModuleFieldM) vAllDependency.get(0)).getModuleID();
            String entityID = (String) request.getSession().getAttribute("entityID");
            EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
            MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");

            // Flag for doc view mode
            if (masterForm.getModuleM().isViewModeFlag()) {
                if ("UPDATE".equals(entityForm.getCurrentMode())) {
                    return "";
                }
            }

            HashMap fieldDepenHashMap = new HashMap(); // fieldLC, mfids
            HashMap mfIDHashMap = new HashMap(); // mfid, prmModuleFieldM
            HashMap mfIDDepenHashMap = new HashMap(); // mfid, fields
            StringBuffer strResult = new StringBuffer();

            // Cache Java script
            String keyGenjava = moduleID;
            if (null != entityForm.getCurrentMode()) {
                keyGenjava = moduleID + "_IU";
            }
            logger.debug("generateJavaScript, CurrentMode : " + entityForm.getCurrentMode());
            logger.debug("generateJavaScript, keyGenjava : " + keyGenjava);

            if (MasterCacheUtil.hGenjavaScript.containsKey(keyGenjava)) {
                logger.debug("generateJavaScript, on cache ");
                return (String) MasterCacheUtil.hGenjavaScript.get(keyGenjava);
            }

            MasterDAO dao = MasterDAOFactory.getMasterDAO();
            HashMap hFieldIDAndmfID = dao.getFieldIDAndMfID(moduleID);

            HashMap hmfID = new HashMap();
            HashMap hGroupDepend = new HashMap();

            for (int i = 0; i < vAllDependency.size(); i++) {
                prmModuleFieldM = (ModuleFieldM) vAllDependency.get(i);
                logger.debug("generateJavaScript, prmModuleFieldM==>" + prmModuleFieldM);
                Vector vDependency = prmModuleFieldM.getVDependencyFields();
                mfIDHashMap.put(prmModuleFieldM.getMfID(), prmModuleFieldM);
                for (int j = 0; j < vDependency.size(); j++) {
                    DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
                    if (mfIDDepenHashMap.containsKey(dependencyM.getMfID())) {
                        Vector vFieldIDs = (Vector) mfIDDepenHashMap.get(dependencyM.getMfID());
                        vFieldIDs.addElement(dependencyM.getFieldID());
                    } else {
                        Vector vFieldIDs = new Vector();
                        vFieldIDs.addElement(dependencyM.getFieldID());
                        mfIDDepenHashMap.put(dependencyM.getMfID(), vFieldIDs);
                    }

                    hmfID.put(dependencyM.getMfID(), dependencyM.getMfID());

                    if (fieldDepenHashMap.containsKey(dependencyM.getFieldID())) {
                        HashMap hChildData = (HashMap) hGroupDepend.get(hFieldIDAndmfID.get(dependencyM.getFieldID()));

                        Vector vmfIDs = (Vector) fieldDepenHashMap.get(dependencyM.getFieldID());
                        vmfIDs.addElement(dependencyM.getMfID());
                        hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());

                    } else {
                        Vector vmfIDs = new Vector();
                        vmfIDs.addElement(dependencyM.getMfID());
                        fieldDepenHashMap.put(dependencyM.getFieldID(), vmfIDs);

                        HashMap hChildData = new HashMap();
                        hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());
                        hGroupDepend.put(hFieldIDAndmfID.get(dependencyM.getFieldID()), hChildData);

                    }
                }

            }

            Vector vFieldIDs = new Vector(fieldDepenHashMap.keySet());

            logger.debug("hGroupDepend==>" + hGroupDepend);
            logger.debug("before loop hmfID==>" + hmfID);
            for (int i = 0; i < vFieldIDs.size(); i++) {
                StringBuffer tempStrBuff = new StringBuffer();
                strResult.append("<script language=\"javascript\" >\n");
                String strFieldID = (String) vFieldIDs.get(i);
                logger.debug("strFieldID====>" + strFieldID);
                // Main script
                strResult.append("window.document.masterForm." + strFieldID + ".onchange = " + moduleID
                        + "dependencyaction" + strFieldID + ";\n");
                strResult.append(" function " + moduleID + "dependencyaction" + strFieldID + "() { \n");

                // get value of parent dependency field
                strResult.append("try{");
                strResult.append("var obj" + strFieldID + " = encodeURIComponent(document.masterForm." + strFieldID
                        + ".value);\n");
                strResult.append("}catch(e){} \n ");

                Vector vmfIDs = (Vector) fieldDepenHashMap.get(strFieldID);
                logger.debug("vmfIDs====>" + vmfIDs);

                for (int b = 0; b < vmfIDs.size(); b++) {
                    String strmfID = (String) vmfIDs.get(b);
                    Vector vGenFieldIDs = (Vector) mfIDDepenHashMap.get(strmfID);
                    // get value of dependency field
                    for (int c = 0; c < vGenFieldIDs.size(); c++) {
                        String genFieldID = (String) vGenFieldIDs.get(c);
                        if (!genFieldID.equalsIgnoreCase(strFieldID)) {
                            // get value of dependency field
                            strResult.append("try{");
                            strResult.append("var obj" + genFieldID + " = encodeURIComponent(document.masterForm."
                                    + genFieldID + ".value);\n");
                            strResult.append("}catch(e){} \n ");
                            tempStrBuff.append("+\"&" + genFieldID + "=\"+obj" + genFieldID);
                        }
                    }
                }
                strResult.append(" ajax(\"" + request.getContextPath() + "/DependencyServlet?modulename=" + moduleID
                        + "&parentid=" + strFieldID + "&matrixFlag=N&" + strFieldID + "=\"+obj" + strFieldID + ""
                        + tempStrBuff.toString() + ", " + moduleID + strFieldID + "dependencygetData); \n");
                strResult.append(" } \n");

                strResult.append(" function " + moduleID + strFieldID + "dependencygetData(data) { \n");

                for (int b = 0; b < vmfIDs.size(); b++) {
                    String strmfID = (String) vmfIDs.get(b);
                    prmModuleFieldM = (ModuleFieldM) mfIDHashMap.get(strmfID);
                    logger.debug("2 strmfID====>" + strmfID);
                    strResult.append("var  obj" + prmModuleFieldM.getFieldID() + " = document.getElementById('"
                            + moduleID + "dependencyspan" + prmModuleFieldM.getFieldID() + "');\n ");
                }
                strResult.append(" nvpair = new String(data);\n");
                strResult.append(" splitValues=nvpair.split(\"|END|\");\n");
                // DIV Theme
                ExtendFeature.getInstance();
                boolean divTheme = ExtendFeature.useFeature("NEW_DYNAMIC");

                HashMap putAllChildData = new HashMap();
                for (int b = 0; b < vmfIDs.size(); b++) {
                    String strmfID = (String) vmfIDs.get(b);
                    prmModuleFieldM = (ModuleFieldM) mfIDHashMap.get(strmfID);
                    if (divTheme) {
                        String divId = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_div";
                        strResult.append("obj" + prmModuleFieldM.getFieldID() + ".innerHTML = splitValues[" + b
                                + "]; \n ");
                        strResult.append("$('#" + prmModuleFieldM.getFieldID() + "_UIID').remove();");
                        strResult.append("$('#" + divId + "').find('div[name=" + prmModuleFieldM.getFieldID()
                                + "]').listbox({divId: '#" + divId + "'});");
                    } else {
                        strResult.append("obj" + prmModuleFieldM.getFieldID() + ".innerHTML = splitValues[" + b
                                + "]; \n ");
                    }

                    HashMap hChildData = (HashMap) hGroupDepend.get(hFieldIDAndmfID.get(prmModuleFieldM.getFieldID()));
                    logger.debug("hChildData===>" + hChildData);
                    if (hChildData == null) {
                        hChildData = new HashMap();
                    }

                    ArrayList aChildValues = new ArrayList(hChildData.values());
                    for (int d = 0; d < aChildValues.size(); d++) {
                        putAllChildData.put(aChildValues.get(d), aChildValues.get(d));
                    }
                }

                logger.debug("putAllChildData===>" + putAllChildData);
                for (int b = 0; b < vmfIDs.size(); b++) {
                    String strmfID = (String) vmfIDs.get(b);
                    prmModuleFieldM = (ModuleFieldM) mfIDHashMap.get(strmfID);

                    logger.debug("prmModuleFieldM.getFieldID()===>" + prmModuleFieldM.getFieldID());
                    if (fieldDepenHashMap.containsKey(prmModuleFieldM.getFieldID())) {
                        if (!putAllChildData.containsKey(hFieldIDAndmfID.get(prmModuleFieldM.getFieldID()))) {
                            // กันการส่งอีกรอบ ถ้ามาจาก parent
                            strResult.append(moduleID + "dependencyaction" + prmModuleFieldM.getFieldID() + "();\n ");
                        }
                    }
                }
                strResult.append(" try{manualAfterDepend('" + strFieldID + "');}catch(e){} \n");
                strResult.append(" } \n");
                logger.debug("after loop hmfID==>" + hmfID);
                logger.debug("after loop hFieldIDAndmfID==>" + hFieldIDAndmfID);
                if (!hmfID.containsKey(hFieldIDAndmfID.get(strFieldID))) {
                }

                strResult.append("</script>\n");

            }
            if (strResult.length() > 0 && MasterCacheUtil.hGenjavaScript.size() < 200000) {
                MasterCacheUtil.hGenjavaScript.put(keyGenjava, strResult.toString());
            }
            return strResult.toString();
        } catch (Exception e) {
            logger.error("MasterUtil", e);
            return "";
        }

    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String generateJavaScript(ModuleFieldM prmModuleFieldM, HttpServletRequest request) {
        StringBuffer str = new StringBuffer();
        Vector vDependencyFields = prmModuleFieldM.getVDependencyFields();
        String moduleID = prmModuleFieldM.getModuleID();
        try {
            str.append("<script language=\"javascript\" >\n");
            for (int i = 0; i < vDependencyFields.size(); i++) {
                DependencyFieldM dependencyM = (DependencyFieldM) vDependencyFields.get(i);
                str.append(" window.document.masterForm." + dependencyM.getFieldID() + ".onchange = " + moduleID
                        + "dependencyaction" + prmModuleFieldM.getFieldID() + ";\n");
            }

            str.append(" function " + moduleID + "dependencyaction" + prmModuleFieldM.getFieldID() + "() { \n");

            StringBuffer tempStrBuff = new StringBuffer();
            for (int k = 0; k < vDependencyFields.size(); k++) {
                DependencyFieldM dependencyM = (DependencyFieldM) vDependencyFields.get(k);
                str.append("var obj" + dependencyM.getFieldID() + " = document.masterForm." + dependencyM.getFieldID()
                        + ".value;");
                tempStrBuff.append("&" + dependencyM.getFieldID() + "=\"+obj" + dependencyM.getFieldID());
                if ((k + 1) < vDependencyFields.size()) {
                    tempStrBuff.append("+\"");
                }
            }

            str.append(" ajax(\"" + request.getContextPath() + "/DependencyServlet?modulename="
                    + prmModuleFieldM.getModuleID() + "&matrixFlag=N&mfid=" + prmModuleFieldM.getMfID()
                    + tempStrBuff.toString() + ", " + moduleID + prmModuleFieldM.getFieldID() + "dependencygetData); \n");
            str.append(" } \n");

            str.append(" function " + moduleID + prmModuleFieldM.getFieldID() + "dependencygetData(data) { \n");

            str.append("var  obj" + prmModuleFieldM.getFieldID() + " = document.getElementById('" + moduleID
                    + "dependencyspan" + prmModuleFieldM.getFieldID() + "'); ");
            str.append(" obj" + prmModuleFieldM.getFieldID() + ".innerHTML = data; ");

            str.append(" } \n");
            str.append(" " + moduleID + "dependencyaction" + prmModuleFieldM.getFieldID() + "(); \n");
            str.append("</script>\n");

        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }

        return str.toString();
    }

    public static Vector getListboxValue(DynaListPropM prmDynaListPropM, String entityID,
            HttpServletRequest request) {
        Vector result = new Vector();
        try {
            String schemaName = getDynamicSchema(request);
            EntitySchemaM entitySchemaM = findEntitySchemaData(entityID, schemaName);
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
            logger.debug("schemaName:" + schemaName + ":entitySchemaM.getScheMaName():"
                    + entitySchemaM.getScheMaName());
            if (null == schemaName || "".equalsIgnoreCase(schemaName)) {
                schemaName = entitySchemaM.getScheMaName();
            }
            if (schemaName != null && !"".equals(schemaName)) {
                schemaName = schemaName + ".";
            } else {
                schemaName = "";
            }
            logger.debug("schemaName==>" + schemaName);
            StringBuffer str = new StringBuffer();

            if (prmDynaListPropM.getTableName() != null && prmDynaListPropM.getTableName().trim().length() != 0
                    || prmDynaListPropM.getSqlCommand() == null || prmDynaListPropM.getSqlCommand().trim().length() == 0) {
                // Use Generate SQL Command.
                str.append(" select ");
                str.append(prmDynaListPropM.getColumnValue() + " as value , ");
                str.append(prmDynaListPropM.getColumnShow() + " as name ");
                if (null != prmDynaListPropM.getVAlternateDesc() && !prmDynaListPropM.getVAlternateDesc().isEmpty()) {
                    Vector vAlternateDesc = prmDynaListPropM.getVAlternateDesc();
                    for (int i = 0; i < vAlternateDesc.size(); i++) {
                        str.append(" , " + vAlternateDesc.get(i) + " as " + vAlternateDesc.get(i) + " ");
                    }
                }
                str.append(" from " + schemaName + prmDynaListPropM.getTableName());
                if (prmDynaListPropM.getConditionValue() != null
                        && !"".equalsIgnoreCase(prmDynaListPropM.getConditionValue())) {
                    str.append(" where " + prmDynaListPropM.getConditionValue());
                }
            } else {
                logger.debug("getListboxValue(DynaListPropM prmDynaListPropM, String entityID ,"
                        + "HttpServletRequest request)==> Using Global SQL command.");
                str.append(prmDynaListPropM.getSqlCommand()); // Use Global SQL
                                                              // Command
            }
            String sqlCommand = prmDynaListPropM.resolveSQLVariable(str.toString());
            logger.debug("str SQL=====>" + sqlCommand);
            getInstance();
            String jndiName = getJndiName(request);

            result = dao.loadDataDynamicListFromSQL(sqlCommand, prmDynaListPropM, jndiName);
            System.out.println("#result " + result);

        } catch (Exception e) {
            logger.error("MasterUtil getListboxValue", e);
        }
        return result;
    }

    // builds the listbox values, filling dependency field values (DependencyFieldM) from the request
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Vector getListboxValue(DynaListPropM prmDynaListPropM, Vector vDependency,
            HttpServletRequest request) {
        Vector result = new Vector();
        try {
            String entityID = (String) request.getSession().getAttribute("entityID");
            String schemaName = getDynamicSchema(request);
            EntitySchemaM entitySchemaM = findEntitySchemaData(entityID, schemaName);
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
            if (null == schemaName || "".equalsIgnoreCase(schemaName)) {
                schemaName = entitySchemaM.getScheMaName();
            }

            if (schemaName != null && !"".equals(schemaName)) {
                schemaName = schemaName + ".";
            } else {
                schemaName = "";
            }
            StringBuffer str = new StringBuffer();
            if (prmDynaListPropM.getTableName() != null && prmDynaListPropM.getTableName().trim().length() != 0
                    || prmDynaListPropM.getSqlCommand() == null || prmDynaListPropM.getSqlCommand().trim().length() == 0) {
                // Use Generate SQL Command.
                str.append(" select ");
                str.append(prmDynaListPropM.getColumnValue() + " as value , ");
                str.append(prmDynaListPropM.getColumnShow() + " as name ");
                if (null != prmDynaListPropM.getVAlternateDesc() && !prmDynaListPropM.getVAlternateDesc().isEmpty()) {
                    Vector vAlternateDesc = prmDynaListPropM.getVAlternateDesc();
                    for (int i = 0; i < vAlternateDesc.size(); i++) {
                        str.append(" , " + vAlternateDesc.get(i) + " as " + vAlternateDesc.get(i) + " ");
                    }
                }
                str.append(" from " + schemaName + prmDynaListPropM.getTableName());
                String conditionStr = prmDynaListPropM.getConditionValue();

                for (int j = 0; j < vDependency.size(); j++) {
                    DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
                    String strValue = toSqlLiteralText(request.getParameter(dependencyM.getFieldID()));
                    conditionStr = conditionStr.replaceAll("&" + dependencyM.getFieldID(), strValue);
                }

                if (prmDynaListPropM.getConditionValue() != null
                        && !"".equalsIgnoreCase(prmDynaListPropM.getConditionValue())) {
                    str.append(" where " + conditionStr);
                }
            } else {
                logger.debug("getListboxValue(DynaListPropM prmDynaListPropM ,Vector vDependency,"
                        + "HttpServletRequest request )==> Using Global SQL command.");
                String sqlCommand = prmDynaListPropM.getSqlCommand();
                for (int j = 0; j < vDependency.size(); j++) {
                    DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
                    String strValue = toSqlLiteralText(request.getParameter(dependencyM.getFieldID()));
                    sqlCommand = sqlCommand.replaceAll("&" + dependencyM.getFieldID(), strValue);
                }
                str.append(sqlCommand); // Use Global SQL Command
            }

            String sqlCommand = prmDynaListPropM.resolveSQLVariable(str.toString());
            getInstance();
            String jndiName = getJndiName(request);

            result = dao.loadDataDynamicListFromSQL(sqlCommand, prmDynaListPropM, jndiName);

        } catch (Exception e) {
            logger.error("MasterUtil getListboxValue", e);
        }
        return result;
    }

    // doubles single quotes so the value stays inside its SQL string literal
    private static String toSqlLiteralText(String value) {
        if (value == null) {
            return null;
        }
        return Matcher.quoteReplacement(value.replace("'", "''"));
    }

}
