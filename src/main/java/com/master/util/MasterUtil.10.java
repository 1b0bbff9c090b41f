package com.master.util;
import com.syvaza.feature.FT040_MultiLang;
import com.talvibex.model.MatrixModuleM;
import com.talvibex.variable.VariableProvider;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.CheckBoxMappingM;
import com.master.model.CheckBoxPropM;
import com.master.model.DatePropM;
import com.master.model.EntityM;
import com.master.model.EntityRelationM;
import com.master.model.EntitySchemaM;
import com.master.model.EntityTabM;
import com.master.model.MapBoxMappingM;
import com.master.model.MapBoxPropM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.MultiSelListMappingM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.cytalor.model.MasterUserM;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MasterUtil {
	
	private static final transient Logger logger = Logger.getLogger(MasterUtil.class);
	
	

	/**
	 * Builds one {"UPDATE_MULTISELLIST": {table: {fieldID: {"0": v0, "1": v1, ...}}}} entry per
	 * multi-select mapping of the module. Keys are list positions as strings. Any failure is
	 * logged and whatever was collected so far is returned.
	 */
	public static ArrayList findDataforMSLBox(HashMap mainData,String entityID ,String moduleID, HttpServletRequest request){
		ArrayList resultProcess = new ArrayList();
		try{
			String schemaName = getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			Vector vTableMultiSelList = dao.loadTableNameForMultiSelList(moduleID);
			String tableName ="";
			if(vTableMultiSelList != null && vTableMultiSelList.size()>0)
			{
				for(int m=0;m<vTableMultiSelList.size();m++)
				{
					MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vTableMultiSelList.get(m);
					Vector aMSLData = new Vector();
					// A mapped field missing from mainData leaves aMSLData null, so size() throws;
					// the exception is caught below and the remaining mappings are skipped.
					aMSLData = (Vector) mainData.get(multiSelListMappingM.getFieldID());
					HashMap hProcess = new HashMap();
					HashMap hTable = new HashMap();
					HashMap hFieldData = new HashMap();
					HashMap hMSLData = new HashMap();
					for(int p=0;p<aMSLData.size();p++){
						hMSLData.put(Integer.toString(p),(String) aMSLData.get(p));
					}

					hFieldData.put(multiSelListMappingM.getFieldID(),hMSLData);
					hTable.put(multiSelListMappingM.getTableName(),hFieldData);
					
					hProcess.put("UPDATE_MULTISELLIST",hTable);
					resultProcess.add(hProcess);
					
					logger.debug("findDataforMSLBox result===>"+resultProcess);
					
				}
			}
		}catch(Exception e){
			logger.error("ERROR",e);
		}
		return resultProcess;
	}
	
	/**
	 * Maps each "CH" field ID to a parentKey -> checkBoxKey map taken from its CheckBoxPropM. If
	 * two mappings share a parent key, the later one wins. On any error the partial result is
	 * returned.
	 */
	public static HashMap getFieldChildForCheckBox(MasterFormHandler masterForm){
		HashMap result = new HashMap();
		try{
			Vector vModuleFields = masterForm.getVMasterModelMs();
			for(int i=0;i<vModuleFields.size();i++){
				ModuleFieldM moduleFieldM = (ModuleFieldM)vModuleFields.get(i);
				if("CH".equalsIgnoreCase(moduleFieldM.getObjType())){
					HashMap mapKeyHashMap = new HashMap();
					HashMap allObjs = masterForm.getHAllobjects();
					HashMap hProperties = (HashMap)allObjs.get("CH");
					CheckBoxPropM checkBoxPropM = (CheckBoxPropM)hProperties.get(moduleFieldM.getMfID());
					ArrayList aMappings = checkBoxPropM.getCheckBoxMapping();
					for(int j=0;j<aMappings.size();j++){
						CheckBoxMappingM checkBoxMappingM = (CheckBoxMappingM)aMappings.get(j);
						mapKeyHashMap.put(checkBoxMappingM.getParentKey(),checkBoxMappingM.getCheckBoxKey());
					}
					result.put(moduleFieldM.getFieldID(),mapKeyHashMap);
				}
			}
		}
		catch(Exception e){
			logger.error("ERROR",e);
		}
		return result;
	}

	
	/**
	 * Works like getFieldChildForCheckBox, but for "MAP" fields and their MapBoxPropM mappings.
	 */
	public static HashMap getFieldChildForMapBox(MasterFormHandler masterForm){
		HashMap result = new HashMap();
		try{
			Vector vModuleFields = masterForm.getVMasterModelMs();
			for(int i=0;i<vModuleFields.size();i++){
				ModuleFieldM moduleFieldM = (ModuleFieldM)vModuleFields.get(i);
				if("MAP".equalsIgnoreCase(moduleFieldM.getObjType())){
					HashMap mapKeyHashMap = new HashMap();
					HashMap allObjs = masterForm.getHAllobjects();
					HashMap hProperties = (HashMap)allObjs.get("MAP");
					MapBoxPropM checkBoxPropM = (MapBoxPropM)hProperties.get(moduleFieldM.getMfID());
					ArrayList aMappings = checkBoxPropM.getMapBoxMapping();
					for(int j=0;j<aMappings.size();j++){
						MapBoxMappingM mapBoxMappingM = (MapBoxMappingM)aMappings.get(j);
						mapKeyHashMap.put(mapBoxMappingM.getParentKey(),mapBoxMappingM.getMapBoxKey());
					}
					result.put(moduleFieldM.getFieldID(), mapKeyHashMap);
				}
			}
		}
		catch(Exception e){
			logger.error("ERROR",e);
		}
		return result;
	}
	
	public static EntitySchemaM findEntitySchemaData(String entityID) throws Exception
	{
		return findEntitySchemaData(entityID, null);
	}

	/**
	 * The schema name overrides the stored one only when it is non-blank and the entity has a
	 * non-empty JNDI name. When no such entity exists, an empty EntitySchemaM is returned rather
	 * than null.
	 */
	public static EntitySchemaM findEntitySchemaData(String entityID, String schemaName) throws Exception
	{
		MasterDAO dao = MasterDAOFactory.getMasterDAO();
		try
		{
			HashMap hSchemaList = dao.getEntitySchema(entityID);
			EntitySchemaM entitySchemaM = (EntitySchemaM)hSchemaList.get(entityID);
			if(null != entitySchemaM && null != entitySchemaM.getJndiName() && !"".equalsIgnoreCase(entitySchemaM.getJndiName()))
			{
				if (null != schemaName && !"".equals(schemaName.trim()))
				{
					logger.debug("Using dynamic schema: " + schemaName);
					entitySchemaM.setScheMaName( schemaName );
				}
				return entitySchemaM;
			}
			logger.debug("!!! can not find entityJNDIName !!!");	
		}
		catch (Exception e) {			
			logger.error("getConnection :"+e);
			// Only the message is rethrown, so callers lose the original exception type and stack
			// trace.
			throw new Exception(e.getMessage());	
		}
		return new EntitySchemaM();
	}

	/**
	 * Returns the entity's JNDI name, or "" when none is configured.
	 */
	public static String findEntitySchema(String entityID) throws Exception
	{
		MasterDAO dao = MasterDAOFactory.getMasterDAO();
		try
		{
			HashMap hSchemaList = dao.getEntitySchema(entityID);
			EntitySchemaM entitySchemaM = (EntitySchemaM)hSchemaList.get(entityID);
			if(null != entitySchemaM && null != entitySchemaM.getJndiName() && !"".equalsIgnoreCase(entitySchemaM.getJndiName()))
			{
				logger.debug("!!! entityJNDIName found !!!");
				return entitySchemaM.getJndiName();
			}
			logger.debug("!!! can not find entityJNDIName !!!");	
		}
		catch (Exception e) {			
			logger.error("getConnection :"+e);
			throw new Exception(e.getMessage());	
		} 
		return "";
	}
	
	/**
	 * Keeps the entity tabs, in order, whose TabM is flagged as general. Tabs with no entry in
	 * hTabs are skipped, and errors are logged at debug level with a partial list returned.
	 */
	public static ArrayList getGeneralTab(Vector entityTabList,HashMap hTabs){
		ArrayList generalTabList = new ArrayList();
		
	    try {
	    	logger.debug("entityTabList.size -> "+entityTabList.size());
	    	if(entityTabList.size() > 0){
	    		for(int i=0;i<entityTabList.size();i++){
	    			EntityTabM entityTabM = (EntityTabM)entityTabList.get(i);
	    			TabM tabM = (TabM)hTabs.get(entityTabM.getTabID());
	    			if(null != tabM && tabM.isGeneralTabFlag()){
	    				generalTabList.add(entityTabM);
	    			}
	    		}
	    	}
	    	
	    	logger.debug("generalTabList -> "+generalTabList);
	    	
		}catch(Exception e){
			logger.debug("Error: ", e);
		}
		
		return generalTabList;
		
	}
	
	public static ArrayList<TabM> getGeneralTab(EntityFormHandler entityForm){
		ArrayList<TabM> tabMs = new ArrayList<TabM>();
		Vector entityTabs = entityForm.getEntityM().getEntityTabs();
		HashMap<String,TabM> hTabs = entityForm.getTabHasMap();
		ArrayList<EntityTabM> generalTabList = getGeneralTab(entityTabs,hTabs);
		if(null != generalTabList){
			for(EntityTabM entityTabM:generalTabList){
				tabMs.add(hTabs.get(entityTabM.getTabID()));
			}
		}
		
		return tabMs;
		
	}
	
	// Maps Thai characters of the Unicode block onto their TIS-620 single-byte codes.
	public static String Unicode2ASCII(String unicode) {
		StringBuffer ascii = new StringBuffer(unicode);
		for (int i = 0; i < unicode.length(); i++) {
			int code = (int) unicode.charAt(i);
			// Characters in the Thai range 0x0E01..0x0E7B are shifted down by 0x0D60, so U+0E01
			// becomes 0xA1 and U+0E5B becomes 0xFB; every other character, including plain ASCII,
			// keeps its value and position.
			if (0x0E01 <= code && code <= 0x0E7B) {
				ascii.setCharAt(i, (char) (code - 0x0D60));
			}
		}
		return ascii.toString();
	}

	// Maps TIS-620 single-byte codes back onto the Thai Unicode block.
	public static String ASCII2Unicode(String ascii) {
		StringBuffer unicode = new StringBuffer(ascii);
		for (int i = 0; i < ascii.length(); i++) {
			int code = (int) ascii.charAt(i);
			// This is the inverse of Unicode2ASCII: 0xA1..0xFB are shifted up by 0x0D60, so 0xA1
			// becomes U+0E01. Any Latin-1 character in that range is also shifted, even if it was
			// never Thai.
			if (0x00A1 <= code && code <= 0x00FB) {
				unicode.setCharAt(i, (char) (code + 0x0D60));
			}
		}
		return unicode.toString();
	}
	
	public static String checkConvertBCDate(String data,DatePropM datePropM){
		boolean isThaiCalendar = datePropM.isBuddhistFlag();
		
		String localeStr = FT040_MultiLang.getInstance().getSessionLocaleString();
		
		// An active th_TH session locale forces Buddhist years even when the field's own flag is
		// off; the locale can only turn the conversion on, never off.
		if(FT040_MultiLang.getInstance().isFeatureUse() && "th_TH".equals(localeStr)){
			isThaiCalendar = true;
		}
		
		return checkConvertBCDate(data,isThaiCalendar);
	}
	
	// Converts a dd/MM/yyyy date to the Buddhist era year (+543) when requested.
	public static String checkConvertBCDate(String data,boolean isBuddhist){
		
		// A null or empty value, or a non-Buddhist flag, returns the input unchanged. The string
		// must hold at least three "/"-separated parts with a numeric third part, or nextElement
		// or parseInt throws.
		if(data != null && !"".equals(data) && isBuddhist){
			
			StringTokenizer strBuffer = new StringTokenizer(data,"/");
			String day = (String)strBuffer.nextElement();
			String month = (String)strBuffer.nextElement();
			String year = (String)strBuffer.nextElement();
			
			// Only the year changes and day and month keep their text: "05/03/2020" becomes
			// "05/03/2563". Any fourth token, such as a time part, is dropped.
			data = day+"/"+month+"/"+(Integer.parseInt(year)+543);
		}
		
		return data;
	}
	
	/**
	 * For every module on the tab, registers the ModuleM and loads its session form. For ONE,
	 * MANY, ATTACHED, LIST and MATRIX relations, it then loads child data and puts it into
	 * form.getResultToDBHashMap() keyed by module ID.
	 */
	public static void loadDataPutIntoSession(HttpServletRequest request,EntityFormHandler form,EntityM entityM,EntityTabM entityTab,MasterUserM masterUserM,Vector entityRelateVector,HashMap returnMainData,HashMap hTabM,HashMap hModuleM,String currentTab) throws Exception
	{
		String schemaName = getDynamicSchema(request) ;
		MasterDAO dao = MasterDAOFactory.getMasterDAO(entityM.getEntityID(), schemaName);
		TabM tabM = dao.loadTabM(entityTab.getTabID(), entityM.getEntityID(),masterUserM);
		logger.debug("Check Tab==>"+tabM.getTabID());
		logger.debug("entityM.isLoadTab()==> "+entityM.isLoadTab());
		//Tab
		hTabM.put(entityTab.getTabID(),tabM);
		Vector vtabModuleMs = tabM.getTabModuleMs();
		for(int j=0;j<vtabModuleMs.size();j++){
			TabMouleM tabModuleM = (TabMouleM)vtabModuleMs.get(j);
			ModuleM moduleM = dao.loadDatafromModule(tabModuleM.getModuleID());
			if(moduleM.isViewModeFlag()){
				form.getAllModuleView().put(moduleM.getModuleID(), moduleM.getModuleID());
			}
			logger.debug("tabModuleM.getRelationType() : "+tabModuleM.getRelationType());
			if("ONE".equalsIgnoreCase(tabModuleM.getRelationType())){
				HashMap hCriteriaData = new HashMap();
				//checkbox
				HashMap hAllCBValue = (HashMap)request.getSession().getAttribute("oldDataCheckBox");
				if(hAllCBValue == null){
			 		hAllCBValue = new HashMap();
			 	}
				HashMap hStoreChildData = new HashMap();
				hModuleM.put(tabModuleM.getModuleID(),moduleM);
				// This must run before the session lookup of moduleID + "_session" below, which
				// reads the form handler that this call leaves in the session.
				loadEntityOneModule(request, entityM.getEntityID(), tabModuleM.getModuleID(), "UPDATE");
				/*
				 * loadTab Condition
				 */
				if((!tabModuleM.isUnLoadFlag()) && ((tabM.getTabID().equalsIgnoreCase(currentTab)) || (!entityM.isLoadTab()) || (entityM.isLoadTab() && entityTab.isLoadTabDefault()))){
					logger.debug("tabM.getTabID() in condition==>"+tabM.getTabID());
					MasterFormHandler moduleform = (MasterFormHandler)request.getSession().getAttribute(moduleM.getModuleID()+"_session");
					Vector vRelatetable = new Vector();
					vRelatetable = getEntityRelationFormChild(entityRelateVector,moduleM.getModuleID());
					for(int c=0;c<vRelatetable.size();c++){
					   EntityRelationM entityRelationM = (EntityRelationM)vRelatetable.get(c);
					   String data = (String)returnMainData.get(entityRelationM.getFieldParent());
					   // Each parent field value from the main record becomes a child-column
					   // criterion. A parent field absent from returnMainData puts a null
					   // criterion.
					   hCriteriaData.put(entityRelationM.getFieldChild(),data);
					}
					//Check FormM and Load value from DB.
					getInstance();
					String jndiName = getJndiName(request);
					HashMap returnChildData = null;
					if(null != moduleM.getSqlSelectRow() && !"".equalsIgnoreCase(moduleM.getSqlSelectRow()))
					{
						String sqlCommand = VariableProvider.evaluateString(moduleM.getSqlSelectRow());
						returnChildData = dao.loadTableDataBySqlSelectRow(sqlCommand, moduleM.getTableName(), hCriteriaData, moduleform.getVMasterModelMs(),moduleM.getModuleID(), jndiName);
					}
					else
					{
						returnChildData = dao.loadTableData(moduleM.getTableName(), hCriteriaData, moduleform.getVMasterModelMs(),moduleM.getModuleID(), entityM.getSchema_name(), jndiName);
					}
					//Check CheckBox process
					ArrayList aModuleProcess = findDataforCheckBox(moduleform.getVMasterModelMs(),moduleM.getModuleID(),moduleform.getHAllobjects(),returnChildData,entityM.getEntityID(),request);
				 		
				 	
				 	///Check CheckBox Old Value
				 	moduleform.setCheckBoxValues(aModuleProcess);
				 	hAllCBValue.put(moduleform.getModuleM().getModuleID(),aModuleProcess);
				 	// A clone is stored so the session map is a separate object from the local
				 	// hAllCBValue.
				 	request.getSession().setAttribute("oldDataCheckBox",hAllCBValue.clone());
				 			 	
				 	//Check MapBox process
				 	ArrayList aMapBoxValues = findDataforMapBox(moduleform.getVMasterModelMs(),moduleM.getModuleID(),moduleform.getHAllobjects(),returnChildData,entityM.getEntityID(),request);
				 
				 	moduleform.setMapBoxValues(aMapBoxValues);
				 	
					logger.debug("returnChildData===>"+returnChildData);
					
					// Insert flag 
					if(returnChildData.isEmpty()){
						moduleform.setCheckInsertProcess(true);
					}
					//FormM
					hStoreChildData.put(moduleM.getTableName(),returnChildData);
					moduleform.setStoreHashMap(hStoreChildData);
					//db Process
					HashMap hProcess = new HashMap();
					hProcess.put("UPDATE",hStoreChildData);
					Vector vChildProcess = new Vector();
					vChildProcess.addElement(hProcess);
					form.getResultToDBHashMap().put(tabModuleM.getModuleID(),vChildProcess);
					// Marks currentTab as loaded, not tabM's own ID; the two differ when a
					// default-loaded tab is processed while another tab is current.
					form.getCheckLoadTab().put(currentTab,currentTab);
				}
				
			 }else if("MANY".equalsIgnoreCase(tabModuleM.getRelationType()) || "ATTACHED".equalsIgnoreCase(tabModuleM.getRelationType()) || "LIST".equalsIgnoreCase(tabModuleM.getRelationType()) ){
				 HashMap hCriteriaData= new HashMap();
				 HashMap hputChildData= new HashMap();
				 hModuleM.put(tabModuleM.getModuleID(),moduleM);
				 loadEntityManyModule(request,entityM.getEntityID(),tabModuleM.getModuleID(),"UPDATE",entityM);
				 /*
					 * loadTab Condition
					 */
				 if((!tabModuleM.isUnLoadFlag()) && ((tabM.getTabID().equalsIgnoreCase(currentTab)) || (!entityM.isLoadTab()) || (entityM.isLoadTab() && entityTab.isLoadTabDefault()))){
					 logger.debug("tabM.getTabID() in condition==>"+tabM.getTabID());
					 MasterFormHandler moduleform = (MasterFormHandler)request.getSession().getAttribute(moduleM.getModuleID()+"_session");
					 Vector vRelatetable = new Vector();
					 vRelatetable = getEntityRelationFormChild(entityRelateVector,moduleM.getModuleID());
					 for(int c=0;c<vRelatetable.size();c++){
						 EntityRelationM entityRelationM = (EntityRelationM)vRelatetable.get(c);
						 String data = (String)returnMainData.get(entityRelationM.getFieldParent());
						 hputChildData.put(entityRelationM.getFieldChild(),data);
					 }
					 // The criteria are nested one level deeper than in the ONE case: {tableName:
					 // {childField: value}}.
					 hCriteriaData.put(moduleM.getTableName(),hputChildData);
					 moduleform.setParentKeyValue(hCriteriaData);
					 logger.debug("hCriteriaData===>"+hCriteriaData);
					 logger.debug("moduleform.getVMasterModelMs()==>"+moduleform.getVMasterModelMs());
					 String orderBy = null;
					 String orderByType = null;
					 
					 Vector vResult = loadSearchManyResult(hCriteriaData,moduleform.getVMasterModelMs(), moduleM.getSqlShowList(),moduleform.getVShowColumnsSearch(),moduleform.getModuleM().getModuleID(),entityM.getEntityID(),moduleform,orderBy,orderByType,request);
					 logger.debug("vResultMany ===>"+vResult);
					 moduleform.setStoreActionList(vResult);
					 
					 Vector<ModuleFieldM> vFilters = moduleform.getFilterFields();
					 if(vFilters.size() > 0)
					 {
						 HashMap hFilterCriteria = new HashMap();
						 HashMap hputData = new HashMap();
						 for(ModuleFieldM moduleFieldM: vFilters)
						 {
							 // The session AutoFillData is read again for every filter field. A
							 // filter field "X_FILTER" receives the auto-fill value of key "X"
							 // under both "X_FILTER" and "X".
							 HashMap autoFill = (HashMap)request.getSession().getAttribute("AutoFillData");
							 if(null != autoFill)
							 {
								 Vector vDefaultKey = new Vector(autoFill.keySet());
								 for(int k=0; k<vDefaultKey.size(); k++)
								 {
								 	 String defaultKey = (String)vDefaultKey.get(k);
									 String defaultFilter = defaultKey + "_FILTER";
									 if(defaultFilter.equals(moduleFieldM.getFieldID()))
									 {
										 hputData.put(defaultFilter, autoFill.get(defaultKey));
										 hputData.put(defaultKey, autoFill.get(defaultKey));
									 }
								 }
								 logger.debug("hputData ===>"+hputData);
							 }
						 }
						 
						 hFilterCriteria.put(moduleM.getTableName(),hputData);
						 moduleform.setFilterValue(hFilterCriteria);
					 }
					 
					 form.getResultToDBHashMap().put(tabModuleM.getModuleID(),vResult);
					 form.getCheckLoadTab().put(currentTab,currentTab);
				 }
				 // The check-box session for MANY, ATTACHED and LIST modules is cleared whether or
				 // not data was loaded.
				 CheckBoxUtil.clearCheckBoxSession(moduleM.getModuleID(), request);
			 }else if("MATRIX".equalsIgnoreCase(tabModuleM.getRelationType())){
				 logger.debug("Start Load Matrix module");
				 HashMap hCriteriaData= new HashMap();
				 HashMap hputChildMtx = new HashMap();
				 hModuleM.put(tabModuleM.getModuleID(),moduleM);
				 
				 loadEntityMatrixModule(request,entityM.getEntityID(),tabModuleM.getModuleID(),"UPDATE",entityM);
				 /*
					 * loadTab Condition
					 */
				 
				 if((!tabModuleM.isUnLoadFlag()) && ((tabM.getTabID().equalsIgnoreCase(currentTab)) || (!entityM.isLoadTab()) || (entityM.isLoadTab() && entityTab.isLoadTabDefault()))){
					 
					 MasterFormHandler moduleform = (MasterFormHandler)request.getSession().getAttribute(moduleM.getModuleID()+"_session");
					 Vector<MatrixModuleM> vMatrixModuleM = moduleform.getvMatrixModuleM(); 
					 Vector vRelatetable = new Vector();
					 vRelatetable = getEntityRelationFormChildMatrix(entityRelateVector,vMatrixModuleM);
					 for(int c=0;c<vRelatetable.size();c++){
						 HashMap hputChildData= new HashMap();
						 EntityRelationM entityRelationM = (EntityRelationM)vRelatetable.get(c);
						 String data = (String)returnMainData.get(entityRelationM.getFieldParent());
						 hputChildData.put(entityRelationM.getFieldChild(),data);
						 // Criteria are grouped per matrix ID: {tableName: {matrixID: {childField:
						 // value}}}. A second relation with the same matrix ID replaces the
						 // earlier map rather than merging into it.
						 hputChildMtx.put(entityRelationM.getMatrixID(),hputChildData);
						 
					 }
					 logger.debug("hputChildMtx===>"+hputChildMtx);
					 hCriteriaData.put(moduleM.getTableName(),hputChildMtx);
					 moduleform.setParentKeyValue(hCriteriaData);
					 logger.debug("hCriteriaData===>"+hCriteriaData);
					 logger.debug("moduleform.getVMasterModelMs()==>"+moduleform.getVMasterModelMs());
					 String orderBy = null;
					 String orderByType = null;
					 HashMap hResult = loadSearchMatrixResult(hCriteriaData, moduleform.getvMatrixModuleM(),moduleform.getVShowColumnsSearch(),moduleform.getModuleM().getModuleID(),entityM.getEntityID(),moduleform,orderBy,orderByType, false,request);
					 // The result carries row data under "DATA" and the master row and column
					 // layout under "MASTER"; only the rows go to the DB process map.
					 Vector vResult =  (Vector)hResult.get("DATA");
					 
					 for(int i = 0; i<vResult.size();i++){
							HashMap hStoreAction = (HashMap)vResult.get(i);
							logger.debug("hStoreAction ===>"+hStoreAction);
					}
					 Vector vMaster = (Vector)hResult.get("MASTER");
					 logger.debug("vMaster ===>"+vMaster);
					 moduleform.setStoreActionList(vResult);
					 moduleform.setvMasterRowColumn(vMaster);
					 form.getResultToDBHashMap().put(tabModuleM.getModuleID(),vResult);
					 form.getCheckLoadTab().put(currentTab,currentTab);
				 }
				 logger.debug("END Load Matrix module");
				
			 }
		}
	}
}
