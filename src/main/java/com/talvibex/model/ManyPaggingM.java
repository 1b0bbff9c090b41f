/*
 * Carries an action string, a table name and two HashMaps, hData and hKey, as one mutable bundle
 * that does not itself implement Serializable.
 */
package com.talvibex.model;

import java.util.HashMap;

public class ManyPaggingM {
	String action;
	/**
	 * Raw map types, so any key or value type is accepted and callers must cast what they read.
	 */
	HashMap hData;
	HashMap hKey;
	String tableName;
	
	public String getAction(){
		return action;
	}
	
	public void setAction(String action){
		this.action = action;
	}
	
	public HashMap gethData() {
		return hData;
	}

	public void sethData(HashMap hData) {
		this.hData = hData;
	}

	public HashMap gethKey() {
		return hKey;
	}

	public void sethKey(HashMap hKey) {
		this.hKey = hKey;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
