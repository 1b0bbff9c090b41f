package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.DuplicationFuncM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.master.util.ObjectCloner;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterSQL200DAOImpl extends MasterDatasourceDAOImpl{
	
	private final static transient Logger logger = Logger.getLogger(MasterSQL200DAOImpl.class.getName());
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	String entityID ;
	
	@Override
	public HashMap loadTableDataForDupFunc(String sqlCommand, HashMap storeData, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize,
								 String moduleID, String jndiName) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		logger.debug("Class --- SQLSERVER --- 08 storeData===>" + storeData);
		// Pages are 1-based and rows inclusive: page 3 with showSize 20 gives startRow 41 and
		// finishRow 60. Page 0 or less yields a startRow of 0 or below.
		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;
		HashMap moduleFiledsHashMap = new HashMap();
		for(int i=0;i<vSeachCriteria.size();i++){
			DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM)vSeachCriteria.get(i);
			logger.debug("prmDuplicationFuncM.getFieldID() : " + prmDuplicationFuncM.getFieldID());
			moduleFiledsHashMap.put(prmDuplicationFuncM.getFieldID(), prmDuplicationFuncM);
		}
		try{
			// The whole statement is upper-cased so the clause searches below match whatever case
			// the caller used; quoted literals in the SQL are upper-cased too.
			sqlCommand=sqlCommand.toUpperCase();
			String strGroupBy="";
			String strOrderBy="";
			// GROUP BY is cut off first and ORDER BY is then searched only in the remainder; an
			// ORDER BY placed after GROUP BY therefore stays inside strGroupBy, and the tail is
			// put back unchanged after the added conditions.
			if(sqlCommand.indexOf("GROUP BY")!=-1){
				strGroupBy=sqlCommand.substring(sqlCommand.indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0,sqlCommand.indexOf("GROUP BY"));
			}
			
			if(sqlCommand.indexOf("ORDER BY")!=-1){
				strOrderBy=sqlCommand.substring(sqlCommand.indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0,sqlCommand.indexOf("ORDER BY"));
			}
			logger.debug("sqlCommand===>"+sqlCommand);
			logger.debug("strOrderBy===>"+strOrderBy);
			logger.debug("strGroupBy===>"+strGroupBy);
			HashMap hKeys = getFieldKeyInfo(moduleID);
		    Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = storeData;
			Vector vFieldIDs = new Vector(hValues.keySet());
	
			if(jndiName != null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
	
			StringBuffer sql = new StringBuffer();
			// A WHERE anywhere in the remaining text, including in a subquery, makes the added
			// conditions join with AND rather than open a new WHERE.
			if ( sqlCommand.indexOf("WHERE") == -1 ){
				if(!hValues.isEmpty())
					sqlCommand = sqlCommand + " WHERE ";
			}else{
				if(!hValues.isEmpty())
					sqlCommand = sqlCommand + " AND ";
			}
	
			sql.append(sqlCommand);
			// Each key of storeData is written into the SQL as a column name with one placeholder,
			// and every key must also appear in vSeachCriteria or the binding loop below fails on
			// a null entry.
			for(int i=0; i<vFieldIDs.size();i++){
				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
	
				sql.append(" " + tableName + (String)vFieldIDs.get(i) + " = ? ");
				if((i+1) < vFieldIDs.size()){
					sql.append(" AND ");
				}
			}
	
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
	
			int seq=1;
			// Binding walks vFieldIDs in the same order used to build the placeholders, so seq
			// matches the position of each "?".
			for(int i=0;i<vFieldIDs.size();i++){
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String)vFieldIDs.get(i);
				DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM)moduleFiledsHashMap.get(fieldID);
				ColumnStructureM colM = null;
				// Column types come from the table of the matching search criterion, not from the
				// module; a field missing from that table aborts the whole query.
				HashMap hDataType = getFieldInfo(prmDuplicationFuncM.getTableName(), jndiName);
				colM = (ColumnStructureM)hDataType.get(fieldID);
		
				if(colM != null){
					generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID),seq);
				}else{
					throw new Exception(fieldID+" : "+"Column name not found.");
				}
				seq++;
			}
	
			rs = ps.executeQuery();
			// The driver scrolls to the end so the row number of the last row gives the full match
			// count; an empty result set leaves getRow() at 0, so ALL_VOLUME becomes "0".
			rs.last(); // Move cursor to last row
			allrecords = rs.getRow(); // return final number of rows
			logger.info("startRow" + dsql);
			if((startRow-1)==0){
				rs.beforeFirst();
			}else{
				// Positioning on row startRow-1 lets the first rs.next() land on startRow; for
				// page 1 the cursor goes before the first row instead, because absolute(0) would
				// not do that.
				rs.absolute(startRow-1);
			}
			int t = 0;
			boolean inloop = true;
			// rs.next() is evaluated before inloop, so after the last wanted row one extra row is
			// fetched and dropped before the loop ends.
			while (rs.next() && inloop){
				t = t + 1;
				if(t <= showSize){
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();
					logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
					for(int i=0;i<vMapFields.size();i++){
						DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM)vMapFields.get(i);
						Object objData = null;
						HashMap hDataType = getFieldInfo(prmDuplicationFuncM.getTableName(), jndiName);
						ColumnStructureM colM = (ColumnStructureM)hDataType.get(prmDuplicationFuncM.getFieldID());
			
						if(colM != null){
							objData = generateResultSet(rs,colM.getDataType(),prmDuplicationFuncM.getFieldID());
						}else{
							throw new Exception(prmDuplicationFuncM.getFieldID()+" : "+"Column name not found.");
						}
						logger.debug("loadTableData === objData" + objData);
						hDatas.put(prmDuplicationFuncM.getFieldID(),objData);
					}
					// Primary key values of each row are gathered under the single entry "KEY",
					// keyed by column name; with no key fields that entry is not added at all.
					HashMap putKeys = new HashMap();
					for(int i=0; i < vKeys.size(); i++)
					{
						String fieldId = (String)vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
						if(colM != null){
							Object objData = generateResultSet(rs,colM.getDataType(),fieldId);
							putKeys.put(colM.getFieldName(), objData);
							hDatas.put("KEY", putKeys);
						}else{
							throw new Exception(fieldId+" : "+"Column name not found.");
						}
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
		}finally{
			// The commit runs before the result set and statement are closed, and every close
			// failure is swallowed so the connection is still released.
			try{
				if(conn!=null){
					conn.commit();
				}
			}catch(Exception e){}
			try{
				if(rs!=null){
					rs.close();
				}
				rs =null;
			}catch(Exception e){}
			try{
				if(ps!=null){
					ps.close();
				}
				ps = null;
			}catch(Exception e){}
			try{
				if(conn!=null){
					conn.close();
				}
				conn = null;
			}catch(Exception e){}
		}
	return hResult; 
	}	
			
	@Override
	public Vector loadShowColumnsSearch(String moduleID) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector(); 
		logger.info("Class --- SQLSERVER --- 09 table as " + moduleID);
		try{
			// Results are cached per module with no expiry, so later changes to the module field
			// setup are not seen until the cache is cleared.
			if(MasterCacheUtil.hShowSearch.containsKey(moduleID)){
				return (Vector)MasterCacheUtil.hShowSearch.get(moduleID);
			}
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID); 
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
			 String schemaLocalName = this.schemaLocal;
			 if(schemaLocalName!=null&&!"".equals(schemaLocalName)){
				 schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.ALIGNMENT , MF.FILTER_FLAG, MF.FIELD_GROUP  , MF.VIEW_FLAG ");
			// Optional columns are selected only while their feature is on, and they are read only
			// under the same checks below; a feature switched on between query and read would ask
			// for a column that is not there.
			if(FT024_AccessControl.getInstance().isFeatureUse()){
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			//<FEATURE_NAME="FT027_HighlightRow">
			if(FT027_HighlightRow.getInstance().isFeatureUse()){
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}
			//</FEATURE_NAME="FT027_HighlightRow">
			//<FEATURE_NAME="FT031_HideCheckboxMany">
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
				sql.append(", MF.HIDE_CB_FLAG ");
			}
			//</FEATURE_NAME="FT031_HideCheckboxMany">
			sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append(" AND MF.MODULE_ID = ? AND MF.SHOW_SEARCH = 'Y' ORDER BY MF.SHOW_SEARCH_SEQ ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1,moduleID);
			
			rs = ps.executeQuery();
			while (rs.next()) {
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
				if(rs.getTimestamp("CREATE_DATE")!=null){
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE")!=null){
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))) {
					moduleFieldM.setFilterFlag(true);
				}
				if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				
				//<FEATURE_NAME="FT027_HighlightRow">
				if(FT027_HighlightRow.getInstance().isFeatureUse()){
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}
				//</FEATURE_NAME="FT027_HighlightRow">

				//<FEATURE_NAME="FT031_HideCheckboxMany">
				if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}
				//</FEATURE_NAME="FT031_HideCheckboxMany">

				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID()))
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
			}
			// The cache only grows until it holds more than a million modules; after that, new
			// results are returned but no longer stored.
			if(MasterCacheUtil.hShowSearch.size() <= 1000000){
				MasterCacheUtil.hShowSearch.put(moduleID,result);
			}
		}catch(Exception e){
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{
				if(conn!=null){
					conn.commit();
				}
			}catch(Exception e){}
			try{
				if(rs!=null){
					rs.close();
				}
				rs =null;
			}catch(Exception e){}
			try{
				if(ps!=null){
					ps.close();
				}
				ps = null;
			}catch(Exception e){}
			try{
				if(conn!=null){
					conn.close();
				}
				conn = null;
			}catch(Exception e){}
		}
		return result; 
	}	

	@Override
	public HashMap getFieldInfo(String tableName,String jndiName) throws MasterDAOException{
		return getFieldInfo(tableName,null,jndiName);
	}
	
	@Override
	public HashMap getFieldInfo(String tableName, String schemaName,String jndiName) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.debug("Class --- SQLSERVER --- 10 getDataType table as " + tableName);
		try{
			// The cached map is deep-copied so that adding the FT006_TABLEMETA entries never
			// changes the shared cache entry.
			if(MasterCacheUtil.hFieldInfo.containsKey(tableName)){
				logger.debug(" getFieldInfo of table " + tableName + ":" + MasterCacheUtil.hFieldInfo.get(tableName));
				HashMap cacheData=(HashMap)ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfo.get(tableName));
				//<FEATURE_NAME="FT006_TABLEMETA">
				if(ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")){
					if(cacheData!=null){
						// When FT006_TABLEMETA is on, its entries are laid over the database
						// columns and replace any with the same name.
						cacheData.putAll(getFieldInfoFromEAF(tableName,result, entityID));
					}else{
						cacheData= getFieldInfoFromEAF(tableName,result, entityID);
					}
					logger.debug("after FT006_TABLEMETA => " + cacheData);
				}
				//</FEATURE_NAME>
				return cacheData;
			}
			if(jndiName != null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			// Only columns of type DECIMAL carry their scale; every other type reports a scale of
			// 0.
			sql.append(" SELECT UPPER(COLUMN_NAME) AS COLNAME,DATA_TYPE AS TYPENAME, CASE WHEN DATA_TYPE = 'DECIMAL' THEN NUMERIC_SCALE ELSE 0 END AS N_SCALE ,CHARACTER_MAXIMUM_LENGTH AS LENGTH, 'N' AS KEYSEQ ");
			// The table name is matched in upper case, so a lookup only succeeds where the stored
			// name is upper case as well.
			sql.append(" FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ? ");
			if(schemaName!=null){
				sql.append(" AND UPPER(TABLE_SCHEMA) = ? ");
			}
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1,tableName.toUpperCase());
			if(schemaName!=null){
				ps.setString(2,schemaName.toUpperCase());
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				ColumnStructureM columnM = new ColumnStructureM();
				logger.debug(" getFieldInfo rs.getString(\"colname\") " + rs.getString("colname"));
				logger.debug(" getFieldInfo rs.getString(\"typename\") " + rs.getString("typename"));
				logger.debug(" getFieldInfo rs.getInt(\"length\") " + rs.getInt("length"));
				columnM.setTableName(tableName);
				if(rs.getString("colname")!=null){
					columnM.setFieldName(rs.getString("colname").toUpperCase());
				}
				// A decimal column with no fraction digits is typed as INT, so prepared statement
				// binding and result reading treat it as a whole number.
				if(rs.getString("typename").equals("decimal")){
					if(rs.getInt("n_scale")>0){
						columnM.setDataType(rs.getString("typename"));
					}else{
						columnM.setDataType("INT");
					}
				}else{
					columnM.setDataType(rs.getString("typename"));
				}
				columnM.setLength(rs.getInt("length"));
				columnM.setScale(rs.getInt("n_scale"));
				// KEYSEQ is always 'N' in this query, so the key sequence stays unset for every
				// column read here.
				if("Y".equals(rs.getString("keyseq"))){
					columnM.setKeySeq("Y");
				}
				result.put(rs.getString("colname").toUpperCase(),columnM);
			}
			// The cache is keyed by table name alone, so the same table name under another schema
			// or JNDI source gets the first cached result back.
			if(MasterCacheUtil.hFieldInfo.size() <= 1500000){
				MasterCacheUtil.hFieldInfo.put(tableName,result);
			}
		}catch(Exception e){
			logger.error("ERROR" , e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{
				if(conn!=null){
					conn.commit();
				}
			}catch(Exception e){}
			try{
				if(rs!=null){
					rs.close();
				}
				rs =null;
			}catch(Exception e){}
			try{
				if(ps!=null){
					ps.close();
				}
				ps = null;
			}catch(Exception e){}
			try{
				if(conn!=null){
					conn.close();
				}
				conn = null;
			}catch(Exception e){}
		}
		// Any failure while merging FT006_TABLEMETA entries is logged and the plain database
		// column map is returned in its place.
		try{
			HashMap cacheData=(HashMap)ObjectCloner.deepCopy(result);
			if(!ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")){
				return result;
			}
			//<FEATURE_NAME="FT006_TABLEMETA">
			if(cacheData!=null){
				cacheData.putAll(getFieldInfoFromEAF(tableName,result, entityID));
			}else{
				cacheData= getFieldInfoFromEAF(tableName,result, entityID);
			}
			logger.debug("after FT006_TABLEMETA => " + cacheData);
			return cacheData;
		}catch(Exception e){
			logger.error("" , e);
			return result;
		}
	}	

}
