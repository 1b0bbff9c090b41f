package com.master.dao.unique;

import com.master.connection.ConnectionService;
import com.master.dao.unique.exception.UniqueIDGeneratorDAOException;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

/**
 * DB2 sequence implementation of the UniqueIDGeneratorDAO interface.
 * 
 */
public class UniqueIDGeneratorDAOImpl extends ConnectionService
        implements UniqueIDGeneratorDAO {

    private static final transient Logger log = 
            Logger.getLogger(UniqueIDGeneratorDAOImpl.class);
    
    protected String schemaName = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName(); 

    
    /**
     * Turns the schema into a prefix: "APP" becomes "APP." and null or empty becomes "". It can
     * then go straight in front of the sequence name.
     */
    public UniqueIDGeneratorDAOImpl() {
    	
    	if(null != schemaName && !"".equals(schemaName)){
    		schemaName += ".";
    	}else{
    		schemaName = "";
    	}
    }

	/**
	 * Retrieve the unique id as the next value of the named sequence.
	 * Errors while reading the sequence are logged, not thrown.
	 * 
	 * @return The trimmed next sequence value, or null if it is empty or
	 *         could not be read.
	 */
    public synchronized String getUniqueID(String systemType) throws UniqueIDGeneratorDAOException {
    	
    	// Read failures are logged and fall through to the null return below. The declared
    	// exception therefore never leaves this method.
    	String uID = "";
    	
    	try {
    		uID = getGenerateKeyRunningNoByEntityBean(systemType);
    	}catch (Exception e) {
    		log.error(e.getMessage());
    	}
    	
    	// A blank or whitespace-only value counts as no value.
    	if(uID == null || uID.trim().equals("")){
    		return null;
    	}
    	return uID.trim();
    	
    }
    
	/**
	 * Read the next value of the sequence from DB2
	 */
	private String getGenerateKeyRunningNoByEntityBean(String systemType) 
	throws UniqueIDGeneratorDAOException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		String returnStr = null;
		Connection conn = null;
		try {
			conn = getConnection(0);
			// Example: with schema "APP." and systemType "ORDER_SEQ" this reads "nextval for
			// APP.ORDER_SEQ". int() keeps the value in the DB2 INTEGER range, and char() turns it
			// into text that may carry trailing blanks, which getUniqueID trims.
			ps = conn.prepareStatement("select char(int(nextval for "+ schemaName + systemType + ")) from SYSIBM.SYSDUMMY1");
			rs = ps.executeQuery();
			if (rs.next()) {
				returnStr = rs.getString(1);
			}
		} catch (Exception se) {
			log.error(se.getMessage());
			throw new UniqueIDGeneratorDAOException(se.getMessage());
		} finally {
			// Each close has its own try, so a failure in one still lets the later ones run. Close
			// errors are ignored.
			try {
				if (rs != null) rs.close();
				rs = null;
			}catch (Exception e1) {
			}
			try {
				if (ps != null) ps.close();
				ps = null;
			}catch (Exception e1) {
			}
			try {
				if (conn != null) conn.close();
				conn = null;
			}catch (Exception e1) {
			}
		}
		return returnStr;
	}
}
