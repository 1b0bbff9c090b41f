/*
 * Resolves display text for the multi-language feature from tables cached in MasterCacheUtil.
 * These are system messages keyed by object ID and session locale, and per-entity language objects
 * loaded from the DAO. Building the shared instance reads the flag and loads the system message
 * table if it is absent. The display methods try the cached table when the flag is on, and fall
 * back to message resources and then to the caller's default.
 */
package com.syvaza.feature;

import com.talvibex.service.EAFServiceFactory;
import com.talvibex.utils.StringUtils;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ConstantSystemM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.util.MessageResourceUtil;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class FT040_MultiLang {
	private static final transient Logger logger = Logger.getLogger(FT040_MultiLang.class);
	
	private boolean isFeatureUse = false;

	private static FT040_MultiLang me;
	
	public static FT040_MultiLang getInstance(){
		if(null==me){
			me = new FT040_MultiLang();
		}
		return me;
	}
	
	public FT040_MultiLang() {
		ExtendFeature.getInstance();
		this.isFeatureUse = ExtendFeature.useFeature(FT040_MultiLang.class.getSimpleName());
		enSureSystemMessageLoaded();
	}
	

	static void enSureSystemMessageLoaded() {
		final String loaded = "";
		ensureSystemMessageInitialized();
	}
	
	public boolean isFeatureUse() {
		return this.isFeatureUse;
	}
	
	/**
	 * Loads the system message table only while MasterCacheUtil.hSystemMessage is null. Once it is
	 * set, later calls return without reloading.
	 */
	public static void ensureSystemMessageInitialized() {
		final String loaded = "";
		if(MasterCacheUtil.hSystemMessage==null){
			synchronized (loaded) {
				MasterCacheUtil.hSystemMessage = EAFServiceFactory.getOnewebCfgService().loadSystemMessage();
			}
		}
	}
	
	/**
	 * Each entity's language objects are loaded once, from the DAO for the request's dynamic
	 * schema, and kept in MasterCacheUtil.hLanguage keyed by entity ID. An entity already present
	 * is not reloaded.
	 */
	public static void loadLanguage(String entityId, HttpServletRequest request) throws MasterDAOException {
		if (null == MasterCacheUtil.hLanguage) {
			MasterCacheUtil.hLanguage = new Hashtable<>();
		}

		if (!MasterCacheUtil.hLanguage.containsKey(entityId)) {
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityId,schemaName);
			MasterCacheUtil.hLanguage.put(entityId, dao.loadLangObj(entityId));
			logger.debug("loadLanguage : " + MasterCacheUtil.hLanguage);
		}
	}

	/**
	 * Returns "" when the cache is missing, the entity ID is null or empty, the entity is not
	 * loaded, or an error is logged. A missing locale falls back to the LOCALE system constant.
	 * For example, type LB, ID NAME and locale en_us give the key LB_NAME_EN_US, whose map
	 * supplies LANG_DESC.
	 */
	public static String getLocaleText(String entityId, String objectType, String objId, String locale) {
		String result = "";
		Hashtable hLanguage = MasterCacheUtil.hLanguage;
		try {
			if (hLanguage != null && (entityId != null && !"".equals(entityId))
					&& hLanguage.containsKey(entityId)) {
				if (locale == null || "".equals(locale)) {
					ConstantSystemM LOCALE = (ConstantSystemM) ConstantSystem.constantList.get("LOCALE");
					locale = LOCALE.getConStantValue();
				}
				String keyLang = objectType + "_" + objId + "_" + locale.toString().toUpperCase();
				Object obj = ((Map) hLanguage.get(entityId)).get(keyLang);
				if (obj != null) {
					result = (String) ((Map<?, ?>) obj).get("LANG_DESC");
				}
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
		}
		return result;
	}
	
	public Locale getSessionLocale(HttpServletRequest request){
		return (Locale)request.getSession().getAttribute("LOCALE");
	}
	
	public String getSessionLocaleString(HttpServletRequest request){
		Locale locale = getSessionLocale(request);
		if(locale!=null){
			return locale.toString();
		}
		// Without a LOCALE session attribute, falls back to Locale.US, which gives "en_US".
		return Locale.US.toString();
	}
	
	public String getSessionLocaleString(){
		// Uses the request that Spring has bound to the current thread. currentRequestAttributes
		// throws IllegalStateException when no request is bound.
		RequestAttributes requestAttributes = RequestContextHolder.currentRequestAttributes();
        ServletRequestAttributes attributes = (ServletRequestAttributes) requestAttributes;
        HttpServletRequest request = attributes.getRequest();
		return getSessionLocaleString(request);
	}
	
	public String displaysystemMessage(String objectId ,HttpServletRequest request){
		return displaysystemMessage(objectId, null, request);
	}
	
	public String displaysystemMessage(String objectId, String defaultMessage , HttpServletRequest request){
		ensureSystemMessageInitialized();
		String result = null;
		
		if(getInstance().isFeatureUse()) {
			//Always load system messages if MultiLang is enabled.
			enSureSystemMessageLoaded();	
			// This key keeps the locale string's case, for example MSG01_en_US, unlike the
			// upper-cased keys in getLocaleText.
			result = MasterCacheUtil.hSystemMessage.get(objectId + "_" + getSessionLocaleString(request));
		}
		
		if(StringUtils.isEmpty(result)){
			result = MessageResourceUtil.getTextDescription(request, objectId);	
		}
		
		if(StringUtils.isEmpty(result)){
			result = defaultMessage;
		}
		
		return result;
	}
	
	/**
	 * SYSTEM_MESSAGE text comes from the message table, with ${1}, ${2} and so on replaced by
	 * paramVal in order: "Need ${1} of ${2}" with 3 and 5 becomes "Need 3 of 5". The oldVersionKey
	 * resource fallback gets no substitution. Other types use MasterUtil.getLocaleDisplay when the
	 * flag is on; otherwise, when oldVersionKey is set, they use the resource
	 * oldVersionKey.defaultValue. A blank result becomes defaultValue.
	 */
	public String displayMultiLang(String objectType, String objectId, String defaultValue, String oldVersionKey, HttpServletRequest request, String ...paramVal){
		ensureSystemMessageInitialized();
		String result = null;
		if("SYSTEM_MESSAGE".equals(objectType)){
			if(getInstance().isFeatureUse()) {
				enSureSystemMessageLoaded();
				result = MasterCacheUtil.hSystemMessage.get(objectId + "_" + getSessionLocaleString(request));
				for(int x=0; x<paramVal.length; x++) {
					String parameter = paramVal[x];
					if(parameter!=null && result!=null) {
						result = result.replace("${"+(x+1)+"}", parameter);
					}
				}
			}
			if(StringUtils.isEmpty(result)){
				result = MessageResourceUtil.getTextDescription(request, oldVersionKey);
			}
		} else {
			if(getInstance().isFeatureUse()) {
				result = MasterUtil.getLocaleDisplay(request, objectType, objectId);
			} else if(!StringUtils.isEmpty(oldVersionKey)){
				result = MessageResourceUtil.getTextDescription(request, oldVersionKey+"."+defaultValue);	
			}
		}
		if(StringUtils.isEmpty(result)){
			result = defaultValue;
		}
		return result;
	}
	
	public String displayMultiLangRplc(String objectType, String objectId, String defaultValue, String oldVersionKey, HttpServletRequest request, String ...paramVal){
		// Calls displayMultiLang without parameters, then substitutes ${n} into whichever text was
		// chosen, including a resource fallback or defaultValue.
		String result = displayMultiLang(objectType, objectId, defaultValue, oldVersionKey, request);
		
		for(int x=0; x<paramVal.length; x++) {
			String parameter = paramVal[x];
			// A null result (lookup and defaultValue both null) or a null parameter
			// leaves the placeholder in place.
			if(parameter!=null && result!=null) {
				result = result.replace("${"+Integer.toString(x+1)+"}",parameter);
			}
		}
		
		return result;
	}
	
}
