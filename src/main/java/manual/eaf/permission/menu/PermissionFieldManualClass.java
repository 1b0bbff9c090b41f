/*
 * Builds the SQL that brings the role mappings, and their object modes, for one module field in
 * m_object_role_mapping into line with what was set on screen, and appends that SQL to the process
 * result. modifyResult reads MF_ID from the M_MODULE_FIELD row under UPDATE in the first result
 * element. It loads the stored roles through UserDetailsDAO and compares them with the keys of the
 * session map ROLE_MAPPING. The session map STATUS_MAPPING gives, for each role, the mode written
 * by inserts and updates.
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

public class PermissionFieldManualClass extends ProcessHelper implements ProcessAction {

    private static final transient Logger logger = Logger.getLogger(PermissionFieldManualClass.class);

    /**
     * Statements go into result as deletes, then inserts, then updates, each a map holding its SQL
     * under STATEMENT_INSERT. Example: stored {R1, R2} and screen {R2, R3} with STATUS_MAPPING
     * {R2: EDIT, R3: VIEW} give a delete for R1, an insert for R3 with mode VIEW, and an update
     * setting R2 to EDIT.
     */
    @Override
    public Vector modifyResult() {
        logger.debug("----- PermissionFieldManualClass -----");

        Vector result = this.getResultForProcess();
        logger.debug("Vector===>" + result);
        HashMap process = (HashMap) result.get(0);
        logger.debug("process==>" + process);
        // Only the UPDATE entry is read here, while the entity and menu classes fall back from
        // INSERT to UPDATE.
        HashMap table = (HashMap) process.get("UPDATE");
        HashMap field = (HashMap) table.get("M_MODULE_FIELD");

        //modify table
        String mf_id = (String) field.get("MF_ID");
        logger.debug(mf_id);

        HashMap role_mapping = (HashMap) request.getSession().getAttribute("ROLE_MAPPING");
        HashMap status_mapping = (HashMap) request.getSession().getAttribute("STATUS_MAPPING");
        logger.debug("role_mapping SCREEN===>" + role_mapping);
        logger.debug("status_mapping SCREEN===>" + status_mapping);


        try {

            UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
            HashMap objrolemap = dao.loadObjRoleMap(mf_id, "FIELD");
            HashMap moderolemap = dao.loadObjModeMap(mf_id, "FIELD");
            logger.debug("objrolemap QUERY===>" + objrolemap);
            logger.debug("moderolemap QUERY===>" + moderolemap);
            ArrayList query = new ArrayList(objrolemap.keySet());
            // role_mapping is dereferenced inside the try, so without a ROLE_MAPPING session
            // attribute no statements are added and the result comes back as received.
            ArrayList screen = new ArrayList(role_mapping.keySet());
            Vector delete = new Vector();
            Vector insert = new Vector();
            Vector update = new Vector();
            for (int i = 0; i < query.size(); i++) {
                if (!role_mapping.containsKey(query.get(i))) {
                    HashMap temp = new HashMap();
                    String roleid = (String) query.get(i);
                    StringBuffer delete_buffer = new StringBuffer();
                    delete_buffer.append("delete from m_object_role_mapping ");
                    delete_buffer.append("where role_id = " + PermissionModuleManualClass.quote(roleid) + " and object_id = " + PermissionModuleManualClass.quote(mf_id)
                            + " and object_type = 'FIELD'");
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
                    String objectmode = (String) status_mapping.get(roleid);
                    StringBuffer insert_buffer = new StringBuffer();
                    insert_buffer.append("insert into m_object_role_mapping");
                    insert_buffer.append(
                            "(role_id , object_type , object_id , status , object_mode , create_by , create_date , update_by , update_date)");
                    insert_buffer.append("values(" + PermissionModuleManualClass.quote(roleid) + ",'FIELD'," + PermissionModuleManualClass.quote(mf_id) + ",'ACTIVE'," + PermissionModuleManualClass.quote(objectmode)
                            + ",'SYSTEM',sysdate,'nop',sysdate)");
                    temp.put("STATEMENT_INSERT", insert_buffer.toString());
                    insert.add(temp);

                } else if (objrolemap.containsKey(screen.get(i))) {
                    HashMap temp = new HashMap();
                    String roleid = (String) screen.get(i);
                    String objectmode = (String) status_mapping.get(roleid);
                    StringBuffer update_buffer = new StringBuffer();
                    update_buffer.append("update m_object_role_mapping ");
                    update_buffer.append("set OBJECT_MODE = " + PermissionModuleManualClass.quote(objectmode) + " where role_id = " + PermissionModuleManualClass.quote(roleid)
                            + " and object_id = " + PermissionModuleManualClass.quote(mf_id) + " and object_type = 'FIELD'");
                    temp.put("STATEMENT_INSERT", update_buffer.toString());
                    logger.debug("sql update_buffer ===>" + update_buffer);
                    update.add(temp);
                }
            }

            logger.debug("sql insert ===>" + insert);
            logger.debug("sql delete ===>" + delete);
            logger.debug("sql update ===>" + update);
            result.addAll(insert);
            result.addAll(update);

        } catch (Exception e) {
            // Errors are printed and not rethrown, so the caller gets result with whatever
            // statements were appended before the failure.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Accepts every result without checks.
     */
    @Override
    public boolean validateResult() {
        logger.debug("--- validateResult ---");
        return true;
    }
}
