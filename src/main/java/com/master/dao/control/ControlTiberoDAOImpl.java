/*
 * Runs the master-data SQL for a Tibero-backed entity: it calls stored procedures, reads table
 * column metadata, writes the row sets behind checkbox, multi-select and map-box fields, and keeps
 * entity lock rows. Write methods take a map with one table or procedure name mapped to field
 * values. A field is either a scalar or a nested map keyed "0", "1", ... holding one value per
 * row. Column types come from getFieldInfoInsertDelete, which caches them in MasterCacheUtil, and
 * generatePrepareStatment binds each value by that type name. Row writes run on the caller's
 * Connection and do not commit it; the lock methods open their own connection with
 * getConnection(0), commit or roll back, and close it.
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
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Uses entityJNDIName, schemaName, getConnection and getFieldInfoFromEAF from the superclass.
 * Whatever prefix schemaName holds is concatenated straight onto table names here, with no
 * separator added.
 */
public class ControlTiberoDAOImpl extends ControlDatasourceDAOImpl {

	private static final transient Logger logger = Logger.getLogger(ControlOracleDAOImpl.class);
	
	/**
	 * Read from the EAFCoreMaster configuration each time an instance is built. Only the lock
	 * methods use it: they add a trailing dot when it is non-empty and leave ENTITY_LOCKED
	 * unqualified when it is null or empty.
	 */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	public ControlTiberoDAOImpl()
	{
		super();
	}
	
	public ControlTiberoDAOImpl(String entityID)
	{
		super(entityID);
	}
	
	public ControlTiberoDAOImpl(String entityID, String schemaName)
	{
		super(entityID, schemaName);
	}
	
	/**
	 * Expects one entry mapping the procedure name to a map of parameter position to value. Only
	 * the first key of the outer map is read, so with several entries the chosen procedure depends
	 * on HashMap order. Example: {"P_X": {1: "a", 2: 5}} builds " call P_X(? , ?)" and binds "a"
	 * with setString at 1 and 5 with setInt at 2. No output parameters are registered or read, and
	 * the caller's connection is not committed.
	 */
	public void storeProcedureMaster(HashMap storeProcedureHashMap,Connection conn) throws Exception
	{
		logger.debug("storeProcedureHashMap -> "+storeProcedureHashMap);
		
		ResultSet rs = null;
		CallableStatement callStmt = null;
		
		try
		{
			// An empty outer map makes get(0) throw inside the try, so the failure surfaces as a
			// plain Exception carrying the index message.
			Vector vProcedureName = new Vector(storeProcedureHashMap.keySet());

			String procedureName = (String)vProcedureName.get(0);
			
			HashMap hProcedureParam = (HashMap)storeProcedureHashMap.get(procedureName);

			Vector keyProcedureParam = new Vector(hProcedureParam.keySet());

			logger.debug("hProcedureParam -> "+hProcedureParam);

			StringBuffer prepareStmt = new StringBuffer();

			prepareStmt.append(" call ");

			prepareStmt.append(procedureName);
			prepareStmt.append("(");


			// Placeholders are joined with " , " and the separator is skipped after the last one;
			// an empty parameter map yields "name()".
			for(int i=0; i<keyProcedureParam.size(); i++)
			{

				prepareStmt.append("?");

				if(i != (keyProcedureParam.size() - 1))
				{
					prepareStmt.append(" , ");
				}


			}
			prepareStmt.append(")");

			logger.debug("prepareStmt -> "+prepareStmt.toString());
			
			callStmt = conn.prepareCall(prepareStmt.toString());
			
			// Binding positions come from the keys rather than from i, so the keys must be the
			// integers 1 to n in some order for every placeholder to get a value. A key that is
			// not a number fails in parseInt.
			for(int i=0; i<keyProcedureParam.size(); i++)
			{
				logger.debug("i = "+i);
				
				logger.debug("val -> "+hProcedureParam.get(keyProcedureParam.get(i)));
				logger.debug("seq -> "+Integer.parseInt(keyProcedureParam.get(i).toString()));
				// A null parameter value fails here at getClass with a NullPointerException before
				// anything is bound, and is then rethrown as a plain Exception.
				logger.debug("getClass -> "+hProcedureParam.get(keyProcedureParam.get(i)).getClass());
				
				Object val = hProcedureParam.get(keyProcedureParam.get(i));
				int filterSeq = Integer.parseInt(keyProcedureParam.get(i).toString());

				// CallableStatement extends PreparedStatement, so the procedure binder takes it
				// directly and binds by the value's runtime class.
				generatePrepareStatmentForProcedure(callStmt, val, filterSeq);
			}


			callStmt.execute();
						
		}
		catch(Exception e)
		{
			logger.error("ERROR",e);
			// Only the message is carried forward; the stack trace and the original exception type
			// survive only in the log line above.
			throw new Exception(e.getMessage());
		}
		finally
		{
			// rs is not assigned anywhere in this method, so only the statement close has an
			// effect.
			try{if(rs != null){rs.close();} rs=null;}catch(Exception e){}
			try{if(callStmt != null){callStmt.close();} callStmt = null;}catch(Exception e){}
		}
	}
	
	
	/**
	 * Returns a map of column name to FieldDetailsM for tableName, with the key flag true only for
	 * columns named in vModuleKey; the primary-key flag the query computes is not read. On a miss,
	 * the method queries the dictionary through the entity's datasource and caches the map if
	 * there is room. It then lets the optional EAF step replace the result.
	 */
	public HashMap getFieldInfoUpdate(String tableName , String entityID, Vector vModuleKey) throws Exception
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		try
		{
			logger.debug("tableName===>" + tableName);
			// The cache is keyed by tableName as passed in, with the module keys, but the query
			// uses the upper-cased name. "emp" and "EMP" are therefore cached as separate
			// entries. A cache hit returns before the FT006_TABLEMETA step below, so that step
			// only affects the result on the first, uncached call.
			if(MasterCacheUtil.hColumnInfoWithKey.containsKey(tableName + vModuleKey))
			{
				return (HashMap)MasterCacheUtil.hColumnInfoWithKey.get(tableName + vModuleKey);
			}

			// Opened only after the cache check, so a cache hit never touches the database and the
			// finally block sees conn as null.
			conn = getConnection(entityJNDIName);
			StringBuffer sql = new StringBuffer();
			// The inline view lists the table's primary-key columns, and the (+) outer join keeps
			// every column even when it is not in that key, giving keyseq 'Y' or 'N'.
			// ALL_TAB_COLUMNS is filtered by table name only, so tables of that name in several
			// visible schemas all contribute rows.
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


		String dsql = String.valueOf(sql);
		logger.debug("getFieldInfoUpdate==>" + dsql);
		ps = conn.prepareStatement(dsql);
		// Both placeholders take the upper-cased name because the data dictionary stores unquoted
		// identifiers in upper case; "emp" is looked up as EMP.
		ps.setString(1, tableName.toUpperCase());
		ps.setString(2, tableName.toUpperCase());
		rs = ps.executeQuery();
		while(rs.next()){
			FieldDetailsM fieldDetailsM = new FieldDetailsM();
			// The table name is stored as the caller passed it, not upper-cased.
			fieldDetailsM.setTableName(tableName);
			fieldDetailsM.setFieldName( rs.getString("colname"));
			fieldDetailsM.setDataType( rs.getString("typename"));
			fieldDetailsM.setLength( rs.getInt("length") );

            boolean isKeySeq = false;
            // Membership is an exact, case-sensitive match against the dictionary's column name:
            // vModuleKey ["ID"] marks column ID as a key, while ["id"] marks nothing.
            if(vModuleKey.contains(rs.getString("colname")))
                isKeySeq = true;

			fieldDetailsM.setKey(isKeySeq);

			// Rows are keyed by column name, so a name repeated across schemas keeps the last row
			// read.
			result.put(rs.getString("colname"), fieldDetailsM);
		}

		// The size check runs before the put, so the cache can grow to the limit plus one. With a
		// limit of 100, a size of 100 still admits a put and reaches 101, and after that new
		// tables are queried on every call but still returned.
		if(MasterCacheUtil.hColumnInfoWithKey.size() <= MasterCacheUtil.COLUMN_INFO_WITH_KEY_LIMIT_SIZE)
				MasterCacheUtil.hColumnInfoWithKey.put(tableName + vModuleKey, result);
    }
    catch(Exception e){
		logger.error("getFieldInfoUpdate",e);
        throw new Exception(e.getMessage());
    }
    finally{
        // The commit ends the read-only transaction before the connection is closed. Each close
        // runs in its own try, so one failure does not skip the rest.
        try{ if(conn != null) { conn.commit(); } }catch(Exception e){}
        try{ if(rs != null) { rs.close(); } rs = null;}catch(Exception e){}
        try{ if(ps != null) { ps.close(); } ps = null;}catch(Exception e){}
        try{ if(conn != null) { conn.close(); } conn = null;}catch(Exception e){}
    }

    // Runs after the connection is closed. The map placed in the cache above is the raw query
    // result, while this caller receives whatever getFieldInfoFromEAF returns in UPDATE mode with
    // the module keys.
    ExtendFeature extendFeature = ExtendFeature.getInstance();
		if(extendFeature.useFeature("FT006_TABLEMETA"))
		{
			result = this.getFieldInfoFromEAF(tableName, vModuleKey, "UPDATE", result, entityID);
		}

    return result;
}

/**
 * Same dictionary query as getFieldInfoUpdate, but no key flags are set and the cache is
 * hColumnInfoNonKey, keyed case-sensitively by the table name alone. The checkbox, multi-select
 * and map-box writers below take column types from this map, so a field ID with no matching column
 * gives them a null FieldDetailsM.
 */
public HashMap getFieldInfoInsertDelete(String tableName , String entityID) throws Exception
{
	Connection conn = null;
	ResultSet rs = null;
	PreparedStatement ps = null;
	HashMap result = new HashMap();
	try
	{
		logger.debug("tableName===>" + tableName);
		if(MasterCacheUtil.hColumnInfoNonKey.containsKey(tableName))
		{
			return (HashMap)MasterCacheUtil.hColumnInfoNonKey.get(tableName);
		}

		conn = getConnection(entityJNDIName);
		logger.debug("this.entityJNDIName -> "+entityJNDIName);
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


		String dsql = String.valueOf(sql);
		logger.debug("getFieldInfoInsertDelete==>" + dsql);
		ps = conn.prepareStatement(dsql);
		ps.setString(1, tableName.toUpperCase());
		ps.setString(2, tableName.toUpperCase());
		rs = ps.executeQuery();
		while(rs.next()){
			FieldDetailsM fieldDetailsM = new FieldDetailsM();
			fieldDetailsM.setTableName(tableName);
			fieldDetailsM.setFieldName( rs.getString("colname"));
			fieldDetailsM.setDataType( rs.getString("typename"));
			fieldDetailsM.setLength( rs.getInt("length") );
			// setKey is not called here, so the key flag keeps whatever FieldDetailsM starts with.
			result.put(rs.getString("colname"), fieldDetailsM);
		}

		// Same limit-plus-one rule as in getFieldInfoUpdate, applied to hColumnInfoNonKey with its
		// own limit.
		if(MasterCacheUtil.hColumnInfoNonKey.size() <= MasterCacheUtil.COLUMN_INFO_NON_KEY_LIMIT_SIZE)
		MasterCacheUtil.hColumnInfoNonKey.put(tableName, result);
    }
    catch(Exception e){
        logger.error("getFieldInfoInsertDelete",e);
        throw new Exception(e.getMessage());
    }
    finally{
        try{ if(conn != null) { conn.commit(); } }catch(Exception e){}
        try{ if(rs != null) { rs.close(); } rs = null;}catch(Exception e){}
        try{ if(ps != null) { ps.close(); } ps = null;}catch(Exception e){}
        try{ if(conn != null) { conn.close(); } conn = null;}catch(Exception e){}
    }

    // Reached only on a cache miss; it passes null module keys and the INSERT mode, and its return
    // value replaces the map for this caller only.
    ExtendFeature extendFeature = ExtendFeature.getInstance();
		if(extendFeature.useFeature("FT006_TABLEMETA"))
		{
			result = this.getFieldInfoFromEAF(tableName, null, "INSERT", result, entityID);
		}

    return result;
}

    /**
     * Picks the setter by the value's exact runtime class compared with ==, so subclasses do not
     * match. A value of any class not listed, such as BigDecimal or java.util.Date, falls through
     * every branch without error and leaves the parameter unbound. A null value fails at getClass
     * and is rethrown as a plain Exception.
     */
    public void generatePrepareStatmentForProcedure(PreparedStatement ps , Object value , int seq) throws Exception{
	try{

	    if (value.getClass() == Integer.class)
	    {
                    // Integer, Float, Double, Long and Boolean values go through toString and
                    // parse, which gives back the same value as the boxed one.
                    ps.setInt(seq,Integer.parseInt(value.toString()));
	    }

	    else if (value.getClass() == String.class)
	    {
                    ps.setString(seq,(String)value);
	    }

	    else if (value.getClass() == Float.class)
	    {
                    ps.setFloat(seq,Float.parseFloat(value.toString()));
	    }

	    else if (value.getClass() == Timestamp.class)
	    {
                    // The copy is built from getTime, which keeps whole milliseconds, so digits
                    // below one millisecond are dropped: 12:00:00.123456789 is bound as
                    // 12:00:00.123.
                    ps.setTimestamp(seq,new java.sql.Timestamp(((java.sql.Timestamp)value).getTime()));
	    }

	    else if (value.getClass() == Double.class)
	    {
                    ps.setDouble(seq,Double.parseDouble(value.toString()));
	    }

	    else if (value.getClass() == Long.class)
	    {
                    ps.setLong(seq,Long.parseLong(value.toString()));
	    }

	    else if (value.getClass() == java.sql.Date.class)
	    {
                    // A java.sql.Date is sent as a Timestamp with the same millisecond value, so
                    // any time part it carries is kept.
                    ps.setTimestamp(seq,new Timestamp(((java.sql.Date)value).getTime()));
	    }

	    else if (value.getClass() == Boolean.class)
	    {
	    		ps.setBoolean(seq,Boolean.parseBoolean(value.toString()));
	    }
	    
	}
	catch(Exception e){
	    logger.error("generatePrepareStatmentForProcedure :",e);
	    throw new Exception(e.getMessage());
        }
    }

    /**
     * Chooses the setter by the column type name held in FieldDetailsM, ignoring case except in
     * the TIMESTAMP test. Numeric types expect a String and bind 0 for null or empty rather than
     * SQL NULL: NUMBER with "12.5" binds 12.5, while NUMBER with "" binds 0.0. DATE and TIMESTAMP
     * types expect a java.sql.Date or null. Other types bind the value cast to String, so a
     * non-String value fails with ClassCastException, which is rethrown as a plain Exception.
     */
    public void generatePrepareStatment(PreparedStatement ps, String dataType, Object value, int seq) throws Exception{
        try{
                logger.debug("dataType : "+dataType+" value : "+value+" seq : "+seq);

                if ("FLOAT".equalsIgnoreCase(dataType) )
                {
                        // A null value fails "".equals and is then caught by the value != null
                        // test, so both null and "" take the zero branch. A non-numeric string
                        // throws NumberFormatException.
                        if(!"".equals(value) && value != null)
                    ps.setFloat(seq,Float.parseFloat((String)value));
                        else
                            ps.setFloat(seq,(float)0);
                }

                else if ("CHAR".equalsIgnoreCase(dataType))
                {
                    ps.setString(seq,(String)value);
                }

                else if ("DATE".equalsIgnoreCase(dataType))
                {
                    // Date here is java.sql.Date from the imports. A java.sql.Timestamp is a
                    // java.util.Date but not a java.sql.Date, so it fails this cast.
                    if(value == null) ps.setTimestamp(seq,null);
                    else ps.setTimestamp(seq,new Timestamp(((Date)value).getTime()));
                }

                else if ("DECIMAL".equalsIgnoreCase(dataType)){
                    if(!"".equals(value) && value != null)
                        ps.setDouble(seq,Double.parseDouble((String)value));
                    else
                        ps.setDouble(seq,(double)0);
                }

                else if ("INTEGER".equalsIgnoreCase(dataType)){
                    if(!"".equals(value) && value != null)
                        ps.setInt(seq,Integer.parseInt((String)value));
                    else
                        ps.setInt(seq,0);
                }

                else if ("LONG".equalsIgnoreCase(dataType)){
                    if(!"".equals(value) && value != null)
                        ps.setLong(seq,Long.parseLong((String)value));
                    else
                        ps.setLong(seq,(long)0);
                }

                else if ("NUMBER".equalsIgnoreCase(dataType)){
                    if(!"".equals(value) && value != null)
                        ps.setDouble(seq,Double.parseDouble((String)value));
                    else
                        ps.setDouble(seq,(double)0);
                }

                else if (dataType.indexOf("TIMESTAMP") != -1){
                    if(value == null){ ps.setTimestamp(seq,null); }
                    else{ ps.setTimestamp(seq,new Timestamp(((Date)value).getTime())); }
                }

                else if ("VARCHAR2".equalsIgnoreCase(dataType))
                {
                    ps.setString(seq,(String)value);
                }

                else{
                    // VARCHAR2 and every unlisted type, such as NVARCHAR2, are bound as strings,
                    // and a null value binds SQL NULL through setString.
                    ps.setString(seq,(String)value);
                }
        }
        catch(Exception e){
            // Only e.toString is logged here, without the stack trace.
            logger.error("generatePrepareStatment :"+e);
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Inserts one row per entry of each map-valued field, repeating each scalar field in every
     * row. Each map-valued field is bound from hValues, the map of the current outer iteration, at
     * index d. Example: {"T": {"ID": "7", "ROLE": {"0": "A", "1": "B"}}} gives two inserts, (7, A)
     * and (7, B). Nested keys must run from "0" to "n-1"; a gap yields null at that index, which
     * becomes 0 or NULL by column type. Duplicate-key errors are not suppressed, and the caller's
     * connection is not committed.
     */
    public void insertDataForCheckBox(HashMap insertHashMap,String entityID,Connection conn) throws Exception{

            PreparedStatement ps = null;
            HashMap hResult = new HashMap();

            Vector vTableName = new Vector(insertHashMap.keySet());
            String tableName = (String)vTableName.get(0);
            // Called before the try, so a metadata failure reaches the caller directly rather than
            // through the catch below.
            HashMap hDataType = getFieldInfoInsertDelete(tableName,entityID);
            logger.debug("hDataType 1 : "+hDataType);

            try
            {
                String schemaName = this.schemaName;
                HashMap prmHashMap = (HashMap)insertHashMap.get(tableName);
                Vector vFieldId = new Vector(prmHashMap.keySet());

                        StringBuffer sql = new StringBuffer();

                // Column order follows the key order of prmHashMap. The same vFieldId is reused
                // for binding, so placeholder i+1 always matches column i.
                sql.append(" insert into "+schemaName+tableName);
                sql.append("( ");

                            for (int i=0;i<vFieldId.size();i++){
                                sql.append((String)vFieldId.get(i)+" ");
                                if(i != vFieldId.size()-1)
                                    sql.append(" , ");
                            }

                            sql.append(" ) values ( ");

                            for (int i=0;i<vFieldId.size();i++){
                                sql.append(" ? ");
                                if(i != vFieldId.size()-1)
                                    sql.append(" , ");
                            }

                            sql.append(" ) ");

                            String dsql = String.valueOf(sql);
			

                            ArrayList aValues = new ArrayList(prmHashMap.values());
			    logger.debug("aValues : "+aValues);

			    // Values are walked in the map's iteration order. A scalar value fails the HashMap
			    // cast and the empty catch at the end skips it, so only map values drive inserts.
			    for (int g=0; g < aValues.size(); g++) {
				
				try {
				    HashMap hValues = (HashMap)aValues.get(g);
	    

				    for (int d = 0; d< hValues.size(); d++) {
                                
                                // A fresh statement is prepared for each row and the previous one
                                // closed, so the finally block closes only the last.
                                if (ps != null) ps.close();
                                ps = conn.prepareStatement(dsql);
                                logger.debug("insert checkbox process : "+sql.toString());			    
                                for (int i=0; i<vFieldId.size(); i++) { 

                                    String fieldID = (String) vFieldId.get(i);
                                    logger.debug("fieldID : "+fieldID);
                                    logger.debug("hDataType : "+hDataType);
                                    FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
                                    logger.debug("fieldDetailsM :" + fieldDetailsM);
                                    Object obj = prmHashMap.get(fieldID);
                                    try { /** check is CheckBox ? */
                                        logger.debug("hValues==>" + hValues);
                                        logger.debug("hValues.get(Integer.toString(d))==>" + hValues.get(Integer.toString(d)));
                                        // The cast is the test for a map-valued field: a scalar
                                        // throws ClassCastException and is bound unchanged in the
                                        // catch. A null field value also passes the cast, so it
                                        // takes the d-th entry of hValues.
                                        HashMap hObj = (HashMap) obj;
                                        generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)), i + 1);
                                    } catch (ClassCastException cx) {
                                        /** is normal data..*/
                                        generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), i + 1);
                                    }

                                }

                                // Any SQLException here, duplicate keys included, ends the method
                                // through the outer catch.
                                ps.executeUpdate();
				    }
			    } catch (ClassCastException e) {
				
			    }
			    }
		    }
		    catch(Exception e)
            {
	        logger.error("ERROR",e);
		    throw new Exception(e.getMessage());
            }
	    finally
	    {
		    try{if(ps != null){ps.close();} ps=null;}catch(Exception e){}
	    }

    }
    
    /**
     * Syncs a checkbox row set without deleting first. For each checked value it inserts the row
     * only if no row already matches every field except CREATE_BY and CREATE_DATE. It then deletes
     * rows that match the scalar fields but whose checkbox column is outside the submitted set.
     * Example: {"T": {"ID": "7", "ROLE": {"0": "A", "1": "B"}}} inserts (7, A) and (7, B) when
     * absent, then deletes where ID = 7 and ROLE not in (A, B). Duplicate-key errors are ignored,
     * and the caller commits.
     */
    public void updateDataForCheckBox(HashMap updateHashMap,String entityID,Connection conn) throws Exception
    {
	PreparedStatement ps = null;
        HashMap hResult = new HashMap();

        Vector vTableName = new Vector(updateHashMap.keySet());
        String tableName = (String)vTableName.get(0);
        HashMap hDataType = getFieldInfoInsertDelete(tableName,entityID);
        
        HashMap keyForUpdate = new HashMap();
        HashMap keyForDelete = new HashMap();
        HashMap hValueNotDelete = new HashMap();
        String checkBoxFieldID = "";
        
        logger.debug("updateDataForCheckBox:updateHashMap==>"+updateHashMap);
        try
        {
            HashMap prmHashMap = (HashMap)updateHashMap.get(tableName);
            Vector vFieldId = new Vector(prmHashMap.keySet());
            
            /** หา key ที่จะใช้ Update */
	    ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
	    
	    
        // keyForUpdate takes map-valued fields too, since nothing in this loop casts the value.
        // The NOT EXISTS test below therefore also compares the checkbox column against the value
        // of the row being inserted. No statement in the try can raise the caught exception.
        for (int b = 0; b < aFieldIDs.size(); b++) {

		String fieldID = (String) aFieldIDs.get(b);
		
		
		try {
			// The audit columns are left out of the existence test, so a row with different
			// creation data still counts as present.
			if (!"CREATE_BY".equalsIgnoreCase(fieldID) && !"CREATE_DATE".equalsIgnoreCase(fieldID)) {
				keyForUpdate.put(fieldID, prmHashMap.get(fieldID));
				logger.debug("keyForUpdate===>"+keyForUpdate);
			}
		    } catch (ClassCastException cx) {
		    }
	    }
        String schemaName = this.schemaName;
        StringBuffer sql = new StringBuffer();

        sql.append(" insert into "+schemaName+tableName);
        sql.append("( ");

        for (int i=0;i<vFieldId.size();i++){
            sql.append((String)vFieldId.get(i)+" ");
            if(i != vFieldId.size()-1)
                sql.append(" , ");
        }

        // The shape is INSERT ... SELECT DISTINCT ?,...,? FROM DUAL WHERE NOT EXISTS (SELECT 1
        // FROM table WHERE k1 = ? and ...). DUAL supplies exactly one row, so the insert also
        // works when the table is still empty.
        sql.append(" ) SELECT DISTINCT ");

            for (int i=0;i<vFieldId.size();i++){
                sql.append(" ? ");
                if(i != vFieldId.size()-1)
                    sql.append(" , ");
            }
	    
	    sql.append("  FROM DUAL");
	    

	    sql.append("  WHERE NOT EXISTS ( ");
	    
	    // Key columns follow keyForUpdate's iteration order in aKeys. The binding loop further
	    // down walks the same list, so the SQL text and the bindings stay aligned.
	    sql.append(" SELECT 1 FROM  "+schemaName+tableName+" WHERE ");
	    
	    ArrayList aKeys = new ArrayList(keyForUpdate.keySet());
	    for(int i=0;i<aKeys.size();i++){
		
		String fieldKey = (String)aKeys.get(i);		
		sql.append(fieldKey + " = ? ");
		if(i+1 < aKeys.size())
		{
			sql.append(" and ");
		}
	    }
            sql.append(" )  ");
	    

        String dsql = String.valueOf(sql);


		ArrayList aValues = new ArrayList(prmHashMap.values());
		logger.debug("aValues : "+aValues);

			for (int g=0; g < aValues.size(); g++) {
				
				try {
				    HashMap hValues = (HashMap)aValues.get(g);
	    
				    // Keeps the last map value seen. The delete step uses its entries as the
				    // values to keep, together with checkBoxFieldID, the last map-valued field
				    // bound.
				    hValueNotDelete = hValues;
				    for (int d = 0; d< hValues.size(); d++) {
                                
                                if (ps != null) ps.close();
                                ps = conn.prepareStatement(dsql);
                                logger.debug("insert checkbox process : "+sql.toString());			    
                                for (int i=0; i<vFieldId.size(); i++) { 

                                    String fieldID = (String) vFieldId.get(i);
                                    logger.debug("fieldID : "+fieldID);
                                    logger.debug("hDataType : "+hDataType);
                                    FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
                                    logger.debug("fieldDetailsM :" + fieldDetailsM);
                                    Object obj = prmHashMap.get(fieldID);
                                    try { /** check is CheckBox ? */
                                        HashMap hObj = (HashMap) obj;
					checkBoxFieldID = fieldID;
                                        generatePrepareStatment(ps,fieldDetailsM.getDataType(),hValues.get(Integer.toString(d)),i+1);
                                    } catch (ClassCastException cx) {
                                        /** is normal data..*/
                                        generatePrepareStatment(ps,fieldDetailsM.getDataType(),prmHashMap.get(fieldID),i+1);
                                    }

                                }

				// The NOT EXISTS parameters follow the n insert parameters. With three columns and
				// two key fields they sit at positions 4 and 5, which ++vFieldSize produces.
				int vFieldSize = vFieldId.size();
				   for(int i=0; i<aKeys.size(); i++){
			
						String fieldKey = (String)aKeys.get(i);
						logger.debug("fieldKey : "+fieldKey);
						FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
												
						Object obj = prmHashMap.get(fieldKey);
						try { /** check is CheckBox ? */
						    HashMap hObj = (HashMap) obj;
						    // A map-valued key field is compared with the same d-th value inserted
						    // for it, so each row's existence test looks for exactly that checkbox
						    // value.
						    generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)), ++vFieldSize);
						} catch (ClassCastException cx) {
						    /** is normal data..*/
						    generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldKey), ++vFieldSize);
						}
					}
					
                                try{
                                    ps.executeUpdate();
                                }catch(SQLException se){
                                    // ORA-00001 is the unique-constraint error. Matching it by
                                    // message text lets a row that appeared between the test and
                                    // the insert pass quietly, while any other SQLException is
                                    // rethrown and ends the method.
                                    if(se.getMessage().indexOf("ORA-00001") == -1){
                                        logger.error("ERROR",se);
                                        throw new Exception(se.getMessage());
                                    }
                                }
				    }
			    } catch (ClassCastException e) {
				
			    }
	    }
        
        //update checkbox
	/** หา key ที่จะใช้ delete */
        for (int b = 0; b < aFieldIDs.size(); b++) {

		String fieldID = (String) aFieldIDs.get(b);
		
		
		try { /** check is CheckBox ? */
			// Here the cast does filter: map-valued fields throw and are skipped. keyForDelete
			// thus holds the scalar fields other than CREATE_BY and CREATE_DATE, and the checkbox
			// column is handled separately by NOT IN.
			String value = (String) prmHashMap.get(fieldID);
			if (!"CREATE_BY".equalsIgnoreCase(fieldID) && !"CREATE_DATE".equalsIgnoreCase(fieldID)) {
				keyForDelete.put(fieldID, value);
				logger.debug("keyForDelete===>"+keyForDelete);
			}
		    } catch (ClassCastException cx) {
		    }
	    }

	    StringBuffer deleteSql = new StringBuffer();
	    // Built after all inserts, so the rows just inserted carry values that are in the NOT IN
	    // list and are kept.
	    deleteSql.append(" delete FROM " + this.schemaName + tableName + " where ");
	   

	    
	    aKeys = new ArrayList(keyForDelete.keySet());
	    for(int i=0;i<aKeys.size();i++){
		
		String fieldKey = (String)aKeys.get(i);		
		deleteSql.append(fieldKey + " = ? ");
		if(i+1 < aKeys.size())
		{
			deleteSql.append(" and ");
		}
	    }
	    
        // The NOT IN list gets one placeholder per entry of hValueNotDelete. When no field was a
        // map, the list is empty, the NOT IN clause is left out, and every row matching the scalar
        // fields is deleted.
        ArrayList aLoopValue = new ArrayList(hValueNotDelete.keySet());
	    
	    if(aLoopValue.size() > 0) {
                deleteSql.append(" and "+checkBoxFieldID+" not in ( ");
            }
        
	    for(int u = 0; u < aLoopValue.size(); u++){
			deleteSql.append(" ? ");
			if((u+1) != aLoopValue.size())
			{
				deleteSql.append(" , ");
			}
		}
	    
            
        if(aLoopValue.size() > 0) {
                deleteSql.append(" ) ");
            }

	    logger.debug("deleteSql====>"+deleteSql);
	    if (ps != null) ps.close();
	    ps = conn.prepareStatement(deleteSql.toString());
        int seq = 0;
		
		for(int i=0; i<aKeys.size(); i++){
			
			String fieldKey = (String)aKeys.get(i);
			logger.debug("hDataType====>"+hDataType);
			FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
			logger.debug("fieldDetailsM====>"+fieldDetailsM);
			logger.debug("keyForDelete====>"+keyForDelete);
			// Scalar keys take positions 1 to k, and seq counts them so the NOT IN values continue
			// at k+1.
			generatePrepareStatment(ps,fieldDetailsM.getDataType(),keyForDelete.get(fieldKey),i+1);
			seq ++;
			
        }
                
        logger.debug("aLoopValue====>"+keyForDelete);
        for (int u = 0; u < aLoopValue.size(); u++) {

		FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(checkBoxFieldID);
		// Every NOT IN value is bound with the checkbox column's type, reading entries "0" to
		// "n-1" of the kept map.
		generatePrepareStatment(ps,fieldDetailsM.getDataType(), hValueNotDelete.get(Integer.toString(u)), seq+1);
		seq ++;
	    }
        
	// Runs on the caller's connection; if it fails, the inserts above stay in place unless the
	// caller rolls back.
	ps.executeUpdate();
        
		}catch(Exception e){
                    logger.error("ERROR",e);
                    throw new Exception(e.getMessage());
                }
                finally{
                    try{if(ps != null){ps.close();} ps=null;}catch(Exception e){}
                }
            }
 
    /**
     * Replaces a multi-select row set. It deletes every row matching the scalar fields other than
     * CREATE_BY and CREATE_DATE, then inserts one row per selected value, each carrying the scalar
     * fields. Example: {"T": {"ID": "7", "ITEM": {"0": "A", "1": "B"}}} deletes where ID = 7, then
     * inserts (7, A) and (7, B). An empty selection map leaves no rows. Both steps use the
     * caller's connection, which is not committed here.
     */
    public void updateDataForMultiSelectList(HashMap updateHashMap,String entityID,Connection conn) throws Exception
    {
	PreparedStatement ps = null;
        HashMap hResult = new HashMap();

        Vector vTableName = new Vector(updateHashMap.keySet());
        String tableName = (String)vTableName.get(0);
        HashMap hDataType = getFieldInfoInsertDelete(tableName,entityID);
        
        HashMap keyForUpdate = new HashMap();
        HashMap hValueNotDelete = new HashMap();
        String checkBoxFieldID = "";
        
        logger.debug("updateDataForMultiSelectList:updateHashMap==>"+updateHashMap);
        try
        {
            HashMap prmHashMap = (HashMap)updateHashMap.get(tableName);
            
		ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
	    
	    
        for (int b = 0; b < aFieldIDs.size(); b++) {

		String fieldID = (String) aFieldIDs.get(b);
		
		
		try { 
			// The String cast drops map-valued fields, so the delete key is built from scalar
			// fields alone.
			String value = (String) prmHashMap.get(fieldID);
			if (!"CREATE_BY".equalsIgnoreCase(fieldID) && !"CREATE_DATE".equalsIgnoreCase(fieldID)) {
				keyForUpdate.put(fieldID, value);
				logger.debug("keyForUpdate===>"+keyForUpdate);
			}
		    } catch (ClassCastException cx) {
		    }
	    }
        StringBuffer deleteSql = new StringBuffer();
	    // An Oracle-style DELETE without FROM; the where clause has one equality per scalar key,
	    // joined by and.
	    deleteSql.append(" delete "+schemaName+tableName+" where ");
	   

	    
	    ArrayList aKeys = new ArrayList(keyForUpdate.keySet());
	    for(int i=0;i<aKeys.size();i++){
		
		String fieldKey = (String)aKeys.get(i);		
		deleteSql.append(fieldKey + " = ? ");
		if(i+1 < aKeys.size())
		{
			deleteSql.append(" and ");
		}
	    }
	    
    
	    logger.debug("deleteSql====>"+deleteSql);
	    if (ps != null) ps.close();
	    ps = conn.prepareStatement(deleteSql.toString());
        int seq = 0;
		
			for(int i=0; i<aKeys.size(); i++){
			
			String fieldKey = (String)aKeys.get(i);
			logger.debug("hDataType====>"+hDataType);
			FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
			logger.debug("fieldDetailsM====>"+fieldDetailsM);
			logger.debug("keyForUpdate====>"+keyForUpdate);
			generatePrepareStatment(ps,fieldDetailsM.getDataType(),keyForUpdate.get(fieldKey),i+1);
			seq ++;
			
        }        
     // Runs before the inserts; running it after them would remove the rows just added.
     ps.executeUpdate();       
      	    
	    Vector vFieldId = new Vector(prmHashMap.keySet());
            
        StringBuffer sql = new StringBuffer();

        sql.append(" insert into "+schemaName+tableName);
        sql.append("( ");

        for (int i=0;i<vFieldId.size();i++){
            sql.append((String)vFieldId.get(i)+" ");
            if(i != vFieldId.size()-1)
                sql.append(" , ");
        }

        sql.append(" ) values ( ");

            for (int i=0;i<vFieldId.size();i++){
                sql.append(" ? ");
                if(i != vFieldId.size()-1)
                    sql.append(" , ");
            }

            sql.append(" ) ");

            String dsql = String.valueOf(sql);

	    
	    
		ArrayList aValues = new ArrayList(prmHashMap.values());
		logger.debug("aValues : "+aValues);

			for (int g=0; g < aValues.size(); g++) {
				
				try {
				    HashMap hValues = (HashMap)aValues.get(g);
				    logger.debug("hValues : "+hValues);
				    hValueNotDelete = hValues;
				    for (int d = 0; d< hValues.size(); d++) {
                                
                                // On the first row this closes the delete statement; later rows
                                // find ps already closed and nulled by the per-row finally.
                                if (ps != null) ps.close();
                                ps = conn.prepareStatement(dsql);
                                logger.debug("insert multiple select process : "+sql.toString());			    
                                for (int i=0; i<vFieldId.size(); i++) { 

                                    String fieldID = (String) vFieldId.get(i);
                                    logger.debug("fieldID : "+fieldID);
                                    logger.debug("hDataType : "+hDataType);
                                    FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
                                    logger.debug("fieldDetailsM :" + fieldDetailsM);
                                    logger.debug("hValues :" + hValues);
                                    logger.debug("hValues.get(Integer.toString(d)) :" + hValues.get(Integer.toString(d)));
                                    Object obj = prmHashMap.get(fieldID);
                                    try { /** check is CheckBox ? */
                                        HashMap hObj = (HashMap) obj;
					checkBoxFieldID = fieldID;
                                        generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)), i + 1);
                                    } catch (ClassCastException cx) {
                                        /** is normal data..*/
                                        generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), i + 1);
                                    }
                                }
				
				try{
				    
                                    ps.executeUpdate();
                                }catch(SQLException se){
                                    // A duplicate of a row that already exists is skipped rather
                                    // than failing the call; any other SQLException is rethrown.
                                    if(se.getMessage().indexOf("ORA-00001") == -1){
                                        logger.error("ERROR",se);
                                        throw new Exception(se.getMessage());
                                    }
                                }
				finally{
				    try{if(ps != null){ps.close();} ps=null;}catch(Exception e){}
				
				}
			    }
			    } catch (ClassCastException e) {
				
                        }
                    }
	}catch(Exception e){
                    logger.error("ERROR",e);
                    throw new Exception(e.getMessage());
                }
                finally{
                    try{if(ps != null){ps.close();} ps=null;}catch(Exception e){}
                }
	}

    /**
     * Runs the same delete-then-insert sequence as updateDataForMultiSelectList for a map-box
     * field. Rows matching the scalar fields other than CREATE_BY and CREATE_DATE are removed,
     * then one row is inserted per entry of the map value, with duplicate-key errors ignored.
     */
    public void updateDataForMapBox(HashMap updateHashMap,String entityID,Connection conn) throws Exception
    {
	PreparedStatement ps = null;
        HashMap hResult = new HashMap();

        Vector vTableName = new Vector(updateHashMap.keySet());
        String tableName = (String)vTableName.get(0);
        HashMap hDataType = getFieldInfoInsertDelete(tableName,entityID);
        
        HashMap keyForUpdate = new HashMap();
        HashMap hValueNotDelete = new HashMap();
        String mapBoxFieldID = "";
        
        logger.debug("updateDataForMapBox==>"+updateHashMap);
        try
        {
            HashMap prmHashMap = (HashMap)updateHashMap.get(tableName);
	    
        ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
	    
	    
        for (int b = 0; b < aFieldIDs.size(); b++) {

		String fieldID = (String) aFieldIDs.get(b);
		
		
		try { 
		    
			// Map-valued fields fail this cast and stay out of the delete key.
			String value = (String) prmHashMap.get(fieldID);
			if (!"CREATE_BY".equalsIgnoreCase(fieldID) && !"CREATE_DATE".equalsIgnoreCase(fieldID)) {
				keyForUpdate.put(fieldID, value);
				logger.debug("keyForUpdate===>"+keyForUpdate);
			}
		    } catch (ClassCastException cx) {
		    }
	    }
        StringBuffer deleteSql = new StringBuffer();
	    deleteSql.append(" delete "+schemaName+tableName+" where ");
	    
	    ArrayList aKeys = new ArrayList(keyForUpdate.keySet());
	    for(int i=0;i<aKeys.size();i++){
		
		String fieldKey = (String)aKeys.get(i);		
		deleteSql.append(fieldKey + " = ? ");
		if(i+1 < aKeys.size())
		{
			deleteSql.append(" and ");
		}
	    }
	    
        logger.debug("deleteSql====>"+deleteSql);
	    if (ps != null) ps.close();
	    ps = conn.prepareStatement(deleteSql.toString());
        int seq = 0;
		
			for(int i=0; i<aKeys.size(); i++){
			
			String fieldKey = (String)aKeys.get(i);
			logger.debug("hDataType====>"+hDataType);
			FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
			logger.debug("fieldDetailsM====>"+fieldDetailsM);
			logger.debug("keyForUpdate====>"+keyForUpdate);
			generatePrepareStatment(ps,fieldDetailsM.getDataType(),keyForUpdate.get(fieldKey),i+1);
			seq ++;
			
        }        
     // The delete runs first and is not undone here if an insert later fails; the caller's
     // transaction decides.
     ps.executeUpdate();       
      	    
	    Vector vFieldId = new Vector(prmHashMap.keySet());
            
        StringBuffer sql = new StringBuffer();

        sql.append(" insert into "+schemaName+tableName);
        sql.append("( ");

        for (int i=0;i<vFieldId.size();i++){
            sql.append((String)vFieldId.get(i)+" ");
            if(i != vFieldId.size()-1)
                sql.append(" , ");
        }

        sql.append(" ) values ( ");

            for (int i=0;i<vFieldId.size();i++){
                sql.append(" ? ");
                if(i != vFieldId.size()-1)
                    sql.append(" , ");
            }

            sql.append(" ) ");

            String dsql = String.valueOf(sql);

		ArrayList aValues = new ArrayList(prmHashMap.values());
		logger.debug("aValues : "+aValues);

			for (int g=0; g < aValues.size(); g++) {
				
				try {
				    HashMap hValues = (HashMap)aValues.get(g);
				    logger.debug("hValues : "+hValues);
				    hValueNotDelete = hValues;
				    for (int d = 0; d< hValues.size(); d++) {
                                
                                if (ps != null) ps.close();
                                ps = conn.prepareStatement(dsql);
                                logger.debug("insert MAP process : "+sql.toString());			    
                                for (int i=0; i<vFieldId.size(); i++) { 

                                    String fieldID = (String) vFieldId.get(i);
										logger.debug("-------------------------------------------------------");
                                    logger.debug("fieldID : "+fieldID);
                                    logger.debug("hDataType : "+hDataType);
                                    FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
                                    logger.debug("fieldDetailsM :" + fieldDetailsM);
                                    logger.debug("hValues :" + hValues);
                                    logger.debug("hValues.get(Integer.toString(d)) :" + hValues.get(Integer.toString(d)));
                                    Object obj = prmHashMap.get(fieldID);
                                    try { /** check is CheckBox ? */
                                        HashMap hObj = (HashMap) obj;
					mapBoxFieldID = fieldID;
                                        generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)), i + 1);
                                    } catch (ClassCastException cx) {
                                        /** is normal data..*/
                                        generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), i + 1);
                                    }
                                }
				
				try{
				    
                                    ps.executeUpdate();
                                }catch(SQLException se){
                                    if(se.getMessage().indexOf("ORA-00001") == -1){
                                        logger.error("ERROR",se);
                                        throw new Exception(se.getMessage());
                                    }
                                }
				finally{
				    try{if(ps != null){ps.close();} ps=null;}catch(Exception e){}
				
				}
			    }
			    } catch (ClassCastException e) {
				
                        }
                    }
	}catch(Exception e){
                    logger.error("ERROR",e);
                    throw new Exception(e.getMessage());
                }
                finally{
                    try{if(ps != null){ps.close();} ps=null;}catch(Exception e){}
                }
	}
    
    
    /**
     * As in insertDataForCheckBox, the HashMap-valued field takes the entry under key "d" of its
     * map, and every other field is a scalar repeated in every row. Scalar values are skipped by
     * the outer g loop.
     */
    public void insertDataForMultiSelectList(HashMap insertHashMap,String entityID,Connection conn) throws Exception{

            // Inserts only: nothing is deleted first, so rows already in the table stay alongside
            // the new ones.
            PreparedStatement ps = null;
            HashMap hResult = new HashMap();

            Vector vTableName = new Vector(insertHashMap.keySet());
            String tableName = (String)vTableName.get(0);
            // Read before the try, so metadata errors propagate without the wrap below.
            HashMap hDataType = getFieldInfoInsertDelete(tableName,entityID);
            logger.debug("hDataType 1 : "+hDataType);

            try{
                String schemaName = this.schemaName;
                HashMap prmHashMap = (HashMap)insertHashMap.get(tableName);
                Vector vFieldId = new Vector(prmHashMap.keySet());

            StringBuffer sql = new StringBuffer();
            
            sql.append(" insert into "+schemaName+tableName);
            sql.append("( ");

            for (int i=0;i<vFieldId.size();i++){
                sql.append((String)vFieldId.get(i)+" ");
                if(i != vFieldId.size()-1)
                    sql.append(" , ");
            }

            sql.append(" ) values ( ");

                for (int i=0;i<vFieldId.size();i++){
                    sql.append(" ? ");
                    if(i != vFieldId.size()-1)
                        sql.append(" , ");
                }

                sql.append(" ) ");

                String dsql = String.valueOf(sql);
				logger.debug(">>> insertDataForMultiSelectList dsql : "+dsql);

                            ArrayList aValues = new ArrayList(prmHashMap.values());
			    logger.debug("aValues : "+aValues);

			    for (int g=0; g < aValues.size(); g++) {
				
				try {
				    HashMap hValues = (HashMap)aValues.get(g);
				    for (int d = 0; d< hValues.size(); d++) {
                                
                                if (ps != null) ps.close();
                                ps = conn.prepareStatement(dsql);
                                logger.debug("insert multi select list box process : "+sql.toString());			    
                                for (int i=0; i<vFieldId.size(); i++) { 

                                    String fieldID = (String) vFieldId.get(i);
                                    logger.debug("fieldID : "+fieldID);
                                    logger.debug("hDataType : "+hDataType);
                                    FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
                                    logger.debug("fieldDetailsM :" + fieldDetailsM);
                                    Object obj = prmHashMap.get(fieldID);
                                    try { /** check is CheckBox ? */
                                        logger.debug("hValues==>" + aValues);
										
                                        logger.debug("hValues.get(Integer.toString(d))==>" + hValues.get(Integer.toString(d)));
                                        HashMap hObj = (HashMap) obj;
                                        // Only the selected-values field takes the d-th entry of
                                        // its map.
                                        generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)), i + 1);
                                    } catch (ClassCastException cx) {
                                        /** is normal data..*/
                                        generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), i + 1);
                                    }

                                }

                                // Duplicate-key errors are not filtered here, unlike in the update
                                // variants, so inserting a selection that already exists fails the
                                // call.
                                ps.executeUpdate();
				    }
			    } catch (ClassCastException e) {
				
			    }
			    }
		    }
		    catch(Exception e){
	        logger.error("ERROR",e);
		    throw new Exception(e.getMessage());
            }
	    finally{
		    try{if(ps != null){ps.close();} ps=null;}catch(Exception e){}
	    }

    }

    /**
     * Takes a lock by inserting a row into ENTITY_LOCKED stamped with the database SYSDATE. Any
     * SQLException from that insert is treated as a possible existing lock. The insert is rolled
     * back, the result is set to FAIL, and the row for the key is read back so the caller sees who
     * holds it and since when. If no row is found, the original SQLException is rethrown.
     */
    public LockEntityResultM insertLockEntityKey(String entityID, String key, String userName, String sessionID) throws Exception {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		LockEntityResultM result = new LockEntityResultM();
		LockEntityM lockEntityM = new LockEntityM();
		result.setLockEntityM(lockEntityM);
		
		// Builds the schema prefix with its dot: "CORE" gives "CORE.ENTITY_LOCKED", while null or
		// empty gives the bare table name.
		String schemaLocalName = this.schemaLocal;
		if(schemaLocalName != null && !"".equals(schemaLocalName))
			schemaLocalName = schemaLocalName + ".";
		else
			schemaLocalName = "";

		try
		{
			// The lock tables are reached through getConnection(0), not through the entity's JNDI
			// name.
			conn = getConnection(0);

			// Auto-commit is turned off so the insert takes effect only at the commit below and
			// can be rolled back in the catch.
			conn.setAutoCommit(false);
			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO " + schemaLocalName + "ENTITY_LOCKED (ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID) VALUES (?, ?, ?, SYSDATE, ?) ");
			String dsql = String.valueOf(sql);
			logger.debug("dsql==>" + dsql);
			ps = conn.prepareStatement(dsql);
			int parameterIndex = 0;
			 
			ps.setString(++parameterIndex, entityID);
			ps.setString(++parameterIndex, key);
			ps.setString(++parameterIndex, userName);
			ps.setString(++parameterIndex, sessionID);
			ps.executeUpdate();
			conn.commit();
			result.setResult(LockEntityResultM.SUCCESS);
		
		}
		catch(SQLException e)
		{
			conn.rollback();
			// Key is already locked: report who holds the lock and since when
			result.setResult(LockEntityResultM.FAIL);

			StringBuffer sql = new StringBuffer();
			// The lookup matches KEY_STR alone, not ENTITY_ID, so a lock on the same key string
			// under another entity is reported as the holder.
			sql.append("select ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE from " + schemaLocalName + "ENTITY_LOCKED where KEY_STR = ? ");
			String dsql = String.valueOf(sql);
			logger.debug("dsql==>" + dsql);
			ps = conn.prepareStatement(dsql);
			int parameterIndex = 0;

			ps.setString(++parameterIndex, key);
			rs = ps.executeQuery();
			// Only the first matching row is read.
			if(rs.next())
			{
				lockEntityM.setEntityID(rs.getString("ENTITY_ID"));
				lockEntityM.setKey(rs.getString("KEY_STR"));
				lockEntityM.setLockBy(rs.getString("LOCKED_BY"));
				lockEntityM.setLockDate(rs.getDate("LOCKED_DATE"));
			}
			else
				throw e;
		}
		catch(Exception e)
		{
			// Reached only for failures that are not SQLExceptions. A throw from the SQLException
			// branch above is not caught by this sibling catch, so that path skips this log line.
			logger.error("insertLockEntityKey",e);
			conn.rollback();
			throw e;
		}
		finally
		{
			try{if(rs != null){rs.close();} rs=null;}catch(Exception e){}
			try{if(ps != null){ps.close();} ps=null;}catch(Exception e){}
			try{if(conn != null){conn.close();} conn =null;}catch(Exception e){}
		}
		// SUCCESS means the row was inserted and committed; FAIL comes with lockEntityM filled
		// from the existing row.
		return result;
	}

	/**
	 * Releases a lock by copying the ENTITY_LOCKED rows for the key into ENTITY_LOCKED_HISTORY and
	 * then deleting them, matching KEY_STR only. Auto-commit is left as the connection supplies
	 * it, so the final commit and the rollback group both statements only when it is off.
	 */
	public void deletetLockEntity(String entityID, String key, String userName) throws Exception {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		String schemaLocalName = this.schemaLocal;
		if(schemaLocalName != null && !"".equals(schemaLocalName))
			schemaLocalName = schemaLocalName + ".";
		else
			schemaLocalName = "";

		try
		{
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			// The copy must come before the delete; otherwise there would be no rows left to
			// archive.
			sql.append("INSERT INTO " + schemaLocalName + "ENTITY_LOCKED_HISTORY (ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID) ");
			sql.append("select ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID from " + schemaLocalName + "ENTITY_LOCKED where KEY_STR = ? ");
			String dsql = String.valueOf(sql);
			logger.debug("dsql==>" + dsql);
			ps = conn.prepareStatement(dsql);
			int parameterIndex = 0;
			 
			ps.setString(++parameterIndex, key);
			ps.executeUpdate();

			sql = new StringBuffer();
			sql.append("DELETE from " + schemaLocalName + "ENTITY_LOCKED where KEY_STR = ? ");
			dsql = String.valueOf(sql);
			logger.debug("dsql==>" + dsql);
			ps = conn.prepareStatement(dsql);
			parameterIndex = 0;
			 
			ps.setString(++parameterIndex, key);
			ps.executeUpdate();
			conn.commit();
		}
		catch(SQLException e)
		{
			conn.rollback();
			logger.error("deletetLockEntity",e);
			throw e;
		}
		catch(Exception e)
		{
			logger.error("deletetLockEntity",e);
			conn.rollback();
			throw e;
		}
		finally
		{
			try{if(rs != null){rs.close();} rs=null;}catch(Exception e){}
			try{if(ps != null){ps.close();} ps=null;}catch(Exception e){}
			try{if(conn != null){conn.close();} conn =null;}catch(Exception e){}
		}
	}

	/**
	 * Runs the same archive-then-delete pair as deletetLockEntity, selecting every lock row whose
	 * LOCKED_BY equals userName. When nothing matches, both statements change no rows.
	 */
	public void deletetAllLockEntityByUser(String userName) throws Exception {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		String schemaLocalName = this.schemaLocal;
		if(schemaLocalName != null && !"".equals(schemaLocalName))
			schemaLocalName = schemaLocalName + ".";
		else
			schemaLocalName = "";

		try
		{
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO " + schemaLocalName + "ENTITY_LOCKED_HISTORY (ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID) ");
			sql.append("select ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID from " + schemaLocalName + "ENTITY_LOCKED where LOCKED_BY = ? ");
			String dsql = String.valueOf(sql);
			logger.debug("dsql==>" + dsql);
			ps = conn.prepareStatement(dsql);
			int parameterIndex = 0;
			 
			ps.setString(++parameterIndex, userName);
			ps.executeUpdate();

			sql = new StringBuffer();
			sql.append("DELETE from " + schemaLocalName + "ENTITY_LOCKED where LOCKED_BY = ? ");
			dsql = String.valueOf(sql);
			logger.debug("dsql==>" + dsql);
			ps = conn.prepareStatement(dsql);
			parameterIndex = 0;
			 
			ps.setString(++parameterIndex, userName);
			ps.executeUpdate();
			conn.commit();
		}
		catch(SQLException e)
		{
			conn.rollback();
			logger.error("deletetAllLockEntityByUser",e);
			throw e;
		}
		catch(Exception e)
		{
			logger.error("deletetAllLockEntityByUser",e);
			conn.rollback();
			throw e;
		}
		finally
		{
			try{if(rs != null){rs.close();} rs=null;}catch(Exception e){}
			try{if(ps != null){ps.close();} ps=null;}catch(Exception e){}
			try{if(conn != null){conn.close();} conn =null;}catch(Exception e){}
		}
	}

	/**
	 * Runs the same archive-then-delete pair, selecting every lock row with the given SESSION_ID.
	 * When nothing matches, both statements change no rows.
	 */
	public void deletetAllLockEntityBySession(String sessionID) throws Exception {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		String schemaLocalName = this.schemaLocal;
		if(schemaLocalName != null && !"".equals(schemaLocalName))
			schemaLocalName = schemaLocalName + ".";
		else
			schemaLocalName = "";

		try
		{
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO " + schemaLocalName + "ENTITY_LOCKED_HISTORY (ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID) ");
			sql.append("select ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID from " + schemaLocalName + "ENTITY_LOCKED where SESSION_ID = ? ");
			String dsql = String.valueOf(sql);
			logger.debug("dsql==>" + dsql);
			ps = conn.prepareStatement(dsql);
			int parameterIndex = 0;
			 
			ps.setString(++parameterIndex, sessionID);
			ps.executeUpdate();

			sql = new StringBuffer();
			sql.append("DELETE from " + schemaLocalName + "ENTITY_LOCKED where SESSION_ID = ? ");
			dsql = String.valueOf(sql);
			logger.debug("dsql==>" + dsql);
			ps = conn.prepareStatement(dsql);
			parameterIndex = 0;
			 
			ps.setString(++parameterIndex, sessionID);
			ps.executeUpdate();
			conn.commit();
		}
		catch(SQLException e)
		{
			conn.rollback();
			logger.error("deletetAllLockEntityBySession",e);
			throw e;
		}
		catch(Exception e)
		{
			logger.error("deletetAllLockEntityBySession",e);
			conn.rollback();
			throw e;
		}
		finally
		{
			try{if(rs != null){rs.close();} rs=null;}catch(Exception e){}
			try{if(ps != null){ps.close();} ps=null;}catch(Exception e){}
			try{if(conn != null){conn.close();} conn =null;}catch(Exception e){}
		}
	}
    
}
