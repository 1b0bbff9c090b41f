package com.master.dao;

import com.master.dao.exception.MasterDAOException;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Maps column type names to JDBC setters and getters for DB2 on AS400.
 */
public class MasterDB2AS400DAOImpl extends MasterDatasourceDAOImpl {
	private final static transient Logger logger = Logger
			.getLogger(MasterDB2AS400DAOImpl.class);

	@Override
	public void generatePrepareStatment(PreparedStatement ps, String dataType,
			Object value, int seq) throws MasterDAOException {
		try {
			logger.debug("[generatePrepareStatment] seq: " + seq
					+ " dataType: " + dataType + " value: " + value);

			boolean isSearchLike = false;

			// A String value starting or ending with "%" is bound as text whatever dataType says,
			// so a LIKE pattern such as "%ab" is never parsed as a number or cast to Date.
			if (value != null
					&& value.getClass().getName()
							.equals(String.class.getName())
					&& (((String) value).trim().startsWith("%") || ((String) value)
							.trim().endsWith("%"))) {
				isSearchLike = true;
			}

			if (isSearchLike) {
				ps.setString(seq, (String) value);
			} else if ("FLOAT".equalsIgnoreCase(dataType)) {
				// Numeric types expect the value as a String; null or "" binds 0, not SQL NULL,
				// and a non-numeric string fails the parse and surfaces as MasterDAOException.
				if (!"".equals(value) && value != null) {
					ps.setFloat(seq, Float.parseFloat((String) value));
				} else {
					ps.setFloat(seq, 0);
				}
			} else if ("CHAR".equalsIgnoreCase(dataType)) {
				ps.setString(seq, (String) value);
			} else if ("DATE".equalsIgnoreCase(dataType)) {
				// DATE and TIMESTAMP values must be java.sql.Date; they are widened to Timestamp
				// so the time of day is kept. Null binds SQL NULL.
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setDouble(seq, Double.parseDouble((String) value));
				} else {
					ps.setDouble(seq, 0);
				}
			} else if ("INTEGER".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setInt(seq, Integer.parseInt((String) value));
				} else {
					ps.setInt(seq, 0);
				}
			} else if ("LONG".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setLong(seq, Long.parseLong((String) value));
				} else {
					ps.setLong(seq, 0);
				}
			} else if ("NUMBER".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setDouble(seq, Double.parseDouble((String) value));
				} else {
					ps.setDouble(seq, 0.0d);

				}
			} else if (dataType.indexOf("TIMESTAMP") != -1) {
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("VARCHAR2".equalsIgnoreCase(dataType)) {
				ps.setString(seq, (String) value);
			} 
			else {
				ps.setString(seq, (String) value);
			}
		} catch (Exception e) {
			logger.error("generatePrepareStatment :" + e);
			throw new MasterDAOException(e.getMessage());
		}
	}

	/**
	 * Numeric columns come back as Strings; getInt or getDouble return 0 for SQL NULL, so a null
	 * column reads as "0" or "0.0". Date-like columns come back as java.sql.Date or null.
	 */
	@Override
	public Object generateResultSet(ResultSet rs, String dataType,
			String fieldID) throws MasterDAOException {
		new HashMap<String, Object>();
		Object obj = null;
		try {
			if ("BIGINT".equalsIgnoreCase(dataType)
					|| "INT8".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE BIGINT");
				obj = Long.toString(rs.getLong(fieldID));

			} else if ("CHARACTER".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE CHARACTER");
				obj = rs.getString(fieldID);

			} else if ("DATE".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATE=" + rs.getTimestamp(fieldID));
				if(rs.getTimestamp(fieldID) != null){
					logger.debug("TYPE DATE=" + rs.getTimestamp(fieldID).getTime());
					logger.debug("----" + new Date(rs.getTimestamp(fieldID).getTime()));
					obj = new Date(rs.getTimestamp(fieldID).getTime());
				}else{
					obj = null;
				}
			} else if ("DATETIME".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATETIME");
				if(rs.getTimestamp(fieldID) != null){
					obj = new Date(rs.getTimestamp(fieldID).getTime());
				}else{
					obj = null;
				}
			} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DECIMAL");
				obj = Double.toString(rs.getDouble(fieldID));

			} else if ("NUMERIC".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE NUMERIC");
				obj = Double.toString(rs.getDouble(fieldID));
			} else if ("INTEGER".equalsIgnoreCase(dataType)
					|| "INT4".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE INTEGER");
				obj = Integer.toString(rs.getInt(fieldID));
			} else if ("LONG VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE LONGVARCHAR");
				obj = rs.getString(fieldID);
			} else if ("REAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE REAL");
				obj = Double.toString(rs.getDouble(fieldID));
			} else if ("SMALLINT".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE SMALLINT");
				obj = Integer.toString(rs.getInt(fieldID));
			} else  if (dataType.indexOf("TIMESTAMP")!= -1) {
				logger.debug("TYPE TIMESTAMP");
				if(rs.getTimestamp(fieldID) != null){
					obj = new Date(rs.getTimestamp(fieldID).getTime());
				}else{
					obj = null;
				}
			} else if ("VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE VARCHAR");
				obj = rs.getString(fieldID);
			}else {
				obj = rs.getString(fieldID);
			}
		} catch (Exception e) {
			logger.error("ERROR : fieldID : '" + fieldID + "'", e);
			// Column metadata is logged before rethrowing so a wrong fieldID or type can be
			// traced.
			printColumnMetaData(rs);
			throw new MasterDAOException(e.getMessage());
		}
		return obj;
	}
}
