/*
 * Returns a ControlDAO implementation for the configured database by reading the "DATABASE" entry
 * of ConstantSystem.constantList and matching its value against fixed type strings. The match is
 * exact and case-sensitive, so any other value, including null, falls through to the Oracle
 * implementation. The three overloads differ only in which constructor arguments they pass on.
 * Each call builds a new instance. A "DATABASE" entry must be present, since a missing one leaves
 * constantSystemM null and getConStantValue throws a NullPointerException.
 */
package com.master.dao.control;

import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

public class ControlDAOFactory {

	public static ControlDAO getControlDAO(){
		
		ConstantSystemM constantSystemM = (ConstantSystemM)ConstantSystem.constantList.get("DATABASE");
		String dbType = constantSystemM.getConStantValue();
		// For example, a value of "mysql" fails the "MYSQL" test and every later one, so the
		// Oracle implementation is returned.
		if( (null !=dbType) && ("DB2").equals(dbType)){
			return new ControlDB2DAOImpl();
		}else if( (null !=dbType) && ("MYSQL").equals(dbType)){
			return new ControlMySQLDAOImpl();
		}else if( (null !=dbType) && ("SQL2000").equals(dbType)){
			return new ControlSQLServerDAOImpl();
		}else if( (null !=dbType) && ("POSTGRESQL").equals(dbType)){
			return new ControlPostgreSQLDAOImpl();
		}else if( (null !=dbType) && ("DB2AS400").equals(dbType)){
			return new ControlDB2AS400DAOImpl();
		}else if( (null !=dbType) && ("TIBERO").equals(dbType)){
			return new ControlTiberoDAOImpl();
		}else {
			return new ControlOracleDAOImpl();
		}
		
	}
	/**
	 * Passes entityID to the constructor of whichever implementation matches.
	 */
	public static ControlDAO getControlDAO(String entityID){
		
		ConstantSystemM constantSystemM = (ConstantSystemM)ConstantSystem.constantList.get("DATABASE");
		String dbType = constantSystemM.getConStantValue();
		if( (null !=dbType) && ("DB2").equals(dbType)){
			return new ControlDB2DAOImpl(entityID);
		}else if( (null !=dbType) && ("MYSQL").equals(dbType)){
			return new ControlMySQLDAOImpl(entityID);
		}else if( (null !=dbType) && ("SQL2000").equals(dbType)){
			return new ControlSQLServerDAOImpl(entityID);
		}else if( (null !=dbType) && ("POSTGRESQL").equals(dbType)){
			return new ControlPostgreSQLDAOImpl(entityID);
		}else if( (null !=dbType) && ("DB2AS400").equals(dbType)){
			return new ControlDB2AS400DAOImpl(entityID);
		}else if( (null !=dbType) && ("TIBERO").equals(dbType)){
			return new ControlTiberoDAOImpl(entityID);
		}else {
			return new ControlOracleDAOImpl(entityID);
		}
		
	}
	
	/**
	 * schemaName reaches only the PostgreSQL, DB2AS400, Tibero and Oracle constructors; the DB2,
	 * MySQL and SQL2000 branches get entityID alone and drop schemaName.
	 */
	public static ControlDAO getControlDAO(String entityID,String schemaName){
		
		ConstantSystemM constantSystemM = (ConstantSystemM)ConstantSystem.constantList.get("DATABASE");
		String dbType = constantSystemM.getConStantValue();
		if( (null !=dbType) && ("DB2").equals(dbType)){
			return new ControlDB2DAOImpl(entityID);
		}else if( (null !=dbType) && ("MYSQL").equals(dbType)){
			return new ControlMySQLDAOImpl(entityID);
		}else if( (null !=dbType) && ("SQL2000").equals(dbType)){
			return new ControlSQLServerDAOImpl(entityID);
		}else if( (null !=dbType) && ("POSTGRESQL").equals(dbType)){
			return new ControlPostgreSQLDAOImpl(entityID,schemaName);
		}else if( (null !=dbType) && ("DB2AS400").equals(dbType)){
			return new ControlDB2AS400DAOImpl(entityID,schemaName);
		}else if( (null !=dbType) && ("TIBERO").equals(dbType)){
			return new ControlTiberoDAOImpl(entityID,schemaName);
		}else {
			return new ControlOracleDAOImpl(entityID,schemaName);
		}
		
	}
	
}
