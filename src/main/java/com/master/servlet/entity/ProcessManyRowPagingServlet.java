/*
 * Queues DELETE entries for the many-row records whose checkbox was ticked, across every page of
 * results. It reloads every search result of the module with paging turned off, then reads the
 * ticked keys that CheckBoxUtil keeps. For each ticked key it looks for a result row whose KEY
 * values, written as field=value pairs joined by &, equal that key. A match puts a DELETE map of
 * table name to KEY map on the session form's delete-many list. Nothing is written to the
 * response, and any exception is only logged.
 */
package com.master.servlet.entity;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleM;
import com.master.util.CheckBoxUtil;
import com.master.util.MasterUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ProcessManyRowPagingServlet extends HttpServlet implements Servlet {

	private static final transient Logger logger = Logger
	.getLogger(ProcessManyRowPagingServlet.class);

    /**
     * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // GET requests are handled exactly as POST.
        doPost(request,response);
    }
    
    /**
     * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	logger.debug("<===CreateRowServlet===>");
        try {
        	request.setCharacterEncoding("UTF-8");
            String module = request.getParameter("module");
            // Records the requested module as the session's current one; a missing parameter
            // removes the attribute, since the servlet API treats a null value as removal.
            request.getSession().setAttribute("module",module);
            String entityID = (String) request.getSession().getAttribute("entityID");
    		String entitySession = entityID + "_session";
			logger.debug("entitySession==>"+entitySession);
    		EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entitySession);
    		// The first time this entity is used in the session, an empty entity form is created
    		// and stored; it is not otherwise read here.
    		if (null == entityForm) {
    			entityForm = new EntityFormHandler();
    			request.getSession().setAttribute(entitySession, entityForm);
    		}
        	// The module's form must already be in the session under "<module>_session"; if it is
        	// absent, the next dereference throws and the outer catch only logs it.
        	MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");
            String schemaName = MasterUtil.getDynamicSchema(request);

            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);

            ModuleM moduleM = dao.loadDatafromModule(module);
            // A separate handler carries the paging flag set to false, so the search below returns
            // every record instead of one page.
            MasterFormHandler newform = new MasterFormHandler();
            newform.setModuleM(form.getModuleM());
            
            newform.getModuleM().setPagingFlag(false);
            newform.setVMasterModelMs(form.getVMasterModelMs());
            logger.debug(" Start load all record for checkbox===> ");
            // Each result row is a map of process name to table name to a field map whose "KEY"
            // entry maps field ID to key value.
            Vector vStoreActions = MasterUtil.loadSearchManyResult(form.getParentKeyValue(),form.getVMasterModelMs(),
            		moduleM.getSqlShowList(),form.getVShowColumnsSearch(),form.getModuleM().getModuleID(),entityID,newform,null,null,request);
            String keyOnSession = "";
            Object checkPutdata = null;
            
            HashMap checkBoxHashMap = CheckBoxUtil.getAllValue(module, request);        	
            logger.debug("checkBoxHashMap===> "+checkBoxHashMap);
            logger.debug("vStoreActions : "+vStoreActions);
            // The "value" vector of ticked key strings is walked only when CheckBoxUtil reports
            // pending work.
            if(CheckBoxUtil.needProcess(module, request)){
            	String mode = (String)checkBoxHashMap.get("mode");
            	Vector value = (Vector)checkBoxHashMap.get("value");
            	for(int i=0;i<value.size();i++){
            		logger.debug("i===>"+i);	
            		HashMap hNewStore = new HashMap();
            		keyOnSession = (String) value.get(i);
            		int deletedIndex = 0;
            		HashMap deleteHashMap = null;
	        		for(int j=0;j<vStoreActions.size();j++){
	        			String keyForSearch = "";
	        			boolean needDelete = false;
	        			HashMap hstoreAction =(HashMap) vStoreActions.get(j);
	        			Vector vKeysAction = new Vector(hstoreAction.keySet());
	        			// Rebuilt for every row, so it holds only the current row's tables and
	        			// their KEY maps.
	        			deleteHashMap = new HashMap();
	        			for(int k=0;k<vKeysAction.size();k++){
	        				String key = (String) vKeysAction.get(k);
	        				HashMap hTables = (HashMap)hstoreAction.get(key);
	        				Vector vTable = new Vector(hTables.keySet());
		        			for(int g=0;g<vTable.size();g++){
		        				String tableName = (String)vTable.get(g);
		        				HashMap hReturnData = (HashMap) hTables.get(tableName);
		        				logger.debug("hPutData===>"+hReturnData);
		        				
		        				HashMap hKeyForSearch = (HashMap) hReturnData.get("KEY");
		        				Vector vKeyForSearch = new Vector(hKeyForSearch.keySet());
		        				for(int m=0;m<vKeyForSearch.size();m++){
		        					String fieldID = (String) vKeyForSearch.get(m);
		        					String valueKey = (String) hKeyForSearch.get(fieldID); 
		        					// Pairs follow HashMap iteration order, so KEY {ID=5, SEQ=1}
		        					// gives "ID=5&SEQ=1"; pairs from further tables of the same
		        					// row are appended to the same string, which is only reset per
		        					// row.
		        					keyForSearch += fieldID+"="+valueKey;
		        					if(m < vKeyForSearch.size()-1){
		        						keyForSearch += "&";
		        					}
		        				}
		        				// The row counts as ticked when the accumulated string equals the
		        				// ticked key exactly; checkPutdata keeps that row's KEY map.
		        				if(keyForSearch.equals(keyOnSession)){
		        					needDelete = true;
		        					checkPutdata = hReturnData.get("KEY");
		        				}
		        				deleteHashMap.put(tableName, hReturnData.get("KEY"));
		        				logger.debug("deleteHashMap===>"+deleteHashMap);
		        			}
	        			}
	        			// Each matching row replaces the DELETE entry, so hNewStore ends up
	        			// holding the last matching row's tables.
	        			if(needDelete){
	        				hNewStore.put("DELETE", deleteHashMap);	
	        			}
		        	}
	        		// The DELETE entry is queued on the session form's delete-many list only once
	        		// a matching KEY has been seen.
	        		if(checkPutdata != null){
		                //store deleted data for checkbox support
		                form.getDeleteManyList().addElement(hNewStore);
	            	}
	        		logger.debug(" form.getDeleteManyList() ===>"+form.getDeleteManyList());
            	}
            }
        }catch(Exception e){
        	// Failures are swallowed after logging, and nothing is written to the response.
        	logger.error("Error: ProcessManyRowPagingServlet - ", e);
        }
    }
}
