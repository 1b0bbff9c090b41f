/*
 * Performs the same upload steps as UploadServlet's upload branch but replies with JSON built by
 * JSONUtil, and has no delete action. The directory comes from the UPLOAD_REPOSITORY constant plus
 * the upload path of the last "ALB" field, and the file is parsed and checked against
 * UPLOAD_FILE_SIZE. On success, an INSERT row is added to the store list of the session form and
 * the reply holds the file's URL. An oversize file gives an "ERROR" key instead, and when the size
 * is -1 neither key is set.
 */
package com.syvaza.utility.upload;

import com.master.constant.ConstantSystem;
import com.master.form.MasterFormHandler;
import com.master.model.AttachmentListPropM;
import com.master.model.ConstantSystemM;
import com.master.model.ModuleFieldM;
import com.master.util.JSONUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class UploadServletAjax extends HttpServlet {

	private static final transient Logger logger = Logger.getLogger(UploadServletAjax.class);
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException
	{
		// GET is handled exactly like POST.
		doPost(request,response);
	}
	public void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException
	{
		PrintWriter objOut = null;
		JSONUtil jsonUtil = new JSONUtil();
		try
		{
			String moduleID=(String)request.getSession().getAttribute("module");
			logger.debug("moduleID==>"+moduleID);
			MasterFormHandler masterForm=(MasterFormHandler)request.getSession().getAttribute(moduleID+"_session");
			if(masterForm==null)
			{
				// A form created here is never put into the session, so the row queued on it is
				// lost after this request.
				masterForm = new MasterFormHandler();
			}
			Vector vModelMs = masterForm.getVMasterModelMs();
			HashMap hAllObj = masterForm.getHAllobjects();
			String upLoadPath="";
			Vector storeList=masterForm.getStoreActionList();
			logger.debug("storeList===>"+storeList);
			// When several fields are of type "ALB", the last one's upload path wins.
			for(int k=0;k<vModelMs.size();k++)
			{
				ModuleFieldM moduleFieldM = (ModuleFieldM)vModelMs.get(k);
				if(moduleFieldM.getObjType()!=null && "ALB".equalsIgnoreCase(moduleFieldM.getObjType()))
		         {
		         	HashMap hFieldProps = (HashMap)hAllObj.get(moduleFieldM.getObjType());
		         	AttachmentListPropM prmAttachmentListPropM =(AttachmentListPropM)hFieldProps.get(moduleFieldM.getMfID());
		         	upLoadPath=prmAttachmentListPropM.getUpLoadPath();
		         }
			}
			response.setContentType("text/html; charset=UTF-8");
			objOut = response.getWriter();
			HashMap constantList = ConstantSystem.constantList;
			ConstantSystemM UPLOAD_REPOSITORY = (ConstantSystemM)constantList.get("UPLOAD_REPOSITORY");
			ConstantSystemM UPLOAD_URL = (ConstantSystemM)constantList.get("UPLOAD_URL");
			String uploadRepository = "" ;
			String uploadURL = "";
			// A null or empty constant leaves "", so an empty repository with path "docs" gives
			// "/docs".
			if(null!=UPLOAD_REPOSITORY.getConStantValue() && !"".equalsIgnoreCase(UPLOAD_REPOSITORY.getConStantValue()))
			{
				uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
			}
			if(null!= UPLOAD_URL.getConStantValue() && !"".equalsIgnoreCase(UPLOAD_URL.getConStantValue()))
			{
				uploadURL = UPLOAD_URL.getConStantValue();
			}
			String strSaveDirectory = uploadRepository + File.separator+upLoadPath;
			logger.debug("uploadRepository -> " + uploadRepository);
			logger.debug("uploadURL -> " + uploadURL);
			logger.debug("strSaveDirectory -> " + strSaveDirectory);
			File fileOutPutDirectory = new File(strSaveDirectory);
			// The directory is created before the parser runs, so both the saved file and any
			// placeholder below land in it.
			if (!fileOutPutDirectory.exists()) {fileOutPutDirectory.mkdirs();}
			String strFilename="";
			String fieldID="";
			MultipartRequestNew parser = new ServletMultipartRequest(request, strSaveDirectory);
			String strFileSystemName = parser.getFileSystemName("fileName");
			logger.debug("strFileSystemName===>"+strFileSystemName);
			ConstantSystemM upLoadFileSizeM = (ConstantSystemM)constantList.get("UPLOAD_FILE_SIZE");
			logger.debug("File Size ==>"+parser.getFileSize("fileName"));
			logger.debug("File Size Limit==>"+upLoadFileSizeM.getConStantValue());
			// Only sizes strictly above the limit are rejected: with limit 1000, a 1000-byte file
			// is accepted and a 1001-byte file is not. An oversize upload queues no row.
			if(Long.parseLong(upLoadFileSizeM.getConStantValue()) < parser.getFileSize("fileName"))
			{
				jsonUtil.put("ERROR","File size should be less than "+upLoadFileSizeM.getConStantValue()+" bytes");
			}
			else
			{
				logger.debug("parser.getFileSize(\"fileName\")===>"+parser.getFileSize("fileName"));
				if(parser.getFileSize("fileName")!=-1)
				{
					// An empty upload gets a separate file from TempFile, named by splitting at
					// the last dot: "a.png" gives prefix "a" and suffix "png", and "a" gives
					// suffix "tmp".
					if(parser.getFileSize("fileName") == 0)
					{
						int indexOfDot = strFileSystemName.lastIndexOf(".");
						String prefix = strFileSystemName;
						String suffix = null;
						if (indexOfDot != -1)
						{
							prefix = strFileSystemName.substring(0, indexOfDot);
							suffix = strFileSystemName.substring(indexOfDot + 1);
						}
						else
						{
							prefix = strFileSystemName;
							suffix = "tmp";
						}
						File outFile = TempFile.createTempFile(prefix, suffix,fileOutPutDirectory);
						strFilename = outFile.getName();
					}
					else
					{
						strFilename = parser.getFile("fileName").getName();
					}
					logger.debug("strFilename===>"+strFilename);
					fieldID=parser.getURLParameter("id");
					logger.debug("fieldID===>"+fieldID);
					HashMap actionHashMap = new HashMap();
					HashMap fieldHashMap = new HashMap();
					HashMap storeHashMap = new HashMap();
					// Every module field gets an entry, with the filename only under the field
					// named by the "id" parameter and "" under the rest. This is the same row
					// shape UploadServlet builds and searches when deleting.
					for(int i=0;i<vModelMs.size();i++)
					{
						ModuleFieldM moduleField=(ModuleFieldM)vModelMs.get(i);
						if(moduleField.getFieldID().equalsIgnoreCase(fieldID))
						{
							fieldHashMap.put(moduleField.getFieldID(),strFilename);
						}
						else
						{
							fieldHashMap.put(moduleField.getFieldID(), "");
						}
					}
					storeHashMap.put(masterForm.getModuleM().getTableName(), fieldHashMap);
					actionHashMap.put("INSERT", storeHashMap);
					// The row is added to the list held by the form object, so a form kept in
					// session sees it on its next use.
					storeList.add(actionHashMap);
					// The URL has the form uploadURL/upLoadPath/name, e.g. "/files/docs/a.png",
					// and drops the middle part when no path is set.
					if( upLoadPath!=null && !upLoadPath.equals(""))
			         {
			         	jsonUtil.put("imagePath",uploadURL +"/"+ upLoadPath + "/" + strFilename);
			         }
					else
			         {
						jsonUtil.put("imagePath",uploadURL +"/" + strFilename);
			         }
					
					
				}
			}
			logger.debug("UploadServlet sbReturn===>"+jsonUtil.getJSON());
			// The JSON holds the one key set above, or is whatever JSONUtil produces when nothing
			// was put.
			objOut.println(jsonUtil.getJSON());
		}
		catch (Exception e)
		{
			try
			{
				// drain the rest of the request body
				InputStream in = request.getInputStream();
				while (in.read() != -1) {}
			}
			catch (Exception ignored)
			{
			}
			// Errors are written as a plain stack trace, not as JSON, so the client gets a body it
			// cannot parse as JSON.
			e.printStackTrace(objOut);
		}
		objOut.flush();
	}
}
