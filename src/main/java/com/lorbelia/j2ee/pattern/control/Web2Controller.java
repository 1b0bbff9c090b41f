/*
 * Servlet that treats GET like POST and, for each request, applies the posted form values through
 * the FormHandleManager in the session. When that reports no errors and an action is given, it
 * runs the preModelRequest of that action's WebAction under the "EAFCoreMaster" configuration. It
 * writes nothing to the response, and any exception inside doPost is caught and logged.
 */
package com.lorbelia.j2ee.pattern.control;

import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionFinder;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class Web2Controller extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1L;
	private static final transient Logger logger = Logger.getLogger(Web2Controller.class);

	/**
	 * @see javax.servlet.http.HttpServlet#HttpServlet()
	 */
	public Web2Controller() {
		super();
	}

	/**
	 * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	/**
	 * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		logger.debug("--- Web2Controller doPost ---");

		try {
			boolean hasNoFormErrors = false;
			WebAction webAction;
			String action = request.getParameter("action");

			String entitySession = request.getParameter("entitySession");
			logger.debug("### entitySession -> " + entitySession);

			// When no manager is in the session, a new one is stored but the local variable stays
			// null, so this first request skips processFormOnlySetProp and counts as error-free;
			// later requests find the stored manager.
			FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
			if (formHandleManager == null) {
				request.getSession(true).setAttribute("formHandlerManager", new FormHandleManager());
			}

			logger.debug("FormHandleManager: " + formHandleManager);

			if (formHandleManager != null) {
				logger.debug("servlet validating form");
				hasNoFormErrors = formHandleManager.processFormOnlySetProp(request);
			} else {
				logger.debug("servlet No FormhandlerManager in session");
				hasNoFormErrors = true;
			}

			logger.debug("servlet hasNoFormErrors = " + hasNoFormErrors);

			if (hasNoFormErrors) {
				if (action != null && !"".equals(action)) {
					// The action must map to a WebAction, since setRequest is called on the result
					// without a null check.
					webAction = WebActionFinder.find(action, "EAFCoreMaster");
					logger.debug("WebAction to be found :" + webAction);
					webAction.setRequest(request);
					boolean frontEndResult = webAction.preModelRequest();
					// The preModelRequest result is only logged; no redirect or forward follows.
					if (frontEndResult) {
						logger.debug("### switchTabWebAction by servlet success");
					}
				}
			}

            logger.debug("request.getCharacterEncoding()===>"+request.getCharacterEncoding());
		} catch (Exception e) {
			// Logged at debug level and not rethrown, so the response is left untouched.
			logger.debug("Error: ",e);
		}
	}
}
