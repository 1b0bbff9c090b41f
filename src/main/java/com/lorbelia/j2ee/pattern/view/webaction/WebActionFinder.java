package com.lorbelia.j2ee.pattern.view.webaction;

import com.lorbelia.j2ee.pattern.util.DebugUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.util.HashMap;

/**
 * Looks up an action's class name in the per-structure XML mapping and builds a fresh instance on
 * each call.
 */
public class WebActionFinder {
	/**
	 * Created lazily but never read or filled here; find does not cache instances.
	 */
	static HashMap actionMap;

	/**
	 * find webaction with struNameorg
	 * 
	 * @param action
	 * @param struNameorg
	 * @return the new web action, or null if it cannot be loaded
	 */
	public static WebAction find(String action, String struNameorg) {
		String className = null;
		HashMap actionClassName = LoadXML.getLoadXML(struNameorg).getActionClassName();
		// An action missing from the mapping leaves className null, and Class.forName then throws,
		// ending in a null return.
		if ((actionClassName != null) && (actionClassName.get(action) != null)) {
			className = (String) actionClassName.get(action);
		}
		DebugUtil.println("WebActionFinder: class name is = " + className);
		WebAction resultAction = null;
		if (actionMap == null) {
			actionMap = new HashMap();
		}
		try {

			// The class needs a public no-arg constructor and must implement WebAction, or the
			// cast fails and null is returned.
			resultAction = (WebAction) Class.forName(className).newInstance();

			return resultAction;

		} catch (Exception ex) {
			// Every load failure is printed here and swallowed; callers must handle a null result.
			System.err.println("WebActionFinder: error loading " + className
					+ " :" + ex);
		}

		return null;
	}
}
