/*
 * Converts among doubles, strings, BigDecimal, Timestamp and dd/mm/yyyy date text, replacing null,
 * empty, zero or unparsable input with a fixed default. The methods are independent static helpers
 * whose only shared state is the logger. Most wrap their work in a try block, so a bad argument is
 * logged and turned into that default rather than thrown. Three of the methods share one
 * string-based rounding to two decimals.
 */
package com.lorbelia.j2ee.pattern.util;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

public class ErrorConv {
	
	/**
	 * Used by every method that has a catch block: the rounding methods log at debug level, the
	 * rest at error level.
	 */
	private static final transient Logger logger = Logger.getLogger(ErrorConv.class);

	
	/**
	 * Gives two decimals wherever there is a fraction. new BigDecimal(double) gives the exact
	 * binary value, which is cut after the second decimal and then rounded half up on the third
	 * digit. For example, 0.125 becomes "0.13", 1.5 becomes "1.50" and 2.0 becomes "2".
	 */
	public static String convertDblStr(double value){
		String strDbl = "";
		try{
			strDbl = new BigDecimal(value).toString();
			if (strDbl.indexOf(".")==-1){
				return strDbl;
			}
			// Length minus the point index is greater than 3 only when there are three or more
			// fraction digits.
			if (strDbl.length() - strDbl.indexOf(".") > 3){
				
				// round to two decimals using the third decimal digit
				int parseInt = Integer.parseInt(strDbl.substring(strDbl.indexOf(".")+3,strDbl.indexOf(".")+4));
				strDbl = strDbl.substring(0,strDbl.indexOf(".")+3);
				
				logger.debug ("before subStr :" + strDbl + " parseInt : " + parseInt);
				if (parseInt>=5){
					// Rounding up adds 0.01 (-0.01 to a negative value) as a BigDecimal, so the result
					// keeps two decimals; e.g. 2.34 + 0.01 gives "2.35".
					strDbl = new BigDecimal(strDbl).add(new BigDecimal(strDbl.startsWith("-") ? "-0.01" : "0.01")).toString();
					
				}
			}
			else{
				// Reached with one or two fraction digits, and exactly one zero is appended.
				strDbl = strDbl +"0";
			}
		}catch(Exception e){
			// NaN or infinity makes the BigDecimal constructor throw before assignment, so the
			// method returns the initial "".
			logger.debug ("parameter error :"+value);		
		}
		return strDbl;
	}	
	
	/**
	 * Rounds the same way as convertDblStr but is meant for display: zero returns "", and short
	 * fractions stay as they are, so 1.5 stays "1.5". If conversion fails (NaN or infinity), the
	 * initial "-" is returned.
	 */
	public static String showDblStr(double value){
		String strDbl = "-";
		if (value==0){
			return "";
		}
		try{
			strDbl = new BigDecimal(value).toString();
			if (strDbl.indexOf(".")==-1){
				strDbl =strDbl+"";
				return strDbl;
			}
			if (strDbl.length() - strDbl.indexOf(".") > 3){
				
				int parseInt = Integer.parseInt(strDbl.substring(strDbl.indexOf(".")+3,strDbl.indexOf(".")+4));
				strDbl = strDbl.substring(0,strDbl.indexOf(".")+3);
				
				logger.debug ("before subStr :" + strDbl + " parseInt : " + parseInt);
				if (parseInt>=5){
					strDbl = new BigDecimal(strDbl).add(new BigDecimal(strDbl.startsWith("-") ? "-0.01" : "0.01")).toString();
				}
			}
			else{
				strDbl = strDbl +"";
			}
		}catch(Exception e){
			logger.debug ("parameter error :"+value);		
		}
		return strDbl;
	}	
	/**
	 * Rounds the text itself without parsing it first, and null returns "". If the third fraction
	 * character is not a digit, parseInt throws before the text is cut, so input such as "1.23x"
	 * comes back unchanged.
	 */
	public static String showDblStr(String value){		
		
		if (value==null){
			return "";
		}		
		String strDbl = "-";
		try{
			strDbl = value;
			if (strDbl.indexOf(".")==-1){
				strDbl =strDbl+"";
				return strDbl;
			}
			if (strDbl.length() - strDbl.indexOf(".") > 3){
				
				int parseInt = Integer.parseInt(strDbl.substring(strDbl.indexOf(".")+3,strDbl.indexOf(".")+4));
				strDbl = strDbl.substring(0,strDbl.indexOf(".")+3);
				
				logger.debug ("before subStr :" + strDbl + " parseInt : " + parseInt);
				if (parseInt>=5){
					strDbl = new BigDecimal(strDbl).add(new BigDecimal(strDbl.startsWith("-") ? "-0.01" : "0.01")).toString();
				}
			}
			else{
				strDbl = strDbl +"";
			}
		}catch(Exception e){
			logger.debug ("parameter error :"+value);		
		}
		return strDbl;
	}	
	
	
	/**
	 * Zero maps to "-". Any other value uses Java's default double text, for example 2.5 gives
	 * "2.5".
	 */
	public static String toDashString(double result) {
		try {
			if(result==0)      
			  return "-";
			else
				return String.valueOf(result);
			}
			catch (Exception e) {
				logger.error("Error result is null");
			}
			return "-";
		}	
	
	
	public static String toDashString(String result) {
		try {
			// A null argument throws at equals. The catch logs it and the method falls through to
			// "-", so null and empty both give "-".
			if (result.equals("")) 
			  return "-";
				else if (result==null)
			  return "-";
			else
				return result;
			}
			catch (Exception e) {
				logger.error("Error result is null");
			}
			return "-";
		}	
	
	/**
	 * Zero, including -0.0, gives an empty string. Any other value uses Java's default double
	 * text.
	 */
	public static String toString(double result) {
				try {
					if(result==0)      
					  return "";
					else
						return String.valueOf(result);
				}
				catch (Exception e) {
					logger.error("Error result is null");
				}
				return "";
			}	

	public static String toString(String result) {
		try {
			if (result==null) 
			  return "";
			else
				return result;
			}
			catch (Exception e) {
				logger.error("Error result is null");
			}
			return "";
		}	
	
	
	/**
	 * Null gives "". Otherwise the BigDecimal's own toString is returned, which may use exponent
	 * notation.
	 */
	public static String toString(BigDecimal result) {
		try {
			if (result==null) 
			  return "";
			else if (result.toString().equalsIgnoreCase("")) 
				return "";
			else
			return result.toString(); 
		}
		catch (Exception e) {
			logger.error("Error result is null");
		}
		return "";
	}
	
	/**
	 * Null gives "". Otherwise Timestamp's own text form is returned.
	 */
	public static String toString(Timestamp result) {
				try {
					if (result==null) 
					  return "";
					else if (result.toString().equalsIgnoreCase("")) 
						return "";
					else
					return result.toString(); 
				}
				catch (Exception e) {
					logger.error("Error result is null");
				}
				return "";
			}
	
	/**
	 * Text that cannot be parsed, such as "abc", throws NumberFormatException, is logged and gives
	 * 0.0, the same as null or empty.
	 */
	public static double toDouble(String result) {
		try {
			if (result==null || result.equalsIgnoreCase("")) 
			  return 0.00;
			else
				return Double.parseDouble(result);
			}
			catch (Exception e) {
				logger.error("Error result is null");
			}
			return 0.00;
		}

	/**
	 * The value goes through its text form, so Double.parseDouble rounds it to the nearest double.
	 */
	public static double toDouble(BigDecimal result) {
		try {
			if (result==null|| result.toString().equalsIgnoreCase("")) 
			  return 0.00;
			else
				return Double.parseDouble(result.toString());
			}
			catch (Exception e) {
				logger.error("Error result is null");
			}
			return 0.00;
	}
	
	public static double toDouble(double result) {
		try {
			if(result==0)
			  return 0.00;
			else
				return result;
			}
			catch (Exception e) {
				logger.error("Error result is null");
			}
			return 0.00;
		}

	
	/**
	 * Only plain integer text parses. Input such as "12.5", or a value beyond int range, throws
	 * and gives 0.
	 */
	public static int toInt(String result) {
		try {
			if (result==null || result.equalsIgnoreCase("")) 
			  return 0;
			else
				return Integer.parseInt(result);
			}
			catch (Exception e) {
				logger.error("Error result is null");
			}
			return 0;
	}
	
	/**
	 * The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. NaN becomes 0, and
	 * out-of-range values clamp to Integer.MIN_VALUE or Integer.MAX_VALUE.
	 */
	public static int toInt(double result) {		
			return (int) result;
	}
	
	/**
	 * intValueExact throws ArithmeticException when there is a nonzero fraction or the value is
	 * beyond int range. So 2.5 gives 0, not 2, while 2.00 gives 2.
	 */
	public static int toInt(BigDecimal result) {
		try {
			if (result==null|| result.toString().equalsIgnoreCase("")) 
			  return 0;
			else
				return result.intValueExact();
			}
			catch (Exception e) {
				logger.error("Error result is null");
			}
			return 0;
		}
	public static int toInt(int result) {
		try {
			if(result==0)
			  return 0;
			else
				 return result;
			}
			catch (Exception e) {
				logger.error("Error result is null");
			}
			return 0;
		}
	
	public static String toDate(String result) {
		try {
			// Input that is not 10 characters long is replaced by the fixed default; a dd/mm/yyyy
			// date passes through.
			if (result==null||result.length()!=10) 
			  return "01/01/2002";
			else
				return result;
			}
			catch (Exception e) {
				logger.error("Error result is null");
			}
			return "01/01/2002";
		}	
	
	/**
	 * Text that cannot be parsed is logged and gives zero, the same as null or empty.
	 */
	public static BigDecimal toBigDecimal(String result) {
		try {
			
			if (result==null || result.equalsIgnoreCase("")) 
			  return new BigDecimal("0");
			else
				return new BigDecimal(result);
			}
			catch (Exception e) {
				logger.error("Error result is null");
			}
			return new BigDecimal("0");
		}	
	

	/**
	 * new BigDecimal(double) keeps the exact binary value. NaN or infinity throws
	 * NumberFormatException and gives zero.
	 */
	public static BigDecimal toBigDecimal(double result) {
	try {
		if(result==0)
		  return new BigDecimal(0.0);
		else
			return new BigDecimal(result);
		}
		catch (Exception e) {
			logger.error("Error result is null");
		}
		return new BigDecimal(0.0);
	}
	
	/**
	 * A non-null argument is returned as the same instance, and null gives a new zero.
	 */
	public static BigDecimal toBigDecimal(BigDecimal result) {
		try {
			if (result!=null&& !result.toString().equalsIgnoreCase("")) 
			  return result;
			else 
				return new BigDecimal(0.0);
			}
			catch (Exception e) {
				logger.error("Error result is null");
			}
			return new BigDecimal(0.0);
		}
	
	
	/** Parses a dd/mm/yyyy string; returns the epoch timestamp when it cannot. */
	public static Timestamp toTimeStamp(String result) {
		try {
			if (result==null||result.length()!=10) 
			  return new Timestamp(0);
			else
			{
				// The fields are read at fixed positions 0-1, 3-4 and 6-9. The characters at 2 and
				// 5 are never checked, so any separator is accepted.
				int intdate = Integer.parseInt(result.substring(0, 2));
				int intmonth = Integer.parseInt(result.substring(3, 5));
				int intyear = Integer.parseInt(result.substring(6, 10));
	
				// Calendar months are zero-based, hence the minus one. A default GregorianCalendar
				// is lenient, so day 31 of month 02 rolls into the next month instead of throwing.
				// The time of day is midnight in the JVM default time zone.
				Calendar calendar = new GregorianCalendar(intyear, intmonth - 1, intdate);
				Date newdate = calendar.getTime();
				return new Timestamp(newdate.getTime());
			}
        }
			catch (Exception e) {
				logger.error("Error result is null");
			}
			return new Timestamp(0);
		}	
	
	
	/**
	 * Writes the parsed ints back out, which drops leading zeros: day 05 and month 07 come out as
	 * "5/7/" followed by the year. Input of the wrong length, or with non-digit fields, gives the
	 * four-letter text "null".
	 */
	public static String toDateString(String result) {
		try {
			if (result==null||result.length()!=10) 
			  return "null";
			  
			else
			{
				int intdate = Integer.parseInt(result.substring(0, 2));
				int intmonth = Integer.parseInt(result.substring(3, 5));
				int intyear = Integer.parseInt(result.substring(6, 10));
	
				return intdate+"/"+intmonth+"/"+intyear;
			}
			}
			catch (Exception e) {
				logger.error("Error result is null");
			}
			return "null";
	}
	
	
	/**
	 * Builds SQL TO_DATE expression text with a dd/mm/yyyy mask. Every part comes from a parsed
	 * int, so non-digit input throws and gives "null".
	 */
	public static String toDateFunc(String result) {
		try {
			if (result==null||result.length()!=10||result.equalsIgnoreCase("")) 
			  return "null";
			  
			else
			{
				int intdate = Integer.parseInt(result.substring(0, 2));
				int intmonth = Integer.parseInt(result.substring(3, 5));
				int intyear = Integer.parseInt(result.substring(6, 10));
	
				return "TO_DATE('"+intdate+"/"+intmonth+"/"+intyear+"','dd/mm/yyyy')";
			}
			}
			catch (Exception e) {
				logger.error("Error result is null");
			}
			return "null";
	}
	
	/**
	 * Null gives a single space instead of an empty string.
	 */
	public static String toStringWithSpace(String result) {
		try {
			if (result == null)
				return " ";
			else 
				return result;
		} catch (Exception e) {
			logger.error("Error result is null");
		}
		return " ";
	}	
	
	/**
	 * Maps "1" to "9", with or without a leading zero, to twelve times that number: "03" gives
	 * "36". "10" or any other text gives "". Null throws at equals, is logged and also gives "".
	 */
	public static String toMonth(String result) {
		try {
			
			
			if (result.equals("1")||result.equals("01")) 
				  return "12";
			else if (result.equals("2")||result.equals("02")) 
				  return "24";
			else if (result.equals("3")||result.equals("03")) 
				  return "36";
			else if (result.equals("4")||result.equals("04")) 
				  return "48";
			else if (result.equals("5")||result.equals("05")) 
				  return "60";
			else if (result.equals("6")||result.equals("06")) 
				  return "72";
			else if (result.equals("7")||result.equals("07")) 
				  return "84";
			else if (result.equals("8")||result.equals("08")) 
				  return "96";
			else if (result.equals("9")||result.equals("09")) 
				  return "108";			
			}
			catch (Exception e) {
				logger.error("Error result is null");
			}
			return "";
		}	
	
	 /**
	  * String.valueOf(0.0) is "0.0", so only positive zero maps to "", while -0.0 gives "-0.0".
	  * Other values keep Java's default text, such as "1.0E10" for large numbers.
	  */
	 public static String convertDoubleToString(double paramName) {
	    	
	    	String convertParam = String.valueOf(paramName);
	    	
	    	if(convertParam!=null && convertParam.equalsIgnoreCase("0.0")) {
	    		return "";
	    	}
	    	else{
	    		return convertParam;
	    	}
			
}
	
}
