/*
 * Implements the SQL Server side of the master data access layer. It reads module field
 * definitions from M_TABLE, M_MODULE and M_MODULE_FIELD into ModuleFieldM lists, reads column
 * metadata from INFORMATION_SCHEMA, and runs paged or unpaged searches over entity tables whose
 * WHERE clauses are built from a map of field values. The metadata loaders check and fill the
 * static maps in MasterCacheUtil. The search loaders call getFieldInfo, getFieldInfoSpecifyField
 * and getFieldKeyInfo to choose a bind type for each parameter and a read type for each column. A
 * search appends one clause per field and then binds parameters in a second pass over the same
 * field list, so clause order and bind order must stay in step. Results come back as a HashMap
 * whose DATA entry holds one map per row and whose ALL_VOLUME entry holds a row count as a string,
 * while sequence numbers come from the M_SQLSERVER_SEQ table.
 */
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
import com.master.model.CustomStyleM;
import com.master.service.AuthenticateService;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.master.model.ColumnStructureM;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import java.util.Calendar;
import java.util.Locale;
import java.util.Iterator;
import java.util.regex.Pattern;
import com.syvaza.feature.ExtendFeature;
import com.master.model.DuplicationFuncM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import java.sql.Savepoint;
import com.master.model.ModuleListM;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.model.MultiSelListMappingM;
import java.sql.ResultSetMetaData;
import com.master.model.HistoryDataM;
import java.sql.Timestamp;
import java.sql.Types;


/**
 * The query methods follow one pattern: take a connection from the inherited getConnection
 * overloads, build SQL in a StringBuffer, run it, then in finally commit, close the result set,
 * statement and connection, and swallow any error from those steps. Errors in the main body are
 * logged and rethrown as MasterDAOException carrying only the message. getTableNameByModuleID and
 * getCompositeModules are the exceptions: they swallow errors and return what they have.
 */
public class MasterSQL200DAOImpl extends MasterDatasourceDAOImpl {

    private static final transient Logger logger
        = Logger.getLogger(MasterSQL200DAOImpl.class);
/**
 * Entity identifier kept here as well as in the superclass. getFieldInfo and
 * getFieldInfoSpecifyField pass it to getFieldInfoFromEAF when FT006_TABLEMETA is on. The
 * no-argument constructor leaves it null.
 */
String entityID;
    /**
     * Schema of the master metadata tables, read from the EAFCoreMaster configuration each time an
     * instance is built. Methods turn it into a table prefix by adding a dot, and use no prefix
     * when it is null or empty. For example, a value MASTER gives MASTER.M_MODULE_FIELD.
     */
    private String schemaLocal
        = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

    /**
     * Leaves entityID null and the superclass in its default state. schemaLocal is still read from
     * configuration by its field initializer.
     */
    public MasterSQL200DAOImpl() {
    }

    /**
     * Passes the entity to the superclass, which may throw MasterDAOException, and keeps a copy in
     * entityID for the metadata merge done in getFieldInfo.
     */
    public MasterSQL200DAOImpl(String entityID)
        throws MasterDAOException {
        super(entityID);
        this.entityID = entityID;
    }

    /**
     * Like the one-argument form, but also hands schemaName to the superclass. The search loaders
     * concatenate the inherited schemaName directly in front of table names, so it is expected to
     * carry its own trailing separator, as getnextValue shows when it substitutes schemaLocal plus
     * a dot.
     */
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
        // The three maps are keyed by MF_ID. The casts in the row loop expect property codes to
        // map to a String, and validate codes and dependencies to map to a Vector.
        HashMap          hFieldPropCodes, hFieldValidateCodes= null,hFieldDependency= null;
        ArrayList hCustomStyle = null;
        HashMap      hActionMicroFlow = null;
        String schemaLocalName = "";

        // Flow: if the module was loaded before, return the cached list after role filtering.
        // Otherwise load the per-field side tables, query the field rows, build one ModuleFieldM
        // per row, cache the unfiltered list, and filter it by role on the way out.
        logger.info("Class --- SQLSERVER --- 01 table as "+moduleID);

        try {
        //======== check if it is exist in cache database ========
        if (MasterCacheUtil.hModuleField.containsKey(moduleID)) {

            // The cache holds the list before any role filtering, under the bare module ID, so
            // every call, cached or fresh, goes through UserManagement.checkHaveFieldWithRoles for
            // the given user. The other loaders use different keys (the __MANY suffix, or
            // moduleID__role), so their lists do not collide with this one in hModuleField.
            java.util.Vector prmModulefields = (java.util.Vector) MasterCacheUtil.hModuleField
                    .get(moduleID);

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


        // Turns the configured schema into a table prefix: a non-empty value gains a trailing dot,
        // and null or empty gives an empty prefix, so the unqualified table names are used.
        schemaLocalName = schemaLocal;

        if((schemaLocalName != null) && !"".equals(schemaLocalName)) {
        	schemaLocalName = schemaLocalName + ".";
        } else {
        	schemaLocalName = "";
        }

        //======== read object for table ========
        conn = getConnection(0);

        // FIELD_ID and TABLE_ID are uppercased in SQL so they match the uppercased column names
        // that getFieldInfo uses as keys. ACL_FLAG, DF_ACL_MODE, HIGHLIGHT_FLAG and HIDE_CB_FLAG
        // are selected only while their feature reports in use. The row loop reads them under the
        // same checks, so the two places must change together, or getString would ask for a column
        // the query does not return.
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
        // Only fields with AUTHEN = 'N' are loaded here. Fields of object type 'NO' are left out,
        // and so are fields with a JOIN_SEARCH_TABLE. loadDatafromModuleFieldMany keeps those join
        // fields, and the role-based overload adds AUTHEN = 'Y' fields that a role grants.
        sql .append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
        sql .append(" AND MM.MODULE_ID = MF.MODULE_ID ");
        sql .append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
        sql .append(" AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
        sql .append(" AND MF.MODULE_ID = ? ");
        // Ordering by FIELD_GROUP and then SEQ fixes the order of the returned Vector. The cache
        // and the role filter receive fields in that order.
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

            // CREATE_DATE and UPDATE_DATE are read as timestamps and stored as java.sql.Date built
            // from the same millisecond value. A null column leaves the property unset.
            if ((rs.getTimestamp ("CREATE_DATE")) != null) {
                moduleFieldM.setCreateDate(new Date((rs
                            .getTimestamp ("CREATE_DATE")).getTime()));
            }

            moduleFieldM.setUpdateBy(rs.getString ("UPDATE_BY"));

            if ((rs.getTimestamp ("UPDATE_DATE")) != null) {
                moduleFieldM.setUpdateDate(new Date((rs
                            .getTimestamp ("UPDATE_DATE")).getTime()));
            }

            // Flag columns hold 'Y' for true, compared without regard to case. Any other value,
            // including null, leaves the ModuleFieldM default. SHOW_SEARCH and SEARCH_FROM_TO are
            // explicitly set to false in their else branch; the other flags here are only ever set
            // to true.
            if ("Y".equalsIgnoreCase(rs.getString ("SEARCH_CRITERIA"))) {
                moduleFieldM.setSearchCriteria(true);
            }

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

            // Side-table data is attached by MF_ID. A field that is absent from a map, or a map
            // that is null, simply gives that field no property string, validate codes or
            // dependency list.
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

            // Action microflows are attached only while FT045_MicroflowAR is in use. The map
            // itself was loaded above in either case.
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

            // With access control in use, a field flagged for ACL gets DF_ACL_MODE copied into
            // both its default mode and its current mode, so the current mode starts out equal to
            // the default.
            if (FT024_AccessControl.getInstance()
                	.isFeatureUse() && "Y".equalsIgnoreCase(rs.getString ("ACL_FLAG"))) {
                    moduleFieldM.setAclFlag(true);
                    moduleFieldM.setDfAclMode(rs.getString ("DF_ACL_MODE"));
                    moduleFieldM.setAclMode(rs.getString ("DF_ACL_MODE"));
                }

            // Unlike the ACL flag, highlight and hide-checkbox are set to true or false on every
            // row while their feature is in use, so a non-'Y' value resets them to false.
            if (FT027_HighlightRow.getInstance()
                	.isFeatureUse()) {
                    moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString ("HIGHLIGHT_FLAG")));
                    }

            if (FT031_HideCheckboxMany.getInstance()
                    	.isFeatureUse()) {
                        moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString ("HIDE_CB_FLAG")));
                        }

            // A LABEL field without a FIELD_ID takes its MF_ID as field ID, so it still has a key
            // in maps indexed by field ID. Every LABEL is marked GUI-only, so the search and data
            // loaders treat it as having no table column.
            if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
                if (StringUtils.isEmpty(moduleFieldM.getFieldID()))
                    {
                    moduleFieldM.setFieldID(moduleFieldM.getMfID());
                }

                moduleFieldM.setOnlyGUIFlag(true);
            }

            result.addElement(moduleFieldM);

        } // while

        // Caching stops once the shared map holds more than MODULE_FIELD_LIMIT_SIZE entries. The
        // check runs before the put, so the map can grow one past the limit: with a limit of 100
        // and 100 entries the put still happens, giving 101, and after that new modules are not
        // cached but are reloaded on every call.
        if (MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE) {
            MasterCacheUtil.hModuleField.put(moduleID, result);
        }
    } catch (Exception e) {
        logger.error("ERROR", e);
        throw new MasterDAOException(e.getMessage());
    } finally {

        // The connection is committed before it is closed even though this method only reads. A
        // failure in commit or close is ignored, so it cannot replace an exception already thrown
        // from the try block.
        try {
            if (conn != null) {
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

        // Role filtering runs after the connection is released, on the freshly built list. An
        // error from it is wrapped together with its cause, whereas load errors above keep only
        // the message.
        try {
            return UserManagement.getInstance()
                .checkHaveFieldWithRoles(entityID,
                tabID, moduleID, result, masterUserM);
        } catch (Exception e) {
            throw new MasterDAOException(e);
        }
    }




	/**
	 * Same load as loadDatafromModuleField, with three differences. The cache key is moduleID plus
	 * __MANY. JOIN_SEARCH_TABLE is selected and fields with a join table are kept. Neither custom
	 * style nor action microflow data is read. The role filter is applied the same way to cached
	 * and fresh results.
	 */
	@Override
	public Vector loadDatafromModuleFieldMany(String entityID, String tabID, String moduleID,
			MasterUserM masterUserM) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();

		logger.info("Class --- SQLSERVER --- 02 table as " + moduleID);
		try {
			// The __MANY suffix keeps this list apart from the one loadDatafromModuleField caches
			// under the bare module ID; both live in MasterCacheUtil.hModuleField. For module M01
			// the key is M01__MANY.
			if (MasterCacheUtil.hModuleField.containsKey(moduleID + "__MANY")) {
				Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(moduleID + "__MANY");
				return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID,
						moduleID, prmModulefields, masterUserM);
			}

			HashMap hFieldPropCodes = this.loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			HashMap hFieldValidateCodes = this.loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);

			HashMap hFieldDependency = this.loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);

			String schemaLocalName = schemaLocal;
			if (null != schemaLocalName && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = this.getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE,MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH  , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC , MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT , MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");

			if (FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			if (FT027_HighlightRow.getInstance().isFeatureUse()) {
				sql.append(", MF.HIGHLIGHT_FLAG");
			}
			if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
				sql.append(", MF.HIDE_CB_FLAG");
			}

			sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, "
					+ schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			// There is no JOIN_SEARCH_TABLE condition here, so join-search fields appear in this
			// list. setJoinSearchTable records the table so the search loaders can qualify the
			// column with it and fetch its type through getFieldInfoSpecifyField.
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" AND MF.MODULE_ID = ? ");
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();

			while (rs.next()) {
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
				moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				// Search Criteria
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}
				// Show Search
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				} else {
					moduleFieldM.setSearchShow(false);
				}
				// Search Field Object Criteria
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				} else {
					moduleFieldM.setSearchFromTo(false);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}

				// Set Property Codes
				if (null != hFieldPropCodes) {
					if (hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
						moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
					}
				}

				// Set Validate Codes
				if (null != hFieldValidateCodes) {
					if (hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
						moduleFieldM.setVValidateCodes((Vector) hFieldValidateCodes.get(rs.getString("MF_ID")));
					}
				}

				// Set Dependency Field
				if (null != hFieldDependency) {
					if (hFieldDependency.containsKey(rs.getString("MF_ID"))) {
						moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID")));
					}
				}

				// Field Group
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));

				if ("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))) {
					moduleFieldM.setUseDuplicateFunc(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleFieldM.setOnlyGUIFlag(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG"))) {
					moduleFieldM.setViewFlag(true);
				}

				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));

				if ("Y".equalsIgnoreCase(rs.getString("KEEP_HISTORY"))) {
					moduleFieldM.setKeepHistory(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))) {
					moduleFieldM.setFilterFlag(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))) {
					moduleFieldM.setSearchPreLike(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))) {
					moduleFieldM.setSearchIgnoreCase(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG"))) {
					moduleFieldM.setMergeFlag(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG"))) {
					moduleFieldM.setQuestionFlag(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG"))) {
					moduleFieldM.setConditionTabFlag(true);
				}

				if (FT024_AccessControl.getInstance().isFeatureUse()) {
					if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}

				if (FT027_HighlightRow.getInstance().isFeatureUse()) {
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}
				if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}

				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}

				result.addElement(moduleFieldM);

			}

			// Add For Used Global
			if (MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE) {
				// Same size rule as the other module caches: the put happens while the map holds
				// at most MODULE_FIELD_LIMIT_SIZE entries, so it can end one entry past the limit.
				MasterCacheUtil.hModuleField.put(moduleID + "__MANY", result);
			}
		} catch (Exception ex) {
			logger.error("ERROR", ex);
			throw new MasterDAOException(ex.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception ex) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ex) {

			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ex) {

			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ex) {
			}
		}

		try {
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID,
					result, masterUserM);
		} catch (Exception e) {
			throw new MasterDAOException(e);
		}

	}

	/**
	 * Reads per-field layout overrides for one module by joining M_CUSTOM_STYLE to M_MODULE_FIELD
	 * on MF_ID. Nothing is cached, and a module without styles gives an empty list. Widths are
	 * read with getInt, so a null width comes back as 0 rather than null.
	 */
	@Override
	public ArrayList loadDatafromCustomStyle(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();

		logger.info("Class --- SQLSERVER --- 03  module is a " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (null != schemaLocalName && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = this.getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT CS.MF_ID, CS.PROCESS_NAME, MF.FIELD_ID, CS.WIDTH, CS.ALIGN, CS.SHOW_SEARCH_WIDTH, CS.SHOW_SEARCH_ALIGN, CS.LABEL_WIDTH, CS.LABEL_ALIGN  ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_CUSTOM_STYLE CS WHERE MF.MF_ID = CS.MF_ID AND MF.MODULE_ID = ? ");

			String dsql = sql.toString();

			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();

			while (rs.next()) {
				CustomStyleM prmCustomStyleM = new CustomStyleM();
				prmCustomStyleM.setMfID(rs.getString("MF_ID"));
				prmCustomStyleM.setProcessName(rs.getString("PROCESS_NAME"));
				prmCustomStyleM.setFieldID(rs.getString("FIELD_ID"));
				prmCustomStyleM.setWidth(rs.getInt("WIDTH"));
				prmCustomStyleM.setAlign(rs.getString("ALIGN"));
				prmCustomStyleM.setShowSearchWidth(rs.getInt("SHOW_SEARCH_WIDTH"));
				prmCustomStyleM.setShowSearchAlign(rs.getString("SHOW_SEARCH_ALIGN"));
				prmCustomStyleM.setLabelWidth(rs.getInt("LABEL_WIDTH"));
				prmCustomStyleM.setLabelAlign(rs.getString("LABEL_ALIGN"));
				result.add(prmCustomStyleM);

			}
		} catch (Exception ex) {
			logger.error("ERROR", ex);
			throw new MasterDAOException(ex.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception ex) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ex) {

			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ex) {

			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ex) {
			}
		}

		return result;

	}



	/*
	 * Loads the field definitions of a module for a role, combining the property,
	 * validation and dependency codes with the fields the role is allowed to see.
	 * Results are cached per module and role.
	 */
	@Override
	public Vector loadDatafromModuleField(String moduleID, String role) throws MasterDAOException{
		Connection conn = null;			
		ResultSet rs = null;		
		PreparedStatement ps = null;	
		Vector result = new Vector();
		
		logger.info("Class --- SQLSERVER --- 04 table as "+moduleID);
		try{			
			// Results are cached under moduleID, two underscores and role, and a hit is returned
			// as is with no UserManagement call. The role restriction is built into the SQL, so a
			// cached list already reflects the role. For module M01 and role ADMIN the key is
			// M01__ADMIN.
			String key = moduleID+"__"+role ; 
			if(MasterCacheUtil.hModuleField.containsKey(key)) return (Vector)MasterCacheUtil.hModuleField.get(key);
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);  
			logger.debug("### hFieldPropCodes -> "+hFieldPropCodes) ;
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
			HashMap  hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			
			
			// getObjectInRole is asked with moduleID, one underscore and role, and the object type
			// Field. Its result is spliced as text into an IN list of MF_ID values, so it must
			// already be a SQL list. A null or empty result means the role grants no restricted
			// field, and the union branch is left out entirely.
			AuthenticateService authenService = new AuthenticateService();			
			String authenCondition = authenService.getObjectInRole(moduleID+"_"+role,"Field");
			logger.info("sql>>>>>>>>>>>>  "+authenCondition);
			
			conn = getConnection(0);					
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName+".";
			else
				schemaLocalName = "";
			// The outer select reads from the derived table built below, so every column it names,
			// feature columns included, must also be produced by each inner select. The feature
			// checks are repeated for the outer list and for each branch and must stay identical.
			// MERGE_FLAG, QUESTION_FLAG, CONDITION_TAB_FLAG, KEEP_HISTORY, VIEW_FLAG,
			// SEARCH_PRE_LIKE and SEARCH_IGNORE_CASE are not selected, so those properties keep
			// their defaults in this overload.
			sql.append("SELECT MRCH.MF_ID, MRCH.MODULE_ID, MRCH.FIELD_ID, MRCH.SHOW_FIELD_NAME, MRCH.ALIGNMENT,");
			sql.append(" MRCH.OBJ_TYPE, MRCH.SEQ,MRCH.CREATE_BY, MRCH.CREATE_DATE, MRCH.UPDATE_BY, MRCH.UPDATE_DATE, MRCH.TABLE_ID, MRCH.ALIGNMENT, MRCH.TABLE_NAME,");
			sql.append(" MRCH.SEARCH_CRITERIA, MRCH.SHOW_SEARCH ,  MRCH.SEARCH_FROM_TO ,  MRCH.SEARCH_LIKE, MRCH.FIELD_GROUP, MRCH.USE_DUPLICATION_FUNC, MRCH.ONLY_GUI_FLAG, MRCH.FILTER_FLAG  ");
			if(FT024_AccessControl.getInstance().isFeatureUse()){
				sql.append(", MRCH.ACL_FLAG ");
				sql.append(", MRCH.DF_ACL_MODE ");
			}
			if(FT027_HighlightRow.getInstance().isFeatureUse()){
				sql.append(", MRCH.HIGHLIGHT_FLAG ");
			}
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
				sql.append(", MRCH.HIDE_CB_FLAG ");
			}
			
			sql.append("FROM (");
			sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT,");
			sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME ,");
			sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
			if(FT024_AccessControl.getInstance().isFeatureUse()){
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			if(FT027_HighlightRow.getInstance().isFeatureUse()){
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
				sql.append(", MF.HIDE_CB_FLAG ");
			}
			
			
			sql.append("        FROM "+schemaLocalName+"M_TABLE MT, "+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");
			sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append("             AND MM.MODULE_ID = MF.MODULE_ID ");
			// The first branch takes the unrestricted fields, AUTHEN = 'N', of the module bound to
			// the single parameter. Join-search fields are excluded here, as in
			// loadDatafromModuleField.
			sql.append("             AND AUTHEN = 'N' AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" \tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append("             AND MF.MODULE_ID = ? ");
			// fields restricted by role are added when the role grants any
			if(null != authenCondition && !authenCondition.equals("")){
				// UNION merges the role-granted AUTHEN = 'Y' fields into the same derived table
				// and drops exact duplicate rows. This branch selects by MF_ID alone, with the ID
				// list written into the SQL text, so it binds no parameter and the statement keeps
				// a single placeholder.
				sql.append("      union ");
				sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT, ");
				sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME,");
				sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH  , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC,MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
				if(FT024_AccessControl.getInstance().isFeatureUse()){
					sql.append(", MF.ACL_FLAG ");
					sql.append(", MF.DF_ACL_MODE ");
				}
				if(FT027_HighlightRow.getInstance().isFeatureUse()){
					sql.append(", MF.HIGHLIGHT_FLAG ");
				}
				if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
					sql.append(", MF.HIDE_CB_FLAG ");
				}

				sql.append("        FROM "+schemaLocalName+"M_TABLE MT, "+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");
				sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
				sql.append("         AND MM.MODULE_ID = MF.MODULE_ID ");
				sql.append("         AND MF.AUTHEN = 'Y' AND MF.OBJ_TYPE <> 'NO' ");
				sql.append(" \t\tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
				sql.append("         AND MF.MF_ID IN ("+authenCondition+") ");
			}
			// The ORDER BY is on the outer query, after the union, so granted fields are
			// interleaved with the unrestricted ones by FIELD_GROUP and SEQ instead of following
			// them.
			sql.append(") MRCH");
			sql.append(" ORDER BY MRCH.FIELD_GROUP, MRCH.SEQ ");			

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			logger.info("sql>>>>>>>>>>>> Param 2");

			rs = ps.executeQuery();	
			logger.info("sql>>>>>>>>>>>> Execute");
			while( rs.next() ) 
			{
				logger.info("sql>>>>>>>>>>>> While");
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));	
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));				
				if(rs.getTimestamp("CREATE_DATE") != null) moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null) moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				
				if( "Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))){
					moduleFieldM.setSearchCriteria(true);
				}
				if( "Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))){
					moduleFieldM.setSearchShow(true);
				}else{
					moduleFieldM.setSearchShow(false);
				}
				if( "Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))){
					moduleFieldM.setSearchFromTo(true);
				}else{
					moduleFieldM.setSearchFromTo(false);
				}
				if( "Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))){
					moduleFieldM.setSearchLike(true);
				}
				if( (null != hFieldPropCodes) && hFieldPropCodes.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				if( (null != hFieldValidateCodes) && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));
				}
				if( (null != hFieldDependency) && hFieldDependency.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
				}
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				if( "Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC")))
					moduleFieldM.setUseDuplicateFunc(true);
				if( "Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG")))
					moduleFieldM.setOnlyGUIFlag(true);

				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
								
				if( "Y".equalsIgnoreCase(rs.getString("FILTER_FLAG")))
					moduleFieldM.setFilterFlag(true);
				
				if(FT024_AccessControl.getInstance().isFeatureUse()){
					if( "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))){
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}
				
				if(FT027_HighlightRow.getInstance().isFeatureUse()){
					moduleFieldM.setHighlight( "Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")) );
				}
				if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
					moduleFieldM.setHideCB( "Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")) );
				}
				// labels have no own field id, so they use their MF_ID and are GUI only
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID()))
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
			}

			// Cached only while hModuleField holds at most MODULE_FIELD_LIMIT_SIZE entries; the
			// key is shared with nothing else because of the role suffix.
			if(MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE)
				MasterCacheUtil.hModuleField.put(key, result);

		}catch(Exception e){
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally {
			try{ if(conn!=null) conn.commit();}catch(Exception e){}
			try{ if(rs!=null) rs.close(); rs = null; }catch (Exception e) { }
			try{ if(ps!=null) ps.close(); ps=null ;}catch (Exception e) {}
			try{ if( conn!=null) conn.close(); conn = null;}catch(Exception e){}
		}
		return result;
	}

	
	//CHECKSTYLE:OFF
	
	//CHECKSTYLE:ON
	@Override
	public Vector loadSearchCriteria(String moduleID) throws MasterDAOException {
		// Loads the fields flagged as search criteria for a module, using their search layout
		// rather than their form layout. SEARCH_CRITERIA_SEQ is aliased as SEQ and
		// SEARCH_FIELD_GROUP as FIELD_GROUP, so setSeq and setFieldGroup receive the search
		// positions. Results are cached in MasterCacheUtil.hSearchCriteria by bare module ID
		// without role filtering, and validate codes are not attached.
		Connection conn		= null;
		ResultSet rs 		= null;
		PreparedStatement ps= null;
		
		Vector result 		= new Vector();

		logger.info("Class --- SQLSERVER --- 05 table as " + moduleID);

		try {

			if(MasterCacheUtil.hSearchCriteria.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hSearchCriteria.get(moduleID);
			}

			HashMap hFieldPropCodes = this.loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);

			HashMap hFieldDependency = this.loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> "+hFieldDependency);

			String schemaLocalName = schemaLocal;
			if (schemaLocalName!=null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			}else {
				schemaLocalName = "";
			}

			conn =getConnection(0);

			StringBuffer sql 	= new StringBuffer();
			//CHECKSTYLE:OFF
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ," +
					"MF.SHOW_FIELD_NAME ,MF.ONLY_GUI_FLAG, MF.OBJ_TYPE, MF.SEARCH_CRITERIA_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE," +
					"UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.SEARCH_FROM_TO , MF.SEARCH_LIKE ,MF.SEARCH_PRE_LIKE," +
					" MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE , MF.SEARCH_FIELD_GROUP AS FIELD_GROUP ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			// COLUMN_COUNT is the size of the largest search group: the inner query counts
			// search-criteria fields per SEARCH_FIELD_GROUP and the outer one takes the maximum.
			// With groups holding 3, 1 and 2 fields, every returned row carries 3. This subquery
			// holds the first placeholder in the text, so parameter 1 is the module ID for the
			// count and parameter 2 is the one in the main WHERE.
			sql.append(" ,(SELECT MAX(TCOUNT) FROM ( SELECT COUNT(1) AS TCOUNT FROM "+schemaLocalName+"M_MODULE_FIELD MF" +
					" WHERE MF.SEARCH_CRITERIA = 'Y' AND MF.MODULE_ID = ? GROUP BY MF.SEARCH_FIELD_GROUP HAVING COUNT(MF.SEARCH_FIELD_GROUP ) > 0 )  AS TEMP_COLUMN_COUNT ) AS COLUMN_COUNT ");


			if(FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			if(FT027_HighlightRow.getInstance().isFeatureUse()) {
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
				sql.append(", MF.HIDE_CB_FLAG ");
			}

			sql.append(" FROM "+schemaLocalName+"M_TABLE MT,"+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			// Unlike the form loaders, no AUTHEN filter is applied here, so restricted fields also
			// appear as search criteria. Fields of type 'NO' are still left out.
			sql.append(" AND MF.MODULE_ID = ? AND MF.OBJ_TYPE <> 'NO' AND MF.SEARCH_CRITERIA = 'Y' ORDER BY MF.SEARCH_FIELD_GROUP ,MF.SEARCH_CRITERIA_SEQ ");
			//CHECKSTYLE:ON
			String dsql = String.valueOf(sql);
			logger.debug("sql>>>>>>>>>>>>  "+ dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			ps.setString(2, moduleID);

			rs = ps.executeQuery();

			while(rs.next()) {
				logger.info("loadSearchCriteria debug >>>>>>>>>>>>  MFID "+ rs.getString("MF_ID"));
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
				if(rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null){
					moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}
				// SHOW_SEARCH and SEARCH_FROM_TO are only ever set to true here, without the
				// explicit false branch the form loaders use. A fresh ModuleFieldM keeps its
				// default for any other value.
				if("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}
				if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID")) ) {
					moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID")));
				}
				moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				moduleFieldM.setColumnCount(rs.getInt("COLUMN_COUNT"));
				if("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleFieldM.setOnlyGUIFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))) {
					moduleFieldM.setSearchPreLike(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))) {
					moduleFieldM.setSearchIgnoreCase(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG"))) {
					moduleFieldM.setMergeFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG"))) {
					moduleFieldM.setQuestionFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG"))) {
					moduleFieldM.setConditionTabFlag(true);
				}

				if(FT024_AccessControl.getInstance().isFeatureUse()) {
					if("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}
				if(FT027_HighlightRow.getInstance().isFeatureUse()) {
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}
				if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}

				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())) {
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}

				result.addElement(moduleFieldM);
			}

			// Cached in hSearchCriteria under the bare module ID while that map holds at most
			// SEARCH_CRITERIA_LIMIT_SIZE entries.
			if(MasterCacheUtil.hSearchCriteria.size() <= MasterCacheUtil.SEARCH_CRITERIA_LIMIT_SIZE) {
				MasterCacheUtil.hSearchCriteria.put(moduleID,result);
			}

		}catch(Exception e){
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{if (conn!=null) conn.commit();}catch(Exception e){ }
			try{if (rs!=null) rs.close(); rs=null;}catch(Exception e){ }
			try{if (ps!=null) ps.close(); ps=null;}catch(Exception e){ }
			try{if (conn!=null) conn.close(); conn=null;}catch(Exception e){ }
		}
		return result;
	}

	/**
	 * Convenience form that looks up column metadata without restricting the schema, by passing a
	 * null schema name.
	 */
	@Override
	public HashMap loadTableData(HashMap storeHashMap,Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize,
			String orderBy, String orderByType, String moduleID,String jndiName) throws MasterDAOException{
		return this.loadTableData(storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy, orderByType, moduleID,null,jndiName);
	}

	/**
	 * Pages through one table, using the values in storeHashMap as search criteria. storeHashMap
	 * maps a table name to a map of field ID to value, and only its first key is read, so it is
	 * expected to hold one table. A key of the form FROM_TO___FIELD holds a two-element list with
	 * the lower and upper bounds. The result has ALL_VOLUME, the number of matching rows as a
	 * string, and DATA, a Vector with one map per row of the requested page.
	 */
	@Override
	public HashMap loadTableData(HashMap storeHashMap,Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize,
			String orderBy, String orderByType, String moduleID, String schemaName,String jndiName) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		// These lines run before the try block, so an empty storeHashMap fails here with
		// IndexOutOfBoundsException instead of being wrapped in MasterDAOException. The debug line
		// evaluates aTableName.get(0) whatever the log level.
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());

		logger.debug("Class --- SQLSERVER --- 06 loadTableData table as " + aTableName.get(0));
		logger.debug("storeHashMap === >"+storeHashMap);
		// First row of the requested page, counted from 1: page 3 with 10 rows per page gives 3 *
		// 10 - 10 + 1 = 21.
		int startRow = (pageNumber * showSize) - showSize + 1 ;
		int finishRow = pageNumber * showSize ;
		ArrayList arrOnlyGUIFlags = new ArrayList();
		HashMap moduleFiledsHashMap = new HashMap();
		// Search-criteria fields that map to a column are indexed by field ID for the clause
		// builder. GUI-only fields are collected so their values can be dropped before the SQL is
		// built.
		for(int i=0;i<vSeachCriteria.size();i++)
		{
			ModuleFieldM moduleFieldM = (ModuleFieldM)vSeachCriteria.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if(!moduleFieldM.isOnlyGUIFlag())
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(),moduleFieldM);
			else
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
		}
		try {

			// The main table's column metadata decides the bind type of each parameter and the
			// read type of each column, and also validates orderBy. getFieldKeyInfo supplies the
			// key columns that are copied into each row's KEY map.
			HashMap hDataType = getFieldInfo((String) aTableName.get(0),schemaName,jndiName);

			HashMap hKeys = getFieldKeyInfo(moduleID);
      
			Vector vKeys = new Vector(hKeys.keySet());

			// Works on a deep copy, so removing empty and GUI-only entries below does not change
			// the caller's store map.
			HashMap hValues = (HashMap)ObjectCloner.deepCopy(storeHashMap.get((String)aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String)vTempFields.get(i);
				// A plain field with a null or empty value imposes no condition and is removed.
				// Range keys are kept even when their bounds are empty, and are then searched with
				// whatever the list holds.
				if(fieldID.indexOf("FROM_TO___") == -1){
					if(hValues.get(fieldID) == null || "".equals(hValues.get(fieldID))){
						hValues.remove(fieldID);
					}
				}
			}

			for(int c = 0; c < arrOnlyGUIFlags.size(); c++){
				String fieldID = (String)arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}
			// This Vector fixes the order in which clauses are appended and in which parameters
			// are later bound. Both loops walk it by index, so the placeholders of clause i
			// receive the values of field i.
			Vector vFieldIDs = new Vector(hValues.keySet());


			if(jndiName != null  && !jndiName.equals("")){
				// An explicit JNDI name wins; otherwise the entity's own data source is used.
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
        
			}

			StringBuffer sql = new StringBuffer();
			// Selects every column of the table, qualified with the inherited schemaName prefix.
			// That prefix is concatenated directly, so a non-empty schema must include its own
			// trailing dot.
			sql.append(" SELECT "+this.schemaName+aTableName.get(0)+".* FROM ");
			sql.append(this.schemaName+(String)aTableName.get(0));
			
			// WHERE is added only when at least one criterion survived the filtering, so a search
			// with no values pages over the whole table.
			if(!hValues.isEmpty()){
				sql.append(" WHERE ");
			}
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String data = (String)vFieldIDs.get(i);
				logger.debug("data====>"+data);
				if(data.indexOf("FROM_TO___") != -1){
					// strip the "FROM_TO___" prefix to get the column name
					String fieldID = data.substring(10, data.length());
					// Offset 10 is the length of the FROM_TO___ prefix, so FROM_TO___AMOUNT yields
					// AMOUNT. Every remaining key needs a ModuleFieldM in moduleFiledsHashMap;
					// with none, the lookup returns null and the call fails through the catch
					// block.
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					logger.debug(" search fieldID===>"+fieldID);
					// Fields of type DB use a half-open range, column >= from and column < to plus
					// one day, so rows timed anywhere on the last day still match. Other types use
					// an inclusive range on both ends.
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" < ? ) ");
					}else{
						sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" <= ? ) ");
					}
					// AND is written between clauses and not after the last one, so the WHERE ends
					// without a dangling operator.
					if(i+1 < vFieldIDs.size()){
						sql.append(" AND ");
					}

				}else{
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
					// A single DB value is also searched as a one-day range. Its two placeholders
					// are bound below to the date and to the next day, so every time on that date
					// matches.
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						sql.append(" ( "+(String)vFieldIDs.get(i)+" >= ?  and "+(String)vFieldIDs.get(i)+" < ? ) ");
					}else{
						String preUpper = "";
						String postUpper = "";
						// A case-insensitive search wraps both the column and the placeholder in
						// UPPER, giving for example UPPER(NAME) like UPPER(?).
						if(moduleFieldM.isSearchIgnoreCase()){
							preUpper = "UPPER(";
							postUpper = ")";
						}
						// Either like flag turns the clause into a LIKE. Which side receives the
						// wildcard is decided when the value is bound.
						if(moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()){
							sql.append(" "+preUpper+(String)vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+(String)vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						}

					}

					if(i+1 < vFieldIDs.size()){
						sql.append(" AND ");
					}
				}
			}

			// A caller-supplied sort is checked before it is concatenated. Every column must be a
			// plain identifier found in this table's metadata, and the direction must be blank,
			// ASC or DESC; otherwise the search is refused with a column-not-found message.
			if(orderBy != null && !"".equals(orderBy))	{
				if(!isSortColumnList(orderBy, hDataType) || !isSortDirection(orderByType)){
					throw new Exception(orderBy+" : "+"Column name not found.");
				}
				// orderByType is appended as given once validated. A null type adds nothing, so
				// the default SQL direction, ascending, applies.
				sql.append(" order by "+orderBy+" "+(orderByType == null ? "" : orderByType));
			}

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+ dsql);
			// A scroll-insensitive, read-only cursor is required because paging below jumps to the
			// last row for the count and then moves back with absolute.
			ps = conn.prepareStatement(dsql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// seq is the next placeholder number. The range and DB branches bind two values and
			// advance seq once inside; the increment at the end of the loop covers the second
			// value.
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String)vFieldIDs.get(i);

				if(fieldID.indexOf("FROM_TO___") != -1){
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					// The range column must exist in the table metadata; otherwise the search
					// stops with a column-not-found error before executing.
					ColumnStructureM colM = (ColumnStructureM)hDataType.get(tmpfieldID);
					if(colM == null){
						throw new Exception(tmpfieldID+" : "+"Column name not found.");
					}
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){

						// For DB ranges, both list elements must be java.sql.Date, as the cast of
						// the second requires. The first is bound unchanged, and the second goes
						// through a US-locale Calendar to add the day.
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						// upper bound is exclusive: the day after the "to" date
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date)dataList.get(1)); 
						cal.add(Calendar.DATE,1); 
						generatePrepareStatment(ps,colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);
					}else{
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(1),seq);
					}
				}else{
					ColumnStructureM colM = (ColumnStructureM)hDataType.get(fieldID);
					if(colM == null){
						throw new Exception(fieldID+" : "+"Column name not found.");
					}
					ModuleFieldM				moduelFieldM;
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					String preLike = "";
					String postLike = "";
					// Wildcards follow the flags: search-pre-like puts % in front and search-like
					// puts % at the end. A value abc binds %abc% with both flags set and abc% with
					// only search-like. For equality searches both are empty, and the value is
					// bound as its string form produced by the concatenation.
					if(moduelFieldM.isSearchPreLike()){
						preLike = "%";
					}
					if(moduelFieldM.isSearchLike()){
						postLike = "%";
					}
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID),seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date)hValues.get(fieldID)); 
						cal.add(Calendar.DATE,1); 
						generatePrepareStatment(ps,colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);
					}else{
						generatePrepareStatment(ps,colM.getDataType(),preLike+hValues.get(fieldID)+postLike,seq);
					}
				}
				seq++;
			}

			// The total is taken by moving to the last row and reading its number, so ALL_VOLUME
			// counts every match, not just the page. An empty result gives 0.
			rs = ps.executeQuery();
			rs.last(); 
			allrecords = rs.getRow();
			logger.info("startRow"+ dsql);
			// A page size of 0 means no paging: start at row 1 and take every matching row.
			if(showSize == 0) {
				startRow = 1;
				showSize = allrecords;
			}
			// The cursor is placed on the row just before the page, so the first next() lands on
			// startRow. For row 21 that is absolute(20); for the first page it is beforeFirst.
			if(startRow -1 == 0){
				rs.beforeFirst();
			}else{
				rs.absolute(startRow-1 ); 
			}  
			int t = 0;
			boolean inloop =  true;
			// t counts the rows taken, and inloop stops the loop after showSize rows. next() is
			// evaluated before inloop, so the cursor moves one row further just before the loop
			// exits, which does not affect the result.
			while(rs.next() && inloop)
			{
				if(++t <= showSize){
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();
					logger.debug("loadTableData === vShowFields.size() "+vMapFields.size());
					for(int i=0;i<vMapFields.size();i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
						logger.debug("loadTableData === fieldID = "+moduleFieldM.getFieldID());
						Object objData = null;
						// Fields of type NO are read straight from the result by field ID, through
						// FT025_DisplayDateFormatField when a result-set date format is set. Other
						// non-GUI fields are read with the column type from the table metadata.
						// GUI-only fields are stored as null under their field ID.
						if(moduleFieldM.getObjType().equalsIgnoreCase("NO"))
						{

							if(!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
								objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs,moduleFieldM);
							}else {
								objData = rs.getString(moduleFieldM.getFieldID());
							}
						}
						else if(!moduleFieldM.isOnlyGUIFlag())
						{
							// A non-GUI field absent from the table metadata aborts the whole load
							// with a column-not-found error. The Many loaders instead fall back to
							// VARCHAR.
							ColumnStructureM colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
							if(colM == null){
								throw new Exception(moduleFieldM.getFieldID()+" : "+"Column name not found.");
							}
							objData = generateResultSet(rs,colM.getDataType(),moduleFieldM.getFieldID());
						}
						logger.debug("loadTableData === objData"+objData);

						hDatas.put(moduleFieldM.getFieldID(), objData);


					}
					HashMap putKeys = new HashMap();

					// Key values go into a KEY submap keyed by column name. With no key columns,
					// the row gets no KEY entry at all.
					for(int i=0;i<vKeys.size();i++) {
						String fieldId = (String)vKeys.get(i);
						logger.debug("loadTableData  key is == "+fieldId);
						ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
						Object objData = generateResultSet(rs,colM.getDataType(),fieldId);
						putKeys.put(colM.getFieldName(), objData);
						hDatas.put("KEY", putKeys);}


					result.addElement(hDatas);
					if(t == showSize)inloop=false;
				}
			}
			// ALL_VOLUME is stored as a String, not an Integer, so callers parse it.
			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA",result);
		}catch(Exception e){
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{if (conn!=null) conn.commit();}catch(Exception e){ }
			try{if (rs!=null) rs.close(); rs=null;}catch(Exception e){ }
			try{if (ps!=null) ps.close(); ps=null;}catch(Exception e){ }
			try{if (conn!=null) conn.close(); conn=null;}catch(Exception e){ }
		}
		return hResult;
	}

	/**
	 * Accepts a sort direction that is null, blank, ASC or DESC in any case, after trimming;
	 * anything else is rejected.
	 */
	private static boolean isSortDirection(String type) {
		if (type == null) {
			return true;
		}
		String t = type.trim();
		return "".equals(t) || "ASC".equalsIgnoreCase(t) || "DESC".equalsIgnoreCase(t);
	}

	/**
	 * Checks a comma-separated ORDER BY list. Each item must be a column, optionally followed by
	 * one direction word. The column may contain only letters, digits, underscore and dot, and its
	 * part after the last dot must match a key of hDataType without regard to case. For example,
	 * t.name desc, ID passes when NAME and ID are columns. A,,B fails because the empty middle
	 * item does not match the pattern, while a trailing comma is dropped by split and passes.
	 */
	private static boolean isSortColumnList(String orderBy, HashMap hDataType) {
		String[] items = orderBy.split(",");
		for (int i = 0; i < items.length; i++) {
			String[] tokens = items[i].trim().split("\\s+");
			if (tokens.length > 2 || (tokens.length == 2 && !isSortDirection(tokens[1]))) {
				return false;
			}
			String column = tokens[0];
			if (!column.matches("[A-Za-z0-9_.]+")) {
				return false;
			}
			String name = column.substring(column.lastIndexOf('.') + 1);
			boolean found = false;
			for (Object key : hDataType.keySet()) {
				if (name.equalsIgnoreCase(String.valueOf(key))) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Optional ASC or DESC in any case, with optional surrounding spaces. An empty or blank string
	 * also matches, so an empty direction is accepted.
	 */
	private static final Pattern ORDER_BY_TYPE_PATTERN = Pattern.compile("\\s*(?i:ASC|DESC)?\\s*");

	/**
	 * Delegates to the full form with a null schema name for the metadata lookup.
	 */
	@Override
	public HashMap loadTableData(String sqlCommand,HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields,
			int pageNumber, int showSize, String orderBy, String orderByType,String moduleID,String jndiName) throws MasterDAOException {
		return loadTableData(sqlCommand,storeHashMap, vSeachCriteria, vMapFields,
				 pageNumber,  showSize,  orderBy,  orderByType, moduleID,null,jndiName);
	}
	/**
	 * Pages through the rows of a caller-supplied SELECT, narrowed by the values in storeHashMap
	 * as in the table form of loadTableData. Paging is done in SQL with ROW_NUMBER over the
	 * command wrapped as a derived table, and the total comes from a separate COUNT over the same
	 * text, so both statements receive identical bindings. Fields with a JOIN_SEARCH_TABLE are
	 * qualified with that table, or compared as a whole expression when it contains a parenthesis.
	 */
	@Override
	public HashMap loadTableData(String sqlCommand,HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields,
			int pageNumber, int showSize, String orderBy, String orderByType,String moduleID,String schemaName,String jndiName) throws MasterDAOException {


		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		// As in the table form, an empty storeHashMap fails on get(0) here, before the try block,
		// so the error reaches the caller unwrapped.
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- SQLSERVER --- 07 loadTableData table as "+aTableName.get(0));
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = (pageNumber * showSize);
		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
    	
		for(int i=0;i<vSeachCriteria.size();i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vSeachCriteria.get(i);
			if(!moduleFieldM.isOnlyGUIFlag()){
				logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}else{
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}

		}
		
		try {
			String strGroupBy = "";
			String strOrderBy = "";
			//if order by มาจาก sql statement ให้เก็บไว้ก่อน 
    		if (sqlCommand.indexOf("ORDER BY") != -1) {
    			// ORDER BY is cut off first and then GROUP BY, both matched only in upper case. A
    			// command ending in GROUP BY x ORDER BY y yields strOrderBy ORDER BY y and
    			// strGroupBy GROUP BY x. GROUP BY is appended back after the search clauses; ORDER
    			// BY is used only inside the ROW_NUMBER OVER clause.
    			strOrderBy = sqlCommand.substring(sqlCommand.indexOf("ORDER BY"));
    			sqlCommand = sqlCommand.substring(0, sqlCommand.indexOf("ORDER BY"));
			}
    		//if Group by มาจาก sql statement ให้เก็บไว้ก่อน 
    		if (sqlCommand.indexOf("GROUP BY") != -1) {
    			strGroupBy = sqlCommand.substring(sqlCommand.indexOf("GROUP BY"));
    			sqlCommand = sqlCommand.substring(0, sqlCommand.indexOf("GROUP BY"));
			}
    		
    		
    		//if order by is passed in, it replaces the one from the sql statement
    		if (orderBy != null && !"".equals(orderBy)) {
    			// A sort passed by the caller replaces the one in the command. The column list
    			// must match ORDER_BY_PATTERN and a non-null direction must match
    			// ORDER_BY_TYPE_PATTERN; otherwise the search is refused.
    			if (!ORDER_BY_PATTERN.matcher(orderBy).matches()
    					|| (orderByType != null && !ORDER_BY_TYPE_PATTERN.matcher(orderByType).matches())) {
    				throw new Exception("Invalid sort order.");
    			}
    			strOrderBy = " ORDER BY " + orderBy + " "+ (orderByType == null ? "" : orderByType);
			}
			
			logger.debug("sqlCommand===>"+sqlCommand);
			logger.debug("strOrderBy===>"+strOrderBy);
			logger.debug("strGroupBy===>"+strGroupBy);
			/*
			 *  list of Datatype
			 */
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),schemaName,jndiName);
			/*
			 * list of keys
			 */
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			
			// The metadata keys are only written to the debug log here; nothing else depends on
			// this loop.
			Iterator it = hDataType.keySet().iterator();
			logger.debug("table  ===> "+(String)aTableName.get(0));
			  while(it.hasNext()){
				  logger.debug("hDataType  ===> " + it.next());
			  }
			/*
			 * Deep Copy Object from storeHashMap instance to hValues
			 * so removing fields below does not edit the original values
			 */
			HashMap hValues = (HashMap)ObjectCloner.deepCopy(storeHashMap.get((String)aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			for(int i=0;i<vTempFields.size();i++){
				String fieldID = (String)vTempFields.get(i);
				/*
				 * field search id from and to skiped
				*/
				if(fieldID.indexOf("FROM_TO___")!= -1){
					continue;
				}
				if(hValues.get(fieldID)==null || "".equals(hValues.get(fieldID)) ){
					hValues.remove(fieldID);
				}
			}
			/*
			 * ลบ flag search ที่ไม่ต้องการออก
			 */
			for(int c=0;c<arrOnlyGUIFlags.size();c++){
				String fieldID = (String)arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}
			
			/*
			 * list of field
			 */
			Vector vFieldIDs = new Vector(hValues.keySet());
			// An explicit JNDI name selects the data source; otherwise the entity's own JNDI name
			// is used.
			if(jndiName!=null && !jndiName.equals("") ){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			
			/*
			 * Building SQL statement
			 */
			StringBuffer sql = new StringBuffer();
			String fromTableName = (String)aTableName.get(0);
			// WHERE is looked for only in upper case. The command gains WHERE or AND only when at
			// least one criterion is left, so an unfiltered search runs the command text
			// unchanged.
			if(sqlCommand.indexOf("WHERE")==-1){
				if(!hValues.isEmpty()){
					sqlCommand += " WHERE ";
				}
			}else{
				if(!hValues.isEmpty()){
					sqlCommand += " AND ";
				}
			}
			sql.append(sqlCommand);
			
						
			// Columns default to the first store key plus a dot, which must match the table name
			// or alias used in the command text.
			String aliasName = (String)aTableName.get(0)+".";
			for(int i=0;i<vFieldIDs.size();i++){

				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				if(data.indexOf("FROM_TO___")!=-1){
					//from to field
					String fieldID = data.substring(10,data.length());
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}  
				
				// A join-search field is qualified with its own table instead of the main one.
				if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable()) ){
					tableName = moduleFieldM.getJoinSearchTable()+".";
				}else{
					tableName = aliasName;
				}
				
				logger.debug("data====>"+data);
				if(data.indexOf("FROM_TO___")!=-1){
					//from to field
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						sql.append(" ( "+tableName+fieldID+" >= ?  and "+tableName+fieldID+" < ? ) ");
					}else{
						sql.append(" ( "+tableName+fieldID+" >= ?  and "+tableName+fieldID+" <= ? ) ");
					}
					if(i+1<vFieldIDs.size()){
						sql.append(" AND ");
					}
				}else{
					logger.debug("moduleFiledsHashMap==>"+moduleFiledsHashMap);
					
					String preUpper = "";
		    		String postUpper = "";

		    		if(moduleFieldM.isSearchIgnoreCase()){
		    			preUpper = "UPPER(";
		    			postUpper = ")";
		    		}
		    		
					//build the search condition
					if(!moduleFieldM.isSearchLike() && !moduleFieldM.isSearchPreLike() ){
						// A JOIN_SEARCH_TABLE that contains a parenthesis is treated as an
						// expression: the trailing dot is removed and the whole expression is
						// compared with the parameter, ignoring the field ID. Such values are
						// bound as VARCHAR further down.
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							sql.append(" "+preUpper+tableName.substring(0, tableName.length()-1)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+tableName+(String)vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						}
					}else{
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							sql.append(" "+preUpper+tableName.substring(0, tableName.length()-1)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+tableName+(String)vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}
					}
						
					if(i+1<vFieldIDs.size()){
						sql.append(" AND ");
					}
				}
					
				
				
			}
			// GROUP BY goes back after the criteria, so the added conditions stay inside the WHERE
			// part of the statement.
			sql.append(" "+strGroupBy);
			// replace session tags with prepared statement parameters
	    	String dsql = String.valueOf(sql);
	    	logger.info("sql>>>>>>>>>>>>  " + dsql);
	    	
	    	// Session tags are located, their values collected in order, and the tags replaced by
	    	// placeholders. Those values are bound first, so search parameters start one past
	    	// their count. This numbering relies on the tags coming before the appended criteria
	    	// in the text.
	    	ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

	        // SQL Server requires an ORDER BY inside OVER for ROW_NUMBER. When there is none,
	        // order by (select 0) satisfies that without imposing an order, so numbering then
	        // follows whatever order the server returns.
	        String rowNumString = "SELECT * FROM ( SELECT ROW_NUMBER() OVER ( ";
	        // The same ORDER BY text is used inside OVER(), so row numbering follows the requested
	        // sort. It is kept out of dsql, which the derived table CROPROW wraps.
	        if(strOrderBy!=null && !"".equals(strOrderBy)){
	        	rowNumString += strOrderBy;
	        }else{
	        	rowNumString += "order by (select 0)";
	        }
		
			if(showSize==0){
				rowNumString += " )  as RECORD_POS , CROPROW.* FROM ( "+ dsql + " )  CROPROW ) T ";
			}else{
				 // The page window is RECORD_POS greater than (page-1)*size and at most page*size,
				 // so page 2 of 25 keeps positions 26 to 50. With a page size of 0 the filter is
				 // omitted and every row is returned.
				 rowNumString +=" )  as RECORD_POS , CROPROW.* FROM ( "+ dsql + " )  CROPROW ) T WHERE RECORD_POS > "+(pageNumber*showSize-showSize)+" and RECORD_POS <= "+(pageNumber*showSize);
			}
			rowNumString += " ORDER BY RECORD_POS";
	    	logger.debug("rowNumString==>"+rowNumString);
	    	// The count wraps the same dsql, so it sees the same filters and the same number of
	    	// placeholders as the page query.
	    	String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql + ") T ";
	    	logger.debug("countString===>"+countString);
			// Plain forward-only statements are enough here, because the database does both the
			// paging and the counting.
			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);
			// seq starts after the session-tag parameters, so with two tags the first search value
			// is parameter 3. Every value is bound identically to ps and psTotal at the same
			// position.
			int seq = 1+listPrepare.size() ;
			for(int i=0;i<listPrepare.size(); i++){
				ps.setString(i+1,(String)listPrepare.get(i));
				psTotal.setString(i+1,(String)listPrepare.get(i));
			}

			for(int i=0;i<vFieldIDs.size();i++){
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String)vFieldIDs.get(i);
				logger.debug("fieldID==>"+fieldID);

				if(fieldID.indexOf("FROM_TO___")!=-1){
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					
					ColumnStructureM colM = null;
					if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable()) ){

						// For join-search fields the type comes from getFieldInfoSpecifyField on
						// the join table, since the main table's metadata would not list that
						// column.
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						Iterator itSp = hFieldJoinDataType.keySet().iterator();
						logger.debug("join table  ===> "+moduleFieldM.getJoinSearchTable());
						  while(itSp.hasNext()){
							  logger.debug("hDataType  ===> " + itSp.next());
						  }
						colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
						if(colM==null){
			    			throw new Exception(tmpfieldID+" : "+"Column name not found.");
			    		}
					}else{
						colM = (ColumnStructureM)hDataType.get(tmpfieldID);
						if(colM==null){
			    			throw new Exception(tmpfieldID+" : "+"Column name not found.");
			    		}
					}
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						// DB ranges bind the from-date and then the to-date plus one day, to both
						// statements at the same positions, matching the >= and < in the clause.
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						generatePrepareStatment(psTotal,colM.getDataType(),dataList.get(0),seq);
						seq++;
						// upper date bound is exclusive, so search up to the next day
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE, 1); 
						generatePrepareStatment(ps,colM.getDataType(),new Date(cal.getTimeInMillis()),seq);
						generatePrepareStatment(psTotal,colM.getDataType(),new Date(cal.getTimeInMillis()),seq);
						
					}else{
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						generatePrepareStatment(psTotal,colM.getDataType(),dataList.get(0),seq);
						seq++;
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(1),seq);
						generatePrepareStatment(psTotal,colM.getDataType(),dataList.get(1),seq);
					}
					
				}else{
	    			
					ColumnStructureM colM = null;
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					
					if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable()) ){
	
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),fieldID,jndiName);
						Iterator itSp = hFieldJoinDataType.keySet().iterator();
						logger.debug("join table  ===> "+moduleFieldM.getJoinSearchTable());
						  while(itSp.hasNext()){
							  logger.debug("hDataType  ===> " + itSp.next());
						  }
						colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
						if(colM==null){
			    			throw new Exception(fieldID+" : "+"Column name not found.");
			    		}
					}else{
						colM = (ColumnStructureM)hDataType.get(fieldID);
						if(colM==null){
			    			throw new Exception(fieldID+" : "+"Column name not found.");
			    		}
					}
					
					//อ่าน moduleField เทียบกับ colM type อีกครั้ง ก่อน generate
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					
					if(!moduelFieldM.isSearchLike() && !moduelFieldM.isSearchPreLike() ){
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							// Expression-style join fields are bound as VARCHAR, since the
							// expression has no single column whose type could be looked up.
							generatePrepareStatment(ps,"VARCHAR",hValues.get(fieldID),seq);
							generatePrepareStatment(psTotal,"VARCHAR",hValues.get(fieldID),seq);
						}else{
							generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID),seq);
							generatePrepareStatment(psTotal,colM.getDataType(),hValues.get(fieldID),seq);
						}
					}else{
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()){
							preLike = "%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							generatePrepareStatment(ps,"VARCHAR",preLike+(String)hValues.get(fieldID)+postLike,seq);
							generatePrepareStatment(psTotal,"VARCHAR",preLike+(String)hValues.get(fieldID)+postLike,seq);
						}else{
							if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
								generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID),seq);
								generatePrepareStatment(psTotal,colM.getDataType(),hValues.get(fieldID),seq);
								
							}else{
								generatePrepareStatment(ps,colM.getDataType(),preLike+hValues.get(fieldID)+postLike,seq);
								generatePrepareStatment(psTotal,colM.getDataType(),preLike+hValues.get(fieldID)+postLike,seq);
							}
						}
						
					}
					
				}
				
				seq++;
			}
			rs = ps.executeQuery();
			// getTotalAllRec runs the count statement and closes it, so psTotal must not be used
			// again after this call.
			allrecords = getTotalAllRec(psTotal);
			logger.debug("allrecords===>"+allrecords);
			while(rs.next()){
				logger.debug("loadTableData === in Loop result set ");
				HashMap hDatas = new HashMap();

				logger.debug("loadTableData === vShowFields.size() "+vMapFields.size());
				for(int i=0;i<vMapFields.size();i++){
					ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
					Object objData = null;
					logger.debug("loadTableData === fieldID = " +moduleFieldM.getFieldID());
					// NO-type fields are read by label from the wrapped query. GUI-only fields are
					// stored as null. Other fields need an entry in the main table's metadata, or
					// the load aborts.
					if(moduleFieldM.getObjType().equalsIgnoreCase("NO")){
						// Change DATE_FORMAT For FT025
						
						if(!MasterUtil.empty(moduleFieldM.getRsDateFormat())){
							objData = (Object)FT025_DisplayDateFormatField.getInstance().getResultSet(rs,moduleFieldM);
						}else{
							objData = (Object)rs.getString(moduleFieldM.getFieldID());
						}
						
					}else if(moduleFieldM.isOnlyGUIFlag()){
						//nothing
					}else{
						ColumnStructureM colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
						if(colM==null){
			    			throw new Exception(moduleFieldM.getFieldID()+" : "+"Column name not found.");
			    		}
						objData = generateResultSet(rs,colM.getDataType(),moduleFieldM.getFieldID());
					}
					logger.debug("loadTableData === objData" + objData);
					hDatas.put(moduleFieldM.getFieldID(),objData);
				}
				/*
				 * setting keys of result set to hDatas in KEY 
				 */
				HashMap putKeys = new HashMap();
				for(int i=0;i<vKeys.size();i++){
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
					if(colM==null){
		    			throw new Exception(fieldId+" : "+"Column name not found.");
		    		}
					Object objData = generateResultSet(rs,colM.getDataType(),fieldId);
					putKeys.put(colM.getFieldName(), objData);
					hDatas.put("KEY",putKeys);
				} 
				
				
				result.addElement(hDatas);
			}
			
			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA",result);
			
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{
				if(conn!=null) conn.commit();
			}catch (Exception ex){
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			}
			try {
				
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
			}
		}
		return hResult;
	}

	
	
	/**
	 * Finds rows for the duplication check. Every entry of storeData becomes an equality condition
	 * on the caller's SELECT, and the matching rows are paged with a scrollable cursor.
	 * vSeachCriteria and vMapFields hold DuplicationFuncM entries, whose table names are used to
	 * look up each field's column type.
	 */
	@Override
	public HashMap loadTableDataForDupFunc(String sqlCommand, HashMap storeData, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize,
								 String moduleID, String jndiName) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		logger.debug("Class --- SQLSERVER --- 08 storeData===>" + storeData);
		// Page arithmetic as in loadTableData: page 2 of 10 starts at row 11.
		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;
		HashMap moduleFiledsHashMap = new HashMap();
		for(int i=0;i<vSeachCriteria.size();i++){
			DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM)vSeachCriteria.get(i);
			logger.debug("prmDuplicationFuncM.getFieldID() : " + prmDuplicationFuncM.getFieldID());
			moduleFiledsHashMap.put(prmDuplicationFuncM.getFieldID(), prmDuplicationFuncM);
		}
		try{
			// The whole command is uppercased before any splitting, string literals included. As a
			// result, the GROUP BY, ORDER BY and WHERE searches below ignore the original case.
			sqlCommand=sqlCommand.toUpperCase();
			String strGroupBy="";
			String strOrderBy="";
			// GROUP BY is cut first here. If the command has GROUP BY followed by ORDER BY,
			// strGroupBy carries both and strOrderBy stays empty; the two are appended back in
			// that order after the conditions, restoring the original text.
			if(sqlCommand.indexOf("GROUP BY")!=-1){
				strGroupBy=sqlCommand.substring(sqlCommand.indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0,sqlCommand.indexOf("GROUP BY"));
			}
			
			if(sqlCommand.indexOf("ORDER BY")!=-1){
				strOrderBy=sqlCommand.substring(sqlCommand.indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0,sqlCommand.indexOf("ORDER BY"));
			}
			logger.debug("sqlCommand===>"+sqlCommand);
			logger.debug("strOrderBy===>"+strOrderBy);
			logger.debug("strGroupBy===>"+strGroupBy);
			HashMap hKeys = getFieldKeyInfo(moduleID);
		    Vector vKeys = new Vector(hKeys.keySet());
			// storeData is used directly, without a copy, and no entry is filtered out, so a null
			// value still produces an = ? condition and is passed to the binder.
			HashMap hValues = storeData;
			Vector vFieldIDs = new Vector(hValues.keySet());
	
			if(jndiName != null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
	
			StringBuffer sql = new StringBuffer();
			if ( sqlCommand.indexOf("WHERE") == -1 ){
				if(!hValues.isEmpty())
					sqlCommand = sqlCommand + " WHERE ";
			}else{
				if(!hValues.isEmpty())
					sqlCommand = sqlCommand + " AND ";
			}
	
			sql.append(sqlCommand);
			for(int i=0; i<vFieldIDs.size();i++){
				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
	
				// tableName stays empty, so columns are unqualified, and every condition is an
				// equality with one placeholder.
				sql.append(" " + tableName + (String)vFieldIDs.get(i) + " = ? ");
				if((i+1) < vFieldIDs.size()){
					sql.append(" AND ");
				}
			}
	
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
	
			int seq=1;
			for(int i=0;i<vFieldIDs.size();i++){
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String)vFieldIDs.get(i);
				DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM)moduleFiledsHashMap.get(fieldID);
				ColumnStructureM colM = null;
				// Column types are looked up per field from the table named in its
				// DuplicationFuncM, so one search can span fields of several tables; repeated
				// lookups are served from the getFieldInfo cache.
				HashMap hDataType = getFieldInfo(prmDuplicationFuncM.getTableName(), jndiName);
				colM = (ColumnStructureM)hDataType.get(fieldID);
		
				if(colM != null){
					generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID),seq);
				}else{
					throw new Exception(fieldID+" : "+"Column name not found.");
				}
				seq++;
			}
	
			rs = ps.executeQuery();
			rs.last(); // Move cursor to last row
			allrecords = rs.getRow(); // return final number of rows
			logger.info("startRow" + dsql);
			// Cursor positioning as in loadTableData: beforeFirst for the first page, otherwise
			// absolute on the row just before startRow.
			if((startRow-1)==0){
				rs.beforeFirst();
			}else{
				rs.absolute(startRow-1);
			}
			int t = 0;
			boolean inloop = true;
			while (rs.next() && inloop){
				t = t + 1;
				if(t <= showSize){
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();
					logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
					for(int i=0;i<vMapFields.size();i++){
						DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM)vMapFields.get(i);
						Object objData = null;
						// Each cell's type comes from the metadata of its own DuplicationFuncM
						// table. A field missing from it aborts the load with a column-not-found
						// error.
						HashMap hDataType = getFieldInfo(prmDuplicationFuncM.getTableName(), jndiName);
						ColumnStructureM colM = (ColumnStructureM)hDataType.get(prmDuplicationFuncM.getFieldID());
			
						if(colM != null){
							objData = generateResultSet(rs,colM.getDataType(),prmDuplicationFuncM.getFieldID());
						}else{
							throw new Exception(prmDuplicationFuncM.getFieldID()+" : "+"Column name not found.");
						}
						logger.debug("loadTableData === objData" + objData);
						hDatas.put(prmDuplicationFuncM.getFieldID(),objData);
					}
					HashMap putKeys = new HashMap();
					for(int i=0; i < vKeys.size(); i++)
					{
						String fieldId = (String)vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
						if(colM != null){
							Object objData = generateResultSet(rs,colM.getDataType(),fieldId);
							putKeys.put(colM.getFieldName(), objData);
							hDatas.put("KEY", putKeys);
						}else{
							throw new Exception(fieldId+" : "+"Column name not found.");
						}
					}
					result.addElement(hDatas);
					if(t == showSize){
						inloop = false;
					}
				}
			}
			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA",result);
		}catch(Exception e){
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{
				if(conn!=null){
					conn.commit();
				}
			}catch(Exception e){}
			try{
				if(rs!=null){
					rs.close();
				}
				rs =null;
			}catch(Exception e){}
			try{
				if(ps!=null){
					ps.close();
				}
				ps = null;
			}catch(Exception e){}
			try{
				if(conn!=null){
					conn.close();
				}
				conn = null;
			}catch(Exception e){}
		}
	return hResult; 
	}	
			
	/**
	 * Loads the fields marked SHOW_SEARCH = 'Y' for a module, in SHOW_SEARCH_SEQ order; these are
	 * the columns of the search result list. SHOW_SEARCH_SEQ is aliased as SEQ. Results are cached
	 * in hShowSearch by module ID without role filtering, and only property codes are attached.
	 */
	@Override
	public Vector loadShowColumnsSearch(String moduleID) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector(); 
		logger.info("Class --- SQLSERVER --- 09 table as " + moduleID);
		try{
			if(MasterCacheUtil.hShowSearch.containsKey(moduleID)){
				return (Vector)MasterCacheUtil.hShowSearch.get(moduleID);
			}
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID); 
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
			 String schemaLocalName = this.schemaLocal;
			 if(schemaLocalName!=null&&!"".equals(schemaLocalName)){
				 schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			// FIELD_ID is uppercased in SQL, as in the other loaders, so it matches the uppercased
			// keys of getFieldInfo when the result grid is read.
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.ALIGNMENT , MF.FILTER_FLAG, MF.FIELD_GROUP  , MF.VIEW_FLAG ");
			if(FT024_AccessControl.getInstance().isFeatureUse()){
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			//<FEATURE_NAME="FT027_HighlightRow">
			if(FT027_HighlightRow.getInstance().isFeatureUse()){
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}
			//</FEATURE_NAME="FT027_HighlightRow">
			//<FEATURE_NAME="FT031_HideCheckboxMany">
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
				sql.append(", MF.HIDE_CB_FLAG ");
			}
			//</FEATURE_NAME="FT031_HideCheckboxMany">
			sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			// There is no AUTHEN or OBJ_TYPE filter here, so restricted fields and NO-type fields
			// shown in the result list are included.
			sql.append(" AND MF.MODULE_ID = ? AND MF.SHOW_SEARCH = 'Y' ORDER BY MF.SHOW_SEARCH_SEQ ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1,moduleID);
			
			rs = ps.executeQuery();
			while (rs.next()) {
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
				if(rs.getTimestamp("CREATE_DATE")!=null){
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE")!=null){
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))) {
					moduleFieldM.setFilterFlag(true);
				}
				if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				
				//<FEATURE_NAME="FT027_HighlightRow">
				if(FT027_HighlightRow.getInstance().isFeatureUse()){
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}
				//</FEATURE_NAME="FT027_HighlightRow">

				//<FEATURE_NAME="FT031_HideCheckboxMany">
				if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}
				//</FEATURE_NAME="FT031_HideCheckboxMany">

				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID()))
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
			}
			if(MasterCacheUtil.hShowSearch.size() <= MasterCacheUtil.SHOW_SEARCH_LIMIT_SIZE){
				MasterCacheUtil.hShowSearch.put(moduleID,result);
			}
		}catch(Exception e){
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{
				if(conn!=null){
					conn.commit();
				}
			}catch(Exception e){}
			try{
				if(rs!=null){
					rs.close();
				}
				rs =null;
			}catch(Exception e){}
			try{
				if(ps!=null){
					ps.close();
				}
				ps = null;
			}catch(Exception e){}
			try{
				if(conn!=null){
					conn.close();
				}
				conn = null;
			}catch(Exception e){}
		}
		return result; 
	}	

	/**
	 * Looks up column metadata without restricting the schema.
	 */
	@Override
	public HashMap getFieldInfo(String tableName,String jndiName) throws MasterDAOException{
		return getFieldInfo(tableName,null,jndiName);
	}
	
	/**
	 * Returns column metadata for a table as a map from uppercased column name to
	 * ColumnStructureM, read from INFORMATION_SCHEMA.COLUMNS and cached in
	 * MasterCacheUtil.hFieldInfo. The cache key is the table name alone, so passing a schema later
	 * does not reload a table already cached. When FT006_TABLEMETA is on, entries from
	 * getFieldInfoFromEAF are merged into a copy before it is returned.
	 */
	@Override
	public HashMap getFieldInfo(String tableName, String schemaName,String jndiName) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.debug("Class --- SQLSERVER --- 10 getDataType table as " + tableName);
		try{
			// A cache hit returns a deep copy, so callers can change it without touching the
			// cache, and with FT006_TABLEMETA the extra entries are merged into that copy. The
			// result map handed to getFieldInfoFromEAF on this path is still the new empty map.
			if(MasterCacheUtil.hFieldInfo.containsKey(tableName)){
				logger.debug(" getFieldInfo of table " + tableName + ":" + MasterCacheUtil.hFieldInfo.get(tableName));
				HashMap cacheData=(HashMap)ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfo.get(tableName));
				//<FEATURE_NAME="FT006_TABLEMETA">
				if(ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")){
					if(cacheData!=null){
						cacheData.putAll(getFieldInfoFromEAF(tableName,result, entityID));
					}else{
						cacheData= getFieldInfoFromEAF(tableName,result, entityID);
					}
					logger.debug("after FT006_TABLEMETA => " + cacheData);
				}
				//</FEATURE_NAME>
				return cacheData;
			}
			if(jndiName != null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			// N_SCALE is the numeric scale for DECIMAL columns and 0 for everything else. LENGTH
			// is the character maximum length, which is null for non-character types and so reads
			// as 0. KEYSEQ is the literal 'N' on every row.
			sql.append(" SELECT UPPER(COLUMN_NAME) AS COLNAME,DATA_TYPE AS TYPENAME, CASE WHEN DATA_TYPE = 'DECIMAL' THEN NUMERIC_SCALE ELSE 0 END AS N_SCALE ,CHARACTER_MAXIMUM_LENGTH AS LENGTH, 'N' AS KEYSEQ ");
			sql.append(" FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ? ");
			// The schema condition is added only when a schema is given. Both the table and the
			// schema are passed uppercased, and the schema column is uppercased in SQL before the
			// comparison.
			if(schemaName!=null){
				sql.append(" AND UPPER(TABLE_SCHEMA) = ? ");
			}
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1,tableName.toUpperCase());
			if(schemaName!=null){
				ps.setString(2,schemaName.toUpperCase());
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				ColumnStructureM columnM = new ColumnStructureM();
				logger.debug(" getFieldInfo rs.getString(\"colname\") " + rs.getString("colname"));
				logger.debug(" getFieldInfo rs.getString(\"typename\") " + rs.getString("typename"));
				logger.debug(" getFieldInfo rs.getInt(\"length\") " + rs.getInt("length"));
				columnM.setTableName(tableName);
				if(rs.getString("colname")!=null){
					columnM.setFieldName(rs.getString("colname").toUpperCase());
				}
				// A decimal with a positive scale keeps its type name, while a decimal with scale
				// 0 is recorded as INT. So DECIMAL(10,2) stays decimal and DECIMAL(10,0) is
				// treated as INT when values are bound and read. The comparison is case-sensitive
				// against lowercase decimal.
				if(rs.getString("typename").equals("decimal")){
					if(rs.getInt("n_scale")>0){
						columnM.setDataType(rs.getString("typename"));
					}else{
						columnM.setDataType("INT");
					}
				}else{
					columnM.setDataType(rs.getString("typename"));
				}
				columnM.setLength(rs.getInt("length"));
				columnM.setScale(rs.getInt("n_scale"));
				if("Y".equals(rs.getString("keyseq"))){
					columnM.setKeySeq("Y");
				}
				// The map key is the uppercased column name, the form the loaders use after their
				// SQL uppercases FIELD_ID.
				result.put(rs.getString("colname").toUpperCase(),columnM);
			}
			if(MasterCacheUtil.hFieldInfo.size() <= MasterCacheUtil.FIELD_INFO_LIMIT_SIZE){
				MasterCacheUtil.hFieldInfo.put(tableName,result);
			}
		}catch(Exception e){
			logger.error("ERROR" , e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{
				if(conn!=null){
					conn.commit();
				}
			}catch(Exception e){}
			try{
				if(rs!=null){
					rs.close();
				}
				rs =null;
			}catch(Exception e){}
			try{
				if(ps!=null){
					ps.close();
				}
				ps = null;
			}catch(Exception e){}
			try{
				if(conn!=null){
					conn.close();
				}
				conn = null;
			}catch(Exception e){}
		}
		// After a fresh load, if FT006_TABLEMETA is off, the very map placed in the cache is
		// returned, so the caller shares the cached object. With the feature on, a deep copy
		// receives the merged entries. An error in this step is logged and the plain result
		// returned.
		try{
			HashMap cacheData=(HashMap)ObjectCloner.deepCopy(result);
			if(!ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")){
				return result;
			}
			//<FEATURE_NAME="FT006_TABLEMETA">
			if(cacheData!=null){
				cacheData.putAll(getFieldInfoFromEAF(tableName,result, entityID));
			}else{
				cacheData= getFieldInfoFromEAF(tableName,result, entityID);
			}
			logger.debug("after FT006_TABLEMETA => " + cacheData);
			return cacheData;
		}catch(Exception e){
			logger.error("" , e);
			return result;
		}
	}	

	/*
 * SQL Server specific data access methods: reading column metadata, fetching the next value
 * from a sequence table, and running paged popup queries.
 */




    @SuppressWarnings({
            "rawtypes",
            "unchecked",
    })
    public HashMap getFieldInfoSpecifyField(String tableName, String fieldID, String jndiName)
            throws MasterDAOException {
        // Looks up the metadata of a single column, used for join-search tables, and caches it in
        // hFieldInfoSpecifyField under table, two underscores and field, for example
        // ORDERS__CUSTOMER_ID. LENGTH is the literal 0 and no scale is read, so only the name and
        // type carry information. The map is keyed by the column name as returned, which UPPER
        // makes uppercase.
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap hColumnStructureM = new HashMap();
        logger.debug("Class --- SQLSERVER --- 11 getDataType table as " + tableName);
        try {

            // The cache key includes the field, so each join column is fetched and cached
            // separately even when several come from the same table.
            if (MasterCacheUtil.hFieldInfoSpecifyField.containsKey(tableName + "__" + fieldID)) {
                logger.debug(" getFieldInfoSpecifyField of table " + tableName + ":"
                        + MasterCacheUtil.hFieldInfoSpecifyField.get(tableName));

                HashMap cacheData = (HashMap) ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfoSpecifyField
                        .get(tableName + "__" + fieldID));

                // When FT006_TABLEMETA is on, entries from getFieldInfoFromEAF are merged into a
                // copy of the cached map, so the cache itself is left unchanged.
                com.syvaza.feature.ExtendFeature.getInstance();
				if (com.syvaza.feature.ExtendFeature.useFeature("FT006_TABLEMETA")) {

					if (cacheData != null) {
						// Get field from EAF
						cacheData.putAll(getFieldInfoFromEAF(tableName, hColumnStructureM, entityID));
					} else {
						// Get field from EAF (No have in cache)
						cacheData = getFieldInfoFromEAF(tableName, hColumnStructureM, entityID);
					}

					logger.debug("after FT006_TABLEMETA => " + cacheData);

				}
                
                return cacheData;
            }

            if (jndiName != null && !jndiName.equals("")) {
                conn = this.getConnection(jndiName);
            } else {
                conn = this.getConnection(this.entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT UPPER(COLUMN_NAME) AS COLNAME,DATA_TYPE AS TYPENAME, " + "0 AS LENGTH, " + "'N' AS KEYSEQ "
                    + " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ? ");
            sql.append(" AND COLUMN_NAME = ? ");

            String dsql = sql.toString();
            logger.info("sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, tableName.toUpperCase());
            ps.setString(2, fieldID.toUpperCase());

            rs = ps.executeQuery();
            while (rs.next()) {
                ColumnStructureM columnM = new ColumnStructureM();
                logger.debug(" getFieldInfo rs.getString(\"colname\") " + rs.getString("colname"));
                logger.debug(" getFieldInfo rs.getString(\"typename\") " + rs.getString("typename"));
                logger.debug(" getFieldInfo rs.getInt(\"length\") " + rs.getInt("length"));

                columnM.setTableName(tableName);
                columnM.setFieldName(rs.getString("colname"));
                columnM.setDataType(rs.getString("typename"));
                columnM.setLength(rs.getInt("length"));
                if ("Y".equals(rs.getString("keyseq"))) {
                    columnM.setKeySeq("Y");
                }
                hColumnStructureM.put(rs.getString("colname"), columnM);
            }
            // Same size rule as the other caches: the put happens while the map holds at most
            // FIELD_INFO_SPECIFY_FIELD_LIMIT_SIZE entries.
            if (MasterCacheUtil.hFieldInfoSpecifyField.size() <= MasterCacheUtil.FIELD_INFO_SPECIFY_FIELD_LIMIT_SIZE) {
                MasterCacheUtil.hFieldInfoSpecifyField.put(tableName + "__" + fieldID, hColumnStructureM);
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception e) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
        }

        try {

            // A fresh load follows the same ownership rule as getFieldInfo: with FT006_TABLEMETA
            // off, the cached map itself is returned; with it on, a merged copy is returned. A
            // failure in this step returns the plain map.
            HashMap cacheData = (HashMap) ObjectCloner.deepCopy(hColumnStructureM);
            
            com.syvaza.feature.ExtendFeature.getInstance();
			if (!com.syvaza.feature.ExtendFeature.useFeature("FT006_TABLEMETA")) {
				return hColumnStructureM;
			}

			if (cacheData != null) {
				// Get field from EAF
				cacheData.putAll(getFieldInfoFromEAF(tableName, hColumnStructureM, entityID));
			} else {
				// Get field from EAF (No have in cache)
				cacheData = getFieldInfoFromEAF(tableName, hColumnStructureM, entityID);
			}

			logger.debug("after FT006_TABLEMETA => " + cacheData);

			return cacheData;
            

        } catch (Exception e2) {
            logger.error("", e2);
        }

        return hColumnStructureM;
    }
    
    
    /**
     * Returns the next number of the named counter in M_SQLSERVER_SEQ. It reads the row for param
     * through an updatable cursor, adds one to ID, writes it back, commits and returns the new
     * value, so an ID of 41 becomes 42 and 42 is returned. When no row has that name, nothing is
     * updated and 0 is returned.
     */
    @Override
    public int getnextValue(String param, String jndiName) throws MasterDAOException {
        Connection conn = null;
        Savepoint savepoint = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        int result = 0;
        logger.debug("Class --- SQLSERVER --- 12 === getnextValue(String param) === jndiName >" + jndiName);
        try {
        	logger.info("JNDI -> " + this.entityJNDIName);
        	
        	String schemaName = this.schemaName;
            // On the master data source the master schema is used, with a dot added, instead of
            // the entity schema. Otherwise the inherited schemaName prefix applies as is.
            if (jndiName != null && !jndiName.equals("")) {
                conn = this.getConnection(jndiName);
                if(masterJNDIName.equals(jndiName)) {
                	schemaName = schemaLocal+".";
                }
            } else {
                conn = this.getConnection(this.entityJNDIName);
            }
            
            logger.info("this.schemaName -> " + this.schemaName);

            // Auto-commit is turned off so that the read and the update of ID fall in one
            // transaction. The savepoint gives the error path a point to roll back to.
            conn.setAutoCommit(false);
            savepoint = conn.setSavepoint("NEXT_VALUE_POINT");

            StringBuffer sql = new StringBuffer();
            // The row is read through a forward-only updatable result set, so the new ID is
            // written with updateInt and updateRow on the same cursor rather than by a separate
            // UPDATE statement.
            sql.append(" SELECT NAME,ID FROM "+ schemaName+"M_SQLSERVER_SEQ  WHERE NAME = ? FOR UPDATE ");

            String dsql = sql.toString();
            logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

            ps.setString(1, param);
            rs = ps.executeQuery();

            // Only the first matching row is used; break ends the loop after that single update.
            while (rs.next()) {
                result = rs.getInt("id");
                result = result + 1;
                rs.updateInt("ID", result);
                rs.updateRow();
                break;
            }
            conn.commit();

        } catch (Exception e) {
            logger.error("ERROR", e);
            // On failure the work is rolled back to the savepoint before the error is rethrown.
            // The commit in finally then ends the transaction.
            try {
                logger.error("next value ROLLBACK", e);
                conn.rollback(savepoint);
            } catch (Exception er) {
            } // rollback

            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception e) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Runs a popup's SQL, optionally narrowed by one typed value, and returns one page of rows
     * plus ALL_VOLUME. Each row is a map from uppercased popup column name to string value. The
     * value is matched against the popup's search key when the call comes from the popup itself,
     * and against its mapped column otherwise.
     */
    @Override
    public HashMap loadQueryPopupHM(PopupPropM prmPopupPropM, String value, int pageNumber, int showSize, boolean isFromPopup, String jndiName)
            throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap hPopupResult = new HashMap();
        Vector result = new Vector();
        logger.debug("Class --- SQLSERVER --- 14 ********** loadQueryPopup *********");
        int t = 0;
        int allrecords = 0;
        // startRow uses the same page arithmetic as the table loaders: page 2 of 20 starts at row
        // 21.
        int startRow = pageNumber * showSize - showSize + 1;
        try {

            if (jndiName != null && !jndiName.equals("")) {
                conn = this.getConnection(jndiName);
            } else {
                conn = this.getConnection(this.entityJNDIName);
            }

            boolean inloop = true;

            StringBuffer sql = new StringBuffer();

            // A null or blank value runs the command as configured, with no extra condition and no
            // value parameter.
            if (value == null || "".equalsIgnoreCase(value.trim())) {
                sql.append(prmPopupPropM.getSqlCommand());
            } else {

                // query tmp
                String tmpSqlOrderByField = "";

                // The command's ORDER BY, found without regard to case, is held back and appended
                // after the new condition, so the condition is placed before it.
                if (prmPopupPropM.getSqlCommand().toUpperCase().indexOf("ORDER BY") != -1) {

                    String tmpSql = prmPopupPropM.getSqlCommand();
                    sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));

                    tmpSqlOrderByField = " "
                            + tmpSql.substring(tmpSql.toUpperCase().indexOf("ORDER BY"), tmpSql.length());

                } else {
                    sql.append(prmPopupPropM.getSqlCommand());
                }

                String criteriaField = prmPopupPropM.getMapColumn();

                if (isFromPopup) {
                    criteriaField = prmPopupPropM.getSearchKey();
                }

                String preUpper = "";
                String postUpper = "";

                if (prmPopupPropM.isSearchIgnoreCase()) {
                    preUpper = "UPPER(";
                    postUpper = ")";
                }

                // The presence of WHERE anywhere in the command text, in any case, decides between
                // adding AND and adding WHERE; a WHERE inside a subquery also counts.
                if (sql.toString().toUpperCase().indexOf("WHERE") != -1) {
                    if (prmPopupPropM.isSearchLike()) {
                        sql.append(" and " + preUpper + criteriaField + postUpper + " like " + preUpper + " ? "
                                + postUpper);
                    } else {
                        sql.append(
                                " and " + preUpper + criteriaField + postUpper + " = " + preUpper + " ? " + postUpper);
                    }

                } else {

                    if (prmPopupPropM.isSearchLike()) {
                        sql.append(" where " + preUpper + criteriaField + postUpper + " like " + preUpper + " ? "
                                + postUpper);
                    } else {
                        sql.append(" where " + preUpper + criteriaField + postUpper + " = " + preUpper + " ? " + postUpper);
                    }
                }

                sql.append(tmpSqlOrderByField);

            }

            String dsql = sql.toString();
            // Oracle's alternative quoting, q'!...!', is rewritten to plain single quotes so that
            // such literals in stored popup SQL run on SQL Server.
            dsql = dsql.replace("q'!","'");
            dsql = dsql.replace("!'","'");
            logger.info("sql>>>>>>>>>>>>  " + dsql + " =====> value " + value);

            ArrayList listSession = MasterUtil.findSessionTag(dsql);

            ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);

            dsql = MasterUtil.replaceSessionTag(dsql, listSession);
            logger.info("sql af>>>>>>>>>>>>  " + dsql);

            logger.debug("--- test in sql server 1");

            // A scrollable cursor is required because the count is taken with last() and the page
            // start reached with absolute().
            ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            int indexParam = 0;
            
            // Session-tag values take the first placeholders, and the typed value goes right after
            // them at indexParam + 1.
            for (int i = 0; i <listPrepare.size(); i++) {
				ps.setString(i+1, (String) listPrepare.get(i));
				indexParam++;
            }

            if (value != null && !"".equalsIgnoreCase(value.trim())) {
                // LIKE searches wrap the value in % on both sides, so ab matches any text
                // containing ab. Equality binds the value as typed.
                if (prmPopupPropM.isSearchLike()) {
                    ps.setString(indexParam+1, "%" + value + "%");
                } else {
                    ps.setString(indexParam+1, value);
                }

            }

            rs = ps.executeQuery();

            // The total is the number of the last row, so ALL_VOLUME counts every match and 0
            // means none; the cursor is then moved back to just before the page.
            rs.last();
            allrecords = rs.getRow();

            logger.info("startRow" + dsql);

            // MOVE TO START ROW
            if (startRow - 1 == 0) {
                rs.beforeFirst();
            } else {
                rs.absolute(startRow - 1);
            }

            logger.debug("--- test in sql server 2");

            t = 0;
            inloop = true;
            Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
            while (rs.next() && inloop) {
                t = t + 1;

                if (t <= showSize) {
                    HashMap hResult = new HashMap();

                    // map each popup column to its value in the current row
                    for (int i = 0; i < vPopupColumns.size(); i++) {
                        PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
                        // Values are read by the trimmed column name but stored under the
                        // untrimmed name in upper case, so a configured name with spaces gives a
                        // key with spaces.
                        hResult.put(prmPopupColNameM.getColName().toUpperCase(), rs.getString(org.apache.commons.lang3.StringUtils.trim(prmPopupColNameM.getColName())));
                    }

                    // put into vector
                    result.addElement(hResult);
                    if(t == showSize) {
                    	inloop=false;
                    }
                }

            }
            
            

            logger.debug("allrecords -> " + allrecords);
            logger.debug("startRow -> " + startRow);
            // Put the data into hashmap
            hPopupResult.put("ALL_VOLUME", Integer.toString(allrecords));
            hPopupResult.put("DATA", result);

        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception e) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
        }
        return hPopupResult;
    }


	/**
	 * Pages through a popup's SQL narrowed by advanced search criteria from storeHashMap, building
	 * clauses the same way as the SQL form of loadTableData. Paging uses ROW_NUMBER over the
	 * command as a derived table, and the total comes from a COUNT over the same text. Each row
	 * map holds the popup columns and, under KEY, the module's key values.
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap loadQueryPopupHMAdvanceCriteria(PopupPropM prmPopupPropM,
			HashMap storeHashMap, Vector vSeachCriteria, int pageNumber,
			int showSize, String moduleID, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		// An empty storeHashMap fails on get(0) before the try block, so that error is not
		// wrapped.
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- SQLSERVER --- 15 loadTableData table as "
				+ aTableName.get(0));
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = (pageNumber * showSize);
		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (moduleFieldM.isOnlyGUIFlag() == false) {
				logger.debug("moduleFieldM.getFieldID() : "
						+ moduleFieldM.getFieldID());
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(),
						moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID()); // Skip Field For Check In PreparedStatment
			}
		}
		try {
			String sqlCommand = prmPopupPropM.getSqlCommand();
			String strGroupBy = "";
			String strOrderBy = "";
			// ORDER BY and then GROUP BY are located without regard to case and cut from the
			// command. Both are appended back, GROUP BY first, after the search clauses.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase()
						.indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase()
						.indexOf("ORDER BY"));
			}
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase()
						.indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase()
						.indexOf("GROUP BY"));
			}
			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);
			HashMap hDataType = getFieldInfo((String) aTableName.get(0),
					jndiName);
			HashMap hKeys = this.getFieldKeyInfo(moduleID);

			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap
					.get((String) aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				// Values of range keys are kept even when empty; all other null or empty values
				// are dropped so they add no condition.
				if (fieldID.indexOf("FROM_TO___") != -1) {
					// range fields are kept even when empty
				} else {
					if (hValues.get(fieldID) == null
							|| "".equals(hValues.get(fieldID))) {
						hValues.remove(fieldID);
					}
				}
			}

			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}
			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(this.entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			String fromTableName = (String) aTableName.get(0);
			// WHERE is looked for case-sensitively in upper case here, unlike the ORDER BY and
			// GROUP BY searches above, which ignore case.
			if (sqlCommand.indexOf("WHERE") == -1) {
				if (!hValues.isEmpty()) {
					sqlCommand = sqlCommand + " WHERE ";
				}
			} else {
				if (!hValues.isEmpty()) {
					sqlCommand = sqlCommand + " AND ";
				}
			}
			sql.append(sqlCommand);
			String aliasName = (String) aTableName.get(0) + ".";
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1) {
					// range search: the key is the field ID prefixed with FROM_TO___
					String fieldID = data.substring(10, data.length());
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
				} else {
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}

				// Join-search fields are qualified with their own table; the rest use the first
				// store key plus a dot as the alias.
				if (moduleFieldM.getJoinSearchTable() != null
						&& !"".equals(moduleFieldM.getJoinSearchTable())) {
					tableName = moduleFieldM.getJoinSearchTable() + ".";
				} else {
					tableName = aliasName;
				}

				logger.debug("data====>" + data);
				if (data.indexOf("FROM_TO___") != -1) {
					// range search: the key is the field ID prefixed with FROM_TO___
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>" + fieldID);
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + tableName + fieldID + " >= ?  and "
								+ tableName + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + fieldID + " >= ?  and " + fieldID
								+ " <= ? ) ");
					}

					if (i + 1 < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				} else {
					logger.debug("moduleFiledsHashMap==>"
							+ moduleFiledsHashMap);
					String preUpper = "";
					String postUpper = "";
					if (moduleFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}
					if (moduleFieldM.isSearchLike() == true
							|| moduleFieldM.isSearchPreLike() == true) {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							sql.append(" "
									+ preUpper
									+ tableName.substring(0, tableName.length() - 1)
									+ postUpper + " like " + preUpper + "?"
									+ postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " like " + preUpper + "?" + postUpper
									+ " ");
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							sql.append(" "
									+ preUpper
									+ tableName.substring(0, tableName.length() - 1)
									+ postUpper + " = " + preUpper + "?"
									+ postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " = " + preUpper + "?" + postUpper + " ");
						}
					}
					if (i + 1 < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}
			}
			// Group By
			sql.append(" " + strGroupBy + " " + strOrderBy);
			
			String dsql = String.valueOf(sql);			
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			// Row numbers use order by (select 0), so pages follow the order the server returns
			// for the inner query. The window keeps positions above (page-1)*size up to page*size.
			// There is no page-size-0 branch here, so a size of 0 returns no rows while the count
			// is still taken.
			String rowNumString = "SELECT * FROM ( "+ 
					" SELECT ROW_NUMBER() OVER(order by (select 0)) as RECORD_POS , CROPROW.* FROM ( "+ dsql + " )  CROPROW ) AA"
					+ " WHERE RECORD_POS > " + (pageNumber * showSize - showSize)
				+ " and RECORD_POS <= " + pageNumber * showSize;
			logger.debug("rowNumString==>" + rowNumString);
			ps = conn.prepareStatement(rowNumString);
			
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql + ") AA";
		
			logger.debug("countString===>" + countString);
			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);
			
			// Numbering starts at 1 because this method binds no session tags; values go to ps and
			// psTotal at the same positions.
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				logger.debug("fieldID==>" + fieldID);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					// range search: the key is the field ID prefixed with FROM_TO___

					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					// find dataType
					String tmpfieldID = fieldID
							.substring(10, fieldID.length());

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(tmpfieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						// Join-search fields take their bind type from getFieldInfoSpecifyField on
						// the join table. A column it does not report stops the search with a
						// column-not-found error.
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
								moduleFieldM.getJoinSearchTable(), tmpfieldID,
								jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType
								.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(
									tmpfieldID
											+ " : "
											+ "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(
									tmpfieldID
											+ " : "
											+ "Column name not found.");
						}

					}
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						// the upper date bound is exclusive, so move it one day forward
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);

						generatePrepareStatment(ps, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(1), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(1), seq);
					}
				} else {
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
								moduleFieldM.getJoinSearchTable(), fieldID,
								jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType
								.get(fieldID);
						if (colM == null) {
							throw new Exception(
									fieldID
											+ " : "
											+ "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);							
						if (colM == null) {
							throw new Exception(
									fieldID
											+ " : "
											+ "Column name not found.");
						}

					}
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);// check like or not
					if (moduelFieldM.isSearchLike() == false
							&& moduelFieldM.isSearchPreLike() == false) {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", hValues
									.get(fieldID), seq);
							generatePrepareStatment(psTotal, "VARCHAR", hValues
									.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(),
									hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, colM.getDataType(),
									hValues.get(fieldID), seq);
						}

					} else {
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike() == true) {
							preLike = "%";
						}
						if (moduelFieldM.isSearchLike() == true) {
							postLike = "%";
						}
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", preLike
									+ (String) hValues.get(fieldID) + postLike,
									seq);
							generatePrepareStatment(psTotal, "VARCHAR", preLike
									+ (String) hValues.get(fieldID) + postLike,
									seq);
						} else if ("DB".equalsIgnoreCase(moduelFieldM
								.getObjType())) {
							generatePrepareStatment(ps, colM.getDataType(),
									hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, colM.getDataType(),
									hValues.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(),
									preLike + hValues.get(fieldID) + postLike,
									seq);
							generatePrepareStatment(psTotal, colM.getDataType(),
									preLike + hValues.get(fieldID) + postLike,
									seq);
						}

					}

				}
				seq++;
			}
			rs = ps.executeQuery();
			allrecords = this.getTotalAllRec(psTotal);
			logger.debug("allrecords===>" + allrecords);
			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next()) {
				HashMap hCol = new HashMap();
				for (int i = 0; i < vPopupColumns.size(); i++) {
					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns
							.get(i);
					// Popup columns are read by their configured name and stored under the
					// uppercased name; key values follow in the KEY submap.
					hCol.put(prmPopupColNameM.getColName().toUpperCase(), rs
							.getString(prmPopupColNameM.getColName()));
				}
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys
							.get(fieldId);
					Object objData = this.generateResultSet(rs, colM
							.getDataType(), fieldId);
					putKeys.put(colM.getFieldName(), objData);
					hCol.put("KEY", putKeys);
				}
				result.addElement(hCol);
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ex) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}

			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ex) {
			}

		}
		return hResult;
	}

	/**
	 * Pages through a select-list SQL command. For each list field marked as search criteria that
	 * has a non-null value in fieldDatas, one table-qualified equality condition is added. Only
	 * list fields marked isColumnFromSQL are read into the row maps, each with the type of its own
	 * table's column.
	 */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public HashMap loadSelectListMany(String sqlCommand, HashMap fieldDatas,
			ArrayList moduleListMs, int pageNumber, int showSize,
			String orderBy, String orderByType, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		logger.debug("Class --- SQLSERVER --- 16 loadSelectListMany  ");
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = (pageNumber * showSize);
		int allrecords = 0;
		try {
			// The command is uppercased in full, literals included, before WHERE is looked for.
			sqlCommand = sqlCommand.toUpperCase();

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(this.entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			if (sqlCommand.indexOf("WHERE") == -1) {
				// hasSelectListCriteria decides whether any condition will follow, so that WHERE
				// or AND is added only when needed. It must agree with the loop below, which
				// appends a condition for the same fields.
				if (hasSelectListCriteria(fieldDatas, moduleListMs)) {
					sqlCommand = sqlCommand + " WHERE ";
				}
			} else {
				if (hasSelectListCriteria(fieldDatas, moduleListMs)) {
					sqlCommand = sqlCommand + " AND ";
				}
			}
			sql.append(sqlCommand);
			// b counts the conditions appended so far, and AND is written before every condition
			// except the first.
			int b = 0;
			for (int i = 0; i < moduleListMs.size(); i++) {
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
				if (prmModuleListM.isSearchCriteria() == true) {
					String fieldID = prmModuleListM.getFieldID();
					if (fieldDatas.containsKey(fieldID) == true) {
						Object data = fieldDatas.get(fieldID);
						if (data != null) {
							if (++b != 1) {
								sql.append(" AND ");
							}
							sql.append(prmModuleListM.getTableName() + "."
									+ fieldID + " = ? ");
						}
					}
				}
			}
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn
					.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
			int seq = 1;

			// This second pass repeats the same tests in the same order, so each value lands on
			// the placeholder its condition created.
			for (int i = 0; i < moduleListMs.size(); i++) {
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
				if (prmModuleListM.isSearchCriteria() == true) {
					String fieldID = prmModuleListM.getFieldID();

					if (fieldDatas.containsKey(fieldID) == true) {

						Object data = fieldDatas.get(fieldID);
						if (data != null) {
							// select data type
							HashMap hDataType = getFieldInfo(prmModuleListM
									.getTableName(), jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType
									.get(fieldID);
							if (colM == null) {
								throw new Exception(
										fieldID
												+ " : "
												+ "Column name not found.");
							}

							generatePrepareStatment(ps, colM.getDataType(),
									data, seq);
							seq++;
						}
					}
				}
			}

			rs = ps.executeQuery();
			rs.last(); // moves cursor to the last row
			allrecords = rs.getRow(); // get row
			logger.info("startRow" + dsql);

			// Cursor positioning for the page, after last() has supplied the total: beforeFirst
			// for page 1, otherwise absolute on the row before startRow.
			if ((startRow - 1) == 0) {
				rs.beforeFirst();
			} else {
				rs.absolute(startRow - 1);
			}

			int t = 0;
			boolean inloop = true;
			while (rs.next() && inloop) {
				t++;
				if (t <= showSize) {

					HashMap hDatas = new HashMap();
					for (int i = 0; i < moduleListMs.size(); i++) {

						ModuleListM prmModuleListM = (ModuleListM) moduleListMs
								.get(i);

						// List fields that are not columns of the SQL are left out of the row map
						// rather than stored as null.
						if (prmModuleListM.isColumnFromSQL() == true) {
							Object objData = null;
							// select data type
							HashMap hDataType = getFieldInfo(prmModuleListM
									.getTableName(), jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType
									.get(prmModuleListM.getFieldID());
							if (colM == null) {
								throw new Exception(
										prmModuleListM.getFieldID()
												+ " : "
												+ "Column name not found.");
							}
							objData = this.generateResultSet(rs, colM
									.getDataType(), prmModuleListM.getFieldID());
							logger.debug("loadTableData === objData" + objData);
							hDatas.put(prmModuleListM.getFieldID(), objData);
						}
					}
					result.addElement(hDatas);
					if (t == showSize) {
						inloop = false;
					}
				}
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ex) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ex) {
			}
		}
		return hResult;
	}



    /**
     * One ORDER BY item: a column reference made of letters, digits and the characters _ . $ # @ [
     * ], optionally followed by whitespace and ASC or DESC in any case. [Order Date] does not
     * match because of the space, while [OrderDate] desc does.
     */
    private static final String ORDER_BY_ITEM = "[A-Za-z0-9_.$#@\\[\\]]+(\\s+(?i:ASC|DESC))?";

    /**
     * A comma-separated list of ORDER_BY_ITEMs, with optional spaces around commas and at both
     * ends. t.NAME desc, ID matches, while ID + 1 fails because + is not an allowed character.
     */
    private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
            "\\s*" + ORDER_BY_ITEM + "(\\s*,\\s*" + ORDER_BY_ITEM + ")*\\s*");


    /**
     * Throws when the column list does not match ORDER_BY_PATTERN, or when a given direction does
     * not match ORDER_BY_TYPE_PATTERN, so nothing unchecked reaches the ORDER BY text.
     */
    private static void validateOrderBy(String orderBy, String orderByType) throws Exception {
        if (!ORDER_BY_PATTERN.matcher(orderBy).matches()) {
            throw new Exception("Invalid order by : " + orderBy);
        }
        if (orderByType != null && !ORDER_BY_TYPE_PATTERN.matcher(orderByType).matches()) {
            throw new Exception("Invalid order by type : " + orderByType);
        }
    }

    // Paged table loading for SQL Server: builds the search query, binds its parameters,
    // and maps result rows to data and key maps.
    @Override
    public HashMap loadTableDataForManyPagging(HashMap storeHashMap,
                                               Vector vMapFields, String moduleID, int pageNumber, int showSize,
                                               Vector vMasterModels, String orderBy, String orderByType,
                                               String jndiName)
            throws MasterDAOException {
        // Loads the rows of one table that match every entry of storeHashMap. It returns the
        // requested page in DATA, the full match count in ALL_VOLUME, and the key values of every
        // match, not only the page, in ALL_KEY. Multi-select-list fields are filled from their
        // mapping tables for each returned row.
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap hResult = new HashMap();
        Vector result = new Vector();
        int allrecords = 0;
        ArrayList aTableName = new ArrayList(storeHashMap.keySet());
        logger.debug("Class --- SQLSERVER --- 17 loadTableDataForManyPagging table as " + (String) aTableName.get(0));
        logger.debug("storeHashMap === > " + storeHashMap);
        int startRow = (pageNumber * showSize) - showSize + 1;
        int finishRow = (pageNumber * showSize);

        HashMap moduleFiledsHashMap = new HashMap();
        logger.debug("vFilterFields===>" + vMasterModels);
        // Only vMasterModels supplies search metadata. A criterion without an entry here is later
        // treated as a plain equality through an empty ModuleFieldM.
        for (int i = 0; i < vMasterModels.size(); i++) {
            ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels
                    .get(i);
            logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
            logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
            if (!moduleFieldM.isOnlyGUIFlag()) {
                moduleFiledsHashMap.put(moduleFieldM.getFieldID(),
                        moduleFieldM);
            }
        }
        try {
            HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);
            HashMap hKeys = getFieldKeyInfo(moduleID);
            Vector vKeys = new Vector(hKeys.keySet());
            // hValues is the caller's map, used without copying or filtering, so every entry, even
            // a null one, becomes a condition.
            HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
            Vector vFieldIDs = new Vector(hValues.keySet());
            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT * FROM ");
            sql.append(schemaName + (String) aTableName.get(0));
            // WHERE is written unconditionally, so storeHashMap must supply at least one criterion
            // for the statement to be valid.
            sql.append(" WHERE ");
            // Here the alias has no trailing dot; the dot is added as each clause is built, as
            // table.column.
            String aliasName = (String) aTableName.get(0);
            for (int i = 0; i < vFieldIDs.size(); i++) {
                String tableName = "";
                String data = (String) vFieldIDs.get(i);
                logger.debug("data====>" + data);
                logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
                ModuleFieldM moduelFieldM = new ModuleFieldM();
                if (data.indexOf("FROM_TO___") != -1) {
                    String fieldID = data.substring(10, data.length());
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
                            .get(fieldID);
                } else {
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
                            .get(data);
                }
                // A missing field definition becomes an empty ModuleFieldM, so the field is
                // searched as a plain equality on the main table.
                if (moduelFieldM == null) {
                    moduelFieldM = new ModuleFieldM();
                }

                if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
                    tableName = moduelFieldM.getJoinSearchTable();
                } else {
                    tableName = aliasName;
                }
                if (data.indexOf("FROM_TO___") != -1) {
                    String fieldID = data.substring(10, data.length());
                    logger.debug(" search fieldID===>" + fieldID);
                    // Range clauses follow the same rule as elsewhere: DB fields use >= from and <
                    // next day, other types an inclusive range.
                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        sql.append(" ( " + tableName + "." + fieldID + " >= ? "
                                + " and " + tableName + "." + fieldID + " < ? ) ");
                    } else {
                        sql.append(" ( " + tableName + "." + fieldID + " >= ? "
                                + " and " + tableName + "." + fieldID + " <= ? ) ");
                    }
                } else {
                    // A single DB value becomes a one-day range on the field's own ID, with two
                    // placeholders bound to the date and the following day.
                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        sql.append(" ( " + tableName + "."
                                + moduelFieldM.getFieldID() + " >= ? " + " and "
                                + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");
                    } else {
                        logger.debug("moduelFieldM===>" + moduelFieldM);
                        logger.debug("moduelFieldM.isSearchPreLike()===>" + moduelFieldM.isSearchPreLike());
                        logger.debug("moduelFieldM.isSearchLike()===>" + moduelFieldM.isSearchLike());
                        String preUpper = "";
                        String postUpper = "";
                        if (moduelFieldM.isSearchIgnoreCase()) {
                            preUpper = "UPPER(";
                            postUpper = ")";
                        }
                        if (moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()) {
                            sql.append(" " + preUpper + tableName + "." + ((String) vFieldIDs.get(i)) + postUpper + " like "
                                    + preUpper + "?" + postUpper + " ");
                        } else {
                            sql.append(" " + preUpper + tableName + "." + ((String) vFieldIDs.get(i)) + postUpper + " = "
                                    + preUpper + "?" + postUpper + " ");
                        }
                    }
                }
                if (i + 1 < vFieldIDs.size()) {
                    sql.append(" AND ");
                }
            }
            // Validation runs only when an order-by is given. A null orderByType passes validation
            // and adds no direction.
            if (null != orderBy && !"".equalsIgnoreCase(orderBy)) {
                validateOrderBy(orderBy, orderByType);
                sql.append(" ORDER BY " + orderBy + " " + (orderByType == null ? "" : orderByType));
            }
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql);
            ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            int seq = 1;
            for (int i = 0; i < vFieldIDs.size(); i++) {
                logger.debug("loadTableData === in Loop prepare statement");
                String fieldID = (String) vFieldIDs.get(i);
                // Range keys read their bounds from a two-element list. For these, a ModuleFieldM
                // must exist, since its object type and join table are consulted.
                if (fieldID.indexOf("FROM_TO___") != -1) {
                    ArrayList dataList = (ArrayList) hValues.get(fieldID);
                    String tmpfieldID = fieldID.substring(10, fieldID
                            .length());
                    ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
                            .get(tmpfieldID);
                    ColumnStructureM colM = null;

                    if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
                        HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
                        colM = (ColumnStructureM) hFieldJoinDataType
                                .get(tmpfieldID);
                        if (colM == null) {
                            throw new Exception(tmpfieldID + " : " + "Column name not found.");
                        }
                    } else {
                        colM = (ColumnStructureM) hDataType
                                .get(tmpfieldID);
                        if (colM == null) {
                            throw new Exception(tmpfieldID + " : " + "Column name not found.");
                        }
                    }
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        generatePrepareStatment(ps, colM.getDataType(),
                                dataList.get(0), seq);
                        seq++;
                        Calendar cal = Calendar.getInstance(Locale.US);
                        cal.setTime((java.sql.Date) dataList.get(1));
                        cal.add(Calendar.DATE, +1);
                        generatePrepareStatment(ps, colM.getDataType(),
                                new java.sql.Date(cal.getTimeInMillis()), seq);
                    } else {
                        generatePrepareStatment(ps, colM.getDataType(),
                                dataList.get(0), seq);
                        seq++;
                        generatePrepareStatment(ps, colM.getDataType(),
                                dataList.get(1), seq);
                    }
                } else {
                    ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
                            .get(fieldID);
                    if (moduelFieldM == null) {
                        moduelFieldM = new ModuleFieldM();
                    }
                    ColumnStructureM colM = null;
                    if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
                        HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
                        colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
                        if (colM == null) {
                            throw new Exception(fieldID + " : " + "Column name not found.");
                        }
                    } else {
                        colM = (ColumnStructureM) hDataType.get(fieldID);
                        if (colM == null) {
                            throw new Exception(fieldID + " : " + "Column name not found.");
                        }
                    }
                    if ("DB".equals(moduelFieldM.getObjType())) {
                        generatePrepareStatment(ps, colM.getDataType(),
                                (Date) hValues.get(fieldID), seq);
                        seq++;
                        Calendar cal = Calendar.getInstance(Locale.US);
                        cal.setTime((Date) hValues.get(fieldID));
                        cal.add(Calendar.DATE, +1);
                        generatePrepareStatment(ps, colM.getDataType(),
                                new java.sql.Date(cal.getTimeInMillis()), seq);
                    } else {
                        String preLike = "";
                        String postLike = "";
                        if (moduelFieldM.isSearchPreLike()) {
                            preLike = "%";
                        }
                        if (moduelFieldM.isSearchLike()) {
                            postLike = "%";
                        }
                        // Wildcards are added according to the like flags. An equality field gets
                        // neither and is bound as its string value; a value that is not a String
                        // fails the cast and aborts the search.
                        generatePrepareStatment(ps, colM.getDataType(),
                                preLike + (String) hValues.get(fieldID) + postLike, seq);
                    }
                }
                seq++;
            }
            // The first pass walks every matching row to collect key maps for ALL_KEY, which
            // leaves the cursor after the last row. The scrollable cursor lets last() and
            // absolute() reposition it afterwards.
            rs = ps.executeQuery();
            Vector resultKeys = new Vector();

            while (rs.next()) {
                HashMap allKeys = new HashMap();
                for (int i = 0; i < vKeys.size(); i++) {
                    String fieldId = (String) vKeys.get(i);
                    logger.debug("loadTableData  key is == " + fieldId);
                    ColumnStructureM colM = (ColumnStructureM) hKeys
                            .get(fieldId);
                    if (colM == null) {
                        throw new Exception(fieldId + " : "
                                + "Column name not found.");
                    }
                    Object objData = generateResultSet(rs, colM.getDataType(),
                            fieldId);
                    allKeys.put(colM.getFieldName(), objData);
                }
                resultKeys.add(allKeys);
            }
            // last() after the full pass gives the total number of matches; an empty result yields
            // 0.
            rs.last();
            allrecords = rs.getRow();

            logger.info("startRow" + dsql);
            // Position the cursor just before the first row of the requested page
            if (showSize != -1) {
                if (startRow - 1 == 0) {
                    rs.beforeFirst();
                } else {
                    rs.absolute(startRow - 1);
                }
            } else {
                rs.beforeFirst();
                showSize = allrecords;
            }
            logger.debug("showSize -> " + showSize);
            int t = 0;
            boolean inloop = true;
            boolean loadMultiSelListFlag = false;
            ArrayList vRsColList = new ArrayList();
            // These are the column names the query actually returned. A field whose ID is not
            // among them is stored as null instead of failing, and only GUI-only fields log this.
            // The match is exact and case-sensitive on the trimmed field ID.
            ResultSetMetaData resultSetMetaData = rs.getMetaData();
            if (resultSetMetaData != null) {
                for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
                    vRsColList.add(resultSetMetaData.getColumnName(i));
                }
            }
            logger.debug("vRsColList: " + vRsColList);
            while (rs.next() && inloop) {
                t++;
                if (t <= showSize) {
                    HashMap hDatas = new HashMap();
                    for (int i = 0; i < vMapFields.size(); i++) {
                        ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields
                                .get(i);
                        if (moduleFieldM != null) {
                            // Checkboxes, multi-select lists and labels are not read from the row
                            // unless FT036_NewCheckbox classes the field as a non-tabular
                            // checkbox.
                            if ((!"CH".equalsIgnoreCase(moduleFieldM
                                    .getObjType())
                                    && !"MSL".equalsIgnoreCase(moduleFieldM
                                    .getObjType()) && !moduleFieldM
                                    .getObjType().equalsIgnoreCase("LABEL"))
                                    || FT036_NewCheckbox.isNonTabularCheckbox(
                                    moduleFieldM, this)) {
                                Object objData = null;

                                if (vRsColList.contains(moduleFieldM
                                        .getFieldID().trim())) {
                                    logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
                                	try {
										ColumnStructureM colM = null;
										if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
											HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM
													.getFieldID(), jndiName);
											colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
										} else {
											colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
										}
										// A field missing from the metadata is read as VARCHAR
										// instead of being rejected.
										if (colM == null) {
                                            logger.debug(moduleFieldM.getFieldID() + " >>> ColumnStructureM not found then default type as varchar");
                                            colM = new ColumnStructureM();
                                            colM.setDataType("VARCHAR");
                                            colM.setFieldName(moduleFieldM.getFieldID());
										}
										objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
                                	} catch(Exception e) {
                                    	// A read failure leaves the value null. It is logged only
                                    	// for GUI-only fields, and the row is still added.
                                    	if (moduleFieldM.isOnlyGUIFlag()) {
                                    		logger.error("", e);
                                    	}
                                	}
                                } else {
                                    if (moduleFieldM.isOnlyGUIFlag()) {
                                        logger.error(moduleFieldM.getFieldID() + " >>> does not exist in resultSet!!!!", new Exception());
                                    }
                                }

                                hDatas.put(moduleFieldM.getFieldID(), objData);
                            }
                            if ("MSL".equalsIgnoreCase(moduleFieldM
                                    .getObjType())) {
                                loadMultiSelListFlag = true;
                            }
                        }
                    }
                    HashMap putKeys = new HashMap();
                    for (int i = 0; i < vKeys.size(); i++) {
                        String fieldId = (String) vKeys.get(i);
                        logger.debug("loadTableData  key is == " + fieldId);
                        ColumnStructureM colM = (ColumnStructureM) hKeys
                                .get(fieldId);
                        if (colM == null) {
                            throw new Exception(fieldId + " : "
                                    + "Column name not found.");
                        }
                        Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
                        // Key columns are stored both directly in the row under their column names
                        // and in the KEY submap, so a mapped field with the same name is
                        // overwritten by the key value.
                        hDatas.put(colM.getFieldName(), objData);
                        putKeys.put(colM.getFieldName(), objData);
                        hDatas.put("KEY", putKeys);
                    }

                    // Each multi-select-list field that maps to a column gets the rows of its
                    // mapping table for this row's keys. The mapping list is looked up by module
                    // ID and matched to the field by MF_ID.
                    if (loadMultiSelListFlag) {
                        logger.debug(">>> hValues for MULTISELLIST = " + hValues);
                        for (int i = 0; i < vMapFields.size(); i++) {
                            ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                            if (moduleFieldM != null) {
                                Object objData = null;
                                if (moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()) {
                                    logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
                                    // loadTableNameForMultiSelList is called for every such field
                                    // on every row of the page.
                                    Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
                                    if (vMultiSelList != null && vMultiSelList.size() > 0) {
                                        for (int j = 0; j < vMultiSelList.size(); j++) {
                                            MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
                                            if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
                                                objData = loadTableDataForMultiSelList(multiSelListMappingM, (String) aTableName.get(0), putKeys, hDataType, jndiName);
                                                hDatas.put(moduleFieldM.getFieldID(), objData);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    result.addElement(hDatas);
                    if (t == showSize) {
                        inloop = false;
                    }
                }
            }
            hResult.put("ALL_VOLUME", Integer.toString(allrecords));
            hResult.put("DATA", result);
            // ALL_KEY holds one key map per match, in result order, including rows outside the
            // page.
            hResult.put("ALL_KEY", resultKeys);
        } catch (Exception e) {
            logger.error("loadTableDataForManyPagging", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {

            }
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception e) {

            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception e) {

            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {

            }
        }
        return hResult;
    }

	/**
 * SQL Server connection and command execution for SQL Server DB.
 * 
 * @see MasterDatasourceDAOImpl
 */
    /** Logger instance for this class */

    /** Comma separated column references, each optionally followed by a sort direction */
    private static final Pattern ORDER_BY_COLUMNS = Pattern.compile(
            "\\s*[\\p{L}\\p{N}_.$#@\\[\\]]+(\\s+(?i:ASC|DESC))?(\\s*,\\s*[\\p{L}\\p{N}_.$#@\\[\\]]+(\\s+(?i:ASC|DESC))?)*\\s*");

    /** Sort direction keywords */
    private static final Pattern ORDER_BY_DIRECTION = Pattern.compile("\\s*((?i:ASC|DESC)\\s*)?");

    /**
     * Manual-SQL version of loadTableDataForManyPagging. The caller's SELECT replaces SELECT *
     * FROM the table, its own ORDER BY and GROUP BY are split off and appended after the
     * conditions, session tags are bound first, and NO-type fields listed in vShowFields are added
     * to each row. Results carry DATA, ALL_VOLUME and ALL_KEY as in the table form.
     */
    @Override
    public HashMap loadTableDataForManyManualPagging(HashMap storeHashMap, Vector vMapFields, Vector vShowFields,
            String sqlCommand, String moduleID, int pageNumber, int showSize, Vector vMasterModels, String orderBy,
            String orderByType, String jndiName) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        HashMap hResult = new HashMap();
        Vector result = new Vector();
        int allrecords = 0;

        ArrayList aTableName = new ArrayList(storeHashMap.keySet());

        logger.debug("Class --- SQLSERVER --- 18 loadTableDataForManyManualPagging " + aTableName.get(0));
        logger.debug("storeHashMap === >" + storeHashMap);
        logger.debug("vShowFields===>" + vShowFields);

        HashMap moduleFiledsHashMap = new HashMap();

        logger.debug("vFilterFields===>" + vMasterModels);
        for (int i = 0; i < vMasterModels.size(); i++) {
            ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
            logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
            logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
            if (!moduleFieldM.isOnlyGUIFlag()) {
                moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
            }
        }

        try {
            int startRow = pageNumber * showSize - showSize + 1;
            int finishRow = pageNumber * showSize;

            String strGroupBy = "";
            String strOrderBy = "";

            // ORDER BY and then GROUP BY are found without regard to case. A caller's orderBy
            // replaces the command's ORDER BY after validation against ORDER_BY_COLUMNS and
            // ORDER_BY_DIRECTION, which allow Unicode letters and digits in names.
            if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
                strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
                sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
            }

            if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
                strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
                sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
            }

            if (orderBy != null && !"".equals(orderBy)) {
                String direction = orderByType == null ? "" : orderByType;
                // A null direction becomes an empty string before matching, and ORDER_BY_DIRECTION
                // accepts the empty string, so only the column list can make this check fail in
                // that case.
                if (!ORDER_BY_COLUMNS.matcher(orderBy).matches() || !ORDER_BY_DIRECTION.matcher(direction).matches()) {
                    throw new Exception("Invalid order by : " + orderBy + " " + direction); //$NON-NLS-1$ //$NON-NLS-2$
                }
                strOrderBy = " ORDER BY " + orderBy + " " + direction;
            }

            logger.debug("sqlCommand===>" + sqlCommand);
            logger.debug("strOrderBy===>" + strOrderBy);
            logger.debug("strGroupBy===>" + strGroupBy);

            HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);

            /* Get Primary Key */
            HashMap hKeys = getFieldKeyInfo(moduleID);
            Vector vKeys = new Vector(hKeys.keySet());
            // The caller's criteria map is used as is: no copy, no removal of empty values, and no
            // removal of GUI-only entries.
            HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
            Vector vFieldIDs = new Vector(hValues.keySet());

            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();
            sql.append(sqlCommand);

            // WHERE is recognised in any case, and AND or WHERE is appended unconditionally, so at
            // least one criterion must be present for the statement to end validly.
            if (sqlCommand.toUpperCase().indexOf("WHERE") == -1 && sqlCommand.indexOf("where") == -1) {
                sql.append(" WHERE ");
            } else {
                sql.append(" AND ");
            }

            String aliasName = (String) aTableName.get(0);

            for (int i = 0; i < vFieldIDs.size(); i++) {
                String tableName = "";

                String data = (String) vFieldIDs.get(i);
                logger.debug("data====>" + data);
                logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);

                ModuleFieldM moduelFieldM = new ModuleFieldM();
                if (data.indexOf("FROM_TO___") != -1) {
                    String fieldID = data.substring(10, data.length());
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                } else {
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
                }

                if (moduelFieldM == null) {
                    moduelFieldM = new ModuleFieldM();
                }

                if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
                    tableName = moduelFieldM.getJoinSearchTable();
                } else {
                    tableName = aliasName;
                }

                if (data.indexOf("FROM_TO___") != -1) {
                    String fieldID = data.substring(10, data.length());
                    logger.debug(" search fieldID===>" + fieldID);

                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " < ? ) ");
                    } else {
                        sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");
                    }
                } else {
                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and " + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");
                    } else {
                        logger.debug("moduelFieldM===>" + moduelFieldM);
                        logger.debug("moduelFieldM.isSearchPreLike()===>" + moduelFieldM.isSearchPreLike());
                        logger.debug("moduelFieldM.isSearchLike()===>" + moduelFieldM.isSearchLike());
                        String preUpper = "";
                        String postUpper = "";
                        if (moduelFieldM.isSearchIgnoreCase()) {
                            preUpper = "UPPER(";
                            postUpper = ")";
                        }
                        if (moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()) {
                            sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
                        } else {
                            sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
                        }
                    }
                }

                if ((i + 1) < vFieldIDs.size()) {
                    sql.append(" AND ");
                }
            }

            sql.append(" " + strGroupBy + " " + strOrderBy);

            String dsql = String.valueOf(sql);
            {
                logger.info("sql>>>>>>>>>>>>  " + dsql);
                // Session tags are replaced by placeholders and their values bound first. The
                // search parameters then start at indexParam + 1; with one tag, the first
                // criterion is parameter 2.
                ArrayList listSession = MasterUtil.findSessionTag(dsql);
                ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
                dsql = MasterUtil.replaceSessionTag(dsql, listSession);

                ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                int indexParam = 0;
                for (int i = 0; i < listPrepare.size(); i++) {
                    ps.setString((i + 1), (String) listPrepare.get(i));
                    indexParam++;
                }

                // From here the binding mirrors loadTableDataForManyPagging, shifted by the number
                // of session-tag parameters.
                int seq = 1 + indexParam;
                for (int i = 0; i < vFieldIDs.size(); i++) {
                    String fieldID = (String) vFieldIDs.get(i);
                    if (fieldID.indexOf("FROM_TO___") != -1) {
                        ArrayList dataList = (ArrayList) hValues.get(fieldID);
                        String tmpfieldID = fieldID.substring(10, fieldID.length());
                        ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
                        // get datatype
                        ColumnStructureM colM = null;
                        if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
                            HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
                            colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
                            if (colM == null) {
                                throw new Exception(tmpfieldID + " : Column name not found."); //$NON-NLS-1$ //$NON-NLS-2$
                            }
                        } else {
                            colM = (ColumnStructureM) hDataType.get(tmpfieldID);
                            if (colM == null) {
                                throw new Exception(tmpfieldID + " : Column name not found."); //$NON-NLS-1$ //$NON-NLS-2$
                            }
                        }

                        if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                            this.generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
                            seq++;
                            Calendar cal = Calendar.getInstance(Locale.US);
                            cal.setTime((Date) dataList.get(1));
                            cal.add(Calendar.DATE, 1);
                            this.generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
                        } else {
                            this.generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
                            seq++;
                            this.generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
                        }
                    } else {
                        ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                        if (moduelFieldM == null) {
                            moduelFieldM = new ModuleFieldM();
                        }
                        // get datatype
                        ColumnStructureM colM = null;
                        if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
                            HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
                            colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
                            if (colM == null) {
                                throw new Exception(fieldID + " : Column name not found."); //$NON-NLS-1$ //$NON-NLS-2$
                            }
                        } else {
                            colM = (ColumnStructureM) hDataType.get(fieldID);
                            if (colM == null) {
                                throw new Exception(fieldID + " : Column name not found."); //$NON-NLS-1$ //$NON-NLS-2$
                            }
                        }

                        if ("DB".equals(moduelFieldM.getObjType())) {
                            this.generatePrepareStatment(ps, colM.getDataType(), (Date) hValues.get(fieldID), seq);
                            seq++;
                            Calendar cal = Calendar.getInstance(Locale.US);
                            cal.setTime((Date) hValues.get(fieldID));
                            cal.add(Calendar.DATE, 1);
                            this.generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
                        } else {
                            String preLike = "";
                            String postLike = "";
                            if (moduelFieldM.isSearchPreLike()) {
                                preLike = "%";
                            }
                            if (moduelFieldM.isSearchLike()) {
                                postLike = "%";
                            }

                            this.generatePrepareStatment(ps, colM.getDataType(), preLike + (String) hValues.get(fieldID) + postLike, seq);
                        }
                    }
                    seq++;
                }

                rs = ps.executeQuery();
                Vector resultKeys = new Vector();
                // The full pass over the result collects ALL_KEY before paging, as in the table
                // form.
                while (rs.next()) {
                    HashMap allKeys = new HashMap();

                    for (int i = 0; i < vKeys.size(); i++) {
                        String fieldId = (String) vKeys.get(i);
                        logger.debug("loadTableData  key is == " + fieldId);
                        ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
                        if (colM == null) {
                            throw new Exception(fieldId + " : Column name not found."); //$NON-NLS-1$ //$NON-NLS-2$
                        }

                        Object objData = generateResultSet(rs, colM.getDataType(), fieldId);

                        allKeys.put(colM.getFieldName(), objData);
                    }

                    resultKeys.add(allKeys);
                }

                rs.last();
                allrecords = rs.getRow();

                logger.info("startRow" + dsql);

                // A page size of -1 returns every row; any other size pages from startRow.
                if (showSize != -1) {
                    if ((startRow - 1) == 0) {
                        rs.beforeFirst();
                    } else {
                        rs.absolute((startRow - 1));
                    }
                } else {
                    rs.beforeFirst();
                    showSize = allrecords;
                }

                logger.debug("showSize -> " + showSize);
                int t = 0;
                boolean inloop = true;

                boolean loadMultiSelListFlag = false;

                // Collect the result set column names so fields missing from the query are skipped
                ArrayList<String> vRsColList = new ArrayList<String>();
                ResultSetMetaData resultSetMetaData = rs.getMetaData();
                if (resultSetMetaData != null) {
                    for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
                        vRsColList.add(resultSetMetaData.getColumnName(i));
                    }
                }
                logger.debug("vRsColList: " + vRsColList);

                while (rs.next() && inloop) {
                    t++;

                    if (t <= showSize) {
                        HashMap hDatas = new HashMap();

                        Object objData = null;

                        logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());

                        for (int i = 0; i < vMapFields.size(); i++) {

                            ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);

                            // Java evaluates && before ||, so this reads as (not CH and not MSL
                            // and not LABEL) or non-tabular checkbox — the same test that
                            // loadTableDataForManyPagging writes with brackets.
                            if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType())
                                    && !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())
                                    && !moduleFieldM.getObjType().equalsIgnoreCase("LABEL")
                                    || FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {

                                objData = null;

                                if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
                                    logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());

                                    try {
                                        // get datatype
                                        ColumnStructureM colM = null;
                                        if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
                                            HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
                                            colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
                                        } else {
                                            colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
                                        }
                                        if (colM == null) {
                                            logger.debug(moduleFieldM.getFieldID() + " >>> ColumnStructureM not found then default type as varchar");
                                            colM = new ColumnStructureM();
                                            colM.setDataType("VARCHAR");
                                            colM.setFieldName(moduleFieldM.getFieldID());
                                        }
                                        objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
                                    } catch (Exception e) {
                                        if (moduleFieldM.isOnlyGUIFlag()) {
                                            logger.error("", e);
                                        }
                                    }
                                } else {
                                    if (moduleFieldM.isOnlyGUIFlag()) {
                                        logger.error(moduleFieldM.getFieldID() + " >>> does not exist in resultSet!!!!", new Exception());
                                    }
                                }

                                hDatas.put(moduleFieldM.getFieldID(), objData);
                            }

                            if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
                                loadMultiSelListFlag = true;
                            }
                        }

                        // NO-type fields from vShowFields are computed columns of the caller's
                        // SQL. They are read by name as strings, or through
                        // FT025_DisplayDateFormatField, and added after the mapped fields,
                        // replacing any entry with the same ID.
                        for (int i = 0; i < vShowFields.size(); i++) {
                            ModuleFieldM moduleFieldM = (ModuleFieldM) vShowFields.get(i);
                            if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
                                objData = null;

                                if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
                                    objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
                                } else {
                                    objData = rs.getString(moduleFieldM.getFieldID());
                                }
                                logger.debug("loadTableData === objData" + objData);
                                hDatas.put(moduleFieldM.getFieldID(), objData);
                            }

                        }

                        HashMap putKeys = new HashMap();
                        for (int i = 0; i < vKeys.size(); i++) {
                            String fieldId = (String) vKeys.get(i);
                            logger.debug("loadTableData  key is == " + fieldId);

                            // get datatype
                            ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
                            if (colM == null) {
                                throw new Exception(fieldId + " : Column name not found."); //$NON-NLS-1$ //$NON-NLS-2$
                            }

                            objData = generateResultSet(rs, colM.getDataType(), fieldId);

                            hDatas.put(colM.getFieldName(), objData);
                            putKeys.put(colM.getFieldName(), objData);
                            hDatas.put("KEY", putKeys);
                        }

                        if (loadMultiSelListFlag) {
                            logger.debug(">>> hValues for MULTISELLIST = " + hValues);

                            for (int i = 0; i < vMapFields.size(); i++) {
                                ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);

                                if (moduleFieldM != null) {
                                    objData = null;

                                    if (moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()) {
                                        logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());

                                        Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
                                        if (vMultiSelList != null && vMultiSelList.size() > 0) {
                                            for (int j = 0; j < vMultiSelList.size(); j++) {
                                                MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);

                                                if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
                                                    objData = loadTableDataForMultiSelList(multiSelListMappingM,
                                                            (String) aTableName.get(0), putKeys, hDataType, jndiName);

                                                    hDatas.put(moduleFieldM.getFieldID(), objData);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        result.addElement(hDatas);

                        if (t == showSize) {
                            inloop = false;
                        }
                    }
                }

                hResult.put("ALL_VOLUME", Integer.toString(allrecords)); //$NON-NLS-1$
                hResult.put("DATA", result); //$NON-NLS-1$
                hResult.put("ALL_KEY", resultKeys); //$NON-NLS-1$
            }
        } catch (Exception e) {
            logger.error("loadTableDataForManyManualPagging", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                if (rs != null) {
                    rs.close();
                }

                rs = null;
            } catch (Exception e) {
            }

            try {
                if (ps != null) {
                    ps.close();
                }

                ps = null;
            } catch (Exception e) {
            }

            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
        }

        return hResult;
    }



	/**
	 * Unpaged manual-SQL search: returns every matching row of the caller's SELECT with mapped
	 * fields, NO-type show fields, key values and multi-select-list data. No count is taken, so
	 * ALL_VOLUME is the string 0 and the number of rows is the size of DATA. The result has no
	 * ALL_KEY entry.
	 */
	@Override
	public HashMap loadTableDataForManyManual(HashMap storeHashMap,
			Vector vMapFields, Vector vShowFields, String sqlCommand,
			String moduleID, java.util.Vector vMasterModels, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		// An empty storeHashMap fails here on get(0) in the log line, before the try block.
		java.util.ArrayList aTableName = new ArrayList(storeHashMap.keySet());

		logger
				.debug("Class --- SQLSERVER --- 19 loadTableDataForManyManual "
						+ (String) aTableName.get(0));
		logger.debug("storeHashMap === >" + storeHashMap);
		logger.debug("vShowFields===>" + vShowFields);

		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>" + vMasterModels);

		//prepare vMasterModels to hashMap
		for (int i = 0; i < vMasterModels.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);

			logger.debug("moduleFieldM.getFieldID() : "
					+ moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "
					+ moduleFieldM.isOnlyGUIFlag());

			if (!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(),
						moduleFieldM);
			}
		}

		try {
			
			String strGroupBy = "";
			String strOrderBy = "";

			/** Customize ORDER BY */
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase()
						.indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase()
						.indexOf("ORDER BY"));
			}

			/** Customize GROUP BY */
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase()
						.indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase()
						.indexOf("GROUP BY"));
			}

			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			// get field info and field key info
			HashMap hDataType = this.getFieldInfo((String) aTableName.get(0),
					jndiName);
			HashMap hKeys = this.getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// As in the other manual loaders, the caller's criteria map is used directly, with no
			// filtering of empty values.
			HashMap hValues = (HashMap) storeHashMap
					.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals(""))
				conn = this.getConnection(jndiName);
			else
				conn = this.getConnection(this.entityJNDIName);

			StringBuffer sql = new StringBuffer();
			sql.append(sqlCommand);
			// WHERE in any case selects AND; otherwise WHERE is added. One of them is always
			// appended, so the criteria map must not be empty.
			if (sqlCommand.toUpperCase().indexOf("WHERE") != -1
					|| sqlCommand.indexOf("where") != -1) {
				sql.append(" AND ");
			} else {
				sql.append(" WHERE ");
			}

			String aliasName = (String) aTableName.get(0);
			String tableName = "";
			for (int i = 0; i < vFieldIDs.size(); i++) {
				tableName = "";
				String data = (String) vFieldIDs.get(i);

				logger.debug("data====>" + data);
				logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();

				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
				} else {
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}

				if (moduelFieldM == null) {
					moduelFieldM = new ModuleFieldM();
				}

				if (moduelFieldM.getJoinSearchTable() != null
						&& !"".equals(moduelFieldM.getJoinSearchTable())) {
					tableName = moduelFieldM.getJoinSearchTable();
				} else {
					tableName = aliasName;
				}

				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>" + fieldID);

					if ("DB"
							.equalsIgnoreCase(moduelFieldM.getObjType())) {

						sql.append(" ( " + tableName + "."
								+ fieldID
								+ " >= ?  and " + tableName + "." + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + tableName + "."
								+ fieldID
								+ " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");
					}

				} else {

					if ("DB"
							.equalsIgnoreCase(moduelFieldM.getObjType())) {

						sql.append(" ( " + tableName + "."
								+ moduelFieldM.getFieldID()
								+ " >= ?  and " + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");

					} else {
						logger.debug("moduelFieldM===>" + moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"
								+ moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"
								+ moduelFieldM.isSearchLike());

						String preUpper = "";
						String postUpper = "";

						if (moduelFieldM.isSearchIgnoreCase()) {
							preUpper = "UPPER(";
							postUpper = ")";
						}

						if (!moduelFieldM.isSearchPreLike()
								&& !moduelFieldM.isSearchLike()) {
							sql.append(" " + preUpper + tableName + "."
									+ (String) vFieldIDs.get(i) + postUpper
									+ " = " + preUpper + "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName + "."
									+ (String) vFieldIDs.get(i) + postUpper
									+ " like " + preUpper + "?" + postUpper
									+ " ");
						}
					}
				}

				if ((i + 1) < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}

			//add order by or group by
			sql.append(" " + strGroupBy + " " + strOrderBy);

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,
					listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

			// A forward-only statement is enough because the rows are read once, from start to
			// end, with no count and no paging.
			ps = conn.prepareStatement(dsql);

			//store the new index of parameter.
			int indexParam = 0;
			
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				indexParam++;
			}

			int seq = 1 + indexParam;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);

				// if date range.
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(tmpfieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = this
								.getFieldInfoSpecifyField(moduleFieldM
										.getJoinSearchTable(), tmpfieldID,
										jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType
								.get(tmpfieldID);

						if (colM == null) {
							throw new Exception(tmpfieldID + " : "
									+ "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);

						if (colM == null) {
							throw new Exception(tmpfieldID + " : "
									+ "Column name not found.");
						}
					}

					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						seq++;

						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						seq++;

						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(1), seq);
					}
				}// if date range.else not found FROM_TO___
				else {
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);

					if (moduelFieldM == null) {
						moduelFieldM = new ModuleFieldM();
					}

					ColumnStructureM colM = null;
					if (moduelFieldM.getJoinSearchTable() != null
							&& !"".equals(moduelFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = this
								.getFieldInfoSpecifyField(moduelFieldM
										.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType
								.get(fieldID);

						if (colM == null) {
							throw new Exception(fieldID + " : "
									+ "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);

						if (colM == null) {
							throw new Exception(fieldID + " : "
									+ "Column name not found.");
						}
					}

					if ("DB".equals(moduelFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								(java.sql.Date) hValues.get(fieldID), seq);
						seq++;

						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date) hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);

					} else {
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}

						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}

						generatePrepareStatment(ps, colM.getDataType(), preLike
								+ (String) hValues.get(fieldID) + postLike, seq);
					}
				}

				seq++;
			}

			rs = ps.executeQuery();
			boolean loadMultiSelListFlag = false;

			// collect the column names returned by the query
			ArrayList<String> vRsColList = new ArrayList<String>();
			// The column names returned by the query decide which mapped fields are read; the
			// others are stored as null.
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}
			logger.debug("vRsColList: " + vRsColList);

			while (rs.next()) {
				logger.debug("loadTableData === in Loop result set ");
				HashMap hDatas = new HashMap();

				logger.debug("loadTableData === vShowFields.size() "
						+ vMapFields.size());
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType())
							&& !"MSL".equalsIgnoreCase(moduleFieldM
									.getObjType())
							&& !moduleFieldM.getObjType()
									.equalsIgnoreCase("LABEL")
							|| FT036_NewCheckbox.isNonTabularCheckbox(
									moduleFieldM, this)) {

						Object objData = null;
						if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
							logger.debug(">>> moduleFieldM.getFieldID() = "
									+ moduleFieldM.getFieldID());
							try {
								ColumnStructureM colM = null;
								if (moduleFieldM.getJoinSearchTable() != null
										&& !"".equals(moduleFieldM
												.getJoinSearchTable())) {
									HashMap hFieldJoinDataType = this
											.getFieldInfoSpecifyField(
													moduleFieldM
															.getJoinSearchTable(),
													moduleFieldM.getFieldID(),
													jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType
											.get(moduleFieldM.getFieldID());
								} else {
									colM = (ColumnStructureM) hDataType
											.get(moduleFieldM.getFieldID());
								}
								// When the metadata has no entry, the value is read as VARCHAR so
								// that computed columns still come through.
								if (colM != null) {
									objData = this.generateResultSet(rs, colM
											.getDataType(), moduleFieldM
											.getFieldID());
								} else {
									logger
											.debug(moduleFieldM.getFieldID()
													+ " >>> ColumnStructureM not found then default type as varchar");
									// no column found (non DB field): read it as VARCHAR
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
									objData = this.generateResultSet(rs, colM
											.getDataType(), moduleFieldM
											.getFieldID());
								}
							} catch (Exception e) {
								if (moduleFieldM.isOnlyGUIFlag()) {
									logger.error("", e);
								}
							}
						} else if (moduleFieldM.isOnlyGUIFlag()) {
							logger.error(moduleFieldM.getFieldID()
									+ " >>> does not exist in resultSet!!!!",
									new Exception());
						}
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}

					if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
						loadMultiSelListFlag = true;
					}

				}
				for (int i = 0; i < vShowFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vShowFields
							.get(i);
					// find field that not database object.
					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
						Object objData;
						// date that not database object format.
						if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {

							objData = FT025_DisplayDateFormatField
									.getInstance().getResultSet(rs,
											moduleFieldM);

						} else {
							objData = rs.getString(moduleFieldM.getFieldID());
						}
						logger.debug("loadTableData === objData" + objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}

				}

				// Get Keys
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);

					ColumnStructureM colM = (ColumnStructureM) hKeys
							.get(fieldId);
					if (colM == null) {
						throw new Exception(fieldId + " : "
								+ "Column name not found.");
					}
					Object objData = this.generateResultSet(rs, colM
							.getDataType(), fieldId);

					hDatas.put(colM.getFieldName(), objData);

					putKeys.put(colM.getFieldName(), objData);
					hDatas.put("KEY", putKeys);
				}
				// load the values of multi select list fields
				if (loadMultiSelListFlag) {
					logger.debug(">>> hValues for MULTISELLIST = " + hValues);
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields
								.get(i);
						if (moduleFieldM != null) {
							Object objData = null;
							if (moduleFieldM.getObjType().equalsIgnoreCase(
									"MSL")
									&& !moduleFieldM.isOnlyGUIFlag()) {
								logger
										.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "
												+ moduleFieldM.getFieldID());
								Vector vMultiSelList = this
										.loadTableNameForMultiSelList(moduleID);
								if (vMultiSelList != null
										&& vMultiSelList.size() > 0) {
									for (int j = 0; j < vMultiSelList.size(); j++) {
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList
												.get(j);
										if (moduleFieldM.getMfID().equals(
												multiSelListMappingM.getMfID())) {
											objData = this
													.loadTableDataForMultiSelList(
															multiSelListMappingM,
															(String) aTableName
																	.get(0),
															putKeys, hDataType,
															jndiName);
											hDatas.put(moduleFieldM
													.getFieldID(), objData);
										}
									}
								}
							}
						}
					}
				}

				result.addElement(hDatas);

			}
			// allrecords is never updated in this method, so ALL_VOLUME is always 0.
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableDataForManyManual", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ex) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ex) {
			}
		}
		return hResult;
	}

	
	// M_HISTORY_DATA  schema ระบุไว้ config เลย   ระวัง Schema เปลี่ยนข้อมูล จะเก็บไม่ได้  แก้โดย กำหนดค่าที่ config ไว้
	
	@Override
	public HashMap loadTableDataForMany(HashMap storeHashMap, Vector vMapFields, String moduleID, Vector vMasterModels,String jndiName) throws MasterDAOException{
		// Unpaged table search that loads rows for editing. It selects every column of the table
		// matching all entries of storeHashMap and returns DATA with mapped fields, keys and
		// multi-select-list values. Each row's key values are also written into storeHashMap's
		// inner map, which is used as is, so the caller's map is changed by this call.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- SQLSERVER --- 20 loadTableDataForMany table as "+aTableName.get(0));
		
		logger.debug("storeHashMap === > "+storeHashMap);		
		 
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>"+vMasterModels);
		for (int i = 0; i < vMasterModels.size(); i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()){
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}
		
		try{

			// ดึงข้อมูล DataType
			HashMap hDataType = getFieldInfo((String)aTableName.get(0), jndiName);
			logger.debug("hDataType===>"+hDataType);
			
			// ดึงข้อมูล Key Table
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// ดึงข้อมูล set Value From View			
			HashMap hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));
			// The criteria come straight from the caller's map, with no copy, so the key
			// write-back below lands in that map.
			Vector vFieldIDs = new Vector(hValues.keySet());
			
			if( jndiName == null || jndiName.equals("") ){
				conn = getConnection(entityJNDIName);
			}else {
				conn = getConnection(jndiName);
			}
			
			StringBuffer sql = new StringBuffer();
 
			sql.append(" SELECT * FROM ");
			sql.append(schemaName+(String) aTableName.get(0));
			
			// WHERE is written unconditionally, so at least one criterion is required.
			sql.append(" WHERE ");
			
			
			
			String aliasName =(String) aTableName.get(0);
			
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
				if(moduelFieldM == null){
					moduelFieldM = new ModuleFieldM();
				}
				
				if(moduelFieldM != null && moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}
				 
				
				if (data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" < ? ) ");
					}else{
						sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" <= ? ) ");
					}
				}else{
					// Date
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+tableName+"."+moduelFieldM.getFieldID()+" >= ?  and "+tableName+"."+moduelFieldM.getFieldID()+" < ? ) ");
					// Text 
					}else{
						logger.debug("moduelFieldM===>"+moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
						String preUpper = "";
						String postUpper = "";
						if(moduelFieldM.isSearchIgnoreCase()){
							preUpper = "UPPER(";
							postUpper = ")";
						}
						if(moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()){
							sql.append(" "+preUpper+tableName+"."+(String) vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+tableName+"."+(String) vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						}
					}
				}
				if(i+1 < vFieldIDs.size())
					sql.append(" AND ");
			}
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String)vFieldIDs.get(i);
				
				if (fieldID.indexOf("FROM_TO___") != -1){
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID  = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) 
							throw new Exception(tmpfieldID+" : "+"Column name not found.");
					}else{
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) 
							throw new Exception(tmpfieldID+" : "+"Column name not found.");
					}
					
					// Date
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(),dataList.get(0),seq);
						seq++;
						//from ok+1
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()),seq);
						
					// Text or Object
					}else{
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0),seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(),dataList.get(1),seq);
					}
				}else{
					// Date
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM == null){
						moduelFieldM = new ModuleFieldM();
					}
					ColumnStructureM colM = null;
					if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null) 
							throw new Exception(fieldID+" : "+"Column name not found.");
					}else{
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) 
							throw new Exception(fieldID+" : "+"Column name not found.");
					}
					
					if("DB".equals(moduelFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(),(Date)hValues.get(fieldID),seq);
						seq++;
						//from ok+1
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()),seq);
					}else{
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()){
							preLike = "%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						generatePrepareStatment(ps, colM.getDataType(), preLike+(String)hValues.get(fieldID)+postLike,seq);
					}
				}
				seq++;
			}
			
			rs = ps.executeQuery();
			
			boolean loadMultiSelListFlag = false;
			
			ArrayList<String> vRsColList = new ArrayList<String>();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if(resultSetMetaData != null){
				for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}
			logger.debug("vRsColList: "+vRsColList);
				
			while (rs.next()) {
				HashMap hDatas = new HashMap();
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					
					// Null entries in vMapFields are skipped in this method, in each of its
					// passes.
					if (moduleFieldM == null)
						continue;
					
					// ไม่ load ข้อมูล Checkbox เพราะเวลา rs.getObject() เพื่อ where กลับ จะ error เพราะ byte array เกิน ความยาว  ใส่เข้าไปก็ไม่ได้ ทำไม่ถูก
					if(!"CH".equalsIgnoreCase(moduleFieldM.getObjType())
						&& !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())
						&& !moduleFieldM.getObjType().equalsIgnoreCase("LABEL")
						|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this) ){
					
						// Initialize 
						Object objData = null;
						
						if(vRsColList.contains(moduleFieldM.getFieldID().trim())){
							logger.debug(">>> moduleFieldM.getFieldID() = "+moduleFieldM.getFieldID());
							try{
								ColumnStructureM colM = null;
								if(moduleFieldM.getJoinSearchTable() != null && ! "".equals(moduleFieldM.getJoinSearchTable())){
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
								}else{
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
								}
								if (colM == null){
									logger.debug(moduleFieldM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar" );
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
								}
								
								objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
							}catch (Exception e) {
								if(moduleFieldM.isOnlyGUIFlag()){
									logger.error("",e);
								}
							}
						}else{
							if(moduleFieldM.isOnlyGUIFlag()){
								logger.error(moduleFieldM.getFieldID()+" >>> does not exist in resultSet!!!!", new Exception());
							}
						}
						
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}
					
					if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
						loadMultiSelListFlag = true;
					}
					
				}
				// for Insert history 
				//set Value Key table for Update 

				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == "+fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					if (colM == null)
						throw new Exception(fieldId+" : "+"Column name not found.");
					Object objData = generateResultSet(rs, colM
							.getDataType(), fieldId);
					hDatas.put(colM.getFieldName(), objData);
					putKeys.put(colM.getFieldName(), objData);
					// Writing the key into hValues, the caller's criteria map, lets the first
					// multi-select pass below query the mapping tables with this row's current key
					// values.
					hValues.put(colM.getFieldName(), objData);
					hDatas.put("KEY", putKeys);
				}
				
				// Load MULTISELLIST data
				logger.debug(">>> hValues for MULTISELLIST = "+hValues);
				// This first pass loads every mapping of the module for each MSL field without
				// matching MF_ID, so the field ends up holding the last mapping's data. The pass
				// below then overwrites it with the mapping whose MF_ID matches, when one exists.
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);

					if (moduleFieldM == null)
						continue;

					Object objData = null;

					if (moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()) {
						logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());
						
						Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
			
						if(vMultiSelList != null && vMultiSelList.size() > 0){
							for (int j = 0; j < vMultiSelList.size(); j++) {
								MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
								objData = loadTableDataForMultiSelList(multiSelListMappingM, (String) aTableName.get(0), hValues, hDataType, jndiName);
								hDatas.put(moduleFieldM.getFieldID(), objData);
							}
						}
					}
				}
				
				//Load Data เพิ่มเติม เพราะ เวลาเข้ามาค่าจาก HashMap จะเป็น null คนเดียว    ใน runtime nextValue ค่าจะถูกเปลี่ยนเป็น ค่าต่อไป ต้อง query ใหม่ เพราะฉนั้นค่า keys อาจโดนเปลี่ยน
				if(loadMultiSelListFlag){
					logger.debug(">>> hValues for MULTISELLIST = "+hValues);
					// Second pass: only the mapping with the field's own MF_ID is loaded, using
					// the KEY submap of this row rather than the caller's map.
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
	
						if (moduleFieldM == null)
							continue;
	
						Object objData = null;
	
						if (moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()) {
							logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());
							
							Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
				
							if(vMultiSelList != null && vMultiSelList.size() > 0){
								for (int j = 0; j < vMultiSelList.size(); j++) {
									MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
									
									if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
										objData = loadTableDataForMultiSelList(multiSelListMappingM, (String) aTableName.get(0), putKeys, hDataType, jndiName);
										hDatas.put(moduleFieldM.getFieldID(), objData);
									}
								}
							}
						}
					}	
				}
				
				result.addElement(hDatas);			
			}
			
			// No count is kept here either, so ALL_VOLUME is 0 and the row count is the size of
			// DATA.
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		}catch (Exception e) {
			logger.error("loadTableDataForMany",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if(conn!=null) conn.commit();
			} catch (Exception e) {
			}
			try {
				if(rs != null) rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if(ps != null) ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if(conn != null) conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return hResult;
	}
	
	// function support for select Allrecords
	public int getTotalAllRec(PreparedStatement ps) throws MasterDAOException {
		// Runs a count statement and returns the TOTALCOUNT of its first row, or 0 when it returns
		// no row. It closes both the result set and the statement it was given, so the caller must
		// not use that statement again.
		ResultSet rs = null;
		int result = 0;
		try {
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt("TOTALCOUNT");
			}
		} catch (Exception e) {
			logger.error("getTotalAllRec", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if(rs != null) rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if(ps != null) ps.close();
				ps = null;
			} catch (Exception e) {
			}
		}
		return result;
	}
		
	
	/**
	 * Writes one M_HISTORY_DATA row in the master schema for each HistoryDataM in
	 * keepHistoryFields, executing a single prepared insert once per entry. The table takes 23
	 * parameters: sequence; entity, tab, module and field IDs; old and new values; timestamp;
	 * creator; five key criteria; five value criteria; old and new descriptions; group ID; and
	 * action.
	 */
	@Override
	public void insertHistoryData(Vector keepHistoryFields) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.debug("Class --- SQLSERVER --- 21 insertHistoryData");		
		
		
		try{
			String schemaLocalName = schemaLocal ;
			if( schemaLocalName != null && ! "".equals(schemaLocalName) ) schemaLocalName =  schemaLocalName + "." ;
			else schemaLocalName = "";
			
			StringBuffer sql = new StringBuffer();
			sql = new StringBuffer();
			sql.append(" insert into ").append(schemaLocalName).append("M_HISTORY_DATA");
			sql.append( "( HIS_SEQ, ENTITY_ID, TAB_ID, MODULE_ID, FIELD_ID, " );
			sql.append( "OLD_VALUE, NEW_VALUE, CREATE_DATE, CREATE_BY, KEY_CRITERIA1, " ); 
			sql.append( "KEY_CRITERIA2, KEY_CRITERIA3, KEY_CRITERIA4, KEY_CRITERIA5 " );
			sql.append( ", VALUE_CRITERIA1, VALUE_CRITERIA2, VALUE_CRITERIA3, VALUE_CRITERIA4, VALUE_CRITERIA5 " );
			sql.append( ", OLD_DESC , NEW_DESC , GROUP_ID , ACTION " );
			sql.append( " ) values ( ");
			sql.append( " ? ," );
			sql.append(" ? , ? , ? , ? , ");
			sql.append(" ? , ? , ? , ? , ? , ");
			sql.append(" ? , ? , ? , ? ,?, ?, ?, ?, ? , ? , ? , ? , ? ");
			sql.append( " ) ");
			logger.info("** insertHistoryData sql 2 **  ");
			logger.info(sql.toString());
			conn = getConnection(0);
			ps = conn.prepareStatement(sql.toString());
			
			HistoryDataM historyDataM = null;
			for (int i = 0; i < keepHistoryFields.size(); i++) {
				historyDataM = (HistoryDataM) keepHistoryFields.get(i);
				// Each row's HIS_SEQ comes from getnextValue on the master data source, which
				// commits on its own connection, so numbers already taken stay used even if a
				// later insert fails.
				ps.setInt(1, getnextValue("HIS_SEQ",masterJNDIName));
				
				ps.setString(2, historyDataM.getEntityId());
				ps.setString(3, historyDataM.getTabId());
				ps.setString(4, historyDataM.getModuleId());
				ps.setString(5, historyDataM.getFieldId());
				
				ps.setString(6, historyDataM.getOldValue());
				ps.setString(7, historyDataM.getNewValue());
				Locale locale = Locale.US;
				Calendar cal = Calendar.getInstance(locale);
				// CREATE_DATE is the current time, read through a US-locale Calendar and bound as
				// a Timestamp with the full millisecond value.
				ps.setTimestamp(8, new Timestamp(new Date(cal.getTimeInMillis()).getTime()));
				ps.setString(9, historyDataM.getCreateBy());

				Vector sortList = historyDataM.getKeyCriteria();
				logger.debug("sortList==>"+sortList);
				// Key criteria fill parameters 10 to 14 in list order, and the unused ones are set
				// to SQL NULL: with three keys, 10 to 12 get values and 13 and 14 are null. Each
				// list is expected to hold at most five entries; a sixth key would land on
				// parameter 15, which the value-criteria loop then rebinds.
				int index = 10;
				for (int j = 0; j < sortList.size(); j++) {
					ps.setString(index++, (String)sortList.get(j));
				}
				while(index <= 14){
					ps.setNull(index++, Types.VARCHAR);
				}
				Vector sortValueList = historyDataM.getValueCriteria();
				// Value criteria fill parameters 15 to 19 the same way, with the remainder set to
				// NULL, before the two descriptions, group ID and action at 20 to 23.
				index = 15;
				for (int j = 0; j < sortValueList.size(); j++) {
					ps.setString(index++, (String)sortValueList.get(j));
				}
				while(index <= 19){
					ps.setNull(index++, Types.VARCHAR);
				}
				ps.setString(20, historyDataM.getOldDesc());
				ps.setString(21, historyDataM.getNewDesc());
				ps.setInt(22, historyDataM.getHistoryGroupId());
				ps.setString(23, historyDataM.getAction());
				
				ps.executeUpdate();	
			}
		}catch(Exception e){
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if(conn!=null) conn.commit();
			} catch (Exception e) {
			}
			try {
				if(rs != null) rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if(ps != null) ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if(conn != null) conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
	}	


	/**
	 * logger
	 */


	@Override
	public int getnextValueMaster(String param, String jndiName)
			throws MasterDAOException {
		// Same increment as getnextValue, but the counter table is always taken from the master
		// schema given by schemaLocal, whichever data source is used. With no configured schema
		// the table name is unqualified. If no row matches, 0 is returned and nothing changes.
		Connection conn = null;
		Savepoint savepoint = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("Class --- SQLSERVER --- 23 === getnextValue(String param) ===");
		try {
			logger.info("JNDI -> " + entityJNDIName);
			if (null != jndiName && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else
				schemaLocalName = "";
			// Auto-commit is switched off so that the read and the update of the counter share one
			// transaction, and the savepoint marks where the error path rolls back to.
			conn.setAutoCommit(false);
			savepoint = conn.setSavepoint("NEXT_VALUE_POINT");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT NAME,ID FROM " + schemaLocalName
					+ "M_SQLSERVER_SEQ  WHERE NAME = ? FOR UPDATE ");

			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql,
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, param);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt("id");
				result = result + 1;
				rs.updateInt("ID", result);
				rs.updateRow();

			}
			conn.commit();
		} catch (Exception e) {
			logger.error("ERROR", e);
			try {
				logger.error("next value ROLLBACK", e);
				conn.rollback(savepoint);
			} catch (Exception e1) {

			}
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}


	@Override
	public int getnextValueMasterID(String param, int jndiID)
			throws MasterDAOException {
		Connection conn = null;
		Savepoint savepoint = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("Class --- SQLSERVER --- 24 === getnextValue(String param) ===");
		try {
			logger.info("JNDI -> " + entityJNDIName);
			// -1 selects the entity's JNDI name; any other value is passed to getConnection(int).
			// M_SQLSERVER_SEQ is not schema-qualified here, so the connection's default schema
			// decides which table is read.
			if (-1 != jndiID) {
				conn = getConnection(jndiID);
			} else {
				conn = getConnection(entityJNDIName);
			}
			
			conn.setAutoCommit(false);
			savepoint = conn.setSavepoint("NEXT_VALUE_POINT");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT NAME,ID FROM M_SQLSERVER_SEQ  WHERE NAME = ? FOR UPDATE ");

			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql,
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, param);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt("id");
				result = result + 1;
				rs.updateInt("ID", result);
				rs.updateRow();

			}
			conn.commit();
		} catch (Exception e) {
			logger.error("ERROR", e);
			try {
				logger.error("next value ROLLBACK", e);
				conn.rollback(savepoint);
			} catch (Exception e1) {

			}
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Returns the TABLE_NAME of the module's table. It returns an empty string when the module is
	 * unknown or when any error occurs, since exceptions are swallowed. If several rows match, the
	 * last one read wins.
	 */
	@Override
	public String getTableNameByModuleID(String moduleID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result = "";
		logger.info("Class --- SQLSERVER --- 25 getTableNameByModuleID="
				+ moduleID);
		try {
			conn = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else
				schemaLocalName = "";

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT t.TABLE_NAME FROM " + schemaLocalName
					+ "M_MODULE m, ");
			sql.append("" + schemaLocalName
					+ "M_TABLE t WHERE m.MODULE_ID=? and m.TABLE_ID = t.TABLE_ID");
			String dsql = String.valueOf(sql);
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  " + dsql);
			ps = conn
					.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {

				// Each row overwrites result, so only the final row's table name is returned.
				result = rs.getString("TABLE_NAME");
			}

		} catch (Exception e) {
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}


	/**
	 * Returns the module IDs listed in M_MODULE.COMPOSITE_MODULES for the module. A null or empty
	 * column, an unknown module or any error gives an empty list, since exceptions are swallowed.
	 */
	@Override
	public ArrayList getCompositeModules(String moduleID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("Class --- SQLSERVER --- 26 getTableNameByModuleID="
				+ moduleID);
		try {
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else
				schemaLocalName = "";

			sql.append("SELECT m.COMPOSITE_MODULES FROM " + schemaLocalName + "M_MODULE m WHERE m.MODULE_ID=?");
			String dsql = String.valueOf(sql);
			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				String c = rs.getString("COMPOSITE_MODULES");
				if (null != c && !"".equalsIgnoreCase(c)) {

					// Values are split on commas without trimming: A,B gives A and B, while A, B
					// gives A and a value with a leading space. A value without a comma is added
					// whole.
					if (c.contains(",")) {
						String[] cx = c.split(",");
						for (int i = 0; i < cx.length; i++) {
							result.add(cx[i]);
						}

					} else
						result.add(c);
				}
			}

		} catch (Exception e) {
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}
}
