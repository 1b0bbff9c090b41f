/*
 * Stores the chosen language in the session: setRequest must come first, then processManual turns
 * the locale parameter into a Locale under the LOCALE attribute.
 */
package com.syvaza.feature;

import com.master.util.ManualInterface;

import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class SwitchLanguage implements ManualInterface{

	private HttpServletRequest request;
	private static final transient Logger logger = Logger.getLogger(SwitchLanguage.class);

	@Override
	public String processManual() {
		String localVal = request.getParameter("locale");
		logger.debug("localVal==>"+localVal);
		// Example: en_US gives language en and country US; fewer than two parts throws, and extra
		// parts are ignored.
		StringTokenizer strToken = new StringTokenizer(localVal,"_");
		Locale locale1=new Locale(strToken.nextToken(),strToken.nextToken());
		logger.debug("locale1==>"+locale1);
		request.getSession().setAttribute("LOCALE",locale1);

		return null;
	}

	@Override
	public void setRequest(HttpServletRequest req) {
		this.request = req;
	}
}
