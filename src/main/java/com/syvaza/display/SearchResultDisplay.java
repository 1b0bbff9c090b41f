package com.syvaza.display;

import com.syvaza.feature.FT040_MultiLang;
import com.syvaza.feature.v2.FT024_AccessControl;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.ModuleActionM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;

import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * This is SearchResultDisplay
 * com.syvaza.display.SearchResultDisplay
 */
public class SearchResultDisplay  {
	
	private static final transient Logger logger = Logger.getLogger(SearchResultDisplay.class);
	private static SearchResultDisplay me;
	 
	/**
	 * This is a lazy singleton with no synchronization, so concurrent first calls may each create
	 * an instance. All the methods shown are static and do not use it.
	 */
	public static SearchResultDisplay getInstance() {  
		if (me == null)  { 
			me = new SearchResultDisplay ();  
		}
		return me;  
	}
	/**
	 * @param request this is HttpServletRequest
	 * @return String
	 * @deprecated
	 */
	@Deprecated
	public static String resultHTML(HttpServletRequest request){
		StringBuffer result = new StringBuffer();
		// The entity ID comes from the session. When it is absent, the lookup key becomes
		// "null_session".
		String entityID = (String) request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";
		EntityFormHandler form =  (EntityFormHandler) request.getSession().getAttribute(entitySession);
		
		// The form handlers are created lazily and stored back in the session, so later requests
		// see the same instances.
		if(form == null){
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession, form);
		}

		
		String moduleSession = form.getMainModuleID() + "_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);

		if(MasterForm == null){
			MasterForm = new MasterFormHandler();
			
			request.getSession().setAttribute(moduleSession, MasterForm);
			} 
		
			Vector vShowColumns = MasterForm.getVShowColumnsSearch();                   
			Vector vShowSearchRecs = MasterForm.getVShowSearchRecord();
			
			EntityM entityM = form.getEntityM();          
			if(entityM.isShowCheckBox() || entityM.isShowRadio()){
				
				
			}
			
			// The empty-data message depends on whether a search was actually submitted: "no data
			// found" after a click, otherwise the default prompt. The loop below still runs, but
			// it has no records to process.
			if(vShowSearchRecs.size() == 0){
				      
				result.append("<div id=\"noData\">");
				if(form.isClickSearch()){
					result.append("<span class=\"fontdatatable1\">" + FT040_MultiLang.getInstance().displayMultiLang("SYSTEM_MESSAGE","DEFAULT_ROW_NO_DATA_FOUND","","",request) + "</span>");
				}else{
					result.append("<span class=\"fontdatatable1\">" + FT040_MultiLang.getInstance().displaysystemMessage("DEFAULT_ROW_SEARCH",request) + "</span>");
				}	
				result.append("</div>");
		   

			}  
			
			int columnPerRow = 3;
			for(int i =0 ; i < vShowSearchRecs.size(); i++){
				HashMap hReturnData = (HashMap) vShowSearchRecs.get(i);
				logger.debug("hReturnData==>"+hReturnData);
				HashMap hKeyRecords = (HashMap)hReturnData.get("KEY");
				logger.debug("hKeyRecords==>"+hKeyRecords);
				// Every record must carry a "KEY" map, because a missing one throws a
				// NullPointerException here.
				Vector vKeys=	new Vector(hKeyRecords.keySet());
				String keyForSearch = "";
				
				for(int j = 0; j < vKeys.size(); j++){
					String fieldID = (String)vKeys.get(j);
					String valueKey = (String)hKeyRecords.get(fieldID);
					// Keys are joined as field=value pairs with '&' between them. The order
					// follows the HashMap's iteration order, so it is not stable across maps.
					// Values are appended raw and are not URL-encoded.
					keyForSearch = keyForSearch + fieldID + "="+valueKey;
					if(j < vKeys.size()-1){                                               
						keyForSearch = keyForSearch + "&"  ;                     
					}                                                                
				}                                                                    
				  
				// Rows hold a fixed three records each. See the open/close rule at the matching
				// modulo below.
				if(i%columnPerRow==0){
					result.append("<div style=\"WIDTH: 100%; OVERFLOW: hidden\" >");                                                                        
				}                                                                                                     
				result.append("<div class=\"boxResultView\">");	                                                                              
				result.append("<div class=\"textbox1search\">");                                                                                                          
                result.append("\t<div class=\"boxsearch\">");                                                          
                result.append("\t\t<div class=\"componentNameDiv\">");                                                        
				if(entityM.isShowCheckBox() || entityM.isShowRadio()){

					String objType = "checkbox";
					if(entityM.isShowRadio()){

						objType = "radio";
					}
					result.append("<input type=\""+objType+"\" name=\"checkRow\" value=\""+escapeHtml(keyForSearch)+"\">");

				}
				result.append(FT040_MultiLang.getInstance().displaysystemMessage("WORDING.ITEM_NO",request));
				result.append("</div>");
                result.append("</div>");   
                result.append("<div  class=\"componentDiv textinbox-boxbold\">");                                                                                                         
				result.append("\t\t<div class=\"fontdatatable1\">" + (i+1) + "</div>");
                result.append("</div>");
				result.append("</div>");
				
				String onclickEvent = "";
	              
				if(MasterForm.isSearchForUpdate()){   
					onclickEvent = "onclick=\"loadForUpdate('"+escapeHtml(escapeJs(keyForSearch))+"','"+i+"')\"" ;
				}    
				                    
				  
				for(int j = 0; j < vShowColumns.size(); j++){            
					ModuleFieldM moduleM = (ModuleFieldM) vShowColumns.get(j);
					String headerColumn = com.master.util.MasterUtil.displayFieldName(moduleM,request);
					String strSearchResult = com.master.util.MasterUtil.getInstance().displaySearchResult(moduleM,hReturnData,MasterForm.getHAllobjects()); 
					String tagStr = "";                                      
				                                                            
					// A null or blank value is replaced with &nbsp; so the cell keeps its height.
					// Non-blank values are inserted as returned, without escaping.
					if( (strSearchResult == null) || (strSearchResult.trim().equalsIgnoreCase("") )){ 
						strSearchResult = "&nbsp;";                          
					}                                                        
					
					if(MasterForm.isSearchForUpdate()){        
						tagStr = "<span style=\"cursor: hand\" "+onclickEvent+">" + strSearchResult + "</span>";
					}else{                                                
						tagStr = "<span>" + strSearchResult + "</span>";
					}
					                                                            
					String align = "center";
					if(moduleM.getAlignment() != null && !"".equals(moduleM.getAlignment())){
						
						align = moduleM.getAlignment();
					}
					
					result.append("<div class=\"textbox1search\">");   
					result.append("<div class=\"boxsearch\">");   
					result.append("<div class=\"componentNameDiv\">" + headerColumn + "</div>");  
					result.append("</div>");     
				    
					result.append("<div align=\"" + align + "\"  class=\"componentDiv "+moduleM.getModuleID()+"_"+moduleM.getFieldID()+"_col textinbox-boxbold\">");                                                                                                             
					result.append("\t<div id=\""+moduleM.getFieldID()+"_"+ i+"\" class=\"fontdatatable1\">" + tagStr + "</div>");                                         
					result.append("</div>");                                 
					                                                            
					
					result.append("</div>");  
					
				}

				result.append(" </div>");  
				result.append("<div class=\"spaceboxbold\"></div>");  
				
				// This closes the row after the third record. A trailing partial row is never
				// closed.
				if (i % columnPerRow== columnPerRow-1) {
					result.append("</div><!-- End row -->");
					result.append("<div style=\"height:10px;float:left;width:100%\">&nbsp;</div>");                                                                                                                                                                                                                
					 }
				
			}  
			                                                                            
		return result.toString();                                                                                                                                  
	}   
	
	
	/**
	 * @param request this is HttpServletRequest
	 * @return String
	 */
public static String resultHTMLByTemplate(HttpServletRequest request){
		
		StringBuffer result = new StringBuffer();
		String entityID = (String) request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";
		EntityFormHandler form =  (EntityFormHandler) request.getSession().getAttribute(entitySession);
		
		if(form == null){
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession, form);
		}

		String moduleSession = form.getMainModuleID() + "_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);

		if(MasterForm == null){
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, MasterForm);
			} 
			
			Vector vShowColumns = MasterForm.getVShowColumnsSearch();                   
			Vector vShowSearchRecs = MasterForm.getVShowSearchRecord();
			
			
			EntityM entityM = form.getEntityM();          
			if(entityM.isShowCheckBox() || entityM.isShowRadio()){
				
				
			}
			
			ModuleActionM moduleActionM =MasterUtil.getInstance().getModuleActionFromModuleActions(entityM.getEntityActions(),"SEARCH");
			
			if(vShowSearchRecs.size() == 0){
				      
				result.append("<div id=\"noData\">");
				if(form.isClickSearch()){
					result.append("<span class=\"fontdatatable1\">" + FT040_MultiLang.getInstance().displayMultiLang("SYSTEM_MESSAGE","DEFAULT_ROW_NO_DATA_FOUND","","",request) + "</span>");
				}else{
					result.append("<span class=\"fontdatatable1\">" + FT040_MultiLang.getInstance().displaysystemMessage("DEFAULT_ROW_SEARCH",request) + "</span>");
				}	
				result.append("</div>");
		   
			}else{  

					// The row size comes from the SEARCH action. A value of 0 makes the modulo
					// below throw ArithmeticException. If no SEARCH action exists, moduleActionM
					// is null and this line fails.
					int columnPerRow = moduleActionM.getResultPerRow();
				int page = MasterForm.getPage();
				int volumnPerPage = MasterForm.getVolumePerPage();
				int volumnIncrease = volumnPerPage * (page - 1);
				logger.debug("page==>"+page);
				logger.debug("volumnPerPage==>"+volumnPerPage);
				
				for(int i =0 ; i < vShowSearchRecs.size(); i++){
					HashMap hReturnData = (HashMap) vShowSearchRecs.get(i);
					logger.debug("hReturnData==>"+hReturnData);
					HashMap hKeyRecords = (HashMap)hReturnData.get("KEY");
					logger.debug("hKeyRecords==>"+hKeyRecords);
					Vector vKeys=	new Vector(hKeyRecords.keySet());
					String keyForSearch = "";          
					                                                 
					for(int j = 0; j < vKeys.size(); j++){            
						String fieldID = (String)vKeys.get(j);        
						String valueKey = (String)hKeyRecords.get(fieldID);
						keyForSearch = keyForSearch + fieldID + "="+valueKey;
						if(j < vKeys.size()-1){                                               
							keyForSearch = keyForSearch + "&"  ;                              
						}                                                         
					}                                                             
					
					// A row wrapper opens on every index divisible by columnPerRow and closes at
					// columnPerRow-1. When the record count is not a multiple of columnPerRow, the
					// last wrapper is left unclosed; for example, 7 records at 3 per row leave one
					// div open.
					if(i%columnPerRow==0){
						result.append("<div style=\"WIDTH: 100%; OVERFLOW: hidden\" >");   
					}                                        
					String temp = moduleActionM.getResultTemplate();
					if(entityM.isShowCheckBox() || entityM.isShowRadio()){

						String objType = "checkbox";
						if(entityM.isShowRadio()){

							objType = "radio";
						}
						// The replacement is wrapped in quoteReplacement because the key values
						// can contain '$' or '\', which replaceAll would otherwise read as group
						// references. The key is HTML-escaped since it lands inside a quoted
						// attribute.
						temp = temp.replaceAll("&CHECKROW",Matcher.quoteReplacement("<input type=\""+objType+"\" name=\"checkRow\" value=\""+escapeHtml(keyForSearch)+"\">"));
					}
					// The item number is continuous across pages: i + 1 + volumnPerPage * (page -
					// 1). With page 3 and 10 per page, the first record on the page shows 21. Page
					// is assumed to start at 1.
					temp = temp.replaceAll("&ITEMNO",(i+1+volumnIncrease)+"");

					String onclickEvent = "";
				              
					if(MasterForm.isSearchForUpdate()){   
						// The key is JS-escaped first and HTML-escaped second, because the value
						// sits in a JS string literal inside a double-quoted onclick attribute.
						// The browser HTML-decodes the attribute before the script runs, so this
						// order has to be kept.
						onclickEvent = "onclick=\"loadForUpdate('"+escapeHtml(escapeJs(keyForSearch))+"','"+i+"')\"" ;
					}    
					                    
					for(int j = 0; j < vShowColumns.size(); j++){            
						ModuleFieldM moduleM = (ModuleFieldM) vShowColumns.get(j);
						FT024_AccessControl.debug("# loop vAllField getFieldID:"+moduleM.getFieldID());
						FT024_AccessControl.debug("# loop vAllField isAclFlag:"+moduleM.isAclFlag());
						FT024_AccessControl.debug("# loop vAllField getAclMode:"+moduleM.getAclMode());
						// Columns flagged NO_ACCESS are skipped entirely, so their &FIELD_LABEL
						// and &FIELD_VALUE placeholders stay in the template output as literal
						// text.
						if(moduleM.isAclFlag() && "NO_ACCESS".equals(moduleM.getAclMode())){  
							FT024_AccessControl.debug("# skip column:"+moduleM.getFieldID()+" by access control");
							continue;  
						}
				  
						String headerColumn = com.master.util.MasterUtil.displayFieldName(moduleM,request);
						String strSearchResult = com.master.util.MasterUtil.getInstance().displaySearchResult(moduleM,hReturnData,MasterForm.getHAllobjects()); 
						String tagStr = "";                                      
					                                                            
						if( (strSearchResult == null) || (strSearchResult.trim().equalsIgnoreCase("") )){ 
							strSearchResult = "&nbsp;";                          
						}                                                        
						
						if(MasterForm.isSearchForUpdate()){        
							tagStr = "<span style=\"cursor: hand\" "+onclickEvent+">" + strSearchResult + "</span>";
						}else{                                                
							tagStr = "<span>" + strSearchResult + "</span>";
						}
						                                                            
						String align = "center";
						if(moduleM.getAlignment() != null && !"".equals(moduleM.getAlignment())){
							
							align = moduleM.getAlignment();
						}                                                          
						
			
						
						// Support i18n    
						temp = temp.replaceAll("&"+moduleM.getFieldID()+"_LABEL",headerColumn);   
						// Field values go through quoteReplacement for the same '$' and '\'
						// reason. The label above does not, so a translated label containing '$'
						// or '\' is read as a replacement pattern. The field ID is used as a
						// regex, so IDs with regex metacharacters would match more or less than
						// intended.
						temp = temp.replaceAll("&"+moduleM.getFieldID()+"_VALUE",Matcher.quoteReplacement(tagStr));
					}    
			
					result.append(temp);
					
					result.append("<div class=\"spaceboxbold\"></div>");  
					
					if (i % columnPerRow== columnPerRow-1) {
						result.append("</div>");
						result.append("<div style=\"height:10px;float:left;width:100%\">&nbsp;</div>");                                                                                                                                                                                                                
						 }
					
				}
			
			}                                              
		return result.toString();                                                                                                                                  
	}   
	/**
	 * This escapes the five HTML-significant characters, so the result is usable both in text and
	 * in single- or double-quoted attributes. A null input yields an empty string.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * This escapes the characters that end or break a single- or double-quoted JS string. '<' and
	 * '>' are emitted as \x3C and \x3E so that "</script>" cannot appear. A null input yields an
	 * empty string.
	 */
	private static String escapeJs(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\x3C"); break;
			case '>': sb.append("\\x3E"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * This builds a sample template using the placeholder syntax that resultHTMLByTemplate
	 * replaces: &CHECKROW, &ITEMNO, and &<FIELD_ID>_LABEL / _VALUE.
	 */
	private static String defaultTemplate() {
		
		StringBuffer result = new StringBuffer();
		result.append("<div class=\"boxResultView\">");
		result.append("<div class=\"textbox1search\">");
		result.append("\t<div class=\"boxsearch\">");
		result.append("\t\t<div class=\"componentNameDiv\">");
		result.append("&CHECKROW");
		result.append(" No. ");
		result.append("</div>");
		result.append("</div>");
		result.append("<div  class=\"componentDiv textinbox-boxbold\">");
		result.append("\t\t<div class=\"fontdatatable1\"> &ITEMNO </div>");
		result.append("</div>");
		result.append("</div>");
		// Index 0 keeps the initial CUSTOMER_ID, and indices 1 to 4 pick the other fields.
		for(int i =0; i<5; i++){
			
			String fieldId = "CUSTOMER_ID";
			switch (i) {
			case 1:
				fieldId = "CARD_NO";
				break;
			
			case 2:
				fieldId = "TNAME_DESC";
				break;
			case 3:
				fieldId = "BIRTH_DES";
				break;
			case 4:
				fieldId = "CARD_NO_TYPE";
				break;
			}
			result.append("<div class=\"textbox1search\">");
			result.append("<div class=\"boxsearch\">");
			result.append("<div class=\"componentNameDiv\">&"+fieldId+"_LABEL</div>");
			result.append("</div>");
			result.append("<div class=\"componentDiv textinbox-boxbold\">");
			result.append("\t<div class=\"fontdatatable1\">&"+fieldId+"_VALUE</div>");
			result.append("</div>");
			result.append("</div>");
		}                                                         
		result.append(" </div>");
		logger.debug("template : "+result.toString());
		return result.toString();
	}   

}
