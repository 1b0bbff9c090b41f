/*
 * Switches the session to another entity form and answers with that form's session name as plain
 * text. It marks the switch with FLAG_SWITCH_FORM and makes entitySession the current form handler
 * in the session's form handler manager, creating the manager on first use. It then forces the
 * screen flow manager to ENTITY_TEMPLATE_SCREEN. Failures are logged at debug level and leave the
 * response empty.
 */
package com.master.servlet.entity;

import com.lorbelia.j2ee.pattern.control.ScreenFlowManager;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class SwitchCurrentFormServlet extends HttpServlet implements Servlet {

	private static final transient Logger logger = Logger.getLogger(SwitchCurrentFormServlet.class);
	


	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	doPost(request, response);
	}	
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		try{
			
			// Set first, so the flag stays at Y even when a later step fails.
			request.getSession().setAttribute("FLAG_SWITCH_FORM", "Y");
			
			String entitySession = request.getParameter("entitySession");
			logger.debug("Switch process entitySession ==>"+entitySession);
			
			FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
			if(formHandleManager ==null) {
				formHandleManager = new FormHandleManager();
				request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
			}
			
			formHandleManager.setCurrentFormHandler(entitySession);
			
			ScreenFlowManager screenFlowManager = (ScreenFlowManager)request.getSession().getAttribute("screenFlowManager");
	      	// Unlike SetCurrentEntityServlet, the screen here is fixed rather than taken from a
	      	// parameter; the ScreenFlowManager must already be in the session.
	      	screenFlowManager.setCurrentScreen("ENTITY_TEMPLATE_SCREEN");
			
			response.setContentType("text/plain");
			// nosniff tells browsers to treat the echoed parameter only as plain text.
			response.setHeader("X-Content-Type-Options", "nosniff");
			response.getWriter().print(entitySession);
		}
		catch (Exception e){
			logger.debug("ERROR", e);
		}
	}
}
