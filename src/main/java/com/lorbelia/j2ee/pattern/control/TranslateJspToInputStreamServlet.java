/*
 * Two-phase handler for a form spread over several modules, run through the serviceProcess method
 * of FrontController. First it validates each module listed in moduleId with the FormHandleManager
 * shared in the session, uses the matching moduleType to choose single or list processing, and
 * stops at the first module that fails. Only when every module passes does it run the WebAction
 * for the action once per module and collect each module's parameter vector by module id. It then
 * hands that map, with the session's entityID, to RelationArchitectEntity to link parent and child
 * fields. Nothing is written to the response here.
 */
package com.lorbelia.j2ee.pattern.control;

import com.syvaza.layoutTab.relationship.RelationArchitectEntity;
import com.master.form.MasterFormHandler;
import com.lorbelia.j2ee.pattern.control.master.FrontController;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionFinder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class TranslateJspToInputStreamServlet extends FrontController {
	private static final transient Logger logger = LogManager.getLogger(TranslateJspToInputStreamServlet.class);

	@Override
	public void serviceProcess(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		boolean hasNoFormErrors = false;
		WebAction webAction = null;
		boolean eventResponseResult = false;

		ScreenFlowManager screenFlowManager = null;

		Vector collectDataInAllForm = null;

		logger.info("===================== TranslateJspToInputStreamServlet ServiceProcess ====================");

		String servletString = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath() + "/FrontController?";
		

		// Both arrays are read with the same index, so moduleId must be present and moduleType
		// must hold at least as many values.
		String[] moduleForm = request.getParameterValues("moduleId");
		String[] moduleTypeForm = request.getParameterValues("moduleType");

		request.getParameter("page");

		String action = request.getParameter("action");

		String removeSession = request.getParameter("removeSession");
		String entity = (String)request.getSession().getAttribute("entityID");
		logger.info("TranslateJspToInputStreamServlet>> start service===================================================");
		logger.debug("Server Name >> " + request.getServerName());


		ErrorUtil.clearErrorInSession(request);

		logger.debug("removeSession = " + removeSession);
		// Any clearing runs before the module loop, so the session lookups below see the session
		// as clearSession left it.
		if (removeSession != null) {
			if (removeSession.equals("Y")) {
				clearSession(request);
			}
		}

		FormHandleManager formHandleManager = null;
		
	
		for (int aModule = 0; aModule < moduleForm.length; aModule++) {
			
			// Per-module key: moduleId "ADDR" gives "ADDR_session", used both to select the form
			// handler and to read the MasterFormHandler back from the session.
			String moduleSession = moduleForm[aModule] + "_session";
			 
			logger.info("Loop in each Module >>>Num>>>" + aModule+">>>>>"+moduleForm[aModule]);
			logger.info("Loop in each Tyoe if Module  >>>Num>>>" + aModule+">>>>>"+moduleTypeForm[aModule]);
			// One FormHandleManager is kept in the session under "formHandlerManager", created on
			// first use and shared by all modules and by Web2Controller.
			formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");

			request.getSession(true).getAttribute(moduleSession);
			if (formHandleManager == null) {
				formHandleManager = new FormHandleManager();
				request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
			}
			logger.info("TranslateJspToInputStreamServlet >>>  FormHandleManager is >>"+formHandleManager);
			formHandleManager.setCurrentFormHandler(moduleSession);
			if (formHandleManager != null) {
				logger.debug("validating form");
				
				// "O" marks a single-record form, anything else a list form
				if (moduleTypeForm[aModule].equals("O")){
					hasNoFormErrors = formHandleManager.processForm(request);
				}else{
					hasNoFormErrors = formHandleManager.processFormList(request);
				}				
				
				logger.debug("Check Data in MasterForm");
			
				// A MasterFormHandler must already be stored under the module key; only the first
				// value of its store map is logged, and HashMap keeps no fixed order, so which
				// entry that is can vary.
				MasterFormHandler masterFormHand = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
				logger.debug("Check Member In MasterFormHandler >>>>>>>>>>"+masterFormHand.getStoreHashMap());
				logger.debug("Check Member In MasterFormHandler >>>>>> Size >>>>"+masterFormHand.getStoreHashMap().size());
				Collection colValues = masterFormHand.getStoreHashMap().values();
				HashMap result = new HashMap();
				ArrayList aValues = new ArrayList(colValues);
				// An empty store leaves result empty, and the logging loop then does nothing.
				if (aValues.size()!=0){
				   result = (HashMap)aValues.get(0);			
				}
				Vector test1 = new Vector(result.keySet());

				for (int j = 0; j < test1.size(); j++) {
					String fieldID = (String) test1.get(j);
					logger.debug("fieldID" + fieldID);
					logger.debug("fieldID data " + result.get(fieldID));
				}
				
				// Because the loop breaks on the first failure, hasNoFormErrors is true afterwards
				// only if every module passed; with no modules at all it keeps its initial false
				// and phase two is skipped.
				if (!hasNoFormErrors) {
					break;
				}				
			} else {
				logger.debug("No FormhandlerManager in session");
				hasNoFormErrors = true;
			}
			
			
			logger.debug("hasNoFormErrors=" + hasNoFormErrors);

		} // End Modul Loop

		Vector dataValueInModule = null;		
		
		if (hasNoFormErrors) {
			
			collectDataInAllForm = new Vector();
			
			HashMap prepareAssignData = new HashMap();
			// The action is checked for each module: when it is missing, each module only logs,
			// and prepareAssignData stays empty.
			for (int aModule = 0; aModule < moduleForm.length; aModule++) {
				if (action == null || action.equals("")) {
					logger.debug("Action Error : No Request Action");
				} else {
					String moduleId = moduleForm[aModule];
					logger.debug("WebAction to be found moduleId >>>>>>:" + moduleId);
					// The same WebAction is looked up for every module; it must be configured for
					// this action under "EAFCoreMaster", since setRequest is called on it without
					// a null check.
					webAction = WebActionFinder.find(action, "EAFCoreMaster");
					logger.debug("WebAction to be found :" + webAction);
					webAction.setRequest(request);
					
					logger.debug("Step Action 1");					
					webAction.preModelRequest(moduleId);
					
					// Read after preModelRequest(moduleId), and cast, so the parameter object must
					// be a Vector.
					dataValueInModule = (Vector)webAction.getParameterObject();
					logger.debug("dataValueInModule ==>" + dataValueInModule);
					
					// Keyed by module id, so a module id repeated in the request keeps only its
					// last vector.
					prepareAssignData.put(moduleId, dataValueInModule);
										
				}//else of Action Core Error
			}			

			collectDataInAllForm = new RelationArchitectEntity().assignFieldParentToChild(entity, prepareAssignData);			
			
			logger.debug("Before Save >> collectDataInAllForm >>> Size >>>"+collectDataInAllForm.size());
			
			// Each element must be a HashMap whose values are HashMaps; the walk reads every entry
			// but keeps only the last one in map.
			if (null != collectDataInAllForm){
				if (collectDataInAllForm.size() > 0) {
					for (int aVec = 0; aVec < collectDataInAllForm.size(); aVec++) {
	
						HashMap listVec = (HashMap)collectDataInAllForm.get(aVec);				
						Iterator iterator = listVec.keySet().iterator(); 
						HashMap map = null;
						while(iterator.hasNext()){
							String keyAction = (String)iterator.next();
							map = (HashMap)listVec.get(keyAction);
						}
					}
				}

			}// Add for not null Data
			
			logger.debug("Before Save >> "+collectDataInAllForm);
			
			if (null != collectDataInAllForm){
				logger.debug("Step Action 4");
			}else{
				logger.debug("ControlManage is null");				
			}	  	
		}		

	}
}
