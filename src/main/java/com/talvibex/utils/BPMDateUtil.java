package com.talvibex.utils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

/**
 * Reads the dates of the BPM server's JSON: milliseconds since 1970, or ISO-8601 text such as
 * "2018-03-21", "2018-03-21T10:15:30.000" or "2018-03-21T10:15:30.000+0700" (a date without an
 * offset is taken in the server's time zone).
 */
public class BPMDateUtil {

	/**
	 * Optional sections let one pattern take a bare date, minutes, seconds, milliseconds, and an
	 * offset written "+07:00" or "Z" (XXX) or "+0700" (XX).
	 */
	private static final DateTimeFormatter ISO_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd['T'HH:mm[:ss][.SSS][XXX][XX]]");

	public static Date JSONDateToJava(String value) {
		if (StringUtils.isEmpty(value)) {
			return null;
		}
		// Digits only, with an optional minus sign, are epoch milliseconds; a number too large for
		// a long throws NumberFormatException.
		if (value.matches("-?\\d+")) {
			return new Date(Long.parseLong(value));
		}
		// parseBest tries the types in this order, so text with an offset keeps it; text matching
		// none throws DateTimeParseException.
		TemporalAccessor parsed = ISO_FORMAT.parseBest(value, OffsetDateTime::from, LocalDateTime::from, LocalDate::from);
		if (parsed instanceof OffsetDateTime) {
			return Date.from(((OffsetDateTime) parsed).toInstant());
		}
		if (parsed instanceof LocalDateTime) {
			return Date.from(((LocalDateTime) parsed).atZone(ZoneId.systemDefault()).toInstant());
		}
		return Date.from(((LocalDate) parsed).atStartOfDay(ZoneId.systemDefault()).toInstant());
	}
}
