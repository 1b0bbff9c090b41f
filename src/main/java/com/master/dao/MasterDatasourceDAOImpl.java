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
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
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
import com.syvaza.feature.FT036_NewCheckbox;
import com.talvibex.utils.StringUtils;
import com.master.model.CheckBoxPropM;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;
import com.master.util.Checker;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.ListPropM;
import com.master.model.MultiSelListPropM;
import com.master.model.MultiSelListValueM;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT035_ProcessButton;
import com.syvaza.feature.FT038_ShowListLayout;
import com.syvaza.feature.FT042_CollapseAble;
import com.master.model.ButtonModelM;
import com.master.model.ModuleM;
import com.master.service.AuthenticateService;
import com.master.util.ObjectCloner;
import com.master.util.userDetails.UserManagement;
import com.cytalor.model.MasterUserM;
import com.syvaza.feature.FT029_DBPagingMany;
import com.syvaza.feature.FT030_LoadTabDefault;
import com.syvaza.feature.FT033_JSRules;
import com.syvaza.feature.FT039_SmartImageViewer;
import com.syvaza.feature.FT045_MicroflowAR;
import com.syvaza.rules.dao.ConditionDaoImpl;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.RadioPropM;
import com.master.model.EntityRelationM;
import com.master.model.EntityURLM;
import com.master.model.GenerateKeyM;
import com.master.model.ProcessMenuM;
import com.syvaza.feature.FT034_ChildEntityTab;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import java.sql.Timestamp;
import com.syvaza.feature.FT028_TextAreaMaxLen;
import com.syvaza.feature.FT043_PopupMapColumnDisplay;
import com.master.model.AttachmentListPropM;
import com.master.model.HiddenPropM;
import com.master.model.TextAreaM;
import com.master.model.CheckBoxMappingM;
import com.master.model.CheckBoxValueM;
import com.master.model.InterfaceProcessM;
import com.master.model.ModuleActionM;
import com.master.model.UploadPropM;
import com.master.model.DependencyFieldM;
import com.master.model.ModuleListM;
import com.master.model.RichTextAreaM;
import com.master.model.DatePropM;
import com.master.model.HistoryDataM;
import com.master.model.TextBoxPropM;
import java.util.Collections;
import java.util.StringTokenizer;
import com.master.model.MultiTableM;
import com.syvaza.flashchart.model.PieChartM;
import com.master.model.SuggestBoxPropM;
import com.syvaza.feature.FT019_LanguageLocale;
import com.syvaza.feature.FT040_MultiLang;
import com.master.model.PicturePropM;
import java.util.Hashtable;
import com.master.form.MasterFormHandler;
import com.master.model.AccessConditionM;
import com.master.model.AccessControlM;
import com.master.model.MapBoxPropM;
import com.talvibex.model.MatrixModuleM;
import com.talvibex.model.MatrixPropM;
import com.master.model.MapBoxMappingM;
import java.sql.ResultSetMetaData;
import com.talvibex.model.MatrixFieldMappingM;
import com.talvibex.model.MatrixGroupM;
import com.talvibex.model.ObjEventM;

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
			if(MasterCacheUtil.hAllObject.size() <= MasterCacheUtil.ALL_OBJECT_LIMIT_SIZE){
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
				return Long.toString(rs.getLong(fieldID));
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
				return Double.toString(rs.getDouble(fieldID));
			}
			else if ("NUMERIC".equalsIgnoreCase(dataType))
			{
				logger.debug("TYPE NUMERIC");
				return Double.toString(rs.getDouble(fieldID));
			}
			else if ("INTEGER".equalsIgnoreCase(dataType) || "INT4".equalsIgnoreCase(dataType))
			{
				logger.debug("TYPE INTEGER");
				return Integer.toString(rs.getInt(fieldID));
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
				return Integer.toString(rs.getInt(fieldID));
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

	/**
 * Base DAO for the master data source. Each method opens its own connection, commits it in the
 * finally block and then closes it, so no call shares a transaction with another.
 */



	/**
	 * This prefix is joined straight onto table names with no separator, so any dot it needs must
	 * already be part of it. For example, "MST." + "CUSTOMER" gives "MST.CUSTOMER".
	 */

	/**
	 * Unlike schemaName, this value is given a trailing dot only at the point of use, in
	 * loadTableNameForMultiSelList.
	 */

	/**
	 * select * from table
	 */
	@Override
	public HashMap loadTableData(String tableName, HashMap hKeyOfTables, Vector vMapFields, String moduleID, String schemaName,
			String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap<String, Object> result = new HashMap<String, Object>();
		logger.info("loadTableData (String,HashMap,Vector) table as " + tableName);
		String currentFieldID = "";
		try {
			HashMap hDataType = new HashMap();
			// The schemaName argument only picks which getFieldInfo overload supplies the column
			// types. The FROM clause below uses the schemaName field.
			if (schemaName != null) {
				hDataType = getFieldInfo(tableName, schemaName, jndiName);
			} else {
				hDataType = getFieldInfo(tableName, jndiName);
			}

			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			// The WHERE clause and the parameter binding both walk this same Vector. That keeps
			// placeholder i and value i paired, even though HashMap key order is unspecified.
			Vector vFieldIDs = new Vector(hKeyOfTables.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				// A null or empty jndiName falls back to the master data source.
				conn = getConnection(entityJNDIName);
			}
			// create primary key where statement
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(this.schemaName + tableName);
			sql.append(" WHERE ");

			for (int i = 0; i < vFieldIDs.size(); i++) {
				sql.append(" " + (String) vFieldIDs.get(i) + " = ? ");
				if (i + 1 < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}
			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  " + dsql); 
			ps = conn.prepareStatement(dsql);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
				// A key column missing from the table metadata is reported by name here, before
				// the value is bound.
				Checker.ifNullOrEmpty(colM, "Could not find column '%s' from table '%s'.", fieldID, tableName);
				logger.debug("colM/hKeyOfTables/fieldID : " + colM + "/" + hKeyOfTables + "/" + fieldID);
				// JDBC parameter indexes start at 1.
				generatePrepareStatment(ps, colM.getDataType(), hKeyOfTables.get(fieldID), i + 1);
			}
			rs = ps.executeQuery();

			// Collect Data
			while (rs.next()) {
				logger.debug("loadTableData (String,HashMap,Vector) === vShowFields.size() " + vMapFields.size());
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i); 
					currentFieldID = moduleFieldM.getFieldID();
					logger.debug("moduleFieldM.getFieldID()===>" + moduleFieldM.getFieldID());
					Object objData = null;
					if (moduleFieldM.getObjType().equalsIgnoreCase("MSL")) {
						if (!moduleFieldM.isOnlyGUIFlag()) {
							// The mapping list is queried again for every MSL field on every row.
							// Each match runs its own child query, and its values are stored as a
							// Vector under the field ID.
							Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
							if (vMultiSelList != null && vMultiSelList.size() > 0) {
								for (int j = 0; j < vMultiSelList.size(); j++) {
									MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
									if (null != multiSelListMappingM && multiSelListMappingM.getFieldID().equalsIgnoreCase(moduleFieldM.getFieldID())) {
										objData = loadTableDataForMultiSelList(multiSelListMappingM, tableName, hKeyOfTables, hDataType, jndiName);
										result.put(moduleFieldM.getFieldID(), objData);
									}
								}
							}
						}
					} else if (moduleFieldM.getObjType().equalsIgnoreCase("CH") || moduleFieldM.getObjType().equalsIgnoreCase("MSL") || moduleFieldM.getObjType().equalsIgnoreCase("MAP") || moduleFieldM.getObjType().equalsIgnoreCase("LABEL")) {
						// checkbox, map and label fields are not read as plain columns here
					} else {
						// GUI-only fields are not read from the row, but they are still put in the
						// result with a null value.
						if (!moduleFieldM.isOnlyGUIFlag()) {
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
							if (colM == null)
								throw new RuntimeException(String.format("Could not find column '%s' from table '%s'", moduleFieldM.getFieldID(), tableName));
							objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
						}
						result.put(moduleFieldM.getFieldID(), objData);
					}
					// new checkbox feature: read the checkbox value from this row
					if ("CH".equalsIgnoreCase(moduleFieldM.getObjType()) && FT036_NewCheckbox.getInstance().isFeatureUse()) {
						CheckBoxPropM checkBoxPropM = (CheckBoxPropM) getObjectProp(moduleID, moduleFieldM.getObjType(), moduleFieldM.getMfID());
						if (checkBoxPropM != null) {
							// only non-tabular checkboxes are stored as a column of this table
							if (checkBoxPropM.isTabulartype() == false) {
								if (!moduleFieldM.isOnlyGUIFlag()) {
									ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
									objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
									if (objData == null) {
										objData = "N";
									}
								}
								result.put(moduleFieldM.getFieldID(), objData);
							}
						}
					}
				}
				// Module key columns are stored under their field name rather than their field ID.
				// A key that matches a module field can therefore overwrite or duplicate that
				// entry.
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);

					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					result.put(colM.getFieldName(), objData);
				}

			}
		} catch (Exception e) {
			logger.error("loadTableData (currentFieldID='" + currentFieldID + "')", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					// The connection is committed before it is closed, even after a read-only
					// query. Every cleanup step swallows its own exception, so a failed close
					// never hides the original error.
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
					logger.debug("closing connection " + conn + "...");

				}
				conn = null;
			} catch (Exception e) {
			}
		}

		return result; 
	}

	/**
	 * runs the given sql command
	 */
	@Override
	public HashMap loadTableData(String sqlCommand, String tableName, Vector vMapFields, String moduleID, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadTableData (String,HashMap,Vector) table as " + tableName);
		try {
			HashMap hDataType = getFieldInfo(tableName, jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			sql.append(sqlCommand);

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			// The tags are found first, then turned into bind values, and only then removed from
			// the SQL text. This order keeps listPrepare in line with the placeholders that
			// remain.
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

			ps = conn.prepareStatement(dsql);
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
			}
			rs = ps.executeQuery();

			// Collect Data
			while (rs.next()) {
				logger.debug("loadTableData (String,HashMap,Vector) === in Loop result set ");
				logger.debug("loadTableData (String,HashMap,Vector) === vShowFields.size() " + vMapFields.size());
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					logger.debug("moduleFieldM.getFieldID()===>" + moduleFieldM.getFieldID());
					Object objData = null;
					if (moduleFieldM.getObjType().equalsIgnoreCase("CH") || moduleFieldM.getObjType().equalsIgnoreCase("LABEL")) {
						// checkbox and label fields are not read as plain columns here
					} else {
						if (!moduleFieldM.isOnlyGUIFlag()) {
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
							if (colM == null) {
								throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
							}
							objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
						}
						result.put(moduleFieldM.getFieldID(), objData);
					}

					if ("CH".equalsIgnoreCase(moduleFieldM.getObjType()) && FT036_NewCheckbox.getInstance().isFeatureUse()) {
						CheckBoxPropM checkBoxPropM = (CheckBoxPropM) getObjectProp(moduleID, moduleFieldM.getObjType(), moduleFieldM.getMfID());
						if (checkBoxPropM != null) {
							// only non-tabular checkboxes are stored as a column of this table
							if (checkBoxPropM.isTabulartype() == false) {
								if (!moduleFieldM.isOnlyGUIFlag()) {
									ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
									if (colM == null) {
										throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
									}
									objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
									if (objData == null) {
										objData = "N";
									}
								}
								result.put(moduleFieldM.getFieldID(), objData);
							}
						}
					}

				}
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					result.put(colM.getFieldName(), objData);
				}

			}
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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
	 * Returns the multi-select column value of every child row joined to the parent row identified
	 * by hKeyOfParentTables. The parent key types come from hParentDataType, which the caller has
	 * already loaded.
	 */
	public Vector loadTableDataForMultiSelList(MultiSelListMappingM multiSelListMappingM, String parentTable, HashMap hKeyOfParentTables, HashMap hParentDataType, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector vResult = new Vector();
		try {
			logger.debug(">>> loadTableDataForMultiSelList ");

			HashMap hDataType = getFieldInfo(multiSelListMappingM.getTableName(), jndiName);
			Vector vFieldIDs = new Vector(hKeyOfParentTables.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			// create primary key where statement
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + multiSelListMappingM.getTableName() + ", " + schemaName + parentTable);

			sql.append(" WHERE ");

			for (int i = 0; i < vFieldIDs.size(); i++) {
				// Key columns are qualified with the parent table, because both joined tables are
				// in the FROM list and could share column names.
				sql.append(" " + schemaName + parentTable + "." + (String) vFieldIDs.get(i) + " = ? ");
				if (i + 1 < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}

			// This adds the join between the parent key and the child list key after the key
			// conditions.
			sql.append(" AND " + schemaName + parentTable + "." + multiSelListMappingM.getParentKey() + " = " + schemaName + multiSelListMappingM.getTableName() + "." + multiSelListMappingM.getMultiSelectListKey());

			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				ColumnStructureM colM = (ColumnStructureM) hParentDataType.get(fieldID);

				generatePrepareStatment(ps, colM.getDataType(), hKeyOfParentTables.get(fieldID), i + 1);
			}

			rs = ps.executeQuery();

			// Collect Data
			while (rs.next()) {
				logger.debug("loadTableDataForMultiSelList === in Loop result set ");
				Object objData = null;

				ColumnStructureM colM = (ColumnStructureM) hDataType.get(multiSelListMappingM.getFieldID());
				objData = generateResultSet(rs, colM.getDataType(), multiSelListMappingM.getFieldID());
				vResult.add(objData);
			}
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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

		return vResult;
	}

	@Override
	public Vector loadTableNameForMultiSelList(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		try {
			logger.debug(">>> loadTableNameForMultiSelList " + moduleID);

			String schemaLocalName = schemaLocal;

			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT MF.MF_ID, ");
			sql.append(" MSL.MULTI_SEL_LIST_TABLE_ID as TABLE_NAME, ");
			sql.append(" MSL.MULTI_SEL_LIST_KEY, MSL.PARENT_KEY, MF.FIELD_ID ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName + "M_MULTI_SEL_LIST_MAPPING MSL ");
			sql.append(" WHERE     MF.OBJ_TYPE = 'MSL' ");
			sql.append(" AND MF.MODULE_ID = ? ");
			sql.append(" AND MSL.MF_ID = MF.MF_ID ");

			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();

			// Collect Data
			while (rs.next()) {
				MultiSelListMappingM multiSelListMappingM = new MultiSelListMappingM();
				multiSelListMappingM.setMfID(rs.getString("MF_ID"));
				multiSelListMappingM.setTableName(rs.getString("TABLE_NAME"));
				multiSelListMappingM.setMultiSelectListKey(rs.getString("MULTI_SEL_LIST_KEY"));
				multiSelListMappingM.setParentKey(rs.getString("PARENT_KEY"));
				multiSelListMappingM.setFieldID(rs.getString("FIELD_ID"));
				result.add(multiSelListMappingM);
			}
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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
	@SuppressWarnings("unused")
	public HashMap loadTableDataForCheckBox(HashMap storeHashMap, Vector vMapFields, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		HashMap hDatas = null;
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("loadTableData table as " + aTableName.get(0));
		logger.debug("storeHashMap === >" + storeHashMap);
		HashMap moduleFiledsHashMap = new HashMap();
		try {
			// An empty map or a blank first table name is rejected before any connection is
			// opened.
			if (aTableName == null || aTableName.size() == 0 || StringUtils.isEmpty((String) aTableName.get(0))) {
				throw new RuntimeException("no table name specified for checkbox field.");
			}

			HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);

			// Only the first table name is used. Any other entries in storeHashMap are ignored.
			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			// create primary key where statement
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + (String) aTableName.get(0));

			sql.append(" WHERE ");
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>" + data);
				logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				sql.append(" " + (String) vFieldIDs.get(i) + " = ? ");
				if (i + 1 < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}
			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  " + dsql);

			// scrollable, read-only result set
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
				if (colM == null) {
					throw new Exception(fieldID + " : " + "Column name not found.");
				}
				ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
				seq++;
			}

			rs = ps.executeQuery();

			// Collect Data
			while (rs.next()) {
				hDatas = new HashMap();
				ModuleFieldM moduleFieldM;
				logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());

				for (int i = 0; i < vMapFields.size(); i++) {
					moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					logger.debug("loadTableData === fieldID = " + moduleFieldM.getFieldID());
					ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
					// Every field in vMapFields must exist as a column of the table. The MSL,
					// checkbox and label filtering done in loadTableData is not applied here.
					Object objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
					logger.debug("loadTableData === objData" + objData);
					hDatas.put(moduleFieldM.getFieldID(), objData);
				}
				HashMap mselList = new HashMap();
				result.addElement(hDatas);
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableDataForCheckBox", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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

	// JDBC data access for master tables, field dependencies and list values.




	public HashMap loadTableDataForMapBox(HashMap storeHashMap,Vector vMapFields,String jndiName) throws MasterDAOException{
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		// Only the first key of storeHashMap is used as the table name. HashMap order is
		// unspecified, so the map is expected to hold exactly one table. An empty map throws
		// IndexOutOfBoundsException here, before the try block.
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("loadTableData table as "+ aTableName.get(0));	
		logger.debug("storeHashMap === >"+ storeHashMap);	
		HashMap moduleFiledsHashMap = new HashMap();
		try {
			HashMap hDataType = getFieldInfo((String) aTableName.get(0),jndiName);
			
			if (hDataType == null || hDataType.isEmpty())
				throw new Exception(aTableName.get(0) + " : " + "Table not found.");
			
			HashMap hValues = (HashMap)storeHashMap.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());
			
			// An empty or null jndiName falls back to the master data source.
			if(jndiName!=null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			// schemaName is prefixed without a separator, so any dot it needs must already be part
			// of the configured value.
			sql.append(schemaName + (String) aTableName.get(0));
			sql.append(" WHERE ");

			for(int i=0;i < vFieldIDs.size();i++){
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>"+data);	
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);	
				ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				// Column names are concatenated into the SQL, so each one is checked against the
				// table's known columns first. The values themselves are bound as parameters.
				if (!hDataType.containsKey(data))
					throw new Exception(data + " : " + "Column name not found.");
				sql.append(" " + data + " = ? ");
				// With an empty value map the statement ends in a bare "WHERE" and fails to
				// prepare.
				if((i+1) < vFieldIDs.size()){
					sql.append(" AND ");
				}
			}
			String dsql = String.valueOf(sql);
			logger.info( "sql>>>>>>>>>>>>  " + dsql );
			ps = conn.prepareStatement(dsql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			// bind the WHERE values by column type
			int seq = 1;
			// Binding walks vFieldIDs in the same order used to build the WHERE clause, so
			// parameter n matches the nth "= ?".
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
				if (colM == null)
					throw new Exception(fieldID + " : " + "Column name not found.");
				
				ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				generatePrepareStatment(ps, colM.getDataType(),hValues.get(fieldID), seq);
				seq++;
			}
			
			rs = ps.executeQuery();
			
			while (rs.next()) {
				HashMap hDatas = new HashMap();				
				logger.debug("loadTableData === vShowFields.size() "+vMapFields.size());						
				// Each row yields one map keyed by field ID, holding only the fields in
				// vMapFields. Each of those fields must exist in hDataType, or colM is null here.
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);					
					logger.debug("loadTableData === fieldID = "+moduleFieldM.getFieldID());						
					ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
					Object objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
					logger.debug("loadTableData === objData"+objData);						
					hDatas.put(moduleFieldM.getFieldID(), objData);
				}
				
				HashMap hResultColData = new HashMap();
				
				result.addElement(hDatas);
			}

			// ALL_VOLUME is taken from allrecords, which this method never changes, so it is
			// always "0".
			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA",result);

		} catch (Exception e) {
			logger.error("loadTableDataForCheckBox",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
				if (conn != null) {
					// The connection is committed before it is closed, even though these methods
					// only read. Failures during cleanup are swallowed so the original exception,
					// if any, is the one reported.
					conn.commit();
				}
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
	
	public Vector getFieldIDDependency(String moduleID, String fieldID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("getFieldIDDependency fieldID is a " + fieldID);
		try {
			
			String schemaLocalName = schemaLocal;
			// A non-empty schema gets a trailing dot so table names become
			// "schema.M_DEPENDENCY_FIELD". An empty or null schema leaves the names unqualified.
			if(schemaLocalName!=null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			// Cache keys join module and field with "__", so module "A" with field "B" becomes
			// "A__B".
			if(MasterCacheUtil.hAllObject.containsKey(moduleID+"__"+fieldID)){
				return (Vector) MasterCacheUtil.hFieldDependency.get(moduleID+"__"+fieldID);
			}

			// This lookup always uses the default connection, not a caller-supplied JNDI name.
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT B.FIELD_ID FROM " + schemaLocalName + "M_DEPENDENCY_FIELD A," + schemaLocalName + "M_MODULE_FIELD B "
					+ "WHERE A.MF_ID = B.MF_ID AND A.FIELD_ID = ? AND B.MODULE_ID = ?  " );
			String dsql = String.valueOf(sql);
			logger.debug("getFieldIDDependency sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, fieldID);
			ps.setString(2, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				String strFieldName = rs.getString("FIELD_ID");
				result.addElement(strFieldName);
			}
			// Only non-empty results are cached, and caching stops once the shared map holds more
			// than 1,000,000 entries. Each miss still queries the database.
			if(result.size()>0 && MasterCacheUtil.hFieldDependency.size() <= MasterCacheUtil.FIELD_DEPENDENCY_LIMIT_SIZE){		
				MasterCacheUtil.hFieldDependency.put(moduleID+"__"+fieldID, result);
			}
		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
				if (conn != null) {
					conn.commit();
				}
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
	}// getFieldIDDependency

	public Vector loadDataDynamicListFromSQL(String sqlCommand, DynaListPropM prmDynaListPropM,String jndiName) throws MasterDAOException {
		return this.loadDataDynamicListFromSQL(sqlCommand,prmDynaListPropM, jndiName,null);
	}
	
	/**
	 * sqlCommand must return columns named "value" and "name", plus any alternate description
	 * columns, or the column reads below fail.
	 */
	public Vector loadDataDynamicListFromSQL(String sqlCommand, DynaListPropM prmDynaListPropM,String jndiName,String[] values) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("loadDataDynamicListFromSQL SQL is " + sqlCommand);
		logger.debug(" JNDI : " + entityJNDIName);
		//PREPARE PRINT LOG
		int i = 0;
		StringBuffer logValueStr = new StringBuffer();
		try {
			if(jndiName!=null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			if(values != null && values.length > 0){
				String tmpSqlOrderByField = "";
				
				// keep the ORDER BY aside so the value filter goes before it
				if(sqlCommand.toUpperCase().indexOf("ORDER BY")!=-1){
					String tmpSql = sqlCommand;
					sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
					tmpSqlOrderByField = tmpSql.substring(tmpSql.toUpperCase().lastIndexOf("ORDER BY"), tmpSql.length());
				}else{
					sql.append(sqlCommand);
				}
				// The test looks for "WHERE" anywhere in the upper-cased text, so a WHERE inside a
				// subquery or a column name also makes the filter start with " and ".
				if (sql.toString().toUpperCase().indexOf("WHERE") == -1) {
					sql.append(" where ");
				} else {
					sql.append(" and ");
				}
				// A single value uses "= ?" and several use "in (?,?,...)". Either way there is
				// exactly one placeholder per value, in array order.
				if(values.length ==1){
					sql.append(prmDynaListPropM.getColumnValue() + " = ? ");
					logValueStr.append(values[0]);
				}else{
					sql.append(prmDynaListPropM.getColumnValue() + " in (");
					for (i = 0; i < values.length; i++) {
						sql.append((i > 0 ? "," : "") + "?");
						logValueStr.append((i > 0 ? "," +values[i] : values[i]));
					}
					sql.append(") ");
				}
				// Session tags are resolved before the ORDER BY tail is appended, so any tag
				// inside the ORDER BY clause is neither bound nor replaced.
				ArrayList listSession = MasterUtil.findSessionTag(sql.toString());
				ArrayList listPrepare = MasterUtil.prepareStatementReplace(sql.toString(), listSession);
				// The ORDER BY tail is appended only after the placeholders are counted, keeping
				// the filter ahead of the ordering clause.
				sql.append(tmpSqlOrderByField);
				String sqlResult = MasterUtil.replaceSessionTag(sql.toString(), listSession);
				logger.debug("sql loadDataDynamicListFromSQL: "+ sqlResult);
				ps = conn.prepareStatement(sqlResult);
				for(i=0; i<listPrepare.size(); i++){
					ps.setString(i+1, (String) listPrepare.get(i));
				}
				// Values bind after the session-tag parameters, so the index is shifted by
				// listPrepare.size(); with two session tags and three values, the values take
				// positions 3, 4 and 5.
				for(i=0+(listPrepare.size()); i<(values.length+listPrepare.size()); i++){
					ps.setString(i+1, values[i-listPrepare.size()]);
				}
			}else{
				logger.debug("sql loadDataDynamicListFromSQL: " + sqlCommand);
				ArrayList listSession = MasterUtil.findSessionTag(sqlCommand);
				ArrayList listPrepare = MasterUtil.prepareStatementReplace(sqlCommand, listSession);
				String sqlResult = MasterUtil.replaceSessionTag(sqlCommand, listSession);
				logger.debug("sql loadDataDynamicListFromSQL: "+ sqlResult);
				ps = conn.prepareStatement(sqlResult);
				for(i=0; i<listPrepare.size(); i++){
					logger.debug("listPrepare.get(i) : " + listPrepare.get(i));			
					ps.setString(i+1, (String) listPrepare.get(i));
				}
			}
			logger.debug( "sql>>>>>>>>>>>> value " + logValueStr.toString());
			rs = ps.executeQuery();
			i = 0;
			while (rs.next()) {
				DynaListValueM prmDynaListValueM = new DynaListValueM();
				prmDynaListValueM.setValue(rs.getString("value"));
				prmDynaListValueM.setShowValue(rs.getString("name"));
				// Alternate descriptions are read only when the property lists column names for
				// them, and each named column must be present in the result.
				if(null != prmDynaListPropM.getVAlternateDesc() && !prmDynaListPropM.getVAlternateDesc().isEmpty()) {
					HashMap hAltValue = new HashMap();
					Vector vAlternateDesc = prmDynaListPropM.getVAlternateDesc();
					String altColName = ""; 
					for (int j = 0; j < vAlternateDesc.size(); j++) {
						altColName = (String) vAlternateDesc.get(j);
						hAltValue.put(altColName, rs.getString(altColName));
					}
					prmDynaListValueM.setHAltValue(hAltValue);
				}
				result.addElement(prmDynaListValueM);
				i++;
			}
			logger.debug("volume==>" + i);
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
				if (conn != null) {
					conn.commit();
				}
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
	 * Like the dynamic list loader but without value filtering. Session tags in sqlCommand are
	 * bound in the order they appear.
	 */
	public Vector loadDataMultiSelectListFromSQL(String sqlCommand, MultiSelListPropM prmMultiSelListPropM,String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("loadDataMultiSelectListFromSQL SQL is " + sqlCommand);
		try {
			if(jndiName!=null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			ArrayList listSession = MasterUtil.findSessionTag(sqlCommand);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(sqlCommand, listSession);
			String sqlResult = MasterUtil.replaceSessionTag(sqlCommand, listSession);
			logger.debug("sql loadDataMultiSelectListFromSQL : " + sqlResult);
			ps = conn.prepareStatement(sqlResult);
			for(int i=0; i<listPrepare.size(); i++){
				ps.setString(i+1, (String) listPrepare.get(i));
			}
			rs = ps.executeQuery();
			int i = 0;
			while (rs.next()) {
				MultiSelListValueM prmMultiSelListValueM = new MultiSelListValueM();
				prmMultiSelListValueM.setValue(rs.getString("value"));
				prmMultiSelListValueM.setShowValue(rs.getString("name"));
				if(null != prmMultiSelListPropM.getvAlternateDesc() && !prmMultiSelListPropM.getvAlternateDesc().isEmpty()) {
					HashMap hAltValue = new HashMap();
					Vector vAlternateDesc = prmMultiSelListPropM.getvAlternateDesc();
					String altColName = ""; 
					for (int j = 0; j < vAlternateDesc.size(); j++) {
						altColName = (String) vAlternateDesc.get(j);
						hAltValue.put(altColName, rs.getString(altColName));
					}
					prmMultiSelListValueM.sethAltValue(hAltValue);
				}
				result.addElement(prmMultiSelListValueM);
				i++;
			}
			logger.debug("volume==>" + i);
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
				if (conn != null) {
					conn.commit();
				}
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
	 * The result maps each MF_ID to its list entries in SEQ order, because the query sorts by SEQ
	 * and entries are appended as rows arrive.
	 */
	public HashMap loadDatafromMenuList(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadDatafromMenuList module is a " + moduleID);
		try {			
			String schemaLocalName = schemaLocal;
			if(schemaLocalName!=null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT TP.LIST_ID, TP.MF_ID, TP.VALUE, TP.SEQ ,TP.SOURCE_TAG,TP.DEFAULT_SELECTED,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.SHOW_NAME ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName + "M_LIST_PROP TP " +
					"WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ORDER BY TP.SEQ ");
			String dsql = String.valueOf(sql);
			logger.debug( "loadDatafromMenuList sql>>>>>>>>>>>>  " + dsql );
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				logger.debug("loadDatafromMenuList MF_ID " + rs.getString("MF_ID"));
				ListPropM prmMenuPropM= new ListPropM();
				prmMenuPropM.setListID(rs.getString("LIST_ID"));
				prmMenuPropM.setMfID(rs.getString("MF_ID"));
				prmMenuPropM.setValue(rs.getString("VALUE"));
				prmMenuPropM.setSeq(rs.getInt("SEQ"));
				prmMenuPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmMenuPropM.setShowName(rs.getString("SHOW_NAME"));
				// DEFAULT_SELECTED is true only for "Y" in either case. Any other value, including
				// null, leaves the default unchanged.
				if("Y".equalsIgnoreCase(rs.getString("DEFAULT_SELECTED"))){
					prmMenuPropM.setDefaultValue(true);
				}	
				// CREATE_BY goes through setUpdateBy, and the UPDATE_BY value below then replaces
				// it.
				prmMenuPropM.setUpdateBy(rs.getString("CREATE_BY"));
				if(rs.getTimestamp("CREATE_DATE") != null){
					// Timestamps are narrowed to java.sql.Date. Null columns leave the date unset.
					prmMenuPropM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				prmMenuPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null){
					prmMenuPropM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
	
				// group the list entries by MF_ID
				if(!result.containsKey(rs.getString("MF_ID"))){
					logger.debug("in loop Hashmap");			
					Vector vMenuPropM = new Vector();	
					vMenuPropM.addElement(prmMenuPropM);
					result.put(rs.getString("MF_ID"), vMenuPropM);
				}else{
					logger.debug("in loop Vector");
					Vector vMenuPropM = (Vector) result.get(rs.getString("MF_ID"));
					vMenuPropM.addElement(prmMenuPropM);
				}
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
				if (conn != null) {
					conn.commit();
				}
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
	 * The schema name is read once per DAO instance when it is created.
	 */
		
	/**
	 * Return master module according to the values of ModuleID.
	 * 
	 * @param moduleID
	 */
	@Override
	public ModuleM loadDatafromModule(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ModuleM moduleM = new ModuleM();
		logger.info("table as "+ moduleID);
		try {
			// A schema name such as "APP" becomes the prefix "APP.". A null or empty name means
			// tables are used without a schema prefix.
			String schemaLocalName = schemaLocal;		
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName += ".";
			else
				schemaLocalName = "";
						
			// cached modules are handed out as deep copies
			if(MasterCacheUtil.hModule.containsKey(moduleID)) {		
				logger.debug("module on cache : " + moduleID);
				// Every hit returns a fresh deep copy, so a caller can change the module without
				// affecting other callers.
				return (ModuleM) ObjectCloner.deepCopy(MasterCacheUtil.hModule.get(moduleID));
			}			
			
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT MM.MODULE_ID, MM.MODULE_NAME, MM.TABLE_ID ,"
					+ "MT.TABLE_NAME , MM.TEMPLATE_CODE, MM.THEME_CODE, MM.CREATE_BY, MM.CREATE_DATE, "
					+ "MM.UPDATE_BY, MM.UPDATE_DATE");
					sql.append(" ,MM.SQL_SHOWLIST ,MM.SQL_WORKQUEUE, MM.SQL_SELECTROW, "
							+ "MM.SQL_DUPLICATE_FUNC, MM.VIEW_MODE_FLAG,  "
							+ " PAGING_FLAG, ORDERING_FLAG, MULTI_TABLE_FLAG,INSERT_ON_TABLE  "
						);
					
					// Optional columns are selected only while their feature is on. The reads
					// below check the same features, because getString on a column that was not
					// selected throws.
					if (FT024_AccessControl.getInstance().isFeatureUse()) {
						sql.append(", ACL_FLAG");
						sql.append(", DF_ACL_MODE");
					}
            
		            if (FT038_ShowListLayout.getInstance().isFeatureUse()) {
		            	sql.append(", SHOWLIST_LAYOUT ");
		            }
	            
		            if (FT042_CollapseAble.getInstance().isFeatureUse()) {
		            	sql.append(", COLLAPSE_ABLE ");
		            	sql.append(", DEFAULT_COLLAPSE ");
		            }

		            sql.append(" FROM " + schemaLocalName+ "M_MODULE MM, "
							+ schemaLocalName + "M_TABLE MT "
							);
					
					sql.append(" WHERE  MT.TABLE_ID = MM.TABLE_ID AND MODULE_ID = ? ");
			
			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  " + dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();

			if (rs.next()) {
				moduleM.setModuleID(rs.getString("MODULE_ID")); 
				moduleM.setModuleName(rs.getString("MODULE_NAME"));
				moduleM.setTableID(rs.getString("TABLE_ID"));
				moduleM.setTemplateCode(rs.getString("TEMPLATE_CODE"));
				moduleM.setThemeCode(rs.getString("THEME_CODE"));
				moduleM.setCreateBy(rs.getString("CREATE_BY"));
				
				if (rs.getTimestamp("CREATE_DATE") != null)
					moduleM.setCreateDate(new Date(rs
							.getTimestamp("CREATE_DATE").getTime()));
				moduleM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null)
					moduleM.setUpdateDate(new Date(rs
							.getTimestamp("UPDATE_DATE").getTime()));
				
				// Module actions are loaded while this result set is still open, and the other
				// columns are read after that.
				moduleM.setModuleActions(loadDatafromModuleAction(moduleID));
				moduleM.setTableName(rs.getString("TABLE_NAME"));
				moduleM.setSqlShowList(rs.getString("SQL_SHOWLIST"));
				moduleM.setSqlWorkQueue(rs.getString("SQL_WORKQUEUE"));
				moduleM.setSqlSelectRow(rs.getString("SQL_SELECTROW"));
				moduleM.setSqlDuplicateFuc(rs.getString("SQL_DUPLICATE_FUNC"));
				// A flag becomes true only for "Y" in either case. Null or any other value leaves
				// the setter uncalled.
				if("Y".equalsIgnoreCase(rs.getString("VIEW_MODE_FLAG"))) {
					moduleM.setViewModeFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("PAGING_FLAG"))) {
					moduleM.setPagingFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("ORDERING_FLAG"))) {
					moduleM.setOrderingFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("MULTI_TABLE_FLAG"))) {
					moduleM.setMultiTableFlag(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("INSERT_ON_TABLE"))) {
					moduleM.setInsertOnTableFlag(true);
				}
				
				// Access control
				if (FT024_AccessControl.getInstance().isFeatureUse() 
						&& "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
					moduleM.setAclFlag(true);
					moduleM.setDfAclMode(rs.getString("DF_ACL_MODE"));
					moduleM.setAclMode(rs.getString("DF_ACL_MODE")); // ACL mode starts as the default mode
				}
																		
            	if (FT038_ShowListLayout.getInstance().isFeatureUse()) {
					moduleM.setShowListLayout(rs.getString("SHOWLIST_LAYOUT"));
				}

				// collapsible fields
				if (FT042_CollapseAble.getInstance().isFeatureUse()) {
					moduleM.setIsCollapseMD(rs.getString("COLLAPSE_ABLE"));
					moduleM.setDfCollapseMD(rs.getString("DEFAULT_COLLAPSE"));
				}
			}
			else
			{
				// An unknown module ID yields null. The column count query is skipped and nothing
				// is cached, so each call for a missing ID goes to the database again.
				moduleM = null;
			}
			
			// column count of the largest field group
			if (moduleM != null){
				// Fields are grouped by FIELD_GROUP and sorted by count in descending order, so
				// the first row is the largest group. For example, groups of 3, 5 and 2 fields
				// give 5. Fields with obj_type NO or HD are not counted. If no field qualifies,
				// columnCount keeps its default.
				sql = new StringBuffer();
				//fields
				sql.append(" SELECT MF.FIELD_GROUP, COUNT(*) as COLUMN_COUNT ");
				sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF ");

				sql.append(" WHERE MF.MODULE_ID = ? ");
				sql.append(" and obj_type <> 'NO' and obj_type <> 'HD' ");

				//group by
				sql.append(" GROUP BY MF.FIELD_GROUP ");

				//having
				sql.append(" HAVING COUNT(MF.FIELD_GROUP) > 0 ");

				//order by
				sql.append(" ORDER BY COLUMN_COUNT DESC ");
								
				dsql = String.valueOf(sql);
				logger.info("sql>>>>>>>>>>>>  " + dsql);
				// ps and rs are reassigned here, so only this second statement and result set are
				// closed in finally.
				ps = conn.prepareStatement(dsql);
				ps.setString(1, moduleID);
				rs = ps.executeQuery();
				if (rs.next()) {
					moduleM.setColumnCount(rs.getInt("COLUMN_COUNT"));
				}		
				// The cache stops growing at about 1000000 modules, but the module is still
				// returned. The cache gets its own deep copy, so later changes by the caller do
				// not reach the cached entry.
				if(MasterCacheUtil.hModule.size()<=MasterCacheUtil.MODULE_LIMIT_SIZE)
					MasterCacheUtil.hModule.put(moduleID, ObjectCloner.deepCopy(moduleM));
			}
			logger.debug("MasterCacheUtil.hModule.size()>>>>>" + MasterCacheUtil.hModule.size());
		} catch (Exception e) {
			logger.error("ERROR", e);
			// Only the message passes to the caller, and the full stack trace is logged just
			// above.
			throw new MasterDAOException(e.getMessage());
		} finally {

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
				// Commit runs even after a read-only query or a failure. Any error during cleanup
				// is ignored, so closing still goes ahead.
				if (conn != null)
					conn.commit();
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ex) {
			}

		}

		return moduleM ;
	}		
	
	/**
	 * Return List of master buttons according to the values of ModuleID and
	 * PageAction.
	 */
	@Override
	public Vector loadDatafromModuleButton(String entityID,String moduleID,  String pageAction, MasterUserM prmMasterUserM)
		throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
	
		Vector result = new Vector();
		logger.info("moduleID as "+ moduleID);
		logger.info("pageAction as "+ pageAction); 
		try {
			

			String schemaLocalName = schemaLocal;		
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName += ".";
			else
				schemaLocalName = "";
			
			// The cache key leaves out the user, so one cached list serves every caller. Role
			// filtering runs on each return, both on a cache hit and after the query.
			if(MasterCacheUtil.hModuleButton.containsKey(moduleID + "__" + pageAction)) {		
				Vector vButtons = (Vector)MasterCacheUtil.hModuleButton.get(moduleID + "__" + pageAction);
				//--## Check have button with roles ##--//
				return UserManagement.getInstance().checkHaveButtonWithRoles(entityID,vButtons,prmMasterUserM);
			}
			
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT B.BUTTON_ID, B.MODULE_ID, B.STYLE_CLASS, B.IMG_FLAG, B.SOURCE_TAG, B.BUTTON_NAME, B.BUTTON_TYPE, ");
			sql.append("B.BUTTON_VALUE, B.BUTTON_ACTION, B.AUTHEN, B.ACTION, B.PAGE_ACTION, B.SEQ ");
			// The process columns come from a LEFT JOIN, so a button without a process row still
			// appears, with those values null. The join and the column list use the same feature
			// check and must change together.
			if (FT035_ProcessButton.getInstance().isFeatureUse()) {
				sql.append(", B.BUTTON_ACTION_PRE, B.BUTTON_ACTION_POST, B.PROCESS_ENABLE ");
				sql.append(", BP.PROCESS_TYPE, BP.PROJECT_ID, BP.PROCESS_ID, BP.PROCESS_ACTION_ID ");
				sql.append(", BP.DATAIN, BP.DATAOUT, BP.PROCESS_KEY ");
			}
			sql.append("FROM "+schemaLocalName+"M_METAB_BUTTON B ");
			if (FT035_ProcessButton.getInstance().isFeatureUse()) {
				sql.append("LEFT JOIN "+schemaLocalName+"M_METAB_BUTTON_PROCESS BP ON B.BUTTON_ID = BP.BUTTON_ID ");
			}
			
			// The AUTHEN filter sits inside an SQL comment. Rows of every AUTHEN value are
			// returned, and visibility is decided only by checkHaveButtonWithRoles.
			sql.append("WHERE /*AUTHEN = 'N' ");
			sql.append("AND */MODULE_ID = ? ");
			sql.append("AND B.PAGE_ACTION = ? ");
			sql.append("ORDER BY B.SEQ ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			logger.info("sql>>>>>>>>>>>> Param 1");
			ps.setString(2, pageAction);	
			logger.info("sql>>>>>>>>>>>> Param 2");

			rs = ps.executeQuery();
			logger.info("sql>>>>>>>>>>>> Execute");
			while (rs.next()) {
				logger.info("sql>>>>>>>>>>>> While");
				ButtonModelM buttonM = new ButtonModelM();

				buttonM.setButtonId(rs.getString("BUTTON_ID"));
				buttonM.setModuleId(rs.getString("MODULE_ID"));
				buttonM.setButtonName(rs.getString("BUTTON_NAME"));
				buttonM.setButtonType(rs.getString("BUTTON_TYPE"));
				buttonM.setButtonValue(rs.getString("BUTTON_VALUE"));
				buttonM.setButtonAction(rs.getString("BUTTON_ACTION"));
				buttonM.setAuthen(rs.getString("AUTHEN"));
				buttonM.setAction(rs.getString("ACTION"));
				buttonM.setPageAction(rs.getString("PAGE_ACTION"));
				buttonM.setStyleClass(rs.getString("STYLE_CLASS"));
				buttonM.setSourceTag(rs.getString("SOURCE_TAG"));
				if ("Y".equalsIgnoreCase(rs.getString("IMG_FLAG")))
					buttonM.setImgFlag(true);
				else
					buttonM.setImgFlag(false);
				
				if (FT035_ProcessButton.getInstance().isFeatureUse()) {
					buttonM.setButton_action_pre(rs.getString("BUTTON_ACTION_PRE"));
					buttonM.setButton_action_post(rs.getString("BUTTON_ACTION_POST"));
					// PROCESS_ENABLE counts as enabled only when it is exactly "1", not "Y" like
					// the other flags.
					buttonM.setProcess_enable("1".equals(rs.getString("PROCESS_ENABLE")));
					buttonM.setProcess_type(rs.getString("PROCESS_TYPE"));
					buttonM.setProject_id(rs.getString("PROJECT_ID"));
					buttonM.setProcess_id(rs.getString("PROCESS_ID"));
					buttonM.setProcess_action_id(rs.getString("PROCESS_ACTION_ID"));
					buttonM.setDatain(rs.getBytes("DATAIN"));
					buttonM.setDataout(rs.getBytes("DATAOUT"));
					buttonM.setProcess_key(rs.getString("PROCESS_KEY"));
				}
				result.addElement(buttonM);
			}
			// Only non-empty lists are cached. A module or page action with no buttons is queried
			// again on every call. Past 500000 entries, results are still returned but no longer
			// cached.
			if(result.size() > 0 && MasterCacheUtil.hModuleButton.size()<=MasterCacheUtil.MODULE_BUTTON_LIMIT_SIZE)
				MasterCacheUtil.hModuleButton.put(moduleID + "__" + pageAction, result);
		}

		catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {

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
					conn.commit();
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ex) {
			}

		}
		
		//--## Check have button with roles ##--//
		return UserManagement.getInstance().checkHaveButtonWithRoles(entityID,result,prmMasterUserM);
	}			

	/**
	 * Return List of master buttons according to the values of ModuleID and
	 * PageAction.
	 */
	@Override
	public Vector loadDatafromModuleButton(String moduleID,  String pageAction,String role)
	throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
	
		Vector result = new Vector();
		logger.info("table as "+ moduleID); 
		try {

			String schemaLocalName = schemaLocal;		
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName += ".";
			else
				schemaLocalName = "";
			
			// This key includes the role, and the cached list is already filtered by role. A hit
			// returns the stored Vector itself, not a copy.
			if(MasterCacheUtil.hModuleButton.containsKey(moduleID + "__" + pageAction + "__" + role)) {		
				return (Vector)MasterCacheUtil.hModuleButton.get(moduleID + "__" + pageAction + "__" + role);
			}
			
			AuthenticateService authenService = new AuthenticateService();
			String authenCondition = authenService.getObjectInRole(moduleID + "_" + role, "Button");
						
			logger.info("sql>>>>>>>>>>>>  " + authenCondition);
			
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT BUTTON.BUTTON_ID " +
							",BUTTON.MODULE_ID " +
							",BUTTON.STYLE_CLASS " +
							",BUTTON.IMG_FLAG " +
							",BUTTON.SOURCE_TAG" +
							", BUTTON.BUTTON_NAME " +
							",BUTTON.BUTTON_TYPE" +
							"\t,BUTTON.BUTTON_VALUE " +
							",BUTTON.BUTTON_ACTION " +
							",BUTTON.AUTHEN " +
							",BUTTON.ACTION " +
							",BUTTON.PAGE_ACTION " +
							",BUTTON.SEQ ");
			sql.append("FROM (");
			sql.append("\t  SELECT BUTTON_ID " +
							",MODULE_ID " +
							",STYLE_CLASS " +
							",IMG_FLAG " +
							",SOURCE_TAG " +
							",BUTTON_NAME " +
							",BUTTON_TYPE" +
							"\t,BUTTON_VALUE " +
							",BUTTON_ACTION " +
							",AUTHEN " +
							",ACTION " +
							",PAGE_ACTION " +
							",SEQ ");
			sql.append("\t    FROM "+schemaLocalName+"M_METAB_BUTTON ");
			
			sql.append("\t   WHERE MODULE_ID = ? ");
			sql.append("\t\t AND PAGE_ACTION = ? ");
			sql.append("\t     AND AUTHEN = 'N'  ");
			
			// buttons that need authentication are added only when the role grants some
			if(null != authenCondition && !authenCondition.equals("")){
				sql.append("      union ");
				sql.append("\t  SELECT BUTTON_ID " +
								",MODULE_ID " +
								",STYLE_CLASS " +
								",IMG_FLAG " +
								",SOURCE_TAG " +
								",BUTTON_NAME " +
								",BUTTON_TYPE" +
								"\t,BUTTON_VALUE " +
								",BUTTON_ACTION " +
								",AUTHEN " +
								",ACTION " +
								",PAGE_ACTION " +
								",SEQ ");
				sql.append("\t    FROM "+schemaLocalName+"M_METAB_BUTTON ");

				sql.append("\t   WHERE AUTHEN = 'Y'  ");
				sql.append("\t\t AND MODULE_ID = ?   ");
				sql.append("\t\t AND PAGE_ACTION = ? ");
				// authenCondition is placed straight into the SQL text as the IN list, so it must
				// already be valid SQL list syntax.
				sql.append("\t\t AND BUTTON_ID IN ("+authenCondition+") ");
			}
			sql.append(") BUTTON");

			sql.append(" ORDER BY BUTTON.SEQ ");

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			// The number of placeholders depends on whether the union branch was added: four with
			// it, two without. Both branches bind module and page action in that order, so this
			// test must stay the same as the one that builds the union.
			if(null != authenCondition && !authenCondition.equals("")){
				ps = conn.prepareStatement(dsql);
				ps.setString(1, moduleID);
				logger.info("sql>>>>>>>>>>>> Param 1" +moduleID);
				ps.setString(2, pageAction);
				logger.info("sql>>>>>>>>>>>> Param 2" +pageAction);
				ps.setString(3, moduleID);
				logger.info("sql>>>>>>>>>>>> Param 3" +moduleID);
				ps.setString(4, pageAction);
				logger.info("sql>>>>>>>>>>>> Param 4" +pageAction);
			}
			else{
				ps = conn.prepareStatement(dsql);
				ps.setString(1, moduleID);
				logger.info("sql>>>>>>>>>>>> Param 1" +moduleID);
				ps.setString(2, pageAction);	
				logger.info("sql>>>>>>>>>>>> Param 2" +pageAction);
			}

			rs = ps.executeQuery();
			logger.info("sql>>>>>>>>>>>> Execute");
			while (rs.next()) {
				logger.info("sql>>>>>>>>>>>> While");
				ButtonModelM buttonM = new ButtonModelM();

				buttonM.setButtonId(rs.getString("BUTTON_ID"));
				buttonM.setModuleId(rs.getString("MODULE_ID"));
				buttonM.setButtonName(rs.getString("BUTTON_NAME"));
				logger.info("sql>>>>>>>>>>>> BUTTON_NAME" +buttonM.getButtonName());
				buttonM.setButtonType(rs.getString("BUTTON_TYPE"));
				buttonM.setButtonValue(rs.getString("BUTTON_VALUE"));
				buttonM.setButtonAction(rs.getString("BUTTON_ACTION"));
				buttonM.setAuthen(rs.getString("AUTHEN"));
				buttonM.setAction(rs.getString("ACTION"));
				buttonM.setPageAction(rs.getString("PAGE_ACTION"));
				buttonM.setStyleClass(rs.getString("STYLE_CLASS"));
				buttonM.setSourceTag(rs.getString("SOURCE_TAG"));
				if ("Y".equalsIgnoreCase(rs.getString("IMG_FLAG")))
					buttonM.setImgFlag(true);
				else
					buttonM.setImgFlag(false);

				result.addElement(buttonM);
			}
			// Unlike the other overload, an empty result is cached here too, so a role with no
			// buttons is not queried again.
			if(MasterCacheUtil.hModuleButton.size()<=MasterCacheUtil.MODULE_BUTTON_LIMIT_SIZE)
				MasterCacheUtil.hModuleButton.put(moduleID + "__" + pageAction + "__" + role, result);
		} 

		catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {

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
					conn.commit();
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
    public HashMap loadDatafromRadio(String moduleID) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap result = new HashMap();
        logger.info("loadDatafromRadio module is a " + moduleID);

        try {
            String schemaLocalName = schemaLocal;
            // A configured schema becomes a table prefix, so "ABC" gives "ABC.M_MODULE_FIELD";
            // null or empty leaves table names unqualified.
            if (schemaLocalName == null || "".equals(schemaLocalName)) {
                schemaLocalName = "";
            } else {
                schemaLocalName += ".";
            }
            conn = getConnection(0);
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT TP.RADIO_ID, TP.MF_ID, TP.VALUE, TP.SEQ ");
            sql.append(",TP.SOURCE_TAG,TP.DEFAULT_CHECKED"
                    + ",TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.SHOW_NAME ,TP.COLUMN_COUNT");
            sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
                    + "M_RADIO_PROP TP "
                    + "WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ORDER BY TP.SEQ ");
            String dsql = String.valueOf(sql);
            logger.debug("loadDatafromRadio sql>>>>>>>>>>>>  " + dsql);
            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);
            rs = ps.executeQuery();
            while (rs.next()) {
                logger.debug("loadDatafromRadio MF_ID " + rs.getString("MF_ID"));
                RadioPropM prmRadioPropM = new RadioPropM();
                prmRadioPropM.setRadioID(rs.getString("RADIO_ID"));
                prmRadioPropM.setMfID(rs.getString("MF_ID"));
                prmRadioPropM.setValue(rs.getString("VALUE"));
                prmRadioPropM.setSeq(rs.getInt("SEQ"));
                prmRadioPropM.setSourceTag(rs.getString("SOURCE_TAG"));
                prmRadioPropM.setShowName(rs.getString("SHOW_NAME"));
                prmRadioPropM.setColumnCount(rs.getInt("COLUMN_COUNT"));
                // Any value other than 'Y' (case-insensitive), including null, leaves the default
                // untouched.
                if ("Y".equalsIgnoreCase(rs.getString("DEFAULT_CHECKED"))) {
                    prmRadioPropM.setDefaultChecked(true);
                }

                prmRadioPropM.setCreateBy(rs.getString("CREATE_BY"));
                // Null timestamps are skipped. The java.sql.Date built from the timestamp's
                // milliseconds keeps the time value even though it is typed as a date.
                if (rs.getTimestamp("CREATE_DATE") != null) {
                    prmRadioPropM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE")
                            .getTime()));
                }
                prmRadioPropM.setUpdateBy(rs.getString("UPDATE_BY"));
                if (rs.getTimestamp("UPDATE_DATE") != null) {
                    prmRadioPropM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE")
                            .getTime()));
                }
                // Group the radio properties by module field ID
                if (!result.containsKey(rs.getString("MF_ID"))) {
                    logger.debug("in loop Hashmap");
                    Vector vRadioPropM = new Vector();
                    vRadioPropM.addElement(prmRadioPropM);
                    result.put(rs.getString("MF_ID"), vRadioPropM);
                } else {
                    logger.debug("in loop Vector");
                    Vector vRadioPropM = (Vector) result.get(rs.getString("MF_ID"));
                    vRadioPropM.addElement(prmRadioPropM);
                }
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
            // Only the message is carried over, so the original exception's type and stack survive
            // only in the log line above.
            throw new MasterDAOException(e.getMessage());
        } finally {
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
            // Commits even after a read-only query or a failure. Each cleanup step has its own try
            // so that a failure in one still lets the connection close.
            try {
                if (conn != null) {
                    conn.commit();
                }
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
     * Returns the entity with its tabs filtered by the user's roles. Both the cached and freshly
     * loaded paths return a deep copy, never the shared cached instance.
     */
    @Override
    public EntityM loadEntityM(String entityID, MasterUserM prmMasterUserM)
            throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        EntityM entityM = new EntityM();
        String schemaLocalName = schemaLocal;
        // A configured schema becomes a table prefix, so "ABC" gives "ABC.M_ENTITY"; null or empty
        // leaves table names unqualified.
        if (schemaLocalName == null || "".equals(schemaLocalName)) {
            schemaLocalName = "";
        } else {
            schemaLocalName += ".";
        }
        try {
            // Serve from cache unless the entity uses conditional tabs
            if (MasterCacheUtil.hEntity.containsKey(entityID)) {
                EntityM prmEntityM = (EntityM) MasterCacheUtil.hEntity.get(entityID);
                if (!prmEntityM.isHisConditionTab()) {
                    // Callers get a deep copy filtered by the user's roles, so neither role
                    // filtering nor later edits by the caller can change the shared cached
                    // EntityM. Entities flagged with conditional tabs are never served from here
                    // and fall through to a fresh query.
                    return (EntityM) ObjectCloner.deepCopy(UserManagement.getInstance()
                            .checkHaveTabWithRoles(prmEntityM, prmMasterUserM));
                }
            }
            conn = getConnection(0);
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT ET.ENTITY_ID , ET.ENTITY_NAME,ETAB.SEQ ,ET.CREATE_BY AS ET_CREATE_BY ,");
            sql.append(" ET.CREATE_DATE AS ET_CREATE_DATE, ET.UPDATE_BY AS ET_UPDATE_BY, ET.UPDATE_DATE AS ET_UPDATE_DATE, ");
            sql.append(" ET.HISTORY_FLAG, ET.UNCREATE_USER, ");
            sql.append(" ETAB.TAB_ID, ETAB.TAB_CODE, ET.TEMPLATE_CODE, ET.THEME_CODE, ET.DEFAULT_SEARCH, ");
            sql.append(" ET.DEFAULT_INSERT ,ET.SHOW_CHECKBOX, ET.REQUIRE_WF, ET.WF_WQ, ET.DEFAULT_PTID, ET.HIDE_TAB, ");
            sql.append(" ET.VIEW_MODE_FLAG , ET.LOAD_TAB , ET.COPY_ALL_LIST , ET.SHOW_RADIOBOX , ET.UNSHOW_MULTIRESULT , ");
            sql.append(" ET.UNRS_DEF_SEARCH , ET.HIS_BUDDHIST_FLAG , ET.IS_TAB_CONDITION ");

            sql.append(",MMS.SCHEMA_NAME ");

            // Optional columns are selected only while their feature is on; the reads below must
            // be guarded by the same feature checks, or getString fails on a column that is not in
            // the result set.
            if (FT024_AccessControl.getInstance().isFeatureUse()) {
                sql.append(", ET.ACL_FLAG");
                sql.append(", ET.DF_ACL_MODE");
            }

            sql.append(", ET.RS_DATE_FORMAT");
            sql.append(", ET.RS_BUDDHIST_FLAG");

            if (FT029_DBPagingMany.getInstance().isFeatureUse()) {
                sql.append(", ET.SAVE_PAGING_MANY ");
            }

            if (FT030_LoadTabDefault.getInstance().isFeatureUse()) {
                sql.append(", ETAB.LOAD_TAB_DEFAULT ");
            }

            if (FT039_SmartImageViewer.getInstance().isFeatureUse()) {
                sql.append(", ET.IMAGEVIEWER ");
            }


            sql.append(" FROM " + schemaLocalName + "M_ENTITY ET ");

            // LEFT JOIN so an entity without a matching system still loads, with SCHEMA_NAME null.
            sql.append(" LEFT JOIN " + schemaLocalName
                    + "M_METAB_SYSTEM MMS ON ET.SYSTEM_CODE = MMS.SYSTEM_CODE ");

            sql.append(" , " + schemaLocalName + "M_ENTITY_TAB ETAB ");

            sql.append(" WHERE ET.ENTITY_ID = ETAB.ENTITY_ID AND ET.ENTITY_ID = ? ");

            // Entities without tab conditions get all their tabs; entities with IS_TAB_CONDITION =
            // 'T' get only the 'General' tab here. Any other value of IS_TAB_CONDITION matches no
            // row, so the entity comes back empty.
            sql.append(" AND (ET.IS_TAB_CONDITION is null OR ET.IS_TAB_CONDITION = '' OR "
                    + "(ETAB.TAB_CODE ='General' AND ET.IS_TAB_CONDITION = 'T' )) ");

            // The tab order here becomes the order of getEntityTabs; TAB_CODE breaks ties between
            // equal SEQ values.
            sql.append(" ORDER BY ETAB.SEQ ,ETAB.TAB_CODE ");
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql);
            ps = conn.prepareStatement(dsql);
            ps.setString(1, entityID);
            rs = ps.executeQuery();

            int count = 0;
            Vector vEntityTab = new Vector();
            while (rs.next()) {
                // Entity-level columns repeat on every joined row, so they are read from the first
                // row only; every row, including the first, contributes one tab. The first tab
                // does not get its SEQ set, so it keeps whatever default EntityTabM has.
                if (count == 0) {
                    entityM.setEntityID(rs.getString("ENTITY_ID"));
                    entityM.setEntityName(rs.getString("ENTITY_NAME"));

                    entityM.setCreateBy(rs.getString("ET_CREATE_BY"));
                    if (rs.getTimestamp("ET_CREATE_DATE") != null) {
                        entityM.setCreateDate(new java.sql.Date(rs.getTimestamp("ET_CREATE_DATE")
                                .getTime()));
                    }
                    entityM.setUpdateBy(rs.getString("ET_UPDATE_BY"));
                    if (rs.getTimestamp("ET_UPDATE_DATE") != null) {
                        entityM.setUpdateDate(new java.sql.Date(rs.getTimestamp("ET_UPDATE_DATE")
                                .getTime()));
                    }
                    entityM.setTemplateCode(rs.getString("TEMPLATE_CODE"));
                    entityM.setThemeCode(rs.getString("THEME_CODE"));
                    entityM.setDefaultSearchFlag(rs.getString("DEFAULT_SEARCH"));
                    entityM.setDefaultInsertFlag(rs.getString("DEFAULT_INSERT"));
                    // These follow-up loads run only when at least one row was found, so an entity
                    // with no tabs also has no URLs, actions, access control or JS rules.
                    entityM.setEntityURLs(loadEntityURLM(entityID));

                    entityM.setSchema_name(rs.getString("SCHEMA_NAME"));

                    if ("Y".equalsIgnoreCase(rs.getString("SHOW_CHECKBOX"))) {
                        entityM.setShowCheckBox(true);
                    }
                    if ("Y".equalsIgnoreCase(rs.getString("REQUIRE_WF"))) {
                        entityM.setRequireWFFlag(true);
                    }
                    if ("Y".equalsIgnoreCase(rs.getString("WF_WQ"))) {
                        entityM.setWfWQ(true);
                    }
                    if ("Y".equalsIgnoreCase(rs.getString("HIDE_TAB"))) {
                        entityM.setHideTab(true);
                    }
                    if ("Y".equalsIgnoreCase(rs.getString("VIEW_MODE_FLAG"))) {
                        entityM.setViewModeFlag(true);
                    }

                    logger.debug("LOAD TAB" + rs.getString("LOAD_TAB"));

                    if ("Y".equalsIgnoreCase(rs.getString("LOAD_TAB"))) {
                        entityM.setLoadTab(true);
                    }

                    logger.debug("LOAD TAB 1" + entityM.isLoadTab());

                    entityM.setDefaultPTID(rs.getString("DEFAULT_PTID"));

                    if ("Y".equalsIgnoreCase(rs.getString("HISTORY_FLAG"))) {
                        entityM.setHistoryFlag(true);
                    }

                    if ("Y".equalsIgnoreCase(rs.getString("UNCREATE_USER"))) {
                        entityM.setUnCreateUser(true);
                    }

                    if ("Y".equalsIgnoreCase(rs.getString("COPY_ALL_LIST"))) {
                        entityM.setCopyAllList(true);
                    }

                    if ("Y".equalsIgnoreCase(rs.getString("SHOW_RADIOBOX"))) {
                        entityM.setShowRadio(true);
                    }

                    if ("Y".equalsIgnoreCase(rs.getString("UNSHOW_MULTIRESULT"))) {
                        entityM.setUnShowMultiResult(true);
                    }

                    if ("Y".equalsIgnoreCase(rs.getString("UNRS_DEF_SEARCH"))) {
                        entityM.setUnRsDefSearch(true);
                    }

                    if ("Y".equalsIgnoreCase(rs.getString("HIS_BUDDHIST_FLAG"))) {
                        entityM.setHisBuddhistFlag(true);
                    }

                    // Only 'T' marks conditional tabs, matching the SQL filter above; this flag is
                    // what keeps the entity from being served from the cache on later calls.
                    if ("T".equalsIgnoreCase(rs.getString("IS_TAB_CONDITION"))) {
                        entityM.setHisConditionTab(true);
                    }

                    if (FT024_AccessControl.getInstance().isFeatureUse()) {
                        if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
                            entityM.setAclFlag(true);
                            entityM.setDfAclMode(rs.getString("DF_ACL_MODE"));
                            // The same DF_ACL_MODE value seeds both the default and the current
                            // ACL mode, and only when ACL_FLAG is 'Y'. The access-control map is
                            // loaded whenever the feature is on, whatever the flag.
                            entityM.setAclMode(rs.getString("DF_ACL_MODE"));
                        }

                        // AccessControl 
                        ConditionDaoImpl conditionDaoImpl = new ConditionDaoImpl();
                        entityM.sethAccessControl(conditionDaoImpl.getHAccessControl(entityID));
                    }

                    entityM.setRsDateFormat(rs.getString("RS_DATE_FORMAT"));

                    entityM.setRsBuddhistFlag(rs.getString("RS_BUDDHIST_FLAG"));

                    if (FT029_DBPagingMany.getInstance().isFeatureUse()) {
                        if ("Y".equalsIgnoreCase(rs.getString("SAVE_PAGING_MANY"))) {
                            entityM.setSavePagingMany(true);
                        }
                    }

                    entityM.setEntityActions(loadDatafromModuleAction(entityID));

                    if (FT033_JSRules.getInstance().isFeatureUse()) {
                        entityM.setJsRules(getJsRules(entityID));
                    }

                    if (FT039_SmartImageViewer.getInstance().isFeatureUse()) {
                        if ("Y".equalsIgnoreCase(rs.getString("IMAGEVIEWER"))) {
                            entityM.setImageViewerEnabled(true);
                        } else {
                            // Set explicitly both ways, unlike the other flags, which are only
                            // ever set to true.
                            entityM.setImageViewerEnabled(false);
                        }
                        logger.debug("flag IMAGEVIEWER  = " + entityM.isImageViewerEnabled());
                    }

                    EntityTabM entityTabM = new EntityTabM();
                    entityTabM.setTabID(rs.getString("TAB_ID"));
                    entityTabM.setTabCode(rs.getString("TAB_CODE"));

                    if (FT030_LoadTabDefault.getInstance().isFeatureUse()) {
                        if ("Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT"))) {
                            entityTabM.setLoadTabDefault(true);
                        }
                    }

                    vEntityTab.addElement(entityTabM);
                } else {
                    EntityTabM entityTabM = new EntityTabM();
                    entityTabM.setTabID(rs.getString("TAB_ID"));
                    entityTabM.setTabCode(rs.getString("TAB_CODE"));
                    entityTabM.setSeq(rs.getInt("SEQ"));

                    if (FT030_LoadTabDefault.getInstance().isFeatureUse()) {
                        if ("Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT"))) {
                            entityTabM.setLoadTabDefault(true);
                        }
                    }

                    vEntityTab.addElement(entityTabM);
                }
                count++;
            }

            // An unknown entity or one with no matching tabs is only logged, not thrown; an empty
            // EntityM with no ID is still cached under entityID and returned.
            if (count == 0) {
                logger.error("ERROR", new Exception(entityID + ": " + "Entity or entity tab not found."));
            }

            //vActionMicroFlow
            Vector vActionFlow = new Vector();
            // When the feature is off, the entity's micro-flow actions are left unset rather than
            // set to the empty Vector.
            if (FT045_MicroflowAR.getInstance().isFeatureUse()) {
                vActionFlow = loadEntityMicroFlow(entityID);
                entityM.setvActionMicroFlow(vActionFlow);

            }

            entityM.setEntityTabs(vEntityTab);
            // The cache only grows while it holds at most 1,000,000 entries; past that, entities
            // are still loaded and returned but no longer cached, so each later call for them
            // queries the database again. Nothing is ever evicted here.
            if (MasterCacheUtil.hEntity.size() <= MasterCacheUtil.ENTITY_LIMIT_SIZE) {
                MasterCacheUtil.hEntity.put(entityID, entityM);
            }
            logger.debug("MasterCacheUtil.hEntity.size()>>>>>" + MasterCacheUtil.hEntity.size());

            // Same rule as the cache hit: the cached entityM stays unfiltered and shared, and the
            // caller only ever receives a role-filtered deep copy.
            return (EntityM) ObjectCloner.deepCopy(UserManagement.getInstance()
                    .checkHaveTabWithRoles(entityM, prmMasterUserM));
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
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
            // Commits even after a failure. Each cleanup step has its own try so that a failure in
            // one still lets the connection close.
            try {
                if (conn != null) {
                    conn.commit();
                }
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
    }

	
	/** The logger */
	
	/**
	 * Read once per instance. A non-empty schema name is used with a trailing dot to qualify table
	 * names, and null or empty leaves them unqualified.
	 */
	
	@Override
	public EntityM loadEntityConditionTabM(String entityID, MasterUserM prmMasterUserM, String tabID, String conditionValue) throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String sql = null;
		EntityM entityM = new EntityM();
		EntityM prmEntityM = null;
		
		String schemaLocalName = schemaLocal;
		if (schemaLocalName != null && ! "".equals(schemaLocalName)) {
			schemaLocalName = schemaLocalName+".";
		}else{
			schemaLocalName = "";
		}
		
		try {
			// The cache key is entityID and conditionValue joined with no separator, so different
			// pairs can produce the same key, for example "AB"+"C" and "A"+"BC". The tabID
			// argument is not part of the key, so a cached entry is returned whatever tabID is
			// passed.
			if(MasterCacheUtil.hEntityCon.containsKey(entityID+conditionValue)){
				prmEntityM =  (EntityM)MasterCacheUtil.hEntityCon.get(entityID+conditionValue);
				// Role filtering runs on every call, cached or not, and the result is deep-copied,
				// so callers get their own copy of the cached entity.
				prmEntityM = UserManagement.getInstance().checkHaveTabWithRoles(prmEntityM, prmMasterUserM);
				return  (EntityM) ObjectCloner.deepCopy( prmEntityM );			
			}
			
			// Connection
			conn = getConnection(0);
			// SQL Statement
			StringBuffer sql2 = new StringBuffer();
			sql2.append(" SELECT ET.ENTITY_ID , ET.ENTITY_NAME,ETAB.SEQ ,ET.CREATE_BY AS ET_CREATE_BY ,");
			sql2.append(" ET.CREATE_DATE AS ET_CREATE_DATE, ET.UPDATE_BY AS ET_UPDATE_BY, ET.UPDATE_DATE AS ET_UPDATE_DATE, ");
			sql2.append(" ET.HISTORY_FLAG, ET.UNCREATE_USER, ");
			sql2.append(" ETAB.TAB_ID, ETAB.TAB_CODE, ET.TEMPLATE_CODE, ET.THEME_CODE, ET.DEFAULT_SEARCH, ");
			sql2.append(" ET.DEFAULT_INSERT ,ET.SHOW_CHECKBOX, ET.REQUIRE_WF, ET.WF_WQ, ET.DEFAULT_PTID, ET.HIDE_TAB, ");
			sql2.append(" ET.VIEW_MODE_FLAG , ET.LOAD_TAB , ET.COPY_ALL_LIST , ET.SHOW_RADIOBOX , ET.UNSHOW_MULTIRESULT , ET.UNRS_DEF_SEARCH , ET.HIS_BUDDHIST_FLAG, ET.IS_TAB_CONDITION ");
			// Optional columns are added only when their feature is on. The reads further down
			// must be guarded by the same feature checks, or the column lookup fails.
			if (FT024_AccessControl.getInstance().isFeatureUse()) {
				sql2.append(", ET.ACL_FLAG");
				sql2.append(", ET.DF_ACL_MODE");
			}
			// Save paging search
			if (FT029_DBPagingMany.getInstance().isFeatureUse()) {
				sql2.append(", ET.SAVE_PAGING_MANY");
			}		
			if (FT030_LoadTabDefault.getInstance().isFeatureUse()) {
				sql2.append(", ETAB.LOAD_TAB_DEFAULT ");
			}
			if (FT039_SmartImageViewer.getInstance().isFeatureUse()) {
				sql2.append(", ET.IMAGEVIEWER ");
			}	
			sql2.append(", ET.RS_DATE_FORMAT");
			sql2.append(", ET.RS_BUDDHIST_FLAG");			
			
			sql2.append(" FROM "+ schemaLocalName +"M_ENTITY ET , "+ schemaLocalName +"M_ENTITY_TAB ETAB ");
			sql2.append(" WHERE ET.ENTITY_ID = ETAB.ENTITY_ID AND ET.ENTITY_ID = ? ");
			// Each comma-separated tab ID becomes its own bind parameter, so tab IDs never reach
			// the SQL text. Example: "'T1', 'T2'" yields two values and the IN list becomes "?,?".
			List<String> tabIDs = splitInValues(tabID);
			StringBuffer tabPlaceholders = new StringBuffer();
			for (int i = 0; i < tabIDs.size(); i++) {
				if (i > 0) {
					tabPlaceholders.append(",");
				}
				tabPlaceholders.append("?");
			}
			// With no tab IDs the IN list reads "IN (NULL)", which matches no row, so only the
			// IS_TAB_CONDITION branches can select tabs; an empty "IN ()" would be invalid SQL.
			if (tabIDs.isEmpty()) {
				tabPlaceholders.append("NULL");
			}
			// A tab is returned when the entity has no tab condition, when it is the 'General' tab
			// of an entity whose condition is 'T', or when its ID is in the requested list.
			sql2.append(" AND (ET.IS_TAB_CONDITION is null OR ET.IS_TAB_CONDITION = '' OR (ETAB.TAB_CODE ='General' AND ET.IS_TAB_CONDITION = 'T' ) OR ETAB.TAB_ID IN ("+tabPlaceholders+")) ");
			sql2.append(" ORDER BY ETAB.SEQ ,ETAB.TAB_CODE ");
			// Log
			sql = String.valueOf(sql2);
			logger.info("sql>>>>>>>>>>>>  "+sql);
			// Execution
			ps = conn.prepareStatement(sql);
			ps.setString( 1, entityID);
			// Parameter 1 is entityID, so tab IDs bind from index 2 upward in the order
			// splitInValues returned them, matching the placeholders built above.
			for (int i = 0; i < tabIDs.size(); i++) {
				ps.setString( i + 2, tabIDs.get(i));
			}
			rs = ps.executeQuery();
			
			//Transform data
			EntityTabM entityTabM = null;
			int count = 0;
			Vector vEntityTab = new Vector<EntityTabM>();
			while(rs.next()){
				// Entity-level columns repeat on every joined row and are read only from the first
				// row; every row, including the first, contributes one tab.
				if(count==0){
					entityM.setEntityID(rs.getString("ENTITY_ID"));
					entityM.setEntityName(rs.getString("ENTITY_NAME"));
					entityM.setCreateBy(rs.getString("ET_CREATE_BY"));
					if (rs.getTimestamp("ET_CREATE_DATE") != null) {
						entityM.setCreateDate(new Date(rs.getTimestamp("ET_CREATE_DATE").getTime()));
					}
					
					entityM.setUpdateBy(rs.getString("ET_UPDATE_BY"));
					if (rs.getTimestamp("ET_UPDATE_DATE") != null) {
						entityM.setCreateDate(new Date(rs.getTimestamp("ET_UPDATE_DATE").getTime()));
					}
					
					entityM.setTemplateCode(rs.getString("TEMPLATE_CODE"));
					entityM.setThemeCode(rs.getString("THEME_CODE"));
					
					entityM.setDefaultSearchFlag(rs.getString("DEFAULT_SEARCH"));
					entityM.setDefaultInsertFlag(rs.getString("DEFAULT_INSERT"));
					
					// These helper loads run once per entity and each opens its own connection
					// while this result set is still open.
					entityM.setEntityURLs(loadEntityURLM(entityID));
					
					if("Y".equalsIgnoreCase(rs.getString("SHOW_CHECKBOX"))) entityM.setShowCheckBox(true);
					if("Y".equalsIgnoreCase(rs.getString("REQUIRE_WF"))) entityM.setRequireWFFlag(true);
					if("Y".equalsIgnoreCase(rs.getString("WF_WQ"))) entityM.setWfWQ(true);
					if("Y".equalsIgnoreCase(rs.getString("HIDE_TAB"))) entityM.setHideTab(true);					
					if("Y".equalsIgnoreCase(rs.getString("VIEW_MODE_FLAG"))) entityM.setViewModeFlag(true);
					
					logger.debug("LOAD TAB"+rs.getString("LOAD_TAB"));
					if("Y".equalsIgnoreCase(rs.getString("LOAD_TAB"))) entityM.setLoadTab(true);
					
					logger.debug("LOAD TAB 1"+entityM.isLoadTab());
					
					entityM.setDefaultPTID(rs.getString("DEFAULT_PTID"));
					if("Y".equalsIgnoreCase(rs.getString("HISTORY_FLAG"))) entityM.setHistoryFlag(true);
					if("Y".equalsIgnoreCase(rs.getString("UNCREATE_USER"))) entityM.setUnCreateUser(true);
					if("Y".equalsIgnoreCase(rs.getString("COPY_ALL_LIST"))) entityM.setCopyAllList(true);
					if("Y".equalsIgnoreCase(rs.getString("SHOW_RADIOBOX"))) entityM.setShowRadio(true);
					if("Y".equalsIgnoreCase(rs.getString("UNSHOW_MULTIRESULT"))) entityM.setUnShowMultiResult(true);
					if("Y".equalsIgnoreCase(rs.getString("UNRS_DEF_SEARCH"))) entityM.setUnRsDefSearch(true);
					if("Y".equalsIgnoreCase(rs.getString("HIS_BUDDHIST_FLAG"))) entityM.setHisBuddhistFlag(true);
					if("T".equalsIgnoreCase(rs.getString("IS_TAB_CONDITION"))) entityM.setHisConditionTab(true);
					// Access control
					if (FT024_AccessControl.getInstance().isFeatureUse()) {
						if("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
							entityM.setAclFlag(true);
							entityM.setDfAclMode(rs.getString("DF_ACL_MODE"));
							entityM.setAclMode(rs.getString("DF_ACL_MODE"));
						}
						ConditionDaoImpl conditionDaoImpl = new ConditionDaoImpl();
						entityM.sethAccessControl(conditionDaoImpl.getHAccessControl(entityID));
					}
					
					entityM.setRsDateFormat(rs.getString("RS_DATE_FORMAT"));
					entityM.setRsBuddhistFlag(rs.getString("RS_BUDDHIST_FLAG"));
					
					
					// Save paging search
					if (FT029_DBPagingMany.getInstance().isFeatureUse()) {
						if("Y".equalsIgnoreCase(rs.getString("SAVE_PAGING_MANY"))) entityM.setSavePagingMany(true);
					}								
					
					// Load Action
					entityM.setEntityActions(loadDatafromModuleAction(entityID));
					
					if (FT033_JSRules.getInstance().isFeatureUse()) {
						entityM.setJsRules(getJsRules(entityID));
					}
					
					if(FT039_SmartImageViewer.getInstance().isFeatureUse()){
						entityM.setImageViewerEnabled("Y".equalsIgnoreCase(rs.getString("IMAGEVIEWER")));
						logger.debug("tab IMAGEVIEWER  = " + entityM.isImageViewerEnabled());
					}
					
					// The first tab's SEQ is not read, so it keeps the EntityTabM default, while
					// later tabs set their SEQ from the row.
					entityTabM = new EntityTabM();
					entityTabM.setTabID(rs.getString("TAB_ID"));
					entityTabM.setTabCode(rs.getString("TAB_CODE"));	
					if (FT030_LoadTabDefault.getInstance().isFeatureUse())
						if("Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT"))) entityTabM.setLoadTabDefault(true);
					
					vEntityTab.addElement(entityTabM);
				}else{
					entityTabM = new EntityTabM();
					entityTabM.setTabID(rs.getString("TAB_ID"));
					entityTabM.setTabCode(rs.getString("TAB_CODE"));
					entityTabM.setSeq(rs.getInt("SEQ"));
					if (FT030_LoadTabDefault.getInstance().isFeatureUse())
						if("Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT"))) entityTabM.setLoadTabDefault(true);
					vEntityTab.addElement(entityTabM);
				}
				count++;
			}
			
			// An unknown entity, or one whose tab filter matches no tab, is reported through
			// MasterDAOException with this message.
			if(count==0){
				throw new Exception(entityID+": "+"Entity or entity tab not found.");
			}
			
			entityM.setEntityTabs(vEntityTab);
			
			// The cache only stops growing once it holds more than 500000 entries; nothing is
			// evicted, and later entities are simply not cached.
			if(MasterCacheUtil.hEntityCon.size()<=MasterCacheUtil.ENTITY_CON_SIZE){
				MasterCacheUtil.hEntityCon.put(entityID+conditionValue, entityM);
			}
			logger.debug("MasterCacheUtil.hEntityCon.size()>>>"+MasterCacheUtil.hEntityCon.size());
			
			// The cached entity is stored before role filtering, so other users' tabs stay in the
			// cache and are filtered per caller.
			entityM = UserManagement.getInstance().checkHaveTabWithRoles(entityM, prmMasterUserM);
			
			return  (EntityM) ObjectCloner.deepCopy( entityM );
			
		} catch (Exception e) {
			logger.error("ERROR" , e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if (rs != null) { rs.close(); } rs = null; } catch (Exception e) { }
			try { if (ps != null) { ps.close(); } ps = null; } catch (Exception e) { }
			// Commit runs on every exit path, including after an error. Cleanup failures are
			// ignored so they cannot hide the original exception.
			try { if (conn != null) { conn.commit(); } } catch (Exception e) { }
			try { if (conn != null) { conn.close(); } conn = null; } catch (Exception e) { }
		}
	}
	
	/**
	 * Splits a comma-separated list into plain values. Surrounding whitespace is trimmed, one pair
	 * of enclosing single quotes is removed and doubled quotes inside are reduced to one, so
	 * "'O''Neil'" becomes "O'Neil". Null input and empty pieces give no entries. Values that
	 * themselves contain commas are split apart.
	 */
	private static List<String> splitInValues(String values) {
		List<String> list = new ArrayList<String>();
		if (values == null) {
			return list;
		}
		for (String part : values.split(",")) {
			String v = part.trim();
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1).replace("''", "'");
			}
			if (v.length() > 0) {
				list.add(v);
			}
		}
		return list;
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList loadEntityURLM(String entityID) throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String sql = null;
		ArrayList result = new ArrayList();
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && ! "".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			// Connection
			conn = getConnection(0);
			// SQL Statement
			StringBuffer sql2 = new StringBuffer();
			sql2.append(" SELECT seq, entity_id , action , url from  " + schemaLocalName +"M_ENTITY_URL where entity_id = ? ");			
			// Log
			sql = String.valueOf(sql2);
			logger.info("sql>>>>>>>>>>>>  "+sql);
			// Execution
			ps = conn.prepareStatement(sql);
			ps.setString( 1, entityID);
			rs = ps.executeQuery();
			
			int count = 0;
			Vector vEntityURl = new Vector();
			//Transform data
			while(rs.next()){
				EntityURLM entityURl = new EntityURLM();
				entityURl.setSeq(rs.getString( "seq"));
				entityURl.setEntityID(rs.getString( "entity_id"));
				entityURl.setAction(rs.getString( "action"));
				entityURl.setUrl(rs.getString( "url"));
 				result.add(entityURl);
			}
			
		} catch (Exception e) {
			logger.error("ERROR" , e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if (rs != null) { rs.close(); } rs = null; } catch (Exception e) { }
			try { if (ps != null) { ps.close(); } ps = null; } catch (Exception e) { }
			try { if (conn != null) { conn.commit(); } } catch (Exception e) { }
			try { if (conn != null) { conn.close(); } conn = null; } catch (Exception e) { }
		}
		
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Vector loadEntityRelation(String entityID) throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String sql = null;
		Vector result = new Vector();
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && ! "".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			// Cached vectors are returned as they are, with no copy, so a caller that changes the
			// result also changes the cache. Entities with no relations are cached as empty
			// vectors.
			if(MasterCacheUtil.hEntityRelate.containsKey(entityID)){
				return (Vector)MasterCacheUtil.hEntityRelate.get(entityID);
			}
			// Connection
			conn = getConnection(0);
			// SQL Statement
			StringBuffer sql2 = new StringBuffer();
			sql2.append(" SELECT RELATE_ID, ENTITY_ID, MODULE_PARENT, MODULE_CHILD, FIELD_PARENT, FIELD_CHILD ");
			sql2.append(" FROM "+ schemaLocalName +"M_ENTITY_RELATION WHERE ENTITY_ID = ? ");
			// Log
			sql = String.valueOf(sql2);
			logger.info("sql>>>>>>>>>>>>  "+sql);
			// Execution
			ps = conn.prepareStatement(sql);
			ps.setString( 1, entityID);
			rs = ps.executeQuery();
			
			//Transform data
			Vector vEntityRelateM = new Vector();
			EntityRelationM entityRelationM = null;
			while(rs.next()){
				entityRelationM = new EntityRelationM();
				entityRelationM.setRelateID(rs.getString("RELATE_ID"));
				entityRelationM.setEntityID(rs.getString("ENTITY_ID"));
				entityRelationM.setModuleParent(rs.getString("MODULE_PARENT"));
				entityRelationM.setModuleChild(rs.getString("MODULE_CHILD"));
				entityRelationM.setFieldParent(rs.getString("FIELD_PARENT"));
				entityRelationM.setFieldChild(rs.getString("FIELD_CHILD"));
				result.addElement(entityRelationM);
			}
			
			if(MasterCacheUtil.hEntityRelate.size()<=MasterCacheUtil.ENTITY_RELATE_LIMIT_SIZE){
				MasterCacheUtil.hEntityRelate.put(entityID, result);
			}
			logger.debug("MasterCacheUtil.hEntityRelate.size()>>>>"+MasterCacheUtil.hEntityRelate.size());
		} catch (Exception e) {
			logger.error("ERROR" , e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if (rs != null) { rs.close(); } rs = null; } catch (Exception e) { }
			try { if (ps != null) { ps.close(); } ps = null; } catch (Exception e) { }
			try { if (conn != null) { conn.commit(); } } catch (Exception e) { }
			try { if (conn != null) { conn.close(); } conn = null; } catch (Exception e) { }
		}
		
		return result;
	}
	
	@Override
	public GenerateKeyM loadGenerateKey(String moduleID, String fieldID)
			throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String sql = null;
		GenerateKeyM prmGenerateKeyM = new GenerateKeyM();
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && ! "".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			// Only keys that were found are cached. A missing MODULE_ID/FIELD_ID returns an empty
			// GenerateKeyM and queries the database again on every call.
			if(MasterCacheUtil.hGenKey.containsKey(moduleID+"__"+fieldID)){
				return (GenerateKeyM)MasterCacheUtil.hGenKey.get(moduleID+"__"+fieldID);
			}
			
			// Connection
			conn = getConnection(0);
			// SQL Statement
			StringBuffer sql2 = new StringBuffer();
			sql2.append(" SELECT MODULE_ID, FIELD_ID, PREFIX, POSTFIX, LENGTH, SEQ_NAME ");
			sql2.append(" FROM "+ schemaLocalName +"M_GENERATE_KEY WHERE MODULE_ID = ? AND FIELD_ID = ? ");
			// Log
			sql = String.valueOf(sql2);
			logger.debug("loadGenerateKey sql>>>>>>>>>>>>  "+sql);
			// Execution
			ps = conn.prepareStatement(sql);
			ps.setString( 1, moduleID);
			ps.setString( 2, fieldID);
			rs = ps.executeQuery();
			
			if(rs.next()){
				
				// moduleID comes from the argument, while FIELD_ID is read from the row.
				prmGenerateKeyM.setModuleID(moduleID);
				prmGenerateKeyM.setFieldID(rs.getString("FIELD_ID"));
				prmGenerateKeyM.setPrefix(rs.getString("PREFIX"));
				prmGenerateKeyM.setPostfix(rs.getString("POSTFIX"));
				prmGenerateKeyM.setLength(rs.getInt("LENGTH"));
				prmGenerateKeyM.setSeqName(rs.getString("SEQ_NAME"));
				
				if(MasterCacheUtil.hGenKey.size()<=MasterCacheUtil.GENKEY_LIMIT_SIZE){
					MasterCacheUtil.hGenKey.put(moduleID+"__"+fieldID, prmGenerateKeyM);
				}
				
			}
			
			
		} catch (Exception e) {
			logger.error("ERROR" , e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if (rs != null) { rs.close(); } rs = null; } catch (Exception e) { }
			try { if (ps != null) { ps.close(); } ps = null; } catch (Exception e) { }
			try { if (conn != null) { conn.commit(); } } catch (Exception e) { }
			try { if (conn != null) { conn.close(); } conn = null; } catch (Exception e) { }
		}
		
		return prmGenerateKeyM;
	}
	
	@Override
	public Vector loadProcessMenu() throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String sql = null;
		Vector result = new Vector();
		logger.debug("=== loadProcessMenu ===");
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && ! "".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			// Connection
			conn = getConnection(0);
			// SQL Statement
			StringBuffer sql2 = new StringBuffer();
			sql2.append(" SELECT MENU_ID, DESCRIPTION, SEQ, ACTION_MAPPING, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE ");
			sql2.append(" FROM "+ schemaLocalName +"M_PROCESS_MENU ORDER BY SEQ ");
			// Log
			sql = String.valueOf(sql2);
			logger.info("sql>>>>>>>>>>>>  "+sql);
			// Execution
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			//Transform data
			ProcessMenuM processM = null;
			while(rs.next()){
				processM = new ProcessMenuM();
				processM.setMenuID(rs.getString("menu_id"));
				processM.setDescription(rs.getString("description"));
				processM.setActionMapping(rs.getString("action_mapping"));
				processM.setSeq(rs.getInt("seq"));
				processM.setCreateBy(rs.getString("create_by"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					processM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				// The update columns go through the create setters, so when UPDATE_DATE is present
				// it overwrites the create date and update_by replaces create_by.
				processM.setCreateBy(rs.getString("update_by"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					processM.setCreateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				
				result.addElement(processM);
			}
		} catch (Exception e) {
			logger.error("ERROR" , e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if (rs != null) { rs.close(); } rs = null; } catch (Exception e) { }
			try { if (ps != null) { ps.close(); } ps = null; } catch (Exception e) { }
			try { if (conn != null) { conn.commit(); } } catch (Exception e) { }
			try { if (conn != null) { conn.close(); } conn = null; } catch (Exception e) { }
		}
		
		return result;
	}


	

	/**
	 * Runs the popup query, filtered by a single search value when one is given.
	 */
	@Override
	public Vector loadQueryPopup(PopupPropM prmPopupPropM, String value,
			String jndiName, String searchField) throws MasterDAOException {
		if (value != null && !"".equals(value.trim())) {
			return loadQueryPopup(prmPopupPropM, new String[] { value }, jndiName, searchField);
		} else {
			return loadQueryPopup(prmPopupPropM, new String[0], jndiName, searchField);
		}
	}

	/**
	 * Runs the popup query, filtered on searchField by the given values, and returns
	 * one map per row keyed by the upper-cased popup column names.
	 */
	@Override
	public Vector loadQueryPopup(PopupPropM prmPopupPropM, String[] values,
			String jndiName, String searchField) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		Vector result = new Vector();
		StringBuffer logValueStr = new StringBuffer();
		logger.debug("********** loadQueryPopup *********");

		try {
			if ((jndiName == null) || (jndiName.equals(""))) {
				conn = getConnection(entityJNDIName);
			} else {
				conn = getConnection(jndiName);
			}

			StringBuffer sql = new StringBuffer();

			if (values != null && values.length > 0) {
				String tmpSqlOrderByField = "";
				// Keep the ORDER BY clause after the added search condition
				if (prmPopupPropM.getSqlCommand().toString().toUpperCase().indexOf("ORDER BY") != -1) {
					String tmpSql = prmPopupPropM.getSqlCommand();
					sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
					tmpSqlOrderByField = tmpSql.substring(tmpSql.toUpperCase().lastIndexOf("ORDER BY"), tmpSql.length());
				} else {
					sql.append(prmPopupPropM.getSqlCommand());
				}
				String preUpper = "";
				String postUpper = "";
				if (prmPopupPropM.isSearchIgnoreCase()) {
					preUpper = "UPPER(";
					postUpper = ")";
				}
				if (sql.toString().toUpperCase().indexOf("WHERE") == -1) {
					sql.append(" where ");
				} else {
					sql.append(" and ");
				}

				if (values.length == 1) {
					sql.append(preUpper + searchField + postUpper + " = " + preUpper + " ? " + postUpper);
					logValueStr.append(values[0]);
				} else {
					sql.append(preUpper+ searchField + postUpper + " in (");
					for (int i = 0; i < values.length; i++) {
						sql.append(((i > 0) ? "," : "") + preUpper + "?"
								+ postUpper);
						logValueStr.append((i > 0) ? ("," + values[i])
								: values[i]);
					}
					sql.append(") ");
				}
				sql.append(tmpSqlOrderByField);
			} else {
				sql.append(prmPopupPropM.getSqlCommand());
			}

			String dsql = String.valueOf(sql);
			logger.debug("loadQueryPopup>>>>>>>" + dsql);

			// Session tags in the query become bind parameters
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

			logger.debug("sql>>>>>>>>>>>>  " + dsql + "=====> value " + logValueStr.toString());
			ps = conn.prepareStatement(dsql);
			
			// Session tag values are bound first, the search values after them
			int indexParam = 0;
			for(int i=0;i<listPrepare.size();i++) {
				ps.setString((i+1), (String) listPrepare.get(i));
				indexParam++;
			}
			
			if (values != null) {
				for (int i = 0; i < values.length; i++) {
					ps.setString((indexParam + i + 1), values[i]);
				}
			}

			rs = ps.executeQuery();

			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next()) {
				HashMap hResult = new HashMap();
				for (int i = 0; i < vPopupColumns.size(); i++) {
					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
					hResult.put(prmPopupColNameM.getColName().toUpperCase(), rs.getString(prmPopupColNameM.getColName()));
				}
				result.addElement(hResult);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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
	public TabM loadTabM(String tabID, String entityID,
			MasterUserM masterUserM) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		TabM tabM = new TabM();
		try {
			String schemaLocalName = schemaLocal;
			if ((schemaLocalName != null) && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			if (MasterCacheUtil.hTab.containsKey(tabID)) {
				TabM prmTabM = (TabM) MasterCacheUtil.hTab.get(tabID);
				return UserManagement.getInstance().checkHaveModuleWithRoles(entityID, prmTabM, masterUserM);
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT MT.TAB_ID, MT.TAB_DESC, MT.CREATE_BY as MT_CREATE_BY, MT.CREATE_DATE as MT_CREATE_DATE ");
			sql.append(" ,MT.UPDATE_BY as MT_UPDATE_BY, MT.UPDATE_DATE as MT_UPDATE_DATE, MT.GENERAL_TAB, MT.HTML_TEMPLATE");
			sql.append(" ,TM.MODULE_ID ,TM.RELATION_TYPE , TM.SEQ ");
			sql.append(" ,TM.HEIGHT ,TM.WIDTH, TM.MORE_CHILD_FLAG, TM.NEXT_ENTITY_ID, TM.NEXT_TAB_ID,TM.TAB_MODULE_ID,TM.DIRTY_FLAG ,TM.HIDE_EDIT, UNSAVE_FLAG, TM.UNEDIT_IN_LINE, TM.UNLOAD_FLAG ");
			if (FT034_ChildEntityTab.isFeatureUse()) {
				sql.append(", TM.MULTITAB_ENTITY");
			}
			sql.append(" FROM  " + schemaLocalName + "M_TAB MT, "
					+ schemaLocalName + "M_TAB_MODULE TM ");
			sql.append(" WHERE MT.TAB_ID = TM.TAB_ID AND MT.TAB_ID = ?  ");
			sql.append(" AND TM.ENTITY_ID = ?  ORDER BY TM.SEQ ");

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, tabID);
			ps.setString(2, entityID);

			rs = ps.executeQuery();
			int count = 0;
			Vector vtabModuleM = new Vector();
			while (rs.next()) {
				if (count == 0) {
					tabM.setTabID(rs.getString("TAB_ID"));
					tabM.setTabName(rs.getString("TAB_DESC"));
					tabM.setCreateBy(rs.getString("MT_CREATE_BY"));
					tabM.setHtmlTemplate(rs.getString("HTML_TEMPLATE"));
					if ("Y".equalsIgnoreCase(rs.getString("GENERAL_TAB"))) {
						tabM.setGeneralTabFlag(true);
					}
					if (rs.getTimestamp("MT_CREATE_DATE") != null) {
						tabM.setCreateDate(new Date(rs.getTimestamp("MT_CREATE_DATE").getTime()));
					}
					tabM.setUpdateBy(rs.getString("MT_UPDATE_BY"));
					if (rs.getTimestamp("MT_UPDATE_DATE") != null) {
						tabM.setUpdateDate(new Date(rs.getTimestamp("MT_UPDATE_DATE").getTime()));
					}
				}

				TabMouleM tabModuleM = new TabMouleM();
				tabModuleM.setTabID(rs.getString("TAB_ID"));
				tabModuleM.setTabModuleID(rs.getString("TAB_MODULE_ID"));
				tabModuleM.setModuleID(rs.getString("MODULE_ID"));
				tabModuleM.setRelationType(rs.getString("RELATION_TYPE"));
				tabModuleM.setSeq(rs.getInt("SEQ"));
				tabModuleM.setHeight(rs.getInt("HEIGHT"));
				tabModuleM.setWidth(rs.getInt("WIDTH"));
				if ("Y".equalsIgnoreCase(rs.getString("MORE_CHILD_FLAG"))) {
					tabModuleM.setMoreChildFlag(true);
				}
				tabModuleM.setNextEntityID(rs.getString("NEXT_ENTITY_ID"));
				tabModuleM.setNextTabID(rs.getString("NEXT_TAB_ID"));
				if ("Y".equalsIgnoreCase(rs.getString("DIRTY_FLAG"))) {
					tabModuleM.setDirtyFlag(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("HIDE_EDIT"))) {
					tabModuleM.setHideEditFlag(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("UNSAVE_FLAG"))) {
					tabModuleM.setUnSaveFlag(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("UNSAVE_FLAG"))) {
					tabModuleM.setUnSaveFlag(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("UNEDIT_IN_LINE"))) {
					tabModuleM.setUnEditInLine(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("UNLOAD_FLAG"))) {
					tabModuleM.setUnLoadFlag(true);
				}
				if (FT034_ChildEntityTab.isFeatureUse() && "Y".equalsIgnoreCase(rs.getString("MULTITAB_ENTITY"))) {
					tabModuleM.setMutitabEntity(true);
				}

				vtabModuleM.addElement(tabModuleM);
				count++;
			}
			tabM.setTabModuleMs(vtabModuleM);
			if (MasterCacheUtil.hTab.size() <= MasterCacheUtil.TAB_LIMIT_SIZE) {
				MasterCacheUtil.hTab.put(tabID, tabM);
			}
			logger.debug("MasterCacheUtil.hTab.size()>>>>" + MasterCacheUtil.hTab.size());
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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
		return UserManagement.getInstance().checkHaveModuleWithRoles(entityID, tabM, masterUserM);
	}

	@Override
	public TabMouleM findTabModuleMainByEnity(String entityID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		TabMouleM tabModuleM = new TabMouleM();
		try {
			if (MasterCacheUtil.hTabModuleMain.containsKey(entityID)) {
				return (TabMouleM) MasterCacheUtil.hTabModuleMain.get(entityID);
			}
			String schemaLocalName = schemaLocal;
			if ((schemaLocalName != null) && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT TM.TAB_MODULE_ID, TM.TAB_ID,TM.MODULE_ID ,TM.RELATION_TYPE , TM.SEQ ");
			sql.append(" ,TM.HEIGHT ,TM.WIDTH, TM.MORE_CHILD_FLAG, TM.NEXT_ENTITY_ID, TM.NEXT_TAB_ID, TM.DIRTY_FLAG ");
			if (FT034_ChildEntityTab.isFeatureUse()) {
				sql.append(", TM.MULTITAB_ENTITY");
			}
			sql.append(" FROM  " + schemaLocalName + "M_TAB_MODULE TM ");
			sql.append(" WHERE TM.RELATION_TYPE = 'MAIN' AND TM.ENTITY_ID = ? ");

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);

			rs = ps.executeQuery();
			int count = 0;
			while (rs.next()) {
				tabModuleM.setTabModuleID(rs.getString("TAB_MODULE_ID"));
				tabModuleM.setModuleID(rs.getString("MODULE_ID"));
				tabModuleM.setTabID(rs.getString("TAB_ID"));
				tabModuleM.setRelationType(rs.getString("RELATION_TYPE"));
				tabModuleM.setSeq(rs.getInt("SEQ"));
				tabModuleM.setHeight(rs.getInt("HEIGHT"));
				tabModuleM.setWidth(rs.getInt("WIDTH"));
				if ("Y".equalsIgnoreCase(rs.getString("MORE_CHILD_FLAG"))) {
					tabModuleM.setMoreChildFlag(true);
				}
				tabModuleM.setNextEntityID(rs.getString("NEXT_ENTITY_ID"));
				tabModuleM.setNextTabID(rs.getString("NEXT_TAB_ID"));
				if ("Y".equalsIgnoreCase(rs.getString("DIRTY_FLAG"))) {
					tabModuleM.setDirtyFlag(true);
				}
				if (FT034_ChildEntityTab.isFeatureUse() && "Y".equalsIgnoreCase(rs.getString("MULTITAB_ENTITY"))) {
					tabModuleM.setMutitabEntity(true);
				}
				if (MasterCacheUtil.hTabModuleMain.size() <= MasterCacheUtil.TAB_MODULE_MAIN_LIMIT_SIZE) {
					MasterCacheUtil.hTabModuleMain.put(entityID, tabModuleM);
				}
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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
		return tabModuleM;
	}

	@Override
	public String findTabIDByModuleID(String entityID, String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result = "";
		try {
			if (MasterCacheUtil.hTabIDByModuleID.containsKey(entityID + "_" + moduleID)) {
				return (String) MasterCacheUtil.hTabIDByModuleID.get(entityID + "_" + moduleID);
			}

			String schemaLocalName = schemaLocal;
			if ((schemaLocalName != null) && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT MT.TAB_ID ");
			sql.append(" FROM  " + schemaLocalName + "M_ENTITY_TAB MT," + schemaLocalName + "M_TAB_MODULE TM ");
			sql.append(" WHERE  MT.ENTITY_ID = TM.ENTITY_ID ");
			sql.append(" AND  MT.TAB_ID = TM.TAB_ID ");
			sql.append(" AND MT.ENTITY_ID =? AND TM.MODULE_ID = ? ");

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			logger.debug("param 1>>>>>>>>>>>>  " + entityID);
			logger.debug("param 2>>>>>>>>>>>>  " + moduleID);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			ps.setString(2, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {
				result = rs.getString("TAB_ID");
				logger.debug("result==>" + result);
				if (MasterCacheUtil.hTabIDByModuleID.size() <= MasterCacheUtil.TAB_ID_BY_MODULE_LIMIT_SIZE) {
					MasterCacheUtil.hTabIDByModuleID.put(entityID + "_" + moduleID, result);
				}
				logger.debug("MasterCacheUtil.hTabIDByModuleID.size()>>>>>" + MasterCacheUtil.hTabIDByModuleID.size());
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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

	public void generatePrepareStatment(PreparedStatement ps, String dataType,
			Object value, int seq) throws MasterDAOException {
		try {

			logger.debug("MasterDatasource seq = " + seq + " data type : "
					+ dataType + " value : " + value);

			if ("BIGINT".equalsIgnoreCase(dataType) || "INT8".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE BIGINT");
				ps.setLong(seq, Long.parseLong((String) value));
			} else if ("CHARACTER".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE CHARACTER");
				ps.setString(seq, (String) value);
			} else if ("DATE".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATE = " + value);
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("DATETIME".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATETIME");
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DECIMAL");
				ps.setDouble(seq, Double.parseDouble((String) value));
			} else if ("NUMERIC".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE NUMERIC");
				ps.setDouble(seq, Double.parseDouble((String) value));
			} else if ("INTEGER".equalsIgnoreCase(dataType) || "INT4".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE INTEGER");
				ps.setInt(seq, Integer.parseInt((String) value));
			} else if ("LONG VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE LONGVARCHAR");
				ps.setString(seq, (String) value);
			} else if ("REAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE REAL");
				ps.setDouble(seq, Double.parseDouble((String) value));
			} else if ("SMALLINT".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE SMALLINT");
				ps.setInt(seq, Integer.parseInt((String) value));
			} else if (dataType.toUpperCase().indexOf("TIMESTAMP") != -1) {
				logger.debug("TYPE TIMESTAMP");
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE VARCHAR");
				ps.setString(seq, (String) value);
			} else {
				logger.debug("IN ELSE");
				ps.setString(seq, (String) value);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}
	}

	// DAO methods that load module field configurations (dynamic lists, text areas,
	// popups, hidden fields and attachment lists) from the database.

	/**
	 * Read once per instance from the EAFCoreMaster configuration and used to qualify every table
	 * name in these queries.
	 */

	public HashMap loadDatafromDynamicList(String moduleID) throws MasterDAOException
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.info("loadDatafromDynamicList module is a " + moduleID);

		try
		{
			String schemaLocalName = schemaLocal;
			// A null or empty schema name yields unqualified table names; otherwise the name gets
			// a trailing dot. For example "MASTER" gives "MASTER.M_MODULE_FIELD".
			if (schemaLocalName != null && !"".equals(schemaLocalName))
			{
				schemaLocalName = schemaLocalName + ".";
			}
			else
			{
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT TP.MF_ID, TP.COLUMN_SHOW,TP.COLUMN_VALUE,TP.CONDITION_VALUE,TP.TABLE_NAME,TP.DEFAULT_VALUE, TP.SOURCE_TAG ,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE,TP.ALT_DESC ");
			// The scalar subquery gives null when GLOBAL_ID matches no row; it must match at most
			// one row or the query fails.
			sql.append(" ,(SELECT GB.GLOBAL_SQLCOMMAND FROM " + schemaLocalName
					+ "M_GLOBAL_PROP GB WHERE GB.GLOBAL_ID=TP.GLOBAL_ID) AS GLOBAL_SQLCOMMAND ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_DYNAMIC_LIST_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			String dsql = sql.toString();
			logger.debug("loadDatafromMenuList sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next())
			{
				logger.debug("loadDatafromDynamicList MF_ID " + rs.getString("MF_ID"));
				DynaListPropM prmDynaListPropM = new DynaListPropM();
				prmDynaListPropM.setMfID(rs.getString("MF_ID"));
				prmDynaListPropM.setColumnShow(rs.getString("COLUMN_SHOW"));
				prmDynaListPropM.setColumnValue(rs.getString("COLUMN_VALUE"));
				prmDynaListPropM.setTableName(rs.getString("TABLE_NAME"));
				prmDynaListPropM.setConditionValue(rs.getString("CONDITION_VALUE"));
				prmDynaListPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				prmDynaListPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmDynaListPropM.setAltDesc(rs.getString("ALT_DESC"));
				prmDynaListPropM.setCreateBy(rs.getString("CREATE_BY"));

				// Null timestamps leave the date unset rather than failing; the conversion keeps
				// the millisecond value in a java.sql.Date.
				if (rs.getTimestamp("CREATE_DATE") != null)
				{
					prmDynaListPropM
							.setCreateDate((new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime())));
				}
				prmDynaListPropM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null)
				{
					prmDynaListPropM
							.setUpdateDate((new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime())));
				}
				prmDynaListPropM.setSqlCommand(rs.getString("GLOBAL_SQLCOMMAND"));
				// Keyed by MF_ID, so if the join gives two rows for one field the later row
				// replaces the earlier one in the map.
				result.put(rs.getString("MF_ID"), prmDynaListPropM);
			}

		}
		catch (Exception e)
		{
			logger.error("ERROR", e);
			// Only the message is passed on, so callers see the cause text but not the original
			// exception, which is logged here.
			throw new MasterDAOException(e.getMessage());
		}
		finally
		{
			try
			{ // close resultset
				if (rs != null)
				{
					rs.close();
				}
				rs = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // close statement
				if (ps != null)
				{
					ps.close();
				}
				ps = null;
			}
			catch (Exception ignore)
			{
			}
			// Commit runs even after a failed query and its failure is swallowed, so closing the
			// connection is still attempted; closing order is result set, statement, commit,
			// connection.
			try
			{ // commit
				if (conn != null)
				{
					conn.commit();
				}
			}
			catch (Exception ignore)
			{
			}
			try
			{ // dispose connection
				if (conn != null)
				{
					conn.close();
				}
				conn = null;
			}
			catch (Exception ignore)
			{
			}
		}
		// Returns an empty map, never null, when the module has no matching fields.
		return result;

	}

	public HashMap loadDatafromTextArea(String moduleID) throws MasterDAOException
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		try
		{
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
			{
				schemaLocalName = schemaLocalName + ".";
			}
			else
			{
				schemaLocalName = "";
			}

			logger.info("loadDatafromTextArea module is a " + moduleID);
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT TP.MF_ID, TP.ROW_SIZE, TP.COLUMN_SIZE ,TP.SOURCE_TAG,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.RICHTEXT, TP.DEFAULT_VALUE ");

			//[START] F028 SETTING TEXT AREA MAX LENGTH
			if (FT028_TextAreaMaxLen.getInstance().isFeatureUse())
			{
				sql.append(" ,TP.MAX_LENGTH ");
			}
			//[END] F028 SETTING TEXT AREA MAX LENGTH

			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_TEXTAREA_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			String dsql = sql.toString();
			logger.debug("loadDatafromTextArea sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next())
			{
				logger.debug("loadDatafromTextArea MF_ID " + rs.getString("MF_ID"));
				TextAreaM prmTextAreaM = new TextAreaM();
				prmTextAreaM.setMfID(rs.getString("MF_ID"));
				// getInt returns 0 for a null ROW_SIZE or COLUMN_SIZE, so a missing size shows up
				// as 0.
				prmTextAreaM.setRowSize(rs.getInt("ROW_SIZE"));
				prmTextAreaM.setColumnSize(rs.getInt("COLUMN_SIZE"));
				prmTextAreaM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmTextAreaM.setCreateBy(rs.getString("CREATE_BY"));

				// Only "Y" in any case turns rich text on; null or any other value leaves the
				// model's default.
				if ("Y".equalsIgnoreCase(rs.getString("RICHTEXT")))
				{
					prmTextAreaM.setRichText(true);
				}

				if (rs.getTimestamp("CREATE_DATE") != null)
				{
					prmTextAreaM
							.setCreateDate((new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime())));
				}
				prmTextAreaM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null)
				{
					prmTextAreaM
							.setUpdateDate((new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime())));
				}
				prmTextAreaM.setDefaultValue(rs.getString("DEFAULT_VALUE"));

				//[START] F028 SETTING TEXT AREA MAX LENGTH
				if (FT028_TextAreaMaxLen.getInstance().isFeatureUse())
				{
					// A null MAX_LENGTH is read as 0.
					prmTextAreaM.setMaxLenth(rs.getInt("MAX_LENGTH"));
				}
				//[END] F028 SETTING TEXT AREA MAX LENGTH

				result.put(rs.getString("MF_ID"), prmTextAreaM);
			}

		}
		catch (Exception e)
		{
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}
		finally
		{
			try
			{ // close resultset
				if (rs != null)
				{
					rs.close();
				}
				rs = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // close statement
				if (ps != null)
				{
					ps.close();
				}
				ps = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // commit
				if (conn != null)
				{
					conn.commit();
				}
			}
			catch (Exception ignore)
			{
			}
			try
			{ // dispose connection
				if (conn != null)
				{
					conn.close();
				}
				conn = null;
			}
			catch (Exception ignore)
			{
			}
		}

		return result;
	}

	public HashMap loadDatafromPopup(String moduleID) throws MasterDAOException
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.info("loadDatafromPopup module is a " + moduleID);
		try
		{
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
			{
				schemaLocalName = schemaLocalName + ".";
			}
			else
			{
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(
					" SELECT TP.MF_ID, TP.SQl_COMMAND, TP.MAP_COLUMN ,TP.MAP_ENTITY,TP.SHOW_GOBUTTON, TP.MAP_DESCRIPTION ,");
			sql.append(
					" TP.SEARCH_KEY,TP.SOURCE_TAG,TP.TXT_SIZE,TP.TXT_MAX_LENGTH,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,");
			sql.append(
					" TP.UPDATE_DATE,DESC_SIZE,TP.SEARCH_LIKE,TP.UNCLOSE_FLAG, TP.SEARCH_IGNORECASE, TP.SEARCH_CRITERIA_ENTITY_ID ");
			sql.append(" ,(SELECT GB.GLOBAL_SQLCOMMAND FROM " + schemaLocalName
					+ "M_GLOBAL_PROP GB WHERE GB.GLOBAL_ID=TP.GLOBAL_ID) AS GLOBAL_SQLCOMMAND ");
			// UNRS_DEF_SEARCH and DESC_SIZE are not prefixed with TP, so they must not also exist
			// in M_MODULE_FIELD or the column name becomes ambiguous.
			sql.append(" , UNRS_DEF_SEARCH ");

			//[START] F043 SETTING POPUP DISPLAY
			if (FT043_PopupMapColumnDisplay.getInstance().isFeatureUse())
			{
				sql.append(", MAP_COLUMN_DISPLAY ");
			}
			//[END] F043 SETTING POPUP DISPLAY

			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_POPUP_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			String dsql = sql.toString();
			logger.debug("loadDatafromPopup sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next())
			{
				logger.debug("loadDatafromPopup MF_ID " + rs.getString("MF_ID"));
				PopupPropM prmPopupPropM = new PopupPropM();
				prmPopupPropM.setMfID(rs.getString("MF_ID"));
				prmPopupPropM.setSqlCommand(rs.getString("SQl_COMMAND"));
				prmPopupPropM.setMapColumn(rs.getString("MAP_COLUMN"));
				prmPopupPropM.setMapDescription(rs.getString("MAP_DESCRIPTION"));
				prmPopupPropM.setSearchKey(rs.getString("SEARCH_KEY"));
				prmPopupPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmPopupPropM.setTxtSize(rs.getInt("TXT_SIZE"));
				prmPopupPropM.setTxtMaxLength(rs.getInt("TXT_MAX_LENGTH"));
				prmPopupPropM.setMapEntity(rs.getString("MAP_ENTITY"));

				if ("Y".equalsIgnoreCase(rs.getString("SHOW_GOBUTTON")))
				{
					prmPopupPropM.setShowGoButton(true);
				}

				prmPopupPropM.setCreateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null)
				{
					prmPopupPropM
							.setCreateDate((new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime())));
				}
				prmPopupPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null)
				{
					prmPopupPropM
							.setUpdateDate((new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime())));
				}
				// Runs one more query per popup row while this connection and result set are still
				// open, so a module with N popups costs N+1 queries and holds two connections at
				// once for each nested call.
				prmPopupPropM.setVPopupColMs(loadDatafromColumnPopup(rs.getString("MF_ID")));
				prmPopupPropM.setDescriptionSize(rs.getInt("DESC_SIZE"));
				// Each flag column turns its option on only for "Y" in any case; null or other
				// values leave the model default.
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE")))
				{
					prmPopupPropM.setSearchLike(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("UNCLOSE_FLAG")))
				{
					prmPopupPropM.setUnCloseFlag(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORECASE")))
				{
					prmPopupPropM.setSearchIgnoreCase(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("UNRS_DEF_SEARCH")))
				{
					prmPopupPropM.setUnRsDefSearch(true);
				}

				// Defaults to an empty string so callers never get null; a present value is
				// trimmed of surrounding spaces.
				prmPopupPropM.setSearchCriteriaEntityID("");
				if (null != rs.getString("SEARCH_CRITERIA_ENTITY_ID"))
				{
					prmPopupPropM.setSearchCriteriaEntityID(rs.getString("SEARCH_CRITERIA_ENTITY_ID").trim());
				}

				String globalSql = rs.getString("GLOBAL_SQLCOMMAND");
				// An empty or blank own SQL_COMMAND falls back to the global command from
				// M_GLOBAL_PROP looked up through GLOBAL_ID. A non-blank own command always wins,
				// and a blank global leaves the own value (null or blank) in place.
				if (prmPopupPropM.getSqlCommand() == null ||
						prmPopupPropM.getSqlCommand().trim().length() == 0)
				{
					if (globalSql != null && globalSql.trim().length() > 0)
					{
						logger.debug("loadDatafromPopup(String moduleID)==> Using Global SQL Command.");
						prmPopupPropM.setSqlCommand(globalSql);
					}
				}

				//[START] F043 SETTING POPUP DISPLAY
				if (FT043_PopupMapColumnDisplay.getInstance().isFeatureUse())
				{
					prmPopupPropM.setMapColumnDisplay(rs.getString("MAP_COLUMN_DISPLAY"));
				}
				//[END] F043 SETTING POPUP DISPLAY

				result.put(rs.getString("MF_ID"), prmPopupPropM);
			}

		}
		catch (Exception e)
		{
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}
		finally
		{
			try
			{ // close resultset
				if (rs != null)
				{
					rs.close();
				}
				rs = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // close statement
				if (ps != null)
				{
					ps.close();
				}
				ps = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // commit
				if (conn != null)
				{
					conn.commit();
				}
			}
			catch (Exception ignore)
			{
			}
			try
			{ // dispose connection
				if (conn != null)
				{
					conn.close();
				}
				conn = null;
			}
			catch (Exception ignore)
			{
			}
		}
		return result;
	}

	public HashMap loadDatafromHidden(String moduleID) throws MasterDAOException
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.info("module is a " + moduleID);
		try
		{
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
			{
				schemaLocalName = schemaLocalName + ".";
			}
			else
			{
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT TP.MF_ID,TP.SOURCE_TAG,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE,TP.DEFAULT_VALUE ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_HIDDEN_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next())
			{
				HiddenPropM prmHiddenPropM = new HiddenPropM();
				prmHiddenPropM.setMfID(rs.getString("MF_ID"));
				prmHiddenPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmHiddenPropM.setCreateBy(rs.getString("CREATE_BY"));

				if (rs.getTimestamp("CREATE_DATE") != null)
				{
					prmHiddenPropM.setCreateDate((new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime())));
				}
				prmHiddenPropM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null)
				{
					prmHiddenPropM.setUpdateDate((new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime())));
				}
				prmHiddenPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				// Keyed by the model's MF_ID, so a later row with the same id replaces the earlier
				// one.
				result.put(prmHiddenPropM.getMfID(), prmHiddenPropM);
			}

		}
		catch (Exception e)
		{
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}
		finally
		{
			try
			{ // close resultset
				if (rs != null)
				{
					rs.close();
				}
				rs = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // close statement
				if (ps != null)
				{
					ps.close();
				}
				ps = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // commit
				if (conn != null)
				{
					conn.commit();
				}
			}
			catch (Exception ignore)
			{
			}
			try
			{ // dispose connection
				if (conn != null)
				{
					conn.close();
				}
				conn = null;
			}
			catch (Exception ignore)
			{
			}
		}

		return result;

	}

	public HashMap loadDatafromAttachmentList(String moduleID) throws MasterDAOException
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.info("loadDatafromAttachmentList module is a " + moduleID);
		try
		{
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
			{
				schemaLocalName = schemaLocalName + ".";
			}
			else
			{
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT TP.MF_ID, TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.UPLOAD_PATH ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_ATTACHMENT_LIST_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ?  ");
			String dsql = sql.toString();
			logger.debug("loadDatafromAttachmentList sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next())
			{
				logger.debug("loadDatafromAttachmentList MF_ID " + rs.getString("MF_ID"));
				AttachmentListPropM prmAttachmentListPropM = new AttachmentListPropM();
				prmAttachmentListPropM.setMfID(rs.getString("MF_ID"));
				prmAttachmentListPropM.setUpLoadPath(rs.getString("UPLOAD_PATH"));
				prmAttachmentListPropM.setCreateBy(rs.getString("CREATE_BY"));

				if (rs.getTimestamp("CREATE_DATE") != null)
				{
					prmAttachmentListPropM
							.setCreateDate((new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime())));
				}
				prmAttachmentListPropM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null)
				{
					prmAttachmentListPropM
							.setUpdateDate((new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime())));
				}
				result.put(prmAttachmentListPropM.getMfID(), prmAttachmentListPropM);
			}

		}
		catch (Exception e)
		{
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}
		finally
		{
			try
			{ // close resultset
				if (rs != null)
				{
					rs.close();
				}
				rs = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // close statement
				if (ps != null)
				{
					ps.close();
				}
				ps = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // commit
				if (conn != null)
				{
					conn.commit();
				}
			}
			catch (Exception ignore)
			{
			}
			try
			{ // dispose connection
				if (conn != null)
				{
					conn.close();
				}
				conn = null;
			}
			catch (Exception ignore)
			{
			}
		}
		return result;
	}

	/**
 * Base DAO that reads module metadata (upload, action, popup column, checkbox and interface
 * settings) from the master schema. Each method opens its own connection with getConnection(0) and
 * closes it before returning, so callers never hold a connection.
 */

	/**
	 * Resolved once, when each instance is created. A later change to the EAFCoreMaster
	 * configuration is not seen by an existing DAO.
	 */

	public HashMap loadDatafromUploadField(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadDatafromUploadField module is a "+moduleID);
		try {
			String schemaLocalName = this.schemaLocal;
			// Builds an optional schema qualifier. For example, "CORE" gives "CORE.M_UPLOAD_PROP",
			// while null or "" leaves the table name unqualified. The same rule is repeated in
			// every method.
			if((schemaLocalName != null) && (!"".equals(schemaLocalName)))
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT TP.MF_ID, TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.UPLOAD_PATH, TP.SIZES, TP.SOURCE_TAG ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_UPLOAD_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ?  ");
			String dsql = sql+"";
			logger.debug("loadDatafromUploadField sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1,moduleID);

			rs = ps.executeQuery();

			while(rs.next()) {
				logger.debug("loadDatafromUploadField MF_ID "+rs.getString("MF_ID"));
				UploadPropM uploadPropM = new UploadPropM();
				uploadPropM.setMfID(rs.getString("MF_ID"));
				uploadPropM.setUpLoadPath(rs.getString("UPLOAD_PATH"));
				// getInt returns 0 for a NULL SIZES column, so a missing size cannot be told apart
				// from zero.
				uploadPropM.setSize(rs.getInt("SIZES"));
				uploadPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				uploadPropM.setCreateBy(rs.getString("CREATE_BY"));

				// A NULL timestamp leaves the model date unset. Otherwise the time in milliseconds
				// is wrapped in a java.sql.Date.
				if(rs.getTimestamp("CREATE_DATE") != null)
					uploadPropM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));

				uploadPropM.setUpdateBy(rs.getString("UPDATE_BY"));

				if(rs.getTimestamp("UPDATE_DATE") != null)
					uploadPropM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));

				// Keyed by MF_ID. If the join returns two rows for one field, the later row
				// replaces the earlier one, and an empty result gives an empty map.
				result.put(uploadPropM.getMfID(), uploadPropM);
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			// Only the message is passed on. The full stack trace is available solely in the log
			// line above.
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if(rs != null) rs.close(); rs = null; }catch(Exception ignore) {}
			try { if(ps != null) ps.close(); ps = null; }catch(Exception ignore) {}
			// Commit runs even after a failed read, and each cleanup step has its own try. A
			// failed close or commit is swallowed and never hides the original exception or skips
			// the later steps.
			try { if(conn != null) conn.commit();  }catch(Exception ignore) {}
			try { if(conn != null) conn.close(); conn = null; }catch(Exception ignore) {}
		}

		return result;
	}

	/**
	 * Returns every action row for the module, in database order, and an empty list when none
	 * match.
	 */
	public ArrayList loadDatafromModuleAction(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.info("table as "+moduleID);
		ArrayList result = new ArrayList();
		try {
			String schemaLocalName = this.schemaLocal;
			if((schemaLocalName != null) && (!"".equals(schemaLocalName)))
				schemaLocalName = schemaLocalName+".";
			else
				schemaLocalName = "";

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MODULE_ID, PROCESS_NAME, FILE_PATH, CLASS_ACTION,MANY_SCRIPT_FILE, SQL_COMMAND,SCRIPT_FILE, INNER_INCLUDE_FLAG, SEARCH_FILE_PATH,CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE");
			sql.append(" ,RESULT_TEMPLATE,RESULT_PER_ROW ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_ACTION ");
			sql.append(" WHERE MODULE_ID = ? ");
			String dsql = sql+"";
			logger.info("sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1,moduleID);

			rs = ps.executeQuery();
			while(rs.next()) {
				ModuleActionM modulePageM = new ModuleActionM();
				modulePageM.setModuleID(rs.getString("MODULE_ID"));
				modulePageM.setProcessName(rs.getString("PROCESS_NAME"));
				modulePageM.setFilePath(rs.getString("FILE_PATH"));
				modulePageM.setCreateBy(rs.getString("CREATE_BY"));
				modulePageM.setClassAction(rs.getString("CLASS_ACTION"));
				modulePageM.setSqlCommand(rs.getString("SQL_COMMAND"));
				modulePageM.setScriptFile(rs.getString("SCRIPT_FILE"));
				logger.info("sql>>>>>>>>>>>>  "+rs.getString("SCRIPT_FILE"));
				modulePageM.setManyScriptFile(rs.getString("MANY_SCRIPT_FILE"));
				// Only "Y" in any case sets true. "N", null and every other value give false.
				if("Y".equalsIgnoreCase(rs.getString("INNER_INCLUDE_FLAG")))
					modulePageM.setInnerIncludeFlag(true);
				else
					modulePageM.setInnerIncludeFlag(false);
				modulePageM.setSearchFilePath(rs.getString("SEARCH_FILE_PATH"));
				if(rs.getTimestamp("CREATE_DATE") != null)
					modulePageM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				modulePageM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") !=null)
					modulePageM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				
				modulePageM.setResultTemplate(rs.getString("RESULT_TEMPLATE"));
				// A NULL RESULT_PER_ROW is read as 0.
				modulePageM.setResultPerRow(rs.getInt("RESULT_PER_ROW"));
				result.add(modulePageM);
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if(rs != null) rs.close(); rs = null; }catch(Exception ignore) {}
			try { if(ps != null) ps.close(); ps = null; }catch(Exception ignore) {}
			try { if(conn != null) conn.commit();  }catch(Exception ignore) {}
			try { if(conn != null) conn.close(); conn = null; }catch(Exception ignore) {}
		}

		return result;
	}

	/**
	 * Returns popup column definitions, sorted by SEQ, for the id it receives.
	 */
	private Vector loadDatafromColumnPopup(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("loadDatafromColumnPopup module is a "+moduleID);
		try {
			String schemaLocalName = this.schemaLocal;
			if((schemaLocalName != null) && (!"".equals(schemaLocalName)))
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT POPUP_COL_ID, MF_ID, COLUMN_NAME, SHOW_NAME, SEQ, ALIGNMENT, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE");
			// This check must match the one used when reading rows. DISPLAY_FLAG is only selected
			// while the feature is on, so reading that column with the feature off would fail.
			if (FT043_PopupMapColumnDisplay.getInstance().isFeatureUse())
				sql.append(", DISPLAY_FLAG ");
			// Sorted by SEQ, so the Vector keeps display order for the popup columns.
			sql.append(" FROM "+schemaLocalName+"M_POPUP_COL_NAME WHERE MF_ID = ? ORDER BY SEQ ");
			String dsql = sql+"";
			logger.debug("loadDatafromColumnPopup sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			// The argument is bound to MF_ID, not to a module column, so results are filtered by
			// the field id it receives.
			ps.setString(1,moduleID);

			rs = ps.executeQuery();
			while(rs.next()) {
				logger.debug("loadDatafromColumnPopup MF_ID "+rs.getString("MF_ID"));
				PopupColNameM prmPopupColNameM = new PopupColNameM();
				prmPopupColNameM.setPopupColId(rs.getString("POPUP_COL_ID"));
				prmPopupColNameM.setMfID(rs.getString("MF_ID"));
				prmPopupColNameM.setColName(rs.getString("COLUMN_NAME"));
				prmPopupColNameM.setShowName(rs.getString("SHOW_NAME"));
				prmPopupColNameM.setSeq(rs.getInt("SEQ"));
				// Falls back to "center" when ALIGNMENT is null or empty. Any non-empty stored
				// value is used as it is.
				String alignment = "center";
				if (!StringUtils.isEmpty(rs.getString("ALIGNMENT"))) {
					alignment = rs.getString("ALIGNMENT");
				}
				prmPopupColNameM.setAlignment(alignment);
				prmPopupColNameM.setCreateBy(rs.getString("CREATE_BY"));
				if(rs.getTimestamp("CREATE_DATE") != null)
					prmPopupColNameM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				prmPopupColNameM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null)
					prmPopupColNameM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				// Same feature check as when the SQL was built. If the two checks ever disagree,
				// rs.getString("DISPLAY_FLAG") asks for a column the query never selected.
				if (FT043_PopupMapColumnDisplay.getInstance().isFeatureUse())
					prmPopupColNameM.setDisplayFlag(rs.getString("DISPLAY_FLAG"));
				result.addElement(prmPopupColNameM);
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if(rs != null) rs.close(); rs = null; }catch(Exception ignore) {}
			try { if(ps != null) ps.close(); ps = null; }catch(Exception ignore) {}
			try { if(conn != null) conn.commit();  }catch(Exception ignore) {}
			try { if(conn != null) conn.close(); conn = null; }catch(Exception ignore) {}
		}
		
		return result;
	}

	/**
	 * Returns checkbox properties keyed by MF_ID for all fields of the module, each with its
	 * values and mappings loaded.
	 */
	public HashMap loadDatafromCheckBox(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadDatafromCheckBox module is a "+moduleID);
		try {
			String schemaLocalName = this.schemaLocal;
			if((schemaLocalName != null) && (!"".equals(schemaLocalName)))
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";
			
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CP.MF_ID, CP.TABLE_NAME, CP.COLUMN_COUNT ");
			// TABULARTYPE is only selected while FT036 is on, and the read in the row loop is
			// guarded by the same check. Both checks must change together.
			if (FT036_NewCheckbox.getInstance().isFeatureUse())
				sql.append(", TABULARTYPE ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_CHECKBOX_PROP CP WHERE MF.MF_ID = CP.MF_ID AND MF.MODULE_ID = ?  ");
			String dsql = sql+"";
			logger.debug("loadDatafromCheckBox sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1,moduleID);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				CheckBoxPropM prmCheckBoxPropM = new CheckBoxPropM();
				prmCheckBoxPropM.setMfID(rs.getString("MF_ID"));
				prmCheckBoxPropM.setTableName(rs.getString("TABLE_NAME"));
				prmCheckBoxPropM.setColumnCount(rs.getInt("COLUMN_COUNT"));
				if (FT036_NewCheckbox.getInstance().isFeatureUse())
					prmCheckBoxPropM.setTabulartype("Y".equalsIgnoreCase(rs.getString("TABULARTYPE")));
				// The value and mapping loaders each open a separate connection and run one query
				// while this result set is still open. Every checkbox row therefore costs two
				// extra connections, and a failure in either one aborts the whole map.
				prmCheckBoxPropM.setCheckBoxValues(loadDatafromCheckBoxValue(rs.getString("MF_ID")));
				prmCheckBoxPropM.setCheckBoxMapping(loadDatafromCHeckBoxMapping(rs.getString("MF_ID")));
				result.put(rs.getString("MF_ID"), prmCheckBoxPropM);
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if(rs != null) rs.close(); rs = null; }catch(Exception ignore) {}
			try { if(ps != null) ps.close(); ps = null; }catch(Exception ignore) {}
			try { if(conn != null) conn.commit();  }catch(Exception ignore) {}
			try { if(conn != null) conn.close(); conn = null; }catch(Exception ignore) {}
		}
	
		return result;
	}
	
	private ArrayList loadDatafromCheckBoxValue(String mfID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("loadDatafromCheckBoxValue mfID is a "+mfID);
		try {
			String schemaLocalName = this.schemaLocal;
			if((schemaLocalName != null) && (!"".equals(schemaLocalName)))
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CP.CHECKBOX_ID ,CP.MF_ID, CP.VALUE, CP.SEQ, CP.SOURCE_TAG, CP.DEFAULT_CHECKED, CP.SHOW_NAME, CP.BIND_COLUMN ");
			// Ordered by SEQ so checkbox values come back in display order. The mapping query
			// below has no ORDER BY, so its order is up to the database.
			sql.append(" FROM "+schemaLocalName+"M_CHECKBOX_VALUE CP WHERE  CP.MF_ID  = ? ORDER BY CP.SEQ ");
			String dsql = sql+"";
			logger.debug("loadDatafromCheckBox sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1,mfID);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				CheckBoxValueM prmCheckBoxValueM = new CheckBoxValueM();
				prmCheckBoxValueM.setCheckBoxID(rs.getString("CHECKBOX_ID"));
				prmCheckBoxValueM.setMfID(rs.getString("MF_ID"));
				prmCheckBoxValueM.setValue(rs.getString("VALUE"));
				prmCheckBoxValueM.setSeq(rs.getInt("SEQ"));
				prmCheckBoxValueM.setSourceTag(rs.getString("SOURCE_TAG"));
				
				// Only "Y" in any case marks the value as checked. Anything else, including null,
				// leaves the model's own default untouched.
				if("Y".equalsIgnoreCase(rs.getString("DEFAULT_CHECKED")))
					prmCheckBoxValueM.setDefaultChecked(true);
				
				prmCheckBoxValueM.setShowName(rs.getString("SHOW_NAME"));
				prmCheckBoxValueM.setBindColumn(rs.getString("BIND_COLUMN"));
				
				result.add(prmCheckBoxValueM);
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if(rs != null) rs.close(); rs = null; }catch(Exception ignore) {}
			try { if(ps != null) ps.close(); ps = null; }catch(Exception ignore) {}
			try { if(conn != null) conn.commit();  }catch(Exception ignore) {}
			try { if(conn != null) conn.close(); conn = null; }catch(Exception ignore) {}
		}
	
		return result;
	}

	private ArrayList loadDatafromCHeckBoxMapping(String mfID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("loadDatafromCHeckBoxMapping mfID is a "+mfID);
		try {
			String schemaLocalName = this.schemaLocal;
			if((schemaLocalName != null) && (!"".equals(schemaLocalName)))
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CP.MF_ID,CP.PARENT_KEY,CHECKBOX_KEY,MAP_ID ");
			sql.append(" FROM "+schemaLocalName+"M_CHECKBOX_MAPPING CP WHERE  CP.MF_ID  = ?  ");
			String dsql = sql+"";
			logger.debug("loadDatafromCheckBox sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1,mfID);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				CheckBoxMappingM prmCheckBoxMappingM = new CheckBoxMappingM();
				prmCheckBoxMappingM.setMfID(rs.getString("MF_ID"));
				prmCheckBoxMappingM.setParentKey(rs.getString("PARENT_KEY"));
				prmCheckBoxMappingM.setCheckBoxKey(rs.getString("CHECKBOX_KEY"));
				prmCheckBoxMappingM.setMapID(rs.getString("MAP_ID"));
				result.add(prmCheckBoxMappingM);
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if(rs != null) rs.close(); rs = null; }catch(Exception ignore) {}
			try { if(ps != null) ps.close(); ps = null; }catch(Exception ignore) {}
			try { if(conn != null) conn.commit();  }catch(Exception ignore) {}
			try { if(conn != null) conn.close(); conn = null; }catch(Exception ignore) {}
		}
	
		return result;
	}
	
	@Override
	public Vector loadInterfaceProcess(String entityID, String processName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.debug("processName -> "+processName);
		try {
			String schemaLocalName = this.schemaLocal;
			if((schemaLocalName != null) && (!"".equals(schemaLocalName)))
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";
			
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT MSK.INTERFACE_FIELD, MSK.CRITERIA_FIELD, MSK.DATE_FLAG ");
			sql.append(" FROM "+schemaLocalName+"M_INTERFACE_PROCESS MSK ");
			sql.append(" WHERE MSK.ENTITY_ID = ? ");
			sql.append(" AND MSK.PROCESS_NAME = ? ");
			String dsql = sql+"";
			logger.debug("sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			ps.setString(2, processName);
			rs = ps.executeQuery();
			
			while (rs.next()) {
				InterfaceProcessM interfaceProcessM = new InterfaceProcessM();
				// Entity id and process name are copied from the arguments rather than read from
				// the row, because both are fixed by the WHERE clause.
				interfaceProcessM.setEntityID(entityID);
				interfaceProcessM.setInterfaceField(rs.getString("INTERFACE_FIELD"));
				interfaceProcessM.setCriteriaField(rs.getString("CRITERIA_FIELD"));
				interfaceProcessM.setProcessName(processName);
				// A missing or non-"Y" DATE_FLAG leaves the model's date flag at its default.
				if ("Y".equalsIgnoreCase(rs.getString("DATE_FLAG")))
					interfaceProcessM.setDateFlag(true);
				result.addElement(interfaceProcessM);
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if(rs != null) rs.close(); rs = null; } catch(Exception ignore) {}
			try { if(ps != null) ps.close(); ps = null; } catch(Exception ignore) {}
			try { if(conn != null) conn.commit();  } catch(Exception ignore) {}
			try { if(conn != null) conn.close(); conn = null; } catch(Exception ignore) {}
		}
	
		return result;
	}


	/**
	 * The schema name is read once for each instance and used as the table prefix in every query
	 * below.
	 */

	@Override
	public ArrayList loadDatafromModuleList(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();

		logger.info("table as " + moduleID);

		try {
			// -- Check model on object cache : hModulelist
			if (MasterCacheUtil.hModulelist.containsKey(moduleID)) {
				// return result from cache data
				return (ArrayList) MasterCacheUtil.hModulelist.get(moduleID);
			}

			// An empty or null schema name leaves table names unqualified, so the connection's
			// default schema is used; otherwise the name becomes the prefix, for example "APP"
			// gives "APP.M_MODULE_LIST".
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT LT_ID,MODULE_ID,FIELD_ID,SHOW_FIELD_NAME,SEQ,SEARCH_CRITERIA, ");
			sql.append(" CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE,COLUMN_FROM_SQL,TABLE_NAME,SHOW_LIST ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_LIST ");
			sql.append(" WHERE MODULE_ID = ? ");

			String dsql = sql + "";
			logger.info("loadDatafromModuleList sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();

			while ((rs.next())) {
				ModuleListM moduleListM = new ModuleListM();

				moduleListM.setLtID(rs.getString("LT_ID"));
				moduleListM.setModuleID(rs.getString("MODULE_ID"));
				moduleListM.setFieldID(rs.getString("FIELD_ID"));
				moduleListM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));

				moduleListM.setSeq(rs.getInt("SEQ"));

				// Only "Y", in any case, sets the flag; "N", null or any other value leaves the
				// model's default.
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleListM.setSearchCriteria(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("COLUMN_FROM_SQL"))) {
					moduleListM.setColumnFromSQL(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SHOW_LIST"))) {
					moduleListM.setShowList(true);
				}

				moduleListM.setCreateBy(rs.getString("CREATE_BY"));
				// A null timestamp leaves the date unset. When it is present, it is truncated to
				// java.sql.Date, so the time part is not kept in the model type.
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleListM.setCreateDate(new java.sql.Date(rs
							.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleListM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleListM.setUpdateDate(new java.sql.Date(rs
							.getTimestamp("UPDATE_DATE").getTime()));
				}

				moduleListM.setTableName(rs.getString("TABLE_NAME"));

				result.add(moduleListM);
			}

			// -- store data to cache object
			if (MasterCacheUtil.hModulelist.size() <= MasterCacheUtil.MODULELIST_LIMIT_SIZE) {
				MasterCacheUtil.hModulelist.put(moduleID, result);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			// Only the message is passed on; the full stack trace is written to the log just
			// above.
			throw new MasterDAOException(e.getMessage());
		} finally {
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
			// A commit is made even after a read so the pooled connection does not go back with an
			// open transaction. Every close step has its own catch, so a failure in one does not
			// skip the others, and it does not hide the exception thrown from the try block.
			try {
				if (conn != null)
					conn.commit();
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
	 * This returns a map from MF_ID to a Vector of DependencyFieldM for every field of the module
	 * that has dependency rows. Fields with no dependency rows are left out of the map.
	 */
	protected HashMap loadDataForDependencyField(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap resultHm = new HashMap();

		logger.info("loadDataForDependencyField moduleID -> " + moduleID);

		try {
			// -- Check model on object cache : hFieldDependency
			if (MasterCacheUtil.hFieldDependency.containsKey(moduleID)) {
				// return result from cache data
				return (HashMap) MasterCacheUtil.hFieldDependency.get(moduleID);
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			sql.append(" SELECT MDF.MF_ID, MDF.SEQ, MDF.FIELD_ID, MDF.CREATE_BY, MDF.CREATE_DATE, MDF.UPDATE_BY, MDF.UPDATE_DATE ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_DEPENDENCY_FIELD MDF ");
			sql.append(" ON MF.MF_ID = MDF.MF_ID ");
			sql.append(" WHERE MF.MODULE_ID = ? ");
			sql.append(" ORDER BY MF.MF_ID, MDF.FIELD_ID ASC ");

			String dsql = sql + "";
			logger.debug("loadDataForDependencyField sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();

			String previousMFID = "";
			Vector vDependency = new Vector();

			while ((rs.next())) {

				// Rows are ordered by MF_ID, so a new Vector is started only when MF_ID changes;
				// all rows of one MF_ID share one Vector. The map is put on every row, which is
				// harmless because the same Vector is stored under the same key. If the ORDER BY
				// were dropped, a field whose rows were not adjacent would keep only its last run
				// of rows.
				if (!previousMFID.equals(rs.getString("MF_ID"))) {
					previousMFID = rs.getString("MF_ID");
					vDependency = new Vector();
				}

				DependencyFieldM prmDependencyFieldM = new DependencyFieldM();
				prmDependencyFieldM.setMfID(rs.getString("MF_ID"));
				prmDependencyFieldM.setSeq(rs.getInt("SEQ"));
				prmDependencyFieldM.setFieldID(rs.getString("FIELD_ID"));
				prmDependencyFieldM.setUpdateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					prmDependencyFieldM.setCreateDate(new java.sql.Date(rs
							.getTimestamp("CREATE_DATE").getTime()));
				}
				prmDependencyFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					prmDependencyFieldM.setUpdateDate(new java.sql.Date(rs
							.getTimestamp("UPDATE_DATE").getTime()));
				}

				vDependency.addElement(prmDependencyFieldM);

				resultHm.put(rs.getString("MF_ID"), vDependency);
			}

			logger.debug("resultHm for dependency field -> " + resultHm);

			// An empty result is not cached, so a module without dependency rows goes back to the
			// database on every call. The cache is only filled while it holds at most 1,000,000
			// modules; beyond that, results are still returned but not kept.
			if (resultHm.size() > 0
					&& MasterCacheUtil.hFieldDependency.size() <= MasterCacheUtil.FIELD_DEPENDENCY_LIMIT_SIZE) {
				MasterCacheUtil.hFieldDependency.put(moduleID, resultHm);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return resultHm;
	}
	
	/**
	 * The result is keyed by MF_ID with one RichTextAreaM per field, and a later row with the same
	 * MF_ID replaces the earlier one. It is not cached, so each call queries the database.
	 */
	public HashMap loadDatafromRichTextArea(String moduleID) throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.info("loadDatafromRichTextArea module is a " + moduleID);

		try {

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT TP.MF_ID, TP.ROW_SIZE, TP.COLUMN_SIZE ,TP.SOURCE_TAG,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE ");
			sql.append(" FROM "+ schemaLocalName +"M_MODULE_FIELD MF, "+ schemaLocalName +"M_RICH_TEXTAREA_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");

			String dsql = sql + "";
			logger.debug("loadDatafromRichTextArea sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			

			while ((rs.next())){
				
				logger.debug("loadDatafromRichTextArea MF_ID " + rs.getString("MF_ID"));
				
				
				RichTextAreaM prmRichTextAreaM = new RichTextAreaM();

				prmRichTextAreaM.setMfID(rs.getString("MF_ID"));
				prmRichTextAreaM.setRowSize(rs.getInt("ROW_SIZE"));
				prmRichTextAreaM.setColumnSize(rs.getInt("COLUMN_SIZE"));
				prmRichTextAreaM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmRichTextAreaM.setUpdateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					prmRichTextAreaM.setCreateDate(new java.sql.Date(rs
							.getTimestamp("CREATE_DATE").getTime()));
				}
				prmRichTextAreaM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					prmRichTextAreaM.setUpdateDate(new java.sql.Date(rs
							.getTimestamp("UPDATE_DATE").getTime()));
				}
				
				result.put(rs.getString("MF_ID"), prmRichTextAreaM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(rs!=null) rs.close(); rs=null;}catch(Exception e){}
			try{if(ps!=null) ps.close(); ps=null;}catch(Exception e){}
			try{if(conn!=null) conn.commit();}catch(Exception e){}
			try{if(conn!=null) conn.close(); conn=null;}catch(Exception e){}
		}
		return result;

	}
	
	
	/**
	 * Method Name : getFieldKeyInfo
	 * 
	 * @param moduleID <br />
	 * Description : used for get mapping column between maser form and table object
	 */
	@Override
	public HashMap getFieldKeyInfo(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		try {
			// -- Check model on object cache : hFieldKeyInfo
			if (MasterCacheUtil.hFieldKeyInfo.containsKey(moduleID)) {
				// return result from cache data
				return (HashMap) MasterCacheUtil.hFieldKeyInfo.get(moduleID);
			}

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT MMK.MODULE_ID, MMK.COLUMN_NAME, MMK.TYPE, MMK.KEY_SEQ, MMK.CREATE_BY, MMK.CREATE_DATE, MMK.LENGTH ");
			sql.append(" FROM "+ schemaLocalName +"M_MODULE_KEY MMK ");
			sql.append(" WHERE MMK.MODULE_ID = ? ORDER BY MMK.KEY_SEQ, MMK.MODULE_KEY_ID");	   

			String dsql = sql + "";
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();

			while ((rs.next())) {

				ColumnStructureM columnM = new ColumnStructureM();
				columnM.setFieldName(rs.getString("COLUMN_NAME"));
				columnM.setDataType(rs.getString("TYPE"));
				columnM.setLength(rs.getInt("LENGTH"));
				columnM.setKeySeq(rs.getString("KEY_SEQ"));
				result.put(rs.getString("COLUMN_NAME"), columnM);
				
			}
			
			// An empty map is cached as well, so a module without key rows is not queried again.
			// The map is keyed by COLUMN_NAME, so a column that appears twice keeps its last row,
			// which is the one with the higher KEY_SEQ or MODULE_KEY_ID.
			if (MasterCacheUtil.hFieldKeyInfo.size() <= MasterCacheUtil.FIELD_KEY_INFO_LIMIT_SIZE) {
				MasterCacheUtil.hFieldKeyInfo.put(moduleID, result);
			}
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(rs!=null) rs.close(); rs=null;}catch(Exception e){}
			try{if(ps!=null) ps.close(); ps=null;}catch(Exception e){}
			try{if(conn!=null) conn.commit();}catch(Exception e){}
			try{if(conn!=null) conn.close(); conn=null;}catch(Exception e){}
		}
		
		logger.debug(" getFieldKeyInfo moduleID as " + moduleID + " => " + result);
		
		return result;
		
	}
	
	/**
	 * Method Name : getFieldKeyInfoForCheckBox
	 * 
	 * @param moduleID <br />
	 * Description : used for get mapping column for use check box
	 */
	@Override
	public HashMap getFieldKeyInfoForCheckBox(String moduleID) throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		
		logger.debug(" getFieldKeyInfoForCheckBox moduleID as " + moduleID);
		
		try {
			
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
		
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			
			// DISTINCT removes rows repeated by the join with M_ENTITY_RELATION, where several
			// relations can match the same PARENT_KEY.
			sql.append(" SELECT DISTINCT MCM.MF_ID, MCM.MAP_ID, MCM.PARENT_KEY, MCM.CHECKBOX_KEY, MCP.TABLE_NAME ");
			sql.append(" FROM "+ schemaLocalName +"M_CHECKBOX_MAPPING MCM, " + schemaLocalName + "M_CHECKBOX_PROP MCP, " + schemaLocalName + "M_MODULE_FIELD MMF , " + schemaLocalName + "M_ENTITY_RELATION MER ");
			sql.append(" WHERE MMF.MF_ID = MCM.MF_ID ");
			sql.append(" AND MCM.PARENT_KEY = MER.FIELD_CHILD ");
			sql.append(" AND MCM.MF_ID = MCP.MF_ID ");
			sql.append(" AND MMF.MODULE_ID = ? ");
					
			String dsql = sql + "";
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			
			rs = ps.executeQuery();
			
			while ((rs.next())) {
				
				CheckBoxPropM prmCheckBoxPropM = new CheckBoxPropM();
				prmCheckBoxPropM.setTableName(rs.getString("TABLE_NAME"));
				
				CheckBoxMappingM checkBoxMappingM = new CheckBoxMappingM();
				checkBoxMappingM.setMfID(rs.getString("MF_ID"));
				checkBoxMappingM.setMapID(rs.getString("MAP_ID"));
				checkBoxMappingM.setParentKey(rs.getString("PARENT_KEY"));
				checkBoxMappingM.setCheckBoxKey(rs.getString("CHECKBOX_KEY"));
				
				ArrayList checkBoxMappingList = new ArrayList();
				checkBoxMappingList.add(checkBoxMappingM);
				prmCheckBoxPropM.setCheckBoxMapping(checkBoxMappingList);
				
				// Each MF_ID keeps a single mapping: a new one-element list is built for every
				// row, and a later row with the same MF_ID replaces the earlier entry. The result
				// is not cached, so every call runs the query.
				result.put(rs.getString("MF_ID"), prmCheckBoxPropM);
				
			}
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(rs!=null) rs.close(); rs=null;}catch(Exception e){}
			try{if(ps!=null) ps.close(); ps=null;}catch(Exception e){}
			try{if(conn!=null) conn.commit();}catch(Exception e){}
			try{if(conn!=null) conn.close();conn=null;}catch(Exception e){}
		} 
		return result;
	}
	
	/**
	 * Method Name : loadPropertyCodes
	 * 
	 * @param moduleID <br />
	 * Description : used for get field property
	 */
	public HashMap loadPropertyCodes(String moduleID) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap resultHM = new HashMap();
		
		logger.debug(" loadPropertyCodes moduleID is " + moduleID);
		
		try {
			// -- Check model on object cache : hProperty
			if (MasterCacheUtil.hProperty.containsKey(moduleID)) {
				// return result from cache data
				return (HashMap) MasterCacheUtil.hProperty.get(moduleID);
			}
			
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			
			sql.append(" SELECT MF.MF_ID, MFP.PROPERTY_CODE ");
			sql.append(" FROM "+ schemaLocalName +"M_MODULE_FIELD MF ");
			sql.append(" INNER JOIN "+ schemaLocalName +"M_FIELD_PROPERTY MFP ");
			sql.append(" ON MF.MF_ID=MFP.MF_ID ");			
			sql.append(" WHERE MF.MODULE_ID = ? ");
			
			String dsql = sql + "";		
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while((rs.next())){	
				resultHM.put(rs.getString("MF_ID"),rs.getString("PROPERTY_CODE"));
				
			}
			
			// An empty map is not cached, so a module with no property rows is queried on every
			// call. Only one PROPERTY_CODE is kept per MF_ID: when a field has several rows, the
			// later row replaces the earlier one and the row order is not fixed.
			if (resultHM.size() > 0 && MasterCacheUtil.hProperty.size() <= MasterCacheUtil.PROPERTY_LIMIT_SIZE) {
				MasterCacheUtil.hProperty.put(moduleID, resultHM);
			}
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(rs!=null) rs.close(); rs=null;}catch(Exception e){}
			try{if(ps!=null) ps.close(); ps=null;}catch(Exception e){}
			try{if(conn!=null) conn.commit();}catch(Exception e){}
			try{if(conn!=null) conn.close();conn=null;}catch(Exception e){}
		}
		return resultHM;
	}
	
	/**
	 * Method Name : loadValidateCodes
	 * 
	 * @param moduleID <br />
	 * Description : used for get validate field
	 */
	public HashMap loadValidateCodes(String moduleID) throws MasterDAOException{

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap resultHm = new HashMap();
		
		logger.debug(" loadValidateCodes moduleID is " + moduleID);
		
		try {
			// -- Check model on object cache : hValidate
			if (MasterCacheUtil.hValidate.containsKey(moduleID)) {
				// return result from cache data
				return (HashMap) MasterCacheUtil.hValidate.get(moduleID);
			}
			
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			
			sql.append(" SELECT MF.MF_ID, MFV.VALIDATE_CODE ");
			sql.append(" FROM "+ schemaLocalName +"M_MODULE_FIELD MF ");
			sql.append(" INNER JOIN "+ schemaLocalName +"M_FIELD_VALIDATE MFV ");
			sql.append(" ON MF.MF_ID = MFV.MF_ID ");
			sql.append(" WHERE MF.MODULE_ID = ? ");
			sql.append(" ORDER BY MF.MF_ID, MFV.VALIDATE_CODE ASC ");
			
			String dsql = sql + "";
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			
			String previousMFID = "";
			Vector vValidateCode = new Vector();
			
			while(rs.next()) {

				// Rows are ordered by MF_ID, so each change of MF_ID starts a new Vector and every
				// row of the same MF_ID is added to it. If the ORDER BY is removed, rows of one
				// field that come back split apart lose all but the last run.
				if (!previousMFID.equals(rs.getString("MF_ID"))) {
					previousMFID = rs.getString("MF_ID");
					vValidateCode = new Vector();
				}
				
				vValidateCode.addElement(rs.getString("VALIDATE_CODE"));

				resultHm.put(rs.getString("MF_ID"), vValidateCode);
				
			}
			
			// An empty map is not cached, so a module with no validate rows is queried on every
			// call. New modules stop being cached once hValidate holds more than 200,000 entries.
			if (resultHm.size() > 0 && MasterCacheUtil.hValidate.size() <= MasterCacheUtil.VALIDATE_LIMIT_SIZE) {
				MasterCacheUtil.hValidate.put(moduleID, resultHm);
			}
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{if(rs!=null) rs.close(); rs=null;}catch(Exception e){}
			try{if(ps!=null) ps.close(); ps=null;}catch(Exception e){}
			try{if(conn!=null) conn.commit();}catch(Exception e){}
			try{if(conn!=null) conn.close();conn=null;}catch(Exception e){}
		}
		
		return resultHm;
	}

	/**
 * Reads master metadata such as entity schemas, field properties and history from tables under the
 * configured local schema. Each call opens connection 0 and closes it before returning. Several
 * lookups are kept in the shared static maps of MasterCacheUtil, each with its own size limit.
 */
	
	/**
	 * Returns a map from ENTITY_ID to its system and schema details. The LEFT JOIN keeps an entity
	 * even when it has no matching system row; its system fields are then null.
	 */
	@Override
	public HashMap getEntitySchema(String entityID)throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;        
		HashMap result = new HashMap();
		try{
			// The cached map is returned itself, not a copy, so a caller that changes it changes
			// what every later caller sees.
			if(MasterCacheUtil.hSchemaList.containsKey(entityID)){
				return (HashMap)MasterCacheUtil.hSchemaList.get(entityID);
			}else{
				conn = getConnection(0);
				StringBuffer sql=new StringBuffer();
				EntitySchemaM entitySchemaM;			
				String schemaLocalName=schemaLocal;
				// A configured schema name is added as a prefix to every table name; when it is
				// null or empty, tables are named without a prefix. The same rule is repeated in
				// each method below.
				if(schemaLocalName!=null && !"".equals(schemaLocalName)){
					schemaLocalName = schemaLocalName+".";
				}else{
					schemaLocalName = "";
				}

				sql.append(" SELECT ME.ENTITY_ID, MMS.SYSTEM_CODE, MMS.SYSTEM_NAME, MMS.JNDI_NAME ,MMS.SCHEMA_NAME  ");
				sql.append(" FROM "+schemaLocalName+"M_ENTITY ME ");
				sql.append(" LEFT JOIN "+schemaLocalName+"M_METAB_SYSTEM MMS ");
				sql.append(" ON ME.SYSTEM_CODE = MMS.SYSTEM_CODE ");
				sql.append(" WHERE ME.ENTITY_ID = ? ");		
				String dsql = String.valueOf(sql);
				logger.info("sql>>>>>>>>>>>>  "+dsql);
				ps = conn.prepareStatement(dsql);
				ps.setString(1,entityID);
				rs = ps.executeQuery();
				while(rs.next()){			
					entitySchemaM = new EntitySchemaM();	
					entitySchemaM.setEntityID(rs.getString("ENTITY_ID"));						
					entitySchemaM.setSystemCode(rs.getString("SYSTEM_CODE"));	
					entitySchemaM.setSystemName(rs.getString("SYSTEM_NAME"));
					entitySchemaM.setJndiName(rs.getString("JNDI_NAME"));	
					entitySchemaM.setScheMaName(rs.getString("SCHEMA_NAME"));
				
				    result.put(rs.getString("ENTITY_ID"), entitySchemaM);
				}	

				// The size check runs before the put, so the cache can reach 5001 entries. The map
				// is cached even when empty, so an unknown entity is not queried again until the
				// cache is cleared.
				if(MasterCacheUtil.hSchemaList.size() <= MasterCacheUtil.SCHEMA_LIST_LIMIT_SIZE){
					MasterCacheUtil.hSchemaList.put(entityID, result);
				}
			}	
		}catch (Exception e){
    		logger.error("ERROR", e);
			// Only the message is passed on; the full stack trace is kept just in the log above.
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {if (rs != null) {rs.close();}	rs = null;} catch (Exception ex)	{}	
			try {if (ps != null) {ps.close();}	ps = null;} catch (Exception ex)	{}			
			// The commit runs even after a failure and before close, for read-only queries as
			// well. Each cleanup step swallows its own exception so a failed close cannot hide the
			// original error or skip the later steps.
			try {if (conn != null) {conn.commit();}} catch (Exception ex)	{}	;
			try {if (conn != null) {conn.close();}	conn = null;} catch (Exception ex)	{}	
		}
		return result;	
	}
	
	
	
	@Override
	public HashMap filterOnlyGUIFlag(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;  
		logger.info("table as " +moduleID);
		HashMap result = new HashMap();
		try{	
			if(MasterCacheUtil.hOnlyGUI.containsKey(moduleID)){
				return (HashMap)MasterCacheUtil.hOnlyGUI.get(moduleID);
			}else{
				
				String schemaLocalName=schemaLocal;
				if(schemaLocalName!=null && !"".equals(schemaLocalName)){
					schemaLocalName = schemaLocalName+".";
				}else{
					schemaLocalName = "";
				}			
				conn = getConnection(0);
				StringBuffer sql=new StringBuffer();
				sql.append("SELECT FIELD_ID");		
				sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD ");		
				sql.append(" WHERE MODULE_ID = ? AND ONLY_GUI_FLAG ='Y' ");	
				String	dsql = String.valueOf(sql);
				logger.info("sql>>>>>>>>>>>>  "+dsql);
				ps = conn.prepareStatement(dsql);	
				ps.setString(1,moduleID);
				rs = ps.executeQuery();
				
				while(rs.next()) {
					String fieldID  = rs.getString("FIELD_ID");	
					// Field IDs are upper-cased so lookups can ignore case; a null FIELD_ID would
					// throw here.
					fieldID = fieldID.toUpperCase();
					result.put(fieldID, fieldID);				
						// The cache entry is the same map object that is still being filled, so
						// later rows still reach the cached copy. A module with no matching rows
						// is never cached and is queried again each time.
						if(MasterCacheUtil.hOnlyGUI.size() <= MasterCacheUtil.ONLYGUI_LIMIT_SIZE){
							MasterCacheUtil.hOnlyGUI.put(moduleID, result);
						}
				}	
			}	
		}catch (Exception e){
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {if (rs != null) {rs.close();}	rs = null;} catch (Exception ex)	{}	
			try {if (ps != null) {ps.close();}	ps = null;} catch (Exception ex)	{}			
			try {if (conn != null) {conn.commit();}} catch (Exception ex)	{}	;
			try {if (conn != null) {conn.close();}	conn = null;} catch (Exception ex)	{}	
		}
		return result;
	}
	
	
	
	/**
	 * Not cached: every call queries the database again.
	 */
	@Override
	public HashMap loadDatafromDateBox(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;  
		HashMap result = new HashMap();
		logger.info("module is a " +moduleID);
		try{		
			String schemaLocalName=schemaLocal;
			if(schemaLocalName!=null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			conn = getConnection(0);
			StringBuffer sql=new StringBuffer();
			sql.append("SELECT TP.MF_ID,TP.SOURCE_TAG,TP.MAX_LENGTH,TP.SIZES,TP.USE_CALENDAR,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.BUDDHIST_FLAG ");		
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_DATE_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID "+" = ? " );	
			String	dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);	
			ps.setString(1,moduleID);
			rs = ps.executeQuery();
			 
			
			while(rs.next()) {
				DatePropM prmDatePropM=new DatePropM();
				prmDatePropM.setMfID(rs.getString("MF_ID"));
				prmDatePropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmDatePropM.setMaxLength(rs.getInt("MAX_LENGTH"));
				prmDatePropM.setSize(rs.getInt("SIZES"));
				prmDatePropM.setCreateBy(rs.getString("CREATE_BY"));
				if(rs.getTimestamp("CREATE_DATE")!=null){
					prmDatePropM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				prmDatePropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE")!=null){
					prmDatePropM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}						
				// Any value other than N, including null, turns the calendar on.
				if ("N".equalsIgnoreCase(rs.getString("USE_CALENDAR"))) {
					prmDatePropM.setUseCalendar(false);
				} else {
					prmDatePropM.setUseCalendar(true);
				}
							
				// The Buddhist flag is set only for Y. Otherwise it keeps the model's default.
				if ("Y".equalsIgnoreCase(rs.getString("BUDDHIST_FLAG"))) {
					prmDatePropM.setBuddhistFlag(true);
				}
				
				// Keyed by MF_ID, so a duplicate MF_ID in the join keeps only the last row.
				result.put(prmDatePropM.getMfID(),prmDatePropM);
			}		
		}catch (Exception e){
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {if (rs != null) {rs.close();}	rs = null;} catch (Exception ex)	{}	
			try {if (ps != null) {ps.close();}	ps = null;} catch (Exception ex)	{}			
			try {if (conn != null) {conn.commit();}} catch (Exception ex)	{}	;
			try {if (conn != null) {conn.close();}	conn = null;} catch (Exception ex)	{}	
		}
		return result;
	}
	
	/**
	 * Not cached: every call queries the database again.
	 */
	@Override
	public HashMap loadDatafromTextBox(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;  
		HashMap result = new HashMap();
		logger.info("module is a " +moduleID);
		try{
		
			String schemaLocalName=schemaLocal;
			if(schemaLocalName!=null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			conn = getConnection(0);
			StringBuffer sql=new StringBuffer();
			sql.append("SELECT TP.MF_ID,TP.SOURCE_TAG,TP.MAX_LENGTH,TP.SIZES,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE ,TP.PASSWORD_FLAG , TP.DEFAULT_VALUE ");		
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_TEXTBOX_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID "+" = ? " );	
			String	dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);	
			ps.setString(1,moduleID);			 
			rs = ps.executeQuery();
			 
			while(rs.next()) {
				
				TextBoxPropM prmTextBoxPropM=new TextBoxPropM();
				prmTextBoxPropM.setMfID(rs.getString("MF_ID"));
				prmTextBoxPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmTextBoxPropM.setMaxLength(rs.getInt("MAX_LENGTH"));
				prmTextBoxPropM.setSize(rs.getInt("SIZES"));
				prmTextBoxPropM.setCreateBy(rs.getString("CREATE_BY"));
				if(rs.getTimestamp("CREATE_DATE")!=null){
					prmTextBoxPropM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				prmTextBoxPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE")!=null){
					prmTextBoxPropM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				if ("Y".equalsIgnoreCase(rs.getString("PASSWORD_FLAG"))) {
					prmTextBoxPropM.setPasswordFlag(true);
				} 
				
				prmTextBoxPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				result.put(prmTextBoxPropM.getMfID(),prmTextBoxPropM);
			
			}		
		}catch (Exception e){
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {if (rs != null) {rs.close();}	rs = null;} catch (Exception ex)	{}	
			try {if (ps != null) {ps.close();}	ps = null;} catch (Exception ex)	{}			
			try {if (conn != null) {conn.commit();}} catch (Exception ex)	{}	;
			try {if (conn != null) {conn.close();}	conn = null;} catch (Exception ex)	{}	
		}
		return result;
	}
	
	@Override
	public String getFieldIDByMfID(String mfID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;  
		String fieldID = null;	
		logger.debug(" getFieldIDByMfID mfID as "  + mfID);
		try{		
			if(MasterCacheUtil.hMfIDList.containsKey(mfID)){
				return (String)MasterCacheUtil.hMfIDList.get(mfID);
			}else{
				conn = getConnection(0);	
				String schemaLocalName=schemaLocal;
				if(schemaLocalName!=null && !"".equals(schemaLocalName)){
					schemaLocalName = schemaLocalName+".";
				}else{
					schemaLocalName = "";
				}
				String dsql = " SELECT FIELD_ID FROM "+schemaLocalName+"M_MODULE_FIELD WHERE MF_ID = ? ";		
				logger.info("sql>>>>>>>>>>>>  "+dsql);
				ps = conn.prepareStatement(dsql);	
				ps.setString(1,mfID);
				rs = ps.executeQuery();			
				// Only the first row is used; if several rows share the MF_ID, which one wins
				// depends on the database's row order.
				if(rs.next()){
					fieldID = rs.getString("FIELD_ID");
				}
				
				// A null FIELD_ID is cached too when no row matches. containsKey then still
				// reports a hit, so the miss is remembered rather than queried again.
				if(MasterCacheUtil.hMfIDList.size() <= MasterCacheUtil.MF_ID_LIST_LIMIT_SIZE){
					MasterCacheUtil.hMfIDList.put(mfID, fieldID);
				}
			}	
		}catch (Exception e){
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {if (rs != null) {rs.close();}	rs = null;} catch (Exception ex)	{}	
			try {if (ps != null) {ps.close();}	ps = null;} catch (Exception ex)	{}			
			try {if (conn != null) {conn.commit();}} catch (Exception ex)	{}	;
			try {if (conn != null) {conn.close();}	conn = null;} catch (Exception ex)	{}	
		}
		return fieldID;
	}
	
	@Override
	public HashMap getFieldIDAndMfID(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;  
		String fieldID = null;	
		HashMap hResult = new HashMap();
		logger.debug(" getFieldIDAndMfID moduleID as "  + moduleID);
		try{		
			if(MasterCacheUtil.hFieldIDAndMfID.containsKey(moduleID)){
				return (HashMap)MasterCacheUtil.hFieldIDAndMfID.get(moduleID);
			}else{
				conn = getConnection(0);	
				String schemaLocalName=schemaLocal;
				if(schemaLocalName!=null && !"".equals(schemaLocalName)){
					schemaLocalName = schemaLocalName+".";
				}else{
					schemaLocalName = "";
				}
				String dsql = " SELECT MF_ID,FIELD_ID FROM "+schemaLocalName+"M_MODULE_FIELD WHERE MODULE_ID = ? AND OBJ_TYPE <> 'NO' ";		
				logger.info("sql>>>>>>>>>>>>  "+dsql);
				
				ps = conn.prepareStatement(dsql);	
				ps.setString(1,moduleID);
				rs = ps.executeQuery();			
				while(rs.next()){
					// Keyed by FIELD_ID, so when two rows share a field ID the later row's MF_ID
					// replaces the earlier one. Rows with OBJ_TYPE 'NO' are left out by the query.
					hResult.put(rs.getString("FIELD_ID"), rs.getString("MF_ID"));
				}
				
				if(MasterCacheUtil.hFieldIDAndMfID.size() <= MasterCacheUtil.FIELD_ID_MF_ID_LIMIT_SIZE){
					MasterCacheUtil.hFieldIDAndMfID.put(moduleID, hResult);
				}
			}	
		}catch (Exception e){
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {if (rs != null) {rs.close();}	rs = null;} catch (Exception ex)	{}	
			try {if (ps != null) {ps.close();}	ps = null;} catch (Exception ex)	{}			
			try {if (conn != null) {conn.commit();}} catch (Exception ex)	{}	;
			try {if (conn != null) {conn.close();}	conn = null;} catch (Exception ex)	{}	
		}
		return hResult;
	}
	
	/**
	 * Returns the history rows, newest first. A null moduleID leaves the query open to all
	 * modules.
	 */
	@Override
	public Vector viewHistoryData(String entityID, String tabID, String moduleID,Vector keyCriterias) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;  
		Vector historyDataList = new Vector();
		HistoryDataM historyDataM=null;
		try{
			
			conn  = getConnection(0);
		
			String schemaLocalName=schemaLocal;
			if(schemaLocalName!=null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			StringBuffer dsql = new StringBuffer();
			dsql.append("SELECT HD.OLD_VALUE, HD.NEW_VALUE,HD.OLD_DESC,HD.NEW_DESC, HD.FIELD_ID, HD.MODULE_ID, MF.SHOW_FIELD_NAME, MD.MODULE_NAME, HD.CREATE_DATE, HD.CREATE_BY, MDAT.BUDDHIST_FLAG ");
			dsql.append(" FROM "+schemaLocalName+"M_HISTORY_DATA HD ");
			dsql.append("  INNER JOIN "+schemaLocalName+"M_MODULE MD ON (HD.MODULE_ID = MD.MODULE_ID) ");
			dsql.append(" INNER JOIN "+schemaLocalName+"M_MODULE_FIELD MF ON (HD.FIELD_ID = MF.FIELD_ID AND HD.MODULE_ID = MF.MODULE_ID) ");
			dsql.append("  LEFT JOIN  "+schemaLocalName+"M_DATE_PROP MDAT ON (MF.MF_ID = MDAT.MF_ID) ");
			dsql.append("WHERE HD.ENTITY_ID = ?  ");
			
			if (moduleID != null){
				dsql.append("AND HD.MODULE_ID = ? ") ;
			}
			
			Vector sortList = keyCriterias;	
			// Sorting the caller's vector in place reorders it for the caller too. The sort fixes
			// which pair lands in KEY_CRITERIA1, KEY_CRITERIA2 and so on, so the same set of
			// criteria always maps to the same columns whatever order it arrives in.
			Collections.sort(sortList);	
			// key/value pairs are bound as parameters after entity and module
			Vector criteriaValues = new Vector();
			// Each entry must contain "=" and is split into key then value; an entry without "="
			// makes the second nextToken() throw NoSuchElementException, which surfaces as
			// MasterDAOException. Any text after a second "=" is dropped.
			for(int i=0;i<sortList.size();i++) {
				String keyAndValue = (String)sortList.get(i);		
				StringTokenizer strToken = new StringTokenizer(keyAndValue, "=");
				dsql.append("AND HD.KEY_CRITERIA").append(i + 1).append(" = ? ");
				criteriaValues.add(strToken.nextToken());
				dsql.append("AND HD.VALUE_CRITERIA").append(i + 1).append(" = ? ");
				criteriaValues.add(strToken.nextToken());
			}
			dsql.append("ORDER BY HD.CREATE_DATE DESC ,HD.MODULE_ID, HD.FIELD_ID, HD.HIS_SEQ  ");			
			logger.info("** viewHistoryData sql **  ");
			logger.info(dsql.toString())	;		
			
		
			// Bind order must match the order the placeholders were appended: entity first, then
			// module only when moduleID is non-null, then key/value pairs. Example: with a module
			// and two criteria, entity is 1, module is 2, and the pairs take 3 to 6.
			ps = conn.prepareStatement(dsql.toString());				
			ps.setString(1, entityID);
			int paramIndex = 2;
			if(moduleID != null){
				ps.setString(2, moduleID);
				paramIndex = 3;
			}
			for(int i=0;i<criteriaValues.size();i++) {
				ps.setString(paramIndex++, (String)criteriaValues.get(i));
			}
			rs = ps.executeQuery();
			
			String currentField = "";
			while(rs.next()) {
				String fieldID = rs.getString("FIELD_ID");				
				
				historyDataM=new HistoryDataM();
					// The description, when present, wins over the raw value for both old and new
					// sides.
					if(rs.getString("OLD_DESC") != null){
						historyDataM.setOldValue(rs.getString("OLD_DESC"));
					}else{
						historyDataM.setOldValue(rs.getString("OLD_VALUE"));
					}
					if(rs.getString("NEW_DESC") != null){
						historyDataM.setNewValue(rs.getString("NEW_DESC"));
					}else{
						historyDataM.setNewValue(rs.getString("NEW_VALUE"));
					}
					historyDataM.setFieldId(fieldID);
					historyDataM.setFieldName(rs.getString("SHOW_FIELD_NAME"));
					historyDataM.setModuleId(rs.getString("MODULE_ID"));
					historyDataM.setModuleName(rs.getString("MODULE_NAME"));
					// CREATE_DATE is dereferenced without a null check, so a history row with no
					// creation time fails the whole call.
					historyDataM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
					historyDataM.setCreateBy(rs.getString("CREATE_BY"));
				
					// Only rows whose field has a date property flagged Y are converted; the LEFT
					// JOIN leaves BUDDHIST_FLAG null for other fields, so their values pass
					// through unchanged. Empty values are skipped before conversion.
					if ("Y".equalsIgnoreCase(rs.getString("BUDDHIST_FLAG"))) {
						if (historyDataM.getNewValue() != null && !"".equals(historyDataM.getNewValue())) {
							String dateNewValue = MasterUtil.getInstance().checkConvertBCDate(historyDataM.getNewValue(), true);
							historyDataM.setNewValue(dateNewValue);
						}
						if (historyDataM.getOldValue() != null && !"".equals(historyDataM.getOldValue())) {
							String dateOldValue = MasterUtil.getInstance().checkConvertBCDate(historyDataM.getOldValue(), true);
							historyDataM.setOldValue(dateOldValue);
						}
						historyDataM.setBuddhistFlag(true);
					}
				
				historyDataList.add(historyDataM);
			}
		}catch (Exception e){
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {if (rs != null) {rs.close();}	rs = null;} catch (Exception ex)	{}	
			try {if (ps != null) {ps.close();}	ps = null;} catch (Exception ex)	{}			
			try {if (conn != null) {conn.commit();}} catch (Exception ex)	{}	;
			try {if (conn != null) {conn.close();}	conn = null;} catch (Exception ex)	{}	
		}
		return historyDataList;
	}

	/**
 * The class is abstract. getFieldInfo, getFieldKeyInfo, generatePrepareStatment and
 * generateResultSet come from elsewhere in the hierarchy. The three load methods share static
 * caches in MasterCacheUtil that have no expiry in this class.
 */

    
    @Override
    public void insertHistoryData(Vector keepHistoryFields) throws MasterDAOException{
    	Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        try {
        	String schemaLocalName = schemaLocal;
    		if(schemaLocalName!=null && !"".equals(schemaLocalName)){
    			schemaLocalName = schemaLocalName+".";
    		}else{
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
    		// HIS_SEQ comes from a schema-qualified sequence and CREATE_DATE is set by the
    		// database, so neither of them is bound. This is why the placeholder numbering starts
    		// at ENTITY_ID.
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
            // The same statement is reused for every row. Every parameter 1..21 is reset on each
            // pass, including the NULL fill, so nothing leaks from the previous history entry.
            for(int i =0;i<keepHistoryFields.size();i++){
            	historyDataM = (HistoryDataM)keepHistoryFields.get(i);
            	
            	ps.setString(1, historyDataM.getEntityId());
            	ps.setString(2, historyDataM.getTabId());
            	ps.setString(3, historyDataM.getModuleId());
            	ps.setString(4, historyDataM.getFieldId());
            	ps.setString(5, historyDataM.getOldValue());
            	ps.setString(6, historyDataM.getNewValue());
            	ps.setString(7, historyDataM.getCreateBy());
            	
            	logger.debug("historyDataM.getModuleId()==>"+historyDataM.getModuleId());
            	Vector sortList = historyDataM.getKeyCriteria();
            	logger.debug("sortList==>"+sortList);
            	// key criteria go to parameters 8..12, the unused ones are set to NULL
            	index = 8;
            	for(int j = 0;j<sortList.size();j++) {
            		ps.setString(index++,(String)sortList.get(j));
            	}
            	for(;index<=12;) {
            		ps.setNull(index++,java.sql.Types.VARCHAR);
            	}
            	
            	Vector sortValueList = historyDataM.getValueCriteria();
            	// value criteria go to parameters 13..17, the unused ones are set to NULL
            	index = 13;
            	for(int j = 0;j<sortValueList.size();j++) {
            		ps.setString(index++,(String)sortValueList.get(j));
            	}
            	for(;index<=17;) {
            		ps.setNull(index++,java.sql.Types.VARCHAR);
            	}
            	
            	ps.setString(18,historyDataM.getOldDesc());
            	ps.setString(19,historyDataM.getNewDesc());
            	ps.setInt(20,historyDataM.getHistoryGroupId());
            	ps.setString(21,historyDataM.getAction());
            	
            	// Rows are executed one by one. The commit happens only in finally, so if a row
            	// fails partway, the rows already inserted are still committed when the connection
            	// is closed.
            	ps.executeUpdate();
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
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
            // The commit runs in finally even after an exception, and its own failure is
            // swallowed.
            try {
                if (conn != null) {
                    conn.commit();
                }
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
    }
    
    @Override
    public Vector loadFilterField(String moduleID) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Vector result = new Vector();
        
        logger.info("loadFilterField table as "+moduleID);
        try {
        	String schemaLocalName = schemaLocal;
    		if(schemaLocalName!=null && !"".equals(schemaLocalName)){
    			schemaLocalName = schemaLocalName+".";
    		}else{
    			schemaLocalName = "";
    		}
    		
    		// The cache is checked before any connection is opened. A module found in the cache
    		// returns the shared Vector itself, so callers that modify it change the cached copy.
    		if(MasterCacheUtil.hFilterData.containsKey(moduleID)){
        		return(Vector)MasterCacheUtil.hFilterData.get(moduleID);
    		}
        	
        	conn = this.getConnection(0);
            StringBuffer sql = new StringBuffer();
    		sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
    		sql.append(" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
    		sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.ALIGNMENT , MF.FILTER_FLAG, MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE,  ");
    		sql.append(" MF.ONLY_GUI_FLAG  ");
    		sql.append(" FROM "+schemaLocalName+"M_TABLE MT,"+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");
    		sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
    		sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
           	sql.append(" AND MF.MODULE_ID = ? AND MF.FILTER_FLAG = 'Y' ORDER BY MF.SHOW_SEARCH_SEQ ");
            String dsql = String.valueOf(sql);
            
            logger.info("sql>>>>>>>>>>>>  "+dsql);
            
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
            	// The timestamp is narrowed to java.sql.Date and keeps the millisecond value. A
            	// null column leaves the date unset.
            	if(rs.getTimestamp("CREATE_DATE") != null) {
            		moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
            	}
            	moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
            	if(rs.getTimestamp("UPDATE_DATE") != null) {
            		moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
            	}
            	
            	// Flags are true only for "Y" in either case. Null or any other value leaves the
            	// model default untouched.
            	if("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))){
            		moduleFieldM.setSearchCriteria(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))){
					moduleFieldM.setSearchShow(true);
				}
            	
				if("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))){
					moduleFieldM.setFilterFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))){
					moduleFieldM.setSearchFromTo(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))){
					moduleFieldM.setSearchLike(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))){
					moduleFieldM.setSearchPreLike(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))){
					moduleFieldM.setSearchIgnoreCase(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))){
					moduleFieldM.setOnlyGUIFlag(true);
				}
				
				// A LABEL field with no FIELD_ID borrows its MF_ID, so it still has a usable key,
				// and it is always forced to GUI-only.
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				
            	result.addElement(moduleFieldM);
            }
            
            // Results are cached only while the map holds at most 1,000,000 modules. Beyond that,
            // queries still run but are never cached. An empty result for an unknown module is
            // cached as well.
            if(MasterCacheUtil.hFilterData.size()<=MasterCacheUtil.FILTER_DATA_LIMIT_SIZE){
            	MasterCacheUtil.hFilterData.put(moduleID, result);
            }
            logger.debug("MasterCacheUtil.hFilterData.size()>>>>>"+MasterCacheUtil.hFilterData.size());
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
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
                    conn.commit();
                }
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
    public Vector loadMultiTable(String moduleID) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Vector result = new Vector();
        
        logger.info("loadFilterField table as "+moduleID);
        try {
        	// This cache is checked before the schema prefix is computed. Its size cap is 500,000
        	// modules, half the filter cache cap.
        	if(MasterCacheUtil.hMultiTable.containsKey(moduleID)){
        		return(Vector)MasterCacheUtil.hMultiTable.get(moduleID);
        	}
        	
        	String schemaLocalName = schemaLocal;
    		if(schemaLocalName!=null && !"".equals(schemaLocalName)){
    			schemaLocalName = schemaLocalName+".";
    		}else{
    			schemaLocalName = "";
    		}
        	conn = this.getConnection(0);
            StringBuffer sql = new StringBuffer();
            // Column references use bare table names without the schema prefix, so they rely on
            // the FROM tables being unaliased.
            sql.append(" SELECT M_MULTI_TABLE.MF_ID,M_MULTI_TABLE.TABLE_NAME FROM "+schemaLocalName+"M_MULTI_TABLE , ");
            sql.append(" "+schemaLocalName+"M_MODULE_FIELD WHERE M_MODULE_FIELD.MF_ID = M_MULTI_TABLE.MF_ID ");
            sql.append(" AND M_MODULE_FIELD.MODULE_ID = ? ");
            String dsql = String.valueOf(sql);
            
            logger.info("sql>>>>>>>>>>>>  "+dsql);
            
            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);
            rs = ps.executeQuery();
            while (rs.next()) {
            	MultiTableM multiTableM = new MultiTableM();
            	multiTableM.setMfID(rs.getString("MF_ID"));
            	multiTableM.setTableName(rs.getString("TABLE_NAME"));
            	
            	result.addElement(multiTableM);
            }
            
            if(MasterCacheUtil.hMultiTable.size()<=MasterCacheUtil.MULTI_TABLE_LIMIT_SIZE){
            	MasterCacheUtil.hMultiTable.put(moduleID, result);
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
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
                    conn.commit();
                }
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
	 * This always reports true and never touches the database.
	 */
	@Override
	public boolean validateDuplicateData(String moduleID ,String tableName , Vector vModuleDuplicateData) throws MasterDAOException {
		return true;
	}
	
	@Override
	public HashMap getDuplicateFieldInDB(String moduleID ,String tableName , Vector vModuleDuplicateData ,String jndiName) throws MasterDAOException {
		Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap result = new HashMap();

        logger.info("getDuplicateFieldInDB module is a "+moduleID);
        try {
    	    HashMap hDataType = this.getFieldInfo(tableName,jndiName);
    	    HashMap hKeys = this.getFieldKeyInfo(moduleID);
    	    Vector vKeys = new Vector(hKeys.keySet());
        	// A null or empty jndiName falls back to the master data source named by
        	// entityJNDIName.
        	if(jndiName!=null && !jndiName.equals("")){
        		conn = this.getConnection(jndiName);
        	}else{
        		conn = this.getConnection(entityJNDIName);
        	}
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT * FROM ");
    		// schemaName is concatenated without a "." separator, unlike schemaLocal in the other
    		// methods. Any separator must already be part of schemaName or of tableName.
    		sql.append(schemaName+tableName);
    		sql.append(" WHERE ");
    		// Each entry is a map whose first key is taken as the column name. Only that first key
    		// is used, and the key text goes straight into the SQL. An empty vector leaves a bare
    		// " WHERE " with no condition.
    		for (int i = 0; i < vModuleDuplicateData.size(); i++) {
    			HashMap hFieldID = (HashMap)vModuleDuplicateData.get(i);
    			Vector vField = new Vector(hFieldID.keySet());
    			String fieldID = (String)vField.get(0);
    			Object value = hFieldID.get(fieldID);
    			
    			if (i > 0) sql.append(" OR ");
    			sql.append(fieldID + " = ? ");
    		}
            String dsql = String.valueOf(sql);
            
            logger.info("sql>>>>>>>>>>>>  "+dsql);
            
            // The result set is scrollable, but it is only read forward with next() below.
            ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
            
            // Parameters are bound in the same order the placeholders were appended above: one per
            // entry of vModuleDuplicateData, starting at 1. The SQL and the binding must walk the
            // list the same way.
            int seq = 1;
            for (int i = 0; i < vModuleDuplicateData.size(); i++) {
    			HashMap hFieldID = (HashMap)vModuleDuplicateData.get(i);
    			Vector vField = new Vector(hFieldID.keySet());
    			String fieldID = (String)vField.get(0);
    			Object value = hFieldID.get(fieldID);
    			
    			// A key carrying the "FROM_TO___" prefix is bound with the column type of the name
    			// after the 10-character prefix. For example, "FROM_TO___AMOUNT" is looked up as
    			// "AMOUNT". The SQL above still uses the prefixed key as the column name.
    			if(fieldID.indexOf("FROM_TO___")!=-1){
        			String tmpfieldID = fieldID.substring(10, fieldID.length());
        			
        			ColumnStructureM colM = null;
        			colM = (ColumnStructureM)hDataType.get(tmpfieldID);
        			if(colM != null){
        			}else{
        				throw new Exception(tmpfieldID + " : " + "Column name not found.");
        			}
        			
        			this.generatePrepareStatment(ps, colM.getDataType(), value, seq);
    			}else{
    				ColumnStructureM colM = (ColumnStructureM)hDataType.get(fieldID);
        			if(colM != null){
        			}else{
        				throw new Exception(fieldID + " : " + "Column name not found.");
        			}
        			
        			this.generatePrepareStatment(ps, colM.getDataType(), value, seq);
    			}
    			
    			seq++;
    		}
            
            rs = ps.executeQuery();
            while (rs.next()) {
            	for (int i = 0; i < vModuleDuplicateData.size(); i++) {
        			HashMap hFieldID = (HashMap)vModuleDuplicateData.get(i);
        			Vector vField = new Vector(hFieldID.keySet());
        			String fieldID = (String)vField.get(0);
        			Object value = hFieldID.get(fieldID);
        			Object objData = null;
        			
        			// Unlike the binding loop, this lookup uses the key as given, with no prefix
        			// stripping. A prefixed key not present in hDataType ends the whole method
        			// with "Column name not found".
        			ColumnStructureM colM = (ColumnStructureM)hDataType.get(fieldID);
        			if(colM != null){
        			}else{
        				throw new Exception(fieldID + " : " + "Column name not found.");
        			}
        			
        			objData = generateResultSet(rs , colM.getDataType() , fieldID);
        			// value and objData are dereferenced here for logging. A null on either side
        			// raises an exception, and it is rethrown as MasterDAOException.
        			logger.debug(value+"("+value.getClass()+") compare with "+objData+"("+objData.getClass()+")");
        			// A key is reported as a duplicate when any returned row matches its value.
        			// Rows come from an OR of all keys, so one row can mark several keys.
        			if(this.compareResult(colM.getDataType(), objData, value)){
        				result.put(fieldID, fieldID);
        			}
            	}
            }
           
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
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
                    conn.commit();
                }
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
	 * This compares a value read from the database with a requested value according to the column
	 * type name, ignoring case. Any cast or parse failure is logged and returns false, never
	 * thrown. Numeric types expect String inputs. For example, "10" and "10.0" are equal under
	 * DECIMAL but fail to parse under INTEGER.
	 */
	public boolean compareResult(String dataType , Object objData , Object objValue){
		boolean result = false;
		Date val1,val2;
		String tmpVal1,tmpVal2;
		Double dval1,dval2;
		Integer ival1,ival2;
		try{
			if("BIGINT".equalsIgnoreCase(dataType) || "INT8".equalsIgnoreCase(dataType)){
				logger.debug("TYPE BIGINT");
				Long lval1 = Long.parseLong((String)objData);
				Long lval2 = Long.parseLong((String)objValue);
				
				result = (lval1.compareTo(lval2)==0);
			}else if("CHARACTER".equalsIgnoreCase(dataType)){
				logger.debug("TYPE CHARACTER");
				val1 = (Date)objData;
				val2 = (Date)objValue;
				
				result = val1.equals(val2);
			}else if("DATE".equalsIgnoreCase(dataType)){
				logger.debug("TYPE DATE");
				val1 = (Date)objData;
				val2 = (Date)objValue;
				
				result = val1.equals(val2);
			}else if("DATETIME".equalsIgnoreCase(dataType)){
				logger.debug("TYPE DATETIME");
				val1 = (Date)objData;
				val2 = (Date)objValue;
				
				result = val1.equals(val2);
			}else if("DECIMAL".equalsIgnoreCase(dataType)){
				logger.debug("TYPE DECIMAL");
				dval1 = Double.parseDouble((String)objData);
				dval2 = Double.parseDouble((String)objValue);
				
				result = (dval1.compareTo(dval2)==0);
			}else if("INTEGER".equalsIgnoreCase(dataType) || "INT4".equalsIgnoreCase(dataType)){
				logger.debug("TYPE INTEGER");
				ival1 = Integer.parseInt((String)objData);
				ival2 = Integer.parseInt((String)objValue);
				
				result = (ival1.compareTo(ival2)==0);
			}else if("LONG VARCHAR".equalsIgnoreCase(dataType)){
				logger.debug("TYPE LONGVARCHAR");
				tmpVal1 = (String)objData;
				tmpVal2 = (String)objValue;
				
				result = (tmpVal1.equalsIgnoreCase(tmpVal2));
			}else if("REAL".equalsIgnoreCase(dataType)){
				logger.debug("TYPE REAL");
				dval1 = Double.parseDouble((String)objData);
				dval2 = Double.parseDouble((String)objValue);
				
				result = (dval1.compareTo(dval2)==0);
			}else if("SMALLINT".equalsIgnoreCase(dataType)){
				logger.debug("TYPE SMALLINT");
				ival1 = Integer.parseInt((String)objData);
				ival2 = Integer.parseInt((String)objValue);
				
				result = (ival1.compareTo(ival2)==0);
			}else if("TIMESTAMP".equalsIgnoreCase(dataType)){
				logger.debug("TYPE TIMESTAMP");
				val1 = (Date)objData;
				val2 = (Date)objValue;
				
				result = val1.equals(val2);
			}else if("VARCHAR".equalsIgnoreCase(dataType)){
				logger.debug("TYPE VARCHAR");
				tmpVal1 = (String)objData;
				tmpVal2 = (String)objValue;
				
				result = (tmpVal1.equalsIgnoreCase(tmpVal2));
			}else{
				tmpVal1 = (String)objData;
				tmpVal2 = (String)objValue;
				
				result = (tmpVal1.equalsIgnoreCase(tmpVal2));
			}
		}catch(Exception e){
			logger.error("ERROR - ",e);
		}
		return result;
	}

	/**
 * Base DAO for module field properties kept in the master schema. Every method opens its own
 * connection, commits and closes it in finally, and returns a new collection.
 */

	
	/**
	 * Read once per instance when it is created. Every method turns it into a table prefix.
	 */
	
	/**
	 * 
	 * <p>method loadDatafromMutiSelectList</>
	 * <p>  method load data from M_MULTI_SEL_LIST_PROP </p>
	 *
	 * @param moduleID
	 * @return
	 * @throws MasterDAOException
	 *
	 */
	public HashMap loadDatafromMutiSelectList(String moduleID) throws MasterDAOException {
		Connection conn  = null;
		ResultSet rs     = null;
		PreparedStatement ps = null;
		HashMap result   = new HashMap();
		
		logger.info("loadDatafromMutiSelectList module is a "+moduleID);
		
		try {
			
			String schemaLocalName = schemaLocal;
			// A schema such as "EAF" gives "EAF." so tables read as EAF.M_MODULE_FIELD. A null or
			// empty schema leaves table names unqualified.
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			conn      = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT TP.MF_ID, TP.COLUMN_SHOW,TP.COLUMN_VALUE,TP.CONDITION_VALUE,TP.TABLE_NAME,TP.DEFAULT_VALUE, TP.SOURCE_TAG ,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE,TP.ALT_DESC, TP.DISPLAY_SIZE ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_MULTI_SEL_LIST_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromMutiSelectList sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				logger.debug("loadDatafromMutiSelectList MF_ID "+rs.getString("MF_ID"));
				MultiSelListPropM prmMultiSelListPropM = new MultiSelListPropM();
				
				prmMultiSelListPropM.setMfID(rs.getString("MF_ID"));
				prmMultiSelListPropM.setColumnShow(rs.getString("COLUMN_SHOW"));
				prmMultiSelListPropM.setColumnValue(rs.getString("COLUMN_VALUE"));//COLUMN_VALUE
				prmMultiSelListPropM.setTableName(rs.getString("TABLE_NAME"));//TABLE_NAME
				prmMultiSelListPropM.setConditionValue(rs.getString("CONDITION_VALUE"));//CONDITION_VALUE
				prmMultiSelListPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));//DEFAULT_VALUE
				prmMultiSelListPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmMultiSelListPropM.setAltDesc(rs.getString("ALT_DESC"));
				// getInt returns 0 when DISPLAY_SIZE is SQL NULL, so 0 also means "not set".
				prmMultiSelListPropM.setDisplaySize(rs.getInt("DISPLAY_SIZE"));
				
				prmMultiSelListPropM.setCreateBy(rs.getString("CREATE_BY"));
				// The timestamp becomes a java.sql.Date built from its millis. A NULL column
				// leaves the date unset on the model.
				if(rs.getTimestamp("CREATE_DATE") != null){
					prmMultiSelListPropM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				prmMultiSelListPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null){
					prmMultiSelListPropM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				// Keyed by MF_ID. If two rows share an MF_ID, the later row replaces the earlier
				// one.
				result.put(rs.getString("MF_ID"), prmMultiSelListPropM);
				
				// This is passed moduleID, not the row's MF_ID, so every entry gets the same
				// module-wide mapping. It runs once per row while this result set is still open.
				prmMultiSelListPropM.setMultiSelListMappingMs(loadTableNameForMultiSelList(moduleID));
			}
			
		}catch(Exception e) {
			logger.error("ERROR",e);
			// Only the message goes into MasterDAOException. The full cause is kept only in the
			// log line above.
			throw new MasterDAOException(e.getMessage());
		} finally { 
			try{ if (rs != null){rs.close(); } rs = null;
			}catch(Exception e){}
			try{ if (ps != null) {ps.close();} 	ps = null;
			}catch(Exception e){}
			// Commit comes before close. Each cleanup step swallows its own exception, so a failed
			// close of rs or ps still lets the connection be committed and closed.
			try{ if (conn != null){ conn.commit(); }
			}catch(Exception e){}
			try{ if (conn != null){ conn.close(); } conn = null;
			}catch(Exception e){}
		}
		 
		return result;
	}

	/**
	 * 
	 * <p>method loadDatafromSuggestBox</>
	 * <p>  method load data from M_SUGGESTBOX_PROP </p>
	 *
	 * @param moduleID
	 * @return
	 * @throws MasterDAOException
	 *
	 */
	public HashMap loadDatafromSuggestBox(String moduleID) throws MasterDAOException {
		Connection conn  = null;
		ResultSet rs     = null;
		PreparedStatement ps = null;
		HashMap result   = new HashMap();
		
		logger.info("module is a "+moduleID);
		
		try {
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			conn      = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT TP.MF_ID,TP.SOURCE_TAG,TP.MAX_LENGTH,TP.SIZES,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE ,TP.PASSWORD_FLAG , TP.DEFAULT_VALUE, ");
			sql.append("TP.COLUMN_SHOW, TP.COLUMN_VALUE, TP.CONDITION_VALUE, TP.TABLE_NAME ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_SUGGESTBOX_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				SuggestBoxPropM prmSuggestBoxPropM = new SuggestBoxPropM();
				
				prmSuggestBoxPropM.setMfID(rs.getString("MF_ID"));
				prmSuggestBoxPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmSuggestBoxPropM.setMaxLength(rs.getInt("MAX_LENGTH"));
				prmSuggestBoxPropM.setSize(rs.getInt("SIZES"));
				prmSuggestBoxPropM.setCreateBy(rs.getString("CREATE_BY"));
				if(rs.getTimestamp("CREATE_DATE") != null){
					prmSuggestBoxPropM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				prmSuggestBoxPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null){
					prmSuggestBoxPropM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}

				// Only "Y", in any case, sets the flag. NULL or any other value leaves the model's
				// default.
				if("Y".equalsIgnoreCase(rs.getString("PASSWORD_FLAG"))){
					prmSuggestBoxPropM.setPasswordFlag(true);
				}
				prmSuggestBoxPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				prmSuggestBoxPropM.setColumnShow(rs.getString("COLUMN_SHOW"));
				prmSuggestBoxPropM.setColumnValue(rs.getString("COLUMN_VALUE"));
				prmSuggestBoxPropM.setConditionValue(rs.getString("CONDITION_VALUE"));
				prmSuggestBoxPropM.setTableName(rs.getString("TABLE_NAME"));
				
				// Keyed by MF_ID, so a duplicate MF_ID keeps only the last row read.
				result.put(prmSuggestBoxPropM.getMfID(), prmSuggestBoxPropM);

			}
			
		}catch(Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally { 
			try{ if (rs != null){rs.close(); } rs = null;
			}catch(Exception e){}
			try{ if (ps != null) {ps.close();} 	ps = null;
			}catch(Exception e){}
			try{ if (conn != null){ conn.commit(); }
			}catch(Exception e){}
			try{ if (conn != null){ conn.close(); } conn = null;
			}catch(Exception e){}
		}
		 
		return result;
	}

	/**
	 * 
	 * <p>method loadDataSuggestListFromSQL</>
	 * <p>  method load data from dynamic SQL </p>
	 *
	 * @param sqlCommand
	 * @param prmPropM
	 * @param jndiName
	 * @return
	 * @throws MasterDAOException
	 *
	 */
	@Override
	public Vector loadDataSuggestListFromSQL(String sqlCommand,SuggestBoxPropM prmPropM,String jndiName) throws MasterDAOException {
		Connection conn  = null;
		ResultSet rs     = null;
		PreparedStatement ps = null;
		Vector result   = new Vector();

		logger.info("loadDataSuggestListFromSQL SQL is "+sqlCommand);
		logger.debug(" JNDI : "+entityJNDIName);
		try {
			// A null or empty jndiName falls back to entityJNDIName, the master data source.
			if(jndiName != null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else {
				conn = getConnection(entityJNDIName);
			}
			
			StringBuffer sql = new StringBuffer();
			// Session tags are found once. The same list drives both the bind values and the
			// rewritten SQL, so both stay in the same order.
			ArrayList listSession = MasterUtil.findSessionTag(sqlCommand);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(sqlCommand, listSession);
			
			String sqlResult = MasterUtil.replaceSessionTag(sqlCommand, listSession);
			logger.debug("sql loadDataSuggestListFromSQL : "+sqlResult);
			
			ps = conn.prepareStatement(sqlResult);
			// Bind values are set by position from 1 and must line up with the placeholders that
			// replaceSessionTag leaves in sqlResult.
			for(int i=0;i<listPrepare.size();i++){
				ps.setString((i+1), (String)listPrepare.get(i));
			}
			
			rs = ps.executeQuery();
			
			int i = 0;
            while(rs.next()) {
            	DynaListValueM prmDynaListValueM  = new DynaListValueM();
            	// The query must expose columns named "value" and "name". If either is missing,
            	// getString throws and the call fails with MasterDAOException.
            	prmDynaListValueM.setValue(rs.getString("value"));
            	prmDynaListValueM.setShowValue(rs.getString("name"));
            	result.addElement(prmDynaListValueM);
            	i++;
            }
            logger.debug("volume==>"+i);
		}catch(Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally { 
			try{ if (rs != null){rs.close(); } rs = null;
			}catch(Exception e){}
			try{ if (ps != null) {ps.close();} 	ps = null;
			}catch(Exception e){}
			try{ if (conn != null){ conn.commit(); }
			}catch(Exception e){}
			try{ if (conn != null){ conn.close(); } conn = null;
			}catch(Exception e){}
		}
		 
		return result;
	}

	/**
	 * 
	 * <p>method getFieldInfoFromEAF</>
	 * <p>  method get Field information from eaf database by table name </p>
	 *
	 * @param tableName
	 * @param result
	 * @param entityID
	 * @return
	 * @throws MasterDAOException
	 *
	 */
	public HashMap getFieldInfoFromEAF(String tableName,HashMap result,String entityID) throws MasterDAOException{
		Connection conn  = null;
		ResultSet rs     = null;
		PreparedStatement ps = null;
		logger.debug(" getFieldInfoFromEAF table as "+tableName);
		logger.debug(" entityID "+entityID);
		HashMap hTableMeta = new HashMap();
		
		try {
			// The key joins entityID and the raw tableName, e.g. "E1__CUSTOMER". The query
			// uppercases the name but the key does not, so "customer" and "CUSTOMER" are cached as
			// separate entries holding the same rows.
			String cacheKey = entityID+"__"+tableName;
			if(MasterCacheUtil.hFieldInfo.containsKey(cacheKey)){
				logger.debug(" getFieldInfo of table "+cacheKey+":"+MasterCacheUtil.hFieldInfo.get(cacheKey));
				// This returns the cached map itself, shared with every caller, not a copy. The
				// finally block still runs, but no connection was opened.
				return (HashMap)MasterCacheUtil.hFieldInfo.get(cacheKey);
			}else {
				//load the table info when it is not cached yet
				String schemaLocalName = schemaLocal;
				if(schemaLocalName != null && !"".equals(schemaLocalName)){
					schemaLocalName = schemaLocalName+".";
				}else{
					schemaLocalName = "";
				}
				
				conn      = getConnection(0);
				StringBuffer sql = new StringBuffer();
				
				sql.append("select  colname,typename,length, case when constraint_type='P' then 'Y' else 'N' end keyseq ");
				sql.append(" from "+schemaLocalName+"M_TABLE_META ");
				sql.append(" where TABLE_NAME = ? and entity_id = ? ");
				
				String dsql = String.valueOf(sql);
				logger.info("sql>>>>>>>>>>>>  "+dsql);

				ps = conn.prepareStatement(dsql);
				// A null tableName throws here, and the caller receives it as MasterDAOException.
				ps.setString(1, tableName.toUpperCase());
				ps.setString(2, entityID);
				rs = ps.executeQuery();
				ColumnStructureM columnM = null;
				
				while(rs.next()) {
					columnM  = new ColumnStructureM();
					logger.debug(" getFieldInfoFromEAF rs.getString(\"colname\") "+rs.getString("colname"));
					logger.debug(" getFieldInfoFromEAF rs.getString(\"typename\") "+rs.getString("typename"));
					logger.debug(" getFieldInfoFromEAF rs.getInt(\"length\") "+rs.getInt("length"));
					columnM.setTableName(tableName);
					columnM.setFieldName(rs.getString("colname"));
					columnM.setDataType(rs.getString("typename"));
					columnM.setLength(rs.getInt("length"));
					// keySeq is set only for primary-key columns. Other columns keep whatever
					// ColumnStructureM defaults to.
					if("Y".equals(rs.getString("keyseq"))){
						columnM.setKeySeq("Y");
					}
					// Keyed by column name, so the map holds one entry per column. An unknown
					// table or entity yields an empty map, and that empty map is cached too.
					hTableMeta.put(rs.getString("colname"),columnM);
				}
				//Limit the size of the table info cache
				if(MasterCacheUtil.hFieldInfo.size() <= MasterCacheUtil.FIELD_INFO_LIMIT_SIZE){
					MasterCacheUtil.hFieldInfo.put(cacheKey, hTableMeta);  
				}else{
					if(MasterCacheUtil.hFieldInfo.containsKey(cacheKey)){
						MasterCacheUtil.hFieldInfo.put(cacheKey, hTableMeta);
					}
				} 
			} 
		}catch(Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally { 
			try{ if (rs != null){rs.close(); } rs = null;
			}catch(Exception e){}
			try{ if (ps != null) {ps.close();} 	ps = null;
			}catch(Exception e){}
			try{ if (conn != null){ conn.commit(); }
			}catch(Exception e){}
			try{ if (conn != null){ conn.close(); } conn = null;
			}catch(Exception e){}
		}
		 
		// On a cache miss this returns the map just built. It is the same instance that was put in
		// the cache when there was room.
		return hTableMeta;
	}

	/**
	 * 
	 * <p>method loadDatafromPieChart</>
	 * <p>  method load the chart info. from M_CHART_PIE_PROP properties </p>
	 *
	 * @param moduleID
	 * @return
	 * @throws MasterDAOException
	 *
	 */
	public HashMap loadDatafromPieChart(String moduleID) throws MasterDAOException {
		Connection conn  = null;
		ResultSet rs     = null;
		PreparedStatement ps = null;
		HashMap result   = new HashMap();
		
		logger.info("module is a "+moduleID);
		
		try {
			
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			conn      = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			// The rows are joined through M_MODULE_FIELD, so only pie properties whose field
			// belongs to moduleID are returned.
			sql.append("SELECT TP.MF_ID,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, ");
			sql.append(" TP.WIDTH, TP.HEIGHT, TP.TABLE_NAME, TP.DATA_FIELD , TP.DESC_FIELD , TP.ORDER_BY, TP.CONDITION_VALUE ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_CHART_PIE_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				PieChartM prmPieChartM = new PieChartM();
				
				prmPieChartM.setMfID(rs.getString("MF_ID"));
				prmPieChartM.setCreateBy(rs.getString("CREATE_BY"));
				if(rs.getTimestamp("CREATE_DATE") != null){
					prmPieChartM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				prmPieChartM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null){
					prmPieChartM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				
				prmPieChartM.setWidth(rs.getInt("WIDTH"));
				prmPieChartM.setHeight(rs.getInt("HEIGHT"));
				prmPieChartM.setTableName(rs.getString("TABLE_NAME"));
				prmPieChartM.setDataFieldName(rs.getString("DATA_FIELD"));
				prmPieChartM.setDescFieldName(rs.getString("DESC_FIELD"));
				prmPieChartM.setOrderBy(rs.getString("ORDER_BY"));
				prmPieChartM.setConditionValue(rs.getString("CONDITION_VALUE"));
				
				// Keyed by MF_ID. A duplicate MF_ID keeps only the last row read.
				result.put(prmPieChartM.getMfID(), prmPieChartM);
			}
			
		}catch(Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally { 
			try{ if (rs != null){rs.close(); } rs = null;
			}catch(Exception e){}
			try{ if (ps != null) {ps.close();} 	ps = null;
			}catch(Exception e){}
			try{ if (conn != null){ conn.commit(); }
			}catch(Exception e){}
			try{ if (conn != null){ conn.close(); } conn = null;
			}catch(Exception e){}
		}
		 
		return result;
	}

	/**
	 * 
	 * <p>method loadDataPieChartFromSQL</>
	 * <p>  method load data from dynamic SQL </p>
	 *
	 * @param sqlCommand
	 * @param pieM
	 * @param jndiName
	 * @return
	 * @throws MasterDAOException
	 *
	 */
	@Override
	public HashMap loadDataPieChartFromSQL(String sqlCommand,PieChartM pieM,String jndiName) throws MasterDAOException {
		Connection conn  = null;
		ResultSet rs     = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		Vector dataFieldVec = new Vector();
		Vector descFieldVec = new Vector();

		logger.info("loadDataPieChartFromSQL SQL is "+sqlCommand);
		logger.debug(" JNDI : "+entityJNDIName);
		try {
			
			if(jndiName != null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			
			StringBuffer sql = new StringBuffer();
			
			// sqlCommand runs exactly as given. Unlike loadDataSuggestListFromSQL, session tags
			// are not replaced and no parameters are bound.
			ps = conn.prepareStatement(sqlCommand);
			rs = ps.executeQuery();
			
			int i = 0;
            while(rs.next()) {
            	// The column names come from pieM. getInt turns a NULL data value into 0, so both
            	// vectors always have one entry per row and stay aligned by index.
            	dataFieldVec.add(rs.getInt(pieM.getDataFieldName()));
            	descFieldVec.add(rs.getString(pieM.getDescFieldName())) ;  
            	
            	i++;
            }
            
            // Callers read the two vectors under these fixed keys. Both are empty when the query
            // returns no rows.
            result.put("PIE_DATA_FIELD", dataFieldVec);
            result.put("PIE_DESC_FIELD", descFieldVec);
            
            logger.debug("volume==>"+i);
		}catch(Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally { 
			try{ if (rs != null){rs.close(); } rs = null;
			}catch(Exception e){}
			try{ if (ps != null) {ps.close();} 	ps = null;
			}catch(Exception e){}
			try{ if (conn != null){ conn.commit(); }
			}catch(Exception e){}
			try{ if (conn != null){ conn.close(); } conn = null;
			}catch(Exception e){}
		}
		 
		return result;
	}
	

	/**
	 * 
	 * <p>method loadDataPrototype</>
	 * <p>  method load the MF_ID of the module fields of the given object type from M_MODULE_FIELD </p>
	 *
	 * @param moduleID
	 * @param objType
	 * @return
	 * @throws MasterDAOException
	 *
	 */
	public HashMap loadDataPrototype(String moduleID,String objType) throws MasterDAOException {
		Connection conn  = null;
		ResultSet rs     = null;
		PreparedStatement ps = null;
		HashMap result   = new HashMap();
		
		logger.info("module is a "+moduleID);
		
		try {
			
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			conn      = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT MF.MF_ID ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF WHERE MF.MODULE_ID = ? and MF.OBJ_TYPE = ? ");
			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			ps.setString(2, objType);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				// PieChartM is used here only to carry MF_ID. No other chart property is loaded.
				PieChartM prmPieChartM = new PieChartM();
				prmPieChartM.setMfID(rs.getString("MF_ID"));
				// Keyed by MF_ID. An unknown module or object type returns an empty map.
				result.put(prmPieChartM.getMfID(), prmPieChartM);
			}
			
		}catch(Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		} finally { 
			try{ if (rs != null){rs.close(); } rs = null;
			}catch(Exception e){}
			try{ if (ps != null) {ps.close();} 	ps = null;
			}catch(Exception e){}
			try{ if (conn != null){ conn.commit(); }
			}catch(Exception e){}
			try{ if (conn != null){ conn.close(); } conn = null;
			}catch(Exception e){}
		}
		 
		return result;
	}

	/**
 * Shared base for master-data reads. Every query here prefixes table names with the configured
 * schema, and each method opens and closes its own connection.
 */



	/**
	 * Read once when the instance is created. A null or empty schema name means tables are
	 * referenced without a prefix.
	 */

	/**
	 * Returns the picture properties of every field in the module, keyed by MF_ID. If two rows
	 * share an MF_ID, the later row replaces the earlier one. Any failure is rethrown as
	 * MasterDAOException with only the message.
	 */
	public HashMap loadDataPictureM(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("module is a " + moduleID);
		try {
			String schemaLocalName = schemaLocal;

			// Builds the prefix, e.g. "EAF" becomes "EAF.", so that "EAF.M_MODULE_FIELD" is
			// produced. A null or empty name gives no prefix.
			if (schemaLocalName != null && !("").equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else
				schemaLocalName = "";

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT TP.MF_ID,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, ");
			sql.append(" TP.SUBFOLDER, TP.LIMIT_SIZE, TP.FILE_TYPE ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_PICTURE_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				PicturePropM picM = new PicturePropM();
				picM.setMfID(rs.getString("MF_ID"));
				picM.setCreateBy(rs.getString("CREATE_BY"));
				// A null timestamp leaves the date unset. Calling getTime() on it without this
				// check would throw.
				if (rs.getTimestamp("CREATE_DATE") != null)
					picM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				picM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null)
					picM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				picM.setSubfolder(rs.getString("SUBFOLDER"));
				picM.setFileType(rs.getString("FILE_TYPE"));
				// getInt returns 0 when LIMIT_SIZE is SQL NULL, so null and zero cannot be told
				// apart here.
				picM.setLimitSize(rs.getInt("LIMIT_SIZE"));

				result.put(picM.getMfID(), picM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Each close step has its own try block, so a failure closing the result set still
			// lets the statement and connection be released.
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
			// Commit runs before close so the connection is returned without an open transaction.
			// Its failure is ignored so close still runs.
			try {
				if (conn != null)
					conn.commit();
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
	 * Runs the caller's select, narrowed by the key values in hKeyOfTables, and maps each column
	 * to its field ID. When several rows match, later rows overwrite earlier values, so the result
	 * holds the last row read.
	 */
	@Override
	public HashMap loadTableDataBySqlSelectRow(String sqlCommand, String tableName, HashMap hKeyOfTables,
			Vector vMapFields, String moduleID, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadTableData (String,HashMap,Vector) table as " + tableName);

		try {
			HashMap hDataType = getFieldInfo(tableName, jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			Vector vFieldIDs = new Vector(hKeyOfTables.keySet());

			// A null or empty jndiName falls back to the master data source.
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			// The check looks for "WHERE" anywhere in the upper-cased text, so any occurrence of
			// that word switches the joiner to AND. No joiner is added when there are no key
			// fields.
			if (sqlCommand.toUpperCase().indexOf("WHERE") == -1) {
				if (vFieldIDs.size() > 0)
					sqlCommand += " WHERE ";
			} else {
				if (vFieldIDs.size() > 0) {
					sqlCommand += " AND ";
				}
			}
			sql.append(sqlCommand);

			// Produces e.g. " T.A = ?  AND  T.B = ? " for keys A and B. The order follows
			// vFieldIDs and must match the binding loop below.
			for (int i = 0; i < vFieldIDs.size(); i++) {
				sql.append(" " + tableName + "." + (String) vFieldIDs.get(i) + " = ? ");
				if (i + 1 < vFieldIDs.size())
					sql.append(" AND ");
			}

			String dsql = sql.toString();
			logger.info("sql bf>>>>>>>>>>>>  " + dsql);

			// Session tags are replaced by '?' and their values collected in listPrepare. These
			// placeholders come from the caller's SQL, so they precede the key placeholders.
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			logger.info("sql af>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			int indexParam = 0;
			// Session values fill positions 1..n. indexParam ends equal to n, so the keys are
			// bound from n+1 onward. For example, with 2 session tags and 3 keys, the keys take
			// positions 3, 4 and 5.
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				indexParam++;
			}
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData (String,HashMap,Vector) === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				// The key's column must exist in the table metadata; otherwise getDataType() on
				// null throws and the whole load fails.
				ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
				logger.debug("colM/hKeyOfTables/fieldID : " + colM + "/" + hKeyOfTables + "/" + fieldID);
				generatePrepareStatment(ps, colM.getDataType(), hKeyOfTables.get(fieldID), (i + 1) + indexParam);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				logger.debug("loadTableData (String,HashMap,Vector) === in Loop result set ");
				logger.debug("loadTableData (String,HashMap,Vector) === vShowFields.size() " + vMapFields.size());
				// Display Field
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					logger.debug("moduleFieldM.getFieldID()===>" + moduleFieldM.getFieldID());
					Object objData = null;
					// Multi-select lists are loaded from their own mapping table rather than from
					// this row, and only when the field is backed by data.
					if (moduleFieldM.getObjType().equalsIgnoreCase("MSL")) {
						if (!moduleFieldM.isOnlyGUIFlag()) {
							Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
							if (vMultiSelList != null && vMultiSelList.size() > 0) {
								for (int j = 0; j < vMultiSelList.size(); j++) {
									MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList
											.get(j);
									if (null != multiSelListMappingM
											&& multiSelListMappingM.getFieldID()
													.equalsIgnoreCase(moduleFieldM.getFieldID())) {
										objData = loadTableDataForMultiSelList(multiSelListMappingM, tableName,
												hKeyOfTables, hDataType, jndiName);
										result.put(moduleFieldM.getFieldID(), objData);
									}
								}
							}
						}
					} else if (moduleFieldM.getObjType().equalsIgnoreCase("CH")
							|| moduleFieldM.getObjType().equalsIgnoreCase("MSL")
							|| moduleFieldM.getObjType().equalsIgnoreCase("LABEL")) {

						// With the new-checkbox feature, only non-tabular checkboxes are read from
						// the row. Tabular checkboxes, and every CH or LABEL field without the
						// feature, are left out of the result.
						if ("CH".equalsIgnoreCase(moduleFieldM.getObjType())
								&& FT036_NewCheckbox.getInstance().isFeatureUse()) {
							CheckBoxPropM checkBoxPropM = (CheckBoxPropM) getObjectProp(moduleID,
									moduleFieldM.getObjType(), moduleFieldM.getMfID());
							if (checkBoxPropM != null && !checkBoxPropM.isTabulartype()) {
								if (!moduleFieldM.isOnlyGUIFlag()) {
									ColumnStructureM colM = (ColumnStructureM) hDataType
											.get(moduleFieldM.getFieldID());
									objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
								} else {
									// GUI-only checkboxes have no table column metadata, so the
									// value is read as text.
									objData = generateResultSet(rs, "VARCHAR", moduleFieldM.getFieldID());
								}

								// An unset checkbox is stored as "N" rather than null.
								if (objData == null) {
									objData = "N";
								}
								result.put(moduleFieldM.getFieldID(), objData);
							}
						}
					} else {

						if (!moduleFieldM.isOnlyGUIFlag()) {
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
							// Fails with a readable message when a data-backed field has no column
							// in the table, instead of a bare null dereference.
							Checker.ifNullOrEmpty(colM, "Cuold not find column '%s' from table '%s'.",
									moduleFieldM.getFieldID(), tableName);
							objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
						} else {
							// GUI-only fields have no column metadata. DB fields are read as
							// date-time and everything else as text.
							if (moduleFieldM.getObjType().equalsIgnoreCase("DB")) {
								objData = generateResultSet(rs, "DATETIME", moduleFieldM.getFieldID());
							} else
								objData = generateResultSet(rs, "VARCHAR", moduleFieldM.getFieldID());
						}
						result.put(moduleFieldM.getFieldID(), objData);
					}
				}

				// Display Key
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);

					result.put(colM.getFieldName(), objData);
				}
			}
		} catch (Exception e) {
			logger.error("loadTableDataBySqlSelectRow", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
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
	public Hashtable loadLangObj(String entity) throws MasterDAOException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		Hashtable result = new Hashtable();
		try {
			connection = getConnection(0);

			String schemaLocalName = schemaLocal;

			if (schemaLocalName != null && !("").equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else
				schemaLocalName = "";

			StringBuffer sql = new StringBuffer();
			// values bound to the '?' placeholders, in the order they appear in the sql
			ArrayList<String> params = new ArrayList<>();
			// Every time an ENTITY_ID placeholder is appended below, entity is added to params at
			// the same point. Moving a clause without moving its params.add changes which value
			// binds where.
			if (FT040_MultiLang.getInstance().isFeatureUse()) {

				// The outer select resolves each language row to its owning entity by object type,
				// so the final filter on ENTITY_ID applies to all types.
				sql.append(" SELECT * FROM (SELECT CASE lang.obj_type ");
				sql.append(" WHEN 'ENTITY' THEN lang.obj_id ");
				sql.append(" WHEN 'MODULE' THEN (SELECT mtm.entity_id FROM " + schemaLocalName + "m_tab_module mtm ");
				sql.append(" JOIN " + schemaLocalName + "m_entity_tab met on mtm.entity_id = met.entity_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and mtm.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" and mtm.tab_id = met.tab_id WHERE mtm.module_id = lang.obj_id ");
				sql.append(" ) ");

				sql.append(" WHEN 'FIELD' THEN (SELECT met.entity_id FROM " + schemaLocalName + "m_module_field mmf ");
				sql.append(" JOIN " + schemaLocalName + "m_tab_module mtm on mmf.module_id = mtm.module_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and mtm.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" JOIN " + schemaLocalName
						+ "m_entity_tab met on mtm.entity_id = met.entity_id and mtm.tab_id = met.tab_id WHERE mmf.mf_id = lang.obj_id ");
				sql.append(" ) ");

				sql.append(" WHEN 'POPUP_COLUMN' THEN (SELECT met.entity_id FROM " + schemaLocalName
						+ "m_module_field mmf ");
				sql.append(" JOIN " + schemaLocalName + "m_popup_col_name mpc on mmf.mf_id = mpc.mf_id ");
				sql.append(" JOIN " + schemaLocalName + "m_tab_module mtm on mmf.module_id = mtm.module_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and mtm.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" JOIN " + schemaLocalName
						+ "m_entity_tab met on mtm.entity_id = met.entity_id and mtm.tab_id = met.tab_id ");
				sql.append(" WHERE mpc.popup_col_id = lang.obj_id) ");

				sql.append(" WHEN 'TAB' THEN (SELECT met.entity_id FROM " + schemaLocalName
						+ "m_entity_tab met WHERE met.tab_id = lang.obj_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and met.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" ) ");

				// Page-level buttons resolve to their module ID, while others resolve to the
				// entity of their tab.
				sql.append(
						" WHEN 'BUTTON' THEN (SELECT CASE WHEN PAGE_ACTION IN ('ENTITY_SEARCH','ENTITY_INSERT','ENTITY_UPDATE') THEN mmb.module_id ");
				sql.append(" ELSE met.entity_id  END ");
				sql.append(" FROM " + schemaLocalName + "m_metab_button mmb left join " + schemaLocalName
						+ "m_tab_module mtm on mtm.module_id = mmb.module_id  ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and mtm.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" left join " + schemaLocalName + "m_entity_tab met on met.tab_id = mtm.tab_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and met.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" WHERE mmb.button_id = lang.obj_id ) ");

				sql.append(" WHEN 'RADIO_ITEM' THEN (SELECT met.entity_id FROM " + schemaLocalName
						+ "m_module_field mmf ");
				sql.append(" JOIN " + schemaLocalName + "m_radio_prop mpc on mmf.mf_id = mpc.mf_id ");
				sql.append(" JOIN " + schemaLocalName + "m_tab_module mtm on mmf.module_id = mtm.module_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and mtm.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" JOIN " + schemaLocalName
						+ "m_entity_tab met on mtm.entity_id = met.entity_id and mtm.tab_id = met.tab_id ");
				sql.append(" WHERE mpc.radio_id = lang.obj_id  ");
				sql.append(" ) ");

				sql.append(" WHEN 'CHECKBOX_ITEM' THEN (SELECT met.entity_id FROM " + schemaLocalName
						+ "m_module_field mmf ");
				sql.append(" JOIN " + schemaLocalName + "m_checkbox_value mpc on mmf.mf_id = mpc.mf_id ");
				sql.append(" JOIN " + schemaLocalName + "m_tab_module mtm on mmf.module_id = mtm.module_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and mtm.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" JOIN " + schemaLocalName
						+ "m_entity_tab met on mtm.entity_id = met.entity_id and mtm.tab_id = met.tab_id ");
				sql.append(" WHERE mpc.checkbox_id = lang.obj_id ");
				sql.append(" ) ");

				sql.append(" WHEN 'LISTBOX_ITEM' THEN (SELECT met.entity_id FROM " + schemaLocalName
						+ "m_module_field mmf ");
				sql.append(" JOIN " + schemaLocalName + "m_list_prop mpc on mmf.mf_id = mpc.mf_id ");
				sql.append(" JOIN " + schemaLocalName + "m_tab_module mtm on mmf.module_id = mtm.module_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and mtm.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" JOIN " + schemaLocalName
						+ "m_entity_tab met on mtm.entity_id = met.entity_id and mtm.tab_id = met.tab_id ");
				sql.append(" WHERE mpc.list_id = lang.obj_id ");
				sql.append(" ) ");

				sql.append(" WHEN 'LABEL_CONTENT' THEN (SELECT met.entity_id FROM " + schemaLocalName
						+ "m_module_field mmf ");
				sql.append(" JOIN " + schemaLocalName + "m_tab_module mtm on mmf.module_id = mtm.module_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and mtm.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" JOIN " + schemaLocalName
						+ "m_entity_tab met on mtm.entity_id = met.entity_id and mtm.tab_id = met.tab_id ");
				sql.append(" WHERE mmf.mf_id = lang.obj_id ");
				sql.append(" ) ");

				sql.append(" END AS ENTITY_ID, ");
				sql.append(" lang.obj_id, lang.lang_code, lang.lang_desc, lang.obj_type ");
				sql.append(" FROM " + schemaLocalName + "m_lang lang) lang_obj WHERE lang_obj.obj_type IS NOT NULL ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and lang_obj.ENTITY_ID = ?");
					params.add(entity);
				}

			} else if (FT019_LanguageLocale.getInstance().isFeatureUse()) {
				sql.append(" SELECT m.ENTITY_ID, mf.MODULE_ID, mf.FIELD_ID, n.MF_ID, n.LANG_CODE, n.LANG_DESC FROM "
						+ schemaLocalName + "M_LANG n");
				sql.append(" ," + schemaLocalName + "M_MODULE_FIELD mf ");
				sql.append(" ," + schemaLocalName
						+ "M_TAB_MODULE m where mf.MF_ID=n.MF_ID AND mf.MODULE_ID=m.MODULE_ID");

				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and m.ENTITY_ID = ?");
					params.add(entity);
				}

			}

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());
			// Binds params in the order they were collected, which is the order of the '?' marks
			// in the text.
			for (int i = 0; i < params.size(); i++) {
				statement.setString(i + 1, params.get(i));
			}
			rs = statement.executeQuery();

			while (rs.next()) {
				Map h = new HashMap();
				if (FT040_MultiLang.getInstance().isFeatureUse()) {

					String keyLang = rs.getString("OBJ_TYPE") + "_" + rs.getString("OBJ_ID") + "_"
							+ rs.getString("LANG_CODE").toString().toUpperCase();
					h.put("OBJ_ID", rs.getString("OBJ_ID"));
					h.put("LANG_DESC", rs.getString("LANG_DESC"));
					h.put("OBJ_TYPE", rs.getString("OBJ_TYPE"));

					result.put(keyLang, h);

				} else if (FT019_LanguageLocale.getInstance().isFeatureUse()) {
					String keyLang = rs.getString("MF_ID") + "_" + rs.getString("LANG_CODE").toString().toUpperCase();
					h.put("FIELD_ID", rs.getString("FIELD_ID"));
					h.put("LANG_DESC", rs.getString("LANG_DESC"));

					result.put(keyLang, h);
				}
			}
		} catch (Exception e) {
			logger.error("loadLangObj('entity')  is error, " + e.getMessage(), e);
			throw new MasterDAOException("loadLangObj('entity')  is error, " + e.getMessage());
		} finally {
			try {
				// A failure while closing is logged but not rethrown, so results that were already
				// read are still returned.
				closeConnection(connection, rs, statement);
			} catch (Exception e) {
				logger.error("", e);
			}

		}
		return result;
	}

	
	/** The log */
	
	/**
	 * The schema name is read once per instance; an empty or null value makes every query use
	 * unqualified table names.
	 */

	/**
	 * ดึง Composite ของ module ออกมาพร้อมเรียงลำดับให้
	 */
	@Override
	public HashMap loadCompositeModule(String entity)  throws MasterDAOException {
		Connection _oCon = null;
		PreparedStatement _oPstmt = null;
		ResultSet _oRs = null;
		HashMap _hResult = new HashMap();
		try {
			_oCon = this.getConnection(0);
			
			String scm = this.schemaLocal;
			// A non-empty schema gets a trailing dot so it can prefix table names directly.
			if(scm != null && !"".equals(scm)) {
				scm = scm + ".";
			}else {
				scm = "";
			}
			StringBuffer oSQL = new StringBuffer();
			oSQL.append(" SELECT m.ENTITY_ID, n.COM_ID , m.MODULE_ID, n.MF_ID,n.FIELD_GROUP, n.SEQ FROM "+scm+"M_TAB_MODULE m ");
			oSQL.append(" ," + scm + "M_MODULE_FIELD mf ");
			oSQL.append(" ," + scm + "M_COMPOSITE_FIELD n where mf.MF_ID = n.MF_ID and mf.MODULE_ID = m.MODULE_ID ");
			// A null or empty entity leaves out the filter and loads composites for every entity.
			boolean filterByEntity = null != entity && !"".equalsIgnoreCase(entity);
			if (filterByEntity) {
				oSQL.append(" and m.ENTITY_ID = ?");
			}
			// Sorting by COM_ID, FIELD_GROUP, SEQ lets each composite's Vector be filled already
			// in group and sequence order.
			oSQL.append(" ORDER BY n.COM_ID,n.FIELD_GROUP,n.SEQ ");

			logger.debug("loadLangObj : " + oSQL.toString());
			_oPstmt = _oCon.prepareStatement(oSQL.toString());
			if (filterByEntity) {
				_oPstmt.setString(1, entity);
			}
			_oRs = _oPstmt.executeQuery();
			while (_oRs.next()) {
				String key =_oRs.getString("COM_ID");
				// Rows are grouped by COM_ID; the first row for a key creates its Vector.
				if (!_hResult.containsKey(key))
					_hResult.put(key, new Vector());
				
				Vector vModuleInComposite = (Vector) _hResult.get(key);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(_oRs.getString("MF_ID"));
				moduleFieldM.setModuleID(_oRs.getString("MODULE_ID"));
				moduleFieldM.setSeq(_oRs.getInt("SEQ"));
				moduleFieldM.setFieldGroup(_oRs.getInt("FIELD_GROUP"));
				// The object type and field ID are not set from this query, so this branch only
				// acts if ModuleFieldM gives them values by default.
				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				logger.debug("moduleFieldM MFID : " + moduleFieldM.getMfID());
				vModuleInComposite.add(moduleFieldM);
				_hResult.put(key, vModuleInComposite);
			}
		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (_oRs != null)
					_oRs.close();
				_oRs = null;
			} catch (Exception _ex) {
			}
			try {
				if (_oPstmt != null)
					_oPstmt.close();
				_oPstmt = null;
			} catch (Exception _ex) {
			}
			// Commit runs before close even for read-only queries; each close or commit failure is
			// swallowed so the next step still runs.
			try {
				if (_oCon != null)
					_oCon.commit();
			} catch (Exception _ex) {
			}
			try {
				if (_oCon != null)
					_oCon.close();
				_oCon = null;
			} catch (Exception _ex) {
			}
			
		}
		return _hResult;
	}

	@Override
	public String getConditionTabID(String fieldValue, String mfID) {

		Connection _oCon = null;
		PreparedStatement _oPstmt = null;
		ResultSet _oRs = null;
		String tabID = "";
		try {
			// The cache key joins mfID and fieldValue with no separator, so "A1"+"2" and "A"+"12"
			// share one entry.
			if(MasterCacheUtil.hConTabID.containsKey(mfID + fieldValue)) {
				return (String) MasterCacheUtil.hConTabID.get(mfID + fieldValue);
			}else {
				_oCon = this.getConnection(0);
				String scm = this.schemaLocal;
				if(scm != null && !"".equals(scm)) {
					scm = scm + ".";
				}else {
					scm = "";
				}
				StringBuffer oSQL = new StringBuffer();
				oSQL.append(" SELECT m.MF_ID, v.TAB_ID, m.TAB_CONDITION_ID ");
				oSQL.append(" FROM " + scm + "M_TAB_CONDITION m ");
				oSQL.append(" INNER JOIN " + scm + "M_LOAD_TAB v  ");
				oSQL.append(" ON m.TAB_CONDITION_ID = v.TAB_CONDITION_ID  ");
				oSQL.append(" WHERE m.MF_VALUE = ? AND m.MF_ID = ? ");

				logger.debug("select tabID : " + oSQL.toString());
				_oPstmt = _oCon.prepareStatement(oSQL.toString());
				_oPstmt.setString(1, fieldValue);
				_oPstmt.setString(2, mfID);
				_oRs = _oPstmt.executeQuery();
				while (_oRs.next()) {
					// The result is a quoted, comma-separated list such as 'T1','T2', in the order
					// the rows come back.
					tabID = tabID + (tabID.equals("") ? "'" + _oRs.getString("TAB_ID") + "'" : ",'" + _oRs.getString("TAB_ID") + "'");
				}
				
				// When no row matches the result is '' so callers always get a non-empty quoted
				// list.
				if(tabID.equals("")) {
					tabID = "''";
				}
				logger.debug("tabID>>>>>>>>>>>" + tabID);
				
				// Entries are only added while the cache holds 50000 or fewer; once above that,
				// new lookups go to the database every time.
				if(MasterCacheUtil.hConTabID.size() <= MasterCacheUtil.COM_TAB_ID_SIZE) {
					MasterCacheUtil.hConTabID.put(mfID + fieldValue, tabID);
				}

			}
		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (_oRs != null)
					_oRs.close();
				_oRs = null;
			} catch (Exception _ex) {
			}
			try {
				if (_oPstmt != null)
					_oPstmt.close();
				_oPstmt = null;
			} catch (Exception _ex) {
			}
			try {
				if (_oCon != null)
					_oCon.commit();
			} catch (Exception _ex) {
			}
			try {
				if (_oCon != null)
					_oCon.close();
				_oCon = null;
			} catch (Exception _ex) {
			}
		}
		return tabID;
	}
	
	@Override
	public void insertDataImportExcel(HashMap hData, Vector vColumn) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		try {
			String scm = this.schemaLocal;
			if(scm != null && !"".equals(scm)) {
				scm = scm + ".";
			}else {
				scm = "";
			}
			
			StringBuffer sql = new StringBuffer();
			
			sql = new StringBuffer();
			sql.append(" insert into ").append(scm).append("TMP_EXCEL");
			sql.append("( ");
			int count = 1;
			// Columns are named TMP1..TMPn by position in vColumn, not by the names in vColumn;
			// the insert needs as many TMP columns as vColumn has entries.
			for (int i=0 ; i< vColumn.size() ; i++) {
				if(count == 1) {
					sql.append(" TMP" + count + " ");
				}else {
					sql.append(" , TMP" + count + " ");
				}
				count++;
			}
			sql.append(" , VALIDATION, PROCESS_ID, TMP_ID  ");
			sql.append(" ) values ( ");
			
			// bound values, in placeholder order
			Vector<String> params = new Vector<>();
			count = 1;
			String tempData = "";
			for (int i=0 ; i< vColumn.size() ; i++) {
				
				tempData = "";
				// A missing value or the literal text "null" becomes an empty string, so the
				// placeholder count always equals vColumn.size() plus the fixed tail.
				if(hData.get(vColumn.get(i)) != null && !hData.get(vColumn.get(i)).equals("null")) {
					tempData = (String)hData.get(vColumn.get(i));
				}
				params.add(tempData);
				
				if(count == 1) {
					sql.append(" ? ");
				}else {
					sql.append(" , ? ");
				}
				count++;
			}
			// Three placeholders follow the columns, matching VALIDATION, PROCESS_ID and TMP_ID in
			// the column list; only VALIDATION goes into params, the other two are bound by index
			// afterwards.
			sql.append(" , ? , ? , ?  "); 
			// String.valueOf turns a missing VALIDATION entry into the text "null" rather than a
			// SQL NULL.
			params.add(String.valueOf(hData.get("VALIDATION")));
			sql.append(" ) ");
			
			logger.info("** insert sql import excel **  ");
			logger.info(sql.toString());
			conn = this.getConnection(0);
			ps = conn.prepareStatement(sql.toString());
			for (int i = 0; i < params.size(); i++) {
				ps.setString(i + 1, params.get(i));
			}
			// PROCESS_ID and TMP_ID fill the last two placeholders after every string value, so
			// the indexes are params.size()+1 and +2; with 3 columns and VALIDATION that makes 4
			// strings, then positions 5 and 6.
			ps.setObject(params.size() + 1, hData.get("PROCESS_ID"));
			ps.setObject(params.size() + 2, hData.get("TMP_ID"));
			ps.executeUpdate();
		} catch (Exception e) {
			logger.error("ERROR" , e);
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
	
	@Override
	public void updateDataImportExcel(HashMap hData, Vector vColumn) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		try {
			
			String scm = this.schemaLocal;
			if(scm != null && !"".equals(scm)) {
				scm = scm + ".";
			}else {
				scm = "";
			}
			
			StringBuffer sql = new StringBuffer();
			
			sql = new StringBuffer();
			sql.append(" UPDATE ").append(scm).append("TMP_EXCEL");
			
			sql.append(" SET ");
			// bound values, in placeholder order
			Vector<String> params = new Vector<>();
			int count = 1;
			String tempData = "";
			// Each SET entry pairs TMPn with the nth value in vColumn; the order of vColumn
			// decides which column gets which value.
			for (int i=0 ; i< vColumn.size() ; i++) {
				
				if(count == 1) {
					sql.append(" TMP" + count + " ");
				}else {
					sql.append(" , TMP" + count + " ");
				}
				
				tempData = "";
				if(hData.get(vColumn.get(i)) != null && !hData.get(vColumn.get(i)).equals("null")) {
					// a date field of an edited row holds a Date (ProcessExcelMany); it is staged as the file's text
					tempData = hData.get(vColumn.get(i)) instanceof Date
							? DisplayFormatUtil.DateToString((Date) hData.get(vColumn.get(i)), "dd/MM/yyyy")
							: (String)hData.get(vColumn.get(i));
				}
				
				sql.append(" = ? ");
				params.add(tempData);
				count++;
			}
			
			sql.append(" , VALIDATION = ? ");
			params.add(String.valueOf(hData.get("VALIDATION")));
			sql.append(" WHERE PROCESS_ID = ? AND TMP_ID = ? "); 
			
			logger.info("** update sql import excel **  ");
			logger.info(sql.toString());
			conn = this.getConnection(0);
			ps = conn.prepareStatement(sql.toString());
			for (int i = 0; i < params.size(); i++) {
				ps.setString(i + 1, params.get(i));
			}
			// The WHERE placeholders come after every SET placeholder, so they take the two
			// positions past the bound strings.
			ps.setObject(params.size() + 1, hData.get("PROCESS_ID"));
			ps.setObject(params.size() + 2, hData.get("TMP_ID"));
			ps.executeUpdate();
		} catch (Exception e) {
			logger.error("ERROR" , e);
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
	
	@Override
	public void clearDataImportExcel(int processID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		try {
			
			String scm = this.schemaLocal;
			if(scm != null && !"".equals(scm)) {
				scm = scm + ".";
			}else {
				scm = "";
			}
			
			StringBuffer sql = new StringBuffer();
			
			sql = new StringBuffer();
			sql.append(" DELETE FROM ").append(scm).append("TMP_EXCEL").append(" WHERE process_id = ? ");
			
			logger.info("** clear sql import excel **  ");
			logger.info(sql.toString());
			conn = this.getConnection(0);
			ps = conn.prepareStatement(sql.toString());
			// Deletes only rows for the given process ID; clearAllDataImportExcel empties the
			// whole table.
			ps.setInt(1, processID);
			ps.execute();
		} catch (Exception e) {
			logger.error("ERROR" , e);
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
	
	@Override
	public void clearAllDataImportExcel() {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		try {
			
			String scm = this.schemaLocal;
			if(scm != null && !"".equals(scm)) {
				scm = scm + ".";
			}else {
				scm = "";
			}
			
			StringBuffer sql = new StringBuffer();
			
			sql = new StringBuffer();
			sql.append(" DELETE FROM ").append(scm).append("TMP_EXCEL");
			
			logger.info("** clear All import excel **  ");
			logger.info(sql.toString());
			conn = this.getConnection(0);
			ps = conn.prepareStatement(sql.toString());
			ps.execute();
		} catch (Exception e) {
			logger.error("ERROR" , e);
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
 * This is an abstract base that reads the staging table TMP_EXCEL and M_LOAD_ENTITY. Each call
 * takes its own connection from getConnection(0) and closes it before returning.
 */

	/**
	 * This is read once per instance when it is constructed. Every query in this class qualifies
	 * its table with it.
	 */



	@Override
	public Vector loadDataImportExcel(Vector vColumn, String tableName, int processID, MasterFormHandler MasterForm) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector result = new Vector();
		int pageNumber = MasterForm.getPage();
		int showSize = MasterForm.getVolumePerPage();
		try {
			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			// A null or empty schemaLocal means the unqualified table name is used. Otherwise the
			// name is prefixed as "schema.".
			if (schemaLocalName != null) {
				if (!"".equals(schemaLocalName)) schemaLocalName = schemaLocalName + ".";
				else schemaLocalName = "";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			if (MasterForm.getModuleM().isPagingFlag()) {
				// ROWNUM is numbered in the middle query, after the inner ORDER BY has run. That
				// is why the positions follow TMP_ID order. The inner SELECT must stay sorted for
				// the pages to be stable.
				sql.append(" SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( ");
			}
			sql.append(" SELECT * FROM ").append(schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = " + processID + " ORDER BY TMP_ID ");
			if (MasterForm.getModuleM().isPagingFlag()) {
				// RECORD_POS is 1-based, so page 1 with showSize 20 keeps RECORD_POS 1 to 20
				// (start 0, end 20), and page 3 keeps 41 to 60. A page of 0 gives a negative start
				// and an empty or partial result.
				int BETWEEN_START = pageNumber * showSize - showSize;
				int BETWEEN_END = pageNumber * showSize;
				sql.append("  )  CROPROW ) WHERE RECORD_POS > " + BETWEEN_START + " and RECORD_POS <= " + BETWEEN_END + "");
			}

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());

			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				count = 1;
				HashMap temp = new HashMap();

				// The i-th entry of vColumn is paired with column TMP(i+1), so vColumn must list
				// the sheet columns in the order they were stored. If vColumn has more entries
				// than the table has TMP columns, getString throws and the rows already read are
				// returned.
				for (int i = 0; i < vColumn.size(); i++) {
					rsValue = "";
					// A null cell is left out of the map, so callers see a missing key rather than
					// a null value.
					if (rs.getString("TMP" + count) != null) {
						rsValue = rs.getString("TMP" + count);
						temp.put(vColumn.get(i), rsValue);
					}
					count++;
				}
				temp.put("TMP_ID", rs.getString("TMP_ID"));
				temp.put("PROCESS_ID", rs.getString("PROCESS_ID"));
				result.add(temp);
			}
			logger.debug("result>>>>" + result); 

		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			// The connection is committed even after a failed read. Each close runs in its own try
			// so that one failure does not skip the rest.
			try {
				if (connection != null) connection.commit();
			} catch (Exception e) {}
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {}
			try {
				if (statement != null) statement.close();
				statement = null;
			} catch (Exception e) {}
			try {
				if (connection != null) connection.close();
				connection = null;
			} catch (Exception e) {}
		}

		return result;
	}

	@Override
	public Vector loadDataImportExcelAll(Vector vColumn, String tableName, int processID) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector result = new Vector();
		try {
			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null) {
				if (!"".equals(schemaLocalName)) schemaLocalName = schemaLocalName + ".";
				else schemaLocalName = "";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ").append(schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = " + processID + " ORDER BY TMP_ID ");

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());

			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				count = 1;
				HashMap temp = new HashMap();

				for (int i = 0; i < vColumn.size(); i++) {
					rsValue = "";
					if (rs.getString("TMP" + count) != null) {
						rsValue = rs.getString("TMP" + count);
						temp.put(vColumn.get(i), rsValue);
					}
					count++;
				}
				temp.put("TMP_ID", rs.getString("TMP_ID"));
				temp.put("PROCESS_ID", rs.getString("PROCESS_ID"));
				result.add(temp);
			}
			logger.debug("result>>>>" + result); 

		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null) connection.commit();
			} catch (Exception e) {}
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {}
			try {
				if (statement != null) statement.close();
				statement = null;
			} catch (Exception e) {}
			try {
				if (connection != null) connection.close();
				connection = null;
			} catch (Exception e) {}
		}

		return result;
	}

	@Override
	public Vector loadDataImportExcelSaveProcess(Vector vColumn, String tableName, int processID, MasterFormHandler MasterForm) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector result = new Vector();
		int pageNumber = MasterForm.getPage();
		int showSize = MasterForm.getVolumePerPage();
		try {
			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null) {
				if (!"".equals(schemaLocalName)) schemaLocalName = schemaLocalName + ".";
				else schemaLocalName = "";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			if (MasterForm.getModuleM().isPagingFlag()) {
				sql.append(" SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( ");
			}
			sql.append(" SELECT * FROM ").append(schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = " + processID + " ORDER BY TMP_ID ");
			if (MasterForm.getModuleM().isPagingFlag()) {
				int BETWEEN_START = pageNumber * showSize - showSize;
				int BETWEEN_END = pageNumber * showSize;
				sql.append("  )  CROPROW ) WHERE RECORD_POS > " + BETWEEN_START + " and RECORD_POS <= " + BETWEEN_END + "");
			}

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());

			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				count = 1;
				HashMap temp = new HashMap();

				for (int i = 0; i < vColumn.size(); i++) {
					rsValue = "";
					if (rs.getString("TMP" + count) != null) {
						rsValue = rs.getString("TMP" + count);
						temp.put(vColumn.get(i), rsValue);
					} else {
						temp.put(vColumn.get(i), null);
					}
					count++;
				}
				result.add(temp);
			}
			logger.debug("result>>>>" + result); 

		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null) connection.commit();
			} catch (Exception e) {}
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {}
			try {
				if (statement != null) statement.close();
				statement = null;
			} catch (Exception e) {}
			try {
				if (connection != null) connection.close();
				connection = null;
			} catch (Exception e) {}
		}

		return result;
	}

	@Override
	public int getCountAllDataImportExcel(int processID) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		int totalResult = 0;

		try {
			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null) {
				if (!"".equals(schemaLocalName)) schemaLocalName = schemaLocalName + ".";
				else schemaLocalName = "";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COUNT(1) as TOTALCOUNT FROM ( ");
			sql.append("SELECT TMP_EXCEL.TMP_ID ");
			sql.append(" FROM " + schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = " + processID);
			sql.append(" ORDER BY TMP_ID) TC ");

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());

			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				totalResult = rs.getInt("TOTALCOUNT");
			}
			logger.debug("totalResult>>>>" + totalResult); 

		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null) connection.commit();
			} catch (Exception e) {}
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {}
			try {
				if (statement != null) statement.close();
				statement = null;
			} catch (Exception e) {}
			try {
				if (connection != null) connection.close();
				connection = null;
			} catch (Exception e) {}
		}

		return totalResult;
	}

	@Override
	public int getCountAllDataImportExcelValidate(int processID) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		int totalResult = 0;

		try {
			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null) {
				if (!"".equals(schemaLocalName)) schemaLocalName = schemaLocalName + ".";
				else schemaLocalName = "";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COUNT(1) as TOTALCOUNT FROM ( ");
			sql.append("SELECT TMP_EXCEL.TMP_ID ");
			sql.append(" FROM " + schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = " + processID + " AND VALIDATION = 'N'");
			sql.append(" ORDER BY TMP_ID) TT ");

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());

			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				totalResult = rs.getInt("TOTALCOUNT");
			}
			logger.debug("totalResult>>>>" + totalResult); 

		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null) connection.commit();
			} catch (Exception e) {}
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {}
			try {
				if (statement != null) statement.close();
				statement = null;
			} catch (Exception e) {}
			try {
				if (connection != null) connection.close();
				connection = null;
			} catch (Exception e) {}
		}

		return totalResult;
	}

	@Override
	public Vector getLoadEntity() {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector result = new Vector();

		try {
			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null) {
				if (!"".equals(schemaLocalName)) schemaLocalName = schemaLocalName + ".";
				else schemaLocalName = "";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ENTITY_ID ");
			sql.append(" FROM " + schemaLocalName).append("M_LOAD_ENTITY");

			logger.debug("load all entity : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());

			rs = statement.executeQuery();
			while (rs.next()) {
				result.add(rs.getString("ENTITY_ID"));
			}
			logger.debug("totalResult>>>>" + result); 

		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null) connection.commit();
			} catch (Exception e) {}
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {}
			try {
				if (statement != null) statement.close();
				statement = null;
			} catch (Exception e) {}
			try {
				if (connection != null) connection.close();
				connection = null;
			} catch (Exception e) {}
		}

		return result;
	}



	/**
	 * The schema name is read once, when the instance is created, and every query in this class
	 * prefixes its table names with it.
	 */

	@Override
	public EntityM loadEntityMAllTab(String entityID,MasterUserM prmMasterUserM) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		EntityM entityM = new EntityM();
		String schemaLocalName = schemaLocal;

		if (schemaLocalName != null && !"".equals(schemaLocalName)) {
			schemaLocalName = schemaLocalName + ".";
		} else {
			schemaLocalName = "";
		}

		try {

			EntityM prmEntityM;
			// A cached entity is returned only when it has no conditional tab. Entities flagged
			// IS_TAB_CONDITION = 'T' skip this return and are read again from the database on
			// every call.
			if (MasterCacheUtil.hEntity.containsKey(entityID)) {
				prmEntityM = (EntityM) MasterCacheUtil.hEntity.get(entityID);
				if (!prmEntityM.isHisConditionTab()) {
					// The role filter is applied per user to the shared cached entity. The deep
					// copy means later changes by the caller never reach the cache.
					return (EntityM) ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveTabWithRoles(prmEntityM, prmMasterUserM));
				}
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ET.ENTITY_ID , ET.ENTITY_NAME,ETAB.SEQ ,ET.CREATE_BY AS ET_CREATE_BY ,");
			sql.append(" ET.CREATE_DATE AS ET_CREATE_DATE, ET.UPDATE_BY AS ET_UPDATE_BY, ET.UPDATE_DATE AS ET_UPDATE_DATE, ");
			sql.append(" ET.HISTORY_FLAG, ET.UNCREATE_USER, ");
			sql.append(" ETAB.TAB_ID, ETAB.TAB_CODE, ET.TEMPLATE_CODE, ET.THEME_CODE, ET.DEFAULT_SEARCH, ");
			sql.append(" ET.DEFAULT_INSERT ,ET.SHOW_CHECKBOX, ET.REQUIRE_WF, ET.WF_WQ, ET.DEFAULT_PTID, ET.HIDE_TAB, ");
			sql.append(" ET.VIEW_MODE_FLAG , ET.LOAD_TAB , ET.COPY_ALL_LIST , ET.SHOW_RADIOBOX , ET.UNSHOW_MULTIRESULT , ET.UNRS_DEF_SEARCH , ET.HIS_BUDDHIST_FLAG , ET.IS_TAB_CONDITION ");

			// These optional columns must be selected exactly when the same feature flags are
			// checked below. Reading ACL_FLAG, SAVE_PAGING_MANY or LOAD_TAB_DEFAULT without
			// selecting it would make getString fail.
			if (FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", ET.ACL_FLAG");
				sql.append(", ET.DF_ACL_MODE");
			}
			sql.append(", ET.RS_DATE_FORMAT");
			sql.append(", ET.RS_BUDDHIST_FLAG");

			if (FT029_DBPagingMany.getInstance().isFeatureUse()) {
				sql.append(", ET.SAVE_PAGING_MANY");
			}

			if (FT030_LoadTabDefault.getInstance().isFeatureUse()) {
				sql.append(", ETAB.LOAD_TAB_DEFAULT ");
			}

			// With schemaLocal "CORE" this reads CORE.M_ENTITY. With a null or empty schema the
			// table name is left unqualified.
			sql.append(" FROM " + schemaLocalName + "M_ENTITY ET , " + schemaLocalName + "M_ENTITY_TAB ETAB ");
			sql.append(" WHERE ET.ENTITY_ID = ETAB.ENTITY_ID AND ET.ENTITY_ID = ? ");
			// Tabs come back ordered by SEQ, then TAB_CODE, and the vector keeps that order.
			sql.append(" ORDER BY ETAB.SEQ ,ETAB.TAB_CODE ");

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery();

			int count = 0;
			Vector vEntityTab = new Vector();
			while (rs.next()) {

				// The join repeats the entity columns on every tab row. Only the first row is used
				// to fill the entity, and every row adds one tab.
				if (count == 0) {

					// ///////////////// EntityM////////////////////////////////////
					entityM.setEntityID(rs.getString("ENTITY_ID"));
					entityM.setEntityName(rs.getString("ENTITY_NAME"));
					entityM.setCreateBy(rs.getString("ET_CREATE_BY"));

					if (rs.getTimestamp("ET_CREATE_DATE") != null) {
						entityM.setCreateDate(new Date(rs.getTimestamp("ET_CREATE_DATE").getTime()));
					}

					entityM.setUpdateBy(rs.getString("ET_UPDATE_BY"));

					if (rs.getTimestamp("ET_UPDATE_DATE") != null) {
						entityM.setCreateDate(new Date(rs.getTimestamp("ET_UPDATE_DATE").getTime()));
					}

					entityM.setTemplateCode(rs.getString("TEMPLATE_CODE"));
					entityM.setThemeCode(rs.getString("THEME_CODE"));
					entityM.setDefaultSearchFlag(rs.getString("DEFAULT_SEARCH"));
					entityM.setDefaultInsertFlag(rs.getString("DEFAULT_INSERT"));

					entityM.setEntityURLs(this.loadEntityURLM(entityID));
					if ("Y".equalsIgnoreCase(rs.getString("SHOW_CHECKBOX"))) {
						entityM.setShowCheckBox(true);
					}

					if ("Y".equalsIgnoreCase(rs.getString("REQUIRE_WF"))) {
						entityM.setRequireWFFlag(true);
					}

					if ("Y".equalsIgnoreCase(rs.getString("WF_WQ"))) {
						entityM.setWfWQ(true);
					}

					if ("Y".equalsIgnoreCase(rs.getString("HIDE_TAB"))) {
						entityM.setHideTab(true);
					}

					if ("Y".equalsIgnoreCase(rs.getString("VIEW_MODE_FLAG"))) {
						entityM.setViewModeFlag(true);
					}

					logger.debug("LOAD TAB" + rs.getString("LOAD_TAB"));
					if ("Y".equalsIgnoreCase(rs.getString("LOAD_TAB"))) {
						entityM.setLoadTab(true);
					}
					logger.debug("LOAD TAB 1" + entityM.isLoadTab());

					entityM.setDefaultPTID(rs.getString("DEFAULT_PTID"));

					if ("Y".equalsIgnoreCase(rs.getString("HISTORY_FLAG"))) {
						entityM.setHistoryFlag(true);
					}

					if ("Y".equalsIgnoreCase(rs.getString("UNCREATE_USER"))) {
						entityM.setUnCreateUser(true);
					}

					if ("Y".equalsIgnoreCase(rs.getString("COPY_ALL_LIST"))) {
						entityM.setCopyAllList(true);
					}

					if ("Y".equalsIgnoreCase(rs.getString("SHOW_RADIOBOX"))) {
						entityM.setShowRadio(true);
					}
					if ("Y".equalsIgnoreCase(rs.getString("UNSHOW_MULTIRESULT"))) {
						entityM.setUnShowMultiResult(true);
					}

					if ("Y".equalsIgnoreCase(rs.getString("UNRS_DEF_SEARCH"))) {
						entityM.setUnRsDefSearch(true);
					}
		
					
					if ("Y".equalsIgnoreCase(rs.getString("HIS_BUDDHIST_FLAG"))) {
						entityM.setHisBuddhistFlag(true);
					}
					
					if ("T".equalsIgnoreCase(rs.getString("IS_TAB_CONDITION"))) {
						entityM.setHisConditionTab(true);
					}

					// The ACL columns are read only when FT024 is on, which is the same condition
					// that added them to the SELECT.
					if (FT024_AccessControl.getInstance().isFeatureUse()) {
						if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
							entityM.setAclFlag(true);
							entityM.setDfAclMode(rs.getString("DF_ACL_MODE"));
							entityM.setAclMode(rs.getString("DF_ACL_MODE"));
						}
						ConditionDaoImpl conditionDaoImpl = new ConditionDaoImpl();
						entityM.sethAccessControl(conditionDaoImpl.getHAccessControl(entityID));
					}

					entityM.setRsDateFormat(rs.getString("RS_DATE_FORMAT"));
					entityM.setRsBuddhistFlag(rs.getString("RS_BUDDHIST_FLAG"));

					if (FT029_DBPagingMany.getInstance().isFeatureUse() && "Y".equalsIgnoreCase(rs.getString("SAVE_PAGING_MANY"))) {

						entityM.setSavePagingMany(true);

					}
					entityM.setEntityActions(this.loadDatafromModuleAction(entityID));
					
					//Custom JS rules
					if (FT033_JSRules.getInstance().isFeatureUse()) {
						entityM.setJsRules(this.getJsRules(entityID));
					}

					// ///////////////// EntityTabM////////////////////////////////////
					EntityTabM entityTabM = new EntityTabM();
					entityTabM.setTabID(rs.getString("TAB_ID"));
					entityTabM.setTabCode(rs.getString("TAB_CODE"));

					if (FT030_LoadTabDefault.getInstance().isFeatureUse() && "Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT"))) {

						entityTabM.setLoadTabDefault(true);

					}

					vEntityTab.addElement(entityTabM);
				} else {
					// ///////////////// EntityTabM////////////////////////////////////
					EntityTabM entityTabM = new EntityTabM();
					entityTabM.setTabID(rs.getString("TAB_ID"));
					entityTabM.setTabCode(rs.getString("TAB_CODE"));
					entityTabM.setSeq(rs.getInt("SEQ"));

					if (FT030_LoadTabDefault.getInstance().isFeatureUse() && "Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT"))) {

						entityTabM.setLoadTabDefault(true);

					}

					vEntityTab.addElement(entityTabM);
				}

				count++;
			}
			// No rows means the entity ID has no tab rows. This becomes a MasterDAOException
			// through the catch below, and nothing is cached.
			if (count == 0) {
				throw new Exception(entityID + ": " + "Entity or entity tab not found.");
			}

			entityM.setEntityTabs(vEntityTab);

			// Cache
			if (MasterCacheUtil.hEntity.size() <= MasterCacheUtil.ENTITY_LIMIT_SIZE) {
				MasterCacheUtil.hEntity.put(entityID, entityM);
			}

			// The entity is stored in the cache before the role filter, so each user gets a
			// filtered copy of the same unfiltered entry.
			return (EntityM) ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveTabWithRoles(entityM, prmMasterUserM));

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {

			// The commit runs before the close. Each cleanup step has its own try, so a failure in
			// one never skips the others.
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

	}

	@Override
	public HashMap<String, ArrayList<AccessControlM>> loadAccessControlList(String entityID) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String schemaLocalName = schemaLocal;

		if (schemaLocalName != null && !"".equals(schemaLocalName)) {
			schemaLocalName = schemaLocalName + ".";
		} else {
			schemaLocalName = "";
		}
		HashMap<String, ArrayList<AccessControlM>> hAccessControlM = new HashMap<String, ArrayList<AccessControlM>>();
		ArrayList<AccessControlM> accessControlMList = new ArrayList<AccessControlM>();

		try {

			// A cache hit returns a deep copy, so callers can change the map without affecting the
			// cached one.
			if (MasterCacheUtil.hAccessControl.containsKey(entityID)) {
				return (HashMap<String, ArrayList<AccessControlM>>) ObjectCloner.deepCopy(MasterCacheUtil.hAccessControl.get(entityID));
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT DISTINCT ACCESS_CONTROL_ID, ENTITY_ID , M_ACCESS_CONTROL.OBJ_TYPE, M_ACCESS_CONTROL.OBJ_ID, ROLE_ID, USER_ID, ACCESS_MODE,");
			sql.append(" M_ACCESS_CONDITION.ACCESS_CONDITION_ID, M_ACCESS_CONDITION.MF_ID AS MF_ID_1, M_ACCESS_CONDITION.CONDITION_VALUE, M_ACCESS_CONDITION.MF_ID_2 AS MF_ID_2, M_ACCESS_CONDITION.CONDITION_VALUE_2, ");
			sql.append(" M_MODULE_FIELD.FIELD_ID, M_MODULE_FIELD.MODULE_ID AS MODULE_ID_1, ");
			sql.append(" M_MODULE_FIELD_2.FIELD_ID AS FIELD_ID_2, M_MODULE_FIELD_2.MODULE_ID AS MODULE_ID_2 ");
			sql.append(" FROM " + schemaLocalName + "M_ACCESS_CONTROL ");
			sql.append(" LEFT JOIN " + schemaLocalName + "M_ACCESS_CONDITION ON M_ACCESS_CONTROL.ACCESS_CONDITION_ID = M_ACCESS_CONDITION.ACCESS_CONDITION_ID ");
			sql.append(" LEFT JOIN " + schemaLocalName + "M_MODULE_FIELD ON M_ACCESS_CONDITION.MF_ID = M_MODULE_FIELD.MF_ID ");
			sql.append(" LEFT JOIN " + schemaLocalName + "M_MODULE_FIELD M_MODULE_FIELD_2 ON M_ACCESS_CONDITION.MF_ID_2 = M_MODULE_FIELD_2.MF_ID ");
			sql.append(" WHERE M_ACCESS_CONTROL.ENTITY_ID = ? ORDER BY ACCESS_CONTROL_ID ");

			String dsql = sql.toString();

			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery();

			int count = 0;
			AccessControlM accessControlM = new AccessControlM();
			String prevAccessControlID = null;
			while (rs.next()) {

				String objType = rs.getString("OBJ_TYPE");
				String objID = rs.getString("OBJ_ID");

				// Controls are grouped by object, for example OBJ_TYPE "TAB" and OBJ_ID "T01" give
				// the key "TAB__T01". A new list is created only the first time a key is seen.
				if (!hAccessControlM.containsKey(objType + "__" + objID)) {
					accessControlMList = new ArrayList<AccessControlM>();
					hAccessControlM.put(objType + "__" + objID, accessControlMList);
				}

				// Rows are ordered by ACCESS_CONTROL_ID, so all rows for one control arrive one
				// after another. A new control starts only when the ID changes. Each further row
				// for the same ID adds another condition to it.
				if (!rs.getString("ACCESS_CONTROL_ID").equals(prevAccessControlID)) {
					accessControlM = new AccessControlM();
					accessControlM.setEntityID(rs.getString("ENTITY_ID"));
					accessControlM.setObjType(rs.getString("OBJ_TYPE"));
					accessControlM.setObjID(rs.getString("OBJ_ID"));
					accessControlM.setRoleID(rs.getString("ROLE_ID"));
					accessControlM.setUserID(rs.getString("USER_ID"));
					accessControlM.setAccessMode(rs.getString("ACCESS_MODE"));

					accessControlMList.add(accessControlM);
				}

				if (accessControlM != null) {

					// Because M_ACCESS_CONDITION is left joined, a control with no condition still
					// yields one condition object whose fields are all null.
					AccessConditionM accessConditionM = new AccessConditionM();
					accessConditionM.setAccessControlID(rs.getString("ACCESS_CONDITION_ID"));
					accessConditionM.setMfID(rs.getString("MF_ID_1"));
					accessConditionM.setConditionValue(rs.getString("CONDITION_VALUE"));
					accessConditionM.setFieldID(rs.getString("FIELD_ID"));
					accessConditionM.setModuleID(rs.getString("MODULE_ID_1"));
					accessConditionM.setMfID_2(rs.getString("MF_ID_2"));
					accessConditionM.setConditionValue_2(rs.getString("CONDITION_VALUE_2"));
					accessConditionM.setFieldID_2(rs.getString("FIELD_ID_2"));
					accessConditionM.setModuleID_2(rs.getString("MODULE_ID_2"));
					accessControlM.getAccessConditionList().add(accessConditionM);
				}

			}

			// Cache
			if (MasterCacheUtil.hAccessControl.size() <= MasterCacheUtil.ACCESS_CONTROL_LIMIT_SIZE) {
				MasterCacheUtil.hAccessControl.put(entityID, hAccessControlM);
			}
			logger.debug("MasterCacheUtil.hEntity.size()>>>>>" + MasterCacheUtil.hAccessControl.size());
			return (HashMap<String, ArrayList<AccessControlM>>) ObjectCloner.deepCopy(hAccessControlM);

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

	}

	/**
	 * Builds a map from MF_ID to its map box properties for every field of the module that has a
	 * row in M_MAPBOX_PROP. A module with no such fields gives an empty map, not null.
	 */
	public HashMap loadDatafromMapBox(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadDatafromMapBox module is a " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CP.MF_ID, CP.TABLE_NAME, CP.COLUMN_COUNT ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName + "M_MAPBOX_PROP CP WHERE MF.MF_ID = CP.MF_ID AND MF.MODULE_ID = ?  ");

			String dsql = sql.toString();
			logger.debug("loadDatafromCheckBox sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();

			while (rs.next()) {
				MapBoxPropM prmMapBoxPropM = new MapBoxPropM();
				prmMapBoxPropM.setMfID(rs.getString("MF_ID"));
				prmMapBoxPropM.setTableName(rs.getString("TABLE_NAME"));
				prmMapBoxPropM.setColumnCount(rs.getInt("COLUMN_COUNT"));
				// Each row runs a further mapping lookup while this result set is still open, so
				// one query is made per field.
				prmMapBoxPropM.setMapBoxMapping(this.loadDatafromMapBoxMapping(rs.getString("MF_ID"), null));
				// If MF_ID appears more than once, the last row read replaces the earlier ones.
				result.put(rs.getString("MF_ID"), prmMapBoxPropM);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {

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
			// Here the result set and statement are closed before the commit, and then the
			// connection is closed last.
			try {
				if (conn != null)
					conn.commit();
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


	
	
	
	/*
	 * Table MapBox
	 */
	@Override
	public ArrayList<MapBoxMappingM> loadDatafromMapBoxMapping(String mfID, String moduleID ) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		// At least one filter is required; with both null the WHERE 1=1 query would return every
		// mapping row.
		if(mfID == null && moduleID == null)
			throw new MasterDAOException("loadDatafromMapBoxMapping require mfID or moduleID ");
		
		logger.info("loadDatafromMapBoxMapping mfID is a "+mfID);
		try{
			// A null or empty schema gives unqualified table names; otherwise the schema and a dot
			// are prefixed, for example "MST" becomes "MST.M_MAPBOX_MAPPING".
			String schemaLocalName = this.schemaLocal;
			if(schemaLocalName == null || "".equals(schemaLocalName))
				schemaLocalName = "";
			else
				schemaLocalName = schemaLocalName+".";
			
			conn = getConnection(0);
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CP.MF_ID,CP.PARENT_KEY,MAPBOX_KEY,MAP_ID, LABEL_COLUMN, MF.FIELD_ID ");
			sql.append(" FROM "+schemaLocalName+"M_MAPBOX_MAPPING CP ");
			sql.append(" JOIN "+schemaLocalName+"M_MODULE_FIELD MF ON CP.MF_ID = MF.MF_ID ");
			sql.append(" WHERE 1=1   ");
			if(mfID != null)
				sql.append(" AND CP.MF_ID  = ?   ");
			if(moduleID != null)
				sql.append(" AND MF.MODULE_ID  = ?   ");
			
			String dsql = sql.toString();
			logger.debug("loadDatafromMapBoxMapping sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			// Parameter indexes follow the order the optional conditions were appended: with only
			// moduleID set, it binds to index 1.
			int p = 0;
			if(mfID != null){
				p++;
				ps.setString(p, mfID);
			}
			if(moduleID != null){
				p++;
				ps.setString(p, moduleID);
			}
			rs = ps.executeQuery();
			while (rs.next()){
				
				MapBoxMappingM prmMapBoxMappingM = new MapBoxMappingM();
				prmMapBoxMappingM.setMfID(rs.getString("MF_ID"));
				prmMapBoxMappingM.setParentKey(rs.getString("PARENT_KEY"));
				prmMapBoxMappingM.setMapBoxKey(rs.getString("MAPBOX_KEY"));
				prmMapBoxMappingM.setMapID(rs.getString("MAP_ID"));
				prmMapBoxMappingM.setLabelColumn(rs.getString("LABEL_COLUMN"));
				prmMapBoxMappingM.setFieldID(rs.getString("FIELD_ID"));			
				result.add(prmMapBoxMappingM); //add to list
			}
		}catch(Exception e){
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} 
			catch (Exception ex) 
			{
			}
			// Commit runs after the result set and statement close and before the connection
			// closes; failures at any of these steps are ignored, so a failed commit does not
			// change the result returned.
			try {
				if (conn != null) {
					conn.commit();
				}
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} 
			catch (Exception ex) 
			{
			}
		}
		
		return result;
	}
	
	
	/*
	 * Debug ResultSet
	*/
	public void printColumnMetaData(ResultSet rs ){
		
		try{
			StringBuffer str = new StringBuffer();
		    if(rs != null){
		    	ResultSetMetaData metaData = rs.getMetaData();
		
		    	// JDBC column indexes start at 1
		    	for( int i=1 ; i<=metaData.getColumnCount() ; i++ ){
		    		str.append(metaData.getColumnName(i)+",");
		    	}
		    }
		    logger.debug("ALL Columns in result set: " + str);
	        
	   	}catch (Exception e) {
			logger.error("",e);
		}
	}
	
	
	
	@Override
	public Vector loadTableNameForCheckBoxMapping(String moduleID)throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector(); 
		logger.debug(" loadTableNameForCheckBoxMapping moduleID as "+moduleID);
		try{
						
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			String schemaLocalName = this.schemaLocal;
			if(schemaLocalName == null || "".equals(schemaLocalName))
				schemaLocalName = "";
			else
				schemaLocalName = schemaLocalName+".";
			
			// DISTINCT collapses duplicate rows from the three-way join. Each row becomes its own
			// CheckBoxPropM holding a one-element mapping list, so a table with several mappings
			// appears once per mapping rather than grouped.
			sql.append(" SELECT DISTINCT MCM.MF_ID,  MMF.FIELD_ID , MCM.PARENT_KEY, MCM.CHECKBOX_KEY, MCP.TABLE_NAME ");
			sql.append(" FROM "+schemaLocalName+"M_CHECKBOX_MAPPING MCM, "+schemaLocalName+"M_CHECKBOX_PROP MCP, "+schemaLocalName+"M_MODULE_FIELD MMF  ");
			sql.append(" WHERE MMF.MF_ID = MCM.MF_ID AND MMF.OBJ_TYPE = 'CH'");
			sql.append(" AND MCM.MF_ID = MCP.MF_ID ");
			sql.append(" AND MCP.TABULARTYPE = 'Y' ");
			sql.append(" AND MMF.MODULE_ID = ? ");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				
				CheckBoxPropM prmCheckBoxPropM = new CheckBoxPropM();
				prmCheckBoxPropM.setTableName(rs.getString("TABLE_NAME"));
				
				CheckBoxMappingM checkBoxMappingM = new CheckBoxMappingM();
				checkBoxMappingM.setMfID(rs.getString("MF_ID"));
				checkBoxMappingM.setParentKey(rs.getString("PARENT_KEY"));
				checkBoxMappingM.setCheckBoxKey(rs.getString("CHECKBOX_KEY"));
				
				ArrayList checkBoxMappingList = new ArrayList();
				checkBoxMappingList.add(checkBoxMappingM);
				
				prmCheckBoxPropM.setCheckBoxMapping(checkBoxMappingList);
				
				result.add(prmCheckBoxPropM);
			}
		}catch (Exception e) {
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (conn != null) {
					conn.commit();
				}
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} 
			catch (Exception ex) 
			{
			}
		}
		
		return result;
	}
	

	@Override
	public Vector loadTableNameForGGMApMapping(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector(); 
		logger.debug(" loadTableNameForGGMApMapping moduleID as "+moduleID);
		try{
						
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			String schemaLocalName = this.schemaLocal;
			if(schemaLocalName == null || "".equals(schemaLocalName))
				schemaLocalName = "";
			else
				schemaLocalName = schemaLocalName+".";
			
			sql.append(" SELECT DISTINCT MMM.MF_ID,  MMF.FIELD_ID , MMM.PARENT_KEY, MMM.MAPBOX_KEY, MMP.TABLE_NAME ");
			sql.append(" FROM "+schemaLocalName+"M_MAPBOX_MAPPING MMM, "+schemaLocalName+"M_MAPBOX_PROP MMP, "+schemaLocalName+"M_MODULE_FIELD MMF  ");
			// Only MAP fields are matched, and each result row yields its own MapBoxPropM with a
			// single mapping entry.
			sql.append(" WHERE MMP.MF_ID = MMM.MF_ID AND MMF.OBJ_TYPE = 'MAP'");
			sql.append(" AND MMM.MF_ID = MMF.MF_ID ");
			sql.append(" AND MMF.MODULE_ID = ? ");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				
				MapBoxPropM prmMapBoxPropM = new MapBoxPropM();
				prmMapBoxPropM.setTableName(rs.getString("TABLE_NAME"));
				
				MapBoxMappingM mapBoxMappingM = new MapBoxMappingM();
				mapBoxMappingM.setMfID(rs.getString("MF_ID"));
				mapBoxMappingM.setParentKey(rs.getString("PARENT_KEY"));
				mapBoxMappingM.setMapBoxKey(rs.getString("MAPBOX_KEY"));
				
				ArrayList mapBoxMappingList = new ArrayList();
				mapBoxMappingList.add(mapBoxMappingM);
				
				prmMapBoxPropM.setMapBoxMapping(mapBoxMappingList);
				
				result.add(prmMapBoxPropM);
			}
		}catch (Exception e) {
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (conn != null) {
					conn.commit();
				}
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} 
			catch (Exception ex) 
			{
			}
		}
		
		return result;
	}
	
	

	@Override
	public Vector<MatrixModuleM> loadDatafromModuleMatrix(String moduleID) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector<MatrixModuleM> vMatrixModuleM = new Vector<MatrixModuleM>();
		logger.info("loadDatafromModuleMatrix "+moduleID); 
		try{
			String schemaLocalName = this.schemaLocal;
			if(schemaLocalName == null || "".equals(schemaLocalName))
				schemaLocalName = "";
			else
				schemaLocalName = schemaLocalName+".";
			
			// A cache hit returns a deep copy, so callers may change the returned Vector without
			// altering the cached entry; the stored value is also a deep copy made below.
			if(MasterCacheUtil.hMatrixModule.containsKey(moduleID)){
				logger.debug("module matrix on cache : "+moduleID);
				return (Vector)ObjectCloner.deepCopy(MasterCacheUtil.hMatrixModule.get(moduleID));
			}
			
			conn = getConnection(0);
			
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT  MMM.MODULE_ID , MMM.MATRIX_ID , MMM.MODULE_TYPE , MMM.TABLE_ID, MMM.SQL_SHOWLIST ");
			sql.append("       ,MMM.SQL_DEFAULT, MMM.LOAD_TYPE , MT.TABLE_NAME , MMM.WHERE_SHOW_LIST  ");
			sql.append("       ,MMM.CREATE_BY , MMM.CREATE_DATE, MMM.UPDATE_BY, MMM.UPDATE_DATE ");
			sql.append(" FROM "+schemaLocalName+"M_MATRIX_MODULE MMM, "+schemaLocalName+"M_TABLE MT ");
			// Table IDs are compared case-insensitively; modules whose TABLE_ID has no M_TABLE row
			// are dropped by the inner join.
			sql.append(" WHERE  UPPER(MT.TABLE_ID) = UPPER(MMM.TABLE_ID) AND MMM.MODULE_ID = ? ");
			sql.append(" ORDER BY MMM.MODULE_TYPE,MMM.SEQ ");
			
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				MatrixModuleM matrixModuleM = new MatrixModuleM();
				matrixModuleM.setModuleID(rs.getString("MODULE_ID"));

				//set value
				matrixModuleM.setMatrixID(rs.getString("MATRIX_ID"));
				matrixModuleM.setModuleType(rs.getString("MODULE_TYPE"));
				matrixModuleM.setTableID(rs.getString("TABLE_ID"));
				
				matrixModuleM.setCreateBy(rs.getString("CREATE_BY"));
				// Timestamps are reduced to java.sql.Date, which keeps the millisecond value but
				// whose string form shows only the date part.
				if(rs.getTimestamp("CREATE_DATE")!= null){
					matrixModuleM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				matrixModuleM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE")!= null){
					matrixModuleM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				
				matrixModuleM.setTableName(rs.getString("TABLE_NAME"));
				matrixModuleM.setSqlShowList(rs.getString("SQL_SHOWLIST"));
				matrixModuleM.setSqlDefault(rs.getString("SQL_DEFAULT"));
				matrixModuleM.setWhereShowList(rs.getString("WHERE_SHOW_LIST"));
				
				
				
				vMatrixModuleM.add(matrixModuleM);
			}
			
			// Caching stops once the map holds more than 1000000 modules; uncached modules are
			// then read from the database on every call.
			if(MasterCacheUtil.hMatrixModule.size()<=1000000){
				MasterCacheUtil.hMatrixModule.put(moduleID,ObjectCloner.deepCopy(vMatrixModuleM));
			}
			logger.debug("MasterCacheUtil.hMatrixModule.size()>>>>>"+MasterCacheUtil.hMatrixModule.size());
			
		}catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (conn != null) {
					conn.commit();
				}
			} 
			catch (Exception ex) 
			{
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} 
			catch (Exception ex) 
			{
			}
		}
		
		return vMatrixModuleM;
	}

	@Override
	public Vector loadDatafromModuleFieldMatrix(String entityID,String tabID,String moduleID, MasterUserM masterUserM) throws  MasterDAOException{
			Connection conn = null;
			ResultSet rs = null;
			PreparedStatement ps = null;
			Vector result = new Vector();
			logger.info("Class ---------- loadDatafromModuleFieldMatrix as "+moduleID);
			try{
				String schemaLocalName = this.schemaLocal;
				if(schemaLocalName == null || "".equals(schemaLocalName))
					schemaLocalName = "";
				else
					schemaLocalName = schemaLocalName+".";
				
				// Unlike the module matrix cache, this cache returns the stored Vector itself, and
				// the role filter below receives it directly. Any change the filter or a caller
				// makes to these MatrixPropM objects is seen by every later caller for the same
				// moduleID.
				if(MasterCacheUtil.hMatrixField.containsKey(moduleID)){
					Vector prmModulefields = (Vector)MasterCacheUtil.hMatrixField.get(moduleID);
					return UserManagement.getInstance().checkHaveFieldWithRolesMatrix(entityID,tabID,moduleID, prmModulefields,masterUserM);
				}
			
				// Dependency fields are loaded before this method opens its own connection, so the
				// two reads never share one connection or transaction.
				HashMap hFieldDependency = loadDataForDependencyField(moduleID);
				logger.debug("### hFieldDependency -> "+hFieldDependency);
				
				conn = getConnection(0);
				StringBuffer sql = new StringBuffer();
				sql.append("SELECT MMM.MODULE_ID, MMF.MATRIX_ID , MMF.MTX_FIELD_ID , MMF.MF_ID, MMF.FIELD_ID, MMF.SHOW_FIELD_NAME, ");
				sql.append("       MMM.MODULE_TYPE,MMF.SHOW_RESULT,MMF.SHOW_LABEL,MMF.SHOW_SEQ , MMF.ALIGNMENT, ");
				sql.append("       MMF.CREATE_BY,MMF.CREATE_DATE,MMF.UPDATE_BY,MMF.UPDATE_DATE , MT.TABLE_ID , MMF.MAPPING_KEY, ");
				sql.append("       MF.OBJ_TYPE,MFP.PROPERTY_CODE , MF.ONLY_GUI_FLAG ");
				sql.append(" FROM ");
				sql.append(" "+schemaLocalName+"M_TABLE MT,");
				sql.append(" "+schemaLocalName+"M_MATRIX_MODULE MMM,");
				sql.append(" "+schemaLocalName+"M_MATRIX_FIELD MMF ");
				sql.append(" LEFT JOIN "+schemaLocalName+"M_MODULE_FIELD MF ON MMF.MF_ID = MF.MF_ID ");
				sql.append(" LEFT JOIN "+schemaLocalName+"M_FIELD_PROPERTY MFP ON MF.MF_ID = MFP.MF_ID ");
				sql.append(" WHERE UPPER(MT.TABLE_ID) = UPPER(MMM.TABLE_ID)  ");
				sql.append(" AND MMM.MATRIX_ID = MMF.MATRIX_ID ");
				sql.append(" AND MMM.MODULE_ID = ? ");
				// SHOW_SEQ ordering within each matrix is what gives callers the field display
				// order; the LEFT JOINs keep matrix fields that have no module field or property
				// row, leaving OBJ_TYPE and PROPERTY_CODE null.
				sql.append(" ORDER BY MMM.MODULE_TYPE,MMM.MATRIX_ID, MMF.SHOW_SEQ ");
				String dsql = sql.toString();
				logger.info(" loadDatafromModuleFieldMatrix sql>>>>>>>>>>>>  "+dsql);
				ps = conn.prepareStatement(dsql);
				ps.setString(1, moduleID);
				rs = ps.executeQuery();
				while (rs.next()) {

					MatrixPropM matrixPropM = new MatrixPropM();

					matrixPropM.setModuleID(rs.getString("MODULE_ID"));
					matrixPropM.setMatrixID(rs.getString("MATRIX_ID"));
					matrixPropM.setMtxFieldID(rs.getString("MTX_FIELD_ID"));
					matrixPropM.setMfID(rs.getString("MF_ID"));
					matrixPropM.setFieldID(rs.getString("FIELD_ID"));

					matrixPropM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
					matrixPropM.setShowType(rs.getString("MODULE_TYPE"));
					// getInt returns 0 for a NULL SHOW_SEQ, so unsequenced fields cannot be told
					// apart from sequence 0.
					matrixPropM.setShowSeq(rs.getInt("SHOW_SEQ"));
					matrixPropM.setShowResult(rs.getString("SHOW_RESULT"));

					matrixPropM.setShowLabel(rs.getString("SHOW_LABEL"));
					matrixPropM.setCreateBy(rs.getString("CREATE_BY"));
					matrixPropM.setMappingKey(rs.getString("MAPPING_KEY"));
					matrixPropM.setObjType(rs.getString("OBJ_TYPE"));
					matrixPropM.setObjProperty(rs.getString("PROPERTY_CODE"));
					matrixPropM.setOnlyGuiFlag(rs.getString("ONLY_GUI_FLAG"));
					matrixPropM.setAlignment(rs.getString("ALIGNMENT"));
					if(rs.getTimestamp("CREATE_DATE")!= null){
						matrixPropM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
					}
					matrixPropM.setUpdateBy(rs.getString("UPDATE_BY"));
					if(rs.getTimestamp("UPDATE_DATE")!= null){
						matrixPropM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
					}
					matrixPropM.setTableID(rs.getString("TABLE_ID"));
					
					//ใส่ค่าแบบ field dependency
					if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID") ) ){
						matrixPropM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
					}
					
					
					result.addElement(matrixPropM);

				}
				// New modules are cached only while the map holds at most 500000 entries; past
				// that, each call for an uncached module queries the database again. Existing
				// entries are never evicted here.
				if(MasterCacheUtil.hMatrixField.size()<=MasterCacheUtil.MATRIX_FIELD_LIMIT_SIZE){
					// The Vector stored here is the same object later passed to the role check and
					// then served from the cache on every hit; it holds every row for the module,
					// before role filtering.
					MasterCacheUtil.hMatrixField.put(moduleID,result);
				}
				
			}catch (Exception e) {
				logger.error("ERROR",e);
				throw new MasterDAOException(e.getMessage());
			}finally{
				try {
					if (conn != null) {
						conn.commit();
					}
				} 
				catch (Exception ex) 
				{
				}
				try {
					if (rs != null) {
						rs.close();
					}
					rs = null;
				} 
				catch (Exception ex) 
				{
				}
				try {
					if (ps != null) {
						ps.close();
					}
					ps = null;
				} 
				catch (Exception ex) 
				{
				}
				
				try {
					if (conn != null) {
						conn.close();
					}
					conn = null;
				} 
				catch (Exception ex) 
				{
				}
			}
			
			try 
			{
				// Role filtering runs outside the connection's try block, so database resources
				// are already released here. Its failures are wrapped with the original exception
				// as the cause, not only its message.
				return UserManagement.getInstance().checkHaveFieldWithRolesMatrix(entityID, tabID, moduleID, result, masterUserM);
			}
			catch (Exception e) 
			{
				throw new MasterDAOException(e);
			}
		}

	/**
 * Base DAO that builds screen object metadata per module and loads matrix table rows through a
 * JDBC connection from the named or default master data source.
 */

    
    
    @Override
    public HashMap loadAllObjectMatrix(String moduleID) throws MasterDAOException {
        HashMap hResult = new HashMap();

        try {
            
            // A cached module is returned as is, so changes to its object definitions are not seen
            // until the cache entry is removed.
            if(MasterCacheUtil.hAllObject.containsKey(moduleID)){
                return (HashMap)MasterCacheUtil.hAllObject.get(moduleID);
            }

            HashMap htextBox = loadDatafromTextBox(moduleID);
            logger.debug(" loadAllObject : htextBox "+htextBox);
            hResult.put("TB", htextBox);

            HashMap hradio = loadDatafromRadio(moduleID);
            logger.debug(" loadAllObject : hradio "+hradio);
            hResult.put("RD", hradio);
            /*PART : MENULIST*/

            HashMap hlist = loadDatafromMenuList(moduleID);

            logger.debug(" loadAllObject : hlist "+hlist);
            hResult.put("LB", hlist);

            /*PART : MENULIST*/
            /*PART : dlist*/

            HashMap hdynalist = loadDatafromDynamicList(moduleID);

            logger.debug(" loadAllObject : hdynalist "+hdynalist);
            hResult.put("DLB", hdynalist);

            /*PART : dlist*/
            /*PART : TEXTAREA*/

            HashMap htextArea = loadDatafromTextArea(moduleID);
            logger.debug(" loadAllObject : htextArea "+htextArea);
            hResult.put("TA", htextArea);

            /*PART : TEXTAREA*/
            /*PART : POPUP*/

            HashMap hPopup = loadDatafromPopup(moduleID);
            logger.debug(" loadAllObject : hPopup "+hPopup);

            hResult.put("POP", hPopup);

            /*PART : POPUP*/
            /*PART : DATE*/

            HashMap hDate = loadDatafromDateBox(moduleID);
            logger.debug(" loadAllObject : hDate "+hDate);
            hResult.put("DB", hDate);

            /*PART : DATE*/
            /*PART : HIDDEN*/

            HashMap hHidden = loadDatafromHidden(moduleID);
            logger.debug(" loadAllObject : hHidden "+hHidden);

            hResult.put("HD", hHidden);

            /*PART : HIDDEN*/
            
            /*PART : ATTACHMENT*/

            HashMap hAttachmentList = loadDatafromAttachmentList(moduleID);
            logger.debug(" loadAllObject : hAttachmentList "+hAttachmentList);

            hResult.put("ALB", hAttachmentList);

            /*PART : ATTACHMENT*/

            /*PART : UPLOAD_FIELD*/
            ExtendFeature.getInstance();
            // Keys for feature-gated object types ("UL", "SB", "LABEL") are absent from the result
            // when the feature is off, so callers must not assume they exist.
            if(ExtendFeature.useFeature("UPLOAD_FIELD")){
                HashMap hUploadField = loadDatafromUploadField(moduleID);
                logger.debug(" loadAllObject : hUploadField "+hUploadField);
    
                hResult.put("UL", hUploadField);
            }
            /*PART : UPLOAD_FIELD*/

            /*PART : CHECKBOX*/

            HashMap hcheckBox = loadDatafromCheckBox(moduleID);
            logger.debug(" loadAllObject : hcheckBox "+hcheckBox);
            hResult.put("CH", hcheckBox);

            /*PART : CHECKBOX*/
            ExtendFeature.getInstance();
            boolean suggest = ExtendFeature.useFeature("SUGGESTION_OBJ");
            
            if(suggest){
                /*PART : SuggestBox*/
                HashMap hSuggestBox = loadDatafromSuggestBox(moduleID);
                logger.debug(" loadAllObject : hSuggestBox "+hSuggestBox);
                hResult.put("SB", hSuggestBox);
                /*PART : SuggestBox*/
            }
            
            if(FT037_LabelField.getInstance().isFeatureUse()){
                hResult.put("LABEL",EAFServiceFactory.getOnewebCfgService().loadLabelPropMByModule(moduleID));
            }
            
            // The cache stops accepting new modules once it holds more than 2,000,000 entries.
            // Later modules are then rebuilt on every call but are still returned.
            if(MasterCacheUtil.hAllObject.size()<=MasterCacheUtil.ALL_OBJECT_LIMIT_SIZE)
                MasterCacheUtil.hAllObject.put(moduleID,hResult);
            
            logger.debug("MasterCacheUtil.hAllObject.size()>>>>"+MasterCacheUtil.hAllObject.size());
        } catch (Exception e) {
            logger.error("ERROR", e);
            // Any failure while loading is wrapped, and nothing is cached for that module.
            throw new MasterDAOException(e);
        }

        return hResult;

    }

  @Override
  public HashMap loadTableDataForMatrixManual(HashMap storeHashMap, String tableID, Vector vMapFields, Vector vShowFields, String sqlCommand, MatrixModuleM matrixModuleM,Vector vMasterModels,String jndiName)throws MasterDAOException {

    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement ps = null;

    HashMap hResult = new HashMap();
    Vector result = new Vector();
    int allrecords = 0;
    String matrixID = matrixModuleM.getMatrixID();
    String whereShowList = matrixModuleM.getWhereShowList();
    
    boolean isNullWhereShowList = true;
    if(null != whereShowList){
        isNullWhereShowList = false;
    }

    logger.debug("Class --- loadTableDataForMatrixManual "+ tableID);
    logger.debug("vShowFields===>" + vShowFields);
    logger.debug("storeHashMap === > "+ storeHashMap);
    
    HashMap moduleFiledsHashMap = new HashMap();
    Vector vKeys = new Vector();
    
    boolean relationMain = false;
    logger.debug("vFilterFields===>" + vMasterModels);
                
    // Collects this matrix's field definitions, plus the fields whose mapping key is Y, C or R.
    // Those fields are returned per row under "KEY".
    for(int i=0;i<vMasterModels.size();i++){
        MatrixPropM matrixPropM = (MatrixPropM)vMasterModels.get(i);
        
        if(matrixID.equalsIgnoreCase(matrixPropM.getMatrixID())){
            logger.debug("matrixPropM.getFieldID() : "+matrixPropM.getFieldID());
            moduleFiledsHashMap.put(matrixPropM.getFieldID(),matrixPropM);
        }
        
        if(("Y".equalsIgnoreCase(matrixPropM.getMappingKey()) 
                ||"C".equalsIgnoreCase(matrixPropM.getMappingKey())
                ||"R".equalsIgnoreCase(matrixPropM.getMappingKey()))
                && matrixID.equalsIgnoreCase(matrixPropM.getMatrixID())){
            
            vKeys.add(matrixPropM.getFieldID());
        }
    }

    try {
      String strGroupBy = "";
      String strOrderBy = "";
      Vector vFieldIDs = new Vector();
      HashMap hValueDatas = new HashMap();

      // ORDER BY is cut off first and GROUP BY second, and both are re-appended in that order
      // after the new filters. For example, "SELECT a FROM t GROUP BY a ORDER BY a" becomes
      // "SELECT a FROM t", then " WHERE ...", then "GROUP BY a ORDER BY a".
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
      
      HashMap hDataType = getFieldInfo(tableID, jndiName);
      HashMap hShowListDataType = new HashMap();
      if(null != whereShowList){
          hShowListDataType = getFieldInfo(whereShowList, jndiName);
      }
      
      // Only the first key's value in storeHashMap is read. A HashMap has no defined key order, so
      // with several table entries the chosen one is not predictable.
      if(null != storeHashMap){
          ArrayList aTableName = new ArrayList(storeHashMap.keySet());
          HashMap hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));
          Vector vMatrixField = new Vector(hValues.keySet());
          hValueDatas = new HashMap();
          logger.debug("vMatrixField===>" + vMatrixField);
          vFieldIDs = new Vector(hValues.keySet());
          if(vMatrixField.contains(matrixID)){
            hValueDatas = (HashMap) hValues.get(matrixID);
            vFieldIDs = new Vector(hValueDatas.keySet());
            // Filtering is enabled only when this matrix has at least one stored value, which
            // makes an empty value map behave like no map.
            if(vFieldIDs.size() > 0) relationMain = true;
          }
      }
      // A null or empty jndiName falls back to the class's default data source.
      if(jndiName != null && (!jndiName.equals("")))
      {
        conn = getConnection(jndiName);
      }else{
          conn = getConnection(entityJNDIName);
      }

      StringBuffer sql = new StringBuffer();
      sql.append(sqlCommand);

      // Filter placeholders are appended only when no whereShowList is set. WHERE is added if the
      // statement has none yet; otherwise the filters are joined with AND.
      if(relationMain && isNullWhereShowList){
          if (sqlCommand.toUpperCase().indexOf("WHERE") == -1 && sqlCommand.indexOf("where") == -1) {
            sql.append(" WHERE ");
          } else {
            sql.append(" AND ");
          }

          for (int i = 0; i < vFieldIDs.size(); i++) {
            String data = (String)vFieldIDs.get(i);
            logger.debug("data====>"+data);
            logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
            MatrixPropM matrixPropM = new MatrixPropM();
            // strip the "FROM_TO___" prefix to get the field id
            if(data.indexOf("FROM_TO___") != -1){
                // Removes the 10-character "FROM_TO___" prefix to look up the underlying field
                // definition. The column name written into the SQL keeps the prefix.
                String fieldID = data.substring(10,data.length());
                matrixPropM = (MatrixPropM)moduleFiledsHashMap.get(fieldID);
            }else{
                matrixPropM = (MatrixPropM)moduleFiledsHashMap.get(data);
            }

            if(matrixPropM == null){
              matrixPropM = new MatrixPropM();
            }


             // Field IDs are placed into the SQL text as column names, while their values are
             // bound as parameters.
             sql.append(" "+tableID+"."+(String)vFieldIDs.get(i)+" = ? ");
             if (i + 1 < vFieldIDs.size()) {
              sql.append(" AND ");
            }
          }

      }
      sql.append(" " + strGroupBy + " " + strOrderBy);

      String dsql = String.valueOf(sql);
      logger.info("sql bf>>>>>>>>>>>>  "+dsql);
      // Session tags in the SQL are turned into placeholders. Their values are bound first, at
      // positions 1..n.
      ArrayList listSession = MasterUtil.findSessionTag(dsql);
      ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);
      dsql = MasterUtil.replaceSessionTag(dsql,listSession);
      logger.info("sql af>>>>>>>>>>>>  "+dsql);
      ps = conn.prepareStatement(dsql);
      // Filter values are bound after the session-tag values. For example, with 2 session tags the
      // first filter value goes to position 3.
      int seq = 1 + listPrepare.size();
      for(int i=0;i<listPrepare.size();i++){
          ps.setString(i+1,(String)listPrepare.get(i));
      }
      if(relationMain)
      {
      for (int i = 0; i < vFieldIDs.size(); i++) {
        
              String fieldID = (String)vFieldIDs.get(i);
        
              logger.debug("loadTableDataForMatrixManual fieldID ====> "+ fieldID);
              MatrixPropM matrixPropM = (MatrixPropM)moduleFiledsHashMap.get(fieldID);

        if(matrixPropM == null){
          matrixPropM = new MatrixPropM();
        }
        
                ColumnStructureM colM=null;
                // The column type for binding comes from the main table's metadata, or from the
                // whereShowList table's metadata when one is set. A field missing from that
                // metadata aborts the query.
                if(isNullWhereShowList){
                    logger.debug("IF ====> "+hDataType.get(fieldID));
                    colM = (ColumnStructureM) hDataType.get(fieldID);
                    if (colM == null) {
                        throw new Exception(fieldID+" : "+"Column name not found.");
                    }

                    generatePrepareStatment(ps, colM.getDataType(), (String) hValueDatas.get(fieldID), seq);
                }else{
                    logger.debug("ELSE ====> "+hShowListDataType.get(fieldID));
                    colM = (ColumnStructureM) hShowListDataType.get(fieldID);
                    if (colM == null) {
                        throw new Exception(fieldID+" : "+"Column name not found.");
                    }

                    generatePrepareStatment(ps, colM.getDataType(), (String) hValueDatas.get(fieldID), seq);
                }
        
        seq++;
        
      }
      } // End If

      rs = ps.executeQuery();
     boolean loadMultiSelListFlag = false;
     //Extract column result set
     ArrayList<String> vRsColList = new ArrayList();
     ResultSetMetaData resultSetMetaData = rs.getMetaData();
     // Result column names are upper-cased so that configured field IDs match regardless of case.
     if(resultSetMetaData != null){
        for(int i=1;i<=resultSetMetaData.getColumnCount();i++) {
            vRsColList.add(resultSetMetaData.getColumnName(i).toUpperCase());
        }
    }
    logger.debug("vRsColList: "+vRsColList);
      while (rs.next()) {
        logger.debug("loadTableData === in Loop result set ");
        HashMap hDatas = new HashMap();
        logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
        for (int i = 0; i < vMapFields.size(); i++) {
        MatrixPropM matrixPropM = (MatrixPropM)vMapFields.get(i);
          
          // LABEL objects have no column and are left out of the row map. Fields not present in
          // the result set are stored with a null value.
          if(matrixPropM != null && !"LABEL".equalsIgnoreCase(matrixPropM.getObjType()))
          {
              
              Object objData = null;
              
              if((vRsColList.contains(matrixPropM.getFieldID().trim().toUpperCase()))){
              
                logger.debug(">>> moduleFieldM.getFieldID() = " + matrixPropM.getFieldID());
                try{
                    ColumnStructureM colM = null;
                    
                            if (colM == null) {
                                logger.debug(matrixPropM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
                                colM = new ColumnStructureM();
                                colM.setDataType("VARCHAR");
                                colM.setFieldName(matrixPropM.getFieldID());
                            }

                            objData = generateResultSet(rs, colM.getDataType(), matrixPropM.getFieldID());

                  
                }catch(Exception e){}

          }
          hDatas.put(matrixPropM.getFieldID(), objData);
          }
          // Set when any mapped field is a multi-select list.
          if("MSL".equalsIgnoreCase(matrixPropM.getObjType())){
            loadMultiSelListFlag = true;
          }
        }
        
        //Key return
        HashMap putKeys = new HashMap();
        // Key fields are read as VARCHAR, stored on the row, and also gathered into a "KEY" map on
        // the same row. Rows get no "KEY" entry when the matrix has no key fields.
        for(int i=0;i<vKeys.size();i++){
          String fieldId = (String)vKeys.get(i);
          logger.debug("loadTableData  key is == "+fieldId);
           Object objData = generateResultSet(rs, "VARCHAR", fieldId);
           
          hDatas.put(fieldId, objData);
          putKeys.put(fieldId, objData);
          hDatas.put("KEY",putKeys);
        }

        result.addElement(hDatas);
      }

      
      hResult.put("ALL_VOLUME", Integer.toString(allrecords));
      hResult.put("DATA", result);

    } catch (Exception e) {
      logger.error("loadTableDataForManyManual", e);
      // Only the message is kept in the wrapped exception.
      throw new MasterDAOException(e.getMessage());
    } finally {
      // Commit is attempted before closing, whether the query succeeded or failed. Each close is
      // guarded separately, so one failure does not stop the rest.
      try { if (conn != null) conn.commit(); 
      }
      catch (Exception e) {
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
        if (conn != null) conn.close();
        conn = null; } catch (Exception e) {
      }
    }
    return hResult;
  }

	/**
 * Abstract base for master-data DAOs: each method opens its own connection, commits and closes it
 * in finally, and wraps any failure in MasterDAOException carrying only the cause's message.
 */

	/**
	 * Default JNDI name, used by loadTableDataForMatrix when the caller passes a null or empty
	 * jndiName.
	 */
	/**
	 * Prefixed directly to the table name with no separator, so any separator has to be part of
	 * the configured value.
	 */
	/**
	 * Read from the same configuration as schemaName; the loaders below append "." themselves when
	 * it is non-empty.
	 */
	
	/**
	 * Loads every row of tableID as a map per row, filtered by the stored values for this matrix
	 * when storeHashMap holds an entry for its matrix ID. Returns "DATA" (a Vector of row maps)
	 * and "ALL_VOLUME", which is always "0" here because allrecords is never incremented.
	 */
	public HashMap loadTableDataForMatrix(HashMap storeHashMap,String tableID, Vector vMapFields, MatrixModuleM matrixModuleM,
			Vector vMasterModels,String jndiName) throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		
		String matrixID = matrixModuleM.getMatrixID();
		String whereShowList = matrixModuleM.getWhereShowList();

		logger.debug("Class loadTableDataForMatrix table as " + tableID);
		logger.debug("storeHashMap === > " + storeHashMap );

		HashMap moduleFiledsHashMap = new HashMap();
		Vector vKeys = new Vector();
		
		boolean relationMain = false;
		logger.debug("vFilterFields===>" + vMasterModels);
		// Collects the properties of this matrix by field ID, and as keys those whose mapping key
		// is Y, C or R, compared without case.
		for(int i=0;i<vMasterModels.size();i++){
			
			MatrixPropM matrixPropM = (MatrixPropM)vMasterModels.get(i);
			if(matrixID.equalsIgnoreCase(matrixPropM.getMatrixID())){
			
				logger.debug("matrixPropM.getFieldID() : "+matrixPropM.getFieldID());
				moduleFiledsHashMap.put(matrixPropM.getFieldID(), matrixPropM);
			}
			if("Y".equalsIgnoreCase(matrixPropM.getMappingKey())
					|| "C".equalsIgnoreCase(matrixPropM.getMappingKey())
					|| "R".equalsIgnoreCase(matrixPropM.getMappingKey())){
				if(matrixID.equalsIgnoreCase(matrixPropM.getMatrixID())){
					vKeys.add(matrixPropM.getFieldID());				
				}
			}
		}
		
		try {
			
			HashMap hDataType = this.getFieldInfo(tableID, jndiName);
			logger.debug("hDataType===>" + hDataType );
			Vector vFieldIDs = new Vector();
			HashMap hValueDatas = new HashMap();
			
			// Only the first key of storeHashMap is read, and HashMap order is not defined, so
			// with more than one table entry the one used can vary. Its value maps matrix ID to a
			// map of field ID to value.
			if(null != storeHashMap){
				ArrayList aTableName = new ArrayList(storeHashMap.keySet());
				HashMap hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));
				Vector vMatrixField = new Vector(hValues.keySet());
				logger.debug("vMatrixField===>" + vMatrixField );
				if(vMatrixField.contains(matrixID)){
					hValueDatas = (HashMap)hValues.get(matrixID);
					vFieldIDs =  new Vector(hValueDatas.keySet());
					relationMain = true;
				}
			}
			
			if(jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + tableID);
			
			// The WHERE clause is left out when whereShowList is "Y", but the parameters are still
			// bound below whenever relationMain is true, so the placeholder count and the binding
			// loop must agree for that case.
			if(relationMain && !"Y".equalsIgnoreCase(whereShowList)){
				sql.append(" WHERE ");
				for(int i=0;i<vFieldIDs.size();i++){
					String data = (String)vFieldIDs.get(i);
					logger.debug("data====>" + data);
					logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
					MatrixPropM matrixPropM = new MatrixPropM();
					// A "FROM_TO___" field ID has its first 10 characters stripped to look up the
					// property, e.g. "FROM_TO___AMT" gives "AMT". The full ID is still used as the
					// column name.
					if(data.indexOf("FROM_TO___") != -1){
						String fieldID = data.substring(10,data.length());
						matrixPropM = (MatrixPropM)moduleFiledsHashMap.get(fieldID);
					}else{
						matrixPropM = (MatrixPropM)moduleFiledsHashMap.get(data);
					}
					
					if (matrixPropM == null) {
						matrixPropM = new MatrixPropM();
					}
					
					// Each filter field must be a real column of the table, which also keeps only
					// known column names in the SQL built by concatenation.
					if (!hDataType.containsKey(data)) {
						throw new Exception(data + " : " + "Column name not found.");
					}
					
					// Fields are joined with AND, e.g. two fields give "T.A = ?  AND  T.B = ?".
					sql.append(" " + tableID +"."+ data + " = ? ");
					
					if(i+1 < vFieldIDs.size()){
						  sql.append(" AND ");
					}
					
				}
			}
		
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			
			// The bind index starts at 1 and follows the order of vFieldIDs, the same order used
			// to build the WHERE clause.
			int seq = 1;
			
			if(relationMain){
			for (int i = 0; i < vFieldIDs.size(); i++) {
				
				logger.debug("loadTableData === in Loop prepare statement");
				
				String fieldID = (String)vFieldIDs.get(i);
				MatrixPropM matrixPropM = (MatrixPropM)moduleFiledsHashMap.get(fieldID);
				
				if (matrixPropM == null) {
					matrixPropM = new MatrixPropM();
				}
				
				ColumnStructureM colM = null;
				colM = (ColumnStructureM) hDataType.get(fieldID);
				if (colM == null) {
					// Here the plain field ID is looked up, so a "FROM_TO___" entry must also
					// exist under that full name in hDataType.
					throw new Exception(fieldID + " : " + "Column name not found.");
				}
				
				generatePrepareStatment(ps,colM.getDataType(), (String)hValueDatas.get(fieldID),seq);
				seq++;
			}
			}
				
			rs = ps.executeQuery();
			
			boolean loadMultiSelListFlag = false;
			
			// check rs contain field
			ArrayList<String> vRsColList = new ArrayList<String>();
			// Upper-cased column names of the result, used so that a mapped field with no matching
			// column gets a null value instead of a read error.
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for (int i=1; i<=resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i).toUpperCase());
				}
			}
			logger.debug("vRsColList: " + vRsColList);
				
			while(rs.next()){

			
				HashMap hDatas = new HashMap();
				for (int i = 0; i < vMapFields.size(); i++) {
					
					MatrixPropM matrixPropM = (MatrixPropM)vMapFields.get(i);
					
					if(matrixPropM != null){
						
						logger.debug(">>> matrixPropM.getFieldID() = " + matrixPropM.getFieldID());
						logger.debug(">>> matrixPropM.getObjType() = " + matrixPropM.getObjType());
						// LABEL fields carry no data and get no entry in the row map.
						if("LABEL".equalsIgnoreCase(matrixPropM.getObjType())) {
							continue;
						}
						
						Object objData = null;
						
						if (vRsColList.contains(matrixPropM.getFieldID().trim().toUpperCase())) {
							try {
							
								ColumnStructureM colM = null;
								colM = (ColumnStructureM) hDataType.get(matrixPropM.getFieldID());
								if (colM == null) {
									// A column with no type info is read as VARCHAR.
									logger.debug(matrixPropM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(matrixPropM.getFieldID());
								}
								
								objData = generateResultSet(rs,colM.getDataType(), matrixPropM.getFieldID());		
							} catch (Exception e) {
								// a column that cannot be read is left as null
							}
						}
						hDatas.put(matrixPropM.getFieldID(), objData);
						
					}
					
				}
				
				HashMap putKeys = new HashMap();
				// Each key field is read as VARCHAR and stored both on the row and in the "KEY"
				// sub-map. "KEY" is only present when the matrix has at least one key field.
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					Object objData  = null;
					objData  = generateResultSet(rs,"VARCHAR", fieldId);				
					hDatas.put(fieldId,objData);
					putKeys.put(fieldId,objData);
					hDatas.put("KEY",putKeys);
				}
				
				logger.debug("hDatas == " + hDatas);
				result.addElement(hDatas);
			}
			
			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA", result);


		} catch (Exception e) {
			logger.error("loadTableDataForMany",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commits before closing, even after a read failure, and every cleanup error is
			// ignored.
			try {
				if(conn != null){
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (rs != null){
					rs.close();
				}
				rs = null;
			} catch (Exception e) {}
			try {
				if (ps != null){
					ps.close();
				}
				ps = null;
			} catch (Exception e) {}
			try {
				if (conn != null){
					conn.close();
				}
				conn = null;
			} catch (Exception e) {}
		}

		return hResult;

	}
	
	/**
	 * Returns the groups of a matrix ordered by GROUP_SEQ, using a process-wide cache keyed by
	 * matrix ID.
	 */
	public Vector<MatrixGroupM> loadDatafromModuleGroup(String matrixID) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector<MatrixGroupM> vMatrixGroupM = new Vector();
		logger.info("loadDatafromModuleGroup " + matrixID);
		try {

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			
			// Callers get a deep copy of the cached entry, so changing the returned list does not
			// touch the cache.
			if(MasterCacheUtil.hMatrixGroup.containsKey(matrixID)){
				logger.debug("module group matrix on cache : "+matrixID);
				return (Vector<MatrixGroupM>)ObjectCloner.deepCopy(MasterCacheUtil.hMatrixGroup.get(matrixID));
			}

			// Reads through the connection chosen by getConnection(0), not through entityJNDIName.
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			sql.append("SELECT  MMG.MATRIX_ID , MMG.GROUP_ID , MMG.GROUP_NAME , MMG.GROUP_LABEL, MMG.FIELD_ID ");
			sql.append("       ,MMG.FIELD_VALUE, MMG.PARENT_GROUP_ID  ");
			sql.append("       ,MMG.CREATE_BY , MMG.CREATE_DATE, MMG.UPDATE_BY, MMG.UPDATE_DATE ");
			sql.append(" FROM " + schemaLocalName + "M_MATRIX_GROUP MMG ");
			sql.append(" WHERE  MMG.MATRIX_ID = ? ");
			sql.append(" ORDER BY MMG.GROUP_SEQ ");

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);

			ps.setString(1, matrixID);
			
			rs = ps.executeQuery();
			while (rs.next()) {

				MatrixGroupM matrixGroupM = new MatrixGroupM();
				matrixGroupM.setMatrixID(rs.getString("MATRIX_ID"));
				matrixGroupM.setGroupID(rs.getString("GROUP_ID"));
				matrixGroupM.setGroupName(rs.getString("GROUP_NAME"));
				matrixGroupM.setGroupLabel(rs.getString("GROUP_LABEL"));
				matrixGroupM.setFieldID(rs.getString("FIELD_ID"));
				matrixGroupM.setFieldValue(rs.getString("FIELD_VALUE"));
				matrixGroupM.setParentGroupID(rs.getString("PARENT_GROUP_ID"));				
				vMatrixGroupM.add(matrixGroupM);

			}
			

			// The cache stops taking new entries once it holds more than 1,000,000 matrix IDs. A
			// copy is stored so the list returned to this caller stays separate from the cache.
			if(MasterCacheUtil.hMatrixGroup.size() <= 1000000){
				MasterCacheUtil.hMatrixGroup.put(matrixID, ObjectCloner.deepCopy(vMatrixGroupM));
			}
			
			logger.debug("MasterCacheUtil.hMatrixGroup.size()>>>>>"+MasterCacheUtil.hMatrixGroup.size());
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
				if(conn != null){
					conn.commit();
				}
			} catch (Exception e) {}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {}

		}

		return vMatrixGroupM;
	}
	
	
	/**
	 * Returns the fields of a matrix ordered by module type, matrix ID and show sequence, cached
	 * per matrix ID.
	 */
	public Vector loadDatafromMatrixField(String matrixID) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class ---------- loadDatafromMatrixField as " + matrixID);
		try {

			String schemaLocalName = schemaLocal;

			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			
			if(MasterCacheUtil.hMatrixField.containsKey(matrixID)){
				// The cached Vector itself is returned, not a copy, so callers share it and must
				// not change it.
				return (Vector)MasterCacheUtil.hMatrixField.get(matrixID);
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			sql.append("SELECT MMM.MODULE_ID, MMF.MATRIX_ID , MMF.MTX_FIELD_ID , MMF.MF_ID, MMF.FIELD_ID, MMF.SHOW_FIELD_NAME, ");
			sql.append("       MMM.MODULE_TYPE,MMF.SHOW_RESULT,MMF.SHOW_LABEL,MMF.SHOW_SEQ, MMF.ALIGNMENT, ");
			sql.append("       MMF.CREATE_BY,MMF.CREATE_DATE,MMF.UPDATE_BY,MMF.UPDATE_DATE , MT.TABLE_ID , ");
			sql.append("       MF.OBJ_TYPE,MFP.PROPERTY_CODE , MF.ONLY_GUI_FLAG ");
			sql.append(" FROM ");
			sql.append(" " + schemaLocalName + "M_TABLE MT,");
			sql.append(" " + schemaLocalName + "M_MATRIX_MODULE MMM,");
			sql.append(" " + schemaLocalName + "M_MATRIX_FIELD MMF ");
			// The left joins keep matrix fields that have no module field or property. Those rows
			// get null OBJ_TYPE and PROPERTY_CODE, and a field with several properties shows up
			// once per property.
			sql.append(" LEFT JOIN " + schemaLocalName + "M_MODULE_FIELD MF ON MMF.MF_ID = MF.MF_ID ");
			sql.append(" LEFT JOIN " + schemaLocalName + "M_FIELD_PROPERTY MFP ON MF.MF_ID = MFP.MF_ID ");
			sql.append(" WHERE UPPER(MT.TABLE_ID) = UPPER(MMM.TABLE_ID)  ");
			sql.append(" AND MMM.MATRIX_ID = MMF.MATRIX_ID ");
			sql.append(" AND MMF.MATRIX_ID = ? ");
			sql.append(" ORDER BY MMM.MODULE_TYPE,MMM.MATRIX_ID, MMF.SHOW_SEQ");

			String dsql = String.valueOf(sql);
			logger.info(" loadDatafromModuleFieldMatrix sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);

			ps.setString(1, matrixID);			

			rs = ps.executeQuery();
			while (rs.next()) {

				MatrixPropM matrixPropM = new MatrixPropM();
				matrixPropM.setModuleID(rs.getString("MODULE_ID"));
				matrixPropM.setMatrixID(rs.getString("MATRIX_ID"));
				matrixPropM.setMtxFieldID(rs.getString("MTX_FIELD_ID"));
				matrixPropM.setMfID(rs.getString("MF_ID"));
				matrixPropM.setFieldID(rs.getString("FIELD_ID"));
				matrixPropM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				matrixPropM.setShowType(rs.getString("MODULE_TYPE"));
				matrixPropM.setShowSeq(rs.getInt("SHOW_SEQ"));
				matrixPropM.setShowResult(rs.getString("SHOW_RESULT"));
				matrixPropM.setShowLabel(rs.getString("SHOW_LABEL"));
				matrixPropM.setCreateBy(rs.getString("CREATE_BY"));
				matrixPropM.setObjType(rs.getString("OBJ_TYPE"));
				matrixPropM.setObjProperty(rs.getString("PROPERTY_CODE"));
				matrixPropM.setOnlyGuiFlag(rs.getString("ONLY_GUI_FLAG"));
				// Timestamps are narrowed to java.sql.Date, keeping the same millisecond value.
				if(rs.getTimestamp("CREATE_DATE") != null){
					matrixPropM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));	
				}
				matrixPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null){
					matrixPropM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));	
				}
				matrixPropM.setTableID(rs.getString("TABLE_ID"));

				result.addElement(matrixPropM);
			}
			
			// New entries stop being cached once the cache holds more than 500,000 matrix IDs. The
			// stored Vector is the same one returned here.
			if(MasterCacheUtil.hMatrixField.size() <= MasterCacheUtil.MATRIX_FIELD_LIMIT_SIZE){
				MasterCacheUtil.hMatrixField.put(matrixID, result);
			}	

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if(conn != null){
					conn.commit();
				}
			} catch (Exception e) {
			}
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

		return result;
	}
	
	/**
	 * Returns the field mappings of a module with their dependency fields attached, cached per
	 * module ID and shared with callers without copying.
	 */
	public Vector loadDataFromMatrixMapping(String moduleID) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class ---------- loadDataFromMatrixMapping as " + moduleID);
		try {

			String schemaLocalName = schemaLocal;

			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			
			if(MasterCacheUtil.hMatrixMapping.containsKey(moduleID)){
				return (Vector)MasterCacheUtil.hMatrixMapping.get(moduleID);
			}

			// Dependency fields are loaded before this method opens its own connection. A null
			// result is allowed and simply leaves the dependencies unset.
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> "+hFieldDependency);
			
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			sql.append("SELECT MMFM.MODULE_ID , MMFM.MF_ID, MMFM.DATA_MTX_FIELD_ID, MMFM.ROW_MTX_FIELD_ID,MMFM.ROW_VALUE,");
			sql.append("       MF.OBJ_TYPE,MF.FIELD_ID,MFP.PROPERTY_CODE,MF.VIEW_FLAG,MF.ALIGNMENT,  ");
			sql.append("       MMFM.CREATE_BY,MMFM.CREATE_DATE,MMFM.UPDATE_BY,MMFM.UPDATE_DATE   ");
			sql.append(" FROM ");
			sql.append(" " + schemaLocalName + "M_MATRIX_FIELD_MAPPING MMFM, ");
			sql.append(" " + schemaLocalName + "M_MODULE_FIELD MF ");
			// A module field with several properties gives one mapping entry per property.
			sql.append(" LEFT JOIN " + schemaLocalName + "M_FIELD_PROPERTY MFP ON MF.MF_ID = MFP.MF_ID ");
			sql.append(" WHERE MMFM.MF_ID = MF.MF_ID AND MMFM.MODULE_ID = ?  ");

			String dsql = String.valueOf(sql);
			logger.info(" loadDataFromMatrixMapping sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);

			ps.setString(1, moduleID);
			
			rs = ps.executeQuery();
			while (rs.next()) {

				MatrixFieldMappingM matrixFieldMapping = new MatrixFieldMappingM();
				matrixFieldMapping.setModuleID(rs.getString("MODULE_ID"));
				matrixFieldMapping.setMfID(rs.getString("MF_ID"));
				matrixFieldMapping.setDataMtxID(rs.getString("DATA_MTX_FIELD_ID"));
				matrixFieldMapping.setRowMtxID(rs.getString("ROW_MTX_FIELD_ID"));
				matrixFieldMapping.setRowValue(rs.getString("ROW_VALUE"));
				matrixFieldMapping.setFieldID(rs.getString("FIELD_ID"));
				matrixFieldMapping.setObjType(rs.getString("OBJ_TYPE"));
				matrixFieldMapping.setPropertyCode(rs.getString("PROPERTY_CODE"));
				matrixFieldMapping.setViewFlag(rs.getString("VIEW_FLAG"));
				matrixFieldMapping.setAlignment(rs.getString("ALIGNMENT"));				
				
				if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))){
					matrixFieldMapping.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));				
				}
				result.addElement(matrixFieldMapping);
			}
			
			// New entries stop being cached once the cache holds more than 500,000 module IDs.
			if(MasterCacheUtil.hMatrixMapping.size() <= MasterCacheUtil.MATRIX_MAPPING_LEMIT_SIZE){
				MasterCacheUtil.hMatrixMapping.put(moduleID, result);
			}	

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if(conn != null){
					conn.commit();
				}
			} catch (Exception e) {
			}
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

		return result;
	}

	/**
 * Base DAO that loads module field and microflow metadata from the master schema and keeps results
 * in the static maps of MasterCacheUtil, so each key hits the database once while it stays cached.
 */


	/**
	 * The schema name is read once for each instance, when the field is initialized.
	 */

	/**
	 * @param moduleID
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	@Override
	public HashMap getFieldIDAndMfIDMatrix(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String fieldID = null;
		HashMap hResult = new HashMap();

		logger.debug(" getFieldIDAndMfID moduleID as " + moduleID);
		try {

			// A cache hit returns the shared cached map itself, so anything a caller puts into it
			// is seen by later callers.
			if (MasterCacheUtil.hFieldIDAndMfID.containsKey(moduleID)) {
				return (HashMap) MasterCacheUtil.hFieldIDAndMfID.get(moduleID);
			}

			conn = getConnection(0);
			String schemaLocalName = schemaLocal;
			// A non-empty schema becomes a "schema." prefix on table names. A null or empty schema
			// leaves the names unqualified.
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			String dsql = " SELECT MF_ID,FIELD_ID,OBJ_TYPE FROM " + schemaLocalName + "M_MODULE_FIELD WHERE MODULE_ID = ? AND OBJ_TYPE <> 'NO' ";
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				HashMap hData = new HashMap();
				hData.put("MF_ID", rs.getString("MF_ID"));
				hData.put("OBJ_TYPE", rs.getString("OBJ_TYPE"));
				// FIELD_ID is the key, so when two rows share a FIELD_ID the later row wins.
				hResult.put(rs.getString("FIELD_ID"), hData);
			}
			// Unlike the microflow loaders, this caches even an empty map, so a module with no
			// fields is not queried again. The size check runs before the put, so up to 1,000,001
			// entries can be stored.
			if (MasterCacheUtil.hFieldIDAndMfID.size() <= MasterCacheUtil.FIELD_ID_MF_ID_LIMIT_SIZE) {
				MasterCacheUtil.hFieldIDAndMfID.put(moduleID, hResult);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			// Only the message of the cause is carried into MasterDAOException. The full stack
			// trace is in the log entry above.
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					// The commit happens before close. Any failure in these cleanup steps is
					// ignored, so it never replaces the result or the exception from the try
					// block.
					conn.commit();
				}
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
	 * @param jndiName
	 * @return String
	 * @throws MasterDAOException
	 */
	public String getSchemaFromJNDI(String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.debug(" getSchemaFromJNDI jndiName as " + jndiName);
		String schemaName = "";

		try {

			// A cached value is returned as it is, even if it is "".
			if (MasterCacheUtil.hScehma.containsKey(jndiName)) {
				logger.debug(" getSchemaFromJNDI " + jndiName + ":" + MasterCacheUtil.hScehma.get(jndiName));
				return (String) MasterCacheUtil.hScehma.get(jndiName);
			}
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("select  SCHEMA_NAME ");
			sql.append(" from " + schemaLocalName + "M_METAB_SYSTEM ");
			sql.append(" where JNDI_NAME = ?  ");

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, jndiName);
			rs = ps.executeQuery();
			// When no row matches, "" is returned and nothing is cached, so a later call queries
			// the database again.
			if (rs.next()) {
				schemaName = rs.getString("SCHEMA_NAME");
				MasterCacheUtil.hScehma.put(jndiName, schemaName);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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
		return schemaName;
	}

	/**
	 * @param moduleID
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	protected HashMap loadActionMicroFlow(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap resultHm = new HashMap();

		logger.info("loadActionMicroFlow moduleID -> " + moduleID);

		try {
			// When the feature is off, the method returns an empty result without reading or
			// filling the cache.
			if (!FT045_MicroflowAR.getInstance().isFeatureUse()) {
				return resultHm;
			}
			if (MasterCacheUtil.hActionMicroFlow.containsKey(moduleID)) {
				return (HashMap) MasterCacheUtil.hActionMicroFlow.get(moduleID);
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			sql.append(" SELECT MF.MF_ID,MF.OBJ_TYPE, MOE.EVENT_ACTION_ID,MOE.EVENT_TYPE, MOE.SEQ, ");
			sql.append("        MOE.ENTITY_ID, MOA.ACTION_TYPE, MOA.JS_ACTION,  ");
			sql.append("        MOA.IS_ASYNC, MOA.IS_BLOCKSCREEN, MOA.IS_UNBLOCKSCREEN, MOA.SUCCESS_FUNC, MOA.ERROR_FUNC, ");
			sql.append("        MOA.BEFORE_FUNC ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_OBJ_EVENT MOE ");
			sql.append(" ON MF.MF_ID = MOE.OBJ_ID  ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_OBJ_EVENT_ACTION MOA ");
			sql.append(" ON MOE.EVENT_ACTION_ID = MOA.EVENT_ACTION_ID  ");
			sql.append(" WHERE MF.MODULE_ID = ? ");
			// Ordering by MF_ID keeps each field's rows together, which the grouping loop below
			// depends on. Ordering by SEQ keeps each field's actions in execution order.
			sql.append(" ORDER BY MF.MF_ID, MOE.SEQ ASC ");

			String dsql = sql.toString();
			logger.debug("loadActionMicroFlow sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			String previousMFID = "";
			Vector vActionFlow = new Vector();
			while (rs.next()) {
				// rows are ordered by MF_ID, so start a new action list whenever the field changes
				if (!previousMFID.equals(rs.getString("MF_ID"))) {
					previousMFID = rs.getString("MF_ID");
					vActionFlow = new Vector();
				}
				ObjEventM prmActionMF = new ObjEventM();

				prmActionMF.setObjId(rs.getString("MF_ID"));
				prmActionMF.setObjType(rs.getString("OBJ_TYPE"));
				prmActionMF.setEventActionId(rs.getString("EVENT_ACTION_ID"));
				prmActionMF.setEventType(rs.getString("EVENT_TYPE"));
				prmActionMF.setSeq(rs.getInt("SEQ"));
				prmActionMF.setEntityId(rs.getString("ENTITY_ID"));
				prmActionMF.setActionType(rs.getString("ACTION_TYPE"));
				prmActionMF.setJsAction(rs.getString("JS_ACTION"));
				// Only "Y", in either case, sets the flag. Null or any other value leaves the
				// ObjEventM default.
				if ("Y".equalsIgnoreCase(rs.getString("IS_ASYNC"))) {
					prmActionMF.setAsync(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("IS_BLOCKSCREEN"))) {
					prmActionMF.setBlockScreen(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("IS_UNBLOCKSCREEN"))) {
					prmActionMF.setUnBlockScreen(true);
				}

				// A null or empty function name is stored as "", so later code gets a string
				// instead of null.
				if (MasterUtil.empty(rs.getString("SUCCESS_FUNC"))) {
					prmActionMF.setSuccessFunc("");
				} else {
					prmActionMF.setSuccessFunc(rs.getString("SUCCESS_FUNC"));
				}

				if (MasterUtil.empty(rs.getString("ERROR_FUNC"))) {
					prmActionMF.setErrorFunc("");
				} else {
					prmActionMF.setErrorFunc(rs.getString("ERROR_FUNC"));
				}
				if (MasterUtil.empty(rs.getString("BEFORE_FUNC"))) {
					prmActionMF.setBeforeFunc("");
				} else {
					prmActionMF.setBeforeFunc(rs.getString("BEFORE_FUNC"));
				}

				vActionFlow.addElement(prmActionMF);
				// The same Vector is put again for every row of a field. The map ends up with one
				// entry per MF_ID, holding all of that field's actions.
				resultHm.put(rs.getString("MF_ID"), vActionFlow);
			}
			logger.debug("resultHm for hActionMicroFlow field -> " + resultHm);

			// Only non-empty results are cached, so a module with no events queries the database
			// on every call. The size check runs before the put, so the cache can grow to
			// 1,000,001 entries before it stops taking new ones.
			if (resultHm.size() > 0 && MasterCacheUtil.hActionMicroFlow.size() <= MasterCacheUtil.ACTION_MICROFLOW_LIMIT_SIZE) {
				MasterCacheUtil.hActionMicroFlow.put(moduleID, resultHm);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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
		return resultHm;
	}

	/**
	 * @param entityID
	 * @return Vector
	 * @throws MasterDAOException
	 */
	protected Vector loadEntityMicroFlow(String entityID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector vActionFlow = new Vector();

		logger.info("loadEntityMicroFlow entityID -> " + entityID);

		try {
			if (!FT045_MicroflowAR.getInstance().isFeatureUse()) {
				return vActionFlow;
			}
			// hActionMicroFlow is shared with loadActionMicroFlow, which stores a HashMap under
			// each module ID. This cast expects the value under this entity ID to be a Vector.
			if (MasterCacheUtil.hActionMicroFlow.containsKey(entityID)) {
				return (Vector) MasterCacheUtil.hActionMicroFlow.get(entityID);
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			sql.append(" SELECT ME.ENTITY_ID,MOE.OBJ_TYPE, MOE.EVENT_ACTION_ID,MOE.EVENT_TYPE, MOE.SEQ, ");
			sql.append("        MOA.ACTION_TYPE, MOA.JS_ACTION,  ");
			sql.append("        MOA.IS_ASYNC, MOA.IS_BLOCKSCREEN, MOA.IS_UNBLOCKSCREEN, MOA.SUCCESS_FUNC, MOA.ERROR_FUNC ");
			sql.append(" FROM " + schemaLocalName + "M_ENTITY ME ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_OBJ_EVENT MOE ");
			sql.append(" ON ME.ENTITY_ID = MOE.OBJ_ID AND MOE.OBJ_TYPE = 'entity'  ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_OBJ_EVENT_ACTION MOA ");
			sql.append(" ON MOE.EVENT_ACTION_ID = MOA.EVENT_ACTION_ID  ");
			sql.append(" WHERE ME.ENTITY_ID = ? ");
			// Rows come back grouped by event action and ordered by SEQ within it. The Vector
			// keeps that order.
			sql.append(" ORDER BY ME.ENTITY_ID, MOE.EVENT_ACTION_ID, MOE.SEQ ASC ");

			String dsql = sql.toString();
			logger.debug("loadEntityMicroFlow sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery();
			String previousMFID = "";
			while (rs.next()) {
				ObjEventM prmActionMF = new ObjEventM();

				prmActionMF.setObjId(rs.getString("ENTITY_ID"));
				prmActionMF.setObjType(rs.getString("OBJ_TYPE"));
				prmActionMF.setEventActionId(rs.getString("EVENT_ACTION_ID"));
				prmActionMF.setEventType(rs.getString("EVENT_TYPE"));
				prmActionMF.setSeq(rs.getInt("SEQ"));
				prmActionMF.setActionType(rs.getString("ACTION_TYPE"));
				prmActionMF.setJsAction(rs.getString("JS_ACTION"));
				if ("Y".equalsIgnoreCase(rs.getString("IS_ASYNC"))) {
					prmActionMF.setAsync(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("IS_BLOCKSCREEN"))) {
					prmActionMF.setBlockScreen(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("IS_UNBLOCKSCREEN"))) {
					prmActionMF.setUnBlockScreen(true);
				}

				if (MasterUtil.empty(rs.getString("SUCCESS_FUNC"))) {
					prmActionMF.setSuccessFunc("");
				} else {
					prmActionMF.setSuccessFunc(rs.getString("SUCCESS_FUNC"));
				}

				if (MasterUtil.empty(rs.getString("ERROR_FUNC"))) {
					prmActionMF.setErrorFunc("");
				} else {
					prmActionMF.setErrorFunc(rs.getString("ERROR_FUNC"));
				}

				vActionFlow.addElement(prmActionMF);
			}

			// As with module actions, an entity with no events is not cached and is queried again
			// on the next call.
			if (vActionFlow.size() > 0 && MasterCacheUtil.hActionMicroFlow.size() <= MasterCacheUtil.ACTION_MICROFLOW_LIMIT_SIZE) {
				MasterCacheUtil.hActionMicroFlow.put(entityID, vActionFlow);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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
		return vActionFlow;
	}

	/**
	 * @param entityID
	 * @return Vector
	 * @throws MasterDAOException
	 */
	@Override
	public Vector loadButtonMicroFlow(String entityID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector vActionFlow = new Vector();

		logger.info("loadButtonMicroFlow entityID -> " + entityID);

		try {
			if (!FT045_MicroflowAR.getInstance().isFeatureUse()) {
				return vActionFlow;
			}
			if (MasterCacheUtil.hButtonMicroFlow.containsKey(entityID)) {
				return (Vector) MasterCacheUtil.hButtonMicroFlow.get(entityID);
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			sql.append(" SELECT MOE.OBJ_ID,MOE.OBJ_TYPE, MOE.EVENT_ACTION_ID,MOE.EVENT_TYPE, MOE.SEQ, ");
			sql.append("        MOA.ACTION_TYPE, MOA.JS_ACTION,  ");
			sql.append("        MOA.IS_ASYNC, MOA.IS_BLOCKSCREEN, MOA.IS_UNBLOCKSCREEN, MOA.SUCCESS_FUNC, MOA.ERROR_FUNC ");
			sql.append(" FROM " + schemaLocalName + "M_OBJ_EVENT MOE ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_OBJ_EVENT_ACTION MOA ");
			sql.append(" ON MOE.EVENT_ACTION_ID = MOA.EVENT_ACTION_ID  ");
			sql.append(" WHERE MOE.ENTITY_ID = ? AND MOE.OBJ_TYPE = 'button' ");
			// Only rows whose object type is 'button' for this entity are read, grouped by event
			// action and ordered by SEQ.
			sql.append(" ORDER BY MOE.EVENT_ACTION_ID, MOE.SEQ ASC ");

			String dsql = sql.toString();
			logger.debug("loadButtonMicroFlow sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery();
			String previousMFID = "";
			while (rs.next()) {
				ObjEventM prmActionMF = new ObjEventM();

				prmActionMF.setObjId(rs.getString("OBJ_ID"));
				prmActionMF.setObjType(rs.getString("OBJ_TYPE"));
				prmActionMF.setEventActionId(rs.getString("EVENT_ACTION_ID"));
				prmActionMF.setEventType(rs.getString("EVENT_TYPE"));
				prmActionMF.setSeq(rs.getInt("SEQ"));
				prmActionMF.setActionType(rs.getString("ACTION_TYPE"));
				prmActionMF.setJsAction(rs.getString("JS_ACTION"));
				if ("Y".equalsIgnoreCase(rs.getString("IS_ASYNC"))) {
					prmActionMF.setAsync(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("IS_BLOCKSCREEN"))) {
					prmActionMF.setBlockScreen(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("IS_UNBLOCKSCREEN"))) {
					prmActionMF.setUnBlockScreen(true);
				}

				if (MasterUtil.empty(rs.getString("SUCCESS_FUNC"))) {
					prmActionMF.setSuccessFunc("");
				} else {
					prmActionMF.setSuccessFunc(rs.getString("SUCCESS_FUNC"));
				}

				if (MasterUtil.empty(rs.getString("ERROR_FUNC"))) {
					prmActionMF.setErrorFunc("");
				} else {
					prmActionMF.setErrorFunc(rs.getString("ERROR_FUNC"));
				}

				vActionFlow.addElement(prmActionMF);
			}

			// The button cache has a lower cap than the others: puts stop once it holds more than
			// 300,000 entries. Empty results are never stored.
			if (vActionFlow.size() > 0 && MasterCacheUtil.hButtonMicroFlow.size() <= MasterCacheUtil.ACTION_BUTTON_LIMIT_SIZE) {
				MasterCacheUtil.hButtonMicroFlow.put(entityID, vActionFlow);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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
		return vActionFlow;
	}

	/**
	 * Whether some search-criteria field of the list has a value, so the dialects' loadSelectListMany
	 * adds a WHERE or AND only when a condition follows.
	 */
	protected static boolean hasSelectListCriteria(HashMap fieldDatas, ArrayList moduleListMs) {
		for (int i = 0; i < moduleListMs.size(); i++) {
			ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
			if (prmModuleListM.isSearchCriteria() && fieldDatas.get(prmModuleListM.getFieldID()) != null) {
				return true;
			}
		}
		return false;
	}
}
