package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT005_SqlParameter;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.lorbelia.j2ee.system.LoadXML;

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

public class MasterDB2AS400DAOImpl extends MasterDatasourceDAOImpl {
	
	private final static transient Logger logger = Logger.getLogger(MasterDB2AS400DAOImpl.class);
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	// Searches the table with the given criteria, one page at a time.
	// Returns DATA (the rows with their KEY map) and ALL_VOLUME (the total row count).
	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, 
			Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String schemaName, String jndiName) 
			throws MasterDAOException {
		
		Connection conn								= null;
		ResultSet rs 									= null;
		PreparedStatement ps 							= null;
		PreparedStatement psTotal						= null;
		HashMap hResult 								= new HashMap(); // Key = DATA, ALL_VOLUME 
		Vector result 									= new Vector(); // Result rows 
		int allrecords									= 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("loadTableData(sqlCommand) table as " + aTableName.get(0));
		
		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;
		
		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		
		for (int i=0 ; i < vSeachCriteria.size() ; i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}

		try {
			String strGroupBy = "";
			String strOrderBy = "";
			
			// The ORDER BY part and then the GROUP BY part are cut off the tail so the WHERE terms
			// can be added before them. Their order matters: GROUP BY is added back after the
			// conditions, and ORDER BY after paging. The match ignores case and takes the first
			// occurrence, so a subquery holding these words would be split at the wrong place.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			
			String tablename = getTableNameByModuleID(moduleID);
			if ("".equals(tablename)) {
				tablename = (String) aTableName.get(0);
			}
			
			HashMap hDataType = getFieldInfo(tablename, schemaName, jndiName);
			
			// collect the field info of the composite modules
			boolean compositeFlag = true;
			HashMap hDataTypeC = new HashMap();
			if (compositeFlag) {
				ArrayList arrComposite = getCompositeModules(moduleID);				
				for (int i = 0; i < arrComposite.size(); i++) {
					String compositeModule = (String) arrComposite.get(i);
					tablename = getTableNameByModuleID(compositeModule);	
					HashMap m2 = getFieldInfo(tablename, jndiName);
					hDataTypeC.putAll(m2);
				}
			}
			
			// A caller-supplied order column replaces any ORDER BY found in sqlCommand, but only
			// if it names a mapped field or a known column. The direction is kept only when it is
			// ASC or DESC; otherwise it is left blank.
			if (orderBy != null && !"".equals(orderBy)) {
				if (isSortableField(orderBy, vMapFields, hDataType, hDataTypeC)) {
					String sortDirection = "";
					if ("ASC".equalsIgnoreCase(orderByType) || "DESC".equalsIgnoreCase(orderByType)) {
						sortDirection = orderByType.toUpperCase();
					}
					strOrderBy = " ORDER BY " + orderBy + " " + sortDirection;
				} else {
					logger.warn("loadTableData ignores unknown order by column " + orderBy);
				}
			}

			// get primary key
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			
			HashMap hValues = (HashMap) ObjectCloner.deepCopy((storeHashMap.get((String) aTableName.get(0))));
			Vector vTempFields = new Vector(hValues.keySet());
			// Criteria with null or empty values are removed so they add no condition. FROM_TO___
			// entries are always kept, and they are expected to hold a two-element list of from
			// and to values.
			for (int i=0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					continue;
				}
				if (hValues.get(fieldID) == null || "".equals(hValues.get(fieldID))) {
					hValues.remove(fieldID);
				}
			}
			
			// only-GUI fields are not searched
			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}
			
			Vector vFieldIDs = new Vector(hValues.keySet());
			
			if ((jndiName != null) && !(jndiName.equals(""))) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			
			// build the WHERE clause with PreparedStatement parameters
			StringBuffer sql = new StringBuffer();
			String fromTableName = (String) aTableName.get(0);
			// The connector depends on whether the base query already has a WHERE. With no
			// remaining criteria, nothing is appended. The check ignores case, so a WHERE inside a
			// subquery also counts.
			if (sqlCommand.toUpperCase().indexOf("WHERE") == -1) {
				if (!hValues.isEmpty()) {
					sqlCommand += " WHERE ";
				}
			} else if (!hValues.isEmpty()) {
				sqlCommand += " AND ";
			}

			sql.append(sqlCommand);
			
			String aliasName = (String) aTableName.get(0) + ".";
			
			for (int i = 0; i < vFieldIDs.size(); i++) {
				
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				
				// MODULE FIELD
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				
				// A range key is "FROM_TO___" followed by the field ID; 10 is the length of that
				// prefix. Every remaining key must match a non-GUI search criterion, or
				// moduleFieldM will be null.
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				} else {
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}
				
				if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
					tableName = moduleFieldM.getJoinSearchTable() + ".";
				} else {
					tableName = aliasName;
				}
				
				if (data.indexOf("FROM_TO___") != -1) {
					// date fields take the upper bound exclusive (the next day is bound later)
					String fieldID = data.substring(10, data.length());
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						sql.append(" ( " + tableName + fieldID + " >= ?  and " + tableName + fieldID + " < ? ) ");
					}else{
						sql.append(" ( " + tableName + fieldID + " >= ?  and " + tableName + fieldID + " <= ? ) ");
					} 
					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}					
				} else {
					String preUpper = "";
					String postUpper = "";					
					
					if (moduleFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}
					
					String vField = (String) vFieldIDs.get(i);
					String s0 = (String) vFieldIDs.get(i);
					// A column found in a composite module's table is qualified with that table's
					// name instead of the alias or join table.
					ColumnStructureM tmp = (ColumnStructureM) hDataTypeC.get(s0);					
					String tableNameOfField;
					if( tmp == null){
						tableNameOfField = tableName;
					}else{
						tableNameOfField = tmp.getTableName() + ".";
					}							
					
					if (!moduleFieldM.isSearchLike() && !moduleFieldM.isSearchPreLike()) {
						// When the join table text holds "(", it is used as an expression on its
						// own, without the field name. Its trailing "." is removed, and the value
						// is bound as VARCHAR further below.
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {												
							sql.append(" " + preUpper + tableNameOfField.substring(0,tableName.length()-1) + postUpper + " = " + preUpper + "?" + postUpper + " ");														
						} else {		
							sql.append(" " + preUpper + tableNameOfField + vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");							
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1 ) {							
							sql.append(" " + preUpper + tableNameOfField.substring(0,tableName.length()-1) + postUpper + " like " + preUpper + "?" + postUpper + " ");							
						} else {
							sql.append(" " + preUpper + tableNameOfField + vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");					
						}
					}
					
					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");						
					}
				}
			}
			
			sql.append(" " + strGroupBy);
			
			String dsql = sql.toString();

			ExtendFeature exFeature=ExtendFeature.getInstance();
			boolean sqlParameter = exFeature.useFeature("FT005_SqlParameter");
			
			//แทน Parameter
			if(sqlParameter){
				// A fresh deep copy of the original store values is used here, not the filtered
				// hValues, so parameters can refer to fields whose values are empty.
				HashMap allTableValue = (HashMap)ObjectCloner.deepCopy((storeHashMap.get((String) aTableName.get(0))));
				dsql=FT005_SqlParameter.replaceParameter(allTableValue, dsql);
			}
			
			ArrayList listSession 	= MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare 	= MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql					= MasterUtil.replaceSessionTag(dsql, listSession);
			// Paging wraps the full query in ROW_NUMBER() and keeps positions in (offset,
			// offset+showSize]. For example, pageNumber 3 with showSize 20 keeps RECORD_POS 41 to
			// 60. ROW_NUMBER() OVER() has no ordering of its own, and the ORDER BY is added after
			// the page filter, so it sorts only the rows already picked for the page.
			String rowNumString 	= "SELECT * FROM ( SELECT ROW_NUMBER() OVER()   as RECORD_POS, CROPROW.* FROM ( " + dsql + " )  CROPROW ) t "
					+ "WHERE RECORD_POS > " + (pageNumber * showSize - showSize) + " and RECORD_POS <= " + (pageNumber * showSize) ;
			// A showSize of 0 drops the RECORD_POS filter and returns every row. Note that
			// startRow and finishRow are worked out earlier but are not used here.
			if(showSize==0){
				rowNumString 	= "SELECT * FROM ( SELECT ROW_NUMBER() OVER()   as RECORD_POS , CROPROW.* FROM ( " + dsql + " )  CROPROW )  ";
			}
			rowNumString += " "+strOrderBy;
			
			logger.info(MasterConstant.FILE_NEW_LINE+MasterConstant.FILE_NEW_LINE+"=========================================== SQL COMMAND ==========================================="+MasterConstant.FILE_NEW_LINE+rowNumString+MasterConstant.FILE_NEW_LINE+"==================================================================================================="+MasterConstant.FILE_NEW_LINE);
			
			// Count All record
			String countString 		= "SELECT COUNT(1) as TOTALCOUNT FROM ("+dsql+") t ";
			
			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);
			// session tag values come first, the search values follow
			int seq =listPrepare.size()+1;
			for(int i=0;i<listPrepare.size();i++){
				ps.setString(i+1, (String) listPrepare.get(i));
				psTotal.setString(i+1, (String) listPrepare.get(i));
			}
			for (int i = 0; i < vFieldIDs.size(); i++) {	
				
				String fieldID = (String) vFieldIDs.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					logger.debug("FROM_TO");
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);

						if (colM == null) {
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
						}
					} else {
					colM = (ColumnStructureM) hDataType.get(tmpfieldID);

					if (colM == null) {
						throw new Exception(tmpfieldID + " : " + "Column name not found.");
					}
					}
					// For "DB" fields the upper bound is moved one day ahead to match the
					// exclusive "<" built above. For example, a range ending on the 10th is bound
					// as "< the 11th", which takes in every time on the 10th. The cast requires
					// element 1 to be a java.sql.Date.
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						seq++;
						Calendar cal=Calendar.getInstance(Locale.US);
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE, 1);
					
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
					}else{
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(1), seq);
					}
					
				} else {
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), fieldID, jndiName);
						
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						
						if (colM == null) {
							throw new Exception(fieldID + " : " + "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);
						
						if (colM == null) {
							throw new Exception(fieldID + " : " + "Column name not found.");
						}
					}
					
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					
					if (!moduelFieldM.isSearchLike() && !moduelFieldM.isSearchPreLike()) {
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, "VARCHAR", hValues.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq); 
							generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
						}
					} else {
						String preLike = "";
						String postLike = "";
								
						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}
						
						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}
						
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", preLike + (String) hValues.get(fieldID) + postLike, seq);
							generatePrepareStatment(psTotal, "VARCHAR", preLike + (String) hValues.get(fieldID) + postLike, seq);
						} else {
							// date fields are matched exactly
							if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
								generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
								generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);							
							}else{
								generatePrepareStatment(ps, colM.getDataType(), preLike  + hValues.get(fieldID) + postLike , seq);
								generatePrepareStatment(psTotal, colM.getDataType(), preLike  +  hValues.get(fieldID) + postLike , seq);
							}
							
						}
					}

				}
				
				// Every branch has already advanced seq between the two range values. This final
				// step moves past the last placeholder used by this field.
				seq++;
			}
			
			rs = ps.executeQuery();
			
			// Count All Recored
			allrecords = getTotalAllRec(psTotal);
			
			while (rs.next()) {
				HashMap hDatas = new HashMap();
				
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					Object objData = null;
					// Fields of type "NO" are read by name as strings, or formatted as dates when
					// a result-set date format is set. Any other field needs column metadata from
					// the main table, and only-GUI fields stay null in the row.
					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
						
						if(!MasterUtil.empty(moduleFieldM.getRsDateFormat())){
							objData=FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
						}else{
							objData = rs.getString(moduleFieldM.getFieldID());
						}
					} else {
						if (!moduleFieldM.isOnlyGUIFlag()) {
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
							
							if (colM == null) {
								throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
							}
							objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
						}
					}

					hDatas.put(moduleFieldM.getFieldID(), objData);
				}
				
				// put key and value
				HashMap putKeys = new HashMap();
				// The KEY map is keyed by column field name, and it is put into the row again on
				// each pass. A module with no key fields leaves KEY out of the row.
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					
					if (colM == null) {
						throw new Exception(fieldId + " : " + "Column name not found.");
					}
					
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					putKeys.put(colM.getFieldName(), objData);
					hDatas.put("KEY", putKeys);
				}
				result.addElement(hDatas);
			}
			
			hResult.put("ALL_VOLUME"	, Integer.toString(allrecords));
			hResult.put("DATA", result);		
			
		} catch (Exception e) {
			logger.error("loadTableData Error = ", e);
			e.printStackTrace();
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commit runs even after a failure, and any errors during cleanup are ignored. psTotal
			// is never closed here.
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {
			}
			
			try {
				if (ps != null) ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null) conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		
		return hResult;
	}

	@SuppressWarnings("rawtypes")
	private boolean isSortableField(String name, Vector vMapFields, HashMap hDataType, HashMap hDataTypeC) {
		for (Object o : vMapFields) {
			if (o instanceof ModuleFieldM && name.equalsIgnoreCase(((ModuleFieldM) o).getFieldID())) {
				return true;
			}
		}
		for (Object key : hDataType.keySet()) {
			if (key instanceof String && name.equalsIgnoreCase((String) key)) {
				return true;
			}
		}
		for (Object key : hDataTypeC.keySet()) {
			if (key instanceof String && name.equalsIgnoreCase((String) key)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getTableNameByModuleID(String moduleID) {
		Connection conn							= null;
		ResultSet rs 							= null;
		PreparedStatement ps 					= null;
		String result							= "";
		logger.info("getTableNameByModuleID="+moduleID);

		try {
			conn = getConnection(0);
			
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			
			sql.append("SELECT t.TABLE_NAME FROM "+schemaLocalName+"M_MODULE m, ");
			sql.append(""+schemaLocalName+"M_TABLE t WHERE m.MODULE_ID=? and m.TABLE_ID = t.TABLE_ID");
			String dsql = sql.toString();
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			
			rs=ps.executeQuery();
			while(rs.next()){
				result	= rs.getString("TABLE_NAME");
			}
			
		} catch (Exception e) {
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {
			}
			
			try {
				if (ps != null) ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null) conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
	
		return result;
	}

}
