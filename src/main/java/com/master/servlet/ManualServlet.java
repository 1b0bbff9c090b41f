package com.master.servlet;

import com.master.util.ManualInterface;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * AJAX entry point: runs the ManualInterface class named by the parameter "className" and writes
 * the String its processManual returns. A class of another type is refused before it is initialised.
 */
public class ManualServlet extends HttpServlet {
	private static final transient Logger logger = Logger.getLogger(ManualServlet.class);
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		String className = request.getParameter("className");
		logger.debug("ManualServlet className=" + className);
		String result;
		try {
			ManualInterface manual = Class.forName(className, false, ManualServlet.class.getClassLoader()).asSubclass(ManualInterface.class).newInstance();
			manual.setRequest(request);
			result = manual.processManual();
		} catch (Exception e) {
			logger.error("ManualServlet " + className, e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		}
		response.setContentType("text/html;charset=UTF-8");
		if (result != null) {
			response.getWriter().print(result);
		}
	}
}
