package com.master.dao;
import com.master.dao.exception.MasterDAOException;
import com.master.form.MasterFormHandler;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterPostgreSQLDAOImpl extends MasterDatasourceDAOImpl{


	/**
	 * <p>Log4j instance</p>
	 */

	private static final transient Logger logger = Logger
	.getLogger(MasterPostgreSQLDAOImpl.class);

	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	public HashMap getMetaDataFromPopUp(String mfid, String sqlCommand, String jndiName) throws MasterDAOException {

		java.sql.Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		java.util.HashMap result = new java.util.HashMap();
		logger.debug("Class --- POSTGRES --- 28 getFieldInfoPopUp sqlCommand as " + sqlCommand);
		try
		{
			// An empty or null jndiName falls back to entityJNDIName.
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			if(MasterCacheUtil.hPopUpDataTypeID.containsKey(mfid)){
				logger.debug(" getMetaDataFromPopUp of table " + mfid + ":"+MasterCacheUtil.hPopUpDataTypeID.get(mfid));
				// The cached entry is deep-copied so callers cannot change the shared cache map.
				// The connection opened above is still closed in finally.
				java.util.HashMap cacheData = (java.util.HashMap)ObjectCloner.deepCopy(MasterCacheUtil.hPopUpDataTypeID.get(mfid));
				return cacheData;
			}

			StringBuffer sql = new StringBuffer();
			// truncate order by clause
			if(sqlCommand.toUpperCase().indexOf("ORDER BY") != -1){
				String tmpSql = sqlCommand;
				// Cuts at the first "ORDER BY" found, ignoring case, and drops everything after
				// it.
				sql.append(tmpSql.substring(0,tmpSql.toUpperCase().indexOf("ORDER BY")));
			}else{
				sql.append(sqlCommand);
			}
			// only the metadata is needed, so make the query return no rows
			if(sql.toString().toUpperCase().indexOf("WHERE") != -1){
				sql.append(" and  1 = 0 ");
			}else{
				sql.append(" WHERE 1 = 0 ");
			}


			// turn q'!...!' quoted literals into plain quoted literals
			String dsql = String.valueOf(sql);
			dsql = dsql.replace("q'!", "'");
			dsql = dsql.replace("!'", "'");
			logger.debug("dsql = "+dsql);
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			// Bind values are collected before replaceSessionTag runs, because that call removes
			// the tags they come from. Their order gives the placeholder positions bound below.
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);

			dsql = MasterUtil.replaceSessionTag(dsql, listSession);


			ps = conn.prepareStatement(dsql);
			for(int i=0;i<listPrepare.size();i++){
				ps.setString(i+1,(String)listPrepare.get(i));
			}

			rs = ps.executeQuery();

			logger.debug("result MetaData " + rs.getMetaData());

			ResultSetMetaData rData = rs.getMetaData();
			logger.debug("result getColumnCount " + rData.getColumnCount());
			Vector resultMeta = new Vector();
			for(int i=1; i <=rData.getColumnCount();i++ ){
				logger.debug("result getColumnName " + rData.getColumnName(i));
				logger.debug("result getColumnType " + rData.getColumnTypeName(i));
				HashMap hResult = new HashMap();
				hResult.put("COLUMN_NAME",rData.getColumnName(i));
				hResult.put("COLUMN_TYPE",rData.getColumnTypeName(i));
				resultMeta.add(hResult);
			}

			logger.debug("result MetaData size " + resultMeta.size());
			// The result is keyed by mfid, matching the cached shape returned above.
			result.put(mfid, resultMeta);
			// The cache only takes new entries while it holds 10000 or fewer. Past that, metadata
			// is still returned but recomputed on every call.
			if(MasterCacheUtil.hPopUpDataTypeID.size() <= 10000)
				MasterCacheUtil.hPopUpDataTypeID.put(mfid, result);

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commit runs before the resources are closed. Each close is guarded separately so one
			// failure does not skip the rest.
			try{if (conn != null) conn.commit();} catch(Exception e) {}
			try{if (rs != null) rs.close();rs = null;} catch(Exception e) {}
			try{if (ps != null) ps.close(); ps = null;} catch(Exception e) {}
			try{if (conn != null) conn.close(); conn = null;} catch(Exception e) {}
		}

		return result;
	}


	@Override
	public Vector loadDataImportExcel(Vector vColumn, String tableName, int processID, MasterFormHandler MasterForm) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		String schemaLocalName = "";
		Vector result = new Vector();
		int pageNumber = MasterForm.getPage();
		int showSize = MasterForm.getVolumePerPage();
		
		try {
			connection = getConnection(0);

			schemaLocalName = schemaLocal;
			// A non-empty schema name becomes a "schema." prefix for TMP_EXCEL. Otherwise the
			// unqualified table name is used.
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			StringBuffer sql = new StringBuffer();
			if(MasterForm.getModuleM().isPagingFlag()){
				// paging = true
				sql.append(" SELECT CC.* FROM ( SELECT row_number() OVER (ORDER BY CROPROW.tmp1) as RECORD_POS , CROPROW.* FROM ( ");
			}
			sql.append(" SELECT * FROM ").append(schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = "+processID+" ORDER BY TMP_ID ");

			if(MasterForm.getModuleM().isPagingFlag())
				// paging = true
				sql.append("  )  CROPROW ) CC WHERE RECORD_POS > " + (pageNumber * showSize - showSize) + " and RECORD_POS <= " + (pageNumber * showSize)); 	
			
			logger.debug("loadLangObj : " + sql.toString());

			statement = connection.prepareStatement(sql.toString());
			rs = statement.executeQuery();

			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				count = 1;
				HashMap h = new HashMap();
				// Column TMPn maps by position to the nth entry of vColumn. A null value leaves
				// that key out of the row map instead of storing an empty string.
				for (int i = 0; i < vColumn.size(); i++) {
					rsValue = "";
					if (rs.getString("TMP" + count) != null) {
						rsValue = rs.getString("TMP" + count);
						h.put(vColumn.get(i),rsValue);
					}
					count++;
				}
				h.put("TMP_ID", rs.getString("TMP_ID"));
				h.put("PROCESS_ID", rs.getString("PROCESS_ID"));
				result.add(h);
			}
			logger.debug("result>>>>" + result);
		} catch (Exception e) {
			// Errors are only logged, so the caller gets whatever rows were read before the
			// failure, possibly none.
			logger.error("Error", e);
		} finally {
			try{if (connection != null) connection.commit();} catch(Exception e) {}
			try{if (rs != null) rs.close();rs = null;} catch(Exception e) {}
			try{if (statement != null) statement.close(); statement = null;} catch(Exception e) {}
			try{if (connection != null) connection.close(); connection = null;} catch(Exception e) {}
		}

		return result;
	}
}
