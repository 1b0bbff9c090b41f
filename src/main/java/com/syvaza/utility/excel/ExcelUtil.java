/*
 * Moves tabular data between Excel sheets (through JExcel), comma-separated text and nested
 * HashMaps of the form table name to field ID to value. On import, read turns the first sheet into
 * one map per data row keyed by header text. convertVectorToEAFHash then maps those rows onto the
 * module's field list, parses DB-type fields as dates and checks each row through validateEachRow
 * and validate, collecting row-numbered messages and the fields to mark. On export,
 * generateExcelToDownload orders the columns, convertEAFHashToVector flattens the session's store
 * actions into rows, and writeOnStream writes them to the response. Import conversion and export
 * both need a MasterFormHandler in the session under moduleId + "_session".
 */
package com.syvaza.utility.excel;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;
import com.master.util.ValidateProcess;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.log4j.Logger;

/**
 * Keeps no instance state besides the static logger; every method works only on its arguments and
 * the request session.
 */
public class ExcelUtil {

	private final static transient Logger logger = Logger
			.getLogger(ExcelUtil.class);

	/**
	 * Row 0 of the first sheet gives the headers, and each later row becomes a HashMap from header
	 * text to cell text holding only non-empty cells. A row whose cells are all empty is dropped.
	 * A BiffException from opening the file is logged and an empty Vector is returned.
	 */
	public Vector read(String inputFile) throws IOException {
		File inputWorkbook = new File(inputFile);
		Vector result = new Vector();
		try {
			Workbook w = Workbook.getWorkbook(inputWorkbook);
			Sheet sheet = w.getSheet(0);
			Cell cell;
			Vector firstRow = new Vector();
			for (int i = 0; i < sheet.getRows(); i++) {
				HashMap rowResult = new HashMap();
				for (int j = 0; j < sheet.getColumns(); j++) {
					cell = sheet.getCell(j, i);

					// Headers are kept by column position so that firstRow.get(j) below lines up
					// with column j; two equal headers make the later column overwrite the earlier
					// one in the row map.
					if (i == 0)
						firstRow.add(cell.getContents());
					else {
						String content = cell.getContents();
						if (null != content && !"".equalsIgnoreCase((content)))
							rowResult.put(firstRow.get(j), cell.getContents());
					}
				}

				// Example: headers NAME and AGE with data rows ("Ann", "") and ("", "") give one
				// map, {NAME=Ann}.
				if ((i != 0) && (null != rowResult) && rowResult.size() > 0)
					result.add(rowResult);
			}
		} catch (BiffException e) {
			logger.error("ERROR",e);
		}

		return result;
	}

	/**
	 * Writes allData to a new .xls file on one sheet named "Sheet". Each inner Vector is a row and
	 * each element a cell, placed by its index. Every cell must be a String or null because of the
	 * cast; a WriteException is logged and not rethrown.
	 */
	public void write(String filePath, Vector allData) throws IOException {
		try {
			logger.debug("write file : " + filePath);
			File file = new File(filePath);
			WorkbookSettings wbSettings = new WorkbookSettings();
			wbSettings.setLocale(new Locale("en", "EN"));
			WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
			workbook.createSheet("Sheet", 0);
			WritableSheet excelSheet = workbook.getSheet(0);

			for (int row = 0; row < allData.size(); row++) {
				logger.debug("row " + row + " ======================= ");
				String rowLog = "";
				Vector rowData = (Vector) allData.get(row);
				for (int col = 0; col < rowData.size(); col++) {
					rowLog = rowLog + "|" + rowData.get(col) + "|";
					addLabel(excelSheet, col, row, (String) rowData.get(col));
				}
				logger.debug(rowLog);
				logger.debug("======================= ");
			}
			// JExcel puts the cells into the file only on write(); close() then finishes and
			// releases the workbook.
			workbook.write();
			workbook.close();
		}

		catch (WriteException e) {
			logger.error("ERROR",e);
		}
	}

	/**
	 * Label takes the column before the row, matching the order of this method's parameters.
	 */
	private void addLabel(WritableSheet sheet, int column, int row, String s)
			throws WriteException, RowsExceededException {
		Label label;
		label = new Label(column, row, s);
		sheet.addCell(label);
	}

	/**
	 * Splits lines on plain commas with no quote handling. The first line gives the column names
	 * and each later line becomes a HashMap from name to value. Each data line must yield at least
	 * as many fields as the header, and extra fields are ignored. String.split drops trailing
	 * empty strings, so "a,b," gives only two fields. An empty file gives an empty Vector.
	 */
	private Vector processCSV(String filePath) throws IOException {
		File file = new File(filePath);
		BufferedReader bufRdr = new BufferedReader(new FileReader(file));

		String[] column;
		Vector dataVect = new Vector();
		String line = null;
		String[] rawData;
		// read comma separated file line by line
		if ((line = bufRdr.readLine()) != null) {
			// read column name
			column = line.split(",");
			while ((line = bufRdr.readLine()) != null) {
				HashMap fieldData = new HashMap();
				rawData = line.split(",");
				for (int i = 0; i < column.length; i++)
					fieldData.put(column[i], rawData[i]);

				dataVect.add(fieldData);
			}
		}
		return dataVect;
	}

	/**
	 * Turns rows from read into the shape {tableName -> {fieldID -> value}}, taking the table name
	 * from the first module field. Only the module's field IDs are looked up in each row, so other
	 * columns are ignored. The returned map holds EXCEL_VECTOR (converted rows), EXCEL_ERROR
	 * (messages numbered from 1) and EXCEL_REDFIELD (zero-based row index to the fields that
	 * failed). A missing session form or an empty field list is logged and yields an empty map.
	 */
	public HashMap convertVectorToEAFHash(HttpServletRequest request, String moduleId, Vector dataVect) {
		HashMap result = new HashMap();
		Vector tempVector = new Vector();
		Vector error = new Vector();
		HashMap redField = new HashMap();

		try {
			String moduleSession = moduleId + "_session";
			MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
			Vector vResult = MasterForm.getVMasterModelMs();

			ModuleFieldM tempMo = (ModuleFieldM) vResult.get(0);
			String tableName = tempMo.getTableName();

			HashMap keyColumn = (HashMap)request.getSession().getAttribute("EXCEL_KEY");
			logger.debug("dataVect : " + dataVect);
			StringBuilder errMsg;
			for (int i = 0; i < dataVect.size(); i++) {
				HashMap dataRow = (HashMap) dataVect.get(i);
				HashMap tableHash = new HashMap();
				HashMap fieldData = new HashMap();
				errMsg = new StringBuilder();
				try {
					
					for (int k = 0; k < vResult.size(); k++) {
						ModuleFieldM moduleM = (ModuleFieldM) vResult.get(k);
						String tempData = (String) dataRow.get(moduleM.getFieldID());
						
						// A missing or empty value leaves the field out of fieldData, and validate
						// then checks that field as an empty string.
						if (null != tempData && !"".equalsIgnoreCase(tempData)) {
							try {
								// "DB" fields are parsed as dd/MM/yyyy, for example "05/03/2020"
								// becomes 5 March 2020; a value that does not parse is left out of
								// the row and reported as an error of that row.
								if (moduleM.getObjType().equals("DB")) {
									SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US);
									java.sql.Date dateData = new java.sql.Date(dateFormat.parse(tempData).getTime());
									fieldData.put(moduleM.getFieldID(), dateData);
								} else
									fieldData.put(moduleM.getFieldID(), tempData);
							} catch (Exception e) {
								logger.error("ERROR",e);
								error.add("Error on row " + (i + 1) + " :" + e.getMessage());
							}
						}
					}

					tableHash.put(tableName, fieldData);

					logger.debug("tableHash : " + tableHash);

					// Validation also runs when a date failed to parse, so one row can report both
					// kinds of message. The row is still added to EXCEL_VECTOR, so callers must
					// check EXCEL_ERROR before using it.
					Vector errorData = validateEachRow(vResult, tableHash,request);
					HashMap redMark = (HashMap) errorData.get(0);
					// Keyed by the zero-based index i, while messages show i + 1; index 0 is the
					// first data row under the header.
					if (null != redMark && redMark.size() > 0)
						redField.put(i, redMark);

					String errMsg2 = (String) errorData.get(1);
					if (null != errMsg2 && !"".equalsIgnoreCase(errMsg2))
						error.add("Error on row " + (i + 1) + " :" + errMsg2);

					tempVector.add(tableHash);
				} catch (Exception e) {
					logger.error("ERROR",e);
					error.add("Error on row " + (i + 1) + " :" + e.getMessage());
				}
			}
			result.put("EXCEL_VECTOR", tempVector);
			result.put("EXCEL_ERROR", error);
			result.put("EXCEL_REDFIELD", redField);
			logger.debug("result : " + result);
		} catch (Exception e) {
			logger.error("ERROR",e);
		}
		return result;
	}

	/**
	 * Returns the key column names, each mapped to itself, for tableName. They come from the first
	 * store action whose UPDATE entry has a KEY map for that table, and other modes are skipped.
	 * The result is empty when no such entry exists. Every UPDATE entry reached must contain
	 * tableName, since its field map is used without a null check.
	 */
	@Deprecated
	private HashMap getKeyColumn(Vector vStoreActions, String tableName) {
		HashMap keyColumn = new HashMap();
		HashMap tableHash, fieldData;
		// collects the KEY columns of the given table from the first UPDATE action that has them
		boolean foundKey = false;
		if (null != vStoreActions && vStoreActions.size() > 0) {
			for (int i = 0; i < vStoreActions.size(); i++) {

				HashMap hstoreAction = (HashMap) vStoreActions.get(i);
				for (Object mode : hstoreAction.keySet()) {
					if (!"UPDATE".equals((String) mode))
						continue;

					tableHash = (HashMap) hstoreAction.get(mode);
					fieldData = (HashMap) tableHash.get(tableName);
					if (fieldData.containsKey("KEY")) {
						HashMap key = (HashMap) fieldData.get("KEY");

						for (Object keyCol : key.keySet()) {
							keyColumn.put(keyCol, keyCol);
						}

						foundKey = true;
					}

					// Both breaks are needed to stop at the first match: this one leaves the mode
					// loop and the one below leaves the action loop.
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
	 * The first row is fieldColumn itself, used as the header, and then there is one row per table
	 * entry of every mode of every action, with cells taken by header name. Example: header [ID,
	 * DOB] and {INSERT -> {T -> {ID="7", DOB=5 March 2020}}} give rows [ID, DOB] and [7,
	 * 05/03/2020]. Missing fields and Vector values become "", and other values must be Strings.
	 */
	public Vector convertEAFHashToVector(Vector fieldColumn, Vector vStoreActions) {

		logger.debug("convertEAFHashToVector ");
		Vector result = new Vector();
		result.add(fieldColumn);

		HashMap tableHash, fieldData;

		for (int i = 0; i < vStoreActions.size(); i++) {

			HashMap hstoreAction = (HashMap) vStoreActions.get(i);
			for (Object mode : hstoreAction.keySet()) {
				tableHash = (HashMap) hstoreAction.get(mode);
				for (Object table : tableHash.keySet()) {
					fieldData = (HashMap) tableHash.get(table);

					Vector rowData = new Vector();
					for (int j = 0; j < fieldColumn.size(); j++) {

						Object column = fieldColumn.get(j);
						Object rawData = fieldData.get(column);
						String data = "";

						if (null != rawData) {

							// The exact class is compared, so only java.sql.Date matches; a
							// subclass or a java.util.Date falls through to the String cast.
							if (rawData.getClass() == java.sql.Date.class)
								try {
									data = DisplayFormatUtil.DateToString((Date) rawData, "dd/MM/yyyy");
								} catch (Exception e) {
									// A formatting failure prints the stack trace and leaves the
									// cell as "".
									e.printStackTrace();
								}
							else if (rawData.getClass() != Vector.class)
								data = (String) rawData;
						} else
							data = "";

						rowData.add(data);

					}
					result.add(rowData);
				}
			}
		}

		return result;
	}

	/**
	 * Runs checkLogic on every module field with its value as text. The result maps each field ID
	 * to its Vector of messages, for fields that returned any. storeHashMap must hold the first
	 * field's table. Absent fields and MSL fields are checked as "", and DB fields are formatted
	 * back to dd/MM/yyyy.
	 */
	public static HashMap validate(Vector vResult, HashMap storeHashMap, HttpServletRequest request) {
		ModuleFieldM moduleFieldM;
		ValidateProcess valiProcess = ValidateProcess.getInstance();
		/*
		 * START HARD FIELD VALIDATION
		 */
		ModuleFieldM getTableNameM = (ModuleFieldM) vResult.get(0);
		HashMap hPutData = (HashMap) storeHashMap.get(getTableNameM.getTableName());
		HashMap errorField = new HashMap();
		for (int i = 0; i < vResult.size(); i++) {
			moduleFieldM = (ModuleFieldM) vResult.get(i);
			String data = "";
			if (hPutData.containsKey(moduleFieldM.getFieldID())) {
				if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {

					// DB values must be java.sql.Date here, as convertVectorToEAFHash stores them.
					Date date = (Date) hPutData.get(moduleFieldM.getFieldID());
					if (date != null) {
						try {
							data = DisplayFormatUtil.DateToString(date, "dd/MM/yyyy");
						} catch (Exception e) {
							logger.error("ERROR",e);
						}
					} else
						data = "";
				} else if (!"MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					data = (String) hPutData.get(moduleFieldM.getFieldID());
				}
			}
			Vector temp = valiProcess.checkLogic(moduleFieldM, data, request);
			logger.debug("error temp :" + temp);
			if (null != temp && temp.size() > 0)
				errorField.put(moduleFieldM.getFieldID(), temp);

		}
		return errorField;
	}

	/**
	 * Exports the module named by the "module" request parameter, with the DAO's key fields first
	 * and then the module's field IDs, filled from the session form's store actions. Any failure,
	 * including a missing form or DAO error, is logged and not rethrown.
	 */
	public void generateExcelToDownload(HttpServletRequest request,ServletOutputStream sos) {
		String module = request.getParameter("module");
		String entityID = (String)request.getSession().getAttribute("entityID");
		
		try {
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,
					schemaName);
			HashMap hKeys = dao.getFieldKeyInfo(module);
			// Re-putting an existing key keeps its first position, so a field that is both a key
			// and a module field appears once, among the keys.
			LinkedHashMap lhFieldColumn = new LinkedHashMap();

			Vector vKeys = new Vector(hKeys.keySet());
			for (int i = 0; i < vKeys.size(); i++) {
				lhFieldColumn.put(vKeys.get(i), vKeys.get(i));
			}

			MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(module + "_session");
			Vector vResult = form.getVMasterModelMs();

			for (int k = 0; k < vResult.size(); k++) {
				ModuleFieldM moduleFieldM = (ModuleFieldM) vResult.get(k);
				lhFieldColumn.put(moduleFieldM.getFieldID(), moduleFieldM.getFieldID());
			}
			logger.debug("Data : " + form.getStoreActionList());
			Vector allData = convertEAFHashToVector(new Vector(lhFieldColumn.keySet()), form.getStoreActionList());
			writeOnStream(sos,allData);
		} catch (Exception e) {
			logger.error("ERROR", e);
		}

	}

	/**
	 * Same layout and cell rules as write, but the workbook is written to sos instead of a file.
	 */
	public void writeOnStream(ServletOutputStream sos,Vector allData) throws IOException {
		try {

			WorkbookSettings wbSettings = new WorkbookSettings();
			wbSettings.setLocale(new Locale("en", "EN"));
			WritableWorkbook workbook = Workbook.createWorkbook(sos, wbSettings);
			workbook.createSheet("Sheet", 0);
			WritableSheet excelSheet = workbook.getSheet(0);

			for (int row = 0; row < allData.size(); row++) {
				logger.debug("row " + row + " ======================= ");
				String rowLog = "";
				Vector rowData = (Vector) allData.get(row);
				for (int col = 0; col < rowData.size(); col++) {
					rowLog = rowLog + "|" + rowData.get(col) + "|";
					addLabel(excelSheet, col, row, (String) rowData.get(col));
				}
				logger.debug(rowLog);
				logger.debug("======================= ");

			}
			workbook.write();
			workbook.close();
		}

		catch (WriteException e) {
			logger.error("ERROR",e);
		}
	}

	/**
	 * Returns a two-element Vector. Index 0 maps each failing field ID to itself, and index 1
	 * joins all messages, each wrapped in pipes, so messages a and b give "|a||b|". Both elements
	 * are always present, empty when nothing failed, which lets convertVectorToEAFHash read get(0)
	 * and get(1) without checks.
	 */
	public Vector validateEachRow(Vector vResult, HashMap tableHash,HttpServletRequest request) {
		Vector result = new Vector();
		StringBuilder errorMessage = new StringBuilder();
		HashMap vErros = this.validate(vResult, tableHash ,request);
		logger.debug("vErros : " + vErros);
		HashMap redMark = new HashMap();
		if (null != vErros && vErros.size() > 0) {

			for (Object fieldId : vErros.keySet()) {
				Vector errorByField = (Vector) vErros.get(fieldId);
				if (null != errorByField) {
					for (int k = 0; k < errorByField.size(); k++)
						errorMessage.append("|" + errorByField.get(k) + "|");
				}
				redMark.put(fieldId, fieldId);
			}
		}
		result.add(redMark);
		result.add(errorMessage.toString());
		return result;
	}

}
