package com.master.dao;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.CustomStyleM;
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

public class MasterDB2AS400DAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(MasterDB2AS400DAOImpl.class);
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	@Override
	public Vector loadDatafromModuleFieldMany(String entityID, String tabID, String moduleID,
			MasterUserM masterUserM) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("table as " + moduleID);
		try {
			// The schema prefix is empty when no schema is configured. Otherwise it gets a
			// trailing dot, so a schema of MASTER turns M_TABLE into MASTER.M_TABLE.
			String schemaLocalName = schemaLocal;
			if (schemaLocalName == null || "".equals(schemaLocalName)) {
				schemaLocalName = "";
			} else {
				schemaLocalName = schemaLocalName + ".";
			}

			if (MasterCacheUtil.hModuleField.containsKey(moduleID)) {
				Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(moduleID);
				return (Vector) ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveFieldWithRoles(entityID,
						tabID, moduleID, prmModulefields, masterUserM));
			}

			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);

			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);

			// The custom style list is loaded here, which also fills its own cache, but this
			// method never reads it again.
			ArrayList hCustomStyle = loadDatafromCustomStyle(moduleID);
			logger.debug("### hCustomStyle -> " + hCustomStyle);

			// Cache hits return before this point. A hit hands back a deep copy of the
			// role-filtered cached vector, so callers never share the cached ModuleFieldM objects.
			// This miss path returns the role-filtered live result instead.
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql.append(
					"SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(
					" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");

			sql.append(
					" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");

			sql.append(
					" MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
			sql.append(
					" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG, MF.NEXT_ENTITY_ID, MF.NEXT_TAB_ID ");

			// These optional columns are selected only while the feature is on. The reads further
			// down check the same flags, so the SELECT list and the getString calls must stay in
			// step, or the column lookup fails.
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
			// Rows with AUTHEN other than 'N', and rows whose object type is 'NO', are never
			// returned.
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" AND MF.MODULE_ID = ? ");
			// Rows come back grouped by FIELD_GROUP and then ordered by SEQ. The result vector
			// keeps this order.
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");

			String dsql = sql + "";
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
				moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));

				// CREATE_DATE is read as a timestamp and narrowed to java.sql.Date. It stays null
				// when the column is null.
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}

				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}

				// Most flags are set only when the column is 'Y', in any case. Otherwise the
				// ModuleFieldM default stands. SHOW_SEARCH and SEARCH_FROM_TO are written both
				// ways.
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

				// A field with no entry in a lookup map keeps its default, and a null map is
				// skipped. All three maps are keyed by MF_ID.
				if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
				}

				if (null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVValidateCodes(
							(Vector) hFieldValidateCodes.get(rs.getString("MF_ID")));
				}

				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM
							.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID")));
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
				moduleFieldM.setNextEntityID(rs.getString("NEXT_ENTITY_ID"));
				moduleFieldM.setNextTabID(rs.getString("NEXT_TAB_ID"));

				if (FT024_AccessControl.getInstance().isFeatureUse()) {
					// With access control on, the ACL mode is copied only for rows flagged 'Y'.
					// The same DF_ACL_MODE value seeds both the default mode and the current mode.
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
				// A LABEL field is forced to GUI-only. When its FIELD_ID is empty, the MF_ID
				// stands in for it, so the field still has an id.
				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}

				result.addElement(moduleFieldM);
			}
			// put to CACHE
			if (MasterCacheUtil.hModuleField.size() <= 1000 * 1000){
				MasterCacheUtil.hModuleField.put(moduleID, ObjectCloner.deepCopy(result));
			}
			logger.debug("MasterCacheUtil.hModuleField.size()>>>>"
					+ MasterCacheUtil.hModuleField.size());
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// The connection is committed before close, even though only SELECTs run here. Every
			// cleanup step swallows its own exception, so one failure does not stop the others.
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
		// The role filter runs after the finally block, so the connection is already closed. A
		// failure here is wrapped with its cause, unlike the query path, which passes on only the
		// message.
		try {
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID,
					result, masterUserM);
		} catch (Exception e) {
			throw new MasterDAOException(e);
		}
	}

	@Override
	public ArrayList loadDatafromCustomStyle(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();

		logger.info("loadDatafromCustomStyle moduleID=" + moduleID);
		try {
			// A cache hit returns the cached list itself, not a copy. Callers that change it
			// change the cache.
			if (MasterCacheUtil.hCustomStyle.containsKey(moduleID)) {
				return (ArrayList) MasterCacheUtil.hCustomStyle.get(moduleID);
			}

			String schemaLocalName = schemaLocal;
			if (schemaLocalName == null || "".equals(schemaLocalName)) {
				schemaLocalName = "";
			} else {
				schemaLocalName = schemaLocalName + ".";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql.append(
					"SELECT CS.MF_ID, CS.PROCESS_NAME, MF.FIELD_ID, CS.WIDTH, CS.ALIGN, CS.SHOW_SEARCH_WIDTH, "
							+ "CS.SHOW_SEARCH_ALIGN, CS.LABEL_WIDTH, CS.LABEL_ALIGN  ");
			// Only fields that have a CUSTOM_STYLE row are returned. An unknown module gives an
			// empty list, and that empty list is cached too.
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_CUSTOM_STYLE CS WHERE MF.MF_ID = CS.MF_ID AND MF.MODULE_ID = ? ");

			String dsql = sql + "";
			logger.info("loadDatafromCustomStyle sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);

			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {
				CustomStyleM prmCustomStyleM = new CustomStyleM();
				prmCustomStyleM.setMfID(rs.getString("MF_ID"));
				prmCustomStyleM.setProcessName(rs.getString("PROCESS_NAME"));
				prmCustomStyleM.setFieldID(rs.getString("FIELD_ID"));
				// A NULL width comes back as 0 from getInt.
				prmCustomStyleM.setWidth(rs.getInt("WIDTH"));
				prmCustomStyleM.setAlign(rs.getString("ALIGN"));
				prmCustomStyleM.setShowSearchWidth(rs.getInt("SHOW_SEARCH_WIDTH"));
				prmCustomStyleM.setShowSearchAlign(rs.getString("SHOW_SEARCH_ALIGN"));
				prmCustomStyleM.setLabelWidth(rs.getInt("LABEL_WIDTH"));
				prmCustomStyleM.setLabelAlign(rs.getString("LABEL_ALIGN"));

				result.add(prmCustomStyleM);
			}
			// put to CACHE
			if (MasterCacheUtil.hCustomStyle.size() <= 500 * 1000){
				MasterCacheUtil.hCustomStyle.put(moduleID, result);
			}
			logger.debug("MasterCacheUtil.hCustomStyle.size()>>>>"
					+ MasterCacheUtil.hCustomStyle.size());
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
		// On error the exception escapes before this return, so a failed load is never cached.
		return result;
	}

}
