/*
 * Exposes the on/off flag for the map feature, which is looked up once under the key "FT032_Map"
 * when getInstance first builds the shared instance.
 */
package com.syvaza.feature;

import org.apache.log4j.Logger;

public class FT032_Map {
	private static final transient Logger logger =  Logger.getLogger(FT032_Map.class);
	
	private boolean isFeatureUse = false;
	
	private static FT032_Map me;
	
	public static FT032_Map getInstance(){
		if(null==me){
			me = new FT032_Map();
		}
		return me;
	}
	
	public FT032_Map() {
		ExtendFeature.getInstance();
		this.isFeatureUse = ExtendFeature.useFeature("FT032_Map");
	}
	
	public boolean isFeatureUse() {
		return this.isFeatureUse;
	}
	
}
