/*
 * Endpoint that keeps the caller's HTTP session alive: the request reaches the container as
 * session activity, and the method only logs the session id and remote user.
 */
package com.talvibex.controller.system;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SessionController {
	private static final transient Logger logger = Logger.getLogger(SessionController.class);
	
	@RequestMapping(value={"/ajax/system/extendsession"})
	public void extendSession(HttpServletRequest request){
		// Passing true creates a session when the caller has none, so the id logged is never null.
		String sessionId = request.getSession(true).getId();
		logger.debug("Session id '"+sessionId+"' extend by "+request.getRemoteUser());
	}
}
