/*
 * Builds the SQL that brings the role mappings of one menu in m_object_role_mapping into line with
 * the roles chosen on screen, and appends that SQL to the process result. modifyResult reads
 * MENU_ID from the M_PROCESS_MENU row of the first result element and loads the stored roles
 * through UserDetailsDAO. It diffs them against the keys of the session map ROLE_MAPPING: roles
 * only in storage get deletes, roles only on screen get inserts with mode VIEW, and roles in both
 * are untouched.
 */
package manual.eaf.permission.menu;

import com.master.dao.MasterDAOFactory;
import com.master.dao.UserDetailsDAO;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PermissionMenuManualClass extends ProcessHelper implements ProcessAction {

    private static final transient Logger logger = Logger.getLogger(PermissionMenuManualClass.class);

    @Override
    public Vector modifyResult() {
        logger.debug("----- PermissionMenuManualClass -----");
        Vector result = this.getResultForProcess();
        HashMap process = (HashMap) result.get(0);
        // A new menu carries its row under INSERT, and an existing one under UPDATE.
        HashMap table = (HashMap) process.get("INSERT");
        if (null == table) {
            table = (HashMap) process.get("UPDATE");
        }
        HashMap field = (HashMap) table.get("M_PROCESS_MENU");//modify table
        String menu_id = (String) field.get("MENU_ID");
        logger.debug(menu_id);

        logger.debug("Vector" + result);
        HashMap role_mapping = (HashMap) request.getSession().getAttribute("ROLE_MAPPING");

        try {

            UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
            HashMap objrolemap = dao.loadObjRoleMap(menu_id, "MENU");

            logger.debug("role_mapping000>>" + role_mapping);
            logger.debug("objrolemap000>>" + objrolemap);
            ArrayList query = new ArrayList(objrolemap.keySet());
            // ROLE_MAPPING is not created when absent, so a missing attribute fails here inside
            // the try and no statements are added.
            ArrayList screen = new ArrayList(role_mapping.keySet());
            Vector delete = new Vector();
            Vector insert = new Vector();
            // Deletes go in before inserts. Example: stored {R1, R2} and screen {R2, R3} append a
            // delete for R1, then an insert for R3.
            for (int i = 0; i < query.size(); i++) {
                if (!role_mapping.containsKey(query.get(i))) {
                    HashMap temp = new HashMap();
                    String roleid = (String) query.get(i);
                    StringBuffer delete_buffer = new StringBuffer();
                    delete_buffer.append("delete from m_object_role_mapping ");
                    delete_buffer.append("where role_id = " + PermissionModuleManualClass.quote(roleid) + " and object_id = " + PermissionModuleManualClass.quote(menu_id)
                            + " and object_type = 'MENU'");
                    temp.put("STATEMENT_INSERT", delete_buffer.toString());
                    delete.add(temp);
                }
            }
            result.addAll(delete);
            logger.debug("delete00>>" + delete);
            for (int i = 0; i < screen.size(); i++) {
                if (!objrolemap.containsKey(screen.get(i))) {
                    HashMap temp = new HashMap();
                    String roleid = (String) screen.get(i);
                    StringBuffer insert_buffer = new StringBuffer();
                    insert_buffer.append("insert into m_object_role_mapping");
                    insert_buffer.append(
                            "(role_id , object_type , object_id , status , object_mode , create_by , create_date , update_by , update_date)");
                    // Inserted rows are ACTIVE with mode VIEW, are created by SYSTEM, and take
                    // both dates from sysdate.
                    insert_buffer.append("values(" + PermissionModuleManualClass.quote(roleid) + ",'MENU'," + PermissionModuleManualClass.quote(menu_id)
                            + ",'ACTIVE','VIEW','SYSTEM',sysdate,'nop',sysdate)");
                    temp.put("STATEMENT_INSERT", insert_buffer.toString());
                    insert.add(temp);
                }
            }
            result.addAll(insert);
            logger.debug("insert00>>" + insert);
            logger.debug("Vector===>" + result);
        } catch (Exception e) {
            // Errors are printed and not rethrown, so result is returned holding any deletes that
            // were already appended.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * No checks are made, and every result passes.
     */
    @Override
    public boolean validateResult() {
        logger.debug("--- validateResult ---");
        return true;
    }
}
