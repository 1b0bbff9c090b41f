package com.master.dao;
import com.syvaza.flashchart.model.PieChartM;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.DynaListValueM;
import com.master.model.MultiSelListPropM;
import com.master.model.SuggestBoxPropM;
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

/**
 * Base DAO for module field properties kept in the master schema. Every method opens its own
 * connection, commits and closes it in finally, and returns a new collection.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
	
	protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;
	/**
	 * Read once per instance when it is created. Every method turns it into a table prefix.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	/**
	 * 
	 * <p>method loadDatafromMutiSelectList</>
	 * <p>  method load data from M_MULTI_SEL_LIST_PROP </p>
	 *
	 * @param moduleID
	 * @return
	 * @throws MasterDAOException
	 *
	 */
	public HashMap loadDatafromMutiSelectList(String moduleID) throws MasterDAOException {
		Connection conn  = null;
		ResultSet rs     = null;
		PreparedStatement ps = null;
		HashMap result   = new HashMap();
		
		logger.info("loadDatafromMutiSelectList module is a "+moduleID);
		
		try {
			
			String schemaLocalName = schemaLocal;
			// A schema such as "EAF" gives "EAF." so tables read as EAF.M_MODULE_FIELD. A null or
			// empty schema leaves table names unqualified.
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			conn      = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT TP.MF_ID, TP.COLUMN_SHOW,TP.COLUMN_VALUE,TP.CONDITION_VALUE,TP.TABLE_NAME,TP.DEFAULT_VALUE, TP.SOURCE_TAG ,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE,TP.ALT_DESC, TP.DISPLAY_SIZE ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_MULTI_SEL_LIST_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromMutiSelectList sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				logger.debug("loadDatafromMutiSelectList MF_ID "+rs.getString("MF_ID"));
				MultiSelListPropM prmMultiSelListPropM = new MultiSelListPropM();
				
				prmMultiSelListPropM.setMfID(rs.getString("MF_ID"));
				prmMultiSelListPropM.setColumnShow(rs.getString("COLUMN_SHOW"));
				prmMultiSelListPropM.setColumnValue(rs.getString("COLUMN_VALUE"));//COLUMN_VALUE
				prmMultiSelListPropM.setTableName(rs.getString("TABLE_NAME"));//TABLE_NAME
				prmMultiSelListPropM.setConditionValue(rs.getString("CONDITION_VALUE"));//CONDITION_VALUE
				prmMultiSelListPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));//DEFAULT_VALUE
				prmMultiSelListPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmMultiSelListPropM.setAltDesc(rs.getString("ALT_DESC"));
				// getInt returns 0 when DISPLAY_SIZE is SQL NULL, so 0 also means "not set".
				prmMultiSelListPropM.setDisplaySize(rs.getInt("DISPLAY_SIZE"));
				
				prmMultiSelListPropM.setCreateBy(rs.getString("CREATE_BY"));
				// The timestamp becomes a java.sql.Date built from its millis. A NULL column
				// leaves the date unset on the model.
				if(rs.getTimestamp("CREATE_DATE") != null){
					prmMultiSelListPropM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				prmMultiSelListPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null){
					prmMultiSelListPropM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				// Keyed by MF_ID. If two rows share an MF_ID, the later row replaces the earlier
				// one.
				result.put(rs.getString("MF_ID"), prmMultiSelListPropM);
				
				// This is passed moduleID, not the row's MF_ID, so every entry gets the same
				// module-wide mapping. It runs once per row while this result set is still open.
				prmMultiSelListPropM.setMultiSelListMappingMs(loadTableNameForMultiSelList(moduleID));
			}
			
		}catch(Exception e) {
			logger.error("ERROR",e);
			// Only the message goes into MasterDAOException. The full cause is kept only in the
			// log line above.
			throw new MasterDAOException(e.getMessage());
		} finally { 
			try{ if (rs != null){rs.close(); } rs = null;
			}catch(Exception e){}
			try{ if (ps != null) {ps.close();} 	ps = null;
			}catch(Exception e){}
			// Commit comes before close. Each cleanup step swallows its own exception, so a failed
			// close of rs or ps still lets the connection be committed and closed.
			try{ if (conn != null){ conn.commit(); }
			}catch(Exception e){}
			try{ if (conn != null){ conn.close(); } conn = null;
			}catch(Exception e){}
		}
		 
		return result;
	}

	/**
	 * 
	 * <p>method loadDatafromSuggestBox</>
	 * <p>  method load data from M_SUGGESTBOX_PROP </p>
	 *
	 * @param moduleID
	 * @return
	 * @throws MasterDAOException
	 *
	 */
	public HashMap loadDatafromSuggestBox(String moduleID) throws MasterDAOException {
		Connection conn  = null;
		ResultSet rs     = null;
		PreparedStatement ps = null;
		HashMap result   = new HashMap();
		
		logger.info("module is a "+moduleID);
		
		try {
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			conn      = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT TP.MF_ID,TP.SOURCE_TAG,TP.MAX_LENGTH,TP.SIZES,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE ,TP.PASSWORD_FLAG , TP.DEFAULT_VALUE, ");
			sql.append("TP.COLUMN_SHOW, TP.COLUMN_VALUE, TP.CONDITION_VALUE, TP.TABLE_NAME ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_SUGGESTBOX_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				SuggestBoxPropM prmSuggestBoxPropM = new SuggestBoxPropM();
				
				prmSuggestBoxPropM.setMfID(rs.getString("MF_ID"));
				prmSuggestBoxPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmSuggestBoxPropM.setMaxLength(rs.getInt("MAX_LENGTH"));
				prmSuggestBoxPropM.setSize(rs.getInt("SIZES"));
				prmSuggestBoxPropM.setCreateBy(rs.getString("CREATE_BY"));
				if(rs.getTimestamp("CREATE_DATE") != null){
					prmSuggestBoxPropM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				prmSuggestBoxPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null){
					prmSuggestBoxPropM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}

				// Only "Y", in any case, sets the flag. NULL or any other value leaves the model's
				// default.
				if("Y".equalsIgnoreCase(rs.getString("PASSWORD_FLAG"))){
					prmSuggestBoxPropM.setPasswordFlag(true);
				}
				prmSuggestBoxPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				prmSuggestBoxPropM.setColumnShow(rs.getString("COLUMN_SHOW"));
				prmSuggestBoxPropM.setColumnValue(rs.getString("COLUMN_VALUE"));
				prmSuggestBoxPropM.setConditionValue(rs.getString("CONDITION_VALUE"));
				prmSuggestBoxPropM.setTableName(rs.getString("TABLE_NAME"));
				
				// Keyed by MF_ID, so a duplicate MF_ID keeps only the last row read.
				result.put(prmSuggestBoxPropM.getMfID(), prmSuggestBoxPropM);

			}
			
		}catch(Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally { 
			try{ if (rs != null){rs.close(); } rs = null;
			}catch(Exception e){}
			try{ if (ps != null) {ps.close();} 	ps = null;
			}catch(Exception e){}
			try{ if (conn != null){ conn.commit(); }
			}catch(Exception e){}
			try{ if (conn != null){ conn.close(); } conn = null;
			}catch(Exception e){}
		}
		 
		return result;
	}

	/**
	 * 
	 * <p>method loadDataSuggestListFromSQL</>
	 * <p>  method load data from dynamic SQL </p>
	 *
	 * @param sqlCommand
	 * @param prmPropM
	 * @param jndiName
	 * @return
	 * @throws MasterDAOException
	 *
	 */
	@Override
	public Vector loadDataSuggestListFromSQL(String sqlCommand,SuggestBoxPropM prmPropM,String jndiName) throws MasterDAOException {
		Connection conn  = null;
		ResultSet rs     = null;
		PreparedStatement ps = null;
		Vector result   = new Vector();

		logger.info("loadDataSuggestListFromSQL SQL is "+sqlCommand);
		logger.debug(" JNDI : "+entityJNDIName);
		try {
			// A null or empty jndiName falls back to entityJNDIName, the master data source.
			if(jndiName != null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else {
				conn = getConnection(entityJNDIName);
			}
			
			StringBuffer sql = new StringBuffer();
			// Session tags are found once. The same list drives both the bind values and the
			// rewritten SQL, so both stay in the same order.
			ArrayList listSession = MasterUtil.findSessionTag(sqlCommand);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(sqlCommand, listSession);
			
			String sqlResult = MasterUtil.replaceSessionTag(sqlCommand, listSession);
			logger.debug("sql loadDataSuggestListFromSQL : "+sqlResult);
			
			ps = conn.prepareStatement(sqlResult);
			// Bind values are set by position from 1 and must line up with the placeholders that
			// replaceSessionTag leaves in sqlResult.
			for(int i=0;i<listPrepare.size();i++){
				ps.setString((i+1), (String)listPrepare.get(i));
			}
			
			rs = ps.executeQuery();
			
			int i = 0;
            while(rs.next()) {
            	DynaListValueM prmDynaListValueM  = new DynaListValueM();
            	// The query must expose columns named "value" and "name". If either is missing,
            	// getString throws and the call fails with MasterDAOException.
            	prmDynaListValueM.setValue(rs.getString("value"));
            	prmDynaListValueM.setShowValue(rs.getString("name"));
            	result.addElement(prmDynaListValueM);
            	i++;
            }
            logger.debug("volume==>"+i);
		}catch(Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally { 
			try{ if (rs != null){rs.close(); } rs = null;
			}catch(Exception e){}
			try{ if (ps != null) {ps.close();} 	ps = null;
			}catch(Exception e){}
			try{ if (conn != null){ conn.commit(); }
			}catch(Exception e){}
			try{ if (conn != null){ conn.close(); } conn = null;
			}catch(Exception e){}
		}
		 
		return result;
	}

	/**
	 * 
	 * <p>method getFieldInfoFromEAF</>
	 * <p>  method get Field information from eaf database by table name </p>
	 *
	 * @param tableName
	 * @param result
	 * @param entityID
	 * @return
	 * @throws MasterDAOException
	 *
	 */
	public HashMap getFieldInfoFromEAF(String tableName,HashMap result,String entityID) throws MasterDAOException{
		Connection conn  = null;
		ResultSet rs     = null;
		PreparedStatement ps = null;
		logger.debug(" getFieldInfoFromEAF table as "+tableName);
		logger.debug(" entityID "+entityID);
		HashMap hTableMeta = new HashMap();
		
		try {
			// The key joins entityID and the raw tableName, e.g. "E1__CUSTOMER". The query
			// uppercases the name but the key does not, so "customer" and "CUSTOMER" are cached as
			// separate entries holding the same rows.
			String cacheKey = entityID+"__"+tableName;
			if(MasterCacheUtil.hFieldInfo.containsKey(cacheKey)){
				logger.debug(" getFieldInfo of table "+cacheKey+":"+MasterCacheUtil.hFieldInfo.get(cacheKey));
				// This returns the cached map itself, shared with every caller, not a copy. The
				// finally block still runs, but no connection was opened.
				return (HashMap)MasterCacheUtil.hFieldInfo.get(cacheKey);
			}else {
				//load the table info when it is not cached yet
				String schemaLocalName = schemaLocal;
				if(schemaLocalName != null && !"".equals(schemaLocalName)){
					schemaLocalName = schemaLocalName+".";
				}else{
					schemaLocalName = "";
				}
				
				conn      = getConnection(0);
				StringBuffer sql = new StringBuffer();
				
				sql.append("select  colname,typename,length, case when constraint_type='P' then 'Y' else 'N' end keyseq ");
				sql.append(" from "+schemaLocalName+"M_TABLE_META ");
				sql.append(" where TABLE_NAME = ? and entity_id = ? ");
				
				String dsql = String.valueOf(sql);
				logger.info("sql>>>>>>>>>>>>  "+dsql);

				ps = conn.prepareStatement(dsql);
				// A null tableName throws here, and the caller receives it as MasterDAOException.
				ps.setString(1, tableName.toUpperCase());
				ps.setString(2, entityID);
				rs = ps.executeQuery();
				ColumnStructureM columnM = null;
				
				while(rs.next()) {
					columnM  = new ColumnStructureM();
					logger.debug(" getFieldInfoFromEAF rs.getString(\"colname\") "+rs.getString("colname"));
					logger.debug(" getFieldInfoFromEAF rs.getString(\"typename\") "+rs.getString("typename"));
					logger.debug(" getFieldInfoFromEAF rs.getInt(\"length\") "+rs.getInt("length"));
					columnM.setTableName(tableName);
					columnM.setFieldName(rs.getString("colname"));
					columnM.setDataType(rs.getString("typename"));
					columnM.setLength(rs.getInt("length"));
					// keySeq is set only for primary-key columns. Other columns keep whatever
					// ColumnStructureM defaults to.
					if("Y".equals(rs.getString("keyseq"))){
						columnM.setKeySeq("Y");
					}
					// Keyed by column name, so the map holds one entry per column. An unknown
					// table or entity yields an empty map, and that empty map is cached too.
					hTableMeta.put(rs.getString("colname"),columnM);
				}
				//Limit the size of the table info cache
				if(MasterCacheUtil.hFieldInfo.size() <= 1500000){
					MasterCacheUtil.hFieldInfo.put(cacheKey, hTableMeta);  
				}else{
					if(MasterCacheUtil.hFieldInfo.containsKey(cacheKey)){
						MasterCacheUtil.hFieldInfo.put(cacheKey, hTableMeta);
					}
				} 
			} 
		}catch(Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally { 
			try{ if (rs != null){rs.close(); } rs = null;
			}catch(Exception e){}
			try{ if (ps != null) {ps.close();} 	ps = null;
			}catch(Exception e){}
			try{ if (conn != null){ conn.commit(); }
			}catch(Exception e){}
			try{ if (conn != null){ conn.close(); } conn = null;
			}catch(Exception e){}
		}
		 
		// On a cache miss this returns the map just built. It is the same instance that was put in
		// the cache when there was room.
		return hTableMeta;
	}

	/**
	 * 
	 * <p>method loadDatafromPieChart</>
	 * <p>  method load the chart info. from M_CHART_PIE_PROP properties </p>
	 *
	 * @param moduleID
	 * @return
	 * @throws MasterDAOException
	 *
	 */
	public HashMap loadDatafromPieChart(String moduleID) throws MasterDAOException {
		Connection conn  = null;
		ResultSet rs     = null;
		PreparedStatement ps = null;
		HashMap result   = new HashMap();
		
		logger.info("module is a "+moduleID);
		
		try {
			
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			conn      = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			// The rows are joined through M_MODULE_FIELD, so only pie properties whose field
			// belongs to moduleID are returned.
			sql.append("SELECT TP.MF_ID,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, ");
			sql.append(" TP.WIDTH, TP.HEIGHT, TP.TABLE_NAME, TP.DATA_FIELD , TP.DESC_FIELD , TP.ORDER_BY, TP.CONDITION_VALUE ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_CHART_PIE_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				PieChartM prmPieChartM = new PieChartM();
				
				prmPieChartM.setMfID(rs.getString("MF_ID"));
				prmPieChartM.setCreateBy(rs.getString("CREATE_BY"));
				if(rs.getTimestamp("CREATE_DATE") != null){
					prmPieChartM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				prmPieChartM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null){
					prmPieChartM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				
				prmPieChartM.setWidth(rs.getInt("WIDTH"));
				prmPieChartM.setHeight(rs.getInt("HEIGHT"));
				prmPieChartM.setTableName(rs.getString("TABLE_NAME"));
				prmPieChartM.setDataFieldName(rs.getString("DATA_FIELD"));
				prmPieChartM.setDescFieldName(rs.getString("DESC_FIELD"));
				prmPieChartM.setOrderBy(rs.getString("ORDER_BY"));
				prmPieChartM.setConditionValue(rs.getString("CONDITION_VALUE"));
				
				// Keyed by MF_ID. A duplicate MF_ID keeps only the last row read.
				result.put(prmPieChartM.getMfID(), prmPieChartM);
			}
			
		}catch(Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally { 
			try{ if (rs != null){rs.close(); } rs = null;
			}catch(Exception e){}
			try{ if (ps != null) {ps.close();} 	ps = null;
			}catch(Exception e){}
			try{ if (conn != null){ conn.commit(); }
			}catch(Exception e){}
			try{ if (conn != null){ conn.close(); } conn = null;
			}catch(Exception e){}
		}
		 
		return result;
	}

	/**
	 * 
	 * <p>method loadDataPieChartFromSQL</>
	 * <p>  method load data from dynamic SQL </p>
	 *
	 * @param sqlCommand
	 * @param pieM
	 * @param jndiName
	 * @return
	 * @throws MasterDAOException
	 *
	 */
	@Override
	public HashMap loadDataPieChartFromSQL(String sqlCommand,PieChartM pieM,String jndiName) throws MasterDAOException {
		Connection conn  = null;
		ResultSet rs     = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		Vector dataFieldVec = new Vector();
		Vector descFieldVec = new Vector();

		logger.info("loadDataPieChartFromSQL SQL is "+sqlCommand);
		logger.debug(" JNDI : "+entityJNDIName);
		try {
			
			if(jndiName != null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			
			StringBuffer sql = new StringBuffer();
			
			// sqlCommand runs exactly as given. Unlike loadDataSuggestListFromSQL, session tags
			// are not replaced and no parameters are bound.
			ps = conn.prepareStatement(sqlCommand);
			rs = ps.executeQuery();
			
			int i = 0;
            while(rs.next()) {
            	// The column names come from pieM. getInt turns a NULL data value into 0, so both
            	// vectors always have one entry per row and stay aligned by index.
            	dataFieldVec.add(rs.getInt(pieM.getDataFieldName()));
            	descFieldVec.add(rs.getString(pieM.getDescFieldName())) ;  
            	
            	i++;
            }
            
            // Callers read the two vectors under these fixed keys. Both are empty when the query
            // returns no rows.
            result.put("PIE_DATA_FIELD", dataFieldVec);
            result.put("PIE_DESC_FIELD", descFieldVec);
            
            logger.debug("volume==>"+i);
		}catch(Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally { 
			try{ if (rs != null){rs.close(); } rs = null;
			}catch(Exception e){}
			try{ if (ps != null) {ps.close();} 	ps = null;
			}catch(Exception e){}
			try{ if (conn != null){ conn.commit(); }
			}catch(Exception e){}
			try{ if (conn != null){ conn.close(); } conn = null;
			}catch(Exception e){}
		}
		 
		return result;
	}
	

	/**
	 * 
	 * <p>method loadDataPrototype</>
	 * <p>  method load the MF_ID of the module fields of the given object type from M_MODULE_FIELD </p>
	 *
	 * @param moduleID
	 * @param objType
	 * @return
	 * @throws MasterDAOException
	 *
	 */
	public HashMap loadDataPrototype(String moduleID,String objType) throws MasterDAOException {
		Connection conn  = null;
		ResultSet rs     = null;
		PreparedStatement ps = null;
		HashMap result   = new HashMap();
		
		logger.info("module is a "+moduleID);
		
		try {
			
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			conn      = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT MF.MF_ID ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF WHERE MF.MODULE_ID = ? and MF.OBJ_TYPE = ? ");
			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			ps.setString(2, objType);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				// PieChartM is used here only to carry MF_ID. No other chart property is loaded.
				PieChartM prmPieChartM = new PieChartM();
				prmPieChartM.setMfID(rs.getString("MF_ID"));
				// Keyed by MF_ID. An unknown module or object type returns an empty map.
				result.put(prmPieChartM.getMfID(), prmPieChartM);
			}
			
		}catch(Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally { 
			try{ if (rs != null){rs.close(); } rs = null;
			}catch(Exception e){}
			try{ if (ps != null) {ps.close();} 	ps = null;
			}catch(Exception e){}
			try{ if (conn != null){ conn.commit(); }
			}catch(Exception e){}
			try{ if (conn != null){ conn.close(); } conn = null;
			}catch(Exception e){}
		}
		 
		return result;
	}
	

}
