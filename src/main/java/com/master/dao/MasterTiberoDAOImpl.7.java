package com.master.dao;

import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.DuplicationFuncM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Tibero-specific DAO that pages duplicate-check lookups and loads search-screen field lists,
 * resolving the schema from the EAFCoreMaster settings.
 */
public class MasterTiberoDAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);
       private String schemaLocal =
               LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	/**
	 * Runs sqlCommand filtered by every storeData entry and returns one page of rows under "DATA",
	 * plus the total match count as a string under "ALL_VOLUME".
	 */
	@Override
	public HashMap loadTableDataForDupFunc(String sqlCommand,
			HashMap storeData, Vector vSeachCriteria, Vector vMapFields,
			int pageNumber, int showSize, String moduleID, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		logger.debug("Class --- TIBERO --- 08 storeData===>" + storeData);
		// One-based inclusive row window, e.g. page 3 with size 10 gives rows 21 to 30.
		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;

		HashMap moduleFiledsHashMap = new HashMap();
		// Indexed by field ID so each storeData key can find its table when its parameter is bound
		// below.
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vSeachCriteria.get(i);
			logger.debug("prmDuplicationFuncM.getFieldID() : "
					+ prmDuplicationFuncM.getFieldID());
			moduleFiledsHashMap.put(prmDuplicationFuncM.getFieldID(),
					prmDuplicationFuncM);
		}
		try {
			// Upper-casing lets the keyword searches below match however the caller wrote GROUP
			// BY, ORDER BY and WHERE.
			sqlCommand = sqlCommand.toUpperCase();
			String strGroupBy = "";
			String strOrderBy = "";
			// GROUP BY is cut first, so an ORDER BY after it stays inside strGroupBy and both are
			// put back in their first order at the end.
			if (sqlCommand.indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand
						.indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand
						.indexOf("GROUP BY"));
			}
			if (sqlCommand.indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand
						.indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand
						.indexOf("ORDER BY"));
			}
			logger.debug("sqlCommand===>" + sqlCommand);

			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = storeData;
			Vector vFieldIDs = new Vector(hValues.keySet());
                       if (jndiName != null && !jndiName.equals("")) {
                               conn = this.getConnection(jndiName);
                       }
                       else {conn = this.getConnection(entityJNDIName);}
			StringBuffer sql = new StringBuffer();
			// The storeData filters go after an existing WHERE with AND, or open a new WHERE; with
			// no filters the statement is left as it was.
			if (sqlCommand.indexOf("WHERE") == -1) {
				if (!hValues.isEmpty()) {
					sqlCommand = sqlCommand + " WHERE ";
				}
			} else {
				if (!hValues.isEmpty()) {
					sqlCommand = sqlCommand + " AND ";
				}
			}
			sql.append(sqlCommand);
			// Placeholders are added in vFieldIDs order, and the binding loop below walks the same
			// vector, so seq lines up with each "?".
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				new ModuleFieldM();
				sql.append(" " + tableName + (String) vFieldIDs.get(i)
						+ " = ? ");
				if ((i + 1) < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("loadTableDataForDupFunc sql>>>>>>>>>>>>  " + dsql);
			// A scrollable result set is required because the row count comes from last() and
			// paging uses absolute().
			ps = conn.prepareStatement(dsql,	ResultSet.TYPE_SCROLL_SENSITIVE,	ResultSet.CONCUR_READ_ONLY);
			
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				// Every storeData key must also appear in vSeachCriteria; otherwise the lookup is
				// null and the call fails inside this try.
				DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) moduleFiledsHashMap.get(fieldID);
				ColumnStructureM colM = null;
				HashMap hDataType = (HashMap) getFieldInfo(prmDuplicationFuncM.getTableName(), jndiName);
				colM = (ColumnStructureM) hDataType.get(fieldID);
				if (colM == null) {
					throw new Exception(fieldID + " : "	+ "Column name not found.");
				}
				generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
				seq++;
			}
			rs = ps.executeQuery();
			// The last row's number is the total match count, taken before moving to the requested
			// page.
			rs.last();
			allrecords = rs.getRow();
			logger.info("startRow" + dsql);
			// The cursor is placed just before startRow so the first next() lands on it; page 1
			// needs beforeFirst().
			if ((startRow - 1) == 0) {
				rs.beforeFirst();
			} else {
				rs.absolute(startRow - 1);
			}
			int t = 0;
			boolean inloop = true;
			// Reads at most showSize rows; inloop ends the scan once the page is full.
			while (rs.next() && inloop) {
				if (++t <= showSize) {
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();
					logger.debug("loadTableData === vShowFields.size() "+ vMapFields.size());
					for (int i = 0; i < vMapFields.size(); i++) {
						DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vMapFields.get(i);
						Object objData = null;
						HashMap hDataType = (HashMap) getFieldInfo(prmDuplicationFuncM.getTableName(),jndiName);
						ColumnStructureM colM = (ColumnStructureM) hDataType.get(prmDuplicationFuncM.getFieldID());
						if (colM == null) {
							throw new Exception(prmDuplicationFuncM.getFieldID()+ " : "	+ "Column name not found.");
						}
						objData = generateResultSet(rs, colM.getDataType(),prmDuplicationFuncM.getFieldID());
						logger.debug("loadTableData === dup objData" + objData);
						hDatas.put(prmDuplicationFuncM.getFieldID(), objData);
					}
					HashMap putKeys = new HashMap();
					// Key columns are read from the same row and stored under "KEY" by field name,
					// so the caller can identify each record.
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
						if (colM == null) {
							throw new Exception(fieldId + " : "	+ "Column name not found.");
						}
						Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
						putKeys.put(colM.getFieldName(), objData);
						hDatas.put("KEY", putKeys);
					}
					result.addElement(hDatas);
					if (t == showSize) {
						inloop = false;
					}
				}
			}
			// The total is kept as a string, not a number.
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commit runs before the closes, and each close has its own try, so one failure does
			// not stop the others.
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ignore) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ignore) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ignore) {
			}
		}

		return hResult;
	}
	
	@Override
	public Vector loadShowColumnsSearch(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class --- TIBERO --- 09 table as " + moduleID);
		try {
			// Cached lists are returned as they are; the finally block still runs, but with
			// nothing opened it only sees nulls.
			if (MasterCacheUtil.hShowSearch.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hShowSearch.get(moduleID);
			}
		
			String schemaLocalName = schemaLocal;
			// With a schema configured, the table names become "SCHEMA.M_TABLE" and so on;
			// otherwise they stay unqualified.
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
			
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,"	+
				"UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,"	+
				" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,"	+
				"MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,"+
				"UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, "	+
				" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.ALIGNMENT , MF.FILTER_FLAG , MF.FIELD_GROUP , MF.VIEW_FLAG, "
				+	" MF.NEXT_ENTITY_ID, MF.NEXT_TAB_ID ");
			
			// These columns exist in the query only while the feature is on, so reading them below
			// must be checked against the same flag.
			if (FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
                       if (FT027_HighlightRow.getInstance().isFeatureUse()) {
                               sql.append(", MF.HIGHLIGHT_FLAG ");
                       }
                       if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
                               sql.append(", MF.HIDE_CB_FLAG ");
                       }
			sql.append(" FROM " + schemaLocalName + "M_TABLE MT,"+ schemaLocalName + "M_MODULE MM, "
					+ schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");

			ArrayList arrComposite = getCompositeModules(moduleID);
			// One extra "OR MF.MODULE_ID = ?" is added for each composite module, e.g. two
			// composites give three placeholders.
			if(arrComposite.size() == 0){
				sql.append(" AND MF.MODULE_ID = ? ");
			}else{
				sql.append(" AND (MF.MODULE_ID = ? ");
				for(int i=0; i<arrComposite.size(); i++){
					sql.append(" OR MF.MODULE_ID = ? ");
				}
				sql.append(" )");
			}
			
			sql.append(" AND MF.SHOW_SEARCH = 'Y' ORDER BY MF.SHOW_SEARCH_SEQ ");

			String dsql = String.valueOf(sql);
			logger.info("loadShowColumnsSearch sql>>>>>>>>>>>>" + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			// composite module ids follow the main module id
			for(int i=0; i<arrComposite.size(); i++){
				// Index 1 holds moduleID, so composite i binds at i + 2.
				ps.setString(i + 2, (String)arrComposite.get(i));
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp(
							"CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp(
							"UPDATE_DATE").getTime()));
				}
				// Only "Y", in any case, sets these flags; null or any other value leaves the
				// model default.
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))) {
					moduleFieldM.setFilterFlag(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG"))) {
					moduleFieldM.setViewFlag(true);
				}
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));

				if (null != hFieldPropCodes
						&& hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes
							.get(rs.getString("MF_ID")));
				}
				if (null != hFieldDependency
						&& hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM
							.setVDependencyFields((Vector) hFieldDependency
									.get(rs.getString("MF_ID")));
				}
				
				moduleFieldM.setNextEntityID(rs.getString("NEXT_ENTITY_ID"));
				moduleFieldM.setNextTabID(rs.getString("NEXT_TAB_ID"));
				
				// The ACL flag and modes are set only when the feature is on and the row says "Y";
				// DF_ACL_MODE sets both the default and the current mode.
				if (FT024_AccessControl.getInstance().isFeatureUse()
						&& "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
					moduleFieldM.setAclFlag(true);
					moduleFieldM
							.setDfAclMode(rs.getString("DF_ACL_MODE"));
					moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
				}
                               if (FT027_HighlightRow.getInstance().isFeatureUse()) {
                                       moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs
                                                       .getString("HIGHLIGHT_FLAG")));
                               }
                               if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
                                       moduleFieldM
                                                       .setHideCB("Y"
                                                                       .equalsIgnoreCase(rs
                                                                                       .getString("HIDE_CB_FLAG")));
                               }
				// Labels carry no data, so an empty field ID takes MF_ID to keep the field
				// identifiable, and the field is marked as GUI-only.
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
					moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
			}
			// Caching stops once the shared map holds more than one million modules; later modules
			// are queried on every call.
			if(MasterCacheUtil.hShowSearch.size() <= 1000000)
				 MasterCacheUtil.hShowSearch.put(moduleID, result);
			 logger.debug("MasterCacheUtil.hShowSearch.size()>>>>"+MasterCacheUtil.hShowSearch.size());
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ignore) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ignore) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ignore) {
			}
		}
		return result;
	}
	
	@Override
	public HashMap getFieldInfo(String tableName, String jndiName) throws MasterDAOException {
		// Passes null as the middle argument of the three-argument lookup.
		return getFieldInfo(tableName, null, jndiName);
	}
}
