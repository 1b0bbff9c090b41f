package com.master.model;

/**
 * Accessors for a field whose shown value comes from a table lookup: table, displayed column,
 * value column, condition value and source tag.
 */
public interface QuerySrcFieldProp {
	 public  String getTableName() ;
	 public  void setTableName(String tableName) ;
	 public  String getColumnShow() ;
	 public  void setColumnShow(String columnShow) ;
	 public  String getConditionValue();
	 public  void setConditionValue(String conditionValue) ;
	 public  String getColumnValue() ;
	 public  void setColumnValue(String columnValue) ;
	 public  String getSourceTag() ;
	 public  void setSourceTag(String sourceTag) ; 	
}
