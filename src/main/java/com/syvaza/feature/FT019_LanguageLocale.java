/*
 * Caches language rows for each entity in the shared MasterCacheUtil.hLanguage table, loading them
 * through a MasterDAO. It also looks up a field's localized description in that cache. For data to
 * find anything for an entity, loadLanguage must have run for that entity first; data itself never
 * loads and gives "" when the entity or key is absent. The instance flag records whether
 * LOCALE_LANGUAGE was on when the shared instance was built.
 */
package com.syvaza.feature;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.dao.exception.MasterDAOException;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;

import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT019_LanguageLocale {
	private static final transient Logger logger = Logger
			.getLogger(FT019_LanguageLocale.class);
	private boolean isFeatureUse;
	private static FT019_LanguageLocale me = null;

	public static FT019_LanguageLocale getInstance() {
		if (null == me) {
			me = new FT019_LanguageLocale();
		}
		return me;
	}

	public FT019_LanguageLocale() {
		super();
		isFeatureUse = ExtendFeature.getInstance().useFeature("LOCALE_LANGUAGE");
	}

	public boolean isFeatureUse() {
		return isFeatureUse;
	}

	public static void loadLanguage(String entity,HttpServletRequest request) throws MasterDAOException {
		if (null == MasterCacheUtil.hLanguage) {
			MasterCacheUtil.hLanguage = new Hashtable();
		}
		// Each entity is loaded at most once, and the DAO is picked by entity and the request's
		// dynamic schema. Because the cache is keyed by entity alone, the first schema to load
		// fills the entry.
		if (!MasterCacheUtil.hLanguage.containsKey(entity)) {
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entity,schemaName);

			MasterCacheUtil.hLanguage.put(entity, dao.loadLangObj(entity));
			logger.debug("init language : " + MasterCacheUtil.hLanguage);
		}
	}

	public static String data(String entity, String mf_id, String locale) {
		Hashtable languageMap = MasterCacheUtil.hLanguage;
		String result = "";
		logger.debug("# m: " + languageMap);
		if (null != languageMap) {
			if (languageMap.containsKey(entity)) {
				if (null == locale || "".equalsIgnoreCase(locale)) {
					locale = "en_US";
				}
				logger.debug("# locale: " + locale);
				logger.debug("# mf_id: " + mf_id);
				
				// Example: mf_id NAME with locale th_th gives NAME_TH_TH, and a null or empty
				// locale gives NAME_EN_US.
				String keyLang = mf_id + "_" + locale.toString().toUpperCase();
				logger.debug("keyLang : " + keyLang);
				Object obj = ((Map) languageMap.get(entity)).get(keyLang);
				if (null != obj) {
					// If the row exists but has no LANG_DESC, the result is null rather than "".
					result = (String) ((Map) obj).get("LANG_DESC");
				}
			}
		}
		return result;
	}

	public static void main(String[] args) {
		int i = 5;
		for (int j = 0; j < i; j++) {
			System.out.print("X");
			for (int j2 = 0; j2 < i; j2++) {
				if (!(j == 0 || j == i-1)) {
					if (j2 == j || j2 == i-1) {
						System.out.print("X");
					}else{
						System.out.print("O");
					}
				}else{
					System.out.print("X");
				}
			}
			System.out.print("\n");
		}
	}
}
