package com.master.dao;

import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.util.ObjectCloner;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Test extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);

	// for oracle
	@Override
	public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber,
			int showSize, String orderBy, String orderByType, String moduleID, String schemaName, String jndiName)
					throws MasterDAOException {
		Connection conn = null;

		ResultSet rs = null;
		PreparedStatement ps = null;

		PreparedStatement psTotal = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());

		logger.debug("loadTableData table as " + aTableName.get(0));
		logger.debug("storeHashMap === >" + storeHashMap);
		// startRow and finishRow give the same bounds that the paging query later computes inline.
		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;

		ArrayList arrOnlyGUIFlags = new ArrayList();
		HashMap moduleFiledsHashMap = new HashMap();

		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());

			if (moduleFieldM.isOnlyGUIFlag() == false) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}

		}

		try {
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), schemaName, jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// The values are deep-copied, so removing blank and GUI-only entries does not change
			// the caller's storeHashMap.
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));

			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				// Range entries hold a two-element list rather than a single value, so they are
				// never removed by the blank check below.
				if (fieldID.indexOf("FROM_TO___") != -1) {
					// range criteria are kept as they are
				} else {
					if (hValues.get(fieldID) == null || "".equals(hValues.get(fieldID))) {
						hValues.remove(fieldID);
					}
				}
			}

			// GUI-only fields have no column to filter on and are removed from the criteria. They
			// also have no entry in moduleFiledsHashMap, which the SQL building relies on.
			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}

			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = this.getConnection(jndiName);
			} else {
				conn = this.getConnection(this.entityJNDIName);
			}

			logger.debug("schemaName : " + this.schemaName);

			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT " + aTableName.get(0) + ".* FROM ");
			sql.append(this.schemaName + (String) aTableName.get(0));

			if (hValues.isEmpty() == false)
				sql.append(" WHERE ");

			for (int i = 0; i < vFieldIDs.size(); i++) {

				String	data =	(String) vFieldIDs.get(i) ;

				logger.debug("data====>" + (String) vFieldIDs.get(i) );

				if (data.indexOf("FROM_TO___") != -1) {

					// "FROM_TO___" is ten characters long, so taking the substring from 10 leaves
					// the bare field ID.
					String fieldID = data.substring(10,data.length()) ;
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					logger.debug(" search fieldID===>" + fieldID);

					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {

						sql.append(" ( " + fieldID + " >= ?  and " + fieldID + " < ? ) ");

					} else {

						sql.append(" ( " + fieldID + " >= ?  and " + fieldID + " <= ? ) ");

					}

					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}

				} else {

					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(data) ;

					String preUpper = "";
					String postUpper = "";

					if (moduelFieldM.isSearchIgnoreCase()==true) {
						preUpper = "UPPER(";
						postUpper = ")";
					}

					if( moduelFieldM.isSearchLike() == false && moduelFieldM.isSearchPreLike() == false ){
					sql.append(" " + preUpper + (String) vFieldIDs.get(i) + postUpper+" = "+preUpper+"?"+postUpper+" ");
					}else{
						sql.append(" " + preUpper + (String) vFieldIDs.get(i) + postUpper+" like "+preUpper+"?"+postUpper+" ");
					}

					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}
			}

			if (orderBy != null && !"".equals(orderBy)) {
				// orderBy and orderByType are added to the SQL as text, so they are accepted only
				// when every column exists in the table's field info and the direction is ASC or
				// DESC.
				if (!isOrderByList(orderBy, hDataType, (String) aTableName.get(0))
						|| (orderByType != null && !"".equals(orderByType.trim()) && !isSortDirection(orderByType.trim()))) {
					throw new Exception("Invalid order by : " + orderBy + " " + orderByType);
				}
				sql.append(" order by " + orderBy + " " + (orderByType == null ? "" : orderByType));
			}

			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  " + dsql);

			// Rows are numbered by ROWNUM over the already ordered query, so ordering is applied
			// before paging. Page 3 with showSize 10 keeps RECORD_POS 21 to 30.
			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( " + dsql
					+ " )  CROPROW )  WHERE RECORD_POS > " + (pageNumber * showSize - showSize) + " and RECORD_POS <= "
					+ (pageNumber * showSize + "");

			// A showSize of zero means no paging: the whole result is wrapped without a RECORD_POS
			// filter.
			if (showSize == 0) {
				rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( " + dsql
						+ " )  CROPROW )  ";
			}

			logger.debug("rowNumString==>" + rowNumString);

			// The count runs over the same filtered SQL without paging, so it uses the same bind
			// values in the same order as the page query.
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql + ")";

			logger.debug("countString===>" + countString);

			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);

			// Placeholders are numbered in the order of vFieldIDs, the same order used to build
			// the WHERE clause. Both loops must walk the same vector or the values shift to the
			// wrong columns.
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {

				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);


				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = ((ArrayList) hValues.get(fieldID));
					String tmpfieldID = fieldID.substring(10,fieldID.length());

					ColumnStructureM colM = ((ColumnStructureM) hDataType.get(tmpfieldID));

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);

					// For "DB" range fields the SQL uses an exclusive upper bound, so the upper
					// date is moved forward one day. A range ending on the 5th matches everything
					// before the 6th, which includes times during the 5th.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {


						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						// Each range binds two placeholders. This step moves past the lower bound,
						// and the step at the end of the loop moves past the upper bound.
						seq++;

						Calendar cal = Calendar.getInstance();
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE, 1);

						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);


					}else{

						generatePrepareStatment(ps, colM.getDataType(),dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(1), seq);
					}


				} else {

					ColumnStructureM colM = ((ColumnStructureM) hDataType.get((String) fieldID));

					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);

					String preLike = "";
					String postLike = "";

					if (moduelFieldM.isSearchPreLike()==true) {
						preLike = "%";
					}

					if (moduelFieldM.isSearchLike()==true) {
						postLike = "%";
					}

					// Only non-"DB" fields get the % wildcards wrapped around the value. "DB"
					// fields are bound as they are, even when the SQL uses like.
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {

						generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
					} else {

						generatePrepareStatment(ps, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
						generatePrepareStatment(psTotal, colM.getDataType(), preLike + hValues.get(fieldID) + postLike,
								seq);
					}

				}

				seq++;

			}

			rs = ps.executeQuery();

			allrecords = getTotalAllRec(psTotal);
			logger.debug("allrecords===>" + allrecords);

			while (rs.next()) {

				logger.debug("loadTableData === in Loop result set ");
				HashMap hDatas = new HashMap();
				logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);

					logger.debug("loadTableData === fieldID = " + moduleFieldM.getFieldID());

					Object objData = null;
					// GUI-only display fields are still added to each row, with a null value.
					if (moduleFieldM.isOnlyGUIFlag() == false) {
						ColumnStructureM colM = ((ColumnStructureM) hDataType.get(moduleFieldM.getFieldID()));

						if (colM == null) {
							throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
						}
						objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
					}

					logger.debug("loadTableData === objData" + objData);

					hDatas.put(moduleFieldM.getFieldID(), objData);

				}

				HashMap putKeys = new HashMap();

				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = ((ColumnStructureM) hKeys.get(fieldId));
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					putKeys.put(colM.getFieldName(), objData);
					// KEY maps column names to their values for this row. It is added only when
					// the module has key fields.
					hDatas.put("KEY", putKeys);
				}

				result.addElement(hDatas);

			}

			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);

		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());

		} finally {
			// The connection is committed even after a read-only query, before anything is closed.
			// Failures while committing or closing are ignored so they do not hide the original
			// exception. psTotal is never closed here.
			try {
				if (conn != null)
					conn.commit();

			} catch (Exception e) {
			}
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

	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields,
			int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String jndiName)
					throws MasterDAOException {

		// Passes null for schemaName. That parameter only feeds getFieldInfo, while the SQL prefix
		// comes from the schemaName field.
		return loadTableData(sqlCommand, storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy,
				orderByType, moduleID, null, jndiName);
	}

	private static boolean isSortDirection(String value) {
		return "ASC".equalsIgnoreCase(value) || "DESC".equalsIgnoreCase(value);
	}

	/**
	 * Checks a comma-separated order list where each item is a column, optionally qualified by
	 * this table's name, followed by an optional ASC or DESC. Column names are matched against
	 * hDataType keys without regard to case.
	 */
	private static boolean isOrderByList(String orderBy, HashMap hDataType, String tableName) {
		String[] parts = orderBy.split(",");
		for (int i = 0; i < parts.length; i++) {
			String[] words = parts[i].trim().split("\\s+");
			// An item with more than one word after the column, such as "A ASC X", is rejected.
			if (words.length == 0 || words.length > 2) {
				return false;
			}
			if (words.length == 2 && !isSortDirection(words[1])) {
				return false;
			}
			String column = words[0];
			int dot = column.lastIndexOf('.');
			if (dot != -1) {
				if (!column.substring(0, dot).equalsIgnoreCase(tableName)) {
					return false;
				}
				column = column.substring(dot + 1);
			}
			boolean found = false;
			for (Object key : hDataType.keySet()) {
				if (key != null && column.equalsIgnoreCase(key.toString())) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

}
