package com.master.dao;

import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterPostgreSQLDAOImpl extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger.getLogger(MasterPostgreSQLDAOImpl.class);

	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	@Override
	public Vector loadQueryPopup(PopupPropM prmPopupPropM, String[] values, String jndiName, String searchField)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new java.util.Vector();
		StringBuffer logValueStr = new StringBuffer();
		logger.debug("Class --- POSTGRES --- 22 ********** loadQueryPopup *********");
		try {

			// get connection from jndi
			if (jndiName != null && !jndiName.equals("")) {
				conn = this.getConnection(jndiName);
			} else {
				conn = this.getConnection(entityJNDIName);
			}

			// set SQL and DataType
			StringBuffer sql = new StringBuffer();
			String mf_id = prmPopupPropM.getMfID();
			HashMap fieldPopDataType = this.getFieldInfoPopUp(mf_id, jndiName);
			logger.debug("fieldPopDataType =" + fieldPopDataType);

			ColumnStructureM columnM = new ColumnStructureM();
			columnM = (ColumnStructureM) fieldPopDataType.get("POPUP_TYPE");
			if (values != null && values.length > 0) {

				// Find ORDER BY Statement
				String tmpSqlOrderByField = "";
				if (prmPopupPropM.getSqlCommand().toString().toUpperCase().indexOf("ORDER BY") != -1) {
					String tmpSql = prmPopupPropM.getSqlCommand();
					sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
					tmpSqlOrderByField = tmpSql.substring(tmpSql.toUpperCase().lastIndexOf("ORDER BY"), tmpSql.length());
				} else
					sql.append(prmPopupPropM.getSqlCommand());

				String preUpper = "";
				String postUpper = "";
				if (prmPopupPropM.isSearchIgnoreCase() && columnM.getDataType().equals("VARCHAR")) {
					preUpper = "UPPER(";
					postUpper = ")";
				}
				if (sql.toString().toUpperCase().indexOf("WHERE") == -1)
					sql.append(" where ");
				else
					sql.append(" and ");
				if (values.length == 1) {
					sql.append(preUpper + searchField + postUpper + " = " + preUpper + " ? " + postUpper);
					logValueStr.append(values[0]);
				} else {
					sql.append(preUpper + searchField + postUpper + " in (");
					for (int i = 0; i < values.length; i++) {
						sql.append((i > 0 ? "," : "") + preUpper + "?" + postUpper);
						logValueStr.append(i > 0 ? "," + values[i] : values[i]);
					}
					sql.append(") ");
				}

				// Append ORDER BY Statement
				sql.append(tmpSqlOrderByField);
			} else {
				sql.append(prmPopupPropM.getSqlCommand());
			}
			String dsql = String.valueOf(sql);
			logger.debug("sql>>>>>>>>>>>>  " + dsql + "=====> value " + logValueStr.toString());
			// PREPARE STATEMENT
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);

			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

			ps = conn.prepareStatement(dsql);

			// SET VALUE
			int indexParam = 0;
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				indexParam++;
			}

			for (int i = 0; values != null && i < values.length; i++) {
				if (columnM.getDataType().equals("INTEGER") || columnM.getDataType().equals("INT2")
						|| columnM.getDataType().equals("INT4") || columnM.getDataType().equals("INT8"))
					ps.setInt(i + 1 + indexParam, Integer.parseInt(values[i]));
				else if (columnM.getDataType().equals("NUMERIC") || columnM.getDataType().equals("FLOAT8"))
					ps.setDouble(i + 1 + indexParam, Double.parseDouble(values[i]));
				else
					ps.setString(i + 1 + indexParam, values[i]);
			}

			rs = ps.executeQuery();
			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next()) {
				HashMap hResult = new HashMap();
				for (int i = 0; i < vPopupColumns.size(); i++) {
					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
					hResult.put(prmPopupColNameM.getColName().toUpperCase(), rs.getString(prmPopupColNameM.getColName()));
				}
				logger.debug("hResult=" + hResult);
				result.addElement(hResult);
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

	@Override
	public int getnextValueMaster(String param, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("Class --- POSTGRES --- 23 === getnextValue(String param) ===");
		try {
			// get connection from jndi
			if (jndiName != null && !jndiName.equals("")) {
				conn = this.getConnection(jndiName);
			} else {
				conn = this.getConnection(entityJNDIName);
			}

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT NEXTVAL('" + schemaLocalName + param + "') ");
			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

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

	@Override
	public int getnextValueMasterID(String param, int jndiID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("Class --- POSTGRES --- 24 === getnextValue(String param) ===");
		try {
			// get connection from jndi
			if (jndiID != -1) {
				conn = this.getConnection(jndiID);
			} else {
				conn = this.getConnection(entityJNDIName);
			}

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT NEXTVAL('" + schemaLocalName + param + "') ");
			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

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

	@Override
	public String getTableNameByModuleID(String moduleID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result = "";
		logger.info("Class --- POSTGRES --- 25 getTableNameByModuleID=" + moduleID);
		try {
			conn = this.getConnection(0);

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT t.TABLE_NAME FROM " + schemaLocalName + "M_MODULE m, ");
			sql.append(schemaLocalName + "M_TABLE t WHERE m.MODULE_ID=? and m.TABLE_ID = t.TABLE_ID");
			String dsql = String.valueOf(sql);
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {
				result = rs.getString("TABLE_NAME");
			}
		} catch (Exception e) {
			// errors are swallowed; the result found so far is returned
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

	@Override
	public ArrayList getCompositeModules(String moduleID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("Class --- POSTGRES --- 26 getTableNameByModuleID=" + moduleID);
		try {
			conn = this.getConnection(0);

			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			sql.append("SELECT m.COMPOSITE_MODULES FROM " + schemaLocalName + "M_MODULE m WHERE m.MODULE_ID=?");
			String dsql = String.valueOf(sql);
			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {
				String c = rs.getString("COMPOSITE_MODULES");
				if (null == c || "".equalsIgnoreCase(c)) {
					continue;
				} else {
					if (c.contains(",")) {
						String[] cx = c.split(",");
						for (int i = 0; i < cx.length; i++) {
							result.add(cx[i]);
						}
					} else {
						result.add(c);
					}
				}
			}
		} catch (Exception e) {
			// errors are swallowed; the modules found so far are returned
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

	public HashMap getFieldInfoPopUp(String mfID, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.debug("Class --- POSTGRES --- 27 getFieldInfoPopUp mfID as " + mfID);
		try {
			if (jndiName != null && !jndiName.equals("")) {
				conn = this.getConnection(jndiName);
			} else {
				conn = this.getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT DISTINCT UPPER(COLUMN_NAME) AS COLNAME,UPPER(UDT_NAME) AS TYPENAME, 'N' AS KEYSEQ , ");
			sql.append(
					" case when data_type ='character varying' then character_maximum_length when data_type ='numeric' then numeric_precision else 0 end AS LENGTH, ");
			sql.append(
					" case when data_type = 'numeric' then numeric_scale else 0 end AS n_scale ");
			sql.append(" FROM INFORMATION_SCHEMA.COLUMNS WHERE UPPER(TABLE_NAME) IN ( ");
			Vector sizeTableQuery = getTableCheckPopUp(mfID);
			for (int i = 0; i < sizeTableQuery.size(); i++) {
				if (i == (sizeTableQuery.size() - 1)) {
					sql.append(" ? )");
				} else {
					sql.append(" ? ,");
				}
			}
			sql.append(" AND UPPER(COLUMN_NAME) = ? ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			int parameterIndex = 1;
			for (Iterator iterator = sizeTableQuery.iterator(); iterator.hasNext();) {
				String tableName = (String) iterator.next();
				ps.setString(parameterIndex++, tableName);
			}
			ps.setString(parameterIndex++, getFieldCheckPopUp(mfID));

			rs = ps.executeQuery();
			ColumnStructureM columnM = new ColumnStructureM();
			while (rs.next()) {
				columnM = new ColumnStructureM();
				logger.debug(" getFieldInfo rs.getString(\"colname\") " + rs.getString("colname"));
				logger.debug(" getFieldInfo rs.getString(\"typename\") " + rs.getString("typename"));
				logger.debug(
						" getFieldInfo rs.getInt(\"length\") " + rs.getInt("length") + " ------scale = " + rs.getInt("n_scale"));
				if (null != rs.getString("colname")) {
					columnM.setFieldName(rs.getString("colname").toUpperCase());
				}
				if(rs.getString("typename").equalsIgnoreCase("numeric")){
					if(rs.getInt("n_scale") >0){
						columnM.setDataType(rs.getString("typename"));
					}
					else{
						columnM.setDataType("INTEGER");
					}
				}else{
					columnM.setDataType(rs.getString("typename"));
				}
				columnM.setLength(rs.getInt("length"));
				columnM.setScale(rs.getInt("n_scale"));
				if ("Y".equals(rs.getString("keyseq"))) {
					columnM.setKeySeq("Y");
				}
			}
			result.put("POPUP_TYPE", columnM);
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

	public Vector getTableCheckPopUp(String mfid) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.debug("Class --- POSTGRES --- 27.1 getTableCheckPopUp ");
		try {
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			sql.append(" SELECT UPPER(TABLE_ID) AS TABLE_NAME FROM " + schemaLocalName + "M_MODULE WHERE MODULE_ID = ( SELECT MODULE_ID FROM " + schemaLocalName + "M_MODULE_FIELD WHERE MF_ID = ? ) ");
			sql.append(" UNION\tSELECT UPPER(JOIN_SEARCH_TABLE) AS TABLE_NAME FROM " + schemaLocalName + "M_MODULE_FIELD WHERE MF_ID = ? \t");
			String dsql = String.valueOf(sql);
			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, mfid);
			ps.setString(2, mfid);

			rs = ps.executeQuery();
			while (rs.next()) {
				String tableName = rs.getString("TABLE_NAME");
				result.add(tableName);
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

	public String getFieldCheckPopUp(String mfid) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result = "";
		logger.debug("Class --- POSTGRES --- 27.2 getFieldCheckPopUp ");
		try {
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			sql.append(" SELECT UPPER(FIELD_ID) AS FIELD_NAME FROM "+schemaLocalName+"M_MODULE_FIELD WHERE MF_ID = ?\t");
			String dsql = String.valueOf(sql);
			logger.info(" getFieldCheckPopUp sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, mfid);

			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getString("FIELD_NAME");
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
}
