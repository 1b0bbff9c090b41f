/*
 * Moves the session onto the condition-tab form. It sets a session flag, makes current the form
 * handler named by the entitySession request parameter (creating the session's form handler
 * manager if absent), and switches the screen flow to the entity template screen. setRequest has
 * to be called before processManual, which returns the entitySession value.
 */
package com.master.manual;

import com.master.util.ManualInterface;
import com.lorbelia.j2ee.pattern.control.ScreenFlowManager;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ConditionTabManual implements ManualInterface {
    private static final transient Logger logger = Logger.getLogger(ConditionTabManual.class);
    private HttpServletRequest request;

    public String processManual() {
        request.getSession().setAttribute("FLAG_CONDITION_FORM", "Y");
        String entitySession = request.getParameter("entitySession");
        logger.debug("Condition tab process entitySession ==>" + entitySession);
        FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
        if (formHandleManager == null) {
            formHandleManager = new FormHandleManager();
            request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
        }
        formHandleManager.setCurrentFormHandler(entitySession);

        // Unlike the form handler manager, a missing screen flow manager is not created, so a null
        // session attribute throws NullPointerException here.
        ScreenFlowManager screenFlowManager = (ScreenFlowManager) request.getSession().getAttribute("screenFlowManager");
        screenFlowManager.setCurrentScreen("ENTITY_TEMPLATE_SCREEN");
        return entitySession;
    }

    public void setRequest(HttpServletRequest request) {

        this.request = request;
    }
}
