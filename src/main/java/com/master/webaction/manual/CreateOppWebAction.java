/*
 * Builds a request to insert one opportunity row and hands it to the model as a MasterEvent.
 * preModelRequest reads the session entity ID and the request parameters into a column map. It
 * nests that map under the table name CRM_OPPORTUNITIES and the operation INSERT, then appends it
 * to vResult. toEvent later wraps vResult and entityID as they stand. requiredModelRequest
 * returning true asks for the model step, and the response is handled by defaultProcessResponse.
 */
package com.master.webaction.manual;

import com.master.event.MasterEvent;
import com.master.util.UniqueKeyGenerator;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CreateOppWebAction extends WebActionHelper implements WebAction {
	/**
	 * Logger for this class CreateOppWebAction
	 */
	private static final transient Logger logger = Logger.getLogger(CreateOppWebAction.class);
    /**
     * Each entry maps an operation name to a map from table name to column values; preModelRequest
     * appends one entry.
     */
    Vector vResult = new Vector();
    /**
     * Set from the session attribute entityID, which is null when the session holds no such
     * attribute.
     */
    private String entityID = "";
    
    
	/**
	 * @see com.lorbelia.j2ee.pattern.view.webaction.WebAction#getNextActivityType()
	 */
	@Override
	public int getNextActivityType() {
		return 0;
	}
	
	/**
	 * @see com.lorbelia.j2ee.pattern.view.webaction.WebAction#toEvent()
	 */
	public Event toEvent() {
		// Must follow preModelRequest, otherwise vResult holds no entries.
		return new MasterEvent(MasterEvent.ALL_PROCESS, vResult, entityID);
	}


	/**
	 * @see com.lorbelia.j2ee.pattern.view.webaction.WebAction#requiredModelRequest()
	 */
	@Override
	public boolean requiredModelRequest() {
		return true;
	}


	/**
	 * @see com.lorbelia.j2ee.pattern.view.webaction.WebAction#getParameterObject()
	 */
	public Object getParameterObject() {
		return null;
	}

	/**
	 * @see com.lorbelia.j2ee.pattern.view.webaction.WebAction#processEventResponse(EventResponse)
	 */
	public boolean processEventResponse(EventResponse response) {
		
		return defaultProcessResponse(response);
	}

	/**
	 * @see com.lorbelia.j2ee.pattern.view.webaction.WebAction#preModelRequest()
	 */
	public boolean preModelRequest() {
		try {
			logger.debug("Create Opp Webaction");
			entityID = (String)getRequest().getSession().getAttribute("entityID");
				
				// Declare object Hash
				String userName = "System";
				// One current timestamp, wrapped as java.sql.Date, fills both the create and
				// update dates, and "System" is recorded as both creator and updater.
				java.sql.Date sysDate = new java.sql.Date(java.util.Calendar.getInstance(java.util.Locale.US).getTime().getTime());
				HashMap hProcess = new HashMap();
				HashMap hTable = new HashMap();
				HashMap hPutData = new HashMap();
				UniqueKeyGenerator.getInstance();
				// Hash OPP_ID
				hPutData.put("OPP_ID", UniqueKeyGenerator.getKey("ENT0004", "opportunities", "OPP_ID", getRequest()));
				hPutData.put("LEAD_SOURCE", getRequest().getParameter("LEAD_SOURCE"));
				// The opportunity name is taken from the FIRST_NAME request parameter, and absent
				// parameters are stored as null values.
				hPutData.put("OPPORTUNITY_NAME", getRequest().getParameter("FIRST_NAME"));
				hPutData.put("ACCOUNT_NAME", getRequest().getParameter("ACCOUNT_NAME"));
				hPutData.put("CAMPAIGN_ID", getRequest().getParameter("CAMPAIGN_ID"));
				hPutData.put("ASSIGN_TO", getRequest().getParameter("ASSIGN_TO"));
				hPutData.put("CREATE_BY", userName);
				hPutData.put("CREATE_DATE", sysDate);
				hPutData.put("UPDATE_BY", userName);
				hPutData.put("UPDATE_DATE", sysDate);
				// Hash Table
				hTable.put("CRM_OPPORTUNITIES", hPutData);
				hProcess.put("INSERT",hTable);
				vResult.add(hProcess);
			return true;
		} catch (Exception e) {
			logger.error("ERROR",e);
			return false;
		}
	}

	/**
	 * @see com.lorbelia.j2ee.pattern.view.webaction.WebAction#preModelRequest(Object)
	 */
	public boolean preModelRequest(Object actionModule) {
		// Only the no-argument preModelRequest builds the insert.
		return false;
	}

}
