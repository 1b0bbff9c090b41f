package com.master.dao;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.syvaza.feature.FT045_MicroflowAR;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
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
 * Tibero implementation of the master DAO: loads module field definitions from the
 * database into model objects, with cached results and role-based field filtering.
 */
public class MasterTiberoDAOImpl extends MasterDatasourceDAOImpl{
	
	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	String entityID;
	
	public MasterTiberoDAOImpl() {
		super();
	}
	public MasterTiberoDAOImpl(String entityID)  throws MasterDAOException{
		super(entityID);
		this.entityID = entityID;
	}
	
	public MasterTiberoDAOImpl(String entityID,String schemaName)  throws MasterDAOException{
		super(entityID,schemaName);
		this.entityID = entityID;
	}
	

	
	@Override
	public java.util.Vector loadDatafromModuleField(String entityID,String tabID,String moduleID,MasterUserM masterUserM) throws MasterDAOException {
		Connection conn = null; ResultSet rs = null; PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class --- TIBERO --- 01 table as "+moduleID); 
		try{
			// schema prefix for table names, empty when no schema is configured
			String schemaLocalName = schemaLocal;
			// Example: schema MASTER gives MASTER.M_TABLE; a null or empty schema gives plain
			// M_TABLE.
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			// A cache hit skips every query below; the cached list holds all fields, and the role
			// filter runs on each call so each user gets their own view. The deep copy keeps
			// callers from changing the cached objects.
			if (MasterCacheUtil.hModuleField.containsKey(moduleID) ){
	    		Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(moduleID);
	    	    return (Vector) ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveFieldWithRoles(entityID,tabID,moduleID,prmModulefields,masterUserM));
			}
			
			// The lookup maps are loaded before the main query and are keyed by MF_ID; a missing
			// key just leaves that property unset on the field.
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
			
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);

			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			
			ArrayList hCustomStyle = loadDatafromCustomStyle(moduleID);
			logger.debug("### hCustomStyle -> " + hCustomStyle);
			
			HashMap hActionMicroFlow = loadActionMicroFlow(moduleID);
			logger.debug("### hActionMicroFlow -> " + hActionMicroFlow);
			
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
	        sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
	        sql.append(" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
	        sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");
	        sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE ");
	        sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
	        // Optional columns are selected only when their feature is on; the reads further down
	        // are gated by the same checks, so the SELECT and the getString calls must stay in
	        // step or the column lookup fails.
	        if(FT024_AccessControl.getInstance().isFeatureUse()){
	        	sql.append(", MF.ACL_FLAG ");
	        	sql.append(", MF.DF_ACL_MODE ");
	        }
	        if(FT027_HighlightRow.getInstance().isFeatureUse()){
	        	sql.append(", MF.HIGHLIGHT_FLAG ");
	        }
	        if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
	        	sql.append(", MF.HIDE_CB_FLAG ");
	        }
	        sql.append(" FROM ");
	        sql.append(" "+schemaLocalName+"M_TABLE MT,");
	        sql.append(" "+schemaLocalName+"M_MODULE MM,");
	        sql.append(" "+schemaLocalName+"M_MODULE_FIELD MF ");
	        sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
	        sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
	        // Rows with OBJ_TYPE 'NO' and rows that join a search table are never returned as
	        // fields of the module.
	        sql.append(" AND MF.OBJ_TYPE <> 'NO' ");
	        sql.append(" AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
	        sql.append(" AND MF.MODULE_ID = ? ");
	        // Results come ordered by field group, then by sequence, and the vector keeps that
	        // order.
	        sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");
	        
	        String dsql = sql+"";
	        logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  "+dsql);
	        ps = conn.prepareStatement(dsql);
	        ps.setString(1, moduleID);
	        rs = ps.executeQuery();
	        while (rs.next()){
	        	ModuleFieldM moduleFieldM = new ModuleFieldM();
	        	moduleFieldM.setMfID(rs.getString("MF_ID"));
	        	moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
	        	moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
	        	moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
	        	moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
	        	moduleFieldM.setSeq(rs.getInt("SEQ"));
	        	moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
	        	moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
	        	// Timestamps are cut down to java.sql.Date, and a null column leaves the date
	        	// unset.
	        	if(rs.getTimestamp("CREATE_DATE") != null ){
	        		moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
	        	}
	        	moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
	        	if(rs.getTimestamp("UPDATE_DATE") != null ){
	        		moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
	        	}
	        	
	        	// Flags are true only when the column is Y in any case; null or any other value
	        	// leaves the model default, or sets false where an else branch is written.
	        	if("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))){
	        		moduleFieldM.setSearchCriteria(true);
	        	}
	        	if("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))){
	        		moduleFieldM.setSearchShow(true);
	        	}else {
	        		moduleFieldM.setSearchShow(false);
	        	}
	        	
	        	if("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))){
	        	    moduleFieldM.setSearchFromTo(true);
	        	}else {
	        	    moduleFieldM.setSearchFromTo(false);
	        	}
	        	if("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))){
	        		moduleFieldM.setSearchLike(true);
	        	}
	         	if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))){
	        		moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
	        	}
	        	if(null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))){
	        		moduleFieldM.setVValidateCodes((Vector) hFieldValidateCodes.get(rs.getString("MF_ID")));
	        	}
	        	
	        	if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))){
	        		moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID")));
	        	}
	        	
	        	// Microflow actions are attached only when FT045 is on, even though their map is
	        	// always loaded above.
	        	if(FT045_MicroflowAR.getInstance().isFeatureUse() && null != hActionMicroFlow && hActionMicroFlow.containsKey(rs.getString("MF_ID"))){
	        		moduleFieldM.setvActionMicroFlow((Vector) hActionMicroFlow.get(rs.getString("MF_ID")));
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
	        	
	        	// Both ACL modes start from DF_ACL_MODE, and only when ACL_FLAG is Y; otherwise
	        	// they are left at the model's defaults.
	        	if(FT024_AccessControl.getInstance().isFeatureUse()){
	        		if("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))){
	        			moduleFieldM.setAclFlag(true);
	        			moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
	        			moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
	        		}
	        	}
	        	
	        	if(FT027_HighlightRow.getInstance().isFeatureUse()){
	        		moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
	        	}
	        	
	        	if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
	        		moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
	        	}
	        	
	        	// A LABEL row with no FIELD_ID takes its MF_ID as the field id, and a label is
	        	// always marked GUI-only whatever ONLY_GUI_FLAG says.
	        	if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
	        		if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
	        			moduleFieldM.setFieldID(moduleFieldM.getMfID());
	        		}
	        		moduleFieldM.setOnlyGUIFlag(true);
	        	}
	        	
	        	result.addElement(moduleFieldM);
	        }
	        
	        // The cache keeps growing until it holds 1,000,000 module entries; after that, results
	        // are still returned but no new module is cached, so those modules query the database
	        // on every call.
	        if(MasterCacheUtil.hModuleField.size() <= 1000000){
	            // The unfiltered list is stored as a deep copy so that later changes to result, or
	            // to what the role filter returns, cannot reach the cached copy.
	            MasterCacheUtil.hModuleField.put(moduleID,ObjectCloner.deepCopy(result));
	        }
	        logger.debug("MasterCacheUtil.hModuleField.size()>>>>>"+MasterCacheUtil.hModuleField.size());
	        return (Vector) ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveFieldWithRoles(entityID,tabID,moduleID,result,masterUserM));
		} catch(Exception e){
		   // Any failure, SQL or caching, is rethrown as MasterDAOException carrying only the
		   // message, so the original stack trace is only in the log.
		   logger.error("ERROR", e);
           throw new MasterDAOException(e.getMessage());
		} finally {
			// The connection is committed before closing even though only a SELECT ran; every
			// cleanup step swallows its own exception so that a failure in one still lets the next
			// close run.
			try { if(conn!=null) { conn.commit(); } } catch (Exception e) { }	
	        try { if(rs != null) rs.close();rs = null; } catch (Exception e) { }
	        try { if(ps != null) ps.close(); ps = null; } catch (Exception e) { }
	        try { if(conn != null) conn.close(); conn = null; } catch (Exception e) { }
		}
	}
	

	
}
