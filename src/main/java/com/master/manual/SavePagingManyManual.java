/*
 * Saves one paged module together with the main module while an entity form is in UPDATE mode, and
 * reports the outcome as JSON. It deep-copies the form's result-to-database map, keeps only the
 * main module and the requested module, and turns them into a result vector through
 * SaveEntityWebAction. Rows aimed at the main module's table are then dropped. If the entity
 * defines an action class for the current mode, that class may rewrite and validate the vector
 * before the control database manager saves it, and it is called again on success or failure. The
 * JSON carries RESULT as SUCESS or ERROR, plus RESULT_MSG on error.
 */
package com.master.manual;

import com.master.action.MasterAction;
import com.master.controlDB.ControlDatabaseManage;
import com.master.form.EntityFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.JSONUtil;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.master.util.ProcessAction;
import com.master.webaction.entity.SaveEntityWebAction;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Support save multi data for main module and paging 
 */
public class SavePagingManyManual extends ManualHelper implements ManualInterface {
	private static final transient Logger logger = Logger.getLogger(SavePagingManyManual.class);
    @SuppressWarnings("unchecked")
	private HashMap hMainKeyAndValue = new HashMap();
    /**
     * Per-call state: the catch block reads classActionEntity and moduleID, so it sees whatever
     * had been set before the exception.
     */
    String classActionEntity = null;
    Object objectManual = null;
    String moduleID=null;

    public String processManual() {
        HashMap<String, String> resultHM = new HashMap<String, String>();
        try {
        	logger.debug("-- SavePagingManyManual --");
        	EntityFormHandler form = EAFManualUtil.getEntityForm(request);
        	String entityID = (String)request.getSession().getAttribute("entityID");
        	moduleID = request.getParameter("moduleID");
        	
        	//copy result
        	HashMap resultHashMap = form.getResultToDBHashMap()!=null? 
        			(HashMap)ObjectCloner.deepCopy(form.getResultToDBHashMap()):null;
        			
    		// Only UPDATE is handled; any other mode throws, and the catch turns that into an
    		// ERROR result.
    		if (!"UPDATE".equals(form.getCurrentMode())) {
    			throw new Exception("SavePagingManyManual not support process mode " +  form.getCurrentMode());
    		}
        	logger.debug("# resultHashMap: "+resultHashMap);
        	
        	// get main module
        	Vector vResultMainModules = (Vector)resultHashMap.get(form.getMainModuleID());
        	Vector vResultModules = (Vector)resultHashMap.get(moduleID);
        	// Both the main module and the requested module must be present in the copied map, or
        	// the save stops with an ERROR result.
        	if (vResultMainModules==null) {
        		throw new Exception("Main module data hashmap not found {"+form.getMainModuleID()+"}");
        	}
        	if (vResultModules==null){
        		throw new Exception("module data hashmap not found {"+ moduleID+ "}");        		
        	}
        	// The new map holds only these two entries, each deep-copied again, so only these
        	// modules reach preModelRequest.
        	HashMap hNewResultHashMap = new HashMap();
        	hNewResultHashMap.put(form.getMainModuleID(), ObjectCloner.deepCopy(vResultMainModules));
        	hNewResultHashMap.put(moduleID, ObjectCloner.deepCopy(vResultModules));
        	
        	logger.debug("hNewResultHashMap: " + hNewResultHashMap);
        	
    		//get data to save
    		SaveEntityWebAction saveEntityWebAction = new SaveEntityWebAction();
    		saveEntityWebAction.setRequest(request);
    		saveEntityWebAction.preModelRequest(hNewResultHashMap);
    		Vector<HashMap> vResultVector = saveEntityWebAction.getResultVector();
    		//remove main module if found
    		Vector<HashMap> newResultVector = new Vector<HashMap>();
    		// Rows for the main module's table are dropped; e.g. with rows for MAIN_TBL and
    		// DETAIL_TBL, where MAIN_TBL is the main table, only DETAIL_TBL stays.
    		if (vResultVector!=null) {
        		for (int i=0;i<vResultVector.size();i++) {
        			String tableName = EAFManualUtil.gethTableNameFromResultForPreocess(vResultVector,i);       		
            		if (!EAFManualUtil.getModuleForm(request, form.getMainModuleID()).getModuleM().getTableName().equals(tableName)) {
            			newResultVector.add(vResultVector.get(i));
            		} else {
    					logger.debug("removing data table " + tableName);            			
            		}
        		}    			
    		}
        	logger.debug("newResultVector: " + newResultVector);
    		
            //set new entity action for manual action
            classActionEntity = MasterUtil.getClassActionFromModuleActions(form.getEntityM().getEntityActions(), form.getCurrentMode());
            logger.debug("this.classActionEntity -> " + classActionEntity );
            // A null or empty action class name skips the modify, validate, success and failure
            // hooks alike.
            if(classActionEntity!=null && !classActionEntity.equalsIgnoreCase("")){
                ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
                processAction.setRequest(getRequest());
                processAction.setResultForProcess(newResultVector);
                
                // The action may replace the vector, and its manual object is kept so it can be
                // passed to processControl below.
                newResultVector = processAction.modifyResultManyPagging(moduleID);
                this.objectManual = processAction.getManualObject();
                
                //validate data when process
                String resultValidate = processAction.validateResultManyPagging(moduleID);
                // A validation message marks the result ERROR and returns without saving.
                if(resultValidate!=null && !"".equals(resultValidate.trim())){
                    resultHM.clear();
                    resultHM.put("RESULT", "ERROR");
                    resultHM.put("RESULT_MSG", resultValidate);
                    return JSONUtil.convert2JSON(resultHM);
                }
         
            }
            // update main module and update module data
            if (newResultVector!=null && newResultVector.size()>0) {
        		MasterUtil.getInstance();
        		String jndiName = MasterUtil.getJndiName(getRequest());
        		String schemaName = MasterUtil.getDynamicSchema(getRequest());
            	// Perfrom data base saving function
        		// find control database manager
        		ControlDatabaseManage controlDatabaseManager = new MasterAction().getControlDatabaseManager(jndiName,schemaName);
        		controlDatabaseManager.processControl(newResultVector, form.getEntityM(), form.getCurrentMode(), this.objectManual);
            }
            
          //Perform DoSuccess() if the used can call to do speify function when the save process is success.
            if(classActionEntity!=null && !classActionEntity.equalsIgnoreCase("")){
                // The action class is loaded again rather than reusing the earlier instance, and
                // this hook receives the final vector.
                ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
                processAction.setRequest(getRequest());
                processAction.setResultForProcess(newResultVector);
                processAction.doSuccessManyPagging(moduleID);
            }
            resultHM.put("RESULT", "SUCESS");
        } catch (Exception e) {
            // Any exception, including the mode and missing-module checks, clears earlier entries
            // and reports ERROR with the exception message, or Unknown error when it has none.
            resultHM.clear();
            resultHM.put("RESULT", "ERROR"); 
            resultHM.put("RESULT_MSG", e.getLocalizedMessage()!=null? e.getLocalizedMessage():"Unknown error");
            logger.error("",e);
            //Perform DoFail() if the used can call to do speify function when the save process is fail.
            if(classActionEntity!=null && !classActionEntity.equalsIgnoreCase("")){
                // The failure hook is given the request and moduleID but no result vector.
                ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
                processAction.setRequest(getRequest());
                processAction.doFailManyPagging(moduleID);
            }
        }

        return JSONUtil.convert2JSON(resultHM);
    }


}
