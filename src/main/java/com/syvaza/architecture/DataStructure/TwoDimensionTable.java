/*
 * Holds cell values in rowH keyed by "row,column" strings, a separate table map of rows keyed by
 * row-number strings (row "0" holds the column names), and a header list. The two maps are
 * independent, so setValue never changes table. The table field starts null, so getColumnName,
 * setColumnName and getRow throw NullPointerException until setTable is called.
 */
package com.syvaza.architecture.DataStructure;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

public class TwoDimensionTable implements Serializable {
   public HashMap table;
   public Vector headers;
   public HashMap rowH=new HashMap();

   /**
    * Row 2, column 5 maps to key "2,5". An unset cell returns null.
    */
   public Object getValue(int row,int column) {
      String rowNumber = String.valueOf(row);
      String columnNumber = String.valueOf(column);
      return rowH.get(rowNumber+","+columnNumber);
   }
   
   public void setValue(int row, int column, Object value){
      String rowNumber = String.valueOf(row);
      String columnNumber = String.valueOf(column);
      rowH.put(rowNumber+","+columnNumber,value);
   }   

   public String getHeader(int index) {
      return (String)headers.elementAt(index);
   }
   public void setHeader(Vector headerList) {
      headers = headerList;
   }

   public Vector getHeaderList() {
      return headers;
   }
   public HashMap getColumnName() {
      return (HashMap)table.get(String.valueOf(0));
   }

   public void setColumnName(HashMap colmap) {
      table.put(String.valueOf(0), colmap);
   }
   
   public HashMap getRow(int row){
      String rowNumber = String.valueOf(row);
      return (HashMap)table.get(rowNumber);
   }

   public HashMap getTable() {
      return table;
   }
   public void setTable(HashMap table) {
      this.table = table;
   }
}
