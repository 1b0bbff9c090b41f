package com.master.dao;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.CheckBoxMappingM;
import com.master.model.CheckBoxPropM;
import com.master.model.ColumnStructureM;
import com.master.model.DependencyFieldM;
import com.master.model.ModuleListM;
import com.master.model.RichTextAreaM;
import com.master.util.MasterCacheUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
	/**
	 * The schema name is read once for each instance and used as the table prefix in every query
	 * below.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	@Override
	public ArrayList loadDatafromModuleList(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();

		logger.info("table as " + moduleID);

		try {
			// -- Check model on object cache : hModulelist
			if (MasterCacheUtil.hModulelist.containsKey(moduleID)) {
				// return result from cache data
				return (ArrayList) MasterCacheUtil.hModulelist.get(moduleID);
			}

			// An empty or null schema name leaves table names unqualified, so the connection's
			// default schema is used; otherwise the name becomes the prefix, for example "APP"
			// gives "APP.M_MODULE_LIST".
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT LT_ID,MODULE_ID,FIELD_ID,SHOW_FIELD_NAME,SEQ,SEARCH_CRITERIA, ");
			sql.append(" CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE,COLUMN_FROM_SQL,TABLE_NAME,SHOW_LIST ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_LIST ");
			sql.append(" WHERE MODULE_ID = ? ");

			String dsql = sql + "";
			logger.info("loadDatafromModuleList sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();

			while ((rs.next())) {
				ModuleListM moduleListM = new ModuleListM();

				moduleListM.setLtID(rs.getString("LT_ID"));
				moduleListM.setModuleID(rs.getString("MODULE_ID"));
				moduleListM.setFieldID(rs.getString("FIELD_ID"));
				moduleListM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));

				moduleListM.setSeq(rs.getInt("SEQ"));

				// Only "Y", in any case, sets the flag; "N", null or any other value leaves the
				// model's default.
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleListM.setSearchCriteria(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("COLUMN_FROM_SQL"))) {
					moduleListM.setColumnFromSQL(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SHOW_LIST"))) {
					moduleListM.setShowList(true);
				}

				moduleListM.setCreateBy(rs.getString("CREATE_BY"));
				// A null timestamp leaves the date unset. When it is present, it is truncated to
				// java.sql.Date, so the time part is not kept in the model type.
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleListM.setCreateDate(new java.sql.Date(rs
							.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleListM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleListM.setUpdateDate(new java.sql.Date(rs
							.getTimestamp("UPDATE_DATE").getTime()));
				}

				moduleListM.setTableName(rs.getString("TABLE_NAME"));

				result.add(moduleListM);
			}

			// -- store data to cache object
			if (MasterCacheUtil.hModulelist.size() <= 50000) {
				MasterCacheUtil.hModulelist.put(moduleID, result);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			// Only the message is passed on; the full stack trace is written to the log just
			// above.
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			// A commit is made even after a read so the pooled connection does not go back with an
			// open transaction. Every close step has its own catch, so a failure in one does not
			// skip the others, and it does not hide the exception thrown from the try block.
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * This returns a map from MF_ID to a Vector of DependencyFieldM for every field of the module
	 * that has dependency rows. Fields with no dependency rows are left out of the map.
	 */
	protected HashMap loadDataForDependencyField(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap resultHm = new HashMap();

		logger.info("loadDataForDependencyField moduleID -> " + moduleID);

		try {
			// -- Check model on object cache : hFieldDependency
			if (MasterCacheUtil.hFieldDependency.containsKey(moduleID)) {
				// return result from cache data
				return (HashMap) MasterCacheUtil.hFieldDependency.get(moduleID);
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			sql.append(" SELECT MDF.MF_ID, MDF.SEQ, MDF.FIELD_ID, MDF.CREATE_BY, MDF.CREATE_DATE, MDF.UPDATE_BY, MDF.UPDATE_DATE ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_DEPENDENCY_FIELD MDF ");
			sql.append(" ON MF.MF_ID = MDF.MF_ID ");
			sql.append(" WHERE MF.MODULE_ID = ? ");
			sql.append(" ORDER BY MF.MF_ID, MDF.FIELD_ID ASC ");

			String dsql = sql + "";
			logger.debug("loadDataForDependencyField sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();

			String previousMFID = "";
			Vector vDependency = new Vector();

			while ((rs.next())) {

				// Rows are ordered by MF_ID, so a new Vector is started only when MF_ID changes;
				// all rows of one MF_ID share one Vector. The map is put on every row, which is
				// harmless because the same Vector is stored under the same key. If the ORDER BY
				// were dropped, a field whose rows were not adjacent would keep only its last run
				// of rows.
				if (!previousMFID.equals(rs.getString("MF_ID"))) {
					previousMFID = rs.getString("MF_ID");
					vDependency = new Vector();
				}

				DependencyFieldM prmDependencyFieldM = new DependencyFieldM();
				prmDependencyFieldM.setMfID(rs.getString("MF_ID"));
				prmDependencyFieldM.setSeq(rs.getInt("SEQ"));
				prmDependencyFieldM.setFieldID(rs.getString("FIELD_ID"));
				prmDependencyFieldM.setUpdateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					prmDependencyFieldM.setCreateDate(new java.sql.Date(rs
							.getTimestamp("CREATE_DATE").getTime()));
				}
				prmDependencyFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					prmDependencyFieldM.setUpdateDate(new java.sql.Date(rs
							.getTimestamp("UPDATE_DATE").getTime()));
				}

				vDependency.addElement(prmDependencyFieldM);

				resultHm.put(rs.getString("MF_ID"), vDependency);
			}

			logger.debug("resultHm for dependency field -> " + resultHm);

			// An empty result is not cached, so a module without dependency rows goes back to the
			// database on every call. The cache is only filled while it holds at most 1,000,000
			// modules; beyond that, results are still returned but not kept.
			if (resultHm.size() > 0
					&& MasterCacheUtil.hFieldDependency.size() <= 1000000) {
				MasterCacheUtil.hFieldDependency.put(moduleID, resultHm);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return resultHm;
	}
	
	/**
	 * The result is keyed by MF_ID with one RichTextAreaM per field, and a later row with the same
	 * MF_ID replaces the earlier one. It is not cached, so each call queries the database.
	 */
	public HashMap loadDatafromRichTextArea(String moduleID) throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.info("loadDatafromRichTextArea module is a " + moduleID);

		try {

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT TP.MF_ID, TP.ROW_SIZE, TP.COLUMN_SIZE ,TP.SOURCE_TAG,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE ");
			sql.append(" FROM "+ schemaLocalName +"M_MODULE_FIELD MF, "+ schemaLocalName +"M_RICH_TEXTAREA_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");

			String dsql = sql + "";
			logger.debug("loadDatafromRichTextArea sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			

			while ((rs.next())){
				
				logger.debug("loadDatafromRichTextArea MF_ID " + rs.getString("MF_ID"));
				
				
				RichTextAreaM prmRichTextAreaM = new RichTextAreaM();

				prmRichTextAreaM.setMfID(rs.getString("MF_ID"));
				prmRichTextAreaM.setRowSize(rs.getInt("ROW_SIZE"));
				prmRichTextAreaM.setColumnSize(rs.getInt("COLUMN_SIZE"));
				prmRichTextAreaM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmRichTextAreaM.setUpdateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					prmRichTextAreaM.setCreateDate(new java.sql.Date(rs
							.getTimestamp("CREATE_DATE").getTime()));
				}
				prmRichTextAreaM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					prmRichTextAreaM.setUpdateDate(new java.sql.Date(rs
							.getTimestamp("UPDATE_DATE").getTime()));
				}
				
				result.put(rs.getString("MF_ID"), prmRichTextAreaM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(rs!=null) rs.close(); rs=null;}catch(Exception e){}
			try{if(ps!=null) ps.close(); ps=null;}catch(Exception e){}
			try{if(conn!=null) conn.commit();}catch(Exception e){}
			try{if(conn!=null) conn.close(); conn=null;}catch(Exception e){}
		}
		return result;

	}
	
	
	/**
	 * Method Name : getFieldKeyInfo
	 * 
	 * @param moduleID <br />
	 * Description : used for get mapping column between maser form and table object
	 */
	@Override
	public HashMap getFieldKeyInfo(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		try {
			// -- Check model on object cache : hFieldKeyInfo
			if (MasterCacheUtil.hFieldKeyInfo.containsKey(moduleID)) {
				// return result from cache data
				return (HashMap) MasterCacheUtil.hFieldKeyInfo.get(moduleID);
			}

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT MMK.MODULE_ID, MMK.COLUMN_NAME, MMK.TYPE, MMK.KEY_SEQ, MMK.CREATE_BY, MMK.CREATE_DATE, MMK.LENGTH ");
			sql.append(" FROM "+ schemaLocalName +"M_MODULE_KEY MMK ");
			sql.append(" WHERE MMK.MODULE_ID = ? ORDER BY MMK.KEY_SEQ, MMK.MODULE_KEY_ID");	   

			String dsql = sql + "";
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();

			while ((rs.next())) {

				ColumnStructureM columnM = new ColumnStructureM();
				columnM.setFieldName(rs.getString("COLUMN_NAME"));
				columnM.setDataType(rs.getString("TYPE"));
				columnM.setLength(rs.getInt("LENGTH"));
				columnM.setKeySeq(rs.getString("KEY_SEQ"));
				result.put(rs.getString("COLUMN_NAME"), columnM);
				
			}
			
			// An empty map is cached as well, so a module without key rows is not queried again.
			// The map is keyed by COLUMN_NAME, so a column that appears twice keeps its last row,
			// which is the one with the higher KEY_SEQ or MODULE_KEY_ID.
			if (MasterCacheUtil.hFieldKeyInfo.size() <= 1000000) {
				MasterCacheUtil.hFieldKeyInfo.put(moduleID, result);
			}
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(rs!=null) rs.close(); rs=null;}catch(Exception e){}
			try{if(ps!=null) ps.close(); ps=null;}catch(Exception e){}
			try{if(conn!=null) conn.commit();}catch(Exception e){}
			try{if(conn!=null) conn.close(); conn=null;}catch(Exception e){}
		}
		
		logger.debug(" getFieldKeyInfo moduleID as " + moduleID + " => " + result);
		
		return result;
		
	}
	
	/**
	 * Method Name : getFieldKeyInfoForCheckBox
	 * 
	 * @param moduleID <br />
	 * Description : used for get mapping column for use check box
	 */
	@Override
	public HashMap getFieldKeyInfoForCheckBox(String moduleID) throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		
		logger.debug(" getFieldKeyInfoForCheckBox moduleID as " + moduleID);
		
		try {
			
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
		
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			
			// DISTINCT removes rows repeated by the join with M_ENTITY_RELATION, where several
			// relations can match the same PARENT_KEY.
			sql.append(" SELECT DISTINCT MCM.MF_ID, MCM.MAP_ID, MCM.PARENT_KEY, MCM.CHECKBOX_KEY, MCP.TABLE_NAME ");
			sql.append(" FROM "+ schemaLocalName +"M_CHECKBOX_MAPPING MCM, " + schemaLocalName + "M_CHECKBOX_PROP MCP, " + schemaLocalName + "M_MODULE_FIELD MMF , " + schemaLocalName + "M_ENTITY_RELATION MER ");
			sql.append(" WHERE MMF.MF_ID = MCM.MF_ID ");
			sql.append(" AND MCM.PARENT_KEY = MER.FIELD_CHILD ");
			sql.append(" AND MCM.MF_ID = MCP.MF_ID ");
			sql.append(" AND MMF.MODULE_ID = ? ");
					
			String dsql = sql + "";
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			
			rs = ps.executeQuery();
			
			while ((rs.next())) {
				
				CheckBoxPropM prmCheckBoxPropM = new CheckBoxPropM();
				prmCheckBoxPropM.setTableName(rs.getString("TABLE_NAME"));
				
				CheckBoxMappingM checkBoxMappingM = new CheckBoxMappingM();
				checkBoxMappingM.setMfID(rs.getString("MF_ID"));
				checkBoxMappingM.setMapID(rs.getString("MAP_ID"));
				checkBoxMappingM.setParentKey(rs.getString("PARENT_KEY"));
				checkBoxMappingM.setCheckBoxKey(rs.getString("CHECKBOX_KEY"));
				
				ArrayList checkBoxMappingList = new ArrayList();
				checkBoxMappingList.add(checkBoxMappingM);
				prmCheckBoxPropM.setCheckBoxMapping(checkBoxMappingList);
				
				// Each MF_ID keeps a single mapping: a new one-element list is built for every
				// row, and a later row with the same MF_ID replaces the earlier entry. The result
				// is not cached, so every call runs the query.
				result.put(rs.getString("MF_ID"), prmCheckBoxPropM);
				
			}
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(rs!=null) rs.close(); rs=null;}catch(Exception e){}
			try{if(ps!=null) ps.close(); ps=null;}catch(Exception e){}
			try{if(conn!=null) conn.commit();}catch(Exception e){}
			try{if(conn!=null) conn.close();conn=null;}catch(Exception e){}
		} 
		return result;
	}
	
	/**
	 * Method Name : loadPropertyCodes
	 * 
	 * @param moduleID <br />
	 * Description : used for get field property
	 */
	public HashMap loadPropertyCodes(String moduleID) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap resultHM = new HashMap();
		
		logger.debug(" loadPropertyCodes moduleID is " + moduleID);
		
		try {
			// -- Check model on object cache : hProperty
			if (MasterCacheUtil.hProperty.containsKey(moduleID)) {
				// return result from cache data
				return (HashMap) MasterCacheUtil.hProperty.get(moduleID);
			}
			
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			
			sql.append(" SELECT MF.MF_ID, MFP.PROPERTY_CODE ");
			sql.append(" FROM "+ schemaLocalName +"M_MODULE_FIELD MF ");
			sql.append(" INNER JOIN "+ schemaLocalName +"M_FIELD_PROPERTY MFP ");
			sql.append(" ON MF.MF_ID=MFP.MF_ID ");			
			sql.append(" WHERE MF.MODULE_ID = ? ");
			
			String dsql = sql + "";		
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while((rs.next())){	
				resultHM.put(rs.getString("MF_ID"),rs.getString("PROPERTY_CODE"));
				
			}
			
			// An empty map is not cached, so a module with no property rows is queried on every
			// call. Only one PROPERTY_CODE is kept per MF_ID: when a field has several rows, the
			// later row replaces the earlier one and the row order is not fixed.
			if (resultHM.size() > 0 && MasterCacheUtil.hProperty.size() <= 500000) {
				MasterCacheUtil.hProperty.put(moduleID, resultHM);
			}
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(rs!=null) rs.close(); rs=null;}catch(Exception e){}
			try{if(ps!=null) ps.close(); ps=null;}catch(Exception e){}
			try{if(conn!=null) conn.commit();}catch(Exception e){}
			try{if(conn!=null) conn.close();conn=null;}catch(Exception e){}
		}
		return resultHM;
	}
	
	/**
	 * Method Name : loadValidateCodes
	 * 
	 * @param moduleID <br />
	 * Description : used for get validate field
	 */
	public HashMap loadValidateCodes(String moduleID) throws MasterDAOException{

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap resultHm = new HashMap();
		
		logger.debug(" loadValidateCodes moduleID is " + moduleID);
		
		try {
			// -- Check model on object cache : hValidate
			if (MasterCacheUtil.hValidate.containsKey(moduleID)) {
				// return result from cache data
				return (HashMap) MasterCacheUtil.hValidate.get(moduleID);
			}
			
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			
			sql.append(" SELECT MF.MF_ID, MFV.VALIDATE_CODE ");
			sql.append(" FROM "+ schemaLocalName +"M_MODULE_FIELD MF ");
			sql.append(" INNER JOIN "+ schemaLocalName +"M_FIELD_VALIDATE MFV ");
			sql.append(" ON MF.MF_ID = MFV.MF_ID ");
			sql.append(" WHERE MF.MODULE_ID = ? ");
			sql.append(" ORDER BY MF.MF_ID, MFV.VALIDATE_CODE ASC ");
			
			String dsql = sql + "";
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			
			String previousMFID = "";
			Vector vValidateCode = new Vector();
			
			while(rs.next()) {

				// Rows are ordered by MF_ID, so each change of MF_ID starts a new Vector and every
				// row of the same MF_ID is added to it. If the ORDER BY is removed, rows of one
				// field that come back split apart lose all but the last run.
				if (!previousMFID.equals(rs.getString("MF_ID"))) {
					previousMFID = rs.getString("MF_ID");
					vValidateCode = new Vector();
				}
				
				vValidateCode.addElement(rs.getString("VALIDATE_CODE"));

				resultHm.put(rs.getString("MF_ID"), vValidateCode);
				
			}
			
			// An empty map is not cached, so a module with no validate rows is queried on every
			// call. New modules stop being cached once hValidate holds more than 200,000 entries.
			if (resultHm.size() > 0 && MasterCacheUtil.hValidate.size() <= 200000) {
				MasterCacheUtil.hValidate.put(moduleID, resultHm);
			}
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(rs!=null) rs.close(); rs=null;}catch(Exception e){}
			try{if(ps!=null) ps.close(); ps=null;}catch(Exception e){}
			try{if(conn!=null) conn.commit();}catch(Exception e){}
			try{if(conn!=null) conn.close();conn=null;}catch(Exception e){}
		}
		
		return resultHm;
	}
	
}
