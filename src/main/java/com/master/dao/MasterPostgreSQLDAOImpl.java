/*
 * Reads module and field configuration from PostgreSQL configuration tables and runs the searches,
 * paged listings, popup lookups, sequence calls and history inserts made against entity tables.
 * The field loaders build ModuleFieldM lists from M_MODULE_FIELD joined to M_MODULE and M_TABLE.
 * They keep those lists in the static maps of MasterCacheUtil, keyed by module id plus a suffix
 * for some variants. The table loaders take a storeHashMap of table name to field values and turn
 * the values into WHERE conditions. They bind the placeholders by walking the same key order, type
 * each value from getFieldInfo column metadata, and return a HashMap holding ALL_VOLUME, DATA and
 * sometimes ALL_KEY. Paging works either by moving a scrollable cursor or by wrapping the SQL in a
 * ROW_NUMBER query with a separate count query.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import com.master.model.CustomStyleM;
import com.master.service.AuthenticateService;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.master.model.ColumnStructureM;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import java.util.Calendar;
import java.util.Locale;
import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT005_SqlParameter;
import java.util.Iterator;
import com.master.model.DuplicationFuncM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.model.ModuleListM;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.model.MultiSelListMappingM;
import java.sql.ResultSetMetaData;
import com.master.model.HistoryDataM;
import java.sql.Types;
import com.master.form.MasterFormHandler;

/**
 * Each method here that opens a connection commits it in finally, on success and on failure alike.
 * It then closes the result set, statement and connection in separate try blocks, so a failure
 * closing one does not skip the rest. Query errors are logged and rethrown as MasterDAOException
 * with only the message. The exceptions are getTableNameByModuleID and getCompositeModules, which
 * swallow them, and loadDataImportExcel, which logs them; all three return what they had
 * collected.
 */
public class MasterPostgreSQLDAOImpl extends MasterDatasourceDAOImpl{
	
	/**
	 * One shared log4j logger for all instances. The numbered "Class --- POSTGRES --- nn" messages
	 * name the method each log line comes from.
	 */
	private static final transient Logger logger = Logger.getLogger(MasterPostgreSQLDAOImpl.class);
	
	/**
	 * Schema of the configuration tables (M_MODULE, M_MODULE_FIELD, M_TABLE, M_CUSTOM_STYLE,
	 * M_HISTORY_DATA, TMP_EXCEL), read from the EAFCoreMaster entry of LoadXML when the instance
	 * is built. Methods turn it into a prefix with a trailing dot, so CORE gives CORE.M_MODULE,
	 * while null or empty gives the bare table name. Entity tables use the inherited schemaName
	 * instead.
	 */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName() ;
	
	/**
	 * Entity id given to the constructors. getFieldInfo and getFieldInfoSpecifyField pass it to
	 * getFieldInfoFromEAF when FT006_TABLEMETA is in use. It stays null after the no-argument
	 * constructor.
	 */
	String entityID = null;
	
	/**
	* No-Argument Constructor
	*/
	public MasterPostgreSQLDAOImpl() {
		super();
	}
	
	/**
	 * The id goes to the superclass and is also kept in this class's own entityID field, because
	 * the metadata merge below reads that field.
	 */
	public MasterPostgreSQLDAOImpl(String entityID) throws MasterDAOException{
		super(entityID);
		this.entityID = entityID;
	}
	
	/**
	 * Same as the one-argument constructor, with schemaName also handed to the superclass;
	 * entityID is kept here for the FT006_TABLEMETA merge.
	 */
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
		// Loads the field definitions of one module and returns them after
		// UserManagement.checkHaveFieldWithRoles has handled them for entityID, tabID and
		// masterUserM. The list from the database is cached in MasterCacheUtil.hModuleField under
		// the bare moduleID. Later calls skip the queries but still go through the role check.
		// Fields with AUTHEN other than 'N', OBJ_TYPE 'NO', or a non-empty JOIN_SEARCH_TABLE are
		// left out.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class --- POSTGRES --- 01 table as " + moduleID);
		try{
			String dsql = "";
			// Builds the configuration schema prefix: "CORE" becomes "CORE." and null or ""
			// becomes "". The FROM clause then reads CORE.M_TABLE or plain M_TABLE.
			String schemaLocalName = schemaLocal ;
			if(schemaLocalName!=null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName + "." ;
			}else{
				schemaLocalName = "" ;
			}
			
			// A cache hit returns before the helper queries run and before any connection is
			// opened. Only the role check runs on the cached list.
			if(MasterCacheUtil.hModuleField.containsKey(moduleID)){
				Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(moduleID);
				return UserManagement.getInstance().checkHaveFieldWithRoles(entityID , tabID , moduleID , prmModulefields , masterUserM);
			}
			// The per-field extras are loaded first, each as a map keyed by MF_ID, and merged into
			// every row in the loop below. Each helper runs its own query before this method takes
			// its connection at getConnection(0).
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);

			ArrayList hCustomStyle = loadDatafromCustomStyle(moduleID);
			logger.debug("### hCustomStyle -> " + hCustomStyle);

			// Microflow actions are always fetched, but the loop attaches them only while
			// FT045_MicroflowAR reports isFeatureUse.
			HashMap hActionMicroFlow = loadActionMicroFlow(moduleID);
			logger.debug("### hActionMicroFlow -> " + hActionMicroFlow);

			conn = getConnection( 0);
			StringBuffer sql = new StringBuffer();
			// FIELD_ID and TABLE_ID are upper-cased in SQL. That way a field id matches the
			// upper-case column names that getFieldInfo uses as map keys when the table loaders
			// look up types.
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			// Optional columns are selected only when their feature reports isFeatureUse. The loop
			// reads ACL_FLAG, HIGHLIGHT_FLAG and HIDE_CB_FLAG under the same switches, so a column
			// is only read when the query included it.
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
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			// Fields with a JOIN_SEARCH_TABLE are dropped here. loadDatafromModuleFieldMany keeps
			// them and records the join table on the model.
			sql.append(" AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append(" AND MF.MODULE_ID = ? ");
			// Rows are ordered by FIELD_GROUP, then SEQ, and the vector keeps that order, so a
			// field of group 1 with SEQ 5 comes before a field of group 2 with SEQ 1.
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
				// Timestamps become java.sql.Date objects that keep the same millisecond value. A
				// null CREATE_DATE or UPDATE_DATE leaves the model's date unset.
				if(rs.getTimestamp("CREATE_DATE")!=null){
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE")!=null){
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				// Flag columns mean true only when they hold Y, in any case; null or any other
				// value leaves the model's default. SHOW_SEARCH and SEARCH_FROM_TO are the only
				// flags set to false explicitly.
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
				// An MF_ID missing from a helper map, or a null map, leaves that property,
				// validation list or dependency list unset on the model.
				if(null!=hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				if(null!=hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));
				}
				if(null!=hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
				}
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
				if(FT024_AccessControl.getInstance().isFeatureUse()){
					if("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))){
						// With ACL_FLAG Y, DF_ACL_MODE fills both the default ACL mode and the
						// current ACL mode, so both start equal. With any other flag neither mode
						// is touched.
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}
				if(FT027_HighlightRow.getInstance().isFeatureUse()){
					// Highlight and hide-checkbox are assigned true or false from the column. Most
					// other flags in this loop are only ever switched on.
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

			// The cache only grows while its size is at most MODULE_FIELD_LIMIT_SIZE. The test is
			// <=, so with a limit of 100 a map already holding 100 entries still takes a 101st.
			// Nothing here removes entries, and once the map is past the limit a module is queried
			// again on every call.
			if(MasterCacheUtil.hModuleField.size()<=MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE){
				MasterCacheUtil.hModuleField.put(moduleID,result);
			}
		}catch (Exception e) {
			logger.error("ERROR" , e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{
				if( conn != null ) {
					conn.commit();
				}
			}catch(Exception e){}
			try{
				if( rs != null) rs.close(); rs = null;
			}catch(Exception e){}
			try{
				if( ps != null) ps.close(); ps = null;
			}catch(Exception e){}
			try{
				if( conn != null) conn.close(); conn = null;
			}catch(Exception e){}
		}
		try {
			// The role check runs after the connection has been released. A failure in it is
			// wrapped with its cause kept, while query failures above keep only the message.
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID , tabID  , moduleID , result , masterUserM);
		} catch (Exception e) {
			throw new MasterDAOException(e);
		}
	}


    /**
     * Same load as loadDatafromModuleField, with three differences. Fields with a
     * JOIN_SEARCH_TABLE are included and that table name is copied onto each model, and no
     * microflow actions are attached. The list is cached under moduleID plus "__MANY", so module
     * ORDER uses the key ORDER__MANY and never meets the ORDER entry of the other loader.
     */
    @Override
    public Vector loadDatafromModuleFieldMany(String masterEntityID, String masterTableID, String prmModuleID, MasterUserM prmMasterUserM) throws MasterDAOException {

    	Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        Vector result = new Vector();
        logger.info("Class --- POSTGRES --- 02 table as "+ prmModuleID);

        try {

        	String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else
				schemaLocalName = "";

			// Cached module fields are returned filtered by the user's roles
			if(MasterCacheUtil.hModuleField.containsKey(prmModuleID + "__MANY")){
				Vector prmModulefields = (Vector)MasterCacheUtil.hModuleField.get(prmModuleID + "__MANY");
				return UserManagement.getInstance().checkHaveFieldWithRoles(masterEntityID, masterTableID,prmModuleID, prmModulefields, prmMasterUserM);
			}

			// The extras are loaded by MF_ID before the connection is opened, as in
			// loadDatafromModuleField; the custom style list is fetched with its own connection.
			HashMap hFieldPropCodes = loadPropertyCodes(prmModuleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes );

			HashMap hFieldValidateCodes = loadValidateCodes(prmModuleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes );

			HashMap hFieldDependency = loadDataForDependencyField(prmModuleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency );

			ArrayList hCustomStyle = loadDatafromCustomStyle(prmModuleID);
			logger.debug("### hCustomStyle -> " + hCustomStyle );

            conn = getConnection(0);

            StringBuffer sql = new StringBuffer();
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");

			if (FT024_AccessControl.getInstance().isFeatureUse())
			{
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}

			if (FT027_HighlightRow.getInstance().isFeatureUse())
				sql.append(", MF.HIGHLIGHT_FLAG");

			if (FT031_HideCheckboxMany.getInstance().isFeatureUse())
				sql.append(", MF.HIDE_CB_FLAG");

			sql.append(" FROM ");
			sql.append(" " + schemaLocalName + "M_TABLE MT,");
			sql.append(" " + schemaLocalName + "M_MODULE MM,");
			sql.append(" " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" AND MF.MODULE_ID = ? ");
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");

			String dsql = String.valueOf(sql);
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, prmModuleID );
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
                // The join table is kept on the model. The many-table loaders use it to qualify
                // search columns and to look up their types with getFieldInfoSpecifyField.
                moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));

                if (rs.getTimestamp("CREATE_DATE") != null)
                    moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));

                moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));

                if (rs.getTimestamp("UPDATE_DATE") != null)
                    moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));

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

				// A field gets a property code, validation list or dependency list only when its
				// MF_ID is a key of the matching helper map.
				if ((null != hFieldPropCodes) && hFieldPropCodes.containsKey(rs.getString("MF_ID")))
				{
					moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				}

				if ((null != hFieldValidateCodes) && hFieldValidateCodes.containsKey(rs.getString("MF_ID")))
				{
					moduleFieldM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));
				}

				if ((null != hFieldDependency) && hFieldDependency.containsKey(rs.getString("MF_ID")))
				{
					moduleFieldM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
				}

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

				// ACL data is read only when FT024_AccessControl is in use and ACL_FLAG is Y.
				// DF_ACL_MODE then fills both the default and the current mode.
				if (FT024_AccessControl.getInstance().isFeatureUse())
				{
					if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG")))
					{
						moduleFieldM.setAclFlag(true);

						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));

						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}

				if (FT027_HighlightRow.getInstance().isFeatureUse())
				{
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}

				if (FT031_HideCheckboxMany.getInstance().isFeatureUse())
				{
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}

				// Labels without a field id use the MF_ID and are GUI only
				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType()))
				{
					if (StringUtils.isEmpty(moduleFieldM.getFieldID()))
						moduleFieldM.setFieldID(moduleFieldM.getMfID());

					moduleFieldM.setOnlyGUIFlag(true);
				}

                result.addElement(moduleFieldM);
            }

            // The same size limit as the plain loader applies, shared through the single
            // hModuleField map that holds both kinds of entry.
            if (MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE)
				MasterCacheUtil.hModuleField.put(prmModuleID + "__MANY", result);

        } catch (Exception e) {
        	logger.error("ERROR",e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try{if (conn != null){conn.commit();}}catch(Exception ce){}
            try{if (rs != null){rs.close();}rs=null;}catch(Exception ce){}
            try{if (ps != null){ps.close();}ps=null;}catch(Exception ce){}
            try{if (conn != null){conn.close();}conn=null;}catch(Exception ce){}
        }

        try {
			// Whether the list comes from the database or the cache, it goes through the role
			// check on its way out.
			return UserManagement.getInstance().checkHaveFieldWithRoles(masterEntityID, masterTableID,prmModuleID, result, prmMasterUserM);
		} catch (Exception e) {
			throw new MasterDAOException(e);
		}
    }

    /**
     * Reads the width and alignment overrides of a module's fields from M_CUSTOM_STYLE joined to
     * M_MODULE_FIELD on MF_ID. It returns one CustomStyleM per style row, in database order.
     * Nothing is cached, so every call queries again.
     */
    @Override
    public ArrayList loadDatafromCustomStyle(String prmModuleID) throws MasterDAOException {

    	Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        ArrayList result = new ArrayList();
        logger.info("Class --- POSTGRES --- 03 module is a "+ prmModuleID);

        try {

        	String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else
				schemaLocalName = "";

            conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			// FIELD_ID is taken as stored here, not upper-cased as in the field loaders. A caller
			// matching it against ModuleFieldM.getFieldID has to allow for case.
			sql.append("SELECT CS.MF_ID, CS.PROCESS_NAME, MF.FIELD_ID, CS.WIDTH, CS.ALIGN, CS.SHOW_SEARCH_WIDTH, CS.SHOW_SEARCH_ALIGN, CS.LABEL_WIDTH, CS.LABEL_ALIGN  ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName + "M_CUSTOM_STYLE CS WHERE MF.MF_ID = CS.MF_ID AND MF.MODULE_ID = ? " );

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, prmModuleID );
			rs = ps.executeQuery();

            while (rs.next()) {

				CustomStyleM prmCustomStyleM = new CustomStyleM();
				prmCustomStyleM.setMfID(rs.getString("MF_ID"));
                prmCustomStyleM.setProcessName(rs.getString("PROCESS_NAME"));
                prmCustomStyleM.setFieldID(rs.getString("FIELD_ID"));
                // Width columns are read with getInt, which gives 0 for SQL null, so 0 stands for
                // an unset width as well as a real zero.
                prmCustomStyleM.setWidth(rs.getInt("WIDTH"));
                prmCustomStyleM.setAlign(rs.getString("ALIGN"));
                prmCustomStyleM.setShowSearchWidth(rs.getInt("SHOW_SEARCH_WIDTH"));
                prmCustomStyleM.setShowSearchAlign(rs.getString("SHOW_SEARCH_ALIGN"));
                prmCustomStyleM.setLabelWidth(rs.getInt("LABEL_WIDTH"));
                prmCustomStyleM.setLabelAlign(rs.getString("LABEL_ALIGN"));

                result.add(prmCustomStyleM);
            }
        } catch (Exception e) {
        	logger.error("ERROR",e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try{if (conn != null){conn.commit();}}catch(Exception ce){}
            try{if (rs != null){rs.close();}rs=null;}catch(Exception ce){}
            try{if (ps != null){ps.close();}ps=null;}catch(Exception ce){}
            try{if (conn != null){conn.close();}conn=null;}catch(Exception ce){}
        }
        return result;
    }


	
	
    /**
     * Loads the module fields visible to one role. These are the public fields (AUTHEN = 'N') plus
     * the protected fields (AUTHEN = 'Y') whose MF_ID appears in the role's list from
     * AuthenticateService. The result is cached under moduleID, two underscores and role, for
     * example ORDER__ADMIN, and a hit is returned directly. Fewer flags are read than in the other
     * loaders: view, history, like-search and merge, question and condition-tab flags are not
     * selected.
     */
    @Override
    @SuppressWarnings("unchecked")
	public Vector loadDatafromModuleField(String moduleID, String role)
            throws MasterDAOException {		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class --- POSTGRES --- 04 table as " + moduleID);
		// The schema prefix is worked out before the try, so a cache hit still computes it. The
		// result is the same "CORE." or "" form as elsewhere.
		String schemaLocalName = schemaLocal;
		if(schemaLocalName == null || "".equals(schemaLocalName)){
			schemaLocalName = "";
		} else {
			schemaLocalName = schemaLocalName + ".";
		}
		try {
			if (MasterCacheUtil.hModuleField.containsKey(moduleID + "__" + role))
				return (Vector) MasterCacheUtil.hModuleField.get(moduleID + "__" + role);
			HashMap hFieldPropCodes = this.loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
			HashMap hFieldValidateCodes = this.loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);
			HashMap hFieldDependency = this.loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			AuthenticateService authenService = new AuthenticateService();
			// getObjectInRole is asked for moduleID, a single underscore and role, with the type
			// Field. The string it returns is placed as it stands inside MF_ID IN (...), so it has
			// to be text that is valid inside those parentheses. Null or empty skips the protected
			// half of the query.
			String authenCondition = authenService.getObjectInRole(moduleID + "_" + role, "Field");
			StringBuffer sql;
			logger.info("sql>>>>>>>>>>>>  " + authenCondition);
			conn = this.getConnection(0);
			sql = new StringBuffer();
			// The outer SELECT reads from the derived table MRCH, so that ORDER BY sorts the whole
			// union by FIELD_GROUP and SEQ, not only one half.
			sql.append("SELECT MRCH.MF_ID, MRCH.MODULE_ID, MRCH.FIELD_ID, MRCH.SHOW_FIELD_NAME, MRCH.ALIGNMENT,");
			sql.append(" MRCH.OBJ_TYPE, MRCH.SEQ,MRCH.CREATE_BY, MRCH.CREATE_DATE, MRCH.UPDATE_BY, MRCH.UPDATE_DATE, MRCH.TABLE_ID, MRCH.ALIGNMENT, MRCH.TABLE_NAME,");
			sql.append(" MRCH.SEARCH_CRITERIA, MRCH.SHOW_SEARCH ,  MRCH.SEARCH_FROM_TO ,  MRCH.SEARCH_LIKE, MRCH.FIELD_GROUP, MRCH.USE_DUPLICATION_FUNC, MRCH.ONLY_GUI_FLAG, MRCH.FILTER_FLAG ");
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
			// The column lists of both halves are built under the same feature switches, because a
			// UNION needs the same number of columns in each half.
			sql.append("FROM (");
			sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT,");
			sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME ,");
			sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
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
			sql.append("             AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append("             AND AUTHEN = 'N' AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" \tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append("             AND MF.MODULE_ID = ? ");

			// UNION, not UNION ALL, is used: a row equal in every column to another is returned
			// once.
			if (null != authenCondition && !authenCondition.equals("")) {
				sql.append("      union ");
				sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT, ");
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
			sql.append(" ORDER BY MRCH.FIELD_GROUP, MRCH.SEQ ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			// Only the public half holds a placeholder. The role half embeds authenCondition
			// directly, so index 1 is the only one whether or not the union is added.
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
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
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
				// The ACL columns exist only when the feature is in use, and the && stops before
				// ACL_FLAG is read otherwise.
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
				
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
			}		
			// Each role of a module gets its own cache entry in hModuleField, so ten roles of one
			// module take ten of the MODULE_FIELD_LIMIT_SIZE places.
			if (MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE)
				MasterCacheUtil.hModuleField.put(moduleID + "__" + role, result);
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


    /*
     * Load field search criteria from PostgreSQL
     */
    @Override
    public Vector loadSearchCriteria(String moduleID) throws MasterDAOException {
        // Loads a module's search-criteria fields (SEARCH_CRITERIA = 'Y', OBJ_TYPE not 'NO') for
        // the search form. SEARCH_CRITERIA_SEQ is used as the sequence and SEARCH_FIELD_GROUP as
        // the field group. AUTHEN is not tested here, unlike the form loaders. Results are cached
        // in MasterCacheUtil.hSearchCriteria under moduleID.
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Vector result = new Vector();
        logger.info("Class --- POSTGRES --- 05 table as " + moduleID);
        try {
            // A cache hit returns before the property and dependency maps are loaded. Validation
            // codes are never loaded for search criteria.
            if(MasterCacheUtil.hSearchCriteria.containsKey(moduleID))
                return (Vector) MasterCacheUtil.hSearchCriteria.get(moduleID);

            HashMap hFieldPropCodes = this.loadPropertyCodes(moduleID);
            logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);

            HashMap hFieldDependency = this.loadDataForDependencyField(moduleID);
            logger.debug("### hFieldDependency -> "+hFieldDependency);

            // Gives the configuration tables the same "CORE." or "" prefix as the other loaders,
            // including the table inside the COLUMN_COUNT subquery.
            String schemaLocalName = schemaLocal;
            if (schemaLocalName != null && !"".equals(schemaLocalName)) {
                schemaLocalName += ".";
            } else {
                schemaLocalName = "";
            }

            conn = getConnection(0);
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME ,MF.ONLY_GUI_FLAG, ");
            sql.append(" MF.OBJ_TYPE, MF.SEARCH_CRITERIA_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
            sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.SEARCH_FROM_TO , MF.SEARCH_LIKE ,MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE , MF.SEARCH_FIELD_GROUP AS FIELD_GROUP ");
            sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
            // COLUMN_COUNT is the largest number of search fields in any one SEARCH_FIELD_GROUP of
            // the module. With groups 1 and 2 holding 3 and 2 fields it is 3. The HAVING drops the
            // group of rows whose group is null, because COUNT of a null column is 0.
            sql.append(" , ( SELECT MAX(TEMP_COUNT)  FROM (SELECT COUNT(*) AS TEMP_COUNT FROM "+schemaLocalName+"M_MODULE_FIELD MF WHERE MF.SEARCH_CRITERIA = 'Y' AND MF.MODULE_ID = ? GROUP BY MF.SEARCH_FIELD_GROUP HAVING COUNT(MF.SEARCH_FIELD_GROUP ) > 0 ) TEMP_C ) AS COLUMN_COUNT ");
            if (FT024_AccessControl.getInstance().isFeatureUse()) {
                sql.append(", MF.ACL_FLAG ");
                sql.append(", MF.DF_ACL_MODE ");
            }
            if(FT027_HighlightRow.getInstance().isFeatureUse() ){
                sql.append(", MF.HIGHLIGHT_FLAG");
            }
            if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
                sql.append(", MF.HIDE_CB_FLAG");
            }
            sql.append(" FROM "+schemaLocalName+"M_TABLE MT,"+schemaLocalName+"M_MODULE MM, "+ schemaLocalName+"M_MODULE_FIELD MF ");
            sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
            sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
            sql.append(" AND MF.MODULE_ID = ? AND MF.OBJ_TYPE <> 'NO' AND MF.SEARCH_CRITERIA = 'Y' ORDER BY MF.SEARCH_FIELD_GROUP ,MF.SEARCH_CRITERIA_SEQ ");

            String dsql = sql.toString();

            logger.debug("sql>>>>>>>>>>>>  " + dsql);
            ps = conn.prepareStatement(dsql);
            // Placeholders are numbered in text order. The subquery in the SELECT list comes
            // before the WHERE, so index 1 belongs to the COLUMN_COUNT subquery and index 2 to the
            // main filter, and both take moduleID.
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
                // SHOW_SEARCH and SEARCH_FROM_TO are only switched on here. Any other value leaves
                // the model's default, unlike the form loaders, which set false explicitly.
                if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
                    moduleFieldM.setSearchShow(true);
                }
                if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
                    moduleFieldM.setSearchFromTo(true);
                }

                if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
                    moduleFieldM.setSearchLike(true);
                }
                if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID")))
                    moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
                // field dependency
                if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID")))
                {
                    moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID")));
                }
                moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));
                moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
                // The same COLUMN_COUNT value comes back on every row and is copied to each model
                // of the module.
                moduleFieldM.setColumnCount(rs.getInt("COLUMN_COUNT"));
                if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
                    moduleFieldM.setOnlyGUIFlag(true);
                }
                // search prelike
                if ("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))) {
                    moduleFieldM.setSearchPreLike(true);
                }
                // search ignore case
                if ("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))) {
                    moduleFieldM.setSearchIgnoreCase(true);
                }
                if ("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG"))) {
                    moduleFieldM.setMergeFlag(true);
                }
                if ("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG"))) {
                    moduleFieldM.setQuestionFlag(true);
                }
                // tabbed relate condition
                if ("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG"))) {
                    moduleFieldM.setConditionTabFlag(true);
                }
                if(FT027_HighlightRow.getInstance().isFeatureUse()){
                    moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
                }
                if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
                    moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
                }
                // ACL is read after highlight and hide here, but under the same switch and the
                // same rule: ACL_FLAG Y fills both modes from DF_ACL_MODE.
                if (FT024_AccessControl.getInstance().isFeatureUse()) {
                    if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
                        moduleFieldM.setAclFlag(true);
                        moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
                        moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
                    }
                }
                if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
                    if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
                        moduleFieldM.setFieldID(moduleFieldM.getMfID());
                    }
                    moduleFieldM.setOnlyGUIFlag(true);
                }
                result.addElement(moduleFieldM);
            }
            // limit memory use of the search criteria cache
            if (MasterCacheUtil.hSearchCriteria.size() <= MasterCacheUtil.SEARCH_CRITERIA_LIMIT_SIZE) {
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
            } catch (Exception e1) {
            }
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception e1) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception e1) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e1) {
            }
        }
        return result;
    }
    /*
     * Load table data from PostgreSQL
     */
    @Override
    public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String jndiName) throws MasterDAOException {
        // Runs the search with schemaName null, so getFieldInfo does not filter by schema and
        // finds the table's columns in whatever schema holds a table of that name.
        return loadTableData(storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy, orderByType, moduleID, null, jndiName);
    }

    /**
     * Runs a search over one entity table and returns one page. storeHashMap maps the table name
     * to fieldID-to-value pairs, and only its first key is used. A range search is keyed
     * FROM_TO___ plus fieldID and holds a two-element list. vSeachCriteria supplies the definition
     * of each searchable field and vMapFields the fields to read from each row. The result has
     * ALL_VOLUME, the total match count as text, and DATA, one map per row with a KEY map.
     */
    @Override
    public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String schemaName, String jndiName) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        PreparedStatement psTotal = null;
        HashMap hResult = new HashMap();
        Vector result = new Vector();
        int allrecords = 0;
        ArrayList aTableName = new ArrayList(storeHashMap.keySet());
        logger.debug("Class --- POSTGRES --- 06 loadTableData table as " + aTableName.get(0));
        logger.debug("storeHashMap === >" + storeHashMap);
        // pageNumber counts from 1, so page 3 with showSize 20 gives startRow 41. finishRow is
        // worked out but the cursor code below only uses startRow and showSize.
        int startRow = pageNumber * showSize - showSize + 1;
        int finishRow = pageNumber * showSize;
        ArrayList arrOnlyGUIFlags = new ArrayList();
        HashMap moduleFiledsHashMap = new HashMap();

        // GUI-only fields are listed so their values can be dropped from the search. The others
        // are indexed by field id so the SQL builder can find each value's definition.
        for(int i=0 ;i< vSeachCriteria.size();i++)
        {
            ModuleFieldM moduleFieldM = (ModuleFieldM)vSeachCriteria.get(i);
            logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
            logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
            if(!moduleFieldM.isOnlyGUIFlag())
            {
                moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
            }else
            {
                arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
            }

        }

        try {
            HashMap hDataType = getFieldInfo((String) aTableName.get(0), schemaName, jndiName);
            HashMap hKeys = getFieldKeyInfo(moduleID);
            Vector vKeys = new Vector(hKeys.keySet());
            // The values are deep-copied, so removing entries below never changes the caller's
            // storeHashMap.
            HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));
            Vector vTempFields = new Vector(hValues.keySet());
            // drop empty search values, except from-to ranges
            for(int i = 0;i< vTempFields.size(); i++)
            {
                String fieldID = (String) vTempFields.get(i);
                // A FROM_TO___ key stays whatever its value. Any other key with null or "" is
                // removed, so an empty input adds no condition.
                if(fieldID.indexOf("FROM_TO___")==-1)
                    if (hValues.get(fieldID)==null||"".equals(hValues.get(fieldID)) )
                    {
                        hValues.remove(fieldID);
                    }
            }
            logger.debug("schemaName : "+this.schemaName);
            for(int c = 0; c < arrOnlyGUIFlags.size(); c++)
            {
                String fieldID = (String) arrOnlyGUIFlags.get(c);
                hValues.remove(fieldID);
            }
            // vFieldIDs fixes one order of the remaining keys. The SQL loop and the binding loop
            // both walk this vector, which keeps each ? paired with its own value even though
            // HashMap order is arbitrary.
            Vector vFieldIDs = new Vector(hValues.keySet());
            // An explicit jndiName picks the data source; null or "" falls back to the inherited
            // entityJNDIName.
            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();
            // The table name is joined directly to the inherited schemaName, so that value has to
            // end in a dot or be empty.
            sql.append(" SELECT " + (String) aTableName.get(0) + ".* FROM ");
            sql.append(this.schemaName + (String) aTableName.get(0));
            // WHERE is written only when search values remain. With no values the query selects
            // the whole table.
            if (!hValues.isEmpty()) {
                sql.append(" WHERE ");
            }
            for (int i = 0; i < vFieldIDs.size(); i++) {
                String data = (String) vFieldIDs.get(i);
                logger.debug("data====>" + data);
                // from-to search
                if(data.indexOf("FROM_TO___")!=-1)
                {
                    // FROM_TO___ is ten characters long, so substring(10) recovers the field id:
                    // FROM_TO___AMOUNT gives AMOUNT, which must also be a key of
                    // moduleFiledsHashMap.
                    String fieldID = data.substring(10,data.length());
                   ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
                   logger.debug(" search fieldID===>"+fieldID);
                    // For DB fields the upper bound is exclusive and the binding loop adds one day
                    // to the end date, so rows anywhere in the last day still match. Other types
                    // use an inclusive upper bound.
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        sql.append(" ( " + fieldID + " >= ?  and " +  fieldID + " < ? ) ");
                    } else {
                        sql.append(" ( " + fieldID + " >= ?  and " +  fieldID + " <= ? ) ");
                    }

                    if (i+1 < vFieldIDs.size()) {
                        sql.append(" AND ");
                    }
                }else
                {
                    ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        // A single DB value also becomes a range, from the value up to the next
                        // day, so any time of that day matches.
                        sql.append(" ( " + (String) vFieldIDs.get(i) + " >= ?  and " + (String) vFieldIDs.get(i) + " < ? ) ");
                    } else {
                        String preUpper = "";
                        String postUpper = "";
                        if(moduleFieldM.isSearchIgnoreCase()){
                            preUpper = "UPPER(";
                            postUpper = ")";
                        }
                        // LIKE is used when either isSearchLike or isSearchPreLike is set. The %
                        // signs are added to the bound value, not to the SQL. With
                        // isSearchIgnoreCase both sides are wrapped in UPPER.
                        if (!moduleFieldM.isSearchLike() && !moduleFieldM.isSearchPreLike()) {
                            sql.append(" "+preUpper + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
                        } else {
                            sql.append(" "+preUpper + (String) vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
                        }
                    }

                    // AND joins conditions as long as another key follows, so n keys give n - 1
                    // ANDs.
                    if (i+1 < vFieldIDs.size()) {
                        sql.append(" AND ");
                    }
                }

            }

            // orderBy must be a comma-separated list of column names of the table, checked by
            // isColumnList without regard to case. "NAME, AGE" passes but "NAME DESC" does not,
            // since the direction belongs in orderByType. A direction other than ASC or DESC, in
            // any case, throws; a blank one uses the database default.
            if (orderBy != null && !"".equals(orderBy)) {
                if (!isColumnList(orderBy, hDataType)) {
                    throw new Exception(orderBy + " : " + "Column name not found.");
                }
                String sortType = orderByType == null ? "" : orderByType.trim();
                if (!"".equals(sortType) && !"ASC".equalsIgnoreCase(sortType) && !"DESC".equalsIgnoreCase(sortType)) {
                    throw new Exception(orderByType + " : " + "Invalid sort order.");
                }
                sql.append(" order by " + orderBy + " " + sortType);
            }
            String dsql = sql.toString();
            logger.info("sql>>>>>>>>>>>>  " + dsql);
            // A scroll-insensitive, read-only result set is requested so the code can jump to the
            // last row for the count and then back to the start of the page.
            ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            //set value such as name like or <=,>=
            int seq = 1;
            // Each criterion consumes its parameters in key order. With FROM_TO___PRICE then NAME,
            // PRICE binds 1 and 2 and NAME binds 3. The seq++ inside a pair moves to its second
            // value and the seq++ at the bottom moves past it.
            for (int i = 0; i < vFieldIDs.size(); i++) {
                logger.debug("loadTableData === in Loop prepare statement");
                String fieldID = (String) vFieldIDs.get(i);
                // from-to search
                if(fieldID.indexOf("FROM_TO___")!=-1)
                {
                    ArrayList dataList = (ArrayList)hValues.get(fieldID);
                    String tmpfieldID = fieldID.substring(10,fieldID.length());
                    // The value's SQL type comes from the column metadata. A field id that is not
                    // a column of the table stops the search with an exception before the query
                    // runs.
                    ColumnStructureM colM = (ColumnStructureM) hDataType.get(tmpfieldID);
                    // check data type null value
                    if (colM == null) {
                        throw new Exception(tmpfieldID + " : " + "Column name not found.");
                    }
                    ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        // A DB range binds its start as given and its end, cast to Date, moved
                        // forward one day with a US-locale calendar, matching the exclusive < in
                        // the SQL.
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
                        seq++;
                        Calendar cal = Calendar.getInstance(Locale.US);
                        cal.setTime((Date)dataList.get(1));
                        cal.add(Calendar.DATE, 1 );
                        generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
                    }else
                    {
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
                        seq++;
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
                    }
                }else
                {
                    ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
                    // check data type null value
                    if (colM == null) {
                        throw new Exception(fieldID + " : " + "Column name not found.");
                    }
                    ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                    // check prelike/like
                    String preLike = "";
                    String postLike = "";
                    // preLike puts % in front for isSearchPreLike and postLike puts % at the end
                    // for isSearchLike. With both, AB becomes %AB%; with isSearchLike alone, AB%;
                    // with isSearchPreLike alone, %AB. The concatenation always passes a String,
                    // so a non-text value is bound in its text form.
                    if (moduelFieldM.isSearchPreLike()) {
                        preLike = "%";
                    }
                    if (moduelFieldM.isSearchLike()) {
                        postLike = "%";
                    }
                    // date between
                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        // A single DB value binds the day itself and the following day, filling
                        // the two placeholders written for it in the SQL loop.
                        generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
                        seq++;
                        Calendar cal = Calendar.getInstance(Locale.US);
                        cal.setTime((Date)hValues.get(fieldID));
                        cal.add(Calendar.DATE, 1 );
                        generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
                    } else {
                        generatePrepareStatment(ps, colM.getDataType(), preLike + hValues.get(fieldID)+postLike, seq);
                    }
                }
                seq++;
            }
            rs = ps.executeQuery();
            // find out how many rows are there.
            rs.last();
            // On the last row getRow is the total match count. With no rows last() returns false
            // and getRow gives 0.
            allrecords = rs.getRow();
            logger.info("startRow" + dsql);
            // showSize 0 means all rows: start at row 1 and take allrecords rows.
            if (showSize == 0) {
                startRow = 1;
                showSize = allrecords;
            }

            // scroll to the row before the requested page
            if (startRow - 1 == 0) {
                rs.beforeFirst();
            } else {
                // absolute(startRow - 1) parks the cursor on the last row of the previous page, so
                // the first next() lands on startRow. Page 3 of 20 parks on row 40 and reads rows
                // 41 to 60; a page past the end returns no rows.
                rs.absolute(startRow - 1);
            }
            int t = 0;
            boolean inloop = true;
            // t counts rows read from the page start, and inloop stops the loop once showSize rows
            // have been collected.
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
                            // NO fields are read by name, through FT025_DisplayDateFormatField
                            // when they carry a result-set date format. Other fields go through
                            // generateResultSet with their column type, except GUI-only ones,
                            // which are stored as null.
                            if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
                                if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
                                    objData = FT025_DisplayDateFormatField.getInstance().getResultSet( rs, moduleFieldM );
                                } else {
                                    objData = rs.getString(moduleFieldM.getFieldID());
                                }
                            }else{
                                if (!moduleFieldM.isOnlyGUIFlag()){
                                    ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
                                    // check column null
                                    if (colM == null) {
                                        throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
                                    }
                                    objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
                                }
                            }
                            logger.debug("loadTableData === objData" + objData);
                            hDatas.put(moduleFieldM.getFieldID(), objData);

                        }
                        // The module's key columns from getFieldKeyInfo are read for every row and
                        // stored under KEY, keyed by column field name. A module without key
                        // columns gives rows with no KEY entry.
                        HashMap putKeys = new HashMap();
                        for (int i = 0; i < vKeys.size(); i++) {
                            String fieldId = (String) vKeys.get(i);
                            logger.debug("loadTableData  key is == " + fieldId);
                            ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
                            Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
                            putKeys.put(colM.getFieldName(), objData);
                            hDatas.put("KEY",putKeys);
                        }
                        result.addElement(hDatas);


                        // stop once the page is full
                        if (t == showSize) {
                            inloop = false;
                        }
                    }

            }
            // The total is stored as text, not as an Integer, so callers parse ALL_VOLUME.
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
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception e1) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception e1) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e1) {
            }
        }
        return hResult;
    }

    /**
     * Checks that each comma-separated name in columns equals a key of hDataType, ignoring case
     * and surrounding spaces. With NAME and AGE known, " name , AGE" passes. "NAME DESC" and
     * "T.NAME" fail, because the whole trimmed part must be a column name. An empty string splits
     * into one empty name and fails.
     */
    private static boolean isColumnList(String columns, HashMap hDataType) {
        String[] names = columns.split(",");
        for (int i = 0; i < names.length; i++) {
            String name = names[i].trim();
            boolean found = false;
            for (Object key : hDataType.keySet()) {
                if (key != null && name.equalsIgnoreCase(key.toString())) {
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
	 * Delegates with schemaName null, so the column metadata is not filtered by schema.
	 */
	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String jndiName) throws MasterDAOException {
		return loadTableData(sqlCommand, storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy, orderByType, moduleID, null, jndiName);
	}

	/**
	 * Variant of loadTableData that runs the caller's sqlCommand and adds the search conditions to
	 * it. It pages with a ROW_NUMBER wrapper instead of moving a cursor. Search columns may come
	 * from a joined table through JOIN_SEARCH_TABLE. Session tags, and FT005_SqlParameter
	 * placeholders when that feature is on, are resolved before the query runs, and a count query
	 * over the same SQL fills ALL_VOLUME.
	 */
	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String schemaName, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- POSTGRES --- 07 loadTableData(sqlCommand) table as " + aTableName.get(0));
		int startRow = ((pageNumber * showSize) - showSize) + 1;
		int finishRow = pageNumber * showSize;
		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (!moduleFieldM.isOnlyGUIFlag()) {
				logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}
		try {
			String strGroupBy = "";
			String strOrderBy = "";
			// ORDER BY is cut off first, then GROUP BY, both at their first upper-cased
			// occurrence. For "... GROUP BY A ORDER BY B", strOrderBy becomes "ORDER BY B" and
			// strGroupBy "GROUP BY A ", and both go back after the new conditions.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			// A caller's orderBy replaces the ORDER BY cut from the SQL. It must pass
			// isSortColumnList. An unknown orderByType is dropped rather than rejected, so DOWN
			// gives ORDER BY NAME with no direction.
			if (orderBy != null && !"".equals(orderBy)) {
				if (!isSortColumnList(orderBy)) {
					throw new Exception(orderBy + " : " + "Invalid order by column.");
				}
				String sortType = "";
				if (orderByType != null && ("ASC".equalsIgnoreCase(orderByType.trim()) || "DESC".equalsIgnoreCase(orderByType.trim()))) {
					sortType = orderByType.trim();
				}
				strOrderBy = " ORDER BY " + orderBy.trim() + " " + sortType;
			}
			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), schemaName, jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				// Same filtering as the table loader: range keys stay, other empty values go, then
				// GUI-only fields are removed.
				if (fieldID.indexOf("FROM_TO___") == -1 && (hValues.get(fieldID) == null || "".equals(hValues.get(fieldID)))) {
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
			// If WHERE appears anywhere in the upper-cased SQL, even inside a subquery, the
			// conditions are joined with AND; otherwise a WHERE is opened. Nothing is appended
			// when no search values remain.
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
			// Main-table columns are qualified with the table name and a dot, so sqlCommand has to
			// expose the table under that name. Joined fields use JOIN_SEARCH_TABLE and a dot
			// instead.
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
				}
				if (moduleFieldM.getJoinSearchTable() == null || "".equals(moduleFieldM.getJoinSearchTable())) {
					tableName = aliasName;
				} else {
					tableName = moduleFieldM.getJoinSearchTable() + ".";
				}
				logger.debug("data====>" + data);
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>" + fieldID);
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + tableName + fieldID + " >= ?  and " + tableName + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + tableName + fieldID + " >= ?  and " + tableName + fieldID + " <= ? ) ");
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
					if (moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()) {
						// A JOIN_SEARCH_TABLE containing "(" is treated as an expression. The
						// condition compares the expression itself (the prefix without its
						// trailing dot) rather than a column, and the binding loop sends the value
						// as VARCHAR.
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							sql.append(" " + preUpper + tableName.substring(0, tableName.length() - 1) + postUpper + " like " + preUpper + "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName + (String) vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							sql.append(" " + preUpper + tableName.substring(0, tableName.length() - 1) + postUpper + " = " + preUpper + "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
						}
					}
					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}
			}
			// GROUP BY and ORDER BY go back after the conditions, so the search always filters
			// rows before grouping and sorting.
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = sql + "";
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ExtendFeature mf = ExtendFeature.getInstance();
			boolean sqlParameter = mf.useFeature("FT005_SqlParameter");
			// FT005_SqlParameter works on a fresh deep copy of all the table's values, including
			// the empty ones removed from the search, so every parameter it knows can be replaced.
			if (sqlParameter) {
				HashMap allTableValue = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));
				dsql = FT005_SqlParameter.replaceParameter(allTableValue, dsql);
			}
			// Session tags found in the SQL are turned into parameters. listPrepare holds their
			// values in order and replaceSessionTag rewrites the text. The loop below binds those
			// values to indexes 1..n on both statements, so the search values start at n + 1.
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			// Page the query by row number; a show size of 0 returns all rows
			String rowNumString = "SELECT * FROM ( SELECT ROW_NUMBER() OVER ( ";
			if (showSize == 0) {
				rowNumString += " )  as RECORD_POS , CROPROW.* FROM ( " + dsql + " )  CROPROW ) T ";
			} else {
				// Only rows with positions in the page survive: page 2 with showSize 10 keeps
				// RECORD_POS 11 to 20. The empty OVER () numbers rows in the order the inner query
				// produces them.
				rowNumString += " )  as RECORD_POS , CROPROW.* FROM ( " + dsql + " )  CROPROW ) T WHERE RECORD_POS > " + ((pageNumber * showSize) - showSize) + " and RECORD_POS <= " + (pageNumber * showSize);
			}
			logger.debug("rowNumString==>" + rowNumString);
			// The count runs over the same SQL without the paging wrapper and gets the same
			// bindings below, so ALL_VOLUME counts every match, not just the page.
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql + ") T ";
			logger.debug("countString===>" + countString);
			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);
			// seq starts after the session parameters. Every value is bound to the page statement
			// and the count statement at the same index.
			int seq = 1 + listPrepare.size();
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				psTotal.setString(i + 1, (String) listPrepare.get(i));
			}
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				logger.debug("fieldID==>" + fieldID);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() == null || "".equals(moduleFieldM.getJoinSearchTable())) {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
						}
					} else {
						// A joined field's type comes from getFieldInfoSpecifyField for that table
						// and column. The result is cached per pair, so each pair is queried once.
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						Iterator itSp = hFieldJoinDataType.keySet().iterator();
						logger.debug("join table  ===> " + moduleFieldM.getJoinSearchTable());
						while (itSp.hasNext()) {
							logger.debug("hDataType  ===> " + itSp.next());
						}
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
						}
					}
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(1), seq);
					}
				} else {
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					ColumnStructureM colM = null;
					if ((moduleFieldM.getJoinSearchTable() == null || "".equals(moduleFieldM.getJoinSearchTable()))) {
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : " + "Column name not found.");
						}
					} else {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), fieldID, jndiName);
						Iterator itSp = hFieldJoinDataType.keySet().iterator();
						logger.debug("join table  ===> " + moduleFieldM.getJoinSearchTable());
						while (itSp.hasNext()) {
							logger.debug("hDataType  ===> " + itSp.next());
						}
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : " + "Column name not found.");
						}
					}
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					if (moduelFieldM.isSearchLike() || moduelFieldM.isSearchPreLike()) {
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}
						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}
						if (moduleFieldM.getJoinSearchTable() == null || moduleFieldM.getJoinSearchTable().indexOf("(") == -1) {
							if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
								generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
								generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
							} else {
								generatePrepareStatment(ps, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
								generatePrepareStatment(psTotal, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
							}
						} else {
							// Expression comparisons bind the value as VARCHAR, since no column
							// type exists for an expression.
							generatePrepareStatment(ps, "VARCHAR", preLike + (String) hValues.get(fieldID) + postLike, seq);
							generatePrepareStatment(psTotal, "VARCHAR", preLike + (String) hValues.get(fieldID) + postLike, seq);
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() == null || moduleFieldM.getJoinSearchTable().indexOf("(") == -1) {
							generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, "VARCHAR", hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, "VARCHAR", hValues.get(fieldID), seq);
						}
					}
				}
				seq++;
			}
			rs = ps.executeQuery();
			// getTotalAllRec runs the count and closes psTotal itself. The finally below closes
			// only the page statement.
			allrecords = getTotalAllRec(psTotal);
			logger.debug("allrecords===>" + allrecords);
			// The ROW_NUMBER filter has already cut the page, so every row returned is mapped and
			// no counting is needed here.
			while (rs.next()) {
				logger.debug("loadTableData === in Loop result set ");
				HashMap hDatas = new HashMap();
				logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					Object objData = null;
					logger.debug("loadTableData === fieldID = " + moduleFieldM.getFieldID());
					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
						if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
						} else {
							objData = rs.getString(moduleFieldM.getFieldID());
						}
					} else if (!moduleFieldM.isOnlyGUIFlag()) {
						ColumnStructureM colM = null;
						colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
						if (colM == null) {
							throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
						}
						objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
					}
					logger.debug("loadTableData === objData" + objData);
					hDatas.put(moduleFieldM.getFieldID(), objData);
				}
				// Key columns are required here: a key missing from hKeys stops the load with an
				// exception.
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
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
	 * Accepts a comma-separated list of names, each starting with a letter or underscore and going
	 * on with letters, digits, _, $ or dots, optionally followed by ASC or DESC in any case.
	 * "t.NAME desc, AGE" passes; "NAME+1", "(NAME)" and "NAME," fail. It checks form only, not
	 * whether the columns exist.
	 */
	private static boolean isSortColumnList(String orderBy) {
		String item = "[A-Za-z_][A-Za-z0-9_$.]*(\\s+(?i:ASC|DESC))?";
		return orderBy.trim().matches(item + "(\\s*,\\s*" + item + ")*");
	}


	/** Create an instance variable for the logger. */
	/** Create an instance variable for the schemaLocal. */

	/** {@inheritDoc} */
	@SuppressWarnings("rawtypes")
	@Override
	public HashMap loadTableDataForDupFunc(String sqlCommand, HashMap storeData,
			Vector vSeachCriteria, Vector vMapFields, int pageNumber,
			int showSize, String moduleID, String jndiName)
			throws MasterDAOException {
		// Finds the rows of sqlCommand whose fields equal the values in storeData. Each entry
		// becomes field = ?, so every key takes part, null values included. vSeachCriteria and
		// vMapFields hold DuplicationFuncM entries whose table names give each field's column
		// type. The result has ALL_VOLUME and DATA as in loadTableData, with a KEY map on each
		// row.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		logger.debug("Class --- POSTGRES --- 08 storeData===>" + storeData);
		int startRow = (pageNumber * showSize - showSize) + 1;
		int finishRow = (pageNumber * showSize);

		HashMap moduleFiledsHashMap = new HashMap();
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vSeachCriteria
					.get(i);
			logger.debug("prmDuplicationFuncM.getFieldID() : "
					+ prmDuplicationFuncM.getFieldID());
			moduleFiledsHashMap.put(prmDuplicationFuncM.getFieldID(),
					prmDuplicationFuncM);
		}
		try {
			// The whole sqlCommand is upper-cased before use, which changes the case of any
			// literal text in it as well.
			sqlCommand = sqlCommand.toUpperCase();
			String strGroupBy = "";
			String strOrderBy = "";

			// GROUP BY is cut before ORDER BY here. For "... GROUP BY A ORDER BY B" the group part
			// keeps both clauses and the order part stays empty, and appending them back restores
			// the same text.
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
			// storeData is used directly, not copied, and no entry is removed, so every key must
			// name a column of its DuplicationFuncM's table.
			HashMap hValues = storeData;
			Vector vFieldIDs = new Vector(hValues.keySet());
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();

			// WHERE is found on the upper-cased text, so a lower-case where in the caller's SQL is
			// seen too.
			if (sqlCommand.indexOf("WHERE") == -1) {
				if (!hValues.isEmpty()) {
					sqlCommand = sqlCommand + " WHERE ";
				}
			} else {
				if (!hValues.isEmpty()) {
					sqlCommand = sqlCommand + " AND ";
				}
			}

			sql.append(sqlCommand);

			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				sql.append(" " + tableName + ((String) vFieldIDs.get(i))
						+ " = ? ");
				if ((i + 1) < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			// A scrollable statement is needed because the count comes from rs.last() and the page
			// start from absolute().
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) moduleFiledsHashMap
						.get(fieldID);
				ColumnStructureM colM = null;
				// Each field's type is looked up in its own DuplicationFuncM table, so the
				// criteria may span tables; getFieldInfo serves repeated tables from the cache.
				HashMap hDataType = getFieldInfo(prmDuplicationFuncM.getTableName(), jndiName);
				COL_NAME : {
					colM = (ColumnStructureM) hDataType.get(fieldID);
					if (colM == null) {
						throw new Exception(fieldID + " : " + "Column name not found.");
					}
				}
				generatePrepareStatment(ps, colM.getDataType(),
						hValues.get(fieldID), seq);
				seq++;
			}
			rs = ps.executeQuery();
			rs.last();
			allrecords = rs.getRow();
			logger.info("startRow" + dsql);
			// There is no special case for showSize 0 here. With 0, no row passes t <= showSize,
			// so DATA is empty while ALL_VOLUME still holds the count.
			if ((startRow - 1) == 0) {
				rs.beforeFirst();
			} else {
				rs.absolute(startRow - 1);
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
						// The column type is looked up again for every field of every row. After
						// the first load of a table this comes from the hFieldInfo cache.
						HashMap hDataType = getFieldInfo(
								prmDuplicationFuncM.getTableName(), jndiName);
						ColumnStructureM colM = (ColumnStructureM) hDataType
								.get(prmDuplicationFuncM.getFieldID());
						if (colM == null) {
							throw new Exception(prmDuplicationFuncM.getFieldID()
									+ " : " + "Column name not found.");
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
						ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
						if (colM == null) {
							throw new Exception(fieldId + " : "
									+ "Column name not found.");
						}
						Object objData = generateResultSet(rs, colM.getDataType(),
								fieldId);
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

	/** {@inheritDoc} */
	@SuppressWarnings("rawtypes")
	@Override
	public Vector loadShowColumnsSearch(String moduleID) throws MasterDAOException {
		// Loads the fields with SHOW_SEARCH = 'Y', ordered by SHOW_SEARCH_SEQ, which also fills
		// the model's sequence. Neither OBJ_TYPE nor AUTHEN is filtered. The list is cached in
		// MasterCacheUtil.hShowSearch under moduleID, limited by SHOW_SEARCH_LIMIT_SIZE the same
		// way as the other caches.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class --- POSTGRES --- 09 table as " + moduleID);
		try {
			if (MasterCacheUtil.hShowSearch.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hShowSearch.get(moduleID);
			}
		
      String schemaLocalName = schemaLocal;
      if (schemaLocalName != null && !"".equals(schemaLocalName)) {
        schemaLocalName += ".";
      } else {
        schemaLocalName = "";
      }
      
			// Property codes and dependencies are attached by MF_ID; validation codes are not
			// loaded for this list.
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.ALIGNMENT , MF.FILTER_FLAG , MF.FIELD_GROUP , MF.VIEW_FLAG ");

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
			+ schemaLocalName + "M_MODULE MM, " 
			+ schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append(" AND MF.MODULE_ID = ? AND MF.SHOW_SEARCH = 'Y' ORDER BY MF.SHOW_SEARCH_SEQ ");

			String dsql = String.valueOf(sql);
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
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA")))
					moduleFieldM.setSearchCriteria(true);
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH")))
					moduleFieldM.setSearchShow(true);
				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG")))
					moduleFieldM.setFilterFlag(true);
				if ("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG")))
					moduleFieldM.setViewFlag(true); 
				// -- For Property Object Format
				if (null != hFieldPropCodes
						&& hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs
							.getString("MF_ID")));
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
				if (null != hFieldDependency
						&& hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields((Vector) hFieldDependency
							.get(rs.getString("MF_ID")));
				}

				result.addElement(moduleFieldM);
			}

			// Caching stops once hShowSearch is above SHOW_SEARCH_LIMIT_SIZE. The <= test lets the
			// map reach one entry more than the limit.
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

	/** {@inheritDoc} */
	@Override
	public HashMap getFieldInfo(String tableName, String jndiName)
			throws MasterDAOException {
		// Delegates with schemaName null, so column metadata is not filtered by schema.
		return getFieldInfo(tableName, null, jndiName);
	}

	/** {@inheritDoc} */
	@Override
	public HashMap getFieldInfo(String tableName, String schemaName, String jndiName)
			throws MasterDAOException {

		// Returns a table's column metadata as a map from upper-case column name to
		// ColumnStructureM, read from INFORMATION_SCHEMA.COLUMNS. The first load is cached in
		// MasterCacheUtil.hFieldInfo under tableName alone, so a later call with another
		// schemaName gets the first entry. When FT006_TABLEMETA is in use, entries from
		// getFieldInfoFromEAF are merged over the database ones on every call.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.debug("Class --- POSTGRES --- 10 getDataType table as " + tableName);
		try {
			if (MasterCacheUtil.hFieldInfo.containsKey(tableName)) {
				logger.debug(" getFieldInfo of table " + tableName + ":"
						+ MasterCacheUtil.hFieldInfo.get(tableName));
				// A cache hit is deep-copied before the FT006_TABLEMETA merge, so merged entries
				// never reach the cached map.
				HashMap cacheData = (HashMap) ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfo
						.get(tableName));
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
			}

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
      // UDT_NAME is the PostgreSQL type name, upper-cased, such as VARCHAR, INT4 or NUMERIC.
      // LENGTH is the maximum length of character varying columns, the precision of numeric ones,
      // and 0 otherwise. n_scale is the numeric scale, or 0.
      sql.append(" SELECT UPPER(COLUMN_NAME) AS COLNAME,UPPER(UDT_NAME) AS TYPENAME, 'N' AS KEYSEQ , ");
      sql.append(" case when data_type ='character varying' then character_maximum_length "
          + "when data_type ='numeric' then numeric_precision else 0 end AS LENGTH, ");
      sql.append(" case when data_type = 'numeric' then numeric_scale else 0 end AS n_scale ");
      // Table and schema names are compared upper-cased on both sides, so order_line and
      // ORDER_LINE find the same columns. Without a schema, same-named tables in several schemas
      // all add rows, and a later row replaces an earlier one with the same column name.
      sql.append(" FROM INFORMATION_SCHEMA.COLUMNS WHERE UPPER(TABLE_NAME) = ? ");
			if (schemaName != null) {
				sql.append(" AND UPPER(TABLE_SCHEMA) = ? ");
			}

			String dsql = String.valueOf(sql);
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
						+ rs.getInt("length") + " ------scale = "
						+ rs.getInt("n_scale"));
				columnM.setTableName(tableName);
				if (rs.getString("colname") != null) {
					columnM.setFieldName(rs.getString("colname")
							.toUpperCase());
				}
				// Numeric columns with no scale are typed INTEGER, others keep NUMERIC:
				// numeric(10,2) stays NUMERIC and numeric(10,0) becomes INTEGER.
				if (rs.getString("typename").equalsIgnoreCase("numeric")) {
					if (rs.getInt("n_scale") > 0) {
						columnM.setDataType(rs.getString("typename"));
					} else {
						columnM.setDataType("INTEGER");
					}
				} else {
					columnM.setDataType(rs.getString("typename"));
				}
				columnM.setLength(rs.getInt("length"));
				columnM.setScale(rs.getInt("n_scale"));
				// KEYSEQ is the literal 'N' in this query, so no column is marked as a key through
				// this map.
				if ("Y".equals(rs.getString("keyseq"))) {
					columnM.setKeySeq("Y");
				}
				result.put(rs.getString("colname").toUpperCase(), columnM);
			}

			// The fresh load is cached only while hFieldInfo holds at most FIELD_INFO_LIMIT_SIZE
			// tables.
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
			// The merge works on a deep copy of the load, so FT006_TABLEMETA entries are added to
			// what is returned but never to the cached map.
			HashMap cacheData = (HashMap) ObjectCloner.deepCopy(result);
			if (!ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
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
		} catch (Exception e) {
			// A failure during the merge is logged and the plain database metadata is returned, so
			// a lookup never fails because of FT006_TABLEMETA.
			logger.error("", e);
			return result;
		}
	}



    /**
     * Returns the metadata of one column of one table, keyed by the upper-case column name. It is
     * used for fields searched through a JOIN_SEARCH_TABLE. Results are cached in
     * hFieldInfoSpecifyField under table, two underscores and field, and LENGTH is always 0. There
     * is no schema filter.
     */
    public HashMap getFieldInfoSpecifyField(String tableName, String fieldID, String jndiName) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap result = new HashMap();
        logger.debug("Class --- POSTGRES --- 11 getDataType table as " + tableName);

        try {

            // return the cached field info when present
            if (MasterCacheUtil.hFieldInfoSpecifyField.containsKey(tableName + "__" + fieldID)) {
                logger.debug(" getFieldInfoSpecifyField of table " + tableName + ":" + MasterCacheUtil.hFieldInfoSpecifyField.get(tableName));
                // A cache hit is deep-copied before any FT006_TABLEMETA merge, as in getFieldInfo.
                HashMap cacheData = (HashMap) ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfoSpecifyField.get(tableName + "__" + fieldID));
                //======================= GET FROM EAF (FM TABLEMETA) ========================
                if (ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
                    if (cacheData != null) {
                        cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
                    } else {
                        cacheData = getFieldInfoFromEAF(tableName, result, entityID);
                    }
                    logger.debug("after FT006_TABLEMETA => " + cacheData);
                }
                return cacheData;
            }
            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT UPPER(COLUMN_NAME) AS COLNAME,UPPER(UDT_NAME) AS TYPENAME, 0 AS LENGTH, 'N' AS KEYSEQ ");
            sql.append(" FROM INFORMATION_SCHEMA.COLUMNS WHERE UPPER(TABLE_NAME) = ? ");
            // Both names are matched upper-cased, so the map has at most the columns of that name
            // across all schemas; later rows replace earlier ones.
            sql.append(" AND UPPER(COLUMN_NAME) = ? ");

            String dsql = String.valueOf(sql);

            logger.info("sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, tableName.toUpperCase());
            ps.setString(2, fieldID.toUpperCase());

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

                if ("Y".equals(rs.getString("keyseq"))) {
                    columnM.setKeySeq("Y");
                }

                result.put(rs.getString("colname"), columnM);
            }

            // Each table-and-field pair takes one cache entry, limited by
            // FIELD_INFO_SPECIFY_FIELD_LIMIT_SIZE with the usual <= test.
            if (MasterCacheUtil.hFieldInfoSpecifyField.size() <= MasterCacheUtil.FIELD_INFO_SPECIFY_FIELD_LIMIT_SIZE) {
                MasterCacheUtil.hFieldInfoSpecifyField.put(tableName + "__" + fieldID, result);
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
        // work on a copy so the cached map is left untouched
        try {
            HashMap cacheData = (HashMap) ObjectCloner.deepCopy(result);
            //======================= GET FROM EAF (FM TABLEMETA) ========================
            if (!ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
                // With FT006_TABLEMETA off the loaded map is returned as is, and the copy above is
                // simply dropped.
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

    /**
     * Returns the next value of a sequence. The sequence is named by the inherited schemaName
     * followed by param, and the data source comes from jndiName or else entityJNDIName.
     */
    @Override
    public int getnextValue(String param, String jndiName) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        int result = 0;
        logger.debug("Class --- POSTGRES --- 12 === getnextValue(String param) ===");

        try {
            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT NEXTVAL(CAST(? AS REGCLASS)) ");

            String dsql = String.valueOf(sql);

            logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            // The name is bound as text and cast to regclass, so PostgreSQL resolves it as a
            // relation. With schemaName "APP." and param SEQ_ORDER it calls NEXTVAL on
            // APP.SEQ_ORDER. The value is read with getInt, and 0 is returned if no row comes
            // back.
            ps.setString(1, schemaName + param);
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
     * Same sequence call as getnextValue, but the schema prefix comes from the caller.
     * insertHistoryData passes the configuration schema with its trailing dot.
     */
    public int getnextValueHistory(String param, String jndiName, String schema) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        int result = 0;
        logger.debug("Class --- POSTGRES --- 13 === getnextValue(String param) ===");

        try {
            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT NEXTVAL(CAST(? AS REGCLASS)) ");

            String dsql = String.valueOf(sql);

            logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            // The caller's schema must already end with a dot or be empty, since it is joined
            // directly to param.
            ps.setString(1, schema + param);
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
     * Runs a popup's sqlCommand, optionally filtered by one value, and returns one page.
     * ALL_VOLUME holds the full count and DATA one map per row with the popup's columns under
     * upper-case names. The filtered column is the popup's map column, or its search key when the
     * call comes from the popup itself.
     */
    @Override
    public HashMap loadQueryPopupHM(PopupPropM prmPopupPropM,
            String value,
            int pageNumber,
            int showSize,
            boolean isFromPopup,
            String jndiName)
            throws MasterDAOException {

        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap hPopupResult = new HashMap();
        Vector result = new Vector();

        logger.debug("Class --- POSTGRES --- 14 ********** loadQueryPopup *********");

        int allrecords = 0;
        int startRow = pageNumber * showSize - showSize + 1; //pageNumber starts from 1

        try {
            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();
            boolean isNumeric = false;

            // A null or blank value runs the popup SQL unfiltered and binds no search parameter.
            if (value != null && !"".equalsIgnoreCase(value.trim())) {

                //keep the ORDER BY part aside so the criteria can be appended before it
                String tmpSqlOrderByField = "";
                if (prmPopupPropM.getSqlCommand().toUpperCase().indexOf("ORDER BY") != -1) {
                    String tmpSql = prmPopupPropM.getSqlCommand();
                    sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
                    tmpSqlOrderByField = " " + tmpSql.substring(tmpSql.toUpperCase().indexOf("ORDER BY"), tmpSql.length());
                } else {
                    sql.append(prmPopupPropM.getSqlCommand());
                }

                String criteriaField = prmPopupPropM.getMapColumn();
                if (isFromPopup) {
                    criteriaField = prmPopupPropM.getSearchKey();
                }

                // The column types of the popup SQL come from getMetaDataFromPopUp, cached per
                // MF_ID. Only a filter column whose type name is NUMERIC, in any case, is treated
                // as numeric.
                HashMap dataTypePopup = getMetaDataFromPopUp(prmPopupPropM.getMfID(), prmPopupPropM.getSqlCommand(), jndiName);
                Vector vData = (Vector) dataTypePopup.get(prmPopupPropM.getMfID());
                logger.debug("result vData " + vData.size());
                for (int i = 0; i < vData.size(); i++) {
                    HashMap hData = (HashMap) vData.get(i);

                    logger.debug("result getColumnName " + hData.get("COLUMN_NAME"));
                    if (criteriaField.equalsIgnoreCase((String) hData.get("COLUMN_NAME"))) {
                        logger.debug("result getColumnType " + hData.get("COLUMN_TYPE"));
                        if ("NUMERIC".equalsIgnoreCase((String) hData.get("COLUMN_TYPE"))) {
                            isNumeric = true;
                        }
                    }
                }
                String preUpper = "";
                String postUpper = "";
                String preCastText = "";
                String postCastText = "";
                if (prmPopupPropM.isSearchIgnoreCase() && !isNumeric) {//If flag SearchIgnoreCase = TRUE and ColumnType != NUMERIC then use Upper
                    preUpper = "UPPER(";
                    postUpper = ")";
                }

                // A numeric column is compared as text through CAST(... AS TEXT), so the value,
                // bound as a string, can match it with = or LIKE. With like search, 12 then
                // matches 312.
                if (isNumeric) {
                    preCastText = "CAST(";
                    postCastText = " AS TEXT)";
                }
                // If WHERE appears anywhere in the SQL the criterion is joined with and; otherwise
                // a where is opened.
                if (sql.toString().toUpperCase().indexOf("WHERE") != -1) {
                    if (prmPopupPropM.isSearchLike()) {
                        sql.append(" and " + preCastText + preUpper + criteriaField + postUpper + postCastText + " like " + preUpper + " ? " + postUpper);
                    } else {
                        sql.append(" and " + preCastText + preUpper + criteriaField + postUpper + postCastText + " = " + preUpper + " ? " + postUpper);
                    }
                } else {
                    if (prmPopupPropM.isSearchLike()) {
                        sql.append(" where " + preCastText + preUpper + criteriaField + postUpper + postCastText + " like " + preUpper + " ? " + postUpper);
                    } else {
                        sql.append(" where " + preCastText + preUpper + criteriaField + postUpper + postCastText + " = " + preUpper + " ? " + postUpper);
                    }
                }

                // The ORDER BY kept aside goes back after the criterion, so the filter lands
                // before the sort.
                sql.append(tmpSqlOrderByField);

            } else {
                sql.append(prmPopupPropM.getSqlCommand());
            }

            String dsql = String.valueOf(sql);
            // Text quoted as q'!...!' is turned into ordinary single quotes, so q'!A!' becomes
            // 'A'. Every !' in the SQL is replaced, including any outside such quotes.
            dsql = dsql.replace("q'!", "'");
            dsql = dsql.replace("!'", "'");

            //set database session values to query
            logger.info("sql bf>>>>>>>>>>>>  " + dsql);
            ArrayList listSession = MasterUtil.findSessionTag(dsql);
            ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
            dsql = MasterUtil.replaceSessionTag(dsql, listSession);
            logger.info("sql af>>>>>>>>>>>>  " + dsql);

            // The SQL is upper-cased after the session tags are replaced, so literal text in it is
            // upper-cased too.
            dsql = dsql.toUpperCase();

            logger.info("sql>>>>>>>>>>>>  " + dsql + " =====> value " + value);

            ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            int indexParam = 0;
            // Session values take indexes 1..n, and the search value follows at n + 1.
            for (int i = 0; i < listPrepare.size(); i++) {
                ps.setString(i + 1, (String) listPrepare.get(i));
                indexParam++;
            }
            if (value != null && !"".equalsIgnoreCase(value.trim())) {
                if (prmPopupPropM.isSearchLike()) {
                    // Like search wraps the value in % on both sides, so it matches anywhere in
                    // the column. Plain search binds it exactly.
                    ps.setString(indexParam + 1, '%' + value + '%');
                } else {
                    ps.setString(indexParam + 1, value);
                }
            }
            rs = ps.executeQuery();
            // The count comes from the scrollable cursor's last row, then the cursor moves to just
            // before startRow, as in loadTableData.
            rs.last();
            allrecords = rs.getRow(); //sum the records
            logger.info("startRow" + dsql);
            if (startRow - 1 == 0) {
                rs.beforeFirst();
            } else {
                rs.absolute(startRow - 1);
            }
            logger.debug("--- test in postgres 2");
            int t = 0;
            boolean inloop = true;
            Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
            while (rs.next() && inloop) {
                t++;
                if (t <= showSize) {
                    HashMap hResult = new HashMap();
                    for (int i = 0; i < vPopupColumns.size(); i++) {
                        PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
                        // Values are read by the trimmed column name, while the map key keeps the
                        // untrimmed name upper-cased.
                        hResult.put(prmPopupColNameM.getColName().toUpperCase(), rs.getString(org.apache.commons.lang3.StringUtils.trim(prmPopupColNameM.getColName())));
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

        return hPopupResult;
    }


	/**
	 * Runs a popup's SQL with the advanced search values of storeHashMap, paged by ROW_NUMBER with
	 * a separate count query. Each row maps the popup's columns and a KEY map of the module's
	 * keys. Values are filtered and bound as in the sqlCommand variant of loadTableData, but
	 * without session tags or FT005_SqlParameter.
	 */
	@Override
	public HashMap loadQueryPopupHMAdvanceCriteria(
			PopupPropM prmPopupPropM, HashMap storeHashMap,
			Vector vSeachCriteria, int pageNumber, int showSize,String moduleID,String jndiName) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap<String, Object> hResult = new HashMap<String, Object>();		
		Vector result = new Vector();
		int allrecords = 0;

		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- POSTGRES --- 15 loadTableData table as "
				+ aTableName.get(0));

		int startRow = (pageNumber * showSize) - (showSize) + 1;
		int finishRow = (pageNumber * showSize);

		HashMap moduleFiledsHashMap = new HashMap();
		  ArrayList arrOnlyGUIFlags = new ArrayList();
		
		for(int i = 0 ; i<vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if(!moduleFieldM.isOnlyGUIFlag()) {
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}
		
		try {
			// ORDER BY is cut first, then GROUP BY, and both go back after the search conditions.
			String sqlCommand = prmPopupPropM.getSqlCommand();
			String strGroupBy = "";
			String strOrderBy = "";
			int orderByPos = sqlCommand.toUpperCase().indexOf("ORDER BY");
			if (orderByPos != -1){
				strOrderBy = sqlCommand.substring(orderByPos);  //หาคำสั่ง "order by ......"
				sqlCommand = sqlCommand.substring(0,orderByPos);
			}

			int groupByPos = sqlCommand.toUpperCase().indexOf("GROUP BY");
			if (groupByPos != -1){
				strGroupBy = sqlCommand.substring(groupByPos);
				sqlCommand = sqlCommand.substring(0,groupByPos);
			}
			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			// query informations
			HashMap hDataType = getFieldInfo((String) aTableName.get(0),jndiName);
			// get keys 
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap
					.get((String) aTableName.get(0)));

			 Vector vTempFields = new Vector(hValues.keySet());

                for (int i = 0; i < vTempFields.size(); i++) {
                    String fieldID = (String)vTempFields.get(i);
                    if (fieldID.indexOf("FROM_TO___") == -1) {
                        if (hValues.get(fieldID) == null || ("").equals(hValues.get(fieldID))) {
                            hValues.remove(fieldID);
                        }
                    }
                }

                 for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
                     String fieldID = (String)arrOnlyGUIFlags.get(c);
                     hValues.remove(fieldID);
                 }
                
                Vector vFieldIDs = new Vector(hValues.keySet());
           

			// The connection always comes from entityJNDIName. jndiName is still passed to the
			// metadata lookups for joined fields.
			conn = getConnection(entityJNDIName);

			StringBuffer sql = new StringBuffer();
			String fromTableName = (String) aTableName.get(0);

			// The check is case-sensitive: only an upper-case WHERE in the popup SQL makes the
			// conditions start with AND.
			if (sqlCommand.indexOf("WHERE") == -1) {
				if (!hValues.isEmpty()) {
					sqlCommand = sqlCommand + " WHERE ";
				}
			} else {
                 if (!hValues.isEmpty()) { 
				 sqlCommand = sqlCommand + " AND ";
                 }
			}

			sql.append(sqlCommand);
			String aliasName = (String)aTableName.get(0) +".";

			for (int i = 0; i < vFieldIDs.size(); i++) {

                 String tableName = "";
               String data = (String) vFieldIDs.get(i);
             ModuleFieldM moduleFieldM = new ModuleFieldM();
             if (data.indexOf("FROM_TO___") != -1) {
                    String fieldID = data.substring(10,data.length());
                     moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
             } else {
                 moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
             }

             // Joined fields are qualified with JOIN_SEARCH_TABLE and a dot; other fields with the
             // name of the first table in storeHashMap and a dot.
             if(moduleFieldM.getJoinSearchTable() !=null && !"".equals(moduleFieldM.getJoinSearchTable()) ){
                  tableName = moduleFieldM.getJoinSearchTable() + ".";
            }else {
                tableName = aliasName;
            }
                      logger.debug("data====>" + data);

                // 2 paramiter  from วันที่ - to วันที่
                // data = "FROM_TO___"+"fieldID"
                // case start date - end date data.index() != -1

                if (data.indexOf("FROM_TO___") != -1) {
                    String fieldID = data.substring(10,data.length());
                    logger.debug(" search fieldID===>" + fieldID);
                    // Only DB ranges are qualified with the table name. Other ranges name the bare
                    // field, which must then be unambiguous in the popup SQL.
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) 
                        sql.append(" ( " + tableName + fieldID + " >= ?  and " + tableName + fieldID + " < ? ) ");
                    else
                        sql.append(" ( " + fieldID + " >= ?  and " + fieldID + " <= ? ) ");

                        if (!(i + 1 >= vFieldIDs.size())) 
                            sql.append(" AND ");
                }
               // normal
                else {
                    logger.debug("moduleFiledsHashMap==>" +  moduleFiledsHashMap);

                    String preUpper = "";
                    String postUpper = "";

                    if (moduleFieldM.isSearchIgnoreCase()) {
                        preUpper = "UPPER(";
                        postUpper = ")";
                    }

                    if (moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()) {
                        if(moduleFieldM.getJoinSearchTable() !=null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1 ){
                            sql.append(" " + preUpper + tableName.substring(0,tableName.length()-1) + postUpper + " like " + preUpper + "?" + postUpper + " ");
                        } else {
                            sql.append(" " + preUpper + tableName + vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
                        }
                    } else {
                       if(moduleFieldM.getJoinSearchTable() !=null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1 ){
                            sql.append(" " + preUpper + tableName.substring(0,tableName.length()-1) + postUpper  +" = " + preUpper + "?" + postUpper + " ");
                        } else {
                            sql.append(" " + preUpper + tableName + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
                        }
                    }
                    if (!(i + 1 >= vFieldIDs.size())) 
                        sql.append(" AND ");
              }
			}

			sql.append(" "+strGroupBy +" "+ strOrderBy);
			String dsql = sql + "";
	
			 logger.info("sql>>>>>>>>>>>>  " + dsql);

			// ROW_NUMBER over (select 0) numbers rows without a sort of its own. The page filter
			// keeps RECORD_POS above (page - 1) times size and up to page times size. showSize 0
			// therefore gives an empty page.
			String rowNumString = "SELECT * FROM ( SELECT ROW_NUMBER() OVER(order by (select 0)) as RECORD_POS , CROPROW.* FROM ( " +dsql+ " )  CROPROW ) CRW WHERE RECORD_POS > " +((pageNumber*showSize)-showSize)+" and RECORD_POS <= "+ (pageNumber*showSize)+"" ;
			logger.debug("rowNumString value==>"+rowNumString);
			ps = conn.prepareStatement(rowNumString);

			String countString =  "SELECT COUNT(1) as TOTALCOUNT FROM ("+dsql+") CNT_T ";

			logger.debug("countString===>"+countString);
			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);
			// No session parameters exist in this method, so search values start at index 1 on
			// both statements.
			int seq = 1;
			for(int i=0 ; i<vFieldIDs.size() ; i++){
				logger.debug("loadTableData === in Loop prepare statement");
				 String fieldID = (String) vFieldIDs.get(i);
				 logger.debug("fieldID==>" + fieldID);
				 if (fieldID.indexOf("FROM_TO___") != -1) {
                  ArrayList dataList = (ArrayList)hValues.get(fieldID);
                  String tmpfieldID = fieldID.substring(10,fieldID.length());
                     ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);

                      ColumnStructureM colM = null;
                      if (moduleFieldM.getJoinSearchTable() != null && !("").equals(moduleFieldM.getJoinSearchTable())) {
                          HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
                           colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
                          if (colM == null) {
                              throw new Exception(tmpfieldID + " : " + "Column name not found.");
                          }

                      } else {
                           colM = (ColumnStructureM)hDataType.get(tmpfieldID);

                          if (colM == null) {
                              throw new Exception(tmpfieldID + " : " + "Column name not found.");
                          }
                      }

                      if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                          generatePrepareStatment(ps, colM.getDataType(),dataList.get(0), seq);

                          generatePrepareStatment(psTotal, colM.getDataType(),dataList.get(0), seq);
                          seq++;
                          Calendar cal = Calendar.getInstance(Locale.US);
                            cal.setTime((Date)dataList.get(1));
                            cal.add(Calendar.DATE,1);
                         generatePrepareStatment(ps, colM.getDataType(),new Date(cal.getTimeInMillis()), seq);
                         generatePrepareStatment(psTotal, colM.getDataType(),new Date(cal.getTimeInMillis()), seq);
                     }else {

                          generatePrepareStatment(ps, colM.getDataType(),dataList.get(0), seq);
                          generatePrepareStatment(psTotal, colM.getDataType(),dataList.get(0), seq);
                                 seq++;
                          generatePrepareStatment(ps, colM.getDataType(),dataList.get(1), seq);
                          generatePrepareStatment(psTotal, colM.getDataType(),dataList.get(1), seq);
                     }
                 } else {
                     ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);

                     ColumnStructureM colM = null;
                     if (moduleFieldM.getJoinSearchTable() != null && !("").equals(moduleFieldM.getJoinSearchTable())) {
                         HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),fieldID,jndiName);
                         colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
                         if (colM == null) {
                             throw new Exception(fieldID + " : " + "Column name not found.");
                         }
                        } else {
                         colM = (ColumnStructureM)hDataType.get(fieldID);
                            if (colM == null) {
                                throw new Exception(fieldID + " : " + "Column name not found.");
                            }
                     }
                     ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);

                     if ((moduelFieldM.isSearchLike()) || (moduelFieldM.isSearchPreLike())) {
                         String preLike = "";
                         String postLike = "";

                         if (moduelFieldM.isSearchPreLike()) {
                             preLike = "%";
                         }
                         if (moduelFieldM.isSearchLike()) {
                             postLike = "%";
                         }
                         // An expression in JOIN_SEARCH_TABLE is tested before the DB case, so its
                         // value is always bound as VARCHAR with the % signs added.
                         if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1 ){
                           generatePrepareStatment(ps, "VARCHAR",  preLike + (String) hValues.get(fieldID) + postLike, seq);
                           generatePrepareStatment(psTotal, "VARCHAR", preLike + (String) hValues.get(fieldID) + postLike, seq);
                         }  else if("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                           generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID),seq);
                           generatePrepareStatment(psTotal,colM.getDataType(),hValues.get(fieldID),seq);
                         } else {
                           generatePrepareStatment(ps, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
                           generatePrepareStatment(psTotal, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
                         }
                      } else {
                         if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1 ){
                         generatePrepareStatment(ps, "VARCHAR", hValues.get(fieldID), seq);
                         generatePrepareStatment(psTotal, "VARCHAR", hValues.get(fieldID), seq);
                        } else {
                         generatePrepareStatment(ps, colM.getDataType(),hValues.get(fieldID), seq);
                         generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
                        }
                     }
                    }
                 seq++;
			}
			
			rs = ps.executeQuery();
			
			// The count runs after the page query, and getTotalAllRec closes psTotal.
			allrecords = getTotalAllRec(psTotal);
			
			logger.debug("allrecords===>" + allrecords);
			
			//get popup configs
			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();	

			// Each row gets the popup columns under upper-case names plus a KEY map. Key columns
			// must exist in the popup's result set.
			while (rs.next()) {
                       HashMap hCol = new HashMap();
                       for (int i = 0; i < vPopupColumns.size(); i++) {
                           PopupColNameM prmPopupColNameM = (PopupColNameM)vPopupColumns.get(i);
                           hCol.put((prmPopupColNameM.getColName()).toUpperCase(), rs.getString(prmPopupColNameM.getColName()));
                       }
                       
                       
                HashMap putKeys = new HashMap();
                for (int i = 0; i < vKeys.size(); i++) {
                    String fieldId = (String)vKeys.get(i);
                    logger.debug("loadTableData  key is == " + fieldId);
                    ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
                    Object objData = generateResultSet(rs,colM.getDataType(),fieldId);
                     putKeys.put(colM.getFieldName(),objData);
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
	 * Runs a select-list SQL filtered by the search-criteria fields of moduleListMs and returns
	 * one page. ALL_VOLUME and DATA are as in loadTableData, and DATA maps only the fields whose
	 * values come from the SQL. The page is found by moving a scrollable cursor.
	 */
	@Override
	public HashMap loadSelectListMany(String sqlCommand,HashMap fieldDatas, ArrayList moduleListMs, int pageNumber, int showSize, String orderBy, String orderByType, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		HashMap<String, Object> hResult = new HashMap<String, Object>();
		Vector result = new Vector();

		logger.debug("Class --- POSTGRES --- 16 loadSelectListMany  ");

		/* information paging */
		int startRow = (pageNumber * showSize) - (showSize) + 1;
		int finishRow = (pageNumber * showSize);
		int allrecords = 0;

		try {
			// The SQL is upper-cased first, so the WHERE test below sees any case, and literals in
			// the SQL are upper-cased as well.
			sqlCommand = sqlCommand.toUpperCase();

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);

			} else {
				conn = getConnection(entityJNDIName);
			}
			
			
			StringBuffer sql = new StringBuffer();

			// add where for narrow criteria..
			if (sqlCommand.indexOf("WHERE") == -1) {
				// hasSelectListCriteria decides whether a WHERE or an AND is opened. The loop
				// below writes one condition per search-criteria field that is present in
				// fieldDatas with a non-null value, so the two must agree for the SQL to stay
				// valid.
				if (hasSelectListCriteria(fieldDatas, moduleListMs)) {
					sqlCommand += " WHERE ";

				}
			} else if (hasSelectListCriteria(fieldDatas, moduleListMs)) {
				sqlCommand += " AND ";
			}

			sql.append(sqlCommand);
			int b =0;
			for (int i = 0; i < moduleListMs.size(); i++) {

				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);

				// Only search-criteria fields that are present in fieldDatas count. The counter b
				// places " AND " before every criterion except the first. A present key with a
				// null value is skipped and writes no condition.
				if (prmModuleListM.isSearchCriteria()) {
					String fieldID = prmModuleListM.getFieldID();
					if (fieldDatas.containsKey(fieldID)) {
						
						Object data = fieldDatas.get(fieldID);

						// set criteria for data SQL command
						if (data != null) {

							b++;
							if (b!=1)
								sql.append(" AND ");
							sql.append(prmModuleListM.getTableName() + "."
									+ fieldID + " = ? ");

						}
					}
				}
			}

			String dsql = sql + "";

			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			int seq = 1;

			// The binding loop applies the same three tests in the same list order as the SQL
			// loop, so each value meets its own placeholder.
			for (int i = 0; i < moduleListMs.size(); i++) {

				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);

				if (prmModuleListM.isSearchCriteria()) {
					String fieldID = prmModuleListM.getFieldID();
					if (fieldDatas.containsKey(fieldID)) {

						Object data = fieldDatas.get(fieldID);

						// set criteria for data SQL command
						if (data != null) {

							// query informations
							HashMap hDataType = getFieldInfo(
									prmModuleListM.getTableName(),jndiName);

							ColumnStructureM colM = (ColumnStructureM) hDataType
									.get(fieldID);

							if (colM == null) {
								throw new Exception(fieldID + " : "
										+ "Column name not found.");
							}

							generatePrepareStatment(ps, colM.getDataType(),
									data, seq);
							seq++;

						}

					}
				}
			}

			rs = ps.executeQuery();
			rs.last();
			allrecords = rs.getRow();		

			logger.info("startRow" + dsql);
			
			// The page start is set as in loadTableData. There is no showSize 0 case, so 0 gives
			// an empty DATA with the full count.
			if ((startRow-1) == 0) 
				rs.beforeFirst();
			else
				rs.absolute(startRow-1);
			
			int t = 0;
			boolean inloop = true;
				
			while (rs.next() && inloop) {
				t++;
				
				if (t <= showSize) {
					HashMap hDatas = new HashMap();

					for (int i = 0; i < moduleListMs.size(); i++) {

						ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
						
						// Only fields marked isColumnFromSQL are read from the row. Others are
						// left out of the map altogether, not stored as null.
						if(prmModuleListM.isColumnFromSQL()) {
							Object objData = null;
						
							HashMap hDataType = getFieldInfo(prmModuleListM.getTableName(),jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(prmModuleListM.getFieldID());
	
							if (colM == null) {
								throw new Exception(prmModuleListM.getFieldID() + " : "
										+ "Column name not found.");
							}
	
							objData = generateResultSet(rs,
									colM.getDataType(), prmModuleListM.getFieldID());
	
							logger.debug("loadTableData === objData" + objData);
	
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
	 * Builds a filtered and sorted query, binds its parameters, and maps the rows of the requested
	 * page into hash maps.
	 */
	@Override
	public HashMap loadTableDataForManyPagging(HashMap storeHashMap, Vector vMapFields, String moduleID, int pageNumber, int showSize, Vector vMasterModels, String orderBy, String orderByType, String jndiName) throws MasterDAOException{
		// storeHashMap holds the filter values of one table by field id, with no empty values
		// removed. vMasterModels holds the definitions that shape each condition. A filter key
		// without a definition becomes a plain equality on the table column. The result adds
		// ALL_KEY, the key values of every matching row across all pages, next to the page in
		// DATA.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- POSTGRES --- 17 loadTableDataForManyPagging table as "+aTableName.get(0));

		logger.debug("storeHashMap === > " + storeHashMap);

		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow =0;

		finishRow = pageNumber*showSize;

		HashMap moduleFiledsHashMap = new HashMap();

		logger.debug("vFilterFields===>"+vMasterModels);
		for(int i=0; i < vMasterModels.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM)vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if(!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}

		try{
			HashMap hDataType = getFieldInfo((String)aTableName.get(0), jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			// The filter values are used directly, not copied; this method does not change them.
			HashMap hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			if(jndiName != null && !jndiName.equals(""))conn = getConnection(jndiName);
			else conn = getConnection(entityJNDIName);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + (String)aTableName.get(0));
			sql.append(" WHERE ");

			String aliasName = (String)aTableName.get(0);

			for(int i=0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				if(data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}

				// A key with no definition, or a GUI-only one, gets an empty ModuleFieldM. Its
				// condition is then a plain table-qualified equality and its value is bound as a
				// string.
				if(moduelFieldM == null){
					moduelFieldM = new ModuleFieldM();
				}

				if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}

				if(data.indexOf("FROM_TO___") != -1){

					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " < ? ) ");
					}else{
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");
					}
				}else{
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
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

						if(!moduelFieldM.isSearchPreLike() && !moduelFieldM.isSearchLike()) {
							sql.append(" " + preUpper + tableName + "." + (String)vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
						}else {
							sql.append(" " + preUpper + tableName + "." + (String)vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
						}
					}
				}

				if(i+1 < vFieldIDs.size())sql.append(" AND ");
			}

			if (null != orderBy && !"".equalsIgnoreCase(orderBy)) {
				// orderBy is checked by the four-argument isSortColumnList: each part must name a
				// column of the table, optionally prefixed by the table or schema-qualified name.
				// orderByType must be ASC, DESC or blank.
				if(!isSortColumnList(orderBy, hDataType, aliasName, schemaName + aliasName)){
					throw new Exception(orderBy +" : "+ "Column name not found.");
				}
				if(orderByType != null && !"".equals(orderByType.trim()) && !isSortDirection(orderByType.trim())){
					throw new Exception(orderByType +" : "+ "Invalid sort direction.");
				}
				sql.append(" ORDER BY " + orderBy + " " + (orderByType == null ? "" : orderByType));
			}

			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  "+dsql);

			// A scroll-sensitive cursor is used because the rows are read twice: once for ALL_KEY,
			// then again for the page.
			ps = conn.prepareStatement(dsql , ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

			int seq=1;
			for(int i=0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				ColumnStructureM colM ;
				String fieldID = (String)vFieldIDs.get(i);
				if(fieldID.indexOf("FROM_TO___") != -1){
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());

					// Range keys must have a definition in vMasterModels; the type lookup goes
					// through its join table when one is set.
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);

					if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable() , tmpfieldID, jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
						if(colM == null){
							throw new Exception(tmpfieldID +" : "+ "Column name not found.");
						}
					}else{
						colM = (ColumnStructureM)hDataType.get(tmpfieldID);
						if(colM == null){
							throw new Exception(tmpfieldID +" : "+ "Column name not found.");
						}
					}

					if(colM == null){
						throw new Exception(tmpfieldID +" : "+ "Column name not found.");
					}

					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);seq++;
						// upper bound is exclusive, so move the end date one day forward
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE,1);
						generatePrepareStatment(ps,colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);
					}else{
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);seq++;
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(1),seq);
					}
				}else{
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM == null) moduelFieldM = new ModuleFieldM();

					if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable() , fieldID, jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
						if(colM == null){
							throw new Exception(fieldID +" : "+ "Column name not found.");
						}
					}else{
						colM = (ColumnStructureM)hDataType.get(fieldID);
						if(colM == null){
							throw new Exception(fieldID +" : "+ "Column name not found.");
						}
					}

					if("DB".equals(moduelFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(), (Date)hValues.get(fieldID), seq);seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()),seq);
					}else{
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike())preLike="%";
						if(moduelFieldM.isSearchLike())postLike="%";

						generatePrepareStatment(ps, colM.getDataType(), preLike+(String)hValues.get(fieldID)+postLike, seq);
					}
				}
				seq++;
			}

			rs = ps.executeQuery();

			// This pass reads every matching row, so ALL_KEY covers all pages. After it the cursor
			// sits past the end, and last() then gives the count before it moves back to the page
			// start.
			Vector resultKeys = new Vector();
			while (rs.next()){
				HashMap allKeys = new HashMap();
				for(int i=0; i < vKeys.size(); i++) {
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);

					if(colM == null){
						throw new Exception(fieldId +" : "+ "Column name not found.");
					}

					Object objData = generateResultSet (rs, colM.getDataType(), fieldId);
					allKeys.put(colM.getFieldName(), objData);
				}
				resultKeys.add(allKeys);
			}

			rs.last();
		    allrecords = rs.getRow();

			logger.info("startRow"+dsql);
			// position the cursor just before the first row of the requested page
			if(showSize != -1){
				if((startRow-1) == 0 ) rs.beforeFirst();
				else rs.absolute(startRow-1);
			}else{
				// -1 loads everything: start before row 1 and read allrecords rows. showSize 0 is
				// not special here and gives an empty page.
				rs.beforeFirst();
				showSize = allrecords;
			}
			logger.debug("showSize -> "+showSize);

			int t=0;
			boolean inloop = true;
			boolean loadMultiSelListFlag=false;

			// upper-cased names of the columns present in the result set
			ArrayList<String> vRsColList = new ArrayList<String>();
			// The result's column names, upper-cased, decide which fields can be read at all. A
			// field whose id is missing from them is stored as null.
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if(resultSetMetaData != null){
				for(int i=1; i<=resultSetMetaData.getColumnCount(); i++){
					if(resultSetMetaData.getColumnName(i) != null) vRsColList.add(resultSetMetaData.getColumnName(i).toUpperCase());
				}
			}
			logger.debug("vRsColList: "+vRsColList);

			while (rs.next() && inloop){
				t++;

				if(t <= showSize){
					HashMap hDatas = new HashMap();
					for(int i=0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);

						if(moduleFieldM != null){
							// CH, MSL and LABEL fields are skipped in this pass unless
							// FT036_NewCheckbox.isNonTabularCheckbox accepts them. MSL values are
							// filled after the keys are known.
							if( !("CH".equalsIgnoreCase(moduleFieldM.getObjType()) || "MSL".equalsIgnoreCase(moduleFieldM.getObjType()) || moduleFieldM.getObjType().equalsIgnoreCase("LABEL")) ||
								FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this) //Allow checkbox field to be treated as ordinary field when it's in non-tabular mode
							){
								Object objData = null;
								if (vRsColList.contains(moduleFieldM.getFieldID().trim().toUpperCase())){
									logger.debug(">>> moduleFieldM.getFieldID() = "+moduleFieldM.getFieldID());
									try{
										ColumnStructureM colM = null;
										if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
											HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable() , moduleFieldM.getFieldID(), jndiName);
											colM = (ColumnStructureM)hFieldJoinDataType.get(moduleFieldM.getFieldID());
										}else{
											colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
										}

										// A column with no metadata, such as an alias made in SQL,
										// is read as VARCHAR.
										if(colM == null){
											logger.debug(moduleFieldM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
											colM = new ColumnStructureM();
											colM.setDataType("VARCHAR");
											colM.setFieldName(moduleFieldM.getFieldID());
										}
										objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
									}catch(Exception e){
										// Read errors are swallowed and the field is stored as
										// null. Only GUI-only fields get the error logged.
										if(moduleFieldM.isOnlyGUIFlag())
											logger.error("", e);
									}
								}else{
									if(moduleFieldM.isOnlyGUIFlag())
										logger.error(moduleFieldM.getFieldID()+" >>> does not exist in resultSet!!!!", new Exception());
								}

								hDatas.put(moduleFieldM.getFieldID(), objData);
							}
							if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){	//Multi sel list only get data after for loop
								loadMultiSelListFlag=true;
							}
						}
					}

					HashMap putKeys = new HashMap();
					for(int i=0; i < vKeys.size(); i++) {
						String fieldId = (String)vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);

						if(colM == null){
							throw new Exception(fieldId +" : "+ "Column name not found.");
						}

						Object objData = generateResultSet (rs, colM.getDataType(), fieldId);
						// Key values go both into the row under their column names and into its
						// KEY map.
						hDatas.put(colM.getFieldName(), objData);
						putKeys.put(colM.getFieldName(), objData);
						hDatas.put("KEY", putKeys);
					}

					//Multi sel list only get data after for loop
					if(loadMultiSelListFlag){
						logger.debug(">>> hValues for MULTISELLIST = "+hValues);
						for(int i=0; i < vMapFields.size(); i++) {
							ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
							if(moduleFieldM != null){
								Object objData = null;
								if(moduleFieldM.getObjType().equalsIgnoreCase("MSL")){
									if(!moduleFieldM.isOnlyGUIFlag()){
										logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());
										// Multi-select data needs the row's keys, so it is loaded
										// only after putKeys is filled.
										// loadTableNameForMultiSelList runs once per MSL field per
										// row, and each mapping with the field's MF_ID replaces
										// the field's value.
										Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
										if(vMultiSelList != null && vMultiSelList.size() > 0){
											for(int j=0; j < vMultiSelList.size(); j++) {
												MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
												if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
													objData = loadTableDataForMultiSelList(multiSelListMappingM, (String)aTableName.get(0), putKeys, hDataType, jndiName);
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

					if(t==showSize)inloop=false;

				}
			}

			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
			hResult.put("ALL_KEY", resultKeys);
		}catch(Exception e){
			logger.error("loadTableDataForManyPagging",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {if (conn != null) conn.commit();} catch (Exception ex) {}
			try{if (rs != null) rs.close(); rs = null;}catch (Exception ex) {}
			try{if (ps != null) ps.close(); ps = null;}catch (Exception ex) {}
			try{if (conn != null) conn.close();	conn = null;} catch (Exception ex) {}
		}
		return hResult;
	}

	/**
	 * Accepts ASC or DESC in any case; the callers trim the text first.
	 */
	private static boolean isSortDirection(String direction) {
		return "ASC".equalsIgnoreCase(direction) || "DESC".equalsIgnoreCase(direction);
	}

	/**
	 * Checks each comma-separated part of orderBy. A part must be a column, optionally with a
	 * direction. The column may be prefixed by tableName or qualifiedTableName. With table EMP,
	 * "EMP.NAME desc" passes and "X.NAME" fails. The -1 limit keeps empty parts, so a trailing
	 * comma gives an empty column and fails.
	 */
	private static boolean isSortColumnList(String orderBy, HashMap hDataType, String tableName, String qualifiedTableName) {
		for (String part : orderBy.split(",", -1)) {
			String[] tokens = part.trim().split("\\s+");
			if (tokens.length == 0 || tokens.length > 2) return false;
			if (tokens.length == 2 && !isSortDirection(tokens[1])) return false;
			String column = tokens[0];
			int dot = column.lastIndexOf('.');
			if (dot != -1) {
				String prefix = column.substring(0, dot);
				if (!prefix.equalsIgnoreCase(tableName) && !prefix.equalsIgnoreCase(qualifiedTableName)) return false;
				column = column.substring(dot + 1);
			}
			boolean found = false;
			if (hDataType != null && !"".equals(column)) {
				for (Object key : hDataType.keySet()) {
					if (key != null && column.equalsIgnoreCase(String.valueOf(key))) {
						found = true;
						break;
					}
				}
			}
			if (!found) return false;
		}
		return true;
	}


	/**
	 * Variant of loadTableDataForManyPagging that runs the caller's sqlCommand instead of SELECT *
	 * from the table. It also resolves FT005_SqlParameter and session tags, and reads the NO
	 * fields of vShowFields into each row. ALL_KEY, the cursor paging and the -1 rule for showSize
	 * work as in that method.
	 */
	@Override
	public HashMap loadTableDataForManyManualPagging(HashMap storeHashMap, Vector vMapFields, Vector vShowFields, String sqlCommand, String moduleID, int pageNumber, int showSize, Vector vMasterModels, String orderBy, String orderByType, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- POSTGRES --- 18 loadTableDataForManyManualPagging " + aTableName.get(0));
		logger.debug("storeHashMap === >" + storeHashMap);
		logger.debug("vShowFields===>" + vShowFields);

		// pick up the fields that are not GUI-only for the SQL
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>" + vMasterModels);

		for (int i = 0; i < vMasterModels.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
			if (moduleFieldM.isOnlyGUIFlag() == false) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}

		try {
			int startRow = ((pageNumber * showSize) - showSize) + 1;
			int finishRow = (pageNumber * showSize);
			String strGroupBy = "";
			String strOrderBy = "";

			// Extract ORDER BY command in sql
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			// Extract GROUP BY command in sql
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0,
						sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}

			// A caller's orderBy replaces the ORDER BY cut from the SQL. It must pass the form
			// check of isSortColumnList, and an unknown direction is dropped.
			if (orderBy != null && !"".equals(orderBy)) {
				if (!isSortColumnList(orderBy)) {
					throw new Exception(orderBy + " : " + "Invalid order by column.");
				}
				String sortType = "";
				if (orderByType != null && isSortDirection(orderByType.trim())) {
					sortType = orderByType.trim();
				}
				strOrderBy = " ORDER BY " + orderBy.trim() + " " + sortType;
			}

			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			// getting data type for all field of table
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);

			// keys of table
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// data for filter in table
			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(this.entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();

			sql.append(sqlCommand);

			// WHERE or AND is appended only when filter keys exist. The upper-case test already
			// covers a lower-case where.
			if (vFieldIDs.size() > 0) {
				if (sqlCommand.toUpperCase().indexOf("WHERE") == -1 && sqlCommand.indexOf("where") == -1) {
					sql.append(" WHERE ");
				} else {
					sql.append(" AND ");
				}
			}

			String aliasName = (String) aTableName.get(0);

			// build the filter conditions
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
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(data);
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
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");
					}
				} else if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
					sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and " + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");
				} else {

					logger.debug("moduelFieldM===>" + moduelFieldM);

					logger.debug("moduelFieldM.isSearchPreLike()===>" + moduelFieldM.isSearchPreLike());
					logger.debug("moduelFieldM.isSearchLike()===>" + moduelFieldM.isSearchLike());

					  String preUpper = "";
					  String postUpper = "";
					  
					if(moduelFieldM.isSearchIgnoreCase()){
						preUpper = "UPPER(";
						postUpper = ")";
					}
									
					if (moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()) {

						sql.append(" "+preUpper +tableName + "." + (String) vFieldIDs.get(i)+postUpper + " like "+preUpper+"?"+postUpper+" ");

					} else {
						sql.append(" "+preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper+" = "+preUpper+"?"+postUpper+" ");
					}

				}

				if (i + 1 < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}

			sql.append(" " + strGroupBy + " " + strOrderBy);

			// sql parameter feature
			String dsql = String.valueOf(sql);
			// With FT005_SqlParameter on, the parameters are replaced from a deep copy of the
			// table's values, so the caller's map is left as it was.
			boolean sqlParameter = ExtendFeature.getInstance().useFeature("FT005_SqlParameter");
			if (sqlParameter) {
				HashMap allTableValue = (HashMap) ObjectCloner.deepCopy(storeHashMap.get(aTableName.get(0)));
				dsql = FT005_SqlParameter.replaceParameter(allTableValue, dsql);
			}
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			
			// Session values are bound to indexes 1..n before the filter values. seq starts at n +
			// 1.
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			int indexParam = 0;
			for (int i = 0; i < listPrepare.size(); i ++) {
				ps.setString((i + 1), (String)listPrepare.get(i));
				indexParam ++;
			}
			
			int seq = 1 + indexParam;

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
								throw (new Exception(tmpfieldID + " : " + "Column name not found."));
							}
						} else {
							colM = (ColumnStructureM) hDataType.get(tmpfieldID);
							if (colM == null) {
								throw (new Exception(tmpfieldID + " : " + "Column name not found."));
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
								throw (new Exception(fieldID + " : " + "Column name not found."));
							}
						} else {
							colM = (ColumnStructureM) hDataType.get(fieldID);
							if (colM == null) {
								throw (new Exception(fieldID + " : " + "Column name not found."));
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

			rs = ps.executeQuery();
			// Every matching row is read for ALL_KEY before the cursor returns to the page start.
			Vector resultKeys = new Vector();
			while (rs.next()) {
				HashMap allKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {

					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					if (colM == null) {
						throw (new Exception(fieldId + " : " + "Column name not found."));
					}
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					allKeys.put(colM.getFieldName(), objData);

				}
				resultKeys.add(allKeys);
			}
			rs.last();
			// get all data record
			allrecords = rs.getRow();
			
				logger.info("allrecords = " + allrecords);
				logger.info("startRow"+dsql);

				// move the cursor to just before the first row of the page
				if(showSize!=-1){//-1 loads all records
					if ((startRow - 1) == 0) {
						rs.beforeFirst();
					} else {
						rs.absolute(startRow-1);
					}
				}else{
					rs.beforeFirst();
					showSize = allrecords;
				}
				
				logger.debug("showSize -> "+showSize);

				int t = 0;
				boolean inloop = true;
				boolean loadMultiSelListFlag = false;
				
				ArrayList<String> vRsColList = new ArrayList<String>();
				ResultSetMetaData resultSetMetaData = rs.getMetaData();
				if (resultSetMetaData != null) {
					for (int i = 1; i <= resultSetMetaData.getColumnCount(); i ++) {
						vRsColList.add(resultSetMetaData.getColumnName(i).toUpperCase());
					}
				}
				
				logger.debug("vRsColList: " + vRsColList);
				
				while (rs.next() && inloop) {

					t++;

					if (t <= showSize) {

						HashMap hDatas = new HashMap();
						
						logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
						for (int i = 0; i < vMapFields.size(); i++) {

							ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
							// && binds tighter than ||, so this reads as (not CH and not MSL and
							// not LABEL) or a non-tabular checkbox.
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

								//- load no display field
								//-----------------------------------------------------------------
								for (int i = 0; i < vShowFields.size(); i++) {
									// NO fields of vShowFields are read by name on every row,
									// through FT025_DisplayDateFormatField when they carry a
									// result-set date format, and they overwrite any value from
									// the loop above.
									ModuleFieldM moduleFieldM = (ModuleFieldM) vShowFields.get(i);
									if(moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
											Object objData ;
											if(!MasterUtil.empty(moduleFieldM.getRsDateFormat())){
												objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
											}else{
												objData = rs.getString(moduleFieldM.getFieldID());
											}
			
											logger.debug("loadTableData === objData" + objData);
											hDatas.put(moduleFieldM.getFieldID(), objData);
			
								  }
						 }

								//------------------------------------------------------------------------

						HashMap putKeys = new HashMap();
						for (int i = 0; i < vKeys.size(); i++) {

							String fieldId = (String) vKeys.get(i);

							logger.debug("loadTableData  key is == " + fieldId);

							ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
							if (colM == null) {
								throw (new Exception(fieldId + " : " + "Column name not found."));
							}
							Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
							hDatas.put(colM.getFieldName(), objData);
							putKeys.put(colM.getFieldName(), objData);
							hDatas.put("KEY", putKeys);

						}
						if(loadMultiSelListFlag){
							logger.debug(">>> hValues for MULTISELLIST = " + hValues);
							for (int i = 0; i < vMapFields.size(); i++) {

								ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
								if (moduleFieldM != null) {
									Object objData = null;
									
									if (moduleFieldM.getObjType().equalsIgnoreCase("MSL")) {
										if (moduleFieldM.isOnlyGUIFlag() == false) {
											logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID() );
											Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
											if(vMultiSelList != null && vMultiSelList.size() > 0){
												for (int j = 0; j < vMultiSelList.size(); j++) {
													MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
													if( moduleFieldM.getMfID().equals( multiSelListMappingM.getMfID() ) ){
														objData = loadTableDataForMultiSelList(multiSelListMappingM,(String) aTableName.get(0), putKeys, hDataType, jndiName);
														hDatas.put(moduleFieldM.getFieldID(), objData);
												    }
												}
											}
										}
									}
								}

							}

						}//if(loadMultiSelListFlag)
						result.addElement(hDatas);
						if (t == showSize) {
							inloop = false;
						}
					}
				}

			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
			hResult.put("ALL_KEY", resultKeys);

		} catch (Exception e) {
			logger.error("loadTableDataForManyManualPagging", e);
			throw (new MasterDAOException(e.getMessage()));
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
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
					conn = null;
				}
			} catch (Exception e) {
			}
		}
		return hResult;
	}

	/**
 * PostgreSQL implementation of the master DAO.
 */

    //Logger
	
	/**
	 * loadTableDataForManyManual
	 * @param storeHashMap
	 * @param vMapFields
	 * @param vShowFields
	 * @param sqlCommand
	 * @param moduleID
	 * @param vMasterModels
	 * @param jndiName
	 * @return HashMap
	 */
	@Override
	public HashMap loadTableDataForManyManual(HashMap storeHashMap, Vector vMapFields, Vector vShowFields, String sqlCommand,String moduleID,Vector vMasterModels, String jndiName) throws MasterDAOException {
	
		// Runs the caller's sqlCommand filtered by storeHashMap values with no paging, and maps
		// every returned row. CH, MSL and LABEL fields are handled as in the paged variants, and
		// NO fields are read from vShowFields. ALL_VOLUME is always "0" here, since allrecords is
		// never set.
		Connection conn = null;
		java.sql.ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());//Table Name
		logger.debug("Class --- POSTGRES --- 19 loadTableDataForManyManual " + aTableName.get(0));
		logger.debug("storeHashMap === >"+storeHashMap);
		logger.debug("vShowFields===>"+vShowFields);
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>"+vMasterModels);
		for(int i=0;i<vMasterModels.size();i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if(!moduleFieldM.isOnlyGUIFlag()){
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}
		
		try {
			String strGroupBy = "";
			String strOrderBy = "";
			
			//Cut OrderBy
			if(sqlCommand.toUpperCase().indexOf("ORDER BY")!= -1){
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0,sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			//Cut Group By
			if(sqlCommand.toUpperCase().indexOf("GROUP BY")!= -1){
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0,sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			
			//############# find dataType from table
			logger.debug("sqlCommand===>"+sqlCommand);
			logger.debug("strOrderBy===>"+strOrderBy);
			logger.debug("strGroupBy===>"+strGroupBy);
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),jndiName);
			
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			
			HashMap hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));			
			Vector vFieldIDs = new Vector(hValues.keySet()); 
		
			if(jndiName != null && !"".equals(jndiName)){
        		conn = getConnection(jndiName);
        	}else{
        		conn = getConnection(entityJNDIName);
        	}
						
			StringBuffer sql = new StringBuffer();
			sql.append(sqlCommand);
		    
			if(vFieldIDs.size() > 0)
			    if(sqlCommand.toUpperCase().indexOf("WHERE") == -1 && sqlCommand.indexOf("where") == -1){
			        sql.append(" WHERE "); /*Ex. select Name, Age from Users WHERE */
			    }else{
			        sql.append(" AND "); /* For use in Query  Ex. select Name, Age from Users WHERE Age = 10 AND.. */
			    }
					
			String aliasName = (String)aTableName.get(0);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
						
				if(data.indexOf("FROM_TO___")!=-1){
					String fieldID = data.substring(10,data.length());
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
						
				if(moduelFieldM==null){
					moduelFieldM = new ModuleFieldM();
				}
				
				if(moduelFieldM.getJoinSearchTable()!=null&&(!"".equals(moduelFieldM.getJoinSearchTable()))){
					tableName = moduelFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}
						
				if(data.indexOf("FROM_TO___")!=-1){
					/*Format : FROM_TO___XXXXX*/
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						/*Search Date Time: TO < Date + 1*/
						sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" < ? ) ");
					}else{
						/*Search other DataType: TO <= Filed*/
						sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" <= ? ) ");
					}
				}else{
					/*Format : FieldColumn*/
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						/*Search Date Time: < Date + 1*/
						sql.append(" ( "+tableName+"."+moduelFieldM.getFieldID()+" >= ?  and "+tableName+"."+moduelFieldM.getFieldID()+" < ? ) ");
					}else{
						/*Search other DataType*/
						logger.debug("moduelFieldM===>"+moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
						String preUpper = "";
						String postUpper = "";
						if(moduelFieldM.isSearchIgnoreCase()){
							preUpper = "UPPER(";
							postUpper = ")";
						}
						if(!moduelFieldM.isSearchPreLike() && !moduelFieldM.isSearchLike()){
							sql.append(" "+preUpper+tableName+"."+(String)vFieldIDs.get(i)+postUpper+" = "
									+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+tableName+"."+(String)vFieldIDs.get(i)+postUpper+" like "
									+preUpper+"?"+postUpper+" ");
						}
					}
				}
					
				if((i+1) < vFieldIDs.size()){
					sql.append(" AND ");
				}
			}
				
			sql.append(" "+strGroupBy+" "+strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("sql bf >>>>>>>>>>>>  "+dsql);
			// Session tags are resolved after the conditions are added. Their values take the
			// first indexes, and seq starts after them.
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			logger.info("sql af>>>>>>>>>>>>  "+dsql);
			// A forward-only statement is enough here, since the rows are read once with no count
			// or jump.
			ps = conn.prepareStatement(dsql);
				
			int indexParam = 0;
			for(int i=0;i<listPrepare.size();i++){
				ps.setString(i+1,(String)listPrepare.get(i));
				indexParam++;
			}
				
			int seq = 1+indexParam;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String)vFieldIDs.get(i);
				if(fieldID.indexOf("FROM_TO___")!=-1){
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					if(moduleFieldM.getJoinSearchTable()!=null&&(!"".equals(moduleFieldM.getJoinSearchTable()))){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
						}
					}else{
						colM = (ColumnStructureM)hDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
						}
					}
					
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){ /*Search Date Time*/
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date)dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps,colM.getDataType(),new Date(cal.getTimeInMillis()),seq);
					}else{ /*Search other DataType*/
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(1),seq);
					}
				}else{
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM==null){
						moduelFieldM = new ModuleFieldM();
					}
					ColumnStructureM colM = null;
					if(moduelFieldM.getJoinSearchTable()!=null&&(!"".equals(moduelFieldM.getJoinSearchTable()))){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),fieldID,jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : " + "Column name not found.");
						}
					}else{
						colM = (ColumnStructureM)hDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : " + "Column name not found.");
						}
					}
					
					if("DB".equals(moduelFieldM.getObjType())){/*Search Date Time*/
						generatePrepareStatment(ps,colM.getDataType(),(java.sql.Date)hValues.get(fieldID),seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date)hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps,colM.getDataType(),new Date(cal.getTimeInMillis()),seq);
					}else{ /*Search other DataType*/
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()){
							preLike = "%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						generatePrepareStatment(ps,colM.getDataType(),preLike+(String)hValues.get(fieldID)+postLike,seq);
					}
				}
				seq++;
			}
			rs = ps.executeQuery();
			boolean loadMultiSelListFlag = false;
			
			ArrayList<String> vRsColList = new ArrayList<String>();
			java.sql.ResultSetMetaData resultSetMetaData = rs.getMetaData();
	        if(resultSetMetaData!=null){
	            for(int i = 1; i <= resultSetMetaData.getColumnCount(); i++){
	                    vRsColList.add(resultSetMetaData.getColumnName(i).toUpperCase());
	            }
	        }
	        logger.debug("vRsColList: "+vRsColList);
			while (rs.next()) {
				logger.debug("loadTableData === in Loop result set ");
				HashMap hDatas = new HashMap();
				logger.debug("loadTableData === vShowFields.size() "+vMapFields.size());
				
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
					
					// As in the paged variant, && binds tighter than ||, so a non-tabular checkbox
					// is read even though its type is CH.
					if ((!"CH".equalsIgnoreCase(moduleFieldM.getObjType()) && 
							!"MSL".equalsIgnoreCase(moduleFieldM.getObjType()) && 
							!moduleFieldM.getObjType().equalsIgnoreCase("LABEL"))
							|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM,this)) {
						Object objData = null;
						if(vRsColList.contains(moduleFieldM.getFieldID().trim().toUpperCase())){
							logger.debug(">>> moduleFieldM.getFieldID() = "+moduleFieldM.getFieldID());
							try{
								ColumnStructureM colM = null;
								if(moduleFieldM.getJoinSearchTable()!=null&&(!"".equals(moduleFieldM.getJoinSearchTable()))){
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),moduleFieldM.getFieldID(),jndiName);
									colM = (ColumnStructureM)hFieldJoinDataType.get(moduleFieldM.getFieldID());
								}else{
									colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
								}
								if (colM == null) {
									logger.debug(moduleFieldM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
								}
								objData = generateResultSet(rs,colM.getDataType(),moduleFieldM.getFieldID());
							}catch(Exception e){
								if(moduleFieldM.isOnlyGUIFlag()){
									logger.error("",e);
								}
							}
						}else{
							if(moduleFieldM.isOnlyGUIFlag()){
								logger.error(moduleFieldM.getFieldID()+" >>> does not exist in resultSet!!!!",new Exception());
							}
						}			            
						hDatas.put(moduleFieldM.getFieldID(), objData);// ColName --> DATA
					}
					
					if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
						loadMultiSelListFlag = true;
					}
				}
				
				for (int i = 0; i < vShowFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM)vShowFields.get(i);
					if(moduleFieldM.getObjType().equalsIgnoreCase("NO")){
						Object objData = null;
						if(!MasterUtil.empty(moduleFieldM.getRsDateFormat())){
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs,moduleFieldM);
	            		}else{
	            			objData = rs.getString(moduleFieldM.getFieldID());	
	            		}
						
						logger.debug("loadTableData === objData"+objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}
				}
				
				// Key
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == "+fieldId);
					ColumnStructureM colM = null;
					colM = (ColumnStructureM)hKeys.get(fieldId);
					if (colM == null) {
						throw new Exception(fieldId + " : " + "Column name not found.");
					}
					// Key values go both into the row and into KEY, and a key missing from hKeys
					// stops the load.
					Object objData = generateResultSet(rs,colM.getDataType(),fieldId);				            
					hDatas.put(colM.getFieldName(), objData);// ColName --> DATA
					putKeys.put(colM.getFieldName(), objData);// ColName --> DATA 
					hDatas.put("KEY", putKeys);
	        	}
				
				if(loadMultiSelListFlag){
					logger.debug(">>> hValues for MULTISELLIST = "+hValues);
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
						if(moduleFieldM!=null){
							Object objData = null;
							if (moduleFieldM.getObjType().equalsIgnoreCase("MSL")&&(!moduleFieldM.isOnlyGUIFlag())){
								logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());
								//For Multiselect List
			            		Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
			            		if(vMultiSelList!=null&&vMultiSelList.size()>0){
			            			for (int j = 0; j < vMultiSelList.size(); j++) {
			            				MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
			            				if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
			            					objData = loadTableDataForMultiSelList(multiSelListMappingM,(String)aTableName.get(0),putKeys,hDataType,jndiName);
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
			
		} catch (Exception e) {
			logger.error("loadTableDataForManyManual",e );
			throw new MasterDAOException(e.getMessage());
		}finally {
			try {
				if(conn != null ){conn.commit();}
			} catch (Exception e){}
			
			try {
				if(rs != null ){rs.close();}rs= null;
			} catch (Exception e){}
			
			try {
				if(ps != null ){ps.close();}ps= null;
			} catch (Exception e){}
			
			try {
				if(conn != null ){conn.close();}conn = null;
			} catch (Exception e){}
		}
		return hResult;
	}

  

	
	/**
	 * Loads every row of one table matching the storeHashMap values, with no paging and no caller
	 * SQL. CH, MSL and LABEL fields are skipped unless they are non-tabular checkboxes, and
	 * multi-select values are filled after the keys. ALL_VOLUME stays "0".
	 */
	@Override
	public  HashMap loadTableDataForMany(HashMap storeHashMap, Vector vMapFields, String moduleID,Vector vMasterModels, String jndiName) throws MasterDAOException{
		
		Connection conn = null;
		ResultSet rs = null;		
		PreparedStatement ps = null;
		
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
    ArrayList aTableName =new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- POSTGRES --- 20 loadTableDataForMany table as "+aTableName.get(0));
		logger.debug("storeHashMap === > "+storeHashMap);
		
		
		HashMap moduleFiledsHashMap = new HashMap();
		
		logger.debug("vFilterFields===>"+vMasterModels);
		for(int i=0;i<vMasterModels.size();i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if(!moduleFieldM.isOnlyGUIFlag())//Not load only GUI flag.
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
		}		
		
		try {
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),jndiName);   //Check Data type
			logger.debug("hDataType===>"+hDataType);
			HashMap hKeys = getFieldKeyInfo(moduleID); //PK and FK
			Vector vKeys = new Vector(hKeys.keySet());
			// The filter map is used directly from storeHashMap. The key loop below writes into
			// it, so after the call it holds the key values of the last row read.
			HashMap hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());
		
			if (jndiName != null && !jndiName.equals("")) {	conn = getConnection(jndiName);
			} else { conn = getConnection( entityJNDIName ); }    
				
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + (String)aTableName.get(0));
			// WHERE is written even before the loop, so storeHashMap is expected to hold at least
			// one filter value for the table.
			sql.append(" WHERE ");
			String aliasName = (String)aTableName.get(0);
			
			for( int i=0;i<vFieldIDs.size();i++ ) {
				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				if(data.indexOf("FROM_TO___")!=-1){
					String fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				}else{
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}
				if(moduelFieldM ==null){
					moduelFieldM = new ModuleFieldM();
				}
				if(moduelFieldM.getJoinSearchTable()!=null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}
				
				if(data.indexOf("FROM_TO___")!=-1){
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
						if(moduelFieldM.isSearchIgnoreCase()) {
							preUpper = "UPPER(";
							postUpper = ")";
						}
						if(moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()){
							sql.append(" "+preUpper+tableName+"."+((String)vFieldIDs.get(i))+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+tableName+"."+((String)vFieldIDs.get(i))+postUpper+" = "+preUpper+"?"+postUpper+" ");
						}
						
					}
				}
				if(i+1<vFieldIDs.size()) sql.append(" AND ");
			}
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement( dsql ,ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY); // PREPARE STATEMENT
			int seq = 1;
			for( int i = 0; i < vFieldIDs.size(); i++ ) { 
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String)vFieldIDs.get(i);				
				if(fieldID.indexOf("FROM_TO___")!=-1){
					ArrayList dataList =(ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
			    ColumnStructureM colM = null;
			    ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);					
					if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if ( colM == null ) 
								throw new Exception( tmpfieldID + " : " + "Column name not found." );						
					}else{
		        colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if ( colM == null ) 
								throw new Exception( tmpfieldID + " : " + "Column name not found." );
					}        
					
	        if( "DB".equalsIgnoreCase(moduleFieldM.getObjType()) ) {
	        	generatePrepareStatment( ps, colM.getDataType(), dataList.get(0), seq  );
	        	seq++;
	        	//Get Date + 1day
	        	Calendar cal = Calendar.getInstance(java.util.Locale.US);        	
						cal.setTime((java.sql.Date)dataList.get(1));
						cal.add(java.util.Calendar.DATE, 1);
						generatePrepareStatment( ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq  );
	        } else {
		        generatePrepareStatment( ps, colM.getDataType(), dataList.get(0), seq  );
		        seq++;
		        generatePrepareStatment( ps, colM.getDataType(), dataList.get(1), seq  );
	        }
				}else{
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM ==null){
						moduelFieldM = new ModuleFieldM();
					}					

					ColumnStructureM colM = null;
					if(moduelFieldM.getJoinSearchTable()!=null && !"".equals(moduelFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if ( colM == null ) 
								throw new Exception( fieldID + " : " + "Column name not found." );						
					}else{
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if ( colM == null ) 
								throw new Exception( fieldID + " : " + "Column name not found." );
					}
							
					// Only an exact DB type gets the day range here. The SQL loop above accepts DB
					// in any case.
					if( "DB".equals(moduelFieldM.getObjType()) ) {
						generatePrepareStatment( ps, colM.getDataType(),(java.sql.Date) hValues.get(fieldID), seq  );
	        	seq++;						
	        	//Get Date + 1day
	        	Calendar cal = Calendar.getInstance(java.util.Locale.US);        	
						cal.setTime((java.sql.Date)hValues.get(fieldID));
						cal.add(java.util.Calendar.DATE, 1);
						generatePrepareStatment( ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq  );
		      }else {
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()) preLike = "%";
						if(moduelFieldM.isSearchLike()) postLike = "%";
						generatePrepareStatment( ps, colM.getDataType(), preLike+((String)hValues.get(fieldID))+postLike, seq  );
					}
				}								
				
				seq++;				
			}
			rs = ps.executeQuery();
			boolean loadMultiSelListFlag = false;	
			
			// Column names present in the result set
			ArrayList<String> vRsColList = new ArrayList<String>();
  		ResultSetMetaData resultSetMetaData = rs.getMetaData();
  		if( resultSetMetaData != null ) {
  			for(int i=1; i<=resultSetMetaData.getColumnCount(); i++) { 
                   vRsColList.add( resultSetMetaData.getColumnName(i).toUpperCase() );
  			}
        }	
  		logger.debug( "vRsColList: "+vRsColList );
			
			
			while ( rs.next() ){		
				HashMap hDatas = new HashMap();
				for(int i=0;i<vMapFields.size();i++){
					ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);					
					if (moduleFieldM != null ){
						
						if(!"CH".equalsIgnoreCase(moduleFieldM.getObjType())
							&& !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())//dont loop MSL
							&& !moduleFieldM.getObjType().equalsIgnoreCase("LABEL")
							|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this) ) {
							Object objData = null;
								// Field ids are trimmed and upper-cased before they are matched
								// against the result's column names.
								if( vRsColList.contains( moduleFieldM.getFieldID().trim().toUpperCase() ) ) {
									logger.debug(">>> moduleFieldM.getFieldID() = "+moduleFieldM.getFieldID() );
									try {
											ColumnStructureM colM = null;
											if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
												HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
												colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());	
											}else{
												colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
											}	
											if( colM == null ) {
												logger.debug(moduleFieldM.getFieldID() +" >>> ColumnStructureM not found then default type as varchar");
												colM = new ColumnStructureM();
												colM.setDataType("VARCHAR");
												colM.setFieldName(moduleFieldM.getFieldID());
												
											}
											objData = generateResultSet( rs, colM.getDataType(), moduleFieldM.getFieldID() );
											
									} catch (Exception e) {
										// only GUI fields are reported
										if( moduleFieldM.isOnlyGUIFlag() ) {
											logger.error("",e);
										}
									}
									
								}else{
									// only GUI fields are reported
									if( moduleFieldM.isOnlyGUIFlag() ) {
										logger.error(moduleFieldM.getFieldID() +" >>> does not exist in resultSet!!!!",new Exception());
									}
								}
								hDatas.put(moduleFieldM.getFieldID(), objData);
								
						} 
						if ( "MSL".equalsIgnoreCase(moduleFieldM.getObjType()) ) {
							loadMultiSelListFlag = true;
						}						
					}
				}
				
				HashMap putKeys = new HashMap();
				for ( int i=0; i<vKeys.size(); i++) {
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == "+fieldId);
					ColumnStructureM colM= (ColumnStructureM) hKeys.get( fieldId );
					if (colM==null) throw new Exception( fieldId + " : " + "Column name not found." );
					Object objData = generateResultSet( rs, colM.getDataType(), (fieldId) );
					hDatas.put(colM.getFieldName(), objData );
					putKeys.put(colM.getFieldName(), objData );
					// Each key value is also put into hValues, the map taken from storeHashMap.
					hValues.put(colM.getFieldName(),objData);
					hDatas.put("KEY", putKeys);
				}
				
				logger.debug(">>> hValues for MULTISELLIST = "+hValues);
				
				if( loadMultiSelListFlag == true ) {
					for( int i = 0; i < vMapFields.size(); i++ ) {	
						ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);					
						if( moduleFieldM != null )  {
							
							Object objData = null;
							if( moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag() ) {
								logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID() );
								
								// Load table name for multiselect list
								Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
								if( vMultiSelList != null && vMultiSelList.size() > 0 ) {
									for( int j = 0; j < vMultiSelList.size(); j++ ) {
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
										if( moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID()) ) {
											objData = loadTableDataForMultiSelList( multiSelListMappingM, (String)aTableName.get(0), putKeys, hDataType, jndiName );
											hDatas.put(moduleFieldM.getFieldID(), objData);
										}
									}
								}
								
							}
						}
					}
				} // end MSL field
					
				
				result.addElement(hDatas);
			}
			
			hResult.put("ALL_VOLUME", Integer.toString(allrecords) );
			hResult.put("DATA", result);
		} catch (Exception e) {
		    logger.error("loadTableDataForMany",e);
            throw new MasterDAOException(e.getMessage());
        } finally {
			try {
			    if(conn != null){
			    	conn.commit();			    	
			    }
			} catch (Exception e){}
            try {
			    if(rs != null) 	rs.close();	rs = null;
			} catch (Exception e){}
			try {
			    if(ps != null) 	ps.close();	ps = null;
			} catch (Exception e){}
			try {
	        	if(conn != null) conn.close();	conn = null;
			} catch (Exception e){}
		}
		return hResult;
	}
	
	/**
	 * Runs a count statement and returns its TOTALCOUNT column, or 0 if it returns no row. It
	 * closes both its result set and the statement it was given, so the caller must not use ps
	 * again.
	 */
	public int getTotalAllRec(PreparedStatement ps) throws MasterDAOException {
    ResultSet rs = null;
	  int result = 0;
	  try {    
      rs = ps.executeQuery();              
      if(rs.next()){          
       result = rs.getInt("TOTALCOUNT");                              
      }
    } catch( Exception e ) {
        logger.error("getTotalAllRec",e);
        throw new MasterDAOException(e.getMessage());
    } finally {
        try {
            if(rs != null) rs.close(); rs = null;
        } catch (Exception e) {}
        try {
            if(ps != null) ps.close(); ps = null;
        } catch (Exception e) {}      
    }
	  return result;
  }			

  /**
   * Inserts one M_HISTORY_DATA row per HistoryDataM in keepHistoryFields, reusing one prepared
   * statement. Each row gets a fresh HIS_SEQ from getnextValueHistory, which opens a connection of
   * its own. CREATE_DATE is the current time. The rows are written one by one with executeUpdate,
   * not as a batch.
   */
  @Override
  public void insertHistoryData(Vector keepHistoryFields) throws MasterDAOException{
  	Connection conn = null;
	ResultSet rs = null;		
	PreparedStatement ps = null;
	logger.debug("Class --- POSTGRES --- 21 insertHistoryData");
	try{
		String schemaLocalName = schemaLocal;		
		if (schemaLocalName!=null && !"".equals(schemaLocalName)) {
			schemaLocalName += ".";
		} else {
			schemaLocalName = "";
		}
		StringBuffer sql = new StringBuffer();
		
		sql = new StringBuffer();
		sql.append(" insert into ").append(schemaLocalName).append("M_HISTORY_DATA");
		sql.append("( HIS_SEQ, ENTITY_ID, TAB_ID, MODULE_ID, FIELD_ID, ");
		sql.append("OLD_VALUE, NEW_VALUE, CREATE_DATE, CREATE_BY, KEY_CRITERIA1, ");		 		
		sql.append("KEY_CRITERIA2, KEY_CRITERIA3, KEY_CRITERIA4, KEY_CRITERIA5 ");
		sql.append(", VALUE_CRITERIA1, VALUE_CRITERIA2, VALUE_CRITERIA3, VALUE_CRITERIA4, VALUE_CRITERIA5 ");
		sql.append(", OLD_DESC , NEW_DESC , GROUP_ID , ACTION ");		
		sql.append(" ) values ( ");
		sql.append(" ? ,");
		sql.append(" ? , ? , ? , ? , "); //5
		sql.append(" ? , ? , ? , ? , ? , ");//10
		// There are 23 placeholders in all. Index 1 is HIS_SEQ, 2 to 9 are the ids, values, date
		// and creator, 10 to 14 are KEY_CRITERIA1 to 5, 15 to 19 are VALUE_CRITERIA1 to 5, and 20
		// to 23 are the descriptions, group id and action.
		sql.append(" ? , ? , ? , ? ,?, ?, ?, ?, ? , ? , ? , ? , ? ");//23
		sql.append(" ) ");
		logger.info("** insertHistoryData sql 2 **  ");
		logger.info( sql.toString() );
		 
		conn = getConnection(0);
		
    	ps = conn.prepareStatement( sql.toString() );
			
		HistoryDataM historyDataM = null;
		int index =0;
   	//saving current data
		for(int i=0;i<keepHistoryFields.size();i++){
	    	
			historyDataM =(HistoryDataM)keepHistoryFields.get(i);			
			// The sequence is HIS_SEQ in the configuration schema, on entityJNDIName.
			ps.setInt(1, getnextValueHistory("HIS_SEQ",entityJNDIName, schemaLocalName));
			ps.setString(2, historyDataM.getEntityId());
			ps.setString(3, historyDataM.getTabId());
			ps.setString(4, historyDataM.getModuleId());
			ps.setString(5, historyDataM.getFieldId());
			ps.setString(6, historyDataM.getOldValue());
			ps.setString(7, historyDataM.getNewValue());
			//Date
			java.util.Locale locale = java.util.Locale.US;
			Calendar cal = Calendar.getInstance(locale);			
			// A java.sql.Date built from milliseconds keeps the full value, so the timestamp
			// carries the current time of day, not only the date.
			ps.setTimestamp(8, new java.sql.Timestamp((new java.sql.Date(cal.getTimeInMillis())).getTime()));

			ps.setString(9, historyDataM.getCreateBy());
			
			Vector sortList = historyDataM.getKeyCriteria();
			logger.debug("sortList==>"+sortList);
			// Key criteria fill from index 10 and the rest up to 14 are set to SQL null. Two keys
			// bind 10 and 11 and leave 12 to 14 null.
			index =10;
			for(int j=0;j<sortList.size();j++){
				ps.setString(index++,(String)sortList.get(j));
			}
			for(index=index;index<=14;index++){
				ps.setNull(index,Types.VARCHAR);
			}			
			
			//VALUE_CRITERIA1, VALUE_CRITERIA2, VALUE_CRITERIA3, VALUE_CRITERIA4, VALUE_CRITERIA5
			Vector sortValueList = historyDataM.getValueCriteria();
			// Value criteria fill from index 15 the same way, with the slots up to 19 set to null.
			index =15;
			for(int j=0;j<sortValueList.size();j++){
				ps.setString(index++,(String)sortValueList.get(j));
			}
			for(index=index;index<=19;index++){
				ps.setNull(index,Types.VARCHAR);
			}
			ps.setString(20,historyDataM.getOldDesc());
			ps.setString(21,historyDataM.getNewDesc());			
			// The group id is bound as an int and the action as text in the last slot, 23.
			ps.setInt(22, historyDataM.getHistoryGroupId());
			
			ps.setString(23, historyDataM.getAction());
			ps.executeUpdate();
			
				
		}				
		}catch(Exception e){
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// The commit in finally also runs after a failure part way through the list.
			try {
	        	if(conn != null){
	        		conn.commit();
	        	}
			} catch (Exception e){}
			try {
				if(rs != null)	rs.close();rs = null;
			} catch (Exception e){}			
			try {
				if(ps != null) ps.close();ps = null;
			} catch (Exception e){}
			try{
				if(conn != null) conn.close();conn = null;
			} catch (Exception e) {}
		}	
  }	




	/**
	 * Looks up popup rows whose searchField matches one or more values, with no paging, and maps
	 * each row's popup columns under upper-case names. searchField is placed in the SQL as given.
	 * The values are typed by the popup field's column type from getFieldInfoPopUp.
	 */
	@Override
	public Vector loadQueryPopup(PopupPropM prmPopupPropM, String[] values, String jndiName, String searchField)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new java.util.Vector();
		StringBuffer logValueStr = new StringBuffer();
		logger.debug("Class --- POSTGRES --- 22 ********** loadQueryPopup *********");
		try {

			// get connection from jndi
			if (jndiName != null && !jndiName.equals("")) {
				conn = this.getConnection(jndiName);
			} else {
				conn = this.getConnection(entityJNDIName);
			}

			// set SQL and DataType
			StringBuffer sql = new StringBuffer();
			String mf_id = prmPopupPropM.getMfID();
			HashMap fieldPopDataType = this.getFieldInfoPopUp(mf_id, jndiName);
			logger.debug("fieldPopDataType =" + fieldPopDataType);

			ColumnStructureM columnM = new ColumnStructureM();
			// POPUP_TYPE is always present in the map from getFieldInfoPopUp and holds the type of
			// the popup field's column.
			columnM = (ColumnStructureM) fieldPopDataType.get("POPUP_TYPE");
			if (values != null && values.length > 0) {

				// Find ORDER BY Statement
				String tmpSqlOrderByField = "";
				if (prmPopupPropM.getSqlCommand().toString().toUpperCase().indexOf("ORDER BY") != -1) {
					String tmpSql = prmPopupPropM.getSqlCommand();
					sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
					// The head is cut at the first ORDER BY and the kept tail starts at the last
					// one. With one ORDER BY both point to the same place.
					tmpSqlOrderByField = tmpSql.substring(tmpSql.toUpperCase().lastIndexOf("ORDER BY"), tmpSql.length());
				} else
					sql.append(prmPopupPropM.getSqlCommand());

				String preUpper = "";
				String postUpper = "";
				// UPPER is used only when the column type is exactly VARCHAR; other text types are
				// compared as they are.
				if (prmPopupPropM.isSearchIgnoreCase() && columnM.getDataType().equals("VARCHAR")) {
					preUpper = "UPPER(";
					postUpper = ")";
				}
				if (sql.toString().toUpperCase().indexOf("WHERE") == -1)
					sql.append(" where ");
				else
					sql.append(" and ");
				// One value gives "= ?", several give an IN list: three values give "in (?,?,?)",
				// each wrapped in UPPER when case is ignored.
				if (values.length == 1) {
					sql.append(preUpper + searchField + postUpper + " = " + preUpper + " ? " + postUpper);
					logValueStr.append(values[0]);
				} else {
					sql.append(preUpper + searchField + postUpper + " in (");
					for (int i = 0; i < values.length; i++) {
						sql.append((i > 0 ? "," : "") + preUpper + "?" + postUpper);
						logValueStr.append(i > 0 ? "," + values[i] : values[i]);
					}
					sql.append(") ");
				}

				// Append ORDER BY Statement
				sql.append(tmpSqlOrderByField);
			} else {
				sql.append(prmPopupPropM.getSqlCommand());
			}
			String dsql = String.valueOf(sql);
			logger.debug("sql>>>>>>>>>>>>  " + dsql + "=====> value " + logValueStr.toString());
			// PREPARE STATEMENT
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);

			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

			ps = conn.prepareStatement(dsql);

			// SET VALUE
			int indexParam = 0;
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				indexParam++;
			}

			// Integer types go through Integer.parseInt and NUMERIC or FLOAT8 through
			// Double.parseDouble. Text that does not parse raises an exception, which comes back
			// as MasterDAOException. Values follow the session parameters.
			for (int i = 0; values != null && i < values.length; i++) {
				if (columnM.getDataType().equals("INTEGER") || columnM.getDataType().equals("INT2")
						|| columnM.getDataType().equals("INT4") || columnM.getDataType().equals("INT8"))
					ps.setInt(i + 1 + indexParam, Integer.parseInt(values[i]));
				else if (columnM.getDataType().equals("NUMERIC") || columnM.getDataType().equals("FLOAT8"))
					ps.setDouble(i + 1 + indexParam, Double.parseDouble(values[i]));
				else
					ps.setString(i + 1 + indexParam, values[i]);
			}

			rs = ps.executeQuery();
			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next()) {
				HashMap hResult = new HashMap();
				for (int i = 0; i < vPopupColumns.size(); i++) {
					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
					hResult.put(prmPopupColNameM.getColName().toUpperCase(), rs.getString(prmPopupColNameM.getColName()));
				}
				logger.debug("hResult=" + hResult);
				result.addElement(hResult);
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
	 * Returns the next value of a sequence in the configuration schema, named by param. The name
	 * is written into the SQL as a quoted literal, so CORE and SEQ_X give NEXTVAL('CORE.SEQ_X').
	 */
	@Override
	public int getnextValueMaster(String param, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("Class --- POSTGRES --- 23 === getnextValue(String param) ===");
		try {
			// get connection from jndi
			if (jndiName != null && !jndiName.equals("")) {
				conn = this.getConnection(jndiName);
			} else {
				conn = this.getConnection(entityJNDIName);
			}

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT NEXTVAL('" + schemaLocalName + param + "') ");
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
	 * Same as getnextValueMaster, but the data source is chosen by a numeric id. -1 falls back to
	 * entityJNDIName.
	 */
	@Override
	public int getnextValueMasterID(String param, int jndiID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("Class --- POSTGRES --- 24 === getnextValue(String param) ===");
		try {
			// get connection from jndi
			if (jndiID != -1) {
				conn = this.getConnection(jndiID);
			} else {
				conn = this.getConnection(entityJNDIName);
			}

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT NEXTVAL('" + schemaLocalName + param + "') ");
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
	 * Returns the TABLE_NAME of the module's table, or "" when the module is unknown. If several
	 * rows came back, the last one read wins. Errors are swallowed and give "".
	 */
	@Override
	public String getTableNameByModuleID(String moduleID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result = "";
		logger.info("Class --- POSTGRES --- 25 getTableNameByModuleID=" + moduleID);
		try {
			conn = this.getConnection(0);

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT t.TABLE_NAME FROM " + schemaLocalName + "M_MODULE m, ");
			sql.append(schemaLocalName + "M_TABLE t WHERE m.MODULE_ID=? and m.TABLE_ID = t.TABLE_ID");
			String dsql = String.valueOf(sql);
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {
				result = rs.getString("TABLE_NAME");
			}
		} catch (Exception e) {
			// errors are swallowed; the result found so far is returned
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
	 * Returns the entries of the module's COMPOSITE_MODULES column, split on commas without
	 * trimming, so "A, B" gives "A" and " B". A null or empty column adds nothing, and errors are
	 * swallowed, returning what was collected.
	 */
	@Override
	public ArrayList getCompositeModules(String moduleID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("Class --- POSTGRES --- 26 getTableNameByModuleID=" + moduleID);
		try {
			conn = this.getConnection(0);

			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			sql.append("SELECT m.COMPOSITE_MODULES FROM " + schemaLocalName + "M_MODULE m WHERE m.MODULE_ID=?");
			String dsql = String.valueOf(sql);
			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {
				String c = rs.getString("COMPOSITE_MODULES");
				if (null == c || "".equalsIgnoreCase(c)) {
					continue;
				} else {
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
			// errors are swallowed; the modules found so far are returned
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
	 * Returns the type of a popup field's column as a single POPUP_TYPE entry. The table list
	 * comes from getTableCheckPopUp and the column from getFieldCheckPopUp, each opening its own
	 * connection. Types follow getFieldInfo: numeric without scale becomes INTEGER.
	 */
	public HashMap getFieldInfoPopUp(String mfID, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.debug("Class --- POSTGRES --- 27 getFieldInfoPopUp mfID as " + mfID);
		try {
			if (jndiName != null && !jndiName.equals("")) {
				conn = this.getConnection(jndiName);
			} else {
				conn = this.getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT DISTINCT UPPER(COLUMN_NAME) AS COLNAME,UPPER(UDT_NAME) AS TYPENAME, 'N' AS KEYSEQ , ");
			sql.append(
					" case when data_type ='character varying' then character_maximum_length when data_type ='numeric' then numeric_precision else 0 end AS LENGTH, ");
			sql.append(
					" case when data_type = 'numeric' then numeric_scale else 0 end AS n_scale ");
			sql.append(" FROM INFORMATION_SCHEMA.COLUMNS WHERE UPPER(TABLE_NAME) IN ( ");
			// One placeholder is written per candidate table, so two tables give "IN ( ? , ? )".
			// The closing bracket comes with the last placeholder.
			Vector sizeTableQuery = getTableCheckPopUp(mfID);
			for (int i = 0; i < sizeTableQuery.size(); i++) {
				if (i == (sizeTableQuery.size() - 1)) {
					sql.append(" ? )");
				} else {
					sql.append(" ? ,");
				}
			}
			sql.append(" AND UPPER(COLUMN_NAME) = ? ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			int parameterIndex = 1;
			for (Iterator iterator = sizeTableQuery.iterator(); iterator.hasNext();) {
				String tableName = (String) iterator.next();
				ps.setString(parameterIndex++, tableName);
			}
			// The last parameter is the upper-cased FIELD_ID of the popup field.
			ps.setString(parameterIndex++, getFieldCheckPopUp(mfID));

			rs = ps.executeQuery();
			// If several tables hold the column, the last row read wins. With no rows an empty
			// ColumnStructureM is returned.
			ColumnStructureM columnM = new ColumnStructureM();
			while (rs.next()) {
				columnM = new ColumnStructureM();
				logger.debug(" getFieldInfo rs.getString(\"colname\") " + rs.getString("colname"));
				logger.debug(" getFieldInfo rs.getString(\"typename\") " + rs.getString("typename"));
				logger.debug(
						" getFieldInfo rs.getInt(\"length\") " + rs.getInt("length") + " ------scale = " + rs.getInt("n_scale"));
				if (null != rs.getString("colname")) {
					columnM.setFieldName(rs.getString("colname").toUpperCase());
				}
				if(rs.getString("typename").equalsIgnoreCase("numeric")){
					if(rs.getInt("n_scale") >0){
						columnM.setDataType(rs.getString("typename"));
					}
					else{
						columnM.setDataType("INTEGER");
					}
				}else{
					columnM.setDataType(rs.getString("typename"));
				}
				columnM.setLength(rs.getInt("length"));
				columnM.setScale(rs.getInt("n_scale"));
				if ("Y".equals(rs.getString("keyseq"))) {
					columnM.setKeySeq("Y");
				}
			}
			result.put("POPUP_TYPE", columnM);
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
	 * Returns the upper-cased table id of the module that owns the field, together with the
	 * field's upper-cased JOIN_SEARCH_TABLE. UNION removes a duplicate, and a field without a join
	 * table adds a null entry.
	 */
	public Vector getTableCheckPopUp(String mfid) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.debug("Class --- POSTGRES --- 27.1 getTableCheckPopUp ");
		try {
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			sql.append(" SELECT UPPER(TABLE_ID) AS TABLE_NAME FROM " + schemaLocalName + "M_MODULE WHERE MODULE_ID = ( SELECT MODULE_ID FROM " + schemaLocalName + "M_MODULE_FIELD WHERE MF_ID = ? ) ");
			sql.append(" UNION\tSELECT UPPER(JOIN_SEARCH_TABLE) AS TABLE_NAME FROM " + schemaLocalName + "M_MODULE_FIELD WHERE MF_ID = ? \t");
			String dsql = String.valueOf(sql);
			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, mfid);
			ps.setString(2, mfid);

			rs = ps.executeQuery();
			while (rs.next()) {
				String tableName = rs.getString("TABLE_NAME");
				result.add(tableName);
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
	 * Returns the upper-cased FIELD_ID of one MF_ID, or "" when no row exists.
	 */
	public String getFieldCheckPopUp(String mfid) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result = "";
		logger.debug("Class --- POSTGRES --- 27.2 getFieldCheckPopUp ");
		try {
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			sql.append(" SELECT UPPER(FIELD_ID) AS FIELD_NAME FROM "+schemaLocalName+"M_MODULE_FIELD WHERE MF_ID = ?\t");
			String dsql = String.valueOf(sql);
			logger.info(" getFieldCheckPopUp sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, mfid);

			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getString("FIELD_NAME");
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
	 * <p>Log4j instance</p>
	 */



	public HashMap getMetaDataFromPopUp(String mfid, String sqlCommand, String jndiName) throws MasterDAOException {

		// Returns the column names and type names that a popup's sqlCommand produces, as {mfid:
		// [{COLUMN_NAME, COLUMN_TYPE}, ...]}. The result is cached in
		// MasterCacheUtil.hPopUpDataTypeID under mfid, and cache hits return a deep copy. The
		// connection is opened before the cache check, so a hit still takes and releases one.
		java.sql.Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		java.util.HashMap result = new java.util.HashMap();
		logger.debug("Class --- POSTGRES --- 28 getFieldInfoPopUp sqlCommand as " + sqlCommand);
		try
		{
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			if(MasterCacheUtil.hPopUpDataTypeID.containsKey(mfid)){
				logger.debug(" getMetaDataFromPopUp of table " + mfid + ":"+MasterCacheUtil.hPopUpDataTypeID.get(mfid));
				return (java.util.HashMap)ObjectCloner.deepCopy(MasterCacheUtil.hPopUpDataTypeID.get(mfid));
			}

			StringBuffer sql = new StringBuffer();
			// truncate order by clause
			if(sqlCommand.toUpperCase().indexOf("ORDER BY") != -1){
				String tmpSql = sqlCommand;
				sql.append(tmpSql.substring(0,tmpSql.toUpperCase().indexOf("ORDER BY")));
			}else{
				sql.append(sqlCommand);
			}
			// only the metadata is needed, so make the query return no rows
			if(sql.toString().toUpperCase().indexOf("WHERE") != -1){
				// If WHERE appears anywhere in the SQL, the false condition is joined with and;
				// otherwise a WHERE is opened.
				sql.append(" and  1 = 0 ");
			}else{
				sql.append(" WHERE 1 = 0 ");
			}


			// turn q'!...!' quoted literals into plain quoted literals
			String dsql = String.valueOf(sql);
			dsql = dsql.replace("q'!", "'");
			dsql = dsql.replace("!'", "'");
			logger.debug("dsql = "+dsql);
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);

			// Session values are bound to the first indexes so the query can run even though it
			// returns no rows.
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);


			ps = conn.prepareStatement(dsql);
			for(int i=0;i<listPrepare.size();i++){
				ps.setString(i+1,(String)listPrepare.get(i));
			}

			rs = ps.executeQuery();

			logger.debug("result MetaData " + rs.getMetaData());

			ResultSetMetaData rData = rs.getMetaData();
			logger.debug("result getColumnCount " + rData.getColumnCount());
			Vector resultMeta = new Vector();
			for(int i=1; i <=rData.getColumnCount();i++ ){
				logger.debug("result getColumnName " + rData.getColumnName(i));
				logger.debug("result getColumnType " + rData.getColumnTypeName(i));
				HashMap hResult = new HashMap();
				hResult.put("COLUMN_NAME",rData.getColumnName(i));
				// COLUMN_TYPE is the JDBC type name, such as numeric. loadQueryPopupHM compares it
				// with NUMERIC without regard to case.
				hResult.put("COLUMN_TYPE",rData.getColumnTypeName(i));
				resultMeta.add(hResult);
			}

			logger.debug("result MetaData size " + resultMeta.size());
			// The map stored in the cache is the one returned on a miss.
			result.put(mfid, resultMeta);
			if(MasterCacheUtil.hPopUpDataTypeID.size() <= MasterCacheUtil.POPUP_TYPE_LIMIT_SIZE)
				MasterCacheUtil.hPopUpDataTypeID.put(mfid, result);

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if (conn != null) conn.commit();} catch(Exception e) {}
			try{if (rs != null) rs.close();rs = null;} catch(Exception e) {}
			try{if (ps != null) ps.close(); ps = null;} catch(Exception e) {}
			try{if (conn != null) conn.close(); conn = null;} catch(Exception e) {}
		}

		return result;
	}


	/**
	 * Reads the staged rows of one import process from TMP_EXCEL, ordered by TMP_ID. Each row
	 * becomes a map from the names in vColumn to columns TMP1, TMP2 and so on, plus TMP_ID and
	 * PROCESS_ID. Errors are logged and whatever was read is returned.
	 */
	@Override
	public Vector loadDataImportExcel(Vector vColumn, String tableName, int processID, MasterFormHandler MasterForm) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		String schemaLocalName = "";
		Vector result = new Vector();
		int pageNumber = MasterForm.getPage();
		int showSize = MasterForm.getVolumePerPage();
		
		try {
			connection = getConnection(0);

			schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			StringBuffer sql = new StringBuffer();
			// With paging on, the query is wrapped in row_number() ordered by TMP1 and only the
			// page's rows are kept: page 2 of 50 gives rows 51 to 100.
			if(MasterForm.getModuleM().isPagingFlag()){
				// paging = true
				sql.append(" SELECT CC.* FROM ( SELECT row_number() OVER (ORDER BY CROPROW.tmp1) as RECORD_POS , CROPROW.* FROM ( ");
			}
			sql.append(" SELECT * FROM ").append(schemaLocalName).append("TMP_EXCEL");
			// processID is an int, written into the SQL as digits.
			sql.append(" WHERE PROCESS_ID = "+processID+" ORDER BY TMP_ID ");

			if(MasterForm.getModuleM().isPagingFlag())
				// paging = true
				sql.append("  )  CROPROW ) CC WHERE RECORD_POS > " + (pageNumber * showSize - showSize) + " and RECORD_POS <= " + (pageNumber * showSize)); 	
			
			logger.debug("loadLangObj : " + sql.toString());

			statement = connection.prepareStatement(sql.toString());
			rs = statement.executeQuery();

			// Column names map to TMP columns by position: with vColumn [CODE, NAME], TMP1 fills
			// CODE and TMP2 fills NAME. A null TMP value leaves its name out of the map.
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				count = 1;
				HashMap h = new HashMap();
				for (int i = 0; i < vColumn.size(); i++) {
					rsValue = "";
					if (rs.getString("TMP" + count) != null) {
						rsValue = rs.getString("TMP" + count);
						h.put(vColumn.get(i),rsValue);
					}
					count++;
				}
				// TMP_ID and PROCESS_ID are added after the mapped fields, so a vColumn entry with
				// either name is overwritten.
				h.put("TMP_ID", rs.getString("TMP_ID"));
				h.put("PROCESS_ID", rs.getString("PROCESS_ID"));
				result.add(h);
			}
			logger.debug("result>>>>" + result);
		} catch (Exception e) {
			// Errors are only logged; the caller gets the rows read so far, possibly none.
			logger.error("Error", e);
		} finally {
			try{if (connection != null) connection.commit();} catch(Exception e) {}
			try{if (rs != null) rs.close();rs = null;} catch(Exception e) {}
			try{if (statement != null) statement.close(); statement = null;} catch(Exception e) {}
			try{if (connection != null) connection.close(); connection = null;} catch(Exception e) {}
		}

		return result;
	}

	/**
	 * The page of staged rows that the record's save writes (SaveEntityWebAction): the display's page, each field of
	 * the module a key, null where the file left it empty (TMP_EXCEL keeps it as '', which Oracle reads as null).
	 */
	@Override
	public Vector loadDataImportExcelSaveProcess(Vector vColumn, String tableName, int processID, MasterFormHandler MasterForm) {
		// Uses the same query and paging as loadDataImportExcel, so the saved rows are the ones on
		// the current page.
		Vector result = loadDataImportExcel(vColumn, tableName, processID, MasterForm);
		// The staging ids are removed so that only the module's own fields remain in each row.
		for (Object row : result) {
			((HashMap) row).remove("TMP_ID");
			((HashMap) row).remove("PROCESS_ID");
			// getOrDefault treats a column missing from the row like "", so after this loop every
			// name in vColumn is a key of the row.
			for (Object column : vColumn)
				if ("".equals(((HashMap) row).getOrDefault(column, "")))
					((HashMap) row).put(column, null);
		}
		return result;
	}
}
