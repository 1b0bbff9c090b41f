/*
 * Puts the process menu list into the session as "ProcessMenus". It reads the list from the shared
 * MasterCacheUtil.hMenu map under the MENU key. When that entry is missing, it loads the list
 * through MasterDAO and caches it. All the work happens in preModelRequest; requiredModelRequest
 * returns false and toEvent returns null, so no model event is built.
 */
package com.master.webaction.menu;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.util.MasterCacheUtil;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Loads the process menus, from the cache when present, into the session.
 */
public class LoadProcessMenuWebAction extends WebActionHelper implements WebAction {

    private static final transient Logger logger = Logger.getLogger(LoadProcessMenuWebAction.class);

    public int getNextActivityType() {

        return 0;
    }

    /**
     *
     * <code>toEvent</code>
     *
     * @return Event
     * @see com.lorbelia.j2ee.pattern.view.webaction.WebAction#toEvent()
     */
    public Event toEvent() {

        return null;
    }

    /**
     * @see com.lorbelia.j2ee.pattern.view.webaction.WebAction#requiredModelRequest()
     */
    public boolean requiredModelRequest() {
        return false;
    }

    /**
     * @see com.lorbelia.j2ee.pattern.view.webaction.WebAction#processEventResponse(EventResponse)
     */
    public boolean processEventResponse(EventResponse response) {
        return false;
    }

    /* (non-Javadoc)
    * @see com.lorbelia.j2ee.pattern.view.webaction.WebAction#preModelRequest()
    */
    public boolean preModelRequest() {
        try {
            // The DAO is obtained on every call, even when the cache already holds the menus.
            MasterDAO dao = MasterDAOFactory.getMasterDAO();
            Vector vProcessMenus = new Vector();
            // The first request loads and caches the list, and later requests reuse the cached
            // Vector instead of querying again.
            if (MasterCacheUtil.hMenu.containsKey(MasterCacheUtil.MENU)) {
                vProcessMenus = (Vector) MasterCacheUtil.hMenu.get(MasterCacheUtil.MENU);
            } else {
                vProcessMenus = dao.loadProcessMenu();
                // The same Vector object is cached and placed in each session, so all sessions
                // share one list.
                MasterCacheUtil.hMenu.put(MasterCacheUtil.MENU, vProcessMenus);
            }
            getRequest().getSession().setAttribute("ProcessMenus", vProcessMenus);
        } catch (Exception e) {
            logger.error("LoadProcessMenuWebAction", e);
        }
        return true;
    }

    /**
     * @see com.lorbelia.j2ee.pattern.view.webaction.WebAction#getParameterObject()
     */
    public Object getParameterObject() {
        return null;
    }

    /* (non-Javadoc)
    * @see com.lorbelia.j2ee.pattern.view.webaction.WebAction#preModelRequest(Object)
    */
    public boolean preModelRequest(Object actionModule) {
        return false;
    }
}
