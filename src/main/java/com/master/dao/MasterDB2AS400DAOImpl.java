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

public class MasterDB2AS400DAOImpl extends MasterDatasourceDAOImpl  {
	private static final transient Logger logger					= Logger.getLogger(MasterDB2AS400DAOImpl.class);
	private String						schemaLocal					= LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	String								entityID;
	
	public MasterDB2AS400DAOImpl() {}

	public MasterDB2AS400DAOImpl(String entityID) throws MasterDAOException {
		super(entityID);
		this.entityID = entityID;
	}
	
	public MasterDB2AS400DAOImpl(String entityID, String schemaName) throws MasterDAOException {
		super(entityID,schemaName);
		this.entityID = entityID;
	}
	
	
	@Override
	@SuppressWarnings({"unused", "unchecked"})
	public Vector loadDatafromModuleField(String entityID, String tabID, String moduleID, MasterUserM masterUserM)  throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("table as " + moduleID);

		try {
			String schemaLocalName = schemaLocal;
			// An empty or null schema yields unqualified table names; otherwise a trailing dot is
			// added, e.g. "LIB" gives "LIB.M_TABLE".
			if (schemaLocalName == null || "".equals(schemaLocalName))
				schemaLocalName = "";
			else
				schemaLocalName = schemaLocalName + ".";
			// A cache hit skips every query below and returns the cached field list filtered by
			// the user's roles; the cached list is only read here, and the deep copy means callers
			// never mutate the shared cache entry.
			if (MasterCacheUtil.hModuleField.containsKey(moduleID)) {
				Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(moduleID);
				return (Vector) ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, prmModulefields, masterUserM));
			}
			// These per-field lookup maps are keyed by MF_ID, and a field with no entry simply
			// leaves the matching property unset.
			HashMap hFieldPropCodes = this.loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
			HashMap hFieldValidateCodes = this.loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			ArrayList hCustomStyle = this.loadDatafromCustomStyle(moduleID);  
			logger.debug("### hCustomStyle -> " + hCustomStyle);
			HashMap hActionMicroFlow = this.loadActionMicroFlow(moduleID);
			logger.debug("### hActionMicroFlow -> " + hActionMicroFlow);
			conn = getConnection(0);
			
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID " + " ,MF.SHOW_FIELD_NAME, " + " MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID " +
					",MT.TABLE_NAME " +
					" , MF.SEARCH_CRITERIA , MF.SHOW_SEARCH " + " , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, " + " MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE " + " ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			//--for check to add flag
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
			
			sql.append(" FROM " + " " + schemaLocalName + "M_TABLE MT," + " " + schemaLocalName + "M_MODULE MM," + " " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  " + " AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append(" AND MF.OBJ_TYPE <> 'NO' ");
			// Fields joined from a search table are excluded; both NULL and the empty string count
			// as no join.
			sql.append(" AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			
			sql.append(" AND MF.MODULE_ID = ? ");
			// Rows are ordered by group, then by sequence within a group, and the returned vector
			// keeps that order.
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");
			String dsql = String.valueOf(sql);
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  "+dsql);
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

				// Timestamps are narrowed to java.sql.Date; a NULL column leaves the date unset.
				if (rs.getTimestamp("CREATE_DATE") != null)
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null)
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA")))
					moduleFieldM.setSearchCriteria(true);
				// Unlike most flags here, SHOW_SEARCH and SEARCH_FROM_TO are set explicitly to
				// false when not "Y"; the other flags are only ever set to true.
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH")))
					moduleFieldM.setSearchShow(true);
				else
					moduleFieldM.setSearchShow(false);

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO")))
					moduleFieldM.setSearchFromTo(true);
				else
					moduleFieldM.setSearchFromTo(false);

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE")))
					moduleFieldM.setSearchLike(true);

				if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				if (null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVValidateCodes((Vector) hFieldValidateCodes.get(rs.getString("MF_ID")));
				}
				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID")));
				}
				
				// Microflow actions are attached only while FT045 is enabled, even though
				// loadActionMicroFlow was already called above regardless of the flag.
				if(FT045_MicroflowAR.getInstance().isFeatureUse() && null != hActionMicroFlow && hActionMicroFlow.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setvActionMicroFlow((Vector) hActionMicroFlow.get(rs.getString("MF_ID")));
				}
				
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				if ("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))){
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

				// ACCESS CONTROL
				if(FT024_AccessControl.getInstance().isFeatureUse()
				&& "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
					moduleFieldM.setAclFlag(true);
					moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
					moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
				}
				
				// Highlight
				if(FT027_HighlightRow.getInstance().isFeatureUse()) {
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}
				
				// Hide Checkbox Many
				if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}
				
				// Label GUI Field Ex.Separator
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID()))
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					moduleFieldM.setOnlyGUIFlag(true);
				}

				result.addElement(moduleFieldM);
			}
			
			//ADD TO CACHE
			if(MasterCacheUtil.hModuleField.size() <= 1000000)
				MasterCacheUtil.hModuleField.put(moduleID, ObjectCloner.deepCopy(result));
			
			logger.debug("MasterCacheUtil.hModuleField.size()>>>>>"+MasterCacheUtil.hModuleField.size());
			return (Vector)ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, result, masterUserM));
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				// The connection is committed before closing even though only a SELECT ran; errors
				// during commit and close are ignored so cleanup always reaches each resource.
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception ig) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ignore) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ignore) {
			}

			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ignore) {
			}

		}

	}

}
