package com.master.dao;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.ListPropM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListPropM;
import com.master.model.MultiSelListValueM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

// JDBC data access for master tables, field dependencies and list values.
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);

	protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;

	protected String schemaName =LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	public HashMap loadTableDataForMapBox(HashMap storeHashMap,Vector vMapFields,String jndiName) throws MasterDAOException{
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		// Only the first key of storeHashMap is used as the table name. HashMap order is
		// unspecified, so the map is expected to hold exactly one table. An empty map throws
		// IndexOutOfBoundsException here, before the try block.
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("loadTableData table as "+ aTableName.get(0));	
		logger.debug("storeHashMap === >"+ storeHashMap);	
		HashMap moduleFiledsHashMap = new HashMap();
		try {
			HashMap hDataType = getFieldInfo((String) aTableName.get(0),jndiName);
			
			if (hDataType == null || hDataType.isEmpty())
				throw new Exception(aTableName.get(0) + " : " + "Table not found.");
			
			HashMap hValues = (HashMap)storeHashMap.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());
			
			// An empty or null jndiName falls back to the master data source.
			if(jndiName!=null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			// schemaName is prefixed without a separator, so any dot it needs must already be part
			// of the configured value.
			sql.append(schemaName + (String) aTableName.get(0));
			sql.append(" WHERE ");

			for(int i=0;i < vFieldIDs.size();i++){
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>"+data);	
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);	
				ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				// Column names are concatenated into the SQL, so each one is checked against the
				// table's known columns first. The values themselves are bound as parameters.
				if (!hDataType.containsKey(data))
					throw new Exception(data + " : " + "Column name not found.");
				sql.append(" " + data + " = ? ");
				// With an empty value map the statement ends in a bare "WHERE" and fails to
				// prepare.
				if((i+1) < vFieldIDs.size()){
					sql.append(" AND ");
				}
			}
			String dsql = String.valueOf(sql);
			logger.info( "sql>>>>>>>>>>>>  " + dsql );
			ps = conn.prepareStatement(dsql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			// bind the WHERE values by column type
			int seq = 1;
			// Binding walks vFieldIDs in the same order used to build the WHERE clause, so
			// parameter n matches the nth "= ?".
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
				if (colM == null)
					throw new Exception(fieldID + " : " + "Column name not found.");
				
				ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				generatePrepareStatment(ps, colM.getDataType(),hValues.get(fieldID), seq);
				seq++;
			}
			
			rs = ps.executeQuery();
			
			while (rs.next()) {
				HashMap hDatas = new HashMap();				
				logger.debug("loadTableData === vShowFields.size() "+vMapFields.size());						
				// Each row yields one map keyed by field ID, holding only the fields in
				// vMapFields. Each of those fields must exist in hDataType, or colM is null here.
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);					
					logger.debug("loadTableData === fieldID = "+moduleFieldM.getFieldID());						
					ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
					Object objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
					logger.debug("loadTableData === objData"+objData);						
					hDatas.put(moduleFieldM.getFieldID(), objData);
				}
				
				HashMap hResultColData = new HashMap();
				
				result.addElement(hDatas);
			}

			// ALL_VOLUME is taken from allrecords, which this method never changes, so it is
			// always "0".
			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA",result);

		} catch (Exception e) {
			logger.error("loadTableDataForCheckBox",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
				if (conn != null) {
					// The connection is committed before it is closed, even though these methods
					// only read. Failures during cleanup are swallowed so the original exception,
					// if any, is the one reported.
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

		return hResult;
	}
	
	public Vector getFieldIDDependency(String moduleID, String fieldID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("getFieldIDDependency fieldID is a " + fieldID);
		try {
			
			String schemaLocalName = schemaLocal;
			// A non-empty schema gets a trailing dot so table names become
			// "schema.M_DEPENDENCY_FIELD". An empty or null schema leaves the names unqualified.
			if(schemaLocalName!=null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			// Cache keys join module and field with "__", so module "A" with field "B" becomes
			// "A__B".
			if(MasterCacheUtil.hAllObject.containsKey(moduleID+"__"+fieldID)){
				return (Vector) MasterCacheUtil.hFieldDependency.get(moduleID+"__"+fieldID);
			}

			// This lookup always uses the default connection, not a caller-supplied JNDI name.
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT B.FIELD_ID FROM " + schemaLocalName + "M_DEPENDENCY_FIELD A," + schemaLocalName + "M_MODULE_FIELD B "
					+ "WHERE A.MF_ID = B.MF_ID AND A.FIELD_ID = ? AND B.MODULE_ID = ?  " );
			String dsql = String.valueOf(sql);
			logger.debug("getFieldIDDependency sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, fieldID);
			ps.setString(2, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				String strFieldName = rs.getString("FIELD_ID");
				result.addElement(strFieldName);
			}
			// Only non-empty results are cached, and caching stops once the shared map holds more
			// than 1,000,000 entries. Each miss still queries the database.
			if(result.size()>0 && MasterCacheUtil.hFieldDependency.size() <= 1000000){		
				MasterCacheUtil.hFieldDependency.put(moduleID+"__"+fieldID, result);
			}
		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
	}// getFieldIDDependency

	public Vector loadDataDynamicListFromSQL(String sqlCommand, DynaListPropM prmDynaListPropM,String jndiName) throws MasterDAOException {
		return this.loadDataDynamicListFromSQL(sqlCommand,prmDynaListPropM, jndiName,null);
	}
	
	/**
	 * sqlCommand must return columns named "value" and "name", plus any alternate description
	 * columns, or the column reads below fail.
	 */
	public Vector loadDataDynamicListFromSQL(String sqlCommand, DynaListPropM prmDynaListPropM,String jndiName,String[] values) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("loadDataDynamicListFromSQL SQL is " + sqlCommand);
		logger.debug(" JNDI : " + entityJNDIName);
		//PREPARE PRINT LOG
		int i = 0;
		StringBuffer logValueStr = new StringBuffer();
		try {
			if(jndiName!=null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			if(values != null && values.length > 0){
				String tmpSqlOrderByField = "";
				
				// keep the ORDER BY aside so the value filter goes before it
				if(sqlCommand.toUpperCase().indexOf("ORDER BY")!=-1){
					String tmpSql = sqlCommand;
					sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
					tmpSqlOrderByField = tmpSql.substring(tmpSql.toUpperCase().lastIndexOf("ORDER BY"), tmpSql.length());
				}else{
					sql.append(sqlCommand);
				}
				// The test looks for "WHERE" anywhere in the upper-cased text, so a WHERE inside a
				// subquery or a column name also makes the filter start with " and ".
				if (sql.toString().toUpperCase().indexOf("WHERE") == -1) {
					sql.append(" where ");
				} else {
					sql.append(" and ");
				}
				// A single value uses "= ?" and several use "in (?,?,...)". Either way there is
				// exactly one placeholder per value, in array order.
				if(values.length ==1){
					sql.append(prmDynaListPropM.getColumnValue() + " = ? ");
					logValueStr.append(values[0]);
				}else{
					sql.append(prmDynaListPropM.getColumnValue() + " in (");
					for (i = 0; i < values.length; i++) {
						sql.append((i > 0 ? "," : "") + "?");
						logValueStr.append((i > 0 ? "," +values[i] : values[i]));
					}
					sql.append(") ");
				}
				// Session tags are resolved before the ORDER BY tail is appended, so any tag
				// inside the ORDER BY clause is neither bound nor replaced.
				ArrayList listSession = MasterUtil.findSessionTag(sql.toString());
				ArrayList listPrepare = MasterUtil.prepareStatementReplace(sql.toString(), listSession);
				// The ORDER BY tail is appended only after the placeholders are counted, keeping
				// the filter ahead of the ordering clause.
				sql.append(tmpSqlOrderByField);
				String sqlResult = MasterUtil.replaceSessionTag(sql.toString(), listSession);
				logger.debug("sql loadDataDynamicListFromSQL: "+ sqlResult);
				ps = conn.prepareStatement(sqlResult);
				for(i=0; i<listPrepare.size(); i++){
					ps.setString(i+1, (String) listPrepare.get(i));
				}
				// Values bind after the session-tag parameters, so the index is shifted by
				// listPrepare.size(); with two session tags and three values, the values take
				// positions 3, 4 and 5.
				for(i=0+(listPrepare.size()); i<(values.length+listPrepare.size()); i++){
					ps.setString(i+1, values[i-listPrepare.size()]);
				}
			}else{
				logger.debug("sql loadDataDynamicListFromSQL: " + sqlCommand);
				ArrayList listSession = MasterUtil.findSessionTag(sqlCommand);
				ArrayList listPrepare = MasterUtil.prepareStatementReplace(sqlCommand, listSession);
				String sqlResult = MasterUtil.replaceSessionTag(sqlCommand, listSession);
				logger.debug("sql loadDataDynamicListFromSQL: "+ sqlResult);
				ps = conn.prepareStatement(sqlResult);
				for(i=0; i<listPrepare.size(); i++){
					logger.debug("listPrepare.get(i) : " + listPrepare.get(i));			
					ps.setString(i+1, (String) listPrepare.get(i));
				}
			}
			logger.debug( "sql>>>>>>>>>>>> value " + logValueStr.toString());
			rs = ps.executeQuery();
			i = 0;
			while (rs.next()) {
				DynaListValueM prmDynaListValueM = new DynaListValueM();
				prmDynaListValueM.setValue(rs.getString("value"));
				prmDynaListValueM.setShowValue(rs.getString("name"));
				// Alternate descriptions are read only when the property lists column names for
				// them, and each named column must be present in the result.
				if(null != prmDynaListPropM.getVAlternateDesc() && !prmDynaListPropM.getVAlternateDesc().isEmpty()) {
					HashMap hAltValue = new HashMap();
					Vector vAlternateDesc = prmDynaListPropM.getVAlternateDesc();
					String altColName = ""; 
					for (int j = 0; j < vAlternateDesc.size(); j++) {
						altColName = (String) vAlternateDesc.get(j);
						hAltValue.put(altColName, rs.getString(altColName));
					}
					prmDynaListValueM.setHAltValue(hAltValue);
				}
				result.addElement(prmDynaListValueM);
				i++;
			}
			logger.debug("volume==>" + i);
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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

	/**
	 * Like the dynamic list loader but without value filtering. Session tags in sqlCommand are
	 * bound in the order they appear.
	 */
	public Vector loadDataMultiSelectListFromSQL(String sqlCommand, MultiSelListPropM prmMultiSelListPropM,String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("loadDataMultiSelectListFromSQL SQL is " + sqlCommand);
		try {
			if(jndiName!=null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			ArrayList listSession = MasterUtil.findSessionTag(sqlCommand);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(sqlCommand, listSession);
			String sqlResult = MasterUtil.replaceSessionTag(sqlCommand, listSession);
			logger.debug("sql loadDataMultiSelectListFromSQL : " + sqlResult);
			ps = conn.prepareStatement(sqlResult);
			for(int i=0; i<listPrepare.size(); i++){
				ps.setString(i+1, (String) listPrepare.get(i));
			}
			rs = ps.executeQuery();
			int i = 0;
			while (rs.next()) {
				MultiSelListValueM prmMultiSelListValueM = new MultiSelListValueM();
				prmMultiSelListValueM.setValue(rs.getString("value"));
				prmMultiSelListValueM.setShowValue(rs.getString("name"));
				if(null != prmMultiSelListPropM.getvAlternateDesc() && !prmMultiSelListPropM.getvAlternateDesc().isEmpty()) {
					HashMap hAltValue = new HashMap();
					Vector vAlternateDesc = prmMultiSelListPropM.getvAlternateDesc();
					String altColName = ""; 
					for (int j = 0; j < vAlternateDesc.size(); j++) {
						altColName = (String) vAlternateDesc.get(j);
						hAltValue.put(altColName, rs.getString(altColName));
					}
					prmMultiSelListValueM.sethAltValue(hAltValue);
				}
				result.addElement(prmMultiSelListValueM);
				i++;
			}
			logger.debug("volume==>" + i);
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
		
	
	/**
	 * The result maps each MF_ID to its list entries in SEQ order, because the query sorts by SEQ
	 * and entries are appended as rows arrive.
	 */
	public HashMap loadDatafromMenuList(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadDatafromMenuList module is a " + moduleID);
		try {			
			String schemaLocalName = schemaLocal;
			if(schemaLocalName!=null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT TP.LIST_ID, TP.MF_ID, TP.VALUE, TP.SEQ ,TP.SOURCE_TAG,TP.DEFAULT_SELECTED,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.SHOW_NAME ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName + "M_LIST_PROP TP " +
					"WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ORDER BY TP.SEQ ");
			String dsql = String.valueOf(sql);
			logger.debug( "loadDatafromMenuList sql>>>>>>>>>>>>  " + dsql );
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				logger.debug("loadDatafromMenuList MF_ID " + rs.getString("MF_ID"));
				ListPropM prmMenuPropM= new ListPropM();
				prmMenuPropM.setListID(rs.getString("LIST_ID"));
				prmMenuPropM.setMfID(rs.getString("MF_ID"));
				prmMenuPropM.setValue(rs.getString("VALUE"));
				prmMenuPropM.setSeq(rs.getInt("SEQ"));
				prmMenuPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmMenuPropM.setShowName(rs.getString("SHOW_NAME"));
				// DEFAULT_SELECTED is true only for "Y" in either case. Any other value, including
				// null, leaves the default unchanged.
				if("Y".equalsIgnoreCase(rs.getString("DEFAULT_SELECTED"))){
					prmMenuPropM.setDefaultValue(true);
				}	
				// CREATE_BY goes through setUpdateBy, and the UPDATE_BY value below then replaces
				// it.
				prmMenuPropM.setUpdateBy(rs.getString("CREATE_BY"));
				if(rs.getTimestamp("CREATE_DATE") != null){
					// Timestamps are narrowed to java.sql.Date. Null columns leave the date unset.
					prmMenuPropM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				prmMenuPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null){
					prmMenuPropM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
	
				// group the list entries by MF_ID
				if(!result.containsKey(rs.getString("MF_ID"))){
					logger.debug("in loop Hashmap");			
					Vector vMenuPropM = new Vector();	
					vMenuPropM.addElement(prmMenuPropM);
					result.put(rs.getString("MF_ID"), vMenuPropM);
				}else{
					logger.debug("in loop Vector");
					Vector vMenuPropM = (Vector) result.get(rs.getString("MF_ID"));
					vMenuPropM.addElement(prmMenuPropM);
				}
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
	
}
