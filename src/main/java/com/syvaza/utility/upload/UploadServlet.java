/*
 * Keeps the attachment list of the session's module form in step with files on disk. With
 * action=delete, it finds the queued row whose attachment field shows the given filename, removes
 * that row, queues a delete for it when the row holds a "KEY", and removes the file. Any other
 * request is a multipart upload: the file is saved, an INSERT row is added to the form's store
 * list, and the reply is a script for a popup. That script adds an entry to the opener's
 * "<id>_box" element and closes the window. The save directory is the UPLOAD_REPOSITORY constant
 * plus the upload path of the module's "ALB" field, and the store list and delete list are shared
 * with the form kept in session under moduleID+"_session".
 */
package com.syvaza.utility.upload;

import com.master.constant.ConstantSystem;
import com.master.form.MasterFormHandler;
import com.master.model.AttachmentListPropM;
import com.master.model.ConstantSystemM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;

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
import org.springframework.web.util.JavaScriptUtils;

public class UploadServlet extends HttpServlet {

	private static final transient Logger logger = Logger.getLogger(UploadServlet.class);
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException 
	{
		// GET is handled exactly like POST, so a delete can be sent as a plain link.
		doPost(request,response);
	}
	public void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException
	{
		PrintWriter objOut = null;
		try
		{
			String moduleID=(String)request.getSession().getAttribute("module");
			logger.debug("moduleID==>"+moduleID);
			MasterFormHandler masterForm=(MasterFormHandler)request.getSession().getAttribute(moduleID+"_session");
			if(masterForm==null)
			{
				// A form created here is never put into the session, so any row queued on it is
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
			// A null or empty constant leaves "", so with repository "/data/up" and path "docs"
			// the directory is "/data/up/docs", while an empty repository gives "/docs".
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
			// The directory is created before either branch, because both the saving parser and
			// the canonical-path check below work inside it.
			if (!fileOutPutDirectory.exists()) {fileOutPutDirectory.mkdirs();}
			StringBuffer sbReturn = new StringBuffer("");

			if("delete".equals(request.getParameter("action")))
			{
				int indexFordelete=-1;
				logger.debug("filename===>"+strSaveDirectory + File.separator + request.getParameter("filename"));
				logger.debug("storeList===>"+storeList);
				// Each stored row has the shape action -> table -> field map. For the module's
				// table, the "ALB" field is rendered with displaySearchResult and compared with
				// the filename parameter. When several rows match, the last index wins.
				for(int i=0;i<storeList.size();i++)
				{
					HashMap hStoreActions = (HashMap)storeList.get(i);
					Vector vKeysAction = new Vector(hStoreActions.keySet());
					for(int j=0;j<vKeysAction.size();j++)
					{
						String key = (String)vKeysAction.get(j);
						HashMap	hTables = (HashMap)hStoreActions.get(key);	
						HashMap	hReturnData =(HashMap)hTables.get(masterForm.getModuleM().getTableName());
						for(int k=0;k<vModelMs.size();k++)
						{
							ModuleFieldM moduleFieldM = (ModuleFieldM)vModelMs.get(k);
							if(moduleFieldM.getObjType()!=null && "ALB".equalsIgnoreCase(moduleFieldM.getObjType()))
							{
								String strSearchResult=MasterUtil.getInstance().displaySearchResult(moduleFieldM,hReturnData,new HashMap());
								if(strSearchResult.equals(request.getParameter("filename")))
								{
									indexFordelete=i;
								}
							}
						}
					}
				}
				try
				{
					// If no row matched, indexFordelete is still -1, so Vector.get throws. The
					// catch below then skips the bookkeeping, and only the file removal runs.
					HashMap hstoreAction = (HashMap)storeList.get(indexFordelete);
					Vector vProcess = new Vector(hstoreAction.keySet());
					HashMap deleteHashMap = new HashMap();
					Object checkPutdata = null;
					HashMap hNewStore = new HashMap();
					// The DELETE map collects each table's "KEY" value, with a later action
					// overwriting the same table. Rows added by the upload branch hold only field
					// IDs, so for them checkPutdata stays null and nothing is queued for deletion.
					for(int b = 0; b < vProcess.size(); b++)
					{
						String processName =(String) vProcess.get(b);
						HashMap tableHash = (HashMap)hstoreAction.get(processName);
						Vector vTable = new Vector(tableHash.keySet());
						for(int g=0;g<vTable.size();g++)
						{
							String tableName = (String)vTable.get(g);
							HashMap hPutData = (HashMap)tableHash.get(tableName);
							deleteHashMap.put(tableName, hPutData.get("KEY"));
							checkPutdata=hPutData.get("KEY");
						}
						
					}
					hNewStore.put("DELETE", deleteHashMap);
					if( checkPutdata!=null)
					{
						masterForm.getDeleteManyList().addElement(hNewStore);
					}
					// the row leaves the list: one not saved yet is then not written
					storeList.remove(indexFordelete);
				}
				catch(Exception e)
				{
					logger.debug("For maual attachment");
				}
				// The file is removed whether or not a row matched, but only after the filename
				// has been resolved against the upload directory.
				File f1 = new File(strSaveDirectory + File.separator + request.getParameter("filename"));
				if(isInsideDirectory(fileOutPutDirectory, f1))
				{
					f1.delete();
				}
				else
				{
					logger.debug("filename outside upload directory===>"+request.getParameter("filename"));
				}
			}
			else
			{
				String strFilename="";
				String fieldID="";
				// Everything below works on the name the parser reports for the "fileName" part.
				MultipartRequestNew parser = new ServletMultipartRequest(request, strSaveDirectory);
				String strFileSystemName = parser.getFileSystemName("fileName");
				logger.debug("strFileSystemName===>"+strFileSystemName);
				ConstantSystemM upLoadFileSizeM = (ConstantSystemM)constantList.get("UPLOAD_FILE_SIZE");
				logger.debug("File Size ==>"+parser.getFileSize("fileName"));
				logger.debug("File Size Limit==>"+upLoadFileSizeM.getConStantValue());
				sbReturn.append("<script language=\"JavaScript\">");
				// Only sizes strictly above the UPLOAD_FILE_SIZE constant are rejected. The popup
				// then alerts and goes back to app_addimage.jsp instead of closing.
				if(Long.parseLong(upLoadFileSizeM.getConStantValue()) < parser.getFileSize("fileName"))
				{
					sbReturn.append("alert(\"File size should be less than "+upLoadFileSizeM.getConStantValue()+" bytes\");");
					sbReturn.append("window.location.href = \"app_addimage.jsp\";");
					sbReturn.append("</script>");
				}
				else
				{
				logger.debug("parser.getFileSize(\"fileName\")===>"+parser.getFileSize("fileName"));
				// When the reported size is -1, no row is queued and no entry is added, and the
				// script only closes the window.
				if(parser.getFileSize("fileName")!=-1)
				{
					// For an empty upload, a separate file is created with TempFile, splitting the
					// name at its last dot. "report.pdf" gives prefix "report" and suffix "pdf",
					// and "notes" gives suffix "tmp". The new file's name is then used.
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
					// Every field of the module gets an entry: the field named by the "id"
					// parameter gets the filename, and all others get "". The row is wrapped as
					// {"INSERT": {table: fields}}, the same shape the delete search walks.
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
					storeList.add(actionHashMap);
					// The inputs end up inside a JavaScript string, so each quote is written as \"
					// in the output, which is the Java literal "\\\"".
					StringBuffer hiddenStr  = new StringBuffer();
					hiddenStr.append("<input type=\\\"hidden\\\" name=\\\"");
					hiddenStr.append(moduleID+"_ROW_STATUS");
					hiddenStr.append("\\\" value=\\\"INSERT");
					hiddenStr.append("\\\"> " );
					for(int k=0;k<vModelMs.size();k++)
					{
						ModuleFieldM moduleFieldM = (ModuleFieldM)vModelMs.get(k);
						if(moduleFieldM.getFieldID().equalsIgnoreCase(fieldID))
				         {
							hiddenStr.append("<input type=\\\"hidden\\\" name =\\\"" + moduleFieldM.getModuleID()+"_"+moduleFieldM.getFieldID() + "\\\" value =\\\"" + strFilename + "\\\"> ");
				         }
						else
				         {
							hiddenStr.append("<input type=\\\"hidden\\\" name =\\\"" + moduleFieldM.getModuleID()+"_"+moduleFieldM.getFieldID() + "\\\" value =\\\"\\\">");
				         }
				}
				
				// The opener's box content is read, extended with a new div and written back, so
				// earlier entries stay. Only the id is escaped for JavaScript here.
				sbReturn.append("var imagelist = window.opener.document.getElementById(\"");
				sbReturn.append(JavaScriptUtils.javaScriptEscape(parser.getURLParameter("id")));
				sbReturn.append("_box\").innerHTML;");
				sbReturn.append("imagelist += \"<div style=\\\"float:left;text-align:center;\\\">");
				sbReturn.append("<a href=\\\"");
				// The link is built as uploadURL/upLoadPath/name when a path is set, e.g. "/files"
				// + "docs" + "a.pdf" gives "/files/docs/a.pdf", and as uploadURL/name otherwise.
				if( upLoadPath!=null && !upLoadPath.equals(""))
		         {
		         	sbReturn.append(uploadURL +"/"+ upLoadPath + "/" + strFilename);
		         }
				else
		         {
					sbReturn.append(uploadURL +"/" + strFilename);
		         }
				sbReturn.append("\\\" target=\\\"_blank\\\"><img src=\\\"pic1.gif\\\" border=0></a><br>");
				sbReturn.append("<input type=\\\"checkbox\\\" id=\\\"imageCheckbox\\\" value=\\\"");
				sbReturn.append(strFilename);
				sbReturn.append("\\\">");
				sbReturn.append(strFilename);
				sbReturn.append(hiddenStr.toString());
				sbReturn.append("</div>\";");
				sbReturn.append("window.opener.document.getElementById(\"");
				sbReturn.append(JavaScriptUtils.javaScriptEscape(parser.getURLParameter("id")));
				sbReturn.append("_box\").innerHTML = imagelist;");
					}
				sbReturn.append("window.close();");
				sbReturn.append("</script>");
				}
			}
			logger.debug("UploadServlet sbReturn===>"+sbReturn.toString());
			objOut.println(sbReturn.toString());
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
			// The stack trace goes to the response instead of an error page.
			e.printStackTrace(objOut);
		}
		objOut.flush();
	}
	/**
	 * The check compares canonical paths after adding a trailing separator to the base. With base
	 * "/data/up/docs", "../x" resolves to "/data/up/x" and fails, and "/data/up/docs2/a" fails
	 * because of the separator. An IOException from resolving a path reaches the outer catch.
	 */
	private static boolean isInsideDirectory(File directory, File file) throws IOException
	{
		String base = directory.getCanonicalPath();
		if (!base.endsWith(File.separator))
		{
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
}
