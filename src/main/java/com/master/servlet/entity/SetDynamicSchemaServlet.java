/*
 * Passes a dynamic schema name to MasterUtil.setDynamicSchema, or calls
 * MasterUtil.delDynamicSchema, for the current request, with GET forwarding to POST. Nothing is
 * written to the response.
 */
package com.master.servlet.entity;

import com.master.util.MasterUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class SetDynamicSchemaServlet extends HttpServlet {
	private static final transient Logger logger = Logger.getLogger(SetDynamicSchemaServlet.class);
	private static final long serialVersionUID = 1L;

	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	doPost(request, response);
	}	
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try{			
			String schemaName = request.getParameter("dynamicSchema");	
			String actionType = request.getParameter("schemaActionType");	
			
			logger.debug("Action Type===>"+actionType);	
			logger.debug("Dynamic SchemaName===>"+schemaName);	
			// Only the exact, case-sensitive values SET and DEL act, and any other or missing
			// action type is ignored. SET passes dynamicSchema even when it is null.
			if("SET".equals(actionType)){
				MasterUtil.setDynamicSchema(request, schemaName);
			}else if("DEL".equals(actionType)){
				MasterUtil.delDynamicSchema(request);
			}	
		}catch(Exception e){
			logger.error("Error",e);
		}
	}
}
