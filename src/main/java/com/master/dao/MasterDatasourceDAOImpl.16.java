package com.master.dao;
import com.master.connection.ConnectionService;
import com.master.form.MasterFormHandler;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This is an abstract base that reads the staging table TMP_EXCEL and M_LOAD_ENTITY. Each call
 * takes its own connection from getConnection(0) and closes it before returning.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
	/**
	 * This is read once per instance when it is constructed. Every query in this class qualifies
	 * its table with it.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();



	@Override
	public Vector loadDataImportExcel(Vector vColumn, String tableName, int processID, MasterFormHandler MasterForm) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector result = new Vector();
		int pageNumber = MasterForm.getPage();
		int showSize = MasterForm.getVolumePerPage();
		try {
			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			// A null or empty schemaLocal means the unqualified table name is used. Otherwise the
			// name is prefixed as "schema.".
			if (schemaLocalName != null) {
				if (!"".equals(schemaLocalName)) schemaLocalName = schemaLocalName + ".";
				else schemaLocalName = "";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			if (MasterForm.getModuleM().isPagingFlag()) {
				// ROWNUM is numbered in the middle query, after the inner ORDER BY has run. That
				// is why the positions follow TMP_ID order. The inner SELECT must stay sorted for
				// the pages to be stable.
				sql.append(" SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( ");
			}
			sql.append(" SELECT * FROM ").append(schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = " + processID + " ORDER BY TMP_ID ");
			if (MasterForm.getModuleM().isPagingFlag()) {
				// RECORD_POS is 1-based, so page 1 with showSize 20 keeps RECORD_POS 1 to 20
				// (start 0, end 20), and page 3 keeps 41 to 60. A page of 0 gives a negative start
				// and an empty or partial result.
				int BETWEEN_START = pageNumber * showSize - showSize;
				int BETWEEN_END = pageNumber * showSize;
				sql.append("  )  CROPROW ) WHERE RECORD_POS > " + BETWEEN_START + " and RECORD_POS <= " + BETWEEN_END + "");
			}

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());

			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				count = 1;
				HashMap temp = new HashMap();

				// The i-th entry of vColumn is paired with column TMP(i+1), so vColumn must list
				// the sheet columns in the order they were stored. If vColumn has more entries
				// than the table has TMP columns, getString throws and the rows already read are
				// returned.
				for (int i = 0; i < vColumn.size(); i++) {
					rsValue = "";
					// A null cell is left out of the map, so callers see a missing key rather than
					// a null value.
					if (rs.getString("TMP" + count) != null) {
						rsValue = rs.getString("TMP" + count);
						temp.put(vColumn.get(i), rsValue);
					}
					count++;
				}
				temp.put("TMP_ID", rs.getString("TMP_ID"));
				temp.put("PROCESS_ID", rs.getString("PROCESS_ID"));
				result.add(temp);
			}
			logger.debug("result>>>>" + result); 

		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			// The connection is committed even after a failed read. Each close runs in its own try
			// so that one failure does not skip the rest.
			try {
				if (connection != null) connection.commit();
			} catch (Exception e) {}
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {}
			try {
				if (statement != null) statement.close();
				statement = null;
			} catch (Exception e) {}
			try {
				if (connection != null) connection.close();
				connection = null;
			} catch (Exception e) {}
		}

		return result;
	}

	@Override
	public Vector loadDataImportExcelAll(Vector vColumn, String tableName, int processID) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector result = new Vector();
		try {
			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null) {
				if (!"".equals(schemaLocalName)) schemaLocalName = schemaLocalName + ".";
				else schemaLocalName = "";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ").append(schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = " + processID + " ORDER BY TMP_ID ");

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());

			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				count = 1;
				HashMap temp = new HashMap();

				for (int i = 0; i < vColumn.size(); i++) {
					rsValue = "";
					if (rs.getString("TMP" + count) != null) {
						rsValue = rs.getString("TMP" + count);
						temp.put(vColumn.get(i), rsValue);
					}
					count++;
				}
				temp.put("TMP_ID", rs.getString("TMP_ID"));
				temp.put("PROCESS_ID", rs.getString("PROCESS_ID"));
				result.add(temp);
			}
			logger.debug("result>>>>" + result); 

		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null) connection.commit();
			} catch (Exception e) {}
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {}
			try {
				if (statement != null) statement.close();
				statement = null;
			} catch (Exception e) {}
			try {
				if (connection != null) connection.close();
				connection = null;
			} catch (Exception e) {}
		}

		return result;
	}

	@Override
	public Vector loadDataImportExcelSaveProcess(Vector vColumn, String tableName, int processID, MasterFormHandler MasterForm) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector result = new Vector();
		int pageNumber = MasterForm.getPage();
		int showSize = MasterForm.getVolumePerPage();
		try {
			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null) {
				if (!"".equals(schemaLocalName)) schemaLocalName = schemaLocalName + ".";
				else schemaLocalName = "";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			if (MasterForm.getModuleM().isPagingFlag()) {
				sql.append(" SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( ");
			}
			sql.append(" SELECT * FROM ").append(schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = " + processID + " ORDER BY TMP_ID ");
			if (MasterForm.getModuleM().isPagingFlag()) {
				int BETWEEN_START = pageNumber * showSize - showSize;
				int BETWEEN_END = pageNumber * showSize;
				sql.append("  )  CROPROW ) WHERE RECORD_POS > " + BETWEEN_START + " and RECORD_POS <= " + BETWEEN_END + "");
			}

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());

			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				count = 1;
				HashMap temp = new HashMap();

				for (int i = 0; i < vColumn.size(); i++) {
					rsValue = "";
					if (rs.getString("TMP" + count) != null) {
						rsValue = rs.getString("TMP" + count);
						temp.put(vColumn.get(i), rsValue);
					} else {
						temp.put(vColumn.get(i), null);
					}
					count++;
				}
				result.add(temp);
			}
			logger.debug("result>>>>" + result); 

		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null) connection.commit();
			} catch (Exception e) {}
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {}
			try {
				if (statement != null) statement.close();
				statement = null;
			} catch (Exception e) {}
			try {
				if (connection != null) connection.close();
				connection = null;
			} catch (Exception e) {}
		}

		return result;
	}

	@Override
	public int getCountAllDataImportExcel(int processID) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		int totalResult = 0;

		try {
			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null) {
				if (!"".equals(schemaLocalName)) schemaLocalName = schemaLocalName + ".";
				else schemaLocalName = "";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COUNT(1) as TOTALCOUNT FROM ( ");
			sql.append("SELECT TMP_EXCEL.TMP_ID ");
			sql.append(" FROM " + schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = " + processID);
			sql.append(" ORDER BY TMP_ID) TC ");

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());

			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				totalResult = rs.getInt("TOTALCOUNT");
			}
			logger.debug("totalResult>>>>" + totalResult); 

		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null) connection.commit();
			} catch (Exception e) {}
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {}
			try {
				if (statement != null) statement.close();
				statement = null;
			} catch (Exception e) {}
			try {
				if (connection != null) connection.close();
				connection = null;
			} catch (Exception e) {}
		}

		return totalResult;
	}

	@Override
	public int getCountAllDataImportExcelValidate(int processID) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		int totalResult = 0;

		try {
			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null) {
				if (!"".equals(schemaLocalName)) schemaLocalName = schemaLocalName + ".";
				else schemaLocalName = "";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COUNT(1) as TOTALCOUNT FROM ( ");
			sql.append("SELECT TMP_EXCEL.TMP_ID ");
			sql.append(" FROM " + schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = " + processID + " AND VALIDATION = 'N'");
			sql.append(" ORDER BY TMP_ID) TT ");

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());

			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				totalResult = rs.getInt("TOTALCOUNT");
			}
			logger.debug("totalResult>>>>" + totalResult); 

		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null) connection.commit();
			} catch (Exception e) {}
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {}
			try {
				if (statement != null) statement.close();
				statement = null;
			} catch (Exception e) {}
			try {
				if (connection != null) connection.close();
				connection = null;
			} catch (Exception e) {}
		}

		return totalResult;
	}

	@Override
	public Vector getLoadEntity() {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector result = new Vector();

		try {
			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null) {
				if (!"".equals(schemaLocalName)) schemaLocalName = schemaLocalName + ".";
				else schemaLocalName = "";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ENTITY_ID ");
			sql.append(" FROM " + schemaLocalName).append("M_LOAD_ENTITY");

			logger.debug("load all entity : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());

			rs = statement.executeQuery();
			while (rs.next()) {
				result.add(rs.getString("ENTITY_ID"));
			}
			logger.debug("totalResult>>>>" + result); 

		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null) connection.commit();
			} catch (Exception e) {}
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {}
			try {
				if (statement != null) statement.close();
				statement = null;
			} catch (Exception e) {}
			try {
				if (connection != null) connection.close();
				connection = null;
			} catch (Exception e) {}
		}

		return result;
	}
}
