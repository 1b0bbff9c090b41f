/*
 * Renders the HTML frame of an entity form as an ordered list of fragments, each ending inside an
 * open table cell or closing one, so page content can be placed between two consecutive fragments.
 * print wraps printZone2, which fetches or creates the session's EntityFormHandler, registers it
 * with the shared FormHandleManager, and then reads that handler's tabs. Tabs come from
 * MasterUtil.getGeneralTab and the form's tab map. Tabs remembered in the session attribute
 * generalTabList_session are listed ahead of the current ones. printZone1 emits only the form and
 * its hidden fields.
 */
package com.syvaza.display;

import com.master.form.EntityFormHandler;
import com.master.model.EntityTabM;
import com.master.model.TabM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class TemplateDisplay {
	
	private final static transient Logger logger = Logger.getLogger(TemplateDisplay.class);

	
	/**
	 * <pre>
	 * Builds the template zones of the entity form; returns an empty list on error
	 * @param request
	 * @return Vector of HTML fragments
	 */
	public Vector<String> print(HttpServletRequest request){
		// Any Exception from printZone2 is logged by its message only and yields an empty vector.
		// Other Throwables are absorbed as well, and result then still holds this empty vector, so
		// callers must cope with zero fragments.
		Vector<String> result = new Vector<String>();
		try {
			result = printZone2(request);
		}catch(Exception e) {
			logger.error(e.getMessage());
			result = new Vector<String>();
		} catch (Throwable e) {	}
		return result;
	}
	
	
	
	/**
	 * <pre>
	 * Method สำหรับ display ฟอร์ม ที่เป็น standard template
	 * @param request
	 * @return String = out put
	 */	
	public String printZone1(HttpServletRequest request){
		// Unlike printZone2, this form has no onsubmit guard and is opened and closed in one
		// string.
		StringBuffer result = new StringBuffer();		
		 result.append("<form name = \"masterForm\" action=\"FrontController\" method=\"post\">");
		 String hiddenTag = "<input type = \"hidden\"  name=\"";
		 String hiddenEndTag = "\" value =\"\">";
		 // These are the same seventeen names as in printZone2, each emitted with an empty value;
		 // keep the two lists in step.
		 String[] hiddenArray =  {"action","handleForm", "sessionForm","currentTab", "goEntity","goEntityTab",
					"keyForSearch", "goEntityKey","goEntityField","nextTab", "nextEntity","backEntityTab","interfaceParam","saveDraftFlag"
					,"conditionValue","mfID","commitFlag"};
		for(String temp : hiddenArray) 
		 	result.append( hiddenTag + temp + hiddenEndTag);
		 result.append("</form>");	
		return result.toString();
	}	
	
	
	
	/**
	 * <pre>
	 * Method สำหรับ display ฟอร์ม ที่เป็น standard template
	 * @param request
	 * @return Vector of HTML fragments (zones)
	 */	
	private Vector<String> printZone2(HttpServletRequest request){
		// zoneTag collects the fragments in page order. result is a scratch buffer that is cleared
		// before each new fragment, so each added fragment holds only the text appended since the
		// last clear.
		Vector<String> zoneTag = new Vector<String>();
		StringBuffer result = new StringBuffer();	
		
		
		//################################################################
		//   General PART   (ส่วนที่ 1)
		//################################################################
		
		
		// Enter in a field posts nothing: the buttons post the form with their action (actionSubmit, js/eaf.js)
		result.append("<form name = \"masterForm\" action=\"FrontController\" method=\"post\" onsubmit=\"return false;\">");
		String hiddenTag = "<input type = \"hidden\"  name=\"";
		String hiddenEndTag = "\" value =\"\">";		
		
			String[] hiddenArray =  {"action",
									"handleForm",
									"sessionForm",
									"currentTab", 
									"goEntity",
									"goEntityTab",
									"keyForSearch", 
									"goEntityKey",
									"goEntityField",
									"nextTab", 
									"nextEntity",
									"backEntityTab",
									"interfaceParam"
									,"saveDraftFlag"
									,"conditionValue"
									,"mfID"
									,"commitFlag"};
	
			for(String temp : hiddenArray) 
						result.append( hiddenTag + temp + hiddenEndTag);
		
		
		result.append("<table cellspacing=\"0\" cellpadding=\"0\" align =\"center\" width=\"100%\">");
		
		result.append("<tr>");
		result.append("\t<td class=\"bgmenuright\" vAlign=\"top\">");
		result.append("\t<table cellspacing=\"0\" cellpadding=\"0\" align =\"center\" width=\"100%\">");
		// The first fragment opens the form, the outer table and the inner table in the
		// bgmenuright cell; the final fragment closes all three.
		zoneTag.add(result.toString());
		
		// If no entityID is in the session, string concatenation gives the key "null_session",
		// which is still used as a key.
		String entityID = (String)request.getSession().getAttribute("entityID");
		String entitySession = entityID+"_session";
		logger.debug("entitySession==>"+entitySession);
		// check if is session before or first time
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		// On the first visit for this entity, a fresh handler is stored so later requests find the
		// same instance under the same key.
		if(form == null){
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession, form);
		}
		
		
		
		FormHandleManager formHandleManager = (FormHandleManager)request.getSession(true).getAttribute("formHandlerManager");
		if(formHandleManager==null){
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
		}
		
		formHandleManager.setCurrentFormHandler(entitySession);

		
		Vector entityTabs = form.getEntityM().getEntityTabs();
		logger.debug("form==>"+form);
		logger.debug("entityTabs==>"+entityTabs);						
		HashMap hTabs = form.getTabHasMap();
		logger.debug("hTabs -> "+hTabs);	
		// tab for General		
		ArrayList generalTabList = MasterUtil.getGeneralTab(entityTabs,hTabs);
		String currentGeneralTab ="";
		// This list may be null or empty; both cases skip the remembered-tab loops below.
		Vector previousGeneralTabList = (Vector)request.getSession().getAttribute("generalTabList_session");
		logger.debug("previousGeneralTabList -> "+previousGeneralTabList);						
		
		// With general tabs, this section adds a GeneralNavigator bar and three fragments. The
		// first ends inside a bordered cell and the second inside a plain cell, which gives two
		// content slots.
		if(generalTabList.size() > 0){
		
			result.delete(0,result.length());
			result.append("<tr>");
			result.append("<td width=\"16\">");
			result.append("</td>");
			
			result.append("<td colspan=\"10\" >");
			result.append("<table cellpadding=\"0\" cellspacing=\"0\" width=\"98%\" align=\"left\" style=\"border-left: 1px solid #cccccc;\">");
			result.append("<tbody>");
			result.append("<tr>");
			result.append("<td class=\"sidebar4bg1\">");
			result.append("<div id=\"GeneralNavigator\">");
			result.append("<ul>");
			
			//------genral zone list ------------------------------
			if(null != previousGeneralTabList  && previousGeneralTabList.size() > 0){
				// Remembered tabs always lead the bar with class actionbar_2 and a "#" link.
				for(int i= 0; i< previousGeneralTabList.size(); i++){
					TabM previousGeneralTabM = new TabM();
					previousGeneralTabM = (TabM)previousGeneralTabList.get(i);			
					result.append("<li id=\""+previousGeneralTabM.getTabID()+"\">");
					result.append("<a class=\"actionbar_2\" " +
							"href=\"#\"><span>"+MasterUtil.displayTabName(previousGeneralTabM,request)+"</span></a>");
					result.append("</li>");
				}
			}
			
			// -------General page ============================
			for(int i= 0; i< generalTabList.size(); i++) {					
				EntityTabM entityTabM = (EntityTabM)generalTabList.get(i);
				// A tab ID that is missing from hTabs gives null here, and the resulting exception
				// ends in print's empty vector.
				TabM tabM = (TabM)hTabs.get(entityTabM.getTabID());
				currentGeneralTab =  tabM.getTabID();
								
				
				// A general-flagged tab, or the current tab compared ignoring case, gets
				// actionbar_2, and every other tab gets actionbar_8. For example, with current tab
				// "t2", a non-general "T2" is shown as actionbar_2 and a non-general "t3" as
				// actionbar_8.
				if(tabM.isGeneralTabFlag() || tabM.getTabID().equalsIgnoreCase(form.getCurrentTab())){
					result.append("<li id=\""+tabM.getTabID()+"\">");
					result.append("<a class=\"actionbar_2\" href=\""+
										"#\"><span>"+
										MasterUtil.displayTabName(tabM,request)+
										"</span></a>");
					result.append("</li>");
				}else{
					result.append("<li id=\""+tabM.getTabID()+"\">");
					result.append("<a class=\"actionbar_8\"  href=\"#\"><span>"+
											MasterUtil.displayTabName(tabM,request)+
											"</span></a>");
					result.append("</li>");
					
				}				
						
			}
				
				result.append("\t\t\t\t</ul>");
				result.append("\t\t\t\t</div>");
				result.append("\t\t\t</td>");
				result.append("\t\t</tr>");
				result.append("\t\t</tbody>");
				result.append("\t</table>");
				
				
			result.append("</td>");	
			result.append("</tr>");
			
			
			result.append("<tr>");
			result.append("<td width=\"16\">");
			result.append("</td>");
			result.append("<td>");
			result.append("<table border=\"0\" cellpadding=\"1\" cellspacing=\"0\" width=\"98%\" align=\"left\" style=\"border-left: 1px solid #cccccc;\">");
			result.append("<tr><td>");
			// The fragment ends at the open cell of the bordered table; the next fragment begins
			// by closing it.
			zoneTag.add(result.toString());
			result.delete(0,result.length());

			result.append("</td>");
			result.append("</tr>");
			result.append("</table>");	
			result.append("</td>");	
			result.append("</tr>");
			
			result.append("<tr>");
			result.append("<td width=\"16\">");
			result.append("</td>");
			result.append("<td>");
			// This is the second slot, an unbordered cell, closed by the next fragment.
			zoneTag.add(result.toString());
			result.delete(0,result.length());	
			result.append("</td>");
			result.append("</tr>");
			zoneTag.add(result.toString());
		
		}
		
		
		// The tab bar is emitted as one fragment unless the entity hides its tabs.
		if(form.getEntityM().isHideTab() == false) {
		
			
			// tab div zone 
			result.delete(0,result.length());
			result.append("<tr>");
			result.append("<td width=\"16\">");
			result.append("</td>");
			result.append("<td>");
			result.append("\t<table cellpadding=\"0\" cellspacing=\"0\" width=\"98%\" align=\"left\" style=\"border-left: 1px solid #cccccc;\">"); 
			result.append("\t\t<tbody>");
			result.append("\t\t<tr>");
			
			// -------tab zone after  ============================
			if((null !=  previousGeneralTabList  && previousGeneralTabList.size() > 0) && 
					(null == generalTabList || generalTabList.size() == 0)){
				result.append("<td class=\"sidebar4bg1\">");
				result.append("<div id=\"GeneralNavigator\">");
			}else{
				result.append("<td class=\"subTab\">");
				result.append("<div id=\"subNavigator\">");
			}
			result.append("<ul>");
			String selectTabClass = "tab01";
			String normalTabClass = "tab02";
			
			// Without general tabs, the sub tabs take the actionbar classes used by the navigator;
			// otherwise they use tab01 for selected and tab02 for normal.
			if(generalTabList.size() == 0){
				selectTabClass = "actionbar_2";
				normalTabClass = "actionbar_8";
			}
			// ------------ tab list zone 
			if(null !=  previousGeneralTabList  && previousGeneralTabList.size() > 0 && 
					(null == generalTabList || generalTabList.size() == 0)){
				for(int i= 0; i< previousGeneralTabList.size(); i++){
					TabM previousGeneralTabM = new TabM();
					previousGeneralTabM = (TabM)previousGeneralTabList.get(i);		
					logger.debug("getTabID -> "+previousGeneralTabM.getTabID());
					logger.debug("getTabName -> "+MasterUtil.displayTabName(previousGeneralTabM,request));
					result.append("<li id=\""+previousGeneralTabM.getTabID()+"\">");
					result.append("<a class=\""+selectTabClass+"\" " +
							"href=\"#\"><span>"+
							MasterUtil.displayTabName(previousGeneralTabM,request)+
							"</span></a>");
					result.append("</li>");
				}
			}
			// ------------ tab list zone 
			for(int i= 0; i < entityTabs.size(); i++) {					
				EntityTabM entityTabM = (EntityTabM)entityTabs.get(i);
				TabM tabM = (TabM)hTabs.get(entityTabM.getTabID());
				// check ว่า general page or not
				if(tabM.isGeneralTabFlag() == false){
					if(tabM.getTabID().equalsIgnoreCase(form.getCurrentTab())){
						result.append("<li id=\""+tabM.getTabID()+"\">");
						result.append("<a class=\""+selectTabClass+"\"  " +
								"href=\"javascript:void(0); setCurrentTab('"+
								tabM.getTabID()+"'); "+
								"switchTabAjax('"+
								tabM.getTabID()+"', 'moduleContainer')\">");
						result.append("<span>"+MasterUtil.displayTabName(tabM,request)+"</span></a>");
						result.append("</li>");
					}else{
						result.append("<li id=\""+tabM.getTabID()+"\">");
						result.append("<a class=\""+normalTabClass+"\"  " +
								"href=\"javascript:void(0); setCurrentTab('"+
								tabM.getTabID()+"'); "+
								"switchTabAjax('"+
								tabM.getTabID()+"', 'moduleContainer')\">");
						result.append("<span>"+MasterUtil.displayTabName(tabM,request)+"</span></a>");
						result.append("</li>");
						
					}
						
				}
						
			}
			
			result.append("</ul> ");
			result.append("</div>\t");	
			result.append("</td>");
			result.append("</tr>");		
			result.append("</tbody>");
			result.append("</table>");	
			result.append("</td>");
			result.append("</tr>");
			zoneTag.add(result.toString());

			}

			// With no general tabs, this single bordered slot takes the place of the general
			// section's slots.
			if(generalTabList.size() == 0){
			
				result.delete(0,result.length());
				result.append("<tr>");
				result.append("\t\t<td width=\"16\" >");
				result.append("\t\t</td>");
				result.append("\t\t<td>");
				result.append("\t\t<table border=\"0\" cellpadding=\"1\" cellspacing=\"0\" width=\"98%\" align=\"left\" style=\"border-left: 1px solid #cccccc;\">");
				result.append("\t\t<tr><td>");
				zoneTag.add(result.toString());
				result.delete(0,result.length());					
				result.append("\t</td>");					
				result.append("\t</tr>");
				result.append("\t</table>\t");
				result.append("\t</td>");
				result.append("</tr>");
				zoneTag.add(result.toString());
				
			}
			// A current tab adds one more unbordered slot. For example, with general tabs, a
			// visible tab bar and a current tab, there are 1+3+1+2+1 = 8 fragments; with no
			// general tabs, a hidden tab bar and no current tab, there are 1+2+1 = 4.
			if(null != form.getCurrentTab()){

				result.delete(0,result.length());
				result.append("<tr>");
				result.append("\t<td width=\"16\">");
				result.append("\t</td>");
				result.append("\t<td>");					
				zoneTag.add(result.toString());
				result.delete(0,result.length());
						
				result.append("\t</td>");
				result.append("</tr>");
				zoneTag.add(result.toString());
				
			}
		
		
		// The closing fragment ends the inner table, the bgmenuright cell and row, the outer table
		// and the form.
		result.delete(0,result.length());		
		result.append("</table>");	
		result.append("</td>");
		result.append("</tr>");			
		
		result.append("</table>");
		result.append("<br><br><br>");
		result.append("</form>");
		zoneTag.add(result.toString());
		
		return zoneTag;
		
	}
	
}
