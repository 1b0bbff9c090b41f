/*
 * Takes an uploaded spreadsheet, stores it in the repository's temp folder under a per-user name,
 * and parses it with ExcelPOIUtil against the module's field columns. It then reads the staged
 * rows back through the DAO for the session's excel_process_id. The converted rows, errors,
 * highlighted fields, key info and validated column list are stored in the session. The reply is a
 * script that calls the opener window's import handler and closes the popup. Session attributes
 * module, userName, entityID, moduleId+"_session" and excel_process_id must already be present.
 */
package com.syvaza.utility.upload;

import com.syvaza.utility.FileUtil;
import com.syvaza.utility.excel.ExcelPOIUtil;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.dao.exception.MasterDAOException;
import com.master.form.MasterFormHandler;
import com.master.model.ConstantSystemM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class UploadExcel
 */
public class UploadExcel extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final transient Logger logger = Logger.getLogger(UploadExcel.class);
       
    public UploadExcel() {
        super();
    }

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		// The module id picks both the DAO key lookup and the session attribute holding the
		// module's form.
		String moduleId = (String)request.getSession().getAttribute("module");

		//get system variable
		HashMap constantList = ConstantSystem.constantList;
		ConstantSystemM UPLOAD_REPOSITORY = (ConstantSystemM)constantList.get("UPLOAD_REPOSITORY");
        
		String uploadRepository = "";
		// A null or empty repository value leaves uploadRepository empty, so the folder becomes
		// separator+"temp"+separator, for example "/temp/" on Unix.
		if(null != UPLOAD_REPOSITORY.getConStantValue() && !"".equalsIgnoreCase(UPLOAD_REPOSITORY.getConStantValue()))
		uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
		
		String strSaveDirectory =  uploadRepository+File.separator+"temp"+File.separator;
		
		MultipartRequestNew parser = new ServletMultipartRequest(request, strSaveDirectory);
		
		String strFileSystemName = parser.getFileSystemName("fileName");                                      
		logger.debug("strSaveDirectory >> "+strSaveDirectory);		
		logger.debug("fileName >> "+strFileSystemName);

		String userName = (String)request.getSession().getAttribute("userName");
		logger.debug("userName >> "+userName);
		
		// Every user gets one fixed name, for example user "ann" gives temp/ann.xls, which is the
		// path read below opens.
		userName = userName + ".xls";
		FileUtil.renameFile(strSaveDirectory +strFileSystemName, strSaveDirectory+userName);
		
		MasterDAO dao = null;
		HashMap hKeys = new HashMap();
	
		// On any failure the error is only logged, hKeys keeps its empty map and dao may stay
		// null.
		try{
			String  entityID   = (String)request.getSession().getAttribute("entityID");
			String schemaName = MasterUtil.getDynamicSchema(request);
			dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
			hKeys = dao.getFieldKeyInfo(moduleId);
		}catch(Exception e){
			logger.error("ERROR",e);
		}

		//load the form of the module
		MasterFormHandler MasterForm =(MasterFormHandler)request.getSession().getAttribute(moduleId+"_session");
		logger.debug("MasterForm ID>>>>"+MasterForm.getModuleM().getModuleID());

		Vector vResult = MasterForm.getVMasterModelMs();
		Vector validateColumn = new Vector();
		Vector vColumn = new Vector();

		// vColumn keeps every field id in form order and becomes the column order for reading and
		// loading. validateColumn keeps only fields whose first validation code is non-empty.
		if(vResult.size()>0 && (ModuleFieldM)vResult.get(0)!= null){

			ModuleFieldM getTableNameM = (ModuleFieldM)vResult.get(0);		
			for(int i=0;i<vResult.size();i++) {
				ModuleFieldM model = (ModuleFieldM)vResult.get(i);
				vColumn.add(model.getFieldID());
				if(model.getVValidateCodes().size() >0 && !model.getVValidateCodes().get(0).equals("")){
					validateColumn.add(model.getFieldID());
					
				}
				logger.debug("validate>>"+model.getFieldID()+" code:"+model.getVValidateCodes());
			}			
			logger.debug("validateColumn"+validateColumn);
		}
		
		// read from excel
		ExcelPOIUtil excelUtil = new ExcelPOIUtil();	
		try {
			// A MasterDAOException from parsing is rethrown as a ServletException, so nothing
			// below runs.
			excelUtil.read(strSaveDirectory+userName,request,vColumn);
		} catch (MasterDAOException e1) {

			logger.error("ERROR",e1);
			throw new ServletException(e1);
		}
		
		// query the imported rows
		int processID = 0;
		Vector dataVect = null;
		// The process id is read from the session only after parsing and is unboxed from an
		// Integer.
		processID = (Integer)request.getSession().getAttribute("excel_process_id");

		if (MasterForm.getModuleM().isPagingFlag()) {

			// Flag for case import search,create: the save writes the staged rows page by page (SaveEntityWebAction).
			// Without paging, ProcessExcelMany adds them to the module's rows, which the save writes with the entity.
			MasterForm.getModuleM().setImportExcelFlag(true);
			MasterForm.setPage(1);
			HashMap sizePerPage = LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap();
			// The page size comes from the entry keyed "1" in the EAFCoreMaster items-per-page
			// map.
			MasterForm.setVolumePerPage(Integer.parseInt((String)sizePerPage.get(Integer.toString(1))));
			MasterForm.setAllSearchResultData(dao.getCountAllDataImportExcel(processID));
			
			// This is ceiling division; for example, 45 rows at 20 per page gives 2, then
			// 2*20=40<45 bumps it to 3. allPage is only logged.
			int allPage = MasterForm.getAllSearchResultData()/MasterForm.getVolumePerPage();
			if (allPage*MasterForm.getVolumePerPage() < MasterForm.getAllSearchResultData())
				allPage++;
			int validation = dao.getCountAllDataImportExcelValidate(processID);
           
			// The count of rows from the validation query is kept in the session as
			// excel_validate.
			request.getSession().setAttribute("excel_validate",validation); 
            logger.debug("page>>>"+MasterForm.getPage()+" volumePerPage>>>"+MasterForm.getVolumePerPage()+ " allPage>>"+allPage+" totaldata>>>"+MasterForm.getAllSearchResultData()+" totaldataValidate>>>"+validation);
 		}
		
		
		// The table name is taken from the first field of the form.
		ModuleFieldM tempMo = (ModuleFieldM)vResult.get(0);
		String tableName = tempMo.getTableName();
		// The rows for this process id are fetched with the same column list and the form, which
		// carries the paging settings set above.
		dataVect = dao.loadDataImportExcel(vColumn,tableName,processID,MasterForm);
		
		try{
			// Each session key is removed before it is set again, here and for the EXCEL_* entries
			// below.
			request.getSession().removeAttribute("EXCEL_KEY");
			request.getSession().setAttribute("EXCEL_KEY",hKeys);
		}catch(Exception e){
			logger.error("ERROR",e);
		}
		logger.debug("dataVect>>>>"+dataVect);

		// CONVERT FROM VECTOR TO EAFHASH
		HashMap result = excelUtil.convertVectorToEAFHash(request,moduleId,dataVect);
		logger.debug("result : "+result);
		Vector tempVector =(Vector)result.get("EXCEL_VECTOR");
		logger.debug("tempVector : "+tempVector);
	
		request.getSession().removeAttribute("EXCEL_VECTOR");
		request.getSession().setAttribute("EXCEL_VECTOR",tempVector);

		Vector errVector = (Vector)result.get("EXCEL_ERROR");
		request.getSession().removeAttribute("EXCEL_ERROR");
		request.getSession().setAttribute("EXCEL_ERROR",errVector);

		HashMap redField = (HashMap)result.get("EXCEL_REDFIELD");
		logger.debug("redField : "+redField);
		request.getSession().removeAttribute("EXCEL_REDFIELD");
		request.getSession().setAttribute("EXCEL_REDFIELD",redField);

		request.getSession().removeAttribute("EXCEL_HEADCOLUMN");
		// The session stores the validated field ids under EXCEL_HEADCOLUMN.
		request.getSession().setAttribute("EXCEL_HEADCOLUMN",validateColumn);	
	
		// RETURN SCRIPT 
		StringBuffer sbReturn = new StringBuffer("");
		sbReturn.append("<script type=\"text/javascript\">");
		// The opener function name is built from the module id, for example module "cust" calls
		// custSwapToImportExcel().
		sbReturn.append("window.opener."+moduleId+"SwapToImportExcel();");
		sbReturn.append("window.close();");
		sbReturn.append("</script>");
		response.getWriter().print(sbReturn.toString());
	}
}
