package com.master.dao;

import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.CustomStyleM;
import com.master.model.ModuleFieldM;
import com.master.util.ObjectCloner;
import com.master.util.userDetails.UserManagement;
import com.lorbelia.j2ee.system.LoadXML;
import com.cytalor.model.MasterUserM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Oracle-specific master DAO. Loads module field and custom style rows from the
 * database and caches the results.
 */
public class MasterOracleDAOImpl extends MasterDatasourceDAOImpl {
 private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);

 private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

 @Override
 public Vector loadDatafromModuleFieldMany(String entityID,String tabID,String moduleID,MasterUserM masterUserM) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps=null;
		Vector result = new Vector();
		logger.info("Class --- ORACLE --- 02 table as "+moduleID);
		try {
			
			String schemaLocalName=schemaLocal;
			// A non-empty schema name becomes a "SCHEMA." prefix for table names; null or empty
			// leaves table names unqualified.
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				 schemaLocalName +=".";
			}else{
				 schemaLocalName ="";
			}
			
			// A cache hit skips every query below; the cached Vector is shared, so role filtering
			// runs on a deep copy and never changes the cached entry.
			if(com.master.util.MasterCacheUtil.hModuleField.containsKey(moduleID)){
				Vector prmModulefields =(Vector)com.master.util.MasterCacheUtil.hModuleField.get(moduleID);
				return (Vector) ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveFieldWithRoles(entityID,tabID,moduleID,prmModulefields,masterUserM));
			}else{
				// ----------------- Load property codes for each field
				HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
				logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);
				// ----------------- Load validate codes for each field
				HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
				logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
				// ----------------- Load dependency (which field is affected by who)
				HashMap hFieldDependency = loadDataForDependencyField(moduleID);
				
				logger.debug("### hFieldDependency -> "+hFieldDependency);
				
				
				ArrayList hCustomStyle = loadDatafromCustomStyle(moduleID);
				
				logger.debug("### hCustomStyle -> "+hCustomStyle);

				// Helper lookups above run before this connection opens, and each uses its own
				// connection.
				conn = getConnection(0);
				
				StringBuffer sql = new StringBuffer();
				sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
				sql.append(" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
				
				sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");
				sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
				sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG, MF.NEXT_ENTITY_ID, MF.NEXT_TAB_ID ");
				// Optional columns are selected only when their feature is on; the reads in the
				// row loop check the same flags, so the two places must stay in step or getString
				// fails on a missing column.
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
				sql.append(" FROM ");
				sql.append(" "+schemaLocalName+"M_TABLE MT,");
				sql.append(" "+schemaLocalName+"M_MODULE MM,");
				sql.append(" "+schemaLocalName+"M_MODULE_FIELD MF ");
				sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
				sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
				// Rows with AUTHEN other than N, or with OBJ_TYPE NO, are never loaded or cached.
				sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
				sql.append(" AND MF.MODULE_ID = ? ");
				// Fields come out grouped by FIELD_GROUP and ordered by SEQ within each group;
				// callers see this order in the returned Vector.
				sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");

				String dsql=sql.toString();
				logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  "+dsql);
				ps = conn.prepareStatement(dsql);
				ps.setString(1,moduleID);
				rs = ps.executeQuery();

				while(rs.next()) {
					ModuleFieldM	moduleFieldM	= new ModuleFieldM();
					
					moduleFieldM.setMfID(rs.getString("MF_ID"));
					moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
					moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
					moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
					moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
					moduleFieldM.setSeq(rs.getInt("SEQ"));
					moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
					
					moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
					moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));
					
					// CREATE_DATE and UPDATE_DATE are read as timestamps and stored as
					// java.sql.Date; a null column leaves the model field unset.
					if (rs.getTimestamp("CREATE_DATE")!=null) {
						moduleFieldM.setCreateDate( new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
					}
					moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
					if (rs.getTimestamp("UPDATE_DATE")!=null) {
						moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
					}
					// Flag columns count as true only for Y or y; null or any other value gives
					// false. Most flags are only ever set true, so they keep the model default
					// otherwise.
					if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
						moduleFieldM.setSearchCriteria(true);
					}
					if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
						moduleFieldM.setSearchShow(true);
					} else {
						moduleFieldM.setSearchShow(false);
					}
					if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
						moduleFieldM.setSearchFromTo(true);
					} else {
						moduleFieldM.setSearchFromTo(false);
					}
					if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
						moduleFieldM.setSearchLike(true);
					}
					// Property codes, validate codes and dependencies are matched to each row by
					// MF_ID; a field with no entry keeps its model default.
					if ( null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) 
					{
						moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
					}
					if ( null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) 
					{
						moduleFieldM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));
					}
					if ( null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) 
					{
						moduleFieldM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
					}
					moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
					if ("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))) {
						moduleFieldM.setUseDuplicateFunc(true);
					}
					if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
						moduleFieldM.setOnlyGUIFlag(true);
					}
					if ("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG"))) {
						moduleFieldM.setViewFlag(true);
					}
					
					moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
					if ("Y".equalsIgnoreCase(rs.getString("KEEP_HISTORY"))) {
						moduleFieldM.setKeepHistory(true);
					}
					
					if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))) {
						moduleFieldM.setFilterFlag(true);
					}
					if ("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))) {
						moduleFieldM.setSearchPreLike(true);
					}
					
					if ("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))) {
						moduleFieldM.setSearchIgnoreCase(true);
					}

					
					
					if ("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG"))) {
						moduleFieldM.setMergeFlag(true);
					}
					
					if ("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG"))) {
						moduleFieldM.setQuestionFlag(true);
					}
					
					if ("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG"))) {
						moduleFieldM.setConditionTabFlag(true);
					}
					
					moduleFieldM.setNextEntityID(rs.getString("NEXT_ENTITY_ID"));
					moduleFieldM.setNextTabID(rs.getString("NEXT_TAB_ID"));
					
					// DF_ACL_MODE is read only when ACL_FLAG is Y; otherwise the ACL fields keep
					// their defaults.
					if (FT024_AccessControl.getInstance().isFeatureUse()) {
						if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
							moduleFieldM.setAclFlag(true);
							moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
							moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
						}						
					}
					if (FT027_HighlightRow.getInstance().isFeatureUse()) {
						moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
					}
					if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
						moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
					}
					
					// A LABEL row with no FIELD_ID takes its MF_ID as the field ID, and every
					// LABEL is marked GUI-only whatever ONLY_GUI_FLAG says.
					if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
						if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
							moduleFieldM.setFieldID(moduleFieldM.getMfID());
						}
						moduleFieldM.setOnlyGUIFlag(true);
					}

					result.addElement(moduleFieldM);

				}
				
				// The cache stores a deep copy taken before role filtering, so the entry holds
				// every field of the module regardless of which user loaded it first. Once the map
				// holds more than 1,000,000 modules, new results are returned but not cached.
				if(com.master.util.MasterCacheUtil.hModuleField.size()<=1000000){
					com.master.util.MasterCacheUtil.hModuleField.put(moduleID,ObjectCloner.deepCopy(result));
				}
				
				logger.debug("MasterCacheUtil.hModuleField.size()>>>>"+com.master.util.MasterCacheUtil.hModuleField.size());
			}
		} catch(Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// The connection is committed before closing even though only SELECTs run. Every close
			// error is swallowed, so cleanup failures never replace the original exception.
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
		
		// Role filtering runs only on a cache miss; the cache-hit path has already returned. The
		// uncached result Vector is passed directly, since the cache holds its own copy.
		try {
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID,tabID,moduleID,result,masterUserM);
		} catch (Exception e) {
			throw new MasterDAOException(e);
		}
	}

 @Override
 public ArrayList loadDatafromCustomStyle(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("Class --- ORACLE --- 03 loadDatafromCustomStyle moduleID=" + moduleID);
		try {
			// Unlike the module field cache, the cached list is returned as is, so a caller that
			// changes it also changes the cached copy for every later caller.
			if (com.master.util.MasterCacheUtil.hCustomStyle.containsKey(moduleID)) {
				return (ArrayList) com.master.util.MasterCacheUtil.hCustomStyle.get(moduleID);
			} else { 
				
				String schemaLocalName=schemaLocal;
				if(schemaLocalName != null && !"".equals(schemaLocalName)){
					 schemaLocalName +=".";
				}else{
					 schemaLocalName ="";
				}
				
				conn = getConnection(0);

				StringBuffer sql = new StringBuffer();
				sql.append("SELECT CS.MF_ID, CS.PROCESS_NAME, MF.FIELD_ID, CS.WIDTH, CS.ALIGN, CS.SHOW_SEARCH_WIDTH, CS.SHOW_SEARCH_ALIGN, CS.LABEL_WIDTH, CS.LABEL_ALIGN  ");
				// Only style rows whose MF_ID matches a field of this module are returned, in no
				// fixed order.
				sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_CUSTOM_STYLE CS WHERE MF.MF_ID = CS.MF_ID AND MF.MODULE_ID = ? ");
				
				String dsql=sql.toString();
				
				logger.info("loadDatafromCustomStyle sql>>>>>>>>>>>>  "+dsql);
				ps = conn.prepareStatement(dsql);
				ps.setString(1,moduleID);
				rs = ps.executeQuery();

				while (rs.next()) {
					// Integer columns read as 0 when null, so a missing width cannot be told apart
					// from a width of 0.
					CustomStyleM prmCustomStyleM = new CustomStyleM();
					prmCustomStyleM.setMfID(rs.getString("MF_ID"));
					prmCustomStyleM.setProcessName(rs.getString("PROCESS_NAME"));
					prmCustomStyleM.setFieldID(rs.getString("FIELD_ID"));
					prmCustomStyleM.setWidth(rs.getInt("WIDTH"));
					prmCustomStyleM.setAlign(rs.getString("ALIGN"));
					prmCustomStyleM.setShowSearchWidth(rs.getInt("SHOW_SEARCH_WIDTH"));
					prmCustomStyleM.setShowSearchAlign(rs.getString("SHOW_SEARCH_ALIGN"));
					prmCustomStyleM.setLabelWidth(rs.getInt("LABEL_WIDTH"));
					prmCustomStyleM.setLabelAlign(rs.getString("LABEL_ALIGN"));
					result.add(prmCustomStyleM);
				}
				// The list itself goes into the cache, so the returned object and the cached entry
				// are one instance. Past 500,000 modules, results stop being cached.
				if (com.master.util.MasterCacheUtil.hCustomStyle.size() <= 500000) {
					com.master.util.MasterCacheUtil.hCustomStyle.put(moduleID, result);
				}
				logger.debug("MasterCacheUtil.hCustomStyle.size()>>>>"+ com.master.util.MasterCacheUtil.hCustomStyle.size());
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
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
		return result;
	}
}
