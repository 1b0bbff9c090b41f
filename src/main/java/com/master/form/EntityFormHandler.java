/*
 * Collects the request input of every module on a multi-tab entity screen into a per-module map of
 * pending database actions, and checks those modules before an entity save. setProperties, by
 * currentMode INSERT or UPDATE, turns the parameters of each MAIN or ONE module on the General or
 * current tab into a row keyed by table and action. It takes the action lists of MANY, ATTACHED,
 * LIST and MATRIX modules from their own session forms, and on save copies the main row's key
 * fields into child rows. validateForm runs field and module checks against those session forms,
 * stored as module ID plus "_session", and fails at once when the last setProperties recorded an
 * error.
 */
package com.master.form;

import com.syvaza.feature.FT032_Map;
import com.syvaza.feature.FT036_NewCheckbox;
import com.syvaza.feature.FT040_MultiLang;
import com.syvaza.utility.FileUtil;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.CheckBoxPropM;
import com.master.model.DatePropM;
import com.master.model.EntityM;
import com.master.model.EntityRelationM;
import com.master.model.EntityTabM;
import com.master.model.MapBoxPropM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.MultiSelListMappingM;
import com.master.model.MultiSelListPropM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.master.util.ValidateProcess;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import com.lorbelia.j2ee.pattern.view.form.FormHandler;
import com.cytalor.model.MasterUserM;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Most per-module state lives in the MasterFormHandler objects kept in the HTTP session. This
 * object holds the entity description, the assembled result map, and screen flags that are kept
 * only through accessors.
 */
public class EntityFormHandler extends FormHandler implements Serializable {

	private static final transient Logger logger = Logger
			.getLogger(EntityFormHandler.class);

	/**
	 * Supplies the entity tabs that both setProperties and validateForm walk. Each tab's module
	 * list is reloaded from the DAO on every pass rather than kept here.
	 */
	private EntityM entityM = new EntityM();

	/**
	 * Read and replaced only through its accessors in this class.
	 */
	private HashMap tabHasMap = new HashMap();

	/**
	 * Read and replaced only through its accessors in this class.
	 */
	private HashMap moduleHashMap = new HashMap();

	/**
	 * Tab ID compared case-insensitively with each entity tab ID. Only this tab and General tabs
	 * are read from the request in setProperties.
	 */
	private String currentTab;

	/**
	 * Selects the INSERT or UPDATE branch of setProperties, and any other value makes
	 * setProperties read nothing. validateForm also passes it when looking up a module's class
	 * action.
	 */
	private String currentMode;

	/**
	 * Maps module ID to a Vector of process maps, which setProperties builds and later unwraps as
	 * {action -> {table name -> row}}, e.g. {"INSERT" -> {"CUSTOMER" -> {"NAME" -> "Ann"}}}.
	 * setProperties only puts and removes entries and never clears the map, so modules outside the
	 * tabs it reads keep their earlier entries.
	 */
	private HashMap resultToDBHashMap = new HashMap();

	/**
	 * Parent-child field relations. MasterUtil.getEntityRelationFormChild picks those for one
	 * child module, and for each one the parent field's value in the main row is copied into the
	 * child row under the child field name.
	 */
	private Vector entityRelateVector = new Vector();

	/**
	 * Only set and read through its accessors here.
	 */
	private String mainModuleID;

	/**
	 * Filled only in INSERT mode: when a second MAIN or ONE module maps to a table ID already met
	 * in the same call, its table ID and name are recorded here. Nothing here clears it except the
	 * setter.
	 */
	private HashMap hSameTables = new HashMap();

	/**
	 * Only set and read through its accessors here.
	 */
	private boolean clickSearch;

	/**
	 * Only set and read through its accessors here.
	 */
	private HashMap mainKeyTable = new HashMap();

	/**
	 * Only set and read through its accessors here.
	 */
	private HashMap checkLoadTab = new HashMap();
	
	// hashMap for save module view
	private HashMap allModuleView = new HashMap();
	
	/**
	 * Only set and read through its accessors here.
	 */
	private String defaultPopMany;
	
	// workflow process data
	private String wfProcessKey;
	private String wfTaskID;

	// The error message of the last setProperties call, or null; validateForm then stops the action.
	private String propertiesError;


	public Vector getEntityRelateVector() {
		return entityRelateVector;
	}

	public void setEntityRelateVector(Vector entityRelateVector) {
		this.entityRelateVector = entityRelateVector;
	}

	public String getCurrentMode() {
		return currentMode;
	}

	public void setCurrentMode(String currentMode) {
		this.currentMode = currentMode;
	}

	public String getCurrentTab() {
		return currentTab;
	}

	public void setCurrentTab(String currentTab) {
		this.currentTab = currentTab;
	}

	public HashMap getModuleHashMap() {
		return moduleHashMap;
	}

	public void setModuleHashMap(HashMap moduleHashMap) {
		this.moduleHashMap = moduleHashMap;
	}

	public HashMap getTabHasMap() {
		return tabHasMap;
	}

	public void setTabHasMap(HashMap tabHasMap) {
		this.tabHasMap = tabHasMap;
	}

	@Override
	public boolean validInSessionScope() {
		return false;
	}

	public boolean isClickSearch() {
		return clickSearch;
	}

	public void setClickSearch(boolean clickSearch) {
		this.clickSearch = clickSearch;
	}

	/**
	 * Returns true when the action is not saveEntity, or when every saved module's session form
	 * ends up without errors. Returns false when setProperties left an error or when any step
	 * throws. Errors go onto each module's own form, not onto this handler. All tabs of the entity
	 * are checked, not only the current one, and a failing module does not stop later ones.
	 */
	@Override
	public boolean validateForm(HttpServletRequest request) {
		logger.debug("validateForm EntityFormHandler");
		// A result map that setProperties could not finish building must not be saved.
		if (propertiesError != null) {
			// The stored message goes on this handler's own error list, and no module form is
			// touched in this case.
			getFormErrors().addElement(propertiesError);
			return false;
		}
		// Starts true and is only ever lowered. The loops keep going after a failure so that every
		// module form gets its own error list filled.
		boolean checkValidate = true;
		try {
			// The entity ID comes from the session and, together with the request's dynamic
			// schema, selects the DAO.
			String entityID = (String) request.getSession().getAttribute(
					"entityID");
			String action = request.getParameter("action");
			if ("saveEntity".equalsIgnoreCase(action)) {
				String schemaName = MasterUtil.getDynamicSchema(request);
				MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,
						schemaName);
				for (int d = 0; d < entityM.getEntityTabs().size(); d++) {
					EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs()
							.get(d);
					// The same session user is read on every iteration and passed to loadTabM with
					// the tab and entity IDs.
					MasterUserM masterUserM = (MasterUserM) request.getSession()
							.getAttribute(
									"MasterUserDetails");
					TabM tabM = dao.loadTabM(entityTab.getTabID(), entityID, masterUserM);
					Vector vtabModuleMs = tabM.getTabModuleMs();
					for (int j = 0; j < vtabModuleMs.size(); j++) {
						TabMouleM tabMouleM = (TabMouleM) vtabModuleMs.get(j);
						logger.debug("validateForm : tabMouleM.getModuleID() : "+tabMouleM.getModuleID());
						logger.debug("validateForm : tabMouleM.isUnSaveFlag() : "+tabMouleM.isUnSaveFlag());
						// Modules flagged unsave are not validated, matching setProperties, which
						// builds no row for them.
						if (!tabMouleM.isUnSaveFlag()) {
							ModuleM moduleM = dao.loadDatafromModule(tabMouleM
									.getModuleID());
							// The module's form object is held in the session under its module ID
							// plus "_session". If it is missing, the next call on it throws, and
							// the catch block makes the whole validation return false.
							MasterFormHandler form = (MasterFormHandler) request
									.getSession().getAttribute(
											moduleM.getModuleID()
													+ "_session");
							logger.debug("validateForm : MasterFormHandler : "+form);
							// skipValidateProcess=Y empties each module's error list and skips its
							// checks, so no module can lower the result.
							String skipValidateProcess = request.getParameter("skipValidateProcess");
							if("Y".equals(skipValidateProcess)){
								form.setFormErrors(new Vector());
								continue;
							}
							
							ModuleM moduleMSession =  form.getModuleM();
							logger.debug("moduleMSession.getAclMode()" + moduleMSession.getAclMode());
							// NO_ACCESS is read from the module held by the session form, not from
							// the one just loaded from the DAO.
							if ("NO_ACCESS".equals(moduleMSession.getAclMode())) {
								// no access: skip validation
								form.setFormErrors(new Vector());
								continue;
							}
							
							// skip validate by ProcessAction
							String classAction = MasterUtil.getClassActionFromModuleActions(moduleM
									.getModuleActions(),
									currentMode);
									
							// When the ProcessAction configured for this module and currentMode
							// opts the module out, this path leaves whatever errors the form
							// already holds, unlike the two skips above, and does not lower the
							// result.
							if (classAction != null && !"".equalsIgnoreCase(classAction)) {
								ProcessAction processAction = MasterUtil
										.loadClassAction(classAction);


								if (processAction.skipValidate(moduleM
										.getModuleID())) {
									logger.info("---skip validate moduleID : "
											+ moduleM.getModuleID());
									continue;
								}
							}

							// Holds the module's field definitions. Their field IDs key the stored
							// row.
							Vector vResult = form.getVMasterModelMs();

							HashMap hPutData = new HashMap();

							// Only single-row modules, meaning relation types other than MANY,
							// ATTACHED, LIST and MATRIX, get a row to check. Multi-row modules
							// leave hPutData empty, so their field and module checks below are
							// skipped and they cannot fail here.
							if (!tabMouleM.getRelationType().equalsIgnoreCase(
									"MANY")
									&& !tabMouleM.getRelationType()
											.equalsIgnoreCase(
													"ATTACHED")
									&& !tabMouleM.getRelationType()
											.equalsIgnoreCase(
													"LIST")
									&& !tabMouleM.getRelationType()
											.equalsIgnoreCase(
													"MATRIX")) {
								// The row is found by the table name of the first field. A
								// single-row module with no fields therefore throws here, and
								// validation returns false.
								ModuleFieldM getTableNameM = (ModuleFieldM) vResult
										.get(0);
								hPutData = (HashMap) form.getStoreHashMap()
										.get(getTableNameM.getTableName());
																
								// With no stored row yet, every field ID maps to null so the
								// per-field checks still run; for example, a required check sees
								// an empty value.
								if(null == hPutData){
									hPutData = new HashMap();
									for (int k = 0; k < vResult.size(); k++) {
										ModuleFieldM moduleFieldM = (ModuleFieldM) vResult.get(k);
										hPutData.put(moduleFieldM.getFieldID(), null); //set for call checkLogic 
									}
								}
							}

							// Errors from an earlier validation are dropped before this one's are
							// added.
							form.getFormErrors().removeAllElements();
							
							logger.debug(" hPutData : " + hPutData);
							
							if (hPutData != null && !hPutData.isEmpty()) {

								ValidateProcess validate = ValidateProcess
										.getInstance();

								Vector vErros = new Vector();
								logger.debug(" vResult : " + vResult);

								for (int i = 0; i < vResult.size(); i++) {
									ModuleFieldM moduleFieldM = (ModuleFieldM) vResult
											.get(i);
									// Defaults to empty text when the row has no entry for the
									// field.
									String data = "";
									if(hPutData!=null && hPutData.containsKey(moduleFieldM.getFieldID())){										
										// Date fields are held as java.sql.Date and turned back
										// into dd/MM/yyyy text for checkLogic. A date of 5 March
										// 2021 is checked as "05/03/2021", and a null date as
										// empty text.
										if ("DB"
												.equalsIgnoreCase(moduleFieldM
														.getObjType())) {
											Date date = (Date) hPutData
													.get(moduleFieldM.getFieldID());
											if (date != null) {
												data = DisplayFormatUtil.DateToString(
														date,
														"dd/MM/yyyy");
											} else {
												data = "";
											}
					
										} else if (!"MSL"
												.equalsIgnoreCase(moduleFieldM
														.getObjType())) {
					
											data = (String) hPutData.get(moduleFieldM
													.getFieldID());
					
										}										
									}
										
									// A multi-select list is checked only when it has no
									// selection, and then as empty text. Any non-empty Vector sets
									// vErros to an empty list, so no field rule applies to it.
									if ("MSL"
											.equalsIgnoreCase(moduleFieldM
													.getObjType())) {
										Vector vMSLValue = (Vector) hPutData
												.get(moduleFieldM.getFieldID());
										if (vMSLValue == null || vMSLValue.size() == 0) {
											vErros = ValidateProcess.checkLogic(
													moduleFieldM, "", request);
										} else {
											vErros = new Vector();
										}
									} else {
										vErros = ValidateProcess.checkLogic(
												moduleFieldM, data, request);
									}
									
									//VALIDATE DATE FROM TO
									String toDateFieldID = moduleFieldM.getToDateField();
									// For a date field paired with a to-date field, the to-date
									// text is read straight from the request, because the row
									// holds only this field's value. That text gets the same
									// Buddhist-year conversion, is parsed as dd/MM/yyyy, and is
									// compared by checkDateFromTo with the stored from-date, which
									// may be null. Unparseable text throws and ends validation
									// with false.
									if ("DB"
											.equalsIgnoreCase(moduleFieldM
													.getObjType())
										&& null != toDateFieldID && !"".equalsIgnoreCase(toDateFieldID)) {
										String dateTo_Str = request.getParameter(toDateFieldID); //get dateTo_Value
										
										if (null != dateTo_Str && !"".equalsIgnoreCase(dateTo_Str)) {
											//Check buddhist calendar for change value before convert date to_date
											dateTo_Str = checkBCDate(form, moduleFieldM, dateTo_Str);
											//Convert Date Function
											SimpleDateFormat dateFormat = new SimpleDateFormat(
													"dd/MM/yyyy",
													Locale.US);
											Date dateFrom = (Date) hPutData.get(moduleFieldM.getFieldID());
											Date dateTo = new Date(dateFormat.parse(dateTo_Str)
													.getTime());
											
											String compareDateResult = ValidateProcess.checkDateFromTo(moduleFieldM, dateFrom, dateTo, request);
											// A non-empty comparison result becomes one more error
											// for this field.
											if (null != compareDateResult && !"".equalsIgnoreCase(compareDateResult)) {
												vErros.add(compareDateResult);
											}
										}
										
									}
									//END VALIDATE DATE FROM TO

									for (int v = 0; v < vErros.size(); v++) {
										form.getFormErrors().addElement(
												vErros.get(v));
									}
								}

								logger.debug("validate.getModuleValidation() -> "
										+validate.getModuleValidation());

								// Module-level rules run once per module after the field rules.
								// They use the validator's module validation setting and the
								// form's process mode, and their errors are appended as well.
								vErros = ValidateProcess.checkModuleLogic(
										entityID, form, validate
												.getModuleValidation(), form
												.getProcessMode(), request);

								logger.debug("vErros.size() -> "+vErros.size());

								for (int v = 0; v < vErros.size(); v++) {
									form.getFormErrors().addElement(
											vErros.get(v));
								}

							}
							// Any error from the field or module checks lowers the overall result,
							// without stopping the loop.
							if (form.getFormErrors().size() != 0) {
								logger.debug("===Validate form return false ===");
								checkValidate = false;

							}

						}
					}
				}

			}

		} catch (Exception e) {
			// Any exception, such as a missing session form or a bad date, is logged at debug
			// level and fails the validation.
			logger.debug("ERROR", e);
			return false;
		}

		return checkValidate;
	}

	@Override
	public boolean validateFormList(HttpServletRequest request) {
		return false;
	}

	@Override
	public void postProcessForm(HttpServletRequest request) {

	}

	/**
	 * Rebuilds resultToDBHashMap entries from the request for the tabs on screen, then on a save
	 * action links child rows to the main row. Each MAIN or ONE module gets one process map
	 * holding a single row, plus separate checkbox, map box and multi-select lists stored on its
	 * session form. Multi-row modules reuse the action lists their forms already hold. Any
	 * exception stops the work where it is, leaves the map partly updated, and records the
	 * HTML-escaped message in propertiesError.
	 */
	@Override
	public void setProperties(HttpServletRequest request) {
		logger.debug("=====entity set propertie =====");
		// Cleared first so that a failure from an earlier request does not block this request's
		// validation.
		propertiesError = null;
		try {
			String entityID = (String) request.getSession().getAttribute(
					"entityID");
			MasterUserM masterUserM = (MasterUserM) request.getSession()
					.getAttribute("MasterUserDetails");

			// The INSERT and UPDATE branches share the same shape, and their differences are noted
			// where they occur.
			if ("INSERT"
					.equalsIgnoreCase(currentMode)) {
				// Module IDs whose single row got no non-blank value; on saveEntity these are
				// removed from the result. Only non-blank input on the single-parameter path
				// (text, date, picture and similar) and the non-tabular new-checkbox path count as
				// a value. A module whose only input is a map box or a multi-select list is
				// therefore still treated as empty.
				HashMap checkModuleIsEmpty = new HashMap();
				String schemaName = MasterUtil.getDynamicSchema(request);
				MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,
						schemaName);
				// Table IDs already met in this call, used to spot a second module on the same
				// table.
				HashMap hCheckSameTable = new HashMap();
				logger.debug("entityM.getEntityTabs().size() -> "+entityM.getEntityTabs().size());
				logger.debug("entityM.getEntityTabs() -> "+entityM.getEntityTabs());
				
				// This first pass reads request input only for the tabs being shown.
				for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
					EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs()
							.get(i);
					// A tab is read when its code is General or it is the current tab, and then,
					// after loading, only when it is flagged general or is current. A tab coded
					// General whose TabM lacks the general flag is skipped unless it is current.
					if ("General"
							.equalsIgnoreCase(entityTab.getTabCode())
							|| entityTab.getTabID().equalsIgnoreCase(currentTab)) {
						TabM tabM = dao.loadTabM(entityTab.getTabID(), entityID, masterUserM);
						if (tabM.isGeneralTabFlag()
								|| entityTab.getTabID().equalsIgnoreCase(
										currentTab)) {
							Vector vtabModuleMs = tabM.getTabModuleMs();
							for (int j = 0; j < vtabModuleMs.size(); j++) {
								// Reset for each module, and set once a field has non-blank input.
								boolean hasValue = false;
								TabMouleM tabMouleM = (TabMouleM) vtabModuleMs
										.get(j);
								// Unsave modules get no entry in the result map.
								if (!tabMouleM.isUnSaveFlag()) {
									ModuleM moduleM = dao
											.loadDatafromModule(tabMouleM
													.getModuleID());
									// MAIN and ONE modules hold a single row, built here from
									// request parameters.
									if ("MAIN"
											.equalsIgnoreCase(tabMouleM
													.getRelationType())
											|| "ONE"
													.equalsIgnoreCase(tabMouleM
															.getRelationType())) {
										logger
												.debug("=====entity one relation =====");
										// The module's session form supplies the field definitions
										// and object properties, and receives the built lists and
										// row.
										MasterFormHandler form = (MasterFormHandler) request
												.getSession().getAttribute(
														moduleM.getModuleID()
																+ "_session");
										// Three levels are built: hputData is field ID -> value,
										// storeHashMap is table name -> hputData, and
										// processHashMap is action -> storeHashMap. processMoudles
										// is the one-element Vector stored for the module.
										HashMap storeHashMap = new HashMap();
										HashMap processHashMap = new HashMap();
										HashMap hputData = new HashMap();
										Vector processMoudles = new Vector();

										Vector vMasterModelMs = form
												.getVMasterModelMs();

										logger.debug(" module===>"
												+moduleM.getModuleID());
										logger.debug(" vMasterModelMs===>"
												+vMasterModelMs);
										// Each list collects this module's pending box actions.
										// The form setter is called with the whole list after
										// every addition, so the form ends up holding all of them.
										ArrayList aMapBoxProcess = new ArrayList();
										ArrayList aCheckBoxProcess = new ArrayList();
										ArrayList aMultiSelectLisBOxProcess = new ArrayList();

										for (int k = 0; k < vMasterModelMs
												.size(); k++) {
											ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModelMs
													.get(k);

											logger
													.debug(" moduleFieldM.getFieldID() ==>"
															+moduleFieldM
																	.getFieldID());
											logger
													.debug(" moduleFieldM.getObjType() ==>"
															+moduleFieldM
																	.getObjType());
											// For checkbox fields, the field's object property
											// decides between a single row value and a table of
											// indexed entries.
											if ("CH"
													.equalsIgnoreCase(moduleFieldM
															.getObjType())) {
												CheckBoxPropM checkBoxPropM = (CheckBoxPropM) EAFManualUtil
														.getObjectProp(
																moduleFieldM
																		.getMfID(),
																moduleFieldM
																		.getObjType(),
																moduleFieldM
																		.getModuleID(),
																request);

												// With the new checkbox feature on and a non-tabular
												// checkbox, one parameter is resolved into a single
												// row value. The module then counts as having input
												// even when the parameter is absent.
												if (FT036_NewCheckbox
																.getInstance()
																.isFeatureUse()
														&& !checkBoxPropM
																.isTabulartype()) {
													String data = request
															.getParameter(moduleFieldM
																	.getFieldID());
													hasValue = true;
													hputData
															.put(
																	moduleFieldM
																			.getFieldID(),
																	FT036_NewCheckbox
																			.resolveValue(
																					request,
																					data,
																					moduleFieldM));
												} else {

													// Otherwise every ticked value is kept under its
													// position as text and blanks are skipped, so
													// parameters ["A", "", "C"] give {"0" -> "A", "2" ->
													// "C"}. Nothing is recorded when the parameter is
													// absent, unlike in UPDATE mode.
													String[] checkBoxData = request
															.getParameterValues(moduleFieldM
																	.getFieldID());
													logger
															.debug(" checkBoxData ==>"
																	+checkBoxData);
													if (checkBoxData != null) {
														HashMap hProcess = new HashMap();
														HashMap hTable = new HashMap();
														HashMap hFieldData = new HashMap();
														HashMap hCheckBoxData = new HashMap();
														for (int b = 0; b < checkBoxData.length; b++) {
															String data = checkBoxData[b];
															if (data != null
																	&& !""
																			.equals(data))
																hCheckBoxData
																		.put(
																				Integer
																						.toString(b),
																				data);

														}

														hFieldData
																.put(
																		moduleFieldM
																				.getFieldID(),
																		hCheckBoxData);

														// The checkbox property, found in the form's object
														// map by object type and then mfID, supplies the
														// table for the checkbox entries. A missing entry
														// throws and ends setProperties with an error.
														HashMap allObjects = form
																.getHAllobjects();
														HashMap hFieldProps = (HashMap) allObjects
																.get(moduleFieldM
																		.getObjType());
														CheckBoxPropM chkBoxM = (CheckBoxPropM) hFieldProps
																.get(moduleFieldM
																		.getMfID());
														logger
																.debug(" hFieldData ==>"
																		+hFieldData);
														// set process update
														// checkBox
														hTable
																.put(
																		chkBoxM
																				.getTableName(),
																		hFieldData);
														// The shape stored on the form is {"UPDATE_CHECKBOX"
														// -> {table -> {field ID -> {index -> value}}}}. The
														// UPDATE save step later adds key columns into the
														// field-level map.
														hProcess
																.put(
																		"UPDATE_CHECKBOX",
																		hTable);

														aCheckBoxProcess
																.add(hProcess);

														form
																.setCheckBoxValues(aCheckBoxProcess);
													}
												}
												/** end check box **/
											} else if ("MAP"
													.equalsIgnoreCase(moduleFieldM
															.getObjType())) {
												// Map box values arrive under the module ID, an
												// underscore and the field ID, e.g. "M01_LOC" for
												// module M01 and field LOC, and are indexed like
												// checkbox values. INSERT mode does not check the
												// FT032_Map feature flag; UPDATE mode does.
												String[] mapBoxData = request
														.getParameterValues(moduleFieldM
																.getModuleID()
																+ "_"
																+ moduleFieldM
																		.getFieldID());
												logger.debug(" mapBoxData ==>"
														+mapBoxData);
												if (mapBoxData != null) {
													HashMap hProcess = new HashMap();
													HashMap hTable = new HashMap();
													HashMap hFieldData = new HashMap();
													HashMap hMapBoxData = new HashMap();
													for (int b = 0; b < mapBoxData.length; b++) {
														String data = mapBoxData[b];
														if (data != null
																&& !""
																		.equals(data))
															hMapBoxData
																	.put(
																			Integer
																					.toString(b),
																			data);

													}
													hFieldData
															.put(
																	moduleFieldM
																			.getFieldID(),
																	hMapBoxData);

													HashMap allObjects = form
															.getHAllobjects();
													HashMap hFieldProps = (HashMap) allObjects
															.get(moduleFieldM
																	.getObjType());
													// The map box property gives the table the entries
													// belong to. The entry is wrapped as UPDATE_MAPBOX
													// even in INSERT mode.
													MapBoxPropM chkBoxM = (MapBoxPropM) hFieldProps
															.get(moduleFieldM
																	.getMfID());
													logger
															.debug(" hFieldData ==>"
																	+hFieldData);
													// set process update
													// map box
													hTable
															.put(
																	chkBoxM
																			.getTableName(),
																	hFieldData);
													hProcess
															.put(
																	"UPDATE_MAPBOX",
																	hTable);
													aMapBoxProcess
															.add(hProcess);
													form
															.setMapBoxValues(aMapBoxProcess);

												}
												/** end map box **/
											}
											/***********************************************
											 * multi select list
											 ****************************************/
											else if ("MSL"
													.equalsIgnoreCase(moduleFieldM
															.getObjType())) {
												// Multi-select choices arrive under the field ID
												// plus "_R". Non-blank entries go into a Vector in
												// the row, which validateForm reads to decide
												// whether the list is empty. They also go into an
												// index map for the INSERT_MULTISELLIST process.
												String[] multiListBoxData = request
														.getParameterValues(moduleFieldM
																.getFieldID()
																+ "_R");
												logger
														.debug(" multiListBoxData ==>"
																+multiListBoxData);
												if (multiListBoxData != null) {
													HashMap hProcess = new HashMap();
													HashMap hTable = new HashMap();
													HashMap hFieldData = new HashMap();
													HashMap hMultiListBoxData = new HashMap();
													Vector vMultiListBoxData = new Vector();
													for (int b = 0; b < multiListBoxData.length; b++) {
														String data = multiListBoxData[b];
														if (data != null
																&& !""
																		.equals(data)) {
															vMultiListBoxData
																	.add(data);
															hMultiListBoxData
																	.put(
																			Integer
																					.toString(b),
																			data);
														}

													}

													hputData.put(moduleFieldM
															.getFieldID(),
															vMultiListBoxData);
													hFieldData
															.put(
																	moduleFieldM
																			.getFieldID(),
																	hMultiListBoxData);

													HashMap allObjects = form
															.getHAllobjects();
													HashMap hFieldProps = (HashMap) allObjects
															.get(moduleFieldM
																	.getObjType());
													MultiSelListPropM multiSelListPropM = (MultiSelListPropM) hFieldProps
															.get(moduleFieldM
																	.getMfID());

													// The target table comes from the DAO's mapping list
													// for the module, matched on mfID. If several
													// entries match, the last one wins, and with no
													// match the entries are filed under an empty table
													// name.
													Vector vTableMultiSelList = dao
															.loadTableNameForMultiSelList(moduleM
																	.getModuleID());
													String tableName = "";
													if (vTableMultiSelList != null
															&& vTableMultiSelList
																	.size() > 0) {
														for (int m = 0; m < vTableMultiSelList
																.size(); m++) {
															MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList
																	.get(m);

															if (moduleFieldM
																	.getMfID()
																	.equals(
																			multiSelListMappingM
																					.getMfID())) {
																tableName = multiSelListMappingM
																		.getTableName();
															}
														}

													}

													hTable.put(tableName,
															hFieldData);
													hProcess
															.put(
																	"INSERT_MULTISELLIST",
																	hTable);
													logger
															.debug(" multiListBoxData hProcess ==>"
																	+hProcess);

													// set process insert
													// multi select list
													aMultiSelectLisBOxProcess
															.add(hProcess);
													form
															.setMultiSelectListBoxValues(aMultiSelectLisBOxProcess);

												}
												/** end multi select list **/
											}/***********************************************
											 * label
											 ****************************************/
											else if (!moduleFieldM.getObjType()
													.equalsIgnoreCase(
															"LABEL")) {
												// Every remaining type except LABEL takes one
												// parameter by field ID. LABEL fields are left out
												// of the row entirely.
												String data = request
														.getParameter(moduleFieldM
																.getFieldID());
												// Only non-blank input counts as a value and goes
												// through cleanDataFormat with the field's object
												// property. Blank or absent input is kept as it
												// came, null or untrimmed whitespace, subject to the
												// date and picture handling below.
												if (data != null
														&& !"".equalsIgnoreCase(data.trim())) {
													hasValue = true;
													data = MasterUtil.cleanDataFormat(data, moduleFieldM.getObjProperty());
												}
												logger.debug(" data ==>"
														+data);

												if ("DB"
														.equalsIgnoreCase(moduleFieldM
																.getObjType())) {

													// Any date text other than empty or null is
													// converted, so whitespace-only input reaches the
													// parser, and its ParseException ends setProperties
													// with an error. Empty or absent input stores null.
													if (!"".equalsIgnoreCase(
															data)	&& null != data) {
														
														//Check buddhist calendar for change value before convert to date format
														data = checkBCDate(form, moduleFieldM, data);
														logger.debug(" data after ==>"
																+data);

														// Parsing uses Locale.US so the result does not
														// depend on the server's default locale.
														// SimpleDateFormat is lenient by default, so
														// "31/02/2021" becomes 3 March 2021 instead of
														// failing.
														SimpleDateFormat dateFormat = new SimpleDateFormat(
																"dd/MM/yyyy",
																Locale.US);
														// Stored as java.sql.Date, the type validateForm
														// expects when it formats date fields back to text.
														Date dateData = new Date(
																dateFormat
																		.parse(
																				data)
																		.getTime());
														hputData
																.put(
																		moduleFieldM
																				.getFieldID(),
																		dateData);
													} else {
														hputData
																.put(
																		moduleFieldM
																				.getFieldID(),
																		null);
													}
												} else if ("PIC"
														.equalsIgnoreCase(moduleFieldM
																.getObjType())) {

													// A picture value names an upload kept as that name
													// plus "_TEMP" in the session's temporary picture
													// directory under the upload path. Every "_TEMP" in
													// the submitted name is removed, the temporary file
													// is renamed to the final name, and the final name
													// is stored. For example, "a.jpg_TEMP" becomes the
													// file and value "a.jpg".
													if (hasValue) {

														data = data
																.replace(
																		"_TEMP",
																		"");

														String tempPath = (String) request
																.getSession()
																.getAttribute(
																		"PICTURE_TEMP_PATH");
														String strSaveDirectory = FileUtil
																.getOneWebUploadPath()
																+ tempPath
																+ File.separator;
														// Both the final name and the temporary name must
														// resolve inside the save directory. A name such as
														// "../x.jpg" fails this check, and the field is
														// stored as null with no rename.
														if (isInsideDirectory(strSaveDirectory, data)
																&& isInsideDirectory(strSaveDirectory, data + "_TEMP")) {
															FileUtil
																	.renameFile(
																			strSaveDirectory
																					+ data
																					+ "_TEMP",
																			strSaveDirectory
																					+ data);

															hputData
																	.put(
																			moduleFieldM
																					.getFieldID(),
																			data);
														} else {
															hputData
																	.put(
																			moduleFieldM
																					.getFieldID(),
																			null);
														}
													} else {
														hputData
																.put(
																		moduleFieldM
																				.getFieldID(),
																		null);
													}
												} else {
													// Every other type keeps the parameter text as the
													// row value.
													hputData.put(moduleFieldM
															.getFieldID(), data);
												}

											}/** end label **/

										}

										// The second and later modules on an already seen table ID
										// are recorded in hSameTables with their table name.
										if (hCheckSameTable
												.containsKey(moduleM
														.getTableID())) {
											hSameTables.put(moduleM
													.getTableID(), moduleM
													.getTableName());
										} else {
											hCheckSameTable.put(moduleM
													.getTableID(), moduleM
													.getTableName());
										}

										logger.debug(" main or one  hputData===>"
												+hputData);

										// The row is also put on the session form, where
										// validateForm reads it back by table name.
										storeHashMap.put(moduleM.getTableName(),
												hputData);

										form.setStoreHashMap(storeHashMap);

										// In INSERT mode a single-row module is always queued as
										// INSERT.
										processHashMap.put(
												"INSERT",
												storeHashMap);

										processMoudles.add(processHashMap);
										// Replaces any entry left for this module by an earlier
										// call.
										resultToDBHashMap.put(moduleM
												.getModuleID(), processMoudles);

										// Remembered so that the save step below can drop the
										// module.
										if (!hasValue) {
											checkModuleIsEmpty.put(moduleM
													.getModuleID(), moduleM
													.getModuleID());
										}

									} else if ("MANY"
											.equalsIgnoreCase(tabMouleM
													.getRelationType())
											|| "ATTACHED"
													.equalsIgnoreCase(tabMouleM
															.getRelationType())
											|| "LIST"
													.equalsIgnoreCase(tabMouleM
															.getRelationType())
											|| "MATRIX"
													.equalsIgnoreCase(tabMouleM
															.getRelationType())) {
										// Multi-row modules contribute the store action list their
										// session form already holds. No request parameters are
										// read for them here.
										logger
												.debug("=====entity many relation =====");
										MasterFormHandler form = (MasterFormHandler) request
												.getSession().getAttribute(
														moduleM.getModuleID()
																+ "_session");
										form.getVMasterModelMs();
										resultToDBHashMap.put(moduleM
												.getModuleID(), form
												.getStoreActionList());
									}

								}
							}
						}

					}
				}

				// Only saveEntity links rows and drops empty modules. With other actions the
				// assembled map is kept as it is.
				String action = request.getParameter("action");

				if ("saveEntity".equalsIgnoreCase(action)) {
					logger.debug("=======SAVE ENTITY=======");
					logger.debug("====resultToDBHashMap===" + resultToDBHashMap);
					// The main module is looked up for the entity and user, and its row supplies
					// the parent values.
					TabMouleM tabMainModuleM = MasterUtil.getModuleTabMain(
							entityID, masterUserM); //get Master Tab Main
					// Stays empty when the main module has no entry, and then every copied child
					// field becomes null.
					HashMap storeMaindata = new HashMap();
					Vector vProcess = (Vector) resultToDBHashMap
							.get(tabMainModuleM.getModuleID());

					if (vProcess != null && vProcess.size() > 0) {
						// Unwraps process -> table -> row by taking the first value at each level.
						// A HashMap has no order, so this relies on each level holding one entry,
						// as the single-row path builds it.
						HashMap hProcessMainData = (HashMap) vProcess.get(0);
						Vector vTableData = new Vector(hProcessMainData
								.values());
						HashMap storeMainTable = (HashMap) vTableData.get(0);
						Vector vMainTable = new Vector(storeMainTable.values());
						storeMaindata = (HashMap) vMainTable.get(0);
					}
					logger.debug("storeMaindata===>" + storeMaindata);

					// This second pass covers every entity tab, not only the ones read above, so
					// entries kept from earlier calls are linked as well.
					for (int i = 0; i < entityM.getEntityTabs().size(); i++) {

						EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs()
								.get(i);
						TabM tabM = dao.loadTabM(entityTab.getTabID(), entityID, masterUserM);
						Vector vtabModuleMs = tabM.getTabModuleMs();
						for (int j = 0; j < vtabModuleMs.size(); j++) {
							TabMouleM tabModuleM = (TabMouleM) vtabModuleMs
									.get(j);
							// Every saved module other than MAIN is a possible child of the main
							// row.
							if (!tabModuleM.isUnSaveFlag()
									&& !"MAIN"
											.equalsIgnoreCase(tabModuleM
													.getRelationType())) {
								Vector vRelatetable = new Vector();
								vRelatetable = MasterUtil
										.getEntityRelationFormChild(
												entityRelateVector, tabModuleM
														.getModuleID());
								logger.debug("vRelatetable===>" + vRelatetable);
								Vector vChildProcess = (Vector) resultToDBHashMap
										.get(tabModuleM.getModuleID());
								if (vChildProcess != null) {

									// Each of the child's process maps is unwrapped the same way
									// to its first row, and that row is changed in place.
									for (int b = 0; b < vChildProcess.size(); b++) {
										HashMap hProcessChildData = (HashMap) vChildProcess
												.get(b);
										Vector vprocessTable = new Vector(
												hProcessChildData.values());
										HashMap storeChildTable = (HashMap) vprocessTable
												.get(0);
										Vector vChildData = new Vector(
												storeChildTable.values());
										HashMap storeChildData = (HashMap) vChildData
												.get(0);
										logger.debug("storeChildData===>"
												+storeChildData);
										// update field child from storeMaindata

										for (int c = 0; c < vRelatetable.size(); c++) {
											EntityRelationM entityRelationM = (EntityRelationM) vRelatetable
													.get(c);
											// Each relation copies the main row's parent field
											// into the child row under the child field name; for
											// example, parent CUST_ID "42" becomes child CUST_REF
											// "42". The value is cast to String, so a parent field
											// holding a Date or a Vector throws ClassCastException
											// and ends setProperties with an error.
											String data = (String) storeMaindata
													.get(entityRelationM
															.getFieldParent());
											storeChildData.put(entityRelationM
													.getFieldChild(), data);
										}
									}
								}
							}
						}
					}
					// Empty modules are removed only after the linking above, so they are absent
					// from the final map.
					ArrayList checkModuleKey = new ArrayList(checkModuleIsEmpty
							.keySet());
					logger
							.debug("before remove resultToDBHashMap===>"
									+resultToDBHashMap);
					logger.debug("checkModuleKey===>" + checkModuleKey);
					for (int i = 0; i < checkModuleKey.size(); i++) {
						resultToDBHashMap.remove((String) checkModuleKey.get(i));
					}
				}

			} /** end insert mode **/
			else if ("UPDATE"
					.equalsIgnoreCase(currentMode)) {
				// UPDATE mode builds the same structures, with these differences. It records empty
				// checkbox, map box and multi-select input, chooses INSERT or UPDATE for each
				// module, keeps modules without input, and on save also fills key columns into
				// checkbox data. It does no same-table bookkeeping.
				logger
						.debug("========MasterConstant.PROCESS_MODE_UPDATE==========");
				logger
						.debug("=====resultToDBHashMap==========="
								+resultToDBHashMap);
				logger.debug("=====currentTab===========" + currentTab);
				String schemaName = MasterUtil.getDynamicSchema(request);
				MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,
						schemaName);
				for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
					EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs()
							.get(i);
					if ("General"
							.equalsIgnoreCase(entityTab.getTabCode())
							|| entityTab.getTabID().equalsIgnoreCase(currentTab)) {
						TabM tabM = dao.loadTabM(entityTab.getTabID(), entityID, masterUserM);
						if (tabM.isGeneralTabFlag()
								|| entityTab.getTabID().equalsIgnoreCase(
										currentTab)) {

							Vector vtabModuleMs = tabM.getTabModuleMs();
							logger
									.debug("=====vtabModuleMs.size() ==========="
											+vtabModuleMs.size());
							for (int j = 0; j < vtabModuleMs.size(); j++) {
								boolean hasValue = false;
								TabMouleM tabMouleM = (TabMouleM) vtabModuleMs
										.get(j);
								logger
										.debug("===== tabMouleM.isUnSaveFlag() if Y data not keep in session ==========="
												+tabMouleM.isUnSaveFlag());
								// Unsave modules are skipped, as in INSERT mode.
								if (!tabMouleM.isUnSaveFlag()) {
									ModuleM moduleM = dao
											.loadDatafromModule(tabMouleM
													.getModuleID());
									if ("MAIN"
											.equalsIgnoreCase(tabMouleM
													.getRelationType())
											|| "ONE"
													.equalsIgnoreCase(tabMouleM
															.getRelationType())) {
										logger
												.debug("=====entity one relation =====");
										MasterFormHandler form = (MasterFormHandler) request
												.getSession().getAttribute(
														moduleM.getModuleID()
																+ "_session");
										HashMap storeHashMap = new HashMap();
										HashMap processHashMap = new HashMap();
										HashMap hputData = new HashMap();
										Vector processMoudles = new Vector();

										Vector vMasterModelMs = form
												.getVMasterModelMs();

										logger.debug(" module===>"
												+moduleM.getModuleID());
										logger.debug(" vMasterModelMs===>"
												+vMasterModelMs);
										ArrayList aMapBoxProcess = new ArrayList();
										ArrayList aCheckBoxProcess = new ArrayList();
										ArrayList aMultiSLBoxProcess = new ArrayList();
										for (int k = 0; k < vMasterModelMs
												.size(); k++) {
											ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModelMs
													.get(k);
											logger
													.debug(" moduleFieldM.getFieldID() ==>"
															+moduleFieldM
																	.getFieldID());
											logger
													.debug(" moduleFieldM.getObjType() ==>"
															+moduleFieldM
																	.getObjType());
											/**********************************************************************************
											 * Start check box
											 **********************************************************************************/
											if ("CH"
													.equalsIgnoreCase(moduleFieldM
															.getObjType())) {
												CheckBoxPropM checkBoxPropM = (CheckBoxPropM) EAFManualUtil
														.getObjectProp(
																moduleFieldM
																		.getMfID(),
																moduleFieldM
																		.getObjType(),
																moduleFieldM
																		.getModuleID(),
																request);

												// Unlike INSERT mode, the non-tabular new-checkbox
												// path does not mark the module as having input.
												if (FT036_NewCheckbox
																.getInstance()
																.isFeatureUse()
														&& !checkBoxPropM
																.isTabulartype()) {
													String data = request
															.getParameter(moduleFieldM
																	.getFieldID());
													hputData
															.put(
																	moduleFieldM
																			.getFieldID(),
																	FT036_NewCheckbox
																			.resolveValue(
																					request,
																					data,
																					moduleFieldM));
												} else {
													// An absent checkbox parameter still produces an
													// UPDATE_CHECKBOX entry with an empty index map for
													// the field, so a fully unticked checkbox is passed
													// on rather than ignored.
													String[] checkBoxData = request
															.getParameterValues(moduleFieldM
																	.getFieldID());
													HashMap hProcess = new HashMap();
													HashMap hTable = new HashMap();
													HashMap hFieldData = new HashMap();
													HashMap hCheckBoxData = new HashMap();
													logger
															.debug(" checkBoxData ==>"
																	+checkBoxData);
													if (checkBoxData != null) {

														for (int b = 0; b < checkBoxData.length; b++) {
															String data = checkBoxData[b];
															if (data != null
																	&& !""
																			.equals(data))
																hCheckBoxData
																		.put(
																				Integer
																						.toString(b),
																				data);

														}

														hFieldData
																.put(
																		moduleFieldM
																				.getFieldID(),
																		hCheckBoxData);

														HashMap allObjects = form
																.getHAllobjects();
														HashMap hFieldProps = (HashMap) allObjects
																.get(moduleFieldM
																		.getObjType());
														CheckBoxPropM chkBoxM = (CheckBoxPropM) hFieldProps
																.get(moduleFieldM
																		.getMfID());

														// set process update
														// checkBox
														hTable
																.put(
																		chkBoxM
																				.getTableName(),
																		hFieldData);
														logger
																.debug(" hFieldData ==>"
																		+hFieldData);
														hProcess
																.put(
																		"UPDATE_CHECKBOX",
																		hTable);

														aCheckBoxProcess
																.add(hProcess);

														form
																.setCheckBoxValues(aCheckBoxProcess);

													} else {
														hFieldData
																.put(
																		moduleFieldM
																				.getFieldID(),
																		hCheckBoxData);

														HashMap allObjects = form
																.getHAllobjects();
														HashMap hFieldProps = (HashMap) allObjects
																.get(moduleFieldM
																		.getObjType());
														CheckBoxPropM chkBoxM = (CheckBoxPropM) hFieldProps
																.get(moduleFieldM
																		.getMfID());

														hTable
																.put(
																		chkBoxM
																				.getTableName(),
																		hFieldData);
														hProcess
																.put(
																		"UPDATE_CHECKBOX",
																		hTable);

														aCheckBoxProcess
																.add(hProcess);

														form
																.setCheckBoxValues(aCheckBoxProcess);
													}

												}

												/** end check box **/
											}/**********************************************************************************
											 * End check box
											 **********************************************************************************/

											/**********************************************************************************
											 * Start map box
											 **********************************************************************************/
											else if ("MAP"
													.equalsIgnoreCase(moduleFieldM
															.getObjType())
													&& FT032_Map.getInstance()
															.isFeatureUse()) {
												// Map boxes are handled here only when the FT032_Map
												// feature is on. With it off, a MAP field falls
												// through to the single-parameter branch below and
												// is read by its bare field ID.
												String[] mapBoxData = request
														.getParameterValues(moduleFieldM
																.getModuleID()
																+ "_"
																+ moduleFieldM
																		.getFieldID());
												HashMap hProcess = new HashMap();
												HashMap hTable = new HashMap();
												HashMap hFieldData = new HashMap();
												HashMap hMapBoxData = new HashMap();
												logger.debug(" hMapBoxData ==>"
														+mapBoxData);
												if (mapBoxData != null) {

													for (int b = 0; b < mapBoxData.length; b++) {

														String data = mapBoxData[b];
														if (data != null
																&& !""
																		.equals(data)) {

															hMapBoxData
																	.put(
																			Integer
																					.toString(b),
																			data);

														}

													}

													hFieldData
															.put(
																	moduleFieldM
																			.getFieldID(),
																	hMapBoxData);

													HashMap allObjects = form
															.getHAllobjects();
													HashMap hFieldProps = (HashMap) allObjects
															.get(moduleFieldM
																	.getObjType());
													MapBoxPropM mapBoxM = (MapBoxPropM) hFieldProps
															.get(moduleFieldM
																	.getMfID());

													hTable
															.put(
																	mapBoxM
																			.getTableName(),
																	hFieldData);
													logger
															.debug(" hFieldData ==>"
																	+hFieldData);
													hProcess
															.put(
																	"UPDATE_MAPBOX",
																	hTable);

													aMapBoxProcess
															.add(hProcess);

													form
															.setMapBoxValues(aMapBoxProcess);
												} else {
													// With no map box values, an UPDATE_MAPBOX entry
													// with an empty index map is still added.
													hFieldData
															.put(
																	moduleFieldM
																			.getFieldID(),
																	hMapBoxData);

													HashMap allObjects = form
															.getHAllobjects();
													HashMap hFieldProps = (HashMap) allObjects
															.get(moduleFieldM
																	.getObjType());
													MapBoxPropM mapBoxM = (MapBoxPropM) hFieldProps
															.get(moduleFieldM
																	.getMfID());

													hTable
															.put(
																	mapBoxM
																			.getTableName(),
																	hFieldData);
													hProcess
															.put(
																	"UPDATE_MAPBOX",
																	hTable);

													aMapBoxProcess
															.add(hProcess);

													form
															.setMapBoxValues(aMapBoxProcess);
												}
												/** end map box **/
											}/**********************************************************************************
											 * ENd map box
											 **********************************************************************************/
											/**********************************************************************************
											 * Start Multi select List
											 **********************************************************************************/
											else if ("MSL"
													.equalsIgnoreCase(moduleFieldM
															.getObjType())) {
												// Works as in INSERT mode, but the action is
												// UPDATE_MULTISELLIST. An absent parameter still
												// stores an empty Vector in the row and an empty
												// index map, so validateForm sees the list as empty.
												String[] multiListBoxData = request
														.getParameterValues(moduleFieldM
																.getFieldID()
																+ "_R");

												HashMap hProcess = new HashMap();
												HashMap hTable = new HashMap();
												HashMap hFieldData = new HashMap();
												HashMap hMultiSLBoxData = new HashMap();
												Vector vMultiListBoxData = new Vector();
												if (multiListBoxData != null) {

													for (int b = 0; b < multiListBoxData.length; b++) {
														String data = multiListBoxData[b];
														if (data != null
																&& !""
																		.equals(data)) {

															vMultiListBoxData
																	.add(data);
															hMultiSLBoxData
																	.put(
																			Integer
																					.toString(b),
																			data);

														}

													}

													hputData.put(moduleFieldM
															.getFieldID(),
															vMultiListBoxData);
													hFieldData
															.put(
																	moduleFieldM
																			.getFieldID(),
																	hMultiSLBoxData);

													HashMap allObjects = form
															.getHAllobjects();
													HashMap hFieldProps = (HashMap) allObjects
															.get(moduleFieldM
																	.getObjType());
													Vector vTableMultiSelList = dao
															.loadTableNameForMultiSelList(moduleM
																	.getModuleID());
													String tableName = "";
													if (vTableMultiSelList != null
															&& vTableMultiSelList
																	.size() > 0) {
														for (int m = 0; m < vTableMultiSelList
																.size(); m++) {
															MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList
																	.get(m);

															if (moduleFieldM
																	.getMfID()
																	.equals(
																			multiSelListMappingM
																					.getMfID())) {
																tableName = multiSelListMappingM
																		.getTableName();
															}
														}

													}

													hTable.put(tableName,
															hFieldData);
													hProcess
															.put(
																	"UPDATE_MULTISELLIST",
																	hTable);
													logger
															.debug(" multiListBoxData hProcess ==>"
																	+hProcess);
													aMultiSLBoxProcess
															.add(hProcess);

													form
															.setMultiSelectListBoxValues(aMultiSLBoxProcess);
												} else {
													hputData.put(moduleFieldM
															.getFieldID(),
															vMultiListBoxData);
													hFieldData
															.put(
																	moduleFieldM
																			.getFieldID(),
																	hMultiSLBoxData);

													HashMap allObjects = form
															.getHAllobjects();
													HashMap hFieldProps = (HashMap) allObjects
															.get(moduleFieldM
																	.getObjType());
													// The table lookup is repeated for the empty case so
													// that the empty entry is filed under the same
													// table.
													Vector vTableMultiSelList = dao
															.loadTableNameForMultiSelList(moduleM
																	.getModuleID());
													String tableName = "";
													if (vTableMultiSelList != null
															&& vTableMultiSelList
																	.size() > 0) {
														for (int m = 0; m < vTableMultiSelList
																.size(); m++) {
															MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList
																	.get(m);

															if (moduleFieldM
																	.getMfID()
																	.equals(
																			multiSelListMappingM
																					.getMfID())) {
																tableName = multiSelListMappingM
																		.getTableName();
															}
														}

													}
													hTable.put(tableName,
															hFieldData);
													hProcess
															.put(
																	"UPDATE_MULTISELLIST",
																	hTable);
													aMultiSLBoxProcess
															.add(hProcess);

													form
															.setMultiSelectListBoxValues(aMultiSLBoxProcess);

												}
												/** end multi select list **/
											}/**********************************************************************************
											 * ENd multi select list
											 **********************************************************************************/
											/**********************************************************************************
											 * Start lable
											 **********************************************************************************/
											else if (!moduleFieldM.getObjType()
													.equalsIgnoreCase(
															"LABEL")) {
												// The same single-parameter handling as in INSERT
												// mode.
												String data = request
														.getParameter(moduleFieldM
																.getFieldID());
												if (data != null
														&& !"".equalsIgnoreCase(data.trim())) {
													hasValue = true;
													data = MasterUtil.cleanDataFormat(data, moduleFieldM.getObjProperty());
												}
												logger.debug(" data ==>"
														+data);

												if ("DB"
														.equalsIgnoreCase(moduleFieldM
																.getObjType())) {
													// Empty or absent date text stores null.
													// Whitespace-only text goes to the parser, as in
													// INSERT mode.
													if ("".equalsIgnoreCase(
															data)
															|| null == data)
														hputData
																.put(
																		moduleFieldM
																				.getFieldID(),
																		null);
													else {
														
														//Check buddhist calendar for change value before convert to date format
														data = checkBCDate(form, moduleFieldM, data);
															
														SimpleDateFormat dateFormat = new SimpleDateFormat(
																"dd/MM/yyyy",
																Locale.US);
														Date dateData = new Date(
																dateFormat
																		.parse(
																				data)
																		.getTime());
														hputData
																.put(
																		moduleFieldM
																				.getFieldID(),
																		dateData);
													}
												} else if ("PIC"
														.equalsIgnoreCase(moduleFieldM
																.getObjType())) {

													// Picture handling matches INSERT mode: strip
													// "_TEMP", check that both paths stay inside the
													// directory, rename the file, and store the final
													// name or null.
													if (hasValue) {
														data = data
																.replace(
																		"_TEMP",
																		"");

														String tempPath = (String) request
																.getSession()
																.getAttribute(
																		"PICTURE_TEMP_PATH");
														String strSaveDirectory = FileUtil
																.getOneWebUploadPath()
																+ tempPath
																+ File.separator;
														if (isInsideDirectory(strSaveDirectory, data)
																&& isInsideDirectory(strSaveDirectory, data + "_TEMP")) {
															FileUtil
																	.renameFile(
																			strSaveDirectory
																					+ data
																					+ "_TEMP",
																			strSaveDirectory
																					+ data);

															hputData
																	.put(
																			moduleFieldM
																					.getFieldID(),
																			data);
														} else {
															hputData
																	.put(
																			moduleFieldM
																					.getFieldID(),
																			null);
														}
													} else {
														hputData
																.put(
																		moduleFieldM
																				.getFieldID(),
																		null);
													}
												} else {
													hputData.put(moduleFieldM
															.getFieldID(), data);
												}

											}/**********************************************************************************
											 * ENd lable
											 **********************************************************************************/

										}

										logger.debug(" main or one  hputData===>"
												+hputData);

										storeHashMap.put(moduleM.getTableName(),
												hputData);

										// Stored on the form before the action is chosen, so
										// validateForm sees this row whatever action follows.
										form.setStoreHashMap(storeHashMap);

										// With input, the form's isCheckInsertProcess flag picks
										// INSERT over UPDATE for the row.
										if (hasValue) { //for process save
											if (form.isCheckInsertProcess()) {
												processHashMap
														.put(
																"INSERT",
																storeHashMap);
											} else {
												processHashMap
														.put(
																"UPDATE",
																storeHashMap);
											}

										} else { // no value entered
											HashMap hDeleteData = new HashMap();
											hDeleteData.put(moduleM.getTableName(), new HashMap());
											// Without input, the row is still queued as UPDATE
											// with its null, blank or resolved new-checkbox
											// values, whereas INSERT mode drops such modules.
											processHashMap.put("UPDATE",storeHashMap);
										}

										processMoudles.add(processHashMap);
										resultToDBHashMap.put(moduleM
												.getModuleID(), processMoudles);

									} else if ("MANY"
											.equalsIgnoreCase(tabMouleM
													.getRelationType())
											|| "ATTACHED"
													.equalsIgnoreCase(tabMouleM
															.getRelationType())
											|| "LIST"
													.equalsIgnoreCase(tabMouleM
															.getRelationType())
											|| "MATRIX"
													.equalsIgnoreCase(tabMouleM
															.getRelationType())) {
										logger
												.debug("=====entity many relation =====");
										MasterFormHandler form = (MasterFormHandler) request
												.getSession().getAttribute(
														moduleM.getModuleID()
																+ "_session");
										// Deletions the form holds come first in the Vector,
										// followed by its store actions. Any process map whose
										// first key is DELETE gets no key copying below.
										Vector processMoudles = new Vector();
										form.getVMasterModelMs();
										processMoudles.addAll(form.getDeleteManyList());
										processMoudles.addAll(form.getStoreActionList());
										logger.debug("form.getDeleteManyList()==>"
												+form.getDeleteManyList());
										logger.debug("processMoudles==>"
												+processMoudles);
										resultToDBHashMap.put(moduleM
												.getModuleID(), processMoudles);
									}

								}
							}
						}

					}
				}
				// In UPDATE mode, linking runs for both saveEntity and deleteEntity.
				String action = request.getParameter("action");

				if ("saveEntity"
						.equalsIgnoreCase(action)
						|| "deleteEntity"
								.equalsIgnoreCase(action)) {

					logger.debug("=======SAVE ENTITY=======");
					logger.debug("====resultToDBHashMap===" + resultToDBHashMap);
					// update main key in child data
					TabMouleM tabMainModuleM = MasterUtil.getModuleTabMain(
							entityID, masterUserM);
					HashMap storeMaindata = new HashMap();
					logger.debug("tabMainModuleM===>"
							+tabMainModuleM.getModuleID());
					Vector vProcess = (Vector) resultToDBHashMap
							.get(tabMainModuleM.getModuleID());
					logger.debug("vProcess===>" + vProcess);
					// The same first-entry unwrapping as in INSERT mode.
					if (vProcess != null && vProcess.size() > 0) {
						HashMap hProcessMainData = (HashMap) vProcess.get(0);
						Vector vTableData = new Vector(hProcessMainData
								.values());
						HashMap storeMainTable = (HashMap) vTableData.get(0);
						Vector vMainTable = new Vector(storeMainTable.values());
						storeMaindata = (HashMap) vMainTable.get(0);
					}
					logger.debug("storeMaindata===>" + storeMaindata);
					// Every tab and every saved module is visited, including MAIN, whose checkbox
					// data takes its key values from the main row.
					for (int i = 0; i < entityM.getEntityTabs().size(); i++) {

						EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs()
								.get(i);
						TabM tabM = dao.loadTabM(entityTab.getTabID(), entityID, masterUserM);

						Vector vtabModuleMs = tabM.getTabModuleMs();
						for (int j = 0; j < vtabModuleMs.size(); j++) {
							TabMouleM tabModuleM = (TabMouleM) vtabModuleMs
									.get(j);
								if(!tabModuleM.isUnSaveFlag()){
								// The session form is needed for its checkbox lists. A missing
								// form throws on the log line below and ends setProperties with an
								// error.
								MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(
										tabModuleM.getModuleID() + "_session");

								logger.debug("SAVE ENTITY : Check Box "
										+form.getCheckBoxValues());

								if (!"MAIN".equalsIgnoreCase(
										tabModuleM.getRelationType())) {
									Vector vRelatetable = new Vector();
									vRelatetable = MasterUtil
											.getEntityRelationFormChild(
													entityRelateVector, tabModuleM
															.getModuleID());
									logger.debug("vRelatetable===>" + vRelatetable);
									logger.debug("tabModuleM.getModuleID()===>"
											+tabModuleM.getModuleID());
									Vector vChildProcess = (Vector) resultToDBHashMap
											.get(tabModuleM.getModuleID());
									if (vChildProcess != null) {

										for (int b = 0; b < vChildProcess.size(); b++) {
											HashMap hProcessChildData = (HashMap) vChildProcess
													.get(b);
											logger.debug("hProcessChildData==>"+hProcessChildData);
											// The first key of the process map names the action,
											// such as INSERT, UPDATE or DELETE.
											ArrayList aProcessNames = new ArrayList(hProcessChildData.keySet());
											String processName = (String) aProcessNames.get(0);
										
											Vector vprocessTable = new Vector(
													hProcessChildData.values());
											HashMap storeChildTable = (HashMap) vprocessTable
													.get(0);
											Vector vChildData = new Vector(
													storeChildTable.values());
											HashMap storeChildData = (HashMap) vChildData
													.get(0);
											logger
													.debug("Update Process, storeChildData ===>"
															+storeChildData);
											
											//update field child from storeMaindata if not DELETE Process
											if (!"DELETE".equalsIgnoreCase(processName)) {
												// Rows being deleted keep their values. Other rows
												// get the main row's parent values under the child
												// field names, cast to String as in INSERT mode.
												for (int c = 0; c < vRelatetable.size(); c++) {
													EntityRelationM entityRelationM = (EntityRelationM) vRelatetable
															.get(c);
													String data = (String) storeMaindata
															.get(entityRelationM
																	.getFieldParent());
													storeChildData
															.put(
																	entityRelationM
																			.getFieldChild(),
																	data);
												}
											}

											// get and update CheckBoxValues
											logger
													.debug("getRelationType  >>>"
															+tabModuleM
																	.getRelationType());
											// For a ONE module, the form's checkbox list is walked
											// down to each field-level map {field ID -> {index ->
											// value}}. For each field ID, getFieldChildForCheckBox
											// gives parent field -> child column. Each child
											// column is added to that same map with this child
											// row's parent value. For example, {"COLORS" -> {"0"
											// -> "RED"}} with mapping {"ID" -> "OWNER"} and row ID
											// "7" gains "OWNER" -> "7".
											if ("ONE"
													.equalsIgnoreCase(tabModuleM
															.getRelationType())) {
												ArrayList aCheckBoxs = form
														.getCheckBoxValues();
												HashMap hPutKeyForCheckBox = new HashMap();
												for (int k = 0; k < aCheckBoxs
														.size(); k++) {
													HashMap hCheckboxProcess = (HashMap) aCheckBoxs
															.get(k);
													ArrayList aTables = new ArrayList(
															hCheckboxProcess
																	.values());

													for (int d = 0; d < aTables
															.size(); d++) {
														HashMap hTable = (HashMap) aTables
																.get(d);

														ArrayList aFields = new ArrayList(
																hTable.values());
														for (int e = 0; e < aFields
																.size(); e++) {
															hPutKeyForCheckBox = (HashMap) aFields
																	.get(e);
															// The field IDs are copied first, so the key columns
															// added inside the loop are not visited as field
															// IDs.
															ArrayList aFieldID = new ArrayList(
																	hPutKeyForCheckBox
																			.keySet());
															for (int r = 0; r < aFieldID
																	.size(); r++) {
																String fieldCheckBox = (String) aFieldID
																		.get(r);
																MasterUtil
																		.getInstance();
																// The mapping is computed again for every field ID,
																// and only its entry for this field is used.
																HashMap hMapFields = MasterUtil
																		.getFieldChildForCheckBox(form);
																HashMap hMapChildFields = (HashMap) hMapFields
																		.get(fieldCheckBox);
																if (hMapChildFields != null
																		&& !hMapChildFields
																				.isEmpty()) {
																	ArrayList aChildFields = new ArrayList(
																			hMapChildFields
																					.keySet());

																	for (int y = 0; y < aChildFields
																			.size(); y++) {

																		String parentKey = (String) aChildFields
																				.get(y);
																		hPutKeyForCheckBox
																				.put(
																						hMapChildFields
																								.get(parentKey),
																						storeChildData
																								.get(parentKey));

																	}
																}

															}
														}
													}
												}
											} else { // tab and more than one
												// Multi-row modules keep per-row checkbox lists in
												// getIndexCBOfmayRows. The list at the same index b
												// as this child process is used. Rows beyond the end
												// of that list, or a null list, get no checkbox
												// keys.
												logger
														.debug("form.getIndexCBOfmayRows()>>>"
																+form
																		.getIndexCBOfmayRows());
												ArrayList aCBIndexs = form
														.getIndexCBOfmayRows();

												ArrayList aCheckBoxs = null;
												if (aCBIndexs != null) {
													if (b <= aCBIndexs.size() - 1) {
														aCheckBoxs = (ArrayList) aCBIndexs
																.get(b);
													}
												}

												if (aCheckBoxs != null
														&& !aCheckBoxs
																.isEmpty()) {
													HashMap hPutKeyForCheckBox = new HashMap();
													for (int k = 0; k < aCheckBoxs
															.size(); k++) {
														HashMap hCheckboxProcess = (HashMap) aCheckBoxs
																.get(k);
														ArrayList aTables = new ArrayList(
																hCheckboxProcess
																		.values());

														for (int d = 0; d < aTables
																.size(); d++) {
															HashMap hTable = (HashMap) aTables
																	.get(d);

															ArrayList aFields = new ArrayList(
																	hTable
																			.values());
															for (int e = 0; e < aFields
																	.size(); e++) {
																hPutKeyForCheckBox = (HashMap) aFields
																		.get(e);
																ArrayList aFieldID = new ArrayList(
																		hPutKeyForCheckBox
																				.keySet());
																for (int r = 0; r < aFieldID
																		.size(); r++) {
																	String fieldCheckBox = (String) aFieldID
																			.get(r);
																	MasterUtil
																			.getInstance();
																	HashMap hMapFields = MasterUtil
																			.getFieldChildForCheckBox(form);
																	HashMap hMapChildFields = (HashMap) hMapFields
																			.get(fieldCheckBox);
																	if (hMapChildFields != null
																			&& !hMapChildFields
																					.isEmpty()) {
																		ArrayList aChildFields = new ArrayList(
																				hMapChildFields
																						.keySet());

																		for (int y = 0; y < aChildFields
																				.size(); y++) {

																			String parentKey = (String) aChildFields
																					.get(y);
																			// The same key copying as in the ONE case, using
																			// this row's data.
																			hPutKeyForCheckBox
																					.put(
																							hMapChildFields
																									.get(parentKey),
																							storeChildData
																									.get(parentKey));

																		}
																	}

																}
															}
														}
													}
												}
												logger
														.debug("New form.getIndexCBOfmayRows()>>>"
																+form
																		.getIndexCBOfmayRows());

												// end get CheckBoxValues

											}
										}
									}
								} else {
									// For the MAIN module, the checkbox data takes its key values
									// from the main row itself instead of from a child row.
									ArrayList aCheckBoxs = form.getCheckBoxValues();
									HashMap hPutKeyForCheckBox = new HashMap();
									for (int k = 0; k < aCheckBoxs.size(); k++) {
										HashMap hCheckboxProcess = (HashMap) aCheckBoxs
												.get(k);
										ArrayList aTables = new ArrayList(hCheckboxProcess
												.values());

										for (int d = 0; d < aTables.size(); d++) {
											HashMap hTable = (HashMap) aTables.get(d);

											ArrayList aFields = new ArrayList(
													hTable.values());
											for (int e = 0; e < aFields.size(); e++) {
												hPutKeyForCheckBox = (HashMap) aFields
														.get(e);
												ArrayList aFieldID = new ArrayList(
														hPutKeyForCheckBox.keySet());
												for (int r = 0; r < aFieldID.size(); r++) {
													String fieldCheckBox = (String) aFieldID
															.get(r);
													MasterUtil.getInstance();
													HashMap hMapFields = MasterUtil
															.getFieldChildForCheckBox(form);
													HashMap hMapChildFields = (HashMap) hMapFields
															.get(fieldCheckBox);
													if (hMapChildFields != null
															&& !hMapChildFields
																	.isEmpty()) {
														ArrayList aChildFields = new ArrayList(
																hMapChildFields
																		.keySet());

														for (int y = 0; y < aChildFields
																.size(); y++) {

															String parentKey = (String) aChildFields
																	.get(y);

															hPutKeyForCheckBox
																	.put(
																			hMapChildFields
																					.get(parentKey),
																			storeMaindata
																					.get(parentKey));
														}
													}

												}
											}
										}
									}

								}
							}
						}
					}

				}

			}
		} catch (Exception e) {
			// Any failure is logged at error level and ends the pass. Entries already put into
			// resultToDBHashMap stay.
			logger.error("ERROR", e);
			// The message is HTML-escaped for display. validateForm reports it and fails until the
			// next setProperties call clears it.
			propertiesError = DisplayFormatUtil.forHTML(e.getMessage());
		}
		logger.debug("getResultToDBHashMap()====>" + getResultToDBHashMap());

	}

	@Override
	public void setPropertiesList(HttpServletRequest request) {

	}

	@Override
	public void clearForm() {

	}

	/**
	 * Returns the field itself, so changes made by callers and by setProperties are seen by each
	 * other.
	 */
	public HashMap getResultToDBHashMap() {
		return resultToDBHashMap;
	}

	/**
	 * Replacing the map discards entries kept from earlier setProperties calls, which
	 * setProperties itself never clears.
	 */
	public void setResultToDBHashMap(HashMap resultToDBHashMap) {
		this.resultToDBHashMap = resultToDBHashMap;
	}

	public EntityM getEntityM() {
		return entityM;
	}

	public void setEntityM(EntityM entityM) {
		this.entityM = entityM;
	}

	public String getMainModuleID() {
		return mainModuleID;
	}

	public void setMainModuleID(String mainModuleID) {
		this.mainModuleID = mainModuleID;
	}

	public HashMap getHSameTables() {
		return hSameTables;
	}

	public void setHSameTables(HashMap sameTables) {
		hSameTables = sameTables;
	}
	
	/**
	 * Converts a Buddhist-era date string (dd/MM/yyyy) to the Gregorian year
	 * when the field or the Thai session locale requires it.
	 */
	private String checkBCDate(MasterFormHandler form, ModuleFieldM moduleFieldM,
			String data) {
		// Date properties are found by mfID in the form's "DB" object map, and a field without one
		// throws.
		HashMap hAllObj = form.getHAllobjects();
		HashMap hDateProp = (HashMap) hAllObj
				.get("DB");
		DatePropM datePropM = (DatePropM) hDateProp
				.get(moduleFieldM.getMfID());
		boolean isBuddhistFlag = datePropM.isBuddhistFlag();
		// With the multi-language feature on, a th_TH session locale forces the conversion even
		// when the field is not flagged.
		String localeStr = FT040_MultiLang.getInstance().getSessionLocaleString();		
		//if localeStr equal to th_TH always set Buddhist flag to true
		if(FT040_MultiLang.getInstance().isFeatureUse()){
			if("th_TH".equals(localeStr)){
				isBuddhistFlag = true;
			}			
		}

		// The text is split on "/" into day, month and year, and 543 is taken off the year, so
		// "15/08/2564" becomes "15/08/2021". Fewer than three parts throws NoSuchElementException,
		// a non-numeric year throws NumberFormatException, and any parts after the third are
		// dropped.
		if (isBuddhistFlag) {
			StringTokenizer strBuffer = new StringTokenizer(data,
					"/");
			String day = (String) strBuffer.nextElement();
			String month = (String) strBuffer.nextElement();
			String year = (String) strBuffer.nextElement();
			data = day + "/" + month
					+ "/"
					+ (Integer.parseInt(year) - 543);
			logger.debug("Date data===>" + data);
		}
		return data;
	}

	/**
	 * Returns true when the given file name resolves to a file below the
	 * given directory.
	 */
	private static boolean isInsideDirectory(String directory, String fileName)
			throws IOException {
		// Canonical paths resolve "." and ".." parts and symbolic links. The base gets a trailing
		// separator so that a directory "/up/tmp" does not count "/up/tmp2/x" as inside it.
		String basePath = new File(directory).getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		// The file name is resolved against the directory; for example, "../a.jpg" under
		// "/up/tmp/" becomes "/up/a.jpg" and fails the prefix test. An IOException from
		// getCanonicalPath reaches setProperties, which records it as an error.
		String targetPath = new File(directory, fileName).getCanonicalPath();
		return targetPath.startsWith(basePath);
	}

	public HashMap getMainKeyTable() {
		return mainKeyTable;
	}

	public void setMainKeyTable(HashMap mainKeyTable) {
		this.mainKeyTable = mainKeyTable;
	}

	public HashMap getCheckLoadTab() {
		return checkLoadTab;
	}

	public void setCheckLoadTab(HashMap checkLoadTab) {
		this.checkLoadTab = checkLoadTab;
	}

	public HashMap getAllModuleView() {
		return allModuleView;
	}

	public void setAllModuleView(HashMap allModuleView) {
		this.allModuleView = allModuleView;
	}

	public void setDefaultPopMany(String defaultPopMany) {
		this.defaultPopMany = defaultPopMany;
	}

	public String getDefaultPopMany() {
		return defaultPopMany;
	}
	
	public String getWfProcessKey() {
		return wfProcessKey;
	}

	public void setWfProcessKey(String wfProcessKey) {
		this.wfProcessKey = wfProcessKey;
	}

	public String getWfTaskID() {
		return wfTaskID;
	}

	public void setWfTaskID(String wfTaskID) {
		this.wfTaskID = wfTaskID;
	}
	
}
