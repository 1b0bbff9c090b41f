/*
 * Spring MVC test endpoint that exercises RequestContextHolder according to the request parameter
 * a. It then logs every request attribute name and value at debug level.
 */
package com.talvibex.mapping;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

@Controller
public class TestMappingController {

	private static final transient Logger logger = Logger.getLogger(TestMappingController.class);
	
	@Autowired
	ObjectMapper objectMapper;

	
	@RequestMapping("/test/mapping1")
	public void test1(HttpServletRequest request,HttpServletResponse response) throws Exception {
	
		// With a=1 the thread's bound request attributes are cleared. With a=2 the value 1 is
		// stored in request scope and read back into the log. With a=3 the value is only read and
		// logged.
		if("1".equals(request.getParameter("a"))) {
			RequestContextHolder.resetRequestAttributes();
		}else if("2".equals(request.getParameter("a"))) {
		
			RequestContextHolder.getRequestAttributes().setAttribute("value", 1, RequestAttributes.SCOPE_REQUEST);
			logger.debug("value#2: "+RequestContextHolder.getRequestAttributes().getAttribute("value", RequestAttributes.SCOPE_REQUEST));
		}else if("3".equals(request.getParameter("a"))) {
			logger.debug("value#2: "+RequestContextHolder.getRequestAttributes().getAttribute("value", RequestAttributes.SCOPE_REQUEST));
		}
		
		// Lists request attributes, not session attributes, whatever the log header says. The cast
		// assumes every attribute name is a String.
		Enumeration attributeAll = request.getAttributeNames(); 
		
		logger.debug("### TRACE ALL SESSION ###");
		while(attributeAll.hasMoreElements()) {
			String attributeName = (String) attributeAll.nextElement();
			Object sessionValue = request.getAttribute(attributeName);
			logger.debug("attributeName -> "+attributeName+" value -> "+sessionValue);
		}
	}
}
