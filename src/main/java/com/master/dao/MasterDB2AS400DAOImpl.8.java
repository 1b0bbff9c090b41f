package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterDB2AS400DAOImpl extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger.getLogger(MasterDB2AS400DAOImpl.class);
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	String entityID;

	@Override
	public HashMap getFieldInfo(String tableName, String jndiName) throws MasterDAOException {
		return this.getFieldInfo(tableName, null, jndiName);
	}//end method

	@Override
	public HashMap getFieldInfo(String tableName, String schemaName, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.debug(" getDataType table as " + tableName);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}//end if
			if (MasterCacheUtil.hFieldInfo.containsKey(tableName)) {
				logger.debug(" getFieldInfo of table " + tableName + ":" + MasterCacheUtil.hFieldInfo.get(tableName));
				HashMap cacheData = (HashMap)ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfo.get(tableName));
				//FT006_TABLEMETA
				ExtendFeature extendFeature = ExtendFeature.getInstance();
				if (extendFeature.useFeature("FT006_TABLEMETA")) {
					if (cacheData != null) {
						cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
					} else {
						cacheData = getFieldInfoFromEAF(tableName, result, entityID);
					}
					logger.debug("after FT006_TABLEMETA => " + cacheData);
				}
				//end FT006_TABLEMETA
				return cacheData;
			}//end if
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}//end else
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COLUMN_NAME ,TYPE_NAME, COLUMN_SIZE ,CASE WHEN KEY_SEQ IS NOT NULL THEN 'Y' ELSE 'N' END KEYSEQ ");
			sql.append(" FROM " + schemaLocalName + "SYSCOL ");
			sql.append(" WHERE TABLE_SCHEM = ? AND TABLE_NAME = ? ");
			String dsql = sql + "";
			logger.info("getFieldInfo sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, this.schema);
			ps.setString(2, tableName.toUpperCase());
			rs = ps.executeQuery();
			while (rs.next()) {
				ColumnStructureM columnM = new ColumnStructureM();
				columnM.setTableName(tableName);
				columnM.setFieldName(rs.getString("COLUMN_NAME"));
				columnM.setDataType(rs.getString("TYPE_NAME"));
				columnM.setLength(rs.getInt("COLUMN_SIZE"));
				if ("Y".equals(rs.getString("KEYSEQ"))) {
					columnM.setKeySeq("Y");
				}//end if
				result.put(rs.getString("COLUMN_NAME"), columnM);
			}//end while
			if (MasterCacheUtil.hFieldInfo.size() <= 1500000) {
				MasterCacheUtil.hFieldInfo.put(tableName, result);
			}//end if
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}//end if
			} catch (Exception ex) {
			}//end catch
			try {
				if (rs != null) {
					rs.close();
				}//end if
				rs = null;
			} catch (Exception ex) {
			}//end catch
			try {
				if (ps != null) {
					ps.close();
				}//end if
				ps = null;
			} catch (Exception ex) {
			}//end catch
			try {
				if (conn != null) {
					conn.close();
				}//end if
				conn = null;
			} catch (Exception ex) {
			}//end try
		}//end try
		try {
			HashMap cacheData = (HashMap)ObjectCloner.deepCopy(result);
			//FT006_TABLEMETA
			ExtendFeature extendFeature = ExtendFeature.getInstance();
			if (!extendFeature.useFeature("FT006_TABLEMETA")) {
				return result;
			} else {
				if (cacheData != null) {
					cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
				} else {
					cacheData = getFieldInfoFromEAF(tableName, result, entityID);
				}
				logger.debug("after FT006_TABLEMETA => " + cacheData);
				return cacheData;
			}
			//end FT006_TABLEMETA
		} catch (Exception ex) {
			logger.error("", ex);
		}
		return result;
	}//end method

	public HashMap getFieldInfoSpecifyField(String tableName, String fieldID, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.debug(" getDataType table as " + tableName);
		try {
			if (MasterCacheUtil.hFieldInfoSpecifyField.containsKey(tableName + "__" + fieldID)) {
				logger.debug(" getFieldInfoSpecifyField of table " + tableName + ":" + MasterCacheUtil.hFieldInfoSpecifyField.get(tableName));
				HashMap cacheData = (HashMap)MasterCacheUtil.hFieldInfoSpecifyField.get(tableName + "__" + fieldID);
				//FT006_TABLEMETA
				ExtendFeature extendFeature = ExtendFeature.getInstance();
				if (extendFeature.useFeature("FT006_TABLEMETA")) {
					if (cacheData != null) {
						cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
					} else {
						cacheData = getFieldInfoFromEAF(tableName, result, entityID);
					}
					logger.debug("after FT006_TABLEMETA => " + cacheData);
				}
				//end FT006_TABLEMETA
				return cacheData;
			}//end if
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}//end if
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}//end if
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COLUMN_NAME ,TYPE_NAME, COLUMN_SIZE ,CASE WHEN KEY_SEQ IS NOT NULL THEN 'Y' ELSE 'N' END KEYSEQ ");
			sql.append(" FROM " + schemaLocalName + "SYSCOL ");
			sql.append(" WHERE TABLE_SCHEM = ? AND TABLE_NAME = ? ");
			String dsql = sql + "";
			logger.info("getFieldInfoSpecifyField sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, this.schema);
			ps.setString(2, tableName.toUpperCase());
			rs = ps.executeQuery();
			while (rs.next()) {
				ColumnStructureM columnM = new ColumnStructureM();
				columnM.setTableName(tableName);
				columnM.setFieldName(rs.getString("COLUMN_NAME"));
				columnM.setDataType(rs.getString("TYPE_NAME"));
				columnM.setLength(rs.getInt("COLUMN_SIZE"));
				if ("Y".equals(rs.getString("KEYSEQ"))) {
					columnM.setKeySeq("Y");
				}//end if
				result.put(rs.getString("COLUMN_NAME"), columnM);
			}//end while
			if (MasterCacheUtil.hFieldInfoSpecifyField.size() <= 1500000) {
				MasterCacheUtil.hFieldInfoSpecifyField.put(tableName + "__" + fieldID, result);
			}//end if
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}//end if
			} catch (Exception ex) {
			}//end catch
			try {
				if (rs != null) {
					rs.close();
				}//end if
				rs = null;
			} catch (Exception ex) {
			}//end catch
			try {
				if (ps != null) {
					ps.close();
				}//end if
				ps = null;
			} catch (Exception ex) {
			}//end catch
			try {
				if (conn != null) {
					conn.close();
				}//end if
				conn = null;
			} catch (Exception ex) {
			}//end try
		}//end try
		try {
			HashMap cacheData = (HashMap)ObjectCloner.deepCopy(result);
			//FT006_TABLEMETA
			ExtendFeature extendFeature = ExtendFeature.getInstance();
			if (!extendFeature.useFeature("FT006_TABLEMETA")) {
				return result;
			} else {
				if (cacheData != null) {
					cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
				} else {
					cacheData = getFieldInfoFromEAF(tableName, result, entityID);
				}
				logger.debug("after FT006_TABLEMETA => " + cacheData);
				return cacheData;
			}
			//end FT006_TABLEMETA
		} catch (Exception ex) {
			logger.error("", ex);
		}//end try
		return result;
	}//end method

	@Override
	public int getnextValue(String param, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("=== getnextValue(String param) ===");
		try {
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}//end if

			StringBuffer sql = new StringBuffer();
			sql.append(" select nextval for " + schemaName + param + " from SYSIBM.SYSDUMMY1 ");

			String dsql = sql + "";
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt(1);
			}//end if
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}//end if
			} catch (Exception ex) {
			}//end catch
			try {
				if (rs != null) {
					rs.close();
				}//end if
				rs = null;
			} catch (Exception ex) {
			}//end catch
			try {
				if (ps != null) {
					ps.close();
				}//end if
				ps = null;
			} catch (Exception ex) {
			}//end catch
			try {
				if (conn != null) {
					conn.close();
				}//end if
				conn = null;
			} catch (Exception ex) {
			}//end try
		}//end try
		return result;
	}//end method

	@Override
	public HashMap loadQueryPopupHM(PopupPropM prmPopupPropM, String value, int pageNumber, int showSize, boolean isFromPopup, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hPopupResult = new HashMap();
		Vector result = new Vector();
		logger.debug("********** loadQueryPopup *********");
		int allrecords = 0;
		int startRow = ((pageNumber * showSize) - showSize) + 1;
		try {
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}//end if
			ArrayList<String> arrCols = new ArrayList();
			if (prmPopupPropM.getVPopupColMs() != null) {
				for (PopupColNameM prmPopupColNameM : (Vector<PopupColNameM>)prmPopupPropM.getVPopupColMs()) {
					arrCols.add(prmPopupColNameM.getColName());
				}//end for
			}//end if
			StringBuffer sql = new StringBuffer();
			if (value != null && !"".equalsIgnoreCase(value.trim())) {
				// the search value is placed inside quoted SQL literals
				value = value.replace("'", "''");
				String tmpSqlOrderByField = "";
				if (prmPopupPropM.getSqlCommand().toUpperCase().indexOf("ORDER BY") != -1) {
					String tmpSql = prmPopupPropM.getSqlCommand();
					sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
					tmpSqlOrderByField = " " + tmpSql.substring(tmpSql.toUpperCase().indexOf("ORDER BY"), tmpSql.length());
				} else {
					sql.append(prmPopupPropM.getSqlCommand());
				}//end if
				String criteriaField = prmPopupPropM.getMapColumn();
				if (isFromPopup) {
					criteriaField = prmPopupPropM.getSearchKey();
				}//end if
				String preUpper = "";
				String postUpper = "";
				if (prmPopupPropM.isSearchIgnoreCase()) {
					preUpper = "UPPER(";
					postUpper = ")";
				}//end if
				if (sql.toString().toUpperCase().indexOf("WHERE") != -1) {
					if (prmPopupPropM.isSearchLike()) {
						for (int i = 0; i < arrCols.size(); i++) {
							if (i == 0) {
								sql.append(" AND (" + preUpper + arrCols.get(0) + postUpper + " like " + preUpper + "'%" + value + "%'" + postUpper + "");
							} else {
								sql.append(" OR " + preUpper + arrCols.get(i) + postUpper + " like " + preUpper + "'%" + value + "%'" + postUpper + "");
							}//end if
							if (i == arrCols.size() - 1) {
								sql.append(" ) ");
							}//end if
						}//end for
					} else {
						for (int i = 0; i < arrCols.size(); i++) {
							if (i == 0) {
								sql.append(" AND (" + preUpper + arrCols.get(0) + postUpper + " = " + preUpper + "'" + value + "'" + postUpper + "");
							} else {
								sql.append(" OR " + preUpper + arrCols.get(i) + postUpper + " = " + preUpper + "'" + value + "'" + postUpper + "");
							}//end if
							if (i == arrCols.size() - 1) {
								sql.append(" ) ");
							}//end if
						}//end for
					}//end if
				} else {
					if (prmPopupPropM.isSearchLike()) {
						for (int i = 0; i < arrCols.size(); i++) {
							if (i == 0) {
								sql.append(" WHERE " + preUpper + arrCols.get(0) + postUpper + " like " + preUpper + "'%" + value + "%'" + postUpper + "");
							} else {
								sql.append(" OR " + preUpper + arrCols.get(i) + postUpper + " like " + preUpper + "'%" + value + "%'" + postUpper + "");
							}//end if
						}//end for
					} else {
						for (int i = 0; i < arrCols.size(); i++) {
							if (i == 0) {
								sql.append(" WHERE " + preUpper + arrCols.get(0) + postUpper + " = " + preUpper + "'" + value + "'" + postUpper + "");
							} else {
								sql.append(" OR " + preUpper + arrCols.get(i) + postUpper + " = " + preUpper + "'" + value + "'" + postUpper + "");
							}//end if
						}//end for
					}//end if
				}//end if
				sql.append(tmpSqlOrderByField);
			} else {
				sql.append(prmPopupPropM.getSqlCommand());
			}//end if
			String rowNumString = "SELECT * FROM ( SELECT ROW_NUMBER() OVER() as RECORD_POS, CROPROW.* FROM ( " + sql + " )  CROPROW ) t WHERE RECORD_POS > " + ((pageNumber * showSize - showSize)) + " and RECORD_POS <= " + (pageNumber * showSize);
			String dsql = rowNumString + "";
			logger.info("sql bf>>>>>>>>>>>>  " + dsql);
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			logger.info("sql af>>>>>>>>>>>>  " + dsql);
			logger.info(MasterConstant.FILE_NEW_LINE + MasterConstant.FILE_NEW_LINE + "=========================================== SQL COMMAND(POPUP) ===========================================" + MasterConstant.FILE_NEW_LINE + dsql + MasterConstant.FILE_NEW_LINE + "===================================================================================================" + MasterConstant.FILE_NEW_LINE);
			//query total count
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + sql + ") t ";
			logger.debug("countString===>" + countString);
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String)listPrepare.get(i));
			}//end for
			logger.info("sql bf>>>>>>>>>>>>  " + countString);
			ArrayList listSession2 = MasterUtil.findSessionTag(countString);
			countString = MasterUtil.replaceSessionTag(countString, listSession2);
			logger.info("sql af>>>>>>>>>>>>  " + countString);
			psTotal = conn.prepareStatement(countString);
			for (int i = 0; i < listPrepare.size(); i++) {
				psTotal.setString(i + 1, (String)listPrepare.get(i));
			}//end for
			rs = ps.executeQuery();
			allrecords = getTotalAllRec(psTotal);
			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next()) {
				HashMap hResult = new HashMap();
				for (int i = 0; i < vPopupColumns.size(); i++) {
					PopupColNameM prmPopupColNameM = (PopupColNameM)vPopupColumns.get(i);
					hResult.put(prmPopupColNameM.getColName().toUpperCase(), rs.getString(org.apache.commons.lang3.StringUtils.trim(prmPopupColNameM.getColName())));
				}//end for
				result.addElement(hResult);
			}//end while
			logger.debug("allrecords -> " + allrecords);
			hPopupResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hPopupResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}//end if
			} catch (Exception ex) {
			}//end catch
			try {
				if (rs != null) {
					rs.close();
				}//end if
				rs = null;
			} catch (Exception ex) {
			}//end catch
			try {
				if (ps != null) {
					ps.close();
				}//end if
				ps = null;
			} catch (Exception ex) {
			}//end catch
			try {
				if (conn != null) {
					conn.close();
				}//end if
				conn = null;
			} catch (Exception ex) {
			}//end try
		}//end try
		return hPopupResult;
	}//end method
}//end class
