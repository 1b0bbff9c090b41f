/*
 * Answers feature switches and front-end settings from a static map of system constant names to
 * values, copied from ConstantSystem.constantList. The first lookup builds the map if it is null.
 * refreshFeature builds a whole new map and then swaps the volatile field in one step.
 */
package com.syvaza.feature;

import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ExtendFeature {
	private static final transient Logger logger = Logger.getLogger(ExtendFeature.class);
	
	private static ExtendFeature me = null;
	public static volatile HashMap<String,Object> featureHashMap;
	
	public static ExtendFeature getInstance() {
		if (null == me) {
			me = new ExtendFeature();
		}
		return me;
	}
	/**
	 * Returns true when the feature's constant value is "Y".
	 */
	public static boolean useFeature(String featureName) {
		boolean result = false;
		if (null == featureHashMap) {
			refreshFeature();
		}
		String featureUse = (String) featureHashMap.get(featureName);
		if (null != featureUse && !"".equalsIgnoreCase(featureUse)) {
			// Only the exact value "Y" turns a feature on; "y", "YES" or a missing name all give
			// false.
			if ("Y".equals(featureUse)) {
				result = true;
			}
		}
		return result;
	}
	public static void refreshFeature() {
		HashMap<String, Object> newFeatureHashMap = new HashMap<String, Object>();
		if (ConstantSystem.constantList != null) {
			// Keys are copied before the loop, and each entry is stored under its constant name,
			// not its key in the constant list.
			Vector <String>vConstantKey = new Vector<String>(ConstantSystem.constantList.keySet());
			for (String constantKey : vConstantKey) {
				ConstantSystemM constantSystemM = (ConstantSystemM)ConstantSystem.constantList.get(constantKey);
				newFeatureHashMap.put(constantSystemM.getConStantName(),constantSystemM.getConStantValue());
			}
		}else{
			newFeatureHashMap = new HashMap<String, Object>();
		}
		featureHashMap = newFeatureHashMap;
	}
	public static void main(String[] args) {
		refreshFeature();
	}
	public static String getFrontProperty(String featureName) {
		String result = "";
		if (null == featureHashMap) {
			refreshFeature();
		}
		logger.debug("featureName :"+featureName);
		String featureUse = (String) featureHashMap.get(featureName);
		logger.debug("featureUse :"+featureUse);
		// Missing, null and empty values all give "", so callers cannot tell an unset name from an
		// empty one.
		if (null != featureUse && !"".equalsIgnoreCase(featureUse)) {
			result = featureUse;
		}
		logger.debug("result :"+result);
		return result;
		
	}
}
