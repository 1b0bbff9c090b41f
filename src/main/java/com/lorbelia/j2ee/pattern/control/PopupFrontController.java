/*
 * Servlet that dispatches popup requests by their action parameter and always ends with a
 * redirect. init hands the path of an XML configuration file to LoadXML under the key
 * "PopupFrontController", the same key later given to WebActionFinder and RequestProcessor. Each
 * request clears the session error and finds the WebAction for the action code. It then runs the
 * action's preModelRequest and, when the action needs the model, sends it through RequestProcessor
 * and gives the resulting EventResponse back to processEventResponse. Only a successful action
 * picks the next step: ACTION redirects back to this servlet with the action's next parameter, and
 * anything else goes to the fixed popup page.
 */
package com.lorbelia.j2ee.pattern.control;

import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionFinder;
import com.lorbelia.j2ee.system.LoadXML;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class PopupFrontController extends HttpServlet {

	/**
	 * Values returned by getNextActivityType; PAGE is also 0, the starting value of
	 * nextActivityType, so every path that never asks the action lands on the popup page.
	 */
	public static final int PAGE = 0;
	public static final int ACTION = 1;

	private static final String POPUP_INDEX_PAGE = "/Naos2Web/img/FaxAdminControl.jsp";

	private static final transient Logger logger = Logger.getLogger(PopupFrontController.class);
	

	public void init() throws ServletException {
		logger.debug("=>start init PopupFrontController ");
		String config = getServletContext().getRealPath("/WEB-INF/naosimg_struts-config.xml");
		logger.debug("===================== initial XML ====================");
		new LoadXML(config, "PopupFrontController");
		logger.debug("=>end init PopupFrontController ");
	}//end init
	
	/**
	 * This method overrides the javax.servlet.http.HttpServlet.service(HttpServletRequest,HttpServletResponse)
	 * and as such it is invoked once per each and every request.
	 * 
	 * The request parameters read are:
	 * page - page code
	 * action - action code
	 */
	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		String servletString = "http://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath() + "/PopupFrontController?";
		
		String nextScreen = "";
		
		String page = request.getParameter("page");
		String action = request.getParameter("action");

		logger.info("FrontController>> start service===================================================");
		logger.debug("Server Name >> " + request.getServerName());
		// Clears any error left by an earlier request before this one can record a new one, for
		// example through RequestProcessor.
		ErrorUtil.clearErrorInSession(request);

		logger.debug("page=" + page);
		logger.debug("action=" + action);

		// Logout invalidates the session and then still goes through the normal lookup of the
		// "logout" action.
		if (action != null && action.equalsIgnoreCase("logout")) {
			request.getSession().invalidate();
		}

		WebAction webAction = null;
		boolean eventResponseResult = false ;
		
		if (action != null && !action.equals("")) {
			boolean hasNoFormErrors = true;
			logger.debug("hasNoFormErrors=" + hasNoFormErrors);
			if (hasNoFormErrors) {
				// get WebAction from action code
				webAction = WebActionFinder.find(action,"PopupFrontController");
				logger.debug("WebAction to be found :" + webAction);

				logger.debug("Get Remote User: wasadmin");

				// An action code with no configured WebAction leaves webAction null, which
				// sends the request to the popup index page.
				if (webAction != null) {
				webAction.setRequest(request);

				boolean frontEndResult = webAction.preModelRequest();
				// With a failed preModelRequest the model is never called and the result is false;
				// with a passing one that needs no model the result is true.
				if (webAction.requiredModelRequest() && frontEndResult) {
					// create command from request parameters
					EventResponse eventResp = new RequestProcessor(request, "PopupFrontController").processRequest(webAction);
					// asking model to process the operation.
					if (eventResp == null) {
						// RequestProcessor returns null when the action builds no event or
						// processing throws, which leaves eventResponseResult false.
						logger.debug("EvenResponse is null");
					} else {
						boolean result = webAction.processEventResponse(eventResp);
						eventResponseResult = result ;
						logger.debug("ProcessEventResponse: result is " + result);
						logger.debug("RESULT " + result);						
					}
				} else if (frontEndResult) {
					eventResponseResult = true;
				} else {
					eventResponseResult = false;
				}
				}
			} else {
				logger.debug("Form Error : hasNoFormErrors = false");
			}
		}

		int nextActivityType = 0;

		if (webAction != null) {			
			if (eventResponseResult) {
				logger.debug(" getting next Activity Type");
				nextActivityType = webAction.getNextActivityType();
			} else {
				logger.debug("eventResponseResult is false");
			}
		} else {
			logger.debug(" webaction is null");
		}

		logger.debug("nextActivityType = " + nextActivityType);

		logger.info("end service==================================================");
		logger.debug("=>nextScreen=>" + nextScreen);

		// decide how to follow the page
		switch (nextActivityType) {
		case PAGE:
			response.sendRedirect(POPUP_INDEX_PAGE);
			break;
		case ACTION:
			// webAction is not null here, because nextActivityType only changes from 0 inside the
			// non-null branch above.
			String redirectedAction = webAction.getNextActionParameter();
			logger.debug("PopupFrontController>> redirecting....." + servletString + redirectedAction);
			response.sendRedirect(servletString+ redirectedAction);
			break ;
			
		default:
			response.sendRedirect(POPUP_INDEX_PAGE);
		}
	}
}
