package com.lorbelia.j2ee.pattern.control.master;

import com.lorbelia.j2ee.pattern.control.RequestProcessor;
import com.lorbelia.j2ee.pattern.control.ScreenDefinition;
import com.lorbelia.j2ee.pattern.control.ScreenFlowManager;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionFinder;
import com.lorbelia.j2ee.system.LoadXML;
import com.master.constant.ConstantSystem;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import com.syvaza.feature.FT026_LockEntity;

import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Main controller: applies the posted form to the current form handler, runs the web action named
 * by "action" (and the model when the action asks for it), then either redirects to the next
 * action or shows the current screen through the template page (init-frontcontroller@indexPage).
 */
public class FrontController extends HttpServlet {

	/** Values returned by WebAction.getNextActivityType */
	private static final int PAGE = 0;
	private static final int ACTION = 1;

	private static final String STRUT_NAME = MasterConstant.EAF_MASTER_NAME;

	private static final transient Logger logger = Logger.getLogger(FrontController.class);

	/**
	 * Session attributes owned by the controller, kept by clearSession (besides MasterUtil.useSessions).
	 */
	public static Hashtable<String, String> useSessionHash = new Hashtable<String, String>();
	static {
		useSessionHash.put("screenFlowManager", "screenFlowManager");
	}

	/**
	 * Loads the XML configuration named by the init-param "config" (a path inside the web
	 * application) under "EAFCoreMaster", then the system constants.
	 */
	public void init() throws ServletException {
		logger.debug("=>start init FrontController ");
		String config = getServletContext().getRealPath(getInitParameter("config"));
		logger.debug("config = " + config);
		new LoadXML(config, STRUT_NAME);
		new ConstantSystem(ConstantSystem.SYSTEM_EAF, STRUT_NAME);
		logger.debug("=>end init FrontController ");
	}

	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		serviceProcess(request, response);
	}

	/**
	 * The request parameters read are: action, page, removeSession (plus the form fields, read by
	 * the form handler and the action).
	 */
	public void serviceProcess(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		String servletString = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath() + "/FrontController?";

		String page = request.getParameter("page");
		String action = request.getParameter("action");
		String removeSession = request.getParameter("removeSession");
		logger.info("FrontController>> start service action=" + action + " page=" + page);

		ErrorUtil.clearErrorInSession(request);

		if ("Y".equals(removeSession)) {
			clearSession(request);
		}

		// releases the record locks that this action ends
		if (FT026_LockEntity.getInstance().isUseFeature()) {
			FT026_LockEntity.getInstance().unlock(request);
		}

		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
		if (formHandleManager == null) {
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
		}
		ScreenFlowManager screenFlowManager = (ScreenFlowManager) request.getSession(true).getAttribute("screenFlowManager");
		if (screenFlowManager == null) {
			screenFlowManager = new ScreenFlowManager(STRUT_NAME);
			request.getSession(true).setAttribute("screenFlowManager", screenFlowManager);
		}

		WebAction webAction = null;
		boolean eventResponseResult = false;

		if (action != null && !action.equals("")) {
			boolean hasNoFormErrors = formHandleManager.processForm(request);
			logger.debug("hasNoFormErrors=" + hasNoFormErrors);
			if (hasNoFormErrors) {
				webAction = WebActionFinder.find(action, STRUT_NAME);
				if (webAction == null) {
					throw new ServletException("No web action configured for action " + action);
				}
				webAction.setRequest(request);
				webAction.setResponse(response);

				boolean frontEndResult = webAction.preModelRequest();
				if (webAction.requiredModelRequest() && frontEndResult) {
					EventResponse eventResp = new RequestProcessor(request, STRUT_NAME).processRequest(webAction);
					if (eventResp == null) {
						logger.debug("EventResponse is null");
					} else {
						eventResponseResult = webAction.processEventResponse(eventResp);
					}
				} else {
					eventResponseResult = frontEndResult;
				}
			}
			screenFlowManager.setNextScreenByAction(action, eventResponseResult);
			// the action may have cleared the session (MasterUtil.clearSession)
			request.getSession(true).setAttribute("screenFlowManager", screenFlowManager);
		} else if (page != null && !page.equals("")) {
			screenFlowManager.setNextScreenByPage(page);
		}

		int nextActivityType = PAGE;
		if (webAction != null && eventResponseResult) {
			nextActivityType = webAction.getNextActivityType();
		}
		logger.debug("nextActivityType = " + nextActivityType);

		// a class action may already have written or redirected the response
		if (response.isCommitted()) {
			return;
		}

		if (nextActivityType == ACTION) {
			// getNextActionParameter changes the session (back-tab lists, FT023's line), so it runs once
			String nextActionParameter = webAction.getNextActionParameter();
			logger.debug("FrontController>> redirecting....." + servletString + nextActionParameter);
			response.sendRedirect(servletString + nextActionParameter);
		} else {
			String currentScreen = screenFlowManager.getCurrentScreen();
			logger.debug("FrontController>> screen " + currentScreen);
			ScreenDefinition screen = (ScreenDefinition) LoadXML.getLoadXML(STRUT_NAME).getScreenDefinitionMap().get(currentScreen);
			if (screen == null) {
				throw new ServletException("No screen configured for " + currentScreen);
			}
			request.setAttribute("htmlTitle", screen.getHtmlTitle());
			request.setAttribute("topNav", screen.getTopNav());
			request.setAttribute("subHeader", screen.getSubHeader());
			request.setAttribute("leftNav", screen.getLeftNav());
			request.setAttribute("rightNav", screen.getRightNav());
			request.setAttribute("topMenu", screen.getTopMenu());
			request.setAttribute("htmlBody", screen.getHtmlBody());
			request.setAttribute("bottomNav", screen.getBottomNav());
			request.setAttribute("copyRight", screen.getCopyRight());
			request.getRequestDispatcher(LoadXML.getLoadXML(STRUT_NAME).getIndexPage()).forward(request, response);
		}
		logger.info("FrontController>> end service");
	}

	/**
	 * Removes every session attribute except those in MasterUtil.useSessions and useSessionHash.
	 */
	public void clearSession(HttpServletRequest request) {
		for (String attributeName : Collections.list(request.getSession().getAttributeNames())) {
			if (!MasterUtil.useSessions.contains(attributeName) && !useSessionHash.containsKey(attributeName)) {
				request.getSession().removeAttribute(attributeName);
			}
		}
	}
}
