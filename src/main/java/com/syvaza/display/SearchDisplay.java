/*
 * Builds HTML fragments for a search screen from objects kept in the HTTP session. The entity form
 * handler is stored under the session's entityID plus "_session", the module form handler under
 * the main module ID plus "_session", and a FormHandleManager under "formHandlerManager". Each
 * rendering method first looks these up, creating and storing any that are missing, and marks the
 * module handler as current. It then either walks the module's field list and lays the fields out
 * in rows by column count and field group, or walks the stored search records and emits table
 * rows. Input markup for each field comes from FT003_ProSilverObjUtil, and labels and entity names
 * come from MasterUtil.
 */
package com.syvaza.display;

import com.syvaza.feature.FT040_MultiLang;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.ModuleActionM;
import com.master.model.ModuleFieldM;
import com.master.util.CheckBoxUtil;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.log4j.Logger;

public class SearchDisplay {
	private static final transient Logger logger = Logger.getLogger(SearchDisplay.class);
	/**
	 * Shared instance handed out by getInstance; the constructor is public, so callers can also
	 * create their own instances.
	 */
	private static SearchDisplay me;
	
	/**
	 * Returns the shared instance, creating it on the first call.
	 */
	public static SearchDisplay getInstance(){
		if(me == null){
			me =new SearchDisplay();
		}
		return me;
	}
	
	public SearchDisplay(){
	
	}
	
	/**
	 * Renders the criteria inside a titled wrapper, one textbox1 div per row, sizing each row by
	 * the field's own column count rather than the module's.
	 */
	@Deprecated
	public String printCriteria(HttpServletRequest request){
		StringBuffer result = new StringBuffer();
		// If the session has no entityID, the concatenation below yields the key "null_session".
		String entityID = (String)request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		// A missing entity handler is replaced by an empty one and stored, so later requests in
		// the same session get the same object.
		if (form == null) {
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession , form);
		}
		logger.debug("form.getMainModuleID()==>"+form.getMainModuleID());
		String moduleSession = form.getMainModuleID()+"_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute
		(moduleSession);

		if (MasterForm == null) {
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession , MasterForm);
		}
		// getSession(true) creates a session if none exists; the manager is created and stored on
		// first use.
		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
		if(formHandleManager == null){
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager",formHandleManager);
		}
		// Every rendering method points the shared manager at this module's session key before
		// building markup.
		formHandleManager.setCurrentFormHandler(moduleSession);
	
		result.append("<DIV class=paddingmother>");  
		result.append("<DIV class=topictextbig>" + 
						MasterUtil.displayEntityName(form.getEntityM(),request) + 
						"</DIV>");  
		result.append("<DIV class=boxboldbelow>");   
		
		Vector vSearchCriteria = MasterForm.getVMasterModelMs();
		int visibleElementNum= vSearchCriteria.size();
		int colNum = 1;
		int previousElementGroup = 0;
		int nextFieldGroup = 0;
		String lastRowColSpan = "";
		for (int i = 0; i < visibleElementNum; i++) {
		logger.debug("i+1 : "+ (i+1) );
			// Looks ahead to the next field's group; the last field gets 0, so it counts as ending
			// its group unless its own group is 0.
			if( (i+1) !=  visibleElementNum) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vSearchCriteria.get(i+1);
				nextFieldGroup = prmModuleFieldM.getFieldGroup();
				logger.debug("nextFieldGroup : "+ nextFieldGroup);
			}else{
				nextFieldGroup = 0;
			}
			ModuleFieldM prmModuleFieldM = (ModuleFieldM) vSearchCriteria.get(i);
		    String labelNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_" + "LabelField";
			String htmlComponentNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_" + "InputField";
			String tagShow = "";
			tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request, entityID, prmModuleFieldM.getFieldID(), MasterForm, "ONE");
	
			// Hidden fields are written bare, with no wrapper, and do not advance colNum, so they
			// take no column slot in this method.
			if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
				result.append(tagShow); 
			}else {
				// A new row div opens at the first column or whenever the field group changes from
				// the previous field's.
				if (colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup()) {
					result.append("<DIV class=textbox1>");  
				}
				// When the next field is in another group and this row is not yet full, a span is
				// computed, e.g. column count 3 at colNum 1 gives 1 + (3 - 1) * 4 = 9. Here the
				// string is not inserted into the markup; being non-empty only forces the row to
				// close below.
				if (nextFieldGroup != prmModuleFieldM.getFieldGroup() && colNum != prmModuleFieldM.getColumnCount()) {
					int spanValue = 1 + ((prmModuleFieldM.getColumnCount() - colNum) * 4);
					
					lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
				}else {
					lastRowColSpan = "";
				}
		    	result.append("<DIV class=\"textbox50left\">");
			    result.append("\t<DIV class=\"componentNameDiv\" id=\""+ labelNamed + "\">" + MasterUtil.displayFieldName(prmModuleFieldM, request) + "</DIV>");
				result.append("\t<div class=\"componentDiv\" id=\""+ htmlComponentNamed + "\">");
				result.append(tagShow);
				result.append("\t</div>");
		    	result.append("</DIV>");
				previousElementGroup = prmModuleFieldM.getFieldGroup();	
				colNum++;
				// Closes the row once the columns are filled or a span was set, e.g. with column
				// count 2 the second field leaves colNum at 3, and 3 - 1 == 2 closes it; the
				// counters then reset for the next row.
				if ((colNum - 1 == prmModuleFieldM.getColumnCount()) || (! "".equalsIgnoreCase(lastRowColSpan))) {
					result.append("</DIV>");    
					previousElementGroup = 0;
					colNum = 1;	
				}
			}
		}
		
		result.append("</DIV>");      
		result.append("</DIV>");       

		return result.toString();	
	}
	
	/**
	 * Chooses which JSP renders the results: resultSearch.jsp by default, the BPM result page for
	 * entities that require a workflow with a work queue, or otherwise the path configured on the
	 * entity's SEARCH action.
	 */
	public static String getResultPage(HttpServletRequest request, PageContext pageContext) {
		String result = "resultSearch.jsp";
		ModuleActionM moduleActionM ;
		String entityID = (String)request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if (form == null) {
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession , form);
		}
		EntityM entityM = form.getEntityM();
		MasterUtil.getInstance();
		moduleActionM = MasterUtil.getModuleActionFromModuleActions(entityM.getEntityActions(), "SEARCH");
		if (entityM.isRequireWFFlag() && entityM.isWfWQ() ) {
			result = "/manual/bpm/jsp/002/bpmSearchResult.jsp";
		}else if(moduleActionM != null && null != moduleActionM.getSearchFilePath() && !"".equals(moduleActionM.getSearchFilePath())){
			String searchFilePath = moduleActionM.getSearchFilePath();
			logger.debug("searchFilePath -> " + searchFilePath);
			// Drops the first path segment, e.g. "/app/x/y.jsp": indexOf("/", 1) is 4, giving
			// "/x/y.jsp".
			String manualUrlPath = searchFilePath.substring(searchFilePath.indexOf("/", 1));
			// The trimmed path is also exposed to the page as manualUrlPath.
			pageContext.setAttribute("manualUrlPath", manualUrlPath);
			result = manualUrlPath;
		}
		return result;
	}
	/**
	 * Renders criteria rows with Bootstrap grid classes. The module's column count is capped at 3,
	 * fields with no ACL access are hidden by inline style, merged fields take a whole row, and
	 * question fields get their answer on a separate line below the label.
	 */
	public String getSearchCriteriaBox(HttpServletRequest request){
		logger.debug("******* getSearchCriteriaBox *********");
		logger.debug("**************************************");
		StringBuffer result = new StringBuffer();
		StringBuffer hiddenField = new StringBuffer();
		StringBuffer boxLeft = new StringBuffer();
		StringBuffer boxRight = new StringBuffer();
		StringBuffer boxThree = new StringBuffer();
		StringBuffer temp = new StringBuffer();
		boolean isThreeBox = false;
		int leftCount = 2;
		int rightCount = 2;
		int boxThreeCount = 2;
		int allBlock = 0;
		
		String entityID = (String)request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if (form == null) {
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession , form);
		}
		String moduleSession = form.getMainModuleID()+"_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute
		(moduleSession);
		logger.info("MasterForm="+MasterForm);
		
		if (MasterForm == null) {
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession , MasterForm);
		}
		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
		if(formHandleManager == null){
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager",formHandleManager);
		}
		formHandleManager.setCurrentFormHandler(moduleSession);
		
		Vector vSearchCriteria = MasterForm.getVMasterModelMs();
		logger.info("vSearchCriteria="+vSearchCriteria);
		
		int visibleElementNum= vSearchCriteria.size();
		int colNum = 1;
		int previousElementGroup = 0;
		int nextFieldGroup = 0;
		String lastRowColSpan = "";
		HashMap longLabelRow =new HashMap();
		int rowNum = 0;
		Vector vResult = MasterForm.getVMasterModelMs();
		Vector vAllDependencys = new Vector();
		int voidBlock = 2;
		HashMap longLabelOneRow =new HashMap();
		HashMap questionaireRow =new HashMap();
		String module = form.getMainModuleID();
		boolean rowHidden = false;
		logger.debug("visibleElementNum2>>>>>>>"+visibleElementNum);
		for (int i = 0; i < visibleElementNum; i++) {
			if( (i+1) !=  visibleElementNum) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult.get(i+1);
				nextFieldGroup = prmModuleFieldM.getFieldGroup();
			}else{
				nextFieldGroup = 0;
			}
			ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult.get(i);
			// Fields with the ACL flag and mode NO_ACCESS are still rendered, but hidden with
			// display:none, so their inputs stay in the page.
			String styleDIVNoAccess = prmModuleFieldM.isAclFlag() && "NO_ACCESS".equals(prmModuleFieldM.getAclMode())?"style='display:none !important;'":"";
		    String labelNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_" + "LabelField";
			String htmlComponentNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_" + "InputField";
			String tagShow = "";
			tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request, entityID, prmModuleFieldM.getFieldID(), MasterForm, "ONE");
			if ((prmModuleFieldM.getVDependencyFields()).size()>0) {
				vAllDependencys.addElement(prmModuleFieldM);
			}
			// Recomputed for each field because a merged field overwrites it for its own
			// iteration; the cap keeps widths within the three grid layouts used below.
			int fixedColumnCount = MasterForm.getModuleM().getColumnCount();
			if (fixedColumnCount >3) {
				fixedColumnCount = 3;
			}
			// HD and PIC fields are written bare. If one starts a row, rowHidden is set instead of
			// opening a row div, and the next visible field opens it. colNum still advances for
			// them, because the increment sits after the branch.
			if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) || "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
				if (colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup()) {
					rowHidden = true;
				}
				// This span uses the module's uncapped column count, while visible fields use the
				// capped value; only whether the string is empty affects row closing.
				if (nextFieldGroup != prmModuleFieldM.getFieldGroup() && colNum != fixedColumnCount) {
					int spanValue = 1 + ((MasterForm.getModuleM().getColumnCount() - colNum) * 4);
					
					lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
				}else {
					lastRowColSpan = "";
				
				}
				result.append(tagShow);
				
			}else {
				// rowHidden makes the first visible field after a hidden row start open the row
				// div that the hidden field skipped.
				if (colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup() || rowHidden) {
					result.append("<div class=\"textbox1\" id=\""+module+"boxField_"+rowNum+"\">"); 
				}
				rowHidden = false;
				boolean oneFieldOneRow = false;
				// A merged field restores the uncapped module column count and always goes through
				// the one-field-per-row branch.
				if (prmModuleFieldM.isMergeFlag()) {
					fixedColumnCount = MasterForm.getModuleM().getColumnCount();
					oneFieldOneRow = true;
					
				}
				// Same look-ahead span as for hidden fields, e.g. 3 columns at colNum 2 gives 1 +
				// (3 - 2) * 4 = 5. It also switches the last field of a short group to the one-row
				// branch.
				if (nextFieldGroup != prmModuleFieldM.getFieldGroup() && colNum != fixedColumnCount) {
					int spanValue = 1 + ((fixedColumnCount - colNum) * 4);
					
					lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
					oneFieldOneRow = true;
				}else {
					lastRowColSpan = "";
					
				}
				
				logger.debug("columnCount2 :"+fixedColumnCount);
				logger.debug("oneFieldOneRow2 : "+oneFieldOneRow);
				logger.debug("colNum2 : "+ colNum);
				
				if (oneFieldOneRow == false) {
					
					// Width class depends on the capped column count: half width for 1 or 2
					// columns, third width for 3. The ids carry rowNum, so each row's boxes can be
					// addressed separately.
					if (fixedColumnCount <= 2) {
						result.append("<div class=\"col-xs-12 col-sm-6 textbox50\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">"); 
					}else {
						result.append("<div class=\"col-xs-12 col-sm-4 textbox30\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">"); 
					}
					
					String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
					// Labels over 17 characters are recorded per row; integer division truncates
					// before Math.round, so a 40-character label stores "2".
					if (label.length() > 17) {
						int labelMul = Math.round(label.length()/17);
						longLabelRow.put(rowNum, labelMul+"");
					}
					logger.debug("label : "+ label );
					result.append("<div class=\"componentSelect\" ></div>");
					result.append("<div class=\"componentNameDiv\" id=\""+ labelNamed + "\" >");
					result.append(label+""+MasterUtil.displayManDate(prmModuleFieldM));
				    result.append("</div>");
					result.append("\t<div class=\"componentDiv \" id=\""+ htmlComponentNamed + "\" >");
					result.append(tagShow); 
			        result.append("</div>");
			        result.append("</div>");
				}else {
					// Width in the one-row branch: merged fields and single-column modules get
					// full width with a boxRight_ id, 2 columns get half, and 3 or more get a
					// third.
					if (prmModuleFieldM.isMergeFlag()) {
						result.append("<div class=\"col-xs-12 textbox100\" id=\""+module+"boxRight_"+rowNum+"\" "+styleDIVNoAccess+">"); 
					}else if (fixedColumnCount == 1) {
						result.append("<div class=\"col-xs-12 textbox100\" id=\""+module+"boxRight_"+rowNum+"\" "+styleDIVNoAccess+">"); 
					}else if (fixedColumnCount == 2) {
						result.append("<div class=\"col-xs-12 col-sm-6 textbox50\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">"); 
					}else {
						result.append("<div class=\"col-xs-12 col-sm-4 textbox30\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">"); 
					}
					result.append("<div class=\"componentSelect\" ></div>");
					result.append("<div class=\"componentNameDiv\" id=\""+ labelNamed + "\" >");
					String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
					// Question labels use a 150-character threshold instead of 17, e.g. 320
					// characters stores "2"; their label ids are also recorded in questionaireRow.
					if (prmModuleFieldM.isQuestionFlag()) {
						
						questionaireRow.put(labelNamed, labelNamed);
						if (label.length() > 150) {
							int labelMul = Math.round(label.length()/150);
							longLabelOneRow.put(rowNum, labelMul+"");
						}
					}else{
						if (label.length() > 17) {
							int labelMul = Math.round(label.length()/17);
							longLabelOneRow.put(rowNum, labelMul+"");
						}
					}
					result.append(label+""+MasterUtil.displayManDate(prmModuleFieldM));
				    result.append("</div>");
					// For question fields the field div closes after the label and an ansField_
					// textbox1 div opens, so the input that follows sits on its own line; the two
					// closing tags after the input close the input div and this answer div.
					if (prmModuleFieldM.isQuestionFlag()) {
						result.append("</div>");
						result.append("<div class=\"textbox1\" id=\""+module+"ansField_"+rowNum+"\">"); 
						result.append("<div class=\"componentSelect\" ></div>");	
					}
					result.append("\t<div class=\"componentDiv \" id=\""+ htmlComponentNamed + "\" >");
					result.append(tagShow); 
			        result.append("</div>");
			        result.append("</div>");
				}
			}
			// Row end: fixed column count reached or a span set. The row div is closed only if one
			// was opened; rowNum advances so the next row's ids differ.
			previousElementGroup = prmModuleFieldM.getFieldGroup();
			colNum++;
			if ((colNum - 1 == fixedColumnCount) || (! "".equalsIgnoreCase(lastRowColSpan))) {
				if (rowHidden == false) {
					result.append("</div>");
				}
				previousElementGroup = 0;
				colNum = 1;	
				voidBlock--;
				allBlock++;
				rowNum++;
				rowHidden = false;
			}
		}
		
		return result.toString();	
	} 
	/**
	 * Responsive variant of getSearchCriteriaBox. It uses displayTagDivThemeResponsive, wraps each
	 * field in field-padding with a col-sm-2 label and col-sm-10 input, takes the column count
	 * from the module's cached criteria, and does not count hidden fields as columns.
	 */
	public String getResponsiveSearchCriteriaBox(HttpServletRequest request){
		logger.debug("******* getSearchCriteriaBox *********");
		logger.debug("**************************************");
		StringBuffer result = new StringBuffer();
		StringBuffer hiddenField = new StringBuffer();
		StringBuffer boxLeft = new StringBuffer();
		StringBuffer boxRight = new StringBuffer();
		StringBuffer boxThree = new StringBuffer();
		StringBuffer temp = new StringBuffer();
		boolean isThreeBox = false;
		int leftCount = 2;
		int rightCount = 2;
		int boxThreeCount = 2;
		int allBlock = 0;
		
		String entityID = (String)request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if (form == null) {
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession , form);
		}
		String moduleSession = form.getMainModuleID()+"_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute
		(moduleSession);
		logger.info("MasterForm="+MasterForm);
		
		if (MasterForm == null) {
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession , MasterForm);
		}
		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
		if(formHandleManager == null){
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager",formHandleManager);
		}
		formHandleManager.setCurrentFormHandler(moduleSession);
		
		Vector vSearchCriteria = MasterForm.getVMasterModelMs();
		logger.info("vSearchCriteria="+vSearchCriteria);
		
		int visibleElementNum= vSearchCriteria.size();
		int colNum = 1;
		int previousElementGroup = 0;
		int nextFieldGroup = 0;
		String lastRowColSpan = "";
		HashMap longLabelRow =new HashMap();
		int rowNum = 0;
		Vector vResult = MasterForm.getVMasterModelMs();
		Vector vAllDependencys = new Vector();
		int voidBlock = 2;
		HashMap longLabelOneRow =new HashMap();
		HashMap questionaireRow =new HashMap();
		String module = form.getMainModuleID();
		boolean rowHidden = false;
		logger.debug("visibleElementNum2>>>>>>>"+visibleElementNum);
		for (int i = 0; i < visibleElementNum; i++) {
			if( (i+1) !=  visibleElementNum) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult.get(i+1);
				nextFieldGroup = prmModuleFieldM.getFieldGroup();
			}else{
				nextFieldGroup = 0;
			}
			ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult.get(i);
			String styleDIVNoAccess = prmModuleFieldM.isAclFlag() && "NO_ACCESS".equals(prmModuleFieldM.getAclMode())?"style='display:none !important;'":"";
		    String labelNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_" + "LabelField";
			String htmlComponentNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_" + "InputField";
			String tagShow = "";
			tagShow = FT003_ProSilverObjUtil.displayTagDivThemeResponsive(request, entityID, prmModuleFieldM.getFieldID(), MasterForm, "ONE");
			if ((prmModuleFieldM.getVDependencyFields()).size()>0) {
				vAllDependencys.addElement(prmModuleFieldM);
			}
			// widest column count among the module's cached search criteria, capped at 3
			int fixedColumnCount = MasterForm.getModuleM().getColumnCount();
			String moduleID = MasterForm.getModuleM().getModuleID();
			// Cached criteria keyed by module ID; when none are cached the module's own column
			// count is used alone before the cap.
			Vector<ModuleFieldM> vModuleFieldM = (Vector) MasterCacheUtil.hSearchCriteria.get(moduleID);
			if(vModuleFieldM != null){
				for(ModuleFieldM mfieldM : vModuleFieldM){
					if(fixedColumnCount <  mfieldM.getColumnCount()){
						fixedColumnCount = mfieldM.getColumnCount();
					}
				}
			}
			logger.debug("fixedColumnCount>>>>>>>"+fixedColumnCount);
			if (fixedColumnCount >3) {
				fixedColumnCount = 3;
			}
			// Unlike getSearchCriteriaBox, colNum is advanced only in the visible-field branch, so
			// HD and PIC fields take no column slot here.
			if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) || "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
				if (colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup()) {
					rowHidden = true;
				}
				if (nextFieldGroup != prmModuleFieldM.getFieldGroup() && colNum != fixedColumnCount) {
					int spanValue = 1 + ((MasterForm.getModuleM().getColumnCount() - colNum) * 4);
					
					lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
				}else {
					lastRowColSpan = "";
				
				}
				result.append(tagShow);
				
			}else {
				if (colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup() || rowHidden) {
					result.append("<div class=\"form-group-sm textbox1\" id=\""+module+"boxField_"+rowNum+"\">"); 
				}
				rowHidden = false;
				boolean oneFieldOneRow = false;
				if (prmModuleFieldM.isMergeFlag()) {
					fixedColumnCount = MasterForm.getModuleM().getColumnCount();
					oneFieldOneRow = true;
					
				}
				if (nextFieldGroup != prmModuleFieldM.getFieldGroup() && colNum != fixedColumnCount) {
					int spanValue = 1 + ((fixedColumnCount - colNum) * 4);
					
					lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
					oneFieldOneRow = true;
				}else {
					lastRowColSpan = "";
					
				}
				
				logger.debug("columnCount2 :"+fixedColumnCount);
				logger.debug("oneFieldOneRow2 : "+oneFieldOneRow);
				logger.debug("colNum2 : "+ colNum);
				                           
				// Opens field-padding, the column div, the label div and the input div; the three
				// closing tags after the input close the input, column and padding divs in that
				// order.
				if (oneFieldOneRow == false) {
					result.append("<div class=\"field-padding\">");
					if (fixedColumnCount <= 2) {
						result.append("<div class=\"col-xs-12 col-sm-6\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">"); 
					}else {
						result.append("<div class=\"col-xs-12 col-sm-4\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">"); 
					}
					
					// Same long-label record as in getSearchCriteriaBox: a 40-character label
					// stores "2" under the current row.
					String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
					if (label.length() > 17) {
						int labelMul = Math.round(label.length()/17);
						longLabelRow.put(rowNum, labelMul+"");
					}
					logger.debug("label : "+ label );
					result.append("<div class=\"col-sm-2\" id=\""+ labelNamed + "\" >");
					result.append("<label>");
					result.append(label+""+MasterUtil.displayManDate(prmModuleFieldM));
				    result.append("</label>");
				    result.append("</div>");
					result.append("\t<div class=\"col-sm-10 margintable \" id=\""+ htmlComponentNamed + "\" >");							
					result.append(tagShow);								
			        result.append("</div>");
			        result.append("</div>");
			        result.append("</div>");
				}else {
					result.append("<div class=\"field-padding\">");
					// Same width selection as the non-responsive one-row branch, with
					// textbox50/textbox30 dropped for 2 and 3 columns.
					if (prmModuleFieldM.isMergeFlag()) {
						result.append("<div class=\"col-xs-12 textbox100\" id=\""+module+"boxRight_"+rowNum+"\" "+styleDIVNoAccess+">"); 
					}else if (fixedColumnCount == 1) {
						result.append("<div class=\"col-xs-12 textbox100\" id=\""+module+"boxRight_"+rowNum+"\" "+styleDIVNoAccess+">"); 
					}else if (fixedColumnCount == 2) {
						result.append("<div class=\"col-xs-12 col-sm-6\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">"); 
					}else {
						result.append("<div class=\"col-xs-12 col-sm-4\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">"); 
					}
					result.append("<div class=\"col-sm-2\" id=\""+ labelNamed + "\" ><label>");
					String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
					if (prmModuleFieldM.isQuestionFlag()) {
						
						questionaireRow.put(labelNamed, labelNamed);
						if (label.length() > 150) {
							int labelMul = Math.round(label.length()/150);
							longLabelOneRow.put(rowNum, labelMul+"");
						}
					}else{
						if (label.length() > 17) {
							int labelMul = Math.round(label.length()/17);
							longLabelOneRow.put(rowNum, labelMul+"");
						}
					}
					result.append(label+""+MasterUtil.displayManDate(prmModuleFieldM));
				    result.append("</label></div>");
					// For question fields the column div closes after the label and an ansField_
					// div holds the input; the three closing tags then close the input div, the
					// answer div and field-padding.
					if (prmModuleFieldM.isQuestionFlag()) {
						result.append("</div>");
						result.append("<div class=\"textbox1\" id=\""+module+"ansField_"+rowNum+"\">"); 
					}
					result.append("\t<div class=\"col-sm-10 margintable\" id=\""+ htmlComponentNamed + "\" >");
					result.append(tagShow); 
			        result.append("</div>");
			        result.append("</div>");
			        result.append("</div>");
				}
				// Advancing only here keeps hidden fields from filling a column.
				colNum++;
			}
			previousElementGroup = prmModuleFieldM.getFieldGroup();
			
			// The row-close check still runs after hidden fields, so a hidden field that sets a
			// span can end the row; no div is closed if the row was never opened.
			if ((colNum - 1 == fixedColumnCount) || (! "".equalsIgnoreCase(lastRowColSpan))) {
				if (rowHidden == false) {
					result.append("</div>");
				}
				previousElementGroup = 0;
				colNum = 1;	
				voidBlock--;
				allBlock++;
				rowNum++;
				rowHidden = false;
			}
		}

		return result.toString();	
	}

	/**
	 * Returns the display name of the session's entity, creating and storing an empty entity
	 * handler first if none exists.
	 */
	public String getEntityName(HttpServletRequest request){
		StringBuffer result = new StringBuffer();
		String entityID = (String)request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if (form == null) {
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession , form);
		}
		return MasterUtil.displayEntityName(form.getEntityM(),request);
	}
	
	
	/**
	 * Emits table rows for the current page of search results. Each row has an optional selection
	 * cell, a running line number and one cell per configured result column; when a search was
	 * clicked and nothing came back, a single "no data" row is emitted instead.
	 */
	public static String resultTable005(HttpServletRequest request) {
		StringBuffer result = new StringBuffer();
		String entityID = (String)request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";
		logger.debug("entitySession==>"+entitySession);
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if (form == null) {
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession , form);
		}
		
		String moduleSession = form.getMainModuleID()+"_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute
		(moduleSession);
		
		logger.debug("MasterForm==>"+MasterForm);
		if (MasterForm == null) {
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession , MasterForm);
		}
		
		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
		if(formHandleManager == null){
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager",formHandleManager);
		}
		formHandleManager.setCurrentFormHandler(moduleSession);
		
	    Vector vShowColumns = MasterForm.getVShowColumnsSearch();
		logger.debug("vShowColumns==>"+vShowColumns);
	    Vector vShowSearchRecs = MasterForm.getVShowSearchRecord() ;
	    EntityM entityM = form.getEntityM();
	    // The message cell spans every column: one for the selection box if shown, one per result
	    // column, plus one for the line number, e.g. checkbox and 5 columns give 7.
	    if (vShowSearchRecs.size() == 0 && form.isClickSearch()) {
			result.append("<tr class=\"ROW\">");
			int allColumn = 0;
			if (entityM.isShowCheckBox() || entityM.isShowRadio())allColumn++;
			allColumn = allColumn +vShowColumns.size()+1;
			result.append("<td colspan = \""+allColumn+"\" align =\"center\">");
			result.append("<span>"+FT040_MultiLang.getInstance().displayMultiLang("SYSTEM_MESSAGE", "DEFAULT_ROW_NO_DATA_FOUND", "", "",  request)+"</span>");
			result.append("</td>");
			result.append("</tr>");
	    }
	    
	    // Each record is a map whose "KEY" entry maps key field IDs to values; these are joined as
	    // fieldID=value pairs separated by "&", in the HashMap's iteration order, e.g.
	    // "ID=5&TYPE=A".
	    for(int i = 0 ;i < vShowSearchRecs.size() ;i++){
	    	HashMap hReturnData = (HashMap)vShowSearchRecs.get(i);
	    	logger.debug("hReturnData==>"+hReturnData);
	    	HashMap hKeyRecords = (HashMap) hReturnData.get("KEY");
	    	logger.debug("hKeyRecords==>"+hKeyRecords);
	    	Vector vKeys = new Vector(hKeyRecords.keySet());
	    	String keyForSearch = "";
	    	for(int j = 0 ;j < vKeys.size() ; j++){
	    		 String fieldID = (String)vKeys.get(j);
	    		 String valueKey = (String)hKeyRecords.get(fieldID);
	    		 keyForSearch +=fieldID+"="+valueKey;
	    		 if(j<vKeys.size()-1){
	    			 keyForSearch+="&";
	    		 }
	    	}
	    	
	    	String onclickEvent = "";
	    	// In update mode each cell links to loadForUpdate with the key and row index. The key
	    	// is escaped for a single-quoted JS string first, then for the double-quoted onclick
	    	// attribute that contains it, and the row swaps classes on hover.
	    	if (MasterForm.isSearchForUpdate()) {
				onclickEvent = "onclick=\"loadForUpdate('" +escapeHtmlAttribute(escapeJsString(keyForSearch))+"'"+",'"+ i + "')\"";
				// Rows alternate ROW and ROW_ALT by even and odd index, and onmouseout restores
				// the row's own class.
				result.append("<tr class=\"" + ((i%2==0)?"ROW":"ROW_ALT") + "\" " +"onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"" + ((i%2==0)?"this.className='ROW'":"this.className='ROW_ALT'")  + "\">");
			}else{
				result.append("<tr class=\"" + ((i%2==0)?"ROW":"ROW_ALT") + "\">");
			}
	    	
	    	// The selection column is a radio when the radio flag is set, otherwise a checkbox; it
	    	// is pre-checked when CheckBoxUtil reports the key as selected for the main module.
	    	if(entityM.isShowCheckBox() || entityM.isShowRadio()){
	    		String objType = "checkbox";
	    		if(entityM.isShowRadio()){
	    			objType = "radio";
	    		}
	    		String checked = "";
	    		if(CheckBoxUtil.isChecked(form.getMainModuleID(),keyForSearch, request)){
		    		checked = "checked";
		    	}
				result.append("<td width=\"3%\" align=\"center\" ><input type=\""+objType+"\" name=\"deleteRow\" " + checked +
				 " value=\""+escapeHtmlAttribute(keyForSearch)+"\" onclick=\"checkList()\"></td>");
	    	}
	    	
			// Running number across pages: volumePerPage * page - volumePerPage + (i + 1), e.g. 20
			// per page on page 3 with i = 0 gives 60 - 20 + 1 = 41.
			int lineNumber = MasterForm.getVolumePerPage() * MasterForm.getPage() - MasterForm.getVolumePerPage() + (i + 1);
			result.append("<td width =\"4%\" align=\"center\"  height=\"19\" class=\"bu2\" >" + lineNumber + "</td>");
			
	    	for(int j = 0 ;j < vShowColumns.size() ; j++){
	    		ModuleFieldM moduleM = (ModuleFieldM)vShowColumns.get(j);
	    		MasterUtil.getInstance();
	    		// Cell text is formatted from the record using the form's object map; blank or
	    		// whitespace-only results become a non-breaking space.
	    		String strSearchResult = MasterUtil.displaySearchResult(moduleM, hReturnData, MasterForm.getHAllobjects());
	    		String tagStr = "";
	    		String alignment = moduleM.getAlignment();
	    		// Columns without a configured alignment are centered.
	    		if(alignment == null || "".equals(alignment)){
	    			alignment = "center";
	    		}
	    		if (strSearchResult == null || strSearchResult.trim().equalsIgnoreCase("")) {
	    			strSearchResult = "&nbsp;";
				}
	    		if (MasterForm.isSearchForUpdate()) {
	    			tagStr = "<a href=\"#\"" + onclickEvent + ">" + strSearchResult  + "</a>";
				}else {
					tagStr = "<span>"+strSearchResult +"</span>";
				}
	    		// The cell class combines module and field ID, and the inner div id is
	    		// fieldID_rowIndex, so each cell can be addressed individually.
	    		result.append("<td align=\""+alignment+"\" class=\"bu2 "+moduleM.getModuleID()+"_"+moduleM.getFieldID()+"_col\"><div id=\""+moduleM.getFieldID()+"_"+i+"\">" + tagStr + "</div></td>");
	    		
	    	}
	    	result.append("</tr>");
	    }
	    
	    return result.toString();
	}
	
	/**
	 * Replaces the five HTML-significant characters with entities one character at a time, so
	 * output is never escaped twice, e.g. "a=1&b=2" becomes "a=1&amp;b=2"; null gives "".
	 */
	private static String escapeHtmlAttribute(String value) {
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
	 * Escapes backslash, both quotes, CR and LF for a JS string literal, and writes < and > as
	 * \x3C and \x3E, e.g. "O'Neil" becomes "O\'Neil"; null gives "".
	 */
	private static String escapeJsString(String value) {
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
	 * Returns HTML plus a jQuery script rather than JSON. Fields are distributed by column into
	 * left, right and third boxes, hidden fields are appended after the boxes, and the script
	 * sizes the container from the row count and long labels.
	 */
	public String getSearchCriteriaBoxJSON(HttpServletRequest request){
		logger.debug("******* getSearchCriteriaBox *********");
		logger.debug("******* ******************** Pallas *********");
		StringBuffer result = new StringBuffer();
		StringBuffer hiddenField = new StringBuffer();
		StringBuffer boxLeft = new StringBuffer();
		StringBuffer boxRight = new StringBuffer();
		StringBuffer boxThree = new StringBuffer();
		StringBuffer temp = new StringBuffer();
		boolean isThreeBox = false;
		int leftCount = 2;
		int rightCount = 2;
		int boxThreeCount = 2;
		int allBlock = 0;
		
		String entityID = (String)request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if (form == null) {
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession , form);
		}
		String moduleSession = form.getMainModuleID()+"_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute
		(moduleSession);
		if (MasterForm == null) {
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession , MasterForm);
		}
		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
		if(formHandleManager == null){
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager",formHandleManager);
		}
		formHandleManager.setCurrentFormHandler(moduleSession);
		
		Vector vSearchCriteria = MasterForm.getVMasterModelMs();
		int visibleElementNum= vSearchCriteria.size();
		int colNum = 1;
		int previousElementGroup = 0;
		int nextFieldGroup = 0;
		String lastRowColSpan = "";
		HashMap longLabelRow =new HashMap();
		int rowNum = 0;
		for (int i = 0; i < visibleElementNum; i++) {
			if( (i+1) !=  visibleElementNum) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vSearchCriteria.get(i+1);
				nextFieldGroup = prmModuleFieldM.getFieldGroup();
			}else{
				nextFieldGroup = 0;
			}
			ModuleFieldM prmModuleFieldM = (ModuleFieldM) vSearchCriteria.get(i);
			String styleDIVNoAccess = prmModuleFieldM.isAclFlag() && "NO_ACCESS".equals(prmModuleFieldM.getAclMode())?"style='display:none !important;'":"";
		    String labelNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_" + "LabelField";
			String htmlComponentNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_" + "InputField";
			String tagShow = "";
			tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request, entityID, prmModuleFieldM.getFieldID(), MasterForm, "ONE");
			// Hidden fields are collected separately and written after all boxes, so they never
			// take a column.
			if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
				hiddenField.append(tagShow);
			}else {
				if (colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup()) {
				}
				// The span multiplier here is 3; as elsewhere, only whether the string is empty
				// matters, since it ends the row.
				if (nextFieldGroup != prmModuleFieldM.getFieldGroup() && colNum != prmModuleFieldM.getColumnCount()) {
					int spanValue = 1 + ((prmModuleFieldM.getColumnCount() - colNum) * 3);
					
					lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
				}else {
					lastRowColSpan = "";
				}
				temp.delete(0, temp.length()); // for reuse after append to one of box 
				// Box ids combine the column position with rowNum, and the script below looks up
				// boxLeft_, boxRight_ and boxThree_ ids by row.
				String boxId = "boxThree_"+rowNum;
				if (colNum == 1) {
					boxId = "boxLeft_"+rowNum;
				}else if (colNum == 2) {
					boxId= "boxRight_"+rowNum;
				}

				temp.append("<div class=\"textbox1search\">");
				String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
				// Here the row index itself is stored, and the map is used only for its keys and
				// size in the script.
				if (label.length() > 17) {
					longLabelRow.put(rowNum, rowNum);
				}
				temp.append("<div class=\"boxsearch\" id=\""+boxId+"\">");
				temp.append("<div class=\"componentSelect\" ></div>");
				temp.append("<div class=\"componentNameDiv\" id=\""+ labelNamed + "\">" + label + "</div>");
				temp.append("</div>");
				
				temp.append("<div class=\"componentDiv\" id=\""+ htmlComponentNamed + "\">"+tagShow);
				temp.append("</div>");
				temp.append("</div>");
				// Columns 1, 2 and 3 append to the left, right and third boxes respectively, and
				// each count drops by one per field appended.
				if (colNum == 1) {
					boxLeft.append(temp.toString());
					leftCount--;
				}else if (colNum == 2) {
					boxRight.append(temp.toString());
					rightCount--;
				}else if (colNum == 3) {
					// Any field reaching the third column turns on the third box and the 30% width
					// rule in the script.
					isThreeBox = true;
					boxThree.append(temp.toString());
					boxThreeCount--;
				}
				
			
				previousElementGroup = prmModuleFieldM.getFieldGroup();	
				colNum++;
				// The row ends when the field's column count is reached or a span was set;
				// allBlock counts rows for the height calculation.
				if ((colNum - 1 == prmModuleFieldM.getColumnCount()) || (! "".equalsIgnoreCase(lastRowColSpan))) {
					previousElementGroup = 0;
					colNum = 1;	
					allBlock++;
					rowNum++;
				}
			}
		}
		
		result.append("<div class=\"boxbold2\" id=\""+form.getMainModuleID()+"MG\">4");    
		result.append(boxLeft.toString());
		// Each box starts with a count of 2, so a box with fewer than two fields is padded with
		// empty placeholders up to two; a box with more gets none.
		for (;leftCount >0;leftCount--) {	
			result.append("<div class=\"textbox1search\">");
			result.append("<div class=\"boxsearch\">");
			result.append("<div class=\"componentNameDiv-boxsearch\"></div>");
		    result.append("</div>");
		    
			result.append("<div class=\"componentDiv-boxsearch\">");
			result.append("</div>");
	        result.append("</div>");
	    	result.append("</div>");
		}
		result.append("</div>");
		result.append("<div class=\"spaceboxbold\"></div><!--this line is the space between each boxs-->");
		
		result.append("<div class=\"boxbold2\">");
		result.append(boxRight.toString());
		for (;rightCount >0;rightCount--) {
			result.append("<div class=\"textbox1search\">");
			result.append("<div class=\"boxsearch\">");
			result.append("<div class=\"componentNameDiv-boxsearch\"></div>");
		    result.append("</div>");
		    
			result.append("<div class=\"componentDiv-boxsearch\">");
			result.append("</div>");
	        result.append("</div>");
	    	result.append("</div>");
		}
		result.append("</div>");
		if(isThreeBox){
			result.append("<div class=\"spaceboxbold\"></div><!--this line is the space between each boxs-->");
			result.append("<div class=\"boxbold2\">");
			result.append(boxThree.toString());
			for (;boxThreeCount >0;boxThreeCount--) {
				result.append("<div class=\"textbox1search\">");
				result.append("<div class=\"boxsearch\">");
				result.append("<div class=\"componentNameDiv-boxsearch\"></div>");
			    result.append("</div>");
			    
				result.append("<div class=\"componentDiv-boxsearch\">");
				result.append("</div>");
		        result.append("</div>");
		    	result.append("</div>");
			}
			result.append("</div>");
		}
		// Hidden inputs follow the visible boxes.
		result.append(hiddenField.toString());

		// Container height is 130px, plus 30px per row beyond two, plus 10px per long-label row,
		// e.g. 4 rows with one long label gives 130 + 60 + 10 = 200.
		int gridHeight = 130;
		if (allBlock>2) {
			gridHeight+=(allBlock-2)*30;
		}
		gridHeight+=longLabelRow.size()*10;
		
		result.append("<script language=\"javascript\">");
		result.append("$(document).ready( function() {");
		result.append("$('.content-center-search').css('height','"+gridHeight+"px');"); 
		// Each row holding a long label has its boxes set to 30px high, with the third box
		// included only when it exists.
		for (Object key : longLabelRow.keySet()) {
			result.append("$('#boxLeft_"+key+"').css('height','30px');");
			result.append("$('#boxRight_"+key+"').css('height','30px');");
			if (isThreeBox) 
				result.append("$('#boxThree_"+key+"').css('height','30px');");
		}
		// With three boxes, each bold box is set to 30% width.
		if (isThreeBox) 
			result.append("$('.boxbold2').css('width','30%');");
		result.append("});");
		result.append("</script>");
		logger.debug(" gridHeight : "+ gridHeight);
		return result.toString();
	}
	
	
}
