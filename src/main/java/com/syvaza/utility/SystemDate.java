/*
 * Static helpers that read the system clock and return it as text in fixed patterns or as
 * java.sql.Date values at day precision, plus a converter that rewrites "dd/mm/yyyy" text as a
 * day, a fixed string per month and the year plus 543. The methods share no state, and each call
 * builds its own Calendar or SimpleDateFormat. convertDateTime is the entry point for the text
 * conversion: it passes the first ten characters to convert and appends the rest unchanged.
 */
package com.syvaza.utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class SystemDate {

	public SystemDate() {}
	
	public static String getCurrentTimestampFile()
	{
		// Gives day, month and year digits, an underscore, then hour, minute and second with no
		// separators. hh is the 12-hour clock hour (01 to 12), and the pattern has no AM/PM
		// marker.
		SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy_hhmmss");
		Date currentTime = new Date();
		return formatter.format(currentTime);
	}
	
	public static String getCurrentDate()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		Date currentDate = new Date();
		return formatter.format(currentDate);
	}
	
	public static java.sql.Date getDateOfSystem()
	{
		// Reads the current time in the default time zone. Calendar.MONTH is zero-based, hence the
		// +1 below. valueOf accepts a one-digit month and day, so month 3 and day 5 give
		// "yyyy-3-5", which still parses.
		Calendar ca = new GregorianCalendar(Locale.US);
		String dd = String.valueOf(ca.get(Calendar.DAY_OF_MONTH));
		String mm = String.valueOf(ca.get(Calendar.MONTH)+1);
		String yy = String.valueOf(ca.get(Calendar.YEAR));	
		String strTime = yy+"-"+mm+"-"+dd;
		return java.sql.Date.valueOf(strTime);
	}
	
	public static java.sql.Date getDateChristianEraOfSystem()
	{
		// Builds the value the same way as getDateOfSystem, field by field, with no era offset
		// applied.
		Calendar ca = new GregorianCalendar(Locale.US);
		String dd = String.valueOf(ca.get(Calendar.DAY_OF_MONTH));
		String mm = String.valueOf(ca.get(Calendar.MONTH)+1);
		String yy = String.valueOf(ca.get(Calendar.YEAR));	
		String strTime = yy+"-"+mm+"-"+dd;
		return java.sql.Date.valueOf(strTime);
	}
	
	public static java.sql.Date getTomorrowDate()
	{
		Calendar ca = new GregorianCalendar(Locale.US);
		// let the calendar roll over month and year ends
		ca.add(Calendar.DAY_OF_MONTH, 1);
		// The fields are read only after the add, so the result is the following day.
		String dd = String.valueOf(ca.get(Calendar.DAY_OF_MONTH));
		String mm = String.valueOf(ca.get(Calendar.MONTH)+1);
		String yy = String.valueOf(ca.get(Calendar.YEAR));	
		String strTime = yy+"-"+mm+"-"+dd;
		return java.sql.Date.valueOf(strTime);
	}
	
	public static String getCurrentDateTime()
	{
		// Locale.US keeps the MMM month abbreviation and the a marker in English; hh with a gives
		// a 12-hour clock.
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yy hh:mm:ss a", Locale.US);
		Date currentDate = new java.util.Date(System.currentTimeMillis());
		return formatter.format(currentDate);
	}
	
	public static String getDateTime(java.util.Date date)
	{
		// kk is the hour of day from 1 to 24, so midnight prints as 24. A null date throws
		// NullPointerException at getTime.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy kk:mm", Locale.US);
		Date date1 = new java.util.Date(date.getTime());
		return formatter.format(date1);
	}
	
	/**
	 * Null input, or input without a slash, gives "-". Otherwise the first ten characters must be
	 * a dd/mm/yyyy date, and a shorter string throws StringIndexOutOfBoundsException. Any trailing
	 * text, such as " 10:15", is appended unchanged after the converted date.
	 */
	public static String convertDateTime(String paramDate)	{
		if ((paramDate == null) || (paramDate.indexOf("/") == -1)) {
			return "-";
		} else {
			String dateThai = convert(paramDate.substring(0, 10));
			dateThai += paramDate.substring(10, paramDate.length());
			return dateThai;
		}
	}
	
	/**
	 * Splits on the first two slashes: the text before the first slash is the day, the text
	 * between them is the month, and everything after the second is the year. Example: day "05",
	 * month "03" and year "2000" give "5", the string for month 3, and 2000 + 543 = 2543, joined
	 * with single spaces.
	 */
	static String convert(String paramDate) {		
		String dd = "";
		String mm = "";
		String yy = "";
		String tmp = "";
		int BuddhistEra = 0;
		String BuddhistDate = "";
		String tmpDate = paramDate;
		if ((tmpDate == null) || (tmpDate.indexOf("/") == -1)) {
			return "-";
		} else {	
				//Getting the Day
			dd = tmpDate.substring(0,tmpDate.indexOf("/"));
			// Only the two-character forms "01" to "09" lose their leading zero; "1", "10" or any
			// other text passes through as written.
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
			// If there is no second slash, indexOf returns -1 and this substring throws
			// StringIndexOutOfBoundsException.
			mm = tmp.substring(0, tmp.indexOf("/"));
			// Each month number, with or without a leading zero, is replaced by a fixed string
			// literal. A value outside 1 to 12 keeps its original text.
			if (mm.equalsIgnoreCase("01") || mm.equalsIgnoreCase("1")) {
				mm = "\u00c3\u00a0\u00c2\u00b8\u00c2\u00a1\u00c3\u00a0\u00c2\u00b8\u00ef\u00bf\u00bd\u00c3\u00a0\u00c2\u00b8\u00c2\u00a3\u00c3\u00a0\u00c2\u00b8\u00c2\u00b2\u00c3\u00a0\u00c2\u00b8\u00e2\u20ac\u017e\u00c3\u00a0\u00c2\u00b8\u00c2\u00a1"; 
			} else if (mm.equalsIgnoreCase("02") || mm.equalsIgnoreCase("2")) {
				mm = "\u00c3\u00a0\u00c2\u00b8\u00ef\u00bf\u00bd\u00c3\u00a0\u00c2\u00b8\u00c2\u00b8\u00c3\u00a0\u00c2\u00b8\u00c2\u00a1\u00c3\u00a0\u00c2\u00b8\u00c2\u00a0\u00c3\u00a0\u00c2\u00b8\u00c2\u00b2\u00c3\u00a0\u00c2\u00b8\u00c5\u00be\u00c3\u00a0\u00c2\u00b8\u00c2\u00b1\u00c3\u00a0\u00c2\u00b8\u00e2\u201e\u00a2\u00c3\u00a0\u00c2\u00b8\u00cb\u0153\u00c3\u00a0\u00c2\u00b9\u00c5\u2019";
			} else if (mm.equalsIgnoreCase("03") || mm.equalsIgnoreCase("3")) {
				mm = "\u00c3\u00a0\u00c2\u00b8\u00c2\u00a1\u00c3\u00a0\u00c2\u00b8\u00c2\u00b5\u00c3\u00a0\u00c2\u00b8\u00e2\u201e\u00a2\u00c3\u00a0\u00c2\u00b8\u00c2\u00b2\u00c3\u00a0\u00c2\u00b8\u00e2\u20ac\u017e\u00c3\u00a0\u00c2\u00b8\u00c2\u00a1";
			} else if (mm.equalsIgnoreCase("04") || mm.equalsIgnoreCase("4")) {
				mm = "\u00c3\u00a0\u00c2\u00b9\u00e2\u201a\u00ac\u00c3\u00a0\u00c2\u00b8\u00c2\u00a1\u00c3\u00a0\u00c2\u00b8\u00c2\u00a9\u00c3\u00a0\u00c2\u00b8\u00c2\u00b2\u00c3\u00a0\u00c2\u00b8\u00c2\u00a2\u00c3\u00a0\u00c2\u00b8\u00e2\u201e\u00a2";
			} else if (mm.equalsIgnoreCase("05") || mm.equalsIgnoreCase("5")) {
				mm = "\u00c3\u00a0\u00c2\u00b8\u00c5\u00be\u00c3\u00a0\u00c2\u00b8\u00c2\u00a4\u00c3\u00a0\u00c2\u00b8\u00c2\u00a9\u00c3\u00a0\u00c2\u00b8\u00c2\u00a0\u00c3\u00a0\u00c2\u00b8\u00c2\u00b2\u00c3\u00a0\u00c2\u00b8\u00e2\u20ac\u017e\u00c3\u00a0\u00c2\u00b8\u00c2\u00a1"; 
			} else if (mm.equalsIgnoreCase("06") || mm.equalsIgnoreCase("6")) {
				mm = "\u00c3\u00a0\u00c2\u00b8\u00c2\u00a1\u00c3\u00a0\u00c2\u00b8\u00c2\u00b4\u00c3\u00a0\u00c2\u00b8\u00e2\u20ac\u201c\u00c3\u00a0\u00c2\u00b8\u00c2\u00b8\u00c3\u00a0\u00c2\u00b8\u00e2\u201e\u00a2\u00c3\u00a0\u00c2\u00b8\u00c2\u00b2\u00c3\u00a0\u00c2\u00b8\u00c2\u00a2\u00c3\u00a0\u00c2\u00b8\u00e2\u201e\u00a2";
			} else if (mm.equalsIgnoreCase("07") || mm.equalsIgnoreCase("7")) {
				mm = "\u00c3\u00a0\u00c2\u00b8\u00ef\u00bf\u00bd\u00c3\u00a0\u00c2\u00b8\u00c2\u00a3\u00c3\u00a0\u00c2\u00b8\u00ef\u00bf\u00bd\u00c3\u00a0\u00c2\u00b8\u00c5\u00bd\u00c3\u00a0\u00c2\u00b8\u00c2\u00b2\u00c3\u00a0\u00c2\u00b8\u00e2\u20ac\u017e\u00c3\u00a0\u00c2\u00b8\u00c2\u00a1"; 
			} else if (mm.equalsIgnoreCase("08") || mm.equalsIgnoreCase("8")) {
				mm = "\u00c3\u00a0\u00c2\u00b8\u00c2\u00aa\u00c3\u00a0\u00c2\u00b8\u00c2\u00b4\u00c3\u00a0\u00c2\u00b8\u00e2\u20ac\u00a1\u00c3\u00a0\u00c2\u00b8\u00c2\u00ab\u00c3\u00a0\u00c2\u00b8\u00c2\u00b2\u00c3\u00a0\u00c2\u00b8\u00e2\u20ac\u017e\u00c3\u00a0\u00c2\u00b8\u00c2\u00a1";
			} else if (mm.equalsIgnoreCase("09") || mm.equalsIgnoreCase("9")) {
				mm = "\u00c3\u00a0\u00c2\u00b8\u00ef\u00bf\u00bd\u00c3\u00a0\u00c2\u00b8\u00c2\u00b1\u00c3\u00a0\u00c2\u00b8\u00e2\u201e\u00a2\u00c3\u00a0\u00c2\u00b8\u00c2\u00a2\u00c3\u00a0\u00c2\u00b8\u00c2\u00b2\u00c3\u00a0\u00c2\u00b8\u00c2\u00a2\u00c3\u00a0\u00c2\u00b8\u00e2\u201e\u00a2";
			} else if (mm.equalsIgnoreCase("10")) {
				mm = "\u00c3\u00a0\u00c2\u00b8\u00e2\u20ac\u00a2\u00c3\u00a0\u00c2\u00b8\u00c2\u00b8\u00c3\u00a0\u00c2\u00b8\u00c2\u00a5\u00c3\u00a0\u00c2\u00b8\u00c2\u00b2\u00c3\u00a0\u00c2\u00b8\u00e2\u20ac\u017e\u00c3\u00a0\u00c2\u00b8\u00c2\u00a1"; 
			} else if (mm.equalsIgnoreCase("11")) {
				mm = "\u00c3\u00a0\u00c2\u00b8\u00c5\u00be\u00c3\u00a0\u00c2\u00b8\u00c2\u00a4\u00c3\u00a0\u00c2\u00b8\u00c2\u00a8\u00c3\u00a0\u00c2\u00b8\u00cb\u2020\u00c3\u00a0\u00c2\u00b8\u00c2\u00b4\u00c3\u00a0\u00c2\u00b8\u00ef\u00bf\u00bd\u00c3\u00a0\u00c2\u00b8\u00c2\u00b2\u00c3\u00a0\u00c2\u00b8\u00c2\u00a2\u00c3\u00a0\u00c2\u00b8\u00e2\u201e\u00a2"; 
			} else if (mm.equalsIgnoreCase("12")) {
				mm = "\u00c3\u00a0\u00c2\u00b8\u00cb\u0153\u00c3\u00a0\u00c2\u00b8\u00c2\u00b1\u00c3\u00a0\u00c2\u00b8\u00e2\u201e\u00a2\u00c3\u00a0\u00c2\u00b8\u00c2\u00a7\u00c3\u00a0\u00c2\u00b8\u00c2\u00b2\u00c3\u00a0\u00c2\u00b8\u00e2\u20ac\u017e\u00c3\u00a0\u00c2\u00b8\u00c2\u00a1"; 
			}
			//Getting the Year and convert to Buddhist Era
			yy = tmp.substring(tmp.indexOf("/") + 1, tmp.length());				
			// The year part must parse as an int; trailing text such as a time throws
			// NumberFormatException to the caller.
			BuddhistEra = Integer.parseInt(yy) + 543;
			BuddhistDate = dd + " " + mm + " " + BuddhistEra;
		}
		return BuddhistDate;
	}
}
