/*
 * Reads module screen metadata from the master tables (M_TABLE, M_MODULE, M_MODULE_FIELD and
 * related tables) into ModuleFieldM lists, and runs filtered, paged searches over entity tables
 * for those modules. The metadata loaders keep their results in static MasterCacheUtil maps, so a
 * later call for the same module returns the cached list without running SQL. The search methods
 * take the table name from the first key of storeHashMap and turn the search values under it into
 * WHERE conditions with placeholders. They wrap that SQL in a ROW_NUMBER() page filter and a
 * COUNT(1) query, bind values through generatePrepareStatment and convert columns back through
 * generateResultSet, using column types from getFieldInfo. Each method that opens a connection
 * commits and closes it in its own finally block.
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
import com.master.model.CustomStyleM;
import com.master.service.AuthenticateService;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.master.model.ColumnStructureM;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import java.util.Calendar;
import java.util.Locale;
import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT005_SqlParameter;
import com.master.model.DuplicationFuncM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.model.ModuleListM;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.model.MultiSelListMappingM;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;

/**
 * Master metadata queries take their connection from getConnection(0) and qualify tables with the
 * schemaLocal prefix. Entity-table searches use the caller's JNDI name or the inherited
 * entityJNDIName and qualify tables with the inherited schemaName. SQL such as "nextval for ...
 * from SYSIBM.SYSDUMMY1" and ROW_NUMBER() OVER() is DB2 syntax. The MasterCacheUtil maps are
 * reached through the class, so entries written by one instance are seen by every instance.
 */
public class MasterDB2AS400DAOImpl extends MasterDatasourceDAOImpl  {
	private static final transient Logger logger					= Logger.getLogger(MasterDB2AS400DAOImpl.class);
	/**
	 * Schema name from the EAFCoreMaster configuration, read once when the instance is created.
	 * Methods turn a non-empty value into a prefix with a trailing dot, so a value of MST gives
	 * MST.M_MODULE_FIELD. A null or empty value leaves master table names unqualified.
	 */
	private String						schemaLocal					= LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	/**
	 * Entity ID passed to getFieldInfoFromEAF when getFieldInfo or getFieldInfoSpecifyField finds
	 * the FT006_TABLEMETA feature in use. The no-argument constructor leaves it null.
	 */
	String								entityID;
	
	/**
	 * Runs the superclass no-argument constructor and leaves entityID null.
	 */
	public MasterDB2AS400DAOImpl() {}

	/**
	 * Passes entityID to the superclass, whose constructor may throw MasterDAOException, and keeps
	 * its own copy for the FT006_TABLEMETA lookups.
	 */
	public MasterDB2AS400DAOImpl(String entityID) throws MasterDAOException {
		super(entityID);
		this.entityID = entityID;
	}
	
	/**
	 * Same as the one-argument constructor, but also hands schemaName to the superclass. The
	 * schemaLocal prefix for master tables is still taken from the EAFCoreMaster configuration,
	 * not from this argument.
	 */
	public MasterDB2AS400DAOImpl(String entityID, String schemaName) throws MasterDAOException {
		super(entityID,schemaName);
		this.entityID = entityID;
	}
	
	
	/**
	 * Returns the module's fields for the given tab and user. The unfiltered list is cached under
	 * the plain moduleID. On both the cached and the uncached path,
	 * UserManagement.checkHaveFieldWithRoles filters the list for masterUserM and the filtered
	 * list is deep-copied, so callers can change the returned ModuleFieldM objects without
	 * touching the cache or each other's copies. Fields of OBJ_TYPE 'NO' and fields with a join
	 * search table are left out.
	 */
	@Override
	@SuppressWarnings({"unused", "unchecked"})
	public Vector loadDatafromModuleField(String entityID, String tabID, String moduleID, MasterUserM masterUserM)  throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("table as " + moduleID);

		try {
			// Builds the master-table prefix: null or empty gives no prefix, and anything else
			// gets a trailing dot.
			String schemaLocalName = schemaLocal;
			if (schemaLocalName == null || "".equals(schemaLocalName))
				schemaLocalName = "";
			else
				schemaLocalName = schemaLocalName + ".";
			// The cache holds the list before role filtering, so users with different roles share
			// one entry and each still gets a separately filtered copy.
			if (MasterCacheUtil.hModuleField.containsKey(moduleID)) {
				Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(moduleID);
				return (Vector) ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, prmModulefields, masterUserM));
			}
			// Each of these loaders runs its own query before this method opens a connection. The
			// property, validation, dependency and micro-flow maps are keyed by MF_ID and looked
			// up once per row below. A null map skips that lookup instead of failing.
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
			// FIELD_ID and TABLE_ID are upper-cased in SQL, so the fieldID values built here are
			// upper case whatever case is stored in M_MODULE_FIELD.
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID " + " ,MF.SHOW_FIELD_NAME, " + " MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID " +
					",MT.TABLE_NAME " +
					" , MF.SEARCH_CRITERIA , MF.SHOW_SEARCH " + " , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, " + " MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE " + " ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			//--for check to add flag
			if(FT024_AccessControl.getInstance().isFeatureUse()) {
				// Feature columns are selected only while their feature is on, and the row loop
				// reads them under the same isFeatureUse test. If the two tests ever disagree,
				// getString is called on a column that was not selected, it throws, and the call
				// ends in MasterDAOException.
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}

			if(FT027_HighlightRow.getInstance().isFeatureUse()) {
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}

			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
				sql.append(", MF.HIDE_CB_FLAG ");
			}
			
			// Comma joins, tied by the WHERE below: M_TABLE to M_MODULE on TABLE_ID, and M_MODULE
			// to M_MODULE_FIELD on MODULE_ID.
			sql.append(" FROM " + " " + schemaLocalName + "M_TABLE MT," + " " + schemaLocalName + "M_MODULE MM," + " " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  " + " AND MM.MODULE_ID = MF.MODULE_ID ");
			// Rows whose OBJ_TYPE is 'NO' are not loaded by this method.
			sql.append(" AND MF.OBJ_TYPE <> 'NO' ");
			// Only fields without a join search table (NULL or empty) are loaded here;
			// loadDatafromModuleFieldMany keeps the others.
			sql.append(" AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			
			sql.append(" AND MF.MODULE_ID = ? ");
			// Callers receive the fields grouped by FIELD_GROUP and in SEQ order within each
			// group.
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

				// Timestamps are narrowed to a java.sql.Date built from the same milliseconds. A
				// NULL column leaves the date unset on the model.
				if (rs.getTimestamp("CREATE_DATE") != null)
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null)
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				// A flag column counts as set only for "Y" in either case. NULL or any other value
				// leaves the ModuleFieldM default, except SHOW_SEARCH and SEARCH_FROM_TO, which
				// are set to false explicitly.
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA")))
					moduleFieldM.setSearchCriteria(true);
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

				// MF_ID is read again for each lookup. A field with no entry in a map keeps that
				// property unset.
				if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				if (null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVValidateCodes((Vector) hFieldValidateCodes.get(rs.getString("MF_ID")));
				}
				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID")));
				}
				
				// Micro flows are attached only while FT045_MicroflowAR is in use. With the
				// feature off, the map loaded above is not applied to any field.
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
					// With FT024_AccessControl on and ACL_FLAG "Y", DF_ACL_MODE is copied into
					// both dfAclMode and aclMode, so aclMode starts out equal to the default mode.
					moduleFieldM.setAclFlag(true);
					moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
					moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
				}
				
				// Highlight
				if(FT027_HighlightRow.getInstance().isFeatureUse()) {
					// Unlike the Y-only flags above, highlight and hide-checkbox are assigned
					// whenever their feature is on, so "N" or NULL sets them to false.
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}
				
				// Hide Checkbox Many
				if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}
				
				// Label GUI Field Ex.Separator
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					// A LABEL row with an empty FIELD_ID takes its MF_ID as field ID, so each
					// label has a key. Each LABEL is also marked only-GUI, which keeps it out of
					// the search values and column reads of the loadTableData methods.
					if(StringUtils.isEmpty(moduleFieldM.getFieldID()))
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					moduleFieldM.setOnlyGUIFlag(true);
				}

				result.addElement(moduleFieldM);
			}
			
			//ADD TO CACHE
			if(MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE)
				MasterCacheUtil.hModuleField.put(moduleID, ObjectCloner.deepCopy(result));
			
			logger.debug("MasterCacheUtil.hModuleField.size()>>>>>"+MasterCacheUtil.hModuleField.size());
			return (Vector)ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, result, masterUserM));
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Cleanup commits, then closes the result set, the statement and the connection. Each
			// step has its own try, so a failure in one step does not skip the rest, and errors
			// here are ignored.
			try {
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


	/**
	 * Loads the field list used by the many-row form. It differs from loadDatafromModuleField in
	 * several ways: the cache key is moduleID plus "__MANY", only fields with AUTHEN = 'N' are
	 * selected, and fields with a join search table are kept. It also reads JOIN_SEARCH_TABLE,
	 * NEXT_ENTITY_ID and NEXT_TAB_ID, does not attach micro flows, and applies the role filter
	 * after the connection is closed.
	 */
	@Override
	public Vector loadDatafromModuleFieldMany(String entityID, String tabID, String moduleID,
			MasterUserM masterUserM) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("table as " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName == null || "".equals(schemaLocalName)) {
				schemaLocalName = "";
			} else {
				schemaLocalName = schemaLocalName + ".";
			}

			// The "__MANY" suffix keeps this list apart from the plain-moduleID entry in the same
			// hModuleField cache. A cache hit returns a deep copy of the role-filtered list.
			if (MasterCacheUtil.hModuleField.containsKey(moduleID + "__MANY")) {
				Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(moduleID + "__MANY");
				return (Vector) ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveFieldWithRoles(entityID,
						tabID, moduleID, prmModulefields, masterUserM));
			}

			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);

			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);

			// loadDatafromCustomStyle stores its list in the hCustomStyle cache, so this call also
			// fills that cache for the module.
			ArrayList hCustomStyle = loadDatafromCustomStyle(moduleID);
			logger.debug("### hCustomStyle -> " + hCustomStyle);

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql.append(
					"SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(
					" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");

			sql.append(
					" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");

			sql.append(
					" MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
			sql.append(
					" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG, MF.NEXT_ENTITY_ID, MF.NEXT_TAB_ID ");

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
			sql.append(" " + schemaLocalName + "M_TABLE MT,");
			sql.append(" " + schemaLocalName + "M_MODULE MM,");
			sql.append(" " + schemaLocalName + "M_MODULE_FIELD MF ");

			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			// AUTHEN = 'N' keeps fields with AUTHEN 'Y' out of this list. loadDatafromModuleField
			// with a role adds those fields when the role's condition lists them.
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" AND MF.MODULE_ID = ? ");
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");

			String dsql = sql + "";
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  " + dsql);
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
				// The join search table is kept on the model. The many-row search methods use it
				// to qualify the column and to read the column type with getFieldInfoSpecifyField.
				moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));

				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}

				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				} else {
					moduleFieldM.setSearchShow(false);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				} else {
					moduleFieldM.setSearchFromTo(false);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}

				if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
				}

				if (null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVValidateCodes(
							(Vector) hFieldValidateCodes.get(rs.getString("MF_ID")));
				}

				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM
							.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID")));
				}

				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));

				if ("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))) {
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
				// NEXT_ENTITY_ID and NEXT_TAB_ID are copied as stored, NULL included.
				moduleFieldM.setNextEntityID(rs.getString("NEXT_ENTITY_ID"));
				moduleFieldM.setNextTabID(rs.getString("NEXT_TAB_ID"));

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
				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}

				result.addElement(moduleFieldM);
			}
			// put to CACHE
			if (MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE){
				// The cache receives a deep copy, while result itself goes on to the role filter
				// below, so the caller's list and the cached list share no ModuleFieldM objects.
				MasterCacheUtil.hModuleField.put(moduleID + "__MANY", ObjectCloner.deepCopy(result));
			}
			logger.debug("MasterCacheUtil.hModuleField.size()>>>>"
					+ MasterCacheUtil.hModuleField.size());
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
		// The role filter runs outside the main try, after cleanup. Its exceptions are wrapped
		// with the cause kept, unlike the message-only wrapping above. The returned list is not
		// copied again.
		try {
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID,
					result, masterUserM);
		} catch (Exception e) {
			throw new MasterDAOException(e);
		}
	}

	/**
	 * Returns the custom style rows (width and alignment for the field, the search column and the
	 * label) of the module's fields, cached by moduleID. The cached ArrayList itself is returned,
	 * not a copy, so a caller that changes it changes it for every later caller.
	 */
	@Override
	public ArrayList loadDatafromCustomStyle(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();

		logger.info("loadDatafromCustomStyle moduleID=" + moduleID);
		try {
			// The cache is checked before the schema prefix is built or a connection is taken, so
			// a hit runs no SQL.
			if (MasterCacheUtil.hCustomStyle.containsKey(moduleID)) {
				return (ArrayList) MasterCacheUtil.hCustomStyle.get(moduleID);
			}

			String schemaLocalName = schemaLocal;
			if (schemaLocalName == null || "".equals(schemaLocalName)) {
				schemaLocalName = "";
			} else {
				schemaLocalName = schemaLocalName + ".";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql.append(
					"SELECT CS.MF_ID, CS.PROCESS_NAME, MF.FIELD_ID, CS.WIDTH, CS.ALIGN, CS.SHOW_SEARCH_WIDTH, "
							+ "CS.SHOW_SEARCH_ALIGN, CS.LABEL_WIDTH, CS.LABEL_ALIGN  ");
			// M_CUSTOM_STYLE rows are matched to fields by MF_ID and limited to the module. With
			// no ORDER BY, rows come back in whatever order the database returns them.
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_CUSTOM_STYLE CS WHERE MF.MF_ID = CS.MF_ID AND MF.MODULE_ID = ? ");

			String dsql = sql + "";
			logger.info("loadDatafromCustomStyle sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);

			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {
				CustomStyleM prmCustomStyleM = new CustomStyleM();
				prmCustomStyleM.setMfID(rs.getString("MF_ID"));
				prmCustomStyleM.setProcessName(rs.getString("PROCESS_NAME"));
				prmCustomStyleM.setFieldID(rs.getString("FIELD_ID"));
				// getInt returns 0 for a NULL width, so an unset width and a width of zero look
				// the same to callers.
				prmCustomStyleM.setWidth(rs.getInt("WIDTH"));
				prmCustomStyleM.setAlign(rs.getString("ALIGN"));
				prmCustomStyleM.setShowSearchWidth(rs.getInt("SHOW_SEARCH_WIDTH"));
				prmCustomStyleM.setShowSearchAlign(rs.getString("SHOW_SEARCH_ALIGN"));
				prmCustomStyleM.setLabelWidth(rs.getInt("LABEL_WIDTH"));
				prmCustomStyleM.setLabelAlign(rs.getString("LABEL_ALIGN"));

				result.add(prmCustomStyleM);
			}
			// put to CACHE
			if (MasterCacheUtil.hCustomStyle.size() <= MasterCacheUtil.CUSTOM_STYLE_SIZE){
				MasterCacheUtil.hCustomStyle.put(moduleID, result);
			}
			logger.debug("MasterCacheUtil.hCustomStyle.size()>>>>"
					+ MasterCacheUtil.hCustomStyle.size());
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

	
		
	/**
	 * Returns the module's fields visible to a role. These are the fields with AUTHEN = 'N', plus,
	 * when AuthenticateService lists any for the role, the fields with AUTHEN = 'Y' whose MF_ID is
	 * in that list. Results are cached under moduleID + "__" + role, for example MOD1__R1, and the
	 * cached Vector itself is returned, so callers share it. Fields of type 'NO' and fields with a
	 * join search table are left out of both parts.
	 */
	@Override
	public Vector loadDatafromModuleField(String moduleID, String role) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		
		logger.info("table as "+moduleID);
		
		// Here the prefix is built before the try block. It reads only the instance field, so
		// nothing in it can throw.
		String schemaLocalName = schemaLocal;
		if(schemaLocalName != null && !"".equals(schemaLocalName )){
			schemaLocalName = schemaLocalName+".";
		}else{
			schemaLocalName = "";
		}
		
		try {
			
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
			
			// The role key is moduleID + "_" + role with one underscore, unlike the double
			// underscore of the cache key. The returned string is pasted verbatim between the
			// parentheses of MF.MF_ID IN (...) below, so it must already be valid SQL list
			// content. Null or empty means the role adds no AUTHEN 'Y' fields.
			String authenCondition = authenService.getObjectInRole(moduleID + "_" + role, "Field");			
			
			logger.info("loadDatafromModuleField sql>>>>>>>>>>>>  " + authenCondition);

			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			// The outer query selects from the union under the alias MRCH, so each column named
			// here has to exist in both inner selects. That is why the feature columns are
			// appended in three places under the same tests.
			sql.append("SELECT MRCH.MF_ID, MRCH.MODULE_ID, MRCH.FIELD_ID, MRCH.SHOW_FIELD_NAME, MRCH.ALIGNMENT,");
			sql.append(" MRCH.OBJ_TYPE, MRCH.SEQ,MRCH.CREATE_BY, MRCH.CREATE_DATE, MRCH.UPDATE_BY, MRCH.UPDATE_DATE, MRCH.TABLE_ID, MRCH.ALIGNMENT, MRCH.TABLE_NAME,");
			sql.append(" MRCH.SEARCH_CRITERIA, MRCH.SHOW_SEARCH ,  MRCH.SEARCH_FROM_TO ,  MRCH.SEARCH_LIKE, MRCH.FIELD_GROUP, MRCH.USE_DUPLICATION_FUNC, MRCH.ONLY_GUI_FLAG, MRCH.FILTER_FLAG  ");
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
			sql.append("             AND AUTHEN = 'N' AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" 	AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append("             AND MF.MODULE_ID = ? ");
			
			
			// UNION drops rows repeated across the two branches. The second branch has no
			// placeholder, so the single parameter bound below belongs to the first branch.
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
			sql.append("         AND MF.MF_ID IN (" + authenCondition + ") ");
			}
			// The subquery is closed and aliased before ORDER BY, so the merged rows are sorted by
			// FIELD_GROUP and then SEQ.
			sql.append(") MRCH");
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
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				
				// This loader reads fewer flags than the others. VIEW_FLAG, KEEP_HISTORY,
				// SEARCH_PRE_LIKE, SEARCH_IGNORE_CASE, MERGE_FLAG, QUESTION_FLAG and
				// CONDITION_TAB_FLAG are not selected and keep their defaults.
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
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				
				result.addElement(moduleFieldM);
			}
			
			// The same Vector is cached and returned, so this caller and later callers for the
			// same role share its ModuleFieldM objects.
			if (MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE) {
				MasterCacheUtil.hModuleField.put(moduleID +"__"+ role, result);
			}
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());	
		} finally {
			try {
				if (conn != null) {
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



	//=========================================================
		// load search criteria
		//=========================================================
		@Override
		public Vector loadSearchCriteria(String moduleID) throws MasterDAOException {
			// Returns the module's search-criteria fields (SEARCH_CRITERIA = 'Y'), cached by
			// moduleID in hSearchCriteria; the cached Vector itself is returned. When the module
			// lists composite modules, their fields are included, and sequence and group come from
			// M_COMPOSITE_FIELD. Otherwise they come from SEARCH_CRITERIA_SEQ and
			// SEARCH_FIELD_GROUP. Each row also carries COLUMN_COUNT, the size of the main
			// module's largest search group.
			Connection conn = null;
			ResultSet rs = null;
			PreparedStatement ps = null;
			Vector result = new Vector();

			logger.info("table as " + moduleID);

			try {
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

				if (schemaLocalName != null && !"".equals(schemaLocalName)){
					schemaLocalName += ".";
				} else {
					schemaLocalName = "";
				}

				conn = getConnection(0);
				StringBuffer sql = new StringBuffer();
				// Composite search
				ArrayList<String> arrComposite = getCompositeModules(moduleID);
				// getCompositeModules returns an empty list on any error, so a failed lookup leads
				// to the plain single-module query.
				int compositeSize = arrComposite.size();
				// end : Composite search

				sql.append("SELECT ");
				// In composite mode MF_ID, SEQ and FIELD_GROUP are taken from MFC
				// (M_COMPOSITE_FIELD). Both branches alias the values SEQ and FIELD_GROUP, so the
				// row loop reads the same names either way.
				if (compositeSize > 0) {
					sql.append(" MFC.MF_ID, MFC.SEQ AS SEQ, MFC.FIELD_GROUP AS FIELD_GROUP,");
				} else {
					sql.append(" MF.MF_ID, MF.SEARCH_CRITERIA_SEQ AS SEQ, MF.SEARCH_FIELD_GROUP AS FIELD_GROUP,");
				}
				sql.append(" MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME ,MF.ONLY_GUI_FLAG, ");
				sql.append(" MF.OBJ_TYPE, MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
				sql.append(" MF.SEARCH_CRITERIA, MF.SHOW_SEARCH ,MF.SEARCH_FROM_TO, MF.SEARCH_LIKE ,MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
				// The COLUMN_COUNT subquery that follows counts the main module's search fields
				// per SEARCH_FIELD_GROUP and takes the largest count. For example, groups of 3 and
				// 2 fields give 3 on every row. Its placeholder comes before the one in WHERE,
				// which is why moduleID is bound twice.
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
					// Composite mode adds M_COMPOSITE_FIELD to the comma join, matched to the
					// fields by MF_ID in the WHERE clause.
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
					// One extra placeholder per composite module. Two composite modules give
					// (MF.MODULE_ID = ? OR MF.MODULE_ID = ? OR MF.MODULE_ID = ?).
					sql.append(" AND (MF.MODULE_ID = ? ");
					for (int i = 0; i < arrComposite.size(); i++) {
						sql.append(" OR MF.MODULE_ID = ? ");
					}
					sql.append(" )");
				}
				// end : Composite search
				sql.append(" AND MF.OBJ_TYPE <> 'NO' AND MF.SEARCH_CRITERIA = 'Y' ORDER BY ");
				// Composite search
				if (compositeSize > 0) {
					// Composite mode orders by the composite group and sequence, so the panel
					// follows M_COMPOSITE_FIELD rather than each module's own search order.
					sql.append(" MFC.FIELD_GROUP, MFC.SEQ");
				} else {
					sql.append(" MF.SEARCH_FIELD_GROUP, MF.SEARCH_CRITERIA_SEQ ");
				}
				// end : Composite search

				String dsql = sql.toString();
				logger.info("loadSearchCriteria sql>>>>>>>>>>>>  " + dsql);

				ps = conn.prepareStatement(dsql);
				// Parameter 1 fills the COLUMN_COUNT subquery and parameter 2 the main MODULE_ID
				// test. With composites [A, B], A is bound at 3 and B at 4.
				ps.setString(1, moduleID);
				ps.setString(2, moduleID);
				// composite module IDs follow the two module ID parameters
				for (int i = 0; i < arrComposite.size(); i++) {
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

					// SHOW_SEARCH and SEARCH_FROM_TO are set on "Y" and otherwise keep the model
					// default; the field loaders instead set them to false explicitly.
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

					// JOIN_SEARCH_TABLE, FIELD_GROUP and COLUMN_COUNT are read for the search
					// panel. FIELD_GROUP holds the composite group or the search group, depending
					// on the branch above.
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

				// Stored only while the cache holds at most SEARCH_CRITERIA_LIMIT_SIZE entries,
				// and then the same Vector is both cached and returned.
				if(MasterCacheUtil.hSearchCriteria.size() <= MasterCacheUtil.SEARCH_CRITERIA_LIMIT_SIZE){
					MasterCacheUtil.hSearchCriteria.put(moduleID, result);
				}

			} catch (Exception e) {
				logger.error("ERROR", e);
				throw new MasterDAOException(e.getMessage());
			} finally {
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

	/**
	 * Delegates with a null schemaName, which the ten-argument overload passes on to getFieldInfo.
	 */
	@Override
	public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy,
			String orderByType, String moduleID, String jndiName)
			throws MasterDAOException {
		return loadTableData(storeHashMap, vSeachCriteria, vMapFields,
				pageNumber, showSize, orderBy, orderByType, moduleID, null,
				jndiName);
	}


    /**
     * Load Data from a specific table
     * 
     * @param storeHashMap
     *            [TABLE_NAME] = field hashmap
     * @param vSeachCriteria
     *            Vector,ModuleFieldM
     * @param vMapFields
     *            Vector,ModuleFieldM
     * @param pageNumber
     * @param showSize
     * @param orderBy
     * @param orderByType
     * @param moduleID
     * @param schemaName
     * @param jndiName
     * @throws MasterDAOException
     * @return HashMap,key ([ALL_VOLUME],[DATA])
     */
    @Override
    public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy,
            String orderByType, String moduleID, String schemaName, String jndiName) throws MasterDAOException {

        // Searches the single table named by storeHashMap's first key. Non-empty search values
        // become AND-ed conditions on that table. The statement is wrapped twice, as a
        // ROW_NUMBER() page and a COUNT(1) total, with identical parameters. Each row becomes a
        // map of the vMapFields values plus a KEY map of primary key values from getFieldKeyInfo.
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        PreparedStatement psTotal = null;
        HashMap hResult = new HashMap();
        Vector result = new Vector();

        int allrecords = 0;

        // Only the first key of storeHashMap is used, so it should hold exactly one table. An
        // empty map makes get(0) throw IndexOutOfBoundsException, which happens outside the try
        // and so is not wrapped in MasterDAOException.
        ArrayList aTableName = new ArrayList(storeHashMap.keySet());
        this.logger.debug("loadTableData table as " + aTableName.get(0));

        int startRow = (pageNumber * showSize) - showSize + 1;
        int finishRow = (pageNumber * showSize);

        // Divided arrOnlyGUIFlags (Decorator Field) and moduleFiledsHashMap
        ArrayList arrOnlyGUIFlags = new ArrayList();
        HashMap moduleFiledsHashMap = new HashMap();
        // Search criteria are split by the only-GUI flag. Only-GUI field IDs are collected so they
        // can be removed from the search values. The rest are indexed by field ID, so each value
        // can find its ModuleFieldM when the WHERE clause is built.
        for (int i = 0; i < vSeachCriteria.size(); i++) {
            ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
            if (!moduleFieldM.isOnlyGUIFlag()) {
                moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
            } else {
                arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
            }
        }

        try {
            // Column types come from getFieldInfo keyed by column name, and key columns from
            // getFieldKeyInfo keyed by field ID. Both are looked up with the exact field ID
            // string.
            HashMap hDataType = getFieldInfo((String) aTableName.get(0), schemaName, jndiName);
            // Set Key
            HashMap hKeys = getFieldKeyInfo(moduleID);
            Vector vKeys = new Vector(hKeys.keySet());
            // Set Value
            HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));
            Vector vTempFields = new Vector(hValues.keySet());
            for (int i = 0; i < vTempFields.size(); i++) {
                String fieldID = (String) vTempFields.get(i);
                // Keys with the FROM_TO___ prefix hold a two-element list (from, to) and are kept
                // even when empty. Any other key whose value is null or "" is removed, so a blank
                // input adds no condition.
                if (fieldID.indexOf("FROM_TO___") != -1) {// Date Section
                } else {
                    if ((hValues.get(fieldID) == null) || ("".equals(hValues.get(fieldID)))) {
                        hValues.remove(fieldID);
                    }
                }
            }
            // Remove Only_GUI From Search Criteria
            for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
                String fieldID = (String) arrOnlyGUIFlags.get(c);
                hValues.remove(fieldID);
            }

            // put Field ID into Vector
            Vector vFieldIDs = new Vector(hValues.keySet());
            // ////////////////////Get Connection ////////////////////////
            if ((jndiName != null) && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(this.entityJNDIName);
            }

            // ////////////////////////////////////////////
            // EX: SELECT HP_EMPLOYEE.* FROM HP_MASTER.HP_EMPLOYEE
            StringBuffer sql = new StringBuffer();
            // The inherited schemaName is put in front of the table name as it stands, both in the
            // select list and in the FROM clause.
            sql.append(" SELECT " + this.schemaName + aTableName.get(0) + ".* FROM ");
            sql.append(this.schemaName + aTableName.get(0));

            // WHERE is added only when some search value survives pruning. vFieldIDs comes from
            // the same map, so the condition loop then appends at least one condition.
            if (!hValues.isEmpty()) {
                sql.append(" WHERE ");
            }
            for (int i = 0; i < vFieldIDs.size(); i++) { // Create Where from vFeildId
                String data = (String) vFieldIDs.get(i);
                if (data.indexOf("FROM_TO___") != -1) { // Date Section
                    // substring(10) drops the ten-character FROM_TO___ prefix, so
                    // FROM_TO___START_DT searches the column START_DT.
                    String fieldID = data.substring(10, data.length());// Cut FROM_TO___
                    // Eg. vFieldIDs.get(i) = FROM_TO___HIRE_DATE
                    ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                    // A "DB" range gets an exclusive upper bound because the bind loop passes the
                    // day after the "to" value. Other ranges keep both bounds inclusive. For a
                    // "DB" range from day D to day E, the condition matches D through the end of
                    // E.
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        sql.append(" ( " + fieldID + " >= ?  and " + fieldID + " < ? ) ");
                    } else {
                        sql.append(" ( " + fieldID + " >= ?  and " + fieldID + " <= ? ) ");
                    }

                    // AND is placed between conditions by position. The bind loop below walks the
                    // same vFieldIDs in the same order, so the placeholders of the nth condition
                    // receive the nth value.
                    if ((i + 1) < vFieldIDs.size()) {
                        sql.append(" AND ");
                    }
                } else { // Text Section
                    // Each remaining value key must have a ModuleFieldM among the non-only-GUI
                    // search criteria. A key without one leaves moduleFieldM null, getObjType
                    // throws, and the call ends in MasterDAOException.
                    ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        sql.append(" ( " + vFieldIDs.get(i) + " >= ?  and " + vFieldIDs.get(i) + " < ? ) ");
                    } else {
                        String preUpper = "";
                        String postUpper = "";
                        // With ignore-case set, both the column and the placeholder are wrapped in
                        // UPPER(...), for example UPPER(NAME) like UPPER(?).
                        if (moduleFieldM.isSearchIgnoreCase()) {
                            preUpper = "UPPER(";
                            postUpper = ")";
                        }
                        // Either like flag selects LIKE; where the % goes is decided when the
                        // value is bound.
                        if (moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()) {
                            sql.append(" " + preUpper + vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
                        } else {
                            sql.append(" " + preUpper + vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
                        }
                    }
                    if ((i + 1) < vFieldIDs.size()) {
                        sql.append(" AND ");
                    }
                }
            }// end for

            String strOrderBy = ""; // Set Order By

            // The caller's order is used only when isOrderByList accepts every comma-separated
            // item. The direction is appended only if it is ASC or DESC. Otherwise the query runs
            // without ORDER BY.
            if ((orderBy != null) && !"".equals(orderBy) && isOrderByList(orderBy, hDataType, vMapFields)) {
                strOrderBy = " ORDER BY " + orderBy;
                if (isSortDirection(orderByType)) {
                    strOrderBy += " " + orderByType;
                }
            }
            // Paging example: pageNumber 3 and showSize 20 keep RECORD_POS 41 to 60. ROW_NUMBER()
            // OVER() has no ordering of its own. strOrderBy is appended after the outer WHERE, so
            // it sorts the rows of the selected page.
            String dsql = String.valueOf(sql);

            // SQL PAGE
            String rowNumString = "SELECT * FROM ( SELECT ROW_NUMBER() OVER()  as RECORD_POS , CROPROW.* FROM ( " + dsql + " )  CROPROW ) t  WHERE RECORD_POS > "
                    + ((pageNumber * showSize) - showSize) + " and RECORD_POS <= " + (pageNumber * showSize);
            // showSize 0 drops the RECORD_POS filter and returns every matching row.
            if (showSize == 0) {
                rowNumString = "SELECT * FROM ( SELECT ROW_NUMBER() OVER()  as RECORD_POS , CROPROW.* FROM ( " + dsql + " )  CROPROW )  ";
            }
            rowNumString += strOrderBy;

            // set sql Total page
            String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql + ") t ";

            logger.info(MasterConstant.FILE_NEW_LINE + MasterConstant.FILE_NEW_LINE
                    + "=========================================== SQL COMMAND ===========================================" + MasterConstant.FILE_NEW_LINE + rowNumString
                    + MasterConstant.FILE_NEW_LINE
                    + "===================================================================================================" + MasterConstant.FILE_NEW_LINE);

            // The page query and the count query contain the same placeholders in the same order,
            // so each value below is bound to both statements at the same position.
            ps = conn.prepareStatement(rowNumString);
            psTotal = conn.prepareStatement(countString);

            // seq is the next placeholder position. The inner seq++ covers the second placeholder
            // of a range, and the seq++ at the end of each pass moves past the last one. A range
            // field followed by a text field is bound at 1, 2 and then 3.
            int seq = 1;

            for (int i = 0; i < vFieldIDs.size(); i++) {
                String fieldID = (String) vFieldIDs.get(i);
                if (fieldID.indexOf("FROM_TO___") != -1) {// Date Section
                    ArrayList dataList = (ArrayList) hValues.get(fieldID);
                    String tmpfieldID = fieldID.substring(10, fieldID.length());// Cut FROM_TO___
                    ColumnStructureM colM = (ColumnStructureM) hDataType.get(tmpfieldID);
                    ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
                    // For "DB" ranges the "to" value must be a java.sql.Date. One day is added
                    // with Calendar, so the exclusive bound built above still includes the whole
                    // last day.
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {// search by Date
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
                        generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
                        seq++;

                        // add logic for that seach by day
                        Calendar cal = Calendar.getInstance(Locale.US);
                        cal.setTime((Date) dataList.get(1));
                        cal.add(Calendar.DATE, 1);

                        generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
                        generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
                    } else {
                        // Other ranges bind both list values as given, converted according to the
                        // column's data type.
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
                        generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
                        seq++;
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
                        generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(1), seq);
                    }
                } else {
                    // A text value's column must be in hDataType under the exact field ID. A
                    // missing entry leaves colM null, and getDataType then throws.
                    ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
                    ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);

                    // Pre-like puts % in front and like puts it after, so the value ABC becomes
                    // ABC%, %ABC or %ABC%. generatePrepareStatment binds any string that starts or
                    // ends with % as a string, so a LIKE pattern on a numeric column is not parsed
                    // as a number.
                    String preLike = "";
                    String postLike = "";
                    if (moduelFieldM.isSearchPreLike()) {
                        preLike = "%";
                    }
                    if (moduelFieldM.isSearchLike()) {
                        postLike = "%";
                    }

                    // A single "DB" value is bound as a range of that day to the next day, and the
                    // clause built above uses "<", so the next day itself does not match.
                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
                        generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
                        seq++;
                        // add logic for that seach by day
                        Calendar cal = Calendar.getInstance(Locale.US);
                        cal.setTime((Date) hValues.get(fieldID));
                        cal.add(Calendar.DATE, 1);
                        generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
                        generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
                    } else {
                        generatePrepareStatment(ps, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
                        generatePrepareStatment(psTotal, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
                    }

                }
                seq++;
            }

            // The page query runs first. getTotalAllRec then runs the count and closes psTotal
            // itself.
            rs = ps.executeQuery();

            allrecords = getTotalAllRec(psTotal);

            while (rs.next()) {
                HashMap hDatas = new HashMap();
                // Load data field EN_EMP_NO, EN_PRENAME,...
                for (int i = 0; i < vMapFields.size(); i++) {
                    ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                    Object objData = null;
                    // Fields of type "NO" are read from the result set by field ID, through
                    // FT025_DisplayDateFormatField when an rsDateFormat is set. Other fields that
                    // are not only-GUI are converted by their column type. Only-GUI fields are
                    // stored as null.
                    if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {

                        if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
                            objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
                        } else {
                            objData = rs.getString(moduleFieldM.getFieldID());
                        }

                    } else if (!moduleFieldM.isOnlyGUIFlag()) {
                        ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());

                        // A mapped field that is not a column of the table stops the whole search
                        // with "Column name not found.".
                        if (colM == null) {
                            throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
                        }

                        // get data
                        objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
                    }
                    hDatas.put(moduleFieldM.getFieldID(), objData);
                }

                // Load keys field EN_EMP_NO,...
                // create HashMap {EN_EMP_NO, "keys"}
                HashMap putKeys = new HashMap();
                // loop get data from result and put to HashMap
                for (int i = 0; i < vKeys.size(); i++) {
                    // Key values are read with the key column's type and stored under its field
                    // name. The same putKeys map is put as KEY on each pass, so a table with no
                    // key columns gets no KEY entry at all.
                    String fieldId = (String) vKeys.get(i);
                    ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
                    Object objData;
                    objData = generateResultSet(rs, colM.getDataType(), fieldId);
                    putKeys.put(colM.getFieldName(), objData);
                    hDatas.put("KEY", putKeys);
                }

                // all data to Hashmap ex:[KEY,{EN_EMP_NO,000001}],EN_FULL_NAME,...
                result.addElement(hDatas);
            }
            // ALL_VOLUME is the total from the count query, as a string and independent of the
            // page. DATA holds only the rows of the page.
            hResult.put("ALL_VOLUME", Integer.toString(allrecords));
            hResult.put("DATA", result);
        } catch (Exception e) {
            this.logger.error("loadTableData", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            // Cleanup commits and closes the result set, the page statement and the connection.
            // The count statement was already closed by getTotalAllRec.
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
     * Load Data from manually sql
     * 
     * @param sqlCommand
     * @param storeHashMap
     *            [TABLE_NAME] = field hashmap
     * @param vSeachCriteria
     *            Vector,ModuleFieldM
     * @param vMapFields
     *            Vector,ModuleFieldM
     * @param pageNumber
     * @param showSize
     * @param orderBy
     * @param orderByType
     * @param moduleID
     * @param jndiName
     * @throws MasterDAOException
     * @return HashMap,key ([ALL_VOLUME],[DATA])
     */
    @Override
    public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize,
            String orderBy, String orderByType, String moduleID, String jndiName) throws MasterDAOException {
        // Delegates to the eleven-argument overload with a null schemaName.
        return loadTableData(sqlCommand, storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy, orderByType, moduleID, null,
                jndiName);
    }

    /**
     * Accepts ASC or DESC in any case and with surrounding spaces; null is rejected.
     */
    private static boolean isSortDirection(String value) {
        return (value != null) && ("ASC".equalsIgnoreCase(value.trim()) || "DESC".equalsIgnoreCase(value.trim()));
    }

    /**
     * Checks a caller's ORDER BY list before it goes into the SQL. Each comma-separated item must
     * be one column, optionally followed by ASC or DESC, and the column must be known. "NAME desc,
     * RECORD_POS" passes when NAME is known, while "NAME ASC NULLS" fails because it has three
     * words.
     */
    private static boolean isOrderByList(String orderBy, HashMap hDataType, Vector vMapFields) {
        String[] items = orderBy.split(",");
        for (int i = 0; i < items.length; i++) {
            String[] parts = items[i].trim().split("\\s+");
            if ((parts.length == 0) || (parts.length > 2)) {
                return false;
            }
            if ((parts.length == 2) && !isSortDirection(parts[1])) {
                return false;
            }
            if (!isKnownColumn(parts[0], hDataType, vMapFields)) {
                return false;
            }
        }
        return true;
    }

    /**
     * RECORD_POS is allowed because the paging wrapper adds that column. Other names must match,
     * ignoring case, a key of hDataType or the field ID of a ModuleFieldM in vMapFields. A null
     * map or vector is skipped rather than failing.
     */
    private static boolean isKnownColumn(String column, HashMap hDataType, Vector vMapFields) {
        if ("RECORD_POS".equalsIgnoreCase(column)) {
            return true;
        }
        if (hDataType != null) {
            for (Object key : hDataType.keySet()) {
                if ((key != null) && column.equalsIgnoreCase(key.toString())) {
                    return true;
                }
            }
        }
        if (vMapFields != null) {
            for (int i = 0; i < vMapFields.size(); i++) {
                ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                if ((moduleFieldM != null) && column.equalsIgnoreCase(moduleFieldM.getFieldID())) {
                    return true;
                }
            }
        }
        return false;
    }

	
	
	// Searches the table with the given criteria, one page at a time.
	// Returns DATA (the rows with their KEY map) and ALL_VOLUME (the total row count).
	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, 
			Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String schemaName, String jndiName) 
			throws MasterDAOException {
		
		// Search over a caller-supplied SQL statement. ORDER BY and GROUP BY are cut off, and
		// conditions from the non-empty search values are appended, qualified by the main table, a
		// join table or a composite table. GROUP BY is then put back, FT005 parameters and session
		// tags are substituted, and the result is paged and counted like the table-based
		// loadTableData.
		Connection conn								= null;
		ResultSet rs 									= null;
		PreparedStatement ps 							= null;
		PreparedStatement psTotal						= null;
		HashMap hResult 								= new HashMap(); // Key = DATA, ALL_VOLUME 
		Vector result 									= new Vector(); // Result rows 
		int allrecords									= 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("loadTableData(sqlCommand) table as " + aTableName.get(0));
		
		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;
		
		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		
		for (int i=0 ; i < vSeachCriteria.size() ; i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}

		try {
			String strGroupBy = "";
			String strOrderBy = "";
			
			// ORDER BY is cut first, so GROUP BY, which precedes it in SQL, stays in the remaining
			// text and is then cut in turn. "... WHERE A=1 GROUP BY B ORDER BY C" leaves "...
			// WHERE A=1 ", then "GROUP BY B " and "ORDER BY C".
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			
			// The module's own table name is preferred for column types. getTableNameByModuleID
			// returns "" when the module has no table or the lookup fails, and then the first
			// storeHashMap key is used.
			String tablename = getTableNameByModuleID(moduleID);
			if ("".equals(tablename)) {
				tablename = (String) aTableName.get(0);
			}
			
			HashMap hDataType = getFieldInfo(tablename, schemaName, jndiName);
			
			// collect the field info of the composite modules
			boolean compositeFlag = true;
			// hDataTypeC merges the column info of each composite module's table. It lets a search
			// value be qualified by the composite table that owns the column, and lets order-by
			// names from those tables pass.
			HashMap hDataTypeC = new HashMap();
			if (compositeFlag) {
				ArrayList arrComposite = getCompositeModules(moduleID);				
				for (int i = 0; i < arrComposite.size(); i++) {
					String compositeModule = (String) arrComposite.get(i);
					tablename = getTableNameByModuleID(compositeModule);	
					HashMap m2 = getFieldInfo(tablename, jndiName);
					hDataTypeC.putAll(m2);
				}
			}
			
			// A valid caller orderBy replaces any ORDER BY found in sqlCommand. isSortableField
			// compares the whole orderBy string with one name, so a single column passes, while a
			// list such as "A,B" is logged and ignored, leaving the statement's own ORDER BY.
			if (orderBy != null && !"".equals(orderBy)) {
				if (isSortableField(orderBy, vMapFields, hDataType, hDataTypeC)) {
					String sortDirection = "";
					// The direction is upper-cased when it is ASC or DESC and dropped otherwise.
					if ("ASC".equalsIgnoreCase(orderByType) || "DESC".equalsIgnoreCase(orderByType)) {
						sortDirection = orderByType.toUpperCase();
					}
					strOrderBy = " ORDER BY " + orderBy + " " + sortDirection;
				} else {
					logger.warn("loadTableData ignores unknown order by column " + orderBy);
				}
			}

			// get primary key
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			
			// Deep copy, so pruning blanks and only-GUI fields leaves the caller's storeHashMap
			// unchanged.
			HashMap hValues = (HashMap) ObjectCloner.deepCopy((storeHashMap.get((String) aTableName.get(0))));
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i=0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					continue;
				}
				if (hValues.get(fieldID) == null || "".equals(hValues.get(fieldID))) {
					hValues.remove(fieldID);
				}
			}
			
			// only-GUI fields are not searched
			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}
			
			Vector vFieldIDs = new Vector(hValues.keySet());
			
			if ((jndiName != null) && !(jndiName.equals(""))) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			
			// build the WHERE clause with PreparedStatement parameters
			StringBuffer sql = new StringBuffer();
			String fromTableName = (String) aTableName.get(0);
			// The WHERE test runs on the upper-cased statement, so "where" in any case counts.
			// WHERE or AND is added only when search values remain.
			if (sqlCommand.toUpperCase().indexOf("WHERE") == -1) {
				if (!hValues.isEmpty()) {
					sqlCommand += " WHERE ";
				}
			} else if (!hValues.isEmpty()) {
				sqlCommand += " AND ";
			}

			sql.append(sqlCommand);
			
			// Conditions are qualified with the first storeHashMap key plus a dot. A field with a
			// join search table uses that table as the qualifier instead.
			String aliasName = (String) aTableName.get(0) + ".";
			
			for (int i = 0; i < vFieldIDs.size(); i++) {
				
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				
				// MODULE FIELD
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				} else {
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}
				
				if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
					tableName = moduleFieldM.getJoinSearchTable() + ".";
				} else {
					tableName = aliasName;
				}
				
				if (data.indexOf("FROM_TO___") != -1) {
					// date fields take the upper bound exclusive (the next day is bound later)
					String fieldID = data.substring(10, data.length());
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						sql.append(" ( " + tableName + fieldID + " >= ?  and " + tableName + fieldID + " < ? ) ");
					}else{
						sql.append(" ( " + tableName + fieldID + " >= ?  and " + tableName + fieldID + " <= ? ) ");
					} 
					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}					
				} else {
					String preUpper = "";
					String postUpper = "";					
					
					if (moduleFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}
					
					String vField = (String) vFieldIDs.get(i);
					String searchFieldID = (String) vFieldIDs.get(i);
					// A column found in a composite table's info is qualified with that table's
					// name instead, so a composite field is searched in its own table.
					ColumnStructureM tmp = (ColumnStructureM) hDataTypeC.get(searchFieldID);					
					String tableNameOfField;
					if( tmp == null){
						tableNameOfField = tableName;
					}else{
						tableNameOfField = tmp.getTableName() + ".";
					}							
					
					if (!moduleFieldM.isSearchLike() && !moduleFieldM.isSearchPreLike()) {
						// A join search table containing "(" is used as an expression. The
						// qualifier without its trailing dot becomes the whole left side, with no
						// field name. For joinSearchTable TRIM(X.A) and no ignore-case, the
						// condition is TRIM(X.A) = ?.
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {												
							sql.append(" " + preUpper + tableNameOfField.substring(0,tableName.length()-1) + postUpper + " = " + preUpper + "?" + postUpper + " ");														
						} else {		
							sql.append(" " + preUpper + tableNameOfField + vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");							
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1 ) {							
							sql.append(" " + preUpper + tableNameOfField.substring(0,tableName.length()-1) + postUpper + " like " + preUpper + "?" + postUpper + " ");							
						} else {
							sql.append(" " + preUpper + tableNameOfField + vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");					
						}
					}
					
					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");						
					}
				}
			}
			
			// GROUP BY goes back after the appended conditions, so the conditions filter rows
			// before grouping.
			sql.append(" " + strGroupBy);
			
			String dsql = sql.toString();

			// With FT005_SqlParameter in use, replaceParameter works on a fresh deep copy of all
			// the table's store values, blanks included, not on the pruned hValues.
			ExtendFeature exFeature=ExtendFeature.getInstance();
			boolean sqlParameter = exFeature.useFeature("FT005_SqlParameter");
			
			//แทน Parameter
			if(sqlParameter){
				HashMap allTableValue = (HashMap)ObjectCloner.deepCopy((storeHashMap.get((String) aTableName.get(0))));
				dsql=FT005_SqlParameter.replaceParameter(allTableValue, dsql);
			}
			
			// listPrepare holds one value per session tag found, in the order the tags appear, and
			// replaceSessionTag then rewrites dsql. The search conditions were appended after
			// sqlCommand, so tags in the base statement lie ahead of the search placeholders.
			ArrayList listSession 	= MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare 	= MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql					= MasterUtil.replaceSessionTag(dsql, listSession);
			String rowNumString 	= "SELECT * FROM ( SELECT ROW_NUMBER() OVER()   as RECORD_POS, CROPROW.* FROM ( " + dsql + " )  CROPROW ) t "
					+ "WHERE RECORD_POS > " + (pageNumber * showSize - showSize) + " and RECORD_POS <= " + (pageNumber * showSize) ;
			// With showSize 0 the outer WHERE is left out and every matching row is returned. The
			// caller's ORDER BY is appended after the outer query either way.
			if(showSize==0){
				rowNumString 	= "SELECT * FROM ( SELECT ROW_NUMBER() OVER()   as RECORD_POS , CROPROW.* FROM ( " + dsql + " )  CROPROW )  ";
			}
			rowNumString += " "+strOrderBy;
			
			logger.info(MasterConstant.FILE_NEW_LINE+MasterConstant.FILE_NEW_LINE+"=========================================== SQL COMMAND ==========================================="+MasterConstant.FILE_NEW_LINE+rowNumString+MasterConstant.FILE_NEW_LINE+"==================================================================================================="+MasterConstant.FILE_NEW_LINE);
			
			// Count All record
			String countString 		= "SELECT COUNT(1) as TOTALCOUNT FROM ("+dsql+") t ";
			
			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);
			// session tag values come first, the search values follow
			int seq =listPrepare.size()+1;
			// Example: two session tags take positions 1 and 2 in both statements, so seq starts
			// the search values at 3.
			for(int i=0;i<listPrepare.size();i++){
				ps.setString(i+1, (String) listPrepare.get(i));
				psTotal.setString(i+1, (String) listPrepare.get(i));
			}
			for (int i = 0; i < vFieldIDs.size(); i++) {	
				
				String fieldID = (String) vFieldIDs.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					logger.debug("FROM_TO");
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					// For a field with a join search table, the type comes from
					// getFieldInfoSpecifyField on that table; otherwise it comes from the main
					// table's hDataType. Either way a missing column stops the search.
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
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						seq++;
						Calendar cal=Calendar.getInstance(Locale.US);
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE, 1);
					
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
					}else{
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(1), seq);
					}
					
				} else {
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), fieldID, jndiName);
						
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
						// An expression join table binds the value as VARCHAR, whatever the column
						// type behind it.
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, "VARCHAR", hValues.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq); 
							generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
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
						
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", preLike + (String) hValues.get(fieldID) + postLike, seq);
							generatePrepareStatment(psTotal, "VARCHAR", preLike + (String) hValues.get(fieldID) + postLike, seq);
						} else {
							// date fields are matched exactly
							if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
								generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
								generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);							
							}else{
								generatePrepareStatment(ps, colM.getDataType(), preLike  + hValues.get(fieldID) + postLike , seq);
								generatePrepareStatment(psTotal, colM.getDataType(), preLike  +  hValues.get(fieldID) + postLike , seq);
							}
							
						}
					}

				}
				
				seq++;
			}
			
			rs = ps.executeQuery();
			
			// Count All Recored
			allrecords = getTotalAllRec(psTotal);
			
			// Rows are built as in the table-based search: "NO" fields read by name, other
			// non-only-GUI fields converted by type, and a mapped field without a column stops the
			// call.
			while (rs.next()) {
				HashMap hDatas = new HashMap();
				
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					Object objData = null;
					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
						
						if(!MasterUtil.empty(moduleFieldM.getRsDateFormat())){
							objData=FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
						}else{
							objData = rs.getString(moduleFieldM.getFieldID());
						}
					} else {
						if (!moduleFieldM.isOnlyGUIFlag()) {
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
							
							if (colM == null) {
								throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
							}
							objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
						}
					}

					hDatas.put(moduleFieldM.getFieldID(), objData);
				}
				
				// put key and value
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					
					if (colM == null) {
						throw new Exception(fieldId + " : " + "Column name not found.");
					}
					
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					putKeys.put(colM.getFieldName(), objData);
					hDatas.put("KEY", putKeys);
				}
				result.addElement(hDatas);
			}
			
			hResult.put("ALL_VOLUME"	, Integer.toString(allrecords));
			hResult.put("DATA", result);		
			
		} catch (Exception e) {
			logger.error("loadTableData Error = ", e);
			e.printStackTrace();
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {
			}
			
			try {
				if (ps != null) ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null) conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		
		return hResult;
	}

	/**
	 * Matches the order-by name, ignoring case, against the mapped field IDs, the main table's
	 * columns and the composite tables' columns. Non-String keys and entries that are not
	 * ModuleFieldM are passed over.
	 */
	@SuppressWarnings("rawtypes")
	private boolean isSortableField(String name, Vector vMapFields, HashMap hDataType, HashMap hDataTypeC) {
		for (Object o : vMapFields) {
			if (o instanceof ModuleFieldM && name.equalsIgnoreCase(((ModuleFieldM) o).getFieldID())) {
				return true;
			}
		}
		for (Object key : hDataType.keySet()) {
			if (key instanceof String && name.equalsIgnoreCase((String) key)) {
				return true;
			}
		}
		for (Object key : hDataTypeC.keySet()) {
			if (key instanceof String && name.equalsIgnoreCase((String) key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks up a module's table name through M_MODULE joined to M_TABLE. If several rows come
	 * back, the last one wins. With no row, or on any exception, which is caught without logging,
	 * "" is returned, and callers treat that as not found.
	 */
	@Override
	public String getTableNameByModuleID(String moduleID) {
		Connection conn							= null;
		ResultSet rs 							= null;
		PreparedStatement ps 					= null;
		String result							= "";
		logger.info("getTableNameByModuleID="+moduleID);

		try {
			conn = getConnection(0);
			
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			
			sql.append("SELECT t.TABLE_NAME FROM "+schemaLocalName+"M_MODULE m, ");
			sql.append(""+schemaLocalName+"M_TABLE t WHERE m.MODULE_ID=? and m.TABLE_ID = t.TABLE_ID");
			String dsql = sql.toString();
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			
			rs=ps.executeQuery();
			while(rs.next()){
				result	= rs.getString("TABLE_NAME");
			}
			
		} catch (Exception e) {
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {
			}
			
			try {
				if (ps != null) ps.close();
				ps = null;
			} catch (Exception e) {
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
	 * Logger for this class
	 */


	@Override
	public ArrayList<String> getCompositeModules(String moduleID) {
		// Returns the module IDs listed in M_MODULE.COMPOSITE_MODULES, split on commas: "M2,M3"
		// gives [M2, M3] and "M2" gives [M2]. Pieces are not trimmed, so "M2, M3" yields " M3".
		// NULL or empty gives an empty list, and so does any exception, which is caught without
		// logging.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("getTableNameByModuleID=" + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else
				schemaLocalName = "";
			StringBuffer sql = null;

			conn = getConnection(0);

			sql = new StringBuffer();

			sql.append("SELECT m.COMPOSITE_MODULES FROM "
					+ schemaLocalName
					+ "M_MODULE m WHERE m.MODULE_ID=?");
			String dsql = String.valueOf(sql);
			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				String c = rs.getString("COMPOSITE_MODULES");
				if (null != c && !"".equalsIgnoreCase(c)) {
					// the column may hold a comma-separated list of module IDs
					if (c.contains(",")) {
						String[] cx = c.split(",");
						for (int i = 0; i < cx.length; i++) {
							result.add(cx[i]);
						}
					} else {
						result.add(c);
					}
				}

			}
		} catch (Exception e) {

		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e1) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e2) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e2) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e2) {
			}
		}
		return result;
	}

	/**
	 * Collects values from M_COMPOSITE_FIELD rows for the given module IDs. Each entry of mod is
	 * concatenated into the SQL as it stands and the entries are joined with OR, so [10, 20] gives
	 * WHERE ( m.MODULE_ID=10 OR m.MODULE_ID=20 ). Any SQL error is caught and the list gathered so
	 * far is returned.
	 */
	public ArrayList<String> getCompositeFields(ArrayList<String> mod) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("getCompositeFields=");
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else
				schemaLocalName = "";
			StringBuffer sql = null;

			conn = getConnection(0);

			sql = new StringBuffer();

			sql.append("SELECT * FROM "
					+ schemaLocalName
					+ "M_COMPOSITE_FIELD m WHERE (");

			for (int i = 0; i < mod.size(); i++) {
				if (i == 0) {
					sql.append(" m.MODULE_ID=" + mod.get(i));
				} else {
					sql.append(" OR m.MODULE_ID=" + mod.get(i));
				}
			}
			sql.append(" )");
			String dsql = String.valueOf(sql);
			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			while (rs.next()) {
				String c = rs.getString("COMPOSITE_MODULES");
				if (null != c || !"".equalsIgnoreCase(c)) {
					result.add(c);
				}

			}
		} catch (Exception e) {

		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e1) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e2) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e2) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e2) {
			}
		}
		return result;
	}

	/**
	 * Paged equality search used by the duplication check. vSeachCriteria and vMapFields hold
	 * DuplicationFuncM entries, each naming its own table, so column types are looked up per
	 * field. storeData is used as it stands: each key, empty values included, becomes a FIELD = ?
	 * condition with no table qualifier. Paging moves a scrollable result set instead of using
	 * ROW_NUMBER(), and ALL_VOLUME is the number of the last row.
	 */
	@Override
	public HashMap loadTableDataForDupFunc(String sqlCommand, HashMap storeData,
		Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize,
		String moduleID, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		logger.debug("storeData===>" + storeData);
		int startRow = ((pageNumber * showSize) - showSize) + 1;
		int finishRow = pageNumber * showSize;
		HashMap moduleFiledsHashMap = new HashMap();
		for(int i=0; i < vSeachCriteria.size(); i++){
			DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vSeachCriteria.get(i);
			logger.debug("prmDuplicationFuncM.getFieldID() : "+prmDuplicationFuncM.getFieldID());
			moduleFiledsHashMap.put(prmDuplicationFuncM.getFieldID(), prmDuplicationFuncM);
		}
		try {
			// The whole statement is upper-cased before it is split, so the SQL that runs is upper
			// case too, quoted literals included.
			sqlCommand = sqlCommand.toUpperCase();
			String strGroupBy = "";
			String strOrderBy = "";
			// Here GROUP BY is cut first, so when both clauses exist ORDER BY stays inside
			// strGroupBy and both are put back together at the end; the ORDER BY test below then
			// finds nothing.
			if (sqlCommand.indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.indexOf("GROUP BY"));
				sqlCommand = sqlCommand
					.substring(0, sqlCommand.indexOf("GROUP BY"));
			}
			if (sqlCommand.indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.indexOf("ORDER BY"));
				sqlCommand = sqlCommand
					.substring(0, sqlCommand.indexOf("ORDER BY"));
			}
			logger.debug("sqlCommand===>"+sqlCommand);
			logger.debug("strOrderBy===>"+strOrderBy);
			logger.debug("strGroupBy===>"+strGroupBy);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = storeData;
			Vector vFieldIDs = new Vector(hValues.keySet());
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			// WHERE or AND is added only when storeData has at least one key.
			if(sqlCommand.indexOf("WHERE") == -1){
				if(!hValues.isEmpty()){
					sqlCommand += " WHERE ";
				}
			}else{
				if(!hValues.isEmpty()){
					sqlCommand += " AND ";
				}
			}
			sql.append(sqlCommand);
			String tableName = "";
			for(int i=0; i < vFieldIDs.size();i++){
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM prmModuleFieldM = new ModuleFieldM();
				// Equality only: like flags, ignore-case and date ranges are not applied in this
				// search.
				sql.append(" " + tableName + (String) vFieldIDs.get(i) + " = ? ");
				if (i + 1 < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("loadTableDataForDupFunc sql>>>>>>>>>>>>  "+dsql);
			// A scroll-sensitive statement is needed because the result set is moved with last(),
			// beforeFirst() and absolute() below.
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) moduleFiledsHashMap.get(fieldID);
				ColumnStructureM colM = null;
				// Each value's type comes from the table of its DuplicationFuncM. A key missing
				// from the criteria list leaves the model null and fails, and a missing column
				// throws "Column name not found.".
				HashMap hDataType = getFieldInfo(prmDuplicationFuncM.getTableName(),jndiName);
				colM = (ColumnStructureM) hDataType.get(fieldID);
				if (colM == null) {
					throw new Exception(fieldID + " : " + "Column name not found.");
				}
				generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
				seq++;
			}
			rs = ps.executeQuery();

			// last() followed by getRow() gives the count of matching rows, for example 57, before
			// the cursor moves back to the start of the page.
			rs.last();// Go to last row
			allrecords = rs.getRow(); // Get last row no
			logger.info("startRow"+dsql);
			// The cursor is placed just before the first row of the page. Page 2 of size 10 gives
			// startRow 11 and absolute(10), so the first next() lands on row 11. Page 1 goes back
			// with beforeFirst().
			if ((startRow - 1) == 0) {
				rs.beforeFirst(); // Start from the first row

			} else {
				rs.absolute(startRow - 1); // Go to start row
			}
			int t = 0;
			boolean inloop = true;
			// Up to showSize rows are collected, then inloop stops the loop. With showSize 0 no
			// row passes the t <= showSize test, so DATA is empty while the loop still reads to
			// the end.
			while (rs.next() && inloop) {
				if (++t <= showSize) {
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();
					logger.debug("loadTableData === vShowFields.size() "+vMapFields.size() );
					for (int i = 0; i < vMapFields.size(); i++) {
						DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vMapFields.get(i);
						Object objData = null;
						// getFieldInfo is called for each field of each row. Once the table is
						// cached, it answers from hFieldInfo with a deep copy instead of running
						// SQL.
						HashMap hDataType = getFieldInfo(prmDuplicationFuncM.getTableName(),
							jndiName);
						ColumnStructureM colM = (ColumnStructureM) hDataType
							.get(prmDuplicationFuncM.getFieldID());
						if (colM == null) {
							throw new Exception(prmDuplicationFuncM.getFieldID() + " : "
								+ "Column name not found.");
						}
						objData = generateResultSet(rs, colM.getDataType(), prmDuplicationFuncM.getFieldID());
						logger.debug("loadTableData === dup objData"+objData);
						hDatas.put(prmDuplicationFuncM.getFieldID(), objData);
					}

					// Key values go into the KEY map only; unlike the many-row searches, they are
					// not also stored at the top level of the row.
					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == "+fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
						if (colM == null) {
							throw new Exception(fieldId + " : " + "Column name not found.");
						}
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
			} catch (Exception e1) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e2) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e2) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e2) {
			}
		}

		return hResult;
	}

	/**
	 * Returns the fields shown in the search result list (SHOW_SEARCH = 'Y') of the module and its
	 * composite modules, in SHOW_SEARCH_SEQ order, cached by moduleID in hShowSearch. The cached
	 * Vector itself is returned. SHOW_SEARCH_SEQ is aliased SEQ, so getSeq on these models gives
	 * that value, not M_MODULE_FIELD.SEQ.
	 */
	@Override
	public Vector loadShowColumnsSearch(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("table as " + moduleID);
		try {
			if (MasterCacheUtil.hShowSearch.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hShowSearch.get(moduleID);
			}
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else
				schemaLocalName = "";
			StringBuffer sql = null;
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			conn = getConnection(0);

			sql = new StringBuffer();

			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.ALIGNMENT , MF.FILTER_FLAG , MF.FIELD_GROUP , MF.VIEW_FLAG, MF.NEXT_ENTITY_ID, MF.NEXT_TAB_ID ");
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
			sql.append(" FROM "+schemaLocalName+"M_TABLE MT,"+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");

			// Composite modules add OR-ed MODULE_ID placeholders. There is no M_COMPOSITE_FIELD
			// join here, so their fields keep their own SHOW_SEARCH_SEQ.
			ArrayList arrComposite=getCompositeModules(moduleID);
			
			if(arrComposite.size()==0){
				sql.append(" AND MF.MODULE_ID = ? ");
			}else{
				sql.append(" AND (MF.MODULE_ID = ? ");
				for(int i=0;i<arrComposite.size();i++){
					sql.append(" OR MF.MODULE_ID = ? ");
				}
				sql.append(" )");
			}
			
			sql.append(" AND MF.SHOW_SEARCH = 'Y' ORDER BY MF.SHOW_SEARCH_SEQ ");

			String dsql = String.valueOf(sql);
			logger.info("loadShowColumnsSearch sql>>>>>>>>>>>>" + dsql);
			ps = conn.prepareStatement(dsql);
			// Parameter 1 is the main module and the composite IDs follow from 2: composites [A,
			// B] are bound at 2 and 3.
			ps.setString(1, moduleID);
			// composite module IDs follow the main module ID
			for (int i = 0; i < arrComposite.size(); i++) {
				ps.setString(i + 2, (String) arrComposite.get(i));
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
				// SHOW_SEARCH is always "Y" here because of the WHERE clause, so every returned
				// model has searchShow set.
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))) {
					moduleFieldM.setFilterFlag(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG"))) {
					moduleFieldM.setViewFlag(true);
				}
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString(
						"MF_ID")));
				}
				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString(
						"MF_ID")));
				}
				moduleFieldM.setNextEntityID(rs.getString("NEXT_ENTITY_ID"));
				moduleFieldM.setNextTabID(rs.getString("NEXT_TAB_ID"));
				if (FT024_AccessControl.getInstance().isFeatureUse()) {
					if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}
				if (FT027_HighlightRow.getInstance().isFeatureUse()) {
					// Highlight and hide-checkbox are assigned true or false whenever their
					// feature is on.
					moduleFieldM.setHighlight(("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")) ? true
						: false));
				}
				if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB(("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")) ? true
						: false));
				}
				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
			}
			// Stored only while the cache holds at most SHOW_SEARCH_LIMIT_SIZE entries; the cached
			// Vector is the one returned.
			if (MasterCacheUtil.hShowSearch.size() <= MasterCacheUtil.SHOW_SEARCH_LIMIT_SIZE) {
				MasterCacheUtil.hShowSearch.put(moduleID, result);
			}
			logger.debug("MasterCacheUtil.hShowSearch.size()>>>>"
				+ MasterCacheUtil.hShowSearch.size());
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e1) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e2) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e2) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e2) {
			}
		}
		return result;
	}



	/**
	 * Delegates with a null schemaName. The catalog query filters on the inherited schema field
	 * whichever overload is used.
	 */
	@Override
	public HashMap getFieldInfo(String tableName, String jndiName) throws MasterDAOException {
		return this.getFieldInfo(tableName, null, jndiName);
	}//end method

	/**
	 * Returns column metadata for a table as ColumnStructureM objects keyed by column name, read
	 * from SYSCOL (column name, type name, size, and a key flag when KEY_SEQ is set). Catalog rows
	 * are cached by table name in hFieldInfo. When FT006_TABLEMETA is in use, entries from
	 * getFieldInfoFromEAF are merged into a deep copy on each call, so the cache holds only
	 * catalog data.
	 */
	@Override
	public HashMap getFieldInfo(String tableName, String schemaName, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.debug(" getDataType table as " + tableName);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}//end if
			// A cache hit returns a deep copy, so callers may change the map freely. The cache key
			// is the table name as given, while the query upper-cases it.
			if (MasterCacheUtil.hFieldInfo.containsKey(tableName)) {
				logger.debug(" getFieldInfo of table " + tableName + ":" + MasterCacheUtil.hFieldInfo.get(tableName));
				HashMap cacheData = (HashMap)ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfo.get(tableName));
				//FT006_TABLEMETA
				ExtendFeature extendFeature = ExtendFeature.getInstance();
				if (extendFeature.useFeature("FT006_TABLEMETA")) {
					if (cacheData != null) {
						// putAll lets EAF entries replace catalog entries that have the same
						// column name.
						cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
					} else {
						cacheData = getFieldInfoFromEAF(tableName, result, entityID);
					}
					logger.debug("after FT006_TABLEMETA => " + cacheData);
				}
				//end FT006_TABLEMETA
				return cacheData;
			}//end if
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}//end else
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COLUMN_NAME ,TYPE_NAME, COLUMN_SIZE ,CASE WHEN KEY_SEQ IS NOT NULL THEN 'Y' ELSE 'N' END KEYSEQ ");
			sql.append(" FROM " + schemaLocalName + "SYSCOL ");
			// TABLE_SCHEM is bound to the inherited schema value and TABLE_NAME to the upper-cased
			// table name; SYSCOL itself is qualified with the schemaLocal prefix.
			sql.append(" WHERE TABLE_SCHEM = ? AND TABLE_NAME = ? ");
			String dsql = sql + "";
			logger.info("getFieldInfo sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, this.schema);
			ps.setString(2, tableName.toUpperCase());
			rs = ps.executeQuery();
			while (rs.next()) {
				ColumnStructureM columnM = new ColumnStructureM();
				columnM.setTableName(tableName);
				columnM.setFieldName(rs.getString("COLUMN_NAME"));
				columnM.setDataType(rs.getString("TYPE_NAME"));
				columnM.setLength(rs.getInt("COLUMN_SIZE"));
				// KEYSEQ is "Y" when KEY_SEQ is not null, which marks the column as part of the
				// key; other columns keep the default key flag.
				if ("Y".equals(rs.getString("KEYSEQ"))) {
					columnM.setKeySeq("Y");
				}//end if
				result.put(rs.getString("COLUMN_NAME"), columnM);
			}//end while
			// Stored only while hFieldInfo holds at most FIELD_INFO_LIMIT_SIZE entries. Past that,
			// each call for an uncached table runs the catalog query again.
			if (MasterCacheUtil.hFieldInfo.size() <= MasterCacheUtil.FIELD_INFO_LIMIT_SIZE) {
				MasterCacheUtil.hFieldInfo.put(tableName, result);
			}//end if
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}//end if
			} catch (Exception ex) {
			}//end catch
			try {
				if (rs != null) {
					rs.close();
				}//end if
				rs = null;
			} catch (Exception ex) {
			}//end catch
			try {
				if (ps != null) {
					ps.close();
				}//end if
				ps = null;
			} catch (Exception ex) {
			}//end catch
			try {
				if (conn != null) {
					conn.close();
				}//end if
				conn = null;
			} catch (Exception ex) {
			}//end try
		}//end try
		try {
			// Without FT006_TABLEMETA, the map just cached is returned itself, so the caller and
			// the cache share it. With the feature, a deep copy receives the EAF entries. If the
			// merge fails, the error is logged and the plain catalog map is returned.
			HashMap cacheData = (HashMap)ObjectCloner.deepCopy(result);
			//FT006_TABLEMETA
			ExtendFeature extendFeature = ExtendFeature.getInstance();
			if (!extendFeature.useFeature("FT006_TABLEMETA")) {
				return result;
			} else {
				if (cacheData != null) {
					cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
				} else {
					cacheData = getFieldInfoFromEAF(tableName, result, entityID);
				}
				logger.debug("after FT006_TABLEMETA => " + cacheData);
				return cacheData;
			}
			//end FT006_TABLEMETA
		} catch (Exception ex) {
			logger.error("", ex);
		}
		return result;
	}//end method

	/**
	 * Runs the same SYSCOL query as getFieldInfo and returns every column of the table. fieldID
	 * only shapes the cache key, tableName + "__" + fieldID, so each field searched through the
	 * same join table keeps its own cached copy of that table's columns.
	 */
	public HashMap getFieldInfoSpecifyField(String tableName, String fieldID, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.debug(" getDataType table as " + tableName);
		try {
			if (MasterCacheUtil.hFieldInfoSpecifyField.containsKey(tableName + "__" + fieldID)) {
				logger.debug(" getFieldInfoSpecifyField of table " + tableName + ":" + MasterCacheUtil.hFieldInfoSpecifyField.get(tableName));
				HashMap cacheData = (HashMap)ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfoSpecifyField.get(tableName + "__" + fieldID));
				//FT006_TABLEMETA
				ExtendFeature extendFeature = ExtendFeature.getInstance();
				if (extendFeature.useFeature("FT006_TABLEMETA")) {
					if (cacheData != null) {
						cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
					} else {
						cacheData = getFieldInfoFromEAF(tableName, result, entityID);
					}
					logger.debug("after FT006_TABLEMETA => " + cacheData);
				}
				//end FT006_TABLEMETA
				return cacheData;
			}//end if
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}//end if
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}//end if
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COLUMN_NAME ,TYPE_NAME, COLUMN_SIZE ,CASE WHEN KEY_SEQ IS NOT NULL THEN 'Y' ELSE 'N' END KEYSEQ ");
			sql.append(" FROM " + schemaLocalName + "SYSCOL ");
			sql.append(" WHERE TABLE_SCHEM = ? AND TABLE_NAME = ? ");
			String dsql = sql + "";
			logger.info("getFieldInfoSpecifyField sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, this.schema);
			ps.setString(2, tableName.toUpperCase());
			rs = ps.executeQuery();
			while (rs.next()) {
				ColumnStructureM columnM = new ColumnStructureM();
				columnM.setTableName(tableName);
				columnM.setFieldName(rs.getString("COLUMN_NAME"));
				columnM.setDataType(rs.getString("TYPE_NAME"));
				columnM.setLength(rs.getInt("COLUMN_SIZE"));
				if ("Y".equals(rs.getString("KEYSEQ"))) {
					columnM.setKeySeq("Y");
				}//end if
				result.put(rs.getString("COLUMN_NAME"), columnM);
			}//end while
			if (MasterCacheUtil.hFieldInfoSpecifyField.size() <= MasterCacheUtil.FIELD_INFO_SPECIFY_FIELD_LIMIT_SIZE) {
				MasterCacheUtil.hFieldInfoSpecifyField.put(tableName + "__" + fieldID, result);
			}//end if
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}//end if
			} catch (Exception ex) {
			}//end catch
			try {
				if (rs != null) {
					rs.close();
				}//end if
				rs = null;
			} catch (Exception ex) {
			}//end catch
			try {
				if (ps != null) {
					ps.close();
				}//end if
				ps = null;
			} catch (Exception ex) {
			}//end catch
			try {
				if (conn != null) {
					conn.close();
				}//end if
				conn = null;
			} catch (Exception ex) {
			}//end try
		}//end try
		try {
			HashMap cacheData = (HashMap)ObjectCloner.deepCopy(result);
			//FT006_TABLEMETA
			ExtendFeature extendFeature = ExtendFeature.getInstance();
			if (!extendFeature.useFeature("FT006_TABLEMETA")) {
				return result;
			} else {
				if (cacheData != null) {
					cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
				} else {
					cacheData = getFieldInfoFromEAF(tableName, result, entityID);
				}
				logger.debug("after FT006_TABLEMETA => " + cacheData);
				return cacheData;
			}
			//end FT006_TABLEMETA
		} catch (Exception ex) {
			logger.error("", ex);
		}//end try
		return result;
	}//end method

	/**
	 * Fetches the next value of a database sequence with "nextval for <schemaName><param>" from
	 * SYSIBM.SYSDUMMY1. The inherited schemaName is put in front as it stands, and param is
	 * concatenated into the SQL, not bound. The value is read as an int, and 0 is returned if no
	 * row comes back.
	 */
	@Override
	public int getnextValue(String param, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("=== getnextValue(String param) ===");
		try {
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}//end if

			StringBuffer sql = new StringBuffer();
			// SYSIBM.SYSDUMMY1 is the one-row DB2 table, so the query yields one row holding the
			// sequence value.
			sql.append(" select nextval for " + schemaName + param + " from SYSIBM.SYSDUMMY1 ");

			String dsql = sql + "";
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt(1);
			}//end if
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}//end if
			} catch (Exception ex) {
			}//end catch
			try {
				if (rs != null) {
					rs.close();
				}//end if
				rs = null;
			} catch (Exception ex) {
			}//end catch
			try {
				if (ps != null) {
					ps.close();
				}//end if
				ps = null;
			} catch (Exception ex) {
			}//end catch
			try {
				if (conn != null) {
					conn.close();
				}//end if
				conn = null;
			} catch (Exception ex) {
			}//end try
		}//end try
		return result;
	}//end method

	/**
	 * Runs a popup's SQL, optionally filtered by one typed value, and returns one page of rows
	 * plus ALL_VOLUME. Each row maps popup column values under upper-cased column names. The value
	 * is matched against each popup column with OR, written as a literal in the SQL text rather
	 * than bound, so the only bound parameters are the session tags.
	 */
	@Override
	public HashMap loadQueryPopupHM(PopupPropM prmPopupPropM, String value, int pageNumber, int showSize, boolean isFromPopup, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hPopupResult = new HashMap();
		Vector result = new Vector();
		logger.debug("********** loadQueryPopup *********");
		int allrecords = 0;
		int startRow = ((pageNumber * showSize) - showSize) + 1;
		try {
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}//end if
			ArrayList<String> arrCols = new ArrayList();
			// The popup column names serve both as the columns searched and as the columns read
			// from each row.
			if (prmPopupPropM.getVPopupColMs() != null) {
				for (PopupColNameM prmPopupColNameM : (Vector<PopupColNameM>)prmPopupPropM.getVPopupColMs()) {
					arrCols.add(prmPopupColNameM.getColName());
				}//end for
			}//end if
			StringBuffer sql = new StringBuffer();
			// A null or blank value leaves the popup SQL unchanged, so the page comes from the
			// unfiltered statement.
			if (value != null && !"".equalsIgnoreCase(value.trim())) {
				// the search value is placed inside quoted SQL literals
				value = value.replace("'", "''");
				// Single quotes were doubled just before this, so a value of it's is written into
				// the literal as it''s.
				String tmpSqlOrderByField = "";
				// Any ORDER BY of the popup SQL is held back and re-appended after the conditions,
				// so it ends up inside the paging subquery.
				if (prmPopupPropM.getSqlCommand().toUpperCase().indexOf("ORDER BY") != -1) {
					String tmpSql = prmPopupPropM.getSqlCommand();
					sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
					tmpSqlOrderByField = " " + tmpSql.substring(tmpSql.toUpperCase().indexOf("ORDER BY"), tmpSql.length());
				} else {
					sql.append(prmPopupPropM.getSqlCommand());
				}//end if
				String criteriaField = prmPopupPropM.getMapColumn();
				if (isFromPopup) {
					criteriaField = prmPopupPropM.getSearchKey();
				}//end if
				String preUpper = "";
				String postUpper = "";
				// With ignore-case set, both the column and the literal are wrapped in UPPER(...).
				if (prmPopupPropM.isSearchIgnoreCase()) {
					preUpper = "UPPER(";
					postUpper = ")";
				}//end if
				// When the popup SQL already contains WHERE, the OR-ed matches go in parentheses
				// after AND: AND (A like '%x%' OR B like '%x%' ). Without WHERE they follow WHERE
				// with no parentheses, as in WHERE A = 'x' OR B = 'x'. An empty column list adds
				// nothing.
				if (sql.toString().toUpperCase().indexOf("WHERE") != -1) {
					if (prmPopupPropM.isSearchLike()) {
						for (int i = 0; i < arrCols.size(); i++) {
							if (i == 0) {
								// Like matching puts % on both sides of the value, so x matches
								// any text containing x.
								sql.append(" AND (" + preUpper + arrCols.get(0) + postUpper + " like " + preUpper + "'%" + value + "%'" + postUpper + "");
							} else {
								sql.append(" OR " + preUpper + arrCols.get(i) + postUpper + " like " + preUpper + "'%" + value + "%'" + postUpper + "");
							}//end if
							if (i == arrCols.size() - 1) {
								sql.append(" ) ");
							}//end if
						}//end for
					} else {
						for (int i = 0; i < arrCols.size(); i++) {
							if (i == 0) {
								sql.append(" AND (" + preUpper + arrCols.get(0) + postUpper + " = " + preUpper + "'" + value + "'" + postUpper + "");
							} else {
								sql.append(" OR " + preUpper + arrCols.get(i) + postUpper + " = " + preUpper + "'" + value + "'" + postUpper + "");
							}//end if
							if (i == arrCols.size() - 1) {
								sql.append(" ) ");
							}//end if
						}//end for
					}//end if
				} else {
					if (prmPopupPropM.isSearchLike()) {
						for (int i = 0; i < arrCols.size(); i++) {
							if (i == 0) {
								sql.append(" WHERE " + preUpper + arrCols.get(0) + postUpper + " like " + preUpper + "'%" + value + "%'" + postUpper + "");
							} else {
								sql.append(" OR " + preUpper + arrCols.get(i) + postUpper + " like " + preUpper + "'%" + value + "%'" + postUpper + "");
							}//end if
						}//end for
					} else {
						for (int i = 0; i < arrCols.size(); i++) {
							if (i == 0) {
								sql.append(" WHERE " + preUpper + arrCols.get(0) + postUpper + " = " + preUpper + "'" + value + "'" + postUpper + "");
							} else {
								sql.append(" OR " + preUpper + arrCols.get(i) + postUpper + " = " + preUpper + "'" + value + "'" + postUpper + "");
							}//end if
						}//end for
					}//end if
				}//end if
				sql.append(tmpSqlOrderByField);
			} else {
				sql.append(prmPopupPropM.getSqlCommand());
			}//end if
			// There is no showSize 0 case here: showSize 0 keeps RECORD_POS > 0 and <= 0, so no
			// rows come back while ALL_VOLUME still counts them. Page 2 of size 10 keeps positions
			// 11 to 20.
			String rowNumString = "SELECT * FROM ( SELECT ROW_NUMBER() OVER() as RECORD_POS, CROPROW.* FROM ( " + sql + " )  CROPROW ) t WHERE RECORD_POS > " + ((pageNumber * showSize - showSize)) + " and RECORD_POS <= " + (pageNumber * showSize);
			String dsql = rowNumString + "";
			logger.info("sql bf>>>>>>>>>>>>  " + dsql);
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			logger.info("sql af>>>>>>>>>>>>  " + dsql);
			logger.info(MasterConstant.FILE_NEW_LINE + MasterConstant.FILE_NEW_LINE + "=========================================== SQL COMMAND(POPUP) ===========================================" + MasterConstant.FILE_NEW_LINE + dsql + MasterConstant.FILE_NEW_LINE + "===================================================================================================" + MasterConstant.FILE_NEW_LINE);
			//query total count
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + sql + ") t ";
			logger.debug("countString===>" + countString);
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String)listPrepare.get(i));
			}//end for
			logger.info("sql bf>>>>>>>>>>>>  " + countString);
			// The count text was built from the SQL before tag replacement, so its tags are
			// replaced here. It then receives the listPrepare values computed for the page query;
			// both texts wrap the same sql, so they hold the same tags in the same order.
			ArrayList listSession2 = MasterUtil.findSessionTag(countString);
			countString = MasterUtil.replaceSessionTag(countString, listSession2);
			logger.info("sql af>>>>>>>>>>>>  " + countString);
			psTotal = conn.prepareStatement(countString);
			for (int i = 0; i < listPrepare.size(); i++) {
				psTotal.setString(i + 1, (String)listPrepare.get(i));
			}//end for
			rs = ps.executeQuery();
			// The page query runs before the count, and getTotalAllRec closes psTotal.
			allrecords = getTotalAllRec(psTotal);
			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next()) {
				HashMap hResult = new HashMap();
				for (int i = 0; i < vPopupColumns.size(); i++) {
					PopupColNameM prmPopupColNameM = (PopupColNameM)vPopupColumns.get(i);
					// Each popup column is read as a string, whatever its database type.
					hResult.put(prmPopupColNameM.getColName().toUpperCase(), rs.getString(org.apache.commons.lang3.StringUtils.trim(prmPopupColNameM.getColName())));
				}//end for
				result.addElement(hResult);
			}//end while
			logger.debug("allrecords -> " + allrecords);
			hPopupResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hPopupResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}//end if
			} catch (Exception ex) {
			}//end catch
			try {
				if (rs != null) {
					rs.close();
				}//end if
				rs = null;
			} catch (Exception ex) {
			}//end catch
			try {
				if (ps != null) {
					ps.close();
				}//end if
				ps = null;
			} catch (Exception ex) {
			}//end catch
			try {
				if (conn != null) {
					conn.close();
				}//end if
				conn = null;
			} catch (Exception ex) {
			}//end try
		}//end try
		return hPopupResult;
	}//end method



	/**
	 * Advanced popup search. The popup's SQL is filtered by several criteria from storeHashMap the
	 * same way the sqlCommand loadTableData does it, then paged with ROW_NUMBER() and counted.
	 * Only the popup columns are returned, with no KEY map. Session tags and FT005 parameters are
	 * not processed here.
	 */
	@Override
	public HashMap loadQueryPopupHMAdvanceCriteria(
			PopupPropM prmPopupPropM,
			HashMap storeHashMap, Vector vSeachCriteria, int pageNumber,
			int showSize, String moduleID, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;

		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("loadTableData table as " + aTableName.get(0));
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;

		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (!moduleFieldM.isOnlyGUIFlag()) {
				logger.debug("moduleFieldM.getFieldID() : "
						+ moduleFieldM.getFieldID());
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}

		try {

			String sqlCommand = prmPopupPropM.getSqlCommand();
			String strGroupBy = "";
			String strOrderBy = "";

			// ORDER BY and GROUP BY are cut in that order and later re-appended after the
			// conditions, inside the paging subquery.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				int orderByPos = sqlCommand.toUpperCase().indexOf("ORDER BY");
				strOrderBy = sqlCommand.substring(orderByPos);
				sqlCommand = sqlCommand.substring(0, orderByPos);
			}

			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				int groupByPos = sqlCommand.toUpperCase().indexOf("GROUP BY");
				strGroupBy = sqlCommand.substring(groupByPos);
				sqlCommand = sqlCommand.substring(0, groupByPos);
			}

			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			HashMap hDataType = getFieldInfo((String) aTableName.get(0),
					jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// Deep copy, so removing blank and only-GUI values leaves the caller's map unchanged.
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap
					.get(aTableName.get(0)));

			// Check ค่าที่เป็น null ออก
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				if (fieldID.indexOf("FROM_TO___") == -1) {
					if (hValues.get(fieldID) == null
							|| "".equals(hValues.get(fieldID))) {
						hValues.remove(fieldID);
					}
				}
			}

			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {

				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}

			Vector vFieldIDs = new Vector(hValues.keySet());

			// The connection comes from entityJNDIName whatever jndiName is; jndiName is used only
			// for column metadata.
			conn = getConnection(entityJNDIName);

			StringBuffer sql = new StringBuffer();
			String fromTableName = (String) aTableName.get(0);

			// This WHERE test ignores case, like the ORDER BY and GROUP BY checks.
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
			// Conditions are qualified with the first storeHashMap key plus a dot, unless a join
			// search table replaces it.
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
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + tableName + fieldID + " >= ?  and "
								+ tableName + fieldID + " < ? ) ");
					} else {
						// Non-"DB" ranges here use the bare column name with no table qualifier.
						sql.append(" ( " + fieldID + " >= ?  and " + fieldID
								+ " <= ? ) ");
					}

					if (i + 1 < vFieldIDs.size())
						sql.append(" AND ");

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
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							// A join search table containing "(" becomes the whole left side,
							// without its trailing dot and without the field name.
							sql.append(" " + preUpper
									+ tableName.substring(0,
											tableName.length() - 1)
									+ postUpper + " like " + preUpper + "?"
									+ postUpper + " ");
						} else

							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " like " + preUpper + "?" + postUpper
									+ " ");
					} else {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							sql.append(" " + preUpper
									+ tableName.substring(0,
											tableName.length() - 1)
									+ postUpper + " = " + preUpper + "?"
									+ postUpper + " ");
						} else
							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " = " + preUpper + "?" + postUpper + " ");
					}
					if ((i + 1) < vFieldIDs.size())
						sql.append(" AND ");
				}
			}
			// GROUP BY and ORDER BY go back together at the end of the inner SQL, so the ORDER BY
			// applies inside the paging subquery.
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("loadQueryPopupHMAdvanceCriteria sql>>>>>>>>>>>>  "
					+ dsql);
			// restrict the result to the requested page via ROW_NUMBER()
			String rowNumString = "SELECT * FROM ( SELECT ROW_NUMBER() OVER()   as RECORD_POS , CROPROW.* FROM ( "
					+ dsql
					+ " )  CROPROW ) t WHERE RECORD_POS > "
					+ ((pageNumber * showSize) - showSize)
					+ " and RECORD_POS <= " + pageNumber * showSize;

			logger.debug("rowNumString==>" + rowNumString);
			ps = conn.prepareStatement(rowNumString);

			// find count
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql
					+ ") t ";
			logger.debug("countString===>" + countString);

			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);

			// With no session tags in this method, search values start at position 1 in both
			// statements.
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				logger.debug("fieldID==>" + fieldID);

				// Find Columns Structure in Table DB
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(tmpfieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
								moduleFieldM.getJoinSearchTable(), tmpfieldID,
								jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType
								.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : "
									+ "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);

						if (colM == null) {
							throw new Exception(tmpfieldID + " : "
									+ "Column name not found.");
						}
					}
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);

						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						// For "DB" ranges the "to" value must be a java.sql.Date; the next day
						// becomes the exclusive upper bound.
						cal.setTime((java.sql.Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);

						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(
								cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(
								cal.getTimeInMillis()), seq);

					} else {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);

						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(1), seq);
					}
				} else {
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
								moduleFieldM.getJoinSearchTable(), fieldID,
								jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType
								.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : "
									+ "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);

						if (colM == null) {
							throw new Exception(fieldID + " : "
									+ "Column name not found.");
						}
					}
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);

					if ((!moduelFieldM.isSearchLike() && !moduelFieldM
							.isSearchPreLike())) {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", hValues
									.get(fieldID), seq);
							generatePrepareStatment(psTotal, "VARCHAR", hValues
									.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, colM.getDataType(), hValues
									.get(fieldID), seq);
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

						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {

							generatePrepareStatment(ps, "VARCHAR", preLike
									+ (String) hValues.get(fieldID) + postLike,
									seq);
							generatePrepareStatment(psTotal, "VARCHAR", preLike
									+ (String) hValues.get(fieldID) + postLike,
									seq);

						} else if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
							generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, colM.getDataType(), hValues
									.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(), preLike
									+ hValues.get(fieldID) + postLike, seq);
							generatePrepareStatment(psTotal, colM.getDataType(), preLike
									+ hValues.get(fieldID) + postLike, seq);
						}
					}
				}

				seq++;
			}

			rs = ps.executeQuery();

			allrecords = getTotalAllRec(psTotal);

			logger.debug("allrecords===>" + allrecords);

			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			// Only the popup columns are read, each as a string keyed by its upper-cased name; key
			// columns are not added.
			while (rs.next()) {
				HashMap hCol = new HashMap();
				for (int i = 0; i < vPopupColumns.size(); i++) {
					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns
							.get(i);
					hCol.put(prmPopupColNameM.getColName().toUpperCase(), rs
							.getString(prmPopupColNameM.getColName()));
				}
				result.addElement(hCol);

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
	 * Searches the multi-select list SQL by the values in fieldDatas and returns one page. Each
	 * ModuleListM that is a search criterion and has a non-null value in fieldDatas adds
	 * TABLE.FIELD = ?. Paging moves a scrollable result set, and each row keeps only the columns
	 * marked as coming from the SQL.
	 */
	@Override
	public HashMap loadSelectListMany(
			String sqlCommand,
			HashMap fieldDatas, ArrayList moduleListMs, int pageNumber,
			int showSize, String orderBy, String orderByType, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();

		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;

		int allrecords = 0;

		try {

			// The whole statement is upper-cased, so the WHERE test below ignores case and the SQL
			// runs in upper case.
			sqlCommand = sqlCommand.toUpperCase();
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			// The WHERE or AND is added only when some criteria field has a value.
			if (sqlCommand.indexOf("WHERE") == -1) {
				if (hasSelectListCriteria(fieldDatas, moduleListMs)) {
					sqlCommand += " WHERE ";
				}
			} else {
				if (hasSelectListCriteria(fieldDatas, moduleListMs)) {
					sqlCommand += " AND ";
				}
			}

			sql.append(sqlCommand);
			int b = 0;
			// The condition loop and the bind loop below apply the same three tests in the same
			// list order, so the nth condition receives the nth bound value.
			for (int i = 0; i < moduleListMs.size(); i++) {
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
				if (prmModuleListM.isSearchCriteria()) {
					String fieldID = prmModuleListM.getFieldID();
					if (fieldDatas.containsKey(fieldID)) {
						Object data = fieldDatas.get(fieldID);
						if (data != null) {
							b++;
							// The first field with a value gets no leading AND; a null value adds
							// no condition.
							if (b != 1) {
								sql.append(" AND ");
							}

							sql.append(prmModuleListM.getTableName() + "."
									+ fieldID + " = ? ");
						}
					}
				}
			}

			String dsql = String.valueOf(sql);
			logger.info("loadSelectListMany sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			// Set Parameter
			int seq = 1;
			for (int i = 0; i < moduleListMs.size(); i++) {
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
				if (prmModuleListM.isSearchCriteria()) {
					String fieldID = prmModuleListM.getFieldID();
					if (fieldDatas.containsKey(fieldID)) {

						Object data = fieldDatas.get(fieldID);
						if (data != null) {
							// The column type comes from the ModuleListM's own table; a field
							// missing from that table stops the search.
							HashMap hDataType = getFieldInfo(prmModuleListM
									.getTableName(), jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType
									.get(fieldID);
							if (colM == null) {
								throw new Exception(fieldID + " : "
										+ "Column name not found.");
							}

							generatePrepareStatment(ps, colM.getDataType(), data, seq);
							
							seq++;
						}
					}
				}
			}

			rs = ps.executeQuery();

			// last() followed by getRow() gives the total number of matching rows for ALL_VOLUME.
			rs.last();
			allrecords = rs.getRow();

			logger.info("startRow" + dsql);
			// The cursor is placed just before the first row of the page, as in
			// loadTableDataForDupFunc: page 3 of size 5 calls absolute(10).
			if (startRow - 1 == 0) {
				rs.beforeFirst();
			} else
				rs.absolute(startRow - 1);

			int t = 0;
			boolean inloop = true;
			// Up to showSize rows are kept. showSize 0 keeps none but still reads through the
			// result set.
			while (rs.next() && inloop) {
				t++;
				if (t <= showSize) {
					HashMap hDatas = new HashMap();
					for (int i = 0; i < moduleListMs.size(); i++) {
						ModuleListM prmModuleListM = (ModuleListM) moduleListMs
								.get(i);
						// Only entries flagged as column-from-SQL are read; other entries are left
						// out of the row map.
						if (prmModuleListM.isColumnFromSQL()) {

							Object objData = null;
							HashMap hDataType = getFieldInfo(prmModuleListM
									.getTableName(), jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType
									.get(prmModuleListM.getFieldID());

							if (colM == null) {
								throw new Exception(prmModuleListM.getFieldID()
										+ " : " + "Column name not found.");
							}

							objData = generateResultSet(rs, colM.getDataType(), prmModuleListM.getFieldID());
							logger.debug("selectlist many loadTableData === objData"
									+ objData);
							hDatas.put(prmModuleListM.getFieldID(), objData);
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
     * Searches the table named by storeHashMap's first key for the many-row form. It returns one
     * page of rows (DATA), the total count (ALL_VOLUME) and the key values of every matching row
     * across all pages (ALL_KEY). Three statements share the same SQL and parameters: the paged
     * query, the unpaged key query and the count. Search values are used as given, so each key of
     * the value map, empty values included, produces a condition.
     */
    @Override
    public HashMap loadTableDataForManyPagging(HashMap storeHashMap, Vector vMapFields, String moduleID, int pageNumber, int showSize, Vector vMasterModels, String orderBy, String orderByType, String jndiName) throws MasterDAOException {

        Connection conn = null;
        ResultSet rs = null;
        ResultSet rsKey = null;
        PreparedStatement ps = null;
        PreparedStatement psKey = null;
        PreparedStatement psTotal = null;

        HashMap hResult = new HashMap();
        Vector result = new Vector();

        int allrecords = 0;

        ArrayList aTableName = new ArrayList(storeHashMap.keySet());
        logger.debug("loadTableDataForManyPagging table as " + aTableName.get(0));
        logger.debug("storeHashMap === > " + storeHashMap);

        int startRow = (pageNumber * showSize) - showSize + 1;
        int finishRow = pageNumber * showSize;

        HashMap moduleFiledsHashMap = new HashMap();

        logger.debug("vFilterFields===>" + vMasterModels);
        // Only models that are not only-GUI are indexed. A value key without a model falls back to
        // an empty ModuleFieldM, which searches with plain equality on the main table.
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

            /* Get Key Info */
            HashMap hKeys = getFieldKeyInfo(moduleID);

            Vector vKeys = new Vector(hKeys.keySet());

            // hValues is the caller's own map, not a copy, and nothing is removed from it.
            HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
            Vector vFieldIDs = new Vector(hValues.keySet());

            if (!(jndiName == null || jndiName.equals(""))) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT * FROM ");
            sql.append(schemaName + (String) aTableName.get(0));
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

                if (moduelFieldM == null) {
                	moduelFieldM = new ModuleFieldM();
                }

                // The qualifier here has no trailing dot; each condition writes the dot itself.
                if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
                    tableName = moduelFieldM.getJoinSearchTable();
                } else {
                    tableName = aliasName;
                }

                if (data.indexOf("FROM_TO___") != -1) {
                    String fieldID = data.substring(10, data.length());
                    logger.debug(" search fieldID===>" + fieldID);
                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " < ? ) ");
                    } else {
                        sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");
                    }
                } else {

                    // A single "DB" value becomes a one-day range on the field's own ID: >= ? and
                    // < ?, with the next day bound as the upper value.
                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and " + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");
                    } else {
                        logger.debug("moduelFieldM===>" + moduelFieldM);
                        logger.debug("moduelFieldM.isSearchPreLike()===>" + moduelFieldM.isSearchPreLike());
                        logger.debug("moduelFieldM.isSearchLike()===>" + moduelFieldM.isSearchLike());
                        String preUpper = "";
                        String postUpper = "";
                        if (moduelFieldM.isSearchIgnoreCase()) {
                            preUpper = "UPPER(";
                            postUpper = ")";
                        }
                        if (!moduelFieldM.isSearchPreLike() && !moduelFieldM.isSearchLike()) {
                            // Text conditions are prefixed with the inherited schemaName as well
                            // as the table. With schemaName S. and table EMP, an ignore-case
                            // condition reads UPPER(S.EMP.NAME) = UPPER(?).
                            sql.append(" " + preUpper + this.schemaName + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
                        } else {
                            sql.append(" " + preUpper + this.schemaName + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
                        }
                    }
                }

                if ((i + 1) < vFieldIDs.size()) {
                    sql.append(" AND ");
                }
            }

            if (null != orderBy && !"".equalsIgnoreCase(orderBy)) {
                // Unlike the other searches, a bad order fails the call here. A direction other
                // than empty, ASC or DESC, or a column unknown to the table, raises an exception.
                // A valid order is added to the inner SQL, before paging.
                String sortType = orderByType == null ? "" : orderByType.trim();
                if (!"".equals(sortType) && !"ASC".equalsIgnoreCase(sortType) && !"DESC".equalsIgnoreCase(sortType)) {
                    throw new Exception(orderByType + " : " + "Invalid order type.");
                }
                if (!isOrderByColumns(orderBy, hDataType, aliasName)) {
                    throw new Exception(orderBy + " : " + "Column name not found.");
                }
                sql.append(" ORDER BY " + orderBy + " " + sortType);
            }

            String dsql = String.valueOf(sql);
            logger.info("loadTableDataForManyPagging sql>>>>>>>>>>>>  " + dsql);

            // Paging example: page 2 of size 25 keeps RECORD_POS 26 to 50.
            String rowNumString = "SELECT * FROM ( SELECT ROW_NUMBER() OVER()  as RECORD_POS, CROPROW.* FROM ( " + dsql + " )  CROPROW ) t" + " WHERE RECORD_POS > " + ((pageNumber * showSize) - showSize) + " and RECORD_POS <= " + (pageNumber * showSize);
            logger.info("loadTableDataForManyManualPagging sql>>>>>>>>>>>>  " + rowNumString);

            // The key query is the unpaged SQL, so it returns the key values of every matching row
            // for ALL_KEY.
            String queryKey = dsql;
            String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql + ") t ";
            logger.debug("countString===>" + countString);

            ps = conn.prepareStatement(rowNumString);
            psKey = conn.prepareStatement(queryKey);
            psTotal = conn.prepareStatement(countString);

            int seq = 1;
            for (int i = 0; i < vFieldIDs.size(); i++) {
                String fieldID = (String) vFieldIDs.get(i);

                if (fieldID.indexOf("FROM_TO___") != -1) {
                    ArrayList dataList = (ArrayList) hValues.get(fieldID);

                    String tmpfieldID = fieldID.substring(10, fieldID.length());

                    ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);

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

                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq); // FROM
                        generatePrepareStatment(psKey, colM.getDataType(), dataList.get(0), seq); // FROM
                        generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq); // FROM
                        seq++;

                        Calendar cal = Calendar.getInstance(Locale.US);
                        cal.setTime((java.sql.Date) dataList.get(1));
                        cal.add(Calendar.DATE, 1);

                        generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq); // TO
                        generatePrepareStatment(psKey, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq); // TO
                        generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq); // TO
                    } else {
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq); // FROM
                        generatePrepareStatment(psKey, colM.getDataType(), dataList.get(0), seq); // FROM
                        generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq); // FROM
                        seq++;
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq); // TO
                        generatePrepareStatment(psKey, colM.getDataType(), dataList.get(1), seq); // TO
                        generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(1), seq); // TO
                    }

                } else {

                    ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                    if (moduelFieldM == null) {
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

                    // A single "DB" value is bound as a one-day range, and the cast requires a
                    // java.sql.Date.
                    if ("DB".equals(moduelFieldM.getObjType())) {
                        generatePrepareStatment(ps, colM.getDataType(), (java.sql.Date) hValues.get(fieldID), seq); // FROM
                        generatePrepareStatment(psKey, colM.getDataType(), (java.sql.Date) hValues.get(fieldID), seq); // FROM
                        generatePrepareStatment(psTotal, colM.getDataType(), (java.sql.Date) hValues.get(fieldID), seq); // FROM
                        seq++;

                        Calendar cal = Calendar.getInstance(Locale.US);
                        cal.setTime((java.sql.Date) hValues.get(fieldID));
                        cal.add(Calendar.DATE, 1);

                        generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq); // TO
                        generatePrepareStatment(psKey, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq); // TO
                        generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq); // TO
                    } else {

                        String preLike = "";
                        String postLike = "";
                        if (moduelFieldM.isSearchPreLike()) {
                            preLike = "%";
                        }
                        if (moduelFieldM.isSearchLike()) {
                            postLike = "%";
                        }

                        // Pre-like puts % in front and like puts it after; with both flags, ABC is
                        // bound as %ABC%.
                        generatePrepareStatment(ps, colM.getDataType(), preLike + (String) hValues.get(fieldID) + postLike, seq);
                        generatePrepareStatment(psKey, colM.getDataType(), preLike + (String) hValues.get(fieldID) + postLike, seq);
                        generatePrepareStatment(psTotal, colM.getDataType(), preLike + (String) hValues.get(fieldID) + postLike, seq);
                    }
                }

                seq++;
            }

            // The page query runs first, then the count (whose statement getTotalAllRec closes),
            // then the key query.
            rs = ps.executeQuery();
            // get all records for table
            allrecords = getTotalAllRec(psTotal);
            rsKey = psKey.executeQuery();

            boolean loadMultiSelListFlag = false;

            ArrayList<String> vRsColList = new ArrayList<String>();
            // The column names of the page result are collected once, so each mapped field is read
            // only when the result set has that column.
            ResultSetMetaData resultSetMetaData = rs.getMetaData();
            if (resultSetMetaData != null) {
                for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
                    vRsColList.add(resultSetMetaData.getColumnName(i));
                }
            }

            logger.debug("vRsColList: " + vRsColList);

            Vector resultKeys = new Vector();

            // ALL_KEY gets one map per matching row from the unpaged key query, each keyed by key
            // field name.
            while (rsKey.next()) {
                HashMap allKeys = new HashMap();
                for (int i = 0; i < vKeys.size(); i++) {
                    String fieldId = (String) vKeys.get(i);
                    logger.debug("loadTableData  key is == " + fieldId);
                    ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
                    if (colM == null) {
                        throw new Exception(fieldId + " : " + "Column name not found.");
                    }
                    Object objData = generateResultSet(rsKey, colM.getDataType(), fieldId);
                    allKeys.put(colM.getFieldName(), objData);
                }
                resultKeys.add(allKeys);
            }

            while (rs.next()) {
                HashMap hDatas = new HashMap();

                logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
                for (int i = 0; i < vMapFields.size(); i++) {
                    ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                    // && binds tighter than ||, so a field is read when its type is none of CH,
                    // MSL and LABEL, or when FT036_NewCheckbox treats it as a non-tabular
                    // checkbox.
                    if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType()) && !"MSL".equalsIgnoreCase(moduleFieldM.getObjType()) && !moduleFieldM.getObjType().equalsIgnoreCase("LABEL")
                            || FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {
                        Object objData = null;
                        // A field absent from the result set stays null, and for an only-GUI field
                        // this is logged as an error. Read errors are handled the same way, so one
                        // bad column does not stop the page.
                        if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
                            logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
                            try {
                                ColumnStructureM colM = null;
                                if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
                                    HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
                                    colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
                                } else {
                                    colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
                                }
                                // A field with no known column type is read as VARCHAR.
                                if (colM == null) {
                                    logger.debug(moduleFieldM.getFieldID() + " >>> ColumnStructureM not found then default type as varchar");
                                    colM = new ColumnStructureM();
                                    colM.setDataType("VARCHAR");
                                	colM.setFieldName(moduleFieldM.getFieldID());
                                }

                                objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
                            } catch (Exception e) {
								if (moduleFieldM.isOnlyGUIFlag()) {
									logger.error("", e);
                                }
                            }
                        } else {
                            if (moduleFieldM.isOnlyGUIFlag()) {
                                logger.error(moduleFieldM.getFieldID() + " >>> does not exist in resultSet!!!!", new Exception());
                            }
                        }
                        hDatas.put(moduleFieldM.getFieldID(), objData);
                    }
                    // loadMultiSelListFlag is set as soon as an MSL field is seen and stays set
                    // for the following rows.
                    if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        loadMultiSelListFlag = true;
                    }
                }

                HashMap putKeys = new HashMap();
                for (int i = 0; i < vKeys.size(); i++) {
                    String fieldId = (String) vKeys.get(i);
                    logger.debug("loadTableData  key is == " + fieldId);
                    ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
                    if (colM == null) {
                        throw new Exception(fieldId + " : " + "Column name not found.");
                    }
                    Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
                    // Key values are stored both at the top level of the row, under their field
                    // name, and inside the KEY map.
                    hDatas.put(colM.getFieldName(), objData);
                    putKeys.put(colM.getFieldName(), objData);
                    hDatas.put("KEY", putKeys);
                }
                
                // For each MSL field that is not only-GUI, the module's multi-select mappings are
                // loaded again for every row. The mapping whose MF_ID matches supplies the field's
                // value, read with this row's keys.
                if (loadMultiSelListFlag) {

                    logger.debug(">>> hValues for MULTISELLIST = " + hValues);

                    for (int i = 0; i < vMapFields.size(); i++) {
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
            }

            hResult.put("ALL_VOLUME", Integer.toString(allrecords));
            hResult.put("DATA", result);
            // ALL_KEY covers all pages, while DATA holds only the requested page.
            hResult.put("ALL_KEY", resultKeys);

        } catch (Exception e) {
            logger.error("loadTableDataForManyPagging", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception ignore) {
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
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception ignore) {
            }
        }

        return hResult;
    }

    /**
     * Checks each comma-separated item: one column with an optional ASC or DESC, where the column
     * may carry the table name as a prefix in any case. The prefix is stripped before the column
     * is matched against hDataType keys, ignoring case and surrounding spaces. With table EMP,
     * "emp.NAME desc, AGE" passes when NAME and AGE are columns, while an empty item such as the
     * one in "NAME,,AGE" fails.
     */
    private static boolean isOrderByColumns(String orderBy, HashMap hDataType, String tableName) {
        String[] parts = orderBy.split(",");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.length() == 0) {
                return false;
            }
            String[] tokens = part.split("\\s+");
            if (tokens.length > 2) {
                return false;
            }
            if (tokens.length == 2 && !"ASC".equalsIgnoreCase(tokens[1]) && !"DESC".equalsIgnoreCase(tokens[1])) {
                return false;
            }
            String column = tokens[0];
            String prefix = tableName + ".";
            if (column.length() > prefix.length() && column.substring(0, prefix.length()).equalsIgnoreCase(prefix)) {
                column = column.substring(prefix.length());
            }
            boolean found = false;
            for (Object key : hDataType.keySet()) {
                if (key != null && column.equalsIgnoreCase(key.toString().trim())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

	
	
	
	/**
	 * Many-row search over caller-supplied SQL. Like loadTableDataForManyPagging, it returns DATA
	 * for one page, and ALL_VOLUME and ALL_KEY for all matches. The differences are that the base
	 * statement is sqlCommand, conditions are qualified only by table or join table, FT005
	 * parameters and session tags are substituted, and fields of type "NO" in vShowFields are read
	 * as well.
	 */
	@Override
	public HashMap loadTableDataForManyManualPagging(HashMap storeHashMap, Vector vMapFields, Vector vShowFields,  String sqlCommand, String moduleID
		, int pageNumber, int showSize, Vector vMasterModels,String orderBy,String orderByType,String jndiName) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		ResultSet rsKey = null;
		PreparedStatement ps = null;
		PreparedStatement psKey = null;
		PreparedStatement psTotal = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("loadTableDataForManyManualPagging " + aTableName.get(0));
		logger.debug("storeHashMap === >" + storeHashMap);
		logger.debug("vShowFields===>" + vShowFields);
		
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>"+vMasterModels);
		for (int i = 0 ; i < vMasterModels.size() ; i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
			if(!moduleFieldM.isOnlyGUIFlag()){
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}
		try {
		    int startRow = (pageNumber*showSize)-(showSize)+1;

		    int finishRow = pageNumber*showSize;
		    String strGroupBy = "";
		    String strOrderBy = "";
		    // ORDER BY is cut before GROUP BY, so a statement holding both splits into base, GROUP
		    // BY part and ORDER BY part.
		    if(sqlCommand.toUpperCase().indexOf("ORDER BY") != -1){
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0,sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}	
			if(sqlCommand.toUpperCase().indexOf("GROUP BY") != -1){
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0,sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			
			// A caller orderBy replaces the statement's own ORDER BY only when isOrderByList
			// accepts it, and the direction is dropped unless it is ASC or DESC. Here the ORDER BY
			// is appended to the inner SQL, before paging.
			if(orderBy != null && !"".equals(orderBy) && isOrderByList(orderBy, getFieldInfo((String)aTableName.get(0), jndiName), vMapFields)){
				strOrderBy = " ORDER BY "+orderBy +" "+(isSortDirection(orderByType) ? orderByType : "");
			}
			
			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);
			HashMap hDataType = getFieldInfo((String)aTableName.get(0), jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			
			HashMap hValues = (HashMap) storeHashMap.get((String)aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());
			
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);// Get connection from jndiName
			} else {
				conn = getConnection(entityJNDIName);// Get connection from normal jndiName
			}
			
			
			StringBuffer sql = new StringBuffer();
			sql.append(sqlCommand);
			// WHERE or AND is added when the value map has any key, blank values included, and
			// each key then yields a condition.
			if (vFieldIDs.size() > 0){
				if (sqlCommand.toUpperCase().indexOf("WHERE") == -1 && sqlCommand.indexOf("where") == -1){ // not found where
					sql.append(" WHERE ");
				}else{
					sql.append(" AND ");
				}
			}	
			String aliasName = (String)aTableName.get(0);
			for(int i=0; i<vFieldIDs.size(); i++){
				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10,data.length());  					
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
				if(moduelFieldM == null){
					moduelFieldM = new ModuleFieldM();
				}
				
				if(moduelFieldM.getJoinSearchTable()!=null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}
				
				if (data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10,data.length());  
					logger.debug(" search fieldID===>"+fieldID);					
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" < ? ) ");
					}else{
						sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" <= ? ) ");
					}									
				}else{
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+tableName+"."+moduelFieldM.getFieldID()+" >= ?  and "+tableName+"."+moduelFieldM.getFieldID()+" < ? ) ");
					}else{
					logger.debug("moduelFieldM===>"+moduelFieldM);
					logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
					logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
					String preUpper ="";
					String postUpper ="";
				    if(moduelFieldM.isSearchIgnoreCase()){
				    	preUpper ="UPPER(";
				    	postUpper=")";
				    } 
					    // Either like flag selects LIKE, with % added at bind time; otherwise the
					    // match is an equality.
					    if(moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()){
						   sql.append( " "+preUpper+tableName+"."+(String)vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
					    }else{
						   sql.append( " "+preUpper+tableName+"."+(String)vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");  
					    }
					
					  
					}
				}
				if ( (i+1) < vFieldIDs.size() ){
					sql.append(" AND ");
				}	
			}
			sql.append(" "+strGroupBy+" "+strOrderBy);
			String dsql = String.valueOf(sql);
			//Feature - SQL Parameter
			ExtendFeature.getInstance();
			// With FT005_SqlParameter in use, its parameters are replaced from a deep copy of all
			// the table's store values.
			boolean sqlParameter = ExtendFeature.useFeature("FT005_SqlParameter");
			
			if (sqlParameter){
				HashMap allTableValue = (HashMap)ObjectCloner.deepCopy(storeHashMap.get((String)aTableName.get(0)));
				dsql = FT005_SqlParameter.replaceParameter(allTableValue, dsql);
			}
			//Feature - SQL Parameter
			//Feature - Session Parameter
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);
			dsql =  MasterUtil.replaceSessionTag(dsql,listSession);
			//Feature - Session Parameter
			String rowNumString = "SELECT * FROM ( SELECT ROW_NUMBER() OVER()  as RECORD_POS, CROPROW.* FROM ( "+dsql+" )  CROPROW ) t WHERE RECORD_POS > "+((pageNumber * showSize)-showSize)+" and RECORD_POS <= "+pageNumber * showSize;

			logger.info("loadTableDataForManyManualPagging sql>>>>>>>>>>>>  " + rowNumString);
			String queryKey = dsql;
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM ("+dsql+") t ";
			logger.debug("countString===>"+countString);
			ps = conn.prepareStatement(rowNumString);
			psKey = conn.prepareStatement(queryKey);
			psTotal = conn.prepareStatement(countString);
			
          //Feature - Session Parameter
            int indexParam = 0 ;
			// Session tag values are bound first to all three statements, and indexParam counts
			// them so the search values start right after.
			for (int i =0;i<listPrepare.size();i++){
				ps.setString(i+1, (String)listPrepare.get(i));
				psKey.setString(i+1, (String)listPrepare.get(i));
				psTotal.setString(i+1, (String)listPrepare.get(i));
				indexParam++;
			}
            //Feature - Session Parameter
			int seq = 1+indexParam;
			for(int i=0; i<vFieldIDs.size(); i++){
				String fieldID = (String)vFieldIDs.get(i);	
				if (fieldID.indexOf("FROM_TO___") != -1){
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10,fieldID.length());  
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM;
					if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
						if (colM == null){
							throw new Exception(tmpfieldID+" : "+"Column name not found.");
						}
					}else{
						colM = (ColumnStructureM)hDataType.get(tmpfieldID);
						if (colM == null){
							throw new Exception(tmpfieldID+" : "+"Column name not found.");
						}				
					}
						
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){

						generatePrepareStatment(ps, colM.getDataType(),dataList.get(0), seq);	
						generatePrepareStatment(psKey, colM.getDataType(),dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)dataList.get(1));
						cal.add (Calendar.DATE, 1); //minus number would decrement the days
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psKey, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
					}else{
						generatePrepareStatment(ps, colM.getDataType(),dataList.get(0), seq);	
						generatePrepareStatment(psKey, colM.getDataType(),dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
						generatePrepareStatment(psKey, colM.getDataType(), dataList.get(1), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(1), seq);
					}
				}else{
					
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM == null){
						moduelFieldM = new ModuleFieldM();
					}
					ColumnStructureM colM;
					if(moduelFieldM.getJoinSearchTable()!=null && !"".equals(moduelFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
						if (colM == null){
							throw new Exception(fieldID+" : "+"Column name not found.");
						}
					}else{
						colM = (ColumnStructureM)hDataType.get(fieldID);
						if (colM == null){
							throw new Exception(fieldID+" : "+"Column name not found.");
						}		
					}
						
					if("DB".equals(moduelFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(), (Date)hValues.get(fieldID), seq);
						generatePrepareStatment(psKey, colM.getDataType(), (Date)hValues.get(fieldID), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), (Date)hValues.get(fieldID), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)hValues.get(fieldID));
						cal.add (Calendar.DATE, 1); //minus number would decrement the days
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psKey, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
					}else{
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()){
							preLike = "%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						generatePrepareStatment(ps, colM.getDataType(), preLike+(String)hValues.get(fieldID)+postLike, seq);
						generatePrepareStatment(psKey, colM.getDataType(), preLike+(String)hValues.get(fieldID)+postLike, seq);
						generatePrepareStatment(psTotal, colM.getDataType(), preLike+(String)hValues.get(fieldID)+postLike, seq);
					}
				}
				seq++;
			}
			rs = ps.executeQuery();
			// The page query runs first, the count second (its statement is closed by
			// getTotalAllRec), and the unpaged key query last.
			allrecords = getTotalAllRec(psTotal);
			
			rsKey = psKey.executeQuery();
			logger.debug("showSize -> " + showSize);
			boolean loadMultiSelListFlag = false;

			ArrayList<String> vRsColList = new ArrayList<String>();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			int colCnt = 0;
			if (resultSetMetaData != null){
				colCnt = resultSetMetaData.getColumnCount();
				for(int i=1; i<=colCnt; i++){
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}
			logger.debug("vRsColList: " + vRsColList);
			
			Vector resultKeys = new Vector();
			while(rsKey.next()){
				HashMap allKeys = new HashMap();
				for(int i=0; i<vKeys.size(); i++){
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == " +fieldId);
					ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
					if (colM == null){
						throw new Exception(fieldId+" : "+"Column name not found.");
					}
					Object objData = generateResultSet(rsKey, colM.getDataType(), fieldId);
					allKeys.put(colM.getFieldName(), objData);
				}
				resultKeys.add(allKeys);
			}
			while(rs.next()){
				HashMap hDatas = new HashMap();
				logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
				for (int i =0;i<vMapFields.size();i++){
					ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
					if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType()) && !"MSL".equalsIgnoreCase(moduleFieldM.getObjType()) && !moduleFieldM.getObjType().equalsIgnoreCase("LABEL")
							|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)){						
						Object objData = null;
						
						if (vRsColList.contains(moduleFieldM.getFieldID().trim())){
							logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
							try{
								ColumnStructureM colM;
								if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(),jndiName);
									colM = (ColumnStructureM)hFieldJoinDataType.get(moduleFieldM.getFieldID());
								}else{
									colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
								}
								if (colM == null){
									logger.debug(moduleFieldM.getFieldID() + " >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
								}
								objData = generateResultSet(rs,  colM.getDataType(), moduleFieldM.getFieldID());
							}catch(Exception e){
								// Field is not exist in column structure
								if(moduleFieldM.isOnlyGUIFlag()){
									logger.error("",e);
								}
							}
						}else{
							// GUI-only field that does not exist in resultSet
							if(moduleFieldM.isOnlyGUIFlag()){							
								logger.error(moduleFieldM.getFieldID() + " >>> does not exist in resultSet!!!!",new Exception());
							}
						}
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}
					if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
						loadMultiSelListFlag = true;
					}
				}
				
				// Fields of type "NO" in vShowFields are read from the result set by name, through
				// FT025_DisplayDateFormatField when an rsDateFormat is set. A missing column makes
				// getString throw and fails the call.
				for (int i =0;i<vShowFields.size();i++){
					ModuleFieldM moduleFieldM = (ModuleFieldM)vShowFields.get(i);
				
					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")){
						Object objData =null;
						if(!MasterUtil.empty(moduleFieldM.getRsDateFormat())){
							objData =FT025_DisplayDateFormatField.getInstance().getResultSet(rs,moduleFieldM);
						}else{
							objData =rs.getString(moduleFieldM.getFieldID());
						}
						
						logger.debug("loadTableDataforMany loadTableData === objData"+objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}
				}
				HashMap putKeys = new HashMap();
				for(int i=0; i<vKeys.size(); i++){
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == " +fieldId);
					ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
					if (colM == null){
						throw new Exception(fieldId+" : "+"Column name not found.");
					}
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					hDatas.put(colM.getFieldName(), objData);
					putKeys.put(colM.getFieldName(), objData);
					hDatas.put("KEY",putKeys);
				}
				
				if (loadMultiSelListFlag){
					logger.debug(">>> hValues for MULTISELLIST = " + hValues);
					for(int i=0; i<vMapFields.size(); i++){
						ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
						if (moduleFieldM != null){
							Object objData = null;
							if(moduleFieldM.getObjType().equalsIgnoreCase("MSL")
								&& !moduleFieldM.isOnlyGUIFlag()){ // GUI-only fields are virtual
								
								logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
								Vector vMultiSelList =  loadTableNameForMultiSelList(moduleID);
								if(vMultiSelList != null && vMultiSelList.size() > 0){
									for(int j=0; j< vMultiSelList.size(); j++){
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
										if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
											objData = loadTableDataForMultiSelList(multiSelListMappingM, (String)aTableName.get(0), putKeys, hDataType,jndiName);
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
			hResult.put("ALL_KEY", resultKeys);
		}catch(Exception e){
			logger.error("loadTableDataForManyManualPagging", e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			// Cleanup commits and then closes both result sets, all three statements and the
			// connection, each in its own try.
			try{ if(conn != null) conn.commit();}catch(Exception e){}
			try{ if (rs != null) rs.close(); rs = null; }catch(Exception e){}
			try{ if (ps != null) ps.close(); ps = null; }catch(Exception e){}
			
			try{ if (rsKey != null) rsKey.close(); rsKey = null; }catch(Exception e){}
			try{ if (psKey != null) psKey.close(); psKey = null; }catch(Exception e){}
			try{ if (psTotal != null) psTotal.close(); psTotal = null; }catch(Exception e){}
			try{ if (conn != null) conn.close(); conn = null; }catch(Exception e){}
		}
		return hResult;
	}


	/*
	 * Loads table data for a many-field manual search: builds the query from the
	 * given SQL and search values, binds the parameters and reads the result rows.
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap loadTableDataForManyManual(HashMap hValuess, Vector vFieldsShow, Vector vShowFields, String searchSQLMasterData, String moduleID,
			Vector vFilterFields, String entityJNDIName) throws MasterDAOException {
		// Unlike the paged variants, this method reads every matching row, and ALL_VOLUME stays
		// "0" because no count is run. The entityJNDIName parameter hides the inherited field of
		// the same name; when it is null or empty, the inherited one is used through this.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();

		int allrecords = 0;

		ArrayList aTableName = new ArrayList(hValuess.keySet());
		logger.debug("loadTableDataForManyManual " + aTableName.get(0));
		logger.debug("storeHashMap === >" + hValuess);
		logger.debug("vShowFields===>" + vShowFields);

		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>" + vFilterFields);
		for (int i = 0; i < vFilterFields.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vFilterFields.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}

		try {
			String strGroupBy = "";
			String strOrderBy = "";
			// split off ORDER BY and GROUP BY so the search conditions can be appended
			String findKey = "ORDER BY";
			if (searchSQLMasterData.toUpperCase().indexOf(findKey) != -1) {
				strOrderBy = searchSQLMasterData.substring(searchSQLMasterData.toUpperCase().indexOf(findKey));
				searchSQLMasterData = searchSQLMasterData.substring(0, searchSQLMasterData.toUpperCase().indexOf(findKey));
			}
			findKey = "GROUP BY";
			if (searchSQLMasterData.toUpperCase().indexOf(findKey) != -1) {
				strGroupBy = searchSQLMasterData.substring(searchSQLMasterData.toUpperCase().indexOf(findKey));
				searchSQLMasterData = searchSQLMasterData.substring(0, searchSQLMasterData.toUpperCase().indexOf(findKey));
			}
			logger.debug("sqlCommand===>" + searchSQLMasterData);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			// get data type field in table
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), entityJNDIName);

			// get key
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// get search values
			HashMap hValues = (HashMap) hValuess.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());
			// The parameter is used when given; otherwise this.entityJNDIName supplies the
			// connection.
			if (entityJNDIName != null && !entityJNDIName.equals("")) {
				conn = getConnection(entityJNDIName);
			} else {
				conn = getConnection(this.entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			sql.append(searchSQLMasterData);

			// WHERE or AND is added once when there is at least one value key; blank values are
			// not removed and still produce conditions.
			if (vFieldIDs.size() > 0) {
				if (vFieldIDs.size() > 0) {
					if ((searchSQLMasterData.toUpperCase().indexOf("WHERE") == -1) && (searchSQLMasterData.indexOf("where") == -1)) {
						sql.append(" WHERE ");
					} else {
						sql.append(" AND ");
					}
				}
			}

			String aliasName = (String) aTableName.get(0);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);

				logger.debug("data====>" + data);
				logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				String fieldID = "";

				if (data.indexOf("FROM_TO___") != -1) {
					fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				} else {
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}

				// default when the field is not in the filter list
				if (moduelFieldM == null) {
					// Before falling back to a blank model, the column must exist in the main
					// table's type info, so an unknown key fails at once; FROM_TO___X is checked
					// as X.
					String columnID = (fieldID.length() > 0) ? fieldID : data;
					if (!hDataType.containsKey(columnID)) {
						throw new Exception(columnID + " : " + "Column name not found.");
					}
					moduelFieldM = new ModuleFieldM();
				}

				// get join tableName instead of main table
				if ((moduelFieldM.getJoinSearchTable() != null) && (!"".equals(moduelFieldM.getJoinSearchTable()))) {
					tableName = moduelFieldM.getJoinSearchTable();
				} else {
					tableName = aliasName;
				}

				// A "DB" range uses an exclusive upper bound, matching the next-day value bound
				// below.
				if (data.indexOf("FROM_TO___") != -1) {
					fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>" + fieldID);
					// CheckField Date
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");
					}

				} else {
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
						sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and " + tableName + "." + moduelFieldM.getFieldID()
								+ " < ? ) ");
					} else {
						logger.debug("moduelFieldM===>" + moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>" + moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>" + moduelFieldM.isSearchLike());
						// Add IgnoreCase flag
						String preUpper = "";
						String postUpper = "";
						if (moduelFieldM.isSearchIgnoreCase())  {
							preUpper = "UPPER(";
							postUpper = ")";
						}
						if (!moduelFieldM.isSearchPreLike() && !moduelFieldM.isSearchLike() ) {
							sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
						}
					}
				}

				if (i + 1 < vFieldIDs.size()) {
					sql.append(" AND ");
				}

			}
			sql.append(" " + strGroupBy + " " + strOrderBy);

			String dsql = String.valueOf(sql);
			logger.info("loadTableDataForManyManual sql>>>>>>>>>>>>  " + dsql);

			// replace ${USER:VARIABLE} by get value from session
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

			ps = conn.prepareStatement(dsql);

			// prepare user session variable
			int indexParam = 0;
			// Session tag values take positions 1 to n, and indexParam moves the search values
			// after them.
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				indexParam++;
			}

			int seq = 1 + indexParam;
			for (int i = 0; i < vFieldIDs.size(); i++) {

				String fieldID = (String) vFieldIDs.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {

					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					// get data type from join tableName
					if ((moduleFieldM.getJoinSearchTable() != null) && (!"".equals(moduleFieldM.getJoinSearchTable()))) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, entityJNDIName);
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

					// CheckField Date
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						// Plus 1 day with dateto
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
					}

				} else {

					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					// default when the field is not in the filter list
					if (moduelFieldM == null) {
						moduelFieldM = new ModuleFieldM();
					}

					ColumnStructureM colM = null;
					// get data type from join tableName
					if ((moduelFieldM.getJoinSearchTable() != null) && (!"".equals(moduelFieldM.getJoinSearchTable()))) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, entityJNDIName);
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

					// CheckField Date
					if ("DB".equals(moduelFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(), (Date) hValues.get(fieldID), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}
						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}
						generatePrepareStatment(ps, colM.getDataType(), preLike + (String) hValues.get(fieldID) + postLike, seq);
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
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}
			logger.debug("vRsColList: " + vRsColList);

			// Each row is read without paging. Column names from the metadata decide which mapped
			// fields can be read.
			while (rs.next()) {
				logger.debug("loadTableData === in Loop result set ");
				HashMap hDatas = new HashMap();

				logger.debug("loadTableData === vShowFields.size() " + vFieldsShow.size());

				for (int i = 0; i < vFieldsShow.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vFieldsShow.get(i);

					// The parentheses give the same test as in the paged variants: the field is
					// read unless it is CH, MSL or LABEL, or when FT036_NewCheckbox treats it as a
					// non-tabular checkbox.
					if ( !("CH".equalsIgnoreCase(moduleFieldM.getObjType()) || "MSL".equalsIgnoreCase(moduleFieldM.getObjType()) ||
							moduleFieldM.getObjType().equalsIgnoreCase("LABEL")) || FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {

						Object objData = null;

						if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
							logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
							try {
								ColumnStructureM colM = null;
								// get data type from join tableName
								if ((moduleFieldM.getJoinSearchTable() != null) && (!"".equals(moduleFieldM.getJoinSearchTable()))) {
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), entityJNDIName);
									colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
								} else {
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
								}

								// default colM
								if (colM == null) {
									logger.debug(moduleFieldM.getFieldID() + " >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
								}

								objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
							} catch (Exception e) {
								if (moduleFieldM.isOnlyGUIFlag()) {
									logger.error("", e);
								}
							}
						} else {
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

				// Fields of type "NO" in vShowFields are read by name, through
				// FT025_DisplayDateFormatField when an rsDateFormat is set.
				for (int i = 0; i < vShowFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vShowFields.get(i);

					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
						logger.debug("ModuleField ID to get rs >>>>>>" + moduleFieldM.getFieldID());
						Object objData = null;
						if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs,moduleFieldM);
						}else{
							objData = rs.getString(moduleFieldM.getFieldID());
						}
						logger.debug("lloadtabledataformanymanual oadTableData === objData"+objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}

				}

				// add key value
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);

					// get colM
					ColumnStructureM colM = null;
					colM = (ColumnStructureM) hKeys.get(fieldId);

					if (colM == null) {
						throw new Exception(fieldId + " : " + "Column name not found.");
					}

					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					// Key values go both at the top level of the row and into the KEY map, which
					// the multi-select loads below use.
					hDatas.put(colM.getFieldName(), objData);

					putKeys.put(colM.getFieldName(), objData);

					hDatas.put("KEY", putKeys);
				}

				// The MSL values of each row are loaded with that row's putKeys, after the keys
				// are known.
				if(loadMultiSelListFlag){
					logger.debug(">>> hValues for MULTISELLIST = " + hValues);
					for (int i = 0; i < vFieldsShow.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vFieldsShow.get(i);
						if(moduleFieldM != null){
							Object objData = null;
							if(moduleFieldM.getObjType().equalsIgnoreCase("MSL")	&& !moduleFieldM.isOnlyGUIFlag()){
								logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
								Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
								if(vMultiSelList != null && vMultiSelList.size() > 0){
									for (int j = 0; j < vMultiSelList.size(); j++) {
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
										if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
											objData = loadTableDataForMultiSelList(multiSelListMappingM, (String) aTableName.get(0), putKeys, hDataType, entityJNDIName);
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

			// No count query runs, so ALL_VOLUME is always "0" and callers have to take the total
			// from DATA's size.
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableDataForManyManual", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
				// ignore
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
				// ignore
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
				// ignore
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
				// ignore
			}
		}

		return hResult;
	}

	/**
 *
 * This is a entry class for communicate with database
 *
 */


	@Override
	public HashMap loadTableDataForMany(HashMap storeHashMap, Vector vMapFields, String moduleID,Vector vMasterModels,String jndiName)
			throws MasterDAOException {

		// Reads every row of the table named by storeHashMap's first key that matches the search
		// values, with no paging and no count, so ALL_VOLUME is "0". Rows hold the mapped fields,
		// the key values both at top level and under KEY, and the MSL values. Each row's key
		// values are also written into the caller's value map, hValues, which is not a copy.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();

		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("loadTableDataForMany table as "+aTableName.get(0));
		logger.debug("storeHashMap === > "+storeHashMap);
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>"+vMasterModels);
				// moduleFieldM is declared once and reassigned in each loop below, so it holds no
				// value carried between loops.
				ModuleFieldM moduleFieldM = null;
								for(int i=0;i<vMasterModels.size();i++){
									moduleFieldM = (ModuleFieldM)vMasterModels.get(i);
									logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
									logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
									if(!moduleFieldM.isOnlyGUIFlag()){
										moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
									}
								}

		try {
			HashMap hDataType = getFieldInfo((String) aTableName.get(0),jndiName);
			logger.debug("hDataType===>"+hDataType);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName
					.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT *");
			sql.append(" FROM ");
			// The inherited schemaName is put in front of the table name as it stands.
			sql.append(schemaName + (String) aTableName.get(0));
			sql.append(" WHERE ");
			String tableName = "";
			String aliasName = (String) aTableName.get(0);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				moduleFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				} else {
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
				if (moduleFieldM == null) {
					moduleFieldM = new ModuleFieldM();
				}
				if (moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())) {
					tableName = moduleFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}

				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName+ "." + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName
								+ "." + fieldID + " <= ? ) ");
					}

				} else {

					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + tableName + "."
								+ moduleFieldM.getFieldID()
								+ " >= ?  and " + tableName + "."
								+ moduleFieldM.getFieldID()
								+ " < ? ) ");
					} else {
						logger.debug("moduleFieldM===>"+moduleFieldM);
						logger.debug("moduleFieldM.isSearchPreLike()===>"+moduleFieldM.isSearchPreLike());
						logger.debug("moduleFieldM.isSearchLike()===>"+moduleFieldM.isSearchLike());
						
						String preUpper = "";
						String postUpper = "";
						if (moduleFieldM.isSearchIgnoreCase()) {
							preUpper = "UPPER(";
							postUpper = ")";
						}
						// Text conditions carry the inherited schemaName before the table, with
						// UPPER(...) around both sides when ignore-case is set.
						if(moduleFieldM.isSearchPreLike() || moduleFieldM.isSearchLike()){
							// search like
							sql.append(" " + preUpper +   schemaName  +tableName  + "."
									+ (String) vFieldIDs.get(i) + postUpper+" like " + preUpper + "?" + postUpper + " ");
						}else{
							//search equal
							sql.append(" " + preUpper +  schemaName  +tableName  + "."
									+ (String) vFieldIDs.get(i) + postUpper +" = " + preUpper + "?" + postUpper + " ");
						}
					}

				}

				if (i + 1 < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}

			String dsql = String.valueOf(sql);
			logger.info("loadTableDataForMany sql>>>>>>>>>>>>  " + dsql);

			// The statement is created scroll-insensitive and read-only; rows are then read
			// forward with next().
			ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			// --set value for search criteria --
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : "+ "Column name not found.");
						}
					}else{
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : "+ "Column name not found.");
						}
					}

					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(
								Locale.US);
						cal.setTime((java.sql.Date) dataList.get(1));
						// Calendar.DAY_OF_MONTH is the same field as Calendar.DATE, so this is the
						// same one-day step used elsewhere, rolling over month and year ends.
						cal.add(Calendar.DAY_OF_MONTH, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(1), seq);
					}
				} else {
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if (moduleFieldM == null) {
						moduleFieldM = new ModuleFieldM();
					}
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),fieldID,jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : "+ "Column name not found.");
						}
					}else{
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : "+ "Column name not found.");
						}
					}
					if ("DB".equals(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								(java.sql.Date) hValues.get(fieldID), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date) hValues.get(fieldID));
						cal.add(Calendar.DAY_OF_MONTH, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new Date(cal.getTimeInMillis()), seq);
					} else {						
						String preLike = "";
						String postLike = "";
						if(moduleFieldM.isSearchPreLike()){
							preLike = "%";
						}
						if(moduleFieldM.isSearchLike()){
							postLike = "%";
						}
						generatePrepareStatment(ps, colM.getDataType(),preLike + (String) hValues.get(fieldID) + postLike , seq);
					}
				}
				seq++;
			}

			rs = ps.executeQuery();

			// ++ begin loop
			boolean loadMultiSelListFlag = false;
			ArrayList vRsColList = new ArrayList();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				  for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
					  vRsColList.add(resultSetMetaData.getColumnName(i));
				  }
			  }
			logger.debug("vRsColList: "+vRsColList);
			  while (rs.next()) {
			   HashMap hDatas = new HashMap();
			   for (int i = 0; i < vMapFields.size(); i++) {
			    moduleFieldM = (ModuleFieldM) vMapFields.get(i);
			    if (moduleFieldM != null) {
			    	Object objData = null;
					// checkbox, multi-select list and label fields are skipped unless the checkbox is non-tabular
					if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType())
							&& !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())
							&& !moduleFieldM.getObjType().equalsIgnoreCase("LABEL")
							|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)){
						if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
							logger.debug(">>> moduleFieldM.getFieldID() = "+moduleFieldM.getFieldID());
							try {							
								ColumnStructureM colM = null;
								if (moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())) {
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),moduleFieldM.getFieldID(),jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());										
								}else{
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
								}
								if (colM == null) {
									logger.debug(moduleFieldM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
				      		}
								objData = generateResultSet(rs, colM
				        .getDataType(), moduleFieldM.getFieldID());
							} catch (Exception e) {
								if(moduleFieldM.isOnlyGUIFlag()){
									logger.error("",e);
								}
							}
						}else if(moduleFieldM.isOnlyGUIFlag()){
							logger.error(moduleFieldM.getFieldID()+" >>> does not exist in resultSet!!!!",new Exception());
						}

				    hDatas.put(moduleFieldM.getFieldID(), objData);
					}

				    if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
				    	loadMultiSelListFlag = true;
				    }
			    }
			   } // end vMapFields loop

			   // ++ put key to field
		  	  HashMap putKeys = new HashMap();
			  for (int i = 0; i < vKeys.size(); i++) {
		  	   String fieldId = (String) vKeys.get(i);
		  	   logger.debug("loadTableData  key is == "+fieldId);
		  	   ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
				if (colM == null) {
				    throw new Exception(fieldId + " : "
				    + "Column name not found.");
				}
		  	   Object objData = generateResultSet(rs, colM.getDataType(),
		  	     fieldId);
		  	   hDatas.put(colM.getFieldName(), objData);
		  	   putKeys.put(colM.getFieldName(), objData);
		  	   // Writing the key into hValues changes the inner map of the caller's storeHashMap,
		  	   // and the MSL loads then log it; the MSL values themselves are fetched with
		  	   // putKeys.
		  	   hValues.put(colM.getFieldName(), objData);
		  	   hDatas.put("KEY", putKeys);
		  	  } // end vKeys loop

			  if(loadMultiSelListFlag){
				  logger.debug(">>> hValues for MULTISELLIST = "+hValues);
				  // only selected field will execute
				  for (int i = 0; i < vMapFields.size(); i++) {
				    moduleFieldM = (ModuleFieldM) vMapFields.get(i);
				    if (moduleFieldM != null) {
				    	Object objData = null;
				    	if(moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()){
				    		logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());
				    		Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
				    		if(vMultiSelList != null && vMultiSelList.size() > 0){
				    			for(int j=0;j<vMultiSelList.size();j++){
				    				MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
				    				if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
				    					objData = loadTableDataForMultiSelList(multiSelListMappingM,(String) aTableName.get(0),putKeys,hDataType,jndiName);
				    					hDatas.put(moduleFieldM.getFieldID(), objData);
				    				}
				    			}
				    		}
				    	}

				    }
				  }
			  }



			  result.addElement(hDatas);
			 } // end rs loop

			 hResult.put("ALL_VOLUME", Integer
			  .toString(allrecords));
			 hResult.put("DATA", result);

			} catch (Exception e) {
			logger.error("loadTableDataForMany", e);
			throw new MasterDAOException(e.getMessage());
			} finally {
			 try {
			  if (conn != null) {
			   conn.commit();
			  }
			 } catch (Exception ignored) {
			 }

			 try {
			  if (rs != null) {
			   rs.close();
			  }
			  rs = null;
			 } catch (Exception ignored) {
			 }

			 try {
			  if (ps != null) {
			   ps.close();
			  }
			  ps = null;
			 } catch (Exception ignored) {
			 }

			 try {
			  if (conn != null) {
			   conn.close();
			  }
			  conn = null;
			 } catch (Exception ignored) {
			 }

			}

	    return hResult;
	}



	/**
	 * Runs a COUNT query whose result column is named TOTALCOUNT and returns its value, or 0 when
	 * no row comes back. It closes the statement it is given, so that statement cannot be used
	 * again, and it leaves the connection open for the caller.
	 */
	public int getTotalAllRec( PreparedStatement ps)
			throws MasterDAOException {
		ResultSet rs = null;
		int result = 0;

		try {
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt("TOTALCOUNT");
			}

		} catch (Exception e) {
			logger.error("getTotalAllRec", e);
			throw new MasterDAOException(e.getMessage());
		} finally {

			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ignored) {
			}

			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ignored) {
			}

		}

		return result;
	}

	/**
	 * Same sequence fetch as getnextValue, but the sequence name is prefixed with schemaLocal plus
	 * a dot, the master schema prefix, instead of the inherited schemaName.
	 */
	@Override
	public int getnextValueMaster(String param, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("=== getnextValue(String param) ===");
		try {
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			String schemaLocalName =  schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}

			StringBuffer sql = new StringBuffer();
			sql.append(" select nextval for "+schemaLocalName + param + " from SYSIBM.SYSDUMMY1 ");

			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt(1);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception ignored) {
			}

			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ignored) {
			}

			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ignored) {
			}

			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ignored) {
			}
		}

		return result;
	}
	
	/**
	 * Same as getnextValueMaster, but the connection is picked by index: -1 falls back to
	 * entityJNDIName, and any other value goes to getConnection(int), as the master loaders do
	 * with 0.
	 */
	@Override
	public int getnextValueMasterID(String param, int jndiID)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("=== getnextValue(String param) ===");
		try {
			if (jndiID != -1) {
				conn = getConnection(jndiID);
			} else {
				conn = getConnection(entityJNDIName);
			}
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			StringBuffer sql = new StringBuffer();
			sql.append(" select nextval for " + schemaLocalName + param + " from SYSIBM.SYSDUMMY1 ");

			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt(1);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception ignored) {
			}

			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ignored) {
			}

			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ignored) {
			}

			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ignored) {
			}

		}

		return result;
	}


	/**
	 * Binds one value at position seq according to the column's data type name. A String that
	 * starts or ends with % after trimming is treated as a LIKE pattern and bound as a string
	 * whatever the type. Numeric types parse a String and bind 0 for null or "": INTEGER with "42"
	 * binds 42, and with "" binds 0. DATE, and any type containing TIMESTAMP, need a java.sql.Date
	 * and bind a Timestamp with the same milliseconds, or SQL NULL for null. Other types bind the
	 * value cast to String.
	 */
	@Override
	public void generatePrepareStatment(PreparedStatement ps, String dataType,
			Object value, int seq) throws MasterDAOException {
		try {
			logger.debug("[generatePrepareStatment] seq: " + seq
					+ " dataType: " + dataType + " value: " + value);

			boolean isSearchLike = false;

			// The class-name test means only an actual String counts as a pattern. The pattern
			// check ignores surrounding spaces, but the bound value keeps them.
			if (value != null
					&& value.getClass().getName()
							.equals(String.class.getName())
					&& (((String) value).trim().startsWith("%") || ((String) value)
							.trim().endsWith("%"))) {
				isSearchLike = true;
			}

			if (isSearchLike) {
				ps.setString(seq, (String) value);
			} else if ("FLOAT".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					// A value that is not a String, or that does not parse, throws here and is
					// wrapped in MasterDAOException with the message of the cause.
					ps.setFloat(seq, Float.parseFloat((String) value));
				} else {
					ps.setFloat(seq, 0);
				}
			} else if ("CHAR".equalsIgnoreCase(dataType)) {
				ps.setString(seq, (String) value);
			} else if ("DATE".equalsIgnoreCase(dataType)) {
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setDouble(seq, Double.parseDouble((String) value));
				} else {
					ps.setDouble(seq, 0);
				}
			} else if ("INTEGER".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setInt(seq, Integer.parseInt((String) value));
				} else {
					ps.setInt(seq, 0);
				}
			} else if ("LONG".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setLong(seq, Long.parseLong((String) value));
				} else {
					ps.setLong(seq, 0);
				}
			} else if ("NUMBER".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setDouble(seq, Double.parseDouble((String) value));
				} else {
					ps.setDouble(seq, 0.0d);

				}
			} else if (dataType.indexOf("TIMESTAMP") != -1) {
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("VARCHAR2".equalsIgnoreCase(dataType)) {
				ps.setString(seq, (String) value);
			} 
			else {
				ps.setString(seq, (String) value);
			}
		} catch (Exception e) {
			logger.error("generatePrepareStatment :" + e);
			throw new MasterDAOException(e.getMessage());
		}
	}

	/**
	 * Reads one column by name and converts it by data type name. Integer and decimal types come
	 * back as strings: INTEGER 7 gives "7" and DECIMAL 12.5 gives "12.5", and a NULL numeric gives
	 * "0" or "0.0" because the JDBC getters return zero for NULL. DATE, DATETIME and any type
	 * containing TIMESTAMP give a java.sql.Date holding the full timestamp milliseconds, or null.
	 * Character and unknown types give getString.
	 */
	@Override
	public Object generateResultSet(ResultSet rs, String dataType,
			String fieldID) throws MasterDAOException {
		new HashMap<String, Object>();
		Object obj = null;
		try {
			// BIGINT and INT8 are read as long before conversion to a string, so values beyond the
			// int range keep their digits.
			if ("BIGINT".equalsIgnoreCase(dataType)
					|| "INT8".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE BIGINT");
				obj = Long.toString(rs.getLong(fieldID));

			} else if ("CHARACTER".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE CHARACTER");
				obj = rs.getString(fieldID);

			} else if ("DATE".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATE=" + rs.getTimestamp(fieldID));
				if(rs.getTimestamp(fieldID) != null){
					logger.debug("TYPE DATE=" + rs.getTimestamp(fieldID).getTime());
					logger.debug("----" + new Date(rs.getTimestamp(fieldID).getTime()));
					obj = new Date(rs.getTimestamp(fieldID).getTime());
				}else{
					obj = null;
				}
			} else if ("DATETIME".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATETIME");
				if(rs.getTimestamp(fieldID) != null){
					obj = new Date(rs.getTimestamp(fieldID).getTime());
				}else{
					obj = null;
				}
			} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DECIMAL");
				obj = Double.toString(rs.getDouble(fieldID));

			} else if ("NUMERIC".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE NUMERIC");
				obj = Double.toString(rs.getDouble(fieldID));
			} else if ("INTEGER".equalsIgnoreCase(dataType)
					|| "INT4".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE INTEGER");
				obj = Integer.toString(rs.getInt(fieldID));
			} else if ("LONG VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE LONGVARCHAR");
				obj = rs.getString(fieldID);
			} else if ("REAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE REAL");
				obj = Double.toString(rs.getDouble(fieldID));
			} else if ("SMALLINT".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE SMALLINT");
				obj = Integer.toString(rs.getInt(fieldID));
			} else  if (dataType.indexOf("TIMESTAMP")!= -1) {
				logger.debug("TYPE TIMESTAMP");
				if(rs.getTimestamp(fieldID) != null){
					obj = new Date(rs.getTimestamp(fieldID).getTime());
				}else{
					obj = null;
				}
			} else if ("VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE VARCHAR");
				obj = rs.getString(fieldID);
			}else {
				obj = rs.getString(fieldID);
			}
		} catch (Exception e) {
			// A missing column or a failed read is logged with the field ID, printColumnMetaData
			// is called on the same result set, and the error is rethrown as MasterDAOException.
			logger.error("ERROR : fieldID : '" + fieldID + "'", e);
			printColumnMetaData(rs);
			throw new MasterDAOException(e.getMessage());
		}
		return obj;
	}
}
