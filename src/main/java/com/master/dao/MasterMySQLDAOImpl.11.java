package com.master.dao;
import com.master.dao.exception.MasterDAOException;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterMySQLDAOImpl extends MasterDatasourceDAOImpl{
	private static final transient Logger logger = Logger.getLogger(MasterMySQLDAOImpl.class);
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	@Override
	@SuppressWarnings("unchecked")
	public Vector loadQueryPopup(PopupPropM prmPopupPropM, String[] values,String jndiName,String searchField) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		Vector result = new Vector();
		StringBuffer logValueStr = new StringBuffer();
		logger.debug("Class --- MySQL --- 22 ********** loadQueryPopup *********");
		
		try {
			if (jndiName != null && !jndiName.equals(""))
				conn = this.getConnection(jndiName);
			else
				conn = this.getConnection(this.entityJNDIName);
			
			StringBuffer sql = new StringBuffer();
			
			if(values != null && values.length > 0){
				String tmpSqlOrderByField = "";
				
				if(prmPopupPropM.getSqlCommand().toString().toUpperCase().indexOf("ORDER BY") != -1){
					String tmpSql = prmPopupPropM.getSqlCommand();
					sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
					tmpSqlOrderByField = tmpSql.substring(tmpSql.toUpperCase().lastIndexOf("ORDER BY"),tmpSql.length());
				}else{
					sql.append(prmPopupPropM.getSqlCommand());
				}
				String preUpper = "";
				String postUpper = "";
				if(prmPopupPropM.isSearchIgnoreCase()){
					preUpper = "UPPER(";
					postUpper = ")";
				}
				
				if(sql.toString().toUpperCase().indexOf("WHERE") == -1){
					sql.append(" where ");
				}else{
					sql.append(" and ");
				}
				
				if(values.length == 1){
					sql.append(preUpper +searchField+ postUpper + " = " +preUpper+" ? "+postUpper);		
					logValueStr.append(values[0]);
				}else{
					sql.append(preUpper +searchField+postUpper+" in (");
					for (int i=0; i<values.length; i++) {
						sql.append((i > 0 ? "," : "")+preUpper+"?"+postUpper);
						logValueStr.append( (i>0 ? "," + values[i] : values[i]) );
					}
					sql.append(") ");
				}
				
				sql.append(tmpSqlOrderByField);
			}else{
				sql.append(prmPopupPropM.getSqlCommand());
			}
			String dsql = String.valueOf(sql);
			logger.debug("sql>>>>>>>>>>>>  "+dsql + "=====> value "+logValueStr.toString());
			
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

			ps = conn.prepareStatement(dsql);
			
			int indexParam = 0;
			for(int i = 0;i<listPrepare.size();i++){
				ps.setString(i+1, (String)listPrepare.get(i));
				indexParam++;
			}
			
			if (values != null) {
				for (int i=0; i<values.length; i++) {
					ps.setString(i+1+indexParam, values[i]);
				}
			}
			rs = ps.executeQuery();

			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next()) {
				HashMap hResult = new HashMap(); 
				
				for(int i = 0;i<vPopupColumns.size();i++){
					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
					hResult.put(prmPopupColNameM.getColName().toUpperCase(),rs.getString(prmPopupColNameM.getColName()));
				}
				result.addElement(hResult);
			}

		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ex) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ex) {
			}
		}
		return result;
	}
	
	@Override
	public int getnextValueMaster(String param,String jndiName) throws MasterDAOException {

		Connection conn = null;
		Savepoint savepoint = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
 		logger.debug("Class --- MySQL --- 23 === getnextValue(String param) ===");
		try {
			if (jndiName != null && !jndiName.equals("")){
				logger.debug("jndi" + jndiName);
				conn = this.getConnection(jndiName);
			}
			else{
				logger.debug("jndi -- this.masterJNDIName" + this.masterJNDIName);
				conn = this.getConnection(this.masterJNDIName);
			}
			String schemaLocalName = this.schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else schemaLocalName = "";
			
			conn.setAutoCommit(false);
			savepoint = conn.setSavepoint("NEXT_VALUE_POINT");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT name,id FROM "+schemaLocalName+"m_mysql_seq  where name = ? FOR UPDATE ");
			

			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);
			
			ps = conn.prepareStatement(dsql,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);

			ps.setString(1, param);

			rs = ps.executeQuery();
			if (rs.next()){
				result = rs.getInt("id");
				result++;
				logger.info("result  " + result);
				sql = new StringBuffer();
				sql.append(" UPDATE "+schemaLocalName+"m_mysql_seq SET id = ?,update_date = CURRENT_TIMESTAMP WHERE name = ? ");
				
				dsql = String.valueOf(sql);
				logger.info("update Seq "+dsql);
					
				ps = conn.prepareStatement(dsql,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
				ps.setInt(1, result);
				ps.setString(2, param);
				ps.executeUpdate();
			}
			
		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ex) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ex) {
			}
		}
		return result;
	}
	@Override
	public int getnextValueMasterID(String param, int jndiID) throws MasterDAOException {
		Connection conn = null;
		Savepoint savepoint = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
 		logger.debug("Class --- MySQL --- 24 === getnextValue(String param) ===");
		try {
			logger.info("JNDI -> "+this.entityJNDIName);
			if (jndiID != -1)
				conn = this.getConnection(jndiID);
			else
				conn = this.getConnection(this.entityJNDIName);
			
			conn.setAutoCommit(false);
			savepoint = conn.setSavepoint("NEXT_VALUE_POINT");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT name,id FROM m_mysql_seq  where name = ? FOR UPDATE ");
			

			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);
			
			ps = conn.prepareStatement(dsql,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
			
			ps.setString(1, param);

			
			rs = ps.executeQuery();
			if (rs.next()){
				result = rs.getInt("id");
				result++;
				sql = new StringBuffer();
				sql.append(" UPDATE m_mysql_seq SET id = ?,update_date = CURRENT_TIMESTAMP WHERE name = ? ");

				dsql = String.valueOf(sql);
				logger.info("update Seq "+dsql);
					
				ps = conn.prepareStatement(dsql,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
				ps.setInt(1, result);
				ps.setString(2, param);
				ps.executeUpdate();
			}
			
		} catch (Exception e) {
			logger.error("ERROR",e);
			try {
				logger.error("next value ROLLBACK",e);
				conn.rollback(savepoint);
			} catch (Exception ex) {
			}
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ex) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ex) {
			}
		}
		return result;
	}
	
	@Override
	public String getTableNameByModuleID(String moduleID) {

	  	Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result="";
		logger.info("Class --- MySQL --- 25 getTableNameByModuleID=" + moduleID);
		try {
			conn = this.getConnection(0);
			String schemaLocalName = this.schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else schemaLocalName = "";
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT t.TABLE_NAME FROM "+schemaLocalName+"M_MODULE m, ");
			sql.append(""+schemaLocalName+"M_TABLE t WHERE m.MODULE_ID=? and m.TABLE_ID = t.TABLE_ID");
			
			String dsql = String.valueOf(sql);
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  " + dsql);	
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				result = rs.getString("TABLE_NAME");
			}
			
		} catch (Exception e) {
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ex) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ex) {
			}
		}
		
		return result;
		
	}
	
	@Override
	public ArrayList getCompositeModules(String moduleID) {

	  	Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("Class --- MySQL --- 26 getTableNameByModuleID=" + moduleID);
		try {
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = this.schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else schemaLocalName = "";
			sql.append("SELECT m.COMPOSITE_MODULES FROM "+schemaLocalName+"M_MODULE m WHERE m.MODULE_ID=?");
			
			String dsql = String.valueOf(sql);
			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);	
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				String c = rs.getString("COMPOSITE_MODULES");
				// skip rows without composite modules
				if(null != c && !"".equalsIgnoreCase(c)){
					if(c.contains(",")){
						String[] cx = c.split(",");
						for (int i = 0; i < cx.length; i++) {
							result.add(cx[i]);
						}
					}else result.add(c);
				}
			}
			
		} catch (Exception e) {
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ex) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ex) {
			}
		}
		
		return result;
		
	}
	
}
