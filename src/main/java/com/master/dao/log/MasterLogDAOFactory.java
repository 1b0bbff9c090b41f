/*
 * Chooses the MasterLogDAO implementation from the DATABASE entry of the shared constant list,
 * giving DB2 or Oracle.
 */
package com.master.dao.log;

import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

public class MasterLogDAOFactory {
	
	public static MasterLogDAO getMasterDAO() {
		ConstantSystemM constantSystemM = (ConstantSystemM) ConstantSystem.constantList.get("DATABASE");
		String dbType = constantSystemM.getConStantValue();
		// Only the exact value "DB2" selects DB2; null or any other value falls through to Oracle.
		if (null != dbType && "DB2".equals(dbType)) {
			return new MasterLogDB2DAOImpl();
		} else {
			return new MasterLogOracleDAOImpl();
		}
	}
}
