package com.master.dao;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterConstant;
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

public class MasterTiberoDAOImpl extends  MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);
	
	
	/*
	 * Method for Load Data From Target Table
	 * 
	 * @param storeHashMap HashMap contain TableName & Search Field & Search Value
	 * @param vSeachCriteria Vector of ModuleFieldM Objects
	 * @param vMapFields Vector of ModuleFieldM Objects for Map result
	 * @param pageNumber Int
	 * @param showSize Int
	 * @param orderBy String
	 * @param moduleID String Desc:For Load Column Key
	 * @return HashMap to View Layer 
	 * @throws MasterDAOException 
	 *  
	 */
	@Override
	public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String schemaName, String jndiName) throws MasterDAOException
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hResult = new HashMap();
		HashMap hDatas = null;		
		Vector result = new Vector();
		int allrecords = 0;
		ColumnStructureM colM = null;
		// Only the first table in storeHashMap is queried.
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- TIBERO --- 06 loadTableData table as "+aTableName.get(0));
		// Row bounds are 1-based and inclusive. For example, page 3 with size 10 gives rows 21 to
		// 30.
		int startRow = (pageNumber*showSize)-showSize + 1;
		int finishRow = pageNumber*showSize;
		ModuleFieldM moduleFieldM;

		ArrayList arrOnlyGUIFlags = new ArrayList( );
		HashMap moduleFiledsHashMap = new HashMap();
		for( int i=0; i < vSeachCriteria.size(); i++){
			moduleFieldM = (ModuleFieldM)vSeachCriteria.get( i );
			
			if( ! moduleFieldM.isOnlyGUIFlag() ) {
				moduleFiledsHashMap.put( moduleFieldM.getFieldID() , moduleFieldM);
			}else{
				arrOnlyGUIFlags.add( moduleFieldM.getFieldID() );
			}
		}

	
		try{
			
			HashMap hDataType = this.getFieldInfo( (String) aTableName.get(0), schemaName, jndiName );
			HashMap hKeys = getFieldKeyInfo( moduleID );
			Vector vKeys = new Vector(hKeys.keySet());
			
			// Work on a copy so empty search values can be dropped
			HashMap hValues = (HashMap)ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			
			for( int i=0; i < vTempFields.size(); i ++ ){
				String fieldID = (String) vTempFields.get(i);
				
				// Range keys are always kept. Other keys with a null or empty value are removed so
				// they add no condition.
				if(fieldID.indexOf("FROM_TO___") == -1 && ( hValues.get( fieldID ) == null || "".equals( hValues.get( fieldID ) ) ) )
					hValues.remove( fieldID );
			}
			
			// GUI-only fields are display inputs and must never become SQL conditions.
			for( int c= 0 ; c < arrOnlyGUIFlags.size( ); c++ ) {
				String fieldID = (String) arrOnlyGUIFlags.get( c );
				hValues.remove( fieldID  );
			}
			
			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			}else{
				conn = this.getConnection(this.entityJNDIName);
			}
			
			StringBuffer sql = new StringBuffer();
	    	sql.append(" SELECT "+aTableName.get(0)+".* FROM ");

			// check for another datasource
	    	sql.append(this.schemaName+(String) aTableName.get(0));

	    	// WHERE is added only when at least one condition is left, so an empty search selects
	    	// the whole table.
	    	if(!hValues.isEmpty())
	    	 sql.append(" WHERE ");
	    	for(int i=0;i<vFieldIDs.size();i++)
	    	{    	  
	    	  String data = (String) vFieldIDs.get(i);
	    	  if( data.indexOf("FROM_TO___") != -1) {
	    		  // Strips the 10-character "FROM_TO___" prefix to get the real column name, so
	    		  // the range key maps back to its module field and column type.
	    		  String fieldID = data.substring( 10 , data.length() );
	    		  moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get( fieldID );
		    	  if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
		    	  	sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" < ? ) ");
		    	  }else{
		    		  sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" <= ? ) ");
		    	  }
		    	  if((i+1) < vFieldIDs.size())
		    	   sql.append(" AND ");
    		  
	    	  }else{ 
    		  
	    		  moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get( data );
		    	  if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
		    	  	sql.append(" ( "+(String)vFieldIDs.get(i)+" >= ?  and "+(String)vFieldIDs.get(i)+" <= ? ) ");
		    	  }else{
		    		  String preUpper = "";
		    		  String postUpper = "";
		    		  // With ignore-case, both the column and the parameter are wrapped in UPPER
		    		  // so the comparison is case-insensitive.
		    		  if(moduleFieldM.isSearchIgnoreCase() ){
		    			  preUpper ="UPPER(";
		    			  postUpper = ")";
		    		  }
		    		  if(moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()){
		    			  sql.append(" "+preUpper+(String)vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
		    		  }else{
		    			  sql.append(" "+preUpper+(String)vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");	
		    		  }
		    	  }
		    	  if((i+1) < vFieldIDs.size())
		    	   sql.append(" AND ");
	    	  }
	    	}    	
	    	
	    	// orderBy is joined into the SQL text only after every part names a known column with
	    	// an optional ASC or DESC. orderByType is appended only when it is itself a direction.
	    	if((orderBy != null && !"".equals(orderBy)) && isOrderByColumns(hDataType, orderBy) ) {
	    		sql.append(" order by "+orderBy+" "+(isOrderDirection(orderByType) ? orderByType : ""));
	    	}

	    	String dsql = String.valueOf(sql);
	    	// Tibero paging via ROWNUM
	    	String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "+dsql+" )  CROPROW ) "
	    						  +" WHERE RECORD_POS > "+((pageNumber*showSize)-showSize)+" and RECORD_POS <= "+(pageNumber*showSize);
	    	// A showSize of 0 means no paging, so every row is returned.
	    	if(showSize == 0){
				// no paging: all rows
				rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "+dsql+" )  CROPROW ) ";
			} 

	    	// The count wraps the unpaged query, so ALL_VOLUME is the total number of matches, not
	    	// the size of this page.
	    	String countString = "SELECT COUNT(1) as TOTALCOUNT FROM ("+dsql+")";			

	    	
			logger.info
			(
					MasterConstant.FILE_NEW_LINE
					+MasterConstant.FILE_NEW_LINE
					+"=========================================== SQL COMMAND ==========================================="
					+MasterConstant.FILE_NEW_LINE 
					+rowNumString
					+MasterConstant.FILE_NEW_LINE
					+"==================================================================================================="
					+MasterConstant.FILE_NEW_LINE
			);

	    	ps = conn.prepareStatement(rowNumString);
	    	psTotal = conn.prepareStatement(countString);
	    	
	    	// Placeholders are numbered in the same order as the WHERE clause, because both loops
	    	// walk vFieldIDs. Range and DB fields take two slots: seq moves once inside the branch
	    	// and once at the end of each pass.
	    	int seq = 1;
	    	for(int i=0;i<vFieldIDs.size();i++)
	    	{
	    		String fieldID = (String)vFieldIDs.get(i);
	    		if( fieldID.indexOf( "FROM_TO___" ) != -1) {
		    	  	
	    			ArrayList dataList = (ArrayList)hValues.get(fieldID);
	    			String tmpfieldID = fieldID.substring(10, fieldID.length());
			        colM = (ColumnStructureM)hDataType.get(tmpfieldID);
			        
			        moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get( tmpfieldID );
			        
			        // For DB fields the upper bound is moved one day forward and matched with "<"
			        // in the SQL, so the whole end date is included. For example, a range of 1 Jan
			        // to 5 Jan binds >= 1 Jan and < 6 Jan.
			        if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
			        	generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
				        generatePrepareStatment(psTotal,colM.getDataType(),dataList.get(0),seq);
				        
				        seq++;

				        Calendar cal = Calendar.getInstance(Locale.US);
				        cal.setTime((Date) dataList.get(1));
				        cal.add(Calendar.DATE, 1);
				        
				        generatePrepareStatment(ps,colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);
				        generatePrepareStatment(psTotal,colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);	
		    		  
			        }else{
				        
				        generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
				        generatePrepareStatment(psTotal,colM.getDataType(),dataList.get(0),seq); 
				        seq++;
				        generatePrepareStatment(ps,colM.getDataType(),dataList.get(1),seq);
				        generatePrepareStatment(psTotal,colM.getDataType(),dataList.get(1),seq);	    		  
			        }
		    	  
	    		}else{
			    	
	    			colM = (ColumnStructureM)hDataType.get(fieldID);
	    			moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get( fieldID );
	    			String preLike = "";
	    			String postLike = "";
	    			// isSearchPreLike puts a leading %, and isSearchLike puts a trailing %. The
	    			// bound value is built to match the LIKE written above.
	    			if (moduleFieldM.isSearchPreLike())
	    				preLike = "%";
	    			if (moduleFieldM.isSearchLike())
	    				postLike = "%";
			        // A single DB value is bound as the date and the following date, filling the
			        // two placeholders written for it in the WHERE clause.
			        if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
			        	
						generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID),seq);
				        generatePrepareStatment(psTotal,colM.getDataType(),hValues.get(fieldID),seq);
				        seq++;

				        Calendar cal = Calendar.getInstance(Locale.US);
				        cal.setTime((Date) hValues.get(fieldID));
				        cal.add(Calendar.DATE, 1);
				        
				        generatePrepareStatment(ps,colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);
				        generatePrepareStatment(psTotal,colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);
				        
				        
				    }else{
			        
		    			generatePrepareStatment(ps,colM.getDataType(),preLike+hValues.get(fieldID)+postLike,seq);
		    			generatePrepareStatment(psTotal,colM.getDataType(),preLike+hValues.get(fieldID)+postLike,seq);
			        }
		    	}
	    		seq++;
		    	
	    	}
			rs = ps.executeQuery();
			allrecords = this.getTotalAllRec(psTotal);
			while(rs.next())
			{
				hDatas = new HashMap();
				for(int i=0;i<vMapFields.size();i++)
				{

					moduleFieldM = (ModuleFieldM)vMapFields.get(i);
					Object objData = null;
					// Fields of type NO are read by name from the result set without a column-type
					// lookup. A display date format, when set, takes precedence.
					if(moduleFieldM.getObjType().equalsIgnoreCase("NO"))
					{
						
						if( !MasterUtil.empty(moduleFieldM.getRsDateFormat()) ){
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM );
						}else{
							objData = rs.getString(moduleFieldM.getFieldID());
						}
						
					}else if(!moduleFieldM.isOnlyGUIFlag()){
						//GET COLUMN NAME & DATA TYPE
						colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
						// A mapped field missing from the table structure stops the whole load.
						// The exception is rethrown as MasterDAOException.
						if( colM == null){
							throw new Exception(moduleFieldM.getFieldID()+" : "+"Column name not found.");
						}
						objData = generateResultSet(rs,colM.getDataType(),moduleFieldM.getFieldID());

					}
					hDatas.put(moduleFieldM.getFieldID(),objData);
				}

				//GET COLUMN KEY & DATA TYPE				
				HashMap putKeys = new HashMap();
				// The KEY map is put into a row only when the module defines at least one key
				// column.
				for(int i=0;i<vKeys.size();i++)
				{
					String fieldId = (String)vKeys.get(i);
					colM = (ColumnStructureM)hKeys.get(fieldId);
					Object objData = generateResultSet(rs,colM.getDataType(),fieldId);
					putKeys.put(colM.getFieldName(),objData);
					hDatas.put("KEY",putKeys);
				}				
				
			    result.addElement(hDatas);
			}
			
			hResult.put("ALL_VOLUME",Integer.toString(allrecords));	
			hResult.put("DATA",result);
			
		} catch(Exception e){
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		}finally{ 		
		    // Commit runs before closing. Each close is wrapped on its own so one failure does not
		    // skip the rest.
		    try{ 
		        if(conn != null) 
		            conn.commit();
		    }catch(Exception e){} 
		    try{ 
		        if(rs != null) 
		            rs.close(); 
		        rs = null;
		    } catch(Exception e){}
		    try{ 
		        if(ps != null) 
		            ps.close();
		        ps = null;
		    } catch(Exception e){} 
		    try{ 
		        if(conn != null) 
		            conn.close();
		        conn = null;
		    } catch(Exception e){} 
		}
		return hResult;
	}	
	
	/**
	 * Checks that each comma-separated part is a column name optionally followed by ASC or DESC.
	 * Any other shape rejects the whole ordering.
	 */
	private boolean isOrderByColumns(HashMap hDataType, String orderBy) {
		String[] parts = orderBy.split(",");
		for (int i = 0; i < parts.length; i++) {
			String[] words = parts[i].trim().split("\\s+");
			if (words.length == 0 || words.length > 2)
				return false;
			if (words.length == 2 && !isOrderDirection(words[1]))
				return false;
			if (!hasColumn(hDataType, words[0]))
				return false;
		}
		return true;
	}

	/**
	 * Column names match without regard to case. A null or empty name never matches.
	 */
	private boolean hasColumn(HashMap hDataType, String name) {
		if (hDataType == null || name == null || "".equals(name))
			return false;
		for (Object key : hDataType.keySet()) {
			if (key != null && name.equalsIgnoreCase(String.valueOf(key)))
				return true;
		}
		return false;
	}

	private boolean isOrderDirection(String orderByType) {
		return orderByType != null && ("ASC".equalsIgnoreCase(orderByType.trim()) || "DESC".equalsIgnoreCase(orderByType.trim()));
	}

	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String jndiName) throws MasterDAOException
	{
		// Delegates with a null schemaName.
		return this.loadTableData(sqlCommand, storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy, orderByType, moduleID, null, jndiName);
	}
}
