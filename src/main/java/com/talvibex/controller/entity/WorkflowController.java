/*
 * Serves one AJAX endpoint that binds posted values onto the session entity form, prepares the
 * workflow model from the form's result map and runs the common workflow execution. Success
 * returns an empty map, and any failure is rethrown wrapped in a RuntimeException.
 */
package com.talvibex.controller.entity;

import com.talvibex.workflow.WorkflowExecution;
import com.master.form.EntityFormHandler;
import com.master.util.EAFManualUtil;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class WorkflowController {
	 
	 private static final transient Logger logger = Logger.getLogger(WorkflowController.class);
	 
	 @ResponseBody
		@RequestMapping(value = "/ajax/workflow/button/call", method = RequestMethod.POST)
		public Map getSearchResultViaAjax(@RequestParam String buttonId, 
				HttpServletRequest request ) {
			Map result = new HashMap<>();
			try {
				EntityFormHandler form = EAFManualUtil.getEntityForm( request );
				FormHandleManager formHandleManager = EAFManualUtil.getFormHandleManager(request);
				// Selects the "<entityID>_session" handler before binding, as the microflow
				// endpoint does, so the posted values land on the session form.
				formHandleManager.setCurrentFormHandler(form.getEntityM().getEntityID() + "_session");
				formHandleManager.processFormOnlySetProp(request);
				
				WorkflowExecution.prepareModel(request, form.getEntityM().getEntityID(),  form.getResultToDBHashMap());
				
				WorkflowExecution.execute( WorkflowExecution.COMMON_EXECUTION );
			} catch (Exception e) {
				logger.error("", e  );
				// The failure is rethrown instead of answered with a body, so Spring's error
				// handling decides the response.
				throw new RuntimeException("Workflow call failed", e);
			}
			// Nothing is ever added to the map, so a successful call always returns an empty JSON
			// object.
			return result;
		}
		
		
}
