/*
 * Records which entity, form and screen the user is working on, all in the HTTP session. GET and
 * POST share one path: it reads four request parameters, stores the entity id, then points the
 * session's form handler manager and screen flow manager at the named form and screen. The form
 * handler manager is created on first use under the same key that SwitchCurrentFormServlet uses,
 * while the screen flow manager must already be in the session. Nothing is written to the
 * response, and any failure is only logged.
 */
package com.master.servlet.entity;

import com.lorbelia.j2ee.pattern.control.ScreenFlowManager;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class SetCurrentEntityServlet extends HttpServlet {
	private static final transient Logger logger = Logger.getLogger(SetCurrentEntityServlet.class);
	private static final long serialVersionUID = 1L;

	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	doPost(request, response);
	}	
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try{			
			String entityID = request.getParameter("entityID");	
			String entityIDForList = request.getParameter("entityIDForList");	
			String currrentScreen = request.getParameter("currentScreen");	
			String currentForm = request.getParameter("currentForm");			
			
			logger.debug("Set current Entity ID For List===>" + entityIDForList);	
			logger.debug("Set current Entity ID===>" + entityID);
			logger.debug("Set currrentScreen===>" + currrentScreen);	
			logger.debug("Set currentForm===>" + currentForm);
			
			// A non-empty list id wins and entityID is left as it was; otherwise entityID is
			// stored even when null, which under the servlet API removes the attribute.
			if(entityIDForList != null && !"".equals(entityIDForList)){
				request.getSession().setAttribute("entityIDForList", entityIDForList);
			}else{
				request.getSession().setAttribute("entityID", entityID);
			}
			
			// getSession(true) here and getSession() elsewhere return the same session, so the
			// manager stored below is reused by later requests.
			FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
			logger.debug("formHandleManager====>"+formHandleManager);
			if(formHandleManager ==null) {
				formHandleManager = new FormHandleManager();
				request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
			}
			formHandleManager.setCurrentFormHandler(currentForm);
			// Expects a ScreenFlowManager already stored under screenFlowManager; without one, the
			// next call ends in the catch below.
			ScreenFlowManager screenFlowManager = (ScreenFlowManager)request.getSession().getAttribute("screenFlowManager");
			screenFlowManager.setCurrentScreen(currrentScreen);			
		}catch(Exception e){
			logger.error("Error",e);
		}
	}
}
