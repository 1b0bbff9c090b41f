package com.master.dao;

import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.syvaza.feature.FT045_MicroflowAR;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.master.util.userDetails.UserManagement;
import com.lorbelia.j2ee.system.LoadXML;
import com.cytalor.model.MasterUserM;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * DAO that builds a module's field definitions from the M_TABLE, M_MODULE and M_MODULE_FIELD
 * tables and caches the unfiltered list per module ID in MasterCacheUtil.hModuleField.
 */
public class MasterSQL200DAOImpl extends MasterDatasourceDAOImpl {

    private static final transient Logger logger
        = Logger.getLogger(MasterSQL200DAOImpl.class);
String entityID;
    private String schemaLocal
        = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

    public MasterSQL200DAOImpl() {
    }

    public MasterSQL200DAOImpl(String entityID)
        throws MasterDAOException {
        super(entityID);
        this.entityID = entityID;
    }

    public MasterSQL200DAOImpl(String entityID, String schemaName)
        throws MasterDAOException {
        super(entityID, schemaName);
        this.entityID = entityID;
    }

    /**
     * Loads the field definitions of a module (from cache when present)
     * and filters them by the user's roles.
     */
    @Override
	public java.util.Vector loadDatafromModuleField(String entityID,
        String tabID, String moduleID, MasterUserM masterUserM)
        throws MasterDAOException {

        // variable declaration
        Connection       conn        = null;
        ResultSet        rs          = null;
        PreparedStatement ps          = null;
        java.util.Vector result      = new java.util.Vector();
        ModuleFieldM  moduleFieldM = null;
        HashMap          hFieldPropCodes, hFieldValidateCodes= null,hFieldDependency= null;
        ArrayList hCustomStyle = null;
        HashMap      hActionMicroFlow = null;
        String schemaLocalName = "";

        logger.info("Class --- SQLSERVER --- 01 table as "+moduleID);

        try {
        //======== check if it is exist in cache database ========
        if (MasterCacheUtil.hModuleField.containsKey(moduleID)) {

            // A cache hit skips every query, so later changes to the field tables are not seen for
            // this module until the cache entry is removed.
            java.util.Vector prmModulefields = (java.util.Vector) MasterCacheUtil.hModuleField
                    .get(moduleID);

            // Role filtering runs on every call, hit or miss, because the cache holds the list
            // before any user's roles are applied.
            return UserManagement.getInstance()
                .checkHaveFieldWithRoles(entityID, tabID,
                moduleID, prmModulefields, masterUserM);

        }

        //======== read property codes ========
        hFieldPropCodes = loadPropertyCodes(moduleID);

        logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

        //======== read validate codes ========
        hFieldValidateCodes = loadValidateCodes(moduleID);

        logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);

        //======== read dependency ========
        hFieldDependency = loadDataForDependencyField(moduleID);
        logger.debug("### hFieldDependency -> " + hFieldDependency);

        //======== read custom style ========
        hCustomStyle = loadDatafromCustomStyle(moduleID);
        logger.debug("### hCustomStyle -> " + hCustomStyle);

        //======== read action microflow ========
        hActionMicroFlow = loadActionMicroFlow(moduleID);
        logger.debug("### hActionMicroFlow -> " + hActionMicroFlow);


        // A non-empty schema name becomes a "SCHEMA." prefix on each table name; null or empty
        // leaves the table names unqualified.
        schemaLocalName = schemaLocal;

        if((schemaLocalName != null) && !"".equals(schemaLocalName)) {
        	schemaLocalName = schemaLocalName + ".";
        } else {
        	schemaLocalName = "";
        }

        //======== read object for table ========
        conn = getConnection(0);

        StringBuffer sql = new StringBuffer();
        sql
            .append(
                "SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
        sql
            .append(
                " MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
            sql .append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");
            sql .append(" MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE ");
            sql .append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");

            // The optional columns must be selected under the same feature checks that later read
            // them; reading a column that was not selected would fail for every row.
            if (FT024_AccessControl.getInstance()
                	.isFeatureUse()) {
                    sql .append(", MF.ACL_FLAG ");
                    sql .append(", MF.DF_ACL_MODE ");
            }

            if (FT027_HighlightRow.getInstance()
                	.isFeatureUse()) {
                    sql .append(", MF.HIGHLIGHT_FLAG ");
            }

            if (FT031_HideCheckboxMany.getInstance()
                	.isFeatureUse()) {
                	sql .append(", MF.HIDE_CB_FLAG ");
            }

        sql
            .append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName
                + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
        sql .append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
        sql .append(" AND MM.MODULE_ID = MF.MODULE_ID ");
        // Only non-authentication fields are loaded, and rows whose OBJ_TYPE is 'NO' are left out.
        sql .append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
        // Fields joined from a search table are excluded; both NULL and empty string count as "not
        // joined".
        sql .append(" AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
        sql .append(" AND MF.MODULE_ID = ? ");
        // The result order is by field group and then sequence, and callers receive the fields in
        // this order.
        sql .append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");

        String dsql = "" + sql;
        logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  " + dsql);
        ps = conn.prepareStatement(dsql);
        ps.setString(1, moduleID);

        rs = ps.executeQuery();

        while (rs.next()) {
            moduleFieldM = new ModuleFieldM();
            moduleFieldM.setMfID(rs.getString ("MF_ID"));
            moduleFieldM.setModuleID(rs.getString ("MODULE_ID"));
            moduleFieldM.setFieldID(rs.getString ("FIELD_ID"));
            moduleFieldM.setShowFieldName(rs.getString ("SHOW_FIELD_NAME"));
            moduleFieldM.setObjType(rs.getString ("OBJ_TYPE"));
            moduleFieldM.setSeq(rs.getInt ("SEQ"));
            moduleFieldM.setCreateBy(rs.getString ("CREATE_BY"));
            moduleFieldM.setTableName(rs.getString ("TABLE_NAME"));

            // Null timestamps leave the create and update dates unset instead of failing on
            // getTime().
            if ((rs.getTimestamp ("CREATE_DATE")) != null) {
                moduleFieldM.setCreateDate(new Date((rs
                            .getTimestamp ("CREATE_DATE")).getTime()));
            }

            moduleFieldM.setUpdateBy(rs.getString ("UPDATE_BY"));

            if ((rs.getTimestamp ("UPDATE_DATE")) != null) {
                moduleFieldM.setUpdateDate(new Date((rs
                            .getTimestamp ("UPDATE_DATE")).getTime()));
            }

            if ("Y".equalsIgnoreCase(rs.getString ("SEARCH_CRITERIA"))) {
                moduleFieldM.setSearchCriteria(true);
            }

            // These two flags are set to false explicitly; the other Y/N flags are set only when
            // "Y", so for them a value other than "Y" keeps the ModuleFieldM default.
            if ("Y".equalsIgnoreCase(rs.getString ("SHOW_SEARCH"))) {
                moduleFieldM.setSearchShow(true);
            } else {
                moduleFieldM.setSearchShow(false);
            }

            if ("Y".equalsIgnoreCase(rs.getString ("SEARCH_FROM_TO"))) {
                moduleFieldM.setSearchFromTo(true);
            } else {
                moduleFieldM.setSearchFromTo(false);
            }

            if ("Y".equalsIgnoreCase(rs.getString ("SEARCH_LIKE"))) {
                moduleFieldM.setSearchLike(true);
            }

            // The lookup maps loaded above are keyed by MF_ID; a field missing from a map keeps
            // its default property, validation, dependency or microflow value.
            if ((null != hFieldPropCodes) && hFieldPropCodes.containsKey(rs.getString ("MF_ID")))
                {
                moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs
                        .getString ("MF_ID")));
            }

            if ((null != hFieldValidateCodes) && hFieldValidateCodes.containsKey(rs.getString ("MF_ID")))
                {

                moduleFieldM.setVValidateCodes((Vector) hFieldValidateCodes.get(rs
                        .getString ("MF_ID")));

            }

            if ((null != hFieldDependency) && hFieldDependency.containsKey(rs.getString ("MF_ID"))) {
                moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString ("MF_ID")));
            }

            // Microflow actions are attached only while the feature is on, even though they were
            // loaded unconditionally above.
            if (FT045_MicroflowAR.getInstance()
               	.isFeatureUse()) {
                if ((null != hActionMicroFlow) && hActionMicroFlow.containsKey(rs.getString ("MF_ID"))) {

                    moduleFieldM.setvActionMicroFlow((Vector) hActionMicroFlow.get(rs.getString ("MF_ID")));
                }
            }

            moduleFieldM.setFieldGroup(rs.getInt ("FIELD_GROUP"));

            if ("Y".equalsIgnoreCase(rs.getString ("USE_DUPLICATION_FUNC"))) {
                moduleFieldM.setUseDuplicateFunc(true);
            }

            if ("Y".equalsIgnoreCase(rs.getString ("ONLY_GUI_FLAG"))) {
                moduleFieldM.setOnlyGUIFlag(true);
            }

            if ("Y".equalsIgnoreCase(rs.getString ("VIEW_FLAG"))) {
                moduleFieldM.setViewFlag(true);
            }

            moduleFieldM.setAlignment(rs.getString ("ALIGNMENT"));

            if ("Y".equalsIgnoreCase(rs.getString ("KEEP_HISTORY"))) {
                moduleFieldM.setKeepHistory(true);
            }


            if ("Y".equalsIgnoreCase(rs.getString ("FILTER_FLAG"))) {
                moduleFieldM.setFilterFlag(true);
            }

            if ("Y".equalsIgnoreCase(rs.getString ("SEARCH_PRE_LIKE"))) {
                moduleFieldM.setSearchPreLike(true);
            }

            if ("Y".equalsIgnoreCase(rs.getString ("SEARCH_IGNORE_CASE"))) {
                moduleFieldM.setSearchIgnoreCase(true);
            }

            if ("Y".equalsIgnoreCase(rs.getString ("MERGE_FLAG"))) {
                moduleFieldM.setMergeFlag(true);
            }
            
            if ("Y".equalsIgnoreCase(rs.getString ("QUESTION_FLAG"))) {
                moduleFieldM.setQuestionFlag(true);
            }

            if ("Y".equalsIgnoreCase(rs.getString ("CONDITION_TAB_FLAG"))) {
                moduleFieldM.setConditionTabFlag(true);
            }

            // With access control on and ACL_FLAG "Y", DF_ACL_MODE is copied both as the default
            // mode and as the current mode, so both start equal.
            if (FT024_AccessControl.getInstance()
                	.isFeatureUse() && "Y".equalsIgnoreCase(rs.getString ("ACL_FLAG"))) {
                    moduleFieldM.setAclFlag(true);
                    moduleFieldM.setDfAclMode(rs.getString ("DF_ACL_MODE"));
                    moduleFieldM.setAclMode(rs.getString ("DF_ACL_MODE"));
                }

            if (FT027_HighlightRow.getInstance()
                	.isFeatureUse()) {
                    // Unlike the other flags, these two are always assigned while their feature is
                    // on, so a value other than "Y" sets false.
                    moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString ("HIGHLIGHT_FLAG")));
                    }

            if (FT031_HideCheckboxMany.getInstance()
                    	.isFeatureUse()) {
                        moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString ("HIDE_CB_FLAG")));
                        }

            // A LABEL field with no FIELD_ID takes its MF_ID as the identifier, and every label is
            // marked GUI-only.
            if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
                if (StringUtils.isEmpty(moduleFieldM.getFieldID()))
                    {
                    moduleFieldM.setFieldID(moduleFieldM.getMfID());
                }

                moduleFieldM.setOnlyGUIFlag(true);
            }

            result.addElement(moduleFieldM);

        } // while

        // The result is cached only while the cache holds at most 1,000,000 modules; past that
        // each call queries again, but the result is still returned.
        if (MasterCacheUtil.hModuleField.size() <= 1000000) {
            MasterCacheUtil.hModuleField.put(moduleID, result);
        }
    } catch (Exception e) {
        logger.error("ERROR", e);
        // Any failure, including a SQL error, is rethrown as MasterDAOException carrying only the
        // message; the full stack trace is logged just above.
        throw new MasterDAOException(e.getMessage());
    } finally {

        try {
            if (conn != null) {
                // Commit runs before the statement and connection are closed, whether the query
                // succeeded or not; each cleanup step ignores its own errors so the later steps
                // still run.
                conn.commit();
            }
        } catch (Exception ignored) {
        }

        try {
            if (rs != null) {
                rs.close();
            }

            rs = null;
        } catch (Exception ignored) {
        }

        try {
            if (ps != null) {
                ps.close();
            }

            ps = null;
        } catch (Exception ignored) {
        }

        try {
            if (conn != null) {
                conn.close();
            }

            conn = null;
        } catch (Exception ignored) {
        }
    }

        try {
            // Filtering runs after the finally block has closed the connection, so it does not use
            // this method's connection.
            return UserManagement.getInstance()
                .checkHaveFieldWithRoles(entityID,
                tabID, moduleID, result, masterUserM);
        } catch (Exception e) {
            throw new MasterDAOException(e);
        }
    }

    }
