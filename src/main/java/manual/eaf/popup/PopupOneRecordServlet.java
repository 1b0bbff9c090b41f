/*
 * Answers a single-record popup lookup: given a typed search value for a popup field, it finds
 * that field's popup definition, runs the popup query and returns the matched row as a delimited
 * string. processManual reads the request and the module's form from the session, collects the
 * dependency field values the request carries, and hands them to loadDataPopup. loadDataPopup
 * deep-copies the popup definition, substitutes those values into its SQL and runs the query
 * through the entity's DAO. Only the first returned row is used, and both methods accept matrix
 * field IDs that carry an "_MXP_" suffix.
 */
package manual.eaf.popup;

import com.syvaza.display.FT003_ProSilverObjUtil;
import com.talvibex.model.MatrixPropM;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.DependencyFieldM;
import com.master.model.ModuleFieldM;
import com.master.model.PopupPropM;
import com.master.util.EAFManualUtil;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class PopupOneRecordServlet extends ManualHelper implements ManualInterface {
    private static final transient Logger logger = Logger.getLogger(PopupOneRecordServlet.class);

    @Override
    public String processManual() {

        logger.debug("<==============PopupOneRecordServlet=============>");

        try {

            String mfID = request.getParameter("mfID");
            String module = request.getParameter("modulename");
            String value = request.getParameter("searchTxt");
            String fieldID = request.getParameter("fieldID");
            String entityID = (String) request.getSession().getAttribute("entityID");

            MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");

            if (form == null) {
                form = new MasterFormHandler();
            }

            // A matrix field ID such as "AMOUNT_MXP_3" is cut back to "AMOUNT", because the model
            // map is keyed by the base ID in upper case.
            if (fieldID.indexOf("_MXP_") != -1) {
                fieldID = fieldID.substring(0, fieldID.indexOf("_MXP_"));
            }
            List<DependencyFieldM> vDependency = new ArrayList<DependencyFieldM>();

            PopupPropM popupPropM;
            // Matrix fields take their popup definition from the form's "POP" table by the
            // requested mfID; plain module fields resolve it through EAFManualUtil from the field
            // model.
            if (form.getMasterModelHashMap().get(fieldID.toUpperCase()) instanceof MatrixPropM) {
                MatrixPropM prmModuleFieldM = (MatrixPropM) form.getMasterModelHashMap().get(fieldID.toUpperCase());

                vDependency = prmModuleFieldM.getVDependencyFields();
                MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID);
                HashMap hAllObj = form.getHAllobjects();
                HashMap hFieldProps = (HashMap) hAllObj.get("POP");


                // The definition is deep-copied so that later changes made to it do not alter the
                // copy the session form holds.
                popupPropM = (PopupPropM) ObjectCloner.deepCopy(hFieldProps.get(mfID));
            } else {
                ModuleFieldM prmModuleFieldM = (ModuleFieldM) form.getMasterModelHashMap().get(fieldID.toUpperCase());

                vDependency = prmModuleFieldM.getVDependencyFields();
                popupPropM = (PopupPropM) EAFManualUtil.getObjectProp(prmModuleFieldM, request);
            }

            // Maps each dependency field ID to the value the request sent under that same
            // parameter name; absent parameters go in as null.
            Map dependData = new HashMap();
            for (DependencyFieldM dependencyFieldM : vDependency) {
                dependData.put(dependencyFieldM.getFieldID(), request.getParameter(dependencyFieldM.getFieldID()));
            }
            Map resultHashMap = loadDataPopup(module, fieldID, value, dependData, request);

            // No matching row yields an empty string, the same reply the catch block gives on any
            // exception.
            if (resultHashMap == null) {
                return "";
            }

            String mapColumn = popupPropM.getMapColumn();

            // Keeps only the part after the first dot, so a qualified column "T.CODE" becomes
            // "CODE" and matches the upper-case keys of the row map.
            if (popupPropM.getMapColumn().indexOf(".") != -1) {
                mapColumn = popupPropM.getMapColumn().substring(popupPropM.getMapColumn().indexOf(".") + 1, popupPropM.getMapColumn().length());
            }
            mapColumn = mapColumn.toUpperCase();
            logger.debug("mapColumn===>" + mapColumn);
            // Reply format is "1_|_<code>_|_<description>"; a row with CODE=A01 and NAME=Alpha
            // gives "1_|_A01_|_Alpha", and a missing key shows as "null".
            String result = "1_|_" + (String) resultHashMap.get(mapColumn) + "_|_" + (String) resultHashMap.get(popupPropM.getMapDescription().toUpperCase());
            // Popups that isNewPopupField accepts get a third segment holding the display column
            // value.
            if (FT003_ProSilverObjUtil.isNewPopupField(popupPropM)) {
                result = result + "_|_" + (String) resultHashMap.get(popupPropM.getMapColumnDisplay().toUpperCase());
            }
            logger.debug("Result Popup Servlet =" + result);
            return result;

        } catch (Exception e) {

            logger.error("ERROR", e);
        }
        return "";
    }

    /**
     * Fetches the popup row for one search value, or returns null when the query returns no rows;
     * it is static and reads only the given request and its session, so callers can use it without
     * this handler's state.
     */
    public static Map<String, Object> loadDataPopup(String moduleID, String fieldID,
                                                    String value, Map dependData, HttpServletRequest req) throws Exception {

        Map<String, Object> result = null;
        String entityID = (String) req.getSession().getAttribute("entityID");

        MasterFormHandler form = EAFManualUtil.getModuleForm(req, moduleID);

        if (fieldID.indexOf("_MXP_") != -1) {
            fieldID = fieldID.substring(0, fieldID.indexOf("_MXP_"));
        }

        Vector vDependency = new Vector();

        if (form.getMasterModelHashMap().get(fieldID.toUpperCase()) instanceof MatrixPropM) {
            MatrixPropM prmModuleFieldM = (MatrixPropM) form.getMasterModelHashMap().get(fieldID.toUpperCase());

            vDependency = prmModuleFieldM.getVDependencyFields();
        } else {
            ModuleFieldM prmModuleFieldM = (ModuleFieldM) form.getMasterModelHashMap().get(fieldID.toUpperCase());

            vDependency = prmModuleFieldM.getVDependencyFields();
        }
        MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID);
        HashMap hAllObj = form.getHAllobjects();
        HashMap hFieldProps = (HashMap) hAllObj.get("POP");

        Object fieldModel = form.getMasterModelHashMap().get(fieldID.toUpperCase());
        // Matrix fields take the mfID from the request parameter, while module fields carry their
        // own mfID.
        String popupMfID = fieldModel instanceof MatrixPropM ? req.getParameter("mfID") : ((ModuleFieldM) fieldModel).getMfID();

        PopupPropM popupPropM = (PopupPropM) ObjectCloner.deepCopy(hFieldProps.get(popupMfID));

        String conditionStr = popupPropM.getSqlCommand();
        conditionStr = popupPropM.resolveSQLVariable();

        for (int j = 0; j < vDependency.size(); j++) {
            DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);

            // A dependency with no value in dependData is substituted as an empty string, never
            // the text "null".
            String strValue = (String) dependData.get(dependencyM.getFieldID());

            if (strValue == null) {
                strValue = "";
            }
            // Each single quote is doubled, so the value O'Neil is inserted into the SQL as
            // O''Neil.
            strValue = strValue.replace("'", "''");
            // Replaces every "&FIELDID" token with the value; quoteReplacement keeps any "$" or
            // "\" in the value literal instead of treating it as a group reference.
            conditionStr = conditionStr.replaceAll("&" + dependencyM.getFieldID(), java.util.regex.Matcher.quoteReplacement(strValue));
        }
        // After substitution the "<@" and "@>" markers are removed from the SQL text.
        conditionStr = conditionStr.replaceAll("<@", "");
        conditionStr = conditionStr.replaceAll("@>", "");

        popupPropM.setSqlCommand(conditionStr);
        String jndiName = MasterUtil.getInstance().getJndiName(req);
        String searchField = popupPropM.getMapColumn();
        // The search value is matched against the display column for popups that isNewPopupField
        // accepts, and against the map column otherwise.
        if (FT003_ProSilverObjUtil.isNewPopupField(popupPropM)) {
            searchField = popupPropM.getMapColumnDisplay();
        }
        Vector vResult = dao.loadQueryPopup(popupPropM, value, jndiName, searchField);
        // Only the first row is returned, even when the query matches several.
        if (vResult != null && vResult.size() > 0) {
            result = (Map) vResult.get(0);
        }
        return result;
    }
}
