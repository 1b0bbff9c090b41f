/*
 * Handles GET by resolving a template path for the requested entity name through LoadTabModule,
 * then redirecting the browser to that path on the same server with the entity name appended as a
 * query parameter.
 */
package com.syvaza.layoutTab.servlet;

import com.syvaza.layoutTab.layout.tab.LoadTabModule;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class DisplayScreenOnTemplateServlet
 */
public class DisplayScreenOnTemplateServlet extends HttpServlet implements Servlet {
	private static final transient Logger logger = Logger.getLogger(DisplayScreenOnTemplateServlet.class);
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		logger.debug("Input Doget >>>>>>>>>>>>>>>>>");
		
		String templatePath = null;
		String entityName =  null;
		
		// When the entityName parameter is absent, entityName stays null and the redirect query
		// becomes entityName=null through string concatenation.
		if (null != request.getParameter("entityName")
				&& !"".equals("entityName")) {
			entityName = request.getParameter("entityName");
		}

		LoadTabModule loadEntity = new LoadTabModule();
		templatePath = loadEntity.loadEntity(entityName);

		// getSession(true) creates a session if none exists; the marker attribute written here is
		// read back in the final debug log.
		request.getSession(true).setAttribute("TestSession", "AAAAAAAAA");
		
		logger.debug("URL Template >>>>>>>>>" +request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + "/"
				+ templatePath + "?entityName=" + entityName);

		// The target reuses the incoming request's scheme, server name and port, so a template
		// path of tab/x.jsp with entity E lands on that same server at /tab/x.jsp?entityName=E,
		// with the name appended unencoded.
		response.sendRedirect(request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + "/"
				+ templatePath + "?entityName=" + entityName);

		logger.debug("End Doget >>>>>>>>>>>>>>>>>" + request.getSession(true).getAttribute("TestSession"));
		
		
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
	}
}
