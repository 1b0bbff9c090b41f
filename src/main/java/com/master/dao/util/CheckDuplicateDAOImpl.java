/*
 * Looks up whether master-data rows matching the given values already exist. Each method gets a
 * connection from the inherited ConnectionService and runs one parameterised SELECT. It returns
 * true when at least one row comes back, then closes the result set, statement and connection in
 * finally. The generic checkDuplicate uses the entity's data source and schema prefix resolved by
 * the constructor. The table-specific checks call getConnection(0) with unqualified table names
 * and commit before closing. Query failures are logged and rethrown as CheckDuplicateDAOException
 * carrying only the message. The methods only read the fields, so calls can be made in any order.
 */
package com.master.dao.util;

import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.util.exception.CheckDuplicateDAOException;
import com.master.model.EntitySchemaM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

public class CheckDuplicateDAOImpl extends ConnectionService implements
		CheckDuplicateDAO {
	private static final transient Logger logger = Logger
			.getLogger(CheckDuplicateDAOImpl.class);

	/**
	 * Default data source name, which the constructor replaces with the entity's JNDI name; only
	 * checkDuplicate reads it.
	 */
	protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;

	/**
	 * Starts as the schema from the EAFCoreMaster configuration and is overwritten by the entity's
	 * schema; only checkDuplicate prefixes table names with it.
	 */
	protected String schemaName = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	/**
	 * Resolves the data source and schema for entityID through MasterUtil. Any exception is logged
	 * and swallowed, so a failed lookup does not stop construction. The instance keeps whatever
	 * field values were assigned before the failure.
	 */
	public CheckDuplicateDAOImpl(String entityID) {
		try {
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID);			
			entityJNDIName = entitySchemaM.getJndiName();
			schemaName = entitySchemaM.getScheMaName();
			
			// Turns the schema into a ready-made prefix: "MST" becomes "MST.", so a query reads
			// MST.M50_TSCCLR. A null or empty schema becomes "", leaving the table name
			// unqualified.
			if(null != schemaName && !"".equals(schemaName)){
	    		schemaName += ".";
	    	}else{
	    		schemaName = "";
	    	}

		}catch (Exception e) {
	        logger.error("Error: ", e);
	    }
	}
	
    /**
     * Generic existence check that returns true if any row of table has field equal to value, and
     * false if none does. It is the only method using the entity's data source and schema prefix.
     */
    public boolean checkDuplicate(String table, String field,
            String value) throws CheckDuplicateDAOException {

        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        boolean result = false;

        try {

            conn = getConnection(entityJNDIName);

            StringBuffer sql = new StringBuffer();
            // table and field are spliced into the SQL text as identifiers, while value is bound
            // as a parameter. With schemaName "MST.", table "M50_TSCCLR" and field "TS_CLR_NAME",
            // the text becomes " select TS_CLR_NAME from MST.M50_TSCCLR where TS_CLR_NAME = ? ".
            sql.append(" select " + field);
            sql.append(" from "+schemaName + table);
            sql.append(" where " + field + " = ? ");
          
            
            String dsql = String.valueOf(sql);
            // The logged text shows the placeholder, not the value being checked.
            logger.info("sql>>>>>>>>>>>>  "+dsql);
            
            ps = conn.prepareStatement(dsql);
            ps.setString(1, value);

            rs = ps.executeQuery();
            // Only the first row is inspected, so one match or many both give true; an empty
            // result leaves the false default.
            if (rs.next()) {
                result = true;
            }
            
        } catch (Exception e) {
            logger.error("ERROR", e);
            // Only the message is passed on; the cause and stack trace survive only in the log
            // entry above.
            throw new CheckDuplicateDAOException(e.getMessage());
        } finally {
        	 // Each close sits in its own try, so a failure closing one resource does not skip the
        	 // rest, and close errors are ignored. Resources close in this order: result set,
        	 // statement, then connection.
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

        // Reached only when the query block threw nothing.
        return result;
    }
    
    
    // ====== Check Duplicate M80_FIAPLYRL ======
    public boolean checkDuplicateFIValidate(String serviceType, String clearingType, String tiscoClearing, String reqVilidate) throws CheckDuplicateDAOException {
        // Checks M80_FIAPLYRL for a row matching all four values. Unlike checkDuplicate, it calls
        // getConnection(0) and names the table without schemaName, so the constructor's entity
        // lookup does not affect it.
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        boolean result = false;
       
    	// Inputs are logged at debug level before the query runs.
    	logger.debug(" ==>> checkDuplicateFIValidate");
    	logger.debug(" serviceType :  " + serviceType);
    	logger.debug(" clearingType :  " + clearingType);
    	logger.debug(" tiscoClearing :  " + tiscoClearing);
    	logger.debug(" reqVilidate :  " + reqVilidate);
        try {

            conn = getConnection(0);

            StringBuffer sql = new StringBuffer();
            sql.append("select M80.APL_RULE_ID  from M80_FIAPLYRL M80 ");
            sql.append("where M80.SERVICE = ? ");
            sql.append("AND M80.CLEARING_TYPE = ? ");  
            sql.append("AND M80.TS_CLR_ID = ? ");
            sql.append("AND M80.REQ_VALIDATE = ? ");
          
            
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  "+dsql);
            
            ps = conn.prepareStatement(dsql);
            // Bind order follows the placeholders: SERVICE, CLEARING_TYPE, TS_CLR_ID,
            // REQ_VALIDATE.
            ps.setString(1, serviceType);
            ps.setString(2, clearingType);
            ps.setString(3, tiscoClearing);
            ps.setString(4, reqVilidate);

            rs = ps.executeQuery();
            if (rs.next()) {
                result = true;
            }
            
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new CheckDuplicateDAOException(e.getMessage());
        } finally {
        	try {
	             // Commits before anything is closed, ending the transaction the select ran in. It
	             // runs on success and failure alike, and a commit error is swallowed so it cannot
	             // replace an exception already in flight.
	             if (conn != null) conn.commit();
	         }catch (Exception e1) {
	         }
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

        return result;
    }
    // ====== Check Duplicate M40_CLRAREA ======
    public boolean checkDuplicateClearingArea(String clrHouse, String bankCode, String mainBranch) throws CheckDuplicateDAOException {
        // Checks M40_CLRAREA for a row with the same clearing house, bank and branch; mainBranch
        // is compared with BRN_CODE. It follows the same connection, commit and cleanup pattern as
        // checkDuplicateFIValidate.
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        boolean result = false;
       
    	logger.debug(" ==>> checkDuplicateClearingArea");
    	logger.debug(" clrHouse :  " + clrHouse);
    	logger.debug(" bankCode :  " + bankCode);
    	logger.debug(" mainBranch :  " + mainBranch);
        try {

            conn = getConnection(0);

            StringBuffer sql = new StringBuffer();
            sql.append("SELECT M40.CLRH_ID ");
            sql.append("FROM M40_CLRAREA M40 ");
            sql.append("WHERE M40.CLRH_ID = ? ");
            sql.append("AND M40.BANK_CODE = ? ");  
            sql.append("AND M40.BRN_CODE = ? ");
          
          
            
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  "+dsql);
            
            ps = conn.prepareStatement(dsql);
            ps.setString(1, clrHouse);
            ps.setString(2, bankCode);
            ps.setString(3, mainBranch);

            rs = ps.executeQuery();
            if (rs.next()) {
                result = true;
            }
            
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new CheckDuplicateDAOException(e.getMessage());
        } finally {
        	try {
	             if (conn != null) conn.commit();
	         }catch (Exception e1) {
	         }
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

        return result;
    }
    // ====== Check Duplicate M41_CUTOFF ======
    public boolean checkDuplicateCutOffTime(String bankCode, String brnCode, String clrType) throws CheckDuplicateDAOException {
        // Checks M41_CUTOFF for an existing cut-off row for the bank, branch and clearing type;
        // any match gives true.
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        boolean result = false;
       
    	logger.debug(" ==>> checkDuplicateCutOffTime");
    	logger.debug(" bankCode :  " + bankCode);
    	logger.debug(" brnCode :  " + brnCode);
    	logger.debug(" clrType :  " + clrType);
        try {

            conn = getConnection(0);

            StringBuffer sql = new StringBuffer();
            sql.append("SELECT M41.BRN_CODE ");
            sql.append("FROM M41_CUTOFF M41 ");
            sql.append("WHERE M41.BANK_CODE = ? ");
            sql.append("AND M41.BRN_CODE = ? ");  
            sql.append("AND M41.CLR_TYPE = ? ");
          
          
            
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  "+dsql);
            
            ps = conn.prepareStatement(dsql);
            ps.setString(1, bankCode);
            ps.setString(2, brnCode);
            ps.setString(3, clrType);

            rs = ps.executeQuery();
            if (rs.next()) {
                result = true;
            }
            
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new CheckDuplicateDAOException(e.getMessage());
        } finally {
        	try {
	             if (conn != null) conn.commit();
	         }catch (Exception e1) {
	         }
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

        return result;
    }
    // ====== Check Duplicate M50_TSCCLR ======
    public boolean checkDuplicateTiscoClearing(String tiscoClearing) throws CheckDuplicateDAOException {
        // Checks M50_TSCCLR by name alone, so any row whose TS_CLR_NAME equals tiscoClearing
        // counts as a duplicate. The comparison is exact, with no trimming or case folding in this
        // code.
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        boolean result = false;
       
    	logger.debug(" ==>> checkDuplicateTiscoClearing");
    	logger.debug(" tiscoClearing :  " + tiscoClearing);
        try {

            conn = getConnection(0);

            StringBuffer sql = new StringBuffer();
            sql.append("SELECT M50.TS_CLR_NAME ");
            sql.append("FROM M50_TSCCLR M50 ");
            sql.append("WHERE M50.TS_CLR_NAME = ? ");
          
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  "+dsql);
            
            ps = conn.prepareStatement(dsql);
            ps.setString(1, tiscoClearing);

            rs = ps.executeQuery();
            if (rs.next()) {
                result = true;
            }
            
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new CheckDuplicateDAOException(e.getMessage());
        } finally {
        	try {
	             if (conn != null) conn.commit();
	         }catch (Exception e1) {
	         }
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

        return result;
    }
    // ====== Check Duplicate M60_MBTEAM ======
    public boolean checkDuplicateMobileTeam(String bankCode, String brnCode, String userName) throws CheckDuplicateDAOException {
        // Checks M60_MBTEAM for a row with the same bank, branch and user name, binding them in
        // that order.
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        boolean result = false;
       
    	logger.debug(" ==>> checkDuplicateMobileTeam");
    	logger.debug(" bankCode :  " + bankCode);
    	logger.debug(" brnCode :  " + brnCode);
    	logger.debug(" userName :  " + userName);
        try {

            conn = getConnection(0);

            StringBuffer sql = new StringBuffer();
            sql.append("SELECT M60.MB_ID ");
            sql.append("FROM M60_MBTEAM M60 ");
            sql.append("WHERE M60.BANK_CODE = ? ");
            sql.append("AND M60.BRN_CODE = ? ");  
            sql.append("AND M60.USER_NAME = ? ");
          
          
            
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  "+dsql);
            
            ps = conn.prepareStatement(dsql);
            ps.setString(1, bankCode);
            ps.setString(2, brnCode);
            ps.setString(3, userName);

            rs = ps.executeQuery();
            if (rs.next()) {
                result = true;
            }
            
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new CheckDuplicateDAOException(e.getMessage());
        } finally {
        	try {
	             if (conn != null) conn.commit();
	         }catch (Exception e1) {
	         }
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

        return result;
    }
}
