/*
 * Counts live HTTP sessions through the container's create and destroy callbacks, logging the
 * running total, and when a session ends removes lock entries recorded under its id if the
 * lock-entity feature is enabled.
 */
package com.syvaza.listener;

import com.syvaza.feature.FT026_LockEntity;
import com.master.dao.control.ControlDAO;
import com.master.dao.control.ControlDAOFactory;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;

public class SessionManageListener implements HttpSessionListener {

	private static final transient Logger logger = Logger.getLogger(SessionManageListener.class);

	/**
	 * The count belongs to this listener instance and starts at 0, so it reflects only sessions
	 * seen since this instance was registered.
	 */
	int  newActiveSession=0;
	int  totalSessionCreated = 0;

	public void sessionCreated(HttpSessionEvent event) {
		newActiveSession++;
		logger.debug("New Session {" + event.getSession().getId() + "} is created - Current Active Session :="+newActiveSession);
	}

	public void sessionDestroyed(HttpSessionEvent event) {
		newActiveSession--;
		logger.debug("Session {" + event.getSession().getId() + "} is destroyed - Current Active Session :="+newActiveSession);
		
		//session destroy delete lock by session
		if (FT026_LockEntity.getInstance().isUseFeature()) {
			try {
				ControlDAO dao = ControlDAOFactory.getControlDAO();
				dao.deletetAllLockEntityBySession(event.getSession().getId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		
		
	}
}
