/*
 * Prepares session state for a menu's role-permission screen and writes no response body. It takes
 * MENU_ID from the M_PROCESS_MENU map of the form stored as "T1236326931214004_session". It
 * ensures "ROLE_MAPPING" is that menu's role map and "roleM" holds the role list. Because
 * "ROLE_MAPPING" is also used by the entity and field servlets, the loaded map is additionally
 * stored under "ROLE_MAPPING_MENU_" plus the ID, and only that same object is reused.
 */
package com.master.servlet;

import com.master.dao.MasterDAOFactory;
import com.master.dao.UserDetailsDAO;
import com.master.dao.exception.MasterDAOException;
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
 * Servlet implementation class LoadRolepermissionMenu
 */
public class LoadRolepermissionMenu extends HttpServlet {
        private static final transient Logger logger = Logger
                        .getLogger(LoadRolepermissionMenu.class);
        private static final long serialVersionUID = 1L;

        /**
         * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
         *      response)
         */
        protected void doGet(HttpServletRequest request,
                        HttpServletResponse response) throws ServletException, IOException {
                // GET is handled exactly like POST.
                doPost(request, response);
        }

        /**
         * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
         *      response)
         */
        protected void doPost(HttpServletRequest request,
                        HttpServletResponse response) throws ServletException, IOException {
                logger.debug("<<< LoadRolepermission >>>");
                response.setContentType("text/html;charset=UTF-8");
                response.setHeader("Cache-Control", "no-cache");
                request.setCharacterEncoding("UTF-8");
                UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();

                try {
                        MasterFormHandler form = (MasterFormHandler) request.getSession()
                                        .getAttribute("T1236326931214004_session");
                        // A missing form is replaced by a new handler, whose store map then needs
                        // M_PROCESS_MENU for the ID lookup to work.
                        if (form == null) {
                                form = new MasterFormHandler();
                        }
                        HashMap process = form.getStoreHashMap();
                        HashMap field = (HashMap) process.get("M_PROCESS_MENU");
                        String menu_id = (String) field.get("MENU_ID");
                        logger.debug("form0000===>" + form.getStoreHashMap());
                        logger.debug(menu_id);

                        // An existing ROLE_MAPPING (with the changes made on the screen) is reused
                        // only when it is the one loaded here for this menu; otherwise the menu's
                        // mapping is loaded and replaces it.
                        HashMap objrolemap = (HashMap) request.getSession().getAttribute(
                                        "ROLE_MAPPING");
                        // The check is by reference identity, so a map loaded for another menu or
                        // another screen is always replaced, even if its contents are equal.
                        if (objrolemap == null || objrolemap != request.getSession().getAttribute("ROLE_MAPPING_MENU_" + menu_id)) {
                                objrolemap = dao.loadObjRoleMap(menu_id, "MENU");

                                request.getSession().setAttribute("ROLE_MAPPING", objrolemap);
                                // This second attribute is what the identity check above compares
                                // against on the next request for this menu.
                                request.getSession().setAttribute("ROLE_MAPPING_MENU_" + menu_id, objrolemap);
                        }

                        // The role list is shared with the other permission servlets and fetched
                        // only once per session.
                        Vector role = (Vector) request.getSession().getAttribute("roleM");
                        if (role == null) {
                                role = dao.loadRoleM();
                                request.getSession().setAttribute("roleM", role);
                        }
                } catch (MasterDAOException e) {
                        // A DAO failure is just printed; nothing is written to the response.
                        e.printStackTrace();
                }

        }

}
