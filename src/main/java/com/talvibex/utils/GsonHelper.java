/*
 * Builds a Gson set up for BPM exchanges. Plain dates use yyyy-MM-dd, calendars use a timestamp
 * with a literal Z, and underscore-prefixed fields are left out. The nested adapters and the
 * exclusion strategy take effect through createBPMCompatibleGSON.
 */
package com.talvibex.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class GsonHelper {

	public static Gson createBPMCompatibleGSON() {
		GsonBuilder gsonb = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd");

		// The deserializer is registered for Calendar and the serializer for GregorianCalendar, so
		// reading and writing apply to differently declared field types; HTML escaping is off, so
		// characters such as < and = stay literal.
		gsonb.disableHtmlEscaping().registerTypeAdapter(Calendar.class, new CalendarDeserializer())
				.registerTypeAdapter(GregorianCalendar.class, new CalendarSerializer())
				.setExclusionStrategies(new ExclusionStrategy[] { new Exclusion() });

		return gsonb.create();
	}

	/**
	 * 
	 * Special Calendar Deserializer
	 */
	public static class CalendarDeserializer implements JsonDeserializer<Calendar> {
		@Override
		public Calendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {

			Calendar calendar = null;
			// Only a JSON primitive is accepted; an object or array value fails in
			// getAsJsonPrimitive before any parsing.
			String jsonValue = json.getAsJsonPrimitive().getAsString();
			// The Z is quoted, so it is matched as plain text and the time is read in the JVM
			// default time zone rather than as UTC.
			String pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			try {
				// Unparseable text is reported as a JsonParseException.
				calendar = Calendar.getInstance();
				Date date = format.parse(jsonValue);
				calendar.setTime(date);
			} catch (ParseException e) {
				throw new JsonParseException(e);
			}
			return calendar;
		}
	}

	/**
	 * Special Gregorian Calendar Serializer
	 */
	public static class CalendarSerializer implements JsonSerializer<GregorianCalendar> {
		@Override
		public JsonElement serialize(GregorianCalendar calendar, Type arg1, JsonSerializationContext arg2) {
			// Formats the calendar's instant with the same pattern in the JVM default zone, so a
			// round trip through the deserializer restores the instant to the second, with
			// milliseconds dropped.
			String pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			Date date = new Date();
			date.setTime(calendar.getTimeInMillis());
			String formatted = format.format(date);
			return new JsonPrimitive(formatted);
		}
	}

	/**
	 * Fields whose name starts with an underscore are skipped.
	 */
	public static class Exclusion implements ExclusionStrategy {
		@Override
		public boolean shouldSkipClass(Class<?> arg0) {
			return false;
		}

		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			// A field such as _id is skipped; when the attributes or the name are null, the field
			// is kept.
			if (f != null && f.getName() != null) {
				return (f.getName().startsWith("_"));
			} else {
				return false;
			}
		}
	}
}
