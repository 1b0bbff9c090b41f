/*
 * Builds the HTML for one module's fields, using form state kept in the HTTP session. The
 * constructor reads the entity ID and module name from the session. It finds or creates the
 * module's MasterFormHandler and the shared FormHandleManager, and marks the module's handler as
 * current. Both render methods walk the module's field list in order and pack fields into rows of
 * up to three columns, split by field group. They wrap each label and rendered input tag in column
 * divs and append dependency JavaScript. Only oneModuleFieldHTML adds a jQuery ready script that
 * sizes long-label rows and question labels.
 */
package com.syvaza.display;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ModuleOneDisplay {
	
	private static final transient Logger logger = Logger.getLogger(ModuleOneDisplay.class);
	/**
	 * Request from construction; isGrid reads its parameters and getCustomStyle re-reads its
	 * session on every call.
	 */
	private HttpServletRequest request;

	/**
	 * Looked up under the key entityID + "_session"; both render methods dereference it, so that
	 * session attribute must exist before they run.
	 */
	private EntityFormHandler entityForm;
	private MasterFormHandler MasterForm;
	private String entityID;
	private String module;

	public ModuleOneDisplay(HttpServletRequest request) {
		this.request = request;
		this.entityID = (String) request.getSession().getAttribute("entityID");
		entityForm = (EntityFormHandler) request.getSession().getAttribute(this.entityID + "_session");
		module = (String) request.getSession().getAttribute("module");
		// Session key of the module's form handler, e.g. module "CUST" gives "CUST_session"; the
		// same string is registered with the FormHandleManager below.
		String moduleSession = module + "_session";
		MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		// With no stored handler, an empty one is stored so later requests in this session reuse
		// the same instance.
		if (MasterForm == null){
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, MasterForm);
		}
		
		// getSession(true) creates a session if none exists, so the manager lookup itself does not
		// fail on a new session.
		FormHandleManager formHandleManager = (FormHandleManager)request.getSession(true).getAttribute("formHandlerManager");
		if (formHandleManager == null){
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
		}
		
		formHandleManager.setCurrentFormHandler(moduleSession);
	}

	/**
	 * Walks the module's fields once and builds one row div per group of columns. Fields of type
	 * HD and PIC are written bare, without a box. The markup ends with filler rows, the dependency
	 * script and a ready handler that adjusts sizes.
	 */
	public String oneModuleFieldHTML() {
		StringBuffer result = new StringBuffer();
		logger.debug("<<<<    Dorin    >>>>>>>");
		// Fields in display order; the loop below looks one element ahead to detect where a field
		// group ends.
		Vector vResult = MasterForm.getVMasterModelMs();
		Vector vAllDependencys = new Vector();

		int visibleElementNum = vResult.size();
		// colNum is the 1-based slot within the current row; previousElementGroup resets to 0 at
		// each row end so the next field opens a new row div.
		int colNum = 1;
		int previousElementGroup = 0;
		int nextFieldGroup = 0;
		// A non-empty value means the current field ends its group before the row is full; it is
		// tested only when deciding whether to close the row.
		String lastRowColSpan = "";
		// voidBlock starts at 2 and drops once per closed row; allBlock counts closed rows for the
		// height estimate.
		int voidBlock = 2;
		int allBlock = 0;
		
		// Row number to label-length multiplier (as a String) for multi-column rows and for
		// single-field rows; question labels are keyed by their element ID.
		HashMap longLabelRow = new HashMap();
		HashMap longLabelOneRow = new HashMap();
		HashMap questionaireRow = new HashMap();
		
		// The entity's actions for the current mode may name a ProcessAction class; when none is
		// named, the per-field CSS class and extra attributes stay empty.
		String classActionEntity = MasterUtil.getClassActionFromModuleActions(entityForm.getEntityM().getEntityActions(), entityForm.getCurrentMode());
		ProcessAction processAction = null;
		if (classActionEntity != null && !classActionEntity.equalsIgnoreCase("")) {
			processAction = MasterUtil.loadClassAction(classActionEntity);
			// The request is set before any getClassComponentDIV or getSrcTagComponentDIV call on
			// the loaded action.
			processAction.setRequest(request);
		}
		
		int rowNum = 0;
		boolean rowHidden = false;

		logger.debug("visibleElementNum2>>>>>>>"+visibleElementNum);
		for (int i = 0; i < visibleElementNum; i++) {
			// For the last field the lookahead group is 0, so that field closes its row unless its
			// own group is also 0.
			if (i + 1 != visibleElementNum) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult.get(i + 1);
				nextFieldGroup = prmModuleFieldM.getFieldGroup();
			} else
				nextFieldGroup = 0;

			ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult.get(i);
			String classComponentDiv = "";
			String srcTagComponentDiv = "";
			if (processAction != null) {
				classComponentDiv = processAction.getClassComponentDIV(prmModuleFieldM);
				srcTagComponentDiv = processAction.getSrcTagComponentDIV(prmModuleFieldM);
			}

			// Hides the whole field box with an inline style when the field has an ACL flag and
			// its mode is NO_ACCESS.
			String styleDIVNoAccess = (prmModuleFieldM.isAclFlag() && "NO_ACCESS".equals(prmModuleFieldM.getAclMode()))?"style='display:none !important;'":"";
			// Element IDs follow moduleID_fieldID_LabelField and moduleID_fieldID_InputField, e.g.
			// "M1_NAME_LabelField".
			String labelNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_" + "LabelField";
			String htmlComponentNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_" + "InputField";

			// Rendered input markup for this field, requested in the "ONE" layout.
			String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(this.request, entityID, prmModuleFieldM.getFieldID(), MasterForm, "ONE");
			// Fields that other fields depend on are gathered for generateJavaScript after the
			// loop.
			if (prmModuleFieldM.getVDependencyFields().size() > 0)
				vAllDependencys.addElement(prmModuleFieldM);

			// Recomputed per field because a merged field below replaces it with the unclamped
			// count; e.g. a column count of 4 becomes 3 here.
			int fixedColumnCount = MasterForm.getModuleM().getColumnCount();
			if (fixedColumnCount > 3) {
				fixedColumnCount = 3;
			}

			if (!("HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) || "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType()))) {
				// Start Top
				if (colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup() || rowHidden) {
						result.append("<div class=\"textbox1\" id=\""+module+"boxField_"+rowNum+"\">");						
				}
			rowHidden = false;
									
			// Start HTML Part
			boolean oneFieldOneRow = false;
			// A merged field spans the full width, and the row-close test then compares against
			// the raw column count.
			if (prmModuleFieldM.isMergeFlag()) {
				fixedColumnCount = MasterForm.getModuleM().getColumnCount();
				oneFieldOneRow = true;
			}

			// When the next field's group differs and slots remain, the field takes the rest of
			// the row; e.g. 3 columns at slot 2 gives a colspan of 1+4*1=5.
			if (nextFieldGroup != prmModuleFieldM.getFieldGroup() && colNum != fixedColumnCount) {
				int spanValue = 1 + 4 * (fixedColumnCount - colNum);
				lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
				oneFieldOneRow = true;
			} else
				lastRowColSpan = "";
			 logger.debug("columnCount2 :"+fixedColumnCount);
			 logger.debug("oneFieldOneRow2 : " + oneFieldOneRow);
			 logger.debug("colNum2 : "+colNum);
			if(oneFieldOneRow == false){
				
				// One or two columns use half-width boxes and three use third-width boxes.
				if (fixedColumnCount<=2) {
					result.append("<div class=\"col-xs-12 col-sm-6 textbox50 " + classComponentDiv + "\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">");//50%
				}else{
					result.append("<div class=\"col-xs-12 col-sm-4 textbox30 " + classComponentDiv + "\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">");//30%					
				}
				
//				Label Start
				String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
				// The multiplier is integer division, e.g. a 40-character label gives 40/17=2,
				// later turned into a 30+2*10=50px row height.
				if(label.length() > 17 ){
					
					int labelMul =  Math.round(label.length() / 17) ;
					
					// rowNum is autoboxed to an Integer key, which the script loop later casts
					// back.
					longLabelRow.put(rowNum,Integer.toString(labelMul));
				}
				logger.debug("label : " + label  );	
					result.append("<div class=\"componentSelect\" ></div>");
					// MAP fields get no label div, only the component div.
					if (!"MAP".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
					result.append("<div class=\"componentNameDiv " + classComponentDiv + "\" id=\"" + labelNamed + "\"   " + srcTagComponentDiv + ">");
					result.append(label + ""+MasterUtil.displayManDate(prmModuleFieldM));
					result.append("</div>");
					}
				result.append("	<div class=\"componentDiv " + classComponentDiv + " \" id=\"" + htmlComponentNamed + "\" " + srcTagComponentDiv + ">");
				result.append(tagShow);
				result.append("</div>");
				result.append("</div>");
	

			}else{
							
				// Always empty here, so it adds only a leading space to the label's class list.
				String classMergedField = "";
//				Merge Field Start
				if(prmModuleFieldM.isMergeFlag()){
					
					result.append("<div class=\"col-xs-12 textbox100 "+classComponentDiv+" \" id=\""+module+"boxRight_"+rowNum+"\" "+styleDIVNoAccess+">");//100%					
					
				}else if (fixedColumnCount==1 || "MAP".equalsIgnoreCase(prmModuleFieldM.getObjType())) { 
					
					result.append("<div class=\"col-xs-12 textbox100 "+classComponentDiv+"\" id=\""+module+"boxRight_"+rowNum+"\" "+styleDIVNoAccess+">");//100%
				}else if (fixedColumnCount==2){
					
					result.append("<div class=\"col-xs-12 col-sm-6 textbox50 " + classComponentDiv + "\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">");//50%
				}else{
					
					result.append("<div class=\"col-xs-12 col-sm-4 textbox30 " + classComponentDiv + "\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">");//30%										
				}
				
									
				// MAP fields get a 98%-wide component div and no label.
				if ("MAP".equalsIgnoreCase(prmModuleFieldM.getObjType())) { 
					result.append("	<div class=\"componentDiv  "+classComponentDiv+"\" style='width:98%' id=\""+htmlComponentNamed+"\" "+styleDIVNoAccess+" "+srcTagComponentDiv+">");
				}else{

					result.append("<div class=\"componentSelect\" ></div>");
					result.append("<div class=\""+classMergedField+" componentNameDiv "+classComponentDiv+"\" id=\"" + labelNamed + "\" "+styleDIVNoAccess+" "  + srcTagComponentDiv + ">");
				
				String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
				// Question labels are recorded for an 840px width in the script, and their height
				// multiplier uses a 150-character step, e.g. 320 characters gives 2.
				if (prmModuleFieldM.isQuestionFlag()) {
					questionaireRow.put(labelNamed,labelNamed);
					if(label.length() > 150 ){
						int labelMul =  Math.round(label.length() / 150) ;
						longLabelOneRow.put(rowNum,Integer.toString(labelMul));
					}
				} else if(label.length() > 17 ){
					int labelMul =  Math.round(label.length() / 17) ;
					longLabelOneRow.put(rowNum,Integer.toString(labelMul));
				}
				result.append(label + ""+MasterUtil.displayManDate(prmModuleFieldM));
				result.append("</div>");
				
				// For a question, the field box closes after the label and a separate answer row
				// opens, so the input sits under the question; the closing tags below then close
				// the answer row.
				if (prmModuleFieldM.isQuestionFlag()) {
					result.append("</div>");
					result.append("<div class=\"col-xs-12 textbox1\" id=\""+module+"ansField_"+rowNum+"\">");
					result.append("<div class=\"componentSelect\" ></div>");
				}
				
				result.append("	<div class=\"componentDiv  "+classComponentDiv+"\" id=\""+htmlComponentNamed+"\" "+styleDIVNoAccess+" "+srcTagComponentDiv+">");
				}
				result.append(tagShow);				
				result.append("</div>");
				
				result.append("</div>");
			}

			} else {
				// Header and picture fields are appended without a field box
				if(colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup() )
					rowHidden = true;
					
					if (nextFieldGroup != prmModuleFieldM.getFieldGroup()
							&& colNum != fixedColumnCount) {
						// This span uses the unclamped column count, unlike the boxed branch.
						int spanValue = 1 + 4 * (MasterForm.getModuleM().getColumnCount() - colNum);
						lastRowColSpan = " colspan=\""
								+ Integer.toString(spanValue) + "\" ";
					} else
						lastRowColSpan = "";

					result.append(tagShow);
				
			}
			previousElementGroup = prmModuleFieldM.getFieldGroup();
			colNum++;
			// A row ends when all slots are filled or the colspan marker is set; e.g. with 2
			// columns, after the second field colNum is 3 and 3-1 equals 2.
			if ((colNum - 1) == fixedColumnCount || !"".equalsIgnoreCase(lastRowColSpan)) {
				// End Element List
				if (!rowHidden) result.append( "</div>" );
				
				previousElementGroup = 0;
				colNum = 1;
				
				// Goes below zero once more than two rows close; the filler loop then adds
				// nothing.
				voidBlock--;
				allBlock++;
				rowNum++;
				rowHidden = false;
			}
		}
		logger.debug("div in box : "+module+" : "+result.toString());
		
		// Pads the output to at least two row divs: no rows gives two empty divs, one row gives
		// one.
		for (; voidBlock > 0; voidBlock--) {
			result.append("<div class=\"textbox1\"></div>");
		}
		logger.debug("isGrid : "+isGrid());
		int gridHeight = 0;
		String container = ".gridModuleContainer";
		// The estimate starts at 90 in grid mode and 135 otherwise, adds 30 per row beyond two and
		// 10 per long-label row; e.g. non-grid, 4 rows, 1 long label gives 135+60+10=205, which
		// goes only to the debug log.
		if (isGrid()) {
			gridHeight = 90;
		} else {		
			gridHeight = 135;
			container = "#"+module+"_ModuleSection";
			
		}
		
		if (allBlock > 2) {
		    gridHeight = gridHeight + ((allBlock-2)*30);
		}
		gridHeight = gridHeight + (longLabelRow.size()*10);
		
		// Dependency script for the collected fields comes before the ready handler.
		result.append(FT003_ProSilverObjUtil.generateJavaScript(vAllDependencys, request, false, false, false));
		result.append("<script language=\"javascript\">");
		result.append("$(document).ready( function() {");
		result.append("try{");
		// Calls the module's picture init function inside try/catch, so if that function is
		// missing the rest of the handler still runs.
		result.append("initPicObj"+module+"('one');");
		result.append("}catch(e){}");
			
		if(isGrid()){
		// In grid mode, the container height becomes 30 plus each .boxbold3 element's height plus
		// 10 per element.
		result.append("var allHeight = 30;");
		result.append("$('.boxbold3').each(function(){");
		result.append("	allHeight = allHeight + $(this).height();");
		result.append("	allHeight = allHeight + 10;");
		result.append("});");
		result.append("$('" + container + "').css('height',allHeight+'px');");
		}

		
		Iterator longIt =  longLabelRow.keySet().iterator();

		while (longIt.hasNext()){
			int key = (Integer)longIt.next();
			int labelMul = Integer.parseInt((String)longLabelRow.get(key));
			
			// Both the left and right box IDs of the row get the height, because the field may
			// have been written under either ID.
			result.append("$('#"+module+"boxLeft_"+key+"').css('height','"+(30+(labelMul*10))+"px');");
			result.append("$('#"+module+"boxRight_"+key+"').css('height','"+(30+(labelMul*10))+"px');");
		}
		
		
		longIt =  longLabelOneRow.keySet().iterator();
		
		while (longIt.hasNext()){
			int key = (Integer)longIt.next();
			int labelMul = Integer.parseInt((String)longLabelOneRow.get(key));
			
			// Single-field rows set the height on the row container instead of the field box.
			result.append("$('#"+module+"boxField_"+key+"').css('height','"+(30+(labelMul*10))+"px');");
		}
		
		longIt =  questionaireRow.keySet().iterator();
		
		while (longIt.hasNext()){
			String key = (String)longIt.next();
			
			// Question labels are widened by their label element ID.
			result.append("$('#"+key+"').css('width','840px');");
		}
		
		result.append("});");
		result.append("</script>");
		logger.debug("gridHeight : "+gridHeight);
		return result.toString();
	}
	
	/**
	 * Same row and column logic as oneModuleFieldHTML, with responsive markup: a col-sm-2 label
	 * inside a label tag, a col-sm-10 input, each field wrapped in a field-padding div, and
	 * displayTagDivThemeResponsive for input markup. Returns the markup plus dependency script,
	 * with no ready handler.
	 */
	public String oneModuleFieldHTMLResponsive() {
		StringBuffer result = new StringBuffer();
		logger.debug("<<<<    Dorin    >>>>>>>");
		Vector vResult = MasterForm.getVMasterModelMs();
		Vector vAllDependencys = new Vector();

		int visibleElementNum = vResult.size();
		int colNum = 1;
		int previousElementGroup = 0;
		int nextFieldGroup = 0;
		String lastRowColSpan = "";
		int voidBlock = 2;
		int allBlock = 0;
		
		HashMap longLabelRow = new HashMap();
		HashMap longLabelOneRow = new HashMap();
		HashMap questionaireRow = new HashMap();
		
		String classActionEntity = MasterUtil.getClassActionFromModuleActions(entityForm.getEntityM().getEntityActions(), entityForm.getCurrentMode());
		ProcessAction processAction = null;
		if (classActionEntity != null && !classActionEntity.equalsIgnoreCase("")) {
			processAction = MasterUtil.loadClassAction(classActionEntity);
			processAction.setRequest(request);
		}
		
		int rowNum = 0;
		boolean rowHidden = false;

		logger.debug("visibleElementNum2>>>>>>>"+visibleElementNum);
		// Wraps all field rows in a module content div closed after the loop; filler rows are
		// appended outside it.
		result.append("<div id=\""+module+"-content\" style=\"width:100%;\" >");
		for (int i = 0; i < visibleElementNum; i++) {
			if (i + 1 != visibleElementNum) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult.get(i + 1);
				nextFieldGroup = prmModuleFieldM.getFieldGroup();
			} else
				nextFieldGroup = 0;

			ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult.get(i);
			String classComponentDiv = "";
			String srcTagComponentDiv = "";
			if (processAction != null) {
				classComponentDiv = processAction.getClassComponentDIV(prmModuleFieldM);
				srcTagComponentDiv = processAction.getSrcTagComponentDIV(prmModuleFieldM);
			}

			String styleDIVNoAccess = (prmModuleFieldM.isAclFlag() && "NO_ACCESS".equals(prmModuleFieldM.getAclMode()))?"style='display:none !important;'":"";
			String labelNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_" + "LabelField";
			String htmlComponentNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_" + "InputField";

			String tagShow = FT003_ProSilverObjUtil.displayTagDivThemeResponsive(this.request, entityID, prmModuleFieldM.getFieldID(), MasterForm, "ONE");
			if (prmModuleFieldM.getVDependencyFields().size() > 0)
				vAllDependencys.addElement(prmModuleFieldM);

			int fixedColumnCount = MasterForm.getModuleM().getColumnCount();
			if (fixedColumnCount > 3) {
				fixedColumnCount = 3;
			}

			if (!("HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) || "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType()))) {
				// Start Top
				if (colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup() || rowHidden) {
						result.append("<div class=\"form-group-sm textbox1\" id=\""+module+"boxField_"+rowNum+"\">");						
				}
			rowHidden = false;
									
			// Start HTML Part
			boolean oneFieldOneRow = false;
			if (prmModuleFieldM.isMergeFlag()) {
				fixedColumnCount = MasterForm.getModuleM().getColumnCount();
				oneFieldOneRow = true;
			}

			if (nextFieldGroup != prmModuleFieldM.getFieldGroup() && colNum != fixedColumnCount) {
				int spanValue = 1 + 4 * (fixedColumnCount - colNum);
				lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
				oneFieldOneRow = true;
			} else
				lastRowColSpan = "";
			 logger.debug("columnCount2 :"+fixedColumnCount);
			 logger.debug("oneFieldOneRow2 : " + oneFieldOneRow);
			 logger.debug("colNum2 : "+colNum);
			if(oneFieldOneRow == false){
				result.append("<div class=\"field-padding\">");
				// A single-column module gets full-width boxes here, whereas the non-responsive
				// method uses half width.
				if (fixedColumnCount==1) {
					result.append("<div class=\"col-xs-12 " + classComponentDiv + "\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">");//100%
				}
				else if (fixedColumnCount<=2) {
					result.append("<div class=\"col-xs-12 col-sm-6 " + classComponentDiv + "\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">");//50%
				}else{
					result.append("<div class=\"col-xs-12 col-sm-4 " + classComponentDiv + "\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">");//30%					
				}
			
//				Label Start
				String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
				if(label.length() > 17 ){
					
					int labelMul =  Math.round(label.length() / 17) ;
					
					longLabelRow.put(rowNum,Integer.toString(labelMul));
				}
				logger.debug("label : " + label  );	
				
					if (!"MAP".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
					result.append("<div class=\"col-sm-2 " + classComponentDiv + "\" id=\"" + labelNamed + "\"   " + srcTagComponentDiv + "><label>");
					result.append(label + ""+MasterUtil.displayManDate(prmModuleFieldM));
					result.append("</label></div>");
					}
				result.append("	<div class=\"col-sm-10 margintable " + classComponentDiv + " \" id=\"" + htmlComponentNamed + "\" " + srcTagComponentDiv + ">");
				result.append(tagShow);
				result.append("</div>");
				result.append("</div>");
				result.append("</div>");//end field-padding
	

			}else{
				// The padding wrapper is closed after the field box, so each field adds one more
				// closing tag than in the other method.
				result.append("<div class=\"field-padding\">"); //padding between divs
				String classMergedField = "";
//				Merge Field Start
				if(prmModuleFieldM.isMergeFlag()){
					
					result.append("<div class=\"col-xs-12 "+classComponentDiv+" \" id=\""+module+"boxRight_"+rowNum+"\" "+styleDIVNoAccess+">");//100%					
					
				}else if (fixedColumnCount==1 || "MAP".equalsIgnoreCase(prmModuleFieldM.getObjType())) { 
					
					result.append("<div class=\"col-xs-12  "+classComponentDiv+"\" id=\""+module+"boxRight_"+rowNum+"\" "+styleDIVNoAccess+">");//100%
				}else if (fixedColumnCount==2){
					
					result.append("<div class=\"col-xs-12 col-sm-6  " + classComponentDiv + "\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">");//50%
				}else{
					
					result.append("<div class=\"col-xs-12 col-sm-4  " + classComponentDiv + "\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">");//30%										
				}
				
									
				if ("MAP".equalsIgnoreCase(prmModuleFieldM.getObjType())) { 
					result.append("	<div class=\"col-sm-10 margintable "+classComponentDiv+"\" style='width:98%' id=\""+htmlComponentNamed+"\" "+styleDIVNoAccess+" "+srcTagComponentDiv+">");
				}else{
					
					result.append("<div class=\""+classMergedField+" col-sm-2 "+classComponentDiv+"\" id=\"" + labelNamed + "\" "+styleDIVNoAccess+" "  + srcTagComponentDiv + "><label>");
				
				String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
				if (prmModuleFieldM.isQuestionFlag()) {
					questionaireRow.put(labelNamed,labelNamed);
					if(label.length() > 150 ){
						int labelMul =  Math.round(label.length() / 150) ;
						longLabelOneRow.put(rowNum,Integer.toString(labelMul));
					}
				} else if(label.length() > 17 ){
					int labelMul =  Math.round(label.length() / 17) ;
					longLabelOneRow.put(rowNum,Integer.toString(labelMul));
				}
				result.append(label + ""+MasterUtil.displayManDate(prmModuleFieldM));
				result.append("</label></div>");
				
				if (prmModuleFieldM.isQuestionFlag()) {
					result.append("</div>");
					// The answer row here has no col-xs-12 class and no componentSelect div.
					result.append("<div class=\"textbox1\" id=\""+module+"ansField_"+rowNum+"\">");
				}
				
				result.append("	<div class=\"col-sm-10 margintable "+classComponentDiv+"\" id=\""+htmlComponentNamed+"\" "+styleDIVNoAccess+" "+srcTagComponentDiv+">");
				}
				result.append(tagShow);				
				result.append("</div>");
				
				result.append("</div>");
				result.append("</div>");//end field-padding
			}

			} else {
				// Header and picture fields are appended without a field box
				if(colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup() )
					rowHidden = true;
					
					if (nextFieldGroup != prmModuleFieldM.getFieldGroup()
							&& colNum != fixedColumnCount) {
						int spanValue = 1 + 4 * (MasterForm.getModuleM().getColumnCount() - colNum);
						lastRowColSpan = " colspan=\""
								+ Integer.toString(spanValue) + "\" ";
					} else
						lastRowColSpan = "";

					result.append(tagShow);
				
			}
			previousElementGroup = prmModuleFieldM.getFieldGroup();
			colNum++;
			if ((colNum - 1) == fixedColumnCount || !"".equalsIgnoreCase(lastRowColSpan)) {
				// End Element List
				if (!rowHidden) result.append( "</div>" );
				
				previousElementGroup = 0;
				colNum = 1;
				
				voidBlock--;
				allBlock++;
				rowNum++;
				rowHidden = false;
			}
		}
		result.append("</div>");//end module content div
		logger.debug("div in box : "+module+" : "+result.toString());
		
		for (; voidBlock > 0; voidBlock--) {
			result.append("<div class=\"textbox1\"></div>");
		}
		logger.debug("isGrid : "+isGrid());
		int gridHeight = 0;
		String container = ".gridModuleContainer";
		if (isGrid()) {
			gridHeight = 90;
		} else {		
			gridHeight = 135;
			container = "#"+module+"_ModuleSection";
			
		}
		
		if (allBlock > 2) {
		    gridHeight = gridHeight + ((allBlock-2)*30);
		}
		
		result.append(FT003_ProSilverObjUtil.generateJavaScript(vAllDependencys, request, false, false, false));
		return result.toString();
	}

	public String getModule() {
		return module;
	}
	
	public String getCustomStyle(){
		// Fetches the entity form from the session again instead of using the field, and passes a
		// null first argument to generateCustomStyle.
		EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
		return MasterUtil.generateCustomStyle(null, entityForm, MasterForm, entityForm.getCurrentMode());		
	}
	
	public boolean isGrid(){
		// Grid mode holds only when GRID_MODULE is exactly "Y" (case-sensitive); an absent
		// parameter gives false.
		String gridModule = request.getParameter("GRID_MODULE");
		boolean isGrid = false;
		if (null != gridModule && "Y".equals(gridModule))
			isGrid = true;
		
		return isGrid;
	}
	
}
