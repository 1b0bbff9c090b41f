package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterTiberoDAOImpl extends MasterDatasourceDAOImpl {

    private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);
	String entityID;
    
    @Override
    public HashMap getFieldInfo(String tableName, String schemaName, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.debug("Class --- TIBERO --- 10 getDataType table as "+tableName);
		try {
			if (MasterCacheUtil.hFieldInfo.containsKey(tableName)) {
				logger.debug(" getFieldInfo of table "+tableName+":"+MasterCacheUtil.hFieldInfo.get(tableName));
				HashMap cacheData = (HashMap)ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfo.get(tableName));
				if(ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
					if(cacheData!=null) {
						cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
					}else {
						cacheData = getFieldInfoFromEAF(tableName, result, entityID);
					}
					logger.debug("after FT006_TABLEMETA => "+cacheData);
				}
				return cacheData;
			}else{
				if(jndiName!= null && !jndiName.equals("")) {
					conn = getConnection(jndiName);
				}
				else{
					conn = getConnection(entityJNDIName);
				}
				
				StringBuffer tmpsql = new StringBuffer();
				tmpsql.append("select  col.COLUMN_NAME colname,   col.DATA_TYPE typename, col.DATA_LENGTH length, case when constraint_type='P' then 'Y' else 'N' end keyseq ");
                tmpsql.append(" from ALL_TAB_COLUMNS col ,  ");
                tmpsql.append(" (SELECT UCOL.CONSTRAINT_NAME,UCOL.COLUMN_NAME,CON.CONSTRAINT_TYPE ");
                tmpsql.append(" FROM ALL_CONS_COLUMNS UCOL, ALL_CONSTRAINTS CON ");
                tmpsql.append(" WHERE UCOL.TABLE_NAME = ?  ");
                tmpsql.append(" AND UCOL.TABLE_NAME = CON.TABLE_NAME  ");
                tmpsql.append(" AND UCOL.CONSTRAINT_NAME = CON.CONSTRAINT_NAME ");
                tmpsql.append(" AND CON.CONSTRAINT_TYPE='P') pk ");
                tmpsql.append(" where TABLE_NAME = ? ");
                if(schemaName != null) {
                    tmpsql.append(" and col.owner = ? ");
                }
                 tmpsql.append(" and col.column_name = pk.column_name(+) ");
				String dsql = String.valueOf(tmpsql);
				logger.info("getFieldInfo sql>>>>>>>>>>>>  " + dsql);
				ps = conn.prepareStatement(dsql);
				ps.setString(1, tableName.toUpperCase());
                ps.setString(2, tableName.toUpperCase());
                if(schemaName != null) {
                    ps.setString(3, schemaName.toUpperCase());
                }
				rs = ps.executeQuery();
				while (rs.next()) {
					ColumnStructureM columnM = new ColumnStructureM();
					columnM.setTableName(tableName);

					columnM.setFieldName(rs.getString("colname"));
					columnM.setDataType(rs.getString("typename"));
					columnM.setLength(rs.getInt("length"));
					if("Y".equals(rs.getString("keyseq")))
						columnM.setKeySeq("Y");
					result.put(rs.getString("colname"), columnM);
				}
				
				if (MasterCacheUtil.hFieldInfo.size() <= 1500000) {
					MasterCacheUtil.hFieldInfo.put(tableName, result);
				}
			}
		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(conn != null){conn.commit();}}catch(Exception e){}
			try {if (rs != null) {rs.close();}rs = null;} catch (Exception e) {}
			try {if (ps != null) {ps.close();}ps = null;} catch (Exception e) {}
			try {if (conn != null) {conn.close();}conn = null;} catch (Exception e) {}
		}
		try {
			HashMap cacheData = (HashMap)ObjectCloner.deepCopy(result);
			if(!ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
				return result;
			}else {
				if(cacheData!=null) {
					cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
				}else {
					cacheData = getFieldInfoFromEAF(tableName, result, entityID);
				}
				logger.debug("after FT006_TABLEMETA => "+cacheData);
				return cacheData;
			}
		}catch(Exception e) {
			logger.error("",e);
			return result;
		}
	}
    
    public HashMap getFieldInfoSpecifyField(String tableName, String fieldID, String jndiName) throws MasterDAOException {
    	Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.debug("Class --- TIBERO --- 11 getDataType table as "+tableName);
		try {
			if (MasterCacheUtil.hFieldInfoSpecifyField.containsKey(tableName+"__"+fieldID)) {
				logger.debug(" getFieldInfoSpecifyField of table "+tableName+":"+MasterCacheUtil.hFieldInfoSpecifyField.get(tableName));
				HashMap cacheData = (HashMap) MasterCacheUtil.hFieldInfoSpecifyField.get(tableName+"__"+fieldID);
				if(ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
					if(cacheData!=null) {
						cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
					}else {
						cacheData = getFieldInfoFromEAF(tableName, result, entityID);
					}
					logger.debug("after FT006_TABLEMETA => "+cacheData);
				}
				return cacheData;
			} else {
				if(jndiName!= null && !jndiName.equals("")) {
					conn = getConnection(jndiName);
				}
				else{
					conn = getConnection(entityJNDIName);
				}
				StringBuffer tmpsql = new StringBuffer();
				tmpsql.append("select  col.COLUMN_NAME colname,   col.DATA_TYPE typename, col.DATA_LENGTH length, case when constraint_type='P' then 'Y' else 'N' end keyseq ");
                tmpsql.append(" from ALL_TAB_COLUMNS col ,  ");
                tmpsql.append(" (SELECT UCOL.CONSTRAINT_NAME,UCOL.COLUMN_NAME,CON.CONSTRAINT_TYPE ");
                tmpsql.append(" FROM ALL_CONS_COLUMNS UCOL, ALL_CONSTRAINTS CON ");
                tmpsql.append(" WHERE UCOL.TABLE_NAME = ?  ");
                tmpsql.append(" AND UCOL.TABLE_NAME = CON.TABLE_NAME  ");
                tmpsql.append(" AND UCOL.CONSTRAINT_NAME = CON.CONSTRAINT_NAME ");
                tmpsql.append(" AND CON.CONSTRAINT_TYPE='P') pk ");
                tmpsql.append(" where TABLE_NAME = ? ");
                 tmpsql.append(" and col.column_name = ? ");
                 tmpsql.append(" and col.column_name = pk.column_name(+) ");
				String dsql = String.valueOf(tmpsql);
				logger.info("getFieldInfoSpecifyField sql>>>>>>>>>>>>  " + dsql);
				ps = conn.prepareStatement(dsql);
				ps.setString(1, tableName.toUpperCase());
				ps.setString(2, tableName.toUpperCase());
				ps.setString(3, fieldID);
				rs = ps.executeQuery();
				while (rs.next()) {
					ColumnStructureM columnM = new ColumnStructureM();
					columnM.setTableName(tableName);

					columnM.setFieldName(rs.getString("colname"));
					columnM.setDataType(rs.getString("typename"));
					columnM.setLength(rs.getInt("length"));
					if("Y".equals(rs.getString("keyseq")))
						columnM.setKeySeq("Y");
					result.put(rs.getString("colname"), columnM);
				}

				if (MasterCacheUtil.hFieldInfoSpecifyField.size() <= 1500000) {
					MasterCacheUtil.hFieldInfoSpecifyField.put(tableName+"__"+fieldID, result);
				}
			}
		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(conn != null){conn.commit();}}catch(Exception e){}
			try {if (rs != null) {rs.close();}rs = null;} catch (Exception e) {}
			try {if (ps != null) {ps.close();}ps = null;} catch (Exception e) {}
			try {if (conn != null) {conn.close();}conn = null;} catch (Exception e) {}
		}
		try {
			HashMap cacheData = (HashMap)ObjectCloner.deepCopy(result);
			if(!ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
				return result;
			}else {
				if(cacheData!=null) {
					cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
				}else {
					cacheData = getFieldInfoFromEAF(tableName, result, entityID);
				}
				logger.debug("after FT006_TABLEMETA => "+cacheData);
				return cacheData;
			}
		}catch(Exception e) {
			logger.error("",e);
			return result;
		}
    }
    
    @Override
    public int getnextValue(String param,String jndiName) throws MasterDAOException {
    	Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("Class --- TIBERO --- 12 === getnextValue(String param) ===");
		try {

			if(jndiName!= null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			
			StringBuffer tmpsql = new StringBuffer();
			tmpsql.append(" select "+schemaName+param+".nextval from dual ");

			String dsql = String.valueOf(tmpsql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			
			rs = ps.executeQuery();

			if (rs.next()) {
				result = rs.getInt(1);
			}

		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(conn != null){conn.commit();}}catch(Exception e){}
			try {if (rs != null) {rs.close();}rs = null;} catch (Exception e) {}
			try {if (ps != null) {ps.close();}ps = null;} catch (Exception e) {}
			try {if (conn != null) {conn.close();}conn = null;} catch (Exception e) {}
		}
		return result;
	}
    
    @Override
    public HashMap loadQueryPopupHM(PopupPropM prmPopupPropM, String value, int pageNumber, int showSize, boolean isFromPopup, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hPopupResult = new HashMap();
		Vector result = new Vector();

		logger.debug("Class --- TIBERO --- 14 ********** loadQueryPopup *********");

		int allrecords = 0, startRow = pageNumber * showSize - showSize + 1;
		try {
			if(jndiName!= null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			}
			else{
				conn = getConnection(entityJNDIName);
			}
			
			// columns the search value is matched against
			ArrayList<String> arrCols = new ArrayList<String>();
			if (prmPopupPropM.getVPopupColMs() != null) {
				Iterator<PopupColNameM> itr = prmPopupPropM.getVPopupColMs().iterator();
				while (itr.hasNext()) {
					PopupColNameM prmPopupColNameM = (PopupColNameM) itr.next();
					arrCols.add(prmPopupColNameM.getColName());
				}
			}

			String sqlCommand = prmPopupPropM.getSqlCommand();
			if (sqlCommand != null) {
				sqlCommand = sqlCommand.replace("q'!", "'");
				sqlCommand = sqlCommand.replace("!'", "'");
			}

			StringBuffer sql = new StringBuffer();
			if (value != null && !"".equalsIgnoreCase(value.trim())) {
				// escape quotes so the value stays inside its SQL literal
				value = value.replace("'", "''");
				String tmpSqlOrderByField = ""; // search for "ORDER BY"
				if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
					String tmpSql = sqlCommand;
					sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
					tmpSqlOrderByField = " "+tmpSql.substring(tmpSql.toUpperCase().indexOf("ORDER BY"), (tmpSql.length()));
				} else
					sql.append(sqlCommand);

				String criteriaField = prmPopupPropM.getMapColumn();
				if (isFromPopup)
					criteriaField = prmPopupPropM.getSearchKey();
				String preUpper = ""; // case-insensitive
				String postUpper = ""; // case-insensitive
				if(prmPopupPropM.isSearchIgnoreCase()) {
					preUpper = "UPPER(";
					postUpper = ")";
				}
				if (sql.toString().toUpperCase().indexOf("WHERE") != -1) {
					// for like searching
					if(prmPopupPropM.isSearchLike()) {					
						for(int i=0; i<arrCols.size(); i++) {
							if(i==0){
								sql.append(" AND ("+preUpper+arrCols.get(0)+postUpper+" like "+preUpper+"'%" + value + "%'"+postUpper);
							}else{
								sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" like "+preUpper+"'%" + value + "%'"+postUpper);
							}
							if(i==arrCols.size()-1){
								sql.append(" ) ");
							}							
						}
					} else {
						for(int i=0; i<arrCols.size(); i++) {
							if(i==0){
								sql.append(" AND ("+preUpper+arrCols.get(0)+postUpper+" = "+preUpper+"'" + value + "'"+postUpper);
							}else{
								sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" = "+preUpper+"'" + value + "'"+postUpper);
							}
							if(i==arrCols.size()-1){
								sql.append(" ) ");
							}							
						}						
					}
				} else {
					// for searching 
					if(prmPopupPropM.isSearchLike()) {					
						for(int i=0; i<arrCols.size(); i++) {
							if(i==0){
								sql.append(" WHERE "+preUpper+arrCols.get(0)+postUpper+" like "+preUpper+"'%" + value + "%'"+postUpper);
							}else{
								sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" like "+preUpper+"'%" + value + "%'"+postUpper);
							}							
						}
					} else {
						for(int i=0; i<arrCols.size(); i++) {
							if(i==0){
								sql.append(" WHERE "+preUpper+arrCols.get(0)+postUpper+" = "+preUpper+"'" + value + "'"+postUpper);
							}else {
								sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" = "+preUpper+"'" + value + "'"+postUpper);	
							}						
						}						
					}
				}
				sql.append(tmpSqlOrderByField);

			} else {
				sql.append(sqlCommand);
			}

			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS, COUNT(1) OVER () RESULT_COUNT, CROPROW.* FROM ( "+sql+" )  CROPROW )  WHERE RECORD_POS > "+((pageNumber * showSize - showSize)) + " and RECORD_POS <= " + (pageNumber * showSize);
			String dsql = String.valueOf(rowNumString);

			logger.info("sql bf>>>>>>>>>>>>  " + dsql);
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

			logger.info("sql af>>>>>>>>>>>>  " + dsql);
			logger.info(MasterConstant.FILE_NEW_LINE + MasterConstant.FILE_NEW_LINE +
					"=========================================== SQL COMMAND(POPUP) ===========================================" + MasterConstant.FILE_NEW_LINE +
					dsql + MasterConstant.FILE_NEW_LINE + 
					"===================================================================================================" + MasterConstant.FILE_NEW_LINE);	
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			for (int i = 0; i < listPrepare.size(); i++)
				ps.setString(i + 1, (String) listPrepare.get(i));

			rs = ps.executeQuery();

			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next()) {

				allrecords = rs.getInt("RESULT_COUNT");

				HashMap hResult = new HashMap();
				for (int i = 0; i < vPopupColumns.size(); i++) {
					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
					hResult.put(prmPopupColNameM.getColName().toUpperCase(), rs.getString(org.apache.commons.lang3.StringUtils.trim(prmPopupColNameM.getColName())));
				}
				result.addElement(hResult);
			}

			logger.debug("allrecords -> " + allrecords);
			hPopupResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hPopupResult.put("DATA", result);

		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(conn != null){conn.commit();}}catch(Exception e){}
			try{if (rs != null) {rs.close();}rs = null;}catch(Exception e){}
			try{if (ps != null) {ps.close();}ps = null;}catch(Exception e){}
			try{if (conn != null) {conn.close();}conn = null;}catch(Exception e){}
		}
		return hPopupResult;
	}
    
}
