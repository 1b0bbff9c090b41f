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

public class Test extends MasterDatasourceDAOImpl {
	/** The Constants logger */
	private final static transient Logger logger=Logger.getLogger(MasterOracleDAOImpl.class);
	/**
	 * Resolved once for each instance when it is created; the per-method prefix logic treats a
	 * null or empty value as no schema.
	 */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	/**
	 * Instantiates a new Test DAO.
	 */
	public Test(){
		super();
	}
	
	/**
	 * Instantiates a new Test DAO.
	 * 
	 * @param entityID the entity id
	 * @throws MasterDAOException the master dao exception
	 */
	public Test(String entityID)throws MasterDAOException{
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
		super(entityID,schemaName);
	}

	@Override
	public Vector loadDatafromModuleField(String entityID,String tabID,String moduleID,MasterUserM masterUserM) throws MasterDAOException {
		Connection conn=null;
		ResultSet rs=null;
		PreparedStatement ps = null;
		Vector result=new Vector();
		logger.info("table as "+moduleID);
		try{
			String schemaLocalName = this.schemaLocal;
			// A null or empty schema name means the table names are used unqualified; otherwise a
			// name such as X gives X.M_TABLE.
			if(schemaLocalName!=null&&!"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			// A cached module skips every query below, including the property, validation and
			// dependency lookups, so field metadata changed in the database is not seen until the
			// cache entry is removed. The role check still runs on each call, so filtering stays
			// per user.
			if(MasterCacheUtil.hModuleField.containsKey(moduleID)){
				Vector hoField=(Vector)MasterCacheUtil.hModuleField.get(moduleID);
				return UserManagement.getInstance().checkHaveFieldWithRoles(entityID,tabID,moduleID,hoField,masterUserM);
			}
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> "+hFieldDependency);
			// The custom style list is loaded and logged but is not attached to any ModuleFieldM
			// in this method.
			ArrayList hCustomStyle = loadDatafromCustomStyle(moduleID);
			logger.debug("### hCustomStyle -> "+hCustomStyle);
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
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
			// Fields that have a JOIN_SEARCH_TABLE value are excluded here, so this list never
			// carries a join search table; loadDatafromModuleFieldMany selects that column and
			// keeps those rows.
			sql.append(" AND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append(" AND MF.MODULE_ID = ? ");
			// Fields are returned grouped by FIELD_GROUP and then ordered by SEQ within each
			// group; callers that lay out fields rely on this order.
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
				// Timestamps are narrowed to java.sql.Date built from the epoch milliseconds, so
				// the full instant is kept in the value; a null column leaves the date unset.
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
				
				// SHOW_SEARCH and SEARCH_FROM_TO are set explicitly either way, while the other
				// flags are only ever set to true; a null or any value other than Y, in any case,
				// leaves those at the ModuleFieldM default.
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
				 
				
				
				// The property, validation and dependency maps are keyed by MF_ID; a field with no
				// entry keeps the model default, and a null map is treated as having no entries.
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
			// The cache only grows while it holds at most 1000000 module entries; beyond that,
			// results are still returned but each later call for an uncached module queries the
			// database again. The Vector stored is the same one passed to the role check below, so
			// the cached list is the unfiltered field list.
			if(MasterCacheUtil.hModuleField.size()<=1000000){
				MasterCacheUtil.hModuleField.put(moduleID,result);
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
		// Role filtering runs after the finally block has closed the connection, so
		// checkHaveFieldWithRoles must not depend on this method's connection. Any failure it
		// raises is wrapped as a MasterDAOException carrying the original exception.
		try{
			/*
			 * check Field With User and Roles
			 */
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID,tabID,moduleID,result,masterUserM);
		}catch (Exception e) {
			throw new MasterDAOException(e);
		}
	}
	
	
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
			if(MasterCacheUtil.hModuleField.containsKey(moduleID)){
				Vector hoField=(Vector)MasterCacheUtil.hModuleField.get(moduleID);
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
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			sql.append(" FROM ");
			sql.append(" "+schemaLocalName+"M_TABLE MT,");
			sql.append(" "+schemaLocalName+"M_MODULE MM,");
			sql.append(" "+schemaLocalName+"M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			// Unlike loadDatafromModuleField, rows are limited to AUTHEN = 'N' and fields with a
			// JOIN_SEARCH_TABLE are kept. Both methods write to the same cache key, so whichever
			// runs first for a module decides what the other returns from the cache.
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
			if(MasterCacheUtil.hModuleField.size()<=1000000){
				MasterCacheUtil.hModuleField.put(moduleID,result);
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
		try{
			/*
			 * check Field With User and Roles
			 */
			return UserManagement.getInstance().checkHaveFieldWithRoles(entityID,tabID,moduleID,result,masterUserM);
		}catch (Exception e) {
			throw new MasterDAOException(e);
		}
	}
	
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
		    sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_CUSTOM_STYLE CS WHERE MF.MF_ID = CS.MF_ID AND MF.MODULE_ID = ? ");
		    String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1,moduleID);
			rs = ps.executeQuery();
			while(rs.next()){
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
	
	

}
