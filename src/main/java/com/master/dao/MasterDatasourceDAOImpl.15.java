package com.master.dao;

import com.talvibex.utils.StringUtils;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO{
	
	/** The log */
	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
	
	/**
	 * The schema name is read once per instance; an empty or null value makes every query use
	 * unqualified table names.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	/**
	 * ดึง Composite ของ module ออกมาพร้อมเรียงลำดับให้
	 */
	@Override
	public HashMap loadCompositeModule(String entity)  throws MasterDAOException {
		Connection _oCon = null;
		PreparedStatement _oPstmt = null;
		ResultSet _oRs = null;
		HashMap _hResult = new HashMap();
		try {
			_oCon = this.getConnection(0);
			
			String scm = this.schemaLocal;
			// A non-empty schema gets a trailing dot so it can prefix table names directly.
			if(scm != null && !"".equals(scm)) {
				scm = scm + ".";
			}else {
				scm = "";
			}
			StringBuffer oSQL = new StringBuffer();
			oSQL.append(" SELECT m.ENTITY_ID, n.COM_ID , m.MODULE_ID, n.MF_ID,n.FIELD_GROUP, n.SEQ FROM "+scm+"M_TAB_MODULE m ");
			oSQL.append(" ," + scm + "M_MODULE_FIELD mf ");
			oSQL.append(" ," + scm + "M_COMPOSITE_FIELD n where mf.MF_ID = n.MF_ID and mf.MODULE_ID = m.MODULE_ID ");
			// A null or empty entity leaves out the filter and loads composites for every entity.
			boolean filterByEntity = null != entity && !"".equalsIgnoreCase(entity);
			if (filterByEntity) {
				oSQL.append(" and m.ENTITY_ID = ?");
			}
			// Sorting by COM_ID, FIELD_GROUP, SEQ lets each composite's Vector be filled already
			// in group and sequence order.
			oSQL.append(" ORDER BY n.COM_ID,n.FIELD_GROUP,n.SEQ ");

			logger.debug("loadLangObj : " + oSQL.toString());
			_oPstmt = _oCon.prepareStatement(oSQL.toString());
			if (filterByEntity) {
				_oPstmt.setString(1, entity);
			}
			_oRs = _oPstmt.executeQuery();
			while (_oRs.next()) {
				String key =_oRs.getString("COM_ID");
				// Rows are grouped by COM_ID; the first row for a key creates its Vector.
				if (!_hResult.containsKey(key))
					_hResult.put(key, new Vector());
				
				Vector vModuleInComposite = (Vector) _hResult.get(key);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(_oRs.getString("MF_ID"));
				moduleFieldM.setModuleID(_oRs.getString("MODULE_ID"));
				moduleFieldM.setSeq(_oRs.getInt("SEQ"));
				moduleFieldM.setFieldGroup(_oRs.getInt("FIELD_GROUP"));
				// The object type and field ID are not set from this query, so this branch only
				// acts if ModuleFieldM gives them values by default.
				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				logger.debug("moduleFieldM MFID : " + moduleFieldM.getMfID());
				vModuleInComposite.add(moduleFieldM);
				_hResult.put(key, vModuleInComposite);
			}
		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (_oRs != null)
					_oRs.close();
				_oRs = null;
			} catch (Exception _ex) {
			}
			try {
				if (_oPstmt != null)
					_oPstmt.close();
				_oPstmt = null;
			} catch (Exception _ex) {
			}
			// Commit runs before close even for read-only queries; each close or commit failure is
			// swallowed so the next step still runs.
			try {
				if (_oCon != null)
					_oCon.commit();
			} catch (Exception _ex) {
			}
			try {
				if (_oCon != null)
					_oCon.close();
				_oCon = null;
			} catch (Exception _ex) {
			}
			
		}
		return _hResult;
	}

	@Override
	public String getConditionTabID(String fieldValue, String mfID) {

		Connection _oCon = null;
		PreparedStatement _oPstmt = null;
		ResultSet _oRs = null;
		String tabID = "";
		try {
			// The cache key joins mfID and fieldValue with no separator, so "A1"+"2" and "A"+"12"
			// share one entry.
			if(MasterCacheUtil.hConTabID.containsKey(mfID + fieldValue)) {
				return (String) MasterCacheUtil.hConTabID.get(mfID + fieldValue);
			}else {
				_oCon = this.getConnection(0);
				String scm = this.schemaLocal;
				if(scm != null && !"".equals(scm)) {
					scm = scm + ".";
				}else {
					scm = "";
				}
				StringBuffer oSQL = new StringBuffer();
				oSQL.append(" SELECT m.MF_ID, v.TAB_ID, m.TAB_CONDITION_ID ");
				oSQL.append(" FROM " + scm + "M_TAB_CONDITION m ");
				oSQL.append(" INNER JOIN " + scm + "M_LOAD_TAB v  ");
				oSQL.append(" ON m.TAB_CONDITION_ID = v.TAB_CONDITION_ID  ");
				oSQL.append(" WHERE m.MF_VALUE = ? AND m.MF_ID = ? ");

				logger.debug("select tabID : " + oSQL.toString());
				_oPstmt = _oCon.prepareStatement(oSQL.toString());
				_oPstmt.setString(1, fieldValue);
				_oPstmt.setString(2, mfID);
				_oRs = _oPstmt.executeQuery();
				while (_oRs.next()) {
					// The result is a quoted, comma-separated list such as 'T1','T2', in the order
					// the rows come back.
					tabID = tabID + (tabID.equals("") ? "'" + _oRs.getString("TAB_ID") + "'" : ",'" + _oRs.getString("TAB_ID") + "'");
				}
				
				// When no row matches the result is '' so callers always get a non-empty quoted
				// list.
				if(tabID.equals("")) {
					tabID = "''";
				}
				logger.debug("tabID>>>>>>>>>>>" + tabID);
				
				// Entries are only added while the cache holds 50000 or fewer; once above that,
				// new lookups go to the database every time.
				if(MasterCacheUtil.hConTabID.size() <= 50000) {
					MasterCacheUtil.hConTabID.put(mfID + fieldValue, tabID);
				}

			}
		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (_oRs != null)
					_oRs.close();
				_oRs = null;
			} catch (Exception _ex) {
			}
			try {
				if (_oPstmt != null)
					_oPstmt.close();
				_oPstmt = null;
			} catch (Exception _ex) {
			}
			try {
				if (_oCon != null)
					_oCon.commit();
			} catch (Exception _ex) {
			}
			try {
				if (_oCon != null)
					_oCon.close();
				_oCon = null;
			} catch (Exception _ex) {
			}
		}
		return tabID;
	}
	
	@Override
	public void insertDataImportExcel(HashMap hData, Vector vColumn) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		try {
			String scm = this.schemaLocal;
			if(scm != null && !"".equals(scm)) {
				scm = scm + ".";
			}else {
				scm = "";
			}
			
			StringBuffer sql = new StringBuffer();
			
			sql = new StringBuffer();
			sql.append(" insert into ").append(scm).append("TMP_EXCEL");
			sql.append("( ");
			int count = 1;
			// Columns are named TMP1..TMPn by position in vColumn, not by the names in vColumn;
			// the insert needs as many TMP columns as vColumn has entries.
			for (int i=0 ; i< vColumn.size() ; i++) {
				if(count == 1) {
					sql.append(" TMP" + count + " ");
				}else {
					sql.append(" , TMP" + count + " ");
				}
				count++;
			}
			sql.append(" , VALIDATION, PROCESS_ID, TMP_ID  ");
			sql.append(" ) values ( ");
			
			// bound values, in placeholder order
			Vector<String> params = new Vector<>();
			count = 1;
			String tempData = "";
			for (int i=0 ; i< vColumn.size() ; i++) {
				
				tempData = "";
				// A missing value or the literal text "null" becomes an empty string, so the
				// placeholder count always equals vColumn.size() plus the fixed tail.
				if(hData.get(vColumn.get(i)) != null && !hData.get(vColumn.get(i)).equals("null")) {
					tempData = (String)hData.get(vColumn.get(i));
				}
				params.add(tempData);
				
				if(count == 1) {
					sql.append(" ? ");
				}else {
					sql.append(" , ? ");
				}
				count++;
			}
			// Three placeholders follow the columns, matching VALIDATION, PROCESS_ID and TMP_ID in
			// the column list; only VALIDATION goes into params, the other two are bound by index
			// afterwards.
			sql.append(" , ? , ? , ?  "); 
			// String.valueOf turns a missing VALIDATION entry into the text "null" rather than a
			// SQL NULL.
			params.add(String.valueOf(hData.get("VALIDATION")));
			sql.append(" ) ");
			
			logger.info("** insert sql import excel **  ");
			logger.info(sql.toString());
			conn = this.getConnection(0);
			ps = conn.prepareStatement(sql.toString());
			for (int i = 0; i < params.size(); i++) {
				ps.setString(i + 1, params.get(i));
			}
			// PROCESS_ID and TMP_ID fill the last two placeholders after every string value, so
			// the indexes are params.size()+1 and +2; with 3 columns and VALIDATION that makes 4
			// strings, then positions 5 and 6.
			ps.setObject(params.size() + 1, hData.get("PROCESS_ID"));
			ps.setObject(params.size() + 2, hData.get("TMP_ID"));
			ps.executeUpdate();
		} catch (Exception e) {
			logger.error("ERROR" , e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception _ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception _ex) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception _ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception _ex) {
			}
		}
	}
	
	@Override
	public void updateDataImportExcel(HashMap hData, Vector vColumn) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		try {
			
			String scm = this.schemaLocal;
			if(scm != null && !"".equals(scm)) {
				scm = scm + ".";
			}else {
				scm = "";
			}
			
			StringBuffer sql = new StringBuffer();
			
			sql = new StringBuffer();
			sql.append(" UPDATE ").append(scm).append("TMP_EXCEL");
			
			sql.append(" SET ");
			// bound values, in placeholder order
			Vector<String> params = new Vector<>();
			int count = 1;
			String tempData = "";
			// Each SET entry pairs TMPn with the nth value in vColumn; the order of vColumn
			// decides which column gets which value.
			for (int i=0 ; i< vColumn.size() ; i++) {
				
				if(count == 1) {
					sql.append(" TMP" + count + " ");
				}else {
					sql.append(" , TMP" + count + " ");
				}
				
				tempData = "";
				if(hData.get(vColumn.get(i)) != null && !hData.get(vColumn.get(i)).equals("null")) {
					tempData = (String)hData.get(vColumn.get(i));
				}
				
				sql.append(" = ? ");
				params.add(tempData);
				count++;
			}
			
			sql.append(" , VALIDATION = ? ");
			params.add(String.valueOf(hData.get("VALIDATION")));
			sql.append(" WHERE PROCESS_ID = ? AND TMP_ID = ? "); 
			
			logger.info("** update sql import excel **  ");
			logger.info(sql.toString());
			conn = this.getConnection(0);
			ps = conn.prepareStatement(sql.toString());
			for (int i = 0; i < params.size(); i++) {
				ps.setString(i + 1, params.get(i));
			}
			// The WHERE placeholders come after every SET placeholder, so they take the two
			// positions past the bound strings.
			ps.setObject(params.size() + 1, hData.get("PROCESS_ID"));
			ps.setObject(params.size() + 2, hData.get("TMP_ID"));
			ps.executeUpdate();
		} catch (Exception e) {
			logger.error("ERROR" , e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception _ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception _ex) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception _ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception _ex) {
			}
		}
	}
	
	@Override
	public void clearDataImportExcel(int processID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		try {
			
			String scm = this.schemaLocal;
			if(scm != null && !"".equals(scm)) {
				scm = scm + ".";
			}else {
				scm = "";
			}
			
			StringBuffer sql = new StringBuffer();
			
			sql = new StringBuffer();
			sql.append(" DELETE FROM ").append(scm).append("TMP_EXCEL").append(" WHERE process_id = ? ");
			
			logger.info("** clear sql import excel **  ");
			logger.info(sql.toString());
			conn = this.getConnection(0);
			ps = conn.prepareStatement(sql.toString());
			// Deletes only rows for the given process ID; clearAllDataImportExcel empties the
			// whole table.
			ps.setInt(1, processID);
			ps.execute();
		} catch (Exception e) {
			logger.error("ERROR" , e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception _ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception _ex) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception _ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception _ex) {
			}
		}
	}
	
	@Override
	public void clearAllDataImportExcel() {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		try {
			
			String scm = this.schemaLocal;
			if(scm != null && !"".equals(scm)) {
				scm = scm + ".";
			}else {
				scm = "";
			}
			
			StringBuffer sql = new StringBuffer();
			
			sql = new StringBuffer();
			sql.append(" DELETE FROM ").append(scm).append("TMP_EXCEL");
			
			logger.info("** clear All import excel **  ");
			logger.info(sql.toString());
			conn = this.getConnection(0);
			ps = conn.prepareStatement(sql.toString());
			ps.execute();
		} catch (Exception e) {
			logger.error("ERROR" , e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception _ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception _ex) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception _ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception _ex) {
			}
		}
	}

	
}
