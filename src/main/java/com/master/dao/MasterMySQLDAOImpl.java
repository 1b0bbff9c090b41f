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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * MySQL variant of the datasource DAO that loads module field definitions, caches them per module
 * ID in MasterCacheUtil.hModuleField, and filters them by the user's roles on every call.
 */
public class MasterMySQLDAOImpl extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger
			.getLogger(MasterMySQLDAOImpl.class);
	
	/**
	 * The schema name is read once per instance; when it is empty or null, table names are used
	 * without a schema prefix.
	 */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	String entityID;
	/**
	 * empty constructor
	 */
	public MasterMySQLDAOImpl() {
	}

	/**
	 * Keeps the entity ID both here and in the superclass.
	 */
	public MasterMySQLDAOImpl(String entityID) throws MasterDAOException {
		super(entityID);
		this.entityID = entityID;
	}
	
	/**
	 * Returns the fields of one module, leaving out those that have a JOIN_SEARCH_TABLE. Both this
	 * method and loadDatafromModuleFieldMany read and write the same cache entry keyed only by
	 * moduleID, so whichever runs first for a module decides the list both return.
	 */
	@Override
	public Vector loadDatafromModuleField(String entityID, String tabID, String moduleID,MasterUserM masterUserM) throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		
		logger.info("Class --- MySQL --- 01 table as " + moduleID);
		try {
			
			// at here check whether the lookup module do exists in the hHashTable
			// or not 
			// if exists - then return the data of the lookup module
			// else - go to code the SQL statement
			
			if(MasterCacheUtil.hModuleField.containsKey(moduleID)) {
				// A cached list holds every field before role filtering, so the role check is run
				// again for each caller.
				Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(moduleID);
				return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, prmModulefields, masterUserM);
			}
						
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);
			
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
			
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> "+hFieldDependency);
			
			HashMap hActionMicroFlow = loadActionMicroFlow(moduleID);
			logger.debug("### hActionMicroFlow -> "+hActionMicroFlow);
			
			// For example, schema "EAF" gives the prefix "EAF." and the table "EAF.M_TABLE"; an
			// empty or null schema gives no prefix.
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer(); 
			
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE," );
			sql.append("MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT , MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			
			// Optional columns are selected only while their feature is on. The matching reads in
			// the row loop sit under the same feature checks, and both places must change
			// together, or getString asks for a column the query did not return.
			if(FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");	
			}	
			if(FT027_HighlightRow.getInstance().isFeatureUse()) {
				sql.append(", MF.HIGHLIGHT_FLAG");
			}
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
				sql.append(", MF.HIDE_CB_FLAG");
			}
			sql.append(" FROM "+schemaLocalName+"M_TABLE MT,"+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			// Fields that join a search table are left out here; loadDatafromModuleFieldMany keeps
			// them and reads JOIN_SEARCH_TABLE.
			sql.append(" AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append(" AND MF.MODULE_ID = ? ");
			// The order by group and then sequence is the order in which fields are returned and
			// cached.
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");
			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);

			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			// read each row into the result vector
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
				// A null timestamp leaves the date unset. Converting to java.sql.Date keeps the
				// instant, but its toString shows the date only.
				if(rs.getTimestamp("CREATE_DATE")!=null) {
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE") .getTime()));
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}
				
				// Only SHOW_SEARCH and SEARCH_FROM_TO are set to false explicitly; the other flags
				// are set only when the column holds "Y", in any case.
				if("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				} else {
					moduleFieldM.setSearchShow(false);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				} else {
					moduleFieldM.setSearchFromTo(false);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}
				
				// get obj property by MF_ID
				if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				
				// get Validate list by MF_ID
				if(null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVValidateCodes((Vector) hFieldValidateCodes.get(rs.getString("MF_ID"))); // get Validate list by MF_ID
				}
				
				// get Dependency field list by MF_ID
				if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID"))); // get Dependency field list by MF_ID
				}
				
				// The micro flow map is loaded whatever the feature state, but it is attached to
				// fields only while the feature is on.
				if(FT045_MicroflowAR.getInstance().isFeatureUse()) {
					if(null != hActionMicroFlow && hActionMicroFlow.containsKey(rs.getString("MF_ID"))) {
						moduleFieldM.setvActionMicroFlow((Vector) hActionMicroFlow.get(rs.getString("MF_ID"))); // get Action microFlow field list by MF_ID
					}
				}
				
				
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				
				// duplicate function
				if("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))) {
					moduleFieldM.setUseDuplicateFunc(true);
				}

				if("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleFieldM.setOnlyGUIFlag(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG"))) {
					moduleFieldM.setViewFlag(true);
				}
				
				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
				
				if("Y".equalsIgnoreCase(rs.getString("KEEP_HISTORY"))){
					moduleFieldM.setKeepHistory(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))){
					moduleFieldM.setFilterFlag(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))){
					moduleFieldM.setSearchPreLike(true);
				}			
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))){
					moduleFieldM.setSearchIgnoreCase(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG"))){
					moduleFieldM.setMergeFlag(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG"))){
					moduleFieldM.setQuestionFlag(true);
				}
				 
				if("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG"))){
					moduleFieldM.setConditionTabFlag(true);
				}
				
				if(FT024_AccessControl.getInstance().isFeatureUse()) {
					// DF_ACL_MODE becomes both the default mode and the current ACL mode, and only
					// for fields whose ACL_FLAG is "Y".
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

				// A LABEL field with no field ID takes its MF_ID as the field ID and is always
				// marked GUI-only, whatever ONLY_GUI_FLAG holds.
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if(StringUtils.isEmpty(moduleFieldM.getFieldID()))
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					moduleFieldM.setOnlyGUIFlag(true);
				}				
				
				result.addElement(moduleFieldM);
			}
			// close while loop
			
			// cache the fields only while the cache stays within its size limit
			if(MasterCacheUtil.hModuleField.size() <= 1000000) 
				MasterCacheUtil.hModuleField.put(moduleID, result);
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			// Only the message of the cause is passed on; the full stack trace is in the log
			// above.
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commit runs on success and on failure alike, before the result set, statement and
			// connection are closed in that order. Errors while closing are ignored so that every
			// later close still runs.
			try {
				if(conn != null)
					conn.commit();
			} catch (Exception e) {}
			// close rs
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {}
			// close resource
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {}
			// close connection
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {}

		}

		// Case field with roles =====> filter field which have roles
		try {
			// The role filter runs on the freshly loaded list, and an error here is wrapped with
			// its cause.
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, result, masterUserM);
		} catch (Exception ex) {
			throw new MasterDAOException(ex);
		}
	}
	
	/**
	 * Returns every field of the module, including those that join a search table, and sets
	 * JOIN_SEARCH_TABLE on each field. Unlike loadDatafromModuleField, it never attaches action
	 * micro flows.
	 */
	@Override
	public Vector loadDatafromModuleFieldMany(String entityID, String tabID, String moduleID,
			MasterUserM masterUserM) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class --- MySQL --- 02 table as " + moduleID);
		try {
			
			// at here check whether the lookup module do exists in the hHashTable
			// or not 
			// if exists - then return the data of the lookup module
			// else - go to code the SQL statement
			
			if(MasterCacheUtil.hModuleField.containsKey(moduleID)) {
				// The cached list may have been built by loadDatafromModuleField, in which case
				// fields with a join search table are missing and joinSearchTable is unset.
				Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(moduleID);
				return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, prmModulefields, masterUserM);
			}
						
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);
			
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
			
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> "+hFieldDependency);
			
			// For example, schema "EAF" gives the prefix "EAF."; an empty or null schema gives no
			// prefix.
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer(); 
			
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE," );
			sql.append("MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT , MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			// These columns must stay under the same feature checks as their reads in the row loop
			// below.
			if(FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");	
			}
			if(FT027_HighlightRow.getInstance().isFeatureUse()) {
				sql.append(", MF.HIGHLIGHT_FLAG");
			}
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
				sql.append(", MF.HIDE_CB_FLAG");
			}
			sql.append(" FROM "+schemaLocalName+"M_TABLE MT,"+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");

			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			// There is no JOIN_SEARCH_TABLE filter here, so rows that join a search table are
			// included.
			sql.append(" AND MF.MODULE_ID = ? ");
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");
								
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);

			
			ps = conn.prepareStatement(dsql);

			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			// read each row into the result vector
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
				// find join table on field
				moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));
				if(rs.getTimestamp("CREATE_DATE")!=null) {
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE") .getTime()));
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				} else {
					moduleFieldM.setSearchShow(false);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				} else {
					moduleFieldM.setSearchFromTo(false);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}
				
				// get obj property by MF_ID
				if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				
				// get Validate list by MF_ID
				if(null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVValidateCodes((Vector) hFieldValidateCodes.get(rs.getString("MF_ID"))); // get Validate list by MF_ID
				}
				
				// get Dependency field list by MF_ID
				if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID"))); // get Dependency field list by MF_ID
				}
				
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				
				// duplicate function
				if("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))) {
					moduleFieldM.setUseDuplicateFunc(true);
				}

				if("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleFieldM.setOnlyGUIFlag(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG"))) {
					moduleFieldM.setViewFlag(true);
				}
				
				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
				
				if("Y".equalsIgnoreCase(rs.getString("KEEP_HISTORY"))){
					moduleFieldM.setKeepHistory(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))){
					moduleFieldM.setFilterFlag(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))){
					moduleFieldM.setSearchPreLike(true);
				}			
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))){
					moduleFieldM.setSearchIgnoreCase(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG"))){
					moduleFieldM.setMergeFlag(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG"))){
					moduleFieldM.setQuestionFlag(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG"))){
					moduleFieldM.setConditionTabFlag(true);
				}
				
				if(FT024_AccessControl.getInstance().isFeatureUse()) {
					// DF_ACL_MODE becomes both the default mode and the current ACL mode, and only
					// for fields whose ACL_FLAG is "Y".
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

				// A LABEL field with no field ID takes its MF_ID as the field ID and is always
				// marked GUI-only.
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if(StringUtils.isEmpty(moduleFieldM.getFieldID()))
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					moduleFieldM.setOnlyGUIFlag(true);
				}
					
		
				result.addElement(moduleFieldM);
			}
			// close while loop
			
			// cache the fields only while the cache stays within its size limit
			if(MasterCacheUtil.hModuleField.size() <= 1000000) 
				MasterCacheUtil.hModuleField.put(moduleID, result);
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commit runs even after a failure, and errors while closing resources are ignored so
			// that every close is attempted.
			try {
				if(conn != null)
					conn.commit();
			} catch (Exception e) {}
			// close rs
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {}
			// close resource
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {}
			// close connection
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {}

		}

		// Case field with roles =====> filter field which have roles
		try {
			// The role filter is applied to the unfiltered list that was just cached.
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, result, masterUserM);
		} catch (Exception ex) {
			throw new MasterDAOException(ex);
		}
	}

}
