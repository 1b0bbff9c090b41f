/*
 * Reads table column metadata from a SYSCOL catalog and caches it, then uses it to check column
 * names and pick JDBC bind types for the insert and delete statements it builds from nested maps.
 * The data methods take a one-entry map from table name to a column map; a column whose value is a
 * HashMap holds several choices under the keys "0", "1" and so on, and each choice becomes its own
 * row. Those methods, like the stored-procedure call, run on the caller's Connection and never
 * commit or close it. Metadata reads and the entity-lock methods open, commit and close their own
 * connections.
 */
package com.master.dao.control;

import com.syvaza.feature.ExtendFeature;
import com.master.model.FieldDetailsM;
import com.master.model.LockEntityM;
import com.master.model.LockEntityResultM;
import com.master.util.MasterCacheUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Three schema values meet here: schemaLocal prefixes the catalog and lock tables, the inherited
 * schemaName prefixes the data tables, and the inherited schema is the TABLE_SCHEM value the
 * catalog query filters on.
 */
public class ControlDB2AS400DAOImpl extends ControlDatasourceDAOImpl  {
	private static final transient Logger logger = Logger.getLogger(ControlDB2AS400DAOImpl.class);

	
	/**
	 * Set by every constructor from the "EAFCoreMaster" configuration. Null or empty means the
	 * catalog and lock tables are used without a schema prefix.
	 */
	private String schemaLocal ;
	public ControlDB2AS400DAOImpl () {
		super();
		schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	}

	public ControlDB2AS400DAOImpl(String pEntityJNDIName) {
		super(pEntityJNDIName);
		schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	}
	
	/**
	 * pSchema is passed only to the superclass. schemaLocal still comes from the configuration, so
	 * catalog and lock tables do not follow pSchema.
	 */
	public ControlDB2AS400DAOImpl(String pEntityJNDIName,String pSchema) {
		super(pEntityJNDIName,pSchema);
		schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	}

	
	
		/**
		 * The map's key is the procedure name and its value maps parameter positions to values.
		 * One "?" is added per parameter, and each value is bound at the position its key names.
		 * Any failure is logged and rethrown as a plain Exception that keeps only the message.
		 */
		public void storeProcedureMaster(HashMap  storeProcedureHashMap,Connection conn) throws Exception {
			logger.debug("storeProcedureHashMap -> "+storeProcedureHashMap);
			ResultSet rs  			 	= null;
			CallableStatement callStmt 	= null;
			try{
				Vector vProcedureName =  new Vector(storeProcedureHashMap.keySet());
				// The procedure name is taken from the first key in HashMap iteration order, so
				// the map is expected to hold a single procedure.
				String procedureName  =  (String)vProcedureName.get(0);
				HashMap hProcedureParam = (HashMap) storeProcedureHashMap.get(procedureName);
				Vector  keyProcedureParam =  new Vector(hProcedureParam.keySet());
				logger.debug("hProcedureParam -> "+hProcedureParam);
				StringBuffer prepareStmt = new StringBuffer();
				prepareStmt.append(" call ");
				prepareStmt.append(procedureName);
				prepareStmt.append("(");
				// Each placeholder is separated by " , ", which gives one marker per parameter.
				// For a procedure PROC with two parameters the text becomes " call PROC(? , ?)".
				for(int i = 0; i < keyProcedureParam.size(); i++){
					prepareStmt.append("?");	
					if(i != keyProcedureParam.size()-1)
						prepareStmt.append(" , ");
				}
				prepareStmt.append(")");
				logger.debug("prepareStmt -> "+prepareStmt.toString());
				callStmt = conn.prepareCall(prepareStmt.toString());
				for(int i = 0; i < keyProcedureParam.size(); i++){
					logger.debug("i = "+i);
					logger.debug("val -> "+hProcedureParam.get(keyProcedureParam.get(i)));
					logger.debug("seq -> "+Integer.parseInt(keyProcedureParam.get(i).toString()));
					// This debug argument is built even when debug logging is off, so a null
					// parameter value fails here with a NullPointerException, which is then
					// rethrown as a plain Exception.
					logger.debug("getClass -> "+hProcedureParam.get(keyProcedureParam.get(i)).getClass());
					Object val = hProcedureParam.get(keyProcedureParam.get(i));
					// The key's text must parse as an int, because it is the JDBC parameter index.
					// Keys "1" and "2" bind positions 1 and 2 whatever order the HashMap iterates
					// them in. A key such as "A" throws NumberFormatException.
					int filterSeq = Integer.parseInt(keyProcedureParam.get(i).toString());
					generatePrepareStatmentForProcedure(callStmt,val,filterSeq);
				}
				callStmt.execute();
			}catch (Exception e) {
				logger.error("ERROR",e);
				throw new Exception(e.getMessage());
			} finally{
				try{if(rs != null){rs.close();}rs = null;}catch(Exception e){}
				try{if(callStmt != null){callStmt.close();}callStmt = null;}catch(Exception e){}	
			}
		}
		
		/**
		 * Returns a map from column name to FieldDetailsM for the table, with the key flag set on
		 * each column named in vModuleKey. A cached map is returned when present; otherwise the
		 * catalog is queried on a connection opened here.
		 */
		public HashMap getFieldInfoUpdate(String tableName,String entityID,Vector vModuleKey) throws Exception{
			Connection 			conn	= null;
			ResultSet  			rs  	= null;
			PreparedStatement   ps      = null;
			HashMap		    result		= new HashMap();
			
			try{
				logger.debug("tableName===>"+tableName);
				
				// The cache key is the table name joined to the Vector's text. For example, "CUST"
				// with keys ID and BRANCH gives "CUST[ID, BRANCH]". The same keys in another order
				// therefore make a separate entry. A cache hit returns before the feature-flag
				// step at the end of the method.
				if(MasterCacheUtil.hColumnInfoWithKey.containsKey(tableName + vModuleKey)){
					return  (HashMap) MasterCacheUtil.hColumnInfoWithKey.get(tableName + vModuleKey);
				}
				

				// "MASTER" becomes "MASTER." so the query reads MASTER.SYSCOL. A null or empty
				// value leaves the query reading SYSCOL with no prefix.
				String schemaLocalName = schemaLocal;
				if(schemaLocalName != null && !"".equals(schemaLocalName)){
					schemaLocalName += ".";
				} else {
					schemaLocalName = "";
				}
				
				conn    = super.getConnection(entityJNDIName);
				
				StringBuffer sql = new StringBuffer();
				sql.append(" SELECT COLUMN_NAME ,TYPE_NAME ,COLUMN_SIZE ,'N' KEYSEQ ");
				sql.append(" FROM "+schemaLocalName+"SYSCOL ");
				sql.append(" WHERE TABLE_SCHEM = ? AND TABLE_NAME = ? ");
				String dsql = String.valueOf(sql);
				
				logger.debug("getFieldInfoUpdate==>"+dsql);
				
				ps		= conn.prepareStatement(dsql);
				ps.setString(1, schema);
				// The table name is matched in upper case, while the cache key above keeps the
				// caller's case.
				ps.setString(2, tableName.toUpperCase());
				rs      = ps.executeQuery();
				FieldDetailsM fieldDetailsM;
				boolean isKeySeq;
				while(rs.next()){
					fieldDetailsM 	= new FieldDetailsM();
					fieldDetailsM.setTableName(tableName);
					fieldDetailsM.setFieldName(rs.getString("COLUMN_NAME"));
					fieldDetailsM.setDataType(rs.getString("TYPE_NAME"));
					fieldDetailsM.setLength(rs.getInt("COLUMN_SIZE"));
					
					isKeySeq =false;
					// Membership is an exact, case-sensitive match of the catalog's COLUMN_NAME
					// against the entries in vModuleKey.
					if(vModuleKey.contains(rs.getString("COLUMN_NAME"))){
						isKeySeq = true;
					}
					fieldDetailsM.setKey(isKeySeq);
					
					// The map is keyed by COLUMN_NAME, so if the catalog returned the same name
					// twice, only the last row would be kept.
					result.put(rs.getString("COLUMN_NAME"),fieldDetailsM);
	
				}
				// The map is stored once all its rows are read. A table with no catalog rows is
				// never cached. No entry is added once the cache holds more than 1,000,000 tables.
				if(!result.isEmpty() && MasterCacheUtil.hColumnInfoWithKey.size() <= MasterCacheUtil.COLUMN_INFO_WITH_KEY_LIMIT_SIZE)
					MasterCacheUtil.hColumnInfoWithKey.put(tableName + vModuleKey, result);
			}catch(Exception e){
				logger.error("getFieldInfoUpdate",e);
				throw new Exception(e.getMessage());
			}finally{
				// The commit runs before the close, including after a failure. Errors from commit
				// and close are swallowed, so the original exception is the one thrown.
				try{if(conn != null){conn.commit();}}catch(Exception e){}
				try{if(rs != null){rs.close();}rs = null;}catch(Exception e){}
				try{if(ps != null){ps.close();}ps = null;}catch(Exception e){}				
				try{if(conn != null){conn.close();}conn = null;}catch(Exception e){}

			}
			
			// When this feature is on, the catalog map is passed to getFieldInfoFromEAF with the
			// "UPDATE" mode, and that call's return value replaces the result.
			if(ExtendFeature.getInstance().useFeature("FT006_TABLEMETA"))
				result = getFieldInfoFromEAF(tableName,vModuleKey,"UPDATE",result,entityID);
			
			return result;
		}
		
		/**
		 * Same catalog read as getFieldInfoUpdate, but no column is flagged as a key. Other
		 * methods in this class use this map both to validate column names and to choose bind
		 * types.
		 */
		public HashMap getFieldInfoInsertDelete(String tableName,String entityID) throws Exception{
			Connection 			conn	= null;
			ResultSet  			rs  	= null;
			PreparedStatement   ps      = null;
			HashMap		    result		= new HashMap();
			
			try{
				logger.debug("tableName===>"+tableName);
				
				String schemaLocalName = schemaLocal;
				if(schemaLocalName != null && !"".equals(schemaLocalName)){
					schemaLocalName += ".";
				} else {
					schemaLocalName = "";
				}
				
				// The cache is keyed by the table name exactly as passed. "cust" and "CUST" are
				// therefore separate entries, even though both query the same upper-cased table.
				if(MasterCacheUtil.hColumnInfoNonKey.containsKey(tableName)){
					return  (HashMap) MasterCacheUtil.hColumnInfoNonKey.get(tableName);
				}
				
				conn    = super.getConnection(entityJNDIName);
				logger.debug("this.entityJNDIName -> "+entityJNDIName);
				StringBuffer sql = new StringBuffer();
				sql.append(" SELECT COLUMN_NAME ,TYPE_NAME ,COLUMN_SIZE ,'N' KEYSEQ ");
				sql.append(" FROM "+schemaLocalName+"SYSCOL ");
				sql.append(" WHERE TABLE_SCHEM = ? AND TABLE_NAME = ? ");
				String dsql = String.valueOf(sql);
				
				logger.debug("getFieldInfoInsertDelete==>"+dsql);
				
				ps		= conn.prepareStatement(dsql);
				ps.setString(1, schema);
				ps.setString(2, tableName.toUpperCase());
				rs      = ps.executeQuery();
				FieldDetailsM fieldDetailsM;
				while(rs.next()){
					fieldDetailsM 	= new FieldDetailsM();
					fieldDetailsM.setTableName(tableName);
					fieldDetailsM.setFieldName(rs.getString("COLUMN_NAME"));
					fieldDetailsM.setDataType(rs.getString("TYPE_NAME"));
					fieldDetailsM.setLength(rs.getInt("COLUMN_SIZE"));
					
					result.put(rs.getString("COLUMN_NAME"),fieldDetailsM);

				}
				// Empty results are not cached. Because the test is "<=", one entry is still added
				// when the size already equals COLUMN_INFO_NON_KEY_LIMIT_SIZE, so the map can hold
				// one entry more than that limit.
				if(!result.isEmpty() && MasterCacheUtil.hColumnInfoNonKey.size() <= MasterCacheUtil.COLUMN_INFO_NON_KEY_LIMIT_SIZE)
					MasterCacheUtil.hColumnInfoNonKey.put(tableName, result);
			}catch(Exception e){
				logger.error("getFieldInfoInsertDelete",e);
				throw new Exception(e.getMessage());
			}finally{
				try{if(conn != null){conn.commit();}}catch(Exception e){}
				try{if(rs != null){rs.close();}rs = null;}catch(Exception e){}
				try{if(ps != null){ps.close();}ps = null;}catch(Exception e){}				
				try{if(conn != null){conn.close();}conn = null;}catch(Exception e){}
			}
			
			// Here the feature step runs with a null key vector and the "INSERT" mode, and its
			// return value replaces the catalog map.
			if(ExtendFeature.getInstance().useFeature("FT006_TABLEMETA"))
				result = getFieldInfoFromEAF(tableName,null,"INSERT",result,entityID);

			return result;
		}

	/**
	 * Chooses the JDBC setter from the value's runtime class and binds the value at position seq.
	 * Failures are logged and rethrown with only their message.
	 */
	public void generatePrepareStatmentForProcedure(PreparedStatement ps, Object value,
				int seq) throws Exception{
			try{
			// The class is compared exactly, with ==, so a value of any other class, a subclass
			// included, matches no branch and its parameter is left unbound. A null value throws
			// NullPointerException at the first getClass call.
			if (value.getClass() == Integer.class ) {
				ps.setInt(seq, Integer.parseInt(value.toString()));
			} else if (value.getClass() == String.class ) {
				ps.setString(seq, (String) value);
			} else if (value.getClass() == Float.class ) {
				ps.setFloat(seq, Float.parseFloat(value.toString()));
			} else if (value.getClass() == Timestamp.class) {
				ps.setTimestamp(seq, new java.sql.Timestamp(((Timestamp) value).getTime()));
			} else if (value.getClass() == Double.class ) {
				ps.setDouble(seq, Double.parseDouble(value.toString()));
			} else if (value.getClass() == Long.class ) {
				ps.setLong(seq, Long.parseLong(value.toString()));
			} else if (value.getClass() == Date.class ) {
				// A java.sql.Date is bound as a Timestamp built from the same millisecond value.
				ps.setTimestamp(seq, new java.sql.Timestamp(((Date) value).getTime()));
			} else if (value.getClass() == Boolean.class ) {
				ps.setBoolean(seq, Boolean.parseBoolean(value.toString()));
			}
		} catch(Exception e){
			logger.error("generatePrepareStatmentForProcedure :",e);
			throw new Exception(e.getMessage());	
		}
	}
		
	/**
	 * Chooses the setter from the catalog type name, compared without regard to case, and binds
	 * NULL for missing values. Numeric types expect String values, which are parsed here.
	 * Character types take a String as it is.
	 */
	public void generatePrepareStatment(PreparedStatement ps, String dataType, Object value, int seq) throws Exception  {
		try{
			logger.debug("dataType : "+dataType +" value : "+value +" seq : "+seq);
			// A numeric value counts as missing when it is null or "", and missing values are
			// bound as typed NULL. BIGINT is bound through setDouble, so "123" is sent as 123.0. A
			// non-numeric String throws NumberFormatException, and a non-String value throws
			// ClassCastException.
			if ("BIGINT".equalsIgnoreCase(dataType)) {
				if(!"".equals(value) && value!=null){
					ps.setDouble(seq, Double.parseDouble((String) value));
				}else{
					ps.setNull(seq, Types.BIGINT);
				}
			} else if ("CHARACTER".equalsIgnoreCase(dataType)) {
				// Only null is treated as missing for character types. An empty String is bound as
				// an empty string, not as NULL.
				if(value == null){
					ps.setNull(seq, Types.CHAR);
				}else{
					ps.setString(seq, (String) value);
				}
			} else if ("DATE".equalsIgnoreCase(dataType)) {
				if(value == null){
					ps.setNull(seq, Types.TIMESTAMP);
				}else{
					// The value must be a java.sql.Date. A Timestamp is not a java.sql.Date, so it
					// fails this cast with ClassCastException.
					ps.setTimestamp(seq, new java.sql.Timestamp(((Date) value).getTime()));
				}
			} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				if(!"".equals(value) && value!=null){
					ps.setDouble(seq, Double.parseDouble((String) value));
				}else{
					ps.setNull(seq, Types.DECIMAL);
				}
			} else if ("DOUBLE".equalsIgnoreCase(dataType)) {
				if(!"".equals(value) && value!=null){
					ps.setDouble(seq, Double.parseDouble((String) value));
				}else{
					ps.setNull(seq, Types.DOUBLE);
				}
			} else if ("NUMERIC".equalsIgnoreCase(dataType)) {
				if(!"".equals(value) && value!=null){
					ps.setDouble(seq, Double.parseDouble((String) value));
				}else{
					// NUMERIC takes the same parse path as DOUBLE, and a missing value is bound as
					// a NULL of type DOUBLE.
					ps.setNull(seq, Types.DOUBLE);
				}
			} else if ("INTEGER".equalsIgnoreCase(dataType)) {
				if(!"".equals(value) && value!=null){
					// INTEGER and SMALLINT use Integer.parseInt, so "12.5" or a number outside the
					// int range throws NumberFormatException.
					ps.setInt(seq, Integer.parseInt((String) value));
				}else{
					ps.setNull(seq, Types.INTEGER);
				}
			} else if ("LONG VARCHAR".equalsIgnoreCase(dataType)) {
				if(value == null){
					ps.setNull(seq, Types.LONGVARCHAR);
				}else{
					ps.setString(seq, (String) value);
				}
			} else if ("REAL".equalsIgnoreCase(dataType)) {
				if(!"".equals(value) && value!=null){
					ps.setDouble(seq, Double.parseDouble((String) value));
				}else{
					ps.setNull(seq, Types.REAL);
				}		
			} else if ("SMALLINT".equalsIgnoreCase(dataType)) {
				if(!"".equals(value) && value!=null){
					ps.setInt(seq, Integer.parseInt((String) value));
				}else{
					ps.setNull(seq, Types.SMALLINT);
				}		
			} else if ("TIMESTAMP".equalsIgnoreCase(dataType)) {
				if(!"".equals(value) && value!=null){
					// TIMESTAMP treats "" as missing like the numeric types; any other value must
					// still be a java.sql.Date.
					ps.setTimestamp(seq, new java.sql.Timestamp(((Date) value).getTime()));
				}else{
					ps.setNull(seq, Types.TIMESTAMP);
				}
			} else if ("VARCHAR".equalsIgnoreCase(dataType)) {
				if(value == null){
					ps.setNull(seq, Types.VARCHAR);
				}else{
					ps.setString(seq, (String) value);
				}
			} else {
				// Any type name not listed above is bound as a String, and null is bound as a
				// VARCHAR NULL.
				if(value == null){
					ps.setNull(seq, Types.VARCHAR);
				}else{
					ps.setString(seq, (String) value);
				}
			}
		} catch(Exception e){
			// Only the exception's text is logged here, without a stack trace, and the rethrown
			// Exception carries only its message.
			logger.error("generatePrepareStatment :"+e);
			throw new Exception(e.getMessage());	
		}
	}
		
	/**
	 * Rejects a table with no catalog columns, and any field ID that is not a key of the catalog
	 * map, before those IDs are joined into SQL text. Matching is exact, so each field ID must be
	 * spelled as COLUMN_NAME appears in the catalog.
	 */
	private void checkIdentifiers(String tableName, java.util.Collection fieldIDs, HashMap hDataType) throws Exception {
		if(hDataType == null || hDataType.isEmpty()){
			throw new Exception("Unknown table : "+tableName);
		}
		for(Object fieldID : fieldIDs){
			if(!hDataType.containsKey(fieldID)){
				throw new Exception("Unknown column : "+fieldID+" for table : "+tableName);
			}
		}
	}
		
	/**
	 * Inserts one row per choice held in a HashMap column, repeating the scalar columns in each
	 * row. For example, {KEY:"K1", OPT:{"0":"A","1":"B"}} inserts the rows (K1, A) and (K1, B).
	 */
	public void insertDataForCheckBox(HashMap insertHashMap,String entityID,Connection conn) throws Exception{
			PreparedStatement   ps      = null;
			HashMap hDataType = new HashMap();
			Vector vTableName = new Vector(insertHashMap.keySet());
			String tableName = (String)vTableName.get(0);

			// The metadata is read outside the try and on its own connection. Its failures
			// therefore propagate without the "ERROR" log below, and its commit does not touch the
			// caller's connection.
			hDataType = getFieldInfoInsertDelete(tableName,entityID);
			logger.debug("hDataType 1 : "+hDataType);
			try{
				HashMap prmHashMap = (HashMap)insertHashMap.get(tableName);
				// Validation comes before any SQL is built. As a result, every later hDataType
				// lookup finds its column, and no unchecked name reaches the statement text.
				checkIdentifiers(tableName, prmHashMap.keySet(), hDataType);
				Vector vFieldId = new Vector(prmHashMap.keySet());
				StringBuffer sql = new StringBuffer();
				// schemaName is prefixed as it stands; no separator is added here.
				sql.append(" insert into "+schemaName+tableName);
				sql.append("( ");
				// The column list and the placeholders come from the same vFieldId, so placeholder
				// i+1 always corresponds to column i.
				for (int i=0;i<vFieldId.size();i++) {
					sql.append((String)vFieldId.get(i)+" ");
					if (i!=(vFieldId.size()-1)) {
						sql.append(" , ");
					}
				}
				sql.append(" ) values ( ");
				for (int i=0;i<vFieldId.size();i++) {
					sql.append(" ? ");
					if (i!=(vFieldId.size()-1)) {
						sql.append(" , ");
					}
				}
				sql.append(" ) ");
				String dsql = String.valueOf(sql);
				ArrayList aValues = new ArrayList(prmHashMap.values());
				logger.debug("aValues : "+aValues);
				// Only HashMap values start inserts. A scalar value fails the cast and its
				// ClassCastException is swallowed, so it adds no rows of its own. With two HashMap
				// columns, each one runs its own set of inserts.
				for(int g=0;g<aValues.size();g++){
					try{
						HashMap hValues = (HashMap)aValues.get(g);
						// Choices are read by the String keys "0" to "size-1". A missing index key
						// yields null, which is then bound as a NULL for that column's type.
						for(int d=0;d<hValues.size();d++){
							// A fresh statement is prepared for every row, and the previous one is
							// closed first.
							if (ps != null) ps.close();
							ps = conn.prepareStatement(dsql);
							logger.debug("insert checkbox process : "+sql.toString());
							for (int i=0;i<vFieldId.size();i++) {
								String fieldID = (String)vFieldId.get(i);
								logger.debug("fieldID : "+fieldID);
								logger.debug("hDataType : "+hDataType);
								FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldID);
								logger.debug("fieldDetailsM :"+fieldDetailsM);
								Object obj = prmHashMap.get(fieldID);
								try{
									logger.debug("hValues==>"+hValues);
									logger.debug("hValues.get(Integer.toString(d))==>"+hValues.get(Integer.toString(d)));
									// The cast decides how the column is bound: if the column's
									// own value is a HashMap, the current choice from hValues is
									// bound; otherwise the cast throws and the handler below binds
									// the scalar value.
									HashMap hObj = (HashMap)obj;
									generatePrepareStatment(ps, fieldDetailsM.getDataType(),  hValues.get(Integer.toString(d)), i+1);
								}catch(ClassCastException cx){
									generatePrepareStatment(ps, fieldDetailsM.getDataType(),  prmHashMap.get(fieldID), i+1);
								}
							}
							// Any SQLException here, a duplicate row included, ends the whole call
							// through the outer handler. Rows inserted before it stay on the
							// caller's connection, uncommitted by this method.
							ps.executeUpdate();
						}
					}catch(ClassCastException e){
						
					}
				}
			}catch (Exception e) {
				logger.error("ERROR",e);
				throw new Exception(e.getMessage());
			} finally{
				try{if(ps != null){ps.close();}ps = null;}catch(Exception e){}
			}
		}
		
		/**
		 * First inserts one row per current choice, then deletes the rows that share the scalar
		 * key values but whose choice column holds a value not among the current choices.
		 */
		public void updateDataForCheckBox(HashMap updateHashMap,String entityID,Connection conn) throws Exception{
			PreparedStatement   ps      = null;
			
			HashMap hDataType = new HashMap();
			HashMap keyForUpdate = new HashMap();
			HashMap hValueNotDelete = new HashMap();
			String checkBoxFieldID = "";
			
			Vector vTableName = new Vector(updateHashMap.keySet());
			String tableName = (String)vTableName.get(0);

			hDataType = getFieldInfoInsertDelete(tableName,entityID);
			logger.debug("updateDataForCheckBox:updateHashMap==>"+updateHashMap);
			try{
				HashMap prmHashMap = (HashMap)updateHashMap.get(tableName);
				checkIdentifiers(tableName, prmHashMap.keySet(), hDataType);
				Vector vFieldId = new Vector(prmHashMap.keySet());
				StringBuffer sql = new StringBuffer();
				sql.append(" insert into "+schemaName+tableName);
				sql.append("( ");
				for (int i=0;i<vFieldId.size();i++) {
					sql.append((String)vFieldId.get(i)+" ");
					if (i!=(vFieldId.size()-1)) {
						sql.append(" , ");
					}
				}
				sql.append(" ) values ( ");
				for (int i=0;i<vFieldId.size();i++) {
					sql.append(" ? ");
					if (i!=(vFieldId.size()-1)) {
						sql.append(" , ");
					}
				}
				sql.append(" ) ");
				String dsql = String.valueOf(sql);
				ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
				// Key columns are the fields whose values are Strings, except CREATE_BY and
				// CREATE_DATE. HashMap values and non-String scalars fail the cast and are left
				// out of the key.
				for(int b=0;b<aFieldIDs.size();b++){
					String fieldID = (String)aFieldIDs.get(b);
					try{
						String value = (String)prmHashMap.get(fieldID);
						if ("CREATE_BY".equalsIgnoreCase(fieldID)) {
							
						} else if ("CREATE_DATE".equalsIgnoreCase(fieldID)) {
							
						} else {
							keyForUpdate.put(fieldID,value);
							logger.debug("keyForUpdate===>"+keyForUpdate);
						}
					}catch(ClassCastException cc){}	
				}
				ArrayList aValues = new ArrayList(prmHashMap.values());
				logger.debug("aValues : "+aValues);
				for(int g=0;g<aValues.size();g++){
					try{
						HashMap hValues = (HashMap)aValues.get(g);
						logger.debug("hValues : "+hValues);
						// After the loop this holds the last HashMap value seen; its choices form
						// the NOT IN list of the delete.
						hValueNotDelete = hValues;
						for(int d=0;d<hValues.size();d++){
							if (ps != null) ps.close();
							ps = conn.prepareStatement(dsql);
							logger.debug("insert checkbox process : "+sql.toString());
							for (int i=0;i<vFieldId.size();i++) {
								String fieldID = (String)vFieldId.get(i);
								logger.debug("fieldID : "+fieldID);
								logger.debug("hDataType : "+hDataType);
								FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldID);
								logger.debug("fieldDetailsM :"+fieldDetailsM);
								logger.debug("hValues :"+hValues);
								logger.debug("hValues.get(Integer.toString(d)) :"+hValues.get(Integer.toString(d)));
								Object obj = prmHashMap.get(fieldID);
								try{
									HashMap hObj = (HashMap)obj;
									// Records the name of the last column whose value is a
									// HashMap; the delete's NOT IN clause applies to that column.
									checkBoxFieldID = fieldID;
									generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)),i+1);
								}catch(ClassCastException cx){
									generatePrepareStatment(ps, fieldDetailsM.getDataType(),  prmHashMap.get(fieldID), i+1);
								}
							}
							try{
								ps.executeUpdate();
							}catch(SQLException se){
								// rows that already exist are skipped
								if(se.getMessage().indexOf("ORA-00001") == -1){
									logger.error("ERROR",se);
									throw new Exception(se.getMessage());
								}
							}
						}
					}catch(ClassCastException e){
						
					}
				}
				// With key {KEY:"K1"} and choices {"0":"A","1":"B"}, the statement becomes "
				// delete TABLE where KEY = ?  and OPT not in (  ?  ,  ?  ) " and is bound to K1, A
				// and B.
				StringBuffer deleteSql = new StringBuffer();
				deleteSql.append(" delete "+schemaName+tableName+" where ");
				ArrayList aKeys = new ArrayList(keyForUpdate.keySet());
				for(int i=0;i<aKeys.size();i++){
					String fieldKey = (String)aKeys.get(i);
					deleteSql.append(fieldKey+" = ? ");
					if(((i+1)<aKeys.size())){
						deleteSql.append(" and ");
					}
				}
				// When no HashMap value was present, no NOT IN clause is added, and the delete
				// removes every row that matches the key columns.
				ArrayList aLoopValue = new ArrayList(hValueNotDelete.keySet());
				if(aLoopValue.size()>0){
					deleteSql.append(" and " +checkBoxFieldID+" not in ( ");
				}
				for(int u=0;u<aLoopValue.size();u++){
					deleteSql.append(" ? ");
					if((u+1)!=aLoopValue.size()){
						deleteSql.append(" , ");
					}
				}
				if(aLoopValue.size()>0){
					deleteSql.append(" ) ");
				}
				logger.debug("deleteSql====>"+deleteSql);
				if (ps != null) ps.close();
				ps = conn.prepareStatement(deleteSql.toString());
				// seq counts the key parameters bound so far, so the choice parameters continue at
				// the next position.
				int seq = 0;
				for(int i=0;i<aKeys.size();i++){
					String fieldKey = (String)aKeys.get(i);
					logger.debug("hDataType====>"+hDataType);
					FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
					logger.debug("fieldDetailsM====>"+fieldDetailsM);
					logger.debug("keyForUpdate====>"+keyForUpdate);
					generatePrepareStatment(ps, fieldDetailsM.getDataType(), keyForUpdate.get(fieldKey),i+1);
					seq++;
				}
				logger.debug("aLoopValue====>"+keyForUpdate);
				for(int u=0;u<aLoopValue.size();u++){
					FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(checkBoxFieldID);
					// Choices are bound by index keys "0" onward, in the same order as the
					// placeholders, using the choice column's catalog type.
					generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValueNotDelete.get(Integer.toString(u)),seq+1);
					seq++;
				}
				ps.executeUpdate();
			}catch (Exception e) {
				logger.error("ERROR",e);
				throw new Exception(e.getMessage());
			} finally{
				try{if(ps != null){ps.close();}ps = null;}catch(Exception e){}
			}
		}
		
		/**
		 * Clears all rows that match the scalar key columns, then inserts one row per current
		 * choice. This delete-then-insert order is the reverse of the checkbox update, and it
		 * needs no NOT IN clause.
		 */
		public void updateDataForMultiSelectList(HashMap updateHashMap,String entityID,Connection conn) throws Exception{
			PreparedStatement   ps      = null;
			
			HashMap hDataType = new HashMap();
			HashMap keyForUpdate = new HashMap();
			HashMap hValueNotDelete = new HashMap();
			String checkBoxFieldID = "";
			
			Vector vTableName = new Vector(updateHashMap.keySet());
			String tableName = (String)vTableName.get(0);

			hDataType = getFieldInfoInsertDelete(tableName,entityID);
			logger.debug("updateDataForMultiSelectList:updateHashMap==>"+updateHashMap);
			try{
				HashMap prmHashMap = (HashMap)updateHashMap.get(tableName);
				checkIdentifiers(tableName, prmHashMap.keySet(), hDataType);
				
				ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
				for(int b=0;b<aFieldIDs.size();b++){
					String fieldID = (String)aFieldIDs.get(b);
					try{
						String value = (String)prmHashMap.get(fieldID);
						if ("CREATE_BY".equalsIgnoreCase(fieldID)) {
							
						} else if ("CREATE_DATE".equalsIgnoreCase(fieldID)) {
							
						} else {
							keyForUpdate.put(fieldID,value);
							logger.debug("keyForUpdate===>"+keyForUpdate);
						}
					}catch(ClassCastException cc){}	
				}
				
				// With no String key columns the statement is " delete TABLE where " with no
				// condition, so every part of the WHERE clause depends on the scalar values passed
				// in.
				StringBuffer deleteSql = new StringBuffer();
				deleteSql.append(" delete "+schemaName+tableName+" where ");
				ArrayList aKeys = new ArrayList(keyForUpdate.keySet());
				for(int i=0;i<aKeys.size();i++){
					String fieldKey = (String)aKeys.get(i);
					deleteSql.append(fieldKey+" = ? ");
					if(((i+1)<aKeys.size())){
						deleteSql.append(" and ");
					}
				}
				logger.debug("deleteSql====>"+deleteSql);
				if (ps != null) ps.close();
				ps = conn.prepareStatement(deleteSql.toString());
				int seq = 0;
				for(int i=0;i<aKeys.size();i++){
					String fieldKey = (String)aKeys.get(i);
					logger.debug("hDataType====>"+hDataType);
					FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
					logger.debug("fieldDetailsM====>"+fieldDetailsM);
					logger.debug("keyForUpdate====>"+keyForUpdate);
					generatePrepareStatment(ps, fieldDetailsM.getDataType(), keyForUpdate.get(fieldKey),i+1);
					seq++;
				}
				// The delete runs before the inserts, so rows for choices that were removed are
				// gone before the current set is written.
				ps.executeUpdate();
				
				Vector vFieldId = new Vector(prmHashMap.keySet());				
				StringBuffer sql = new StringBuffer();
				sql.append(" insert into "+schemaName+tableName);
				sql.append("( ");
				for (int i=0;i<vFieldId.size();i++) {
					sql.append((String)vFieldId.get(i)+" ");
					if (i!=(vFieldId.size()-1)) {
						sql.append(" , ");
					}
				}
				sql.append(" ) values ( ");
				for (int i=0;i<vFieldId.size();i++) {
					sql.append(" ? ");
					if (i!=(vFieldId.size()-1)) {
						sql.append(" , ");
					}
				}
				sql.append(" ) ");
				String dsql = String.valueOf(sql);

				// Same binding as insertDataForCheckBox: one insert per choice, and the cast on
				// the column's own value decides between the choice and the scalar value.
				ArrayList aValues = new ArrayList(prmHashMap.values());
				logger.debug("aValues : "+aValues);
				for(int g=0;g<aValues.size();g++){
					try{
						HashMap hValues = (HashMap)aValues.get(g);
						logger.debug("hValues : "+hValues);
						hValueNotDelete = hValues;
						for(int d=0;d<hValues.size();d++){
							if (ps != null) ps.close();
							ps = conn.prepareStatement(dsql);
							logger.debug("insert multiple select process : "+sql.toString());
							for (int i=0;i<vFieldId.size();i++) {
								String fieldID = (String)vFieldId.get(i);
								logger.debug("fieldID : "+fieldID);
								logger.debug("hDataType : "+hDataType);
								FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldID);
								logger.debug("fieldDetailsM :"+fieldDetailsM);
								logger.debug("hValues :"+hValues);
								logger.debug("hValues.get(Integer.toString(d)) :"+hValues.get(Integer.toString(d)));
								Object obj = prmHashMap.get(fieldID);
								try{
									HashMap hObj = (HashMap)obj;
									checkBoxFieldID = fieldID;
									generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)),i+1);
								}catch(ClassCastException cx){
									generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), i+1);
								}
							}
							try{
								ps.executeUpdate();
							}catch(SQLException se){
								// Duplicate-row errors whose message contains this code are
								// ignored, as in the checkbox update; any other SQLException is
								// rethrown.
								if(se.getMessage().indexOf("ORA-00001") == -1){
									logger.error("ERROR",se);
									throw new Exception(se.getMessage());
								}
							}finally{							
								// Each insert statement is closed as soon as it has run, and ps is
								// set to null so the outer finally does not close it a second
								// time.
								try{if(ps != null){ps.close();}ps = null;}catch(Exception e){}
							}
						}
					}catch(ClassCastException e){
						
					}
				}
			}catch (Exception e) {
				logger.error("ERROR",e);
				throw new Exception(e.getMessage());
			} finally{
				try{if(ps != null){ps.close();}ps = null;}catch(Exception e){}	
			}
		}
		
		/**
		 * Same delete-then-insert flow as updateDataForMultiSelectList, applied to map-box values.
		 */
		public void updateDataForMapBox(HashMap updateHashMap,String entityID,Connection conn) throws Exception{
			PreparedStatement   ps      = null;
			
			HashMap hDataType = new HashMap();
			HashMap keyForUpdate = new HashMap();
			HashMap hValueNotDelete = new HashMap();
			String mapBoxFieldID = "";
			
			Vector vTableName = new Vector(updateHashMap.keySet());
			String tableName = (String)vTableName.get(0);

			hDataType = getFieldInfoInsertDelete(tableName,entityID);
			logger.debug("updateDataForMapBox==>"+updateHashMap);
			try{
				HashMap prmHashMap = (HashMap)updateHashMap.get(tableName);
				checkIdentifiers(tableName, prmHashMap.keySet(), hDataType);
				
				ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
				for(int b=0;b<aFieldIDs.size();b++){
					String fieldID = (String)aFieldIDs.get(b);
					try{
						String value = (String)prmHashMap.get(fieldID);
						if ("CREATE_BY".equalsIgnoreCase(fieldID)) {
							
						} else if ("CREATE_DATE".equalsIgnoreCase(fieldID)) {
							
						} else {
							keyForUpdate.put(fieldID,value);
							logger.debug("keyForUpdate===>"+keyForUpdate);
						}
					}catch(ClassCastException cc){}	
				}
				StringBuffer deleteSql = new StringBuffer();
				deleteSql.append(" delete "+schemaName+tableName+" where ");
				ArrayList aKeys = new ArrayList(keyForUpdate.keySet());
				for(int i=0;i<aKeys.size();i++){
					String fieldKey = (String)aKeys.get(i);
					deleteSql.append(fieldKey+" = ? ");
					if(((i+1)<aKeys.size())){
						deleteSql.append(" and ");
					}
				}
				logger.debug("deleteSql====>"+deleteSql);
				if (ps != null) ps.close();
				ps = conn.prepareStatement(deleteSql.toString());
				int seq = 0;
				for(int i=0;i<aKeys.size();i++){
					String fieldKey = (String)aKeys.get(i);
					logger.debug("hDataType====>"+hDataType);
					FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
					logger.debug("fieldDetailsM====>"+fieldDetailsM);
					logger.debug("keyForUpdate====>"+keyForUpdate);
					generatePrepareStatment(ps, fieldDetailsM.getDataType(), keyForUpdate.get(fieldKey),i+1);
					seq++;
				}
				// Rows matching the scalar key columns are removed before the current choices are
				// inserted.
				ps.executeUpdate();
				Vector vFieldId = new Vector(prmHashMap.keySet());				
				StringBuffer sql = new StringBuffer();
				sql.append(" insert into "+schemaName+tableName);
				sql.append("( ");
				for (int i=0;i<vFieldId.size();i++) {
					sql.append((String)vFieldId.get(i)+" ");
					if (i!=(vFieldId.size()-1)) {
						sql.append(" , ");
					}
				}
				sql.append(" ) values ( ");
				for (int i=0;i<vFieldId.size();i++) {
					sql.append(" ? ");
					if (i!=(vFieldId.size()-1)) {
						sql.append(" , ");
					}
				}
				sql.append(" ) ");
				String dsql = String.valueOf(sql);
				ArrayList aValues = new ArrayList(prmHashMap.values());
				logger.debug("aValues : "+aValues);
				for(int g=0;g<aValues.size();g++){
					try{
						HashMap hValues = (HashMap)aValues.get(g);
						logger.debug("hValues : "+hValues);
						hValueNotDelete = hValues;
						for(int d=0;d<hValues.size();d++){
							if (ps != null) ps.close();
							ps = conn.prepareStatement(dsql);
							logger.debug("insert MAP process : "+sql.toString());
							for (int i=0;i<vFieldId.size();i++) {
								String fieldID = (String)vFieldId.get(i);
								logger.debug("-------------------------------------------------------");
								logger.debug("fieldID : "+fieldID);
								logger.debug("hDataType : "+hDataType);
								FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldID);
								logger.debug("fieldDetailsM :"+fieldDetailsM);
								logger.debug("hValues :"+hValues);
								logger.debug("hValues.get(Integer.toString(d)) :"+hValues.get(Integer.toString(d)));
								Object obj = prmHashMap.get(fieldID);
								try{
									HashMap hObj = (HashMap)obj;
									mapBoxFieldID = fieldID;
									generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)),i+1);
								}catch(ClassCastException cx){
									generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID),i+1);
								}
							}
							try{
								ps.executeUpdate();
							}catch(SQLException se){
								// As in the other update methods, only an SQLException whose
								// message lacks this code stops the method.
								if(se.getMessage().indexOf("ORA-00001") == -1){
									logger.error("ERROR",se);
									throw new Exception(se.getMessage());
								}
							} finally{							
								try{if(ps != null){ps.close();}ps = null;}catch(Exception e){}
							}
						}
					}catch(ClassCastException e){
						
					}
				}
			}catch (Exception e) {
				logger.error("ERROR",e);
				throw new Exception(e.getMessage());
			} finally{
				try{if(ps != null){ps.close();}ps = null;}catch(Exception e){}
			}
		}
		
		/**
		 * Each pass of the inner loop binds the d-th choice of a HashMap value, read by the string
		 * keys "0" to "n-1", to every column whose own value is a HashMap. Scalar columns bind their
		 * own value. Scalar values are skipped by the outer loop, so n choices run n inserts.
		 */
		public void insertDataForMultiSelectList(HashMap insertHashMap,String entityID,Connection conn) throws Exception{
			PreparedStatement   ps      = null;
			HashMap hDataType = new HashMap();
			Vector vTableName = new Vector(insertHashMap.keySet());
			String tableName = (String)vTableName.get(0);

			hDataType = getFieldInfoInsertDelete(tableName,entityID);
			logger.debug("hDataType 1 : "+hDataType);
			try{
				HashMap prmHashMap = (HashMap)insertHashMap.get(tableName);
				Vector vFieldId = new Vector(prmHashMap.keySet());
				StringBuffer sql = new StringBuffer();
				sql.append(" insert into "+schemaName+tableName);
				sql.append("( ");
				for (int i=0;i<vFieldId.size();i++) {
					sql.append((String)vFieldId.get(i)+" ");
					if (i!=(vFieldId.size()-1)) {
						sql.append(" , ");
					}
				}
				sql.append(" ) values ( ");
				for (int i=0;i<vFieldId.size();i++) {
					sql.append(" ? ");
					if (i!=(vFieldId.size()-1)) {
						sql.append(" , ");
					}
				}
				sql.append(" ) ");
				String dsql = String.valueOf(sql);
				// Validation runs after the SQL text is built but before any statement is
				// prepared, so unknown names still never reach the database.
				checkIdentifiers(tableName, prmHashMap.keySet(), hDataType);
				logger.debug(">>> insertDataForMultiSelectList dsql : "+dsql);
				
				ArrayList aValues = new ArrayList(prmHashMap.values());
				logger.debug("aValues : "+aValues);
				for(int g=0;g<aValues.size();g++){
					try{
						HashMap hValues = (HashMap)aValues.get(g);
						for(int d=0;d<hValues.size();d++){
							if (ps != null) ps.close();
							ps = conn.prepareStatement(dsql);
							logger.debug("insert multi select list box process : "+sql.toString());
							for (int i=0;i<vFieldId.size();i++) {
								String fieldID = (String)vFieldId.get(i);
								logger.debug("fieldID : "+fieldID);
								logger.debug("hDataType : "+hDataType);
								FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldID);
								logger.debug("fieldDetailsM :"+fieldDetailsM);
								Object obj = prmHashMap.get(fieldID);
								try{
									logger.debug("hValues==>"+hValues);
									logger.debug("hValues.get(Integer.toString(d))==>"+hValues.get(Integer.toString(d)));
									HashMap hObj = (HashMap)obj;
									generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)),i+1);
								}catch(ClassCastException cx){
									generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), i+1);
								}
							}
							ps.executeUpdate();
						}
					}catch(ClassCastException e){
						
					}
				}
			}catch (Exception e) {
				logger.error("ERROR",e);
				throw new Exception(e.getMessage());
			} finally{
				try{if(ps != null){ps.close();}ps = null;}catch(Exception e){}
			}
		}
			
	    /**
	     * Tries to claim the lock by inserting a row for the key. If the insert succeeds, the
	     * result is SUCCESS; if it fails and another row for the key exists, the result is FAIL
	     * and carries that holder's details.
	     */
	    public LockEntityResultM insertLockEntityKey(String entityID,String key,String userName,String sessionID) throws Exception{
		       
	       Connection          conn 	= null;
	 	   ResultSet 			rs 	 	= null; 
	 	   PreparedStatement 	ps	 	= null;
	 	   
	 	   LockEntityResultM		result		= new LockEntityResultM();

	 	   LockEntityM			lockEntityM = new LockEntityM();
	 	   
	 	   result.setLockEntityM(lockEntityM);

	 	   String schemaLocalName = schemaLocal;
		   if(schemaLocalName != null && !"".equals(schemaLocalName)){
		       	   schemaLocalName += ".";
		   } else {
		       	   schemaLocalName = "";
		   }	 
	 	   
	 	   try{
	 		   // Runs on its own connection from getConnection(0), not on a caller's connection.
	 		   conn = getConnection(0);
	 		   
	 		   // Auto-commit is turned off so that the insert is committed explicitly, and can be
	 		   // rolled back in the handler if it fails.
	 		   conn.setAutoCommit(false);
	 		   
	 		   StringBuffer sql = new StringBuffer();
			   // LOCKED_DATE is filled in by the database with SYSDATE, not with a value bound
			   // from Java.
			   sql.append("INSERT INTO "+schemaLocalName+"ENTITY_LOCKED (ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID) VALUES (?, ?, ?, SYSDATE, ?) ");
			   String dsql =      String.valueOf(sql) ;
			   logger.debug("dsql==>"+dsql);
			   ps		=conn.prepareStatement(dsql);
			   int parameterIndex = 0;
			   ps.setString(++parameterIndex,entityID);
			   ps.setString(++parameterIndex,key);
			   ps.setString(++parameterIndex,userName);
			   ps.setString(++parameterIndex,sessionID);
			   ps.executeUpdate();
			   conn.commit();
			   
			   result.setResult(LockEntityResultM.SUCCESS);

    	   } catch(SQLException se){
	    	   
    		   // the key is already locked: report who holds it
    		   conn.rollback();
    		   
    		   // FAIL is set before the lookup. If the lookup finds no row, the original exception
    		   // is thrown instead of returning this result.
    		   result.setResult(LockEntityResultM.FAIL);
    		   
    		   StringBuffer sql = new StringBuffer();
			   // The holder is looked up by KEY_STR alone, so the entity ID reported is the one
			   // stored with that key.
			   sql.append("select ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE from "+schemaLocalName+"ENTITY_LOCKED where KEY_STR = ? ");
			   String dsql =      String.valueOf(sql) ;
			   logger.debug("dsql==>"+dsql);
			   ps		=conn.prepareStatement(dsql);
			   int parameterIndex = 0;
			   ps.setString(++parameterIndex,key);
			   rs	= ps.executeQuery();
			   if(rs.next()){
				   lockEntityM.setEntityID(rs.getString("ENTITY_ID"));
				   lockEntityM.setKey(rs.getString("KEY_STR"));
				   lockEntityM.setLockBy(rs.getString("LOCKED_BY"));
				   lockEntityM.setLockDate(rs.getDate("LOCKED_DATE"));
			   } else {
				   // An exception thrown inside a catch block is not caught by its sibling catch,
				   // so this rethrow leaves the method without the second log and rollback.
				   throw se;
			   }
	 		   		   
	 	   } catch(Exception e){
	 		   
	 		   logger.error("insertLockEntityKey",e);
	 		   
	 		   // Non-SQL failures are logged, rolled back and rethrown as they are.
	 		   conn.rollback();
	 		   
	 		   throw e;
	 	   }finally{
	 		   try{if(rs != null)			{rs.close();}rs = null;}catch(Exception e){}
	 		   try{if(ps != null)			{ps.close();}ps=null;}catch(Exception e){}
			   try{if(conn != null)			{conn.close();}conn = null;}catch(Exception e){}
	 	   }

	 	   // Only reached when the lock was taken (SUCCESS) or a holder row was found (FAIL).
	 	   return result;
	    }
	    
		/**
		 * Releases the lock for one key: copies its rows into the history table, then deletes
		 * them. Both steps run on one connection and are committed together at the end.
		 */
		public void deletetLockEntity(String entityID,String key,String userName) throws Exception{
		       
	       Connection          conn 	= null;
	 	   ResultSet 			rs 	 	= null; 
	 	   PreparedStatement 	ps	 	= null;
	 	   
	 	   String schemaLocalName = schemaLocal;
		   if(schemaLocalName != null && !"".equals(schemaLocalName)){
		       	   schemaLocalName += ".";
		   } else {
		       	   schemaLocalName = "";
		   }	 
	 	   
	 	   try{
	 		   conn = getConnection(0);
	 		   
	 		   StringBuffer sql = new StringBuffer();
			   // The copy must run before the delete, since it selects the very rows the delete
			   // removes.
			   sql.append("INSERT INTO "+schemaLocalName+"ENTITY_LOCKED_HISTORY (ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID) ");
			   sql.append("select ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID from "+schemaLocalName+"ENTITY_LOCKED where KEY_STR = ? ");
			   String dsql =      String.valueOf(sql) ;
			   logger.debug("dsql==>"+dsql);
			   ps		= conn.prepareStatement(dsql);
			   int parameterIndex = 0;
			   ps.setString(++parameterIndex,key);
			   ps.executeUpdate();
			   
	 		   sql = new StringBuffer();
			   sql.append("DELETE from "+schemaLocalName+"ENTITY_LOCKED where KEY_STR = ? ");
			   dsql =      String.valueOf(sql) ;
			   logger.debug("dsql==>"+dsql);
			   ps		=conn.prepareStatement(dsql);
			   parameterIndex = 0;
			   ps.setString(++parameterIndex,key);
			   ps.executeUpdate();
			   
			   // Committed only after both statements succeed. A failure in either one reaches a
			   // handler that rolls back.
			   conn.commit();

    	   } catch(SQLException se){
	    	   

    		   conn.rollback();
    		   
    		   logger.error("deletetLockEntity",se);
    		   
    		   throw se;
	 		   		   
	 	   } catch(Exception e){
	 		   
	 		   logger.error("deletetLockEntity",e);
	 		   
	 		   conn.rollback();
	 		   
	 		   throw e;
	 	   }finally{
	 		   try{if(rs != null)			{rs.close();}rs = null;}catch(Exception e){}
	 		   try{if(ps != null)			{ps.close();}ps=null;}catch(Exception e){}
			   try{if(conn != null)			{conn.close();}conn = null;}catch(Exception e){}
	 	   }

	    }
		
		/**
		 * Releases every lock held by one user: the same copy-then-delete pair as above, matched
		 * on LOCKED_BY.
		 */
		public void deletetAllLockEntityByUser(String userName) throws Exception{
		       
	       Connection          conn 	= null;
	 	   ResultSet 			rs 	 	= null; 
	 	   PreparedStatement 	ps	 	= null;
	 	   
	 	   String schemaLocalName = schemaLocal;
		   if(schemaLocalName != null && !"".equals(schemaLocalName)){
		       	   schemaLocalName += ".";
		   } else {
		       	   schemaLocalName = "";
		   }	 
	 	   
	 	   try{
	 		   conn = getConnection(0);
	 		   
	 		   StringBuffer sql = new StringBuffer();
			   sql.append("INSERT INTO "+schemaLocalName+"ENTITY_LOCKED_HISTORY (ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID) ");
			   sql.append("select ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID from "+schemaLocalName+"ENTITY_LOCKED where LOCKED_BY = ? ");
			   String dsql =      String.valueOf(sql) ;
			   logger.debug("dsql==>"+dsql);
			   ps		= conn.prepareStatement(dsql);
			   int parameterIndex = 0;
			   ps.setString(++parameterIndex,userName);
			   ps.executeUpdate();
			   
	 		   sql = new StringBuffer();
			   sql.append("DELETE from "+schemaLocalName+"ENTITY_LOCKED where LOCKED_BY = ? ");
			   dsql =      String.valueOf(sql) ;
			   logger.debug("dsql==>"+dsql);
			   ps		=conn.prepareStatement(dsql);
			   parameterIndex = 0;
			   ps.setString(++parameterIndex,userName);
			   ps.executeUpdate();
			   
			   conn.commit();

    	   } catch(SQLException se){
	    	   

    		   conn.rollback();
    		   
    		   logger.error("deletetAllLockEntityByUser",se);
    		   
    		   throw se;
	 		   		   
	 	   } catch(Exception e){
	 		   
	 		   logger.error("deletetAllLockEntityByUser",e);
	 		   
	 		   conn.rollback();
	 		   
	 		   throw e;
	 	   }finally{
	 		   try{if(rs != null)			{rs.close();}rs = null;}catch(Exception e){}
	 		   try{if(ps != null)			{ps.close();}ps=null;}catch(Exception e){}
			   try{if(conn != null)			{conn.close();}conn = null;}catch(Exception e){}
	 	   }

	    }
		
		/**
		 * Releases every lock held by one session, matched on SESSION_ID, with the copy again
		 * running before the delete so the history row is taken first.
		 */
		public void deletetAllLockEntityBySession(String sessionID) throws Exception{
		       
	       Connection          conn 	= null;
	 	   ResultSet 			rs 	 	= null; 
	 	   PreparedStatement 	ps	 	= null;
	 	   
	 	   String schemaLocalName = schemaLocal;
		   if(schemaLocalName != null && !"".equals(schemaLocalName)){
		       	   schemaLocalName += ".";
		   } else {
		       	   schemaLocalName = "";
		   }	 
	 	   
	 	   try{
	 		   conn = getConnection(0);
	 		   
	 		   StringBuffer sql = new StringBuffer();
			   sql.append("INSERT INTO "+schemaLocalName+"ENTITY_LOCKED_HISTORY (ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID) ");
			   sql.append("select ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID from "+schemaLocalName+"ENTITY_LOCKED where SESSION_ID = ? ");
			   String dsql =      String.valueOf(sql) ;
			   logger.debug("dsql==>"+dsql);
			   ps		= conn.prepareStatement(dsql);
			   int parameterIndex = 0;
			   ps.setString(++parameterIndex,sessionID);
			   ps.executeUpdate();
			   
	 		   sql = new StringBuffer();
			   sql.append("DELETE from "+schemaLocalName+"ENTITY_LOCKED where SESSION_ID = ? ");
			   dsql =      String.valueOf(sql) ;
			   logger.debug("dsql==>"+dsql);
			   ps		=conn.prepareStatement(dsql);
			   parameterIndex = 0;
			   ps.setString(++parameterIndex,sessionID);
			   ps.executeUpdate();
			   
			   conn.commit();

    	   } catch(SQLException se){
	    	   

    		   conn.rollback();
    		   
    		   logger.error("deletetAllLockEntityBySession",se);
    		   
    		   throw se;
	 		   		   
	 	   } catch(Exception e){
	 		   
	 		   logger.error("deletetAllLockEntityBySession",e);
	 		   
	 		   conn.rollback();
	 		   
	 		   throw e;
	 	   }finally{
	 		   try{if(rs != null)			{rs.close();}rs = null;}catch(Exception e){}
	 		   try{if(ps != null)			{ps.close();}ps=null;}catch(Exception e){}
			   try{if(conn != null)			{conn.close();}conn = null;}catch(Exception e){}
	 	   }

	    }
	
}
