/*
 * Loads screen metadata and table data for a configurable master-data module through JDBC. Field
 * definitions, custom styles, search criteria and show-in-search columns come from the M_TABLE,
 * M_MODULE and M_MODULE_FIELD tables. Those loaders first look in the static maps of
 * MasterCacheUtil; on a miss they query, attach property, validation and dependency maps by MF_ID,
 * and store the result back while that cache is within its size limit. The data loaders turn a map
 * of search values keyed by table name into WHERE conditions, then bind the values in the same key
 * order used to build the SQL. Column types come from getFieldInfo over information_schema, and
 * the paged results hold ALL_VOLUME and DATA entries. Each loader opens its own connection,
 * commits in finally even after a read, and closes the result set, statement and connection,
 * ignoring any close errors.
 */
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import com.master.model.CustomStyleM;
import com.master.service.AuthenticateService;
import java.util.ArrayList;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.master.model.ColumnStructureM;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import java.sql.Date;
import java.util.Calendar;
import java.util.Locale;
import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT005_SqlParameter;
import com.master.model.DuplicationFuncM;
import java.util.regex.Pattern;
import java.sql.Savepoint;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.model.ModuleListM;
import com.master.model.MultiSelListMappingM;
import java.sql.ResultSetMetaData;
import com.master.model.HistoryDataM;
import java.sql.Types;


/**
 * Connections, schemaName, entityJNDIName, masterJNDIName, getFieldKeyInfo,
 * generatePrepareStatment and generateResultSet are not declared here, so they come from
 * MasterDatasourceDAOImpl or above. This class supplies the SQL, the row mapping and the caching
 * around them.
 */
public class MasterMySQLDAOImpl extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger
			.getLogger(MasterMySQLDAOImpl.class);
	
	/**
	 * Schema that holds the M_ metadata tables. It is read when each instance is built. When it is
	 * non-empty, every metadata query writes it plus a dot before each table name; when it is null
	 * or empty, the table names stay unqualified.
	 */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	/**
	 * Set only by the one-argument constructor and passed to getFieldInfoFromEAF when
	 * FT006_TABLEMETA is on. With the no-argument constructor it stays null.
	 */
	String entityID;
	/**
	 * empty constructor
	 */
	public MasterMySQLDAOImpl() {
	}

	/**
	 * The entity ID goes to the parent constructor first, and a copy is kept here for the FT006
	 * metadata merge in getFieldInfo and getFieldInfoSpecifyField.
	 */
	public MasterMySQLDAOImpl(String entityID) throws MasterDAOException {
		super(entityID);
		this.entityID = entityID;
	}
	
	/**
	 * Returns the fields of one module, leaving out those that have a JOIN_SEARCH_TABLE. It is
	 * cached under the module ID; loadDatafromModuleFieldMany keeps its own entry.
	 */
	@Override
	public Vector loadDatafromModuleField(String entityID, String tabID, String moduleID,MasterUserM masterUserM) throws MasterDAOException {
		
		// The connection, result set and statement are declared outside try so that finally can
		// release whichever of them were opened before a failure.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		
		logger.info("Class --- MySQL --- 01 table as " + moduleID);
		try {
			
			// at here check whether the lookup module do exists in the hHashTable
			// or not 
			// if exists - then return the data of the lookup module
			// else - go to code the SQL statement
			
			if(MasterCacheUtil.hModuleField.containsKey(moduleID)) {
				// A cache hit skips every query, but checkHaveFieldWithRoles still runs on each
				// call. The cached vector is stored before that filter is applied (see the put at
				// the end of try), so it holds the full field list and each caller gets its own
				// filtered view.
				Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(moduleID);
				return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, prmModulefields, masterUserM);
			}
						
			// The four lookup maps are loaded before the main query and consulted per row by
			// MF_ID. Each may come back null, and every lookup below tests for null before
			// containsKey, so a missing map just leaves that part of the model empty.
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);
			
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
			
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> "+hFieldDependency);
			
			// The microflow map is loaded on every cache miss, but it is attached to fields only
			// when FT045 is on (see the row loop).
			HashMap hActionMicroFlow = loadActionMicroFlow(moduleID);
			logger.debug("### hActionMicroFlow -> "+hActionMicroFlow);
			
			// Example: with schemaLocal MASTER the tables become MASTER.M_TABLE, MASTER.M_MODULE
			// and MASTER.M_MODULE_FIELD. A null or empty schema leaves the names bare and turns
			// the local copy into an empty string, so the concatenation never writes "null".
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			
			// The metadata is read through getConnection(0), as in the other M_ table queries of
			// this class. The table-data loaders instead pick a connection by JNDI name.
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer(); 
			
			// FIELD_ID and TABLE_ID are upper-cased in SQL so that they match the upper-cased
			// column-name keys that getFieldInfo builds. This holds whatever case the definitions
			// were entered in.
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE," );
			sql.append("MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT , MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			
			// Each optional column is added under the same feature check that reads it in the row
			// loop below. If a column were read without being selected, getString would throw for
			// an unknown column label.
			if(FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");	
			}	
			if(FT027_HighlightRow.getInstance().isFeatureUse()) {
				sql.append(", MF.HIGHLIGHT_FLAG");
			}
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
				sql.append(", MF.HIDE_CB_FLAG");
			}
			// Comma join: M_TABLE links to M_MODULE by TABLE_ID, and M_MODULE links to
			// M_MODULE_FIELD by MODULE_ID. Each field row therefore carries the TABLE_NAME of its
			// module's table.
			sql.append(" FROM "+schemaLocalName+"M_TABLE MT,"+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			// Only fields with AUTHEN 'N' are loaded here, and type NO is dropped. Fields with
			// AUTHEN 'Y' are added only by the role overload, through its UNION branch.
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			// Fields searched in a join table are left out of this list; NULL and an empty string
			// both count as no join table. loadDatafromModuleFieldMany and loadSearchCriteria keep
			// such fields.
			sql.append(" AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append(" AND MF.MODULE_ID = ? ");
			// Rows are appended in result order, so the returned vector is sorted by field group
			// and then by sequence within the group.
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");
			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);

			
			ps = conn.prepareStatement(dsql);
			// The statement has one placeholder, the module ID.
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			// read each row into the result vector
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
				// The timestamp is narrowed to java.sql.Date, so the time of day is dropped when
				// it is stored on the model. A NULL column leaves the date unset instead of
				// failing on getTime.
				if(rs.getTimestamp("CREATE_DATE")!=null) {
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE") .getTime()));
				}
				// Flag columns mean true when they hold 'Y' in either case. Any other value,
				// including NULL, leaves the model's default in place. SHOW_SEARCH and
				// SEARCH_FROM_TO are the only flags set explicitly in both directions.
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				} else {
					moduleFieldM.setSearchShow(false);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				} else {
					moduleFieldM.setSearchFromTo(false);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}
				
				// get obj property by MF_ID
				if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				
				// get Validate list by MF_ID
				if(null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVValidateCodes((Vector) hFieldValidateCodes.get(rs.getString("MF_ID"))); // get Validate list by MF_ID
				}
				
				// get Dependency field list by MF_ID
				if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID"))); // get Dependency field list by MF_ID
				}
				
				// The feature check is made per row. When FT045 is off, the loaded microflow map
				// is simply ignored.
				if(FT045_MicroflowAR.getInstance().isFeatureUse()) {
					if(null != hActionMicroFlow && hActionMicroFlow.containsKey(rs.getString("MF_ID"))) {
						moduleFieldM.setvActionMicroFlow((Vector) hActionMicroFlow.get(rs.getString("MF_ID"))); // get Action microFlow field list by MF_ID
					}
				}
				
				
				// getInt returns 0 for a NULL FIELD_GROUP, so ungrouped fields land in group 0.
				// Because the query orders by group first, those fields come first.
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				
				// duplicate function
				if("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))) {
					moduleFieldM.setUseDuplicateFunc(true);
				}

				if("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleFieldM.setOnlyGUIFlag(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG"))) {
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
				
				if(FT024_AccessControl.getInstance().isFeatureUse()) {
					if("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
						// With access control on and ACL_FLAG 'Y', DF_ACL_MODE fills both the
						// default mode and the current mode, so the current mode starts out equal
						// to the default. Without the flag, both stay unset.
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}
				
				if(FT027_HighlightRow.getInstance().isFeatureUse()) {
					// setHighlight and setHideCB are always called when their feature is on, so a
					// value other than 'Y' sets false explicitly.
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}
				
				if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}

				// A LABEL with no field ID takes its MF_ID as the field ID, so it still has a map
				// key. It is also forced GUI-only, which makes the data loaders leave it out of
				// search conditions and row reads.
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if(StringUtils.isEmpty(moduleFieldM.getFieldID()))
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					moduleFieldM.setOnlyGUIFlag(true);
				}				
				
				result.addElement(moduleFieldM);
			}
			// close while loop
			
			// cache the fields only while the cache stays within its size limit
			if(MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE) 
				MasterCacheUtil.hModuleField.put(moduleID, result);
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			// Only the message is passed on in the DAO exception; the stack trace is kept only in
			// the log line above.
			throw new MasterDAOException(e.getMessage());
		} finally {
			// commit runs even for this read, and before the closes. Its failure is ignored so the
			// result set, statement and connection are still released.
			try {
				if(conn != null)
					conn.commit();
			} catch (Exception e) {}
			// close rs
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {}
			// close resource
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {}
			// close connection
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {}

		}

		// Case field with roles =====> filter field which have roles
		try {
			// The role filter runs after finally has closed the connection, on the freshly loaded
			// list. Any failure in it is wrapped with its cause, unlike the query errors above,
			// which keep only the message.
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, result, masterUserM);
		} catch (Exception ex) {
			throw new MasterDAOException(ex);
		}
	}
	
	/**
	 * Same field load as the role-free overload, with three differences: it keeps fields that have
	 * a join search table, stores that table on each model, and never attaches microflow actions.
	 * Its cache entry is the module ID plus the __MANY suffix; for example, module M01 is cached
	 * under M01__MANY.
	 */
	@Override
	public Vector loadDatafromModuleFieldMany(String entityID, String tabID, String moduleID,
			MasterUserM masterUserM) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class --- MySQL --- 02 table as " + moduleID);
		try {
			
			// at here check whether the lookup module do exists in the hHashTable
			// or not 
			// if exists - then return the data of the lookup module
			// else - go to code the SQL statement
			
			if(MasterCacheUtil.hModuleField.containsKey(moduleID + "__MANY")) {
				// This list has its own cache entry, apart from loadDatafromModuleField's.
				Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(moduleID + "__MANY");
				return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, prmModulefields, masterUserM);
			}
						
			// Only properties, validations and dependencies are loaded here; this variant has no
			// microflow map.
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);
			
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
			
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> "+hFieldDependency);
			
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			
			// As in the other metadata loaders, the connection is opened only after the cache
			// check and the lookup maps, so a cache hit never opens one.
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer(); 
			
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE," );
			sql.append("MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");
			// JOIN_SEARCH_TABLE is selected so that setJoinSearchTable can be filled. The WHERE
			// clause below has no join-table filter, so both kinds of field come back.
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT , MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			if(FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");	
			}
			if(FT027_HighlightRow.getInstance().isFeatureUse()) {
				sql.append(", MF.HIGHLIGHT_FLAG");
			}
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
				sql.append(", MF.HIDE_CB_FLAG");
			}
			sql.append(" FROM "+schemaLocalName+"M_TABLE MT,"+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");

			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			// The module ID is the only bound value.
			sql.append(" AND MF.MODULE_ID = ? ");
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");
								
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);

			
			ps = conn.prepareStatement(dsql);

			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			// read each row into the result vector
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
				// find join table on field
				moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));
				if(rs.getTimestamp("CREATE_DATE")!=null) {
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE") .getTime()));
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				} else {
					moduleFieldM.setSearchShow(false);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				} else {
					moduleFieldM.setSearchFromTo(false);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}
				
				// get obj property by MF_ID
				if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				
				// get Validate list by MF_ID
				if(null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVValidateCodes((Vector) hFieldValidateCodes.get(rs.getString("MF_ID"))); // get Validate list by MF_ID
				}
				
				// get Dependency field list by MF_ID
				if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID"))); // get Dependency field list by MF_ID
				}
				
				// The group and sequence give the same ordering rules as the single-table
				// overload.
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				
				// duplicate function
				if("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))) {
					moduleFieldM.setUseDuplicateFunc(true);
				}

				if("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleFieldM.setOnlyGUIFlag(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG"))) {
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
				
				if(FT024_AccessControl.getInstance().isFeatureUse()) {
					if("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}
				
				if(FT027_HighlightRow.getInstance().isFeatureUse()) {
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}
				
				if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}

				// The same LABEL rule as the single-table overload: a fallback field ID from
				// MF_ID, and forced GUI-only.
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if(StringUtils.isEmpty(moduleFieldM.getFieldID()))
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					moduleFieldM.setOnlyGUIFlag(true);
				}
					
		
				result.addElement(moduleFieldM);
			}
			// close while loop
			
			// cache the fields only while the cache stays within its size limit
			if(MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE) 
				MasterCacheUtil.hModuleField.put(moduleID + "__MANY", result);
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if(conn != null)
					conn.commit();
			} catch (Exception e) {}
			// close rs
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {}
			// close resource
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {}
			// close connection
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {}

		}

		// Case field with roles =====> filter field which have roles
		try {
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, result, masterUserM);
		} catch (Exception ex) {
			throw new MasterDAOException(ex);
		}
	}



    /**
     * Dynamic style from database
     * 
     */
    @Override
    public ArrayList loadDatafromCustomStyle(String moduleID)
        throws MasterDAOException
    {
    	   // One CustomStyleM is returned per M_CUSTOM_STYLE row of the module's fields. Nothing
    	   // is cached, and an unknown module gives an empty list.
    	   Connection conn = null;
    	   ResultSet rs = null;
    	   PreparedStatement ps = null;
    	   StringBuffer sql = null;
    	   ArrayList result = new ArrayList();

    	   logger.info("Class --- MySQL --- 03 table as "+moduleID);
    	   
    	   try{

    			// Builds the same schema prefix as the other metadata queries; a null or empty
    			// schema gives no prefix.
    			String schemaLocalName = schemaLocal;
    			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
    				schemaLocalName = schemaLocalName+".";
    			}else{
    				schemaLocalName = "";
    			}
    	    	
    		conn = getConnection(0);
    		sql = new StringBuffer();
    		// FIELD_ID comes from M_MODULE_FIELD and is not upper-cased here, unlike in the field
    		// loaders.
    		sql.append("SELECT CS.MF_ID, CS.PROCESS_NAME, MF.FIELD_ID, CS.WIDTH," +
    				" CS.ALIGN," +
    				" CS.SHOW_SEARCH_WIDTH, CS.SHOW_SEARCH_ALIGN, CS.LABEL_WIDTH, CS.LABEL_ALIGN  ");
    		// The join is on MF_ID. A field with several style rows gives several entries, and a
    		// field without a style gives none.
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
    			   // getInt returns 0 for a NULL width, so an unset width reaches the model as 0.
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
    		   throw new MasterDAOException(e.getMessage());
    	   }finally{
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

    	// The list is returned after finally has run; on a failure the method throws instead of
    	// returning a partial list.
    	return result;

    }

	/**
	 *
	 * Load the module fields of a module for a role, cached per module and role
	 * 
	 */
	@Override
	public Vector loadDatafromModuleField(String moduleID, String role) throws MasterDAOException {
		// Field load for a role. The result is cached under the module and role joined by two
		// underscores, for example M01__ADMIN.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		StringBuffer sql = null;
		Vector result = new Vector();

		logger.info("Class --- MySQL --- 04 table as " + moduleID);
		try {

			// Unlike the tab/user overload, a hit is returned as stored with no further filtering,
			// and the cached Vector object itself is handed to the caller.
			if (MasterCacheUtil.hModuleField.containsKey(moduleID + "__" + role)) {
				return (Vector) MasterCacheUtil.hModuleField.get(moduleID + "__" + role);
			}
			
			// The property, validation and dependency maps are loaded before the role lookup, the
			// same as in the other overloads.
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
            logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);
            
            HashMap hFieldValidateCodes = this.loadValidateCodes(moduleID);
            logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
            
            HashMap hFieldDependency = loadDataForDependencyField(moduleID);
            logger.debug("### hFieldDependency -> "+hFieldDependency);

			AuthenticateService authenService = new AuthenticateService();
			// getObjectInRole is asked for fields under the module and role joined by a single
			// underscore, for example M01_ADMIN. Its text is placed inside the IN list below, so
			// it has to be a ready comma-separated list of MF_ID values.
			String authenCondition = authenService.getObjectInRole(moduleID + "_" + role, "Field");
			logger.info("sql>>>>>>>>>>>>  " + authenCondition);

			conn = getConnection(0);
			sql = new StringBuffer();

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
					schemaLocalName = schemaLocalName+".";
			}else{
					schemaLocalName = "";
			}

			// The outer select reads from the derived table MRCH, so every column it names must be
			// produced by both UNION branches. That is why each optional feature column is
			// appended in the outer select and in each branch under the same checks.
			sql.append("SELECT MRCH.MF_ID, MRCH.MODULE_ID, MRCH.FIELD_ID, MRCH.SHOW_FIELD_NAME, MRCH.ALIGNMENT,");
			sql.append(" MRCH.OBJ_TYPE, MRCH.SEQ,MRCH.CREATE_BY, MRCH.CREATE_DATE, MRCH.UPDATE_BY, MRCH.UPDATE_DATE, MRCH.TABLE_ID, MRCH.ALIGNMENT, MRCH.TABLE_NAME,");
			sql.append(" MRCH.SEARCH_CRITERIA, MRCH.SHOW_SEARCH ,  MRCH.SEARCH_FROM_TO ,  MRCH.SEARCH_LIKE, MRCH.FIELD_GROUP, MRCH.USE_DUPLICATION_FUNC, MRCH.ONLY_GUI_FLAG ");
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

			// The derived table lets the UNION of the two branches be sorted once by group and
			// sequence.
			sql.append("FROM (");
			sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT,");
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
			// The first branch has the statement's only placeholder.
			sql.append("             AND MF.MODULE_ID = ? ");

			// The second branch runs only when the role yields a list. It adds AUTHEN 'Y' fields
			// whose MF_ID is in that list, and UNION drops rows that are the same in both
			// branches.
			if (null != authenCondition && !authenCondition.equals("")) {
				sql.append("      union ");
				sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT, ");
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
				// The role list is inserted as text, not bound, so the statement still has exactly
				// one placeholder: the module ID bound below.
				sql.append("         AND MF.MF_ID IN (" + authenCondition + ") ");
			}
			sql.append(") MRCH");
			
			// Ordering happens on the union's columns, so the fields from both branches are mixed
			// by group and sequence.
			sql.append(" ORDER BY MRCH.FIELD_GROUP, MRCH.SEQ ");
			String dsql = new String(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);

			// Only the module ID is bound; the second branch takes its values from the inserted
			// list.
			ps.setString(1, moduleID);
			logger.info("sql>>>>>>>>>>>> Param 2");

			rs = ps.executeQuery();

			logger.info("sql>>>>>>>>>>>> Execute");

			while (rs.next()) {
				logger.info("sql>>>>>>>>>>>> While");

				// This variant selects fewer columns: the view, history, filter, pre-like,
				// ignore-case, merge, question and condition-tab flags are not read, so they stay
				// at the model's defaults.
				ModuleFieldM moduleFieldM = new ModuleFieldM();

				//mfID, moduleID, fieldID, showFieldName, objType, seq
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				
				// SHOW_SEARCH and SEARCH_FROM_TO are set in both directions; the other flags are
				// only ever set to true.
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
                // Lookups by MF_ID; a null map or a missing key leaves that part of the model
                // unset.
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
				// The feature check comes first in the &&, so ACL_FLAG is read only when the
				// feature is on, which is exactly when the column was selected.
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
			if(MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE) {
				// The role entry counts against the same MODULE_FIELD_LIMIT_SIZE as the other
				// hModuleField entries.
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

		// The returned Vector is the same object just put in the cache, when there was room for
		// it.
		return result;
	}


  /**
   * Loads the search criteria fields of a module; results are cached per module ID.
   */
  @Override
  public Vector loadSearchCriteria(String moduleID) throws MasterDAOException {
    // Fields for the search form: SEARCH_CRITERIA 'Y', type NO excluded, join-table fields kept.
    // The list is cached per module ID in hSearchCriteria.
    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    Vector result = new Vector();
    logger.info("Class --- MySQL ---" + " 05 table as " + moduleID);
    try {
      // hSearchCriteria is a cache separate from hModuleField, with its own
      // SEARCH_CRITERIA_LIMIT_SIZE. A hit returns the stored Vector unchanged, with no role
      // filtering.
      if (MasterCacheUtil.hSearchCriteria.containsKey(moduleID)) {
        return (Vector) MasterCacheUtil.hSearchCriteria.get(moduleID);
      }
      // Load Property of Search Field
      HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
      logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
      HashMap hFieldDependency = loadDataForDependencyField(moduleID);
      logger.debug("### hFieldDependency -> " + hFieldDependency);
      String schemaLocalName = schemaLocal;
      if (schemaLocalName != null && !"".equals(schemaLocalName)) {
        schemaLocalName = schemaLocalName + ".";
      } else {
        schemaLocalName = "";
      }
      conn = getConnection(0);
      StringBuffer sql = new StringBuffer();
      sql.append(
          "SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME ,MF.ONLY_GUI_FLAG, ");
      // SEARCH_CRITERIA_SEQ and SEARCH_FIELD_GROUP are aliased to SEQ and FIELD_GROUP, so the row
      // code reads the same labels as the other loaders. The values, however, describe the search
      // layout, not the form layout.
      sql.append(" MF.OBJ_TYPE, MF.SEARCH_CRITERIA_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
      sql.append(
          " MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE , MF.JOIN_SEARCH_TABLE , MF.SEARCH_FIELD_GROUP AS FIELD_GROUP ");
      sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
      // COLUMN_COUNT is a scalar subquery that counts the module's search fields in each group
      // above 0 and keeps the largest count. For example, group 1 with three fields and group 2
      // with five fields gives 5 on every row.
      sql.append(
          " ,(\t select max(tm.count_group) from ( SELECT MF.SEARCH_FIELD_GROUP,COUNT(*) as count_group  FROM M_MODULE_FIELD MF WHERE MF.SEARCH_CRITERIA = 'Y' ");
      sql.append(
          " AND MF.MODULE_ID = ? and MF.SEARCH_FIELD_GROUP > 0 GROUP BY MF.SEARCH_FIELD_GROUP ) tm ) AS COLUMN_COUNT ");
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
      sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, " + schemaLocalName
          + "M_MODULE_FIELD MF ");
      sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
      sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
      // The main filter and the ordering by search group and search sequence are written in one
      // fragment, so the ORDER BY ends the statement.
      sql.append(
          " AND MF.MODULE_ID = ? AND MF.OBJ_TYPE <> 'NO' AND MF.SEARCH_CRITERIA = 'Y' ORDER BY MF.SEARCH_FIELD_GROUP ,MF.SEARCH_CRITERIA_SEQ ");
      String dsql = String.valueOf(sql);
      logger.debug("sql>>>>>>>>>>>>  " + dsql);
      ps = conn.prepareStatement(dsql);
      // There are two placeholders, and the first is the one inside the COLUMN_COUNT subquery,
      // because that text comes before the main WHERE. Both receive the module ID.
      ps.setString(1, moduleID);
      ps.setString(2, moduleID);
      rs = ps.executeQuery();
      while (rs.next()) {
        logger.info("loadSearchCriteria debug >>>>>>>>>>>>  MFID " + rs.getString("MF_ID"));
        ModuleFieldM moduleFieldM = new ModuleFieldM();
        moduleFieldM.setMfID(rs.getString("MF_ID"));
        moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
        moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
        moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
        moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
        moduleFieldM.setSeq(rs.getInt("SEQ"));
        moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
        moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
        if (rs.getTimestamp("CREATE_DATE") != null)
          moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
        moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
        if (rs.getTimestamp("UPDATE_DATE") != null)
          moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
        if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
          moduleFieldM.setSearchCriteria(true);
        }
        // Here SHOW_SEARCH and SEARCH_FROM_TO are only ever set to true; any other value keeps the
        // model default.
        if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
          moduleFieldM.setSearchShow(true);
        }
        if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
          moduleFieldM.setSearchFromTo(true);
        }
        if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
          moduleFieldM.setSearchLike(true);
        }
        if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
          moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
        }
        if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
          moduleFieldM.setVDependencyFields(((Vector) hFieldDependency.get(rs.getString("MF_ID"))));
        }
        // The join search table is kept so the data loaders can qualify the search condition with
        // it.
        moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));
        moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
        // When all search fields sit in group 0 or below, the subquery yields NULL, and getInt
        // turns that into 0.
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
        // gen onlyGUIFlag
        if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
          if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
            moduleFieldM.setFieldID(moduleFieldM.getMfID());
          }
          moduleFieldM.setOnlyGUIFlag(true);
        }
        result.addElement(moduleFieldM);
      }
      // The size is checked before the put, so the cache can grow one entry past
      // SEARCH_CRITERIA_LIMIT_SIZE.
      if (MasterCacheUtil.hSearchCriteria.size() <= MasterCacheUtil.SEARCH_CRITERIA_LIMIT_SIZE) {
        MasterCacheUtil.hSearchCriteria.put(moduleID, result);
      }
    } catch (Exception e) {
      logger.error("ERROR", e);
      throw new MasterDAOException(e.getMessage());
    } finally {
      try {
        if (conn != null)
          conn.commit();
      } catch (Exception e) {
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
      } catch (Exception e) {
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

  /**
   * Loads one page of table data without a schema name for the field lookup.
   *
   * @param storeHashMap
   * @param vSeachCriteria
   * @param vMapFields
   * @param pageNumber
   * @param showSize
   * @param orderBy
   * @param orderByType
   * @param moduleID
   * @param jndiName
   */
  @Override
  public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber,
      int showSize, String orderBy, String orderByType, String moduleID, String jndiName) throws MasterDAOException {
    // Delegates with a null schema, so getFieldInfo matches the table in information_schema by
    // name alone.
    return loadTableData(storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy, orderByType, moduleID,
        null,
        jndiName);
  }

  /**
   * Loads one page of table data filtered by the stored search values.
   * The result holds the total row count under "ALL_VOLUME" and the page rows under "DATA".
   *
   * @param storeHashMap
   * @param vSeachCriteria
   * @param vMapFields
   * @param pageNumber
   * @param showSize
   * @param orderBy
   * @param orderByType
   * @param moduleID
   * @param schemaName
   * @param jndiName
   */
  @Override
  @SuppressWarnings("unused")
  public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber,
      int showSize, String orderBy, String orderByType, String moduleID, String schemaName,
      String jndiName) throws MasterDAOException {
    // Returns one page of rows from the main table, filtered by the stored search values.
    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    HashMap hResult = new HashMap();
    Vector result = new Vector();
    int allrecords = 0;
    // The first key of storeHashMap is taken as the table name, and its value holds the search
    // values. HashMap key order is not defined, so only a single entry gives a predictable table.
    ArrayList aTableName = new ArrayList(storeHashMap.keySet());
    logger.debug("Class --- MySQL ---" + " 06" + " loadTableData table as " + aTableName.get(0));
    logger.debug("storeHashMap === >" + storeHashMap);
    // Rows of the requested page, counting from 1. For example, pageNumber 3 with showSize 20
    // gives startRow 41 and finishRow 60.
    int startRow = (pageNumber * showSize) - showSize + 1;
    int finishRow = pageNumber * showSize;
    ArrayList arrOnlyGUIFlags = new ArrayList();
    // generate FieldID as Key and ModuleFieldM as Value for ModuleFiledM
    HashMap moduleFiledsHashMap = new HashMap();
    // GUI-only search fields are collected so their values can be dropped from the conditions. The
    // other fields are indexed by field ID to look up their type and like/case settings.
    for (int i = 0; i < vSeachCriteria.size(); i++) {
      ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
      logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
      logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
      if (!moduleFieldM.isOnlyGUIFlag()) {
        moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
      } else {
        arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
      }
    }
    try {
      // Types for the main table come from information_schema, through a cache; key columns come
      // from getFieldKeyInfo. The type map is keyed by upper-case column name, as built in
      // getFieldInfo.
      HashMap hDataType = getFieldInfo((String) aTableName.get(0), schemaName, jndiName);
      HashMap hKeys = getFieldKeyInfo(moduleID);
      Vector vKeys = new Vector(hKeys.keySet());
      // The search values are deep-copied, so removing blank entries below never changes the
      // caller's map.
      HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));

      Vector vTempFields = new Vector(hValues.keySet());

      // Blank values (null or an empty string) are removed so they add no condition. FROM_TO___
      // entries are always kept, because their value is read later as a from/to list.
      for (int i = 0; i < vTempFields.size(); i++) {
        String fieldID = (String) vTempFields.get(i);
        if (fieldID.indexOf("FROM_TO___") == -1) {
          if ((null == hValues.get(fieldID)) || ("".equals(hValues.get(fieldID)))) {
            hValues.remove(fieldID);
          }
        }
      }
      // A GUI-only field's value is removed even when it is not blank, so it never reaches the
      // SQL.
      for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
        String fieldID = (String) arrOnlyGUIFlags.get(c);
        hValues.remove(fieldID);
      }

      // This Vector fixes the key order used both to build the SQL and to bind values. The two
      // loops must walk it the same way so that each placeholder gets its own value.
      Vector vFieldIDs = new Vector(hValues.keySet());
      // A non-empty JNDI name picks the data source; otherwise the entity's own JNDI name is used.
      if (jndiName != null && !(jndiName.equals(""))) {
        conn = getConnection(jndiName);
      } else {
        conn = getConnection(entityJNDIName);
      }
      StringBuffer sql = new StringBuffer();
      sql.append(" SELECT * FROM ");
      // this.schemaName is the inherited prefix and is used for the FROM clause. The schemaName
      // parameter is used only for the type lookup.
      sql.append(this.schemaName + (String) aTableName.get(0));
      // WHERE is written only when some condition remains, so no search values gives a plain
      // SELECT * of the whole table.
      if (!hValues.isEmpty()) {
        sql.append(" WHERE ");
      }
      for (int i = 0; i < vFieldIDs.size(); i++) {
        String data = (String) vFieldIDs.get(i);
        logger.debug("data====>" + data);
        // FROM_TO___ keys carry a range. The ten-character prefix is cut off to get the field ID,
        // for example FROM_TO___AMOUNT gives AMOUNT, and two placeholders are written for it.
        if (data.indexOf("FROM_TO___") != -1) {
          String fieldID = data.substring(10, data.length());
          ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
          logger.debug(" search fieldID===>" + fieldID);
          if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) { // From <= value < To (upper bound is the next day)
            sql.append(" ( " + fieldID + " >= ?  and " + fieldID + " < ? ) ");
          } else {
            sql.append(" ( " + fieldID + " >= ?  and " + fieldID + " <= ? ) ");
          }
          if (i + 1 < vFieldIDs.size()) {
            sql.append(" AND ");
          }
        } else {
          ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
          // A single date value (type DB) also becomes a two-placeholder condition; its upper
          // bound is bound later as the following day.
          if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
            sql.append(" ( " + (String) vFieldIDs.get(i) + " >= ?  and " + (String) vFieldIDs.get(i) + " <= ? ) ");
          } else {
            String preUpper = "";
            String postUpper = "";
            // Ignore-case wraps both the column and the placeholder in UPPER, for example
            // UPPER(NAME) like UPPER(?).
            if (moduleFieldM.isSearchIgnoreCase()) {
              preUpper = "UPPER(";
              postUpper = ")";
            }
            // like is chosen when either wildcard flag is set. The % signs are added to the bound
            // value, not to the SQL.
            if (moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()) {
              sql.append(
                  " " + preUpper + (String) vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
            } else {
              sql.append(
                  " " + preUpper + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
            }
          }
          // AND is written only between conditions, so the last condition is not followed by one.
          if (i + 1 < vFieldIDs.size()) {
            sql.append(" AND ");
          }
        }
      }
      // Each comma-separated sort column must match a column of the table, ignoring case. The sort
      // type must be empty, ASC or DESC. Anything else aborts the query with an exception before
      // the text is appended.
      if (orderBy != null && !"".equals(orderBy)) {
        String[] orderColumns = orderBy.split(",");
        for (int i = 0; i < orderColumns.length; i++) {
          if (!isKnownColumn(hDataType, orderColumns[i].trim())) {
            throw new Exception(orderColumns[i].trim() + " : " + "Column name not found.");
          }
        }
        String sortType = (orderByType == null) ? "" : orderByType.trim();
        if (!"".equals(sortType) && !"ASC".equalsIgnoreCase(sortType) && !"DESC".equalsIgnoreCase(sortType)) {
          throw new Exception(sortType + " : " + "Invalid order type.");
        }
        // Once checked, the orderBy string is appended as given. For example, NAME,CODE with DESC
        // gives " order by NAME,CODE DESC".
        sql.append(" order by " + orderBy + " " + sortType);
      }
      String dsql = String.valueOf(sql);
      logger.info("sql>>>>>>>>>>>>  " + dsql);
      // A scroll-insensitive, read-only cursor is needed because the code jumps to the last row to
      // count, then back to the start of the page.
      ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      // seq counts placeholders across all conditions. Ranges and single dates advance it twice:
      // once inside the branch, and once at the end of the loop.
      int seq = 1;
      for (int i = 0; i < vFieldIDs.size(); i++) {
        logger.debug("loadTableData === in Loop prepare statement");
        String fieldID = (String) vFieldIDs.get(i);
        if (fieldID.indexOf("FROM_TO___") != -1) {
          ArrayList dataList = (ArrayList) hValues.get(fieldID);
          String tmpfieldID = fieldID.substring(10, fieldID.length());
          ColumnStructureM colM = (ColumnStructureM) hDataType.get(tmpfieldID);
          // A range field must be a real column of the main table; a missing type aborts the whole
          // query.
          if (colM == null) {
            throw new Exception(tmpfieldID + " : " + "Column name not found.");
          }
          ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
          // For a date range, the upper bound is moved one day ahead and compared with <. For
          // example, a to-date of 31 March becomes 1 April, so every time on 31 March is included.
          if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
            generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
            seq++;
            // Locale.US affects only the week rules; adding one DATE works the same in any locale
            // and uses the default time zone.
            Calendar cal = Calendar.getInstance(Locale.US);
            cal.setTime((Date) dataList.get(1));
            cal.add(Calendar.DATE, 1);
            generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
          } else {
            generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
            seq++;
            generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
          }
        } else {
          ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
          if (colM == null) {
            throw new Exception(fieldID + " : " + "Column name not found.");
          }
          ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
          String preLike = "";
          String postLike = "";
          // Wildcards: pre-like adds a leading %, like adds a trailing %, and both together give
          // %value%. For example, ABC with only like gives ABC%.
          if (moduelFieldM.isSearchPreLike()) {
            preLike = "%";
          }
          if (moduelFieldM.isSearchLike()) {
            postLike = "%";
          }
          if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
            // A single date is bound twice, as the day itself and as the day after.
            generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
            seq++;
            Calendar cal = Calendar.getInstance(Locale.US);
            cal.setTime((Date) hValues.get(fieldID));
            cal.add(Calendar.DATE, 1);
            generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
          } else {
            // The value is concatenated into a String, so a non-string value is bound as its text
            // form.
            generatePrepareStatment(ps, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
          }
        }
        seq++;
      }
      // Every matching row is fetched. Paging is done by moving the cursor, so the total count is
      // simply the number of the last row.
      rs = ps.executeQuery();
      // On an empty result, last() returns false and getRow() gives 0, so ALL_VOLUME is 0 and the
      // page loop does not run.
      rs.last();
      allrecords = rs.getRow();
      logger.info("startRow" + dsql);
      // absolute(startRow - 1) puts the cursor on the row before the page, so the first next()
      // lands on startRow; for page 1, beforeFirst() does the same. For example, startRow 41 moves
      // to row 40. A position past the end leaves an empty page.
      if (startRow - 1 == 0) {
        rs.beforeFirst();
      } else {
        rs.absolute(startRow - 1);
      }
      int t = 0;
      boolean inloop = true;
      // rs.next() is evaluated before inloop, so once the page is full the cursor moves one row
      // further and then the loop ends.
      while (rs.next() && inloop) {
        t++;
        if (t <= showSize) {
          logger.debug("loadTableData === in Loop result set ");
          HashMap hDatas = new HashMap();
          logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());

          for (int i = 0; i < vMapFields.size(); i++) {
            ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
            logger.debug("loadTableData === fieldID = " + moduleFieldM.getFieldID());
            Object objData = null;
            // Fields of type NO are read straight from the result set by name, or through FT025
            // when a result-set date format is set. Other non-GUI fields are read with their
            // information_schema type, and GUI-only fields stay null.
            if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) { // Normal Object
              if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
                objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
              } else {
                objData = rs.getString(moduleFieldM.getFieldID());
              }
            } else if (!moduleFieldM.isOnlyGUIFlag()) {
              ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
              if (colM == null) {
                throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
              }
              objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
            }

            logger.debug("loadTableData === objData" + objData);
            // Every mapped field gets an entry, null when it was not read, so callers always see
            // every field ID.
            hDatas.put(moduleFieldM.getFieldID(), objData);
          }
          HashMap putKeys = new HashMap();
          // Key columns go into a separate map stored under KEY in each row. The put sits inside
          // the loop, so a module without key columns gets no KEY entry at all.
          for (int i = 0; i < vKeys.size(); i++) {
            String fieldId = (String) vKeys.get(i);
            logger.debug("loadTableData  key is == " + fieldId);
            ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
            Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
            putKeys.put(colM.getFieldName(), objData);
            hDatas.put("KEY", putKeys);
          }
          result.addElement(hDatas);
          if (t == showSize) {
            inloop = false;
          }
        }
      }
      // ALL_VOLUME is stored as a String, not an Integer.
      hResult.put("ALL_VOLUME", Integer.toString(allrecords));
      hResult.put("DATA", result);
    } catch (Exception e) {
      logger.error("loadTableData", e);
      // The DAO exception keeps only the message; the full trace goes to the log line above.
      throw new MasterDAOException(e.getMessage());
    } finally {
      try {
        if (conn != null)
          conn.commit();
      } catch (Exception e) {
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
      } catch (Exception e) {
      }
      try {
        if (conn != null)
          conn.close();
        conn = null;
      } catch (Exception e) {
      }
    }
    return hResult;
  }

  /**
   * True when name matches a key of the type map, ignoring case. A null map, or a null or empty
   * name, gives false. Used to check the orderBy columns before they are put into the SQL text.
   */
  private static boolean isKnownColumn(HashMap hDataType, String name) {
    if (hDataType == null || name == null || "".equals(name)) {
      return false;
    }
    for (Object key : hDataType.keySet()) {
      if (key != null && name.equalsIgnoreCase(String.valueOf(key))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Loads one page of data for the given SQL command without a schema name.
   *
   * @param sqlCommand
   * @param storeHashMap
   * @param vSeachCriteria
   * @param vMapFields
   * @param pageNumber
   * @param showSize
   * @param orderBy
   * @param orderByType
   * @param moduleID
   * @param jndiName
   */
  @Override
  public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields,
      int pageNumber, int showSize, String orderBy, String orderByType, String moduleID,
      String jndiName) throws MasterDAOException {
    // Delegates with a null schema for the type lookup.
    return loadTableData(sqlCommand, storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy,
        orderByType, moduleID, null,
        jndiName);
  }


	/**
	 * Accepts one or more names made of word characters, $, dot or backquote, separated by commas
	 * with optional spaces, for example `t`.NAME, CODE. Parentheses, quotes, or a name followed by
	 * a space and another word (such as NAME DESC) do not match.
	 */
	private static final Pattern ORDER_BY_COLUMNS = Pattern
			.compile("[\\w$.`]+(\\s*,\\s*[\\w$.`]+)*");

	/**
	 * Trims the column list, checks it against ORDER_BY_COLUMNS, and checks the direction is
	 * empty, ASC or DESC. For example, ("NAME,CODE", "desc") gives " ORDER BY NAME,CODE desc",
	 * keeping the direction's case; a failed check throws MasterDAOException.
	 */
	private static String buildOrderBy(String orderBy, String orderByType)
			throws MasterDAOException {
		String column = orderBy.trim();
		if (!ORDER_BY_COLUMNS.matcher(column).matches()) {
			throw new MasterDAOException("Invalid order by column.");
		}
		String direction = orderByType == null ? "" : orderByType.trim();
		if (!"".equals(direction) && !"ASC".equalsIgnoreCase(direction)
				&& !"DESC".equalsIgnoreCase(direction)) {
			throw new MasterDAOException("Invalid order by type.");
		}
		return " ORDER BY " + column + " " + direction;
	}

	/**
	 * Runs a configured SELECT for the module and adds the stored search values as extra
	 * conditions. ORDER BY and GROUP BY are cut off the command, the conditions appended, then
	 * GROUP BY followed by ORDER BY put back at the end before one page is read.
	 */
	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap,
			Vector vSeachCriteria, Vector vMapFields, int pageNumber,
			int showSize, String orderBy, String orderByType, String moduleID,
			String schemaName, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- MySQL --- 07 loadTableData table as "
				+ aTableName.get(0));
		// Same page arithmetic as the table loader: for example, page 2 of 10 gives rows 11 to 20.
		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;
		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (!moduleFieldM.isOnlyGUIFlag()) {
				logger.debug(
						"moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}

		try

		{
			String strGroupBy = "";
			String strOrderBy = "";

			// ORDER BY is cut first, then GROUP BY is searched in what remains. For "SELECT ...
			// GROUP BY A ORDER BY B", this gives strOrderBy "ORDER BY B" and strGroupBy "GROUP BY
			// A". Each split uses the first match, ignoring case.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand
						.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0,
						sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand
						.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0,
						sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			// An explicit orderBy replaces the command's own ORDER BY instead of adding to it.
			if (orderBy != null && !"".equals(orderBy)) {
				strOrderBy = buildOrderBy(orderBy, orderByType);
			}

			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			HashMap hDataType = getFieldInfo((String) aTableName.get(0),
					schemaName, jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			// The values are deep-copied before blanks are removed, so the caller's map stays
			// intact for the FT005 step below.
			HashMap hValues = (HashMap) ObjectCloner
					.deepCopy(storeHashMap.get((String) aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				if ((fieldID.indexOf("FROM_TO___") == -1)
						&& (hValues.get(fieldID) == null
								|| "".equals(hValues.get(fieldID)))) {
					hValues.remove(fieldID);
				}
			}
			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}
			Vector vFieldIDs = new Vector(hValues.keySet());
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			String fromTableName = (String) aTableName.get(0);

			// The WHERE check searches the whole command text, ignoring case. If WHERE appears
			// anywhere, the conditions are joined with AND; otherwise WHERE is added. Nothing is
			// added when no condition remains.
			if (sqlCommand.toUpperCase().indexOf("WHERE") == -1) {
				if (!hValues.isEmpty()) {
					sqlCommand += " WHERE ";
				}
			} else {
				if (!hValues.isEmpty()) {
					sqlCommand += " AND ";
				}
			}
			sql.append(sqlCommand);

			// Conditions are qualified with the table name from storeHashMap unless the field
			// names a join search table, for example CUSTOMER.NAME or ADDR.CITY. The command must
			// therefore expose the table under that name or alias.
			String aliasName = (String) aTableName.get(0) + ".";
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();

				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
				} else {
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}

				if (moduleFieldM.getJoinSearchTable() != null
						&& !"".equals(moduleFieldM.getJoinSearchTable())) {
					tableName = moduleFieldM.getJoinSearchTable() + ".";
				} else {
					tableName = aliasName;
				}
				logger.debug("data====>" + data);
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>" + fieldID);

					// The same one-day rule applies: a date range ends with < on the day after the
					// to-date.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + tableName + fieldID + " >= ? "
								+ " and " + tableName + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + tableName + fieldID + " >= ? "
								+ " and " + tableName + fieldID + " <= ? ) ");
					}
					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				} else {
					logger.debug("moduleFiledsHashMap==>" + moduleFiledsHashMap);

					String preUpper = "";
					String postUpper = "";
					if (moduleFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}
					if (moduleFieldM.isSearchLike()
							|| moduleFieldM.isSearchPreLike()) {
						// A join search table that contains "(" is treated as a whole expression.
						// Its trailing dot is cut and the expression itself is compared, without
						// the field ID; for example, "CONCAT(A,B)." becomes CONCAT(A,B).
						if (moduleFieldM.getJoinSearchTable() != null && (moduleFieldM
								.getJoinSearchTable().indexOf("(") != -1)) {
							sql.append(
									" " + preUpper + tableName.substring(0,
											tableName.length() - 1) + postUpper
											+ " like " + preUpper + "?"
											+ postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " like " + preUpper + "?" + postUpper
									+ " ");
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() != null && (moduleFieldM
								.getJoinSearchTable().indexOf("(") != -1)) {
							sql.append(
									" " + preUpper + tableName.substring(0,
											tableName.length() - 1) + postUpper
											+ " = " + preUpper + "?" + postUpper
											+ " ");
						} else {
							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " = " + preUpper + "?" + postUpper + " ");
						}
					}
					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}
			}
			// The tail is rebuilt in SQL order, GROUP BY before ORDER BY, whichever order they
			// were cut in.
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			// With FT005_SqlParameter on, replaceParameter rewrites the SQL from a fresh deep copy
			// of all stored values, including the blanks removed from hValues.
			ExtendFeature.getInstance();
			boolean sqlParameter = ExtendFeature
					.useFeature("FT005_SqlParameter");
			if (sqlParameter) {
				HashMap allTableValue = (HashMap) ObjectCloner
						.deepCopy(storeHashMap.get((String) aTableName.get(0)));
				dsql = FT005_SqlParameter.replaceParameter(allTableValue, dsql);
			}

			// Session tags are found in the SQL, their values collected in order, and the tags
			// replaced in the text. The values are bound to the first placeholders, so the search
			// values start at 1 + listPrepare.size().
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,
					listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			int seq = 1;

			//// MySQL Prepare-Statement
			seq = 1 + listPrepare.size();
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
			}

			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				logger.debug("fieldID==>" + fieldID);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(tmpfieldID);
					ColumnStructureM colM = null;
					// joinSearchTable
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						// A field searched in a join table takes its type from that table's
						// column, through getFieldInfoSpecifyField and its own cache.
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
								moduleFieldM.getJoinSearchTable(), tmpfieldID,
								jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType
								.get(tmpfieldID);
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
					}
					// Date ranges are bound as from and to plus one day, matching the < written
					// into the SQL.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);// from
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new Date(cal.getTimeInMillis()), seq);// to

					} else {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);// from
						seq++;
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(1), seq);// to

					}

				} else {
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
					ColumnStructureM colM = null;
					// joinSearchTable
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
								moduleFieldM.getJoinSearchTable(), fieldID,
								jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType
								.get(fieldID);
						if (colM == null) {
							throw new Exception(
									fieldID + " : " + "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(
									fieldID + " : " + "Column name not found.");
						}
					}
					//// MySQL Prepare-Statement
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
					if (moduelFieldM.isSearchLike()
							|| moduelFieldM.isSearchPreLike()) {
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}
						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}

						if (moduleFieldM.getJoinSearchTable() != null && (moduleFieldM
								.getJoinSearchTable().indexOf("(") != -1)) {

							// An expression join is bound as VARCHAR, since there is no single
							// column whose type could be looked up.
							generatePrepareStatment(ps, "VARCHAR",
									preLike + (String) hValues.get(fieldID)
											+ postLike,
									seq);
						} else {

							// A DB field with a like flag is bound without wildcards, although its
							// SQL still uses like.
							if ("DB".equalsIgnoreCase(
									moduelFieldM.getObjType())) {// DB
								generatePrepareStatment(ps, colM.getDataType(),
										hValues.get(fieldID), seq);

							} else {
								generatePrepareStatment(ps, colM.getDataType(),
										preLike + hValues.get(fieldID)
												+ postLike,
										seq);
							}
						}
					} else {
						// An exact match on an expression join is also bound as VARCHAR.
						if (moduleFieldM.getJoinSearchTable() != null && (moduleFieldM
								.getJoinSearchTable().indexOf("(") != -1)) {
							generatePrepareStatment(ps, "VARCHAR",
									hValues.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(),
									hValues.get(fieldID), seq);
						}

					}
				}

				seq++;
			}

			rs = ps.executeQuery();
			// count all rows, then move to the row before the requested page
			rs.last();
			// The last row number is the total match count, taken before the cursor moves back to
			// the page start.
			allrecords = rs.getRow();
			logger.info("startRow" + dsql);
			if ((startRow - 1) == 0) {
				rs.beforeFirst();
			} else {
				rs.absolute((startRow - 1));
			}

			int t = 0;
			boolean inloop = true;
			while (rs.next() && inloop) {
				t++;
				if (t <= showSize) {
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();

					logger.debug("loadTableData === vShowFields.size() "
							+ vMapFields.size());
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields
								.get(i);
						Object objData = null;
						logger.debug("loadTableData === fieldID = "
								+ moduleFieldM.getFieldID());
						// Type NO fields are read by name from the command's own columns, so they
						// need no entry in the main table's type map.
						if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
							if (!MasterUtil
									.empty(moduleFieldM.getRsDateFormat())) {
								objData = FT025_DisplayDateFormatField
										.getInstance()
										.getResultSet(rs, moduleFieldM);
							} else {
								objData = rs.getString(
										moduleFieldM.getFieldID());
							}
						} else {
							if (!moduleFieldM.isOnlyGUIFlag()) {

								ColumnStructureM colM = (ColumnStructureM) hDataType
										.get(moduleFieldM.getFieldID());
								if (colM == null) {
									throw new Exception(
											moduleFieldM.getFieldID() + " : "
													+ "Column name not found.");
								}
								// Other non-GUI fields need a type from the main table; a field
								// missing there aborts the whole page.
								objData = generateResultSet(rs,
										colM.getDataType(),
										moduleFieldM.getFieldID());
							}
						}

						logger.debug("loadTableData === objData" + objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}

					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys
								.get(fieldId);
						Object objData = generateResultSet(rs,
								colM.getDataType(), fieldId);
						// Key values are read by key column name, so the command must select every
						// key column.
						putKeys.put(colM.getFieldName(), objData);
						hDatas.put("KEY", putKeys);
					}

					result.addElement(hDatas);
					if (t == showSize) {
						inloop = false;
					}
				}
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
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
		return hResult;
	}

	/**
	 * Finds rows for a duplication check: each stored value becomes an exact COLUMN = ? condition,
	 * each field's type comes from its own table, and one page is returned like the other loaders.
	 */
	@Override
	public HashMap loadTableDataForDupFunc(String sqlCommand, HashMap storeData,
			Vector vSeachCriteria, Vector vMapFields, int pageNumber,
			int showSize, String moduleID, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		logger.debug("Class --- MySQL --- 08 storeData===>" + storeData);
		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;
		HashMap moduleFiledsHashMap = new HashMap();

		// The criteria are DuplicationFuncM entries, indexed by field ID so each field's table can
		// be found.
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vSeachCriteria
					.get(i);
			logger.debug("prmDuplicationFuncM.getFieldID() : "
					+ prmDuplicationFuncM.getFieldID());
			moduleFiledsHashMap.put(prmDuplicationFuncM.getFieldID(),
					prmDuplicationFuncM);
		}
		try {
			// The whole command is upper-cased before use, so literal text in it is upper-cased
			// too. For example, a condition NAME = 'abc' compares with 'ABC'.
			sqlCommand = sqlCommand.toUpperCase();
			String strGroupBy = "";
			String strOrderBy = "";
			// Here GROUP BY is cut before ORDER BY. With both present, ORDER BY stays inside
			// strGroupBy, and the tail is still rebuilt in its original order.
			if (sqlCommand.indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.indexOf("GROUP BY"));
			}
			if (sqlCommand.indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.indexOf("ORDER BY"));
			}
			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			// storeData is used directly, not copied, and no blank values are removed, so every
			// key adds a condition, including keys whose value is null.
			HashMap hValues = storeData;
			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();

			if (sqlCommand.indexOf("WHERE") == -1) {
				if (!hValues.isEmpty()) {
					sqlCommand += " WHERE ";
				}
			} else {
				if (!hValues.isEmpty()) {
					sqlCommand += " AND ";
				}
			}
			sql.append(sqlCommand);

			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();

				// tableName stays empty, so the columns are unqualified and must be unambiguous
				// within the command.
				sql.append(" " + tableName + (String) vFieldIDs.get(i) + " = ? ");
				if ((i + 1) < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}

			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			int seq = 1;

			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) moduleFiledsHashMap
						.get(fieldID);
				ColumnStructureM colM = null;

				// getFieldInfo is called per field here and per field and row below. After the
				// first call, repeats are served from the hFieldInfo cache.
				HashMap hDataType = getFieldInfo(
						prmDuplicationFuncM.getTableName(), jndiName);
				colM = (ColumnStructureM) hDataType.get(fieldID);
				if (colM == null) {
					throw new Exception(
							fieldID + " : " + "Column name not found.");
				}
				generatePrepareStatment(ps, colM.getDataType(),
						hValues.get(fieldID), seq);
				seq++;
			}

			rs = ps.executeQuery();
			// count all rows, then move to the row before the requested page
			rs.last();
			allrecords = rs.getRow();
			logger.info("startRow" + dsql);
			// Same cursor positioning as the other paged loaders: the cursor stops on the row
			// before startRow.
			if ((startRow - 1) == 0) {
				rs.beforeFirst();
			} else {
				rs.absolute((startRow - 1));
			}

			int t = 0;
			boolean inloop = true;
			while (rs.next() && inloop) {
				t++;
				if (t <= showSize) {
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();

					logger.debug("loadTableData === vShowFields.size() "
							+ vMapFields.size());
					for (int i = 0; i < vMapFields.size(); i++) {
						DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vMapFields
								.get(i);
						Object objData = null;

						// Each mapped field is read with the type from its own table, so a page
						// can mix columns from several joined tables.
						HashMap hDataType = getFieldInfo(
								prmDuplicationFuncM.getTableName(), jndiName);
						ColumnStructureM colM = (ColumnStructureM) hDataType
								.get(prmDuplicationFuncM.getFieldID());

						if (colM == null) {
							throw new Exception(
									prmDuplicationFuncM.getFieldID() + " : "
											+ "Column name not found.");
						}

						objData = generateResultSet(rs, colM.getDataType(),
								prmDuplicationFuncM.getFieldID());

						logger.debug("loadTableData === objData" + objData);
						hDatas.put(prmDuplicationFuncM.getFieldID(), objData);
					}

					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys
								.get(fieldId);
						// Unlike some of the other loaders, a missing key column type here aborts
						// with a message instead of a null dereference.
						if (colM == null) {
							throw new Exception(
									fieldId + " : " + "Column name not found.");
						}
						Object objData = generateResultSet(rs,
								colM.getDataType(), fieldId);
						putKeys.put(colM.getFieldName(), objData);
						hDatas.put("KEY", putKeys);
					}

					result.addElement(hDatas);
					if (t == showSize) {
						inloop = false;
					}
				}
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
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
		return hResult;
	}





	/**
	 * Loads the fields shown as result columns of the search list (SHOW_SEARCH 'Y'), ordered by
	 * SHOW_SEARCH_SEQ aliased to SEQ, and caches them per module in hShowSearch.
	 */
	@Override
	public Vector loadShowColumnsSearch(String moduleID)
		throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();

		logger.info("Class --- MySQL --- 09 table as " + moduleID);

		try {
			// A hit returns the stored Vector as is; no validation codes or dependencies are ever
			// attached to these fields.
			if (MasterCacheUtil.hShowSearch.containsKey(moduleID))
				return (Vector) MasterCacheUtil.hShowSearch.get(moduleID);

			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			String schemaLocalName = this.schemaLocal;
			if ((schemaLocalName != null) && (!"".equals(schemaLocalName))) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql
				.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql
				.append(" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
			sql
				.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.ALIGNMENT , MF.FILTER_FLAG , MF.FIELD_GROUP , MF.VIEW_FLAG ");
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

			sql.append(" FROM " + schemaLocalName + "M_TABLE MT,"
				+ schemaLocalName + "M_MODULE MM, " + schemaLocalName
				+ "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			// There is no AUTHEN or OBJ_TYPE filter, so AUTHEN 'Y' fields and type NO fields are
			// included whenever they are shown in the search list.
			sql
				.append(" AND MF.MODULE_ID = ? AND MF.SHOW_SEARCH = 'Y' ORDER BY MF.SHOW_SEARCH_SEQ ");

			String dsql = sql.toString();

			logger.info("sql>>>>>>>>>>>>  " + dsql);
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
				// Alignment is kept so the list columns can be aligned; other form-only flags are
				// not read.
				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp(
						"CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp(
						"UPDATE_DATE").getTime()));
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))) {
					moduleFieldM.setFilterFlag(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG"))) {
					moduleFieldM.setViewFlag(true);
				}
				if (null != hFieldPropCodes) {
					if (hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
						moduleFieldM.setObjProperty((String) hFieldPropCodes
							.get(rs.getString("MF_ID")));
					}
				}
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));

				if (FT024_AccessControl.getInstance().isFeatureUse()) {
					if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}

				if (FT027_HighlightRow.getInstance().isFeatureUse()) {
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs
						.getString("HIGHLIGHT_FLAG")));
				}

				if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs
						.getString("HIDE_CB_FLAG")));
				}

				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}

				result.addElement(moduleFieldM);
			} // while
			// The size is checked before the put, so hShowSearch can reach SHOW_SEARCH_LIMIT_SIZE
			// plus one.
			if (MasterCacheUtil.hShowSearch.size() <= MasterCacheUtil.SHOW_SEARCH_LIMIT_SIZE) {
				MasterCacheUtil.hShowSearch.put(moduleID, result);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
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

	@Override
	public HashMap getFieldInfo(String tableName, String jndiName)
		throws MasterDAOException {
		// Delegates with a null schema, so information_schema is matched by table name alone.
		return getFieldInfo(tableName, null, jndiName);
	}

	/**
	 * Maps each upper-case column name of a table to a ColumnStructureM read from
	 * information_schema.COLUMNS, caching by table name. With FT006_TABLEMETA on, entries from
	 * getFieldInfoFromEAF are merged into the map that is returned.
	 */
	@Override
	public HashMap getFieldInfo(String tableName, String schemaName,
		String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.debug("Class --- MySQL --- 10 getDataType table as " + tableName);

		try {
			// The cache key is the table name alone, so a lookup with a schema gets whatever was
			// cached first under that name.
			if (MasterCacheUtil.hFieldInfo.containsKey(tableName)) {
				logger.debug(" getFieldInfo of table " + tableName + ":"
					+ MasterCacheUtil.hFieldInfo.get(tableName));
				// A hit is deep-copied, so the FT006 merge and any changes by the caller stay out
				// of the cached map.
				HashMap cacheData = (HashMap) ObjectCloner
					.deepCopy(MasterCacheUtil.hFieldInfo.get(tableName));

				if (ExtendFeature.getInstance().useFeature(
					"FT006_TABLEMETA")) {
					if (cacheData != null) {
						// On a hit, getFieldInfoFromEAF receives the still-empty result map; on a
						// miss it receives the freshly read one.
						cacheData.putAll(getFieldInfoFromEAF(tableName,
							result, this.entityID));
					} else {
						cacheData = getFieldInfoFromEAF(tableName, result,
							this.entityID);
					}
					logger.debug("after FT006_TABLEMETA => " + cacheData);
				}
				return cacheData;
			}
			if ((jndiName != null) && (!jndiName.equals(""))) {
				logger.debug("Class --- jndiName =" + jndiName);
				conn = getConnection(jndiName);
			} else {
				logger.debug("Class --- this.entityJNDIName ="
					+ this.entityJNDIName);
				conn = getConnection(this.entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			sql
				.append(" SELECT column_name as colname,data_type as typename, CASE WHEN data_type = 'decimal' then numeric_scale ELSE character_maximum_length END as length,  ");
			sql.append(" 'N' as keyseq ");
			sql
				.append(" FROM information_schema.COLUMNS where table_name = ? ");
			// The schema condition and its placeholder are added together, so the bind below uses
			// index 2 only when it exists.
			if (schemaName != null) {
				sql.append(" and table_schema = ? ");
			}

			String dsql = sql.toString();

			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, tableName.toUpperCase());
			if (schemaName != null) {
				ps.setString(2, schemaName.toUpperCase());
			}
			rs = ps.executeQuery();

			while (rs.next()) {
				ColumnStructureM columnM = new ColumnStructureM();
				logger.debug(" getFieldInfo rs.getString(\"colname\") "
					+ rs.getString("colname"));
				logger.debug(" getFieldInfo rs.getString(\"typename\") "
					+ rs.getString("typename"));
				logger.debug(" getFieldInfo rs.getInt(\"length\") "
					+ rs.getInt("length"));
				columnM.setTableName(tableName);
				if (rs.getString("colname") != null) {
					columnM.setFieldName(rs.getString("colname").toUpperCase());
				}
				// A decimal with scale 0 gets the type name INT and a positive scale keeps
				// decimal; for example, decimal(10,0) becomes INT while decimal(10,2) stays
				// decimal.
				if (rs.getString("typename").equals("decimal")) {
					if (rs.getInt("length") > 0) {
						columnM.setDataType(rs.getString("typename"));
					} else {
						columnM.setDataType("INT");
					}
				} else {
					columnM.setDataType(rs.getString("typename"));
				}
				columnM.setLength(rs.getInt("length"));
				if ("Y".equals(rs.getString("keyseq"))) {
					columnM.setKeySeq("Y");
				}
				// Keys are upper-case column names, matching the upper-cased FIELD_IDs from the
				// module-field queries.
				result.put(rs.getString("colname").toUpperCase(), columnM);
			}
			// The map that is put in the cache is the same object as result.
			if (MasterCacheUtil.hFieldInfo.size() <= MasterCacheUtil.FIELD_INFO_LIMIT_SIZE) {
				MasterCacheUtil.hFieldInfo.put(tableName, result);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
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
		try {
			// The deep copy is made so the FT006 merge writes into a copy, not into the map just
			// cached.
			HashMap cacheData = (HashMap) ObjectCloner.deepCopy(result);

			if (ExtendFeature.getInstance()
				.useFeature("FT006_TABLEMETA")) {
				if (cacheData != null) {
					cacheData.putAll(getFieldInfoFromEAF(tableName, result, this.entityID));
				} else {
					cacheData = getFieldInfoFromEAF(tableName, result, this.entityID);
				}

				logger.debug("after FT006_TABLEMETA => " + cacheData);
				return cacheData;
			}
			// Without FT006, the map just read is returned as is; when it was cached above, this
			// is the cached object.
			return result;
		} catch (Exception e) {
			// A failure in the copy or in the FT006 merge is only logged, and the plain result is
			// returned.
			logger.error("", e);
			return result;
		}
	}

	/**
	 * Looks up one column of one table in the schema of the data source and returns a map with
	 * that column under its upper-case name, or an empty map. The result is cached under the table
	 * and field joined by two underscores, for example ADDR__CITY.
	 */
	public HashMap getFieldInfoSpecifyField(String tableName, String fieldID,
		String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.debug("Class --- MySQL --- 11 getDataType table as " + tableName);

		try {
			if (MasterCacheUtil.hFieldInfoSpecifyField.containsKey(tableName
				+ "__" + fieldID)) {
				logger.debug(" getFieldInfoSpecifyField of table " + tableName
					+ ":"
					+ MasterCacheUtil.hFieldInfoSpecifyField.get(tableName));
				// The cache hit is copied, so the FT006 merge does not write into the cached map.
				HashMap cacheData = (HashMap) ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfoSpecifyField
					.get(tableName + "__" + fieldID));

				if (ExtendFeature.getInstance().useFeature(
					"FT006_TABLEMETA")) {
					if (cacheData != null) {
						cacheData.putAll(getFieldInfoFromEAF(tableName,
							result, this.entityID));
					} else {
						cacheData = getFieldInfoFromEAF(tableName, result,
							this.entityID);
					}
					logger.debug("after FT006_TABLEMETA => " + cacheData);
				}
				return cacheData;
			}

			String schemaNameSearch = "";
			if ((jndiName != null) && (!jndiName.equals(""))) {
				conn = getConnection(jndiName);
				// The schema comes from the JNDI name through getSchemaFromJNDI and is bound as
				// given. The table and column are compared upper-cased on both sides.
				schemaNameSearch = getSchemaFromJNDI(jndiName);
			} else {
				conn = getConnection(this.entityJNDIName);
				schemaNameSearch = getSchemaFromJNDI(this.entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			sql
				.append(" SELECT column_name as colname,data_type as typename, 0 as length, ");
			sql.append(" 'N' as keyseq");
			sql
				.append(" FROM information_schema.COLUMNS where UPPER(table_name) = ? ");
			sql.append(" AND  UPPER(column_name) = ?");
			sql.append(" and table_schema = ? ");

			String dsql = sql.toString();

			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, tableName.toUpperCase()); //Table Name
			ps.setString(2, fieldID.toUpperCase()); //Column Name
			ps.setString(3, schemaNameSearch);//Schema Name
			rs = ps.executeQuery();

			while (rs.next()) {
				ColumnStructureM columnM = new ColumnStructureM();
				logger.debug(" getFieldInfo rs.getString(\"colname\") "
					+ rs.getString("colname"));
				logger.debug(" getFieldInfo rs.getString(\"typename\") "
					+ rs.getString("typename"));
				logger.debug(" getFieldInfo rs.getInt(\"length\") "
					+ rs.getInt("length"));
				columnM.setTableName(tableName);
				// The field name keeps the database's case, while the map key is upper-cased.
				columnM.setFieldName(rs.getString("colname"));
				columnM.setDataType(rs.getString("typename"));
				columnM.setLength(rs.getInt("length"));
				if ("Y".equals(rs.getString("keyseq"))) {
					columnM.setKeySeq("Y");
				}
				result.put(rs.getString("colname").toUpperCase(), columnM);
			}
			// Caching happens even for an empty result, so a column that was not found is not
			// looked up again.
			if (MasterCacheUtil.hFieldInfoSpecifyField.size() <= MasterCacheUtil.FIELD_INFO_SPECIFY_FIELD_LIMIT_SIZE) {
				MasterCacheUtil.hFieldInfoSpecifyField.put(tableName + "__"
					+ fieldID, result);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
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
		try {
			HashMap cacheData = (HashMap) ObjectCloner.deepCopy(result);

			if (ExtendFeature.getInstance()
				.useFeature("FT006_TABLEMETA")) {
				if (cacheData != null) {
					cacheData.putAll(getFieldInfoFromEAF(tableName, result,
						this.entityID));
				} else {
					cacheData = getFieldInfoFromEAF(tableName, result,
						this.entityID);
				}

				logger.debug("after FT006_TABLEMETA => " + cacheData);
				return cacheData;
			}
			return result;
		} catch (Exception e) {
			logger.error("", e);
			return result;
		}
	}

	/**
	 * Increments a named counter row in m_mysql_seq and returns the new value. The row is locked
	 * with SELECT ... FOR UPDATE, its id is read and increased by one, written back with the
	 * update time, and committed in finally.
	 */
	@SuppressWarnings("resource")
	@Override
	public int getnextValue(String param, String jndiName)
		throws MasterDAOException {
		Connection conn = null;
		Savepoint savepoint = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger
			.debug("Class --- MySQL --- 12 === getnextValue(String param) ===");

		try {
			logger.info("JNDI NEW-> " + this.entityJNDIName);
			// Starts with the inherited schema prefix; the master JNDI name switches it to the
			// master schema below.
			String schemaName = this.schemaName;
			if ((null != jndiName) && (!jndiName.equals(""))) {
				conn = getConnection(jndiName);
				// When the given JNDI name is the master one, the master schema plus a dot is used
				// instead of the inherited prefix.
				if (this.masterJNDIName.equals(jndiName)) {
					schemaName = this.schemaLocal + ".";
				}
			} else {
				conn = getConnection(this.entityJNDIName);
			}
			// Autocommit is turned off so the row lock from FOR UPDATE is held until the commit in
			// finally. The savepoint lets a failure undo the update before that commit.
			conn.setAutoCommit(false);

			savepoint = conn.setSavepoint("NEXT_VALUE_POINT");

			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT name,id FROM " + schemaName + "m_mysql_seq "
				+ " where name = ? " + " FOR UPDATE ");
			String dsql = sql.toString();
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_FORWARD_ONLY,
				ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, param);
			rs = ps.executeQuery();
			// A missing counter name returns 0 and writes nothing. For example, a stored id of 41
			// returns 42 and stores 42.
			if (rs.next()) {
				result = rs.getInt("id");
				result++;
				sql = new StringBuffer();

				sql.append(" UPDATE " + schemaName + "m_mysql_seq"
					+ " SET id = ?,update_date = CURRENT_TIMESTAMP"
					+ " WHERE name = ? ");
				dsql = sql.toString();
				logger.info("update Seq " + dsql);
				// release the select statement before it is replaced
				ps.close();
				ps = conn.prepareStatement(dsql, ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
				ps.setInt(1, result);
				ps.setString(2, param);
				ps.executeUpdate();

			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			try {
				logger.error("next value ROLLBACK", e);
				// Rolls back to the savepoint; the finally commit then ends the transaction with
				// the counter unchanged. A rollback failure, including a null connection, is
				// ignored so the original error is still thrown.
				conn.rollback(savepoint);
			} catch (Exception e1) {
			}
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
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


	/** The Constant logger. */

	/**
	 * Load query popup hm.
	 *
	 * @param prmPopupPropM
	 *            the prm popup prop m
	 * @param value
	 *            the value
	 * @param pageNumber
	 *            the page number
	 * @param showSize
	 *            the show size
	 * @param isFromPopup
	 *            the is from popup
	 * @param jndiName
	 *            the jndi name
	 * @return the hash map
	 * @throws MasterDAOException
	 *             the master dao exception
	 */
	@Override
	public HashMap loadQueryPopupHM(PopupPropM prmPopupPropM, String value, int pageNumber, int showSize,
			boolean isFromPopup, String jndiName) throws MasterDAOException {
		// Runs a popup's SQL, optionally narrowed by one search value, and returns one page of
		// rows as maps from upper-case column name to string value.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hPopupResult = new HashMap();
		Vector result = new Vector();
		logger.debug("Class --- MySQL --- 14 ********** loadQueryPopup *********");
		int allrecords = 0;
		// For example, page 3 of 10 starts at row 21.
		int startRow = (pageNumber * showSize) - showSize + 1; // paging start row
		try {
			// use the given JNDI name when present, otherwise the entity one
			if (jndiName != null && !jndiName.equals("")) {
				conn = this.getConnection(jndiName);
			} else {
				conn = this.getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			// A blank value (null or only spaces) runs the command as configured, with no
			// condition and no extra parameter.
			if (value != null && !"".equalsIgnoreCase(value.trim())) {
				// keep an 'Order By' clause of the sql command after the search criteria
				String tmpSqlOrderByField = "";
				// An ORDER BY in the command is moved to after the added condition; the first
				// ORDER BY is the split point.
				if (prmPopupPropM.getSqlCommand().toUpperCase().indexOf("ORDER BY") != -1) {
					String tmpSql = prmPopupPropM.getSqlCommand();
					sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
					tmpSqlOrderByField = " "
							+ tmpSql.substring(tmpSql.toUpperCase().indexOf("ORDER BY"), tmpSql.length());
				} else {
					sql.append(prmPopupPropM.getSqlCommand());
				}

				// Preparestatement for value.
				String criteriaField = prmPopupPropM.getMapColumn();
				// From the popup itself the search key column is used; otherwise the map column is
				// used.
				if (isFromPopup) {
					criteriaField = prmPopupPropM.getSearchKey();
				}
				// Check to see if searching should be case-insensitive.
				String preUpper = "";
				String postUpper = "";
				if (prmPopupPropM.isSearchIgnoreCase()) {
					// we need to do an UPPER in the SQL statement, as well as
					// on ? value
					preUpper = "UPPER(";
					postUpper = ")";
				}

				// Modify Preparestatement
				if (sql.toString().toUpperCase().indexOf("WHERE") != -1) {
					if (prmPopupPropM.isSearchLike()) {
						sql.append(
								" and " + preUpper + criteriaField + postUpper + " like " + preUpper + " ? " + postUpper);
					} else {
						sql.append(" and " + preUpper + criteriaField + postUpper + " = " + preUpper + " ? " + postUpper);
					}
				} else {
					// Use of 'like' for the search or exact ('=')
					if (prmPopupPropM.isSearchLike()) {
						sql.append(
								" where " + preUpper + criteriaField + postUpper + " like " + preUpper + " ? " + postUpper);
					} else {
						sql.append(" where " + preUpper + criteriaField + postUpper + " = " + preUpper + " ? " + postUpper);
					}
				}
				sql.append(tmpSqlOrderByField);
			} else {
				sql.append(prmPopupPropM.getSqlCommand());
			}

			String dsql = String.valueOf(sql);
			logger.info("sql before>>>>>>>>>>>>  " + dsql + " =====> value " + value);
			// The q'!...!' quoting in the text is rewritten to plain single quotes; for example,
			// q'!abc!' becomes 'abc'.
			dsql = dsql.replace("q'!", "'");
			dsql = dsql.replace("Q'!", "'");
			dsql = dsql.replace("!'", "'");
			logger.info("sql bf>>>>>>>>>>>>  " + dsql);
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			logger.info("sql af>>>>>>>>>>>>  " + dsql);
			// The whole statement is upper-cased after the tags are replaced, so literal text in
			// it is compared in upper case. The bound search value is not upper-cased.
			dsql = dsql.toUpperCase();
			logger.info("sql>>>>>>>>>>>>  " + dsql + " =====> value " + value);

			logger.debug("--- test in mysql maria 1");
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			int indexParam = 0;
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				indexParam++;
			}
			if (value != null && !"".equalsIgnoreCase(value.trim())) {
				if (prmPopupPropM.isSearchLike()) {
					// A like search wraps the value in % on both sides, so ab becomes %ab%. Its
					// index follows the session-tag parameters.
					ps.setString(indexParam + 1, "%" + value + "%");
				} else {
					ps.setString(indexParam + 1, value);
				}
			}
			rs = ps.executeQuery();

			// Get cursor position of all records
			rs.last();
			allrecords = rs.getRow();
			logger.info("startRow" + dsql);
			if (startRow - 1 == 0) {
				rs.beforeFirst();
			} else {
				rs.absolute(startRow - 1); // Move to start row
			}
			logger.debug("--- test in mysql maria 2");
			// Process loop to store result

			int t = 0;
			boolean inloop = true;
			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next() && inloop) {
				++t;
				if (t <= showSize) {
					HashMap hResult = new HashMap();
					for (int i = 0; i < vPopupColumns.size(); i++) {
						PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
						// The column is read by its trimmed name, while the map key is the
						// configured name upper-cased.
						hResult.put(prmPopupColNameM.getColName().toUpperCase(), rs
								.getString(org.apache.commons.lang3.StringUtils.trim(prmPopupColNameM.getColName())));
					}
					result.addElement(hResult);
					if (t == showSize) {
						inloop = false;
					}
				}
			}
			logger.debug("allrecords -> " + allrecords);
			logger.debug("startRow -> " + startRow);

			hPopupResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hPopupResult.put("DATA", result);

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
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
		return hPopupResult;
	}// loadQueryPopupHM

	/**
	 * Method for dynamic search.
	 *
	 * @param prmPopupPropM
	 *            the prm popup prop m
	 * @param storeHashMap
	 *            the store hash map
	 * @param vSeachCriteria
	 *            the v seach criteria
	 * @param pageNumber
	 *            the page number
	 * @param showSize
	 *            the show size
	 * @param moduleID
	 *            the module id
	 * @param jndiName
	 *            the jndi name
	 * @return the hash map<br>
	 *         key => 'ALL_VOLUME', value => String (all record volume)<br>
	 *         key => 'DATA', value => Vector of HashMap objects (the result of
	 *         search query)
	 * @throws MasterDAOException
	 *             the master dao exception
	 */
	@Override
	public HashMap loadQueryPopupHMAdvanceCriteria(PopupPropM prmPopupPropM, HashMap storeHashMap,
			Vector vSeachCriteria, int pageNumber, int showSize, String moduleID, String jndiName)
			throws MasterDAOException {
		// Runs a popup's SQL with several search fields from storeHashMap and lets the database do
		// the paging. The built query is wrapped in a row-numbering select and a separate COUNT
		// select, and both are bound with the same values.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null; // Count All Recored

		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- MySQL --- 15 loadTableData table as " + aTableName.get(0));
		int startRow = (pageNumber * showSize) - showSize + 1; // paging start row
		int finishRow = pageNumber * showSize; // paging end row

		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			// fields used only by the GUI are not mapped to search criteria
			if (!moduleFieldM.isOnlyGUIFlag()) {
				logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				// keep field that field only for GUI use only (not use for mapping with array
				// page)
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}

		try {
			// split off ORDER BY and GROUP BY so the search criteria can be appended
			String sqlCommand = prmPopupPropM.getSqlCommand();
			String strGroupBy = "";
			String strOrderBy = "";
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}

			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			// The type lookup here uses no schema, so the table is matched in information_schema
			// by name alone.
			HashMap hDataType = this.getFieldInfo((String) aTableName.get(0), jndiName);

			// add for split key fields
			logger.debug("moduleID===>" + moduleID);
			HashMap hKeys = this.getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			logger.debug("vKeys===>" + vKeys);

			// add for split search fieldIDs
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));

			// remove empty search conditions, except from-to ranges
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					continue;
				} else {
					if (hValues.get(fieldID) == null || "".equals(hValues.get(fieldID))) {
						hValues.remove(fieldID);
					} // if (hValues.get(fieldID) == null || "".equals(hValues.get(fieldID)))
				} // if (fieldID.indexOf("FROM_TO___")!=-1)
			} // for (int i=0;i<vTempFields.size();i++) {
			// remove fields used only by the GUI
			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			} // for (int c=0; c<arrOnlyGUIFlags.size(); c++) {

			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = this.getConnection(jndiName);
			} else {
				conn = this.getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();

			String fromTableName = (String) aTableName.get(0);

			// The WHERE check covers the whole remaining command text, ignoring case; nothing is
			// added when no condition remains.
			if (sqlCommand.toUpperCase().indexOf("WHERE") == -1) {
				if (!hValues.isEmpty()) {
					sqlCommand = sqlCommand + " WHERE ";
				}
			} else {
				if (!hValues.isEmpty()) {
					sqlCommand = sqlCommand + " AND ";
				}
			} // if (sqlCommand.indexOf("WHERE")==-1) {
			sql.append(sqlCommand);

			// Modify Preparestatement
			String aliasName = (String) aTableName.get(0) + ".";
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);

				} else {
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);

				} // if (data.indexOf("FROM_TO___")!=-1) {

				// Conditions are qualified with the join search table when one is set, otherwise
				// with the storeHashMap table name.
				if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
					tableName = moduleFieldM.getJoinSearchTable() + ".";
				} else {
					tableName = aliasName;
				} // if (moduleFieldM.getJoinSearchTable()!=null &&
					// !"".equals(moduleFieldM.getJoinSearchTable())) {

				logger.debug("data====>" + data);
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>" + fieldID);
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + tableName + fieldID + " >= ?  and " + tableName + fieldID + " < ? ) ");
					} else {
						// Non-date ranges are written with the bare field ID, while date ranges
						// are qualified with the table name.
						sql.append(" ( " + fieldID + " >= ?  and " + fieldID + " <= ? ) ");
					} // if (moduleFieldM.getObjType().equalsIgnoreCase("DB")) {
					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					} // if ((i+1)<vFieldIDs.size() ) {

				} else {
					logger.debug("moduleFiledsHashMap==>" + moduleFiledsHashMap);

					String preUpper = "";
					String postUpper = "";
					if (moduleFieldM.isSearchIgnoreCase()) {
						// we need to do an UPPER in the SQL statement, as well as
						// on ? value
						preUpper = "UPPER(";
						postUpper = ")";
					} // if (moduleFieldM.isSearchIgnoreCase()) {
					// Exact match when neither wildcard flag is set; an expression join drops its
					// trailing dot and is compared as a whole.
					if (!moduleFieldM.isSearchLike() && !moduleFieldM.isSearchPreLike()) {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							sql.append(" " + preUpper + tableName.substring(0, tableName.length() - 1) + postUpper
									+ " = " + preUpper + "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName + (String) vFieldIDs.get(i) + postUpper + " = "
									+ preUpper + "?" + postUpper + " ");
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							sql.append(" " + preUpper + tableName.substring(0, tableName.length() - 1) + postUpper
									+ " like " + preUpper + "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName + (String) vFieldIDs.get(i) + postUpper + " like "
									+ preUpper + "?" + postUpper + " ");
						}
					} // end if (!moduleFieldM.isSearchLike()) {

					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					} // if ((i+1)<vFieldIDs.size() ) {
				} // if (data.indexOf("FROM_TO___")!=-1) {
			} // for (int i=0;i<vFieldIDs.size();i++) {
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info(">>>sql>>>>>>>>>>>>  " + dsql);

			// Paging uses a session variable: the cross-joined derived table r resets @rank to 0,
			// each row gets the next value, and only RECORD_POS in (start-1, end] is kept. For
			// example, page 2 of 10 keeps positions 11 to 20. The bounds are numbers computed here
			// and are written into the text.
			String rowNumString = "SELECT * FROM (" + " SELECT @rank := @rank+1 AS RECORD_POS , CROPROW.*" + " FROM ( "
					+ dsql + " )  " + " CROPROW ," + "(SELECT @rank := 0) r" + " ) M_CR"
					+ " WHERE RECORD_POS > " + ((pageNumber * showSize) - showSize) + " and RECORD_POS <= "
					+ (pageNumber * showSize);
			logger.debug("rowNumString==>" + rowNumString);

			ps = conn.prepareStatement(rowNumString);

			// count of all matching records
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql + ")TTC ";
			logger.debug("countString===>" + countString);

			ps = conn.prepareStatement(rowNumString);

			psTotal = conn.prepareStatement(countString); // Total all Records

			// Each value is bound to both statements at the same index, since both wrap the same
			// text with no placeholder before it.
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				logger.debug("fieldID==>" + fieldID);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);

					ColumnStructureM colM = null;

					// column type comes from the join table when one is set
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = this.getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),
								tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
						}
					} // END if (moduleFieldM.getJoinSearchTable()!=null &&
						// !"".equals(moduleFieldM.getJoinSearchTable())) {

					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						// the upper date bound is moved one day ahead so the end day is included
						this.generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						// The count statement gets the identical from value, so page and total
						// always match the same condition.
						this.generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						this.generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()),
								seq);
						this.generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()),
								seq);
					} else {
						this.generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						this.generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						seq++;
						this.generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
						this.generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(1), seq);
					}
				} else {
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					ColumnStructureM colM = null;

					// column type comes from the join table when one is set
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = this.getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),
								fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : " + "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : " + "Column name not found.");
						}
					}

					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);

					if (!moduelFieldM.isSearchLike() && !moduelFieldM.isSearchPreLike()) {
						// Not set like case

						// a join expression in the search table is compared as VARCHAR
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							// An expression join is bound as VARCHAR on both statements.
							this.generatePrepareStatment(ps, "VARCHAR", hValues.get(fieldID), seq);
							this.generatePrepareStatment(psTotal, "VARCHAR", hValues.get(fieldID), seq);
						} else {
							this.generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
							this.generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
						}
					} else {

						String preLike = "";
						String postLike = "";

						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}

						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}

						// a join expression in the search table is compared as VARCHAR
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							this.generatePrepareStatment(ps, "VARCHAR",
									preLike + (String) hValues.get(fieldID) + postLike, seq);
							this.generatePrepareStatment(psTotal, "VARCHAR",
									preLike + (String) hValues.get(fieldID) + postLike, seq);
						} else if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
							// date fields get no like wildcards
							this.generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);

							this.generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
						} else {
							this.generatePrepareStatment(ps, colM.getDataType(), preLike + hValues.get(fieldID) + postLike,
									seq);
							this.generatePrepareStatment(psTotal, colM.getDataType(),
									preLike + hValues.get(fieldID) + postLike, seq);
						}
					} // end if (!moduelFieldM.isSearchLike()) {
				} // end if (fieldID.indexOf("FROM_TO___")!=-1) {
				seq++;
			} // end for

			// The page query runs before the count. getTotalAllRec then runs psTotal and closes it
			// itself.
			rs = ps.executeQuery();
			allrecords = this.getTotalAllRec(psTotal);
			logger.debug("allrecords===>" + allrecords);

			// Process loop to store result
			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			// No cursor moves here: the wrapped query already returns only the page, so every row
			// is kept.
			while (rs.next()) {
				HashMap hCol = new HashMap();
				for (int i = 0; i < vPopupColumns.size(); i++) {
					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
					// Values are read as strings by configured column name; RECORD_POS is not
					// copied to the row map.
					hCol.put(prmPopupColNameM.getColName().toUpperCase(), rs.getString(prmPopupColNameM.getColName()));
				}

				// Add Key to vector result
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					Object objData = this.generateResultSet(rs, colM.getDataType(), fieldId);
					putKeys.put(colM.getFieldName(), objData);
					hCol.put("KEY", putKeys);
				}
				result.addElement(hCol);
			} // while (rs.next()) {
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);

		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				} // if (conn != null) {
			} catch (Exception e) {
			}

			try {
				if (rs != null) {
					rs.close();
				} // if ( rs != null ) {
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
		return hResult;
	}



	/**
	 * Pages the rows of a select-list SQL, filtered by the values of list columns marked as search
	 * criteria. Values are matched exactly with =, and each is bound with the column type from its
	 * list entry's table.
	 */
	@Override
	public HashMap loadSelectListMany(String sqlCommand, HashMap fieldDatas, ArrayList moduleListMs, int pageNumber, int showSize, String orderBy, String orderByType, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		//calculate start row and finish row
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;
		int allrecords = 0;
		logger.debug("Class --- MySQL --- 16 ********** loadSelectListMany *********");			
		try {
			// The command is upper-cased before the conditions are added, so literal text in it is
			// upper-cased too.
			sqlCommand = sqlCommand.toUpperCase();
			//prepare to database
			if (jndiName!=null&&!jndiName.equals("")) {
				conn = getConnection(jndiName);
			}else {
				conn = getConnection(entityJNDIName);
			}
			//build sql statement
			StringBuffer sql = new StringBuffer();
			if(sqlCommand.indexOf("WHERE") == -1){
				// hasSelectListCriteria is asked whether any condition will follow, so WHERE or
				// AND is added only when at least one is appended.
				if (hasSelectListCriteria(fieldDatas, moduleListMs)) {
					sqlCommand = sqlCommand + " WHERE ";
				}
			}else{
				if (hasSelectListCriteria(fieldDatas, moduleListMs)) {
					sqlCommand = sqlCommand + " AND ";
				}
			}
			sql.append(sqlCommand);
			int b = 0;
			for (int i=0 ; i < moduleListMs.size() ; i++) {
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
				if (prmModuleListM.isSearchCriteria()) {
					String fieldID = prmModuleListM.getFieldID();
					// A condition is added only for a search-criteria column whose key is present
					// with a non-null value. b counts the added conditions, so the second and
					// later ones are prefixed with AND.
					if (fieldDatas.containsKey((Object) fieldID)) {
						Object data = fieldDatas.get((Object) fieldID);
						if (data != null) {							
							if (++b != 1)
								sql.append(" AND ");
							// Columns are qualified with each list entry's own table name, so the
							// command must expose those tables under those names.
							sql.append(prmModuleListM.getTableName() + "." + fieldID + " = ? ");
						}

					}
				}
			}
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql , ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);
			//for prepare statement
			int seq = 1;
			// The binding loop repeats the same tests in the same order, so the nth condition gets
			// the nth value.
			for (int i=0 ; i < moduleListMs.size() ; i++) {
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
				if (prmModuleListM.isSearchCriteria()) {
					String fieldID = prmModuleListM.getFieldID();
					if (fieldDatas.containsKey((Object) fieldID)) {
						Object data = fieldDatas.get((Object) fieldID);
						if (data != null) {							
							// The type map is looked up per bound field; after the first call it
							// is served from the hFieldInfo cache.
							HashMap hDataType = getFieldInfo(prmModuleListM.getTableName(), jndiName);
							// get data type for one case field
							ColumnStructureM colM = (ColumnStructureM) hDataType.get((Object) fieldID);
							if (colM == null)
								throw new Exception(prmModuleListM.getFieldID() + " : " + "Column name not found.");
							this.generatePrepareStatment(ps, colM.getDataType(), data, seq);
							seq++;
						}

					}
				}
			}			
			// ++++++ 1 semeter execute ++++++
			rs = ps.executeQuery();
			// ++++++ 2 get all records ++++++
			rs.last();
			// The total is the last row number; an empty result gives 0 and an empty page.
			allrecords = rs.getRow();
			logger.info("startRow"+dsql);
			// ++++++ 3 loop for get data ++++++  				
			if ((startRow - 1) == 0)
				rs.beforeFirst();
			else
				rs.absolute(startRow - 1);
			int t = 0;
			boolean inloop = true;
			// Once the page is full, inloop turns false and the next row breaks the loop.
			while (rs.next()) {
				// check if loop achive max record per page
				if (inloop) {
					// get data from each row & store in the hashmap (every field)
					if (++t <= showSize) {
						HashMap hDatas = new HashMap();						
						for (int i=0 ; i < moduleListMs.size() ; i++) {
							ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
							// check if field come from sql statement
							if (prmModuleListM.isColumnFromSQL()) { 
								// get data from current row/field
								Object objData = null;
								// get data type from db								
								HashMap hDataType = getFieldInfo(prmModuleListM.getTableName(), jndiName);
								ColumnStructureM colM = (ColumnStructureM) hDataType.get(prmModuleListM.getFieldID());
								if (colM == null)
									throw new Exception(prmModuleListM.getFieldID() + " : " + "Column name not found.");
									// The column type comes from the list entry's own table, so a
									// page can mix columns of several tables.
									objData = this.generateResultSet(rs,colM.getDataType(), prmModuleListM.getFieldID());
								logger.debug("loadTableData === objData" + objData);
								// add every field to hashmap
								hDatas.put(prmModuleListM.getFieldID(), objData);
							}
						}											
						// add every hashmap to vector
						result.addElement((Object) hDatas);
						// set output condition to in the loop
						if (t == showSize)
							inloop = false;
					}
				} else
					break;
			}
			// put all vector and all number record to hashmap
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if(conn != null) conn.commit();
			} catch (Exception e) {}
			// close resultset
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {}
			// close preparestatement
			try {
				if (ps != null) ps.close();
				ps = null;
			} catch (Exception e) {}
			// close connection
			try {
				if (conn != null) conn.close();
				conn = null;
			} catch (Exception e) {}
		}
		return hResult;
	}

	@Override
	public HashMap loadTableDataForManyPagging(HashMap storeHashMap, Vector vMapFields, String moduleID, int pageNumber, 
			int showSize, Vector vMasterModels, String orderBy, String orderByType, String jndiName)
			throws MasterDAOException {
	    // Pages the rows of the main table that match the stored search values, and collects the
	    // keys of every matching row under ALL_KEY. Each page row holds its mapped fields and key
	    // columns, plus, for MSL fields, the values from loadTableDataForMultiSelList.
	    Connection conn = null;
	    ResultSet rs = null;
	    PreparedStatement ps = null;
	    HashMap hResult = new HashMap();
	    Vector result = new Vector();
	    int allrecords = 0;	  
	 	ArrayList aTableName = new ArrayList(storeHashMap.keySet());
	     logger.debug("Class --- MySQL --- 17 loadTableDataForMany table as " + (String)aTableName.get(0));	     
		logger.debug("storeHashMap === > " + storeHashMap);
	    /*************************************************
	     * calculate start row and fish row
	     *************************************************/
	    int startRow = (pageNumber * showSize) - showSize + 1;
	    int finishRow = pageNumber * showSize;
	    HashMap moduleFiledsHashMap = new HashMap();
	    logger.debug("vFilterFields===>"+vMasterModels);
		// Search field models come from vMasterModels; GUI-only ones are not indexed, so their
		// stored values fall back to an empty model below.
		for(int i=0;i<vMasterModels.size();i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if(!moduleFieldM.isOnlyGUIFlag()){
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(),moduleFieldM);		
			}
		}
	    try{
	        // ++++++ 1 prepare to database ++++++
	      	HashMap hDataType = this.getFieldInfo((String)aTableName.get(0), jndiName);	      	
	      	HashMap hKeys = this.getFieldKeyInfo(moduleID);
	      	Vector vKeys = new Vector(hKeys.keySet());	      	
	      	// get fields & data from hashmap ex. fieldName, data column 1, column 2,......
	      	HashMap hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));
	      	Vector vFieldIDs = new Vector(hValues.keySet());
	    	if (jndiName!=null&&!jndiName.equals("")) {
				conn = getConnection(jndiName);
			}else {
				conn = getConnection(entityJNDIName);
			}
	    	// ++++++ 2 prepare sql statement ++++++
	    	StringBuffer sql = new StringBuffer();
	        sql.append(" SELECT * FROM ");
	        sql.append(schemaName + (String)aTableName.get(0));
	        // WHERE is always written, so the query needs at least one stored search value.
	        sql.append(" WHERE ");
	     	String aliasName = (String)aTableName.get(0);
	        for(int i=0; i<vFieldIDs.size(); i++){
	        	String tableName = "";
        		String data = (String)vFieldIDs.get(i);
        		logger.debug("data====>"+data);
        		logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
        		ModuleFieldM moduelFieldM = new ModuleFieldM();
        		if(data.indexOf("FROM_TO___") != -1){
        			String fieldID = data.substring(10,data.length());
        			moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
        		}else{        		
        			moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get((String)vFieldIDs.get(i));				
        		}
				// A stored key with no matching search field gets an empty model, so it is
				// searched on the main table.
				if(moduelFieldM == null)moduelFieldM = new ModuleFieldM();				
				if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}
				/************************************************
				 * Date condition
				 ***********************************************/
				if(data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " < ? ) ");
					}else{
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");
					}					
				}else if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
					// A single DB value becomes a one-day range: for example, 5 March gives >= 5
					// March and < 6 March.
					sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and " + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");
				}else{
					logger.debug("moduelFieldM===>"+moduelFieldM);
					logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
					logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
					String preUpper = "";
					String postUpper = "";
					if(moduelFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}
					// Either wildcard flag selects like; the % signs go into the bound value.
					if(moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()){
						sql.append(" "+ preUpper + tableName+"."+(String)vFieldIDs.get(i) +postUpper+" like " + preUpper + "?" + postUpper + " ");
					}else {				
						sql.append(" " + preUpper + tableName+"."+(String)vFieldIDs.get(i) +postUpper+" = " + preUpper + "?" + postUpper + " ");
					}
				}
				if (((i + 1) < vFieldIDs.size())) sql.append(" AND ");
			}
	        String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
	        // A scrollable cursor is required because all rows are walked once for the keys, then
	        // revisited for the page.
	        ps = conn.prepareStatement(dsql , ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);
	        // ++++++ 3 prepare statement ++++++
	        int seq = 1;
	        for(int i=0; i<vFieldIDs.size(); i++){
	          logger.debug("loadTableData === in Loop prepare statement");
	          String fieldID = (String)vFieldIDs.get(i);          	  
	          if(fieldID.indexOf("FROM_TO___") != -1){
	        	  ArrayList dataList = (ArrayList)hValues.get(fieldID);
	        	  String tmpfieldID = fieldID.substring(10,fieldID.length());
	        	  ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
	        	  ColumnStructureM colM = null;
	        	  if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
	        		  HashMap hFieldJoinDataType = this.getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID, jndiName);
	        		  // A join-table type is fetched per bound field through
	        		  // getFieldInfoSpecifyField.
	        		  colM = (ColumnStructureM) hFieldJoinDataType.get((Object)tmpfieldID);
		        	  if (colM == null) throw new Exception(tmpfieldID + " : " + "Column name not found.");
	        	  }else{
	        	  	  colM = (ColumnStructureM) hDataType.get((Object)tmpfieldID);
		        	  if (colM == null) throw new Exception(tmpfieldID + " : " + "Column name not found.");
	        	  }		        	  		        	  		            
	        	  if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){				
	        		generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);		        		  			        		 			        		 
	        		seq++;
	        		Calendar cal = Calendar.getInstance(Locale.US);
	        		cal.setTime((Date)dataList.get(1));
	        		cal.add(Calendar.DATE, 1);
	        		generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);		        		 
	        	  }else{
	        		  generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);		        		  			        		 			        		 
	        		  seq++;
	        		  generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);		        		 
	        	  }	        	  
	          	}else{	        	  		          
		          	ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
		          	if(moduelFieldM == null)moduelFieldM = new ModuleFieldM();
		            ColumnStructureM colM = null;
		            if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
		            	HashMap hFieldJoinDataType = this.getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),fieldID, jndiName);
		            	colM = (ColumnStructureM) hFieldJoinDataType.get((Object)fieldID);
			            if (colM == null) throw new Exception(fieldID + " : " + "Column name not found.");
		            }else{
		                colM = (ColumnStructureM) hDataType.get((Object)fieldID);
			            if (colM == null) throw new Exception(fieldID + " : " + "Column name not found.");		            
		            }  
		            if("DB".equals(moduelFieldM.getObjType())){				
		        		generatePrepareStatment(ps, colM.getDataType(), (Date)hValues.get((Object)fieldID), seq);		        		  			        		 			        		 
		        		seq++;
		        		Calendar cal = Calendar.getInstance(Locale.US);
		        		cal.setTime((Date)hValues.get((Object)fieldID));
		        		cal.add(Calendar.DATE, 1);		        		
		        		generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);		        		 
		        	  }else{		        			        			        	
			            String preLike = "";
			            String postLike = "";
			            if (moduelFieldM.isSearchPreLike()) preLike = "%";
			            if (moduelFieldM.isSearchLike()) postLike = "%";	            
			            generatePrepareStatment(ps, colM.getDataType(), preLike+(String)hValues.get((Object)fieldID)+postLike, seq);
		        	  }
			    }
	          seq++;
	        }
	        
	        // ++++++ 4 semeter execute ++++++
	        rs = ps.executeQuery();
	        // ++++++ 5 get keys ++++++
	        Vector resultKeys = new Vector();	       
	        // The first pass walks every matching row and collects its key map into ALL_KEY. Only
	        // after that is the cursor moved to count and then to the page.
	        while (rs.next()) {
	          HashMap allKeys = new HashMap();
	          for(int i=0; i< vKeys.size(); i++){
	            String fieldId = (String)vKeys.get(i);
	            logger.debug("loadTableData  key is == "+fieldId);
	            ColumnStructureM colM = (ColumnStructureM) hKeys.get((Object)fieldId);
	            if (colM == null) throw new Exception(fieldId + " : " + "Column name not found.");
	            Object objData = this.generateResultSet(rs,colM.getDataType(), fieldId);
	            allKeys.put(colM.getFieldName(), objData);
	          }
	          resultKeys.add(allKeys);
	        }
	        // ++++++ 6 get all records ++++++	        
	        rs.last();
	        // last() after the full walk gives the total count even though the cursor is already
	        // past the end.
	        allrecords = rs.getRow();
			logger.info("startRow"+dsql);	        	  
	        // ++++++ 7 loop for get data ++++++  				
	        if ((startRow - 1) == 0)
	          rs.beforeFirst();
	        else
	          rs.absolute(startRow - 1);
	        int t = 0;
	        boolean inloop = true;
	        boolean loadMultiSelListFlag = false;
	        ArrayList<String> vRsColList = new ArrayList<String>();
	        // Result-set column names are collected in upper case, so mapped fields absent from
	        // SELECT * are skipped instead of failing.
	        ResultSetMetaData resultSetMetaData = rs.getMetaData();
	        if (resultSetMetaData != null) {
	            for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
	            	vRsColList.add(resultSetMetaData.getColumnName(i).toUpperCase());
	            }
	        }
	        logger.debug("vRsColList: "+vRsColList);
	        while (rs.next()) {
	          // check if loop achive max record per page
	          if (inloop) {
	            // get data from each row & store in the hashmap (every field)
	            if (++t <= showSize) {
	              HashMap hDatas = new HashMap();
	              for(int i=0; i< vMapFields.size(); i++){
	              	ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
	              	if(moduleFieldM != null){
	              	// CH, MSL and LABEL fields are not read from the row, unless FT036_NewCheckbox
	              	// reports a non-tabular checkbox. && binds tighter than ||, so the three tests
	              	// act as one group.
	              	if(!"CH".equalsIgnoreCase(moduleFieldM.getObjType()) && !"MSL".equalsIgnoreCase(moduleFieldM.getObjType()) && 
	              			!moduleFieldM.getObjType().equalsIgnoreCase("LABEL") || FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this) ){
	            	  Object objData = null;	            
	          		  if(vRsColList.contains(moduleFieldM.getFieldID().trim().toUpperCase())) {
	          			logger.debug(">>> moduleFieldM.getFieldID() = "+moduleFieldM.getFieldID());
	          			try{							
								ColumnStructureM colM = null;
								if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
									HashMap hFieldJoinDataType = this.getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),moduleFieldM.getFieldID(), jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType.get((Object)moduleFieldM.getFieldID());
								}else{
									colM = (ColumnStructureM) hDataType.get((Object)moduleFieldM.getFieldID());
								}
								// A column missing from both type lookups is read as VARCHAR
								// instead of aborting the page.
								if (colM == null){
									logger.debug(moduleFieldM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
								}
								objData = this.generateResultSet(rs,colM.getDataType(), moduleFieldM.getFieldID());
							} catch(Exception e){
								if(moduleFieldM.isOnlyGUIFlag()){									
									logger.error("",e);
								}
							}
	          			
	          		}else {
	          			if(moduleFieldM.isOnlyGUIFlag()){									
							logger.error(moduleFieldM.getFieldID()+" >>> does not exist in resultSet!!!!",new Exception());							
						}
	          		}
	          
	                hDatas.put(moduleFieldM.getFieldID(), objData);	                	                
	          } 
	          // Any MSL field on the page sets the flag, and it stays set for all later rows.
	          if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
	            loadMultiSelListFlag = true;
	          }
	        }
	      }
	              
	      HashMap putKeys = new HashMap();
	      for(int i=0; i< vKeys.size(); i++){
	      	String fieldId = (String)vKeys.get(i);
	        logger.debug("loadTableData  key is == "+fieldId);
	        ColumnStructureM colM = (ColumnStructureM) hKeys.get((Object)fieldId);
	        Object objData = this.generateResultSet(rs,colM.getDataType(), fieldId);
	        // Key values are stored both as plain fields and under KEY, so a key column overwrites
	        // any mapped field of the same name.
	        hDatas.put(colM.getFieldName(),objData);
	        putKeys.put(colM.getFieldName(), objData);
	        hDatas.put("KEY", putKeys);
	      }		
	      /***********************************************
	       * Add for MULTISELLIST
	       ***********************************************/
	      if (loadMultiSelListFlag) {
	        logger.debug(">>> hValues for MULTISELLIST = "+hValues);
	        for(int i=0; i< vMapFields.size(); i++){
	          ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
	          if (moduleFieldM != null) {
	          Object objData = null;  
	          if("MSL".equalsIgnoreCase(moduleFieldM.getObjType()) && !moduleFieldM.isOnlyGUIFlag()){
	            logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());
	            // The MSL mapping list is loaded for each MSL field of each row. Each matching
	            // mapping then loads its values using this row's key map.
	            Vector vMultiSelList = this.loadTableNameForMultiSelList(moduleID);
	            if (vMultiSelList != null) {
	              if (vMultiSelList.size() > 0) {
	                for (int j=0; j < vMultiSelList.size(); j++) {
	                  MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
	                  if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
	                	objData = this.loadTableDataForMultiSelList(multiSelListMappingM, (String)aTableName.get(0), putKeys,hDataType, jndiName);
	                    hDatas.put(moduleFieldM.getFieldID(), objData);
	                  }
	                }
	              }
	            }
	          }
	          }
	        }
	      }
	      result.addElement((Object)hDatas);
	      // set output condition to in the loop
	      if (t == showSize) inloop = false;
	    }
	          } else
	            break;
	  }
	  // put all vector and all number record to hashmap	        
	  hResult.put("ALL_VOLUME", Integer.toString(allrecords));
	  hResult.put("DATA", result);
	  // ALL_KEY holds the keys of every match, not just the page.
	  hResult.put("ALL_KEY", resultKeys);
	} catch (Exception e) {
	  logger.error("loadTableDataForManyPagging",e);
	  throw new MasterDAOException(e.getMessage());
	} finally {
		try {
			if(conn != null) conn.commit();
		} catch (Exception e) {}
		try {
			if (rs != null) rs.close();
			rs = null;
		} catch (Exception e) {}
		// close preparestatement
		try {
			if (ps != null) ps.close();
			ps = null;
		} catch (Exception e) {}
		// close connection
		try {
			if (conn != null) conn.close();
			conn = null;
		} catch (Exception e) {}
	}
	return hResult;

	}


	
	@Override
	public HashMap loadTableDataForManyManualPagging(final HashMap storeHashMap, final Vector vMapFields, final Vector vShowFields, String sqlCommand, final String moduleID, final int pageNumber, final int showSize, final Vector vMasterModels, final String orderBy, final String orderByType, final String jndiName) throws MasterDAOException {
		// Like loadTableDataForManyPagging, but starts from a configured SQL command instead of
		// SELECT * on the main table. It binds session-tag values first and also reads type NO
		// show fields by name.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		Vector resultKeys = null;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- MySQL --- 18 loadTableDataForManyManualPagging "+aTableName.get(0));
		logger.debug("storeHashMap === >"+storeHashMap);
		logger.debug("vShowFields===>"+vShowFields);
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>"+vMasterModels);
		for (int i = 0; i < vMasterModels.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}
		try {
			int startRow = (pageNumber * showSize) - showSize + 1;
			int finishRow = (pageNumber * showSize);
			String strGroupBy = "";
			String strOrderBy = "";
			// The command's own ORDER BY and GROUP BY are cut off and put back after the
			// conditions, GROUP BY first.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			sql.append(sqlCommand);
			// An AND or a WHERE is always appended after the command, so at least one search value
			// must be stored.
			if (sqlCommand.toUpperCase().indexOf("WHERE") == -1 && sqlCommand.indexOf("where") == -1) {
				sql.append(" WHERE ");
			} else {
				sql.append(" AND ");
			}
			// Conditions are qualified with the storeHashMap table name, unless the field has a
			// join search table.
			String aliasName = (String) aTableName.get(0);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				if(data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10,data.length());
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				} else {
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
			    }
				if(moduelFieldM == null){
					moduelFieldM = new ModuleFieldM();
				}
				if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
				} else {
					tableName = aliasName;
				}
				if(data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( " + tableName + "." + fieldID + " >= ? " + " and "+tableName+"."+fieldID+" < ? ) ");
					} else {
						sql.append(" ( " + tableName + "." + fieldID + " >= ? " + " and "+tableName+"."+fieldID+" <= ? ) ");
					}
				} 
				else {
					// A single DB value becomes a one-day range ending with < on the next day.
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ? " + " and "+tableName+"."+moduelFieldM.getFieldID()+" < ? ) ");
					} else {
						logger.debug("moduelFieldM===>"+moduelFieldM);
				    logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
				    logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
				    String preUpper = "";
						String postUpper = "";
				    if(moduelFieldM.isSearchIgnoreCase()){
				    	preUpper = "UPPER(";
						postUpper = ")";
				    }
				    
					if(moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()){
						sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i)+postUpper + " like " +preUpper+ "?"+postUpper+" ");
						
					} else {
						sql.append(" "+preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper+ " = "+preUpper+"?"+postUpper+" ");
					}
				
					}
				}
				if ((i + 1) < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}
			sql.append(" " + strGroupBy + " " + strOrderBy);

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			// Session-tag values take the first placeholders, which is why seq starts after them.
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			int indexParam = 0;
			for(int i = 0; i< listPrepare.size();i++){
				ps.setString((i+1),(String)listPrepare.get(i));
				indexParam++;
			}

			// For example, two session tags make the first search value parameter 3.
			int seq = 1 + indexParam;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
						}
					}
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE,1);
						generatePrepareStatment(ps, colM.getDataType(), (Object)new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
					}
				} else {
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM == null){
						moduelFieldM = new ModuleFieldM();
					}
					ColumnStructureM colM = null;
					if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : " + "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : " + "Column name not found.");
						}
					}
					if ("DB".equals(moduelFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(), (Date) hValues.get(fieldID), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) hValues.get(fieldID));
						cal.add(Calendar.DATE,1);
						generatePrepareStatment(ps, colM.getDataType(), (Object)new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()){
							preLike = "%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						generatePrepareStatment(ps, colM.getDataType(), preLike + (String) hValues.get(fieldID) + postLike, seq);
					}
				}
				seq++;
			}
			// One scrollable query serves both passes: first all keys, then the page.
			rs = ps.executeQuery();
			// First pass collects the keys of every row; the requested page is read afterwards
			resultKeys = new Vector();
			while (rs.next()) {
				HashMap allKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) { // cal hash key
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					if (colM == null) {
						throw new Exception(fieldId + " : " + "Column name not found.");
					}
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					allKeys.put(colM.getFieldName(), objData);
				}
				resultKeys.add(allKeys);
			}
			// The total is the last row number, taken after the key pass has reached the end.
			rs.last();
			allrecords = rs.getRow();
			logger.info("startRow" + dsql);
			if(startRow-1 == 0){
				rs.beforeFirst();
			} else {
				rs.absolute((startRow-1));
			}
			int t = 0;
			boolean inloop = true;
			boolean loadMultiSelListFlag = false;
			ArrayList<String> vRsColList = new ArrayList<String>();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i).toUpperCase());
				}
			}
			logger.debug("vRsColList: " + vRsColList);

			// rs.next() runs before inloop is tested, so the cursor steps one row past a full page
			// before the loop ends.
			while (rs.next() && inloop) {
				t++;
				if (t <= showSize) {
					HashMap hDatas = new HashMap();
					logger.debug("loadTableData === vShowFields.size() "+ vMapFields.size());
					for (int i = 0; i < vMapFields.size(); i++) { //cal hash data
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
						// The same skip rule for CH, MSL and LABEL fields as in the paged table
						// loader, with FT036 able to let a checkbox through.
						if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType()) && !"MSL".equalsIgnoreCase(moduleFieldM.getObjType()) && !moduleFieldM.getObjType().equalsIgnoreCase("LABEL")
								|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {
						Object objData = null;
						if (vRsColList.contains(moduleFieldM.getFieldID().trim().toUpperCase())) {
							logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
							try {
								ColumnStructureM colM = null;
								if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
								} else {
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
								}
								if (colM == null) {
									logger.debug(moduleFieldM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
								}
								objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
							} catch (Exception e) {
								if(moduleFieldM.isOnlyGUIFlag()){
									logger.error("", e);
								}
							}
						}else{
							if(moduleFieldM.isOnlyGUIFlag()){
								logger.error(moduleFieldM.getFieldID()+" >>> does not exist in resultSet!!!!", new Exception());
							}
						}
						hDatas.put(moduleFieldM.getFieldID(), objData);
						}
						if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
							loadMultiSelListFlag = true;
						}
					}
					// Fields of type NO are read directly from the result set
					for(int i = 0; i < vShowFields.size(); i++){
						ModuleFieldM moduleFieldM = (ModuleFieldM)vShowFields.get(i);
						Object objData;
						if(moduleFieldM.getObjType().equalsIgnoreCase("NO")){
							if(!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
								objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
							}
							else {
								objData = rs.getString(moduleFieldM.getFieldID());
							}
							
							logger.debug("loadTableData === objData"+objData);
							hDatas.put(moduleFieldM.getFieldID(), objData);
						}
					}
					// Key values are written to the row and to its KEY map; this row's key map is
					// what the MSL load below receives.
					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) { // cal hash key
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
						Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
						hDatas.put(colM.getFieldName(), objData);
						putKeys.put(colM.getFieldName(), objData);
						hDatas.put("KEY", putKeys);
					}
					if (loadMultiSelListFlag) {
						logger.debug(">>> hValues for MULTISELLIST = " + hValues);
						for (int i = 0; i < vMapFields.size(); i++) { //cal hash data
							ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
							if (moduleFieldM != null) {
								Object objData = null;
								if (moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()) {
									logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
									Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
									if (vMultiSelList != null && vMultiSelList.size() > 0) {
										for (int j = 0; j < vMultiSelList.size(); j++) {
											MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
											if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
												objData = loadTableDataForMultiSelList(multiSelListMappingM, (String) aTableName.get(0), putKeys, hDataType, jndiName);
												hDatas.put(moduleFieldM.getFieldID(), objData);
											}
										}
									}
								}
							}
						}
					}
					result.addElement(hDatas);
					if (t == showSize) {
						inloop = false;
					}
				}
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
			// ALL_KEY lists the keys of all matches, while DATA holds only the page.
			hResult.put("ALL_KEY", resultKeys);
		} catch (Exception e) {
			logger.error("loadTableDataForManyManualPagging", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception excom) {
			}

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception exrs) {

			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception exstmt) {

			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception exconn) {

			}
		}
		return hResult;
	}

	// Logfile creation

	@Override
	public HashMap loadTableDataForManyManual(HashMap storeHashMap,
			Vector vMapFields, Vector vShowFields, String sqlCommand,
			String moduleID, Vector vMasterModels, String jndiName) throws MasterDAOException {
		// Returns every row of the configured SQL, filtered by the stored search values, with no
		// paging. Rows are built as in the paged variant, and ALL_VOLUME stays 0 because no count
		// is taken.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- MySQL --- 19 loadTableDataForManyManual "+aTableName.get(0));
		logger.debug("storeHashMap === >"+storeHashMap);
		logger.debug("vShowFields===>"+vShowFields);
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>"+vMasterModels);
		for (int i=0; i<vMasterModels.size(); i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vMasterModels .get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag())
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
		}

		try {
			String strGroupBy = "";
			String strOrderBy = "";
			// ORDER BY is cut first, then GROUP BY, and both are restored after the conditions.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY")!=-1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand =sqlCommand.substring(0,sqlCommand.toUpperCase().indexOf("ORDER BY")); 
			}
			
			if (sqlCommand.toUpperCase().indexOf("GROUP BY")!=-1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand =sqlCommand.substring(0,sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			
			logger.debug("sqlCommand===>"+sqlCommand);
			logger.debug("strOrderBy===>"+strOrderBy);
			logger.debug("strGroupBy===>"+strGroupBy);
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),jndiName);

			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = (HashMap) storeHashMap.get((String)aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());
			
			// An empty or null JNDI name falls back to the entity's data source.
			if (jndiName == null || jndiName.equals(""))
            	conn = getConnection(entityJNDIName);
            else
            	conn = getConnection(jndiName);

			//Prase vFieldIDs to suit with FromTo
			StringBuffer sql = new StringBuffer();
			sql.append(sqlCommand);
			// An AND or a WHERE is always written, so at least one stored search value is needed.
			if (sqlCommand.toUpperCase().indexOf("WHERE")==-1 && sqlCommand.indexOf("where")==-1)
				sql.append(" WHERE ");
			else
				sql.append(" AND ");
			String aliasName = (String)aTableName.get(0);
			
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10,data.length());
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				} else {
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
				if (moduelFieldM==null){
					moduelFieldM = new ModuleFieldM();
				}
				if (moduelFieldM.getJoinSearchTable()!=null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}
				
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
						sql.append(" ( "+tableName+"." + fieldID + " >= ?  and "+tableName+"." + fieldID + " < ? ) ");
					} else {
						sql.append(" ( "+tableName+"." + fieldID + " >= ?  and "+tableName+"." + fieldID + " <= ? ) ");
					}
				} else {
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
						sql.append(" ( "+tableName+"." + moduelFieldM.getFieldID()+ " >= ?  and "+tableName+"." + moduelFieldM.getFieldID()+ " < ? ) ");
					} else {
						logger.debug("moduelFieldM===>"+moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
						String preUpper = "";
						String postUpper = "";
						if (moduelFieldM.isSearchIgnoreCase()){
							preUpper = "UPPER(";
							postUpper = ")";
						}
						
						if (!moduelFieldM.isSearchPreLike() && !moduelFieldM.isSearchLike())
							sql.append(" "+preUpper+ tableName+"."+(String) vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						else
							sql.append(" "+preUpper+ tableName+"."+(String) vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
					}
				}

				if ((i + 1) < (vFieldIDs.size())) {
					sql.append(" AND ");
				}
			}
			sql.append(" " + strGroupBy + " "+strOrderBy);
			String dsql = String.valueOf(sql);
			
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);
			dsql = MasterUtil.replaceSessionTag(dsql,listSession);
			
			// A default forward-only statement is enough here because the rows are read once, in
			// order.
			ps = conn.prepareStatement(dsql);
			int indexParam = 0;
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String)listPrepare.get(i));
				indexParam++;
			}
			
			// Search values are bound after the session-tag values.
			int seq = 1 + indexParam;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get((String) vFieldIDs.get(i));
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null; 
					if (moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : "+ "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : "+ "Column name not found.");
						}
					}
					
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						//Set Start Date
						generatePrepareStatment(ps, colM.getDataType(),dataList.get(0), seq);
						seq++;
						
						Calendar cal = Calendar.getInstance(Locale.US);
						// The to-date must be a java.sql.Date; it is moved one day ahead to match
						// the < in the SQL.
						cal.setTime((java.sql.Date) dataList.get(1));
						
						cal.add(Calendar.DATE, 1);
						
						//Set Expired Date
						generatePrepareStatment(ps, colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(),dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(),dataList.get(1), seq);
					}
				} else {
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					if (moduelFieldM==null){
						moduelFieldM = new ModuleFieldM();
					}
					
					ColumnStructureM colM = null; 
					if (moduelFieldM.getJoinSearchTable()!=null && !"".equals(moduelFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),fieldID,jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : "+ "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : "+ "Column name not found.");
						}
					}
					
					if ("DB".equals(moduelFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),(java.sql.Date) hValues.get(fieldID), seq);
						seq++;
						
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date) hValues.get(fieldID));
						
						cal.add(Calendar.DATE, 1);
						
						//Set Expired Date
						generatePrepareStatment(ps, colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);
					} else {
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike())
							preLike = "%";
						
						if (moduelFieldM.isSearchLike())
							postLike = "%";
						
						generatePrepareStatment(ps, colM.getDataType(),preLike+(String) hValues.get(fieldID)+postLike, seq);
					}
				}
				seq++;
			}

			rs = ps.executeQuery();
			
			boolean loadMultiSelListFlag = false;
			ArrayList<String> vRsColList = new ArrayList<String>();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i).toUpperCase());
				}
			}
			logger.debug("vRsColList: "+vRsColList);
			
			while (rs.next()) {
				logger.debug("loadTableData === in Loop result set ");
				HashMap hDatas = new HashMap();
				
				logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields .get(i);
					// The same rule as the paged loaders, written as NOT(CH or MSL or LABEL) OR
					// non-tabular checkbox.
					if (!("CH".equalsIgnoreCase(moduleFieldM.getObjType()) || "MSL".equalsIgnoreCase(moduleFieldM .getObjType()) || moduleFieldM.getObjType().equalsIgnoreCase("LABEL")) 
						|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM,this)) {

						Object objData = null;
						if (vRsColList.contains(moduleFieldM.getFieldID().trim().toUpperCase())) {
							logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM .getFieldID());
							try {
								ColumnStructureM colM = null;
								if (moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),moduleFieldM.getFieldID(),jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
								} else {
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
								}
								if (colM == null) {
									logger.debug(moduleFieldM.getFieldID() + " >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
								}
								objData = generateResultSet(rs, colM.getDataType() , moduleFieldM.getFieldID());
							} catch (Exception e) {
								if (moduleFieldM.isOnlyGUIFlag()) {
									logger.error("", e);
								}
							} 
						} else {
							if (moduleFieldM.isOnlyGUIFlag()) {
								logger.error(moduleFieldM .getFieldID() + " >>> does not exist in resultSet!!!!", new Exception());
							}
						}
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}
					
					if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
						loadMultiSelListFlag = true;
					}
				}
				
				for (int i = 0; i < vShowFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vShowFields.get(i);
					
		
					// Type NO show fields are read by name straight from the row, through FT025
					// when a date format is set.
					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
						Object objData = null;
						if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) //FT025
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs,moduleFieldM);
						else
							objData = rs.getString(moduleFieldM.getFieldID());
						logger.debug("loadTableData === objData" + objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}
				}
				
				HashMap putKeys = new HashMap();
				
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);

					// A missing key type aborts the load with a message.
					if (colM == null) {
						throw new Exception(fieldId + " : "+ "Column name not found.");
					}
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);

					hDatas.put(colM.getFieldName(), objData);
					putKeys.put(colM.getFieldName(), objData);
					hDatas.put("KEY", putKeys);
				}
				
				if (loadMultiSelListFlag) {
					logger.debug(">>> hValues for MULTISELLIST = " + hValues);
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields .get(i);
						if (moduleFieldM != null)	{
							Object objData = null;
							if (moduleFieldM.getObjType().equalsIgnoreCase("MSL")) {
								if (!moduleFieldM.isOnlyGUIFlag()) {
									logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM .getFieldID());
			        				Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
									if (vMultiSelList != null
											&& vMultiSelList.size() > 0) {
										for (int j = 0; j < vMultiSelList.size(); j++) {
											MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList
													.get(j);
											if (moduleFieldM.getMfID().equals(
													multiSelListMappingM.getMfID())) {
												// Here the MSL values are loaded with the search
												// values hValues, not with the row's key map.
												objData = loadTableDataForMultiSelList(
														multiSelListMappingM,
														(String)aTableName.get(0),
														hValues, hDataType,jndiName);
												hDatas.put(moduleFieldM
														.getFieldID(), objData);
											}
										}
									}
								}
							} 
						}
					}
				}
				
				result.addElement(hDatas);
			}
			
	        // ALL_VOLUME is always "0" here, since no count is taken.
	        hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
			
		} catch (Exception e) {
			logger.error("loadTableDataForManyManual", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {if (conn != null) conn.commit();} catch (Exception ex) {}
			try {if (rs != null) rs.close(); rs = null;} catch (Exception ex) {}
			try {if (ps != null) ps.close(); ps = null;} catch (Exception ex) {}
			try {if (conn != null) conn.close(); conn = null;} catch (Exception ex) {}
		}

		return hResult;
	}


	


    /**
     *
     * <p><b>Description:</b></p>
     * This method is used with loading the table rows that match the stored search values.
     * 
     * 
     * <p><b>Argument:</b></p>
     * @param storeHashMap 
     *          search values by table name
     * @param vMapFields 
     *          Vector Field 
     * @param moduleID 
     *          module ID
     * @param vMasterModels
     *          vector search field 
     * @param jndiName
     * @return a HashMap data.      
     * @throws MasterDAOException
     */	
	@Override
	public HashMap loadTableDataForMany(HashMap storeHashMap, Vector vMapFields, String moduleID,
            Vector vMasterModels, String jndiName) throws MasterDAOException {
        // Unpaged form of loadTableDataForManyPagging: SELECT * on the main table with the stored
        // values as conditions, returning all rows. ALL_VOLUME stays 0.
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap hResult = new HashMap();
        Vector result = new Vector();
        int allrecords = 0;
        ArrayList aTableName = new ArrayList(storeHashMap.keySet());
        logger.debug("Class --- MySQL --- 20 loadTableDataForMany table as " + aTableName.get(0));
        logger.debug("storeHashMap === > " + storeHashMap);
        HashMap moduleFiledsHashMap = new HashMap();
        logger.debug("vFilterFields===>" + vMasterModels);
        for (int i = 0; i < vMasterModels.size(); i++) {
            ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
            logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
            logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
            if (!moduleFieldM.isOnlyGUIFlag()) {
                moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
            }

        }

        try {
            HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);
            logger.debug("hDataType===>" + hDataType);
            HashMap hKeys = getFieldKeyInfo(moduleID);
            Vector vKeys = new Vector(hKeys.keySet());
            // The caller's map is used directly; every stored key becomes a condition.
            HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
            Vector vFieldIDs = new Vector(hValues.keySet());
            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT * FROM ");
            sql.append(schemaName + (String) aTableName.get(0));
            // WHERE is always written, so at least one stored search value is required.
            sql.append(" WHERE ");

            String aliasName = (String) aTableName.get(0);

            for (int i = 0; i < vFieldIDs.size(); i++) {
                String tableName = "";
                String data = (String) vFieldIDs.get(i);
                logger.debug("data====>" + data);
                logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
                ModuleFieldM moduelFieldM = new ModuleFieldM();
                if (data.indexOf("FROM_TO___") != -1) {
                    String fieldID = data.substring(10, data.length());
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                } else {
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
                    
                }
                // A key with no search field model falls back to an empty model on the main table.
                if (moduelFieldM == null) {
                	moduelFieldM = new ModuleFieldM();
                }

                if (moduelFieldM.getJoinSearchTable() != null
                        && !"".equals(moduelFieldM.getJoinSearchTable())) {
                    tableName = moduelFieldM.getJoinSearchTable();
                } else {
                    tableName = aliasName;
                }
                if (data.indexOf("FROM_TO___") != -1) {
                    String fieldID = data.substring(10, data.length());
                    logger.debug(" search fieldID===>" + fieldID);
                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        sql
                                .append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName
                                        + "." + fieldID + " < ? ) ");
                    } else {
                        sql
                                .append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName
                                        + "." + fieldID + " <= ? ) ");
                    }
                } else {
                    // A single DB value becomes a one-day range ending with < on the next day.
                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        sql
                                .append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and "
                                        + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");
                    } else {
                        logger.debug("moduelFieldM===>" + moduelFieldM);
                        logger
                                .debug("moduelFieldM.isSearchPreLike()===>"
                                        + moduelFieldM.isSearchPreLike());
                        logger.debug("moduelFieldM.isSearchLike()===>"
                                + moduelFieldM.isSearchLike());
                    	//search ignore case
                        String preUpper = "";
                        String postUpper = "";
                        if (moduelFieldM.isSearchIgnoreCase()) {
                        	preUpper = "UPPER(";
                        	postUpper = ")";
                        }
                        if (!moduelFieldM.isSearchPreLike() && !moduelFieldM.isSearchLike()) {
                            sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " = "
                                    + preUpper + "?" + postUpper + " ");
                        } else {
                            sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper
                                    + " like " + preUpper + "?" + postUpper + " ");
                        }
                    }
                }
                if (i + 1 < vFieldIDs.size()) {
                    sql.append(" AND ");
                }
            }
            String dsql = sql.toString();
            logger.info("sql>>>>>>>>>>>>  " + dsql);
            // A scrollable cursor is requested, although the rows are read once in order.
            ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            int seq = 1;
            for (int i = 0; i < vFieldIDs.size(); i++) {
                logger.debug("loadTableData === in Loop prepare statement");
                String fieldID = (String) vFieldIDs.get(i);
                if (fieldID.indexOf("FROM_TO___") != -1) {
                    ArrayList dataList = (ArrayList) hValues.get(fieldID);
                    String tmpfieldID = fieldID.substring(10, fieldID.length());
                    ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
                    ColumnStructureM colM = null;
                    if (moduleFieldM.getJoinSearchTable() != null
                            && !"".equals(moduleFieldM.getJoinSearchTable())) {
                        HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM
                                .getJoinSearchTable(), tmpfieldID, jndiName);
                        colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
                        if (colM == null) {
                            throw new Exception(tmpfieldID + " : " + "Column name not found.");
                        }
                    } else {
                        colM = (ColumnStructureM) hDataType.get(tmpfieldID);
                        if (colM == null) {
                            throw new Exception(tmpfieldID + " : " + "Column name not found.");
                        }
                    }
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {

                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
                        seq++;

                        Calendar cal = Calendar.getInstance(java.util.Locale.US);
                        cal.setTime((java.sql.Date) dataList.get(1));
                        cal.add(Calendar.DATE, 1);

                        generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal
                                .getTimeInMillis()), seq);
                    } else {
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
                        seq++;
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
                    }
                } else {
                    ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                    if (moduelFieldM == null) {
                    	moduelFieldM = new ModuleFieldM();
                    }
                    ColumnStructureM colM = null;
                    if (moduelFieldM.getJoinSearchTable() != null
                            && !"".equals(moduelFieldM.getJoinSearchTable())) {
                        HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM
                                .getJoinSearchTable(), fieldID, jndiName);
                        colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
                        if (colM == null) {
                            throw new Exception(fieldID + " : " + "Column name not found.");
                        }
                    } else {
                        colM = (ColumnStructureM) hDataType.get(fieldID);
                        if (colM == null) {
                            throw new Exception(fieldID + " : " + "Column name not found.");
                        }
                    }
                    // The single date is bound as the day and the day after, matching the two
                    // placeholders.
                    if ("DB".equals(moduelFieldM.getObjType())) {
                        generatePrepareStatment(ps, colM.getDataType(), (java.sql.Date) hValues
                                .get(fieldID), seq);
                        seq++;

                        Calendar cal = Calendar.getInstance(java.util.Locale.US);
                        cal.setTime((java.sql.Date) hValues.get(fieldID));
                        cal.add(Calendar.DATE, 1);

                        generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal
                                .getTimeInMillis()), seq);
                    } else {
                    	String preLike = "";
                    	String postLike = "";
                    	if(moduelFieldM.isSearchPreLike())
                    		preLike = "%";
                    	if(moduelFieldM.isSearchLike())
                    		postLike = "%";
                        generatePrepareStatment(ps, colM.getDataType(), preLike + (String) hValues.get(fieldID) + postLike, seq);
                    }
                }

                seq++;
            }
            rs = ps.executeQuery();

            ArrayList<String> vRsColList;
            boolean loadMultiSelListFlag = false;
            vRsColList = new ArrayList<String>();
            ResultSetMetaData resultSetMetaData = rs.getMetaData();
            if (resultSetMetaData != null) {
                for (int i=1; i<=resultSetMetaData.getColumnCount(); i++) {
                    vRsColList.add(resultSetMetaData.getColumnName(i).toUpperCase());
                }
            }
            logger.debug("vRsColList: " + vRsColList);
            // Every matching row is returned; there is no page limit.
            while (rs.next()) {
                HashMap hDatas = new HashMap();
                for (int i = 0; i < vMapFields.size(); i++) {
                    ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                    if (moduleFieldM != null) {

                        //Load checkbox only if checkbox type is non-tabular.
                        if ((!("CH".equalsIgnoreCase(moduleFieldM.getObjType()))
                        			&& !("MSL".equalsIgnoreCase(moduleFieldM.getObjType()))
                        			&& !moduleFieldM.getObjType().equalsIgnoreCase("LABEL"))
                        			|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {
                            Object objData = null;

                            //Only read the field if the result set has its column
                            if (vRsColList.contains(moduleFieldM.getFieldID().trim().toUpperCase())) {
                                logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
                                try {
                                    ColumnStructureM colM = null;
                                    if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
                                        HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
                                        colM = (ColumnStructureM)hFieldJoinDataType.get(moduleFieldM.getFieldID());
                                    } else {
                                        colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
                                    }
                                    if (colM == null) {
                                    	logger.debug(moduleFieldM.getFieldID() + " >>> ColumnStructureM not found then default type as varchar");
                                    	colM=new ColumnStructureM();
                                    	colM.setDataType("VARCHAR");
                                    	colM.setFieldName(moduleFieldM.getFieldID());
                                    }
                                    objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
                                }
                                catch (Exception e) {
                                    if (moduleFieldM.isOnlyGUIFlag()) {
                                    	logger.error("",e);
                                    }
                                }
                            } 
                            else {
                                if (moduleFieldM.isOnlyGUIFlag()) {
                                    logger.error(moduleFieldM.getFieldID() + " >>> does not exist in resultSet!!!!", new Exception());
                                }
                            }

                            hDatas.put(moduleFieldM.getFieldID(), objData);
                        }
                        if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
                            loadMultiSelListFlag = true;
                        }
                    }
                }
                //Read key data
                HashMap putKeys = new HashMap();
                // Key values go into the row and its KEY map; colM is used without a null check
                // here.
                for (int i = 0; i < vKeys.size(); i++) {
                    String fieldId = (String) vKeys.get(i);
                    logger.debug("loadTableData  key is == " + fieldId);
                    ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
                    Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
                    
                    hDatas.put(colM.getFieldName(), objData);
                    putKeys.put(colM.getFieldName(), objData);
                    hDatas.put("KEY", putKeys);
                }
                
                if (loadMultiSelListFlag) {
                    logger.debug(">>> hValues for MULTISELLIST = " + hValues);
                    for (int i = 0; i < vMapFields.size(); i++) {
                        ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                        if (moduleFieldM != null) {
                            Object objData = null;
                            //Only Non GUI Component
                            if ((moduleFieldM.getObjType().equalsIgnoreCase("MSL")) && !(moduleFieldM.isOnlyGUIFlag())) {
                                logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());					
                                Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
                                if (vMultiSelList != null && vMultiSelList.size() > 0) {
                                    for(int j=0; j<vMultiSelList.size(); j++) {
                                        MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
                                        if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
                                            // MSL values are loaded with the search values, as in
                                            // the manual variant.
                                            objData = loadTableDataForMultiSelList(multiSelListMappingM, (String)aTableName.get(0), hValues, hDataType, jndiName);
                                            hDatas.put(moduleFieldM.getFieldID(), objData);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                result.addElement(hDatas);
            }            

            hResult.put("ALL_VOLUME", Integer.toString(allrecords));
            hResult.put("DATA", result);
        }
        catch (Exception e) {
            logger.error("loadTableDataForMany", e);
            throw new MasterDAOException(e.getMessage());
        }
        finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            }
            catch (Exception ex) {
            }

            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            }
            catch (Exception ex) {
            }

            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            }
            catch (Exception ex) {
            }

            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            }
            catch (Exception ex) {
            }
        }

        return hResult;
    }

    /**
     * Runs the given count query and returns its TOTALCOUNT column; the statement is closed afterwards.
     */
    public int getTotalAllRec(PreparedStatement ps) throws MasterDAOException {
        ResultSet rs = null;
        int result = 0;
        try {

            rs = ps.executeQuery();
            if (rs.next()) {
                // The column is read by the alias TOTALCOUNT, so the count query must use that
                // name. No row gives 0.
                result = rs.getInt("TOTALCOUNT");
            }

        }
        catch (Exception e) {
            logger.error("getTotalAllRec", e);
            throw new MasterDAOException(e.getMessage());
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            }
            catch (Exception ex) {
            }

            try {
                // The statement is closed here, so the caller must not reuse it after this call.
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            }
            catch (Exception ex) {
            }
        }
        return result;
    }  
    
    /**
     *
     * <p><b>Description:</b></p>
     * This method is used with creating history data in table 
     * 
     * 
     * <p><b>Argument:</b></p>
     * @param keepHistoryFields 
     *          field for insert data
     * @throws MasterDAOException
     */
	@Override
	public void insertHistoryData(Vector keepHistoryFields) throws MasterDAOException {
		
        // Inserts one M_HISTORY_DATA row per HistoryDataM through a single prepared statement
        // reused for each entry. Each row gets a fresh HIS_SEQ from getnextValue on the master
        // JNDI name, which commits on its own connection before the insert runs.
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        logger.debug("Class --- POSTGRES --- 21 insertHistoryData");
        try {
            // Builds the master schema prefix, the same as the metadata queries.
            String schemaLocalName = schemaLocal;
			if( schemaLocalName != null && !("".equals(schemaLocalName)) ) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
            StringBuffer sql = new StringBuffer();
            sql = new StringBuffer();
            sql.append(" insert into ").append(schemaLocalName).append( "M_HISTORY_DATA");
            sql
                    .append("(  HIS_SEQ,ENTITY_ID, TAB_ID, MODULE_ID, FIELD_ID, ");
            sql
                    .append("OLD_VALUE, NEW_VALUE, CREATE_DATE, CREATE_BY, KEY_CRITERIA1, ");
            sql
                    .append("KEY_CRITERIA2, KEY_CRITERIA3, KEY_CRITERIA4, KEY_CRITERIA5 ");
            sql
                    .append(", VALUE_CRITERIA1, VALUE_CRITERIA2, VALUE_CRITERIA3, VALUE_CRITERIA4, VALUE_CRITERIA5 ");
            sql
                    .append(", OLD_DESC , NEW_DESC , GROUP_ID , ACTION ");
            // There are 23 placeholders: HIS_SEQ and four IDs (1-5), old and new value, create
            // date and creator (6-9), key criteria (10-14), value criteria (15-19), and old and
            // new description, group and action (20-23).
            sql.append(" ) values ( ");
            sql.append(" ? ,");
            sql.append(" ? , ? , ? , ? , ");
            sql.append(" ? , ? , ? , ? , ? , ");
            sql.append(" ? , ? , ? , ? ,?, ?, ?, ?, ? , ? , ? , ? , ? ");
            sql.append(" ) ");
            logger.info("** insertHistoryData sql 2 **  ");
            logger.info(sql.toString());
            conn = getConnection(0);

            ps = conn.prepareStatement(sql.toString());
            HistoryDataM historyDataM = null;
            int index = 1;

            for (int i = 0; i < keepHistoryFields.size(); i++) {
                // index is reset per entry, so each row binds all 23 parameters from the start.
                index = 1;

                historyDataM = (HistoryDataM) keepHistoryFields.get(i);

                //HIS_SEQ
                ps.setInt(index++, getnextValue("HIS_SEQ", masterJNDIName));

                //ENTITY_ID
                ps.setString(index++, historyDataM.getEntityId());

                // TAB_ID
                ps.setString(index++, historyDataM.getTabId());

                // MODULE_ID
                ps.setString(index++, historyDataM.getModuleId());

                // FIELD_ID
                ps.setString(index++, historyDataM.getFieldId());

                // OLD_VALUE
                ps.setString(index++, historyDataM.getOldValue());
                // NEW_VALUE
                ps.setString(index++, historyDataM.getNewValue());

                // CREATE_DATE
                Locale locale = Locale.US;
                Calendar cal = Calendar.getInstance(locale);
                // The create time is the current time, taken per row.
                ps.setTimestamp(index++, new java.sql.Timestamp(new java.sql.Date(cal
                        .getTimeInMillis()).getTime()));

                // CREATE_BY
                ps.setString(index++, historyDataM.getCreateBy());
                // KEY_CRITERIA1
                // KEY_CRITERIA2
                // KEY_CRITERIA3
                // KEY_CRITERIA4
                // KEY_CRITERIA5
                Vector sortList = historyDataM.getKeyCriteria();
                logger.debug("sortList==>" + sortList);
                // Key criteria fill from index 10, and the unused slots up to 14 are set to NULL.
                // For example, two keys fill 10 and 11 and null 12 to 14.
                for (int j = 0; j < sortList.size(); j++) 
                    ps.setString(index++, (String)sortList.get(j));
                

                while (index <= 14) {
                    ps.setNull(index++, Types.VARCHAR);
                }

                // VALUE_CRITERIA1
                // VALUE_CRITERIA2
                // VALUE_CRITERIA3
                // VALUE_CRITERIA4
                // VALUE_CRITERIA5
                Vector sortValueList = historyDataM.getValueCriteria();
                // Value criteria always start at 15, whatever the key loop left; unused slots up
                // to 19 are set to NULL.
                index = 15;
                for (int j = 0; j < sortValueList.size(); j++) 
                    ps.setString(index++, (String)sortValueList.get(j));

                while (index <= 19) {
                    ps.setNull(index++, Types.VARCHAR);
                }

                // OLD_DESC , NEW_DESC , GROUP_ID , ACTION  
                ps.setString(index++, historyDataM.getOldDesc());
                ps.setString(index++, historyDataM.getNewDesc());
                ps.setInt(index++, historyDataM.getHistoryGroupId());

                ps.setString(index++, historyDataM.getAction());
                
                logger.debug("index==>" + index);

                // Each entry is executed on its own. The commit in finally runs after success and
                // after a failure, so rows executed before an error are committed as well.
                ps.executeUpdate();
            }
        }
        catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        }
        finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            }
            catch (Exception ex) {
            }

            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            }
            catch (Exception ex) {
            }

            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            }
            catch (Exception ex) {
            }

            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            }
            catch (Exception ex) {
            }
        }

    }

	
	@Override
	@SuppressWarnings("unchecked")
	public Vector loadQueryPopup(PopupPropM prmPopupPropM, String[] values,String jndiName,String searchField) throws MasterDAOException {
		// Runs a popup's SQL for a set of values on searchField: one value gives "= ?", several
		// give "in (?,?,...)". Each row comes back as a map from upper-case column name to string;
		// there is no paging.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		Vector result = new Vector();
		StringBuffer logValueStr = new StringBuffer();
		logger.debug("Class --- MySQL --- 22 ********** loadQueryPopup *********");
		
		try {
			if (jndiName != null && !jndiName.equals(""))
				conn = this.getConnection(jndiName);
			else
				conn = this.getConnection(this.entityJNDIName);
			
			StringBuffer sql = new StringBuffer();
			
			if(values != null && values.length > 0){
				String tmpSqlOrderByField = "";
				
				if(prmPopupPropM.getSqlCommand().toString().toUpperCase().indexOf("ORDER BY") != -1){
					String tmpSql = prmPopupPropM.getSqlCommand();
					sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
					// The text before the first ORDER BY is kept, and the ORDER BY tail is taken
					// from the last one.
					tmpSqlOrderByField = tmpSql.substring(tmpSql.toUpperCase().lastIndexOf("ORDER BY"),tmpSql.length());
				}else{
					sql.append(prmPopupPropM.getSqlCommand());
				}
				String preUpper = "";
				String postUpper = "";
				if(prmPopupPropM.isSearchIgnoreCase()){
					preUpper = "UPPER(";
					postUpper = ")";
				}
				
				// The WHERE test runs on the text before the ORDER BY, ignoring case.
				if(sql.toString().toUpperCase().indexOf("WHERE") == -1){
					sql.append(" where ");
				}else{
					sql.append(" and ");
				}
				
				if(values.length == 1){
					// For example, values {A,B} with ignore-case give UPPER(CODE) in
					// (UPPER(?),UPPER(?)).
					sql.append(preUpper +searchField+ postUpper + " = " +preUpper+" ? "+postUpper);		
					logValueStr.append(values[0]);
				}else{
					sql.append(preUpper +searchField+postUpper+" in (");
					for (int i=0; i<values.length; i++) {
						sql.append((i > 0 ? "," : "")+preUpper+"?"+postUpper);
						logValueStr.append( (i>0 ? "," + values[i] : values[i]) );
					}
					sql.append(") ");
				}
				
				sql.append(tmpSqlOrderByField);
			}else{
				sql.append(prmPopupPropM.getSqlCommand());
			}
			String dsql = String.valueOf(sql);
			logger.debug("sql>>>>>>>>>>>>  "+dsql + "=====> value "+logValueStr.toString());
			
			// Session-tag values take the first placeholders, before the search values.
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

			ps = conn.prepareStatement(dsql);
			
			int indexParam = 0;
			for(int i = 0;i<listPrepare.size();i++){
				ps.setString(i+1, (String)listPrepare.get(i));
				indexParam++;
			}
			
			// An empty values array adds no condition and binds nothing; the values are bound
			// after the session-tag parameters.
			if (values != null) {
				for (int i=0; i<values.length; i++) {
					ps.setString(i+1+indexParam, values[i]);
				}
			}
			rs = ps.executeQuery();

			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next()) {
				HashMap hResult = new HashMap(); 
				
				for(int i = 0;i<vPopupColumns.size();i++){
					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
					// Values are read as strings by configured column name, and the key is that
					// name upper-cased.
					hResult.put(prmPopupColNameM.getColName().toUpperCase(),rs.getString(prmPopupColNameM.getColName()));
				}
				result.addElement(hResult);
			}

		} catch (Exception e) {
			logger.error("ERROR",e);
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
			} catch (Exception ex) {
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
			} catch (Exception ex) {
			}
		}
		return result;
	}
	
	@Override
	public int getnextValueMaster(String param,String jndiName) throws MasterDAOException {

		// The same counter increment as getnextValue, but it defaults to the master JNDI name and
		// always uses the master schema prefix.
		Connection conn = null;
		Savepoint savepoint = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
 		logger.debug("Class --- MySQL --- 23 === getnextValue(String param) ===");
		try {
			if (jndiName != null && !jndiName.equals("")){
				logger.debug("jndi" + jndiName);
				conn = this.getConnection(jndiName);
			}
			else{
				logger.debug("jndi -- this.masterJNDIName" + this.masterJNDIName);
				conn = this.getConnection(this.masterJNDIName);
			}
			String schemaLocalName = this.schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else schemaLocalName = "";
			
			// Autocommit off keeps the FOR UPDATE lock until the commit in finally.
			conn.setAutoCommit(false);
			savepoint = conn.setSavepoint("NEXT_VALUE_POINT");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT name,id FROM "+schemaLocalName+"m_mysql_seq  where name = ? FOR UPDATE ");
			

			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);
			
			ps = conn.prepareStatement(dsql,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);

			ps.setString(1, param);

			rs = ps.executeQuery();
			// A missing counter name returns 0. Otherwise the id is increased by one and written
			// back; for example, 9 becomes 10.
			if (rs.next()){
				result = rs.getInt("id");
				result++;
				logger.info("result  " + result);
				sql = new StringBuffer();
				sql.append(" UPDATE "+schemaLocalName+"m_mysql_seq SET id = ?,update_date = CURRENT_TIMESTAMP WHERE name = ? ");
				
				dsql = String.valueOf(sql);
				logger.info("update Seq "+dsql);
					
				ps = conn.prepareStatement(dsql,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
				ps.setInt(1, result);
				ps.setString(2, param);
				ps.executeUpdate();
			}
			
		} catch (Exception e) {
			logger.error("ERROR",e);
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
			} catch (Exception ex) {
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
			} catch (Exception ex) {
			}
		}
		return result;
	}
	@Override
	public int getnextValueMasterID(String param, int jndiID) throws MasterDAOException {
		// Counter increment on the data source picked by an index, where -1 means the entity JNDI
		// name. The table name has no schema prefix.
		Connection conn = null;
		Savepoint savepoint = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
 		logger.debug("Class --- MySQL --- 24 === getnextValue(String param) ===");
		try {
			logger.info("JNDI -> "+this.entityJNDIName);
			if (jndiID != -1)
				conn = this.getConnection(jndiID);
			else
				conn = this.getConnection(this.entityJNDIName);
			
			conn.setAutoCommit(false);
			// The savepoint is the rollback target if the select or the update fails.
			savepoint = conn.setSavepoint("NEXT_VALUE_POINT");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT name,id FROM m_mysql_seq  where name = ? FOR UPDATE ");
			

			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);
			
			ps = conn.prepareStatement(dsql,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
			
			ps.setString(1, param);

			
			rs = ps.executeQuery();
			// For example, a stored id of 99 returns and stores 100; no row returns 0.
			if (rs.next()){
				result = rs.getInt("id");
				result++;
				sql = new StringBuffer();
				sql.append(" UPDATE m_mysql_seq SET id = ?,update_date = CURRENT_TIMESTAMP WHERE name = ? ");

				dsql = String.valueOf(sql);
				logger.info("update Seq "+dsql);
					
				ps = conn.prepareStatement(dsql,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
				ps.setInt(1, result);
				ps.setString(2, param);
				ps.executeUpdate();
			}
			
		} catch (Exception e) {
			logger.error("ERROR",e);
			try {
				logger.error("next value ROLLBACK",e);
				// Rolls back to the savepoint before the finally commit, so a failed call leaves
				// the counter unchanged.
				conn.rollback(savepoint);
			} catch (Exception ex) {
			}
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
			} catch (Exception ex) {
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
			} catch (Exception ex) {
			}
		}
		return result;
	}
	
	@Override
	public String getTableNameByModuleID(String moduleID) {

	  	// Returns the TABLE_NAME of the module's table, or an empty string when there is no match.
	  	// With several matches the last row wins, and errors are swallowed, also giving the empty
	  	// string.
	  	Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result="";
		logger.info("Class --- MySQL --- 25 getTableNameByModuleID=" + moduleID);
		try {
			conn = this.getConnection(0);
			String schemaLocalName = this.schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else schemaLocalName = "";
			StringBuffer sql = new StringBuffer();
			// The module joins its table by TABLE_ID; only the module ID is bound.
			sql.append("SELECT t.TABLE_NAME FROM "+schemaLocalName+"M_MODULE m, ");
			sql.append(""+schemaLocalName+"M_TABLE t WHERE m.MODULE_ID=? and m.TABLE_ID = t.TABLE_ID");
			
			String dsql = String.valueOf(sql);
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  " + dsql);	
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				// Each row overwrites the result, so the last row read is returned.
				result = rs.getString("TABLE_NAME");
			}
			
		} catch (Exception e) {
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
			} catch (Exception ex) {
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
			} catch (Exception ex) {
			}
		}
		
		return result;
		
	}
	
	@Override
	public ArrayList getCompositeModules(String moduleID) {

	  	// Splits the module's COMPOSITE_MODULES text on commas into a list; for example, "A,B"
	  	// gives [A, B]. A null, empty or missing value gives an empty list, and errors are
	  	// swallowed.
	  	Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("Class --- MySQL --- 26 getTableNameByModuleID=" + moduleID);
		try {
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = this.schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else schemaLocalName = "";
			// Only the module's own row is read; a missing module gives no rows.
			sql.append("SELECT m.COMPOSITE_MODULES FROM "+schemaLocalName+"M_MODULE m WHERE m.MODULE_ID=?");
			
			String dsql = String.valueOf(sql);
			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);	
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				String c = rs.getString("COMPOSITE_MODULES");
				// skip rows without composite modules
				if(null != c && !"".equalsIgnoreCase(c)){
					// The parts are not trimmed, so "A, B" gives "A" and " B". A value without a
					// comma is added whole.
					if(c.contains(",")){
						String[] cx = c.split(",");
						for (int i = 0; i < cx.length; i++) {
							result.add(cx[i]);
						}
					}else result.add(c);
				}
			}
			
		} catch (Exception e) {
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
			} catch (Exception ex) {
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
			} catch (Exception ex) {
			}
		}
		
		return result;
		
	}
}
