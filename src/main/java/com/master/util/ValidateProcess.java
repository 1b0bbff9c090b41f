/*
 * Validates form input field by field and module by module, and builds the error messages shown to
 * the user. checkLogic runs each field's validation codes: the null, integer, decimal and email
 * codes add a message built from the stored error text and the field's display name, while the two
 * duplicate codes only record the field's value in a per-thread map keyed by module ID and code.
 * checkModuleLogic then takes that map, usually from getModuleValidation, and asks the DAO about
 * duplicates when inserting. getInstance must run on the thread before the checkLogic calls,
 * because it installs a fresh map. Error texts come from loadErrorMessage, which caches them in a
 * shared, size-capped map.
 */
package com.master.util;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.dao.exception.MasterDAOException;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Field and module validation logic
 */
public class ValidateProcess {

	private static final transient Logger logger = Logger.getLogger(ValidateProcess.class);

	// Error code in DB
	public static final String CHECK_NULL = "VC00001";
	public static final String CHECK_INTEGER = "VC00002";
	public static final String CHECK_DECIMAL = "VC00003";
	/**
	 * These two duplicate codes produce no message in checkLogic; checkLogic only records the
	 * field values, and checkModuleLogic later checks them against the table.
	 */
	public static final String CHECK_DUPLICATE_DATA = "VC00005";
	public static final String CHECK_EMAIL_FORMAT = "VC00006";
	public static final String CHECK_DUPLICATE_IN_DB = "VC00007";
	public static final String CHECK_ITEM_SELECTED = "VC00020";

	// Error code in APPLICATION
	public static final String CHECK_CRITERIA_DATE_FROM_TO = "VA00001";

	public static final String CHECK_MANY_AT_LEAST_ONE = "VM00001";

	/**
	 * Created lazily by getInstance; every method except getModuleValidation is static, so the
	 * instance is mostly used to reset and read the per-thread map.
	 */
	private static ValidateProcess me = null;
	/**
	 * Per-thread map from module ID to a map from validation code to a Vector of single-entry
	 * field-ID/value maps, filled by checkLogic and read through getModuleValidation.
	 */
	private static final ThreadLocal moduleValidate = new ThreadLocal();
	
	public static final Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
	

	public static ValidateProcess getInstance() {
		if (me == null)
			me = new ValidateProcess();
		// Every call replaces this thread's map, which drops all duplicate-check entries gathered by
		// checkLogic so far; call getInstance once at the start of a validation pass, not between
		// fields.
		moduleValidate.set(new HashMap());
		return me;
	} // end getInstance

	/**
	 * check data before execute other logic
	 * 
	 * @param moduleFieldM
	 * @param value
	 * @param request
	 * @return Vector of Result
	 */
	public static Vector checkLogic(ModuleFieldM moduleFieldM, String value, HttpServletRequest request) {

		// Returned even when an exception ends the loop early, so callers get the messages added
		// up to that point.
		Vector vResults = new Vector();
		// This is null if getInstance never ran on this thread; the duplicate branches then throw
		// inside the try, which returns the messages gathered so far.
		HashMap hModuleValidate = (HashMap) moduleValidate.get();
		
		try {
			String code = "";
			boolean isError = false;
			boolean isntInteger = false;
			boolean isntDecimal = false;
			boolean isntEmail = false;

			Vector vFieldValidate = new Vector();
			HashMap hModuleValidateCode = new HashMap();
			HashMap hFieldValue = new HashMap();

			Vector vCodes = moduleFieldM.getVValidateCodes();

			// A field in NO_ACCESS mode skips every check, so it adds no messages and records no
			// duplicate values.
			if ("NO_ACCESS".equals(moduleFieldM.getAclMode())) {
				logger.debug("NO ACCESS validate Field -> " + moduleFieldM.getShowFieldName());
			} else {
				for (int i = 0; i < vCodes.size(); i++) {
					code = (String) vCodes.get(i);

					// check duplicate data
					if (CHECK_DUPLICATE_DATA.equalsIgnoreCase(code)) {
						logger.debug("in loop check duplicate data");
						logger.debug("before - hModuleValidate -> " + hModuleValidate);
						Object dupValue = new Object();
						SimpleDateFormat dateFormat;
						Date dateData;
						// For objType "DB", the value is parsed as dd/MM/yyyy into a java.sql.Date
						// so the recorded value is a date. An unparsable or empty value throws
						// ParseException, which is caught at the end and stops the checks for this
						// field.
						if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
							dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
							dateData = new Date(dateFormat.parse(value).getTime());
							dupValue = (Object) dateData;
						} else {
							dupValue = (Object) value;
						}
						// This is the first duplicate entry for the module, so a new code map is
						// built and registered. hModuleValidate is the same object as the thread's
						// map, so later fields see this entry.
						if (!hModuleValidate.containsKey(moduleFieldM.getModuleID())) {
							// *** ADD module ***
							logger.debug("moduleID not found");
							hFieldValue.put(moduleFieldM.getFieldID(), dupValue);
							vFieldValidate.add(hFieldValue);
							hModuleValidateCode.put(code, vFieldValidate);
							addModuleValidation(moduleFieldM.getModuleID(), hModuleValidateCode);
						} else {
							logger.debug("moduleID found");
							// *** CASE 1 FOUND MODULE ***************************************
							hModuleValidateCode = (HashMap) hModuleValidate.get(moduleFieldM.getModuleID());
							// The module already has this code, so the field's single-entry map is
							// added to the existing vector. For example, fields A and B of module
							// M that both carry VC00005 give M -> {VC00005 -> [{A=a}, {B=b}]}.
							if (hModuleValidateCode.containsKey(code)) { // *** CASE 1.1 FOUND CHECK_DUPLICATE_DATA CODE ******
								vFieldValidate = (Vector) hModuleValidateCode.get(code);
								hFieldValue.put(moduleFieldM.getFieldID(), dupValue);
								vFieldValidate.add(hFieldValue);
							} else { // *** CASE 1.2 NOT FOUND CHECK_DUPLICATE_DATA CODE *******
								hFieldValue.put(moduleFieldM.getFieldID(), dupValue);
								vFieldValidate.add(hFieldValue);
								hModuleValidateCode.put(code, vFieldValidate);
							}
						}

					} // *** END CHECK_DUPLICATE_DATA *********************
					else if (CHECK_DUPLICATE_IN_DB.equalsIgnoreCase(code)) {
						logger.debug("in loop check duplicate data");
						logger.debug("before - hModuleValidate -> " + hModuleValidate);
						Object dupValue = new Object();
						SimpleDateFormat dateFormat;
						Date dateData;
						if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
							dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
							dateData = new Date(dateFormat.parse(value).getTime());
							dupValue = (Object) dateData;
						} else {
							dupValue = (Object) value;
						}
						if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
							dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
							dateData = new Date(dateFormat.parse(value).getTime());
							dupValue = (Object) dateData;
						} else {
							dupValue = (Object) value;
						}
						if (!hModuleValidate.containsKey(moduleFieldM.getModuleID())) {
							// *** ADD module ***
							logger.debug("moduleID not found");
							hFieldValue.put(moduleFieldM.getFieldID(), dupValue);
							vFieldValidate.add(hFieldValue);
							hModuleValidateCode.put(code, vFieldValidate);
							addModuleValidation(moduleFieldM.getModuleID(), hModuleValidateCode);
						} else {
							logger.debug("moduleID found");
							// *** CASE 1 FOUND MODULE ***************************************
							hModuleValidateCode = (HashMap) hModuleValidate.get(moduleFieldM.getModuleID());
							if (hModuleValidateCode.containsKey(code)) { // *** CASE 1.1 FOUND CHECK_DUPLICATE_IN_DB CODE ******
								vFieldValidate = (Vector) hModuleValidateCode.get(code);
								hFieldValue.put(moduleFieldM.getFieldID(), dupValue);
								vFieldValidate.add(hFieldValue);
							} else { // *** CASE 1.2 NOT FOUND CHECK_DUPLICATE_IN_DB CODE *******
								hFieldValue.put(moduleFieldM.getFieldID(), dupValue);
								vFieldValidate.add(hFieldValue);
								hModuleValidateCode.put(code, vFieldValidate);
							}
						}

					} else {
						// The flags are reset for each code, so a failure found for an earlier
						// code does not add a message again for a later one.
						isError = false;
						isntInteger = false;
						isntDecimal = false;
						isntEmail = false;
						if (CHECK_NULL.equalsIgnoreCase(code)) {
							logger.debug("in loop null value :" + value);
							if (isNullAndEmpty(value)) {
								logger.debug("!!!!!!FOUND NULL VALUE!!!!!!");
								isError = true;
							}
						} else if (CHECK_INTEGER.equalsIgnoreCase(code)) {
							logger.debug("in loop check integer :" + value);
							if (isNonInteger(value)) {
								logger.debug("!!!!!!FOUND NON INTEGER VALUE!!!!!!");
								isntInteger = true;
							}

						} else if (CHECK_DECIMAL.equalsIgnoreCase(code)) {
							logger.debug("in loop check decimal :" + value);
							if (isNonDecimal(value)) {
								logger.debug("!!!!!!FOUND Non INTEGER VALUE!!!!!!");
								isntDecimal = true;
							}
						} else if (CHECK_EMAIL_FORMAT.equalsIgnoreCase(code)) {
							logger.debug("in loop check email format value >>> " + value);
							if (!isValidEmailAddress(value)) {
								logger.debug("!!!!!!FOUND INVALID EMAIL FORMAT!!!!!!");
								isntEmail = true;
							}
						}
						// The message is loaded for every code that is not a duplicate code, even
						// when the check passes. A code other than the four handled here never
						// sets a flag, so it adds no message.
						String result = loadErrorMessage(code);

						if (isError) {
							// Substitution happens only when "&FIELD_ID" appears after the first
							// character. Otherwise the display name plus a space is put in front
							// of the text. A failed message lookup gives "", so the message
							// becomes just the name and a space.
							if (result.indexOf("&FIELD_ID") > 0) {
								result = result.replaceAll("&FIELD_ID", MasterUtil.displayFieldName(moduleFieldM, request));
							} else {
								result = MasterUtil.displayFieldName(moduleFieldM, request) + " " + result;
							}
							vResults.addElement(result);
						} else if (isntInteger || isntDecimal || isntEmail) {
							if (result.indexOf("&FIELD_ID") > 0) {
								result = result.replaceAll("&FIELD_ID", MasterUtil.displayFieldName(moduleFieldM, code, request));
							} else {
								result = MasterUtil.displayFieldName(moduleFieldM, code, request) + " " + result;
							}
							vResults.addElement(result);
						}
					}

				}
			}

			return vResults;

		} catch (Exception e) {
			logger.error("ERROR", e);
			return vResults;
		}

	} // end checkLogic

	/**
	 * check dateFrom must be before dateTo
	 * 
	 * @param moduleFieldM
	 * @param dateFrom
	 * @param dateTo
	 * @param request
	 * @return String result
	 */
	public static String checkDateFromTo(ModuleFieldM moduleFieldM, Date dateFrom, Date dateTo, HttpServletRequest request) {

		logger.debug("-- start checkDateFromTo --");
		// Stays "" when either date is null or the range is in order; otherwise it holds the field
		// name, " : " and the date-range error text.
		String result = "";

		try {
			if (null != dateFrom && null != dateTo) {
				logger.debug("dateFrom -> " + dateFrom);
				logger.debug("dateTo -> " + dateTo);
				if (!compareDateFromTo(dateFrom, dateTo)) {
					result = loadErrorMessage(CHECK_CRITERIA_DATE_FROM_TO);
					result = MasterUtil.displayFieldName(moduleFieldM, request) + " : " + result;
				}
			}

		} catch (Exception e) {
			logger.debug("Error - checkDateFromTo - ", e);
		}

		return result;

	} // END checkDateFromTo

	/**
	 * check only search case, do they have business rule to check ?
	 * 
	 * @param hFields
	 * @param moduleFieldM
	 * @param value
	 * @param request
	 * @return Vector of Result
	 */
	public static Vector checkSearchLogic(HashMap hFields, ModuleFieldM moduleFieldM, String value, HttpServletRequest request) {

		logger.debug("-- start checkSearchLogic --");
		Vector vResults = new Vector();

		try {

			// Only date fields marked search-from-to are checked. Their range is stored in hFields
			// under "FROM_TO___" plus the field ID, as a list of [from, to].
			if ("DB".equalsIgnoreCase(moduleFieldM.getObjType()) && moduleFieldM.isSearchFromTo()) {
				Date dateFrom = null;
				Date dateTo = null;

				if (null != hFields.get("FROM_TO___" + moduleFieldM.getFieldID())) {
					// An empty list leaves both dates null. compareDateFromTo then fails inside
					// its own try and returns true, so no message is added. A list with one
					// element throws at get(1), which is caught and gives an empty result.
					if (((ArrayList) hFields.get("FROM_TO___" + moduleFieldM.getFieldID())).size() > 0) {
						dateFrom = (Date) ((ArrayList) hFields.get("FROM_TO___" + moduleFieldM.getFieldID())).get(0);
						dateTo = (Date) ((ArrayList) hFields.get("FROM_TO___" + moduleFieldM.getFieldID())).get(1);
					}
					logger.debug("dateFrom -> " + dateFrom);
					logger.debug("dateTo -> " + dateTo);
					if (!compareDateFromTo(dateFrom, dateTo)) {
						String result = loadErrorMessage(CHECK_CRITERIA_DATE_FROM_TO);
						result = MasterUtil.displayFieldName(moduleFieldM, request) + " : " + result;
						vResults.addElement(result);
					}

				}

			}

		} catch (Exception e) {
			logger.error("ERROR - checkSearchLogic - ", e);
		}
		return vResults;

	} // END checkSearchLogic

	/**
	 * check some business logic between each fieldID included check
	 * duplicate'sFieldID also
	 * 
	 * @param entityID
	 * @param masterForm
	 * @param hModuleValidate
	 * @param processMode
	 * @param request
	 * @return Vector of Result
	 */
	public static Vector checkModuleLogic(String entityID, MasterFormHandler masterForm, HashMap hModuleValidate, String processMode,
			HttpServletRequest request) {

		logger.debug("-- start checkModuleLogic --");

		Vector vResults = new Vector();

		try {
			Vector vModuleDuplicateData = null;
			String code = "";
			String moduleID = masterForm.getModuleM().getModuleID();
			// hModuleValidate is normally this thread's map from getModuleValidation, filled by
			// earlier checkLogic calls. Both duplicate checks run only when processMode is INSERT,
			// ignoring case.
			if (hModuleValidate.containsKey(moduleID)) {
				HashMap hModuleValidateCode = (HashMap) hModuleValidate.get(moduleID);

				if (hModuleValidateCode.containsKey(CHECK_DUPLICATE_DATA) && "INSERT".equalsIgnoreCase(processMode)) {
					vModuleDuplicateData = (Vector) hModuleValidateCode.get(CHECK_DUPLICATE_DATA);
					// isDuplicateData returns true when the DAO throws, so a database failure is
					// reported as duplicate data.
					if (isDuplicateData(entityID, masterForm.getModuleM(), vModuleDuplicateData, request)) { // there are dup
						logger.debug("!!!!!!FOUND DUPLICATE DATA!!!!!!");
						code = CHECK_DUPLICATE_DATA;
						String result = loadErrorMessage(code);
						result = MasterUtil.displayModuleName(masterForm.getModuleM(), request) + " : " + result;
						vResults.addElement(result);
					}
				}
				if (hModuleValidateCode.containsKey(CHECK_DUPLICATE_IN_DB) && "INSERT".equalsIgnoreCase(processMode)) {
					vModuleDuplicateData = (Vector) hModuleValidateCode.get(CHECK_DUPLICATE_IN_DB);
					// Unlike isDuplicateData, a failure here gives an empty map, so no duplicate
					// message is produced.
					HashMap fieldDuplicate = getDuplicateFieldInDB(entityID, masterForm.getModuleM(), vModuleDuplicateData, request);
					// The keys come from a HashMap key set, so the order of the messages is not
					// fixed.
					Vector vFieldDuplicate = new Vector(fieldDuplicate.keySet());
					Vector vResult = masterForm.getVMasterModelMs();
					// Maps field IDs to display names so each duplicated field can be named. If a
					// duplicated field is missing from the form's list, replaceAll gets null and
					// throws; the catch then returns only the messages added so far.
					HashMap hFieldName = new HashMap();
					for (int i = 0; i < vResult.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vResult.get(i);
						hFieldName.put(moduleFieldM.getFieldID(), MasterUtil.displayFieldName(moduleFieldM, request));
					}
					// one error message per duplicated field
					for (int i = 0; i < vFieldDuplicate.size(); i++) {
						String key = (String) vFieldDuplicate.get(i);
						logger.debug("!!!!!!FOUND DUPLICATE DATA!!!!!!");
						String result = loadErrorMessage(CHECK_DUPLICATE_IN_DB);
						result = result.replaceAll("&FIELD_ID", (String) hFieldName.get(key));
						vResults.addElement(result);
					}
				}
			}

		} catch (Exception e) {
			logger.error("Error - checkModuleLogic - ", e);
		}

		return vResults;

	} // END checkModuleLogic

	/**
	 * get field that has data duplicate in table
	 * 
	 * @param entityID
	 * @param moduleM
	 * @param vModuleDuplicateData
	 * @param request
	 * @return map of duplicated fields
	 */
	private static HashMap getDuplicateFieldInDB(String entityID, ModuleM moduleM, Vector vModuleDuplicateData, HttpServletRequest request) {
		// Stays empty when the DAO call throws, which callers read as no duplicated fields.
		HashMap result = new HashMap();
		try {
			String jndiName = MasterUtil.getInstance().getJndiName(request);
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			result = dao.getDuplicateFieldInDB(moduleM.getModuleID(), moduleM.getTableName(), vModuleDuplicateData, jndiName);
		} catch (Exception e) {
			logger.error("ERROR - ", e);
		}
		return result;
	}

	/**
	 * <p>
	 * Check data values are duplicated in table or not.
	 * </p>
	 * 
	 * @param entityID
	 * @param moduleM
	 * @param vModuleDuplicateData
	 * @param request
	 * @return
	 */
	private static boolean isDuplicateData(String entityID, ModuleM moduleM, Vector vModuleDuplicateData, HttpServletRequest request) {
		logger.debug("-- start isDuplicateData --");
		logger.debug("vModuleDuplicateData -> " + vModuleDuplicateData);
		try {			
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			return dao.validateDuplicateData(moduleM.getModuleID(), moduleM.getTableName(), vModuleDuplicateData);
		} catch (MasterDAOException e) {
			logger.error("Error - ", e);
			return true;
		}
	} // end isDuplicateData

	/**
	 * Only null or exactly "" counts as empty; a value of only spaces passes, because it is not
	 * trimmed as it is in the numeric checks.
	 */
	private static boolean isNullAndEmpty(String prmValue) {

		// scenario for check
		if (prmValue != null && !prmValue.equalsIgnoreCase("")) {
			logger.debug("checkNullAndEmpty is false");
			return false;
		} else {
			logger.debug("checkNullAndEmpty is true");
			return true;
		}
	} // end isNullAndEmpty

	/**
	 * Blank values are not reported here and are left to CHECK_NULL. parseInt does not trim, so
	 * "12" passes, while "1.5", " 12" and "3000000000" (past the int range) fail.
	 */
	private static boolean isNonInteger(String prmValue) {

		if (prmValue != null && !prmValue.trim().equalsIgnoreCase("")) {
			try {
				Integer.parseInt(prmValue);
				return false;
			} catch (Exception e) {
				return true;
			}
		} else {
			return false;
		}
	} // end isNonInteger

	/**
	 * Blank values are left to CHECK_NULL. Double.parseDouble ignores surrounding spaces and
	 * accepts forms such as "1e3" and "NaN", so these pass as decimals.
	 */
	private static boolean isNonDecimal(String prmValue) {

		if (prmValue != null && !prmValue.trim().equalsIgnoreCase("")) {
			try {
				Double.parseDouble(prmValue);
				return false;
			} catch (Exception e) {
				return true;
			}
		} else {
			return false;
		}
	} // end isNonDecimal

	/**
	 * compare date from to date to, dateFrom must be before dateTo
	 * 
	 * @param dateFrom
	 * @param dateTo
	 * @return true or false
	 */
	private static boolean compareDateFromTo(java.util.Date dateFrom, java.util.Date dateTo) {

		// Starts as true, so an exception, such as a null date reaching setTime, gives "in order"
		// and no error.
		boolean result = true;

		try {
			Calendar cFrom = Calendar.getInstance(Locale.US);
			Calendar cTo = Calendar.getInstance(Locale.US);
			cFrom.setTime(dateFrom);
			cTo.setTime(dateTo);
			int compareDateResult = cFrom.getTime().compareTo(cTo.getTime());
			// ===> dateFrom.after(dateTo)
			logger.debug("compareDateResult -> " + compareDateResult);
			// This is the same as compareDateResult > 0: only a from-date strictly after the
			// to-date fails, and equal dates pass.
			if (compareDateResult >= 0 && compareDateResult != 0) { // after& notequal
				result = false;
			}

		} catch (Exception e) {
			logger.error("Error - compareDateFromTo - ", e);
		}

		return result;

	} // END compareDateFromTo

	/**
	 * load error message from table error ,used during validate process
	 * 
	 * @param code
	 * @return error message String
	 */
	public static String loadErrorMessage(String code) {

		String result = "";
		try {
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			// The cached map is shared by all threads. Because the cap test uses <=, the map can
			// grow to one entry past ERRORMESSAGE_LIMIT_SIZE. After that, codes not yet cached are
			// read from the DAO on every call.
			if (!MasterCacheUtil.hErrorMessage.containsKey(code)) {
				result = dao.getErrorMessage(code);
				if (MasterCacheUtil.hErrorMessage.size() <= MasterCacheUtil.ERRORMESSAGE_LIMIT_SIZE) { // cap number of cached entries
					MasterCacheUtil.hErrorMessage.put(code, result);
				}
			} else {
				result = (String) MasterCacheUtil.hErrorMessage.get(code);
			}
		} catch (Exception e) {
			// On failure, result stays "" and nothing is cached, so a later call tries the DAO
			// again.
			logger.error("ERROR", e);
		}
		return result;
	} // end loadErrorMessage
	
	/**
	 * <p>
	 * Check valid email address.
	 * </p>
	 * 
	 * @param aEmailAddress
	 * @return
	 */
	private static boolean isValidEmailAddress(String aEmailAddress) {
		// A null or empty address counts as valid here; a missing value is reported only by
		// CHECK_NULL.
		if (aEmailAddress == null || "".equals(aEmailAddress)) return true;
		boolean result = true;
		try {
			result = validateEmail(aEmailAddress);
		} catch (Exception ex) {
			result = false;
		}
		return result;
	}
	
	/**
	 * <p>
	 * Check that the address has a name and a domain part.
	 * </p>
	 * 
	 * @param aEmailAddress
	 * @return
	 */
	private static boolean hasNameAndDomain(String aEmailAddress) {
		String[] tokens = aEmailAddress.split("@");
		return tokens.length == 2 && tokens[0].length() > 0 && tokens[1].length() > 0;
	}
	
	/**
	 * <p>
	 * Check email validation by pattern.
	 * </p>
	 * 
	 * @param emailStr
	 * @return
	 */
	public static boolean validateEmail(String emailStr) {
        // A null argument makes matcher throw; isValidEmailAddress screens out null and catches
        // any exception.
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(emailStr);
        return matcher.find();
	}
	
	/**
	 * Writes into the current thread's map, which exists only after getInstance has run on this
	 * thread.
	 */
	private static void addModuleValidation(String moduleID, HashMap hModuleValidateCode) {
		((HashMap) moduleValidate.get()).put(moduleID, hModuleValidateCode);
	}

	/**
	 * Returns the thread's live map, the same object checkLogic fills, not a copy; callers pass it
	 * to checkModuleLogic before the next getInstance call replaces it.
	 */
	public HashMap getModuleValidation() {
		return (HashMap) moduleValidate.get();
	}

} // end ValidateProcess
