package com.master.dao;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ModuleFieldM;
import com.master.service.AuthenticateService;
import com.master.util.MasterCacheUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Test extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);
	
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName() ;

	@Override
	public Vector loadDatafromModuleField(String moduleID, String role) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();

		logger.info("table as " + moduleID);
		String schemaLocalName = schemaLocal;
		// A non-empty schema name becomes a qualifier prefix, e.g. "CORE" gives "CORE.M_TABLE";
		// null or empty leaves table names unqualified.
		if (schemaLocalName != null && !"".equals(schemaLocalName)) {
			schemaLocalName = schemaLocalName + ".";
		} else {
			schemaLocalName = "";
		}
		
		try {
			// Results are cached per module and role under the key moduleID + "__" + role; a cache
			// hit returns the same shared Vector instance without touching the database, so
			// callers that modify it change what later callers receive.
			if (MasterCacheUtil.hModuleField.containsKey(moduleID+"__"+role)) {
				return (Vector) MasterCacheUtil.hModuleField.get(moduleID+"__"+role);
			}
			
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);
			
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
			
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> "+hFieldDependency);
			
			AuthenticateService authenService = new AuthenticateService();
			String authenCondition = authenService.getObjectInRole(moduleID+"_"+role, "Field");

			logger.info("sql>>>>>>>>>>>>  " + authenCondition);

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			sql.append("SELECT MRCH.MF_ID, MRCH.MODULE_ID, MRCH.FIELD_ID, MRCH.SHOW_FIELD_NAME, MRCH.ALIGNMENT,");
			sql.append(" MRCH.OBJ_TYPE, MRCH.SEQ,MRCH.CREATE_BY, MRCH.CREATE_DATE, MRCH.UPDATE_BY, MRCH.UPDATE_DATE, MRCH.TABLE_ID, MRCH.ALIGNMENT, MRCH.TABLE_NAME,");
			sql.append(" MRCH.SEARCH_CRITERIA, MRCH.SHOW_SEARCH ,  MRCH.SEARCH_FROM_TO ,  MRCH.SEARCH_LIKE, MRCH.FIELD_GROUP, MRCH.USE_DUPLICATION_FUNC, MRCH.ONLY_GUI_FLAG, MRCH.FILTER_FLAG  ");
			sql.append("FROM (");

            sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME,");
            sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME ,");
            sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
            sql.append("        FROM " + schemaLocalName + "M_TABLE MT, "  + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
            sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
            sql.append("             AND MM.MODULE_ID = MF.MODULE_ID ");
            sql.append("             AND AUTHEN = 'N' AND MF.OBJ_TYPE <> 'NO' ");
            sql.append(" \tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
            sql.append("             AND MF.MODULE_ID = ? ");
            
            // fields granted to the role are added on top of the unrestricted ones
            if (null != authenCondition && !authenCondition.equals("")) {
                sql.append("      union ");
                // MRCH is only an alias on the outer query, so this inner select cannot reference
                // MRCH.ALIGNMENT; this branch runs only when the role grants at least one
                // restricted field.
                sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MRCH.ALIGNMENT, ");
                sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME,");
                sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH  , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC,MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
                sql.append("        FROM " + schemaLocalName + "M_TABLE MT, "  + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
                sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
                sql.append("         AND MM.MODULE_ID = MF.MODULE_ID ");
                sql.append("         AND MF.AUTHEN = 'Y' AND MF.OBJ_TYPE <> 'NO' ");
                sql.append(" \t\tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
                // The role's granted field IDs are spliced into the SQL as text rather than bound,
                // so only the module ID is a bind parameter and the statement has exactly one
                // placeholder in this method.
                sql.append("         AND MF.MF_ID IN (" + authenCondition + ") ");
            }

			sql.append(") MRCH");
			// Fields are ordered by group first and by sequence within the group, which is the
			// order the Vector keeps.
			sql.append(" ORDER BY MRCH.FIELD_GROUP, MRCH.SEQ ");
			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			logger.info("sql>>>>>>>>>>>> Param 2");

			rs = ps.executeQuery();

			logger.info("sql>>>>>>>>>>>> Execute");

			while (rs.next()) {
				logger.info("sql>>>>>>>>>>>> While");

				ModuleFieldM moduleM = new ModuleFieldM();

				moduleM.setMfID(rs.getString("MF_ID"));
				moduleM.setModuleID(rs.getString("MODULE_ID"));
				moduleM.setFieldID(rs.getString("FIELD_ID"));
				moduleM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleM.setObjType(rs.getString("OBJ_TYPE"));
				// getInt returns 0 for a NULL SEQ or FIELD_GROUP, so missing values sort and read
				// as zero.
				moduleM.setSeq(rs.getInt("SEQ"));
				moduleM.setCreateBy(rs.getString("CREATE_BY"));
				moduleM.setTableName(rs.getString("TABLE_NAME"));

				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleM.setSearchCriteria(true);
				}
				// Unlike SEARCH_CRITERIA and SEARCH_LIKE, the show and from-to flags are set
				// explicitly to false when the column is not 'Y'.
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleM.setSearchShow(true);
				} else {
					moduleM.setSearchShow(false);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleM.setSearchFromTo(true);
				} else {
					moduleM.setSearchFromTo(false);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleM.setSearchLike(true);
				}
				
				// Property, validation and dependency maps are keyed by MF_ID; a field with no
				// entry keeps the model's default values.
				if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));					
				}

				if (null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));					
				}
				
				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));					
				}
				
				moduleM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				
				if ("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))) {
					moduleM.setUseDuplicateFunc(true);
				}
				
				if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleM.setOnlyGUIFlag(true);
				}

				moduleM.setAlignment(rs.getString("ALIGNMENT"));
				
				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))) {
					moduleM.setFilterFlag(true);
				}
				
				result.addElement(moduleM);
			}

			// The cache stops accepting new entries once it holds more than 1,000,000 keys;
			// entries are never evicted here, so after that point every miss goes to the database.
			if (MasterCacheUtil.hModuleField.size() <= 1000000) {
				MasterCacheUtil.hModuleField.put(moduleID+"__"+role, result);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commit runs before the result set and statement are closed, and each cleanup step
			// has its own try so one failure does not stop the later closes.
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception ignore) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ignore) {
			}

			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ignore) {
			}

			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ignore) {
			}
		}
		// Because the query runs inside the try and a failure throws, reaching this line means the
		// Vector holds every row that was read.
		return result;
	}
	
	@Override
	public Vector loadSearchCriteria(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();

		logger.info("table as " + moduleID);
		
		try {
			// Search criteria are cached per module only, with no role in the key, so every role
			// receives the same list.
			if (MasterCacheUtil.hSearchCriteria.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hSearchCriteria.get(moduleID);
			}
			
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> "+hFieldDependency);
			
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME ,MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.OBJ_TYPE, MF.SEARCH_CRITERIA_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.SEARCH_FROM_TO , MF.SEARCH_LIKE ,MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE , MF.SEARCH_FIELD_GROUP AS FIELD_GROUP ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG ");
			// largest number of search fields in any one search field group
			sql.append(" ,(SELECT MAX(COUNT(*)) FROM " + schemaLocalName + "M_MODULE_FIELD MF WHERE MF.SEARCH_CRITERIA = 'Y' AND MF.MODULE_ID = ? GROUP BY MF.SEARCH_FIELD_GROUP HAVING COUNT(MF.SEARCH_FIELD_GROUP ) > 0 ) AS COLUMN_COUNT ");
			sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append(" AND MF.MODULE_ID = ? AND MF.OBJ_TYPE <> 'NO' AND MF.SEARCH_CRITERIA = 'Y' ORDER BY MF.SEARCH_FIELD_GROUP ,MF.SEARCH_CRITERIA_SEQ ");
			String dsql = String.valueOf(sql);

			logger.debug("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			ps.setString(2, moduleID);

			rs = ps.executeQuery();

			while (rs.next()) {
				logger.info("loadSearchCriteria debug >>>>>>>>>>>>  MFID " + rs.getString("MF_ID"));

				ModuleFieldM moduleM = new ModuleFieldM();

				moduleM.setMfID(rs.getString("MF_ID"));
				moduleM.setModuleID(rs.getString("MODULE_ID"));
				moduleM.setFieldID(rs.getString("FIELD_ID"));
				moduleM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleM.setObjType(rs.getString("OBJ_TYPE"));
				// SEQ here is the alias for SEARCH_CRITERIA_SEQ and FIELD_GROUP is the alias for
				// SEARCH_FIELD_GROUP, so the same setters hold the search-layout ordering.
				moduleM.setSeq(rs.getInt("SEQ"));
				moduleM.setCreateBy(rs.getString("CREATE_BY"));
				moduleM.setTableName(rs.getString("TABLE_NAME"));

				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleM.setSearchCriteria(true);
				}
				// In this method these flags are only ever set to true; a value other than 'Y'
				// leaves the model's default.
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleM.setSearchShow(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleM.setSearchFromTo(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleM.setSearchLike(true);
				}
				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
				}
				
			    moduleM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));

				moduleM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				moduleM.setColumnCount(rs.getInt("COLUMN_COUNT"));
				
				if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleM.setOnlyGUIFlag(true);
				}
				
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))) {
					moduleM.setSearchPreLike(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))) {
					moduleM.setSearchIgnoreCase(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG"))) {
					moduleM.setMergeFlag(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG"))) {
					moduleM.setQuestionFlag(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG"))) {
					moduleM.setConditionTabFlag(true);
				}
				
				result.addElement(moduleM);
			}

			// The cache uses the same 1,000,000-entry limit as the field cache and never evicts
			// entries.
			if (MasterCacheUtil.hSearchCriteria.size() <= 1000000) {
				MasterCacheUtil.hSearchCriteria.put(moduleID, result);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception ignore) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ignore) {
			}

			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ignore) {
			}

			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ignore) {
			}
		}
		return result;
	}

	/**
	 * This overload passes null for the argument that sits between moduleID and jndiName in the
	 * fuller overload.
	 */
	@Override
	public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber,
			int showSize, String orderBy, String orderByType, String moduleID, String jndiName)
			throws MasterDAOException {
		return loadTableData(storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy, orderByType,
				moduleID, null, jndiName);

	}


}
