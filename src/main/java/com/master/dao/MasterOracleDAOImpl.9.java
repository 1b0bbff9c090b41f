package com.master.dao;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleListM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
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

/**
 * This is the Oracle variant of the datasource DAO. Both queries page their results and return a
 * map with "ALL_VOLUME", the total row count as a string, and "DATA", a Vector of row maps.
 */
public class MasterOracleDAOImpl extends MasterDatasourceDAOImpl {

	private final static transient Logger logger = Logger
	.getLogger(MasterOracleDAOImpl.class);
	
	/**
	 * Runs the popup SQL with the advanced search criteria for the first table in storeHashMap and
	 * returns one page. pageNumber is 1-based.
	 */
	@Override
	public HashMap loadQueryPopupHMAdvanceCriteria(PopupPropM prmPopupPropM,
											 HashMap storeHashMap,
											 Vector vSeachCriteria,
											 int pageNumber,
											 int showSize,
											 String moduleID,
											 String jndiName)
	throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- ORACLE --- 15 loadTableData table as "+aTableName.get(0));
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;
		
		/**
		 * keep Module Fields
		 */
		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if(!moduleFieldM.isOnlyGUIFlag()){
				logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}else{
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}
		
		try {

			/**
			 * split the ORDER BY and GROUP BY clauses off the sql command
			 **/
			String sqlCommand = prmPopupPropM.getSqlCommand();
			String strGroupBy = "";
			String strOrderBy = "";
			// ORDER BY is cut first, then GROUP BY from what remains, so both can be reappended
			// after the generated conditions. The match is on the upper-cased text, so any
			// occurrence is found, including one inside a subquery or a literal.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase()
						.indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase()
						.indexOf("ORDER BY"));
			}
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase()
						.indexOf("GROUP BY"));
				sqlCommand = sqlCommand
						.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}

			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			// Get datatype from database
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			/**
			 * copy the search values and drop the empty ones
			 * (range fields are always kept)
			 */
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String)aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				// Range keys stay in the map even when their value is empty, because the later
				// binding reads elements 0 and 1 of their list.
				if(fieldID.indexOf("FROM_TO___") == -1){
					if (hValues.get(fieldID) == null
							|| "".equals(hValues.get(fieldID))) {
						hValues.remove(fieldID);
					}
				}
				
			}
			//remove only Flag fields
			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
				
			}

			Vector vFieldIDs = new Vector(hValues.keySet());

			conn = getConnection(entityJNDIName);
			StringBuffer sql = new StringBuffer();
			String fromTableName = (String)aTableName.get(0);
			
			// This check is case-sensitive, while loadSelectListMany upper-cases the SQL first. A
			// lower-case "where" is not found here, so " WHERE " would be added a second time.
			if ( sqlCommand.indexOf("WHERE") == -1 ){
				if (!hValues.isEmpty()){
					sqlCommand = sqlCommand += " WHERE ";
				}
			}else{
				if (!hValues.isEmpty()){
					sqlCommand = sqlCommand += " AND ";
				}
			}
			sql.append(sqlCommand);

			String aliasName = (String)aTableName.get(0)+".";

			/**
			 * build the search conditions
			 */
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				// Range keys carry the 10-character "FROM_TO___" prefix, and substring(10) strips
				// it to get the real field ID. The value stored under such a key is a two-element
				// list holding "from" and "to".
				if(data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10,data.length());
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				}else{
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}
				// Every search key must have a ModuleFieldM in moduleFiledsHashMap. A key without
				// one gives a NullPointerException here.
				if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
					tableName = moduleFieldM.getJoinSearchTable()+".";
				}else{
					tableName = aliasName;
				}
				logger.debug("data====>"+data);
				if(data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>" + fieldID);
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						sql.append(" ( "
								+ tableName + fieldID + " >= ?  and "
								+ tableName + fieldID + " < ? ) ");
					}else{
						sql.append(" ( "
								+ fieldID + " >= ?  and "
								+ fieldID + " <= ? ) ");
					}
					
					// " AND " is added only between conditions. Every key left in hValues yields
					// one condition, so the separators stay balanced.
					if (i + 1 < vFieldIDs.size())
						sql.append(" AND ");
				}else{
					logger.debug("moduleFiledsHashMap==>"+moduleFiledsHashMap);
					String preUpper = "";
					String postUpper = "";
					// UPPER wraps both the column and the placeholder, so the comparison ignores
					// case on both sides.
					if(moduleFieldM.isSearchIgnoreCase()){
						preUpper = "UPPER(";
						postUpper = ")";
					}
					if(!moduleFieldM.isSearchLike() && !moduleFieldM.isSearchPreLike()){
						// When the join table contains "(", it is an expression, not a table name.
						// The trailing "." is dropped and the expression itself is compared, and
						// the value is bound as VARCHAR below.
						if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1){
							sql.append(" " + preUpper + tableName.substring(0,tableName.length()-1)  + postUpper + " = "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" " + preUpper + tableName  + vFieldIDs.get(i)  + postUpper + " = "+preUpper+"?"+postUpper+" ");
						}
					}else{
						if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1){
							sql.append(" " + preUpper + tableName.substring(0,tableName.length()-1)  + postUpper + " like "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" " + preUpper + tableName  + vFieldIDs.get(i)  + postUpper + " like "+preUpper+"?"+postUpper+" ");
						}
					}
					
					if (i + 1 < vFieldIDs.size())
						sql.append(" AND ");
				}
				
			}
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("loadQueryPopupHMAdvanceCriteria sql>>>>>>>>>>>>  " + dsql);

			// Oracle pages with ROWNUM over the inner query, so the WHERE, GROUP BY and ORDER BY
			// all apply before numbering. Page 3 with showSize 10 keeps RECORD_POS 21 through 30,
			// the same rows as startRow..finishRow.
			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "
					+ dsql
					+ " )  CROPROW ) WHERE RECORD_POS > "+((pageNumber * showSize) - showSize)+" and RECORD_POS <= "+(pageNumber * showSize);
			logger.debug("rowNumString==>" + rowNumString);
			ps = conn.prepareStatement(rowNumString);

			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM ("
					+ dsql + ")";
			logger.debug("countString===>" + countString);

			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);

			// Bind positions must follow the order in which the loop above appended placeholders,
			// so both loops walk vFieldIDs in the same order. A range field takes two positions
			// and every other field takes one.
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				logger.debug("fieldID==>" + fieldID);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					/**
					 * search from - to
					 **/
					ArrayList dataList = (ArrayList) hValues.get(fieldID);

					/**
					 * Set from field
					 */
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);

					ColumnStructureM colM = null;
					if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
						//is from join
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID
									+ " : " + "Column name not found.");
						}
					}else{
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID
									+ " : " + "Column name not found.");
						}
					}
					/**
					 * Check object type
					 * for DB type the upper bound is the next day, exclusive
					 */
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps, colM
								.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						/**
						 * Set to field
						 */
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DAY_OF_MONTH,1);
						generatePrepareStatment(ps, colM
								.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
					}else{
						generatePrepareStatment(ps, colM
								.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM
								.getDataType(), dataList.get(1), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(1), seq);
					}
					
					
				} else {
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					ColumnStructureM colM = null;
					if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
						//is from join
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID
									+ " : " + "Column name not found.");
						}
					}else{
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID
									+ " : " + "Column name not found.");
						}
					}
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					if (!moduelFieldM.isSearchLike() && !moduelFieldM.isSearchPreLike()) {
						if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1){
							generatePrepareStatment(ps, "VARCHAR", hValues
									.get(fieldID), seq);
							generatePrepareStatment(psTotal, "VARCHAR", hValues
									.get(fieldID), seq);
						}else{
							generatePrepareStatment(ps, colM.getDataType(),
									hValues.get(fieldID), seq);
								generatePrepareStatment(psTotal, colM.getDataType(),
									hValues.get(fieldID), seq);
						}
					} else {
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()){
							preLike = "%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1){
							generatePrepareStatment(ps, "VARCHAR",
									preLike+(String) hValues
											.get(fieldID)+postLike, seq);
									generatePrepareStatment(psTotal, "VARCHAR",
									preLike+(String) hValues
											.get(fieldID)+postLike, seq);
						}else{
							// A DB field searched with like is bound without wildcards, so its
							// value keeps its date type.
							if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
								generatePrepareStatment(ps, colM.getDataType(),
										hValues.get(fieldID), seq);
								generatePrepareStatment(psTotal, colM.getDataType(),
										hValues.get(fieldID), seq);
							}else{
								generatePrepareStatment(ps, colM.getDataType(),
										preLike+hValues.get(fieldID)+postLike, seq);
								generatePrepareStatment(psTotal, colM.getDataType(),
										preLike+hValues.get(fieldID)+postLike, seq);
							}
							
						}
					}
				}
				
				seq++;
			}

			rs = ps.executeQuery();
			// The count query wraps the same filtered SQL without the ROWNUM window, so ALL_VOLUME
			// is the total across all pages. It gets the same bindings as ps.
			allrecords = this.getTotalAllRec(psTotal);
			logger.debug("allrecords===>" + allrecords);

			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();

			while (rs.next()) {
					/**
					 * popup column values
					 */
					HashMap hCol = new HashMap();
					for (int i = 0; i < vPopupColumns.size(); i++) {
						PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns
								.get(i);
						// Values are stored under upper-cased column names. The "KEY" entry holds
						// the module key values of the row, mapped by field name.
						hCol.put(prmPopupColNameM.getColName().toUpperCase(),
								rs.getString(prmPopupColNameM.getColName()));
					}
					/** key values of the module **/
					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys
								.get(fieldId);
						Object objData = generateResultSet(rs, colM.getDataType(),
								fieldId);
						putKeys.put(colM.getFieldName(), objData);
						hCol.put("KEY", putKeys);
					}
					result.addElement(hCol);
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);

		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commit runs even after a failure, and every close is guarded so one error does not
			// stop the rest. psTotal is not closed here.
			try { if (conn != null) conn.commit(); 	}catch (Exception ignore) {}
			try { if (rs != null) rs.close();	rs = null; 	}catch (Exception ignore) {}
			try { if (ps != null) ps.close();	ps = null; 	}catch (Exception ignore) {}
			try { if (conn != null) conn.close(); conn = null; }catch (Exception ignore) {}
		}
		return hResult;
	}
	
	/**
	 * Returns one page of the list query. It filters on the search-criteria fields present in
	 * fieldDatas and reads the columns that come from SQL.
	 */
	@Override
	public HashMap loadSelectListMany(String sqlCommand,
								HashMap fieldDatas,
								ArrayList moduleListMs,
								int pageNumber,
								int showSize,
								String orderBy,
								String orderByType,
							    String jndiName)
	throws MasterDAOException{

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();

		logger.debug("Class --- ORACLE --- 16");
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;
		int allrecords = 0;

		try {
			// The whole statement is upper-cased, including any quoted literals in it.
			sqlCommand = sqlCommand.toUpperCase();
			if (jndiName != null && !jndiName.equals(""))
				conn = getConnection(jndiName);
			else
				conn = getConnection(entityJNDIName);
		    StringBuffer sql = new StringBuffer();
		    if ( sqlCommand.indexOf("WHERE") == -1 ){
		    	if ( !fieldDatas.isEmpty() )
		    		sqlCommand =  sqlCommand += " WHERE ";
		    }else{
		    	if ( !fieldDatas.isEmpty() )
		    		sqlCommand =  sqlCommand += " AND ";
			}
			sql.append(sqlCommand);
			int b = 0;
			for (int i = 0; i < moduleListMs.size(); i++) {
				ModuleListM prmModuleListM = (ModuleListM)moduleListMs.get(i);
				if(prmModuleListM.isSearchCriteria()){
					String fieldID = prmModuleListM.getFieldID();
					if(fieldDatas.containsKey(fieldID)){
						b = b+1;
						// The AND goes in for every present key after the first, even when the
						// value is null. A null value therefore leaves a dangling AND with no
						// condition.
						if(b != 1)sql.append(" AND ");
						Object data = fieldDatas.get(fieldID);
						if (data != null) {
							sql.append(prmModuleListM.getTableName() + "."+fieldID+" = ? ");
						}
					}
				}
			}
			String dsql = String.valueOf(sql);
			logger.info("loadSelectListMany sql>>>>>>>>>>>>  " + dsql);
			// A scrollable result set is needed because the total comes from last() and the page
			// start from absolute().
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			int seq = 1;
			for (int i = 0; i < moduleListMs.size(); i++) {
				ModuleListM prmModuleListM = (ModuleListM)moduleListMs.get(i);
				if(prmModuleListM.isSearchCriteria()){
					String fieldID = prmModuleListM.getFieldID();
					if(fieldDatas.containsKey(fieldID)){
						Object data = fieldDatas.get(fieldID);
						if (data != null) {
							HashMap hDataType = getFieldInfo(prmModuleListM.getTableName(),jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
							if (colM == null) {
								throw new Exception(fieldID
										+ " : " + "Column name not found.");
							}
							generatePrepareStatment(ps, colM.getDataType(), data, seq);
							seq++;
						}
					}
				}
			}
			rs = ps.executeQuery();
			// total row count from the position of the last row
			rs.last();
			allrecords = rs.getRow();

			logger.info("startRow"+dsql);
			// Positioning on row startRow-1 makes the next call to next() return the first row of
			// the page. On page 1 there is no row 0, so beforeFirst is used.
			if (startRow - 1 == 0) {
				rs.beforeFirst();
			} else {
				rs.absolute(startRow - 1);
			}

			int t = 0;
			boolean inloop = true;

			// Reading stops after showSize rows, or earlier when the last page is shorter.
			while (rs.next() && inloop) {

				t += 1;
				if (t <= showSize) {
					HashMap hDatas = new HashMap();
					for (int i = 0; i < moduleListMs.size(); i++) {
						ModuleListM prmModuleListM = (ModuleListM) moduleListMs
								.get(i);
						if (prmModuleListM.isColumnFromSQL()) {

							Object objData = null;
							HashMap hDataType = getFieldInfo(prmModuleListM.getTableName(),jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(prmModuleListM.getFieldID());
							if (colM == null) {
								throw new Exception(prmModuleListM.getFieldID()
										+ " : " + "Column name not found.");
							}
							objData = generateResultSet(rs, colM.getDataType(), prmModuleListM.getFieldID());
							logger.debug("selectlist many loadTableData === objData"+objData);
							hDatas.put(prmModuleListM.getFieldID(),objData);
						}
					}

					result.addElement(hDatas);
					if (t == showSize) {
						inloop = false;
					}
				}
			}

			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);

		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if (conn != null) conn.commit(); 	}catch (Exception ignore) {}
			try { if (rs != null) rs.close();	rs = null; 	}catch (Exception ignore) {}
			try { if (ps != null) ps.close();	ps = null; 	}catch (Exception ignore) {}
			try { if (conn != null) conn.close(); conn = null; }catch (Exception ignore) {}
		}
		return hResult;
	}
}
