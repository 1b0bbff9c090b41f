package com.master.dao;

import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.CustomStyleM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.master.util.ObjectCloner;
import com.master.util.userDetails.UserManagement;
import com.lorbelia.j2ee.system.LoadXML;
import com.cytalor.model.MasterUserM;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Tibero variant of the master-data DAO: loads module field definitions and custom styles for a
 * module, caching both per module ID in MasterCacheUtil.
 */
public class MasterTiberoDAOImpl extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);

	/**
	 * Read once per instance, so a schema name change needs a new DAO instance to take effect.
	 */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	@Override
	public Vector loadDatafromModuleFieldMany(String entityID,String tabID ,String moduleID,MasterUserM masterUserM) throws MasterDAOException{			
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;		
		
		Vector result = new Vector();
		
		logger.info("Class --- TIBERO --- 02 table as "+moduleID);
		
		try{
			String schemaLocalName = schemaLocal;			
			// A null or empty schema leaves table names unqualified; otherwise "CORE" becomes
			// "CORE.M_TABLE".
			if(!(schemaLocalName==null||"".equals(schemaLocalName))){
				 schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			// cached fields are filtered by role and handed out as a copy
			if(MasterCacheUtil.hModuleField.containsKey(moduleID)){
				Vector prmModulefields = (Vector)MasterCacheUtil.hModuleField.get(moduleID);
				// Filtering the cached vector already yields a new vector, and the deep copy on
				// top keeps callers from mutating the ModuleFieldM objects held in the cache.
				return (Vector)ObjectCloner.deepCopy(UserManagement.getInstance()
						                .checkHaveFieldWithRoles(entityID, tabID, moduleID, prmModulefields, masterUserM));
			}
			
			// These lookups run before the connection is opened and each may open its own; their
			// maps are keyed by MF_ID and merged into each row below.
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> "+hFieldDependency);
			ArrayList hCustomStyle = loadDatafromCustomStyle(moduleID);
			logger.debug("### hCustomStyle -> "+hCustomStyle);
			
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
		    sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG, MF.NEXT_ENTITY_ID, MF.NEXT_TAB_ID ");
		    // Optional columns are selected only when their feature is on, and the same flags
		    // guard reading them further down. Both checks must change together, or getString
		    // fails on a column that was never selected.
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
			// Fields with AUTHEN other than 'N' and OBJ_TYPE 'NO' are never loaded here.
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" AND MF.MODULE_ID = ? ");
			// Rows come grouped by FIELD_GROUP and sequenced by SEQ within a group; the result
			// vector keeps this order.
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");
			
			String dsql = sql.toString();
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			
			rs = ps.executeQuery();
			
			while(rs.next()){				
		
				ModuleFieldM moduleFieldM = new ModuleFieldM();					
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
				moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));
				
				// A null CREATE_DATE or UPDATE_DATE leaves the date unset instead of failing; the
				// time of day is kept in the millisecond value.
				if(rs.getTimestamp("CREATE_DATE")!=null){
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE")!=null){
					moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				
				// Flags are 'Y' case-insensitively; any other value, including null, leaves the
				// default. SHOW_SEARCH and SEARCH_FROM_TO are set to false explicitly.
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))){
					moduleFieldM.setSearchCriteria(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))){
					moduleFieldM.setSearchShow(true);
				}else{
					moduleFieldM.setSearchShow(false);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))){
					moduleFieldM.setSearchFromTo(true);
				}else{
					moduleFieldM.setSearchFromTo(false);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))){
					moduleFieldM.setSearchLike(true);
				}
				
				// A null map or missing MF_ID leaves the property, validation or dependency data
				// unset for that field.
				if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				if(null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));
				}
				if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
				}
				
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				if("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))){
					moduleFieldM.setUseDuplicateFunc(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))){
					moduleFieldM.setOnlyGUIFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG"))){
					moduleFieldM.setViewFlag(true);						
				}
				
				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
				if("Y".equalsIgnoreCase(rs.getString("KEEP_HISTORY"))){
					moduleFieldM.setKeepHistory(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))){
					moduleFieldM.setFilterFlag(true);
					
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))){
					moduleFieldM.setSearchPreLike(true);			
				}		
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))){
					moduleFieldM.setSearchIgnoreCase(true);		
				}
				
				if("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG"))){
					moduleFieldM.setMergeFlag(true);		
				}
				if("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG"))){
					moduleFieldM.setQuestionFlag(true);		
				}
				if("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG"))){
					moduleFieldM.setConditionTabFlag(true);		
				}
				
				moduleFieldM.setNextEntityID(rs.getString("NEXT_ENTITY_ID"));
				moduleFieldM.setNextTabID(rs.getString("NEXT_TAB_ID"));
				
				if (FT024_AccessControl.getInstance().isFeatureUse()) {
				    // DF_ACL_MODE is read only when ACL_FLAG is 'Y', and it seeds both the default
				    // mode and the current mode.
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
				// LABEL fields with no FIELD_ID borrow the MF_ID as an identifier and are always
				// GUI-only, whatever ONLY_GUI_FLAG said.
				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
				    if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
				        moduleFieldM.setFieldID(moduleFieldM.getMfID());
				    }
				    moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
				
			}
												
			// size() <= 1000000 lets the map grow to 1,000,001 entries, since the put happens
			// after the check.
			if (MasterCacheUtil.hModuleField.size()<=1000000){				
				// The deep copy is cached, not the vector itself, so the role filter below and any
				// later edits by callers never reach the cached entries. Once the map holds more
				// than 1,000,000 modules, new results are returned but not cached.
				MasterCacheUtil.hModuleField.put(moduleID, ObjectCloner.deepCopy(result));
			}
			logger.debug("MasterCacheUtil.hModuleField.size()>>>>"+MasterCacheUtil.hModuleField.size());
								
		}catch(Exception e){
			logger.error("ERROR",e);
			// Only the message is kept; the cause is logged above, just before wrapping.
			throw new MasterDAOException(e.getMessage());
		}finally{
			// The commit runs before close on both success and failure, and each cleanup step
			// swallows its own exception so the later ones still run.
			try{ if(conn != null)conn.commit();  }catch(Exception e){}
			try{ if(rs != null)rs.close(); rs=null;}catch(Exception e){}		
			try{ if(ps != null)ps.close(); ps = null;}catch(Exception e){}
			try{ if(conn != null)conn.close(); conn = null; }catch(Exception e){}
		}
		// The role filter runs after the connection is released, on the same fresh result that was
		// copied into the cache.
		try {
			return UserManagement.getInstance()
	                .checkHaveFieldWithRoles(entityID, tabID, moduleID, result, masterUserM);
		}catch(Exception e) {
			throw new MasterDAOException(e);
		}
		
	}	
	
	
	@Override
	public ArrayList loadDatafromCustomStyle(String moduleID) throws MasterDAOException{		
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;		
				
		ArrayList result = new ArrayList();
		logger.info("Class --- TIBERO --- 03 loadDatafromCustomStyle moduleID="+moduleID); 
		try{
				
			if(MasterCacheUtil.hCustomStyle.containsKey(moduleID)){
				// Unlike the module field cache, this returns the cached list itself, so callers
				// share it with the cache and with every later caller.
				return (ArrayList)MasterCacheUtil.hCustomStyle.get(moduleID);	
			}	
			
			String schemaLocalName = schemaLocal;			
			if(!(schemaLocalName==null||"".equals(schemaLocalName))){
				 schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			// Only fields that have a custom style row are returned; a module with none yields an
			// empty list, and that empty list is cached too.
			sql.append("SELECT CS.MF_ID, CS.PROCESS_NAME, MF.FIELD_ID, CS.WIDTH, CS.ALIGN, CS.SHOW_SEARCH_WIDTH, CS.SHOW_SEARCH_ALIGN, CS.LABEL_WIDTH, CS.LABEL_ALIGN  ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_CUSTOM_STYLE CS WHERE MF.MF_ID = CS.MF_ID AND MF.MODULE_ID = ? ");
						
			String dsql = sql.toString();
			logger.info("loadDatafromCustomStyle sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			
			rs = ps.executeQuery();
			
			while(rs.next()){				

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
						
			if(MasterCacheUtil.hCustomStyle.size()<=500000){				
				// The same list returned to the caller is the one stored, so changes made by that
				// caller show up in the cache. Caching stops once the map holds more than 500,000
				// modules.
				MasterCacheUtil.hCustomStyle.put(moduleID, result);
			}
			logger.debug("MasterCacheUtil.hCustomStyle.size()>>>>"+MasterCacheUtil.hCustomStyle.size());

		}catch(Exception e){
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{ if(conn != null)conn.commit();  }catch(Exception e){}
			try{ if(rs != null)rs.close(); rs=null;}catch(Exception e){}		
			try{ if(ps != null)ps.close(); ps = null;}catch(Exception e){}
			try{ if(conn != null)conn.close(); conn = null; }catch(Exception e){}
		}
		
		return result;
		
	}	
	
}
