/*
 * Holds one cache definition read from METAB_CACHE_STRUCTURE: the cache name, the source table,
 * the main value column, up to five extra value columns and the sort column. MetaDataCache builds
 * its query from these fields and skips any extra value column that is null when it joins a row's
 * values.
 */
package com.syvaza.j2ee.avale.cache;

public class MetaDataCacheM {
	String cacheName;
	String tableName;
	String valueField;
	String valueField1;
	String valueField2;
	String valueField3;
	String valueField4;
	String valueField5;
	String sortField;
	
	/**
	 * The sort column is the fourth argument, before v1 to v5; MetaDataCache passes the row
	 * columns in this same order.
	 */
	public MetaDataCacheM(String c, String t, String v, String s, String v1, String v2, String v3, String v4, String v5){
		cacheName = c;
		tableName = t;
		valueField = v;
		sortField = s;
		valueField1 = v1;
		valueField2 = v2;
		valueField3 = v3;
		valueField4 = v4;
		valueField5 = v5;
	}
	
	public String getCacheName() {
		return cacheName;
	}
	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getValueField() {
		return valueField;
	}
	public void setValueField(String valueField) {
		this.valueField = valueField;
	}
	public String getSortField() {
		return sortField;
	}
	public void setSortField(String sortField) {
		this.sortField = sortField;
	}
	public String getValueField1() {
		return valueField1;
	}
	public void setValueField1(String valueField1) {
		this.valueField1 = valueField1;
	}
	public String getValueField2() {
		return valueField2;
	}
	public void setValueField2(String valueField2) {
		this.valueField2 = valueField2;
	}
	public String getValueField3() {
		return valueField3;
	}
	public void setValueField3(String valueField3) {
		this.valueField3 = valueField3;
	}
	public String getValueField4() {
		return valueField4;
	}
	public void setValueField4(String valueField4) {
		this.valueField4 = valueField4;
	}
	public String getValueField5() {
		return valueField5;
	}
	public void setValueField5(String valueField5) {
		this.valueField5 = valueField5;
	}

}
