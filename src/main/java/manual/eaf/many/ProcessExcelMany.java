/*
 * Drives a staged spreadsheet import for one module, choosing its work from the mode request
 * parameter. The modes share session state: EXCEL_VECTOR holds the loaded rows, each a map from
 * table name to field map; excel_process_id names the staged batch in the import table; EXCEL_KEY,
 * EXCEL_ERROR and EXCEL_REDFIELD hold key and validation results; and the module's form handler is
 * stored under module + "_session". Pagging loads a page of staged rows into EXCEL_VECTOR and
 * validates every staged row, edit changes one cell, validate re-checks, save turns rows into
 * INSERT or UPDATE store actions, export writes those actions to an .xls file, and cancel drops
 * the batch. setRequest must run before processManual, because every branch reads the request.
 */
package manual.eaf.many;

import com.syvaza.utility.FileUtil;
import com.syvaza.utility.excel.ExcelPOIUtil;
import com.syvaza.utility.excel.ExcelUtil;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.dao.exception.MasterDAOException;
import com.master.form.MasterFormHandler;
import com.master.model.ConstantSystemM;
import com.master.model.ModuleFieldM;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;

import java.io.File;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ProcessExcelMany implements ManualInterface {
	
	private static final transient Logger logger = Logger
			.getLogger(ProcessExcelMany.class);
	/**
	 * Set only through setRequest; it stays null until then.
	 */
	HttpServletRequest request;

	/**
	 * Returns an empty string for every mode except a successful export, which returns an encoded
	 * file query string. An unknown mode also returns "", and a missing mode parameter throws at
	 * mode.equals.
	 */
	public String processManual() 
	{
		String mode = request.getParameter("mode");
		String module = request.getParameter("module");
		logger.debug("ProcessExcelMany module :"+module+" /mode :" + mode);		
		String result = "";
		if(mode.equals("edit"))
		{
			String entityID = (String)request.getSession().getAttribute("entityID");
			String moduleSession = module + "_session";
			MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);			
			String schemaName = MasterUtil.getDynamicSchema(request);
			
			ExcelPOIUtil excelUtil = new ExcelPOIUtil();
			
			MasterDAO dao = null;
			try {
				dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			} catch (MasterDAOException e) {
				e.printStackTrace();
			}
			
			String fieldId = request.getParameter("fieldId");
			// If the DAO factory failed, the stack trace was printed and dao is still null, so
			// edit returns before touching any row.
			if (dao == null)
				return result;
			// index is a position in the EXCEL_VECTOR held in the session, which pagging fills
			// with the converted rows of the current page.
			int index  = Integer.parseInt(request.getParameter("index"));
			String value = request.getParameter("value");
			
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");
			Vector vResult = form.getVMasterModelMs();
			// vColumn lists every field ID in the form's field order and tells
			// updateDataImportExcel which columns to write.
			Vector vColumn = new Vector();
			if(vResult.size()>0 && (ModuleFieldM) vResult.get(0) != null)
			{
				ModuleFieldM getTableNameM = (ModuleFieldM) vResult.get(0);
				ModuleFieldM model = null;
				for(int i=0;i<vResult.size();i++)
				{
					model = (ModuleFieldM) vResult.get(i);
					vColumn.add(model.getFieldID());
				}
			}
			ModuleFieldM moduleM = null;
			// Only the first field whose ID equals fieldId is handled, because the loop breaks
			// after it.
			for (int i = 0; i < vResult.size(); i++) 
			{
				moduleM = (ModuleFieldM) vResult.get(i);
				if (moduleM.getFieldID().equals(fieldId))
				{
					Vector tempVector = (Vector) request.getSession().getAttribute("EXCEL_VECTOR");
					HashMap tableHash = (HashMap) tempVector.get(index);
					HashMap fieldData = (HashMap) tableHash.get(moduleM.getTableName());
					logger.debug("tempVectorOld>>>"+tempVector);
					logger.debug("tableHashOld>>>"+tableHash);
					logger.debug("Before Data==>"+fieldId+" : "+value);
					// The value is trimmed and normalized by cleanDataFormat according to the
					// field's property before it is stored or checked.
					if(value!=null)
					{
						value = value.trim();
						value = MasterUtil.cleanDataFormat(value, moduleM.getObjProperty());
					}
					logger.debug("Data==>"+moduleM.getFieldID()+" : "+value);
					// A blank or null value removes the field from the row, so the cell is cleared
					// rather than kept as an empty string.
					if (("".equalsIgnoreCase(value)) || (value == null))
						fieldData.remove(fieldId);
					else
					{
						// For DB fields the text goes through checkBCDate and is then parsed as
						// day/month/year into a java.sql.Date. If either step throws, the field is
						// removed rather than kept as unparsed text.
						if ("DB".equalsIgnoreCase(moduleM.getObjType())) {
							try {
								value = form.checkBCDate(moduleM, value);
								// Locale.US makes parsing independent of the locale the user
								// picked in the session.
								SimpleDateFormat dateFormat =new SimpleDateFormat("dd/MM/yyyy", Locale.US);
								Date dateData = new Date(dateFormat.parse(value).getTime());
								logger.debug("Date data ===>"+dateData);
								fieldData.put(fieldId, dateData);
							} catch (Exception e) {
								logger.error("ERROR", e);
								fieldData.remove(fieldId);
							}
						} 
						else
							fieldData.put(fieldId, value);
					}
					// The row flag is worked out after the change and kept in the field map under
					// VALIDATION, which save strips before queuing the row.
					String validateFlag = excelUtil.validateEachRowFlag(vResult, fieldData, request);
					fieldData.put("VALIDATION", validateFlag);
					tableHash.put(moduleM.getTableName(), fieldData);
					// The edited maps are written back into the vector, and the vector is stored
					// again under EXCEL_VECTOR so the changed row persists for later modes.
					tempVector.set(index, tableHash);
					//set to session
					request.getSession().removeAttribute("EXCEL_VECTOR");
					request.getSession().setAttribute("EXCEL_VECTOR", tempVector);
					
					logger.debug("fieldData>>>"+fieldData);				
					logger.debug("tableHash>>>"+tableHash);
					logger.debug("tempVector>>>"+tempVector);
					// Writes the changed field map to the staged import table, using the module's
					// column list.
					dao.updateDataImportExcel(fieldData, vColumn);
					break;
				}
			}
			
			// If key lookup fails, hKeys stays an empty map and no field counts as a key.
			HashMap hKeys = new HashMap();
			try {
				hKeys = dao.getFieldKeyInfo(module);
			} catch (MasterDAOException e) {
				e.printStackTrace();
			}
			
			Vector tempVector = (Vector) request.getSession().getAttribute("EXCEL_VECTOR");
			Vector error = new Vector();
			HashMap redField = new HashMap();
			
			if (null != tempVector) 
			{
				//loop tempvector for getting keys
				for(int i=0;i<tempVector.size();i++)
				{
					HashMap keyData = new HashMap();
					for(int k=0;k<vResult.size();k++)
					{
						moduleM = (ModuleFieldM) vResult.get(k);					
						String tempData = (String)((HashMap)tempVector.get(i)).get(moduleM.getFieldID());
						logger.debug("moduleM.getFieldID() : "+moduleM.getFieldID());
						if ((null != tempData && !"".equalsIgnoreCase(tempData)))
						{
							try {
								if (hKeys.containsKey(moduleM.getFieldID())) 
									keyData.put(moduleM.getFieldID(), tempData);
							} catch (Exception e) {
								logger.error("ERROR", e);
							}
						}
					}
					logger.debug("keyData>>>"+keyData);
				}
			}
			
			// EXCEL_ERROR and EXCEL_REDFIELD are replaced with the empty collections made above,
			// so after an edit the session shows no errors until validate or pagging recomputes
			// them.
			request.getSession().removeAttribute("EXCEL_ERROR");
			request.getSession().removeAttribute("EXCEL_REDFIELD");
			
			request.getSession().setAttribute("EXCEL_ERROR", error);
			request.getSession().setAttribute("EXCEL_REDFIELD", redField);
			return result;
		}
		else if(mode.equals("save"))
		{
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");
			Vector vStoreActions = form.getStoreActionList();
			Vector vResult = form.getVMasterModelMs();			
			
			logger.debug("Save excel before :"+vStoreActions);
			Vector tempVector = (Vector) request.getSession().getAttribute("EXCEL_VECTOR");	
			// EXCEL_KEY must be in the session before save whenever a row holds any table, because
			// getKeyHashFromExcel iterates its keys.
			HashMap hKeys = (HashMap) request.getSession().getAttribute("EXCEL_KEY");
			Vector vException = new Vector();
			ModuleFieldM modelM = new ModuleFieldM();
			for(int i=0;i<vResult.size();i++)
			{
				modelM = (ModuleFieldM) vResult.get(i);
				if(modelM.isExcelExceptionFlag())
				{
					vException.add(modelM.getFieldID());
				}
			}
			logger.debug("vException:"+vException);
			// Each row held in EXCEL_VECTOR becomes one store action, either an UPDATE merged into
			// a matching earlier action or a new INSERT.
			for(int i=0;i<tempVector.size();i++)
			{
				HashMap hstoreAction = new HashMap();
				HashMap tableHash = (HashMap)tempVector.get(i);
				// the staged row's own ids and the check flag of an edited cell are no columns of the module's table
				for (Object fieldData : tableHash.values()) {
					((HashMap) fieldData).remove("TMP_ID");
					((HashMap) fieldData).remove("PROCESS_ID");
					((HashMap) fieldData).remove("VALIDATION");
				}
				
				// newKey holds the non-null values of the key fields found in any table of the
				// row. For keys {A, B} and a row whose table has A="1" and B null, newKey is
				// {A=1}.
				HashMap newKey = getKeyHashFromExcel(tableHash,hKeys);
				
				logger.debug("newKey :"+newKey);
								
				// This module looks for an UPDATE match only when the row has at least two key
				// values, while other modules need just one. With newKey {A=1}, this module queues
				// an INSERT at once, but any other module searches the UPDATE actions.
				if(module.equals("MD112117792"))
				{
					if(null!=newKey && newKey.size()>1)
					{
						boolean foundUpdateHash = false;
						// Scans the existing actions for an UPDATE whose stored KEY map matches
						// newKey. The first match absorbs the row, and the scan ends.
						for(int j=0;j<vStoreActions.size();j++)
						{
							HashMap oldStoreHash = (HashMap)vStoreActions.get(j);
							Set setProcess = oldStoreHash.keySet();
							Iterator itProcess = setProcess.iterator();
							while(itProcess.hasNext())
							{
								Object process = itProcess.next();
								if(process.equals("UPDATE"))
								{
									HashMap oldTableHash = (HashMap)oldStoreHash.get(process);
									HashMap oldKey = getKeyHash(oldTableHash);
									logger.debug("Compare oldKey :"+oldKey);
									if(compareKeyHash(oldKey,newKey))
									{
										logger.debug("compareKeyHash true");
										Set setOldTable = oldTableHash.keySet();
										Iterator itOldTable = setOldTable.iterator();
										while(itOldTable.hasNext())
										{											
											Object oldTable = itOldTable.next();
											HashMap oldFieldHash = (HashMap)oldTableHash.get(oldTable);
											// Every table of the matched UPDATE must also appear
											// in the new row; otherwise newFieldHash is null and
											// keySet throws.
											HashMap newFieldHash = (HashMap)tableHash.get(oldTable);
											Set setNewField = newFieldHash.keySet();
											Iterator itNewField = setNewField.iterator();
											while(itNewField.hasNext())
											{
												Object fieldName = itNewField.next();
												// New values overwrite old ones field by field, and
												// fields present only in the old action are kept.
												oldFieldHash.put(fieldName, newFieldHash.get(fieldName));
											}
											oldTableHash.put(oldTable, oldFieldHash);
										}
										hstoreAction.put("UPDATE", oldTableHash);
										// The matched action is removed from its place and
										// re-added at the end as a new map holding only UPDATE, so
										// it moves behind all other actions. The loops stop right
										// after, so the shifted indices are not visited again.
										vStoreActions.removeElementAt(j);
										vStoreActions.add(hstoreAction);
										foundUpdateHash = true;
										break;
									}
								}
							}
							if(foundUpdateHash)
								break;
						}
						// A keyed row that matches no UPDATE action is queued as an INSERT below.
						if(foundUpdateHash)
							continue;
					}					
					// A row with too few key values, or with no matching UPDATE, is queued whole
					// as an INSERT.
					hstoreAction.put("INSERT", tableHash);
					vStoreActions.add(hstoreAction);
				}
				else
				{
					// Same matching and merging as the branch above, but one non-null key value is
					// enough to search for an UPDATE.
					if(null!=newKey && newKey.size()>0)
					{
						boolean foundUpdateHash = false;
						for(int j=0;j<vStoreActions.size();j++)
						{
							HashMap oldStoreHash = (HashMap)vStoreActions.get(j);
							Set setProcess = oldStoreHash.keySet();
							Iterator itProcess = setProcess.iterator();
							while(itProcess.hasNext())
							{
								Object process = itProcess.next();
								if(process.equals("UPDATE"))
								{
									HashMap oldTableHash = (HashMap)oldStoreHash.get(process);
									HashMap oldKey = getKeyHash(oldTableHash);
									logger.debug("Compare oldKey :"+oldKey);
									if(compareKeyHash(oldKey,newKey))
									{
										logger.debug("compareKeyHash true");
										Set setOldTable = oldTableHash.keySet();
										Iterator itOldTable = setOldTable.iterator();
										while(itOldTable.hasNext())
										{											
											Object oldTable = itOldTable.next();
											HashMap oldFieldHash = (HashMap)oldTableHash.get(oldTable);
											HashMap newFieldHash = (HashMap)tableHash.get(oldTable);
											Set setNewField = newFieldHash.keySet();
											Iterator itNewField = setNewField.iterator();
											while(itNewField.hasNext())
											{
												Object fieldName = itNewField.next();
												oldFieldHash.put(fieldName, newFieldHash.get(fieldName));
											}
											oldTableHash.put(oldTable, oldFieldHash);
										}
										hstoreAction.put("UPDATE", oldTableHash);
										vStoreActions.removeElementAt(j);
										vStoreActions.add(hstoreAction);
										foundUpdateHash = true;
										break;
									}
								}
							}
							if(foundUpdateHash)
								break;
						}
						if(foundUpdateHash)
							continue;
					}					
					hstoreAction.put("INSERT", tableHash);
					vStoreActions.add(hstoreAction);
				}
			}
			// The changed list is set back on the form, and the form is stored again under the
			// module's session name.
			form.setStoreActionList(vStoreActions);
			logger.debug("Save excel after :"+vStoreActions);
			request.getSession().setAttribute(module + "_session", form);
		}
		else if(mode.equals("export"))
		{
			String entityID = (String)request.getSession().getAttribute("entityID");			
			try {
				HashMap constantList = ConstantSystem.constantList;
				ConstantSystemM UPLOAD_REPOSITORY = (ConstantSystemM) constantList.get("UPLOAD_REPOSITORY");
				String uploadRepository = "";
				// A null or empty UPLOAD_REPOSITORY value leaves uploadRepository as "", so the
				// path becomes File.separator + "temp"; a repository R gives R/temp.
				if (!(null == UPLOAD_REPOSITORY.getConStantValue()
						|| "".equalsIgnoreCase(UPLOAD_REPOSITORY.getConStantValue()))) {
					uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
				}
				String filePath = uploadRepository + File.separator + "temp";
				// The file is named after the session's userName, so each export by the same user
				// replaces that user's earlier .xls file.
				String fileName = (String) request.getSession().getAttribute("userName");
				String schemaName = MasterUtil.getDynamicSchema(request);
				MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
				
				HashMap hKeys = dao.getFieldKeyInfo(module);
				// The column order puts key fields first, in hKeys iteration order, then the
				// module's fields. Putting a key that is already present into a LinkedHashMap
				// keeps its first position, so a key field that is also a module field is not
				// moved or repeated.
				LinkedHashMap lhFieldColumn = new LinkedHashMap();
				
				Vector vKeys = new Vector(hKeys.keySet());
				for(int i=0;i<vKeys.size();i++)
				{
					lhFieldColumn.put(vKeys.get(i), vKeys.get(i));
				}
				
				MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");
				Vector vResult = form.getVMasterModelMs();
				for(int k=0;k<vResult.size();k++)
				{
					ModuleFieldM moduleFieldM = (ModuleFieldM) vResult.get(k);
					lhFieldColumn.put(moduleFieldM.getFieldID(), moduleFieldM.getFieldID());
				}
				
				ExcelUtil excelUtil = new ExcelUtil();
				// Turns the form's store actions into rows laid out in the column order built
				// above.
				Vector allData = excelUtil.convertEAFHashToVector(new Vector(lhFieldColumn.keySet()),form.getStoreActionList());
				// Removes any earlier file at the same path before the new workbook is written.
				FileUtil.deleteDir(filePath + File.separator + fileName + ".xls");		
				excelUtil.write(filePath+File.separator+fileName+".xls", allData);
				
				// Both parts are URL-encoded so the path and user name can be passed safely as
				// query parameters.
				result = "filePath=" + URLEncoder.encode(filePath,"UTF-8")
						+ "&fileName=" + URLEncoder.encode(fileName,"UTF-8");
				
				logger.debug("result export : "+result);
			
			} catch (Exception e) {
				// Any failure is only logged, and export then returns the empty result.
				logger.error("ERROR", e);
			}
		}
		else if(mode.equals("cancel"))
		{
			String entityID = (String) request.getSession().getAttribute("entityID");
			// excel_process_id must be an Integer in the session; if it is absent, unboxing
			// throws.
			int processID = (Integer) request.getSession().getAttribute("excel_process_id");
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = null;
			try {
				dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			} catch (MasterDAOException e) {
				e.printStackTrace();
			}
			
			// Removes the staged rows of this batch from the import table; the session entries are
			// then dropped, so the next import starts empty.
			dao.clearDataImportExcel(processID);
			
			request.getSession().removeAttribute("EXCEL_KEY");
			request.getSession().removeAttribute("EXCEL_VECTOR");
			request.getSession().removeAttribute("EXCEL_ERROR");
			request.getSession().removeAttribute("EXCEL_REDFIELD");
		}
		else if(mode.equals("validate"))
		{
			String entityID = (String) request.getSession().getAttribute("entityID");
			
			String moduleSession = module + "_session";
			MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
			Vector vResult = MasterForm.getVMasterModelMs(); 
			
			HashMap hKeys = (HashMap) request.getSession().getAttribute("EXCEL_KEY");	
			ExcelPOIUtil excelUtil = new ExcelPOIUtil();
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = null;
			try {
				dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			} catch (MasterDAOException e) {
				e.printStackTrace();
			}
			// The module must have at least one field, because the table name is taken from the
			// first one and get(0) throws on an empty vector.
			ModuleFieldM tempMo = (ModuleFieldM) vResult.get(0);

			String tableName = tempMo.getTableName();
			
			Vector vColumn = new Vector();
			ModuleFieldM getTableNameM = (ModuleFieldM) vResult.get(0);
			ModuleFieldM model = null;
			for(int i=0;i<vResult.size();i++)
			{
				model = (ModuleFieldM) vResult.get(i);
				vColumn.add(model.getFieldID());
			}
			
			int processID = (Integer) request.getSession().getAttribute("excel_process_id");
			// Validation runs over every staged row of the batch, not only the current page, so
			// errors can refer to rows outside it.
			Vector dataVectall = dao.loadDataImportExcelAll(vColumn, tableName, processID);
			
			logger.debug("dataVectall>>>>" +dataVectall);
			// validateAllData returns a map whose EXCEL_ERROR and EXCEL_REDFIELD entries replace
			// the session entries of the same names.
			HashMap resultValidate = excelUtil.validateAllData(request, module, dataVectall, hKeys);
			
			Vector errVector = (Vector) resultValidate.get("EXCEL_ERROR");
			request.getSession().removeAttribute("EXCEL_ERROR");
			request.getSession().setAttribute("EXCEL_ERROR", errVector);
			
			HashMap redField = (HashMap) resultValidate.get("EXCEL_REDFIELD");			
			logger.debug("redField : "+redField);
			request.getSession().removeAttribute("EXCEL_REDFIELD");
			request.getSession().setAttribute("EXCEL_REDFIELD", redField);
		}
		else if(mode.equals("pagging"))
		{
			HashMap hKeys = (HashMap) request.getSession().getAttribute("EXCEL_KEY");
			
			String entityID = (String) request.getSession().getAttribute("entityID");			
			String moduleSession = module + "_session";
			MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
			Vector vResult = MasterForm.getVMasterModelMs(); 
			
			ExcelPOIUtil excelUtil = new ExcelPOIUtil();
			
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = null;
			try {
				dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			} catch (MasterDAOException e) {
				e.printStackTrace();
				// Unlike the other modes, pagging returns at once when the DAO cannot be created.
				return result;
			}
			Vector tempVector = (Vector) request.getSession().getAttribute("EXCEL_VECTOR");
			Vector error = new Vector();
			 
			int page = Integer.parseInt(request.getParameter("page"));
			int showPerPage = Integer.parseInt(request.getParameter("showPerPage"));	

			int processID = (Integer) request.getSession().getAttribute("excel_process_id");
			// Page and page size are set on the form before that form is passed to
			// loadDataImportExcel.
			MasterForm.setPage(page);
			MasterForm.setVolumePerPage(showPerPage);
			
			ModuleFieldM tempMo = (ModuleFieldM) vResult.get(0);
			String tableName = tempMo.getTableName();
			Vector vColumn = new Vector();
			
			// get table info for column name
			ModuleFieldM model = null;
			ModuleFieldM getTableNameM = (ModuleFieldM) vResult.get(0);
			for(int i=0;i<vResult.size();i++)
			{
				model = (ModuleFieldM) vResult.get(i);
				vColumn.add(model.getFieldID());
			}
			
			// EXCEL_VECTOR is cleared before loading, so a failure during the load leaves no
			// earlier page behind.
			request.getSession().removeAttribute("EXCEL_VECTOR");
			Vector dataVect = dao.loadDataImportExcel(vColumn, tableName, processID,MasterForm);
			// convertVectorToEAFHash returns a map whose EXCEL_VECTOR entry becomes the session
			// row vector that edit and save work on.
			HashMap resultExcel = excelUtil.convertVectorToEAFHash(request, module, dataVect);
			logger.debug("result : "+resultExcel);
			Vector tempVectorExcel = (Vector) resultExcel.get("EXCEL_VECTOR");
			logger.debug("tempVector : "+tempVectorExcel);
			request.getSession().removeAttribute("EXCEL_VECTOR");
			request.getSession().setAttribute("EXCEL_VECTOR", tempVectorExcel);
			
			// After the page is loaded, every staged row is validated, as in validate mode, so the
			// error list covers the whole batch.
			Vector dataVectall = dao.loadDataImportExcelAll(vColumn, tableName, processID);
			
			logger.debug("dataVectall>>>>" +dataVectall);
			HashMap resultValidate = excelUtil.validateAllData(request, module, dataVectall, hKeys);
			
			Vector errVector = (Vector) resultValidate.get("EXCEL_ERROR");
			request.getSession().removeAttribute("EXCEL_ERROR");
			request.getSession().setAttribute("EXCEL_ERROR", errVector);
			
			HashMap redField = (HashMap) resultValidate.get("EXCEL_REDFIELD");			
			logger.debug("redField : "+redField);
			request.getSession().removeAttribute("EXCEL_REDFIELD");
			request.getSession().setAttribute("EXCEL_REDFIELD", redField);
		}
		return result;
	}

	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
	}
	/**
	 * Returns the KEY map of the last table, in HashMap iteration order, that has one, or an empty
	 * map if none does. The map returned is the stored object itself, not a copy.
	 */
	private HashMap getKeyHash(HashMap tableHash)
	{
		HashMap newKey = new HashMap();
		Set setTable = tableHash.keySet();
		Iterator itTable = setTable.iterator();
		while(itTable.hasNext())
		{
			Object table = itTable.next();
			HashMap fieldData = (HashMap)tableHash.get(table);
			if(fieldData.containsKey("KEY"))
			{
				newKey = (HashMap)fieldData.get("KEY") ;		
			}
		}
		return newKey;
	}
	private boolean isException(Vector vKey,Vector vException)
	{
		return false;
	}
	/**
	 * True when every key of oldKey is in newKey with an equal String value; extra keys in newKey
	 * are ignored. Old {A=1} and new {A=1,B=2} give true, old {A=1,B=2} and new {A=1} give false,
	 * and an empty oldKey matches any newKey. A null old value throws at equals.
	 */
	private boolean compareKeyHash(HashMap oldKey,HashMap newKey)
	{
		boolean allKeyMatch = true;
		Set setOldKey = oldKey.keySet();
		Iterator itOldKey = setOldKey.iterator();
		while(itOldKey.hasNext())
		{
			Object key = itOldKey.next();
			if(!newKey.containsKey(key))
			{
				allKeyMatch = false;
				break;
			}
			String oldValue = (String)oldKey.get(key);
			String newValue = (String)newKey.get(key);
			if(!oldValue.equals(newValue))
			{
				allKeyMatch = false;
				break;
			}
		}
		return allKeyMatch;
	}
	/**
	 * Collects, from every table of the row, the non-null values of the fields named in hKeys. If
	 * two tables hold the same key field, the table iterated later wins, and a row whose key
	 * values are all null gives an empty map, which save queues as an INSERT.
	 */
	private HashMap getKeyHashFromExcel(HashMap tableHash,HashMap hKeys)
	{
		HashMap newKey = new HashMap();
		Set setTable = tableHash.keySet();
		Iterator itTable = setTable.iterator();
		while(itTable.hasNext())
		{
			Object table = itTable.next();
			HashMap fieldData = (HashMap)tableHash.get(table);
			Set setKey = hKeys.keySet();
			Iterator itKey = setKey.iterator();
			while(itKey.hasNext())
			{
				Object keyField = itKey.next();
				if(fieldData.containsKey(keyField))
				{
					Object data = fieldData.get(keyField);
					if(null!=data)
						newKey.put(keyField, data);
				}				
			}			
		}
		return newKey;
	}
}
