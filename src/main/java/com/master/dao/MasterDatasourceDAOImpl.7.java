package com.master.dao;

import com.syvaza.feature.FT034_ChildEntityTab;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.master.util.userDetails.UserManagement;
import com.lorbelia.j2ee.system.LoadXML;
import com.cytalor.model.MasterUserM;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
	
	protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	/**
	 * Runs the popup query, filtered by a single search value when one is given.
	 */
	@Override
	public Vector loadQueryPopup(PopupPropM prmPopupPropM, String value,
			String jndiName, String searchField) throws MasterDAOException {
		if (value != null && !"".equals(value.trim())) {
			return loadQueryPopup(prmPopupPropM, new String[] { value }, jndiName, searchField);
		} else {
			return loadQueryPopup(prmPopupPropM, new String[0], jndiName, searchField);
		}
	}

	/**
	 * Runs the popup query, filtered on searchField by the given values, and returns
	 * one map per row keyed by the upper-cased popup column names.
	 */
	@Override
	public Vector loadQueryPopup(PopupPropM prmPopupPropM, String[] values,
			String jndiName, String searchField) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		Vector result = new Vector();
		StringBuffer logValueStr = new StringBuffer();
		logger.debug("********** loadQueryPopup *********");

		try {
			if ((jndiName == null) || (jndiName.equals(""))) {
				conn = getConnection(entityJNDIName);
			} else {
				conn = getConnection(jndiName);
			}

			StringBuffer sql = new StringBuffer();

			if (values != null && values.length > 0) {
				String tmpSqlOrderByField = "";
				// Keep the ORDER BY clause after the added search condition
				if (prmPopupPropM.getSqlCommand().toString().toUpperCase().indexOf("ORDER BY") != -1) {
					String tmpSql = prmPopupPropM.getSqlCommand();
					sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
					tmpSqlOrderByField = tmpSql.substring(tmpSql.toUpperCase().lastIndexOf("ORDER BY"), tmpSql.length());
				} else {
					sql.append(prmPopupPropM.getSqlCommand());
				}
				String preUpper = "";
				String postUpper = "";
				if (prmPopupPropM.isSearchIgnoreCase()) {
					preUpper = "UPPER(";
					postUpper = ")";
				}
				if (sql.toString().toUpperCase().indexOf("WHERE") == -1) {
					sql.append(" where ");
				} else {
					sql.append(" and ");
				}

				if (values.length == 1) {
					sql.append(preUpper + searchField + postUpper + " = " + preUpper + " ? " + postUpper);
					logValueStr.append(values[0]);
				} else {
					sql.append(preUpper+ searchField + postUpper + " in (");
					for (int i = 0; i < values.length; i++) {
						sql.append(((i > 0) ? "," : "") + preUpper + "?"
								+ postUpper);
						logValueStr.append((i > 0) ? ("," + values[i])
								: values[i]);
					}
					sql.append(") ");
				}
				sql.append(tmpSqlOrderByField);
			} else {
				sql.append(prmPopupPropM.getSqlCommand());
			}

			String dsql = String.valueOf(sql);
			logger.debug("loadQueryPopup>>>>>>>" + dsql);

			// Session tags in the query become bind parameters
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

			logger.debug("sql>>>>>>>>>>>>  " + dsql + "=====> value " + logValueStr.toString());
			ps = conn.prepareStatement(dsql);
			
			// Session tag values are bound first, the search values after them
			int indexParam = 0;
			for(int i=0;i<listPrepare.size();i++) {
				ps.setString((i+1), (String) listPrepare.get(i));
				indexParam++;
			}
			
			if (values != null) {
				for (int i = 0; i < values.length; i++) {
					ps.setString((indexParam + i + 1), values[i]);
				}
			}

			rs = ps.executeQuery();

			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next()) {
				HashMap hResult = new HashMap();
				for (int i = 0; i < vPopupColumns.size(); i++) {
					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
					hResult.put(prmPopupColNameM.getColName().toUpperCase(), rs.getString(prmPopupColNameM.getColName()));
				}
				result.addElement(hResult);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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

	@Override
	public TabM loadTabM(String tabID, String entityID,
			MasterUserM masterUserM) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		TabM tabM = new TabM();
		try {
			String schemaLocalName = schemaLocal;
			if ((schemaLocalName != null) && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			if (MasterCacheUtil.hTab.containsKey(tabID)) {
				TabM prmTabM = (TabM) MasterCacheUtil.hTab.get(tabID);
				return UserManagement.getInstance().checkHaveModuleWithRoles(entityID, prmTabM, masterUserM);
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT MT.TAB_ID, MT.TAB_DESC, MT.CREATE_BY as MT_CREATE_BY, MT.CREATE_DATE as MT_CREATE_DATE ");
			sql.append(" ,MT.UPDATE_BY as MT_UPDATE_BY, MT.UPDATE_DATE as MT_UPDATE_DATE, MT.GENERAL_TAB, MT.HTML_TEMPLATE");
			sql.append(" ,TM.MODULE_ID ,TM.RELATION_TYPE , TM.SEQ ");
			sql.append(" ,TM.HEIGHT ,TM.WIDTH, TM.MORE_CHILD_FLAG, TM.NEXT_ENTITY_ID, TM.NEXT_TAB_ID,TM.TAB_MODULE_ID,TM.DIRTY_FLAG ,TM.HIDE_EDIT, UNSAVE_FLAG, TM.UNEDIT_IN_LINE, TM.UNLOAD_FLAG ");
			if (FT034_ChildEntityTab.isFeatureUse()) {
				sql.append(", TM.MULTITAB_ENTITY");
			}
			sql.append(" FROM  " + schemaLocalName + "M_TAB MT, "
					+ schemaLocalName + "M_TAB_MODULE TM ");
			sql.append(" WHERE MT.TAB_ID = TM.TAB_ID AND MT.TAB_ID = ?  ");
			sql.append(" AND TM.ENTITY_ID = ?  ORDER BY TM.SEQ ");

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, tabID);
			ps.setString(2, entityID);

			rs = ps.executeQuery();
			int count = 0;
			Vector vtabModuleM = new Vector();
			while (rs.next()) {
				if (count == 0) {
					tabM.setTabID(rs.getString("TAB_ID"));
					tabM.setTabName(rs.getString("TAB_DESC"));
					tabM.setCreateBy(rs.getString("MT_CREATE_BY"));
					tabM.setHtmlTemplate(rs.getString("HTML_TEMPLATE"));
					if ("Y".equalsIgnoreCase(rs.getString("GENERAL_TAB"))) {
						tabM.setGeneralTabFlag(true);
					}
					if (rs.getTimestamp("MT_CREATE_DATE") != null) {
						tabM.setCreateDate(new Date(rs.getTimestamp("MT_CREATE_DATE").getTime()));
					}
					tabM.setUpdateBy(rs.getString("MT_UPDATE_BY"));
					if (rs.getTimestamp("MT_UPDATE_DATE") != null) {
						tabM.setUpdateDate(new Date(rs.getTimestamp("MT_UPDATE_DATE").getTime()));
					}
				}

				TabMouleM tabModuleM = new TabMouleM();
				tabModuleM.setTabID(rs.getString("TAB_ID"));
				tabModuleM.setTabModuleID(rs.getString("TAB_MODULE_ID"));
				tabModuleM.setModuleID(rs.getString("MODULE_ID"));
				tabModuleM.setRelationType(rs.getString("RELATION_TYPE"));
				tabModuleM.setSeq(rs.getInt("SEQ"));
				tabModuleM.setHeight(rs.getInt("HEIGHT"));
				tabModuleM.setWidth(rs.getInt("WIDTH"));
				if ("Y".equalsIgnoreCase(rs.getString("MORE_CHILD_FLAG"))) {
					tabModuleM.setMoreChildFlag(true);
				}
				tabModuleM.setNextEntityID(rs.getString("NEXT_ENTITY_ID"));
				tabModuleM.setNextTabID(rs.getString("NEXT_TAB_ID"));
				if ("Y".equalsIgnoreCase(rs.getString("DIRTY_FLAG"))) {
					tabModuleM.setDirtyFlag(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("HIDE_EDIT"))) {
					tabModuleM.setHideEditFlag(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("UNSAVE_FLAG"))) {
					tabModuleM.setUnSaveFlag(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("UNSAVE_FLAG"))) {
					tabModuleM.setUnSaveFlag(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("UNEDIT_IN_LINE"))) {
					tabModuleM.setUnEditInLine(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("UNLOAD_FLAG"))) {
					tabModuleM.setUnLoadFlag(true);
				}
				if (FT034_ChildEntityTab.isFeatureUse() && "Y".equalsIgnoreCase(rs.getString("MULTITAB_ENTITY"))) {
					tabModuleM.setMutitabEntity(true);
				}

				vtabModuleM.addElement(tabModuleM);
				count++;
			}
			tabM.setTabModuleMs(vtabModuleM);
			if (MasterCacheUtil.hTab.size() <= 5000000) {
				MasterCacheUtil.hTab.put(tabID, tabM);
			}
			logger.debug("MasterCacheUtil.hTab.size()>>>>" + MasterCacheUtil.hTab.size());
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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
		return UserManagement.getInstance().checkHaveModuleWithRoles(entityID, tabM, masterUserM);
	}

	@Override
	public TabMouleM findTabModuleMainByEnity(String entityID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		TabMouleM tabModuleM = new TabMouleM();
		try {
			if (MasterCacheUtil.hTabModuleMain.containsKey(entityID)) {
				return (TabMouleM) MasterCacheUtil.hTabModuleMain.get(entityID);
			}
			String schemaLocalName = schemaLocal;
			if ((schemaLocalName != null) && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT TM.TAB_MODULE_ID, TM.TAB_ID,TM.MODULE_ID ,TM.RELATION_TYPE , TM.SEQ ");
			sql.append(" ,TM.HEIGHT ,TM.WIDTH, TM.MORE_CHILD_FLAG, TM.NEXT_ENTITY_ID, TM.NEXT_TAB_ID, TM.DIRTY_FLAG ");
			if (FT034_ChildEntityTab.isFeatureUse()) {
				sql.append(", TM.MULTITAB_ENTITY");
			}
			sql.append(" FROM  " + schemaLocalName + "M_TAB_MODULE TM ");
			sql.append(" WHERE TM.RELATION_TYPE = 'MAIN' AND TM.ENTITY_ID = ? ");

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);

			rs = ps.executeQuery();
			int count = 0;
			while (rs.next()) {
				tabModuleM.setTabModuleID(rs.getString("TAB_MODULE_ID"));
				tabModuleM.setModuleID(rs.getString("MODULE_ID"));
				tabModuleM.setTabID(rs.getString("TAB_ID"));
				tabModuleM.setRelationType(rs.getString("RELATION_TYPE"));
				tabModuleM.setSeq(rs.getInt("SEQ"));
				tabModuleM.setHeight(rs.getInt("HEIGHT"));
				tabModuleM.setWidth(rs.getInt("WIDTH"));
				if ("Y".equalsIgnoreCase(rs.getString("MORE_CHILD_FLAG"))) {
					tabModuleM.setMoreChildFlag(true);
				}
				tabModuleM.setNextEntityID(rs.getString("NEXT_ENTITY_ID"));
				tabModuleM.setNextTabID(rs.getString("NEXT_TAB_ID"));
				if ("Y".equalsIgnoreCase(rs.getString("DIRTY_FLAG"))) {
					tabModuleM.setDirtyFlag(true);
				}
				if (FT034_ChildEntityTab.isFeatureUse() && "Y".equalsIgnoreCase(rs.getString("MULTITAB_ENTITY"))) {
					tabModuleM.setMutitabEntity(true);
				}
				if (MasterCacheUtil.hTabModuleMain.size() <= 500000) {
					MasterCacheUtil.hTabModuleMain.put(entityID, tabModuleM);
				}
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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
		return tabModuleM;
	}

	@Override
	public String findTabIDByModuleID(String entityID, String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result = "";
		try {
			if (MasterCacheUtil.hTabIDByModuleID.containsKey(entityID + "_" + moduleID)) {
				return (String) MasterCacheUtil.hTabIDByModuleID.get(entityID + "_" + moduleID);
			}

			String schemaLocalName = schemaLocal;
			if ((schemaLocalName != null) && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT MT.TAB_ID ");
			sql.append(" FROM  " + schemaLocalName + "M_ENTITY_TAB MT," + schemaLocalName + "M_TAB_MODULE TM ");
			sql.append(" WHERE  MT.ENTITY_ID = TM.ENTITY_ID ");
			sql.append(" AND  MT.TAB_ID = TM.TAB_ID ");
			sql.append(" AND MT.ENTITY_ID =? AND TM.MODULE_ID = ? ");

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			logger.debug("param 1>>>>>>>>>>>>  " + entityID);
			logger.debug("param 2>>>>>>>>>>>>  " + moduleID);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			ps.setString(2, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {
				result = rs.getString("TAB_ID");
				logger.debug("result==>" + result);
				if (MasterCacheUtil.hTabIDByModuleID.size() <= 500000) {
					MasterCacheUtil.hTabIDByModuleID.put(entityID + "_" + moduleID, result);
				}
				logger.debug("MasterCacheUtil.hTabIDByModuleID.size()>>>>>" + MasterCacheUtil.hTabIDByModuleID.size());
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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

	public void generatePrepareStatment(PreparedStatement ps, String dataType,
			Object value, int seq) throws MasterDAOException {
		try {

			logger.debug("MasterDatasource seq = " + seq + " data type : "
					+ dataType + " value : " + value);

			if ("BIGINT".equalsIgnoreCase(dataType) || "INT8".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE BIGINT");
				ps.setLong(seq, Long.parseLong((String) value));
			} else if ("CHARACTER".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE CHARACTER");
				ps.setString(seq, (String) value);
			} else if ("DATE".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATE = " + value);
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("DATETIME".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATETIME");
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DECIMAL");
				ps.setDouble(seq, Double.parseDouble((String) value));
			} else if ("NUMERIC".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE NUMERIC");
				ps.setDouble(seq, Double.parseDouble((String) value));
			} else if ("INTEGER".equalsIgnoreCase(dataType) || "INT4".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE INTEGER");
				ps.setInt(seq, Integer.parseInt((String) value));
			} else if ("LONG VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE LONGVARCHAR");
				ps.setString(seq, (String) value);
			} else if ("REAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE REAL");
				ps.setDouble(seq, Double.parseDouble((String) value));
			} else if ("SMALLINT".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE SMALLINT");
				ps.setInt(seq, Integer.parseInt((String) value));
			} else if (dataType.toUpperCase().indexOf("TIMESTAMP") != -1) {
				logger.debug("TYPE TIMESTAMP");
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE VARCHAR");
				ps.setString(seq, (String) value);
			} else {
				logger.debug("IN ELSE");
				ps.setString(seq, (String) value);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}
	}
}
