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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterDB2AS400DAOImpl extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger.getLogger(MasterDB2AS400DAOImpl.class);
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	//=========================================================
		// load search criteria
		//=========================================================
		@Override
		public Vector loadSearchCriteria(String moduleID) throws MasterDAOException {
			Connection conn = null;
			ResultSet rs = null;
			PreparedStatement ps = null;
			Vector result = new Vector();

			logger.info("table as " + moduleID);

			try {
				// A cached result is returned before any connection is opened; the finally block
				// still runs but finds every resource null.
				if (MasterCacheUtil.hSearchCriteria.containsKey(moduleID)) {
					return (Vector) MasterCacheUtil.hSearchCriteria.get(moduleID);
				}

				// load property codes
				HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
				logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
				// load field dependency info
				HashMap hFieldDependency = loadDataForDependencyField(moduleID);
				logger.debug("### hFieldDependency -> " + hFieldDependency);

				String schemaLocalName = this.schemaLocal;

				// A non-empty schema gets a trailing dot to prefix table names; otherwise, tables
				// stay unqualified.
				if (schemaLocalName != null && !"".equals(schemaLocalName)){
					schemaLocalName += ".";
				} else {
					schemaLocalName = "";
				}

				conn = getConnection(0);
				StringBuffer sql = new StringBuffer();
				// Composite search
				ArrayList<String> arrComposite = getCompositeModules(moduleID);
				int compositeSize = arrComposite.size();
				// end : Composite search

				sql.append("SELECT ");
				// With composite modules, sequence and group come from M_COMPOSITE_FIELD instead
				// of the module field columns, and the ORDER BY below switches the same way.
				if (compositeSize > 0) {
					sql.append(" MFC.MF_ID, MFC.SEQ AS SEQ, MFC.FIELD_GROUP AS FIELD_GROUP,");
				} else {
					sql.append(" MF.MF_ID, MF.SEARCH_CRITERIA_SEQ AS SEQ, MF.SEARCH_FIELD_GROUP AS FIELD_GROUP,");
				}
				sql.append(" MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME ,MF.ONLY_GUI_FLAG, ");
				sql.append(" MF.OBJ_TYPE, MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
				sql.append(" MF.SEARCH_CRITERIA, MF.SHOW_SEARCH ,MF.SEARCH_FROM_TO, MF.SEARCH_LIKE ,MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
				sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
				// column count for the Advance Search Panel
				sql.append(" ,(SELECT MAX(CNT_TBL.CNT)FROM (SELECT COUNT(*) CNT FROM " + schemaLocalName + "M_MODULE_FIELD MF WHERE MF.SEARCH_CRITERIA = 'Y' AND MF.MODULE_ID = ? GROUP BY MF.SEARCH_FIELD_GROUP HAVING COUNT(MF.SEARCH_FIELD_GROUP ) > 0 ) CNT_TBL) AS COLUMN_COUNT ");
				// ACL columns (feature 024)
				if(FT024_AccessControl.getInstance().isFeatureUse()){
					sql.append(", MF.ACL_FLAG ");
					sql.append(", MF.DF_ACL_MODE ");
				}
				// highlight row flag
				if (FT027_HighlightRow.getInstance().isFeatureUse()) {
					sql.append(", MF.HIGHLIGHT_FLAG ");
				}
				
				// HideCB function
				if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					sql.append(", MF.HIDE_CB_FLAG ");
				}
				
				sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
				// Composite search
				if (compositeSize > 0) {
					sql.append(" , " + schemaLocalName + "M_COMPOSITE_FIELD MFC");
				}
				// end : Composite search
				sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
				sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
				// Composite search
				if (compositeSize > 0) {
					sql.append(" AND MFC.MF_ID = MF.MF_ID");
				}
				// end : Composite search
				// Composite search
				if (compositeSize == 0) {
					sql.append(" AND MF.MODULE_ID = ? ");
				} else {
					sql.append(" AND (MF.MODULE_ID = ? ");
					// One OR placeholder is added per composite module, and the loop binding
					// parameters later must run over the same list size or the bind count will not
					// match.
					for (int i = 0; i < arrComposite.size(); i++) {
						sql.append(" OR MF.MODULE_ID = ? ");
					}
					sql.append(" )");
				}
				// end : Composite search
				sql.append(" AND MF.OBJ_TYPE <> 'NO' AND MF.SEARCH_CRITERIA = 'Y' ORDER BY ");
				// Composite search
				if (compositeSize > 0) {
					sql.append(" MFC.FIELD_GROUP, MFC.SEQ");
				} else {
					sql.append(" MF.SEARCH_FIELD_GROUP, MF.SEARCH_CRITERIA_SEQ ");
				}
				// end : Composite search

				String dsql = sql.toString();
				logger.info("loadSearchCriteria sql>>>>>>>>>>>>  " + dsql);

				ps = conn.prepareStatement(dsql);
				// Parameter 1 binds the COLUMN_COUNT subquery and parameter 2 binds the main
				// MODULE_ID filter, so the order of these two calls follows the order of the
				// placeholders in the SQL text.
				ps.setString(1, moduleID);
				ps.setString(2, moduleID);
				// composite module IDs follow the two module ID parameters
				for (int i = 0; i < arrComposite.size(); i++) {
					// Composite IDs take placeholders 3 onward; with two composite modules, they
					// bind to 3 and 4, matching the two " OR MF.MODULE_ID = ? " clauses appended
					// earlier.
					ps.setString(3 + i, arrComposite.get(i));
				}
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

					// Timestamps are reduced to java.sql.Date, and a null column leaves the date
					// unset.
					if (rs.getTimestamp("CREATE_DATE") != null) {
						moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
					}

					moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));

					if (rs.getTimestamp("UPDATE_DATE") != null) {
						moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
					}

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

					// property code
					if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))){
						moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
					}

					// field dependency info
					if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))){
						moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID")));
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

					// DF_ACL_MODE is copied into both the default and the current ACL mode, and
					// only when ACL_FLAG is Y.
					if ((FT024_AccessControl.getInstance().isFeatureUse()) && "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}

					if (FT027_HighlightRow.getInstance().isFeatureUse()) {
						moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
					}
					
					// HideCB function
					if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
						moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
					}

					// set the label text properly
					if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
						if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
							moduleFieldM.setFieldID(moduleFieldM.getMfID());
						}
						moduleFieldM.setOnlyGUIFlag(true);
					}						

					result.addElement(moduleFieldM);

				}

				// Results are cached only while the map holds at most 1,000,000 entries; past
				// that, each call queries again and nothing more is stored.
				if(MasterCacheUtil.hSearchCriteria.size() <= 1000000){
					MasterCacheUtil.hSearchCriteria.put(moduleID, result);
				}

			} catch (Exception e) {
				logger.error("ERROR", e);
				// Any failure is rethrown with only its message, after the full stack trace has
				// been logged.
				throw new MasterDAOException(e.getMessage());
			} finally {
				// The commit runs even after a failure, and each close is guarded on its own, so
				// one error does not stop the others from running.
				try {
					if (conn != null) {
						conn.commit();
					}
				} catch (Exception ee1) {
				}

				try {
					if (rs != null) {
						rs.close();
					}
					rs = null;
				} catch (Exception ee1) {
				}
				try {
					if (ps != null) {
						ps.close();
					}
					ps = null;
				} catch (Exception ee1) {
				}
				try {
					if (conn != null) {
						conn.close();
					}
					conn = null;
				} catch (Exception ee1) {
				}
			}
			return result;
		}

	@Override
	public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy,
			String orderByType, String moduleID, String jndiName)
			throws MasterDAOException {
		// This delegates to the longer overload, passing null for the extra argument placed before
		// jndiName.
		return loadTableData(storeHashMap, vSeachCriteria, vMapFields,
				pageNumber, showSize, orderBy, orderByType, moduleID, null,
				jndiName);
	}

}
