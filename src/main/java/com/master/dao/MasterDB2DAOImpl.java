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
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterDB2DAOImpl extends MasterDatasourceDAOImpl {

    private static final transient Logger logger = Logger.getLogger(MasterDB2DAOImpl.class);

    /**
     * Read once per instance from the EAFCoreMaster configuration; it prefixes every table name in
     * the queries below.
     */
    private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

    String entityID;

    public MasterDB2DAOImpl() {
    }
    
    /**
     * The entity ID is passed to the parent constructor and also kept here.
     */
    public MasterDB2DAOImpl(String entityID) throws MasterDAOException {
        super(entityID);
        this.entityID = entityID;
    }

	/**
	 * Loads the field definitions of one module, reading them from the shared cache when present,
	 * and returns only the fields that the user's roles allow for the given entity and tab.
	 */
	@Override
	public Vector loadDatafromModuleField(String entityID, String tabID, String moduleID, MasterUserM masterUserM) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class --- DB2 --- 01 table as " + moduleID);

		try {

			// get module_field with roles
			if (MasterCacheUtil.hModuleField.containsKey(moduleID)) {
				Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(moduleID);
				return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, prmModulefields, masterUserM);
			}
			
			// - load data property code
			HashMap hFieldPropCodes = this.loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			// - load validate code
			HashMap hFieldValidateCodes = this.loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);

			// - load set data fromm dependency fields.
			HashMap hFieldDependency = this.loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			
			// - Check Micro-flow Action-Micro-Flow Resource
			HashMap hActionMicroFlow = this.loadActionMicroFlow(moduleID);
			logger.debug("### hActionMicroFlow -> " + hActionMicroFlow);

			// An empty or missing schema name gives unqualified table names; otherwise the name is
			// joined with a dot, for example "EAF" becomes "EAF.M_TABLE".
			String schemaLocalName = this.schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			// The commit in the finally block runs even for this read-only query, ending the
			// transaction before the connection is closed.
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UCASE(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE,MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UCASE(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH  , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC , MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT , MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			
			// The optional columns are selected only when their feature is on, and the loop reads
			// them under the same checks; reading ACL_FLAG, HIGHLIGHT_FLAG or HIDE_CB_FLAG with
			// the feature off would fail with a missing column error.
			if (FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			if( FT027_HighlightRow.getInstance().isFeatureUse() ) {
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}
			if( FT031_HideCheckboxMany.getInstance().isFeatureUse() ) {
				sql.append(", MF.HIDE_CB_FLAG ");
			}

			sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, " + schemaLocalName
					+ "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			// Fields with a join search table are left out here; loadDatafromModuleFieldMany keeps
			// them and reads the column.
			sql.append(" AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append(" AND MF.MODULE_ID = ? ");
			// Rows come back grouped by FIELD_GROUP and then by SEQ, and the result vector keeps
			// that order.
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");

			String dsql = sql + "";
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			ModuleFieldM moduleFieldM;
			while (rs.next()) {
				moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID") );
				moduleFieldM.setFieldID(rs.getString("FIELD_ID") );
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME") );
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE") );
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY") );
				moduleFieldM.setTableName((rs.getString("TABLE_NAME")));

				// The timestamp is cut to java.sql.Date, so the model keeps the date value only; a
				// null column leaves the date unset.
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}

				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY") );
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}

				// SHOW_SEARCH, SEARCH_FROM_TO, HIGHLIGHT_FLAG and HIDE_CB_FLAG are set to false
				// explicitly, while the other flags are only ever set to true, so on those a null
				// or non-"Y" value leaves the model default in place.
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				} else {
					moduleFieldM.setSearchShow(false);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				} else {
					moduleFieldM.setSearchFromTo(false);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}

				// Each lookup map is keyed by MF_ID; a field with no entry, or a null map, keeps
				// the model default for that value.
				if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				if (null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVValidateCodes(((Vector) hFieldValidateCodes.get(rs.getString("MF_ID"))));
				}
				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields(((Vector) hFieldDependency.get(rs.getString("MF_ID"))));
				}
				// The micro-flow map is always loaded, but it is attached to the field only while
				// this feature is on.
				if (FT045_MicroflowAR.getInstance().isFeatureUse() ) {
					if (null != hActionMicroFlow && hActionMicroFlow.containsKey(rs.getString("MF_ID"))) {
						moduleFieldM.setvActionMicroFlow(((Vector) hActionMicroFlow.get(rs.getString("MF_ID"))));
					}
				}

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

				moduleFieldM.setAlignment(rs.getString("ALIGNMENT") );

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
				// DF_ACL_MODE is copied into both the default mode and the current mode, and only
				// when ACL_FLAG is "Y"; otherwise both modes keep the model's own defaults.
				if (FT024_AccessControl.getInstance().isFeatureUse()) {
					if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}
				if( FT027_HighlightRow.getInstance().isFeatureUse() ) {
					if ("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG"))) {
						moduleFieldM.setHighlight(true);
					} else {
						moduleFieldM.setHighlight(false);
					}
				}
				if( FT031_HideCheckboxMany.getInstance().isFeatureUse() ) {
					if ("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG"))) {
						moduleFieldM.setHideCB(true);
					} else {
						moduleFieldM.setHideCB(false);
					}
				}
				// A LABEL field with an empty field ID takes its MF_ID instead, so every label
				// gets a usable ID, and labels are always marked GUI-only whatever ONLY_GUI_FLAG
				// holds.
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
			}
			// recheck size hash-map
			if (MasterCacheUtil.hModuleField.size() <= 1000000) {
			    MasterCacheUtil.hModuleField.put(moduleID, result);
			}
			
		} catch (Exception e) {
			logger.error("ERROR", e );
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Each cleanup step has its own try, so a failed commit or close does not stop the
			// resources after it from being closed; those errors are dropped without logging.
			try {
				if( conn!= null) conn.commit(); 
			} catch(Exception e) {}
			try {
				if( rs != null) rs.close();
				rs = null;
			} catch(Exception e){ } 
			try {
				if( ps != null) ps.close();
				ps = null;
			} catch(Exception e){ } 
			try {
				if( conn != null) conn.close();
				conn = null;
			} catch(Exception e){ } 
		}

		// The role check runs after the connection is closed, on the newly built list, which is
		// the same vector object just put in the cache.
		try {
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, result, masterUserM);
		} catch (Exception e) {
			throw new MasterDAOException(e);
		}
	}

	/**
	 * Same as loadDatafromModuleField, except that fields with a join search table are kept,
	 * JOIN_SEARCH_TABLE is read into each field, and micro-flow actions are never loaded.
	 */
	@Override
	public Vector loadDatafromModuleFieldMany(String entityID, String tabID, String moduleID, MasterUserM masterUserM)
			throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class --- DB2 --- 02 table as " + moduleID);
		
		try {

			// get module_field with roles
			if (MasterCacheUtil.hModuleField.containsKey(moduleID)) {
				Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(moduleID);
				return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, prmModulefields, masterUserM);
			}
			
			// - load data property code
			HashMap hFieldPropCodes = this.loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			// - load validate code
			HashMap hFieldValidateCodes = this.loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);

			// - load set data fromm dependency fields.
			HashMap hFieldDependency = this.loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			
			String schemaLocalName = this.schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UCASE(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE,MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UCASE(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH  , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC , MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT , MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			
			if (FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			if( FT027_HighlightRow.getInstance().isFeatureUse() ) {
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}
			if( FT031_HideCheckboxMany.getInstance().isFeatureUse() ) {
				sql.append(", MF.HIDE_CB_FLAG ");
			}

			sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, " + schemaLocalName
					+ "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" AND MF.MODULE_ID = ? ");
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");

			String dsql = sql + "";
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			ModuleFieldM moduleFieldM;
			while (rs.next()) {
				moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID") );
				moduleFieldM.setFieldID(rs.getString("FIELD_ID") );
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME") );
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE") );
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY") );
				moduleFieldM.setTableName((rs.getString("TABLE_NAME")));
				moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));

				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}

				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY") );
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				} else {
					moduleFieldM.setSearchShow(false);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				} else {
					moduleFieldM.setSearchFromTo(false);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}

				if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				if (null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVValidateCodes(((Vector) hFieldValidateCodes.get(rs.getString("MF_ID"))));
				}
				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields(((Vector) hFieldDependency.get(rs.getString("MF_ID"))));
				}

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

				moduleFieldM.setAlignment(rs.getString("ALIGNMENT") );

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
				if( FT027_HighlightRow.getInstance().isFeatureUse() ) {
					if ("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG"))) {
						moduleFieldM.setHighlight(true);
					} else {
						moduleFieldM.setHighlight(false);
					}
				}
				if( FT031_HideCheckboxMany.getInstance().isFeatureUse() ) {
					if ("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG"))) {
						moduleFieldM.setHideCB(true);
					} else {
						moduleFieldM.setHideCB(false);
					}
				}
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
			}
			// recheck size hash-map
			if (MasterCacheUtil.hModuleField.size() <= 1000000) {
			    MasterCacheUtil.hModuleField.put(moduleID, result);
			}
			
		} catch (Exception e) {
			logger.error("ERROR", e );
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if( conn!= null) conn.commit(); 
			} catch(Exception e) {}
			try {
				if( rs != null) rs.close();
				rs = null;
			} catch(Exception e){ } 
			try {
				if( ps != null) ps.close();
				ps = null;
			} catch(Exception e){ } 
			try {
				if( conn != null) conn.close();
				conn = null;
			} catch(Exception e){ } 
		}

		try {
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, result, masterUserM);
		} catch (Exception e) {
			throw new MasterDAOException(e);
		}
	}
}
