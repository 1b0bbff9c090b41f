/*
 * Keeps the session list "storePermissionList_Metab" with one role-map slot per entry of the
 * module003 form's store action list, padding it with empty maps. Outside INSERT mode it also
 * loads, once per row, the saved role map of the button in M_METAB_BUTTON into the slot of the
 * current row. The current row comes from "module003_ROW", and "module003_<row>_forload" records
 * that the row is loaded. It also fills "roleM" when the session lacks it. Every failure is caught
 * and logged, and no response body is written.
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
 * Servlet implementation class LoadRolepermissionMetab
 */
public class LoadRolepermissionMetab extends HttpServlet {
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
                logger.debug("<<< LoadRolepermissionMetab Button >>>");
                response.setContentType("text/html;charset=UTF-8");
                response.setHeader("Cache-Control", "no-cache");
                request.setCharacterEncoding("UTF-8");
                UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();

                try {
                        MasterFormHandler form = (MasterFormHandler) request.getSession()
                                        .getAttribute("module003_session");
                        if (form == null) {
                                form = new MasterFormHandler();
                        }
                        logger.debug("form.getProcessMode()===>" + form.getProcessMode());
                        // In INSERT mode the list is only padded; no saved mapping is read from
                        // the DAO.
                        if ("INSERT".equalsIgnoreCase(form.getProcessMode())) {
                                Vector storePermissionList = (Vector) request.getSession()
                                                .getAttribute("storePermissionList_Metab");
                                if (storePermissionList == null) {
                                        storePermissionList = new Vector();
                                        request.getSession().setAttribute(
                                                        "storePermissionList_Metab", storePermissionList);
                                }

                                // Only the shortfall is added. With 3 actions and 1 slot, 2 empty
                                // maps are appended; if the list is already longer the count is
                                // negative, the loop does nothing and the list never shrinks.
                                int lenght = form.getStoreActionList().size()
                                                - storePermissionList.size();
                                for (int b = 0; b < lenght; b++) {
                                        storePermissionList.add(new HashMap());
                                }
                        } else {
                                Vector storePermissionList = (Vector) request.getSession()
                                                .getAttribute("storePermissionList_Metab");
                                if (storePermissionList == null) {
                                        storePermissionList = new Vector();
                                        request.getSession().setAttribute(
                                                        "storePermissionList_Metab", storePermissionList);
                                }

                                int lenght = form.getStoreActionList().size()
                                                - storePermissionList.size();
                                for (int b = 0; b < lenght; b++) {
                                        storePermissionList.add(new HashMap());
                                }
                                HashMap process = form.getStoreHashMap();
                                logger.debug("process======>" + process);
                                // The button's ID comes from the M_METAB_BUTTON map; if that map
                                // is absent the resulting exception is logged by the catch below.
                                HashMap field = (HashMap) process.get("M_METAB_BUTTON");

                                String tabModuleID = (String) field.get("BUTTON_ID");

                                // With no button ID the row keeps its empty placeholder map.
                                if (tabModuleID != null
                                                && !"".equalsIgnoreCase(tabModuleID)) {
                                        String rowID = (String) request.getSession().getAttribute(
                                                        "module003_ROW");

                                        String flagCheck = (String) request.getSession()
                                                        .getAttribute("module003_" + rowID + "_forload");

                                        // Load the row's role mapping only once and replace its placeholder
                                        if (!"Y".equalsIgnoreCase(flagCheck)) {
                                                HashMap objRolemap = dao.loadObjRoleMap(
                                                                tabModuleID, "BUTTON");
                                                // Inserting at the row and removing the next element
                                                // replaces the slot. For row "1" and [a,b,c], the
                                                // insert gives [a,X,b,c] and the removal gives
                                                // [a,X,c]. A missing or non-numeric row ID throws
                                                // here and is logged.
                                                storePermissionList.add(Integer.parseInt(rowID),
                                                                objRolemap);
                                                storePermissionList
                                                                .remove(Integer.parseInt(rowID) + 1);
                                                // The flag is set only after the list was updated,
                                                // so a failed load leaves it unset and the next
                                                // request tries again.
                                                request.getSession().setAttribute(
                                                                "module003_" + rowID + "_forload", "Y");
                                        }

                                }
                        }
                        // The role list is shared with the other permission servlets under "roleM"
                        // and loaded only when missing.
                        Vector role = (Vector) request.getSession().getAttribute("roleM");
                        if (role == null) {
                                role = dao.loadRoleM();
                                logger.debug("role===>" + role);
                                request.getSession().setAttribute("roleM", role);
                        }
                } catch (Exception e) {
                        // Catching Exception also covers parse errors and missing map entries; the
                        // session keeps whatever had been updated before the failure.
                        logger.error("Error: - ", e);
                }

        }

}
