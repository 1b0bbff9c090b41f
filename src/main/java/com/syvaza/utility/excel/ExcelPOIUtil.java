/*
 * Moves module data between the web application and .xls workbooks through Apache POI. A template
 * download builds a sheet named "Data" with display names in row 0, a hidden field-id row 1, a
 * styled input row 2 and dropdown lists fed from listbox values stored to the right of the data
 * columns; it saves the template under the upload repository and streams it. An export reopens
 * that saved template and fills rows from 2 onward, so the template download must have run first,
 * which checkFileTemplate can test. An import reads row 1 as keys and the rows below as values,
 * flags each row, and inserts it through the DAO under one process id kept in the session. Every
 * public entry point depends on session attributes: "entityID", "module" and the form handler
 * stored under "<module>_session".
 */
package com.syvaza.utility.excel;

import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.dao.exception.MasterDAOException;
import com.master.form.MasterFormHandler;
import com.master.model.ConstantSystemM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;
import com.master.util.ValidateProcess;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFConditionalFormattingRule;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddressList;

public class ExcelPOIUtil {
	private static final transient Logger logger = Logger.getLogger(ExcelPOIUtil.class);
	public ExcelPOIUtil(){
	}	
	/**
	 * Imports an uploaded workbook row by row into staging storage through
	 * dao.insertDataImportExcel, passing vColumn through unchanged. Callers find the batch through
	 * the session attribute excel_process_id, which is set after the loop whether or not parsing
	 * succeeded, because the catch below only prints the trace.
	 */
	public Vector read(String inputFile, HttpServletRequest request,Vector vColumn)
	throws IOException, MasterDAOException{	
		
		logger.debug("read input file>>>>" + inputFile);
		
		// If the file cannot be opened, the stream stays null and the error is only logged;
		// execution still reaches the workbook step.
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(inputFile);
		} catch (FileNotFoundException e) {
			logger.error("File not found in the specified path.");
			e.printStackTrace();
		}
		MasterDAO dao = null;
		String entityID = (String) request.getSession().getAttribute("entityID");
		String moduleId = (String) request.getSession().getAttribute("module");
		String schemaName = MasterUtil.getDynamicSchema(request);
		dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);dao.getFieldKeyInfo(moduleId);// get key field
		
		String moduleSession = moduleId+"_session";
		
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		// get list of field to check date format
		Vector vResult = MasterForm.getVMasterModelMs();
		// One process id is drawn per file and shared by every inserted row, while each row also
		// draws its own TMP_ID from a second sequence.
		int processID = dao.getnextValueMasterID("EXCEL_PROCESS_ID_SEQ",0);
		
		logger.debug("processID>>>" + processID);
		// Get the workbook instance for XLS file
		POIFSFileSystem fileSystem = null;
		Vector result = new Vector();
		try {			
			HSSFWorkbook workbook = new HSSFWorkbook(inputStream);
			// Get the "Data" sheet from the workbook
			HSSFSheet worksheet = workbook.getSheet("Data");
			
			File f = new File(inputFile);

			Vector firstRow = new Vector();

			// Row 0, which holds display names, is never read.
			int rowIndex = 1; // row 1 holds the field ids, data starts after it
			int colIndex = 0;
			int countCol = 0;

			String tempStr = "";
			String temp = null;
			logger.debug("start input file>>>>" + (!isRowEmpty(worksheet.getRow(rowIndex))));
			// The loop ends at the first row that does not exist at all. isRowEmpty only tests for
			// null, so a row that exists only because it holds list values or styled blank cells
			// is still walked, then dropped by the size check further down.
			while (!isRowEmpty(worksheet.getRow(rowIndex))) {

				HashMap rowResult = new HashMap();

				HSSFRow row = worksheet.getRow(rowIndex);
				
				// The column loop stops at the first null cell after the header width.
				// writeTemplateOnStream leaves the column right after the data columns blank and
				// puts list values beyond it. Example: with 4 ids in row 1, columns 0–3 are read
				// and column 4 is null, so the loop ends before the list columns at 5 and beyond,
				// on the header row and on data rows.
				colIndex = 0;
				logger.debug("row>>>>" + rowIndex + ":" + (!isCellEmpty(row.getCell(colIndex))));
				// header row: read up to the first empty cell; data rows: read up to the header column count
				while (!isCellEmpty(row.getCell(colIndex)) || ((rowIndex > 1) && colIndex < countCol)) {
					HSSFCell cell = row.getCell(colIndex);

					if (rowIndex == 1) {
						countCol++;
						// The text becomes the key for this column's value in every data row, so
						// data cell n is stored under firstRow.get(n).
						firstRow.add(getExelData(cell).replace(" *", ""));
					} else {
						// Blank, formula and error cells come back null from getExelData and are
						// left out, so rowResult holds only filled columns. Numeric cells arrive
						// as text such as "5.0".
						temp = getExelData(cell);
						if (temp != null && !temp.equals("")) {
							String content = getExelData(cell);
							if (null != content && !"".equalsIgnoreCase(content)) {
								rowResult.put(firstRow.get(colIndex), content);

							}
						}
					}
					colIndex++;
				}
				logger.debug("firstRow>>>>" + firstRow);
				logger.debug("rowResult>>>>" + rowResult);
				// This skips the header row and any row whose cells were all blank or unreadable.
				if (rowIndex != 1 && null != rowResult && rowResult.size() > 0) {

					logger.debug("row read excel>>>" + rowResult);

					// The flag is "Y" or "N". All values are Strings here, so date fields are
					// checked as the text typed in the sheet.
					String validateFlag = validateEachRowFlag(vResult, rowResult, request);
					rowResult.put("VALIDATION", validateFlag);
					rowResult.put("PROCESS_ID", processID);
					rowResult.put("TMP_ID", dao.getnextValueMasterID("EXCEL_TMP_ID_SEQ",0));
					logger.debug("row data tmp>>>" + rowResult);

					dao.insertDataImportExcel(rowResult, vColumn);
				}
				rowIndex++;
			}					

		} catch (Exception e) {
			e.printStackTrace();
		}
		request.getSession().setAttribute("excel_process_id",processID);
		logger.debug("result read excel>>>"+result);
		logger.debug("end read excel");
		return result; 
	}

	/**
	 * Treats the first line as comma-separated column names and maps each later line's fields to
	 * them by position. No quoting is handled, so a comma inside a value splits it. A line with
	 * fewer fields than the header throws ArrayIndexOutOfBoundsException, extra fields are
	 * ignored, and an empty file yields an empty Vector.
	 */
	private Vector processCSV(String filePath) throws IOException {

		File file = new File(filePath);
		BufferedReader bufRdr = new BufferedReader(new FileReader(file));
		Vector dataVect = new Vector();
		String line = null;
		String[] column;
		if ((line = bufRdr.readLine()) != null) 
		{
			column = line.split(",");
			while ((line = bufRdr.readLine()) != null) 
			{
				HashMap fieldData = new HashMap();
				String[] rawData = line.split(",");
				for (int i = 0; i < column.length; i++) {
					fieldData.put(column[i], rawData[i]);
				}
				dataVect.add(fieldData);
			}

		}
		return dataVect;
	}

	/**
	 * Rebuilds each imported row as a map of {tableName: fieldData}, taking the table name from
	 * the module's first field. The returned map carries these under "EXCEL_VECTOR" only. A
	 * failure in one row is logged without stopping the others.
	 */
	public HashMap convertVectorToEAFHash(HttpServletRequest request, String moduleId, Vector dataVect) {
		HashMap result = new HashMap();

		Vector tempVector = new Vector();
		Vector error = new Vector();
		HashMap tableHash = new HashMap();
		try {
			String moduleSession = moduleId + "_session";
			MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);

			Vector vResult = MasterForm.getVMasterModelMs();
			ModuleFieldM tempMo = (ModuleFieldM) vResult.get(0);
			String tableName = tempMo.getTableName();
			HashMap keyColumn = (HashMap) request.getSession().getAttribute("EXCEL_KEY");
			logger.debug("dataVect : " + dataVect);
			for (int i = 0; i < dataVect.size(); i++) {
				HashMap dataRow = (HashMap) dataVect.get(i);
				HashMap tableHash1 = new HashMap();
				HashMap fieldData = new HashMap();

				StringBuilder errorMessage = new StringBuilder();
				logger.debug("dataRow : " + dataRow);
				try {
					for (int k = 0; k < vResult.size(); k++) {
						ModuleFieldM moduleM = (ModuleFieldM) vResult.get(k);
						String tempData = (String) dataRow.get(moduleM.getFieldID());
						logger.debug("moduleM.getFieldID() : " + moduleM.getFieldID());

						// Only non-empty values are copied, so blank columns are absent from
						// fieldData rather than stored as "".
						if (null != tempData && !"".equalsIgnoreCase(tempData)) {
							try {
								if (moduleM.getObjType().equals("DB")) {
									// Fields of type DB are parsed as dd/MM/yyyy into
									// java.sql.Date. Text that does not parse is logged and that
									// field is left out of the row.
									SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
									Date dateData = new Date(dateFormat.parse(tempData).getTime());
									fieldData.put(moduleM.getFieldID(), dateData);
								} else {
									fieldData.put(moduleM.getFieldID(), tempData);
								}
							} catch (Exception e) {
								logger.error("ERROR",e);
							}
						}
					}
					// The casts require TMP_ID and PROCESS_ID to be Strings or absent in each row.
					// Any other type throws ClassCastException, which the row-level catch below
					// absorbs, so that row is not added.
					fieldData.put("TMP_ID", (String) dataRow.get("TMP_ID"));
					fieldData.put("PROCESS_ID", (String) dataRow.get("PROCESS_ID"));

					tableHash1.put(tableName, fieldData);
					logger.debug("tableHash : " + tableHash1);
					tempVector.add(tableHash1);

				} catch (Exception e) {
					logger.error("ERROR",e);
					error.add("Error on row " + (i + 1) + " :" + e.getMessage());
				}
			}

			result.put("EXCEL_VECTOR", tempVector);
			logger.debug("result : " + result);
		} catch (Exception e) {
			logger.error("ERROR",e);
		}

		return result;
	}

	/**
	 * Performs the same row rebuild as convertVectorToEAFHash, then collects the key-field values
	 * and runs validateEachRow per row. The result holds "EXCEL_ERROR", a list of messages, and
	 * "EXCEL_REDFIELD", which maps row index to the {fieldId: fieldId} map of failing fields.
	 */
	public HashMap validateAllData(HttpServletRequest request, String moduleId, Vector dataVect, HashMap hKeys) {
		HashMap result = new HashMap();

		Vector tempVector = new Vector();
		Vector error = new Vector();
        HashMap redField = new HashMap();
		
		try {
			String moduleSession = moduleId + "_session";
			MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
			

			Vector vResult = MasterForm.getVMasterModelMs();
			ModuleFieldM tempMo = (ModuleFieldM) vResult.get(0);
			String tableName = tempMo.getTableName();
			HashMap keyColumn = (HashMap) request.getSession().getAttribute("EXCEL_KEY");
			logger.debug("hKeys :" +hKeys);
			logger.debug("dataVect : " + dataVect);
			for (int i = 0; i < dataVect.size(); i++) {
				HashMap dataRow = (HashMap) dataVect.get(i);
				HashMap tableHash1 = new HashMap();
				HashMap fieldData = new HashMap();
				HashMap keyData = new HashMap();
				
				StringBuilder errorMessage = new StringBuilder();
				logger.debug("dataRow : " + dataRow);
				try {
					for (int k = 0; k < vResult.size(); k++) {
						ModuleFieldM moduleM = (ModuleFieldM) vResult.get(k);
						String tempData = (String) dataRow.get(moduleM.getFieldID());
						logger.debug("moduleM.getFieldID() : " + moduleM.getFieldID());

						if (null != tempData && !"".equalsIgnoreCase(tempData)) {
							try {
								if (moduleM.getObjType().equals("DB")) {
									SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
									Date dateData = new Date(dateFormat.parse(tempData).getTime());
									fieldData.put(moduleM.getFieldID(), dateData);
								} else {
									fieldData.put(moduleM.getFieldID(), tempData);
								}
								// keyData keeps the original text, not the parsed Date, for fields
								// named in hKeys.
								if(hKeys.containsKey(moduleM.getFieldID()))
									keyData.put(moduleM.getFieldID(), tempData);
							} catch (Exception e) {
								logger.error("ERROR",e);
								error.add("Error on row " + (i + 1) + " :" + e.getMessage());
							}
						}
					}
					fieldData.put("TMP_ID", (String) dataRow.get("TMP_ID"));
					fieldData.put("PROCESS_ID", (String) dataRow.get("PROCESS_ID"));

					tableHash1.put(tableName, fieldData);
					logger.debug("tableHash : " + tableHash1);
                    logger.debug("keyData>>>"+ keyData);
                    // TMP_ID is added so a duplicate check can tell the row apart from its own
                    // entry in dataVect.
                    keyData.put("TMP_ID", (String) dataRow.get("TMP_ID"));
					Vector errorData = validateEachRow(request,vResult, tableHash1, keyData , dataVect);
					HashMap redMark = (HashMap) errorData.get(0);
					if(null!=redMark && redMark.size()>0){
						// redField is keyed by the 0-based index while messages count from 1. For
						// the third row, the key is 2 and the message reads "Error on row 3 :...".
						redField.put(i, redMark);
					}
					String errMsg = (String) errorData.get(1);
					if(null!= errMsg && !"".equalsIgnoreCase(errMsg)){
						error.add("Error on row " + (i+1) +" :"+errMsg);
					}
				} catch (Exception e) {
					logger.error("ERROR",e);
					error.add("Error on row " + (i + 1) + " :" + e.getMessage());
				}
			}
			
			result.put("EXCEL_ERROR", error);
			result.put("EXCEL_REDFIELD", redField);
			logger.debug("result : " + result);
		} catch (Exception e) {
			logger.error("ERROR",e);
		}

		return result;
	}
	 
	/**
	 * Walks the actions in order and looks only at "UPDATE" entries. It takes the first table map
	 * whose fields hold a "KEY" map and returns those key column names, each mapped to itself. If
	 * no action qualifies, the map comes back empty.
	 */
	@Deprecated
	private HashMap getKeyColumn(Vector vStoreActions, String tableName){
		HashMap keyColumn = new HashMap();
		HashMap key;
		boolean foundKey = false;
		if (null != vStoreActions && vStoreActions.size() > 0) {
			for (int i = 0; i < vStoreActions.size(); i++) {
				HashMap hstoreAction = (HashMap) vStoreActions.get(i);
				for (Object mode : hstoreAction.keySet()) {
					if (!"UPDATE".equals((String) mode))
						continue;
					HashMap tableHash = (HashMap) hstoreAction.get(mode);
					HashMap fieldData = (HashMap) tableHash.get(tableName);
					if (fieldData.containsKey("KEY")) {
						key = (HashMap) fieldData.get("KEY");
						for(Object keyCol : key.keySet()){
							keyColumn.put(keyCol, keyCol);
						}
						foundKey = true;
					}
					if (foundKey)
						break;
				}
				if (foundKey)
					break;
			}
		}
		return keyColumn;
	}

	/**
	 * Flattens action maps into rows of Strings aligned to fieldColumn. Element 0 of the result is
	 * fieldColumn itself, followed by one row per table map in every action, whatever the action
	 * name. Example: fieldColumn [A, B] with data {A:"x"} gives the row ["x", ""].
	 */
	public Vector convertEAFHashToVector(Vector fieldColumn, Vector vStoreActions) {
		logger.debug("convertEAFHashToVector ");
		Vector result = new Vector();
		result.add(fieldColumn);
		for (int i = 0; i < vStoreActions.size(); i++) {
			HashMap hstoreAction = (HashMap) vStoreActions.get(i);
			for (Object mode : hstoreAction.keySet()) {

				HashMap tableHash = (HashMap) hstoreAction.get(mode);
				for (Object table : tableHash.keySet()) {
					HashMap fieldData = (HashMap) tableHash.get(table);
					Vector rowData = new Vector();
					for (int j = 0; j < fieldColumn.size(); j++) {

						Object column = fieldColumn.get(j);

						Object rawData = fieldData.get(column);
						String data = "";

						if (null != rawData) {
							// Only the exact class java.sql.Date is formatted, and Vector values
							// become "". Any other non-String value fails the String cast and
							// throws out of this method.
							if (rawData.getClass() == Date.class) {
								try {
									data = DisplayFormatUtil.DateToString((Date) rawData, "dd/MM/yyyy");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else if(rawData.getClass() != Vector.class){
								data = (String) rawData;
							}
						} else {
							data = "";
						}

						rowData.add(data);
					}
					result.add(rowData);

				}
			}
		}

		return result;

	}
	
	/**
	 * For each field whose validate codes contain "VC00001", passes its value as text to
	 * ValidateProcess.checkLogic. Non-empty message vectors are returned under the field id. Field
	 * values are read from the entry in storeHashMap named after the first field's table.
	 */
	public static HashMap validate(HttpServletRequest request,Vector vResult,HashMap storeHashMap,HashMap hKeys, Vector dataVect){ 
		ValidateProcess objValidateProcess = ValidateProcess.getInstance();
		ModuleFieldM getTableNameM = (ModuleFieldM)vResult.get(0);
		HashMap hPutData = (HashMap)storeHashMap.get(getTableNameM.getTableName());
		HashMap errorField = new HashMap();
		
		for(int i=0;i<vResult.size();i++){   
			ModuleFieldM moduleFieldM = (ModuleFieldM)vResult.get(i);
			String data = "";
			if(hPutData.containsKey(moduleFieldM.getFieldID())){
				if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
					// Fields of type DB must hold a java.sql.Date here, as validateAllData stores
					// them, and are turned back into dd/MM/yyyy text. Absent fields and MSL fields
					// are checked as "".
					Date date = (Date)hPutData.get(moduleFieldM.getFieldID());
					if(date!=null){
						try {
							data = DisplayFormatUtil.DateToString(date, "dd/MM/yyyy");
						} catch (Exception e) {
							logger.error("ERROR",e);
						}
					}
					else{
						data = "";
					}
				} else if (!"MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					data = (String)hPutData.get(moduleFieldM.getFieldID());  
				}
			}
			logger.debug("getVValidateCodes>>>"+moduleFieldM.getVValidateCodes()); 
			if(moduleFieldM.getVValidateCodes().contains("VC00001")){
				Vector temp = objValidateProcess.checkLogic(moduleFieldM, data,request);
				logger.debug("error temp chk null:"+temp); 
				if(null!=temp && temp.size()>0){
					errorField.put(moduleFieldM.getFieldID(), temp);
				}
			}
		} 
 
		return errorField;
	}

	/**
	 * Builds a new template from the module's current records and listbox values. It saves the
	 * workbook as "<module>_template.xls" in the template folder and streams the same workbook to
	 * sos. Any failure is logged and leaves the stream untouched.
	 */
	public void generateExcelTemplateToDownload(HttpServletRequest request, ServletOutputStream sos){
		String module = request.getParameter("module");
		String entityID = (String)request.getSession().getAttribute("entityID");
		logger.debug("entityID:"+entityID +" module:"+module);
		HashMap constantList = ConstantSystem.constantList;	
		String uploadRepository = "";
		ConstantSystemM UPLOAD_REPOSITORY= (ConstantSystemM)constantList.get("UPLOAD_REPOSITORY");
		if(null!=UPLOAD_REPOSITORY.getConStantValue() && !"".equalsIgnoreCase(UPLOAD_REPOSITORY.getConStantValue())){
			uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
		}	
		
		// The folder comes from the UPLOAD_REPOSITORY constant. If the constant is empty, the path
		// starts with the separator followed by "template".
		String filePath = uploadRepository+File.separator+"template"+File.separator;		
		String fileName = module+"_template.xls";
		try {
			 
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName); 
			HashMap hKeys = dao.getFieldKeyInfo(module);
			LinkedHashMap lhFieldColumn = new LinkedHashMap(); 
			MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(module+"_session");  
			Vector vResult = form.getVMasterModelMs();
			HashMap hFieldID = new HashMap();
			// Sets the column order: module fields first in definition order, then key fields.
			// Because LinkedHashMap keeps a key's first position, a key that is also a module
			// field stays where that field put it. Example: fields [NAME, CODE] and keys {CODE,
			// ID} give [NAME, CODE, ID].
			for(int k=0;k<vResult.size();k++){
				ModuleFieldM moduleFieldM = (ModuleFieldM)vResult.get(k);
				lhFieldColumn.put(moduleFieldM.getFieldID(), moduleFieldM.getFieldID());
                // hFieldID supplies the row-0 display names. Key columns that are not module
                // fields have no entry here.
                hFieldID.put(moduleFieldM.getFieldID(), moduleFieldM.getShowFieldName());
			}
			Vector vKeys = new Vector(hKeys.keySet());
			for(int i=0;i<vKeys.size();i++){
				lhFieldColumn.put(vKeys.get(i), vKeys.get(i));
			}
			
			String strSql=form.getModuleM().getSqlShowList(); 
			HashMap hResults = new HashMap();
			HashMap hCriteria = new HashMap();
			// Active filter values take precedence, and parent key values are used otherwise.
			if (form.getFilterValue() != null && !form.getFilterValue().isEmpty()) {
				hCriteria = form.getFilterValue();
			} else {
				hCriteria = form.getParentKeyValue();
			}
			String jndiName;
			MasterUtil objMasterUtil =MasterUtil.getInstance();
			jndiName = objMasterUtil.getJndiName(request);
			logger.debug("strSql"+strSql);
			// The module's own list SQL is used when configured; otherwise the default loader
			// runs.
			if (strSql != null && !"".equalsIgnoreCase(strSql)){
			  logger.debug("form.getVShowColumnsSearch:"+form.getVShowColumnsSearch());
			  hResults =dao.loadTableDataForManyManual(hCriteria,form.getVMasterModelMs(),form.getVShowColumnsSearch(),
						strSql,form.getModuleM().getModuleID(),form.getVMasterModelMs(),jndiName);
			}else{
				hResults =dao.loadTableDataForMany(hCriteria,form.getVMasterModelMs(),
					form.getModuleM().getModuleID(),form.getVMasterModelMs(),jndiName);
			}
			
			logger.debug("hResults>>>"+hResults);
			Vector vShowData = (Vector) hResults.get("DATA");
			logger.debug("vShowData>>>"+vShowData);
			// Each record is wrapped as {"UPDATE": {firstParentKey: record}} so
			// convertEAFHashToVector can flatten it. That method walks every table entry, so only
			// the map layout matters. The get(0) call needs at least one parent key whenever
			// records exist.
			ArrayList aTableName = new ArrayList(form.getParentKeyValue().keySet());
			Vector result = new Vector();
			for(int i = 0;i<vShowData.size();i++){
				HashMap hProcessName = new HashMap();
				HashMap hTableName = new HashMap();
				
				HashMap hData = (HashMap)vShowData.get(i);
				logger.debug("[ loadSearchManyResult ]--  : hData = "+hData);  
				logger.debug("[ loadSearchManyResult ]--  : aTableName.get(0) = "+ aTableName.get(0));
				hTableName.put(aTableName.get(0), hData);
				hProcessName.put("UPDATE", hTableName);
				result.addElement(hProcessName);
			}		
			logger.debug("Data : " + result);
			// allData[0] is the column id list, followed by one String row per record.
			Vector	allData = convertEAFHashToVector(new Vector(lhFieldColumn.keySet()), result);
			
			
				
			HashMap objValue = form.getStoreHashMap(); 
			HashMap objHTMLHashMap = form.getHAllobjects();
			HashMap allMasterData = new HashMap();
			Vector validateData = new Vector();
			for(int k=0;k<vResult.size();k++){   
				
				ModuleFieldM moduleFieldM = (ModuleFieldM)vResult.get(k);
				// Re-putting an existing key keeps its position, and allData is already built, so
				// this does not change the columns.
				lhFieldColumn.put(moduleFieldM.getFieldID(), moduleFieldM.getFieldID());
				HashMap hFieldProps = (HashMap)objHTMLHashMap.get(moduleFieldM.getObjType());
				Object prmObj = hFieldProps.get(moduleFieldM.getMfID());
				logger.debug("Field Object Type>>" +moduleFieldM.getObjType());
				// A field whose first validate code is non-empty goes into validateData, which
				// makes its row-0 header end with " *".
				if(moduleFieldM.getVValidateCodes().size()>0 && !moduleFieldM.getVValidateCodes().get(0).equals("") ){
					logger.debug("validatecode>>"+moduleFieldM.getVValidateCodes());
					validateData.add(moduleFieldM.getFieldID());
				}
				if("DLB".equalsIgnoreCase(moduleFieldM.getObjType())){
					DynaListPropM prmDynaListPropM = (DynaListPropM)prmObj; 
					
					Vector vDynaListValeM =  new Vector();	 
					
					// A field with no dependency fields gets its full list. A field with
					// dependencies is filtered by the current form values only when its condition
					// value contains "&". Otherwise the list stays empty and the column gets no
					// dropdown.
					if (moduleFieldM.getVDependencyFields().size()==0){							
						vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM,entityID, request);							
												
					}else if (prmDynaListPropM.getConditionValue()!=null && prmDynaListPropM.getConditionValue().indexOf("&")!=-1){					 							
						vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM,moduleFieldM.getVDependencyFields(),
								objValue,entityID, request);	
					} 
					
					
					Vector vMasterData = new Vector();
					for(int i=0;i<vDynaListValeM.size();i++){
						DynaListValueM prmDynaListValueM = (DynaListValueM)vDynaListValeM.get(i);
						if(prmDynaListValueM.getValue()!=null && !prmDynaListValueM.getValue().equals("")){
							// Entries read "value_showValue", for example "01_Active". This is the
							// same text writeOnStream puts into exported cells, so exported values
							// match a dropdown entry. Entries whose value is null or empty are
							// skipped.
							vMasterData.add(prmDynaListValueM.getValue()+"_"+prmDynaListValueM.getShowValue()); 
						}
						logger.debug("field>>>"+moduleFieldM.getShowFieldName()+"ValueList showvalue>>>"+prmDynaListValueM.getShowValue()+ " id"+ prmDynaListValueM.getValue());
		   			 		  			
		   			}
					if(!vDynaListValeM.isEmpty()){
						allMasterData.put(moduleFieldM.getFieldID(), vMasterData);
					}
					
					
				}
			}
			logger.debug("vKeys>>"+vKeys);
			logger.debug("validateData>>"+validateData);
			// vKeys decides which input-row cells get the key fill style.
			writeTemplateOnStream(sos,allData,allMasterData,validateData,vKeys,resolveTemplateFile(filePath,fileName),hFieldID);

							
		} catch (Exception e) {
			logger.error("ERROR",e);
		}
		
	}
	
	/**
	 * Exports the module's current records into the saved template, so the template file written
	 * by generateExcelTemplateToDownload must already exist. The steps mirror the template path,
	 * except that list values are kept as a value-to-show-value map for lookup.
	 */
	public void generateExcelToDownload(HttpServletRequest request, ServletOutputStream sos){
		String module = request.getParameter("module");
		String entityID = (String)request.getSession().getAttribute("entityID");
		HashMap constantList = ConstantSystem.constantList;	
		String uploadRepository = "";
		ConstantSystemM UPLOAD_REPOSITORY= (ConstantSystemM)constantList.get("UPLOAD_REPOSITORY");
		if(null!=UPLOAD_REPOSITORY.getConStantValue() && !"".equalsIgnoreCase(UPLOAD_REPOSITORY.getConStantValue())){
			uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
		}	
		
		String filePath = uploadRepository+File.separator+"template"+File.separator;		
		String fileName = module+"_template.xls";
		try {
			
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName); 
			HashMap hKeys = dao.getFieldKeyInfo(module);
			LinkedHashMap lhFieldColumn = new LinkedHashMap(); 
			MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(module+"_session");

			Vector vResult = form.getVMasterModelMs();
			for(int k=0;k<vResult.size();k++){
				ModuleFieldM moduleFieldM = (ModuleFieldM)vResult.get(k);
				lhFieldColumn.put(moduleFieldM.getFieldID(), moduleFieldM.getFieldID());
			}
			Vector vKeys = new Vector(hKeys.keySet());
			for(int i=0;i<vKeys.size();i++){
				lhFieldColumn.put(vKeys.get(i), vKeys.get(i));
			}
			
			String strSql=form.getModuleM().getSqlShowList(); 
			HashMap hResults = new HashMap();
			HashMap hCriteria = new HashMap();
			if (form.getFilterValue() != null && !form.getFilterValue().isEmpty()) {
				hCriteria = form.getFilterValue();
			} else {
				hCriteria = form.getParentKeyValue();
			}
			String jndiName;
			MasterUtil objMasterUtil =MasterUtil.getInstance();
			jndiName = objMasterUtil.getJndiName(request);
			logger.debug("strSql"+strSql);
			if (strSql != null && !"".equalsIgnoreCase(strSql)){
			  logger.debug("form.getVShowColumnsSearch:"+form.getVShowColumnsSearch());
			  hResults =dao.loadTableDataForManyManual(hCriteria,form.getVMasterModelMs(),form.getVShowColumnsSearch(),
						strSql,form.getModuleM().getModuleID(),form.getVMasterModelMs(),jndiName);
			}else{
				hResults =dao.loadTableDataForMany(hCriteria,form.getVMasterModelMs(),
					form.getModuleM().getModuleID(),form.getVMasterModelMs(),jndiName);
			}	
			logger.debug("hResults>>>"+hResults);
			Vector vShowData = (Vector) hResults.get("DATA");
			logger.debug("vShowData>>>"+vShowData);
			ArrayList aTableName = new ArrayList(form.getParentKeyValue().keySet());
			Vector result = new Vector();
			for(int i = 0;i<vShowData.size();i++){
				HashMap hProcessName = new HashMap();
				HashMap hTableName = new HashMap();
				
				HashMap hData = (HashMap)vShowData.get(i);
				logger.debug("[ loadSearchManyResult ]--  : hData = "+hData);  
				logger.debug("[ loadSearchManyResult ]--  : aTableName.get(0) = "+ aTableName.get(0));
				hTableName.put(aTableName.get(0), hData);
				hProcessName.put("UPDATE", hTableName);
				result.addElement(hProcessName);
			}
			
			 

			logger.debug("Data : " + result);
			Vector	allData = convertEAFHashToVector(new Vector(lhFieldColumn.keySet()), result);
			
				
			HashMap objValue = form.getStoreHashMap(); 
			HashMap objHTMLHashMap = form.getHAllobjects();
			HashMap allMasterData = new HashMap();
			for(int k=0;k<vResult.size();k++){   
				
				ModuleFieldM moduleFieldM = (ModuleFieldM)vResult.get(k);
				lhFieldColumn.put(moduleFieldM.getFieldID(), moduleFieldM.getFieldID());
				HashMap hFieldProps = (HashMap)objHTMLHashMap.get(moduleFieldM.getObjType());
				Object prmObj = hFieldProps.get(moduleFieldM.getMfID());
				logger.debug("Field Object Type>>" +moduleFieldM.getObjType());
				if("DLB".equalsIgnoreCase(moduleFieldM.getObjType())){
					DynaListPropM prmDynaListPropM = (DynaListPropM)prmObj; 
					
					Vector vDynaListValeM =  new Vector();	 
					
					if (moduleFieldM.getVDependencyFields().size()==0){							
						vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM,entityID, request);							
												
					}else if (prmDynaListPropM.getConditionValue()!=null && prmDynaListPropM.getConditionValue().indexOf("&")!=-1){					 							
						vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM,moduleFieldM.getVDependencyFields(),
								objValue,entityID, request);	
					} 
					
					
					// Keying by value lets writeOnStream rebuild the "value_showValue" text for
					// each cell. A value that appears twice keeps the last show value.
					HashMap hMasterData = new HashMap();
					for(int i=0;i<vDynaListValeM.size();i++){
						DynaListValueM prmDynaListValueM = (DynaListValueM)vDynaListValeM.get(i);
						hMasterData.put(prmDynaListValueM.getValue(), prmDynaListValueM.getShowValue());
						logger.debug("field>>>"+moduleFieldM.getShowFieldName()+"ValueList showvalue>>>"+prmDynaListValueM.getShowValue()+ " id"+ prmDynaListValueM.getValue());
		   			 		  			
		   			}
					if(!vDynaListValeM.isEmpty()){
						allMasterData.put(moduleFieldM.getFieldID(), hMasterData);
					}
					
					
				}
			}
			
			writeOnStream(sos,allData,allMasterData,resolveTemplateFile(filePath,fileName)); 

							
		} catch (Exception e) {
			logger.error("ERROR",e);
		}
		
	}
	
	/**
	 * Fills the template's "Data" sheet from row 2, placing allData[i] in sheet row i+1, then adds
	 * one blank input row. Example: with allData of size 3, rows 2 and 3 hold data and row 4 is
	 * blank. Every cell copies the style of the template's row 2, so that row must have a cell in
	 * every column, as the generated template does.
	 */
	public  void writeOnStream(ServletOutputStream sos, Vector allData, HashMap<String, Object> dataMaster,String fileName) throws IOException{
		
		FileInputStream inputStream = null;
		try {
			logger.debug("fileName ="+fileName);
			inputStream = new FileInputStream(fileName);
		} catch (FileNotFoundException e) {
			logger.error("File not found in the specified path.");
			e.printStackTrace();
		}
		POIFSFileSystem fileSystem = null;
		
		try {			
			HSSFWorkbook workbook = null;
			HSSFSheet worksheet = null;
			// A missing template gives a new, empty "Data" sheet. The row-2 style lookups below
			// need a row the empty sheet lacks, and the resulting exception is logged with nothing
			// written to sos.
			if(inputStream==null){
				workbook = new HSSFWorkbook();
				worksheet = workbook.createSheet("Data");
				            
			}else{
				workbook = new HSSFWorkbook(inputStream);
				// Get the "Data" sheet from the workbook
				worksheet = workbook.getSheet("Data");
			}
			
			HSSFConditionalFormattingRule my_rule = null;
			int rowNow = 1;
			int colNow = 0;
			int rowCount = 0;
			int countdata = 0;
			
			logger.debug("col size>>"+((Vector)allData.get(0)).size());
			Vector rowData = (Vector)allData.get(0);
			for (int rowNum = 2; rowNum < allData.size()+1; rowNum++) {
				logger.debug("row "+rowNum+" ======================= ");
			    
				HSSFRow row;
				if(isRowEmpty(worksheet.getRow(rowNum))){
					row = worksheet.createRow(rowNum);
				}else{
					row = worksheet.getRow(rowNum);
				}  
			    // indexMaster counts the listbox columns seen so far in the row, so the n-th
			    // listbox column reads its list from column (column count + n). That is the same
			    // column writeTemplateOnStream filled. Example: with 4 columns, the second listbox
			    // uses column 6 (G).
			    int indexMaster = 1;
			    String rowLog = "";
			    rowData = (Vector)allData.get(rowNum-1);
			    logger.debug("rowData.size()="+rowData.size()+" ======================= ");
			    for (int col = 0; col < rowData.size(); col++) {
			    	
			    	HSSFCell cellMain = worksheet.getRow(2).getCell(col); 
			    	
			    	HSSFCell cell; 
			    	if(isCellEmpty(row.getCell(col))){
			    		cell = row.createCell(col);
					}else{						
						cell = row.getCell(col);
					}
			    	
			    	logger.debug("cellMain="+cellMain+" ======================= ");
			    	cell.setCellStyle(cellMain.getCellStyle());
			    	cell.setCellType(Cell.CELL_TYPE_STRING);
			    	HashMap hMasterData = (HashMap)dataMaster.get(((Vector)allData.get(0)).get(col)); 
			    	
			        if(hMasterData!=null && rowNum!=0){ 
			        	logger.debug("row:"+rowNum+"|col:"+col);
			        	// Each row adds a list validation for this column covering rows 1 to
			        	// rowNum. The list length is the map size.
			        	createValidationRows(worksheet,rowNum,col,rowData.size()+indexMaster,hMasterData.size());
			        	indexMaster++;
			        	// An empty value leaves the cell without a value. A value missing from the
			        	// map produces text such as "01_null", because Java concatenates null as
			        	// "null".
			        	if(!(((String)rowData.get(col)).equals(""))&&!(((String)rowData.get(col))==null)){
			        		cell.setCellValue(((String)rowData.get(col))+"_"+hMasterData.get((String)rowData.get(col)));
			        		
			        	}
			        	
			        	
			        }else{
			        	cell.setCellValue(((String)rowData.get(col)));
			        }
			        colNow = col;
			    }
			    logger.debug("======================= ");
			    rowNow = rowNum;
			}
				
				// If allData holds only the header, the loop above never runs, rowNow stays 1, and
				// the blank row lands at row 2.
				rowNow++;
			    
				HSSFRow row; 
				if(isRowEmpty(worksheet.getRow(rowNow))){
					row = worksheet.createRow(rowNow);
				}else{
					row = worksheet.getRow(rowNow);
				} 
			    int indexMaster = 1;
			    String rowLog = "";
			   
			    for (int col = 0; col < ((Vector)allData.get(0)).size(); col++) {
			    	
			    	HSSFCell cellMain = worksheet.getRow(2).getCell(col); 
			    	
			    	HSSFCell cell; 
			    	if(isCellEmpty(row.getCell(col))){
			    		cell = row.createCell(col);
					}else{						
						cell = row.getCell(col);
					}
			    	
			    	
			    	cell.setCellStyle(cellMain.getCellStyle());
			    	cell.setCellType(Cell.CELL_TYPE_STRING);
			        	       
			        cell.setCellValue("");
			        	
			        HashMap hMasterData = (HashMap)dataMaster.get(((Vector)allData.get(0)).get(col)); 
				    	
				        if(hMasterData!=null){ 
				        	logger.debug("row:"+rowNow+"|col:"+col);
				        	// rowData here is the last data row, or the header when there are no
				        	// records; either way its size equals the column count.
				        	createValidationRows(worksheet,rowNow,col,rowData.size()+indexMaster,hMasterData.size());
				        	indexMaster++;
				         			        	
				        }
			        colNow = col;
			    }
				// The workbook is serialised into memory so the whole file goes to the client in
				// one write.
				ByteArrayOutputStream outByteStream = new ByteArrayOutputStream();
				workbook.write(outByteStream);
				byte[] outArray = outByteStream.toByteArray();
				 
				ServletOutputStream outStream = sos;
				outStream.write(outArray);
				outStream.flush();  
		

		} catch (Exception e) {
			logger.error("ERROR",e);
		}
	}
	
	/**
	 * Creates the template from scratch. The layout is row 0 for display names, row 1 for hidden
	 * field ids (the keys read() uses), row 2 as the input row, and each listbox's values in its
	 * own column right of the data. The result is written to fileName on disk first and then to
	 * sos as the same bytes.
	 */
	public  void writeTemplateOnStream(ServletOutputStream sos, Vector allData, HashMap<String, Object> dataMaster,
					Vector validateData,Vector vKeys,String fileName,HashMap hFieldID) throws IOException{
		 
		POIFSFileSystem fileSystem = null;
		
		try {			
			HSSFWorkbook workbook = null;
			HSSFSheet worksheet = null;  
			workbook = new HSSFWorkbook();
			worksheet = workbook.createSheet("Data");
			                     
			HSSFConditionalFormattingRule my_rule = null;
			int rowNow = 0;
			int colNow = 0;
			  
			HSSFCellStyle style = workbook.createCellStyle();
			style.setLocked(true);
			HSSFFont font = workbook.createFont();
			 
			font.setColor((short) 9);
			style.setFont(font); 
			
			HSSFCellStyle styleKey = workbook.createCellStyle();
			styleKey.setFillForegroundColor((short)23);
			styleKey.setFillBackgroundColor((short)23);
			styleKey.setFillPattern((short)1);
	        
	        HSSFDataFormat fmt = workbook.createDataFormat();
			
			int rowCount = 0;
			int countdata = 0;
			 
			logger.debug("col size>>"+((Vector)allData.get(0)).size());
			Vector rowData = (Vector)allData.get(0);
			
			// list values of each listbox field go into their own column to the right of the data columns
			for (int col = 0; col < rowData.size(); col++) {
				// tempCol is the column count + countdata + 1. With 4 columns, the first list goes
				// to column 5 and the second to 6, leaving column 4 blank, which is the gap read()
				// needs to stop. rowCount restarts at 0, so every list starts at row 0 and shares
				// rows with the header, id and input rows.
				Vector vMasterData = (Vector)dataMaster.get(((Vector)allData.get(0)).get(col)); 
		    	
		        if(vMasterData!=null){
		        	rowCount = 0;
		        	int tempCol = ((Vector)allData.get(0)).size()+countdata+1;
		        	logger.debug("master col>>"+tempCol);
		        	int i = 0;
		        	for (i = 0; i < vMasterData.size(); i++) {
						
		        		HSSFRow row;
						if (isRowEmpty(worksheet.getRow(rowCount))) {
							row = worksheet.createRow(rowCount);
						} else {
							row = worksheet.getRow(rowCount);
						}
						
						HSSFCell cell; 
				    	if(isCellEmpty(row.getCell(tempCol))){
				    		cell = row.createCell(tempCol);
						}else{						
							cell = row.getCell(tempCol);
						}
				    	
				    	style.setDataFormat(fmt.getFormat("@"));
				    	cell.setCellStyle(style);
				    	
				    	cell.setCellType(Cell.CELL_TYPE_STRING);
				        
				        if(!((String)vMasterData.get(i)==null)&&!((String)vMasterData.get(i)==""))
				        {
				        	cell.setCellValue(((String)vMasterData.get(i)));
				        	
				        	logger.debug("write>>>>"+((String)vMasterData.get(i)));
				           	// rowCount only advances when a value is written, so each list is
				           	// contiguous and starts in row 0, as the validation range expects.
				           	rowCount++;
				        }
						
					}
		        	
		        	
		        	countdata++;
		        }
			}
			
			//unlock cell style 
			HSSFCellStyle styleUnlock = workbook.createCellStyle(); 
			// The unlocked style with "@" (text) format is used for the header and id rows.
			styleUnlock.setLocked(false);
			int rowNum = 0;
			logger.debug("row "+rowNum+" ======================= ");
			HSSFRow row;
			// write field descriptions
			if(isRowEmpty(worksheet.getRow(rowNum))){
				row = worksheet.createRow(rowNum);
			}else{
				row = worksheet.getRow(rowNum);
			} 
		    int indexMaster = 1;
		    String rowLog = "";
		    rowData = (Vector)allData.get(rowNum);
		    for (int col = 0; col < rowData.size(); col++) {
		    	HSSFCell cell; 
		    	if(isCellEmpty(row.getCell(col))){
		    		cell = row.createCell(col);
				}else{						
					cell = row.getCell(col);
				}
		    	
		    	styleUnlock.setDataFormat(fmt.getFormat("@"));
		    	cell.setCellStyle(styleUnlock);
		    	
		    	cell.setCellType(Cell.CELL_TYPE_STRING);
		        // mandatory fields are marked with " *"
		        if(validateData.contains((String)rowData.get(col))){
		        	cell.setCellValue((String)hFieldID.get((String)rowData.get(col))+" *");}
		        else{
		        cell.setCellValue((String)hFieldID.get((String)rowData.get(col)));}
		        
		       
		        
		        colNow = col;
		    }
		    logger.debug("======================= ");
		    rowNow = rowNum;
		    
		    // Freezes row 0 so the display names stay visible while scrolling.
		    worksheet.createFreezePane(0, 1, 0, 1);
		    // write field ids (hidden row)
		    rowNow++;
			    
				if(isRowEmpty(worksheet.getRow(rowNow))){
					row = worksheet.createRow(rowNow);
				}else{
					row = worksheet.getRow(rowNow);
				} 
			    indexMaster = 1;
			    rowLog = "";
			    logger.debug("vKeys>>>"+vKeys);
			    for (int col = 0; col < ((Vector)allData.get(0)).size(); col++) {
			    	
			    	HSSFCell cell; 
			    	if(isCellEmpty(row.getCell(col))){
			    		cell = row.createCell(col);
					}else{						
						cell = row.getCell(col);
					}
			    	
			    	styleUnlock.setDataFormat(fmt.getFormat("@"));
			    	cell.setCellStyle(styleUnlock);
			    		    	
			    	cell.setCellType(Cell.CELL_TYPE_STRING); 
			        	       
			        // rowData still holds allData[0], so this row holds the raw field ids.
			        cell.setCellValue((String)rowData.get(col));
			      
			        
			        colNow = col;
			    }
			    row.setZeroHeight(true);
			    //write key and overlay
				rowNow++;
			    
				if(isRowEmpty(worksheet.getRow(rowNow))){
					row = worksheet.createRow(rowNow);
				}else{
					row = worksheet.getRow(rowNow);
				} 
			    indexMaster = 1;
			    rowLog = "";
			    logger.debug("vKeys>>>"+vKeys);
			    for (int col = 0; col < ((Vector)allData.get(0)).size(); col++) {
			    	// getCellStyle returns the shared styleUnlock object, not a copy, so non-key
			    	// input cells get that same unlocked text style. Key columns get the filled
			    	// styleKey instead.
			    	HSSFCell cellMain = worksheet.getRow(0).getCell(col); 
			    	
			    	HSSFCell cell; 
			    	if(isCellEmpty(row.getCell(col))){
			    		cell = row.createCell(col);
					}else{						
						cell = row.getCell(col);
					}
			    	
			    	cell.setCellType(Cell.CELL_TYPE_STRING); 
			        cell.setCellValue(""); 
			      
			    	if(vKeys.contains((String)(((Vector)allData.get(0)).get(col)))){
			    		logger.debug("textColor>>>"+(String)(((Vector)allData.get(0)).get(col)));
			    		styleKey.setDataFormat(fmt.getFormat("@"));
				    	cell.setCellStyle(styleKey);
			    	}else{
			    		logger.debug("text>>>"+(String)(((Vector)allData.get(0)).get(col)));
			    		HSSFCellStyle sty = cellMain.getCellStyle();
			    		sty.setDataFormat(fmt.getFormat("@"));
			    		cell.setCellStyle(sty);
			    	}
			    	
			    	
			    	Vector vMasterData = (Vector)dataMaster.get(((Vector)allData.get(0)).get(col));
			        if(vMasterData!=null){ 
			        	logger.debug("row:"+rowNow+"|col:"+col);
			        	// The dropdown covers rows 1 to 2 of this column, with its list in column
			        	// (column count + indexMaster). Both this loop and the list-writing loop
			        	// walk columns left to right and count only listbox columns, so the n-th
			        	// dropdown meets the n-th list.
			        	createValidationRows(worksheet,rowNow,col,rowData.size()+indexMaster,vMasterData.size());
			        	indexMaster++;
			         			        	
			        }
		        
			        colNow = col;
			    }
				
		    // The saved file is what writeOnStream and checkFileTemplate later open at this path.
		    FileOutputStream fileOut = new FileOutputStream(fileName);
		    workbook.write(fileOut);
		    fileOut.flush();
		    fileOut.close();
				
				
				ByteArrayOutputStream outByteStream = new ByteArrayOutputStream();
				workbook.write(outByteStream);
				byte[] outArray = outByteStream.toByteArray();
				 
				ServletOutputStream outStream = sos;
				outStream.write(outArray);
				outStream.flush();  
		

		} catch (Exception e) {
			logger.error("ERROR",e);
		}
	}
	
	/**
	 * Attaches a dropdown to rows 1 through rowNumber (0-based) of columnNumber. Its list is the
	 * absolute range in column colStart from Excel row 1 to rowStart. Example: colStart 5 and
	 * rowStart 3 give "$F$1:$F$3".
	 */
	public void createValidationRows(Sheet sheet, int rowNumber, int columnNumber, int colStart,int rowStart) {
		   
	   DataValidationHelper dvHelper = sheet.getDataValidationHelper();
	   DataValidationConstraint dvConstraint = dvHelper.createFormulaListConstraint("$"+CellReference.convertNumToColString(colStart)+"$1:$"+CellReference.convertNumToColString(colStart)+"$"+String.valueOf(rowStart));
	   CellRangeAddressList addressList = new CellRangeAddressList(1, rowNumber, columnNumber, columnNumber);
	   DataValidation validation = dvHelper.createValidation(dvConstraint, addressList);
	   validation.setShowErrorBox(true);
	   sheet.addValidationData(validation);
	}

	/**
	 * Only a missing (null) row counts as empty; a row of blank cells does not.
	 */
	public  boolean isRowEmpty(HSSFRow row) {
		if(row==null){
			return true;
		}
		return false;
	}
	
	/**
	 * Only a missing (null) cell counts as empty, whatever the content of an existing cell.
	 */
	public  boolean isCellEmpty(HSSFCell cell) {
		if(cell==null){
			return true;
		}
		return false;
	}

	/**
	 * Returns a two-element Vector. Element 0 maps each failing field id to itself, and element 1
	 * joins every message wrapped in bars. Example: messages A and B give "|A||B|".
	 */
	public  Vector validateEachRow(HttpServletRequest request,Vector vResult, HashMap tableHash, HashMap hKeys,
			Vector dataVect) {
		Vector result = new Vector();
		StringBuilder errorMessage = new StringBuilder();
		HashMap vErros = ExcelPOIUtil.validate(request,vResult,tableHash,hKeys,dataVect);
		logger.debug("vErros : " + vErros);
		HashMap redMark = new HashMap();
		if(null!=vErros && vErros.size()>0){
			for (Object fieldId : vErros.keySet()){
				Vector errorByField = (Vector)vErros.get(fieldId);
				if(null!=errorByField){
					for(int k=0; k<errorByField.size();k++){
						errorMessage.append("|"+errorByField.get(k)+"|");
					}
				}
				redMark.put(fieldId,fieldId);
					
			}
		}
		result.add(redMark);
		result.add(errorMessage.toString());
		
		return result;
		
	}
	
	/**
	 * Unlike validate, this runs checkLogic on every field, whatever its codes. It returns "N" as
	 * soon as any field yields a message and "Y" otherwise.
	 */
	public  String validateEachRowFlag(Vector vResult, HashMap hPutData,HttpServletRequest request){
		String result="Y";
		logger.debug("in process validate");
		ValidateProcess objValidateProcess = ValidateProcess.getInstance();
		HashMap errorField = new HashMap();
		
		for(int i=0;i<vResult.size();i++){   
			ModuleFieldM moduleFieldM = (ModuleFieldM)vResult.get(i);
			String data = "";
			if(hPutData.containsKey(moduleFieldM.getFieldID())){
				// a date field holds a Date after a cell edit, the file's text when read()
				if ("DB".equalsIgnoreCase(moduleFieldM.getObjType()) && hPutData.get(moduleFieldM.getFieldID()) instanceof Date) {
					Date date = (Date)hPutData.get(moduleFieldM.getFieldID());
					if(date!=null){
						try {
							data = DisplayFormatUtil.DateToString(date, "dd/MM/yyyy");
						} catch (Exception e) {
							logger.error("ERROR",e);
						}
					}
					else{
						data = "";
					}
				} else if (!"MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					data = (String)hPutData.get(moduleFieldM.getFieldID());  
				}
			}
			
			Vector temp = objValidateProcess.checkLogic(moduleFieldM, data,request);
			logger.debug("error temp :"+temp); 
			if(null!=temp && temp.size()>0){
				result="N";
				
			}
		} 
 
		return result;
	}
	/**
	 * Returns true when the module's template file can be opened. Any IOException, including
	 * resolveTemplateFile rejecting the name, gives false.
	 */
	public boolean checkFileTemplate(HttpServletRequest request) {	
		String module = request.getParameter("module");
		String entityID = (String)request.getSession().getAttribute("entityID");
		HashMap constantList = ConstantSystem.constantList;	
		String uploadRepository = "";
		ConstantSystemM UPLOAD_REPOSITORY= (ConstantSystemM)constantList.get("UPLOAD_REPOSITORY");
		if(null!=UPLOAD_REPOSITORY.getConStantValue() && !"".equalsIgnoreCase(UPLOAD_REPOSITORY.getConStantValue())){
			uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
		}	
		
		String filePath = uploadRepository+File.separator+"template"+File.separator;		
		String fileName = module+"_template.xls";
		
		logger.debug("file>>>>"+filePath+fileName);
		
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(resolveTemplateFile(filePath,fileName));
			return true;
		} catch (IOException e) {
			return false;
		}
	}	
	/**
	 * Both paths are made canonical, and the file must lie inside the base folder. Example:
	 * "M1_template.xls" stays under template and passes, while "../M1_template.xls" resolves above
	 * it and throws IOException. The return value is the plain, uncanonicalised filePath +
	 * fileName.
	 */
	private static String resolveTemplateFile(String filePath, String fileName) throws IOException {
		File base = new File(filePath).getCanonicalFile();
		File file = new File(base, fileName).getCanonicalFile();
		if (!file.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid template name: " + fileName);
		}
		return filePath + fileName;
	}
	/**
	 * Numeric cells become Double.toString text (5 gives "5.0"), and booleans become "true" or
	 * "false". Blank, formula and error cells, like a null cell, give null.
	 */
	private static String getExelData(HSSFCell cell) {
		String result = null;
		if (cell == null) {
			return null;
		}
		if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
			result = Double.toString(cell.getNumericCellValue());
		} else if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
			result = cell.getRichStringCellValue().toString();
		} else if (cell.getCellType() == Cell.CELL_TYPE_BOOLEAN) {
			result = String.valueOf(cell.getBooleanCellValue());
		}
		return result;
	}	
	/**
	 * For each "VC00007" code, searches dataVect for another row (a different TMP_ID) whose value
	 * for this field equals the given text. On a match it adds the module's error message for that
	 * code. Exceptions, such as unparseable DB text or a row without this field, are logged, and
	 * the messages gathered so far are returned.
	 */
	private static Vector checkLogic(HttpServletRequest request,ModuleFieldM moduleFieldM, String value, HashMap hKeys,
			Vector dataVect) {
		
		Vector vResults = new Vector();

		ValidateProcess objValidateProcess = ValidateProcess.getInstance();
		MasterDAO dao = null;
		Vector vList = new Vector();
		HashMap vListShow = new HashMap();
		try {
			
			String entityID = (String) request.getSession().getAttribute("entityID");
			String schemaName = MasterUtil.getDynamicSchema(request);
			dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			Vector vCodes = moduleFieldM.getVValidateCodes();
			for (int i = 0; i < vCodes.size(); i++) {
				String code = (String) vCodes.get(i);

				if ("VC00007".equalsIgnoreCase(code)) { // check duplicate

					boolean isError = false;
					logger.debug("in loop check duplicate data excel");
					Object dupValue = new Object();
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
						Date dateData = new Date(dateFormat.parse(value).getTime());
						dupValue = dateData;
					} else {
						dupValue = value;
					}

					HashMap dataTemp = new HashMap();
					for (int v = 0; v < dataVect.size(); v++) {
						dataTemp = (HashMap) dataVect.get(v);

						// The scan stops at the first matching row, so at most one message per
						// code is added.
						if (dataTemp.get(moduleFieldM.getFieldID()).equals(value)
								&& !dataTemp.get("TMP_ID").equals(hKeys.get("TMP_ID"))) {
							logger.debug("TMPID>>>"+hKeys.get("TMP_ID")+" value:"+value);
							isError = true;
							break;
						}
					}
					String moduleId = (String) request.getSession().getAttribute("module");

					if (!isError && moduleId.equals("MD1131731329"))
					 {
					}

					if (isError) {

						String result = ValidateProcess.loadErrorMessage(code);
						// The field's display name replaces "&FIELD_ID" when the placeholder
						// appears after the message start. Otherwise the display name and " : "
						// are put in front of the message.
						if (result.indexOf("&FIELD_ID") > 0) {
							result = result.replaceAll("&FIELD_ID", moduleFieldM.getShowFieldName());
						} else {
							result = (moduleFieldM.getShowFieldName()) + " : " + result;
						}
						vResults.addElement(result);
					}
				}
			}
			return vResults;
		} catch (Exception e) {
			logger.error("ERROR",e);
		}
		return vResults;
	}		
}
