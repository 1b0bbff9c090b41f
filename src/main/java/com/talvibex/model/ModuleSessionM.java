/*
 * Bundles a table name, a table action and that table's data, held as a string-keyed map, in one
 * serializable value.
 */
package com.talvibex.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class ModuleSessionM  implements Serializable{
	
	String tableAction;	
	String tableName;
	/**
	 * LinkedHashMap keeps keys in insertion order; a map passed in is stored by reference, not
	 * copied.
	 */
	LinkedHashMap<String,Object> tableData ;
	
	public ModuleSessionM(){
		
	}
	/**
	 * Argument order is name, action, data; the no-argument constructor leaves all three fields
	 * null.
	 */
	public ModuleSessionM(String tableName, String tableAction, LinkedHashMap<String,Object> tableData){
		
		this.tableName = tableName;
		this.tableAction = tableAction;
		this.tableData = tableData;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getTableAction() {
		return tableAction;
	}
	public void setTableAction(String tableAction) {
		this.tableAction = tableAction;
	}
	public LinkedHashMap<String, Object> getTableData() {
		return tableData;
	}
	public void setTableData(LinkedHashMap<String, Object> tableData) {
		this.tableData = tableData;
	}
	
	

}
