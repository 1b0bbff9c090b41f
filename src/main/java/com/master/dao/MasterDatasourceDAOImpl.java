package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT037_LabelField;
import com.talvibex.service.EAFServiceFactory;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.model.DuplicationFuncM;
import com.master.model.EntitySchemaM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.system.LoadXML;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Base DAO for master data. Schema names used to build SQL are kept with a trailing dot, for
 * example "MYSCHEMA" becomes "MYSCHEMA.", or as an empty string so table names can be prefixed by
 * plain concatenation.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
	protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;
	protected String masterJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;
	protected String appJNDIName 	= JDBCServiceLocator.APP_DATA_SOURCE;
	/**
	 * schema and schemaLocal keep the bare name without a dot; only schemaName is given the
	 * trailing dot by the constructors.
	 */
	protected String schema = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	protected String schemaName = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	/**
	 * Adds the dot separator so that schemaName can be put directly in front of table names; a
	 * null or empty configured schema gives no prefix.
	 */
	public MasterDatasourceDAOImpl() {
		if (schemaName != null && !"".equals(schemaName) ){
			schemaName = schemaName+".";
		} else {
			schemaName = "";
		}
	}
	
	/**
	 * Takes the data source and schema from the entity's schema record. The field initializers
	 * have already run, so schemaName here replaces the configured value rather than adding to it.
	 */
	public MasterDatasourceDAOImpl(String entityID) throws MasterDAOException {
		
		try {
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID);
			entityJNDIName = entitySchemaM.getJndiName();
			schemaName = entitySchemaM.getScheMaName();
			schema = entitySchemaM.getScheMaName();
			// Entities of system "EAF_MASTER" always use the EAF data source, whatever JNDI name
			// their record gives. A null system code throws here and is rethrown as
			// MasterDAOException.
			if(entitySchemaM.getSystemCode().equals("EAF_MASTER"))
			{
				entityJNDIName = EAFSchedulerReadProperties.EAF_DATA_SOURCE;
				
			}
			if (schemaName != null && !"".equals(schemaName) ){
				schemaName = schemaName+".";
			} else {
				schemaName = "";
			}
			
		} catch (Exception e) {
			logger.error("",e);
			throw new MasterDAOException(e.getMessage());
		}
		
	}
	
	/**
	 * Same as the single-argument constructor, but the entity lookup is also given a schema name.
	 * The parameter hides the field, so the field is set through this.schemaName.
	 */
	public MasterDatasourceDAOImpl(String entityID ,String schemaName) throws MasterDAOException {
		
		try {
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID ,schemaName);
			entityJNDIName = entitySchemaM.getJndiName();
			this.schemaName = entitySchemaM.getScheMaName();
			schema = entitySchemaM.getScheMaName();
			if(entitySchemaM.getSystemCode().equals("EAF_MASTER"))
			{
				entityJNDIName = EAFSchedulerReadProperties.EAF_DATA_SOURCE;
				
			}
			if (this.schemaName != null && !"".equals(this.schemaName) ){
				this.schemaName = this.schemaName+".";
			} else {
				this.schemaName = "";
			}
			
		} catch (Exception e) {
			logger.error("",e);
			throw new MasterDAOException(e);
		}
		
	}
	
	/**
	 * This method use for load all object information (text box, date box, text area etc...) of a module.
	 * 
	 * @param moduleID module id that want to load object information
	 * @return hash map of object (to be HashMap structure '@link HashMap<MF_ID,@link ObjProp{TextBox,DateBox, ...}>}
	 * @throws MasterDAOException
	 */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public HashMap loadAllObject(String moduleID) throws MasterDAOException
	{
		return loadAllObject(moduleID,false);
	}
		/**
		 * This method use for load all object information (text box, date box, text area etc...) of a module.
		 * 
		 * @param moduleID module id that want to load object information
		 * @param compositeFlag composite flag
		 * @return hash map of object (to be HashMap structure '@link HashMap<MF_ID,@link ObjProp{TextBox,DateBox, ...}>}
		 * @throws MasterDAOException
		 */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public HashMap loadAllObject(String moduleID,boolean compositeFlag) throws MasterDAOException
	{
		HashMap hResult = new HashMap();
		try
		{
			// A cached result is returned as is, with no composite merge, so the composite flag
			// has no effect for a module already in the cache.
			if(MasterCacheUtil.hAllObject.containsKey(moduleID)){
				return (HashMap)MasterCacheUtil.hAllObject.get(moduleID);
			}
			
			HashMap htextBox = loadDatafromTextBox(moduleID);
			logger.debug(" loadAllObject : htextBox "+htextBox);
	
			hResult.put("TB", htextBox);
			
			HashMap hradio = loadDatafromRadio(moduleID);
			logger.debug(" loadAllObject : hradio "+hradio);
			hResult.put("RD", hradio);
			
			
			HashMap hlist = loadDatafromMenuList(moduleID);
			logger.debug(" loadAllObject : hlist "+hlist);
	
			hResult.put("LB", hlist);
			
			HashMap hdynalist = loadDatafromDynamicList(moduleID);
			logger.debug(" loadAllObject : hdynalist "+hdynalist);
	
			hResult.put("DLB", hdynalist);
			
			HashMap htextArea = loadDatafromTextArea(moduleID);
			logger.debug(" loadAllObject : htextArea "+htextArea);
	
			hResult.put("TA", htextArea);
			
			HashMap hPopup = loadDatafromPopup(moduleID);
			logger.debug(" loadAllObject : hPopup "+hPopup);
	
			hResult.put("POP", hPopup);
			
			HashMap hDate = loadDatafromDateBox(moduleID);
			logger.debug(" loadAllObject : hDate "+hDate);
	
			hResult.put("DB", hDate);
			
			HashMap hHidden = loadDatafromHidden(moduleID);
			logger.debug(" loadAllObject : hHidden "+hHidden);
	
			hResult.put("HD", hHidden);
			
			HashMap hAttachmentList = loadDatafromAttachmentList(moduleID);
			logger.debug(" loadAllObject : hAttachmentList "+hAttachmentList);
	
			hResult.put("ALB", hAttachmentList);
			
			// feature UploadField
			ExtendFeature.getInstance();
			// Feature-gated object types are only present in the result when the feature is on at
			// the time the module is first loaded; the cached result keeps that shape afterwards.
			if(ExtendFeature.useFeature("UPLOAD_FIELD")){

				HashMap hUploadField = loadDatafromUploadField(moduleID);
				logger.debug(" loadAllObject : hUploadField "+hUploadField);
		
				hResult.put("UL", hUploadField);
				
			}
			// end UploadField
			
			
			HashMap hcheckBox = loadDatafromCheckBox(moduleID);
			logger.debug(" loadAllObject : hcheckBox "+hcheckBox);
	
			hResult.put("CH", hcheckBox);
			
			
			// feature Multi Select List
			HashMap hMultiSelList  = loadDatafromMutiSelectList(moduleID);
			logger.debug(" loadAllObject : hMultiSelList "+hMultiSelList);
	
			hResult.put("MSL", hMultiSelList);
			
			
			
			
			// feature Suggestion (ให้แนะนำค่าเลือกเมื่อพิมพ์ค่า)
			ExtendFeature.getInstance();
			boolean suggest = ExtendFeature.useFeature("SUGGESTION_OBJ");
			
			if(suggest){
				HashMap hSuggestBox  = loadDatafromSuggestBox(moduleID);
				logger.debug(" loadAllObject : hSuggestBox "+hSuggestBox);
		
				hResult.put("SB", hSuggestBox);
			}
			
			// feature ฟีเจอร์ชาร์ท
			ExtendFeature.getInstance();
			boolean chart = ExtendFeature.useFeature("FT010_openFlashChart");
			
			if(chart){
				HashMap hSPieChart  = loadDatafromPieChart(moduleID);
				logger.debug(" loadAllObject : hSPieChart "+hSPieChart);
		
				hResult.put("PIE", hSPieChart);
			}
			
			//ferture Map
			ExtendFeature.getInstance();
			if(ExtendFeature.useFeature("FT032_Map"))
			{
				HashMap hMap  = loadDatafromMapBox(moduleID);
		
				hResult.put("MAP", hMap);
			}

			//ferture Picutre
			ExtendFeature.getInstance();
			boolean pic = ExtendFeature.useFeature("FT014_AttachPicture");
			
			if(pic){
				HashMap hPic  = loadDataPictureM(moduleID);		
				hResult.put("PIC", hPic);
			}		
			
			
			if(FT037_LabelField.getInstance().isFeatureUse()){
				hResult.put("LABEL", EAFServiceFactory.getOnewebCfgService().loadLabelPropMByModule(moduleID));
			}
			
			// The cache is only added to while it holds at most 2,000,000 modules; past that,
			// results are rebuilt on every call and never cached.
			if(MasterCacheUtil.hAllObject.size() <= 2000000){
				MasterCacheUtil.hAllObject.put(moduleID, hResult);
			}	
			
			// Composite merging runs after hResult is put in the cache, so putAll writes the
			// composite modules' objects into the cached maps themselves; a later call for this
			// module, even with compositeFlag false, returns the merged result.
			if(compositeFlag){
				ArrayList arrComposite = getCompositeModules(moduleID);
				logger.debug("arrComposite="+arrComposite);
				for (int i=0; i<arrComposite.size(); i++){
					String compositeModule = (String)arrComposite.get(i);
					// Each composite module is loaded without the composite flag, so only one
					// level of composite modules is merged. Its entries overwrite entries of the
					// same MF_ID in this module's maps.
					HashMap compositeObjects = loadAllObject(compositeModule);
					Iterator it = hResult.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry entry = (Map.Entry)it.next();
						Object key = entry.getKey();
						Map val = (Map)entry.getValue();
						// Only object types this module already has get merged; a type present
						// only in a composite module, such as one of the feature-gated types, is
						// not added.
						if (compositeObjects.containsKey(key)){
							val.putAll((Map)compositeObjects.get(key));
						}
					}
				}
			}
			
			logger.debug("MasterCacheUtil.hAllObject.size()>>>>"+MasterCacheUtil.hAllObject.size());
		}
		catch(Exception e)
		{
			logger.error("ERROR", e);
			throw new MasterDAOException(e);
		}
		return hResult;
	}	

	/**
	 * This method is get attribute of object(text box, date box, text area etc...) that defined in [m_module_field] table
	 * 
	 * @param moduleID module id of object that want to get information
	 * @param objType Object type ('TB','DB','TA','CH','RD','LB','ALB') : Text Box, Date Box, Text Area, Check Box, Attachment List Box
	 * @param mfID Module field id (MF_ID)
	 * @return	object type of ('TextBox', 'DateBox', 'TextArea', 'CheckBox', 'RadioBox', 'MenuListBox', 'AttachmListBox')
	 * @throws Exception
	 */
	public Object getObjectProp(String moduleID, String objType, String mfID) throws Exception
	{
		try
		{
			@SuppressWarnings("rawtypes")
			
			HashMap hAllObject = loadAllObject(moduleID, true);
			if(hAllObject == null)
				return null;
			
			@SuppressWarnings("unchecked")
			HashMap<String,?> hObjPropM = (HashMap<String,?>)hAllObject.get(objType);
	
			if(hObjPropM == null)
				return null;
			
			return hObjPropM.get(mfID);
		}
		catch(Exception e)
		{
			logger.error("", e);
			throw e;
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public Object generateResultSet(ResultSet rs, String dataType, String fieldID) throws MasterDAOException
	{
		
		HashMap<String, String> hResult = new HashMap<String, String>();   
		try
		{
			logger.debug("result set : " + dataType + " fieldID:" + fieldID);
			
			if ("BIGINT".equalsIgnoreCase(dataType) || "INT8".equalsIgnoreCase(dataType))
			{
				logger.debug("TYPE BIGINT");
				// getLong returns 0 for SQL NULL, so a null BIGINT comes back as "0", not null.
				// The same holds for the integer and floating-point branches, which give "0" and
				// "0.0".
				Long long1 = rs.getLong(fieldID);
				return Long.toString(long1);
			}
			else if ("CHARACTER".equalsIgnoreCase(dataType))
			{
				logger.debug("TYPE CHARACTER");
				return rs.getString(fieldID);
			}
			else if ("DATE".equalsIgnoreCase(dataType))
			{
				logger.debug("TYPE DATE="+rs.getTimestamp(fieldID));
				if(rs.getTimestamp(fieldID) != null)
				{
					logger.debug("TYPE DATE="+rs.getTimestamp(fieldID).getTime());
					logger.debug("----"+new Date(rs.getTimestamp(fieldID).getTime()));
					return new Date(rs.getTimestamp(fieldID).getTime());
				}
				else
					return null;
			}
			else if ("DATETIME".equalsIgnoreCase(dataType))
			{
				logger.debug("TYPE DATETIME");
				if(rs.getTimestamp(fieldID) != null)
					return new Date(rs.getTimestamp(fieldID).getTime());
				else
					return null;
			}
			else if ("DECIMAL".equalsIgnoreCase(dataType))
			{
				logger.debug("TYPE DECIMAL");
				double double1 = rs.getDouble(fieldID);
				return Double.toString(double1);
			}
			else if ("NUMERIC".equalsIgnoreCase(dataType))
			{
				logger.debug("TYPE NUMERIC");
				double double1 = rs.getDouble(fieldID);
				return Double.toString(double1);
			}
			else if ("INTEGER".equalsIgnoreCase(dataType) || "INT4".equalsIgnoreCase(dataType))
			{
				logger.debug("TYPE INTEGER");
				int int1 = rs.getInt(fieldID);
				return Integer.toString(int1);
			}
			else if ("LONG VARCHAR".equalsIgnoreCase(dataType))
			{
				logger.debug("TYPE LONGVARCHAR");
				return rs.getString(fieldID);
			}
			else if ("REAL".equalsIgnoreCase(dataType))
			{
				logger.debug("TYPE REAL");
				return Double.toString(rs.getDouble(fieldID));
			}
			else if ("SMALLINT".equalsIgnoreCase(dataType))
			{
				logger.debug("TYPE SMALLINT");
				int int1 = rs.getInt(fieldID);
				return Integer.toString(int1);
			}
			else if ("TIMESTAMP".equalsIgnoreCase(dataType))
			{
				logger.debug("TYPE TIMESTAMP");
				if(rs.getTimestamp(fieldID) != null)
					return new Date(rs.getTimestamp(fieldID).getTime());
				else
					return null;
			}
			else if ("VARCHAR".equalsIgnoreCase(dataType))
			{
				logger.debug("TYPE VARCHAR");
				return rs.getString(fieldID);
			}
			else
			{				
				return rs.getString(fieldID);
			}
		}   
		catch(Exception ex)
		{
			// On failure the column metadata is logged before the exception is wrapped, so that a
			// wrong fieldID or dataType can be traced.
			logger.error("ERROR : fieldID : '" + fieldID + "'", ex);
			printColumnMetaData(rs);
			throw new MasterDAOException(ex.getMessage());     
		}    
	}

	/**
	 * This method use for get error message of error code
	 * 
	 * @param validateCode Validate code that configured in table [m_validate_type]
	 * @return String error message of validate code
	 * @throws MasterDAOException
	 */
	@Override
	public String getErrorMessage(String validateCode) throws MasterDAOException
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result = "";
		logger.debug(" getErrorMessage code as "+validateCode);
		
		// These queries use the bare configured schema, not the entity's schemaName, so the
		// validation tables are read from the master schema whatever entity the DAO was built for.
		String schemaLocalName = schemaLocal;
	    if (schemaLocalName != null && !"".equals(schemaLocalName) ){
	    	schemaLocalName = schemaLocalName+".";
		} else {
			schemaLocalName = "";
		}
		try
		{
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" select error_message from "+schemaLocalName+"M_VALIDATE_TYPE where validate_code = ? ");
			
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, validateCode);
			rs = ps.executeQuery(); 
			if(rs.next())
			{
				result = rs.getString("error_message");
			}
		}catch(Exception e)
		{
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally
		{
			try
			{
				if(rs != null) rs.close();
				rs = null;
			}catch(Exception ee){}
			try
			{
				if(ps != null) ps.close();
				ps = null;
			}catch(Exception ee){}
			// Commits before closing even though the work is read-only; each close step is wrapped
			// on its own so that one failure does not keep the later resources open.
			try{if(conn != null) conn.commit();}catch(Exception ee){}
			try
			{
				if(conn != null) conn.close();
				conn = null;
			}catch(Exception ee){}
		}
		return result;
	}
	
	/**
	 * This method use for load the JS rules of an entity
	 * 
	 * @param entityID
	 * @return
	 * @throws MasterDAOException
	 */
	public List<String> getJsRules(String entityID) throws MasterDAOException
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		List<String> result = new ArrayList<String>();
		logger.debug(" getJsRules code as "+entityID);
		
		String schemaLocalName = schemaLocal;
	    if (schemaLocalName != null && !"".equals(schemaLocalName) ){
	    	schemaLocalName = schemaLocalName+".";
		} else {
			schemaLocalName = "";
		}
		try
		{
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" select JSRULE from "+schemaLocalName+"M_JS_RULE where ENTITY_ID = ? ");
			
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery(); 
			while(rs.next())
			{
				result.add(rs.getString("JSRULE"));
			}
		}catch(Exception e)
		{
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally
		{
			try
			{
				if(rs != null) rs.close();
				rs = null;
			}catch(Exception ee){}
			try
			{
				if(ps != null) ps.close();
				ps = null;
			}catch(Exception ee){}
			try{if(conn != null) conn.commit();}catch(Exception ee){}
			try
			{
				if(conn != null) conn.close();
				conn = null;
			}catch(Exception ee){}
		}
		return result;
	}
	
	
	/**
	 * This method use for load field information for check duplication feature
	 * 
	 * @param entityID
	 * @return
	 * @throws MasterDAOException
	 */
	@Override
	public ArrayList loadFieldDataForCheckDup(String entityID) throws MasterDAOException
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.debug(" loadFieldDataForCheckDup for entityID : "+entityID);
		ArrayList<DuplicationFuncM> result = new ArrayList<DuplicationFuncM>();
		String schemaLocalName ="";
		try
		{

			schemaLocalName = schemaLocal;
		    if (schemaLocalName != null && !"".equals(schemaLocalName) ){
		    	schemaLocalName = schemaLocalName+".";
			} else {
				schemaLocalName = "";
			}
		    conn = getConnection(0);
		
			StringBuffer sql = new StringBuffer();
			sql.append(" select  m_module_field.MODULE_ID, m_module_field.field_id,");
			sql.append(" m_module_field.SHOW_FIELD_NAME ,m_table.table_name, m_module_field.obj_type ");
			sql.append(" from  "+schemaLocalName+"m_tab_module,"+schemaLocalName+"m_module_field, "+schemaLocalName+"m_module , "+schemaLocalName+"m_table ");
			sql.append(" where m_tab_module.MODULE_ID = m_module_field.MODULE_ID ");
			sql.append(" and m_tab_module.MODULE_ID = m_module.MODULE_ID ");
			sql.append(" and m_module.table_id = m_table.table_ID ");
			sql.append(" AND m_module_field.USE_DUPLICATION_FUNC = 'Y'");
			sql.append(" AND m_tab_module.relation_type in ('MAIN','ONE') ");
			sql.append(" AND  m_tab_module.ENTITY_ID = ? ");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery(); 
			while(rs.next())
			{
				DuplicationFuncM dupM = new DuplicationFuncM();
				
				dupM.setModuleID(rs.getString("MODULE_ID"));
				dupM.setFieldID(rs.getString("field_id"));
				dupM.setTableName(rs.getString("table_name"));
				dupM.setFieldName(rs.getString("SHOW_FIELD_NAME"));
				dupM.setObjType(rs.getString("OBJ_TYPE"));
				result.add(dupM);
			}
		}catch(Exception e)
		{
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally
		{
			try
			{
				if(rs != null) rs.close();
				rs = null;
			}catch(Exception ee){}
			try
			{
				if(ps != null) ps.close();
				ps = null;
			}catch(Exception ee){}
			try{if(conn != null) conn.commit();}catch(Exception ee){}
			try
			{
				if(conn != null) conn.close();
				conn = null;
			}catch(Exception ee){}
		}
		logger.debug("result===>"+result);
		return result;
	}

	
	/**
	 * This method use for load field information shown in the duplication list
	 * 
	 * @param entityID
	 * @return
	 * @throws MasterDAOException
	 */
	@Override
	public ArrayList loadFieldDataForShowFieldDup(String entityID) throws MasterDAOException
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.debug(" loadFieldDataForCheckDup for entityID : "+entityID);
		ArrayList<DuplicationFuncM> result = new ArrayList<DuplicationFuncM>();
		String schemaLocalName ="";
		try
		{

			schemaLocalName = schemaLocal;
		    if (schemaLocalName != null && !"".equals(schemaLocalName) ){
		    	schemaLocalName = schemaLocalName+".";
			} else {
				schemaLocalName = "";
			}
		    conn = getConnection(0);
		
			StringBuffer sql = new StringBuffer();
			sql.append(" select  m_module_field.MF_ID, m_module_field.MODULE_ID, m_module_field.field_id,");
			sql.append(" m_module_field.SHOW_FIELD_NAME ,m_table.table_name, m_module_field.obj_type ");
			sql.append(" from  "+schemaLocalName+"m_tab_module,"+schemaLocalName+"m_module_field, "+schemaLocalName+"m_module , "+schemaLocalName+"m_table ");
			sql.append(" where m_tab_module.MODULE_ID = m_module_field.MODULE_ID ");
			sql.append(" and m_tab_module.MODULE_ID = m_module.MODULE_ID ");
			sql.append(" and m_module.table_id = m_table.table_ID ");
			sql.append(" AND m_module_field.SHOW_DUPLICATION_LIST = 'Y'");
			sql.append(" and  m_tab_module.ENTITY_ID = ? ");
			sql.append(" order by m_tab_module.seq ,m_module_field.seq  ");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery(); 
			while(rs.next())
			{
				DuplicationFuncM dupM = new DuplicationFuncM();
				
				dupM.setModuleID(rs.getString("MODULE_ID"));
				dupM.setFieldID(rs.getString("field_id"));
				dupM.setTableName(rs.getString("table_name"));
				dupM.setFieldName(rs.getString("SHOW_FIELD_NAME"));
				dupM.setObjType(rs.getString("OBJ_TYPE"));
				dupM.setMfID(rs.getString("MF_ID"));
				result.add(dupM);
			}
		}catch(Exception e)
		{
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally
		{
			try
			{
				if(rs != null) rs.close();
				rs = null;
			}catch(Exception ee){}
			try
			{
				if(ps != null) ps.close();
				ps = null;
			}catch(Exception ee){}
			try{if(conn != null) conn.commit();}catch(Exception ee){}
			try
			{
				if(conn != null) conn.close();
				conn = null;
			}catch(Exception ee){}
		}
		return result;
	}
	
	/**
	 * Load data of table by primary key that map in table [m_field_data_map]
	 * 
	 * @param tableName table name that want to retrieve
	 * @param hKeyOfTables hash map of primary key of table. {key : value}
	 * @param vMapFields vector of fields that needs to retrieve
	 * @param moduleID module id
	 * @param jndiName JNDI name of the data source
	 * @return HashMap data that retrieve
	 * @throws MasterDAOException
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap loadTableData(String tableName, HashMap hKeyOfTables, Vector vMapFields, String moduleID, String jndiName) throws MasterDAOException 
	{
		return loadTableData(tableName, hKeyOfTables, vMapFields, moduleID, null ,jndiName);
	}

} // end class
