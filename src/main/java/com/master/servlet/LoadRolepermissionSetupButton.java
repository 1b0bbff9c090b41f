/*
 * Maintains the session list "storePermissionList_SetupButton" with one role-map slot per entry of
 * the store action list in the form stored as "T1236335681736002_session". Missing slots are
 * filled with empty maps. When the form is not in INSERT mode, the button ID from M_METAB_BUTTON
 * has its saved role map fetched once and put in the slot of the row named by
 * "T1236335681736002_ROW". A "T1236335681736002_<row>_forload" flag marks a row as loaded. The
 * role list is cached in "roleM", nothing is written to the response, and every exception is
 * logged.
 */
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
 * Servlet implementation class LoadRolepermissionSetupButton
 */
public class LoadRolepermissionSetupButton extends HttpServlet {
        private static final long serialVersionUID = 1L;

        private static final transient Logger logger = Logger
                        .getLogger(LoadRolepermissionSetupButton.class);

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
                logger.debug("<<< LoadRolepermission SetupButton >>>");
                response.setContentType("text/html;charset=UTF-8");
                response.setHeader("Cache-Control", "no-cache");
                request.setCharacterEncoding("UTF-8");
                UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();

                try {
                        MasterFormHandler form = (MasterFormHandler) request.getSession()
                                        .getAttribute("T1236335681736002_session");
                        if (form == null) {
                                // A fresh handler stands in when no form is stored. In non-INSERT
                                // mode its store map then has to supply M_METAB_BUTTON, or the
                                // lookup fails and is logged.
                                form = new MasterFormHandler();
                        }
                        logger.debug("form.getProcessMode()===>" + form.getProcessMode());
                        // INSERT only pads the list with empty maps; loading a saved mapping
                        // happens only in the other branch.
                        if ("INSERT".equalsIgnoreCase(form.getProcessMode())) {
                                Vector storePermissionList = (Vector) request.getSession()
                                                .getAttribute("storePermissionList_SetupButton");
                                if (storePermissionList == null) {
                                        storePermissionList = new Vector();
                                        request.getSession().setAttribute(
                                                        "storePermissionList_SetupButton",
                                                        storePermissionList);
                                }

                                // The list grows by the difference only. With 4 actions and 2
                                // slots it gets 2 empty maps; a longer list is left as it is,
                                // since a negative count skips the loop.
                                int lenght = form.getStoreActionList().size()
                                                - storePermissionList.size();
                                for (int b = 0; b < lenght; b++) {
                                        storePermissionList.add(new HashMap());
                                }
                        } else {
                                Vector storePermissionList = (Vector) request.getSession()
                                                .getAttribute("storePermissionList_SetupButton");
                                if (storePermissionList == null) {
                                        storePermissionList = new Vector();
                                        request.getSession().setAttribute(
                                                        "storePermissionList_SetupButton",
                                                        storePermissionList);
                                }

                                int lenght = form.getStoreActionList().size()
                                                - storePermissionList.size();
                                for (int b = 0; b < lenght; b++) {
                                        storePermissionList.add(new HashMap());
                                }
                                HashMap process = form.getStoreHashMap();
                                logger.debug("process======>" + process);
                                HashMap field = (HashMap) process.get("M_METAB_BUTTON");

                                String tabModuleID = (String) field.get("BUTTON_ID");

                                // A null or empty button ID leaves the current row's slot as the
                                // empty placeholder.
                                if (tabModuleID != null
                                                && !"".equalsIgnoreCase(tabModuleID)) {
                                        String rowID = (String) request.getSession().getAttribute(
                                                        "T1236335681736002_ROW");

                                        // With no row attribute, rowID is null and the flag key
                                        // becomes "T1236335681736002_null_forload"; the parseInt
                                        // below then throws and the catch logs it.
                                        String flagCheck = (String) request.getSession()
                                                        .getAttribute(
                                                                        "T1236335681736002_" + rowID
                                                                                        + "_forload");

                                        // Load the row's role mapping only once and replace its placeholder
                                        if (!"Y".equalsIgnoreCase(flagCheck)) {
                                                HashMap objRolemap = dao.loadObjRoleMap(
                                                                tabModuleID, "BUTTON");
                                                // Adding at the row index and then removing index+1
                                                // swaps the placeholder for the loaded map. For row
                                                // "0" and [a,b], this gives [X,a,b], then [X,b]. A
                                                // row index past the list's end throws and is
                                                // logged.
                                                storePermissionList.add(Integer.parseInt(rowID),
                                                                objRolemap);
                                                storePermissionList
                                                                .remove(Integer.parseInt(rowID) + 1);
                                                // The flag is written after the list change, so if
                                                // the DAO or parse step fails the row is retried
                                                // next time.
                                                request.getSession().setAttribute(
                                                                "T1236335681736002_" + rowID + "_forload",
                                                                "Y");
                                        }

                                }
                        }
                        // "roleM" is the role list shared with the other permission servlets,
                        // fetched only when the session lacks it.
                        Vector role = (Vector) request.getSession().getAttribute("roleM");
                        if (role == null) {
                                role = dao.loadRoleM();
                                logger.debug("role===>" + role);
                                request.getSession().setAttribute("roleM", role);
                        }
                } catch (Exception e) {
                        // Every failure, including missing map entries, ends here and is only
                        // logged; any list changes made before it stay in the session.
                        logger.error("Error: - ", e);
                }

        }

}
