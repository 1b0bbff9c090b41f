/*
 * Oracle implementation of the master data access layer. It reads module metadata (field
 * definitions, search criteria, result columns and custom styles) from the M_TABLE, M_MODULE and
 * M_MODULE_FIELD tables and keeps the results in the static maps of MasterCacheUtil. It then uses
 * those ModuleFieldM definitions to build and run filtered, paged queries against the entity
 * tables. The query methods take their search values from the single table entry of a storeHashMap
 * and turn each value into a condition; keys prefixed "FROM_TO___" become two-sided ranges. Values
 * are bound through generatePrepareStatment by the column type that getFieldInfo reads from
 * Oracle's data dictionary, and each row is read back through generateResultSet into a HashMap
 * that also carries a "KEY" map of the key columns. Methods that open a connection commit in their
 * finally block and then close the result set, statement and connection, each step in its own try
 * so one failure does not skip the rest.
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
import java.util.regex.Pattern;
import com.master.model.DuplicationFuncM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.model.ModuleListM;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.model.MultiSelListMappingM;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;

/**
 * Oracle-specific master data access. Reads module field definitions from
 * the database and assembles them into cached, access-checked collections.
 */

public class MasterOracleDAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger
			.getLogger(MasterOracleDAOImpl.class);
	/* Get config schema name */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster")
			.getSchemaName();

	/**
	 * Entity id given to the constructors that take one. It is passed to getFieldInfoFromEAF when
	 * the FT006_TABLEMETA feature is in use, and stays null when the no-argument constructor is
	 * used.
	 */
	String entityID;

	/**
	 * Builds the DAO with the parent's defaults. entityID is left null, so getFieldInfo passes
	 * null to getFieldInfoFromEAF.
	 */
	public MasterOracleDAOImpl() {
		super();
	}

	/**
	 * Passes the entity id to the parent constructor and also stores it in entityID for the
	 * FT006_TABLEMETA lookups in getFieldInfo and getFieldInfoSpecifyField.
	 */
	public MasterOracleDAOImpl(String entityID) throws MasterDAOException {
		super(entityID);
		this.entityID = entityID;
	}

	/**
	 * Same as the one-argument constructor, but also hands schemaName to the parent constructor;
	 * entityID is stored the same way.
	 */
	public MasterOracleDAOImpl(String entityID, String schemaName)
			throws MasterDAOException {
		super(entityID, schemaName);
		this.entityID = entityID;
	}

	/**
	 * Load data from M_MODULE_FIELD, using the configured schema.
	 */
	@Override
	public Vector loadDatafromModuleField(String entityID, String tabID,
			String moduleID, MasterUserM masterUserM) throws MasterDAOException {

		// Returns the field definitions of one module, filtered for the given user by
		// UserManagement.checkHaveFieldWithRoles. The unfiltered list is cached in
		// MasterCacheUtil.hModuleField under the bare module id. A cache hit skips every query but
		// still runs the role check. A miss loads the per-field lookup maps, reads the rows,
		// caches them and then filters. Both paths pass the filtered vector through
		// ObjectCloner.deepCopy before returning it.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		Vector result = new Vector();

		logger.info("Class --- ORACLE --- 01 table as " + moduleID);

		try {

			// The schema prefix turns a configured schema such as APP into "APP.", so the queries
			// read APP.M_TABLE and so on. A null or empty schemaLocal leaves the table names
			// unqualified.
			String schemaLocalName = this.schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			/* Check cache */
			if (MasterCacheUtil.hModuleField.containsKey(moduleID)) {
				// Cache hit. The cached vector holds every field of the module regardless of role,
				// which is why the role check runs on each call rather than once before caching.
				Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField
						.get(moduleID);
				return (Vector) ObjectCloner.deepCopy(UserManagement
						.getInstance().checkHaveFieldWithRoles(entityID, tabID,
								moduleID, prmModulefields, masterUserM));
			}
			// The three lookup maps are keyed by MF_ID and read per row below. Each is tested for
			// null before use, so a module with no property, validation or dependency entries
			// still loads. They are fetched before this method opens its own connection.
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);

			// The returned list is only logged here. The call also fills
			// MasterCacheUtil.hCustomStyle for this module when that cache has room, so later
			// style lookups for the module are served from the cache.
			ArrayList hCustomStyle = loadDatafromCustomStyle(moduleID);
			logger.debug("### hCustomStyle -> " + hCustomStyle);

			// The microflow map is loaded either way, but its entries are attached to fields only
			// when FT045_MicroflowAR is in use (see the row loop).
			HashMap hActionMicroFlow = loadActionMicroFlow(moduleID);
			logger.debug("### hActionMicroFlow -> " + hActionMicroFlow);

			// The metadata tables are read through connection index 0, the index every
			// module-metadata lookup in this class uses, not through the entity JNDI name.
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			// FIELD_ID and TABLE_ID are upper-cased in SQL so that field ids line up with the
			// upper-case column names getFieldInfo reads from Oracle's dictionary.
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");

			// Each optional column is selected only when its feature is in use, and the row loop
			// reads it under the same feature check. The two checks must stay paired: reading a
			// column that was not selected makes rs.getString throw, and the whole load fails.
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
			// Fields whose OBJ_TYPE is 'NO' are left out, and so are fields that have a
			// JOIN_SEARCH_TABLE. loadDatafromModuleFieldMany has no such filter and stores the
			// join table on each field.
			sql.append(" AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append(" AND MF.MODULE_ID = ? ");
			// Rows arrive ordered by FIELD_GROUP, then SEQ, and the vector keeps that order, e.g.
			// group 1 seq 1, group 1 seq 2, group 2 seq 1.
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");
			String dsql = String.valueOf(sql);
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			// The module id is the only bind value. Everything else in the statement is fixed text
			// or the schema prefix.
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
				// Dates are read as timestamps and stored as java.sql.Date built from the same
				// milliseconds. A null CREATE_DATE or UPDATE_DATE leaves the field unset rather
				// than explicitly null.
				if (rs.getTimestamp("CREATE_DATE") != null)
					moduleFieldM.setCreateDate(new Date(rs
							.getTimestamp("CREATE_DATE").getTime()));
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null)
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp(
							"UPDATE_DATE").getTime()));

				// A flag column counts as set only when it holds "Y" in either case. N, null or
				// any other text leaves the ModuleFieldM default. SHOW_SEARCH and SEARCH_FROM_TO
				// are the exceptions: they are set to false explicitly.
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

				// Each lookup map is probed by this row's MF_ID. A field with no entry simply does
				// not get that property set.
				if (null != hFieldPropCodes
						&& hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes
							.get(rs.getString("MF_ID")));
				}

				if (null != hFieldValidateCodes
						&& hFieldValidateCodes.containsKey(rs
								.getString("MF_ID"))) {
					moduleFieldM
							.setVValidateCodes((Vector) hFieldValidateCodes
									.get(rs.getString("MF_ID")));
				}

				if (null != hFieldDependency
						&& hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM
							.setVDependencyFields((Vector) hFieldDependency
									.get(rs.getString("MF_ID")));
				}

				if (FT045_MicroflowAR.getInstance().isFeatureUse()) {
					if (null != hActionMicroFlow
							&& hActionMicroFlow.containsKey(rs
									.getString("MF_ID"))) {
						moduleFieldM.setvActionMicroFlow((Vector) hActionMicroFlow
								.get(rs.getString("MF_ID")));
					}
				}

				// FIELD_GROUP is read with getInt, so a null group comes back as 0 under JDBC
				// rules.
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));

				if ("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC")))
					moduleFieldM.setUseDuplicateFunc(true);

				if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG")))
					moduleFieldM.setOnlyGUIFlag(true);

				if ("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG")))
					moduleFieldM.setViewFlag(true);

				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));

				if ("Y".equalsIgnoreCase(rs.getString("KEEP_HISTORY")))
					moduleFieldM.setKeepHistory(true);

				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG")))
					moduleFieldM.setFilterFlag(true);

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE")))
					moduleFieldM.setSearchPreLike(true);

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE")))
					moduleFieldM.setSearchIgnoreCase(true);

				if ("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG")))
					moduleFieldM.setMergeFlag(true);

				if ("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG")))
					moduleFieldM.setQuestionFlag(true);

				if ("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG")))
					moduleFieldM.setConditionTabFlag(true);

				// When ACL is in use and ACL_FLAG is Y, DF_ACL_MODE fills both the default mode
				// and the current mode, so the two start out equal. If ACL_FLAG is not Y, neither
				// mode is set.
				if (FT024_AccessControl.getInstance().isFeatureUse()) {

					if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}

				}

				// Unlike the Y-only flags above, highlight and hide-checkbox are assigned on every
				// row while their feature is in use: true for Y, false otherwise.
				if (FT027_HighlightRow.getInstance().isFeatureUse()) {
					/* Support highlight feature */
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs
							.getString("HIGHLIGHT_FLAG")));
				}

				if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs
							.getString("HIDE_CB_FLAG")));
				}

				// Labels are GUI-only and fall back to MF_ID as field id
				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);

			}

			/* Cache the loaded module fields for runtime use */
			if (MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE) {
				// An entry is stored only while the map holds at most MODULE_FIELD_LIMIT_SIZE
				// entries. Past that, modules not yet cached are queried on every call. The stored
				// value goes through ObjectCloner.deepCopy, while the role check below works on
				// result itself.
				MasterCacheUtil.hModuleField.put(moduleID,
					ObjectCloner.deepCopy(result));
			}
			logger.debug("MasterCacheUtil.hModuleField.size()>>>>>"
					+ MasterCacheUtil.hModuleField.size());

			// Filtering happens after caching, so one cached entry can serve every user. The
			// filter receives the unfiltered result of this load.
			return (Vector) ObjectCloner.deepCopy(UserManagement.getInstance()
					.checkHaveFieldWithRoles(entityID, tabID, moduleID, result,
							masterUserM));

		} // try
		catch (Exception e) {
			// Any failure, from SQL or from the role check, is logged and rethrown as
			// MasterDAOException carrying only the message text. The original stack trace is kept
			// only in the log.
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// The finally block commits even when the load failed, then closes the result set,
			// statement and connection. Each step has its own empty catch, so a failed commit or
			// close neither stops the remaining cleanup nor replaces an exception already being
			// thrown.
			try {
				if (conn != null) {
					conn.commit();
				}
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
		} // finally
	}

	/**
 * Oracle-specific master DAO. Loads module field and custom style rows from the
 * database and caches the results.
 */


 @Override
 public Vector loadDatafromModuleFieldMany(String entityID,String tabID,String moduleID,MasterUserM masterUserM) throws MasterDAOException {
		// Variant of loadDatafromModuleField for the many-rows view. It also selects
		// JOIN_SEARCH_TABLE, NEXT_ENTITY_ID and NEXT_TAB_ID, keeps fields that have a join search
		// table, reads only rows with AUTHEN = 'N', and attaches no microflows. A cache hit
		// returns a deep-copied, role-filtered vector from inside the try. A miss builds and
		// caches the list and is filtered after the finally block.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps=null;
		Vector result = new Vector();
		logger.info("Class --- ORACLE --- 02 table as "+moduleID);
		try {
			
			String schemaLocalName=schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				 schemaLocalName +=".";
			}else{
				 schemaLocalName ="";
			}
			
			// A separate key keeps this list apart from the plain loader's entry in the shared
			// hModuleField map. Module M01 is stored here as "M01__MANY" and by the plain loader
			// as "M01".
			String manyCacheKey = moduleID + "__MANY";
			if(com.master.util.MasterCacheUtil.hModuleField.containsKey(manyCacheKey)){
				Vector prmModulefields =(Vector)com.master.util.MasterCacheUtil.hModuleField.get(manyCacheKey);
				return (Vector) ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveFieldWithRoles(entityID,tabID,moduleID,prmModulefields,masterUserM));
			}else{
				// ----------------- Load property codes for each field
				HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
				logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);
				// ----------------- Load validate codes for each field
				HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
				logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
				// ----------------- Load dependency (which field is affected by who)
				HashMap hFieldDependency = loadDataForDependencyField(moduleID);
				
				logger.debug("### hFieldDependency -> "+hFieldDependency);
				
				
				ArrayList hCustomStyle = loadDatafromCustomStyle(moduleID);
				
				logger.debug("### hCustomStyle -> "+hCustomStyle);

				conn = getConnection(0);
				
				StringBuffer sql = new StringBuffer();
				sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
				sql.append(" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
				
				sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");
				sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
				sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG, MF.NEXT_ENTITY_ID, MF.NEXT_TAB_ID ");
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
				sql.append(" "+schemaLocalName+"M_TABLE MT,");
				sql.append(" "+schemaLocalName+"M_MODULE MM,");
				sql.append(" "+schemaLocalName+"M_MODULE_FIELD MF ");
				sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
				sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
				// Only fields whose AUTHEN column is 'N' are read. The role-aware overload
				// loadDatafromModuleField(moduleID, role) is the one that adds AUTHEN = 'Y' fields
				// for a role.
				sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
				sql.append(" AND MF.MODULE_ID = ? ");
				sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");

				String dsql=sql.toString();
				logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  "+dsql);
				ps = conn.prepareStatement(dsql);
				ps.setString(1,moduleID);
				rs = ps.executeQuery();

				while(rs.next()) {
					ModuleFieldM	moduleFieldM	= new ModuleFieldM();
					
					moduleFieldM.setMfID(rs.getString("MF_ID"));
					moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
					moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
					moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
					moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
					moduleFieldM.setSeq(rs.getInt("SEQ"));
					moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
					
					moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
					// The join search table is kept on the field because the query builders use it
					// to qualify the column, e.g. ADDR.CITY instead of the main table's name.
					moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));
					
					if (rs.getTimestamp("CREATE_DATE")!=null) {
						moduleFieldM.setCreateDate( new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
					}
					moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
					if (rs.getTimestamp("UPDATE_DATE")!=null) {
						moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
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
					if ( null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) 
					{
						moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
					}
					if ( null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) 
					{
						moduleFieldM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));
					}
					if ( null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) 
					{
						moduleFieldM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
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
					
					// Next entity and tab ids are copied as read, and are null when the columns
					// are empty.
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
				
				// Cached under the __MANY key with the same size limit as the plain loader, since
				// both share hModuleField and its entry count.
				if(com.master.util.MasterCacheUtil.hModuleField.size()<=com.master.util.MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE){
					com.master.util.MasterCacheUtil.hModuleField.put(manyCacheKey,ObjectCloner.deepCopy(result));
				}
				
				logger.debug("MasterCacheUtil.hModuleField.size()>>>>"+com.master.util.MasterCacheUtil.hModuleField.size());
			}
		} catch(Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception ex) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ex) {
			}
		}
		
		// Reached only after a cache miss, because a hit returns inside the try. The finally block
		// has already closed the connection, so the role check runs without one held. This path
		// returns the filtered vector without ObjectCloner.deepCopy, and passes the exception
		// object itself to MasterDAOException rather than its message.
		try {
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID,tabID,moduleID,result,masterUserM);
		} catch (Exception e) {
			throw new MasterDAOException(e);
		}
	}

 @Override
 public ArrayList loadDatafromCustomStyle(String moduleID) throws MasterDAOException {
		// Returns the custom width and alignment settings of a module's fields from
		// M_CUSTOM_STYLE, one CustomStyleM per row. The list is cached in
		// MasterCacheUtil.hCustomStyle by module id. A cache hit returns the list held in the map,
		// and a freshly loaded list that gets cached is the same object the caller receives, so
		// changing it changes the cache.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("Class --- ORACLE --- 03 loadDatafromCustomStyle moduleID=" + moduleID);
		try {
			// A cache hit returns before any connection is opened or any schema prefix is worked
			// out.
			if (com.master.util.MasterCacheUtil.hCustomStyle.containsKey(moduleID)) {
				return (ArrayList) com.master.util.MasterCacheUtil.hCustomStyle.get(moduleID);
			} else { 
				
				String schemaLocalName=schemaLocal;
				if(schemaLocalName != null && !"".equals(schemaLocalName)){
					 schemaLocalName +=".";
				}else{
					 schemaLocalName ="";
				}
				
				conn = getConnection(0);

				StringBuffer sql = new StringBuffer();
				// FIELD_ID is returned as stored, not upper-cased as in the module field loaders,
				// so matching a style to a ModuleFieldM by field id depends on the stored case.
				sql.append("SELECT CS.MF_ID, CS.PROCESS_NAME, MF.FIELD_ID, CS.WIDTH, CS.ALIGN, CS.SHOW_SEARCH_WIDTH, CS.SHOW_SEARCH_ALIGN, CS.LABEL_WIDTH, CS.LABEL_ALIGN  ");
				sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_CUSTOM_STYLE CS WHERE MF.MF_ID = CS.MF_ID AND MF.MODULE_ID = ? ");
				
				String dsql=sql.toString();
				
				logger.info("loadDatafromCustomStyle sql>>>>>>>>>>>>  "+dsql);
				ps = conn.prepareStatement(dsql);
				ps.setString(1,moduleID);
				rs = ps.executeQuery();

				while (rs.next()) {
					CustomStyleM prmCustomStyleM = new CustomStyleM();
					prmCustomStyleM.setMfID(rs.getString("MF_ID"));
					prmCustomStyleM.setProcessName(rs.getString("PROCESS_NAME"));
					prmCustomStyleM.setFieldID(rs.getString("FIELD_ID"));
					// Widths are read with getInt, so a null WIDTH, SHOW_SEARCH_WIDTH or
					// LABEL_WIDTH becomes 0 under JDBC rules. A module with no style rows yields
					// an empty list, which is cached like any other.
					prmCustomStyleM.setWidth(rs.getInt("WIDTH"));
					prmCustomStyleM.setAlign(rs.getString("ALIGN"));
					prmCustomStyleM.setShowSearchWidth(rs.getInt("SHOW_SEARCH_WIDTH"));
					prmCustomStyleM.setShowSearchAlign(rs.getString("SHOW_SEARCH_ALIGN"));
					prmCustomStyleM.setLabelWidth(rs.getInt("LABEL_WIDTH"));
					prmCustomStyleM.setLabelAlign(rs.getString("LABEL_ALIGN"));
					result.add(prmCustomStyleM);
				}
				// Cached while the map holds at most CUSTOM_STYLE_SIZE entries.
				if (com.master.util.MasterCacheUtil.hCustomStyle.size() <= com.master.util.MasterCacheUtil.CUSTOM_STYLE_SIZE) {
					com.master.util.MasterCacheUtil.hCustomStyle.put(moduleID, result);
				}
				logger.debug("MasterCacheUtil.hCustomStyle.size()>>>>"+ com.master.util.MasterCacheUtil.hCustomStyle.size());
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception ex) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ex) {
			}
		}
		// Returned after cleanup on a miss. On a hit, the return inside the try has already handed
		// back the cached list.
		return result;
	}

	/**
 * Oracle-specific master DAO. Loads module field definitions for a module and
 * role, building the query from the enabled features, caching the result, and
 * releasing JDBC resources.
 */
	
	/**
	 * Load MODULE FIELD
	 */
	@Override
	public Vector loadDatafromModuleField(String moduleID, String role)
			throws MasterDAOException {
		// Role-specific field loader: returns the fields of a module that a role may see, cached
		// in hModuleField under the module id plus the role. The query unions fields with AUTHEN =
		// 'N' and, when AuthenticateService lists field ids for the role, the AUTHEN = 'Y' fields
		// among them. No UserManagement filter is applied, and callers receive the cached vector
		// itself.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		Vector result = new Vector();
		logger.info("Class --- ORACLE --- 04 table as " + moduleID);
		
		// Prefix table names with the schema when one is configured
		String schemaLocalName = schemaLocal;
		// The schema prefix is built before the try so it is ready for all three table lists of
		// the union.
		if (schemaLocalName != null && !"".equals(schemaLocalName)) {
			schemaLocalName += ".";
		} else {
			schemaLocalName = "";
		}
		
		try {
			// The key joins module and role with two underscores: module M01 and role ADMIN become
			// "M01__ADMIN", distinct from the "M01" and "M01__MANY" entries of the other loaders.
			if (MasterCacheUtil.hModuleField.containsKey(moduleID + "__" + role)) {
				return (Vector) MasterCacheUtil.hModuleField.get(moduleID + "__" + role);
			}
			
			// Load Property Code ------------------------------------------------------------------
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			// Load Validate Code ------------------------------------------------------------------
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);
			
			// Load Dependency Code ----------------------------------------------------------------
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			// ----------------------------------------------------------------------------------------
			
			// -- Load Module Field
			AuthenticateService authenService = new AuthenticateService();
			// AuthenticateService is asked with module and role joined by one underscore, e.g.
			// "M01_ADMIN", and the object kind "Field". The string it returns is placed verbatim
			// inside IN ( ... ) below, so it must already be a comma-separated list of MF_ID
			// values. Null or empty means no AUTHEN = 'Y' fields are added.
			String authenCondition = authenService.getObjectInRole(
					moduleID + "_" + role, "Field");
			logger.info("loadDatafromModuleField sql>>>>>>>>>>>>  " + authenCondition);
			
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			
			// The outer SELECT wraps the union as MRCH so a single ORDER BY sorts both branches.
			// The outer list and both branches must select the same columns in the same order, so
			// a feature column added to one must be added to all three.
			sql.append("SELECT MRCH.MF_ID, MRCH.MODULE_ID, MRCH.FIELD_ID, MRCH.SHOW_FIELD_NAME, MRCH.ALIGNMENT,");
			sql.append(" MRCH.OBJ_TYPE, MRCH.SEQ,MRCH.CREATE_BY, MRCH.CREATE_DATE, MRCH.UPDATE_BY, MRCH.UPDATE_DATE, MRCH.TABLE_ID, MRCH.TABLE_NAME,");
			sql.append(" MRCH.SEARCH_CRITERIA, MRCH.SHOW_SEARCH ,  MRCH.SEARCH_FROM_TO ,  MRCH.SEARCH_LIKE, MRCH.FIELD_GROUP, MRCH.USE_DUPLICATION_FUNC, MRCH.ONLY_GUI_FLAG, MRCH.FILTER_FLAG ");
			if (FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MRCH.ACL_FLAG ");
				sql.append(", MRCH.DF_ACL_MODE ");
			}
			if (FT027_HighlightRow.getInstance().isFeatureUse()) {
				sql.append(", MRCH.HIGHLIGHT_FLAG ");
			}
			if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
				sql.append(", MRCH.HIDE_CB_FLAG ");
			}
			sql.append("FROM (");
			sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT,");
			sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME ,");
			sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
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
			sql.append("        FROM " + schemaLocalName + "M_TABLE MT, " + schemaLocalName + "M_MODULE MM, "
					+ schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append("             AND MM.MODULE_ID = MF.MODULE_ID ");
			// First branch: fields that need no role grant. Its ? is the only placeholder in the
			// whole statement; the second branch filters by the inlined id list and binds nothing.
			sql.append("             AND AUTHEN = 'N' AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" \tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append("             AND MF.MODULE_ID = ? ");

			if (null != authenCondition && !authenCondition.equals("")) {
				sql.append("      union ");
				sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT, ");
				sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME,");
				sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH  , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC,MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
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
				sql.append("        FROM " + schemaLocalName + "M_TABLE MT, " + schemaLocalName + "M_MODULE MM, "
						+ schemaLocalName + "M_MODULE_FIELD MF ");
				sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
				sql.append("         AND MM.MODULE_ID = MF.MODULE_ID ");
				sql.append("         AND MF.AUTHEN = 'Y' AND MF.OBJ_TYPE <> 'NO' ");
				sql.append(" \t\tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
				// Example: an authenCondition of "101,102" adds the AUTHEN = 'Y' fields with MF_ID
				// 101 or 102 to the open fields. UNION also removes rows that are identical across
				// both branches.
				sql.append("         AND MF.MF_ID IN (").append(authenCondition).append(") ");
			}
			sql.append(") MRCH");	
			sql.append(" ORDER BY MRCH.FIELD_GROUP, MRCH.SEQ ");

			String dsql = sql.toString();
			logger.info("loadDatafromModuleField sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			// One bind covers the whole statement, as noted above.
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
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}
				// Show search criteria
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				} else {
					moduleFieldM.setSearchShow(false);
				}
				// Show search range from to
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				} else {
					moduleFieldM.setSearchFromTo(false);
				}
				// Search like
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}

				// Set Property Code -----------------------------------------------------------------
				if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				
				// Set Validate Code -----------------------------------------------------------------
				if (null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVValidateCodes((Vector) hFieldValidateCodes.get(rs.getString("MF_ID")));
				}
				
				// Set Dependency Fields -------------------------------------------------------------
				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID")));
				}
				// Field group and duplication function
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				if ("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))) {
					moduleFieldM.setUseDuplicateFunc(true);
				}
				
				if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleFieldM.setOnlyGUIFlag(true);
				}
				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));

				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))) {
					moduleFieldM.setFilterFlag(true);
				}

				// The ACL columns exist in the result only when the feature is in use, and the &&
				// short-circuits before ACL_FLAG is read otherwise.
				if (FT024_AccessControl.getInstance().isFeatureUse() && "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
					moduleFieldM.setAclFlag(true);
					moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
					moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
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
			
			// The cached value is the same vector returned below, so callers share it with later
			// cache hits.
			if (MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE) {
				MasterCacheUtil.hModuleField.put(moduleID + "__" + role, result);
			}
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commit before the connection is released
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

	/** The schema name. */

	/**
	 * Load search criteria.
	 *
	 * @param moduleID
	 *            the module id
	 * @return the vector
	 * @throws MasterDAOException
	 *             the master dao exception
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Vector loadSearchCriteria(String moduleID) throws MasterDAOException {
		// Returns the search-criteria fields of a module (SEARCH_CRITERIA = 'Y'), cached in
		// hSearchCriteria by module id; later calls get the cached vector itself. When the module
		// lists composite modules, their criteria fields are included too, and order and grouping
		// come from M_COMPOSITE_FIELD. Otherwise SEARCH_CRITERIA_SEQ and SEARCH_FIELD_GROUP are
		// used. Every row also carries COLUMN_COUNT, the size of the largest search group.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		StringBuffer sql = null;
		Vector result = new Vector();
		logger.info("Class --- ORACLE --- 05 table as " + moduleID);

		try {

			if (MasterCacheUtil.hSearchCriteria.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hSearchCriteria.get(moduleID);
			}

			HashMap hFieldPropCodes = this.loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			HashMap hFieldDependency = this.loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			conn = getConnection(0);
			sql = new StringBuffer();
			// getCompositeModules returns an empty list on any failure, which makes this method
			// fall back to the plain, non-composite query.
			ArrayList<String> arrComposite = this.getCompositeModules(moduleID);
			int compositeSize = arrComposite.size();
			sql
					.append("SELECT ");
			// The SEQ and FIELD_GROUP aliases come either from M_COMPOSITE_FIELD or from the
			// search-specific columns, so the row loop reads the same names in both cases.
			if (compositeSize > 0) {
				sql
					.append(" MFC.MF_ID, MFC.SEQ AS SEQ, MFC.FIELD_GROUP AS FIELD_GROUP,");
			} else {
				sql
					.append(" MF.MF_ID, MF.SEARCH_CRITERIA_SEQ AS SEQ, MF.SEARCH_FIELD_GROUP AS FIELD_GROUP,");
			}
			sql
					.append(" MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME ,MF.ONLY_GUI_FLAG, ");
			sql
					.append(" MF.OBJ_TYPE, MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
			sql
					.append(" MF.SEARCH_CRITERIA, MF.SHOW_SEARCH ,MF.SEARCH_FROM_TO, MF.SEARCH_LIKE ,MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
			sql
					.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			// The scalar subquery counts the criteria fields in each SEARCH_FIELD_GROUP of this
			// module and keeps the largest count. For example, groups with 3, 2 and 1 fields give
			// COLUMN_COUNT 3 on every row. Its ? comes first in the statement, which is why
			// moduleID is bound twice below.
			sql
					.append(" ,(SELECT MAX(COUNT(*)) FROM "
							+ schemaLocalName
							+ "M_MODULE_FIELD MF WHERE MF.SEARCH_CRITERIA = 'Y' AND MF.MODULE_ID = ? GROUP BY MF.SEARCH_FIELD_GROUP HAVING COUNT(MF.SEARCH_FIELD_GROUP ) > 0 ) AS COLUMN_COUNT ");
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
			sql.append(" FROM " + schemaLocalName
					+ "M_TABLE MT," + schemaLocalName
					+ "M_MODULE MM, "
					+ schemaLocalName
					+ "M_MODULE_FIELD MF ");
			if (compositeSize > 0) {
				sql.append(" , " + schemaLocalName+ "M_COMPOSITE_FIELD MFC");
			}
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			if (compositeSize > 0) {
				sql.append(" AND MFC.MF_ID = MF.MF_ID");
			}
			// Placeholder layout: without composites there are two (subquery, module). With
			// composites A and B the condition becomes (MF.MODULE_ID = ? OR MF.MODULE_ID = ? OR
			// MF.MODULE_ID = ?), four placeholders in total, and the composite ids bind from
			// position 3.
			if (compositeSize == 0) {
				sql.append(" AND MF.MODULE_ID = ? ");
			} else {
				sql.append(" AND (MF.MODULE_ID = ? ");
				for (int i = 0; i < arrComposite.size(); i++) {
					sql.append(" OR MF.MODULE_ID = ? ");
				}
				sql.append(" )");
			}
			// The ORDER BY follows the same composite choice as the select list, so rows sort by
			// the same SEQ and FIELD_GROUP values that are stored on each field.
			sql.append(" AND MF.OBJ_TYPE <> 'NO' AND MF.SEARCH_CRITERIA = 'Y' ORDER BY ");
			if (compositeSize > 0) {
				sql.append(" MFC.FIELD_GROUP, MFC.SEQ");
			} else {
				sql
						.append(" MF.SEARCH_FIELD_GROUP, MF.SEARCH_CRITERIA_SEQ ");
			}

			String dsql = sql.toString();
			logger.info("loadSearchCriteria sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			// Position 1 is the subquery's module id and position 2 the main condition's, matching
			// the layout above.
			ps.setString(1, moduleID);
			ps.setString(2, moduleID);
			// composite module ids follow the two module id parameters
			for (int i = 0; i < arrComposite.size(); i++) {
				ps.setString(3 + i, arrComposite.get(i));
			}
			rs = ps.executeQuery();

			ModuleFieldM moduleFieldM = null;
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
				// Unlike the other loaders, a SHOW_SEARCH or SEARCH_FROM_TO that is not Y is left
				// unset here rather than set to false.
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}
				if ((null != hFieldPropCodes)
						&& hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes
							.get(rs.getString("MF_ID")));
				}

				if ((null != hFieldDependency)
						&& hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM
							.setVDependencyFields((Vector) hFieldDependency
									.get(rs.getString("MF_ID")));
				}
				// The join search table is stored so the query builders can qualify this
				// criterion's column with it.
				moduleFieldM.setJoinSearchTable(rs
						.getString("JOIN_SEARCH_TABLE"));

				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				// COLUMN_COUNT is the same on every row. getInt returns 0 if the subquery finds no
				// group.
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
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs
							.getString("HIGHLIGHT_FLAG")));
				}
				if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs
							.getString("HIDE_CB_FLAG")));
				}

				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				
				result.addElement(moduleFieldM);
			}

			// Cached while the map holds at most SEARCH_CRITERIA_LIMIT_SIZE entries. A module with
			// no criteria caches an empty vector.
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
			} catch (Exception e1) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e1) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e1) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e1) {
			}
		}
		return result;
	}

	/*
	 * Delegates to the overload that takes one more argument, passing null for it.
	 */
	@Override
	public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria,
			Vector vMapFields, int pageNumber, int showSize, String orderBy,
			String orderByType, String moduleID, String jndiName)
			throws MasterDAOException {
		// Passing null as schemaName makes getFieldInfo leave out the owner condition, so columns
		// are looked up by table name alone.
		return loadTableData(storeHashMap, vSeachCriteria, vMapFields,
				pageNumber, showSize, orderBy, orderByType, moduleID, null,
				jndiName);
	}


	

	@Override
	public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields,
			int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String schemaName,String jndiName) throws MasterDAOException {
		// Runs a paged search on the table named by the key of storeHashMap, using the non-empty
		// values stored under that key. It builds a WHERE clause with one condition per value,
		// wraps the statement in a ROWNUM window for the page and in a COUNT for the total, and
		// binds the same values to both. It returns "ALL_VOLUME" (the total as a String) and
		// "DATA" (one map per row holding the mapped fields plus a "KEY" map).
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		// Only the first key of storeHashMap is read. With more than one entry, which table gets
		// used depends on HashMap order, so a single entry is expected.
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- ORACLE --- 06 loadTableData table as " + aTableName.get(0));
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = (pageNumber * showSize);
		
		// Search fields are split two ways. Those flagged only for the GUI are collected so their
		// values can be dropped from the search; the rest are indexed by field id so the SQL
		// builder can look up object type and search options. Every field that keeps a value must
		// be in this index, because its model is used without a null check.
		ArrayList arrOnlyGUIFlags = new ArrayList();
		HashMap moduleFiledsHashMap = new HashMap();
		for(int i=0;i<vSeachCriteria.size();i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vSeachCriteria.get(i);
			if(!moduleFieldM.isOnlyGUIFlag())
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			else
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
		}
		try {
			// Column metadata for the table, keyed by column name. Its data types decide how each
			// value is bound and how each column is read.
			HashMap hDataType = getFieldInfo((String) aTableName.get(0),schemaName,jndiName);

			// The result of getFieldKeyInfo is read as field id to ColumnStructureM; those columns
			// go into the "KEY" map of every row.
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// Values are removed below from the map returned by ObjectCloner.deepCopy, not from
			// the map held in storeHashMap.
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap
					.get((String) aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			// Null and empty-string values are dropped, but range keys stay even when empty. For
			// example {NAME="", CODE="A1", FROM_TO___DT=[d1,d2]} keeps CODE and FROM_TO___DT.
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				if (fieldID.indexOf("FROM_TO___") == -1
						&& (hValues.get(fieldID) == null || "".equals(hValues
								.get(fieldID))))
					hValues.remove(fieldID);
			}
			
			//Remove only gui flag
			for(int c=0;c<arrOnlyGUIFlags.size();c++){
				String fieldID = (String)arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}

			// The SQL builder and the binding loop both walk this same vector, which keeps the
			// n-th condition lined up with the n-th group of placeholders.
			Vector vFieldIDs = new Vector(hValues.keySet());
			// Connection
			if (jndiName != null && !jndiName.equals("")) {
				// A non-empty jndiName picks the data source; otherwise the entity's own JNDI name
				// is used.
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();

			// sql Select to Utility String
			sql.append(" SELECT " + (String) aTableName.get(0) + ".* FROM ");

			// The table prefix is the inherited schemaName field; the schemaName parameter only
			// reaches getFieldInfo.
			sql.append(this.schemaName + (String) aTableName.get(0));
			// WHERE is added only when some value survived the filtering above, so an empty search
			// selects every row.
			if (!hValues.isEmpty()) {
				sql.append(" WHERE ");
			}
			// Append the string

			for (int i = 0; i < vFieldIDs.size(); i++) {
				String data = (String) vFieldIDs.get(i);

				// "FROM_TO___" is ten characters long, so substring(10) yields the field id:
				// FROM_TO___START_DT gives START_DT. The value under that key is a two-element
				// list holding the lower and upper bounds.
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length()); // remove
																		// FROM_TO___

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					
					
					// For DB fields the upper bound is exclusive because the binding below adds
					// one day to it, so the whole last day is included. Other types use an
					// inclusive <=.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType()))
						sql.append(" ( " + fieldID + " >= ?  and " + fieldID
								+ " < ? ) ");
					else
						sql.append(" ( " + fieldID + " >= ?  and " + fieldID
								+ " <= ? ) ");
					
					
					// AND is written only between conditions, never after the last one.
					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				} else {
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
					// A single DB value also becomes a range, [day, next day), so rows with any
					// time on that day match.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType()))
						sql.append(" ( " + (String) vFieldIDs.get(i)
								+ " >= ?  and " + (String) vFieldIDs.get(i)
								+ " < ? ) ");
					else{
						// Ignore-case wraps both the column and the placeholder in UPPER. like is
						// used when either wildcard flag is set; the % signs are added to the
						// bound value, not to the SQL text.
						String preUpper="", postUpper="";
						if(moduleFieldM.isSearchIgnoreCase()){
							preUpper="UPPER(";
							postUpper=")";
						}
						if(moduleFieldM.isSearchLike()||moduleFieldM.isSearchPreLike()){
							sql.append(" "+preUpper+(String) vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+(String) vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						}						
					}
					
					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}

			}
			// Add order by
			if (orderBy != null && !"".equals(orderBy)
					&& isKnownColumnList(orderBy, hDataType, vMapFields)) {
				// The requested order is used only when every comma-separated name in it is a
				// known column or mapped field (see isKnownColumnList); otherwise it is silently
				// ignored. The direction is kept only if it is ASC or DESC, so "desc " becomes
				// DESC and "up" becomes nothing.
				String direction = "";
				if (orderByType != null) {
					if ("DESC".equalsIgnoreCase(orderByType.trim()))
						direction = "DESC";
					else if ("ASC".equalsIgnoreCase(orderByType.trim()))
						direction = "ASC";
				}
				sql.append(" order by " + orderBy + " " + direction);
			}
			
			String dsql = String.valueOf(sql);
			// The ROWNUM window keeps the rows numbered after the previous pages: page 3 with 20
			// rows per page keeps RECORD_POS 41 to 60. pageNumber therefore counts from 1, and
			// RECORD_POS appears as an extra column in each row.
			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "
					+ dsql
					+ " )  CROPROW )  WHERE RECORD_POS > "
					+ (pageNumber * showSize - showSize)
					+ " and RECORD_POS <= " + (pageNumber * showSize);
			// A showSize of 0 drops the window, so every matching row is returned.
			if (showSize == 0)
				rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "
						+ dsql + " )  CROPROW )  ";

			// The count wraps the unpaged statement, so it counts all matches regardless of the
			// page. Its placeholders are the same as the page query's.
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM ("
					+ dsql + ")";

			logger.info(MasterConstant.FILE_NEW_LINE+MasterConstant.FILE_NEW_LINE +
					"=========================================== SQL COMMAND ===========================================" +
					MasterConstant.FILE_NEW_LINE
					+ rowNumString +
					MasterConstant.FILE_NEW_LINE +
					"==================================================================================================="+MasterConstant.FILE_NEW_LINE);

			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);
			// seq is the next placeholder index. It advances one step per plain value and two per
			// range or single DB value, matching the placeholders written above.
			int seq = 1;

			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					
					fieldID = fieldID.substring(10, fieldID.length());
					ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						// Both statements receive every value at the same index, because the count
						// query has exactly the same placeholders.
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(0), seq);

						// Plus one day
						seq++;
						// The upper date is moved one day forward. The list's second element must
						// be a java.sql.Date for this cast to work.
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(0), seq);

						seq++;
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(1), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(1), seq);
					}
				} else {
					ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					// Wildcards are added around the value: searchPreLike adds a leading %,
					// searchLike a trailing one, so "ab" with both set binds "%ab%".
					// generatePrepareStatment binds any String that starts or ends with % as a
					// string, whatever the column type.
					String preLike = "";
					String postLike = "";
					if (moduelFieldM.isSearchPreLike()){
						preLike="%";
					}
					if (moduelFieldM.isSearchLike()){
						postLike="%";
					}
					
					// A single "DB" value becomes a one-day range [d, d+1), matched with an
					// exclusive upper bound in the SQL above.
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {// Find one day
						generatePrepareStatment(ps, colM.getDataType(),
								hValues.get(fieldID), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								hValues.get(fieldID), seq);
						
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
						
					} else {
						// Concatenating with the empty wildcard strings turns any value into its
						// text form, e.g. an Integer 5 becomes "5", which generatePrepareStatment
						// then parses for numeric columns.
						generatePrepareStatment(ps, colM.getDataType(),
								preLike+hValues.get(fieldID)+postLike, seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								preLike+hValues.get(fieldID)+postLike, seq);
					}
				}

				seq++;
			}

			// The page query runs first. getTotalAllRec then runs the count statement and closes
			// it.
			rs = ps.executeQuery();
			

			allrecords = getTotalAllRec(psTotal);

			while (rs.next()) {

				HashMap hDatas = new HashMap();

				// Each mapped field is read per row. Fields of object type NO are read by name as
				// strings, or through FT025_DisplayDateFormatField when a result-set date format
				// is set. GUI-only fields are stored as null. All others are read by their column
				// type and must exist in the table metadata, or the whole search fails.
				for (int i = 0; i < vMapFields.size(); i++) {
					
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					Object objData = null;
					if(moduleFieldM.getObjType().equalsIgnoreCase("NO")){
						if(!MasterUtil.empty(moduleFieldM.getRsDateFormat()))
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
						else
							objData = rs.getString(moduleFieldM.getFieldID());
					}else{
						if(moduleFieldM.isOnlyGUIFlag()){
							//Case only gui flag
						}else{
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
							if(colM != null){
								objData = generateResultSet(rs, colM.getDataType(),moduleFieldM.getFieldID());
							}else{
								throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
							}
						}
					}
					hDatas.put(moduleFieldM.getFieldID(), objData);
				}
				//for Key
				HashMap putKeys = new HashMap();
				
				// Key columns are gathered into one map stored under "KEY". For a module without
				// key fields, rows have no "KEY" entry.
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					putKeys.put(colM.getFieldName(), objData);

					hDatas.put("KEY", putKeys);
				}
				result.addElement(hDatas);
			}
			
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(conn!=null)conn.commit();}catch(Exception e){}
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
	 * Checks a comma-separated ORDER BY list. Each trimmed name must equal, ignoring case, a
	 * column of the table metadata or a mapped field id. "name, code" passes when both exist,
	 * while "NAME DESC" fails because the whole entry is compared, so the direction has to come
	 * from orderByType. One unknown name makes the whole list fail.
	 */
	private boolean isKnownColumnList(String orderBy, HashMap hDataType, Vector vMapFields) {
		ArrayList columnNames = new ArrayList(hDataType.keySet());
		String[] columns = orderBy.split(",");
		for (int i = 0; i < columns.length; i++) {
			String column = columns[i].trim();
			boolean found = false;
			for (int j = 0; !found && j < columnNames.size(); j++) {
				if (column.equalsIgnoreCase(String.valueOf(columnNames.get(j))))
					found = true;
			}
			for (int j = 0; !found && j < vMapFields.size(); j++) {
				ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(j);
				if (column.equalsIgnoreCase(moduleFieldM.getFieldID()))
					found = true;
			}
			if (!found)
				return false;
		}
		return true;
	}

	/**
	 * Passes null as schemaName to the full overload, so column metadata is looked up without an
	 * owner condition.
	 */
	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap,
			Vector vSeachCriteria, Vector vMapFields, int pageNumber,
			int showSize, String orderBy, String orderByType, String moduleID,String jndiName)
			throws MasterDAOException {
		return loadTableData(sqlCommand, storeHashMap,vSeachCriteria, vMapFields, pageNumber, showSize,orderBy, orderByType, moduleID, null,jndiName);
	}

	/**
	 * Accepts one or more column names separated by commas, each optionally qualified with dots,
	 * e.g. "T.NAME, CODE". A name starts with a letter or underscore and continues with letters,
	 * digits, underscore, $ or #. Spaces are allowed only around commas, so "NAME DESC" and
	 * anything with brackets or quotes do not match.
	 */
	private static final Pattern ORDER_BY_COLUMNS = Pattern.compile(
			"[A-Za-z_][\\w$#]*(\\.[A-Za-z_][\\w$#]*)*(\\s*,\\s*[A-Za-z_][\\w$#]*(\\.[A-Za-z_][\\w$#]*)*)*");

	/**
	 * A missing or blank direction is accepted and means no direction. Otherwise only ASC or DESC
	 * passes, in any case and with surrounding spaces.
	 */
	private static boolean isSortDirection(String orderByType) {
		if (orderByType == null || "".equals(orderByType.trim())) {
			return true;
		}
		String type = orderByType.trim();
		return "ASC".equalsIgnoreCase(type) || "DESC".equalsIgnoreCase(type);
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, 
			Vector vSeachCriteria, Vector vMapFields, int pageNumber, 
			int showSize, String orderBy, String orderByType, String moduleID, String schemaName, String jndiName) 
					throws MasterDAOException {					
		// Runs a paged search on top of a caller-supplied SQL command. The command's ORDER BY and
		// GROUP BY are cut off, criteria from storeHashMap are appended (qualified by the table
		// alias, a join search table or a composite module's table), and the clauses are put back.
		// FT005 parameters and session tags are then resolved, and the result is wrapped in a
		// ROWNUM window that also counts all matches with COUNT(1) OVER (). The total comes from
		// that window column, and the returned map holds "ALL_VOLUME" and "DATA" as in the table
		// variant.
		Connection conn = null;
		ResultSet rs = null;  
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap<String, Object> hResult = new HashMap<String, Object>();
		Vector<HashMap<String, Object>> result = new Vector<HashMap<String, Object>>();
		int allrecords = 0;
		
		ArrayList<String> aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- ORACLE --- 07 loadTableData(sqlCommand) table as "+aTableName.get(0));
		
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = (pageNumber * showSize);	
		HashMap<String, ModuleFieldM> moduleFiledsHashMap = new HashMap<String, ModuleFieldM>();	
		// Fields shown only on the GUI are not searched
		ArrayList arrOnlyGUIFlags = new ArrayList(); 
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (moduleFieldM.isOnlyGUIFlag() == false)
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			else
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
		}		
		try {
			String strGroupBy = "";
			String strOrderBy = "";			
			
			
			// ORDER BY is cut first, then GROUP BY from what is left, both found
			// case-insensitively. For "SELECT ... WHERE X=1 GROUP BY A ORDER BY B" this leaves
			// "SELECT ... WHERE X=1 ", with strGroupBy "GROUP BY A" and strOrderBy "ORDER BY B".
			// The criteria are appended where those clauses were.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}			
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}	
			if (orderBy != null && !"".equals(orderBy)) {
				// A caller's sort replaces the command's own ORDER BY, but only after its name
				// list matches ORDER_BY_COLUMNS and its direction passes isSortDirection;
				// otherwise the search stops with "Invalid sort order.". The direction is appended
				// as given, untrimmed.
				if (!ORDER_BY_COLUMNS.matcher(orderBy.trim()).matches() || !isSortDirection(orderByType)) {
					throw new Exception("Invalid sort order.");
				}
				strOrderBy = " ORDER BY " + orderBy + " " + (orderByType == null ? "" : orderByType);
			}
			// Metadata is read for the module's own table when M_MODULE names one.
			// getTableNameByModuleID returns "" when it finds none or fails, and the storeHashMap
			// key is then used instead.
			String tablename = getTableNameByModuleID(moduleID);
			if ("".equals(tablename)) {
				tablename = aTableName.get(0);
			}
			HashMap hDataType = getFieldInfo(tablename,schemaName, jndiName); // get field info from database
			// Add field data type for composite module
			boolean compositeFlag = true;
			// The flag above is fixed at true, so the column metadata of every composite module's
			// table is merged here into one map keyed by column name. A later module's column
			// overwrites an earlier one of the same name. The map is used only to find which table
			// a criteria column belongs to.
			HashMap hDataTypeC = new HashMap();
			if (compositeFlag) {
				ArrayList<String> arrComposite = getCompositeModules(moduleID);
				for (int i = 0; i < arrComposite.size(); i++) {
					String compositeModule = arrComposite.get(i);
					tablename = getTableNameByModuleID(compositeModule);
					HashMap m2 = getFieldInfo(tablename,jndiName);
					hDataTypeC.putAll(m2);
				}
			}
						
			HashMap hKeys = getFieldKeyInfo(moduleID); // get key field info
			Vector vKeys = new Vector(hKeys.keySet());
			// Values are filtered exactly as in the table variant: empty non-range values and
			// GUI-only fields are removed from the map returned by ObjectCloner.deepCopy.
			HashMap<String, Object> hValues =(HashMap<String, Object>) ObjectCloner.deepCopy(storeHashMap.get(aTableName.get(0)));
			
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				if (fieldID.indexOf("FROM_TO___") == -1) {
					if (hValues.get(fieldID) == null || "".equals(hValues.get(fieldID))) {
						hValues.remove(fieldID);
					}
				}
			}
			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}		
			Vector vFieldIDs = new Vector(hValues.keySet());
			
			if(jndiName != null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			String fromTableName  = aTableName.get(0);
			// Add WHERE clause if command not has it

			if(sqlCommand.toUpperCase().indexOf("WHERE") == -1){
				// The command is searched for WHERE ignoring case. If it is found, the criteria
				// are joined with AND; otherwise WHERE is added. Neither is added when no value is
				// left.
				if(!hValues.isEmpty())
					sqlCommand = sqlCommand + " WHERE ";
			}else{
				if(!hValues.isEmpty())
					sqlCommand = sqlCommand + " AND ";
			}
			
			
			sql.append(sqlCommand);			

			// Main-table columns are qualified with the storeHashMap key as alias, e.g.
			// M_USER.CODE, so the command must name or alias its main table with that key.
			String aliasName = aTableName.get(0) + "."; 

			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
						moduleFieldM = moduleFiledsHashMap.get(fieldID);
				} else
					moduleFieldM = moduleFiledsHashMap.get(data);
				// Search from multiple table
				if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
					// A field with a join search table is qualified with that table instead, e.g.
					// ADDR.CITY.
					tableName = moduleFieldM.getJoinSearchTable() + ".";
				} else {
					tableName = aliasName;
				}
				
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + tableName + fieldID + " >= ?  and " + tableName + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + tableName + fieldID + " >= ?  and " + tableName + fieldID + " <= ? ) ");
					}
					if (i + 1 < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				} else {
					String preUpper = "";
					String postUpper = "";
					if(moduleFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}
					String vField =  (String)vFieldIDs.get(i);
				
					String searchFieldID =  (String) vFieldIDs.get(i);
					// When the column belongs to a composite module's table, that table's name
					// qualifies it instead of the alias or join table.
					ColumnStructureM tmp = (ColumnStructureM) hDataTypeC.get(searchFieldID);
					String tableNameOfField;
					if (tmp == null) tableNameOfField = tableName;
					else tableNameOfField = tmp.getTableName()+".";
					
					if (moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()) {
						// A join search table containing "(" is treated as a whole expression and
						// compared to the value directly, with its trailing dot removed.
						// "NVL(A.X,'-')" yields NVL(A.X,'-') = ?; such values are bound as VARCHAR
						// below.
						if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1)
							sql.append(" "+preUpper + tableNameOfField.substring(0,tableName.length()-1) + postUpper + " like "+preUpper+"?"+postUpper + " ");
						else
							sql.append(" "+preUpper + tableNameOfField + vFieldIDs.get(i) + postUpper + " like "+preUpper+"?"+postUpper+" ");
					} else {
						if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1)
							sql.append(" "+preUpper + tableNameOfField.substring(0,tableName.length()-1) + postUpper + " = "+preUpper+"?"+postUpper + " ");
						else
							sql.append(" " + preUpper + tableNameOfField + vFieldIDs.get(i) + postUpper+" = "+preUpper+"?"+postUpper+ " ");
					}
					if (i + 1 < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}
				
			}		


			// The GROUP BY and the ORDER BY (or the caller's validated sort) go back after the
			// criteria.
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			
			// Check use FT005_SqlParameter
			ExtendFeature.getInstance();
			boolean sqlParameter = ExtendFeature.useFeature("FT005_SqlParameter");
			if (sqlParameter) {
				// The parameter values are taken from storeHashMap's table entry through
				// ObjectCloner.deepCopy, so they include the empty and GUI-only values removed
				// above.
				HashMap<String, Object> allTableValue =(HashMap<String, Object>) ObjectCloner.deepCopy(storeHashMap.get(aTableName.get(0)));
				dsql = FT005_SqlParameter.replaceParameter(allTableValue, dsql);
			}
			// Prepare session tag
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			// listPrepare holds one string per session tag found in the SQL, and replaceSessionTag
			// rewrites the SQL text. These strings are bound to positions 1 to n below, ahead of
			// the criteria values.
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
						
			// COUNT(1) OVER () is evaluated over all rows of the inner query before the RECORD_POS
			// filter, so every row of the page carries the total number of matches in
			// RESULT_COUNT.
			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS, COUNT(1) OVER () RESULT_COUNT "
				+ ", CROPROW.* FROM ( "
				+ dsql
				+ " )  CROPROW ) WHERE RECORD_POS > " 
				+ ((pageNumber * showSize) - showSize)
				+ " and RECORD_POS <= "
				+ (pageNumber * showSize);
			
			// A showSize of 0 drops the page filter, so every matching row is returned.
			if (showSize == 0) {
				rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS, COUNT(1) OVER () RESULT_COUNT , CROPROW.* FROM ( "
					+ dsql
					+ " )  CROPROW )  ";
			}
			logger.info(MasterConstant.FILE_NEW_LINE+MasterConstant.FILE_NEW_LINE 
					+"=========================================== SQL COMMAND ==========================================="
					+MasterConstant.FILE_NEW_LINE
					+rowNumString
					+MasterConstant.FILE_NEW_LINE
					+"==================================================================================================="
					+MasterConstant.FILE_NEW_LINE);
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM ("+dsql+")";
			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);
			// Criteria placeholders start after the session-tag ones; with two session tags, the
			// first criterion binds at 3.
			int seq = 1 + listPrepare.size();
			// Prepare statement for session variable
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String)listPrepare.get(i));
				psTotal.setString(i + 1, (String)listPrepare.get(i));				
			}
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				// Range criteria bind a lower and an upper bound
				if(fieldID.indexOf("FROM_TO___") != -1){
					logger.debug("FROM_TO");
					ArrayList dataList=(ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM =moduleFiledsHashMap.get(tmpfieldID);

					// Find from multiple table
					ColumnStructureM colM = null;
					// A join-search column gets its type from getFieldInfoSpecifyField for that
					// table and column; other columns come from the main table's metadata. Either
					// way, an unknown column stops the search with a "Column name not found."
					// message.
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null)
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null)
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
					}
					
					// DB ranges bind the lower date as is and the upper date moved one day
					// forward, matching the exclusive < in the SQL.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps,colM.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal,colM.getDataType(), dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps,colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal,colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps,colM.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal,colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps,colM.getDataType(), dataList.get(1), seq);
						generatePrepareStatment(psTotal,colM.getDataType(), dataList.get(1), seq);
					}
				}else{
					ModuleFieldM moduleFieldM =moduleFiledsHashMap.get(fieldID);
					
					// Find from multiple table
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID + " : " + "Column name not found.");
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID + " : " + "Column name not found.");
					}
					
					ModuleFieldM moduelFieldM =moduleFiledsHashMap.get(fieldID);
					// Like search: wildcards are added except for DB fields, whose value is bound
					// unchanged through the column's date type.
					if (moduelFieldM.isSearchLike() || moduelFieldM.isSearchPreLike()) {
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}
						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}
						// Prepare statement for like "123%"
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							generatePrepareStatment(ps,"VARCHAR",preLike+(String)hValues.get(fieldID)+postLike, seq);	
							generatePrepareStatment(psTotal,"VARCHAR",preLike+(String)hValues.get(fieldID)+postLike, seq);
						}else{
							if("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
								generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID), seq);
								generatePrepareStatment(psTotal,colM.getDataType(),hValues.get(fieldID), seq);
							} else {
								generatePrepareStatment(ps,colM.getDataType(),preLike+hValues.get(fieldID)+postLike, seq);
								generatePrepareStatment(psTotal,colM.getDataType(),preLike+hValues.get(fieldID)+postLike, seq);
							}
						}
					} else {
						// Prepare statement for exactly "123"
						if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1){
							// Exact match on a join expression is bound as VARCHAR, because the
							// expression has no column type of its own.
							generatePrepareStatment(ps,"VARCHAR",hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal,"VARCHAR",hValues.get(fieldID), seq);
						}else{
							generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal,colM.getDataType(),hValues.get(fieldID), seq);
						}
					}
				}
				seq++;
			}
			 
			rs = ps.executeQuery();
			while (rs.next()) {
				HashMap<String, Object> hDatas = new HashMap<String, Object>();
				// The total is taken from each row's RESULT_COUNT, so a page past the last row
				// returns no rows and an ALL_VOLUME of 0.
				allrecords = rs.getInt("RESULT_COUNT");			
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					Object objData = null;
					// Result columns are read as in the table variant, but only against the main
					// table's metadata. A GUI-only field is stored as null.
					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
						// Display date format field
						if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
						} else {
							objData = rs.getString(moduleFieldM.getFieldID());
						}
						
					} else {
						if (moduleFieldM.isOnlyGUIFlag() == false) {
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
							if (colM == null)
								throw new Exception(moduleFieldM.getFieldID() + " : "
										+ "Column name not found.");
							objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
						}
					}
					hDatas.put(moduleFieldM.getFieldID(), objData);
				}
				
				// put pk
				HashMap putKeys = new HashMap();
				for(int i=0; i<vKeys.size(); i++) {
					String fieldId= (String) vKeys.get(i);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					if (colM == null)
						throw new Exception(fieldId + " : "+ "Column name not found.");					
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					putKeys.put(colM.getFieldName(), objData);
					hDatas.put("KEY",putKeys);
				}
				result.addElement(hDatas);
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);


		} catch (Exception e) {
			logger.error("loadTableData Error = ", e);
			e.printStackTrace();
			throw new MasterDAOException(e.getMessage()); 
		} finally {
			try {
				if(conn != null){
					conn.commit();
				}
			} catch (Exception ex) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ex) {
			}
		}
		return hResult;
	}

	/**
 * Oracle-specific master DAO.
 */
	
	
	@Override
	public HashMap loadTableDataForDupFunc(String sqlCommand, final HashMap storeData, final Vector vSeachCriteria, 
			Vector vMapFields, int pageNumber, final int showSize, String moduleID, String jndiName) throws MasterDAOException 
	{
		// Looks up rows for the duplication function. The caller's SQL is upper-cased, every entry
		// of storeData becomes an exact-match condition, and each value is bound with the type of
		// its column in the table named by the matching DuplicationFuncM. Paging uses a scrollable
		// cursor: the last row's number gives the total, the cursor is moved to just before the
		// page, and at most showSize rows are read into maps of the vMapFields columns plus a
		// "KEY" map.
		Connection conn = null;

		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		logger.debug("Class --- ORACLE --- 08 storeData===>" + storeData);

		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;
		
		// Criteria models are indexed by field id. Every key of storeData must have a model here,
		// because its table name is needed to find the column type.
		HashMap moduleFiledsHashMap = new HashMap();
		for(int i = 0; i < vSeachCriteria.size(); i++) 
		{
			DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vSeachCriteria.get(i);
			
			logger.debug("prmDuplicationFuncM.getFieldID() : " + prmDuplicationFuncM.getFieldID() );
			
			moduleFiledsHashMap.put(prmDuplicationFuncM.getFieldID() , prmDuplicationFuncM);
		}

		try 
		{			
			// The whole command is upper-cased, including any quoted literals in it, and the
			// clause searches below rely on that.
			sqlCommand = sqlCommand.toUpperCase();
			String strGroupBy = "";
			String strOrderBy = "";
			// GROUP BY is cut first here, so for "... GROUP BY A ORDER BY B" strGroupBy takes
			// "GROUP BY A ORDER BY B" and strOrderBy stays empty. Both are appended back in the
			// same order, which gives the same text.
			if (sqlCommand.indexOf("GROUP BY") != -1)
			{
				strGroupBy = sqlCommand.substring( sqlCommand.indexOf("GROUP BY") );
				sqlCommand = sqlCommand.substring(0, sqlCommand.indexOf("GROUP BY"));
			}

			if (sqlCommand.indexOf("ORDER BY") != -1)
			{
				strOrderBy = sqlCommand.substring( sqlCommand.indexOf("ORDER BY") );
				sqlCommand = sqlCommand.substring(0, sqlCommand.indexOf("ORDER BY"));
			}

			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			// Get Field Key Info
			HashMap hKeys = getFieldKeyInfo(moduleID);
			// Get Field Key
			Vector vKeys = new Vector(hKeys.keySet());
			// Get Fields
			HashMap hValues = storeData;
			// storeData is used as given: no empty values are dropped, so every key becomes a
			// condition.
			Vector vFieldIDs = new Vector(hValues.keySet());

			// Select statement
			if (jndiName != null && !jndiName.equals(""))
				conn = this.getConnection(jndiName);
			else
				conn = this.getConnection(this.entityJNDIName);
			
			StringBuffer sql = new StringBuffer();
			// Select Data
			if (sqlCommand.indexOf("WHERE") == -1)
			{
				if (!hValues.isEmpty())
					sqlCommand += " WHERE ";
			}
			else
			{
				if (!hValues.isEmpty())
					sqlCommand += " AND ";
			}

			sql.append(sqlCommand);

			for (int i = 0; i < vFieldIDs.size(); i++) 
			{
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM mfVO = new ModuleFieldM();

				// Columns are compared unqualified, one "= ?" per value, joined with AND.
				sql.append(" " + tableName + (String) vFieldIDs.get(i) + " = ? ");

				if (i + 1 < vFieldIDs.size())
					sql.append(" AND ");
			} // [E][get Vector Fields]

			sql.append(" " + strGroupBy + " " + strOrderBy);

			String dsql = String.valueOf(sql);

			logger.info("loadTableDataForDupFunc sql>>>>>>>>>>>>  " + dsql);

			// A scroll-sensitive, read-only cursor is needed because the code below jumps to the
			// last row and back.
			ps = conn.prepareStatement(dsql, java.sql.ResultSet.TYPE_SCROLL_SENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);

			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) 
			{
				logger.debug("loadTableData === in Loop prepare statement");

				// Prepare Statement
				// Get DataTypes
				String fieldID = (String) vFieldIDs.get(i);

				DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) moduleFiledsHashMap.get(fieldID);
				
				ColumnStructureM colM = null;
				// The column type comes from the metadata of this criterion's own table, so
				// criteria may span several tables of the command.
				HashMap hDataType = getFieldInfo( prmDuplicationFuncM.getTableName() ,  jndiName);
				colM = (ColumnStructureM) hDataType.get(fieldID);

				if (colM == null) 
				{
					throw new Exception(fieldID + " : " + "Column name not found.");
				}

				// Generate Prepare Statement
				this.generatePrepareStatment(ps, colM.getDataType(),hValues.get(fieldID), seq);
				// [E]Generate Prepare Statement

				seq++;
			}

			rs = ps.executeQuery();// execute Query

			/** DESC Execute Query and CHEK DATA SIZE */
			rs.last();// for get All volumn fro SIZE
			// The last row's number is the total match count, 0 when nothing matched. The cursor
			// is then placed on the last row of the previous page so that next() lands on the
			// page's first row: page 2 with 10 rows per page gives startRow 11 and absolute(10),
			// while page 1 uses beforeFirst().
			allrecords = rs.getRow();// GET All volumn for Paging

			logger.info("startRow" + dsql);

			// move the cursor to just before the first row of the requested page
			if (startRow - 1 == 0)
				rs.beforeFirst();
			else
				rs.absolute(startRow - 1);

			int t = 0;
			boolean inloop = true;

			// Rows are read until showSize of them are taken. With a showSize of 0, no row is kept
			// and the loop runs to the end of the cursor.
			while (rs.next() && inloop == true) 
			{
				if (++t <= showSize) 
				{
					logger.debug("loadTableData === in Loop result set ");

					HashMap hDatas = new HashMap();

					logger.debug("loadTableData === vShowFields.size() "+ vMapFields.size());
					
					//Loop Show Fields
					for (int i = 0; i < vMapFields.size(); i++) 
					{
						Object objData = null;
						DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vMapFields.get(i);
						// The type of each shown column is looked up through its own table;
						// getFieldInfo serves repeat lookups from its cache.
						HashMap hDataType = getFieldInfo( prmDuplicationFuncM.getTableName()  , jndiName );
						ColumnStructureM colM = (ColumnStructureM) hDataType.get( prmDuplicationFuncM.getFieldID()  );

						if (colM == null) 
						{
							throw new Exception(prmDuplicationFuncM.getFieldID() + " : " + "Column name not found.");
						}

						objData = generateResultSet(rs, colM.getDataType() , prmDuplicationFuncM.getFieldID());

						logger.debug("loadTableData === dup objData" + objData);

						hDatas.put( prmDuplicationFuncM.getFieldID(), objData);

					}
					// [E]Loop Show Fields

					// KEY(UNIQUE) OF STATEMENT
					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) 
					{
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						
						// [S] Get Data Type for Field Key
						ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
						if (colM == null) 
						{
							throw new Exception(fieldId + " : "
								+ "Column name not found.");
						}
						else 
						{
							// [S] Get Data Result Set
							Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
							putKeys.put(colM.getFieldName(), objData);
							hDatas.put("KEY", putKeys);
							// [E] Get Data Result Set
						}
						// [E] Get Data Type for Field Key
					}
					// [E] KEY OF STATEMENT

					result.addElement(hDatas);

					if (t == showSize)
						inloop = false;
				}// end if
			}// end while

			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} 
		catch (Exception e) 
		{
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} 
		finally 
		{
			try 
			{
				if (conn != null) conn.commit();
			} 
			catch (Exception e) 
			{
			}
			try 
			{
				if (rs != null) rs.close();
				rs = null;
			} 
			catch (Exception e) 
			{
			}
			try 
			{
				if (ps != null) ps.close();
				ps = null;
			} 
			catch (Exception e) 
			{
			}
			try 
			{
				if (conn != null) conn.close();
				conn = null;
			} 
			catch (Exception e) 
			{
			}
		}
		return hResult;
	}

	/**
	 * This method used to load data for show fields search.
	 * 
	 * @param moduleID
	 * @return Vector of Show fields properties.
	 * @throws MasterDAOException
	 */
	@Override
	public Vector loadShowColumnsSearch(String moduleID) throws MasterDAOException 
	{
		// Returns the fields shown as result columns of a module's search list (SHOW_SEARCH =
		// 'Y'), ordered by SHOW_SEARCH_SEQ and returned with that value as SEQ. Fields of
		// composite modules are included through extra MODULE_ID conditions. The list is cached in
		// hShowSearch by module id, and later calls get the cached vector itself.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		Vector result = new Vector();
		logger.info("Class --- ORACLE --- 09 table as " + moduleID);
		try 
		{
			if (MasterCacheUtil.hShowSearch.containsKey(moduleID)) 
				return (Vector) MasterCacheUtil.hShowSearch.get(moduleID);
			
			String schemaLocalName = schemaLocal;
			if( schemaLocalName != null && !("".equals(schemaLocalName)) )
			{
				schemaLocalName += ".";
			}
			else
			{
				schemaLocalName = "";
			}
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
			
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();

			// Select list for show properties
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.ALIGNMENT , MF.FILTER_FLAG , MF.FIELD_GROUP , MF.VIEW_FLAG, MF.NEXT_ENTITY_ID, MF.NEXT_TAB_ID ");
			
			if( FT024_AccessControl.getInstance().isFeatureUse() )
			{
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			
			// highlight row field
			if( FT027_HighlightRow.getInstance().isFeatureUse() ){
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}
			
			if( FT031_HideCheckboxMany.getInstance().isFeatureUse())
			{
				sql.append(", MF.HIDE_CB_FLAG ");
			}
			
			sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			
			// One placeholder for the module and one per composite module; with composites A and
			// B, the ids bind at positions 1, 2 and 3.
			ArrayList arrComposite = getCompositeModules( moduleID );
			if( arrComposite.size() == 0 )
			{
				sql.append(" AND MF.MODULE_ID = ? ");
			}
			else
			{
				sql.append(" AND (MF.MODULE_ID = ? ");
				for( int i = 0; i < arrComposite.size(); i++)
				{
					sql.append(" OR MF.MODULE_ID = ? ");
				}
				sql.append(" )");
			}
			
			sql.append(" AND MF.SHOW_SEARCH = 'Y' ORDER BY MF.SHOW_SEARCH_SEQ ");

			String dsql = String.valueOf(sql);

			logger.info("loadShowColumnsSearch sql>>>>>>>>>>>>" + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			for( int i = 0; i < arrComposite.size(); i++)
			{
				ps.setString(i + 2, (String)arrComposite.get(i));
			}
			rs = ps.executeQuery();

			while (rs.next()) 
			{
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

				// Create Date
				if (rs.getTimestamp("CREATE_DATE") != null) 
				{
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));

				// Update Date
				if (rs.getTimestamp("UPDATE_DATE") != null) 
				{
					moduleFieldM.setUpdateDate( new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime() ) );
				}
				
				if( "Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA") ) )
					moduleFieldM.setSearchCriteria( true );
				
				// The WHERE clause lets through only SHOW_SEARCH = 'Y' rows, so this sets
				// searchShow on every row.
				if( "Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH") ) ) 
					moduleFieldM.setSearchShow(true);
				
				if( "Y".equalsIgnoreCase(rs.getString("FILTER_FLAG") ) ) 
					moduleFieldM.setFilterFlag( true );
				
				if( "Y".equalsIgnoreCase(rs.getString("VIEW_FLAG") ) ) 
					moduleFieldM.setViewFlag( true );
				
				moduleFieldM.setFieldGroup( rs.getInt("FIELD_GROUP") );
				
				// Set object properties condition
				if ( null != hFieldPropCodes && 
					  hFieldPropCodes.containsKey(rs.getString("MF_ID")) )
				{ moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID"))); }
				
				// Set dependency fields
				if ( null != hFieldDependency && 
					  hFieldDependency.containsKey(rs.getString("MF_ID")) ) 
				{ moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID"))); }
				
				moduleFieldM.setNextEntityID( rs.getString("NEXT_ENTITY_ID") );
				moduleFieldM.setNextTabID( rs.getString("NEXT_TAB_ID") );
				
				if( FT024_AccessControl.getInstance().isFeatureUse() 
					&& "Y".equalsIgnoreCase(rs.getString("ACL_FLAG")) )
				{
					moduleFieldM.setAclFlag( true);
					moduleFieldM.setDfAclMode( rs.getString("DF_ACL_MODE") );
					moduleFieldM.setAclMode( rs.getString("DF_ACL_MODE") );
				}
				
				// highlight row field
				if( FT027_HighlightRow.getInstance().isFeatureUse() )
				{
					moduleFieldM.setHighlight( "Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}
				
				if( FT031_HideCheckboxMany.getInstance().isFeatureUse())
				{
					moduleFieldM.setHideCB( "Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}
				
				// LABEL field
				if( "LABEL".equalsIgnoreCase( moduleFieldM.getObjType() ) )
				{
					if( StringUtils.isEmpty(moduleFieldM.getFieldID()) )
					{
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag( true );
				}
			
				result.addElement(moduleFieldM);
			}// end While

			// For caching for show search
			if (MasterCacheUtil.hShowSearch.size() <= MasterCacheUtil.SHOW_SEARCH_LIMIT_SIZE)
			{
				// Stored while hShowSearch holds at most SHOW_SEARCH_LIMIT_SIZE entries.
				MasterCacheUtil.hShowSearch.put(moduleID, result);
			}
			logger.debug("MasterCacheUtil.hShowSearch.size()>>>>"+ MasterCacheUtil.hShowSearch.size());

		} 
		catch (Exception e) 
		{
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} 
		finally 
		{
			try 
			{
				if (conn != null)
					conn.commit();
			} 
			catch (Exception e) 
			{
			}
			try 
			{
				if (rs != null)
					rs.close();
				rs = null;
			} 
			catch (Exception e) 
			{
			}
			try 
			{
				if (ps != null)
					ps.close();
				ps = null;
			} 
			catch (Exception e) 
			{
			}
			try 
			{
				if (conn != null)
					conn.close();
				conn = null;
			} 
			catch (Exception e) 
			{
			}
		}

		return result;
	}


	/**
	 * Two-argument form: passes null as schemaName, so no owner condition is used.
	 */
	@Override
	public HashMap getFieldInfo(String tableName, String jndiName) throws MasterDAOException 
	{
		return getFieldInfo(tableName, null, jndiName);
	}

	
	/**
	 * Returns the columns of a table as a map from column name to ColumnStructureM, with data
	 * type, length and a "Y" key sequence for primary-key columns. The data comes from Oracle's
	 * ALL_TAB_COLUMNS joined to the table's primary-key constraint, plus the columns of a table
	 * reached through a private synonym of that name. Results are cached in hFieldInfo by table
	 * name. When FT006_TABLEMETA is in use, entries from getFieldInfoFromEAF are merged into the
	 * returned map.
	 */
	@Override
	public HashMap getFieldInfo(String tableName,String schemaName,String jndiName) throws MasterDAOException {
		Connection conn = null;
	    ResultSet rs = null;
	    PreparedStatement ps = null;
	    HashMap result = new HashMap();	 
	    logger.debug("Class --- ORACLE --- 10 getDataType table as " + tableName);
	    try {
	    	// The cache key is the table name exactly as passed, with no schema and no case
	    	// change, so calls for the same table with different schema names share one entry.
	    	if (MasterCacheUtil.hFieldInfo.containsKey(tableName)) {
			    logger.debug(" getFieldInfo of table "+ tableName +":"+MasterCacheUtil.hFieldInfo.get(tableName));
				// On a hit, the EAF entries are merged into the value returned by
				// ObjectCloner.deepCopy rather than into the cached map. getFieldInfoFromEAF
				// receives the still-empty result map.
				HashMap cacheData =(HashMap)ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfo.get(tableName));
				ExtendFeature.getInstance();
			    if(ExtendFeature.useFeature("FT006_TABLEMETA"))
			    {
				    if(cacheData != null){
				    	cacheData.putAll(getFieldInfoFromEAF(tableName, result,entityID)); 
				    }else{
				    	cacheData = getFieldInfoFromEAF(tableName, result,entityID); 
				    }	
				    logger.debug("after FT006_TABLEMETA => "+cacheData);
			    }
				return cacheData;
			}else {
		    
			  if (jndiName != null && !jndiName.equals("")) {
		    		conn = getConnection(jndiName);
		    	}else{
		    		conn = getConnection(entityJNDIName);	
		    	}

		    	StringBuffer sql = new StringBuffer();
				// keyseq is Y for columns found in the primary-key subquery. The (+) outer join
				// keeps all other columns, with N.
				sql.append("select  col.COLUMN_NAME colname,   col.DATA_TYPE typename, col.DATA_LENGTH length, case when constraint_type='P' then 'Y' else 'N' end keyseq "); 
				sql.append(" from ALL_TAB_COLUMNS col ,  ");
				sql.append(" (SELECT UCOL.CONSTRAINT_NAME,UCOL.COLUMN_NAME,CON.CONSTRAINT_TYPE ");
				sql.append(" FROM ALL_CONS_COLUMNS UCOL, ALL_CONSTRAINTS CON ");
				sql.append(" WHERE UCOL.TABLE_NAME = ?  ");
				sql.append(" AND UCOL.TABLE_NAME = CON.TABLE_NAME  ");
				sql.append(" AND UCOL.CONSTRAINT_NAME = CON.CONSTRAINT_NAME ");
				sql.append(" AND CON.CONSTRAINT_TYPE='P') pk ");
				sql.append(" where TABLE_NAME = ? ");
				if(schemaName != null) {
					sql.append(" and col.owner = ? ");		
				} 
				sql.append(" and col.column_name = pk.column_name(+) ");
				// columns of tables reached through synonyms as well
				sql.append(" union all ");
			    // The synonym branch returns '' as keyseq, which Oracle treats as NULL, so synonym
			    // columns are never marked as keys.
			    sql.append(" select  column_name  as colname, data_type as typename, ");
			    sql.append(" data_length as length,'' as keyseq ");
				sql.append(" from ALL_TAB_COLS,user_synonyms where ");
                sql.append(" ALL_TAB_COLS.OWNER = user_synonyms.TABLE_OWNER ");
                sql.append(" and ALL_TAB_COLS.TABLE_NAME = user_synonyms.SYNONYM_NAME ");
                sql.append(" and user_synonyms.SYNONYM_NAME = ?  ");	
				String dsql = sql.toString();
			    logger.info("getFieldInfo sql>>>>>>>>>>>>  "+dsql);	    
			    ps = conn.prepareStatement(dsql);
			    // Placeholder order: key-subquery table, column table, owner when a schema is
			    // given, synonym name. All are upper-cased, so table "m_user" with schema "app"
			    // binds M_USER, M_USER, APP, M_USER.
			    int paramIndex = 1;
			    ps.setString(paramIndex++, tableName.toUpperCase());
			    ps.setString(paramIndex++, tableName.toUpperCase());
			    if(schemaName != null) {
			    	ps.setString(paramIndex++,schemaName.toUpperCase());
			    }
			    ps.setString(paramIndex++, tableName.toUpperCase());
			    rs = ps.executeQuery();
				while(rs.next()){
					ColumnStructureM columnM = new ColumnStructureM();
					columnM.setTableName(tableName);
					columnM.setFieldName(rs.getString("colname"));
					columnM.setDataType(rs.getString("typename"));
					columnM.setLength(rs.getInt("length"));
					if("Y".equals(rs.getString("keyseq"))){
						columnM.setKeySeq("Y");
					}
					// Columns are keyed by name, so if both branches, or two owners, return the
					// same column name, the last row read wins.
					result.put(rs.getString("colname"), columnM);
				}
				// Cached while hFieldInfo holds at most FIELD_INFO_LIMIT_SIZE entries. The cached
				// map is the same object as result.
				if(MasterCacheUtil.hFieldInfo.size() <= MasterCacheUtil.FIELD_INFO_LIMIT_SIZE) {
					MasterCacheUtil.hFieldInfo.put(tableName, result);
				}		  
			}
	    } catch (Exception e) {
	    	logger.error("ERROR",e);
	      throw new MasterDAOException(e.getMessage());
	    }finally {
	        try {
	          if(conn!=null) conn.commit();
	        } catch (Exception e) {}
	        try {
	          if(rs!=null) rs.close();
	          rs = null;
	        } catch (Exception e) {}
	        try {
	          if(ps!=null) ps.close();
	          ps = null;
	        } catch (Exception e) {}
	        try {
	          if(conn!=null) conn.close();
	          conn = null;
	        } catch (Exception e) {}
	    }
	    
	    // Miss path: without FT006_TABLEMETA the freshly read map is returned as is. With it, the
	    // EAF entries are merged into the map from ObjectCloner.deepCopy; if that merge fails, the
	    // error is logged and the plain result is returned.
	    try {
		    HashMap cacheData =(HashMap)ObjectCloner.deepCopy(result);
		    ExtendFeature.getInstance();
		    if(!ExtendFeature.useFeature("FT006_TABLEMETA"))
			    return result ;				
		    if(cacheData != null){
		    	cacheData.putAll(getFieldInfoFromEAF(tableName, result,entityID)); 
		    }else{
		    	cacheData = getFieldInfoFromEAF(tableName, result,entityID); 
		    }	
	    logger.debug("after FT006_TABLEMETA => "+cacheData);
		    return cacheData ;
		} catch (Exception e) {
			logger.error("",e);
		    return result;
		}
	  }

	/**
	 * Single-column form of getFieldInfo, used for columns of join search tables. It runs the same
	 * dictionary query limited to one column name and caches the result in hFieldInfoSpecifyField
	 * under table and field joined by "__", e.g. "ADDR__CITY". Entries from getFieldInfoFromEAF
	 * are merged in when FT006_TABLEMETA is in use.
	 */
	public HashMap getFieldInfoSpecifyField(String tableName, String fieldID, String jndiName) throws MasterDAOException {
		Connection conn = null;
	    ResultSet rs = null;
	    PreparedStatement ps = null;
	    HashMap result = new HashMap();	 
	    logger.debug("Class --- ORACLE --- 11 getDataType table as " + tableName);
	    try {
	    	if (MasterCacheUtil.hFieldInfoSpecifyField.containsKey(tableName+"__"+fieldID)) {
			    logger.debug(" getFieldInfoSpecifyField of table "+ tableName +":"+MasterCacheUtil.hFieldInfoSpecifyField.get(tableName));
			    // The cached map is copied, so FT006_TABLEMETA fields are not merged into the cache
			    // entry itself.
			    HashMap cacheData =(HashMap) ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfoSpecifyField.get(tableName+"__"+fieldID));
			    ExtendFeature.getInstance();
			    if(ExtendFeature.useFeature("FT006_TABLEMETA"))
			    {
				    if(cacheData != null){
				    	cacheData.putAll(getFieldInfoFromEAF(tableName, result,entityID)); 
				    }else{
				    	cacheData = getFieldInfoFromEAF(tableName, result,entityID); 
				    }	
				    logger.debug("after FT006_TABLEMETA => "+cacheData);
				}	
				return cacheData;
			}else {
		    
			  if (jndiName != null && !jndiName.equals("")) {
		    		conn = getConnection(jndiName);
		    	}else{
		    		conn = getConnection(entityJNDIName);	
		    	}

		    	StringBuffer sql = new StringBuffer();
				sql.append("select  col.COLUMN_NAME colname,   col.DATA_TYPE typename, col.DATA_LENGTH length, case when constraint_type='P' then 'Y' else 'N' end keyseq "); 
				sql.append(" from ALL_TAB_COLUMNS col ,  ");
				sql.append(" (SELECT UCOL.CONSTRAINT_NAME,UCOL.COLUMN_NAME,CON.CONSTRAINT_TYPE ");
				sql.append(" FROM ALL_CONS_COLUMNS UCOL, ALL_CONSTRAINTS CON ");
				sql.append(" WHERE UCOL.TABLE_NAME = ?  ");
				sql.append(" AND UCOL.TABLE_NAME = CON.TABLE_NAME  ");
				sql.append(" AND UCOL.CONSTRAINT_NAME = CON.CONSTRAINT_NAME ");
				sql.append(" AND CON.CONSTRAINT_TYPE='P') pk ");
				sql.append(" where TABLE_NAME = ? ");
				sql.append(" and col.column_name = ? ");
				sql.append(" and col.column_name = pk.column_name(+) ");
				// columns of tables reached through synonyms as well
				sql.append(" union all ");
			    sql.append(" select  column_name  as colname, data_type as typename, ");
			    sql.append(" data_length as length,'' as keyseq ");
				sql.append(" from ALL_TAB_COLS,user_synonyms where ");
                sql.append(" ALL_TAB_COLS.OWNER = user_synonyms.TABLE_OWNER ");
                sql.append(" and ALL_TAB_COLS.TABLE_NAME = user_synonyms.SYNONYM_NAME ");
                sql.append(" and user_synonyms.SYNONYM_NAME = ?  ");	
				String dsql = sql.toString();
			    logger.info("getFieldInfoSpecifyField sql>>>>>>>>>>>>  "+dsql);	    
			    ps = conn.prepareStatement(dsql);					
			    ps.setString(1, tableName.toUpperCase());
			    ps.setString(2, tableName.toUpperCase());
			    // The column name is bound as given, not upper-cased like the table name, so the
			    // field id must match the dictionary's case. The synonym branch has no column
			    // condition and returns every column of the synonym's table.
			    ps.setString(3, fieldID);
			    ps.setString(4, tableName.toUpperCase());
			    rs = ps.executeQuery();
				while(rs.next()){
					ColumnStructureM columnM = new ColumnStructureM();
					columnM.setTableName(tableName);
					columnM.setFieldName(rs.getString("colname"));
					columnM.setDataType(rs.getString("typename"));
					columnM.setLength(rs.getInt("length"));
					if("Y".equals(rs.getString("keyseq"))){
						columnM.setKeySeq("Y");
					}
					result.put(rs.getString("colname"), columnM);
				}
				// Cached while the map holds at most FIELD_INFO_SPECIFY_FIELD_LIMIT_SIZE entries.
				if(MasterCacheUtil.hFieldInfoSpecifyField.size() <= MasterCacheUtil.FIELD_INFO_SPECIFY_FIELD_LIMIT_SIZE) {
					MasterCacheUtil.hFieldInfoSpecifyField.put(tableName+"__"+fieldID, result);
				}		  
			}
	    } catch (Exception e) {
	    	logger.error("ERROR",e);
	      throw new MasterDAOException(e.getMessage());
	    }finally {
	        try {
	          if(conn!=null) conn.commit();
	        } catch (Exception e) {}
	        try {
	          if(rs!=null) rs.close();
	          rs = null;
	        } catch (Exception e) {}
	        try {
	          if(ps!=null) ps.close();
	          ps = null;
	        } catch (Exception e) {}
	        try {
	          if(conn!=null) conn.close();
	          conn = null;
	        } catch (Exception e) {}
	    }
	    try {
		    HashMap cacheData =(HashMap)ObjectCloner.deepCopy(result);
		    ExtendFeature.getInstance();
		    if(!ExtendFeature.useFeature("FT006_TABLEMETA"))
			    return result ;				
		    if(cacheData != null){
		    	cacheData.putAll(getFieldInfoFromEAF(tableName, result,entityID)); 
		    }else{
		    	cacheData = getFieldInfoFromEAF(tableName, result,entityID); 
		    }	
		    logger.debug("after FT006_TABLEMETA => "+cacheData);
		    return cacheData ;
		} catch (Exception e) {
			logger.error("",e);
		    return result;
		}
	}

	  /**
	   * Returns the next value of an Oracle sequence, qualified with the inherited schemaName
	   * prefix and read from dual. Returns 0 if no row comes back.
	   */
	  @Override
	  public int getnextValue(String param, String jndiName)
	    throws MasterDAOException
	  {
	    Connection conn = null;
	    ResultSet rs = null;
	    PreparedStatement ps = null;
	    int result = 0;

	    logger.debug("Class --- ORACLE --- 12 === getnextValue(String param) ===");
	    try {
	    	// The sequence name is checked before any connection is opened: only letters, digits,
	    	// _, $, # and dots are allowed, e.g. "SEQ_ORDER" or "APP.SEQ_ORDER". Null, empty, or
	    	// anything with spaces or quotes is rejected, and the catch below rethrows the
	    	// rejection with the same message.
	    	if (param == null || !param.matches("[A-Za-z0-9_$#.]+")) {
	    		throw new MasterDAOException("Invalid sequence name: " + param);
	    	}
	    	if (jndiName != null && !jndiName.equals("")) {
	    		conn = getConnection(jndiName);
	    	}else{
	    		conn = getConnection(entityJNDIName);	
	    	}
			StringBuffer sql = new StringBuffer();
			sql.append(" select "+schemaName+param+".nextval from dual ");
			String dsql = sql.toString();
		    logger.info("getnextValue sql>>>>>>>>>>>>  "+dsql);
		    ps = conn.prepareStatement(dsql);
		    rs = ps.executeQuery();
		    // getInt narrows the sequence value to an int.
		    if (rs.next()) {
		    	result = rs.getInt(1);
		    }
	    } catch (Exception e) {
	    	logger.error("ERROR",e);
	      throw new MasterDAOException(e.getMessage());
	    }finally {
	        try {
	          if(conn!=null) conn.commit();
	        } catch (Exception e) {}
	        try {
	          if(rs!=null) rs.close();
	          rs = null;
	        } catch (Exception e) {}
	        try {
	          if(ps!=null) ps.close();
	          ps = null;
	        } catch (Exception e) {}
	        try {
	          if(conn!=null) conn.close();
	          conn = null;
	        } catch (Exception e) {}
	    }
	    return result;
	  }
	  /**
	   * Runs the popup's SQL command for one page, optionally filtered by a typed value. A
	   * non-blank value is matched against every popup column, joined with OR, either by like with
	   * % on both sides or by equality; the command's ORDER BY is moved behind the added
	   * conditions. The page comes from a ROWNUM window with COUNT(1) OVER (), and each row maps
	   * the upper-cased popup column names to their string values.
	   */
	  @Override
		public HashMap loadQueryPopupHM(PopupPropM prmPopupPropM, String value, int pageNumber,
				int showSize, boolean isFromPopup,String jndiName) throws MasterDAOException {
			
			Connection conn = null;
	    		ResultSet rs = null;
	    		PreparedStatement ps = null;
	    		HashMap hPopupResult = new HashMap();
	    		Vector result = new Vector();

	   	logger.debug("Class --- ORACLE --- 14 ********** loadQueryPopup *********");
	   	int allrecords = 0;
			int startRow = (pageNumber*showSize) -showSize + 1;		

			try{
			    if (jndiName != null && !jndiName.equals("")) {
		    	        conn = getConnection(jndiName);
		    		}else{
		    	        conn = getConnection(entityJNDIName);	
		    	    	}
			    
			    ArrayList<String> arrCols = new ArrayList<String>();
				
				if(prmPopupPropM.getVPopupColMs()!=null) {
					for(PopupColNameM prmPopupColNameM : (Vector<PopupColNameM>)prmPopupPropM.getVPopupColMs()) {
						arrCols.add(prmPopupColNameM.getColName());
					}
				}
				
				StringBuffer sql = new StringBuffer();
				// A null or blank value leaves the command unchanged, so the popup lists every row
				// of the page.
				if(value!=null && !"".equalsIgnoreCase(value.trim())){
			    		// quotes doubled so the value stays inside the SQL literal
			    		String escapedValue = value.replace("'", "''");
			    		
			    		String tmpSqlOrderByField = "";
		    		if(prmPopupPropM.getSqlCommand().toUpperCase().indexOf("ORDER BY")!=-1) {
		    			// criteria go before the ORDER BY clause, which is appended again afterwards
		    			String tmpSql = prmPopupPropM.getSqlCommand();
		    			sql.append(tmpSql.substring(0,tmpSql.toUpperCase().indexOf("ORDER BY")));
		    			// tmpSqlOrderByField keeps the ORDER BY part with a leading space and is
		    			// appended again after the conditions.
		    			tmpSqlOrderByField=" "+tmpSql.substring(tmpSql.toUpperCase().indexOf("ORDER BY"),tmpSql.length());
					}else{
						//ไม่มี order by
						sql.append(prmPopupPropM.getSqlCommand());
					}
		    		
					String criteriaField = prmPopupPropM.getMapColumn();
					if(isFromPopup) {
						criteriaField = prmPopupPropM.getSearchKey();
					}
					// Ignore-case wraps both the column and the quoted literal in UPPER.
					String preUpper = "";
					String postUpper = "";
					if(prmPopupPropM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}
					// When the command already has a WHERE, the conditions go in as " AND ( a OR b
					// ) "; without one, they follow a new WHERE with no parentheses. Columns CODE
					// and NAME with value ab and like search give "WHERE CODE like '%ab%' OR NAME
					// like '%ab%'". With no popup columns, nothing is appended.
					if(sql.toString().toUpperCase().indexOf("WHERE")!=-1) {
						if(prmPopupPropM.isSearchLike()) {	
							for(int i=0;i<arrCols.size();i++) {
								if(i==0) {
									sql.append(" AND ("+preUpper+arrCols.get(0)+postUpper+" like "+preUpper+"'%"+escapedValue+"%'"+postUpper);
								}else{
									sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" like "+preUpper+"'%"+escapedValue+"%'"+postUpper);
								}
								if(i==(arrCols.size()-1)) {
									sql.append(" ) ");
								}
							}
						}else{
							for(int i=0;i<arrCols.size();i++) {
								if(i==0) {
									sql.append(" AND ("+preUpper+arrCols.get(0)+postUpper+" = "+preUpper+"'"+escapedValue+"'"+postUpper);
								}else{
									sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" = "+preUpper+"'"+escapedValue+"'"+postUpper);
								}
								if(i==(arrCols.size()-1)) {
									sql.append(" ) ");
								}
							}
						}
					}else{
						if(prmPopupPropM.isSearchLike()) {
							for(int i=0;i<arrCols.size();i++) {
								if(i==0) {
									sql.append(" WHERE "+preUpper+arrCols.get(0)+postUpper+" like "+preUpper+"'%"+escapedValue+"%'"+postUpper);
								}else{
									sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" like "+preUpper+"'%"+escapedValue+"%'"+postUpper);
								}
							}
						}else{
							for(int i=0;i<arrCols.size();i++) {
								if(i==0) {
									sql.append(" WHERE "+preUpper+arrCols.get(0)+postUpper+" = "+preUpper+"'"+escapedValue+"'"+postUpper);
								}else{
									sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" = "+preUpper+"'"+escapedValue+"'"+postUpper);
								}
							}
						}
					}
					sql.append(tmpSqlOrderByField);
				}else {
					sql.append(prmPopupPropM.getSqlCommand());
				}

			        //pagination
			        String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS, COUNT(1) OVER () RESULT_COUNT, CROPROW.* FROM ( " + sql + " )  CROPROW )  WHERE RECORD_POS > " + ((pageNumber * showSize) - showSize) + " and RECORD_POS <= " + (pageNumber * showSize);
			        
			        // Page 2 with 10 rows per page keeps RECORD_POS 11 to 20, and RESULT_COUNT
			        // carries the number of all matches.
			        String dsql = rowNumString;
				    logger.info("sql bf>>>>>>>>>>>>  "+dsql);

				    // Session tags are resolved as in loadTableData. Their values are the only
				    // bind parameters of this statement, because the search value is written into
				    // the SQL text.
				    ArrayList listSession = MasterUtil.findSessionTag(dsql);
				    ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);
				    dsql = MasterUtil.replaceSessionTag(dsql,listSession);

				    logger.info("sql af>>>>>>>>>>>>  "+dsql);
				    
				    logger.info(MasterConstant.FILE_NEW_LINE + MasterConstant.FILE_NEW_LINE + "=========================================== SQL COMMAND(POPUP) ===========================================" + MasterConstant.FILE_NEW_LINE + dsql + MasterConstant.FILE_NEW_LINE + "===================================================================================================" + MasterConstant.FILE_NEW_LINE); 

				    ps=conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				    
				    for (int i = 0; i < listPrepare.size(); i++) {
				    	ps.setString(i + 1, ((String)listPrepare.get(i)));
				    }
				    
					rs = ps.executeQuery();
					Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
					while(rs.next()){
						// The total is read from each row, so an empty page leaves ALL_VOLUME at
						// 0.
						allrecords = rs.getInt("RESULT_COUNT");
						HashMap hResult = new HashMap();
						for(int i=0;i<vPopupColumns.size();i++) {
							PopupColNameM prmPopupColNameM = (PopupColNameM)vPopupColumns.get(i);
							// The value is read using the column name trimmed, while the map key
							// is upper-cased but not trimmed.
							hResult.put(prmPopupColNameM.getColName().toUpperCase(), 
									rs.getString(org.apache.commons.lang3.StringUtils.trim(prmPopupColNameM.getColName())));
						}
						result.addElement(hResult);
					}
					
					logger.debug("allrecords -> "+allrecords);
					hPopupResult.put("ALL_VOLUME", Integer.toString(allrecords));				
					hPopupResult.put("DATA",result);				

			    }catch(Exception e)
			    {
			    		logger.error("ERROR",e);
				      throw new MasterDAOException(e.getMessage());
			    }finally{
			        try {
				          if(conn!=null) conn.commit();
				        } catch (Exception e) {}
				        try {
				          if(rs!=null) rs.close();
		  	          rs = null;
				        } catch (Exception e) {}
				        try {
				          if(ps!=null) ps.close();
	    			 ps = null;
				        } catch (Exception e) {}
				        try {
				          if(conn!=null) conn.close();
	    			 conn = null;
				        } catch (Exception e) {}
			    }
				return hPopupResult;
		}


	
	@Override
	public HashMap loadQueryPopupHMAdvanceCriteria(PopupPropM prmPopupPropM,
											 HashMap storeHashMap,
											 Vector vSeachCriteria,
											 int pageNumber,
											 int showSize,
											 String moduleID,
											 String jndiName)
	throws MasterDAOException{
		// Popup search with several criteria: the popup's SQL command gets one condition per
		// non-empty value in storeHashMap, built and bound as in loadTableData(sqlCommand, ...),
		// and then runs as a ROWNUM page plus a separate count. Each row holds the popup columns,
		// keyed by upper-cased name, and a "KEY" map of the module's key columns.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- ORACLE --- 15 loadTableData table as "+aTableName.get(0));
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;
		
		/**
		 * keep Module Fields
		 */
		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if(!moduleFieldM.isOnlyGUIFlag()){
				logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}else{
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}
		
		try {

			/**
			 * split the ORDER BY and GROUP BY clauses off the sql command
			 **/
			String sqlCommand = prmPopupPropM.getSqlCommand();
			String strGroupBy = "";
			String strOrderBy = "";
			// Clauses are cut as in loadTableData(sqlCommand, ...): ORDER BY first, then GROUP BY,
			// and both go back after the criteria.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase()
						.indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase()
						.indexOf("ORDER BY"));
			}
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase()
						.indexOf("GROUP BY"));
				sqlCommand = sqlCommand
						.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}

			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			// Get datatype from database
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			/**
			 * copy the search values and drop the empty ones
			 * (range fields are always kept)
			 */
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String)aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				if(fieldID.indexOf("FROM_TO___") == -1){
					if (hValues.get(fieldID) == null
							|| "".equals(hValues.get(fieldID))) {
						hValues.remove(fieldID);
					}
				}
				
			}
			//remove only Flag fields
			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
				
			}

			Vector vFieldIDs = new Vector(hValues.keySet());

			// The connection always uses the entity's JNDI name; jndiName only steers the column
			// metadata lookups.
			conn = getConnection(entityJNDIName);
			StringBuffer sql = new StringBuffer();
			String fromTableName = (String)aTableName.get(0);
			
			// The WHERE test here is case-sensitive, so only an upper-case WHERE in the command
			// makes the criteria start with AND.
			if ( sqlCommand.indexOf("WHERE") == -1 ){
				if (!hValues.isEmpty()){
					sqlCommand = sqlCommand += " WHERE ";
				}
			}else{
				if (!hValues.isEmpty()){
					sqlCommand = sqlCommand += " AND ";
				}
			}
			sql.append(sqlCommand);

			String aliasName = (String)aTableName.get(0)+".";

			/**
			 * build the search conditions
			 */
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				if(data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10,data.length());
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				}else{
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}
				if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
					tableName = moduleFieldM.getJoinSearchTable()+".";
				}else{
					tableName = aliasName;
				}
				logger.debug("data====>"+data);
				if(data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>" + fieldID);
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						sql.append(" ( "
								+ tableName + fieldID + " >= ?  and "
								+ tableName + fieldID + " < ? ) ");
					}else{
						// Non-DB ranges use the bare field id, while DB ranges are qualified with
						// the table or join table.
						sql.append(" ( "
								+ fieldID + " >= ?  and "
								+ fieldID + " <= ? ) ");
					}
					
					if (i + 1 < vFieldIDs.size())
						sql.append(" AND ");
				}else{
					logger.debug("moduleFiledsHashMap==>"+moduleFiledsHashMap);
					String preUpper = "";
					String postUpper = "";
					if(moduleFieldM.isSearchIgnoreCase()){
						preUpper = "UPPER(";
						postUpper = ")";
					}
					// Equality is used unless either like flag is set. A join expression
					// containing "(" is compared whole, as in loadTableData(sqlCommand, ...).
					if(!moduleFieldM.isSearchLike() && !moduleFieldM.isSearchPreLike()){
						if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1){
							sql.append(" " + preUpper + tableName.substring(0,tableName.length()-1)  + postUpper + " = "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" " + preUpper + tableName  + vFieldIDs.get(i)  + postUpper + " = "+preUpper+"?"+postUpper+" ");
						}
					}else{
						if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1){
							sql.append(" " + preUpper + tableName.substring(0,tableName.length()-1)  + postUpper + " like "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" " + preUpper + tableName  + vFieldIDs.get(i)  + postUpper + " like "+preUpper+"?"+postUpper+" ");
						}
					}
					
					if (i + 1 < vFieldIDs.size())
						sql.append(" AND ");
				}
				
			}
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("loadQueryPopupHMAdvanceCriteria sql>>>>>>>>>>>>  " + dsql);

			// Page 1 with 10 rows keeps RECORD_POS 1 to 10. Unlike the other popup method, the
			// total comes from the separate count statement.
			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "
					+ dsql
					+ " )  CROPROW ) WHERE RECORD_POS > "+((pageNumber * showSize) - showSize)+" and RECORD_POS <= "+(pageNumber * showSize);
			logger.debug("rowNumString==>" + rowNumString);
			ps = conn.prepareStatement(rowNumString);

			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM ("
					+ dsql + ")";
			logger.debug("countString===>" + countString);

			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);

			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				logger.debug("fieldID==>" + fieldID);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					/**
					 * search from - to
					 **/
					ArrayList dataList = (ArrayList) hValues.get(fieldID);

					/**
					 * Set from field
					 */
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);

					ColumnStructureM colM = null;
					if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
						//is from join
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID
									+ " : " + "Column name not found.");
						}
					}else{
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID
									+ " : " + "Column name not found.");
						}
					}
					/**
					 * Check object type
					 * for DB type the upper bound is the next day, exclusive
					 */
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps, colM
								.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						/**
						 * Set to field
						 */
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						// Adding one DAY_OF_MONTH has the same effect as Calendar.DATE: the upper
						// date moves to the next day, matching the exclusive < in the SQL.
						cal.add(Calendar.DAY_OF_MONTH,1);
						generatePrepareStatment(ps, colM
								.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
					}else{
						generatePrepareStatment(ps, colM
								.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM
								.getDataType(), dataList.get(1), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(1), seq);
					}
					
					
				} else {
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					ColumnStructureM colM = null;
					if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
						//is from join
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID
									+ " : " + "Column name not found.");
						}
					}else{
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID
									+ " : " + "Column name not found.");
						}
					}
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					if (!moduelFieldM.isSearchLike() && !moduelFieldM.isSearchPreLike()) {
						if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1){
							generatePrepareStatment(ps, "VARCHAR", hValues
									.get(fieldID), seq);
							generatePrepareStatment(psTotal, "VARCHAR", hValues
									.get(fieldID), seq);
						}else{
							generatePrepareStatment(ps, colM.getDataType(),
									hValues.get(fieldID), seq);
								generatePrepareStatment(psTotal, colM.getDataType(),
									hValues.get(fieldID), seq);
						}
					} else {
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()){
							preLike = "%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1){
							generatePrepareStatment(ps, "VARCHAR",
									preLike+(String) hValues
											.get(fieldID)+postLike, seq);
									generatePrepareStatment(psTotal, "VARCHAR",
									preLike+(String) hValues
											.get(fieldID)+postLike, seq);
						}else{
							if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
								generatePrepareStatment(ps, colM.getDataType(),
										hValues.get(fieldID), seq);
								generatePrepareStatment(psTotal, colM.getDataType(),
										hValues.get(fieldID), seq);
							}else{
								generatePrepareStatment(ps, colM.getDataType(),
										preLike+hValues.get(fieldID)+postLike, seq);
								generatePrepareStatment(psTotal, colM.getDataType(),
										preLike+hValues.get(fieldID)+postLike, seq);
							}
							
						}
					}
				}
				
				seq++;
			}

			rs = ps.executeQuery();
			// getTotalAllRec runs psTotal and closes it.
			allrecords = this.getTotalAllRec(psTotal);
			logger.debug("allrecords===>" + allrecords);

			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();

			while (rs.next()) {
					/**
					 * popup column values
					 */
					HashMap hCol = new HashMap();
					for (int i = 0; i < vPopupColumns.size(); i++) {
						PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns
								.get(i);
						// Popup values are read as strings by the configured column name. The key
						// map is stored under "KEY" only when the module has key fields.
						hCol.put(prmPopupColNameM.getColName().toUpperCase(),
								rs.getString(prmPopupColNameM.getColName()));
					}
					/** key values of the module **/
					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys
								.get(fieldId);
						Object objData = generateResultSet(rs, colM.getDataType(),
								fieldId);
						putKeys.put(colM.getFieldName(), objData);
						hCol.put("KEY", putKeys);
					}
					result.addElement(hCol);
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);

		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if (conn != null) conn.commit(); 	}catch (Exception ignore) {}
			try { if (rs != null) rs.close();	rs = null; 	}catch (Exception ignore) {}
			try { if (ps != null) ps.close();	ps = null; 	}catch (Exception ignore) {}
			try { if (conn != null) conn.close(); conn = null; }catch (Exception ignore) {}
		}
		return hResult;
	}
	
	@Override
	public HashMap loadSelectListMany(String sqlCommand,
								HashMap fieldDatas,
								ArrayList moduleListMs,
								int pageNumber,
								int showSize,
								String orderBy,
								String orderByType,
							    String jndiName)
	throws MasterDAOException{

		// Loads the values of a multi-row select list. The caller's SQL is upper-cased, and every
		// search-criteria list column with a non-null value in fieldDatas adds a table.field = ?
		// condition. A scrollable cursor gives both the total and the page. Each row map holds the
		// columns marked as coming from the SQL, read by their table's column types.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();

		logger.debug("Class --- ORACLE --- 16");
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;
		int allrecords = 0;

		try {
			// Upper-casing the command lets the WHERE test below be a plain indexOf.
			sqlCommand = sqlCommand.toUpperCase();
			if (jndiName != null && !jndiName.equals(""))
				conn = getConnection(jndiName);
			else
				conn = getConnection(entityJNDIName);
		    StringBuffer sql = new StringBuffer();
		    if ( sqlCommand.indexOf("WHERE") == -1 ){
		    	// WHERE or AND is added when hasSelectListCriteria reports criteria; the
		    	// conditions themselves come from the loop below, which skips null values.
		    	if ( hasSelectListCriteria(fieldDatas, moduleListMs) )
		    		sqlCommand =  sqlCommand += " WHERE ";
		    }else{
		    	if ( hasSelectListCriteria(fieldDatas, moduleListMs) )
		    		sqlCommand =  sqlCommand += " AND ";
			}
			sql.append(sqlCommand);
			int b = 0;
			for (int i = 0; i < moduleListMs.size(); i++) {
				ModuleListM prmModuleListM = (ModuleListM)moduleListMs.get(i);
				if(prmModuleListM.isSearchCriteria()){
					String fieldID = prmModuleListM.getFieldID();
					if(fieldDatas.containsKey(fieldID)){
						// The AND goes in before every non-null value after the first, so a null
						// value adds no condition.
						Object data = fieldDatas.get(fieldID);
						if (data != null) {
							b = b+1;
							if(b != 1)sql.append(" AND ");
							sql.append(prmModuleListM.getTableName() + "."+fieldID+" = ? ");
						}
					}
				}
			}
			String dsql = String.valueOf(sql);
			logger.info("loadSelectListMany sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			int seq = 1;
			// This loop repeats the tests of the SQL loop (search criteria, key present, value not
			// null), so the n-th bound value lands on the n-th placeholder.
			for (int i = 0; i < moduleListMs.size(); i++) {
				ModuleListM prmModuleListM = (ModuleListM)moduleListMs.get(i);
				if(prmModuleListM.isSearchCriteria()){
					String fieldID = prmModuleListM.getFieldID();
					if(fieldDatas.containsKey(fieldID)){
						Object data = fieldDatas.get(fieldID);
						if (data != null) {
							// Each value is typed by its own list column's table, so conditions
							// may cover several joined tables.
							HashMap hDataType = getFieldInfo(prmModuleListM.getTableName(),jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
							if (colM == null) {
								throw new Exception(fieldID
										+ " : " + "Column name not found.");
							}
							generatePrepareStatment(ps, colM.getDataType(), data, seq);
							seq++;
						}
					}
				}
			}
			rs = ps.executeQuery();
			// total row count from the position of the last row
			rs.last();
			allrecords = rs.getRow();

			logger.info("startRow"+dsql);
			// The cursor is positioned so that next() returns the page's first row; page 3 with 5
			// rows per page gives startRow 11 and absolute(10).
			if (startRow - 1 == 0) {
				rs.beforeFirst();
			} else {
				rs.absolute(startRow - 1);
			}

			int t = 0;
			boolean inloop = true;

			// At most showSize rows are kept; reading stops after the showSize-th row.
			while (rs.next() && inloop) {

				t += 1;
				if (t <= showSize) {
					HashMap hDatas = new HashMap();
					for (int i = 0; i < moduleListMs.size(); i++) {
						ModuleListM prmModuleListM = (ModuleListM) moduleListMs
								.get(i);
						// Only list columns marked as coming from the SQL are read from the row;
						// the others are left out of the map.
						if (prmModuleListM.isColumnFromSQL()) {

							Object objData = null;
							HashMap hDataType = getFieldInfo(prmModuleListM.getTableName(),jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(prmModuleListM.getFieldID());
							if (colM == null) {
								throw new Exception(prmModuleListM.getFieldID()
										+ " : " + "Column name not found.");
							}
							objData = generateResultSet(rs, colM.getDataType(), prmModuleListM.getFieldID());
							logger.debug("selectlist many loadTableData === objData"+objData);
							hDatas.put(prmModuleListM.getFieldID(),objData);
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
			try { if (conn != null) conn.commit(); 	}catch (Exception ignore) {}
			try { if (rs != null) rs.close();	rs = null; 	}catch (Exception ignore) {}
			try { if (ps != null) ps.close();	ps = null; 	}catch (Exception ignore) {}
			try { if (conn != null) conn.close(); conn = null; }catch (Exception ignore) {}
		}
		return hResult;
	}



	@Override
	public HashMap loadTableDataForManyPagging(HashMap storeHashMap, Vector vMapFields, String moduleID, int pageNumber,
			int showSize, Vector vMasterModels, String orderBy, String orderByType, String jndiName)
			throws MasterDAOException {
		// Loads the child rows of a "many" table for one page: SELECT * from the storeHashMap
		// table with a condition for every stored value, optionally sorted. A first pass over the
		// scrollable cursor collects the key values of every matching row into "ALL_KEY". The
		// cursor is then positioned on the page, and each row map gets the mapped fields, the key
		// columns and, for multi-select-list fields, the values loaded from their child tables.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		HashMap hResult = new HashMap();
		Vector result = new Vector();

		int allrecords = 0;

		ArrayList aTableName = new ArrayList(storeHashMap.keySet()); // table key

		logger.debug("Class --- ORACLE --- 17 loadTableDataForManyPagging table as " + aTableName.get(0));
		logger.debug("storeHashMap === > " + storeHashMap);

		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;

		HashMap moduleFiledsHashMap = new HashMap();

		logger.debug("vFilterFields===>" + vMasterModels);

		// Only models not flagged GUI-only are indexed. When building the SQL, a stored value
		// whose field is missing here gets a freshly created ModuleFieldM and is qualified with
		// the main table.
		for (int i = 0; i < vMasterModels.size(); i++) {

			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()) { // skip fields with onlyGUI flag = true
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}

		}

		try {
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName); // load all Datatype
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// The stored values are used as they are. Nothing is dropped, so every key, empty or
			// not, becomes a condition, and WHERE is written unconditionally.
			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals(""))
				conn = getConnection(jndiName);
			else
				conn = getConnection(entityJNDIName);

			StringBuffer sql = new StringBuffer();

			// สร้าง sql ขึ้นมา
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + (String) aTableName.get(0));
			sql.append(" WHERE ");

			// add where clause

			String aliasName = (String) aTableName.get(0);
			// Conditions are qualified with the join search table when the field has one,
			// otherwise with the table name itself, e.g. M_ITEM.PRICE.
			for (int i = 0; i < vFieldIDs.size(); i++) {

				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>" + data);
				logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);

				ModuleFieldM moduelFieldM = new ModuleFieldM();

				if (data.indexOf("FROM_TO___") != -1) // for fromDate to Date
				{
					String fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);

				} else {
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);

				}

				if (moduelFieldM == null) {
					moduelFieldM = new ModuleFieldM(); // avoid null for fields not in the module
				}

				if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
					tableName = moduelFieldM.getJoinSearchTable();
				} else {
					tableName = aliasName;
				}

				if (data.indexOf("FROM_TO___") != -1) {

					String fieldID = data.substring(10, data.length());

					logger.debug(" search fieldID===>" + fieldID);

					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {

						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID
								+ " < ? ) ");
					} else {
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID
								+ " <= ? ) ");
					}
				} else {
					// A single DB value becomes the range [day, next day), bound below as the
					// value and the value plus one day.
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {

						sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and " + tableName + "."
								+ moduelFieldM.getFieldID() + " < ? ) ");

					} else {
						logger.debug("moduelFieldM===>" + moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>" + moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>" + moduelFieldM.isSearchLike());

						// ignore case
						String preUpper = "";
						String postUpper = "";

						if (moduelFieldM.isSearchIgnoreCase()) {
							preUpper = "UPPER(";
							postUpper = ")";
						}

						if (moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()) {

							sql.append(" " + preUpper + tableName + "." + vFieldIDs.get(i) + postUpper + " like "
									+ preUpper + "?" + postUpper + " ");

						} else {

							sql.append(" " + preUpper + tableName + "." + vFieldIDs.get(i) + postUpper + " = "
									+ preUpper + "?" + postUpper + " ");
						}
					}
				}

				if ((i + 1) < vFieldIDs.size())
					sql.append(" AND ");

			}

			if (null != orderBy && !"".equalsIgnoreCase(orderBy)) {
				// The sort must pass ORDER_BY_COLUMNS and isSortDirection, or the load stops with
				// "Invalid sort order.".
				if (!ORDER_BY_COLUMNS.matcher(orderBy.trim()).matches() || !isSortDirection(orderByType)) {
					throw new Exception("Invalid sort order.");
				}
				sql.append(" ORDER BY " + orderBy + " " + (orderByType == null ? "" : orderByType));
			}

			// fill data for sql
			String dsql = String.valueOf(sql);
			logger.info("loadTableDataForManyPagging sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {

				logger.debug("loadTableData === in Loop prepare statement");

				String fieldID = (String) vFieldIDs.get(i);

				if (fieldID.indexOf("FROM_TO___") != -1) // for From_To
				{
					ArrayList dataList = (ArrayList) hValues.get(fieldID);

					String tmpfieldID = fieldID.substring(10, fieldID.length());

					// Range keys need their field in vMasterModels; unlike single values, this
					// path has no blank-model fallback.
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);

					ColumnStructureM colM = null;

					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {

						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),
								tmpfieldID, jndiName);

						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);

						if (colM == null)
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);

						if (colM == null)
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
					}

					if (colM == null)
						throw new Exception(tmpfieldID + " : " + "Column name not found.");

					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						// add more 1 day for search with From_To
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
					}

				} else // else all data
				{
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);

					if (moduelFieldM == null)
						moduelFieldM = new ModuleFieldM(); // check null

					ColumnStructureM colM = null;

					if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {

						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),
								fieldID, jndiName);

						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);

						if (colM == null)
							throw new Exception(fieldID + " : " + "Column name not found.");
					}

					else {
						colM = (ColumnStructureM) hDataType.get(fieldID);

						if (colM == null)
							throw new Exception(fieldID + " : " + "Column name not found.");
					}

					// The object type is compared case-sensitively here, while the SQL text above
					// used equalsIgnoreCase. "DB" must therefore be upper-case for the
					// placeholders and the bound values to line up.
					if ("DB".equals(moduelFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(), (Date) hValues.get(fieldID), seq);
						// add more 1 day for search DB
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
					}
					else {
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike())
							preLike = "%";
						if (moduelFieldM.isSearchLike())
							postLike = "%";
						generatePrepareStatment(ps, colM.getDataType(),
								preLike + (String) hValues.get(fieldID) + postLike, seq);
					}
				}
				seq++;

			}

			rs = ps.executeQuery();

			// First pass: the key values of every matching row, not only those on the page, go
			// into resultKeys, which is returned as "ALL_KEY".
			Vector resultKeys = new Vector();

			while (rs.next()) {

				HashMap allKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {

					String fieldId = (String) vKeys.get(i);

					logger.debug("loadTableData  key is == " + fieldId);

					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);

					if (colM == null)
						throw new Exception(fieldId + " : " + "Column name not found.");

					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);

					allKeys.put(colM.getFieldName(), objData);
				}

				resultKeys.add(allKeys); // for return to next class
			}

			rs.last(); // move cursor to the last row
			allrecords = rs.getRow(); // get current row number

			logger.info("startRow" + dsql);

			/* set cursor from (startRow -1) */
			if (showSize != -1) {
				// A showSize of -1 means all rows: the cursor goes back to the start and showSize
				// becomes the total. Otherwise next() lands on row startRow, so page 2 with 10
				// rows per page starts at row 11.
				if (startRow - 1 == 0) {
					rs.beforeFirst();
				} else
					rs.absolute(startRow - 1);
			} else {
				rs.beforeFirst();
				showSize = allrecords;
			}

			logger.debug("showSize -> " + showSize);

			int t = 0;
			boolean inloop = true;

			boolean loadMultiSelListFlag = false;

			// column names present in the result set
			ArrayList<String> vRsColList = new ArrayList<String>();
			// Result column names are taken from the metadata so that fields with no column in the
			// table can be skipped instead of failing.
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}

			logger.debug("vRsColList: " + vRsColList);

			while (rs.next() && inloop) {

				t++;
				if (t <= showSize) {
					HashMap hDatas = new HashMap();

					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);

						if (moduleFieldM != null) {

							// && binds tighter than ||. A field is read when it is not a CH, MSL
							// or LABEL field, or when FT036_NewCheckbox reports it as a
							// non-tabular checkbox.
							if ((!"CH".equalsIgnoreCase(moduleFieldM.getObjType()))
									&& (!"MSL".equalsIgnoreCase(moduleFieldM.getObjType()))
									&& (!moduleFieldM.getObjType().equalsIgnoreCase("LABEL"))

									// onlyGUI checkbox
									|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) { // Not load data for checkbox

								Object objData = null;

								// Add check if column not exist in the result set
								if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {

									// A field is read only when its trimmed id equals a result
									// column name exactly; otherwise it is stored as null.
									logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());

									try {

										ColumnStructureM colM = null;

										if (moduleFieldM.getJoinSearchTable() != null
												&& !"".equals(moduleFieldM.getJoinSearchTable())) {
											HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
													moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);

											colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
										}

										else {
											colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
										}

										// Without column metadata the value is read as VARCHAR,
										// that is with getString.
										if (colM == null) {
											logger.debug(moduleFieldM.getFieldID()
													+ " >>> ColumnStructureM not found then default type as varchar");
											colM = new ColumnStructureM();
											colM.setDataType("VARCHAR");
											colM.setFieldName(moduleFieldM.getFieldID());
										}

										objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());

									} catch (Exception e) {

										// A read failure leaves the value null; it is logged only
										// for GUI-only fields.
										if (moduleFieldM.isOnlyGUIFlag()) {
											logger.error("", e);
										}
									}

								} else {
									if (moduleFieldM.isOnlyGUIFlag()) {
										logger.error(
												moduleFieldM.getFieldID() + " >>> does not exist in resultSet!!!!",
												new Exception());
									}
								}

								hDatas.put(moduleFieldM.getFieldID(), objData);

							}

							// MultiSelList
							if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {

								loadMultiSelListFlag = true;
							}
						}
					}

					// เอา key ของ table ดันใส่ hash
					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) {

						String fieldId = (String) vKeys.get(i);

						logger.debug("loadTableData  key is == " + fieldId);

						ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);

						if (colM == null)
							throw new Exception(fieldId + " : " + "Column name not found.");

						Object objData = generateResultSet(rs, colM.getDataType(), fieldId);

						// Key columns are also stored under their own names, overwriting any
						// mapped value of the same name, and gathered into "KEY". The multi-select
						// loading below uses that map to find child rows.
						hDatas.put(colM.getFieldName(), objData);

						putKeys.put(colM.getFieldName(), objData);

						hDatas.put("KEY", putKeys); // Key Data
					}

					// Load data for multiSelList by child table
					if (loadMultiSelListFlag) {
						logger.debug(">>> hValues for MULTISELLIST = " + hValues);

						for (int i = 0; i < vMapFields.size(); i++) {
							ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);

							if (moduleFieldM != null) {

								Object objData = null;

								if (moduleFieldM.getObjType().equalsIgnoreCase("MSL")
										&& !moduleFieldM.isOnlyGUIFlag()) {

									logger.debug(
											">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());

									// call load name of table
									Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
									// loadTableNameForMultiSelList is called for each MSL field of
									// each row. The field's MF_ID selects its mapping, and
									// loadTableDataForMultiSelList fetches the child values for
									// this row's key.
									if (vMultiSelList != null && vMultiSelList.size() > 0) {
										for (int j = 0; j < vMultiSelList.size(); j++) {

											MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList
													.get(j);

											if ((moduleFieldM.getMfID()).equals(multiSelListMappingM.getMfID())) {

												objData = loadTableDataForMultiSelList(multiSelListMappingM,
														(String) aTableName.get(0), putKeys, hDataType, jndiName);

												hDatas.put(moduleFieldM.getFieldID(), objData);
											}
										}
									}
								}
							}
						}
					}

					result.addElement(hDatas); // final data

					if (t == showSize) {
						inloop = false; // if t = showSize => exit loop
					}
				}
			}

			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
			hResult.put("ALL_KEY", resultKeys);

		} catch (Exception e) {
			logger.error("loadTableDataForManyPagging", e);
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

	// --------------------------------------------------------------
	// Data Member
	// --------------------------------------------------------------

	@Override
	public HashMap loadTableDataForManyManualPagging(HashMap storeHashMap, Vector vMapFields, Vector vShowFields,
			String sqlCommand, String moduleID, int pageNumber, int showSize, Vector vMasterModels, String orderBy,
			String orderByType, String jndiName) throws MasterDAOException {

		// Manual-SQL counterpart of loadTableDataForManyPagging. The caller's command gets one
		// condition per stored value, and its GROUP BY and ORDER BY are put back, or replaced by a
		// validated caller sort. FT005 parameters and session tags are resolved, and the statement
		// is paged with a ROWNUM window that also carries RESULT_COUNT. Rows also get the
		// object-type NO fields of vShowFields, and "ALL_KEY" lists the key values of the rows on
		// this page only.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- ORACLE --- 18 loadTableDataForManyManualPagging " + aTableName.get(0));
		logger.debug("storeHashMap === >" + storeHashMap);
		logger.debug("vShowFields===>" + vShowFields);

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
			int startRow = pageNumber * showSize - showSize + 1;
			int finishRow = pageNumber * showSize;
			String strGroupBy = "";
			String strOrderBy = "";
			// ORDER BY is cut first, then GROUP BY. A caller sort that passes validation replaces
			// the command's ORDER BY.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			if (orderBy != null && !"".equals(orderBy)) {
				if (!ORDER_BY_COLUMNS.matcher(orderBy.trim()).matches() || !isSortDirection(orderByType)) {
					throw new Exception("Invalid sort order.");
				}
				strOrderBy = " ORDER BY " + orderBy + " " + (orderByType == null ? "" : orderByType);
			}
			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			HashMap hDataType = this.getFieldInfo((String) aTableName.get(0), jndiName);
			HashMap hKeys = this.getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			// The stored values are used unfiltered, so every key becomes a condition.
			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = this.getConnection(jndiName);
			} else {
				conn = this.getConnection(this.entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			sql.append(sqlCommand);

			if (vFieldIDs.size() > 0) {
				// AND is used when the command already contains WHERE in any case. Criteria are
				// appended only when there are stored values.
				if (!(sqlCommand.toUpperCase().indexOf("WHERE") == -1 && sqlCommand.indexOf("where") == -1)) {
					sql.append(" AND ");
				} else {
					sql.append(" WHERE ");
				}
			}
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
				if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
					tableName = moduelFieldM.getJoinSearchTable();
				} else {
					tableName = aliasName;
				}

				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>" + fieldID);
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
						sql.append(" ( " + tableName + "." + fieldID + " >= ? "
								+ " and " + tableName + "." + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + tableName + "." + fieldID + " >= ? "
								+ " and " + tableName + "." + fieldID + " <= ? ) ");
					}
				} else if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
					sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ? "
							+ " and " + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");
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
						sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " = "
								+ preUpper + "?" + postUpper + " ");
					} else {
						sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " like "
								+ preUpper + "?" + postUpper + " ");
					}
				}
				if ((i + 1) < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}

			sql.append(" " + strGroupBy + " " + strOrderBy);

			String dsql = String.valueOf(sql);

			ExtendFeature.getInstance();
			boolean sqlParameter = ExtendFeature.useFeature("FT005_SqlParameter");
			if (sqlParameter) {
				// search parameter from var $var
				HashMap allTableValue = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));
				dsql = FT005_SqlParameter.replaceParameter(allTableValue, dsql);
			}

			// Session-tag values are bound first, at positions 1 to n; indexParam counts them so
			// the criteria start at n + 1.
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			// wrap the query to cut out the requested page and count all rows
			String rowNumString = "SELECT * FROM ( "
					+ "SELECT ROWNUM as RECORD_POS, COUNT(1) OVER () RESULT_COUNT , CROPROW.* " + "FROM ( "
					+ dsql
					+ " )  CROPROW "
					+ ") "
					+ "WHERE RECORD_POS > " + (pageNumber * showSize - showSize) + " and RECORD_POS <= "
					+ pageNumber * showSize;

			// Page 2 with 25 rows per page keeps RECORD_POS 26 to 50. This method has no unpaged
			// branch, so showSize must be positive for any row to come back.
			logger.info("loadTableDataForManyManualPagging sql>>>>>>>>>>>>  " + rowNumString);

			ps = conn.prepareStatement(rowNumString);

			int indexParam = 0;

			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				indexParam++;
			}

			int seq = 1 + indexParam;
			for (int i = 0; i < vFieldIDs.size(); i++) {

				String fieldID = (String) vFieldIDs.get(i);

				// Ranges bind as in the paged table load, with a DB upper bound moved one day
				// forward.
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = this.getFieldInfoSpecifyField(
								moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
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
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DAY_OF_MONTH, 1);
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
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
					if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = this.getFieldInfoSpecifyField(
								moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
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
						cal.add(Calendar.DAY_OF_MONTH, 1);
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
						generatePrepareStatment(ps, colM.getDataType(),
								preLike + (String) hValues.get(fieldID) + postLike, seq);
					}
				}
				seq++;
			}
			rs = ps.executeQuery();
			Vector resultKeys = new Vector();
			logger.debug("showSize -> " + showSize);

			boolean loadMultiSelListFlag = false;

			ArrayList<String> vRsColList = new ArrayList<String>();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}
			logger.debug("vRsColList: " + vRsColList);

			while (rs.next()) {
				HashMap hDatas = new HashMap();
				logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());

				// RESULT_COUNT holds the total of all matches, so with an empty page ALL_VOLUME
				// stays 0.
				allrecords = rs.getInt("RESULT_COUNT");
				HashMap allKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {

					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);

					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					if (colM == null) {
						throw new Exception(fieldId + " : " + "Column name not found.");
					}

					Object objData = this.generateResultSet(rs, colM.getDataType(), fieldId);
					allKeys.put(colM.getFieldName(), objData);

				}
				// Because the query is already paged, ALL_KEY holds only this page's keys.
				resultKeys.add(allKeys);

				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);

					if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType())
							&& !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())
							&& !moduleFieldM.getObjType().equalsIgnoreCase("LABEL")
							|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {
						Object objData = null;

						if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
							logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
							try {
								ColumnStructureM colM = null;
								if (moduleFieldM.getJoinSearchTable() != null
										&& !"".equals(moduleFieldM.getJoinSearchTable())) {
									HashMap hFieldJoinDataType = this.getFieldInfoSpecifyField(
											moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
								} else {
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
								}

								if (colM == null) {
									logger.debug(moduleFieldM.getFieldID()
											+ " >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
								}

								objData = this.generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
							} catch (Exception e) {
								if (moduleFieldM.isOnlyGUIFlag()) {
									logger.error("", e);
								}
							}
						} else {
							if (moduleFieldM.isOnlyGUIFlag()) {
								logger.error(moduleFieldM.getFieldID() + " >>> does not exist in resultSet!!!!",
										new Exception());
							}
						}

						hDatas.put(moduleFieldM.getFieldID(), objData);
					}

					if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
						loadMultiSelListFlag = true;
					}
				}
				// Show fields of object type NO are read from the result set by name as strings,
				// or through FT025_DisplayDateFormatField when a date format is set.
				for (int i = 0; i < vShowFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vShowFields.get(i);
					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
						Object objData = null;
						if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
						} else {
							objData = rs.getString(moduleFieldM.getFieldID());
						}
						logger.debug("loadTableDataforMany loadTableData === objData" + objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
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

					Object objData = this.generateResultSet(rs, colM.getDataType(), fieldId);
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
							if (moduleFieldM.getObjType().equalsIgnoreCase("MSL")
									&& !moduleFieldM.isOnlyGUIFlag()) {
								logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
								Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
								if (vMultiSelList != null && vMultiSelList.size() > 0) {
									for (int j = 0; j < vMultiSelList.size(); j++) {
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList
												.get(j);
										if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
											objData = loadTableDataForMultiSelList(multiSelListMappingM,
													(String) aTableName.get(0), putKeys, hDataType, jndiName);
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

		} catch (Exception e) {
			logger.error("loadTableDataForManyManualPagging", e);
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


	@Override
	public HashMap loadTableDataForManyManual(HashMap storeHashMap,
			Vector vMapFields, Vector vShowFields, String sqlCommand,
			String moduleID, Vector vMasterModels, String jndiName)
			throws MasterDAOException {

		// Unpaged form of the manual many-rows load. It uses the same condition building and
		// session-tag binding as loadTableDataForManyManualPagging, but has no FT005 parameters,
		// no ROWNUM window and no ALL_KEY; every matching row is returned in "DATA".
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- ORACLE --- 19 loadTableDataForManyManual "
				+ aTableName.get(0));
		logger.debug("storeHashMap === >" + storeHashMap);
		logger.debug("vShowFields===>" + vShowFields);

		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>" + vMasterModels);
		for (int i = 0; i < vMasterModels.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "
					+ moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "
					+ moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(),
						moduleFieldM);
			}
		}
		try {
			String strGroupBy = "";
			String strOrderBy = "";
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase()
						.indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase()
						.indexOf("ORDER BY"));
			}
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase()
						.indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase()
						.indexOf("GROUP BY"));
			}
			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);
			// get data type
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);
			// Get Key of this table
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// Start check and process get filter data
			HashMap hValues = (HashMap) storeHashMap
					.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			// generate connection
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			// generate SQL Statemant string
			StringBuffer sql = new StringBuffer();
			sql.append(sqlCommand);
			// Criteria are appended only when there are stored values. AND is used when WHERE
			// already appears in the command in any case.
			if (vFieldIDs.size() > 0 && vFieldIDs.size() > 0) {
				if (sqlCommand.toUpperCase().indexOf("WHERE") == -1
						&& sqlCommand.indexOf("where") == -1) {
					sql.append(" WHERE ");
				} else {
					sql.append(" AND ");
				}
			}
			String aliasName = (String) aTableName.get(0);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>" + data);
				logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
				} else {
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}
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
					if ("DB"
							.equalsIgnoreCase(moduelFieldM.getObjType())) {
						sql.append(" ( " + tableName + "." + fieldID + " >= ? "
								+ " and " + tableName + "." + fieldID
								+ " < ? ) ");
					} else {
						sql.append(" ( " + tableName + "." + fieldID + " >= ? "
								+ " and " + tableName + "." + fieldID
								+ " <= ? ) ");
					}
				} else {
					if ("DB"
							.equalsIgnoreCase(moduelFieldM.getObjType())) {
						sql.append(" ( " + tableName + "."
								+ moduelFieldM.getFieldID() + " >= ? "
								+ " and " + tableName + "."
								+ moduelFieldM.getFieldID() + " < ? ) ");
					} else {
						logger.debug("moduelFieldM===>" + moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"
								+ moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"
								+ moduelFieldM.isSearchLike());
						String preUpper = "";
						String postUpper = "";
						if (moduelFieldM.isSearchIgnoreCase()) {
							preUpper = "UPPER(";
							postUpper = ")";
						}
						if (!moduelFieldM.isSearchPreLike()
								&& !moduelFieldM.isSearchLike())
							sql.append(" " + preUpper + tableName + "."
									+ (String) vFieldIDs.get(i)
									+ postUpper + " = "
									+ preUpper + "?" + postUpper + " ");
						else
							sql.append(" " + preUpper + tableName + "."
									+ (String) vFieldIDs.get(i)
									+ postUpper + " like "
									+ preUpper + "?"
									+ postUpper + " ");
					}
				}
				if ((i + 1) < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}
			// set group by and order by again.
			sql.append(" " + strGroupBy + " " + strOrderBy);

			// prepare statement data

			String dsql = String.valueOf(sql);
			logger.info("loadTableDataForManyManual sql>>>>>>>>>>>>  "
					+ dsql);
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,
					listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			// The statement runs as built, with no page window around it.
			ps = conn.prepareStatement(dsql);
			int indexParam = 0;
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				indexParam++;
			}

			// prepare statement data
			// filter parameters follow the session tag parameters
			int seq = 1 + indexParam;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(tmpfieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
								moduleFieldM.getJoinSearchTable(),
								tmpfieldID,
								jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType
								.get(tmpfieldID);
						if (colM == null)
							throw new Exception(tmpfieldID + " : "
									+ "Column name not found.");
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null)
							throw new Exception(tmpfieldID + " : "
									+ "Column name not found.");
					}
					if ("DB"
							.equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(1), seq);
					}
				} else {
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
					if (moduelFieldM == null)
						moduelFieldM = new ModuleFieldM();
					ColumnStructureM colM = null;
					if (moduelFieldM.getJoinSearchTable() != null
							&& !"".equals(moduelFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
								moduelFieldM.getJoinSearchTable(),
								fieldID,
								jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType
								.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID + " : "
									+ "Column name not found.");
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID + " : "
									+ "Column name not found.");
					}
					if ("DB"
							.equalsIgnoreCase(moduelFieldM.getObjType())) {
						generatePrepareStatment(ps, colM
								.getDataType(),
								(java.sql.Date) hValues.get(fieldID), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date) hValues
								.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM
								.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()),
								seq);
					} else {
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}
						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}
						generatePrepareStatment(ps, colM
								.getDataType(), preLike
								+ (String) hValues.get(fieldID) + postLike,
								seq);
					}
				}
				seq++;
			}
			rs = ps.executeQuery();
			boolean loadMultiSelListFlag = false;
			// Set vRsColList for verify fieldID in rs
			ArrayList vRsColList = new ArrayList();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}
			logger.debug("vRsColList: " + vRsColList);
			while (rs.next()) {
				logger
						.debug("loadTableData === in Loop result set ");
				HashMap hDatas = new HashMap();
				logger.debug("loadTableData === vShowFields.size() "
						+ vMapFields.size());
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields
							.get(i);
					// Same field-selection rule as the paged many-rows load: read unless CH, MSL
					// or LABEL, or when FT036_NewCheckbox reports a non-tabular checkbox.
					if (!"CH"
							.equalsIgnoreCase(moduleFieldM.getObjType())
							&& !"MSL"
									.equalsIgnoreCase(moduleFieldM
											.getObjType())
							&& !moduleFieldM.getObjType()
									.equalsIgnoreCase(
											"LABEL")
							|| FT036_NewCheckbox
									.isNonTabularCheckbox(
											moduleFieldM, this)) {
						Object objData = null;
						if (vRsColList.contains(moduleFieldM
								.getFieldID().trim())) {
							logger
									.debug(">>> moduleFieldM.getFieldID() = "
											+ moduleFieldM.getFieldID());
							try {
								ColumnStructureM colM = null;
								if (moduleFieldM.getJoinSearchTable() != null
										&& !"".equals(moduleFieldM
												.getJoinSearchTable())) {
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
											moduleFieldM.getJoinSearchTable(),
											moduleFieldM.getFieldID(),
											jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType
											.get(moduleFieldM.getFieldID());
								} else {
									colM = (ColumnStructureM) hDataType
											.get(moduleFieldM.getFieldID());
								}
								if (colM == null) {
									logger
											.debug(moduleFieldM.getFieldID()
													+ " >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM
											.setFieldName(moduleFieldM
													.getFieldID());
								}
								objData = generateResultSet(
										rs, colM.getDataType(),
										moduleFieldM.getFieldID());
							} catch (Exception e) {
								if (moduleFieldM.isOnlyGUIFlag()) {
									logger.error("", e);
								}
							}
						} else {
							if (moduleFieldM.isOnlyGUIFlag()) {
								logger
										.error(moduleFieldM.getFieldID()
												+ " >>> does not exist in resultSet!!!!",
												new Exception());
							}
						}
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}
					if ("MSL"
							.equalsIgnoreCase(moduleFieldM
									.getObjType())) {
						loadMultiSelListFlag = true;
					}
				}
				// set data GUI field
				for (int i = 0; i < vShowFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vShowFields
							.get(i);
					if (moduleFieldM.getObjType().equalsIgnoreCase(
							"NO")) {
						Object objData;
						logger
								.debug("ModuleField ID to get rs >>>>>>"
										+ moduleFieldM.getFieldID());
						if (!MasterUtil
								.empty(moduleFieldM
										.getRsDateFormat())) {
							objData = FT025_DisplayDateFormatField
									.getInstance().getResultSet(rs,
											moduleFieldM);
						} else {
							objData = rs
									.getString(moduleFieldM
											.getFieldID());
						}
						logger.debug("lloadtabledataformanymanual oadTableData === objData"+objData);
						hDatas.put(moduleFieldM.getFieldID(),
								objData);
					}
				}
				// set key column
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == "
							+ fieldId);
					ColumnStructureM colM = null;
					colM = (ColumnStructureM) hKeys.get(fieldId);

					if (colM == null)
						throw new Exception(fieldId + " : "
								+ "Column name not found.");
					Object objData = generateResultSet(rs, colM
							.getDataType(), fieldId);
					hDatas.put(colM.getFieldName(), objData);

					// all key columns of the row, kept together under "KEY"
					putKeys.put(colM.getFieldName(), objData);
					hDatas.put("KEY", putKeys);

				}
				// load data for MULTISELLIST
				if (loadMultiSelListFlag) {
					logger
							.debug(">>> hValues for MULTISELLIST = "
									+ hValues);
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields
								.get(i);
						if (moduleFieldM != null) {
							Object objData = null;
							if (moduleFieldM
									.getObjType()
									.equalsIgnoreCase(
											"MSL")
									&& !moduleFieldM
											.isOnlyGUIFlag()) {
								logger
										.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "
												+ moduleFieldM
														.getFieldID());
								Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
								if (vMultiSelList != null
										&& vMultiSelList.size() > 0) {
									for (int j = 0; j < vMultiSelList
											.size(); j++) {
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList
												.get(j);
										if (moduleFieldM
												.getMfID()
												.equals(
														multiSelListMappingM
																.getMfID())) {
											objData = loadTableDataForMultiSelList(
													multiSelListMappingM,
													(String) aTableName
															.get(0),
													putKeys,
													hDataType,
													jndiName);
											hDatas
													.put(
															moduleFieldM
																	.getFieldID(),
															objData);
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
		} catch (Exception e) {
			logger.error("loadTableDataForManyManual", e);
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

	

	@Override
	public HashMap loadTableDataForMany(HashMap storeHashMap, Vector vMapFields, String moduleID, Vector vMasterModels, String jndiName) throws MasterDAOException {
		
		// Unpaged load of the child rows of a "many" table: SELECT * from the storeHashMap table
		// with a condition for every stored value. Each row is read into a map of the mapped
		// fields, the key columns, a "KEY" map and, for multi-select-list fields, the child
		// values.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
	
		logger.debug("Class ---" + " ORACLE" + " --- 20 loadTableDataForMany table as " + aTableName.get(0));
		logger.debug("storeHashMap === > " + storeHashMap);
		
		HashMap moduleFiledsHashMap = new HashMap();		
		logger.debug("vFilterFields===>"+vMasterModels);
		for (int i=0; i<vMasterModels.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(),moduleFieldM);				
			}
		}
				
		try {
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),jndiName);
			logger.debug("hDataType===>"+hDataType);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			
			// hValues is the map held in storeHashMap itself, not a copy, and the key loop below
			// writes into it.
			HashMap hValues = (HashMap) storeHashMap.get((String)aTableName.get(0));			
			Vector vFieldIDs = new Vector(hValues.keySet());

			if ((jndiName != null) && !(jndiName.equals(""))) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			/* -- START sql for query ----------- */
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + (String)aTableName.get(0));
			// WHERE is written unconditionally, and every stored value becomes a condition.
			sql.append(" WHERE ");
			
			String aliasName =(String)aTableName.get(0);
			for (int i=0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM=new ModuleFieldM();
				if(data.indexOf("FROM_TO___")!=-1){
					String fieldID=data.substring(10,data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				} else {
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}
				if(moduelFieldM == null){
					moduelFieldM = new ModuleFieldM(); 
				}
				
				if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable()))
					tableName = moduelFieldM.getJoinSearchTable();
				else
					tableName = aliasName;
				
				if(data.indexOf("FROM_TO___")!=-1){
					String fieldID=data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " < ? ) ");
					}else{
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");
					}	
				}else {
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and " + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");
					}else{
						// case insensitive search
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
							sql.append(" " + preUpper + tableName + "." + vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
						}else{
							sql.append(" " + preUpper + tableName + "." + vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
						}
					}	
				}
				 
				if(i+1 < vFieldIDs.size()){
					sql.append(" AND ");
				}
			}
			String dsql = String.valueOf(sql);
			logger.info("loadTableDataForMany sql>>>>>>>>>>>>  " + dsql);
			
			/* -- START insert prepare statement parameters -- */
			ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			int seq = 1;
			
			for (int i=0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				
				if(fieldID.indexOf("FROM_TO___")!=-1){
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID=fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
					
					ColumnStructureM colM = null;
					
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) { throw new Exception(tmpfieldID + " : " + "Column name not found."); }
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) { throw new Exception(tmpfieldID + " : " + "Column name not found."); }
					}
						
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
					}else{
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
					}						
				}else{
					ModuleFieldM moduelFieldM=(ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM == null){
						moduelFieldM = new ModuleFieldM();
					}
					
					ColumnStructureM colM = null;
					
					if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null) { throw new Exception(fieldID + " : " + "Column name not found."); }
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) { throw new Exception(fieldID + " : " + "Column name not found."); }
					}
					
					// The object type is compared case-sensitively here, so only "DB" gets the
					// one-day range that the SQL text, built with equalsIgnoreCase, expects.
					if("DB".equals(moduelFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(), (Date)hValues.get(fieldID), seq);
						seq++;
						
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
					}else{
						// wildcards for like search
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()){
							preLike = "%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						
						generatePrepareStatment(ps, colM.getDataType(), preLike + (String)hValues.get(fieldID) + postLike, seq);
					}					
				}	
							
				seq++;
				
			}
			/* -- END insert prepare statement parameters -- */
		
			rs = ps.executeQuery();
			
			// set when a MultiSelList field is mapped
			boolean loadMultiSelListFlag = false;
			
			// columns present in the result set, so mapped fields missing from the table are skipped
			ArrayList<String> vRsColList = new ArrayList<String>();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for (int i=1; i<=resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}
			logger.debug("vRsColList: "+vRsColList);
			
			while(rs.next()){
				HashMap hDatas = new HashMap();
				// for LoadTableData
				for (int i = 0; i < vMapFields.size(); i++) {
					// Same field-selection rule as the other many-rows loads: CH, MSL and LABEL
					// fields are skipped unless FT036_NewCheckbox reports a non-tabular checkbox.
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					if (moduleFieldM != null) {
						Object objData = null;
						// add columns condition for case that don't add column on table
						if(!("CH".equalsIgnoreCase(moduleFieldM.getObjType())
								|| "MSL".equalsIgnoreCase(moduleFieldM.getObjType())
								|| (moduleFieldM.getObjType().equalsIgnoreCase("LABEL")))
								|| (FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this))) {
							if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
								try{
									
									logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
									ColumnStructureM colM = null;
									if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
										HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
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
								
									objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
								}catch (Exception e){
									if(moduleFieldM.isOnlyGUIFlag()){
										logger.error("",e);
									}
								}
							} else {
								if(moduleFieldM.isOnlyGUIFlag()){
									logger.error(moduleFieldM.getFieldID() + " >>> does not exist in resultSet!!!!",new Exception());
								}
							}
							hDatas.put(moduleFieldM.getFieldID(),objData);
						}
						// MultiSelList fields are loaded after the keys
						if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
							loadMultiSelListFlag = true;
						}
					}	
				}
				
				// for add key
				HashMap putKeys = new HashMap();
				for(int i = 0; i < vKeys.size(); i++){
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData " + " key is == " + fieldId);
					
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					
					if (colM == null) { throw new Exception(fieldId + " : " + "Column name not found."); }
					
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					
					hDatas.put(colM.getFieldName(),objData);
					putKeys.put(colM.getFieldName(),objData);
					// Key values are written back into hValues, the caller's map inside
					// storeHashMap, so after the call it holds the keys of the last row read.
					hValues.put(colM.getFieldName(),objData);
					hDatas.put("KEY",putKeys);
				}
				
				// load data of MultiSelList fields
				if (loadMultiSelListFlag == true) {
					logger.debug(">>> hValues for MULTISELLIST = " + hValues);
					// MSL fields are filled after the keys because loadTableDataForMultiSelList
					// needs this row's key map to find its child rows.
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
						
						if (moduleFieldM != null) {
							Object objData = null;
							if ((moduleFieldM.getObjType().equalsIgnoreCase("MSL")) && (!moduleFieldM.isOnlyGUIFlag())) {
								logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
								Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
								if (vMultiSelList != null && vMultiSelList.size() > 0) {
									for (int j = 0; j < vMultiSelList.size(); j++) {
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
										if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
											objData = loadTableDataForMultiSelList(multiSelListMappingM, (String)aTableName.get(0), putKeys, hDataType, jndiName);
											hDatas.put(moduleFieldM.getFieldID(), objData);
										} //if
									} //for
								} //if 
							} //if
						} //if
					} //for
				}
				
				result.addElement(hDatas);
			}

			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA",result);

		} catch (Exception e) {
			logger.error("loadTableDataForMany", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) { conn.commit(); }
			} catch (Exception e) { }
			try {
				if (rs != null) { rs.close(); } rs = null;
			} catch (Exception e) { }
			try {
				if (ps != null) { ps.close(); } ps = null;
			} catch (Exception e) { }
			try {
				if (conn != null) { conn.close(); } conn = null;
			} catch (Exception e) { }
		}
		return hResult;
	}
	
	

	/**
	 * Runs a count statement built as SELECT COUNT(1) as TOTALCOUNT FROM (...) and returns
	 * TOTALCOUNT, or 0 if no row comes back. It closes the statement it was given, so callers
	 * cannot use that statement again.
	 */
	public int getTotalAllRec(PreparedStatement ps) throws MasterDAOException{
		ResultSet rs = null;
		int result=0;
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
				if (rs != null) { rs.close(); } rs = null;
			} catch (Exception e) { }
			try {
				if (ps != null) { ps.close(); } ps = null;
			} catch (Exception e) { }
		}
		
		return result;
		
	}
	
	/**
	 * Same as getnextValue, but runs against the master data source (masterJNDIName unless
	 * jndiName is given) and qualifies the name with the configured schemaLocal prefix instead of
	 * schemaName.
	 */
	@Override
	public int getnextValueMaster(String param,String jndiName) throws MasterDAOException {
	
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		int result = 0;

		logger.debug("Class ---" + " ORACLE" + " --- 23 === getnextValue(String param) ===");

		try {

			if ((jndiName != null) && !(jndiName.equals(""))) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(masterJNDIName);
			}
			
			String schemaLocalName =schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" select "+schemaLocalName+param+".nextval from dual ");
			
			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);
			
			ps = conn.prepareStatement(dsql);	
			rs = ps.executeQuery();
			if(rs.next()){
				result=rs.getInt(1);
			}	
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) { conn.commit(); }
			} catch (Exception e) { }
			try {
				if (rs != null) { rs.close(); } rs = null;
			} catch (Exception e) { }
			try {
				if (ps != null) { ps.close(); } ps = null;
			} catch (Exception e) { }
			try {
				if (conn != null) { conn.close(); } conn = null;
			} catch (Exception e) { }
		}
		return result;
	}
	
	/**
	 * Sequence lookup on a connection chosen by index: -1 means the entity's JNDI name, and any
	 * other value is passed to getConnection(int). The name is qualified with schemaLocal.
	 */
	@Override
	public int getnextValueMasterID(String param,int jndiID) throws MasterDAOException {
	
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		int result = 0;

		logger.debug("Class ---" + " ORACLE" + " --- 24 === getnextValue(String param) ===");

		try {

			if (jndiID !=-1) {
				conn = getConnection(jndiID);
			} else {
				conn = getConnection(entityJNDIName);
			}
			
			String schemaLocalName =schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" select "+schemaLocalName+param+".nextval from dual ");
			
			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);
			
			ps = conn.prepareStatement(dsql);	
			rs = ps.executeQuery();
			if(rs.next()){
				result=rs.getInt(1);
			}	
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) { conn.commit(); }
			} catch (Exception e) { }
			try {
				if (rs != null) { rs.close(); } rs = null;
			} catch (Exception e) { }
			try {
				if (ps != null) { ps.close(); } ps = null;
			} catch (Exception e) { }
			try {
				if (conn != null) { conn.close(); } conn = null;
			} catch (Exception e) { }
		}
		return result;
	}

	/*
 * Oracle-specific data access for the master datasource, covering parameter binding,
 * result reading, and table and module lookups.
 */



	@Override
	public void generatePrepareStatment(PreparedStatement ps, String dataType, Object value, int seq) throws MasterDAOException {
		// Binds one value at position seq by the Oracle data type name of its column. Strings that
		// start or end with % after trimming are bound as strings whatever the type, so like
		// patterns work on numeric columns. Numeric types expect the value as a String and parse
		// it, binding 0 for null or "". DATE and any TIMESTAMP type expect a java.sql.Date and
		// bind it as a Timestamp, or as SQL NULL. Everything else is bound with setString, and any
		// failure is rethrown as MasterDAOException.
		try {
			logger.debug("[generatePrepareStatment] seq: " + seq + " dataType: " + dataType + " value: " + value);
			boolean isSearchLike = false;
			// Wildcard detection looks only at String values: "%ab" and "12%" count, "a%b" does
			// not.
			if (value != null) {
				if (value.getClass().getName().equals(String.class.getName())) {
					if (((String) value).trim().startsWith("%") || ((String) value).trim().endsWith("%")) {
						isSearchLike = true;
					}
				}
			}
			if (isSearchLike) {
				ps.setString(seq, (String) value);
			} else if ("FLOAT".equalsIgnoreCase(dataType)) {
				// Examples: FLOAT "1.5" binds 1.5, while "" or null binds 0. A non-numeric string
				// such as "abc" fails parsing and ends the bind with an exception.
				if (!"".equals(value) && value != null) {
					ps.setFloat(seq, Float.parseFloat((String) value));
				} else {
					ps.setFloat(seq, Float.parseFloat("0"));
				}
			} else if ("CHAR".equalsIgnoreCase(dataType)) {
				ps.setString(seq, (String) value);
			} else if ("DATE".equalsIgnoreCase(dataType)) {
				// The Timestamp is built from the date's milliseconds, so any time of day in the
				// value is kept.
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setDouble(seq, Double.parseDouble((String) value));
				} else {
					ps.setDouble(seq, Double.parseDouble("0"));
				}
			} else if ("INTEGER".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setInt(seq, Integer.parseInt((String) value));
				} else {
					ps.setInt(seq, Integer.parseInt("0"));
				}
			} else if ("LONG".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setLong(seq, Long.parseLong((String) value));
				} else {
					ps.setLong(seq, Long.parseLong("0"));
				}
			} else if ("NUMBER".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setDouble(seq, Double.parseDouble((String) value));
				} else {
					ps.setDouble(seq, Double.parseDouble("0"));
				}
			} else if (dataType.indexOf("TIMESTAMP") != -1) {
				// Only containment is checked, so any type name containing TIMESTAMP takes this
				// branch, e.g. TIMESTAMP(6) as it appears in ALL_TAB_COLUMNS.
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("VARCHAR2".equalsIgnoreCase(dataType)) {
				ps.setString(seq, (String) value);
			} else {
				// VARCHAR2, CHAR and unknown types all use setString, so a value that is not a
				// String fails the cast for them.
				ps.setString(seq, (String) value);
			}
		} catch (Exception ex) {
			logger.error("generatePrepareStatment :" + ex);
			throw new MasterDAOException(ex.getMessage());
		}
	}

	@Override
	public Object generateResultSet(ResultSet rs, String dataType, String fieldID) throws MasterDAOException {
		new HashMap<String, String>();
		// Reads one column according to its data type name and returns it in the form the row maps
		// use. Whole-number types (BIGINT, INT8, INTEGER, INT4, SMALLINT) and DECIMAL, NUMERIC and
		// REAL come back as their String form; DATE, DATETIME and any TIMESTAMP type come back as
		// java.sql.Date. Everything else, including Oracle's NUMBER and VARCHAR2, is read with
		// getString. A failure logs the field id, prints the result-set columns through
		// printColumnMetaData and is rethrown.
		try {
			if ("BIGINT".equalsIgnoreCase(dataType) || "INT8".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE BIGINT");
				// Numeric getters return 0 for SQL NULL, so a null BIGINT becomes "0" and a null
				// DECIMAL "0.0", not null. DECIMAL 12 becomes "12.0".
				return Long.toString(rs.getLong(fieldID));
			} else if ("CHARACTER".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE CHARACTER");
				return rs.getString(fieldID);
			} else if ("DATE".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATE=" + rs.getTimestamp(fieldID));
				// A null timestamp returns null. Otherwise the date keeps the milliseconds, so the
				// time of day is carried along.
				if (rs.getTimestamp(fieldID) != null) {
					logger.debug("TYPE DATE=" + rs.getTimestamp(fieldID).getTime());
					logger.debug("----" + new Date(rs.getTimestamp(fieldID).getTime()));
					return new Date(rs.getTimestamp(fieldID).getTime());
				} else {
					return null;
				}
			} else if ("DATETIME".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATETIME");
				if (rs.getTimestamp(fieldID) != null) {
					return new Date(rs.getTimestamp(fieldID).getTime());
				} else {
					return null;
				}
			} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DECIMAL");
				return Double.toString(rs.getDouble(fieldID));
			} else if ("NUMERIC".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE NUMERIC");
				return Double.toString(rs.getDouble(fieldID));
			} else if ("INTEGER".equalsIgnoreCase(dataType) || "INT4".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE INTEGER");
				return Integer.toString(rs.getInt(fieldID));
			} else if ("LONG VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE LONGVARCHAR");
				return rs.getString(fieldID);
			} else if ("REAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE REAL");
				return Double.toString(rs.getDouble(fieldID));
			} else if ("SMALLINT".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE SMALLINT");
				return Integer.toString(rs.getInt(fieldID));
			} else if (dataType.indexOf("TIMESTAMP") != -1) {
				logger.debug("TYPE TIMESTAMP");
				if (rs.getTimestamp(fieldID) != null) {
					return new Date(rs.getTimestamp(fieldID).getTime());
				} else {
					return null;
				}
			} else if ("VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE VARCHAR");
				return rs.getString(fieldID);
			} else {
				// Oracle NUMBER columns land here, so they come back as strings in the form the
				// driver gives them.
				return rs.getString(fieldID);
			}
		} catch (Exception ex) {
			logger.error("ERROR : fieldID : '" + fieldID + "'", ex);
			
			this.printColumnMetaData(rs);
			
			throw new MasterDAOException(ex.getMessage());
		}

	}

	/**
	 * Looks up a module's entity table through M_MODULE and M_TABLE on the metadata connection. It
	 * returns "" when no row matches and also when anything fails, because the catch discards the
	 * exception; loadTableData(sqlCommand, ...) tests for "" and falls back to the storeHashMap
	 * key.
	 */
	@Override
	public String getTableNameByModuleID(String moduleID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result = "";
		logger.info("Class --- ORACLE --- 25 getTableNameByModuleID=" + moduleID);
		try {

			conn = this.getConnection(0);

			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if( schemaLocalName != null && !"".equals(schemaLocalName) )
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";
			sql.append("SELECT t.TABLE_NAME FROM "+schemaLocalName+"M_MODULE m, ");
			sql.append(""+schemaLocalName+"M_TABLE t WHERE m.MODULE_ID=? and m.TABLE_ID = t.TABLE_ID");

			String dsql = sql.toString();
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			// If several rows match, the last one read wins.
			while (rs.next()) {

				result = rs.getString("TABLE_NAME");
			}

		} catch (Exception t) {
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
	 * Returns the module ids listed in the module's COMPOSITE_MODULES column, split on commas. A
	 * null or empty column gives an empty list, and so does any failure, because the exception is
	 * dropped. Entries are not trimmed: "A,B" gives A and B, but "A, B" gives A and " B".
	 */
	@Override
	public ArrayList<String> getCompositeModules(String moduleID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList<String> result = new ArrayList<String>();
		logger.info("Class --- ORACLE --- 26 getTableNameByModuleID=" + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if( schemaLocalName != null && !"".equals(schemaLocalName) )
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";

			conn = this.getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT m.COMPOSITE_MODULES FROM "+schemaLocalName+"M_MODULE m WHERE m.MODULE_ID=?");

			String dsql = sql.toString();
			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				String c = rs.getString("COMPOSITE_MODULES");
				if (null != c && !"".equalsIgnoreCase(c)) {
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

		} catch (Exception t) {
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
	 * Reads M_COMPOSITE_FIELD rows for a list of modules, with one MODULE_ID placeholder per
	 * module joined by OR, so two modules give ( m.MODULE_ID=? OR m.MODULE_ID=? ). It collects
	 * each row's COMPOSITE_MODULES value. Any failure is dropped and leaves the list holding only
	 * what was read so far.
	 */
	public ArrayList<String> getCompositeFields(ArrayList<String> mod) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList<String> result = new ArrayList<String>();
		logger.info("Class --- ORACLE --- 27 getCompositeFields=");
		try {
			String schemaLocalName = schemaLocal;
			if( schemaLocalName != null && !"".equals(schemaLocalName) )
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";

			conn = this.getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM "+schemaLocalName+"M_COMPOSITE_FIELD m WHERE (");

			for (int i = 0; i < mod.size(); i++) {
				if(i == 0) {
					sql.append(" m.MODULE_ID=?");
				} else {
					sql.append(" OR m.MODULE_ID=?");
				}
			} 

			sql.append(" )");

			String dsql = sql.toString();
			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			// bind each module id to its placeholder
			for (int i = 0; i < mod.size(); i++) {
				ps.setString(i + 1, mod.get(i));
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				String c = rs.getString("COMPOSITE_MODULES");
				if (null != c || !"".equalsIgnoreCase(c)) {
					result.add(c);
				}
			}

		} catch (Exception t) {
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
}
