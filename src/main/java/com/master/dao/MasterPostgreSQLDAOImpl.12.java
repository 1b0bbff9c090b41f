package com.master.dao;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.HistoryDataM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterPostgreSQLDAOImpl extends MasterDatasourceDAOImpl {
  
	private static final transient Logger logger = Logger.getLogger(MasterPostgreSQLDAOImpl.class); 

	private String schemaLocal = com.lorbelia.j2ee.system.LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	@Override
	public  HashMap loadTableDataForMany(HashMap storeHashMap, Vector vMapFields, String moduleID,Vector vMasterModels, String jndiName) throws MasterDAOException{
		
		Connection conn = null;
		ResultSet rs = null;		
		PreparedStatement ps = null;
		
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
    // Only the first key of storeHashMap is used as the table name and as the source of the search
    // values; an empty map fails here on get(0).
    ArrayList aTableName =new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- POSTGRES --- 20 loadTableDataForMany table as "+aTableName.get(0));
		logger.debug("storeHashMap === > "+storeHashMap);
		
		
		HashMap moduleFiledsHashMap = new HashMap();
		
		logger.debug("vFilterFields===>"+vMasterModels);
		for(int i=0;i<vMasterModels.size();i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if(!moduleFieldM.isOnlyGUIFlag())//Not load only GUI flag.
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
		}		
		
		try {
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),jndiName);   //Check Data type
			logger.debug("hDataType===>"+hDataType);
			HashMap hKeys = getFieldKeyInfo(moduleID); //PK and FK
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());
		
			if (jndiName != null && !jndiName.equals("")) {	conn = getConnection(jndiName);
			} else { conn = getConnection( entityJNDIName ); }    
				
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + (String)aTableName.get(0));
			sql.append(" WHERE ");
			String aliasName = (String)aTableName.get(0);
			
			for( int i=0;i<vFieldIDs.size();i++ ) {
				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				if(data.indexOf("FROM_TO___")!=-1){
					// The "FROM_TO___" prefix is 10 characters long, so substring(10) leaves the
					// bare field ID; the key's value is a two-element list holding the lower and
					// upper bound.
					String fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				}else{
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}
				// A field with no module definition falls back to an empty model, so it is matched
				// with plain "=" on the main table.
				if(moduelFieldM ==null){
					moduelFieldM = new ModuleFieldM();
				}
				if(moduelFieldM.getJoinSearchTable()!=null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}
				
				if(data.indexOf("FROM_TO___")!=-1){
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						// DB fields compare with a strict "<" on the upper bound, because the bind
						// step adds one day to it; other range fields include the upper bound with
						// "<=".
						sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" < ? ) ");						
					}else{
						sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" <= ? ) ");
					}
				}else{
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+tableName+"."+moduelFieldM.getFieldID()+" >= ?  and "+tableName+"."+moduelFieldM.getFieldID()+" < ? ) ");						
					}else{
						logger.debug("moduelFieldM===>"+moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
						String preUpper = "";
						String postUpper = "";
						if(moduelFieldM.isSearchIgnoreCase()) {
							preUpper = "UPPER(";
							postUpper = ")";
						}
						if(moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()){
							// With ignore-case set, both the column and the bound value are
							// wrapped in UPPER so the match ignores case. The "%" wildcards are
							// added to the value when it is bound, not here.
							sql.append(" "+preUpper+tableName+"."+((String)vFieldIDs.get(i))+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+tableName+"."+((String)vFieldIDs.get(i))+postUpper+" = "+preUpper+"?"+postUpper+" ");
						}
						
					}
				}
				// Joins the conditions with AND. An empty hValues leaves a trailing WHERE, which
				// yields invalid SQL.
				if(i+1<vFieldIDs.size()) sql.append(" AND ");
			}
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement( dsql ,ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY); // PREPARE STATEMENT
			int seq = 1;
			for( int i = 0; i < vFieldIDs.size(); i++ ) { 
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String)vFieldIDs.get(i);				
				// This loop must visit vFieldIDs in the same order as the loop that built the SQL,
				// because seq numbers the placeholders positionally; range fields use two slots,
				// plain fields one.
				if(fieldID.indexOf("FROM_TO___")!=-1){
					ArrayList dataList =(ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
			    ColumnStructureM colM = null;
			    ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);					
					if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if ( colM == null ) 
								throw new Exception( tmpfieldID + " : " + "Column name not found." );						
					}else{
		        colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if ( colM == null ) 
								throw new Exception( tmpfieldID + " : " + "Column name not found." );
					}        
					
	        if( "DB".equalsIgnoreCase(moduleFieldM.getObjType()) ) {
	        	// A DB range binds the lower date as given and the upper date plus one day against
	        	// a strict "<" bound, so an upper date of the 10th matches every row up to the end
	        	// of the 10th.
	        	generatePrepareStatment( ps, colM.getDataType(), dataList.get(0), seq  );
	        	seq++;
	        	//Get Date + 1day
	        	Calendar cal = Calendar.getInstance(java.util.Locale.US);        	
						cal.setTime((java.sql.Date)dataList.get(1));
						cal.add(java.util.Calendar.DATE, 1);
						generatePrepareStatment( ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq  );
	        } else {
		        generatePrepareStatment( ps, colM.getDataType(), dataList.get(0), seq  );
		        seq++;
		        generatePrepareStatment( ps, colM.getDataType(), dataList.get(1), seq  );
	        }
				}else{
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM ==null){
						moduelFieldM = new ModuleFieldM();
					}					

					ColumnStructureM colM = null;
					if(moduelFieldM.getJoinSearchTable()!=null && !"".equals(moduelFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if ( colM == null ) 
								throw new Exception( fieldID + " : " + "Column name not found." );						
					}else{
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if ( colM == null ) 
								throw new Exception( fieldID + " : " + "Column name not found." );
					}
							
					if( "DB".equals(moduelFieldM.getObjType()) ) {
						// For a plain date field the single stored date becomes a one-day range,
						// so it binds the date and then, two slots later, the date plus one day,
						// matching the two placeholders written into the SQL.
						generatePrepareStatment( ps, colM.getDataType(),(java.sql.Date) hValues.get(fieldID), seq  );
	        	seq++;						
	        	//Get Date + 1day
	        	Calendar cal = Calendar.getInstance(java.util.Locale.US);        	
						cal.setTime((java.sql.Date)hValues.get(fieldID));
						cal.add(java.util.Calendar.DATE, 1);
						generatePrepareStatment( ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq  );
		      }else {
						String preLike = "";
						String postLike = "";
						// A pre-like field gets a leading "%" and a like field a trailing one, so
						// a value "AB" with both set binds "%AB%".
						if(moduelFieldM.isSearchPreLike()) preLike = "%";
						if(moduelFieldM.isSearchLike()) postLike = "%";
						generatePrepareStatment( ps, colM.getDataType(), preLike+((String)hValues.get(fieldID))+postLike, seq  );
					}
				}								
				
				// This shared increment advances past the last slot each branch bound; the
				// branches that bind two values already add one themselves.
				seq++;				
			}
			rs = ps.executeQuery();
			boolean loadMultiSelListFlag = false;	
			
			// Column names present in the result set
			ArrayList<String> vRsColList = new ArrayList<String>();
  		ResultSetMetaData resultSetMetaData = rs.getMetaData();
  		if( resultSetMetaData != null ) {
  			for(int i=1; i<=resultSetMetaData.getColumnCount(); i++) { 
                   vRsColList.add( resultSetMetaData.getColumnName(i).toUpperCase() );
  			}
        }	
  		logger.debug( "vRsColList: "+vRsColList );
			
			
			while ( rs.next() ){		
				HashMap hDatas = new HashMap();
				for(int i=0;i<vMapFields.size();i++){
					ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);					
					if (moduleFieldM != null ){
						
						// Checkboxes, multi-select lists and labels are not read from the row,
						// unless the checkbox is non-tabular. The OR makes that checkbox test
						// override the type exclusions.
						if(!"CH".equalsIgnoreCase(moduleFieldM.getObjType())
							&& !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())//dont loop MSL
							&& !moduleFieldM.getObjType().equalsIgnoreCase("LABEL")
							|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this) ) {
							Object objData = null;
								if( vRsColList.contains( moduleFieldM.getFieldID().trim().toUpperCase() ) ) {
									logger.debug(">>> moduleFieldM.getFieldID() = "+moduleFieldM.getFieldID() );
									try {
											ColumnStructureM colM = null;
											if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
												HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
												colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());	
											}else{
												colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
											}	
											// A column missing from the type map is read as
											// VARCHAR rather than failing the row.
											if( colM == null ) {
												logger.debug(moduleFieldM.getFieldID() +" >>> ColumnStructureM not found then default type as varchar");
												colM = new ColumnStructureM();
												colM.setDataType("VARCHAR");
												colM.setFieldName(moduleFieldM.getFieldID());
												
											}
											objData = generateResultSet( rs, colM.getDataType(), moduleFieldM.getFieldID() );
											
									} catch (Exception e) {
										// only GUI fields are reported
										if( moduleFieldM.isOnlyGUIFlag() ) {
											logger.error("",e);
										}
									}
									
								}else{
									// only GUI fields are reported
									if( moduleFieldM.isOnlyGUIFlag() ) {
										logger.error(moduleFieldM.getFieldID() +" >>> does not exist in resultSet!!!!",new Exception());
									}
								}
								// Every included field gets an entry, left null when the column is
								// absent or the read failed, so callers see the full field set.
								hDatas.put(moduleFieldM.getFieldID(), objData);
								
						} 
						if ( "MSL".equalsIgnoreCase(moduleFieldM.getObjType()) ) {
							loadMultiSelListFlag = true;
						}						
					}
				}
				
				// Key values are also written back into hValues, so the multi-select lookup below
				// sees the current row's keys.
				HashMap putKeys = new HashMap();
				for ( int i=0; i<vKeys.size(); i++) {
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == "+fieldId);
					ColumnStructureM colM= (ColumnStructureM) hKeys.get( fieldId );
					if (colM==null) throw new Exception( fieldId + " : " + "Column name not found." );
					Object objData = generateResultSet( rs, colM.getDataType(), (fieldId) );
					hDatas.put(colM.getFieldName(), objData );
					putKeys.put(colM.getFieldName(), objData );
					hValues.put(colM.getFieldName(),objData);
					hDatas.put("KEY", putKeys);
				}
				
				logger.debug(">>> hValues for MULTISELLIST = "+hValues);
				
				// Multi-select list values come from a separate table keyed by this row's key
				// values, so they are loaded only after the keys are read.
				if( loadMultiSelListFlag == true ) {
					for( int i = 0; i < vMapFields.size(); i++ ) {	
						ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);					
						if( moduleFieldM != null )  {
							
							Object objData = null;
							if( moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag() ) {
								logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID() );
								
								// Load table name for multiselect list
								Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
								if( vMultiSelList != null && vMultiSelList.size() > 0 ) {
									for( int j = 0; j < vMultiSelList.size(); j++ ) {
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
										if( moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID()) ) {
											objData = loadTableDataForMultiSelList( multiSelListMappingM, (String)aTableName.get(0), putKeys, hDataType, jndiName );
											hDatas.put(moduleFieldM.getFieldID(), objData);
										}
									}
								}
								
							}
						}
					}
				} // end MSL field
					
				
				result.addElement(hDatas);
			}
			
			// allrecords is never incremented here, so ALL_VOLUME is always "0" from this method.
			hResult.put("ALL_VOLUME", Integer.toString(allrecords) );
			hResult.put("DATA", result);
		} catch (Exception e) {
		    logger.error("loadTableDataForMany",e);
            throw new MasterDAOException(e.getMessage());
        } finally {
			// Commit runs even after a failure; each cleanup step has its own try so one failing
			// close does not skip the others.
			try {
			    if(conn != null){
			    	conn.commit();			    	
			    }
			} catch (Exception e){}
            try {
			    // rs = null sits outside the if and runs unconditionally; the same applies to the
			    // other close lines.
			    if(rs != null) 	rs.close();	rs = null;
			} catch (Exception e){}
			try {
			    if(ps != null) 	ps.close();	ps = null;
			} catch (Exception e){}
			try {
	        	if(conn != null) conn.close();	conn = null;
			} catch (Exception e){}
		}
		return hResult;
	}
	
	/**
	 * Closes the given statement as well as its result set, so callers must not reuse ps. The
	 * query must return a column named TOTALCOUNT; with no rows the result is 0.
	 */
	public int getTotalAllRec(PreparedStatement ps) throws MasterDAOException {
    ResultSet rs = null;
	  int result = 0;
	  try {    
      rs = ps.executeQuery();              
      if(rs.next()){          
       result = rs.getInt("TOTALCOUNT");                              
      }
    } catch( Exception e ) {
        logger.error("getTotalAllRec",e);
        throw new MasterDAOException(e.getMessage());
    } finally {
        try {
            if(rs != null) rs.close(); rs = null;
        } catch (Exception e) {}
        try {
            if(ps != null) ps.close(); ps = null;
        } catch (Exception e) {}      
    }
	  return result;
  }			

  @Override
  public void insertHistoryData(Vector keepHistoryFields) throws MasterDAOException{
  	Connection conn = null;
	ResultSet rs = null;		
	PreparedStatement ps = null;
	logger.debug("Class --- POSTGRES --- 21 insertHistoryData");
	try{
		String schemaLocalName = schemaLocal;		
		// A non-empty schema name gets a trailing dot so it can prefix the table name directly.
		if (schemaLocalName!=null && !"".equals(schemaLocalName)) {
			schemaLocalName += ".";
		} else {
			schemaLocalName = "";
		}
		StringBuffer sql = new StringBuffer();
		
		sql = new StringBuffer();
		sql.append(" insert into ").append(schemaLocalName).append("M_HISTORY_DATA");
		sql.append("( HIS_SEQ, ENTITY_ID, TAB_ID, MODULE_ID, FIELD_ID, ");
		sql.append("OLD_VALUE, NEW_VALUE, CREATE_DATE, CREATE_BY, KEY_CRITERIA1, ");		 		
		sql.append("KEY_CRITERIA2, KEY_CRITERIA3, KEY_CRITERIA4, KEY_CRITERIA5 ");
		sql.append(", VALUE_CRITERIA1, VALUE_CRITERIA2, VALUE_CRITERIA3, VALUE_CRITERIA4, VALUE_CRITERIA5 ");
		sql.append(", OLD_DESC , NEW_DESC , GROUP_ID , ACTION ");		
		sql.append(" ) values ( ");
		sql.append(" ? ,");
		sql.append(" ? , ? , ? , ? , "); //5
		sql.append(" ? , ? , ? , ? , ? , ");//10
		// 23 placeholders in total, one for each column listed above, in the same order.
		sql.append(" ? , ? , ? , ? ,?, ?, ?, ?, ? , ? , ? , ? , ? ");//23
		sql.append(" ) ");
		logger.info("** insertHistoryData sql 2 **  ");
		logger.info( sql.toString() );
		 
		conn = getConnection(0);
		
    	ps = conn.prepareStatement( sql.toString() );
			
		HistoryDataM historyDataM = null;
		int index =0;
   	//saving current data
		for(int i=0;i<keepHistoryFields.size();i++){
	    	
			historyDataM =(HistoryDataM)keepHistoryFields.get(i);			
			// Each history row draws its own sequence value before insert.
			ps.setInt(1, getnextValueHistory("HIS_SEQ",entityJNDIName, schemaLocalName));
			ps.setString(2, historyDataM.getEntityId());
			ps.setString(3, historyDataM.getTabId());
			ps.setString(4, historyDataM.getModuleId());
			ps.setString(5, historyDataM.getFieldId());
			ps.setString(6, historyDataM.getOldValue());
			ps.setString(7, historyDataM.getNewValue());
			//Date
			java.util.Locale locale = java.util.Locale.US;
			Calendar cal = Calendar.getInstance(locale);			
			// CREATE_DATE is the current time at insert, taken fresh for each row.
			ps.setTimestamp(8, new java.sql.Timestamp((new java.sql.Date(cal.getTimeInMillis())).getTime()));

			ps.setString(9, historyDataM.getCreateBy());
			
			Vector sortList = historyDataM.getKeyCriteria();
			logger.debug("sortList==>"+sortList);
			// Key criteria fill slots 10 to 14 in list order, and the slots left over are set to
			// NULL. A list longer than five spills into slot 15 and beyond, which the value
			// criteria then overwrite.
			index =10;
			for(int j=0;j<sortList.size();j++){
				ps.setString(index++,(String)sortList.get(j));
			}
			for(index=index;index<=14;index++){
				ps.setNull(index,Types.VARCHAR);
			}			
			
			//VALUE_CRITERIA1, VALUE_CRITERIA2, VALUE_CRITERIA3, VALUE_CRITERIA4, VALUE_CRITERIA5
			Vector sortValueList = historyDataM.getValueCriteria();
			// Value criteria fill slots 15 to 19 the same way, with the remaining slots set to
			// NULL.
			index =15;
			for(int j=0;j<sortValueList.size();j++){
				ps.setString(index++,(String)sortValueList.get(j));
			}
			for(index=index;index<=19;index++){
				ps.setNull(index,Types.VARCHAR);
			}
			ps.setString(20,historyDataM.getOldDesc());
			ps.setString(21,historyDataM.getNewDesc());			
			ps.setInt(22, historyDataM.getHistoryGroupId());
			
			ps.setString(23, historyDataM.getAction());
			// Each row is executed on its own, and all rows are committed together in the finally
			// block.
			ps.executeUpdate();
			
				
		}				
		}catch(Exception e){
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
	        	if(conn != null){
	        		conn.commit();
	        	}
			} catch (Exception e){}
			try {
				if(rs != null)	rs.close();rs = null;
			} catch (Exception e){}			
			try {
				if(ps != null) ps.close();ps = null;
			} catch (Exception e){}
			try{
				if(conn != null) conn.close();conn = null;
			} catch (Exception e) {}
		}	
  }	
	 
}
