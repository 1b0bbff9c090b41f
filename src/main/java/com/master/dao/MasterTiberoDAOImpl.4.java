package com.master.dao;

import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterTiberoDAOImpl extends MasterDatasourceDAOImpl {
	
	/**
	 * Define transient Logger for log4j
	 */
	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	@Override
	public Vector loadSearchCriteria(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		
		logger.info("Class --- TIBERO --- 05 table as "+moduleID);
		
		try {
			
			// Return the cached search criteria if present
			if (MasterCacheUtil.hSearchCriteria.containsKey(moduleID)) {
				// A cached Vector is returned as the same instance, so callers that change it
				// change what later callers receive.
				return (Vector) MasterCacheUtil.hSearchCriteria.get(moduleID);
			}

			//Load property code
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			//load dependencyFields
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			

			// A schema name gets a trailing dot so it can prefix table names. A null or empty
			// schema leaves the table names unqualified.
			String schemaLocalName = schemaLocal;
			if(schemaLocalName == null || "".equals(schemaLocalName)){
				schemaLocalName = "";
			}
			else{
				schemaLocalName = schemaLocalName+".";
			}
			
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			//Contain Composite Field ?
			ArrayList<String> arrComposite = getCompositeModules(moduleID);
			int compositeSize = arrComposite.size();
			
			sql.append("SELECT ");
			
			// When the module has composite modules, sequence and grouping come from
			// M_COMPOSITE_FIELD instead of M_MODULE_FIELD. The SELECT, FROM, join and ORDER BY
			// branches below must all test the same condition.
			if(compositeSize >0){
				sql.append(" MFC.MF_ID, MFC.SEQ AS SEQ, MFC.FIELD_GROUP AS FIELD_GROUP,");
			}else{
				sql.append(" MF.MF_ID, MF.SEARCH_CRITERIA_SEQ AS SEQ, MF.SEARCH_FIELD_GROUP AS FIELD_GROUP,");
			}			
			
			sql.append(" MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME ,MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.OBJ_TYPE, MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
			sql.append(" MF.SEARCH_CRITERIA, MF.SHOW_SEARCH ,MF.SEARCH_FROM_TO, MF.SEARCH_LIKE ,MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			// COLUMN_COUNT is the row count of the largest search field group in this module. For
			// example, groups holding 3, 5 and 2 criteria give 5 on every row. The nested
			// MAX(COUNT(*)) aggregate needs a database that accepts that Oracle-style form.
			sql.append(" ," +
					"(SELECT MAX(COUNT(*)) FROM "+schemaLocalName+"M_MODULE_FIELD MF WHERE MF.SEARCH_CRITERIA = 'Y' AND MF.MODULE_ID = ? GROUP BY MF.SEARCH_FIELD_GROUP HAVING COUNT(MF.SEARCH_FIELD_GROUP ) > 0 ) AS COLUMN_COUNT ");
			
			if (FT024_AccessControl.getInstance().isFeatureUse()) {												//ACCESSCONTROL
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			
			if (FT027_HighlightRow.getInstance().isFeatureUse()) {													//HIGHLIGHT
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}
			
			if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {												//HIDE CHECKBOX
				sql.append(", MF.HIDE_CB_FLAG ");
			}
			
			sql.append(" FROM "+schemaLocalName+"M_TABLE MT,"+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");
			
			if(compositeSize >0){
				sql.append(" , "+schemaLocalName+"M_COMPOSITE_FIELD MFC");
			}
			
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			
			if(compositeSize >0){
				sql.append(" AND MFC.MF_ID = MF.MF_ID");
			}
			
			if(compositeSize ==0){
				sql.append(" AND MF.MODULE_ID = ? "); //field in moduleID
			}else{
				// The main module and every composite module are ORed inside one bracket, so the
				// other AND conditions still apply to all of them.
				sql.append(" AND (MF.MODULE_ID = ? "); //field main in moduleID
				for (int i = 0; i < arrComposite.size(); i++) {
					sql.append(" OR MF.MODULE_ID = ? "); //field in composite module
				}			
				sql.append(" )");
			}
			
			sql.append(" AND MF.OBJ_TYPE <> 'NO' AND MF.SEARCH_CRITERIA = 'Y' ORDER BY ");
			
			if(compositeSize >0){
				sql.append(" MFC.FIELD_GROUP, MFC.SEQ");
			}else{
				sql.append(" MF.SEARCH_FIELD_GROUP, MF.SEARCH_CRITERIA_SEQ ");
			}
			
		
			String dsql = sql.toString();	
			logger.info("loadSearchCriteria sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);

			// Parameter 1 belongs to the COLUMN_COUNT subquery and parameter 2 to the main
			// MODULE_ID filter. Composite module IDs follow from index 3 in list order, so moving
			// the subquery or the filter means renumbering these binds.
			ps.setString(1, moduleID);
			ps.setString(2, moduleID);
			for (int i = 0; i < arrComposite.size(); i++) {
				ps.setString(3 + i, arrComposite.get(i));
			}
			
			rs = ps.executeQuery();
			ModuleFieldM moduleFieldM;
			while (rs.next()) {
				moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
				
				// The timestamps are narrowed to java.sql.Date. A null column leaves the date
				// unset.
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}

				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}

				// Only "Y" (in any case) sets a flag. Null and any other value keep the model's
				// default.
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}
				
				// The property code and dependency lookups are keyed by MF_ID. Fields without an
				// entry keep their defaults.
				if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				}

				if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
				}

				moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				moduleFieldM.setColumnCount(rs.getInt("COLUMN_COUNT"));

				if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleFieldM.setOnlyGUIFlag(true);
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
				
				// ACL_FLAG and DF_ACL_MODE are read only when the feature is on, because the
				// SELECT contains those columns only in that case. DF_ACL_MODE fills both the
				// default mode and the current mode.
				if (FT024_AccessControl.getInstance().isFeatureUse() && "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {					//ACCESSCONTROL
					moduleFieldM.setAclFlag(true);
					moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
					moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
				}
				
				// HIGHLIGHT_FLAG and HIDE_CB_FLAG are read only when their feature is on, which
				// matches the columns added to the SELECT.
				if (FT027_HighlightRow.getInstance().isFeatureUse()) {																				//HIGHLIGHT
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}
				
				if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {																			//HIDE CHECKBOX
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}

				// A LABEL field with no FIELD_ID takes its MF_ID as an identifier, and it is
				// always treated as GUI-only.
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){ 
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				
				result.addElement(moduleFieldM);

			} // end of while

			// The result is cached only while the shared map holds at most 1,000,000 entries.
			// Beyond that, each call queries the database again.
			if(MasterCacheUtil.hSearchCriteria.size()<=1000000){
				MasterCacheUtil.hSearchCriteria.put(moduleID, result);
			}
		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					// The finally block commits before closing. This runs even after a failed
					// query, and any error from commit or close is ignored.
					conn.commit();
				}
			} catch (Exception ex1) {
				// do nothing.
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ex1) {
				// do nothing.
			}

			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ex1) {
				// do nothing.
			}
			
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ex1) {
				// do nothing.
			}

		}
		return result;
	}
	
	@Override
	public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String jndiName) throws MasterDAOException {
		// Delegates with a null argument in the extra position before jndiName.
		return loadTableData(storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy, orderByType, moduleID, null, jndiName);
	}

}
