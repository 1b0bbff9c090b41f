/*
 * Supports workflow screens: it turns a job's available actions into buttons or a script, runs
 * work queue searches by activity or by role, and builds the URL parameters that open a job's
 * record. Each lookup creates a new MasterWorkflowDAOImpl. Role activities and process attributes
 * are cached per ID in static maps inside synchronized static methods and are shared by every
 * caller. getOpenJobParams joins a process's attributes with the attribute template map to choose
 * each key value.
 */
package com.syvaza.display;

import com.melvonex.bpm.proxy.util.WfUtil;
import com.master.dao.util.MasterWorkflowDAO;
import com.master.dao.util.MasterWorkflowDAOImpl;
import com.master.model.DynaListValueM;
import com.master.model.WfActivityTemplateM;
import com.master.model.WfAttrTemplate;
import com.master.model.WfProcessAttr;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class WfActionDisplay{
	private final static transient Logger logger = Logger.getLogger(WfActionDisplay.class);
	/**
	 * A lazy singleton and static caches shared by all callers; the role and process caches are guarded by the class lock.
	 */
	private static WfActionDisplay me;
	private static HashMap<String,Vector<WfActivityTemplateM>> roleActivityMap;
	private static HashMap<String,WfAttrTemplate> attrTemplate;
	private static HashMap<String,Vector<WfProcessAttr>> processAttr;
	
	public static WfActionDisplay getInstance(){
		if(me == null){
			me = new WfActionDisplay();
		}
		return me;
	}
	
	/**
	 * With exactly one action, no buttons are drawn and submitWfOneAction writes that action's
	 * value into #wfAction and returns true. With several actions, each gets a button calling
	 * submitWf, and submitWfOneAction returns false. submitWf sets #wfAction, closes
	 * #wfAction_dialog and calls saveEntity. A null or empty result, or an exception, gives the
	 * text "No Action Error".
	 */
	public String getListAction(String jobId){
		StringBuffer result = new StringBuffer();
		try{
			MasterWorkflowDAO dao = new MasterWorkflowDAOImpl();			
			Vector<DynaListValueM> actionVec = dao.selectAction(jobId);
			
			if(null != actionVec && actionVec.size() > 0){
				logger.debug("actionVec.size() : "+actionVec.size());
				if(actionVec.size() == 1){
					DynaListValueM temp = actionVec.get(0);
					result.append("<script type=\"text/javascript\">");
					result.append(" function submitWfOneAction(){");
					result.append("\t\t$('#wfAction').val('"+temp.getValue()+"');");
					result.append("\t\treturn true;");
					result.append(" }");
					result.append("</script>");
				}else{
					for(int i=0; i<actionVec.size(); i++){
						DynaListValueM temp = actionVec.get(i);
						result.append("<div class=\"textbox1\" >");
						result.append("<input type=\"button\" value=\""+temp.getShowValue()+"\" onclick=\"submitWf('"+temp.getValue()+"')\">");
						result.append("</div>");
					}
					result.append("<script type=\"text/javascript\">");
					result.append(" function submitWfOneAction(){");
					result.append("\t\treturn false;");
					result.append(" }");
					
					result.append(" function submitWf(wfaction){");
					result.append("\t\t$('#wfAction').val(wfaction);");
					result.append("     $('#wfAction_dialog').dialog('close');");
					result.append("\t\tsaveEntity();");
					result.append(" }");
					
					result.append("</script>");
				}
			}else{
				result.append("No Action Error");				
			}
			return result.toString();
		}catch(Exception e){
			logger.error("ERROR",e);
			return "No Action Error";
		}
	}
	
	
	public static synchronized Vector<WfActivityTemplateM> getRoleActivityMap(String roleId) {
		logger.debug("Start getRoleActivityMap");
		if(null == roleActivityMap)
			roleActivityMap = new HashMap<String,Vector<WfActivityTemplateM>>();
		
			// If the lookup throws, nothing is stored and the next call retries. A null result is
			// stored, so containsKey is then true and no retry follows.
			if(!roleActivityMap.containsKey(roleId)){
				MasterWorkflowDAO dao = new MasterWorkflowDAOImpl();
				Vector<WfActivityTemplateM> vecActivity;
				try {
					vecActivity = dao.getEntityActivityMap(roleId);
					logger.debug("vecActivity : "+vecActivity);
					roleActivityMap.put(roleId, vecActivity);
				} catch (Exception e) {
					logger.error("ERROR",e);
				}
			}
			return roleActivityMap.get(roleId);
	}
		
	
	/**
	 * Process attributes for ptid come from the cache. Any failure is logged, and null is
	 * returned.
	 */
	public HashMap searchWq(String atId,String ptid,int pageNumber,int showSize){
		HashMap result = null;
		try{
			new WfUtil();		
			MasterWorkflowDAO dao = new MasterWorkflowDAOImpl();
			Vector<WfProcessAttr> processAttrVt = getProcessAttr(ptid);
			result = dao.selectJobFromAtId(atId,processAttrVt,getAttrTemplate(),pageNumber,showSize);
		}catch(Exception e){
			logger.error("ERROR",e);
		}
		return result;
	}
	
	
	/**
	 * Returns the static map when it has entries; otherwise each call obtains the map from the
	 * DAO.
	 */
	public static HashMap<String, WfAttrTemplate> getAttrTemplate(){
		if(null != attrTemplate && attrTemplate.size() > 0)
			return attrTemplate;
		else{
			MasterWorkflowDAO dao = new MasterWorkflowDAOImpl();
			return dao.getAttrTemplateInternal();					
		}		
	}	
	
	public static synchronized Vector<WfProcessAttr> getProcessAttr(String ptid){
		if(null == processAttr)
			processAttr = new HashMap<String,Vector<WfProcessAttr>>();
		// Unlike the role cache, a failing lookup here propagates to the caller and nothing is
		// stored.
		if(!processAttr.containsKey(ptid)){
			MasterWorkflowDAO dao = new MasterWorkflowDAOImpl();
			processAttr.put(ptid, dao.getWfProcessAttr(ptid));
		}
		return processAttr.get(ptid);
	}	
	
	/**
	 * The URL parameters that open the job's record for update: wfPtid, wfJobId, and each key attribute of the
	 * process (SEARCH_KEY_FL 'Y') as the field of its MF_ID. values holds the job's attribute values by the
	 * WF_INSTANT column that keeps them (selectJobFromRole) or by attribute name (the work queue search).
	 */
	public static String getOpenJobParams(String ptid, String jobId, HashMap values) throws Exception {
		StringBuilder params = new StringBuilder("wfPtid=" + URLEncoder.encode(ptid, "UTF-8") + "&wfJobId=" + URLEncoder.encode(jobId, "UTF-8"));
		for (WfProcessAttr attr : getProcessAttr(ptid)) {
			if ("Y".equals(attr.getSearchKeyFl())) {
				// The attribute's search field selects a template slot. A value stored under that
				// slot's name wins; if the slot is absent or its name is not in values, the value
				// under the attribute's own template name is used.
				WfAttrTemplate slot = getAttrTemplate().get(attr.getSearchField());
				Object value = slot != null && values.containsKey(slot.getAttrName()) ? values.get(slot.getAttrName())
						: values.get(attr.getWfAttrTemplate().getAttrName());
				// The parameter name is WfUtil's field ID for the entity and MF_ID. A null value
				// becomes an empty string, and names and values are encoded as UTF-8. For example,
				// ptid "P1" and jobId "J 2" start the result as "wfPtid=P1&wfJobId=J+2".
				params.append('&').append(URLEncoder.encode(new WfUtil().getFieldID(attr.getEntityId(), attr.getMfId()), "UTF-8"))
						.append('=').append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
			}
		}
		return params.toString();
	}

	public static void printLog(String log){
		logger.debug(log);
	}


	/**
	 * Paging arguments go straight to the DAO; null is returned if the search fails.
	 */
	public HashMap searchWq(String roleName,int pageNumber,int showSize) {
		HashMap result = null;
		try{
			new WfUtil();		
			MasterWorkflowDAO dao = new MasterWorkflowDAOImpl();
			result = dao.selectJobFromRole(roleName,pageNumber,showSize);
		}catch(Exception e){
			logger.error("ERROR",e);
		}
		return result;
	}

	
}
