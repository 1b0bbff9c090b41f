package com.master.dao;

import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Oracle-specific master DAO that builds module search criteria from the M_MODULE_FIELD metadata
 * tables and caches the result per module id.
 */
public class MasterOracleDAOImpl extends MasterDatasourceDAOImpl {
	/** The Constant logger. */
	private static final transient Logger logger = Logger
			.getLogger(MasterOracleDAOImpl.class);

	/** The schema name. */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster")
			.getSchemaName();

	/**
	 * Load search criteria.
	 *
	 * @param moduleID
	 *            the module id
	 * @return the vector
	 * @throws MasterDAOException
	 *             the master dao exception
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Vector loadSearchCriteria(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		StringBuffer sql = null;
		Vector result = new Vector();
		logger.info("Class --- ORACLE --- 05 table as " + moduleID);

		try {

			// A cache hit returns the same Vector instance stored earlier, so callers share it.
			// Only a fully built result is ever cached, because the put happens after the loop.
			if (MasterCacheUtil.hSearchCriteria.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hSearchCriteria.get(moduleID);
			}

			HashMap hFieldPropCodes = this.loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			HashMap hFieldDependency = this.loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);

			String schemaLocalName = schemaLocal;
			// An empty or null schema leaves table names unqualified. Otherwise names are prefixed
			// as schema.TABLE.
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			conn = getConnection(0);
			sql = new StringBuffer();
			ArrayList<String> arrComposite = this.getCompositeModules(moduleID);
			int compositeSize = arrComposite.size();
			sql
					.append("SELECT ");
			// For composite modules, sequence and group come from M_COMPOSITE_FIELD rather than
			// the field row, and ordering follows them. Both branches alias to SEQ and FIELD_GROUP
			// so row mapping stays the same.
			if (compositeSize > 0) {
				sql
					.append(" MFC.MF_ID, MFC.SEQ AS SEQ, MFC.FIELD_GROUP AS FIELD_GROUP,");
			} else {
				sql
					.append(" MF.MF_ID, MF.SEARCH_CRITERIA_SEQ AS SEQ, MF.SEARCH_FIELD_GROUP AS FIELD_GROUP,");
			}
			sql
					.append(" MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME ,MF.ONLY_GUI_FLAG, ");
			sql
					.append(" MF.OBJ_TYPE, MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
			sql
					.append(" MF.SEARCH_CRITERIA, MF.SHOW_SEARCH ,MF.SEARCH_FROM_TO, MF.SEARCH_LIKE ,MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
			sql
					.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			// COLUMN_COUNT is the size of the largest search field group of the main module only,
			// never of the composites. For example, groups holding 3 and 5 search fields give 5.
			sql
					.append(" ,(SELECT MAX(COUNT(*)) FROM "
							+ schemaLocalName
							+ "M_MODULE_FIELD MF WHERE MF.SEARCH_CRITERIA = 'Y' AND MF.MODULE_ID = ? GROUP BY MF.SEARCH_FIELD_GROUP HAVING COUNT(MF.SEARCH_FIELD_GROUP ) > 0 ) AS COLUMN_COUNT ");
			// The optional columns selected here must match the reads guarded by the same feature
			// checks below. A read of an unselected column fails the whole load.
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
			sql.append(" FROM " + schemaLocalName
					+ "M_TABLE MT," + schemaLocalName
					+ "M_MODULE MM, "
					+ schemaLocalName
					+ "M_MODULE_FIELD MF ");
			if (compositeSize > 0) {
				sql.append(" , " + schemaLocalName+ "M_COMPOSITE_FIELD MFC");
			}
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			if (compositeSize > 0) {
				sql.append(" AND MFC.MF_ID = MF.MF_ID");
			}
			if (compositeSize == 0) {
				sql.append(" AND MF.MODULE_ID = ? ");
			} else {
				sql.append(" AND (MF.MODULE_ID = ? ");
				// One extra placeholder per composite module id, matching the loop that binds from
				// index 3. For example, two composites give four placeholders in all.
				for (int i = 0; i < arrComposite.size(); i++) {
					sql.append(" OR MF.MODULE_ID = ? ");
				}
				sql.append(" )");
			}
			sql.append(" AND MF.OBJ_TYPE <> 'NO' AND MF.SEARCH_CRITERIA = 'Y' ORDER BY ");
			if (compositeSize > 0) {
				sql.append(" MFC.FIELD_GROUP, MFC.SEQ");
			} else {
				sql
						.append(" MF.SEARCH_FIELD_GROUP, MF.SEARCH_CRITERIA_SEQ ");
			}

			String dsql = sql.toString();
			logger.info("loadSearchCriteria sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			// The first placeholder belongs to the COLUMN_COUNT subquery and the second to the
			// main MODULE_ID filter, so both take the module id and composite ids start at index
			// 3.
			ps.setString(1, moduleID);
			ps.setString(2, moduleID);
			// composite module ids follow the two module id parameters
			for (int i = 0; i < arrComposite.size(); i++) {
				ps.setString(3 + i, arrComposite.get(i));
			}
			rs = ps.executeQuery();

			ModuleFieldM moduleFieldM = null;
			while (rs.next()) {
				moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp(
							"CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp(
							"UPDATE_DATE").getTime()));
				}
				// Flags are set only on a Y value, in any case. Any other value or null leaves the
				// model default untouched.
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}
				if ((null != hFieldPropCodes)
						&& hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes
							.get(rs.getString("MF_ID")));
				}

				if ((null != hFieldDependency)
						&& hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM
							.setVDependencyFields((Vector) hFieldDependency
									.get(rs.getString("MF_ID")));
				}
				moduleFieldM.setJoinSearchTable(rs
						.getString("JOIN_SEARCH_TABLE"));

				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				moduleFieldM.setColumnCount(rs.getInt("COLUMN_COUNT"));
				if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleFieldM.setOnlyGUIFlag(true);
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
				// The access mode is read only when ACL_FLAG is Y. It then sets both the default
				// and the current mode to DF_ACL_MODE.
				if (FT024_AccessControl.getInstance().isFeatureUse()) {
					if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}
				if (FT027_HighlightRow.getInstance().isFeatureUse()) {
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs
							.getString("HIGHLIGHT_FLAG")));
				}
				if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs
							.getString("HIDE_CB_FLAG")));
				}

				// LABEL fields are always GUI-only, and when they have no field id their MF_ID
				// serves as the field id.
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				
				result.addElement(moduleFieldM);
			}

			// Once the cache holds more than 1000000 modules, new results are still returned but
			// no longer cached.
			if (MasterCacheUtil.hSearchCriteria.size() <= 1000000) {
				MasterCacheUtil.hSearchCriteria.put(moduleID, result);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			// Any failure, including SQL errors, surfaces as MasterDAOException carrying only the
			// message. Nothing is cached in that case.
			throw new MasterDAOException(e.getMessage());
		} finally {
			// The commit runs before the resources are closed. Failures during commit and close
			// are ignored so that every close is still attempted.
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e1) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e1) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e1) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e1) {
			}
		}
		return result;
	}

	/*
	 * Delegates to the overload that takes one more argument, passing null for it.
	 */
	@Override
	public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria,
			Vector vMapFields, int pageNumber, int showSize, String orderBy,
			String orderByType, String moduleID, String jndiName)
			throws MasterDAOException {
		return loadTableData(storeHashMap, vSeachCriteria, vMapFields,
				pageNumber, showSize, orderBy, orderByType, moduleID, null,
				jndiName);
	}

}
