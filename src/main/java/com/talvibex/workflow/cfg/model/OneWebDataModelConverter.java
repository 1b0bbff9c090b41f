/*
 * Converts entity data between the session-backed form model and a bean class that
 * ClassGeneratorUtils builds from a BOStructure tree. The tree has two levels below the root:
 * grouping children, then one child per module ID. Each module is treated as single-row or
 * multi-row depending on its TabMouleM relation type. entityModelToBean reads entity data into a
 * nested map and lets Jackson fill the bean. beanToEntityModel goes the other way: it serializes
 * the bean to JSON, writes single-row fields into session maps, rebuilds the INSERT/UPDATE store
 * actions of multi-row modules, and returns the JSON the current tab needs.
 */
package com.talvibex.workflow.cfg.model;

import com.talvibex.context.RequestContext;
import com.talvibex.mapping.BOStructure;
import com.talvibex.mapping.BOTypes;
import com.talvibex.mapping.ClassGeneratorUtils;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DatePropM;
import com.master.model.ModuleFieldM;
import com.master.model.TabMouleM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class OneWebDataModelConverter {

	private static final transient Logger logger = Logger
			.getLogger(OneWebDataModelConverter.class);


	/**
	 * Builds a map of grouping-child name to a module map, then to module data. For example
	 * {group: {modA: {...}, modB: [{...}, {...}]}} has a single-row modA and a two-row modB.
	 * Jackson's convertValue then maps it onto the generated class. Returns null when boStructure
	 * is null. On any failure, the partly built map is logged and the exception is rethrown.
	 */
	public Object entityModelToBean(HttpServletRequest request, String entityID, BOStructure boStructure, Map<String, Map> entityData) throws Exception{
		logger.debug("entityData: "+entityData);
		Map<String, Object> entityDataMap = new HashMap<String, Object>();
		try{
			if(boStructure==null)
				return null;
			// TabMouleM entries supply each module's relation type. A module without an entry is
			// logged with a stack trace and skipped, so the bean simply has no data for it.
			Map<String, TabMouleM> tabMouleMMap = EAFManualUtil.getTabMouleMMap(request, entityID);
			// dummyBOName
			for(Entry<String, BOStructure> entryDummy : boStructure.getChilds().entrySet()){
				BOStructure dummy = entryDummy.getValue();
				// moduleBOName
				Map<String, Object> moduleDataMap = new HashMap<String, Object>();
				for(Entry<String, BOStructure> entry : dummy.getChilds().entrySet()){
					String moduleID = entry.getKey();
					BOStructure structure = entry.getValue();
					TabMouleM tabMouleM = tabMouleMMap.get(moduleID);
					if(tabMouleM==null){
						logger.warn(""
								, new RuntimeException("[entityModelToBean] Failed convert entity["+entityID+"] data [module="+moduleID+"] to bean, TabMouleM["+moduleID+"] is null."));
						continue;
					}
					// MAIN and ONE relations hold one row, so the module value is a single
					// HashMap. Any other relation becomes a list.
					if(("MAIN".equalsIgnoreCase(tabMouleM.getRelationType()))|| ("ONE".equalsIgnoreCase(tabMouleM.getRelationType()))){
						HashMap hData = EAFManualUtil.getDataHashMapFromResultDB(moduleID, entityData);
						logger.debug("entityModelToBean : "+"module : "+moduleID+" --> "+hData);
						moduleDataMap.put(moduleID, hData);
					}else{
						// The module node is marked as a list before findClass runs on the same
						// tree further down.
						structure.setList(true);
						MasterFormHandler masterForm = EAFManualUtil.getModuleForm(request, moduleID);
						Vector vStoreAction = masterForm.getStoreActionList();
						List dataList= new ArrayList();
						// The row count is the size of the module form's store-action list, and
						// row i is read with index i. A null list gives an empty row list.
						if(vStoreAction!=null){
							for (int i = 0; i < vStoreAction.size(); i++) {
								HashMap hData = EAFManualUtil.getDataHashMapFromResultDB(moduleID, entityData,i);
								dataList.add(hData);
							}
						}
						logger.debug("entityModelToBean : "+"module : "+moduleID+" --> "+dataList);
						moduleDataMap.put(moduleID, dataList);
					}
				}
				entityDataMap.put(entryDummy.getKey(), moduleDataMap);
				
			}
			
			
			logger.debug("entityDataMap: "+entityDataMap);
			
			Class<?> c = ClassGeneratorUtils.findClass(boStructure,true);
			
			ObjectMapper objectMapper = new ObjectMapper();
			
				// Jackson binds directly to fields, with getters, setters and creators turned off.
				// Unknown keys in the map are ignored, so extra module data does not fail the
				// conversion.
				objectMapper.setVisibilityChecker(objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
			            .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
			            .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
			            .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
			            .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
				
			objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			
			objectMapper.setDateFormat( new SimpleDateFormat("dd/MM/yyyy hh:mm:ss", Locale.US));
			
			Object o = objectMapper.convertValue(entityDataMap, c);
			
			logger.debug("getDateFormat = "+objectMapper.getDateFormat());
			logger.debug("o = "+objectMapper.writeValueAsString(o));
			
			return o;
		}catch (Exception e) {
			logger.error("entityDataMap: "+entityDataMap, e);
			throw e;
		}
	}
	
	/**
	 * Logs the dotted path of each child whose type is not BOTypes.OBJECT and recurses into OBJECT
	 * children after pushing their name. Building a leaf path pops the stack down to empty.
	 * Because each popped name is prepended, a stack of [a, b] and a leaf x gives a.b.x.
	 */
	public static void dumpBOStructure(String rootBOName, BOStructure boStructure, Stack<String> fieldStack){
		for(Entry<String, BOStructure> entry : boStructure.getChilds().entrySet()){
			BOStructure child = entry.getValue();
			if(BOTypes.OBJECT.equals(child.getType())){
				fieldStack.push(child.getName());
				dumpBOStructure(rootBOName, child, fieldStack);
				continue;
			}
			String fieldStruckture = child.getName();
			if(!fieldStack.isEmpty()){
				while(!fieldStack.isEmpty()){
					fieldStruckture = fieldStack.pop()+"."+fieldStruckture;
				}
			}else{
				fieldStruckture = child.getName();
			}
			logger.debug("# "+rootBOName+"."+fieldStruckture);
		}
	}
	
	/**
	 * Returns a JSONObject keyed by module ID, holding the field values of single-row modules that
	 * are MAIN or on the current tab. It also carries an optional RELOAD array. Side effects:
	 * session row maps are updated in place, and each multi-row module's store-action list, form
	 * session attribute and entity result-to-DB entry are replaced.
	 */
	public JSONObject beanToEntityModel(HttpServletRequest request, String entityID,BOStructure boStructure, Object beanData,Set<String> listModuleMapping) throws Exception{
		JSONObject result = new JSONObject();
		try{
			// The current tab ID comes from RequestContext. It decides which modules are echoed
			// back in the result and which multi-row modules can be reloaded.
			String currentTab = (String) RequestContext.getAttribute("_OneWeb_CURRENT_TAB");
			logger.debug("Request currentTab ="+currentTab);
			Map<String, TabMouleM> tabMouleMMap = EAFManualUtil.getTabMouleMMap(request, entityID);
			Class<?> c = ClassGeneratorUtils.findClass(boStructure,true);
			JSONArray listLoadModule = new JSONArray();
			List<String> listModuleInCurrentTab = new ArrayList<String>();
			// dummyBOName
			for (Entry<String, BOStructure> entryDummy : boStructure.getChilds().entrySet()) {
				BOStructure dummy = entryDummy.getValue();
				logger.debug("dummy="+dummy);
				for (Entry<String, BOStructure> entry : dummy.getChilds()
						.entrySet()) {
					String moduleID = entry.getKey();
					BOStructure structure = entry.getValue();
					boolean putResult = false;
					logger.debug("moduleID : "+moduleID);
					TabMouleM tabMouleM = tabMouleMMap.get(moduleID);
					if(tabMouleM==null){
						logger.warn(""
								, new RuntimeException("[entityModelToBean] Failed convert entity["+entityID+"] data [module="+moduleID+"] to bean, TabMouleM["+moduleID+"] is null."));
						continue;
					}
					logger.debug("tabID : "+tabMouleM.getTabID());
					// putResult is true for MAIN modules and for any module on the current tab,
					// and only such modules have their fields put into the result.
					if("MAIN".equalsIgnoreCase(tabMouleM.getRelationType())||tabMouleM.getTabID().equals(currentTab))
						putResult = true;
					if(("MANY".equalsIgnoreCase(tabMouleM.getRelationType()))&&tabMouleM.getTabID().equals(currentTab))
						listModuleInCurrentTab.add(moduleID);
					
					if (("MAIN".equalsIgnoreCase(tabMouleM.getRelationType()))|| ("ONE".equalsIgnoreCase(tabMouleM.getRelationType()))) {
						ObjectMapper mapper = new ObjectMapper();
						// The bean is serialized with a default ObjectMapper and parsed into
						// org.json. Each top-level key is a grouping child holding an object per
						// module ID.
						String jsonFormString = mapper.writeValueAsString(beanData);
						JSONObject jsonAllData=new JSONObject(jsonFormString);
						for(final Object refKey : jsonAllData.keySet()) {
						   logger.debug("refKey"+refKey);
						   JSONObject jsonMD=(JSONObject) jsonAllData.get((String) refKey);
						   logger.debug("jsonMD : "+jsonMD);
						   JSONObject jsonField =(JSONObject) jsonMD.get(moduleID);
						   logger.debug("jsonField : "+jsonField);
						   MasterFormHandler masterFormModule = EAFManualUtil.getModuleForm(request, moduleID);
						   for(final Object field : jsonField.keySet()) {
							   boolean dataFlag=false;
							   boolean buddhistFlag=false;
							   boolean multiFlag=false;
							   // Finds the cached field definition whose field ID matches the JSON
							   // key. Object type DB marks a date, with its Buddhist flag taken
							   // from the DatePropM cached under the field's mfID. Type MSL marks
							   // a multi-select. The loop stops at the first match.
							   Vector<ModuleFieldM> vField = (Vector<ModuleFieldM>) MasterCacheUtil.hModuleField.get(moduleID);
							   for(ModuleFieldM mField:vField){
								   String mfID = mField.getMfID();
								   String fieldName = mField.getFieldID();
								   if(((String) field).equals(fieldName)){
									   String objType = mField.getObjType();
									   if(objType.equals("DB")){
										   HashMap hAllObject = (HashMap) MasterCacheUtil.hAllObject.get(moduleID);
										   HashMap hAllDate =(HashMap) hAllObject.get("DB");
										   DatePropM dateM = (DatePropM) hAllDate.get(mfID);
										   dataFlag=true;
										   if(dateM.isBuddhistFlag()){
											   buddhistFlag=true;
										   }
									   }else if(objType.equals("MSL")){
										   multiFlag=true;
									   }
									   break;
								   }
							   }
							   // The map returned for the module's session data is updated in
							   // place, so these writes reach the session-held form data.
							   HashMap hData = EAFManualUtil.getDataHashMapFromSession(moduleID, request);
							   // Only non-null date values are converted. A null date falls
							   // through to the plain branch below and is stored as null.
							   if(dataFlag&&(null!=jsonField.get(((String) field)))&&!(JSONObject.NULL.equals(jsonField.get(((String) field))))){
								   String convertDate="";
								   Date jsonDate= new Date();
								   // The JSON date text is parsed as yyyy-MM-dd and formatted as
								   // dd/MM/yyyy. The th-TH locale makes the formatter use Java's
								   // Buddhist calendar, so the displayed year is 543 higher. The
								   // session map gets the Date from DisplayFormatUtil.parseDate,
								   // not the display string.
								   if(buddhistFlag){
									   DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",new Locale("th", "TH")); //in Thai Calendar
									   jsonDate=DisplayFormatUtil.StringToDate((String) jsonField.get(((String) field)), "yyyy-MM-dd");
									   convertDate=dateFormat.format(jsonDate);
								   }else{
									   DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
									   logger.debug("jsonField.get(field) : "+jsonField.get((String) field));
									   jsonDate=DisplayFormatUtil.StringToDate((String) jsonField.get(((String) field)), "yyyy-MM-dd");
									   logger.debug("jsonDate : "+jsonDate);
									   convertDate=dateFormat.format(jsonDate);
									   logger.debug("convertDate : "+convertDate);
								   }
								   // The converted display string replaces the JSON value only for
								   // modules returned to the client.
								   if(putResult)
									   jsonField.put((String) field, convertDate);
								   hData.put((String) field, DisplayFormatUtil.parseDate(jsonDate));
							   }else{
								   // A multi-select JSON array becomes a Vector of strings. A JSON
								   // null gives an empty Vector rather than null.
								   if(multiFlag){
									   logger.debug( " Multiselect jsonField.get(field) : "+jsonField.get((String) field));
									   Vector listdata = new Vector();
									   JSONArray jArray = JSONObject.NULL.equals(jsonField.get((String) field))?null:(JSONArray)jsonField.get((String) field);
									   if (jArray != null) { 
										   for (int i=0;i<jArray.length();i++){ 
											   logger.debug( " valMulti : "+jArray.getString(i));
											   listdata.add(jArray.getString(i));
										   } 
									   }
									    hData.put((String) field, listdata);
								   }else{
									   // JSONObject.NULL is turned into a Java null so the session
									   // map never holds the org.json sentinel.
									   hData.put((String) field, jsonField.get((String) field)==JSONObject.NULL?null:jsonField.get((String) field));
								   }
							   }
							   
						   }
						   if(putResult)
							   result.put(moduleID, jsonField);
						}

					} else {
						// Multi-row modules are rebuilt from the bean's array. Each row becomes
						// {mode: {tableID: row}}, where mode is UPDATE if the row matches an
						// existing session row by key and INSERT otherwise.
						MasterFormHandler masterForm = EAFManualUtil.getModuleForm(request, moduleID);
						String tableID = masterForm.getModuleM().getTableID();
						Vector vStoreAction = masterForm.getStoreActionList();
						Vector vStoreActionTmp = new Vector();
						ObjectMapper mapper = new ObjectMapper();
						String jsonFormString = mapper.writeValueAsString(beanData);
						JSONObject jsonAllData=new JSONObject(jsonFormString);
						for(final Object key : jsonAllData.keySet()) {
							   logger.debug("key : "+(String) key);
							   JSONObject jsonMD=(JSONObject) jsonAllData.get((String) key);
							   logger.debug("jsonMD : "+jsonMD);
							   JSONArray jsonFieldAry =(JSONArray) jsonMD.get(moduleID);
							   logger.debug("jsonFieldAry : "+jsonFieldAry);
							   for(final Object jsonField : jsonFieldAry){
									HashMap hModeData = new HashMap();
									HashMap hTableData = new HashMap();
									HashMap hData = new HashMap();
									logger.debug("jsonobjfield : "+jsonField);
									JSONObject jsonObjF=(JSONObject) jsonField;
									for(final Object field : jsonObjF.keySet()) {
										logger.debug("jsonField : "+(String) field+" : "+jsonObjF.get((String) field));
										hData.put((String) field, jsonObjF.get((String) field)==JSONObject.NULL?null:jsonObjF.get((String) field));
									}
									logger.debug("hData : "+hData);
									// A row matches a store-action index only when every key in
									// that index's session key map equals the row's value for that
									// key. An empty or null key map never matches, so such rows
									// are INSERTs. The first matching index wins.
									boolean sameKey = false;
									HashMap hSessionData = new HashMap();
									if(vStoreAction != null){
										for (int i = 0; i < vStoreAction.size(); i++) {
											HashMap hKey = EAFManualUtil.getDataKeyFromSession(moduleID, request,i);
											if (hKey != null) {
												Vector<String> vKey = new Vector<String>(hKey.keySet());
												for (String keyData : vKey) {
													String keyValue = (String) hKey.get(keyData);
													String checkKeyObj = (String) hData.get(keyData);
						
													if (!keyValue.equals(checkKeyObj)) {
														sameKey = false;
														break;
													} else {
														sameKey = true;
													}
												}
												if (sameKey) {
													hSessionData = EAFManualUtil.getDataHashMapFromSession(moduleID,	request,i);
													break;
												}
											}
										}
									}
									// On a match, the row's values are merged into that session
									// row, and the store action is recorded as UPDATE.
									if(sameKey){
										hSessionData.putAll(hData);
										hTableData.put(tableID, hData);
										hModeData.put("UPDATE", hTableData);
										vStoreActionTmp.add(hModeData);
									}else{
										hTableData.put(tableID, hData);
										hModeData.put("INSERT", hTableData);
										vStoreActionTmp.add(hModeData);
									}
							   }
						}
						// The new list replaces the old store actions wholesale. Session rows that
						// no JSON row matched therefore get no store action.
						masterForm.setStoreActionList(vStoreActionTmp);
						// Resets the per-row index lists so there is one entry for each new store
						// action.
						IndexCBOfmayRows(masterForm, vStoreActionTmp);
						request.getSession().setAttribute(moduleID+"_session", masterForm);
						EntityFormHandler enForm = (EntityFormHandler) request.getSession().getAttribute(entityID+"_session");
						Vector processMoudles=new Vector();
						processMoudles.addAll(masterForm.getStoreActionList());
						// Copies the list into the entity form's result-to-DB map under the module
						// ID. Later changes to the form's list therefore do not alter it.
						enForm.getResultToDBHashMap().put(moduleID, processMoudles);
					}
				}
			}
			// RELOAD lists the modules that are both in listModuleMapping and MANY modules on the
			// current tab. For example, mapping {m1, m2} and current-tab MANY modules [m2, m3]
			// give RELOAD [m2]. RELOAD is omitted when no module qualifies.
			for(String module : listModuleMapping ){
				for(String moduleCheck : listModuleInCurrentTab){
					if(module.equals(moduleCheck))
						listLoadModule.put(module);
				}
			}
			if(listLoadModule.length()>0)
				result.put("RELOAD", listLoadModule);
			
			
			HashMap hMasterData=new HashMap();
			Class<?> c1 = ClassGeneratorUtils.findClass(boStructure,true);
			
			ObjectMapper objectMapper = new ObjectMapper();
			
			objectMapper.setVisibilityChecker(objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
			            .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
			            .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
			            .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
			            .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
				
			objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			
			
			objectMapper.setDateFormat( new SimpleDateFormat("dd/MM/yyyy hh:mm:ss", Locale.US));
			
		}catch (Exception e) {
			logger.error("e : "+e);
			throw e;
		}
		return result;
	}

	/**
	 * Copies every JSON field into hData as is, JSONObject.NULL included, overwriting existing
	 * keys.
	 */
	public void replaceValueInSession(HashMap hData,JSONObject jsonField){
		for(final Object field : jsonField.keySet()) {
			logger.debug("jsonField : "+(String) field+" : "+jsonField.get((String) field));
			hData.put((String) field, jsonField.get((String) field));
		}
	}
	
	/**
	 * Gives the form one empty list per store-action row, for example three rows give three empty
	 * lists. It gives an empty list when MasterUtil.empty reports vStore as empty.
	 */
	public void IndexCBOfmayRows(MasterFormHandler form, Vector<HashMap> vStore)	{

		ArrayList List = new ArrayList();

		if (!MasterUtil.empty(vStore))
		for (HashMap TABLE : vStore) {
			List.add(new ArrayList());
		}
		form.setIndexCBOfmayRows(List);
	}
}
