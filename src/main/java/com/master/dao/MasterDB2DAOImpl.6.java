package com.master.dao;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.DuplicationFuncM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleListM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterDB2DAOImpl extends MasterDatasourceDAOImpl{
	
	private static final transient Logger logger = Logger.getLogger(MasterDB2DAOImpl.class);
	
	@Override
	public HashMap loadSelectListMany(String sqlCommand,HashMap fieldDatas,ArrayList moduleListMs,int pageNumber,int showSize,String orderBy,String orderByType,String jndiName) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		logger.debug("Class --- DB2 --- 16********** loadSelectListMany *********");
		/*
		 * Calculate rows of the requested page
		 */
		int startRow = pageNumber*showSize-showSize+1;
		int finishRow = pageNumber*showSize;
		int allrecords = 0;
		try{
			// Upper-casing lets the WHERE, GROUP BY and ORDER BY searches match however the caller
			// wrote them.
			sqlCommand = sqlCommand.toUpperCase();
			// An empty or null jndiName falls back to the default entity data source.
			if(jndiName!=null&&!jndiName.equals("")){
				conn = this.getConnection(jndiName);	//Connect to the database.//
			}else{
				conn = this.getConnection(entityJNDIName);	//Connect to the database.//
			}
			StringBuffer sql = new StringBuffer();
			// An existing WHERE is assumed to exist, so conditions are joined to it with AND.
			if(sqlCommand.indexOf("WHERE")==-1){
				if(!fieldDatas.isEmpty()){
					// every condition below starts with AND
					sqlCommand += " WHERE 1=1 ";
				}
			}
			sql.append(sqlCommand);
			for(int i=0;i<moduleListMs.size();i++){
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
				if(prmModuleListM.isSearchCriteria()){
					String fieldID = prmModuleListM.getFieldID();
					if(fieldDatas.containsKey(fieldID) ){
						Object data = fieldDatas.get(fieldID);
						if(data!=null){
							sql.append(" AND "+prmModuleListM.getTableName()+"."+fieldID+" = ? ");
						}
					}
				}
			}
			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			// The scroll-insensitive cursor is required because the page is located with last()
			// and absolute() rather than by reading every row from the start.
			ps = conn.prepareStatement(dsql , java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,java.sql.ResultSet.CONCUR_READ_ONLY);
			int seq =1 ;
			// Bindings must walk moduleListMs with exactly the same filters as the loop that wrote
			// the placeholders, so that seq matches each "?" in order.
			for(int i=0;i<moduleListMs.size();i++){
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
				if(prmModuleListM.isSearchCriteria()){
					String fieldID = prmModuleListM.getFieldID();
					if(fieldDatas.containsKey(fieldID) ){
						Object data = fieldDatas.get(fieldID);
						if(data!=null){
							HashMap hDataType = this.getFieldInfo(prmModuleListM.getTableName(),jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
							if(colM==null){
								throw new Exception(fieldID + " : " + "Column name not found.");
							}
							this.generatePrepareStatment(ps,colM.getDataType(),data,seq);
							seq ++;
						}
					}
				}
			}
			rs = ps.executeQuery();
			// Jumping to the last row makes getRow() the total match count over all pages; with no
			// rows, last() finds nothing and the count stays 0.
			rs.last();
			allrecords = rs.getRow();
			// Positions the cursor just before the first row of the page, so the first next()
			// lands on startRow; for page 1 this is absolute(0), before the first row.
			rs.absolute(startRow-1);
			int	t = 0;
			boolean inloop = true;
			// No more than showSize rows are copied; inloop ends the loop once the page is full.
			while(rs.next() && inloop){
				if(++t <= showSize){
					HashMap hDatas = new HashMap();
					for(int i=0;i<moduleListMs.size();i++){
						ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
						if(prmModuleListM.isColumnFromSQL()){
							Object objData = null;
							HashMap hDataType = this.getFieldInfo(prmModuleListM.getTableName(),jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(prmModuleListM.getFieldID());
							if(colM==null){
								throw new Exception(prmModuleListM.getFieldID() + " : " + "Column name not found.");
							}else{
								objData = this.generateResultSet(rs,colM.getDataType(),prmModuleListM.getFieldID());
								logger.debug("loadTableData === objData"+objData);
								hDatas.put(prmModuleListM.getFieldID(),objData);
							}
						}
					}
					result.addElement(hDatas);
					if(t == showSize){
						inloop = false;
					}
				}
			}
			// The total is stored as a String, and it counts every matching row, not only the rows
			// of this page.
			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA",result);
		}catch(Exception e){
			// Any failure, including an unknown column, reaches the caller as a MasterDAOException
			// that keeps only the message.
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if(conn != null){
					// Commit runs before the resources are closed, and each close is wrapped
					// separately so that one failure does not skip the rest.
					conn.commit();
				}
			} catch (Exception ignore) {}
			try {
				if(rs != null){
					rs.close();
				}
				rs = null;
			} catch (Exception ignore) {}
			try {
				if(ps != null){
					ps.close();
				}
				ps = null;
			} catch (Exception ignore) {}
			try {
				if(conn != null){
					conn.close();
				}
				conn = null;
			} catch (Exception ignore) {}
		}
		return hResult;
    }
	
    @Override
    public HashMap loadTableDataForDupFunc(String  sqlCommand,
												  HashMap storeData,
												  Vector vSeachCriteria,
												  Vector vMapFields,//fields to show
												  int  pageNumber,
												  int  showSize,
												  String moduleID,
												  String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		logger.debug("Class --- DB2 --- 08 ********** loadTableDataForDupFunc *********");
		logger.debug("storeData===>"+storeData);
		/*
		 * Calculate rows of the requested page
		 */
		int startRow = pageNumber*showSize-showSize+1;
		int finishRow = pageNumber*showSize;
		
		HashMap moduleFiledsHashMap = new HashMap();
		// If a field ID appears twice in the criteria, the later entry replaces the earlier one.
		for(int i=0;i<vSeachCriteria.size();i++){ // index search criteria by field ID
			DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vSeachCriteria.get(i);
			logger.debug("prmDuplicationFuncM.getFieldID() : "+prmDuplicationFuncM.getFieldID());
			moduleFiledsHashMap.put(prmDuplicationFuncM.getFieldID(),prmDuplicationFuncM);
		}
		String strOrderBy = "";
		String strGroupBy = "";
		try{
			sqlCommand = sqlCommand.toUpperCase();
			// Move GROUP BY / ORDER BY aside so the filters can be appended before them
			if(sqlCommand.indexOf("GROUP BY")!=-1){
				strGroupBy = sqlCommand.substring(sqlCommand.indexOf("GROUP BY"));
				sqlCommand  = sqlCommand.substring(0,sqlCommand.indexOf("GROUP BY"));
			}
			if(sqlCommand.indexOf("ORDER BY")!=-1){
				strOrderBy = sqlCommand.substring(sqlCommand.indexOf("ORDER BY"));
				sqlCommand  = sqlCommand.substring(0,sqlCommand.indexOf("ORDER BY"));
			}
			logger.debug("sqlCommand===>"+sqlCommand);
			logger.debug("strOrderBy===>"+strOrderBy);
			logger.debug("strGroupBy===>"+strGroupBy);
			HashMap hKeys=getFieldKeyInfo(moduleID);
			Vector vKeys=new Vector(hKeys.keySet());
			HashMap hValues = storeData;
			Vector vFieldIDs = new Vector(hValues.keySet());
			if(jndiName!=null&&!jndiName.equals("")){
				conn = this.getConnection(jndiName);//Connect to the database.//
			}else{
				conn = this.getConnection(this.entityJNDIName);//Connect to the database.//
			}
			StringBuffer sql = new StringBuffer();
			// When storeData is empty, no WHERE or AND is added, and the query runs without
			// filters.
			if(sqlCommand.indexOf("WHERE")==-1){
				if(!hValues.isEmpty()){
					sqlCommand += " WHERE ";
				}
			}else{
				if(!hValues.isEmpty()){
					sqlCommand += " AND ";
				}
			} 
			sql.append(sqlCommand);
			for(int i=0;i<vFieldIDs.size();i++){
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				DuplicationFuncM prmCriteriaM = (DuplicationFuncM) moduleFiledsHashMap.get(data);
				// Every key in storeData must name a search criterion and a known column, or the
				// whole query fails.
				if(prmCriteriaM==null){
					throw new Exception(data + " : " + "Column name not found.");
				}
				HashMap hCriteriaType = this.getFieldInfo(prmCriteriaM.getTableName(),jndiName);
				if(hCriteriaType==null||hCriteriaType.get(data)==null){
					throw new Exception(data + " : " + "Column name not found.");
				}
				ModuleFieldM prmModuleFieldM = new ModuleFieldM();
				sql.append(" "+this.schemaName+tableName + vFieldIDs.get(i)+" = ? ");
				
				// AND goes only between conditions, never after the last one.
				if(i+1<vFieldIDs.size()){
					sql.append(" AND ");
				}
			}
		
			
			// The removed GROUP BY and ORDER BY are restored after the filters, keeping their
			// original order.
			sql.append(" " + strGroupBy+" "+strOrderBy );
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql , java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,java.sql.ResultSet.CONCUR_READ_ONLY);
			int seq =1 ;
			// This loop binds values in vFieldIDs order, which is the same order used to write the
			// placeholders, so each value lands on its own "?".
			for(int i=0;i<vFieldIDs.size();i++){
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) moduleFiledsHashMap.get(fieldID);
				ColumnStructureM colM = null;
				HashMap hDataType = this.getFieldInfo(prmDuplicationFuncM.getTableName(),jndiName);
				colM = (ColumnStructureM) hDataType.get(fieldID);
				if(colM==null){
					throw new Exception(fieldID + " : " + "Column name not found.");
				}else{
					this.generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID),seq);
					seq ++;
				}
			}
			rs = ps.executeQuery();
			rs.last();
			allrecords = rs.getRow();
			rs.absolute(startRow-1);
			int	t = 0;
			boolean inloop = true;
			while(rs.next() && inloop){
				if(++t <= showSize){
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();
					logger.debug("loadTableData === vShowFields.size() "+vMapFields.size());

					for(int i=0;i<vMapFields.size();i++){ 
						DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vMapFields.get(i);
						Object objData = null;
						HashMap hDataType = this.getFieldInfo(prmDuplicationFuncM.getTableName(),jndiName);
						ColumnStructureM colM = (ColumnStructureM) hDataType.get(prmDuplicationFuncM.getFieldID());
						if(colM==null){
							throw new Exception(prmDuplicationFuncM.getFieldID() + " : " + "Column name not found.");
						}else{
							objData = this.generateResultSet(rs,colM.getDataType(),prmDuplicationFuncM.getFieldID());
							logger.debug("loadTableData === objData"+objData);
							hDatas.put(prmDuplicationFuncM.getFieldID(),objData);
						}
					}
					HashMap putKeys = new HashMap();
					// The key columns come from the module's key info, not from vMapFields, so
					// every row carries its key values under "KEY" even when they are not shown.
					for(int i=0;i<vKeys.size();i++){
							String fieldId=(String)vKeys.get(i);
							logger.debug("loadTableData  key is == "+fieldId);
							ColumnStructureM colM=(ColumnStructureM)hKeys.get(fieldId);
							if(colM==null){
								throw new Exception(fieldId + " : " + "Column name not found.");
							}
							Object objData = this.generateResultSet(rs,colM.getDataType(),fieldId);
							// Key values are stored by the column's field name, while the result
							// set is read by field ID.
							putKeys.put(colM.getFieldName(),objData);
							hDatas.put("KEY",putKeys);
					}
					result.addElement(hDatas);
					if(t == showSize){
						inloop = false;
					}
				}
			}
			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA",result);
		}catch(Exception e){
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if(conn != null){
					conn.commit();
				}
			} catch (Exception ignore) {}
			try {
				if(rs != null){
					rs.close();
				}
				rs = null;
			} catch (Exception ignore) {}
			try {
				if(ps != null){
					ps.close();
				}
				ps = null;
			} catch (Exception ignore) {}
			try {
				if(conn != null){
					conn.close();
				}
				conn = null;
			} catch (Exception ignore) {}
		}
		return hResult;
    }

}
