/*
 * Prepares session state for a module field's permission screen and writes no response body. Using
 * MF_ID from the M_MODULE_FIELD map of the form in "module008_session", it makes sure
 * "ROLE_MAPPING" holds the field's role map and "STATUS_MAPPING" holds the field's mode map. It
 * also loads the role list into "roleM" if needed. "ROLE_MAPPING" is shared with the entity and
 * menu servlets, so the map loaded here is also stored under "ROLE_MAPPING_FIELD_" plus the ID and
 * compared by reference.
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
 * Servlet implementation class LoadRolepermissionField
 */
public class LoadRolepermissionField extends HttpServlet {
        private static final long serialVersionUID = 1L;
        private static final transient Logger logger = Logger
                        .getLogger(LoadRolepermissionField.class);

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
                logger.debug("<<< LoadRolepermissionField >>>");
                response.setContentType("text/html;charset=UTF-8");
                response.setHeader("Cache-Control", "no-cache");
                request.setCharacterEncoding("UTF-8");
                UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();

                try {
                        MasterFormHandler form = (MasterFormHandler) request.getSession()
                                        .getAttribute("module008_session");
                        // Without a stored form a new handler is used; its store map must still
                        // supply M_MODULE_FIELD for the ID lookup.
                        if (form == null) {
                                form = new MasterFormHandler();
                        }
                        HashMap process = form.getStoreHashMap();
                        logger.debug("process==>" + process);
                        HashMap field = (HashMap) process.get("M_MODULE_FIELD");

                        String mf_id = (String) field.get("MF_ID");
                        logger.debug("form_rolepermisssionF===>" + form.getStoreHashMap());

                        HashMap objrolemap = (HashMap) request.getSession().getAttribute(
                                        "ROLE_MAPPING");
                        // A ROLE_MAPPING that was not loaded here for this field (the entity
                        // servlet's or another field's) is not kept.
                        if (objrolemap != request.getSession().getAttribute("ROLE_MAPPING_FIELD_" + mf_id)) {
                                // Setting the map to null forces both mappings to be reloaded
                                // below, even when only the role mapping belonged to something
                                // else.
                                objrolemap = null;
                        }
                        HashMap moderolemap = (HashMap) request.getSession().getAttribute(
                                        "STATUS_MAPPING");
                        logger.debug("MF-ID===>" + mf_id);
                        // STATUS_MAPPING is reloaded whenever either mapping is missing, so it
                        // stays paired with a ROLE_MAPPING fetched for the same field.
                        if (moderolemap == null || objrolemap == null) {
                                // The mode map is loaded with type "FIELD", the same type used for
                                // the role map.
                                moderolemap = dao.loadObjModeMap(mf_id, "FIELD");
                                request.getSession().setAttribute("STATUS_MAPPING", moderolemap);
                        }

                        if (objrolemap == null) {
                                // The role map is fetched only when none of this field's own map
                                // survives, so unsaved edits to it stay in the session between
                                // requests.
                                objrolemap = dao.loadObjRoleMap(mf_id, "FIELD");
                                request.getSession().setAttribute("ROLE_MAPPING", objrolemap);
                                // Registering the same object under the field key lets the
                                // reference check above recognise it next time.
                                request.getSession().setAttribute("ROLE_MAPPING_FIELD_" + mf_id, objrolemap);
                        }
                        logger.debug("Loaddddddd===>>>>> " + objrolemap);
                        logger.debug("STATUS_MAPPING===> " + moderolemap);

                        // The role list is shared across the permission servlets and loaded only
                        // when the session lacks it.
                        Vector role = (Vector) request.getSession().getAttribute("roleM");
                        if (role == null) {
                                role = dao.loadRoleM();
                                request.getSession().setAttribute("roleM", role);
                        }

                } catch (MasterDAOException e) {
                        // On a DAO failure the stack trace is printed and the session may hold a
                        // partly refreshed state.
                        e.printStackTrace();
                }

        }

}
