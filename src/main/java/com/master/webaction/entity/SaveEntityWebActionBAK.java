/*
 * Saves an entity screen made of tabs and modules by turning the per-module row maps held in
 * session form handlers into one ordered vector of INSERT, UPDATE and DELETE statement maps, which
 * toEvent wraps in a MasterEvent. preModelRequest does the work: it first writes any
 * Excel-imported rows page by page through ControlDatabaseManage, then settles the main record's
 * keys (generated on insert, read from the stored update rows otherwise), then walks every tab
 * module to stamp audit columns, copy parent keys into child, checkbox and MSL rows, and drop
 * fields not meant for the database. An optional ProcessAction class, picked from the entity's
 * actions for the current mode, may rewrite or reject the vector, and it is loaded again in
 * doSuccess or doFail. getNextActionParameter builds the next action string from goEntity,
 * nextEntity, the back-tab stacks kept in the session, or the entity's configured URL. The later
 * methods read instance fields that preModelRequest fills, so it has to run first.
 */
package com.master.webaction.entity;

import com.melvonex.bpm.proxy.process.WfProcess;
import com.syvaza.feature.FT009_GenKeyWithOtherField;
import com.syvaza.feature.FT015_HistoryUtil;
import com.syvaza.feature.FT022_UploadFile;
import com.syvaza.feature.FT023_ChildEntityFromList;
import com.syvaza.service.LogService;
import com.syvaza.utility.excel.ExcelPOIUtil;
import com.master.constant.ConstantSystem;
import com.master.controlDB.ControlDatabaseManage;
import com.master.controlDB.ControlDatabaseManageBean;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.event.MasterEvent;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ColumnStructureM;
import com.master.model.ConstantSystemM;
import com.master.model.EntityM;
import com.master.model.EntityRedirectM;
import com.master.model.EntityRelationM;
import com.master.model.EntityTabM;
import com.master.model.EntityURLM;
import com.master.model.GenerateKeyM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.MultiSelListMappingM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.master.util.ProcessAction;
import com.master.util.UniqueKeyGenerator;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.util.MessageResourceUtil;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.cytalor.model.MasterUserM;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Holds the state of one save across the framework callbacks: preModelRequest fills the result
 * vector, key maps and redirect targets, and toEvent, doSuccess, doFail and getNextActionParameter
 * read them back. The vectors, lists and the interface buffer are only ever appended to, so a
 * reused instance would carry rows and parameters over from an earlier request.
 */
public class SaveEntityWebActionBAK extends WebActionHelper implements
		WebAction {

	private final static transient Logger logger = Logger.getLogger(SaveEntityWebActionBAK.class);
	/**
	 * Ordered statement maps, each keyed by INSERT, UPDATE or DELETE and holding
	 * table-name-to-field-map entries. In insert mode the main module's rows go to the front,
	 * other modules follow in tab order, and checkbox and MSL rows are appended after all module
	 * rows.
	 */
	private Vector resultVector = new Vector();
	
	/**
	 * The form's mode captured in preModelRequest, switched to INSERT when newVersionData is Y;
	 * getNextActionParameter uses it both to look up the configured URL and to pick the insert or
	 * update redirect.
	 */
	private String mode = "";
	/**
	 * Read from the session attribute "entityID"; it is also the prefix of the
	 * "<entityID>_session" attribute that holds the EntityFormHandler, so toEvent, doSuccess and
	 * doFail find the form only after preModelRequest has set it.
	 */
	private String entityID = "";
	/**
	 * ID of the entity tab whose tab code is Main, found while walking the tabs; it is the tabID
	 * put into the save-draft, save-to-many and fresh-insert redirect strings.
	 */
	private String tabID = "";
	
	/**
	 * Go-to target from the request. When goEntity is non-empty the save redirects to
	 * loadUpdateEntity for that entity, opened on its Main tab (goEntityTab), with
	 * goEntityField=goEntityKeyValue as the record selector.
	 */
	private String goEntity = "";
	private String goEntityKeyValue = "";
	private String goEntityTab = "";
	private String goEntityField = "";
	/**
	 * Read from the request, stored as a request attribute, and read back from that attribute in
	 * getNextActionParameter, where a non-empty value gains a leading '&' before it is appended to
	 * the go-to redirect.
	 */
	private String keyForSearch = "";
	
	/**
	 * The entity being saved; it becomes the back entity of the EntityRedirectM pushed onto
	 * generalBackTabList_session so that a later save on another entity can return here.
	 */
	private String backEntity = "";
	/**
	 * Tab to return to: taken from the request, or set to the Main tab ID while walking the tabs
	 * when a forward redirect is requested and the request gave none.
	 */
	private String backEntityTab = "";
	
	/**
	 * "<logKeyName>=<logKeyValue>" for the last key handled in preModelRequest; put into the
	 * session as keyForLink when the redirect goes to a configured URL.
	 */
	private String keyForLink = "";
	
	/**
	 * Target tab and entity of a forward redirect; a non-empty nextEntity also makes the tab walk
	 * push general tabs into generalTabList_session.
	 */
	private String nextTab = "";
	private String nextEntity = "";		
	
	/**
	 * Key field name to value of the saved main record: generated keys on insert, stored values on
	 * update, plus values of non-generated parent key columns taken from the first row that holds
	 * them. It becomes the back field key of the pushed EntityRedirectM.
	 */
	private HashMap fieldKeyForBack = new HashMap();	
	
	/**
	 * Parallel lists parsed from the interfaceParam request parameter: entry i pairs an outgoing
	 * parameter name with the field whose saved value it carries. For "P1,F1||P2,F2" they hold
	 * [P1, P2] and [F1, F2].
	 */
	private ArrayList interfaceParamList = new ArrayList();
	private ArrayList interfaceSourceList = new ArrayList();
	
	/**
	 * Collects "&name=value" pairs for interface parameters whose source field appears in a saved
	 * row; it is appended to the query of the next-entity redirect.
	 */
	private StringBuffer interfaceStrBuff = new StringBuffer();
	
	/**
	 * Entity-prefixed request values for the FT023 case; when FT023 is set and the save redirects
	 * forward they are kept in the session under the current entity so that the return trip can
	 * call saveToManyModule.
	 */
	private String moduleIDForAction = "";
	private String entityIDForList = "";
	/**
	 * True only when the FT023 request parameter is exactly "Y"; the comparison is case-sensitive.
	 */
	private boolean FT023 = false;
	
	/**
	 * Session user name written into CREATE_BY and UPDATE_BY columns, the transaction log, history
	 * records and the userName parameter of redirect strings.
	 */
	String userName = "";
	
	/**
	 * Class name chosen from the entity's actions for the current mode; when non-empty it is
	 * loaded as a ProcessAction in preModelRequest, doSuccess and doFail, and when empty those
	 * steps are skipped.
	 */
	private String classActionEntity = "";
	/**
	 * Object handed back by ProcessAction.getManualObject after modifyResult; toEvent passes it
	 * into the MasterEvent, and it stays null when no class action is configured.
	 */
	private Object objectManual;
	
	/**
	 * Main module key columns and their values; filled from stored update rows or from
	 * hGenerateKey, possibly replaced by the ProcessAction, and used for save-draft and
	 * save-to-many redirects, FT015 history and the FT023 save.
	 */
	private HashMap hMainKeyAndValue = new HashMap();
	
	/**
	 * Next URL: set from dynamicURL of the class action in doSuccess or doFail; when still empty,
	 * getNextActionParameter looks it up with findURL from the entity's URL list for the current
	 * mode.
	 */
	private String url = "";
	
	//for FT022 delete at success
	private Vector<String> vFileUploadToDelete = new Vector<String>();

	/**
	 * Builds the ALL_PROCESS event from the vector prepared by preModelRequest, the form's entity
	 * and current mode, the manual object, and the JNDI and schema names taken from the request.
	 * The form is looked up under "<entityID>_session", so entityID must already be set.
	 */
	public Event toEvent() {

		EntityFormHandler form = (EntityFormHandler) this.getRequest()
				.getSession().getAttribute(this.entityID + "_session");				
		MasterUtil.getInstance();
		String jndiName = MasterUtil.getJndiName(this.getRequest());
		String schemaName = MasterUtil.getDynamicSchema(this.getRequest());
		return new MasterEvent(MasterEvent.ALL_PROCESS,
				this.resultVector, form.getEntityM(), form.getCurrentMode(), objectManual, jndiName, schemaName);
		
	}

	public boolean requiredModelRequest() {
		return true;
	}

	public boolean processEventResponse(EventResponse response) {
		return this.defaultProcessResponse(response);
	}

	/**
	 * Prepares the save and reports whether it may go ahead: true once the result vector is built
	 * and any class action accepts it, false when validateResult rejects it or when any exception
	 * is thrown, which is logged. Excel-imported rows are written here directly, so they are
	 * already saved even if a later step fails.
	 */
	public boolean preModelRequest() {
		boolean checkValidate = false;
		String logKeyName = "";
		String logKeyValue = "";
		try {			
			HashMap hStoreCheckBox = new HashMap();
			HashMap hStoreMultiSelList = new HashMap();
			// User details from the session; loadTabM and loadEntityM receive them, so tab and
			// entity metadata are loaded for this user.
			MasterUserM masterUserM = (MasterUserM)getRequest().getSession().getAttribute("MasterUserDetails");
			// Main module key columns that have no generate-key setting on insert; each row later
			// copies its value for these columns into fieldKeyForBack unless a value is already
			// there.
			Vector vParentKeyForGeneralTab = new Vector();
			
			// Redirect inputs are read first so that the tab walk below already knows whether a
			// forward redirect is requested.
			nextTab = this.getRequest().getParameter("nextTab");
			nextEntity = this.getRequest().getParameter("nextEntity");			
			backEntityTab = this.getRequest().getParameter("backEntityTab");
			userName = (String) this.getRequest().getSession().getAttribute(
						"userName");
			
			// The parameter holds pairs separated by "||", each pair split on ","; the first part
			// goes to interfaceParamList and the second to interfaceSourceList.
			String interfaceParam = this.getRequest().getParameter("interfaceParam");
			if(!"".equalsIgnoreCase(interfaceParam) && null != interfaceParam){
				// The "||" separator is escaped because String.split takes a regular expression,
				// where '|' means alternation.
				String[] interfaceParamArray = interfaceParam.split("\\|\\|");			
				if (interfaceParamArray.length > 0) {
					for (int i = 0; i < interfaceParamArray.length; i++) {
						String[] resourceFieldArray = interfaceParamArray[i].toString().split(",");
						if(resourceFieldArray.length > 0){
							for(int j=0; j< resourceFieldArray.length; j++){
								logger.debug("resourceFieldArray["+j+"] -> "+resourceFieldArray[j]);
							}						
							// Both lists get one entry per pair, so index i of each list describes
							// the same interface parameter throughout the filtering steps below.
							interfaceParamList.add(resourceFieldArray[0]);
							interfaceSourceList.add(resourceFieldArray[1]);
						}
					}
					logger.debug("interfaceParamList -> "+interfaceParamList);
					logger.debug("interfaceSourceList -> "+interfaceSourceList);
				}else{
					logger.debug("### interfaceParamList is null");
				}
			}
			
			// goEntityKey in the request feeds goEntityKeyValue; all four values may be null when
			// the parameters are absent, and every later use checks for null and empty.
			goEntity = this.getRequest().getParameter("goEntity");			
			goEntityKeyValue = this.getRequest().getParameter("goEntityKey");
			goEntityField = this.getRequest().getParameter("goEntityField");
			keyForSearch = this.getRequest().getParameter("keyForSearch");				
			// Stored as a request attribute because getNextActionParameter reads keyForSearch back
			// from there rather than from the field.
			this.getRequest().setAttribute("keyForSearch", keyForSearch);
			
			logger.debug("goEntity ===>" + goEntity);			
			logger.debug("goEntityKeyValue===>" + goEntityKeyValue);	
			logger.debug("goEntityField===>" + goEntityField);
			logger.debug("keyForSearch===>" + keyForSearch);		
			
			// The entity comes from the session, not the request, and every "<entityID>_..."
			// session key below and in the other callbacks is built from it.
			this.entityID = (String) this.getRequest().getSession().getAttribute("entityID");
			// The back target is this entity, recorded before any redirect so that a forward move
			// can come back to it.
			backEntity = this.entityID;
			
			//check case FT023 Quick Add To Many
			moduleIDForAction = this.getRequest().getParameter( this.entityID + "_moduleIDForAction");
			// These two parameters are prefixed with the entity ID, while getNextActionParameter
			// reads a plain moduleIDForAction parameter for its list redirect.
			entityIDForList = this.getRequest().getParameter( this.entityID + "_entityIDForList");
			FT023 = "Y".equals(this.getRequest().getParameter("FT023"));
			logger.debug("# moduleIDForAction => " + moduleIDForAction);
			logger.debug("# entityIDForList => " + entityIDForList);
			logger.debug("# FT023 => " + FT023);
			
			String schemaName = MasterUtil.getDynamicSchema(this.getRequest());
			logger.info("Tracking Performance start fucntion getMasterDAO USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
			// DAO for this entity and the request's schema; it serves every metadata lookup below.
			MasterDAO dao = MasterDAOFactory.getMasterDAO(this.entityID,schemaName);
			logger.info("Tracking Performance end fucntion getMasterDAO USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
			logger.info("Tracking Performance start fucntion loadEntityRelation USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
			// Relations of this entity; child modules use them to find which of their fields take
			// a parent key value.
			Vector entityRelateVector = dao.loadEntityRelation(this.entityID);	
			logger.info("Tracking Performance end fucntion loadEntityRelation USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
			EntityFormHandler form = (EntityFormHandler) this.getRequest()
				.getSession().getAttribute(this.entityID + "_session");
			
			// The mode is copied before any change so that redirects and URL lookups see the mode
			// the save ran in.
			this.mode = form.getCurrentMode();

			// With newVersionData=Y the form and this action are switched to INSERT, and stored
			// UPDATE rows are later rewritten as INSERT rows without their KEY entries, so the
			// record is saved again as a new row.
			String newVersionData = this.getRequest().getParameter("newVersionData");
			if(null != newVersionData && 
					newVersionData.equalsIgnoreCase("Y")){
				form.setCurrentMode("INSERT");
				this.mode = "INSERT";
			}			
			EntityM entityM = form.getEntityM();
			// Deep copy of the form's map from module ID to its vector of statement maps, so the
			// key filling and field stripping below leave the form's map unchanged; that map is
			// later logged as new data. It is null when the form holds no map.
			HashMap resultHashMap = form.getResultToDBHashMap() != null ? (HashMap)ObjectCloner.deepCopy(form.getResultToDBHashMap()) : null;			
			logger.debug("resultHashMap Old===>"+resultHashMap);
			
		//Save Excel have two entity
			HashMap keyMain = new HashMap();
			// First pass over the tabs. For each tab, keyMain collects the current key values of
			// its Main-relation modules from their stored form values, then any module with the
			// Excel import flag has its imported rows written straight to the database. keyMain
			// accumulates across tabs.
			for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
				EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs().get(
						i);		
				TabM tabM = dao.loadTabM(entityTab.getTabID(), this.entityID, masterUserM);
				
				Vector vtabModuleMs = tabM.getTabModuleMs();
				for (int j = 0; j < vtabModuleMs.size(); j++) {
					TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(j);
					logger.debug("tabModuleM type>>>>>>>"+tabModuleM.getRelationType());
					// Both sides are upper-cased, so the relation type matches Main in any letter
					// case.
					if("Main".toUpperCase().equals(
							tabModuleM.getRelationType().toUpperCase()))
					{
						String module = tabModuleM.getModuleID() + "_session";
						MasterFormHandler formM = (MasterFormHandler) this.getRequest().getSession().getAttribute(module);
						Vector vResult = formM.getVMasterModelMs();
						// The module's table name is taken from its first field model, so a module
						// with no fields throws here.
						ModuleFieldM tempMo = (ModuleFieldM)vResult.get(0);
						String tableName = tempMo.getTableName();
						
						// Key columns of the module as column name to ColumnStructureM; only their
						// field names are used in this loop.
						HashMap hKeys = dao.getFieldKeyInfo(tabModuleM.getModuleID());
						logger.debug("hKeys ENTITY_TAB_MAIN>>" + hKeys);
						ArrayList keyTables = new ArrayList(hKeys.keySet());
						for (int f = 0; f < keyTables.size(); f++) {
							ColumnStructureM colM = (ColumnStructureM)hKeys.get(keyTables.get(f));
							logger.debug(f+ "."+ "colM>>" + colM.getDataType()+":"+colM.getTableName()+":"+colM.getKeySeq()+":"+colM.getFieldName());
							// Stored values of the module's main table; each key column's current
							// value is copied into keyMain, null included when the field is not
							// stored.
							HashMap hStore = (HashMap) formM.getStoreHashMap().get(tableName);
							keyMain.put(colM.getFieldName(),hStore.get(colM.getFieldName()));
						}
						logger.debug("keyMain>>"+keyMain);
					}
				}
				
				for (int j = 0; j < vtabModuleMs.size(); j++) {
					TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(j);
					// Modules flagged as unsaved are skipped entirely, including their import
					// flag.
					if (!tabModuleM.isUnSaveFlag()) { 
						//Import Excel
						logger.debug("ModuleID>>>>>>>"+tabModuleM.getModuleID());
						String module = tabModuleM.getModuleID() + "_session";						
						MasterFormHandler formM = (MasterFormHandler) this.getRequest().getSession().getAttribute(module);	
						logger.debug("Import Excel Flag>>>>>>>"+formM.getModuleM().isImportExcelFlag());
						// Only modules with the import flag take this path; their entry is removed
						// from the result copy so that the main pass does not save them a second
						// time.
						if(formM.getModuleM().isImportExcelFlag())	{
							resultHashMap.remove(formM.getModuleM().getModuleID());
							String entityID = entityM.getEntityID();
							Vector vResult = formM.getVMasterModelMs();
							ExcelPOIUtil excelPOI = new ExcelPOIUtil();
							HashMap hKeys = dao.getFieldKeyInfo(tabModuleM.getModuleID());
							Vector tempVector = (Vector)this.getRequest().getSession().getAttribute("EXCEL_VECTOR");	
							new Vector();
							HashMap tmp = new HashMap();		
							
							// Process ID of the staged import read from the session; the cast
							// unboxes an Integer, so a missing attribute throws and
							// preModelRequest returns false.
							int processID = (Integer)this.getRequest().getSession().getAttribute("excel_process_id");
							logger.debug("processID>>>>"+processID);
							
							// All imported rows of a module go into the table named by its first
							// field model.
							ModuleFieldM tempMo = (ModuleFieldM)vResult.get(0);
							String tableName = tempMo.getTableName();
							
							Vector vColumn = new Vector();
							ModuleFieldM getTableNameM = (ModuleFieldM)vResult.get(0);
							// Every field ID of the module is a column to load from the staged
							// import data.
							for (int g = 0; g < vResult.size(); g++) {
								ModuleFieldM model = (ModuleFieldM)vResult.get(g);	
								vColumn.add(model.getFieldID());
							}
							
							// Page count is the row total divided by page size, rounded up: 25
							// rows at 10 per page gives 25/10 = 2, and since 2*10 = 20 < 25 it
							// becomes 3. A page size of 0 throws ArithmeticException, which the
							// outer catch turns into a false return.
							int allPage = 0;
							allPage = formM.getAllSearchResultData() / formM.getVolumePerPage();
							if (allPage * formM.getVolumePerPage() < formM.getAllSearchResultData())
							{
								allPage++;
							}
							int p = 1;
							logger.debug("allPage : "+allPage);
							// One timestamp is taken for the whole import, so every imported row
							// carries the same create and update date.
							Date sysDate = new Date(Calendar.getInstance(Locale.US).getTime().getTime());
							// Pages are numbered from 1, matching the page number set on the form
							// before each load.
							for(p=1;p<=allPage;p++)
							{							
								// The page is set on the form before loading because the DAO call
								// receives the form and reads the wanted page from it.
								formM.setPage(p);
								Vector dataVect = dao.loadDataImportExcelSaveProcess(vColumn,tableName,processID,formM);
								logger.debug("dataVect>>>"+dataVect);
								Vector vProcess = new Vector();
								Vector tempVectorExcel = dataVect;
								logger.debug("tempVectorExcel size: "+tempVectorExcel.size());
								// Each loaded row is copied field by field into a fresh map so
								// that audit and key columns can be added without changing the
								// loaded data.
								for (int v = 0; v < tempVectorExcel.size(); v++) {
									HashMap hStatment = new HashMap();
									HashMap hProcess = new HashMap();
									HashMap tableHash = new HashMap();
									tmp = (HashMap)tempVectorExcel.get(v);
									Iterator keyField = tmp.keySet().iterator();
									while (keyField.hasNext()) {
										Object key = keyField.next();											
										hProcess.put(key, tmp.get(key));
									}
									
									String modeProcess = "";
									logger.debug("!entityM.isUnCreateUser()>>>"+!entityM.isUnCreateUser());
									// Audit columns are added unless the entity is marked not to
									// record the creating user; both create and update stamps are
									// set here.
									if(!entityM.isUnCreateUser()){									
										hProcess.put("CREATE_BY",userName);
										hProcess.put("CREATE_DATE", sysDate);
										hProcess.put("UPDATE_BY", userName);
										hProcess.put("UPDATE_DATE", sysDate);
									}
									
									// A row that already has a non-null value for any key column
									// becomes an UPDATE keyed by all key columns; a row with none
									// becomes an INSERT. With keys {ID, SEQ} and a row carrying
									// ID=5, newKey is {ID=5} and the row is updated.
									HashMap newKey = new HashMap();
									HashMap fieldData = hProcess;	
									Vector keyUpdate = new Vector(); //key Save
									Iterator hkeys = hKeys.keySet().iterator();
									while(hkeys.hasNext()){
										Object fieldKeyName = hkeys.next();
										keyUpdate.add(fieldKeyName);
										// A key column counts only when the row holds it with a
										// non-null value; keyUpdate, by contrast, lists every key
										// column.
										if (fieldData.containsKey(fieldKeyName)) {
											Object data = fieldData.get(fieldKeyName);
											if (null != data) {
												newKey.put(fieldKeyName, data);
											}
										}
									}							
									
									logger.debug("keyUpdate>>"+keyUpdate);
									logger.debug("newKey>>>"+newKey);
									// The key column names travel under MODULE_FIELD_KEY inside
									// the table map, next to the row keyed by table name.
									if (null != newKey && newKey.size() > 0) {
										modeProcess = "UPDATE";
										tableHash.put(tableName, hProcess);
										tableHash.put("MODULE_FIELD_KEY", keyUpdate);
										logger.debug("hProcess : "+tableHash);
										hStatment.put(modeProcess, tableHash);
									} else {
										// For an INSERT each key column is filled from keyMain
										// when a Main module supplied it, and otherwise from a
										// newly generated unique key.
										ArrayList keyTables = new ArrayList(hKeys.keySet());
										for (int f = 0; f < keyTables.size(); f++) {
											ColumnStructureM colM = (ColumnStructureM)hKeys.get(keyTables.get(f));
											logger.debug(f+ "."+ "colM>>" + colM.getDataType()+":"+colM.getTableName()+":"+colM.getKeySeq()+":"+colM.getFieldName());
											//auto run column
											if (keyMain.get(colM.getFieldName()) != null) {	
												hProcess.put(colM.getFieldName(), keyMain.get(colM.getFieldName()));												
											} else {
												// The key is generated for this entity, module and
												// column, so columns with different generator
												// settings receive different sequences.
												String genKey = UniqueKeyGenerator.getKey(entityID,formM.getModuleM().getModuleID(),colM.getFieldName(), getRequest());												
												hProcess.put(colM.getFieldName(), genKey);
											}
										}
										// Rows already updated keep their mode; only key-less rows
										// reach this branch.
										modeProcess = "INSERT";
										tableHash.put(tableName, hProcess);
										logger.debug("hProcess : "+tableHash);
										hStatment.put(modeProcess, tableHash);
									}
									// Each statement map holds exactly one mode entry, so the page
									// vector is a list of single-row statements.
									vProcess.add(hStatment);								
								}
								logger.debug("vProcess>>>"+vProcess);
								// Each page is written by its own processControl call before the
								// next page is loaded, so pages are handled one at a time.
								ControlDatabaseManage controlDatabaseManager = (ControlDatabaseManage)(new ControlDatabaseManageBean());
								// A failure on one page is logged and passed on, so the overall
								// save stops and reports the failure.
								try {
									controlDatabaseManager.processControl(vProcess, entityID);
								} catch (Exception e) {
									logger.error("ERROR", e);
									throw e;
								}
							}
						}
						// The flag is cleared once the import has gone through, so a later save
						// does not run the import again.
						formM.getModuleM().setImportExcelFlag(false);
					}
				}
			}
			logger.debug("resultHashMap===>"+resultHashMap);
			logger.debug("resultVector===>"+resultVector);		
			EntityRedirectM entityRedirectM;
			// Key field name to value shared by all modules of this save: seeded with the main
			// keys, extended with Main-relation row fields, and read to fill child keys, checkbox
			// rows and MSL rows, and handed to the class action.
			HashMap hGenerateKey = new HashMap();
			// Last generated main key on insert, empty on update; given to the class action as the
			// main module key.
			String mainModuleKey = "";
			logger.debug("CREATE_BY check ===>"+userName);
			// One date for every audit stamp set in the main pass, checkbox and MSL rows included.
			Date sysDate = new Date(Calendar.getInstance(Locale.US).getTime().getTime());
			// Table of the main module; mergSameTable receives it when same-table modules are
			// merged on insert.
			String mainTable = "";
			/** Initial parameter necessary for backing screen */
			if ("INSERT".equalsIgnoreCase(form
					.getCurrentMode())) {		
				logger.info("Tracking Performance start fucntion loadDatafromModule USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
				// On insert the main module's key columns are examined one by one to decide which
				// receive generated values.
				ModuleM moduleM = dao.loadDatafromModule(form
						.getMainModuleID());
				logger.info("Tracking Performance end fucntion loadDatafromModule USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
				logger.info("Tracking Performance start fucntion getFieldKeyInfo USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
				HashMap keysHashMap = dao.getFieldKeyInfo(moduleM
						.getModuleID());
				logger.info("Tracking Performance end fucntion getFieldKeyInfo USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
				logger.debug("### PROCESS_MODE_INSERT # keysHashMap -> "+keysHashMap);
				// Key columns come from the values of the key map, so they follow that map's
				// iteration order.
				Vector vColumns = new Vector(keysHashMap.values());					
				mainTable = moduleM.getTableName();
				for (int b = 0; b < vColumns.size(); b++) {
					ColumnStructureM columnM = (ColumnStructureM) vColumns.get(b);		
					logger.info("Tracking Performance start fucntion loadGenerateKey USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));	
					GenerateKeyM generateKeyM = dao.loadGenerateKey(
							moduleM.getModuleID(), columnM.getFieldName());
					logger.info("Tracking Performance end fucntion loadGenerateKey USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
					// A key is generated only when the generator setting names this exact column,
					// compared ignoring case; other key columns wait for values from the form
					// rows.
					if (null != generateKeyM.getFieldID()
							&& !"".equalsIgnoreCase(generateKeyM.getFieldID())
							&& columnM.getFieldName().equalsIgnoreCase(generateKeyM.getFieldID())) {	
						UniqueKeyGenerator.getInstance();	
						// One generated value per key column is shared by fieldKeyForBack,
						// hGenerateKey and mainModuleKey.
						String keyValue = UniqueKeyGenerator.getKey(entityID,moduleM.getModuleID(),columnM.getFieldName(), getRequest());	
						logger.debug("### keyValue -> "+keyValue);
					 	this.fieldKeyForBack.put(columnM.getFieldName(), keyValue);
					 	hGenerateKey.put(columnM.getFieldName(), keyValue);
					 	mainModuleKey = keyValue;					 					
					 	
					 	// When several key columns are generated, the last one visited supplies
					 	// logKeyName, logKeyValue and mainModuleKey.
					 	logKeyName = columnM.getFieldName();
					 	logKeyValue = keyValue;
					 }else {
							// Non-generated key columns are remembered so that each row can fill
							// them into fieldKeyForBack later.
							vParentKeyForGeneralTab.add(columnM.getFieldName());
					}
				}
			} else {			
				logger.info("Tracking Performance start fucntion loadDatafromModule USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));				
				// On update the main keys are not generated but read from the main module's stored
				// UPDATE rows.
				ModuleM moduleM = dao.loadDatafromModule(form.getMainModuleID());
				logger.info("Tracking Performance end fucntion loadDatafromModule USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
				mainTable = moduleM.getTableName();
				logger.info("Tracking Performance start fucntion getFieldKeyInfo USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
				HashMap keysHashMap = dao.getFieldKeyInfo(moduleM.getModuleID());
				logger.info("Tracking Performance end fucntion getFieldKeyInfo USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
				logger.debug("### else of PROCESS_MODE_UPDATE # keysHashMap -> "+keysHashMap);
				Vector vColumns = new Vector(keysHashMap.values());

				// Each stored row of the main module is expected to hold an UPDATE map; the key
				// values are read from every table map in it.
				Vector vResultModules = (Vector)resultHashMap.get(moduleM.getModuleID());
				for(int i=0; i<vResultModules.size(); i++){
					HashMap processHashMap = (HashMap)vResultModules.get(i);
					HashMap tableHashMap = (HashMap)processHashMap.get("UPDATE");

					// For each table map every key column's value is copied into fieldKeyForBack,
					// hGenerateKey and hMainKeyAndValue, so with several rows or tables the last
					// one read wins.
					ArrayList keyTables = new ArrayList(tableHashMap.keySet());
					for(int j = 0; j < keyTables.size(); j++){
						HashMap fieldHashMap = (HashMap) tableHashMap.get(keyTables.get(j));
						for (int b = 0; b < vColumns.size(); b++) {
							ColumnStructureM columnM = (ColumnStructureM) vColumns.get(b);	
							this.fieldKeyForBack.put(columnM.getFieldName(), fieldHashMap.get(columnM.getFieldName()));
							hGenerateKey.put(columnM.getFieldName(), fieldHashMap.get(columnM.getFieldName()));
							
							logKeyName = columnM.getFieldName();
							// The key value is cast to String, so a non-string key value throws
							// and preModelRequest returns false.
							logKeyValue = (String) fieldHashMap.get(columnM.getFieldName());    
							
							/** logic for Main Module **/
							hMainKeyAndValue.put(columnM.getFieldName(), 
									(String) fieldHashMap.get(columnM.getFieldName()));
						}
					}
				}
				// Values of the view map are module IDs.
				HashMap hAllModuleViews = form.getAllModuleView();
				ArrayList aModule = new ArrayList (hAllModuleViews.values());
				// Modules that are only viewed are removed from the copy and from the form's own
				// result map, so they are not saved and not logged.
				for (int i = 0; i < aModule.size(); i++) {
					String moduleID = (String)aModule.get(i);
					resultHashMap.remove(moduleID);
					form.getResultToDBHashMap().remove(moduleID);
				}
			}
			
			/** Main Process **/
			logger.debug("Start hGenerateKey===>"+hGenerateKey);			
			//Many Relation Solution
				
			for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
				// Second pass over the tabs builds the result vector: every saved module's rows
				// are taken from the result copy, completed according to the module's relation
				// type and mode, filtered, and appended to resultVector.
				EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs().get(
						i);			
				// The if has no braces, so only the tabID assignment depends on the tab code; the
				// rest of the body runs for every tab.
				if(entityTab.getTabCode().equalsIgnoreCase("Main"))
					tabID = entityTab.getTabID();

				logger.info("Tracking Performance start fucntion loadTabM USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
				// The tab's module list is reloaded for the current user rather than taken from
				// the entity model.
				TabM tabM = dao.loadTabM(entityTab.getTabID(), this.entityID, masterUserM);
				logger.info("Tracking Performance end fucntion loadTabM USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
				
				logger.debug("--- start checking process to add generalTabMList or not ---");
				logger.debug("for tab name -> "+tabM.getTabName());
				// General-tab bookkeeping runs only when a forward redirect to another entity is
				// requested.
				if((null != nextEntity && !"".equalsIgnoreCase(nextEntity)) 
						|| (null != goEntity && !"".equalsIgnoreCase(goEntity))){
					// The list lives in the session so that it grows across saves; a missing or
					// empty list starts a new one.
					Vector generalTabMList = (Vector) this.getRequest().getSession().getAttribute("generalTabList_session");			
					if(null == generalTabMList || generalTabMList.isEmpty()) {		
						generalTabMList = new Vector();			
					}
					// Only tabs flagged as general are pushed, and the session attribute is
					// rewritten after each push.
					if(tabM.isGeneralTabFlag()){		
						logger.debug("--- add tabM -> "+tabM.getTabID()+" - "+tabM.getTabName());
						generalTabMList.add(tabM);			
						this.getRequest().getSession().setAttribute("generalTabList_session", generalTabMList);			
					}		
					logger.debug("---");
					logger.debug("loop -> "+i);
					logger.debug("before - tabID -> "+tabID);
					logger.debug("before - backEntityTab -> "+backEntityTab);
					// A request value is kept; otherwise backEntityTab takes tabID on each pass,
					// so it ends as the Main tab ID once that tab has been seen.
					if(null != backEntityTab && !"".equalsIgnoreCase(backEntityTab)){
						logger.debug("not set backEntityTab");
					}else{
						logger.debug("set backEntityTab");
						backEntityTab = tabID;
					}				
					logger.debug("after - backEntityTab -> "+backEntityTab);
				}
				// Modules of the tab are processed in list order, and that order decides the order
				// of rows in resultVector.
				Vector vtabModuleMs = tabM.getTabModuleMs();
				
				for (int j = 0; j < vtabModuleMs.size(); j++) {
					// Indexes, as strings, of this module's update rows whose table maps lack
					// DIRTY_FLAG; when the module is dirty-flagged those rows are dropped before
					// the rows are added to the result.
					ArrayList indexOfDirtyFlag = new ArrayList();
					TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(j);	
					
					logger.info("Tracking Performance start fucntion loadDatafromModule USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));	
					// Module metadata gives the module ID used for the result lookup, the session
					// form key, the field filters and the key settings.
					ModuleM moduleM = dao.loadDatafromModule(tabModuleM.getModuleID());	
					logger.info("Tracking Performance end fucntion loadDatafromModule USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
					
					Vector vResultModules = new Vector();        
					// An unsaved module keeps an empty vector, so none of its rows are processed
					// or saved.
					if(!tabModuleM.isUnSaveFlag()){					
						vResultModules = (Vector)resultHashMap.get(moduleM.getModuleID());
					}
					// The module's form handler supplies checkbox values, MSL values, field models
					// and per-row checkbox lists.
					MasterFormHandler moduleForm = (MasterFormHandler) this.getRequest().getSession().getAttribute(moduleM.getModuleID() + "_session");
					
					// A module with no entry in the result copy is treated as having no rows.
					if(vResultModules == null) {
						vResultModules = new Vector();
					}
					HashMap hFilterGUI =new HashMap();
					// The field filter is loaded only when there are rows to filter; its values
					// are field IDs removed before rows go to the database.
					if(vResultModules.size() > 0){
						logger.info("Tracking Performance start fucntion filterOnlyGUIFlag USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
						hFilterGUI = dao.filterOnlyGUIFlag(moduleM.getModuleID());
						logger.info("Tracking Performance end fucntion filterOnlyGUIFlag USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
					}
					logger.debug("###");
					logger.debug("getModuleID -> "+moduleM.getModuleID());
					logger.debug("hFilterGUI -> "+hFilterGUI);
					logger.debug("###");
					// MSL rows built for MANY, ATTACHED and LIST modules collect here across all
					// rows of the module and are stored once per module ID.
					ArrayList aProcessMSLManyBox = new ArrayList();
					
					// Each entry is a statement map holding one of INSERT, UPDATE or DELETE,
					// checked in that order.
					for (int d = 0; d < vResultModules.size(); d++) {
						//Solution Update Many
						HashMap processHashMap = (HashMap) vResultModules.get(d);
						logger.debug("processHashMap===>"+processHashMap);
						HashMap tableHashMap = new HashMap();
						
						// For a new version, an UPDATE statement becomes an INSERT: the KEY entry
						// is removed from the table map and from each field map, and the map is
						// moved under INSERT, so the INSERT branch below handles it.
						if(null != newVersionData &&
								newVersionData.equalsIgnoreCase("Y")){
							if(processHashMap.containsKey("UPDATE")){
								tableHashMap = (HashMap) processHashMap.get("UPDATE");
								//remove field key
								if(tableHashMap.containsKey("KEY")){
									tableHashMap.remove("KEY");
								}
								logger.debug("tableHashMap newVersionData===>"+tableHashMap);
								ArrayList keyTables = new ArrayList(tableHashMap.keySet());
								for (int f = 0; f < keyTables.size(); f++) {
									HashMap fieldHashMap = (HashMap)tableHashMap.get(keyTables.get(f));
									logger.debug("fieldHashMap newVersionData===>"+fieldHashMap);
									if(fieldHashMap.containsKey("KEY")){
										fieldHashMap.remove("KEY");
										tableHashMap.put(keyTables.get(f), fieldHashMap);
									}	
								}		
								processHashMap.remove("UPDATE");
								processHashMap.put("INSERT", tableHashMap);
								logger.debug("processHashMap after newVersionData===>"+processHashMap);
							}
						}
						// INSERT rows: each table map's field map is filtered, filled with keys,
						// stamped and cleaned.
						if(processHashMap.containsKey("INSERT")){
							tableHashMap = (HashMap) processHashMap.get("INSERT");	
							logger.debug("tableHashMap===>"+tableHashMap);
							ArrayList keyTables = new ArrayList( tableHashMap.keySet());
							for(int f = 0; f < keyTables.size(); f++) {
								logger.debug("keyTables===>"+keyTables);
								HashMap fieldHashMap = (HashMap)tableHashMap.get(keyTables.get(f));								
								/* Filter ONLY_GUI element will not submit to DB */
								ArrayList filterArrays = new ArrayList(hFilterGUI.values());
								// Every field in the filter map is removed from the row before any
								// key logic runs.
								for(int g=0; g<filterArrays.size(); g++){
									String fieldID = (String) filterArrays.get(g);
									fieldHashMap.remove(fieldID);
								}
								
								
								// For the Main relation, each row field not yet in hGenerateKey is
								// added to it, so child modules can copy these values as parent
								// keys.
								if("MAIN".equalsIgnoreCase(
										tabModuleM.getRelationType())){						
									Vector fieldKey = new Vector(fieldHashMap.keySet());
									for(int g=0; g<fieldKey.size(); g++){						
										if(!hGenerateKey.containsKey((String)fieldKey.get(g))){
											hGenerateKey.put((String)fieldKey.get(g), fieldHashMap.get((String)fieldKey.get(g)));
										}else if("INSERT".equalsIgnoreCase(form.getCurrentMode())){
											String keyValue = (String) hGenerateKey.get((String)fieldKey.get(g));
											keyValue = FT009_GenKeyWithOtherField.replaceParameter(fieldHashMap, keyValue);
											logger.debug("### keyValue after replaceParameter -> "+keyValue);
											hGenerateKey.put((String)fieldKey.get(g), keyValue);		
											this.fieldKeyForBack.put((String)fieldKey.get(g), keyValue);
										}		
									}
								}	
								
								// Per-row working values: the relation's parent and child field
								// names, the child fields already filled, and the key names used
								// for checkbox and MSL rows.
								String fieldParentKeyGen = "";
								String fieldChildKeyGen = "";
								HashMap fieldChildHash = new HashMap();
								String keyForCheckBox = "";
								String keyForMultiList = "";
								String mainFieldKey = "";
								/* 
								 * Logic for main module key and child module key
								 * */
								
								Vector vMainKeys = new Vector(hGenerateKey.keySet());
								//Keep generate key from each module
								logger.debug("### 0 fieldHashMap -> "+fieldHashMap);
								logger.debug("### 0 hGenerateKey -> "+hGenerateKey);								
								// For a Main-relation module every hGenerateKey entry is written
								// into the row, so generated keys replace whatever the form held,
								// and the checkbox and multi-list key names become logKeyName.
								for(int x = 0; x < vMainKeys.size(); x++){								
									mainFieldKey = (String)vMainKeys.get(x);
									logger.debug("vMainKeys===>"+vMainKeys);
									if("MAIN".equalsIgnoreCase(tabModuleM.getRelationType())){
										//Save list of checkbox
										keyForCheckBox = logKeyName;
										//Save multi select list box of many
										keyForMultiList = logKeyName;
										
										fieldHashMap.put(mainFieldKey, hGenerateKey.get(mainFieldKey));
									}
								}
								//End keep generate key from each module				
								
								/* Logic for relation key for case N:N */		
								logger.debug("### 1 fieldHashMap -> "+fieldHashMap);
								logger.debug("### 1 hGenerateKey -> "+hGenerateKey);
								
								// For any other relation, each relation where this module is the
								// child copies the parent field's value from hGenerateKey into the
								// child field. With parent A, child B and hGenerateKey {A=K1}, the
								// row gets B=K1.
								if(!"MAIN".equalsIgnoreCase(tabModuleM.getRelationType())){
									
									Vector vEntityRelationFormChild = MasterUtil.getEntityRelationFormChild(entityRelateVector,moduleM.getModuleID());
									
									if (vEntityRelationFormChild != null){
										logger.debug("vEntityRelationFormChild.size() -> "+vEntityRelationFormChild.size());				
										for(int k=0; k<vEntityRelationFormChild.size(); k++){
											EntityRelationM prmEntityRelationM = (EntityRelationM) vEntityRelationFormChild.get(k);
											fieldParentKeyGen = prmEntityRelationM.getFieldParent();
											fieldChildKeyGen = prmEntityRelationM.getFieldChild();
											//Save list of checkbox
											logger.debug(k+".fieldParentKeyGen -> "+fieldParentKeyGen);
											logger.debug(k+".fieldChildKeyGen -> "+fieldChildKeyGen);
											
											keyForCheckBox = fieldChildKeyGen;
											keyForMultiList = fieldChildKeyGen;
											
											// A null or empty parent value leaves the child field
											// as the form sent it.
											String keyValue = (String) hGenerateKey.get(fieldParentKeyGen);
											if(null != keyValue && !"".equalsIgnoreCase(keyValue)) {
												fieldHashMap.put(fieldChildKeyGen, hGenerateKey.get(fieldParentKeyGen));
											}
											// Child fields are recorded even when no value was
											// copied, so key generation for MANY modules below
											// never overwrites them.
											fieldChildHash.put(fieldChildKeyGen, fieldChildKeyGen);
										}		
									}							
								}
								logger.debug("### 2 fieldHashMap -> "+fieldHashMap);
								logger.debug("### 2 hGenerateKey -> "+hGenerateKey);
								
								// Values for non-generated main key columns come from the first
								// row that carries them, because keys already present in
								// fieldKeyForBack are not replaced.
								if(null != vParentKeyForGeneralTab && !vParentKeyForGeneralTab.isEmpty()){
									for(int x=0; x<vParentKeyForGeneralTab.size(); x++){
										String keyName = (String) vParentKeyForGeneralTab.get(x);
										if(!fieldKeyForBack.containsKey(keyName)){
											fieldKeyForBack.put(keyName, fieldHashMap.get(keyName));
										}
									}
								}
								
								// Field models tell which fields are MSL objects.
								Vector vMasterModelMs = moduleForm.getVMasterModelMs();
								logger.info("Tracking Performance start fucntion loadTableNameForMultiSelList USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
								// MSL mappings of the module give, for each MSL field, the list
								// key column and the parent key field; they are used by every MSL
								// block of this row.
								Vector vTableMultiSelList = dao.loadTableNameForMultiSelList(moduleM.getModuleID());
								logger.info("Tracking Performance end fucntion loadTableNameForMultiSelList USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
								HashMap mslFieldHMap = new HashMap();
								for (int n = 0; n < vMasterModelMs.size(); n++)	{
									ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModelMs.get(n);
									// MSL fields are taken out of the row because their values are
									// saved as separate rows; non-null values are kept in
									// mslFieldHMap and the field is removed even when null.
									if("MSL".equals(moduleFieldM.getObjType()))	{	
										if(fieldHashMap.get(moduleFieldM.getFieldID()) != null)
											mslFieldHMap.put(moduleFieldM.getFieldID(), fieldHashMap.get(moduleFieldM.getFieldID()));
										fieldHashMap.remove(moduleFieldM.getFieldID());
									}
								}
								logger.debug(">>> after Remove Multiple Select List Box = "+fieldHashMap);
								logger.debug(">>> mslFieldHMap = "+mslFieldHMap);
								
								/* For case ONE with checkBox */
								if("MAIN".equalsIgnoreCase(tabModuleM.getRelationType()) ||
										"ONE".equalsIgnoreCase(tabModuleM.getRelationType())){
									
									// The main module's key values are copied from hGenerateKey
									// into hMainKeyAndValue, which the redirects, history and
									// class action read later.
									if("MAIN".equalsIgnoreCase(tabModuleM.getRelationType())){
										logger.info("Tracking Performance start fucntion getFieldKeyInfo USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
										HashMap keysHashMap = dao.getFieldKeyInfo(moduleM.getModuleID());
										logger.info("Tracking Performance end fucntion getFieldKeyInfo USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
										
										Vector vColumns = new Vector(keysHashMap.values());					
										mainTable = moduleM.getTableName();
										for (int b = 0; b < vColumns.size(); b++) {
											ColumnStructureM columnM = (ColumnStructureM) vColumns.get(b);	
											
											/** logic for Main Module **/
											hMainKeyAndValue.put(columnM.getFieldName(), 
													hGenerateKey.get(columnM.getFieldName()));
										}
									}
											
									// Checkbox entries of a MAIN or ONE module: each is a map
									// whose first value is a table map of field maps, and only
									// that first table map is read.
									ArrayList aProcessCheckBox = moduleForm.getCheckBoxValues();	
									logger.debug("aProcessCheckBox===>"+aProcessCheckBox);
									ArrayList removeIndex = new ArrayList();										
									for (int c = 0; c < aProcessCheckBox.size(); c++) {
										boolean ignoreLogic = false;
										HashMap hProcess = (HashMap)aProcessCheckBox.get(c);
										
										// The entry's first value is taken as its table map, so an
										// entry is expected to hold a single table.
										ArrayList aTables = new ArrayList(hProcess.values());	
										HashMap hTables = (HashMap)aTables.get(0);
										
										ArrayList aFieldData = new ArrayList(hTables.values());
										
										
										// A filtered field in any field map marks the entry for
										// removal, and ignoreLogic then stays true for the
										// remaining field maps of that entry.
										for(int h = 0; h < aFieldData.size(); h++){
											
											HashMap hFieldData = (HashMap)aFieldData.get(h);	
											for(int g=0; g<filterArrays.size(); g++){
												String fieldID = (String) filterArrays.get(g);					
												logger.debug("filter field==>"+fieldID);
												if(hFieldData.containsKey(fieldID)){
													ignoreLogic = true;
													removeIndex.add(Integer.toString(c));
													
												}
											}

											if(!ignoreLogic){
												ArrayList aFieldID = new ArrayList(hFieldData.keySet());			
												for(int r=0; r<aFieldID.size(); r++){
													String fieldCheckBox = (String) aFieldID.get(r);
													MasterUtil.getInstance();
													// The child-field map is rebuilt for every field;
													// for a checkbox field it maps key names to child
													// columns, and the column mapped from keyForCheckBox
													// receives the value of logKeyName in hGenerateKey.
													HashMap hMapFields = MasterUtil.getFieldChildForCheckBox(moduleForm);
													logger.debug("fieldCheckBox===>"+fieldCheckBox);
													logger.debug("hMapFields===>"+hMapFields);
													logger.debug("keyForCheckBox===>"+keyForCheckBox);												
													HashMap hMapChildFields = (HashMap) hMapFields.get(fieldCheckBox);
													if(null != hMapChildFields && !hMapChildFields.isEmpty()){	
														hFieldData.put(hMapChildFields.get(keyForCheckBox), hGenerateKey.get(logKeyName));													
													}
													
													// Checkbox rows are stamped with create columns
													// only; they receive no update stamp.
													if(!entityM.isUnCreateUser()){
														hFieldData.put("CREATE_BY", userName);
														hFieldData.put("CREATE_DATE", sysDate);	
													}
													logger.debug("after aProcessCheckBox===>"+aProcessCheckBox);
												}				
											}
										}
									}									
									logger.debug("removeIndex==>"+removeIndex);
									// Indexes were collected in ascending order, so removing from
									// the end keeps the earlier ones valid. An index can be added
									// more than once when a row holds several filtered fields. The
									// copies sit next to each other, and all but one are skipped.
									for (int m = removeIndex.size()-1; m>=0; m--) {
										if(m < removeIndex.size()-1 && removeIndex.get(m).equals(removeIndex.get(m+1))) continue;
								
										int index = Integer.parseInt((String)removeIndex.get(m));		
										aProcessCheckBox.remove(index);	
									}
									// Stored per module ID, so a later row of the same module
									// replaces the stored list rather than adding to it.
									hStoreCheckBox.put(moduleM.getModuleID(), aProcessCheckBox);
									/////////////////////////////////////////////////////
									//Start Multiple Select List Box
									/////////////////////////////////////////////////////
									
									ArrayList aProcessMultiSelectListBox = moduleForm.getMultiSelectListBoxValues();	
									// MSL field ID to the list key column that must hold the
									// parent value in each MSL row.
									HashMap hMapFields = new HashMap();
									if(vTableMultiSelList != null && vTableMultiSelList.size() > 0){
										for (int m = 0; m < vTableMultiSelList.size(); m++){
											MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vTableMultiSelList.get(m);
											hMapFields.put(multiSelListMappingM.getFieldID(), multiSelListMappingM.getMultiSelectListKey());
										}				
									}
									
									ArrayList removeMultiSLBoxIndex = new ArrayList();		
									// For each MSL entry not marked by the filter, the list key
									// column of every mapped field receives the hGenerateKey value
									// of the mapping's parent key.
									if(aProcessMultiSelectListBox != null && aProcessMultiSelectListBox.size() > 0){
										for (int c = 0; c < aProcessMultiSelectListBox.size(); c++) {
											boolean ignoreLogic = false;
											HashMap hProcess = (HashMap)aProcessMultiSelectListBox.get(c);
											logger.debug("aProcessMultiSelectListBox===>"+aProcessMultiSelectListBox);
											ArrayList aTables = new ArrayList(hProcess.values());	
											HashMap hTables = (HashMap)aTables.get(0);
											
											ArrayList aFieldData = new ArrayList(hTables.values());
											
											for(int h = 0; h < aFieldData.size(); h++){
												
												HashMap hFieldData = (HashMap)aFieldData.get(h);												
												for(int g=0; g<filterArrays.size(); g++){
													String fieldID = (String) filterArrays.get(g);					
													logger.debug("filter field==>"+fieldID);
													if(hFieldData.containsKey(fieldID)){
														ignoreLogic = true;
														removeMultiSLBoxIndex.add(Integer.toString(c));														
													}
												}

												if(!ignoreLogic){
													ArrayList aFieldID = new ArrayList(hFieldData.keySet());			
													for(int r=0; r<aFieldID.size(); r++){
														String fieldMutiSLBox = (String) aFieldID.get(r);	
														logger.debug("fieldMutiSLBox===>"+fieldMutiSLBox);
														logger.debug("hMapFields===>"+hMapFields);
														logger.debug("keyForMultiList===>"+keyForMultiList);
														if(vTableMultiSelList != null && vTableMultiSelList.size() > 0){
															for (int m = 0; m < vTableMultiSelList.size(); m++){
																MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vTableMultiSelList.get(m);
																logger.debug("multiSelListMappingM.getFieldID()===>"+multiSelListMappingM.getFieldID());
																logger.debug("multiSelListMappingM.getParentKey()===>"+multiSelListMappingM.getParentKey());
																logger.debug("multiSelListMappingM hGenerateKey===>"+hGenerateKey);												
																
																if(fieldMutiSLBox.equals(multiSelListMappingM.getFieldID())){
																	hFieldData.put(hMapFields.get(fieldMutiSLBox), 
																			hGenerateKey.get(multiSelListMappingM.getParentKey()));
																}
															}
														}										
														if(!entityM.isUnCreateUser()){
															hFieldData.put("CREATE_BY", userName);
															hFieldData.put("CREATE_DATE", sysDate);	
														}
														logger.debug("after aProcessMultiSelectListBox===>"+aProcessMultiSelectListBox);
													}																
												}
											}
										}	
									}
									logger.debug("removeMultiSLBoxIndex==>"+removeMultiSLBoxIndex);
									// Entries are removed from the end so that indexes still to be
									// removed keep pointing at the same entries.
									for (int m = removeMultiSLBoxIndex.size()-1; m>=0; m--) {								
										int index = Integer.parseInt((String)removeMultiSLBoxIndex.get(m));		
										aProcessMultiSelectListBox.remove(index);	
									}
									// The module's MSL entries are stored once per module ID and
									// appended to resultVector after all module rows.
									hStoreMultiSelList.put(moduleM.getModuleID(), aProcessMultiSelectListBox);
									logger.debug(">>> Multiple Select List Box = "+hStoreMultiSelList);
									/////////////////////////////////////////////////////
									//End Multiple Select List Box
									/////////////////////////////////////////////////////
								}
								
								/* For check generate key for multiple */
								if("MANY".equalsIgnoreCase(tabModuleM.getRelationType())			
										 || "ATTACHED".equalsIgnoreCase(tabModuleM.getRelationType())
										 || "LIST".equalsIgnoreCase(tabModuleM.getRelationType())){
							
									// MANY, ATTACHED and LIST rows: DIRTY_FLAG is dropped, and
									// each key column with a generator setting gets a fresh key
									// unless it is a relation child field already filled from the
									// parent.
									logger.info("Tracking Performance start fucntion getFieldKeyInfo USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
									HashMap keysHashMap = dao.getFieldKeyInfo(moduleM.getModuleID());
									logger.info("Tracking Performance end fucntion getFieldKeyInfo USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
									logger.debug("### ENTITY_RELATION_TYPE_MANY # keysHashMap -> "+keysHashMap);
									Vector vColumns = new Vector(keysHashMap.values());
									
									// DIRTY_FLAG is a marker and not a column, so it is removed
									// before the row reaches the database.
									fieldHashMap.remove(MasterConstant.DIRTY_FLAG);
									for (int b = 0; b < vColumns.size(); b++) {							
										ColumnStructureM columnM = (ColumnStructureM) vColumns.get(b);
										
										logger.info("Tracking Performance start fucntion loadGenerateKey USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
										GenerateKeyM generateKeyM = dao.loadGenerateKey(moduleM.getModuleID(), columnM.getFieldName());
										logger.info("Tracking Performance end fucntion loadGenerateKey USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
										
										logger.debug("generateKeyM : "+generateKeyM);
										// As for the main module, only a column named by its
										// generator setting, compared ignoring case, receives a
										// generated key.
										if (null != generateKeyM.getFieldID() && !"".equalsIgnoreCase(generateKeyM.getFieldID())&& 
												columnM.getFieldName().equalsIgnoreCase(generateKeyM.getFieldID())) {
											
											logger.debug("getSeqName : "+generateKeyM.getSeqName());								
											
											if(!fieldChildHash.containsKey(columnM.getFieldName())){
												UniqueKeyGenerator.getInstance();
												String key = UniqueKeyGenerator.getKey(entityID,moduleM.getModuleID(),columnM.getFieldName(), getRequest());	
												// The generated key passes through FT009
												// replaceParameter with the current row, so a key
												// template can draw on other fields of the same row.
												key = FT009_GenKeyWithOtherField.replaceParameter(fieldHashMap, key);
												fieldHashMap.put(columnM.getFieldName(), key);
											}
										}
									}	
									
									// Per-row checkbox lists: list d belongs to row d, and it is
									// copied into a new list so the removals below do not shrink
									// the stored list.
									ArrayList aIndexCBformany = moduleForm.getIndexCBOfmayRows();
									logger.debug("index of record===>"+d);
									logger.debug("aIndexCBformany===>"+aIndexCBformany);
									ArrayList aProcessCheckBox = null;
									// When there are fewer lists than rows, the later rows have no
									// checkbox entries and this block is skipped.
									if(aIndexCBformany != null && d <= aIndexCBformany.size()-1 )
										aProcessCheckBox =  new ArrayList((ArrayList) aIndexCBformany.get(d));	
									if(null != aProcessCheckBox && !aProcessCheckBox.isEmpty()) {
										logger.debug("aProcessCheckBox===>"+aProcessCheckBox);
										ArrayList removeIndex = new ArrayList();
										for (int c = 0; c < aProcessCheckBox.size(); c++) {
											HashMap hProcess = (HashMap)aProcessCheckBox.get(c);		
											
											ArrayList aTables = new ArrayList(hProcess.values());	
											HashMap hTables = (HashMap)aTables.get(0);
											
											ArrayList aFieldData = new ArrayList(hTables.values());
											boolean ignoreLogic = false;
											for(int h = 0; h < aFieldData.size(); h++){
												
												HashMap hFieldData = (HashMap)aFieldData.get(h);
												for(int g=0; g<filterArrays.size(); g++){
													String fieldID = (String) filterArrays.get(g);					
													
													if(hFieldData.containsKey(fieldID)){
														ignoreLogic = true;
														removeIndex.add(Integer.toString(c));
													}
												}
												if(!ignoreLogic){
													ArrayList aFieldID = new ArrayList(hFieldData.keySet());			
													for(int r=0; r<aFieldID.size(); r++){
														String fieldCheckBox = (String) aFieldID.get(r);
														MasterUtil.getInstance();
														HashMap hMapFields = MasterUtil.getFieldChildForCheckBox(moduleForm);
														HashMap hMapChildFields = (HashMap) hMapFields.get(fieldCheckBox);
														// For each mapped pair, the child column takes the
														// row's value of the parent key; with {ID to
														// ITEM_ID} and row ID=7, the checkbox row gets
														// ITEM_ID=7.
														if(null != hMapChildFields && !hMapChildFields.isEmpty()){
															ArrayList aChildFields = new ArrayList( hMapChildFields.keySet());
															for(int y=0; y<aChildFields.size(); y++){
																String parentKey = (String) aChildFields.get(y);
																hFieldData.put(hMapChildFields.get(parentKey), fieldHashMap.get(parentKey));	
															}
														}
													}					
													
													if(!entityM.isUnCreateUser()){
														hFieldData.put("CREATE_BY", userName);
														hFieldData.put("CREATE_DATE", sysDate);	
													}	
												}
											}									
										}
										// Removal runs from the end, skipping neighbouring
										// duplicate indexes, so each marked entry is removed once.
										for (int m = removeIndex.size()-1; m>=0; m--) {							
											if(m < removeIndex.size()-1 && removeIndex.get(m).equals(removeIndex.get(m+1))) continue;
											int index = Integer.parseInt((String)removeIndex.get(m));		
											aProcessCheckBox.remove(index);	
										}
							
										// Unlike the MAIN and ONE case, entries of later rows are
										// added to the list already stored for the module instead
										// of replacing it.
										if(hStoreCheckBox.containsKey(moduleM.getModuleID())){
											ArrayList aData = (ArrayList) hStoreCheckBox.get(moduleM.getModuleID());
											aData.addAll(aProcessCheckBox);
									
										}else{
											hStoreCheckBox.put(moduleM.getModuleID(), aProcessCheckBox);
										}
									}
									/////////////////////////////////////////////////////
									//Start Multiple Select List Box
									/////////////////////////////////////////////////////
									
									HashMap hMSLField = new HashMap();
									// Filtered fields are dropped from the MSL values, and each
									// remaining vector is re-keyed by position: [X, Y] becomes
									// {"0"=X, "1"=Y}.
									if(mslFieldHMap != null && mslFieldHMap.size() > 0){	
										for(int g=0; g<filterArrays.size(); g++){
											String fieldID = (String) filterArrays.get(g);					
											logger.debug("filter field==>"+fieldID);
											if(mslFieldHMap.containsKey(fieldID)){
												mslFieldHMap.remove(fieldID);
											}
										}
										logger.debug(">>> mslFieldHMap after remove filter field = "+mslFieldHMap);									
										
										ArrayList aMSLKeyField = new ArrayList(mslFieldHMap.keySet());
										logger.debug(">>> aMSLKeyField = "+aMSLKeyField);
										for(int e=0; e<aMSLKeyField.size(); e++){
											HashMap hMSLFieldValue = new HashMap();
											Vector vMSLField = (Vector)mslFieldHMap.get((String)aMSLKeyField.get(e));
											logger.debug(">>> vMSLField = "+vMSLField);
											for(int c=0; c<vMSLField.size(); c++)
											{
												hMSLFieldValue.put(Integer.toString(c), vMSLField.get(c));
											}
											hMSLField.put((String)aMSLKeyField.get(e), hMSLFieldValue);
										}
									}
	
									/////////////////////////////////////////////////////
									//Start Multiple Select List Box
									/////////////////////////////////////////////////////	
									ArrayList aProcessMultiSelectListBoxTmp = moduleForm.getMultiSelectListBoxValues();	
									// MSL field ID to its list key column, rebuilt for each row.
									HashMap hMapFields = new HashMap();
									if(vTableMultiSelList != null && vTableMultiSelList.size() > 0){
										for (int m = 0; m < vTableMultiSelList.size(); m++){
											MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vTableMultiSelList.get(m);
											hMapFields.put(multiSelListMappingM.getFieldID(), multiSelListMappingM.getMultiSelectListKey());
										}				
									}
									
									ArrayList removeMultiSLBoxIndex = new ArrayList();		
									ArrayList aProcessMSLManyBoxTmp = new ArrayList();
									
									// Runs only when the module form has MSL entries and this row
									// had MSL values. The first entry is deep-copied so that each
									// row gets its own map rather than sharing one with other
									// rows.
									if(aProcessMultiSelectListBoxTmp != null && aProcessMultiSelectListBoxTmp.size() > 0
											&& !mslFieldHMap.isEmpty()){
										boolean ignoreLogic = false;										
										aProcessMSLManyBoxTmp.add((HashMap)ObjectCloner.deepCopy(aProcessMultiSelectListBoxTmp.get(0)));
										HashMap hProcess = (HashMap)aProcessMSLManyBoxTmp.get(0);
										logger.debug("aProcessMSLManyBox Many===>"+aProcessMSLManyBoxTmp);	
										
										ArrayList aTables = new ArrayList(hProcess.values());	
										HashMap hTables = (HashMap)aTables.get(0);											
										ArrayList aFieldData = new ArrayList(hTables.values());											
										
										for(int h = 0; h < aFieldData.size(); h++){
												
											HashMap hFieldData = (HashMap)aFieldData.get(h);												

											if(!ignoreLogic){
												ArrayList aFieldID = new ArrayList(hFieldData.keySet());			
												for(int r=0; r<aFieldID.size(); r++){
													String fieldMutiSLBox = (String) aFieldID.get(r);	
													logger.debug("fieldMutiSLBox===>"+fieldMutiSLBox);
													logger.debug("hMapFields===>"+hMapFields);
													logger.debug("hMapFields.get(fieldMutiSLBox)===>"+hMapFields.get(fieldMutiSLBox));	
													if(vTableMultiSelList != null && vTableMultiSelList.size() > 0){
														for (int m = 0; m < vTableMultiSelList.size(); m++){
															MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vTableMultiSelList.get(m);													
															// The list key column of the copy takes the row's
															// own value of the mapping's parent key, not the
															// hGenerateKey value used for MAIN and ONE modules.
															if(fieldMutiSLBox.equals(multiSelListMappingM.getFieldID())){
																hFieldData.put(hMapFields.get(fieldMutiSLBox), 
																		fieldHashMap.get(multiSelListMappingM.getParentKey()));
															}
														}
													}
													if(!entityM.isUnCreateUser()){
														hFieldData.put("CREATE_BY", userName);
														hFieldData.put("CREATE_DATE", sysDate);	
													}
												}
												logger.debug("after aProcessMSLManyBox Many===>"+aProcessMSLManyBoxTmp);	
												// The copied entry is added once for each field map
												// of its table, after that map has been filled.
												aProcessMSLManyBox.add((HashMap)aProcessMSLManyBoxTmp.get(0));
											}
										}										
									}										

									logger.debug("removeMultiSLBoxIndex==>"+removeMultiSLBoxIndex);
									for (int m = removeMultiSLBoxIndex.size()-1; m>=0; m--) {								
										int index = Integer.parseInt((String)removeMultiSLBoxIndex.get(m));		
										aProcessMSLManyBox.remove(index);	
									}
									// The module's MSL list is replaced after each row, but it is
									// the same list object that collects rows across the whole
									// module.
									hStoreMultiSelList.put(moduleM.getModuleID(), aProcessMSLManyBox);
									logger.debug(">>> Multiple Select List Box = "+hStoreMultiSelList);
									/////////////////////////////////////////////////////
									//End Multiple Select List Box
									/////////////////////////////////////////////////////
								}
								
								// Inserted rows get both create and update stamps unless the
								// entity is marked not to record the creating user.
								if(!entityM.isUnCreateUser()){
									fieldHashMap.put("CREATE_BY", userName);
									fieldHashMap.put("CREATE_DATE", sysDate);
									fieldHashMap.put("UPDATE_BY", userName);
									fieldHashMap.put("UPDATE_DATE", sysDate);
								}
								// Keys are copied to a list first so that fields can be removed
								// from the map without a ConcurrentModificationException; any
								// field whose name contains __DESC is dropped.
								ArrayList aFields = new ArrayList(fieldHashMap.keySet());
								for(int g=0; g<aFields.size(); g++){
									String fieldID = (String) aFields.get(g);
									if(fieldID.indexOf("__DESC") != -1){
										fieldHashMap.remove(fieldID);
									}
								}			
								
								//Filter field for interface
								if(interfaceSourceList.size() > 0){
									// Each interface parameter whose source field is in the row is
									// appended once, taking the value of the first row that
									// carries it.
									for(int m=0; m<interfaceSourceList.size(); m++){								
										if(fieldHashMap.containsKey( (String)interfaceSourceList.get(m) )) {
											// The check is a substring search over the whole
											// buffer, so a name that occurs anywhere in text
											// already appended is also skipped.
											if( interfaceStrBuff.indexOf( (String)interfaceParamList.get(m) ) == -1 ){
												interfaceStrBuff.append("&"+(String)interfaceParamList.get(m)+"="+fieldHashMap.get( (String)interfaceSourceList.get(m) ));
								
											}
										}
									}				
								}
							}
						}else if(processHashMap.containsKey("UPDATE")){  
							//Filter Many GUI Element
							ArrayList filterArrays = new ArrayList(hFilterGUI.values());
							tableHashMap = (HashMap) processHashMap.get("UPDATE");	
							ArrayList keyTables = new ArrayList(tableHashMap.keySet());
							logger.debug("tableHashMap Update Process===>"+tableHashMap);
							HashMap mslTableHMap = new HashMap();
							HashMap mslFieldHMap = new HashMap();
							for(int f = 0; f < keyTables.size(); f++){
								logger.debug("keyTables.get("+f+") -> "+keyTables.get(f));
								// MODULE_FIELD_KEY holds the key column list rather than a field
								// map, so it is skipped.
								if(!((String)keyTables.get(f)).equalsIgnoreCase("MODULE_FIELD_KEY")){
									HashMap fieldHashMap = (HashMap) tableHashMap.get(keyTables.get(f));	
									/* Filter ONLY_GUI element will not submit to DB */
									for(int g=0; g<filterArrays.size(); g++){
										String fieldID = (String) filterArrays.get(g);
										fieldHashMap.remove(fieldID);
									}
									
									// The KEY entry is dropped because it is not a column of the
									// table.
									if(fieldHashMap.containsKey("KEY")){
										fieldHashMap.remove("KEY");
									}
									
									// Create columns are removed so that an update leaves the
									// stored creator and creation date alone, and the update
									// stamps are set.
									if(!entityM.isUnCreateUser()){
										fieldHashMap.remove("CREATE_BY");
										fieldHashMap.remove("CREATE_DATE");
										fieldHashMap.put("UPDATE_BY", userName);
										fieldHashMap.put("UPDATE_DATE", sysDate);
									}	
									
									ArrayList aFields = new ArrayList(fieldHashMap.keySet());
									for(int g=0; g<aFields.size(); g++){
										String fieldID = (String) aFields.get(g);
										if(fieldID.indexOf("__DESC") != -1){
											fieldHashMap.remove(fieldID);
										}
									}	
									// DIRTY_FLAG is removed here, after the interface and MSL
									// steps have worked on the row.
									fieldHashMap.remove(MasterConstant.DIRTY_FLAG);
									
									//Filter field for interface
									if(interfaceSourceList.size() > 0){
										for(int m=0; m<interfaceSourceList.size(); m++){								
											if(fieldHashMap.containsKey( (String)interfaceSourceList.get(m) )) {
												if( interfaceStrBuff.indexOf( (String)interfaceParamList.get(m) ) == -1 ){
													interfaceStrBuff.append("&"+(String)interfaceParamList.get(m)+"="+fieldHashMap.get( (String)interfaceSourceList.get(m) ));											
												}
											}
										}				
									}
									
									// As on insert, MSL fields leave the row and their non-null
									// values are collected; with several tables the values of all
									// of them gather in one map.
									Vector vMasterModelMs = moduleForm.getVMasterModelMs();
									for (int n = 0; n < vMasterModelMs.size(); n++)	{
										ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModelMs.get(n);
										if("MSL".equals(moduleFieldM.getObjType()))	{	
											if(fieldHashMap.get(moduleFieldM.getFieldID()) != null)
												mslFieldHMap.put(moduleFieldM.getFieldID(), fieldHashMap.get(moduleFieldM.getFieldID()));
											fieldHashMap.remove(moduleFieldM.getFieldID());
										}
									}
									mslTableHMap = fieldHashMap;
									logger.debug(">>> after Remove Multiple Select List Box = "+fieldHashMap);
									logger.debug(">>> mslFieldHMap Multiple Select List Box Update = "+mslFieldHMap);
								}								
							}

							/* For case ONE with checkBox */
							if("MAIN".equalsIgnoreCase(tabModuleM.getRelationType()) ||
									"ONE".equalsIgnoreCase(tabModuleM.getRelationType())){
								// Checkbox entries of MAIN and ONE modules on update get only
								// filtering and create stamps; no key values are filled in.
								ArrayList aProcessCheckBox = moduleForm.getCheckBoxValues();
								ArrayList removeIndex = new ArrayList();
								for (int c = 0; c < aProcessCheckBox.size(); c++) {
									HashMap hProcess = (HashMap)aProcessCheckBox.get(c);
									logger.debug("Checkbox hProcess===>"+hProcess);
									ArrayList aTables = new ArrayList(hProcess.values());	
									HashMap hTables = (HashMap)aTables.get(0);
									
									ArrayList aFieldData = new ArrayList(hTables.values());									
									// Only the first field map of the entry's first table is
									// checked and stamped.
									HashMap hFieldData = (HashMap)aFieldData.get(0);
									
									for(int g=0; g<filterArrays.size(); g++){
										String fieldID = (String) filterArrays.get(g);					
										if(hFieldData.containsKey(fieldID)){
											removeIndex.add(Integer.toString(c));
										}
									}	
										
									if(!entityM.isUnCreateUser()){
										hFieldData.put("CREATE_BY", userName);
										hFieldData.put("CREATE_DATE", sysDate);	
									}
								}			
								
								// Same end-first removal with neighbouring duplicate indexes
								// skipped.
								for (int m = removeIndex.size()-1; m>=0; m--) {						
									if(m < removeIndex.size()-1 && removeIndex.get(m).equals(removeIndex.get(m+1))) continue;
									int index = Integer.parseInt((String)removeIndex.get(m));		
									aProcessCheckBox.remove(index);	
								}
								// Stored per module ID, so each update row replaces the list
								// stored for the module.
								hStoreCheckBox.put(moduleM.getModuleID(), aProcessCheckBox);
								
								/////////////////////////////////////////////////////
								//Start Multiple Select List Box
								/////////////////////////////////////////////////////
								
								ArrayList aProcessMultiSelectListBox = moduleForm.getMultiSelectListBoxValues();	
								logger.info("Tracking Performance start fucntion loadTableNameForMultiSelList USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
								// MSL mappings are loaded here because the update path did not
								// load them earlier.
								Vector vTableMultiSelList = dao.loadTableNameForMultiSelList(moduleM.getModuleID());
								logger.info("Tracking Performance end fucntion loadTableNameForMultiSelList USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
								HashMap hMapFields = new HashMap();
								if(vTableMultiSelList != null && vTableMultiSelList.size() > 0){
									for (int m = 0; m < vTableMultiSelList.size(); m++){
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vTableMultiSelList.get(m);
										hMapFields.put(multiSelListMappingM.getFieldID(), multiSelListMappingM.getMultiSelectListKey());
									}				
								}
								
								ArrayList removeMultiSLBoxIndex = new ArrayList();		
								// Unfiltered MSL entries get the parent key value from the row's
								// table maps rather than from hGenerateKey.
								if(aProcessMultiSelectListBox != null && aProcessMultiSelectListBox.size() > 0){
									for (int c = 0; c < aProcessMultiSelectListBox.size(); c++) {
										boolean ignoreLogic = false;
										HashMap hProcess = (HashMap)aProcessMultiSelectListBox.get(c);
										logger.debug("aProcessMultiSelectListBox Update===>"+aProcessMultiSelectListBox);
										ArrayList aTables = new ArrayList(hProcess.values());	
										HashMap hTables = (HashMap)aTables.get(0);
										
										ArrayList aFieldData = new ArrayList(hTables.values());
										
										for(int h = 0; h < aFieldData.size(); h++){
											
											HashMap hFieldData = (HashMap)aFieldData.get(h);												
											for(int g=0; g<filterArrays.size(); g++){
												String fieldID = (String) filterArrays.get(g);					
												logger.debug("filter field==>"+fieldID);
												if(hFieldData.containsKey(fieldID)){
													ignoreLogic = true;
													removeMultiSLBoxIndex.add(Integer.toString(c));														
												}
											}

											if(!ignoreLogic){
												ArrayList aFieldID = new ArrayList(hFieldData.keySet());			
												for(int r=0; r<aFieldID.size(); r++){
													String fieldMutiSLBox = (String) aFieldID.get(r);	
													logger.debug("fieldMutiSLBox===>"+fieldMutiSLBox);
													logger.debug("hMapFields===>"+hMapFields);
													if(vTableMultiSelList != null && vTableMultiSelList.size() > 0){
														for (int m = 0; m < vTableMultiSelList.size(); m++){
															MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vTableMultiSelList.get(m);													
															if(fieldMutiSLBox.equals(multiSelListMappingM.getFieldID())){
																// Every table map of the row, except
																// MODULE_FIELD_KEY, writes into the same list key
																// column, so with several tables the last one
																// written wins.
																for(int f = 0; f < keyTables.size(); f++){
																	if(!((String)keyTables.get(f)).equalsIgnoreCase("MODULE_FIELD_KEY")){
																		HashMap fieldHashMap = (HashMap) tableHashMap.get(keyTables.get(f));
																		hFieldData.put(hMapFields.get(fieldMutiSLBox), 
																				fieldHashMap.get(multiSelListMappingM.getParentKey()));
																	}
																}
															}
														}
													}										
													if(!entityM.isUnCreateUser()){
														hFieldData.put("CREATE_BY", userName);
														hFieldData.put("CREATE_DATE", sysDate);	
													}
													logger.debug("after aProcessMultiSelectListBox Update===>"+aProcessMultiSelectListBox);
												}																
											}
										}
									}	
								}
								logger.debug("removeMultiSLBoxIndex==>"+removeMultiSLBoxIndex);
								for (int m = removeMultiSLBoxIndex.size()-1; m>=0; m--) {								
									int index = Integer.parseInt((String)removeMultiSLBoxIndex.get(m));		
									aProcessMultiSelectListBox.remove(index);	
								}
								// The module's MSL entries replace any list stored for it by an
								// earlier row.
								hStoreMultiSelList.put(moduleM.getModuleID(), aProcessMultiSelectListBox);
								logger.debug(">>> Multiple Select List Box = "+hStoreMultiSelList);
								/////////////////////////////////////////////////////
								//End Multiple Select List Box
								/////////////////////////////////////////////////////
							}
							/* For check generate key for multiple */
							if("MANY".equalsIgnoreCase(tabModuleM.getRelationType())			
									 || "ATTACHED".equalsIgnoreCase(tabModuleM.getRelationType())
									 || "LIST".equalsIgnoreCase(tabModuleM.getRelationType())){					
										
								// A table map without DIRTY_FLAG records this row's index once;
								// when the flag is present it is removed from the map.
								for(int f = 0; f < keyTables.size(); f++){
									if(!((String)keyTables.get(f)).equalsIgnoreCase("MODULE_FIELD_KEY")){
										HashMap fieldHashMap = (HashMap) tableHashMap.get(keyTables.get(f));				
										if(!fieldHashMap.containsKey(MasterConstant.DIRTY_FLAG)){									
											if(!indexOfDirtyFlag.contains(Integer.toString(d))){
												indexOfDirtyFlag.add(Integer.toString(d));
											}							
										}else{
											fieldHashMap.remove(MasterConstant.DIRTY_FLAG);
										}
									}
								}
								
								// Every row's checkbox list of the module is filtered, stamped and
								// gathered into one list, which replaces the module's stored list.
								ArrayList allCheckBoxValue = new ArrayList();
								ArrayList aIndexCBformany = moduleForm.getIndexCBOfmayRows();
								for (int x = 0; x < aIndexCBformany.size(); x++)	{
									ArrayList aProcessCheckBox = (ArrayList)aIndexCBformany.get(x);
									ArrayList removeIndex = new ArrayList();
									for (int c = 0; c < aProcessCheckBox.size(); c++) {
										HashMap hProcess = (HashMap)aProcessCheckBox.get(c);
										ArrayList aTables = new ArrayList(hProcess.values());	
										HashMap hTables = (HashMap)aTables.get(0);
										
										ArrayList aFieldData = new ArrayList(hTables.values());
										
										// Only the first field map of each checkbox entry is
										// checked and stamped.
										HashMap hFieldData = (HashMap)aFieldData.get(0);
										for(int g=0; g<filterArrays.size(); g++){
											String fieldID = (String) filterArrays.get(g);					
											if(hFieldData.containsKey(fieldID)){
												removeIndex.add(Integer.toString(c));
											}
										}	
									
										if(!entityM.isUnCreateUser()){
											hFieldData.put("CREATE_BY", userName);
											hFieldData.put("CREATE_DATE", sysDate);
										}
									}
									
									for (int m = removeIndex.size()-1; m>=0; m--) {						
										if(m < removeIndex.size()-1 && removeIndex.get(m).equals(removeIndex.get(m+1))) continue;
										int index = Integer.parseInt((String)removeIndex.get(m));		
										aProcessCheckBox.remove(index);	
									}
									
									// Lists are gathered after their own removals, so each list's
									// indexes stay local to that list.
									allCheckBoxValue.addAll(aProcessCheckBox);
								}
								hStoreCheckBox.put(moduleM.getModuleID(), allCheckBoxValue);
								
								//For many Update
								HashMap hMSLField = new HashMap();
								// The update path re-keys MSL values by position as the insert
								// path does.
								if(mslFieldHMap != null && mslFieldHMap.size() > 0){	
									for(int g=0; g<filterArrays.size(); g++){
										String fieldID = (String) filterArrays.get(g);					
										logger.debug("filter field==>"+fieldID);
										if(mslFieldHMap.containsKey(fieldID)){
											mslFieldHMap.remove(fieldID);
										}
									}
									logger.debug(">>> mslFieldHMap after remove filter field = "+mslFieldHMap);									
									
									ArrayList aMSLKeyField = new ArrayList(mslFieldHMap.keySet());
									logger.debug(">>> aMSLKeyField = "+aMSLKeyField);
									for(int e=0; e<aMSLKeyField.size(); e++){
										HashMap hMSLFieldValue = new HashMap();
										Vector vMSLField = (Vector)mslFieldHMap.get((String)aMSLKeyField.get(e));
										logger.debug(">>> vMSLField = "+vMSLField);
										for(int c=0; c<vMSLField.size(); c++)
										{
											hMSLFieldValue.put(Integer.toString(c), vMSLField.get(c));
										}
										hMSLField.put((String)aMSLKeyField.get(e), hMSLFieldValue);
									}
								}								
								
								//Many Update Multiple Select List box
								ArrayList aProcessMultiSelectListBoxTmp = moduleForm.getMultiSelectListBoxValues();
								logger.info("Tracking Performance start fucntion loadTableNameForMultiSelList USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
								// MSL mappings are loaded again for the MANY update path.
								Vector vTableMultiSelList = dao.loadTableNameForMultiSelList(moduleM.getModuleID());
								logger.info("Tracking Performance end fucntion loadTableNameForMultiSelList USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
								HashMap hMapFields = new HashMap();
								// Parent key field per MSL field, kept next to the list key map
								// and written only to the log.
								HashMap hMapKeyFields = new HashMap();
								if(vTableMultiSelList != null && vTableMultiSelList.size() > 0){
									for (int m = 0; m < vTableMultiSelList.size(); m++){
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vTableMultiSelList.get(m);
										hMapFields.put(multiSelListMappingM.getFieldID(), multiSelListMappingM.getMultiSelectListKey());
										hMapKeyFields.put(multiSelListMappingM.getFieldID(), multiSelListMappingM.getParentKey());
									}				
								}								
								
								ArrayList removeMultiSLBoxIndex = new ArrayList();		
								ArrayList aProcessMSLManyBoxTmp = new ArrayList();
								
								if(aProcessMultiSelectListBoxTmp != null && aProcessMultiSelectListBoxTmp.size() > 0){
									boolean ignoreLogic = false;										
									// The first MSL entry is deep-copied so that each update row
									// builds its own MSL row.
									aProcessMSLManyBoxTmp.add((HashMap)ObjectCloner.deepCopy(aProcessMultiSelectListBoxTmp.get(0)));
									logger.debug("aProcessMSLManyBoxTmp Many Update===>"+aProcessMSLManyBoxTmp);
									HashMap hProcess = (HashMap)aProcessMSLManyBoxTmp.get(0);										
									
									ArrayList aTables = new ArrayList(hProcess.values());	
									HashMap hTables = (HashMap)aTables.get(0);
									
									ArrayList aFieldData = new ArrayList(hTables.values());
									
									for(int h = 0; h < aFieldData.size(); h++){
										
										HashMap hFieldData = (HashMap)aFieldData.get(h);												

										if(!ignoreLogic){
											ArrayList aFieldID = new ArrayList(hFieldData.keySet());			
											for(int r=0; r<aFieldID.size(); r++){
												String fieldMutiSLBox = (String) aFieldID.get(r);	
												logger.debug("fieldMutiSLBox Many Update===>"+fieldMutiSLBox);
												logger.debug("hMapFields===>"+hMapFields);
												logger.debug("hMapKeyFields===>"+hMapKeyFields);
												logger.debug("hMapFields.get(fieldMutiSLBox)===>"+hMapFields.get(fieldMutiSLBox));											
												
												if(vTableMultiSelList != null && vTableMultiSelList.size() > 0){
													for (int m = 0; m < vTableMultiSelList.size(); m++){
														MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vTableMultiSelList.get(m);													
														if(fieldMutiSLBox.equals(multiSelListMappingM.getFieldID())){
															for(int f = 0; f < keyTables.size(); f++){
																if(!((String)keyTables.get(f)).equalsIgnoreCase("MODULE_FIELD_KEY")){
																	HashMap fieldHashMap = (HashMap) tableHashMap.get(keyTables.get(f));
																	// The list key column takes the parent key value
																	// from each table map of the update row.
																	hFieldData.put(hMapFields.get(fieldMutiSLBox), 
																			fieldHashMap.get(multiSelListMappingM.getParentKey()));
																}
															}
														}
													}
												} 
												
												if(!entityM.isUnCreateUser()){
													hFieldData.put("CREATE_BY", userName);
													hFieldData.put("CREATE_DATE", sysDate);	
												}
											}
											logger.debug("after aProcessMultiSelectListBox Many Update===>"+aProcessMSLManyBoxTmp);	
											// The copy is added once for each of its field maps,
											// after that map has been filled.
											aProcessMSLManyBox.add((HashMap)aProcessMSLManyBoxTmp.get(0));
										}
									}										
								}

								logger.debug("removeMultiSLBoxIndex==>"+removeMultiSLBoxIndex);
								for (int m = removeMultiSLBoxIndex.size()-1; m>=0; m--) {								
									int index = Integer.parseInt((String)removeMultiSLBoxIndex.get(m));		
									aProcessMSLManyBox.remove(index);	
								}
								// Stored under the module ID and appended to resultVector after
								// all module rows.
								hStoreMultiSelList.put(moduleM.getModuleID(), aProcessMSLManyBox);
								logger.debug(">>> Multiple Select List Box manay = "+hStoreMultiSelList);
								
								/////////////////////////////////////////////////////
								//End Multiple Select List Box
								/////////////////////////////////////////////////////
							}
							
							//Add MODULE Key
							logger.info("Tracking Performance start fucntion getFieldKeyInfo USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
							// Every update statement carries the module's key column names under
							// MODULE_FIELD_KEY, so the key columns travel with the row.
							Vector vModuleKey = new Vector(dao.getFieldKeyInfo(moduleM.getModuleID()).keySet());
							logger.info("Tracking Performance end fucntion getFieldKeyInfo USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
							logger.debug("### vModuleKey for "+moduleM.getModuleID()+" -> "+vModuleKey);
							tableHashMap.put("MODULE_FIELD_KEY", vModuleKey);
						} else if(processHashMap.containsKey("DELETE")){
							//Add file for delete after success
							tableHashMap = (HashMap) processHashMap.get("DELETE");	
							// DELETE rows stay as they are; only the names of their uploaded files
							// are collected here.
							MasterUtil.getInstance();
							String jndiName = MasterUtil.getJndiName(this.getRequest());
							FT022_UploadFile ft022_UploadFile = new FT022_UploadFile();
							// The files are deleted in doSuccess, so they stay on disk when the
							// save fails.
							this.vFileUploadToDelete.addAll(ft022_UploadFile.getVFileName(tableHashMap, moduleForm, this.entityID, jndiName));
						}						
					}
					
					logger.debug("before check dirty flag vResultModules===>"+vResultModules);
					logger.debug("indexOfDirtyFlag===>"+indexOfDirtyFlag);
					logger.debug("tabModuleM.isDirtyFlag()==>"+tabModuleM.isDirtyFlag());
					// Rows recorded without DIRTY_FLAG are dropped only when the module itself is
					// dirty-flagged.
					if(tabModuleM.isDirtyFlag()){
						// Indexes were added in ascending order without duplicates, so removing
						// from the end keeps the others valid: ["1","3"] removes row 3, then row
						// 1.
						for(int y=indexOfDirtyFlag.size()-1; y>=0; y--){
							vResultModules.remove(Integer.parseInt((String)indexOfDirtyFlag.get(y)));		
						}						
					}	
					logger.debug("after check dirty flag vResultModules===>"+vResultModules);						
						
					// The form's mode, not the mode field, decides how rows are added; a mode
					// other than INSERT or UPDATE adds none.
					if ("INSERT".equalsIgnoreCase(form.getCurrentMode())) {	
						boolean checkMainModule = form.getMainModuleID().equalsIgnoreCase(moduleM.getModuleID());
						if(checkMainModule){
							// The main module's rows go to the front, ahead of every other
							// module's rows already collected.
							resultVector.addAll(0, vResultModules);
						}else{	
							if(vResultModules != null)
								resultVector.addAll(vResultModules);
						}
					} else if ("UPDATE".equalsIgnoreCase(form.getCurrentMode())) {
						if(vResultModules != null)
							resultVector.addAll(vResultModules);
					}				
				}	
				logger.debug("resultVector===>"+resultVector);
			}			
			
			if(checkValidate)
				return false;
			
			// The back-tab stack lives in the session across saves; a missing or empty one starts
			// a new vector.
			Vector generalBackTabList = (Vector) this.getRequest().getSession().getAttribute("generalBackTabList_session");			
			logger.debug("---");
			logger.debug("--- before add - generalBackTabList -> "+generalBackTabList);
			if(null == generalBackTabList || generalBackTabList.isEmpty()) {		
				generalBackTabList = new Vector();			
			}			
			// With a back tab known, an entry with this entity, that tab and the main key values
			// is pushed; getNextActionParameter reads the top entry when it redirects back.
			if(null != backEntityTab && !"".equalsIgnoreCase(backEntityTab)){
				logger.debug("-- EAF core - set redirect for generalTab --");
				entityRedirectM = new EntityRedirectM();
				entityRedirectM.setBackEntityID(backEntity);
				entityRedirectM.setBackTabID(backEntityTab);	
				entityRedirectM.setBackFieldKey(fieldKeyForBack);	
				
				generalBackTabList.add(entityRedirectM);				
				this.getRequest().getSession().setAttribute("generalBackTabList_session", generalBackTabList);	
			}	
			logger.debug("--- generalTabMList -> "+this.getRequest().getSession().getAttribute("generalTabList_session"));
			logger.debug("--- after add - generalBackTabList -> "+generalBackTabList);
			logger.debug("---");
			
			//Get tabID of GOTO Entity
			if(null != goEntity && !"".equalsIgnoreCase(goEntity)){
				logger.info("Tracking Performance start fucntion loadEntityM USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
				// The target entity is loaded only to find the ID of its Main tab for the go-to
				// redirect.
				EntityM goEntityM = dao.loadEntityM(goEntity, masterUserM);
				logger.info("Tracking Performance end fucntion loadEntityM USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
				logger.debug("goEntityM.getEntityTabs()" +goEntityM.getEntityTabs());
				for (int i = 0; i < goEntityM.getEntityTabs().size(); i++) {
					EntityTabM entityTab = (EntityTabM) goEntityM.getEntityTabs().get(i);	
					logger.debug("entityTab===>"+entityTab);
					// If several tabs have the Main code, the last one wins; if none has,
					// goEntityTab stays empty.
					if("Main".equalsIgnoreCase(entityTab.getTabCode()))
						goEntityTab = entityTab.getTabID();
				}
			}
			
			// On insert, modules that share a table, as recorded by the form, are merged into
			// combined rows with the main table as reference.
			if("INSERT".equalsIgnoreCase(form.getCurrentMode())){
				//Merg Same Table				
				HashMap hSameTable = form.getHSameTables();
				if(!hSameTable.isEmpty()){
					logger.debug("In condition same table");
					MasterUtil.getInstance();
					// The merge replaces resultVector, so the checkbox and MSL rows appended
					// afterwards are not part of it.
					this.resultVector = MasterUtil.mergSameTable(resultVector, new Vector(hSameTable.values()), 
							"INSERT", mainTable);
				}
			}			

			/** Save Tran Log **/
			ConstantSystemM constantSystemM = (ConstantSystemM) ConstantSystem.constantList.get("TRAN_LOG_ENABLE");
			// The transaction log is written only when the TRAN_LOG_ENABLE constant is "Y".
			if("Y".equals(constantSystemM.getConStantValue())){
				// New data is the form's own result map, which the deep copy shielded from the key
				// filling above; old data comes from the session attribute oldDataLogging.
				Object newData = form.getResultToDBHashMap();
				Object oldData = this.getRequest().getSession().getAttribute("oldDataLogging");	
				logger.debug("newData==>"+newData);
				logger.debug("oldData==>"+oldData);
				LogService.saveTranLog(form.getEntityM().getEntityID(), form.getEntityM().getEntityName(), 
						logKeyName, logKeyValue, userName, this.getRequest().getRemoteAddr(), form.getCurrentMode(), newData, oldData);
			}
			
			//Binding Process parameter for next process
			logger.debug("goEntityTab===>"+goEntityTab);
			/* For add to resultVector for case many */
									
			ArrayList aStoreCheckBox = new ArrayList(hStoreCheckBox.values());
			// Checkbox rows of all modules are appended after the module rows, in the iteration
			// order of the per-module map.
			for (int v = 0; v < aStoreCheckBox.size(); v++) {
				ArrayList aProcessCheckBox = (ArrayList)aStoreCheckBox.get(v);
				resultVector.addAll(aProcessCheckBox);
			}
			
			ArrayList aStoreMultiSelList = new ArrayList(hStoreMultiSelList.values());
			// MSL rows come last; a null list is skipped.
			for (int v = 0; v < aStoreMultiSelList.size(); v++) {
				ArrayList aProcessMultiSelList = (ArrayList)aStoreMultiSelList.get(v);
				if(aProcessMultiSelList != null)
					resultVector.addAll(aProcessMultiSelList);
			}
			
			logger.debug("form.getResultToDBHashMap()===>"+form.getResultToDBHashMap());
			// The class action is chosen from the entity's actions for the form's current mode.
			this.classActionEntity = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(), form.getCurrentMode());
			logger.debug("this.classActionEntity -> "+this.classActionEntity);
			if(null == this.classActionEntity || this.classActionEntity.equalsIgnoreCase("")){
			}else{				
				// The loaded class gets the request, response, the vector, the generated keys, the
				// main module key and the main key values before modifyResult is called.
				ProcessAction processAction = MasterUtil.loadClassAction(this.classActionEntity);
				processAction.setRequest(this.getRequest());
				processAction.setResponse(this.getResponse());
				processAction.setResultForProcess(this.resultVector);
				processAction.setTransactionGeneratedKey(hGenerateKey);
				processAction.setMainModuleKey(mainModuleKey);
				processAction.sethMainKeyAndValue(hMainKeyAndValue);
				// The class action's result replaces resultVector, and its main key values replace
				// hMainKeyAndValue for the redirects and history.
				this.resultVector = processAction.modifyResult();
				objectManual = processAction.getManualObject();
				hMainKeyAndValue = processAction.gethMainKeyAndValue();
				logger.debug("objectManual===>" + objectManual);
				// A failed validation makes preModelRequest return false, which ends the save
				// before any event is built.
				if(!processAction.validateResult()){
					logger.info("---validate false---- ");
					checkValidate = true;
				}
			}
			
			// Built from the last key name and value recorded on insert or update, for example
			// "ID=42".
			keyForLink =  logKeyName + "=" +logKeyValue;
			logger.debug("### resultVector ===>"+resultVector);
			if(!checkValidate)
				return true;					
			return false;
		} catch (Exception e) {
			// Any failure is logged and reported as false, so the save does not continue.
			logger.error("ERROR",e);
			return false;
		}

	}

	public int getNextActivityType() {
        return 1;
	}	
	/**
	 * Builds the next action string. Order: a configured URL other than SAVE_DRAFT goes to the
	 * mode-based end; otherwise saveDraftFlag, saveToManyFlag, goEntity, nextEntity and the
	 * back-tab stack are tried in turn, and the mode-based end covers the rest.
	 */
	public String getNextActionParameter() {
		logger.debug("### start redirect to next from SaveEntityWebAction ###");
		// The form is found through entityID, which preModelRequest set.
		EntityFormHandler form = (EntityFormHandler) this.getRequest()
				.getSession().getAttribute(this.entityID + "_session");
		EntityM entityM = form.getEntityM();	
		// A URL from the class action takes precedence; otherwise the entity's URL for the saved
		// mode is looked up.
		if(null == this.url || "".equalsIgnoreCase(this.url))
			this.url = findURL(entityM.getEntityURLs(), this.mode);
		// keyForSearch is read back from the request attribute set in preModelRequest.
		keyForSearch = (String)getRequest().getAttribute("keyForSearch");
		// A usable URL skips all the session-based redirects and leads to submitURL in the
		// mode-based section below.
		if(null != this.url && !"".equalsIgnoreCase(this.url) && 
				!(this.url).equalsIgnoreCase(MasterConstant.SAVE_DRAFT)){		
			//Nothing to do
		}else{
			//check save draft
			String saveDraftFlag = this.getRequest().getParameter("saveDraftFlag");
			logger.debug("saveDraftFlag===>"+saveDraftFlag);
			// Save draft reopens the saved record for update. Each main key adds "key=value&":
			// keys {A=1, B=2} give "...&tabID=T&A=1&B=2&&forwardFlag=Y...".
			if("Y".equalsIgnoreCase(saveDraftFlag)){
				String strAllKey = "";
				ArrayList aValue = new ArrayList(hMainKeyAndValue.keySet());
				for(int i=0; i<aValue.size(); i++){
					String key = (String)aValue.get(i);
					String value = (String)hMainKeyAndValue.get(key);
					strAllKey = strAllKey + key + "=" + value + "&";
				}			
				logger.debug("action=loadUpdateEntity&entityID="+this.entityID
						+"&tabID="+this.tabID+"&"+strAllKey+"&forwardFlag=Y"+"&userName="+userName);
				return "action=loadUpdateEntity&entityID="+this.entityID
						+"&tabID="+this.tabID+"&"+strAllKey+"&forwardFlag=Y"+"&userName="+userName;
			}
			
			String saveToManyFlag = this.getRequest().getParameter("saveToManyFlag");
			logger.debug("saveToManyFlag===>"+saveToManyFlag);
			// Any non-empty saveToManyFlag reopens the record the same way and passes the flag on.
			if(null != saveToManyFlag && !"".equalsIgnoreCase(saveToManyFlag)){
				String strAllKey = "";
				ArrayList aValue = new ArrayList(hMainKeyAndValue.keySet());
				for(int i=0; i<aValue.size(); i++){
					String key = (String)aValue.get(i);
					String value = (String)hMainKeyAndValue.get(key);
					strAllKey = strAllKey + key + "=" + value + "&";
				}			
				logger.debug("action=loadUpdateEntity&entityID="+this.entityID
						+"&tabID="+this.tabID+"&"+strAllKey+"&forwardFlag=Y"+"&userName="+userName+"&saveToManyFlag="+saveToManyFlag);
				return "action=loadUpdateEntity&entityID="+this.entityID
						+"&tabID="+this.tabID+"&"+strAllKey+"&forwardFlag=Y"+"&userName="+userName+"&saveToManyFlag="+saveToManyFlag;
			}
			
			Vector generalBackTabList = (Vector) this.getRequest().getSession().getAttribute("generalBackTabList_session");	
			int generalRedirectSize = 0;
			EntityRedirectM entityRedirectM = new EntityRedirectM();
			// The top entry of the back-tab stack is read but not removed here; it is removed only
			// on the back redirect.
			if(null != generalBackTabList && !generalBackTabList.isEmpty()){	
				generalRedirectSize = generalBackTabList.size()-1;
				entityRedirectM = (EntityRedirectM) generalBackTabList.get(generalRedirectSize);						
			}			
			logger.debug("before redirect back - generalBackTabList -> "+generalBackTabList);
			
			// The redirect target is goEntity, else nextEntity, else this entity; only the last
			// case counts as a redirect back.
			boolean redirectBackFlag = false;
			String redirectEntity = "";
			if(null != goEntity && !"".equalsIgnoreCase(goEntity)) {
				redirectEntity = goEntity;
			}else if(null != nextEntity && !"".equalsIgnoreCase(nextEntity)){
				redirectEntity = nextEntity;
			}else{
				redirectBackFlag = true;
				redirectEntity = entityID;
			}
			logger.debug("---");
			logger.debug("goEntity -> "+goEntity);
			logger.debug("nextEntity -> "+nextEntity);
			logger.debug("entityID -> "+entityID);
			logger.debug("redirectEntity -> "+redirectEntity);
			logger.debug("---");
			
			// On a forward redirect the target entity's session keys record where to come back to,
			// with an empty key map.
			if(null != redirectEntity && !"".equalsIgnoreCase(redirectEntity) && !redirectBackFlag){
				
				logger.debug("-- create session for manual generalTab redirect --");				
				this.getRequest().getSession().setAttribute(redirectEntity+"_BackEntity", entityRedirectM.getBackEntityID());				
				this.getRequest().getSession().setAttribute(redirectEntity+"_BackEntityKeyTab", entityRedirectM.getBackTabID());
				this.getRequest().getSession().setAttribute(redirectEntity+"_fieldKeyForBack", new HashMap());
				
				// FT023 state is kept under the current entity, so the back redirect from the
				// target can find it under its back entity ID.
				if(FT023){
					this.getRequest().getSession().setAttribute(entityID+"_FT023", "Y");
					this.getRequest().getSession().setAttribute(entityID + "_moduleIDForAction", this.moduleIDForAction);
					this.getRequest().getSession().setAttribute(entityID + "_entityIDForList", entityIDForList);	
					
				}else{
					this.getRequest().getSession().removeAttribute(entityID + "_FT023");
					this.getRequest().getSession().removeAttribute(entityID + "_moduleIDForAction");
					this.getRequest().getSession().removeAttribute(entityID + "_entityIDForList");					
				}
				logger.debug("-----"+entityID+"_FT023 => "+FT023);
			}
						
			// For a forward redirect the map was just set empty, so this block runs only when the
			// session already held a non-empty map under the target entity's key.
			HashMap backFieldKeyInSession = (HashMap) getRequest().getSession().getAttribute(redirectEntity+"_fieldKeyForBack");
			logger.debug("Save the page - backFieldKeyInSession -> "+backFieldKeyInSession);
			logger.debug("entity session name -> "+redirectEntity+"_BackEntity");
			
			// The redirect entry then takes the stored back values, and the per-entity keys and
			// both general-tab stacks are removed from the session.
			if(null != backFieldKeyInSession && !backFieldKeyInSession.isEmpty()){
				entityRedirectM.setBackEntityID((String) getRequest().getSession().getAttribute(redirectEntity+"_BackEntity"));
				entityRedirectM.setBackTabID((String) getRequest().getSession().getAttribute(redirectEntity+"_BackEntityKeyTab"));
				entityRedirectM.setBackFieldKey((HashMap) getRequest().getSession().getAttribute(redirectEntity+"_fieldKeyForBack"));
				
				logger.debug("-- remove all back generalTab session --");
				getRequest().getSession().removeAttribute(redirectEntity+"_BackEntity");
				getRequest().getSession().removeAttribute(redirectEntity+"_BackEntityKeyTab");
				getRequest().getSession().removeAttribute(redirectEntity+"_fieldKeyForBack");	
				getRequest().getSession().removeAttribute("generalTabList_session");
				getRequest().getSession().removeAttribute("generalBackTabList_session");
			}
			
			logger.debug("---");
			logger.debug("goEntityTab -> "+goEntityTab);
			logger.debug("getBackEntityID -> "+entityRedirectM.getBackEntityID());
			logger.debug("getBackTabID -> "+entityRedirectM.getBackTabID());					
			logger.debug("getBackFieldKey -> "+entityRedirectM.getBackFieldKey());
			logger.debug("---");
			
			logger.debug("goEntity ===> " + goEntity);
			// Go-to redirect: entity, field name and key value are URL-encoded, while the tab ID
			// and keyForSearch are appended as they are.
			if(null != goEntity && !"".equalsIgnoreCase(goEntity)) {
				
				if(null != keyForSearch && !"".equalsIgnoreCase(keyForSearch))
					keyForSearch = "&"+keyForSearch;
				
				logger.debug("-- redirect case 0 --");
				logger.debug("action=loadUpdateEntity&entityID="+encodeParam(this.goEntity)
						+"&tabID="+this.goEntityTab+"&"+encodeParam(this.goEntityField)+"="+encodeParam(this.goEntityKeyValue)+keyForSearch
						+"&forwardFlag=Y"+"&userName="+userName);
				
				return "action=loadUpdateEntity&entityID="+encodeParam(this.goEntity)
						+"&tabID="+this.goEntityTab+"&"+encodeParam(this.goEntityField)+"="+encodeParam(this.goEntityKeyValue)+keyForSearch
						+"&forwardFlag=Y"+"&userName="+userName;
			}
			logger.debug("nextEntity ===> " + nextEntity);
			// Next-entity redirect: the back entry's key fields, the collected interface
			// parameters and newRequestFlag=Y are appended to the query.
			if(null != nextEntity && !"".equalsIgnoreCase(nextEntity)){	 //go to next entity		
				//case general tab and user manual redirect
				
				HashMap backSessionFieldKey = entityRedirectM.getBackFieldKey();
				// The back entry's key map is read directly, so the entry must hold one; a fresh
				// entry made when the stack was empty may not.
				ArrayList aloopKeyValues = new ArrayList(backSessionFieldKey.keySet());	
				StringBuffer strBuff = new StringBuffer();
				for(int i=0; i<aloopKeyValues.size(); i++){
					String strIndex = (String) aloopKeyValues.get(i);					
					String value = (String) backSessionFieldKey.get(strIndex);
					strBuff.append("&"+strIndex+"="+value );
				}	
				strBuff.append(interfaceStrBuff);
				strBuff.append("&newRequestFlag=Y");	
				logger.debug("### strBuff -> "+strBuff.toString());
				
				String moduleIDForAction = this.getRequest().getParameter("moduleIDForAction");				
				logger.debug("### moduleIDForAction -> "+moduleIDForAction);
				// The plain moduleIDForAction request parameter, not the entity-prefixed one kept
				// in the field, switches the redirect to the list of the next entity.
				if(null != moduleIDForAction & !"".equalsIgnoreCase(moduleIDForAction)){
					logger.debug("-- redirect case many list --");
					return "action=loadListMany&entityIDForList="+nextEntity+
							"&moduleIDForAction="+moduleIDForAction+"&openFirstTime=Y&listOnTab=Y";
				}else{
					logger.debug("-- redirect case 1 --");
					return "action=loadEntity&entityID="+nextEntity
					+"&tabID="+nextTab+strBuff.toString()+"&forwardFlag=Y"+"&userName="+userName;
				}
				
			}else{ 
				// Back redirect: when the top stack entry names a back entity, the save returns to
				// that entity's update screen.
				String backSessionEntity = entityRedirectM.getBackEntityID();	
				logger.debug("backSessionEntity -> "+backSessionEntity);
				if(null != backSessionEntity && !"".equalsIgnoreCase(backSessionEntity)){ //go to back entity				
					String backSessionEntityTab = entityRedirectM.getBackTabID();		
					logger.debug("backSessionEntityTab -> "+backSessionEntityTab);						
					
					logger.debug("URL in back session block ===>"+this.url);
					// A SAVE_DRAFT URL reopens the current record instead of going back.
					if(this.url.equalsIgnoreCase(MasterConstant.SAVE_DRAFT)){
						String strAllKey = "";
						ArrayList aValue = new ArrayList(hMainKeyAndValue.keySet());
						for(int i=0; i<aValue.size(); i++){
							String key = (String)aValue.get(i);
							String value = (String)hMainKeyAndValue.get(key);
							strAllKey = strAllKey + key + "=" + value + "&";
						}			
						logger.debug("action=loadUpdateEntity&entityID="+this.entityID
								+"&tabID="+this.tabID+"&"+strAllKey+"&forwardFlag=Y"+"&userName="+userName);
						return "action=loadUpdateEntity&entityID="+this.entityID
								+"&tabID="+this.tabID+"&"+strAllKey+"&forwardFlag=Y"+"&userName="+userName;
					}else{
						// The back entry's key fields select the record to reopen.
						HashMap backSessionFieldKey = entityRedirectM.getBackFieldKey();
						ArrayList aloopKeyValues = new ArrayList(backSessionFieldKey.keySet());	
						StringBuffer strBuff = new StringBuffer();
						for(int i=0; i<aloopKeyValues.size(); i++){
							String strIndex = (String) aloopKeyValues.get(i);					
							String value = (String) backSessionFieldKey.get(strIndex);	
							strBuff.append("&"+strIndex+"="+value );	
						}	
						
						//Remove used generalTab List and BackTab List
						Vector generalTabMList = (Vector) this.getRequest().getSession().getAttribute("generalTabList_session");
						// The top entry of each general-tab stack is removed so that the next back
						// redirect uses the entry below it.
						if(null != generalTabMList && !generalTabMList.isEmpty()){
							generalTabMList.remove(generalTabMList.size()-1);
						}
						if(null != generalBackTabList && !generalBackTabList.isEmpty()){
							generalBackTabList.remove(generalBackTabList.size()-1);
						}
						
						//Check Back of case FT023 Quick Add To Many
						FT023 = "Y".equals((String) this.getRequest().getSession().getAttribute(backSessionEntity+"_FT023"));					
						logger.debug("getNextActionParameter :: FT023 -> "+FT023);
						if(FT023){
							moduleIDForAction = (String) this.getRequest().getSession().getAttribute(backSessionEntity + "_moduleIDForAction");
							entityIDForList = (String) this.getRequest().getSession().getAttribute(backSessionEntity + "_entityIDForList");
							
							// In that case saveToManyModule receives the new record's main keys,
							// the back record's keys and the stored module and list IDs.
							FT023_ChildEntityFromList.getInstance().saveToManyModule(hMainKeyAndValue, backSessionFieldKey, 
									moduleIDForAction, entityIDForList, backSessionEntity, getRequest());
						}
						
						logger.debug("after redirect back - generalTabMList -> "+generalTabMList);
						logger.debug("after redirect back - generalBackTabList -> "+generalBackTabList);
						logger.debug("-- redirect case 2 --");
						// strBuff already starts each pair with '&', so it follows the tab ID
						// directly.
						return "action=loadUpdateEntity&entityID="+backSessionEntity
								+"&tabID="+backSessionEntityTab+strBuff+"&forwardFlag=Y"+"&userName="+userName;							
					}
				}else{
					if(null != keyForSearch && !"".equalsIgnoreCase(keyForSearch))
						keyForSearch = "&"+keyForSearch;
				}	
			}
		}
		logger.debug("-- redirect case 3 --");
		logger.debug("-- url -- : "+this.url);
		logger.debug("-- OneWebExternal -- : "+this.getRequest().getSession().getAttribute("OneWebExternal"));
		// Mode-based redirect using the mode captured in preModelRequest; a mode other than INSERT
		// or UPDATE falls through to an empty string.
		if ("INSERT".equalsIgnoreCase(mode)) {
			// On insert with no URL: back to search when the screen came from search or a new
			// version was saved, otherwise a fresh insert screen for the same entity and Main tab.
			if("".equals(this.url) || this.url == null ){
				logger.debug("===redirect Insert Mode===");
				String fromProcess = (String)this.getRequest().getSession().getAttribute("fromProcess");
				logger.debug("=="+fromProcess+"==");
				String newVersionData = this.getRequest().getParameter("newVersionData");
				if("SEARCH".equalsIgnoreCase(fromProcess)){
					return "action=cancelToSearch";
				}else{
					if(null != newVersionData && 
							"Y".equalsIgnoreCase(newVersionData)){
					return "action=cancelToSearch";
					}else{
						return "action=loadEntity&entityID="+entityID
								+"&tabID="+tabID+"&userName="+userName;
					}
				}
			}else{
				// With a URL, the link key and URL are handed over through the session and the
				// action is submitURL.
				this.getRequest().getSession().setAttribute("keyForLink", keyForLink);
				this.getRequest().getSession().setAttribute("linkURL", this.url);
				return "action=submitURL";
			}
		}else if("UPDATE".equalsIgnoreCase(mode)) {
			// On update with no URL the save returns to search; with a URL it behaves as on
			// insert.
			if("".equals(this.url) || this.url == null ){
				logger.debug("===redirect Update Mode===");
				return "action=cancelToSearch";
			}else{
				this.getRequest().getSession().setAttribute("keyForLink", keyForLink);
				this.getRequest().getSession().setAttribute("linkURL", this.url);
				return "action=submitURL";
			}
		}				
		return "";
	}
	
	
	public Object getParameterObject() {
		return null;
	}

	/**
	 * The overload taking an action module does no work and reports false.
	 */
	@Override
	public boolean preModelRequest(Object actionModule) {
		return false;
	}

	/**
	 * After a successful save: records the response message, runs the workflow and history steps,
	 * calls the class action's doSuccess, writes history rows and deletes the files of deleted
	 * rows. Any exception is logged and not passed on.
	 */
	public void doSuccess(EventResponse erp) {
		try {
			EntityFormHandler form = (EntityFormHandler) this.getRequest()
					.getSession().getAttribute(this.entityID + "_session");
			Vector vErrors = new Vector();
			// The response message is stored as the form's error list even on success, replacing
			// any earlier list.
			vErrors.add(erp.getMessage());
			form.setFormErrors(vErrors);
			Vector keepHistoryFields = new Vector();
			// The DAO from the no-argument factory call is used only to insert history rows.
			MasterDAO dao = MasterDAOFactory.getMasterDAO();	
			EntityM entityM = form.getEntityM();
	
	        // Entities that require a workflow hand the saved mode and the request to WfProcess;
	        // its result is only logged.
	        if(entityM.isRequireWFFlag()) {
		      logger.debug("doSuccess()===> require wf call WfProcess");
		      WfProcess wf = new WfProcess();
		      String result = (String)wf.process(this.mode,this.getRequest());
		      logger.debug("doSuccess()..wf result :" + result);
		    }
			
			  //History Table
			logger.info(" UPDATE WITH History?");
			logger.info(" getCurrentMode : "+form.getCurrentMode());
			logger.info(" isHistoryFlag : "+entityM.isHistoryFlag());
			// History records are built from the saved vector and the main key values when the
			// entity keeps history.
			if (entityM.isHistoryFlag()){
				keepHistoryFields = FT015_HistoryUtil.createHistory (this.getRequest(), entityID, resultVector, hMainKeyAndValue,userName);
				logger.debug("keepHistoryFields===>"+keepHistoryFields);
			}			
			
			// The success wording is resolved from the message resources and stored in the session
			// as responseMessage.
			this.getRequest().getSession().setAttribute("responseMessage", 
					MessageResourceUtil.getTextDescription(this.getRequest(), "WORDING.SAVE_COMPLETE"));
			String responseMessage = (String) this.getRequest().getSession().getAttribute("responseMessage");
			logger.debug("SaveEntityWebAction - responseMessage -> "+responseMessage);	
			
			// The class action may change the history list and supplies the URL that
			// getNextActionParameter uses first.
			if(null == this.classActionEntity || this.classActionEntity.equalsIgnoreCase("")){
			}else{
				logger.debug("WebAction:doSuccess - this.classActionEntity -> "+this.classActionEntity);
				ProcessAction processAction = MasterUtil.loadClassAction(this.classActionEntity);
				processAction.setResponse(this.getResponse());
				processAction.setRequest(this.getRequest());
				processAction.setResultForProcess(this.resultVector);
				processAction.setHistoryLog(keepHistoryFields);
				processAction.doSuccess();
				this.url = processAction. dynamicURL();
				keepHistoryFields = processAction.getHistoryLog();
			}		

			// History rows are inserted only when there are any, after the class action has had
			// its chance to change them.
			if (keepHistoryFields.size() > 0) {
				logger.info("Tracking Performance start fucntion insertHistoryData USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
				dao.insertHistoryData(keepHistoryFields);
				logger.info("Tracking Performance end fucntion insertHistoryData USERNAME>"+((String) this.getRequest().getSession().getAttribute("userName")));
	        }
			
			//Delete file
			try{
				// File deletion has its own try block, so a failed delete is logged without
				// stopping the rest; paths that are not existing regular files are skipped.
				if(this.vFileUploadToDelete != null){
					for(String file:vFileUploadToDelete){
						File f1 = new File(file);	
						logger.debug("delete file => "+file + " : isFile => "+f1.isFile()+" : exists => "+f1.exists());
						if(f1.isFile() && f1.exists()){
							f1.delete();
						}
					}
				}
			}catch(Exception e){
				logger.error("delete file - ",e);
			}
			
			logger.debug("after do success -- OneWebExternal -- : "+this.getRequest().getSession().getAttribute("OneWebExternal"));
		} catch (Exception e) {
			logger.error("Error: ", e);

		}
	}

	/**
	 * After a failed save: the failure message becomes the form's error list and the class
	 * action's doFail runs, which may set the next URL.
	 */
	public void doFail(EventResponse erp) {
		try {
			EntityFormHandler form = (EntityFormHandler) this.getRequest()
					.getSession().getAttribute(this.entityID + "_session");
			Vector vErrors = new Vector();
			vErrors.add(erp.getMessage());
			form.setFormErrors(vErrors);
			if(null == this.classActionEntity || this.classActionEntity.equalsIgnoreCase("")){
			}else{
				logger.debug("WebAction:doFail - this.classActionEntity -> "+this.classActionEntity);
				ProcessAction processAction = MasterUtil.loadClassAction(this.classActionEntity);
				processAction.setRequest(this.getRequest());
				processAction.setResponse(this.getResponse());
				processAction.setResultForProcess(this.resultVector);
				processAction.doFail();
				this.url = processAction. dynamicURL();
			}
		} catch (Exception e) {
			logger.error("Error: ", e);
		}
	}
	
	/**
	 * Form-encodes a value as UTF-8 for the redirect query: "A B&C" becomes "A+B%26C". Null stays
	 * null, and concatenating it into the redirect gives the text "null".
	 */
	private String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.error("Error: ", e);
			// UTF-8 is a charset every Java platform must support, so this branch returns the
			// value unencoded only if that encoding is missing.
			return value;
		}
	}
	
	/**
	 * Returns the URL of the first entry whose action equals the given mode, ignoring case, or ""
	 * when none matches or the lookup throws, for example on a null list or mode.
	 */
	private  String  findURL(ArrayList entityURLs, String processAction){
		try {
			for(int i=0; i< entityURLs.size(); i++){
				EntityURLM entityURLM = (EntityURLM)entityURLs.get(i);
				if(processAction.equalsIgnoreCase(entityURLM.getAction())){
					return entityURLM.getUrl();
				}
			}
			return "";
		} catch (Exception e) {
			logger.error("Error: ", e);
			return "";
		}		
	}	
}
