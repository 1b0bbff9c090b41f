package com.master.dao;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.util.ObjectCloner;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Test extends MasterDatasourceDAOImpl{

	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);


	
	@Override
	public int getnextValue(String param,String jndiName)throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("=== getnextValue(String param) ===");

		try {

			// A null or empty jndiName falls back to entityJNDIName.
			if(jndiName!=null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			
			StringBuffer sql = new StringBuffer();
			// The sequence name is appended directly after schemaName. The result stays 0 if the
			// query returns no row.
			sql.append(" select "+schemaName+param+".nextval from dual ");
			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			
			if (rs.next()) {
				result = rs.getInt(1);

			}

		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());

		} finally {

			try{
				// Every finally block commits before closing, and each close step swallows its own
				// exception so the later steps still run.
				if(conn!=null) conn.commit();
			}catch (Exception e){}

			try{
				if(rs!=null) rs.close();
				rs = null;
			}catch (Exception e){}

			try{
				if(ps!=null) ps.close();
				ps = null;
			}catch (Exception e){}

			try{
				if(conn!=null) conn.close();
				conn = null;
			}catch (Exception e){}

		}

		return result;
	}
	
	
	@Override
	public  HashMap loadQueryPopupHM( PopupPropM prmPopupPropM, String value,int pageNumber, int showSize, boolean isFromPopup,String jndiName)throws MasterDAOException{
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hPopupResult = new HashMap();
		Vector result = new Vector();
		logger.debug("********** loadQueryPopup *********");
		
		
		int allrecords 		= 0;
		// Row numbers are 1-based, so page 3 with 10 rows per page starts at row 21. pageNumber 1
		// gives row 1.
		int startRow 		= ((pageNumber*showSize)-showSize)+1;
		String searchParam = null;

		try {
			if(jndiName!=null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			
			String mfId = prmPopupPropM.getMfID();
			ArrayList<String> arrCols = new ArrayList<String>();
			String query ="SELECT m.COLUMN_NAME FROM EAF_MASTER.M_POPUP_COL_NAME m WHERE m.MF_ID=?";
			ps = conn.prepareStatement(query);
			ps.setString(1, mfId);
			rs = ps.executeQuery();
			
			
			while(rs.next()){
				arrCols.add(rs.getString("COLUMN_NAME"));
			}
			
			
			StringBuffer sql = new StringBuffer();
			
			// generate sql
			if(value!=null && !"".equalsIgnoreCase(value.trim())){			
				
				// the search value is bound once for every search column
				searchParam = prmPopupPropM.isSearchLike() ? "%"+value+"%" : value;
				String tmpSqlOrderByField   = "";
				// The ORDER BY clause is cut off and re-appended at line 201, so the search
				// criteria land before it. Indexes found in the upper-cased copy are valid in the
				// original because upper-casing keeps the length here.
				if(prmPopupPropM.getSqlCommand().toUpperCase().indexOf("ORDER BY")!=-1){
					String tmpSql = prmPopupPropM.getSqlCommand();
					sql.append(tmpSql.substring(0,tmpSql.toUpperCase().indexOf("ORDER BY")));
					tmpSqlOrderByField = " "+tmpSql.substring(tmpSql.toUpperCase().indexOf("ORDER BY"),tmpSql.length());
				}else{
					sql.append(prmPopupPropM.getSqlCommand());
					
				}
				String criteriaField = prmPopupPropM.getMapColumn();				
				if(isFromPopup){
					criteriaField = prmPopupPropM.getSearchKey();
				} 				
				String preUpper = "";
				String postUpper = "";
				
				if(prmPopupPropM.isSearchIgnoreCase()){
					preUpper = "UPPER(";
					postUpper = ")";
					
				}
				
				// The WHERE test runs over the whole upper-cased text, including any subquery. It
				// decides whether criteria are joined with AND or start a new WHERE.
				if(sql.toString().toUpperCase().indexOf("WHERE")!=-1)	{
					
					if(prmPopupPropM.isSearchLike()){						
								for(int i=0;i<arrCols.size();i++){
									if(i==0){
										// Columns after the first are joined with OR. They follow
										// an AND without parentheses.
										sql.append(" AND "+preUpper+arrCols.get(0)+postUpper+" like "+preUpper+"?"+postUpper);
									}else{
										sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" like "+preUpper+"?"+postUpper);
									}						
								}					
												
					}else{					
						
						
						for(int i=0;i<arrCols.size();i++){
							if(i==0){
								sql.append(" AND "+preUpper+arrCols.get(0)+postUpper+" = "+preUpper+"?"+postUpper);
							}else{
								sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" = "+preUpper+"?"+postUpper);
							}						
						}						
						
					}   					
				
				}else{
					
					if(prmPopupPropM.isSearchLike()){
						
						
						for(int i=0;i<arrCols.size();i++){
							if(i==0){
								sql.append(" WHERE "+preUpper+arrCols.get(0)+postUpper+" like "+preUpper+"?"+postUpper);
							}else{
								sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" like "+preUpper+"?"+postUpper);
							}
						}	
						
					}else{
						for(int i=0;i<arrCols.size();i++){
							if(i==0){
								sql.append(" WHERE "+preUpper+arrCols.get(0)+postUpper+" = "+preUpper+"?"+postUpper);
							}else{
								sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" = "+preUpper+"?"+postUpper);
							}						
						}							
					}     				
				
				}	
				
				sql.append(tmpSqlOrderByField);			

			}else{				
				sql.append(prmPopupPropM.getSqlCommand());
			}
			
			String dsql = String.valueOf(sql);			
			logger.info("sql>>>>>>>>>>>>  "+dsql+" =====> value "+value);
			
			logger.debug("--- test in oracle 1");
			ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY );			
			
			// The query holds one placeholder per search column and all of them get the same
			// value, so the bind count must match arrCols.size(). When value is blank, no
			// placeholder was added and nothing is bound.
			if(searchParam!=null){
				for(int i=0;i<arrCols.size();i++){
					ps.setString(i+1, searchParam);
				}
			}
			rs = ps.executeQuery();
			// The statement is scroll-insensitive so the cursor can jump to the last row. getRow()
			// there gives the total match count, and it is 0 when nothing matched.
			rs.last(); //last record
			allrecords = rs.getRow();//how many rows
			
			logger.info("startRow"+dsql);
			// The cursor is left just before startRow so the following next() lands on it. For
			// page 3 of 10 that is absolute(20). Page 1 goes back before the first row.
			if((startRow-1)==0){		
				rs.beforeFirst();
			}else{
				rs.absolute((startRow-1));
			}
			logger.debug("--- test in oracle 2");
			int t = 0;
			boolean inloop = true;
			Vector vPopupColumns	= prmPopupPropM.getVPopupColMs();
			// At most showSize rows are copied. inloop stops the loop once the page is full.
			while (rs.next() && inloop){
				t++;
				if(t<=(showSize)){
					HashMap hResult = new HashMap();    	
							    					    
					for(int i=0;i<vPopupColumns.size();i++){
						PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);    	
						// Keys are upper-cased column names, while rs.getString uses the name as
						// configured.
						hResult.put(prmPopupColNameM.getColName().toUpperCase(),rs.getString(prmPopupColNameM.getColName()));
						
					}
					result.addElement(hResult);
					if(t==(showSize)) inloop = false;
				}            	            					
			}            

            
            logger.debug("allrecords -> "+allrecords);
            logger.debug("startRow -> "+startRow);   
            hPopupResult.put("ALL_VOLUME", Integer.toString(allrecords));
            hPopupResult.put("DATA", result);		
            
			
		} catch (Exception e) {	
			logger.error("ERROR",e);			
			throw new MasterDAOException(e.getMessage());

		} finally {

			try{
				if(conn!=null) conn.commit();
			}catch (Exception e){}

			try{
				if(rs!=null) rs.close();
				rs = null;
			}catch (Exception e){}

			try{
				if(ps!=null) ps.close();
				ps = null;
			}catch (Exception e){}

			try{
				if(conn!=null) conn.close();
				conn = null;
			}catch (Exception e){}

		}
		
		return hPopupResult;
	}
	
	@Override
	public HashMap loadQueryPopupHMAdvanceCriteria( PopupPropM prmPopupPropM,HashMap storeHashMap,Vector vSeachCriteria,int pageNumber, int showSize, String moduleID,String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hResult 		= new HashMap();
		Vector result			= new Vector();
		int allrecords = 0;	
		// The table name is taken from the first key of storeHashMap. Its values for that table
		// drive all criteria.
		ArrayList aTableName  	= new ArrayList(storeHashMap.keySet());
		logger.info("loadTableData table as "+aTableName.get(0));
		
		int startRow 			= ((pageNumber*showSize)-showSize)+1;
		int finishRow			= (pageNumber*showSize);
		
		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		for(int i=0;i<vSeachCriteria.size();i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vSeachCriteria.get(i);			
			if(!moduleFieldM.isOnlyGUIFlag()){
				logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(),moduleFieldM);
			}else{
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}
		
		try {
			
			String sqlCommand = prmPopupPropM.getSqlCommand();
			String strGroupBy = "";	
			String strOrderBy = "";
			
			// ORDER BY is split off before GROUP BY because it comes after it. Both are appended
			// again at line 428, after the criteria.
			if(sqlCommand.toUpperCase().indexOf("ORDER BY")!=-1){
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0,sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			if(sqlCommand.toUpperCase().indexOf("GROUP BY")!=-1){
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0,sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			
			logger.debug("sqlCommand===>"+sqlCommand);
			logger.debug("strOrderBy===>"+strOrderBy);
			logger.debug("strGroupBy===>"+strGroupBy);
			
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			
			// The copy is deep so that removing blank fields below leaves the caller's
			// storeHashMap unchanged.
			HashMap hValues = (HashMap)ObjectCloner.deepCopy(storeHashMap.get((String)aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			
			for(int i=0;i<vTempFields.size();i++){
				String fieldID = (String)vTempFields.get(i);				
				// Keys with the FROM_TO___ prefix are kept even when blank. All other null or
				// empty values are dropped and produce no condition.
				if(fieldID.indexOf("FROM_TO___") == -1){
					if(hValues.get(fieldID)==null || "".equals(hValues.get(fieldID))){
						hValues.remove(fieldID);
					}
				}
			}
			
			// Fields flagged only-GUI never reach the SQL, even if they have a value.
			for (int c=0;c<arrOnlyGUIFlags.size();c++){
				String fieldID = (String)arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}
			
			Vector vFieldIDs = new Vector(hValues.keySet());
		
			
			// The connection always uses entityJNDIName, while the column metadata lookups use
			// jndiName.
			conn = getConnection(entityJNDIName);
			
			StringBuffer sql = new StringBuffer();
			String fromTableName = (String)aTableName.get(0);
			
			// This WHERE test is case-sensitive, unlike the upper-cased checks above. WHERE or AND
			// is only added when at least one value remains.
			if(sqlCommand.indexOf("WHERE")==-1){
				if(!hValues.isEmpty()){
					sqlCommand += " WHERE ";
				}
			}else{
				if(!hValues.isEmpty()){
					sqlCommand   += " AND ";
				}
			}
			
			sql.append(sqlCommand);
			
			
			String aliasName = ((String)aTableName.get(0)+".");
			for(int i=0;i<vFieldIDs.size();i++){
				String tableName = "";				
				String data = (String)vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				if(data.indexOf("FROM_TO___")!=-1){
					// substring(10) removes the 10-character FROM_TO___ prefix to get the field
					// ID.
					String fieldID = data.substring(10,data.length());					
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
				if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
					tableName = moduleFieldM.getJoinSearchTable()+".";
				}else{
					tableName = aliasName;
				}		
				
				logger.debug("data====>"+data);
				if(data.indexOf("FROM_TO___")!=-1) {
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						// For DB object types the range is half-open with "<" on the upper bound,
						// and the column is qualified with the table. For other types it is
						// inclusive and unqualified.
						sql.append( " ( "+tableName+fieldID+" >= ?  and "+tableName+fieldID+" < ? ) ");
					}else{
						sql.append( " ( "+fieldID+" >= ?  and "+fieldID+" <= ? ) ");
					}					 
					if((i+1)<vFieldIDs.size()){
						sql.append(" AND ");
					}
				}else{					   
					 logger.debug("moduleFiledsHashMap==>"+moduleFiledsHashMap);					 								
					 String preUpper = "";
					 String postUpper = "";					 
					 if(moduleFieldM.isSearchIgnoreCase()){
						 preUpper = "UPPER(";
						 postUpper = ")";						
					 } 
					 if(moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()){
						 if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							 // A join table containing "(" is treated as an expression. The
							 // trailing dot added at line 383 is stripped and the field ID is not
							 // appended.
							 sql.append(  " "+preUpper+tableName.substring(0,tableName.length()-1)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						 }else{
							 sql.append(  " "+preUpper+tableName+(String)vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						 }						
					 }else{
						 if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							 sql.append(  " "+preUpper+tableName.substring(0,tableName.length()-1)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						 }else{
							 sql.append(  " "+preUpper+tableName+(String)vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						 }						
					 }					 
					 
					 if((i+1)<vFieldIDs.size()){
						sql.append(" AND ");
					}	
					 
				}     
			}
			sql.append(" "+strGroupBy+" "+strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);  
			// Paging uses Oracle ROWNUM over the finished query. Page 3 of 10 keeps RECORD_POS 21
			// to 30.
			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "+dsql+" )  CROPROW ) "+
			"WHERE RECORD_POS > "+((pageNumber * showSize) - showSize)+" and RECORD_POS <= "+(pageNumber * showSize);	
			
			logger.debug("rowNumString==>"+rowNumString);
			
			ps = conn.prepareStatement(rowNumString);
			
			// The count query wraps the same SQL, so every bind below is applied to both
			// statements at the same positions.
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM ("+dsql+")";
			logger.debug("countString===>"+countString);
			
			ps = conn.prepareStatement(rowNumString);			
			psTotal = conn.prepareStatement(countString);
			// seq tracks placeholder positions in the order the fields were appended. A range
			// field uses two positions, through the inner seq++ and the one at the end of the
			// loop.
			int seq = 1;
			for(int i=0;i<vFieldIDs.size();i++){
				logger.debug("loadTableData === in Loop prepare statement");				
				String fieldID = (String)vFieldIDs.get(i);
				logger.debug("fieldID==>"+fieldID);
				if(fieldID.indexOf("FROM_TO___")!=-1){
					
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					
					ColumnStructureM colM = null;
					if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
						// A field missing from the column metadata fails the whole load with this
						// message.
						if(colM==null){throw new Exception(tmpfieldID+" : "+"Column name not found.");}
					}else{
						colM = (ColumnStructureM)hDataType.get(tmpfieldID);
						if(colM==null){throw new Exception(tmpfieldID+" : "+"Column name not found.");}
					}
					
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps,colM.getDataType(), dataList.get(0),seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0),seq);
						seq++;
						// the upper bound is compared with "<", so move it one day forward
						Calendar cal = Calendar.getInstance();
						// The upper bound is expected to be a java.sql.Date here. It is rebuilt as
						// a new Date after adding one day.
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps,colM.getDataType(), new Date(cal.getTimeInMillis()),seq);
						generatePrepareStatment(psTotal, colM.getDataType(), new Date(cal.getTimeInMillis()),seq);
					}else{
						generatePrepareStatment(ps,colM.getDataType(), dataList.get(0),seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0),seq);
						seq++;
						generatePrepareStatment(ps,colM.getDataType(), dataList.get(1),seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(1),seq);
					}
	
				}else{
					
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					
					ColumnStructureM colM = null;
					if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),fieldID,jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
						if(colM==null){throw new Exception(fieldID+" : "+"Column name not found.");}
					}else{
						colM = (ColumnStructureM)hDataType.get(fieldID);
						if(colM==null){throw new Exception(fieldID+" : "+"Column name not found.");}
					}
					
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);					
					if(moduelFieldM.isSearchLike() || moduelFieldM.isSearchPreLike()){
						String preLike = "";
						String postLike = "";	
						// PreLike puts % in front of the value and Like puts % after it, so
						// setting both gives %value%.
						if(moduelFieldM.isSearchPreLike()){							
							preLike = "%";
						}
						if(moduelFieldM.isSearchLike()){							
							postLike = "%";
						}
						// Expression joins are always bound as VARCHAR, whatever the column type
						// is.
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							generatePrepareStatment(ps, "VARCHAR",preLike+(String)hValues.get(fieldID)+postLike,seq);
							generatePrepareStatment(psTotal, "VARCHAR",preLike+(String)hValues.get(fieldID)+postLike,seq);
						}else{
							// For DB object types the raw value is bound without % wildcards, even
							// in like mode.
							if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
								generatePrepareStatment(ps,colM.getDataType(), hValues.get(fieldID),seq);
								generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID),seq);
							}else{
								generatePrepareStatment(ps, colM.getDataType(),preLike+hValues.get(fieldID)+postLike,seq);
								generatePrepareStatment(psTotal, colM.getDataType(), preLike+hValues.get(fieldID)+postLike,seq);
							}
						}						
					}else{						
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							generatePrepareStatment(ps, "VARCHAR",hValues.get(fieldID),seq);
							generatePrepareStatment(psTotal, "VARCHAR",hValues.get(fieldID),seq);
						}else{
							generatePrepareStatment(ps,colM.getDataType(), hValues.get(fieldID),seq);
							generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID),seq);							
						}							
					}			
					
				}
				
				seq++;
			}

			rs = ps.executeQuery();

			// The total comes from the separate count statement. The page query only returns the
			// requested rows.
			allrecords = getTotalAllRec(psTotal);
			logger.debug("allrecords===>"+allrecords);  
			Vector vPopupColumns	= prmPopupPropM.getVPopupColMs();
			while (rs.next() ){
					HashMap hCol	= new HashMap();    	
						    					    
					for(int i=0;i<vPopupColumns.size();i++){
						PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);    	
						hCol.put(prmPopupColNameM.getColName().toUpperCase(),rs.getString(prmPopupColNameM.getColName()));
						
					}
					result.addElement(hCol);
			}            
			
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);			

		} catch (Exception e) {	
			logger.error("loadTableData",e);			
			throw new MasterDAOException(e.getMessage());

		} finally {

			try{
				if(conn!=null) conn.commit();
			}catch (Exception e){}

			try{
				if(rs!=null) rs.close();
				rs = null;
			}catch (Exception e){}

			try{
				if(ps!=null) ps.close();
				ps = null;
			}catch (Exception e){}

			try{
				if(conn!=null) conn.close();
				conn = null;
			}catch (Exception e){}

		}

		return hResult;
	}
	
	
	
}
