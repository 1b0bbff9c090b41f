package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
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
 * DB2 flavour of the master data access object. Each method opens its own connection, commits and
 * closes it in finally, and wraps any failure in MasterDAOException.
 */
public class MasterDB2DAOImpl extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger.getLogger(MasterDB2DAOImpl.class);
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	String entityID;

	@Override
	public Vector loadShowColumnsSearch(String moduleID) throws MasterDAOException {
		logger.info("Class --- DB2 --- 09 table as " + moduleID);

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();

		try {

			String schemaLocalName = schemaLocal;

			// A non-empty schema becomes a "schema." prefix on each table name. Otherwise the
			// table names are used unqualified.
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			// The cached Vector itself is returned, so every caller shares one instance. On a
			// cache hit no connection is opened.
			if (MasterCacheUtil.hShowSearch.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hShowSearch.get(moduleID);
			} else {
				HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
				logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

				conn = getConnection(0);

				StringBuffer sql = new StringBuffer();
				sql.append(
						"SELECT MF.MF_ID,MF.MODULE_ID,UCASE(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME, MF.ALIGNMENT ,");
				sql.append(
						" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UCASE(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
				sql.append(
						" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH, MF.FILTER_FLAG , MF.FIELD_GROUP , MF.VIEW_FLAG  ");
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
				sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, "
						+ schemaLocalName + "M_MODULE_FIELD MF ");
				sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
				sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
				sql.append(" AND MF.MODULE_ID = ? AND MF.SHOW_SEARCH = 'Y'");
				sql.append("ORDER BY MF.SHOW_SEARCH_SEQ  ");

				String dsql = sql + "";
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

					if (rs.getTimestamp("CREATE_DATE") != null) {
						moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
					}
					moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
					if (rs.getTimestamp("UPDATE_DATE") != null) {
						moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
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

					// Set field property code.
					if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
						moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
					}

					moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
					moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));

					// The ACL columns exist in the query only when this feature is on. The feature
					// check must come before reading them, or getString would fail on a missing
					// column.
					if (FT024_AccessControl.getInstance().isFeatureUse()
							&& "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						// The default mode and the current mode both start from the same column.
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}

					if (FT027_HighlightRow.getInstance().isFeatureUse()) {
						moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
					}

					if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
						moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
					}

					// set field label as only GUI
					if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
						if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
							moduleFieldM.setFieldID(moduleFieldM.getMfID());
						}
						moduleFieldM.setOnlyGUIFlag(true);
					}

					result.addElement(moduleFieldM);
				}

				// Entries are only added while the cache holds at most 1,000,000 modules. Nothing
				// is ever evicted here.
				if (MasterCacheUtil.hShowSearch.size() <= 1000000) {
					MasterCacheUtil.hShowSearch.put(moduleID, result);
				}
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// The commit runs even after read-only work and after failures. Close errors are
			// swallowed so that each resource is still closed in turn.
			try {
				if (conn != null)
					conn.commit();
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

		}
		return result;
	}

	@Override
	public HashMap getFieldInfo(String tableName, String jndiName) throws MasterDAOException {
		// A null schema means the tabschema filter is left out of the query.
		return getFieldInfo(tableName, null, jndiName);
	}

	@Override
	public HashMap getFieldInfo(String tableName, String schemaName, String jndiName) throws MasterDAOException {
		logger.debug("Class --- DB2 --- 10 getDataType table as " + tableName);

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		try {
			// The cache key is the table name only, so schemaName does not split entries.
			if (MasterCacheUtil.hFieldInfo.containsKey(tableName)) {
				logger.debug(" getFieldInfo of table " + tableName + ":" + MasterCacheUtil.hFieldInfo.get(tableName));
				// A deep copy is taken so that merging the extra metadata below does not change
				// the cached map.
				HashMap cacheData = (HashMap) ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfo.get(tableName));

				if (ExtendFeature.getInstance()
						.useFeature("FT006_TABLEMETA")) {
					if (cacheData != null) {
						// Entries from getFieldInfoFromEAF replace columns of the same name.
						cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
					} else {
						cacheData = getFieldInfoFromEAF(tableName, result, entityID);
					}
				}

				logger.debug("after FT006_TABLEMETA => " + cacheData);

				return cacheData;
			} else {
				if (jndiName != null && !jndiName.equals("")) {
					conn = getConnection(jndiName);
				} else {
					conn = getConnection(entityJNDIName);
				}

				StringBuffer sql = new StringBuffer();
				sql.append(" select colname ,typename ,length ,keyseq from syscat.COLUMNS where tabname = ? ");
				if (schemaName != null) {
					sql.append(" and tabschema = ? ");
				}

				String dsql = sql + "";
				logger.info("sql>>>>>>>>>>>>  " + dsql);
				ps = conn.prepareStatement(dsql);
				// The table name is upper-cased to match the catalog. schemaName is passed exactly
				// as given.
				ps.setString(1, tableName.toUpperCase());
				if (schemaName != null) {
					ps.setString(2, schemaName); // OWNER
				}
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
					columnM.setKeySeq(rs.getString("keyseq"));
					result.put(rs.getString("colname"), columnM);
				}

				// add cache data
				if (MasterCacheUtil.hFieldInfo.size() <= 1500000) {
					// Only the raw catalog result is cached, never the merged map. Entries are
					// added while size is at most 1,500,000.
					MasterCacheUtil.hFieldInfo.put(tableName, result);
				}

			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.commit();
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

		}

		// The merge runs on a copy. If it fails, the error is logged and the plain catalog result
		// is returned instead.
		try {
			HashMap cacheData = (HashMap) ObjectCloner.deepCopy(result);
			if (!ExtendFeature.getInstance()
					.useFeature("FT006_TABLEMETA")) {
				return result;
			}
			if (cacheData != null) {
				cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
			} else {
				cacheData = getFieldInfoFromEAF(tableName, result, entityID);
			}

			logger.debug("after FT006_TABLEMETA => " + cacheData);
			return cacheData;
		} catch (Exception e) {
			logger.error("", e);
		}
		return result;
	}

	public HashMap getFieldInfoSpecifyField(String tableName, String fieldID, String jndiName)
			throws MasterDAOException {
		logger.debug("Class --- DB2 --- 11 getDataType table as " + tableName);

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		try {
			// The cache key joins table and field, for example ORDERS__AMOUNT.
			if (MasterCacheUtil.hFieldInfoSpecifyField.containsKey(tableName + "__" + fieldID)) {
				logger.debug(" getFieldInfoSpecifyField of table " + tableName + ":"
						+ MasterCacheUtil.hFieldInfo.get(tableName));
				// No copy is made here, so the merge below writes into the cached map itself.
				HashMap cacheData = (HashMap) MasterCacheUtil.hFieldInfoSpecifyField.get(tableName + "__" + fieldID);

				if (ExtendFeature.getInstance()
						.useFeature("FT006_TABLEMETA")) {
					if (cacheData != null) {
						cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
					} else {
						cacheData = getFieldInfoFromEAF(tableName, result, entityID);
					}

					logger.debug("after FT006_TABLEMETA => " + cacheData);
				}

				return cacheData;
			} else {
				if (jndiName != null && !jndiName.equals("")) {
					conn = getConnection(jndiName);
				} else {
					conn = getConnection(entityJNDIName);
				}

				StringBuffer sql = new StringBuffer();
				sql.append(
						" select colname ,typename ,length ,keyseq from syscat.COLUMNS where tabname = ?  and colname = ? ");

				String dsql = sql + "";
				logger.info("sql>>>>>>>>>>>>  " + dsql);
				ps = conn.prepareStatement(dsql);
				ps.setString(1, tableName.toUpperCase());
				// Unlike the table name, fieldID is not upper-cased, so it must match the
				// catalog's case.
				ps.setString(2, fieldID);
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
					columnM.setKeySeq(rs.getString("keyseq"));
					result.put(rs.getString("colname"), columnM);
				}

				// add cache data
				if (MasterCacheUtil.hFieldInfoSpecifyField.size() <= 1500000) {
					MasterCacheUtil.hFieldInfoSpecifyField.put(tableName + "__" + fieldID, result);
				}

			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.commit();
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

		}

		try {
			HashMap cacheData = (HashMap) ObjectCloner.deepCopy(result);
			if (!ExtendFeature.getInstance()
					.useFeature("FT006_TABLEMETA")) {
				return result;
			}
			if (cacheData != null) {
				cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
			} else {
				cacheData = getFieldInfoFromEAF(tableName, result, entityID);
			}

			logger.debug("after FT006_TABLEMETA => " + cacheData);
			return cacheData;
		} catch (Exception e) {
			logger.error("", e);
		}
		return result;
	}

	@Override
	public int getnextValue(String param, String jndiName) throws MasterDAOException {
		logger.debug("Class --- DB2 --- 12=== getnextValue(String param) ===");

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;

		try {
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			// The sequence name is schemaName followed by param. If no row comes back, the result
			// stays 0.
			sql.append(" VALUES NEXTVAL FOR " + schemaName + param);

			String dsql = sql + "";
			logger.info("sql>>>>>>>>>>>>  " + dsql + " ,param :" + param);
			ps = conn.prepareStatement(dsql);

			rs = ps.executeQuery();

			if (rs.next()) {
				result = rs.getInt(1);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.commit();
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

		}
		return result;
	}

	// return HashMap(data Vector, all volume size)
	@Override
	public HashMap loadQueryPopupHM(PopupPropM prmPopupPropM, String value, int pageNumber, int showSize,
			boolean isFromPopup, String jndiName) throws MasterDAOException {
		logger.debug("Class --- DB2 --- 14********** loadQueryPopup *********");

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hPopupResult = new HashMap();
		Vector result = new Vector();

		int allrecords = 0;
		// First row of the requested page, counted from 1. For example, page 3 with 10 rows per
		// page gives 3*10-10+1 = 21.
		int startRow = (pageNumber * showSize) - showSize + 1;

		try {
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();

			if (value != null && !"".equalsIgnoreCase(value.trim())) {
				String tmpSqlOrderByField = "";
				// Any ORDER BY clause is cut off here so the search condition can be inserted
				// before it. The clause is appended again afterwards.
				if (prmPopupPropM.getSqlCommand().toUpperCase().indexOf("ORDER BY") != -1) {
					String tmpSql = prmPopupPropM.getSqlCommand();
					sql.append(tmpSql.substring(0, tmpSql.indexOf("ORDER BY")));
					tmpSqlOrderByField = " " + tmpSql.substring(tmpSql.indexOf("ORDER BY"), tmpSql.length());
				} else {
					sql.append(prmPopupPropM.getSqlCommand());
				}

				String criteriaField = prmPopupPropM.getMapColumn();
				if (isFromPopup) {
					criteriaField = prmPopupPropM.getSearchKey();
				}

				String preUpper = "";
				String postUpper = "";

				// When searching ignores case, UCASE wraps both the column and the bound value, so
				// the two sides compare in upper case.
				if (prmPopupPropM.isSearchIgnoreCase()) {
					preUpper = "UCASE(";
					postUpper = ")";
				}

				// AND is used if "WHERE" appears anywhere in the base text. Otherwise a WHERE
				// clause is started.
				if (sql.toString().toUpperCase().indexOf("WHERE") != -1) {
					if (prmPopupPropM.isSearchLike()) {
						sql.append(" and " + preUpper + criteriaField + postUpper + " like " + preUpper + " ? "
								+ postUpper);
					} else {
						sql.append(" and " + preUpper + criteriaField + postUpper + " = " + preUpper + " ? "
								+ postUpper);
					}
				} else {
					if (prmPopupPropM.isSearchLike()) {
						sql.append(" where " + preUpper + criteriaField + postUpper + " like " + preUpper + " ? "
								+ postUpper);
					} else {
						sql.append(" where " + preUpper + criteriaField + postUpper + " = " + preUpper + " ? "
								+ postUpper);
					}
				}

				sql.append(tmpSqlOrderByField);
			} else {
				sql.append(prmPopupPropM.getSqlCommand());
			}

			String dsql = sql + "";
			logger.info("sql>>>>>>>>>>>>  " + dsql + " =====> value " + value);

			// find session tag
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			// end find session tag

			logger.info("sql af>>>>>>>>>>>>  " + dsql);

			// The result set must be scrollable, because the code below jumps to the last row to
			// count rows and then jumps back to the page start.
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			// Session tag values take placeholders 1..n in the order they were found. The search
			// value, if any, is bound at n+1.
			int indexParam = 0;
			// prepare session statement
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				indexParam++;
			}

			if (value != null && !"".equalsIgnoreCase(value.trim())) {
				if (prmPopupPropM.isSearchLike()) {
					// LIKE searches wrap the value on both sides. For example, "AB" becomes
					// "%AB%".
					ps.setString(indexParam + 1, "%" + value + "%");
				} else {
					ps.setString(indexParam + 1, value);
				}
			}

			rs = ps.executeQuery();
			// Moving to the last row and reading its number gives the total match count, which is
			// returned as ALL_VOLUME. An empty result gives 0.
			rs.last();
			allrecords = rs.getRow();
			// The cursor is placed one row before startRow so that the first next() lands on
			// startRow. For page 1 this is absolute(0), which is before the first row.
			rs.absolute(startRow - 1);

			int t = 0;
			boolean inloop = true;
			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			// t counts the rows copied. The loop stops once showSize rows are taken, so a page
			// never holds more than showSize entries.
			while (rs.next() && inloop) {
				t++;
				if (t <= showSize) {
					HashMap hResult = new HashMap();
					for (int i = 0; i < vPopupColumns.size(); i++) {
						PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
						// The map key is the upper-cased column name, and the lookup uses the
						// trimmed name. Callers must read entries by the upper-case key.
						hResult.put(prmPopupColNameM.getColName().toUpperCase(),
								rs.getString(org.apache.commons.lang3.StringUtils.trim(prmPopupColNameM.getColName())));
					}
					result.addElement(hResult);
					if (t == showSize) {
						inloop = false;
					}
				}
			}

			logger.debug("allrecords -> " + allrecords);
			logger.debug("startRow -> " + startRow);

			// The total is stored as a String. DATA holds only the rows of the current page.
			hPopupResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hPopupResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.commit();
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

		}
		return hPopupResult;
	}
}
