/*
 * Returns the HTML for the attachment dialog of the module named in the request, after clearing
 * session errors and storing that name as the session's current module.
 */
package com.syvaza.display.many;

import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class LoadAttachDialog implements ManualInterface {

	private static final transient Logger logger = Logger.getLogger(LoadAttachDialog.class);
	HttpServletRequest request;

	public String processManual() {
		logger.info("LoadAttachDialog processManual");
		String result = "";
		try {
			ErrorUtil.clearErrorInSession(this.request);

			// The parameter is stored even when it is absent.
			this.request.getSession().setAttribute("module", this.request.getParameter("moduleName"));
			result = MasterUtil.getAttachmentModalPage(request);
			logger.debug("List html : "+result);
		} catch (Exception e) {
			logger.error("LoadAttachDialog", e);
			// On failure the exception message becomes the response body, and it may be null.
			result=e.getMessage();
		} 
		return result;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

}
