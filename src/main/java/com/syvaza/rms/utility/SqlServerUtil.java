/*
 * Rewrites a day/month/year date-time string in year-month-day order and returns the input
 * unchanged if parsing fails.
 */
package com.syvaza.rms.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SqlServerUtil {

	public static final SimpleDateFormat EAF_DT_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
	public static final SimpleDateFormat SQL_DT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	
	public static String toSqlServerDateTimeString(String eafDateString) {
		try {

			// Fresh formatters are built from the shared patterns, so concurrent calls never touch
			// the static SimpleDateFormat instances, which are not thread-safe.
			Date eafDate = new SimpleDateFormat(EAF_DT_FORMAT.toPattern(), Locale.US).parse(eafDateString);
			return new SimpleDateFormat(SQL_DT_FORMAT.toPattern(), Locale.US).format(eafDate);
		} catch (Exception ex) {
			ex.printStackTrace();
			return eafDateString;
		}
	}	
}
