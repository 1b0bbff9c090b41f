package com.master.util;

import javax.servlet.http.HttpServletRequest;

/**
 * @Objective : Interface for client to implement 
 */
public interface ManualInterface {
	/**
	 * Called before processManual so the implementation can read the current request.
	 */
	void setRequest(HttpServletRequest request);
	String processManual();
}
