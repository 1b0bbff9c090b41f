package com.lorbelia.j2ee.pattern.util;

import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MessageResourceUtil {

    private static final transient Logger logger = Logger.getLogger(MessageResourceUtil.class);
    private static MessageResourceUtil me;

    /**
     * Creates a new instance on every call and overwrites the static field, so this is not a
     * shared singleton.
     */
    public static MessageResourceUtil getInstance()
    {
        me = new MessageResourceUtil();
        return me;
    }

    /**
     * @param request
     * @param textCode
     * @return the message text for the code, or null if it cannot be found
     */
    public static String getTextDescription(HttpServletRequest request, String textCode)
    {

        ResourceBundle resource = null;
        Locale locale = Locale.getDefault();

        Locale currentLocale = (Locale) request.getSession().getAttribute("LOCALE");
        if ( currentLocale != null ) {
            locale = currentLocale;
        }
        logger.debug("currentLocale===>"+currentLocale);
        try {
            // For example, locale th_TH loads the bundle th_TH/properties/getMessage.
            resource = ResourceBundle.getBundle(locale + "/properties/getMessage", locale);

        } catch (MissingResourceException e) {
        	// Fall back to the locale configured in the system constants
        	try{
        		logger.debug("Lang Properties is not found : "+locale + "/properties/getMessage");
        		ConstantSystemM LOCALE = (ConstantSystemM) ConstantSystem.constantList.get("LOCALE");
        		locale = org.apache.commons.lang3.LocaleUtils.toLocale(LOCALE.getConStantValue());
    			logger.debug("Default locale : "+locale);
    			resource = ResourceBundle.getBundle(locale + "/properties/getMessage", locale);
        	}catch(Exception ex){}

        } catch (Exception e) {
            logger.error("getTextDescription", e);
        }

        // A null or empty code returns null without a lookup. A missing key or a null bundle also
        // ends in null, through the catch block.
        if (textCode != null && !textCode.equals("")) {
            try {
                return resource.getString(textCode);
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * @param request
     * @param textCode
     * @param param
     * @param paramVal
     * @return the message text with param replaced by paramVal, or null if it cannot be found
     */
    public static String getTextDescription(HttpServletRequest request, String textCode, String param, String paramVal)
    {
        try {
            String textDesc = getTextDescription(request, textCode);
            if (textDesc != null) {
                textDesc = textDesc.replace(param, paramVal);
            }
            return textDesc;
        } catch (Exception e) {
            logger.error("", e);
        }
        return null;
    }

    /**
     * Data parameters that can be used in message texts.
     */
    public interface PARAMS
    {

        public static final String USER = "${user}";
        public static final String FILE_EXT = "${file_types}";
    }

    /**
     * Message codes in the message properties.
     */
    public interface MSG
    {

        public static final String ERROR_ENTITY_LOCKED = "WORDING.ERROR_ENTITY_LOCKED";
        public static final String ERROR_INVALID_UPLOAD_FILE_TYPE    = "WORDING.ERROR_INVALID_UPLOAD_FILE_TYPE";
    }
}
