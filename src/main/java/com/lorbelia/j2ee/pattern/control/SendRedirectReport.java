/*
 * Servlet that, for each request, obtains the response writer and reads the ReportID parameter; it
 * writes no content and sets no redirect, so the response goes out as the container leaves it.
 */
package com.lorbelia.j2ee.pattern.control;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class SendRedirectReport extends HttpServlet {

	private static final transient Logger logger = Logger.getLogger(SendRedirectReport.class);

	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		PrintWriter out = response.getWriter();
		String aReportId = request.getParameter("ReportID");
	}

}
