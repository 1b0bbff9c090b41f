/*
 * Serves an image file, named by the fileName request parameter, from a per-session temporary
 * folder under the web upload path, for both GET and POST. Both handlers hand off to action. It
 * builds the path and rejects any name that resolves outside that folder. It then picks a content
 * type from the name's ending and streams the file's bytes as the response body.
 */
package com.syvaza.utility.servlet;

import com.syvaza.utility.FileUtil;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class ImageShowServlet
 */
public class ImageShowServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final transient Logger logger = Logger.getLogger(ImageShowServlet.class);

	
    /**
     * @see HttpServlet#HttpServlet()
     */
    public ImageShowServlet() {
        super();
    }
    
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		action(request, response);
	}
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		action(request, response);
	}

	protected void action(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		String fileName = request.getParameter("fileName");
		String contentType="";
		String filePath="";
		String tempPath = (String)request.getSession().getAttribute("PICTURE_TEMP_PATH");
		String strSaveDirectory = FileUtil.getOneWebUploadPath()+tempPath+File.separator;
		filePath=strSaveDirectory+fileName;
		// Canonical paths must match with a trailing separator. For example, fileName "../a.png"
		// resolves above the folder and fails the prefix test, so the request gets a 404 and
		// nothing is read.
		if(!new File(filePath).getCanonicalPath().startsWith(new File(strSaveDirectory).getCanonicalPath()+File.separator)){
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}

		// Only the last characters are checked, so "xgif" also counts as GIF; any unmatched ending
		// falls through to TIFF.
		if(fileName.endsWith("gif")){
			contentType="image/gif";
		}else if(fileName.endsWith("jpg")){
			contentType="image/JPEG";
		}else if(fileName.endsWith("png")){
			contentType="image/png";
		}else if(fileName.endsWith("svg")){
			contentType="image/svg";
		}else{
			contentType="image/TIFF";
		}
		
		// reset clears any buffered output and headers before the content type is set.
		response.reset(); 
		response.setContentType(contentType);
		ServletOutputStream os = response.getOutputStream(); 
		byte[] b= null;
		try{
			b = FileUtil.getByteArrayFromFilePath(filePath);
			os.write(b); 
			os.flush(); 
			os.close();
		} catch(Exception  e){
			logger.debug("[ action ]   :  not found image from path ["+filePath+"]"); 
		}		
	}

}
