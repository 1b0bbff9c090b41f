package com.syvaza.display;

import com.syvaza.feature.ExtendFeature;
import com.talvibex.model.ObjEventM;
import com.talvibex.model.view.MatrixOneModuleM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT003_ProSilverObjUtil {
    private static final transient Logger logger = Logger.getLogger(FT003_ProSilverObjUtil.class);

    // FUNCTION FOR MATRIX DEPENCY.
    public static String generateJSMatrixLoop(String type, String strFieldID, String mtxReference, String mtxParam,
            String moduleID, HashMap fieldDepenHashMap, HashMap mfIDDepenHashMap, HashMap mfIDHashMap,
            HashMap hFieldIDAndmfID, HashMap hmfID, HashMap hGroupDepend, String keyGenjava, HttpServletRequest request) {

        try {
            StringBuffer strResult = new StringBuffer();
            String masterFormForObject = "masterForm";
            StringBuffer tempStrBuff = new StringBuffer();
            // use cache
            if (MasterCacheUtil.hGenjavaScript.containsKey(keyGenjava + mtxReference)) {
                logger.debug("generateJavaScriptMany, on cache ");
                return (String) MasterCacheUtil.hGenjavaScript.get(keyGenjava + mtxReference);
            }

            strResult.append("\n <script language=\"javascript\" >\n");
            strResult.append("\ntry{");
            if (null != type && type.equals("DLB")) {
                strResult.append("\nwindow.document.getElementById(\"" + strFieldID + mtxReference
                        + "\").addEventListener (\"change\", " + moduleID + "dependencyaction" + strFieldID + mtxReference
                        + ");\n");
            } else {
                strResult.append(
                        "\nwindow.document." + masterFormForObject + "." + strFieldID + mtxReference + ".addEventListener (\"change\", " + moduleID + "dependencyaction"
                                + strFieldID + mtxReference + ");\n");
            }
            strResult.append("\n} catch(e) { } \n");

            strResult.append("\nfunction " + moduleID + "dependencyaction" + strFieldID + mtxReference + "() { \n");

            strResult.append("\ntry {");
            strResult.append("\nvar obj" + strFieldID + " = encodeURIComponent(document." + masterFormForObject + "."
                    + strFieldID + mtxReference + ".value);\n");
            strResult.append("\n} catch(e){} \n ");

            Vector vmfIDs = (Vector) fieldDepenHashMap.get(strFieldID);
            logger.debug("vmfIDs====>" + vmfIDs);
            for (int b = 0; b < vmfIDs.size(); b++) {
                String strmfID = (String) vmfIDs.get(b);
                Vector vGenFieldIDs = (Vector) mfIDDepenHashMap.get(strmfID);

                for (int c = 0; c < vGenFieldIDs.size(); c++) {
                    String genFieldID = (String) vGenFieldIDs.get(c);

                    if (!genFieldID.equalsIgnoreCase(strFieldID)) {
                        strResult.append("\ntry{");
                        strResult.append("\nvar obj" + genFieldID + mtxReference + " = encodeURIComponent(document."
                                + masterFormForObject + "." + genFieldID + mtxReference + ".value);\n");

                        strResult.append("\n}catch(e){} ");

                        tempStrBuff.append("\n+\"&" + genFieldID + "=\"+obj" + genFieldID + mtxReference);
                    }
                }
            }
            strResult.append("\najax(\"" + request.getContextPath() + "/DependencyServlet?modulename=" + moduleID + "&parentid="
                    + strFieldID + "&matrixFlag=Y&mtxParam=" + mtxParam + "&" + strFieldID + "=\"+obj" + strFieldID + ""
                    + tempStrBuff.toString() + ", " + moduleID + strFieldID + mtxReference + "dependencygetData); \n");

            strResult.append("\n} ");

            strResult.append("\nfunction " + moduleID + strFieldID + mtxReference + "dependencygetData(data) { \n");

            for (int b = 0; b < vmfIDs.size(); b++) {
                String strmfID = (String) vmfIDs.get(b);
                MatrixOneModuleM prmModuleFieldM = (MatrixOneModuleM) mfIDHashMap.get(strmfID);
                logger.debug("2 strmfID====>" + strmfID);
                strResult.append("\nvar obj" + prmModuleFieldM.getFieldID() + " = document.getElementById('" + moduleID
                        + "dependencyspan" + prmModuleFieldM.getFieldID() + "-" + mtxParam + "');\n ");
            }

            strResult.append("\nnvpair = new String(data);\n");
            strResult.append("\nsplitValues=nvpair.split(\"|END|\");\n");
            ExtendFeature ef = ExtendFeature.getInstance();
            boolean newDynamic = ef.useFeature("NEW_DYNAMIC");
            HashMap putAllChildData = new HashMap();

            for (int b = 0; b < vmfIDs.size(); b++) {
                String strmfID = (String) vmfIDs.get(b);
                MatrixOneModuleM prmModuleFieldM = (MatrixOneModuleM) mfIDHashMap.get(strmfID);
                if ("SB".equals(prmModuleFieldM.getObjType())) {
                    strResult.append("\nvar json = splitValues[" + b + "].replace(/\\n/g, '\\n')  ");
                    strResult.append("\n.replace(/\\'/g, \"\\'\")  ");
                    strResult.append("\n.replace(/\\\"/g, '\\\"')  ");
                    strResult.append("\n.replace(/\\&/g, \"\\&\")  ");
                    strResult.append("\n.replace(/\\r/g, \"\\r\")  ");
                    strResult.append("\n.replace(/\\t/g, \"\\t\")  ");
                    strResult.append("\n.replace(/\\b/g, \"\\b\")  ");
                    strResult.append("\n.replace(/\\f/g, \"\\f\");  ");
                    strResult.append("\njson = json.replace(/[\\u0000-\\u0019]+/g,'');   ");
                    strResult.append("\n console.log('=======' + json);");
                    strResult.append("\n$('[name=" + prmModuleFieldM.getFieldID() + "]').autocomplete({ source: jQuery.parseJSON(json) });");
                } else {
                    strResult.append("\nobj" + prmModuleFieldM.getFieldID() + ".innerHTML = splitValues[" + b + "];");
                }

                if (newDynamic) { // new case
                    String divId = moduleID + "_" + prmModuleFieldM.getFieldID() + "_div";
                    strResult.append("\n$('#" + prmModuleFieldM.getFieldID() + "_UIID').remove();");
                    strResult.append("\n$('#" + divId + "').find('div[name=" + prmModuleFieldM.getFieldID() + "]').listbox({divId: '#" + divId + "'});");
                } else { // old case
                    strResult.append("\ntry{ searchDependField('" + prmModuleFieldM.getFieldID() + "'); }catch(e){} \n");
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
                MatrixOneModuleM prmModuleFieldM = (MatrixOneModuleM) mfIDHashMap.get(strmfID);
                logger.debug("prmModuleFieldM.getFieldID()===>" + prmModuleFieldM.getFieldID());

                if (fieldDepenHashMap.containsKey(prmModuleFieldM.getFieldID())) {

                    if (!putAllChildData.containsKey(hFieldIDAndmfID.get(prmModuleFieldM.getFieldID()))) {
                        strResult.append("\n" + moduleID + "dependencyaction" + prmModuleFieldM.getFieldID() + "();");
                    }
                }
            }
            strResult.append("\ntry{manualAfterDepend('" + strFieldID + mtxReference + "');}catch(e){} \n");

            strResult.append("\n}");

            logger.debug("after loop hmfID==>" + hmfID);
            logger.debug("after loop hFieldIDAndmfID==>" + hFieldIDAndmfID);
            if (!hmfID.containsKey(hFieldIDAndmfID.get(strFieldID))) {
            }

            strResult.append("\n</script>");

            if (strResult.length() > 0 && MasterCacheUtil.hGenjavaScript.size() < 200000) {
                MasterCacheUtil.hGenjavaScript.put(keyGenjava + mtxReference, strResult.toString());
            }

            return strResult.toString();
        } catch (Exception e) {
            logger.error("MasterUtil", e);
            return "";
        }
    }

    public static String generateMicroFlowFunction(ObjEventM objEventM) {

        String result = "";
        if ("JavaScript".equals(objEventM.getActionType())) {
            result = objEventM.getJsAction();
        } else {
            if (null != objEventM.getBeforeFunc() && !objEventM.getBeforeFunc().equals("")) {
                result = "$.MicroFlow.firstCall(";
                result += objEventM.getBeforeFunc();
                result += ",";
                result += generateMicroFlowAction(objEventM);
                result += ")";
            } else {
                result = generateMicroFlowAction(objEventM);
            }
        }

        return result;
    }

    public static String generateMicroFlowAction(ObjEventM objEventM) {

        String result = "$.MicroFlow.callMF";
        if (objEventM.isBlockScreen()) {
            result += "_B";
        }
        if (objEventM.isAsync()) {
            result += "_A";
        } else {
            result += "_S";
        }
        if (objEventM.isUnBlockScreen()) {
            result += "_U";
        }

        result += "('" + objEventM.getEventActionId() + "'";

        if (!MasterUtil.empty(objEventM.getSuccessFunc())) {
            result += "," + objEventM.getSuccessFunc();
        } else {
            result += ",''";
        }
        if (!MasterUtil.empty(objEventM.getErrorFunc())) {
            result += "," + objEventM.getErrorFunc();
        } else {
            result += ",''";
        }

        result += ")";

        return result;
    }

    public static String addActionFunction(String sourceCode, String eventType, String function) {

        String result = sourceCode;

        String funcChk[] = new String[] { "on" + eventType + "=\"", "on" + eventType + "='" }; // เผื่อมีใส่ function inside
        // onclick
        String endChk[] = new String[] { "\"", "'" }; // เผื่อมีใส่ function inside onclick

        boolean matchCheck = false;
        for (int x = 0; x < funcChk.length; x++) {

            String charChk = funcChk[x];
            String checkFuncEnd = endChk[x];

            if (result.indexOf(charChk) != -1) { // Case have event ex. onchange
                matchCheck = true;

                // Check end
                int startFunc = sourceCode.indexOf(charChk) + charChk.length();
                int endCheck = sourceCode.indexOf(checkFuncEnd, startFunc);
                String oldFunction = sourceCode.substring(startFunc, endCheck);
                // Append function

                int lengthFunc = oldFunction.length();
                if (lengthFunc - 1 == oldFunction.lastIndexOf(";")) {
                    sourceCode = sourceCode.replace(oldFunction, oldFunction.concat(function));
                } else {
                    sourceCode = sourceCode.replace(oldFunction, oldFunction.concat(";").concat(function));
                }

            }
        }

        if (!matchCheck) { // New event on field
            sourceCode = sourceCode.concat(" on" + eventType + "=\"" + function + "\"");
        }

        return sourceCode;
    }

    /**
     *
     * div event ต่างๆ
     *
     **/
    public static String addPropertyFunction(String sourceCode, String objProperty, int maxLength) {

        String result = sourceCode;

        if (null != objProperty && !"".equalsIgnoreCase(objProperty)) {
            if ("JNUM".equalsIgnoreCase(objProperty)) {
                result = addActionFunction(result, "blur", "validateFormat(this,true);");
                result = addActionFunction(result, "keypress", "return onKeyAllowed(event,true)");
            } else if ("JMON".equalsIgnoreCase(objProperty)) {

                result = addActionFunction(result, "blur", "convert2Digit(this, 2); validateData(this); addComma(this);");
                result = addActionFunction(result, "keydown", "checkLength(this, '" + (maxLength - 3) + "')");
                result = addActionFunction(result, "keypress", "return onKeyAllowed(event,true)");
                result = addActionFunction(result, "focus", "removeCurrentCommas(this)");
            } else if ("JINT".equalsIgnoreCase(objProperty)) {
                result = addActionFunction(result, "blur", "validateFormat(this,false);");
                result = addActionFunction(result, "keypress", "return onKeyAllowed(event,false)");
            }
        }

        return result;
    }

    public static String generateActionFunction(String moduleId, String fieldId, ObjEventM objEventM) {
        StringBuffer strResult = new StringBuffer();
        try {
            strResult.append("\n$('#" + moduleId + "_" + fieldId + "_" + "InputField" + "').find('[name=" + fieldId
                    + "]').");
            strResult.append(objEventM.getEventType());
            strResult.append("(function() { if($(this).val()==''){return;}else{");
            strResult.append(FT003_ProSilverObjUtil.generateMicroFlowFunction(objEventM));
            strResult.append(";}});");

        } catch (Exception e) {
            logger.error("generateActionFunction", e);
            return "";
        }
        return strResult.toString();
    }

    public static String generateJavaScriptAction(Vector vAllActionFlow, HttpServletRequest request) {
        logger.debug("<--- generateJavaScriptAction --->");
        StringBuffer strResult = new StringBuffer();
        try {
            strResult.append("\n <script language=\"javascript\" >\n");
            strResult.append("\nfunction successMF(eventActionId){ \n");

            //get all eventActionId
            for (Object obj : vAllActionFlow) {
                ModuleFieldM moduleFieldM = (ModuleFieldM) obj;
                Vector<ObjEventM> vActionFlow = moduleFieldM.getvActionMicroFlow();

                for (ObjEventM objEventM : vActionFlow) {
                    String eventActionId = objEventM.getEventActionId();
                    String successFunc = objEventM.getSuccessFunc();

                    if (null != successFunc && !"".equals(successFunc)) {
                        strResult.append("\n\tif(eventActionId==" + eventActionId + "){ try{ " + successFunc + "} catch(e) { } " + " } \n");
                    }
                }
            }

            strResult.append("\n} \n");

            strResult.append("\nfunction errorMF(eventActionId){ \n");

            //get all eventActionId
            for (Object obj : vAllActionFlow) {
                ModuleFieldM moduleFieldM = (ModuleFieldM) obj;
                Vector<ObjEventM> vActionFlow = moduleFieldM.getvActionMicroFlow();

                for (ObjEventM objEventM : vActionFlow) {
                    String eventActionId = objEventM.getEventActionId();
                    String errorFunc = objEventM.getErrorFunc();

                    if (null != errorFunc && !"".equals(errorFunc)) {
                        strResult.append("\n\tif(eventActionId==" + eventActionId + "){ try{ " + errorFunc + "} catch(e) { } " + " } \n");
                    }
                }
            }

            strResult.append("\n} \n");
            strResult.append("\n</script>");
            logger.debug("<--- strResult --->" + strResult);
        } catch (Exception e) {
            logger.error("generateJavaScriptAction", e);
            return "";
        }
        return strResult.toString();
    }

    public static void main(String[] args) {

        String conditionStr = "org_id = 5 and <@ active = 'Y' @> ";
        conditionStr = conditionStr.substring(0, conditionStr.indexOf("<@")) + "1=1" +
                conditionStr.substring(conditionStr.indexOf("@>") + 2, conditionStr.length());

        logger.debug("conditionStr " + conditionStr);

    }

}
