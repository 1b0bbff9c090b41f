/*
 * Reads a table's columns from the Oracle data dictionary and keeps them in static maps of
 * MasterCacheUtil. The column metadata is used to check the field names a caller supplies and to
 * pick the JDBC setter for each bound value. The write methods read the first key of a map from
 * table name to field values, where one value may itself be a map of string indices to selected
 * values, and run one INSERT per selected value, with or without a DELETE of the record's other
 * rows. Stored-procedure calls and these writes run on a connection the caller passes in, and they
 * neither commit nor close it. Metadata reads and the ENTITY_LOCKED lock methods open, commit and
 * close their own connections.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * All SQL text here is Oracle dialect: the (+) outer join and user_synonyms in the metadata query,
 * SYSDATE in the lock insert, and the ORA-00001 message test in the update methods. getConnection,
 * entityJNDIName, schemaName and getFieldInfoFromEAF are not declared here and come from
 * ControlDatasourceDAOImpl.
 */
public class ControlOracleDAOImpl extends ControlDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(ControlOracleDAOImpl.class);
	/**
	 * Read once per instance when it is constructed, and used only by the lock methods. A
	 * non-empty value such as CORE turns into the prefix CORE. before ENTITY_LOCKED and
	 * ENTITY_LOCKED_HISTORY; null or empty gives no prefix.
	 */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	public ControlOracleDAOImpl(){
	}
	
	/**
	 * Both argument forms go straight to the superclass constructor; schemaLocal is the only
	 * instance state this class adds.
	 */
	public ControlOracleDAOImpl(String entityID) {
		super(entityID);
	}
	
	public ControlOracleDAOImpl(String entityID, String schemaName) {
		super(entityID, schemaName);
	}
	
	/**
	 * Calls the one stored procedure described by storeProcedureHashMap: its first key is the
	 * procedure name, and its value maps argument positions to argument values. For {PKG.P -> {"1"
	 * -> "A", "2" -> 7}} it prepares " call PKG.P(? , ?)", binds "A" at 1 and 7 at 2 through
	 * generatePrepareStatmentForProcedure, and executes. Only the statement is closed; conn is
	 * neither committed nor closed. Any failure is logged and rethrown as a plain Exception.
	 */
	@Override
	public void storeProcedureMaster(final HashMap storeProcedureHashMap, final Connection conn)  throws Exception {
		logger.debug("storeProcedureHashMap -> "+storeProcedureHashMap);
    	ResultSet rs = null;
    	CallableStatement callStmt = null;
		try {
			// Only element 0 is read, so a map with several procedures runs just the one the
			// HashMap iterates first. An empty map throws here, and the catch below rethrows it.
			Vector vProcedureName = new Vector(storeProcedureHashMap.keySet());
			String procedureName = (String)vProcedureName.get(0);
			
			HashMap hProcedureParam = (HashMap)storeProcedureHashMap.get(procedureName);
			Vector keyProcedureParam = new Vector(hProcedureParam.keySet());
			logger.debug("hProcedureParam -> "+hProcedureParam);
			
			StringBuffer prepareStmt = new StringBuffer();
			prepareStmt.append(" call ");
			prepareStmt.append(procedureName);
			prepareStmt.append("(");
			
			// One placeholder per argument, joined by " , ". With no arguments the text becomes "
			// call NAME()".
			for (int i=0; i < keyProcedureParam.size() ; i++) {
				prepareStmt.append("?");
				if (i != keyProcedureParam.size()-1){
					prepareStmt.append(	" , " );
				}
			}
			prepareStmt.append(")");			

			logger.debug("prepareStmt -> "+prepareStmt.toString());
			
			callStmt = conn.prepareCall(prepareStmt.toString());			
			
			// parameter keys are the 1-based positions of the procedure arguments
			for (int i=0; i < keyProcedureParam.size(); i++) {
				logger.debug("i = "+i);
				logger.debug("val -> "+hProcedureParam.get(keyProcedureParam.get(i)));
				logger.debug("seq -> "+Integer.parseInt(keyProcedureParam.get(i)+""));
				// A null argument value throws NullPointerException here, so a null never reaches
				// the binding step.
				logger.debug("getClass -> "+hProcedureParam.get(keyProcedureParam.get(i)).getClass());
				
				Object val = hProcedureParam.get(keyProcedureParam.get(i));
				// Appending "" lets both Integer and String keys parse; a key that is not a whole
				// number throws NumberFormatException. The key itself gives the position, so the
				// order in which the loop visits keys does not matter.
				int filterSeq = Integer.parseInt(keyProcedureParam.get(i)+"");					
				generatePrepareStatmentForProcedure(callStmt,val, filterSeq);
				
			}			
			
			// Executed without a commit; the transaction stays with the caller's connection.
			callStmt.execute();
			
		
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		}finally{
			try{if (rs != null) rs.close();}catch(Exception ex){}
			rs = null;
			try{if (callStmt != null) callStmt.close();}catch(Exception ex){}
			callStmt = null;
		}
	}
	
	/**
	 * Returns a map from column name to FieldDetailsM for tableName. A column is marked as key
	 * exactly when its dictionary name appears in vModuleKey: for EMP with columns ID and NAME and
	 * vModuleKey [ID], ID gets key true and NAME false. On a cache miss the map is built from the
	 * dictionary and stored in MasterCacheUtil.hColumnInfoWithKey while room remains. It is then
	 * passed through getFieldInfoFromEAF in UPDATE mode when that feature is on.
	 */
	@Override
	public HashMap getFieldInfoUpdate(String tableName, String entityID, Vector vModuleKey) throws Exception
	{
		
		Connection conn = null;
		ResultSet rs 	= null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		try{
			logger.debug("tableName===>"+tableName);
			
			// The cache is keyed by tableName exactly as passed, with the module keys, while the
			// query uses the upper-cased name. "emp" and "EMP" are therefore cached as separate
			// entries. A cache hit returns the shared cached map itself and skips the
			// FT006_TABLEMETA step further down.
			if(MasterCacheUtil.hColumnInfoWithKey.containsKey(tableName + vModuleKey)){
				return (HashMap)MasterCacheUtil.hColumnInfoWithKey.get(tableName + vModuleKey);
			}			
			
			// The entity's own JNDI name picks the datasource, so ALL_TAB_COLUMNS and
			// user_synonyms show what that connection's user can see.
			conn = this.getConnection(super.entityJNDIName);
			StringBuffer sql = new StringBuffer();
			// First branch: every column of the table, with keyseq Y for primary-key columns. The
			// key flag set below does not read keyseq; it comes from vModuleKey.
			sql.append("select  col.COLUMN_NAME colname,   col.DATA_TYPE typename, col.DATA_LENGTH length, case when constraint_type='P' then 'Y' else 'N' end keyseq ");
			sql.append(" from ALL_TAB_COLUMNS col ,  ");
			sql.append(" (SELECT UCOL.CONSTRAINT_NAME,UCOL.COLUMN_NAME,CON.CONSTRAINT_TYPE ");
			sql.append(" FROM  ALL_CONS_COLUMNS UCOL, ALL_CONSTRAINTS CON ");			
			sql.append(" WHERE UCOL.TABLE_NAME = ?  ");
			sql.append(" AND UCOL.TABLE_NAME = CON.TABLE_NAME  ");
			sql.append(" AND UCOL.CONSTRAINT_NAME = CON.CONSTRAINT_NAME ");				
			sql.append(" AND CON.CONSTRAINT_TYPE='P') pk ");
			sql.append(" where TABLE_NAME = ? ");
			// (+) makes this an Oracle outer join, so columns outside the primary key still come
			// back, with keyseq N.
			sql.append(" and col.column_name = pk.column_name(+) ");	
			
			// Second branch: columns of the object that a private synonym of this name points to,
			// so a synonym can stand in for the table. Rows from both branches go into one map
			// keyed by column name, so a name read twice keeps the details of the last row.
			sql.append(" union all ");		
			
			sql.append(" select  column_name  as colname, data_type as typename, ");
			sql.append(" data_length as length,'' as keyseq ");
			sql.append(" from ALL_TAB_COLS,user_synonyms where ");
			sql.append(" ALL_TAB_COLS.OWNER = user_synonyms.TABLE_OWNER ");
			sql.append(" and ALL_TAB_COLS.TABLE_NAME = user_synonyms.SYNONYM_NAME ");
			sql.append(" and user_synonyms.SYNONYM_NAME = ?  ");
			
			String dsql = sql+"";
			logger.debug("getFieldInfoUpdate==>"+dsql);

			ps = conn.prepareStatement(dsql);
			// All three placeholders take the upper-cased name, which matches how the dictionary
			// stores unquoted identifiers. The FieldDetailsM objects still record tableName as
			// passed.
			ps.setString(1, tableName.toUpperCase());
			ps.setString(2, tableName.toUpperCase());
			ps.setString(3, tableName.toUpperCase());

			rs = ps.executeQuery();
			while(rs.next())
			{
				FieldDetailsM fieldDetailsM  = new FieldDetailsM();
				fieldDetailsM.setTableName(tableName);
				fieldDetailsM.setFieldName(rs.getString("colname"));
				fieldDetailsM.setDataType(rs.getString("typename"));
				fieldDetailsM.setLength(rs.getInt("length"));
				boolean isKeySeq = false;
				// contains compares against the dictionary's spelling, normally upper case, so a
				// module key given as id instead of ID leaves the column unmarked.
				if (vModuleKey.contains(rs.getString("colname"))){
					isKeySeq = true;
				}
				fieldDetailsM.setKey(isKeySeq);
				result.put(rs.getString("colname"), fieldDetailsM);
			}
			// The check runs before the put, so the cache can grow one entry past the limit. With
			// a limit of 100 and 100 entries, a 101st is added; after that nothing more is stored,
			// and every further miss queries the dictionary again.
			if(MasterCacheUtil.hColumnInfoWithKey.size() <= MasterCacheUtil.COLUMN_INFO_WITH_KEY_LIMIT_SIZE){
				MasterCacheUtil.hColumnInfoWithKey.put(tableName + vModuleKey, result);
			}
		}catch (Exception e) {
			logger.error("getFieldInfoUpdate", e);
			throw new Exception(e.getMessage());
		}finally{
			// The commit comes first, then the result set, statement and connection are closed.
			// Each step has its own try, so a failure in one does not skip the others.
			try{if (conn != null) conn.commit();}catch(Exception ex){}
			try{
		      if (rs != null) rs.close();
		    }catch(Exception ex){
		    }
		    rs = null;
		    try{
		       if (ps != null) ps.close();
		    }catch(Exception ex){
		    }
		    ps = null;
			try{if (conn != null) conn.close();}catch(Exception ex){}
			conn = null;
		}
		// The cache entry was stored before this step runs; the caller receives whatever
		// getFieldInfoFromEAF returns.
		ExtendFeature localExtendFeature = ExtendFeature.getInstance();
    	if (localExtendFeature.useFeature("FT006_TABLEMETA")) {
    		result = getFieldInfoFromEAF(tableName, vModuleKey, "UPDATE", result, entityID);
    	}
		return result;
	}	
	
	/**
	 * Same dictionary query as getFieldInfoUpdate, but the key flag is never set, and the cache,
	 * MasterCacheUtil.hColumnInfoNonKey, is keyed by tableName alone. Each checkbox, multi-select
	 * and map-box method below calls this first. The map it returns decides which field names
	 * checkColumns accepts and which setter generatePrepareStatment uses for each field.
	 */
	@Override
	public HashMap getFieldInfoInsertDelete(String tableName, String entityID) throws Exception
	{
		
		Connection conn = null;
		ResultSet rs 	= null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		try{
			
			logger.debug("tableName===>"+tableName);	
			
			// A hit returns the cached map object itself, so any change a caller makes to the
			// returned map also changes what later callers get.
			if(MasterCacheUtil.hColumnInfoNonKey.containsKey(tableName)){
				return (HashMap)MasterCacheUtil.hColumnInfoNonKey.get(tableName);
			}
			
			conn = this.getConnection(super.entityJNDIName);
			
			logger.debug("this.entityJNDIName -> "+this.entityJNDIName);
			StringBuffer sql = new StringBuffer();
			sql.append("select  col.COLUMN_NAME colname,   col.DATA_TYPE typename, col.DATA_LENGTH length, case when constraint_type='P' then 'Y' else 'N' end keyseq ");
			sql.append(" from ALL_TAB_COLUMNS col ,  ");
			sql.append(" (SELECT UCOL.CONSTRAINT_NAME,UCOL.COLUMN_NAME,CON.CONSTRAINT_TYPE ");
			sql.append(" FROM  ALL_CONS_COLUMNS UCOL, ALL_CONSTRAINTS CON ");			
			sql.append(" WHERE UCOL.TABLE_NAME = ?  ");
			sql.append(" AND UCOL.TABLE_NAME = CON.TABLE_NAME  ");
			sql.append(" AND UCOL.CONSTRAINT_NAME = CON.CONSTRAINT_NAME ");				
			sql.append(" AND CON.CONSTRAINT_TYPE='P') pk ");
			sql.append(" where TABLE_NAME = ? ");
			sql.append(" and col.column_name = pk.column_name(+) ");		

			sql.append(" union all ");		
			
			sql.append(" select  column_name  as colname, data_type as typename, ");
			sql.append(" data_length as length,'' as keyseq ");
			sql.append(" from ALL_TAB_COLS,user_synonyms where ");
			sql.append(" ALL_TAB_COLS.OWNER = user_synonyms.TABLE_OWNER ");
			sql.append(" and ALL_TAB_COLS.TABLE_NAME = user_synonyms.SYNONYM_NAME ");
			sql.append(" and user_synonyms.SYNONYM_NAME = ?  ");
				
			String dsql = sql+"";
			logger.debug("getFieldInfoInsertDelete==>"+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, tableName.toUpperCase());
			ps.setString(2, tableName.toUpperCase());
			ps.setString(3, tableName.toUpperCase());

			rs = ps.executeQuery();
			while(rs.next())
			{
				FieldDetailsM fieldDetailsM  = new FieldDetailsM();
				fieldDetailsM.setTableName(tableName);
				fieldDetailsM.setFieldName(rs.getString("colname"));
				fieldDetailsM.setDataType(rs.getString("typename"));
				fieldDetailsM.setLength(rs.getInt("length"));
				result.put(rs.getString("colname"), fieldDetailsM);
			}
			// As with the keyed cache, an entry is added whenever the size is at most the limit,
			// so the map can hold limit + 1 entries.
			if(MasterCacheUtil.hColumnInfoNonKey.size() <= MasterCacheUtil.COLUMN_INFO_NON_KEY_LIMIT_SIZE){
				MasterCacheUtil.hColumnInfoNonKey.put(tableName, result);
			}
		}catch (Exception e) {
			logger.error("getFieldInfoInsertDelete", e);
			throw new Exception(e.getMessage());
		}finally{
			try{if (conn != null) conn.commit();}catch(Exception ex){}
			try{
		      if (rs != null) rs.close();
		    } catch (Exception ex) {
		    } 
		    rs = null;
		    try{
		       if (ps != null) ps.close();
		    } catch (Exception ex) {
		    }
		    ps = null;
			try{if (conn != null) conn.close();}catch(Exception ex){}
			conn = null;
		}
		ExtendFeature localExtendFeature = ExtendFeature.getInstance();

	    if (localExtendFeature.useFeature("FT006_TABLEMETA")) {

	      // On this path the module keys are null and the mode is INSERT.
	      result = getFieldInfoFromEAF(tableName, null, "INSERT", result, entityID);
	    }
		
		return result;
	}	

	/**
	 * Binds a procedure argument by its exact runtime class, compared with ==. A subclass, or any
	 * class not listed such as java.util.Date or BigDecimal, matches no branch and leaves that
	 * position unbound. A null value fails at getClass. The numeric branches turn the value into
	 * text and parse it back, which gives the same number.
	 */
	public void generatePrepareStatmentForProcedure(final PreparedStatement ps,
			final Object value, final int seq) throws Exception {
		try{			
			if(value.getClass() == Integer.class){
				ps.setInt(seq, Integer.parseInt(value+""));
			}else if(value.getClass() == String.class){
				ps.setString(seq, (String)value);			
			}else if(value.getClass() == Float.class){
				ps.setFloat(seq, Float.parseFloat(value+""));			
			}else if(value.getClass() == Timestamp.class){
				// Copying through getTime keeps whole milliseconds; any finer nanosecond part of
				// the Timestamp is not carried over.
				ps.setTimestamp(seq,new Timestamp((((Timestamp)value).getTime())));			
			}else if(value.getClass() == Double.class){
				ps.setDouble(seq,Double.parseDouble(value+""));			
			}else if(value.getClass() == Long.class){
				ps.setLong(seq,Long.parseLong(value+""));			
			}else if(value.getClass() == Date.class){
				// A java.sql.Date is bound as a timestamp, so any time of day held in its
				// millisecond value is sent as well.
				ps.setTimestamp(seq, new Timestamp(((Date)value).getTime()));				
			}else if(value.getClass() == Boolean.class){
				ps.setBoolean(seq, Boolean.parseBoolean(value+""));
			}						
		}catch (Exception e) {
			logger.error("generatePrepareStatmentForProcedure :", e);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Binds value at position seq using the column's dictionary type name. Numeric types expect
	 * the value as a String and parse it; null or "" binds 0, not SQL NULL, so NUMBER with ""
	 * stores 0 and with "12.5" stores 12.5. DATE and TIMESTAMP types cast the value to
	 * java.sql.Date and bind a null value as a null timestamp. CHAR, VARCHAR2 and any unlisted
	 * type bind the value cast to String.
	 */
	@Override
	public void generatePrepareStatment(final PreparedStatement ps,
			final String dataType, final Object value, final int seq) throws Exception {
		try{
			
			logger.debug("dataType : "+dataType+" value : "+value+" seq : "+seq);
			
			if ("FLOAT".equalsIgnoreCase(dataType)) {
				if(!"".equals(value) && value != null){
					ps.setFloat(seq, Float.parseFloat((String)value));
				}else{
					ps.setFloat(seq, (float) 0);
				}
			}
			else if ("CHAR".equalsIgnoreCase(dataType)) {
				ps.setString(seq, (String)value);
			}
			else if ("DATE".equalsIgnoreCase(dataType)) {
				if (value == null) {
					ps.setTimestamp(seq, null);
				}
				else {
					ps.setTimestamp(seq,new Timestamp((((Date)value).getTime())));
				}
			}
			else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				if(!"".equals(value) && value != null){
					ps.setDouble(seq,  Double.parseDouble((String)value));
				}else{
					ps.setDouble(seq,  0);
				}
			}
			else if ("INTEGER".equalsIgnoreCase(dataType)) {
				if(!"".equals(value) && value != null){
					ps.setInt(seq, Integer.parseInt((String)value));
				}else{
					ps.setInt(seq, 0);
				}
			}
			else if ("LONG".equalsIgnoreCase(dataType)) {
				if(!"".equals(value) && value != null){
					ps.setLong(seq, Long.parseLong((String)value));
				}else{
					ps.setLong(seq, 0);
				}
			}else if ("NUMBER".equalsIgnoreCase(dataType)) {
				if(!"".equals(value) && value != null){
					ps.setDouble(seq, Double.parseDouble((String)value));
				}else{
					ps.setDouble(seq, 0);
				}
			}
			else if (dataType.indexOf("TIMESTAMP")!=-1) {
				// This branch is reached by a substring test because the dictionary reports types
				// such as TIMESTAMP(6) or TIMESTAMP(6) WITH TIME ZONE. Unlike the other tests,
				// this one is case-sensitive, and a null dataType throws at it.
				if (value == null) {
					ps.setTimestamp(seq, null);
				}
				else {
					ps.setTimestamp(seq,new Timestamp((((Date)value).getTime())));
				}
			}
			else if ("VARCHAR2".equalsIgnoreCase(dataType)) {
				ps.setString(seq, (String)value);
			}else {
				ps.setString(seq, (String)value);
			}
		}catch (Exception e) {
			// Only the exception's text is logged, with no stack trace, and the rethrown Exception
			// carries just the message.
			logger.error("generatePrepareStatment :" + e);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Inserts one row per selected checkbox value. insertHashMap holds {table -> {field ->
	 * value}}: scalar fields repeat on every row, while the map-valued field supplies one value
	 * per index. For {ROLE_ID -> "R1", MENU_ID -> {"0" -> "A", "1" -> "B"}} the INSERT runs twice,
	 * binding R1,A and then R1,B. If no field holds a map, nothing is inserted. Statements run on
	 * the caller's connection with no commit.
	 */
	@Override
	public void insertDataForCheckBox(HashMap insertHashMap , String entityID, final Connection conn) throws Exception {
		PreparedStatement ps = null;	
		HashMap hValues = new HashMap();
		Vector vTableName = new Vector(insertHashMap.keySet());
		String tableName = (String)vTableName.get(0);
		// The metadata lookup and checkColumns sit outside the try, so their exceptions reach the
		// caller unchanged instead of being rewrapped below.
		HashMap hDataType = getFieldInfoInsertDelete(tableName , entityID);
		logger.debug("hDataType 1 : "+hDataType);
		checkColumns(tableName, hDataType, ((HashMap)insertHashMap.get(tableName)).keySet());
		
		try{
			HashMap prmHashMap = (HashMap)insertHashMap.get(tableName);			
			Vector vFieldId = new Vector(prmHashMap.keySet());			
			StringBuffer sql = new StringBuffer();
			 
			// schemaName is joined to the table name with nothing between them, so a non-empty
			// schema must already end with its separator. The column names come from the caller's
			// keys, which checkColumns has just matched against the metadata.
			sql.append(" insert into "+this.schemaName+tableName);
			sql.append("( ");
			
			for (int i=0; i < vFieldId.size()	 ; i++) {
				sql.append( (String)vFieldId.get(i) +" " );
				if (i != vFieldId.size()-1){
					sql.append(	" , " );
				}				
			}
			
			sql.append(" ) values ( ");
			
			for (int i=0; i < vFieldId.size(); i++) {				
				sql.append(" ? ");
				if (i != vFieldId.size()-1){
					sql.append(	" , " );
				}
			}	
			
			sql.append(" ) ");			
			String dsql = sql+"";
			
			// Each value is tried as a HashMap. Scalars fail the cast and are skipped by the outer
			// catch, so only map-valued fields drive inserts, one round per such field.
			ArrayList aValues = new ArrayList(prmHashMap.values());
			logger.debug("aValues : "+aValues);
			
			for (int g=0 ; g<aValues.size() ; g++) {
				try{
					hValues = (HashMap)aValues.get(g);
					// Indices are the strings "0" to size-1. A map {"0" -> "A", "2" -> "C"} has
					// size 2, so it binds A for d = 0 and null for d = 1 and never reaches C.
					for (int d=0 ; d<hValues.size() ; d++) {
							if (ps != null) ps.close();
							// A new statement is prepared for every row. The previous one is
							// closed first, and the last one is closed in finally.
							ps = conn.prepareStatement(dsql);
							logger.debug("insert checkbox process : "+sql.toString());
								
							for (int i=0; i < vFieldId.size(); i++) {		
								String fieldID = (String)vFieldId.get(i);							
								logger.debug("fieldID : "+fieldID);
								logger.debug("hDataType : "+hDataType);
								FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldID);
								logger.debug("fieldDetailsM :"+fieldDetailsM);
								Object obj = prmHashMap.get(fieldID);						
								try{
									logger.debug("hValues==>"+hValues);
									logger.debug("hValues.get(Integer.toString(d))==>"+hValues.get(Integer.toString(d)));
									// the cast fails for single-valued fields, which then bind their own value
									HashMap hObj = (HashMap)obj;
									generatePrepareStatment(ps,fieldDetailsM.getDataType(),hValues.get(Integer.toString(d)),i+1);																
								}catch(ClassCastException cx){
									generatePrepareStatment(ps,fieldDetailsM.getDataType(),prmHashMap.get(fieldID),i+1);
								}
								
								
							}	
							// Any failing insert, a duplicate included, ends the whole call. Rows
							// already inserted stay on the connection for the caller to commit or
							// roll back.
							ps.executeUpdate();
					}							
				}catch(ClassCastException e){
					
				}				
			}																			
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		}finally{
			try{
		      if (ps != null) ps.close();
		    } catch (Exception ex) {
		    }
		    ps = null;	 				
		}
	}	
	
	/**
	 * Brings one record's rows in line with a checkbox selection. It inserts each selected value,
	 * skipping ones that already exist, then deletes that record's rows whose checkbox value is
	 * not selected. With existing rows (R1, A) and (R1, C) and a selection {"0" -> "A", "1" ->
	 * "B"}: inserting A hits ORA-00001 and is skipped, B is inserted, and DELETE … WHERE ROLE_ID =
	 * R1 AND MENU_ID NOT IN (A, B) removes C. Skipping existing rows depends on a unique
	 * constraint over those columns.
	 */
	@Override
	public void updateDataForCheckBox(HashMap updateHashMap , String entityID, final Connection conn) throws Exception {
		PreparedStatement ps = null;	
		HashMap hValues = new HashMap();
		Vector vTableName = new Vector(updateHashMap.keySet());
		String tableName = (String)vTableName.get(0);
		HashMap hDataType = getFieldInfoInsertDelete(tableName , entityID);
		HashMap keyForUpdate = new HashMap();
		HashMap hValueNotDelete = new HashMap();
		String checkBoxFieldID = "";		
		logger.debug("updateDataForCheckBox:updateHashMap==>"+updateHashMap);
		checkColumns(tableName, hDataType, ((HashMap)updateHashMap.get(tableName)).keySet());
		try{
			HashMap prmHashMap = (HashMap)updateHashMap.get(tableName);			
			Vector vFieldId = new Vector(prmHashMap.keySet());			
			StringBuffer sql = new StringBuffer();
			 
			sql.append(" insert into "+this.schemaName+tableName);
			sql.append("( ");
			
			for (int i=0; i < vFieldId.size()	 ; i++) {
				sql.append( (String)vFieldId.get(i) +" " );
				if (i != vFieldId.size()-1){
					sql.append(	" , " );
				}				
			}
			
			sql.append(" ) values ( ");
			
			for (int i=0; i < vFieldId.size(); i++) {				
				sql.append(" ? ");
				if (i != vFieldId.size()-1){
					sql.append(	" , " );
				}
			}	
			
			sql.append(" ) ");			
			String dsql = sql+"";
			
			// String-valued fields other than CREATE_BY and CREATE_DATE become the delete's match
			// conditions. Map values and non-String values fail the cast and are left out, so rows
			// match no matter who created them or when.
			ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
			for (int b=0 ; b<aFieldIDs.size() ; b++) {
				String fieldID = (String)aFieldIDs.get(b);
				try{
					String value = (String)prmHashMap.get(fieldID);
					if("CREATE_BY".equalsIgnoreCase(fieldID) || "CREATE_DATE".equalsIgnoreCase(fieldID)){						
						
					}else{
						keyForUpdate.put(fieldID,value);
						logger.debug("keyForUpdate===>"+keyForUpdate);
					}
					
				}catch(ClassCastException d){				
				}								
			}
						
			ArrayList aValues = new ArrayList(prmHashMap.values());
			logger.debug("aValues : "+aValues);
			
			for (int g=0 ; g<aValues.size() ; g++) {
				try{
					hValues = (HashMap)aValues.get(g);
					logger.debug("hValues : "+hValues);
					// Remembers the last map seen; its size later sets how many values go into the
					// NOT IN list.
					hValueNotDelete = hValues;					
					for (int d=0 ; d<hValues.size() ; d++) {
							
							if (ps != null) ps.close();
							ps = conn.prepareStatement(dsql);
							logger.debug("insert checkbox process : "+sql.toString());
								
							for (int i=0; i < vFieldId.size(); i++) {		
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
									// Records the map-valued field. If there are several, the one
									// latest in field order names the NOT IN column.
									checkBoxFieldID = fieldID;
									generatePrepareStatment(ps,fieldDetailsM.getDataType(),hValues.get(Integer.toString(d)),i+1);																
								}catch(ClassCastException cx){
									generatePrepareStatment(ps,fieldDetailsM.getDataType(),prmHashMap.get(fieldID),i+1);
								}
								
								
							}	
							// The statement is closed right after execution here. Closing it again
							// at the start of the next row has no effect, because closing an
							// already closed JDBC statement does nothing.
							try{
								ps.executeUpdate();
								ps.close();
							}catch(SQLException se){
								ps.close();
								// rows that already exist (unique constraint) are skipped
								if(se.getMessage().indexOf("ORA-00001") != -1){
									
								}else{
									logger.error("ERROR", se);
									throw new Exception(se.getMessage());									
								}
							}
					}							
				}catch(ClassCastException e){				
				}				
			}	
			
			// remove rows whose checkbox value is no longer selected
			StringBuffer deleteSql = new StringBuffer();
			// Key conditions are joined with AND in keyForUpdate's iteration order, and their
			// placeholders are bound in that same order further down.
			deleteSql.append(" delete "+this.schemaName+tableName+" where ");					
			ArrayList aKeys = new ArrayList(keyForUpdate.keySet());						
			for (int i=0; i < aKeys.size()	 ; i++) {
				String fieldKey = (String)aKeys.get(i);
				deleteSql.append(fieldKey+" = ? ");
				if(i+1 < aKeys.size()){
					deleteSql.append(" and ");
				}
			}			
			
			// With an empty selection no NOT IN clause is added, so the delete removes every row
			// that matches the key fields. For two keys and the selection {"0" -> "A", "1" ->
			// "B"}, the text ends with K1 = ? and K2 = ? and MENU_ID not in ( ? , ? ).
			ArrayList aLoopValue = new ArrayList(hValueNotDelete.keySet());			
			if(aLoopValue.size() > 0){
				deleteSql.append(" and "+checkBoxFieldID+" not in ( ");
			}
			for (int u=0 ; u<aLoopValue.size() ; u++) {
				deleteSql.append(" ? ");
				if(u+1 != aLoopValue.size()){
					deleteSql.append(" , ");
				}						
			}					
			if(aLoopValue.size() > 0){
				deleteSql.append(" ) ");
			}
			
			logger.debug("deleteSql====>"+deleteSql);
			
			if (ps != null) ps.close();
			ps = conn.prepareStatement(deleteSql.toString());
			// seq counts the key placeholders so the NOT IN values continue after them: with two
			// keys, the selected values bind at 3 and 4.
			int seq = 0;
			for (int i=0; i < aKeys.size()	 ; i++) {
				String fieldKey = (String)aKeys.get(i);								
				logger.debug("hDataType====>"+hDataType);
				FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
				logger.debug("fieldDetailsM====>"+fieldDetailsM);
				logger.debug("keyForUpdate====>"+keyForUpdate);
				generatePrepareStatment(ps,fieldDetailsM.getDataType(),keyForUpdate.get(fieldKey),i+1);
				seq++;
			}	
			
			logger.debug("aLoopValue====>"+keyForUpdate);
			
			// Values are read by the indices "0", "1", … up to the map's size, the same keys the
			// insert loop used, and are typed by the checkbox column's metadata.
			for (int u=0 ; u<aLoopValue.size() ; u++) {				
				FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(checkBoxFieldID);
				generatePrepareStatment(ps,fieldDetailsM.getDataType(),hValueNotDelete.get(Integer.toString(u)),seq+1);
				seq++;
			}	
			
			ps.executeUpdate();
			
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		}finally{
			try{
		      if (ps != null) ps.close();
		    } catch (Exception ex) {
		    }
		    ps = null;	 				
		}
	}	
	
	/**
	 * Replaces a record's multi-select rows. It first deletes every row matching the record's
	 * String fields other than CREATE_BY and CREATE_DATE, then inserts one row per selected value.
	 * An ORA-00001 during the inserts comes from a row the delete did not remove, such as a value
	 * repeated in {"0" -> "A", "1" -> "A"}, and that insert is skipped. Nothing is committed here,
	 * so the delete and the inserts stand or fall together only within the caller's transaction.
	 */
	@Override
	public void updateDataForMultiSelectList(HashMap updateHashMap , String entityID, final Connection conn) throws Exception {
		PreparedStatement ps = null;	
		HashMap hValues = new HashMap();
		Vector vTableName = new Vector(updateHashMap.keySet());
		String tableName = (String)vTableName.get(0);
		HashMap hDataType = getFieldInfoInsertDelete(tableName , entityID);
		HashMap keyForUpdate = new HashMap();
		HashMap hValueNotDelete = new HashMap();
		String checkBoxFieldID = "";		
		logger.debug("updateDataForMultiSelectList:updateHashMap==>"+updateHashMap);
		checkColumns(tableName, hDataType, ((HashMap)updateHashMap.get(tableName)).keySet());
		try{
			HashMap prmHashMap = (HashMap)updateHashMap.get(tableName);									
			
			ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
			for (int b=0 ; b<aFieldIDs.size() ; b++) {
				String fieldID = (String)aFieldIDs.get(b);
				try{
					String value = (String)prmHashMap.get(fieldID);
					if("CREATE_BY".equalsIgnoreCase(fieldID) || "CREATE_DATE".equalsIgnoreCase(fieldID)){						
						
					}else{
						keyForUpdate.put(fieldID,value);
						logger.debug("keyForUpdate===>"+keyForUpdate);
					}
					
				}catch(ClassCastException d){				
				}								
			}
			
			/***************************** Delete old values *****************************************************/
			
			StringBuffer deleteSql = new StringBuffer();
			deleteSql.append(" delete "+this.schemaName+tableName+" where ");					
			ArrayList aKeys = new ArrayList(keyForUpdate.keySet());						
			for (int i=0; i < aKeys.size()	 ; i++) {
				String fieldKey = (String)aKeys.get(i);
				deleteSql.append(fieldKey+" = ? ");
				if(i+1 < aKeys.size()){
					deleteSql.append(" and ");
				}
			}			
			
			logger.debug("deleteSql====>"+deleteSql);
			
			if (ps != null) ps.close();
			ps = conn.prepareStatement(deleteSql.toString());
			int seq = 0;
			for (int i=0; i < aKeys.size()	 ; i++) {
				String fieldKey = (String)aKeys.get(i);								
				logger.debug("hDataType====>"+hDataType);
				FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
				logger.debug("fieldDetailsM====>"+fieldDetailsM);
				logger.debug("keyForUpdate====>"+keyForUpdate);
				generatePrepareStatment(ps,fieldDetailsM.getDataType(),keyForUpdate.get(fieldKey),i+1);
				seq++;
			}	
			
			// The delete runs before any insert is built, so a later failure still leaves the
			// delete pending on the caller's connection.
			ps.executeUpdate();
					
			Vector vFieldId = new Vector(prmHashMap.keySet());			
			StringBuffer sql = new StringBuffer();		 
			sql.append(" insert into "+this.schemaName+tableName);
			sql.append("( ");
			
			for (int i=0; i < vFieldId.size()	 ; i++) {
				sql.append( (String)vFieldId.get(i) +" " );
				if (i != vFieldId.size()-1){
					sql.append(	" , " );
				}				
			}
			
			sql.append(" ) values ( ");
			
			for (int i=0; i < vFieldId.size(); i++) {				
				sql.append(" ? ");
				if (i != vFieldId.size()-1){
					sql.append(	" , " );
				}
			}	
			
			sql.append(" ) ");			
			String dsql = sql+"";
			
			ArrayList aValues = new ArrayList(prmHashMap.values());
			logger.debug("aValues : "+aValues);
			
			for (int g=0 ; g<aValues.size() ; g++) {
				try{					
					hValues = (HashMap)aValues.get(g);
					logger.debug("hValues : "+hValues);
					hValueNotDelete = hValues;					
					for (int d=0 ; d<hValues.size() ; d++) {
							
							if (ps != null) ps.close();
							ps = conn.prepareStatement(dsql);
							logger.debug("insert multiple select process : "+sql.toString());
								
							for (int i=0; i < vFieldId.size(); i++) {		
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
									generatePrepareStatment(ps,fieldDetailsM.getDataType(),hValues.get(Integer.toString(d)),i+1);																
								}catch(ClassCastException cx){
									generatePrepareStatment(ps,fieldDetailsM.getDataType(),prmHashMap.get(fieldID),i+1);
								}
								
								
							}	
							// Only a duplicate-key error is tolerated; any other SQLException is
							// logged and rethrown. The inner finally closes and clears the
							// statement in both cases.
							try{
								ps.executeUpdate();
							}catch(SQLException se){
								if(se.getMessage().indexOf("ORA-00001") != -1){
									
								}else{
									logger.error("ERROR", se);
									throw new Exception(se.getMessage());									
								}
							}finally{
								try{
							      if (ps != null) ps.close();
							    } catch (Exception ex) {
							    }
							    ps = null;	 
							}
					}							
				}catch(ClassCastException e){				
				}	
			}	
			
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		}finally{
			try{
		      if (ps != null) ps.close();
		    } catch (Exception ex) {
		    }
		    ps = null;	 				
		}
	}	
	
	/**
	 * Same delete-then-insert sequence as updateDataForMultiSelectList, applied to a map-box
	 * field. The record's existing rows, matched on its String fields other than CREATE_BY and
	 * CREATE_DATE, are deleted. Then one row is inserted per entry of the map-valued field, and
	 * duplicate-key failures are skipped.
	 */
	@Override
	public void updateDataForMapBox(HashMap updateHashMap , String entityID, final Connection conn) throws Exception {
		PreparedStatement ps = null;	
		HashMap hValues = new HashMap();
		Vector vTableName = new Vector(updateHashMap.keySet());
		String tableName = (String)vTableName.get(0);
		HashMap hDataType = getFieldInfoInsertDelete(tableName , entityID);
		HashMap keyForUpdate = new HashMap();
		HashMap hValueNotDelete = new HashMap();
		String mapBoxFieldID = "";		
		logger.debug("updateDataForMapBox==>"+updateHashMap);
		checkColumns(tableName, hDataType, ((HashMap)updateHashMap.get(tableName)).keySet());
		try{
			HashMap prmHashMap = (HashMap)updateHashMap.get(tableName);												
			ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
			for (int b=0 ; b<aFieldIDs.size() ; b++) {
				String fieldID = (String)aFieldIDs.get(b);
				try{
					String value = (String)prmHashMap.get(fieldID);
					if("CREATE_BY".equalsIgnoreCase(fieldID) || "CREATE_DATE".equalsIgnoreCase(fieldID)){						
						
					}else{
						keyForUpdate.put(fieldID,value);
						logger.debug("keyForUpdate===>"+keyForUpdate);
					}
					
				}catch(ClassCastException d){				
				}								
			}
					
			StringBuffer deleteSql = new StringBuffer();
			deleteSql.append(" delete "+this.schemaName+tableName+" where ");					
			ArrayList aKeys = new ArrayList(keyForUpdate.keySet());						
			for (int i=0; i < aKeys.size()	 ; i++) {
				String fieldKey = (String)aKeys.get(i);
				deleteSql.append(fieldKey+" = ? ");
				if(i+1 < aKeys.size()){
					deleteSql.append(" and ");
				}
			}			
			
			logger.debug("deleteSql====>"+deleteSql);
			
			if (ps != null) ps.close();
			ps = conn.prepareStatement(deleteSql.toString());
			int seq = 0;
			for (int i=0; i < aKeys.size()	 ; i++) {
				String fieldKey = (String)aKeys.get(i);								
				logger.debug("hDataType====>"+hDataType);
				FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
				logger.debug("fieldDetailsM====>"+fieldDetailsM);
				logger.debug("keyForUpdate====>"+keyForUpdate);
				generatePrepareStatment(ps,fieldDetailsM.getDataType(),keyForUpdate.get(fieldKey),i+1);
				seq++;
			}	
			
			ps.executeUpdate();
			
			Vector vFieldId = new Vector(prmHashMap.keySet());			
			StringBuffer sql = new StringBuffer();		 
			
			sql.append(" insert into "+this.schemaName+tableName);
			sql.append("( ");
			
			for (int i=0; i < vFieldId.size()	 ; i++) {
				sql.append( (String)vFieldId.get(i) +" " );
				if (i != vFieldId.size()-1){
					sql.append(	" , " );
				}				
			}
			
			sql.append(" ) values ( ");
			
			for (int i=0; i < vFieldId.size(); i++) {				
				sql.append(" ? ");
				if (i != vFieldId.size()-1){
					sql.append(	" , " );
				}
			}	
			
			sql.append(" ) ");			
			String dsql = sql+"";
			
			ArrayList aValues = new ArrayList(prmHashMap.values());
			logger.debug("aValues : "+aValues);
			
			// Each map value drives one round of inserts; scalar values fail the cast and are
			// skipped by the catch at the end of this loop.
			for (int g=0 ; g<aValues.size() ; g++) {
				try{					
					hValues = (HashMap)aValues.get(g);
					logger.debug("hValues : "+hValues);
					hValueNotDelete = hValues;					
					for (int d=0 ; d<hValues.size() ; d++) {
							
							if (ps != null) ps.close();
							ps = conn.prepareStatement(dsql);
							logger.debug("insert MAP process : "+sql.toString());
								
							for (int i=0; i < vFieldId.size(); i++) {		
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
									generatePrepareStatment(ps,fieldDetailsM.getDataType(),hValues.get(Integer.toString(d)),i+1);																
								}catch(ClassCastException cx){
									generatePrepareStatment(ps,fieldDetailsM.getDataType(),prmHashMap.get(fieldID),i+1);
								}
								
								
							}	
							try{
								ps.executeUpdate();
							}catch(SQLException se){
								if(se.getMessage().indexOf("ORA-00001") != -1){
									
								}else{
									logger.error("ERROR", se);
									throw new Exception(se.getMessage());									
								}
							}finally{
								try{
							      if (ps != null) ps.close();
							    } catch (Exception ex) {
							    }
							    ps = null;	 
							}
					}							
				}catch(ClassCastException e){				
				}				
			}	
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		}finally{
			try{
		      if (ps != null) ps.close();
		    } catch (Exception ex) {
		    }
		    ps = null;	 				
		}
	}	
	
	/**
	 * Inserts one row per index of each map-valued field, like insertDataForCheckBox. Here the
	 * columns are checked inside the try, after the SQL text is built, so an unknown column
	 * reaches the caller rewrapped as a plain Exception. Any SQLException, duplicates included,
	 * stops the call and leaves earlier rows uncommitted on the caller's connection.
	 */
	@Override
	public void insertDataForMultiSelectList(HashMap insertHashMap , String entityID, final Connection conn) throws Exception {
		PreparedStatement ps = null;	
		Vector vTableName = new Vector(insertHashMap.keySet());
		String tableName = (String)vTableName.get(0);
		HashMap hDataType = getFieldInfoInsertDelete(tableName , entityID);
		logger.debug("hDataType 1 : "+hDataType);
		
		try{
			HashMap prmHashMap = (HashMap)insertHashMap.get(tableName);			
			Vector vFieldId = new Vector(prmHashMap.keySet());			
			StringBuffer sql = new StringBuffer();
			 
			sql.append(" insert into "+this.schemaName+tableName);
			sql.append("( ");
			
			for (int i=0; i < vFieldId.size()	 ; i++) {
				sql.append( (String)vFieldId.get(i) +" " );
				if (i != vFieldId.size()-1){
					sql.append(	" , " );
				}				
			}
			
			sql.append(" ) values ( ");
			
			for (int i=0; i < vFieldId.size(); i++) {				
				sql.append(" ? ");
				if (i != vFieldId.size()-1){
					sql.append(	" , " );
				}
			}	
			
			sql.append(" ) ");			
			String dsql = sql+"";
			logger.debug(">>> insertDataForMultiSelectList dsql : "+ dsql);
			// This runs before the statement is prepared, so an unknown field name stops the call
			// before any SQL is sent.
			checkColumns(tableName, hDataType, vFieldId);
			
			ArrayList aValues = new ArrayList(prmHashMap.values());
			logger.debug("aValues : "+aValues);
			
			for (int g=0 ; g<aValues.size() ; g++) {
				try{
										
					// Values that are not a HashMap fail the cast and are skipped here. Each row binds
					// the value under the string key d to multi-valued fields.
					HashMap hValues = (HashMap)aValues.get(g);
					for (int d=0 ; d<hValues.size() ; d++) {
							if (ps != null) ps.close();
							ps = conn.prepareStatement(dsql);
							logger.debug("insert multi select list box process : "+sql.toString());
								
							for (int i=0; i < vFieldId.size(); i++) {		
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
									generatePrepareStatment(ps,fieldDetailsM.getDataType(),hValues.get(Integer.toString(d)),i+1);																
								}catch(ClassCastException cx){
									generatePrepareStatment(ps,fieldDetailsM.getDataType(),prmHashMap.get(fieldID),i+1);
								}
								
								
							}	
							ps.executeUpdate();
					}							
				}catch(ClassCastException e){
					
				}				
			}																			
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		}finally{
			try{
		      if (ps != null) ps.close();
		    } catch (Exception ex) {
		    }
		    ps = null;	 				
		}
	}	
	
	/**
	 * Tries to take the lock on key by inserting a row into ENTITY_LOCKED on its own connection.
	 * On success it commits and sets result 1. On a SQLException it rolls back, sets result 0 and
	 * fills the LockEntityM with the holder found under the same KEY_STR; if no such row exists,
	 * the original SQLException is rethrown. The LockEntityM is attached before either path, so
	 * callers always get one, left empty on success.
	 */
	@Override
	public LockEntityResultM insertLockEntityKey(String entityID, String key, String userName, String sessionID) throws Exception {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		LockEntityResultM result = new LockEntityResultM();
		LockEntityM lockEntityM = new LockEntityM();
		result.setLockEntityM(lockEntityM);
		// schemaLocal CORE gives CORE.ENTITY_LOCKED; null or an empty string gives ENTITY_LOCKED
		// without a schema.
		String schemaLocalName = schemaLocal;
		if(schemaLocalName != null && !"".equals(schemaLocalName)){
			schemaLocalName = schemaLocalName+".";
		}else{
			schemaLocalName = "";
		}
		try{
			// Every lock method calls the inherited getConnection with the same argument 0 instead
			// of entityJNDIName.
			conn = this.getConnection(0);
			// Auto-commit is turned off so that the explicit commit and the rollbacks below decide
			// the outcome.
			conn.setAutoCommit(false);
			StringBuffer sql = new StringBuffer();
			// LOCKED_DATE comes from the database clock through SYSDATE, not from the application.
			sql.append("INSERT INTO "+schemaLocalName+"ENTITY_LOCKED (ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID) VALUES (?, ?, ?, SYSDATE, ?) ");


			String dsql = sql+"";

			logger.debug("dsql==>"+dsql);

			ps = conn.prepareStatement(dsql);


			// The pre-incremented index binds entityID, key, userName and sessionID at positions 1
			// to 4.
			int parameterIndex = 0;

			ps.setString(++parameterIndex, entityID);
			ps.setString(++parameterIndex, key);
			ps.setString(++parameterIndex, userName);
			ps.setString(++parameterIndex, sessionID);

			ps.executeUpdate();
			conn.commit();

			Integer x = new Integer(1);
			result.setResult(x.intValue());
		}catch(SQLException e){
			// the key is already locked: report the current lock holder
			conn.rollback();
			// Any SQLException is treated as a lost lock, not only a duplicate key; the select
			// below decides whether a holder really exists.
			Integer x = new Integer(0);
			result.setResult(x.intValue());
			StringBuffer sql = new StringBuffer();
			// Looks up the holder by KEY_STR alone, so a lock on the same key under another
			// ENTITY_ID is reported too.
			sql.append("select ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE from "+schemaLocalName+"ENTITY_LOCKED where KEY_STR = ? ");

			String dsql = sql+"";

			logger.debug("dsql==>"+dsql);

			ps = conn.prepareStatement(dsql);


			int parameterIndex = 0;

			ps.setString(++parameterIndex, key);

			rs = ps.executeQuery();
			// Only the first matching row is read.
			if(rs.next()){
				lockEntityM.setEntityID(rs.getString("ENTITY_ID"));
				lockEntityM.setKey(rs.getString("KEY_STR"));
				lockEntityM.setLockBy(rs.getString("LOCKED_BY"));
				lockEntityM.setLockDate(rs.getDate("LOCKED_DATE"));
			}else{
				// This is thrown from inside the catch, so the catch(Exception) below does not see
				// it; the caller gets the original SQLException after finally runs.
				throw e;
			}
		}catch(Exception e){
			logger.error("insertLockEntityKey", e);
			conn.rollback();
			throw e;
		}finally{
			try{
		      if (rs != null) rs.close();
		    }catch (Exception ex) {
		    }
		    rs = null;
		    try{
		       if (ps != null) ps.close();
		    }catch (Exception ex) {
		    }
		    ps = null;
			try{if (conn != null) conn.close();}catch(Exception ex){}
			conn = null;
		}
		return result;
	}

	/**
	 * Releases the lock on key: copies the matching ENTITY_LOCKED rows into ENTITY_LOCKED_HISTORY,
	 * deletes them, then commits. The copy must run first because it selects the rows the delete
	 * removes. Rows are matched on KEY_STR only. If no row matches, both statements change nothing
	 * and the commit still runs.
	 */
	@Override
	public void deletetLockEntity(String entityID, String key, String userName) throws Exception {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String schemaLocalName = schemaLocal;
		if(schemaLocalName != null && !"".equals(schemaLocalName)){
			schemaLocalName = schemaLocalName+".";
		}else{
			schemaLocalName = "";
		}
		try{
			// Unlike insertLockEntityKey, this leaves auto-commit as the connection arrives, so
			// whether the rollback below can undo the history copy depends on that mode.
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO "+schemaLocalName+"ENTITY_LOCKED_HISTORY (ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID) ");
			sql.append("select ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID from "+schemaLocalName+"ENTITY_LOCKED where KEY_STR = ? ");


			String dsql = sql+"";

			logger.debug("dsql==>"+dsql);

			ps = conn.prepareStatement(dsql);


			int parameterIndex = 0;

			ps.setString(++parameterIndex, key);

			ps.executeUpdate();

			sql = new StringBuffer();
			sql.append("DELETE from "+schemaLocalName+"ENTITY_LOCKED where KEY_STR = ? ");

			dsql = sql+"";

			logger.debug("dsql==>"+dsql);

			ps = conn.prepareStatement(dsql);

			parameterIndex = 0;

			ps.setString(++parameterIndex, key);

			ps.executeUpdate();

			conn.commit();
		}catch(SQLException e){
			conn.rollback();
			logger.error("deletetLockEntity", e);
			throw e;
		}catch(Exception e){
			logger.error("deletetLockEntity", e);
			conn.rollback();
			throw e;
		}finally{
			try{
		      if (rs != null) rs.close();
		    }catch (Exception ex) {
		    }
		    rs = null;
		    try{
		       if (ps != null) ps.close();
		    }catch (Exception ex) {
		    }
		    ps = null;
			try{if (conn != null) conn.close();}catch(Exception ex){}
			conn = null;
		}
	}

	/**
	 * Archives and then deletes every lock held by userName, matched on LOCKED_BY. It uses the
	 * same copy-then-delete order and the same commit and rollback handling as deletetLockEntity.
	 */
	@Override
	public void deletetAllLockEntityByUser(String userName) throws Exception {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String schemaLocalName = schemaLocal;
		if(schemaLocalName != null && !"".equals(schemaLocalName)){
			schemaLocalName = schemaLocalName+".";
		}else{
			schemaLocalName = "";
		}
		try{
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO "+schemaLocalName+"ENTITY_LOCKED_HISTORY (ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID) ");
			sql.append("select ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID from "+schemaLocalName+"ENTITY_LOCKED where LOCKED_BY = ? ");


			String dsql = sql+"";

			logger.debug("dsql==>"+dsql);

			ps = conn.prepareStatement(dsql);


			int parameterIndex = 0;

			ps.setString(++parameterIndex, userName);

			ps.executeUpdate();

			sql = new StringBuffer();
			sql.append("DELETE from "+schemaLocalName+"ENTITY_LOCKED where LOCKED_BY = ? ");

			dsql = sql+"";

			logger.debug("dsql==>"+dsql);

			ps = conn.prepareStatement(dsql);

			parameterIndex = 0;

			ps.setString(++parameterIndex, userName);

			ps.executeUpdate();

			conn.commit();
		}catch(SQLException e){
			conn.rollback();
			logger.error("deletetAllLockEntityByUser", e);
			throw e;
		}catch(Exception e){
			logger.error("deletetAllLockEntityByUser", e);
			conn.rollback();
			throw e;
		}finally{
			try{
		      if (rs != null) rs.close();
		    }catch (Exception ex) {
		    }
		    rs = null;
		    try{
		       if (ps != null) ps.close();
		    }catch (Exception ex) {
		    }
		    ps = null;
			try{if (conn != null) conn.close();}catch(Exception ex){}
			conn = null;
		}
	}

	/**
	 * Rejects a write before any statement is prepared. A null or empty metadata map means the
	 * table was not found, and every field ID must be a key of that map, compared exactly and
	 * case-sensitively. With metadata keyed ROLE_ID, a field named role_id throws "Unknown column
	 * : role_id". Field IDs are placed directly into SQL text, so this check limits them to names
	 * present in the column metadata.
	 */
	private void checkColumns(String tableName, HashMap hDataType, Collection fieldIDs) throws SQLException {
		if (hDataType == null || hDataType.isEmpty()) {
			throw new SQLException("Unknown table : " + tableName);
		}
		for (Iterator it = fieldIDs.iterator(); it.hasNext();) {
			Object fieldID = it.next();
			if (!hDataType.containsKey(fieldID)) {
				throw new SQLException("Unknown column : " + fieldID);
			}
		}
	}

	/**
	 * Archives and deletes every lock whose SESSION_ID equals sessionID, using the same two
	 * statements, order and commit handling as deletetLockEntity. A session with no locks leaves
	 * both tables unchanged, and the commit still runs.
	 */
	@Override
	public void deletetAllLockEntityBySession(String sessionID) throws Exception {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String schemaLocalName = schemaLocal;
		if(schemaLocalName != null && !"".equals(schemaLocalName)){
			schemaLocalName = schemaLocalName+".";
		}else{
			schemaLocalName = "";
		}	
		try{
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO "+schemaLocalName+"ENTITY_LOCKED_HISTORY (ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID) ");
			sql.append("select ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID from "+schemaLocalName+"ENTITY_LOCKED where SESSION_ID = ? ");


			String dsql = sql+"";

			logger.debug("dsql==>"+dsql);

			ps = conn.prepareStatement(dsql);


			int parameterIndex = 0;

			ps.setString(++parameterIndex, sessionID);

			ps.executeUpdate();

			sql = new StringBuffer();
			sql.append("DELETE from "+schemaLocalName+"ENTITY_LOCKED where SESSION_ID = ? ");

			dsql = sql+"";

			logger.debug("dsql==>"+dsql);

			ps = conn.prepareStatement(dsql);

			parameterIndex = 0;

			ps.setString(++parameterIndex, sessionID);

			ps.executeUpdate();

			conn.commit();
		}catch(SQLException e){
			conn.rollback();
			logger.error("deletetAllLockEntityBySession", e);
			throw e;
		}catch(Exception e){
			logger.error("deletetAllLockEntityBySession", e);
			conn.rollback();
			throw e;
		}finally{
			try{
		      if (rs != null) rs.close();
		    }catch (Exception ex) {
		    }
		    rs = null;
		    try{
		       if (ps != null) ps.close();
		    }catch (Exception ex) {
		    }
		    ps = null;
			try{if (conn != null) conn.close();}catch(Exception ex){}
			conn = null;		
		}
	}
}
