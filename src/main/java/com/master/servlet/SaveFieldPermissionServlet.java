package com.master.servlet;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class SaveFieldPermissionServlet
 */

public class SaveFieldPermissionServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final transient Logger logger = Logger.getLogger(SaveFieldPermissionServlet.class);

	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public SaveFieldPermissionServlet() {
		super();
	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		try {
			HashMap viewHashMap = (HashMap) request.getSession().getAttribute("ROLE_MAPPING");
			HashMap statusHashMap = (HashMap) request.getSession().getAttribute("STATUS_MAPPING");

			if (viewHashMap == null) {
				viewHashMap = new HashMap();
				request.getSession().setAttribute("ROLE_MAPPING", viewHashMap);
			}

			if (statusHashMap == null) {
				statusHashMap = new HashMap();
				request.getSession().setAttribute("STATUS_MAPPING", statusHashMap);
			}

			String status = request.getParameter("status");
			String role = request.getParameter("role");
			String check = request.getParameter("check");

			logger.debug("status===>" + status);
			logger.debug("role===>" + role);
			logger.debug("check===>" + check);

			if (check.equals("1") && !viewHashMap.containsKey(role)) {
				viewHashMap.put(role, role);
				statusHashMap.put(role, status);
			} else if (check.equals("1") && viewHashMap.containsKey(role)) {
				statusHashMap.remove(role);
				statusHashMap.put(role, status);
			}

			else {
				viewHashMap.remove(role);
				statusHashMap.remove(role);
			}

			logger.debug("viewHashMap===>" + viewHashMap);
			logger.debug("statusHashMap===>" + statusHashMap);
		} catch (Exception e) {
			logger.error("Error: - " + e);
		}
	}

}
