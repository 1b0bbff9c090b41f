package com.master.dao;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterPostgreSQLDAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(MasterPostgreSQLDAOImpl.class);

	/**
	 * Builds a filtered and sorted query, binds its parameters, and maps the rows of the requested
	 * page into hash maps.
	 */
	@Override
	public HashMap loadTableDataForManyPagging(HashMap storeHashMap, Vector vMapFields, String moduleID, int pageNumber, int showSize, Vector vMasterModels, String orderBy, String orderByType, String jndiName) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- POSTGRES --- 17 loadTableDataForManyPagging table as "+aTableName.get(0));

		logger.debug("storeHashMap === > " + storeHashMap);

		// Rows are 1-based and the page bounds are inclusive: page 3 with showSize 10 gives
		// startRow 21 and finishRow 30.
		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow =0;

		finishRow = pageNumber*showSize;

		HashMap moduleFiledsHashMap = new HashMap();

		logger.debug("vFilterFields===>"+vMasterModels);
		for(int i=0; i < vMasterModels.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM)vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if(!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}

		try{
			HashMap hDataType = getFieldInfo((String)aTableName.get(0), jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			if(jndiName != null && !jndiName.equals(""))conn = getConnection(jndiName);
			else conn = getConnection(entityJNDIName);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + (String)aTableName.get(0));
			sql.append(" WHERE ");

			String aliasName = (String)aTableName.get(0);

			for(int i=0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				if(data.indexOf("FROM_TO___") != -1){
					// The prefix "FROM_TO___" is ten characters, so substring(10) leaves the real
					// field ID of a range search.
					String fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}

				if(moduelFieldM == null){
					moduelFieldM = new ModuleFieldM();
				}

				if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}

				if(data.indexOf("FROM_TO___") != -1){

					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						// Date-type ("DB") ranges use an exclusive upper bound; the binding loop
						// passes the end date plus one day so the whole last day is included.
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " < ? ) ");
					}else{
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");
					}
				}else{
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						// A single date value becomes a one-day range: the binding loop passes the
						// date and the next day for these two placeholders.
						sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and " + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");
					}else{
						logger.debug("moduelFieldM===>"+moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());

						String preUpper = "";
						String postUpper = "";

						if(moduelFieldM.isSearchIgnoreCase()) {
							preUpper = "UPPER(";
							postUpper = ")";
						}

						if(!moduelFieldM.isSearchPreLike() && !moduelFieldM.isSearchLike()) {
							sql.append(" " + preUpper + tableName + "." + (String)vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
						}else {
							sql.append(" " + preUpper + tableName + "." + (String)vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
						}
					}
				}

				// The WHERE clause is built as "cond AND cond ..."; with no search values it ends
				// in a bare WHERE.
				if(i+1 < vFieldIDs.size())sql.append(" AND ");
			}

			// The sort column list and direction are the only caller text concatenated into the
			// SQL unbound, so both are checked against known columns and ASC/DESC before being
			// appended.
			if (null != orderBy && !"".equalsIgnoreCase(orderBy)) {
				if(!isSortColumnList(orderBy, hDataType, aliasName, schemaName + aliasName)){
					throw new Exception(orderBy +" : "+ "Column name not found.");
				}
				if(orderByType != null && !"".equals(orderByType.trim()) && !isSortDirection(orderByType.trim())){
					throw new Exception(orderByType +" : "+ "Invalid sort direction.");
				}
				sql.append(" ORDER BY " + orderBy + " " +orderByType);
			}

			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  "+dsql);

			// A scrollable result set is needed because the rows are read once for keys, then the
			// cursor jumps to last() for the count and back to the page start.
			ps = conn.prepareStatement(dsql , ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

			// Placeholders must be bound in exactly the order the WHERE loop appended them; both
			// loops walk vFieldIDs in the same order, and range fields take two positions.
			int seq=1;
			for(int i=0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				ColumnStructureM colM ;
				String fieldID = (String)vFieldIDs.get(i);
				if(fieldID.indexOf("FROM_TO___") != -1){
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());

					// A range field must be present among the non-GUI-only fields; unlike plain
					// fields there is no empty fallback here.
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);

					if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable() , tmpfieldID, jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
						if(colM == null){
							throw new Exception(tmpfieldID +" : "+ "Column name not found.");
						}
					}else{
						colM = (ColumnStructureM)hDataType.get(tmpfieldID);
						if(colM == null){
							throw new Exception(tmpfieldID +" : "+ "Column name not found.");
						}
					}

					if(colM == null){
						throw new Exception(tmpfieldID +" : "+ "Column name not found.");
					}

					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);seq++;
						// upper bound is exclusive, so move the end date one day forward
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE,1);
						generatePrepareStatment(ps,colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);
					}else{
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);seq++;
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(1),seq);
					}
				}else{
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM == null) moduelFieldM = new ModuleFieldM();

					if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable() , fieldID, jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
						if(colM == null){
							throw new Exception(fieldID +" : "+ "Column name not found.");
						}
					}else{
						colM = (ColumnStructureM)hDataType.get(fieldID);
						if(colM == null){
							throw new Exception(fieldID +" : "+ "Column name not found.");
						}
					}

					// This test is case-sensitive while the WHERE builder uses equalsIgnoreCase,
					// so a lower-case "db" type gets two placeholders in SQL but only one bound
					// here.
					if("DB".equals(moduelFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(), (Date)hValues.get(fieldID), seq);seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()),seq);
					}else{
						String preLike = "";
						String postLike = "";
						// Pre-like adds a leading "%" and like adds a trailing one, so both
						// together give a contains match.
						if(moduelFieldM.isSearchPreLike())preLike="%";
						if(moduelFieldM.isSearchLike())postLike="%";

						generatePrepareStatment(ps, colM.getDataType(), preLike+(String)hValues.get(fieldID)+postLike, seq);
					}
				}
				seq++;
			}

			rs = ps.executeQuery();

			Vector resultKeys = new Vector();
			// First pass collects the key columns of every matching row, not just the current
			// page, for the ALL_KEY result.
			while (rs.next()){
				HashMap allKeys = new HashMap();
				for(int i=0; i < vKeys.size(); i++) {
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);

					if(colM == null){
						throw new Exception(fieldId +" : "+ "Column name not found.");
					}

					Object objData = generateResultSet (rs, colM.getDataType(), fieldId);
					allKeys.put(colM.getFieldName(), objData);
				}
				resultKeys.add(allKeys);
			}

			rs.last();
		    // After last() the row number equals the total match count; on an empty result it is
		    // 0.
		    allrecords = rs.getRow();

			logger.info("startRow"+dsql);
			// position the cursor just before the first row of the requested page
			if(showSize != -1){
				if((startRow-1) == 0 ) rs.beforeFirst();
				else rs.absolute(startRow-1);
			}else{
				rs.beforeFirst();
				showSize = allrecords;
			}
			logger.debug("showSize -> "+showSize);

			int t=0;
			boolean inloop = true;
			boolean loadMultiSelListFlag=false;

			// upper-cased names of the columns present in the result set
			ArrayList<String> vRsColList = new ArrayList<String>();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if(resultSetMetaData != null){
				for(int i=1; i<=resultSetMetaData.getColumnCount(); i++){
					if(resultSetMetaData.getColumnName(i) != null) vRsColList.add(resultSetMetaData.getColumnName(i).toUpperCase());
				}
			}
			logger.debug("vRsColList: "+vRsColList);

			// Reading stops once showSize rows are collected, since inloop is cleared at t ==
			// showSize.
			while (rs.next() && inloop){
				t++;

				if(t <= showSize){
					HashMap hDatas = new HashMap();
					for(int i=0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);

						if(moduleFieldM != null){
							// Checkbox, multi-select list and label fields are not read as plain
							// columns, except checkboxes that the feature check treats as ordinary
							// fields.
							if( !("CH".equalsIgnoreCase(moduleFieldM.getObjType()) || "MSL".equalsIgnoreCase(moduleFieldM.getObjType()) || moduleFieldM.getObjType().equalsIgnoreCase("LABEL")) ||
								FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this) //Allow checkbox field to be treated as ordinary field when it's in non-tabular mode
							){
								Object objData = null;
								if (vRsColList.contains(moduleFieldM.getFieldID().trim().toUpperCase())){
									logger.debug(">>> moduleFieldM.getFieldID() = "+moduleFieldM.getFieldID());
									try{
										ColumnStructureM colM = null;
										if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
											HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable() , moduleFieldM.getFieldID(), jndiName);
											colM = (ColumnStructureM)hFieldJoinDataType.get(moduleFieldM.getFieldID());
										}else{
											colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
										}

										// A column missing from the table metadata is still read,
										// as a VARCHAR.
										if(colM == null){
											logger.debug(moduleFieldM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
											colM = new ColumnStructureM();
											colM.setDataType("VARCHAR");
											colM.setFieldName(moduleFieldM.getFieldID());
										}
										objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
									}catch(Exception e){
										if(moduleFieldM.isOnlyGUIFlag())
											logger.error("", e);
									}
								}else{
									if(moduleFieldM.isOnlyGUIFlag())
										logger.error(moduleFieldM.getFieldID()+" >>> does not exist in resultSet!!!!", new Exception());
								}

								hDatas.put(moduleFieldM.getFieldID(), objData);
							}
							if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){	//Multi sel list only get data after for loop
								loadMultiSelListFlag=true;
							}
						}
					}

					HashMap putKeys = new HashMap();
					for(int i=0; i < vKeys.size(); i++) {
						String fieldId = (String)vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);

						if(colM == null){
							throw new Exception(fieldId +" : "+ "Column name not found.");
						}

						Object objData = generateResultSet (rs, colM.getDataType(), fieldId);
						hDatas.put(colM.getFieldName(), objData);
						putKeys.put(colM.getFieldName(), objData);
						// Key values are stored both flat in the row and grouped under "KEY" for
						// later lookups.
						hDatas.put("KEY", putKeys);
					}

					//Multi sel list only get data after for loop
					if(loadMultiSelListFlag){
						logger.debug(">>> hValues for MULTISELLIST = "+hValues);
						for(int i=0; i < vMapFields.size(); i++) {
							ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
							if(moduleFieldM != null){
								Object objData = null;
								if(moduleFieldM.getObjType().equalsIgnoreCase("MSL")){
									if(!moduleFieldM.isOnlyGUIFlag()){
										logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());
										Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
										if(vMultiSelList != null && vMultiSelList.size() > 0){
											for(int j=0; j < vMultiSelList.size(); j++) {
												MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
												if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
													objData = loadTableDataForMultiSelList(multiSelListMappingM, (String)aTableName.get(0), putKeys, hDataType, jndiName);
													hDatas.put(moduleFieldM.getFieldID(), objData);
												}
											}
										}
									}
								}
							}
						}
					}
					result.addElement(hDatas);

					if(t==showSize)inloop=false;

				}
			}

			// ALL_VOLUME is the total match count as a string, independent of the page size.
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
			hResult.put("ALL_KEY", resultKeys);
		}catch(Exception e){
			logger.error("loadTableDataForManyPagging",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			// Commit runs even after a failure, and every cleanup error is swallowed so later
			// resources still close.
			try {if (conn != null) conn.commit();} catch (Exception ex) {}
			try{if (rs != null) rs.close(); rs = null;}catch (Exception ex) {}
			try{if (ps != null) ps.close(); ps = null;}catch (Exception ex) {}
			try{if (conn != null) conn.close();	conn = null;} catch (Exception ex) {}
		}
		return hResult;
	}

	private static boolean isSortDirection(String direction) {
		return "ASC".equalsIgnoreCase(direction) || "DESC".equalsIgnoreCase(direction);
	}

	private static boolean isSortColumnList(String orderBy, HashMap hDataType, String tableName, String qualifiedTableName) {
		// Splitting with limit -1 keeps trailing empty segments, so "a," yields an empty part
		// whose empty column name fails the lookup and the whole list is rejected.
		for (String part : orderBy.split(",", -1)) {
			String[] tokens = part.trim().split("\\s+");
			// Each comma-separated part must be a bare column or a column plus one direction word;
			// anything longer, such as an injected expression, is rejected.
			if (tokens.length == 0 || tokens.length > 2) return false;
			if (tokens.length == 2 && !isSortDirection(tokens[1])) return false;
			String column = tokens[0];
			int dot = column.lastIndexOf('.');
			if (dot != -1) {
				String prefix = column.substring(0, dot);
				// A qualified column is accepted only when its prefix is the bare table name or
				// the schema-qualified name used in the FROM clause.
				if (!prefix.equalsIgnoreCase(tableName) && !prefix.equalsIgnoreCase(qualifiedTableName)) return false;
				column = column.substring(dot + 1);
			}
			boolean found = false;
			// Column names are matched case-insensitively against the table's field info, so
			// "name" matches a key stored as "NAME".
			if (hDataType != null && !"".equals(column)) {
				for (Object key : hDataType.keySet()) {
					if (key != null && column.equalsIgnoreCase(String.valueOf(key))) {
						found = true;
						break;
					}
				}
			}
			if (!found) return false;
		}
		return true;
	}
}
