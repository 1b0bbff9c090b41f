/*
 * Builds SQL INSERT text and a field-to-column-type map for a record, for a JDBC writer bound to
 * one table. buildSql emits one ? placeholder per field, buildSqlWithValues writes each value into
 * the statement as a literal, and buildSqlMapValues pairs each value with the column type looked
 * up through the DAO. Each of the three methods replaces jdbcTypesArray with one getJdbcType entry
 * per field position, so the array reflects the record last passed to any of them. The DATABASE
 * entry of ConstantSystem.constantList chooses the date syntax and the case of the table name used
 * for the lookup.
 */
package com.talvibex.utils;

import com.syvaza.core.Field;
import com.syvaza.core.FieldType;
import com.syvaza.core.Record;
import com.syvaza.jdbc.JdbcWriter;
import com.talvibex.dao.EAFDAO;
import com.talvibex.dao.EAFDAOFactory;
import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;
import com.master.util.MasterConstant;

import java.sql.Connection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class JdbcWriterHandle extends JdbcWriter {



	/**
	 * Entry i holds the getJdbcType result for field i of the most recently built record.
	 */
	private Integer[] jdbcTypesArray;
	private final HashMap<String, Integer> jdbcTypes = new HashMap<String, Integer>();
	static Logger logger = Logger.getLogger(JdbcWriterHandle.class);
	/**
	 * Constructor.
	 *
	 * @param connection JDBC connection.
	 * @param tableName Table's name.
	 */
	public JdbcWriterHandle(Connection connection, String tableName)
	{

		super(connection, tableName);

	}


	
	/**
	 * Returns the full INSERT with values written in. The record needs at least one field, since
	 * the trailing ", " trim below assumes something was appended; with zero fields the delete
	 * range starts at -1.
	 */
	public String buildSqlWithValues(Record record) {
		jdbcTypesArray = new Integer[record.getFieldCount()];

		StringBuilder fieldNames = new StringBuilder(record.getFieldCount() * 20);
		StringBuilder fieldValues = new StringBuilder(record.getFieldCount() * 1);

		fieldNames.append("(");
		fieldValues.append("VALUES (");
		String queryString = "INSERT INTO " + getTableName() + " ";
		for (int i = 0; i < record.getFieldCount(); i++) {
			String fieldName = record.getField(i).getName();

			fieldNames.append(fieldName + ", ");

			if (record.getField(i).isNotNull()) {
				Field field = record.getField(i);
				// Single quotes are doubled so the value stays inside its SQL string literal, e.g.
				// O'Neil becomes 'O''Neil'.
				String value = field.getValueAsString().replace("'", "''");
				// Only TIME and DATETIME get a database-specific conversion; DATE and all other
				// types go in as plain quoted strings.
				if(field.getType() == FieldType.TIME  || field.getType() == FieldType.DATETIME){
					ConstantSystemM constantSystemM = (ConstantSystemM) ConstantSystem.constantList.get("DATABASE");
					String dbType = constantSystemM.getConStantValue();
					// SQL2000 parses the text as a US-English datetime with TRY_PARSE; any other
					// setting uses an ANSI TIMESTAMP literal.
					if("SQL2000".equals(dbType)){
						fieldValues.append("TRY_PARSE( '"+value+"' AS DATETIME USING 'en-us'), ");
					}else{
						fieldValues.append("TIMESTAMP '"+value+"', ");
					}
				}else {
					fieldValues.append("'"+value+"', ");
				}
			} else {
				// A null field becomes the bare keyword null rather than a quoted string.
				fieldValues.append("null, ");
			}

			jdbcTypesArray[i] = getJdbcType(fieldName);
		}

		// Drops the last ", " so the list closes cleanly: "(A, B, " becomes "(A, B" and then "(A,
		// B) ".
		fieldNames.delete(fieldNames.length() - 2, fieldNames.length());
		fieldNames.append(")").append(' ');

		fieldValues.delete(fieldValues.length() - 2, fieldValues.length());
		fieldValues.append(")");

		return queryString + fieldNames.toString() + fieldValues.toString();
	}
	
	@Override
	public String buildSql(Record record)
	{
		// Same column list as buildSqlWithValues, but every value is a ? placeholder, so values
		// must be bound afterwards in field order.
		jdbcTypesArray = new Integer[record.getFieldCount()];

		StringBuilder fieldNames = new StringBuilder(record.getFieldCount() * 20);
		StringBuilder fieldValues = new StringBuilder(record.getFieldCount() * 1);

		fieldNames.append("(");
		fieldValues.append("VALUES (");
		String queryString = "INSERT INTO " + getTableName() + " ";
		for (int i = 0; i < record.getFieldCount(); i++)
		{
			String fieldName = record.getField(i).getName();

			fieldNames.append(fieldName + ", ");
            fieldValues.append("?, ");

			jdbcTypesArray[i] = getJdbcType(fieldName);
		}

		fieldNames.delete(fieldNames.length() - 2, fieldNames.length());
		fieldNames.append(")").append(' ');

		fieldValues.delete(fieldValues.length() - 2, fieldValues.length());
		fieldValues.append(")");

		return queryString + fieldNames.toString() + fieldValues.toString();
	}
	
	@Override
	public LinkedHashMap<String, String[]> buildSqlMapValues(Record record, Connection conn) {
		jdbcTypesArray = new Integer[record.getFieldCount()];
		// Keys are field names in record order; each array holds the column type at index 0 and
		// the value text, or null, at index 1.
		LinkedHashMap<String, String[]> linkedMapData = new LinkedHashMap<String, String[]>();
		LinkedHashMap<String, String> linkedMaptype = new LinkedHashMap<String, String>();
		
		ConstantSystemM constantSystemM = (ConstantSystemM) ConstantSystem.constantList.get("DATABASE");
		String dbType = constantSystemM.getConStantValue();
		EAFDAO dao = EAFDAOFactory.getEAFDAO();
		// PostgreSQL and MySQL look up the table name as given, other databases upper-case it
		// first; the schemaLocalMaster prefix is stripped in both cases.
		if("POSTGRESQL".equals(dbType) || "MYSQL".equals(dbType)){
			linkedMaptype = dao.getMapFieldTypeByTableName(getTableName().replace(MasterConstant.TransformEntity.schemaLocalMaster, ""),conn);
		}else{
			linkedMaptype = dao.getMapFieldTypeByTableName(getTableName().replace(MasterConstant.TransformEntity.schemaLocalMaster, "").toUpperCase(),conn);
		}
		for (int i = 0 ;i< record.getFieldCount(); i++){
			String fieldName = record.getField(i).getName();
			String[] value = new String[2];
				if (record.getField(i).isNotNull()) {
					Field field = record.getField(i);
					// A field with no matching column in the type map gets a null type.
					value[0] = linkedMaptype.get(fieldName);
					value[1] = field.getValueAsString();
					linkedMapData.put(fieldName,value);
				} else {
					value[0] = linkedMaptype.get(fieldName);
					value[1] = null;
					linkedMapData.put(fieldName,value);
				}

					jdbcTypesArray[i] = getJdbcType(fieldName);
				
		}
		
		return linkedMapData;
	}
	
	

}
