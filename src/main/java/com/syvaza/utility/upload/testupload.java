package com.syvaza.utility.upload;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Test servlet for the multipart parser: saves the uploaded files into
 * c:/UploadBean and prints the parsed request as an HTML table.
 * On failure the stack trace is printed to the response.
 */

public class testupload extends HttpServlet {
	/**
	 * Only POST is overridden, so other methods get HttpServlet's default error reply.
	 */
	public void doPost(HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException {
		PrintWriter objOut = null;

		try {
			objOut = response.getWriter();
			response.setContentType("text/html");
			MultipartRequestNew parser =new
				ServletMultipartRequest(request, "c:/UploadBean");
			objOut.println(parser.getHtmlTable());
		} catch (Exception e) {
			try {
				// drain the rest of the request body
				InputStream in = request.getInputStream();
				while (in.read() != -1);
			} catch (Exception ignored) {}
			// The stack trace is written as the response body.
			e.printStackTrace(objOut);
		}
		objOut.flush();
	}
}
