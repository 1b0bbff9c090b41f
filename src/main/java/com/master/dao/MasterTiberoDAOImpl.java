/*
 * Reads the master metadata tables (M_MODULE_FIELD, M_MODULE, M_TABLE, M_CUSTOM_STYLE,
 * M_COMPOSITE_FIELD) into ModuleFieldM and related models, and runs filtered, paged reads against
 * entity tables on Tibero. Paging wraps queries in ROWNUM, and column types and primary keys come
 * from the ALL_TAB_COLUMNS and ALL_CONSTRAINTS dictionary views. Metadata loaders look in static
 * MasterCacheUtil maps first and store what they load while the map is at or under its size limit,
 * so that cache is shared by all instances. Table readers get column types from getFieldInfo and
 * build WHERE clauses from a search map whose inner keys are field IDs, where a FROM_TO___ prefix
 * marks a two-value range; they bind through generatePrepareStatment and read through
 * generateResultSet. Query methods get a connection from the inherited getConnection, commit in
 * finally even after pure reads, and close the result set, statement and connection there.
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
import java.util.Iterator;
import com.master.model.ModuleListM;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.model.MultiSelListMappingM;
import java.sql.ResultSetMetaData;
import com.master.model.HistoryDataM;
import java.sql.Timestamp;
import java.util.regex.Pattern;

/**
 * Tibero implementation of the master DAO: loads module field definitions from the
 * database into model objects, with cached results and role-based field filtering.
 */

public class MasterTiberoDAOImpl extends MasterDatasourceDAOImpl{
	
	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);
	/**
	 * Schema of the metadata tables, read from the EAFCoreMaster configuration when the instance
	 * is created. Methods that query M_* tables append a dot when it is non-empty, so an empty or
	 * null value leaves those table names unqualified. Entity-table queries and getnextValue use
	 * the inherited schemaName instead, which is put directly before the table or sequence name
	 * with no dot added here.
	 */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	/**
	 * Entity ID given to the constructors that take one; the no-argument constructor leaves it
	 * null. It is passed to getFieldInfoFromEAF when the FT006_TABLEMETA feature merges extra
	 * column metadata in getFieldInfo and getFieldInfoSpecifyField. The field loaders take their
	 * entity ID as a parameter and do not read this field.
	 */
	String entityID;
	
	/**
	 * Relies on the superclass defaults; entityID stays null, so FT006_TABLEMETA lookups get a
	 * null entity ID from this instance.
	 */
	public MasterTiberoDAOImpl() {
		super();
	}
	/**
	 * Passes the entity ID to the superclass, which may throw MasterDAOException, and keeps it
	 * here for the FT006_TABLEMETA lookups.
	 */
	public MasterTiberoDAOImpl(String entityID)  throws MasterDAOException{
		super(entityID);
		this.entityID = entityID;
	}
	
	/**
	 * Same as the one-argument constructor, with a schema name also handed to the superclass.
	 */
	public MasterTiberoDAOImpl(String entityID,String schemaName)  throws MasterDAOException{
		super(entityID,schemaName);
		this.entityID = entityID;
	}
	

	
	/**
	 * Builds the field list of a module for one user. A list cached under the plain module ID is
	 * reused; otherwise per-field lookups keyed by MF_ID are loaded, the module's fields are read
	 * in FIELD_GROUP then SEQ order, and the unfiltered list is cached. In both paths the list
	 * goes through UserManagement.checkHaveFieldWithRoles with the entity, tab, module and user,
	 * and that result, passed through ObjectCloner.deepCopy, is returned. Fields with a
	 * JOIN_SEARCH_TABLE value are left out here; loadDatafromModuleFieldMany keeps them.
	 */
	@Override
	public java.util.Vector loadDatafromModuleField(String entityID,String tabID,String moduleID,MasterUserM masterUserM) throws MasterDAOException {
		Connection conn = null; ResultSet rs = null; PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class --- TIBERO --- 01 table as "+moduleID); 
		try{
			// schema prefix for table names, empty when no schema is configured
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			// The cache holds the list before role filtering, so one entry under the module ID
			// serves every user and tab; the role check runs again on each hit, and no connection
			// is opened.
			if (MasterCacheUtil.hModuleField.containsKey(moduleID) ){
	    		Vector prmModulefields = (Vector) MasterCacheUtil.hModuleField.get(moduleID);
	    	    return (Vector) ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveFieldWithRoles(entityID,tabID,moduleID,prmModulefields,masterUserM));
			}
			
			// The property, validation, dependency and microflow maps are all keyed by MF_ID and
			// are consulted row by row below; a field with no entry in a map simply skips the
			// matching setter and keeps the model's default.
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
			
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes);

			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			
			ArrayList hCustomStyle = loadDatafromCustomStyle(moduleID);
			logger.debug("### hCustomStyle -> " + hCustomStyle);
			
			// Loaded whether or not FT045_MicroflowAR is on; the actions are attached to fields
			// only when that feature is active.
			HashMap hActionMicroFlow = loadActionMicroFlow(moduleID);
			logger.debug("### hActionMicroFlow -> " + hActionMicroFlow);
			
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
	        // FIELD_ID and TABLE_ID are upper-cased in SQL, so the field IDs stored on
	        // ModuleFieldM, later used as search-map keys and as result column names, are
	        // upper-case whatever case M_MODULE_FIELD holds.
	        sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
	        sql.append(" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
	        sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");
	        sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE ");
	        sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
	        // Optional columns join the SELECT only when their feature is on. The row-reading code
	        // checks the same three feature flags before asking for ACL_FLAG, DF_ACL_MODE,
	        // HIGHLIGHT_FLAG or HIDE_CB_FLAG, so both places must change together or rs.getString
	        // would ask for a column that was never selected.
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
	        sql.append(" FROM ");
	        sql.append(" "+schemaLocalName+"M_TABLE MT,");
	        sql.append(" "+schemaLocalName+"M_MODULE MM,");
	        sql.append(" "+schemaLocalName+"M_MODULE_FIELD MF ");
	        sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
	        sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
	        // Fields of object type NO are not loaded as form fields; the table readers handle NO
	        // fields only when the caller passes them in mapped or shown field lists, reading them
	        // raw from the result set.
	        sql.append(" AND MF.OBJ_TYPE <> 'NO' ");
	        // Rows that name a join search table are excluded; NULL and an empty string both count
	        // as naming none.
	        sql.append(" AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
	        sql.append(" AND MF.MODULE_ID = ? ");
	        // The vector order is the display order: field group first, then the sequence inside
	        // the group.
	        sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");
	        
	        String dsql = sql+"";
	        logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  "+dsql);
	        ps = conn.prepareStatement(dsql);
	        ps.setString(1, moduleID);
	        rs = ps.executeQuery();
	        while (rs.next()){
	        	ModuleFieldM moduleFieldM = new ModuleFieldM();
	        	moduleFieldM.setMfID(rs.getString("MF_ID"));
	        	moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
	        	moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
	        	moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
	        	moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
	        	// SEQ and FIELD_GROUP are read with getInt, which gives 0 for a NULL column under
	        	// JDBC.
	        	moduleFieldM.setSeq(rs.getInt("SEQ"));
	        	moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
	        	moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
	        	// Timestamps are rewrapped as java.sql.Date from their millisecond value; a NULL
	        	// column leaves the date unset on the model.
	        	if(rs.getTimestamp("CREATE_DATE") != null ){
	        		moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
	        	}
	        	moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
	        	if(rs.getTimestamp("UPDATE_DATE") != null ){
	        		moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
	        	}
	        	
	        	// Flag columns count as true only for Y in either case; NULL, N or any other text
	        	// leaves the model's default. SHOW_SEARCH and SEARCH_FROM_TO are also set to false
	        	// explicitly on their else paths.
	        	if("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))){
	        		moduleFieldM.setSearchCriteria(true);
	        	}
	        	if("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))){
	        		moduleFieldM.setSearchShow(true);
	        	}else {
	        		moduleFieldM.setSearchShow(false);
	        	}
	        	
	        	if("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))){
	        	    moduleFieldM.setSearchFromTo(true);
	        	}else {
	        	    moduleFieldM.setSearchFromTo(false);
	        	}
	        	if("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))){
	        		moduleFieldM.setSearchLike(true);
	        	}
	         	// The MF_ID read here has to match the keys built by loadPropertyCodes exactly for
	         	// the property code to be found.
	         	if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))){
	        		moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
	        	}
	        	if(null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))){
	        		moduleFieldM.setVValidateCodes((Vector) hFieldValidateCodes.get(rs.getString("MF_ID")));
	        	}
	        	
	        	if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))){
	        		moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID")));
	        	}
	        	
	        	// Both the feature flag and a microflow entry for this MF_ID are needed before the
	        	// action list is attached.
	        	if(FT045_MicroflowAR.getInstance().isFeatureUse() && null != hActionMicroFlow && hActionMicroFlow.containsKey(rs.getString("MF_ID"))){
	        		moduleFieldM.setvActionMicroFlow((Vector) hActionMicroFlow.get(rs.getString("MF_ID")));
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
	        	
	        	// When ACL is on and ACL_FLAG is Y, DF_ACL_MODE fills both the default mode and
	        	// the current mode, so the current mode starts equal to the default; with ACL_FLAG
	        	// not Y neither mode is set.
	        	if(FT024_AccessControl.getInstance().isFeatureUse()){
	        		if("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))){
	        			moduleFieldM.setAclFlag(true);
	        			moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
	        			moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
	        		}
	        	}
	        	
	        	// Unlike the Y-only flags above, highlight and hide-checkbox are assigned on every
	        	// row while their feature is on, so any value other than Y sets them to false.
	        	if(FT027_HighlightRow.getInstance().isFeatureUse()){
	        		moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
	        	}
	        	
	        	if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
	        		moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
	        	}
	        	
	        	// A LABEL with an empty FIELD_ID takes its MF_ID as field ID, so it still has a
	        	// distinct key in maps keyed by field ID. Labels are marked GUI-only, which is
	        	// what keeps them out of the SQL the table readers build from search values.
	        	if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
	        		if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
	        			moduleFieldM.setFieldID(moduleFieldM.getMfID());
	        		}
	        		moduleFieldM.setOnlyGUIFlag(true);
	        	}
	        	
	        	result.addElement(moduleFieldM);
	        }
	        
	        // Once the cache has grown past MODULE_FIELD_LIMIT_SIZE, modules not yet cached are
	        // still read and returned, but are queried from the database on every call.
	        if(MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE){
	            MasterCacheUtil.hModuleField.put(moduleID,ObjectCloner.deepCopy(result));
	        }
	        logger.debug("MasterCacheUtil.hModuleField.size()>>>>>"+MasterCacheUtil.hModuleField.size());
	        // The cache receives the unfiltered list through ObjectCloner.deepCopy, while the
	        // caller receives the role-filtered list, also passed through ObjectCloner.deepCopy.
	        return (Vector) ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveFieldWithRoles(entityID,tabID,moduleID,result,masterUserM));
		} catch(Exception e){
		   logger.error("ERROR", e);
           throw new MasterDAOException(e.getMessage());
		} finally {
			// Commit runs even though this method only reads. Each cleanup step has its own try so
			// a failure closing one resource does not stop the others, and cleanup errors are
			// dropped.
			try { if(conn!=null) { conn.commit(); } } catch (Exception e) { }	
	        try { if(rs != null) rs.close();rs = null; } catch (Exception e) { }
	        try { if(ps != null) ps.close(); ps = null; } catch (Exception e) { }
	        try { if(conn != null) conn.close(); conn = null; } catch (Exception e) { }
		}
	}




	/**
	 * Field loader for many-row screens. It differs from loadDatafromModuleField in its cache key
	 * (module ID plus __MANY), in keeping fields that have a JOIN_SEARCH_TABLE, in reading
	 * JOIN_SEARCH_TABLE, NEXT_ENTITY_ID and NEXT_TAB_ID, in taking only AUTHEN = 'N' fields, and
	 * in never attaching microflow actions. On a cache miss the role filter runs after the
	 * connection is closed and its result is returned without a deepCopy pass.
	 */
	@Override
	public Vector loadDatafromModuleFieldMany(String entityID,String tabID ,String moduleID,MasterUserM masterUserM) throws MasterDAOException{			
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;		
		
		Vector result = new Vector();
		
		logger.info("Class --- TIBERO --- 02 table as "+moduleID);
		
		try{
			String schemaLocalName = schemaLocal;			
			if(!(schemaLocalName==null||"".equals(schemaLocalName))){
				 schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			// cached fields are filtered by role and handed out as a copy
			if(MasterCacheUtil.hModuleField.containsKey(moduleID + "__MANY")){
				Vector prmModulefields = (Vector)MasterCacheUtil.hModuleField.get(moduleID + "__MANY");
				return (Vector)ObjectCloner.deepCopy(UserManagement.getInstance()
						                .checkHaveFieldWithRoles(entityID, tabID, moduleID, prmModulefields, masterUserM));
			}
			
			// Same MF_ID-keyed lookups as the single-form loader, without the microflow map.
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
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
			// Only fields with AUTHEN = 'N' are loaded; there is no role-based union here, unlike
			// the loader that takes a role name.
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" AND MF.MODULE_ID = ? ");
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");
			
			String dsql = sql.toString();
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			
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
				// The join search table is kept so the many-row readers can qualify this field's
				// column with that table instead of the main table.
				moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));
				
				if(rs.getTimestamp("CREATE_DATE")!=null){
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE")!=null){
					moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				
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
				
				// Fields without an entry in these maps keep the model's defaults for property
				// code, validation codes and dependency fields.
				if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				if(null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));
				}
				if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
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
				
				// Next entity and tab IDs are copied as stored; NULL columns leave them null.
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
				// Same LABEL rule as the single-form loader: the MF_ID stands in for a missing
				// field ID and the field is made GUI-only.
				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
				    if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
				        moduleFieldM.setFieldID(moduleFieldM.getMfID());
				    }
				    moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
				
			}
												
			// size() <= MODULE_FIELD_LIMIT_SIZE (1000000) lets the map grow to 1,000,001 entries, since the put happens
			// after the check.
			if (MasterCacheUtil.hModuleField.size()<=MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE){				
				MasterCacheUtil.hModuleField.put(moduleID + "__MANY", ObjectCloner.deepCopy(result));
			}
			logger.debug("MasterCacheUtil.hModuleField.size()>>>>"+MasterCacheUtil.hModuleField.size());
								
		}catch(Exception e){
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{ if(conn != null)conn.commit();  }catch(Exception e){}
			try{ if(rs != null)rs.close(); rs=null;}catch(Exception e){}		
			try{ if(ps != null)ps.close(); ps = null;}catch(Exception e){}
			try{ if(conn != null)conn.close(); conn = null; }catch(Exception e){}
		}
		// Role filtering runs outside the try, after the connection is released. A failure there
		// is wrapped with the original exception as cause, while the errors above keep only the
		// message.
		try {
			return UserManagement.getInstance()
	                .checkHaveFieldWithRoles(entityID, tabID, moduleID, result, masterUserM);
		}catch(Exception e) {
			throw new MasterDAOException(e);
		}
		
	}	
	
	
	/**
	 * Loads per-field style overrides for a module (width and alignment for the form, the search
	 * grid and the label), cached in hCustomStyle by module ID. The same ArrayList instance is
	 * stored in the cache and returned, and a cache hit returns the stored instance, so callers
	 * share one list per module.
	 */
	@Override
	public ArrayList loadDatafromCustomStyle(String moduleID) throws MasterDAOException{		
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;		
				
		ArrayList result = new ArrayList();
		logger.info("Class --- TIBERO --- 03 loadDatafromCustomStyle moduleID="+moduleID); 
		try{
				
			// The cache is checked before the schema prefix is worked out, so a hit costs no
			// database work.
			if(MasterCacheUtil.hCustomStyle.containsKey(moduleID)){
				return (ArrayList)MasterCacheUtil.hCustomStyle.get(moduleID);	
			}	
			
			String schemaLocalName = schemaLocal;			
			if(!(schemaLocalName==null||"".equals(schemaLocalName))){
				 schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			// Styles join to fields through MF_ID and are filtered by the field's module; without
			// ORDER BY the list order is whatever the database returns.
			sql.append("SELECT CS.MF_ID, CS.PROCESS_NAME, MF.FIELD_ID, CS.WIDTH, CS.ALIGN, CS.SHOW_SEARCH_WIDTH, CS.SHOW_SEARCH_ALIGN, CS.LABEL_WIDTH, CS.LABEL_ALIGN  ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_CUSTOM_STYLE CS WHERE MF.MF_ID = CS.MF_ID AND MF.MODULE_ID = ? ");
						
			String dsql = sql.toString();
			logger.info("loadDatafromCustomStyle sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			
			rs = ps.executeQuery();
			
			while(rs.next()){				

				CustomStyleM prmCustomStyleM = new CustomStyleM();		
				
				prmCustomStyleM.setMfID(rs.getString("MF_ID"));
				prmCustomStyleM.setProcessName(rs.getString("PROCESS_NAME"));
				prmCustomStyleM.setFieldID(rs.getString("FIELD_ID"));
				// Widths come through getInt, which gives 0 for a NULL column under JDBC, so an
				// unset width reads as 0.
				prmCustomStyleM.setWidth(rs.getInt("WIDTH"));
				prmCustomStyleM.setAlign(rs.getString("ALIGN"));
				prmCustomStyleM.setShowSearchWidth(rs.getInt("SHOW_SEARCH_WIDTH"));
				prmCustomStyleM.setShowSearchAlign(rs.getString("SHOW_SEARCH_ALIGN"));
				prmCustomStyleM.setLabelWidth(rs.getInt("LABEL_WIDTH"));
				prmCustomStyleM.setLabelAlign(rs.getString("LABEL_ALIGN"));			
				
				result.add(prmCustomStyleM);			
				
			}
						
			// A module with no styles is cached as an empty list, so later calls return it without
			// querying.
			if(MasterCacheUtil.hCustomStyle.size()<=MasterCacheUtil.CUSTOM_STYLE_SIZE){				
				MasterCacheUtil.hCustomStyle.put(moduleID, result);
			}
			logger.debug("MasterCacheUtil.hCustomStyle.size()>>>>"+MasterCacheUtil.hCustomStyle.size());

		}catch(Exception e){
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{ if(conn != null)conn.commit();  }catch(Exception e){}
			try{ if(rs != null)rs.close(); rs=null;}catch(Exception e){}		
			try{ if(ps != null)ps.close(); ps = null;}catch(Exception e){}
			try{ if(conn != null)conn.close(); conn = null; }catch(Exception e){}
		}
		
		return result;
		
	}	


	
	
	/**
	 * Loads the field definitions of a module visible to a role, using the cache when present.
	 */
	@Override
	public Vector loadDatafromModuleField(String moduleID,String role)throws MasterDAOException {
		
		// Loads the fields one role may see on a module. Fields with AUTHEN = 'N' are included for
		// everyone; fields with AUTHEN = 'Y' are added through a UNION only when
		// AuthenticateService returns a non-empty MF_ID list for the role. Example: module M01 and
		// role ADMIN look up the role object M01_ADMIN, and the result is cached under M01__ADMIN.
		// The vector stored in the cache is the one returned, and a hit returns that same
		// instance.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		Vector result = new Vector();
		logger.info("Class --- TIBERO --- 04 table as "+moduleID);
		
		// Unlike the other loaders, the prefix is computed outside the try, before the cache
		// check.
		String schemaLocalName = this.schemaLocal;
		
		if(schemaLocalName != null && !"".equals(schemaLocalName)) {
			schemaLocalName = schemaLocalName + ".";
		} else {
			schemaLocalName = "";
		}
		
		try {
			if(MasterCacheUtil.hModuleField.containsKey(moduleID+"__"+role)){
				return (Vector)MasterCacheUtil.hModuleField.get(moduleID+"__"+role);
			}
			HashMap hFieldPropCodes = this.loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);
			HashMap hFieldValidateCodes = this.loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
			HashMap hFieldDependency = this.loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> "+hFieldDependency);
			
			AuthenticateService authenService = new AuthenticateService();
			// The returned text is placed as the content of an IN (...) list of MF_IDs, so it has
			// to be a comma-separated list the database can parse there; null or empty skips the
			// UNION.
			String authenCondition = authenService.getObjectInRole(moduleID+"_"+role, "Field");
			
			logger.info("loadDatafromModuleField sql>>>>>>>>>>>>  "+ authenCondition);
			ModuleFieldM moduleFieldM;
			
			conn = getConnection(0);
			
			StringBuffer sql = new StringBuffer();
			// The outer select over the MRCH derived table lets one ORDER BY sort both halves of
			// the UNION; UNION also drops rows that appear in both halves.
			sql.append("SELECT MRCH.MF_ID, MRCH.MODULE_ID, MRCH.FIELD_ID, MRCH.SHOW_FIELD_NAME, MRCH.ALIGNMENT,");
			sql.append(" MRCH.OBJ_TYPE, MRCH.SEQ,MRCH.CREATE_BY, MRCH.CREATE_DATE, MRCH.UPDATE_BY, MRCH.UPDATE_DATE, MRCH.TABLE_ID, MRCH.ALIGNMENT, MRCH.TABLE_NAME,");
			sql.append(" MRCH.SEARCH_CRITERIA, MRCH.SHOW_SEARCH ,  MRCH.SEARCH_FROM_TO ,  MRCH.SEARCH_LIKE, MRCH.FIELD_GROUP, MRCH.USE_DUPLICATION_FUNC, MRCH.ONLY_GUI_FLAG, MRCH.FILTER_FLAG  ");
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
			// Optional columns appear in the outer list and in both UNION branches; all three have
			// to list them in the same order, because UNION matches columns by position.
			sql.append("FROM (");
			sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT,");
			sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME ,");
			sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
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
			// The first branch holds the only placeholder, the module ID.
			sql.append("             AND AUTHEN = 'N' AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" \tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append("             AND MF.MODULE_ID = ? ");
			if(null!=authenCondition && !authenCondition.equals("")){
				sql.append("      union ");
				sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT, ");
				sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME,");
				sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH  , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC,MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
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
				// The second branch is restricted by the MF_ID list rather than by module ID, so
				// it relies on the role's list naming fields of this module.
				sql.append("         AND MF.AUTHEN = 'Y' AND MF.OBJ_TYPE <> 'NO' ");
				sql.append(" \t\tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
				sql.append("         AND MF.MF_ID IN ("+authenCondition+") ");
			}
			sql.append(") MRCH");
			
			sql.append(" ORDER BY MRCH.FIELD_GROUP, MRCH.SEQ ");
			
			String dsql = String.valueOf(sql);
			
			logger.info("loadDatafromModuleField sql>>>>>>>>>>>>  "+ dsql);
			
			ps = conn.prepareStatement(dsql);

			// Exactly one placeholder exists, in the first branch, whether or not the UNION is
			// present.
			ps.setString(1, moduleID);
			
			rs = ps.executeQuery();
			// This loader reads fewer columns than the role-free ones, so the view, history,
			// merge, question and condition-tab flags and the prefix-like and ignore-case options
			// stay at the model's defaults.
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
				if(rs.getTimestamp("CREATE_DATE") != null){
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null){
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}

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
				if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				if(null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));
				}
				if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
				}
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

				if(FT024_AccessControl.getInstance().isFeatureUse() && "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))){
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

				// labels without a field id fall back to the MF_ID and are GUI only
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);					
				}
				result.addElement(moduleFieldM);
			}
			// No UserManagement role filter runs here; the SQL does the role selection.
			if(MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE){
				MasterCacheUtil.hModuleField.put(moduleID+"__"+role, result);
			}
		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null){
					conn.commit();
				}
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

	
	/**
	 * Define transient Logger for log4j
	 */

	@Override
	public Vector loadSearchCriteria(String moduleID) throws MasterDAOException {
		// Loads the search-criteria fields of a module, cached in hSearchCriteria by module ID.
		// When getCompositeModules lists other modules, fields come from M_COMPOSITE_FIELD joined
		// on MF_ID, which supplies SEQ and FIELD_GROUP, and the module test widens to the main and
		// composite modules; otherwise SEARCH_CRITERIA_SEQ and SEARCH_FIELD_GROUP of the field are
		// used. The same vector is cached and returned.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		
		logger.info("Class --- TIBERO --- 05 table as "+moduleID);
		
		try {
			
			// Return the cached search criteria if present
			if (MasterCacheUtil.hSearchCriteria.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hSearchCriteria.get(moduleID);
			}

			//Load property code
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			//load dependencyFields
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			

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
			// Zero composite modules selects the plain layout; any positive count switches the
			// SELECT, FROM, WHERE and ORDER BY parts together, so those four branches must keep
			// agreeing.
			int compositeSize = arrComposite.size();
			
			sql.append("SELECT ");
			
			if(compositeSize >0){
				sql.append(" MFC.MF_ID, MFC.SEQ AS SEQ, MFC.FIELD_GROUP AS FIELD_GROUP,");
			}else{
				sql.append(" MF.MF_ID, MF.SEARCH_CRITERIA_SEQ AS SEQ, MF.SEARCH_FIELD_GROUP AS FIELD_GROUP,");
			}			
			
			sql.append(" MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME ,MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.OBJ_TYPE, MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
			sql.append(" MF.SEARCH_CRITERIA, MF.SHOW_SEARCH ,MF.SEARCH_FROM_TO, MF.SEARCH_LIKE ,MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			// COLUMN_COUNT is the size of the largest search field group of the main module,
			// computed by nesting COUNT inside MAX over the groups. Example: groups holding 3, 2
			// and 4 criteria give 4. Its placeholder comes first in the statement text, so it
			// takes parameter 1.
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
				// The composite table is joined on MF_ID, so in composite mode only fields that
				// have a row in M_COMPOSITE_FIELD are returned, main-module fields included.
				sql.append(" , "+schemaLocalName+"M_COMPOSITE_FIELD MFC");
			}
			
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			
			if(compositeSize >0){
				sql.append(" AND MFC.MF_ID = MF.MF_ID");
			}
			
			if(compositeSize ==0){
				// Example of the composite form with composite modules A and B: (MF.MODULE_ID = ?
				// OR MF.MODULE_ID = ? OR MF.MODULE_ID = ?), bound to the main module, then A, then
				// B.
				sql.append(" AND MF.MODULE_ID = ? "); //field in moduleID
			}else{
				sql.append(" AND (MF.MODULE_ID = ? "); //field main in moduleID
				for (int i = 0; i < arrComposite.size(); i++) {
					sql.append(" OR MF.MODULE_ID = ? "); //field in composite module
				}			
				sql.append(" )");
			}
			
			// Only SEARCH_CRITERIA = 'Y' rows of types other than NO are kept, so every returned
			// field ends up with searchCriteria set to true.
			sql.append(" AND MF.OBJ_TYPE <> 'NO' AND MF.SEARCH_CRITERIA = 'Y' ORDER BY ");
			
			if(compositeSize >0){
				sql.append(" MFC.FIELD_GROUP, MFC.SEQ");
			}else{
				sql.append(" MF.SEARCH_FIELD_GROUP, MF.SEARCH_CRITERIA_SEQ ");
			}
			
		
			String dsql = sql.toString();	
			logger.info("loadSearchCriteria sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);

			// Parameter 1 feeds the COLUMN_COUNT subquery and parameter 2 the main module test;
			// composite module IDs follow from 3, in the order getCompositeModules returned them.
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

				// Unlike the form loaders, SHOW_SEARCH and SEARCH_FROM_TO have no explicit false
				// branch; other values keep the model's default.
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}
				
				if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				}

				if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
				}

				// The join search table is read so the table readers can qualify this criterion's
				// column with it.
				moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				// Every field gets the same COLUMN_COUNT value, taken from the subquery.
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
				
				if (FT024_AccessControl.getInstance().isFeatureUse() && "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {					//ACCESSCONTROL
					moduleFieldM.setAclFlag(true);
					moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
					moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
				}
				
				if (FT027_HighlightRow.getInstance().isFeatureUse()) {																				//HIGHLIGHT
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}
				
				if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {																			//HIDE CHECKBOX
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}

				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){ 
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				
				result.addElement(moduleFieldM);

			} // end of while

			// Cached with the same vector that is returned to the caller.
			if(MasterCacheUtil.hSearchCriteria.size()<=MasterCacheUtil.SEARCH_CRITERIA_LIMIT_SIZE){
				MasterCacheUtil.hSearchCriteria.put(moduleID, result);
			}
		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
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
	
	/**
	 * Same as the full overload with a null schema name, so getFieldInfo looks the table up
	 * without an owner filter.
	 */
	@Override
	public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String jndiName) throws MasterDAOException {
		return loadTableData(storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy, orderByType, moduleID, null, jndiName);
	}

	
	
	/*
	 * Method for Load Data From Target Table
	 * 
	 * @param storeHashMap HashMap contain TableName & Search Field & Search Value
	 * @param vSeachCriteria Vector of ModuleFieldM Objects
	 * @param vMapFields Vector of ModuleFieldM Objects for Map result
	 * @param pageNumber Int
	 * @param showSize Int
	 * @param orderBy String
	 * @param moduleID String Desc:For Load Column Key
	 * @return HashMap to View Layer 
	 * @throws MasterDAOException 
	 *  
	 */
	@Override
	public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String schemaName, String jndiName) throws MasterDAOException
	{
		// The first key of storeHashMap names the table, and its inner map holds field ID to
		// search value. Search fields not marked GUI-only are indexed by field ID; GUI-only IDs
		// are collected so their values can be dropped. Empty and GUI-only entries are removed,
		// vFieldIDs fixes one iteration order, and that order is used both to write the WHERE
		// conditions and to bind them, which keeps placeholders and values aligned. Rows are read
		// through a ROWNUM window and the total comes from a separate COUNT query.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hResult = new HashMap();
		HashMap hDatas = null;		
		Vector result = new Vector();
		int allrecords = 0;
		ColumnStructureM colM = null;
		// Only the first key is used; with more than one table in the map, which one comes first
		// depends on HashMap order.
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- TIBERO --- 06 loadTableData table as "+aTableName.get(0));
		// Example: page 3 with 20 rows per page gives rows 41 to 60; the ROWNUM window below
		// derives the same bounds as RECORD_POS > 40 and RECORD_POS <= 60.
		int startRow = (pageNumber*showSize)-showSize + 1;
		int finishRow = pageNumber*showSize;
		ModuleFieldM moduleFieldM;

		ArrayList arrOnlyGUIFlags = new ArrayList( );
		HashMap moduleFiledsHashMap = new HashMap();
		for( int i=0; i < vSeachCriteria.size(); i++){
			moduleFieldM = (ModuleFieldM)vSeachCriteria.get( i );
			
			// Search values are looked up in this map by field ID, so every key left in the search
			// map, after its FROM_TO___ prefix is stripped, needs a non-GUI entry from
			// vSeachCriteria.
			if( ! moduleFieldM.isOnlyGUIFlag() ) {
				moduleFiledsHashMap.put( moduleFieldM.getFieldID() , moduleFieldM);
			}else{
				arrOnlyGUIFlags.add( moduleFieldM.getFieldID() );
			}
		}

	
		try{
			
			// The method's schemaName parameter reaches only this column-type lookup; the FROM
			// clause below uses this.schemaName, the inherited field that the parameter shadows.
			HashMap hDataType = this.getFieldInfo( (String) aTableName.get(0), schemaName, jndiName );
			HashMap hKeys = getFieldKeyInfo( moduleID );
			Vector vKeys = new Vector(hKeys.keySet());
			
			// Work on a copy so empty search values can be dropped
			HashMap hValues = (HashMap)ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			
			for( int i=0; i < vTempFields.size(); i ++ ){
				String fieldID = (String) vTempFields.get(i);
				
				// Range keys stay even when empty because their value is a two-element list of
				// bounds, not a string; plain keys with null or empty-string values are dropped so
				// they add no condition.
				if(fieldID.indexOf("FROM_TO___") == -1 && ( hValues.get( fieldID ) == null || "".equals( hValues.get( fieldID ) ) ) )
					hValues.remove( fieldID );
			}
			
			// GUI-only fields have no table column, so their values are removed before the SQL is
			// built.
			for( int c= 0 ; c < arrOnlyGUIFlags.size( ); c++ ) {
				String fieldID = (String) arrOnlyGUIFlags.get( c );
				hValues.remove( fieldID  );
			}
			
			Vector vFieldIDs = new Vector(hValues.keySet());

			// A non-empty JNDI name chooses the data source; otherwise the entity's JNDI name from
			// the superclass is used.
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			}else{
				conn = this.getConnection(this.entityJNDIName);
			}
			
			StringBuffer sql = new StringBuffer();
	    	sql.append(" SELECT "+aTableName.get(0)+".* FROM ");

			// check for another datasource
	    	sql.append(this.schemaName+(String) aTableName.get(0));

	    	// WHERE is added only when some search value survived the filtering, so an empty
	    	// search selects the whole table.
	    	if(!hValues.isEmpty())
	    	 sql.append(" WHERE ");
	    	for(int i=0;i<vFieldIDs.size();i++)
	    	{    	  
	    	  String data = (String) vFieldIDs.get(i);
	    	  if( data.indexOf("FROM_TO___") != -1) {
	    		  // FROM_TO___ is ten characters long, so substring(10) gives the field ID; for
	    		  // example FROM_TO___AMOUNT becomes AMOUNT.
	    		  String fieldID = data.substring( 10 , data.length() );
	    		  moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get( fieldID );
		    	  // Date fields of type DB use an exclusive upper bound, and the binding step
		    	  // moves the upper date one day forward, so a range ending on day E still
		    	  // includes every time on day E. Other types use an inclusive upper bound.
		    	  if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
		    	  	sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" < ? ) ");
		    	  }else{
		    		  sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" <= ? ) ");
		    	  }
		    	  // AND is written only between conditions, judged by position in vFieldIDs.
		    	  if((i+1) < vFieldIDs.size())
		    	   sql.append(" AND ");
    		  
	    	  }else{ 
    		  
	    		  moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get( data );
		    	  // A single DB value becomes a one-day range, the date itself up to the next day,
		    	  // bound below as two parameters.
		    	  if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
		    	  	sql.append(" ( "+(String)vFieldIDs.get(i)+" >= ?  and "+(String)vFieldIDs.get(i)+" < ? ) ");
		    	  }else{
		    		  String preUpper = "";
		    		  String postUpper = "";
		    		  // With ignore-case, both the column and the bound value are wrapped in
		    		  // UPPER, so the comparison is case-insensitive on the database side.
		    		  if(moduleFieldM.isSearchIgnoreCase() ){
		    			  preUpper ="UPPER(";
		    			  postUpper = ")";
		    		  }
		    		  // LIKE is chosen when either wildcard flag is set; the % signs are added to
		    		  // the value at binding time, not written into the SQL.
		    		  if(moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()){
		    			  sql.append(" "+preUpper+(String)vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
		    		  }else{
		    			  sql.append(" "+preUpper+(String)vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");	
		    		  }
		    	  }
		    	  if((i+1) < vFieldIDs.size())
		    	   sql.append(" AND ");
	    	  }
	    	}    	
	    	
	    	// A caller-supplied ORDER BY is used only when isOrderByColumns finds every named
	    	// column in the table metadata, and the direction is appended only when it is ASC or
	    	// DESC; otherwise the query stays unordered.
	    	if((orderBy != null && !"".equals(orderBy)) && isOrderByColumns(hDataType, orderBy) ) {
	    		sql.append(" order by "+orderBy+" "+(isOrderDirection(orderByType) ? orderByType : ""));
	    	}

	    	String dsql = String.valueOf(sql);
	    	// Tibero paging via ROWNUM
	    	String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "+dsql+" )  CROPROW ) "
	    						  +" WHERE RECORD_POS > "+((pageNumber*showSize)-showSize)+" and RECORD_POS <= "+(pageNumber*showSize);
	    	// With showSize 0 both window bounds would be 0 and select nothing, so the wrapper is
	    	// kept without its WHERE and every matching row is returned.
	    	if(showSize == 0){
				// no paging: all rows
				rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "+dsql+" )  CROPROW ) ";
			} 

	    	// The count wraps the same unpaged query and takes the same parameters, so each bind
	    	// below is applied to both statements at the same position.
	    	String countString = "SELECT COUNT(1) as TOTALCOUNT FROM ("+dsql+")";			

	    	
			logger.info
			(
					MasterConstant.FILE_NEW_LINE
					+MasterConstant.FILE_NEW_LINE
					+"=========================================== SQL COMMAND ==========================================="
					+MasterConstant.FILE_NEW_LINE 
					+rowNumString
					+MasterConstant.FILE_NEW_LINE
					+"==================================================================================================="
					+MasterConstant.FILE_NEW_LINE
			);

	    	ps = conn.prepareStatement(rowNumString);
	    	psTotal = conn.prepareStatement(countString);
	    	
	    	// seq is the next placeholder position. Each field adds one at the end of the loop,
	    	// and range and DB fields add one more inside their branch, because they occupy two
	    	// placeholders.
	    	int seq = 1;
	    	for(int i=0;i<vFieldIDs.size();i++)
	    	{
	    		String fieldID = (String)vFieldIDs.get(i);
	    		if( fieldID.indexOf( "FROM_TO___" ) != -1) {
		    	  	
	    			// The range value is a list: index 0 is the lower bound, index 1 the upper
	    			// bound.
	    			ArrayList dataList = (ArrayList)hValues.get(fieldID);
	    			String tmpfieldID = fieldID.substring(10, fieldID.length());
			        colM = (ColumnStructureM)hDataType.get(tmpfieldID);
			        
			        moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get( tmpfieldID );
			        
			        if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
			        	generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
				        generatePrepareStatment(psTotal,colM.getDataType(),dataList.get(0),seq);
				        
				        seq++;

				        // Calendar in Locale.US adds one calendar day to the upper date; the cast
				        // expects java.sql.Date, the Date class imported in this file.
				        Calendar cal = Calendar.getInstance(Locale.US);
				        cal.setTime((Date) dataList.get(1));
				        cal.add(Calendar.DATE, 1);
				        
				        generatePrepareStatment(ps,colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);
				        generatePrepareStatment(psTotal,colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);	
		    		  
			        }else{
				        
				        generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
				        generatePrepareStatment(psTotal,colM.getDataType(),dataList.get(0),seq); 
				        seq++;
				        generatePrepareStatment(ps,colM.getDataType(),dataList.get(1),seq);
				        generatePrepareStatment(psTotal,colM.getDataType(),dataList.get(1),seq);	    		  
			        }
		    	  
	    		}else{
			    	
	    			// Non-range fields take their type from the main table; this loader does no
	    			// join-table type lookup and writes unqualified column names.
	    			colM = (ColumnStructureM)hDataType.get(fieldID);
	    			moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get( fieldID );
	    			String preLike = "";
	    			String postLike = "";
	    			// Wildcards follow the flags: pre-like puts % before the value, like puts %
	    			// after. Example: ABC with both flags becomes %ABC%, which
	    			// generatePrepareStatment then binds as a string whatever the column type.
	    			if (moduleFieldM.isSearchPreLike())
	    				preLike = "%";
	    			if (moduleFieldM.isSearchLike())
	    				postLike = "%";
			        if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
			        	
						// A single DB value is bound twice, once as given and once moved one day
						// forward, matching the two placeholders of its one-day range.
						generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID),seq);
				        generatePrepareStatment(psTotal,colM.getDataType(),hValues.get(fieldID),seq);
				        seq++;

				        Calendar cal = Calendar.getInstance(Locale.US);
				        cal.setTime((Date) hValues.get(fieldID));
				        cal.add(Calendar.DATE, 1);
				        
				        generatePrepareStatment(ps,colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);
				        generatePrepareStatment(psTotal,colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);
				        
				        
				    }else{
			        
		    			generatePrepareStatment(ps,colM.getDataType(),preLike+hValues.get(fieldID)+postLike,seq);
		    			generatePrepareStatment(psTotal,colM.getDataType(),preLike+hValues.get(fieldID)+postLike,seq);
			        }
		    	}
	    		seq++;
		    	
	    	}
			rs = ps.executeQuery();
			// getTotalAllRec runs psTotal and closes it together with its result set; the paged
			// rows are then read from rs.
			allrecords = this.getTotalAllRec(psTotal);
			while(rs.next())
			{
				// Each row map is keyed by field ID for every mapped field, including fields
				// stored with a null value.
				hDatas = new HashMap();
				for(int i=0;i<vMapFields.size();i++)
				{

					moduleFieldM = (ModuleFieldM)vMapFields.get(i);
					Object objData = null;
					// Fields of type NO are not typed by the table metadata: with a result-set
					// date format they go through FT025_DisplayDateFormatField, otherwise they are
					// read as strings by field ID. Other non-GUI fields must exist in hDataType or
					// the whole load fails; GUI-only fields are stored with a null value.
					if(moduleFieldM.getObjType().equalsIgnoreCase("NO"))
					{
						
						if( !MasterUtil.empty(moduleFieldM.getRsDateFormat()) ){
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM );
						}else{
							objData = rs.getString(moduleFieldM.getFieldID());
						}
						
					}else if(!moduleFieldM.isOnlyGUIFlag()){
						//GET COLUMN NAME & DATA TYPE
						colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
						if( colM == null){
							throw new Exception(moduleFieldM.getFieldID()+" : "+"Column name not found.");
						}
						objData = generateResultSet(rs,colM.getDataType(),moduleFieldM.getFieldID());

					}
					hDatas.put(moduleFieldM.getFieldID(),objData);
				}

				//GET COLUMN KEY & DATA TYPE				
				HashMap putKeys = new HashMap();
				// Primary key values of the module are gathered into one map under KEY in each
				// row, keyed by the column name that getFieldKeyInfo reports; a module with no
				// keys leaves KEY out of the row.
				for(int i=0;i<vKeys.size();i++)
				{
					String fieldId = (String)vKeys.get(i);
					colM = (ColumnStructureM)hKeys.get(fieldId);
					Object objData = generateResultSet(rs,colM.getDataType(),fieldId);
					putKeys.put(colM.getFieldName(),objData);
					hDatas.put("KEY",putKeys);
				}				
				
			    result.addElement(hDatas);
			}
			
			// ALL_VOLUME holds the total as a string, not an Integer.
			hResult.put("ALL_VOLUME",Integer.toString(allrecords));	
			hResult.put("DATA",result);
			
		} catch(Exception e){
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		}finally{ 		
		    try{ 
		        if(conn != null) 
		            conn.commit();
		    }catch(Exception e){} 
		    try{ 
		        if(rs != null) 
		            rs.close(); 
		        rs = null;
		    } catch(Exception e){}
		    try{ 
		        if(ps != null) 
		            ps.close();
		        ps = null;
		    } catch(Exception e){} 
		    try{ 
		        if(conn != null) 
		            conn.close();
		        conn = null;
		    } catch(Exception e){} 
		}
		return hResult;
	}	
	
	/**
	 * Accepts an ORDER BY list only when each comma-separated part is a known column, optionally
	 * followed by ASC or DESC. Example: NAME DESC, ID passes if NAME and ID are columns of the
	 * table; LOWER(NAME) and NAME NULLS LAST fail, and so does A,,B, because its empty part yields
	 * a blank column name.
	 */
	private boolean isOrderByColumns(HashMap hDataType, String orderBy) {
		String[] parts = orderBy.split(",");
		for (int i = 0; i < parts.length; i++) {
			String[] words = parts[i].trim().split("\\s+");
			if (words.length == 0 || words.length > 2)
				return false;
			if (words.length == 2 && !isOrderDirection(words[1]))
				return false;
			if (!hasColumn(hDataType, words[0]))
				return false;
		}
		return true;
	}

	/**
	 * Column names are matched case-insensitively against the metadata keys; a null map or a blank
	 * name gives false.
	 */
	private boolean hasColumn(HashMap hDataType, String name) {
		if (hDataType == null || name == null || "".equals(name))
			return false;
		for (Object key : hDataType.keySet()) {
			if (key != null && name.equalsIgnoreCase(String.valueOf(key)))
				return true;
		}
		return false;
	}

	/**
	 * Surrounding spaces are ignored and case does not matter; null gives false.
	 */
	private boolean isOrderDirection(String orderByType) {
		return orderByType != null && ("ASC".equalsIgnoreCase(orderByType.trim()) || "DESC".equalsIgnoreCase(orderByType.trim()));
	}

	/**
	 * Forwards with a null schema name, so the main table's metadata is looked up without an owner
	 * filter.
	 */
	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String jndiName) throws MasterDAOException
	{
		return this.loadTableData(sqlCommand, storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy, orderByType, moduleID, null, jndiName);
	}


	/**
	 * Get data which will be used for table display. Filter will be included
	 * in this stage. Returns a map holding the total record count
	 * ("ALL_VOLUME") and the rows of the requested page ("DATA").
	 * 
	 * @throws MasterDAOException
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String schemaName, String jndiName) throws MasterDAOException {

		// Wraps caller SQL with the search conditions, paging and a row count. ORDER BY and GROUP
		// BY are cut off the tail of sqlCommand, the conditions are appended after WHERE or AND,
		// and the two clauses are put back in order. Column types come from the module's table
		// plus the tables of its composite modules. FT005 parameter replacement and session tags
		// run on the finished text, session-tag values take the first placeholders, and the total
		// arrives as a COUNT(1) OVER () column on each row.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- TIBERO --- 07 loadTableData(sqlCommand) table as " + aTableName.get(0));
		int startRow = ((pageNumber * showSize) - showSize) + 1; // starting row of the page
		int finishRow = pageNumber * showSize; // finishing row of the page

		// index search fields by field ID
		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		// Same split as the table loader: GUI-only IDs are collected to be removed from the search
		// values.
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (moduleFieldM.isOnlyGUIFlag() == false) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}

		try {

			String strGroupBy = "";
			String strOrderBy = "";

			// split off an ORDER BY clause of the given SQL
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

			// getTableNameByModuleID gives an empty string when the module has no table row or the
			// lookup fails; the first store key then names the table.
			String tablename = getTableNameByModuleID(moduleID);

			if ("".equals(tablename)) {
				tablename = (String) aTableName.get(0);
			}

			// Main-table types use the optional owner filter; the composite tables below are
			// looked up without it.
			HashMap hDataType = getFieldInfo(tablename, schemaName, jndiName);

			boolean compositeFlag = true;

			HashMap hDataTypeC = new HashMap();

			// Composite modules add the columns of their own tables to hDataTypeC; each
			// ColumnStructureM carries the table name getFieldInfo was called with, which lets a
			// search field be qualified with the table that owns it.
			if (compositeFlag) {

				ArrayList arrComposite = getCompositeModules(moduleID);
				for (int i = 0; i < arrComposite.size(); i++) {
					String compositeModule = (String) arrComposite.get(i);
					tablename = getTableNameByModuleID(compositeModule);
					HashMap m2 = getFieldInfo(tablename, jndiName);
					hDataTypeC.putAll(m2);
				}
			}

			// A caller order is accepted when all its columns belong to the main table, or all to
			// the composite tables, and it then replaces any ORDER BY cut from sqlCommand;
			// otherwise the cut clause is put back unchanged.
			if (orderBy != null && !"".equals(orderBy) && (isOrderByColumns(hDataType, orderBy) || isOrderByColumns(hDataTypeC, orderBy))) {
				strOrderBy = " ORDER BY " + orderBy + " " + (isOrderDirection(orderByType) ? orderByType : "");
			}

			// Key columns of the module, read into the KEY map of each row.
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// The filtering below works on the map returned by ObjectCloner.deepCopy rather than
			// on the caller's inner map.
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));

			Vector vTempFields = new Vector(hValues.keySet());

			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				if (fieldID.indexOf("FROM_TO___") == -1 && (hValues.get(fieldID) == null || "".equals(hValues.get(fieldID)))) {
					hValues.remove(fieldID);
				}
			}

			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}
			Vector vFieldIDs = new Vector(hValues.keySet());
			// get connection from having JNDI Name
			if (jndiName != null && !jndiName.equals("")) {
				conn = super.getConnection(jndiName);
			} else {
				conn = super.getConnection(this.entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			String fromTableName = (String) aTableName.get(0); // db table name

			// append WHERE or AND when there are filter values
			if (sqlCommand.toUpperCase().indexOf("WHERE") == -1) {

				if (!hValues.isEmpty()) {
					sqlCommand = sqlCommand + " WHERE ";
				}
			} else {
				if (!hValues.isEmpty()) {
					sqlCommand = sqlCommand + " AND ";
				}
			}

			sql.append(sqlCommand);

			// The default qualifier is the bare store key plus a dot, so sqlCommand has to name or
			// alias the main table that way for the conditions to resolve.
			String aliasName = ((String) aTableName.get(0)) + '.'; // alias.col
																	// eg
																	// (user_profile.user_id)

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

				// A field with a join search table is qualified with that table instead.
				if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
					tableName = moduleFieldM.getJoinSearchTable() + '.';
				} else {
					tableName = aliasName;
				}

				if (data.indexOf("FROM_TO___") != -1) {

					String fieldID = data.substring(10, data.length());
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
					String preUpper = "";
					String postUpper = "";

					if (moduleFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}

					String vField = (String) vFieldIDs.get(i);

					String searchFieldID = (String)vFieldIDs.get(i);
					// If the field is a column of a composite module's table, that table's name
					// replaces the qualifier chosen above.
					ColumnStructureM tmp = (ColumnStructureM)hDataTypeC.get(searchFieldID);
					String tableNameOfField;
					if (tmp==null) {
						tableNameOfField = tableName;
					} else {
						tableNameOfField = tmp.getTableName()+".";
					}

					if (moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()) {

						// check it's JoinTable then remove last dot
						// (tablename.columnname)
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							sql.append(" " + preUpper + tableNameOfField.substring(0, tableName.length() - 1) + postUpper + " like " + preUpper + "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableNameOfField + (String) vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							sql.append(" " + preUpper + tableNameOfField.substring(0, tableName.length() - 1) + postUpper + " = " + preUpper + "?" + postUpper + " ");
						} else {

							sql.append(" " + preUpper + tableNameOfField + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
						}
					}

					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}

			}

			// Group and order clauses go back after the conditions in their SQL order.
			sql.append(" " + strGroupBy + " " + strOrderBy);

			String dsql = String.valueOf(sql); // get real sql to run
			/*
			 * FT : Check whether the SQL Parameter feature is used, then
			 * call SQL Parameter
			 */
			ExtendFeature ef = ExtendFeature.getInstance();
			// FT005_SqlParameter receives the unfiltered search map, so its parameters can use
			// values that were dropped from the WHERE conditions as empty or GUI-only.
			boolean sqlParameter = ef.useFeature("FT005_SqlParameter");
			if (sqlParameter) {
				/* FT call SQLParameter with HashMap, dsql*/
				HashMap allTableValue = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));
				dsql = FT005_SqlParameter.replaceParameter(allTableValue,dsql);
			}
			// find session Tag
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			// values bound for the session tags
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);
			
			
			// Replace session tag to true value
			dsql = MasterUtil.replaceSessionTag(dsql,listSession);
			
			// COUNT(1) OVER () is evaluated over the whole derived table before the outer
			// RECORD_POS filter, so each returned row carries the full total. Example: with 57
			// matching rows, page 3 of 20 returns rows 41 to 57, each with RESULT_COUNT 57.
			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS, COUNT(1) OVER () RESULT_COUNT , CROPROW.* FROM ( " + dsql + " )  CROPROW ) WHERE RECORD_POS > " + ((pageNumber*showSize)-showSize) + " and RECORD_POS <= " + (pageNumber*showSize);
			// without paging; RESULT_COUNT is still needed when reading the rows
			String rowNumStringTestCase = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS, COUNT(1) OVER () RESULT_COUNT , CROPROW.* FROM ( "+dsql+" )  CROPROW )  ";
			// Page size 0 drops the window for the same reason as in the table loader: both bounds
			// would be 0.
			if(showSize==0) {
				rowNumString = rowNumStringTestCase;
			}
			logger.info(MasterConstant.FILE_NEW_LINE+MasterConstant.FILE_NEW_LINE+"=========================================== SQL COMMAND ==========================================="+MasterConstant.FILE_NEW_LINE+rowNumString+MasterConstant.FILE_NEW_LINE+"==================================================================================================="+MasterConstant.FILE_NEW_LINE);
			
			// The count statement receives the same binds as the paged one.
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql + ")";

			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);

			// set data of session
			int seq = 1 + listPrepare.size();
			// Session values are bound to both statements so each keeps the same positions for the
			// search parameters that follow.
			for (int i=0;i<listPrepare.size();i+=1) {
				 ps.setString(i+1, (String)listPrepare.get(i));
				 psTotal.setString(i+1, (String)listPrepare.get(i));
			}
			// set data of fieldset
			for (int i = 0; i < vFieldIDs.size(); i++) {

				String fieldID = (String) vFieldIDs.get(i);

				if (fieldID.indexOf("FROM_TO___") != -1) {
					logger.debug("FROM_TO");
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);

					ColumnStructureM colM = null;
					// A field of a join search table gets its type from that table through
					// getFieldInfoSpecifyField, otherwise from the main table; a missing column
					// aborts the load.
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : "
									+ "Column name not found.");
						}
					}

					// DB ranges take their upper date one day forward to match the exclusive upper
					// bound written above.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(0), seq);
						// upper bound is exclusive, so move it to the next day
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								new Date(cal.getTimeInMillis()), seq);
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

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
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
						// check it's JoinTable or not
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", preLike + (String) hValues.get(fieldID) + postLike, seq);
							generatePrepareStatment(psTotal, "VARCHAR", preLike + (String) hValues.get(fieldID) + postLike, seq);
						} else if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
							generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
							generatePrepareStatment(psTotal, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
						}

					} else if (!moduelFieldM.isSearchLike() && !moduelFieldM.isSearchPreLike()) {

						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, "VARCHAR", hValues.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
						}
					}

				}

				seq++;
			}
			rs = ps.executeQuery();

			while (rs.next()) {
				HashMap hDatas = new HashMap();
				// The total is taken from each row; with no rows it stays 0.
				allrecords = rs.getInt("RESULT_COUNT");

				for (int i = 0; i < vMapFields.size(); i++) {

					// check it's no table column or not(d.d has no.)
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					Object objData = null;
					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
						if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
						} else {
							objData = rs.getString(moduleFieldM.getFieldID());
						}

					} else if (moduleFieldM.isOnlyGUIFlag() == false) {
						// Result columns are typed only from the main table's metadata, so a
						// mapped field has to be a column there or the load fails.
						ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
						if (colM == null) {
							throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
						}
						objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
					}

					hDatas.put(moduleFieldM.getFieldID(), objData);
				}

				// Each row's KEY map holds the module's primary key values by column name; a key
				// missing from the key metadata aborts the load.
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {

					String fieldId = (String) vKeys.get(i);
					ColumnStructureM colM = (ColumnStructureM) hKeys
							.get(fieldId);
					if (colM == null) {
						throw new Exception(fieldId + " : "
								+ "Column name not found.");
					}
					Object objData = generateResultSet(rs,
							colM.getDataType(), fieldId);
					putKeys.put(colM.getFieldName(), objData);

					hDatas.put("KEY", putKeys);
				}

				// put all data of columns in d.d. that in 1 row to slot of
				// vector
				result.addElement(hDatas);
			}

			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);

		} catch (Exception e) {
			logger.error("loadTableData Error = ",e);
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
	 * Reads rows for the duplicate-check feature. storeData is a flat map of field ID to value,
	 * unlike the table-keyed maps of the other readers, and every entry becomes an equality
	 * condition, null values included. Types come from each DuplicationFuncM's own table, paging
	 * walks a scrollable result set, and rows hold the mapped fields plus a KEY map.
	 */
	@Override
	public HashMap loadTableDataForDupFunc(String sqlCommand,
			HashMap storeData, Vector vSeachCriteria, Vector vMapFields,
			int pageNumber, int showSize, String moduleID, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		logger.debug("Class --- TIBERO --- 08 storeData===>" + storeData);
		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;

		HashMap moduleFiledsHashMap = new HashMap();
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			// vSeachCriteria holds DuplicationFuncM objects here, indexed by field ID for the type
			// lookups during binding.
			DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vSeachCriteria.get(i);
			logger.debug("prmDuplicationFuncM.getFieldID() : "
					+ prmDuplicationFuncM.getFieldID());
			moduleFiledsHashMap.put(prmDuplicationFuncM.getFieldID(),
					prmDuplicationFuncM);
		}
		try {
			// The whole SQL is upper-cased, string literals included, so the clause searches below
			// need no case handling.
			sqlCommand = sqlCommand.toUpperCase();
			String strGroupBy = "";
			String strOrderBy = "";
			// GROUP BY is cut first here; if ORDER BY follows it, it goes into strGroupBy with it,
			// and the two are appended back in the same order, so the rebuilt text keeps both
			// clauses.
			if (sqlCommand.indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand
						.indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand
						.indexOf("GROUP BY"));
			}
			if (sqlCommand.indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand
						.indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand
						.indexOf("ORDER BY"));
			}
			logger.debug("sqlCommand===>" + sqlCommand);

			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			// storeData is used as given, not copied or filtered.
			HashMap hValues = storeData;
			Vector vFieldIDs = new Vector(hValues.keySet());
                       if (jndiName != null && !jndiName.equals("")) {
                               conn = this.getConnection(jndiName);
                       }
                       else {conn = this.getConnection(entityJNDIName);}
			StringBuffer sql = new StringBuffer();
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
				new ModuleFieldM();
				// tableName stays empty, so conditions use unqualified column names such as CODE =
				// ?.
				sql.append(" " + tableName + (String) vFieldIDs.get(i)
						+ " = ? ");
				if ((i + 1) < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("loadTableDataForDupFunc sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql,	ResultSet.TYPE_SCROLL_SENSITIVE,	ResultSet.CONCUR_READ_ONLY);
			
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) moduleFiledsHashMap.get(fieldID);
				ColumnStructureM colM = null;
				// The type lookup runs once per field through getFieldInfo, which serves repeated
				// tables from its cache.
				HashMap hDataType = getFieldInfo(prmDuplicationFuncM.getTableName(), jndiName);
				colM = (ColumnStructureM) hDataType.get(fieldID);
				if (colM == null) {
					throw new Exception(fieldID + " : "	+ "Column name not found.");
				}
				generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
				seq++;
			}
			rs = ps.executeQuery();
			// The total is the number of the last row; the cursor is then set just before the page
			// start. Example: page 3 of 10 calls absolute(20), so the next row read is row 21.
			rs.last();
			allrecords = rs.getRow();
			logger.info("startRow" + dsql);
			if ((startRow - 1) == 0) {
				rs.beforeFirst();
			} else {
				rs.absolute(startRow - 1);
			}
			int t = 0;
			boolean inloop = true;
			// t counts rows taken for the page; inloop stops the loop after showSize rows.
			while (rs.next() && inloop) {
				if (++t <= showSize) {
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();
					logger.debug("loadTableData === vShowFields.size() "+ vMapFields.size());
					for (int i = 0; i < vMapFields.size(); i++) {
						DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vMapFields.get(i);
						Object objData = null;
						HashMap hDataType = getFieldInfo(prmDuplicationFuncM.getTableName(),jndiName);
						ColumnStructureM colM = (ColumnStructureM) hDataType.get(prmDuplicationFuncM.getFieldID());
						if (colM == null) {
							throw new Exception(prmDuplicationFuncM.getFieldID()+ " : "	+ "Column name not found.");
						}
						objData = generateResultSet(rs, colM.getDataType(),prmDuplicationFuncM.getFieldID());
						logger.debug("loadTableData === dup objData" + objData);
						hDatas.put(prmDuplicationFuncM.getFieldID(), objData);
					}
					// Keys go into a KEY map by column name, as in the other readers.
					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
						if (colM == null) {
							throw new Exception(fieldId + " : "	+ "Column name not found.");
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
				if (conn != null)
					conn.commit();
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
	 * Loads the columns shown in the search result grid, cached in hShowSearch by module ID and
	 * ordered by SHOW_SEARCH_SEQ, which becomes each field's seq. Composite modules widen the
	 * module test as in loadSearchCriteria, but without the composite-field join. Only SHOW_SEARCH
	 * = 'Y' filters the rows, so object type NO is not excluded here, and the same vector is
	 * cached and returned.
	 */
	@Override
	public Vector loadShowColumnsSearch(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class --- TIBERO --- 09 table as " + moduleID);
		try {
			if (MasterCacheUtil.hShowSearch.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hShowSearch.get(moduleID);
			}
		
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
			
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,"	+
				"UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,"	+
				" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,"	+
				"MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,"+
				"UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, "	+
				" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.ALIGNMENT , MF.FILTER_FLAG , MF.FIELD_GROUP , MF.VIEW_FLAG, "
				+	" MF.NEXT_ENTITY_ID, MF.NEXT_TAB_ID ");
			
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
			sql.append(" FROM " + schemaLocalName + "M_TABLE MT,"+ schemaLocalName + "M_MODULE MM, "
					+ schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");

			ArrayList arrComposite = getCompositeModules(moduleID);
			// Parameter 1 is the main module and composite module IDs follow from 2 in list order.
			// Example: composites A and B give three placeholders bound to the main module, A and
			// B.
			if(arrComposite.size() == 0){
				sql.append(" AND MF.MODULE_ID = ? ");
			}else{
				sql.append(" AND (MF.MODULE_ID = ? ");
				for(int i=0; i<arrComposite.size(); i++){
					sql.append(" OR MF.MODULE_ID = ? ");
				}
				sql.append(" )");
			}
			
			// Rows are ordered only by SHOW_SEARCH_SEQ, so with composite modules the fields of
			// all modules interleave by that number.
			sql.append(" AND MF.SHOW_SEARCH = 'Y' ORDER BY MF.SHOW_SEARCH_SEQ ");

			String dsql = String.valueOf(sql);
			logger.info("loadShowColumnsSearch sql>>>>>>>>>>>>" + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			// composite module ids follow the main module id
			for(int i=0; i<arrComposite.size(); i++){
				ps.setString(i + 2, (String)arrComposite.get(i));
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

				if (null != hFieldPropCodes
						&& hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes
							.get(rs.getString("MF_ID")));
				}
				if (null != hFieldDependency
						&& hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM
							.setVDependencyFields((Vector) hFieldDependency
									.get(rs.getString("MF_ID")));
				}
				
				// Next entity and tab IDs are copied as stored; NULL leaves them null.
				moduleFieldM.setNextEntityID(rs.getString("NEXT_ENTITY_ID"));
				moduleFieldM.setNextTabID(rs.getString("NEXT_TAB_ID"));
				
				if (FT024_AccessControl.getInstance().isFeatureUse()
						&& "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
					moduleFieldM.setAclFlag(true);
					moduleFieldM
							.setDfAclMode(rs.getString("DF_ACL_MODE"));
					moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
				}
                               if (FT027_HighlightRow.getInstance().isFeatureUse()) {
                                       moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs
                                                       .getString("HIGHLIGHT_FLAG")));
                               }
                               if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
                                       moduleFieldM
                                                       .setHideCB("Y"
                                                                       .equalsIgnoreCase(rs
                                                                                       .getString("HIDE_CB_FLAG")));
                               }
				// Same LABEL rule as the form loaders: the MF_ID stands in for a missing field ID
				// and the field is marked GUI-only.
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
					moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
			}
			if(MasterCacheUtil.hShowSearch.size() <= MasterCacheUtil.SHOW_SEARCH_LIMIT_SIZE)
				 MasterCacheUtil.hShowSearch.put(moduleID, result);
			 logger.debug("MasterCacheUtil.hShowSearch.size()>>>>"+MasterCacheUtil.hShowSearch.size());
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.commit();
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
		return result;
	}
	
	/**
	 * Forwards with a null schema, so the dictionary query has no owner filter.
	 */
	@Override
	public HashMap getFieldInfo(String tableName, String jndiName) throws MasterDAOException {
		return getFieldInfo(tableName, null, jndiName);
	}


    
    /**
     * Returns column name to ColumnStructureM for a table, with type, length and a Y key flag on
     * primary key columns. The cache key is the table name alone; the schema does not take part in
     * it. Dictionary names are matched on the upper-cased table name, while each ColumnStructureM
     * keeps the name as passed. With FT006_TABLEMETA on, getFieldInfoFromEAF results are merged
     * over the columns on both the cache-hit and database paths.
     */
    @Override
    public HashMap getFieldInfo(String tableName, String schemaName, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.debug("Class --- TIBERO --- 10 getDataType table as "+tableName);
		try {
			// A hit returns the result of ObjectCloner.deepCopy on the cached map, merged with
			// getFieldInfoFromEAF output when FT006_TABLEMETA is on, and opens no connection.
			if (MasterCacheUtil.hFieldInfo.containsKey(tableName)) {
				logger.debug(" getFieldInfo of table "+tableName+":"+MasterCacheUtil.hFieldInfo.get(tableName));
				HashMap cacheData = (HashMap)ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfo.get(tableName));
				if(ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
					if(cacheData!=null) {
						cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
					}else {
						cacheData = getFieldInfoFromEAF(tableName, result, entityID);
					}
					logger.debug("after FT006_TABLEMETA => "+cacheData);
				}
				return cacheData;
			}else{
				if(jndiName!= null && !jndiName.equals("")) {
					conn = getConnection(jndiName);
				}
				else{
					conn = getConnection(entityJNDIName);
				}
				
				StringBuffer tmpsql = new StringBuffer();
				// Columns are outer-joined with (+) to the table's primary key constraint columns,
				// so every column appears and only key columns get keyseq Y.
				tmpsql.append("select  col.COLUMN_NAME colname,   col.DATA_TYPE typename, col.DATA_LENGTH length, case when constraint_type='P' then 'Y' else 'N' end keyseq ");
                tmpsql.append(" from ALL_TAB_COLUMNS col ,  ");
                tmpsql.append(" (SELECT UCOL.CONSTRAINT_NAME,UCOL.COLUMN_NAME,CON.CONSTRAINT_TYPE ");
                tmpsql.append(" FROM ALL_CONS_COLUMNS UCOL, ALL_CONSTRAINTS CON ");
                tmpsql.append(" WHERE UCOL.TABLE_NAME = ?  ");
                tmpsql.append(" AND UCOL.TABLE_NAME = CON.TABLE_NAME  ");
                tmpsql.append(" AND UCOL.CONSTRAINT_NAME = CON.CONSTRAINT_NAME ");
                tmpsql.append(" AND CON.CONSTRAINT_TYPE='P') pk ");
                tmpsql.append(" where TABLE_NAME = ? ");
                // The owner filter and its parameter are added together; with a null schema the
                // statement has two parameters.
                if(schemaName != null) {
                    tmpsql.append(" and col.owner = ? ");
                }
                 tmpsql.append(" and col.column_name = pk.column_name(+) ");
				String dsql = String.valueOf(tmpsql);
				logger.info("getFieldInfo sql>>>>>>>>>>>>  " + dsql);
				ps = conn.prepareStatement(dsql);
				// The same upper-cased table name feeds the constraint subquery and the column
				// query; the owner is upper-cased too.
				ps.setString(1, tableName.toUpperCase());
                ps.setString(2, tableName.toUpperCase());
                if(schemaName != null) {
                    ps.setString(3, schemaName.toUpperCase());
                }
				rs = ps.executeQuery();
				while (rs.next()) {
					ColumnStructureM columnM = new ColumnStructureM();
					columnM.setTableName(tableName);

					columnM.setFieldName(rs.getString("colname"));
					columnM.setDataType(rs.getString("typename"));
					columnM.setLength(rs.getInt("length"));
					if("Y".equals(rs.getString("keyseq")))
						columnM.setKeySeq("Y");
					// Map keys are COLUMN_NAME as the dictionary returns it, which is what field
					// IDs are looked up against in the readers.
					result.put(rs.getString("colname"), columnM);
				}
				
				// An empty map is cached as well when the table is not found, so later calls
				// return it without querying.
				if (MasterCacheUtil.hFieldInfo.size() <= MasterCacheUtil.FIELD_INFO_LIMIT_SIZE) {
					MasterCacheUtil.hFieldInfo.put(tableName, result);
				}
			}
		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(conn != null){conn.commit();}}catch(Exception e){}
			try {if (rs != null) {rs.close();}rs = null;} catch (Exception e) {}
			try {if (ps != null) {ps.close();}ps = null;} catch (Exception e) {}
			try {if (conn != null) {conn.close();}conn = null;} catch (Exception e) {}
		}
		// With the feature off, the map returned is the same one put in the cache, when it was
		// cached; with it on, the merge goes into the deepCopy result. A failure while merging is
		// logged and the plain column map is returned.
		try {
			HashMap cacheData = (HashMap)ObjectCloner.deepCopy(result);
			if(!ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
				return result;
			}else {
				if(cacheData!=null) {
					cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
				}else {
					cacheData = getFieldInfoFromEAF(tableName, result, entityID);
				}
				logger.debug("after FT006_TABLEMETA => "+cacheData);
				return cacheData;
			}
		}catch(Exception e) {
			logger.error("",e);
			return result;
		}
	}
    
    /**
     * Single-column variant of getFieldInfo, used for fields of a join search table. The cache key
     * is table and field joined by __, and no owner filter is applied. The table name is
     * upper-cased for the dictionary but fieldID is compared as given, so it has to be in the
     * dictionary's case already.
     */
    public HashMap getFieldInfoSpecifyField(String tableName, String fieldID, String jndiName) throws MasterDAOException {
    	Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.debug("Class --- TIBERO --- 11 getDataType table as "+tableName);
		try {
			if (MasterCacheUtil.hFieldInfoSpecifyField.containsKey(tableName+"__"+fieldID)) {
				logger.debug(" getFieldInfoSpecifyField of table "+tableName+":"+MasterCacheUtil.hFieldInfoSpecifyField.get(tableName));
				HashMap cacheData = (HashMap) ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfoSpecifyField.get(tableName+"__"+fieldID));
				if(ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
					if(cacheData!=null) {
						cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
					}else {
						cacheData = getFieldInfoFromEAF(tableName, result, entityID);
					}
					logger.debug("after FT006_TABLEMETA => "+cacheData);
				}
				return cacheData;
			} else {
				if(jndiName!= null && !jndiName.equals("")) {
					conn = getConnection(jndiName);
				}
				else{
					conn = getConnection(entityJNDIName);
				}
				StringBuffer tmpsql = new StringBuffer();
				tmpsql.append("select  col.COLUMN_NAME colname,   col.DATA_TYPE typename, col.DATA_LENGTH length, case when constraint_type='P' then 'Y' else 'N' end keyseq ");
                tmpsql.append(" from ALL_TAB_COLUMNS col ,  ");
                tmpsql.append(" (SELECT UCOL.CONSTRAINT_NAME,UCOL.COLUMN_NAME,CON.CONSTRAINT_TYPE ");
                tmpsql.append(" FROM ALL_CONS_COLUMNS UCOL, ALL_CONSTRAINTS CON ");
                tmpsql.append(" WHERE UCOL.TABLE_NAME = ?  ");
                tmpsql.append(" AND UCOL.TABLE_NAME = CON.TABLE_NAME  ");
                tmpsql.append(" AND UCOL.CONSTRAINT_NAME = CON.CONSTRAINT_NAME ");
                tmpsql.append(" AND CON.CONSTRAINT_TYPE='P') pk ");
                tmpsql.append(" where TABLE_NAME = ? ");
                 tmpsql.append(" and col.column_name = ? ");
                 tmpsql.append(" and col.column_name = pk.column_name(+) ");
				String dsql = String.valueOf(tmpsql);
				logger.info("getFieldInfoSpecifyField sql>>>>>>>>>>>>  " + dsql);
				ps = conn.prepareStatement(dsql);
				ps.setString(1, tableName.toUpperCase());
				ps.setString(2, tableName.toUpperCase());
				ps.setString(3, fieldID);
				rs = ps.executeQuery();
				while (rs.next()) {
					ColumnStructureM columnM = new ColumnStructureM();
					columnM.setTableName(tableName);

					columnM.setFieldName(rs.getString("colname"));
					columnM.setDataType(rs.getString("typename"));
					columnM.setLength(rs.getInt("length"));
					if("Y".equals(rs.getString("keyseq")))
						columnM.setKeySeq("Y");
					result.put(rs.getString("colname"), columnM);
				}

				if (MasterCacheUtil.hFieldInfoSpecifyField.size() <= MasterCacheUtil.FIELD_INFO_SPECIFY_FIELD_LIMIT_SIZE) {
					MasterCacheUtil.hFieldInfoSpecifyField.put(tableName+"__"+fieldID, result);
				}
			}
		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(conn != null){conn.commit();}}catch(Exception e){}
			try {if (rs != null) {rs.close();}rs = null;} catch (Exception e) {}
			try {if (ps != null) {ps.close();}ps = null;} catch (Exception e) {}
			try {if (conn != null) {conn.close();}conn = null;} catch (Exception e) {}
		}
		try {
			HashMap cacheData = (HashMap)ObjectCloner.deepCopy(result);
			if(!ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
				return result;
			}else {
				if(cacheData!=null) {
					cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
				}else {
					cacheData = getFieldInfoFromEAF(tableName, result, entityID);
				}
				logger.debug("after FT006_TABLEMETA => "+cacheData);
				return cacheData;
			}
		}catch(Exception e) {
			logger.error("",e);
			return result;
		}
    }
    
    /**
     * Returns the next value of the sequence named by param, prefixed with the inherited
     * schemaName. The name is checked by sequenceName first, which throws for anything but dotted
     * identifiers, and that exception is wrapped like any other failure. No row leaves the result
     * 0.
     */
    @Override
    public int getnextValue(String param,String jndiName) throws MasterDAOException {
    	Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("Class --- TIBERO --- 12 === getnextValue(String param) ===");
		try {

			if(jndiName!= null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			
			StringBuffer tmpsql = new StringBuffer();
			tmpsql.append(" select "+schemaName+sequenceName(param)+".nextval from dual ");

			String dsql = String.valueOf(tmpsql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			
			rs = ps.executeQuery();

			if (rs.next()) {
				result = rs.getInt(1);
			}

		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(conn != null){conn.commit();}}catch(Exception e){}
			try {if (rs != null) {rs.close();}rs = null;} catch (Exception e) {}
			try {if (ps != null) {ps.close();}ps = null;} catch (Exception e) {}
			try {if (conn != null) {conn.close();}conn = null;} catch (Exception e) {}
		}
		return result;
	}
    
    /**
     * Loads one page of popup lookup rows. When value is not blank, the popup's SQL gets a
     * condition over its popup columns, any ORDER BY is moved after that condition, session tags
     * are replaced, and the text is wrapped in a ROWNUM window with a COUNT(1) OVER () total. Each
     * row maps upper-cased column names to string values.
     */
    @Override
    public HashMap loadQueryPopupHM(PopupPropM prmPopupPropM, String value, int pageNumber, int showSize, boolean isFromPopup, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hPopupResult = new HashMap();
		Vector result = new Vector();

		logger.debug("Class --- TIBERO --- 14 ********** loadQueryPopup *********");

		int allrecords = 0, startRow = pageNumber * showSize - showSize + 1;
		try {
			if(jndiName!= null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			}
			else{
				conn = getConnection(entityJNDIName);
			}
			
			// columns the search value is matched against
			ArrayList<String> arrCols = new ArrayList<String>();
			// The search value is tested against each popup column; with no popup columns no
			// condition is added.
			if (prmPopupPropM.getVPopupColMs() != null) {
				Iterator<PopupColNameM> itr = prmPopupPropM.getVPopupColMs().iterator();
				while (itr.hasNext()) {
					PopupColNameM prmPopupColNameM = itr.next();
					arrCols.add(prmPopupColNameM.getColName());
				}
			}

			String sqlCommand = prmPopupPropM.getSqlCommand();
			if (sqlCommand != null) {
				// q'!...!' quoting is turned into plain single quotes. Example: q'!ABC!' becomes
				// 'ABC'.
				sqlCommand = sqlCommand.replace("q'!", "'");
				sqlCommand = sqlCommand.replace("!'", "'");
			}

			StringBuffer sql = new StringBuffer();
			if (value != null && !"".equalsIgnoreCase(value.trim())) {
				// escape quotes so the value stays inside its SQL literal
				value = value.replace("'", "''");
				// The ORDER BY tail is set aside and appended after the new condition; the first
				// case-insensitive occurrence is taken.
				String tmpSqlOrderByField = ""; // search for "ORDER BY"
				if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
					String tmpSql = sqlCommand;
					sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
					tmpSqlOrderByField = " "+tmpSql.substring(tmpSql.toUpperCase().indexOf("ORDER BY"), (tmpSql.length()));
				} else
					sql.append(sqlCommand);

				String criteriaField = prmPopupPropM.getMapColumn();
				if (isFromPopup)
					criteriaField = prmPopupPropM.getSearchKey();
				String preUpper = ""; // case-insensitive
				String postUpper = ""; // case-insensitive
				if(prmPopupPropM.isSearchIgnoreCase()) {
					preUpper = "UPPER(";
					postUpper = ")";
				}
				// If the SQL already has WHERE, the column tests are grouped in parentheses after
				// AND, so the OR cannot widen the existing filter; without WHERE they follow WHERE
				// unparenthesised. Example with columns CODE and NAME and a like search on abc:
				// AND (CODE like '%abc%' OR NAME like '%abc%' ).
				if (sql.toString().toUpperCase().indexOf("WHERE") != -1) {
					// for like searching
					if(prmPopupPropM.isSearchLike()) {					
						for(int i=0; i<arrCols.size(); i++) {
							if(i==0){
								// The value goes into the SQL text as a literal after its single
								// quotes were doubled; for example O'NEIL becomes O''NEIL.
								sql.append(" AND ("+preUpper+arrCols.get(0)+postUpper+" like "+preUpper+"'%" + value + "%'"+postUpper);
							}else{
								sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" like "+preUpper+"'%" + value + "%'"+postUpper);
							}
							if(i==arrCols.size()-1){
								sql.append(" ) ");
							}							
						}
					} else {
						for(int i=0; i<arrCols.size(); i++) {
							if(i==0){
								sql.append(" AND ("+preUpper+arrCols.get(0)+postUpper+" = "+preUpper+"'" + value + "'"+postUpper);
							}else{
								sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" = "+preUpper+"'" + value + "'"+postUpper);
							}
							if(i==arrCols.size()-1){
								sql.append(" ) ");
							}							
						}						
					}
				} else {
					// for searching 
					if(prmPopupPropM.isSearchLike()) {					
						for(int i=0; i<arrCols.size(); i++) {
							if(i==0){
								sql.append(" WHERE "+preUpper+arrCols.get(0)+postUpper+" like "+preUpper+"'%" + value + "%'"+postUpper);
							}else{
								sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" like "+preUpper+"'%" + value + "%'"+postUpper);
							}							
						}
					} else {
						for(int i=0; i<arrCols.size(); i++) {
							if(i==0){
								sql.append(" WHERE "+preUpper+arrCols.get(0)+postUpper+" = "+preUpper+"'" + value + "'"+postUpper);
							}else {
								sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" = "+preUpper+"'" + value + "'"+postUpper);	
							}						
						}						
					}
				}
				sql.append(tmpSqlOrderByField);

			} else {
				sql.append(sqlCommand);
			}

			// There is no page-size-0 case here, so showSize 0 gives an empty window.
			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS, COUNT(1) OVER () RESULT_COUNT, CROPROW.* FROM ( "+sql+" )  CROPROW )  WHERE RECORD_POS > "+((pageNumber * showSize - showSize)) + " and RECORD_POS <= " + (pageNumber * showSize);
			String dsql = String.valueOf(rowNumString);

			logger.info("sql bf>>>>>>>>>>>>  " + dsql);
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

			logger.info("sql af>>>>>>>>>>>>  " + dsql);
			logger.info(MasterConstant.FILE_NEW_LINE + MasterConstant.FILE_NEW_LINE +
					"=========================================== SQL COMMAND(POPUP) ===========================================" + MasterConstant.FILE_NEW_LINE +
					dsql + MasterConstant.FILE_NEW_LINE + 
					"===================================================================================================" + MasterConstant.FILE_NEW_LINE);	
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Session-tag values are the only bound parameters; the search value was written into
			// the text above.
			for (int i = 0; i < listPrepare.size(); i++)
				ps.setString(i + 1, (String) listPrepare.get(i));

			rs = ps.executeQuery();

			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next()) {

				// The total comes from each row and stays 0 when nothing matches.
				allrecords = rs.getInt("RESULT_COUNT");

				HashMap hResult = new HashMap();
				for (int i = 0; i < vPopupColumns.size(); i++) {
					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
					// Column names are trimmed before reading, while the map key is the untrimmed
					// name upper-cased.
					hResult.put(prmPopupColNameM.getColName().toUpperCase(), rs.getString(org.apache.commons.lang3.StringUtils.trim(prmPopupColNameM.getColName())));
				}
				result.addElement(hResult);
			}

			logger.debug("allrecords -> " + allrecords);
			hPopupResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hPopupResult.put("DATA", result);

		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(conn != null){conn.commit();}}catch(Exception e){}
			try{if (rs != null) {rs.close();}rs = null;}catch(Exception e){}
			try{if (ps != null) {ps.close();}ps = null;}catch(Exception e){}
			try{if (conn != null) {conn.close();}conn = null;}catch(Exception e){}
		}
		return hPopupResult;
	}



	/**
	 * Popup search with the advanced criteria form. It works like the caller-SQL table loader:
	 * ORDER BY and GROUP BY are cut from the popup SQL, search conditions are appended and bound,
	 * a ROWNUM window pages the rows and a separate COUNT query gives the total. Rows hold the
	 * popup columns plus a KEY map. The connection comes from the entity JNDI name; jndiName is
	 * used for the column-type lookups.
	 */
	@Override
	public HashMap loadQueryPopupHMAdvanceCriteria(PopupPropM prmPopupPropM,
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
		logger.info("Class --- TIBERO --- 15 loadTableData table as "
				+ aTableName.get(0));
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;

		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();

		// Non-GUI criteria are indexed by field ID, and GUI-only IDs are collected to be dropped
		// from the search values.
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

			String sqlCommand = prmPopupPropM.getSqlCommand();

			// Order By
			String strGroupBy = "";
			String strOrderBy = "";
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand
						.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0,
						sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			// Group By
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand
						.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0,
						sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}

			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			// Types of the table named by the first store key, looked up without an owner filter.
			HashMap hDataType = getFieldInfo((String) aTableName.get(0),
					jndiName);

			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			HashMap hValues = (HashMap) ObjectCloner
					.deepCopy(storeHashMap.get((String) aTableName
							.get(0)));

			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				// Range keys are kept as lists; plain keys with null or empty values are dropped.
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

			conn = getConnection(entityJNDIName);

			StringBuffer sql = new StringBuffer();
			String fromTableName = "";
			fromTableName = (String) aTableName.get(0);

			// Only upper-case WHERE is detected here, because this SQL is not upper-cased first.
			if (sqlCommand.indexOf("WHERE") == -1) {
				if (hValues.isEmpty()) {
					// Do not have Search Criteria
				} else {
					sqlCommand += " WHERE ";
				}
			} else {
				if (hValues.isEmpty()) {
					// Do not have Search Criteria
				} else {
					sqlCommand += " AND ";
				}
			}

			sql.append(sqlCommand);

			// The default qualifier is the first store key plus a dot, so the popup SQL has to
			// name or alias the table that way.
			String aliasName = (String) aTableName.get(0) + ".";
			// Search Field
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();

				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
				} else {
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(data);
				}

				// Check Defindes AliasName or Table Name.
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
						// Non-DB ranges use the bare field ID without a table qualifier.
						sql.append(" ( " + fieldID + " >= ?  and " + fieldID
								+ " <= ? ) ");
					}

					if (i + 1 < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				} else {
					logger.debug("moduleFiledsHashMap==>"
							+ moduleFiledsHashMap);

					String preUpper = "";
					String postUpper = "";
					if (moduleFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}
					// Check Like Search
					if (moduleFieldM.isSearchLike()
							|| moduleFieldM.isSearchPreLike()) {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable()
										.indexOf("(") != -1) {
							sql
									.append(" "
											+ preUpper
											+ tableName.substring(0,
													tableName.length() - 1)
											+ postUpper + " like " + preUpper
											+ "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " like " + preUpper + "?" + postUpper
									+ " ");
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable()
										.indexOf("(") != -1) {
							sql
									.append(" "
											+ preUpper
											+ tableName.substring(0,
													tableName.length() - 1)
											+ postUpper + " = " + preUpper
											+ "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " = " + preUpper + "?" + postUpper
									+ " ");
						}
					}

					if (i + 1 < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}
			}

			// Group and order clauses go back after the conditions.
			sql.append(" " + strGroupBy + " " + strOrderBy);

			String dsql = String.valueOf(sql);
			logger.info("loadQueryPopupHMAdvanceCriteria sql>>>>>>>>>>>>  "
					+ dsql);

			// Paging via ROWNUM
			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "
					+ dsql
					+ " )  CROPROW ) WHERE RECORD_POS > "
					+ ((pageNumber * showSize) - showSize)
					+ " and RECORD_POS <= " + (pageNumber * showSize);
			logger.debug("rowNumString==>" + rowNumString);
			ps = conn.prepareStatement(rowNumString);

			// The count wraps the same unpaged query, and both statements receive the same binds.
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql
					+ ")";
			logger.debug("countString===>" + countString);
			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);

			int seq = 1;

			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				logger.debug("fieldID==>" + fieldID);

				// Check Date
				if (fieldID.indexOf("FROM_TO___") != -1) {
					// The range list holds the lower bound at index 0 and the upper bound at index
					// 1.
					ArrayList dataList = (ArrayList) hValues.get(fieldID);

					String tmpfieldID = fieldID.substring(10,
							fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(tmpfieldID);

					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						// Set Prepare Statment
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
						// Set Prepare Statment
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : "
									+ "Column name not found.");
						}
					}

					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {

						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar
								.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								new Date(cal.getTimeInMillis()), seq);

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

					// Set Prepare Statment

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						// Set Prepare Statment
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
						// Set Prepare Statment
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : "
									+ "Column name not found.");
						}
					}

					// Set Prepare Statment
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);

					// Like fields get their wildcards here, except DB fields, which bind the value
					// as is.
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

						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", preLike
									+ (String) hValues.get(fieldID) + postLike, seq);
							generatePrepareStatment(psTotal, "VARCHAR",
									preLike + (String) hValues.get(fieldID) + postLike,
									seq);
						} else {

							// Date fields are bound without wildcards
							if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
								generatePrepareStatment(ps, colM.getDataType(),
										hValues.get(fieldID), seq);
								generatePrepareStatment(psTotal, colM
										.getDataType(),
										hValues.get(fieldID), seq);
							} else {
								generatePrepareStatment(ps, colM.getDataType(),
										preLike + hValues.get(fieldID)
												+ postLike, seq);
								generatePrepareStatment(psTotal, colM
										.getDataType(),
										preLike + hValues.get(fieldID)
												+ postLike, seq);
							}
						}
					} else {

						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", hValues
									.get(fieldID), seq);
							generatePrepareStatment(psTotal, "VARCHAR",
									hValues.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(),
									hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, colM.getDataType(),
									hValues.get(fieldID), seq);
						}

					}
				}
				seq++;
			}

			rs = ps.executeQuery();
			// getTotalAllRec runs the count query and closes that statement.
			allrecords = getTotalAllRec(psTotal);
			logger.debug("allrecords===>" + allrecords);
			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next()) {
				HashMap hCol = new HashMap();
				for (int i = 0; i < vPopupColumns.size(); i++) {

					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns
							.get(i);
					// Popup columns are read by their exact name and stored under the upper-cased
					// name.
					hCol.put(prmPopupColNameM.getColName().toUpperCase(), rs.getString(prmPopupColNameM.getColName()));

				}

				// Keys go under KEY in the same map as the popup columns, keyed by column name.
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); ++i) {
					String fieldId = (String) vKeys.get(i);
					// Set Prepare Statment
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					Object objData = generateResultSet(rs, colM
							.getDataType(), fieldId);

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
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ignore) {
			}

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ignore) {
			}

			try {
				if (ps != null)
					ps.close();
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

		return hResult;
	}

	/**
	 * Loads one page of rows for a many-select list. Conditions come from list entries marked as
	 * search criteria that have a non-null value in fieldDatas, each written as TABLE.FIELD = ?;
	 * the binding loop applies the same tests in the same order, so placeholders and values line
	 * up. Paging uses a scrollable result set as in loadTableDataForDupFunc, and each row holds
	 * only the entries marked isColumnFromSQL, typed from their own table.
	 */
	@Override
	public HashMap loadSelectListMany(String sqlCommand, HashMap fieldDatas,
			ArrayList moduleListMs, int pageNumber, int showSize,
			String orderBy, String orderByType, String jndiName)
			throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		HashMap hResult = new HashMap();
		Vector result = new Vector();
		logger.debug("Class --- TIBERO --- 16");
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;

		int allrecords = 0;
		try {

			// Upper-casing makes the WHERE test below case-insensitive, and upper-cases any
			// literals in the SQL too.
			sqlCommand = sqlCommand.toUpperCase();

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();

			// hasSelectListCriteria decides whether WHERE or AND is written; the conditions
			// themselves follow the non-null test in the loop below.
			if (sqlCommand.indexOf("WHERE") == -1) {
				if (!hasSelectListCriteria(fieldDatas, moduleListMs)) {
					// Do not have Search Criteria
				} else {
					sqlCommand += " WHERE ";
				}
			} else if (hasSelectListCriteria(fieldDatas, moduleListMs)) {
				sqlCommand += " AND ";
			}

			sql.append(sqlCommand);

			int b = 0;
			for (int i = 0; i < moduleListMs.size(); i++) {

				ModuleListM prmModuleListM = (ModuleListM) moduleListMs
						.get(i);

				if (prmModuleListM.isSearchCriteria()) {
					String fieldID = prmModuleListM.getFieldID();

					if (fieldDatas.containsKey(fieldID)) {

						Object data = fieldDatas.get(fieldID);
						if (data != null) {
							// b counts the criteria with a value, so AND goes before every
							// condition except the first.
							if (++b != 1) {
								sql.append(" AND ");
							}
							// Each condition is qualified with the list entry's own table name.
							sql.append(prmModuleListM.getTableName() + "." + fieldID + " = ? ");
						}
					}

				}
			}

			String dsql = String.valueOf(sql);
			logger.info("loadSelectListMany sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

			int seq = 1;

			for (int i = 0; i < moduleListMs.size(); i++) {
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);

				if (prmModuleListM.isSearchCriteria()) {
					String fieldID = prmModuleListM.getFieldID();
					if (fieldDatas.containsKey(fieldID)) {
						// Prepare data by seting to ps
						Object data = fieldDatas.get(fieldID);
						if (data != null) {

							// Set Prepare Statment
							HashMap hDataType = getFieldInfo(prmModuleListM.getTableName(), jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
							if (colM == null) {
								throw new Exception(fieldID + " : " + "Column name not found.");
							}

							generatePrepareStatment(ps, colM.getDataType(), data, seq);
							seq++;
						}// end if field name contains in prepared statement

					}// end if data contains in fieldDatas
				} // end check search criteria
			} // end loop

			rs = ps.executeQuery();

			// The total is the number of the last row, and the cursor is then set just before the
			// first row of the page.
			rs.last();
			allrecords = rs.getRow();

			logger.info("startRow" + dsql);
			if (startRow - 1 == 0) {
				rs.beforeFirst();
			} else {
				rs.absolute(startRow - 1);
			}

			int t = 0;
			boolean inloop = true;
			while (rs.next() && inloop) {
				if (++t <= showSize) {
					HashMap hDatas = new HashMap();

					for (int i = 0; i < moduleListMs.size(); i++) {

						ModuleListM prmModuleListM = (ModuleListM) moduleListMs
								.get(i);

						// Entries not taken from the SQL are left out of the row map entirely.
						if (prmModuleListM.isColumnFromSQL()) {
							Object objData = null;

							// Set Prepare Statment
							HashMap hDataType = getFieldInfo(
									prmModuleListM.getTableName(), jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType
									.get(prmModuleListM.getFieldID());
							if (colM == null) {
								throw new Exception(prmModuleListM.getFieldID()
										+ " : " + "Column name not found.");
							}
							objData = generateResultSet(rs, colM.getDataType(),
									prmModuleListM.getFieldID());

							logger
									.debug("selectlist many loadTableData === objData"
											+ objData);

							hDatas.put(prmModuleListM.getFieldID(), objData);
						}// end if
					}// end loop field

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
				if (conn != null)
					conn.commit();
			} catch (Exception ignore) {
			}

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ignore) {
			}

			try {
				if (ps != null)
					ps.close();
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

		return hResult;
	}

	
	
	/**
	 * @param <p><code>storeHashMap</code>  A <code>HashMap</code> for store the data fields.</p>
	 * <ul>
	 * <li>format <code>storeHashMap = <tableName, <dataFieldID, dataValue>></code>.</li>
	 * <li><code>tableName</code> Name of database table.</li>
	 * <li><code>dataFieldID</code> dataFieldID is ID of the particular of table name as value.</li> 
	 * <li><code>dataValue</code> dataValue is value thing be ID of the particular of table name as HashMap Object.</li>
	 * </ul>
	 * @param vMasterModels Description of the Parameter in format Vector.
	 * @param orderBy Name of the data fields that want to order by it.
	 * @param orderByType Keeping type of order by in that data fields. this type is 'asc' or 'desc'.
	 * @param jndiName Keeping jndi name that using for connection to database.
	 * @throws MasterDAOException
	 * @return Description of the Return value in format <code>HashMap</code>.
	 */
	@Override
	public HashMap loadTableDataForManyPagging(HashMap storeHashMap,Vector vMapFields, String moduleID, int pageNumber, int showSize,Vector vMasterModels, String orderBy,String orderByType, String jndiName) throws MasterDAOException{
		// Reads all rows of a table that match the search map and returns one page, plus the keys
		// of every matching row under ALL_KEY. Every entry of the inner search map becomes a
		// condition, since no empty-value filtering runs here, and a field missing from
		// vMasterModels gets a blank ModuleFieldM, which gives a plain equality test. A showSize
		// of -1 returns all rows. Multi-select list values of MSL fields are loaded per row.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- TIBERO --- 17 loadTableDataForManyPagging table as "+aTableName.get(0));
		logger.debug("storeHashMap === > "+storeHashMap);
		int startRow = (pageNumber*showSize)-showSize+1;
		int finishRow = (pageNumber*showSize);
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>"+vMasterModels);
		// GUI-only fields are left out of the lookup map, so a GUI-only key in the search map
		// falls back to a blank model below.
		for(int i=0;i<vMasterModels.size();i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if (moduleFieldM.isOnlyGUIFlag() == false) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}
		try{
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			// The inner map is the caller's own; nothing is removed from it.
			HashMap hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName+(String)aTableName.get(0));
			// WHERE is written unconditionally, so the search map is expected to hold at least one
			// field.
			sql.append(" WHERE ");
			String aliasName = (String)aTableName.get(0);
			for (int i=0; i<vFieldIDs.size(); i++){
				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				// a "FROM_TO___" prefix marks a range search on the field that follows it
				if(data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10,data.length());
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
				// A field not in the map falls back to an empty model with no join table, no flags
				// and a null object type, so it is compared with = against the main table.
				if(moduelFieldM==null)moduelFieldM = new ModuleFieldM();
				if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}
				if(data.indexOf("FROM_TO___")!=-1){
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" < ? ) ");
					}else{
						sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" <= ? ) ");
					}
				}else {
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+tableName+"."+moduelFieldM.getFieldID()+" >= ?  and "+tableName+"."+moduelFieldM.getFieldID()+" < ? ) ");
					}else{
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
							sql.append(" "+preUpper+tableName+"."+vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+tableName+"."+vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}
					}
				}
				if(i+1 < vFieldIDs.size()) sql.append(" AND ");
			}
			// Each comma part of orderBy must be a plain column, optionally qualified with the
			// table or the schema-prefixed table. A direction inside orderBy fails this check and
			// has to come through orderByType, which must be ASC or DESC. Either failure aborts
			// the load with an exception rather than dropping the ordering.
			if(null != orderBy && !"".equalsIgnoreCase(orderBy)){
				String[] orderColumns = orderBy.split(",");
				for (int i=0; i<orderColumns.length; i++){
					if(!isTableColumn(hDataType,aliasName,orderColumns[i])){
						throw new Exception(orderBy+" : "+"Column name not found.");
					}
				}
				String sortType = "";
				if(orderByType != null && !"".equals(orderByType.trim())){
					sortType = orderByType.trim();
					if(!"ASC".equalsIgnoreCase(sortType) && !"DESC".equalsIgnoreCase(sortType)){
						throw new Exception(orderByType+" : "+"Invalid order by type.");
					}
				}
				sql.append(" ORDER BY "+orderBy+" "+sortType);
			}
			String dsql = String.valueOf(sql);
			logger.info("loadTableDataForManyPagging sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
			int seq = 1;
			// Binding walks vFieldIDs in the same order as the conditions above.
			for (int i=0; i<vFieldIDs.size(); i++){
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String)vFieldIDs.get(i);
				if(fieldID.indexOf("FROM_TO___")!=-1){
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
						if(colM == null) throw new Exception(tmpfieldID+" : "+"Column name not found.");
					}else{
						colM = (ColumnStructureM)hDataType.get(tmpfieldID);
						if(colM == null) throw new Exception(tmpfieldID+" : "+"Column name not found.");
					}
					if(colM==null) throw new Exception(tmpfieldID+" : "+"Column name not found.");
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE,1);	
						generatePrepareStatment(ps,colM.getDataType(),new Date(cal.getTimeInMillis()),seq);
					}else{
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(1),seq);
					}
				}else{
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM==null)moduelFieldM = new ModuleFieldM();
					ColumnStructureM colM = null;
					if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),fieldID,jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
						if(colM == null) throw new Exception(fieldID+" : "+"Column name not found.");
					}else{
						colM = (ColumnStructureM)hDataType.get(fieldID);
						if(colM == null) throw new Exception(fieldID+" : "+"Column name not found.");
					}
					if("DB".equals(moduelFieldM.getObjType())){
						generatePrepareStatment(ps,colM.getDataType(),(Date)hValues.get(fieldID),seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)hValues.get(fieldID));
						cal.add(Calendar.DATE,1);
						generatePrepareStatment(ps,colM.getDataType(),new Date(cal.getTimeInMillis()),seq);
					}else{
						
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
			Vector resultKeys = new Vector();
			// The first pass reads the primary keys of every matching row, so ALL_KEY covers the
			// whole result, not just the page.
			while(rs.next()){
				HashMap allKeys = new HashMap();
				for(int i=0;i<vKeys.size();i++){
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == "+fieldId);
					ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
					if(colM == null) throw new Exception(fieldId+" : "+"Column name not found.");
					Object objData = generateResultSet(rs,colM.getDataType(),fieldId);	
					allKeys.put(colM.getFieldName(),objData);
				}
				resultKeys.add(allKeys);
			}

			
			// After that pass the cursor sits past the end, so last and getRow give the total, and
			// the cursor is then moved back for the page. A showSize of -1 rewinds to the start
			// and widens the page to the total.
			rs.last();
			allrecords = rs.getRow();
			logger.info("startRow"+dsql);
			if(showSize != -1){
				if(startRow-1==0){
					rs.beforeFirst();
				}else{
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
			
			// Column names of the result set decide which fields are read; a mapped field with no
			// such column is stored as null.
			ArrayList<String> vRsColList = new ArrayList<String>();
            ResultSetMetaData resultSetMetaData = rs.getMetaData();
            if(resultSetMetaData != null){
                for(int i=1; i<= resultSetMetaData.getColumnCount(); i++){
                	vRsColList.add(resultSetMetaData.getColumnName(i));
                }
            }
            logger.debug("vRsColList: "+vRsColList);

            
			// t is raised before the test and inloop stops the loop after the page's last row.
			while(rs.next() && inloop){
				++t;
				if(t<=showSize){
					HashMap hDatas = new HashMap();
					
					for(int i=0;i<vMapFields.size();i++){
						ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
						if(moduleFieldM!=null){
							// CH, MSL and LABEL fields are not read from the row unless
							// FT036_NewCheckbox reports them as non-tabular checkboxes; MSL values
							// are filled later from their own tables.
							if( ("CH".equalsIgnoreCase(moduleFieldM.getObjType()) 
									|| ("MSL".equalsIgnoreCase(moduleFieldM.getObjType()))
									 || moduleFieldM.getObjType().equalsIgnoreCase("LABEL") )
								&& !FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this) ){
								
							//DO NOTHING
							}else{
								Object objData = null;
								
								if(vRsColList.contains(moduleFieldM.getFieldID().trim())){
									logger.debug(">>> moduleFieldM.getFieldID() = "+moduleFieldM.getFieldID());
									try{
										ColumnStructureM colM = null;
										if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
											HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),moduleFieldM.getFieldID(),jndiName);
											colM = (ColumnStructureM)hFieldJoinDataType.get(moduleFieldM.getFieldID());
										}else{
											colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
										}
										// A column missing from the metadata is read as VARCHAR,
										// that is as a string.
										if(colM==null){
											logger.debug(moduleFieldM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
											colM=new ColumnStructureM();
											colM.setDataType("VARCHAR");		
											colM.setFieldName(moduleFieldM.getFieldID());
										}
										objData = generateResultSet(rs,colM.getDataType(),moduleFieldM.getFieldID());
							
									}catch(Exception e){
										if(moduleFieldM.isOnlyGUIFlag())
											logger.error("",e);
									}
								}else{
									if(moduleFieldM.isOnlyGUIFlag())
										logger.error(moduleFieldM.getFieldID() +" >>> does not exist in resultSet!!!!",new Exception());
								}
								
									
								hDatas.put(moduleFieldM.getFieldID(),objData);
									
							}
							if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
								loadMultiSelListFlag = true;
							}
						}
					}
					
					// get all keys of table
					HashMap putKeys = new HashMap();
					for(int i=0;i<vKeys.size();i++){
						String fieldId = (String)vKeys.get(i);
						logger.debug("loadTableData  key is == "+fieldId);
						ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
						if(colM == null) throw new Exception(fieldId+" : "+"Column name not found.");
						Object objData = generateResultSet(rs,colM.getDataType(),fieldId);	
						// Key values are stored both as top-level entries by column name and
						// inside the KEY map.
						hDatas.put(colM.getFieldName(),objData);
						putKeys.put(colM.getFieldName(),objData);
						hDatas.put("KEY",putKeys);
					}
					
					if(loadMultiSelListFlag){
						logger.debug(">>> hValues for MULTISELLIST = "+hValues);
						for(int i=0;i<vMapFields.size();i++){
							ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
							if(moduleFieldM!=null){
								Object objData = null;
								if(moduleFieldM.getObjType().equalsIgnoreCase("MSL")&&!moduleFieldM.isOnlyGUIFlag()){
									logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());
									// For each MSL field, the module's multi-select mappings are
									// searched for its MF_ID, and loadTableDataForMultiSelList
									// reads the linked values using this row's key map.
									Vector vMultiSelList =  loadTableNameForMultiSelList(moduleID);
									if(vMultiSelList!=null&&vMultiSelList.size()>0){
										for(int j=0;j<vMultiSelList.size();j++){
											MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
											if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
												objData = loadTableDataForMultiSelList(multiSelListMappingM,(String)aTableName.get(0),putKeys,hDataType,jndiName);
												hDatas.put(moduleFieldM.getFieldID(),objData);
											}
										}
									}			
								}
							}
						}
					}
					
					result.addElement(hDatas);
					if(t==showSize) inloop = false;
				}
			}

			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
			// ALL_KEY holds one key map per matching row, in result-set order.
			hResult.put("ALL_KEY", resultKeys);
		}catch(Exception e){
			logger.error("loadTableDataForManyPagging",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{if(conn!=null)conn.commit();}catch(Exception e){}
			try{if(rs!=null)rs.close();rs=null;}catch(Exception e){}
			try{if(ps!=null)ps.close();ps=null;}catch(Exception e){}
			try{if(conn!=null)conn.close();conn=null;}catch(Exception e){}
		}
		return hResult;
	}
	
	/**
	 * Checks one ORDER BY entry against table metadata. A qualifier, taken up to the last dot,
	 * must equal the table name or schemaName followed by the table name, case-insensitively, and
	 * the rest must be a column. Example with table EMP: EMP.NAME and NAME pass when NAME is a
	 * column, X.NAME fails, and NAME DESC fails because the space stays in the column text.
	 */
	private boolean isTableColumn(HashMap hDataType, String tableName, String name){
		String column = name.trim();
		int dot = column.lastIndexOf('.');
		if(dot != -1){
			String qualifier = column.substring(0, dot);
			if(!qualifier.equalsIgnoreCase(tableName) && !qualifier.equalsIgnoreCase(schemaName+tableName)){
				return false;
			}
			column = column.substring(dot+1);
		}
		for(Object key : hDataType.keySet()){
			if(key != null && column.equalsIgnoreCase(key.toString())){
				return true;
			}
		}
		return false;
	}


	
	@Override
	public HashMap loadTableDataForManyManualPagging(HashMap storeHashMap,
			Vector vMapFields, Vector vShowFields, String sqlCommand,
			String moduleID, int pageNumber, int showSize,
			Vector vMasterModels, String orderBy, String orderByType,
			String jndiName) throws MasterDAOException {

		// Caller-SQL variant of the many-row reader with database-side paging. ORDER BY and GROUP
		// BY are cut and put back after the conditions, a validated caller order replaces the cut
		// one, every inner search entry becomes a condition, FT005 and session tags are applied,
		// and the ROWNUM window returns one page with RESULT_COUNT giving the total. ALL_KEY here
		// holds the keys of the page rows only.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		ArrayList aTableName = new ArrayList(storeHashMap.keySet());

		logger.debug("Class --- TIBERO --- 18 loadTableDataForManyManualPagging "
				+ aTableName.get(0));
		logger.debug("storeHashMap === >" + storeHashMap);
		logger.debug("vShowFields===>" + vShowFields);

		HashMap moduleFiledsHashMap = new HashMap();

		logger.debug("vFilterFields===>" + vMasterModels);
		for (int i = 0; i < vMasterModels.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "
					+ moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}

		try {
			int startRow = pageNumber * showSize - showSize + 1;
			int finishRow = pageNumber * showSize;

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

			HashMap hDataType = getFieldInfo((String) aTableName.get(0),jndiName);
			// The caller's order replaces the one cut from sqlCommand only when every column is in
			// the table metadata.
			if (orderBy != null && !"".equals(orderBy) && isOrderByColumns(hDataType, orderBy)) {
				strOrderBy = " ORDER BY " + orderBy + " " + (isOrderDirection(orderByType) ? orderByType : "");
			}
			// get all keys
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			// get all field get data
			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();

			sql.append(sqlCommand);
			if (vFieldIDs.size() > 0) {
				// Both an upper-cased and a lower-case search are made for WHERE; the first
				// already matches any case.
				if (sqlCommand.toUpperCase().indexOf("WHERE") == -1&& sqlCommand.indexOf("where") == -1) {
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
					if (moduelFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}

					if (!moduelFieldM.isSearchPreLike() && !moduelFieldM.isSearchLike()) {
						sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
					} else {
						sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
					}
				}
				if (i + 1 < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}

			sql.append(" " + strGroupBy + " " + strOrderBy);

			String dsql = String.valueOf(sql);

			ExtendFeature eFeature = ExtendFeature.getInstance();
			boolean sqlParameter = eFeature.useFeature("FT005_SqlParameter");
			if (sqlParameter) {
				HashMap allTableValue = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));
				dsql = FT005_SqlParameter.replaceParameter(allTableValue, dsql);
			}

			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);

			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

			// Wrap the query with ROWNUM paging and a total row count
			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS, COUNT(1) OVER () RESULT_COUNT , CROPROW.* FROM ( " + dsql + " )  CROPROW ) WHERE RECORD_POS > " + ((pageNumber * showSize) - showSize)  + " and RECORD_POS <= " + (pageNumber * showSize);

			logger.info("loadTableDataForManyManualPagging sql>>>>>>>>>>>>  "+ rowNumString);
			ps = conn.prepareStatement(rowNumString);

			int indexParam = 0;

			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				indexParam++;
			}

			// Field parameters continue after the session-tag values, which fill positions 1 to
			// indexParam.
			int seq = 1 + indexParam;

			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {

					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);

					ColumnStructureM colM = null;

					if (moduleFieldM.getJoinSearchTable() != null&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID,jndiName);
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
						generatePrepareStatment(ps, colM.getDataType(),dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);

						cal.setTime((java.sql.Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);

						generatePrepareStatment(ps, colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()), seq);

					} else {
						generatePrepareStatment(ps, colM.getDataType(),dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
					}
				} else {

					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					if (moduelFieldM == null) {
						moduelFieldM = new ModuleFieldM();
					}

					ColumnStructureM colM = null;

					if (moduelFieldM.getJoinSearchTable() != null&& !"".equals(moduelFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID,jndiName);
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
						generatePrepareStatment(ps, colM.getDataType(), (java.sql.Date) hValues.get(fieldID),
								seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date) hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						
						generatePrepareStatment(ps, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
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
								preLike + (String) hValues.get(fieldID)
										+ postLike, seq);
					}

				}
				seq++;

			}
			rs = ps.executeQuery();
			Vector resultKeys = new Vector();
			logger.debug("showSize -> " + showSize);
			
			// Load multi select list only if such a field exists
			boolean loadMultiSelListFlag = false;
						
			// Column names present in the result set
			ArrayList<String> vRsColList = new ArrayList<String>();			
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}
			logger.debug("vRsColList: " + vRsColList);
			
			// Each page row adds one key map to ALL_KEY, read before the field values.
			while (rs.next()) {
				HashMap hDatas = new HashMap();
				logger.debug("loadTableData === vShowFields.size() "+ vMapFields.size());
				
				// The total is taken from each row and stays 0 when the page is empty.
				allrecords = rs.getInt("RESULT_COUNT");
				HashMap allKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					if (colM == null) {
						throw new Exception(fieldId + " : "+ "Column name not found.");
					}
					Object objData = generateResultSet(rs,colM.getDataType(), fieldId);
					allKeys.put(colM.getFieldName(), objData);
				}
				resultKeys.add(allKeys);
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					// && binds tighter than ||, so a field is read when it is none of CH, MSL and
					// LABEL, or when FT036 reports it as a non-tabular checkbox.
					if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType())&& !"MSL".equalsIgnoreCase(moduleFieldM.getObjType()) && !moduleFieldM.getObjType().equalsIgnoreCase("LABEL") || FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {						
						Object objData = null;	
						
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
						} else if (moduleFieldM.isOnlyGUIFlag()) {
							logger.error(moduleFieldM.getFieldID() + " >>> does not exist in resultSet!!!!", new Exception());
						}												
						
						hDatas.put(moduleFieldM.getFieldID(), objData);	
					}
					if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
						loadMultiSelListFlag = true;
					}
				}
				
				  
				// Display Date Format Data 
				for (int i = 0; i < vShowFields.size(); i++) {
				   ModuleFieldM moduleFieldM = (ModuleFieldM) vShowFields.get(i); 			

					// vShowFields contributes only fields of type NO, read by date format or as
					// strings; its other fields are skipped here.
					if(moduleFieldM.getObjType().equalsIgnoreCase("NO")){
					   
						Object objData;
						if(!MasterUtil.empty(moduleFieldM.getRsDateFormat())){
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
						}else{						
							objData = rs.getString(moduleFieldM.getFieldID());
						}
						logger.debug("loadTableDataforMany loadTableData === objData" + objData );
						hDatas.put(moduleFieldM.getFieldID(), objData );
					}
				}
				// Keys are read again for the row's KEY map and its top-level entries.
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					if (colM == null) {
						throw new Exception(fieldId + " : "+ "Column name not found.");
					}
					Object objData = generateResultSet(rs,colM.getDataType(), fieldId);
					hDatas.put(colM.getFieldName(), objData);
					putKeys.put(colM.getFieldName(), objData);
					
					hDatas.put("KEY", putKeys);
				}

				// for multiselectlist
				if(loadMultiSelListFlag){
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

			}// end while (rs.next())

			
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
			} catch (Exception e3) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e4) {
			}
		}

		return hResult;
	}


	/** Logger **/

	@Override
    public HashMap loadTableDataForManyManual(HashMap storeHashMap,Vector vMapFields, Vector vShowFields,String sqlCommand, String moduleID,Vector vMasterModels,String jndiName)
	        throws MasterDAOException
	{
	    // Caller-SQL many-row reader without paging, so every matching row is returned. Steps
	    // follow loadTableDataForManyManualPagging, except that the ORDER BY cut from sqlCommand
	    // is always put back unchanged, no FT005 replacement runs and no ALL_KEY list is built.
	    Connection conn = null;
	    ResultSet  rs   = null;
	    PreparedStatement ps = null;
	    HashMap hResult = new HashMap();
	    Vector result           = new Vector();
	    int allrecords          = 0;
	    ArrayList aTableName    = new ArrayList(storeHashMap.keySet());
	    logger.debug("Class --- TIBERO --- 19 loadTableDataForManyManual "+aTableName.get(0));
	    logger.debug("storeHashMap === >"+storeHashMap);

	    logger.debug("vShowFields===>"+vShowFields);
	    
	    //--Initial ModuleFieldM HashMap
	    HashMap moduleFiledsHashMap = new HashMap();
	    ModuleFieldM moduleFieldM = null;
	    logger.debug("vFilterFields===>"+vMasterModels);
	    for (int i = 0 ; i < vMasterModels.size(); i++){
	    	moduleFieldM = (ModuleFieldM)vMasterModels.get(i);
	    	logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
	    	logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
	    	if(!moduleFieldM.isOnlyGUIFlag()){
	    		moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
	    	}
	    }
	    
	    try
	    {
	        String strGroupBy="";
	        String strOrderBy="";
	        if(sqlCommand.toUpperCase().indexOf("ORDER BY") != -1){
	        	strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
	        	sqlCommand = sqlCommand.substring(0,sqlCommand.toUpperCase().indexOf("ORDER BY"));
	        }
	        if(sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
	        	strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));;
	        	sqlCommand = sqlCommand.substring(0,sqlCommand.toUpperCase().indexOf("GROUP BY"));
	        }
	        logger.debug("sqlCommand===>"+sqlCommand);
	        logger.debug("strOrderBy===>"+strOrderBy);
	        logger.debug("strGroupBy===>"+strGroupBy);
	        
	        
	        // Types of the table named by the first store key, looked up without an owner filter.
	        HashMap hDataType 	= this.getFieldInfo((String)aTableName.get(0),jndiName);
	        HashMap hKeys       = this.getFieldKeyInfo(moduleID);
	        Vector vKeys        = new Vector(hKeys.keySet());
	        Vector vFieldIDs    = null;
	        HashMap hValues     = null;
	        hValues     = (HashMap)storeHashMap.get((String)aTableName.get(0));
	        vFieldIDs   = new Vector(hValues.keySet());
	        
	        if(jndiName != null && !jndiName.equals("")){
	    		conn =  this.getConnection(jndiName);	
	    	}else{
	    		conn = this.getConnection(this.entityJNDIName);
	    	}
	    		        
	        StringBuffer sql = new StringBuffer();
	        sql.append(sqlCommand);
	        
	        if(vFieldIDs.size() > 0 )
	        {
	            if(vFieldIDs.size() > 0 )
	            {
	            	if(sqlCommand.toUpperCase().indexOf("WHERE") == -1 && sqlCommand.indexOf("where") == -1)
	            	{
	            		sql.append(" WHERE ");
	            	}
	            	else
	            	{
	            		sql.append(" AND ");
	            	}
	            }

	        }

	        String aliasName = (String)aTableName.get(0);
	        for (int i = 0; i < vFieldIDs.size(); i++)
	        {
	        	String tableName = "";
	        	String data = (String)vFieldIDs.get(i);
	        	logger.debug("data====>"+data);
	        	logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
	        	ModuleFieldM moduelFieldM = new ModuleFieldM();
	        	
	        	if(data.indexOf("FROM_TO___") != -1){
    				String fieldID = data.substring(10,data.length());
    				moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
    			}else{
    				moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
    			}
	        	if(moduelFieldM == null) moduelFieldM = new ModuleFieldM();
	        	
	        	if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
	        		tableName = moduelFieldM.getJoinSearchTable();
	        	}else{
	        		tableName = aliasName;
	        	}
	            if(data.indexOf("FROM_TO___") != -1)
	            {
	            		String fieldID = data.substring(10,data.length());
	            		logger.debug(" search fieldID===>"+fieldID);
	            		if("DB".equalsIgnoreCase(moduelFieldM.getObjType()))
	            			sql.append(" ( "+tableName+"."+fieldID + " >= ?  and " +tableName+"."+fieldID + " < ? ) ");
	            		else
	            			sql.append(" ( "+tableName+"."+fieldID + " >= ?  and " +tableName+"."+fieldID + " <= ? ) ");
	            }
	            else
	            {
	            	// check if DB
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType()))
					{
						sql.append(" ( "+tableName+"."+moduelFieldM.getFieldID()+ " >= ?  and "+tableName+"."+moduelFieldM.getFieldID()+" < ? ) ");
					}
					else
					{
						logger.debug("moduelFieldM===>"+moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
						String preUpper  = "";
						String postUpper = "";
						if(moduelFieldM.isSearchIgnoreCase()){
							preUpper     = "UPPER(";
							postUpper    = ")";
						}
						if(moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()){
							sql.append(" "+preUpper+tableName+"."+(String) vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+tableName+"."+(String) vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						}
						
					}
				
	            }	          
	            if (i+1 < vFieldIDs.size()){
	               sql.append(" AND ");
	            }
	        }
	        
	        sql.append(" " + strGroupBy +" " + strOrderBy);
			
			String dsql = String.valueOf(sql);
	        /**
	         * add session tag
	         */
	        logger.info("loadTableDataForManyManual sql>>>>>>>>>>>>  "+dsql);
	        //Find %%/@@
	        ArrayList listSession = MasterUtil.findSessionTag(dsql);
	        //Replace %% to ?
	    	ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);
	    	//Replace %%/@@/ff by value
	    	dsql = MasterUtil.replaceSessionTag(dsql, listSession);
		    ps                   = conn.prepareStatement(dsql);
		    int indexParam = 0;
	    	for( int i = 0 ; i < listPrepare.size();i++){
	    		String str = (String)listPrepare.get(i);
	    		ps.setString(i+1, str);
	    		indexParam++;
	    	}
	        // Field parameters continue after the session-tag values.
	        int seq  = 1 + indexParam;
	        for (int i = 0; i < vFieldIDs.size(); i++)
	        {
	        	String fieldID = (String)vFieldIDs.get(i);
	        	if(fieldID.indexOf("FROM_TO___") != -1)
	            {
		            	ArrayList dataList = (ArrayList)hValues.get(fieldID);
		            	String tmpfieldID = fieldID.substring(10,fieldID.length());
		            	moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
		            	ColumnStructureM colM = null;
		            	if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
		            		HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
		            		colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
			            	if (colM == null)
			                {		                    
			            		throw new Exception(tmpfieldID + " : " + "Column name not found.");	                    
			                }
		            	}else{
		            		colM = (ColumnStructureM)hDataType.get(tmpfieldID);
			            	if (colM == null)
			                {		                    
			            		throw new Exception(tmpfieldID + " : " + "Column name not found.");	                    
			                }
		            	}
		            	if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
		            		generatePrepareStatment(ps,colM.getDataType(),dataList.get(0), seq);
			            	seq++;
			            	Calendar cal = Calendar.getInstance(Locale.US);
						  	cal.setTime((java.sql.Date)dataList.get(1));
						  	// DAY_OF_MONTH is the same Calendar field as DATE, so this is the same
						  	// one-day step the other readers take.
						  	cal.add(Calendar.DAY_OF_MONTH, 1);
							generatePrepareStatment(ps,colM.getDataType(), new Date(cal.getTimeInMillis()), seq);	
		            	}else{
		            		generatePrepareStatment(ps,colM.getDataType(),dataList.get(0), seq);
			            	seq++;
			            	generatePrepareStatment(ps,colM.getDataType(),dataList.get(1), seq);
		            	}
	            		
	            }
	            else
	            {
	            		ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
	            		if(moduelFieldM == null) moduelFieldM = new ModuleFieldM();
	            		
	        			ColumnStructureM colM = null;
			            	if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
			            		HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),fieldID,jndiName);
			            		colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
			            		if (colM == null){		                    
			                		throw new Exception(fieldID + " : " + "Column name not found.");		                    
			                	}
			            	}else{
			            		colM = (ColumnStructureM)hDataType.get(fieldID);
			            		if (colM == null){		                    
			                		throw new Exception(fieldID + " : " + "Column name not found.");
			                	}
			            	}
		            	if("DB".equals(moduelFieldM.getObjType())){
		            		generatePrepareStatment(ps,colM.getDataType(),(Date)hValues.get(fieldID), seq);
				            seq++;
				            Calendar cal = Calendar.getInstance(Locale.US);
						  	cal.setTime((java.sql.Date)hValues.get(fieldID));
						  	cal.add(Calendar.DAY_OF_MONTH, 1);
							generatePrepareStatment(ps,colM.getDataType(), new Date(cal.getTimeInMillis()), seq);	
		            	}else{
		            		String preLike = "";
		    				String postLike = "";
		    				if(moduelFieldM.isSearchPreLike()) preLike = "%";
		    				if(moduelFieldM.isSearchLike()) postLike = "%";
		    				generatePrepareStatment(ps,colM.getDataType(),preLike+(String)hValues.get(fieldID)+postLike, seq);
		            	}
		            	
	            }
	            seq++;
	        }
	        rs = ps.executeQuery();
	        // Find if there is MultiSelList among the fields in vMapFields.
			boolean loadMultiSelListFlag = false;
			ArrayList<String> vRsColList = new ArrayList<>();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
	    	if(resultSetMetaData != null) {
				for(int i=1; i<= resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}
	    	logger.debug("vRsColList: "+vRsColList);
            while (rs.next())
            {
            	logger.debug("loadTableData === in Loop result set ");
                HashMap hDatas = new HashMap();
                ColumnStructureM colM  = null;

			  	logger.debug("loadTableData === vShowFields.size() "+vMapFields.size());
			  	
                for (int i = 0; i < vMapFields.size(); i++)
                {
                		moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                		// Same precedence as the paged variant: read when not CH, MSL or LABEL, or
                		// when FT036 reports a non-tabular checkbox.
                		if(!"CH".equalsIgnoreCase(moduleFieldM.getObjType()) && !"MSL".equalsIgnoreCase(moduleFieldM.getObjType()) && !moduleFieldM.getObjType().equalsIgnoreCase("LABEL") 
                				|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {
    	                    Object objData        = null;
    	                    if(vRsColList.contains(moduleFieldM.getFieldID().trim())) {
    	        				logger.debug(">>> moduleFieldM.getFieldID() = "+moduleFieldM.getFieldID());
    	                    	try {
        	                    	if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
        	    	            		HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),moduleFieldM.getFieldID(),jndiName);
        	    	            		colM = (ColumnStructureM)hFieldJoinDataType.get(moduleFieldM.getFieldID());
        	    	            	}else{
        	    	            		colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
        	    	            	}
        	                    	if (colM == null){
        	    						logger.debug(moduleFieldM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
        	    	            		colM = new ColumnStructureM();
        	    	            		colM.setDataType("VARCHAR");
        	    	            		colM.setFieldName(moduleFieldM.getFieldID());
        	    	                }
        	    	            	objData   = generateResultSet(rs,colM.getDataType(),moduleFieldM.getFieldID());
    	                    	} catch (Exception e) {
    	                    			// Ignore only non-GUI fields have exception
    	                    			if(moduleFieldM.isOnlyGUIFlag())logger.error("",e);
    	                    	}
    	                    	
    	        			} else {
    	        				if(moduleFieldM.isOnlyGUIFlag())logger.error(moduleFieldM.getFieldID()+" >>> does not exist in resultSet!!!!", new Exception());
    	        			}
    	        			hDatas.put(moduleFieldM.getFieldID(),objData);	
                		}

                    if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
						loadMultiSelListFlag = true;
					}
                }

                // Only fields of type NO from vShowFields are added, by date format or as strings.
                for (int i = 0; i < vShowFields.size(); i++)
                {
                    moduleFieldM = (ModuleFieldM) vShowFields.get(i);
                    
                    if (moduleFieldM.getObjType().equalsIgnoreCase("NO"))
                    {
                    	logger.debug("ModuleField ID to get rs >>>>>>"+moduleFieldM.getFieldID());
                        Object objData        = null;
                        
                        if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())){
                        	objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
    		            }else{
    		            	objData   = rs.getString(moduleFieldM.getFieldID());
    		            }
                    	
                    	logger.debug("lloadtabledataformanymanual oadTableData === objData"+objData);
                    	
                        hDatas.put(moduleFieldM.getFieldID(),objData);
                    }
                    
                }

                HashMap putKeys = new HashMap();
                for (int i = 0; i < vKeys.size(); i++)
                {
    	            String fieldId = (String)vKeys.get(i);
    	            logger.debug("loadTableData  key is == "+fieldId);
    	            Object objData        = null;
    			  	colM = null;
    	            	colM = (ColumnStructureM)hKeys.get(fieldId);
                    if (colM == null)
                    {                    
        	                throw new Exception(fieldId + " : " + "Column name not found.");                    
                    }
    	            objData   = generateResultSet(rs,colM.getDataType(),fieldId);
    	            hDatas.put(colM.getFieldName(),objData);
    	            putKeys.put(colM.getFieldName(),objData);
    	            hDatas.put("KEY",putKeys);
                }
				
				// load multi-select list.
				if(loadMultiSelListFlag){
				    logger.debug(">>> hValues for MULTISELLIST = "+hValues);
				    for (int i = 0; i < vMapFields.size(); i++) {
						moduleFieldM = (ModuleFieldM) vMapFields.get(i);
						if(moduleFieldM != null) {
			                Object objData        = null;
							if (moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()) {
								logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());
								Vector vMultiSelList = this.loadTableNameForMultiSelList(moduleID);
								if(vMultiSelList != null && vMultiSelList.size() > 0) {
									MultiSelListMappingM multiSelListMappingM = null;
									for (int j = 0; j < vMultiSelList.size(); j++) {
										multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
										if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
											objData = this.loadTableDataForMultiSelList(multiSelListMappingM,(String)aTableName.get(0), putKeys, hDataType,jndiName);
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

	        hResult.put("ALL_VOLUME",Integer.toString(allrecords));
	        hResult.put("DATA",result);
	    }
	    catch (Exception e)
	    {
	        logger.error("loadTableDataForManyManual",e);
	        throw new MasterDAOException(e.getMessage());
	    }
	    finally
	    {
	    	try { if(conn != null) conn.commit(); } catch(Exception e) { }
	        try { if(rs != null) rs.close(); rs = null; } catch(Exception e) { }
	        try { if(ps != null) ps.close(); ps = null; } catch(Exception e) { }
	        try { if(conn != null) conn.close(); conn = null; } catch (Exception ex) {}
	    }

	    return hResult;
	}



	@Override
	public HashMap loadTableDataForMany(HashMap storeHashMap, Vector vMapFields, String moduleID,
			Vector vMasterModels, String jndiName) throws MasterDAOException {

		// Reads all rows of a table that match the search map, without paging. The SQL is SELECT *
		// from schemaName plus the table, with every inner map entry as a condition. Rows carry
		// mapped fields, keys as top-level entries and under KEY, and multi-select list values.
		// The inner map is the caller's own, so each row's key values are written into it, and
		// after return it holds the last row's keys.
		Connection conn = null;
		ResultSet rs = null;
		ResultSet rss = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- TIBERO --- 20 " + "loadTableDataForMany" + " table as " + aTableName.get(0));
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
			logger.debug("hDataType" + "===>" + hDataType);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = this.getConnection(jndiName);
			} else {
				conn = this.getConnection(this.entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(this.schemaName + (String) aTableName.get(0));
			// WHERE is written unconditionally, so the search map is expected to hold at least one
			// field.
			sql.append(" WHERE ");

			String aliasName = (String) aTableName.get(0);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>" + data);
				logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				// "FROM_TO___" prefixed keys carry a range search on the field named after the prefix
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
						sql.append(" ( " + tableName + "." + fieldID + " >= ? " + " and " + tableName + "." + fieldID
								+ " < ? ) ");
					} else {
						sql.append(" ( " + tableName + "." + fieldID + " >= ? " + " and " + tableName + "." + fieldID
								+ " <= ? ) ");
					}
				} else if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
					sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ? " + " and " + tableName
							+ "." + moduelFieldM.getFieldID() + " < ? ) ");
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

					if (moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()) {
						sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " like "
								+ preUpper + "?" + postUpper + " ");
					} else {
						sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " = "
								+ preUpper + "?" + postUpper + " ");
					}
				}
				if ((i + 1) < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}
			String dsql = sql.toString();
			logger.info("loadTableDataForMany sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {

					ArrayList dataList = (ArrayList) hValues.get(fieldID);

					String tmpfieldID = fieldID.substring(10, fieldID.length());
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
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {

						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;

						// Upper bound is exclusive, so move the end date one day forward
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()),
								seq);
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
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),
								fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID + " : " + "Column name not found.");
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID + " : " + "Column name not found.");
					}

					if ("DB".equals(moduelFieldM.getObjType())) {

						generatePrepareStatment(ps, colM.getDataType(), (java.sql.Date) hValues.get(fieldID), seq);
						seq++;
						// Match the whole day: [date, date + 1 day)
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date) hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()),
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

			while (rs.next()) {
				HashMap hDatas = new HashMap();
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					if (moduleFieldM == null)
						continue;
					Object objData = null;
					// Parenthesised so the OR with FT036 reads: read the field when it is not CH,
					// MSL or LABEL, or when it is a non-tabular checkbox.
					if (!("CH".equalsIgnoreCase(moduleFieldM.getObjType())
							|| "MSL".equalsIgnoreCase(moduleFieldM.getObjType())
							|| moduleFieldM.getObjType().equalsIgnoreCase("LABEL"))
							|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {

						if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
							logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
							try {
								ColumnStructureM colM = null;

								if (moduleFieldM.getJoinSearchTable() != null
										&& !"".equals(moduleFieldM.getJoinSearchTable())) {
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
											moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
								} else {
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
								}
								// Field has no column mapping: read it as varchar
								if (colM == null) {
									logger.debug(moduleFieldM.getFieldID()
											+ " >>> ColumnStructureM not found then default type as varchar");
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
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {

					String fieldId = (String) vKeys.get(i);
					logger.debug("" + "loadTableData" + "  key is == " + fieldId);
					ColumnStructureM colM = null;

					colM = (ColumnStructureM) hKeys.get(fieldId);
					if (colM == null)
						throw new Exception(fieldId + " : " + "Column name not found.");

					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);

					hDatas.put(colM.getFieldName(), objData);
					putKeys.put(colM.getFieldName(), objData);
					// This writes the key values into the caller's search map, the same map whose
					// entries were turned into conditions above.
					hValues.put(colM.getFieldName(), objData);
					hDatas.put("KEY", putKeys);
				}

				if (loadMultiSelListFlag) {
					logger.debug(">>> hValues for MULTISELLIST = " + hValues);
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
						if (moduleFieldM == null)
							continue;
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

				result.addElement(hDatas);
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error(("loadTableDataForMany"), e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception _ex) {
			}

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception _ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception _ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception _ex) {
			}
		}
		return hResult;
	}

	/**
	 * Runs a count statement whose column is named TOTALCOUNT and returns its value, or 0 when no
	 * row comes back. Both the result set and the statement passed in are closed here, so the
	 * caller cannot run that statement again.
	 */
	public int getTotalAllRec(PreparedStatement ps) throws MasterDAOException {
		ResultSet rs = null;
		int result = 0;
		try {

			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt("TOTALCOUNT");
			}
		} catch (Exception e) {
			logger.error(("getTotalAllRec"), e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception _ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception _ex) {
			}
		}
		return result;
	}

	/**
	 * Writes one M_HISTORY_DATA row per HistoryDataM through one reused prepared statement;
	 * HIS_SEQ comes from the sequence in the local schema and CREATE_DATE from SYSDATE. Old and
	 * new values are bound as bytes from String.getBytes, which uses the platform default charset.
	 * The commit sits in finally, so rows inserted before a failure are committed too.
	 */
	@Override
	public void insertHistoryData(Vector keepHistoryFields) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			String schemaLocalName = this.schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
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
			sql.append(", OLD_DESC , NEW_DESC , GROUP_ID ,ACTION ");
			sql.append(" ) values ( ");
			// Parameter layout: 1 to 4 entity, tab, module and field IDs; 5 and 6 old and new
			// values; 7 creator; 8 to 12 key criteria; 13 to 17 value criteria; 18 to 21 old
			// description, new description, group ID and action, 21 placeholders in all.
			sql.append(schemaLocalName).append("HIS_SEQ.nextVal , ? , ? , ? , ? , ");
			sql.append(" ? , ? , SYSDATE , ? , ? , ");
			sql.append(" ? , ? , ? , ? ,?, ?, ?, ?, ? , ? , ? , ? , ? ");
			sql.append(" ) ");
			logger.info("** insertHistoryData sql 2 **  ");
			logger.info(sql.toString());
			conn = this.getConnection(0);
			ps = conn.prepareStatement(sql.toString());
			HistoryDataM historyDataM = null;
			int index = 0;
			for (int i = 0; i < keepHistoryFields.size(); i++) {
				historyDataM = (HistoryDataM) keepHistoryFields.get(i);

				ps.setString(1, historyDataM.getEntityId());
				ps.setString(2, historyDataM.getTabId());
				ps.setString(3, historyDataM.getModuleId());
				ps.setString(4, historyDataM.getFieldId());
				ps.setBytes(5, historyDataM.getOldValue().getBytes());
				ps.setBytes(6, historyDataM.getNewValue().getBytes());

				ps.setString(7, historyDataM.getCreateBy());

				logger.debug("historyDataM.getModuleId()==>" + historyDataM.getModuleId());

				Vector sortList = historyDataM.getKeyCriteria();

				logger.debug("sortList==>" + sortList);

				// Key criteria fill parameters 8..12, unused ones are set to NULL
				index = 8;
				// Example: two key criteria set positions 8 and 9, and the loop below sets 10 to
				// 12 to NULL; the layout holds at most five entries per list.
				for (int j = 0; j < sortList.size(); j++) {

					ps.setString(index++, (String) sortList.get(j));
				}

				while (index <= 12) {
					ps.setNull(index++, java.sql.Types.VARCHAR);
				}

				Vector sortValueList = historyDataM.getValueCriteria();

				// Value criteria fill parameters 13..17, unused ones are set to NULL
				index = 13;
				for (int j = 0; j < sortValueList.size(); j++) {

					ps.setString(index++, (String) sortValueList.get(j));
				}

				while (index <= 17) {
					ps.setNull(index++, java.sql.Types.VARCHAR);
				}

				ps.setString(18, historyDataM.getOldDesc());

				ps.setString(19, historyDataM.getNewDesc());
				ps.setInt(20, historyDataM.getHistoryGroupId());
				ps.setString(21, historyDataM.getAction());
				ps.executeUpdate();
			}
		} catch (Exception e) {
			logger.error(("ERROR"), e);
			throw new MasterDAOException(e.getMessage());
		} finally {

			// The statement is closed before the commit, and the connection is closed last.
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception _ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception _ex) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception _ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception _ex) {
			}
		}
	}




	/**
	 * A sequence name is one or more dot-separated parts, each either an identifier starting with
	 * a letter followed by letters, digits, _, $ or #, or a double-quoted part without inner
	 * quotes. Example: HR.SEQ_ORDER and "Seq 1" match, SEQ-1 and 1SEQ do not.
	 */
	private static final Pattern SEQUENCE_NAME = Pattern
			.compile("(?:[A-Za-z][A-Za-z0-9_$#]*|\"[^\"]+\")(?:\\.(?:[A-Za-z][A-Za-z0-9_$#]*|\"[^\"]+\"))*");

	/**
	 * Returns the name unchanged when it matches, so it can be placed into nextval SQL; null or
	 * any other text raises IllegalArgumentException, which the callers wrap in
	 * MasterDAOException.
	 */
	private static String sequenceName(String param) {
		if (param == null || !SEQUENCE_NAME.matcher(param).matches()) {
			throw new IllegalArgumentException("Invalid sequence name: " + param);
		}
		return param;
	}

	/**
	 * Like getnextValue, but the default connection is the master JNDI name and the sequence is
	 * prefixed with the local metadata schema plus a dot.
	 */
	@Override
	public int getnextValueMaster(String param, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("Class --- TIBERO --- 23 === getnextValue(String param) ===");
		try {

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(masterJNDIName);
			}

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else 
				schemaLocalName = "";

			StringBuffer sql = new StringBuffer();
			sql.append(" select " + schemaLocalName + sequenceName(param) + ".nextval from dual ");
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
	 * Like getnextValueMaster, but the connection is picked by numeric ID, and -1 selects the
	 * entity JNDI name.
	 */
	@Override
	public int getnextValueMasterID(String param, int jndiID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("Class --- TIBERO --- 24 === getnextValue(String param) ===");
		try {

			if (jndiID != -1) {
				conn = getConnection(jndiID);
			} else {
				conn = getConnection(entityJNDIName);
			}

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else 
				schemaLocalName = "";

			StringBuffer sql = new StringBuffer();
			sql.append(" select " + schemaLocalName + sequenceName(param) + ".nextval from dual ");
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
	 * Binds one value at position seq using the column's dictionary type. A String starting or
	 * ending with % after trimming is bound as a string whatever the type, which is how LIKE
	 * patterns reach numeric or date columns. Numeric types parse Strings, and null or empty binds
	 * 0, not SQL NULL. NUMBER with a dot after the first character binds a double, otherwise a
	 * long: 12.5 binds 12.5, 12 binds 12, and .5 fails to parse and raises MasterDAOException.
	 */
	@Override
	public void generatePrepareStatment(PreparedStatement ps, String dataType, Object value, int seq) throws MasterDAOException {
		try {

			logger.debug("[generatePrepareStatment] seq: " + seq + " dataType: " + dataType + " value: " + (value));
			boolean isSearchLike = false;
			// Only values whose class is exactly java.lang.String are checked for % signs.
			if (value != null && value.getClass().getName().equals(String.class.getName())) {
				if (((String) value).trim().startsWith("%") || ((String) value).trim().endsWith("%")) {
					isSearchLike = true;
				}
			}
			if (isSearchLike) {
				ps.setString(seq, (String) value);
			} else {
				if ("FLOAT".equalsIgnoreCase(dataType)) {
					if ("".equals(value) || value == null) {
						ps.setFloat(seq, 0);
					} else {
						ps.setFloat(seq, Float.parseFloat((String) value));
					}
				} else if ("CHAR".equalsIgnoreCase(dataType)) {
					ps.setString(seq, (String) value);
				} else if ("DATE".equalsIgnoreCase(dataType)) {
					if (value == null)
						ps.setTimestamp(seq, null);
					else
						ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
					if ("".equals(value) || value == null) {
						ps.setDouble(seq, 0);
					} else {
						ps.setDouble(seq, Double.parseDouble((String) value));
					}
				} else if ("INTEGER".equalsIgnoreCase(dataType)) {
					if ("".equals(value) || value == null) {
						ps.setInt(seq, 0);
					} else {
						ps.setInt(seq, Integer.parseInt((String) value));
					}
				} else if ("LONG".equalsIgnoreCase(dataType)) {
					if ("".equals(value) || value == null) {
						ps.setLong(seq, 0);
					} else {
						ps.setLong(seq, Long.parseLong((String) value));
					}
				} else if ("NUMBER".equalsIgnoreCase(dataType)) {
					if ("".equals(value) || value == null) {
						ps.setDouble(seq, 0);
					} else {
						// values with a decimal point are bound as double, others as long
						if (value.toString().indexOf(".") > 0) {
							ps.setDouble(seq, Double.parseDouble((String) value));
							logger.debug("[generatePrepareStatment] value: " + Double.parseDouble((String) value));
						} else {
							ps.setLong(seq, Long.parseLong((String) value));
							logger.debug("[generatePrepareStatment] value: " + Long.parseLong((String) value));
						}

					}
				} else if (dataType.indexOf("TIMESTAMP") != -1) {
					if (value == null)
						ps.setTimestamp(seq, null);
					else
						ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				} else if ("VARCHAR2".equalsIgnoreCase(dataType)) {
					ps.setString(seq, (String) value);
				} else {// String
					ps.setString(seq, (String) value);
				}
			}
		} catch (Exception ex) {
			logger.error("generatePrepareStatment :" + ex);
			throw new MasterDAOException(ex.getMessage());
		}
	}

	/**
	 * Reads one column by name and converts it by dictionary type. Number types come back as
	 * strings through getLong, getInt or getDouble, so SQL NULL reads as 0 or 0.0, and DECIMAL 3
	 * reads as 3.0. DATE, DATETIME and TIMESTAMP types come back as java.sql.Date from the
	 * timestamp's milliseconds, or null. Unlisted types, NUMBER and VARCHAR2 included, are read
	 * with getString. On failure the result set goes to printColumnMetaData before the error is
	 * rethrown.
	 */
	@Override
	public Object generateResultSet(ResultSet rs, String dataType, String fieldID) throws MasterDAOException {
		HashMap resultMap = new HashMap();

		try {
			if ("BIGINT".equalsIgnoreCase(dataType) || "INT8".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE BIGINT");
				return Long.toString(rs.getLong(fieldID));
			} else if ("CHARACTER".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE CHARACTER");
				return rs.getString(fieldID);
			} else if ("DATE".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATE=" + rs.getTimestamp(fieldID));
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
			} else {// String
				return rs.getString(fieldID);
			}
		} catch (Exception e) {
			logger.error("ERROR : fieldID : '" + fieldID + "'", e);
			printColumnMetaData(rs);
			throw new MasterDAOException(e.getMessage());
		}

	}
	
	/**
	 * Returns the table name of a module from M_MODULE joined to M_TABLE. With several rows the
	 * last one read wins; with none, or on any error, which is swallowed, the result is an empty
	 * string, which callers test for.
	 */
	@Override
	public String getTableNameByModuleID(String moduleID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result = "";
		
		logger.info("Class --- TIBERO --- 25 getTableNameByModuleID=" + moduleID);
		
		try {
			// Get connection
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else 
				schemaLocalName = "";

			sql.append("SELECT t.TABLE_NAME FROM " + schemaLocalName + "M_MODULE m, ");
			sql.append(schemaLocalName + "M_TABLE t WHERE m.MODULE_ID=? and m.TABLE_ID = t.TABLE_ID");

			String dsql = String.valueOf(sql);

			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while(rs.next()){
				result = rs.getString("TABLE_NAME");
			}
		} catch (Exception e) {
			// on failure the result read so far is returned
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e2) {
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
	 * Returns the module IDs stored in M_MODULE.COMPOSITE_MODULES for a module, split on commas
	 * without trimming: A,B gives A and B, while A, B gives A and " B". A NULL or empty value adds
	 * nothing, and errors are swallowed, returning what was read so far.
	 */
	@Override
	public ArrayList<String> getCompositeModules(String moduleID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList<String> result = new ArrayList<String>();
		
		logger.info("Class --- TIBERO --- 26 getTableNameByModuleID=" + moduleID);
		
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else 
				schemaLocalName = "";
			
			// Get connection
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			sql.append("SELECT m.COMPOSITE_MODULES FROM " + schemaLocalName + "M_MODULE m WHERE m.MODULE_ID=?");

			String dsql = String.valueOf(sql);

			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while(rs.next()){
				String c = rs.getString("COMPOSITE_MODULES") ;
				if( null != c && !"".equalsIgnoreCase(c) ) {
					if ( c.contains(",") ) {
						String[] cx = c.split(",");
						for( int i = 0 ; i < cx.length ; i++) {
							result.add(cx[i]);
						}
					}else {
						result.add(c);
					}
					 
				}
				
			}
		} catch (Exception e) {
			// on failure the modules read so far are returned
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e2) {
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
	 * Reads M_COMPOSITE_FIELD rows for the given module IDs, one OR-joined placeholder per ID, and
	 * returns their non-empty COMPOSITE_MODULES values. Errors are swallowed and the values read
	 * so far are returned.
	 */
	public ArrayList<String> getCompositeFields(ArrayList<String> mod) {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList<String> result = new ArrayList<String>();
		
		logger.info("Class --- TIBERO --- 27 getCompositeFields=");
		
		try {
			
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else 
				schemaLocalName = "";
			
			// Get connection
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			sql.append("SELECT * FROM " + schemaLocalName + "M_COMPOSITE_FIELD m WHERE (");

			// Example: two module IDs give ( m.MODULE_ID=? OR m.MODULE_ID=? ), bound in list
			// order.
			for( int i = 0 ; i < mod.size() ; i++) {
				if( i == 0 ) {
					sql.append(" m.MODULE_ID=?");
				}else {
					sql.append(" OR m.MODULE_ID=?");
				}
				
			}
			
			sql.append(" )");
			
			String dsql = String.valueOf(sql);
			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			for( int i = 0 ; i < mod.size() ; i++) {
				ps.setString(i + 1, mod.get(i));
			}
			
			rs = ps.executeQuery();
			while(rs.next()){
				String c = rs.getString("COMPOSITE_MODULES") ;
				if( null != c && !"".equalsIgnoreCase(c) ) {
					result.add(c);
				}
				
			}
		} catch (Exception e) {
			// on failure the fields read so far are returned
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e2) {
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
}
