package com.master.dao;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class MasterDB2DAOImpl extends MasterDatasourceDAOImpl  {
	private static final transient Logger logger = Logger .getLogger(MasterDB2DAOImpl.class);
	/**
	 * Read once per instance; a null or empty schema name leaves the table name unqualified,
	 * otherwise it is prefixed as "SCHEMA.".
	 */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();


	@Override
	public ArrayList getCompositeModules(String moduleID){
	    Connection conn = null;
	    ResultSet rs = null;
	    PreparedStatement ps = null;
	    ArrayList result = new ArrayList();
	    logger.info("Class --- DB2 --- 26 getTableNameByModuleID=" + moduleID);
	    try {
	      conn = this.getConnection(0);
	      String schemaLocalName = this.schemaLocal;
	      if ((schemaLocalName == null) || ("".equals(schemaLocalName))) {
	        schemaLocalName = "";
	      } else {
	        schemaLocalName = schemaLocalName + ".";
	      }
	      StringBuffer sql = new StringBuffer();
	      sql.append("SELECT m.COMPOSITE_MODULES FROM " + schemaLocalName + "M_MODULE m WHERE m.MODULE_ID=?");
	      String dsql = sql.toString();
	      logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);
	      ps = conn.prepareStatement(dsql);
	      int index = 1;
	      ps.setString(index++, moduleID);
	      rs = ps.executeQuery();
	      while (rs.next()) {
	    	  String c = rs.getString("COMPOSITE_MODULES");
	    	  // Rows with a null or empty COMPOSITE_MODULES add nothing, so an unknown module and
	    	  // one with no composites both return an empty list.
	    	  if (null == c || "".equalsIgnoreCase(c)) {
	    		  continue;
	    	  }
	    	  // A value like "A,B,C" adds three entries; pieces are not trimmed, so "A, B" keeps
	    	  // the leading space on " B".
	    	  if (c.contains(",")) {
	    		  String[] cx = c.split(",");
	    		  for (int i=0; i<cx.length; i++) {
	    			  result.add(cx[i]);
	    		  }
	    	  } else {
	    		  result.add(c);
	    	  }
	      }
	    } catch (Exception e) {
	    } finally {
	      try {
	        if (conn != null) {
	          // Commit runs even after a failed query, before the result set, statement and
	          // connection are closed.
	          conn.commit();
	        }
	      } catch (Exception e) {
	      }
	      try {
	        if (rs != null) {
	          rs.close();
	        }
	        rs = null;
	      } catch (Exception e) {
	      }
	      try {
	        if (ps != null) {
	          ps.close();
	        }
	        ps = null;
	      } catch (Exception e) {
	      }
	      try {
	        if (conn != null) {
	          conn.close();
	        }
	        conn = null;
	      } catch (Exception e) {
	      }
	    }
	    return result;
	  }
}
