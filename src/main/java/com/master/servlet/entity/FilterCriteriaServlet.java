/*
 * Applies a user's filter to a many-row module and reloads its rows. doPost starts from a deep
 * copy of the module's parent key values for its table and adds one criterion per filter field
 * sent in the request. It runs the search through MasterUtil.loadSearchManyResult. The result is
 * stored both as the module form's row list and in the entity form's result map under the module
 * ID. Date criteria are year-adjusted and parsed from dd/MM/yyyy. Errors are only logged, and no
 * response body is written.
 */
package com.master.servlet.entity;

import com.syvaza.feature.FT040_MultiLang;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DatePropM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class FilterCriteriaServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final transient Logger logger = Logger.getLogger(FilterCriteriaServlet.class);

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		doPost(request, response);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		try {
			logger.debug("<==========FilterCriteriaServlet==========>");
			request.setCharacterEncoding("UTF-8");
			String moduleID = request.getParameter("moduleID");
			String entityID = (String) request.getSession().getAttribute("entityID");
			// Records the filtered module as the session's current module.
			request.getSession().setAttribute("module", moduleID);

			logger.debug("moduleID===>" + moduleID);

			EntityFormHandler entityform = (EntityFormHandler) request.getSession().getAttribute(
					entityID + "_session");
			MasterFormHandler moduleform = (MasterFormHandler) request.getSession().getAttribute(
					moduleID + "_session");

			ModuleM moduleM = moduleform.getModuleM();
			HashMap hCriteriaData = moduleform.getParentKeyValue();
			Vector filterFields = moduleform.getFilterFields();
			// Deep-copied so that the criteria added below do not end up in the module's parent
			// key map.
			HashMap hputData = (HashMap) ObjectCloner.deepCopy((HashMap) hCriteriaData.get(moduleM.getTableName()));

			for (int i = 0; i < filterFields.size(); i++) {
				ModuleFieldM moduleFieldM = (ModuleFieldM) filterFields.get(i);
				
				if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if(moduleFieldM.isSearchFromTo()){
						String fromDate = request.getParameter("FROM_"+moduleFieldM.getFieldID());
						String toDate = request.getParameter("TO_"+moduleFieldM.getFieldID());
						
						// If From is empty, use the To value
						if((fromDate == null ||"".equals(fromDate)) 
								&& toDate != null && !"".equals(toDate)){
							fromDate = toDate;
						}
						// If To is empty, use the From value
						if((toDate == null || "".equals(toDate)) 
								&& fromDate != null && !"".equals(fromDate)){
							toDate = fromDate;
						}
						
						// A range criterion is stored only when at least one end was given; after
						// the filling above, both ends then hold a value. For example, a lone TO
						// of 31/12/2567 on a Buddhist-flagged field gives [2024-12-31, 2024-12-31]
						// under FROM_TO___ plus the field ID.
						if(!"".equalsIgnoreCase(fromDate) && fromDate != null && !"".equalsIgnoreCase(toDate) && toDate != null){
							ArrayList dateList = new ArrayList();
							fromDate = checkBCDate(moduleFieldM, fromDate, moduleform.getHAllobjects());
							toDate = checkBCDate(moduleFieldM, toDate, moduleform.getHAllobjects());
							SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
							Date fromDateData = new Date(dateFormat.parse(fromDate).getTime());
							Date toDateData = new Date(dateFormat.parse(toDate).getTime());
							dateList.add(fromDateData);
							dateList.add(toDateData);
							hputData.put("FROM_TO___"+moduleFieldM.getFieldID(), dateList);
						}
					}else{
						String data = request.getParameter(moduleFieldM.getFieldID());
						// A single date criterion is skipped when empty; otherwise it is
						// year-adjusted, parsed with a US locale, and stored as java.sql.Date
						// under the field ID.
						if (!"".equalsIgnoreCase(data) && data != null) {
							// check BCDate
							data = checkBCDate(moduleFieldM, data, moduleform.getHAllobjects());
							SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",  Locale.US);
							Date dateData = new Date(dateFormat.parse(data).getTime());
							logger.debug("dateData==>"+dateData);
							hputData.put(moduleFieldM.getFieldID(), dateData);
						}
					}
				} else {
					String data = request.getParameter(moduleFieldM.getFieldID());
					logger.debug("data==>"+data);
					// Non-date values are stored as raw strings; empty values and GUI-only fields
					// add no criterion.
					if (!"".equalsIgnoreCase(data) && data != null && !moduleFieldM.isOnlyGUIFlag()) {
						hputData.put(moduleFieldM.getFieldID(), data);
					}
				}

			}

			// The criteria are keyed by the module's table name, the shape the search and the
			// stored filter value both receive.
			HashMap hFilterCriteria = new HashMap();
			hFilterCriteria.put(moduleM.getTableName(), hputData);

			// No sort order is passed to the search.
			String orderBy = null;
			String orderByType = null;
			
			Vector vResult = MasterUtil.loadSearchManyResult(hFilterCriteria, moduleform.getVMasterModelMs(),
					moduleM.getSqlShowList(), moduleform.getVShowColumnsSearch(), moduleform.getModuleM().getModuleID(), entityID,
					moduleform, orderBy, orderByType, request);
			// The fresh result replaces the rows, the pending delete list is cleared, and the
			// criteria are kept as the form's filter value.
			moduleform.setStoreActionList(vResult);
			moduleform.setDeleteManyList(new Vector());
			moduleform.setFilterValue(hFilterCriteria);
			entityform.getResultToDBHashMap().put(moduleID, vResult);

			logger.debug("vResult===>" + vResult);

		} catch (Exception e) {
			logger.error("ERROR", e);
		}
	}
	
	/**
	 * Lowers the year by 543 in two cases: when the field's date property has the Buddhist flag,
	 * or when the multi-language feature is on with locale th_TH. For example, 01/01/2567 becomes
	 * 01/01/2024. Fewer than three '/'-separated parts, or a non-numeric year, throws, and doPost
	 * then only logs the error.
	 */
	private String checkBCDate(ModuleFieldM moduleFieldM, String data, HashMap hAllObj) {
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
