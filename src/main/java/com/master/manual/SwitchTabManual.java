/*
 * Moves the session onto the switched form. It sets a session flag, makes current the form handler
 * named by the entitySession request parameter (creating the session's form handler manager if
 * absent), and switches the screen flow to the entity template screen. setRequest has to be called
 * before processManual, which returns the entitySession value.
 */
package com.master.manual;

import com.master.util.ManualInterface;
import com.lorbelia.j2ee.pattern.control.ScreenFlowManager;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class SwitchTabManual implements ManualInterface {
    private static final transient Logger logger = Logger.getLogger(SwitchTabManual.class);
    private HttpServletRequest request;

    public String processManual() {
        request.getSession().setAttribute("FLAG_SWITCH_FORM", "Y");
        String entitySession = request.getParameter("entitySession");
        logger.debug("Switch process entitySession ==>" + entitySession);
        FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
        if (formHandleManager == null) {
            formHandleManager = new FormHandleManager();
            request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
        }
        formHandleManager.setCurrentFormHandler(entitySession);

        // A missing screen flow manager is not created here, so a null session attribute throws
        // NullPointerException.
        ScreenFlowManager screenFlowManager = (ScreenFlowManager) request.getSession().getAttribute("screenFlowManager");
        screenFlowManager.setCurrentScreen("ENTITY_TEMPLATE_SCREEN");
        return entitySession;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

}
