package com.master.servlet;

import com.master.form.MasterFormHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class SaveManyPermissionServlet
 */

public class SaveManyPermissionServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final transient Logger logger = Logger.getLogger(SaveManyPermissionServlet.class);

	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public SaveManyPermissionServlet() {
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
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute("module007_session");
			logger.debug("form.getProcessMode()===>" + form.getProcessMode());
			if (form.getProcessMode().equalsIgnoreCase("INSERT")) {
				HashMap viewHashMap = new HashMap();

				Vector storePermissionList = (Vector) request.getSession().getAttribute("storePermissionList");
				viewHashMap = (HashMap) storePermissionList.get(form.getStoreActionList().size() - 1);

				String status = request.getParameter("status");
				String role = request.getParameter("role");
				String check = request.getParameter("check");
				if (check.equals("1")) {
					viewHashMap.put(role, role);
				} else {
					viewHashMap.remove(role);
				}
				logger.debug("Insert storePermissionList -> " + storePermissionList);
				logger.debug("Insert viewHashMap -> " + viewHashMap);
			} else {
				HashMap viewHashMap = new HashMap();
				String rowID = (String) request.getSession().getAttribute("module007_ROW");

				Vector storePermissionList = (Vector) request.getSession().getAttribute("storePermissionList");

				viewHashMap = (HashMap) storePermissionList.get(Integer.parseInt(rowID));
				String status = request.getParameter("status");
				String role = request.getParameter("role");
				String check = request.getParameter("check");
				if (check.equals("1")) {
					viewHashMap.put(role, role);
				} else {
					viewHashMap.remove(role);
				}
				logger.debug("Update storePermissionList -> " + storePermissionList);
				logger.debug("Update viewHashMap -> " + viewHashMap);
				logger.debug("Update rowID -> " + rowID);

			}
		} catch (Exception e) {
			logger.error("Error: - " + e);
		}

	}
}
