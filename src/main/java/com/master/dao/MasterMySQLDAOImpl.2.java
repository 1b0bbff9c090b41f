package com.master.dao;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.CustomStyleM;
import com.master.model.ModuleFieldM;
import com.master.service.AuthenticateService;
import com.master.util.MasterCacheUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterMySQLDAOImpl extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger.getLogger(MasterMySQLDAOImpl.class);
	/**
	 * The schema name is read once, when the DAO is constructed.
	 */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

    /**
     * Dynamic style from database
     * 
     */
    @Override
    public ArrayList loadDatafromCustomStyle(String moduleID)
        throws MasterDAOException
    {
    	   Connection conn = null;
    	   ResultSet rs = null;
    	   PreparedStatement ps = null;
    	   StringBuffer sql = null;
    	   ArrayList result = new ArrayList();

    	   logger.info("Class --- MySQL --- 03 table as "+moduleID);
    	   
    	   try{

    			// An empty or null schema leaves table names unqualified. A schema "CORE" turns
    			// M_MODULE_FIELD into CORE.M_MODULE_FIELD.
    			String schemaLocalName = schemaLocal;
    			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
    				schemaLocalName = schemaLocalName+".";
    			}else{
    				schemaLocalName = "";
    			}
    	    	
    		conn = getConnection(0);
    		sql = new StringBuffer();
    		sql.append("SELECT CS.MF_ID, CS.PROCESS_NAME, MF.FIELD_ID, CS.WIDTH," +
    				" CS.ALIGN," +
    				" CS.SHOW_SEARCH_WIDTH, CS.SHOW_SEARCH_ALIGN, CS.LABEL_WIDTH, CS.LABEL_ALIGN  ");
    		sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_CUSTOM_STYLE CS" +
    				" WHERE MF.MF_ID = CS.MF_ID AND MF.MODULE_ID = ? ");
    		String dsql = new String(sql);
    		logger.info("sql>>>>>>>>>>>>  "+dsql);
    		
    		ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
    		
    		rs = ps.executeQuery();

    		while (rs.next()) {
    			   CustomStyleM prmCustomStyleM = new CustomStyleM();
    			   prmCustomStyleM.setMfID(rs.getString("MF_ID"));
    			   prmCustomStyleM.setProcessName(rs.getString("PROCESS_NAME"));
    			   prmCustomStyleM.setFieldID(rs.getString("FIELD_ID"));
    			   // A NULL width column becomes 0, because getInt returns 0 for SQL NULL.
    			   prmCustomStyleM.setWidth(rs.getInt("WIDTH"));
    			   prmCustomStyleM.setAlign(rs.getString("ALIGN"));
    			   prmCustomStyleM.setShowSearchWidth(rs.getInt("SHOW_SEARCH_WIDTH"));
    			   prmCustomStyleM.setShowSearchAlign(rs.getString("SHOW_SEARCH_ALIGN"));
    			   prmCustomStyleM.setLabelWidth(rs.getInt("LABEL_WIDTH"));
    			   prmCustomStyleM.setLabelAlign(rs.getString("LABEL_ALIGN"));
    			   result.add(prmCustomStyleM);
    			}
    	   }catch(Exception e){
    		   logger.error("ERROR",e);
    		   // Only the message is passed on. The original exception is logged here before it is
    		   // wrapped.
    		   throw new MasterDAOException(e.getMessage());
    	   }finally{
    			// Commit runs before the result set, statement and connection are closed. Each
    			// step has its own catch so a failure in one does not skip the others.
    			try {
    				if (conn != null) conn.commit();
    			} catch (Exception ex) {
    			}

    			try {
    				if (rs != null) rs.close();
    				rs = null;
    			} catch (Exception e) {
    			}
    			try {
    				if (ps != null) ps.close();
    				ps = null;
    			} catch (Exception ex) {
    			}
    			try {
    				if (conn != null) conn.close();
    				conn = null;
    			} catch (Exception e) {
    			}
    		}

    	return result;

    }

	/**
	 *
	 * Load the module fields of a module for a role, cached per module and role
	 * 
	 */
	@Override
	public Vector loadDatafromModuleField(String moduleID, String role) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		StringBuffer sql = null;
		Vector result = new Vector();

		logger.info("Class --- MySQL --- 04 table as " + moduleID);
		try {

			// Cache key joins module and role with a double underscore, e.g. module "M01" and role
			// "ADMIN" give "M01__ADMIN". A hit returns the same Vector stored earlier, so callers
			// share one instance.
			if (MasterCacheUtil.hModuleField.containsKey(moduleID + "__" + role)) {
				return (Vector) MasterCacheUtil.hModuleField.get(moduleID + "__" + role);
			}
			
			// These lookups are keyed by MF_ID and are matched to each row below. They run before
			// the connection is opened.
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
            logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);
            
            HashMap hFieldValidateCodes = this.loadValidateCodes(moduleID);
            logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
            
            HashMap hFieldDependency = loadDataForDependencyField(moduleID);
            logger.debug("### hFieldDependency -> "+hFieldDependency);

			AuthenticateService authenService = new AuthenticateService();
			// The role lookup key joins module and role with a single underscore, unlike the cache
			// key.
			String authenCondition = authenService.getObjectInRole(moduleID + "_" + role, "Field");
			logger.info("sql>>>>>>>>>>>>  " + authenCondition);

			conn = getConnection(0);
			sql = new StringBuffer();

			// Same schema prefix rule as in loadDatafromCustomStyle.
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
					schemaLocalName = schemaLocalName+".";
			}else{
					schemaLocalName = "";
			}

			sql.append("SELECT MRCH.MF_ID, MRCH.MODULE_ID, MRCH.FIELD_ID, MRCH.SHOW_FIELD_NAME, MRCH.ALIGNMENT,");
			sql.append(" MRCH.OBJ_TYPE, MRCH.SEQ,MRCH.CREATE_BY, MRCH.CREATE_DATE, MRCH.UPDATE_BY, MRCH.UPDATE_DATE, MRCH.TABLE_ID, MRCH.ALIGNMENT, MRCH.TABLE_NAME,");
			sql.append(" MRCH.SEARCH_CRITERIA, MRCH.SHOW_SEARCH ,  MRCH.SEARCH_FROM_TO ,  MRCH.SEARCH_LIKE, MRCH.FIELD_GROUP, MRCH.USE_DUPLICATION_FUNC, MRCH.ONLY_GUI_FLAG ");
			// The outer select, the first inner select and the union branch must add the same
			// optional columns under the same feature checks. UNION needs equal column counts, and
			// the outer select reads these columns from MRCH.
			if(FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MRCH.ACL_FLAG ");
				sql.append(", MRCH.DF_ACL_MODE ");
			}
			if(FT027_HighlightRow.getInstance().isFeatureUse()) {
				sql.append(", MRCH.HIGHLIGHT_FLAG ");
			}
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
				sql.append(", MRCH.HIDE_CB_FLAG ");
			}

			sql.append("FROM (");
			sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME,");
			sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME ,");
			sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG ");
			if(FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			if(FT027_HighlightRow.getInstance().isFeatureUse()) {
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
				sql.append(", MF.HIDE_CB_FLAG ");
			}
			sql.append("        FROM "+schemaLocalName+"M_TABLE MT, "+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");
			sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append("             AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append("             AND AUTHEN = 'N' AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" \tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append("             AND MF.MODULE_ID = ? ");

			// The second branch, for fields with AUTHEN = 'Y', is added only when the role yields
			// a non-empty condition. Otherwise only fields with AUTHEN = 'N' are returned.
			if (null != authenCondition && !authenCondition.equals("")) {
				sql.append("      union ");
				sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MRCH.ALIGNMENT, ");
				sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME,");
				sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH  , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC,MF.ONLY_GUI_FLAG ");
				if(FT024_AccessControl.getInstance().isFeatureUse()) {
					sql.append(", MF.ACL_FLAG ");
					sql.append(", MF.DF_ACL_MODE ");
				}
				if(FT027_HighlightRow.getInstance().isFeatureUse()) {
					sql.append(", MF.HIGHLIGHT_FLAG ");
				}
				if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					sql.append(", MF.HIDE_CB_FLAG ");
				}
				sql.append("        FROM "+schemaLocalName+"M_TABLE MT, "+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");
				sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
				sql.append("         AND MM.MODULE_ID = MF.MODULE_ID ");
				sql.append("         AND MF.AUTHEN = 'Y' AND MF.OBJ_TYPE <> 'NO' ");
				sql.append(" \t\tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
				sql.append("         AND MF.MF_ID IN (" + authenCondition + ") ");
			}
			sql.append(") MRCH");
			
			// Rows come grouped by FIELD_GROUP and then ordered by SEQ within each group, and the
			// returned Vector keeps that order.
			sql.append(" ORDER BY MRCH.FIELD_GROUP, MRCH.SEQ ");
			String dsql = new String(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);

			// Only one placeholder exists, in the first branch. The union branch binds no
			// parameters.
			ps.setString(1, moduleID);
			logger.info("sql>>>>>>>>>>>> Param 2");

			rs = ps.executeQuery();

			logger.info("sql>>>>>>>>>>>> Execute");

			while (rs.next()) {
				logger.info("sql>>>>>>>>>>>> While");

				ModuleFieldM moduleFieldM = new ModuleFieldM();

				//mfID, moduleID, fieldID, showFieldName, objType, seq
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				// getInt gives 0 for a NULL SEQ or FIELD_GROUP, so such rows sort and group as 0.
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
				// Null timestamps leave the date unset. Otherwise the time is kept as the
				// milliseconds of a java.sql.Date.
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				
				// SEARCH_CRITERIA, SEARCH_LIKE, USE_DUPLICATION_FUNC and ONLY_GUI_FLAG are only
				// ever set to true here. Any value other than "Y" in any case, including NULL,
				// leaves the model default.
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				}else{
					moduleFieldM.setSearchShow(false);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				}else{
					moduleFieldM.setSearchFromTo(false);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}
                if(null!=hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))){
                    moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
                }
                if(null!=hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))){
                    moduleFieldM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));
                }
                if(null!=hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))){
                    moduleFieldM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
                }
                moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
                if("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))) {
                	moduleFieldM.setUseDuplicateFunc(true);
                }
                if("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
                	moduleFieldM.setOnlyGUIFlag(true);
                }

                moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
				// ACL_FLAG, DF_ACL_MODE, HIGHLIGHT_FLAG and HIDE_CB_FLAG are read only under the
				// same feature checks that added them to the select, because otherwise the columns
				// are absent from the result set.
				if(FT024_AccessControl.getInstance().isFeatureUse() && "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
					moduleFieldM.setAclFlag(true);
					moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
					moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
				}
				if(FT027_HighlightRow.getInstance().isFeatureUse()) {
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}
				if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}

				//a LABEL field is GUI only and falls back to its MF_ID as field ID
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())) {
						//set fieldID as MFID
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					//set only GUI flag
					moduleFieldM.setOnlyGUIFlag(true);
				}

				result.addElement(moduleFieldM);

			}

			//Cache
			if(MasterCacheUtil.hModuleField.size() <= 1000000) {
				MasterCacheUtil.hModuleField.put(moduleID + "__" + role, result);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ex) {
			}

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}

		return result;
	}
   
}
