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

public class MasterPostgreSQLDAOImpl extends MasterDatasourceDAOImpl{

	private static final transient Logger logger = Logger.getLogger(MasterPostgreSQLDAOImpl.class);
	
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
    @Override
    @SuppressWarnings("unchecked")
	public Vector loadDatafromModuleField(String moduleID, String role)
            throws MasterDAOException {		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class --- POSTGRES --- 04 table as " + moduleID);
		// Builds the schema prefix, so "core" becomes "core." and tables read as "core.M_TABLE". A
		// null or empty schema leaves the table names unqualified.
		String schemaLocalName = schemaLocal;
		if(schemaLocalName == null || "".equals(schemaLocalName)){
			schemaLocalName = "";
		} else {
			schemaLocalName = schemaLocalName + ".";
		}
		try {
			// Results are cached per module and role under a key like "M01__ADMIN". A hit returns
			// the same Vector instance held by the cache, so callers that change it change the
			// cached copy.
			if (MasterCacheUtil.hModuleField.containsKey(moduleID + "__" + role))
				return (Vector) MasterCacheUtil.hModuleField.get(moduleID + "__" + role);
			HashMap hFieldPropCodes = this.loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
			HashMap hFieldValidateCodes = this.loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);
			HashMap hFieldDependency = this.loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			AuthenticateService authenService = new AuthenticateService();
			// This value is pasted verbatim into the IN list below rather than bound, so it must
			// already be a valid SQL value list. Only the module ID is a bind parameter.
			String authenCondition = authenService.getObjectInRole(moduleID + "_" + role, "Field");
			StringBuffer sql;
			logger.info("sql>>>>>>>>>>>>  " + authenCondition);
			conn = this.getConnection(0);
			sql = new StringBuffer();
			sql.append("SELECT MRCH.MF_ID, MRCH.MODULE_ID, MRCH.FIELD_ID, MRCH.SHOW_FIELD_NAME, MRCH.ALIGNMENT,");
			sql.append(" MRCH.OBJ_TYPE, MRCH.SEQ,MRCH.CREATE_BY, MRCH.CREATE_DATE, MRCH.UPDATE_BY, MRCH.UPDATE_DATE, MRCH.TABLE_ID, MRCH.ALIGNMENT, MRCH.TABLE_NAME,");
			sql.append(" MRCH.SEARCH_CRITERIA, MRCH.SHOW_SEARCH ,  MRCH.SEARCH_FROM_TO ,  MRCH.SEARCH_LIKE, MRCH.FIELD_GROUP, MRCH.USE_DUPLICATION_FUNC, MRCH.ONLY_GUI_FLAG, MRCH.  ");
			// Feature columns are selected only when their feature is on. The reads further down
			// check the same flags, so a column is never read unless it was queried.
			if( FT024_AccessControl.getInstance().isFeatureUse() ){
				sql.append(", MRCH.ACL_FLAG ");
				sql.append(", MRCH.DF_ACL_MODE ");
			}
			if( FT027_HighlightRow.getInstance().isFeatureUse() ){
				sql.append(", MRCH.HIGHLIGHT_FLAG ");
			}
			if( FT031_HideCheckboxMany.getInstance().isFeatureUse() ){
				sql.append(", MRCH.HIDE_CB_FLAG ");
			}
			sql.append("FROM (");
			sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME,");
			sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME ,");
			sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
	 
			sql.append("        FROM " + schemaLocalName + "M_TABLE MT, " + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append("             AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append("             AND AUTHEN = 'N' AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" \tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append("             AND MF.MODULE_ID = ? ");

			// Fields marked AUTHEN = 'Y' are added only when the role grants some. With no grant,
			// only fields with AUTHEN = 'N' come back. UNION also drops rows that are exact
			// duplicates.
			if (null != authenCondition && !authenCondition.equals("")) {
				sql.append("      union ");
				sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MRCH.ALIGNMENT, ");
				sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME,");
				sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH  , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC,MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
				if( FT024_AccessControl.getInstance().isFeatureUse() ){
					sql.append(", MF.ACL_FLAG ");
					sql.append(", MF.DF_ACL_MODE ");
				}
				if( FT027_HighlightRow.getInstance().isFeatureUse() ){
					sql.append(", MF.HIGHLIGHT_FLAG ");
				}
				if( FT031_HideCheckboxMany.getInstance().isFeatureUse() ){
					sql.append(", MF.HIDE_CB_FLAG ");
				}
				sql.append("        FROM " + schemaLocalName + "M_TABLE MT, " + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
				sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
				sql.append("         AND MM.MODULE_ID = MF.MODULE_ID ");
				sql.append("         AND MF.AUTHEN = 'Y' AND MF.OBJ_TYPE <> 'NO' ");
				sql.append(" \t\tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
				sql.append("         AND MF.MF_ID IN (" + authenCondition + ") ");
			}
			sql.append(") MRCH");
			// Fields come back sorted by group, then by sequence within the group. The Vector
			// keeps this order.
			sql.append(" ORDER BY MRCH.FIELD_GROUP, MRCH.SEQ ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			// This is the only placeholder in the statement. The authorised-field branch adds no
			// parameters.
			ps.setString(1, moduleID);
			logger.info("sql>>>>>>>>>>>> Param 2");
			rs = ps.executeQuery();
			logger.info("sql>>>>>>>>>>>> Execute");
			while (rs.next()) {
				logger.info("sql>>>>>>>>>>>> While");
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
				// The timestamp is reduced to a java.sql.Date built from the same millisecond
				// value. Null dates leave the field unset.
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				// Flag columns count as true only for "Y" in any case. Null or any other value
				// leaves the default or sets false.
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))){
					moduleFieldM.setSearchCriteria(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))){
					moduleFieldM.setSearchShow(true);
				}else{
					moduleFieldM.setSearchShow(false);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))){
					moduleFieldM.setSearchFromTo(true);
				}else{
					moduleFieldM.setSearchFromTo(false);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE")))
					moduleFieldM.setSearchLike(true);
				// The property, validation and dependency maps are keyed by MF_ID and loaded
				// before the connection is opened. A field missing from a map simply keeps its
				// default.
				if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID")))
					moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				if (null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID")))
					moduleFieldM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));
				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID")))
					moduleFieldM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
				
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				if("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))){
					moduleFieldM.setUseDuplicateFunc(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))){
					moduleFieldM.setOnlyGUIFlag(true);
				}
				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
				
				if("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))){
					moduleFieldM.setFilterFlag(true);
				}
				// ACL mode is read only when the field's ACL flag is "Y". The default mode also
				// seeds the current mode.
				if( FT024_AccessControl.getInstance().isFeatureUse() 
							&& "Y".equalsIgnoreCase(rs.getString("ACL_FLAG")) ){
					moduleFieldM.setAclFlag( true );
					moduleFieldM.setDfAclMode( rs.getString("DF_ACL_MODE"));
					moduleFieldM.setAclMode( rs.getString("DF_ACL_MODE"));
				}
				if( FT027_HighlightRow.getInstance().isFeatureUse() ){
					moduleFieldM.setHighlight( "Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG"))  );
				}
				if( FT031_HideCheckboxMany.getInstance().isFeatureUse() ){
					moduleFieldM.setHideCB( "Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG"))  );
				}
				
				// Labels with no field ID borrow their MF_ID so they still have an identifier.
				// Labels are always treated as GUI-only, whatever ONLY_GUI_FLAG says.
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
			}		
			// The cache stops growing at 1,000,000 entries. Past that, results are still returned
			// but not stored, and every call for a new key goes to the database.
			if (MasterCacheUtil.hModuleField.size() <= 1000000)
				MasterCacheUtil.hModuleField.put(moduleID + "__" + role, result);
		} catch (Exception e) {
			logger.error("ERROR", e);
			// Only the message of the original exception is passed on. The full stack trace
			// appears in the log line above.
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					// Commit runs on both the success and the failure path before the connection
					// closes. Each cleanup step swallows its own error so the later closes still
					// run.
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
		return result;
	}
}
