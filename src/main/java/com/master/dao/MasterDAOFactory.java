/*
 * Chooses the database-specific MasterDAO implementation from the value of the "DATABASE" entry in
 * ConstantSystem.constantList, so that entry must be loaded before any method here is called. Each
 * call constructs a new DAO instance, and nothing is cached or shared between calls. The three
 * getMasterDAO overloads differ only in which constructor arguments they pass. An unrecognised or
 * null database value falls back to the Oracle implementation.
 */
package com.master.dao;

import com.master.constant.ConstantSystem;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ConstantSystemM;

public class MasterDAOFactory {

    /**
     * The value is matched exactly and case-sensitively. For example, "MySQL" matches no branch
     * and yields MasterOracleDAOImpl. This overload uses the no-argument constructors.
     */
    public static MasterDAO getMasterDAO() {
        ConstantSystemM constantSystemM = ((ConstantSystemM) ConstantSystem.constantList.get("DATABASE"));
        String dbType = constantSystemM.getConStantValue();
        if (null != dbType && "DB2".equals(dbType)) {
            return new MasterDB2DAOImpl();
        } else if (null != dbType && "MYSQL".equals(dbType)) {
            return new MasterMySQLDAOImpl();
        } else if (null != dbType && "SQL2000".equals(dbType)) {
            return new MasterSQL200DAOImpl();
        } else if (null != dbType && "POSTGRESQL".equals(dbType)) {
            return new MasterPostgreSQLDAOImpl();
        } else if (null != dbType && "ORACLE".equals(dbType)) {
            return new MasterOracleDAOImpl();
        }else if (null != dbType && "DB2AS400".equals(dbType)){
            return new MasterDB2AS400DAOImpl();
        }else if (null != dbType && "TIBERO".equals(dbType)){
            return new MasterTiberoDAOImpl();
        }else {
            return new MasterOracleDAOImpl();
        }
    }

    /**
     * Makes the same selection but passes the table name to each constructor. ORACLE has no branch
     * of its own and reaches the Oracle implementation through the final else.
     */
    public static MasterDAO getMasterDAO(String masterTableName) throws MasterDAOException {
        ConstantSystemM constantSystemM = ((ConstantSystemM) ConstantSystem.constantList.get("DATABASE"));
        String dbType = constantSystemM.getConStantValue();
        if (null != dbType && "DB2".equals(dbType)) {
            return new MasterDB2DAOImpl(masterTableName);
        } else if (null != dbType && "MYSQL".equals(dbType)) {
            return new MasterMySQLDAOImpl(masterTableName);
        } else if (null != dbType && "SQL2000".equals(dbType)) {
            return new MasterSQL200DAOImpl(masterTableName);
        } else if (null != dbType && "POSTGRESQL".equals(dbType)) {
            return new MasterPostgreSQLDAOImpl(masterTableName);
        }else if (null != dbType && "DB2AS400".equals(dbType)) {
            return new MasterDB2AS400DAOImpl(masterTableName);
        }else if (null != dbType && "TIBERO".equals(dbType)) {
            return new MasterTiberoDAOImpl(masterTableName);
        }else {
            return new MasterOracleDAOImpl(masterTableName);
        }

    }

    /**
     * dbSchemaUmlVal reaches only the SQL2000, POSTGRESQL and DB2AS400 constructors. For DB2,
     * MYSQL, TIBERO and the Oracle fallback it is ignored, and the result equals
     * getMasterDAO(masterTableName).
     */
    public static MasterDAO getMasterDAO(String masterTableName, String dbSchemaUmlVal) throws MasterDAOException {
        ConstantSystemM constantSystemM = ((ConstantSystemM) ConstantSystem.constantList.get("DATABASE"));
        String dbType = constantSystemM.getConStantValue();
        if (null != dbType && "DB2".equals(dbType)) {
            return new MasterDB2DAOImpl(masterTableName);
        } else if (null != dbType && "MYSQL".equals(dbType)) {
            return new MasterMySQLDAOImpl(masterTableName);
        } else if (null != dbType && "SQL2000".equals(dbType)) {
            return new MasterSQL200DAOImpl(masterTableName, dbSchemaUmlVal);
        } else if (null != dbType && "POSTGRESQL".equals(dbType)) {
            return new MasterPostgreSQLDAOImpl(masterTableName, dbSchemaUmlVal);
        } else if (null != dbType && "DB2AS400".equals(dbType)){
            return new MasterDB2AS400DAOImpl(masterTableName, dbSchemaUmlVal);
        } else if (null != dbType && "TIBERO".equals(dbType)){
            return new MasterTiberoDAOImpl(masterTableName);
        } else {
            return new MasterOracleDAOImpl(masterTableName);
        }
    }

    /**
     * Does not read the DATABASE setting, so it returns the same implementation for every database
     * type.
     */
    public static UserDetailsDAO getUserDetailsDAO() {
        return new UserDetailsDAOImpl();
    }

}
