/*
 * Resolves a JSP file path for a theme from classpath properties files, caching one key-to-path
 * map per theme code in a static table. getFilePath loads the Default map and each requested
 * theme's map on first use. It falls back to Default when the theme has no non-empty entry.
 * refreshJSP drops the whole cache so later calls reload from the classpath.
 */
package com.syvaza.display;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class OverrideJSP {
	private static OverrideJSP me;

	public static HashMap<String, HashMap<String, Object>> themeHashMap;

	private static String DEFAULT = "Default";

	public static OverrideJSP getInstance() {

		if (null == me) {
			me = new OverrideJSP();
		}
		return me;
	}

	public static synchronized String getFilePath(String themeCode, String fileName) {
		String result = "";
		// The Default map is loaded lazily on first use. Access to this static state is
		// synchronized on the class.
		if (null == themeHashMap) {
			themeHashMap = new HashMap<String, HashMap<String, Object>>();
			themeHashMap.put(DEFAULT, loadProperties("com/master/util/display"));
		}

		if (!themeHashMap.containsKey(themeCode)) {
			// A theme with no properties file still has an empty map cached, so each of its
			// lookups falls back to Default until refreshJSP runs.
			HashMap<String, Object> filePathHash = loadProperties("com/syvaza/display/" + themeCode);
			themeHashMap.put(themeCode, filePathHash);
		}

		result = (String) themeHashMap.get(themeCode).get(fileName);
		// When neither the theme map nor Default holds the name, null is returned.
		if (null == result || "".equalsIgnoreCase((result))) {
			result = (String) themeHashMap.get(DEFAULT).get(fileName);
		}

		return result;
	}

	public static HashMap<String, Object> loadProperties(String themePath) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		InputStream input = Thread.currentThread().getContextClassLoader().getResourceAsStream(
				themePath + "/overrideTheme.properties");
		Properties p = new Properties();
		try {
			// A missing resource gives a null stream: the map stays empty.
			if (input != null)
				p.load(input);
			Iterator it = p.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				result.put(key, p.get(key));
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
			}
		}
		return result;
	}
	
	public static synchronized void refreshJSP() {
		themeHashMap = null;
	}
}
