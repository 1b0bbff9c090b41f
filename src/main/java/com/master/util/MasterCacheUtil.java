package com.master.util;

import java.beans.PropertyDescriptor;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

/**
 * Process-wide caches held in static tables; the getInstance singleton holds no state of its own.
 */
public class MasterCacheUtil {
	
	private static MasterCacheUtil me ;
	//Long : id
	//String id , String value
	//Hashtable Class : property and value of errorID
	public static Hashtable hErrorMessage = new Hashtable();
	/**
	 * Each LIMIT_SIZE constant sits beside its table, but nothing in this class checks a table's
	 * size against it.
	 */
	public static final int ERRORMESSAGE_LIMIT_SIZE  = 5000000;
	
	// String entityID
	// entityID is key
	// MasterEntityM
	public static Hashtable hEntity = new Hashtable();
	public static final int ENTITY_LIMIT_SIZE  = 1000000;
	
	//Long tabID
	//String tabID , String entityID
	//TabM	
	public static Hashtable hTab = new Hashtable();
	public static final int TAB_LIMIT_SIZE  = 5000000;
	
	//Long TabID
	//String TabID , String TabIDACITiedTo
	//EntityRelateM	
	public static Hashtable hEntityRelate = new Hashtable();
	public static final int ENTITY_RELATE_LIMIT_SIZE  = 5000000;
	
	//moduleID
	//MasterModuleM    
	public static Hashtable hModule = new Hashtable();
	public static final int MODULE_LIMIT_SIZE  = 1000000;
	
	//Long mfID
	//module id , Vector of ModuleFieldM
	//ModuleFieldM    
	public static Hashtable hModuleField = new Hashtable();
	public static final int MODULE_FIELD_LIMIT_SIZE  = 1000000;
	
	//Long mfID
	//module id , Vector of ModuleFieldM
	//ModuleFieldM    
	
	public static Hashtable hModuleButton = new Hashtable();
	public static final int MODULE_BUTTON_LIMIT_SIZE  = 500000;
	
	//entity ID
	//Vector Of SearchCriteria
	//searchCriteria    
	public static Hashtable hSearchCriteria = new Hashtable();
	public static final int SEARCH_CRITERIA_LIMIT_SIZE  = 1000000;
	
	//Long mfID
	//Vector of ShowSearchM
	//ShowSearchM    	
	public static Hashtable hShowSearch = new Hashtable();
	public static final int SHOW_SEARCH_LIMIT_SIZE  = 1000000;
	
	//Vector Of AllObjectEntityM
	//ALL OBJECT
	public static Hashtable hAllObject = new Hashtable();
	public static final int ALL_OBJECT_LIMIT_SIZE  = 2000000;
	
	//hFieldInfo -> hModulePrimaryKey
	// String ModuleID
	// ModulePrimaryKey
	public static Hashtable hFieldInfo = new Hashtable();
	public static final int FIELD_INFO_LIMIT_SIZE  = 1500000;
	
	////Long MFID + entityID
	// Vector Of FieldInfoM
	// FieldInfoM
	public static Hashtable hFieldInfoSpecifyField = new Hashtable();
	public static final int FIELD_INFO_SPECIFY_FIELD_LIMIT_SIZE  = 1500000;
	
	// String entityID
	// FieldColumnM
	public static Hashtable hColumnInfoWithKey = new Hashtable();
	public static final int COLUMN_INFO_WITH_KEY_LIMIT_SIZE  = 1000000;
	
	// String entityID
	// FieldColumnM
	public static Hashtable hColumnInfoNonKey= new Hashtable();
	public static final int COLUMN_INFO_NON_KEY_LIMIT_SIZE  = 1000000;
	
	//vFieldKeyInfo -> hModulePrimaryKey
	// String entityID
	// vField Key Info
	public static Hashtable hFieldKeyInfo= new Hashtable();
	public static final int FIELD_KEY_INFO_LIMIT_SIZE  = 1000000;
	
	//Long mfID
	// ModuleFieldPropertyM
	public static Hashtable hProperty = new Hashtable();
	public static final int PROPERTY_LIMIT_SIZE  = 500000;
	
	//mfID
	//HashMap stores only keys --> key is same as inner message
	public static Hashtable hValidate = new Hashtable();
	public static final int VALIDATE_LIMIT_SIZE  = 200000;
	
	//Long MFID
	// Vector dependencyField - Vector dependencyFieldPlaceHolder - ModuleFieldDependencyM
	public static Hashtable hFieldDependency= new Hashtable();
	public static final int FIELD_DEPENDENCY_LIMIT_SIZE = 1000000;
	
	//Long MFID
	// String jscriptTemplate
	public static Hashtable hGenjavaScript = new Hashtable();
	public static final int GENJAVASCRIPT_LIMIT_SIZE  = 200000;
	
	//String entityID
	public static Hashtable hGenKey = new Hashtable();
	public static final int GENKEY_LIMIT_SIZE  = 50000;
	
	//String schemaName
	// Vector of ModuleM - Vector of MenuM
	public static Hashtable hModulelist = new Hashtable();
	public static final int MODULELIST_LIMIT_SIZE = 50000;
	
	//String hSchemaList
	//SchemaM
	public static Hashtable hSchemaList = new Hashtable();
	public static final int SCHEMA_LIST_LIMIT_SIZE = 5000;
	
	// moduleID
	//hModuleACITead
	// String MAinPkID
	// ACITiedTo
	public static Hashtable hOnlyGUI = new Hashtable();
	public static final int ONLYGUI_LIMIT_SIZE  = 500000;
	
	// moduleID
	// Vector tabID
	public static Hashtable hTabModuleMain = new Hashtable();
	public static final int TAB_MODULE_MAIN_LIMIT_SIZE  = 500000;
	
	//String moduleID
	// String tabID
	public static Hashtable hTabIDByModuleID = new Hashtable();
	public static final int TAB_ID_BY_MODULE_LIMIT_SIZE  = 500000;
	
	// roleID
	// AccessSpace (MasterAccessSpaceM)
	public static Hashtable hRoleAllEntity = new Hashtable();
	public static final int ROLE_ALL_ENTITY_LIMIT_SIZE  = 500000;
	
	
	/**
	 * Key under which menu data is stored in hMenu; hMenu has no size constant of its own.
	 */
	public static String MENU = "MENU";
	public static Hashtable hMenu = new Hashtable();
	
	// hWfProcessAttrList
	// wfProcessId - Vector WfProcessAttrM
	public static Hashtable hWfProcessAttrList = new Hashtable();
	public static final int WF_PROCESS_ATTR_LIST_LIMIT_SIZE  = 50000;
	
	//hWfProcessMappingList
	//wfProcessId - Vector WfProcessMappingM
	public static Hashtable hWfProcessMappingList = new Hashtable();
	public static final int WF_PROCESS_MAPPING_LIST_LIMIT_SIZE  = 50000;
	
	//hMfIDList
	//tabID - TabDetailInfo (moduleFieldID, Fieldid, FieldName)
	public static Hashtable hMfIDList = new Hashtable();
	public static final int MF_ID_LIST_LIMIT_SIZE  = 1000000;
	
	//hFieldIDAndMfID
	//mfID - fieldID
	public static Hashtable hFieldIDAndMfID = new Hashtable();
	public static final int FIELD_ID_MF_ID_LIMIT_SIZE  = 1000000;
	
	//hFilterData
	//FormID - LinkedHashMap - key:      fieldNamePrefix   value:
	public static Hashtable hFilterData = new Hashtable();
	public static final int FILTER_DATA_LIMIT_SIZE  = 1000000;
	
	//hMultiTable
	//MultiTableM
	public static Hashtable hMultiTable = new Hashtable();
	public static final int MULTI_TABLE_LIMIT_SIZE  = 500000;
	
	//hReportPath
	// ReportPathM
	public static Hashtable hReportPath = new Hashtable();
	public static final int REPORT_PATH_LIMIT_SIZE  = 50000;
	
	//hLanguagem, String mfID, Vector languageID
	public static Hashtable hLanguage = new Hashtable();
	public static final int LANG_LIMIT_SIZE  = 50000;
	
	//hCompositeModule, String moduleID, Vector entityID
	public static Hashtable hCompositeModule = new Hashtable();
	public static final int COM_MOD_LIMIT_SIZE  = 500000;
	
	//hConTabID, String compositeModuleID, Vector ModuleTabM
	public static Hashtable hConTabID = new Hashtable();
	public static final int COM_TAB_ID_SIZE  = 50000;
	
	// hEntityCon, String conditionEntityID, Vector ModuleFieldRelationM
	public static Hashtable hEntityCon = new Hashtable();
	public static final int ENTITY_CON_SIZE  = 500000;
	
	// hCustomStyle, String groupName, Vector MasterCustomStyleM
	public static Hashtable hCustomStyle = new Hashtable();
	public static final int CUSTOM_STYLE_SIZE  = 500000;
	
	// hAccessControl, String userName, Hashtable hAccessControlList
	public static Hashtable hAccessControl = new Hashtable();
	public static final int ACCESS_CONTROL_LIMIT_SIZE  = 1000000;
	
	// hCondition, String mfID, ("key" - Vector ModuleFieldConditionM)
	public static Hashtable hCondition = new Hashtable();
	public static final int CONDITION_LIMIT_SIZE  = 1000000;
	
	/**
	 * Moment the caches were last created or cleared, in epoch milliseconds; removeCache resets
	 * it.
	 */
	public static long time = new Date().getTime();
	
	//hPopUpTypeID, LOVID, LOVParseM
	public static Hashtable hPopUpDataTypeID = new Hashtable();
	public static final int POPUP_TYPE_LIMIT_SIZE  = 10000;
	
	/**
	 * Stays null until filled elsewhere and goes back to null on removeCache, so readers must
	 * check for null.
	 */
	public static Map<String, String> hSystemMessage = null;
	
	//hMatrixModule, matrixModuleID, MasterMatrixModuleM
	//hMatrixModule, matrixModuleID, MatrixModuleMapping
	//hMatrixField , MM_SPMFID , MatrixFieldM
	//hMatrixField , MM_MFID , MatrixFieldM
	//hMatrixGroup , PMMGID , Vector ofMatrixModuleMM
	//hMatrixGroup , PMMGID , Vector ofMatrixModuleSM
	//hMatrixField   CACHE_TYPE_MATRIX_MAPPING
	public static Hashtable hMatrixModule = new Hashtable();
	public static final int MATRIX_MODULE_LIMIT_SIZE = 50000;
	
	public static Hashtable hMatrixField = new Hashtable();
	public static final int MATRIX_FIELD_LIMIT_SIZE = 500000;
	
	public static Hashtable hMatrixGroup = new Hashtable();
	public static final int MATRIX_GROUP_LEMIT_SIZE = 50000;
	
	public static Hashtable hMatrixMapping = new Hashtable();
	public static final int MATRIX_MAPPING_LEMIT_SIZE = 500000;
	
	//hActionMicroFlow, MODULE_ID, MicroFlowM
	public static Hashtable hActionMicroFlow = new Hashtable();
	public static final int ACTION_MICROFLOW_LIMIT_SIZE = 1000000;
	
	//hButtonMicroFlow, BUTTON_ID
	public static Hashtable hButtonMicroFlow = new Hashtable();
	public static final int ACTION_BUTTON_LIMIT_SIZE = 300000;
	
	public static Hashtable<String,Class<?>> BO_CLASS_MAP = new Hashtable<String,Class<?>>();
	
	/**
	 * Single key used in hScehma; that table holds one entry under it.
	 */
	public static String SCHEMA = "SCHEMA";
	
	//hScehma, "SCHEMA", Vector String
	public static Hashtable hScehma = new Hashtable();
	
	/**
	 * Keyed by string, holding bean property descriptors so introspection need not be repeated.
	 */
	public static Hashtable<String, PropertyDescriptor[]> hPropertyDescriptor = new Hashtable<String, PropertyDescriptor[]>();
	
	/**
	 * Lazy creation without synchronization, so two threads arriving together can each build an
	 * instance.
	 */
	public static MasterCacheUtil getInstance(){
		if(me == null)
			me = new MasterCacheUtil();
		return me;
	}
	
	/**
	 * Replaces each table with a new empty one instead of clearing it, so a caller still holding
	 * an old reference keeps reading stale entries.
	 */
	public static void removeCache(){
		hErrorMessage = new Hashtable();
		hMenu = new Hashtable();
		hEntity = new Hashtable();
		hModule = new Hashtable();
		hModuleField = new Hashtable();
		hModuleButton = new Hashtable();
		hSearchCriteria = new Hashtable();
		hShowSearch = new Hashtable();
		hFieldInfo = new Hashtable();
		hFieldKeyInfo = new Hashtable();
		hValidate = new Hashtable();
		hProperty = new Hashtable();
		hAllObject = new Hashtable();
		hTab = new Hashtable();
		hEntityRelate = new Hashtable();
		hFieldDependency = new Hashtable();
		hGenjavaScript = new Hashtable();
		hGenKey = new Hashtable();
		hModulelist = new Hashtable();
		hColumnInfoWithKey = new Hashtable();
		hColumnInfoNonKey = new Hashtable();
		hFieldInfoSpecifyField = new Hashtable();
		hSchemaList = new Hashtable();
		hOnlyGUI = new Hashtable();
		hTabModuleMain = new Hashtable();
		hTabIDByModuleID = new Hashtable();
		hRoleAllEntity = new Hashtable();
		hWfProcessAttrList = new Hashtable();
		hWfProcessMappingList = new Hashtable();
		hMfIDList = new Hashtable();
		hFieldIDAndMfID = new Hashtable();
		hFilterData = new Hashtable();
		hMultiTable = new Hashtable();
		hReportPath = new Hashtable();
		hLanguage = new Hashtable();
		hCompositeModule = new Hashtable();
		hConTabID = new Hashtable();
		hEntityCon = new Hashtable();
		hCustomStyle = new Hashtable();
		hAccessControl = new Hashtable();
		hCondition = new Hashtable();
		// Clearing also restamps the time, so readers comparing against it can see the caches were
		// rebuilt.
		time = new Date().getTime();
		hPopUpDataTypeID = new Hashtable();
		hMatrixModule = new Hashtable();
		hMatrixField = new Hashtable();
		hMatrixGroup = new Hashtable();
		hMatrixMapping = new Hashtable();
		// Set back to null, not to an empty map, matching its starting state.
		hSystemMessage = null;
		BO_CLASS_MAP = new Hashtable<String,Class<?>>();
		hScehma = new Hashtable();
		hPropertyDescriptor = new Hashtable<String, PropertyDescriptor[]>();
		hActionMicroFlow = new Hashtable();
		hButtonMicroFlow = new Hashtable();
	}
}///:~
