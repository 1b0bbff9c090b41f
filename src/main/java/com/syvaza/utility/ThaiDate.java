/*
 * Formats and checks dd/mm/yyyy date text. convertEng turns a date into the day, the English month
 * name and the year. validate tests that a string has the dd/mm/yyyy shape, with the day and month
 * in range and only digits besides the slashes. The two methods are independent; only validate
 * uses the logger.
 */
package com.syvaza.utility;

import org.apache.log4j.Logger;

public class ThaiDate {

	/**
	 * validate writes its range and format messages here.
	 */
	private final static transient Logger logger = Logger.getLogger(ThaiDate.class);
	
	/**
	 * Parses like SystemDate.convert but uses English month names and no year offset, so day "05",
	 * month "3" and year "2000" give "5 March 2000". Null or slash-less input returns an empty
	 * string, not "-".
	 */
	public static String convertEng(String paramDate) {	
		
		String dd = "";
		String mm = "";
		String yy = "";
		String tmp = "";
		int BuddhistEra = 0;
		String BuddhistDate = "";
		String tmpDate = paramDate;
		if ((tmpDate != null) && (tmpDate.indexOf("/") != -1)) {	
			//Getting the Day
			dd = tmpDate.substring(0,tmpDate.indexOf("/"));
			if (dd.equalsIgnoreCase("01")) {
				dd = "1";
			} else if (dd.equalsIgnoreCase("02")) {
				dd = "2";
			} else if (dd.equalsIgnoreCase("03")) {
				dd = "3";
			} else if (dd.equalsIgnoreCase("04")) {
				dd = "4";
			} else if (dd.equalsIgnoreCase("05")) {
				dd = "5";
			} else if (dd.equalsIgnoreCase("06")) {
				dd = "6";
			} else if (dd.equalsIgnoreCase("07")) {
				dd = "7";
			} else if (dd.equalsIgnoreCase("08")) {
				dd = "8";
			} else if (dd.equalsIgnoreCase("09")) {
				dd = "9";
			}
			//Getting the month
			tmp = tmpDate.substring(tmpDate.indexOf("/") + 1, tmpDate.length());
			// If there is no second slash, indexOf returns -1 and this throws
			// StringIndexOutOfBoundsException.
			mm = tmp.substring(0, tmp.indexOf("/"));
			// A month outside 1 to 12 keeps its original text.
			if (mm.equalsIgnoreCase("01") || mm.equalsIgnoreCase("1")) {
				mm = "January"; 
			} else if (mm.equalsIgnoreCase("02") || mm.equalsIgnoreCase("2")) {
				mm = "February";
			} else if (mm.equalsIgnoreCase("03") || mm.equalsIgnoreCase("3")) {
				mm = "March";
			} else if (mm.equalsIgnoreCase("04") || mm.equalsIgnoreCase("4")) {
				mm = "April";
			} else if (mm.equalsIgnoreCase("05") || mm.equalsIgnoreCase("5")) {
				mm = "May"; 
			} else if (mm.equalsIgnoreCase("06") || mm.equalsIgnoreCase("6")) {
				mm = "June";
			} else if (mm.equalsIgnoreCase("07") || mm.equalsIgnoreCase("7")) {
				mm = "July"; 
			} else if (mm.equalsIgnoreCase("08") || mm.equalsIgnoreCase("8")) {
				mm = "August";
			} else if (mm.equalsIgnoreCase("09") || mm.equalsIgnoreCase("9")) {
				mm = "September";
			} else if (mm.equalsIgnoreCase("10")) {
				mm = "October";
			} else if (mm.equalsIgnoreCase("11")) {
				mm = "November";
			} else if (mm.equalsIgnoreCase("12")) {
				mm = "December"; 
			}
			//Getting the Year
			yy = tmp.substring(tmp.indexOf("/") + 1, tmp.length());				
			// The year is kept as parsed, with no offset; non-numeric year text throws
			// NumberFormatException.
			BuddhistEra = Integer.parseInt(yy);
			BuddhistDate = dd + " " + mm + " " + BuddhistEra;
		}
		return BuddhistDate;
	}
	
	/**
	 * Returns false for null, for strings that are not exactly ten characters long, or when the
	 * first and last slashes are not at indexes 2 and 5, so "1/2/2000" fails the shape test.
	 */
	public static boolean validate(String paramDate) {
		
		boolean validate = true;
		if (paramDate != null) {
			if ((paramDate.indexOf("/") != 2) || 
				  (paramDate.lastIndexOf("/") != 5) || 
				  paramDate.length() != 10) {
				validate = false;
			} else {				
				String tmp = "";
				tmp = paramDate;
				// Only an upper bound is checked, so "00" passes as a day or month. A non-numeric
				// part makes this method return false.
				try {
				if (Integer.parseInt(tmp.substring(0,2)) >= 32) {
					logger.debug("Date  : " + Integer.parseInt(tmp.substring(0,2)) + " day must less than 32 ");
					validate = false;
				} else {
					if (Integer.parseInt(tmp.substring(3,5)) >= 13) {
						logger.debug("Date  : " + Integer.parseInt(tmp.substring(3,5)) + " month must less than  13");
						validate = false;
					} else {
						tmp = paramDate;
						try {
							// This debug call parses the string before the check below, so a
							// non-numeric string fails here first and is still caught by the
							// handler that follows. Replacing each slash with '0' keeps the length
							// and turns a valid date into a plain digit string.
							logger.debug(Double.parseDouble(tmp.replace('/','0')));
							Double.parseDouble(tmp.replace('/','0'));							
							validate = true;
						} catch (Exception e) {
							e.printStackTrace();
							logger.error(tmp+" : Value must be dd/mm/yyyy  in Number Format");
							validate = false;
						}
					}
				}
				} catch (NumberFormatException e) {
					validate = false;
				}
			}
		} else {
			validate = false;
		}
		return validate;
	}
}
