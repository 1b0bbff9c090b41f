package com.master.servlet;

import com.master.dao.MasterDAOFactory;
import com.master.dao.UserDetailsDAO;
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
 * Servlet implementation class LoadRolepermissionSubscreen
 */

public class LoadRolepermissionSubscreen extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final transient Logger logger = Logger.getLogger(LoadRolepermissionSubscreen.class);

	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public LoadRolepermissionSubscreen() {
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
		logger.debug("<<< LoadRolepermissionSub Screentab >>>");
		response.setContentType("text/html;charset=UTF-8");
		response.setHeader("Cache-Control", "no-cache");
		request.setCharacterEncoding("UTF-8");
		UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
		try {
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute("module007_session");

			if (form == null) {
				form = new MasterFormHandler();
			}
			logger.debug("form.getProcessMode()===>" + form.getProcessMode());

			/****
			 * Role permission for insert mode
			 ****/
			if ("INSERT".equalsIgnoreCase(form.getProcessMode())) {

				Vector storePermissionList = (Vector) request.getSession().getAttribute("storePermissionList");
				if (storePermissionList == null) {
					storePermissionList = new Vector();
					request.getSession().setAttribute("storePermissionList", storePermissionList);
				}

				int lenght = form.getStoreActionList().size() - storePermissionList.size();
				for (int b = 0; b < lenght; b++) {
					HashMap viewHashMap = new HashMap();
					storePermissionList.add(viewHashMap);
				}
			}

			/****
			 * Role permission for edit mode
			 ****/
			else {

				Vector storePermissionList = (Vector) request.getSession().getAttribute("storePermissionList");
				if (storePermissionList == null) {
					storePermissionList = new Vector();
					request.getSession().setAttribute("storePermissionList", storePermissionList);
				}

				int lenght = form.getStoreActionList().size() - storePermissionList.size();
				for (int b = 0; b < lenght; b++) {
					HashMap viewHashMap = new HashMap();
					storePermissionList.add(viewHashMap);
				}

				// Loading role permission
				HashMap process = new HashMap();
				process = form.getStoreHashMap();
				logger.debug("process======>" + process);
				HashMap field = new HashMap();
				field = (HashMap) process.get("M_TAB_MODULE");
				String tabModuleID = (String) field.get("TAB_MODULE_ID");

				if (tabModuleID != null && !"".equalsIgnoreCase(tabModuleID)) {
					String rowID = (String) request.getSession().getAttribute("module007_ROW");
					String fdName = "module007_";
					fdName = fdName + rowID + "_forload";
					String flagCheck = (String) request.getSession().getAttribute(fdName);
					if (!"Y".equalsIgnoreCase(flagCheck)) {
						HashMap objRolemap = dao.loadObjRoleMap(tabModuleID, "MODULE");
						storePermissionList.add(Integer.parseInt(rowID), objRolemap);
						storePermissionList.remove(Integer.parseInt(rowID) + 1);
						request.getSession().setAttribute(fdName, "Y");
					}
				}
			}

			Vector role = (Vector) request.getSession().getAttribute("roleM");
			if (role == null) {
				role = dao.loadRoleM();
				logger.debug("role===>" + role);
				request.getSession().setAttribute("roleM", role);
			}
		} catch (Exception e) {
			logger.error("Error: - ", e);
		}
	}

}
