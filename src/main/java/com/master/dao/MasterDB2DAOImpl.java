/*
 * Serves the DB2 flavour of the master-data DAO: it reads module, field, style and search
 * definitions from the M_TABLE, M_MODULE, M_MODULE_FIELD and M_CUSTOM_STYLE tables under the
 * configured local schema, and runs filtered, paged searches against each module's own data table.
 * Field definitions become ModuleFieldM objects, filled from MF_ID-keyed property, validation,
 * dependency and micro-flow maps, and are kept in MasterCacheUtil maps that stop growing at their
 * size limits. The search methods take the field definitions plus a map of entered values and
 * build a WHERE clause. Its placeholders are bound in the same order through
 * generatePrepareStatment, using column types from getFieldInfo, and rows come back as field-ID
 * maps with a KEY map of primary-key values. Each method that runs SQL opens its own connection
 * and, in finally, commits and then closes result set, statement and connection.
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
import java.sql.Date;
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
import java.util.Calendar;
import java.util.Locale;
import com.syvaza.feature.ExtendFeature;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.model.DuplicationFuncM;
import com.master.model.ModuleListM;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.model.MultiSelListMappingM;
import java.sql.ResultSetMetaData;

/**
 * Extends MasterDatasourceDAOImpl, from which it inherits getConnection, schemaName,
 * entityJNDIName, generatePrepareStatment, generateResultSet, getFieldKeyInfo and the property,
 * validation, dependency and multi-select loaders called here. This class supplies the DB2 SQL
 * text: UCASE for case-insensitive search, syscat.COLUMNS for column metadata and VALUES NEXTVAL
 * FOR for sequences.
 */
@SuppressWarnings({ "rawtypes", "unchecked"})
public class MasterDB2DAOImpl extends MasterDatasourceDAOImpl {

    // Single static logger for the class; most methods log their final SQL text at info level just
    // before preparing it, which is the quickest way to see what a search actually ran.
    private static final transient Logger logger = Logger.getLogger(MasterDB2DAOImpl.class);

    // Schema of the metadata tables, read per instance from the EAFCoreMaster configuration
    // through LoadXML. Each method appends a dot to it, or uses no prefix when it is null or
    // empty. It is kept apart from the inherited schemaName, which qualifies the entity data
    // tables and the sequences in getnextValue.
    private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

    // Entity ID given to the constructor and passed to getFieldInfoFromEAF when the
    // FT006_TABLEMETA feature merges extra column metadata into getFieldInfo results.
    String entityID;

    // Leaves entityID null and runs the superclass no-argument constructor, so any FT006_TABLEMETA
    // merge made through this instance gets a null entity ID.
    public MasterDB2DAOImpl() {
    }
    
    // The superclass sets up the entity's data source and may throw MasterDAOException; the ID is
    // also kept here for the metadata merge.
    public MasterDB2DAOImpl(String entityID) throws MasterDAOException {
        super(entityID);
        this.entityID = entityID;
    }

	// Returns the form fields of a module that the given user may see. The unfiltered list is
	// built once per module ID from M_MODULE_FIELD, joined with its module and table, and cached.
	// Each call, cached or not, passes the list through UserManagement.checkHaveFieldWithRoles
	// with the entity, tab and user, so the role filtering itself is never cached here.
	@Override
	public Vector loadDatafromModuleField(String entityID, String tabID, String moduleID, MasterUserM masterUserM) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class --- DB2 --- 01 table as " + moduleID);

		try {

			// get module_field with roles
			if (MasterCacheUtil.hModuleField.containsKey(moduleID)) {
				// Cache hit under the bare module ID: no database access at all. The role filter
				// receives the cached Vector itself, so any change it made in place would also
				// alter what later callers of this module get.
				Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(moduleID);
				return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, prmModulefields, masterUserM);
			}
			
			// - load data property code
			HashMap hFieldPropCodes = this.loadPropertyCodes(moduleID);
			// hFieldPropCodes maps MF_ID to a property code string, while the validation and
			// dependency maps loaded next map MF_ID to a Vector; the row loop looks every row up
			// in each of them by its MF_ID.
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			// - load validate code
			HashMap hFieldValidateCodes = this.loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);

			// - load set data fromm dependency fields.
			HashMap hFieldDependency = this.loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			
			// - Check Micro-flow Action-Micro-Flow Resource
			HashMap hActionMicroFlow = this.loadActionMicroFlow(moduleID);
			// The micro-flow map is always loaded, but its Vectors are attached to fields only
			// when FT045_MicroflowAR is in use.
			logger.debug("### hActionMicroFlow -> " + hActionMicroFlow);

			// A configured schema named MST becomes the prefix MST., so the FROM clause reads
			// MST.M_TABLE; a null or empty setting leaves the table names unqualified.
			String schemaLocalName = this.schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			// Metadata reads in this file all go through getConnection(0), not through the entity
			// JNDI name used for the data tables.
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			// FIELD_ID and TABLE_ID are read through UCASE, so the field IDs cached here are upper
			// case whatever case M_MODULE_FIELD stores; later lookups into column-metadata and
			// search-value maps compare these IDs as exact strings.
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UCASE(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE,MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UCASE(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH  , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC , MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT , MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			
			// Optional columns join the SELECT list only when their feature is on, and the row
			// loop reads ACL_FLAG, DF_ACL_MODE, HIGHLIGHT_FLAG and HIDE_CB_FLAG under the same
			// feature checks; reading one without selecting it would make getString fail on an
			// unknown column.
			if (FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			if( FT027_HighlightRow.getInstance().isFeatureUse() ) {
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}
			if( FT031_HideCheckboxMany.getInstance().isFeatureUse() ) {
				sql.append(", MF.HIDE_CB_FLAG ");
			}

			// Comma-separated FROM list joined in the WHERE clause: each field row is paired with
			// its module and that module's table, so TABLE_NAME comes back on every field row.
			sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, " + schemaLocalName
					+ "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			// Only AUTHEN = 'N' fields are loaded here; the role-based overload adds AUTHEN = 'Y'
			// fields only when their MF_ID is in the role's list. Objects of type NO are left out
			// of the form list.
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			// A JOIN_SEARCH_TABLE that is null or an empty string marks a field of the module's
			// own table; rows naming a join table are loaded only by loadDatafromModuleFieldMany.
			sql.append(" AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append(" AND MF.MODULE_ID = ? ");
			// Fields arrive grouped by FIELD_GROUP and ordered by SEQ inside each group, and the
			// Vector keeps that order for the screen.
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");

			String dsql = sql + "";
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			// The module ID is the only bound value; the schema prefix and the feature columns are
			// spliced into the text before preparing.
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			ModuleFieldM moduleFieldM;
			while (rs.next()) {
				moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID") );
				moduleFieldM.setFieldID(rs.getString("FIELD_ID") );
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME") );
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE") );
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY") );
				moduleFieldM.setTableName((rs.getString("TABLE_NAME")));

				// Timestamps become java.sql.Date values carrying the same millisecond instant; a
				// null column leaves the model's date unset.
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}

				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY") );
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}

				// Flag columns count as set only for 'Y' in either case; any other value, null
				// included, leaves SEARCH_CRITERIA and the other one-way flags at the model's
				// default.
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}

				// SHOW_SEARCH and SEARCH_FROM_TO are written both ways, so they end up false for
				// anything other than 'Y'.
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

				// The extra maps are looked up by this row's MF_ID; a null map or a missing key
				// simply leaves the field without property code, validation codes or dependency
				// fields.
				if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				if (null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVValidateCodes(((Vector) hFieldValidateCodes.get(rs.getString("MF_ID"))));
				}
				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields(((Vector) hFieldDependency.get(rs.getString("MF_ID"))));
				}
				// Micro-flow actions are attached only with FT045_MicroflowAR on, even though the
				// map was loaded regardless.
				if (FT045_MicroflowAR.getInstance().isFeatureUse() ) {
					if (null != hActionMicroFlow && hActionMicroFlow.containsKey(rs.getString("MF_ID"))) {
						moduleFieldM.setvActionMicroFlow(((Vector) hActionMicroFlow.get(rs.getString("MF_ID"))));
					}
				}

				// FIELD_GROUP is read with getInt, so a null group becomes 0 and sorts with the
				// fields of group 0.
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

				moduleFieldM.setAlignment(rs.getString("ALIGNMENT") );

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
				// With access control on, a field whose ACL_FLAG is 'Y' gets DF_ACL_MODE as both
				// its default and its current ACL mode; fields without the flag get no mode here.
				if (FT024_AccessControl.getInstance().isFeatureUse()) {
					if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}
				// Highlight and hide-checkbox flags are set explicitly to true or false when their
				// feature is on, and left untouched when it is off.
				if( FT027_HighlightRow.getInstance().isFeatureUse() ) {
					if ("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG"))) {
						moduleFieldM.setHighlight(true);
					} else {
						moduleFieldM.setHighlight(false);
					}
				}
				if( FT031_HideCheckboxMany.getInstance().isFeatureUse() ) {
					if ("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG"))) {
						moduleFieldM.setHideCB(true);
					} else {
						moduleFieldM.setHideCB(false);
					}
				}
				// A LABEL object with an empty field ID takes its MF_ID as field ID, so it still
				// has a map key, and every label is marked GUI-only, which the search methods use
				// to drop it from WHERE clauses and typed column reads.
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
			}
			// recheck size hash-map
			if (MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE) {
			    // The list is cached under the module ID only while the shared map holds at most
			    // MODULE_FIELD_LIMIT_SIZE entries. With a limit of 100, a put at size 100 still
			    // happens and makes 101, after which modules not yet cached are read from the
			    // database on every call.
			    MasterCacheUtil.hModuleField.put(moduleID, result);
			}
			
		} catch (Exception e) {
			// Any failure, including SQL errors from the helper loaders, is logged with its stack
			// trace and rethrown as MasterDAOException carrying only the message.
			logger.error("ERROR", e );
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Cleanup order is commit, then result set, statement and connection, each in its own
			// try so that a failing step does not skip the later closes; the commit ends the read
			// transaction before the connection is closed, and every cleanup error is ignored.
			try {
				if( conn!= null) conn.commit(); 
			} catch(Exception e) {}
			try {
				if( rs != null) rs.close();
				rs = null;
			} catch(Exception e){ } 
			try {
				if( ps != null) ps.close();
				ps = null;
			} catch(Exception e){ } 
			try {
				if( conn != null) conn.close();
				conn = null;
			} catch(Exception e){ } 
		}

		try {
			// Role filtering runs after the connection is closed and works on the freshly built
			// list, which may already be the cached instance; its failures are wrapped as
			// MasterDAOException with the cause kept.
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, result, masterUserM);
		} catch (Exception e) {
			throw new MasterDAOException(e);
		}
	}

	// Same field load as loadDatafromModuleField, but cached under moduleID plus "__MANY" and
	// including fields that name a JOIN_SEARCH_TABLE, whose table name is stored on each model.
	// Micro-flow actions are not attached in this variant, and the per-user role filter still runs
	// on every call.
	@Override
	public Vector loadDatafromModuleFieldMany(String entityID, String tabID, String moduleID, MasterUserM masterUserM)
			throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class --- DB2 --- 02 table as " + moduleID);
		
		try {

			// get module_field with roles
			if (MasterCacheUtil.hModuleField.containsKey(moduleID + "__MANY")) {
				// The __MANY suffix keeps this list apart from the plain list of the same module
				// in the shared hModuleField map, since the two lists differ by the join-table
				// fields.
				Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(moduleID + "__MANY");
				return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, prmModulefields, masterUserM);
			}
			
			// - load data property code
			HashMap hFieldPropCodes = this.loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			// - load validate code
			HashMap hFieldValidateCodes = this.loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);

			// - load set data fromm dependency fields.
			HashMap hFieldDependency = this.loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			
			String schemaLocalName = this.schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UCASE(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE,MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UCASE(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH  , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC , MF.ONLY_GUI_FLAG, ");
			// JOIN_SEARCH_TABLE is selected here and copied into each model, so the many-row
			// search methods can qualify the field with its join table and look up that table's
			// column type.
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT , MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			
			if (FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			if( FT027_HighlightRow.getInstance().isFeatureUse() ) {
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}
			if( FT031_HideCheckboxMany.getInstance().isFeatureUse() ) {
				sql.append(", MF.HIDE_CB_FLAG ");
			}

			sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, " + schemaLocalName
					+ "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			// No JOIN_SEARCH_TABLE filter here, unlike the single-record loader: join-table fields
			// are part of this list.
			sql.append(" AND MF.MODULE_ID = ? ");
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");

			String dsql = sql + "";
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			ModuleFieldM moduleFieldM;
			while (rs.next()) {
				moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID") );
				moduleFieldM.setFieldID(rs.getString("FIELD_ID") );
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME") );
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE") );
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY") );
				moduleFieldM.setTableName((rs.getString("TABLE_NAME")));
				// A null JOIN_SEARCH_TABLE stays null on the model; the search methods treat null
				// and empty string alike as the module's own table.
				moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));

				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}

				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY") );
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
					moduleFieldM.setVValidateCodes(((Vector) hFieldValidateCodes.get(rs.getString("MF_ID"))));
				}
				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields(((Vector) hFieldDependency.get(rs.getString("MF_ID"))));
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

				moduleFieldM.setAlignment(rs.getString("ALIGNMENT") );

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
				if (FT024_AccessControl.getInstance().isFeatureUse()) {
					if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}
				if( FT027_HighlightRow.getInstance().isFeatureUse() ) {
					if ("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG"))) {
						moduleFieldM.setHighlight(true);
					} else {
						moduleFieldM.setHighlight(false);
					}
				}
				if( FT031_HideCheckboxMany.getInstance().isFeatureUse() ) {
					if ("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG"))) {
						moduleFieldM.setHideCB(true);
					} else {
						moduleFieldM.setHideCB(false);
					}
				}
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
			}
			// recheck size hash-map
			if (MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE) {
			    // Cache write under the __MANY key, bounded by the same MODULE_FIELD_LIMIT_SIZE
			    // check as the plain list, since both kinds share hModuleField and count toward
			    // one limit.
			    MasterCacheUtil.hModuleField.put(moduleID + "__MANY", result);
			}
			
		} catch (Exception e) {
			logger.error("ERROR", e );
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if( conn!= null) conn.commit(); 
			} catch(Exception e) {}
			try {
				if( rs != null) rs.close();
				rs = null;
			} catch(Exception e){ } 
			try {
				if( ps != null) ps.close();
				ps = null;
			} catch(Exception e){ } 
			try {
				if( conn != null) conn.close();
				conn = null;
			} catch(Exception e){ } 
		}

		try {
			// As in the plain loader, the user's role filter is applied on every call once the
			// shared list is ready.
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID, tabID, moduleID, result, masterUserM);
		} catch (Exception e) {
			throw new MasterDAOException(e);
		}
	}



	/**
	 * MF_ID, PROCESS_NAME, FIELD_ID, WIDTH, ALIGN, SHOW_SEARCH_WIDTH,
	 * SHOW_SEARCH_ALIGN, LABEL_WIDTH, LABEL_ALIGN
	 */
	@Override
	public ArrayList loadDatafromCustomStyle(String moduleID) throws MasterDAOException {
		// Loads the per-field custom styles of a module without caching: each M_CUSTOM_STYLE row
		// joined to its M_MODULE_FIELD row becomes one CustomStyleM, in database order because no
		// ORDER BY is given. Widths are read with getInt, so a null width arrives as 0.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("Class --- DB2 --- 03 table as " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT CS.MF_ID, CS.PROCESS_NAME, MF.FIELD_ID, CS.WIDTH, CS.ALIGN, CS.SHOW_SEARCH_WIDTH, CS.SHOW_SEARCH_ALIGN, CS.LABEL_WIDTH, CS.LABEL_ALIGN  ");
			// FIELD_ID comes straight from M_MODULE_FIELD and is not upper-cased here, unlike in
			// the field loaders, so callers matching styles to fields by field ID compare against
			// the stored case.
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName + "M_CUSTOM_STYLE CS WHERE MF.MF_ID = CS.MF_ID AND MF.MODULE_ID = ? ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				CustomStyleM prmCustomStyleM = new CustomStyleM();
				prmCustomStyleM.setMfID(rs.getString("MF_ID"));
				prmCustomStyleM.setProcessName(rs.getString("PROCESS_NAME"));
				prmCustomStyleM.setFieldID(rs.getString("FIELD_ID"));
				prmCustomStyleM.setWidth(rs.getInt("WIDTH"));
				prmCustomStyleM.setAlign(rs.getString("ALIGN"));
				prmCustomStyleM.setShowSearchWidth(rs.getInt("SHOW_SEARCH_WIDTH"));
				prmCustomStyleM.setShowSearchAlign(rs.getString("SHOW_SEARCH_ALIGN"));
				prmCustomStyleM.setLabelWidth(rs.getInt("LABEL_WIDTH"));
				prmCustomStyleM.setLabelAlign(rs.getString("LABEL_ALIGN"));
				result.add(prmCustomStyleM);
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

	/**
	 * MF_ID, MODULE_ID, FIELD_ID, SHOW_FIELD_NAME, OBJ_TYPE, SEQ, CREATE_BY,
	 * CREATE_DATE, UPDATE_BY, UPDATE_DATE, TABLE_ID, TABLE_NAME, ALIGNMENT,
	 * SEARCH_CRITERIA, SHOW_SEARCH, SEARCH_FROM_TO, SEARCH_LIKE, FIELD_GROUP,
	 * USE_DUPLICATION_FUNC, ONLY_GUI_FLAG
	 */
	@Override
	public Vector loadDatafromModuleField(String moduleID, String role) throws MasterDAOException {
		// Role-based field load: fields open to everyone (AUTHEN = 'N') plus AUTHEN = 'Y' fields
		// whose MF_ID appears in the role's field list from AuthenticateService. The result is
		// cached under moduleID__role and returned as is, with no UserManagement filter. Unlike
		// the other loaders it reads no view, history, filter, pre-like, ignore-case, merge,
		// question or condition-tab flags.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();

		logger.info("Class --- DB2 --- 04 table as " + moduleID);

		try {

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}

			// Return the cached fields for this module and role
			if (MasterCacheUtil.hModuleField.containsKey(moduleID + "__" + role)) {
				// A cache hit returns the stored Vector itself, so all callers for the same module
				// and role share one instance. The key joins module and role with a double
				// underscore: module M1 with role ADMIN is cached as M1__ADMIN.
				return (Vector) MasterCacheUtil.hModuleField.get(moduleID + "__" + role);
			}

			// Load Property
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			// Load Validate
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);

			// Load Dependency
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);

			AuthenticateService authenService = new AuthenticateService();
			// The role's allowed fields come back as a text fragment from getObjectInRole, keyed
			// by module ID and role joined with a single underscore; the SQL below places it
			// verbatim inside IN ( ... ), and a null or empty fragment drops the second branch
			// entirely.
			String authenCondition = authenService.getObjectInRole(moduleID + "_" + role, "Field");
			logger.info("sql>>>>>>>>>>>>  " + authenCondition);

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MRCH.MF_ID, MRCH.MODULE_ID, MRCH.FIELD_ID, MRCH.SHOW_FIELD_NAME,");
			sql.append(" MRCH.OBJ_TYPE, MRCH.SEQ,MRCH.CREATE_BY, MRCH.CREATE_DATE, MRCH.UPDATE_BY, MRCH.UPDATE_DATE, MRCH.TABLE_ID, MRCH.TABLE_NAME, MRCH.ALIGNMENT,");
			sql.append(" MRCH.SEARCH_CRITERIA, MRCH.SHOW_SEARCH ,  MRCH.SEARCH_FROM_TO ,  MRCH.SEARCH_LIKE, MRCH.FIELD_GROUP, MRCH.USE_DUPLICATION_FUNC, MRCH.ONLY_GUI_FLAG ");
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
			// The union of both branches is wrapped in the derived table MRCH so one ORDER BY can
			// sort the combined rows by group and sequence; the outer SELECT list repeats the
			// feature columns so they survive the wrapper.
			sql.append("FROM (");
			sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UCASE(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT,");
			sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UCASE(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME ,");
			sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP,MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG ");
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
			sql.append("        FROM " + schemaLocalName + "M_TABLE MT, " + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append("             AND MM.MODULE_ID = MF.MODULE_ID ");
			// First branch: fields open to everyone in the module, with join-table fields excluded
			// as in the plain loader; it holds the statement's only placeholder.
			sql.append("             AND AUTHEN = 'N' AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" \tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append("             AND MF.MODULE_ID = ? ");
			// The second branch is added only when the role has a non-empty field list. UNION
			// drops duplicate rows, but the AUTHEN values 'N' and 'Y' already keep the two
			// branches apart.
			if (null != authenCondition && !authenCondition.equals("")) {
				sql.append("      union ");
				sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UCASE(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME,MF.ALIGNMENT,");
				sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UCASE(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME,");
				sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG ");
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
				sql.append("        FROM " + schemaLocalName + "M_TABLE MT, " + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
				sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
				sql.append("         AND MM.MODULE_ID = MF.MODULE_ID ");
				sql.append("         AND MF.AUTHEN = 'Y' AND MF.OBJ_TYPE <> 'NO' ");
				sql.append(" \tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
				// The role's MF_ID list is inlined, so this branch adds no parameter and the
				// single setString below stays correct whether or not the branch is present.
				sql.append("         AND MF.MF_ID IN (" + authenCondition + ") ");
			}
			sql.append(") MRCH");

			sql.append(" ORDER BY MRCH.FIELD_GROUP, MRCH.SEQ ");

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			// Placeholder 1 is the module ID of the first branch; nothing else is bound.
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

				// Convert timestamps to dates
				if (rs.getTimestamp("CREATE_DATE") != null)
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));

				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null)
					moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));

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

				// Set Property
				if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
				}

				// Set Validate
				if (null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVValidateCodes((Vector) hFieldValidateCodes.get(rs.getString("MF_ID")));
				}

				// Set Dependency
				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID")));
				}

				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));

				// Set UseDuplicateFunction
				if ("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))) {
					moduleFieldM.setUseDuplicateFunc(true);
				}

				// Set Only GUI flag
				if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleFieldM.setOnlyGUIFlag(true);
				}

				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));

				// Feature check and flag test are combined here; the SELECT lists above include
				// the ACL, highlight and hide-checkbox columns in both branches and in the wrapper
				// under the same conditions.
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

				// Check label field
				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}

				result.addElement(moduleFieldM);
			}

			// Stored only while hModuleField is within its limit; role keys share the map with the
			// plain and __MANY entries, so every role seen adds another entry toward that limit.
			if (MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE) {
				MasterCacheUtil.hModuleField.put(moduleID + "__" + role, result);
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


	
	/** The schema local. */

	@Override
	public Vector loadSearchCriteria(String moduleID) throws MasterDAOException {
		// Loads a module's search-criteria fields (SEARCH_CRITERIA = 'Y', excluding type NO)
		// ordered by search group and search sequence, and caches the Vector in hSearchCriteria by
		// module ID. Unlike the form loaders it takes SEQ from SEARCH_CRITERIA_SEQ and the group
		// from SEARCH_FIELD_GROUP, keeps join-table and AUTHEN = 'Y' fields, attaches no
		// validation codes and applies no role filter.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		StringBuffer sql = null;
		logger.info("Class --- DB2 --- 05 table as " + moduleID);
		try {
			// A cached entry is returned directly; the stored Vector is the one every caller of
			// this module shares.
			if (MasterCacheUtil.hSearchCriteria.containsKey(moduleID))
				return (Vector) MasterCacheUtil.hSearchCriteria.get(moduleID);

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

			sql = new StringBuffer();
			sql.append(" SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME, MF.ONLY_GUI_FLAG, ");
			// SEARCH_CRITERIA_SEQ is aliased to SEQ so the model's sequence reflects the order on
			// the search panel rather than on the form.
			sql.append(" MF.OBJ_TYPE,MF.SEARCH_CRITERIA_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID , ");
			sql.append(" MT.TABLE_NAME,  MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.SEARCH_PRE_LIKE , MF.JOIN_SEARCH_TABLE , ");
			sql.append(" MF.SEARCH_FIELD_GROUP, MF.SEARCH_IGNORE_CASE  ,tmp1.COLUMN_COUNT ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			
			if(FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			if(FT027_HighlightRow.getInstance().isFeatureUse()){
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}			
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
				sql.append(", MF.HIDE_CB_FLAG ");
			}
			
			sql.append(" FROM " + schemaLocalName + "M_TABLE MT,")
					.append(schemaLocalName + "M_MODULE MM, ")
					.append(schemaLocalName + "M_MODULE_FIELD MF , ");
			// tmp1 is a single-row derived table: per SEARCH_FIELD_GROUP it counts the module's
			// search fields and keeps the largest count as COLUMN_COUNT. Groups holding 3, 2 and 1
			// fields give COLUMN_COUNT 3, and because tmp1 is cross-joined, every returned row
			// carries that same value.
			sql.append(" (select max(t) as COLUMN_COUNT from (SELECT COUNT(*) as t FROM " + schemaLocalName
							+ "M_MODULE_FIELD MF WHERE MF.SEARCH_CRITERIA = 'Y' AND MF.MODULE_ID = ? ");
			// COUNT(MF.SEARCH_FIELD_GROUP) skips nulls, so search fields without a group form a
			// group with count 0, which HAVING removes before the maximum is taken.
			sql.append(" GROUP BY MF.SEARCH_FIELD_GROUP HAVING COUNT(MF.SEARCH_FIELD_GROUP) > 0 ) tmp) tmp1 ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID ")
					.append(" AND MM.MODULE_ID = MF.MODULE_ID  AND MF.MODULE_ID = ? AND MF.OBJ_TYPE <> 'NO' AND MF.SEARCH_CRITERIA = 'Y' ")
					.append(" ORDER BY MF.SEARCH_FIELD_GROUP,MF.SEARCH_CRITERIA_SEQ ");

			String dsql = String.valueOf(sql);
			logger.debug("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			// Placeholder 1 sits in the COLUMN_COUNT subquery, which comes first in the text, and
			// placeholder 2 in the outer WHERE; both receive the module ID.
			ps.setString(1, moduleID);
			ps.setString(2, moduleID);
			rs = ps.executeQuery();

			while (rs.next()) {
				logger.info("loadSearchCriteria debug >>>>>>>>>>>>  MFID "
						+ rs.getString("MF_ID"));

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
					moduleFieldM.setCreateDate(new java.sql.Date((rs.getTimestamp("CREATE_DATE")).getTime()));
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null)
					moduleFieldM.setUpdateDate(new java.sql.Date((rs.getTimestamp("UPDATE_DATE")).getTime()));

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}

				// Here SHOW_SEARCH, SEARCH_FROM_TO and the other flags are only ever set to true;
				// nothing is written for other values.
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}

				if (null != hFieldPropCodes
						&& hFieldPropCodes.containsKey(rs.getString("MF_ID")))
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs
							.getString("MF_ID")));

				if (null != hFieldDependency
						&& hFieldDependency.containsKey(rs.getString("MF_ID")))
					moduleFieldM.setVDependencyFields((Vector) hFieldDependency
							.get(rs.getString("MF_ID")));

				// The join table is kept on the model so the table searches can qualify this
				// criterion's column with it.
				moduleFieldM.setJoinSearchTable(rs
						.getString("JOIN_SEARCH_TABLE"));

				moduleFieldM.setFieldGroup(rs
						.getInt("SEARCH_FIELD_GROUP"));
				// COLUMN_COUNT reads as 0 when no search field has a group, since MAX over no rows
				// is null and getInt turns null into 0.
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
				
				if(FT024_AccessControl.getInstance().isFeatureUse()){
					if("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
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
				
				// labels are GUI only and fall back to the MF_ID as field ID
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
			}
			// Cached only while hSearchCriteria has at most SEARCH_CRITERIA_LIMIT_SIZE entries;
			// past that, modules not yet cached reload from the database on each call.
			if (MasterCacheUtil.hSearchCriteria.size() <= MasterCacheUtil.SEARCH_CRITERIA_LIMIT_SIZE)
				MasterCacheUtil.hSearchCriteria.put(moduleID, result);
		} 
		catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} 
		finally 
		{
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

		return result;
	}
	
	/**
	 * Load table data.
	 * 
	 * @param storeHashMap
	 *            the store hash map
	 * @param vSearchCriteria
	 *            the v search criteria
	 * @param vMapFields
	 *            the v map fields
	 * @param pageNumber
	 *            the page number
	 * @param showSize
	 *            the show size
	 * @param orderBy
	 *            the order by
	 * @param orderByType
	 *            the order by type
	 * @param moduleID
	 *            the module id
	 * @param jndiName
	 *            the jndi name
	 * @return the hash map
	 * @throws MasterDAOException
	 *             the master dao exception
	 */
	@Override
	public HashMap loadTableData(HashMap storeHashMap, Vector vSearchCriteria,
			Vector vMapFields, int pageNumber, int showSize, String orderBy,
			String orderByType, String moduleID, String jndiName)
			throws MasterDAOException {
		// Delegates with a null schema name, which makes getFieldInfo look the table up in the
		// catalog without a schema condition.
		return loadTableData(storeHashMap, vSearchCriteria, vMapFields,
				pageNumber, showSize, orderBy, orderByType, moduleID, null,
				jndiName);
	}

	/**
	 * Load table data.
	 * 
	 * @param storeHashMap
	 *            the store hash map
	 * @param vSeachCriteria
	 *            the v seach criteria
	 * @param vMapFields
	 *            the v map fields
	 * @param pageNumber
	 *            the page number
	 * @param showSize
	 *            the show size
	 * @param orderBy
	 *            the order by
	 * @param orderByType
	 *            the order by type
	 * @param moduleID
	 *            the module id
	 * @param schemaName
	 *            the schema name
	 * @param jndiName
	 *            the jndi name
	 * @return the hash map
	 * @throws MasterDAOException
	 *             the master dao exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria,
			Vector vMapFields, int pageNumber, int showSize, String orderBy,
			String orderByType, String moduleID, String schemaName,
			String jndiName) throws MasterDAOException {
		// Searches the module's single table with SELECT *: the first key of storeHashMap is the
		// table name and its value maps field IDs, or FROM_TO___ plus a field ID for ranges, to
		// entered values. Blank values and GUI-only fields are dropped, each remaining entry
		// becomes one condition joined by AND, values are bound with the column types from
		// getFieldInfo, and one page of rows is returned under DATA with the total match count
		// under ALL_VOLUME.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();

		int allrecords = 0;
		// Only the first key of storeHashMap is used; an empty map makes the get(0) in the log
		// line throw an IndexOutOfBoundsException before the try block, so it is not wrapped as
		// MasterDAOException.
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- DB2 --- 06 table as " + aTableName.get(0));
		logger.debug("storeHashMap === >" + storeHashMap);

		// Page arithmetic is one-based: page 3 with 10 rows per page gives startRow 21 and
		// finishRow 30.
		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;
		ArrayList arrOnlyGUIFlags = new ArrayList();
		HashMap moduleFiledsHashMap = new HashMap();
		// Search fields are split: non-GUI ones are indexed by field ID for the SQL and binding
		// loops, GUI-only IDs are collected so their values can be removed.
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (!moduleFieldM.isOnlyGUIFlag()) {
				logger.debug("moduleFieldM.getFieldID() : "
						+ moduleFieldM.getFieldID());
				moduleFiledsHashMap
						.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}

		try {
			// Column metadata of the table, keyed by catalog column name, supplies the data type
			// that decides how each value is bound and how each column is read.
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), schemaName, jndiName);

			// Primary-key columns of the module come from getFieldKeyInfo; their ColumnStructureM
			// entries give the type and name used to build each row's KEY map.
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// Copy of the search values
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap
					.get((String) aTableName.get(0)));

			// Remove fields without a search value
			Vector vTempFields = new Vector(hValues.keySet());
			// A plain entry with a null or empty-string value is removed, so blank inputs add no
			// condition. FROM_TO___ entries stay whatever they hold, and their value list is read
			// at indexes 0 and 1 below.
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				if ((fieldID.indexOf("FROM_TO___") == -1)
						&& (hValues.get(fieldID) == null || ""
								.equals(hValues.get(fieldID)))) {
					hValues.remove(fieldID);
				}
			}
			// GUI-only fields are not searched
			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				// GUI-only fields are removed after the blank check; a GUI-only field with a value
				// would otherwise reach the SQL loop and find no entry in moduleFiledsHashMap.
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}

			// vFieldIDs fixes one iteration order of the remaining keys. The HashMap order itself
			// is undefined, but the WHERE builder and the binding loop both walk this same Vector,
			// which keeps each placeholder paired with its value.
			Vector vFieldIDs = new Vector(hValues.keySet());

			// control connection jndi path
			if (jndiName != null && !jndiName.equals("")) {
				// Data queries use the caller's JNDI name when it is given and fall back to the
				// entity's JNDI name when it is null or empty.
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			// The inherited schemaName is prefixed as is, with no dot added here, unlike
			// schemaLocal in the metadata queries.
			sql.append(this.schemaName + (String) aTableName.get(0));
			// WHERE is added only when some value survived the filtering; with no values the query
			// selects every row of the table.
			if (!hValues.isEmpty())
				sql.append(" WHERE ");

			for (int i = 0; i < vFieldIDs.size(); i++) {
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>" + data);

				// Range entry: the prefix is stripped to get the column, so FROM_TO___AMOUNT
				// filters AMOUNT between two placeholders.
				if (data.indexOf("FROM_TO___") != -1) {

					String fieldID = data.substring(
							"FROM_TO___".length(), data.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
					logger.debug(" search fieldID===>" + fieldID);

					// For type DB the upper bound is exclusive because the binding loop passes the
					// to-date plus one day; a to-date of day D then matches every time during D.
					// Other types use an inclusive upper bound.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + fieldID + " >= ?  and " + fieldID
								+ " < ? ) ");
					} else {
						sql.append(" ( " + fieldID + " >= ?  and " + fieldID
								+ " <= ? ) ");
					}

					// AND goes only between conditions, never after the last one.
					if (i + 1 < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				} else {
					logger.debug("moduleFiledsHashMap===>"
							+ moduleFiledsHashMap);

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(data);
					// A single DB value also becomes a one-day window: the value itself with >=
					// and the following day with <.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + (String) vFieldIDs.get(i)
								+ " >= ?  and " + (String) vFieldIDs.get(i)
								+ " < ? ) ");

					} else {
						// Ignore-case search wraps both column and placeholder in UCASE, giving
						// for example UCASE(NAME) like UCASE(?).
						String preUpper="";
						String postUpper="";
						if(moduleFieldM.isSearchIgnoreCase()){
							preUpper="UCASE(";
							postUpper=")";
						}
						// Plain equality unless either like flag is set; the wildcards themselves
						// are added to the bound value, not written into the SQL.
						if ((moduleFieldM.isSearchLike() == false)&&(moduleFieldM.isSearchPreLike() == false)) {
							sql.append(" "
									+ preUpper+(String) vFieldIDs.get(i)+postUpper
									+ " = "
									+ preUpper+"?"+postUpper
									+ " ");

						} else {
							sql.append(" "
									+ preUpper+(String) vFieldIDs.get(i)+postUpper
									+ " like "
									+ preUpper+"?"+postUpper
									+ " ");

						}
					}
					if (i + 1 < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}

			}

			// A caller-supplied sort is used only when buildOrderByClause accepts every listed
			// column as a column of this table; otherwise the query runs unsorted.
			if (orderBy != null && !"".equals(orderBy)) {
				String orderClause = buildOrderByClause(hDataType, orderBy, orderByType);
				if (orderClause != null)
					sql.append(" order by " + orderClause);
			}

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			// Scroll-insensitive, read-only cursor so the code can jump to the last row to count
			// matches and then back to the start of the page.
			ps = conn.prepareStatement(dsql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			// Placeholder index, advanced once per bound value: ranges and DB fields consume two
			// indexes, other fields one.
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);

				if (fieldID.indexOf("FROM_TO___") != -1) { // search from to
					ArrayList dataList = (ArrayList) hValues.get(fieldID);

					String tmpfieldID = fieldID.substring(
							"FROM_TO___".length(), fieldID.length());

					ColumnStructureM colM = (ColumnStructureM) hDataType
							.get(tmpfieldID);
					// A range column missing from the table metadata aborts the search; the
					// message names the column and reaches the caller through MasterDAOException.
					if (colM == null) {
						throw new Exception(tmpfieldID + " : "
								+ "Column name not found.");
					}

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(tmpfieldID);

					// DB ranges bind the from-date as given and the to-date moved forward one day
					// in a US-locale calendar, matching the exclusive < in the WHERE clause; the
					// to-value has to be a java.sql.Date for the cast to succeed.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						java.util.Calendar cal = Calendar
								.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(1), seq);
					}
				} else { // search
					ColumnStructureM colM = (ColumnStructureM) hDataType
							.get(fieldID);
					if (colM == null) {
						throw new Exception(fieldID + " : "
								+ "Column name not found.");
					}

					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
					// Pre-like adds a leading % and like a trailing one, so value AB becomes %AB%
					// with both flags, AB% with like only and %AB with pre-like only; equality
					// searches bind the value unchanged.
					String preLike = "";
					String postLike = "";
					if (moduelFieldM.isSearchPreLike()) {
						preLike = "%";
					}
					if (moduelFieldM.isSearchLike()) {
						postLike = "%";
					}
					// A single DB value binds the day and the day after, in step with the two
					// placeholders written for it; the value must be a java.sql.Date.
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								hValues.get(fieldID), seq);
						seq++;
						java.util.Calendar cal = Calendar
								.getInstance(Locale.US);
						cal.setTime((Date) hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(), preLike
								+ hValues.get(fieldID) + postLike, seq);
					}
				}
				seq++;
			}

			rs = ps.executeQuery();
			// last() moves to the final row and getRow() gives its number, which is the match
			// count, or 0 on an empty result. absolute(startRow - 1) then parks the cursor on the
			// row before the page, row 20 for page 3 of 10, so the next next() reads row 21; for
			// page 1, absolute(0) means before the first row.
			rs.last();
			allrecords = rs.getRow();
			rs.absolute(startRow - 1);
			int t = 0;
			boolean inloop = true;

			// At most showSize rows are copied: t counts the page's rows and inloop turns false
			// after the last one; a page past the end of the result just yields no rows.
			while (rs.next() && inloop) {

				if (++t <= showSize) {
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();
					// Store table data
					logger.debug("loadTableData === vShowFields.size() : "
							+ vMapFields.size());
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields
								.get(i);
						logger.debug("loadTableData === fieldID : "
								+ moduleFieldM.getFieldID());
						Object objData = null;
						// Type NO columns have no table metadata here: they are read as strings,
						// or through FT025_DisplayDateFormatField when a result-set date format is
						// configured on the field.
						if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
							if (!MasterUtil.empty(moduleFieldM
									.getRsDateFormat())) {
								objData = FT025_DisplayDateFormatField
										.getInstance().getResultSet(rs,
												moduleFieldM);
							} else {
								objData = rs.getString(moduleFieldM
										.getFieldID());
							}
						} else if (!moduleFieldM.isOnlyGUIFlag()) {
							// Other non-GUI fields need table metadata for their type, and a
							// missing column fails the whole search; GUI-only fields end up in the
							// row with a null value.
							ColumnStructureM colM = (ColumnStructureM) hDataType
									.get(moduleFieldM.getFieldID());
							if (colM == null) {
								throw new Exception(moduleFieldM.getFieldID()
										+ " : " + "Column name not found.");
							}
							objData = generateResultSet(rs, colM.getDataType(),
									moduleFieldM.getFieldID());
						}
						logger.debug("loadTableData === objData : " + objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}

					// Each row gets a KEY entry mapping key column names to their values; with no
					// key columns configured the row has no KEY entry at all.
					HashMap putKeys = new HashMap();
					// Store key data
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);

						ColumnStructureM colM = (ColumnStructureM) hKeys
								.get(fieldId);
						if (colM == null) {
							throw new Exception(fieldId + " : "
									+ "Column name not found.");
						}
						Object objData = generateResultSet(rs,
								colM.getDataType(), fieldId);
						putKeys.put(colM.getFieldName(), objData); // For multiple key
						hDatas.put("KEY", putKeys);
					}

					result.addElement(hDatas);

					if (t == showSize)
						inloop = false;
				}
			}
			// ALL_VOLUME is stored as a string, and DATA as a Vector of row maps keyed by field
			// ID.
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
	 * Load table data.
	 * 
	 * @param sqlCommand
	 *            the sql command
	 * @param storeHashMap
	 *            the store hash map
	 * @param vSeachCriteria
	 *            the v seach criteria
	 * @param vMapFields
	 *            the v map fields
	 * @param pageNumber
	 *            the page number
	 * @param showSize
	 *            the show size
	 * @param orderBy
	 *            the order by
	 * @param orderByType
	 *            the order by type
	 * @param moduleID
	 *            the module id
	 * @param jndiName
	 *            the jndi name
	 * @return the hash map
	 * @throws MasterDAOException
	 *             the master dao exception
	 */
	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap,
			Vector vSeachCriteria, Vector vMapFields, int pageNumber,
			int showSize, String orderBy, String orderByType, String moduleID,
			String jndiName) throws MasterDAOException {
		// Delegates to the schema-aware version with a null schema, so column metadata is looked
		// up by table name alone.
		return loadTableData(sqlCommand, storeHashMap, vSeachCriteria,
				vMapFields, pageNumber, showSize, orderBy, orderByType,
				moduleID, null, jndiName);
	}

	// Turns a comma-separated sort list into an ORDER BY body, or null if any entry is not a
	// column of the table. Columns are trimmed and kept in the caller's spelling; the direction is
	// appended once at the end, so NAME, ID with desc yields NAME, ID desc, and SQL applies that
	// direction to the last column only.
	private static String buildOrderByClause(HashMap hDataType, String orderBy, String orderByType) {
		StringBuffer clause = new StringBuffer();
		String[] columns = orderBy.split(",");
		for (int i = 0; i < columns.length; i++) {
			String column = columns[i].trim();
			if (!isTableColumn(hDataType, column)) {
				logger.warn("order by column not found : " + column);
				// One unknown name drops sorting entirely rather than sorting by the remaining
				// columns; the warning names the rejected column.
				return null;
			}
			if (i > 0)
				clause.append(", ");
			clause.append(column);
		}
		// A null direction counts as empty, and anything other than ASC or DESC in any case adds
		// no direction.
		String direction = orderByType == null ? "" : orderByType.trim();
		if ("ASC".equalsIgnoreCase(direction) || "DESC".equalsIgnoreCase(direction)) {
			clause.append(" " + direction);
		}
		return clause.toString();
	}

	// Case-insensitive match of a column name against the trimmed metadata keys; a null map or an
	// empty name is never a column.
	private static boolean isTableColumn(HashMap hDataType, String column) {
		if (hDataType == null || column.length() == 0)
			return false;
		for (Object key : hDataType.keySet()) {
			if (key != null && column.equalsIgnoreCase(key.toString().trim()))
				return true;
		}
		return false;
	}

	
	/**
	 * Searches the module's table with the given criteria and returns one page of rows
	 * under "DATA" and the total number of matching rows under "ALL_VOLUME".
	 */
	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap,
			Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize,
			String orderBy, String orderByType, String moduleID, String schemaName, String jndiName) throws MasterDAOException {

		// Variant that starts from a caller-supplied SQL statement instead of SELECT *. It splits
		// off trailing ORDER BY and GROUP BY parts, appends the search conditions to the
		// statement's WHERE clause or opens one, puts the parts back, and resolves session tags
		// into leading parameters. One page comes back as DATA plus the total match count as
		// ALL_VOLUME. Fields with a JOIN_SEARCH_TABLE are qualified with that table and typed from
		// its own metadata.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;		
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- DB2 --- 07 table as " + aTableName.get(0));		
		// Same one-based arithmetic as the SELECT * search: page 2 of 25 rows starts at row 26.
		int startRow = pageNumber*showSize-showSize+1;
	    int finishRow = pageNumber*showSize;
	    HashMap moduleFiledsHashMap = new HashMap();
	    ArrayList arrOnlyGUIFlags = new ArrayList();
	    for(int i=0;i<vSeachCriteria.size();i++){
	    	ModuleFieldM moduleFieldM = (ModuleFieldM)vSeachCriteria.get(i);
	    	logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
	    	if(!moduleFieldM.isOnlyGUIFlag()){
	    		logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
	    		moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
	    	}else{
	    		arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
	    	}	    	
	    }
	    
		try {
			String strGroupBy = "";
			String strOrderBy = "";
			// The last ORDER BY is cut off first and kept aside, so conditions can be appended
			// before it; SELECT ... WHERE A=1 GROUP BY B ORDER BY C is left as SELECT ... WHERE
			// A=1 GROUP BY B.
			if(sqlCommand.toUpperCase().lastIndexOf("ORDER BY") != -1){
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().lastIndexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().lastIndexOf("ORDER BY"));
			}
			// Then the first GROUP BY in the remainder is cut off; continuing the example,
			// strGroupBy becomes GROUP BY B and the statement ends at WHERE A=1, ready for AND.
			if(sqlCommand.toUpperCase().indexOf("GROUP BY")!=-1){
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			// A caller sort replaces the statement's own ORDER BY only when isSortColumnList
			// accepts it; sortDirection keeps only ASC or DESC, so NAME with desc gives ORDER BY
			// NAME desc.
			if(orderBy != null && !"".equals(orderBy) && isSortColumnList(orderBy)){
				strOrderBy = " ORDER BY "+orderBy.trim()+" "+sortDirection(orderByType);
			}
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),schemaName,jndiName);			
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = (HashMap)ObjectCloner.deepCopy(storeHashMap.get((String)aTableName.get(0)));
			// Here GUI-only fields are removed before blank values are dropped; the resulting key
			// set is the same as in the SELECT * variant.
			for(int c =0 ;c<arrOnlyGUIFlags.size();c++){
				String fieldID = (String)arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}
			Vector vTempFields = new Vector(hValues.keySet());
			for(int i = 0; i < vTempFields.size(); i++){
				String fieldID = (String)vTempFields.get(i);
				if(fieldID.indexOf("FROM_TO___")==-1){
					if(hValues.get(fieldID)==null||"".equals(hValues.get(fieldID))){
						hValues.remove(fieldID);
					}
				}
			}		
			Vector vFieldIDs = new Vector(hValues.keySet());
			if(jndiName!=null && !jndiName.equals("")){
				conn = getConnection(jndiName);	
			}else{
				conn = getConnection(entityJNDIName);
			}			
			StringBuffer sql = new StringBuffer();
			
			String fromTableName = "";
			fromTableName = (String)aTableName.get(0);
			// An existing WHERE anywhere in the statement, found by a case-insensitive search,
			// makes the conditions start with AND; with no search values nothing is appended.
			if(sqlCommand.toUpperCase().indexOf("WHERE") ==-1){
				if(!hValues.isEmpty()){
					sqlCommand = sqlCommand + " WHERE "; 			
				}									
			}else{
				if(!hValues.isEmpty()){
					sqlCommand = sqlCommand + " AND ";
				}			
			}
			sql.append(sqlCommand);	
			// Fields of the module's own table are qualified as the table name from the
			// storeHashMap key followed by a dot.
			String aliasName = (String)aTableName.get(0) + ".";
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				if(data.indexOf("FROM_TO___")!=-1){
					String fieldID = data.substring(10,data.length());
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
				// A join-table field is qualified with its JOIN_SEARCH_TABLE and a dot instead, so
				// a NAME field on a CUSTOMER join reads CUSTOMER.NAME.
				if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable()))
					tableName = moduleFieldM.getJoinSearchTable() + ".";
				else
					tableName = aliasName;
				logger.debug("data====>"+data);
				if(data.indexOf("FROM_TO___")!=-1){
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						// Qualified columns are also prefixed with the inherited schemaName as is,
						// as in the SELECT * variant.
						sql.append(" ( "+this.schemaName+tableName +fieldID+" >= ?  and "+this.schemaName+tableName+fieldID+" < ? ) ");
					}else{
						sql.append(" ( "+this.schemaName+tableName +fieldID+" >= ?  and "+this.schemaName+tableName+fieldID+" <= ? ) ");
					}
					
					if(i+1 < vFieldIDs.size()){
						sql.append(" AND ");
					}
				}else{
					logger.debug("moduleFiledsHashMap==>"+moduleFiledsHashMap);
					String preUpper = "";
					String postUpper = "";
					if(moduleFieldM.isSearchIgnoreCase()){
						preUpper = "UCASE(";
						postUpper = ")";
					}
					if(moduleFieldM.isSearchLike()||moduleFieldM.isSearchPreLike()){
						// When JOIN_SEARCH_TABLE contains a parenthesis it is treated as a whole
						// expression: the trailing dot is removed and the expression itself is
						// compared, with no field ID appended.
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							sql.append(" "+preUpper+this.schemaName+
									tableName.substring(0, tableName.length()-1)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+this.schemaName+
									tableName +(String)vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}
					}else{
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							sql.append(" "+preUpper+this.schemaName+
									tableName.substring(0, tableName.length()-1)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						} else {
							sql.append(" "+preUpper+this.schemaName+
									tableName +(String)vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						}						
					}					
					if(i+1<vFieldIDs.size()){
						sql.append(" AND ");
					}
				}
			}
			// GROUP BY and ORDER BY go back after the conditions, in that order, restoring the
			// statement's clause order.
			sql.append(" "+strGroupBy+" "+strOrderBy);		
			
			String dsql = String.valueOf(sql);			
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			// Session tags in the final text are located, their values collected by
			// prepareStatementReplace, and the tags replaced in the SQL; the binding below gives
			// these values indexes 1 to n, so filter values start after them.
			ArrayList listSession = MasterUtil.findSessionTag(dsql);			
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);
			dsql = MasterUtil.replaceSessionTag(dsql,listSession);						
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					 ResultSet.CONCUR_READ_ONLY);	
			
			// With two session values, for example, the first filter placeholder is index 3.
			int seq = 1+listPrepare.size();
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i+1, (String) listPrepare.get(i));
			}
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String)vFieldIDs.get(i);
				if(fieldID.indexOf("FROM_TO___")!=-1){
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					if( moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
						// Join-table ranges take their type from getFieldInfoSpecifyField on the
						// join table and column, not from the main table's metadata.
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);										
						if (colM == null) {
							throw new Exception(tmpfieldID+" : "+"Column name not found.");
						}
					}else{
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);										
						if (colM == null) {
							throw new Exception(tmpfieldID+" : "+"Column name not found.");
						}
					}					
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE,1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
					}else{
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
					}		
				}else{
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					ColumnStructureM colM = null;
									
					if( moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),fieldID,jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);		
					}else{
						colM = (ColumnStructureM)hDataType.get(fieldID);
					}				
					
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);				
					// The WHERE builder wrote a single placeholder for every non-range field, so
					// each branch here binds exactly one value.
					if(moduelFieldM.isSearchLike()||moduelFieldM.isSearchPreLike()){
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()){
							preLike = "%";
							
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						// Expression joins are bound as VARCHAR with only a trailing %, whatever
						// the pre-like flag says.
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							generatePrepareStatment(ps,"VARCHAR", (String)hValues.get(fieldID)+"%", seq);
						}else{
							// A like-flagged DB field binds its raw value once, without wildcards,
							// matching the single like placeholder written for it.
							if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
								generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);						
							}else{
								generatePrepareStatment(ps, colM.getDataType(), preLike+hValues.get(fieldID)+postLike, seq);
							}							
						}						
					}else{
						// Exact-match expression joins are bound as VARCHAR; other fields use the
						// type of their column.
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							generatePrepareStatment(ps,"VARCHAR", hValues.get(fieldID), seq);
						}else{
							generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
						}						
					}					
				}
				seq++;
			}				
			rs = ps.executeQuery();		
			rs.last();
			allrecords = rs.getRow();
			rs.absolute(startRow-1);
			int t = 0;
			boolean inloop = true;
			while (rs.next() && inloop) {	
				t++;
				if(t<=showSize){
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();
					logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);  //COLUMN
						Object objData = null;
						logger.debug("loadTableData === fieldID = " + moduleFieldM.getFieldID());
						
						if(moduleFieldM.getObjType().equalsIgnoreCase("NO")){
					    	  if(!MasterUtil.empty(moduleFieldM.getRsDateFormat())){
					    		  objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs,moduleFieldM);
					    	  }
					    	  else{
					    		  objData = rs.getString((moduleFieldM.getFieldID()));	
					    	  }
				        }else{
				        	if(!moduleFieldM.isOnlyGUIFlag()){
								ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
								if (colM == null) {
									throw new Exception(moduleFieldM.getFieldID()+" : "+"Column name not found.");
								}
								
								objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
				        	}
				         }
						logger.debug("loadTableData === objData" + objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}
	
					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
						if (colM == null) {
							throw new Exception(fieldId+" : "+"Column name not found.");
						}					
						Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
						putKeys.put(colM.getFieldName(), objData);
						hDatas.put("KEY", putKeys);
					}
					result.addElement(hDatas);
					if(t==showSize){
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
			try{
				if(conn!=null)
					conn.commit();			
			}catch (Exception ex) {					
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
	
	// Accepts a comma-separated list of plain or dotted names made of letters, digits, _, $, # and
	// dots, such as T.NAME, T.ID; names with inner spaces, quotes or a direction word, as in NAME
	// DESC, are rejected.
	private static boolean isSortColumnList(String orderBy){
		return orderBy.trim().matches("[A-Za-z0-9_$#.]+(\\s*,\\s*[A-Za-z0-9_$#.]+)*");
	}
	
	// Returns ASC or DESC as written (trimmed), or an empty string for null or any other text,
	// leaving the default order direction.
	private static String sortDirection(String orderByType){
		if(orderByType == null){
			return "";
		}
		String direction = orderByType.trim();
		if("ASC".equalsIgnoreCase(direction) || "DESC".equalsIgnoreCase(direction)){
			return direction;
		}
		return "";
	}



	@Override
	public Vector loadShowColumnsSearch(String moduleID) throws MasterDAOException {
		// Loads the columns shown in the search result grid (SHOW_SEARCH = 'Y'), ordered by
		// SHOW_SEARCH_SEQ, which becomes the model's SEQ, with property codes but no validation or
		// dependency data. The Vector is cached in hShowSearch by module ID and returned as the
		// same instance on later calls.
		logger.info("Class --- DB2 --- 09 table as " + moduleID);

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();

		try {

			String schemaLocalName = schemaLocal;

			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			// A cache hit skips the property-code load and the connection entirely.
			if (MasterCacheUtil.hShowSearch.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hShowSearch.get(moduleID);
			} else {
				HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
				logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

				conn = getConnection(0);

				StringBuffer sql = new StringBuffer();
				sql.append(
						"SELECT MF.MF_ID,MF.MODULE_ID,UCASE(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME, MF.ALIGNMENT ,");
				// SHOW_SEARCH_SEQ is aliased to SEQ so the grid order, not the form order, lands
				// in the model.
				sql.append(
						" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UCASE(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
				sql.append(
						" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH, MF.FILTER_FLAG , MF.FIELD_GROUP , MF.VIEW_FLAG  ");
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
				sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, "
						+ schemaLocalName + "M_MODULE_FIELD MF ");
				sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
				sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
				// Unlike the form loaders this keeps AUTHEN = 'Y' fields, join-table fields and
				// even type NO objects; SHOW_SEARCH alone decides.
				sql.append(" AND MF.MODULE_ID = ? AND MF.SHOW_SEARCH = 'Y'");
				sql.append("ORDER BY MF.SHOW_SEARCH_SEQ  ");

				String dsql = sql + "";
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

					// Every row here has SHOW_SEARCH = 'Y' by the WHERE clause, so this flag is
					// always set.
					if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
						moduleFieldM.setSearchShow(true);
					}

					if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))) {
						moduleFieldM.setFilterFlag(true);
					}

					// Set field property code.
					if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
						moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
					}

					moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
					moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));

					if (FT024_AccessControl.getInstance().isFeatureUse()
							&& "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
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

					// set field label as only GUI
					if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
						if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
							moduleFieldM.setFieldID(moduleFieldM.getMfID());
						}
						moduleFieldM.setOnlyGUIFlag(true);
					}

					result.addElement(moduleFieldM);
				}

				// Cached only while hShowSearch holds at most SHOW_SEARCH_LIMIT_SIZE entries.
				if (MasterCacheUtil.hShowSearch.size() <= MasterCacheUtil.SHOW_SEARCH_LIMIT_SIZE) {
					MasterCacheUtil.hShowSearch.put(moduleID, result);
				}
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

	@Override
	public HashMap getFieldInfo(String tableName, String jndiName) throws MasterDAOException {
		// Table metadata without a schema condition.
		return getFieldInfo(tableName, null, jndiName);
	}

	@Override
	public HashMap getFieldInfo(String tableName, String schemaName, String jndiName) throws MasterDAOException {
		// Returns ColumnStructureM entries keyed by column name for a table, read from DB2's
		// syscat.COLUMNS (name, type name, length and KEYSEQ). The catalog result is cached by
		// table name only, whatever schema or JNDI name is given. With FT006_TABLEMETA on, the
		// returned map is merged with entries from getFieldInfoFromEAF for the entity, which
		// replace catalog entries of the same name.
		logger.debug("Class --- DB2 --- 10 getDataType table as " + tableName);

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		try {
			// The cache key is the table name as passed, so MYTABLE and mytable are cached
			// separately although both query the catalog with the upper-case name.
			if (MasterCacheUtil.hFieldInfo.containsKey(tableName)) {
				logger.debug(" getFieldInfo of table " + tableName + ":" + MasterCacheUtil.hFieldInfo.get(tableName));
				// The merge is applied to what ObjectCloner.deepCopy returns rather than to the
				// cached map object; if that copy is null, the EAF map alone is returned.
				HashMap cacheData = (HashMap) ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfo.get(tableName));

				if (ExtendFeature.getInstance()
						.useFeature("FT006_TABLEMETA")) {
					if (cacheData != null) {
						cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
					} else {
						cacheData = getFieldInfoFromEAF(tableName, result, entityID);
					}
				}

				logger.debug("after FT006_TABLEMETA => " + cacheData);

				return cacheData;
			} else {
				if (jndiName != null && !jndiName.equals("")) {
					conn = getConnection(jndiName);
				} else {
					conn = getConnection(entityJNDIName);
				}

				StringBuffer sql = new StringBuffer();
				// tabname is compared with the upper-cased table name; the schema condition is
				// added only for a non-null schema, so without one, same-named tables in several
				// schemas all contribute rows and a later row replaces an earlier one with the
				// same column name.
				sql.append(" select colname ,typename ,length ,keyseq from syscat.COLUMNS where tabname = ? ");
				if (schemaName != null) {
					sql.append(" and tabschema = ? ");
				}

				String dsql = sql + "";
				logger.info("sql>>>>>>>>>>>>  " + dsql);
				ps = conn.prepareStatement(dsql);
				ps.setString(1, tableName.toUpperCase());
				if (schemaName != null) {
					// The schema name is bound as passed, without upper-casing.
					ps.setString(2, schemaName); // OWNER
				}
				rs = ps.executeQuery();

				while (rs.next()) {

					ColumnStructureM columnM = new ColumnStructureM();
					logger.debug(" getFieldInfo rs.getString(\"colname\") " + rs.getString("colname"));
					logger.debug(" getFieldInfo rs.getString(\"typename\") " + rs.getString("typename"));
					logger.debug(" getFieldInfo rs.getInt(\"length\") " + rs.getInt("length"));

					columnM.setTableName(tableName);
					columnM.setFieldName(rs.getString("colname"));
					columnM.setDataType(rs.getString("typename"));
					columnM.setLength(rs.getInt("length"));
					// KEYSEQ is kept as a string; in the catalog it is null for columns outside
					// the primary key.
					columnM.setKeySeq(rs.getString("keyseq"));
					result.put(rs.getString("colname"), columnM);
				}

				// add cache data
				if (MasterCacheUtil.hFieldInfo.size() <= MasterCacheUtil.FIELD_INFO_LIMIT_SIZE) {
					// The map placed in the cache is the same object as result, and the code after
					// finally returns that object unchanged when FT006_TABLEMETA is off.
					MasterCacheUtil.hFieldInfo.put(tableName, result);
				}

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

		try {
			// With FT006_TABLEMETA on, the fresh result gets the same merge as a cache hit; any
			// failure in copying or merging is only logged, and the plain catalog map is returned
			// instead.
			HashMap cacheData = (HashMap) ObjectCloner.deepCopy(result);
			if (!ExtendFeature.getInstance()
					.useFeature("FT006_TABLEMETA")) {
				return result;
			}
			if (cacheData != null) {
				cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
			} else {
				cacheData = getFieldInfoFromEAF(tableName, result, entityID);
			}

			logger.debug("after FT006_TABLEMETA => " + cacheData);
			return cacheData;
		} catch (Exception e) {
			logger.error("", e);
		}
		return result;
	}

	public HashMap getFieldInfoSpecifyField(String tableName, String fieldID, String jndiName)
			throws MasterDAOException {
		// Single-column version of getFieldInfo used for join tables, cached under table name plus
		// __ plus field ID in hFieldInfoSpecifyField with its own size limit; the FT006_TABLEMETA
		// merge still adds the EAF entries of the whole table.
		logger.debug("Class --- DB2 --- 11 getDataType table as " + tableName);

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		try {
			// This cache is keyed by table and column together, so each join column looked up
			// creates its own entry.
			if (MasterCacheUtil.hFieldInfoSpecifyField.containsKey(tableName + "__" + fieldID)) {
				logger.debug(" getFieldInfoSpecifyField of table " + tableName + ":"
						+ MasterCacheUtil.hFieldInfo.get(tableName));
				// A copy is made here, so the merge below does not write into the cached map.
				HashMap cacheData = (HashMap) ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfoSpecifyField.get(tableName + "__" + fieldID));

				if (ExtendFeature.getInstance()
						.useFeature("FT006_TABLEMETA")) {
					if (cacheData != null) {
						cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
					} else {
						cacheData = getFieldInfoFromEAF(tableName, result, entityID);
					}

					logger.debug("after FT006_TABLEMETA => " + cacheData);
				}

				return cacheData;
			} else {
				if (jndiName != null && !jndiName.equals("")) {
					conn = getConnection(jndiName);
				} else {
					conn = getConnection(entityJNDIName);
				}

				StringBuffer sql = new StringBuffer();
				sql.append(
						" select colname ,typename ,length ,keyseq from syscat.COLUMNS where tabname = ?  and colname = ? ");

				String dsql = sql + "";
				logger.info("sql>>>>>>>>>>>>  " + dsql);
				ps = conn.prepareStatement(dsql);
				ps.setString(1, tableName.toUpperCase());
				// The column name is bound as given, unlike the upper-cased table name, so it must
				// match the catalog's spelling exactly; a miss yields an empty map, and callers
				// then report Column name not found.
				ps.setString(2, fieldID);
				rs = ps.executeQuery();

				while (rs.next()) {

					ColumnStructureM columnM = new ColumnStructureM();
					logger.debug(" getFieldInfo rs.getString(\"colname\") " + rs.getString("colname"));
					logger.debug(" getFieldInfo rs.getString(\"typename\") " + rs.getString("typename"));
					logger.debug(" getFieldInfo rs.getInt(\"length\") " + rs.getInt("length"));

					columnM.setTableName(tableName);
					columnM.setFieldName(rs.getString("colname"));
					columnM.setDataType(rs.getString("typename"));
					columnM.setLength(rs.getInt("length"));
					columnM.setKeySeq(rs.getString("keyseq"));
					result.put(rs.getString("colname"), columnM);
				}

				// add cache data
				if (MasterCacheUtil.hFieldInfoSpecifyField.size() <= MasterCacheUtil.FIELD_INFO_SPECIFY_FIELD_LIMIT_SIZE) {
					// Empty results are cached too, so a column that was missing stays missing for
					// this key until the cache is cleared.
					MasterCacheUtil.hFieldInfoSpecifyField.put(tableName + "__" + fieldID, result);
				}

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

		// Same ending as getFieldInfo: the merged copy when FT006_TABLEMETA is on, the catalog map
		// when it is off or the merge fails.
		try {
			HashMap cacheData = (HashMap) ObjectCloner.deepCopy(result);
			if (!ExtendFeature.getInstance()
					.useFeature("FT006_TABLEMETA")) {
				return result;
			}
			if (cacheData != null) {
				cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
			} else {
				cacheData = getFieldInfoFromEAF(tableName, result, entityID);
			}

			logger.debug("after FT006_TABLEMETA => " + cacheData);
			return cacheData;
		} catch (Exception e) {
			logger.error("", e);
		}
		return result;
	}

	@Override
	public int getnextValue(String param, String jndiName) throws MasterDAOException {
		// Returns the next value of a DB2 sequence named by param, qualified with the inherited
		// schemaName, using VALUES NEXTVAL FOR on the chosen data-source connection; 0 comes back
		// if the statement yields no row.
		logger.debug("Class --- DB2 --- 12=== getnextValue(String param) ===");

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;

		try {
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			// The sequence name is part of the SQL text because JDBC parameters can carry values
			// only, not object names.
			sql.append(" VALUES NEXTVAL FOR " + schemaName + param);

			String dsql = sql + "";
			logger.info("sql>>>>>>>>>>>>  " + dsql + " ,param :" + param);
			ps = conn.prepareStatement(dsql);

			rs = ps.executeQuery();

			// Only the first column of the single returned row is read, as an int.
			if (rs.next()) {
				result = rs.getInt(1);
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

	// return HashMap(data Vector, all volume size)
	@Override
	public HashMap loadQueryPopupHM(PopupPropM prmPopupPropM, String value, int pageNumber, int showSize,
			boolean isFromPopup, String jndiName) throws MasterDAOException {
		// Runs the popup's configured SQL and returns one page of rows as maps from upper-cased
		// popup column names to string values under DATA, plus the total count under ALL_VOLUME. A
		// non-blank value adds one condition on the search key when opened from the popup, or on
		// the mapped column otherwise, as LIKE with % on both sides or as equality, optionally
		// case-insensitive.
		logger.debug("Class --- DB2 --- 14********** loadQueryPopup *********");

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hPopupResult = new HashMap();
		Vector result = new Vector();

		int allrecords = 0;
		// Page 1 starts at row 1, page 2 of 20 rows at row 21.
		int startRow = (pageNumber * showSize) - showSize + 1;

		try {
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();

			if (value != null && !"".equalsIgnoreCase(value.trim())) {
				String tmpSqlOrderByField = "";
				// The first ORDER BY in the configured SQL splits it: the condition is inserted
				// before it and the ORDER BY tail re-appended, so SELECT A FROM T ORDER BY A
				// becomes SELECT A FROM T where A like ? ORDER BY A.
				if (prmPopupPropM.getSqlCommand().toUpperCase().indexOf("ORDER BY") != -1) {
					String tmpSql = prmPopupPropM.getSqlCommand();
					sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
					tmpSqlOrderByField = " " + tmpSql.substring(tmpSql.toUpperCase().indexOf("ORDER BY"), tmpSql.length());
				} else {
					sql.append(prmPopupPropM.getSqlCommand());
				}

				// The condition column is the mapped column for lookups from the form and the
				// popup's own search key when the popup itself searches.
				String criteriaField = prmPopupPropM.getMapColumn();
				if (isFromPopup) {
					criteriaField = prmPopupPropM.getSearchKey();
				}

				String preUpper = "";
				String postUpper = "";

				// Ignore-case wraps the column and the placeholder in UCASE, so both sides are
				// compared in upper case.
				if (prmPopupPropM.isSearchIgnoreCase()) {
					preUpper = "UCASE(";
					postUpper = ")";
				}

				// An existing WHERE anywhere in the text, checked case-insensitively, makes the
				// condition start with and; otherwise it opens the where clause.
				if (sql.toString().toUpperCase().indexOf("WHERE") != -1) {
					if (prmPopupPropM.isSearchLike()) {
						sql.append(" and " + preUpper + criteriaField + postUpper + " like " + preUpper + " ? "
								+ postUpper);
					} else {
						sql.append(" and " + preUpper + criteriaField + postUpper + " = " + preUpper + " ? "
								+ postUpper);
					}
				} else {
					if (prmPopupPropM.isSearchLike()) {
						sql.append(" where " + preUpper + criteriaField + postUpper + " like " + preUpper + " ? "
								+ postUpper);
					} else {
						sql.append(" where " + preUpper + criteriaField + postUpper + " = " + preUpper + " ? "
								+ postUpper);
					}
				}

				sql.append(tmpSqlOrderByField);
			} else {
				// A blank or null value runs the configured SQL unchanged, ORDER BY included, and
				// binds no search value.
				sql.append(prmPopupPropM.getSqlCommand());
			}

			String dsql = sql + "";
			logger.info("sql>>>>>>>>>>>>  " + dsql + " =====> value " + value);

			// find session tag
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			// Session tags are resolved as in the table searches: their values become the first
			// parameters and the search value follows them.
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			// end find session tag

			logger.info("sql af>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			int indexParam = 0;
			// prepare session statement
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				indexParam++;
			}

			// The search value takes the parameter after the session values; with LIKE it is
			// wrapped on both sides, so ab is bound as %ab%.
			if (value != null && !"".equalsIgnoreCase(value.trim())) {
				if (prmPopupPropM.isSearchLike()) {
					ps.setString(indexParam + 1, "%" + value + "%");
				} else {
					ps.setString(indexParam + 1, value);
				}
			}

			rs = ps.executeQuery();
			// Same count-and-jump paging as the table searches, which the scroll-insensitive
			// statement above allows.
			rs.last();
			allrecords = rs.getRow();
			rs.absolute(startRow - 1);

			int t = 0;
			boolean inloop = true;
			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next() && inloop) {
				t++;
				if (t <= showSize) {
					HashMap hResult = new HashMap();
					for (int i = 0; i < vPopupColumns.size(); i++) {
						PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
						// Values are read by the trimmed column name but stored under the
						// untrimmed, upper-cased name, so a configured name with a leading space
						// keeps that space in the key.
						hResult.put(prmPopupColNameM.getColName().toUpperCase(),
								rs.getString(org.apache.commons.lang3.StringUtils.trim(prmPopupColNameM.getColName())));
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
		return hPopupResult;
	}

	
	
	@Override
	public HashMap loadSelectListMany(String sqlCommand,HashMap fieldDatas,ArrayList moduleListMs,int pageNumber,int showSize,String orderBy,String orderByType,String jndiName) throws MasterDAOException{
		// Loads one page of a list for a many-type screen: caller SQL plus equality conditions for
		// the search-criteria fields that have a non-null value in fieldDatas, each qualified by
		// its ModuleListM table name and typed from that table's metadata. Only ModuleListM
		// entries marked as columns from SQL are read into each row map, and no KEY map is built.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		logger.debug("Class --- DB2 --- 16********** loadSelectListMany *********");
		/*
		 * Calculate rows of the requested page
		 */
		int startRow = pageNumber*showSize-showSize+1;
		int finishRow = pageNumber*showSize;
		int allrecords = 0;
		try{
			// The whole statement, quoted literals included, is upper-cased, which lets the WHERE
			// check below be a plain indexOf.
			sqlCommand = sqlCommand.toUpperCase();
			if(jndiName!=null&&!jndiName.equals("")){
				conn = this.getConnection(jndiName);	//Connect to the database.//
			}else{
				conn = this.getConnection(entityJNDIName);	//Connect to the database.//
			}
			StringBuffer sql = new StringBuffer();
			// WHERE 1=1 is opened when the statement has none and values exist, so each condition
			// can start with AND; if fieldDatas holds only keys that are not search criteria, the
			// clause stays WHERE 1=1 and matches every row.
			if(sqlCommand.indexOf("WHERE")==-1){
				if(!fieldDatas.isEmpty()){
					// every condition below starts with AND
					sqlCommand += " WHERE 1=1 ";
				}
			}
			sql.append(sqlCommand);
			for(int i=0;i<moduleListMs.size();i++){
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
				if(prmModuleListM.isSearchCriteria()){
					String fieldID = prmModuleListM.getFieldID();
					if(fieldDatas.containsKey(fieldID) ){
						Object data = fieldDatas.get(fieldID);
						if(data!=null){
							// A key present with a null value adds no condition; the binding loop
							// below applies the same three tests in the same order, which keeps
							// placeholders and values aligned.
							sql.append(" AND "+prmModuleListM.getTableName()+"."+fieldID+" = ? ");
						}
					}
				}
			}
			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql , java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,java.sql.ResultSet.CONCUR_READ_ONLY);
			// Values are bound in moduleListMs order, the order in which the conditions were
			// written.
			int seq =1 ;
			for(int i=0;i<moduleListMs.size();i++){
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
				if(prmModuleListM.isSearchCriteria()){
					String fieldID = prmModuleListM.getFieldID();
					if(fieldDatas.containsKey(fieldID) ){
						Object data = fieldDatas.get(fieldID);
						if(data!=null){
							HashMap hDataType = this.getFieldInfo(prmModuleListM.getTableName(),jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
							if(colM==null){
								throw new Exception(fieldID + " : " + "Column name not found.");
							}
							this.generatePrepareStatment(ps,colM.getDataType(),data,seq);
							seq ++;
						}
					}
				}
			}
			// Paging follows the other searches: count with last() and getRow(), jump with
			// absolute, copy at most showSize rows.
			rs = ps.executeQuery();
			rs.last();
			allrecords = rs.getRow();
			rs.absolute(startRow-1);
			int	t = 0;
			boolean inloop = true;
			while(rs.next() && inloop){
				if(++t <= showSize){
					HashMap hDatas = new HashMap();
					for(int i=0;i<moduleListMs.size();i++){
						ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
						// Only columns marked as coming from the SQL are read, each typed by its
						// own table's metadata; a column missing from that metadata aborts the
						// whole load.
						if(prmModuleListM.isColumnFromSQL()){
							Object objData = null;
							HashMap hDataType = this.getFieldInfo(prmModuleListM.getTableName(),jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(prmModuleListM.getFieldID());
							if(colM==null){
								throw new Exception(prmModuleListM.getFieldID() + " : " + "Column name not found.");
							}else{
								objData = this.generateResultSet(rs,colM.getDataType(),prmModuleListM.getFieldID());
								logger.debug("loadTableData === objData"+objData);
								hDatas.put(prmModuleListM.getFieldID(),objData);
							}
						}
					}
					result.addElement(hDatas);
					if(t == showSize){
						inloop = false;
					}
				}
			}
			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA",result);
		}catch(Exception e){
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if(conn != null){
					conn.commit();
				}
			} catch (Exception ignore) {}
			try {
				if(rs != null){
					rs.close();
				}
				rs = null;
			} catch (Exception ignore) {}
			try {
				if(ps != null){
					ps.close();
				}
				ps = null;
			} catch (Exception ignore) {}
			try {
				if(conn != null){
					conn.close();
				}
				conn = null;
			} catch (Exception ignore) {}
		}
		return hResult;
    }
	
    @Override
    public HashMap loadTableDataForDupFunc(String  sqlCommand,
												  HashMap storeData,
												  Vector vSeachCriteria,
												  Vector vMapFields,//fields to show
												  int  pageNumber,
												  int  showSize,
												  String moduleID,
												  String jndiName) throws MasterDAOException {
		// Pages through rows that match a duplication check: caller SQL plus one equality
		// condition per entry of storeData, each field described by a DuplicationFuncM that names
		// its table. Rows carry the vMapFields values read with their own tables' types plus the
		// KEY map under DATA, with the total count under ALL_VOLUME.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		logger.debug("Class --- DB2 --- 08 ********** loadTableDataForDupFunc *********");
		logger.debug("storeData===>"+storeData);
		/*
		 * Calculate rows of the requested page
		 */
		int startRow = pageNumber*showSize-showSize+1;
		int finishRow = pageNumber*showSize;
		
		HashMap moduleFiledsHashMap = new HashMap();
		// Criteria are indexed by field ID; every key of storeData needs an entry here, or the SQL
		// builder throws Column name not found.
		for(int i=0;i<vSeachCriteria.size();i++){ // index search criteria by field ID
			DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vSeachCriteria.get(i);
			logger.debug("prmDuplicationFuncM.getFieldID() : "+prmDuplicationFuncM.getFieldID());
			moduleFiledsHashMap.put(prmDuplicationFuncM.getFieldID(),prmDuplicationFuncM);
		}
		String strOrderBy = "";
		String strGroupBy = "";
		try{
			// Upper-cases the whole statement, then cuts off GROUP BY before ORDER BY. For SELECT
			// ... GROUP BY A ORDER BY B the group part keeps ORDER BY B with it and strOrderBy
			// stays empty, and re-appending both restores the original order.
			sqlCommand = sqlCommand.toUpperCase();
			// Move GROUP BY / ORDER BY aside so the filters can be appended before them
			if(sqlCommand.indexOf("GROUP BY")!=-1){
				strGroupBy = sqlCommand.substring(sqlCommand.indexOf("GROUP BY"));
				sqlCommand  = sqlCommand.substring(0,sqlCommand.indexOf("GROUP BY"));
			}
			if(sqlCommand.indexOf("ORDER BY")!=-1){
				strOrderBy = sqlCommand.substring(sqlCommand.indexOf("ORDER BY"));
				sqlCommand  = sqlCommand.substring(0,sqlCommand.indexOf("ORDER BY"));
			}
			logger.debug("sqlCommand===>"+sqlCommand);
			logger.debug("strOrderBy===>"+strOrderBy);
			logger.debug("strGroupBy===>"+strGroupBy);
			HashMap hKeys=getFieldKeyInfo(moduleID);
			Vector vKeys=new Vector(hKeys.keySet());
			// storeData is used directly, without removing blank or null values, so every entry
			// becomes an equality condition.
			HashMap hValues = storeData;
			Vector vFieldIDs = new Vector(hValues.keySet());
			if(jndiName!=null&&!jndiName.equals("")){
				conn = this.getConnection(jndiName);//Connect to the database.//
			}else{
				conn = this.getConnection(this.entityJNDIName);//Connect to the database.//
			}
			StringBuffer sql = new StringBuffer();
			// Conditions start with WHERE or AND depending on whether the upper-cased statement
			// already contains WHERE anywhere.
			if(sqlCommand.indexOf("WHERE")==-1){
				if(!hValues.isEmpty()){
					sqlCommand += " WHERE ";
				}
			}else{
				if(!hValues.isEmpty()){
					sqlCommand += " AND ";
				}
			} 
			sql.append(sqlCommand);
			for(int i=0;i<vFieldIDs.size();i++){
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				DuplicationFuncM prmCriteriaM = (DuplicationFuncM) moduleFiledsHashMap.get(data);
				if(prmCriteriaM==null){
					throw new Exception(data + " : " + "Column name not found.");
				}
				// The field must also exist in its table's metadata; both checks run before any
				// SQL is executed.
				HashMap hCriteriaType = this.getFieldInfo(prmCriteriaM.getTableName(),jndiName);
				if(hCriteriaType==null||hCriteriaType.get(data)==null){
					throw new Exception(data + " : " + "Column name not found.");
				}
				ModuleFieldM prmModuleFieldM = new ModuleFieldM();
				// tableName stays empty here, so the column is prefixed only by the inherited
				// schemaName, giving for example a schema prefix followed by CUST_CODE = ?.
				sql.append(" "+this.schemaName+tableName + vFieldIDs.get(i)+" = ? ");
				
				if(i+1<vFieldIDs.size()){
					sql.append(" AND ");
				}
			}
		
			
			// A space separates the re-appended parts, so an empty GROUP BY or ORDER BY just
			// leaves extra blanks.
			sql.append(" " + strGroupBy+" "+strOrderBy );
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql , java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,java.sql.ResultSet.CONCUR_READ_ONLY);
			int seq =1 ;
			// Values are bound in the same vFieldIDs order, each with the column type from the
			// table of its own DuplicationFuncM.
			for(int i=0;i<vFieldIDs.size();i++){
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) moduleFiledsHashMap.get(fieldID);
				ColumnStructureM colM = null;
				HashMap hDataType = this.getFieldInfo(prmDuplicationFuncM.getTableName(),jndiName);
				colM = (ColumnStructureM) hDataType.get(fieldID);
				if(colM==null){
					throw new Exception(fieldID + " : " + "Column name not found.");
				}else{
					this.generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID),seq);
					seq ++;
				}
			}
			rs = ps.executeQuery();
			rs.last();
			allrecords = rs.getRow();
			rs.absolute(startRow-1);
			int	t = 0;
			boolean inloop = true;
			while(rs.next() && inloop){
				if(++t <= showSize){
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();
					logger.debug("loadTableData === vShowFields.size() "+vMapFields.size());

					for(int i=0;i<vMapFields.size();i++){ 
						DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vMapFields.get(i);
						Object objData = null;
						HashMap hDataType = this.getFieldInfo(prmDuplicationFuncM.getTableName(),jndiName);
						ColumnStructureM colM = (ColumnStructureM) hDataType.get(prmDuplicationFuncM.getFieldID());
						if(colM==null){
							throw new Exception(prmDuplicationFuncM.getFieldID() + " : " + "Column name not found.");
						}else{
							objData = this.generateResultSet(rs,colM.getDataType(),prmDuplicationFuncM.getFieldID());
							logger.debug("loadTableData === objData"+objData);
							hDatas.put(prmDuplicationFuncM.getFieldID(),objData);
						}
					}
					// Key columns come from getFieldKeyInfo(moduleID), so the KEY map follows the
					// module's table even when the duplication fields come from other tables.
					HashMap putKeys = new HashMap();
					for(int i=0;i<vKeys.size();i++){
							String fieldId=(String)vKeys.get(i);
							logger.debug("loadTableData  key is == "+fieldId);
							ColumnStructureM colM=(ColumnStructureM)hKeys.get(fieldId);
							if(colM==null){
								throw new Exception(fieldId + " : " + "Column name not found.");
							}
							Object objData = this.generateResultSet(rs,colM.getDataType(),fieldId);
							putKeys.put(colM.getFieldName(),objData);
							hDatas.put("KEY",putKeys);
					}
					result.addElement(hDatas);
					if(t == showSize){
						inloop = false;
					}
				}
			}
			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA",result);
		}catch(Exception e){
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if(conn != null){
					conn.commit();
				}
			} catch (Exception ignore) {}
			try {
				if(rs != null){
					rs.close();
				}
				rs = null;
			} catch (Exception ignore) {}
			try {
				if(ps != null){
					ps.close();
				}
				ps = null;
			} catch (Exception ignore) {}
			try {
				if(conn != null){
					conn.close();
				}
				conn = null;
			} catch (Exception ignore) {}
		}
		return hResult;
    }


	
	@Override
	public HashMap loadTableDataForManyPagging(HashMap storeHashMap,
			Vector vMapFields, String moduleID, int pageNumber, int showSize,
			Vector vMasterModels, String orderBy, String orderByType, String jndiName) throws MasterDAOException {
		// Pages through the module's table for a many-row screen: SELECT * with conditions from
		// the value map, qualified by table or JOIN_SEARCH_TABLE. It first walks every match to
		// collect all key maps, returned as ALL_KEY, then counts the rows, jumps to the requested
		// page and builds row maps with field values, key values and multi-select list data.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		HashMap hResult = new HashMap();

		Vector result = new Vector();
		int allrecords = 0;

		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- DB2 --- 17  table as " + aTableName.get(0));
		logger.debug("storeHashMap === > " + storeHashMap);

		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;

		HashMap moduleFiledsHashMap = new HashMap();

		ModuleFieldM moduleFieldM = null;

		logger.debug("vFilterFields===>" + vMasterModels);
		// Non-GUI master models are indexed by field ID so each value-map entry can find its type,
		// join table and search flags.
		for (int i = 0; i < vMasterModels.size(); i++) {
			moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
			// add moduleFieldM except onlyGUIFlag is true
			if (!moduleFieldM.isOnlyGUIFlag())
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
		}
		
		try {
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			// The value map is used directly, not copied, and blank values are not removed here;
			// every entry becomes a condition.
			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName
					.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());
			if(jndiName != null && !jndiName.equals("")){
				conn = this.getConnection(jndiName);
			}else{
				conn = this.getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + (String) aTableName.get(0));
			sql.append(" WHERE ");

			// Columns of the module's table are qualified with the table name from the
			// storeHashMap key, so STATUS on ORDERS is written ORDERS.STATUS.
			String aliasName = (String) aTableName.get(0);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);

				logger.debug("data====>" +  data);
				logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				} else {
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}
				// A value with no matching model falls back to an empty ModuleFieldM, so the
				// lookups below meet an object rather than null.
				if (moduelFieldM == null)
					moduelFieldM = new ModuleFieldM();

				if(moduelFieldM != null && moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>" + fieldID);
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
						// Ranges and DB values use the same bounds as the other searches: DB upper
						// bounds are exclusive because the next day is bound, others inclusive.
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");
					}
				} else {
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
						sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and " + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");
					} else {

						logger.debug("moduelFieldM===>" + moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>" + moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>" + moduelFieldM.isSearchLike());
						String preUpper = "";
						String postUpper = "";
						if (moduelFieldM.isSearchIgnoreCase()) {
							preUpper = "UCASE(";
							postUpper = ")";
						}
						if (moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()) {
							sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
						}
					}
				}
				if (i + 1 < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			// Scroll-insensitive cursor: the result is read once in full for the keys, then
			// repositioned for the page.
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM_ = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					// Range bindings use the join table's single-column metadata when the field
					// names a JOIN_SEARCH_TABLE, and the main table's metadata otherwise.
					if(moduleFieldM_.getJoinSearchTable() != null && !"".equals(moduleFieldM_.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM_.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null)
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
					}else{
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null)
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
					}
					
					if ("DB".equalsIgnoreCase(moduleFieldM_.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);

						cal.setTime((java.sql.Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);

					} else {
						generatePrepareStatment(ps, colM.getDataType(), dataList
								.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList
								.get(1), seq);
					}
				} else {
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
					if (moduelFieldM == null)
						moduelFieldM = new ModuleFieldM();

					ColumnStructureM colM = null;
					if(moduelFieldM != null && moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID + " : " + "Column name not found.");
					}else{
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID + " : " + "Column name not found.");
					}

					if ("DB".equals(moduelFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								(java.sql.Date) hValues.get(fieldID), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);

						cal.setTime((java.sql.Date) hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike())
							preLike = "%";
						if (moduelFieldM.isSearchLike())
							postLike = "%";
						// Text fields get their wildcards in the bound value, %AB% with both like
						// flags and AB alone with neither.
						generatePrepareStatment(ps, colM.getDataType(),
								preLike + (String) hValues.get(fieldID) + postLike,
								seq);
					}
				}
				seq++;
			}

			
			rs = ps.executeQuery();
			Vector resultKeys = new Vector();
			// First pass over every match: one map of key column to value per row, in result
			// order, so callers get the keys of all matching records, not just the page.
			while (rs.next()) { // get all key
				HashMap allKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					if (colM == null) {
						throw new Exception(fieldId + " : "
								+ "Column name not found.");
					}
					Object objData = generateResultSet(rs, colM.getDataType(),
							fieldId);
					allKeys.put(colM.getFieldName(), objData);

				}
				resultKeys.add(allKeys);
			}
			// After the full pass the cursor is past the last row; last() and getRow() give the
			// total, and absolute(startRow - 1) moves back to just before the page.
			rs.last();
			allrecords = rs.getRow();
			rs.absolute(startRow - 1);
			int t = 0;
			boolean inloop = true;
			boolean loadMultiSelListFlag = false;
			// Column names actually present in the result set are collected, so fields without a
			// result column get a null value instead of a read error.
			ArrayList<String> vRsColList = new ArrayList<String>();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for (int i=1; i<=resultSetMetaData.getColumnCount();i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}
			logger.debug("vRsColList: "+vRsColList);
			while (rs.next() && inloop) { // Fill to vector object
				t++;

				if (t <= showSize) {
					HashMap hDatas = new HashMap();
					for (int i = 0; i < vMapFields.size(); i++) {
						moduleFieldM = (ModuleFieldM) vMapFields.get(i);
						// Null models are skipped. CH, MSL and LABEL fields are not read from the
						// row unless FT036_NewCheckbox counts the field as a non-tabular checkbox;
						// && binds tighter than ||, so the test is (not CH and not MSL and not
						// LABEL) or non-tabular.
						if (moduleFieldM != null) {
							// checkbox, multi-select list and label fields are read only for non-tabular checkboxes
							if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType())
									&& !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())
									&& !moduleFieldM.getObjType().equalsIgnoreCase("LABEL")
									|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {
								Object objData = null;	
								// The field ID is trimmed before the lookup against result-set
								// column names, and the match is case-sensitive.
								if(vRsColList.contains(moduleFieldM.getFieldID().trim())){	// Check field for get data
									try {
										logger.debug(">>> " + "moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
										ColumnStructureM colM = null;
										if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
											HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
											colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
										}else{
											colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
										}
										// Columns without metadata in either table are read as
										// VARCHAR.
										if (colM == null)
										{
											logger.debug(moduleFieldM.getFieldID()+" >>> "+"ColumnStructureM not found then default type as varchar");
											colM = new ColumnStructureM();
											colM.setDataType("VARCHAR");
											colM.setFieldName(moduleFieldM.getFieldID());	// Set fieldName for colM
										}
										objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
	
									} catch (Exception e) {
										// Read errors leave the value null; they are logged only
										// for GUI-only fields, so other fields fail without a log
										// entry.
										if(moduleFieldM.isOnlyGUIFlag()) logger.error("", e);	// log only for GUI-only fields
									}
								}else if(moduleFieldM.isOnlyGUIFlag()){
									// A GUI-only field missing from the result set is logged with
									// a stack trace; either way the field's entry is null.
									logger.error(moduleFieldM.getFieldID()+" >>> does not exist in resultSet!!!!",new Exception());
								}
								hDatas.put(moduleFieldM.getFieldID(), objData);
							}
							// Any MSL field in vMapFields turns on the multi-select pass below,
							// for this row and all later ones.
							if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
								loadMultiSelListFlag = true;
							}
						}
					}

					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
						if (colM == null) {
							throw new Exception(fieldId + " : "+ "Column name not found.");
						}
						Object objData = generateResultSet(rs, colM.getDataType(),fieldId);
						// Key values are put both as top-level entries under their column names
						// and inside the KEY map.
						hDatas.put(colM.getFieldName(), objData);
						// put all key
						putKeys.put(colM.getFieldName(), objData);
						hDatas.put("KEY", putKeys);
					}

					if(loadMultiSelListFlag){
						logger.debug(">>> " + "hValues for MULTISELLIST = " + hValues);
						for (int i = 0; i < vMapFields.size(); i++) {
							moduleFieldM = (ModuleFieldM) vMapFields.get(i);
							if (moduleFieldM != null) {
								Object objData = null;
								// search advanced for multi select list
								if(moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()){
									logger.debug(">>> " + "moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
									// The module's multi-select mappings are loaded for every MSL
									// field of every row, and the mapping whose MF_ID equals the
									// field's supplies the member data through
									// loadTableDataForMultiSelList, given the main table, the
									// search values and the table metadata.
									Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
									if(vMultiSelList != null && vMultiSelList.size() > 0){
										for (int j=0; j < vMultiSelList.size(); j++) {
											MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
											// load data for the mapping of this field
											if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())  ){
												objData = loadTableDataForMultiSelList(multiSelListMappingM, (String)aTableName.get(0), hValues,hDataType,jndiName);
												hDatas.put(moduleFieldM.getFieldID(), objData);
											}
										}
									}
								}
							}
						}
					}
					result.addElement(hDatas);

					if (t == showSize)

						inloop = false;
				}
			}

			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
			// ALL_KEY holds the key maps of every match, DATA only the rows of the requested page.
			hResult.put("ALL_KEY", resultKeys);
		} catch (Exception e) {
			logger.error("loadTableDataForManyPagging", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.commit();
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
		return hResult;
	}

	
	// Manual-SQL counterpart of loadTableDataForManyPagging: caller SQL with ORDER BY and GROUP BY
	// split off and restored, a condition for each value-map entry, session tags as leading
	// parameters, then a full pass for ALL_KEY and one page of rows under DATA. Rows also get the
	// type NO columns listed in vShowFields, read as strings or through
	// FT025_DisplayDateFormatField.
	public HashMap loadTableDataForManyManualPagging(HashMap storeHashMap,
			Vector vMapFields,Vector vShowFields, String sqlCommand, String moduleID, int pageNumber, int showSize, Vector vMasterModels,
			String orderBy, String orderByType, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
	
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		
		logger.debug("Class --- DB2 --- 18 loadTableDataForManyManual "+aTableName.get(0));
		logger.debug("storeHashMap === >"+storeHashMap);
		logger.debug("vShowFields===>"+vShowFields);
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>"+vMasterModels);
		for (int i = 0; i < vMasterModels.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			// Only non-GUI models are indexed; values whose field has no model fall back to an
			// empty ModuleFieldM below.
			if(!moduleFieldM.isOnlyGUIFlag()){
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
			
		}
		try {
			
			   // One-based page bounds as in the other searches: page 2 of 10 starts at row 11.
			   int startRow = ((pageNumber * showSize) - showSize) + 1;
			   int finishRow = pageNumber * showSize;
				
				String strGroupBy ="";
				String strOrderBy ="";
				
				// Here the first ORDER BY is cut off, then the first GROUP BY in what remains, so
				// a statement ending GROUP BY A ORDER BY B splits into both parts.
				if(sqlCommand.toUpperCase().indexOf("ORDER BY") != -1){
					strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
					sqlCommand  = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
				}
				
				if(sqlCommand.toUpperCase().indexOf("GROUP BY") != -1){
					strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
					sqlCommand  = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
				}
				
				logger.debug("sqlCommand===>"+sqlCommand);
				logger.debug("strOrderBy===>"+strOrderBy);
				logger.debug("strGroupBy===>"+strGroupBy);
				
				
			// Metadata and keys are read before the connection is opened; getFieldInfo and
			// getFieldKeyInfo manage their own connections.
			HashMap hDataType = getFieldInfo((String) aTableName.get(0),jndiName);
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
		       
			  		// WHERE or AND is appended before the value map is looked at; a statement
			  		// already containing a where clause in any case gets AND.
			  		sql.append(sqlCommand);
			  		if(sqlCommand.toUpperCase().indexOf("WHERE") == -1 && sqlCommand.indexOf("where") == -1){
			  			sql.append(" WHERE ");
			  		}else{
			  			sql.append(" AND ");
			  		}
			  		String aliasName = (String) aTableName.get(0);	
		   int fieldSize = vFieldIDs.size();
		   
		   for (int i = 0; i < fieldSize; i++) {
			   
			    String tableName = "";
			    String data = (String)vFieldIDs.get(i);
			    		logger.debug("data====>"+data);
			    logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
			   ModuleFieldM moduelFieldM = new ModuleFieldM();
			    // Range criteria carry the "FROM_TO___" prefix in front of the field ID
			    if(data.indexOf("FROM_TO___") != -1){
			    	String fieldID = data.substring(10, data.length());
			    	moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
			    }else{
			    	moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
			    }
			    if(moduelFieldM == null){
			    	moduelFieldM = new ModuleFieldM();
			    }
			    if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
				    	tableName = moduelFieldM.getJoinSearchTable();
			    }else{
			    		tableName = aliasName;
			    		// For fields of the main table the column is checked against the metadata
			    		// while the SQL is built, so an unknown field fails before anything runs.
			    		String columnName = data.indexOf("FROM_TO___") != -1 ? data.substring(10, data.length()) : data;
			    		if (hDataType.get(columnName) == null)
			    			throw new Exception(
			    					columnName
			    							+ " : "
			    							+ "Column name not found.");
			    }
			    
			    	if(data.indexOf("FROM_TO___") != -1){
			    		String fieldID = data.substring(10, data.length());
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
			    			String preUpper = "";
							String postUpper = "";
							if(moduelFieldM.isSearchIgnoreCase()){
								preUpper = "UCASE(";
								postUpper = ")";
							}
			    		if(!moduelFieldM.isSearchPreLike() && !moduelFieldM.isSearchLike()){
			    			sql.append(" "+preUpper+tableName+"."+(String)vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
			    		}else{
			    			sql.append(" "+preUpper+tableName+"."+(String)vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
			    		}
			    		}
			    	}
		    if(i+1 < vFieldIDs.size()){
		    	sql.append(" AND ");
		    }
		   }
		   
		    // GROUP BY and ORDER BY are re-appended after the conditions, separated by spaces.
		    sql.append(" "+strGroupBy +" "+strOrderBy);
		    
	    	int seq = 0;
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			
			// Session tags become the first parameters; their values are bound as strings at
			// indexes 1 to n.
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			int indexParam = 0;
			for(int i=0;i<listPrepare.size();i++){
				ps.setString(i+1, (String) listPrepare.get(i));
				indexParam++;
			}
			
			  // Filter placeholders start after the session values and advance by two for ranges
			  // and DB fields, one otherwise.
			  seq = 1 + indexParam;
			   for (int i = 0; i < fieldSize; i++) {
				   String fieldID = (String)vFieldIDs.get(i);
				   if(fieldID.indexOf("FROM_TO___") != -1){
					   ArrayList dataList = (ArrayList)hValues.get(fieldID);
					   String tmpfieldID = fieldID.substring(10, fieldID.length());
					   ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
					   ColumnStructureM colM = null;
					   if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
						     HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						     colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
							    if (colM == null)
								throw new Exception(
										tmpfieldID
												+ " : "
												+ "Column name not found.");
					   }else{
						   colM = (ColumnStructureM) hDataType
							.get(tmpfieldID);
						   if (colM == null)
								throw new Exception(
										tmpfieldID
												+ " : "
												+ "Column name not found.");
					   }
					  
					   if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						   
						   		generatePrepareStatment(ps,colM.getDataType(), dataList.get(0),seq);
						   		
						   		seq++;
								Calendar cal = Calendar.getInstance(Locale.US);
								cal.setTime((Date)dataList.get(1));
								cal.add(Calendar.DATE, 1);
								
								generatePrepareStatment(ps,colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);
								
					   }else{
						   generatePrepareStatment(ps,colM.getDataType(), dataList.get(0),seq);
						   seq++;
						   generatePrepareStatment(ps,colM.getDataType(), dataList.get(1),seq);
					   }
				   }else{
					   ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					    if(moduelFieldM == null){
					    	moduelFieldM = new ModuleFieldM();
					    }
					    ColumnStructureM colM = null;
					    if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
						     HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),fieldID,jndiName);
						     colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
							    if (colM == null)
								throw new Exception(
										fieldID
												+ " : "
												+ "Column name not found.");
					   }else{
						  colM  = (ColumnStructureM) hDataType.get(fieldID);
						   if (colM == null)
								throw new Exception(
										fieldID + " : "
												+ "Column name not found.");
					   }
					   
					   if("DB".equals(moduelFieldM.getObjType())){
							generatePrepareStatment(ps,colM.getDataType(), (Date)hValues.get(fieldID),seq);
							
							seq++;
							Calendar cal = Calendar.getInstance(Locale.US);
							cal.setTime((Date)hValues.get(fieldID));
							cal.add(Calendar.DATE, 1);
							
							generatePrepareStatment(ps,colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()),seq);
							
							
						}else{
							String preLike = "";
							String postLike = "";
							if(moduelFieldM.isSearchPreLike()){
								preLike  = "%";
							}
							if(moduelFieldM.isSearchLike()){
								postLike  = "%";
							}
						   generatePrepareStatment(ps,colM.getDataType(), preLike+(String)hValues.get(fieldID)+postLike,seq);
						}
				   }
				   seq++;
					}

				rs = ps.executeQuery();
			
			Vector resultKeys = new Vector();
			// First pass collects the key map of every match for ALL_KEY before paging.
			while (rs.next()) {
				HashMap allKeys = new HashMap();

				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == "+fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
							if (colM == null)
								throw new Exception(
										fieldId
												+ " : "
												+ "Column name not found.");
							
								Object objData = generateResultSet(rs, colM.getDataType(), fieldId);

							allKeys.put(colM.getFieldName(), objData);
				}
				resultKeys.add(allKeys);
			}
			
		
			// Count and page positioning as in loadTableDataForManyPagging.
			rs.last();
			allrecords = rs.getRow();
			rs.absolute(startRow - 1);
			int t = 0;
			boolean inloop = true;
			
			/* Check object MultiSelectList, if have then loop all MSL and query table one row */
			boolean loadMultiSelListFlag = false;
			
			ArrayList vRsColList = new ArrayList();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for(int i = 1; i <= resultSetMetaData.getColumnCount(); i++){
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}
			logger.debug("vRsColList: "+vRsColList);
			
			// t counts rows of the page; the loop stops once showSize rows were added.
			while (rs.next() && inloop) {
				t++;
				if (t <= showSize) {

					HashMap hDatas = new HashMap();
					logger.debug("loadTableData === vShowFields.size() "+vMapFields.size());
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
						// Same read rule as the paged SELECT * variant, written with explicit
						// grouping: CH, MSL and LABEL fields are read only when FT036_NewCheckbox
						// marks them non-tabular.
						if (!("CH".equalsIgnoreCase(moduleFieldM.getObjType())
							|| "MSL".equalsIgnoreCase(moduleFieldM.getObjType())
							|| (moduleFieldM.getObjType().equalsIgnoreCase("LABEL")))
							|| (FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this))) {
						
						Object objData = null;
						if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
							logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
							try {
								ColumnStructureM colM = null;
								if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
								     HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),moduleFieldM.getFieldID(),jndiName);
								     colM = (ColumnStructureM)hFieldJoinDataType.get(moduleFieldM.getFieldID());
								}else{
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
								}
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
						if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
							loadMultiSelListFlag = true;
						}
					}
					// vShowFields adds type NO columns, which have no metadata: a configured
					// result-set date format sends them through FT025_DisplayDateFormatField,
					// otherwise they are read as strings. They are put after the map fields, so
					// they replace any entry with the same field ID.
					for (int i = 0; i < vShowFields.size(); i++){
						ModuleFieldM moduleFieldM = (ModuleFieldM) vShowFields.get(i);
						if(moduleFieldM.getObjType().equalsIgnoreCase("NO")){
						Object objData;
						if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
				    	}else{
				    		objData = rs.getString(moduleFieldM.getFieldID());
				    	}
						logger.debug("loadTableData === objData"+objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
						}
					}
			/* Key */		
					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == "+fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
								if (colM == null)
									throw new Exception(
											fieldId
													+ " : "
													+ "Column name not found.");
									
									Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
									// Keys appear both as top-level entries and in the KEY map, as
									// in the paged SELECT * variant.
									hDatas.put(colM.getFieldName(), objData);
									putKeys.put(colM.getFieldName(), objData);
									hDatas.put("KEY",putKeys);
					                
					}
					
					// Multi-select members are loaded per MSL field per row, using the mapping
					// whose MF_ID matches the field.
					if (loadMultiSelListFlag) { 
					logger.debug(">>> hValues for MULTISELLIST = " + hValues);
					
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
						if (moduleFieldM == null) {
							continue;
						}
						Object objData = null;
						if(moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()){
							logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
							Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
							if (vMultiSelList != null && vMultiSelList.size() > 0) { 
								for (int j = 0; j < vMultiSelList.size(); j++) { 
									MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
									if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
										objData = loadTableDataForMultiSelList(multiSelListMappingM, (String) aTableName.get(0), hValues, hDataType, jndiName);
										hDatas.put(moduleFieldM.getFieldID(), objData);
									}
								}
							} //if vMultiSelList
							
						}
					}
					}
					
					result.addElement(hDatas);
					if(t == showSize){
						inloop=false;
					}
				}
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
			hResult.put("ALL_KEY", resultKeys);
		} catch (Exception e) {
			logger.error("loadTableDataForManyManualPagging", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			
			try {
				if (conn != null) 
					conn.commit();
			} catch (Exception e) {	}
			
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {}
	
			try {
				if (ps != null) ps.close();
				ps = null;
			} catch (Exception e) {	}
	
			try {
				if (conn != null)
				conn.close();
				conn = null;
			} catch (Exception e) {	}
		}
		return hResult;
}



	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap loadTableDataForManyManual(HashMap storeHashMap,Vector vMapFields,Vector vShowFields, 
			 String sqlCommand,String moduleID,Vector vMasterModels,String jndiName) throws MasterDAOException {    
		// Manual-SQL load of every matching row without paging: the same SQL preparation, field
		// reading, show-field reading, keys and multi-select data as
		// loadTableDataForManyManualPagging, but no ALL_KEY list.
		Connection conn = null;                                  
		ResultSet rs = null;  
		PreparedStatement ps = null;       
		HashMap hResult = new HashMap();                                  
		Vector result = new Vector();   
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- DB2 --- 19 loadTableDataForManyManual " + aTableName.get(0));
		logger.debug("storeHashMap === >"+storeHashMap);

		logger.debug("vShowFields===>"+vShowFields);

		HashMap moduleFiledsHashMap = new HashMap();

		logger.debug("vFilterFields===>"+vMasterModels);
		for(int i=0;i<vMasterModels.size();i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()) { 
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}

		try{
			String strGroupBy = "";
			String strOrderBy = "";
			// The first ORDER BY is removed first, then the first GROUP BY of the remainder, and
			// both go back after the conditions.
			if(sqlCommand.toUpperCase().indexOf("ORDER BY")!=-1){
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			if(sqlCommand.toUpperCase().indexOf("GROUP BY")!=-1){
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}

			logger.debug("sqlCommand===>"+sqlCommand);
			logger.debug("strOrderBy===>"+strOrderBy);
			logger.debug("strGroupBy===>"+strGroupBy);

			// The first storeHashMap key names the table used for metadata, qualification and
			// multi-select loading.
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			if(jndiName!=null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			} 
			StringBuffer sql  = new StringBuffer();
			sql.append(sqlCommand);
			// The WHERE test checks the upper-cased text, so a where clause in any case makes the
			// conditions start with AND.
			if(sqlCommand.toUpperCase().indexOf("WHERE")==-1 && sqlCommand.indexOf("where")==-1){
				sql.append(" WHERE ");
			}else{
				sql.append(" AND ");
			}
			String aliasName = (String)aTableName.get(0);
			for(int i = 0; i < vFieldIDs.size();i++){
				String tableName = "";
				String data = (String)vFieldIDs.get(i); 	
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				if(data.indexOf("FROM_TO___")!= -1){
					String fieldID = data.substring(10,data.length());
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				} else {
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data); 
				}

				if(moduelFieldM == null) moduelFieldM = new ModuleFieldM();

				// A join-table field is qualified with its join table; others with the main
				// table's name.
				if(moduelFieldM.getJoinSearchTable()!=null && !"".equals(moduelFieldM.getJoinSearchTable())){  // from joinSearch;
					tableName = moduelFieldM.getJoinSearchTable();
				} else {
					tableName = aliasName; // from tableName
				}

				if(data.indexOf("FROM_TO___") != -1){ // DATE_Field
					String fieldID = data.substring(10,data.length());	
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+tableName+"."+fieldID+" >= ?"+
								"  and "+tableName+"."+fieldID+" < ?"+" ) ");
					}else{
						sql.append(" ( "+tableName+"."+fieldID+" >= ?"+
								"  and "+tableName+"."+fieldID+" <= ?"+" ) ");
					}
				} else {
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+tableName+"."+moduelFieldM.getFieldID()+" >= ?"+
								"  and "+tableName+"."+moduelFieldM.getFieldID()+" < ?"+" ) ");
					}else{ // others TEXTFIELD
						logger.debug("moduelFieldM===>"+moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
						String preUpper = "";
						String postUpper = "";
						if(moduelFieldM.isSearchIgnoreCase()){
							preUpper = "UCASE(";
							postUpper =")";
						}
						if(moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()) {  
							sql.append(" "+preUpper+tableName+"."+(String)vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");  // add upper for enable ignoreCase
						}else{  // exact match
							sql.append(" "+preUpper+tableName+"."+(String)vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");  // add upper for enable ignoreCase 
						}

					}

				}

				if(i+1 < vFieldIDs.size()){ // for AND
					sql.append(" AND ");
				}
			}
			sql.append(" "+strGroupBy+" "+strOrderBy);

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			//prepare Statment
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

			// A forward-only statement is enough here because the rows are read once from start to
			// end with next().
			ps = conn.prepareStatement(dsql);
			int indexParam = 0;
			for(int i= 0; i < listPrepare.size(); i++){
				ps.setString(i+1, (String)listPrepare.get(i));
				indexParam++;
			}				

			// With n session values, the first filter value is bound at index n + 1.
			int seq = 1 + indexParam;
			for(int i = 0; i < vFieldIDs.size();i++){
				String fieldID = (String)vFieldIDs.get(i); 

				if(fieldID.indexOf("FROM_TO___")!= -1){ //DATE_Field 	 			 	
					ArrayList dataList = (ArrayList)hValues.get(fieldID);

					String tmpfieldID = fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);

					ColumnStructureM colM = null;
					if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){  // from joinSearch;
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) throw new Exception(tmpfieldID + 
								" : " + "Column name not found.");
					}else{
						colM = (ColumnStructureM)hDataType.get(tmpfieldID); 
						if (colM == null) throw new Exception(tmpfieldID + 
								" : " + "Column name not found.");
					}

					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){  
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;			
						Calendar cal = Calendar.getInstance(Locale.US);	
						cal.setTime((Date)dataList.get(1));					
						cal.add( Calendar.DATE, 1 );
						generatePrepareStatment(ps,colM.getDataType(),new Date(cal.getTimeInMillis()),seq);
					}else{ 
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;			
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(1),seq);
					}

				}else{  // other_Field

					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM == null) moduelFieldM = new ModuleFieldM();

					ColumnStructureM colM = null;
					if(moduelFieldM.getJoinSearchTable()!=null && !"".equals(moduelFieldM.getJoinSearchTable())){  // from joinSearch;
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),fieldID,jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
						if (colM == null) throw new Exception(fieldID + 
								" : " + "Column name not found.");				
					}else{
						colM = (ColumnStructureM)hDataType.get(fieldID);
						if (colM == null) throw new Exception(fieldID + 
								" : " + "Column name not found.");				
					}

					if("DB".equals(moduelFieldM.getObjType())){
						generatePrepareStatment(ps,colM.getDataType(),(Date)hValues.get(fieldID),seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);	
						cal.setTime((Date)hValues.get(fieldID));
						cal.add( Calendar.DATE, 1 );
						generatePrepareStatment(ps,colM.getDataType(),new Date(cal.getTimeInMillis()),seq);
					}else{
						String preLike = "";
						String postLike = "";  
						if(moduelFieldM.isSearchPreLike()) preLike = "%";
						if(moduelFieldM.isSearchLike())	postLike = "%";
						generatePrepareStatment(ps,colM.getDataType(),preLike+(String)hValues.get(fieldID)+postLike,seq);				
					}				
				}
				seq++;
			}

			// Every row is read; there is no count, jump or page limit in this variant.
			rs = ps.executeQuery();
			boolean loadMultiSelListFlag = false;
			ArrayList<String> vRsColList = new ArrayList<String>();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if(resultSetMetaData != null) {						
				for(int i=1;i<=resultSetMetaData.getColumnCount();i++){
					vRsColList.add(resultSetMetaData.getColumnName(i)); 
				}
			}			

			logger.debug("vRsColList: "+vRsColList);
			// Each row map is built from the map fields, then the show fields, then the keys, then
			// the multi-select members, so later steps win on a shared key.
			while(rs.next())
			{      
				logger.debug("loadTableData === in Loop result set ");
				HashMap hDatas = new HashMap();
				logger.debug("loadTableData === vShowFields.size() "+vMapFields.size());
				for(int i = 0; i < vMapFields.size();i++){  //Map Field   
					ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);				
					if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType())	&& !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())	
							&& !moduleFieldM.getObjType().equalsIgnoreCase("LABEL") || FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM,this)) { // not Checkbox		
						Object objData = null;
						if(vRsColList.contains(moduleFieldM.getFieldID().trim())) {
							logger.debug(">>> moduleFieldM.getFieldID() = "+moduleFieldM.getFieldID());
							try {
								ColumnStructureM colM = null;
								if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){  // from joinSearch;
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),moduleFieldM.getFieldID(),jndiName);
									colM = (ColumnStructureM)hFieldJoinDataType.get(moduleFieldM.getFieldID());
								}else{	
									colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
								}
								
								if(colM == null) {
									logger.debug(moduleFieldM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
								}

								objData = generateResultSet(rs,colM.getDataType(),moduleFieldM.getFieldID());
							} catch (Exception e) {
								if (moduleFieldM.isOnlyGUIFlag()) logger.error("", e);
							}
						} else {
							if (moduleFieldM.isOnlyGUIFlag()) logger.error(moduleFieldM.getFieldID()+" >>> does not exist in resultSet!!!!", new Exception());
						}

						hDatas.put(moduleFieldM.getFieldID(),objData);
					}
					if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
						loadMultiSelListFlag = true;
					}			

				}
				// Type NO show fields are read as strings or through the date-format reader, as in
				// the paged manual variant.
				for(int i = 0; i < vShowFields.size();i++){ //show Field 
					ModuleFieldM moduleFieldM = (ModuleFieldM)vShowFields.get(i);			
					if(moduleFieldM.getObjType().equalsIgnoreCase("NO")){
						Object objData;
						if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs,moduleFieldM);
						} else {
							objData = rs.getString(moduleFieldM.getFieldID());
						}
						logger.debug("loadTableData === objData"+objData);
						hDatas.put(moduleFieldM.getFieldID(),objData);				
					}
				}
				HashMap putKeys = new HashMap();				
				for(int i = 0; i < vKeys.size();i++){// Key Field
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == "+fieldId);
					ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
					if (colM == null) throw new Exception(fieldId + 
							" : " + "Column name not found.");

					Object objData = generateResultSet(rs,colM.getDataType(),fieldId); 
					hDatas.put(colM.getFieldName(),objData);
					putKeys.put(colM.getFieldName(),objData);
					hDatas.put("KEY",putKeys);
				} 
				//load Muti Sel List Member
				if(loadMultiSelListFlag){
					// The multi-select mappings are loaded again for each MSL field of each row.
					logger.debug(">>> hValues for MULTISELLIST = "+hValues);
					for(int i = 0; i < vMapFields.size();i++){
						ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
						if(moduleFieldM!=null){
							Object objData = null;
							if (moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()){
								logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());

								Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
								if(vMultiSelList!=null && vMultiSelList.size()>0){
									for (int j = 0; j < vMultiSelList.size(); j++) {
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
										if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
											objData = loadTableDataForMultiSelList(multiSelListMappingM,(String)aTableName.get(0),hValues,hDataType,jndiName);
											hDatas.put(moduleFieldM.getFieldID(),objData);				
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
			hResult.put("DATA",result);
		}catch (Exception e) {
			logger.error("loadTableDataForManyManual",e);   
			throw new MasterDAOException(e.getMessage()); 
		}            
		finally{
			// commit
			try{if(conn!=null){conn.commit();}}catch(Exception e){;}
			// close result set                           
			try{if(rs!=null){rs.close();}rs = null;}catch(Exception e){;} 
			// close statement           
			try{if(ps!=null){ps.close();}ps = null;}catch(Exception e){;}   
			// close connection
			try{if (conn != null) {conn.close();}conn=null;}catch (Exception e){;}	
		}        
		return hResult;       
	}




    @Override
    public HashMap loadTableDataForMany(HashMap storeHashMap, Vector vMapFields, String moduleID, Vector vMasterModels,
            String jndiName) throws MasterDAOException {

        // SELECT * load of every matching row of the module's table for a many-row screen, with
        // conditions from the value map qualified by table or join table. Each condition's column
        // is checked against metadata while the SQL is built, and rows carry field values, key
        // values and multi-select data without paging.
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap hResult = new HashMap();
        Vector result = new Vector();

        int allrecords = 0;
        ArrayList aTableName = new ArrayList(storeHashMap.keySet());

        logger.debug("Class --- DB2 --- 20 loadTableDataForMany table as " + aTableName.get(0));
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
            // Column metadata of the main table, used for qualification checks, binding types and
            // reading values.
            HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);

            logger.debug("hDataType===>" + hDataType);
            HashMap hKeys = getFieldKeyInfo(moduleID);
            Vector vKeys = new Vector(hKeys.keySet());
            HashMap hValues = (HashMap) storeHashMap.get(((String) aTableName.get(0)));
            Vector vFieldIDs = new Vector(hValues.keySet());
            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();
            // The table is prefixed with the inherited schemaName as is, and WHERE is always
            // written.
            sql.append(" SELECT * FROM ");
            sql.append(schemaName + ((String) aTableName.get(0)));
            sql.append(" WHERE ");
            String aliasName = (String) aTableName.get(0);
            for (int i = 0; i < vFieldIDs.size(); i++) {
                String tableName = "";
                String data = (String) vFieldIDs.get(i);
                logger.debug("data====>" + data);
                logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
                ModuleFieldM moduelFieldM = new ModuleFieldM();
                // range criteria are keyed as "FROM_TO___" followed by the field ID
                if(data.indexOf("FROM_TO___") != -1){
                    String fieldID = data.substring(10, data.length());
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                } else {
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
                }
                
                if (moduelFieldM == null) {
                    moduelFieldM = new ModuleFieldM();
                }

                if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
                    tableName = moduelFieldM.getJoinSearchTable();
                }else{
                    tableName = aliasName;
                }

                // The column ID is the entry key without its range prefix; join-table columns are
                // looked up with getFieldInfoSpecifyField, others in the main table's metadata,
                // and a miss stops the load before any SQL runs.
                String columnID = data.indexOf("FROM_TO___") != -1 ? data.substring(10, data.length()) : data;
                ColumnStructureM columnM = null;
                if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
                    HashMap hJoinColumns = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), columnID, jndiName);
                    columnM = hJoinColumns != null ? (ColumnStructureM) hJoinColumns.get(columnID) : null;
                } else {
                    columnM = (ColumnStructureM) hDataType.get(columnID);
                }
                if (columnM == null) {
                    throw new Exception(columnID + " : " + "Column name not found.");
                }
                
               if(data.indexOf("FROM_TO___") != -1){
                   String fieldID = data.substring(10,data.length());
                   logger.debug(" search fieldID===>"+fieldID);
                   if ("DB".equalsIgnoreCase(moduelFieldM.getObjType()) ) {                    
                           sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " < ? ) ");                  
                   } else {                    
                           sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");                                        
                   }                   
               }else{
                   if ("DB".equalsIgnoreCase(moduelFieldM.getObjType()) ) {                    
                       sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and " + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");                  
                   } else {
                   	logger.debug("moduelFieldM===>"+moduelFieldM);
                   	logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
                   	logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
                	String preUpper = "";
                	String postUpper = "";
                	if (moduelFieldM.isSearchIgnoreCase()) {
                		preUpper = "UCASE(";
                		postUpper = ")";
                	}
                       if (moduelFieldM.isSearchPreLike() ||  moduelFieldM.isSearchLike()) {                       
                           sql.append(" " + preUpper + tableName + "." + ((String) vFieldIDs.get(i))  + postUpper + " like " + preUpper + "?" + postUpper + " ");   
                       } else {
                           sql.append(" " + preUpper + tableName + "." + ((String) vFieldIDs.get(i))  + postUpper + " = " + preUpper + "?" + postUpper + " ");   
                       }
                   }
               }                
                if (i + 1 < vFieldIDs.size()) {
                    sql.append(" AND ");
                }
            }
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql);
            // The statement is scroll-insensitive, but the rows are only read forward once.
            ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            int seq = 1;
            // Values are bound in vFieldIDs order: two for ranges and DB fields, one with any like
            // wildcards for the rest.
            for (int i = 0; i < vFieldIDs.size(); i++) {
                logger.debug("loadTableData === in Loop prepare statement");
                String fieldID = (String) vFieldIDs.get(i);
                if(fieldID.indexOf("FROM_TO___") != -1){
                    ArrayList dataList = (ArrayList) hValues.get(fieldID);
                    String tmpfieldID = fieldID.substring(10,fieldID.length());
                    ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
                    
                    ColumnStructureM colM = null;
                    if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
                        HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID, jndiName);
                        colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
                        if (colM == null) {
                                throw new Exception(tmpfieldID + " : " + "Column name not found.");
                        }
                    }else{
                        colM = (ColumnStructureM) hDataType.get(tmpfieldID);
                        if (colM == null) {
                                throw new Exception(tmpfieldID + " : " + "Column name not found.");
                        }
                    }
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {                     
                    	generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);                    
                    	seq++;
                    	Calendar cal = Calendar.getInstance(Locale.US);
                    	cal.setTime((java.sql.Date) dataList.get(1));
                    	cal.add(Calendar.DATE, 1);
                    	generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);  
                    } else {
                    	generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);                    
                    	seq++;
                    	generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);  
                    }                    
                }else{
                    ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                    if (moduelFieldM == null) {
                        moduelFieldM = new ModuleFieldM();
                    }
                
                    ColumnStructureM colM = null;
                    if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
                        HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),fieldID, jndiName);
                        colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
                        if (colM == null) {
                                throw new Exception(fieldID + " : " + "Column name not found.");
                        }
                    }else{
                        colM = (ColumnStructureM) hDataType.get(fieldID);
                        if (colM == null) {
                                throw new Exception(fieldID + " : " + "Column name not found.");
                        }
                    }
                    
                    if ("DB".equals(moduelFieldM.getObjType())) {
                    	generatePrepareStatment(ps, colM.getDataType(), (java.sql.Date) hValues.get(fieldID), seq);
                    	seq++;
                    	Calendar cal = Calendar.getInstance(Locale.US);
                    	cal.setTime((java.sql.Date) hValues.get(fieldID));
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
                    	generatePrepareStatment(ps, colM.getDataType(), preLike+(String) hValues.get(fieldID)+postLike, seq);
                    }
                }
                
                
                seq++;
            }

            // Column names present in the result set are collected once, then every row is turned
            // into a map.
            rs = ps.executeQuery();

            boolean loadMultiSelListFlag = false;
            ArrayList<String> vRsColList = new ArrayList();
            ResultSetMetaData resultSetMetaData = rs.getMetaData();
            if (resultSetMetaData != null) {
                for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
                    vRsColList.add(resultSetMetaData.getColumnName(i));
                }
            }
            logger.debug("vRsColList: "+vRsColList);
            // Same row rules as the paged variants: CH, MSL and LABEL fields unread unless
            // non-tabular checkboxes, missing columns null, unknown types read as VARCHAR.
            while (rs.next()) {
                HashMap hDatas = new HashMap();
                for (int i = 0; i < vMapFields.size(); i++) {
                    ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                    if (moduleFieldM != null) {

                        if ( (!"CH".equalsIgnoreCase(moduleFieldM.getObjType())
                                && !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())
                                && !moduleFieldM.getObjType().equalsIgnoreCase("LABEL"))
                        		|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this) == true ) {

                            Object objData = null;
                            if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
                                logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
                                try {
                                    ColumnStructureM colM = null;
                                    if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
                                        HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
                                        colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
                                    }else{
                                        colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
                                    }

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
                }
                // Keys go both into the row and into its KEY map.
                HashMap putKeys = new HashMap();
                for (int i = 0; i < vKeys.size(); i++) {
                    String fieldId = (String) vKeys.get(i);
                    logger.debug("loadTableData  key is == " + fieldId);
                    ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);

                    Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
                    hDatas.put(colM.getFieldName(), objData);
                    putKeys.put(colM.getFieldName(), objData);
                    hDatas.put("KEY", putKeys);
                }

                // Any MSL map field triggers the multi-select member load for its matching
                // mapping.
                if (loadMultiSelListFlag) {
                    logger.debug(">>> hValues for MULTISELLIST = " + hValues);
                    for (int i = 0; i < vMapFields.size(); i++) {
                        ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                        if (moduleFieldM != null) {

                            Object objData = null;
                            if (moduleFieldM.getObjType().equalsIgnoreCase("MSL")) {
                                if (!moduleFieldM.isOnlyGUIFlag()) {
                                    logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
                                    Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
                                    if (vMultiSelList != null && vMultiSelList.size() > 0) {
                                        for (int j = 0; j < vMultiSelList.size(); j++) {
                                            MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
                                            if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
                                                objData = loadTableDataForMultiSelList(multiSelListMappingM, ((String) aTableName.get(0)), hValues, hDataType, jndiName);
                                                hDatas.put(moduleFieldM.getFieldID(), objData);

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

            hResult.put("ALL_VOLUME", Integer.toString(allrecords));
            hResult.put("DATA", result);
        } catch (Exception e) {
            logger.error("loadTableDataForMany", e);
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
        return hResult;
    }

    @Override
    public HashMap loadQueryPopupHMAdvanceCriteria(PopupPropM prmPopupPropM, HashMap storeHashMap, Vector vSeachCriteria,
            int pageNumber, int showSize, String moduleID, String jndiName) throws MasterDAOException {

        logger.debug("Class --- DB2 --- 15 loadQueryPopupHMAdvanceCriteria ");
        return null;
    }

    @Override
    public int getnextValueMaster(String param, String jndiName) throws MasterDAOException {

        // Like getnextValue, but the sequence is qualified with the metadata schema schemaLocal
        // plus a dot instead of the inherited schemaName.
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        int result = 0;

        logger.debug("Class --- DB2 --- 23 === getnextValue(String param) ===");

        try {
            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            // A null or empty schemaLocal leaves the sequence name unqualified.
            String schemaLocalName = schemaLocal;
            if (schemaLocalName != null && !"".equals(schemaLocalName)) {
                schemaLocalName = schemaLocalName + ".";
            } else {
                schemaLocalName = "";
            }           
            
            StringBuffer sql = new StringBuffer();
            sql.append(" VALUES NEXTVAL FOR " + schemaLocalName + param);

            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql + " ,param :" + param);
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
        return result;
    }
    
    @Override
    public int getnextValueMasterID(String param, int jndiID) throws MasterDAOException {

        // Same sequence read as getnextValueMaster, choosing the connection by numeric ID.
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        int result = 0;

        logger.debug("Class --- DB2 --- 24 === getnextValue(String param) ===");

        try {
            // -1 selects the entity JNDI name; any other number goes to getConnection with that
            // ID.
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
            sql.append(" VALUES NEXTVAL FOR " + schemaLocalName + param);
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql + " ,param :" + param);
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
        return result;
    }    

    @Override
    public String getTableNameByModuleID(String moduleID) {
        // Looks up the data table name of a module through M_MODULE and M_TABLE. If several rows
        // match, the last one read wins; no match or any error gives an empty string, because the
        // exception is caught without being rethrown.
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        String result = "";

        logger.info("Class --- DB2 --- 25 getTableNameByModuleID=" + moduleID);

        try {
            conn = getConnection(0);

            String schemaLocalName = schemaLocal;
            if (schemaLocalName != null && !"".equals(schemaLocalName)) {
                schemaLocalName = schemaLocalName + ".";
            } else {
                schemaLocalName = "";
            }
            
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT t.TABLE_NAME FROM " + schemaLocalName + "M_MODULE m, ");
            sql.append(""+schemaLocalName+"M_TABLE t WHERE m.MODULE_ID=? and m.TABLE_ID = t.TABLE_ID");

            String dsql = String.valueOf(sql);
            logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  " + dsql);
            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);

            rs = ps.executeQuery();
            // The loop overwrites result on each row, so only the last TABLE_NAME remains.
            while (rs.next()) {
                result = rs.getString("TABLE_NAME");
            }
        } catch (Exception e) {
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
        return result;
    }



	@Override
	public ArrayList getCompositeModules(String moduleID){
	    // Reads M_MODULE.COMPOSITE_MODULES for a module and splits it on commas without trimming:
	    // A,B gives A and B, while A, B gives A and a B with a leading space. Null or empty values
	    // add nothing, and any error returns whatever was collected so far.
	    Connection conn = null;
	    ResultSet rs = null;
	    PreparedStatement ps = null;
	    ArrayList result = new ArrayList();
	    logger.info("Class --- DB2 --- 26 getTableNameByModuleID=" + moduleID);
	    try {
	      conn = this.getConnection(0);
	      String schemaLocalName = this.schemaLocal;
	      // A null or empty schemaLocal leaves M_MODULE unqualified; otherwise a dot is appended.
	      if ((schemaLocalName == null) || ("".equals(schemaLocalName))) {
	        schemaLocalName = "";
	      } else {
	        schemaLocalName = schemaLocalName + ".";
	      }
	      StringBuffer sql = new StringBuffer();
	      sql.append("SELECT m.COMPOSITE_MODULES FROM " + schemaLocalName + "M_MODULE m WHERE m.MODULE_ID=?");
	      String dsql = sql.toString();
	      logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);
	      ps = conn.prepareStatement(dsql);
	      int index = 1;
	      ps.setString(index++, moduleID);
	      rs = ps.executeQuery();
	      while (rs.next()) {
	    	  String c = rs.getString("COMPOSITE_MODULES");
	    	  if (null == c || "".equalsIgnoreCase(c)) {
	    		  continue;
	    	  }
	    	  // A value without a comma is added as one entry; with commas, String.split drops
	    	  // trailing empty pieces, so A,B, yields just A and B.
	    	  if (c.contains(",")) {
	    		  String[] cx = c.split(",");
	    		  for (int i=0; i<cx.length; i++) {
	    			  result.add(cx[i]);
	    		  }
	    	  } else {
	    		  result.add(c);
	    	  }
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
