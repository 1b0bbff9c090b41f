package com.syvaza.display;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT040_MultiLang;
import com.talvibex.utils.StringUtils;
import com.master.model.DatePropM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.sql.Date;

import org.apache.log4j.Logger;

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
}
