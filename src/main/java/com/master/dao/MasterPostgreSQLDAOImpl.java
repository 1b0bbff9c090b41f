package com.master.dao;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.syvaza.feature.FT045_MicroflowAR;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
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

public class MasterPostgreSQLDAOImpl extends MasterDatasourceDAOImpl{
	
	private static final transient Logger logger = Logger.getLogger(MasterPostgreSQLDAOImpl.class);
	
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName() ;
	
	String entityID = null;
	
	/**
	* No-Argument Constructor
	*/
	public MasterPostgreSQLDAOImpl() {
		super();
	}
	
	public MasterPostgreSQLDAOImpl(String entityID) throws MasterDAOException{
		super(entityID);
		this.entityID = entityID;
	}
	
	public MasterPostgreSQLDAOImpl(String entityID , String schemaName) throws MasterDAOException{
		super(entityID , schemaName);
		this.entityID = entityID;
	}
	
	/**
	 * get vector of getModuleField by moduleID includes table name
	 * @param moduleID
	 * @return
	 * @throws MasterDAOException
	 */
	@Override
	public Vector loadDatafromModuleField(String entityID , String tabID , String moduleID , MasterUserM masterUserM) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class --- POSTGRES --- 01 table as " + moduleID);
		try{
			String dsql = "";
			// Use a dot-terminated schema prefix only when a schema name is configured, so an
			// empty or null schema leaves the table names unqualified.
			String schemaLocalName = schemaLocal ;
			if(schemaLocalName!=null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName + "." ;
			}else{
				schemaLocalName = "" ;
			}
			
			// Cached module fields skip the database entirely but still go through the role check,
			// so the cache holds the unfiltered list shared by every user.
			if(MasterCacheUtil.hModuleField.containsKey(moduleID)){
				Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(moduleID);
				return UserManagement.getInstance().checkHaveFieldWithRoles(entityID , tabID , moduleID , prmModulefields , masterUserM);
			}
			// These lookup maps are loaded before a connection is taken here, and each one is
			// keyed by MF_ID. A null map is tolerated below and just leaves the matching property
			// unset.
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

			conn = getConnection( 0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			// The optional columns are selected only while their feature is on. The reads further
			// down test the same flags, so a column is never read unless it was selected.
			if(FT024_AccessControl.getInstance().isFeatureUse()){
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			if(FT027_HighlightRow.getInstance().isFeatureUse()){
				sql.append(", MF.HIGHLIGHT_FLAG");
			}
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
				sql.append(", MF.HIDE_CB_FLAG");
			}
			sql.append(" FROM ");
			sql.append(" "+schemaLocalName+"M_TABLE MT,");
			sql.append(" "+schemaLocalName+"M_MODULE MM,");
			sql.append(" "+schemaLocalName+"M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			// Only non-authentication fields whose OBJ_TYPE is not 'NO' and that are not joined to
			// a search table are loaded. Both null and empty JOIN_SEARCH_TABLE count as not
			// joined.
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append(" AND MF.MODULE_ID = ? ");
			// The result order of FIELD_GROUP then SEQ is the order the fields are kept in the
			// vector and in the cache.
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");

			dsql = sql.toString();
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1,moduleID);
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
				// Null timestamps leave the dates unset. Non-null ones are narrowed to
				// java.sql.Date, built from the timestamp's milliseconds.
				if(rs.getTimestamp("CREATE_DATE")!=null){
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE")!=null){
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				// Flags count as true only for 'Y' in any case; null or any other value leaves
				// them false.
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
				if(null!=hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				if(null!=hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));
				}
				if(null!=hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
				}
				// Microflow actions are always loaded above, but they are attached only when FT045
				// is in use.
				if(FT045_MicroflowAR.getInstance().isFeatureUse()){
					if(null!=hActionMicroFlow && hActionMicroFlow.containsKey(rs.getString("MF_ID"))){
						moduleFieldM.setvActionMicroFlow((Vector)hActionMicroFlow.get(rs.getString("MF_ID")));
					}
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
				// The default ACL mode is copied into both the default and the current mode, and
				// only when ACL_FLAG is 'Y'.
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
				// labels without a field id use their MF_ID and are GUI-only
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
			}

			// The cache grows only while it holds at most 1,000,000 modules, which bounds its
			// size. Past that, results are still returned but no longer cached.
			if(MasterCacheUtil.hModuleField.size()<=1000000){
				MasterCacheUtil.hModuleField.put(moduleID,result);
			}
		}catch (Exception e) {
			logger.error("ERROR" , e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commit before closing, because the connection from getConnection may not be in
			// auto-commit mode. This runs on both success and failure.
			try{
				if( conn != null ) {
					conn.commit();
				}
			}catch(Exception e){}
			try{
				// Each close has its own try so that a failure in one still lets the others run,
				// and close errors are ignored.
				if( rs != null) rs.close(); rs = null;
			}catch(Exception e){}
			try{
				if( ps != null) ps.close(); ps = null;
			}catch(Exception e){}
			try{
				if( conn != null) conn.close(); conn = null;
			}catch(Exception e){}
		}
		// The role filter runs outside the try so that its failure is wrapped with the cause kept,
		// rather than only the message.
		try {
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID , tabID  , moduleID , result , masterUserM);
		} catch (Exception e) {
			throw new MasterDAOException(e);
		}
	}

}
