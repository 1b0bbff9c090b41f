/*
 * Provides PostgreSQL data access for master-data records. It calls stored procedures, reads
 * column types from INFORMATION_SCHEMA.COLUMNS, binds values to prepared statements by column
 * type, and writes multi-valued form fields (check boxes, multi-select lists, map boxes) as one
 * row per selected entry. The write methods share one input shape: the outer map's first key names
 * the table, and its value maps column names to either a scalar or an inner map of entries keyed
 * "0", "1" and so on. getFieldInfoInsertDelete supplies the types, checkColumns rejects unknown
 * columns and generatePrepareStatment binds each value on the caller's connection, without commit.
 * The metadata and lock methods open their own connections, and the lock tables sit in
 * schemaLocalName.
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
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * getConnection, entityJNDIName, schemaName, closeConnection and getFieldInfoFromEAF are not
 * declared here and are used as members inherited from ControlDatasourceDAOImpl.
 */
public class ControlPostgreSQLDAOImpl extends ControlDatasourceDAOImpl{
	private static final transient Logger logger = Logger.getLogger(ControlPostgreSQLDAOImpl.class);
	/** The lock methods use this schema, that of the EAFCoreMaster configuration, not schemaName (the entity's or the session's dynamic schema). */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	/** schemaLocal with its dot, or "": the prefix of the lock tables. */
	private String schemaLocalName = schemaLocal != null && !"".equals(schemaLocal) ? schemaLocal + "." : "";
	public ControlPostgreSQLDAOImpl() {
	}
	/**
	 * The argument constructors pass the entity, and optionally the schema, to the parent. The
	 * no-argument one relies on the parent's implicit constructor.
	 */
	public ControlPostgreSQLDAOImpl(String entityID){
		super(entityID);
	}
	public ControlPostgreSQLDAOImpl(String entityID,String schemaName){
		super(entityID, schemaName);
	}
	/**
	 * Runs one stored procedure. The outer map's first key is the procedure name, and its value
	 * maps parameter positions (keys whose toString parses as an int, counted from 1 as JDBC does)
	 * to values. With more than one outer entry, which one runs depends on HashMap order. Example:
	 * {"p" -> {"1"->"A", "2"->5}} builds " call p(? , ?)" and binds setString(1,"A") and
	 * setInt(2,5).
	 */
	@Override
	public void storeProcedureMaster(HashMap storeProcedureHashMap,Connection conn)throws Exception {
		logger.debug("storeProcedureHashMap -> " + storeProcedureHashMap);

		ResultSet rs = null;
		CallableStatement callStmt = null;
		HashMap hProcedureParam = null;
		Vector keyProcedureParam = null;
		StringBuffer prepareStmt = null;
		Object val = null;
		int filterSeq = 0;
		try {
			Vector vProcedureName = new Vector(storeProcedureHashMap.keySet());
			String procedureName = (String)vProcedureName.get(0);
			hProcedureParam = (HashMap)storeProcedureHashMap.get(procedureName);
			keyProcedureParam = new Vector(hProcedureParam.keySet());
			logger.debug("hProcedureParam -> " + hProcedureParam);


			prepareStmt = new StringBuffer();
			prepareStmt.append(" call ");
			prepareStmt.append(procedureName);
			prepareStmt.append("(");
			// n parameters give n markers separated by " , ". An empty parameter map gives " call
			// name()".
			for(int i = 0; i < keyProcedureParam.size(); i++){
				prepareStmt.append("?");
				if(i != keyProcedureParam.size()-1) prepareStmt.append(" , ");
			}
			prepareStmt.append(")");
			logger.debug("prepareStmt -> " + prepareStmt.toString());

			callStmt = conn.prepareCall(prepareStmt.toString());

			// Keys come in HashMap order, but each value goes to the position its own key names,
			// so the order does not matter. A key that does not parse as an int throws
			// NumberFormatException. A null value throws NullPointerException at the getClass
			// logging line. Both are rethrown by the catch below.
			for(int i = 0; i < keyProcedureParam.size(); i++){
				logger.debug("i = " + i);
				logger.debug("val -> " + hProcedureParam.get(keyProcedureParam.get(i)));
				logger.debug("seq -> " + Integer.parseInt(keyProcedureParam.get(i).toString()));
				logger.debug("getClass -> " + hProcedureParam.get(keyProcedureParam.get(i)).getClass());
				val = hProcedureParam.get(keyProcedureParam.get(i));
				filterSeq = Integer.parseInt(keyProcedureParam.get(i).toString());
				generatePrepareStatmentForProcedure(callStmt,val,filterSeq);
			}
			callStmt.execute();
		} catch (Exception e) {
			// The connection is neither rolled back nor closed here. Only the message survives the
			// rewrap into a plain Exception.
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {
			try {
				if (rs != null) rs.close();
				rs=null;
			} catch (Exception e) {}
			try {
				if (callStmt != null) callStmt.close();
				callStmt=null;
			} catch (Exception e) {}
		}

	}
	/**
	 * Returns the metadata of tableName keyed by the upper-cased column name, and flags a
	 * FieldDetailsM as key when its name is in vModuleKey. Types are UDT_NAME upper-cased (for
	 * example INT4, BPCHAR, TIMESTAMP), the names generatePrepareStatment switches on. Length is
	 * always 0, because the query selects a constant. The match ignores the schema, so same-named
	 * tables in other schemas add their columns, and a later row replaces an earlier one with the
	 * same name. Nothing is cached.
	 */
	@SuppressWarnings("deprecation")
	public HashMap getFieldInfoUpdate(String tableName,String entityID,Vector vModuleKey) throws Exception
	 {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
	    FieldDetailsM fieldDetailsM = null;
	    HashMap result = new HashMap();
		try
	    {
	      logger.debug("tableName===>"+tableName);
		  // Opens its own connection from entityJNDIName, not the caller's. The finally block
		  // commits and closes it.
		  conn = getConnection(entityJNDIName);
		  boolean isKeySeq;
	      StringBuffer sql = new StringBuffer();
	      sql.append(" SELECT UPPER(COLUMN_NAME) AS COLNAME,UPPER(UDT_NAME) AS TYPENAME, 0 AS LENGTH, 'N' AS KEYSEQ ");
	      sql.append(" FROM INFORMATION_SCHEMA.COLUMNS WHERE UPPER(TABLE_NAME) = ? ");
	      String dsql = String.valueOf(sql);
	      logger.debug("getFieldInfoUpdate==>"+dsql);
	      ps = conn.prepareStatement(dsql);
	      // Upper-casing both sides makes the table lookup ignore case.
	      ps.setString(1, tableName.toUpperCase());
	      rs = ps.executeQuery();
	      while (rs.next())
	      {
	    	 fieldDetailsM = new FieldDetailsM();
	    	 fieldDetailsM.setTableName(tableName);
	    	 fieldDetailsM.setFieldName(rs.getString("colname"));
	    	 fieldDetailsM.setDataType(rs.getString("typename"));
	    	 fieldDetailsM.setLength(rs.getInt("length"));
	    	 isKeySeq = false;
	    	 // vModuleKey must hold upper-case names to match, since colname is upper-cased. A
	    	 // null vModuleKey throws NullPointerException on the first row.
	    	 if(vModuleKey.contains(rs.getString("colname"))){
	    		 logger.debug("### vector contain -> " + rs.getString("colname"));
                 isKeySeq = true;
              }
	    	 fieldDetailsM.setKey(isKeySeq);
	    	 result.put(rs.getString("colname"), fieldDetailsM);
	      }

	    }
	    catch (Exception e)
	    {
	      logger.error("getFieldInfoUpdate",e);
	      throw new Exception(e.getMessage());
	    } finally {
	    	try {
		  		// The commit ends the read transaction when autocommit is off. A failure here is
		  		// ignored, so it cannot hide an exception from the query.
		  		if(conn != null) conn.commit();
		    } catch (Exception e) {
		    }
			try {
			  if (rs != null) rs.close();
			  rs=null;
			} catch (Exception e) {}
			try {
			  if (ps != null) ps.close();
			  ps=null;
			} catch (Exception e) {}
			try {
			  if (conn != null) conn.close();
			  conn=null;
			} catch (Exception e) {}
		  }
		// Runs only after a successful query and once the connection is closed. With feature
		// FT006_TABLEMETA on, the map goes to getFieldInfoFromEAF in mode UPDATE, and its return
		// value replaces the result.
		ExtendFeature.getInstance();
	    if (ExtendFeature.useFeature("FT006_TABLEMETA")){
	    	result = getFieldInfoFromEAF(tableName,vModuleKey,"UPDATE",result,entityID);
	    }
	    return result;
	 }
	/**
	 * Runs the same metadata query without key flags and caches the result in
	 * MasterCacheUtil.hColumnInfoNonKey under tableName as given, so "emp" and "EMP" are cached
	 * apart. New tables are cached while the cache holds at most COLUMN_INFO_NON_KEY_LIMIT_SIZE
	 * entries, so it can reach that limit plus one. A cached map is the same object for every
	 * caller that gets it.
	 */
	@SuppressWarnings("deprecation")
	public HashMap getFieldInfoInsertDelete(String tableName,String entityID) throws Exception
	 {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
	    FieldDetailsM fieldDetailsM = null;
	    HashMap result = new HashMap();
		try
	    {
	    logger.debug("tableName===>"+tableName);
        // The return sits inside try, so finally still runs with conn null. The FT006_TABLEMETA
        // step below is skipped on a cache hit.
        if(MasterCacheUtil.hColumnInfoNonKey.containsKey(tableName)){
	    	  //Already in cache
	    	  return (HashMap)MasterCacheUtil.hColumnInfoNonKey.get(tableName);
	    }

		conn = getConnection(entityJNDIName);
		logger.debug("this.entityJNDIName -> " + entityJNDIName);
	      StringBuffer sql = new StringBuffer();
		     sql.append(" SELECT UPPER(COLUMN_NAME) AS COLNAME,UPPER(UDT_NAME) AS TYPENAME, 0 AS LENGTH, 'N' AS KEYSEQ ");
		     sql.append(" FROM INFORMATION_SCHEMA.COLUMNS WHERE UPPER(TABLE_NAME) = ? ");
	      String dsql = String.valueOf(sql);
	      logger.debug("getFieldInfoInsertDelete==>"+dsql);
	      ps = conn.prepareStatement(dsql);
	      ps.setString(1, tableName.toUpperCase());
	      rs = ps.executeQuery();
	      while (rs.next())
	      {
	    	 fieldDetailsM = new FieldDetailsM();
	    	 fieldDetailsM.setTableName(tableName);
	    	 fieldDetailsM.setFieldName(rs.getString("colname"));
	    	 fieldDetailsM.setDataType(rs.getString("typename"));
	    	 fieldDetailsM.setLength(rs.getInt("length"));
	    	 result.put(rs.getString("colname"), fieldDetailsM);
	      }
	      // The map is put in the cache once all its rows are read. A table with no columns is
	      // never cached.
	      if(!result.isEmpty() && MasterCacheUtil.hColumnInfoNonKey.size() <= MasterCacheUtil.COLUMN_INFO_NON_KEY_LIMIT_SIZE)MasterCacheUtil.hColumnInfoNonKey.put(tableName, result);
	    }
	    catch (Exception e)
	    {
	      logger.error("getFieldInfoInsertDelete",e);
	      throw new Exception(e.getMessage());
	    } finally {
	    	try {
		  		if(conn != null) conn.commit();
		    } catch (Exception e) {
		    }
			try {
			  if (rs != null) rs.close();
			  rs=null;
			} catch (Exception e) {}
			try {
			  if (ps != null) ps.close();
			  ps=null;
			} catch (Exception e) {}
			try {
			  if (conn != null) conn.close();
			  conn=null;
			} catch (Exception e) {}
		  }
		ExtendFeature.getInstance();
	    if (ExtendFeature.useFeature("FT006_TABLEMETA")){
	    	// Passes null keys and mode INSERT, and is otherwise as in getFieldInfoUpdate.
	    	result = getFieldInfoFromEAF(tableName,null,"INSERT",result,entityID);
	    }
		return result;
	 }
	/**
	 * Binds value at seq by its exact runtime class, since == does not match subclasses.
	 * java.sql.Date and Timestamp are both bound as a Timestamp built from getTime, with
	 * millisecond precision. A value of any other class, such as BigDecimal or java.util.Date,
	 * leaves the position unbound. A null value throws NullPointerException.
	 */
	public void generatePrepareStatmentForProcedure(PreparedStatement ps ,Object value,int seq) throws Exception {
		try {
			// Integer, Float, Double, Long and Boolean go through toString and are parsed back,
			// which gives the same value.
			if(value.getClass() == Integer.class){
				ps.setInt(seq, Integer.parseInt(value.toString()));
			}
			else if(value.getClass() == String.class){
				ps.setString(seq, (String)value);
			}
			else if(value.getClass() == Float.class){
				ps.setFloat(seq, Float.parseFloat(value.toString()));
			}
			else if(value.getClass() == Timestamp.class){
				java.util.Date filDate = (java.util.Date)value;
				ps.setTimestamp(seq, new Timestamp((filDate).getTime()));
			}
			else if(value.getClass() == Double.class){
				ps.setDouble(seq, Double.parseDouble(value.toString()));
			}
			else if(value.getClass() == Long.class){
				ps.setLong(seq, Long.parseLong(value.toString()));
			}
			else if(value.getClass() == Date.class){
				java.util.Date filDate = (java.util.Date)value;
				ps.setTimestamp(seq, new Timestamp((filDate).getTime()));
			}
			else if(value.getClass() == Boolean.class){
				ps.setBoolean(seq, Boolean.parseBoolean(value.toString()));
			}

		} catch (Exception e) {
			logger.error("generatePrepareStatmentForProcedure :", e);
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Binds value at seq by the column type name from FieldDetailsM, compared ignoring case.
	 * Numeric types expect a String to parse, and null or "" binds zero, not SQL NULL. For
	 * example, INT4 with "" gives setInt(seq, 0), and NUMERIC with "12.5" gives setDouble(seq,
	 * 12.5). DATE and any type containing TIMESTAMP expect a java.util.Date and bind null as NULL.
	 * Every other type binds the value cast to String.
	 */
	public void generatePrepareStatment(PreparedStatement ps,String dataType,Object value, int seq) throws Exception
	 {
		try {
			logger.debug("dataType : "+dataType+" value : "+value+" seq : "+seq);
			if ("FLOAT8".equalsIgnoreCase(dataType)) {
				if ("".equals(value) || value == null) {
					ps.setFloat(seq, (float) 0);
				} else {
					ps.setDouble(seq, Double.parseDouble((String) value));
				}
			} else if("BPCHAR".equalsIgnoreCase(dataType)){
				ps.setString(seq, (String)value);
			} else if("DATE".equalsIgnoreCase(dataType)){
				if(value == null){
					ps.setTimestamp(seq, null);
				}else{
					ps.setTimestamp(seq, new Timestamp(((java.util.Date)value).getTime()));
				}
			}  else if ("NUMERIC".equalsIgnoreCase(dataType)) {
				if ("".equals(value) || value == null) {
					ps.setDouble(seq, 0);
				} else {
					ps.setDouble(seq, Double.parseDouble((String) value));
				}
			} else if ("INT4".equalsIgnoreCase(dataType)) {
				if ("".equals(value) || value == null) {
					ps.setInt(seq, 0);
				} else {
					ps.setInt(seq, Integer.parseInt((String) value));
				}
			} else if ("LONG".equalsIgnoreCase(dataType)) {
				if ("".equals(value) || value == null) {
					ps.setLong(seq, 0);
				} else {
					ps.setLong(seq, Long.parseLong((String) value));
				}
			} else if ("INT8".equalsIgnoreCase(dataType)) {
				if ("".equals(value) || value == null) {
					ps.setLong(seq, 0);
				} else {
					ps.setLong(seq, Long.parseLong((String) value));
				}
			} else if ("NUMERIC".equalsIgnoreCase(dataType)) {
				if ("".equals(value) || value == null) {
					ps.setDouble(seq, 0);
				} else {
					ps.setDouble(seq, Double.parseDouble((String) value));
				}
			} else if (dataType.indexOf("TIMESTAMP")!=-1) {
				if(value == null){
					ps.setTimestamp(seq, null);
				}else{
					ps.setTimestamp(seq, new Timestamp(((java.util.Date)value).getTime()));
				}
			} else if ("VARCHAR".equalsIgnoreCase(dataType)) {
				ps.setString(seq, (String) value);
			} else {
				ps.setString(seq, (String) value);
			}
		}catch(Exception e){
			// Any failure, including a ClassCastException when an Integer is given for INT4, comes
			// out as a plain Exception. Callers' catch(ClassCastException) blocks therefore never
			// see it.
			logger.error("generatePrepareStatment :"+e);
			throw new Exception(e.getMessage());
		}
	 }
	/**
	 * Inserts one row per checked entry. A column whose value is a HashMap takes, on row d, the
	 * entry under key String.valueOf(d), and every other column repeats its scalar value. Example:
	 * {CODE->"A", ROLE->{"0"->"R1", "1"->"R2"}} inserts (A,R1) and (A,R2). The first failing
	 * insert stops the rest, and earlier rows stay uncommitted on the caller's connection.
	 */
	public void insertDataForCheckBox(HashMap insertHashMap,String entityID,Connection conn) throws Exception
	 {
		PreparedStatement ps = null;
		HashMap hValues = new HashMap();

		Vector vTableName = new Vector(insertHashMap.keySet());
		String tableName = (String)vTableName.get(0);
		// The metadata is read before the try block, so its failures reach the caller without this
		// method's rewrap.
		HashMap hDataType = getFieldInfoInsertDelete(tableName,entityID);
		logger.debug("hDataType 1 : "+hDataType);
		try {
			HashMap prmHashMap = (HashMap) insertHashMap.get(tableName);
			// Column names must match the upper-cased metadata keys exactly. Otherwise the binding
			// below would get a null FieldDetailsM.
			checkColumns(tableName, hDataType, prmHashMap.keySet());
			Vector vFieldId = new Vector(prmHashMap.keySet());
			StringBuffer sql = new StringBuffer();
			// schemaName is prepended as it stands, so it must be empty or end with its own
			// separator.
			sql.append(" insert into " + this.schemaName+tableName);
			sql.append("( ");
			// The column list and the markers come from the same vFieldId, so marker i+1 binds
			// column i.
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(((String) vFieldId.get(i)) + " ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			sql.append(" ) values ( ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(" ? ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			sql.append(" ) ");
			String dsql = String.valueOf(sql);


			ArrayList aValues = new ArrayList(prmHashMap.values());
			logger.debug("aValues : "+aValues);

			// Each column value is tried as a HashMap. A scalar fails the cast and is skipped by
			// the outer catch, so rows are inserted once for each map-valued column. On row d,
			// every map-valued column takes entry d of hValues, the map of the current outer pass.
			for(int g=0;g<aValues.size();g++){
				try{
					hValues = (HashMap)aValues.get(g);


				// d runs from 0 to size-1, so entries must be keyed "0", "1" and so on. A missing
				// key passes null to generatePrepareStatment.
				for(int d=0;d<hValues.size();d++){


					// A new statement is prepared on every row; the one before it is closed first.
					if (ps != null) ps.close();
					ps = conn.prepareStatement(dsql);
					logger.debug("insert checkbox process : "+sql.toString());
					for (int i = 0; i < vFieldId.size(); i++) {
							String fieldID = (String) vFieldId.get(i);
							logger.debug("fieldID : "+fieldID);
							logger.debug("hDataType : "+hDataType);
							FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldID);
							logger.debug("fieldDetailsM :"+fieldDetailsM);
							Object obj = prmHashMap.get(fieldID);
							try{
								logger.debug("hValues==>"+hValues);
								logger.debug("hValues.get(Integer.toString(d))==>"+hValues.get(Integer.toString(d)));
								// The cast alone picks the branch. A HashMap takes the row's
								// entry, and anything else lands in the catch and binds its own
								// value.
								HashMap hObj = (HashMap) obj;
								generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)),i + 1);

							}catch(ClassCastException cx){
									generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID),i + 1);

							}
					}

					ps.executeUpdate();


				}

				}catch(ClassCastException e){
					// values that are not maps carry no check box entries
				}
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {

			// Only the last statement is still open here, because each earlier one is closed
			// before the next is prepared.
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
		}
	 }
	/**
	 * Synchronises a check box field. First it inserts each checked entry unless a row with equal
	 * values exists, then it deletes the record's rows whose check box value is not among the
	 * entries. Example: {CODE->"A", ROLE->{"0"->"R1", "1"->"R2"}} inserts (A,R1) and (A,R2) where
	 * absent, then deletes rows with CODE='A' and ROLE not in ('R1','R2'). Nothing is rolled back
	 * here if the delete fails after the inserts.
	 */
	public void updateDataForCheckBox(HashMap updateHashMap,String entityID,Connection conn) throws Exception
	 {
		PreparedStatement ps = null;
		HashMap hValues = new HashMap();

		Vector vTableName = new Vector(updateHashMap.keySet());
		String tableName = (String)vTableName.get(0);
		HashMap hDataType = getFieldInfoInsertDelete(tableName,entityID);
		HashMap keyForUpdate = new HashMap();
		HashMap keyForDelete = new HashMap();
		HashMap hValueNotDelete = new HashMap();
		String checkBoxFieldID = "";
		logger.debug("updateDataForCheckBox:updateHashMap==>"+updateHashMap);
		try {
			HashMap prmHashMap = (HashMap) updateHashMap.get(tableName);
			checkColumns(tableName, hDataType, prmHashMap.keySet());
			Vector vFieldId = new Vector(prmHashMap.keySet());

			ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
			for(int b=0;b<aFieldIDs.size();b++){
				String fieldID = (String) aFieldIDs.get(b);
				try{
					// There is no cast here, so map-valued columns stay in keyForUpdate. In the
					// NOT EXISTS test they are compared with the row's entry.
					if(!"CREATE_BY".equalsIgnoreCase(fieldID) && !"CREATE_DATE".equalsIgnoreCase(fieldID)){
						keyForUpdate.put(fieldID,prmHashMap.get(fieldID));
						logger.debug("keyForUpdate===>"+keyForUpdate);
					}
				}catch(ClassCastException e){

				}
			}


			String schemaName = this.schemaName;
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into " + schemaName+tableName);
			sql.append("( ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(((String) vFieldId.get(i)) + " ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			// INSERT ... SELECT ? ... WHERE NOT EXISTS inserts the row only when no row matches
			// every key. Markers 1 to n carry the column values, and the later ones carry the
			// keys.
			sql.append(" ) SELECT  ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(" ? ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			sql.append("  WHERE NOT EXISTS ( ");
			sql.append(" SELECT 1 FROM  " + schemaName+tableName+" WHERE ");
			// The SQL text and the key binding both walk aKeys, so they stay in the same order
			// whatever the HashMap order is.
			ArrayList aKeys = new ArrayList(keyForUpdate.keySet());
			for(int i=0;i<aKeys.size();i++){
				String fieldKey = (String) aKeys.get(i);
				sql.append(fieldKey+" = ? ");
				if((i+1) < aKeys.size()){
					sql.append(" and ");
				}

			}
			sql.append(" )  ");
			String dsql = String.valueOf(sql);


			ArrayList aValues = new ArrayList(prmHashMap.values());
			logger.debug("aValues : "+aValues);

			for(int g=0;g<aValues.size();g++){
				try{
					hValues = (HashMap)aValues.get(g);
					// After the loop this holds the map of the last map-valued column, which the
					// delete keeps as its NOT IN list.
					hValueNotDelete = hValues;

				for(int d=0;d<hValues.size();d++){


					if (ps != null) ps.close();
					ps = conn.prepareStatement(dsql);
					logger.debug("insert checkbox process : "+sql.toString());
					for (int i = 0; i < vFieldId.size(); i++) {
							String fieldID = (String) vFieldId.get(i);
							logger.debug("fieldID : "+fieldID);
							logger.debug("hDataType : "+hDataType);
							FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldID);
							logger.debug("fieldDetailsM :"+fieldDetailsM);
							Object obj = prmHashMap.get(fieldID);
							try{
								HashMap hObj = (HashMap) obj;
								// The last map-valued column seen wins, and the delete compares
								// that column.
								checkBoxFieldID  = fieldID;
								generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)),i + 1);

							}catch(ClassCastException cx){
									generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID),i + 1);

							}
					}
					// Key markers follow the value markers. With 3 columns, ++vFieldSize binds the
					// first key at 4 and the second at 5.
					int vFieldSize = vFieldId.size();
					for(int i=0;i<aKeys.size();i++){
						String fieldKey = (String) aKeys.get(i);
						logger.debug("fieldKey : "+fieldKey);
						FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
						Object obj = prmHashMap.get(fieldKey);
						try{
								HashMap hObj = (HashMap) obj;
								generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)), ++vFieldSize);

							}catch(ClassCastException cx){
								generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldKey), ++vFieldSize);

							}
					}

					// A SQLException whose message contains ORA-00001 is ignored, and the loop
					// goes on. Any other is logged and rethrown.
					try{
						ps.executeUpdate();
					}catch(SQLException se){
						if(se.getMessage().indexOf("ORA-00001") == -1){
							logger.error("ERROR", se);
							throw new Exception(se.getMessage());
						}
					}


				}

				}catch(ClassCastException e){
					// values that are not maps carry no check box entries
				}
			}


			//Delete
			for(int b=0;b<aFieldIDs.size();b++){
				String fieldID = (String) aFieldIDs.get(b);
				try{
					// The String cast keeps map-valued columns, and any non-String scalar such as
					// a Date, out of the delete keys.
					String value = (String) prmHashMap.get(fieldID);
					if(!"CREATE_BY".equalsIgnoreCase(fieldID) && !"CREATE_DATE".equalsIgnoreCase(fieldID)){
						keyForDelete.put(fieldID,value);
						logger.debug("keyForDelete===>"+keyForDelete);
					}
				}catch(ClassCastException e){

				}
			}
			StringBuffer deleteSql = new StringBuffer();
			deleteSql.append(" delete FROM " + this.schemaName+tableName+" where ");

			 aKeys = new ArrayList(keyForDelete.keySet());
			 for(int i=0;i<aKeys.size();i++){
				String fieldKey = (String) aKeys.get(i);
				deleteSql.append(fieldKey+" = ? ");
				if((i+1) < aKeys.size()){
					deleteSql.append(" and ");
				}

			 }
			 // There is one marker per kept entry. With no map-valued column, hValueNotDelete is
			 // the empty map it was declared with, NOT IN is left out and every row matching the
			 // keys is deleted.
			 ArrayList aLoopValue = new ArrayList(hValueNotDelete.keySet());
			 if(aLoopValue.size() > 0){
				 deleteSql.append(" and " + checkBoxFieldID +" not in ( " );
			 }
			 for(int u=0;u<aLoopValue.size();u++){

				 deleteSql.append(" ? ");
				 if(u+1 != aLoopValue.size()){
					 deleteSql.append(" , ");
				 }

			 }
			 if(aLoopValue.size() > 0){
				 deleteSql.append(" ) " );
			 }

			 logger.debug("deleteSql====>"+deleteSql);
			 if (ps != null) ps.close();
			 ps = conn.prepareStatement(deleteSql.toString());

			 // seq counts the key markers bound so far, so the NOT IN entries start after them.
			 // With 1 key and entries {"0"->"R1", "1"->"R2"}, R1 binds at 2 and R2 at 3.
			 int seq = 0;
			 for(int i=0;i<aKeys.size();i++){
					String fieldKey = (String) aKeys.get(i);
					logger.debug("hDataType====>"+hDataType);
					FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
					logger.debug("fieldDetailsM====>"+fieldDetailsM);
					logger.debug("keyForDelete====>"+keyForDelete);

					generatePrepareStatment(ps, fieldDetailsM.getDataType(),keyForDelete.get(fieldKey),i+1);
					seq++;
				 }

			 logger.debug("aLoopValue====>"+keyForDelete);
			 for(int u=0;u<aLoopValue.size();u++){

				// The kept entries are typed by the check box column.
				FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(checkBoxFieldID);
				generatePrepareStatment(ps, fieldDetailsM.getDataType(),hValueNotDelete.get(Integer.toString(u)),seq+1);
				seq++;
			 }
			 ps.executeUpdate();


		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {

			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
		}
	 }
	/**
	 * Replaces the rows of a multi-select field. It deletes every row matching the record's String
	 * columns except CREATE_BY and CREATE_DATE, then inserts one row per selected entry. Example:
	 * {CODE->"A", ITEM->{"0"->"X"}} deletes rows with CODE='A', then inserts (A,X). Unlike
	 * updateDataForCheckBox, the delete runs first and has no NOT IN filter.
	 */
	public void updateDataForMultiSelectList(HashMap updateHashMap,String entityID,Connection conn) throws Exception
	 {
		PreparedStatement ps = null;
		HashMap hValues = new HashMap();

		Vector vTableName = new Vector(updateHashMap.keySet());
		String tableName = (String)vTableName.get(0);
		HashMap hDataType = getFieldInfoInsertDelete(tableName,entityID);
		HashMap keyForUpdate = new HashMap();
		HashMap hValueNotDelete = new HashMap();
		String checkBoxFieldID = "";
		logger.debug("updateDataForMultiSelectList:updateHashMap==>"+updateHashMap);
		try {
			HashMap prmHashMap = (HashMap) updateHashMap.get(tableName);
			// When the value under tableName is null, the entry under the upper-cased name is
			// used. The metadata was still read for the name as given.
			if(prmHashMap == null && tableName != null){
				prmHashMap = (HashMap) updateHashMap.get(tableName.toUpperCase());
			}
			logger.debug("prmHashMap :: "+prmHashMap);
			checkColumns(tableName, hDataType, prmHashMap.keySet());
			ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
			for(int b=0;b<aFieldIDs.size();b++){
				String fieldID = (String) aFieldIDs.get(b);
				try{
					// The String cast leaves map-valued and non-String columns out of the delete
					// keys.
					String value = (String) prmHashMap.get(fieldID);
					if(!"CREATE_BY".equalsIgnoreCase(fieldID) && !"CREATE_DATE".equalsIgnoreCase(fieldID)){
						keyForUpdate.put(fieldID,value);
						logger.debug("keyForUpdate===>"+keyForUpdate);
					}
				}catch(ClassCastException e){

				}
			}
			logger.debug("updateDataForMultiSelectList:keyForUpdate==>"+keyForUpdate);
			//-----------------------------------------DELETE START--------------------------------------------------------
			//Delete
			StringBuffer deleteSql = new StringBuffer();
			deleteSql.append(" delete from " + schemaName+tableName+" where ");

			// With no key column the delete has nothing to match on, so the method stops before
			// any write. The catch below rewraps the RuntimeException as Exception.
			if(keyForUpdate.isEmpty()){
				throw new RuntimeException("No keys found for update multiple select update process :: table name = "+this.schemaName+tableName);
			}

			ArrayList aKeys = new ArrayList(keyForUpdate.keySet());
			 for(int i=0;i<aKeys.size();i++){
				String fieldKey = (String) aKeys.get(i);
				deleteSql.append(fieldKey+" = ? ");
				if((i+1) < aKeys.size()){
					deleteSql.append(" and ");
				}

			 }
			 logger.debug("deleteSql====>"+deleteSql);
			 if (ps != null) ps.close();
			 ps = conn.prepareStatement(deleteSql.toString());

			 int seq = 0;
			 for(int i=0;i<aKeys.size();i++){
					String fieldKey = (String) aKeys.get(i);
					logger.debug("hDataType====>"+hDataType);
					FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
					logger.debug("fieldDetailsM====>"+fieldDetailsM);
					logger.debug("keyForUpdate====>"+keyForUpdate);

					generatePrepareStatment(ps, fieldDetailsM.getDataType(),keyForUpdate.get(fieldKey),i+1);
					seq++;
				 }
			 // The delete runs before the insert statement is built, and the inserts then recreate
			 // the selected rows on the same connection.
			 ps.executeUpdate();

			//-----------------------------------------DELETE END--------------------------------------------------------

			Vector vFieldId = new Vector(prmHashMap.keySet());
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into " + schemaName+tableName);
			sql.append("( ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(((String) vFieldId.get(i)) + " ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			sql.append(" ) values ( ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(" ? ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			sql.append(" ) ");
			String dsql = String.valueOf(sql);


			ArrayList aValues = new ArrayList(prmHashMap.values());
			logger.debug("aValues : "+aValues);

			for(int g=0;g<aValues.size();g++){
				try{
					hValues = (HashMap)aValues.get(g);
					logger.debug("hValues : "+hValues);
					hValueNotDelete = hValues;

				for(int d=0;d<hValues.size();d++){


					if (ps != null) ps.close();
					ps = conn.prepareStatement(dsql);
					logger.debug("insert multiple select process : "+sql.toString());
					logger.debug("hDataType : "+hDataType);
					logger.debug("hValues :"+hValues);
					for (int i = 0; i < vFieldId.size(); i++) {

							String fieldID = (String) vFieldId.get(i);
							logger.debug("fieldID : '"+fieldID+"'");
							FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldID);
							logger.debug("fieldDetailsM :"+fieldDetailsM);

							logger.debug("hValues.get(Integer.toString("+d+")) :"+hValues.get(Integer.toString(d)));


							Object obj = prmHashMap.get(fieldID);
							try{
								HashMap hObj = (HashMap) obj;
								checkBoxFieldID  = fieldID;
								generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)),i + 1);

							}catch(ClassCastException cx){
									generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID),i + 1);

							}
					}

					// A message containing ORA-00001 is ignored. Any other SQLException is logged
					// and rethrown, and the rows deleted above stay deleted until the caller's
					// transaction decides.
					try{
						ps.executeUpdate();
					}catch(SQLException se){
						if(se.getMessage().indexOf("ORA-00001") == -1){
							logger.error("ERROR", se);
							throw new Exception(se.getMessage());
						}
					}


				}

				}catch(ClassCastException e){
					// values that are not maps carry no selected entries
				}
			}




		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {

			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
		}
	 }
	/**
	 * Runs the same delete-then-insert as updateDataForMultiSelectList, without the empty-key
	 * check or the upper-case table fallback.
	 */
	public void updateDataForMapBox(HashMap updateHashMap,String entityID,Connection conn) throws Exception
	 {
		PreparedStatement ps = null;
		HashMap hValues = new HashMap();

		Vector vTableName = new Vector(updateHashMap.keySet());
		String tableName = (String)vTableName.get(0);
		HashMap hDataType = getFieldInfoInsertDelete(tableName,entityID);
		HashMap keyForUpdate = new HashMap();
		HashMap hValueNotDelete = new HashMap();
		String mapBoxFieldID = "";
		logger.debug("updateDataForMapBox:updateHashMap==>"+updateHashMap);
		try {
			HashMap prmHashMap = (HashMap) updateHashMap.get(tableName);
			checkColumns(tableName, hDataType, prmHashMap.keySet());
			ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
			for(int b=0;b<aFieldIDs.size();b++){
				String fieldID = (String) aFieldIDs.get(b);
				try{
					// The String cast keeps map-valued and non-String columns out of the delete
					// keys.
					String value = (String) prmHashMap.get(fieldID);
					if(!"CREATE_BY".equalsIgnoreCase(fieldID) && !"CREATE_DATE".equalsIgnoreCase(fieldID)){
						keyForUpdate.put(fieldID,value);
						logger.debug("keyForUpdate===>"+keyForUpdate);
					}
				}catch(ClassCastException e){

				}
			}


			//-----------------------------------------DELETE START--------------------------------------------------------
			//Delete
			StringBuffer deleteSql = new StringBuffer();
			deleteSql.append(" delete from " + schemaName+tableName+" where ");

			ArrayList aKeys = new ArrayList(keyForUpdate.keySet());
			 for(int i=0;i<aKeys.size();i++){
				String fieldKey = (String) aKeys.get(i);
				deleteSql.append(fieldKey+" = ? ");
				if((i+1) < aKeys.size()){
					deleteSql.append(" and ");
				}

			 }
			 logger.debug("deleteSql====>"+deleteSql);
			 if (ps != null) ps.close();
			 ps = conn.prepareStatement(deleteSql.toString());

			 int seq = 0;
			 for(int i=0;i<aKeys.size();i++){
					String fieldKey = (String) aKeys.get(i);
					logger.debug("hDataType====>"+hDataType);
					FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
					logger.debug("fieldDetailsM====>"+fieldDetailsM);
					logger.debug("keyForUpdate====>"+keyForUpdate);

					generatePrepareStatment(ps, fieldDetailsM.getDataType(),keyForUpdate.get(fieldKey),i+1);
					seq++;
				 }
			 // Deletes every row of the record before the entries are inserted again.
			 ps.executeUpdate();

			//-----------------------------------------DELETE END--------------------------------------------------------

			Vector vFieldId = new Vector(prmHashMap.keySet());
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into " + schemaName+tableName);
			sql.append("( ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(((String) vFieldId.get(i)) + " ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			sql.append(" ) values ( ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(" ? ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			sql.append(" ) ");
			String dsql = String.valueOf(sql);


			ArrayList aValues = new ArrayList(prmHashMap.values());
			logger.debug("aValues : "+aValues);

			for(int g=0;g<aValues.size();g++){
				try{
					hValues = (HashMap)aValues.get(g);
					logger.debug("hValues : "+hValues);
					hValueNotDelete = hValues;

				// One row per inner-map entry, read by the keys "0" to size-1.
				for(int d=0;d<hValues.size();d++){


					if (ps != null) ps.close();
					ps = conn.prepareStatement(dsql);
					logger.debug("insert map box process : "+sql.toString());
					for (int i = 0; i < vFieldId.size(); i++) {
							String fieldID = (String) vFieldId.get(i);
							logger.debug("fieldID : "+fieldID);
							logger.debug("hDataType : "+hDataType);
							FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldID);
							logger.debug("fieldDetailsM :"+fieldDetailsM);
							logger.debug("hValues :"+hValues);
							logger.debug("hValues.get(Integer.toString(d)) :"+hValues.get(Integer.toString(d)));

							Object obj = prmHashMap.get(fieldID);
							try{
									HashMap hObj = (HashMap) obj;
									mapBoxFieldID  = fieldID;
									generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)),i + 1);

								}catch(ClassCastException cx){
									generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID),i + 1);

								}
					}

					// A message containing ORA-00001 is ignored. Any other SQLException is logged
					// and rethrown.
					try{
						ps.executeUpdate();
					}catch(SQLException se){
						if(se.getMessage().indexOf("ORA-00001") == -1){
							logger.error("ERROR", se);
							throw new Exception(se.getMessage());
						}
					}


				}

				}catch(ClassCastException e){
					// values that are not maps carry no map box entries
				}
			}




		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {

			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
		}
	 }
	/**
	 * Uses the same one-row-per-entry insert as insertDataForCheckBox, with no existence test and
	 * no delete.
	 */
	public void insertDataForMultiSelectList(HashMap insertHashMap,String entityID,Connection conn) throws Exception
	 {
		PreparedStatement ps = null;
		HashMap hValues = new HashMap();

		Vector vTableName = new Vector(insertHashMap.keySet());
		String tableName = (String)vTableName.get(0);
		HashMap hDataType = getFieldInfoInsertDelete(tableName,entityID);
		logger.debug("hDataType 1 : "+hDataType);
		try {
			HashMap prmHashMap = (HashMap) insertHashMap.get(tableName);
			checkColumns(tableName, hDataType, prmHashMap.keySet());
			Vector vFieldId = new Vector(prmHashMap.keySet());
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into " + schemaName+tableName);
			sql.append("( ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(((String) vFieldId.get(i)) + " ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			sql.append(" ) values ( ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(" ? ");
				if(i != vFieldId.size()-1){
					sql.append(" , ");
				}
			}
			sql.append(" ) ");
			String dsql = String.valueOf(sql);

			logger.debug(">>> insertDataForMultiSelectList dsql : "+dsql);
			ArrayList aValues = new ArrayList(prmHashMap.values());
			logger.debug("aValues : "+aValues);

			for(int g=0;g<aValues.size();g++){
				try{

					hValues = (HashMap)aValues.get(g);

					// One row is inserted per entry of the inner map, read by the string keys
					// "0" to size-1.
					for(int d=0;d<hValues.size();d++){


					if (ps != null) ps.close();
					ps = conn.prepareStatement(dsql);
					logger.debug("insert multi select list box process : "+sql.toString());


					for (int i = 0; i < vFieldId.size(); i++) {

							String fieldID = (String) vFieldId.get(i);
							logger.debug("fieldID : "+fieldID);
							logger.debug("hDataType : "+hDataType);
							FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldID);
							logger.debug("fieldDetailsM :"+fieldDetailsM);
							// A map-valued column takes the d-th entry of the inner map, and
							// scalar columns take their own value.
							Object obj = prmHashMap.get(fieldID);
							try{

								logger.debug("hValues==>"+hValues);
								logger.debug("hValues.get(Integer.toString(d))==>"+hValues.get(Integer.toString(d)));
								HashMap hObj = (HashMap) obj;
								generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)),i + 1);

							}catch(ClassCastException cx){
									generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID),i + 1);

							}
					}
					// A failing insert stops the remaining rows. Rows already inserted stay on the
					// caller's connection, uncommitted.
					ps.executeUpdate();


				}

				}catch(ClassCastException e){

				}
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {

			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
		}
	 }
	/**
	 * Stops before any SQL is built when the table has no known columns, or when a field names a
	 * column absent from the metadata. Names are compared exactly, so with upper-cased metadata
	 * keys "code" fails where "CODE" passes.
	 */
	private void checkColumns(String tableName, HashMap hDataType, Collection fieldIDs) throws Exception {
		if (hDataType == null || hDataType.isEmpty()) {
			throw new Exception("No column information found for table " + tableName);
		}
		for (Object fieldID : fieldIDs) {
			if (!hDataType.containsKey(fieldID)) {
				throw new Exception("Unknown column " + fieldID + " for table " + tableName);
			}
		}
	}
	/**
	 * Record lock (feature LOCK_ENTITY), as the Oracle family keeps it: a row of ENTITY_LOCKED, whose
	 * key KEY_STR refuses a second lock of the same record. The result is 1 when the lock is taken,
	 * else 0 with the holder of the lock read back. The tables are those of schemaLocal, whatever the
	 * entity's or the session's schema.
	 */
	@Override
	public LockEntityResultM insertLockEntityKey(String entityID, String key, String userName, String sessionID)
			throws Exception {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		LockEntityResultM result = new LockEntityResultM();
		LockEntityM lockEntityM = new LockEntityM();
		result.setLockEntityM(lockEntityM);
		try {
			// Uses its own connection from getConnection(0) with autocommit off, so the insert
			// commits or rolls back alone.
			conn = getConnection(0);
			conn.setAutoCommit(false);
			// LOCKED_DATE is the database's CURRENT_TIMESTAMP, not the application server's clock.
			ps = conn.prepareStatement("INSERT INTO " + schemaLocalName + "ENTITY_LOCKED (ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID) VALUES (?, ?, ?, CURRENT_TIMESTAMP, ?) ");
			ps.setString(1, entityID);
			ps.setString(2, key);
			ps.setString(3, userName);
			ps.setString(4, sessionID);
			ps.executeUpdate();
			conn.commit();
			result.setResult(LockEntityResultM.SUCCESS);
		} catch (SQLException e) {
			// the key is already locked: report the current lock holder
			conn.rollback();
			result.setResult(LockEntityResultM.FAIL);
			ps.close();
			ps = conn.prepareStatement("select ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE from " + schemaLocalName + "ENTITY_LOCKED where KEY_STR = ? ");
			ps.setString(1, key);
			rs = ps.executeQuery();
			if (!rs.next()) {
				throw e;
			}
			lockEntityM.setEntityID(rs.getString("ENTITY_ID"));
			lockEntityM.setKey(rs.getString("KEY_STR"));
			lockEntityM.setLockBy(rs.getString("LOCKED_BY"));
			// getDate returns the lock time as a java.sql.Date.
			lockEntityM.setLockDate(rs.getDate("LOCKED_DATE"));
		} finally {
			closeConnection(conn, rs, ps);
		}
		return result;
	}
	/**
	 * tableName and userName are not used, so every lock with this key is released whoever holds
	 * it.
	 */
	@Override
	public void deletetLockEntity(String tableName, String key, String userName) throws Exception {
		moveLocksToHistory("KEY_STR", key);
	}
	/**
	 * Releases every lock held by this user, across entities and sessions.
	 */
	@Override
	public void deletetAllLockEntityByUser(String userName) throws Exception {
		moveLocksToHistory("LOCKED_BY", userName);
	}
	/**
	 * Releases every lock of this session.
	 */
	@Override
	public void deletetAllLockEntityBySession(String sessionID) throws Exception {
		moveLocksToHistory("SESSION_ID", sessionID);
	}
	/**
	 * Releases the locks whose column (a name of this class, not of the caller) holds value: they are
	 * copied to ENTITY_LOCKED_HISTORY and deleted, in one commit.
	 */
	private void moveLocksToHistory(String column, String value) throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection(0);
			conn.setAutoCommit(false);
			// Copy and delete share one transaction. If the delete fails, the rollback below also
			// undoes the copy.
			ps = conn.prepareStatement("INSERT INTO " + schemaLocalName + "ENTITY_LOCKED_HISTORY (ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID) "
					+ "select ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID from " + schemaLocalName + "ENTITY_LOCKED where " + column + " = ? ");
			ps.setString(1, value);
			ps.executeUpdate();
			ps.close();
			ps = conn.prepareStatement("DELETE from " + schemaLocalName + "ENTITY_LOCKED where " + column + " = ? ");
			ps.setString(1, value);
			ps.executeUpdate();
			conn.commit();
		} catch (Exception e) {
			logger.error("moveLocksToHistory " + column, e);
			// The original exception is rethrown after rollback. A value matching no row copies
			// and deletes nothing and still commits.
			if (conn != null) conn.rollback();
			throw e;
		} finally {
			closeConnection(conn, null, ps);
		}
	}


}
