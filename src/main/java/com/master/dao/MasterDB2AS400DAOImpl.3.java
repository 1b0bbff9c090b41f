package com.master.dao;

import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ModuleFieldM;
import com.master.service.AuthenticateService;
import com.master.util.MasterCacheUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * DB2/AS400 variant of the module-field loader; builds the field list from M_MODULE_FIELD joined
 * to M_MODULE and M_TABLE, with optional columns driven by feature switches.
 */
public class MasterDB2AS400DAOImpl extends MasterDatasourceDAOImpl {
	
	private static final transient Logger logger = Logger.getLogger(MasterDB2AS400DAOImpl.class);
	/**
	 * Read once per instance; a null or empty schema means tables are referenced without a schema
	 * prefix.
	 */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
		
	@Override
	public Vector loadDatafromModuleField(String moduleID, String role) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		
		logger.info("table as "+moduleID);
		
		String schemaLocalName = schemaLocal;
		// A non-empty schema gets a trailing dot, e.g. "LIB" becomes "LIB." and tables read as
		// LIB.M_TABLE; otherwise no prefix is used.
		if(schemaLocalName != null && !"".equals(schemaLocalName )){
			schemaLocalName = schemaLocalName+".";
		}else{
			schemaLocalName = "";
		}
		
		try {
			
			// Cache key is moduleID + "__" + role; a hit skips the three lookup queries and the
			// main query entirely.
			if (MasterCacheUtil.hModuleField.containsKey(moduleID +"__"+ role)) {

				return (Vector) MasterCacheUtil.hModuleField.get(moduleID +"__"+ role);
			} 

			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);
			
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
			
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> "+hFieldDependency);
			
			//==== Authen Check ====
			AuthenticateService authenService = new AuthenticateService();
			
			// The returned string is pasted into an IN (...) list below, so it must already be a
			// valid comma-separated list of MF_ID values.
			String authenCondition = authenService.getObjectInRole(moduleID + "_" + role, "Field");			
			
			logger.info("loadDatafromModuleField sql>>>>>>>>>>>>  " + authenCondition);

			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MRCH.MF_ID, MRCH.MODULE_ID, MRCH.FIELD_ID, MRCH.SHOW_FIELD_NAME, MRCH.ALIGNMENT,");
			sql.append(" MRCH.OBJ_TYPE, MRCH.SEQ,MRCH.CREATE_BY, MRCH.CREATE_DATE, MRCH.UPDATE_BY, MRCH.UPDATE_DATE, MRCH.TABLE_ID, MRCH.ALIGNMENT, MRCH.TABLE_NAME,");
			sql.append(" MRCH.SEARCH_CRITERIA, MRCH.SHOW_SEARCH ,  MRCH.SEARCH_FROM_TO ,  MRCH.SEARCH_LIKE, MRCH.FIELD_GROUP, MRCH.USE_DUPLICATION_FUNC, MRCH.ONLY_GUI_FLAG, MRCH.FILTER_FLAG  ");
			// The optional column lists in the outer select and in both inner selects must be
			// switched by the same feature checks; a mismatch makes the query fail or the UNION
			// column counts differ.
			if(FT024_AccessControl.getInstance().isFeatureUse()){
				sql.append(", MRCH.ACL_FLAG ");
				sql.append(", MRCH.DF_ACL_MODE ");
			}
			if(FT027_HighlightRow.getInstance().isFeatureUse()){
				sql.append(", MRCH.HIGHLIGHT_FLAG ");
			}
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
				sql.append(", MRCH.HIDE_CB_FLAG ");
			}
			sql.append("FROM (");
			
			sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT,");
			sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME ,") ;
			sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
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
			sql.append("        FROM "+schemaLocalName+"M_TABLE MT, "+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");
			sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append("             AND MM.MODULE_ID = MF.MODULE_ID ");
			// Fields not restricted by role (AUTHEN = 'N') are always included; OBJ_TYPE 'NO' rows
			// and fields with a join search table are left out.
			sql.append("             AND AUTHEN = 'N' AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" 	AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append("             AND MF.MODULE_ID = ? ");
			
			
			// Role-restricted fields (AUTHEN = 'Y') are added only when the role grants some
			// MF_IDs; UNION also removes duplicate rows between the two selects.
			if (null != authenCondition && !authenCondition.equals("")){
			//UNION
			sql.append("      union ");			
			//Authen
			sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT, ") ;
			sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME,") ;
			sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH  , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC,MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ") ;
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
			sql.append("        FROM "+schemaLocalName+"M_TABLE MT, "+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");
			sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append("         AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append("         AND MF.AUTHEN = 'Y' AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" 		AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			// Only the moduleID placeholder is bound; the authorised ID list is concatenated into
			// the SQL text.
			sql.append("         AND MF.MF_ID IN (" + authenCondition + ") ");
			}
			sql.append(") MRCH");
			// Ordering by group then sequence sets the order fields appear in the returned Vector.
			sql.append(" ORDER BY MRCH.FIELD_GROUP, MRCH.SEQ ");
			String dsql = sql+"";
			logger.info("loadDatafromModuleField sql>>>>>>>>>>>>  "+sql);
		
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			
			while (rs.next()) {
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
				// Timestamps are reduced to java.sql.Date; a null column leaves the date unset.
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				
				// Flags are true only for "Y" in any case; null or other values count as false.
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH")))
				{
					moduleFieldM.setSearchShow(true);
				}
				else {
					moduleFieldM.setSearchShow(false);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO")))
				{
					moduleFieldM.setSearchFromTo(true);
				}
				else {
					moduleFieldM.setSearchFromTo(false);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}
				// Maps are keyed by MF_ID; fields with no entry keep the model's defaults.
				if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));				
				}
				if (null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));
				}
				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
				}
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				if("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC")))
					moduleFieldM.setUseDuplicateFunc(true);
				
				if("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG")))
					moduleFieldM.setOnlyGUIFlag(true);
				
				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
				
				if("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG")))
					moduleFieldM.setFilterFlag(true);
				
				// Optional columns are read only when their feature is on, matching the select
				// list; reading them otherwise would fail since they were not selected.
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
				// LABEL fields without a FIELD_ID take their MF_ID as the ID and are always marked
				// GUI-only.
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				
				result.addElement(moduleFieldM);
			}
			
			// Stops caching once the shared map holds more than 1,000,000 entries; later results
			// are returned but not stored.
			if (MasterCacheUtil.hModuleField.size() <= 1000000) {
				MasterCacheUtil.hModuleField.put(moduleID +"__"+ role, result);
			}
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			// Only the message is kept in the wrapped exception; the full stack trace goes to the
			// log.
			throw new MasterDAOException(e.getMessage());	
		} finally {
			try {
				if (conn != null) {
					// Commit runs even after an error; each close is in its own try so one failure
					// does not skip the rest.
					conn.commit();
				}
			} catch (Exception e) {}
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {}
			try {
				if (ps != null) ps.close();
				ps = null;
			} catch (Exception e) {}
			try {
				if (conn != null) conn.close();
				conn = null;
			} catch (Exception e) {}
		}
		return result;
	}
}
