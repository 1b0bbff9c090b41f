package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterOracleDAOImpl extends MasterDatasourceDAOImpl {
	
	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);	
	String entityID;
	@Override
	public HashMap getFieldInfo(String tableName,String schemaName,String jndiName) throws MasterDAOException {
		Connection conn = null;
	    ResultSet rs = null;
	    PreparedStatement ps = null;
	    HashMap result = new HashMap();	 
	    logger.debug("Class --- ORACLE --- 10 getDataType table as " + tableName);
	    try {
	    	// On a cache hit a deep copy is returned, so extra fields from FT006_TABLEMETA never
	    	// go back into the cached map.
	    	if (MasterCacheUtil.hFieldInfo.containsKey(tableName)) {
			    logger.debug(" getFieldInfo of table "+ tableName +":"+MasterCacheUtil.hFieldInfo.get(tableName));
				HashMap cacheData =(HashMap)ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfo.get(tableName));
				ExtendFeature.getInstance();
			    if(ExtendFeature.useFeature("FT006_TABLEMETA"))
			    {
				    if(cacheData != null){
				    	// Cached entries are never reloaded here, while getFieldInfoFromEAF is
				    	// called on every request.
				    	cacheData.putAll(getFieldInfoFromEAF(tableName, result,entityID)); 
				    }else{
				    	cacheData = getFieldInfoFromEAF(tableName, result,entityID); 
				    }	
				    logger.debug("after FT006_TABLEMETA => "+cacheData);
			    }
				return cacheData;
			}else {
		    
			  if (jndiName != null && !jndiName.equals("")) {
		    		conn = getConnection(jndiName);
		    	}else{
		    		conn = getConnection(entityJNDIName);	
		    	}

		    	StringBuffer sql = new StringBuffer();
				// Primary key columns come back with keyseq 'Y' through an outer join to the
				// primary key constraint columns; other columns get 'N'.
				sql.append("select  col.COLUMN_NAME colname,   col.DATA_TYPE typename, col.DATA_LENGTH length, case when constraint_type='P' then 'Y' else 'N' end keyseq "); 
				sql.append(" from ALL_TAB_COLUMNS col ,  ");
				sql.append(" (SELECT UCOL.CONSTRAINT_NAME,UCOL.COLUMN_NAME,CON.CONSTRAINT_TYPE ");
				sql.append(" FROM ALL_CONS_COLUMNS UCOL, ALL_CONSTRAINTS CON ");
				sql.append(" WHERE UCOL.TABLE_NAME = ?  ");
				sql.append(" AND UCOL.TABLE_NAME = CON.TABLE_NAME  ");
				sql.append(" AND UCOL.CONSTRAINT_NAME = CON.CONSTRAINT_NAME ");
				sql.append(" AND CON.CONSTRAINT_TYPE='P') pk ");
				sql.append(" where TABLE_NAME = ? ");
				if(schemaName != null) {
					sql.append(" and col.owner = ? ");		
				} 
				sql.append(" and col.column_name = pk.column_name(+) ");
				// columns of tables reached through synonyms as well
				sql.append(" union all ");
			    sql.append(" select  column_name  as colname, data_type as typename, ");
			    sql.append(" data_length as length,'' as keyseq ");
				sql.append(" from ALL_TAB_COLS,user_synonyms where ");
                sql.append(" ALL_TAB_COLS.OWNER = user_synonyms.TABLE_OWNER ");
                sql.append(" and ALL_TAB_COLS.TABLE_NAME = user_synonyms.SYNONYM_NAME ");
                sql.append(" and user_synonyms.SYNONYM_NAME = ?  ");	
				String dsql = sql.toString();
			    logger.info("getFieldInfo sql>>>>>>>>>>>>  "+dsql);	    
			    ps = conn.prepareStatement(dsql);
			    int paramIndex = 1;
			    // Bind order has to follow placeholder order: constraint table name, column table
			    // name, optional owner, then synonym name. Names are upper-cased to match the
			    // dictionary views.
			    ps.setString(paramIndex++, tableName.toUpperCase());
			    ps.setString(paramIndex++, tableName.toUpperCase());
			    if(schemaName != null) {
			    	ps.setString(paramIndex++,schemaName.toUpperCase());
			    }
			    ps.setString(paramIndex++, tableName.toUpperCase());
			    rs = ps.executeQuery();
				while(rs.next()){
					ColumnStructureM columnM = new ColumnStructureM();
					columnM.setTableName(tableName);
					columnM.setFieldName(rs.getString("colname"));
					columnM.setDataType(rs.getString("typename"));
					columnM.setLength(rs.getInt("length"));
					if("Y".equals(rs.getString("keyseq"))){
						columnM.setKeySeq("Y");
					}
					result.put(rs.getString("colname"), columnM);
				}
				// The cache grows only while it holds 1,500,000 entries or fewer; after that,
				// results are still returned but are not stored.
				if(MasterCacheUtil.hFieldInfo.size() <= 1500000) {
					MasterCacheUtil.hFieldInfo.put(tableName, result);
				}		  
			}
	    } catch (Exception e) {
	    	logger.error("ERROR",e);
	      throw new MasterDAOException(e.getMessage());
	    }finally {
	        try {
	          // Each call ends with a commit before anything is closed, and any error from commit
	          // or close is swallowed so the original exception is the one thrown.
	          if(conn!=null) conn.commit();
	        } catch (Exception e) {}
	        try {
	          if(rs!=null) rs.close();
	          rs = null;
	        } catch (Exception e) {}
	        try {
	          if(ps!=null) ps.close();
	          ps = null;
	        } catch (Exception e) {}
	        try {
	          if(conn!=null) conn.close();
	          conn = null;
	        } catch (Exception e) {}
	    }
	    
	    try {
		    // The copy keeps the cached result map free of FT006_TABLEMETA fields. If the merge
		    // fails, the plain database result is returned and no error is raised.
		    HashMap cacheData =(HashMap)ObjectCloner.deepCopy(result);
		    ExtendFeature.getInstance();
		    if(!ExtendFeature.useFeature("FT006_TABLEMETA"))
			    return result ;				
		    if(cacheData != null){
		    	cacheData.putAll(getFieldInfoFromEAF(tableName, result,entityID)); 
		    }else{
		    	cacheData = getFieldInfoFromEAF(tableName, result,entityID); 
		    }	
	    logger.debug("after FT006_TABLEMETA => "+cacheData);
		    return cacheData ;
		} catch (Exception e) {
			logger.error("",e);
		    return result;
		}
	  }

	public HashMap getFieldInfoSpecifyField(String tableName, String fieldID, String jndiName) throws MasterDAOException {
		Connection conn = null;
	    ResultSet rs = null;
	    PreparedStatement ps = null;
	    HashMap result = new HashMap();	 
	    logger.debug("Class --- ORACLE --- 11 getDataType table as " + tableName);
	    try {
	    	// Entries are cached per table and column, using the key tableName + "__" + fieldID.
	    	if (MasterCacheUtil.hFieldInfoSpecifyField.containsKey(tableName+"__"+fieldID)) {
			    // The logged value is looked up by tableName alone, not by the combined key used
			    // for the cache.
			    logger.debug(" getFieldInfoSpecifyField of table "+ tableName +":"+MasterCacheUtil.hFieldInfoSpecifyField.get(tableName));
			    // Unlike getFieldInfo, the cached map is used directly rather than copied, so
			    // FT006_TABLEMETA fields are merged into the cache entry itself.
			    HashMap cacheData =(HashMap) MasterCacheUtil.hFieldInfoSpecifyField.get(tableName+"__"+fieldID);
			    ExtendFeature.getInstance();
			    if(ExtendFeature.useFeature("FT006_TABLEMETA"))
			    {
				    if(cacheData != null){
				    	cacheData.putAll(getFieldInfoFromEAF(tableName, result,entityID)); 
				    }else{
				    	cacheData = getFieldInfoFromEAF(tableName, result,entityID); 
				    }	
				    logger.debug("after FT006_TABLEMETA => "+cacheData);
				}	
				return cacheData;
			}else {
		    
			  if (jndiName != null && !jndiName.equals("")) {
		    		conn = getConnection(jndiName);
		    	}else{
		    		conn = getConnection(entityJNDIName);	
		    	}

		    	StringBuffer sql = new StringBuffer();
				sql.append("select  col.COLUMN_NAME colname,   col.DATA_TYPE typename, col.DATA_LENGTH length, case when constraint_type='P' then 'Y' else 'N' end keyseq "); 
				sql.append(" from ALL_TAB_COLUMNS col ,  ");
				sql.append(" (SELECT UCOL.CONSTRAINT_NAME,UCOL.COLUMN_NAME,CON.CONSTRAINT_TYPE ");
				sql.append(" FROM ALL_CONS_COLUMNS UCOL, ALL_CONSTRAINTS CON ");
				sql.append(" WHERE UCOL.TABLE_NAME = ?  ");
				sql.append(" AND UCOL.TABLE_NAME = CON.TABLE_NAME  ");
				sql.append(" AND UCOL.CONSTRAINT_NAME = CON.CONSTRAINT_NAME ");
				sql.append(" AND CON.CONSTRAINT_TYPE='P') pk ");
				sql.append(" where TABLE_NAME = ? ");
				sql.append(" and col.column_name = ? ");
				sql.append(" and col.column_name = pk.column_name(+) ");
				// columns of tables reached through synonyms as well
				sql.append(" union all ");
			    sql.append(" select  column_name  as colname, data_type as typename, ");
			    sql.append(" data_length as length,'' as keyseq ");
				sql.append(" from ALL_TAB_COLS,user_synonyms where ");
                sql.append(" ALL_TAB_COLS.OWNER = user_synonyms.TABLE_OWNER ");
                sql.append(" and ALL_TAB_COLS.TABLE_NAME = user_synonyms.SYNONYM_NAME ");
                sql.append(" and user_synonyms.SYNONYM_NAME = ?  ");	
				String dsql = sql.toString();
			    logger.info("getFieldInfoSpecifyField sql>>>>>>>>>>>>  "+dsql);	    
			    ps = conn.prepareStatement(dsql);					
			    ps.setString(1, tableName.toUpperCase());
			    ps.setString(2, tableName.toUpperCase());
			    // The column name is bound as given, not upper-cased, so fieldID must match the
			    // stored case of the column name.
			    ps.setString(3, fieldID);
			    ps.setString(4, tableName.toUpperCase());
			    rs = ps.executeQuery();
				while(rs.next()){
					ColumnStructureM columnM = new ColumnStructureM();
					columnM.setTableName(tableName);
					columnM.setFieldName(rs.getString("colname"));
					columnM.setDataType(rs.getString("typename"));
					columnM.setLength(rs.getInt("length"));
					if("Y".equals(rs.getString("keyseq"))){
						columnM.setKeySeq("Y");
					}
					result.put(rs.getString("colname"), columnM);
				}
				if(MasterCacheUtil.hFieldInfoSpecifyField.size() <= 1500000) {
					MasterCacheUtil.hFieldInfoSpecifyField.put(tableName+"__"+fieldID, result);
				}		  
			}
	    } catch (Exception e) {
	    	logger.error("ERROR",e);
	      throw new MasterDAOException(e.getMessage());
	    }finally {
	        try {
	          if(conn!=null) conn.commit();
	        } catch (Exception e) {}
	        try {
	          if(rs!=null) rs.close();
	          rs = null;
	        } catch (Exception e) {}
	        try {
	          if(ps!=null) ps.close();
	          ps = null;
	        } catch (Exception e) {}
	        try {
	          if(conn!=null) conn.close();
	          conn = null;
	        } catch (Exception e) {}
	    }
	    try {
		    HashMap cacheData =(HashMap)ObjectCloner.deepCopy(result);
		    ExtendFeature.getInstance();
		    if(!ExtendFeature.useFeature("FT006_TABLEMETA"))
			    return result ;				
		    if(cacheData != null){
		    	cacheData.putAll(getFieldInfoFromEAF(tableName, result,entityID)); 
		    }else{
		    	cacheData = getFieldInfoFromEAF(tableName, result,entityID); 
		    }	
		    logger.debug("after FT006_TABLEMETA => "+cacheData);
		    return cacheData ;
		} catch (Exception e) {
			logger.error("",e);
		    return result;
		}
	}

	  @Override
	  public int getnextValue(String param, String jndiName)
	    throws MasterDAOException
	  {
	    Connection conn = null;
	    ResultSet rs = null;
	    PreparedStatement ps = null;
	    int result = 0;

	    logger.debug("Class --- ORACLE --- 12 === getnextValue(String param) ===");
	    try {
	    	// The sequence name is joined straight into the SQL text, so only letters, digits, and
	    	// _ $ # . are allowed; null or empty input fails before any connection is opened.
	    	if (param == null || !param.matches("[A-Za-z0-9_$#.]+")) {
	    		throw new MasterDAOException("Invalid sequence name: " + param);
	    	}
	    	if (jndiName != null && !jndiName.equals("")) {
	    		conn = getConnection(jndiName);
	    	}else{
	    		conn = getConnection(entityJNDIName);	
	    	}
			StringBuffer sql = new StringBuffer();
			// schemaName is placed directly in front of param, so it must be empty or end with its
			// own separator.
			sql.append(" select "+schemaName+param+".nextval from dual ");
			String dsql = sql.toString();
		    logger.info("getnextValue sql>>>>>>>>>>>>  "+dsql);
		    ps = conn.prepareStatement(dsql);
		    rs = ps.executeQuery();
		    // Stays 0 if the query returns no row; rs.getInt truncates values beyond int range.
		    if (rs.next()) {
		    	result = rs.getInt(1);
		    }
	    } catch (Exception e) {
	    	logger.error("ERROR",e);
	      throw new MasterDAOException(e.getMessage());
	    }finally {
	        try {
	          if(conn!=null) conn.commit();
	        } catch (Exception e) {}
	        try {
	          if(rs!=null) rs.close();
	          rs = null;
	        } catch (Exception e) {}
	        try {
	          if(ps!=null) ps.close();
	          ps = null;
	        } catch (Exception e) {}
	        try {
	          if(conn!=null) conn.close();
	          conn = null;
	        } catch (Exception e) {}
	    }
	    return result;
	  }
	  @Override
		public HashMap loadQueryPopupHM(PopupPropM prmPopupPropM, String value, int pageNumber,
				int showSize, boolean isFromPopup,String jndiName) throws MasterDAOException {
			
			Connection conn = null;
	    		ResultSet rs = null;
	    		PreparedStatement ps = null;
	    		HashMap hPopupResult = new HashMap();
	    		Vector result = new Vector();

	   	logger.debug("Class --- ORACLE --- 14 ********** loadQueryPopup *********");
	   	int allrecords = 0;
			// First row of the requested page, counting from 1; page 1 starts at row 1.
			int startRow = (pageNumber*showSize) -showSize + 1;		

			try{
			    if (jndiName != null && !jndiName.equals("")) {
		    	        conn = getConnection(jndiName);
		    		}else{
		    	        conn = getConnection(entityJNDIName);	
		    	    	}
			    
			    ArrayList<String> arrCols = new ArrayList<String>();
				
				if(prmPopupPropM.getVPopupColMs()!=null) {
					// Column order here decides the order of the OR terms; with no popup columns,
					// no criteria are added.
					for(PopupColNameM prmPopupColNameM : (Vector<PopupColNameM>)prmPopupPropM.getVPopupColMs()) {
						arrCols.add(prmPopupColNameM.getColName());
					}
				}
				
				StringBuffer sql = new StringBuffer();
				if(value!=null && !"".equalsIgnoreCase(value.trim())){
			    		// quotes doubled so the value stays inside the SQL literal
			    		String escapedValue = value.replace("'", "''");
			    		
			    		String tmpSqlOrderByField = "";
		    		if(prmPopupPropM.getSqlCommand().toUpperCase().indexOf("ORDER BY")!=-1) {
		    			// criteria go before the ORDER BY clause, which is appended again afterwards
		    			String tmpSql = prmPopupPropM.getSqlCommand();
		    			// Only the first "ORDER BY" found, compared without case, is split off;
		    			// the text before it takes the criteria and the rest is appended back
		    			// after them.
		    			sql.append(tmpSql.substring(0,tmpSql.toUpperCase().indexOf("ORDER BY")));
		    			tmpSqlOrderByField=" "+tmpSql.substring(tmpSql.toUpperCase().indexOf("ORDER BY"),tmpSql.length());
					}else{
						//ไม่มี order by
						sql.append(prmPopupPropM.getSqlCommand());
					}
		    		
					// A call from the popup itself uses the search key; other calls use the mapped
					// column. The criteria loops below still run over the popup column names in
					// arrCols.
					String criteriaField = prmPopupPropM.getMapColumn();
					if(isFromPopup) {
						criteriaField = prmPopupPropM.getSearchKey();
					}
					String preUpper = "";
					String postUpper = "";
					if(prmPopupPropM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}
					// Any "WHERE" in the statement text, even one inside a subquery, makes the
					// criteria join with AND in parentheses; otherwise they open a WHERE clause
					// themselves.
					if(sql.toString().toUpperCase().indexOf("WHERE")!=-1) {
						if(prmPopupPropM.isSearchLike()) {	
							for(int i=0;i<arrCols.size();i++) {
								if(i==0) {
									// The search value goes into the SQL text itself rather than a
									// bind parameter; only its quotes are doubled. When
									// isSearchIgnoreCase is set, both the column and the literal
									// are wrapped in UPPER.
									sql.append(" AND ("+preUpper+arrCols.get(0)+postUpper+" like "+preUpper+"'%"+escapedValue+"%'"+postUpper);
								}else{
									sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" like "+preUpper+"'%"+escapedValue+"%'"+postUpper);
								}
								if(i==(arrCols.size()-1)) {
									sql.append(" ) ");
								}
							}
						}else{
							for(int i=0;i<arrCols.size();i++) {
								if(i==0) {
									sql.append(" AND ("+preUpper+arrCols.get(0)+postUpper+" = "+preUpper+"'"+escapedValue+"'"+postUpper);
								}else{
									sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" = "+preUpper+"'"+escapedValue+"'"+postUpper);
								}
								if(i==(arrCols.size()-1)) {
									sql.append(" ) ");
								}
							}
						}
					}else{
						// With no WHERE present the OR terms are not wrapped in parentheses, which
						// is enough only because no other condition follows them.
						if(prmPopupPropM.isSearchLike()) {
							for(int i=0;i<arrCols.size();i++) {
								if(i==0) {
									sql.append(" WHERE "+preUpper+arrCols.get(0)+postUpper+" like "+preUpper+"'%"+escapedValue+"%'"+postUpper);
								}else{
									sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" like "+preUpper+"'%"+escapedValue+"%'"+postUpper);
								}
							}
						}else{
							for(int i=0;i<arrCols.size();i++) {
								if(i==0) {
									sql.append(" WHERE "+preUpper+arrCols.get(0)+postUpper+" = "+preUpper+"'"+escapedValue+"'"+postUpper);
								}else{
									sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" = "+preUpper+"'"+escapedValue+"'"+postUpper);
								}
							}
						}
					}
					sql.append(tmpSqlOrderByField);
				}else {
					sql.append(prmPopupPropM.getSqlCommand());
				}

			        //pagination
			        String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS, COUNT(1) OVER () RESULT_COUNT, CROPROW.* FROM ( " + sql + " )  CROPROW )  WHERE RECORD_POS > " + ((pageNumber * showSize) - showSize) + " and RECORD_POS <= " + (pageNumber * showSize);
			        
			        String dsql = rowNumString;
				    logger.info("sql bf>>>>>>>>>>>>  "+dsql);

				    // Session tags are found in the final paged SQL, turned into bind values in
				    // the order they appear, and then replaced in the text, so the bind positions
				    // set below follow tag order in dsql.
				    ArrayList listSession = MasterUtil.findSessionTag(dsql);
				    ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);
				    dsql = MasterUtil.replaceSessionTag(dsql,listSession);

				    logger.info("sql af>>>>>>>>>>>>  "+dsql);
				    
				    logger.info(MasterConstant.FILE_NEW_LINE + MasterConstant.FILE_NEW_LINE + "=========================================== SQL COMMAND(POPUP) ===========================================" + MasterConstant.FILE_NEW_LINE + dsql + MasterConstant.FILE_NEW_LINE + "===================================================================================================" + MasterConstant.FILE_NEW_LINE); 

				    ps=conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				    
				    for (int i = 0; i < listPrepare.size(); i++) {
				    	ps.setString(i + 1, ((String)listPrepare.get(i)));
				    }
				    
					rs = ps.executeQuery();
					Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
					while(rs.next()){
						// Every row carries the same RESULT_COUNT, so the last row read gives the
						// total; an empty page leaves allrecords at 0.
						allrecords = rs.getInt("RESULT_COUNT");
						HashMap hResult = new HashMap();
						// Result keys are upper-cased column names, while values are read by the
						// trimmed name, so names must match the query's column labels.
						for(int i=0;i<vPopupColumns.size();i++) {
							PopupColNameM prmPopupColNameM = (PopupColNameM)vPopupColumns.get(i);
							hResult.put(prmPopupColNameM.getColName().toUpperCase(), 
									rs.getString(org.apache.commons.lang3.StringUtils.trim(prmPopupColNameM.getColName())));
						}
						result.addElement(hResult);
					}
					
					logger.debug("allrecords -> "+allrecords);
					// The total is stored as a String under ALL_VOLUME, next to the page rows
					// under DATA.
					hPopupResult.put("ALL_VOLUME", Integer.toString(allrecords));				
					hPopupResult.put("DATA",result);				

			    }catch(Exception e)
			    {
			    		logger.error("ERROR",e);
				      throw new MasterDAOException(e.getMessage());
			    }finally{
			        try {
				          if(conn!=null) conn.commit();
				        } catch (Exception e) {}
				        try {
				          if(rs!=null) rs.close();
		  	          rs = null;
				        } catch (Exception e) {}
				        try {
				          if(ps!=null) ps.close();
	    			 ps = null;
				        } catch (Exception e) {}
				        try {
				          if(conn!=null) conn.close();
	    			 conn = null;
				        } catch (Exception e) {}
			    }
				return hPopupResult;
		}
}
