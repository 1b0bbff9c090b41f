/*
 * Serves two AJAX endpoints for entity screens. The first binds posted form values onto the
 * session entity form and prepares checkbox, multi-select and model data for the given event
 * action. It then runs the common microflow execution and reads the outcome from RequestContext.
 * On SUCCESS it returns the converted model as JSON text; any other status returns the flow's
 * response data with 503. The second clears the session "many" data of an entity and module pair.
 */
package com.talvibex.controller.entity;

import com.talvibex.context.RequestContext;
import com.talvibex.microflow.MicroflowExecution;
import com.master.form.EntityFormHandler;
import com.master.util.EAFManualUtil;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.json.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class MicroFlowController {
	 
	 private static final transient Logger logger = Logger.getLogger(MicroFlowController.class);
	 
	 @ResponseBody
		@RequestMapping(value = "/ajax/microflow/call", method = RequestMethod.POST, produces= "text/plain;charset=UTF-8")
		public ResponseEntity<Object> getSearchResultViaAjax(@RequestParam String eventActionId, 
				HttpServletRequest request,HttpServletResponse response ) {
			JSONObject result = new JSONObject();
			String resultString = "";
			try {
				EntityFormHandler form = EAFManualUtil.getEntityForm( request );
				FormHandleManager formHandleManager = EAFManualUtil.getFormHandleManager(request);
				// The handler key is the entity ID plus "_session"; it must be selected before
				// processFormOnlySetProp so the request values bind onto that handler.
				formHandleManager.setCurrentFormHandler(form.getEntityM().getEntityID() + "_session");
				formHandleManager.processFormOnlySetProp(request);
				

				logger.debug( "---Start prepareModel---"+eventActionId );
				// Checkbox and multi-select values are prepared on the form before prepareModel
				// reads the form's result map for this event action.
				MicroflowExecution.prepareChkBox( request, form );
				MicroflowExecution.prepareMultiSelect( request, form );
				MicroflowExecution.prepareModel( request, form.getEntityM().getEntityID(),  form.getResultToDBHashMap(), eventActionId );
				
				logger.debug( "---Start execute---" );
				// Execution reports back only through RequestContext attributes, which are read
				// right after it returns.
				MicroflowExecution.execute( MicroflowExecution.COMMON_EXECUTION );

				// status
				String status = (String) RequestContext.getAttribute("_OneWeb_WORKFLOW_RESP_STATUS");
				// If the flow sets no status, status is null, equals throws, and the catch below
				// answers 400.
				if(status.equals("SUCCESS")){
					logger.debug( "---Start convertModel---" );
					result = MicroflowExecution.convertModel(request, form.getEntityM().getEntityID(),  form.getResultToDBHashMap());
				}else{
					logger.debug( "---" +status+" Microflow running---" );
					// the flow's message is the answer
					return new ResponseEntity<Object>((String)RequestContext.getAttribute("_OneWeb_WORKFLOW_RESP_DATA"), HttpStatus.SERVICE_UNAVAILABLE);
				}  
				
				// The converted model is sent as plain JSON text, matching the text/plain produces
				// setting.
				resultString = result.toString();
			} catch (Exception e) {
				logger.error("", e  );
				// no body: an Error cannot be written as text/plain
				return new ResponseEntity<Object>(HttpStatus.BAD_REQUEST);
			}
			return new ResponseEntity<Object>(resultString, HttpStatus.OK);
		}
	 
	@ResponseBody
	@RequestMapping(value = "/ajax/clearmany/{entityId}/{moduleId}", method = RequestMethod.POST)
	public void getSearchResultViaAjax( @PathVariable String entityId, @PathVariable String moduleId, HttpServletRequest request ) {
		try {
			EAFManualUtil.clearAllDataInSessionMany( request, entityId, moduleId);
		}catch (Exception e){
			logger.error("", e);
		}
	}
		
		
}
