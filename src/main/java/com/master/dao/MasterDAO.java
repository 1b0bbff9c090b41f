package com.master.dao;

import com.syvaza.flashchart.model.PieChartM;
import com.talvibex.model.MatrixGroupM;
import com.talvibex.model.MatrixModuleM;
import com.master.dao.exception.MasterDAOException;
import com.master.form.MasterFormHandler;
import com.master.model.AccessControlM;
import com.master.model.DynaListPropM;
import com.master.model.EntityM;
import com.master.model.GenerateKeyM;
import com.master.model.MapBoxMappingM;
import com.master.model.ModuleM;
import com.master.model.MultiSelListPropM;
import com.master.model.PopupPropM;
import com.master.model.SuggestBoxPropM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.cytalor.model.MasterUserM;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Interface for master DAO
 */
public interface MasterDAO {
	/**
	 * @param moduleID
	 * @param entityID
	 * @param fieldID
	 * @param masterUserM
	 * @return
	 * @throws MasterDAOException
	 */
	public java.util.Vector loadDatafromModuleField(String moduleID,
			String entityID, String fieldID, MasterUserM masterUserM)
			throws MasterDAOException;

	/**
	 * load data from module field many
	 * 
	 * @param moduleID
	 * @param entityID
	 * @param fieldID
	 * @param masterUserM
	 * @return
	 * @throws MasterDAOException
	 */
	public java.util.Vector loadDatafromModuleFieldMany(String moduleID,
			String entityID, String fieldID, MasterUserM masterUserM)
			throws MasterDAOException;

	/**
	 * @param moduleID
	 * @param entityID
	 * @return
	 * @throws MasterDAOException
	 */
	public java.util.Vector loadDatafromModuleField(String moduleID,
			String entityID) throws MasterDAOException;

	// For TextBox
	public HashMap loadDatafromTextBox(String fieldID)
			throws MasterDAOException;

	// For Radio
	public HashMap loadDatafromRadio(String fieldID) throws MasterDAOException;

	// For TextBox
	public HashMap loadAllObject(String fieldID) throws MasterDAOException;

	// For TextBox, Radio, Date
	public HashMap loadAllObject(String fieldID, boolean doFilterGUIHidden)
			throws MasterDAOException;

	// For Search Criteria Base on Entity ID
	public java.util.Vector loadSearchCriteria(String entityID)
			throws MasterDAOException;

	// For Interface TH and ENG and message
	public java.util.Vector loadInterfaceProcess(String moduleID,
			String entityID) throws MasterDAOException;

	// For Show Columns Search Base on Entity ID
	public java.util.Vector loadShowColumnsSearch(String entityID)
			throws MasterDAOException;

	// For Generate ResultSet
	public Object generateResultSet(ResultSet rst, String entityID,
			String moduleID) throws MasterDAOException;

	// For Menu List
	public HashMap loadDatafromMenuList(String roleID)
			throws MasterDAOException;

	/**
	 * Load data from popup query
	 * 
	 * @param popupProp
	 * @param sqlOrder
	 * @param languageID
	 * @param cmsBrand
	 * @return
	 * @throws MasterDAOException
	 */
	public Vector loadQueryPopup(PopupPropM popupProp, String sqlOrder,
			String languageID, String cmsBrand) throws MasterDAOException;

	/**
	 * Load data from popup query
	 * 
	 * @param popupProp
	 * @param params
	 * @param sqlOrder
	 * @param cmsBrand
	 * @return
	 * @throws MasterDAOException
	 */
	public Vector loadQueryPopup(PopupPropM popupProp, String[] params,
			String sqlOrder, String cmsBrand) throws MasterDAOException;

	/**
	 * Method get Master message define
	 * 
	 * @param key
	 * @return
	 * @throws MasterDAOException
	 */
	public String getErrorMessage(String key) throws MasterDAOException;

	// Load Menu for Print out
	public Vector loadProcessMenu() throws MasterDAOException;

	/**
	 * method loadDataDynamicListFromSQL
	 * 
	 * @param sql
	 * @param dynaListProp
	 * @param languageID
	 * @return
	 * @throws MasterDAOException
	 */
	public Vector loadDataDynamicListFromSQL(String sql,
			DynaListPropM dynaListProp, String languageID)
			throws MasterDAOException;

	/**
	 * method Load Data Dynamic List From SQL with Parameter
	 * 
	 * @param sql
	 * @param dynaListProp
	 * @param languageID
	 * @param params
	 * @return
	 * @throws MasterDAOException
	 */
	public Vector loadDataDynamicListFromSQL(String sql,
			DynaListPropM dynaListProp, String languageID, String[] params)
			throws MasterDAOException;

	/**
	 * Method loadDataMultiSelectListFromSQL
	 * 
	 * @param sql
	 * @param multiSelListProp
	 * @param languageID
	 * @return
	 * @throws MasterDAOException
	 */
	public Vector loadDataMultiSelectListFromSQL(String sql,
			MultiSelListPropM multiSelListProp, String languageID)
			throws MasterDAOException;

	// For load module base on module ID
	public ModuleM loadDatafromModule(String moduleID)
			throws MasterDAOException;

	/**
	 * Overload with the user. The other overload takes no MasterUserM, so any per-user handling
	 * applies only to this one.
	 */
	public java.util.Vector loadDatafromModuleButton(String moduleID,
			String entityID, String fieldID, MasterUserM masterUserM)
			throws MasterDAOException;

	/**
	 * Same lookup as the overload above, without a MasterUserM argument.
	 */
	public java.util.Vector loadDatafromModuleButton(String moduleID,
			String entityID, String fieldID) throws MasterDAOException;

	// For EntityM Object this method will not filter fieldM where marked GUI

	public EntityM loadEntityM(String entityID, MasterUserM masterUserM)
			throws MasterDAOException;

	/**
	 * method loadEntityConditionTabM
	 * 
	 * @param entityID
	 * @param masterUserM
	 * @param fieldID
	 * @param fieldValue
	 * @return
	 * @throws MasterDAOException
	 */
	public EntityM loadEntityConditionTabM(String entityID,
			MasterUserM masterUserM, String fieldID, String fieldValue)
			throws MasterDAOException;

	/**
	 * method getFieldKeyInfo
	 * 
	 * @param fieldID
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	public HashMap getFieldKeyInfo(String fieldID) throws MasterDAOException;

	/**
	 * Get field key information for checkbox
	 * 
	 * @param entityID
	 * @return
	 * @throws MasterDAOException
	 */
	public HashMap getFieldKeyInfoForCheckBox(String entityID)
			throws MasterDAOException;

	/**
	 * 
	 * @param entityID
	 * @param fieldKeyName
	 * @param masterUserM
	 * @return
	 * @throws MasterDAOException
	 */
	public TabM loadTabM(String entityID, String fieldKeyName,
			MasterUserM masterUserM) throws MasterDAOException;

	/**
	 * Returns the relations for one entity as an untyped Vector.
	 */
	public java.util.Vector loadEntityRelation(String entityID)
			throws MasterDAOException;

	/**
	 * method getFieldIDDependency
	 * 
	 * @param entityID
	 * @param fiedlID
	 * @return Vector
	 * @throws MasterDAOException
	 */
	public java.util.Vector getFieldIDDependency(String entityID, String fiedlID)
			throws MasterDAOException;

	/**
	 * Takes the table and column names as plain strings and returns an int. Callers use the result
	 * as the next value for that column.
	 */
	public int getnextValue(String TableName, String FieldName)
			throws MasterDAOException;

	/**
	 * Method Load Generate Key
	 * 
	 * @param entityID
	 * @param moduleID
	 * @return
	 * @throws MasterDAOException
	 */
	public GenerateKeyM loadGenerateKey(String entityID, String moduleID)
			throws MasterDAOException;

	/**
	 * Load data from popup query to hash map
	 * 
	 * @param popupProp
	 * @param sqlOrder
	 * @param startRow
	 * @param rowCount
	 * @param withCount
	 * @param cmsBrand
	 * @return
	 * @throws MasterDAOException
	 */
	public HashMap loadQueryPopupHM(PopupPropM popupProp, String sqlOrder,
			int startRow, int rowCount, boolean withCount, String cmsBrand)
			throws MasterDAOException;

	/**
	 * Load data from popup query to hash map
	 * 
	 * @param popupProp
	 * @param searchCriteria
	 * @param searchValues
	 * @param startRow
	 * @param rowCount
	 * @param sqlOrder
	 * @param cmsBrand
	 * @return
	 * @throws MasterDAOException
	 */
	public HashMap loadQueryPopupHMAdvanceCriteria(PopupPropM popupProp,
			HashMap searchCriteria, Vector searchValues, int startRow,
			int rowCount, String sqlOrder, String cmsBrand)
			throws MasterDAOException;

	/**
	 * load data from module list
	 * 
	 * @param moduleID
	 * @return
	 * @throws MasterDAOException
	 */
	public ArrayList loadDatafromModuleList(String moduleID)
			throws MasterDAOException;

	/**
	 * Inquiry data for select list
	 * 
	 * @param fieldID
	 * @param searchCriteria
	 * @param searchValues
	 * @param startRow
	 * @param rowCount
	 * @param fieldKeyValue
	 * @param sqlOrder
	 * @param userID
	 * @return
	 * @throws MasterDAOException
	 */
	public HashMap loadSelectListMany(String fieldID, HashMap searchCriteria,
			ArrayList searchValues, int startRow, int rowCount,
			String fieldKeyValue, String sqlOrder, String userID)
			throws MasterDAOException;

	/**
	 * Load data from DateBoxProp to Hash Map
	 * 
	 * @param fieldID
	 * @return
	 * @throws MasterDAOException
	 */
	public HashMap loadDatafromDateBox(String fieldID)
			throws MasterDAOException;

	/**
	 * Overload without a language. The version below adds a languageID for language-specific field
	 * information.
	 */
	public HashMap getFieldInfo(String entityID, String fieldID)
			throws MasterDAOException;

	/**
	 * Get data information of field by language
	 * 
	 * @param entityID
	 * @param fieldID
	 * @param languageID
	 * @return
	 * @throws MasterDAOException
	 */
	public HashMap getFieldInfo(String entityID, String fieldID,
			String languageID) throws MasterDAOException;

	/**
	 * The schema is returned as an untyped HashMap keyed per entity.
	 */
	public HashMap getEntitySchema(String entityID) throws MasterDAOException;

	/**
	 * method loadTableDataForManyManual
	 * 
	 * @param criteria
	 * @param fields
	 * @param data
	 * @param whereCondition
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	public HashMap loadTableDataForManyManual(HashMap criteria, Vector fields,
			Vector data, String whereCondition, String sqlOrder,
			Vector entityPKeyFields, String userID) throws MasterDAOException;

	/**
	 * method loadTableData
	 * 
	 * @param entityID
	 * @param criteria
	 * @param fields
	 * @param data
	 * @param fieldName
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	public HashMap loadTableData(String entityID, HashMap criteria,
			Vector fields, Vector data, int startRow,
			int rowCount, String whereCondition, String sqlOrder, String userID,
			String fieldName) throws MasterDAOException;

	/**
	 * method loadTableData for Temporary child
	 * 
	 * @param entityID
	 * @param criteria
	 * @param fields
	 * @param data
	 * @param startRow
	 * @param rowCount
	 * @param whereCondition
	 * @param sqlOrder
	 * @param userID
	 * @param fieldName
	 * @param tmpID
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	public HashMap loadTableData(String entityID, HashMap criteria,
			Vector fields, Vector data, int startRow,
			int rowCount, String whereCondition, String sqlOrder, String userID,
			String fieldName, String tmpID) throws MasterDAOException;

	/**
	 * Many-to-many loading. MasterColumnMapping drives the column mapping and languageID selects
	 * the labels.
	 */
	public HashMap loadTableDataForMany(HashMap criteria, Vector fields,
			String whereCondition, Vector MasterColumnMapping, String languageID)
			throws MasterDAOException;

	/**
	 * Loads by record ID within a module, using the implementation's default order. The next
	 * overload takes an explicit sqlOrder.
	 */
	public HashMap loadTableData(String recordID, HashMap criteria,
			Vector fields, String moduleID, String userID)
			throws MasterDAOException;

	/**
	 * Same as the previous overload, plus an explicit sqlOrder.
	 */
	public HashMap loadTableData(String recordID, HashMap criteria,
			Vector fields, String moduleID, String userID, String sqlOrder)
			throws MasterDAOException;

	/**
	 * Loads by entity and module with a caller-built whereCondition and sqlOrder. There is no
	 * paging here, unlike the startRow/rowCount variants.
	 */
	public HashMap loadTableData(String entityID, String moduleID,
			Vector fields, String whereCondition, String sqlOrder)
			throws MasterDAOException;

	/**
	 * Checkbox variant. It takes a userID but no language or paging arguments.
	 */
	public HashMap loadTableDataForCheckBox(HashMap criteria, Vector fields,
			String userID) throws MasterDAOException;

	/**
	 * @param criteria
	 * @param fields
	 * @param languageID
	 * @return
	 * @throws MasterDAOException
	 */
	public HashMap loadTableDataForMapBox(HashMap criteria, Vector fields,
			String languageID) throws MasterDAOException;

	// For Child table
	public HashMap loadTableData(HashMap criteria, Vector fields, Vector data, int startRow,
			int rowCount, String whereCondition, String sqlOrder, String userID, String fieldName)
			throws MasterDAOException;

	// For Child table
	public HashMap loadTableData(HashMap criteria, Vector fields, Vector data, int startRow,
			int rowCount, String whereCondition, String sqlOrder, String userID, String fieldName, String tmpID)
			throws MasterDAOException;

	/**
	 * method loadFieldDataForCheckDup
	 * 
	 * @param entityID
	 * @return ArrayList
	 * @throws MasterDAOException
	 */
	public ArrayList loadFieldDataForCheckDup(String entityID)
			throws MasterDAOException;

	/**
	 * method loadFieldDataForShowFieldDup
	 * 
	 * @param entityID
	 * @return ArrayList
	 * @throws MasterDAOException
	 */
	public ArrayList loadFieldDataForShowFieldDup(String entityID)
			throws MasterDAOException;

	/**
	 * method loadTableDataForDupFunc
	 * 
	 * @param entityID
	 * @param criteria
	 * @param fields
	 * @param data
	 * @param startRow
	 * @param rowCount
	 * @param whereCondition
	 * @param sqlorder
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	public HashMap loadTableDataForDupFunc(String entityID, HashMap criteria,
			Vector fields, Vector data, int startRow,
			int rowCount, String whereCondition, String sqlorder)
			throws MasterDAOException;

	/**
	 * method filterOnlyGUIFlag
	 * 
	 * @param entityID
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	public HashMap filterOnlyGUIFlag(String entityID) throws MasterDAOException;

	/**
	 * method findTabModuleMainByEnity
	 * 
	 * @param entityID
	 * @return TabMouleM
	 * @throws MasterDAOException
	 */
	public TabMouleM findTabModuleMainByEnity(String entityID)
			throws MasterDAOException;

	/**
	 * method findTabIDByModuleID
	 * 
	 * @param moduleID
	 * @param cmsBrand
	 * @return String
	 * @throws MasterDAOException
	 */
	public String findTabIDByModuleID(String moduleID, String cmsBrand)
			throws MasterDAOException;

	// view history data
	public Vector viewHistoryData(String mirrorTableName,
			String PKCondition, String orderBy, Vector fields)
			throws MasterDAOException;

	/**
	 * method load data by sql select row and parameter mapping
	 * 
	 * @param sql
	 * @param entityID
	 * @param criteria
	 * @param fields
	 * @param sqlOrder
	 * @param languageID
	 * @return
	 * @throws MasterDAOException
	 */
	public HashMap loadTableDataBySqlSelectRow(String sql, String entityID,
			HashMap criteria, Vector fields, String sqlOrder, String languageID)
			throws MasterDAOException;

	/**
	 * 
	 * @param fields
	 * @throws MasterDAOException
	 */
	public void insertHistoryData(Vector fields)
			throws MasterDAOException;

	/**
	 * method getFieldIDByMfID
	 * 
	 * @param MasterFieldID
	 * @return String
	 * @throws MasterDAOException
	 */
	public String getFieldIDByMfID(String MasterFieldID)
			throws MasterDAOException;

	/**
	 * method loadTableDataForManyPagging
	 * 
	 * @param criteria
	 * @param fields
	 * @param whereCondition
	 * @param startRow
	 * @param rowCount
	 * @param entityPKeyFields
	 * @param sqlOrder
	 * @param userID
	 * @param Tabname
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	public HashMap loadTableDataForManyPagging(HashMap criteria, Vector fields,
			String whereCondition, int startRow, int rowCount,
			Vector entityPKeyFields, String sqlOrder, String userID,
			String Tabname) throws MasterDAOException;

	/**
	 * method loadTableDataForManyManualPagging
	 * 
	 * @param criteria
	 * @param fields
	 * @param data
	 * @param whereCondition
	 * @param sqlOrder
	 * @param startRow
	 * @param rowCount
	 * @param entityPKeyFields
	 * @param userID
	 * @param Tabname
	 * @param fieldKeytemp
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	public HashMap loadTableDataForManyManualPagging(HashMap criteria,
			Vector fields, Vector data, String whereCondition, String sqlOrder,
			int startRow, int rowCount, Vector entityPKeyFields, String userID,
			String Tabname, String fieldKeytemp) throws MasterDAOException;

	/**
	 * method getFieldIDAndMfID
	 * 
	 * @param entityID
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	public HashMap getFieldIDAndMfID(String entityID)
			throws MasterDAOException;

	/**
	 * method load field and mapp for build Search Con
	 * 
	 * @param entityID
	 * @return Vector
	 */
	public Vector loadFilterField(String entityID) throws MasterDAOException;

	/**
	 * method load field and mapp for build Search Con
	 * 
	 * @param entityID
	 * @return Vector
	 */
	public Vector loadMultiTable(String entityID) throws MasterDAOException;

	/**
	 * Returns the custom style entries for a module as an untyped ArrayList.
	 */
	public ArrayList loadDatafromCustomStyle(String moduleID)
			throws MasterDAOException;

	/**
	 * Returns the table names used by multi-select lists of the given entity.
	 */
	public Vector loadTableNameForMultiSelList(String entityID)
			throws MasterDAOException;

	/**
	 * method validate entity duplication for fields
	 * 
	 * @param entityID
	 * @param masterTableName
	 * @param fields
	 * @throws MasterDAOException
	 */
	public boolean validateDuplicateData(String entityID,
			String masterTableName, Vector fields) throws MasterDAOException;

	/**
	 * method get duplicate fields in database
	 * 
	 * @param entityID
	 * @param masterTableName
	 * @param fields
	 * @return
	 * @throws MasterDAOException
	 */
	public HashMap getDuplicateFieldInDB(String entityID,
			String masterTableName, Vector fields, String cmsBrand)
			throws MasterDAOException;

	/**
	 * The caller supplies the SQL; suggerstBoxProp and languageID shape the returned rows.
	 */
	public Vector loadDataSuggestListFromSQL(String sql,
			SuggestBoxPropM suggerstBoxProp, String languageID)
			throws MasterDAOException;

	/**
	 * method getnextValueMaster
	 * 
	 * @param TableName
	 * @param FieldName
	 * @return int
	 * @throws MasterDAOException
	 */
	public int getnextValueMaster(String TableName, String FieldName)
			throws MasterDAOException;

	/**
	 * method getnextValueMasterID
	 * 
	 * @param TableName
	 * @param revID
	 * @return int
	 * @throws MasterDAOException
	 */
	public int getnextValueMasterID(String TableName, int revID)
			throws MasterDAOException;

	/**
	 * Method for PieChart class
	 * 
	 * @param sql
	 * @param pieChart
	 * @param languageID
	 * @return
	 * @throws MasterDAOException
	 */
	public HashMap loadDataPieChartFromSQL(String sql, PieChartM pieChart,
			String languageID) throws MasterDAOException;

	/**
	 * method for mapping checkbox
	 * 
	 * @param mappingCheckBoxField
	 * @return
	 * @throws MasterDAOException
	 */
	public Vector loadTableNameForCheckBoxMapping(String mappingCheckBoxField) throws MasterDAOException;

	/**
	 * Method for Google Map checkbox
	 * 
	 * @param googleMapField
	 * @return
	 * @throws MasterDAOException
	 */
	public Vector loadTableNameForGGMApMapping(String googleMapField) throws MasterDAOException;

	/**
	 * Returns a Hashtable, not a HashMap, so null keys and null values cannot be stored in the
	 * result.
	 */
	public Hashtable loadLangObj(String languageID) throws MasterDAOException;

	/**
	 * Returns a HashMap and declares MasterDAOException, unlike the composite helpers below, which
	 * declare no checked exception.
	 */
	public HashMap loadCompositeModule(String moduleID) throws MasterDAOException;

	/**
	 * No checked exception is declared here. Implementations must handle database failures
	 * themselves or throw unchecked exceptions.
	 */
	public String getTableNameByModuleID(String moduleID);

	/**
	 * No checked exception is declared here. Implementations must handle database failures
	 * themselves or throw unchecked exceptions.
	 */
	public ArrayList getCompositeModules(String moduleID);

	/**
	 * No checked exception is declared here. Implementations must handle database failures
	 * themselves or throw unchecked exceptions.
	 */
	public String getConditionTabID(String entityID, String moduleID);

	/**
	 * hashMap holds the row values, and vectorFields lists the fields to write.
	 */
	public void insertDataImportExcel(HashMap hashMap, Vector vectorFields);

	/**
	 * Takes the same arguments as insertDataImportExcel, for updating an imported row.
	 */
	public void updateDataImportExcel(HashMap hashMap, Vector vectorFields);

	/**
	 * Clears the import rows for one user ID only. clearAllDataImportExcel removes the rows for
	 * every user.
	 */
	public void clearDataImportExcel(int userIDT);

	/**
	 * Clears the import data for all users, not just one.
	 */
	public void clearAllDataImportExcel();

	/**
	 * Pages from startRow; the page handling uses oMasterFormHandler. This overload takes no user
	 * ID.
	 */
	public Vector loadDataImportExcel(Vector vectorFields, String languageID, int startRow,
			MasterFormHandler oMasterFormHandler);

	/**
	 * Loads all import rows for one user, without paging.
	 */
	public Vector loadDataImportExcelAll(Vector vectorFields, String languageID, int userIDT);

	/**
	 * Used during the save step. It is scoped to a user and receives the form handler.
	 */
	public Vector loadDataImportExcelSaveProcess(Vector vectorFields, String languageID, int userIDT,
			MasterFormHandler oMasterFormHandler);

	/**
	 * Counts all import rows for the user.
	 */
	public int getCountAllDataImportExcel(int userIDT);

	/**
	 * Counts the user's import rows for the validation step, separately from
	 * getCountAllDataImportExcel.
	 */
	public int getCountAllDataImportExcelValidate(int userIDT);

	/**
	 * @return
	 */
	public Vector getLoadEntity();

	/**
	 * method to get FieldArray
	 * 
	 * @param entityID
	 * @param masterUserM
	 * @return
	 * @throws MasterDAOException
	 */
	public EntityM loadEntityMAllTab(String entityID, MasterUserM masterUserM) throws MasterDAOException;

	/**
	 * method to get loadAccessControlList
	 * 
	 * @param roleID
	 * @throws MasterDAOException
	 * @return hashmap
	 */
	public HashMap<String, ArrayList<AccessControlM>> loadAccessControlList(String roleID) throws MasterDAOException;

	/**
	 * method to load data googlemap from studio
	 * 
	 * @param roleID
	 * @param entityID
	 * @return
	 * @throws MasterDAOException
	 */
	// load data googlemap
	public ArrayList<MapBoxMappingM> loadDatafromMapBoxMapping(String roleID, String entityID)
			throws MasterDAOException;

	// for matrix module
	public Vector<MatrixModuleM> loadDatafromModuleMatrix(String masterTableName) throws MasterDAOException;

	// for matrix module 
	public java.util.Vector loadDatafromModuleFieldMatrix(String moduleID, 
												  String entityID, 
												  String fieldID,
												  MasterUserM masterUserM) 
    throws MasterDAOException ;
	
	// For TextBox, Radio, Date
	public HashMap loadAllObjectMatrix(String mfID)throws MasterDAOException;
	
	// for metrix module
	public HashMap loadTableDataForMatrixManual(HashMap criteria, 
			String searchMode, 
			Vector fields, 
			Vector matrixFilterField, 
			String whereCondition, 
			MatrixModuleM matrixModuleM, 
			Vector entityPKeyFields,
			String sqlOrder)throws MasterDAOException;

	/**
	 * Loads matrix data, with searchFilter supplied as a MatrixModuleM. The manual variant above
	 * takes whereCondition and entityPKeyFields instead.
	 */
	public HashMap loadTableDataForMatrix(HashMap criteria, 
			  String searchMode, 
			  Vector fields, 
			  MatrixModuleM searchFilter, 
			  Vector matrixFilterField, 
			  String sqlOrder)throws MasterDAOException;
	
	// for Matrix group
	public Vector<MatrixGroupM> loadDatafromModuleGroup(String moduleID)throws MasterDAOException;
	

	
	// load data to matrix field
	public Vector loadDatafromMatrixField(String moduleID)throws MasterDAOException;

	
	// load data to matrix mapping with field id
	public Vector loadDataFromMatrixMapping(String moduleID)throws MasterDAOException;
	
	// Get Data From Matrix MicroFlow Mapping 
	public HashMap getFieldIDAndMfIDMatrix(String mfID)throws MasterDAOException;
	

	/**
	 * Method Load Button MicroFolw Mapping
	 * @param entityID
	 * @return
	 * @throws MasterDAOException
	 */
	public Vector loadButtonMicroFlow(String entityID) throws MasterDAOException;

}
