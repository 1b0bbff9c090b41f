package com.syvaza.display;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT040_MultiLang;
import com.talvibex.utils.StringUtils;
import com.master.model.DatePropM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import org.springframework.web.util.JavaScriptUtils;

import java.sql.Date;

import org.apache.log4j.Logger;
import java.util.ArrayList;
import javax.servlet.http.HttpServletRequest;
import com.master.button.DisplayButton;
import com.master.model.RadioPropM;
import java.util.Vector;
import com.syvaza.feature.FT043_PopupMapColumnDisplay;
import com.master.model.CheckBoxPropM;
import com.master.model.CheckBoxValueM;
import com.master.model.PopupPropM;
import java.util.HashMap;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import java.util.StringTokenizer;
import com.master.model.ModuleM;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.util.EAFManualUtil;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.syvaza.feature.FT022_UploadFile;
import com.syvaza.feature.FT041_NewUploadFile;
import com.syvaza.flashchart.model.AreaChartM;
import com.syvaza.flashchart.model.PieChartM;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.DependencyFieldM;
import com.master.model.HiddenPropM;
import com.master.model.ListPropM;
import com.master.model.MultiSelListPropM;
import com.master.model.PicturePropM;
import com.master.model.SuggestBoxPropM;
import com.master.model.TextAreaM;
import com.master.model.TextBoxPropM;
import com.master.model.UploadPropM;
import com.master.util.ObjectCloner;
import java.util.Locale;
import com.talvibex.model.LabelPropM;
import com.talvibex.model.ObjEventM;
import java.text.DecimalFormat;
import java.util.Iterator;
import com.master.util.MasterCacheUtil;
import com.talvibex.model.view.MatrixOneModuleM;

/**
 * Renders HTML for display objects. Date input fields come in normal and responsive layouts,
 * chosen by the OLD_DATE and JQUERY_DATE features.
 */

public class FT003_ProSilverObjUtil {
	
	private static final transient Logger logger = Logger.getLogger(FT003_ProSilverObjUtil.class);
	
	/*
	 *  FUNCTION FOR DISPLAY OBJECT
	 */
	
	//current date type object normal
	public static String normalDate(DatePropM prmDatePropM,ModuleFieldM prmModuleFieldM,Object value,String strDisable,String moduleType)
	throws Exception {
		
		StringBuffer strResult = new StringBuffer();	
		boolean oldDate = ExtendFeature.getInstance().useFeature("OLD_DATE");
		boolean jQueryDate = ExtendFeature.getInstance().useFeature("JQUERY_DATE");
		
		logger.debug("jQueryDate normal:"+jQueryDate);
		logger.debug("OldDate normal:"+oldDate);
		
		if(jQueryDate){
			
			strResult.append(" <input type=\"text\" name =\""+prmModuleFieldM.getFieldID()+"\"");
			strResult.append(" id = \""+prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getMfID()+"\"");
			strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
			strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
			
			// The Thai calendar is used when the field's Buddhist flag is set, or when the
			// multi-language feature is on and the session locale is exactly "th_TH". A session
			// locale can turn the Thai calendar on but never off.
			boolean isThaiCalendar = prmDatePropM.isBuddhistFlag();
			String localeStr = FT040_MultiLang.getInstance().getSessionLocaleString();
			if(FT040_MultiLang.getInstance().isFeatureUse() &&"th_TH".equals(localeStr)){
				isThaiCalendar = true;
			}
			
			if(isThaiCalendar){
					strResult.append(" class = \"calendarOldTH\" locale=\"th_TH\" ");
			}else{
					strResult.append(" class = \"calendarOld\"  locale=\"en_US\" ");
			}
				
			// The cast to java.sql.Date throws ClassCastException for any other value type. The
			// date is formatted as dd/MM/yyyy before checkConvertBCDate runs, so that call
			// receives a formatted string.
			strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value,"dd/MM/yyyy"),prmDatePropM)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
			// The third argument passed to checkDate tells the script which calendar the typed
			// text uses. It must match the class chosen above, or a date entered in one era is
			// checked as if it were in the other.
			strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" onblur=\"javascript:checkDate(this,false, "+(isThaiCalendar?"true":"false") +")\" >");
			strResult.append("&nbsp;");
			
			if(prmDatePropM.isUseCalendar()){
				// The selector is built from moduleID_mfID, the same id written on the input
				// above. If either piece changes, the datepicker binds to nothing.
				strResult.append("<script>$(function() { $( \"#" +prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getMfID()+ "\" ).datepicker($.datepicker.regional[\""+(isThaiCalendar ?"th":"en")+"\"]); }); </script>");  
			}
		}else{
			
			if(oldDate){
				
			strResult.append(" <input type=\"text\" name =\""+prmModuleFieldM.getFieldID()+"\"");
			strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
			strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
			
				// This branch looks only at the Buddhist flag, not at the session locale as the
				// jQuery branch does. A th_TH session therefore gets the Thai class here only if
				// the flag is set.
				if(prmDatePropM.isBuddhistFlag()){
					strResult.append(" class = \"calendarOldTH\"");
				}else{
					strResult.append(" class = \"calendarOld\"");
				}
				
			strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value,"dd/MM/yyyy"),prmDatePropM)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
			strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" onblur=\"javascript:checkDate(this,false)\" >");
			strResult.append("&nbsp;");
			
				if(prmDatePropM.isUseCalendar()){
					// The popup is given the field's name, not an element id. No id attribute is
					// written on this input.
					strResult.append("<img class=ui-datepicker-trigger id=\""+prmModuleFieldM.getFieldID()+"_IMG\""+
							" style=\"cursor:hand\" src=\"images/calendar_new.png\" onclick=\"popUpCalendarModify(this,'"+prmModuleFieldM.getFieldID()+"','dd/mm/yyyy','','','','right',"+prmDatePropM.isBuddhistFlag()+",'"+moduleType+"','"+prmModuleFieldM.getModuleID()+"',event)\" alt=\"\" >");
				}
			 logger.debug("strResult 1:"+strResult);
			}else{
		strResult.append(" <input type =\"text\" name =\""+prmModuleFieldM.getFieldID()+"\"");
		strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
		strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
		strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value,"dd/MM/yyyy"),prmDatePropM)+"\"");
		strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
		
		//css class calendarEN or calendarTH for the input text, by calendar type
		String calenDarClass = "calendarEN";
		if(prmDatePropM.isBuddhistFlag()){
			calenDarClass = "calendarTH";
		}
		
		// With the calendar turned off, the class falls back to calendarOld no matter what the
		// Buddhist flag says.
		if(prmDatePropM.isUseCalendar()){
			strResult.append(" class = \""+calenDarClass+"\"");
		}else{
			strResult.append(" class = \"calendarOld\"");
		}
		
		strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" onblur=\"javascript:checkDate(this,false)\" >");
		logger.debug("strResult 2:"+strResult);
			}
		}
			logger.debug("in normal date>>>>>>>>>>");
		return strResult.toString();
	}
	//current date type object normal, responsive layout
		public static String normalDateResponsive(DatePropM prmDatePropM,ModuleFieldM prmModuleFieldM,Object value,String strDisable,String moduleType,boolean matrixFlag,String mtxDimension)
		throws Exception {
			
			StringBuffer strResult = new StringBuffer();	
			boolean oldDate = ExtendFeature.getInstance().useFeature("OLD_DATE");
			boolean jQueryDate = ExtendFeature.getInstance().useFeature("JQUERY_DATE");
			
			logger.debug("jQueryDate normal:"+jQueryDate);
			logger.debug("OldDate normal:"+oldDate);
			String  formControl	=	"form-control";
			String  inputGroup	=	"input-group-addon";
			// Matrix cells use the -matrix variants of the form control and addon classes.
			// Everything else gets the standard ones.
			if(matrixFlag){
				formControl	=	"form-control-matrix";
				inputGroup	=	"input-group-addon-matrix";
			}
			
			if(jQueryDate){
				
				strResult.append(" <div class =\"input-group date padding-zero col-xs-12\">");
				strResult.append(" <input type=\"text\" name =\""+prmModuleFieldM.getFieldID()+"\"");
				// When mtxDimension is empty, the id is moduleID_mfID. When it is non-empty, the
				// id is fieldID_mfID plus the dimension. The _btn span and the script below must
				// use the same prefix rule, or the button's click cannot reach the input. For
				// example, with field "DOB", mfID 7 and dimension "_2", the id is DOB_7_2 and the
				// button's id is DOB_7_2_btn.
				if(StringUtils.isEmpty(mtxDimension)){
					// Here mtxDimension is empty, so appending it adds nothing to the id.
					strResult.append(" id = \""+prmModuleFieldM.getModuleID()+"_"+prmDatePropM.getMfID()+mtxDimension+"\"");
				}else{
					strResult.append(" id = \""+prmModuleFieldM.getFieldID()+"_"+prmDatePropM.getMfID()+mtxDimension+"\"");
				}
				strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
				strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
				
				boolean isThaiCalendar = prmDatePropM.isBuddhistFlag();
				String localeStr = FT040_MultiLang.getInstance().getSessionLocaleString();
				if(FT040_MultiLang.getInstance().isFeatureUse() &&"th_TH".equals(localeStr)){
					isThaiCalendar = true;
				}
				
				if(isThaiCalendar){
						strResult.append(" class = \""+formControl+" calendarOldTH\" locale=\"th_TH\" ");
				}else{
						// The locale attribute is th_TH in both branches, but checkDate and the
						// datepicker regional still follow isThaiCalendar.
						strResult.append(" class = \""+formControl+" calendarOld\" locale=\"th_TH\" ");
				}
					
				strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value,"dd/MM/yyyy"),prmDatePropM)+"\"");
				strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
				strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" onblur=\"javascript:checkDate(this,false, "+(isThaiCalendar?"true":"false") +")\" >");
				if(StringUtils.isEmpty(mtxDimension)){
					strResult.append("<span class=\""+inputGroup+"\" id=\""+prmModuleFieldM.getModuleID()+"_"+prmDatePropM.getMfID()+mtxDimension+"_btn\">  <span class=\"glyphicon glyphicon-calendar\"></span> \t\t  </span>");
				}else{
					strResult.append("<span class=\""+inputGroup+"\" id=\""+prmModuleFieldM.getFieldID()+"_"+prmDatePropM.getMfID()+mtxDimension+"_btn\">  <span class=\"glyphicon glyphicon-calendar\"></span> \t\t  </span>");
				}
				strResult.append(" </div>");
				
				// Only one of these two scripts is written, matching the id prefix chosen for the
				// input. With the calendar off, the glyph span is still rendered but nothing is
				// bound to its click.
				if(prmDatePropM.isUseCalendar() && StringUtils.isEmpty(mtxDimension)){
					strResult.append("<script>$(function() { $( \"#" +prmModuleFieldM.getModuleID()+"_"+prmDatePropM.getMfID()+mtxDimension+ "\" ).datepicker($.datepicker.regional[\""+(isThaiCalendar ?"th":"en")+"\"]); $( \"#" +prmModuleFieldM.getModuleID()+"_"+prmDatePropM.getMfID()+mtxDimension+ "_btn\" ).click(function(){$( \"#" +prmModuleFieldM.getModuleID()+"_"+prmDatePropM.getMfID()+mtxDimension+ "\" ).datepicker(\"show\"); }); }); </script>");  
				}
				else if(prmDatePropM.isUseCalendar() && StringUtils.isNotEmpty(mtxDimension)){
					strResult.append("<script>$(function() { $( \"#" +prmModuleFieldM.getFieldID()+"_"+prmDatePropM.getMfID()+mtxDimension + "\" ).datepicker($.datepicker.regional[\""+(isThaiCalendar ?"th":"en")+"\"]); $( \"#" +prmModuleFieldM.getFieldID()+"_"+prmDatePropM.getMfID()+mtxDimension+ "_btn\" ).click(function(){$( \"#" +prmModuleFieldM.getFieldID()+"_"+prmDatePropM.getMfID()+mtxDimension+ "\" ).datepicker(\"show\"); }); }); </script>");
				}
				
				 logger.debug("strResult 0:"+strResult);
			}else{
				
				if(oldDate){
					
				// This wrapper is a plain div, not an input-group. The calendar button is placed
				// in a separate col-sm-2 div next to it.
				strResult.append(" <div class =\"padding-zero col-xs-12\">");
				strResult.append(" <input type=\"text\" name =\""+prmModuleFieldM.getFieldID()+"\"");
				strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
				strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
				
					if(prmDatePropM.isBuddhistFlag()){
						strResult.append(" class = \"calendarOldTH\"");
					}else{
						strResult.append(" class = \"calendarOld\"");
					}
					
				strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value,"dd/MM/yyyy"),prmDatePropM)+"\"");
				strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
				strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" onblur=\"javascript:checkDate(this,false)\" >");
				strResult.append(" </div>");
				
				strResult.append(" <div class =\"padding-zero col-sm-2\">");
				// The button is always rendered. The onclick handler is added only when the
				// calendar is enabled, so otherwise the button does nothing.
				strResult.append("<span class=\"input-group-addon\">  <button class=\"btnpadding btn btn-default\" type=\"button\" ");
					if(prmDatePropM.isUseCalendar()){
						strResult.append("onclick=\"popUpCalendarModify(this,'"+prmModuleFieldM.getFieldID()+"','dd/mm/yyyy','','','','right',"+prmDatePropM.isBuddhistFlag()+",'"+moduleType+"','"+prmModuleFieldM.getModuleID()+"',event)\"");
					}
				strResult.append("> ");
				strResult.append(" \t<i class=\"glyphicon glyphicon-calendar\"></i></button> \t\t  </span>");
				strResult.append(" </div>");
				
				 logger.debug("strResult 1:"+strResult);
				}else{
			// Unlike the other two branches, this input has no wrapping div and no calendar
			// button. Only the CSS class changes with the Buddhist flag.
			strResult.append(" <input type =\"text\" name =\""+prmModuleFieldM.getFieldID()+"\"");
			strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
			strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
			strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value,"dd/MM/yyyy"),prmDatePropM)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
			
			//css class calendarEN or calendarTH for the input text, by calendar type
			String calenDarClass = "calendarEN";
			if(prmDatePropM.isBuddhistFlag()){
				calenDarClass = "calendarTH";
			}
			
			if(prmDatePropM.isUseCalendar()){
				strResult.append(" class = \""+calenDarClass+"\"");
			}else{
				strResult.append(" class = \"calendarOld\"");
			}
			
			strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" onblur=\"javascript:checkDate(this,false)\" >");
			logger.debug("strResult 2:"+strResult);
				}
			}
				logger.debug("in normal date>>>>>>>>>>");
			return strResult.toString();
		}

	
	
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

	/**
 * Display helpers that build the HTML for form fields, such as a from-to date range
 * and a group of radio buttons.
 */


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


	/**
	 * This function is for display radio box.
	 * 
	 * @param Object
	 *            prmObj
	 * @param ModuleFieldM
	 *            prmModuleFieldM
	 * @param String
	 *            value
	 * @param boolean
	 *            viewModeFlag
	 * @param String
	 *            strDisable
	 * @return String
	 */
	public static String radioNormal(Object prmObj,
			ModuleFieldM prmModuleFieldM, String value, boolean viewModeFlag,
			String strDisable, boolean matrixFlag, String mtxDimensionID,
			HttpServletRequest request)
	{
		// Expects prmObj to be a Vector of RadioPropM with at least one entry, because the first
		// entry supplies the column count for the whole group.
		StringBuffer strResult = new StringBuffer();
		Vector vradioMs = (Vector) prmObj;
		RadioPropM radioMForColumn = (RadioPropM) vradioMs.get(0);

		int colsCount = radioMForColumn.getColumnCount();
		// A column count of zero, or one larger than the number of options, falls back to putting
		// every option in a single row. This also keeps the modulo operations below from dividing
		// by zero.
		if ((colsCount == 0) || (colsCount > vradioMs.size()))
		{
			colsCount = vradioMs.size();
		}
		// This is the number of options that fill complete rows. For example, 7 options in 3
		// columns gives 7 - (7 % 3) = 6, and that becomes the colspan of the last cell.
		int colsSpanValue = vradioMs.size() - (vradioMs.size() % colsCount);

		logger.debug("vradioMs.size()%colsCount -> "
				+ (vradioMs.size() % colsCount));
		logger.debug("colsSpanValue -> " + colsSpanValue);

		strResult
				.append("<div id=\""
						+ prmModuleFieldM.getMfID()
						+ "_"
						+ prmModuleFieldM.getFieldID()
						+ "_DIV\">");
		// In view mode the radios are rendered disabled, and any caller-supplied strDisable is
		// replaced. Browsers do not submit disabled controls, so a hidden input under the field ID
		// carries the current value instead.
		if (viewModeFlag == true)
		{
			strDisable = " disabled=disabled  view-mode=\"true\" ";
			strResult.append(DisplayButton.HTMLElement.INPUT()
					.attr("type", "hidden")
					.attr("name", prmModuleFieldM.getFieldID()).attr("value",
							value).build());
		}
		strResult
				.append("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"radioGroupTable\">");
		strResult.append("<tbody>");
		for (int i = 0; i < vradioMs.size(); i++)
		{
			RadioPropM radioM = (RadioPropM) vradioMs.get(i);

			// A case-insensitive match with the value wins. An option's default flag applies only
			// when no value is set, whether the value is null or empty.
			boolean isChecked = false;
			if (radioM.getValue().equalsIgnoreCase(value))
			{
				isChecked = true;
			}
			else if ("".equalsIgnoreCase(value) || value == null)
			{
				if (radioM.isDefaultChecked() == true)
				{
					isChecked = true;
				}
			}

			// A new row opens at every multiple of colsCount.
			if (i % colsCount == 0)
			{
				strResult.append("<tr>");
			}

			// Only the final option gets the colspan, and only when the group spans more than one
			// row. A single-row group never gets a colspan.
			if (i >= colsCount && i == vradioMs.size() - 1)
			{
				strResult.append("<td class=\"radioGroupTD\" colspan=\""
						+ colsSpanValue + "\">");
			}
			else
			{
				strResult.append("<td class=\"radioGroupTD\">");
			}

			strResult.append("<label class=\"radio-inline\">");

			// In a matrix, the dimension ID is added to the radio name so each matrix row has its
			// own group.
			if (matrixFlag)
			{
				strResult.append(MasterUtil.sourceRadioBox(prmModuleFieldM
						.getFieldID() + "_MX_RDO_" + mtxDimensionID, radioM,
						isChecked, radioM.getSourceTag() + strDisable,
						prmModuleFieldM, viewModeFlag, request));
			}
			else
			{
				strResult
						.append(MasterUtil.sourceRadioBox(prmModuleFieldM
								.getFieldID(), radioM, isChecked, radioM
								.getSourceTag()
								+ strDisable, prmModuleFieldM, viewModeFlag,
								request));
			}

			strResult.append("</label>");

			strResult.append("</td>");

			// A row closes only after its last column.
			if (i % colsCount == (colsCount - 1))
			{
				strResult.append("</tr>");
			}
		}
		strResult.append("</tbody>");
		strResult.append("</table>");
		strResult.append("</div>");
		return strResult.toString();
	}

	/**
	 * 
	 * @param Object
	 *            prmObj
	 * @param ModuleFieldM
	 *            prmModuleFieldM
	 * @param Object
	 *            value
	 * @param boolean
	 *            viewModeFlag
	 * @param String
	 *            strDisable
	 * @return String
	 */
	public static String checkbox(Object prmObj, ModuleFieldM prmModuleFieldM,
			Object value, boolean viewModeFlag, String strDisable,
			HttpServletRequest request)
	{
		return checkbox(prmObj, prmModuleFieldM, value, viewModeFlag,
				strDisable, false, "", request, false);
	}

	/**
	 * 
	 * @param Object
	 *            prmObj
	 * @param ModuleFieldM
	 *            prmModuleFieldM
	 * @param Object
	 *            value
	 * @param boolean
	 *            viewModeFlag
	 * @param String
	 *            strDisable
	 * @return String
	 */
	public static String checkbox(Object prmObj, ModuleFieldM prmModuleFieldM,
			Object value, boolean viewModeFlag, String strDisable,
			boolean matrixFlag, String mtxDimension,
			HttpServletRequest request, boolean responsive)
	{
		// Expects prmObj to be a CheckBoxPropM. The value, when not null, is a HashMap whose
		// values are the checked option strings.
		CheckBoxPropM prmCheckBoxPropM = (CheckBoxPropM) prmObj;
		ArrayList checkBoxValueMs = prmCheckBoxPropM.getCheckBoxValues();

		String divId = prmModuleFieldM.getMfID() + "_"
				+ prmModuleFieldM.getFieldID() + "_DIV";

		// Two separate containers share the same div ID. Only one of them is returned, chosen by
		// viewModeFlag.
		DisplayButton.HTMLElement htmlResult = new DisplayButton.HTMLElement(
				"div").attr("id", divId).attr("class", "radiotype");
		DisplayButton.HTMLElement htmlViewMode = new DisplayButton.HTMLElement(
				"div").attr("id", divId).attr("class", "radiotype");

		for (int i = 0; i < checkBoxValueMs.size(); i++)
		{
			CheckBoxValueM checkBoxValueM = (CheckBoxValueM) checkBoxValueMs
					.get(i);
			boolean isChecked = false;
			ArrayList aValues = new ArrayList();
			// An option is checked if any map value matches it, ignoring case. A null entry in the
			// map falls back to the option's default flag.
			if (null != value)
			{
				aValues = new ArrayList(((HashMap) value).values());

				for (int d = 0; d < aValues.size(); d++)
				{
					if ((checkBoxValueM.getValue()
							.equalsIgnoreCase((String) aValues.get(d))))
					{
						isChecked = true;
					}
					else if (null == aValues.get(d)
							&& checkBoxValueM.isDefaultChecked() == true)
					{
						isChecked = true;
					}
				}
			}
			// When no value was given, or the map is empty, each option's default flag decides
			// whether it is checked.
			if (aValues.size() == 0 || value == null)
			{
				if (checkBoxValueM.isDefaultChecked() == true)
				{
					isChecked = true;
				}
			}

			if (viewModeFlag)
			{
				if (responsive)
				{
					// In responsive layout each checkbox is wrapped in an inline label. In a
					// matrix, the dimension is added to the checkbox name so matrix rows don't
					// share a name.
					if (matrixFlag)
					{
						htmlViewMode
								.append(new DisplayButton.HTMLElement("label")
										.attr("class", "checkbox-inline")
										.append(
												MasterUtil
														.sourceCheckBox(
																prmModuleFieldM
																		.getFieldID()
																		+ "_MX_CH_"
																		+ mtxDimension,
																checkBoxValueM,
																isChecked,
																checkBoxValueM
																		.getSourceTag()
																		+ strDisable,
																viewModeFlag,
																checkBoxValueM
																		.getBindColumn(),
																prmModuleFieldM,
																request)).build());
					}
					else
					// Non Matrix
					{
						htmlViewMode
								.append(new DisplayButton.HTMLElement("label")
										.attr("class", "checkbox-inline")
										.append(
												MasterUtil
														.sourceCheckBox(
																prmModuleFieldM
																		.getFieldID(),
																checkBoxValueM,
																isChecked,
																checkBoxValueM
																		.getSourceTag()
																		+ strDisable,
																viewModeFlag,
																checkBoxValueM
																		.getBindColumn(),
																prmModuleFieldM,
																request)).build());
					}
				}
				else
				{
					htmlViewMode.append(MasterUtil
							.sourceCheckBox(prmModuleFieldM.getFieldID(),
									checkBoxValueM, isChecked, checkBoxValueM
											.getSourceTag()
											+ strDisable, viewModeFlag,
									checkBoxValueM.getBindColumn(),
									prmModuleFieldM, request));
				}
			}
			else
			{
				if (responsive)
				{
					if (matrixFlag)
					{
						htmlResult
								.append(new DisplayButton.HTMLElement("label")
										.attr("class", "checkbox-inline")
										.append(
												MasterUtil
														.sourceCheckBox(
																prmModuleFieldM
																		.getFieldID()
																		+ "_MX_CH_"
																		+ mtxDimension,
																checkBoxValueM,
																isChecked,
																checkBoxValueM
																		.getSourceTag()
																		+ strDisable,
																viewModeFlag,
																checkBoxValueM
																		.getBindColumn(),
																prmModuleFieldM,
																request)).build());
					}
					else
					// Non Matrix
					{
						htmlResult
								.append(new DisplayButton.HTMLElement("label")
										.attr("class", "checkbox-inline")
										.append(
												MasterUtil
														.sourceCheckBox(
																prmModuleFieldM
																		.getFieldID(),
																checkBoxValueM,
																isChecked,
																checkBoxValueM
																		.getSourceTag()
																		+ strDisable,
																viewModeFlag,
																checkBoxValueM
																		.getBindColumn(),
																prmModuleFieldM,
																request)).build());
					}
				}
				else
				{
					htmlResult.append(MasterUtil
							.sourceCheckBox(prmModuleFieldM.getFieldID(),
									checkBoxValueM, isChecked, checkBoxValueM
											.getSourceTag()
											+ strDisable, viewModeFlag,
									checkBoxValueM.getBindColumn(),
									prmModuleFieldM, request));
				}
			}

		}

		logger.debug("acheckBoxMs.size() : " + checkBoxValueMs.size());
		// The enhancement script is added only in edit mode, only when there is not exactly one
		// option, and only when the OLD_CHECKBOX feature is off. It targets the checkboxes by
		// field ID inside this div, so the div ID and the input names must stay in step.
		if (!viewModeFlag)
		{
			if (checkBoxValueMs.size() != 1)
			{
				ExtendFeature.getInstance();
				boolean oldCheckbox = ExtendFeature.useFeature("OLD_CHECKBOX");
				if (!oldCheckbox)
				{
					htmlResult.after(new DisplayButton.HTMLElement("script")
							.attr("type", "text/javascript").append(
									"$(document).ready( function() {\n"
											+ "$('#"
											+ divId
											+ "').find('input[type=checkbox][name="
											+ prmModuleFieldM.getFieldID()
											+ "]').checkboxButton({divId: '#"
											+ divId + "'});\n});"));
				}
			}
			return htmlResult.build();
		}
		else
		{
			return htmlViewMode.build();
		}
	}

	/**
	 * function for creating popup field
	 * 
	 * @param PopupPropM
	 *            prmPopupM
	 * @param ModuleFieldM
	 *            prmModuleFieldM
	 * @param String
	 *            value
	 * @param boolean
	 *            viewModeFlag
	 * @param String
	 *            strDisable
	 * @param HttpServletRequest
	 *            request
	 * @param String
	 *            moduleID
	 * @param String
	 *            dependencyFields
	 * @param String
	 *            moduleType
	 * @return String
	 */
	public static String popup(PopupPropM prmPopupM,
			ModuleFieldM prmModuleFieldM, String value, boolean viewModeFlag,
			String strDisable, HttpServletRequest request, String moduleID,
			String dependencyFields, String moduleType)
	{
		return popup(prmPopupM, prmModuleFieldM, value, viewModeFlag,
				strDisable, request, moduleID, dependencyFields, moduleType,
				false, false, "");
	}

	/**
	 * A popup uses the newer hidden-plus-display form only when the map-column-display feature is
	 * on and the field has a non-empty map column display.
	 */
	public static boolean isNewPopupField(PopupPropM prmPopupM)
	{
		boolean isNew = false;
		String mapColumnDisplay = prmPopupM.getMapColumnDisplay();
		if (FT043_PopupMapColumnDisplay.getInstance().isFeatureUse()
				&& !StringUtils.isEmpty(mapColumnDisplay))
		{
			isNew = true;
		}
		return isNew;
	}

	/**
	 * function for creating popup field
	 * 
	 * @param PopupPropM
	 *            prmPopupM
	 * @param ModuleFieldM
	 *            prmModuleFieldM
	 * @param String
	 *            value
	 * @param boolean
	 *            viewModeFlag
	 * @param String
	 *            strDisable
	 * @param HttpServletRequest
	 *            request
	 * @param String
	 *            moduleID
	 * @param String
	 *            dependencyFields
	 * @param String
	 *            moduleType
	 * @param boolean
	 *            responsiveLayout
	 * @return String
	 */
	public static String popup(PopupPropM prmPopupM,
			ModuleFieldM prmModuleFieldM, String value, boolean viewModeFlag,
			String strDisable, HttpServletRequest request, String moduleID,
			String dependencyFields, String moduleType,
			boolean responsiveLayout, boolean matrixFlag, String mtxDimensionID)
	{
		// In responsive layout everything up to the dialog div sits inside an input-group wrapper,
		// which is closed after the dialog div.
		StringBuffer strResult = new StringBuffer();

		if (responsiveLayout)
		{
			strResult.append(" <div class=\"input-group\"> ");
		}

		// In the newer form, the hidden input owns the field name and the escaped value. The
		// visible text box gets only an ID with the __TMP suffix and an empty value, so only the
		// hidden input is submitted under the field name.
		if (isNewPopupField(prmPopupM))
		{
			strResult.append(" <input type =\"hidden\" name =\""
					+ prmModuleFieldM.getFieldID() + "\" value = \""
					+ DisplayFormatUtil.forHTML(value) + "\" ");
			strResult.append(" >");
		}

		// In a matrix, the name or ID carries _MXP_ plus the dimension ID. The onChange handler,
		// the click handler and the dialog ID below use the same suffix, and they must stay
		// consistent with it.
		if (matrixFlag)
		{
			if (isNewPopupField(prmPopupM))
			{
				strResult.append(" <input type =\"text\" id =\""
						+ prmModuleFieldM.getFieldID() + "__TMP_MXP_"
						+ mtxDimensionID + "\"");
			}
			else
			{
				strResult.append(" <input type =\"text\" name =\""
						+ prmModuleFieldM.getFieldID() + "_MXP_"
						+ mtxDimensionID + "\"");
			}
		}
		else
		{
			if (isNewPopupField(prmPopupM))
			{
				// Complex
				strResult.append(" <input type =\"text\" id =\""
						+ prmModuleFieldM.getFieldID() + "__TMP\"");
			}
			else
			{
				// Simple
				strResult.append(" <input type =\"text\" name =\""
						+ prmModuleFieldM.getFieldID() + "\"");
			}
		}

		strResult.append(" size = \"" + prmPopupM.getTxtSize() + "\"");
		strResult.append(" maxlength = \"" + prmPopupM.getTxtMaxLength() + "\"");
		if (matrixFlag)
		{
			strResult
					.append(" class=\"form-control textinbox-boxbold4-matrix alldot2_adjustwidth\" ");
		}
		else
		{
			strResult
					.append(" class=\"form-control textinbox-boxbold4 alldot2_adjustwidth\" ");
		}

		if (isNewPopupField(prmPopupM))
		{
			strResult.append(" value = \"\"");
		}
		else
		{
			strResult.append(" value = \"" + DisplayFormatUtil.forHTML(value)
					+ "\"");
		}

		// dependencyFields is inserted without quotes, so it must already be a valid JavaScript
		// expression. Outside a matrix, onChange also calls the clearDepen function that the
		// script block at the end defines for this field.
		if (matrixFlag)
		{
			strResult.append(" onChange=\"popupOnBlurDivTheme('"
					+ request.getContextPath() + "', '" + moduleID + "', '"
					+ prmModuleFieldM.getFieldID() + "_MXP_" + mtxDimensionID
					+ "', '" + prmModuleFieldM.getFieldID() + "_MXP_"
					+ mtxDimensionID + "','" + prmModuleFieldM.getMfID()
					+ "',''," 
					+ dependencyFields + ", '"
					+ prmPopupM.getSearchCriteriaEntityID() + "' , '"
					+ moduleType + "' , this )\" ");
		}
		else
		{
			// Simple
			strResult.append(" onChange=\"popupOnBlurDivTheme('"
					+ request.getContextPath() + "', '" + moduleID + "', '"
					+ prmModuleFieldM.getFieldID() + "', '"
					+ prmModuleFieldM.getFieldID() + "','"
					+ prmModuleFieldM.getMfID()
					+ "',''," 
					+ dependencyFields + ", '"
					+ prmPopupM.getSearchCriteriaEntityID() + "' , '"
					+ moduleType + "' , this);" + moduleID + "clearDepen"
					+ prmModuleFieldM.getFieldID() + "()\" ");
		}

		// The source tag passes through displayHTML and is followed by strDisable, so caller
		// attributes such as disabled end up on the visible text box.
		strResult.append(" "
				+ DisplayFormatUtil.displayHTML(prmPopupM.getSourceTag())
				+ strDisable + " ");
		strResult.append(" >");

		// Only the responsive and matrix variants use an input-group addon with a search icon. The
		// plain layout uses a clickable alldot2 div padded with non-breaking spaces.
		if (matrixFlag)
		{
			strResult.append("<span class=\"input-group-addon\" style=\"padding: 4px 8px;cursor:pointer;font-size:12px;\" "
					+ "onclick=\"popupClickDivTheme('"
					+ request.getContextPath()
					+ "', '"
					+ moduleID
					+ "', '"
					+ prmModuleFieldM.getFieldID()
					+ "_MXP_"
					+ mtxDimensionID
					+ "', '"
					+ prmModuleFieldM.getFieldID()
					+ "_MXP_"
					+ mtxDimensionID
					+ "','"
					+ prmModuleFieldM.getMfID()
					+ "',''," 
					+ dependencyFields + ", '"
					+ prmPopupM.getSearchCriteriaEntityID() + "','" + moduleType
					+ "')\">");
			strResult
					.append("<span class=\"glyphicon glyphicon-search\"></span>");
			strResult.append("</span>");
		}
		else
		{
			// Simple
			if (responsiveLayout)
			{
				strResult
						.append("<span class=\"input-group-addon\" style=\"cursor:pointer\"  "
								+ "onclick=\"popupClickDivTheme('"
								+ request.getContextPath()
								+ "', '"
								+ moduleID
								+ "', '"
								+ prmModuleFieldM.getFieldID()
								+ "', '"
								+ prmModuleFieldM.getFieldID()
								+ "','"
								+ prmModuleFieldM.getMfID()
								+ "',''," 
								+ dependencyFields
								+ ", '"
								+ prmPopupM.getSearchCriteriaEntityID()
								+ "','" + moduleType + "')\">");
				strResult
						.append("<span class=\"glyphicon glyphicon-search\"></span>");
				strResult.append("</span>");
			}
			else
			{
				strResult.append("&nbsp;");

				strResult
						.append("<div class=\"alldot2\" name=\""
								+ prmModuleFieldM.getFieldID()
								+ "_popup\" onclick=\"popupClickDivTheme('"
								+ request.getContextPath()
								+ "', '"
								+ moduleID
								+ "', '"
								+ prmModuleFieldM.getFieldID()
								+ "', '"
								+ prmModuleFieldM.getFieldID()
								+ "','"
								+ prmModuleFieldM.getMfID()
								+ "',''," 
								+ dependencyFields
								+ ", '"
								+ prmPopupM.getSearchCriteriaEntityID()
								+ "','" + moduleType + "')\" >");
				strResult.append(" </div>&nbsp;");
			}
		}

		// ////////////////////Description/////////////////////////////////////////////
		if (matrixFlag)
		{
			strResult.append(" <input type =\"text\" name =\""
					+ prmModuleFieldM.getFieldID() + "_MXP_" + mtxDimensionID
					+ "_DESC" + "\"");
		}
		else
		{
			strResult.append(" <input type =\"text\" name =\""
					+ prmModuleFieldM.getFieldID() + "_DESC" + "\"");
		}

		// The description box falls back to size 10 when no positive size is configured. It is
		// always read-only and starts empty.
		if (prmPopupM.getDescriptionSize() > 0)
		{
			strResult
					.append(" size = \"" + prmPopupM.getDescriptionSize() + "\"");
		}
		else
		{
			strResult.append(" size = \"10\"");
		}
		if (matrixFlag)
		{
			strResult
					.append(" class=\"form-control textinbox-boxbold5-matrix alldot3_adjustwidth\" ");
		}
		else
		{
			strResult
					.append(" class=\"form-control textinbox-boxbold5 alldot3_adjustwidth\" ");
		}

		strResult.append(" readonly ");
		strResult.append(" value = \"\"");
		strResult.append(" >");

		// The dialog container ID must match what the jQuery dialog setup below selects. In a
		// matrix it includes the dimension ID so each matrix row gets its own dialog.
		String dialogId = moduleID + "_" + prmModuleFieldM.getFieldID()
				+ "_dialog";
		if (matrixFlag)
		{
			dialogId = moduleID + "_" + prmModuleFieldM.getFieldID()
					+ "_MXP_" + mtxDimensionID + "_dialog";
		}

		strResult.append("<div id=\"" + dialogId + "\">");
		strResult.append("</div>");

		if (responsiveLayout)
		{
			strResult.append(" </div> ");
		}

		strResult.append("<script type=\"text/javascript\">");
		strResult.append("$(document).ready( function() {");
		strResult.append("$('#" + dialogId + "').dialog({");
		strResult.append("\tautoOpen: false,");
		strResult.append("\twidth: 500,");
		strResult.append("\tmodal: true,");
		strResult.append(" resizable: false,");
		strResult.append(" create: function (event, ui) { ");
		strResult.append(" \t$(event.target).parent().css('position', 'relative'); ");
		strResult.append(" }, ");
		// The field display name is escaped before it goes into the single-quoted JavaScript title
		// string.
		strResult.append(" title: '"
				+ DisplayFormatUtil
						.addSlashAtFrontOfSpecialChar(MasterUtil
								.displayFieldName(prmModuleFieldM, request))
				+ "'");
		strResult.append("\t});");
		strResult.append("\t});");

		// The function name is built from the module ID and field ID, so it is unique per field on
		// a page. Any error from the dependency action is caught and ignored, so clearing
		// dependents never breaks the change handler.
		strResult.append("function " + moduleID + "clearDepen"
				+ prmModuleFieldM.getFieldID() + "(){");
		strResult.append("\ttry{");
		strResult.append("\t" + moduleID + "dependencyaction"
				+ prmModuleFieldM.getFieldID() + "();");
		strResult.append("\t}catch(e){}");
		strResult.append("}");

		strResult.append("</script>");

		return strResult.toString();
	}

	/**
 * Static helpers that build HTML strings for list boxes, in read-only (view) form or as editable
 * controls. Each method returns markup plus, for the editable div-based forms, an inline jQuery
 * ready script.
 */

    /**
     * LOG.
     */

    public static String listbox(String objName, String[] valueOption, String value,
            String defaultValue, String sourceCode, boolean viewModeFlag,
            ModuleFieldM prmMoudleFieldM, HttpServletRequest request) {

        StringBuffer strResult = new StringBuffer();
        try {
            // Case View Mode Return hidden field back
            if (viewModeFlag) {

                // Loop check for customer input
                for (int i = 0; i < valueOption.length; i++) {

                    // Check value and show field name
                    String orderValue = valueOption[i];
                    // Each option must be "key,label" separated by a comma. An entry without a
                    // comma throws NoSuchElementException, which the outer catch swallows, so the
                    // output stops at that point. Any text after a second comma is ignored.
                    StringTokenizer strToken = new StringTokenizer(orderValue, ",");
                    String key = (String) strToken.nextElement();
                    String showString = (String) strToken.nextElement();
                    // The key is matched against the value ignoring case. The first matching
                    // option wins and the method returns at once.
                    if (key.equalsIgnoreCase(value)) {

                        // Prepare String
                        strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
                        strResult.append(DisplayFormatUtil.forHTML(showString));
                        strResult.append("</span>");
                        strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
                        strResult.append(" value = \"" + DisplayFormatUtil.forHTML(value) + "\"");
                        strResult.append(" >");

                        return strResult.toString();
                    }
                }

                // Case not search correct value
                strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
                strResult.append(" value = \"\"");
                strResult.append(" >");
                return strResult.toString();
            } else {
                // The div id is moduleID_objName_div, for example "M01_status_div". The ready
                // script below finds the options by this id, so the id and the script must stay in
                // sync.
                String divId = prmMoudleFieldM.getModuleID() + "_" + objName + "_div";

                // Prepare String
                strResult.append("<div  id=\"" + divId + "\" class=\"listboxtype\">"); // class="listboxtype"
                // This leading entry has an empty value and carries the localized default wording,
                // so choosing it clears the field.
                strResult.append("<label><div id=\"" + objName + "\" name=\"" + objName
                        + "\" value=\"\"");
                String label = FT040_MultiLang.getInstance().displaysystemMessage(
                        "WORDING.DEFAULT_LISTBOX", request);

                strResult.append(" label=\"");
                strResult.append(label);
                strResult.append("\">" + label + "</div></label>");

                // prepare data
                for (int i = 0; i < valueOption.length; i++) {
                    String orderValue = valueOption[i];
                    StringTokenizer strToken = new StringTokenizer(orderValue, ",");
                    String key = (String) strToken.nextElement();
                    String showString = (String) strToken.nextElement();

                    strResult.append("<label><div id=\"" + objName + "\" name=\"" + objName
                            + "\" value=\"" + key + "\"");
                    // A non-null value that matches no key leaves nothing selected. The default
                    // applies only when the value is null.
                    if (key.equalsIgnoreCase(value)) {
                        strResult.append(" class=\"selected\" ");
                    } else if (value == null && key.equalsIgnoreCase(defaultValue)) {
                        strResult.append(" class=\"selected\" ");
                    }
                    // Option labels are looked up as messages under "<moduleID>.LIST" using the
                    // raw label text from valueOption as the key.
                    label = MasterUtil.displayMessageName(prmMoudleFieldM.getModuleID() + ".LIST",
                            showString, request);

                    strResult.append(" label=\"");
                    strResult.append(label);
                    strResult.append("\">" + label + "</div></label>");
                }
                strResult.append("</div>");
                strResult.append("<script type=\"text/javascript\">");
                strResult.append("$(document).ready( function() {");
                // The plugin is bound to every div whose name is objName inside this container.
                // All of these share the same id, so they are selected by name rather than by id.
                strResult.append("$('#" + divId + "').find('div[name=" + objName
                        + "]').listbox({divId: '#" + divId + "'});");
                strResult.append("});");
                strResult.append("</script>");

            }
        } catch (Exception ex) {
        }

        return strResult.toString();
    }

    public static String listboxResponsive(String objName, String[] valueOption, String value,
            String defaultValue, String sourceCode, boolean viewModeFlag,
            ModuleFieldM prmMoudleFieldM, HttpServletRequest request) {

        StringBuffer strResult = new StringBuffer();
        try {
            // Case View Mode Return hidden field back
            if (viewModeFlag) {

                // Loop check for customer input
                for (int i = 0; i < valueOption.length; i++) {

                    // Check value and show field name
                    String orderValue = valueOption[i];
                    StringTokenizer strToken = new StringTokenizer(orderValue, ",");
                    String key = (String) strToken.nextElement();
                    String showString = (String) strToken.nextElement();
                    if (key.equalsIgnoreCase(value)) {

                        // Prepare String
                        strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
                        strResult.append(DisplayFormatUtil.forHTML(showString));
                        strResult.append("</span>");
                        strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
                        strResult.append(" value = \"" + DisplayFormatUtil.forHTML(value) + "\"");
                        strResult.append(" >");

                        return strResult.toString();
                    }
                }

                // Case not search correct value
                strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
                strResult.append("</span>");
                strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
                strResult.append(" value = \"\"");
                strResult.append(" >");

                return strResult.toString();
            } else {

                String divId = prmMoudleFieldM.getModuleID() + "_" + objName + "_div";

                // Prepare String
                strResult.append("<div  id=\"" + divId + "\" class=\"" + "form-control"
                        + " listboxtype btn btn-default dropdown-toggle\">"); // class="listboxtype"
                strResult.append("<label><div id=\"" + objName + "\" name=\"" + objName
                        + "\" value=\"\"");
                String label = FT040_MultiLang.getInstance().displaysystemMessage(
                        "WORDING.DEFAULT_LISTBOX", request);

                strResult.append(" label=\"");
                strResult.append(label);
                strResult.append("\">" + label + "</div></label>");

                // prepare data
                for (int i = 0; i < valueOption.length; i++) {
                    String orderValue = valueOption[i];
                    StringTokenizer strToken = new StringTokenizer(orderValue, ",");
                    String key = (String) strToken.nextElement();
                    String showString = (String) strToken.nextElement();

                    strResult.append("<label><div id=\"" + objName + "\" name=\"" + objName
                            + "\" value=\"" + key + "\"");
                    if (key.equalsIgnoreCase(value)) {
                        strResult.append(" class=\"selected\" ");
                    } else if (value == null && key.equalsIgnoreCase(defaultValue)) {
                        strResult.append(" class=\"selected\" ");
                    }
                    label = MasterUtil.displayMessageName(prmMoudleFieldM.getModuleID() + ".LIST",
                            showString, request);

                    strResult.append(" label=\"");
                    strResult.append(label);
                    strResult.append("\">" + label + "</div></label>");
                }
                strResult.append("</div>");
                strResult.append("<script type=\"text/javascript\">");
                strResult.append("$(document).ready( function() {");
                strResult.append("$('#" + divId + "').find('div[name=" + objName
                        + "]').listbox({divId: '#" + divId + "'});");
                strResult.append("});");
                strResult.append("</script>");

            }
        } catch (Exception ex) {
        }

        return strResult.toString();
    }

    /**
     * Dynamic Desktop
     */
    public static String dynamicListbox(ModuleFieldM prmModuleFieldM,
            DynaListPropM prmDynaListPropM, String strDisable, HttpServletRequest request,
            String entityID, Vector vDynaListValeM, Object value, String processName) {

        StringBuffer strResult = new StringBuffer();
        try {

            // In the dynamic variants the field id is used as both the option name and the div id
            // prefix, for example "M01_F10_div".
            String divId = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID()
                    + "_div";

            // Prepare String
            strResult.append("<div  id=\"" + divId + "\" class=\"listboxtype\">"); // class="listboxtype"
            strResult.append("<label><div id=\"" + prmModuleFieldM.getFieldID() + "\" name=\""
                    + prmModuleFieldM.getFieldID() + "\" value=\"\"");
            String label = FT040_MultiLang.getInstance().displaysystemMessage(
                    "WORDING.DEFAULT_LISTBOX", request);

            strResult.append(" label=\"");
            strResult.append(label);
            strResult.append("\">" + label + "</div></label>");

            // prepare data
            for (int i = 0; i < vDynaListValeM.size(); i++) {
                DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);

                // Option values and show values are HTML-escaped here. The default label from the
                // message lookup is appended as is.
                strResult.append("<label><div id=\"" + prmModuleFieldM.getFieldID() + "\" name=\""
                        + prmModuleFieldM.getFieldID() + "\" value=\""
                        + DisplayFormatUtil.forHTML(prmDynaListValueM.getValue()) + "\"");

                // The starting value of -1 means "not numerically equal". Only an exact
                // Double.compare result of 0 counts as a match.
                int checkEqual = -1;
                try {
                    // check value to compare
                    String checkNumber = (String) value;
                    // The numeric comparison runs only when the value contains all three letters
                    // L, D and F, ignoring case. For a plain number such as "1.0" the branch is
                    // skipped, so "1" and "1.0" do not match here. When it does run and either
                    // side fails to parse, the exception is swallowed and checkEqual stays -1.
                    if (checkNumber.toUpperCase().indexOf("L") != -1
                            && checkNumber.toUpperCase().indexOf("D") != -1
                            && checkNumber.toUpperCase().indexOf("F") != -1) {
                        // Number
                        checkEqual = Double.compare(
                                Double.parseDouble(prmDynaListValueM.getValue()),
                                Double.parseDouble((String) value));
                    }
                } catch (Exception ex) {
                }

                // A null value or a non-String value throws inside this condition. The outer catch
                // then ends the method, so only the markup built so far is returned.
                if (prmDynaListValueM.getValue().equalsIgnoreCase((String) value)
                        || checkEqual == 0) {
                    strResult.append(" class=\"selected\" ");
                } else if (value == null && !processName.equalsIgnoreCase("UPDATE")
                        && (prmDynaListPropM.getDefaultValue() != null)
                        && (!"".equalsIgnoreCase(prmDynaListPropM.getDefaultValue()))
                        && (prmDynaListPropM.getDefaultValue().equalsIgnoreCase(prmDynaListValueM
                                .getValue()))) {
                    strResult.append(" class=\"selected\" ");
                }

                label = DisplayFormatUtil.forHTML(prmDynaListValueM.getShowValue());
                strResult.append(" label=\"");
                strResult.append(label);
                strResult.append("\">" + label + "</div></label>");
            }

            strResult.append("</div>");
            strResult.append("<script type=\"text/javascript\">");
            strResult.append("$(document).ready( function() {");
            strResult.append("$('#" + divId + "').find('div[name="
                    + prmModuleFieldM.getFieldID() + "]').listbox({divId: '#" + divId + "'});");
            strResult.append("});");
            strResult.append("</script>");

        } catch (Exception ex) {
        }

        return strResult.toString();
    }

    /**
     * Dynamic Responsive
     */
    public static String dynamicListboxResponsive(ModuleFieldM prmModuleFieldM,
            DynaListPropM prmDynaListPropM, String strDisable, HttpServletRequest request,
            String entityID, Vector vDynaListValeM, Object value, String processName) {

        StringBuffer strResult = new StringBuffer();
        try {

            String divId = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID()
                    + "_div";
            String formControl = "form-control";

            // Prepare String
            strResult.append("<div  id=\"" + divId + "\" class=\"" + formControl
                    + " listboxtype btn btn-default dropdown" + "\">"); // class="listboxtype"
            strResult.append("<label><div id=\"" + prmModuleFieldM.getFieldID() + "\" name=\""
                    + prmModuleFieldM.getFieldID() + "\" value=\"\"");
            String label = FT040_MultiLang.getInstance().displaysystemMessage(
                    "WORDING.DEFAULT_LISTBOX", request);

            strResult.append(" label=\"");
            strResult.append(label);
            strResult.append("\">" + label + "</div></label>");

            // prepare data
            for (int i = 0; i < vDynaListValeM.size(); i++) {
                DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);

                strResult.append("<label><div id=\"" + prmModuleFieldM.getFieldID() + "\" name=\""
                        + prmModuleFieldM.getFieldID() + "\" value=\""
                        + DisplayFormatUtil.forHTML(prmDynaListValueM.getValue()) + "\"");

                int checkEqual = -1;
                try {
                    // check value to compare
                    String checkNumber = (String) value;
                    if (checkNumber.toUpperCase().indexOf("L") != -1
                            && checkNumber.toUpperCase().indexOf("D") != -1
                            && checkNumber.toUpperCase().indexOf("F") != -1) {
                        // Number
                        checkEqual = Double.compare(
                                Double.parseDouble(prmDynaListValueM.getValue()),
                                Double.parseDouble((String) value));
                    }
                } catch (Exception ex) {
                }

                if (prmDynaListValueM.getValue().equalsIgnoreCase((String) value)
                        || checkEqual == 0) {
                    strResult.append(" class=\"selected\" ");
                } else if (value == null && !processName.equalsIgnoreCase("UPDATE")
                        && (prmDynaListPropM.getDefaultValue() != null)
                        && (!"".equalsIgnoreCase(prmDynaListPropM.getDefaultValue()))
                        && (prmDynaListPropM.getDefaultValue().equalsIgnoreCase(prmDynaListValueM
                                .getValue()))) {
                    strResult.append(" class=\"selected\" ");
                }

                label = DisplayFormatUtil.forHTML(prmDynaListValueM.getShowValue());
                strResult.append(" label=\"");
                strResult.append(label);
                strResult.append("\">" + label + "</div></label>");
            }

            strResult.append("</div>");
            strResult.append("<script type=\"text/javascript\">");
            strResult.append("$(document).ready( function() {");
            strResult.append("$('#" + divId + "').find('div[name="
                    + prmModuleFieldM.getFieldID() + "]').listbox({divId: '#" + divId + "'});");
            strResult.append("});");
            strResult.append("</script>");

        } catch (Exception ex) {
        }

        return strResult.toString();
    }

    /**
     * Dynamic Normal
     */
    public static String dynamicListboxNormal(ModuleFieldM prmModuleFieldM,
            DynaListPropM prmDynaListPropM, String strDisable, HttpServletRequest request,
            String entityID, Vector vDynaListValeM, Object value, String processName) {

        StringBuffer strResult = new StringBuffer();

        // The entity form handler is stored in the session under "<entityID>_session". The main
        // module's form handler is then found under "<moduleID>_session". A missing session
        // attribute throws NullPointerException, because this method has no catch block.
        String entitySession = entityID + "_session";
        logger.debug("entitySession:" + entitySession);
        EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(
                entitySession);
        String moduleID = entityForm.getMainModuleID();
        String moduleSession = moduleID + "_session";
        logger.debug("moduleSession:" + moduleSession);
        MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(
                moduleSession);
        logger.debug("PROCESS_MODE:" + form.getProcessMode());

        // The source tag is appended through displayHTML, and strDisable is appended raw, so both
        // must already be valid attribute text, for example " disabled".
        strResult.append(" <select class=\"listboxtype\" " + "name=\""
                + prmModuleFieldM.getFieldID() + "\"" + DisplayFormatUtil.displayHTML(prmDynaListPropM.getSourceTag()) + strDisable);
        // The condition-tab AJAX handler is attached only outside SEARCH mode. Search screens
        // therefore never trigger tab changes.
        if (prmModuleFieldM.isConditionTabFlag() && (!form.getProcessMode().equals("SEARCH"))) {
            strResult.append(" onchange=\"conditionTabAjax(this,'" + prmModuleFieldM.getMfID()
                    + "');\" ");
        }
        
        strResult.append(" > \n");
        // The first option has an empty value and shows the localized default wording.
        strResult.append(" <option value=\"\" >"
                + FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DEFAULT_LISTBOX",
                        request) + "</option> ");

        for (int i = 0; i < vDynaListValeM.size(); i++) {
            DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
            // The selected attribute must be appended before the closing ">" that follows, which
            // is why the comparison sits between the two appends.
            strResult.append("<option value=\"" + DisplayFormatUtil.forHTML(prmDynaListValueM.getValue()) + "\"");

            int checkEqual = -1;
            try {
                // check value to compare
                String checkNumber = (String) value;
                if (checkNumber.toUpperCase().indexOf("L") != -1
                        && checkNumber.toUpperCase().indexOf("D") != -1
                        && checkNumber.toUpperCase().indexOf("F") != -1) {
                    // Number
                    checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()),
                            Double.parseDouble((String) value));
                }
            } catch (Exception ex) {
            }

            // A null or non-String value throws here, and nothing catches it in this method, so
            // the exception reaches the caller.
            if (prmDynaListValueM.getValue().equalsIgnoreCase((String) value) || checkEqual == 0) {
                strResult.append(" selected=\"selected\"  ");
            } else if (value == null && !processName.equalsIgnoreCase("UPDATE")
                    && (prmDynaListPropM.getDefaultValue() != null)
                    && (!"".equalsIgnoreCase(prmDynaListPropM.getDefaultValue()))
                    && (prmDynaListPropM.getDefaultValue().equalsIgnoreCase(prmDynaListValueM
                            .getValue()))) {
                strResult.append(" selected=\"selected\"  ");
            }

            strResult.append(" > ");
            strResult.append(DisplayFormatUtil.forHTML(prmDynaListValueM.getShowValue()) + "</option>\n");
        }
        strResult.append("</select>");

        return strResult.toString();
    }



    public static String dynamicListboxNormalResponsive(ModuleFieldM prmModuleFieldM, DynaListPropM prmDynaListPropM, String strDisable,
            HttpServletRequest request, String entityID, Vector vDynaListValeM, Object value, String processName, boolean filterFlag,
            boolean matrixFlag, String mtxDimension) {

        StringBuffer strResult = new StringBuffer();
        String entitySession = entityID + "_session";
        logger.debug("entitySession:" + entitySession);
        EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entitySession);
        String moduleID = entityForm.getMainModuleID();
        String moduleSession = moduleID + "_session";
        logger.debug("moduleSession:" + moduleSession);
        MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
        logger.debug("PROCESS_MODE:" + form.getProcessMode());

        String formControl = "form-control";
        if (matrixFlag) {
            formControl = "form-control-matrix";
        }

        String fieldID = prmModuleFieldM.getFieldID();
        if (filterFlag) {
            // Filter lists post under a suffixed name, so a filter and an edit control for the
            // same field can sit on one page without colliding.
            fieldID = fieldID + "_FILTER";
        }

        strResult.append(" <select class=\"" + formControl + " listboxtype btn btn-default dropdown\" name=\"" + fieldID + "\"");

        if (matrixFlag) {
            // Dashes become underscores in the matrix dimension so the element id joins cleanly
            // with the field id, for example field "AMT" and dimension "1-2" give id "AMT1_2".
            mtxDimension = mtxDimension.replace("-", "_");
            strResult.append(" id=\"" + prmModuleFieldM.getFieldID() + mtxDimension + "\" ");

        }
        strResult.append(DisplayFormatUtil.displayHTML(prmDynaListPropM.getSourceTag()) + strDisable);

        // The conditional-tab handler is left out in search mode, so picking a search criterion
        // does not rebuild tabs.
        if (prmModuleFieldM.isConditionTabFlag() && !form.getProcessMode().equals("SEARCH")) {
            strResult.append(" onchange=\"conditionTabAjax(this,'" + prmModuleFieldM.getMfID() + "');\" ");
        }

        strResult.append(" > \n");

        strResult.append(" <option value=\"\" >"
                + FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DEFAULT_LISTBOX", request) + "</option> ");

        // The empty first option always comes first so that the list can show no selection; the
        // configured default is only applied when no stored value matched.
        for (int i = 0; i < vDynaListValeM.size(); i++) {
            DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
            strResult.append("<option value=\"" + escapeHtml(prmDynaListValueM.getValue()) + "\"");

            int checkEqual = -1;
            try {
                String checkNumber = (String) value;
                if ((checkNumber.toUpperCase().indexOf("L") != -1) && (checkNumber.toUpperCase().indexOf("D") != -1)
                        && (checkNumber.toUpperCase().indexOf("F") != -1)) {
                    checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()), Double.parseDouble((String) value));
                }
            } catch (Exception e) {
            }

            // Matching ignores case, so a stored "y" selects an option whose value is "Y". Several
            // options can be marked selected if their values differ only by case.
            if (prmDynaListValueM.getValue().equalsIgnoreCase((String) value) || checkEqual == 0) {

                strResult.append(" selected=\"selected\"  ");

            } else {

                // no value yet: preselect the configured default, except on update
                if (value == null) {
                    if (!processName.equalsIgnoreCase("UPDATE")) {
                        if (prmDynaListPropM.getDefaultValue() != null && !"".equalsIgnoreCase(prmDynaListPropM.getDefaultValue())) {

                            if (prmDynaListPropM.getDefaultValue().equalsIgnoreCase(prmDynaListValueM.getValue())) {
                                strResult.append(" selected=\"selected\"  ");
                            }
                        }

                    }

                }

            }

            strResult.append(" > ");
            strResult.append(escapeHtml(prmDynaListValueM.getShowValue()) + "</option>\n");
        }

        strResult.append("</select>");

        return strResult.toString();
    }

    /**
     * Escapes the five HTML-special characters so option values and labels cannot break out of the
     * attribute or element. String.valueOf turns a null into the text "null", which is then
     * rendered as-is.
     */
    private static String escapeHtml(String text) {
        String s = String.valueOf(text);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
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
     * Maps a button's JavaScript action to a CSS class. Exact matches and prefix matches are
     * checked in this order, and a null or unknown action falls through to "button_style".
     */
    public static String buttonStyleClass(String buttonAction) {
        if ((null != buttonAction) && buttonAction.equals("addEntity()")) {
            return "newbtn";
        }

        if ((null != buttonAction) && (buttonAction.startsWith("popupActionFlow") || buttonAction.startsWith("popupList")
                || buttonAction.startsWith("saveEntityForCreateChildEntity"))) {
            return "newbtn-many";
        }

        if ((null != buttonAction) && (buttonAction.equals("saveEntity()") || buttonAction.equals("actionFormSubmit('insertMany','Y')"))) {
            return "savebtn";
        }

        if ((null != buttonAction) && buttonAction.equals("searchResult()")) {
            return "searchbtn";
        }

        if ((null != buttonAction) && buttonAction.startsWith("reset")) {
            return "resetbtn";
        }

        return "button_style";

    }

    /**
     * Renders one field through displayTag. The value comes from the form's stored data, from
     * checkbox or map structures, or from session auto-fill. The view-only flag is resolved from
     * the entity, module and field settings. Any exception is logged and an empty string is
     * returned, so one bad field leaves a blank spot instead of failing the page.
     */
    public static String displayTagDivTheme(HttpServletRequest request, String entityID, String fieldID, MasterFormHandler form, String moduleType) {

        try {

            EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
            HashMap mapModuleHashMap = form.getMasterModelHashMap();
            HashMap objHTMLHashMap = form.getHAllobjects();
            HashMap objValue = form.getStoreHashMap();
            ModuleFieldM prmModuleFieldM = (ModuleFieldM) mapModuleHashMap.get(fieldID.toUpperCase());
            logger.debug("prmModuleFieldM.getObjType() ===>" + prmModuleFieldM.getObjType());
            logger.debug("objHTMLHashMap ===>" + objHTMLHashMap);
            HashMap hFieldProps = (HashMap) objHTMLHashMap.get(prmModuleFieldM.getObjType());
            Object obj = hFieldProps.get(prmModuleFieldM.getMfID());
            ArrayList aData = new ArrayList(objValue.values());
            HashMap dataHashMap = new HashMap();

            if (aData.size() > 0) {
                for (int i = 0; i < aData.size(); i++) {
                    // Takes the first stored value whose class is exactly HashMap; a subclass does
                    // not count. Which one is first depends on HashMap iteration order. If none is
                    // found, an empty map is used, so later lookups return null instead of
                    // throwing.
                    if (dataHashMap.getClass() == aData.get(i).getClass()) {
                        dataHashMap = (HashMap) aData.get(i);
                        break;
                    }
                }
            }

            logger.debug("dataHashMap -> " + dataHashMap);
            logger.debug("getFieldID -> " + prmModuleFieldM.getFieldID());

            Object value = null;
            if ("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

                HashMap checkBoxData = new HashMap();

                // In search mode the checkbox data is read directly from the stored data, and an
                // empty map is turned into null so it counts as "no value".
                if ("SEARCH".equalsIgnoreCase(form.getProcessMode())) {
                    checkBoxData = (HashMap) dataHashMap.get(prmModuleFieldM.getFieldID());
                    if (null == checkBoxData || checkBoxData.isEmpty()) {
                        checkBoxData = null;
                    }
                } else {
                    ArrayList aProcessCheckBox = form.getCheckBoxValues();
                    logger.debug("-- start checkBox model processing --");
                    logger.debug("aProcessCheckBox -> " + aProcessCheckBox);
                    for (int i = 0; i < aProcessCheckBox.size(); i++) {
                        HashMap hProcess = (HashMap) aProcessCheckBox.get(i);
                        logger.debug("aProcessCheckBox -> " + aProcessCheckBox);
                        ArrayList aTables = new ArrayList(hProcess.values());
                        // Only the first table of each process entry is inspected. An entry with
                        // no tables makes get(0) throw, which the outer catch turns into an empty
                        // result.
                        HashMap hTable = (HashMap) aTables.get(0);
                        logger.debug("aTables -> " + aTables);
                        ArrayList aFieldIDs = new ArrayList(hTable.values());
                        for (int c = 0; c < aFieldIDs.size(); c++) {
                            HashMap hFieldID = (HashMap) aFieldIDs.get(c);
                            logger.debug("hFieldID -> " + hFieldID);
                            ArrayList afieldID = new ArrayList(hFieldID.keySet());
                            for (int y = 0; y < afieldID.size(); y++) {
                                String checkBoxFieldID = (String) afieldID.get(y);
                                logger.debug("---");
                                logger.debug("checkBoxFieldID -> " + checkBoxFieldID);
                                logger.debug("prmModuleFieldM.getFieldID() -> " + prmModuleFieldM.getFieldID());
                                // Field ids match ignoring case. If several processes or tables
                                // hold the same field, the last one scanned wins.
                                if (prmModuleFieldM.getFieldID().equalsIgnoreCase(checkBoxFieldID)) {
                                    checkBoxData = (HashMap) hFieldID.get(checkBoxFieldID);
                                }
                            }

                            logger.debug("---");
                        }
                    }
                }
                value = checkBoxData;
            } else if ("MAP".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                HashMap mapBoxData = new HashMap();

                // Map boxes keep an empty map in search mode, unlike checkboxes, which become
                // null.
                if (!"SEARCH".equalsIgnoreCase(form.getProcessMode())) {
                    ArrayList aProcessMapBox = form.getMapBoxValues();
                    logger.debug("-- start mapBox model processing --");
                    logger.debug("aProcessMapBox -> " + aProcessMapBox);
                    for (int i = 0; i < aProcessMapBox.size(); i++) {
                        HashMap hProcess = (HashMap) aProcessMapBox.get(i);
                        logger.debug("aProcessMapBox.get(i) -> " + aProcessMapBox.get(i));
                        ArrayList aTables = new ArrayList(hProcess.values());
                        HashMap hTable = (HashMap) aTables.get(0);
                        logger.debug("aTables -> " + aTables);
                        ArrayList aFieldIDs = new ArrayList(hTable.values());
                        for (int c = 0; c < aFieldIDs.size(); c++) {
                            HashMap hFieldID = (HashMap) aFieldIDs.get(c);
                            logger.debug("hFieldID -> " + hFieldID);
                            ArrayList afieldID = new ArrayList(hFieldID.keySet());
                            for (int y = 0; y < afieldID.size(); y++) {
                                String mapBoxFieldID = (String) afieldID.get(y);
                                logger.debug("---");
                                logger.debug("mapBoxFieldID -> " + mapBoxFieldID);
                                logger.debug("prmModuleFieldM.getFieldID() -> " + prmModuleFieldM.getFieldID());
                                if (prmModuleFieldM.getFieldID().equalsIgnoreCase(mapBoxFieldID)) {
                                    mapBoxData = (HashMap) hFieldID.get(mapBoxFieldID);
                                }
                            }

                            logger.debug("---");
                        }
                    }
                }
                value = mapBoxData;
            } else {
                value = dataHashMap.get(prmModuleFieldM.getFieldID());
            }

            // auto-fill data from the session replaces an empty value
            HashMap autoFill = (HashMap) request.getSession().getAttribute("AutoFillData");
            logger.debug("value:" + value + "autoFill:" + autoFill);
            // Auto-fill only replaces a missing or empty string value; an existing value, or a
            // checkbox or map structure, is never overwritten. The literal string "null" in
            // auto-fill is treated as absent.
            if (null != autoFill) {
                if (autoFill.containsKey(prmModuleFieldM.getFieldID()) && null != autoFill.get(prmModuleFieldM.getFieldID())
                        && !"null".equals(autoFill.get(prmModuleFieldM.getFieldID()))) {
                    if ((value == null) || ((value instanceof String) && StringUtils.isEmpty((String) value))) {
                        value = autoFill.get(prmModuleFieldM.getFieldID());
                    }
                }
            }
            logger.debug("value:" + value + "dataHashMap===>" + dataHashMap);

            // Update rendering needs both the module form and the entity form to be in update
            // mode; otherwise control passes to the search or default branch.
            if (form.getProcessMode().equalsIgnoreCase("UPDATE")
                    && entityForm.getCurrentMode().equalsIgnoreCase("UPDATE")) {

                ModuleM prmModuleM = form.getModuleM();
                // View-only is true if the entity, the module or the field is marked view mode.
                // The ACL rules below are only applied while none of those are set.
                boolean veiwFlag = entityForm.getEntityM().isViewModeFlag();

                if (veiwFlag == false) {
                    veiwFlag = prmModuleM.isViewModeFlag();
                }

                if (veiwFlag == false) {
                    veiwFlag = prmModuleFieldM.isViewFlag();
                }

                if (!"SEARCH".equals(entityForm.getCurrentMode())) {
                    if (!veiwFlag) {

                        // The ACL rules run in order entity, module, field, and the later one
                        // overrides: a field set to EDIT can unlock a module set to VIEW. Here an
                        // entity ACL that is not VIEW forces edit, while module and field modes
                        // other than VIEW or EDIT leave the flag unchanged.
                        if (entityForm.getEntityM().isAclFlag()) {
                            if ("VIEW".equals(entityForm.getEntityM().getAclMode())) {
                                veiwFlag = true;
                            } else {
                                veiwFlag = false;
                            }

                        }

                        if (form.getModuleM().isAclFlag()) {
                            if ("VIEW".equals(form.getModuleM().getAclMode())) {
                                veiwFlag = true;
                            } else if ("EDIT".equals(form.getModuleM().getAclMode())) {
                                veiwFlag = false;
                            }

                        }

                        if (prmModuleFieldM.isAclFlag()) {
                            if ("VIEW".equals(prmModuleFieldM.getAclMode())) {
                                veiwFlag = true;
                            } else if ("EDIT".equals(prmModuleFieldM.getAclMode())) {
                                veiwFlag = false;
                            }

                        }

                    }

                }

                if (prmModuleFieldM.getFieldID().equals("")) {

                }

                return displayTag(request, entityID, prmModuleFieldM, obj, value, form.getHKeysValueOfTable(),
                        "UPDATE", veiwFlag, objValue, moduleType);

            } else if (form.getProcessMode().equalsIgnoreCase("SEARCH")) {

                // Range searches read their value from the "FROM_TO___" key, not the plain field
                // id. Search mode is never view-only and passes no table key values.
                if (prmModuleFieldM.isSearchFromTo()) {
                    return displayTag(request, entityID, prmModuleFieldM, obj, dataHashMap.get("FROM_TO___" + prmModuleFieldM.getFieldID()),
                            new HashMap(), "SEARCH", false, objValue, moduleType);

                } else {
                    return displayTag(request, entityID, prmModuleFieldM, obj, value, new HashMap(), "SEARCH", false, objValue,
                            moduleType);
                }

            } else {

                // Outside update and search there is no view-mode setting, so only the ACL cascade
                // can make the field read-only. An entity ACL only ever sets it to view here.
                boolean veiwFlag = false;

                if (!"SEARCH".equals(entityForm.getCurrentMode())) {

                    if (entityForm.getEntityM().isAclFlag() && "VIEW".equals(entityForm.getEntityM().getAclMode())) {
                        veiwFlag = true;
                    }

                    if (form.getModuleM().isAclFlag()) {
                        if ("VIEW".equals(form.getModuleM().getAclMode())) {
                            veiwFlag = true;
                        } else if ("EDIT".equals(form.getModuleM().getAclMode())) {
                            veiwFlag = false;
                        }

                    }

                    if (prmModuleFieldM.isAclFlag()) {

                        if ("VIEW".equals(prmModuleFieldM.getAclMode())) {
                            veiwFlag = true;
                        } else if ("EDIT".equals(prmModuleFieldM.getAclMode())) {
                            veiwFlag = false;
                        }

                    }

                }

                // An empty mode string is passed for this branch, which covers modes such as
                // insert.
                return displayTag(request, entityID, prmModuleFieldM, obj, value, new HashMap(), "", veiwFlag, objValue, moduleType);

            }

        } catch (Exception e) {
            logger.error("displayTagDivTheme", e);
            return "";
        }

    }

	/**
 * Builds the HTML for one field of a module form, choosing the value to show and whether it is
 * read-only from the form state, session data and ACL settings.
 */



	/**
	 * Any exception while building the tag is logged and turns into an empty string, so the caller
	 * never sees a failure, only a blank field.
	 */
	public static String displayTagDivThemeResponsive(HttpServletRequest request,String entityID,String fieldID,MasterFormHandler form,String moduleType)
	{
		try{
			EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entityID + "_session");
			HashMap mapModuleHashMap = form.getMasterModelHashMap();
			HashMap objValue =form.getStoreHashMap();
			ModuleFieldM prmModuleFieldM = (ModuleFieldM)mapModuleHashMap.get(fieldID.toUpperCase());
			logger.debug("prmModuleFieldM.getObjType() ===>" + prmModuleFieldM.getObjType());
			logger.debug("prmModuleFieldM.getvActionMicroFlow() ===>" + prmModuleFieldM.getvActionMicroFlow());

            Object objProp = EAFManualUtil.getObjectProp(prmModuleFieldM, request);
	
			if(objProp == null) ErrorUtil.setErrorInSession(request, "Object property not found for field {id='"+prmModuleFieldM.getFieldID()+"', module='"+prmModuleFieldM.getModuleID()+"'}");

			ArrayList aData = new ArrayList(objValue.values());
			HashMap dataHashMap = new HashMap();
			if(aData.size()>0){
				for(int i=0;i<aData.size();i++)
				{
					// Exact class comparison: subclasses of HashMap in the store are skipped, and
					// only the first plain HashMap found in iteration order is used as the row
					// data.
					if(HashMap.class == aData.get(i).getClass())
					{
						dataHashMap = (HashMap)aData.get(i);
						break;
					}
				}

			}
			logger.debug("dataHashMap -> " + dataHashMap);
			logger.debug("getFieldID -> " + prmModuleFieldM.getFieldID());
			Object value = null;
			if("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

				HashMap checkBoxData = new HashMap();

				CheckBoxPropM checkBoxPropM = (CheckBoxPropM) EAFManualUtil.getObjectProp(prmModuleFieldM.getMfID(), prmModuleFieldM.getObjType(), prmModuleFieldM.getModuleID(), request);
				// With the new checkbox feature and a non-tabular checkbox, the single stored
				// value is wrapped under key "0" so the display sees the same map shape as other
				// checkbox modes.
				if (FT036_NewCheckbox.getInstance().isFeatureUse() && !checkBoxPropM.isTabulartype()) {

						checkBoxData = new HashMap();
						checkBoxData.put("0",dataHashMap.get(prmModuleFieldM.getFieldID()));

				} else if ("SEARCH".equalsIgnoreCase(form.getProcessMode())) {
                    checkBoxData = (HashMap)dataHashMap.get(prmModuleFieldM.getFieldID());
                    // An empty search checkbox map becomes null so the display treats it the same
                    // as no selection.
                    if (null == checkBoxData || checkBoxData.isEmpty()) checkBoxData = null;
                } else {
					ArrayList aProcessCheckBox = form.getCheckBoxValues();

					logger.debug("-- start checkBox model processing --");
					logger.debug("aProcessCheckBox -> " + aProcessCheckBox);
					for ( int i = 0 ; i < aProcessCheckBox.size() ; i++ ) {

						HashMap hProcess = (HashMap) aProcessCheckBox.get(i);
						logger.debug("aProcessCheckBox -> " + aProcessCheckBox);
						ArrayList aTables = new ArrayList(hProcess.values());
						// Only the first table of each process entry is read; further tables in
						// that entry are ignored.
						HashMap hTable = (HashMap) aTables.get(0);
						logger.debug("aTables -> " + aTables);
						ArrayList aFieldIDs = new ArrayList(hTable.values());
						for ( int c = 0 ; c < aFieldIDs.size() ; c++ ) {
							HashMap hFieldID = (HashMap) aFieldIDs.get(c);
							logger.debug("hFieldID -> " + hFieldID);
							ArrayList afieldID = new ArrayList (hFieldID.keySet());
							for ( int y = 0 ; y < afieldID.size() ; y++ ) {
								String checkBoxFieldID = (String)afieldID.get(y);
								logger.debug("---");
								logger.debug("checkBoxFieldID -> " + checkBoxFieldID);
								logger.debug("prmModuleFieldM.getFieldID() -> " + prmModuleFieldM.getFieldID());
								// The field ID is matched without case, and a later match
								// overwrites an earlier one, so the last matching entry wins.
								if ( prmModuleFieldM.getFieldID().equalsIgnoreCase(checkBoxFieldID) ) {
									checkBoxData = (HashMap) hFieldID.get(checkBoxFieldID);
								}
							}
							logger.debug("---");
						}
					}
				}
				value = checkBoxData;
			} else if ("MAP".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

				HashMap mapBoxData = new HashMap();

				// In search mode the map-box value stays an empty map rather than null.
				if (!"SEARCH".equalsIgnoreCase(form.getProcessMode())) {
					ArrayList aProcessMapBox = form.getMapBoxValues();

					logger.debug("-- start mapBox model processing --");
					logger.debug("aProcessMapBox -> " + aProcessMapBox);
					for ( int i = 0 ; i < aProcessMapBox.size() ; i++ ) {

						HashMap hProcess = (HashMap) aProcessMapBox.get(i);
						logger.debug("aProcessMapBox.get(i) -> " + aProcessMapBox.get(i));
						ArrayList aTables = new ArrayList(hProcess.values());
						// Same walk as for checkboxes: only the first table of each entry is read,
						// and the last match without case wins.
						HashMap hTable = (HashMap) aTables.get(0);
						logger.debug("aTables -> " + aTables);
						ArrayList aFieldIDs = new ArrayList(hTable.values());
						for ( int c = 0 ; c < aFieldIDs.size() ; c++ ) {
							HashMap hFieldID = (HashMap) aFieldIDs.get(c);
							logger.debug("hFieldID -> " + hFieldID);
							ArrayList afieldID = new ArrayList (hFieldID.keySet());
							for ( int y = 0 ; y < afieldID.size() ; y++ ) {
								String mapBoxFieldID = (String)afieldID.get(y);
								logger.debug("---");
								logger.debug("mapBoxFieldID -> " + mapBoxFieldID);
								logger.debug("prmModuleFieldM.getFieldID() -> " + prmModuleFieldM.getFieldID());
								if ( prmModuleFieldM.getFieldID().equalsIgnoreCase(mapBoxFieldID) ) {
									mapBoxData = (HashMap) hFieldID.get(mapBoxFieldID);
								}
							}
							logger.debug("---");
						}
					}
				}
				value = mapBoxData;
			} else {
				value = dataHashMap.get(prmModuleFieldM.getFieldID());
			}
			 HashMap autoFill = (HashMap)request.getSession().getAttribute("AutoFillData");
             logger.debug("value:"+value+"autoFill:"+autoFill);
             // Auto-fill only replaces a value that is null or an empty String; the literal text
             // "null" in the auto-fill map is treated as no value.
             if(null!=autoFill&&autoFill.containsKey(prmModuleFieldM.getFieldID())&&autoFill.get(prmModuleFieldM.getFieldID())!=null&&!"null".equals(autoFill.get(prmModuleFieldM.getFieldID()))&&(value==null||(value instanceof String&&StringUtils.isEmpty((String)value)))){
                           value=autoFill.get(prmModuleFieldM.getFieldID());
           }
            boolean manyFlag =false;
            if(null!=autoFill){
            	Vector vDefaultKey = new Vector(autoFill.keySet());
            	if(form.getProcessMode().equalsIgnoreCase("INSERT")){
            		Vector vModuleData = new Vector(dataHashMap.keySet());
            			// When no row data exists yet, every auto-fill key is copied into the row
            			// and the row is stored under the table name, so the store gains an entry
            			// it did not have.
            			if(dataHashMap.isEmpty()){
                            manyFlag = true;
            			}
            			for(int i=0;i<vDefaultKey.size();i++){
            				String defaultKey = (String)vDefaultKey.get(i); 
            				for(int j=0;j<vModuleData.size();j++){
                                String moduleKey = (String)vModuleData.get(j);
            				   	// With existing row data, only keys already present in the row are
            				   	// overwritten by auto-fill, even when the row already holds a
            				   	// value for them.
            				   	if(defaultKey.equals(moduleKey)){
                                    dataHashMap.put(moduleKey,autoFill.get(defaultKey));
            				   	}
                            }
            				if(manyFlag){
            					dataHashMap.put(defaultKey, autoFill.get(defaultKey));
            		        	objValue.put(form.getModuleM().getTableName(), dataHashMap);
            				}
            			}
            		}else if(form.getProcessMode().equalsIgnoreCase("SEARCH")){
            			Vector vSearchCriteria = form.getVMasterModelMs();
            			HashMap hData = EAFManualUtil.getDataHashMapFromSession(form.getModuleM().getModuleID(),request);
            			    for(int i=0 ;i<vDefaultKey.size();i++){
      				 		String defaultKey = (String)vDefaultKey.get(i);
      				 		for (int j=0;j<vSearchCriteria.size();j++){
      				 			ModuleFieldM mField = (ModuleFieldM)vSearchCriteria.get(j);
    				 			String mFieldID = mField.getFieldID();
    				 			if(defaultKey.equals(mFieldID)){
    				 				// In search mode auto-fill only seeds criteria that the
    				 				// session data leaves null; criteria the user already set are
    				 				// kept.
    				 				if(null==hData.get(mFieldID)){
    				 					 hData.put(mFieldID, autoFill.get(defaultKey));
    				 				}
    				 			}
      				 		}
            			}
            		}
           }
			logger.debug("value:"+value+"dataHashMap===>"+dataHashMap);
			logger.debug("objValue===>"+objValue);



			logger.debug("value:"+value+"hmDefaultInsert_session===>"+request.getSession().getAttribute("hmDefaultInsert_session"));
			HashMap hmDefault =(HashMap)request.getSession().getAttribute("hmDefaultInsert_session");
			if(null!=hmDefault){
				logger.debug( " getProcessMode value:"+form.getProcessMode() );
                logger.debug(" form.getVMasterModelMs()"+form.getVMasterModelMs());
                logger.debug(" form.TABLE()"+form.getModuleM().getTableID());
				Vector vDefaultData = new Vector(hmDefault.keySet());
                // manyFlag may already be true from the auto-fill step, in which case the row is
                // stored again here, this time under the table ID rather than the table name.
                if(dataHashMap.isEmpty()){
					manyFlag=true;
				}
                 for(int i=0;i<vDefaultData.size();i++){
                    String defaultKey = (String)vDefaultData.get(i);
                    for(int j=0;j<vDefaultData.size();j++){
                            String moduleKey = (String)vDefaultData.get(j);
                            // Both loops walk the same default key set, so this only matches a key
                            // with itself: every default fills its own key when the row has no
                            // value there, except in search mode.
                            if(defaultKey.equals(moduleKey) && dataHashMap.get(moduleKey)==null && !"SEARCH".equals(form.getProcessMode()))dataHashMap.put(moduleKey,hmDefault.get(defaultKey));
                    }
                    if(manyFlag){
                    	objValue.put(form.getModuleM().getTableID(), dataHashMap);
                    }
                 }

            }

			logger.debug("value:"+value+"dataHashMap===>"+dataHashMap);
			logger.debug("objValue===>"+objValue);
			// The view check below only runs when both the module form and the entity form are in
			// update mode; other combinations fall to the search or default branches.
			if(form.getProcessMode().equalsIgnoreCase("UPDATE") && entityForm.getCurrentMode().equalsIgnoreCase("UPDATE")) 
			{
				ModuleM prmModuleM = form.getModuleM();
				boolean veiwFlag = entityForm.getEntityM().isViewModeFlag();
				// Read-only mode is inherited: entity, then module, then field; the first true
				// wins before ACL rules apply.
				if(veiwFlag == false) veiwFlag = prmModuleM.isViewModeFlag();
				if(veiwFlag == false) veiwFlag = prmModuleFieldM.isViewFlag();
				
				
				if(!"SEARCH".equals(entityForm.getCurrentMode()) && veiwFlag == false)
				{
					 // ACL rules run from broadest to narrowest, so a field ACL overrides a module
					 // ACL, which overrides an entity ACL. At entity level any mode other than
					 // VIEW makes the field editable, while module and field levels change the
					 // flag only for VIEW or EDIT.
					 if(entityForm.getEntityM().isAclFlag())
					 {
						 if("VIEW".equals(entityForm.getEntityM().getAclMode()))
							 veiwFlag = true;
						 else
							 veiwFlag = false;
					 }
					
					 if(form.getModuleM().isAclFlag())
					 {
						 if("VIEW".equals(form.getModuleM().getAclMode()))
							 veiwFlag = true;
						 else if("EDIT".equals(form.getModuleM().getAclMode()))
							 veiwFlag = false;
					 }
					 
					if(prmModuleFieldM.isAclFlag())
					{
						if("VIEW".equals(prmModuleFieldM.getAclMode()))
							 veiwFlag = true;
						 else if("EDIT".equals(prmModuleFieldM.getAclMode()))
							 veiwFlag = false;
					}
				}

				if(prmModuleFieldM.getFieldID().equals(""))
				{
					
				}

				return displayTagResponsive(request,entityID,prmModuleFieldM,objProp,value,form.getHKeysValueOfTable(),"UPDATE",veiwFlag, objValue, moduleType);
			} 
			else if (form.getProcessMode().equalsIgnoreCase("SEARCH")) {
				if (prmModuleFieldM.isSearchFromTo()) {
					// A from-to search field reads its value from the "FROM_TO___" prefixed key,
					// so a field "AMT" uses "FROM_TO___AMT".
					return displayTagResponsive(request, entityID, prmModuleFieldM, objProp, dataHashMap.get("FROM_TO___" + prmModuleFieldM.getFieldID()), new HashMap(), "SEARCH", false, objValue, moduleType);
				} else {
					return displayTagResponsive(request, entityID, prmModuleFieldM, objProp, value, new HashMap(), "SEARCH", false, objValue, moduleType);
				}
			} 
			else 
			{
				// Outside update and search the field starts editable and becomes read-only only
				// through an ACL set to VIEW.
				boolean veiwFlag = false;
				if(!"SEARCH".equals(entityForm.getCurrentMode()))
				{
					if(entityForm.getEntityM().isAclFlag())
					{
						if("VIEW".equals(entityForm.getEntityM().getAclMode()))
						 veiwFlag = true;
					}

					if(form.getModuleM().isAclFlag())
					{
						 if("VIEW".equals(form.getModuleM().getAclMode()))
							 veiwFlag = true;
						 else if("EDIT".equals(form.getModuleM().getAclMode()))
							 veiwFlag = false;
					 }
					 
					if(prmModuleFieldM.isAclFlag())
					{
						if("VIEW".equals(prmModuleFieldM.getAclMode()))
							 veiwFlag = true;
						 else if("EDIT".equals(prmModuleFieldM.getAclMode()))
							 veiwFlag = false;
					}
				}
					return displayTagResponsive(request,entityID,prmModuleFieldM,objProp,value,new HashMap(),"",veiwFlag, objValue, moduleType);
			}
		}
		catch(Exception e) {logger.error("displayTagDivTheme", e); return "";}
	}

  
  public static String displayTag(HttpServletRequest request, String entityID, ModuleFieldM prmModuleFieldM, Object prmObj, Object value, HashMap hkeyOfTable, String processName, boolean viewModeFlag, HashMap objValue, String moduleType)
  {
    StringBuffer strResult = new StringBuffer();
    String moduleID = prmModuleFieldM.getModuleID();
    
    ExtendFeature.getInstance();
    boolean divTheme = ExtendFeature.useFeature("FT003_DivTmObj");
    EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entityID + "_session");
    try {
      logger.debug("ShowFieldName>>" + prmModuleFieldM.getShowFieldName() + " value>>>" + value);
      
      logger.debug("prmModuleFieldM.getModuleID()==>" + prmModuleFieldM.getModuleID());
      logger.debug("viewModeFlag==>" + viewModeFlag);
      
      logger.debug("ObjectType>>>" + prmModuleFieldM.getObjType() + "is condition tab flag==>" + prmModuleFieldM.isConditionTabFlag());
      
      String schemaName = MasterUtil.getDynamicSchema(request);
      MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
      Object obj = hkeyOfTable.get(prmModuleFieldM.getFieldID());
      String strDisable = "";
      logger.debug("displayTag obj====>" + obj);
      if (obj != null)
      {
        strDisable = " disabled=\"disabled\"";
        logger.debug("displayTag disabled====>" + obj);
      }
      logger.debug("prmModuleFieldM.isSearchFromTo() ==>" + prmModuleFieldM.isSearchFromTo());
      logger.debug("processName ==>" + processName);
      if ((prmModuleFieldM != null) && (prmObj == null)) {
        throw new Exception(prmModuleFieldM.getMfID() + " : " + "Field property not found.");
      }
      if ((prmModuleFieldM.isSearchFromTo()) && (processName.equalsIgnoreCase("SEARCH")))
      {
        if ("DB".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          DatePropM prmDatePropM = (DatePropM)prmObj;
          strResult.append(dateFromTo(prmDatePropM, prmModuleFieldM, value, strDisable, request, moduleType));
        }
        else
        {
          String fromData = "";
          String toData = "";
          if ((value != null) && (((ArrayList)value).size() > 0))
          {
            fromData = (String)((ArrayList)value).get(0);
            toData = (String)((ArrayList)value).get(1);
          }
          logger.info("fromdata=" + fromData);
          logger.info("fromdata=" + DisplayFormatUtil.displayHTML(fromData));
          String textinboxClass = "textinbox-boxbold ";
          strResult.append(" <div class =\"padding-zero col-sm-6\">");
          TextBoxPropM textProp = (TextBoxPropM)prmObj;
          
          strResult.append(" <div class =\"padding-zero col-sm-6\">");
          strResult.append(" <div class =\"input-group date\">");
          strResult.append(" <input type=\"text\"" + " name=\"FROM_" + prmModuleFieldM.getFieldID() + "\"");
          strResult.append(" size=\"" + textProp.getSize() + "\"");
          strResult.append(" maxlength=\"" + textProp.getMaxLength() + "\"");
          
          strResult.append(" class=\"fromto\"");
          strResult.append(" value=\"" + DisplayFormatUtil.displayHTML(fromData) + "\"");
          if ("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
            TextBoxPropM txtBoxM = (TextBoxPropM)prmObj;
            strResult.append(" " + sourceFieldProperty(prmModuleFieldM.getObjProperty(), txtBoxM.getMaxLength()).toString() + " ");
          }
          strResult.append(" >");
          strResult.append(" </div>");
          strResult.append(" </div>");
          strResult.append(" <div class =\"padding-zero col-sm-1-add col-sm-1\">");
          strResult.append(" &nbsp;" + FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DATE_TO", request) + "&nbsp;");
          
          strResult.append(" </div>");
          strResult.append(" <div class =\"padding-zero col-sm-5\">");
          strResult.append(" <input type =\"text\"" + " name =\"TO_" + prmModuleFieldM.getFieldID() + "\"");
          strResult.append(" size = \"" + textProp.getSize() + "\"");
          strResult.append(" maxlength = \"" + textProp.getMaxLength() + "\"");
          strResult.append(" class=\"fromto\"");
          strResult.append(" value=\"" + DisplayFormatUtil.displayHTML(toData) + "\"");
          if ("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
            TextBoxPropM txtBoxM = (TextBoxPropM)prmObj;
            strResult.append(" " + sourceFieldProperty(prmModuleFieldM.getObjProperty(), txtBoxM.getMaxLength()).toString() + " ");
          }
          strResult.append(" >");
          strResult.append(" </div>");
          strResult.append(" </div>");
        }
      }
      else if ("TB".equalsIgnoreCase(prmModuleFieldM.getObjType()))
      {
        TextBoxPropM txtBoxM = (TextBoxPropM)prmObj;
        
        strResult.append(textbox(prmModuleFieldM.getFieldID(), (String)value, txtBoxM.getMaxLength(), txtBoxM.getSize(), txtBoxM.getSourceTag() + strDisable, prmModuleFieldM.getObjProperty(), viewModeFlag, txtBoxM.isPasswordFlag(), txtBoxM.getDefaultValue(), moduleType, prmModuleFieldM.getModuleID(), false, null, prmModuleFieldM.getvActionMicroFlow()));
      }
      else if ("RD".equalsIgnoreCase(prmModuleFieldM.getObjType()))
      {
        Vector vradioMs = (Vector)prmObj;
        RadioPropM radioMForColumn = (RadioPropM)vradioMs.get(0);
        ExtendFeature.getInstance();
        boolean newRadio = ExtendFeature.useFeature("NEW_RADIO");
        if (newRadio)
        {
          strResult.append(radio(prmObj, prmModuleFieldM, (String)value, viewModeFlag, strDisable, request));
        }
        else
        {
          strResult.append(radioNormal(prmObj, prmModuleFieldM, (String)value, viewModeFlag, strDisable, false, "", request));
        }
        logger.debug("Div Radio : " + strResult.toString());
      }
      else if ("LB".equalsIgnoreCase(prmModuleFieldM.getObjType()))
      {
        Vector vMenuPropM = (Vector)prmObj;
        String defaultValue = "";
        String[] optionValue = new String[vMenuPropM.size()];
        for (int i = 0; i < vMenuPropM.size(); i++)
        {
          ListPropM menuPropM = (ListPropM)vMenuPropM.get(i);
          optionValue[i] = (menuPropM.getValue() + "," + menuPropM.getShowName());
          if (menuPropM.isDefaultValue()) {
            if (!processName.equalsIgnoreCase("UPDATE")) {
              defaultValue = menuPropM.getValue();
            }
          }
        }
        ExtendFeature.getInstance();
        boolean newDynamic = ExtendFeature.useFeature("NEW_DYNAMIC");
        logger.debug("NewDynamic==>" + newDynamic);
        if (newDynamic)
        {
          strResult.append(listbox(prmModuleFieldM.getFieldID(), optionValue, (String)value, defaultValue, ((ListPropM)vMenuPropM.get(0)).getSourceTag() + strDisable, viewModeFlag, prmModuleFieldM, request));
        }
        else
        {
          strResult.append(MasterUtil.sourceListBox(prmModuleFieldM.getFieldID(), optionValue, (String)value, defaultValue, ((ListPropM)vMenuPropM.get(0)).getSourceTag() + strDisable, viewModeFlag, prmModuleFieldM, request));
        }
      }
      else if ("DLB".equalsIgnoreCase(prmModuleFieldM.getObjType()))
      {
        DynaListPropM prmDynaListPropM = (DynaListPropM)prmObj;
        if (viewModeFlag)
        {
          Vector vDynaListValeM = new Vector();
          if (prmModuleFieldM.getVDependencyFields().size() == 0)
          {
            vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, entityID, request);
          }
          else if ((prmDynaListPropM.getConditionValue() != null) && (prmDynaListPropM.getConditionValue().indexOf("&") != -1))
          {
            vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, prmModuleFieldM.getVDependencyFields(), objValue, entityID, request);
          }
          for (int i = 0; i < vDynaListValeM.size(); i++)
          {
            DynaListValueM prmDynaListValueM = (DynaListValueM)vDynaListValeM.get(i);
            int checkEqual = -1;
            try
            {
              checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()), Double.parseDouble((String)value));
            }
            catch (Exception e) {}
            if ((prmDynaListValueM.getValue().equalsIgnoreCase((String)value)) || (checkEqual == 0))
            {
              strResult.append("<span class=\"textinbox-boxbold\" >");
              strResult.append(DisplayFormatUtil.forHTML(prmDynaListValueM.getShowValue()));
              strResult.append("</span>");
              strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
              strResult.append(" value = \"" + DisplayFormatUtil.forHTML((String)value) + "\"");
              strResult.append(" >");
              return strResult.toString();
            }
          }
          strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
          strResult.append(" value = \"\"");
          strResult.append(" >");
          return strResult.toString();
        }
        if (prmModuleFieldM.getVDependencyFields().size() > 0) {
          strResult.append(" <span id ='" + moduleID + "dependencyspan" + prmModuleFieldM.getFieldID() + "'>");
        }
        Vector vDynaListValeM = new Vector();
        if (prmModuleFieldM.getVDependencyFields().size() == 0)
        {
          vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, entityID, request);
        }
        else if ((prmDynaListPropM.getConditionValue() != null) && (prmDynaListPropM.getConditionValue().indexOf("&") != -1))
        {
          vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, prmModuleFieldM.getVDependencyFields(), objValue, entityID, request);
        }
        ExtendFeature.getInstance();
        boolean newDynamic = ExtendFeature.useFeature("NEW_DYNAMIC");
        if (newDynamic)
        {
          strResult.append(dynamicListbox(prmModuleFieldM, prmDynaListPropM, strDisable, request, entityID, vDynaListValeM, value, processName));
        }
        else
        {
          strResult.append(dynamicListboxNormal(prmModuleFieldM, prmDynaListPropM, strDisable, request, entityID, vDynaListValeM, value, processName));
        }
        if (prmModuleFieldM.getVDependencyFields().size() > 0) {
          strResult.append(" </span>");
        }
      }
      else if ("TA".equalsIgnoreCase(prmModuleFieldM.getObjType()))
      {
        TextAreaM textAreaM = (TextAreaM)prmObj;
        strResult.append(MasterUtil.sourceTextArea(prmModuleFieldM.getFieldID(), (String)value, textAreaM.getColumnSize(), textAreaM.getRowSize(), textAreaM.getSourceTag() + strDisable, textAreaM.isRichText(), viewModeFlag, textAreaM.getDefaultValue(), textAreaM.getMaxLenth(), moduleID, textAreaM.getMfID(), false, ""));
      }
      else if ("POP".equalsIgnoreCase(prmModuleFieldM.getObjType()))
      {
        PopupPropM prmPopupM = (PopupPropM)ObjectCloner.deepCopy((PopupPropM)prmObj);
        if (viewModeFlag)
        {
          if ((value != null) && (!"".equals(value)))
          {
            Vector vDependency = prmModuleFieldM.getVDependencyFields();
            String conditionStr = prmPopupM.getSqlCommand();
            conditionStr = prmPopupM.resolveSQLVariable();
            for (int j = 0; j < vDependency.size(); j++)
            {
              DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
              ArrayList aValues = new ArrayList(objValue.values());
              if ((aValues != null) && (aValues.size() > 0))
              {
                HashMap hObjValue = (HashMap)aValues.get(0);
                logger.debug("hObjValue=====>" + hObjValue);
                String strValue = (String)hObjValue.get(dependencyM.getFieldID());
                if (strValue == null) {
                  strValue = "";
                }
                conditionStr = conditionStr.replaceAll("&" + dependencyM.getFieldID(), java.util.regex.Matcher.quoteReplacement(strValue.replace("'", "''")));
              }
            }
            if (conditionStr.indexOf("<@") != -1) {
              conditionStr = conditionStr.substring(0, conditionStr.indexOf("<@")) + "1=1" + conditionStr.substring(conditionStr.indexOf("@>") + 2, conditionStr.length());
            }
            logger.debug("conditionStr==>" + conditionStr);
            prmPopupM.setSqlCommand(conditionStr);
            MasterUtil.getInstance();
            String jndiName = MasterUtil.getJndiName(request);
            Vector vResult = dao.loadQueryPopup(prmPopupM, (String)value, jndiName, prmPopupM.getMapColumn());
            HashMap resultHashMap = new HashMap();
            String resultDesc = "";
            if ((vResult.size() > 0) && (prmPopupM.getMapDescription() != null))
            {
              resultHashMap = (HashMap)vResult.get(0);
              resultDesc = (String)resultHashMap.get(prmPopupM.getMapDescription().toUpperCase());
            }
            strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
            strResult.append(DisplayFormatUtil.forHTML(resultDesc));
            strResult.append("</span>");
          }
          else
          {
            strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
            strResult.append("</span>");
          }
          strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
          strResult.append(" value = \"" + DisplayFormatUtil.forHTML((String)value) + "\"");
          strResult.append(" >");
          return strResult.toString();
        }
        String depenFields = "";
        Vector vDependency = prmModuleFieldM.getVDependencyFields();
        if (vDependency.size() > 0)
        {
          for (int j = 0; j < vDependency.size(); j++)
          {
            DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
            depenFields = depenFields + dependencyM.getFieldID() + "@";
          }
        }
        else
        {
          depenFields = "BLANK";
        }
        depenFields = "'" + depenFields + "'";
        strResult.append(popup(prmPopupM, prmModuleFieldM, (String)value, viewModeFlag, strDisable, request, moduleID, depenFields, moduleType));
        logger.debug("Show popup==>" + strResult.toString());
        if (("UPDATE".equalsIgnoreCase(processName)) && (prmPopupM.getMapEntity() != null) && (!"".equals(prmPopupM.getMapEntity())))
        {
          if (prmPopupM.isShowGoButton())
          {
            String mapColumn = prmPopupM.getMapColumn();
            if (prmPopupM.getMapColumn().indexOf(".") != -1) {
              mapColumn = prmPopupM.getMapColumn().substring(prmPopupM.getMapColumn().indexOf(".") + 1, prmPopupM.getMapColumn().length());
            }
            mapColumn = mapColumn.toUpperCase();
            strResult.append("<input type=\"button\" name=\"go\" value=\"G\" onclick=\"saveEntityForGoEntity('" + prmPopupM.getMapEntity() + "','" + prmModuleFieldM.getFieldID() + "','" + mapColumn + "')\" > \n ");
          }
        }
        if ((value != null) && (!"".equals(value)))
        {
          String conditionStr = prmPopupM.getSqlCommand();
          conditionStr = prmPopupM.resolveSQLVariable();
          for (int j = 0; j < vDependency.size(); j++)
          {
            DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
            ArrayList aValues = new ArrayList(objValue.values());
            if ((aValues != null) && (aValues.size() > 0))
            {
              HashMap hObjValue = (HashMap)aValues.get(0);
              logger.debug("hObjValue=====>" + hObjValue);
              String strValue = (String)hObjValue.get(dependencyM.getFieldID());
              if (strValue == null) {
                strValue = "";
              }
              conditionStr = conditionStr.replaceAll("&" + dependencyM.getFieldID(), java.util.regex.Matcher.quoteReplacement(strValue.replace("'", "''")));
            }
          }
          if (conditionStr.indexOf("<@") != -1) {
            conditionStr = conditionStr.substring(0, conditionStr.indexOf("<@")) + "1=1" + conditionStr.substring(conditionStr.indexOf("@>") + 2, conditionStr.length());
          }
          logger.debug("conditionStr==>" + conditionStr);
          prmPopupM.setSqlCommand(conditionStr);
          MasterUtil.getInstance();
          String jndiName = MasterUtil.getJndiName(request);
          Vector vResult = dao.loadQueryPopup(prmPopupM, (String)value, jndiName, prmPopupM.getMapColumn());
          
          HashMap resultHashMap = new HashMap();
          String resultDesc = "";
          if ((vResult.size() > 0) && (!StringUtils.isEmpty(prmPopupM.getMapDescription())))
          {
            resultHashMap = (HashMap)vResult.get(0);
            resultDesc = (String)resultHashMap.get(prmPopupM.getMapDescription().toUpperCase());
          }
          if ((resultDesc != null) && (!"".equalsIgnoreCase(resultDesc)))
          {
            strResult.append("<script language=\"javascript\" >\n");
            if (!divTheme)
            {
              strResult.append(" document.masterForm." + prmModuleFieldM.getFieldID() + "_DESC.value =\"" + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc) + "\"");
            }
            else
            {
              strResult.append("$(document).ready( function() {");
              strResult.append(" $('input[name=\"" + prmModuleFieldM.getFieldID() + "_DESC\"]').val('" + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc) + "');");
              
              strResult.append("});");
            }
            strResult.append("</script>\n");
          }
        }
      }
      else {
        if ("DB".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          DatePropM prmDatePropM = (DatePropM)prmObj;
          if (viewModeFlag)
          {
            strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
            if (!MasterUtil.empty(prmModuleFieldM.getRsDateFormat()))
            {
              Locale locale = Locale.US;
              if ("Y".equals(prmModuleFieldM.getRsBuddhistFlag())) {
                locale = new Locale("th", "TH");
              }
              Date tempDate = (Date)value;
              strResult.append(tempDate != null ? DisplayFormatUtil.DateToString(tempDate, prmModuleFieldM.getRsDateFormat(), locale) : "");
            }
            else
            {
              strResult.append(MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value, "dd/MM/yyyy"), prmDatePropM));
            }
            strResult.append("</span>");
            strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
            strResult.append(" value = \"" + MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value, "dd/MM/yyyy"), prmDatePropM) + "\"");
            
            strResult.append(" >");
            return strResult.toString();
          }
          strResult.append(normalDate(prmDatePropM, prmModuleFieldM, value, strDisable, moduleType));
        }
        else if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          HiddenPropM hiddenM = (HiddenPropM)prmObj;
          strResult.append(MasterUtil.sourceHidden(prmModuleFieldM.getFieldID(), (String)value, hiddenM.getSourceTag() + strDisable, hiddenM.getDefaultValue(), false, ""));
        }
        else if ("CH".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          CheckBoxPropM prmCheckBoxPropM = (CheckBoxPropM)prmObj;
          strResult.append(checkbox(prmObj, prmModuleFieldM, value, viewModeFlag, strDisable, request));
        }
        else if ("MSL".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          MultiSelListPropM prmMultiSelListPropM = (MultiSelListPropM)prmObj;
          if (prmMultiSelListPropM != null)
          {
            String viewOrdisable = strDisable;
            if (viewModeFlag) {
              viewOrdisable = "Disabled";
            }
            if (prmModuleFieldM.getVDependencyFields().size() > 0) {
              strResult.append(" <span id ='" + moduleID + "multiselectlist" + prmModuleFieldM.getFieldID() + "'>");
            }
            HashMap hmDefaultInsert = (HashMap)request.getSession().getAttribute("hmDefaultInsert_session");
            MasterUtil.sourceMultiSelectListBox(strResult, prmModuleFieldM, prmMultiSelListPropM, viewOrdisable, entityID, objValue, request, hmDefaultInsert, processName);
            
            if (prmModuleFieldM.getVDependencyFields().size() > 0) {
              strResult.append(" </span>");
            }
          }
          else
          {
            strResult.append("!!! Multiple Select List property has not configured yet.");
          }
        }
        else if ("SB".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          SuggestBoxPropM suggestBoxM = (SuggestBoxPropM)prmObj;
          
          String fieldId = prmModuleFieldM.getFieldID();
          boolean useHidden = false;
          if (!suggestBoxM.getColumnShow().equals(suggestBoxM.getColumnValue()))
          {
            strResult.append(MasterUtil.sourceHidden(fieldId, (String)value, suggestBoxM.getSourceTag() + strDisable, suggestBoxM.getDefaultValue(), false, ""));
            
            fieldId = fieldId + "_TEMP";
            useHidden = true;
          }
          strResult.append(textbox(fieldId, (String)value, suggestBoxM.getMaxLength(), suggestBoxM.getSize(), suggestBoxM.getSourceTag() + strDisable, prmModuleFieldM.getObjProperty(), viewModeFlag, suggestBoxM.isPasswordFlag(), suggestBoxM.getDefaultValue(), moduleType, prmModuleFieldM.getModuleID(), false, null, prmModuleFieldM.getvActionMicroFlow()));
          
          Vector vDynaListValeM = new Vector();
          vDynaListValeM = MasterUtil.getSuggestboxValue(suggestBoxM, prmModuleFieldM.getVDependencyFields(), objValue, entityID, request);
          
          strResult.append("<script type=\"text/javascript\">");
          strResult.append("$(document).ready( function() {");
          
          strResult.append("$(\"#" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_InputField\").find('[name=\"" + fieldId + "\"]').autocomplete({source: ");
          
          strResult.append("\n[");
          if ((null != vDynaListValeM) && (vDynaListValeM.size() > 0))
          {
            for (int i = 0; i < vDynaListValeM.size(); i++)
            {
              DynaListValueM prmDynaListValueM = (DynaListValueM)vDynaListValeM.get(i);
              strResult.append("\n{");
              strResult.append("\nlabel: \"" + JavaScriptUtils.javaScriptEscape(prmDynaListValueM.getShowValue()) + "\",");
              strResult.append("\nvalue: \"" + JavaScriptUtils.javaScriptEscape(prmDynaListValueM.getValue()) + "\"");
              strResult.append("\n},");
            }
            strResult.substring(strResult.length() - 1, strResult.length());
          }
          strResult.append("\n]");
          if (useHidden)
          {
            strResult.append(",select: function( event, ui ) {");
            strResult.append("\t$('[name=\"" + prmModuleFieldM.getFieldID() + "\"]').val( ui.item.label );");
            strResult.append("\t$('[name=\"" + fieldId + "\"]').val( ui.item.value );");
            strResult.append("\treturn false;");
            strResult.append("}");
          }
          strResult.append("});");
          strResult.append("});");
          strResult.append("</script>");
        }
        else if ("PIE".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          PieChartM pieCharM = (PieChartM)prmObj;
          strResult.append(pieChart(pieCharM, prmModuleFieldM, request, entityID, objValue));
        }
        else if ("AREA".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          AreaChartM pieCharM = (AreaChartM)prmObj;
          
          AreaChartM areaChartM = new AreaChartM();
          areaChartM.setTableName("TEST");
          areaChartM.setDataFieldName("DATA");
          areaChartM.setDescFieldName("DESC");
          areaChartM.setAxis("X");
        }
        else if ("MAP".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          strResult.append("<div id='map-holder'>");
          strResult.append("<div name=GoogleMapDIV EAFModule='" + prmModuleFieldM.getModuleID() + "'" + " EAFModuleField='" + prmModuleFieldM.getMfID() + "'" + " EAFFieldID='" + prmModuleFieldM.getFieldID() + "'" + " id='" + prmModuleFieldM.getMfID() + "'>");
          
          strResult.append("</div>");
          if (value != null)
          {
            ArrayList<String> aValues = new ArrayList(((HashMap)value).values());
            for (int i = 0; i < aValues.size(); i++)
            {
              strResult.append("<input ");
              strResult.append("type=hidden ");
              strResult.append("id=\"" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_mkr" + i + "\" ");
              
              strResult.append("name=\"" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "\" ");
              
              strResult.append("value=\"" + DisplayFormatUtil.forHTML(aValues.get(i)) + "\" ");
              
              strResult.append(">");
            }
          }
          strResult.append("</div>");
          strResult.append("<script>if (typeof google === 'object' && typeof google.maps === 'object') { initAutocomplete(); }</script>");
        }
        else if ("PIC".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          PicturePropM picM = (PicturePropM)prmObj;
          
          String tempPath = picM.getSubfolder();
          String limitSize = String.valueOf(picM.getLimitSize());
          String fileType = picM.getFileType();
          
          logger.debug("PICTURE_ID>>>>" + picM.getMfID());
          logger.debug("PICTURE_FILE_SIZE>>>>" + picM.getLimitSize());
          logger.debug("PICTURE_FILE_TYPE>>>>" + picM.getFileType());
          if ((null == tempPath) || ("".equalsIgnoreCase(tempPath))) {
            tempPath = "oneweb_pic";
          }
          request.getSession().setAttribute("PICTURE_TEMP_PATH", tempPath);
          request.getSession().setAttribute("PICTURE_FILE_SIZE", limitSize);
          request.getSession().setAttribute("PICTURE_FILE_TYPE", fileType);
          
          String imgName = DisplayFormatUtil.displayHTML((String)value);
          strResult.append(" <input type=\"hidden\" name=\"" + prmModuleFieldM.getFieldID() + "\" id=\"" + prmModuleFieldM.getFieldID() + "\"");
          strResult.append(" value = \"" + imgName + "\"");
          strResult.append(" >");
          
          strResult.append("<script type=\"text/javascript\">");
          strResult.append(" function initPicObj" + prmModuleFieldM.getModuleID() + "(mode){");
          strResult.append("\tif(mode == 'one'){");
          strResult.append("\tinitPictureMain('" + prmModuleFieldM.getModuleID() + "', " + viewModeFlag + ");");
          strResult.append("\t}else{");
          strResult.append("\tinitPictureMany('" + prmModuleFieldM.getModuleID() + "', " + viewModeFlag + ");");
          strResult.append("\t}");
          strResult.append("\tinitPictureObject('" + prmModuleFieldM.getFieldID() + "','ImageShowServlet?fileName=" + imgName + "','" + imgName + "','" + prmModuleFieldM.getModuleID() + "');");
          
          strResult.append(" }");
          
          strResult.append("</script>");
        }
        else if ("UL".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          MasterFormHandler masterForm = (MasterFormHandler)request.getSession().getAttribute(moduleID + "_session");
          
          UploadPropM uploadPropM = (UploadPropM)prmObj;
          
          String uploadDisplay = "";
          if (FT041_NewUploadFile.getInstance().isFeatureUse())
          {
            FT041_NewUploadFile ft041_NewUploadFile = FT041_NewUploadFile.getInstance();
            
            uploadDisplay = ft041_NewUploadFile.generateTag(prmModuleFieldM.getFieldID(), prmModuleFieldM.getFieldID(), (String)value, (String)value, viewModeFlag, null, entityID, moduleID, prmModuleFieldM.getMfID(), prmModuleFieldM.getFieldID(), uploadPropM.getSize(), uploadPropM.getSourceTag(), masterForm, processName, false);
          } else if (FT022_UploadFile.getInstance().isFeatureUse()) {
            FT022_UploadFile ft022_UploadFile = FT022_UploadFile.getInstance();
            
            uploadDisplay = ft022_UploadFile.generateTag(prmModuleFieldM.getFieldID(), prmModuleFieldM.getFieldID(), (String)value, (String)value, viewModeFlag, null, entityID, moduleID, prmModuleFieldM.getMfID(), prmModuleFieldM.getFieldID(), uploadPropM.getSize(), uploadPropM.getSourceTag(), masterForm, processName);
          }
          
          strResult.append(uploadDisplay);
        }
      }
    }
    catch (Exception e)
    {
      logger.error("FT003_ProSilverObjUtil", e);
    }
    return strResult.toString();
  }


    /**
     * Renders a field's HTML for the responsive display, choosing a markup block by the field's object type.
     */
    public static String displayTagResponsive(HttpServletRequest request,String entityID ,ModuleFieldM prmModuleFieldM , Object prmObjProp, Object value,HashMap hkeyOfTable, String processName,  boolean viewModeFlag, HashMap objValue,String moduleType){
    	ExtendFeature eaf024 = ExtendFeature.getInstance();
    	boolean responsiveMode = false;
    	if(eaf024.useFeature("FT003_DivTmObj")){
    		responsiveMode = true;
    	}
		StringBuffer strResult = new StringBuffer();
		String moduleID = prmModuleFieldM.getModuleID();
		EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entityID+"_session");
		
		try{
			logger.debug("ShowFieldName>>"+prmModuleFieldM.getShowFieldName()+" value>>>"+value);
			logger.debug("prmModuleFieldM.getModuleID()==>"+prmModuleFieldM.getModuleID());
			
			logger.debug("viewModeFlag==>"+viewModeFlag);
			logger.debug("ObjectType>>>"+prmModuleFieldM.getObjType()+"is condition tab flag==>"+prmModuleFieldM.isConditionTabFlag());
			String strDisable = "";
			String schemaName =MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			Object obj = hkeyOfTable.get(prmModuleFieldM.getFieldID());
			logger.debug("displayTag obj====>"+obj);
			if(obj!= null){
				strDisable = " disabled=\"disabled\"";
				logger.debug("displayTag disabled====>"+obj);
			}
		    logger.debug("prmModuleFieldM.isSearchFromTo() ==>"+prmModuleFieldM.isSearchFromTo());
		    logger.debug("processName ==>"+processName);
			if(prmModuleFieldM != null && prmObjProp == null){
				throw new Exception(prmModuleFieldM.getMfID()+" : "+"Field property not found.");
			}
			if(prmModuleFieldM.isSearchFromTo() && processName.equalsIgnoreCase("SEARCH")){
				if("DB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					DatePropM prmDatePropM  = (DatePropM)prmObjProp;
					strResult.append(dateFromToResponsive(prmDatePropM,prmModuleFieldM,value,strDisable,request,moduleType));
					
				}else{
				
					String fromData="";
					String toData="";
					if(value!=null&& ((ArrayList)value).size()>0){
						fromData = (String)((ArrayList)value).get(0);
						toData = (String)((ArrayList)value).get(1);
					}
				logger.info("fromdata="+fromData);
				logger.info("fromdata="+DisplayFormatUtil.displayHTML(fromData));
					String textinboxClass ="textinbox-boxbold ";
				
				strResult.append(" <div class =\"padding-zero col-sm-6\">");
				 TextBoxPropM textProp  = (TextBoxPropM)prmObjProp;
				 strResult.append(" <input type=\"text\" name=\"FROM_"+prmModuleFieldM.getFieldID()+"\"");
				 strResult.append(" size=\""+textProp.getSize()+"\"");               
				 strResult.append(" maxlength=\""+textProp.getMaxLength()+"\"");				 
				 strResult.append(" class=\"form-control "+textinboxClass+"\" ");				 
				 strResult.append(" value=\""+DisplayFormatUtil.displayHTML(fromData)+"\"");				
				 if("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					 TextBoxPropM txtBoxM  = (TextBoxPropM)prmObjProp;				
					 strResult.append(" "+sourceFieldProperty(prmModuleFieldM.getObjProperty(),txtBoxM.getMaxLength()).toString()+" ");
				 }
				 strResult.append(" >");
				 strResult.append(" </div>");
				 strResult.append(" <div class =\"padding-zero col-sm-1-add col-sm-1\">");
				 strResult.append("<span class=\"dateTo\" >"+FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DATE_TO", request)+"</span>");
				 strResult.append(" </div>");
				 strResult.append(" <div class =\"padding-zero col-sm-5\">");
				 strResult.append(" <input type =\"text\" name =\"TO_"+prmModuleFieldM.getFieldID()+"\"");
				 strResult.append(" size = \""+textProp.getSize()+"\"");
				 strResult.append(" maxlength = \""+textProp.getMaxLength()+"\"");				 
				 strResult.append(" class=\"form-control "+textinboxClass+"\" ");	
				 strResult.append(" value=\""+DisplayFormatUtil.displayHTML(toData)+"\"");
				 if("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					 TextBoxPropM txtBoxM  = (TextBoxPropM)prmObjProp;					
					 strResult.append(" "+sourceFieldProperty(prmModuleFieldM.getObjProperty(),txtBoxM.getMaxLength()).toString()+" ");
				 }
				 strResult.append(" >");
				 strResult.append(" </div>");
				}
			}
             else{
				if("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					TextBoxPropM txtBoxM  = (TextBoxPropM)prmObjProp;
					strResult.append( textbox(prmModuleFieldM.getFieldID(),(String)value,txtBoxM.getMaxLength(),txtBoxM.getSize(),txtBoxM.getSourceTag()+strDisable,prmModuleFieldM.getObjProperty(),viewModeFlag,txtBoxM.isPasswordFlag(),txtBoxM.getDefaultValue(),moduleType,prmModuleFieldM.getModuleID(),false,null
							,prmModuleFieldM.getvActionMicroFlow()));
				} else if("RD".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					Vector vradioMs = (Vector)prmObjProp;
					RadioPropM radioMForColumn = (RadioPropM)vradioMs.get(0);
					ExtendFeature eaf023 = ExtendFeature.getInstance();
					boolean newRadio = eaf023.useFeature("NEW_RADIO");
					if(newRadio){
						strResult.append(radio(prmObjProp, prmModuleFieldM, (String)value,viewModeFlag,strDisable,request));
					}else{
						strResult.append(radioNormal(prmObjProp, prmModuleFieldM, (String)value,viewModeFlag,strDisable,false,"",request));
					}
			        strResult.append(generateDataFormatAction(prmModuleFieldM.getFieldID(),prmModuleFieldM.getObjProperty(),moduleType,prmModuleFieldM.getModuleID(),prmModuleFieldM.getvActionMicroFlow()));
			        logger.debug("Div Radio : "+strResult.toString());
				}else if("LB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					 Vector vMenuPropM = (Vector)prmObjProp;
					 String defaultValue = "";
					 String[] optionValue = new String[vMenuPropM.size()];
					for(int i =0; i< vMenuPropM.size(); i++){
						ListPropM menuPropM = (ListPropM)vMenuPropM.get(i);
						optionValue[i] = menuPropM.getValue()+","+menuPropM.getShowName();
						if(menuPropM.isDefaultValue() &&(!processName.equalsIgnoreCase("UPDATE"))){
							defaultValue = menuPropM.getValue();
						}
					}
					ExtendFeature eaf023 = ExtendFeature.getInstance();
					boolean newDynamic = eaf023.useFeature("NEW_DYNAMIC");
					logger.debug("NewDynamic==>"+newDynamic);
					if(newDynamic){
						strResult.append(listboxResponsive(prmModuleFieldM.getFieldID(),optionValue, (String)value, defaultValue, ((ListPropM)vMenuPropM.get(0)).getSourceTag()+strDisable, viewModeFlag,prmModuleFieldM,request));
					}else{
						strResult.append(MasterUtil.sourceListBoxResponsive(prmModuleFieldM.getFieldID(), vMenuPropM, (String)value, defaultValue, ((ListPropM)vMenuPropM.get(0)).getSourceTag()+strDisable, viewModeFlag,prmModuleFieldM,false,"",request));
					}
					strResult.append(generateDataFormatAction(prmModuleFieldM.getFieldID(),prmModuleFieldM.getObjProperty(),moduleType,prmModuleFieldM.getModuleID(),prmModuleFieldM.getvActionMicroFlow()));
				}else if("DLB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					DynaListPropM prmDynaListPropM  = (DynaListPropM)prmObjProp;
					if(viewModeFlag){
						Vector vDynaListValeM = new Vector();
						if(prmModuleFieldM.getVDependencyFields().size() == 0){
							vDynaListValeM  = MasterUtil.getListboxValue(prmDynaListPropM, entityID,request);
						}else if(prmDynaListPropM.getConditionValue() != null && prmDynaListPropM.getConditionValue().indexOf("&") !=-1){
							vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, prmModuleFieldM.getVDependencyFields(), objValue, entityID,request);
						}
						for(int i =0; i< vDynaListValeM.size(); i++){
							DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
							int checkEqual = -1;
							try{
								checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()),Double.parseDouble((String)value));
							}catch(Exception e){}
							if(prmDynaListValueM.getValue().equalsIgnoreCase((String)value) || checkEqual == 0){
								strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
								strResult.append(DisplayFormatUtil.forHTML(prmDynaListValueM.getShowValue()));
								strResult.append("</span>");
								strResult.append(" <input type =\"hidden\" name =\""+prmModuleFieldM.getFieldID()+"\"");
								strResult.append(" value = \""+DisplayFormatUtil.forHTML((String)value)+"\"");
								strResult.append(" >");
								
								return strResult.toString();
							}
						}
						strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
						strResult.append("</span>");
						strResult.append(" <input type =\"hidden\" name =\""+prmModuleFieldM.getFieldID()+"\"");
						strResult.append(" value = \"\"");
						strResult.append(" >");
						return strResult.toString();
					}else{
						if(prmModuleFieldM.getVDependencyFields().size() > 0){
							strResult.append(" <span id ='"+moduleID+"dependencyspan"+prmModuleFieldM.getFieldID()+"'>");							
						}
						Vector vDynaListValeM = new Vector();
						if(prmModuleFieldM.getVDependencyFields().size() == 0){
							vDynaListValeM  = MasterUtil.getListboxValue(prmDynaListPropM, entityID,request);
						}else if(prmDynaListPropM.getConditionValue() != null && prmDynaListPropM.getConditionValue().indexOf("&") !=-1){
							vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, prmModuleFieldM.getVDependencyFields(), objValue, entityID,request);
						}
						ExtendFeature eaf023 = ExtendFeature.getInstance();
						boolean newDynamic = eaf023.useFeature("NEW_DYNAMIC");
						if(newDynamic){
							strResult.append(dynamicListboxResponsive(prmModuleFieldM, prmDynaListPropM, strDisable, request, entityID,vDynaListValeM,value,processName));
						}else{
							strResult.append(dynamicListboxNormalResponsive(prmModuleFieldM, prmDynaListPropM, strDisable, request, entityID,vDynaListValeM,value,processName,false,false,""));
						}
						if(prmModuleFieldM.getVDependencyFields().size() >0){
							strResult.append(" </span>");
						}
					}
					strResult.append(generateDataFormatAction(prmModuleFieldM.getFieldID(),prmModuleFieldM.getObjProperty(),moduleType,prmModuleFieldM.getModuleID(),prmModuleFieldM.getvActionMicroFlow()));
				}else if("TA".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					TextAreaM textAreaM  = (TextAreaM)prmObjProp;					
					strResult.append(MasterUtil.sourceTextArea(prmModuleFieldM.getFieldID(), (String)value, textAreaM.getColumnSize(), textAreaM.getRowSize(), textAreaM.getSourceTag()+strDisable,textAreaM.isRichText(),viewModeFlag,textAreaM.getDefaultValue(),textAreaM.getMaxLenth(),moduleID,textAreaM.getMfID(),false,""));
					strResult.append(generateDataFormatAction(prmModuleFieldM.getFieldID(),prmModuleFieldM.getObjProperty(),moduleType,prmModuleFieldM.getModuleID(),prmModuleFieldM.getvActionMicroFlow()));
				}else if("POP".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					PopupPropM prmPopupM  =(PopupPropM) ObjectCloner.deepCopy((PopupPropM)prmObjProp);
					if(viewModeFlag){
						if(value != null && !"".equals(value)){
							Vector vDependency =  prmModuleFieldM.getVDependencyFields();
							String conditionStr = prmPopupM.getSqlCommand();
							conditionStr=prmPopupM.resolveSQLVariable();
							for(int i=0; i< vDependency.size(); i++){
								DependencyFieldM dependencyM =(DependencyFieldM) vDependency.get(i);
								ArrayList aValues = new ArrayList(objValue.values());
								if(aValues != null && aValues.size()>0){
									HashMap hObjValue = (HashMap)aValues.get(0);
									logger.debug("hObjValue=====>"+hObjValue);
									String strValue = (String)hObjValue.get(dependencyM.getFieldID());
									if(strValue ==null){
										strValue ="";
									}
									conditionStr = conditionStr.replaceAll("&"+dependencyM.getFieldID(), java.util.regex.Matcher.quoteReplacement(strValue.replace("'", "''")));
								}
								
								
							}
							if(conditionStr.indexOf("<@")!=-1){
								conditionStr = conditionStr.substring(0,conditionStr.indexOf("<@")) + "1=1" +conditionStr.substring(conditionStr.indexOf("@>")+2,conditionStr.length());
							}
							logger.debug("conditionStr==>"+conditionStr);
							prmPopupM.setSqlCommand(conditionStr); 
							MasterUtil.getInstance();
							String jndiName = MasterUtil.getJndiName(request);
							Vector vResult = dao.loadQueryPopup(prmPopupM, (String)value, jndiName,prmPopupM.getMapColumn());
							HashMap resultHashMap = new HashMap();
							String resultDesc = "";
							if(vResult.size()>0 && !StringUtils.isEmpty(prmPopupM.getMapDescription())){
								resultHashMap = (HashMap)vResult.get(0);
								resultDesc = (String)resultHashMap.get(prmPopupM.getMapDescription().toUpperCase());
							}
							strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
							strResult.append(DisplayFormatUtil.forHTML(resultDesc));
							strResult.append("</span>");
						}else{
							strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
							strResult.append("</span>");
						}
						strResult.append(" <input type =\""+"hidden"+"\" name =\""+prmModuleFieldM.getFieldID()+"\"");
						strResult.append(" value = \""+DisplayFormatUtil.forHTML((String)value)+"\"");
						strResult.append(" >");
						return strResult.toString();
					}else{
						String depenFields ="";
								Vector vDependency =  prmModuleFieldM.getVDependencyFields();
								if(vDependency.size() > 0){
									for(int i=0; i< vDependency.size(); i++){
										DependencyFieldM dependencyM =(DependencyFieldM) vDependency.get(i);
										depenFields += dependencyM.getFieldID()+"@";
									}
								}else{
									depenFields = "BLANK";
								}
								depenFields = "'"+depenFields+"'";
							strResult.append(popup(prmPopupM,prmModuleFieldM,(String)value,viewModeFlag,strDisable,request,moduleID,depenFields ,moduleType,true,false,""));   
							logger.debug("Show popup==>"+strResult.toString());
							if("UPDATE".equalsIgnoreCase(processName)){
								if(prmPopupM.getMapEntity() != null && !"".equals(prmPopupM.getMapEntity()) && prmPopupM.isShowGoButton()){ 
									String mapColumn = prmPopupM.getMapColumn();
									if(prmPopupM.getMapColumn().indexOf(".")!=-1){
										mapColumn = prmPopupM.getMapColumn().substring(prmPopupM.getMapColumn().indexOf(".")+1,prmPopupM.getMapColumn().length());
									}
									mapColumn=mapColumn.toUpperCase();
								strResult.append("<input type=\"button\" name=\"go\" value=\"G\" onclick=\"saveEntityForGoEntity('"+prmPopupM.getMapEntity()+"','"+prmModuleFieldM.getFieldID()+"','"+mapColumn+"')\" > \n ");	
								}
						}
							if(value!=null && !"".equals(value)){
							        String conditionStr = prmPopupM.getSqlCommand();
									conditionStr=prmPopupM.resolveSQLVariable();
									for(int i=0; i< vDependency.size(); i++){
										DependencyFieldM dependencyM =(DependencyFieldM) vDependency.get(i);
										ArrayList aValues = new ArrayList(objValue.values());
										if(aValues != null && aValues.size()>0){
											HashMap hObjValue = (HashMap)aValues.get(0);
											logger.debug("hObjValue=====>"+hObjValue);
											String strValue = (String)hObjValue.get(dependencyM.getFieldID());
											if(strValue ==null){
												strValue ="";
											}
											conditionStr = conditionStr.replaceAll("&"+dependencyM.getFieldID(), java.util.regex.Matcher.quoteReplacement(strValue.replace("'", "''")));
										}	
									}
									if(conditionStr.indexOf("<@")!=-1){
										conditionStr = conditionStr.substring(0,conditionStr.indexOf("<@")) + "1=1" +conditionStr.substring(conditionStr.indexOf("@>")+2,conditionStr.length());
									}
									logger.debug("conditionStr==>"+conditionStr);
								
								    prmPopupM.setSqlCommand(conditionStr);	
									MasterUtil.getInstance();
									String jndiName = MasterUtil.getJndiName(request);
								    Vector vResult = dao.loadQueryPopup(prmPopupM, (String)value, jndiName,prmPopupM.getMapColumn());
								   
									HashMap resultHashMap ;
									String resultDesc="";
									String resultTmp="";
									if(vResult.size()>0 && prmPopupM.getMapDescription()!=null){
										 resultHashMap = (HashMap)vResult.get(0);
										 resultDesc = (String)resultHashMap.get(prmPopupM.getMapDescription().toUpperCase());
									}
									if(vResult.size()>0 &&isNewPopupField(prmPopupM)){
										 resultHashMap = (HashMap)vResult.get(0);
										 resultTmp = (String)resultHashMap.get(prmPopupM.getMapColumnDisplay().toUpperCase());
									}
									if(resultDesc !=null && !"".equalsIgnoreCase(resultDesc)){
										strResult.append("<script language=\"javascript\" >\n");
            						    	if(!responsiveMode){
            						    		strResult.append(" document.masterForm."+prmModuleFieldM.getFieldID()+"_DESC.value =\""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc)+"\"");
                						    	if(isNewPopupField(prmPopupM)){
                						    		strResult.append(" document.masterForm."+prmModuleFieldM.getFieldID()+"__TMP.value =\""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultTmp)+"\"");
                						    	} 
             						    }else{
                						    	strResult.append("$(document).ready( function() {");
                						    	strResult.append(" $('input[name=\""+prmModuleFieldM.getFieldID()+"_DESC\"]').val('"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc)+"');");
                						    	if(isNewPopupField(prmPopupM)){
                						    		strResult.append(" $('input[id=\""+prmModuleFieldM.getFieldID()+"__TMP\"]').val('"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultTmp)+"');");
                						    	} 
                							   strResult.append("});");
             						    }
										strResult.append("</script>\n");
									}
							}
							strResult.append(generateDataFormatAction(prmModuleFieldM.getFieldID(),prmModuleFieldM.getObjProperty(),moduleType,prmModuleFieldM.getModuleID(),prmModuleFieldM.getvActionMicroFlow()));
					}
				}else if("DB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					DatePropM prmDatePropM  = (DatePropM)prmObjProp;
					if(viewModeFlag){
						if(! MasterUtil.empty(prmModuleFieldM.getRsDateFormat())){
							Locale locale  = Locale.US;
							if("Y".equals(prmModuleFieldM.getRsBuddhistFlag())){
								locale = new Locale("th", "TH");
							}
							Date tempDate= (Date)value;
							strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
							strResult.append(tempDate != null?DisplayFormatUtil.DateToString(tempDate, prmModuleFieldM.getRsDateFormat(),locale):"");
							strResult.append("</span>");
						}else{
							strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
							strResult.append(MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value,"dd/MM/yyyy" ), prmDatePropM));	
							strResult.append("</span>");
						}
						
						strResult.append(" <input type =\"hidden\" name =\""+prmModuleFieldM.getFieldID()+"\"");
						strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value,"dd/MM/yyyy")	, prmDatePropM)+"\"");
						strResult.append(" >");
						return strResult.toString();
					}
					strResult.append(normalDateResponsive(prmDatePropM,prmModuleFieldM,value,strDisable,moduleType,false,""));
					strResult.append(generateDataFormatAction(prmModuleFieldM.getFieldID(),prmModuleFieldM.getObjProperty(),moduleType,prmModuleFieldM.getModuleID(),prmModuleFieldM.getvActionMicroFlow()));
				}else if("HD".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					HiddenPropM hiddenM  = (HiddenPropM)prmObjProp;
					strResult.append(MasterUtil.sourceHidden(prmModuleFieldM.getFieldID(),(String)value,hiddenM.getSourceTag()+strDisable,hiddenM.getDefaultValue(),false,""));
				}
				else if("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					CheckBoxPropM prmCheckBoxPropM  = (CheckBoxPropM)prmObjProp;
					strResult.append(checkbox(prmObjProp, prmModuleFieldM, value, viewModeFlag,strDisable, false, "", request,true));
					strResult.append(generateDataFormatAction(prmModuleFieldM.getFieldID(),prmModuleFieldM.getObjProperty(),moduleType,prmModuleFieldM.getModuleID(),prmModuleFieldM.getvActionMicroFlow()));
				} 
				else if("MSL".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					MultiSelListPropM prmMultiSelListPropM  = (MultiSelListPropM)prmObjProp;
					if(prmMultiSelListPropM != null){
						String viewOrdisable = strDisable;
						if(viewModeFlag){
							viewOrdisable = "Disabled";
						}
						if(prmModuleFieldM.getVDependencyFields().size() > 0){
							strResult.append(" <span id ='"+moduleID+"multiselectlist"+prmModuleFieldM.getFieldID()+"'>");							
						}
						HashMap hmDefaultInsert =	(HashMap) request.getSession().getAttribute("hmDefaultInsert_session");
						MasterUtil.sourceMultiSelectListBoxResponsive(strResult,prmModuleFieldM, prmMultiSelListPropM, viewOrdisable, entityID,objValue,request,hmDefaultInsert,processName);
						if(prmModuleFieldM.getVDependencyFields().size() > 0){
							strResult.append(" </span>");
						}
					}else{
						strResult.append("!!! Multiple Select List property has not configured yet.");
					}

					
				}
                else if("SB".equalsIgnoreCase(prmModuleFieldM.getObjType())){   //suggest box
                	SuggestBoxPropM suggestBoxM  = (SuggestBoxPropM)prmObjProp;
                	String 	fieldId =  prmModuleFieldM.getFieldID();
                	boolean  useHidden = false;
                	String oneWebID  = prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getMfID()+"-"+new java.util.Date().getTime();
                	String oneWebIDTextBox  =  oneWebID;
                	if(!suggestBoxM.getColumnShow().equals(suggestBoxM.getColumnValue())){
                		strResult.append(MasterUtil.sourceHidden(fieldId,(String)value,suggestBoxM.getSourceTag()+strDisable+" z-oneweb-id=\""+oneWebID+"\"",suggestBoxM.getDefaultValue(),false,""));
                		fieldId = fieldId+"_TEMP";
                		oneWebIDTextBox = oneWebIDTextBox+"_TEMP";
                		useHidden  = true;
                	}
                	strResult.append(textbox(fieldId,(String)value,suggestBoxM.getMaxLength(),suggestBoxM.getSize(),suggestBoxM.getSourceTag()+strDisable+" z-oneweb-id=\""+oneWebIDTextBox+"\"",prmModuleFieldM.getObjProperty(),viewModeFlag,suggestBoxM.isPasswordFlag(),suggestBoxM.getDefaultValue(),moduleType,prmModuleFieldM.getModuleID(),false,null
             	    ,prmModuleFieldM.getvActionMicroFlow()));
                  Vector vDynaListValeM = MasterUtil.getSuggestboxValue(suggestBoxM,prmModuleFieldM.getVDependencyFields(), objValue, entityID,request);
                  strResult.append("<script type=\"text/javascript\">");
                  strResult.append("\n $(document).ready( function() {");
                  strResult.append("\n $('[z-oneweb-id=\""+oneWebIDTextBox+"\"]') \n .autocomplete({\n source: ");
                  strResult.append("\n [");
                  	if(null != vDynaListValeM && vDynaListValeM.size() > 0){
                  		for(int i=0; i< vDynaListValeM.size(); i++){
                  			DynaListValueM prmDynaListValueM = (DynaListValueM)vDynaListValeM.get(i);
                  			strResult.append(i>0?",":"");
                  			strResult.append("\n {");
                  		    strResult.append("\n label: "+ "\"" +JavaScriptUtils.javaScriptEscape(prmDynaListValueM.getShowValue()) +"\","  );
                  		    strResult.append("\n value: "+ "\""+JavaScriptUtils.javaScriptEscape(prmDynaListValueM.getValue())+"\"");
                  		    strResult.append("\n }");
                  		}
                  	}
                  strResult.append("\n ]");
                  if(useHidden){
                	  strResult.append("\n ,select: function( event, ui ) {");
                	  strResult.append("\n\t$('[z-oneweb-id=\""+oneWebID+"\"]').val( ui.item.value );");
                	  strResult.append("\n\t$('[z-oneweb-id=\""+oneWebIDTextBox+"\"]').val( ui.item.label );");
                	  strResult.append("\n\treturn false;");
                	  strResult.append("\n }");
                  }
                  strResult.append("\n });");
                  strResult.append("\n });");
                  strResult.append("</script>");
                  strResult.append(generateDataFormatAction(prmModuleFieldM.getFieldID(),prmModuleFieldM.getObjProperty(),moduleType,prmModuleFieldM.getModuleID(),prmModuleFieldM.getvActionMicroFlow()));
				}
                else if("PIE".equalsIgnoreCase(prmModuleFieldM.getObjType())){   //pie chart
                	PieChartM pieCharM = (PieChartM)prmObjProp;
                	strResult.append(pieChart(pieCharM,prmModuleFieldM,request,entityID,objValue));
                }else if("AREA".equalsIgnoreCase(prmModuleFieldM.getObjType())){   //area chart
                	 AreaChartM pieCharM = (AreaChartM)prmObjProp;
                	 AreaChartM areaChartM = new AreaChartM();
                	areaChartM.setTableName("TEST");
                	areaChartM.setDataFieldName("DATA");
                	areaChartM.setDescFieldName("DESC");
                	areaChartM.setAxis("X");
                	
                }else if("MAP".equalsIgnoreCase(prmModuleFieldM.getObjType())){   //GoogleMap
                	strResult.append("<div id='map-holder'>");
                	strResult.append("<div name=GoogleMapDIV EAFModule='"+prmModuleFieldM.getModuleID()
                					+"' EAFModuleField='"+prmModuleFieldM.getMfID()
                					+"' EAFFieldID='"+prmModuleFieldM.getFieldID()
                					+"' id='"+prmModuleFieldM.getMfID()
							        +"'>");
                	strResult.append("</div>");
                	if(value != null){
                    	ArrayList<String> aValues = new ArrayList(((HashMap)value).values());
                    	for(int i=0;i < aValues.size();i++){
    	                	strResult.append("<input ");
    	                	strResult.append("type=hidden ");
    	                	strResult.append("id=\""+prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getFieldID()+"_mkr"+i+"\" ");
    	                	strResult.append("name=\""+prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getFieldID()+"\" ");
    	                	strResult.append("value=\""+DisplayFormatUtil.forHTML(aValues.get(i))+"\" ");
    	                	strResult.append(">");
                    	}
                    }
                	strResult.append("</div>");
                	strResult.append("<script>if (typeof google === 'object' && typeof google.maps === 'object') { initAutocomplete(); }</script>");
                 }else if("PIC".equalsIgnoreCase(prmModuleFieldM.getObjType())){
                	PicturePropM picM = (PicturePropM)prmObjProp;
                	String tempPath = picM.getSubfolder();
                	String limitSize  = String.valueOf(picM.getLimitSize());
                	String fileType  = picM.getFileType();
                	logger.debug("PICTURE_ID>>>>"+picM.getMfID());
                	logger.debug("PICTURE_FILE_SIZE>>>>"+picM.getLimitSize());
                	logger.debug("PICTURE_FILE_TYPE>>>>"+picM.getFileType());
                	if(null == tempPath || "".equalsIgnoreCase(tempPath)) tempPath="oneweb_pic";
                	request.getSession().setAttribute("PICTURE_TEMP_PATH",tempPath);
                	request.getSession().setAttribute("PICTURE_FILE_SIZE",limitSize);
                	request.getSession().setAttribute("PICTURE_FILE_TYPE",fileType);
                	String imgName = DisplayFormatUtil.displayHTML((String)value);
                	strResult.append(" <input type=\"hidden\" name=\""+prmModuleFieldM.getFieldID()+"\" id=\""+prmModuleFieldM.getFieldID()+"\"");
                	strResult.append(" value = \""+imgName+"\"");
	                strResult.append(" >");
	                
                	strResult.append("<script type=\"text/javascript\">");
                	strResult.append(" function initPicObj"+prmModuleFieldM.getModuleID()+"(mode){");
                	strResult.append("\tif(mode == 'one'){");
                	strResult.append("\tinitPictureMain('"+prmModuleFieldM.getModuleID()+"', "+viewModeFlag+");");
                	strResult.append("\t}else{");
                	strResult.append("\tinitPictureMany('"+prmModuleFieldM.getModuleID()+"', "+viewModeFlag+");");
                	strResult.append("\t}");
                	strResult.append("\tinitPictureObject('"+prmModuleFieldM.getFieldID()+"','ImageShowServlet?fileName="+imgName+"','"+imgName+"','"+prmModuleFieldM.getModuleID()+"');");
                	strResult.append(" }");
                	strResult.append("</script>");

                }else if("UL".equalsIgnoreCase(prmModuleFieldM.getObjType())){
				  	MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(moduleID+"_session");
					UploadPropM uploadPropM = (UploadPropM)prmObjProp;
					String uploadDisplay="";
					if(FT041_NewUploadFile.getInstance().isFeatureUse()){
						FT041_NewUploadFile ft041_NewUploadFile = FT041_NewUploadFile.getInstance();
						uploadDisplay=ft041_NewUploadFile.generateTag(prmModuleFieldM.getFieldID(),prmModuleFieldM.getFieldID(), (String) value, (String) value,
								viewModeFlag, null, entityID, moduleID,prmModuleFieldM.getMfID(),prmModuleFieldM.getFieldID(), uploadPropM.getSize(), uploadPropM.getSourceTag(), masterForm,processName,false);
					}else if(FT022_UploadFile.getInstance().isFeatureUse()){
						FT022_UploadFile ft022_UploadFile = FT022_UploadFile.getInstance();
						uploadDisplay=ft022_UploadFile.generateTag(prmModuleFieldM.getFieldID(),prmModuleFieldM.getFieldID(), (String) value, (String) value,
								viewModeFlag, null, entityID, moduleID,prmModuleFieldM.getMfID(),prmModuleFieldM.getFieldID(), uploadPropM.getSize(), uploadPropM.getSourceTag(), masterForm,processName);
					}
					strResult.append(uploadDisplay);
				}else if("LABEL".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					LabelPropM labelPropM = (LabelPropM) ObjectCloner.deepCopy(prmObjProp);
					String labelContent =  FT040_MultiLang.getInstance().displayMultiLang("LABEL_CONTENT",labelPropM.getMfId(), labelPropM.getShowData(), null, request);
					DisplayButton.HTMLElement html = new DisplayButton.HTMLElement("span")
							.append(labelContent);
					if(null!=prmModuleFieldM.getAlignment()){
						if(prmModuleFieldM.getAlignment().equals("center")){
							html.attr("style","position:relative;left:50%;");
						}else{
							html.attr("style","float:"+prmModuleFieldM.getAlignment());
						}
					}
					strResult.append(html.build());
				}
			}
        }catch(Exception e){
        	logger.error("FT003_ProSilverObjUtil",e);
        }
		return strResult.toString();
		}

	/**
 * Data display methods using Pro Silver Theme.
 * 
 */


  public static String textbox(String objName, String value, int maxLength, int size, String sourceCode, 
      String objProperty , boolean viewModeFlag , boolean passwordFlag, String defaultValue , String moduleType , String moduleId
      , boolean matrixFlag , String mtxDimensionID ,Vector vActionFlow) {

    StringBuffer strResult = new StringBuffer();
    // Text Box Object
    String textBoxValue = value;
    if (value == null) {
    textBoxValue = defaultValue;
    }
    try {
      
        if (viewModeFlag) {

          String valueViewMode = value;
            // Modify value view mode for finance object
            if ("JMON".equalsIgnoreCase(objProperty) && valueViewMode != null) {
              if (valueViewMode.indexOf('.') == -1) {
                valueViewMode = valueViewMode + ".00";
              }
              valueViewMode = new DecimalFormat("#,###.00").format(Double.parseDouble(valueViewMode));
              if (valueViewMode.startsWith(".")) {
                valueViewMode = "0" + valueViewMode;
              }
            }else if ("JINT".equalsIgnoreCase(objProperty) && valueViewMode != null) {
              if (valueViewMode.indexOf(".") != -1) {
                valueViewMode = String.valueOf((int)Double.parseDouble(valueViewMode));
              }
            }
            
            if (valueViewMode == null)
              valueViewMode = defaultValue;
            if (matrixFlag) { 
              valueViewMode = "<span class=\"" + StringUtils.lower(objProperty) + "\" >"
                  + DisplayFormatUtil.forHTML(valueViewMode) + "</span>";
            } else { 
              valueViewMode = "<span class=\"textinbox-boxbold textinbox-boxbold-view "+ StringUtils.lower(objProperty) +"\" >"
                  + DisplayFormatUtil.forHTML(valueViewMode) + "</span>";
            }
            strResult.append(DisplayFormatUtil.displayHTML(valueViewMode) + " <input type =\"hidden\" name =\""
                + objName + "\"");
            strResult.append(" value = \"" + DisplayFormatUtil.forHTML(textBoxValue) + "\"");
            strResult.append(" >");
          return strResult.toString();
        }
        
        String objType = "";
        if (passwordFlag) {
          objType = "password";
        } else {
          objType = "text";
        }
        strResult.append(" <input type =\"" + objType + "\" name =\"" + objName + "\"");
        strResult.append(" size = \"" + size + "\"");
        strResult.append(" maxlength = \"" + maxLength + "\"");
        strResult.append(" value = \"" + DisplayFormatUtil.forHTML(textBoxValue) + "\"");
        
        // Add possibility function for text box 
        sourceCode = addPropertyFunction(sourceCode , objProperty , maxLength);
        
        strResult.append(" " + DisplayFormatUtil.displayHTML(sourceCode) + " ");
        if (!sourceCode.contains("class")) {
          // Add Class for text box use
          String textinboxClass = "textinbox-boxbold ";
          if (matrixFlag) {
          /*
           * Matrix Text Box has no active box view
           * like other text box but it display ready only like label
           * so group theme is change to have font is bold in every case
           * */
            textinboxClass = "textinbox-boxbold-matrix ";
            strResult.append(" id=\"" + objName + mtxDimensionID + "\" ");
          }
          strResult.append(" class=\"form-control " + textinboxClass + StringUtils.lower(objProperty) + "\" ");
        }
        strResult.append(" >");
        
        if(vActionFlow != null){
        for(Iterator i = vActionFlow.iterator(); i.hasNext();){
          ObjEventM m = (ObjEventM)i.next();
        }
        }
        
        if (matrixFlag) {
          strResult.append(generateDataFormat(objName + mtxDimensionID, objProperty, moduleType, moduleId));
        }else{
        strResult.append(generateDataFormatAction(objName, objProperty, moduleType, moduleId, vActionFlow));
        }
      

    } catch (Exception e) {
      logger.error("MasterUtil", e);
    }

    return strResult.toString();
  }

  
  /**
   * If event listener is set for text box 
   * */
  private static String generateDataFormatAction(String objName, String objProperty, String moduleType, String moduleId , Vector vActionFlow) {
    StringBuffer strResult = new StringBuffer();
    try {
      if ("JMON".equalsIgnoreCase(objProperty) || vActionFlow != null) {
        strResult.append("<script type=\"text/javascript\">");
        strResult.append("$(document).ready( function() {");
        
        if ("JMON".equalsIgnoreCase(objProperty)) {
          strResult.append("\tmoneyFormatDivTheme('" + objName + "' , '" + moduleType + "' , '" + moduleId + "') ");      
        }
        
        if(vActionFlow != null){
          for(Iterator i = vActionFlow.iterator(); i.hasNext();){
            ObjEventM objEventM = (ObjEventM)i.next();
            
            strResult.append(generateActionFunction(moduleId , objName, objEventM));
          }
        }
        strResult.append("});");
        strResult.append("</script>");
      }

    } catch (Exception e) {
      logger.error("MasterUtil", e);
    }
    return strResult.toString();
  }
  private static String generateDataFormat(String objName, String objProperty, String moduleType, String moduleId) {
    StringBuffer strResult = new StringBuffer();
    try {
      if ("JMON".equalsIgnoreCase(objProperty)) {
        strResult.append("<script type=\"text/javascript\">");
        strResult.append("$(document).ready( function() {");
        
        strResult.append("\tmoneyFormatDivTheme('" + objName + "' , '" + moduleType + "' , '" + moduleId + "') ");      
        strResult.append("});");
        strResult.append("</script>");
      }

    } catch (Exception e) {
      logger.error("MasterUtil", e);
    }
    return strResult.toString();
  }  
 
  
  private static String pieChart(PieChartM pieCharM , ModuleFieldM prmModuleFieldM , HttpServletRequest request 
      , String entityID , HashMap objValue) {
    
    logger.debug( " Start gen pie");
    StringBuffer strResult = new StringBuffer();

    // Put Java Script Value
    strResult.append("<script type=\"text/javascript\">");
    strResult.append("swfobject.embedSWF(");
    strResult.append("\t\t  \"open-flash-chart/OFC2Patches-DZ-Ichor.swf\", \"div_chart_" + pieCharM.getMfID() + "\",");
    strResult.append("\t\t  \"" + pieCharM.getWidth() + "\", \"" + pieCharM.getHeight() + "\", \"9.0.0\", \"expressInstall.swf\",");
    strResult.append("\t\t  {\"get-data\":\"chartData_" + pieCharM.getMfID() +  "\"} );");
    
    strResult.append("function chartData_" + pieCharM.getMfID() +  "(){");
    strResult.append("\treturn JSON.stringify(data_" + pieCharM.getMfID() + ");");
    strResult.append("}");
    
    strResult.append("var data_" + pieCharM.getMfID() + " = ");
    strResult.append("{");
    
    //set title
    strResult.append("\t  \"title\":{");
    
    String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
    strResult.append("\t    \"text\":\"" +   label + "\",");
    strResult.append("\t\t\"style\":\"font-size: 11px; font-family: tahoma; font-weight: bold ; text-align: center;\"");
    strResult.append("\t  },");
    
    //set chart background color 
    strResult.append("\t  \"bg_colour\":\"#ffffff\",");
    
    //starting set data for graph
    strResult.append("\t  \"elements\":[");
    strResult.append("\t    {");
    
    //chart style type
    strResult.append("\t      \"type\":      \"pie\",");
    
    //pie chart colour style
    strResult.append("\t      \"colours\":   [\"#d01f3c\",\"#356aa0\",\"#C79810\",\"#ff0000\",\"#04B404\"],");
    
    //transparency 
    strResult.append("\t      \"alpha\":     0.6,");
    strResult.append("\t      \"border\":    2,");
    strResult.append("\t      \"start-angle\": -90,");
    //tooltip - value, total and percent
    strResult.append("\t\t  \"tip\":\t   \"#val# of #total# (#percent#)\",");
    
    strResult.append("\t      \"values\" :   [");
    
    HashMap pieHaspMap = MasterUtil.getPieChartValue(pieCharM, entityID, request, objValue, prmModuleFieldM);
    if(pieHaspMap == null){
      pieHaspMap = new HashMap();
    }
    Vector dataFieldVec = (Vector)pieHaspMap.get("PIE_DATA_FIELD");
    Vector descFieldVec = (Vector)pieHaspMap.get("PIE_DESC_FIELD");
    
    if(dataFieldVec == null){
      dataFieldVec =new Vector();
    }
    
    if(descFieldVec == null){
      descFieldVec =new Vector();
    }
    
    
    //value
    if(dataFieldVec != null && dataFieldVec.size() > 0) {
      for(int i = 0 ; i < dataFieldVec.size() ; i++) {
        strResult.append("{\"value\":" + dataFieldVec.get(i) + ",\"label\":\"" + descFieldVec.get(i) + "\"}");
        if(i != dataFieldVec.size() - 1) {
          strResult.append(",");
        }
      }
    }
    strResult.append("\t      ]");
    strResult.append("\t    }");
    strResult.append("\t  ]");
    strResult.append("\t}");
    strResult.append(";");
    strResult.append("</script>");
    strResult.append("<div id=\"div_chart_" + pieCharM.getMfID() + "\"></div>");
    
    logger.debug("Pie Chart script : " + strResult.toString());
    return strResult.toString();
  }

	

	/**
	 * Builds the dependency-handling JavaScript for a set of module fields, caches it, and returns it.
	 */
	public static String generateJavaScript(Vector vAllDependency, HttpServletRequest request,
			boolean isMany , boolean isList , boolean isFilter) {
		try {
			logger.debug("generateJavaScriptMany, vAllDependency ==> "+vAllDependency);
			logger.debug("generateJavaScriptMany, vAllDependency.size() ==> "+vAllDependency.size());
			logger.debug("generateJavaScriptMany, isFilter ==> "+isFilter);
			for(int i=vAllDependency.size()-1;i>= 0;i--){
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vAllDependency.get(i);
				if(!"DLB".equalsIgnoreCase(prmModuleFieldM.getObjType()) && !"POP".equalsIgnoreCase(prmModuleFieldM.getObjType()) && !"SB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					vAllDependency.remove(i);
				}
			}
			if(vAllDependency == null || vAllDependency.size() == 0){
				logger.debug("!!! return blank string !!!");
				return "";
			}

			String moduleID = ((ModuleFieldM)vAllDependency.get(0)).getModuleID();

			String entityID =(String) request.getSession().getAttribute("entityID");
			if(isList)
				entityID =(String) request.getSession().getAttribute("entityIDForList");
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID+"_session");
			MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(moduleID+"_session");
			if(entityForm.getEntityM().isViewModeFlag() && "INSERT".equals(entityForm.getCurrentMode())){
				return "";
			}
			if(masterForm.getModuleM().isViewModeFlag() && "UPDATE".equals(entityForm.getCurrentMode())){
				return "";
			}
			
				
			HashMap fieldDepenHashMap = new HashMap();
			HashMap fieldDependPopup = new HashMap();
			HashMap mfIDHashMap = new HashMap();			
			HashMap mfIDDepenHashMap = new HashMap();
			StringBuffer strResult = new StringBuffer();
			String keyGenjava = moduleID;
			if(null != entityForm.getCurrentMode()) {
				keyGenjava = moduleID + "_IU" ;
				if(isFilter)
					   keyGenjava = keyGenjava + "_FILTER" ;
			}
			logger.debug("generateJavaScriptMany, CurrentMode : "+entityForm.getCurrentMode());
			logger.debug("generateJavaScriptMany, keyGenjava : "+keyGenjava);
			if(MasterCacheUtil.hGenjavaScript.containsKey(keyGenjava)) {
				logger.debug("generateJavaScriptMany, on cache ");
				return (String)MasterCacheUtil.hGenjavaScript.get(keyGenjava);
			}
			MasterDAO dao = MasterDAOFactory.getMasterDAO();

			HashMap hFieldIDAndmfID = dao.getFieldIDAndMfID(moduleID);
			HashMap hmfID = new HashMap();
			HashMap hGroupDepend = new HashMap();
			
			// group dependencies by dependent master field and by parent field
			for (int i = 0; i < vAllDependency.size(); i++) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vAllDependency.get(i);						
				logger.debug("generateJavaScriptMany, prmModuleFieldM==>"+prmModuleFieldM);
				Vector vDependency = prmModuleFieldM.getVDependencyFields();
				mfIDHashMap.put(prmModuleFieldM.getMfID(), prmModuleFieldM);
				for (int j = 0; j < vDependency.size(); j++) {
					DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
					logger.debug("generateJavaScriptMany, dependencyM==>"+dependencyM.getFieldID());
					logger.debug("generateJavaScriptMany, dependencyM==>"+dependencyM.getMfID());
					
					
					if (mfIDDepenHashMap.containsKey(dependencyM.getMfID())) {
						Vector vFieldIDs = (Vector) mfIDDepenHashMap.get(dependencyM.getMfID());
						vFieldIDs.addElement(dependencyM.getFieldID());
					} else {
						Vector vFieldIDs = new Vector();
						vFieldIDs.addElement(dependencyM.getFieldID());
						mfIDDepenHashMap.put(dependencyM.getMfID(), vFieldIDs);
					}
					// contruct master field ID and dependency
					hmfID.put(dependencyM.getMfID(),
							dependencyM.getMfID());
					if (fieldDepenHashMap.containsKey(dependencyM.getFieldID())) {
						HashMap hChildData = (HashMap) hGroupDepend.get(hFieldIDAndmfID.get(dependencyM.getFieldID()));
						
						Vector vmfIDs = (Vector) fieldDepenHashMap.get(dependencyM.getFieldID());

						vmfIDs.addElement(dependencyM.getMfID());
						hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());
					} else if(fieldDependPopup.containsKey(dependencyM.getFieldID())){
						HashMap hChildData = (HashMap) hGroupDepend.get(hFieldIDAndmfID.get(dependencyM.getFieldID()));
						Vector vmfIDs = (Vector) fieldDependPopup.get(dependencyM.getFieldID());
						vmfIDs.addElement(dependencyM.getMfID());
						hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());
					}else {					
						Vector vmfIDs = new Vector();
						vmfIDs.addElement(dependencyM.getMfID());
						if(prmModuleFieldM.getObjType().equals("POP")){
							logger.debug("--POPUP--");
							fieldDependPopup.put(dependencyM.getFieldID(), vmfIDs);
						}else {
							fieldDepenHashMap.put(dependencyM.getFieldID(), vmfIDs);
						}
						
						HashMap hChildData = new HashMap();
						hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());
						hGroupDepend.put(hFieldIDAndmfID.get(dependencyM.getFieldID()), hChildData);
					}
				}
			}
			Vector vFieldIDs = new Vector(fieldDepenHashMap.keySet());
			logger.debug("hGroupDepend==>"+hGroupDepend);
			logger.debug("before loop hmfID==>"+hmfID);
			String masterFormForObject = "masterForm";
			if(isMany){
				if(!isFilter)
					masterFormForObject+= moduleID ;
			}
			// start build and create java script for dependency field not popup 
			for (int i = 0; i < vFieldIDs.size(); i++) {
				StringBuffer tempStrBuff = new StringBuffer();
				strResult.append("\n <script language=\"javascript\" >\n");
				String strFieldID = (String) vFieldIDs.get(i);
				logger.debug("strFieldID==>"+strFieldID);
				if(isFilter) strFieldID+="_FILTER" ;
				logger.debug("strFieldID====>"+strFieldID);
					strResult.append("\ntry{");
				
				strResult.append("\nwindow.document."+masterFormForObject+"."+strFieldID +".onchange = " + moduleID+"dependencyaction"+strFieldID + ";\n" );
				strResult.append("\n} catch(e) { } \n");
				strResult.append("\nfunction " + moduleID+"dependencyaction"+strFieldID
						+ "() { \n");
				
				strResult.append("\ntry {");

				strResult.append("\nvar obj"+strFieldID+" = encodeURIComponent(document."+masterFormForObject+"."+strFieldID+".value);\n");
				strResult.append("\n} catch(e){} \n ");
				
				// prepare get other value of dependency field
				Vector vmfIDs = (Vector) fieldDepenHashMap.get((String) vFieldIDs.get(i));
				logger.debug("vmfIDs====>"+vmfIDs);
				for (int b = 0; b < vmfIDs.size(); b++) {
					String strmfID = (String) vmfIDs.get(b);
					Vector vGenFieldIDs = (Vector) mfIDDepenHashMap.get(strmfID);
					for (int c = 0; c < vGenFieldIDs.size(); c++) {
						String genFieldID = (String) vGenFieldIDs.get(c);
						if(isFilter) genFieldID +="_FILTER" ;
						if(!genFieldID.equalsIgnoreCase(strFieldID)){	
							strResult.append("\ntry{");
							strResult.append("\nvar obj"+genFieldID+" = encodeURIComponent(document."+masterFormForObject+"."+genFieldID+".value);\n");
							strResult.append("\n}catch(e){} ");
							tempStrBuff.append("\n+\"&"+genFieldID+"=\"+obj"+genFieldID);
						}
					}
				}
				strResult.append("\najax(\""+request.getContextPath()+"/DependencyServlet?modulename="+moduleID+"&parentid="+strFieldID+"&matrixFlag=N&"+strFieldID+"=\"+obj"+strFieldID+""+tempStrBuff.toString()+", " + moduleID+strFieldID + "dependencygetData); \n" );
				strResult.append("\n} ");
				strResult.append("\nfunction " + moduleID+strFieldID
						+ "dependencygetData(data) { \n");
				for (int b = 0; b < vmfIDs.size(); b++) {
					String strmfID = (String) vmfIDs.get(b);						
					ModuleFieldM prmModuleFieldM = (ModuleFieldM) mfIDHashMap.get(strmfID);						
					logger.debug("2 strmfID====>"+strmfID);
					// get tag display
					String fieldID = prmModuleFieldM.getFieldID();
					if(isFilter)fieldID+="_FILTER" ;
					strResult.append("\nvar obj"+prmModuleFieldM.getFieldID()+" = document.getElementById('"+ moduleID +"dependencyspan"+fieldID+"');\n ");
				}
				strResult.append("\nnvpair = new String(data);\n");
				strResult.append("\nsplitValues=nvpair.split(\"|END|\");\n");
				ExtendFeature.getInstance();
				boolean newDynamic = ExtendFeature.useFeature("NEW_DYNAMIC");
				HashMap putAllChildData = new HashMap();
				for (int b = 0; b < vmfIDs.size(); b++) {
					String strmfID = (String) vmfIDs.get(b);
					
					ModuleFieldM prmModuleFieldM = (ModuleFieldM) mfIDHashMap.get(strmfID);
					if("SB".equals(prmModuleFieldM.getObjType())){ 
						strResult.append("\nvar json = splitValues["+b+"].replace(/\\n/g, '\\n')  ");
						strResult.append("\n.replace(/\\'/g, \"\\'\")  ");
						strResult.append("\n.replace(/\\\"/g, '\\\"')  ");
						strResult.append("\n.replace(/\\&/g, \"\\&\")  ");
						strResult.append("\n.replace(/\\r/g, \"\\r\")  ");
						strResult.append("\n.replace(/\\t/g, \"\\t\")  ");
						strResult.append("\n.replace(/\\b/g, \"\\b\")  ");
						strResult.append("\n.replace(/\\f/g, \"\\f\");  ");
						strResult.append("\njson = json.replace(/[\\u0000-\\u0019]+/g,'');   ");
						strResult.append("\n console.log('======='" + " + json);");
						strResult.append("\n$('[name="+prmModuleFieldM.getFieldID()+"]').autocomplete({ source: jQuery.parseJSON(json) });");
					}else{
						strResult.append("\nobj" + prmModuleFieldM.getFieldID()
								+ ".innerHTML = splitValues["+b+"];");
					}
					
					if(newDynamic){
						String divId = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_div";
						strResult.append("\n$('#"+ prmModuleFieldM.getFieldID() + "_UIID').remove();");
						strResult.append("\n$('#" + divId + "').find('div[name="+ prmModuleFieldM.getFieldID() + "]').listbox({divId: '#"+divId+"'});");
					}else{
						if(isList)
							strResult.append("\n$('[name=\"" +  masterFormForObject+ "\"]').find('[name=" + prmModuleFieldM.getFieldID()+ "]').css('left','0'); \n");
						strResult.append("\ntry{ searchDependField('"+ prmModuleFieldM.getFieldID()+"'); }catch(e){} \n");
					}

					HashMap hChildData = (HashMap)hGroupDepend.get(hFieldIDAndmfID.get(prmModuleFieldM.getFieldID()));
					logger.debug("hChildData===>"+hChildData);
					if(hChildData==null) hChildData = new HashMap();
					ArrayList aChildValues = new ArrayList(hChildData.values());
					for (int d = 0; d < aChildValues.size(); d++) {
						putAllChildData.put(aChildValues.get(d), aChildValues.get(d));
					}

				}
				// call dependency childfield
				logger.debug("putAllChildData===>"+putAllChildData);
				for (int b = 0; b < vmfIDs.size(); b++) {
					
					String strmfID = (String) vmfIDs.get(b);
					
					ModuleFieldM prmModuleFieldM = (ModuleFieldM) mfIDHashMap.get(strmfID);
					logger.debug("prmModuleFieldM.getFieldID()===>"+prmModuleFieldM.getFieldID());
					if(fieldDepenHashMap.containsKey(prmModuleFieldM.getFieldID())){
						if(putAllChildData.containsKey(hFieldIDAndmfID.get(prmModuleFieldM.getFieldID()))){
						}else{
								strResult.append("\n"+ moduleID + "dependencyaction"+ prmModuleFieldM.getFieldID()+"();");
						}
					}
				}
				strResult.append("\ntry{manualAfterDepend('"+strFieldID+"');}catch(e){} \n");
				strResult.append("\n}");
				logger.debug("after loop hmfID==>"+hmfID);
				logger.debug("after loop hFieldIDAndmfID==>"+hFieldIDAndmfID);
				if(!hmfID.containsKey(hFieldIDAndmfID.get(strFieldID))){
				}
				strResult.append("\n</script>");
			}
			
			Vector vFieldPopupIDs = new Vector(fieldDependPopup.keySet());
				for (int i = 0; i < vFieldPopupIDs.size(); i++) {
					strResult.append("\n <script language=\"javascript\" >\n");
					String strFieldID = (String) vFieldPopupIDs.get(i);
					String fieldIDCheck = strFieldID;
					logger.debug("strFieldID==>"+strFieldID);
					if(isFilter) strFieldID+="_FILTER" ;
					Vector<ModuleFieldM> prmModulefields = (Vector<ModuleFieldM>) MasterCacheUtil.hModuleField.get(moduleID);
					if(prmModulefields!=null){
						for(ModuleFieldM moduleFieldM : prmModulefields){
							if(fieldIDCheck.equals(moduleFieldM.getFieldID())){
								String objType = moduleFieldM.getObjType();
								if(objType.equals("DLB")){
									strResult.append("\ntry{"); 
									strResult.append("\nwindow.document."+masterFormForObject+"."+strFieldID +".onchange = " + moduleID+"dependencyaction"+strFieldID + ";\n" );
									strResult.append("\n} catch(e) { } \n");
								}
								break;
							}
						}
					}
					strResult.append("\nfunction " + moduleID+"dependencyaction"+strFieldID
										+ "() { \n");
					strResult.append("\ntry {");
					strResult.append("\nvar obj"+strFieldID+" = encodeURIComponent(document."+masterFormForObject+"."+strFieldID+".value);\n");
					Vector vmfIDs = (Vector) fieldDependPopup.get((String) vFieldPopupIDs.get(i));
					for (int b = 0; b < vmfIDs.size(); b++) {
						String strmfID = (String) vmfIDs.get(b);						
						ModuleFieldM prmModuleFieldM = (ModuleFieldM) mfIDHashMap.get(strmfID);

						String fieldID = prmModuleFieldM.getFieldID();
						logger.debug("fieldID==>"+fieldID);
						if(isFilter) fieldID+="_FILTER" ;
						strResult.append("\ndocument."+masterFormForObject+"."+fieldID + ".value = \"\";\n ");
						strResult.append("\ndocument."+masterFormForObject+"."+fieldID + "_DESC.value = \"\";\n ");
						if(FT043_PopupMapColumnDisplay.getInstance().isFeatureUse()) {
							strResult.append("\ntry{");
							strResult.append("\ndocument."+masterFormForObject+"."+fieldID + "__TMP.value = \"\";\n ");
							strResult.append("\n} catch(e) { } \n");
						}
						strResult.append("\ntry{");
						strResult.append("\n $('[name="+masterFormForObject+"]').find('[name="+fieldID+"]').change(); ");
						strResult.append("\n} catch(e) { } \n");
					}
					strResult.append("\n} catch(e){} \n ");
					strResult.append("\ntry{manualAfterDepend('"+strFieldID+"');}catch(e){} \n");
					strResult.append("\n}");
					strResult.append("\n</script>");
				}
		
			if (strResult.length()>0) {
				if(MasterCacheUtil.hGenjavaScript.size() < MasterCacheUtil.GENJAVASCRIPT_LIMIT_SIZE) {
					MasterCacheUtil.hGenjavaScript.put(keyGenjava,strResult.toString());
				}
			}
			return strResult.toString();

		} catch (Exception e) {
			logger.error("MasterUtil", e);
			return "";
		}
	}




	/**
	 * Returns HTML event attributes for the JNUM, JMON and JINT input formats, compared without
	 * regard to case. A null, empty or unknown property returns "".
	 */
	public static String sourceFieldProperty(String objProperty, int maxLength)
	{
		StringBuffer strProperty = new StringBuffer();
		try {
			if(null != objProperty && !"".equalsIgnoreCase(objProperty)) {
				if("JNUM".equalsIgnoreCase(objProperty)) {
					strProperty.append(" onBlur=\"validateFormat(this,true);\" onKeypress=\"return onKeyAllowed(event,true)\" ");
				} else if("JMON".equalsIgnoreCase(objProperty)) {
					// For JMON, checkLength receives maxLength minus 3, so a maxLength of 15 sends
					// '12'. This leaves room for the decimal point and two digits.
					strProperty.append(" onBlur=\"convert2Digit(this, 2); validateData(this); addComma(this);\" " +
					"onKeyDown=\"checkLength(this, '"+ (maxLength - 3) +"')\" onKeypress=\"return onKeyAllowed(event,true)\"" +
					" onFocus=\"removeCurrentCommas(this)\" ");
				} else if("JINT".equalsIgnoreCase(objProperty)) {
					strProperty.append(" onBlur=\"validateFormat(this,false);\" onKeypress=\"return onKeyAllowed(event,false)\" ");
				} else {
					strProperty.append("");
				}
			}
		}catch(Exception e) {
			logger.error("MasterUtil", e);
		}
		return strProperty.toString();
	}

	/*
	 * Builds the dependency JavaScript for the DLB/SB fields of a matrix module,
	 * once per row and column of the matrix.
	 */
	public static String generateJavaScriptMatrix(Vector vAllDependency, String moduleID, 
			int rowRecord, int colRecord,
			HttpServletRequest request){
		try{
			logger.debug("generateJavaScriptMany, vAllDependency.size() ==> " + vAllDependency.size());
			// Filtering runs backwards so that remove(i) does not shift elements that have not
			// been visited yet. Only DLB and SB fields stay, and the caller's Vector is changed in
			// place.
			for(int i=vAllDependency.size()-1;i>=0;i--){
				MatrixOneModuleM prmModuleFieldM = (MatrixOneModuleM)vAllDependency.get(i);
				if(!"DLB".equalsIgnoreCase(prmModuleFieldM.getObjType())
						&& !"SB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					vAllDependency.remove(i);
				}
			}
			// The null check comes after vAllDependency has already been used, so a null Vector
			// throws above and ends in the catch, which returns "".
			if(vAllDependency == null || vAllDependency.size() == 0){
				logger.debug("!!! return blank string !!!");
				return "";
			}
			logger.debug("generateJavaScriptMany, vAllDependency.size() ==> " + vAllDependency.size());

			String entityID = (String)request.getSession().getAttribute("entityID");
			EntityFormHandler entityForm = (EntityFormHandler) 
					request.getSession().getAttribute(entityID+"_session");
			MasterFormHandler masterForm = (MasterFormHandler)
					request.getSession().getAttribute(moduleID+"_session");
			// No script is produced for view mode. The entity flag is checked with INSERT and the
			// module flag with UPDATE, and both compare against the entity form's current mode.
			if((entityForm.getEntityM().isViewModeFlag() 
					&& "INSERT".equals(entityForm.getCurrentMode()))){
				return "";
			}else if((masterForm.getModuleM().isViewModeFlag()
					&& "UPDATE".equals(entityForm.getCurrentMode()))){
				return "";
			}

			HashMap fieldDepenHashMap = new HashMap();
			HashMap mfIDHashMap = new HashMap();
			HashMap mfIDDepenHashMap = new HashMap();
			String keyGenjava = moduleID;
			// A current mode plus at least one row selects the "_IURC" key. Anything else selects
			// "_IUO", for example "M01_IUO" when rowRecord is 0.
			if(null != entityForm.getCurrentMode() && rowRecord > 0) {
				keyGenjava = moduleID + "_IURC";
			} else{
				keyGenjava = moduleID + "_IUO";
			}
			logger.debug("generateJavaScriptMany, CurrentMode : " + entityForm.getCurrentMode());
			logger.debug("generateJavaScriptMany, keyGenjava : " + keyGenjava);
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			HashMap hFieldIDAndmfID = dao.getFieldIDAndMfIDMatrix(moduleID);
			HashMap hmfID = new HashMap();
			HashMap hGroupDepend = new HashMap();
			Vector<HashMap> vDependType = new Vector();
			/*
			 * ลูป เก้บ Vector Field ID ,map mf_id เก็บ vector field_dept และ map อันที่ 2 mf_id field_dept
			 * */
			for(int i=0;i<vAllDependency.size();i++){
				MatrixOneModuleM prmModuleFieldM = (MatrixOneModuleM)vAllDependency.get(i);
				logger.debug("generateJavaScriptMany, prmModuleFieldM==>"+prmModuleFieldM.getMfID());
				Vector vDependency= prmModuleFieldM.getVDependencyFields();
				logger.debug("generateJavaScriptMany, vDependency.size()=>"+vDependency.size());
				mfIDHashMap.put(prmModuleFieldM.getMfID(),prmModuleFieldM);
				for(int j=0;j<vDependency.size();j++){
					DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
					/*checking containsKEy [mf_id,Vector(field_id) ]*/
					if(mfIDDepenHashMap.containsKey(dependencyM.getMfID())){
						Vector vFieldIDs = (Vector)mfIDDepenHashMap.get(dependencyM.getMfID());
						vFieldIDs.addElement(dependencyM.getFieldID());
					}else{
						Vector vFieldIDs = new Vector();
						vFieldIDs.addElement(dependencyM.getFieldID());
						mfIDDepenHashMap.put(dependencyM.getMfID(),vFieldIDs);
					}
					hmfID.put(dependencyM.getMfID(), dependencyM.getMfID());
					/*checking containsKEy [Field_ID ,Vector(mf_id)] */
					if(fieldDepenHashMap.containsKey(dependencyM.getFieldID())){
						// The field's own mf_id comes from the DAO map. A field ID missing from
						// that map leaves hDataField null, which throws and makes the method
						// return "".
						HashMap hDataField = (HashMap)hFieldIDAndmfID.get(dependencyM.getFieldID());
						// This branch runs only after the else below has created hGroupDepend's
						// entry for this field's MF_ID, so hChildData is expected to be present.
						HashMap hChildData = (HashMap)hGroupDepend.get(hDataField.get("MF_ID"));
						
						Vector vmfIDs = (Vector)fieldDepenHashMap.get(dependencyM.getFieldID());
						if(!vmfIDs.contains(dependencyM.getMfID())){
							vmfIDs.addElement(dependencyM.getMfID());
						}
						hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());
						
						logger.debug("hDataField.get(MF_ID)==>"+hDataField.get("MF_ID"));
						logger.debug("hDataField.get(OBJ_TYPE)==>"+hDataField.get("OBJ_TYPE"));
						// One single-entry map is added for every dependency, so the same field ID
						// can appear many times in vDependType.
						HashMap hObjType = new HashMap();
						hObjType.put(dependencyM.getFieldID(), hDataField.get("OBJ_TYPE"));
						vDependType.add(hObjType);
					}else{
						Vector vmfIDs = new Vector();
						if(!vmfIDs.contains(dependencyM.getMfID())){
							vmfIDs.addElement(dependencyM.getMfID());
						}
						fieldDepenHashMap.put(dependencyM.getFieldID(),vmfIDs);
						
						HashMap hChildData = new HashMap();
						hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());
						HashMap hDataField = (HashMap)hFieldIDAndmfID.get(dependencyM.getFieldID());
						// This replaces any child map already stored for the same MF_ID, for
						// example when two field IDs share one mf_id.
						hGroupDepend.put(hDataField.get("MF_ID"), hChildData);
						logger.debug("hDataField.get(MF_ID)==>"+hDataField.get("MF_ID"));
						logger.debug("hDataField.get(OBJ_TYPE)==>"+hDataField.get("OBJ_TYPE"));
						HashMap hObjType = new HashMap();
						hObjType.put(dependencyM.getFieldID(), hDataField.get("OBJ_TYPE"));
						vDependType.add(hObjType);
					}
				}
			}

			// The iteration order comes from HashMap and is not fixed, so the order of the
			// generated script can vary.
			Vector vFieldIDs = new Vector(fieldDepenHashMap.keySet());
			logger.debug("hGroupDepend==>"+hGroupDepend);
			logger.debug("before loop hmfID==>"+hmfID);
			String strFieldID;
			String mtxReference="";
			String mtxParam="";
			String type ="";
			StringBuffer strResult = new StringBuffer();
			
			// When there are no rows, the matrix is treated as a single row indexed by column
			// only.
			if(rowRecord > 0) {
				for(int k = 0; k < rowRecord; k++) {
					
					for(int j = 0; j < colRecord; j++) {
						for(int i=0; i< vFieldIDs.size();i++) {
							strFieldID = (String)vFieldIDs.get(i);
							logger.debug("strFieldID====>"+strFieldID);
							// Only the entries in vDependType that map strFieldID decide type and
							// mtxReference; the last of them wins.
							for(HashMap hType : vDependType){
								if(!hType.containsKey(strFieldID)) continue;
								type = (String)hType.get(strFieldID);
								mtxParam = Integer.toString(j);
								if(null != type && type.equals("POP")){
									// The suffix depends on the type. With row 1 and column 2, POP
									// gives "_MXP__1_2" and DLB gives "_1_2". Any other type keeps
									// the suffix from the previous field or cell.
									mtxReference="_MXP__" + k + "_" + j;
								}else if(null != type && type.equals("DLB")){
									mtxReference = "_"+ k +"_"+ j;
								}
							}
							strResult.append(generateJSMatrixLoop(type,strFieldID,mtxReference,
								mtxParam,moduleID,fieldDepenHashMap,mfIDDepenHashMap,mfIDHashMap,
								hFieldIDAndmfID,hmfID,hGroupDepend,keyGenjava, request));
						}
					}
				}
			}
			else {
				for(int j = 0; j < colRecord; j++) {
					for(int i=0; i< vFieldIDs.size();i++) {
						strFieldID = (String)vFieldIDs.get(i);
						logger.debug("strFieldID====>"+strFieldID);
						for(HashMap hType : vDependType){
							if(!hType.containsKey(strFieldID)) continue;
							type = (String)hType.get(strFieldID);
							mtxParam = Integer.toString(j);
							if(null != type && type.equals("POP")){
								mtxReference="_MXP__" + j;
							}else if(null != type && type.equals("DLB")){
								mtxReference = "_"+ j;
							}
						}
						strResult.append(generateJSMatrixLoop(type,strFieldID,mtxReference,
							mtxParam,moduleID,fieldDepenHashMap,mfIDDepenHashMap,mfIDHashMap,
							hFieldIDAndmfID,hmfID,hGroupDepend,keyGenjava, request));
					}
				}
			}
			return strResult.toString();
		}catch(Exception e) {
			logger.error("MasterUtil", e);
			return "";
		}

	}


    // FUNCTION FOR MATRIX DEPENCY.
    public static String generateJSMatrixLoop(String type, String strFieldID, String mtxReference, String mtxParam,
            String moduleID, HashMap fieldDepenHashMap, HashMap mfIDDepenHashMap, HashMap mfIDHashMap,
            HashMap hFieldIDAndmfID, HashMap hmfID, HashMap hGroupDepend, String keyGenjava, HttpServletRequest request) {

        try {
            StringBuffer strResult = new StringBuffer();
            String masterFormForObject = "masterForm";
            StringBuffer tempStrBuff = new StringBuffer();
            // use cache
            if (MasterCacheUtil.hGenjavaScript.containsKey(keyGenjava + strFieldID + mtxReference)) {
                logger.debug("generateJavaScriptMany, on cache ");
                return (String) MasterCacheUtil.hGenjavaScript.get(keyGenjava + strFieldID + mtxReference);
            }

            strResult.append("\n <script language=\"javascript\" >\n");
            strResult.append("\ntry{");
            if (null != type && type.equals("DLB")) {
                strResult.append("\nwindow.document.getElementById(\"" + strFieldID + mtxReference
                        + "\").addEventListener (\"change\", " + moduleID + "dependencyaction" + strFieldID + mtxReference
                        + ");\n");
            } else {
                strResult.append(
                        "\nwindow.document." + masterFormForObject + "." + strFieldID + mtxReference + ".addEventListener (\"change\", " + moduleID + "dependencyaction"
                                + strFieldID + mtxReference + ");\n");
            }
            strResult.append("\n} catch(e) { } \n");

            strResult.append("\nfunction " + moduleID + "dependencyaction" + strFieldID + mtxReference + "() { \n");

            strResult.append("\ntry {");
            strResult.append("\nvar obj" + strFieldID + " = encodeURIComponent(document." + masterFormForObject + "."
                    + strFieldID + mtxReference + ".value);\n");
            strResult.append("\n} catch(e){} \n ");

            Vector vmfIDs = (Vector) fieldDepenHashMap.get(strFieldID);
            logger.debug("vmfIDs====>" + vmfIDs);
            for (int b = 0; b < vmfIDs.size(); b++) {
                String strmfID = (String) vmfIDs.get(b);
                Vector vGenFieldIDs = (Vector) mfIDDepenHashMap.get(strmfID);

                for (int c = 0; c < vGenFieldIDs.size(); c++) {
                    String genFieldID = (String) vGenFieldIDs.get(c);

                    if (!genFieldID.equalsIgnoreCase(strFieldID)) {
                        strResult.append("\ntry{");
                        strResult.append("\nvar obj" + genFieldID + mtxReference + " = encodeURIComponent(document."
                                + masterFormForObject + "." + genFieldID + mtxReference + ".value);\n");

                        strResult.append("\n}catch(e){} ");

                        tempStrBuff.append("\n+\"&" + genFieldID + "=\"+obj" + genFieldID + mtxReference);
                    }
                }
            }
            strResult.append("\najax(\"" + request.getContextPath() + "/DependencyServlet?modulename=" + moduleID + "&parentid="
                    + strFieldID + "&matrixFlag=Y&mtxParam=" + mtxParam + "&" + strFieldID + "=\"+obj" + strFieldID + ""
                    + tempStrBuff.toString() + ", " + moduleID + strFieldID + mtxReference + "dependencygetData); \n");

            strResult.append("\n} ");

            strResult.append("\nfunction " + moduleID + strFieldID + mtxReference + "dependencygetData(data) { \n");

            for (int b = 0; b < vmfIDs.size(); b++) {
                String strmfID = (String) vmfIDs.get(b);
                MatrixOneModuleM prmModuleFieldM = (MatrixOneModuleM) mfIDHashMap.get(strmfID);
                logger.debug("2 strmfID====>" + strmfID);
                strResult.append("\nvar obj" + prmModuleFieldM.getFieldID() + " = document.getElementById('" + moduleID
                        + "dependencyspan" + prmModuleFieldM.getFieldID() + "-" + mtxParam + "');\n ");
            }

            strResult.append("\nnvpair = new String(data);\n");
            strResult.append("\nsplitValues=nvpair.split(\"|END|\");\n");
            ExtendFeature ef = ExtendFeature.getInstance();
            boolean newDynamic = ef.useFeature("NEW_DYNAMIC");
            HashMap putAllChildData = new HashMap();

            for (int b = 0; b < vmfIDs.size(); b++) {
                String strmfID = (String) vmfIDs.get(b);
                MatrixOneModuleM prmModuleFieldM = (MatrixOneModuleM) mfIDHashMap.get(strmfID);
                if ("SB".equals(prmModuleFieldM.getObjType())) {
                    strResult.append("\nvar json = splitValues[" + b + "].replace(/\\n/g, '\\n')  ");
                    strResult.append("\n.replace(/\\'/g, \"\\'\")  ");
                    strResult.append("\n.replace(/\\\"/g, '\\\"')  ");
                    strResult.append("\n.replace(/\\&/g, \"\\&\")  ");
                    strResult.append("\n.replace(/\\r/g, \"\\r\")  ");
                    strResult.append("\n.replace(/\\t/g, \"\\t\")  ");
                    strResult.append("\n.replace(/\\b/g, \"\\b\")  ");
                    strResult.append("\n.replace(/\\f/g, \"\\f\");  ");
                    strResult.append("\njson = json.replace(/[\\u0000-\\u0019]+/g,'');   ");
                    strResult.append("\n console.log('=======' + json);");
                    strResult.append("\n$('[name=" + prmModuleFieldM.getFieldID() + "]').autocomplete({ source: jQuery.parseJSON(json) });");
                } else {
                    strResult.append("\nobj" + prmModuleFieldM.getFieldID() + ".innerHTML = splitValues[" + b + "];");
                }

                if (newDynamic) { // new case
                    String divId = moduleID + "_" + prmModuleFieldM.getFieldID() + "_div";
                    strResult.append("\n$('#" + prmModuleFieldM.getFieldID() + "_UIID').remove();");
                    strResult.append("\n$('#" + divId + "').find('div[name=" + prmModuleFieldM.getFieldID() + "]').listbox({divId: '#" + divId + "'});");
                } else { // old case
                    strResult.append("\ntry{ searchDependField('" + prmModuleFieldM.getFieldID() + "'); }catch(e){} \n");
                }
                HashMap hChildData = (HashMap) hGroupDepend.get(hFieldIDAndmfID.get(prmModuleFieldM.getFieldID()));
                logger.debug("hChildData===>" + hChildData);
                if (hChildData == null) {
                    hChildData = new HashMap();
                }
                ArrayList aChildValues = new ArrayList(hChildData.values());
                for (int d = 0; d < aChildValues.size(); d++) {
                    putAllChildData.put(aChildValues.get(d), aChildValues.get(d));
                }
            }

            logger.debug("putAllChildData===>" + putAllChildData);
            for (int b = 0; b < vmfIDs.size(); b++) {
                String strmfID = (String) vmfIDs.get(b);
                MatrixOneModuleM prmModuleFieldM = (MatrixOneModuleM) mfIDHashMap.get(strmfID);
                logger.debug("prmModuleFieldM.getFieldID()===>" + prmModuleFieldM.getFieldID());

                if (fieldDepenHashMap.containsKey(prmModuleFieldM.getFieldID())) {

                    if (!putAllChildData.containsKey(hFieldIDAndmfID.get(prmModuleFieldM.getFieldID()))) {
                        // the child list's own handler, named with the cell suffix a DLB gets
                        strResult.append("\n" + moduleID + "dependencyaction" + prmModuleFieldM.getFieldID() + mtxReference.replace("_MXP_", "") + "();");
                    }
                }
            }
            strResult.append("\ntry{manualAfterDepend('" + strFieldID + mtxReference + "');}catch(e){} \n");

            strResult.append("\n}");

            logger.debug("after loop hmfID==>" + hmfID);
            logger.debug("after loop hFieldIDAndmfID==>" + hFieldIDAndmfID);
            if (!hmfID.containsKey(hFieldIDAndmfID.get(strFieldID))) {
            }

            strResult.append("\n</script>");

            if (strResult.length() > 0 && MasterCacheUtil.hGenjavaScript.size() < MasterCacheUtil.GENJAVASCRIPT_LIMIT_SIZE) {
                MasterCacheUtil.hGenjavaScript.put(keyGenjava + strFieldID + mtxReference, strResult.toString());
            }

            return strResult.toString();
        } catch (Exception e) {
            logger.error("MasterUtil", e);
            return "";
        }
    }

    public static String generateMicroFlowFunction(ObjEventM objEventM) {

        String result = "";
        if ("JavaScript".equals(objEventM.getActionType())) {
            result = objEventM.getJsAction();
        } else {
            if (null != objEventM.getBeforeFunc() && !objEventM.getBeforeFunc().equals("")) {
                result = "$.MicroFlow.firstCall(";
                result += objEventM.getBeforeFunc();
                result += ",";
                result += generateMicroFlowAction(objEventM);
                result += ")";
            } else {
                result = generateMicroFlowAction(objEventM);
            }
        }

        return result;
    }

    public static String generateMicroFlowAction(ObjEventM objEventM) {

        String result = "$.MicroFlow.callMF";
        if (objEventM.isBlockScreen()) {
            result += "_B";
        }
        if (objEventM.isAsync()) {
            result += "_A";
        } else {
            result += "_S";
        }
        if (objEventM.isUnBlockScreen()) {
            result += "_U";
        }

        result += "('" + objEventM.getEventActionId() + "'";

        if (!MasterUtil.empty(objEventM.getSuccessFunc())) {
            result += "," + objEventM.getSuccessFunc();
        } else {
            result += ",''";
        }
        if (!MasterUtil.empty(objEventM.getErrorFunc())) {
            result += "," + objEventM.getErrorFunc();
        } else {
            result += ",''";
        }

        result += ")";

        return result;
    }

    public static String addActionFunction(String sourceCode, String eventType, String function) {

        String result = sourceCode;

        String funcChk[] = new String[] { "on" + eventType + "=\"", "on" + eventType + "='" }; // เผื่อมีใส่ function inside
        // onclick
        String endChk[] = new String[] { "\"", "'" }; // เผื่อมีใส่ function inside onclick

        boolean matchCheck = false;
        for (int x = 0; x < funcChk.length; x++) {

            String charChk = funcChk[x];
            String checkFuncEnd = endChk[x];

            if (result.indexOf(charChk) != -1) { // Case have event ex. onchange
                matchCheck = true;

                // Check end
                int startFunc = sourceCode.indexOf(charChk) + charChk.length();
                int endCheck = sourceCode.indexOf(checkFuncEnd, startFunc);
                String oldFunction = sourceCode.substring(startFunc, endCheck);
                // Append function

                int lengthFunc = oldFunction.length();
                if (lengthFunc - 1 == oldFunction.lastIndexOf(";")) {
                    sourceCode = sourceCode.replace(oldFunction, oldFunction.concat(function));
                } else {
                    sourceCode = sourceCode.replace(oldFunction, oldFunction.concat(";").concat(function));
                }

            }
        }

        if (!matchCheck) { // New event on field
            sourceCode = sourceCode.concat(" on" + eventType + "=\"" + function + "\"");
        }

        return sourceCode;
    }

    /**
     *
     * div event ต่างๆ
     *
     **/
    public static String addPropertyFunction(String sourceCode, String objProperty, int maxLength) {

        String result = sourceCode;

        if (null != objProperty && !"".equalsIgnoreCase(objProperty)) {
            if ("JNUM".equalsIgnoreCase(objProperty)) {
                result = addActionFunction(result, "blur", "validateFormat(this,true);");
                result = addActionFunction(result, "keypress", "return onKeyAllowed(event,true)");
            } else if ("JMON".equalsIgnoreCase(objProperty)) {

                result = addActionFunction(result, "blur", "convert2Digit(this, 2); validateData(this); addComma(this);");
                result = addActionFunction(result, "keydown", "checkLength(this, '" + (maxLength - 3) + "')");
                result = addActionFunction(result, "keypress", "return onKeyAllowed(event,true)");
                result = addActionFunction(result, "focus", "removeCurrentCommas(this)");
            } else if ("JINT".equalsIgnoreCase(objProperty)) {
                result = addActionFunction(result, "blur", "validateFormat(this,false);");
                result = addActionFunction(result, "keypress", "return onKeyAllowed(event,false)");
            }
        }

        return result;
    }

    public static String generateActionFunction(String moduleId, String fieldId, ObjEventM objEventM) {
        StringBuffer strResult = new StringBuffer();
        try {
            strResult.append("\n$('#" + moduleId + "_" + fieldId + "_" + "InputField" + "').find('[name=" + fieldId
                    + "]').");
            strResult.append(objEventM.getEventType());
            strResult.append("(function() { if($(this).val()==''){return;}else{");
            strResult.append(FT003_ProSilverObjUtil.generateMicroFlowFunction(objEventM));
            strResult.append(";}});");

        } catch (Exception e) {
            logger.error("generateActionFunction", e);
            return "";
        }
        return strResult.toString();
    }

    public static String generateJavaScriptAction(Vector vAllActionFlow, HttpServletRequest request) {
        logger.debug("<--- generateJavaScriptAction --->");
        StringBuffer strResult = new StringBuffer();
        try {
            strResult.append("\n <script language=\"javascript\" >\n");
            strResult.append("\nfunction successMF(eventActionId){ \n");

            //get all eventActionId
            for (Object obj : vAllActionFlow) {
                ModuleFieldM moduleFieldM = (ModuleFieldM) obj;
                Vector<ObjEventM> vActionFlow = moduleFieldM.getvActionMicroFlow();

                for (ObjEventM objEventM : vActionFlow) {
                    String eventActionId = objEventM.getEventActionId();
                    String successFunc = objEventM.getSuccessFunc();

                    if (null != successFunc && !"".equals(successFunc)) {
                        strResult.append("\n\tif(eventActionId==" + eventActionId + "){ try{ " + successFunc + "} catch(e) { } " + " } \n");
                    }
                }
            }

            strResult.append("\n} \n");

            strResult.append("\nfunction errorMF(eventActionId){ \n");

            //get all eventActionId
            for (Object obj : vAllActionFlow) {
                ModuleFieldM moduleFieldM = (ModuleFieldM) obj;
                Vector<ObjEventM> vActionFlow = moduleFieldM.getvActionMicroFlow();

                for (ObjEventM objEventM : vActionFlow) {
                    String eventActionId = objEventM.getEventActionId();
                    String errorFunc = objEventM.getErrorFunc();

                    if (null != errorFunc && !"".equals(errorFunc)) {
                        strResult.append("\n\tif(eventActionId==" + eventActionId + "){ try{ " + errorFunc + "} catch(e) { } " + " } \n");
                    }
                }
            }

            strResult.append("\n} \n");
            strResult.append("\n</script>");
            logger.debug("<--- strResult --->" + strResult);
        } catch (Exception e) {
            logger.error("generateJavaScriptAction", e);
            return "";
        }
        return strResult.toString();
    }

    public static void main(String[] args) {

        String conditionStr = "org_id = 5 and <@ active = 'Y' @> ";
        conditionStr = conditionStr.substring(0, conditionStr.indexOf("<@")) + "1=1" +
                conditionStr.substring(conditionStr.indexOf("@>") + 2, conditionStr.length());

        logger.debug("conditionStr " + conditionStr);

    }
}
