/*
 * Picks the EAFDAO implementation for the configured database type. After Spring injects the six
 * implementations, initMyServiceCache registers each one in a static map under a database name.
 * getEAFDAO then looks that map up with the value of the DATABASE system constant.
 */
package com.talvibex.dao;

import com.talvibex.ApplicationContextProvider;
import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

public class EAFDAOFactory {	
	/**
	 * Static so the static getters can read it; only initMyServiceCache fills it, so a lookup
	 * before that runs returns null.
	 */
	private static Map<String, EAFDAO> EAFDAOMap = new HashMap<String, EAFDAO>();
	@Autowired
	EAFPostgresDAOImpl postgresDAOImpl;
	@Autowired
	EAFMySQLDAOImpl mySQLDAOImpl;
	@Autowired
	EAFSQL200DAOImpl sql200daoImpl;
	@Autowired
	EAFDB2DAOImpl db2daoImpl;
	@Autowired
	EAFOracleDAOImpl oracleDAOImpl;
	@Autowired
	EAFDB2AS400DAOImpl db2as400daoImpl;
	
	
	/**
	 * Runs once after injection. Each key must equal the DATABASE constant's value exactly, case
	 * included, for getEAFDAO to find that implementation.
	 */
	@PostConstruct
	public void initMyServiceCache() {
		
		EAFDAOMap.put("POSTGRESQL", postgresDAOImpl);
		EAFDAOMap.put("MYSQL", mySQLDAOImpl);
		EAFDAOMap.put("SQL2000", sql200daoImpl);
		EAFDAOMap.put("DB2", db2daoImpl);
		EAFDAOMap.put("ORACLE", oracleDAOImpl);
		EAFDAOMap.put("DB2AS400", db2as400daoImpl);
		
	}
	
	/**
	 * Gives the same result as the no-argument form; entityID takes no part in the lookup.
	 */
	public static EAFDAO getEAFDAO(String entityID) {
		// A missing DATABASE constant leaves constantSystemM null, so getConStantValue throws
		// NullPointerException; an unknown value makes the map return null.
		ConstantSystemM  constantSystemM = (ConstantSystemM) ConstantSystem.constantList.get("DATABASE");
		// Asking the context for the factory bean makes Spring create and initialize it if needed,
		// which fills the map before the lookup.
		EAFDAOFactory bean = ApplicationContextProvider.getApplicationContext().getBean(EAFDAOFactory.class);
		return EAFDAOMap.get(constantSystemM.getConStantValue());
	}
	
	public static EAFDAO getEAFDAO() {
		ConstantSystemM  constantSystemM = (ConstantSystemM) ConstantSystem.constantList.get("DATABASE");
		EAFDAOFactory bean = ApplicationContextProvider.getApplicationContext().getBean(EAFDAOFactory.class);
		return EAFDAOMap.get(constantSystemM.getConStantValue());
	}
	
	

}
