package com.master.dao;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterDB2DAOImpl extends MasterDatasourceDAOImpl{
	private static final transient Logger logger = Logger.getLogger(MasterDB2DAOImpl.class);
	
	/**
	 * Searches the module's table with the given criteria and returns one page of rows
	 * under "DATA" and the total number of matching rows under "ALL_VOLUME".
	 */
	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap,
			Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize,
			String orderBy, String orderByType, String moduleID, String schemaName, String jndiName) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;		
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		// Only the first key is used as the table name. Since HashMap order is not fixed,
		// storeHashMap is expected to hold a single table.
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- DB2 --- 07 table as " + aTableName.get(0));		
		// Rows are 1-based. Page 3 with showSize 10 gives startRow 21 and finishRow 30.
		int startRow = pageNumber*showSize-showSize+1;
	    int finishRow = pageNumber*showSize;
	    HashMap moduleFiledsHashMap = new HashMap();
	    ArrayList arrOnlyGUIFlags = new ArrayList();
	    for(int i=0;i<vSeachCriteria.size();i++){
	    	ModuleFieldM moduleFieldM = (ModuleFieldM)vSeachCriteria.get(i);
	    	logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
	    	if(!moduleFieldM.isOnlyGUIFlag()){
	    		logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
	    		moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
	    	}else{
	    		arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
	    	}	    	
	    }
	    
		try {
			String strGroupBy = "";
			String strOrderBy = "";
			// ORDER BY and GROUP BY are cut off so criteria can be appended after the WHERE
			// clause. Both are put back at the end.
			if(sqlCommand.lastIndexOf("ORDER BY") != -1){
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().lastIndexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().lastIndexOf("ORDER BY"));
			}
			if(sqlCommand.toUpperCase().indexOf("GROUP BY")!=-1){
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			// A caller-supplied sort replaces the original ORDER BY only when it is a plain list
			// of column names.
			if(orderBy != null && !"".equals(orderBy) && isSortColumnList(orderBy)){
				strOrderBy = " ORDER BY "+orderBy.trim()+" "+sortDirection(orderByType);
			}
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),schemaName,jndiName);			
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			// The deep copy lets fields be removed below without changing the caller's
			// storeHashMap.
			HashMap hValues = (HashMap)ObjectCloner.deepCopy(storeHashMap.get((String)aTableName.get(0)));
			for(int c =0 ;c<arrOnlyGUIFlags.size();c++){
				String fieldID = (String)arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}
			Vector vTempFields = new Vector(hValues.keySet());
			for(int i = 0; i < vTempFields.size(); i++){
				String fieldID = (String)vTempFields.get(i);
				// Range entries are kept even when empty. Any other field that is null or "" is
				// dropped, so it adds no condition.
				if(fieldID.indexOf("FROM_TO___")==-1){
					if(hValues.get(fieldID)==null||"".equals(hValues.get(fieldID))){
						hValues.remove(fieldID);
					}
				}
			}		
			Vector vFieldIDs = new Vector(hValues.keySet());
			if(jndiName!=null && !jndiName.equals("")){
				conn = getConnection(jndiName);	
			}else{
				conn = getConnection(entityJNDIName);
			}			
			StringBuffer sql = new StringBuffer();
			
			String fromTableName = "";
			fromTableName = (String)aTableName.get(0);
			// WHERE or AND is added only when at least one criterion remains. With no criteria the
			// base command runs unchanged.
			if(sqlCommand.toUpperCase().indexOf("WHERE") ==-1){
				if(!hValues.isEmpty()){
					sqlCommand = sqlCommand + " WHERE "; 			
				}									
			}else{
				if(!hValues.isEmpty()){
					sqlCommand = sqlCommand + " AND ";
				}			
			}
			sql.append(sqlCommand);	
			String aliasName = (String)aTableName.get(0) + ".";
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				if(data.indexOf("FROM_TO___")!=-1){
					// The "FROM_TO___" prefix is 10 characters long, so the rest is the real
					// column ID.
					String fieldID = data.substring(10,data.length());
					// Every remaining field ID must have an entry in moduleFiledsHashMap. A
					// missing entry makes the getJoinSearchTable call below fail.
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
				if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable()))
					tableName = moduleFieldM.getJoinSearchTable() + ".";
				else
					tableName = aliasName;
				logger.debug("data====>"+data);
				if(data.indexOf("FROM_TO___")!=-1){
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						// DB ranges use an exclusive upper bound. It pairs with the end date that
						// is pushed one day forward during binding.
						sql.append(" ( "+this.schemaName+tableName +fieldID+" >= ?  and "+this.schemaName+tableName+fieldID+" < ? ) ");
					}else{
						sql.append(" ( "+this.schemaName+tableName +fieldID+" >= ?  and "+this.schemaName+tableName+fieldID+" <= ? ) ");
					}
					
					// AND goes between conditions but never after the last one.
					if(i+1 < vFieldIDs.size()){
						sql.append(" AND ");
					}
				}else{
					logger.debug("moduleFiledsHashMap==>"+moduleFiledsHashMap);
					String preUpper = "";
					String postUpper = "";
					if(moduleFieldM.isSearchIgnoreCase()){
						preUpper = "UCASE(";
						postUpper = ")";
					}
					if(moduleFieldM.isSearchLike()||moduleFieldM.isSearchPreLike()){
						// A join value containing "(" is treated as a whole expression. Its
						// trailing "." is cut off, and the field name is not appended.
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							sql.append(" "+preUpper+this.schemaName+
									tableName.substring(0, tableName.length()-1)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+this.schemaName+
									tableName +(String)vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}
					}else{
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							sql.append(" "+preUpper+this.schemaName+
									tableName.substring(0, tableName.length()-1)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						} else {
							sql.append(" "+preUpper+this.schemaName+
									tableName +(String)vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						}						
					}					
					if(i+1<vFieldIDs.size()){
						sql.append(" AND ");
					}
				}
			}
			sql.append(" "+strGroupBy+" "+strOrderBy);		
			
			String dsql = String.valueOf(sql);			
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ArrayList listSession = MasterUtil.findSessionTag(dsql);			
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);
			dsql = MasterUtil.replaceSessionTag(dsql,listSession);						
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					 ResultSet.CONCUR_READ_ONLY);	
			
			// Values found by MasterUtil.prepareStatementReplace take positions 1..n. Criteria
			// values are then bound from n+1 on.
			int seq = 1+listPrepare.size();
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i+1, (String) listPrepare.get(i));
			}
			// This loop must walk vFieldIDs in the same order as the loop that built the SQL, or
			// values go to the wrong placeholders. A FROM_TO___ entry takes two positions, and the
			// seq++ at the end covers the second.
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String)vFieldIDs.get(i);
				if(fieldID.indexOf("FROM_TO___")!=-1){
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					if( moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);										
						if (colM == null) {
							throw new Exception(tmpfieldID+" : "+"Column name not found.");
						}
					}else{
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);										
						if (colM == null) {
							throw new Exception(tmpfieldID+" : "+"Column name not found.");
						}
					}					
					// The upper bound is moved one day on and compared with "<" (see the DB branch
					// above). A range ending on day D then matches every value before the start of
					// D+1, so the whole end day is included.
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE,1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
					}else{
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
					}		
				}else{
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					ColumnStructureM colM = null;
									
					if( moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),fieldID,jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);		
					}else{
						colM = (ColumnStructureM)hDataType.get(fieldID);
					}				
					
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);				
					if(moduelFieldM.isSearchLike()||moduelFieldM.isSearchPreLike()){
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()){
							preLike = "%";
							
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						// For such expressions the value is always bound as VARCHAR with only a
						// trailing "%", whatever the pre/post like flags say.
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							generatePrepareStatment(ps,"VARCHAR", (String)hValues.get(fieldID)+"%", seq);
						}else{
							// DB-typed like fields are bound without any "%" added.
							if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
								generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);						
							}else{
								generatePrepareStatment(ps, colM.getDataType(), preLike+hValues.get(fieldID)+postLike, seq);
							}							
						}						
					}else{
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							generatePrepareStatment(ps,"VARCHAR", hValues.get(fieldID), seq);
						}else{
							generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
						}						
					}					
				}
				seq++;
			}				
			rs = ps.executeQuery();		
			// The row number of the last row is the total match count. The scroll-insensitive
			// cursor set at prepareStatement is what allows last() and absolute() here.
			rs.last();
			allrecords = rs.getRow();
			// Positioning on row startRow-1 makes the first next() land on startRow. On page 1
			// this is absolute(0), the spot before the first row.
			rs.absolute(startRow-1);
			int t = 0;
			boolean inloop = true;
			// Reading stops once showSize rows have been collected for this page.
			while (rs.next() && inloop) {	
				t++;
				if(t<=showSize){
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();
					logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);  //COLUMN
						Object objData = null;
						logger.debug("loadTableData === fieldID = " + moduleFieldM.getFieldID());
						
						// Fields with obj type "NO" are read by name as strings, or through the
						// date-format feature when an rs date format is set. They do not need
						// column metadata.
						if(moduleFieldM.getObjType().equalsIgnoreCase("NO")){
					    	  if(!MasterUtil.empty(moduleFieldM.getRsDateFormat())){
					    		  objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs,moduleFieldM);
					    	  }
					    	  else{
					    		  objData = rs.getString((moduleFieldM.getFieldID()));	
					    	  }
				        }else{
				        	if(!moduleFieldM.isOnlyGUIFlag()){
								ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
								if (colM == null) {
									throw new Exception(moduleFieldM.getFieldID()+" : "+"Column name not found.");
								}
								
								objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
				        	}
				         }
						logger.debug("loadTableData === objData" + objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}
	
					HashMap putKeys = new HashMap();
					// Key values go into a nested "KEY" map under their field names. A module
					// without keys gets no "KEY" entry.
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
						if (colM == null) {
							throw new Exception(fieldId+" : "+"Column name not found.");
						}					
						Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
						putKeys.put(colM.getFieldName(), objData);
						hDatas.put("KEY", putKeys);
					}
					result.addElement(hDatas);
					if(t==showSize){
						inloop = false;
					}
				}				
			}	
			// The total is stored as a string and counts all matching rows, not just this page.
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally { 
			// The connection is committed before it is closed, even though the work here is only a
			// read.
			try{
				if(conn!=null)
					conn.commit();			
			}catch (Exception ex) {					
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ex) {					
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ex) {					
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ex) {					
			}
		}
		return hResult;
	}
	
	/**
	 * Accepts one or more names made of letters, digits, _, $, # or ".", separated by commas. For
	 * example "A.NAME, ID" passes, while anything with spaces inside a name or other symbols
	 * fails.
	 */
	private static boolean isSortColumnList(String orderBy){
		return orderBy.trim().matches("[A-Za-z0-9_$#.]+(\\s*,\\s*[A-Za-z0-9_$#.]+)*");
	}
	
	/**
	 * Returns ASC or DESC exactly as given, trimmed. Null or any other value gives "", leaving the
	 * database default order.
	 */
	private static String sortDirection(String orderByType){
		if(orderByType == null){
			return "";
		}
		String direction = orderByType.trim();
		if("ASC".equalsIgnoreCase(direction) || "DESC".equalsIgnoreCase(direction)){
			return direction;
		}
		return "";
	}
	
}
