package com.master.servlet;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class SavePermissionServlet
 */

public class SavePermissionServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final transient Logger logger = Logger.getLogger(SavePermissionServlet.class);

	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public SavePermissionServlet() {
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
			if (viewHashMap == null) {
				viewHashMap = new HashMap();
				request.getSession().setAttribute("ROLE_MAPPING", viewHashMap);
			}

			String status = request.getParameter("status");
			String role = request.getParameter("role");
			String check = request.getParameter("check");

			logger.debug("status===>" + status);
			logger.debug("role===>" + role);
			logger.debug("check===>" + check);

			// role "9999999" replaces every other selected role
			if (check.equals("1") && role.equals("9999999")) {
				viewHashMap.clear();
				viewHashMap.put(role, role);
			} else if (check.equals("1")) {
				if (viewHashMap.containsKey("9999999")) {
					viewHashMap.remove("9999999");
				}
				viewHashMap.put(role, role);
			}

			else {
				viewHashMap.remove(role);
			}

			logger.debug("viewHashMap===>" + viewHashMap);
		} catch (Exception e) {
			logger.error("Error: - " + e);
		}
	}

}
