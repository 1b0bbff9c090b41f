/*
 * Loads system-wide configuration from the M_METAB_CONSTANT table into the static constantList,
 * keyed by constant name. Constructing an instance first resolves the schema prefix, then loads
 * every row whose CONSTANT_SYSTEM matches the given system. The static get reads from that map,
 * and the String fields are names used as its keys. An instance must be constructed before get or
 * any direct use of constantList; until then the map is null and lookups throw.
 */
package com.master.constant;

import com.master.connection.JDBCServiceLocator;
import com.master.model.ConstantSystemM;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class ConstantSystem {
	private static final transient Logger logger = Logger.getLogger(ConstantSystem.class);
	
	public static final String DATABASE   = "DATABASE";
	public static final String USEEJB     = "USE_EJB";
	public static final String LOOKUPEJB  = "LOOKUP_EJB";
	public static final String PROVIDERURL = "PROVIDER_URL";
	public static final String UPLOAD_URL = "UPLOAD_URL";
	public static final String UPLOAD_REPOSITORY = "UPLOAD_REPOSITORY";
	public static final String TRAN_LOG_ENABLE = "TRAN_LOG_ENABLE"; // for Tranlog
	public static final String SYSTEM_EAF = "EAF";
	public static final String LOG_CONFIG_MASTER = "LOG_CONFIG_MASTER";
	
	
	public static final String IAS_VERSION 		= "IAS_VERSION";
	public static final String USE_IAS 			= "USE_IAS";
	public static final String IAS_ROLE_EXCEPTION = "IAS_ROLE_EXCEPTION";
	public static final String VOLUME_PAGE 		= "VOLUME_PAGE";
	public static final String CAS_DATASOURCE = "CAS_DATASOURCE";
	public static final String LOCALE = "LOCALE";
	public static final String SECURITY_LEVEL = "SECURITY_LEVEL";
	public static final String UPLOAD_FILE_SIZE = "UPLOAD_FILE_SIZE";
	public static final String INITIAL_CLASS = "INITIAL_CLASS";
	public static final String MODIFY_JNDI_CLASS = "MODIFY_JNDI_CLASS";
	public static final String ACCESS_LOG_ENABLE = "ACCESS_LOG_ENABLE";
	public static final String LOG_CONFIG_FRONT = "LOG_CONFIG_FRONT";
	public static final String WS_IAM_URL 		= "WS_IAM_URL";
	public static final String WS_IAM_USERNAME  = "WS_IAM_USERNAME";
	public static final String WS_IAM_PASSWORD  = "WS_IAM_PASSWORD";
	public static final String WS_IAM_AUTHEN  = "WS_IAM_AUTHEN";
	
	public static final String LISTENER_MANUAL = "LISTENER_MANUAL";
	public static final String FEATURE_PATH = "FEATURE_PATH";
	public static final String LOCAL_FILE_FEATURE = "LOCAL_FILE_FEATURE";
	public static final String SCHEDULER_ON = "SCHEDULER_ON";
	public static final String UPLOAD_EXTENSION = "UPLOAD_EXTENSION";
	public static final String DF_ENTITY_LOCK_CLASS = "DF_ENTITY_LOCK_CLASS";
	public static final String USE_IAM2 = "USE_IAM2";
	public static final String DEFAULT_PAGE_URL= "DEFAULT_PAGE_URL";
	public static final String SYSTEM_NAME_FRONT = "SYSTEM_NAME_FRONT";
	public static final String DEPLOY_IMP_LOCATION = "DEPLOY_IMP_LOCATION";
	public static final String DEPLOY_IMP_UPLOAD = "DEPLOY_IMP_UPLOAD";
	public static final String WORKFLOW_REST_URL = "WORKFLOW_REST_URL";
	
	public static final String APP_CLASS_ACTION = "APP_CLASS_ACTION";
	
	public static final String MICROFLOW_REST_URL = "MICROFLOW_REST_URL";
	
	private String schemaName;
	

	// Constant List
	public static HashMap constantList = null;

	/**
	 * The prefix must be resolved before loading because the SQL embeds it: "APP" becomes "APP."
	 * and gives APP.M_METAB_CONSTANT, while null or empty gives no prefix.
	 */
	public ConstantSystem(String system,String strutName) {
		schemaName = LoadXML.getLoadXML(strutName).getSchemaName();
		if(schemaName!=null && !"".equals(schemaName))
			schemaName = schemaName+".";
		else
			schemaName = "";
		
		loadConstantSystem(system,strutName);
	}

	/**
	 * Returns "" both when the name is absent and when its value is null, so callers never receive
	 * null.
	 */
	public static String get(String constantName) {
		String constantValue = "";

		ConstantSystemM constantSystemM = (ConstantSystemM) constantList.get(constantName);
		if (constantSystemM != null) {
			constantValue = constantSystemM.getConStantValue();
			if (constantValue == null) return "";
		} else {
			return constantValue;
		}

		return constantValue;
	}
	
	/**
	 * The system is bound as a parameter. If two rows share a CONSTANT_NAME, the later row
	 * replaces the earlier one in the map. Any failure is rethrown as a RuntimeException, so the
	 * constructor fails too.
	 */
	public Map<String,ConstantSystemM> getConstantSystemM(String system, String strutName) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ConstantSystemM conStant = null;
		Map<String,ConstantSystemM> constantSystemMap = new HashMap<String,ConstantSystemM>();
		try {
			conn = getConnection(0,strutName);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT CONSTANT_NAME,CONSTANT_VALUE,CONSTANT_SYSTEM ");
			sql.append("FROM "+ schemaName + "M_METAB_CONSTANT ");
			sql.append("WHERE CONSTANT_SYSTEM = ?");
			String dsql = String.valueOf(sql);
			logger.debug("loadConstantSystem : "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, system);
			rs = ps.executeQuery();
			while (rs.next()) {
				conStant  = new ConstantSystemM();
				conStant.setConStantName(rs.getString(1));
				conStant.setConStantValue(rs.getString(2));
				conStant.setConStantSystem(rs.getString(3));
				constantSystemMap.put(conStant.getConStantName(),conStant);
			}
		} catch (Exception e) {
			logger.error("loadConstantSystem failed for system " + system, e);
			throw new RuntimeException(e);
		} finally {
			// Commit runs even after a failed query. Each close sits in its own try, so one
			// failing close does not skip the others.
			try {
				if (conn != null) conn.commit();
			} catch (Exception ce) {}
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception ce) {}
			try {
				if (ps != null) ps.close();
				ps = null;
			} catch (Exception ce) {}
			try {
				if (conn != null) conn.close();
				conn = null;
			} catch (Exception e) {}
			
		}
		return constantSystemMap;
	}

	
	/**
	 * A new map is assigned before loading, so if the query throws, constantList is left empty
	 * rather than holding the previous constants.
	 */
	public void loadConstantSystem(String system,String strutName) {
		constantList = new HashMap();
		constantList.putAll(getConstantSystemM(system,strutName));
	}

	
	public Connection getConnection(int vpdID,String strutName) throws Exception {
		try {
			// Sets the process-wide default locale to the current language with the US country
			// before every connection, for example th_TH becomes th_US.
			Locale.setDefault(new Locale(Locale.getDefault().getLanguage(), Locale.US.getCountry()));
			return JDBCServiceLocator.getInstance().getConnection(vpdID,strutName);
		} catch (Exception e) {
			e.printStackTrace();
			throw new SQLException(e.getMessage());
		}
	}
}
