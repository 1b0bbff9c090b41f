package com.talvibex.mapping.engine.classmap;

import com.master.util.MasterCacheUtil;
import com.talvibex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class names (comma separated) of the elements to create for a collection field. Generated bean
 * classes are looked up in MasterCacheUtil.BO_CLASS_MAP first.
 */
public class HintContainer {

	private List<String> hintNames = new ArrayList<String>();

	public void setHintName(String hintName) {
		hintNames.clear();
		// Replaces the earlier hints. Blank entries are dropped: "A, B,,C" gives [A, B, C]. A null
		// argument throws NullPointerException.
		for (String name : hintName.split(",")) {
			if (!StringUtils.isEmpty(name.trim())) {
				hintNames.add(name.trim());
			}
		}
	}

	public boolean hasMoreThanOneHint() {
		return hintNames.size() > 1;
	}

	/** The first hint class. */
	public Class<?> getHint() {
		// Throws IndexOutOfBoundsException if no hint was set.
		String name = hintNames.get(0);
		// Generated classes live in their own loaders, so they are looked up by name in the cache
		// before Class.forName.
		Class<?> hint = MasterCacheUtil.BO_CLASS_MAP.get(name);
		if (hint != null) {
			return hint;
		}
		try {
			// true runs the class's static initialisation.
			return Class.forName(name, true, HintContainer.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("hint class not found: " + name, e);
		}
	}
}
