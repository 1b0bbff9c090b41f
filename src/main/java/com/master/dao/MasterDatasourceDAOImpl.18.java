package com.master.dao;
import com.talvibex.model.MatrixModuleM;
import com.talvibex.model.MatrixPropM;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.CheckBoxMappingM;
import com.master.model.CheckBoxPropM;
import com.master.model.MapBoxMappingM;
import com.master.model.MapBoxPropM;
import com.master.util.MasterCacheUtil;
import com.master.util.ObjectCloner;
import com.master.util.userDetails.UserManagement;
import com.lorbelia.j2ee.system.LoadXML;
import com.cytalor.model.MasterUserM;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public  abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
	
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	
	/*
	 * Table MapBox
	 */
	@Override
	public ArrayList<MapBoxMappingM> loadDatafromMapBoxMapping(String mfID, String moduleID ) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		// At least one filter is required; with both null the WHERE 1=1 query would return every
		// mapping row.
		if(mfID == null && moduleID == null)
			throw new MasterDAOException("loadDatafromMapBoxMapping require mfID or moduleID ");
		
		logger.info("loadDatafromMapBoxMapping mfID is a "+mfID);
		try{
			// A null or empty schema gives unqualified table names; otherwise the schema and a dot
			// are prefixed, for example "MST" becomes "MST.M_MAPBOX_MAPPING".
			String schemaLocalName = this.schemaLocal;
			if(schemaLocalName == null || "".equals(schemaLocalName))
				schemaLocalName = "";
			else
				schemaLocalName = schemaLocalName+".";
			
			conn = getConnection(0);
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CP.MF_ID,CP.PARENT_KEY,MAPBOX_KEY,MAP_ID, LABEL_COLUMN, MF.FIELD_ID ");
			sql.append(" FROM "+schemaLocalName+"M_MAPBOX_MAPPING CP ");
			sql.append(" JOIN "+schemaLocalName+"M_MODULE_FIELD MF ON CP.MF_ID = MF.MF_ID ");
			sql.append(" WHERE 1=1   ");
			if(mfID != null)
				sql.append(" AND CP.MF_ID  = ?   ");
			if(moduleID != null)
				sql.append(" AND MF.MODULE_ID  = ?   ");
			
			String dsql = sql.toString();
			logger.debug("loadDatafromMapBoxMapping sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			// Parameter indexes follow the order the optional conditions were appended: with only
			// moduleID set, it binds to index 1.
			int p = 0;
			if(mfID != null){
				p++;
				ps.setString(p, mfID);
			}
			if(moduleID != null){
				p++;
				ps.setString(p, moduleID);
			}
			rs = ps.executeQuery();
			while (rs.next()){
				
				MapBoxMappingM prmMapBoxMappingM = new MapBoxMappingM();
				prmMapBoxMappingM.setMfID(rs.getString("MF_ID"));
				prmMapBoxMappingM.setParentKey(rs.getString("PARENT_KEY"));
				prmMapBoxMappingM.setMapBoxKey(rs.getString("MAPBOX_KEY"));
				prmMapBoxMappingM.setMapID(rs.getString("MAP_ID"));
				prmMapBoxMappingM.setLabelColumn(rs.getString("LABEL_COLUMN"));
				prmMapBoxMappingM.setFieldID(rs.getString("FIELD_ID"));			
				result.add(prmMapBoxMappingM); //add to list
			}
		}catch(Exception e){
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} 
			catch (Exception ex) 
			{
			}
			// Commit runs after the result set and statement close and before the connection
			// closes; failures at any of these steps are ignored, so a failed commit does not
			// change the result returned.
			try {
				if (conn != null) {
					conn.commit();
				}
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} 
			catch (Exception ex) 
			{
			}
		}
		
		return result;
	}
	
	
	/*
	 * Debug ResultSet
	*/
	public void printColumnMetaData(ResultSet rs ){
		
		try{
			StringBuffer str = new StringBuffer();
		    if(rs != null){
		    	ResultSetMetaData metaData = rs.getMetaData();
		
		    	// JDBC column indexes start at 1
		    	for( int i=1 ; i<=metaData.getColumnCount() ; i++ ){
		    		str.append(metaData.getColumnName(i)+",");
		    	}
		    }
		    logger.debug("ALL Columns in result set: " + str);
	        
	   	}catch (Exception e) {
			logger.error("",e);
		}
	}
	
	
	
	@Override
	public Vector loadTableNameForCheckBoxMapping(String moduleID)throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector(); 
		logger.debug(" loadTableNameForCheckBoxMapping moduleID as "+moduleID);
		try{
						
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			String schemaLocalName = this.schemaLocal;
			if(schemaLocalName == null || "".equals(schemaLocalName))
				schemaLocalName = "";
			else
				schemaLocalName = schemaLocalName+".";
			
			// DISTINCT collapses duplicate rows from the three-way join. Each row becomes its own
			// CheckBoxPropM holding a one-element mapping list, so a table with several mappings
			// appears once per mapping rather than grouped.
			sql.append(" SELECT DISTINCT MCM.MF_ID,  MMF.FIELD_ID , MCM.PARENT_KEY, MCM.CHECKBOX_KEY, MCP.TABLE_NAME ");
			sql.append(" FROM "+schemaLocalName+"M_CHECKBOX_MAPPING MCM, "+schemaLocalName+"M_CHECKBOX_PROP MCP, "+schemaLocalName+"M_MODULE_FIELD MMF  ");
			sql.append(" WHERE MMF.MF_ID = MCM.MF_ID AND MMF.OBJ_TYPE = 'CH'");
			sql.append(" AND MCM.MF_ID = MCP.MF_ID ");
			sql.append(" AND MCP.TABULARTYPE = 'Y' ");
			sql.append(" AND MMF.MODULE_ID = ? ");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				
				CheckBoxPropM prmCheckBoxPropM = new CheckBoxPropM();
				prmCheckBoxPropM.setTableName(rs.getString("TABLE_NAME"));
				
				CheckBoxMappingM checkBoxMappingM = new CheckBoxMappingM();
				checkBoxMappingM.setMfID(rs.getString("MF_ID"));
				checkBoxMappingM.setParentKey(rs.getString("PARENT_KEY"));
				checkBoxMappingM.setCheckBoxKey(rs.getString("CHECKBOX_KEY"));
				
				ArrayList checkBoxMappingList = new ArrayList();
				checkBoxMappingList.add(checkBoxMappingM);
				
				prmCheckBoxPropM.setCheckBoxMapping(checkBoxMappingList);
				
				result.add(prmCheckBoxPropM);
			}
		}catch (Exception e) {
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (conn != null) {
					conn.commit();
				}
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} 
			catch (Exception ex) 
			{
			}
		}
		
		return result;
	}
	

	@Override
	public Vector loadTableNameForGGMApMapping(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector(); 
		logger.debug(" loadTableNameForGGMApMapping moduleID as "+moduleID);
		try{
						
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			String schemaLocalName = this.schemaLocal;
			if(schemaLocalName == null || "".equals(schemaLocalName))
				schemaLocalName = "";
			else
				schemaLocalName = schemaLocalName+".";
			
			sql.append(" SELECT DISTINCT MMM.MF_ID,  MMF.FIELD_ID , MMM.PARENT_KEY, MMM.MAPBOX_KEY, MMP.TABLE_NAME ");
			sql.append(" FROM "+schemaLocalName+"M_MAPBOX_MAPPING MMM, "+schemaLocalName+"M_MAPBOX_PROP MMP, "+schemaLocalName+"M_MODULE_FIELD MMF  ");
			// Only MAP fields are matched, and each result row yields its own MapBoxPropM with a
			// single mapping entry.
			sql.append(" WHERE MMP.MF_ID = MMM.MF_ID AND MMF.OBJ_TYPE = 'MAP'");
			sql.append(" AND MMM.MF_ID = MMF.MF_ID ");
			sql.append(" AND MMF.MODULE_ID = ? ");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				
				MapBoxPropM prmMapBoxPropM = new MapBoxPropM();
				prmMapBoxPropM.setTableName(rs.getString("TABLE_NAME"));
				
				MapBoxMappingM mapBoxMappingM = new MapBoxMappingM();
				mapBoxMappingM.setMfID(rs.getString("MF_ID"));
				mapBoxMappingM.setParentKey(rs.getString("PARENT_KEY"));
				mapBoxMappingM.setMapBoxKey(rs.getString("MAPBOX_KEY"));
				
				ArrayList mapBoxMappingList = new ArrayList();
				mapBoxMappingList.add(mapBoxMappingM);
				
				prmMapBoxPropM.setMapBoxMapping(mapBoxMappingList);
				
				result.add(prmMapBoxPropM);
			}
		}catch (Exception e) {
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (conn != null) {
					conn.commit();
				}
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} 
			catch (Exception ex) 
			{
			}
		}
		
		return result;
	}
	
	

	@Override
	public Vector<MatrixModuleM> loadDatafromModuleMatrix(String moduleID) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector<MatrixModuleM> vMatrixModuleM = new Vector<MatrixModuleM>();
		logger.info("loadDatafromModuleMatrix "+moduleID); 
		try{
			String schemaLocalName = this.schemaLocal;
			if(schemaLocalName == null || "".equals(schemaLocalName))
				schemaLocalName = "";
			else
				schemaLocalName = schemaLocalName+".";
			
			// A cache hit returns a deep copy, so callers may change the returned Vector without
			// altering the cached entry; the stored value is also a deep copy made below.
			if(MasterCacheUtil.hMatrixModule.containsKey(moduleID)){
				logger.debug("module matrix on cache : "+moduleID);
				return (Vector)ObjectCloner.deepCopy(MasterCacheUtil.hMatrixModule.get(moduleID));
			}
			
			conn = getConnection(0);
			
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT  MMM.MODULE_ID , MMM.MATRIX_ID , MMM.MODULE_TYPE , MMM.TABLE_ID, MMM.SQL_SHOWLIST ");
			sql.append("       ,MMM.SQL_DEFAULT, MMM.LOAD_TYPE , MT.TABLE_NAME , MMM.WHERE_SHOW_LIST  ");
			sql.append("       ,MMM.CREATE_BY , MMM.CREATE_DATE, MMM.UPDATE_BY, MMM.UPDATE_DATE ");
			sql.append(" FROM "+schemaLocalName+"M_MATRIX_MODULE MMM, "+schemaLocalName+"M_TABLE MT ");
			// Table IDs are compared case-insensitively; modules whose TABLE_ID has no M_TABLE row
			// are dropped by the inner join.
			sql.append(" WHERE  UPPER(MT.TABLE_ID) = UPPER(MMM.TABLE_ID) AND MMM.MODULE_ID = ? ");
			sql.append(" ORDER BY MMM.MODULE_TYPE,MMM.SEQ ");
			
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				MatrixModuleM matrixModuleM = new MatrixModuleM();
				matrixModuleM.setModuleID(rs.getString("MODULE_ID"));

				//set value
				matrixModuleM.setMatrixID(rs.getString("MATRIX_ID"));
				matrixModuleM.setModuleType(rs.getString("MODULE_TYPE"));
				matrixModuleM.setTableID(rs.getString("TABLE_ID"));
				
				matrixModuleM.setCreateBy(rs.getString("CREATE_BY"));
				// Timestamps are reduced to java.sql.Date, which keeps the millisecond value but
				// whose string form shows only the date part.
				if(rs.getTimestamp("CREATE_DATE")!= null){
					matrixModuleM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				matrixModuleM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE")!= null){
					matrixModuleM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				
				matrixModuleM.setTableName(rs.getString("TABLE_NAME"));
				matrixModuleM.setSqlShowList(rs.getString("SQL_SHOWLIST"));
				matrixModuleM.setSqlDefault(rs.getString("SQL_DEFAULT"));
				matrixModuleM.setWhereShowList(rs.getString("WHERE_SHOW_LIST"));
				
				
				
				vMatrixModuleM.add(matrixModuleM);
			}
			
			// Caching stops once the map holds more than 1000000 modules; uncached modules are
			// then read from the database on every call.
			if(MasterCacheUtil.hMatrixModule.size()<=1000000){
				MasterCacheUtil.hMatrixModule.put(moduleID,ObjectCloner.deepCopy(vMatrixModuleM));
			}
			logger.debug("MasterCacheUtil.hMatrixModule.size()>>>>>"+MasterCacheUtil.hMatrixModule.size());
			
		}catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (conn != null) {
					conn.commit();
				}
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} 
			catch (Exception ex) 
			{
			}
		}
		
		return vMatrixModuleM;
	}

	@Override
	public Vector loadDatafromModuleFieldMatrix(String entityID,String tabID,String moduleID, MasterUserM masterUserM) throws  MasterDAOException{
			Connection conn = null;
			ResultSet rs = null;
			PreparedStatement ps = null;
			Vector result = new Vector();
			logger.info("Class ---------- loadDatafromModuleFieldMatrix as "+moduleID);
			try{
				String schemaLocalName = this.schemaLocal;
				if(schemaLocalName == null || "".equals(schemaLocalName))
					schemaLocalName = "";
				else
					schemaLocalName = schemaLocalName+".";
				
				// Unlike the module matrix cache, this cache returns the stored Vector itself, and
				// the role filter below receives it directly. Any change the filter or a caller
				// makes to these MatrixPropM objects is seen by every later caller for the same
				// moduleID.
				if(MasterCacheUtil.hMatrixField.containsKey(moduleID)){
					Vector prmModulefields = (Vector)MasterCacheUtil.hMatrixField.get(moduleID);
					return UserManagement.getInstance().checkHaveFieldWithRolesMatrix(entityID,tabID,moduleID, prmModulefields,masterUserM);
				}
			
				// Dependency fields are loaded before this method opens its own connection, so the
				// two reads never share one connection or transaction.
				HashMap hFieldDependency = loadDataForDependencyField(moduleID);
				logger.debug("### hFieldDependency -> "+hFieldDependency);
				
				conn = getConnection(0);
				StringBuffer sql = new StringBuffer();
				sql.append("SELECT MMM.MODULE_ID, MMF.MATRIX_ID , MMF.MTX_FIELD_ID , MMF.MF_ID, MMF.FIELD_ID, MMF.SHOW_FIELD_NAME, ");
				sql.append("       MMM.MODULE_TYPE,MMF.SHOW_RESULT,MMF.SHOW_LABEL,MMF.SHOW_SEQ , MMF.ALIGNMENT, ");
				sql.append("       MMF.CREATE_BY,MMF.CREATE_DATE,MMF.UPDATE_BY,MMF.UPDATE_DATE , MT.TABLE_ID , MMF.MAPPING_KEY, ");
				sql.append("       MF.OBJ_TYPE,MFP.PROPERTY_CODE , MF.ONLY_GUI_FLAG ");
				sql.append(" FROM ");
				sql.append(" "+schemaLocalName+"M_TABLE MT,");
				sql.append(" "+schemaLocalName+"M_MATRIX_MODULE MMM,");
				sql.append(" "+schemaLocalName+"M_MATRIX_FIELD MMF ");
				sql.append(" LEFT JOIN "+schemaLocalName+"M_MODULE_FIELD MF ON MMF.MF_ID = MF.MF_ID ");
				sql.append(" LEFT JOIN "+schemaLocalName+"M_FIELD_PROPERTY MFP ON MF.MF_ID = MFP.MF_ID ");
				sql.append(" WHERE UPPER(MT.TABLE_ID) = UPPER(MMM.TABLE_ID)  ");
				sql.append(" AND MMM.MATRIX_ID = MMF.MATRIX_ID ");
				sql.append(" AND MMM.MODULE_ID = ? ");
				// SHOW_SEQ ordering within each matrix is what gives callers the field display
				// order; the LEFT JOINs keep matrix fields that have no module field or property
				// row, leaving OBJ_TYPE and PROPERTY_CODE null.
				sql.append(" ORDER BY MMM.MODULE_TYPE,MMM.MATRIX_ID, MMF.SHOW_SEQ ");
				String dsql = sql.toString();
				logger.info(" loadDatafromModuleFieldMatrix sql>>>>>>>>>>>>  "+dsql);
				ps = conn.prepareStatement(dsql);
				ps.setString(1, moduleID);
				rs = ps.executeQuery();
				while (rs.next()) {

					MatrixPropM matrixPropM = new MatrixPropM();

					matrixPropM.setModuleID(rs.getString("MODULE_ID"));
					matrixPropM.setMatrixID(rs.getString("MATRIX_ID"));
					matrixPropM.setMtxFieldID(rs.getString("MTX_FIELD_ID"));
					matrixPropM.setMfID(rs.getString("MF_ID"));
					matrixPropM.setFieldID(rs.getString("FIELD_ID"));

					matrixPropM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
					matrixPropM.setShowType(rs.getString("MODULE_TYPE"));
					// getInt returns 0 for a NULL SHOW_SEQ, so unsequenced fields cannot be told
					// apart from sequence 0.
					matrixPropM.setShowSeq(rs.getInt("SHOW_SEQ"));
					matrixPropM.setShowResult(rs.getString("SHOW_RESULT"));

					matrixPropM.setShowLabel(rs.getString("SHOW_LABEL"));
					matrixPropM.setCreateBy(rs.getString("CREATE_BY"));
					matrixPropM.setMappingKey(rs.getString("MAPPING_KEY"));
					matrixPropM.setObjType(rs.getString("OBJ_TYPE"));
					matrixPropM.setObjProperty(rs.getString("PROPERTY_CODE"));
					matrixPropM.setOnlyGuiFlag(rs.getString("ONLY_GUI_FLAG"));
					matrixPropM.setAlignment(rs.getString("ALIGNMENT"));
					if(rs.getTimestamp("CREATE_DATE")!= null){
						matrixPropM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
					}
					matrixPropM.setUpdateBy(rs.getString("UPDATE_BY"));
					if(rs.getTimestamp("UPDATE_DATE")!= null){
						matrixPropM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
					}
					matrixPropM.setTableID(rs.getString("TABLE_ID"));
					
					//ใส่ค่าแบบ field dependency
					if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID") ) ){
						matrixPropM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
					}
					
					
					result.addElement(matrixPropM);

				}
				// New modules are cached only while the map holds at most 500000 entries; past
				// that, each call for an uncached module queries the database again. Existing
				// entries are never evicted here.
				if(MasterCacheUtil.hMatrixField.size()<=500000){
					// The Vector stored here is the same object later passed to the role check and
					// then served from the cache on every hit; it holds every row for the module,
					// before role filtering.
					MasterCacheUtil.hMatrixField.put(moduleID,result);
				}
				
			}catch (Exception e) {
				logger.error("ERROR",e);
				throw new MasterDAOException(e.getMessage());
			}finally{
				try {
					if (conn != null) {
						conn.commit();
					}
				} 
				catch (Exception ex) 
				{
				}
				try {
					if (rs != null) {
						rs.close();
					}
					rs = null;
				} 
				catch (Exception ex) 
				{
				}
				try {
					if (ps != null) {
						ps.close();
					}
					ps = null;
				} 
				catch (Exception ex) 
				{
				}
				
				try {
					if (conn != null) {
						conn.close();
					}
					conn = null;
				} 
				catch (Exception ex) 
				{
				}
			}
			
			try 
			{
				// Role filtering runs outside the connection's try block, so database resources
				// are already released here. Its failures are wrapped with the original exception
				// as the cause, not only its message.
				return UserManagement.getInstance().checkHaveFieldWithRolesMatrix(entityID, tabID, moduleID, result, masterUserM);
			}
			catch (Exception e) 
			{
				throw new MasterDAOException(e);
			}
		}
	
}
