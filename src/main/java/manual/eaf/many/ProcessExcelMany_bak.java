/*
 * Applies one action, chosen by the "mode" request parameter, to spreadsheet rows held in the HTTP
 * session: edit one cell, merge the rows into the form's pending store actions, export those
 * actions to an .xls file, clear the upload state, or validate every row. setRequest must be
 * called before processManual, which reads "mode" and "module" from that request. Each row in
 * session attribute "EXCEL_VECTOR" is a map from table name to a field map, and the key field
 * names come from "EXCEL_KEY". The form handler is stored under module + "_session". Save matches
 * each row's key values against existing UPDATE actions to decide whether to merge into that
 * action or add an INSERT.
 */
package manual.eaf.many;

import com.syvaza.utility.FileUtil;
import com.syvaza.utility.excel.ExcelUtil;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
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
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ProcessExcelMany_bak implements ManualInterface{

	private static final transient Logger logger = Logger.getLogger(ProcessExcelMany_bak.class);

	/**
	 * Set by setRequest and read by every branch of processManual, so one instance serves one
	 * request at a time.
	 */
	HttpServletRequest request;

	@Override
	public String processManual() {
   	 
      	 // mode is dereferenced with equals, so a request without a "mode" parameter throws
      	 // NullPointerException before any branch runs.
      	 String mode = request.getParameter("mode");
      	 String module = request.getParameter("module");
      	 logger.debug("ProcessExcelMany module :"+module+" /mode :"+mode);
      	 
      	 // Stays empty for every mode except a successful export, which replaces it with a query
      	 // string.
      	 String result="";
      	 
      	 if(mode.equals("edit")){
      		 String fieldId = request.getParameter("fieldId");
      		 // Zero-based position of the row in EXCEL_VECTOR; a non-numeric value throws
      		 // NumberFormatException.
      		 int index = Integer.parseInt(request.getParameter("index"));
      		 String value = request.getParameter("value");
      		 
      		 
      		 MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(module+"_session");
      		 Vector vResult = form.getVMasterModelMs();

      		 // The matching field supplies the table name, object property and type used below; if
      		 // no field id matches, nothing changes and the empty result is returned.
      		 for(int i = 0; i<vResult.size() ; i++){
      			 ModuleFieldM moduleM = (ModuleFieldM)vResult.get(i);

      			 if(moduleM.getFieldID().equals(fieldId)){

      				Vector tempVector = (Vector)request.getSession().getAttribute("EXCEL_VECTOR");
      				HashMap tableHash = (HashMap)tempVector.get(index);
      				// This map is taken from the session's row vector, so the put and remove calls
      				// below change the session data in place.
      				HashMap fieldData = (HashMap)tableHash.get(moduleM.getTableName());
     				logger.debug("Before Data==>"+fieldId+" : "+value);
      				if(value != null){
      					value = value.trim();
      					value = MasterUtil.cleanDataFormat(value,moduleM.getObjProperty());
      				}

      				logger.debug("Data==>"+moduleM.getFieldID()+" : "+value);

      				// The empty-string test comes first and is null-safe, so a blank or null value
      				// removes the field from the row instead of storing an empty string.
      				if("".equalsIgnoreCase(value) || value==null){
 
      					fieldData.remove(fieldId);
      					return result;
      				}
      				// "DB" fields go through checkBCDate and are parsed as day/month/year into
      				// java.sql.Date; if either step fails, the field is removed, so invalid text
      				// never stays in a date field.
      				if("DB".equalsIgnoreCase(moduleM.getObjType())){
      					try{
      						value = form.checkBCDate(moduleM,value);
				        	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
					        Date dateData = new Date(dateFormat.parse(value).getTime());
				        	logger.debug("Date data ===>"+dateData);
				        	fieldData.put(fieldId, dateData);
				        } catch(Exception e){
				        	logger.error("ERROR",e);
				        	fieldData.remove(fieldId);
				        }
      				} else {
						fieldData.put(fieldId, value);
				  	}
					
      		 
      				return result;
      			 }
      		 }
		}else if(mode.equals("save")){
			MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(module+"_session");	
			Vector vStoreActions = form.getStoreActionList();
   		 	Vector vResult = form.getVMasterModelMs();

			logger.debug("Save excel before :"+vStoreActions);
      		Vector tempVector = (Vector)request.getSession().getAttribute("EXCEL_VECTOR");
      		HashMap hKeys = (HashMap)request.getSession().getAttribute("EXCEL_KEY");
      		// Collects the ids of fields flagged as Excel exceptions; here they are only logged.
      		Vector vException = new Vector();
      		ModuleFieldM modelM = new ModuleFieldM();
      		for(int i=0; i<vResult.size();i++){
      			modelM = (ModuleFieldM)vResult.get(i);
      			if(modelM.isExcelExceptionFlag()){
      				vException.add(modelM.getFieldID());
      			}
      			
      		}
      		logger.debug("vException:"+vException);
      				
  			for(int i=0; i<tempVector.size(); i++){
      			HashMap hstoreAction = new HashMap();	
  				HashMap tableHash = (HashMap)tempVector.get(i);
      			// Builds the row's key from its values for the EXCEL_KEY field names, with null
      			// values left out.
      			HashMap newKey = getKeyHashFromExcel(tableHash,hKeys);
  				
      			logger.debug("newKey :"+newKey);
      			// For this module a row needs at least two key values (size > 1) before it is
      			// matched against UPDATE actions; other modules need only one (size > 0). Rows
      			// with fewer key values are always queued as INSERT.
      			if (module.equals("MD112117792")){
      				 //This module needs more than one key field to be treated as an update
      				if(null != newKey && newKey.size() > 1){
      					boolean foundUpdateHash = false;

      					// Searches the existing UPDATE actions for one with the same key. When no
      					// match is found, the row is queued as an INSERT.
      					for(int j = 0 ; j<vStoreActions.size() ; j++){

      						// Each store action is a map from "INSERT" or "UPDATE" to a map of
      						// table name to field map.
      						HashMap oldStoreHash = (HashMap) vStoreActions.get(j);
      						for(Object process : oldStoreHash.keySet()){
      							if(process.equals("UPDATE")){
      								HashMap oldTableHash = (HashMap) oldStoreHash.get(process);
	      							HashMap oldKey = getKeyHash(oldTableHash);
	      							logger.debug("Compare oldKey :"+oldKey);
	  	      						// Matches when every key in the old action is present in the
	  	      						// new key with an equal value, e.g. old {A=1,B=2} matches new
	  	      						// {A=1,B=2,C=3} but not new {A=1}.
	  	      						if(compareKeyHash(oldKey,newKey)){
	  	      							//if this is update data
	      								logger.debug("compareKeyHash true");
	  	      							for(Object oldTable : oldTableHash.keySet()){
	  	      								HashMap oldFieldHash = (HashMap) oldTableHash.get(oldTable);
	  	      								HashMap newFieldHash = (HashMap) tableHash.get(oldTable);
	  	      								// Row values overwrite same-named fields in the old
	  	      								// action, and old fields the row lacks are kept.
	  	      								for(Object fieldName : newFieldHash.keySet()){
	  	      									//Overwrite data to old record
	  	      									oldFieldHash.put(fieldName, newFieldHash.get(fieldName));
	  	      								}
	  	      								oldTableHash.put(oldTable, oldFieldHash);
	  	      							}
	  	      							hstoreAction.put("UPDATE", oldTableHash);
	  	      							// The merged action is moved to the end of the list; the
	  	      							// break, together with the check after the inner loop,
	  	      							// stops the scan because index j no longer refers to the
	  	      							// same entry.
	  	      							vStoreActions.removeElementAt(j);
	  	      							vStoreActions.add(hstoreAction);
	  	      							foundUpdateHash = true;
	  	      							break;
	  	      						}
  								}
  							}
  							if(foundUpdateHash)break;
      						
      					}
      					if(!foundUpdateHash){
      						// The session row map itself is stored as the INSERT payload, so later
      						// edits to that row also change this action.
      						hstoreAction.put("INSERT", tableHash);
      						vStoreActions.add(hstoreAction);
      					}
      					
      				}else {
      					//This is Insert
      	      			hstoreAction.put("INSERT", tableHash);
      	      			vStoreActions.add(hstoreAction);
      				}
      			}else{
          			// Same matching as above, but a single key value is enough to attempt an
          			// update match.
          			if(null != newKey && newKey.size() > 0){
      					boolean foundUpdateHash = false;

      					for(int j = 0 ; j<vStoreActions.size() ; j++){

      						HashMap oldStoreHash = (HashMap) vStoreActions.get(j);
      						for(Object process : oldStoreHash.keySet()){
      							if(process.equals("UPDATE")){
      								HashMap oldTableHash = (HashMap) oldStoreHash.get(process);
	      							HashMap oldKey = getKeyHash(oldTableHash);
	      							logger.debug("Compare oldKey :"+oldKey);
	  	      						if(compareKeyHash(oldKey,newKey)){
	  	      							//if this is update data
	      								logger.debug("compareKeyHash true");
	  	      							for(Object oldTable : oldTableHash.keySet()){
	  	      								HashMap oldFieldHash = (HashMap) oldTableHash.get(oldTable);
	  	      								HashMap newFieldHash = (HashMap) tableHash.get(oldTable);
	  	      								for(Object fieldName : newFieldHash.keySet()){
	  	      									//Overwrite data to old record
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
  							if(foundUpdateHash)break;
      						
      					}
      					if(!foundUpdateHash){
      						hstoreAction.put("INSERT", tableHash);
      						vStoreActions.add(hstoreAction);
      					}
      					
      				}else {
      					//This is Insert
      	      			hstoreAction.put("INSERT", tableHash);
      	      			vStoreActions.add(hstoreAction);
      				}
      			}
  				
  				
      		}
      		// Writes the grown or reordered list back and stores the form again under the module's
      		// session name.
      		form.setStoreActionList(vStoreActions);
			logger.debug("Save excel after :"+vStoreActions);
      		request.getSession().setAttribute(module+"_session", form);
		}else if(mode.equals("export")){
      		String entityID = (String)request.getSession().getAttribute("entityID");
      		try{
				HashMap constantList = ConstantSystem.constantList;
				ConstantSystemM UPLOAD_REPOSITORY = (ConstantSystemM) constantList.get("UPLOAD_REPOSITORY");
				String uploadRepository ="";
				// Only a non-null, non-empty constant value is used as the base directory for the
				// temp folder.
				if(null != UPLOAD_REPOSITORY.getConStantValue() && !"".equalsIgnoreCase(UPLOAD_REPOSITORY.getConStantValue())){
					uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
				}
      			String filePath = uploadRepository + File.separator + "temp";
				// The export file is named after the session's user name plus ".xls", so each
				// user's new export replaces the previous one.
				String fileName = (String)request.getSession().getAttribute("userName");
    			String schemaName = MasterUtil.getDynamicSchema(request);
    			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
      		
    			HashMap hKeys = dao.getFieldKeyInfo(module);
      		
    			// LinkedHashMap keeps key fields first and then form fields in form order; a field
    			// id that appears in both keeps its first position and is listed once.
    			LinkedHashMap lhFieldColumn = new LinkedHashMap();

      			Vector vKeys = new Vector(hKeys.keySet());
      			for(int i=0; i<vKeys.size(); i++){
      				lhFieldColumn.put(vKeys.get(i), vKeys.get(i));
      			}

               	MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(module+"_session");
         		Vector vResult = form.getVMasterModelMs();

           	  	for (int k = 0; k < vResult.size(); k++) {
           	  		ModuleFieldM moduleFieldM = (ModuleFieldM) vResult.get(k);
      				lhFieldColumn.put(moduleFieldM.getFieldID(), moduleFieldM.getFieldID());
           	  	}

      			ExcelUtil excelUtil = new ExcelUtil();
      			// Converts the store actions into row vectors using the ordered field ids as
      			// columns.
      			Vector allData = excelUtil.convertEAFHashToVector(new Vector(lhFieldColumn.keySet()), form.getStoreActionList());
  		
	    		// Removes any earlier file at that path before writing the new one.
	    		FileUtil.deleteDir(filePath + File.separator + fileName+".xls");
                excelUtil.write(filePath + File.separator + fileName+".xls", allData);

                // Both parts are URL-encoded for the caller; if any step above throws, the error
                // is logged and result stays empty.
                result = "filePath="+URLEncoder.encode(filePath, "UTF-8")+"&fileName="+URLEncoder.encode(fileName, "UTF-8");
                
    			logger.debug("result export : "+result);
    		} catch(Exception e){
    			logger.error("ERROR",e);
    		}
      	 
      	 
      	}else if(mode.equals("cancel")){
      		// Removes all four upload attributes: rows, keys, error messages and marked fields.
      		request.getSession().removeAttribute("EXCEL_KEY");
      		request.getSession().removeAttribute("EXCEL_VECTOR");
      		request.getSession().removeAttribute("EXCEL_ERROR");
      		request.getSession().removeAttribute("EXCEL_REDFIELD");
      	}else if(mode.equals("validate")){
      		String moduleSession = module+"_session";
      		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
      		Vector vResult = MasterForm.getVMasterModelMs();
    		ExcelUtil excelUtil = new ExcelUtil();
    		
      		Vector tempVector = (Vector)request.getSession().getAttribute("EXCEL_VECTOR");
			Vector error = new Vector();
	      	HashMap redField = new HashMap();
      		if(null != tempVector){
      			for(int i=0; i<tempVector.size(); i++){
      				// validateEachRow returns a vector whose element 0 is the map of marked fields
      				// and element 1 is the error message for that row.
      				Vector errorData = excelUtil.validateEachRow(vResult, (HashMap)tempVector.get(i), request); 
      				
      				HashMap redMark = (HashMap)errorData.get(0);
      				if(null != redMark && redMark.size()>0){
      					// Marks are keyed by zero-based row index, while messages use one-based
      					// numbers: index 0 gives "Error on row 1".
      					redField.put(i, redMark);
      				}
      				
      				String errMsg = (String)errorData.get(1);
      				
      				if(null != errMsg && !"".equalsIgnoreCase(errMsg)){
      					error.add("Error on row "+ (i+1) +" :"+errMsg);
      				}
      			}
      		}
      		// Earlier results are replaced; when EXCEL_VECTOR is absent, an empty list and an
      		// empty map are stored.
      		request.getSession().removeAttribute("EXCEL_ERROR");
      		request.getSession().removeAttribute("EXCEL_REDFIELD");
      		request.getSession().setAttribute("EXCEL_ERROR", error);
      		request.getSession().setAttribute("EXCEL_REDFIELD", redField);
		}
         	   
		return result;
	}

	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;

	}
	
	/**
	 * Returns the "KEY" map found in the action's table maps; if several tables have one, the last
	 * in iteration order wins, and with none an empty map is returned, which compareKeyHash treats
	 * as matching any key.
	 */
	private HashMap getKeyHash(HashMap tableHash){
		HashMap newKey = new HashMap();
		for(Object table : tableHash.keySet()){
			HashMap fieldData = (HashMap)tableHash.get(table);
			if(fieldData.containsKey("KEY")){
				newKey = (HashMap)fieldData.get("KEY");
			}
		}
		return newKey;
	}
	
	/**
	 * Returns false for any input.
	 */
	private boolean isException(Vector vKey, Vector vException){
		return false;
	}
	
	/**
	 * The check runs one way only: keys present in newKey but missing from oldKey are ignored.
	 * Values are cast to String, so both maps must hold String values.
	 */
	private boolean compareKeyHash(HashMap oldKey, HashMap newKey){
		boolean allKeyMatch = true;
		
		for(Object key : oldKey.keySet()){
			if(newKey.containsKey(key)){
				String oldValue = (String)oldKey.get(key);
				String newValue = (String)newKey.get(key);
				if(!oldValue.equals(newValue)){
					allKeyMatch = false;
					break;
				}
			}else{
				allKeyMatch = false;
				break;
			}
			
		}
		return allKeyMatch;
	}

	/**
	 * Collects key values across all tables of the row; if a key field appears in more than one
	 * table, the value from the table iterated last wins.
	 */
	private HashMap getKeyHashFromExcel(HashMap tableHash, HashMap hKeys){
		HashMap newKey = new HashMap();
		for(Object table : tableHash.keySet()){
			HashMap fieldData = (HashMap)tableHash.get(table);
			for(Object keyField : hKeys.keySet()){
				if(fieldData.containsKey(keyField)){
					Object data = fieldData.get(keyField);
					if(null != data){
						newKey.put(keyField, data);
					}
				}
			}
			
		}
		return newKey;
	}
}
