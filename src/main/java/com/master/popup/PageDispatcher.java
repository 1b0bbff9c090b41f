/*
 * Wraps one servlet request and response so callers can include or forward to a page by path, all
 * sharing the stored servlet, request and response. showPage includes, jumptoPage forwards, and
 * chkDBPool forwards only when the connection is null; each logs and swallows any exception.
 */
package com.master.popup;

import java.sql.Connection;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class PageDispatcher {
    
    HttpServletRequest  request;
    HttpServletResponse response;
    HttpServlet servlet;
    
    private static Logger logger = Logger.getLogger(PageDispatcher.class);
    
    public PageDispatcher(HttpServlet httpServlet,HttpServletRequest req,HttpServletResponse res){
        this.request = req;
        this.response = res;
        this.servlet = httpServlet;
    }
    
    public void showPage(String pageName){
		try{
		    RequestDispatcher rd  = request.getRequestDispatcher(pageName);
		    rd.include (request, response);
		}catch(Exception e){
			// Exception details are not logged, so a failed include leaves no stack trace.
			logger.error("Exception caught in showPage() (for Page = "+pageName+")");
		}
    }
    
    public void chkDBPool(Connection con,String pageName){
		if(con == null){
			try{
			    response.setContentType("text/html");
			    // The servlet context dispatcher needs a path beginning with '/', unlike the
			    // request-relative dispatchers in the other methods.
			    servlet.getServletContext().getRequestDispatcher(pageName).forward(request,response);
			}catch(Exception e){
			    logger.error("Exception caught in chkDBPool() (for Page = "+pageName+")");	
			}
		}
	 }
    
    public void jumptoPage(String pageName){
		try{
		    RequestDispatcher rd  = request.getRequestDispatcher(pageName);
		    rd.forward (request, response);
		}catch(Exception e){
			logger.error("Exception caught in jumptoPage() (for Page = "+pageName+")", e);
		}
    }

    
}
