package com.master.dao;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterTiberoDAOImpl extends MasterDatasourceDAOImpl {
	
	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);
	
	/**
	 * @param <p><code>storeHashMap</code>  A <code>HashMap</code> for store the data fields.</p>
	 * <ul>
	 * <li>format <code>storeHashMap = <tableName, <dataFieldID, dataValue>></code>.</li>
	 * <li><code>tableName</code> Name of database table.</li>
	 * <li><code>dataFieldID</code> dataFieldID is ID of the particular of table name as value.</li> 
	 * <li><code>dataValue</code> dataValue is value thing be ID of the particular of table name as HashMap Object.</li>
	 * </ul>
	 * @param vMasterModels Description of the Parameter in format Vector.
	 * @param orderBy Name of the data fields that want to order by it.
	 * @param orderByType Keeping type of order by in that data fields. this type is 'asc' or 'desc'.
	 * @param jndiName Keeping jndi name that using for connection to database.
	 * @throws MasterDAOException
	 * @return Description of the Return value in format <code>HashMap</code>.
	 */
	@Override
	public HashMap loadTableDataForManyPagging(HashMap storeHashMap,Vector vMapFields, String moduleID, int pageNumber, int showSize,Vector vMasterModels, String orderBy,String orderByType, String jndiName) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- TIBERO --- 17 loadTableDataForManyPagging table as "+aTableName.get(0));
		logger.debug("storeHashMap === > "+storeHashMap);
		// Page bounds are 1-based and inclusive; pageNumber 3 with showSize 20 gives rows 41 to
		// 60.
		int startRow = (pageNumber*showSize)-showSize+1;
		int finishRow = (pageNumber*showSize);
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>"+vMasterModels);
		for(int i=0;i<vMasterModels.size();i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if (moduleFieldM.isOnlyGUIFlag() == false) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}
		try{
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = (Vector)(new Vector(hKeys.keySet()));
			HashMap hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));
			Vector vFieldIDs = (Vector)(new Vector(hValues.keySet()));
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName+(String)aTableName.get(0));
			sql.append(" WHERE ");
			String aliasName = (String)aTableName.get(0);
			for (int i=0; i<vFieldIDs.size(); i++){
				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				// a "FROM_TO___" prefix marks a range search on the field that follows it
				if(data.indexOf("FROM_TO___") != -1){
					// Ten characters are stripped, the length of the "FROM_TO___" marker, so
					// "FROM_TO___AMOUNT" gives "AMOUNT". The value for such a key is read below as
					// a two-element list holding the lower and upper bound.
					String fieldID = data.substring(10,data.length());
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
				// Fields not in the module map, or marked as GUI-only, fall back to an empty model
				// and are compared with plain equality against the main table.
				if(moduelFieldM==null)moduelFieldM = new ModuleFieldM();
				if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}
				if(data.indexOf("FROM_TO___")!=-1){
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" < ? ) ");
					}else{
						sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" <= ? ) ");
					}
				}else {
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+tableName+"."+moduelFieldM.getFieldID()+" >= ?  and "+tableName+"."+moduelFieldM.getFieldID()+" < ? ) ");
					}else{
						logger.debug("moduelFieldM===>"+moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
						String preUpper = "";
						String postUpper = "";
						// With ignore-case, both the column and the bound value are wrapped in
						// UPPER(...) so the comparison does not depend on letter case.
						if(moduelFieldM.isSearchIgnoreCase()){
							preUpper = "UPPER(";
							postUpper = ")";
						}
						
						if(!moduelFieldM.isSearchPreLike() && !moduelFieldM.isSearchLike()){
							sql.append(" "+preUpper+tableName+"."+vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+tableName+"."+vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}
					}
				}
				if(i+1 < vFieldIDs.size()) sql.append(" AND ");
			}
			// orderBy is added to the SQL text, not bound, so each comma-separated name must exist
			// in the table's column info, and the direction may only be ASC or DESC.
			if(null != orderBy && !"".equalsIgnoreCase(orderBy)){
				String[] orderColumns = orderBy.split(",");
				for (int i=0; i<orderColumns.length; i++){
					if(!isTableColumn(hDataType,aliasName,orderColumns[i])){
						throw new Exception(orderBy+" : "+"Column name not found.");
					}
				}
				String sortType = "";
				if(orderByType != null && !"".equals(orderByType.trim())){
					sortType = orderByType.trim();
					if(!"ASC".equalsIgnoreCase(sortType) && !"DESC".equalsIgnoreCase(sortType)){
						throw new Exception(orderByType+" : "+"Invalid order by type.");
					}
				}
				sql.append(" ORDER BY "+orderBy+" "+sortType);
			}
			String dsql = String.valueOf(sql);
			logger.info("loadTableDataForManyPagging sql>>>>>>>>>>>>  "+dsql);
			// A scrollable cursor is required because the rows are read twice, once for the keys
			// and again for the page, and the code also jumps with last() and absolute().
			ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
			int seq = 1;
			// Placeholders are bound in the same order the WHERE clause was built above, so both
			// loops must walk vFieldIDs identically; seq must match the count of ? per clause.
			for (int i=0; i<vFieldIDs.size(); i++){
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String)vFieldIDs.get(i);
				if(fieldID.indexOf("FROM_TO___")!=-1){
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
						if(colM == null) throw new Exception(tmpfieldID+" : "+"Column name not found.");
					}else{
						colM = (ColumnStructureM)hDataType.get(tmpfieldID);
						if(colM == null) throw new Exception(tmpfieldID+" : "+"Column name not found.");
					}
					if(colM==null) throw new Exception(tmpfieldID+" : "+"Column name not found.");
					// For date fields the upper bound is the end date plus one day, matching the
					// strict "<" built earlier, so the whole end day is included; 2024-03-05 binds
					// as < 2024-03-06.
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE,1);	
						generatePrepareStatment(ps,colM.getDataType(),new Date(cal.getTimeInMillis()),seq);
					}else{
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(1),seq);
					}
				}else{
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM==null)moduelFieldM = new ModuleFieldM();
					ColumnStructureM colM = null;
					if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),fieldID,jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
						if(colM == null) throw new Exception(fieldID+" : "+"Column name not found.");
					}else{
						colM = (ColumnStructureM)hDataType.get(fieldID);
						if(colM == null) throw new Exception(fieldID+" : "+"Column name not found.");
					}
					// A single date is searched as one whole day, from the date up to but not
					// including the next day; this takes two placeholders, so seq advances twice.
					if("DB".equals(moduelFieldM.getObjType())){
						generatePrepareStatment(ps,colM.getDataType(),(Date)hValues.get(fieldID),seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)hValues.get(fieldID));
						cal.add(Calendar.DATE,1);
						generatePrepareStatment(ps,colM.getDataType(),new Date(cal.getTimeInMillis()),seq);
					}else{
						
						String preLike = "";
						String postLike = "";
						
						// The wildcards go into the bound value, not the SQL: pre-like adds a
						// leading %, like adds a trailing %.
						if(moduelFieldM.isSearchPreLike()){
							preLike = "%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						generatePrepareStatment(ps,colM.getDataType(),preLike+(String)hValues.get(fieldID)+postLike,seq);
					}
				}
				seq++;
			}
			rs = ps.executeQuery();
			Vector resultKeys = new Vector();
			// The first pass collects the key columns of every matching row, not only the current
			// page, into ALL_KEY.
			while(rs.next()){
				HashMap allKeys = new HashMap();
				for(int i=0;i<vKeys.size();i++){
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == "+fieldId);
					ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
					if(colM == null) throw new Exception(fieldId+" : "+"Column name not found.");
					Object objData = generateResultSet(rs,colM.getDataType(),fieldId);	
					allKeys.put(colM.getFieldName(),objData);
				}
				resultKeys.add(allKeys);
			}

			
			// The first pass consumed the cursor, so jump to the last row to count every match;
			// this relies on the scrollable cursor requested when the statement was prepared.
			rs.last();
			allrecords = rs.getRow();
			logger.info("startRow"+dsql);
			if(showSize != -1){
				// Position just before startRow so the next rs.next() lands on it; for page 1,
				// startRow is 1 and absolute(0) is avoided in favour of beforeFirst().
				if(startRow-1==0){
					rs.beforeFirst();
				}else{
					rs.absolute(startRow-1);
				}
			}else{
				rs.beforeFirst();		 
				showSize = allrecords;
				
			}
			logger.debug("showSize -> "+showSize);
			int t = 0;
			boolean inloop = true;
			boolean loadMultiSelListFlag = false;
			
			ArrayList<String> vRsColList = new ArrayList<String>();
            ResultSetMetaData resultSetMetaData = rs.getMetaData();
            if(resultSetMetaData != null){
                for(int i=1; i<= resultSetMetaData.getColumnCount(); i++){
                	vRsColList.add(resultSetMetaData.getColumnName(i));
                }
            }
            logger.debug("vRsColList: "+vRsColList);

            
			// The inloop check comes second, so once the page is full, one more row is still
			// advanced past before the loop stops.
			while(rs.next() && inloop){
				++t;
				if(t<=showSize){
					HashMap hDatas = new HashMap();
					
					for(int i=0;i<vMapFields.size();i++){
						ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
						if(moduleFieldM!=null){
							// Checkbox, multi-select list and label fields get no value from the
							// result set, except checkboxes that FT036_NewCheckbox reports as
							// non-tabular.
							if( ("CH".equalsIgnoreCase(moduleFieldM.getObjType()) 
									|| ("MSL".equalsIgnoreCase(moduleFieldM.getObjType()))
									 || moduleFieldM.getObjType().equalsIgnoreCase("LABEL") )
								&& !FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this) ){
								
							//DO NOTHING
							}else{
								Object objData = null;
								
								// Only columns actually present in the result set are read, and a
								// read failure leaves the value as null. An error is logged only
								// for GUI-only fields.
								if(vRsColList.contains(moduleFieldM.getFieldID().trim())){
									logger.debug(">>> moduleFieldM.getFieldID() = "+moduleFieldM.getFieldID());
									try{
										ColumnStructureM colM = null;
										if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
											HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),moduleFieldM.getFieldID(),jndiName);
											colM = (ColumnStructureM)hFieldJoinDataType.get(moduleFieldM.getFieldID());
										}else{
											colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
										}
										// When a column has no known type, it is read as VARCHAR
										// under its own field ID.
										if(colM==null){
											logger.debug(moduleFieldM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
											colM=new ColumnStructureM();
											colM.setDataType("VARCHAR");		
											colM.setFieldName(moduleFieldM.getFieldID());
										}
										objData = generateResultSet(rs,colM.getDataType(),moduleFieldM.getFieldID());
							
									}catch(Exception e){
										if(moduleFieldM.isOnlyGUIFlag())
											logger.error("",e);
									}
								}else{
									if(moduleFieldM.isOnlyGUIFlag())
										logger.error(moduleFieldM.getFieldID() +" >>> does not exist in resultSet!!!!",new Exception());
								}
								
									
								hDatas.put(moduleFieldM.getFieldID(),objData);
									
							}
							if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
								loadMultiSelListFlag = true;
							}
						}
					}
					
					// get all keys of table
					HashMap putKeys = new HashMap();
					for(int i=0;i<vKeys.size();i++){
						String fieldId = (String)vKeys.get(i);
						logger.debug("loadTableData  key is == "+fieldId);
						ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
						if(colM == null) throw new Exception(fieldId+" : "+"Column name not found.");
						Object objData = generateResultSet(rs,colM.getDataType(),fieldId);	
						hDatas.put(colM.getFieldName(),objData);
						putKeys.put(colM.getFieldName(),objData);
						// KEY holds every key column of the row, and the key values are also
						// stored as top-level entries of the row.
						hDatas.put("KEY",putKeys);
					}
					
					// Once any MSL field has been seen, this flag stays set for all following
					// rows. Each MSL field that is not GUI-only is filled from its mapping, found
					// by mfID and loaded using this row's keys.
					if(loadMultiSelListFlag){
						logger.debug(">>> hValues for MULTISELLIST = "+hValues);
						for(int i=0;i<vMapFields.size();i++){
							ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
							if(moduleFieldM!=null){
								Object objData = null;
								if(moduleFieldM.getObjType().equalsIgnoreCase("MSL")&&!moduleFieldM.isOnlyGUIFlag()){
									logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());
									Vector vMultiSelList =  loadTableNameForMultiSelList(moduleID);
									if(vMultiSelList!=null&&vMultiSelList.size()>0){
										for(int j=0;j<vMultiSelList.size();j++){
											MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
											if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
												objData = loadTableDataForMultiSelList(multiSelListMappingM,(String)aTableName.get(0),putKeys,hDataType,jndiName);
												hDatas.put(moduleFieldM.getFieldID(),objData);
											}
										}
									}			
								}
							}
						}
					}
					
					result.addElement(hDatas);
					// Stop after showSize rows; t counts only rows read from the page start.
					if(t==showSize) inloop = false;
				}
			}

			// ALL_VOLUME is the total number of matches as a string, not the size of this page.
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
			hResult.put("ALL_KEY", resultKeys);
		}catch(Exception e){
			logger.error("loadTableDataForManyPagging",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			// A commit is attempted before the resources are closed, and each cleanup step
			// swallows its own failure so the later ones still run.
			try{if(conn!=null)conn.commit();}catch(Exception e){}
			try{if(rs!=null)rs.close();rs=null;}catch(Exception e){}
			try{if(ps!=null)ps.close();ps=null;}catch(Exception e){}
			try{if(conn!=null)conn.close();conn=null;}catch(Exception e){}
		}
		return hResult;
	}
	
	/**
	 * Accepts a bare column name or one qualified by the table name, with or without the schema
	 * prefix. The match ignores case and is checked against the keys of hDataType.
	 */
	private boolean isTableColumn(HashMap hDataType, String tableName, String name){
		String column = name.trim();
		int dot = column.lastIndexOf('.');
		if(dot != -1){
			String qualifier = column.substring(0, dot);
			if(!qualifier.equalsIgnoreCase(tableName) && !qualifier.equalsIgnoreCase(schemaName+tableName)){
				return false;
			}
			column = column.substring(dot+1);
		}
		for(Object key : hDataType.keySet()){
			if(key != null && column.equalsIgnoreCase(key.toString())){
				return true;
			}
		}
		return false;
	}
	

}
