/*
 * Abstract base for form objects kept in the session. Subclasses supply validation, property
 * copying from the request, post-processing, clearing and a session-scope test. The base class
 * runs them in order through processForm and processFormList, which clear errors, validate, and
 * post-process only on success. It holds two error stores, a keyed HashMap and an ordered Vector
 * of messages, plus a TablesInHTMLForm filled from the request. Static helpers build HTML
 * fragments for text inputs, text areas, select lists and date fields in VIEW or EDIT mode,
 * passing the value text and option texts through escapeHtml.
 */
package com.lorbelia.j2ee.pattern.view.form;

import com.syvaza.j2ee.avale.cache.MetaDataCache;
import com.lorbelia.j2ee.pattern.util.DebugUtil;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import com.lorbelia.j2ee.pattern.view.form.exception.FatalConvertingErrorException;
import com.lorbelia.j2ee.pattern.view.form.exception.NoMatchingAttributeFoundException;
import com.lorbelia.j2ee.pattern.view.form.exception.NoMatchingModelFoundException;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public abstract class FormHandler implements Serializable
{
	/**
	 * Keyed error store; concadErrors merges into it, and hasErrors and clearAllErrors consult it
	 * along with formErrors.
	 */
	HashMap  		errors;
	/**
	 * Ordered list of error messages; printFormErrors renders it in insertion order.
	 */
	Vector			formErrors;
	/**
	 * Created with the object, so populateTablesInHTMLForm can use it unless setTablesInHTMLForm
	 * replaces it with null.
	 */
	TablesInHTMLForm tablesInHTMLForm = new TablesInHTMLForm();
	
	/**
	 * Both error stores start empty, so the error helpers can work on a new form right away.
	 */
	public FormHandler(){
		errors		= new HashMap();
		setFormErrors( new Vector());
	}
	
	/**
	 * This method will retrieve form request and store it to the form object 
	 */
	public void populateTablesInHTMLForm(HttpServletRequest request)
	{
		this.tablesInHTMLForm.toGetFormRequest(request);
	}

	/**
	 * This method will retrieve HTML form field 
	 * to the model
	 */
	
	public void populateFormFieldToModel(HttpServletRequest request) 
	throws NoMatchingModelFoundException, NoMatchingAttributeFoundException, FatalConvertingErrorException
	{
		// get the HTML Form field name
		Enumeration paramNames = request.getParameterNames();
		
		// get the Converter
		HTMLFormFieldToModelConverter converter = new HTMLFormFieldToModelConverter();
		
		while(paramNames.hasMoreElements()) {
			
			// Any name containing F_ anywhere is accepted, not only as a prefix. For example,
			// "F_name" and "xF_y" both pass, while "name" is skipped.
			String paramName = paramNames.nextElement().toString();
			
			// filtering
			// get all the field which pass the PRE-definded name pattern
			if (paramName.indexOf("F_")!=-1)
			{
				
				String[] paramValues = request.getParameterValues(paramName);
				
				// Each value of a multi-valued parameter is passed in turn with the same parameter
				// name and a last argument of 0.
				for ( int i=0; i<paramValues.length; i++)
				{
					// convert
					converter.convert(paramName,this,paramValues[i],0);
				}
			
			}
		
		}
		
	}


	/**
	 * FormHandleManager.removeCurrentFormInSession drops the stored form from the session when
	 * this returns false.
	 */
	public abstract boolean validInSessionScope();

	public abstract boolean validateForm(HttpServletRequest request);
	
	public abstract boolean validateFormList(HttpServletRequest request);

	public abstract void postProcessForm(HttpServletRequest request);

	/**
	 * Called by FormHandleManager.processForm and processFormOnlySetProp before any validation, to
	 * copy request values into the form.
	 */
	public abstract void setProperties(HttpServletRequest request);
	
	public abstract void setPropertiesList(HttpServletRequest request);

	public abstract void clearForm();
	
	
	/**
	 * Clearing first means only this request's validation errors remain afterward. postProcessForm
	 * runs only when validateForm returns true; a false result returns false with the errors left
	 * in place for display.
	 */
	public boolean processForm(HttpServletRequest request)
	{
		logger.debug("FormHandler.processForm");
		
		//clear all the errors before validation
		clearAllErrors();

		if(validateForm(request)) 
		{
			logger.debug("FormHandler.processForm>validateForm = true");
			postProcessForm(request);
			return true;
		} 
		else 
		{
			logger.debug("FormHandler.processForm>validateForm = false");
			return false;
		}
	}

	
	/**
	 * Same steps as processForm, but with validateFormList; success still calls the single
	 * postProcessForm.
	 */
	public boolean processFormList(HttpServletRequest request)
	{
		logger.debug("FormHandler.processForm");
		
		//clear all the errors before validation
		clearAllErrors();

		if(validateFormList(request)) 
		{
			logger.debug("FormHandler.processForm>validateForm = true");
			postProcessForm(request);
			return true;
		} 
		else 
		{
			logger.debug("FormHandler.processForm>validateForm = false");
			return false;
		}
	}
	
	/**
	 * Clears the existing collections in place, so any code holding references to them also sees
	 * them empty; null stores are skipped.
	 */
	public void clearAllErrors()
	{
		if(getErrors()!=null) getErrors().clear();
		
		if(getFormErrors()!=null && getFormErrors().size()>0)	getFormErrors().removeAllElements();
	}

	/**
	 * Copies every entry into errors; a key already present takes the value from pErrors. A null
	 * or empty map changes nothing.
	 */
	public void concadErrors(HashMap pErrors)
	{
		if( pErrors!=null && !pErrors.isEmpty())
		{
			Iterator keys= pErrors.keySet().iterator();
			
			while(keys.hasNext()) 
			{
				Object newKey=keys.next();
	
				getErrors().put(newKey, pErrors.get(newKey));
			} 
		}
	
	}
	
	/**
	 * Appends the messages in order after the existing ones; nothing is added when formErrors is
	 * null.
	 */
	public void concadErrorsVector(Vector pErrors)
	{
		if( pErrors==null || pErrors.size()==0)	return;
		
		if(getFormErrors()!=null)
		{	
			for(int i=0;i<pErrors.size();i++) 
			{
				getFormErrors().add(pErrors.get(i));
			} 
		}
	
	}
	
	
	/**
	 * True when either store holds at least one entry, for example one keyed error and no
	 * messages.
	 */
	public boolean hasErrors()
	{
		if( getErrors()!=null && getErrors().values()!=null && getErrors().values().size()>0 ) return true;
		
		if( getFormErrors()!=null && getFormErrors().size()>0 ) return true;
		
		return false;
	}
	
	
	/**
	 * Null becomes an empty string, so pages never print the text "null" for a missing value.
	 */
	public static String displayHTML(Object obj)
	{
		if(obj==null)
		{
			return "";
		}
		return obj.toString();
	}

	public static String displayInteger(int number)
	{
		return String.valueOf(number);
	}

	public static String displayTwoDigitsNumber(double number)
	{
		
		// Always shows two decimals: 7 gives "7.00" and 0.5 gives "0.50".
		return new DecimalFormat("0.00").format(number);
	}


	

	public HashMap getErrors() {
		return errors;
	}
	public void setErrors(HashMap errors) {
		this.errors = errors;
	}

	
	/**
	 * These modes are compared case-insensitively, so "view" and "edit" also match.
	 */
	public static	String		DISPLAY_MODE_VIEW="VIEW";
	public static	String		DISPLAY_MODE_EDIT="EDIT";
	static String doubleQuote="\"";
	
  
   private static final transient Logger logger= Logger.getLogger(FormHandler.class);
  /**
   * Method to display the jsp string object.
   */
	public static String displayInputTag(String value,String mode,String inputSize,String inputFieldName,String inputStyle)
	{
		String returnStr=null;
		// VIEW returns the escaped value as plain text. Any other non-empty mode except EDIT
		// returns an empty string. EDIT or an empty mode builds the input tag.
		if (mode.equalsIgnoreCase(DISPLAY_MODE_VIEW))
			return escapeHtml(value);
		else if ((mode.equalsIgnoreCase(DISPLAY_MODE_EDIT)==false)&&((mode!=null)&&(mode.equals("")==false)))
			return "";
		
		// The value is escaped for the attribute: for example, a"b becomes value="a&quot;b".
		returnStr="<INPUT size=" + doubleQuote + inputSize + doubleQuote
		+ "type=" + doubleQuote + "text" + doubleQuote
		+ "name="  + doubleQuote +inputFieldName+  doubleQuote
		+ "style=" + doubleQuote +inputStyle + doubleQuote 
		+ "value=" + doubleQuote +escapeHtml(value) + doubleQuote
		+ ">";
		logger.debug( "displayInputTag>> " + returnStr);
		return returnStr;
	}
	
	public static String displayInputTagSelect(String value,String mode, String inputFieldName,String cacheFieldName )
	{
		
		String returnStr=null;
		if (mode.equalsIgnoreCase(DISPLAY_MODE_VIEW))
			return escapeHtml(value);
		else if ((mode.equalsIgnoreCase(DISPLAY_MODE_EDIT)==false)&&((mode!=null)&&(mode.equals("")==false)))
			return "";
				
		returnStr=	"<SELECT  name=" + doubleQuote +inputFieldName+  doubleQuote +">";
		
		// Options come from MetaDataCache.fetch(cacheFieldName), with each element cast to String;
		// a null result yields a select element with no options.
		Vector tmpV=MetaDataCache.fetch(cacheFieldName);
		
		String tmp="";
		
		if (tmpV!=null)
		{
			for (int i=0;i<tmpV.size();i++)
			{
				tmp=(String)tmpV.get(i);
				// The match ignores case, so every entry equal to value ignoring case is marked
				// selected; a null value selects nothing.
				if (tmp.equalsIgnoreCase(value))
				{
					returnStr=returnStr+"<option  " + "value=" + doubleQuote + escapeHtml(tmp)+ doubleQuote+"  selected>"+escapeHtml(tmp)+"</option>";
				}
				else
				{
					returnStr=returnStr+"<option  " + "value=" + doubleQuote + escapeHtml(tmp)+ doubleQuote+">"+escapeHtml(tmp)+"</option>";
					
				}
			}
		
		}
		returnStr=returnStr+ "</SELECT>";
		
		logger.debug( "displayInputTag>> " + returnStr);
		return returnStr;
	}
	
	public static String displayInputTagTextArea(String value,String mode,String inputSize,String inputFieldName,String inputStyle)

	{
		
		String returnStr=null;
		if (mode.equalsIgnoreCase(DISPLAY_MODE_VIEW))
			return escapeHtml(value);
		else if ((mode.equalsIgnoreCase(DISPLAY_MODE_EDIT)==false)&&((mode!=null)&&(mode.equals("")==false)))
			return "";
		
		// The escaped value becomes the text-area body, not an attribute.
		returnStr= "<textarea size=" + doubleQuote +	inputSize  +  doubleQuote
		+ "name="  + doubleQuote +inputFieldName+  doubleQuote
		+ "style=" + doubleQuote  +  inputStyle + doubleQuote
		+ ">"+escapeHtml(value)+"</textarea>";
		
		logger.debug( "displayInputTagTextArea>> " + returnStr);
		return returnStr;
	}
	
	public static String displayInputTagSelection(String value,String mode, String inputFieldName,String cacheFieldName )
	{
		
		String returnStr=null;
		if (mode.equalsIgnoreCase(DISPLAY_MODE_VIEW))
			return escapeHtml(value);
		else if ((mode.equalsIgnoreCase(DISPLAY_MODE_EDIT)==false)&&((mode!=null)&&(mode.equals("")==false)))
			return "";
		
		// Same as displayInputTagSelect, except that an empty-value "Please Select" entry comes
		// before the cached options, so the user can leave the field unchosen.
		returnStr=	"<SELECT  name=" + doubleQuote +inputFieldName+  doubleQuote +"><option value=\"\">Please Select";
				
		Vector tmpV=MetaDataCache.fetch(cacheFieldName);
		
		String tmp="";
		
		if (tmpV!=null)
		{
			for (int i=0;i<tmpV.size();i++)
			{
				tmp=(String)tmpV.get(i);
				if (tmp.equalsIgnoreCase(value))
				{
					returnStr=returnStr+"<option  " + "value=" + doubleQuote + escapeHtml(tmp)+ doubleQuote+"  selected>"+escapeHtml(tmp)+"</option>";
				}
				else
				{
					returnStr=returnStr+"<option  " + "value=" + doubleQuote + escapeHtml(tmp)+ doubleQuote+">"+escapeHtml(tmp)+"</option>";
					
				}
			}
		
		}
		returnStr=returnStr+ "</SELECT>";
		
		logger.debug( "displayInputTag>> " + returnStr);
		return returnStr;
	}

	
	public static String displayInputTagDate(String formName, String value,String mode,String inputSize,String inputFieldName,String inputStyle)
	{
		String returnStr=null;
		if (mode.equalsIgnoreCase(DISPLAY_MODE_VIEW))
			return escapeHtml(value);
		else if ((mode.equalsIgnoreCase(DISPLAY_MODE_EDIT)==false)&&((mode!=null)&&(mode.equals("")==false)))
			return "";
		// The link passes 'formName.inputFieldName' to the page's show_calendar script, and the
		// icon path is relative to the page.
		returnStr="<INPUT size=" + doubleQuote + inputSize + doubleQuote
		
		+ "type=" + doubleQuote + "text" + doubleQuote
		
		+ "name="  + doubleQuote +inputFieldName+  doubleQuote
		+ "style=" + doubleQuote +inputStyle + doubleQuote 
		+ "value=" + doubleQuote +escapeHtml(value) + doubleQuote
		+ "><a href=\"javascript:show_calendar('"+formName+"."+inputFieldName+"');\" onmouseover=\"window.status='Date Picker';return true;\" onmouseout=\"window.status='';return true;\"><img src=\"images/show-calendar.gif\" width=24 height=22 border=0></a>";
		
		
		logger.debug( "displayInputTagDate>> " + returnStr);
		return returnStr;
	}

	/**
	 * Formats the date through DisplayFormatUtil.datetoString before the mode check, so a null
	 * date shows as an empty string in VIEW mode and an empty value in EDIT mode. This overload
	 * sets class rather than style, uses the en_US image path and logs through DebugUtil.
	 */
	public static String displayInputTagDate(String formName, Date valueDate,String mode,String inputSize,String inputFieldName,String inputStyle)
	{
		String returnStr=null;
		
		String value="";
		
		if(valueDate!=null)
		{
			value=DisplayFormatUtil.datetoString(valueDate);
		}
		
		if (mode.equalsIgnoreCase(DISPLAY_MODE_VIEW))
			return escapeHtml(value);
		else if ((mode.equalsIgnoreCase(DISPLAY_MODE_EDIT)==false)&&((mode!=null)&&(mode.equals("")==false)))
			return "";
		
		returnStr="<INPUT size=" + doubleQuote + inputSize + doubleQuote		
		+ "type=" + doubleQuote + "text" + doubleQuote		
		+ "name="  + doubleQuote +inputFieldName+  doubleQuote
		+ "class=" + doubleQuote +inputStyle + doubleQuote 
		+ "value=" + doubleQuote +escapeHtml(value) + doubleQuote
		+ " ><a href=\"javascript:show_calendar('"+formName+"."+inputFieldName+"');\" onmouseover=\"window.status='Date Picker';return true;\" onmouseout=\"window.status='';return true;\"><img src=\"en_US/images/show-calendar.gif\" width=24 height=22 border=0></a>";
		
		DebugUtil.println( "displayInputTagDate>> " + returnStr);
		return returnStr;
	}

	
/**
 * Adds an onchange attribute built from onChangeParam; null cache entries and a null value never
 * mark an option selected.
 */
public static String displayInputTagSelectOnChange(String value,String mode, String inputFieldName,String cacheFieldName ,String onChangeParam)
	{
		
		String returnStr=null;
		if (mode.equalsIgnoreCase(DISPLAY_MODE_VIEW))
			return escapeHtml(value);
		else if ((mode.equalsIgnoreCase(DISPLAY_MODE_EDIT)==false)&&((mode!=null)&&(mode.equals("")==false)))
			return "";
		
		returnStr=	"<SELECT  name=" 
			+ doubleQuote +inputFieldName+  doubleQuote
			+ "   onchange=" + doubleQuote +onChangeParam+  doubleQuote
			+">";
		
		Vector tmpV=MetaDataCache.fetch(cacheFieldName);
		
		String tmp="";
		
		if (tmpV!=null)
		{
			for (int i=0;i<tmpV.size();i++)
			{
				tmp=(String)tmpV.get(i);
				if (tmp!=null &&  (tmp.equalsIgnoreCase(value)) && value!=null )
				{
					returnStr=returnStr+"<option  " + "value=" + doubleQuote + escapeHtml(tmp)+ doubleQuote+"  selected>"+escapeHtml(tmp)+"</option>";
				}
				else
				{
					returnStr=returnStr+"<option  " + "value=" + doubleQuote + escapeHtml(tmp)+ doubleQuote+">"+escapeHtml(tmp)+"</option>";
					
				}
			}
		
		}
		returnStr=returnStr+ "</SELECT>";
		
		logger.debug( "displayInputTag>> " + returnStr);
		return returnStr;
	}

/**
 * Wraps each message in a font element of class "error" followed by <br>; for example, two
 * messages give two such lines, and no messages give an empty string.
 */
public String printFormErrors(){
	
	String	errorStr="";
	int i=0;
	
	Vector	vec=this.formErrors;
	
	if(vec!=null){
	
		for(i=0;i<vec.size();i++) {
			errorStr+="<font class=\"error\">";
			errorStr+=vec.get(i);
			errorStr+="</font><br>";
		}
	}

	return errorStr;

}

public Vector getFormErrors() {
	return formErrors;
}

/**
 * Replaces the five HTML-special characters with entities: for example, a<b&'c' becomes
 * a&lt;b&amp;&#39;c&#39;. Null is returned as null.
 */
private static String escapeHtml(String s) {
	if (s == null) {
		return null;
	}
	StringBuffer sb = new StringBuffer(s.length());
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


public void setFormErrors(Vector formErrors) {
	this.formErrors = formErrors;
}

public TablesInHTMLForm getTablesInHTMLForm() {
	return tablesInHTMLForm;
}

public void setTablesInHTMLForm(TablesInHTMLForm tablesInHTMLForm) {
	this.tablesInHTMLForm = tablesInHTMLForm;
}

}
