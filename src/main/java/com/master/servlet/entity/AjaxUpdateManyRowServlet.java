/*
 * Applies one inline edit to a single row of a many-row module held in the session. doPost reads
 * the module, field, row index and new value from the request, then finds the field's definition
 * in the module form to get its format property. It walks the form's store action list, replacing
 * the field's value only in the row at rowID; the value is cleaned, and date fields are converted
 * to java.sql.Date. That row is flagged dirty unless it is an insert. When the module pages its
 * rows, each table map of that row is also recorded as an UPDATE entry in the form's paging list.
 * Nothing is written on success, and any failure answers with HTTP 500.
 */
package com.master.servlet.entity;

import com.syvaza.feature.FT040_MultiLang;
import com.talvibex.model.ManyPaggingM;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DatePropM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class AjaxUpdateManyRowServlet extends HttpServlet implements Servlet {

	private static final transient Logger logger = Logger.getLogger(AjaxUpdateManyRowServlet.class);

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		try {
			request.setCharacterEncoding("UTF-8");
			String module = request.getParameter("module");
			String fieldID = request.getParameter("fieldID");
			// A missing or non-numeric rowID throws here and ends in the 500 response below.
			int rowID = Integer.parseInt(request.getParameter("rowID"));
			String newValue = request.getParameter("newValue");
			String objType = request.getParameter("objType");
			String objProp = "";
			
			String entityID = (String) request.getSession().getAttribute("entityID");
			// restore '&' sent by the client as "<@change@>"
			newValue = newValue.replaceAll("<@change@>", "&");

			logger.debug("-----------------------------------------------");
			logger.debug("module -> " + module);
			logger.debug("fieldID -> " + fieldID);
			logger.debug("rowID -> " + rowID);
			logger.debug("newValue -> " + newValue);
			logger.debug("objType -> " + objType);

			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");

			if(form == null){
				form =  new MasterFormHandler();
			}
			Vector vMasterModelMs = form.getVMasterModelMs();
			logger.debug(" vMasterModelMs===>"+vMasterModelMs);
			
			ModuleFieldM storeModuleFieldM = new ModuleFieldM();
			
			// When several definitions match the module and field, the last one wins. objProp only
			// takes a value from a match with a non-null object property, while storeModuleFieldM
			// takes any match. With no match, objProp stays empty and storeModuleFieldM stays a
			// blank ModuleFieldM.
			for (int i = 0; i < vMasterModelMs.size(); i++) {
				ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModelMs.get(i);
				if(module.equalsIgnoreCase(moduleFieldM.getModuleID()) 
						&& fieldID.equalsIgnoreCase(moduleFieldM.getFieldID()) && null != moduleFieldM.getObjProperty() ){
					 objProp = moduleFieldM.getObjProperty();
					 storeModuleFieldM = moduleFieldM;
				}
				if(module.equalsIgnoreCase(moduleFieldM.getModuleID()) 
						&& fieldID.equalsIgnoreCase(moduleFieldM.getFieldID())){
					 storeModuleFieldM = moduleFieldM;
				}
				logger.debug("moduleFieldM.getModuleID() -> "+moduleFieldM.getModuleID());
				logger.debug("moduleFieldM.getFieldID() -> "+moduleFieldM.getFieldID());
				logger.debug("moduleFieldM.getObjProperty() -> "+moduleFieldM.getObjProperty());
			}

			HashMap hFields;
			HashMap hTables;
			Vector vResult = new Vector();
			// Each entry is one row: a map from action key to a map of table name to field map.
			// Every row is appended to vResult in its original order, and vResult is then set back
			// on the form.
			Vector vStoreActions = new Vector(form.getStoreActionList());
			Vector<ManyPaggingM> vManyPagging  = form.getvManyPagging();
			
			logger.debug("vManyPagging -> "+vManyPagging);
			logger.debug("vStoreActions -> "+vStoreActions);

			for (int i = 0; i < vStoreActions.size(); i++) {
				logger.debug("-----------------------------------------------");
				HashMap hStoreActions = (HashMap) vStoreActions.get(i);
				Vector hStoreActionsKey = new Vector(hStoreActions.keySet());
				
				logger.debug("### before: hStoreActions -> "+hStoreActions);
				logger.debug("### hStoreActionsKey -> "+hStoreActionsKey);
				// Only the edited row is changed; every other row passes through untouched.
				if (i == rowID) {
					for (int j = 0; j < hStoreActionsKey.size(); j++) {
						hTables = (HashMap) hStoreActions.get(hStoreActionsKey.get(j));
						Vector hTablesKey = new Vector(hTables.keySet());
					
						for (int k = 0; k < hTablesKey.size(); k++) {
							hFields = (HashMap) hTables.get(hTablesKey.get(k));
							// No dirty flag is set when the entity is in INSERT mode or the row
							// holds an INSERT action. Otherwise every table map in the row gets
							// the flag, whether or not it holds the edited field.
							if (!"INSERT".equalsIgnoreCase(entityForm.getCurrentMode()) 
									&& !hStoreActions.containsKey("INSERT")) {
								hFields.put(MasterConstant.DIRTY_FLAG, MasterConstant.DIRTY_FLAG); // update dirty flag to check for all field
							}

							Vector hFieldsKey = new Vector(hFields.keySet());
							
							if (hFields.containsKey(fieldID)) {
								logger.debug("++++++");
								logger.debug("fieldID -> "+fieldID);
								logger.debug("put new value -> "+newValue);
								logger.debug("++++++");
								String fieldValue = newValue;
								// Blank values, and fields without an object property, skip
								// cleanDataFormat and are stored as sent.
								if (fieldValue != null && !"".equalsIgnoreCase(fieldValue.trim()) && !"".equalsIgnoreCase(objProp)){
									fieldValue = MasterUtil.cleanDataFormat(fieldValue, objProp);
								}
								
								// For date fields, an empty value clears the field to null.
								// Otherwise checkBCDate adjusts the year, and the dd/MM/yyyy text
								// is parsed with a US locale, so a malformed date throws and leads
								// to the 500 response.
								if ("DB".equalsIgnoreCase(objType)) {
									if (!"".equalsIgnoreCase(fieldValue)) {
										// check BCDate
										fieldValue = checkBCDate(storeModuleFieldM, fieldValue, form.getHAllobjects());
										SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",  Locale.US);
										Date dateData = new Date(dateFormat.parse(fieldValue).getTime());
										hFields.put(fieldID, dateData);
									} else {
										hFields.put(fieldID, null);
									}
								} else {
									hFields.put(fieldID, fieldValue);
								}
							}
							
							// Runs for every table map of the edited row, not only the one holding
							// fieldID, so each table's current field map is mirrored in the paging
							// list.
							if(form.getModuleM().isPagingFlag()){
								ManyPaggingM manyPaggingD = new ManyPaggingM();
								manyPaggingD.setAction("UPDATE");
								manyPaggingD.sethData(hFields);
								manyPaggingD.setTableName((String)hTablesKey.get(k));

								HashMap hKey = (HashMap)hFields.get("KEY");
								
								manyPaggingD.sethKey(hKey);
								
								boolean valueInSession = false;
								int positionInSession = 0 ;
								// Entries are matched by equal key maps. The last match is
								// overwritten; a key not yet present is appended, so an existing
								// key's entry is replaced rather than duplicated.
								for (int x = 0; x < vManyPagging.size(); x++) {
									ManyPaggingM manyPageData = vManyPagging.get(x);
									HashMap hKeyInVector = manyPageData.gethKey();
									
									if(hKey.equals(hKeyInVector)){
										valueInSession = true;
										positionInSession = x;
									}
									
								}

								if(valueInSession){
									vManyPagging.set(positionInSession, manyPaggingD);
								}else{
									vManyPagging.add(manyPaggingD);
								}
							}
						}
					}
				}
				vResult.add(hStoreActions);
				logger.debug("### vResult -> "+vResult);
			}

			// Replaces the form's list with the rebuilt rows; the field maps edited above are the
			// same objects these rows hold.
			form.setStoreActionList(vResult);
			
		} catch (Exception e) {
			logger.error("Error: AjaxUpdateManyRowServlet - ", e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Returns the date text with the year lowered by 543 in two cases: when the field's date
	 * property has the Buddhist flag, or when the multi-language feature is on and the session
	 * locale is th_TH. For example, 15/03/2567 becomes 15/03/2024. Text with fewer than three
	 * '/'-separated parts, or a non-numeric year, throws.
	 */
	private String checkBCDate(ModuleFieldM moduleFieldM, String data, HashMap hAllObj) {
		logger.debug("checkBCDate : hAllObj===>"+hAllObj);
		logger.debug("checkBCDate : moduleFieldM===>"+moduleFieldM);
		logger.debug("checkBCDate : moduleFieldM.getMfID()===>"+moduleFieldM.getMfID());
		HashMap hDateProp = (HashMap) hAllObj.get("DB");
		DatePropM datePropM = (DatePropM) hDateProp.get(moduleFieldM.getMfID());
		boolean isBuddhistFlag = datePropM.isBuddhistFlag();
		String localeStr = FT040_MultiLang.getInstance().getSessionLocaleString();
		if(FT040_MultiLang.getInstance().isFeatureUse() && "th_TH".equals(localeStr)){
			isBuddhistFlag = true;
		}

		if(isBuddhistFlag){
			StringTokenizer strBuffer = new StringTokenizer(data, "/");
			String day = (String) strBuffer.nextElement();
			String month = (String) strBuffer.nextElement();
			String year = (String) strBuffer.nextElement();
			data = day+"/"+month+"/"+(Integer.parseInt(year) -543);
			logger.debug("Date data===>"+data);
		}
		return data;
	}
}
