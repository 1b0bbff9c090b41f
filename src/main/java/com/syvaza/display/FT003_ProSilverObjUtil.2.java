package com.syvaza.display;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT040_MultiLang;
import com.master.model.DatePropM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.sql.Date;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT003_ProSilverObjUtil {
	
	private static final transient Logger logger = Logger.getLogger(FT003_ProSilverObjUtil.class); 
	
	/**
	 * Builds the HTML for a from/to date range as two text inputs named FROM_ and TO_ plus the
	 * field ID, separated by a localized "to" label. The markup depends on which date feature is
	 * on.
	 */
	public static String dateFromTo(DatePropM prmDatePropM,ModuleFieldM prmModuleFieldM,Object value ,String strDisable,HttpServletRequest request,String moduleType) throws Exception{
		StringBuffer strResult = new StringBuffer();
		Date fromDate = null;
		Date toDate = null;
		// A non-empty value is read as a list holding the from date at index 0 and the to date at
		// index 1, so a one-element list throws IndexOutOfBoundsException. A null or empty value
		// leaves both dates null.
		if(value != null && ((ArrayList) value).size() > 0){
			fromDate = (Date) ((ArrayList) value).get(0);
			toDate = (Date) ((ArrayList) value).get(1);
		}
		//Old date
		ExtendFeature.getInstance();
		boolean oldDate = ExtendFeature.useFeature("OLD_DATE");
		
		ExtendFeature.getInstance();
		boolean jQueryDate = ExtendFeature.useFeature("JQUERY_DATE");
		
		logger.debug("jQueryDate fromto:"+ jQueryDate);
		logger.debug("OldDate fromto:"+ oldDate);
		
		// The JQUERY_DATE feature takes precedence over OLD_DATE when both are on. The final else
		// branch runs only when neither feature is on.
		if(jQueryDate) {
			strResult.append(" <input type =\"text\" name =\""+"FROM_"+prmModuleFieldM.getFieldID()+"\"");
			// The id is built from module ID and MF ID, while the name uses the field ID. The
			// datepicker script below selects by this id, so the two must stay in step.
			strResult.append(" id = \""+"FROM_"+prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getMfID()+"\"");
			strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
			strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");

			boolean isThaiCalendar = prmDatePropM.isBuddhistFlag();
			String localeStr = FT040_MultiLang.getInstance().getSessionLocaleString();
			// When the multi-language feature is on and the session locale is th_TH, the Thai
			// calendar is forced even if the field's Buddhist flag is off. Only this branch
			// consults the session locale; the other two use the flag alone.
			if(FT040_MultiLang.getInstance().isFeatureUse() && "th_TH".equals(localeStr)) {
				isThaiCalendar = true;
			}
			
			if(isThaiCalendar){
				strResult.append(" class = \"calendarOldTH calFromTo\" locale=\"th_TH\" ");
			}else{
				strResult.append(" class = \"calendarOld calFromTo\" locale=\"en_US\" ");
			}
			
			// The date is formatted as dd/MM/yyyy, then passed through checkConvertBCDate with the
			// field properties. The result is written into the value attribute as returned, with
			// no HTML escaping here.
			strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString(fromDate, "dd/MM/yyyy"),prmDatePropM)+"\"");
			// The source tag goes through displayHTML, but strDisable is appended raw, so callers
			// must pass valid attribute text such as " disabled" or an empty string.
			strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
			strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
			
			// The onblur handler validates this box, then compares the FROM_ and TO_ pair. It
			// references both names, so renaming either input breaks the range check.
			strResult.append(" onblur=\"javascript:checkDate1('masterForm','FROM_"+prmModuleFieldM.getFieldID()+"',false, this, "+(isThaiCalendar ? "true" : "false")+"); checkdateFromtTo(FROM_"+prmModuleFieldM.getFieldID()+",TO_"+prmModuleFieldM.getFieldID()+");  \" >");
			if(prmDatePropM.isUseCalendar()){
				// Each datepicker is attached on document ready and uses the "th" or "en" regional
				// settings to match the class and locale attributes written above.
				strResult.append("<script>$(function() { $( \"#FROM_"+prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getMfID()+"\" ).datepicker($.datepicker.regional[\""+(isThaiCalendar ? "th" : "en")+"\"]); }); </script>");
			}
			
			strResult.append("<span class=\"dateTo\" >"+FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DATE_TO",request)+"</span>");
			
			// TO_date
			strResult.append(" <input type =\"text\" name =\""+"TO_"+prmModuleFieldM.getFieldID()+"\"");
			strResult.append(" id = \""+"TO_"+prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getMfID()+"\"");
			strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
			strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
			if(isThaiCalendar){
				strResult.append(" class = \"calendarOldTH calFromTo\" locale=\"th_TH\" ");
			}else{
				strResult.append(" class = \"calendarOld calFromTo\" locale=\"en_US\" ");
			}
			strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString(toDate, "dd/MM/yyyy"),prmDatePropM)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
			strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
			strResult.append(" onblur=\"javascript:checkDate1('masterForm','TO_"+prmModuleFieldM.getFieldID()+"',false, this, "+(isThaiCalendar ? "true" : "false")+"); checkdateFromtTo(FROM_"+prmModuleFieldM.getFieldID()+",TO_"+prmModuleFieldM.getFieldID()+"); \" >");
			
			if(prmDatePropM.isUseCalendar()){
				strResult.append("<script>$(function() { $( \"#TO_"+prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getMfID()+"\" ).datepicker($.datepicker.regional[\""+(isThaiCalendar ? "th" : "en")+"\"]); }); </script>");
			}
			
		}else if(oldDate){
			strResult.append(" <input type =\"text\" name =\""+"FROM_"+prmModuleFieldM.getFieldID()+"\"");
			strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
			strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
			if(prmDatePropM.isBuddhistFlag()){
				strResult.append(" class = \"calendarOldTH calFromTo\"");
			}else{
				strResult.append(" class = \"calendarOld calFromTo\"");
			}
			
			strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString(fromDate, "dd/MM/yyyy"),prmDatePropM)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
			strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
			
			strResult.append(" onblur=\"javascript:checkDate1('masterForm','FROM_"+prmModuleFieldM.getFieldID()+"',false, this, "+(prmDatePropM.isBuddhistFlag() ? "true" : "false")+"); checkdateFromtTo(FROM_"+prmModuleFieldM.getFieldID()+",TO_"+prmModuleFieldM.getFieldID()+");  \" >");
			if(prmDatePropM.isUseCalendar()){
				// In this mode the calendar is an image button that opens a popup for the FROM_
				// field. It passes the Buddhist flag, the module type and the module ID.
				strResult.append("<img class=\"ui-datepicker-trigger imgCalFromTo\" id=\"FROM_"+prmModuleFieldM.getFieldID()+"_IMG\" style=\"cursor:hand\" src=\"images/calendar_new.png\" " +
						"onclick=\"popUpCalendarModify(this,'FROM_"+prmModuleFieldM.getFieldID()+"','dd/mm/yyyy','','','','right',"+ prmDatePropM.isBuddhistFlag() +",'"+moduleType+"','"+prmModuleFieldM.getModuleID()+"',event)\" alt=\"\">");
			}
			
			strResult.append("<span class=\"dateTo\" >"+FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DATE_TO",request)+"</span>");
			
			// TO_date
			strResult.append(" <input type =\"text\" name =\""+"TO_"+prmModuleFieldM.getFieldID()+"\"");
			strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
			strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
			if(prmDatePropM.isBuddhistFlag()){
				strResult.append(" class = \"calendarOldTH calFromTo\"");
			}else{
				strResult.append(" class = \"calendarOld calFromTo\"");
			}
			strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString(toDate, "dd/MM/yyyy"),prmDatePropM)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
			strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
			strResult.append(" onblur=\"javascript:checkDate1('masterForm','TO_"+prmModuleFieldM.getFieldID()+"',false, this, "+(prmDatePropM.isBuddhistFlag() ? "true" : "false")+"); checkdateFromtTo(FROM_"+prmModuleFieldM.getFieldID()+",TO_"+prmModuleFieldM.getFieldID()+"); \" >");
			
			if(prmDatePropM.isUseCalendar()){
				strResult.append("<img class=\"ui-datepicker-trigger imgCalFromTo\" id=\"TO_"+prmModuleFieldM.getFieldID()+"_IMG\" style=\"cursor:hand\" src=\"images/calendar_new.png\" " +
						        "onclick=\"popUpCalendarModify(this,'TO_"+prmModuleFieldM.getFieldID()+"','dd/mm/yyyy','','','','right',"+ prmDatePropM.isBuddhistFlag() +",'"+moduleType+"','"+prmModuleFieldM.getModuleID()+"',event)\" alt=\"\">");
			}
			
		}else{
			strResult.append(" <input type =\"text\" name =\""+"FROM_"+prmModuleFieldM.getFieldID()+"\"");
			strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
			strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
			strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString(fromDate, "dd/MM/yyyy"),prmDatePropM)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
			// Without the calendar, the class falls back to calendarOld whatever the Buddhist flag
			// says. With it, the class is calendarEN or calendarTH, and the to field adds a _TO
			// suffix, as in calendarTH_TO.
			String calenDarClass = "calendarEN";
			if(prmDatePropM.isBuddhistFlag()){
				calenDarClass = "calendarTH";
			}
			if(prmDatePropM.isUseCalendar()){
				strResult.append(" class = \""+calenDarClass+" calFromTo\"");
			}else{
				strResult.append(" class = \"calendarOld calFromTo\"");
			}
			strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
			
			// In this branch the onblur attribute closes the input tag. The class attribute is
			// appended before it, after the source tag, unlike the other branches.
			strResult.append(" onblur=\"javascript:checkDate1('masterForm','FROM_"+prmModuleFieldM.getFieldID()+"',false, this, "+(prmDatePropM.isBuddhistFlag() ? "true" : "false")+"); checkdateFromtTo(FROM_"+prmModuleFieldM.getFieldID()+",TO_"+prmModuleFieldM.getFieldID()+");  \" >");
			strResult.append("<span class=\"dateTo\" >"+FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DATE_TO",request)+"</span>");
			
			
			// TO_date
			strResult.append(" <input type =\"text\" name =\""+"TO_"+prmModuleFieldM.getFieldID()+"\"");
			strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
			strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
			strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString(toDate, "dd/MM/yyyy"),prmDatePropM)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
			if(prmDatePropM.isUseCalendar()){
				strResult.append(" class = \""+calenDarClass+"_TO calFromTo\"");
			}else{
				strResult.append(" class = \"calendarOld calFromTo\"");
			}
			strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
			strResult.append(" onblur=\"javascript:checkDate1('masterForm','TO_"+prmModuleFieldM.getFieldID()+"',false, this, "+(prmDatePropM.isBuddhistFlag() ? "true" : "false")+"); checkdateFromtTo(FROM_"+prmModuleFieldM.getFieldID()+",TO_"+prmModuleFieldM.getFieldID()+"); \" >");
			
		}
		logger.debug("in fromto date>>>>>>>>>>");
		return strResult.toString();
	}
}
