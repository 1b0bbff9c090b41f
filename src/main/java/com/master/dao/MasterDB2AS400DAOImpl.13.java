package com.master.dao;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;
import com.lorbelia.j2ee.system.LoadXML;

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


/**
 *
 * This is a entry class for communicate with database
 *
 */
public class MasterDB2AS400DAOImpl extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger.getLogger(MasterDB2AS400DAOImpl.class);

	private String schemaLocal =LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	@Override
	public HashMap loadTableDataForMany(HashMap storeHashMap, Vector vMapFields, String moduleID,Vector vMasterModels,String jndiName)
			throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();

		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("loadTableDataForMany table as "+aTableName.get(0));
		logger.debug("storeHashMap === > "+storeHashMap);
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>"+vMasterModels);
				ModuleFieldM moduleFieldM = null;
								for(int i=0;i<vMasterModels.size();i++){
									moduleFieldM = (ModuleFieldM)vMasterModels.get(i);
									logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
									logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
									if(!moduleFieldM.isOnlyGUIFlag()){
										moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
									}
								}

		try {
			HashMap hDataType = getFieldInfo((String) aTableName.get(0),jndiName);
			logger.debug("hDataType===>"+hDataType);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName
					.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT *");
			sql.append(" FROM ");
			sql.append(schemaName + (String) aTableName.get(0));
			sql.append(" WHERE ");
			String tableName = "";
			String aliasName = (String) aTableName.get(0);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				moduleFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				} else {
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
				if (moduleFieldM == null) {
					moduleFieldM = new ModuleFieldM();
				}
				if (moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())) {
					tableName = moduleFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}

				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName+ "." + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName
								+ "." + fieldID + " <= ? ) ");
					}

				} else {

					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + tableName + "."
								+ moduleFieldM.getFieldID()
								+ " >= ?  and " + tableName + "."
								+ moduleFieldM.getFieldID()
								+ " < ? ) ");
					} else {
						logger.debug("moduleFieldM===>"+moduleFieldM);
						logger.debug("moduleFieldM.isSearchPreLike()===>"+moduleFieldM.isSearchPreLike());
						logger.debug("moduleFieldM.isSearchLike()===>"+moduleFieldM.isSearchLike());
						
						String preUpper = "";
						String postUpper = "";
						if (moduleFieldM.isSearchIgnoreCase()) {
							preUpper = "UPPER(";
							postUpper = ")";
						}
						if(moduleFieldM.isSearchPreLike() || moduleFieldM.isSearchLike()){
							// search like
							sql.append(" " + preUpper +   schemaName  +tableName  + "."
									+ (String) vFieldIDs.get(i) + postUpper+" like " + preUpper + "?" + postUpper + " ");
						}else{
							//search equal
							sql.append(" " + preUpper +  schemaName  +tableName  + "."
									+ (String) vFieldIDs.get(i) + postUpper +" = " + preUpper + "?" + postUpper + " ");
						}
					}

				}

				if (i + 1 < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}

			String dsql = String.valueOf(sql);
			logger.info("loadTableDataForMany sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			// --set value for search criteria --
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : "+ "Column name not found.");
						}
					}else{
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : "+ "Column name not found.");
						}
					}

					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(
								Locale.US);
						cal.setTime((java.sql.Date) dataList.get(1));
						cal.add(Calendar.DAY_OF_MONTH, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(1), seq);
					}
				} else {
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if (moduleFieldM == null) {
						moduleFieldM = new ModuleFieldM();
					}
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),fieldID,jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : "+ "Column name not found.");
						}
					}else{
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : "+ "Column name not found.");
						}
					}
					if ("DB".equals(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								(java.sql.Date) hValues.get(fieldID), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date) hValues.get(fieldID));
						cal.add(Calendar.DAY_OF_MONTH, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new Date(cal.getTimeInMillis()), seq);
					} else {						
						String preLike = "";
						String postLike = "";
						if(moduleFieldM.isSearchPreLike()){
							preLike = "%";
						}
						if(moduleFieldM.isSearchLike()){
							postLike = "%";
						}
						generatePrepareStatment(ps, colM.getDataType(),preLike + (String) hValues.get(fieldID) + postLike , seq);
					}
				}
				seq++;
			}

			rs = ps.executeQuery();

			// ++ begin loop
			boolean loadMultiSelListFlag = false;
			ArrayList vRsColList = new ArrayList();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				  for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
					  vRsColList.add(resultSetMetaData.getColumnName(i));
				  }
			  }
			logger.debug("vRsColList: "+vRsColList);
			  while (rs.next()) {
			   HashMap hDatas = new HashMap();
			   for (int i = 0; i < vMapFields.size(); i++) {
			    moduleFieldM = (ModuleFieldM) vMapFields.get(i);
			    if (moduleFieldM != null) {
			    	Object objData = null;
					// checkbox, multi-select list and label fields are skipped unless the checkbox is non-tabular
					if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType())
							&& !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())
							&& !moduleFieldM.getObjType().equalsIgnoreCase("LABEL")
							|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)){
						if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
							logger.debug(">>> moduleFieldM.getFieldID() = "+moduleFieldM.getFieldID());
							try {							
								ColumnStructureM colM = null;
								if (moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())) {
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),moduleFieldM.getFieldID(),jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());										
								}else{
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
								}
								if (colM == null) {
									logger.debug(moduleFieldM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
				      		}
								objData = generateResultSet(rs, colM
				        .getDataType(), moduleFieldM.getFieldID());
							} catch (Exception e) {
								if(moduleFieldM.isOnlyGUIFlag()){
									logger.error("",e);
								}
							}
						}else if(moduleFieldM.isOnlyGUIFlag()){
							logger.error(moduleFieldM.getFieldID()+" >>> does not exist in resultSet!!!!",new Exception());
						}

				    hDatas.put(moduleFieldM.getFieldID(), objData);
					}

				    if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
				    	loadMultiSelListFlag = true;
				    }
			    }
			   } // end vMapFields loop

			   // ++ put key to field
		  	  HashMap putKeys = new HashMap();
			  for (int i = 0; i < vKeys.size(); i++) {
		  	   String fieldId = (String) vKeys.get(i);
		  	   logger.debug("loadTableData  key is == "+fieldId);
		  	   ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
				if (colM == null) {
				    throw new Exception(fieldId + " : "
				    + "Column name not found.");
				}
		  	   Object objData = generateResultSet(rs, colM.getDataType(),
		  	     fieldId);
		  	   hDatas.put(colM.getFieldName(), objData);
		  	   putKeys.put(colM.getFieldName(), objData);
		  	   hValues.put(colM.getFieldName(), objData);
		  	   hDatas.put("KEY", putKeys);
		  	  } // end vKeys loop

			  if(loadMultiSelListFlag){
				  logger.debug(">>> hValues for MULTISELLIST = "+hValues);
				  // only selected field will execute
				  for (int i = 0; i < vMapFields.size(); i++) {
				    moduleFieldM = (ModuleFieldM) vMapFields.get(i);
				    if (moduleFieldM != null) {
				    	Object objData = null;
				    	if(moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()){
				    		logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());
				    		Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
				    		if(vMultiSelList != null && vMultiSelList.size() > 0){
				    			for(int j=0;j<vMultiSelList.size();j++){
				    				MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
				    				if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
				    					objData = loadTableDataForMultiSelList(multiSelListMappingM,(String) aTableName.get(0),putKeys,hDataType,jndiName);
				    					hDatas.put(moduleFieldM.getFieldID(), objData);
				    				}
				    			}
				    		}
				    	}

				    }
				  }
			  }



			  result.addElement(hDatas);
			 } // end rs loop

			 hResult.put("ALL_VOLUME", Integer
			  .toString(allrecords));
			 hResult.put("DATA", result);

			} catch (Exception e) {
			logger.error("loadTableDataForMany", e);
			throw new MasterDAOException(e.getMessage());
			} finally {
			 try {
			  if (conn != null) {
			   conn.commit();
			  }
			 } catch (Exception ignored) {
			 }

			 try {
			  if (rs != null) {
			   rs.close();
			  }
			  rs = null;
			 } catch (Exception ignored) {
			 }

			 try {
			  if (ps != null) {
			   ps.close();
			  }
			  ps = null;
			 } catch (Exception ignored) {
			 }

			 try {
			  if (conn != null) {
			   conn.close();
			  }
			  conn = null;
			 } catch (Exception ignored) {
			 }

			}

	    return hResult;
	}



	public int getTotalAllRec( PreparedStatement ps)
			throws MasterDAOException {
		ResultSet rs = null;
		int result = 0;

		try {
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt("TOTALCOUNT");
			}

		} catch (Exception e) {
			logger.error("getTotalAllRec", e);
			throw new MasterDAOException(e.getMessage());
		} finally {

			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ignored) {
			}

			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ignored) {
			}

		}

		return result;
	}

	@Override
	public int getnextValueMaster(String param, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("=== getnextValue(String param) ===");
		try {
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			String schemaLocalName =  schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}

			StringBuffer sql = new StringBuffer();
			sql.append(" select nextval for "+schemaLocalName + param + " from SYSIBM.SYSDUMMY1 ");

			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt(1);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception ignored) {
			}

			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ignored) {
			}

			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ignored) {
			}

			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ignored) {
			}
		}

		return result;
	}
	
	@Override
	public int getnextValueMasterID(String param, int jndiID)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("=== getnextValue(String param) ===");
		try {
			if (jndiID != -1) {
				conn = getConnection(jndiID);
			} else {
				conn = getConnection(entityJNDIName);
			}
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			StringBuffer sql = new StringBuffer();
			sql.append(" select nextval for " + schemaLocalName + param + " from SYSIBM.SYSDUMMY1 ");

			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt(1);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception ignored) {
			}

			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ignored) {
			}

			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ignored) {
			}

			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ignored) {
			}

		}

		return result;
	}
}
