/*
 * Reads layout metadata from the database and turns each result row into a model bean, listed in
 * the table's sequence order. Every loader follows the same path: get a connection through
 * getConnection(0), bind its arguments to a parameterized query, map the rows, and close
 * connection, statement and result set in finally through the inherited closeConnection.
 * Exceptions are logged at debug level and swallowed. A caller therefore gets null when the
 * failure comes before the Vector exists, and the rows read so far when it comes later. No
 * instance state is shared between calls.
 */
package com.syvaza.layoutTab.layout.tab;

import com.syvaza.layoutTab.layout.model.ObjectListInEntityModel;
import com.syvaza.layoutTab.layout.model.ObjectListInTabModel;
import com.syvaza.layoutTab.services.ControllerCloseDatabase;
import com.syvaza.layoutTab.services.ControllerServiceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;


public class LoadTabModule extends ControllerCloseDatabase {
    private final static transient Logger logger =
        Logger.getLogger(LoadTabModule.class);

    public LoadTabModule() {
    }

    /**
     * Returns the entity's tabs, meaning M_ENTITY_MAPPING_TEMPLATE rows of type 'TB' joined to
     * M_ENTITY and M_METAB_TAB. An entity with two TB mappings yields two beans ordered by SEQ,
     * and an unknown id yields an empty Vector.
     */
    public Vector loadListTabInEntity(String entityID) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Vector listInEntity = null;
        try{
            logger.debug("In Method LoadTabModule : 0");
            // Pool index 0 is the only one any loader in this class requests.
            conn = getConnection(0);
            logger.error("GetConnection Conn " + conn);

            StringBuffer sql = new StringBuffer();
            sql.append("" +
                "SELECT ENT.ENTITY_ID, ENT.ENTITY_NAME, ");
            sql.append("ENT.TEMPLATE_PAGE, ENT_M.MODULE_ID, ");
            sql.append("ENT_M.ENTITY_MAPPING_TYPE, ENT_M.M_TAB_CODE, ");
            sql.append("MTAB.M_TAB_NAME ");
            sql.append(
                "FROM M_ENTITY ENT, M_ENTITY_MAPPING_TEMPLATE ENT_M ,M_METAB_TAB MTAB ");
            sql.append("WHERE ENT.ENTITY_ID = ENT_M.ENTITY_ID ");
            sql.append("AND MTAB.M_TAB_CODE = ENT_M.M_TAB_CODE ");
            sql.append("AND ENT_M.ENTITY_MAPPING_TYPE = 'TB' ");
            sql.append("AND ENT.ENTITY_ID = ? ");
            sql.append("ORDER BY ENT_M.SEQ");

            // Turns the buffer into the final SQL text, which is also what gets logged.
            String dsql = String.valueOf(sql);

            logger.debug(
                "Class : LoadTabModule Mehod loadListInEntityTab SQL >>>>>>>>>>>>  " +
                dsql);

            ps = conn.prepareStatement(dsql);
            // Bound as a parameter, so the id is never spliced into the SQL text.
            ps.setString(1, entityID);
            rs = ps.executeQuery();
            // Created only after the query succeeds, so a null return means the failure came
            // before this point.
            listInEntity = new Vector();
            while (rs.next()) {
                ObjectListInEntityModel objectList =
                    new ObjectListInEntityModel();
                objectList.setEntityId(rs.getString("ENTITY_ID"));
                objectList.setEntityName(rs.getString("ENTITY_NAME"));
                objectList.setMTabCode(rs.getString("M_TAB_CODE"));
                objectList.setTemplatePage(rs.getString("TEMPLATE_PAGE"));
                objectList.setEntityMappingType(rs.getString(
                        "ENTITY_MAPPING_TYPE"));
                objectList.setTabName(rs.getString("M_TAB_NAME"));
                listInEntity.add(objectList);
            }
        } catch (Exception e) {
            // The exception is not rethrown, so callers must check the result for null themselves.
            logger.debug(
                "Class : LoadTabModule Mehod loadListInEntityTab in process >>>>>>" +
                e);
        } finally {
            try {
                // Runs on success and on failure alike; conn, ps or rs may still be null here if
                // the failure came before they were assigned.
                super.closeConnection(conn, ps, rs);
            } catch (Exception exp) {
                logger.debug(
                    "Class : LoadTabModule Mehod loadListInEntityTab closeConnection >>>>>>" +
                    exp);
            }
        }

        return listInEntity;
    }


    /**
     * Lists the tabs mapped to a module code and entity through M_MODULE_MAPPING_TEMPLATE, ordered
     * by SEQ. The returned beans carry only the tab code and tab name; every other field stays
     * null.
     */
    public Vector loadListTabInModule(String extIntModule, String entityID) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Vector listInEntity = null;
        try{
            logger.debug("In Method loadListTabInModule : 0");
            conn = getConnection(0);
            logger.error("GetConnection Conn " + conn);

            StringBuffer sql = new StringBuffer();
            sql.append("" +
                "SELECT MTAB.M_TAB_CODE, ");
            sql.append("MTAB.M_TAB_NAME ");
            sql.append(
                "FROM M_MODULE_MAPPING_TEMPLATE MAPP_M ,M_METAB_TAB MTAB ");
            sql.append("WHERE MTAB.M_TAB_CODE = MAPP_M.M_TAB_CODE ");
            sql.append("AND MAPP_M.M_INT_EXT_CODE = ? ");
            sql.append("AND MAPP_M.ENTITY_ID = ? ");
            sql.append("ORDER BY MAPP_M.SEQ");

            String dsql = String.valueOf(sql);

            logger.debug(
                "Class : LoadTabModule Mehod loadListInEntityTab SQL >>>>>>>>>>>>  " +
                dsql);

            ps = conn.prepareStatement(dsql);
            // Parameter indexes follow placeholder order: 1 is M_INT_EXT_CODE and 2 is ENTITY_ID.
            ps.setString(1, extIntModule);
            ps.setString(2, entityID);
            rs = ps.executeQuery();
            listInEntity = new Vector();
            while (rs.next()) {
                ObjectListInEntityModel objectList =
                    new ObjectListInEntityModel();
                objectList.setMTabCode(rs.getString("M_TAB_CODE"));
                objectList.setTabName(rs.getString("M_TAB_NAME"));
                listInEntity.add(objectList);
            }
        } catch (Exception e) {
            logger.debug(
                "Class : LoadTabModule Mehod loadListTabInModule in process >>>>>>" +
                e);
        } finally {
            try {
                super.closeConnection(conn, ps, rs);
            } catch (Exception exp) {
                logger.debug(
                    "Class : LoadTabModule Mehod loadListTabInModule closeConnection >>>>>>" +
                    exp);
            }
        }

        return listInEntity;
    }


    /**
     * Lists the entity's module mappings of type 'MD' with their process-manual and action
     * columns. Unlike the tab query there is no join to M_METAB_TAB, so the tab code and tab name
     * stay null on every bean.
     */
    public Vector loadListModuleInEntity(String entityID) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Vector listInEntity = null;
        try{
            logger.debug("In Method LoadTabModule : 0");
            conn = getConnection(0);
            logger.error("GetConnection Conn " + conn);

            StringBuffer sql = new StringBuffer();
            sql.append("" +
                "SELECT ENT.ENTITY_ID ");
            sql.append(",ENT.ENTITY_NAME ");
            sql.append(",ENT.TEMPLATE_PAGE ");
            sql.append(",ENT_M.MODULE_ID ");
            sql.append(",ENT_M.ENTITY_MAPPING_TYPE ");
            sql.append(",ENT_M.M_PCMANUAL_PATH ");
            sql.append(",ENT_M.M_PCMANUAL_NAME ");
            sql.append(",ENT_M.M_PCMANUAL_PARAM ");
            sql.append(",ENT_M.M_MODULE_ACTION ");
            sql.append(",ENT_M.MODULE_TYPE ");
            sql.append("FROM M_ENTITY ENT, M_ENTITY_MAPPING_TEMPLATE ENT_M ");
            sql.append("WHERE ENT.ENTITY_ID = ENT_M.ENTITY_ID ");
            sql.append("AND ENT_M.ENTITY_MAPPING_TYPE = 'MD' ");
            sql.append("AND ENT.ENTITY_ID = ? ");
            sql.append("ORDER BY ENT_M.SEQ");

            String dsql = String.valueOf(sql);

            logger.debug(
                "Class : LoadTabModule Mehod displayModuleInEntity SQL >>>>>>>>>>>>  " +
                dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, entityID);
            rs = ps.executeQuery();
            listInEntity = new Vector();
            while (rs.next()) {
                ObjectListInEntityModel objectList =
                    new ObjectListInEntityModel();
                objectList.setEntityId(rs.getString("ENTITY_ID"));
                objectList.setEntityName(rs.getString("ENTITY_NAME"));
                objectList.setTemplatePage(rs.getString("TEMPLATE_PAGE"));
                objectList.setEntityMappingType(rs.getString(
                        "ENTITY_MAPPING_TYPE"));
                objectList.setModuleId(rs.getString("MODULE_ID"));
                objectList.setModuleType(rs.getString("MODULE_TYPE"));
                objectList.setProcessManualName(rs.getString(
                        "M_PCMANUAL_NAME"));
                objectList.setProcessManualParam(rs.getString(
                        "M_PCMANUAL_PARAM"));
                objectList.setProcessManualPath(rs.getString(
                        "M_PCMANUAL_PATH"));
                objectList.setModuleAction(rs.getString("M_MODULE_ACTION"));
                listInEntity.add(objectList);
            }
        } catch (Exception e) {
            logger.debug(
                "Class : LoadTabModule Mehod displayModuleInEntity in process >>>>>>" +
                e);
        } finally {
            try {
                super.closeConnection(conn, ps, rs);
            } catch (Exception exp) {
                logger.debug(
                    "Class : LoadTabModule Mehod displayModuleInEntity closeConnection >>>>>>" +
                    exp);
            }
        }

        return listInEntity;
    }

    /**
     * Returns the entity's TEMPLATE_PAGE. The result is null when no row matches, when the column
     * is null, and when any step fails, so a caller cannot tell these cases apart.
     */
    public String loadEntity(String entityID) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Vector listInEntity = null;
        String templateTab = null;
        try{
            logger.debug("In Method LoadTabModule : 0");
            conn = getConnection(0);
            logger.error("GetConnection Conn " + conn);

            StringBuffer sql = new StringBuffer();
            sql.append("" +
                "SELECT ENT.TEMPLATE_PAGE ");
            sql.append("FROM M_ENTITY ENT ");
            sql.append("WHERE ENT.ENTITY_ID = ? ");

            String dsql = String.valueOf(sql);

            logger.debug(
                "Class : LoadTabModule Mehod loadEntity SQL >>>>>>>>>>>>  " +
                dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, entityID);
            rs = ps.executeQuery();
            listInEntity = new Vector();
            // Only the first row is read; with a duplicate ENTITY_ID any further rows are ignored.
            if (rs.next()) {
                templateTab = rs.getString("TEMPLATE_PAGE");
            }
        } catch (Exception e) {
            logger.debug(
                "Class : LoadTabModule Mehod loadEntity in process >>>>>>" +
                e);
        } finally {
            try {
                super.closeConnection(conn, ps, rs);
            } catch (Exception exp) {
                logger.debug(
                    "Class : LoadTabModule Mehod loadEntity closeConnection >>>>>>" +
                    exp);
            }
        }

        return templateTab;
    }

    /**
     * Lists the entries of one tab from M_METAB_TABLIST, ordered by M_SEQ, as ObjectListInTabModel
     * beans. refTabCode is never set here.
     */
    public Vector loadListModuleInTab(String tabCode) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Vector listInTab = null;
        try{
            logger.debug(
                "Class LoadTabModule Method : loadListModuleInTab  >>>>>>>>>>>>>>" +
                tabCode);
            conn = getConnection(0);

            StringBuffer sql = new StringBuffer();
            sql.append("" +
                "SELECT M_T_LIST.M_TAB_CODE ");
            sql.append(",M_T_LIST.MODULE_ID ");
            sql.append(",M_T_LIST.M_TABLIST_CODE ");
            sql.append(",M_T_LIST.M_TABLIST_NAME ");
            sql.append(",M_T_LIST.M_PCMANUAL_PATH ");
            sql.append(",M_T_LIST.M_PCMANUAL_NAME ");
            sql.append(",M_T_LIST.M_PCMANUAL_PARAM ");
            sql.append(",M_T_LIST.M_SUBTAB ");
            sql.append("FROM M_METAB_TABLIST M_T_LIST ");
            sql.append("WHERE M_T_LIST.M_TAB_CODE = ? ");
            sql.append("ORDER BY M_T_LIST.M_SEQ ");

            String dsql = String.valueOf(sql);

            logger.debug(
                "Class : LoadTabModule Mehod loadListModuleInTab SQL >>>>>>>>>>>>  " +
                dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, tabCode);
            rs = ps.executeQuery();
            HashMap data = new HashMap();

            listInTab = new Vector();
            while (rs.next()) {
                ObjectListInTabModel objectList = new ObjectListInTabModel();
                objectList.setModule_id(rs.getString("MODULE_ID"));
                objectList.setTabCode(rs.getString("M_TAB_CODE"));
                objectList.setTabListCode(rs.getString("M_TABLIST_CODE"));
                objectList.setTabName(rs.getString("M_TABLIST_NAME"));
                objectList.setProcessManualName(rs.getString(
                        "M_PCMANUAL_NAME"));
                objectList.setProcessManualPath(rs.getString(
                        "M_PCMANUAL_PATH"));
                objectList.setProcessManualParam(rs.getString(
                        "M_PCMANUAL_PARAM"));
                // M_SUBTAB goes into tabFlag, which marks the entry as a sub-tab for whatever
                // reads the bean.
                objectList.setTabFlag(rs.getString("M_SUBTAB"));

                listInTab.add(objectList);
            }
        } catch (Exception e) {
            logger.debug(
                "Class : LoadTabModule Mehod loadListModuleInTab in process >>>>>>" +
                e);
        } finally {
            try {
                super.closeConnection(conn, ps, rs);
            } catch (Exception exp) {
                logger.debug(
                    "Class : LoadTabModule Mehod loadListModuleInTab closeConnection >>>>>>" +
                    exp);
            }
        }

        return listInTab;
    }

    /**
     * Used by every loader with vpdID 0. Each call changes the JVM-wide default Locale before
     * asking ControllerServiceLocator for a connection, so fr_FR becomes fr_US and th_TH becomes
     * th_US. That affects every thread in the process, not just this request.
     */
    public Connection getConnection(int vpdID) throws Exception {
        try {
            // Keep the default language but force the country to US
            java.util.Locale.setDefault(new java.util.Locale(java.util.Locale.getDefault().getLanguage(),
                    java.util.Locale.US.getCountry()));
            ControllerServiceLocator geService =
                ControllerServiceLocator.getInstance();
            // The connection belongs to the caller, and each loader hands it back to
            // closeConnection.
            return geService.getConnection(vpdID);
        } catch (Exception e) {
            logger.debug("ERROR >>>>>>>>>>>>>>>>>>>>" + e);
            // Any failure is rethrown as an SQLException that keeps only the message; the original
            // exception is logged at debug level and not attached as the cause.
            throw new SQLException(e.getMessage());
        }
    }
}
