/*
 * Switches the DATABASE constant in memory and checks which DAO class the factory returns,
 * restoring the setting afterwards.
 */
package com.master.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

class MasterDAOFactoryTest {

	@Test
	void theDialectFollowsTheDatabaseConstantWithOracleForAnyOtherValue() throws Exception {
		WebApp.url("/");
		// The object in the shared constant list is changed in place, so later tests would see the
		// change; the finally block restores it.
		ConstantSystemM database = (ConstantSystemM) ConstantSystem.constantList.get(ConstantSystem.DATABASE);
		String configured = database.getConStantValue();
		try {
			assertEquals(MasterPostgreSQLDAOImpl.class, MasterDAOFactory.getMasterDAO().getClass());
			database.setConStantValue("MYSQL");
			assertEquals(MasterMySQLDAOImpl.class, MasterDAOFactory.getMasterDAO().getClass());
			// The test expects lowercase postgresql to give the Oracle DAO.
			database.setConStantValue("postgresql");
			assertEquals(MasterOracleDAOImpl.class, MasterDAOFactory.getMasterDAO().getClass());
		} finally {
			database.setConStantValue(configured);
		}
	}
}
