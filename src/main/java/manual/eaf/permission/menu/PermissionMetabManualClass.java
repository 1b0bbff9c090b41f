/*
 * Turns the button rows of a module form into SQL that keeps m_object_role_mapping in step with
 * the button permissions chosen on screen. modifyResult works from three session objects. The
 * EntityFormHandler under ENT0007_session supplies, through its module003 list, the stored button
 * rows. The MasterFormHandler under module003_session supplies a delete-many list of rows removed
 * on screen. The storePermissionList_Metab vector holds one role map per row. Removed buttons lose
 * all their role mappings, and each remaining button's stored roles are diffed against its role
 * map to give deletes and inserts.
 */
package manual.eaf.permission.menu;

import com.master.dao.MasterDAOFactory;
import com.master.dao.UserDetailsDAO;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/****
 * run with ENT0007
 */

public class PermissionMetabManualClass extends ProcessHelper implements ProcessAction {
    private static final transient Logger logger = Logger.getLogger(PermissionMetabManualClass.class);

    @Override
    public Vector modifyResult() {
        logger.debug("--- PermissionMetabManualClass ---");
        Vector result = this.getResultForProcess();
        // vStatement gathers every statement, each a map with its SQL under STATEMENT_INSERT, and
        // the whole set is added to result only after both passes finish.
        Vector vStatement = new Vector();
        HashMap hStatement = null;

        try {
            StringBuffer statement = new StringBuffer();
            String moduleSession = "module003_session";
            logger.debug("moduleSession====>" + moduleSession);
            EntityFormHandler entityform = (EntityFormHandler) request.getSession().getAttribute("ENT0007_session");
            // storeEntityList may be null, in which case the insert-and-update pass does nothing
            // while the delete pass still runs.
            Vector storeEntityList = (Vector) entityform.getResultToDBHashMap().get("module003");
            MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
            logger.debug("form====>" + form);
            // The module form and the permission list are created empty and stored in the session
            // when absent, so later calls see the same objects.
            if (form == null) {
                form = new MasterFormHandler();
                request.getSession().setAttribute(moduleSession, form);
            }
            UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
            Vector storePermissionList = (Vector) request.getSession().getAttribute("storePermissionList_Metab");
            if (storePermissionList == null) {
                storePermissionList = new Vector();
                request.getSession().setAttribute("storePermissionList_Metab", storePermissionList);
            }

            logger.debug("storePermissionList_Metab -> " + storePermissionList);
            logger.debug("storeEntityList_Metab -> " + storeEntityList);

            // delete
            Vector deleteManyList = form.getDeleteManyList();
            logger.debug("form.getDeleteManyList -> " + deleteManyList);
            // Each delete-many entry maps process keys to table maps, and table maps to field
            // maps. Any field map with a BUTTON_ID produces a delete of every role mapping of that
            // button, whatever the role.
            if (deleteManyList.size() > 0) {
                for (int i = 0; i < deleteManyList.size(); i++) {
                    HashMap hDeleteManyList = (HashMap) deleteManyList.get(i);
                    Vector hDeleteManyListKey = new Vector(hDeleteManyList.keySet());
                    logger.debug("hDeleteManyList -> " + hDeleteManyList);
                    logger.debug("hDeleteManyListKey -> " + hDeleteManyListKey);

                    for (int j = 0; j < hDeleteManyListKey.size(); j++) {
                        HashMap hTableDelete = (HashMap) hDeleteManyList.get((String) hDeleteManyListKey.get(j));
                        Vector hTableDeleteKey = new Vector(hTableDelete.keySet());
                        logger.debug("hTableDelete -> " + hTableDelete);
                        logger.debug("hTableDeleteKey -> " + hTableDeleteKey);

                        for (int k = 0; k < hTableDeleteKey.size(); k++) {
                            HashMap hFieldDelete = (HashMap) hTableDelete.get((String) hTableDeleteKey.get(k));
                            logger.debug("hFieldDelete -> " + hFieldDelete);
                            if (hFieldDelete.containsKey("BUTTON_ID")) {
                                hStatement = new HashMap();
                                statement = new StringBuffer();
                                statement.append("delete from m_object_role_mapping ");
                                statement.append("where object_id = " + PermissionModuleManualClass.quote((String) hFieldDelete.get("BUTTON_ID"))
                                        + " and object_type = 'BUTTON'");
                                logger.debug("delete statement -> " + statement.toString());
                                hStatement.put("STATEMENT_INSERT", statement.toString());
                                vStatement.add(hStatement);
                            }
                        }
                    }
                }
            }

            // insert & update
            logger.debug("storeEntityList.size -> " + (storeEntityList == null ? 0 : storeEntityList.size()));
            logger.debug("deleteManyList.size() -> " + deleteManyList.size());
            if (null != storeEntityList && storeEntityList.size() > 0) {
                // Only the first (stored rows minus deleted rows) entries are visited. Example: 5
                // stored rows and 2 marked for deletion give indices 0 to 2.
                for (int i = 0; i < (storeEntityList.size() - deleteManyList.size()); i++) {
                    HashMap hProcess = (HashMap) storeEntityList.get(i);
                    Vector hProcessKey = new Vector(hProcess.keySet());
                    logger.debug("hProcess -> " + hProcess);
                    logger.debug("hProcessKey -> " + hProcessKey);

                    for (int j = 0; j < hProcessKey.size(); j++) {
                        HashMap hTable = (HashMap) hProcess.get((String) hProcessKey.get(j));
                        Vector hTableKey = new Vector(hTable.keySet());
                        logger.debug("hTable -> " + hTable);
                        logger.debug("hTableKey -> " + hTableKey);
                        logger.debug("hTableKey.size() -> " + hTableKey.size());

                        // The button row is read from M_METAB_BUTTON in every table map of the
                        // process. A row without BUTTON_ID, or an empty permission list, yields no
                        // statements.
                        HashMap hField = (HashMap) hTable.get("M_METAB_BUTTON");
                        logger.debug("hField -> " + hField);

                        if (hField.containsKey("BUTTON_ID") && null != storePermissionList
                                && storePermissionList.size() > 0) {
                            // The permission list is read at the same index i as the stored row,
                            // so its entries must line up with storeEntityList. The keys of the
                            // entry are the role ids wanted for this button.
                            HashMap hstorePermission = (HashMap) storePermissionList.get(i);
                            Vector hstorePermissionKey = new Vector(hstorePermission.keySet());
                            logger.debug("hstorePermission -> " + hstorePermission);
                            logger.debug("hstorePermissionKey -> " + hstorePermissionKey);
                            logger.debug("hstorePermissionKey.size() -> " + hstorePermissionKey.size());

                            // get from database
                            String objectID = (String) hField.get("BUTTON_ID");
                            logger.debug("objectID -> " + objectID);
                            // The roles already stored for this button are loaded from the
                            // database again for each row.
                            HashMap objRoleMap = dao.loadObjRoleMap(objectID, "BUTTON");
                            Vector objRoleMapKey = new Vector(objRoleMap.keySet());
                            logger.debug("objRoleMap -> " + objRoleMap);
                            hStatement = null;
                            String roleID = null;

                            // Stored roles absent from the row's permission map get a delete.
                            // Example: stored {R1, R2} and permission keys {R2, R3} give a delete
                            // for R1 here and an insert for R3 in the next loop.
                            for (int n = 0; n < objRoleMap.size(); n++) {
                                if (!hstorePermission.containsKey(objRoleMapKey.get(n))) {
                                    hStatement = new HashMap();
                                    statement = new StringBuffer();
                                    roleID = (String) objRoleMapKey.get(n);

                                    statement.append("delete from m_object_role_mapping ");
                                    statement.append("where role_id = " + PermissionModuleManualClass.quote(roleID) + " and object_id = " + PermissionModuleManualClass.quote(objectID)
                                            + " and object_type = 'BUTTON'");
                                    logger.debug("delete statement -> " + statement.toString());
                                    hStatement.put("STATEMENT_INSERT", statement.toString());
                                    vStatement.add(hStatement);
                                }
                            }

                            for (int m = 0; m < hstorePermissionKey.size(); m++) {
                                if (!objRoleMap.containsKey(hstorePermissionKey.get(m))) {
                                    hStatement = new HashMap();
                                    statement = new StringBuffer();
                                    roleID = (String) hstorePermissionKey.get(m);

                                    statement.append("insert into m_object_role_mapping");
                                    statement.append(
                                            "(role_id , object_type , object_id , status , object_mode , create_by , create_date , update_by , update_date)");
                                    // New button mappings are ACTIVE with mode VIEW, are created
                                    // by SYSTEM, and are dated with sysdate.
                                    statement.append("values(" + PermissionModuleManualClass.quote(roleID) + ",'BUTTON'," + PermissionModuleManualClass.quote(objectID)
                                            + ",'ACTIVE','VIEW','SYSTEM',sysdate,'nop',sysdate)");
                                    logger.debug("insert statement -> " + statement.toString());
                                    hStatement.put("STATEMENT_INSERT", statement.toString());
                                    vStatement.add(hStatement);
                                }
                            }
                            logger.debug("vStatement -> " + vStatement);
                        }
                    }
                }
            }
            // Statements reach result in this order: deletes for removed buttons first, then for
            // each remaining button its deletes followed by its inserts.
            result.addAll(vStatement);
        } catch (Exception e) {
            // Any failure is logged and rethrown as a RuntimeException, so the call ends without
            // returning a result.
            logger.error("Error - ", e);
            throw new RuntimeException(e);
        }
        logger.debug("--- end PermissionSetupButtonManualClass ---");
        return result;
    }

    /**
     * Accepts every result without checks.
     */
    @Override
    public boolean validateResult() {
        return true;
    }
}
