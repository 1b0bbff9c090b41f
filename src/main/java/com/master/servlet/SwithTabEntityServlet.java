/*
 * Handles tab actions for a multi-tab entity editor kept in the HTTP session. There are three
 * actions: opening a new entity tab, switching to another tab, and saving then closing the current
 * tab. processManual reads the current entity ID and form, makes sure a MultiTabEntityList exists
 * and holds at least one tab, then dispatches on the "_method" request parameter. NEW and SWITCH
 * first back up the current tab's session state, while SAVE_AND_CLOSE runs the save pipeline.
 * Failures are logged and the method still returns null.
 */
package com.master.servlet;

import com.master.form.EntityFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.master.webaction.entity.LoadEntityWebAction;
import com.master.webaction.entity.SaveEntityWebAction;
import com.lorbelia.j2ee.pattern.control.RequestProcessor;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.control.master.FrontController;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.cytalor.model.MultiTabEntity;
import com.cytalor.model.MultiTabEntityList;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class SwithTabEntityServlet extends ManualHelper implements ManualInterface
{
	final static transient Logger logger = Logger.getLogger(SwithTabEntityServlet.class);

	/**
	 * Actions accepted in the "_method" request parameter; the name field holds the text matched
	 * against it.
	 */
	public enum Method
	{
		SWITCH("SWITCH"),
		NEW("NEW"),
		SAVE_AND_CLOSE("SAVE_AND_CLOSE");
		
		String name = null;
		
		Method(String methodName){
			this.name = methodName;
		}
	
		/**
		 * Matches case-insensitively, so "switch" gives SWITCH; null or unmatched text throws a
		 * RuntimeException, which processManual catches and logs.
		 */
		public static Method fromString(String parameterName) {
			if (parameterName != null) {
				for (Method objType : Method.values()) {
					if (parameterName.equalsIgnoreCase(objType.name)) {
		            return objType;
					}
				}
			}
			throw new RuntimeException("Invalid method '"+parameterName+"'");
		}
	}

	@Override
	public String processManual()
	{
		try
		{	
			// A missing or empty entity ID aborts the request before any tab is touched;
			// afterwards the value only appears in the NEW log message.
			String currentEntityID = (String) request.getSession().getAttribute("entityID");

			if (StringUtils.isEmpty(currentEntityID)) {
				throw new RuntimeException("Session name 'entityID' is null.");
			}
			
			EntityFormHandler entityFormHandler = EAFManualUtil.getEntityForm(request);
			// Every method processes the form, but its validity only gates the save in
			// SAVE_AND_CLOSE.
			boolean formValid = EAFManualUtil.processForm(entityFormHandler, request);
			
			MultiTabEntityList multiTabEntityList = MultiTabEntityList.fromSession(request);
			if (multiTabEntityList == null) {
				multiTabEntityList = MultiTabEntityList.createSession(request);
			}
			
			// On a first visit there are no tabs yet, so the entity being edited becomes the first
			// tab, which gives getCurrent below a tab to return.
			if (multiTabEntityList.size() == 0) {
				MultiTabEntity multiTabEntity = MultiTabEntity.newInstance(entityFormHandler, true);
				multiTabEntityList.add(multiTabEntity, true);
			}
			
			MultiTabEntity currentMultiTabEntity = multiTabEntityList.getCurrent();
			
			Method method = Method.fromString(request.getParameter("_method"));
			
			boolean backupSessionRequired = (method == Method.NEW || method == Method.SWITCH);
			
			// Only NEW and SWITCH leave the current tab open, so only they back up its session
			// state; SAVE_AND_CLOSE removes it instead once it is saved.
			if (backupSessionRequired) {
				currentMultiTabEntity.backupSession(request);
				logger.debug("~~~~~~~~~~~~~ end backupSession ~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			}
			
			switch (method)
			{
				case NEW:
				{
					
					String toEntityID = request.getParameter("entityID");
					String tabIDS = request.getParameter("tabID");
					
					logger.info("start redirecting from entity '"+currentEntityID+"' to '"+toEntityID+"'.");
					
					WebAction webAction = null;
					webAction = new LoadEntityWebAction();
					webAction.setRequest(request);

					
					webAction.preModelRequest();
					logger.debug("~~~~~~~~~~~~~ end LoadEntityWebAction ~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
					
					// Fetched again after preModelRequest so the new tab holds the form as it
					// stands after the load, not the one processed above.
					entityFormHandler = EAFManualUtil.getEntityForm(request);
					
					MultiTabEntity multiTabEntity = new MultiTabEntity();
					multiTabEntity.setEntityProcessMode(entityFormHandler.getCurrentMode());
					multiTabEntity.setEntityID(toEntityID);
					multiTabEntity.setEntityFormHandler(entityFormHandler);
					logger.debug("~~~~~~~~~~~~~ getGeneralTab "+  MasterUtil.getGeneralTab(entityFormHandler));
					multiTabEntity.setGeneralTabList(MasterUtil.getGeneralTab(entityFormHandler));
					
					// The new tab is appended, so its index is size()-1: with two tabs open it
					// lands at index 2 and becomes current.
					multiTabEntityList.add(multiTabEntity);
					multiTabEntityList.setCurrent(multiTabEntity);
					multiTabEntityList.setCurrentIndex(multiTabEntityList.size()-1);
					break;
				}
				case SWITCH:
				{
					String idxStr = request.getParameter("index");

					// A missing or non-numeric index makes parseInt throw; the exception is caught
					// below and the tab list is left as it was.
					multiTabEntityList.switchCurrentTo(Integer.parseInt(idxStr), request);

					break;
				} 
				case SAVE_AND_CLOSE:
				{
					WebAction webAction = null;
					webAction = new SaveEntityWebAction();
					webAction.setRequest(request);
					// As in FrontController, the save runs only for a valid form and a successful
					// preModelRequest, and the tab is removed only when the save succeeded.
					boolean result = formValid && webAction.preModelRequest();
					if (result) {
						EventResponse eventResp =  new RequestProcessor(request, "EAFCoreMaster").processRequest(webAction);
						result = webAction.processEventResponse(eventResp);
					}
					logger.debug("# >>>>>>>>>>>>> result:: "+ result);
					if (result) {
						multiTabEntityList.removeCurrent(request);
					}
					break;
				}
				default:
					throw new RuntimeException("Invalid method '"+method+"'");
			}
	
		}
		catch (Exception e)
		{
			logger.error("", e);
		}

		// Null is returned whether the action succeeded or failed.
		return null;
	}
	
	/**
	 * Logs, at debug level, the name of each session attribute not listed in
	 * FrontController.useSessionHash.
	 */
	public void traceSession(HttpServletRequest request) {

		Enumeration attributeAll = request.getSession().getAttributeNames();
		while (attributeAll.hasMoreElements()) {
			String attributeName = (String)attributeAll.nextElement();
		
			if (!FrontController.useSessionHash.containsKey(attributeName)) {
				
				logger.debug("AttributeName = "+ attributeName);
	
			}	
		}
		
	}
	
}
