/*
 * Switches the session to another entity form by flagging the switch, selecting the form handler
 * named by the entitySession request parameter, and sending the screen flow to the entity template
 * screen, then returning that name; setRequest must run before processManual.
 */
package com.syvaza.display;

import com.master.util.ManualInterface;
import com.lorbelia.j2ee.pattern.control.ScreenFlowManager;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * This is SwitchTab
 * com.syvaza.display.SwitchTab
 */
public class SwitchTab implements ManualInterface{ 

	private static final transient Logger logger = Logger.getLogger(SwitchTab.class);
	
	private HttpServletRequest request;
	
	/**
	 * @return String
	 */
	@Override
	public String  processManual(){ 
		request.getSession().setAttribute("FLAG_SWITCH_FORM","Y");    
		String entitySession = request.getParameter("entitySession");
		logger.debug("Switch process entitySession ==>"+entitySession);
		// Creates and stores a manager on first use, so later calls in the same session share it.
		FormHandleManager formHandleManager =   (FormHandleManager)  request.getSession(true).getAttribute("formHandlerManager");
		if(formHandleManager == null){
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
		}
		
		formHandleManager.setCurrentFormHandler(entitySession);
		
		// Unlike the form manager, this one is not created here and must already be in the
		// session.
		ScreenFlowManager screenFlowManager = (ScreenFlowManager) request.getSession().getAttribute("screenFlowManager");
		screenFlowManager.setCurrentScreen("ENTITY_TEMPLATE_SCREEN");
		return entitySession;                    
	}                    

	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;
		
	}           
}
