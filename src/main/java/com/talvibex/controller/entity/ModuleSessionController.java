/*
 * Spring REST endpoints under /web that take JSON lists of table actions from the browser and fold
 * them into the pending action list of a per-module form handler kept in the HTTP session under
 * "<moduleID>_session". Each endpoint checks the optional callback name, then adds or merges the
 * entries. It then runs processFiledDate over the whole action list, which turns date-typed fields
 * into java.sql.Date using column types from a ControlDAO built for the session's entityID and
 * schema. Stored entries are one-key maps from an action name (INSERT, UPDATE, ONE, ONE_INSERT,
 * COLUMN) to a map of table ID to field-data map. Replies are a callback-wrapped JSON string with
 * MESSAGE and STATUS: 200 on success, 202 when conversion or any caught step fails.
 */
package com.talvibex.controller.entity;

import com.talvibex.model.MatrixPropM;
import com.talvibex.model.ModuleSessionM;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.master.controlDB.ControlDatabaseManageBean;
import com.master.dao.control.ControlDAO;
import com.master.dao.control.ControlDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.FieldDetailsM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.sql.Date;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Raw HashMap and Vector types are used throughout, because the session structures are untyped
 * maps of maps.
 */
@SuppressWarnings("rawtypes")

@RestController
@RequestMapping(value = "/web")
public class ModuleSessionController {
	private static final transient Logger logger = Logger.getLogger(ModuleSessionController.class);
	/**
	 * Accepts one or more dot-separated identifiers made of letters, digits, '_' and '$', where no
	 * part starts with a digit. For example "ui.done" and "$cb" match, while "1a", "a." and
	 * "alert(1)" do not.
	 */
	private static final Pattern CALLBACK_NAME_PATTERN = Pattern.compile("[A-Za-z_$][0-9A-Za-z_$]*(\\.[A-Za-z_$][0-9A-Za-z_$]*)*");
	/**
	 * One shared Jackson mapper serializes every reply map into the JSON placed inside the
	 * callback call.
	 */
	ObjectMapper mapper = new ObjectMapper();
	
	/**
	 * Adds the posted INSERT and UPDATE entries for the module's single table to the session
	 * action list, then converts dates. Entries with any other action are skipped without error.
	 * Date conversion writes its results back into the stored maps, so the session keeps the
	 * converted values.
	 */
	@RequestMapping(value = "/{moduleID}/setsession", method = RequestMethod.POST, produces = { "application/javascript;charset=utf-8", "application/json;charset=UTF-8", "application/json" })
    public ResponseEntity<String> setSessionModule(@PathVariable String moduleID, HttpServletRequest request, HttpServletResponse response, @RequestBody List<ModuleSessionM> paramsJsonData,
            @RequestParam(required = false) String cbMethod) throws Exception {
       // The callback name is checked before the session is read, so a rejected name gets a 400
       // with no body and changes nothing. A null name passes, because the parameter is optional.
       if (!isValidCallbackName(cbMethod)) {
           return ResponseEntity.badRequest().build();
       }
       
       HashMap hResult = new HashMap();
       String result = "";
       
       String moduleSession = moduleID+"_session";
       // entityID comes from the session and is passed both to the DAO factory and to every
       // field-info lookup.
       String entityID = (String) request.getSession().getAttribute("entityID");
       logger.debug("entityID :"+entityID);
       // The handler must already be in the session, for example under "crm_session" for moduleID
       // "crm". This lookup is outside the try block, so a failure here is thrown out of the
       // method instead of becoming a JSON reply.
       MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);       
       String table = masterForm.getModuleM().getTableID();
       // New and replaced entries go into this vector, and processFiledDate reads the same vector
       // below.
       Vector vStoreActionList = masterForm.getStoreActionList();
       logger.debug("paramsJsonData :"+paramsJsonData);
       logger.debug("table :"+table);
       // Each INSERT entry is appended to the pending action list. Each UPDATE entry replaces the
       // matching slot, or is appended when no slot matches.
       for (int i = 0; i < paramsJsonData.size(); i++) {
           ModuleSessionM moduleSessionM = paramsJsonData.get(i);
           logger.debug("moduleSessionM :"+moduleSessionM.getTableAction());
           logger.debug("moduleSessionM   :"+moduleSessionM.getTableData());
           HashMap hMode = new HashMap();
           HashMap hTable = new HashMap();
           // The posted field map is stored by reference, so later date conversion edits this same
           // object.
           HashMap hData = moduleSessionM.getTableData();
           
           hTable.put(table, hData);

           if ("INSERT".equalsIgnoreCase(moduleSessionM.getTableAction())) {
               hMode.put(moduleSessionM.getTableAction(), hTable);
               vStoreActionList.add(hMode);
           } else if ("UPDATE".equalsIgnoreCase(moduleSessionM.getTableAction())) {

              // Replace the stored action whose key matches this update
              int position = -1;
              // An UPDATE must carry a "KEY" map of key columns. For example,
              // {"KEY":{"ID":"7"},"NAME":"x"} gives hKeyData {"ID":"7"} and vKey ["ID"].
              HashMap hKeyData =(HashMap) hData.get("KEY");
              // The order of vKey follows the HashMap's iteration order. Matches that compare
              // MODULE_FIELD_KEY vectors therefore depend on both sides having been built the same
              // way.
              Vector vKey = new Vector(hKeyData.keySet());
              for (int j = 0; j < vStoreActionList.size(); j++) {
                 HashMap hModeUpdate = (HashMap) vStoreActionList.get(j);
                 Vector vProcess = new Vector(hModeUpdate.keySet());
                 // Only the first action key of each stored entry is read, because each entry is
                 // built with exactly one.
                 HashMap hTableUpdate = (HashMap) hModeUpdate.get(vProcess.get(0));
                 // Entries written by an earlier UPDATE carry their key column names under
                 // MODULE_FIELD_KEY. They match when the name lists are equal in the same order
                 // and their "KEY" maps are equal. Other entries are matched by their "KEY" maps.
                 if(hTableUpdate.get("MODULE_FIELD_KEY")!=null ){
                    Vector vKeyStore = (Vector)hTableUpdate.get("MODULE_FIELD_KEY");
                    HashMap hDataStore = (HashMap)hTableUpdate.get(table);
                    // In this branch, break leaves the outer loop, so the first entry whose key
                    // names and KEY map both match is chosen. For example, stored ["ID"] with KEY
                    // {"ID":"7"} matches an incoming KEY {"ID":"7"}.
                    if(vKeyStore!=null && vKeyStore.equals(vKey) && hDataStore!=null && hKeyData.equals(hDataStore.get("KEY"))) {
                        position = j;
                        break;
                    }
                 }else{
                     // In this branch, break leaves only the inner loop and the scan over stored
                     // entries goes on. A later matching entry therefore overwrites position,
                     // unless a MODULE_FIELD_KEY entry matches first and stops the scan.
                     Vector vTable = new Vector(hTableUpdate.keySet());
                     for (int k = 0; k < vTable.size(); k++) {
                        if(vTable.get(k) != "MODULE_FIELD_KEY"){
                           String tableName = (String)vTable.get(k);
                           HashMap hDataCheck =(HashMap)hTableUpdate.get(tableName);
                           // When a stored table map has no "KEY", hKeyCheck is null and equals
                           // returns false, so such entries are never picked.
                           HashMap hKeyCheck =(HashMap)hDataCheck.get("KEY");
                           if(hKeyData.equals(hKeyCheck)){
                                position = j;
                                break;
                           }
                        }
                     }
                 }

              }
              // The key column names are stored with the entry. Later UPDATE calls use them for
              // matching, and processFiledDate passes them to getFieldInfoUpdate as the key list.
              hTable.put("MODULE_FIELD_KEY", vKey);
              hMode.put(moduleSessionM.getTableAction(), hTable);
              // If no stored action matched, the update is appended as a new action.
              if (position < 0) {
                  vStoreActionList.add(hMode);
              } else {
                  // The replacement is always an UPDATE entry. An earlier INSERT with the same KEY
                  // map is therefore turned into an UPDATE in the list.
                  vStoreActionList.set(position,hMode);
              }
           }
       }

       try {
            String schemaName = MasterUtil.getDynamicSchema(request);
            // The bean is only constructed here; no reference to it is kept.
            new ControlDatabaseManageBean(null, schemaName);
            ControlDAO controlDAO = ControlDAOFactory.getControlDAO(entityID,schemaName); 
 
            // Conversion runs over the whole list, not only the entries just added. Values that
            // are already java.sql.Date are written back unchanged.
            HashMap hProcessFiled = processFiledDate(vStoreActionList,entityID,controlDAO);
            // processFiledDate sets S and M together when any field fails. The reply is then 202
            // and carries the last failing "field:value", while the new entries stay in the
            // session list.
            if(hProcessFiled.get("S")!=null && hProcessFiled.get("M")!=null){
                logger.debug("Error Formate Dates.");
                hResult.put("MESSAGE", hProcessFiled.get("M"));
                hResult.put("STATUS", hProcessFiled.get("S"));
                result = cbMethod+"("+mapper.writeValueAsString(hResult)+");";
                 return ResponseEntity.accepted().body(result);
            }
        } catch(Exception e){
            e.printStackTrace();
                hResult.put("MESSAGE", e.getLocalizedMessage());
                hResult.put("STATUS", "Failed.");
                result = cbMethod+"("+mapper.writeValueAsString(hResult)+");";
                 return ResponseEntity.accepted().body(result); 
        }


       hResult.put("MESSAGE", "Ok");
       hResult.put("STATUS", "Success.");
       // For example, cbMethod "done" yields done({"MESSAGE":"Ok","STATUS":"Success."}); the key
       // order follows HashMap iteration.
       result = cbMethod+"("+mapper.writeValueAsString(hResult)+");";

       return ResponseEntity.ok(result);
	}
	
	
	
	/**
	 * Matrix version of the add endpoint. Table IDs come from the handler's matrix property
	 * models: ONE_INSERT entries go under the ONE header table, INSERT entries under the table
	 * named in the request, and COLUMN entries under the column header table. Other actions are
	 * ignored.
	 */
	@RequestMapping(value = "/{moduleID}/setmatrixsession", method = RequestMethod.POST, produces = { "application/javascript;charset=utf-8", "application/json;charset=UTF-8", "application/json" })
	public ResponseEntity<String> setSessionMatrix(@PathVariable String moduleID, HttpServletRequest request, HttpServletResponse response, @RequestBody List<ModuleSessionM> paramsJsonData,
			@RequestParam(required = false) String cbMethod) throws Exception {
		if (!isValidCallbackName(cbMethod)) {
			return ResponseEntity.badRequest().build();
		}
		 
		HashMap hResult = new HashMap();
		String result = "";
		
		String moduleSession = moduleID+"_session";
		String entityID = (String) request.getSession().getAttribute("entityID");
		logger.debug("entityID :"+entityID);
		MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);		
		Vector vStoreActionList = masterForm.getStoreActionList();
		// COLUMN entries go into this second vector, and processFiledDate is never run over it.
		Vector vMasterRowColumn = masterForm.getvMasterRowColumn();
		
		logger.debug("vStoreActionList size :"+vStoreActionList.size());
		logger.debug("vMasterRowColumn size :"+vMasterRowColumn.size());
		
		try {
			logger.debug("paramsJsonData :"+paramsJsonData);
			Vector<MatrixPropM> vAllModelMS = masterForm.getVMasterModelMs();
			String tableOneHeaderID = "";
			String tableColHeaderID = "";
			String tableDataID = "";
			
			// For each header kind, the last matching model sets the table ID. If no model
			// matches, the ID stays "" and entries are filed under an empty table name.
			for(MatrixPropM mtxPropM : vAllModelMS) {
				if(mtxPropM.getShowType().equalsIgnoreCase("ONE")) {
					// GUI-only ONE fields are not stored in the database, so they give no table
					// ID.
					if("Y".equalsIgnoreCase(mtxPropM.getOnlyGuiFlag())) {
						//Only on View (GUI) Not save in DB
					}else {
						logger.debug("### mtxPropM.getOnlyGuiFlag() -> "+mtxPropM.getOnlyGuiFlag());
						String fieldID = mtxPropM.getFieldID();
						logger.debug("### fieldID -> "+fieldID);
						tableOneHeaderID = mtxPropM.getTableID();
					}
				}else if(mtxPropM.getShowType().equalsIgnoreCase("COLUMN")) {
					tableColHeaderID = mtxPropM.getTableID();
				}
			}

			logger.debug("tableOneHeaderID :"+tableOneHeaderID);
			logger.debug("tableColHeaderID :"+tableColHeaderID);
			
			for (int i = 0; i < paramsJsonData.size(); i++) {
				ModuleSessionM moduleSessionM = paramsJsonData.get(i);
				logger.debug("moduleSessionM :"+moduleSessionM.getTableAction());
				logger.debug("moduleSessionM   :"+moduleSessionM.getTableData());
				HashMap hMode = new HashMap();
				HashMap hTable = new HashMap();
				if ("ONE_INSERT".equalsIgnoreCase(moduleSessionM.getTableAction())) {
					HashMap hData = moduleSessionM.getTableData();
					hTable.put(tableOneHeaderID, hData);
					hMode.put(moduleSessionM.getTableAction(), hTable);
					vStoreActionList.add(hMode);
				} else if ("INSERT".equalsIgnoreCase(moduleSessionM.getTableAction())) {
					HashMap hData = moduleSessionM.getTableData();
					// The table for a matrix INSERT is taken from the request, not from the
					// models, so cells can target any table the client names.
					hTable.put(moduleSessionM.getTableName(), hData);
					hMode.put(moduleSessionM.getTableAction(), hTable);
					vStoreActionList.add(hMode);
				} else if ("COLUMN".equalsIgnoreCase(moduleSessionM.getTableAction())) {
					HashMap hData = moduleSessionM.getTableData();
					hTable.put(tableColHeaderID, hData);
					hMode.put(moduleSessionM.getTableAction(), hTable);
					vMasterRowColumn.add(hMode);
				}
			}
			logger.debug("vStoreActionList size after :"+vStoreActionList.size());
			logger.debug("vMasterRowColumn size after :"+vMasterRowColumn.size());
			
			// The schema, the DAO and the date conversion are the same as in setSessionModule,
			// including the 202 reply on a conversion failure.
			String schemaName = MasterUtil.getDynamicSchema(request);
			new ControlDatabaseManageBean(null, schemaName);
			ControlDAO controlDAO = ControlDAOFactory.getControlDAO(entityID,schemaName); 
	 
			HashMap hProcessFiled = processFiledDate(vStoreActionList,entityID,controlDAO);
			if(hProcessFiled.get("S")!=null && hProcessFiled.get("M")!=null){
				logger.debug("Error Formate Dates.");
				hResult.put("MESSAGE", hProcessFiled.get("M"));
				hResult.put("STATUS", hProcessFiled.get("S"));
				result = cbMethod+"("+mapper.writeValueAsString(hResult)+");";
				return ResponseEntity.accepted().body(result);
			}
		} catch(Exception e){
			e.printStackTrace();
			hResult.put("MESSAGE", e.getLocalizedMessage());
			hResult.put("STATUS", "Failed.");
			result = cbMethod+"("+mapper.writeValueAsString(hResult)+");";
			return ResponseEntity.accepted().body(result);
		}

			
		hResult.put("MESSAGE", "Ok");
		hResult.put("STATUS", "Success.");
		result = cbMethod+"("+mapper.writeValueAsString(hResult)+");";

	   return ResponseEntity.ok(result);
	}
	
	/**
	 * Merges posted field values into entries already in the session list and never adds or
	 * removes entries, so the logged sizes stay the same. How an incoming entry finds its stored
	 * entry depends on its action: ONE by KEY map, ONE_INSERT by the key fields of the ONE models,
	 * and INSERT or UPDATE by KEY map or, without one, by the row and column key fields.
	 */
	@RequestMapping(value = "/{moduleID}/updatematrixsession", method = RequestMethod.POST, produces = { "application/javascript;charset=utf-8", "application/json;charset=UTF-8", "application/json" })
	public ResponseEntity<String> updateSessionMatrix(@PathVariable String moduleID, HttpServletRequest request, HttpServletResponse response, @RequestBody List<ModuleSessionM> paramsJsonData,
			@RequestParam(required = false) String cbMethod) throws Exception {
		if (!isValidCallbackName(cbMethod)) {
			return ResponseEntity.badRequest().build();
		}
		 
		HashMap hResult = new HashMap();
		String result = "";
		
		String moduleSession = moduleID+"_session";
		String entityID = (String) request.getSession().getAttribute("entityID");
		logger.debug("entityID :"+entityID);
		MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);		
		Vector vStoreActionList = masterForm.getStoreActionList();
		Vector vMasterRowColumn = masterForm.getvMasterRowColumn();
		
		logger.debug("vStoreActionList size :"+vStoreActionList.size());
		logger.debug("vMasterRowColumn size :"+vMasterRowColumn.size());
		
		try {
			logger.debug("paramsJsonData :"+paramsJsonData);
			Vector<MatrixPropM> vAllModelMS = masterForm.getVMasterModelMs();
			String tableOneHeaderID = "";
			String tableColHeaderID = "";
			String tableDataID = "";
			// These lists come from the models' mappingKey. ONE fields marked "Y" go into vKeyOne,
			// and DATA fields marked "R" or "C" go into vKeyRow or vKeyColumn. GUI-only fields are
			// left out.
			Vector vKeyOne = new Vector();
			Vector vKeyRow = new Vector();
			Vector vKeyColumn = new Vector();
			
			for(MatrixPropM mtxPropM : vAllModelMS) {
				if(mtxPropM.getShowType().equalsIgnoreCase("ONE")) {
					if("Y".equalsIgnoreCase(mtxPropM.getOnlyGuiFlag())) {
						//Only on View (GUI) Not save in DB
					}else {
						logger.debug("### mtxPropM.getOnlyGuiFlag() -> "+mtxPropM.getOnlyGuiFlag());
						String fieldID = mtxPropM.getFieldID();
						logger.debug("### fieldID -> "+fieldID);
						if("Y".equals(mtxPropM.getMappingKey())) {
							vKeyOne.add(fieldID);
						}
						tableOneHeaderID = mtxPropM.getTableID();
					}
				}else if(mtxPropM.getShowType().equalsIgnoreCase("COLUMN")) {
					tableColHeaderID = mtxPropM.getTableID();
				}else if(mtxPropM.getShowType().equalsIgnoreCase("DATA")) {
					if("Y".equalsIgnoreCase(mtxPropM.getOnlyGuiFlag())) {
						//Only on View (GUI) Not save in DB
					}else {
						logger.debug("### mtxPropM.getOnlyGuiFlag() -> "+mtxPropM.getOnlyGuiFlag());
						String fieldID = mtxPropM.getFieldID();
						logger.debug("### fieldID -> "+fieldID);
						if("R".equals(mtxPropM.getMappingKey())) {
							vKeyRow.add(fieldID);
						}
						if("C".equals(mtxPropM.getMappingKey())) {
							vKeyColumn.add(fieldID);
						}
					}
				}
			}

			logger.debug("tableOneHeaderID :"+tableOneHeaderID);
			logger.debug("tableColHeaderID :"+tableColHeaderID);
			
			for (int i = 0; i < paramsJsonData.size(); i++) {
				ModuleSessionM moduleSessionM = paramsJsonData.get(i);
				logger.debug("moduleSessionM :"+moduleSessionM.getTableAction());
				logger.debug("moduleSessionM   :"+moduleSessionM.getTableData());
				HashMap hMode = new HashMap();
				HashMap hTable = new HashMap();
				HashMap hDataJson  = moduleSessionM.getTableData();
				// hKeyJson may be null. For INSERT or UPDATE it selects between matching by KEY
				// map and matching by cell keys.
				HashMap hKeyJson 	= (HashMap) hDataJson.get("KEY");
				
				// Every stored entry is checked against each posted entry, so all stored entries
				// that match are updated, not just the first.
				for(int j=0; j< vStoreActionList.size(); j++) {
					HashMap hStoreActions = (HashMap) vStoreActionList.get(j);
					Iterator actions = hStoreActions.keySet().iterator();
					while(actions.hasNext()) {
						Object key = actions.next();
						logger.debug("AjaxUpdateMatrix : key before="+key);
						// A stored ONE entry and a posted ONE entry match when their KEY maps are
						// equal. Only the first table key of the stored entry is examined.
						if(key.toString().equals("ONE") && moduleSessionM.getTableAction().equals("ONE") ) {
							HashMap hDataTable = (HashMap)hStoreActions.get(key);
							Vector vTableKey = new Vector(hDataTable.keySet());
							String tableID = (String)vTableKey.get(0);
							HashMap hData = (HashMap)hDataTable.get(tableID);
							logger.debug("One header AjaxUpdateMatrix : hData before="+hData);
							HashMap hKey = (HashMap)hData.get("KEY");
							logger.debug("One header AjaxUpdateMatrix : hKey before="+hKey);
							logger.debug("One header AjaxUpdateMatrix : hKeyJson before="+hKeyJson);
							if(hKey.equals(hKeyJson)) {
								// Posted values overwrite stored ones field by field, and stored
								// fields that were not posted stay. For example, stored {A:1,B:2}
								// merged with posted {B:3} becomes {A:1,B:3}.
								Map tmp = new HashMap<>(hDataJson);
								hData.keySet().removeAll(tmp.keySet());
								hData.putAll(tmp);
							}
						}else if(key.toString().equals("ONE_INSERT") && moduleSessionM.getTableAction().equals("ONE_INSERT")) {
							HashMap hDataTable = (HashMap)hStoreActions.get(key);
							Vector vTableKey = new Vector(hDataTable.keySet());
							String tableID = (String)vTableKey.get(0);
							HashMap hData = (HashMap)hDataTable.get(tableID);
							logger.debug("One Insert AjaxUpdateMatrix : hData before="+hData);
							// matchKey starts false and stays true only if every key field is
							// equal as a String. An empty vKeyOne therefore matches nothing.
							boolean matchKey = false;
							for(Object fieldKey : vKeyOne) {
								String dataJson = (String)hDataJson.get(fieldKey);
								String dataSession = (String)hData.get(fieldKey);
								if(dataJson.equals(dataSession)) {
									matchKey = true;
								}else {
									matchKey = false;
									break;
								}
							}
							
							if(matchKey) {
								Map tmp = new HashMap<>(hDataJson);
								hData.keySet().removeAll(tmp.keySet());
								hData.putAll(tmp);
							}
						}else if((key.toString().equals("INSERT") || key.toString().equals("UPDATE")) && 
								(moduleSessionM.getTableAction().equals("INSERT") || moduleSessionM.getTableAction().equals("UPDATE")) ) {
							HashMap hDataTable = (HashMap)hStoreActions.get(key);
							Vector vTableKey = new Vector(hDataTable.keySet());
							String tableID = (String)vTableKey.get(0);
							HashMap hData = (HashMap)hDataTable.get(tableID);
							logger.debug("Insert/Update AjaxUpdateMatrix : hData before="+hData);
							// Without a KEY map, a cell is found by its row and column key values
							// together. For example, with row key ROW_ID and column key COL_ID,
							// {ROW_ID:"3",COL_ID:"5",VAL:"9"} updates the stored entry whose
							// ROW_ID is "3" and COL_ID is "5".
							if(null == hKeyJson) {
								boolean matchKey = false;
								// all row and column keys must be equal
								Vector vKeyCell = new Vector(vKeyRow);
								vKeyCell.addAll(vKeyColumn);
								for(Object fieldKey : vKeyCell) {
									String dataJson = (String)hDataJson.get(fieldKey);
									String dataSession = (String)hData.get(fieldKey);
									if(dataJson.equals(dataSession)) {
										matchKey = true;
									}else {
										matchKey = false;
										break;
									}
								}
								
								
								if(matchKey) {
									Map tmp = new HashMap<>(hDataJson);
									hData.keySet().removeAll(tmp.keySet());
									hData.putAll(tmp);
								}
							}else {
								HashMap hKey = (HashMap)hData.get("KEY");
								// With a KEY map, the stored entry matches when its "KEY" map is
								// equal to the posted one.
								if(hKeyJson.equals(hKey)) {
										Map tmp = new HashMap<>(hDataJson);
										hData.keySet().removeAll(tmp.keySet());
										hData.putAll(tmp);
								}
							}
							logger.debug(" AjaxUpdateMatrix : hData ="+hData);
						}
					}
				}
			}
			logger.debug("vStoreActionList size after :"+vStoreActionList.size());
			logger.debug("vMasterRowColumn size after :"+vMasterRowColumn.size());
			
			String schemaName = MasterUtil.getDynamicSchema(request);
			new ControlDatabaseManageBean(null, schemaName);
			ControlDAO controlDAO = ControlDAOFactory.getControlDAO(entityID,schemaName); 
	 
			// Dates are converted after the merge, so posted date strings are turned into
			// java.sql.Date in the stored maps.
			HashMap hProcessFiled = processFiledDate(vStoreActionList,entityID,controlDAO);
			if(hProcessFiled.get("S")!=null && hProcessFiled.get("M")!=null){
				logger.debug("Error Formate Dates.");
				hResult.put("MESSAGE", hProcessFiled.get("M"));
				hResult.put("STATUS", hProcessFiled.get("S"));
				result = cbMethod+"("+mapper.writeValueAsString(hResult)+");";
				return ResponseEntity.accepted().body(result);
			}
		} catch(Exception e){
			e.printStackTrace();
			hResult.put("MESSAGE", e.getLocalizedMessage());
			hResult.put("STATUS", "Failed.");
			result = cbMethod+"("+mapper.writeValueAsString(hResult)+");";
			return ResponseEntity.accepted().body(result);
		}

			
		hResult.put("MESSAGE", "Ok");
		hResult.put("STATUS", "Success.");
		result = cbMethod+"("+mapper.writeValueAsString(hResult)+");";

	   return ResponseEntity.ok(result);
	}
	
	
	/**
	 * Walks each stored action and converts the date-typed fields of its table data in place into
	 * java.sql.Date. Column types come from getFieldInfoInsertDelete for INSERT and ONE_INSERT,
	 * and from getFieldInfoUpdate, with key names, for UPDATE and ONE; other actions are skipped.
	 * Returns an empty map on success. When a field fails, "M" holds "field:value" and "S" holds a
	 * status, and a later failure overwrites an earlier one.
	 */
	public HashMap processFiledDate(Vector allProcess,String entityID,ControlDAO controlDao) throws Exception{
       logger.debug("##allProcess ==> "+allProcess);
       logger.debug("##allProcess.size==> "+allProcess.size());

       HashMap hResult = new HashMap();
       String sDate = "";
       // sDate, sqlDate and lDate are shared by every field and action; sqlDate is cleared before
       // each attempt so a failed parse cannot carry an earlier value.
       java.sql.Date sqlDate = null;
       Long lDate= 0L;
       try{ 
       for(int iProcess = 0; iProcess<allProcess.size();iProcess++){
          HashMap hProcess = (HashMap)allProcess.get(iProcess);
          logger.debug("##hProcess==> "+hProcess);
          Vector vProcess = new Vector(hProcess.keySet());
          logger.debug("##vProcess ===> "+vProcess);
          for(int pro = 0; pro<vProcess.size();pro++){
              String process = (String)vProcess.get(pro);
              logger.debug("hProcess.get(process) ==> "+hProcess.get(process));

              if("INSERT".equalsIgnoreCase(process) || "ONE_INSERT".equalsIgnoreCase(process)){

                  HashMap updateHashMap = (HashMap)hProcess.get(process);
                  Vector vTableName = new Vector(updateHashMap.keySet());
                  if(vTableName!=null && vTableName.size() > 0){
                      // Only the first table key is used; the INSERT and ONE_INSERT entries built
                      // by the endpoints hold exactly one.
                      String tableName = (String)vTableName.get(0);
                      logger.debug("## insert_tableName ==> "+tableName);
                      
                      HashMap hDataType = controlDao.getFieldInfoInsertDelete(tableName,entityID);
                      logger.debug("hDataType 1 : "+hDataType);
                      HashMap hFieldData = (HashMap)updateHashMap.get(tableName);
                      
                      // Only the column definitions (the map's values) are scanned; findFieldDates
                      // casts each one to FieldDetailsM.
                      Vector vTypeDate = findFieldDates(new Vector(hDataType.values()));
                      logger.debug("##vTypeDate ==> "+vTypeDate);
                      for(int filed = 0; filed<vTypeDate.size(); filed++){
                          logger.debug("##vTypeDate2 ==> "+vTypeDate.get(filed));
                          // A successful conversion breaks out at once. A failing field is retried
                          // up to hFieldData.size() times with the same value and the same result.
                          for(int front = 0; front < hFieldData.size(); front++){
                              // A date column that is missing from the data or holds null is left
                              // alone.
                              if(hFieldData.get(vTypeDate.get(filed))!=null){
                                  logger.debug("############"+vTypeDate.get(filed)+"==> "+(hFieldData.get(vTypeDate.get(filed))));
                                  logger.debug("##Class Type : "+(hFieldData.get(vTypeDate.get(filed))).getClass());
                                  try{
                                      logger.debug("###Index : "+front);
                                      sqlDate = null;
                                      // Here the class must be exactly java.sql.Date, String or
                                      // Long. Any other type leaves sqlDate null; the
                                      // sqlDate.getClass() call below then throws, so that field
                                      // is reported in M and S.
                                      if((hFieldData.get(vTypeDate.get(filed))).getClass()==Date.class){  
                                          sqlDate = (Date)hFieldData.get(vTypeDate.get(filed));                          
                                      }else if((hFieldData.get(vTypeDate.get(filed))).getClass()==String.class){
                                          sDate = (String)hFieldData.get(vTypeDate.get(filed));
                                          logger.debug("=====sDate======="+sDate);
                                          // Strings are tried against the first pattern, then
                                          // dd/MM/yyyy, and last as epoch milliseconds.
                                          // Date.valueOf throws IllegalArgumentException on text
                                          // it cannot read, and that exception is caught below.
                                          if(isLegalDate(sDate,"yyyy-mm-dd")){  //2018-01-29
                                              sqlDate = Date.valueOf(sDate);
                                          }else if(isLegalDate(sDate,"dd/MM/yyyy")){ //07/02/2018

                                               // The day/month/year string is parsed with a
                                               // single-M pattern after the strict check has
                                               // passed. DisplayFormatUtil turns the resulting
                                               // java.util.Date into the stored value.
                                               SimpleDateFormat f = new SimpleDateFormat("dd/M/yyyy");
                                               java.util.Date d = f.parse(sDate);
                                               sqlDate = DisplayFormatUtil.parseDate(d);    
                                          }else{
                                              // For example, "1000" becomes java.sql.Date(1000L),
                                              // while "abc" throws NumberFormatException and sets
                                              // M to "FIELD:abc".
                                              lDate = Long.parseLong(sDate);
                                              sqlDate = new java.sql.Date(lDate.longValue());
                                          }
                                      }else if((hFieldData.get(vTypeDate.get(filed))).getClass()==Long.class){
                                          lDate = (Long)hFieldData.get(vTypeDate.get(filed));
                                          logger.debug("=====lDate======="+lDate);
                                          sqlDate = new java.sql.Date(lDate.longValue());
                                      }
                                      logger.debug("############ sDate ==> "+sDate);
                                      logger.debug("############ sqlDate ==> "+sqlDate);
                                      logger.debug("############ sqlDate.class ==> "+sqlDate.getClass());
                                      // The converted value replaces the original in the same map
                                      // the session holds.
                                      hFieldData.put(vTypeDate.get(filed),sqlDate);
                                      logger.debug("###### list ==> "+hFieldData);
                                      break;
                                  }catch(Exception e){
                                      hResult.put("M", vTypeDate.get(filed)+":"+hFieldData.get(vTypeDate.get(filed)));
                                      hResult.put("S", "Fialed FormatDate.");  
                                      logger.debug("#### hResult : "+hResult);                        
                                  }                          
                              }////end if check null
                          } 
                      }
                      updateHashMap.put(tableName,hFieldData);
                      logger.debug("##updateHashMap ==> "+updateHashMap.get(tableName));                     
                  }
              }else if("UPDATE".equalsIgnoreCase(process) || "ONE".equalsIgnoreCase(process)){
                  HashMap updateHashMap = (HashMap)hProcess.get(process);
                  Vector vTable = new Vector(updateHashMap.keySet());
                  
                  String tableName ="";
                  String Field ="";
                  // The table is the last key that is not MODULE_FIELD_KEY; when no such key
                  // exists, tableName stays "".
                  for(int tb = 0;tb< vTable.size();tb++){
					if (!"MODULE_FIELD_KEY".equalsIgnoreCase((String)vTable.get(tb))) {
						tableName = (String) vTable.get(tb);
					}
                  } 
                  logger.debug("##table as "+tableName);   
                  Vector vModuleKey = (Vector)updateHashMap.get("MODULE_FIELD_KEY"); 
                  logger.debug("##updateHashMap "+updateHashMap);
                  // ONE entries, and UPDATE entries not written by setSessionModule, have no
                  // stored key list, so every field name of the data is passed as the key list.
                  if(null == vModuleKey) {
                  	HashMap hData = (HashMap)updateHashMap.get(tableName);
                  	vModuleKey = new Vector(hData.keySet());
                  }
                  
                  HashMap hFieldData = (HashMap)updateHashMap.get(tableName);
                  logger.debug("##vModuleFields ==> "+hFieldData);     
                  logger.debug("##listSize ==>"+hFieldData.size());  
                  HashMap hDataType = controlDao.getFieldInfoUpdate(tableName,entityID, vModuleKey);
                  Vector vTypeDate = findFieldDates(new Vector(hDataType.values()));
                  for(int filed = 0; filed<vTypeDate.size(); filed++){
                      logger.debug("##vTypeDate ==> "+vTypeDate.get(filed));
                      for(int idx =0; idx<hFieldData.size(); idx++){
                          if(hFieldData.get(vTypeDate.get(filed))!=null){
                              logger.debug("############"+vTypeDate.get(filed)+"==>"+hFieldData.get(vTypeDate.get(filed))+"<==");
                              try{
                                  sqlDate = null;
                                  // Unlike the INSERT branch, instanceof also accepts subclasses
                                  // of java.sql.Date and the other types. The formats tried and
                                  // the write-back are the same.
                                  if((hFieldData.get(vTypeDate.get(filed))) instanceof Date){  
                                                              
                                      sqlDate = (Date)hFieldData.get(vTypeDate.get(filed));                          
                                  }else if((hFieldData.get(vTypeDate.get(filed))) instanceof String){
                                      sDate = (String)hFieldData.get(vTypeDate.get(filed));
                                      logger.debug("=====sDate======="+sDate);
                                      if(isLegalDate(sDate,"yyyy-mm-dd")){  //2018-01-29
                                          sqlDate = Date.valueOf(sDate);
                                      }else  if(isLegalDate(sDate,"dd/MM/yyyy")){ //07/02/2018
                                           SimpleDateFormat f = new SimpleDateFormat("dd/M/yyyy");
                                           java.util.Date d = f.parse(sDate);
                                           sqlDate = DisplayFormatUtil.parseDate(d);       
                                      }else{
                                          lDate = Long.parseLong(sDate);
                                          sqlDate = new java.sql.Date(lDate.longValue());
                                      }
                                  }else if((hFieldData.get(vTypeDate.get(filed))) instanceof Long){
                                      lDate = (Long)hFieldData.get(vTypeDate.get(filed));
                                      logger.debug("=====lDate======="+lDate);
                                      sqlDate = new java.sql.Date(lDate.longValue());
                                  }
                                  
                                  logger.debug("############ sqlDate ==> "+sqlDate);
                                  logger.debug("############ sqlDate.class ==> "+sqlDate.getClass());
                                  hFieldData.put(vTypeDate.get(filed),sqlDate);
                                  logger.debug("###### list ==> "+hFieldData);
                                  break;
                              }catch(Exception e){
                                  // Same failure record as the INSERT branch: the last failing
                                  // "field:value" is kept.
                                  hResult.put("M", vTypeDate.get(filed)+":"+hFieldData.get(vTypeDate.get(filed)));
                                  hResult.put("S", "Fialed FormatDate.");                          
                              }                          
                          }////end if check null
                      }
                  }
                  updateHashMap.put(tableName,hFieldData);
                  logger.debug("##updateHashMap ==> "+updateHashMap.get(tableName));
              }
          }
       }  
       }catch(Exception e){
          // Failures outside the per-field try, such as a missing table map or a DAO error, are
          // only logged. The partly filled hResult is returned, and callers treat a missing S or M
          // as success.
          logger.error(e);
       }   
      return hResult;
    }
    
    @SuppressWarnings("unchecked")
    public Vector findFieldDates(Vector vfieldIDs)throws Exception{
       
       Vector vResult  = new Vector();
       try{      
           for(int i = 0;i<vfieldIDs.size();i++){
              FieldDetailsM fieldM = (FieldDetailsM)vfieldIDs.get(i);
              if(fieldM.getDataType().equalsIgnoreCase("DATE") || fieldM.getDataType().equalsIgnoreCase("TIMESTAMP") || fieldM.getDataType().equalsIgnoreCase("DATETIME")){
                  logger.debug("## filedTypeDateID ===> "+fieldM.getFieldName());
                  vResult.addElement(fieldM.getFieldName());
              }
           }
           
       }catch(Exception e){
            logger.error("##getConnection :"+e);
            throw new Exception(e.getMessage());
       }
       logger.debug("## findFieldDates ==> "+vResult);
       return vResult;
    }
    
    
    private static boolean isValidCallbackName(String cbMethod) {
        // A missing callback is allowed; a given one must match the whole identifier pattern, not
        // only part of it.
        return cbMethod == null || CALLBACK_NAME_PATTERN.matcher(cbMethod).matches();
    }
    
    /**
     * Parses strictly from position 0 and returns true when parsing succeeds, without requiring
     * the whole string to be used. So a valid value followed by extra characters still counts as
     * legal, while a day of 32 or a month of 13 returns false.
     */
    public static boolean isLegalDate(String stringDate,String dateFormat){
           SimpleDateFormat sdf = new SimpleDateFormat(dateFormat); 
           // With lenient mode off, out-of-range fields are rejected instead of rolling over into
           // the next month or year.
           sdf.setLenient(false); 
           return sdf.parse(stringDate,new ParsePosition(0))!=null;
	}


}
