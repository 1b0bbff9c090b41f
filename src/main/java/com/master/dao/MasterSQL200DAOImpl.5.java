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
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class MasterSQL200DAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(MasterSQL200DAOImpl.class);
	private static final String ORDER_BY_ITEM = "\\s*(?:[\\p{L}\\p{N}_$#@]+\\.)*[\\p{L}\\p{N}_$#@]+(?:\\s+(?i:ASC|DESC))?\\s*";
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(ORDER_BY_ITEM + "(?:," + ORDER_BY_ITEM + ")*");
	private static final Pattern ORDER_BY_TYPE_PATTERN = Pattern.compile("\\s*(?i:ASC|DESC)?\\s*");

	@Override
	public HashMap loadTableData(String sqlCommand,HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields,
			int pageNumber, int showSize, String orderBy, String orderByType,String moduleID,String jndiName) throws MasterDAOException {
		return loadTableData(sqlCommand,storeHashMap, vSeachCriteria, vMapFields,
				 pageNumber,  showSize,  orderBy,  orderByType, moduleID,null,jndiName);
	}
	@Override
	public HashMap loadTableData(String sqlCommand,HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields,
			int pageNumber, int showSize, String orderBy, String orderByType,String moduleID,String schemaName,String jndiName) throws MasterDAOException {


		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- SQLSERVER --- 07 loadTableData table as "+aTableName.get(0));
		// Page numbers are 1-based. For pageNumber 3 and showSize 20 this gives rows 41 to 60. The
		// same bounds are rebuilt inline in the paging query below.
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = (pageNumber * showSize);
		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
    	
		for(int i=0;i<vSeachCriteria.size();i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vSeachCriteria.get(i);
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
			//if order by มาจาก sql statement ให้เก็บไว้ก่อน 
    		if (sqlCommand.indexOf("ORDER BY") != -1) {
    			strOrderBy = sqlCommand.substring(sqlCommand.indexOf("ORDER BY"));
    			sqlCommand = sqlCommand.substring(0, sqlCommand.indexOf("ORDER BY"));
			}
    		//if Group by มาจาก sql statement ให้เก็บไว้ก่อน 
    		if (sqlCommand.indexOf("GROUP BY") != -1) {
    			strGroupBy = sqlCommand.substring(sqlCommand.indexOf("GROUP BY"));
    			sqlCommand = sqlCommand.substring(0, sqlCommand.indexOf("GROUP BY"));
			}
    		
    		
    		//if order by is passed in, it replaces the one from the sql statement
    		if (orderBy != null && !"".equals(orderBy)) {
    			// orderBy and orderByType are concatenated straight into the SQL text. They are
    			// therefore accepted only as comma-separated, optionally dotted identifiers, each
    			// with an optional ASC/DESC, and anything else is rejected.
    			if (!ORDER_BY_PATTERN.matcher(orderBy).matches()
    					|| (orderByType != null && !ORDER_BY_TYPE_PATTERN.matcher(orderByType).matches())) {
    				throw new Exception("Invalid sort order.");
    			}
    			strOrderBy = " ORDER BY " + orderBy + " "+ orderByType;
			}
			
			logger.debug("sqlCommand===>"+sqlCommand);
			logger.debug("strOrderBy===>"+strOrderBy);
			logger.debug("strGroupBy===>"+strGroupBy);
			/*
			 *  list of Datatype
			 */
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),schemaName,jndiName);
			/*
			 * list of keys
			 */
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			
			Iterator it = hDataType.keySet().iterator();
			logger.debug("table  ===> "+(String)aTableName.get(0));
			  while(it.hasNext()){
				  logger.debug("hDataType  ===> " + it.next());
			  }
			/*
			 * Deep Copy Object from storeHashMap instance to hValues
			 * so removing fields below does not edit the original values
			 */
			HashMap hValues = (HashMap)ObjectCloner.deepCopy(storeHashMap.get((String)aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			for(int i=0;i<vTempFields.size();i++){
				String fieldID = (String)vTempFields.get(i);
				/*
				 * field search id from and to skiped
				*/
				if(fieldID.indexOf("FROM_TO___")!= -1){
					continue;
				}
				if(hValues.get(fieldID)==null || "".equals(hValues.get(fieldID)) ){
					hValues.remove(fieldID);
				}
			}
			/*
			 * ลบ flag search ที่ไม่ต้องการออก
			 */
			for(int c=0;c<arrOnlyGUIFlags.size();c++){
				String fieldID = (String)arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}
			
			/*
			 * list of field
			 */
			Vector vFieldIDs = new Vector(hValues.keySet());
			if(jndiName!=null && !jndiName.equals("") ){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			
			/*
			 * Building SQL statement
			 */
			StringBuffer sql = new StringBuffer();
			String fromTableName = (String)aTableName.get(0);
			// A connector is added only when at least one search value remains, so an empty search
			// leaves the base query untouched. The plain "WHERE" text check also matches WHERE
			// inside subqueries.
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
			
						
			String aliasName = (String)aTableName.get(0)+".";
			for(int i=0;i<vFieldIDs.size();i++){

				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				// Range search keys carry a 10-character "FROM_TO___" prefix. The rest of the key
				// is the real field ID used to look up the field definition and column type.
				if(data.indexOf("FROM_TO___")!=-1){
					//from to field
					String fieldID = data.substring(10,data.length());
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}  
				
				if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable()) ){
					tableName = moduleFieldM.getJoinSearchTable()+".";
				}else{
					tableName = aliasName;
				}
				
				logger.debug("data====>"+data);
				if(data.indexOf("FROM_TO___")!=-1){
					//from to field
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					// For "DB" range fields the upper bound is exclusive. The bind step below adds
					// one day to the end date, so the whole end day is still included.
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						sql.append(" ( "+tableName+fieldID+" >= ?  and "+tableName+fieldID+" < ? ) ");
					}else{
						sql.append(" ( "+tableName+fieldID+" >= ?  and "+tableName+fieldID+" <= ? ) ");
					}
					// AND is written only between conditions, never after the last one, so the
					// GROUP BY/ORDER BY appended next follows a complete predicate.
					if(i+1<vFieldIDs.size()){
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
		    		
					//build the search condition
					if(!moduleFieldM.isSearchLike() && !moduleFieldM.isSearchPreLike() ){
						// When the join table text contains "(", it is used as the search
						// expression itself, with the trailing dot stripped. Its value is then
						// bound as VARCHAR rather than by column type.
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							sql.append(" "+preUpper+tableName.substring(0, tableName.length()-1)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+tableName+(String)vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						}
					}else{
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							sql.append(" "+preUpper+tableName.substring(0, tableName.length()-1)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+tableName+(String)vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}
					}
						
					if(i+1<vFieldIDs.size()){
						sql.append(" AND ");
					}
				}
					
				
				
			}
			sql.append(" "+strGroupBy+" "+strOrderBy);
			// replace session tags with prepared statement parameters
	    	String dsql = String.valueOf(sql);
	    	logger.info("sql>>>>>>>>>>>>  " + dsql);
	    	
	    	ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

	        String rowNumString = "SELECT * FROM ( SELECT ROW_NUMBER() OVER ( ";
	        // The same ORDER BY text is used inside OVER(), so row numbering follows the requested
	        // sort. It also stays inside dsql, which the derived table CROPROW wraps.
	        if(strOrderBy!=null && !"".equals(strOrderBy)){
	        	rowNumString += strOrderBy;
	        }else{
	        	// ROW_NUMBER() needs an ORDER BY inside OVER. "(select 0)" satisfies that without
	        	// imposing any particular order, so the page contents are not guaranteed to be
	        	// stable between calls.
	        	rowNumString += "order by (select 0)";
	        }
		
			// A showSize of 0 turns paging off and returns every row. The count query is the same
			// either way.
			if(showSize==0){
				rowNumString += " )  as RECORD_POS , CROPROW.* FROM ( "+ dsql + " )  CROPROW ) T ";
			}else{
				 // RECORD_POS is 1-based, so "> (page-1)*size and <= page*size" selects exactly
				 // one page. For page 2 of size 10 that is positions 11 to 20.
				 rowNumString +=" )  as RECORD_POS , CROPROW.* FROM ( "+ dsql + " )  CROPROW ) T WHERE RECORD_POS > "+(pageNumber*showSize-showSize)+" and RECORD_POS <= "+(pageNumber*showSize);
			}
	    	logger.debug("rowNumString==>"+rowNumString);
	    	String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql + ") T ";
	    	logger.debug("countString===>"+countString);
			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);
			// Parameter order must match placeholder order in the SQL: session-tag values were
			// substituted earlier in the text, so they take indexes 1..n and search-field values
			// start at n+1. Both statements share the same placeholders, so every value is bound
			// to ps and psTotal at the same index.
			int seq = 1+listPrepare.size() ;
			for(int i=0;i<listPrepare.size(); i++){
				ps.setString(i+1,(String)listPrepare.get(i));
				psTotal.setString(i+1,(String)listPrepare.get(i));
			}

			for(int i=0;i<vFieldIDs.size();i++){
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String)vFieldIDs.get(i);
				logger.debug("fieldID==>"+fieldID);

				if(fieldID.indexOf("FROM_TO___")!=-1){
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					
					ColumnStructureM colM = null;
					if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable()) ){

						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						Iterator itSp = hFieldJoinDataType.keySet().iterator();
						logger.debug("join table  ===> "+moduleFieldM.getJoinSearchTable());
						  while(itSp.hasNext()){
							  logger.debug("hDataType  ===> " + itSp.next());
						  }
						colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
						if(colM==null){
			    			throw new Exception(tmpfieldID+" : "+"Column name not found.");
			    		}
					}else{
						colM = (ColumnStructureM)hDataType.get(tmpfieldID);
						if(colM==null){
			    			throw new Exception(tmpfieldID+" : "+"Column name not found.");
			    		}
					}
					// dataList.get(0) is the lower bound and get(1) is the upper bound. For "DB"
					// fields get(1) must be a java.sql.Date.
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						generatePrepareStatment(psTotal,colM.getDataType(),dataList.get(0),seq);
						seq++;
						// upper date bound is exclusive, so search up to the next day
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE, 1); 
						generatePrepareStatment(ps,colM.getDataType(),new Date(cal.getTimeInMillis()),seq);
						generatePrepareStatment(psTotal,colM.getDataType(),new Date(cal.getTimeInMillis()),seq);
						
					}else{
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						generatePrepareStatment(psTotal,colM.getDataType(),dataList.get(0),seq);
						seq++;
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(1),seq);
						generatePrepareStatment(psTotal,colM.getDataType(),dataList.get(1),seq);
					}
					
				}else{
	    			
					ColumnStructureM colM = null;
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					
					if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable()) ){
	
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),fieldID,jndiName);
						Iterator itSp = hFieldJoinDataType.keySet().iterator();
						logger.debug("join table  ===> "+moduleFieldM.getJoinSearchTable());
						  while(itSp.hasNext()){
							  logger.debug("hDataType  ===> " + itSp.next());
						  }
						colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
						if(colM==null){
			    			throw new Exception(fieldID+" : "+"Column name not found.");
			    		}
					}else{
						colM = (ColumnStructureM)hDataType.get(fieldID);
						if(colM==null){
			    			throw new Exception(fieldID+" : "+"Column name not found.");
			    		}
					}
					
					//อ่าน moduleField เทียบกับ colM type อีกครั้ง ก่อน generate
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					
					if(!moduelFieldM.isSearchLike() && !moduelFieldM.isSearchPreLike() ){
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							generatePrepareStatment(ps,"VARCHAR",hValues.get(fieldID),seq);
							generatePrepareStatment(psTotal,"VARCHAR",hValues.get(fieldID),seq);
						}else{
							generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID),seq);
							generatePrepareStatment(psTotal,colM.getDataType(),hValues.get(fieldID),seq);
						}
					}else{
						// The wildcard placement follows the search mode. PreLike adds a leading
						// %, Like adds a trailing %, and both together give %value%.
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()){
							preLike = "%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							generatePrepareStatment(ps,"VARCHAR",preLike+(String)hValues.get(fieldID)+postLike,seq);
							generatePrepareStatment(psTotal,"VARCHAR",preLike+(String)hValues.get(fieldID)+postLike,seq);
						}else{
							// "DB" fields bind the raw value without wildcards, even in like mode.
							if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
								generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID),seq);
								generatePrepareStatment(psTotal,colM.getDataType(),hValues.get(fieldID),seq);
								
							}else{
								generatePrepareStatment(ps,colM.getDataType(),preLike+hValues.get(fieldID)+postLike,seq);
								generatePrepareStatment(psTotal,colM.getDataType(),preLike+hValues.get(fieldID)+postLike,seq);
							}
						}
						
					}
					
				}
				
				// Each single-value field uses one placeholder. Range fields also advance seq once
				// inside their branch, so they use two in total.
				seq++;
			}
			rs = ps.executeQuery();
			allrecords = getTotalAllRec(psTotal);
			logger.debug("allrecords===>"+allrecords);
			while(rs.next()){
				logger.debug("loadTableData === in Loop result set ");
				HashMap hDatas = new HashMap();

				logger.debug("loadTableData === vShowFields.size() "+vMapFields.size());
				for(int i=0;i<vMapFields.size();i++){
					ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
					Object objData = null;
					logger.debug("loadTableData === fieldID = " +moduleFieldM.getFieldID());
					// "NO" fields are read by name as strings, or through the display-date
					// formatter when a result-set date format is set. Every other field is read by
					// its column type from the main table.
					if(moduleFieldM.getObjType().equalsIgnoreCase("NO")){
						// Change DATE_FORMAT For FT025
						
						if(!MasterUtil.empty(moduleFieldM.getRsDateFormat())){
							objData = (Object)FT025_DisplayDateFormatField.getInstance().getResultSet(rs,moduleFieldM);
						}else{
							objData = (Object)rs.getString(moduleFieldM.getFieldID());
						}
						
					}else if(moduleFieldM.isOnlyGUIFlag()){
						//nothing
					}else{
						ColumnStructureM colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
						if(colM==null){
			    			throw new Exception(moduleFieldM.getFieldID()+" : "+"Column name not found.");
			    		}
						objData = (Object)generateResultSet(rs,colM.getDataType(),moduleFieldM.getFieldID());
					}
					logger.debug("loadTableData === objData" + objData);
					hDatas.put(moduleFieldM.getFieldID(),objData);
				}
				/*
				 * setting keys of result set to hDatas in KEY 
				 */
				HashMap putKeys = new HashMap();
				// Every row gets a "KEY" map of the module's key columns, keyed by field name.
				// Rows stay without "KEY" when the module has no keys.
				for(int i=0;i<vKeys.size();i++){
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
					if(colM==null){
		    			throw new Exception(fieldId+" : "+"Column name not found.");
		    		}
					Object objData = (Object)generateResultSet(rs,colM.getDataType(),fieldId);
					putKeys.put(colM.getFieldName(), objData);
					hDatas.put("KEY",putKeys);
				} 
				
				
				result.addElement(hDatas);
			}
			
			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA",result);
			
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{
				// The connection is committed before closing, even though this method only reads.
				// Errors during cleanup are ignored so they do not hide the original exception.
				if(conn!=null) conn.commit();
			}catch (Exception ex){
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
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

}
