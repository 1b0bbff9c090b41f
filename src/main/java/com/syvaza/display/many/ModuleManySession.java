/*
 * Saves a module's collapse flag in the session and returns the flag HTML-escaped. setRequest must
 * be called before processManual, which reads the stored request.
 */
package com.syvaza.display.many;

import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ModuleManySession implements ManualInterface{
	private static final transient Logger logger = Logger.getLogger(ModuleManySession.class);
	HttpServletRequest request;
	@Override
	public String processManual() {
		String result = "";
		String moduleID = request.getParameter("moduleID");
		String collapseFlag = request.getParameter("collapseFlag");
		logger.debug("ModuleManySession="+moduleID);
		// The raw parameter is stored under moduleID plus "CollapseMD"; only the returned copy is
		// escaped.
		request.getSession().setAttribute(moduleID+"CollapseMD", collapseFlag);
		logger.debug("ModuleManySession value="+request.getSession().getAttribute(moduleID+"CollapseMD"));
		result = escapeHtml(collapseFlag);
		return result;
	}

	/**
	 * Replaces & < > " and ' with entities and keeps every other character, so a<b becomes a&lt;b.
	 * Null input returns null.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public void setRequest(HttpServletRequest req) {
		request = req;
	}
}
