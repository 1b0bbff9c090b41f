package com.master.dao;

import com.master.dao.exception.MasterDAOException;
import com.master.model.CustomStyleM;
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
import com.master.service.AuthenticateService;
import com.master.model.ColumnStructureM;
import com.master.util.ObjectCloner;
import java.util.Calendar;
import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT005_SqlParameter;
import com.master.model.DuplicationFuncM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.model.ModuleListM;
import com.master.model.MultiSelListMappingM;

public class Test extends MasterDatasourceDAOImpl {
	/** The Constants logger */
	private final static transient Logger logger=Logger.getLogger(MasterOracleDAOImpl.class);
	/**
	 * Schema that holds the master tables, read from the EAFCoreMaster configuration when each
	 * instance is created. Methods that query M_* tables or the master sequence turn a non-empty
	 * value into a prefix with a trailing dot and a null or empty value into no prefix, in which
	 * case Oracle resolves the names in the connection's default schema.
	 */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	/**
	 * Instantiates a new Test DAO.
	 */
	public Test(){
		// No setup of its own beyond the superclass; the connection helpers and the entityJNDIName
		// and schemaName fields that the search methods read come from there.
		super();
	}
	
	/**
	 * Instantiates a new Test DAO.
	 * 
	 * @param entityID the entity id
	 * @throws MasterDAOException the master dao exception
	 */
	public Test(String entityID)throws MasterDAOException{
		// Hands the entity ID to the superclass; a failure there reaches the caller as
		// MasterDAOException before the object is usable.
		super(entityID);
	}
	
	/**
	 * Instantiates a new Test DAO.
	 * 
	 * @param entityID the entity id
	 * @param schemaName the schema name
	 * @throws MasterDAOException the master dao exception
	 */
	public Test(String entityID,String schemaName)throws MasterDAOException{
		// Same as the one-argument form with an extra schema name handed to the superclass.
		super(entityID,schemaName);
	}

	/**
	 * Returns a module's editable field list, ordered by FIELD_GROUP then SEQ, after
	 * UserManagement filters it for the user's roles. The unfiltered list is cached in
	 * MasterCacheUtil.hModuleField under the plain moduleID, and a cache hit still goes through
	 * the same role check, so the cache holds field definitions while the per-user filtering
	 * happens on every call. Fields with OBJ_TYPE 'NO' or with a JOIN_SEARCH_TABLE value are not
	 * part of this list.
	 */
	@Override
	public Vector loadDatafromModuleField(String entityID,String tabID,String moduleID,MasterUserM masterUserM) throws MasterDAOException {
		Connection conn=null;
		ResultSet rs=null;
		PreparedStatement ps = null;
		// Filled only on a cache miss; the same Vector is then stored in the cache and passed to
		// the role check after the connection is closed.
		Vector result=new Vector();
		logger.info("table as "+moduleID);
		try{
			String schemaLocalName = this.schemaLocal;
			// A schema value of MASTER, for example, turns the table names below into
			// MASTER.M_TABLE, MASTER.M_MODULE and MASTER.M_MODULE_FIELD.
			if(schemaLocalName!=null&&!"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			// Cache hit: no SQL runs, but the cached list is still handed to
			// checkHaveFieldWithRoles with the caller's entity, tab and user, so two users asking
			// for the same module can get different results.
			if(MasterCacheUtil.hModuleField.containsKey(moduleID)){
				Vector hoField=(Vector)MasterCacheUtil.hModuleField.get(moduleID);
				return UserManagement.getInstance().checkHaveFieldWithRoles(entityID,tabID,moduleID,hoField,masterUserM);
			}
			// These lookups, each keyed by MF_ID, are loaded before the main query and merged into
			// each field row in the loop below; a field with no entry in a lookup keeps the
			// model's default for that part.
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> "+hFieldDependency);
			ArrayList hCustomStyle = loadDatafromCustomStyle(moduleID);
			logger.debug("### hCustomStyle -> "+hCustomStyle);
			// getConnection with an int argument is used for the master tables, while the
			// data-table searches further down resolve a JNDI name instead.
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			// FIELD_ID and TABLE_ID are upper-cased in SQL so later lookups by field ID can match
			// the column names that getFieldInfo reads from the dictionary, where unquoted names
			// are stored in upper case.
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			sql.append(" FROM ");
			sql.append(" "+schemaLocalName+"M_TABLE MT,");
			sql.append(" "+schemaLocalName+"M_MODULE MM,");
			sql.append(" "+schemaLocalName+"M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append(" AND MF.OBJ_TYPE <> 'NO' ");
			// In Oracle an empty string is NULL, so the IS NULL test is what admits blank
			// JOIN_SEARCH_TABLE values; fields bound to a join search table are left for
			// loadDatafromModuleFieldMany.
			sql.append(" AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append(" AND MF.MODULE_ID = ? ");
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");
			String dsql = sql.toString();
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1,moduleID);
			rs = ps.executeQuery();
			// One ModuleFieldM per row; each Y/N column becomes a boolean, and any value other
			// than 'Y' in any letter case, including NULL, leaves that flag at the model's
			// default.
			while(rs.next()){
				ModuleFieldM moduleM = new ModuleFieldM();
				moduleM.setMfID(rs.getString("MF_ID"));
				moduleM.setModuleID(rs.getString("MODULE_ID"));
				moduleM.setFieldID(rs.getString("FIELD_ID"));
				moduleM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleM.setObjType(rs.getString("OBJ_TYPE"));
				moduleM.setSeq(rs.getInt("SEQ"));
				moduleM.setCreateBy(rs.getString("CREATE_BY"));
				moduleM.setTableName(rs.getString("TABLE_NAME"));
				// The timestamp is narrowed to java.sql.Date, which still carries the millisecond
				// instant; a NULL column leaves the model's date unset.
				if(rs.getTimestamp("CREATE_DATE")!=null){
					moduleM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE")!=null){
					moduleM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))){
					moduleM.setSearchCriteria(true);
				}
				
				// SHOW_SEARCH and SEARCH_FROM_TO are written both ways, while the other flags in
				// this loop are only ever switched on.
				if("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))){
					moduleM.setSearchShow(true);
				}else{
					moduleM.setSearchShow(false);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))){
					moduleM.setSearchFromTo(true);
				}else{
					moduleM.setSearchFromTo(false);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))){
					moduleM.setSearchLike(true);
				}
				 
				
				
				// Property codes map MF_ID to a String, and validation codes and dependencies map
				// MF_ID to a Vector; the casts below rely on those value types, and a null lookup
				// map is treated as empty.
				if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))){
					moduleM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				if(null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))){
					moduleM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));
				}
				if(null != hFieldDependency &&  hFieldDependency.containsKey(rs.getString("MF_ID"))){
					moduleM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
				}
				// FIELD_GROUP and SEQ also drive the ORDER BY, so the returned list is grouped
				// first and ordered within each group.
				moduleM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				if("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))){
					moduleM.setUseDuplicateFunc(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))){
					moduleM.setOnlyGUIFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG"))){
					moduleM.setViewFlag(true);
				}
				moduleM.setAlignment(rs.getString("ALIGNMENT"));
				if("Y".equalsIgnoreCase(rs.getString("KEEP_HISTORY"))){
					moduleM.setKeepHistory(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))){
					moduleM.setFilterFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))){
					moduleM.setSearchPreLike(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))){
					moduleM.setSearchIgnoreCase(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG"))){
					moduleM.setMergeFlag(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG"))){
					moduleM.setQuestionFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG"))){
					moduleM.setConditionTabFlag(true);
				}
				
				result.addElement(moduleM);
			}
			// The list is cached only while the shared map holds no more than
			// MODULE_FIELD_LIMIT_SIZE entries; once it has grown past that, new lists are still
			// returned but not stored. The size is checked before the put, so the map can end up
			// one entry above the limit.
			if(MasterCacheUtil.hModuleField.size()<=MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE){
				MasterCacheUtil.hModuleField.put(moduleID,result);
			}
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{
				// Each cleanup step has its own try so a failure in the commit or in one close
				// does not skip the others; errors here are dropped. The commit ends the
				// connection's current transaction before it is closed.
				if(conn!=null){conn.commit();}
			}catch (Exception e) {}
			try{
				if(rs!=null){rs.close();}
				rs=null; 
			}catch (Exception e) {}	
			try{
				if(ps!=null){ps.close();}
				ps=null; 
			}catch (Exception e) {}	
			try{
				if(conn!=null){conn.close();}
				conn=null; 
			}catch (Exception e) {}		
		}
		// Runs after the connection is released, so the role check does not hold a master-table
		// connection open.
		try{
			/*
			 * check Field With User and Roles
			 */
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID,tabID,moduleID,result,masterUserM);
		}catch (Exception e) {
			throw new MasterDAOException(e);
		}
	}
	
	
	/**
	 * Builds the field list for the many-record screens: the same columns as
	 * loadDatafromModuleField plus JOIN_SEARCH_TABLE, then filtered per user by UserManagement.
	 * The cache key is moduleID followed by "__MANY", for example MOD1__MANY, inside the same
	 * hModuleField map that holds the other field lists.
	 */
	@Override
	public Vector loadDatafromModuleFieldMany(String entityID,String tabID,String moduleID,MasterUserM masterUserM) throws MasterDAOException {
		Connection conn=null;
		ResultSet rs=null;
		PreparedStatement ps = null;
		Vector result=new Vector();
		logger.info("table as "+moduleID);
		try{
			String schemaLocalName = this.schemaLocal;
			if(schemaLocalName!=null&&!"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			// A hit skips SQL but is still passed to checkHaveFieldWithRoles with the plain
			// moduleID, not the cache key, so role rules are looked up the same way as for the
			// ordinary field list.
			if(MasterCacheUtil.hModuleField.containsKey(moduleID+"__MANY")){
				Vector hoField=(Vector)MasterCacheUtil.hModuleField.get(moduleID+"__MANY");
				return UserManagement.getInstance().checkHaveFieldWithRoles(entityID,tabID,moduleID,hoField,masterUserM);
			}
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
			// JOIN_SEARCH_TABLE is selected here and stored on each model so the search builders
			// can qualify the field with that table instead of the main one.
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			sql.append(" FROM ");
			sql.append(" "+schemaLocalName+"M_TABLE MT,");
			sql.append(" "+schemaLocalName+"M_MODULE MM,");
			sql.append(" "+schemaLocalName+"M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			// Unlike loadDatafromModuleField, rows are limited to AUTHEN = 'N' and fields with a
			// JOIN_SEARCH_TABLE are kept. This method caches under its own key, so the two field
			// lists do not replace each other in the cache.
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" AND MF.MODULE_ID = ? ");
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");
			String dsql = sql.toString();
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1,moduleID);
			rs = ps.executeQuery();
			while(rs.next()){
				ModuleFieldM moduleM = new ModuleFieldM();
				moduleM.setMfID(rs.getString("MF_ID"));
				moduleM.setModuleID(rs.getString("MODULE_ID"));
				moduleM.setFieldID(rs.getString("FIELD_ID"));
				moduleM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleM.setObjType(rs.getString("OBJ_TYPE"));
				moduleM.setSeq(rs.getInt("SEQ"));
				moduleM.setCreateBy(rs.getString("CREATE_BY"));
				moduleM.setTableName(rs.getString("TABLE_NAME"));
				moduleM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));
				if(rs.getTimestamp("CREATE_DATE")!=null){
					moduleM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE")!=null){
					moduleM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))){
					moduleM.setSearchCriteria(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))){
					moduleM.setSearchShow(true);
				}else{
					moduleM.setSearchShow(false);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))){
					moduleM.setSearchFromTo(true);
				}else{
					moduleM.setSearchFromTo(false);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))){
					moduleM.setSearchLike(true);
				}
				 
				
				
				if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))){
					moduleM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				if(null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))){
					moduleM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));
				}
				if(null != hFieldDependency &&  hFieldDependency.containsKey(rs.getString("MF_ID"))){
					moduleM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
				}
				moduleM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				if("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))){
					moduleM.setUseDuplicateFunc(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))){
					moduleM.setOnlyGUIFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG"))){
					moduleM.setViewFlag(true);
				}
				moduleM.setAlignment(rs.getString("ALIGNMENT"));
				if("Y".equalsIgnoreCase(rs.getString("KEEP_HISTORY"))){
					moduleM.setKeepHistory(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))){
					moduleM.setFilterFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))){
					moduleM.setSearchPreLike(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))){
					moduleM.setSearchIgnoreCase(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG"))){
					moduleM.setMergeFlag(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG"))){
					moduleM.setQuestionFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG"))){
					moduleM.setConditionTabFlag(true);
				}
				
				result.addElement(moduleM);
			}
			// Same size-limited caching as the ordinary field list, under the __MANY key.
			if(MasterCacheUtil.hModuleField.size()<=MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE){
				MasterCacheUtil.hModuleField.put(moduleID+"__MANY",result);
			}
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{
				if(conn!=null){conn.commit();}
			}catch (Exception e) {}
			try{
				if(rs!=null){rs.close();}
				rs=null; 
			}catch (Exception e) {}	
			try{
				if(ps!=null){ps.close();}
				ps=null; 
			}catch (Exception e) {}	
			try{
				if(conn!=null){conn.close();}
				conn=null; 
			}catch (Exception e) {}		
		}
		// Role filtering uses the plain moduleID, so the same role rules apply to both field lists
		// of a module.
		try{
			/*
			 * check Field With User and Roles
			 */
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID,tabID,moduleID,result,masterUserM);
		}catch (Exception e) {
			throw new MasterDAOException(e);
		}
	}
	
	/**
	 * Returns the custom layout settings of a module's fields, namely widths and alignments for
	 * the field, its search column and its label, joining M_CUSTOM_STYLE to M_MODULE_FIELD on
	 * MF_ID; fields without a style row do not appear. The result is not cached, so each call runs
	 * the query, and rows come in database order since there is no ORDER BY.
	 */
	@Override
	public ArrayList loadDatafromCustomStyle(String moduleID) throws MasterDAOException {
		Connection conn=null;
		ResultSet rs=null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("module is a "+moduleID);
		try{
			String schemaLocalName = this.schemaLocal;
			if(schemaLocalName!=null&&!"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT CS.MF_ID, CS.PROCESS_NAME, MF.FIELD_ID, CS.WIDTH, CS.ALIGN, CS.SHOW_SEARCH_WIDTH, CS.SHOW_SEARCH_ALIGN, CS.LABEL_WIDTH, CS.LABEL_ALIGN  ");
		    // FIELD_ID comes from M_MODULE_FIELD without upper-casing here, so it keeps the stored
		    // case, unlike the field-list loaders.
		    sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_CUSTOM_STYLE CS WHERE MF.MF_ID = CS.MF_ID AND MF.MODULE_ID = ? ");
		    String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1,moduleID);
			rs = ps.executeQuery();
			// One list entry per M_CUSTOM_STYLE row, so a field with several style rows, for
			// example one per PROCESS_NAME, appears once for each.
			while(rs.next()){
				CustomStyleM prmCustomStyleM = new CustomStyleM();
				prmCustomStyleM.setMfID(rs.getString("MF_ID"));
				prmCustomStyleM.setProcessName(rs.getString("PROCESS_NAME"));
				prmCustomStyleM.setFieldID(rs.getString("FIELD_ID"));
				// Numeric columns are read with getInt, so a NULL width comes back as 0.
				prmCustomStyleM.setWidth(rs.getInt("WIDTH"));
				prmCustomStyleM.setAlign(rs.getString("ALIGN"));
				prmCustomStyleM.setShowSearchWidth(rs.getInt("SHOW_SEARCH_WIDTH"));
				prmCustomStyleM.setShowSearchAlign(rs.getString("SHOW_SEARCH_ALIGN"));
				prmCustomStyleM.setLabelWidth(rs.getInt("LABEL_WIDTH"));
				prmCustomStyleM.setLabelAlign(rs.getString("LABEL_ALIGN"));
				result.add(prmCustomStyleM);
			}
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{
				if(conn!=null){conn.commit();}
			}catch (Exception e) {}
			try{
				if(rs!=null){rs.close();}
				rs=null; 
			}catch (Exception e) {}	
			try{
				if(ps!=null){ps.close();}
				ps=null; 
			}catch (Exception e) {}	
			try{
				if(conn!=null){conn.close();}
				conn=null; 
			}catch (Exception e) {}		
		}
		return result;
	}

	

	/**
	 * Builds the field list a role may see without going through UserManagement: fields with
	 * AUTHEN = 'N' are included for everyone, and fields with AUTHEN = 'Y' are added when
	 * AuthenticateService lists their MF_ID for the role. The result is cached under moduleID +
	 * "__" + role, for example MOD1__ADMIN, and a hit returns that cached Vector object. Fewer
	 * columns are read than in the other loaders, so flags such as view, history, merge and
	 * ignore-case stay at their defaults.
	 */
	@Override
	public Vector loadDatafromModuleField(String moduleID, String role) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();

		logger.info("table as " + moduleID);
		String schemaLocalName = schemaLocal;
		if (schemaLocalName != null && !"".equals(schemaLocalName)) {
			schemaLocalName = schemaLocalName + ".";
		} else {
			schemaLocalName = "";
		}
		
		try {
			if (MasterCacheUtil.hModuleField.containsKey(moduleID+"__"+role)) {
				return (Vector) MasterCacheUtil.hModuleField.get(moduleID+"__"+role);
			}
			
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);
			
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
			
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> "+hFieldDependency);
			
			// A new AuthenticateService is made per call, and getObjectInRole gets the key
			// moduleID + "_" + role with a single underscore, for example MOD1_ADMIN, and the
			// object kind "Field". The text it returns is placed inside IN ( ) below as it stands,
			// so it must already be a comma-separated SQL list of MF_IDs; null or empty drops the
			// granted branch entirely.
			AuthenticateService authenService = new AuthenticateService();
			String authenCondition = authenService.getObjectInRole(moduleID+"_"+role, "Field");

			logger.info("sql>>>>>>>>>>>>  " + authenCondition);

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			sql.append("SELECT MRCH.MF_ID, MRCH.MODULE_ID, MRCH.FIELD_ID, MRCH.SHOW_FIELD_NAME, MRCH.ALIGNMENT,");
			sql.append(" MRCH.OBJ_TYPE, MRCH.SEQ,MRCH.CREATE_BY, MRCH.CREATE_DATE, MRCH.UPDATE_BY, MRCH.UPDATE_DATE, MRCH.TABLE_ID, MRCH.ALIGNMENT, MRCH.TABLE_NAME,");
			sql.append(" MRCH.SEARCH_CRITERIA, MRCH.SHOW_SEARCH ,  MRCH.SEARCH_FROM_TO ,  MRCH.SEARCH_LIKE, MRCH.FIELD_GROUP, MRCH.USE_DUPLICATION_FUNC, MRCH.ONLY_GUI_FLAG, MRCH.FILTER_FLAG  ");
			sql.append("FROM (");

            sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT,");
            sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME ,");
            sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
            sql.append("        FROM " + schemaLocalName + "M_TABLE MT, "  + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
            sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
            sql.append("             AND MM.MODULE_ID = MF.MODULE_ID ");
            sql.append("             AND AUTHEN = 'N' AND MF.OBJ_TYPE <> 'NO' ");
            sql.append(" \tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
            sql.append("             AND MF.MODULE_ID = ? ");
            
            // fields granted to the role are added on top of the unrestricted ones
            if (null != authenCondition && !authenCondition.equals("")) {
                // UNION merges the two branches and drops identical rows. The granted branch has
                // no MODULE_ID filter of its own and relies on the MF_ID list, so the statement
                // keeps exactly one placeholder either way.
                sql.append("      union ");
                sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT, ");
                sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME,");
                sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH  , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC,MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
                sql.append("        FROM " + schemaLocalName + "M_TABLE MT, "  + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
                sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
                sql.append("         AND MM.MODULE_ID = MF.MODULE_ID ");
                sql.append("         AND MF.AUTHEN = 'Y' AND MF.OBJ_TYPE <> 'NO' ");
                sql.append(" \t\tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
                sql.append("         AND MF.MF_ID IN (" + authenCondition + ") ");
            }

			// The union is wrapped as MRCH so the combined rows can be ordered by FIELD_GROUP and
			// SEQ as one list.
			sql.append(") MRCH");
			sql.append(" ORDER BY MRCH.FIELD_GROUP, MRCH.SEQ ");
			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			// The one ? sits in the first branch, present in both shapes of the query, so a single
			// bind covers both.
			ps.setString(1, moduleID);

			logger.info("sql>>>>>>>>>>>> Param 2");

			rs = ps.executeQuery();

			logger.info("sql>>>>>>>>>>>> Execute");

			while (rs.next()) {
				logger.info("sql>>>>>>>>>>>> While");

				ModuleFieldM moduleM = new ModuleFieldM();

				moduleM.setMfID(rs.getString("MF_ID"));
				moduleM.setModuleID(rs.getString("MODULE_ID"));
				moduleM.setFieldID(rs.getString("FIELD_ID"));
				moduleM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleM.setObjType(rs.getString("OBJ_TYPE"));
				moduleM.setSeq(rs.getInt("SEQ"));
				moduleM.setCreateBy(rs.getString("CREATE_BY"));
				moduleM.setTableName(rs.getString("TABLE_NAME"));

				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleM.setSearchCriteria(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleM.setSearchShow(true);
				} else {
					moduleM.setSearchShow(false);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleM.setSearchFromTo(true);
				} else {
					moduleM.setSearchFromTo(false);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleM.setSearchLike(true);
				}
				
				if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));					
				}

				if (null != hFieldValidateCodes && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))) {
					moduleM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));					
				}
				
				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));					
				}
				
				moduleM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				
				if ("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC"))) {
					moduleM.setUseDuplicateFunc(true);
				}
				
				if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleM.setOnlyGUIFlag(true);
				}

				moduleM.setAlignment(rs.getString("ALIGNMENT"));
				
				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))) {
					moduleM.setFilterFlag(true);
				}
				
				result.addElement(moduleM);
			}

			// The role is part of the key, so two roles of the same module get separate entries;
			// while an entry stays cached, later changes to that role's grants are not read again.
			if (MasterCacheUtil.hModuleField.size() <= MasterCacheUtil.MODULE_FIELD_LIMIT_SIZE) {
				MasterCacheUtil.hModuleField.put(moduleID+"__"+role, result);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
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
		return result;
	}
	
	/**
	 * Returns a module's search-form fields (SEARCH_CRITERIA = 'Y' and OBJ_TYPE not 'NO'), ordered
	 * by SEARCH_FIELD_GROUP then SEARCH_CRITERIA_SEQ. Results are cached per moduleID in
	 * MasterCacheUtil.hSearchCriteria, and a hit returns the cached Vector object. Only the
	 * dependency lookup is merged in; property and validation codes are not loaded for this list.
	 */
	@Override
	public Vector loadSearchCriteria(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();

		logger.info("table as " + moduleID);
		
		try {
			if (MasterCacheUtil.hSearchCriteria.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hSearchCriteria.get(moduleID);
			}
			
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> "+hFieldDependency);
			
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME ,MF.ONLY_GUI_FLAG, ");
			// The aliases SEQ and FIELD_GROUP let the row mapping reuse the usual setters while
			// the values actually come from SEARCH_CRITERIA_SEQ and SEARCH_FIELD_GROUP, so seq and
			// fieldGroup describe the search layout here.
			sql.append(" MF.OBJ_TYPE, MF.SEARCH_CRITERIA_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.SEARCH_FROM_TO , MF.SEARCH_LIKE ,MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE , MF.SEARCH_FIELD_GROUP AS FIELD_GROUP ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			// largest number of search fields in any one search field group
			sql.append(" ,(SELECT MAX(COUNT(*)) FROM " + schemaLocalName + "M_MODULE_FIELD MF WHERE MF.SEARCH_CRITERIA = 'Y' AND MF.MODULE_ID = ? GROUP BY MF.SEARCH_FIELD_GROUP HAVING COUNT(MF.SEARCH_FIELD_GROUP ) > 0 ) AS COLUMN_COUNT ");
			sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append(" AND MF.MODULE_ID = ? AND MF.OBJ_TYPE <> 'NO' AND MF.SEARCH_CRITERIA = 'Y' ORDER BY MF.SEARCH_FIELD_GROUP ,MF.SEARCH_CRITERIA_SEQ ");
			String dsql = String.valueOf(sql);

			logger.debug("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			// Both placeholders take moduleID; the first filters the COLUMN_COUNT subquery and the
			// second the main WHERE, in the order they appear in the SQL text.
			ps.setString(1, moduleID);
			ps.setString(2, moduleID);

			rs = ps.executeQuery();

			while (rs.next()) {
				logger.info("loadSearchCriteria debug >>>>>>>>>>>>  MFID " + rs.getString("MF_ID"));

				ModuleFieldM moduleM = new ModuleFieldM();

				moduleM.setMfID(rs.getString("MF_ID"));
				moduleM.setModuleID(rs.getString("MODULE_ID"));
				moduleM.setFieldID(rs.getString("FIELD_ID"));
				moduleM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleM.setObjType(rs.getString("OBJ_TYPE"));
				moduleM.setSeq(rs.getInt("SEQ"));
				moduleM.setCreateBy(rs.getString("CREATE_BY"));
				moduleM.setTableName(rs.getString("TABLE_NAME"));

				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleM.setSearchCriteria(true);
				}
				// SHOW_SEARCH and SEARCH_FROM_TO are only switched on here, never set to false
				// explicitly as the field-list loaders do.
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleM.setSearchShow(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleM.setSearchFromTo(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleM.setSearchLike(true);
				}
				if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
				}
				
			    // Kept so the search builders know which table to qualify this criterion with when
			    // the form is submitted.
			    moduleM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));

				moduleM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				moduleM.setColumnCount(rs.getInt("COLUMN_COUNT"));
				
				if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleM.setOnlyGUIFlag(true);
				}
				
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))) {
					moduleM.setSearchPreLike(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))) {
					moduleM.setSearchIgnoreCase(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG"))) {
					moduleM.setMergeFlag(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG"))) {
					moduleM.setQuestionFlag(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG"))) {
					moduleM.setConditionTabFlag(true);
				}
				
				result.addElement(moduleM);
			}

			// Size-limited like the other caches, using SEARCH_CRITERIA_LIMIT_SIZE for
			// hSearchCriteria.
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
	 * Passes a null schema name to the ten-argument search; that method builds its FROM clause
	 * from the inherited schemaName field, so the null only reaches the column metadata lookup.
	 */
	@Override
	public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber,
			int showSize, String orderBy, String orderByType, String moduleID, String jndiName)
			throws MasterDAOException {
		return loadTableData(storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy, orderByType,
				moduleID, null, jndiName);

	}



	// for oracle
	@Override
	public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber,
			int showSize, String orderBy, String orderByType, String moduleID, String schemaName, String jndiName)
					throws MasterDAOException {
		// Runs a paged search over the table named by the first key of storeHashMap, whose value
		// maps field IDs to search values. It builds SELECT table.* with ANDed conditions, wraps
		// it in a ROWNUM window for the page and in COUNT(1) for the total, binds both statements
		// the same way, and returns "ALL_VOLUME" as a String and "DATA" as a Vector of row maps
		// keyed by field ID plus "KEY" for key values. Each search key left after cleanup must
		// have a matching non-GUI entry in vSeachCriteria.
		Connection conn = null;

		ResultSet rs = null;
		PreparedStatement ps = null;

		PreparedStatement psTotal = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		// storeHashMap is expected to hold one table; with several, HashMap key order decides
		// which one is searched, and an empty map makes get(0) throw IndexOutOfBoundsException
		// here, outside the try, so that error is not wrapped.
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());

		logger.debug("loadTableData table as " + aTableName.get(0));
		logger.debug("storeHashMap === >" + storeHashMap);
		// Page arithmetic with pageNumber counted from 1: page 3 with showSize 10 gives startRow
		// 21 and finishRow 30. The ROWNUM window below repeats the same arithmetic inline.
		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;

		ArrayList arrOnlyGUIFlags = new ArrayList();
		HashMap moduleFiledsHashMap = new HashMap();

		// Criteria are split in two: column-backed fields go into moduleFiledsHashMap keyed by
		// field ID for writing and binding conditions, and GUI-only field IDs are collected so
		// their values can be removed from the search.
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());

			if (moduleFieldM.isOnlyGUIFlag() == false) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}

		}

		try {
			// Column metadata and key columns are fetched before this method opens its own
			// connection; getFieldInfo answers from its cache when the table was seen before.
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), schemaName, jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// The table's search values are deep-copied so removing empty entries and GUI-only
			// fields below does not change the caller's storeHashMap.
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));

			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				// Keys containing FROM_TO___, used as a 10-character prefix, hold a two-element
				// list of from and to values and are kept as they are; any other key whose value
				// is null or "" is removed so it adds no condition.
				if (fieldID.indexOf("FROM_TO___") != -1) {
					// range criteria are kept as they are
				} else {
					if (hValues.get(fieldID) == null || "".equals(hValues.get(fieldID))) {
						hValues.remove(fieldID);
					}
				}
			}

			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}

			// This Vector fixes the field order used twice, once to write the conditions and once
			// to bind them, so each ? gets its value; HashMap key order is arbitrary but the same
			// Vector is walked both times.
			Vector vFieldIDs = new Vector(hValues.keySet());

			// A non-empty jndiName picks that data source; otherwise the entity's own
			// entityJNDIName is used.
			if (jndiName != null && !jndiName.equals("")) {
				conn = this.getConnection(jndiName);
			} else {
				conn = this.getConnection(this.entityJNDIName);
			}

			logger.debug("schemaName : " + this.schemaName);

			StringBuffer sql = new StringBuffer();

			// The table name doubles as the column qualifier, e.g. SELECT CUSTOMER.* FROM followed
			// by schemaName and CUSTOMER concatenated as they are, so any separator must already
			// be part of schemaName.
			sql.append(" SELECT " + aTableName.get(0) + ".* FROM ");
			sql.append(this.schemaName + (String) aTableName.get(0));

			// WHERE is written only when at least one value survived the cleanup, and the loop
			// puts AND between neighbouring conditions but not after the last.
			if (hValues.isEmpty() == false)
				sql.append(" WHERE ");

			for (int i = 0; i < vFieldIDs.size(); i++) {

				String	data =	(String) vFieldIDs.get(i) ;

				logger.debug("data====>" + (String) vFieldIDs.get(i) );

				if (data.indexOf("FROM_TO___") != -1) {

					// Strips the 10-character FROM_TO___ prefix: FROM_TO___AMOUNT yields AMOUNT,
					// which must be a key in moduleFiledsHashMap.
					String fieldID = data.substring(10,data.length()) ;
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					logger.debug(" search fieldID===>" + fieldID);

					// For object type DB, whose bound values are cast to Date below, the upper
					// bound uses < because the bound value is moved one day forward when binding,
					// so any time on the last day falls inside; other types use an inclusive <=.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {

						sql.append(" ( " + fieldID + " >= ?  and " + fieldID + " < ? ) ");

					} else {

						sql.append(" ( " + fieldID + " >= ?  and " + fieldID + " <= ? ) ");

					}

					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}

				} else {

					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(data) ;

					String preUpper = "";
					String postUpper = "";

					// Ignore-case wraps both sides, giving UPPER(NAME) = UPPER(?) or UPPER(NAME)
					// like UPPER(?).
					if (moduelFieldM.isSearchIgnoreCase()==true) {
						preUpper = "UPPER(";
						postUpper = ")";
					}

					// Either like flag switches the operator to like; the % wildcards are not
					// written here but added to the value when it is bound.
					if( moduelFieldM.isSearchLike() == false && moduelFieldM.isSearchPreLike() == false ){
					sql.append(" " + preUpper + (String) vFieldIDs.get(i) + postUpper+" = "+preUpper+"?"+postUpper+" ");
					}else{
						sql.append(" " + preUpper + (String) vFieldIDs.get(i) + postUpper+" like "+preUpper+"?"+postUpper+" ");
					}

					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}
			}

			// A caller sort is accepted only when every comma-separated column exists in the
			// table's dictionary metadata and each direction is ASC or DESC; otherwise the search
			// fails with an Invalid order by message before the search SQL runs.
			if (orderBy != null && !"".equals(orderBy)) {
				if (!isOrderByList(orderBy, hDataType, (String) aTableName.get(0))
						|| (orderByType != null && !"".equals(orderByType.trim()) && !isSortDirection(orderByType.trim()))) {
					throw new Exception("Invalid order by : " + orderBy + " " + orderByType);
				}
				// A null orderByType adds nothing, so Oracle's default ascending order applies.
				sql.append(" order by " + orderBy + " " + (orderByType == null ? "" : orderByType));
			}

			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  " + dsql);

			// ROWNUM is assigned over the already ordered inner query and filtered in an outer
			// query, which is how the page is cut in Oracle: page 3 of 10 keeps RECORD_POS 21 to
			// 30. Each returned row also carries the extra RECORD_POS column.
			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( " + dsql
					+ " )  CROPROW )  WHERE RECORD_POS > " + (pageNumber * showSize - showSize) + " and RECORD_POS <= "
					+ (pageNumber * showSize + "");

			// showSize 0 means no paging: the ROWNUM wrapper stays but all rows are returned.
			if (showSize == 0) {
				rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( " + dsql
						+ " )  CROPROW )  ";
			}

			logger.debug("rowNumString==>" + rowNumString);

			// The count runs over the same filtered SQL without the window, so ALL_VOLUME is the
			// total across all pages.
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql + ")";

			logger.debug("countString===>" + countString);

			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);

			// seq is the next placeholder index shared by both statements; a range key uses two
			// positions and any other key one, and the seq++ at the end of each pass moves past
			// the last position used.
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {

				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);


				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = ((ArrayList) hValues.get(fieldID));
					String tmpfieldID = fieldID.substring(10,fieldID.length());

					ColumnStructureM colM = ((ColumnStructureM) hDataType.get(tmpfieldID));

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);

					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {


						// The lower bound is bound as given and the upper bound one calendar day
						// later, so a to-value of day D is compared as FIELD < D+1. The list must
						// hold a Date at index 1 or the cast fails.
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						seq++;

						Calendar cal = Calendar.getInstance();
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE, 1);

						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);


					}else{

						// Non-date ranges bind both ends unchanged, matching the inclusive <=
						// written earlier.
						generatePrepareStatment(ps, colM.getDataType(),dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(1), seq);
					}


				} else {

					// The column's dictionary data type decides how the value is bound, so every
					// searched field must exist in hDataType.
					ColumnStructureM colM = ((ColumnStructureM) hDataType.get(fieldID));

					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);

					String preLike = "";
					String postLike = "";

					// Wildcards follow the flags: pre-like puts % in front and like puts % at the
					// end, so the value AB becomes %AB, AB% or %AB% when both are set.
					if (moduelFieldM.isSearchPreLike()==true) {
						preLike = "%";
					}

					if (moduelFieldM.isSearchLike()==true) {
						postLike = "%";
					}

					// Object type DB binds the raw value without wildcards, even when a like flag
					// turned the operator into like.
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {

						generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
					} else {

						generatePrepareStatment(ps, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
						generatePrepareStatment(psTotal, colM.getDataType(), preLike + hValues.get(fieldID) + postLike,
								seq);
					}

				}

				seq++;

			}

			// The page query runs first; getTotalAllRec then runs and closes psTotal, while ps is
			// closed in finally.
			rs = ps.executeQuery();

			allrecords = getTotalAllRec(psTotal);
			logger.debug("allrecords===>" + allrecords);

			// Rows come back in the inner query's order, and each row of the window becomes one
			// map.
			while (rs.next()) {

				logger.debug("loadTableData === in Loop result set ");
				HashMap hDatas = new HashMap();
				logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
				// Each row map gets an entry for every mapped field: GUI-only fields map to null,
				// others are read with their dictionary type, and a mapped field with no column
				// fails the whole search.
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);

					logger.debug("loadTableData === fieldID = " + moduleFieldM.getFieldID());

					Object objData = null;
					if (moduleFieldM.isOnlyGUIFlag() == false) {
						ColumnStructureM colM = ((ColumnStructureM) hDataType.get(moduleFieldM.getFieldID()));

						if (colM == null) {
							throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
						}
						objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
					}

					logger.debug("loadTableData === objData" + objData);

					hDatas.put(moduleFieldM.getFieldID(), objData);

				}

				HashMap putKeys = new HashMap();

				// Key values from getFieldKeyInfo go into a nested map under "KEY", keyed by the
				// column names held in hKeys; the put repeats on each pass but always stores the
				// same map.
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = ((ColumnStructureM) hKeys.get(fieldId));
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					putKeys.put(colM.getFieldName(), objData);
					hDatas.put("KEY", putKeys);
				}

				result.addElement(hDatas);

			}

			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);

		} catch (Exception e) {
			// The exception message, such as the Invalid order by text, is what reaches the caller
			// inside MasterDAOException.
			logger.error("loadTableData", e);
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
	 * Passes a null schema name to the caller-SQL search.
	 */
	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields,
			int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String jndiName)
					throws MasterDAOException {

		return loadTableData(sqlCommand, storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy,
				orderByType, moduleID, null, jndiName);
	}

	/**
	 * True for ASC or DESC in any letter case; callers trim the value before asking.
	 */
	private static boolean isSortDirection(String value) {
		return "ASC".equalsIgnoreCase(value) || "DESC".equalsIgnoreCase(value);
	}

	/**
	 * Checks that an ORDER BY list names only known columns. Each trimmed comma-separated part
	 * must be a column or a column plus direction, and the column may carry the table name as
	 * prefix. With table EMP and metadata keys NAME and ID, "emp.name DESC, ID" passes; "NAME,
	 * AGE" fails when AGE is unknown; "NAME DESC NULLS" fails on three words; "A,,B" fails because
	 * the empty part matches no column.
	 */
	private static boolean isOrderByList(String orderBy, HashMap hDataType, String tableName) {
		String[] parts = orderBy.split(",");
		for (int i = 0; i < parts.length; i++) {
			String[] words = parts[i].trim().split("\\s+");
			if (words.length == 0 || words.length > 2) {
				return false;
			}
			if (words.length == 2 && !isSortDirection(words[1])) {
				return false;
			}
			String column = words[0];
			int dot = column.lastIndexOf('.');
			// Only the last dot separates prefix from column, and the prefix must equal tableName
			// ignoring case, so any other qualifier, such as a join alias, rejects the list.
			if (dot != -1) {
				if (!column.substring(0, dot).equalsIgnoreCase(tableName)) {
					return false;
				}
				column = column.substring(dot + 1);
			}
			boolean found = false;
			// Compared ignoring case because dictionary names are stored upper case while callers
			// may send any case.
			for (Object key : hDataType.keySet()) {
				if (key != null && column.equalsIgnoreCase(key.toString())) {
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


	/***
	 * load Table
	 ***/
	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap,
			Vector vSeachCriteria, Vector vMapFields, int pageNumber,
			int showSize, String orderBy, String orderByType, String moduleID,
			String schemaName, String jndiName) throws MasterDAOException {
		// Runs a caller-supplied SELECT with the stored search values added as extra conditions
		// and pages it the same way as the table-only search, returning "ALL_VOLUME" and "DATA".
		// Conditions are qualified with each field's join search table or with the first table
		// name of storeHashMap, so the caller's SQL must expose that name as a table or alias.
		// Mapped fields with object type NO are read straight from the result set by name, which
		// lets the caller's SQL supply columns the table metadata does not describe.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;

		HashMap hResult = new HashMap();// for result data
		Vector result = new Vector();
		int allrecords = 0;

		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("loadTableData(sqlCommand) table as " + aTableName.get(0));
		// Page 4 with showSize 5 gives startRow 16 and finishRow 20; the ROWNUM window below
		// repeats the same arithmetic inline.
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;

		// Split search criteria: only-GUI fields are kept out of the query
		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (moduleFieldM.isOnlyGUIFlag() == false) {
				logger.debug("moduleFieldM.getFieldID() : "
						+ moduleFieldM.getFieldID());
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(),
						moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}

		}

		try {
			// Adjust sql before search data.
			String strGroupBy = "";
			String strOrderBy = "";

			// ORDER BY is split off first, then GROUP BY, so new conditions can be inserted before
			// them: for SELECT ... WHERE A=1 GROUP BY G ORDER BY O the base ends after A=1,
			// strGroupBy is "GROUP BY G " and strOrderBy "ORDER BY O". Matching ignores case and
			// takes the first occurrence in the text.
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

			// A caller sort replaces any ORDER BY found in the SQL, with orderByType appended
			// after it as text.
			if (orderBy != null && !"".equals(orderBy)) {
				strOrderBy = " ORDER BY " + orderBy + " " + orderByType;
			}

			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			HashMap hDataType = getFieldInfo((String) aTableName.get(0),
					schemaName, jndiName);
			// The sort is checked against the first table's metadata before any search SQL is
			// built, and a failure stops the call with an Invalid order by message.
			if (orderBy != null && !"".equals(orderBy)
					&& (!isOrderByList(orderBy, hDataType, (String) aTableName.get(0))
							|| (orderByType != null && !"".equals(orderByType.trim()) && !isSortDirection(orderByType.trim())))) {
				throw new Exception("Invalid order by : " + orderBy + " " + orderByType);
			}

			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// Map All values to local HashMap
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap
					.get((String) aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				// Range keys are kept even when their list is empty-looking; only plain keys with
				// null or "" values are dropped.
				if (fieldID.indexOf("FROM_TO___") != -1) {
				} else {
					if (hValues.get(fieldID) == null
							|| "".equals(hValues.get(fieldID))) {
						hValues.remove(fieldID);
					}
				}
			}

			// Drop only-GUI fields from the search values
			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}

			Vector vFieldIDs = new Vector(hValues.keySet());

			// Connect to database
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			// Generate Query

			StringBuffer sql = new StringBuffer();

			String fromTableName = (String) aTableName.get(0);

			// The joining word depends on whether WHERE appears anywhere in the remaining SQL, in
			// any case; nothing is added when there are no search values.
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

			// The first table name plus a dot is the default qualifier, giving conditions such as
			// ORDERS.STATUS = ?.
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

				// A join search table replaces the default qualifier, so with joinSearchTable CUST
				// the condition compares CUST.NAME instead of the main table's column.
				if (moduleFieldM.getJoinSearchTable() != null
						&& !""
								.equals(moduleFieldM.getJoinSearchTable())) {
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
						// Non-date ranges here use the bare column name, without the table
						// qualifier that date ranges get.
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

					if (moduleFieldM.isSearchLike()
							|| moduleFieldM.isSearchPreLike()) {
						// A join value containing "(" is treated as a whole expression: the
						// trailing dot is cut off and the expression itself is compared, so a
						// joinSearchTable of TRIM(CUST.NAME) gives TRIM(CUST.NAME) like ? and the
						// field name is not written.
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							sql.append(" "
									+ preUpper
									+ tableName
											.substring(0, tableName.length() - 1)
									+ postUpper + " like " + preUpper + "?"
									+ postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " like " + preUpper + "?" + postUpper
									+ " ");
						}

					} else {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							sql.append(" "
									+ preUpper
									+ tableName
											.substring(0, tableName.length() - 1)
									+ postUpper + " = " + preUpper + "?"
									+ postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " = " + preUpper + "?" + postUpper + " ");
						}
					}

					if (i + 1 < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}
			}

			// Add Order by , Group by String to SQL Command
			sql.append(" " + strGroupBy + " " + strOrderBy);

			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  " + dsql);

			// getInstance is called before the static useFeature check. When FT005_SqlParameter is
			// on, the SQL and a deep copy of every stored value, including empty and GUI-only
			// ones, go through replaceParameter and its result replaces dsql; binding below still
			// walks vFieldIDs, so the returned text must keep the same placeholders in the same
			// order.
			ExtendFeature.getInstance();
			boolean sqlParameter = ExtendFeature
					.useFeature("FT005_SqlParameter");
			if (sqlParameter) {
				HashMap allTableValue = (HashMap) ObjectCloner
						.deepCopy(storeHashMap
								.get((String) aTableName.get(0)));
				dsql = FT005_SqlParameter
						.replaceParameter(allTableValue, dsql);
			}

			// Same ROWNUM window as the table-only search; page 2 of 25 keeps RECORD_POS 26 to 50.
			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "
					+ dsql
					+ " )  CROPROW ) WHERE RECORD_POS > "
					+ ((pageNumber * showSize) - showSize)
					+ " and RECORD_POS <= " + (pageNumber * showSize);

			if (showSize == 0) {
				rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "
						+ dsql + " )  CROPROW )  ";
			}

			logger.debug("rowNumString==>" + rowNumString);
			ps = conn.prepareStatement(rowNumString);

			// query for get total records.
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM ("
					+ dsql + ")";
			logger.debug("countString===>" + countString);

			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);

			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger
						.debug("loadTableData === in Loop prepare statement");

				String fieldID = (String) vFieldIDs.get(i);
				logger.debug("fieldID==>" + fieldID);

				if (fieldID.indexOf("FROM_TO___") != -1) {
					// Find field data type.
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(tmpfieldID);

					// A join-table field is typed from getFieldInfoSpecifyField on that table and
					// field, anything else from the main table's metadata. This lookup runs before
					// the "(" check below, so even an expression join must name a table that has
					// the column or the search fails.
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null
							&& !""
									.equals(moduleFieldM
											.getJoinSearchTable())) {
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
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						// Upper date bound is exclusive: move it to the next day
						Calendar cal = Calendar.getInstance();
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, +1);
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
					// Find field data type.
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);

					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null
							&& !""
									.equals(moduleFieldM
											.getJoinSearchTable())) {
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

						// An expression join binds as VARCHAR with the wildcards applied, because
						// the compared value is an expression rather than the typed column.
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", (preLike + (String) hValues
									.get(fieldID)) + postLike, seq);
							generatePrepareStatment(psTotal, "VARCHAR",
									(preLike + (String) hValues.get(fieldID))
											+ postLike, seq);
						} else if ("DB".equalsIgnoreCase(moduelFieldM
								.getObjType())) {

							generatePrepareStatment(ps, 
									colM.getDataType(), hValues.get(fieldID),
									seq);
							generatePrepareStatment(psTotal, 
									colM.getDataType(), hValues.get(fieldID),
									seq);
						} else {

							generatePrepareStatment(ps, 
									colM.getDataType(), (preLike + hValues
											.get(fieldID)) + postLike, seq);
							generatePrepareStatment(psTotal, 
									colM.getDataType(), (preLike + hValues
											.get(fieldID)) + postLike, seq);
						}
					} else {
						// Equality on an expression join also binds as VARCHAR; ordinary fields
						// bind with their column type.
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {

							generatePrepareStatment(ps, 
									"VARCHAR", hValues.get(fieldID),
									seq);
							generatePrepareStatment(psTotal, 
									"VARCHAR", hValues.get(fieldID),
									seq);
						} else {

							generatePrepareStatment(ps, 
									colM.getDataType(), hValues.get(fieldID),
									seq);

							generatePrepareStatment(psTotal, 
									colM.getDataType(), hValues.get(fieldID),
									seq);
						}
					}
				}
				seq++;
			}

			// The page query runs, then getTotalAllRec executes and closes the count statement.
			rs = ps.executeQuery();
			allrecords = getTotalAllRec(psTotal);
			logger.debug("allrecords===>" + allrecords);

			while (rs.next()) {
				logger.debug("loadTableData === in Loop result set ");
				HashMap hDatas = new HashMap();
				// loop show Fields
				logger.debug("loadTableData === vShowFields.size() "
						+ vMapFields.size());
				for (int i = 0; i < vMapFields.size(); i++) {

					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields
							.get(i);

					Object objData = null;
					logger.debug("loadTableData === fieldID = "
							+ moduleFieldM.getFieldID());
					// Object type NO columns are not looked up in the table metadata and are read
					// by name as strings; GUI-only fields map to null and the rest use their
					// dictionary type.
					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
						objData = rs
								.getString(moduleFieldM.getFieldID());
					} else {
						if (!moduleFieldM.isOnlyGUIFlag()) {
							ColumnStructureM colM = (ColumnStructureM) hDataType
									.get(moduleFieldM.getFieldID());
							if (colM == null) {
								throw new Exception(moduleFieldM.getFieldID()
										+ " : " + "Column name not found.");
							}
							objData = generateResultSet(rs,
									colM.getDataType(), moduleFieldM
											.getFieldID());
						}
					}
					logger.debug("loadTableData === objData" + objData);
					hDatas.put(moduleFieldM.getFieldID(), objData);
				}

				// Loop and Put Keys
				HashMap putKeys = new HashMap();
				// KEY holds the row's key column values keyed by each ColumnStructureM field name,
				// the same nested map being stored once per key column.
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys
							.get(fieldId);
					if (colM == null) {
						throw new Exception(fieldId + " : "
								+ "Column name not found.");
					}

					Object objData = generateResultSet(rs, colM
							.getDataType(), fieldId);
					putKeys.put(colM.getFieldName(), objData);
					hDatas.put("KEY", putKeys);
				}

				result.addElement(hDatas);
			}

			// ALL_VOLUME is the total as text and DATA the page's row maps, as in the table-only
			// search.
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);

		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());

		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {}

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {}

			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {}
			
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {}
		}
		return hResult;

	}



    /**
     * Search used for duplication lookups: every entry of storeData becomes an equality condition
     * FIELD = ? with no qualifier and no wildcard, each value is typed from the table named on its
     * DuplicationFuncM, and paging moves a scrollable result set instead of using ROWNUM. The
     * whole sqlCommand is upper-cased first, which also changes any string literals in it. Each
     * key of storeData needs a DuplicationFuncM with the same field ID in vSeachCriteria, because
     * that model supplies the table for the type lookup.
     */
    @Override
    public HashMap loadTableDataForDupFunc(String sqlCommand, HashMap storeData, Vector vSeachCriteria, Vector vMapFields,
            int pageNumber, int showSize, String moduleID, String jndiName) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap hResult = new HashMap();
        Vector result = new Vector();
        int allrecords = 0;
        logger.debug("storeData===>" + storeData);

        int startRow = (pageNumber * showSize) - showSize + 1;
        int finishRow = pageNumber * showSize;
        HashMap moduleFiledsHashMap = new HashMap();
        // Criteria are keyed by field ID, so a later DuplicationFuncM with the same field ID
        // replaces the earlier one.
        for (int i = 0; i < vSeachCriteria.size(); i++) {
            DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vSeachCriteria.get(i);

            logger.debug("prmDuplicationFuncM.getFieldID() : " + prmDuplicationFuncM.getFieldID());

            moduleFiledsHashMap.put(prmDuplicationFuncM.getFieldID(), prmDuplicationFuncM);
        }

        try {
            sqlCommand = sqlCommand.toUpperCase();

            String strGroupBy = "";
            String strOrderBy = "";
            // GROUP BY is split off before ORDER BY here, the reverse of the other searches: for
            // ... GROUP BY G ORDER BY O, strGroupBy keeps both clauses and strOrderBy stays empty,
            // and they are appended back in that order.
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
            // storeData is used as is, without a copy or removal of empty values, so every entry,
            // even one with a null or empty value, adds a condition.
            HashMap hValues = storeData;
            Vector vFieldIDs = new Vector(hValues.keySet());

            if ((jndiName != null) && (!(jndiName.equals("")))) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }
            StringBuffer sql = new StringBuffer();
            if (sqlCommand.indexOf("WHERE") == -1) {
                // Added right after the command text, so with an existing WHERE the new conditions
                // are ANDed onto it.
                if (!hValues.isEmpty()) {
                    sqlCommand += " WHERE ";
                }
            } else {
                if (!hValues.isEmpty()) {
                    sqlCommand += " AND ";
                }
            }

            sql.append(sqlCommand);
            for ( int i = 0; i < vFieldIDs.size(); i++) {

                String tableName = "";
                String data = (String) vFieldIDs.get(i);
                new ModuleFieldM();

                // The qualifier is empty, so two keys produce CODE = ? AND NAME = ?; the columns
                // must be unambiguous in the caller's SQL.
                sql.append(" " + tableName + (String) vFieldIDs.get(i) + " = ? ");

                if (i + 1 < vFieldIDs.size()) {
                    sql.append(" AND ");
                }
            }

            sql.append(" " + strGroupBy + " " + strOrderBy);
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql);

            // A scrollable, read-only result set lets the code jump to the last row for the total
            // and back to the page start.
            ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            int seq = 1;
            for (int i = 0; i < vFieldIDs.size(); i++) {
                logger.debug("loadTableData === in Loop prepare statement");
                String fieldID = (String) vFieldIDs.get(i);
                DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) moduleFiledsHashMap.get(fieldID);
                ColumnStructureM colM = null;
                // Metadata is looked up per field through the cached getFieldInfo, keyed by the
                // table named on the DuplicationFuncM.
                HashMap hDataType = getFieldInfo(prmDuplicationFuncM.getTableName(), jndiName);
                colM = (ColumnStructureM) hDataType.get(fieldID);
                if (colM == null) {
                    throw new Exception(fieldID + " : " + "Column name not found.");
                }
                generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
                seq++;
            }

            rs = ps.executeQuery();

            // The total is the last row's number: last() moves to the final row and getRow returns
            // its 1-based position, or 0 when the result is empty.
            rs.last();
            allrecords = rs.getRow();

            logger.info("startRow" + dsql);

            // Puts the cursor just before the page: page 1 uses beforeFirst, page 3 of 10 uses
            // absolute(20) so the next() below reads row 21.
            if ((startRow - 1) == 0) {
                rs.beforeFirst();
            } else {
                rs.absolute(startRow - 1);
            }

            int t = 0;

            boolean inloop = true;
            // t counts rows read since the page start; once it reaches showSize, inloop ends the
            // loop, so a page holds at most showSize maps.
            while ((rs.next()) && (inloop)) {

                t = t + 1;

                if (t <= showSize) {
                    logger.debug("loadTableData === in Loop result set ");
                    HashMap hDatas = new HashMap();

                    logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
                    for (int i = 0; i < vMapFields.size(); i++) {
                        DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vMapFields.get(i);
                        Object objData = null;
                        // Each mapped field is typed from its own table's metadata, so one row map
                        // can combine columns described under different tables.
                        HashMap hDataType = getFieldInfo(prmDuplicationFuncM.getTableName(), jndiName);
                        ColumnStructureM colM = (ColumnStructureM) hDataType.get(prmDuplicationFuncM.getFieldID());
                        if (colM == null) {
                            throw new Exception(prmDuplicationFuncM.getFieldID() + " : " + "Column name not found.");
                        }

                        objData = generateResultSet(rs, colM.getDataType(), prmDuplicationFuncM.getFieldID());
                        logger.debug("loadTableData === objData" + objData);

                        hDatas.put(prmDuplicationFuncM.getFieldID(), objData);
                    }
                    HashMap putKeys = new HashMap();
                    for (int i = 0; i < vKeys.size(); i++) {
                        String fieldId = (String) vKeys.get(i);
                        logger.debug("loadTableData  key is == " + fieldId);
                        ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
                        if (colM == null) {
                            throw new Exception(fieldId + " : " + "Column name not found.");
                        }

                        Object objData = null;
                        objData = generateResultSet(rs, colM.getDataType(), fieldId);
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
     * Returns the fields shown as columns in a module's search result (SHOW_SEARCH = 'Y'), ordered
     * by SHOW_SEARCH_SEQ, which is read into seq. The list is cached per moduleID in
     * MasterCacheUtil.hShowSearch and a hit returns the cached Vector object. OBJ_TYPE is not
     * filtered here, so fields of type NO are included, and only property codes are merged.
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
            // Same prefix rule as the other loaders, written the other way round: null or empty
            // means no schema prefix.
            if (schemaLocalName == null || "".equals(schemaLocalName)) {
                schemaLocalName = "";
            } else {
                schemaLocalName += ".";
            }

            HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
            logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

            conn = getConnection(0);
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
            sql.append(" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,");
            sql.append("UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, "
                    + " MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.ALIGNMENT , MF.FILTER_FLAG , MF.FIELD_GROUP ");

            sql.append(" FROM "
                    + schemaLocalName + "M_TABLE MT,"
                    + schemaLocalName + "M_MODULE MM, "
                    + schemaLocalName + "M_MODULE_FIELD MF ");
            sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
            sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");

            // Ordered by the show-search sequence alone, with no grouping, so the list is the
            // left-to-right column order of the result grid.
            sql.append(" AND MF.MODULE_ID = ? AND MF.SHOW_SEARCH = 'Y' ORDER BY MF.SHOW_SEARCH_SEQ ");

            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);

            rs = ps.executeQuery();
            while (rs.next()) {
                ModuleFieldM moduleM = new ModuleFieldM();
                moduleM.setMfID(rs.getString("MF_ID"));
                moduleM.setModuleID(rs.getString("MODULE_ID"));
                moduleM.setFieldID(rs.getString("FIELD_ID"));

                moduleM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
                moduleM.setObjType(rs.getString("OBJ_TYPE"));
                moduleM.setSeq(rs.getInt("SEQ"));
                moduleM.setCreateBy(rs.getString("CREATE_BY"));

                moduleM.setTableName(rs.getString("TABLE_NAME"));

                moduleM.setAlignment(rs.getString("ALIGNMENT"));

                if (rs.getTimestamp("CREATE_DATE") != null) {
                    moduleM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
                }

                moduleM.setUpdateBy(rs.getString("UPDATE_BY"));
                if (rs.getTimestamp("UPDATE_DATE") != null) {
                    moduleM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
                }

                if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
                    moduleM.setSearchCriteria(true);
                }

                if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
                    moduleM.setSearchShow(true);
                }
                if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))) {
                    moduleM.setFilterFlag(true);
                }

                moduleM.setFieldGroup(rs.getInt("FIELD_GROUP"));

                if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
                    moduleM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
                }

                moduleM.setFieldGroup(rs.getInt("FIELD_GROUP"));

                result.addElement(moduleM);
            }

            // Size-limited like the other caches, using SHOW_SEARCH_LIMIT_SIZE for hShowSearch.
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
     * Passes a null schema name to the three-argument lookup.
     */
    @Override
    public HashMap getFieldInfo(String tableName, String jndiName)
            throws MasterDAOException {
        return getFieldInfo(tableName, null, jndiName);
    }

    /**
     * Describes a table's columns from the Oracle data dictionary: the returned map is keyed by
     * column name and holds a ColumnStructureM with data type, length and, for primary-key
     * columns, key flag "Y". Results are cached per table name in MasterCacheUtil.hFieldInfo,
     * whatever jndiName is used, so the first lookup of a name decides what later callers see. An
     * unknown table yields an empty map, which the search methods turn into "Column name not
     * found." errors.
     */
    @Override
    public HashMap getFieldInfo(String tableName, String schemaName, String jndiName)
            throws MasterDAOException {
        /*ALL_TAB_COLUMNS col column name  col.COLUMN_NAME, data TYPE  col.DATA_TYPE, data LENGTH : col.DATA_LENGTH*/
        /*ALL_CONSTRAINTS con constraint TYPE: con.CONSTRAINT_TYPE 
         */

        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap result = new HashMap();
        logger.debug(" getDataType table as " + tableName);
        try {
            // A cache hit returns the stored map object without opening a connection.
            if (MasterCacheUtil.hFieldInfo.containsKey(tableName)) {
                logger.debug(" getFieldInfo of table " + tableName + ":" + MasterCacheUtil.hFieldInfo.get(tableName));
                return (HashMap) MasterCacheUtil.hFieldInfo.get(tableName);
            }

            if ( (jndiName != null) && (!(jndiName.equals("")))) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();

            // The first branch lists the table's columns and outer-joins (+) its primary-key
            // constraint columns, so keyseq is 'Y' for key columns and 'N' for the rest.
            sql.append("select  col.COLUMN_NAME colname,   col.DATA_TYPE typename, col.DATA_LENGTH length, case when constraint_type='P' then 'Y' else 'N' end keyseq ");
            sql.append(" from ALL_TAB_COLUMNS col ,  ");
            sql.append(" (SELECT UCOL.CONSTRAINT_NAME,UCOL.COLUMN_NAME,CON.CONSTRAINT_TYPE ");
            sql.append(" FROM ALL_CONS_COLUMNS UCOL, ALL_CONSTRAINTS CON ");
            sql.append(" WHERE UCOL.TABLE_NAME = ?  ");
            sql.append(" AND UCOL.TABLE_NAME = CON.TABLE_NAME  ");
            sql.append(" AND UCOL.CONSTRAINT_NAME = CON.CONSTRAINT_NAME "
                    + " AND CON.CONSTRAINT_TYPE='P') pk " + " where TABLE_NAME = ? ");
            sql.append(" and col.column_name = pk.column_name(+) ");
            // The second branch covers a private synonym of that name owned by the current user:
            // it reads the columns of the table, in the synonym's target schema, that has the same
            // name as the synonym, with keyseq '' (NULL in Oracle), so none of those columns is
            // marked as a key.
            sql.append(" union all ");
            sql.append(" select  column_name  as colname, data_type as typename, ");
            sql.append(" data_length as length,'' as keyseq ");
            sql.append(" from ALL_TAB_COLS,user_synonyms where "); // for check synonym map table,
            sql.append(" ALL_TAB_COLS.OWNER = user_synonyms.TABLE_OWNER ");
            sql.append(" and ALL_TAB_COLS.TABLE_NAME = user_synonyms.SYNONYM_NAME ");
            sql.append(" and user_synonyms.SYNONYM_NAME = ?  ");
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            // Unquoted Oracle names are stored upper case in the dictionary, so the table name is
            // upper-cased for all three placeholders.
            ps.setString(1, tableName.toUpperCase());
            ps.setString(2, tableName.toUpperCase());
            ps.setString(3, tableName.toUpperCase());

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
                // Keyed by dictionary column name; if both branches return the same column, only
                // one entry survives.
                result.put(rs.getString("colname"), columnM);

            }

            // Size-limited like the other caches, using FIELD_INFO_LIMIT_SIZE for hFieldInfo.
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

        ExtendFeature extendFeature = ExtendFeature.getInstance();

        if (extendFeature.useFeature("FT006_TABLEMETA")) {
        }
        return result;
    }

    /**
     * Same dictionary lookup as getFieldInfo but limited to one column of one table, used to type
     * fields that are searched or shown through a join search table. Results are cached in
     * hFieldInfoSpecifyField under tableName + "__" + fieldID, for example CUST__NAME. The column
     * name is compared as given, not upper-cased, so fieldID must match the dictionary's case, and
     * the synonym branch is not limited to that column.
     */
    public HashMap getFieldInfoSpecifyField(String tableName, String fieldID, String jndiName)
            throws MasterDAOException {
        /*ALL_TAB_COLUMNS col column name  col.COLUMN_NAME, data TYPE  col.DATA_TYPE, data LENGTH : col.DATA_LENGTH*/
        /*ALL_CONSTRAINTS con constraint TYPE: con.CONSTRAINT_TYPE 
         */

        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap result = new HashMap();
        logger.debug(" getDataType table as " + tableName);
        try {
            // A hit returns the stored map for this table and field without opening a connection.
            if (MasterCacheUtil.hFieldInfoSpecifyField.containsKey(tableName + "__" + fieldID)) {
                return (HashMap) MasterCacheUtil.hFieldInfoSpecifyField.get(tableName + "__" + fieldID);
            }

            if ( (jndiName != null) && (!(jndiName.equals("")))) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();

            sql.append("select  col.COLUMN_NAME colname,   col.DATA_TYPE typename, col.DATA_LENGTH length, case when constraint_type='P' then 'Y' else 'N' end keyseq ");
            sql.append(" from ALL_TAB_COLUMNS col ,  ");
            sql.append(" (SELECT UCOL.CONSTRAINT_NAME,UCOL.COLUMN_NAME,CON.CONSTRAINT_TYPE ");
            sql.append(" FROM ALL_CONS_COLUMNS UCOL, ALL_CONSTRAINTS CON ");
            sql.append(" WHERE UCOL.TABLE_NAME = ?  ");
            sql.append(" AND UCOL.TABLE_NAME = CON.TABLE_NAME  ");
            sql.append(" AND UCOL.CONSTRAINT_NAME = CON.CONSTRAINT_NAME "
                    + " AND CON.CONSTRAINT_TYPE='P') pk  where TABLE_NAME = ? ");
            // The third placeholder, bound to fieldID, restricts the first branch to that single
            // column.
            sql.append(" and col.column_name = ? ");
            sql.append(" and col.column_name = pk.column_name(+) ");
            sql.append(" union all ");
            sql.append(" select  column_name  as colname, data_type as typename, ");
            sql.append(" data_length as length,'' as keyseq ");
            sql.append(" from ALL_TAB_COLS,user_synonyms where "); // for check synonym map table,
            sql.append(" ALL_TAB_COLS.OWNER = user_synonyms.TABLE_OWNER ");
            sql.append(" and ALL_TAB_COLS.TABLE_NAME = user_synonyms.SYNONYM_NAME ");
            sql.append(" and user_synonyms.SYNONYM_NAME = ?  ");
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, tableName.toUpperCase());
            ps.setString(2, tableName.toUpperCase());
            ps.setString(3, fieldID);
            ps.setString(4, tableName.toUpperCase());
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

        ExtendFeature extendFeature = ExtendFeature.getInstance();
        if (extendFeature.useFeature("FT006_TABLEMETA")) {
        }

        return result;
    }




	
	/**
	 * Reads the next value of an Oracle sequence on the given data source or the entity's default.
	 * Each call advances the sequence whether or not the caller uses the number, and 0 is returned
	 * when no row comes back.
	 */
	@Override
	public int getnextValue(String param,String jndiName)throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("=== getnextValue(String param) ===");

		try {

			if(jndiName!=null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			
			StringBuffer sql = new StringBuffer();
			// schemaName and param are concatenated directly, so any dot between schema and
			// sequence name must already be part of schemaName.
			sql.append(" select "+schemaName+param+".nextval from dual ");
			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			
			if (rs.next()) {
				// getInt narrows the sequence value to the int range.
				result = rs.getInt(1);

			}

		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());

		} finally {

			try{
				if(conn!=null) conn.commit();
			}catch (Exception e){}

			try{
				if(rs!=null) rs.close();
				rs = null;
			}catch (Exception e){}

			try{
				if(ps!=null) ps.close();
				ps = null;
			}catch (Exception e){}

			try{
				if(conn!=null) conn.close();
				conn = null;
			}catch (Exception e){}

		}

		return result;
	}
	
	
	/**
	 * Loads one page of a popup list. With a non-blank value, the popup's SQL is filtered so that
	 * any of the columns listed for the field in M_POPUP_COL_NAME matches the value; with a blank
	 * or null value the SQL runs unchanged. Rows become maps from upper-cased popup column name to
	 * the column's string value, and the result holds "ALL_VOLUME" and "DATA" like the search
	 * methods.
	 */
	@Override
	public  HashMap loadQueryPopupHM( PopupPropM prmPopupPropM, String value,int pageNumber, int showSize, boolean isFromPopup,String jndiName)throws MasterDAOException{
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hPopupResult = new HashMap();
		Vector result = new Vector();
		logger.debug("********** loadQueryPopup *********");
		
		
		int allrecords 		= 0;
		// startRow is 1-based: page 2 of 20 gives 21.
		int startRow 		= ((pageNumber*showSize)-showSize)+1;
		String searchParam = null;

		try {
			if(jndiName!=null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			
			String mfId = prmPopupPropM.getMfID();
			ArrayList<String> arrCols = new ArrayList<String>();
			// The column list comes from the fixed EAF_MASTER schema rather than schemaLocal, over
			// the same connection that later runs the popup query.
			String query ="SELECT m.COLUMN_NAME FROM EAF_MASTER.M_POPUP_COL_NAME m WHERE m.MF_ID=?";
			ps = conn.prepareStatement(query);
			ps.setString(1, mfId);
			rs = ps.executeQuery();
			
			
			while(rs.next()){
				arrCols.add(rs.getString("COLUMN_NAME"));
			}
			
			
			StringBuffer sql = new StringBuffer();
			
			// generate sql
			if(value!=null && !"".equalsIgnoreCase(value.trim())){			
				
				// the search value is bound once for every search column
				searchParam = prmPopupPropM.isSearchLike() ? "%"+value+"%" : value;
				// Any ORDER BY in the popup SQL is cut off and kept in tmpSqlOrderByField so the
				// filter can be inserted before it and the sort put back after.
				String tmpSqlOrderByField   = "";
				if(prmPopupPropM.getSqlCommand().toUpperCase().indexOf("ORDER BY")!=-1){
					String tmpSql = prmPopupPropM.getSqlCommand();
					sql.append(tmpSql.substring(0,tmpSql.toUpperCase().indexOf("ORDER BY")));
					tmpSqlOrderByField = " "+tmpSql.substring(tmpSql.toUpperCase().indexOf("ORDER BY"),tmpSql.length());
				}else{
					sql.append(prmPopupPropM.getSqlCommand());
					
				}
				String criteriaField = prmPopupPropM.getMapColumn();				
				if(isFromPopup){
					criteriaField = prmPopupPropM.getSearchKey();
				} 				
				String preUpper = "";
				String postUpper = "";
				
				if(prmPopupPropM.isSearchIgnoreCase()){
					preUpper = "UPPER(";
					postUpper = ")";
					
				}
				
				if(sql.toString().toUpperCase().indexOf("WHERE")!=-1)	{
					
					// Example with columns CODE and NAME, like search and ignore case: AND
					// (UPPER(CODE) like UPPER(?) OR UPPER(NAME) like UPPER(?)).
					if(prmPopupPropM.isSearchLike()){						
								for(int i=0;i<arrCols.size();i++){
									if(i==0){
										// Columns after the first are joined with OR, and the group
										// is wrapped in parentheses after the AND.
										sql.append(" AND ("+preUpper+arrCols.get(0)+postUpper+" like "+preUpper+"?"+postUpper+(arrCols.size()==1?")":""));
									}else{
										sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" like "+preUpper+"?"+postUpper+(i==arrCols.size()-1?")":""));
									}						
								}					
												
					}else{					
						
						
						for(int i=0;i<arrCols.size();i++){
							if(i==0){
								sql.append(" AND ("+preUpper+arrCols.get(0)+postUpper+" = "+preUpper+"?"+postUpper+(arrCols.size()==1?")":""));
							}else{
								sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" = "+preUpper+"?"+postUpper+(i==arrCols.size()-1?")":""));
							}						
						}						
						
					}   					
				
				}else{
					
					// Without an existing WHERE no parentheses are written, giving WHERE CODE = ?
					// OR NAME = ?; with an empty column list no condition is written at all.
					if(prmPopupPropM.isSearchLike()){
						
						
						for(int i=0;i<arrCols.size();i++){
							if(i==0){
								sql.append(" WHERE "+preUpper+arrCols.get(0)+postUpper+" like "+preUpper+"?"+postUpper);
							}else{
								sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" like "+preUpper+"?"+postUpper);
							}
						}	
						
					}else{
						for(int i=0;i<arrCols.size();i++){
							if(i==0){
								sql.append(" WHERE "+preUpper+arrCols.get(0)+postUpper+" = "+preUpper+"?"+postUpper);
							}else{
								sql.append(" OR "+preUpper+arrCols.get(i)+postUpper+" = "+preUpper+"?"+postUpper);
							}						
						}							
					}     				
				
				}	
				
				sql.append(tmpSqlOrderByField);			

			}else{				
				sql.append(prmPopupPropM.getSqlCommand());
			}
			
			String dsql = String.valueOf(sql);			
			logger.info("sql>>>>>>>>>>>>  "+dsql+" =====> value "+value);
			
			logger.debug("--- test in oracle 1");
			// Scroll-insensitive and read-only so the total can be taken with last() and the page
			// start reached with absolute().
			ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY );			
			
			// searchParam is set only when a filter was written and is bound once per column,
			// matching one ? per column; a like search binds %value%.
			if(searchParam!=null){
				for(int i=0;i<arrCols.size();i++){
					ps.setString(i+1, searchParam);
				}
			}
			rs = ps.executeQuery();
			// The total is the last row's position, or 0 when nothing matches.
			rs.last(); //last record
			allrecords = rs.getRow();//how many rows
			
			logger.info("startRow"+dsql);
			// Page 1 starts before the first row; later pages jump to the row just before startRow
			// so next() lands on it.
			if((startRow-1)==0){		
				rs.beforeFirst();
			}else{
				rs.absolute((startRow-1));
			}
			logger.debug("--- test in oracle 2");
			int t = 0;
			boolean inloop = true;
			Vector vPopupColumns	= prmPopupPropM.getVPopupColMs();
			while (rs.next() && inloop){
				t++;
				if(t<=(showSize)){
					HashMap hResult = new HashMap();    	
							    					    
					// Every popup column, upper-cased, maps to its value read with getString, so
					// all values come back as text whatever the column type.
					for(int i=0;i<vPopupColumns.size();i++){
						PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);    	
						hResult.put(prmPopupColNameM.getColName().toUpperCase(),rs.getString(prmPopupColNameM.getColName()));
						
					}
					result.addElement(hResult);
					if(t==(showSize)) inloop = false;
				}            	            					
			}            

            
            logger.debug("allrecords -> "+allrecords);
            logger.debug("startRow -> "+startRow);   
            hPopupResult.put("ALL_VOLUME", Integer.toString(allrecords));
            hPopupResult.put("DATA", result);		
            
			
		} catch (Exception e) {	
			logger.error("ERROR",e);			
			throw new MasterDAOException(e.getMessage());

		} finally {

			try{
				if(conn!=null) conn.commit();
			}catch (Exception e){}

			try{
				if(rs!=null) rs.close();
				rs = null;
			}catch (Exception e){}

			try{
				if(ps!=null) ps.close();
				ps = null;
			}catch (Exception e){}

			try{
				if(conn!=null) conn.close();
				conn = null;
			}catch (Exception e){}

		}
		
		return hPopupResult;
	}
	
	/**
	 * Applies a popup's advanced search form to the popup's SQL: stored values become conditions
	 * built like the caller-SQL search, the result is paged with a ROWNUM window and counted with
	 * COUNT(1), and each row maps the popup columns to string values. The query runs on
	 * entityJNDIName, while jndiName is passed only to the metadata lookups. There is no showSize
	 * 0 case, so showSize 0 gives RECORD_POS > 0 and <= 0 and an empty DATA while ALL_VOLUME still
	 * holds the total.
	 */
	@Override
	public HashMap loadQueryPopupHMAdvanceCriteria( PopupPropM prmPopupPropM,HashMap storeHashMap,Vector vSeachCriteria,int pageNumber, int showSize, String moduleID,String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hResult 		= new HashMap();
		Vector result			= new Vector();
		int allrecords = 0;	
		ArrayList aTableName  	= new ArrayList(storeHashMap.keySet());
		logger.info("loadTableData table as "+aTableName.get(0));
		
		int startRow 			= ((pageNumber*showSize)-showSize)+1;
		int finishRow			= (pageNumber*showSize);
		
		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		for(int i=0;i<vSeachCriteria.size();i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vSeachCriteria.get(i);			
			if(!moduleFieldM.isOnlyGUIFlag()){
				logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(),moduleFieldM);
			}else{
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}
		
		try {
			
			String sqlCommand = prmPopupPropM.getSqlCommand();
			String strGroupBy = "";	
			String strOrderBy = "";
			
			if(sqlCommand.toUpperCase().indexOf("ORDER BY")!=-1){
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0,sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			if(sqlCommand.toUpperCase().indexOf("GROUP BY")!=-1){
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0,sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			
			logger.debug("sqlCommand===>"+sqlCommand);
			logger.debug("strOrderBy===>"+strOrderBy);
			logger.debug("strGroupBy===>"+strGroupBy);
			
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			
			// Deep-copied so dropping empty and GUI-only values does not change the caller's
			// storeHashMap.
			HashMap hValues = (HashMap)ObjectCloner.deepCopy(storeHashMap.get((String)aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			
			for(int i=0;i<vTempFields.size();i++){
				String fieldID = (String)vTempFields.get(i);				
				if(fieldID.indexOf("FROM_TO___") == -1){
					if(hValues.get(fieldID)==null || "".equals(hValues.get(fieldID))){
						hValues.remove(fieldID);
					}
				}
			}
			
			for (int c=0;c<arrOnlyGUIFlags.size();c++){
				String fieldID = (String)arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}
			
			Vector vFieldIDs = new Vector(hValues.keySet());
		
			
			// Connects through the entity's default data source regardless of jndiName.
			conn = getConnection(entityJNDIName);
			
			StringBuffer sql = new StringBuffer();
			String fromTableName = (String)aTableName.get(0);
			
			// The SQL is not upper-cased before this check, so only the upper-case word WHERE is
			// detected.
			if(sqlCommand.indexOf("WHERE")==-1){
				if(!hValues.isEmpty()){
					sqlCommand += " WHERE ";
				}
			}else{
				if(!hValues.isEmpty()){
					sqlCommand   += " AND ";
				}
			}
			
			sql.append(sqlCommand);
			
			
			String aliasName = ((String)aTableName.get(0)+".");
			for(int i=0;i<vFieldIDs.size();i++){
				String tableName = "";				
				String data = (String)vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				if(data.indexOf("FROM_TO___")!=-1){
					String fieldID = data.substring(10,data.length());					
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{
					moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
				// A join search table replaces the default qualifier, as in the caller-SQL search.
				if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
					tableName = moduleFieldM.getJoinSearchTable()+".";
				}else{
					tableName = aliasName;
				}		
				
				logger.debug("data====>"+data);
				if(data.indexOf("FROM_TO___")!=-1) {
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						sql.append( " ( "+tableName+fieldID+" >= ?  and "+tableName+fieldID+" < ? ) ");
					}else{
						sql.append( " ( "+fieldID+" >= ?  and "+fieldID+" <= ? ) ");
					}					 
					if((i+1)<vFieldIDs.size()){
						sql.append(" AND ");
					}
				}else{					   
					 logger.debug("moduleFiledsHashMap==>"+moduleFiledsHashMap);					 								
					 String preUpper = "";
					 String postUpper = "";					 
					 if(moduleFieldM.isSearchIgnoreCase()){
						 preUpper = "UPPER(";
						 postUpper = ")";						
					 } 
					 if(moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()){
						 if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							 sql.append(  " "+preUpper+tableName.substring(0,tableName.length()-1)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						 }else{
							 sql.append(  " "+preUpper+tableName+(String)vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						 }						
					 }else{
						 if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							 sql.append(  " "+preUpper+tableName.substring(0,tableName.length()-1)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						 }else{
							 sql.append(  " "+preUpper+tableName+(String)vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						 }						
					 }					 
					 
					 if((i+1)<vFieldIDs.size()){
						sql.append(" AND ");
					}	
					 
				}     
			}
			sql.append(" "+strGroupBy+" "+strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);  
			// Same ROWNUM window as the other searches; page 2 of 10 keeps RECORD_POS 11 to 20.
			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "+dsql+" )  CROPROW ) "+
			"WHERE RECORD_POS > "+((pageNumber * showSize) - showSize)+" and RECORD_POS <= "+(pageNumber * showSize);	
			
			logger.debug("rowNumString==>"+rowNumString);
			
			ps = conn.prepareStatement(rowNumString);
			
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM ("+dsql+")";
			logger.debug("countString===>"+countString);
			
			ps = conn.prepareStatement(rowNumString);			
			psTotal = conn.prepareStatement(countString);
			int seq = 1;
			for(int i=0;i<vFieldIDs.size();i++){
				logger.debug("loadTableData === in Loop prepare statement");				
				String fieldID = (String)vFieldIDs.get(i);
				logger.debug("fieldID==>"+fieldID);
				if(fieldID.indexOf("FROM_TO___")!=-1){
					
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					
					ColumnStructureM colM = null;
					if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
						if(colM==null){throw new Exception(tmpfieldID+" : "+"Column name not found.");}
					}else{
						colM = (ColumnStructureM)hDataType.get(tmpfieldID);
						if(colM==null){throw new Exception(tmpfieldID+" : "+"Column name not found.");}
					}
					
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps,colM.getDataType(), dataList.get(0),seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0),seq);
						seq++;
						// the upper bound is compared with "<", so move it one day forward
						Calendar cal = Calendar.getInstance();
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps,colM.getDataType(), new Date(cal.getTimeInMillis()),seq);
						generatePrepareStatment(psTotal, colM.getDataType(), new Date(cal.getTimeInMillis()),seq);
					}else{
						generatePrepareStatment(ps,colM.getDataType(), dataList.get(0),seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0),seq);
						seq++;
						generatePrepareStatment(ps,colM.getDataType(), dataList.get(1),seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(1),seq);
					}
	
				}else{
					
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					
					ColumnStructureM colM = null;
					if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),fieldID,jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
						if(colM==null){throw new Exception(fieldID+" : "+"Column name not found.");}
					}else{
						colM = (ColumnStructureM)hDataType.get(fieldID);
						if(colM==null){throw new Exception(fieldID+" : "+"Column name not found.");}
					}
					
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);					
					if(moduelFieldM.isSearchLike() || moduelFieldM.isSearchPreLike()){
						String preLike = "";
						String postLike = "";	
						if(moduelFieldM.isSearchPreLike()){							
							preLike = "%";
						}
						if(moduelFieldM.isSearchLike()){							
							postLike = "%";
						}
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							generatePrepareStatment(ps, "VARCHAR",preLike+(String)hValues.get(fieldID)+postLike,seq);
							generatePrepareStatment(psTotal, "VARCHAR",preLike+(String)hValues.get(fieldID)+postLike,seq);
						}else{
							if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
								generatePrepareStatment(ps,colM.getDataType(), hValues.get(fieldID),seq);
								generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID),seq);
							}else{
								generatePrepareStatment(ps, colM.getDataType(),preLike+hValues.get(fieldID)+postLike,seq);
								generatePrepareStatment(psTotal, colM.getDataType(), preLike+hValues.get(fieldID)+postLike,seq);
							}
						}						
					}else{						
						if(moduleFieldM.getJoinSearchTable()!=null && moduleFieldM.getJoinSearchTable().indexOf("(")!=-1){
							generatePrepareStatment(ps, "VARCHAR",hValues.get(fieldID),seq);
							generatePrepareStatment(psTotal, "VARCHAR",hValues.get(fieldID),seq);
						}else{
							generatePrepareStatment(ps,colM.getDataType(), hValues.get(fieldID),seq);
							generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID),seq);							
						}							
					}			
					
				}
				
				seq++;
			}

			rs = ps.executeQuery();

			allrecords = getTotalAllRec(psTotal);
			logger.debug("allrecords===>"+allrecords);  
			Vector vPopupColumns	= prmPopupPropM.getVPopupColMs();
			// Every row of the window is taken without a counter, because the ROWNUM filter
			// already limits the page.
			while (rs.next() ){
					HashMap hCol	= new HashMap();    	
						    					    
					for(int i=0;i<vPopupColumns.size();i++){
						PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);    	
						hCol.put(prmPopupColNameM.getColName().toUpperCase(),rs.getString(prmPopupColNameM.getColName()));
						
					}
					result.addElement(hCol);
			}            
			
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);			

		} catch (Exception e) {	
			logger.error("loadTableData",e);			
			throw new MasterDAOException(e.getMessage());

		} finally {

			try{
				if(conn!=null) conn.commit();
			}catch (Exception e){}

			try{
				if(rs!=null) rs.close();
				rs = null;
			}catch (Exception e){}

			try{
				if(ps!=null) ps.close();
				ps = null;
			}catch (Exception e){}

			try{
				if(conn!=null) conn.close();
				conn = null;
			}catch (Exception e){}

		}

		return hResult;
	}

	
	
    
	/**
	 * load data for model SelectListMany
	 */
	@Override
	public HashMap loadSelectListMany(String sqlCommand, HashMap fieldDatas, ArrayList moduleListMs, int pageNumber, int showSize, String orderBy, String orderByType, String jndiName) throws MasterDAOException{

		// Loads a page of rows for a select-list-many control from a caller SQL that is
		// upper-cased first. Each ModuleListM marked as a search criterion with a non-null value
		// in fieldDatas adds TABLE.FIELD = ?, typed from that entry's table, and rows are paged on
		// a scrollable result set. Each row maps only the entries flagged as columns from the SQL.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int startRow = ((pageNumber*showSize) - showSize) + 1;
		int finishRow = (pageNumber*showSize);
		int allrecords = 0;
		try{

			// Upper-casing the whole command lets the WHERE check work in any case, but it also
			// upper-cases literals and quoted names inside the command.
			sqlCommand = sqlCommand.toUpperCase();
			//gen sql for loop search step 1
			if(jndiName!=null&&!jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			// hasSelectListCriteria decides whether WHERE or AND is appended before the conditions
			// written by the loop below.
			if (sqlCommand.indexOf("WHERE")==-1) {
				if(hasSelectListCriteria(fieldDatas, moduleListMs)){
					sqlCommand += " WHERE ";
				}
			}else if(hasSelectListCriteria(fieldDatas, moduleListMs)){
				// the command already has a WHERE clause, so the criteria are joined to it
				sqlCommand += " AND ";
			}

			sql.append(sqlCommand);
			int b = 0;

			// With three criteria where only the second has a null value, b reaches 2 and the text
			// is T.A = ? AND T.C = ?.
			for(int i=0;i<moduleListMs.size();i++){

				ModuleListM prmModuleListM = (ModuleListM)moduleListMs.get(i);
				if(prmModuleListM.isSearchCriteria()){
					String fieldID = prmModuleListM.getFieldID();
					if(fieldDatas.containsKey(fieldID)){

						// b counts every criterion whose value is not null, so " AND " is only
						// placed between conditions.
						Object data = fieldDatas.get(fieldID);
						if(data!=null){
							b++;
							if(b != 1){
								sql.append(" AND ");
							}
							sql.append(prmModuleListM.getTableName()+"."+fieldID+" = ? ");
						}
					}
				}
			}
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);



			// The binding loop repeats the writing loop's filters exactly, so seq walks the same
			// placeholders in the same order.
			int seq = 1;
			for(int i=0;i<moduleListMs.size();i++){
				ModuleListM prmModuleListM = (ModuleListM)moduleListMs.get(i);
				if(prmModuleListM.isSearchCriteria()){
					String fieldID = prmModuleListM.getFieldID();
					if(fieldDatas.containsKey(fieldID)){
						Object data = fieldDatas.get(fieldID);
						if(data!=null){
							// Each criterion is typed from its own table's cached metadata.
							HashMap hDataType = getFieldInfo(prmModuleListM.getTableName(), jndiName);
							ColumnStructureM colM = (ColumnStructureM)hDataType.get(fieldID);
							if(colM==null){
								throw new Exception(fieldID+" : "+"Column name not found.");
							}
							generatePrepareStatment(ps,colM.getDataType(),data,seq++);
						}
					}
				}
			}
			rs = ps.executeQuery();
			// The last row's position gives the total before the cursor is moved back for the
			// page.
			rs.last();
			allrecords = rs.getRow();
			logger.info("startRow"+dsql);
			if((startRow-1)==0){
				rs.beforeFirst();
			}else{
				rs.absolute(startRow-1);
			}
			int t = 0;
			boolean inloop = true;

			while( rs.next() && inloop){

				t++;

				if(t <= showSize){

					HashMap hDatas = new HashMap();
					for(int i=0;i<moduleListMs.size();i++){
						ModuleListM prmModuleListM = (ModuleListM)moduleListMs.get(i);

						// Entries not produced by the SQL are left out of the row map entirely
						// rather than set to null.
						if(prmModuleListM.isColumnFromSQL()){
							Object objData = null;
							HashMap hDataType = getFieldInfo(prmModuleListM.getTableName(), jndiName);
							ColumnStructureM colM = (ColumnStructureM)hDataType.get(prmModuleListM.getFieldID());
							if(colM==null){
								throw new Exception(prmModuleListM.getFieldID()+" : "+"Column name not found.");
							}
							objData = generateResultSet(rs,colM.getDataType(),prmModuleListM.getFieldID());
							logger.debug("loadTableData === objData"+objData);
							hDatas.put(prmModuleListM.getFieldID(),objData);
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
		}finally{
			try{
				if(conn!=null)
					conn.commit();
			}catch(Exception e){
			}
			try{
				if(rs!=null)
					rs.close();
				rs = null;
			}catch(Exception e){
			}
			try{
				if(ps!=null)
					ps.close();
				ps = null;
			}catch(Exception e){
			}
			try{
				if(conn!=null)
					conn.close();
				conn = null;
			}catch(Exception e){
			}
		}

		return hResult;
	}
	
	/**
	 * @param storeHashMap
	 * @param vMapFields
	 * @param moduleID
	 * @param pageNumber
	 * @param showSize
	 * @param vMasterModels
	 * @param jndiName
	 * @return HashMap
	 * @throws MasterDAOException
	 * load data for model Many
	 */
	@Override
	public HashMap loadTableDataForManyPagging(HashMap storeHashMap, 
			Vector vMapFields, String moduleID, int pageNumber, int showSize,
			Vector vMasterModels,String orderBy,String orderByType,String jndiName) throws MasterDAOException{
		// Pages the records of a many-record table: SELECT * from the first table of storeHashMap
		// filtered by its values, an optional checked sort, then a scrollable result set
		// positioned at the page start. Row maps hold the mapped fields except CH and MSL types,
		// the key values both at top level and under "KEY", and for MSL fields the data from
		// loadTableDataForMultiSelList. showSize -1 returns every row.
		Connection conn 					= null;
		ResultSet rs 						= null;
		PreparedStatement ps 				= null;
		HashMap hResult 					= new HashMap();
		Vector result 						= new Vector();
		int allrecords 						= 0;
		
		ArrayList aTableName 				= new ArrayList(storeHashMap.keySet());
		logger.debug("loadTableDataForManyPagging table as "+aTableName.get(0));
		logger.debug("storeHashMap === > "+storeHashMap);
		int startRow = ((pageNumber*showSize) - showSize) + 1;
		int finishRow = (pageNumber*showSize);
		HashMap moduleFiledsHashMap 		= new HashMap();
		
		logger.debug("vFilterFields===>"+vMasterModels);
		//use for model Many
		for(int i=0;i<vMasterModels.size();i++){
			ModuleFieldM moduleFieldM 		= (ModuleFieldM)vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if(!moduleFieldM.isOnlyGUIFlag()){	//false : ไม่ใช่ gui only , เป็น DB fields
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}
		try{
			HashMap hDataType = getFieldInfo((String)aTableName.get(0), jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			// hValues is the caller's map itself and is not cleaned, so every key, including ones
			// with empty values, adds a condition.
			HashMap hValues 					= (HashMap)storeHashMap.get((String)aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());
			if(jndiName!=null&&!jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			// SELECT * so every column of the table, keys included, can be read by name.
			sql.append(" SELECT * FROM ");
			sql.append(schemaName+(String)aTableName.get(0));
			// WHERE is appended only when there are search values.
			if(vFieldIDs.size() > 0){
				sql.append(" WHERE ");
			}
			
			
			//alias name
			String aliasName 					= (String)aTableName.get(0);
			
			for(int i=0;i<vFieldIDs.size();i++){
				String tableName 				= "";
				String data 					= (String)vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM 		= new ModuleFieldM();
				if(data.indexOf("FROM_TO___") != -1){ //ค้นหาจาก ถึง
					String fieldID 				= data.substring(10,data.length());
					moduelFieldM 				= (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{												   //ค้นหาแบบไม่ใช่ ถึง                
					moduelFieldM 				= (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
				// A value with no matching criterion gets a blank model, so it is compared by
				// plain equality on the main table.
				if(moduelFieldM == null){
					moduelFieldM 				= new ModuleFieldM();
				}
				
				// The join table name is used without a dot here; the dot is added when the
				// condition is written.
				if(moduelFieldM.getJoinSearchTable()!= null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName 					= moduelFieldM.getJoinSearchTable();
				}else{
					tableName 					= aliasName;
				}
				if(data.indexOf("FROM_TO___") != -1){ //ค้นหาจาก ถึง
					String fieldID 				= data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" < ? ) ");
					}else{
						sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" <= ? ) ");
					}
					
				}else if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
					// A single DB value matches a whole day: it becomes FIELD >= ? and FIELD < ?,
					// bound to the value and the value plus one day, so day D matches D <= FIELD <
					// D+1.
					sql.append(" ( "+moduelFieldM.getFieldID()+" >= ?  and "+moduelFieldM.getFieldID()+" < ? ) ");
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
						sql.append(" "+preUpper+tableName+"."+(String)vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
					}else{
						sql.append(" "+preUpper+tableName+"."+(String)vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
					}
				}
				if((i+1) < vFieldIDs.size()){
					sql.append(" AND ");
				}
			}//for
			if(null != orderBy && !"".equalsIgnoreCase(orderBy)){
				// Each sort column must exist in the table metadata, with or without the table
				// prefix, and directions inside orderBy are not accepted by this check;
				// orderByType on its own must be ASC, DESC or empty.
				if(!isOrderByColumns(orderBy, aliasName, hDataType)){
					throw new Exception(orderBy+" : "+"Column name not found.");
				}
				String sortType = (orderByType == null) ? "" : orderByType.trim();
				if(!"".equals(sortType) && !"ASC".equalsIgnoreCase(sortType) && !"DESC".equalsIgnoreCase(sortType)){
					throw new Exception(orderByType+" : "+"Invalid order type.");
				}
				sql.append(" ORDER BY " + orderBy
						+" " + sortType);
			}
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			// Scrollable and read-only so the total and the page start can be reached by moving
			// the cursor.
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			int seq = 1;
			for(int i=0;i<vFieldIDs.size();i++){
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String)vFieldIDs.get(i);
				if(fieldID.indexOf("FROM_TO___") != -1){
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					//the column type comes from the join search table when one is set
					if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
						if(colM == null){
							throw new Exception(tmpfieldID+" : "+"Column name not found.");
						}
					}else{
						colM = (ColumnStructureM)hDataType.get(tmpfieldID);
						if(colM == null){
							throw new Exception(tmpfieldID+" : "+"Column name not found.");
						}
					}
					
					if(colM==null){
						throw new Exception(tmpfieldID + " : " + "Column name not found.");
					}
					
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						Calendar cal = Calendar.getInstance();
						cal.setTime((Date)dataList.get(1));
						cal.add(java.util.Calendar.DATE, 1);
						generatePrepareStatment(ps,colM.getDataType(),new Date(cal.getTimeInMillis()),seq);
					}else{
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(1),seq);
					}
				}else{
					ModuleFieldM moduelFieldM 		= (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM == null){
						moduelFieldM 				= new ModuleFieldM();
					}
					ColumnStructureM colM = null;
					//the column type comes from the join search table when one is set
					if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
						if(colM == null){
							throw new Exception(fieldID+" : "+"Column name not found.");
						}
					}else{
						colM = (ColumnStructureM)hDataType.get(fieldID);
						if(colM == null){
							throw new Exception(fieldID+" : "+"Column name not found.");
						}
					}
					// A single DB value is bound twice, as the day itself and the following day,
					// for the two placeholders written for it above.
					if("DB".equals(moduelFieldM.getObjType())){
						generatePrepareStatment(ps,colM.getDataType(),(Date)hValues.get(fieldID),seq);
						seq++;
						Calendar cal = Calendar.getInstance();
						cal.setTime((Date)hValues.get(fieldID));
						cal.add(java.util.Calendar.DATE, 1);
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
			rs.last();
			allrecords = rs.getRow();
			logger.info("startRow"+dsql);
			// showSize -1 means all rows: the cursor rewinds and showSize becomes the total, so
			// with 37 rows the loop takes all 37.
			if(showSize != -1){
				if((startRow-1)==0){
					rs.beforeFirst();
				}else{
					rs.absolute(startRow-1);
				}
			}else{
				rs.beforeFirst();
				showSize = allrecords;
			}
			logger.debug("showSize -> "+showSize);
			int t 							= 0;
			boolean inloop 					= true;
			// Set when any mapped field is MSL; declared outside the row loop, it stays set for
			// later rows, and the MSL pass acts only on MSL fields.
			boolean loadMultiSelListFlag	= false;
			while( rs.next() && inloop){  
				t++;

				if(t <= showSize){
					HashMap hDatas = new HashMap();
					//***fields
					for(int i=0;i<vMapFields.size();i++){
						ModuleFieldM moduleFieldM 	= (ModuleFieldM)vMapFields.get(i);
						if(moduleFieldM!=null){
							/**
							 * child table and multiple selection list fields are not read from the result set here
							 */
							if(!("CH".equalsIgnoreCase(moduleFieldM.getObjType())||
								 "MSL".equalsIgnoreCase(moduleFieldM.getObjType())	
							)){
									/**
									 * GUI-only fields have no column, so their value stays null
									 */
									Object objData = null;
									if(!moduleFieldM.isOnlyGUIFlag()){
										ColumnStructureM colM = null;
										//the column type comes from the join search table when one is set
										if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
											HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
											colM = (ColumnStructureM)hFieldJoinDataType.get(moduleFieldM.getFieldID());
											if(colM == null){
												throw new Exception(moduleFieldM.getFieldID()+" : "+"Column name not found.");
											}
										}else{
											colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
											if(colM == null){
												throw new Exception(moduleFieldM.getFieldID()+" : "+"Column name not found.");
											}
										}
										objData = generateResultSet(rs,colM.getDataType(),moduleFieldM.getFieldID());
									}
									hDatas.put(moduleFieldM.getFieldID(),objData);
							}
							//check for dataType : Multiple selection list
							if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
								loadMultiSelListFlag 	= true;
							}
						}
					}
					//***keys
					HashMap putKeys = new HashMap();
					for(int i=0;i<vKeys.size();i++){
						String fieldId = (String)vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
						if(colM==null){
							throw new Exception(fieldId+" : "+"Column name not found.");
						}
						Object objData = generateResultSet(rs,colM.getDataType(),fieldId);
						
						// Key columns are stored under their own names as well as inside KEY, so
						// they appear in the row even when not mapped.
						hDatas.put(colM.getFieldName(),objData);
						
						putKeys.put(colM.getFieldName(),objData);
						
						hDatas.put("KEY",putKeys);
					}
					/**
					 * load data for MultiSelListMapping table
					 */
					if(loadMultiSelListFlag){
						logger.debug(">>> hValues for MULTISELLIST = "+hValues);
						for(int i=0;i<vMapFields.size();i++){
							ModuleFieldM moduleFieldM 	= (ModuleFieldM)vMapFields.get(i);
							if(moduleFieldM!=null){
								Object objData = null;
								
								if(moduleFieldM.getObjType().equalsIgnoreCase("MSL")){
									if(!moduleFieldM.isOnlyGUIFlag()){
										logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());
										// loadTableNameForMultiSelList runs for each MSL field of
										// each row, and the mapping whose MF_ID equals the field's
										// MF_ID supplies the data, loaded with this row's key
										// values.
										Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
										if(vMultiSelList != null && vMultiSelList.size() > 0){
											for(int j=0;j<vMultiSelList.size();j++){
												MultiSelListMappingM multiSelListMappingM 
													= (MultiSelListMappingM) vMultiSelList.get(j);
												
												if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
													objData = loadTableDataForMultiSelList(multiSelListMappingM, 
															(String)aTableName.get(0), putKeys,hDataType, jndiName);
													hDatas.put(moduleFieldM.getFieldID(),objData);
												}//if
											}//for
										}//if
									}//if
								}//if
							}
						}//for
					}
					result.addElement(hDatas);
					
					if(t == showSize){
						inloop 	= false;
					}
				}
			}
			
			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA",result);
		}catch(Exception e){
			logger.error("loadTableDataForManyPagging",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{
				if(conn!=null)
					conn.commit();
			}catch(Exception e){
			}
			try{
				if(rs!=null)
					rs.close();
				rs = null;
			}catch(Exception e){
			}
			try{
				if(ps!=null)
					ps.close();
				ps = null;
			}catch(Exception e){
			}
			try{
				if(conn!=null)
					conn.close();
				conn = null;
			}catch(Exception e){
			}
		}
		return hResult;
	}//loadTableDataForManyPagging

	/**
	 * Checks each comma-separated sort column against the table metadata, ignoring case and an
	 * optional "table." prefix. With table EMP and keys NAME and ID, "EMP.NAME, id" passes, while
	 * "NAME DESC" fails because the whole part must be a column name.
	 */
	private static boolean isOrderByColumns(String orderBy, String tableName, HashMap hDataType){
		String[] cols = orderBy.split(",");
		for(int i=0;i<cols.length;i++){
			String col = cols[i].trim();
			if(tableName != null && col.toUpperCase().startsWith(tableName.toUpperCase()+".")){
				col = col.substring(tableName.length()+1);
			}
			boolean found = false;
			for(Object key : hDataType.keySet()){
				if(key != null && col.equalsIgnoreCase(key.toString())){
					found = true;
					break;
				}
			}
			if(!found){
				return false;
			}
		}
		return true;
	}

	/**
	 * Caller-SQL version of the many-record paging: the stored values are appended to the caller's
	 * SELECT as conditions qualified by join table or first table name, GROUP BY and ORDER BY are
	 * moved after them, the optional FT005_SqlParameter rewrite runs, and the page is cut from a
	 * scroll-insensitive result set. Rows also carry the NO-type columns from vShowFields read as
	 * strings, and showSize -1 returns all rows.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public HashMap loadTableDataForManyManualPagging(HashMap storeHashMap,Vector vMapFields,Vector vShowFields , String sqlCommand , String moduleID, int pageNumber , int showSize , Vector vMasterModels, String orderBy, String orderByType,String jndiName) throws MasterDAOException {	
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("loadTableDataForManyManualPagging "+aTableName.get(0));
	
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
			
			// Page 4 with showSize 5 gives startRow 16, which positions the cursor below.
			int startRow = (pageNumber*showSize)-showSize+1;
			int finishRow = pageNumber*showSize;
			
			String strGroupBy="";
			String strOrderBy="";
			
			if(sqlCommand.toUpperCase().indexOf("ORDER BY")!=-1){
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0,sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			if(sqlCommand.toUpperCase().indexOf("GROUP BY")!=-1){
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0,sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			
			// A caller sort replaces the SQL's own ORDER BY and is then checked with
			// isOrderByList, which allows directions inside orderBy.
			if(orderBy!=null && !"".equals(orderBy)){
				strOrderBy = " ORDER BY "+orderBy+" "+orderByType ;
			}
			
			logger.debug("sqlCommand===>"+sqlCommand);
			logger.debug("strOrderBy===>"+strOrderBy);
			logger.debug("strGroupBy===>"+strGroupBy);
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),jndiName);
			if(orderBy!=null && !"".equals(orderBy)
					&& (!isOrderByList(orderBy, hDataType, (String)aTableName.get(0))
							|| (orderByType!=null && !"".equals(orderByType.trim()) && !isSortDirection(orderByType.trim())))){
				throw new Exception("Invalid order by : "+orderBy+" "+orderByType);
			}
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			// hValues is not copied or cleaned, so all stored keys become conditions.
			HashMap hValues = (HashMap) storeHashMap.get((String)aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());			
			if(jndiName!=null && !jndiName.equals("")){
	        	conn = this.getConnection(jndiName);
	        }else{
	        	conn = this.getConnection(entityJNDIName);
	        }
			StringBuffer sql = new StringBuffer();
			sql.append(sqlCommand);
			// WHERE versus AND is decided by a case-insensitive search for WHERE in the caller
			// SQL, and only when there are search values.
			if (vFieldIDs.size() > 0) {
				if(sqlCommand.toUpperCase().indexOf("WHERE")==-1 && sqlCommand.indexOf("where")==-1 ) {
					sql.append(" WHERE ");
				} else {
					sql.append(" AND ");
				}
			}
			String aliasName = (String)aTableName.get(0);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName ="";
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				if(data.indexOf("FROM_TO___")!=-1){
					String fieldID = data.substring(10,data.length());
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
				
				if(moduelFieldM ==null){
					moduelFieldM = new ModuleFieldM();
				}
				if(moduelFieldM.getJoinSearchTable()!=null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
				}
				else{
					tableName = aliasName;
				}
				if(data.indexOf("FROM_TO___")!=-1){
					String fieldID = data.substring(10,data.length());		
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" < ? ) ");
					}else{
						sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" <= ? ) ");
					}
				}else{
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+moduelFieldM.getFieldID()+" >= ?  and "+moduelFieldM.getFieldID()+" < ? ) ");
					}else{
						logger.debug("moduelFieldM===>"+moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
						String preUpper="";
						String postUpper="";
						if(moduelFieldM.isSearchIgnoreCase()){
							preUpper="UPPER(";
							postUpper=")";
						}
						if(moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()){				
							sql.append(" "+preUpper+tableName + "." + (String) vFieldIDs.get(i) + postUpper+" like "+preUpper+"?"+postUpper+" ");
						}else{
							
							sql.append(" "+preUpper+tableName + "." + (String) vFieldIDs.get(i) + postUpper+" = "+preUpper+"?"+postUpper+" ");
						}
					}
				}
				if ((i + 1) < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}
			sql.append(" "+strGroupBy+" "+strOrderBy);
			
			String dsql = String.valueOf(sql);
			
			ExtendFeature.getInstance();
			// When the feature is on, the finished SQL passes through replaceParameter together
			// with a deep copy of all stored values, before it is prepared and bound.
			boolean sqlParameter = ExtendFeature.useFeature("FT005_SqlParameter");
			if (sqlParameter) {
				HashMap allTableValue = (HashMap)ObjectCloner.deepCopy(storeHashMap.get((String)aTableName.get(0)));
				dsql = FT005_SqlParameter.replaceParameter(allTableValue, dsql);
			}
			
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			
			// Scroll-insensitive and read-only so last() and absolute() can be used for counting
			// and paging.
			ps = conn.prepareStatement(dsql,java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM =  (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null; 
					if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null)
							throw new Exception(tmpfieldID+" : "+"Column name not found.");
					}else{
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null)
							throw new Exception(tmpfieldID+" : "+"Column name not found.");
					}
					
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(),dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance();
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
					}else{
						generatePrepareStatment(ps, colM.getDataType(),dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(),dataList.get(1), seq);
					}
				} else {
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM == null){
						moduelFieldM = new ModuleFieldM();
					}
					ColumnStructureM colM = null; 
					if(moduelFieldM.getJoinSearchTable()!=null && !"".equals(moduelFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),fieldID,jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID+" : "+"Column name not found.");
					}else{
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID+" : "+"Column name not found.");
					}
					
					if ("DB".equals(moduelFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),(Date)hValues.get(fieldID), seq);
						seq++;
						Calendar cal = Calendar.getInstance();
						cal.setTime((Date)hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
					} else {
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()){
							preLike="%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike="%";
						}
						generatePrepareStatment(ps, colM.getDataType(),(preLike+(String) hValues.get(fieldID)+postLike), seq);
					}
				}
				seq++;
			}

			
			rs = ps.executeQuery();
			rs.last();
			allrecords = rs.getRow();
			
			logger.info("startRow" + dsql);
			// Page 2 of 10 calls absolute(10) so next() reads row 11; -1 rewinds and reads
			// everything.
			if (showSize != -1) {// set page size
				if(startRow-1==0) {
					rs.beforeFirst();	
				}else{
					rs.absolute(startRow-1);
				}
			} else {
				rs.beforeFirst();
				showSize = allrecords;
			}
			logger.debug("showSize -> " + showSize);
			int t = 0;
			boolean inloop = true;
			boolean loadMultiSelListFlag = false;
			while (rs.next() && inloop) {
				t++;
				if (t <= showSize) {
					HashMap hDatas = new HashMap();
					logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
					// Get Visible cell and data for MasterModel
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
						// Ignore Checkbox Data cell //CH -> CheckBox, MSL ->MultiSelList
						if(!"CH".equalsIgnoreCase(moduleFieldM.getObjType()) && !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
							Object objData = null;
							
							if(!moduleFieldM.isOnlyGUIFlag()){
								ColumnStructureM colM = null;
								if(moduleFieldM.getJoinSearchTable()!=null && !"".equals(moduleFieldM.getJoinSearchTable())){
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),moduleFieldM.getFieldID(),jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
									if (colM == null)
										throw new Exception(moduleFieldM.getFieldID()+" : "+"Column name not found.");
								}else{
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
									if (colM == null)
										throw new Exception(moduleFieldM.getFieldID()+" : "+"Column name not found.");
								}
								
								objData = generateResultSet(rs, colM.getDataType(),  moduleFieldM.getFieldID());
							}
							hDatas.put(moduleFieldM.getFieldID(), objData);
						}
						
						if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
							loadMultiSelListFlag = true;
						}

					}

					// Get Invisible data for MasterModel
					for (int i = 0; i < vShowFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vShowFields.get(i);
						// Only NO-type show fields are read here, by name as strings; other fields
						// come from vMapFields above.
						if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
							Object objData = rs.getString(moduleFieldM.getFieldID());
							logger.debug("loadTableData === objData" + objData);
							hDatas.put(moduleFieldM.getFieldID(), objData);
						}
					}

					// Get Table key
					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
						if (colM == null)
							throw new Exception(fieldId+" : "+"Column name not found.");
						Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
						// Key values go both into the row and into KEY, as in the other
						// many-record loaders.
						hDatas.put(colM.getFieldName(), objData);
						putKeys.put(colM.getFieldName(), objData);
						hDatas.put("KEY", putKeys);
					}

					// code for MASTERMODEL
					if (loadMultiSelListFlag) {
						logger.debug(">>> hValues for MULTISELLIST = " + hValues);
						for (int i = 0; i < vMapFields.size(); i++) {
							ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
							if (moduleFieldM != null) {
								Object objData = null;
								if (moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()) {
									logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+ moduleFieldM.getFieldID());
									Vector vMultiSelList =loadTableNameForMultiSelList(moduleID);
									if (vMultiSelList != null && vMultiSelList.size() > 0) {
										for (int j = 0; j < vMultiSelList.size(); j++) {
											MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
											if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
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
					if (t == showSize)
						inloop = false;
				}
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		}
		catch (Exception e) {
			logger.error("loadTableDataForManyManualPagging", e);
			throw new MasterDAOException(e.getMessage());
		}
		
	      finally
	      {
	              try {
	                      if(conn!=null){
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
	 * Runs the given query against the first table in storeHashMap, filtered by the
	 * stored search values, and reads each row together with its key and multi-select data.
	 * @return The HashMap with "ALL_VOLUME" and the row list under "DATA".
	 */
	@Override
	public HashMap loadTableDataForManyManual(HashMap storeHashMap,Vector vMapFields,Vector vShowFields,
			   String sqlCommand,String moduleID,Vector vMasterModels,String jndiName) throws MasterDAOException{
		// Same query building as the manual paging variant but without a sort override, the FT005
		// rewrite or paging, so every matching row is returned. No count is taken, so ALL_VOLUME
		// is always "0".
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps=null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
	
		ArrayList aTableName=new ArrayList(storeHashMap.keySet());	
		

		logger.debug("loadTableDataForManyManual "+aTableName.get(0));
		logger.debug("storeHashMap === >" + storeHashMap );
		logger.debug("vShowFields===>" + vShowFields);
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>" + vMasterModels);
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
			
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			
			logger.debug("sqlCommand===>"+sqlCommand);
			logger.debug("strOrderBy===>"+strOrderBy);
			logger.debug("strGroupBy===>"+strGroupBy);
			
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			if(jndiName!=null&&!jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			sql.append(sqlCommand);
			// WHERE versus AND follows a case-insensitive search for WHERE in the caller SQL, and
			// is skipped when there are no stored values.
			if(vFieldIDs.size()>0&&vFieldIDs.size()>0){
				if(sqlCommand.toUpperCase().indexOf("WHERE") == -1 && sqlCommand.indexOf("where") == -1){
					sql.append(" WHERE ");
				}else{
					sql.append(" AND ");
				}
			}
			String aliasName=(String)aTableName.get(0);
			
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				// range search keys carry the "FROM_TO___" prefix (10 characters) before the field ID
				if(data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
				
				if(moduelFieldM==null){
					moduelFieldM = new ModuleFieldM();
				}
				if(moduelFieldM.getJoinSearchTable()!=null&&!"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();					
				}else{
					tableName = aliasName;
				}
				
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( " + fieldID + " >= ? " + " and " + fieldID + " < ? ) ");
					}else{
						sql.append(" ( " + fieldID + " >= ? " + " and " + fieldID + " <= ? ) ");
					}
					
				} else {
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( " + moduelFieldM.getFieldID() + " >= ? " + " and " + moduelFieldM.getFieldID() + " < ? ) ");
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
						if(moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()){
							sql.append(" " + preUpper +tableName + "."  + (String) vFieldIDs.get(i) +postUpper+ " like " +preUpper+"?"+postUpper+ " ");
						}else{
							sql.append(" " + preUpper +tableName + "."  + (String) vFieldIDs.get(i) +postUpper+ " = " +preUpper+"?"+postUpper+ " ");
						}
					}
				}
				if (i + 1 < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}
			sql.append(" " + strGroupBy + " " + strOrderBy);
			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			
			// Forward-only statement, since rows are only read in order and no positioning is
			// needed.
			ps=conn.prepareStatement(dsql);
			int seq=1;
			for(int i = 0 ; i < vFieldIDs.size() ; i++){
				String fieldID = (String)vFieldIDs.get(i);
				
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					
					
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
				 	ColumnStructureM colM = null;
				 	 if(moduleFieldM.getJoinSearchTable()!=null&&!"".equals(moduleFieldM.getJoinSearchTable())){
						 HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						 colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
						 if(colM == null){
							 throw new Exception(tmpfieldID+" : "+"Column name not found.");
						 }
					 }else{
						 colM = (ColumnStructureM)hDataType.get(tmpfieldID);
						 if(colM == null){
							 throw new Exception(tmpfieldID+" : "+"Column name not found.");
						 }
					 }
					
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0),seq);
						seq++;
						// upper bound is exclusive, so move the end date one day forward
						java.util.Calendar cal = Calendar.getInstance();
						cal.setTime((java.sql.Date)dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()),seq);
					}else{
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0),seq);
						seq++;				
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1),seq);
					}
				}else{
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM==null){
						moduelFieldM = new ModuleFieldM();
					}
					 ColumnStructureM colM = null;
					 if(moduelFieldM.getJoinSearchTable()!=null&&!"".equals(moduelFieldM.getJoinSearchTable())){
						 HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),fieldID,jndiName);
						 colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
						 if(colM == null){
							 throw new Exception(fieldID+" : "+"Column name not found.");
						 }
					 }else{
						 colM = (ColumnStructureM)hDataType.get(fieldID);
						 if(colM == null){
							 throw new Exception(fieldID+" : "+"Column name not found.");
						 }
					 }				
					if("DB".equals(moduelFieldM.getObjType())){
						// The value is cast to java.sql.Date here, so a DB value must be of that
						// type.
						generatePrepareStatment(ps, colM.getDataType(), (java.sql.Date)hValues.get(fieldID),seq);
						seq++;
						java.util.Calendar cal = Calendar.getInstance();
						cal.setTime((java.sql.Date)hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()),seq);
					}else{
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()){
							preLike = "%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						generatePrepareStatment(ps, colM.getDataType(),preLike+(String)hValues.get(fieldID)+postLike,seq);
					}
					
				}
				seq++;
			}
						
			rs=ps.executeQuery();

			boolean loadMultiSelListFlag = false;
                
            // Every row is read; there is no cursor positioning or page limit.
            while(rs.next()){
				logger.debug("loadTableData === in Loop result set " );
				HashMap hDatas = new HashMap();
				logger.debug("loadTableData === vShowFields.size() " + vMapFields.size() );
				for (int i = 0; i < vMapFields.size(); i++) {
					
					ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
					
					if(!"CH".equalsIgnoreCase(moduleFieldM.getObjType()) 
							&& !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
						Object objData = null;	
						 if(!moduleFieldM.isOnlyGUIFlag()){
							 ColumnStructureM colM = null;
							 if(moduleFieldM.getJoinSearchTable()!=null&&!"".equals(moduleFieldM.getJoinSearchTable())){
								 HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),moduleFieldM.getFieldID(),jndiName);
								 colM = (ColumnStructureM)hFieldJoinDataType.get(moduleFieldM.getFieldID());
								 if(colM == null){
									 throw new Exception(moduleFieldM.getFieldID()+" : "+"Column name not found.");
								 }
							 }else{
								 colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
								 if(colM == null){
									 throw new Exception(moduleFieldM.getFieldID()+" : "+"Column name not found.");
								 }
							 }
						 	objData = generateResultSet(rs,colM.getDataType(), moduleFieldM.getFieldID());
						 }
						 
						hDatas.put(moduleFieldM.getFieldID(),objData);	
					}
					if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
						loadMultiSelListFlag = true;
					}
				}
				
				// NO-type show fields are read by name as strings, just as in the paged variant.
				for (int i = 0; i < vShowFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM)vShowFields.get(i);
					
					if(moduleFieldM.getObjType().equalsIgnoreCase("NO")){
					Object objData= rs.getString(moduleFieldM.getFieldID());
					logger.debug("loadTableData === objData"+objData);
					hDatas.put(moduleFieldM.getFieldID(), objData);	
					}
				}
				
				HashMap putKeys =new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String  fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == " +fieldId);
				
					 ColumnStructureM colM = null;
					 colM= (ColumnStructureM)hKeys.get(fieldId);
					 if(colM == null){
						 throw new Exception(fieldId+" : "+"Column name not found.");
					 }
		
					 Object objData = generateResultSet(rs,colM.getDataType(), fieldId);
					
					 hDatas.put(colM.getFieldName(), objData);
					
					 putKeys.put(colM.getFieldName(),objData);
					 
					 hDatas.put("KEY",putKeys);
				}
				if(loadMultiSelListFlag){
					logger.debug(">>> hValues for MULTISELLIST = " +hValues);
					for(int i=0;i<vMapFields.size();i++){
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
						
						if(moduleFieldM!=null){
							Object objData = null;
							if(moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()){
								logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " +moduleFieldM.getFieldID());
								Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
								if(vMultiSelList!=null && vMultiSelList.size()>0){
									for(int j=0;j<vMultiSelList.size();j++){
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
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
		}  catch (Exception e) {
			logger.error("loadTableDataForManyManual", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(conn != null) conn.commit();}catch(Exception e){}
			try{if(rs != null) rs.close();rs=null;}catch(Exception e){}
			try{if(ps != null) ps.close();ps=null;}catch(Exception e){}
			try{if(conn != null) conn.close();conn=null;}catch(Exception e){}
		}
		return hResult;
	}

	/**
	 * Method loadTableDataForMany.
	 * 
	 * @param HashMap	        storeHashMap (tableName -> search values)
	 * @param Vector			ModuleFieldM  (Mapping)
	 * @param String 			moduleID
	 * @param Vector			ModuleFieldM  (Search Field)
	 * @param String			jndi
	 * @return HashMap  
	 * @throws MasterDAOException
	 */
	@Override
	public HashMap loadTableDataForMany(HashMap storeHashMap,Vector vMapFields,String moduleID,Vector vMasterModels, String jndiName)
		throws MasterDAOException {
		// Unpaged many-record load: SELECT * from schemaName plus the first table of storeHashMap
		// with the stored values as conditions, then every row with mapped fields, keys and MSL
		// data. Each row's key values are also written back into hValues, the map held inside
		// storeHashMap, so after the call the caller's stored values include the keys of the last
		// row read. ALL_VOLUME is always "0".
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("loadTableDataForMany table as "+ aTableName.get(0));

		logger.debug("storeHashMap === > "+storeHashMap);

		//สร้างตัวกรองการค้นหา
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>"+vMasterModels);
		for(int i=0;i<vMasterModels.size();i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}
		try {
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName); // ดาต้าไทป์
			
			logger.debug("hDataType===>"+hDataType);
			
			HashMap hKeys = getFieldKeyInfo(moduleID); // คีย์
			Vector vKeys = new Vector(hKeys.keySet()); // คีย์
			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));// Search Field
			Vector vFieldIDs = new Vector(hValues.keySet()); // ฟิลสำหรับค้นหา

			//สร้าง connection
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			//สร้าง initial SQL string
			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT * FROM " );
			sql.append(schemaName + (String) aTableName.get(0));
			// WHERE is written whenever there are keys, whether or not their values are empty.
			if (vFieldIDs.size() > 0) {
				sql.append(" WHERE ");
			}
			String aliasName = (String) aTableName.get(0);

			// where (TABLE COLUMN = ?) DYNAMIC
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM  = new  ModuleFieldM();

				if(data.indexOf("FROM_TO___") != -1 ){
					String fieldID = data.substring(10,data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				}else{
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data); /* ของสแตนดาร์ด */
				}

				if(moduelFieldM == null) {
					moduelFieldM = new ModuleFieldM();
				}
					
				if(moduelFieldM.getJoinSearchTable() !=null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
					}else{
					tableName = aliasName;
				}
				
				if(data.indexOf("FROM_TO___") != -1 ){
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);

					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" < ? ) ");
					}else{
						sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" <= ? ) ");
						
					}
					
				}else{
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+moduelFieldM.getFieldID()+" >= ?  and "+moduelFieldM.getFieldID()+" < ? ) ");
					}else{

	
						logger.debug("moduelFieldM===>"+moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
						String preUpper = "";
						String postUpper= "";
	
						if(moduelFieldM.isSearchIgnoreCase()){
							 preUpper = "UPPER(";
							 postUpper= ")";
							
						}
						
						if(moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()){ // แบบ like
							
							sql.append(" "+preUpper+tableName+"."+(String) vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
	
	
						}else{ // แบบ =
	
								sql.append(" "+preUpper+tableName+"."+(String) vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
	
	
						}
					}

				}
								
				
				if ((i + 1) < vFieldIDs.size()){

					sql.append(" AND ");
				}

			}
	
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+ dsql);

			ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// Set Value For Where
			int seq = 1; 
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);

				if(fieldID.indexOf("FROM_TO___") != -1 ){
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);

					ColumnStructureM colM = null;
					
						if(moduleFieldM.getJoinSearchTable() !=null && !"".equals(moduleFieldM.getJoinSearchTable())){
							HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID, jndiName);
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
					

					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						Calendar cal = Calendar.getInstance();
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE,1);
						generatePrepareStatment(ps,colM.getDataType(), new Date(cal.getTimeInMillis()),seq);
						
					}else{
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0),seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1),seq);
						
					}
					
				}else{
					//normal process
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM == null){
						moduelFieldM  = new ModuleFieldM();
					}
					ColumnStructureM colM  = null;
				
					if(moduelFieldM.getJoinSearchTable() !=null && !"".equals(moduelFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),fieldID, jndiName);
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

					if("DB".equals(moduelFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(),(Date)hValues.get(fieldID),seq);
						seq++;
						Calendar cal = Calendar.getInstance();
						cal.setTime((Date)hValues.get(fieldID));
						cal.add(Calendar.DATE,1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()) ,seq);
						
					}else{
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike()){
							preLike ="%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						
						
						generatePrepareStatment(ps, colM.getDataType(),preLike+(String) hValues.get(fieldID)+postLike,seq);
						
					}
					
					
				}
				seq++;
			}
			//Execute Query
			rs = ps.executeQuery();
			// Get Datas

			boolean loadMultiSelListFlag = false;

			while (rs.next()) {

				HashMap hDatas = new HashMap();

				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					
					if (moduleFieldM != null) {
						Object objData = null;

						if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType()) 
								&& !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
							if (!moduleFieldM.isOnlyGUIFlag()) {
								logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());								
								ColumnStructureM colM = null;
								
								if(moduleFieldM.getJoinSearchTable() !=null && !"".equals(moduleFieldM.getJoinSearchTable())){
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),moduleFieldM.getFieldID(), jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
									if (colM == null) {
										throw new Exception(moduleFieldM.getFieldID() + " : "+ "Column name not found.");
									}
								}else{
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
									if (colM == null) {
										throw new Exception(moduleFieldM.getFieldID() + " : "+ "Column name not found.");
									}
								}
								
								objData = generateResultSet(rs, colM.getDataType(),
										moduleFieldM.getFieldID());
							}
							
							hDatas.put(moduleFieldM.getFieldID(), objData);
						}
						if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
							loadMultiSelListFlag = true;
						}
						
					}
				}

				// Prepare Key IN
				
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == "+fieldId);
					
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);					
					
					if (colM == null) {
						throw new Exception(fieldId + " : "+ "Column name not found.");
					}
					Object objData = generateResultSet(rs, colM.getDataType(),fieldId);
					hDatas.put(colM.getFieldName(), objData);
					putKeys.put(colM.getFieldName(), objData);
					// This put changes the caller's map; vFieldIDs was taken before the loop, so
					// the query already built is not affected.
					hValues.put(colM.getFieldName(), objData);
					
					hDatas.put("KEY", putKeys);
				}

				if (loadMultiSelListFlag) {
					logger.debug(">>> hValues for MULTISELLIST = " + hValues);
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields
								.get(i);
						if (moduleFieldM != null) {
							Object objData = null;
							if (moduleFieldM.getObjType().equalsIgnoreCase("MSL")
									&& !moduleFieldM.isOnlyGUIFlag()) {
								logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "
										+ moduleFieldM.getFieldID());
								Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
								if(vMultiSelList != null && vMultiSelList.size() > 0){
									for(int j = 0; j<vMultiSelList.size(); j++ ){
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
										if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
											
											objData = loadTableDataForMultiSelList(multiSelListMappingM,(String) aTableName.get(0),putKeys, hDataType, jndiName);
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
			logger.error("loadTableDataForMany", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if(conn != null){
					conn.commit();
				}
				
			} catch (Exception e1) {

			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e3) {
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
			} catch (Exception e3) {
			}
		}

		return hResult;
	}
	
	
	/**
	 * Method getTotalAllRec.
	 * 
	 * @param PreparedStatement        ps
	 * @return int  
	 * @throws MasterDAOException
	 */
	public int getTotalAllRec(PreparedStatement ps) throws MasterDAOException{

		// Executes a count statement whose single row has a TOTALCOUNT column and returns that
		// value, or 0 when no row comes back. It closes both its result set and the statement it
		// was given, so the caller cannot reuse that statement afterwards.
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
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e3) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e3) {
			}
		}

		return result;
	}

	/**
	 * Method getnextValueMaster.
	 * 
	 * @param String        param (Sequences)
	 * @param String        jndiName
	 * 
	 * @return int
	 */
	@Override
	public int getnextValueMaster(String param,String jndiName) throws MasterDAOException {
		// Like getnextValue but qualifies the sequence with schemaLocal plus a dot, so schemaLocal
		// MASTER and param SEQ_MF give MASTER.SEQ_MF.nextval, and an empty schemaLocal leaves the
		// name bare. It connects through the given JNDI name or the entity default, not through
		// the connection used by the field loaders.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		int result = 0;
		logger.debug("=== getnextValue(String param) ===");
		try {
			// Connection
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}

			StringBuffer sql = new StringBuffer();
			sql.append(" select "+schemaLocalName+param+".nextval from dual ");
			
			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);
			// Prepare Statement
			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();


			if (rs.next()) {
				result = rs.getInt(1);
			}

		} catch (Exception e) {

			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());

		} finally {
			try {
				if(conn != null){
					conn.commit();
				}
				
			} catch (Exception e1) {

			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e3) {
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
			} catch (Exception e3) {
			}

		}

		return result;
	}

	/**
	 * Returns null without any lookup.
	 */
	@Override
	public String getTableNameByModuleID(String moduleID) {
		return null;
	}
	/**
	 * Returns null without any lookup.
	 */
	@Override
	public ArrayList getCompositeModules(String moduleID) {
		return null;
	}

	/**
	 * Returns 0 without running any query.
	 */
	@Override
	public int getnextValueMasterID(String param, int jndiID)
			throws MasterDAOException {
		return 0;
	}
}
