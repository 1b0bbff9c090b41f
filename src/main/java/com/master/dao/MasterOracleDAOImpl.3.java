package com.master.dao;

import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ModuleFieldM;
import com.master.service.AuthenticateService;
import com.master.util.MasterCacheUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Oracle-specific master DAO. Loads module field definitions for a module and
 * role, building the query from the enabled features, caching the result, and
 * releasing JDBC resources.
 */
public class MasterOracleDAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger
			.getLogger(MasterOracleDAOImpl.class);
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	/**
	 * Load MODULE FIELD
	 */
	@Override
	public Vector loadDatafromModuleField(String moduleID, String role)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		Vector result = new Vector();
		logger.info("Class --- ORACLE --- 04 table as " + moduleID);
		
		// Prefix table names with the schema when one is configured
		String schemaLocalName = schemaLocal;
		// With a configured schema such as "EAF", table names become "EAF.M_TABLE". With no schema
		// they stay unqualified.
		if (schemaLocalName != null && !"".equals(schemaLocalName)) {
			schemaLocalName += ".";
		} else {
			schemaLocalName = "";
		}
		
		try {
			// Results are cached per module and role under the key "moduleID__role", for example
			// "M01__ADMIN". A cache hit returns the shared cached Vector before any connection is
			// opened. The finally block still runs, but it finds every JDBC handle null.
			if (MasterCacheUtil.hModuleField.containsKey(moduleID + "__" + role)) {
				return (Vector) MasterCacheUtil.hModuleField.get(moduleID + "__" + role);
			}
			
			// Load Property Code ------------------------------------------------------------------
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			// Load Validate Code ------------------------------------------------------------------
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);
			
			// Load Dependency Code ----------------------------------------------------------------
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			// ----------------------------------------------------------------------------------------
			
			// -- Load Module Field
			AuthenticateService authenService = new AuthenticateService();
			// A non-empty condition adds a second UNION branch that selects the AUTHEN = 'Y'
			// fields whose MF_ID appears in this list.
			String authenCondition = authenService.getObjectInRole(
					moduleID + "_" + role, "Field");
			logger.info("loadDatafromModuleField sql>>>>>>>>>>>>  " + authenCondition);
			
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT MRCH.MF_ID, MRCH.MODULE_ID, MRCH.FIELD_ID, MRCH.SHOW_FIELD_NAME, MRCH.ALIGNMENT,");
			sql.append(" MRCH.OBJ_TYPE, MRCH.SEQ,MRCH.CREATE_BY, MRCH.CREATE_DATE, MRCH.UPDATE_BY, MRCH.UPDATE_DATE, MRCH.TABLE_ID, MRCH.ALIGNMENT, MRCH.TABLE_NAME,");
			sql.append(" MRCH.SEARCH_CRITERIA, MRCH.SHOW_SEARCH ,  MRCH.SEARCH_FROM_TO ,  MRCH.SEARCH_LIKE, MRCH.FIELD_GROUP, MRCH.USE_DUPLICATION_FUNC, MRCH.ONLY_GUI_FLAG, MRCH.  ");
			// Every feature column added here must also be added to the inner select or selects
			// below, under the same flag. The outer query reads them through the MRCH alias.
			if (FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MRCH.ACL_FLAG ");
				sql.append(", MRCH.DF_ACL_MODE ");
			}
			if (FT027_HighlightRow.getInstance().isFeatureUse()) {
				sql.append(", MRCH.HIGHLIGHT_FLAG ");
			}
			if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
				sql.append(", MRCH.HIDE_CB_FLAG ");
			}
			sql.append("FROM (");
			// This first branch takes fields with AUTHEN = 'N', which every role sees.
			sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME,");
			sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME ,");
			sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
			if (FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			if (FT027_HighlightRow.getInstance().isFeatureUse()) {
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}
			if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
				sql.append(", MF.HIDE_CB_FLAG ");
			}
			sql.append("        FROM " + schemaLocalName + "M_TABLE MT, " + schemaLocalName + "M_MODULE MM, "
					+ schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append("             AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append("             AND AUTHEN = 'N' AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" \tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append("             AND MF.MODULE_ID = ? ");

			// This branch has no bind placeholder, so the statement keeps exactly one parameter
			// whichever branches are built. UNION also drops rows that are duplicated across the
			// two branches.
			if (null != authenCondition && !authenCondition.equals("")) {
				sql.append("      union ");
				sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MRCH.ALIGNMENT, ");
				sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME,");
				sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH  , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC,MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
				if (FT024_AccessControl.getInstance().isFeatureUse()) {
					sql.append(", MF.ACL_FLAG ");
					sql.append(", MF.DF_ACL_MODE ");
				}
				if (FT027_HighlightRow.getInstance().isFeatureUse()) {
					sql.append(", MF.HIGHLIGHT_FLAG ");
				}
				if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					sql.append(", MF.HIDE_CB_FLAG ");
				}
				sql.append("        FROM " + schemaLocalName + "M_TABLE MT, " + schemaLocalName + "M_MODULE MM, "
						+ schemaLocalName + "M_MODULE_FIELD MF ");
				sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
				sql.append("         AND MM.MODULE_ID = MF.MODULE_ID ");
				sql.append("         AND MF.AUTHEN = 'Y' AND MF.OBJ_TYPE <> 'NO' ");
				sql.append(" \t\tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
				sql.append("         AND MF.MF_ID IN (").append(authenCondition).append(") ");
			}
			sql.append(") MRCH");	
			// Rows come out grouped by FIELD_GROUP, then by SEQ, and the result Vector keeps that
			// order.
			sql.append(" ORDER BY MRCH.FIELD_GROUP, MRCH.SEQ ");

			String dsql = sql.toString();
			logger.info("loadDatafromModuleField sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			// This binds the only placeholder, which is the MODULE_ID filter of the first branch.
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

				// The timestamp is converted to java.sql.Date with its millisecond value kept. A
				// null column leaves the model date unset.
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}

				// Only SHOW_SEARCH and SEARCH_FROM_TO are set explicitly in both cases. The other
				// flags are set only when the column is 'Y', so otherwise they keep the model
				// default.
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}
				// Show search criteria
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				} else {
					moduleFieldM.setSearchShow(false);
				}
				// Show search range from to
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				} else {
					moduleFieldM.setSearchFromTo(false);
				}
				// Search like
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}

				// Set Property Code -----------------------------------------------------------------
				if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				
				// Set Validate Code -----------------------------------------------------------------
				if (null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVValidateCodes((Vector) hFieldValidateCodes.get(rs.getString("MF_ID")));
				}
				
				// Set Dependency Fields -------------------------------------------------------------
				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID")));
				}
				// Field group and duplication function
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				if ("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))) {
					moduleFieldM.setUseDuplicateFunc(true);
				}
				
				if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleFieldM.setOnlyGUIFlag(true);
				}
				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));

				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))) {
					moduleFieldM.setFilterFlag(true);
				}

				// Feature columns may be read only when the same flag added them to the select.
				// Otherwise getString fails with an unknown-column error.
				if (FT024_AccessControl.getInstance().isFeatureUse() && "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
					moduleFieldM.setAclFlag(true);
					// Both the default ACL mode and the current ACL mode start from DF_ACL_MODE.
					moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
					moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
				}
				if (FT027_HighlightRow.getInstance().isFeatureUse()) {
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}
				if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}
				// A LABEL field with an empty FIELD_ID takes its MF_ID as the field ID. Every
				// LABEL field is forced to GUI-only.
				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
			}
			
			// Once the cache holds more than 1,000,000 entries, new results are still returned but
			// are no longer cached.
			if (MasterCacheUtil.hModuleField.size() <= 1000000) {
				MasterCacheUtil.hModuleField.put(moduleID + "__" + role, result);
			}
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			// The full stack trace goes only to the log. Callers receive just the message, wrapped
			// in MasterDAOException.
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commit before the connection is released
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
