package com.master.dao;

import com.syvaza.feature.FT036_NewCheckbox;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.HistoryDataM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterSQL200DAOImpl extends MasterDatasourceDAOImpl{
	private static final transient Logger logger = Logger.getLogger(MasterSQL200DAOImpl.class);
	
	// M_HISTORY_DATA  schema ระบุไว้ config เลย   ระวัง Schema เปลี่ยนข้อมูล จะเก็บไม่ได้  แก้โดย กำหนดค่าที่ config ไว้
	private String schemaLocal = ( (LoadXML)LoadXML.getLoadXML("EAFCoreMaster") ).getSchemaName() ;
	
	@Override
	public HashMap loadTableDataForMany(HashMap storeHashMap, Vector vMapFields, String moduleID, Vector vMasterModels,String jndiName) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- SQLSERVER --- 20 loadTableDataForMany table as "+aTableName.get(0));
		
		logger.debug("storeHashMap === > "+storeHashMap);		
		 
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>"+vMasterModels);
		for (int i = 0; i < vMasterModels.size(); i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()){
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}
		
		try{

			// ดึงข้อมูล DataType
			HashMap hDataType = getFieldInfo((String)aTableName.get(0), jndiName);
			logger.debug("hDataType===>"+hDataType);
			
			// ดึงข้อมูล Key Table
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// ดึงข้อมูล set Value From View			
			HashMap hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());
			
			if( jndiName == null || jndiName.equals("") ){
				conn = getConnection(entityJNDIName);
			}else {
				conn = getConnection(jndiName);
			}
			
			StringBuffer sql = new StringBuffer();
 
			sql.append(" SELECT * FROM ");
			sql.append(schemaName+(String) aTableName.get(0));
			
			sql.append(" WHERE ");
			
			
			
			String aliasName =(String) aTableName.get(0);
			
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1){
					// The 10 is the length of the "FROM_TO___" prefix; the rest is the real column
					// ID, e.g. "FROM_TO___AMOUNT" gives "AMOUNT".
					String fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
				// Unknown fields get an empty model so the later getters do not fail; such a field
				// is searched on the main table with an exact match.
				if(moduelFieldM == null){
					moduelFieldM = new ModuleFieldM();
				}
				
				if(moduelFieldM != null && moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}
				 
				
				if (data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						// Date range uses an exclusive upper bound: the bound bound at the second
						// marker is the "to" date plus one day, so every time on the last day
						// still matches.
						sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" < ? ) ");
					}else{
						sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" <= ? ) ");
					}
				}else{
					// Date
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+tableName+"."+moduelFieldM.getFieldID()+" >= ?  and "+tableName+"."+moduelFieldM.getFieldID()+" < ? ) ");
					// Text 
					}else{
						logger.debug("moduelFieldM===>"+moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
						String preUpper = "";
						String postUpper = "";
						if(moduelFieldM.isSearchIgnoreCase()){
							preUpper = "UPPER(";
							postUpper = ")";
						}
						if(moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()){
							// The column name here comes from the field key, not from the field
							// model, so a key with no matching field still builds a plain "=" test
							// on the main table.
							sql.append(" "+preUpper+tableName+"."+(String) vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+tableName+"."+(String) vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						}
					}
				}
				if(i+1 < vFieldIDs.size())
					sql.append(" AND ");
			}
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			// The bind loop must walk vFieldIDs in the same order as the WHERE loop above, and
			// range fields take two markers, so seq moves once inside the range branches and once
			// more at the end of each pass.
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String)vFieldIDs.get(i);
				
				if (fieldID.indexOf("FROM_TO___") != -1){
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID  = fieldID.substring(10, fieldID.length());
					// A range key must map to a known field; a missing one fails here on the
					// model, not with the column message.
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						// Any column without type information stops the whole load, since a value
						// cannot be bound without its SQL type.
						if (colM == null) 
							throw new Exception(tmpfieldID+" : "+"Column name not found.");
					}else{
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) 
							throw new Exception(tmpfieldID+" : "+"Column name not found.");
					}
					
					// Date
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(),dataList.get(0),seq);
						seq++;
						//from ok+1
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()),seq);
						
					// Text or Object
					}else{
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0),seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(),dataList.get(1),seq);
					}
				}else{
					// Date
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM == null){
						moduelFieldM = new ModuleFieldM();
					}
					ColumnStructureM colM = null;
					if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null) 
							throw new Exception(fieldID+" : "+"Column name not found.");
					}else{
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) 
							throw new Exception(fieldID+" : "+"Column name not found.");
					}
					
					// This test is case-sensitive while the WHERE loop uses equalsIgnoreCase; the
					// two must agree or the marker count and the bound values will not line up.
					if("DB".equals(moduelFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(),(Date)hValues.get(fieldID),seq);
						seq++;
						//from ok+1
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()),seq);
					}else{
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()){
							preLike = "%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						// The % wildcards are added to the value, not the SQL; "like" was chosen
						// in the WHERE loop from the same two flags, so both places must read the
						// same flags.
						generatePrepareStatment(ps, colM.getDataType(), preLike+(String)hValues.get(fieldID)+postLike,seq);
					}
				}
				seq++;
			}
			
			rs = ps.executeQuery();
			
			boolean loadMultiSelListFlag = false;
			
			ArrayList<String> vRsColList = new ArrayList<String>();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if(resultSetMetaData != null){
				for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}
			logger.debug("vRsColList: "+vRsColList);
				
			while (rs.next()) {
				HashMap hDatas = new HashMap();
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					
					if (moduleFieldM == null)
						continue;
					
					// ไม่ load ข้อมูล Checkbox เพราะเวลา rs.getObject() เพื่อ where กลับ จะ error เพราะ byte array เกิน ความยาว  ใส่เข้าไปก็ไม่ได้ ทำไม่ถูก
					if(!"CH".equalsIgnoreCase(moduleFieldM.getObjType())
						&& !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())
						&& !moduleFieldM.getObjType().equalsIgnoreCase("LABEL")
						|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this) ){
					
						// Initialize 
						Object objData = null;
						
						if(vRsColList.contains(moduleFieldM.getFieldID().trim())){
							logger.debug(">>> moduleFieldM.getFieldID() = "+moduleFieldM.getFieldID());
							try{
								ColumnStructureM colM = null;
								if(moduleFieldM.getJoinSearchTable() != null && ! "".equals(moduleFieldM.getJoinSearchTable())){
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
								}else{
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
								}
								// When reading results, a column without type information is read
								// as VARCHAR instead of failing, unlike the binding step above.
								if (colM == null){
									logger.debug(moduleFieldM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar" );
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
								}
								
								objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
							}catch (Exception e) {
								if(moduleFieldM.isOnlyGUIFlag()){
									logger.error("",e);
								}
							}
						}else{
							if(moduleFieldM.isOnlyGUIFlag()){
								logger.error(moduleFieldM.getFieldID()+" >>> does not exist in resultSet!!!!", new Exception());
							}
						}
						
						// Every field that passes the type filter gets an entry, null when the
						// column is absent or could not be read.
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}
					
					if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
						loadMultiSelListFlag = true;
					}
					
				}
				// for Insert history 
				//set Value Key table for Update 

				HashMap putKeys = new HashMap();
				// Each key value is written into three maps: the row data, the "KEY" map kept with
				// the row, and hValues, which the multi-select lookup below reads as its criteria.
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == "+fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					if (colM == null)
						throw new Exception(fieldId+" : "+"Column name not found.");
					Object objData = generateResultSet(rs, colM
							.getDataType(), fieldId);
					hDatas.put(colM.getFieldName(), objData);
					putKeys.put(colM.getFieldName(), objData);
					hValues.put(colM.getFieldName(), objData);
					hDatas.put("KEY", putKeys);
				}
				
				// Load MULTISELLIST data
				logger.debug(">>> hValues for MULTISELLIST = "+hValues);
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);

					if (moduleFieldM == null)
						continue;

					Object objData = null;

					// This first pass runs every multi-select mapping of the module for each MSL
					// field against hValues, so the last mapping wins for that field.
					if (moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()) {
						logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());
						
						Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
			
						if(vMultiSelList != null && vMultiSelList.size() > 0){
							for (int j = 0; j < vMultiSelList.size(); j++) {
								MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
								objData = loadTableDataForMultiSelList(multiSelListMappingM, (String) aTableName.get(0), hValues, hDataType, jndiName);
								hDatas.put(moduleFieldM.getFieldID(), objData);
							}
						}
					}
				}
				
				//Load Data เพิ่มเติม เพราะ เวลาเข้ามาค่าจาก HashMap จะเป็น null คนเดียว    ใน runtime nextValue ค่าจะถูกเปลี่ยนเป็น ค่าต่อไป ต้อง query ใหม่ เพราะฉนั้นค่า keys อาจโดนเปลี่ยน
				if(loadMultiSelListFlag){
					logger.debug(">>> hValues for MULTISELLIST = "+hValues);
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
	
						if (moduleFieldM == null)
							continue;
	
						Object objData = null;
	
						if (moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()) {
							logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());
							
							Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
				
							if(vMultiSelList != null && vMultiSelList.size() > 0){
								for (int j = 0; j < vMultiSelList.size(); j++) {
									MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
									
									if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
										objData = loadTableDataForMultiSelList(multiSelListMappingM, (String) aTableName.get(0), putKeys, hDataType, jndiName);
										hDatas.put(moduleFieldM.getFieldID(), objData);
									}
								}
							}
						}
					}	
				}
				
				result.addElement(hDatas);			
			}
			
			// allrecords is never raised in this method, so ALL_VOLUME is always "0" here.
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		}catch (Exception e) {
			logger.error("loadTableDataForMany",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				// Commit runs in finally even after an error, since the caller gets only the
				// exception; each close is wrapped so one failure does not skip the rest.
				if(conn!=null) conn.commit();
			} catch (Exception e) {
			}
			try {
				if(rs != null) rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if(ps != null) ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if(conn != null) conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return hResult;
	}
	
	// function support for select Allrecords
	public int getTotalAllRec(PreparedStatement ps) throws MasterDAOException {
		ResultSet rs = null;
		int result = 0;
		try {
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt("TOTALCOUNT");
			}
		} catch (Exception e) {
			logger.error("getTotalAllRec", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if(rs != null) rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if(ps != null) ps.close();
				ps = null;
			} catch (Exception e) {
			}
		}
		return result;
	}
		
	
	@Override
	public void insertHistoryData(Vector keepHistoryFields) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.debug("Class --- SQLSERVER --- 21 insertHistoryData");		
		
		
		try{
			// The history table schema comes from the EAFCoreMaster config, not the module's
			// schema, so history still lands in one place when module schemas differ; an empty
			// value means no prefix.
			String schemaLocalName = schemaLocal ;
			if( schemaLocalName != null && ! "".equals(schemaLocalName) ) schemaLocalName =  schemaLocalName + "." ;
			else schemaLocalName = "";
			
			StringBuffer sql = new StringBuffer();
			sql = new StringBuffer();
			sql.append(" insert into ").append(schemaLocalName).append("M_HISTORY_DATA");
			sql.append( "( HIS_SEQ, ENTITY_ID, TAB_ID, MODULE_ID, FIELD_ID, " );
			sql.append( "OLD_VALUE, NEW_VALUE, CREATE_DATE, CREATE_BY, KEY_CRITERIA1, " ); 
			sql.append( "KEY_CRITERIA2, KEY_CRITERIA3, KEY_CRITERIA4, KEY_CRITERIA5 " );
			sql.append( ", VALUE_CRITERIA1, VALUE_CRITERIA2, VALUE_CRITERIA3, VALUE_CRITERIA4, VALUE_CRITERIA5 " );
			sql.append( ", OLD_DESC , NEW_DESC , GROUP_ID , ACTION " );
			sql.append( " ) values ( ");
			// There are 23 markers, one per column in the list above, in the same order as the
			// setter numbers below.
			sql.append( " ? ," );
			sql.append(" ? , ? , ? , ? , ");
			sql.append(" ? , ? , ? , ? , ? , ");
			sql.append(" ? , ? , ? , ? ,?, ?, ?, ?, ? , ? , ? , ? , ? ");
			sql.append( " ) ");
			logger.info("** insertHistoryData sql 2 **  ");
			logger.info(sql.toString());
			conn = getConnection(0);
			ps = conn.prepareStatement(sql.toString());
			
			HistoryDataM historyDataM = null;
			for (int i = 0; i < keepHistoryFields.size(); i++) {
				historyDataM = (HistoryDataM) keepHistoryFields.get(i);
				// Each history row takes its own HIS_SEQ value from the master datasource before
				// insert.
				ps.setInt(1, getnextValue("HIS_SEQ",masterJNDIName));
				
				ps.setString(2, historyDataM.getEntityId());
				ps.setString(3, historyDataM.getTabId());
				ps.setString(4, historyDataM.getModuleId());
				ps.setString(5, historyDataM.getFieldId());
				
				ps.setString(6, historyDataM.getOldValue());
				ps.setString(7, historyDataM.getNewValue());
				Locale locale = Locale.US;
				Calendar cal = Calendar.getInstance(locale);
				// The create time is the current moment at insert, taken per row.
				ps.setTimestamp(8, new Timestamp(new Date(cal.getTimeInMillis()).getTime()));
				ps.setString(9, historyDataM.getCreateBy());

				Vector sortList = historyDataM.getKeyCriteria();
				logger.debug("sortList==>"+sortList);
				// Criteria fill slots 10 to 14 in list order and the rest are set to NULL; a list
				// longer than five would bind past 14 into the value slots.
				int index = 10;
				for (int j = 0; j < sortList.size(); j++) {
					ps.setString(index++, (String)sortList.get(j));
				}
				while(index <= 14){
					ps.setNull(index++, Types.VARCHAR);
				}
				Vector sortValueList = historyDataM.getValueCriteria();
				// Values follow the same rule for slots 15 to 19.
				index = 15;
				for (int j = 0; j < sortValueList.size(); j++) {
					ps.setString(index++, (String)sortValueList.get(j));
				}
				while(index <= 19){
					ps.setNull(index++, Types.VARCHAR);
				}
				ps.setString(20, historyDataM.getOldDesc());
				ps.setString(21, historyDataM.getNewDesc());
				ps.setInt(22, historyDataM.getHistoryGroupId());
				ps.setString(23, historyDataM.getAction());
				
				ps.executeUpdate();	
			}
		}catch(Exception e){
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				// All rows are committed together at the end, and also after a failure, so rows
				// inserted before an error are kept.
				if(conn!=null) conn.commit();
			} catch (Exception e) {
			}
			try {
				if(rs != null) rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if(ps != null) ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if(conn != null) conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
	}	
	


	
} // END CLASS
