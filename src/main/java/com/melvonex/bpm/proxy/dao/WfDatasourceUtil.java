/*
 * Resolves the workflow database's JNDI name from the M_METAB_SYSTEM table and opens connections
 * through it. getWfConnection asks getWfJndiName for the name. getWfJndiName looks it up with
 * getJndiNameBySystemCode only while the static WfConstant.WF_JNDI_NAME is null or empty, then
 * keeps the result there for later calls.
 */
package com.melvonex.bpm.proxy.dao;

import com.melvonex.bpm.proxy.util.WfConstant;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.EntitySchemaM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

public class WfDatasourceUtil {
	private static final transient Logger logger = Logger.getLogger(WfDatasourceUtil.class);

	public static EntitySchemaM getJndiNameBySystemCode(String systemCode)  throws MasterDAOException{

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		EntitySchemaM entitySchemaM=null;
		logger.debug(" WfDatasourceUtil.getJndiNameBySystemCode() systemCode : "+systemCode);
		try {
			// The lookup runs on ConnectionService.getConnection(0) rather than on the workflow
			// datasource being resolved.
			conn = new ConnectionService().getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT SYSTEM_CODE, SYSTEM_NAME, JNDI_NAME");
			sql.append(" FROM M_METAB_SYSTEM MMS");
			sql.append(" WHERE MMS.SYSTEM_CODE =?");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+ dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, systemCode);
			rs = ps.executeQuery();
			// Only the first matching row is used; with no match the method returns null, which
			// getWfJndiName turns into an exception.
			if (rs.next()) {
				entitySchemaM = new EntitySchemaM();
				entitySchemaM.setEntityID(null);
				entitySchemaM.setSystemCode(rs.getString("SYSTEM_CODE"));
				entitySchemaM.setSystemName(rs.getString("SYSTEM_NAME"));
				entitySchemaM.setJndiName(rs.getString("JNDI_NAME"));
			}
		} catch (Exception e) {
			logger.error("get jndi has error ",e);
			// Only the message survives; the original exception is logged but not chained.
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commit runs even after a failure. The result set, statement and connection are then
			// closed in that order, each in its own try so one failing close does not skip the
			// rest.
			try { if(conn!=null){ conn.commit(); } } catch (Exception e) { }
			try { if(rs!=null){ rs.close(); } rs = null; } catch (Exception e) { }
			try { if(ps!=null){ ps.close(); } ps=null; } catch (Exception e) { }
			try { if(conn!=null){ conn.close(); } conn = null; } catch (Exception e) { }
		}
		return entitySchemaM;
	}

	public static String getWfJndiName() throws MasterDAOException{
		try {
			// An empty cached name counts as missing, so a row whose JNDI_NAME is empty triggers
			// the query again on every call.
			if(WfConstant.WF_JNDI_NAME==null || WfConstant.WF_JNDI_NAME.length()==0){
				EntitySchemaM entitySchemaM = WfDatasourceUtil.getJndiNameBySystemCode(WfConstant.WF_SYSTEM_CODE);

				if(entitySchemaM==null){
					throw new MasterDAOException("Cann't find workflow jndi name, system code:"+WfConstant.WF_SYSTEM_CODE);
				}

				WfConstant.WF_JNDI_NAME =entitySchemaM.getJndiName();
			}
		} catch (Exception e) {
			throw new MasterDAOException(e.getMessage());
		}
		return WfConstant.WF_JNDI_NAME;		
	}
	/**
	 * The returned connection stays open; the caller is responsible for closing it.
	 */
	public static Connection getWfConnection() throws MasterDAOException{
		Connection conn=null;
		try {
			conn = new ConnectionService().getConnection(WfDatasourceUtil.getWfJndiName());
		} catch (Exception e) {
			throw new MasterDAOException(e.getMessage());
		}
		return conn;	
	}
}
