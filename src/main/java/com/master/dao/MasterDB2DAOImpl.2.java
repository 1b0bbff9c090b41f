package com.master.dao;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.CustomStyleM;
import com.master.model.ModuleFieldM;
import com.master.service.AuthenticateService;
import com.master.util.MasterCacheUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

@SuppressWarnings({ "rawtypes", "unchecked"})
public class MasterDB2DAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger	logger	= Logger.getLogger(MasterDB2DAOImpl.class);

	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	/**
	 * MF_ID, PROCESS_NAME, FIELD_ID, WIDTH, ALIGN, SHOW_SEARCH_WIDTH,
	 * SHOW_SEARCH_ALIGN, LABEL_WIDTH, LABEL_ALIGN
	 */
	@Override
	public ArrayList loadDatafromCustomStyle(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("Class --- DB2 --- 03 table as " + moduleID);
		try {
			// An empty or null schema name means tables are referenced without a prefix; otherwise
			// "SCHEMA." is prepended, for example "APP" gives "APP.M_CUSTOM_STYLE".
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT CS.MF_ID, CS.PROCESS_NAME, MF.FIELD_ID, CS.WIDTH, CS.ALIGN, CS.SHOW_SEARCH_WIDTH, CS.SHOW_SEARCH_ALIGN, CS.LABEL_WIDTH, CS.LABEL_ALIGN  ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName + "M_CUSTOM_STYLE CS WHERE MF.MF_ID = CS.MF_ID AND MF.MODULE_ID = ? ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				CustomStyleM prmCustomStyleM = new CustomStyleM();
				prmCustomStyleM.setMfID(rs.getString("MF_ID"));
				prmCustomStyleM.setProcessName(rs.getString("PROCESS_NAME"));
				prmCustomStyleM.setFieldID(rs.getString("FIELD_ID"));
				// Integer columns that are NULL come back from getInt as 0.
				prmCustomStyleM.setWidth(rs.getInt("WIDTH"));
				prmCustomStyleM.setAlign(rs.getString("ALIGN"));
				prmCustomStyleM.setShowSearchWidth(rs.getInt("SHOW_SEARCH_WIDTH"));
				prmCustomStyleM.setShowSearchAlign(rs.getString("SHOW_SEARCH_ALIGN"));
				prmCustomStyleM.setLabelWidth(rs.getInt("LABEL_WIDTH"));
				prmCustomStyleM.setLabelAlign(rs.getString("LABEL_ALIGN"));
				result.add(prmCustomStyleM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// The commit runs before the statement and connection are closed, and each close is
			// wrapped on its own so that one failing close never stops the others.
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
	 * MF_ID, MODULE_ID, FIELD_ID, SHOW_FIELD_NAME, OBJ_TYPE, SEQ, CREATE_BY,
	 * CREATE_DATE, UPDATE_BY, UPDATE_DATE, TABLE_ID, TABLE_NAME, ALIGNMENT,
	 * SEARCH_CRITERIA, SHOW_SEARCH, SEARCH_FROM_TO, SEARCH_LIKE, FIELD_GROUP,
	 * USE_DUPLICATION_FUNC, ONLY_GUI_FLAG
	 */
	@Override
	public Vector loadDatafromModuleField(String moduleID, String role) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();

		logger.info("Class --- DB2 --- 04 table as " + moduleID);

		try {

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}

			// Return the cached fields for this module and role
			if (MasterCacheUtil.hModuleField.containsKey(moduleID + "__" + role)) {
				return (Vector) MasterCacheUtil.hModuleField.get(moduleID + "__" + role);
			}

			// Load Property
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			// Load Validate
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);

			// Load Dependency
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);

			AuthenticateService authenService = new AuthenticateService();
			String authenCondition = authenService.getObjectInRole(moduleID + "_" + role, "Field");
			logger.info("sql>>>>>>>>>>>>  " + authenCondition);

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MRCH.MF_ID, MRCH.MODULE_ID, MRCH.FIELD_ID, MRCH.SHOW_FIELD_NAME,");
			sql.append(" MRCH.OBJ_TYPE, MRCH.SEQ,MRCH.CREATE_BY, MRCH.CREATE_DATE, MRCH.UPDATE_BY, MRCH.UPDATE_DATE, MRCH.TABLE_ID, MRCH.TABLE_NAME, MRCH.ALIGNMENT,");
			sql.append(" MRCH.SEARCH_CRITERIA, MRCH.SHOW_SEARCH ,  MRCH.SEARCH_FROM_TO ,  MRCH.SEARCH_LIKE, MRCH.FIELD_GROUP, MRCH.USE_DUPLICATION_FUNC, MRCH.ONLY_GUI_FLAG ");
			// The feature columns must be appended in the same order to the outer select and to
			// each inner select of the union, or the derived table MRCH would lack the columns the
			// outer select names.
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
			// FIELD_ID and TABLE_ID are upper-cased here, so the model always holds upper-case IDs
			// regardless of how they were stored.
			sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UCASE(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT,");
			sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UCASE(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME ,");
			sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP,MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG ");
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
			sql.append("        FROM " + schemaLocalName + "M_TABLE MT, " + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append("             AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append("             AND AUTHEN = 'N' AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" \tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append("             AND MF.MODULE_ID = ? ");
			// The union branch is added only when the role grants field objects; without it only
			// fields with AUTHEN = 'N' are returned, so an empty or null condition yields public
			// fields only.
			if (null != authenCondition && !authenCondition.equals("")) {
				sql.append("      union ");
				sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UCASE(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME,MF.ALIGNMENT,");
				sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UCASE(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME,");
				sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG ");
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
				sql.append("        FROM " + schemaLocalName + "M_TABLE MT, " + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
				sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
				sql.append("         AND MM.MODULE_ID = MF.MODULE_ID ");
				sql.append("         AND MF.AUTHEN = 'Y' AND MF.OBJ_TYPE <> 'NO' ");
				sql.append(" \tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
				// authenCondition is spliced into the SQL text, not bound, so it must already be a
				// comma list of MF_ID values; the only bound parameter stays the module ID at
				// index 1.
				sql.append("         AND MF.MF_ID IN (" + authenCondition + ") ");
			}
			sql.append(") MRCH");

			// Rows come back grouped by FIELD_GROUP and ordered by SEQ inside each group, so
			// callers receive fields in display order.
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
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));

				// Convert timestamps to dates
				if (rs.getTimestamp("CREATE_DATE") != null)
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));

				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null)
					moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}
				// Only these two flags are set explicitly in both branches; the other Y/N flags
				// are set only on "Y" and otherwise keep the model's default. Any value other than
				// "Y", in any case, counts as no.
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

				// Set Property
				if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
				}

				// Set Validate
				if (null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVValidateCodes((Vector) hFieldValidateCodes.get(rs.getString("MF_ID")));
				}

				// Set Dependency
				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID")));
				}

				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));

				// Set UseDuplicateFunction
				if ("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))) {
					moduleFieldM.setUseDuplicateFunc(true);
				}

				// Set Only GUI flag
				if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleFieldM.setOnlyGUIFlag(true);
				}

				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));

				// ACL_FLAG and DF_ACL_MODE are read only when the feature is on, because the
				// columns are selected only then; reading them with the feature off would fail on
				// a missing column.
				if (FT024_AccessControl.getInstance().isFeatureUse() && "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
					moduleFieldM.setAclFlag(true);
					moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
					moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
				}

				if (FT027_HighlightRow.getInstance().isFeatureUse()) {
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}

				if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}

				// Check label field
				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}

				result.addElement(moduleFieldM);
			}

			// Caching stops once the map holds more than 1,000,000 entries; later keys are still
			// loaded and returned, just queried again on each call.
			if (MasterCacheUtil.hModuleField.size() <= 1000000) {
				MasterCacheUtil.hModuleField.put(moduleID + "__" + role, result);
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
		return result;
	}

}
