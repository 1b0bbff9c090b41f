package com.master.dao;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.syvaza.feature.FT045_MicroflowAR;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.master.util.ObjectCloner;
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
 * Oracle-specific master data access. Reads module field definitions from
 * the database and assembles them into cached, access-checked collections.
 */
public class MasterOracleDAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger
			.getLogger(MasterOracleDAOImpl.class);
	/* Get config schema name */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster")
			.getSchemaName();

	String entityID;

	public MasterOracleDAOImpl() {
		super();
	}

	public MasterOracleDAOImpl(String entityID) throws MasterDAOException {
		super(entityID);
		this.entityID = entityID;
	}

	public MasterOracleDAOImpl(String entityID, String schemaName)
			throws MasterDAOException {
		super(entityID, schemaName);
		this.entityID = entityID;
	}

	/**
	 * Load data from M_MODULE_FIELD, using the configured schema.
	 */
	@Override
	public Vector loadDatafromModuleField(String entityID, String tabID,
			String moduleID, MasterUserM masterUserM) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		Vector result = new Vector();

		logger.info("Class --- ORACLE --- 01 table as " + moduleID);

		try {

			// A non-empty schema name becomes a table prefix with a trailing dot, for example
			// "CORE" gives "CORE.M_TABLE"; null or empty means unqualified table names.
			String schemaLocalName = this.schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			/* Check cache */
			if (MasterCacheUtil.hModuleField.containsKey(moduleID)) {
				Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField
						.get(moduleID);
				// A cache hit skips the database, but the role check still runs for every call, so
				// each user gets a filtered deep copy and the shared cached Vector is never handed
				// out.
				return (Vector) ObjectCloner.deepCopy(UserManagement
						.getInstance().checkHaveFieldWithRoles(entityID, tabID,
								moduleID, prmModulefields, masterUserM));
			}
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);

			ArrayList hCustomStyle = loadDatafromCustomStyle(moduleID);
			logger.debug("### hCustomStyle -> " + hCustomStyle);

			HashMap hActionMicroFlow = loadActionMicroFlow(moduleID);
			logger.debug("### hActionMicroFlow -> " + hActionMicroFlow);

			// The field definition loads, which read property, validation, dependency, style and
			// microflow codes, run before this connection is opened, so a failure in any of them
			// leaves no connection to close.
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");

			// The feature flags decide both which columns are selected and which are read in the
			// loop below; the two checks must stay paired or getString fails on a column that was
			// not selected.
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
			sql.append(" FROM ");
			sql.append(" " + schemaLocalName + "M_TABLE MT,");
			sql.append(" " + schemaLocalName + "M_MODULE MM,");
			sql.append(" " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append(" AND MF.OBJ_TYPE <> 'NO' ");
			// Oracle stores an empty string as NULL, so the IS NULL test is the one that keeps
			// fields without a join search table.
			sql.append(" AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append(" AND MF.MODULE_ID = ? ");
			// Fields come back ordered by group, then by sequence within the group, and keep that
			// order in the returned Vector.
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");
			String dsql = String.valueOf(sql);
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  " + dsql);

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
				// The dates are set only when the column is non-null, so a null timestamp leaves
				// the model date unset.
				if (rs.getTimestamp("CREATE_DATE") != null)
					moduleFieldM.setCreateDate(new Date(rs
							.getTimestamp("CREATE_DATE").getTime()));
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null)
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp(
							"UPDATE_DATE").getTime()));

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA")))
					moduleFieldM.setSearchCriteria(true);

				// Search show and from-to are set explicitly either way, while the other Y flags
				// are only switched on and otherwise keep the model's default.
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH")))
					moduleFieldM.setSearchShow(true);
				else
					moduleFieldM.setSearchShow(false);

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO")))
					moduleFieldM.setSearchFromTo(true);
				else
					moduleFieldM.setSearchFromTo(false);

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE")))
					moduleFieldM.setSearchLike(true);

				if (null != hFieldPropCodes
						&& hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes
							.get(rs.getString("MF_ID")));
				}

				if (null != hFieldValidateCodes
						&& hFieldValidateCodes.containsKey(rs
								.getString("MF_ID"))) {
					moduleFieldM
							.setVValidateCodes((Vector) hFieldValidateCodes
									.get(rs.getString("MF_ID")));
				}

				if (null != hFieldDependency
						&& hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM
							.setVDependencyFields((Vector) hFieldDependency
									.get(rs.getString("MF_ID")));
				}

				// Microflow actions are loaded whatever the feature state, but are attached to a
				// field only when the microflow feature is on.
				if (FT045_MicroflowAR.getInstance().isFeatureUse()) {
					if (null != hActionMicroFlow
							&& hActionMicroFlow.containsKey(rs
									.getString("MF_ID"))) {
						moduleFieldM.setvActionMicroFlow((Vector) hActionMicroFlow
								.get(rs.getString("MF_ID")));
					}
				}

				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));

				if ("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC")))
					moduleFieldM.setUseDuplicateFunc(true);

				if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG")))
					moduleFieldM.setOnlyGUIFlag(true);

				if ("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG")))
					moduleFieldM.setViewFlag(true);

				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));

				if ("Y".equalsIgnoreCase(rs.getString("KEEP_HISTORY")))
					moduleFieldM.setKeepHistory(true);

				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG")))
					moduleFieldM.setFilterFlag(true);

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE")))
					moduleFieldM.setSearchPreLike(true);

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE")))
					moduleFieldM.setSearchIgnoreCase(true);

				if ("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG")))
					moduleFieldM.setMergeFlag(true);

				if ("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG")))
					moduleFieldM.setQuestionFlag(true);

				if ("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG")))
					moduleFieldM.setConditionTabFlag(true);

				// ACL_FLAG and DF_ACL_MODE are only in the result set when access control is on,
				// so this check must mirror the one that built the SELECT.
				if (FT024_AccessControl.getInstance().isFeatureUse()) {

					if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						// The access mode starts out equal to the default mode taken from
						// DF_ACL_MODE.
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}

				}

				if (FT027_HighlightRow.getInstance().isFeatureUse()) {
					/* Support highlight feature */
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs
							.getString("HIGHLIGHT_FLAG")));
				}

				if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs
							.getString("HIDE_CB_FLAG")));
				}

				// Labels are GUI-only and fall back to MF_ID as field id
				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);

			}

			/* Cache the loaded module fields for runtime use */
			if (MasterCacheUtil.hModuleField.size() <= 1000000) {
				// The cache keeps its own deep copy, so later changes to result, including the
				// role filtering below, never reach the cached Vector.
				MasterCacheUtil.hModuleField.put(moduleID,
					ObjectCloner.deepCopy(result));
			}
			logger.debug("MasterCacheUtil.hModuleField.size()>>>>>"
					+ MasterCacheUtil.hModuleField.size());

			return (Vector) ObjectCloner.deepCopy(UserManagement.getInstance()
					.checkHaveFieldWithRoles(entityID, tabID, moduleID, result,
							masterUserM));

		} // try
		catch (Exception e) {
			logger.error("ERROR", e);
			// Every failure, including cache and role errors, is logged and rethrown as
			// MasterDAOException carrying only the message text.
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					// The commit runs even after a failure; errors from it and from each close are
					// ignored so the later closes still run.
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		} // finally
	}

}
