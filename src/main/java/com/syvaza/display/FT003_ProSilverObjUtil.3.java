package com.syvaza.display;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT040_MultiLang;
import com.master.button.DisplayButton;
import com.master.model.DatePropM;
import com.master.model.ModuleFieldM;
import com.master.model.RadioPropM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Display helpers that build the HTML for form fields, such as a from-to date range
 * and a group of radio buttons.
 */
public class FT003_ProSilverObjUtil {

	private static final transient Logger logger = Logger.getLogger(FT003_ProSilverObjUtil.class);

	/** --------------------------------------------------------------------------
	 * This function dateFromToResponsive is used to get object date from to for Responsive
	 * @param prmDatePropM ,prmModuleFieldM ,prmValue ,strDisable ,request ,moduleType
	 * @return String strResult, result of joined.
	 * @throws Exception when error has been occurred
	 * -------------------------------------------------------------------------- */
	public static String dateFromToResponsive(
			DatePropM prmDatePropM
			,ModuleFieldM prmModuleFieldM
			,Object prmValue
			,String strDisable
			,HttpServletRequest request
			,String moduleType) throws Exception {
		StringBuffer strResult = new StringBuffer();
		java.sql.Date fromDate = null ; 
		java.sql.Date toDate = null ;

		// A non-empty list must hold at least two elements: index 0 is the from date and index 1
		// the to date, so a one-element list throws IndexOutOfBoundsException. A null or empty
		// list leaves both dates null, and both inputs are rendered from null dates.
		if (prmValue != null && ((ArrayList) prmValue).size() > 0) {
			fromDate = (java.sql.Date) ((ArrayList) prmValue).get(0);
			toDate = (java.sql.Date) ((ArrayList) prmValue).get(1);
		}
		boolean oldDate = ExtendFeature.getInstance().useFeature("OLD_DATE");
		boolean jQueryDate = ExtendFeature.getInstance().useFeature("JQUERY_DATE");
		
		logger.debug("jQueryDate fromto:"+jQueryDate);
		logger.debug("OldDate fromto:"+oldDate);
		
		String formControl = "form-control";
		String inputGroup = "input-group-addon";
		// JQUERY_DATE is checked before OLD_DATE, so when both features are on, the jQuery layout
		// wins and OLD_DATE is ignored.
		if(jQueryDate){
			strResult.append(" <div class =\"calendarWrapper form-group\">");
			strResult.append(" <div class =\"padding-zero col-sm-6\">");
			strResult.append(" <div class =\"input-group date\">");
			strResult.append(" <input type =\"text\" name =\"FROM_"+ prmModuleFieldM.getFieldID() + "\"");
			strResult.append(" id = \"FROM_" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getMfID() + "\"");
			strResult.append(" size = \"" + prmDatePropM.getSize() +"\"");
			strResult.append(" maxlength = \"" + prmDatePropM.getMaxLength() + "\"");
			
			// The Thai calendar is used when the field is flagged Buddhist, or when multi-language
			// is on and the session locale is exactly "th_TH". Any other locale string leaves the
			// field's own flag in charge.
			boolean isThaiCalendar = prmDatePropM.isBuddhistFlag();
			String localeStr = FT040_MultiLang.getInstance().getSessionLocaleString() ;
			if (FT040_MultiLang.getInstance().isFeatureUse()&&"th_TH".equals(localeStr)) {
            	isThaiCalendar = true;
			}
			if(isThaiCalendar){
				// Only the FROM input carries the locale attribute; the TO input below gets the
				// same classes without it.
				strResult.append(" class = \"form-control calendarOldTH calFromTo\" locale=\"th_TH\" ");
			} else {
				strResult.append(" class = \"form-control calendarOld calFromTo\" locale=\"en_US\" ");
			}
			// Both the value and the onblur check use dd/MM/yyyy. checkConvertBCDate receives the
			// date properties so it can adjust the year for a Buddhist field before display.
			strResult.append(" value = \"" + MasterUtil.checkConvertBCDate ( DisplayFormatUtil.DateToString(fromDate,"dd/MM/yyyy"), prmDatePropM ) + "\"");
			strResult.append(" " + DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag()) + strDisable + " ");
			strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
			// checkDate1 validates this input alone, then checkdateFromtTo compares the pair.
			// FROM_ and TO_ are passed as bare names, not quoted strings, so they resolve as page
			// globals named after the field ID.
			strResult.append(" onblur=\"javascript:checkDate1('masterForm','FROM_" + prmModuleFieldM.getFieldID() + "',false, this, "+ (isThaiCalendar?"true":"false") + "); checkdateFromtTo(FROM_" + prmModuleFieldM.getFieldID() + ",TO_" + prmModuleFieldM.getFieldID() + ");  \" >");
			strResult.append("<span class=\""+inputGroup+"\" id=\"FROM_" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getMfID() + "_btn\">  <span class=\"glyphicon glyphicon-calendar\"></span> \t</span>");
			strResult.append(" </div>");
			if (prmDatePropM.isUseCalendar()) {
				// The datepicker is bound to the id built from module ID and mf ID, not to the
				// name attribute. The _btn span opens it, and the id must match the span appended
				// above.
				strResult.append("<script>$(function() { $( \"#FROM_" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getMfID() + "\" ).datepicker($.datepicker.regional[\"" + (isThaiCalendar?"th":"en") + "\"]); $( \"#FROM_" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getMfID() + "_btn\" ).click(function(){$( \"#FROM_" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getMfID() + "\" ).datepicker(\"show\"); }); }); </script>");
			}
			strResult.append(" </div>");
			
			
			strResult.append(" <div class =\"padding-zero col-sm-1-add col-sm-1\">");
			// The "to" wording is looked up per request, so it follows the caller's language.
			strResult.append("<span class=\"dateTo\" >"+FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DATE_TO", request)+"</span>");
			strResult.append(" </div>");
			
			strResult.append(" <div class =\"padding-zero col-sm-5\">");
			strResult.append(" <div class =\"input-group date\">");
			
			strResult.append(" <input type =\"text\" name =\"TO_"+ prmModuleFieldM.getFieldID() + "\"");
			strResult.append(" id = \"TO_" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getMfID() + "\"");
			strResult.append(" size = \"" + prmDatePropM.getSize() +"\"");
			strResult.append(" maxlength = \"" + prmDatePropM.getMaxLength() + "\"");
			// Unlike the FROM input, the TO input's class carries no locale attribute.
			if(isThaiCalendar){
				strResult.append(" class = \"form-control calendarOldTH calFromTo\"");
			} else {
				strResult.append(" class = \"form-control calendarOld calFromTo\"");
			}
			strResult.append(" value = \"" + MasterUtil.checkConvertBCDate ( DisplayFormatUtil.DateToString(toDate,"dd/MM/yyyy"), prmDatePropM ) + "\"");
			strResult.append(" " + DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag()) + strDisable + " ");
			strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
			strResult.append(" onblur=\"javascript:checkDate1('masterForm','TO_" + prmModuleFieldM.getFieldID() + "',false, this, "+ (isThaiCalendar?"true":"false") + "); checkdateFromtTo(FROM_" + prmModuleFieldM.getFieldID() + ",TO_" + prmModuleFieldM.getFieldID() + ");" +" \" >");
			
			// The closing button tag here has no matching opening button in this branch.
			strResult.append("<span class=\""+inputGroup+"\" id=\"TO_" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getMfID() + "_btn\"" +">  <span class=\"glyphicon glyphicon-calendar\"></span> "
					+ " </button> \t\t  </span>"
							);
			strResult.append(" </div>");
			
			if (prmDatePropM.isUseCalendar()) {
				strResult.append("<script>$(function() { $( \"#TO_" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getMfID() + "\" ).datepicker($.datepicker.regional[\"" + (isThaiCalendar?"th":"en") + "\"]); $( \"#TO_" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getMfID() + "_btn\" ).click(function(){$( \"#TO_" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getMfID() + "\" ).datepicker(\"show\"); });  }); </script>");
			}
			strResult.append(" </div>");
			strResult.append(" </div>");
			
		}else{
			// When OLD_DATE is used without jQuery, the Thai choice comes only from the field's
			// Buddhist flag; the session locale is not consulted.
			if(oldDate){

				strResult.append(" <div class =\"calendarWrapper form-group\">");
				strResult.append(" <div class =\"padding-zero col-sm-6\">");
				strResult.append(" <div class =\"input-group\">");
				strResult.append(" <input type =\"text\" name =\"FROM_"+ prmModuleFieldM.getFieldID() + "\"");
				strResult.append(" size = \"" + prmDatePropM.getSize() +"\"");
				strResult.append(" maxlength = \"" + prmDatePropM.getMaxLength() + "\"");
				if(prmDatePropM.isBuddhistFlag()){
					strResult.append(" class = \"calendarOldTH calFromTo\"");
				} else {
					strResult.append(" class = \"calendarOld calFromTo\"");
				}
				strResult.append(" value = \"" + MasterUtil.checkConvertBCDate ( DisplayFormatUtil.DateToString(fromDate,"dd/MM/yyyy"), prmDatePropM ) + "\"");
				strResult.append(" " + DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag()) + strDisable + " ");
				strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
				strResult.append(" onblur=\"javascript:checkDate1('masterForm','FROM_" + prmModuleFieldM.getFieldID() + "',false, this, "+ (prmDatePropM.isBuddhistFlag()?"true":"false") + "); checkdateFromtTo(FROM_" + prmModuleFieldM.getFieldID() + ",TO_" + prmModuleFieldM.getFieldID() + ");  \" >");
				if (prmDatePropM.isUseCalendar()) {
					// The popup button id is the field ID plus _IMG, not the module/mf id used by
					// the jQuery branch. The Buddhist flag, module type and module ID are passed
					// through to popUpCalendarModify.
					strResult.append("<span class=\""+inputGroup+"\">  <button class=\"btnpadding btn btn-default\" type=\"button\"  id=\"FROM_" + prmModuleFieldM.getFieldID() + "_IMG\" onclick=\"popUpCalendarModify(this,'FROM_" + prmModuleFieldM.getFieldID() + "','dd/mm/yyyy','','','','right',"+prmDatePropM.isBuddhistFlag()+",'"+ moduleType +"','" + prmModuleFieldM.getModuleID() +"',event)\" > \t<i class=\"glyphicon glyphicon-calendar\"></i></button> \t\t  </span>");
				}
				strResult.append(" </div>");
				strResult.append(" </div>");
				strResult.append(" <div class =\"padding-zero col-sm-1-add col-sm-1\">");
				strResult.append("<span class=\"dateTo\" >"+FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DATE_TO", request)+"</span>");
				strResult.append(" </div>");
				strResult.append(" <div class =\"padding-zero col-sm-5\">");
				strResult.append(" <div class =\"input-group\">");
				strResult.append(" <input type =\"text\" name =\"TO_"+ prmModuleFieldM.getFieldID() + "\"");
				strResult.append(" size = \"" + prmDatePropM.getSize() +"\"");
				strResult.append(" maxlength = \"" + prmDatePropM.getMaxLength() + "\"");

				if(prmDatePropM.isBuddhistFlag()){
					strResult.append(" class = \"calendarOldTH calFromTo\"");
				} else {
					strResult.append(" class = \"calendarOld calFromTo\"");
				}

				strResult.append(" value = \"" + MasterUtil.checkConvertBCDate ( DisplayFormatUtil.DateToString(toDate,"dd/MM/yyyy"), prmDatePropM ) + "\"");
				strResult.append(" " + DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag()) + strDisable + " ");
				strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
				strResult.append(" onblur=\"javascript:checkDate1('masterForm','TO_" + prmModuleFieldM.getFieldID() + "',false, this, "+ (prmDatePropM.isBuddhistFlag()?"true":"false") + "); checkdateFromtTo(FROM_" + prmModuleFieldM.getFieldID() + ",TO_" + prmModuleFieldM.getFieldID() +");" +" \" >");
				if (prmDatePropM.isUseCalendar()) {
					strResult.append("<span class=\""+inputGroup+"\">  <button class=\"btnpadding btn btn-default\" type=\"button\"  id=\"TO_" + prmModuleFieldM.getFieldID() + "_IMG\" onclick=\"popUpCalendarModify(this,'TO_" + prmModuleFieldM.getFieldID() + "','dd/mm/yyyy','','','','right',"+prmDatePropM.isBuddhistFlag()+",'"+ moduleType +"','" + prmModuleFieldM.getModuleID() +"',event)\" > \t<i class=\"glyphicon glyphicon-calendar\"></i></button> \t\t  </span>");
				}
				strResult.append(" </div>");
				strResult.append(" </div>");
				
				strResult.append(" </div>");
				
			}else{
				
				// In the plain layout both inputs share one wrapper div with no grid columns or
				// input-group.
				strResult.append(" <div class =\"calendarWrapper\">");
				strResult.append(" <input type =\"text\" name =\"FROM_"+ prmModuleFieldM.getFieldID() + "\"");
				strResult.append(" size = \"" + prmDatePropM.getSize() +"\"");
				strResult.append(" maxlength = \"" + prmDatePropM.getMaxLength() + "\"");
				strResult.append(" value = \"" +MasterUtil.checkConvertBCDate ( DisplayFormatUtil.DateToString(fromDate,"dd/MM/yyyy"), prmDatePropM ) + "\"");
				strResult.append(" " + DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag()) + strDisable + " ");
				// The calendar class applies only when a calendar is wanted; otherwise the input
				// falls back to calendarOld.
				String calenDarClass = "calendarEN";
				if (prmDatePropM.isBuddhistFlag()) {
					calenDarClass = "calendarTH";
				}
				if (prmDatePropM.isUseCalendar()) {
					strResult.append(" class = \"" + calenDarClass +" calFromTo\"");
				} else {
					strResult.append(" class = \"calendarOld calFromTo\"");
				}
				strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
				strResult.append(" onblur=\"javascript:checkDate1('masterForm','FROM_" + prmModuleFieldM.getFieldID() + "',false, this, "+ (prmDatePropM.isBuddhistFlag()?"true":"false") + "); checkdateFromtTo(FROM_" + prmModuleFieldM.getFieldID() + ",TO_" + prmModuleFieldM.getFieldID() + ");  \" >");
				strResult.append("<span class=\"dateTo\" >"+FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DATE_TO", request)+"</span>");
				strResult.append(" <input type =\"text\" name =\"TO_"+ prmModuleFieldM.getFieldID() + "\"");
				strResult.append(" size = \"" + prmDatePropM.getSize() +"\"");
				strResult.append(" maxlength = \"" + prmDatePropM.getMaxLength() + "\"");
				strResult.append(" value = \"" + MasterUtil.checkConvertBCDate ( DisplayFormatUtil.DateToString(toDate,"dd/MM/yyyy"), prmDatePropM ) + "\"");
				strResult.append(" " + DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag()) + strDisable + " ");
				
				if (prmDatePropM.isUseCalendar()) {
					// The TO input gets the same calendar class with a _TO suffix, e.g. calendarTH
					// becomes calendarTH_TO, so it can be told apart from the FROM input.
					strResult.append(" class = \"" + calenDarClass +"_TO calFromTo\"");
				} else {
					strResult.append(" class = \"calendarOld calFromTo\"");
				}
				strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
				strResult.append(" onblur=\"javascript:checkDate1('masterForm','TO_" + prmModuleFieldM.getFieldID() + "',false, this, "+ (prmDatePropM.isBuddhistFlag()?"true":"false") + "); checkdateFromtTo(FROM_" + prmModuleFieldM.getFieldID() + ",TO_" + prmModuleFieldM.getFieldID() +");" +" \" >");
				strResult.append(" </div>");
				
			}
			
		}
		logger.debug("in fromto date>>>>>>>>>>");

		return strResult.toString();
	 }

	 /** --------------------------------------------------------------------------
	  * This function radio is used to get object field
	  * @param prmObj ,prmModuleFieldM ,value ,viewModeFlag ,strDisable ,request
	  * @return String strResult, result of joined.
	  * -------------------------------------------------------------------------- */
	public static String radio(
			Object prmObj,
			ModuleFieldM prmModuleFieldM,
			String value,
			boolean viewModeFlag,
			String strDisable,
			HttpServletRequest request
	){
		
		StringBuffer strResult = new StringBuffer();
		Vector vradioMs = null;
		String viewMode = "";
		
		vradioMs = (Vector) prmObj;
		// The div id is the mf ID and field ID joined by underscores plus _DIV, e.g. 12 and STATUS
		// give 12_STATUS_DIV. The script below finds the radios through this id.
		String divId = prmModuleFieldM.getMfID()+"_"+prmModuleFieldM.getFieldID()+"_DIV";
		
		strResult.append("<div id=\""+divId+"\" class=\"radiotype\">");
		for (int i =0; i< vradioMs.size(); i++ ) {
			RadioPropM radioM = (RadioPropM) vradioMs.get(i);
			boolean isChecked=false;
			// Matching ignores case. getValue() must not be null, or this line throws
			// NullPointerException.
			if(radioM.getValue().equalsIgnoreCase(value)){
				isChecked = true;
			}else if(("".equalsIgnoreCase(value) || value==null) && radioM.isDefaultChecked()){
				isChecked = true;
			}
			strResult.append("<label>");
			// In view mode the radios are disabled, and disabled inputs are not submitted. A
			// hidden input with the same name carries the value instead. It is appended once per
			// option, so the name repeats for every radio.
			if(viewModeFlag){
				// This overwrites the caller's disable string for the rest of the loop, so any
				// caller-supplied attributes are dropped in view mode.
				strDisable= " disabled=disabled view-mode=\"true\" ";
				strResult.append(DisplayButton.HTMLElement.INPUT().attr("type", "hidden").attr("name", prmModuleFieldM.getFieldID()).attr("value", value).build());
			}
			strResult.append(MasterUtil.sourceRadioBox(prmModuleFieldM.getFieldID(), radioM, isChecked, radioM.getSourceTag()+strDisable,prmModuleFieldM, viewModeFlag,request));
			strResult.append("</label>");
		}
		strResult.append("</div>");
		
		// The radioButton plugin is bound only in edit mode; view-mode radios get no script.
		if(!viewModeFlag){
			strResult.append("<script type=\"text/javascript\">");
			strResult.append("$(document).ready( function() {");
				strResult.append("$('#"+divId+"').find('input[type=radio][name="+prmModuleFieldM.getFieldID()+"]').radioButton({divId: '#"+divId+"'});");
			strResult.append("});");
			strResult.append("</script>");
		}

		return strResult.toString();
	}
	
}
