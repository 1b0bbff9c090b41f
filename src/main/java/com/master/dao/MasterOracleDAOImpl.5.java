package com.master.dao;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterOracleDAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);

	

	@Override
	public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields,
			int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String schemaName,String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- ORACLE --- 06 loadTableData table as " + aTableName.get(0));
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = (pageNumber * showSize);
		
		ArrayList arrOnlyGUIFlags = new ArrayList();
		HashMap moduleFiledsHashMap = new HashMap();
		for(int i=0;i<vSeachCriteria.size();i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vSeachCriteria.get(i);
			if(!moduleFieldM.isOnlyGUIFlag())
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			else
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
		}
		try {
			HashMap hDataType = getFieldInfo((String) aTableName.get(0),schemaName,jndiName);

			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// The value map is deep-copied, so removing blank and GUI-only keys does not change
			// the caller's storeHashMap.
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap
					.get((String) aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				// Range keys are kept even when empty, because their value is a two-element list
				// and not a blank. Any other null or "" value is dropped, so it adds no WHERE
				// clause.
				if (fieldID.indexOf("FROM_TO___") == -1
						&& (hValues.get(fieldID) == null || "".equals(hValues
								.get(fieldID))))
					hValues.remove(fieldID);
			}
			
			//Remove only gui flag
			for(int c=0;c<arrOnlyGUIFlags.size();c++){
				String fieldID = (String)arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}

			Vector vFieldIDs = new Vector(hValues.keySet());
			// Connection
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();

			// sql Select to Utility String
			sql.append(" SELECT " + (String) aTableName.get(0) + ".* FROM ");

			sql.append(this.schemaName + (String) aTableName.get(0));
			// The WHERE clause is added only when some criteria remain. Each clause is joined with
			// AND unless it is the last one.
			if (!hValues.isEmpty()) {
				sql.append(" WHERE ");
			}
			// Append the string

			for (int i = 0; i < vFieldIDs.size(); i++) {
				String data = (String) vFieldIDs.get(i);

				if (data.indexOf("FROM_TO___") != -1) {
					// The 10 characters cut here are the length of the "FROM_TO___" prefix. The
					// rest must be a field ID present in moduleFiledsHashMap, or moduleFieldM is
					// null below.
					String fieldID = data.substring(10, data.length()); // remove
																		// FROM_TO___

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					
					
					// For "DB" fields the upper bound is exclusive, because the bound value is
					// moved one day later when it is set. The range then covers the whole of the
					// end date.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType()))
						sql.append(" ( " + fieldID + " >= ?  and " + fieldID
								+ " < ? ) ");
					else
						sql.append(" ( " + fieldID + " >= ?  and " + fieldID
								+ " <= ? ) ");
					
					
					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				} else {
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType()))
						sql.append(" ( " + (String) vFieldIDs.get(i)
								+ " >= ?  and " + (String) vFieldIDs.get(i)
								+ " <= ? ) ");
					else{
						String preUpper="", postUpper="";
						if(moduleFieldM.isSearchIgnoreCase()){
							preUpper="UPPER(";
							postUpper=")";
						}
						if(moduleFieldM.isSearchLike()||moduleFieldM.isSearchPreLike()){
							sql.append(" "+preUpper+(String) vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+(String) vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						}						
					}
					
					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}

			}
			// Add order by
			if (orderBy != null && !"".equals(orderBy)
					&& isKnownColumnList(orderBy, hDataType, vMapFields)) {
				String direction = "";
				if (orderByType != null) {
					if ("DESC".equalsIgnoreCase(orderByType.trim()))
						direction = "DESC";
					else if ("ASC".equalsIgnoreCase(orderByType.trim()))
						direction = "ASC";
				}
				sql.append(" order by " + orderBy + " " + direction);
			}
			
			String dsql = String.valueOf(sql);
			// Oracle ROWNUM paging: wraps the filtered query and keeps RECORD_POS in (start,
			// finish]. With pageNumber 3 and showSize 20 that is rows 41 to 60. ROWNUM is assigned
			// over the already ordered inner query, so the order by must stay inside dsql.
			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "
					+ dsql
					+ " )  CROPROW )  WHERE RECORD_POS > "
					+ (pageNumber * showSize - showSize)
					+ " and RECORD_POS <= " + (pageNumber * showSize);
			// A showSize of 0 means no paging, so every row of the filtered query is returned.
			if (showSize == 0)
				rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "
						+ dsql + " )  CROPROW )  ";

			// The count runs over the same dsql, so its placeholders are bound in the same order
			// as ps. That is why every value below is set on both statements.
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM ("
					+ dsql + ")";

			logger.info(MasterConstant.FILE_NEW_LINE+MasterConstant.FILE_NEW_LINE +
					"=========================================== SQL COMMAND ===========================================" +
					MasterConstant.FILE_NEW_LINE
					+ rowNumString +
					MasterConstant.FILE_NEW_LINE +
					"==================================================================================================="+MasterConstant.FILE_NEW_LINE);

			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);
			// Placeholder index shared by ps and psTotal. It must advance in exactly the same
			// order as the clauses were appended above, because both loops walk vFieldIDs in the
			// same order.
			int seq = 1;

			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					
					fieldID = fieldID.substring(10, fieldID.length());
					ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(0), seq);

						// Plus one day
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(0), seq);

						seq++;
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(1), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(1), seq);
					}
				} else {
					ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					String preLike = "";
					String postLike = "";
					if (moduelFieldM.isSearchPreLike()){
						preLike="%";
					}
					if (moduelFieldM.isSearchLike()){
						postLike="%";
					}
					
					// A single "DB" value becomes a one-day range [d, d+1). The SQL above uses "
					// <= ? " here, so the next day's midnight is also matched.
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {// Find one day
						generatePrepareStatment(ps, colM.getDataType(),
								hValues.get(fieldID), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								hValues.get(fieldID), seq);
						
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
						
					} else {
						// The % signs are added only to the value, not to the SQL. isSearchPreLike
						// gives a leading %, and isSearchLike gives a trailing %.
						generatePrepareStatment(ps, colM.getDataType(),
								preLike+hValues.get(fieldID)+postLike, seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								preLike+hValues.get(fieldID)+postLike, seq);
					}
				}

				// This step closes the single-value clause. Range and "DB" clauses already
				// advanced once inside their branch, so each of them uses two placeholders.
				seq++;
			}

			rs = ps.executeQuery();
			

			allrecords = getTotalAllRec(psTotal);

			while (rs.next()) {

				HashMap hDatas = new HashMap();

				for (int i = 0; i < vMapFields.size(); i++) {
					
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					Object objData = null;
					// Fields of type "NO" are read as strings, or through the date formatter when
					// an rs date format is set. GUI-only fields stay null in the row map.
					if(moduleFieldM.getObjType().equalsIgnoreCase("NO")){
						if(!MasterUtil.empty(moduleFieldM.getRsDateFormat()))
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
						else
							objData = rs.getString(moduleFieldM.getFieldID());
					}else{
						if(moduleFieldM.isOnlyGUIFlag()){
							//Case only gui flag
						}else{
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
							if(colM != null){
								objData = generateResultSet(rs, colM.getDataType(),moduleFieldM.getFieldID());
							}else{
								// A mapped field with no matching table column stops the whole
								// load. It surfaces as a MasterDAOException.
								throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
							}
						}
					}
					hDatas.put(moduleFieldM.getFieldID(), objData);
				}
				//for Key
				HashMap putKeys = new HashMap();
				
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					putKeys.put(colM.getFieldName(), objData);

					// "KEY" is put only when the module has key fields. With no keys, rows carry
					// no "KEY" entry.
					hDatas.put("KEY", putKeys);
				}
				result.addElement(hDatas);
			}
			
			// The total is returned as a String, not an Integer.
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commit runs even after a failure, and its errors are ignored.
			try{if(conn!=null)conn.commit();}catch(Exception e){}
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
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return hResult;
	}

	/**
	 * Each trimmed, comma-separated name must match a column in hDataType or a field ID in
	 * vMapFields, ignoring case. A single unknown name rejects the whole list.
	 */
	private boolean isKnownColumnList(String orderBy, HashMap hDataType, Vector vMapFields) {
		ArrayList columnNames = new ArrayList(hDataType.keySet());
		String[] columns = orderBy.split(",");
		for (int i = 0; i < columns.length; i++) {
			String column = columns[i].trim();
			boolean found = false;
			for (int j = 0; !found && j < columnNames.size(); j++) {
				if (column.equalsIgnoreCase(String.valueOf(columnNames.get(j))))
					found = true;
			}
			for (int j = 0; !found && j < vMapFields.size(); j++) {
				ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(j);
				if (column.equalsIgnoreCase(moduleFieldM.getFieldID()))
					found = true;
			}
			if (!found)
				return false;
		}
		return true;
	}

	/**
	 * This overload passes null as schemaName.
	 */
	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap,
			Vector vSeachCriteria, Vector vMapFields, int pageNumber,
			int showSize, String orderBy, String orderByType, String moduleID,String jndiName)
			throws MasterDAOException {
		return loadTableData(sqlCommand, storeHashMap,vSeachCriteria, vMapFields, pageNumber, showSize,orderBy, orderByType, moduleID, null,jndiName);
	}
}
