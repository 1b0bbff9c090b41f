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

public class MasterPostgreSQLDAOImpl extends MasterDatasourceDAOImpl
{

	private static final transient Logger logger = Logger.getLogger(MasterPostgreSQLDAOImpl.class);
	@Override
	public HashMap loadQueryPopupHMAdvanceCriteria(
			PopupPropM prmPopupPropM, HashMap storeHashMap,
			Vector vSeachCriteria, int pageNumber, int showSize,String moduleID,String jndiName) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap<String, Object> hResult = new HashMap<String, Object>();		
		Vector result = new Vector();
		int allrecords = 0;

		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- POSTGRES --- 15 loadTableData table as "
				+ aTableName.get(0));

		int startRow = (pageNumber * showSize) - (showSize) + 1;
		int finishRow = (pageNumber * showSize);

		HashMap moduleFiledsHashMap = new HashMap();
		  ArrayList arrOnlyGUIFlags = new ArrayList();
		
		for(int i = 0 ; i<vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if(!moduleFieldM.isOnlyGUIFlag()) {
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}
		
		try {
			String sqlCommand = prmPopupPropM.getSqlCommand();
			String strGroupBy = "";
			String strOrderBy = "";
			// ORDER BY is cut off first and GROUP BY second, so the new criteria can be appended
			// to the WHERE part and both tails restored afterwards in their original order. The
			// search is case-insensitive, but it takes the first occurrence, including one inside
			// a subquery.
			int orderByPos = sqlCommand.toUpperCase().indexOf("ORDER BY");
			if (orderByPos != -1){
				strOrderBy = sqlCommand.substring(orderByPos);  //หาคำสั่ง "order by ......"
				sqlCommand = sqlCommand.substring(0,orderByPos);
			}

			int groupByPos = sqlCommand.toUpperCase().indexOf("GROUP BY");
			if (groupByPos != -1){
				strGroupBy = sqlCommand.substring(groupByPos);
				sqlCommand = sqlCommand.substring(0,groupByPos);
			}
			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			// query informations
			HashMap hDataType = getFieldInfo((String) aTableName.get(0),jndiName);
			// get keys 
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// The stored values are deep-copied, so removing empty and GUI-only entries below
			// leaves the caller's map unchanged.
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap
					.get((String) aTableName.get(0)));

			 Vector vTempFields = new Vector(hValues.keySet());

                // Blank and null single values are dropped so they add no criterion. Range keys
                // prefixed "FROM_TO___" are kept regardless; their value is expected to be a
                // two-element list.
                for (int i = 0; i < vTempFields.size(); i++) {
                    String fieldID = (String)vTempFields.get(i);
                    if (fieldID.indexOf("FROM_TO___") == -1) {
                        if (hValues.get(fieldID) == null || ("").equals(hValues.get(fieldID))) {
                            hValues.remove(fieldID);
                        }
                    }
                }

                 // Fields flagged as GUI-only are shown on screen but never filter the query.
                 for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
                     String fieldID = (String)arrOnlyGUIFlags.get(c);
                     hValues.remove(fieldID);
                 }
                
                Vector vFieldIDs = new Vector(hValues.keySet());
           

			conn = getConnection(entityJNDIName);

			StringBuffer sql = new StringBuffer();
			String fromTableName = (String) aTableName.get(0);

			// The check for an existing WHERE is case-sensitive, unlike the ORDER BY and GROUP BY
			// checks. WHERE or AND is added only when at least one criterion remains.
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
			String aliasName = (String)aTableName.get(0) +".";

			for (int i = 0; i < vFieldIDs.size(); i++) {

                 String tableName = "";
               String data = (String) vFieldIDs.get(i);
             ModuleFieldM moduleFieldM = new ModuleFieldM();
             if (data.indexOf("FROM_TO___") != -1) {
                    // The 10 characters skipped are the "FROM_TO___" prefix, leaving the plain
                    // field ID.
                    String fieldID = data.substring(10,data.length());
                     moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
             } else {
                 moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
             }

             // A join search table qualifies the column with that table instead of the main table
             // name. When the join value contains "(", it is treated as a whole expression: the
             // trailing dot is cut off and no field name is appended.
             if(moduleFieldM.getJoinSearchTable() !=null && !"".equals(moduleFieldM.getJoinSearchTable()) ){
                  tableName = moduleFieldM.getJoinSearchTable() + ".";
            }else {
                tableName = aliasName;
            }
                      logger.debug("data====>" + data);

                // 2 paramiter  from วันที่ - to วันที่
                // data = "FROM_TO___"+"fieldID"
                // case start date - end date data.index() != -1

                if (data.indexOf("FROM_TO___") != -1) {
                    String fieldID = data.substring(10,data.length());
                    logger.debug(" search fieldID===>" + fieldID);
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) 
                        sql.append(" ( " + tableName + fieldID + " >= ?  and " + tableName + fieldID + " < ? ) ");
                    else
                        sql.append(" ( " + fieldID + " >= ?  and " + fieldID + " <= ? ) ");

                        // " AND " is written only between criteria, never after the last one, so
                        // the clause ends cleanly before GROUP BY and ORDER BY are appended.
                        if (!(i + 1 >= vFieldIDs.size())) 
                            sql.append(" AND ");
                }
               // normal
                else {
                    logger.debug("moduleFiledsHashMap==>" +  moduleFiledsHashMap);

                    String preUpper = "";
                    String postUpper = "";

                    if (moduleFieldM.isSearchIgnoreCase()) {
                        preUpper = "UPPER(";
                        postUpper = ")";
                    }

                    if (moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()) {
                        // With a join expression, the case-insensitive and LIKE wrapping applies
                        // to the expression itself.
                        if(moduleFieldM.getJoinSearchTable() !=null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1 ){
                            sql.append(" " + preUpper + tableName.substring(0,tableName.length()-1) + postUpper + " like " + preUpper + "?" + postUpper + " ");
                        } else {
                            sql.append(" " + preUpper + tableName + vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
                        }
                    } else {
                       if(moduleFieldM.getJoinSearchTable() !=null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1 ){
                            sql.append(" " + preUpper + tableName.substring(0,tableName.length()-1) + postUpper  +" = " + preUpper + "?" + postUpper + " ");
                        } else {
                            sql.append(" " + preUpper + tableName + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
                        }
                    }
                    if (!(i + 1 >= vFieldIDs.size())) 
                        sql.append(" AND ");
              }
			}

			sql.append(" "+strGroupBy +" "+ strOrderBy);
			String dsql = sql + "";
	
			 logger.info("sql>>>>>>>>>>>>  " + dsql);

			// The page window is applied by wrapping the built query: RECORD_POS is numbered over
			// the filtered rows, and page 3 with showSize 20 keeps positions 21 to 40. The numbers
			// are concatenated into the SQL rather than bound, so the placeholders stay aligned
			// with the criteria loop below.
			String rowNumString = "SELECT * FROM ( SELECT ROW_NUMBER() OVER(order by (select 0)) as RECORD_POS , CROPROW.* FROM ( " +dsql+ " )  CROPROW ) CRW WHERE RECORD_POS > " +((pageNumber*showSize)-showSize)+" and RECORD_POS <= "+ (pageNumber*showSize)+"" ;
			logger.debug("rowNumString value==>"+rowNumString);
			ps = conn.prepareStatement(rowNumString);

			String countString =  "SELECT COUNT(1) as TOTALCOUNT FROM ("+dsql+") CNT_T ";

			logger.debug("countString===>"+countString);
			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);
			// Each criterion is bound to both statements at the same index, because the row query
			// and the count query wrap the same text and share one placeholder order. The order
			// follows vFieldIDs, the same vector that produced the placeholders, so the two loops
			// must walk it identically.
			int seq = 1;
			for(int i=0 ; i<vFieldIDs.size() ; i++){
				logger.debug("loadTableData === in Loop prepare statement");
				 String fieldID = (String) vFieldIDs.get(i);
				 logger.debug("fieldID==>" + fieldID);
				 if (fieldID.indexOf("FROM_TO___") != -1) {
                  ArrayList dataList = (ArrayList)hValues.get(fieldID);
                  String tmpfieldID = fieldID.substring(10,fieldID.length());
                     ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);

                      ColumnStructureM colM = null;
                      if (moduleFieldM.getJoinSearchTable() != null && !("").equals(moduleFieldM.getJoinSearchTable())) {
                          HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
                           colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
                          if (colM == null) {
                              throw new Exception(tmpfieldID + " : " + "Column name not found.");
                          }

                      } else {
                           colM = (ColumnStructureM)hDataType.get(tmpfieldID);

                          if (colM == null) {
                              throw new Exception(tmpfieldID + " : " + "Column name not found.");
                          }
                      }

                      // For a DB range the upper bound is the end date plus one day, matching the
                      // strict "<" written for that case; a range ending on the 5th binds the 6th,
                      // so the whole last day is included.
                      if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                          generatePrepareStatment(ps, colM.getDataType(),dataList.get(0), seq);

                          generatePrepareStatment(psTotal, colM.getDataType(),dataList.get(0), seq);
                          seq++;
                          Calendar cal = Calendar.getInstance(Locale.US);
                            cal.setTime((Date)dataList.get(1));
                            // Calendar.add rolls over month and year boundaries, so an end date on
                            // the 31st of December becomes the 1st of January.
                            cal.add(Calendar.DATE,1);
                         generatePrepareStatment(ps, colM.getDataType(),new Date(cal.getTimeInMillis()), seq);
                         generatePrepareStatment(psTotal, colM.getDataType(),new Date(cal.getTimeInMillis()), seq);
                     }else {

                          generatePrepareStatment(ps, colM.getDataType(),dataList.get(0), seq);
                          generatePrepareStatment(psTotal, colM.getDataType(),dataList.get(0), seq);
                                 seq++;
                          generatePrepareStatment(ps, colM.getDataType(),dataList.get(1), seq);
                          generatePrepareStatment(psTotal, colM.getDataType(),dataList.get(1), seq);
                     }
                 } else {
                     ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);

                     ColumnStructureM colM = null;
                     if (moduleFieldM.getJoinSearchTable() != null && !("").equals(moduleFieldM.getJoinSearchTable())) {
                         HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),fieldID,jndiName);
                         colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
                         if (colM == null) {
                             throw new Exception(fieldID + " : " + "Column name not found.");
                         }
                        } else {
                         colM = (ColumnStructureM)hDataType.get(fieldID);
                            if (colM == null) {
                                throw new Exception(fieldID + " : " + "Column name not found.");
                            }
                     }
                     ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);

                     // SearchPreLike adds a leading "%" and SearchLike a trailing one, so with
                     // both set "abc" binds as "%abc%". DB-type fields bind the raw value without
                     // wildcards.
                     if ((moduelFieldM.isSearchLike()) || (moduelFieldM.isSearchPreLike())) {
                         String preLike = "";
                         String postLike = "";

                         if (moduelFieldM.isSearchPreLike()) {
                             preLike = "%";
                         }
                         if (moduelFieldM.isSearchLike()) {
                             postLike = "%";
                         }
                         if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1 ){
                           generatePrepareStatment(ps, "VARCHAR",  preLike + (String) hValues.get(fieldID) + postLike, seq);
                           generatePrepareStatment(psTotal, "VARCHAR", preLike + (String) hValues.get(fieldID) + postLike, seq);
                         }  else if("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                           generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID),seq);
                           generatePrepareStatment(psTotal,colM.getDataType(),hValues.get(fieldID),seq);
                         } else {
                           generatePrepareStatment(ps, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
                           generatePrepareStatment(psTotal, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
                         }
                      } else {
                         if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1 ){
                         generatePrepareStatment(ps, "VARCHAR", hValues.get(fieldID), seq);
                         generatePrepareStatment(psTotal, "VARCHAR", hValues.get(fieldID), seq);
                        } else {
                         generatePrepareStatment(ps, colM.getDataType(),hValues.get(fieldID), seq);
                         generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
                        }
                     }
                    }
                 // This shared increment advances past the single value of a plain field or the
                 // second value of a range; a range advances once more inside its branch, so it
                 // consumes two positions.
                 seq++;
			}
			
			rs = ps.executeQuery();
			
			allrecords = getTotalAllRec(psTotal);
			
			logger.debug("allrecords===>" + allrecords);
			
			//get popup configs
			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();	

			while (rs.next()) {
                       HashMap hCol = new HashMap();
                       for (int i = 0; i < vPopupColumns.size(); i++) {
                           PopupColNameM prmPopupColNameM = (PopupColNameM)vPopupColumns.get(i);
                           // Column values are keyed by the upper-cased popup column name and read
                           // as strings.
                           hCol.put((prmPopupColNameM.getColName()).toUpperCase(), rs.getString(prmPopupColNameM.getColName()));
                       }
                       
                       
                HashMap putKeys = new HashMap();
                // Every key column is read into one map that is stored under "KEY" in each row.
                for (int i = 0; i < vKeys.size(); i++) {
                    String fieldId = (String)vKeys.get(i);
                    logger.debug("loadTableData  key is == " + fieldId);
                    ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
                    Object objData = generateResultSet(rs,colM.getDataType(),fieldId);
                     putKeys.put(colM.getFieldName(),objData);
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
                   // The commit runs even after a failure. Each close has its own try block, so a
                   // failing close does not stop the later ones.
                   try {
                       if (conn != null) {
                           conn.commit();
                       }
                   } catch (Exception e) {
                   }
               
                   try {
                       if (rs != null) {
                          rs.close();
                       }
                       rs = null;
                   } catch (Exception e) {
                     }
			   
                try {
                   if (ps != null) {
                       ps.close();
                   }
                 ps = null;
                 } catch (Exception e) {
				
                   }
			   
                try {
                   if (conn != null) {
                       conn.close();
                    }
                 conn = null;
                 } catch (Exception e) {
				   
               }
			
		}

		return hResult;
	
	}
	
	@Override
	public HashMap loadSelectListMany(String sqlCommand,HashMap fieldDatas, ArrayList moduleListMs, int pageNumber, int showSize, String orderBy, String orderByType, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		HashMap<String, Object> hResult = new HashMap<String, Object>();
		Vector result = new Vector();

		logger.debug("Class --- POSTGRES --- 16 loadSelectListMany  ");

		/* information paging */
		int startRow = (pageNumber * showSize) - (showSize) + 1;
		int finishRow = (pageNumber * showSize);
		int allrecords = 0;

		try {
			// The whole command is upper-cased, so literals inside it also change case. After
			// this, the WHERE check below matches regardless of the original case.
			sqlCommand = sqlCommand.toUpperCase();

			// A non-empty jndiName selects the data source; otherwise the default entity source is
			// used.
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);

			} else {
				conn = getConnection(entityJNDIName);
			}
			
			
			StringBuffer sql = new StringBuffer();

			// add where for narrow criteria..
			if (sqlCommand.indexOf("WHERE") == -1) {
				if (!fieldDatas.isEmpty()) {
					sqlCommand += " WHERE ";

				}
			} else if (!fieldDatas.isEmpty()) {
				sqlCommand += " AND ";
			}

			sql.append(sqlCommand);
			int b =0;
			for (int i = 0; i < moduleListMs.size(); i++) {

				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);

				// Only search-criteria fields that are present in fieldDatas count. The counter b
				// places " AND " before every criterion except the first. A present key with a
				// null value still adds " AND " but writes no condition.
				if (prmModuleListM.isSearchCriteria()) {
					String fieldID = prmModuleListM.getFieldID();
					if (fieldDatas.containsKey(fieldID)) {
						b++;
						 if (b!=1)
							sql.append(" AND ");
						
						Object data = fieldDatas.get(fieldID);

						// set criteria for data SQL command
						if (data != null) {

							sql.append(prmModuleListM.getTableName() + "."
									+ fieldID + " = ? ");

						}
					}
				}
			}

			String dsql = sql + "";

			logger.info("sql>>>>>>>>>>>>  " + dsql);

			// A scroll-insensitive cursor is needed so rs.last() can count every row and the
			// cursor can then jump to the start of the page.
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			int seq = 1;

			for (int i = 0; i < moduleListMs.size(); i++) {

				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);

				if (prmModuleListM.isSearchCriteria()) {
					String fieldID = prmModuleListM.getFieldID();
					if (fieldDatas.containsKey(fieldID)) {

						Object data = fieldDatas.get(fieldID);

						// set criteria for data SQL command
						if (data != null) {

							// query informations
							HashMap hDataType = getFieldInfo(
									prmModuleListM.getTableName(),jndiName);

							ColumnStructureM colM = (ColumnStructureM) hDataType
									.get(fieldID);

							if (colM == null) {
								throw new Exception(fieldID + " : "
										+ "Column name not found.");
							}

							generatePrepareStatment(ps, colM.getDataType(),
									data, seq);
							seq++;

						}

					}
				}
			}

			rs = ps.executeQuery();
			rs.last();
			// getRow on the last row gives the total row count; it is 0 when the result is empty.
			allrecords = rs.getRow();		

			logger.info("startRow" + dsql);
			
			// The cursor is placed just before startRow, so the first next() lands on it. Page 1
			// uses beforeFirst, because absolute(0) is not a valid position.
			if ((startRow-1) == 0) 
				rs.beforeFirst();
			else
				rs.absolute(startRow-1);
			
			int t = 0;
			boolean inloop = true;
				
			// At most showSize rows are collected; inloop stops the loop after the page is full.
			while (rs.next() && inloop) {
				t++;
				
				if (t <= showSize) {
					HashMap hDatas = new HashMap();

					for (int i = 0; i < moduleListMs.size(); i++) {

						ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
						
						// Only columns marked as coming from SQL are read, with the read method
						// chosen by each column's declared data type.
						if(prmModuleListM.isColumnFromSQL()) {
							Object objData = null;
						
							HashMap hDataType = getFieldInfo(prmModuleListM.getTableName(),jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(prmModuleListM.getFieldID());
	
							if (colM == null) {
								throw new Exception(prmModuleListM.getFieldID() + " : "
										+ "Column name not found.");
							}
	
							objData = generateResultSet(rs,
									colM.getDataType(), prmModuleListM.getFieldID());
	
							logger.debug("loadTableData === objData" + objData);
	
							hDatas.put(prmModuleListM.getFieldID(), objData);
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
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception ex) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ex) {
			}
		}

		return hResult;
	}
	
	
}
