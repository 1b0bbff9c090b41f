package com.lorbelia.j2ee.pattern.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.springframework.web.util.HtmlUtils;

/**
 * Formatting helpers for HTML/JavaScript output, SQL literals and dates.
 */
public class DisplayFormatUtil {
	private static final transient Logger logger = Logger.getLogger(DisplayFormatUtil.class);

	/**
	 * The text as it stands, or "" for null (used for raw HTML such as a field's source tag).
	 */
	public static String displayHTML(String str) {
		return (str == null) ? "" : str;
	}

	public static String displayHTML(Object obj) {
		return (obj == null) ? "" : obj.toString();
	}

	/**
	 * Escapes the HTML special characters, for text put inside an element or an attribute value;
	 * null gives "".
	 */
	public static String forHTML(String str) {
		// Escapes <, >, &, " and ' as entities. With UTF-8, other non-ASCII characters are kept as
		// they are.
		return (str == null) ? "" : HtmlUtils.htmlEscape(str, "UTF-8");
	}

	/**
	 * Escapes text for a quoted JavaScript string: a backslash goes in front of \ ' and ", and line
	 * breaks become \r and \n; null gives "".
	 */
	public static String addSlashAtFrontOfSpecialChar(String str) {
		if (str == null) return "";
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			// For example, it's becomes it\'s, and a\b becomes a\\b.
			case '\\': case '\'': case '"': sb.append('\\').append(c); break;
			case '\r': sb.append("\\r"); break;
			// A raw line break would end a JavaScript string literal.
			case '\n': sb.append("\\n"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The value as a quoted SQL literal (single quotes doubled), put in place of '&FIELD' or &FIELD.
	 */
	public static String parseQuoteDelimiterOracle(String str) {
		// For example, O'Brien becomes 'O''Brien'. Null gives '' (the empty literal), not NULL.
		return "'" + ((str == null) ? "" : str.replace("'", "''")) + "'";
	}

	/**
	 * Formats the date with the pattern (Gregorian calendar); null gives "".
	 */
	public static String DateToString(Date date, String pattern) {
		// Locale.US fixes the Gregorian calendar, whatever the JVM default locale is.
		return DateToString(date, pattern, Locale.US);
	}

	/**
	 * Formats the date with the pattern in the locale's calendar (th_TH gives Buddhist years);
	 * null gives "".
	 */
	public static String DateToString(Date date, String pattern, Locale locale) {
		if (date == null) return "";
		// A new SimpleDateFormat per call, since instances are not thread-safe.
		return new SimpleDateFormat(pattern, locale).format(date);
	}

	/**
	 * The date as dd/MM/yyyy.
	 */
	public static String datetoString(Date date) {
		return DateToString(date, "dd/MM/yyyy");
	}

	/**
	 * Parses the text with the pattern; returns null when it does not match.
	 */
	public static Date StringToDate(String str, String pattern) {
		if (str == null) return null;
		try {
			// Parsing is lenient and stops at the first unparsed character. So 32/01/2020 with
			// dd/MM/yyyy gives 01/02/2020, and trailing text is ignored.
			return new SimpleDateFormat(pattern, Locale.US).parse(str);
		} catch (Exception e) {
			logger.error("StringToDate " + str + " with " + pattern, e);
			return null;
		}
	}

	public static java.sql.Date parseDate(Date date) {
		// Keeps the full millisecond value, including the time of day.
		return (date == null) ? null : new java.sql.Date(date.getTime());
	}
}
