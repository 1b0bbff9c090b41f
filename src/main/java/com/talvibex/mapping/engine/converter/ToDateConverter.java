/*
 * Converts strings and numbers into date values for beanutils conversion. A string is tried
 * against each entry of paterns in order, then as epoch milliseconds. A number is read as epoch
 * milliseconds. The resulting Date, or any other value unchanged, goes to an inner DateConverter
 * that builds the requested type. dateToString formats with the same pattern list, and main is a
 * standalone console demo.
 */
package com.talvibex.mapping.engine.converter;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.beanutils.converters.DateTimeConverter;
import org.apache.log4j.Logger;

public class ToDateConverter extends DateTimeConverter {
   private static Logger log = Logger.getLogger(ToDateConverter.class);

    /**
     * Delegate that turns the intermediate Date, or any value not handled here, into the requested
     * destination type.
     */
    DateConverter dateConverter = new DateConverter();

    // PATERNS
    String[] paterns = {
            "dd/MM/yyyy HH:mm:ss",
            "dd/MM/yyyy",
            "dd-MM-yyyy HH:mm:ss",
            "dd-MM-yyyy",
            "dd.MM.yyyy HH:mm:ss",
            "dd.MM.yyyy",
            "yyyy-MM-dd"
    };


    // default locale
    Locale defaultLocale = Locale.US;
    public ToDateConverter() {
        dateConverter.setLocale(defaultLocale);
    }
    /**
     * Builds the delegate with the same default value, which beanutils returns instead of throwing
     * when conversion fails.
     */
    public ToDateConverter(Object defaultValue) {
        super(defaultValue);
        dateConverter = new DateConverter(defaultValue);
    }

    /**
     * Target type used when no destination class is given.
     */
    @Override
    protected Class getDefaultType() {
        return Date.class;
    }

    /**
     * @param destClass
     *            Data type to be converted to
     * @param srcValue
     *            The input value to be converted
     */
    @Override
    public Object convert(Class destClass, Object srcValue) {
        // A ConversionException from stringToDate is not caught here and reaches the caller.
        if ((srcValue != null) && (srcValue.getClass().equals(String.class))) {
            Date dateValue = stringToDate((String)srcValue);

            return dateConverter.convert(destClass, dateValue);
        } else if ((srcValue != null) && (Number.class.isAssignableFrom(srcValue.getClass()))) {
            // try to convert long (millis / date) to Date
            try {
                log.debug("try to parse string value " + srcValue + " as date-time in millisec.");

                // Any Number is first turned into a long of milliseconds. If that fails, the
                // exception is swallowed and the value falls through to the delegate.
                Converter longConverter = PrimitiveOrWrapperConverter.getPrimitiveOrWrapperConverter(Long.TYPE);
                long longValue = longConverter.convert(Long.TYPE, srcValue);
                Date dateValue = new Date(longValue);

                return dateConverter.convert(destClass, dateValue);
            }
            catch (Exception e) {
                // do nothing
            }
        }
        // Reached for null, for values such as a Date, and for numbers whose conversion failed.
        return dateConverter.convert(destClass, srcValue);
    }

    /** Convert string to date using the known patterns, or as a millisecond value. */
    private Date stringToDate(String value) {

        DateFormat formater = null;

        // try all paterns
        for (String patern : paterns) {

            // A fresh non-lenient formatter per attempt: nothing is shared between calls, and
            // out-of-range fields such as month 13 are rejected.
            formater = new SimpleDateFormat(patern, defaultLocale);
            formater.setLenient(false);
            try {
                log.debug("try to parse string value " + value + " with format '" + patern + "'.");
                // Example: '21/03/2018 10:15:00' matches the first pattern, while '21/03/2018'
                // fails it and matches the second.
                return formater.parse(value);
            }
            catch (Exception e) {
                // do nothing
            }
        }

        // try to parse dates in millisecond values
        try {
            log.debug("try to parse string value " + value + " as date-time in millisec.");
            // Reached only when no pattern matches: '0' gives the epoch, and non-numeric text ends
            // in ConversionException.
            return new Date(Long.parseLong(value));
        }
        catch (Exception e) {
            throw new ConversionException("Could not convert string value '" + value + "' to date type.");
        }
    }

    /** Convert date to string using the first pattern that can format it. */
    public String dateToString(Date date) {
        DateFormat formater = null;

        // try all paterns
        for (String patern : paterns) {
            // A non-null date formats on the first pattern. A null date fails every pattern and
            // ends in ConversionException.
            formater = new SimpleDateFormat(patern, defaultLocale);
            formater.setLenient(false);
            try {
                log.debug("try to convert date value " + date + " with format '" + patern + "'.");
                return formater.format(date);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new ConversionException("Date value " + date + " could not be format to String");
    }


    public static void main(String[] args) throws ParseException, JsonProcessingException {
        String format = "yyyy-MM-dd";

        String s = "21-03-2018";
        Date d = new SimpleDateFormat(format).parse(s);
        System.out.println(new SimpleDateFormat("dd/MM/yyyy").format(d));

        Date now = new Date();
        now.setTime(1521565200000L);
        System.out.println("now =" + new SimpleDateFormat(format).format(now));


        HashMap data = new HashMap<>();
        data.put("d", new Date());
        ObjectMapper objectMapper = new ObjectMapper();
        // Jackson reads and writes fields directly and ignores getters, setters and creators.
        objectMapper.setVisibilityChecker(objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
                .withFieldVisibility(JsonAutoDetect.Visibility.ANY).withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));

        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);


        objectMapper.setDateFormat(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss", Locale.US));

        Object o = objectMapper.convertValue(data, Abc.class);
        System.out.println("o = " + objectMapper.writeValueAsString(o));
    }


    /**
     * Demo target bean whose String field receives the converted map entry.
     */
    static  class Abc {

        String d;

        public String getD() {
            return d;
        }

        public void setD(String d) {
            this.d = d;
        }
    }
}
