/*
 * Prepares session state for an entity's role-permission screen and writes nothing to the response
 * body. It reads the entity ID from the M_ENTITY map of the form stored as "module004_session". It
 * then makes sure "ROLE_MAPPING" holds that entity's role map and that "roleM" holds the role
 * list. "ROLE_MAPPING" is also written by the field and menu servlets, so this servlet records the
 * map it loaded under "ROLE_MAPPING_ENTITY_" plus the ID to recognise its own map later.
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
 * Servlet implementation class LoadRolepermissionEntity
 */
public class LoadRolepermissionEntity extends HttpServlet {
        private static final long serialVersionUID = 1L;
        private static final transient Logger logger = Logger
                        .getLogger(LoadRolepermissionEntity.class);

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
                logger.debug("<<< LoadRolepermissionM >>>");
                response.setContentType("text/html;charset=UTF-8");
                response.setHeader("Cache-Control", "no-cache");
                request.setCharacterEncoding("UTF-8");
                UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();

                try {

                        MasterFormHandler form = (MasterFormHandler) request.getSession()
                                        .getAttribute("module004_session");
                        // With no form in the session a fresh handler is used. Its store map then
                        // needs an M_ENTITY entry for the lookups below to find an ID.
                        if (form == null) {
                                form = new MasterFormHandler();
                        }
                        HashMap process = form.getStoreHashMap();
                        HashMap field = (HashMap) process.get("M_ENTITY");
                        logger.debug("process==>" + process);
                        String entity_id = (String) field.get("ENTITY_ID");
                        logger.debug("form_rolepermisssionM===>" + form.getStoreHashMap());
                        logger.debug(entity_id);

                        // An existing ROLE_MAPPING (with the changes made on the screen) is reused
                        // only when it is the one loaded here for this entity; otherwise the entity's
                        // mapping is loaded and replaces it.
                        HashMap objrolemap = (HashMap) request.getSession().getAttribute(
                                        "ROLE_MAPPING");
                        logger.debug("ROLE_MAPPING - objrolemap -> " + objrolemap);
                        // The test compares references, not contents. An equal map loaded by
                        // another servlet, or for another entity, still counts as foreign and is
                        // replaced.
                        if (objrolemap == null || objrolemap != request.getSession().getAttribute("ROLE_MAPPING_ENTITY_" + entity_id)) {
                                objrolemap = dao.loadObjRoleMap(entity_id, "ENTITY");
                                request.getSession().setAttribute("ROLE_MAPPING", objrolemap);
                                // Storing the same object under the per-entity key is what makes
                                // the identity check above succeed on the next request for this
                                // entity.
                                request.getSession().setAttribute("ROLE_MAPPING_ENTITY_" + entity_id, objrolemap);
                                logger.debug("objrolemap -> " + objrolemap);
                        }

                        // The role list is loaded once per session and shared with the other
                        // permission servlets under "roleM".
                        Vector role = (Vector) request.getSession().getAttribute("roleM");
                        if (role == null) {
                                role = dao.loadRoleM();
                                request.getSession().setAttribute("roleM", role);
                        }

                } catch (MasterDAOException e) {
                        // A DAO failure is only printed, so the session may keep an older mapping
                        // and the response stays empty.
                        e.printStackTrace();
                }

        }

}
