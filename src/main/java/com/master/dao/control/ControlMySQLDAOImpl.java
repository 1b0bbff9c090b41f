/*
 * Builds and runs MySQL statements for an entity: a stored-procedure call, column metadata reads
 * from information_schema, and row inserts, updates and deletes for multi-valued form fields
 * (checkbox, multi-select list, map box). The write methods take a map whose first key is the
 * table and whose value maps column IDs to either a scalar or a HashMap of index strings ("0",
 * "1", ...) to values. Each map entry of that kind becomes one row per index. Column types come
 * from getFieldInfoInsertDelete, which caches them in MasterCacheUtil, and every value is bound
 * through generatePrepareStatment according to that type. The caller supplies the Connection and
 * owns commit and close for the write methods, which close only their own statements; the
 * lock-entity methods do nothing.
 */
package com.master.dao.control;

import com.syvaza.feature.ExtendFeature;
import com.master.model.FieldDetailsM;
import com.master.model.LockEntityResultM;
import com.master.util.MasterCacheUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The class uses raw HashMap, Vector and ArrayList throughout, so every cast from them is
 * unchecked.
 */
@SuppressWarnings("unchecked")
public class ControlMySQLDAOImpl extends ControlDatasourceDAOImpl {

	  
	private static final transient Logger logger =
	           Logger.getLogger(ControlMySQLDAOImpl.class);
	public ControlMySQLDAOImpl() {
		
	}
	
	/**
	 * Passes the entity ID to the superclass constructor; entityJNDIName and schemaName, used
	 * below, are inherited rather than declared here.
	 */
	public ControlMySQLDAOImpl(String entityID) {
		super(entityID);
	}
	
	/**
	 * Expects a map whose first key is the procedure name and whose value maps parameter
	 * positions, as strings, to argument values. For example, {"P_X": {"1":"a","2":5}} runs " call
	 * P_X(? , ?)" with setString(1,"a") and setInt(2,5).
	 */
	public void storeProcedureMaster(HashMap storeProcedureHashMap,Connection conn) throws Exception{
		logger.debug("storeProcedureHashMap -> "+storeProcedureHashMap);
	    ResultSet rs = null;
	    CallableStatement callStmt = null;
		try{
			// Only the first key is used, so any further procedures in the map are ignored; an
			// empty map fails here with an index exception.
			Vector vProcedureName =new  Vector(storeProcedureHashMap.keySet());
			String procedureName = (String) vProcedureName.get(0);
			HashMap hProcedureParam = (HashMap) storeProcedureHashMap.get(procedureName);
			Vector keyProcedureParam =new  Vector(hProcedureParam.keySet());
			logger.debug("hProcedureParam -> " +hProcedureParam);
			StringBuffer prepareStmt = new StringBuffer();
			prepareStmt.append(" call ");
			prepareStmt.append(procedureName);
			prepareStmt.append("(");
			//prepare call
			for(int i=0; i< keyProcedureParam.size(); i++){
				// One placeholder is added per parameter entry, so the keys must be exactly
				// "1".."n" for every placeholder to be bound.
				prepareStmt.append("?");
				if(i != keyProcedureParam.size()-1){
					prepareStmt.append(" , ");
				}
			}
			prepareStmt.append(")");
			//execute store procedure
			logger.debug("prepareStmt -> " +prepareStmt.toString());
			callStmt = conn.prepareCall(prepareStmt.toString());
			// The call binds in key-iteration order but takes each position from the key itself,
			// so map order does not matter. A key that is not an integer throws
			// NumberFormatException.
			for(int i=0; i< keyProcedureParam.size(); i++){
				logger.debug("i = "+i);
				logger.debug("val -> "+ hProcedureParam.get(keyProcedureParam.get(i)));
				logger.debug("seq -> "+ Integer.parseInt(keyProcedureParam.get(i).toString()));
				logger.debug("getClass -> "+ hProcedureParam.get(keyProcedureParam.get(i)).getClass());
				Object val = hProcedureParam.get(keyProcedureParam.get(i));
				int filterSeq = Integer.parseInt(keyProcedureParam.get(i).toString());
				generatePrepareStatmentForProcedure(callStmt, val, filterSeq);
			}
			callStmt.execute();
		}catch (Exception e) {
			logger.error("ERROR",e);
			// The full cause is logged just above; the rethrown exception carries only the
			// message.
			throw new Exception(e.getMessage());
		}finally{
			try {
				if(rs!=null){
					rs.close();
				}
				rs = null;
				if (callStmt != null){
					callStmt.close();
				}
				callStmt = null;
			}
			catch (Exception e) {}
		   }
	}
	
	/**
	 * Reads column metadata for a table and flags the columns named in vModuleKey as keys. Results
	 * are read from hColumnInfoWithKey but never written to it here, so each miss queries the
	 * database again.
	 */
	public HashMap getFieldInfoUpdate(String tableName,String entityID,Vector vModuleKey) throws Exception{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		FieldDetailsM fieldDetailsM = null;
		HashMap result = new HashMap();
		String dsql = null;
		try{
			logger.debug("tableName===>"+tableName);
			// The cache key concatenates the table name with the Vector's string form, e.g.
			// "T_ITEM[ID, SEQ]", so the same columns in a different order miss the cache.
			if(MasterCacheUtil.hColumnInfoWithKey.containsKey(tableName + vModuleKey)){
				return (HashMap)MasterCacheUtil.hColumnInfoWithKey.get(tableName + vModuleKey);
			}else{
				conn = getConnection(entityJNDIName);
				StringBuffer sql = new StringBuffer();
				// Length is always 0 and keyseq always 'N'; key status is decided in Java from
				// vModuleKey, not from the schema.
				sql.append(" SELECT upper(column_name) as colname,data_type as typename, 0 as length, ");
				sql.append(" 'N' as keyseq FROM information_schema.COLUMNS where table_name = ? ");
				dsql = sql.toString();
				logger.debug("getFieldInfoUpdate==>"+dsql);
				ps = conn.prepareStatement(dsql);
				// The table name is matched in upper case, and column names are upper-cased by the
				// query, so map lookups elsewhere must use upper-case column IDs.
				ps.setString(1, tableName.toUpperCase());
				rs = ps.executeQuery();
				while(rs.next()){
					fieldDetailsM = new FieldDetailsM();
					fieldDetailsM.setTableName(tableName);
					fieldDetailsM.setFieldName(rs.getString("colname"));
					fieldDetailsM.setDataType(rs.getString("typename"));
					fieldDetailsM.setLength(rs.getInt("length"));
					boolean isKeySeq = false;
					// vModuleKey entries must be upper case to match the upper-cased column name.
					if(vModuleKey.contains(rs.getString("colname"))){
						logger.debug("### vector contain -> "+rs.getString("colname"));
						isKeySeq = true;
					}
					fieldDetailsM.setKey(isKeySeq);
					result.put( rs.getString("colname"), fieldDetailsM);
					// If an entry exists under the plain table name, the method returns it as soon
					// as the first row is read, skipping the rest of the rows and the feature step
					// below.
					if(MasterCacheUtil.hColumnInfoWithKey.containsKey(tableName)){
						return (HashMap)MasterCacheUtil.hColumnInfoWithKey.get(tableName);
					}
				}
			}
		}catch (Exception e) {
			logger.error("getFieldInfoUpdate",e);
			throw new Exception(e.getMessage());
		}finally{
			// Commit runs before the closes and any failure is swallowed, so a failure in cleanup
			// never hides the query result or the original exception.
			try{if (conn != null){conn.commit();}}catch (Exception e){}
			try{if (rs != null){rs.close();}rs = null;}catch (Exception e){}
			try{if (ps != null){ps.close();}ps = null;}catch (Exception e){}
			try{if (conn != null){conn.close();}conn = null;}catch (Exception e){}
		}
		// Only a fresh database read reaches this step; both cached returns leave the try block
		// early and skip it.
		ExtendFeature ef = ExtendFeature.getInstance();
		if (ef.useFeature("FT006_TABLEMETA")){
			result = this.getFieldInfoFromEAF(tableName, vModuleKey, "UPDATE", result, entityID);
		}
		return result;
	}
	
	/**
	 * Returns column metadata without key flags, keyed by upper-case column name. It is shared by
	 * all the write methods to find each column's data type.
	 */
	public HashMap getFieldInfoInsertDelete(String tableName,String entityID) throws Exception{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		FieldDetailsM fieldDetailsM = null;
		HashMap result = new HashMap();
		try{
			logger.debug("tableName===>"+tableName);
			HashMap cached = null;
			// Reads and writes are synchronized on the cache map itself. Two threads missing at
			// once may both query, and the later put wins.
			synchronized(MasterCacheUtil.hColumnInfoNonKey){
				cached = (HashMap)MasterCacheUtil.hColumnInfoNonKey.get(tableName);
			}
			if(cached != null){
				// On a hit the method returns the very instance held in the cache, so any change a
				// caller makes to it is seen by later callers.
				return cached;
			}else{
				conn = getConnection(entityJNDIName);
				logger.debug("this.entityJNDIName -> "+entityJNDIName);
				StringBuffer sql = new StringBuffer();
				sql.append(" SELECT upper(column_name) as colname,data_type as typename, 0 as length, ");
				sql.append(" 'N' as keyseq FROM information_schema.COLUMNS where table_name = ? ");
				String dsql = sql.toString();
				logger.debug("getFieldInfoInsertDelete==>"+dsql);
				ps = conn.prepareStatement(dsql);
				ps.setString(1, tableName.toUpperCase());
				rs = ps.executeQuery();
				while(rs.next()){
					fieldDetailsM = new FieldDetailsM();
					fieldDetailsM.setTableName(tableName);
					fieldDetailsM.setFieldName(rs.getString("colname"));
					fieldDetailsM.setDataType(rs.getString("typename"));
					fieldDetailsM.setLength(rs.getInt("length"));
					result.put( rs.getString("colname"), fieldDetailsM);
				}
				// The map is cached only after all its rows are read. The cap of 1,000,000
				// counts tables, not columns.
				synchronized(MasterCacheUtil.hColumnInfoNonKey){
					// An empty result, such as a table that does not exist, is never cached, so it
					// is queried again next time. Because the check is "<=", the cache can grow to
					// one entry past the limit.
					if(!result.isEmpty() && MasterCacheUtil.hColumnInfoNonKey.size() <= MasterCacheUtil.COLUMN_INFO_NON_KEY_LIMIT_SIZE){
						MasterCacheUtil.hColumnInfoNonKey.put(tableName,result);
					}
				}
			}
		}catch (Exception e) {
			logger.error("getFieldInfoInsertDelete",e);
			throw new Exception(e.getMessage());
		}finally{
			try{if (conn != null){conn.commit();}}catch (Exception e){}
			try{if (rs != null){rs.close();}rs = null;}catch (Exception e){}
			try{if (ps != null){ps.close();}ps = null;}catch (Exception e){}
			try{if (conn != null){conn.close();}conn = null;}catch (Exception e){}
		}
		// The feature step may replace the returned map; the cache keeps the map that was read
		// from the database.
		ExtendFeature ef = ExtendFeature.getInstance();
		if (ef.useFeature("FT006_TABLEMETA")){
			result = this.getFieldInfoFromEAF(tableName, null, "INSERT", result, entityID);
		}
		return result;
	}
	
	/**
	 * Chooses the setter by the value's exact runtime class, so subclasses match nothing. A value
	 * of any unlisted type leaves the parameter unbound, and a null value throws from getClass,
	 * which is rethrown as a plain Exception.
	 */
	public void generatePrepareStatmentForProcedure(PreparedStatement ps,Object value,int seq) throws Exception{
		try{
			if (value.getClass() == Integer.class){
				ps.setInt(seq, Integer.parseInt(value.toString()));
			} else if (value.getClass() == String.class){
				ps.setString(seq, (String)value);
			} else if (value.getClass() == Float.class){
				ps.setFloat(seq, Float.parseFloat(value.toString()));
			} else if (value.getClass() == java.sql.Timestamp.class){
				// Timestamp.getTime keeps milliseconds only, so nanoseconds below a millisecond
				// are dropped.
				ps.setTimestamp(seq, new Timestamp((((Timestamp) value).getTime())));
			} else if (value.getClass() == Double.class){
				ps.setDouble(seq, Double.parseDouble(value.toString()));
			} else if (value.getClass() == Long.class) {
				ps.setLong(seq, Long.parseLong(value.toString()));
			} else if (value.getClass() == Date.class){
				// Date here is the imported java.sql.Date, which is bound as a Timestamp so any
				// time part is sent as well.
				ps.setTimestamp(seq, new Timestamp((((Date) value).getTime())));
			} else if (value.getClass() == Boolean.class) {
				ps.setBoolean(seq, Boolean.parseBoolean(value.toString()));
			} 
		}catch (Exception e) {
			logger.error("generatePrepareStatmentForProcedure :",e);
			throw new Exception(e.getMessage());
		}
	}
	
	
	/**
	 * Binds one value by column type name, case-insensitively. Numeric types expect a String, and
	 * date types expect a java.sql.Date. A wrong value class throws ClassCastException, which is
	 * rethrown here as a plain Exception and so is not caught by the callers' ClassCastException
	 * handlers.
	 */
	public void generatePrepareStatment(PreparedStatement ps,String dataType,Object value,int seq) throws Exception{
		try{
			logger.debug("dataType : "+dataType+" value : "+value+"seq : "+seq);
			if ("FLOAT".equalsIgnoreCase(dataType)){
				// Both null and "" are bound as 0 rather than SQL NULL; the same rule holds for
				// DECIMAL, INT, LONG and NUMERIC below.
				if(!"".equals(value) && !(value==null)){
					ps.setFloat(seq, Float.parseFloat((String) value));
				}else{
					ps.setFloat(seq, 0);
				}
			} else if ("CHAR".equalsIgnoreCase(dataType)){
				ps.setString(seq, (String) value);
			} else if ("DATE".equalsIgnoreCase(dataType)){
				if(value == null){
					ps.setTimestamp(seq, null);
				}else{
					// A null date is bound as NULL, unlike numbers. A non-null value must be a
					// java.sql.Date; a java.sql.Timestamp is not one and fails the cast.
					ps.setTimestamp(seq, new Timestamp( ((Date) value).getTime()));
				}
			} else if ("DATETIME".equalsIgnoreCase(dataType)){
				if(value == null){
					ps.setTimestamp(seq, null);
				}else{
					ps.setTimestamp(seq, new Timestamp( ((Date) value).getTime()));
				}
			} else if ("DECIMAL".equalsIgnoreCase(dataType)){
				if(!"".equals(value) && !(value==null)){
					ps.setDouble(seq, Double.parseDouble((String) value));
				}else{
					ps.setDouble(seq, 0);
				}
			} else if ("INT".equalsIgnoreCase(dataType)){
				if(!"".equals(value) && !(value==null)){
					ps.setInt(seq, Integer.parseInt((String) value));
				}else{
					ps.setInt(seq, 0);
				}
			} else if ("LONG".equalsIgnoreCase(dataType)){
				if(!"".equals(value) && !(value==null)){
					ps.setLong(seq, Long.parseLong((String) value));
				}else{
					ps.setLong(seq, 0);
				}
			} else if ("NUMERIC".equalsIgnoreCase(dataType)){
				if(!"".equals(value) && !(value==null)){
					ps.setDouble(seq, Double.parseDouble((String) value));
				}else{
					ps.setDouble(seq, 0);
				}
			} else if ("TIMESTAMP".equalsIgnoreCase(dataType)){
				if(value == null){
					ps.setTimestamp(seq, null);
				}else{
					ps.setTimestamp(seq, new Timestamp( ((Date) value).getTime()));
				}
			} else if ("VARCHAR".equalsIgnoreCase(dataType)) {
				ps.setString(seq, (String) value);
			} else {
				// Any type name not listed, including CHAR and VARCHAR above, is bound as a
				// String, so its value must be a String or null.
				ps.setString(seq, (String) value);
			}
		}catch (Exception e) {
			// Only the exception's text is logged here, not its stack trace.
			logger.error("generatePrepareStatment :"+e);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * for insert checkbox
	 * 
	 * @param insertHashMap
	 * @param entityID
	 * @param conn
	 * @throws Exception
	 */
	public void insertDataForCheckBox(HashMap insertHashMap,String entityID,Connection conn) throws Exception{
		// Input example: {"T_ITEM": {"ENTITY_ID":"E1", "ITEM":{"0":"A","1":"B"}}} inserts two
		// rows, (E1,A) and (E1,B); the column order follows the HashMap's key order.
		PreparedStatement ps = null;
		HashMap prmHashMap = new HashMap();
		Vector vTableName = new Vector(insertHashMap.keySet());
		String tableName = (String) vTableName.get(0);
		// Metadata is fetched before the try, so a failure here reaches the caller without the
		// logging done below.
		HashMap hDataType = this.getFieldInfoInsertDelete( tableName,entityID);
		logger.debug("hDataType 1 : "+hDataType);
		try{
			//table
			prmHashMap = (HashMap) insertHashMap.get(tableName);
			//field list
			Vector vFieldId = new Vector(prmHashMap.keySet());
			//sql
			StringBuffer sql = new StringBuffer();
			// Column names are taken directly from the map keys, and the table name is used
			// without the schemaName prefix that the update methods add.
			sql.append(" insert into "+tableName);
			sql.append("( ");
			for(int i=0; i< vFieldId.size(); i++){				
				sql.append(((String)vFieldId.get(i))+" ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			sql.append(" ) values ( ");
			for(int i=0; i< vFieldId.size(); i++){				
				sql.append(" ? ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			sql.append(" ) ");
			String dsql= sql.toString();
			//loop arrayList value
			ArrayList aValues = new ArrayList(prmHashMap.values());
			logger.debug("aValues : "+aValues);
			for (int g =0; g<aValues.size(); g++){
				try {
					HashMap hValues = (HashMap) aValues.get(g);
					for (int d =0; d<hValues.size(); d++){
						// A new statement is prepared for every row and the previous one is closed
						// first, so only one statement is open at a time.
						if (ps != null) ps.close();
						ps = conn.prepareStatement(dsql);
						logger.debug("insert checkbox process : "+sql.toString());
						for(int i=0; i< vFieldId.size(); i++) {
							String fieldID = (String) vFieldId.get(i);
							logger.debug("fieldID : "+fieldID);
							logger.debug("hDataType : "+hDataType);
							// Every field ID must exist in the metadata; otherwise fieldDetailsM
							// is null and the call below throws NullPointerException, which ends
							// the whole insert.
							FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldID);
							logger.debug("fieldDetailsM :"+fieldDetailsM);
							Object obj = prmHashMap.get(fieldID);
							try{
								logger.debug("hValues==>"+hValues);
								logger.debug("hValues.get(Integer.toString(d))==>"+hValues.get(Integer.toString(d)));
								HashMap hObj = (HashMap)obj;
								// A map-valued field takes the d-th item from the list being
								// iterated, so every map-valued column gets the same item; a
								// scalar field fails the cast and is bound as is in the handler.
								this.generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)), i+1);
							}catch (ClassCastException cx) {
								this.generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), i+1);
							}
						}
						ps.executeUpdate();
					}
				}catch (ClassCastException e) {}
			}
		}catch (Exception e) {
			logger.error("ERROR",e);
			throw new Exception(e.getMessage());
		}finally{
			try{
				if (ps != null){
					ps.close();
				}
				ps = null;
			}catch (Exception e) {}
		}
	}
	
	/**
	 * for update checkbox
	 * 1. insert records when tableName,EntityKey,item not found !
	 * 2. delete records when tableName,EntityKey but not in item !
	 * 
	 * @param updateHashMap
	 * @param entityID
	 * @param conn
	 * @throws Exception
	 */
	public void updateDataForCheckBox(HashMap updateHashMap,String entityID,Connection conn) throws Exception{
		// Inserts each checked item that is not already stored, then deletes rows for the same
		// scalar keys whose item is not among the submitted values.
		PreparedStatement ps = null;
		HashMap prmHashMap = new HashMap();
		Vector vTableName = new Vector(updateHashMap.keySet());
		String tableName = (String) vTableName.get(0);
		HashMap hDataType = this.getFieldInfoInsertDelete( tableName,entityID);
		HashMap keyForUpdate = new HashMap();
		HashMap keyForDelete = new HashMap();
		HashMap hValueNotDelete = new HashMap();
		String checkBoxFieldID = "";
		logger.debug("updateDataForCheckBox:updateHashMap==>"+updateHashMap);
		try{
			//table
			prmHashMap = (HashMap) updateHashMap.get(tableName);
			//field list
			Vector vFieldId = new Vector(prmHashMap.keySet());
			ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
			//get update keys
			for(int b = 0; b<aFieldIDs.size(); b++){
				String fieldID = (String) aFieldIDs.get(b);
				try{
					if("CREATE_BY".equalsIgnoreCase(fieldID) || "CREATE_DATE".equalsIgnoreCase(fieldID)){
						
					}else{
						keyForUpdate.put(fieldID, prmHashMap.get(fieldID));
						logger.debug("keyForUpdate===>"+keyForUpdate);
					}
				}catch (ClassCastException e) {}
			}
			// get schema name
			String schemaName = this.schemaName;
			//sql for insert
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into "+schemaName+tableName);
			sql.append("( ");
			for(int i=0; i< vFieldId.size(); i++){				
				sql.append(((String)vFieldId.get(i))+" ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			// The insert selects the bound values from a derived table and adds them only when no
			// row matches all key columns. For fields ENTITY_ID and ITEM, it binds 2 select
			// parameters and then 2 key parameters.
			sql.append(" ) SELECT * FROM ( SELECT  ");
			for(int i=0; i< vFieldId.size(); i++){				
				sql.append(" ? ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			sql.append(" ) AS TMP_TBL WHERE NOT EXISTS ( ");
			sql.append(" SELECT 1 FROM  "+ schemaName+tableName+" WHERE ");			
			ArrayList aKeys = new ArrayList(keyForUpdate.keySet());
			for(int i=0; i<aKeys.size(); i++){
				String fieldKey = (String) aKeys.get(i);
				sql.append(fieldKey+" = ? ");
				if((i+1< aKeys.size())){
					sql.append(" and ");
				}
			}
			sql.append(" )  ");
			String dsql= sql.toString();
			//loop arrayList value
			ArrayList aValues = new ArrayList(prmHashMap.values());
			logger.debug("aValues : "+aValues);
			for (int g =0; g<aValues.size(); g++){
				try {
					HashMap hValues = (HashMap) aValues.get(g);
					// After this loop, hValueNotDelete holds the last map-valued entry, which
					// decides the items the delete below keeps.
					hValueNotDelete = hValues;
					for (int d =0; d<hValues.size(); d++){
						if (ps != null) ps.close();
						ps = conn.prepareStatement(dsql);
						logger.debug("insert checkbox process : "+sql.toString());
						for(int i=0; i< vFieldId.size(); i++) {
							String fieldID = (String) vFieldId.get(i);
							logger.debug("fieldID : "+fieldID);
							logger.debug("hDataType : "+hDataType);
							FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldID);
							logger.debug("fieldDetailsM :"+fieldDetailsM);
							Object obj = prmHashMap.get(fieldID);
							try{
								HashMap hObj = (HashMap)obj;
								// checkBoxFieldID ends up as the last map-valued field in key
								// order; the NOT IN clause filters on that column.
								checkBoxFieldID  = fieldID;
								this.generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)), i+1);
							}catch (ClassCastException cx) {
								this.generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), i+1);
							}
						}
						// Key parameters are numbered after the select list: with 2 fields the
						// keys take positions 3 and 4.
						int vFieldSize = vFieldId.size();
						for (int i=0; i<aKeys.size(); i++){
							String fieldKey = (String) aKeys.get(i);
							logger.debug("fieldKey : "+fieldKey);
							FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
							Object obj = prmHashMap.get(fieldKey);
							try{
								HashMap hObj = (HashMap)obj;
								this.generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)), ++vFieldSize);
							}catch (ClassCastException cx) {
								this.generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldKey), ++vFieldSize);
							}
						}
						try{
							ps.executeUpdate();
						}catch (SQLException se) {
							// An SQLException whose message contains this text is ignored and the
							// loop moves to the next item; any other SQLException stops the whole
							// method.
							if(se.getMessage().indexOf("ORA-00001") != -1){
							}else{
								logger.error("ERROR",se);
								throw new Exception(se.getMessage());
							}
						}	
					}
				}catch (ClassCastException e){
					
				}
			}			
			
			// delete !
			for(int b = 0; b<aFieldIDs.size(); b++){
				String fieldID = (String) aFieldIDs.get(b);
				try{
					// Here the String cast fails for map-valued fields, so only scalar fields
					// become delete keys.
					String value = (String) prmHashMap.get(fieldID);
					if("CREATE_BY".equalsIgnoreCase(fieldID) || "CREATE_DATE".equalsIgnoreCase(fieldID)){
						
					}else{
						keyForDelete.put(fieldID, value);
						logger.debug("keyForDelete===>"+keyForDelete);
					}
				}catch (ClassCastException e) {}
			}
			//delete where tableName entity id but not in item 
			StringBuffer deleteSql = new StringBuffer();
			deleteSql.append(" delete FROM "+this.schemaName+tableName+" where ");
			aKeys = new ArrayList(keyForDelete.keySet());
			for(int i=0; i<aKeys.size(); i++){
				String fieldKey = (String) aKeys.get(i);
				deleteSql.append(fieldKey+" = ? ");
				if((i+1< aKeys.size())){
					deleteSql.append(" and ");
				}
			}
			// For example, keys {ENTITY_ID:"E1"} with items {"0":"A","1":"B"} give "delete ...
			// where ENTITY_ID = ? and ITEM not in ( ? , ? )", bound as 1=E1, 2=A, 3=B. With no
			// items, the delete removes every row matching the keys.
			ArrayList aLoopValue = new ArrayList(hValueNotDelete.keySet());
			if(aLoopValue.size() > 0){
			  deleteSql.append(" and "+checkBoxFieldID+" not in ( ");
			}
			for (int u =0; u<aLoopValue.size(); u++){
				deleteSql.append(" ? ");
				if(!((u+1) == aLoopValue.size())){
					deleteSql.append(" , ");
				}
			}
			if(aLoopValue.size() > 0){
			 deleteSql.append(" ) ");
			}
			logger.debug("deleteSql====>"+deleteSql);
			//process !
			if (ps != null) ps.close();
			ps = conn.prepareStatement(deleteSql.toString());
			// seq counts the key parameters already bound, so the NOT IN parameters continue from
			// the key count plus one.
			int seq = 0;
			for (int i=0; i<aKeys.size(); i++){
				String fieldKey = (String) aKeys.get(i);
				logger.debug("hDataType====>"+hDataType);
				FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
				logger.debug("fieldDetailsM====>"+fieldDetailsM);
				logger.debug("keyForDelete====>"+keyForDelete);
				this.generatePrepareStatment(ps, fieldDetailsM.getDataType(), keyForDelete.get(fieldKey), i+1);
				seq++;
			}
			logger.debug("aLoopValue====>"+keyForDelete);
			for (int u =0; u<aLoopValue.size(); u++){
				FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(checkBoxFieldID);
				// Items are read by index strings "0" to size-1, so the item keys must be
				// contiguous from "0".
				this.generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValueNotDelete.get(Integer.toString(u)), seq+1);
				seq++;
			}
			ps.executeUpdate();
		}catch (Exception e) {
			logger.error("ERROR",e);
			throw new Exception(e.getMessage());
		}finally{
			try{
				if (ps != null){
					ps.close();
				}
				ps = null;
			}catch (Exception e) {}
		}
	}
	
	/**
	 * update data for multiSelectList
	 * 1. delete records by entity id
	 * 2. insert records
	 *  
	 * @param updateHashMap
	 * @param entityID
	 * @param conn
	 * @throws Exception
	 */
	public void updateDataForMultiSelectList(HashMap updateHashMap,String entityID,Connection conn) throws Exception{
		// Replaces all item rows for an entity: it deletes every row matching the scalar fields,
		// then inserts one row per item, all on the caller's connection.
		PreparedStatement ps = null;
		HashMap prmHashMap = new HashMap();
		Vector vTableName = new Vector(updateHashMap.keySet());
		String tableName = (String) vTableName.get(0);
		HashMap hDataType = this.getFieldInfoInsertDelete( tableName,entityID);
		HashMap keyForUpdate = new HashMap();
		HashMap hValueNotDelete = new HashMap();
		String checkBoxFieldID = "";
		logger.debug("updateDataForMultiSelectList:updateHashMap==>"+updateHashMap);
		try{
			//table
			prmHashMap = (HashMap) updateHashMap.get(tableName);
			// The table entry is retried under the upper-case name, but hDataType was already
			// looked up with the name as given.
			if(prmHashMap == null && tableName != null){
				prmHashMap = (HashMap) updateHashMap.get(tableName.toUpperCase());
			}
			logger.debug("prmHashMap :: "+prmHashMap);
			//field list
			ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
			//get update keys
			for(int b = 0; b<aFieldIDs.size(); b++){
				String fieldID = (String) aFieldIDs.get(b);
				try{
					String value = (String) prmHashMap.get(fieldID);
					if("CREATE_BY".equalsIgnoreCase(fieldID) || "CREATE_DATE".equalsIgnoreCase(fieldID)){
						
					}else{
						keyForUpdate.put(fieldID, value);
						logger.debug("keyForUpdate===>"+keyForUpdate);
					}
				}catch (ClassCastException e) {}
			}
			logger.debug("updateDataForMultiSelectList:keyForUpdate==>"+keyForUpdate);
			//delete records by keys
			StringBuffer deleteSql = new StringBuffer();
			deleteSql.append(" delete from "+schemaName+tableName+" where ");
			//without keys the delete would have no condition
			if(keyForUpdate.isEmpty()){
				// This RuntimeException is caught by the handler at the end and rethrown as a
				// plain Exception with the same message.
				throw new RuntimeException("No keys found for update multiple select update process :: table name = "+schemaName+tableName);
			}
			ArrayList aKeys = new ArrayList(keyForUpdate.keySet());
			for (int i=0; i<aKeys.size(); i++){
				String fieldKey = (String) aKeys.get(i);
				deleteSql.append(fieldKey+" = ? ");
				if((i+1< aKeys.size())){
					deleteSql.append(" and ");
				}
			}
			logger.debug("deleteSql====>"+deleteSql);
			//process !
			if (ps != null) ps.close();
			ps = conn.prepareStatement(deleteSql.toString());
			int seq = 0;
			for (int i=0; i<aKeys.size(); i++){
				String fieldKey = (String) aKeys.get(i);
				logger.debug("hDataType====>"+hDataType);
				FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
				logger.debug("fieldDetailsM====>"+fieldDetailsM);
				logger.debug("keyForUpdate====>"+keyForUpdate);
				this.generatePrepareStatment(ps, fieldDetailsM.getDataType(), keyForUpdate.get(fieldKey), i+1);
				seq++;
			}
			// The delete runs before the insert SQL is even built, so a failing insert leaves the
			// rows deleted unless the caller rolls back.
			ps.executeUpdate();
			//sql for insert
			Vector vFieldId = new Vector(prmHashMap.keySet());
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into "+schemaName+tableName);
			sql.append("( ");
			for(int i=0; i< vFieldId.size(); i++){				
				sql.append(((String)vFieldId.get(i))+" ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			sql.append(" ) values ( ");
			for(int i=0; i< vFieldId.size(); i++){				
				sql.append(" ? ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			sql.append(" ) ");
			String dsql= sql.toString();
			//loop arrayList value
			ArrayList aValues = new ArrayList(prmHashMap.values());
			logger.debug("aValues : "+aValues);
			// Same row expansion as in the checkbox insert: one plain INSERT per index of each
			// map-valued entry, with scalar fields repeated on every row.
			for (int g =0; g<aValues.size(); g++){
				try {
					HashMap hValues = (HashMap) aValues.get(g);
					logger.debug("hValues : "+hValues);
					hValueNotDelete = hValues;
					for (int d =0; d<hValues.size(); d++){
						if (ps != null) ps.close();
						ps = conn.prepareStatement(dsql);
						logger.debug("insert multiple select process : "+sql.toString());
						logger.debug("hDataType : "+hDataType);
						logger.debug("hValues :"+hValues);
						for(int i=0; i< vFieldId.size(); i++) {
							String fieldID = (String) vFieldId.get(i);
							logger.debug("fieldID : '"+fieldID+"'");
							FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldID);
							logger.debug("fieldDetailsM :"+fieldDetailsM);
							logger.debug("hValues.get(Integer.toString("+d+")) :"+hValues.get(Integer.toString(d)));
							Object obj = prmHashMap.get(fieldID);
							try{
								HashMap hObj = (HashMap)obj;
								checkBoxFieldID  = fieldID;
								this.generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)), i+1);
							}catch (ClassCastException cx) {
								this.generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), i+1);
							}
						}
						try{
							ps.executeUpdate();
						}catch (SQLException se) {
							// Insert errors whose message contains this text are skipped item by
							// item; any other error ends the method.
							if(se.getMessage().indexOf("ORA-00001") != -1){
							}else{
								logger.error("ERROR",se);
								throw new Exception(se.getMessage());
							}
						}	
					}
				}catch (ClassCastException e){
					
				}
			}			
		}catch (Exception e) {
			logger.error("ERROR",e);
			throw new Exception(e.getMessage());
		}finally{
			try{
				if (ps != null){
					ps.close();
				}
				ps = null;
			}catch (Exception e) {}
		}
	}
	
	/**
	 *  update data for mapbox
	 *  1. delete records by entity id
	 *  2. insert records
	 * 
	 * @param updateHashMap
	 * @param entityID
	 * @param conn
	 * @throws Exception
	 */
	public void updateDataForMapBox(HashMap updateHashMap,String entityID,Connection conn) throws Exception{
		// Works like updateDataForMultiSelectList, deleting by the scalar fields and then
		// inserting one row per item, but it has no upper-case table fallback and no check for an
		// empty key set.
		PreparedStatement ps = null;
		HashMap prmHashMap = new HashMap();
		Vector vTableName = new Vector(updateHashMap.keySet());
		String tableName = (String) vTableName.get(0);
		HashMap hDataType = this.getFieldInfoInsertDelete( tableName,entityID);
		HashMap keyForUpdate = new HashMap();
		HashMap hValueNotDelete = new HashMap();
		String mapBoxFieldID = "";
		logger.debug("updateDataForMultiSelectList:updateHashMap==>"+updateHashMap);
		try{
			//table
			prmHashMap = (HashMap) updateHashMap.get(tableName);
			//field list
			ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
			//get update keys
			for(int b = 0; b<aFieldIDs.size(); b++){
				String fieldID = (String) aFieldIDs.get(b);
				try{
					String value = (String) prmHashMap.get(fieldID);
					if("CREATE_BY".equalsIgnoreCase(fieldID) || "CREATE_DATE".equalsIgnoreCase(fieldID)){
						
					}else{
						keyForUpdate.put(fieldID, value);
						logger.debug("keyForUpdate===>"+keyForUpdate);
					}
				}catch (ClassCastException e) {}
			}
			//delete records by keys
			StringBuffer deleteSql = new StringBuffer();
			// Both the delete and the insert here use the table name without the schemaName
			// prefix.
			deleteSql.append(" delete from "+tableName+" where ");
			ArrayList aKeys = new ArrayList(keyForUpdate.keySet());
			for (int i=0; i<aKeys.size(); i++){
				String fieldKey = (String) aKeys.get(i);
				deleteSql.append(fieldKey+" = ? ");
				if((i+1< aKeys.size())){
					deleteSql.append(" and ");
				}
			}
			logger.debug("deleteSql====>"+deleteSql);
			//process !
			if (ps != null) ps.close();
			ps = conn.prepareStatement(deleteSql.toString());
			int seq = 0;
			for (int i=0; i<aKeys.size(); i++){
				String fieldKey = (String) aKeys.get(i);
				logger.debug("hDataType====>"+hDataType);
				FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
				logger.debug("fieldDetailsM====>"+fieldDetailsM);
				logger.debug("keyForUpdate====>"+keyForUpdate);
				this.generatePrepareStatment(ps, fieldDetailsM.getDataType(), keyForUpdate.get(fieldKey), i+1);
				seq++;
			}
			ps.executeUpdate();
			//sql for insert
			Vector vFieldId = new Vector(prmHashMap.keySet());
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into "+tableName);
			sql.append("( ");
			for(int i=0; i< vFieldId.size(); i++){				
				sql.append(((String)vFieldId.get(i))+" ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			sql.append(" ) values ( ");
			for(int i=0; i< vFieldId.size(); i++){				
				sql.append(" ? ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			sql.append(" ) ");
			String dsql= sql.toString();
			//loop arrayList value
			ArrayList aValues = new ArrayList(prmHashMap.values());
			logger.debug("aValues : "+aValues);
			for (int g =0; g<aValues.size(); g++){
				try {
					HashMap hValues = (HashMap) aValues.get(g);
					logger.debug("hValues : "+hValues);
					hValueNotDelete = hValues;
					for (int d =0; d<hValues.size(); d++){
						// Each item row gets its own freshly prepared statement, and the previous
						// one is closed first.
						if (ps != null) ps.close();
						ps = conn.prepareStatement(dsql);
						logger.debug("insert multiple select process : "+sql.toString());
						for(int i=0; i< vFieldId.size(); i++) {
							String fieldID = (String) vFieldId.get(i);
							logger.debug("fieldID : "+fieldID);
							logger.debug("hDataType : "+hDataType);
							FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldID);
							logger.debug("fieldDetailsM :"+fieldDetailsM);
							logger.debug("hValues :"+hValues);
							logger.debug("hValues.get(Integer.toString(d)) :"+hValues.get(Integer.toString(d)));
							Object obj = prmHashMap.get(fieldID);
							try{
								HashMap hObj = (HashMap)obj;
								mapBoxFieldID  = fieldID;
								this.generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)), i+1);
							}catch (ClassCastException cx) {
								this.generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), i+1);
							}
						}
						try{
							ps.executeUpdate();
						}catch (SQLException se) {
							if(se.getMessage().indexOf("ORA-00001") != -1){
							}else{
								logger.error("ERROR",se);
								throw new Exception(se.getMessage());
							}
						}	
					}
				}catch (ClassCastException e){
					
				}
			}			
			
		}catch (Exception e) {
			logger.error("ERROR",e);
			throw new Exception(e.getMessage());
		}finally{
			try{
				if (ps != null){
					ps.close();
				}
				ps = null;
			}catch (Exception e) {}
		}
	}
	
	/**
	 * insert data for multiSelectList
	 * 
	 * @param insertHashMap
	 * @param entityID
	 * @param conn
	 * @throws Exception
	 */
	public void insertDataForMultiSelectList(HashMap insertHashMap,String entityID,Connection conn) throws Exception{
		
	}
	
	/**
	 * insertLockEntityKey is not implemented
	 * 
	 */
	public LockEntityResultM insertLockEntityKey(String tableName,String key,String userName,String sessionID) throws Exception {
		// Always returns null, so callers receive no lock result from this implementation.
		return null;		
	}
	
	/**
	 * Does nothing; no lock row is removed.
	 */
	public void deletetLockEntity(String tableName,String key,String userName) throws Exception {
		
	}
	
	/**
	 * Does nothing for any user.
	 */
	public void deletetAllLockEntityByUser(String userName) throws Exception {		
	}
		
	/**
	 * Does nothing for any session.
	 */
	public void deletetAllLockEntityBySession(String sessionID) throws Exception {
		
	}
	
} // end class
