/*
 * Runs a configured microflow for one request in three steps that share state only through
 * RequestContext. First, prepareModel loads the event action's data-in and data-out config,
 * renames its business-object structures, builds the AD-side bean from the entity data, and stores
 * a MicroflowExecutionHolder with COMMON_EXECUTION registered. Next, execute(MicroflowExecution)
 * runs a registered execution once: COMMON_EXECUTION maps the bean to the PD-side request object
 * and posts it through MicroflowProcessAction, which stores the response. Last, convertModel turns
 * the stored response back into entity JSON. prepareMultiSelect and prepareChkBox separately
 * rewrite each module's result map from session form values.
 */
package com.talvibex.microflow;

import com.syvaza.feature.FT045_MicroflowAR;
import com.talvibex.context.RequestContext;
import com.talvibex.dao.EAFDAOFactory;
import com.talvibex.exception.MissingEAFObjectException;
import com.talvibex.mapping.BOStructure;
import com.talvibex.mapping.BOTypes;
import com.talvibex.mapping.ClassGeneratorUtils;
import com.talvibex.mapping.engine.MappingProcessor;
import com.talvibex.model.ObjEventM;
import com.talvibex.utils.StringUtils;
import com.talvibex.workflow.cfg.model.MicroflowActionConfig;
import com.talvibex.workflow.cfg.model.OneWebDataModelConverter;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterCacheUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

/**
 * Subclasses supply only the flow call through the abstract execute; every static member works on
 * request-scoped attributes rather than on instance state.
 */
@Component
public abstract class MicroflowExecution {

	private static final transient Logger logger = Logger.getLogger(MicroflowExecution.class);

	/**
	 * Returns the raw data-in config bytes; prepareModel treats null as having no data-in mapping
	 * and then leaves the bean null.
	 */
	public static byte[] getDataIn(ObjEventM objModelM) throws IOException{
		return objModelM.getMfdDatain();
	}

	public static byte[] getDataOut(ObjEventM objModelM) throws IOException{
		return objModelM.getMfdDataout();
	}

	/**
	 * Receives the bean built by prepareModel (null when there is no data-in config), the parsed
	 * action config, and the resolved user name.
	 */
	public abstract void execute(Object EAFDataBean,MicroflowActionConfig microflowAction
			,String userName) throws Exception;

	/**
	 * Returns null without touching RequestContext when the feature is off or eventActionId is
	 * empty, and throws MissingEAFObjectException when no event exists for the id. Otherwise it
	 * registers the holder and returns the AD-side bean, which may itself be null.
	 */
	public static Object prepareModel(HttpServletRequest request,String entityID,Map<String, Map> entityData,String eventActionId) throws Exception{
		if(!FT045_MicroflowAR.getInstance().isFeatureUse()){
			return null;
		}

		String currentTabId = request.getParameter("currentTab");

		// The user comes from the session attribute "userName", and "Preview_User" stands in when
		// that attribute is absent.
		String userName = (String) request.getSession().getAttribute("userName");
		if(null == userName){
			userName = "Preview_User";
			logger.debug("prepareModel userName '"+userName+"'");
		}

		if(StringUtils.isEmpty(eventActionId)){
			logger.warn("Skip prepareModel for WorkflowExecution, eventActionId is null or empty");
			return null;
		}

		logger.debug("prepareModel eventActionId '"+eventActionId+"'");

		// The DAO is chosen per entityID, so the same event id is looked up within that entity's
		// data source.
		ObjEventM objEventM = EAFDAOFactory.getEAFDAO(entityID).loadObjEventM(eventActionId,entityID);
		if(objEventM == null){
			throw new MissingEAFObjectException("Event Action id='"+eventActionId+"' not found.");
		}

		Object EAFDataBean = null;

		byte[] jsonDataIn = getDataIn(objEventM);
		byte[] jsonDataOut = getDataOut(objEventM);
		// Both byte arrays are handed over raw; the convertToModel calls below do the parsing, and
		// only for the sides that are present.
		MicroflowActionConfig microflowAction = new MicroflowActionConfig(jsonDataIn,jsonDataOut);
		microflowAction.setObjEventM(objEventM);

		// The data-in bean is built only when data-in config exists; otherwise EAFDataBean stays
		// null and the flow is called with a null object.
		if(jsonDataIn != null){
			microflowAction.convertToModel();
			OneWebDataModelConverter dataModelConverter = new OneWebDataModelConverter();
			// Renaming must come before entityModelToBean and before COMMON_EXECUTION's findClass,
			// because both look structures up by these suffixed names. The IN_ and OUT_ prefixes
			// keep an action's input and output structures distinct, for example Order_IN_7 versus
			// Order_OUT_7.
			resolveBOName(microflowAction.getADSideBO(),"IN_"+eventActionId);
			resolveBOName(microflowAction.getPDSideBO(),"IN_"+eventActionId);
			EAFDataBean = dataModelConverter.entityModelToBean(request,entityID
					,microflowAction.getADSideBO(),entityData);
			logger.debug("prepareModel EAFDataBean '"+EAFDataBean+"'");
		}

		if(jsonDataOut != null){
			// Fills the out-side structures and mappings that convertModel later reads from the
			// stored config.
			microflowAction.convertToModelDataOut();
			resolveBOName(microflowAction.getPDSideBOOut(),"OUT_"+eventActionId);
			resolveBOName(microflowAction.getADSideBOOut(),"OUT_"+eventActionId);
		}

		// The holder is stored under the holder's class name, which is the key that
		// execute(MicroflowExecution) and convertModel read back.
		MicroflowExecutionHolder executionHolder = new MicroflowExecutionHolder();
		executionHolder.setCfgReader(microflowAction);
		executionHolder.setEAFDataBean(EAFDataBean);
		executionHolder.setEventActionId(eventActionId);
		executionHolder.setUserID(userName);

		// Only this shared instance is ever registered, so execute called with any other
		// MicroflowExecution finds no match and does nothing.
		MicroflowExecution microflowExecution = COMMON_EXECUTION;
		executionHolder.addExecution(microflowExecution);
		RequestContext.setAttribute(MicroflowExecutionHolder.class.getName(), executionHolder);
		logger.debug("prepareModel completed '"+eventActionId+"'");
		// The current tab is kept in the request context so later steps of the same request can
		// read it; COMMON_EXECUTION logs it.
		RequestContext.setAttribute("_OneWeb_CURRENT_TAB",currentTabId);
		return EAFDataBean;
	}

    /**
     * Runs the execution only when this request has a holder and the execution is still
     * registered, then unregisters it, so a second call in the same request does nothing. If the
     * run throws, the removal is skipped and the execution stays registered.
     */
    public static void execute(MicroflowExecution execution) throws Exception{
    	MicroflowExecutionHolder executionHolder = (MicroflowExecutionHolder)RequestContext.getAttribute(MicroflowExecutionHolder.class.getName());
    	logger.debug("executionHolder="+executionHolder);
    	if(executionHolder != null && executionHolder.getMicroflowExecutions().contains(execution)){
    		execution.execute(executionHolder.getEAFDataBean(), executionHolder.getCfgReader(),executionHolder.getUserID());
    		executionHolder.getMicroflowExecutions().remove(execution);
    	}
	}

    /**
     * Shared, non-final static instance that prepareModel registers for every request.
     */
    public static MicroflowExecution COMMON_EXECUTION = new MicroflowExecution() {

		@Override
		public void execute(Object EAFDataBean,MicroflowActionConfig microflowAction
				,String userName) throws Exception {

			logger.debug("EAFDataBean ="+new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(EAFDataBean));

            // A fresh MappingProcessor is created per call, so no mapping state is carried between
            // requests.
            MappingProcessor mappingProcessor = new MappingProcessor();
            // Maps the AD side bean into a new PD side object using the data-in mappings; null
            // destination means a fresh object. Without data-in config the object stays null.
            Object workFlowRequestModel = EAFDataBean == null ? null : mappingProcessor.map(EAFDataBean,EAFDataBean.getClass(),
            		null,ClassGeneratorUtils.findClass(microflowAction.getPDSideBO(), true),microflowAction.getBoMappings());

			logger.debug("workFlowRequestModel ="+new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(workFlowRequestModel));

    		// The payload map has the keys flowName (the event's process key) and object (the
    		// mapped request model). callMicroflow serializes it as the JSON body.
    		HashMap<String,Object> resultHashMap = new HashMap<String, Object>();
			resultHashMap.put("flowName", microflowAction.getObjEventM().getProcessKey());
			resultHashMap.put("object", workFlowRequestModel);

			// On return, MicroflowProcessAction has stored the response status and data in the
			// request context; convertModel reads that data.
			MicroflowProcessAction.execute(microflowAction.getObjEventM().getMfdFlowId(), resultHashMap
				    ,microflowAction.getBoMappings(), userName);

			logger.debug("RequestContext data ="+RequestContext.getAttribute("_OneWeb_WORKFLOW_RESP_DATA"));
			logger.debug("RequestContext tab ="+RequestContext.getAttribute("_OneWeb_CURRENT_TAB"));

		}
	};

    /**
     * Depends on prepareModel and a completed flow call in the same request. If the holder or the
     * response data is missing, the resulting NullPointerException is caught like any other
     * failure: it is logged with its stack and rethrown as a RuntimeException that carries only
     * the message.
     */
    public static JSONObject convertModel(HttpServletRequest request,String entityID,Map<String, Map> entityData) throws Exception{
    	JSONObject result = new JSONObject();
    	try {

    		// This is the responseObjectsMap from the flow, or the responseMsg when the status was
    		// FAIL.
    		Object dataResponse = RequestContext.getAttribute("_OneWeb_WORKFLOW_RESP_DATA");
        	MicroflowExecutionHolder executionHolder = (MicroflowExecutionHolder)RequestContext.getAttribute(MicroflowExecutionHolder.class.getName());
        	logger.debug("executionHolder="+executionHolder);
        	MicroflowActionConfig microflowAction = executionHolder.getCfgReader();

    		MappingProcessor mappingProcessor = new MappingProcessor();
    		// The response is parsed into the class generated for the renamed PD-side out
    		// structure.
    		Class<?> srcClass = ClassGeneratorUtils.findClass(microflowAction.getPDSideBOOut(), true);

    		ObjectMapper objectMapper = new ObjectMapper();
    		// Field visibility with getters, setters and creators disabled matches the way
    		// callMicroflow serializes the request, so JSON keys bind directly to fields.
    		objectMapper.setVisibilityChecker(objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
    				.withFieldVisibility(JsonAutoDetect.Visibility.ANY)
    				.withGetterVisibility(JsonAutoDetect.Visibility.NONE)
    				.withSetterVisibility(JsonAutoDetect.Visibility.NONE)
    				.withCreatorVisibility(JsonAutoDetect.Visibility.NONE));

    		// Response keys that have no matching field are ignored instead of failing the parse.
    		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    		// Dates parse as day/month/year with a 24-hour hour field in the US locale, e.g.
    		// 05/03/2024 13:30:00.
    		objectMapper.setDateFormat(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US));

    		// dataResponse is parsed from its toString form. A FAIL response therefore reaches
    		// this point as the message text rather than an object map.
    		Object pdSide = objectMapper.readValue( dataResponse.toString(), srcClass );
    		logger.debug("pdSide = "+objectMapper.writeValueAsString(pdSide));

    		Class<?> destClass = ClassGeneratorUtils.findClass(microflowAction.getADSideBOOut(), true);

			OneWebDataModelConverter dataModelConverter = new OneWebDataModelConverter();

			Object EAFDataBean = null;

			// The destination bean is first filled from the current entity data, and mapping then
			// writes into this existing bean rather than a new one.
			EAFDataBean = dataModelConverter.entityModelToBean(request,entityID
					,microflowAction.getADSideBOOut(),entityData);

    		Object workFlowResponseModel =  mappingProcessor.map(pdSide,srcClass
    				,EAFDataBean,destClass,microflowAction.getBoMappingsOut());

    		logger.debug("workFlowResponseModel ="+new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(workFlowResponseModel));

    		// Converts the merged bean into entity JSON, using the list-module mapping for
    		// list-typed parts.
    		result = dataModelConverter.beanToEntityModel(request,entityID,microflowAction.getADSideBOOut(),workFlowResponseModel,microflowAction.getListModuleMapping());
    		logger.debug("Test bean to entityData '"+result+"'");

    		return result;

		} catch (Exception e) {
			logger.error("",e);
			throw new RuntimeException("An error occured when convert Model to entity : "+e.getLocalizedMessage());
		}
	}

    /**
     * For each tab of the entity and each module on that tab, reads the module form from the
     * session and writes one value list per multi-select record into the module's result map. Any
     * exception is logged and swallowed, so modules handled before the failure stay updated.
     */
    public static void prepareMultiSelect(HttpServletRequest request,EntityFormHandler form) {
    	try{

    		EntityM entityM = form.getEntityM();
            HashMap resultToDBHashMap = form.getResultToDBHashMap();

            for(int i =0; i<entityM.getEntityTabs().size(); i++){
    			EntityTabM entityTab = (EntityTabM)entityM.getEntityTabs().get(i);
                    // Tabs are looked up in the shared hTab cache by tab ID. A missing tab gives
                    // null here, and the call on the next line then ends in the catch.
                    TabM tabM = (TabM)MasterCacheUtil.hTab.get(entityTab.getTabID());

                    Vector vtabModuleMs = tabM.getTabModuleMs();

	    			for(int j=0; j<vtabModuleMs.size(); j++){
	    				TabMouleM tabModuleM = (TabMouleM)vtabModuleMs.get(j);

	    				String moduleSession = tabModuleM.getModuleID()+"_session";
	            		// The session key is the module ID plus "_session"; for example, module
	            		// M01 reads M01_session.
	            		MasterFormHandler moduleForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);

	            		ArrayList<HashMap> aProcessMultiSelect = moduleForm.getMultiSelectListBoxValues();
	            		logger.debug("aProcessMultiSelect===>"+aProcessMultiSelect);
	            		// A module with no entry in the result map is skipped entirely.
	            		HashMap hResultDBHashMap = EAFManualUtil.getDataHashMapFromResultDB(tabModuleM.getModuleID(), resultToDBHashMap);
	            		logger.debug("hResultDBHashMap=== before ===>"+hResultDBHashMap);

			            if(null != hResultDBHashMap){

			            	HashMap hMultiSelectData_FilterDuplicated = new HashMap();
			            	for(HashMap hMultiSelect :  aProcessMultiSelect){
			            		HashMap hMultiSelectData = (HashMap)hMultiSelect.get("UPDATE_MULTISELLIST");
			            		logger.debug("hMultiSelectData===>"+hMultiSelectData);

			            		// Only the first key of the record's map is used as the table
			            		// name. HashMap key order is not defined, so with several tables
			            		// the one chosen is not predictable.
			            		Vector vTableName = new Vector(hMultiSelectData.keySet());
					        	String tableName = (String)vTableName.get(0);
					        	HashMap prmHashMap = (HashMap)hMultiSelectData.get(tableName);
					        	Vector vfieldIDs = new Vector(prmHashMap.keySet());

								ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());

				        		// the last key other than the audit columns names the multi-select field
				        		String fieldMultiSelect = "";
				        		// Last here means last in the map's iteration order. For keys
				        		// CREATE_BY, ROLE_ID, CREATE_DATE the field is ROLE_ID. If only
				        		// audit keys exist, the list is stored under the empty string.
				        		for(int b=0;b<aFieldIDs.size(); b++){
				        			String fieldID = (String)aFieldIDs.get(b);
				        			try{
				        				if(((!"CREATE_BY".equalsIgnoreCase(fieldID))) && (!"CREATE_DATE".equalsIgnoreCase(fieldID))){
				        					fieldMultiSelect = fieldID;
				        				}
				        			}catch(ClassCastException cc){ }
				        		}

				        		// Every value is cast to HashMap, including the values of the
				        		// audit columns, and the lists of all fields are joined into one
				        		// list.
				        		ArrayList aValues = new ArrayList(prmHashMap.values());
				        		logger.debug("aValues : "+aValues);
				        		List listMultiValue = new ArrayList();
				        		for(int g=0;g<aValues.size(); g++){
				        			HashMap hValues = (HashMap)aValues.get(g);
				        			logger.debug("hValues : "+hValues);

				        			// Values are read by the keys "0", "1" and so on, up to the
				        			// map's size. For {"0":"A","2":"C"} the size is 2, so "0" and
				        			// "1" are read, which adds A and then null.
				        			for(int d=0;d<hValues.size(); d++){
				        				listMultiValue.add(hValues.get(Integer.toString(d)));
				        			}
				        		}

			            		// put replaces any earlier value, so when two records target the
			            		// same field, the later record wins.
			            		hResultDBHashMap.put(fieldMultiSelect, listMultiValue);
			            	}

			        		logger.debug("hResultDBHashMap after process===>"+hResultDBHashMap);
			            }
	    			}
    		}
    	}catch(Exception e){
    		logger.error("ERROR",e);
    	}
    }

    /**
     * Works exactly like prepareMultiSelect, but reads the form's check-box values and their
     * UPDATE_CHECKBOX entries.
     */
    public static void prepareChkBox(HttpServletRequest request,EntityFormHandler form) {
    	try{

    		EntityM entityM = form.getEntityM();
            HashMap resultToDBHashMap = form.getResultToDBHashMap();

            for(int i =0; i<entityM.getEntityTabs().size(); i++){
            	EntityTabM entityTab = (EntityTabM)entityM.getEntityTabs().get(i);
                	TabM tabM = (TabM)MasterCacheUtil.hTab.get(entityTab.getTabID());

                    Vector vtabModuleMs = tabM.getTabModuleMs();
	    			for(int j=0; j<vtabModuleMs.size(); j++){
	    				TabMouleM tabModuleM = (TabMouleM)vtabModuleMs.get(j);

	    				String moduleSession = tabModuleM.getModuleID()+"_session";
	            		MasterFormHandler moduleForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);

	            		ArrayList<HashMap> aProcessCheckBox = moduleForm.getCheckBoxValues();
	                    logger.debug("aProcessCheckBox===>"+aProcessCheckBox);

	            		// A module with no result entry is skipped, and the result map is changed
	            		// in place, so the caller sees the updates through the form.
	            		HashMap hResultDBHashMap = EAFManualUtil.getDataHashMapFromResultDB(tabModuleM.getModuleID(), resultToDBHashMap);
			            logger.debug("hResultDBHashMap=== before ===>"+hResultDBHashMap);

			            if(null != hResultDBHashMap){

			            	HashMap hCheckBoxData_FilterDuplicated = new HashMap();
			            	for(HashMap hCheckBox :  aProcessCheckBox){
			            		HashMap hCheckBoxData = (HashMap)hCheckBox.get("UPDATE_CHECKBOX");
			            		logger.debug("hCheckBoxData===>"+hCheckBoxData);

					        	Vector vTableName = new Vector(hCheckBoxData.keySet());
					        	String tableName = (String)vTableName.get(0);
					        	HashMap prmHashMap = (HashMap)hCheckBoxData.get(tableName);
					        	Vector vfieldIDs = new Vector(prmHashMap.keySet());

								ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());

				        		// the last key other than the audit columns names the check box field
				        		String fieldChkBox = "";
				        		// With keys CREATE_DATE and ACTIVE_FLAG the field is ACTIVE_FLAG;
				        		// key order follows HashMap iteration.
				        		for(int b=0;b<aFieldIDs.size(); b++){
				        			String fieldID = (String)aFieldIDs.get(b);
				        			try{
				        				if(((!"CREATE_BY".equalsIgnoreCase(fieldID))) && (!"CREATE_DATE".equalsIgnoreCase(fieldID))){
				        					fieldChkBox = fieldID;
				        				}
				        			}catch(ClassCastException cc){ }
				        		}

				        		ArrayList aValues = new ArrayList(prmHashMap.values());
				        		logger.debug("aValues : "+aValues);
				        		List listCbxValue = new ArrayList();
				        		for(int g=0;g<aValues.size(); g++){
				        			HashMap hValues = (HashMap)aValues.get(g);
				        			logger.debug("hValues : "+hValues);

				        			// Values are read by the sequential string indexes "0" up to
				        			// size minus one, so a gap in the keys yields null entries.
				        			for(int d=0;d<hValues.size(); d++){
				        				listCbxValue.add(hValues.get(Integer.toString(d)));
				        			}
				        		}

			            		hResultDBHashMap.put(fieldChkBox, listCbxValue);
			            	}

			        		logger.debug("hResultDBHashMap after process===>"+hResultDBHashMap);
			            }
	    			}
    		}
    	}catch(Exception e){
    		logger.error("ERROR",e);
    	}
    }

    // appends the process suffix to the structure's name and, recursively, to its object-typed children
    private static void resolveBOName(BOStructure boStructure,String processs){
    	// For the name Order and processs IN_7, the result is Order_IN_7. Calling this twice
    	// appends the suffix twice.
    	boStructure.setName(boStructure.getName()+"_"+processs);
    	if(boStructure.getChilds() != null){
    		for(BOStructure child:boStructure.getChilds().values()){
    			// Children of other types keep their names, and deeper structures are reached only
    			// through object-typed children.
    			if(BOTypes.OBJECT.equals(child.getType())){
    				resolveBOName(child,processs);
    			}
    		}
    	}
    }
}
