package com.lorbelia.j2ee.pattern.view.form;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Example of using the TableInHTMLForm class :-
 * 1) In a jsp, within <form> tag.
 * 	<input type="hidden" name="fromTable" value="tablename">
 *	<input type="hidden" name="deleteRowAt" value="1">
 *	<input type="hidden" name="editRowAt" value="">
 * It used to delete a row of a table data, within a form when the user submits the form
 *
 * 2) Call toGetFormRequest(request) in the servlet
 *	that the form is sent to, to get all parameters & values in the form.
 *
 * 3) Call methods such as getValue(int row,String columnName) to get a value of a field
 * (e.g. TablesInHTMLForm htmlTable = (TablesInHTMLForm) session.getAttribute("table1");
 *  htmlTable.getValue(0,"tablename_field");
 *
 * 4) If more than one table will exist within a form a suggested naming would be :-
 *    tablename1_tablefield. Prohibited naming would be like :- table1_tablefield, as
 *    "table" is searched in the parameter names to determine the table name.
 */
public class TablesInHTMLForm implements Serializable {
	
	/**
	 * Maps each column parameter name to a Vector of row values, with position as the row index. A
	 * table's columns are every key that contains the table name as a substring.
	 */
	HashMap allParameter = new HashMap();
	String editRowAt;
	String deleteRowAt;
	String fromTable;
	
	private static final transient Logger logger = 
      Logger.getLogger(TablesInHTMLForm.class);
	
	/**
	 * calls method form the web tier to get all parameters and values from a
	 * form containing a table
	 *
	 * @param request HttpServletRequest
	 *
	 */
	public void toGetFormRequest(HttpServletRequest request) {
		
 		// Names in the query string are excluded below, so only fields sent in the request body
 		// become columns.
 		String queryString = request.getQueryString();
		
		//Parameters that are not table fields
		HashMap paramNotUsed = new HashMap();
		
			int arrayValuesSize = 0;//Number of elements in a row of table
			
			//Prohibited fields
			paramNotUsed.put("editRowAt","notUse");
			paramNotUsed.put("fromTable","notUse");		
			paramNotUsed.put("deleteRowAt","notUse");
			
			setEditRowAt(request.getParameter("editRowAt"));
			setFromTable(request.getParameter("fromTable"));
			setDeleteRowAt(request.getParameter("deleteRowAt"));			
			
			//Parameters in the query string are not table fields
			if (queryString != null){
				//Count number of ooccurences of "="
				int countParam = 0;					
				String tmp1 = queryString;
				String tmp2 = "";
				// Counts '=' signs; each one allows one pair to be split below. For example,
				// "a=1&b=2" gives 2, and keys a and b are excluded.
				for (int i=0; i< queryString.length() ; i++){
					//Get 1st character and compare
					tmp2 = tmp1.substring(0,1);
					if (tmp2.equals("=")){
						countParam++;
					}
					tmp1 = tmp1.substring(1,tmp1.length());
				}//end for to find number of "="
				
				//Split string and put it as key
				String subtmp1 = queryString;
				for (int i=0; i< countParam; i++){
					int subAt = subtmp1.indexOf("&");
					
					//If found & sign
					if (subAt != -1){
						String tmporary1 = subtmp1.substring(0,subAt);
						int eqAt = tmporary1.indexOf("=");
						// The key is the text before '='. A pair with no '=' is excluded as a
						// whole.
						paramNotUsed.put(eqAt == -1 ? tmporary1 : tmporary1.substring(0,eqAt), "notUse");
						subtmp1 = subtmp1.substring(subAt+1,subtmp1.length());															
					}else{
						int eqAt = subtmp1.indexOf("=");
						// Last pair, with no '&' after it. Putting the same key again does nothing
						// harmful in a map.
						paramNotUsed.put(eqAt == -1 ? subtmp1 : subtmp1.substring(0,eqAt), "notUse");
					}									
				}
			}

			//Get the number of tables, which in any event their names will be
			//stored in this object
			HashMap tableNameHashMap = new HashMap();
			
			
			Enumeration allParams = request.getParameterNames();
			
			String paramStr = null;
			String tableNameStr = null;
			
			int underScoreIndex = 0;
			
			//Getting all the table names from the request
			while (allParams.hasMoreElements()){
				//Get the table names
				paramStr = allParams.nextElement().toString();
				// The table name is the text before the first underscore, so "table1_name" gives
				// "table1". A name with "table" but no underscore is skipped.
				if (paramStr.indexOf("table") != -1){
					underScoreIndex = paramStr.indexOf("_");
					if (underScoreIndex != -1){
						
						tableNameStr = paramStr.substring(0,underScoreIndex);
						logger.debug("tableNameStr>>" + tableNameStr);
						tableNameHashMap.put(tableNameStr,tableNameStr);
				
					}
				}
				
			}//end of while to get name of all table
			
			//Get the names of all tables and store it into array
			
			Vector tableNameVector = new Vector(tableNameHashMap.values());
			
			//Clear off parameter if the form is empty with nothing inside
			//The condition is if the tablename is not found, the request does 
			//not contain any table.
			if (tableNameVector.size() == 0){
				// Stored data is cleared only when the request has no table. Otherwise earlier
				// columns are kept and merged with this request.
				allParameter = new HashMap();
			}
			
			//Match all parameter that contain the table name
			for (int num=0; num < tableNameVector.size(); num++){
				Enumeration paramNames = request.getParameterNames();
				String paramName = null;
				Vector paramNamesVector = new Vector() ;
				arrayValuesSize = 0;
				
				//Given all tables match their parameter names inside vector
                String tableName = tableNameVector.elementAt(num).toString();
				while (paramNames.hasMoreElements()){
                    paramName = paramNames.nextElement().toString();
					// Membership is a substring match, so a name like "table1" also matches
					// "table10_x" columns; see the naming rule in the class comment.
					if (paramName.indexOf(tableName) != -1){
						if (!(paramNotUsed==null) && paramNotUsed.get(paramName) == null){
							paramNamesVector.addElement(paramName);
							
							//To get larger String[] size of values in the key
							String[] paramValues = request.getParameterValues(paramName);
							// The longest value array of the table is taken as its row count;
							// checkbox columns are expanded to this length.
							if (arrayValuesSize < paramValues.length){
							  arrayValuesSize = paramValues.length; 
							}
						}
					}
				}//end while to get HashMap of hashtable based on the number of table
				
				int arrayParamsSize = paramNamesVector.size();
			
			// Count number of this table records in all parameter; if the request
			// has fewer columns than stored, the stored columns of the table are dropped
			Vector vecKeyOfAllParameter = new Vector(allParameter.keySet());
			int countKeyOfTable = 0;
			for (int i=0; i < vecKeyOfAllParameter.size(); i++){
				if (!(vecKeyOfAllParameter.elementAt(i).toString().indexOf(tableName) == -1)){
					countKeyOfTable++;
				}
			}
			
			// Columns are otherwise only overwritten, so without this removal a column missing
			// from the request would stay stored.
			if (arrayParamsSize < countKeyOfTable){
				//Refresh the parameter of the table
				for (int i=0; i < vecKeyOfAllParameter.size(); i++){
					if (!(vecKeyOfAllParameter.elementAt(i).toString().indexOf(tableName) == -1)){
						allParameter.remove(vecKeyOfAllParameter.elementAt(i).toString());
					}
				}
			}
			
				for (int i=0; i < arrayParamsSize; i++){
					paramName = paramNamesVector.elementAt(i).toString();
					String[] paramValues = new String[arrayValuesSize];
					Vector paramValuesVector = new Vector();
					paramValues = request.getParameterValues(paramName);
	
					//Unchecked checkboxes are not sent, so the checkbox values are the
					//indexes of the checked rows; every row gets "Yes" or "No"
					if (!(paramName.indexOf("_checkbox_") == -1)){
						int k=0;
						// For example, with 3 rows and checked values {"0","2"}, the column
						// becomes [Yes, No, Yes]. Checkbox values must be integers.
						while (k < arrayValuesSize) {
							String checkedBoxValue="No";
							for (int j=0; j < paramValues.length; j++){
								if (k == Integer.parseInt(paramValues[j])) {
									checkedBoxValue="Yes";
								}
							}
							paramValuesVector.add(checkedBoxValue);
							k++;
						}
						
					}else{
						for (int j=0; j < paramValues.length; j++){
							paramValuesVector.add(paramValues[j]);						
						}
					}
					// The column is replaced as a whole with this request's values.
					allParameter.put(paramName,paramValuesVector);					
				}
			}		

			//Check if last row has values; if empty, then remove it.
			for (int num=0; num < tableNameVector.size(); num++){
				String tableName = tableNameVector.elementAt(num).toString();

			Vector vecKey = new Vector(allParameter.keySet());
			int vecKeySize = vecKey.size();
			Vector vecValue = new Vector();
			int vecValueSize = 0;	
			int laseIndexOfVecValue = 0;
			//Add boolean
			boolean isNotNull = false;
			boolean isNotNullAllField = false;
			

			// The last row counts as filled if any column of this table has a non-empty last
			// value, or a value other than "No" for checkboxes. Only when all are empty is that
			// row dropped below.
			for (int i=0; i < vecKeySize; i++){
				isNotNullAllField = false;//All field in same row is null
				if (!(vecKey.elementAt(i).toString().indexOf(tableName) == -1)){

					if (!(allParameter== null)){	
						//Field name only
						vecValue = (Vector)allParameter.get(vecKey.elementAt(i));
					 	vecValueSize = vecValue.size();	

						//Get the index of last one
						if (vecValueSize > 0) {
							laseIndexOfVecValue = vecValueSize - 1;							 
						}else{														
							laseIndexOfVecValue = 0; 
						}
						
						if (vecKey.elementAt(i).toString().indexOf("_checkbox_") == -1){
							//Field is not checkbox
							if (!(allParameter.get(vecKey.elementAt(i)) == null)){ 
								for (int j=0; j < vecValueSize; j++){
									// This checks the last element of the column, not element j.
									if (!(vecValue.elementAt(laseIndexOfVecValue).equals(""))){
										isNotNullAllField = true;
									}
								}
							}							
						}else{
							//Field is checkbox
							if (!(allParameter.get(vecKey.elementAt(i)) == null)){ 
								for (int j=0; j < vecValueSize; j++){
									if (!(vecValue.elementAt(laseIndexOfVecValue).equals("No"))){
										isNotNullAllField = true;
									}
								}
							}							
							
						}					
					}
					isNotNull = isNotNull || isNotNullAllField;		
				}
			}//End Confirm change

			logger.debug("isNotNull=" + isNotNull);

			// Drops one trailing row from every column of this table, which keeps the columns the
			// same length.
			for (int i=0; i < vecKeySize; i++){
				if (!(vecKey.elementAt(i).toString().indexOf(tableName) == -1)){
					if (!(allParameter== null) && !(isNotNull) && !(allParameter.get(vecKey.elementAt(i)) == null)){	
						//Field name only
						vecValue = (Vector)allParameter.get(vecKey.elementAt(i));
					 	vecValueSize = vecValue.size();	

						//Get the index of last one
						if (vecValueSize > 0) {
							laseIndexOfVecValue = vecValueSize - 1;							 
						}else{														
							laseIndexOfVecValue = 0; 
						}
						vecValue.removeElementAt(laseIndexOfVecValue);
						allParameter.put(vecKey.elementAt(i),vecValue);
					}
				}
			}							
			
			}//for (int num=0; num < tableNameVector.size(); num++)//table		

			// A row is deleted only when both fromTable and deleteRowAt are non-empty. This runs
			// after the trailing-row trim, so the index refers to the trimmed rows. deleteRowAt
			// must parse as an int.
			if (!(request.getParameter("fromTable")==null || request.getParameter("fromTable").equals("")) && 
			!(request.getParameter("deleteRowAt")==null || request.getParameter("deleteRowAt").equals(""))) { 

					int rowToDelete = Integer.parseInt(request.getParameter("deleteRowAt"));
					deleteRow(rowToDelete,request.getParameter("fromTable"));
			
			}
 	}
 	

	public HashMap getAllParameter (){
		return allParameter;
	}
	
	public void setAllParameter (HashMap allParameter){
		this.allParameter = allParameter;
	}

	/**
	 * get the value of a specific cell from an existing table
	 *
	 * @param row 
	 * @param columnName 
	 *
	 */
	public String getValue (int row, String columnName) {

		String value = "";
		Vector paramValues = new Vector();

		// if hashMap containing entire table contents exists and
		// if the column exists then extract the value of the required cell
		if (!(allParameter==null)) { 

			if (!(allParameter.get(columnName)==null)) {

				paramValues = (Vector)allParameter.get(columnName);
				// row must be below the column size or elementAt throws. A missing column gives
				// "".
				value = (String)paramValues.elementAt(row);
			}
		}
		return value;
	}

	/**
	 * set the value of a cell (line) to a specific cell (column) in a table
	 *
	 * @param columnName 
	 * @param row 
	 * @param value 
	 *
	 */
	public void setValue (int row, String columnName , String value) {

		Vector paramValues = new Vector();

		if (!(allParameter==null)) { 

			if (!(allParameter.get(columnName)==null)) {

				paramValues = (Vector)allParameter.get(columnName);

				// check to see if the row to be set already exists,
				// if it does not then add it otherwise overwrite it
				if (row > paramValues.size()-1) {
					paramValues.add(row,value);
				} else {
					paramValues.set(row,value);
				}

				allParameter.put(columnName,paramValues);

			} else {

				// A new column always starts with value at index 0, whatever row was asked for.
				paramValues.add(value);
				allParameter.put(columnName,paramValues);
			}

		}
	}

	/**
	 * delete a line from a specific table
	 *
	 * @param tableName
	 * @param row 
	 *
	 */
	public void deleteRow (int row, String tableName){

		if (!(allParameter==null)){

			Vector vecKey = new Vector(allParameter.keySet());

			for (int i=0; i < vecKey.size(); i++){

				if (!(vecKey.elementAt(i).toString().indexOf(tableName) == -1)){

					// If there is an item to be deleted
					if (!(allParameter.get(vecKey.elementAt(i))==null)) {

						// remove the required row and set the table again
						Vector vecValue = (Vector)allParameter.get(vecKey.elementAt(i));
						// Every column of the table loses the same row, so the rows stay aligned.
						// row must exist in each column.
						vecValue.removeElementAt(row);
						allParameter.put(vecKey.elementAt(i),vecValue);
					}
				}
			}
		}
	}

	/**
	 * get a line from a specified table
	 *
	 * @param tableName
	 * @param row 
	 *
	 */
	public HashMap getRow (int row, String tableName){

		HashMap value = new HashMap();

		if (!(allParameter==null)){

			Vector vecKey = new Vector(allParameter.keySet());

			for (int i=0; i < vecKey.size(); i++){

				if (!(vecKey.elementAt(i).toString().indexOf(tableName) == -1)){

					if (!(allParameter.get(vecKey.elementAt(i))==null)){

						// Set value to hash map which contains a vector containing all row records
						// for every column in the table
						Vector vecValue = (Vector)allParameter.get(vecKey.elementAt(i));
						// Keys are the full column names.
						value.put(vecKey.elementAt(i),vecValue.elementAt(row).toString());
					}
				}
			}
		}

		return value;
	}

	/**
	 * insert a single line at a row of a specified table
	 *
	 * @param tableName
	 * @param row 
	 * @param value which should contain a single row of field dataRecord, 
	 * 				  where the key is the column name and the value is the value to be set in the column name
	 *
	 */
	public void setRow (int row, String tableName, HashMap value){

		if (!(allParameter==null)){

			Vector vecKey = new Vector(allParameter.keySet());

			// Inserts and shifts later rows down instead of overwriting. Columns with no entry in
			// value are left as they are.
			for (int i=0; i < vecKey.size(); i++){

				if (!(vecKey.elementAt(i).toString().indexOf(tableName) == -1)){

					if (!(allParameter.get(vecKey.elementAt(i))==null)){

						Vector vecValue = (Vector)allParameter.get(vecKey.elementAt(i));

						if (!(value==null || value.get(vecKey.elementAt(i))==null)){
							vecValue.insertElementAt(value.get(vecKey.elementAt(i)).toString(),row);
							allParameter.put(vecKey.elementAt(i),vecValue);
						}
					}
				}
			}
		}
	}

	/**
	 * add a single record to a specified table
	 *
	 * @param tableName
	 * @param value 
	 * which should contain a single row of field dataRecord, 
	 * where the key is the column name and the value is the value to be set in the column name
	 *
	 */
	public void addRow (String tableName, HashMap value){

		Vector vecKey = new Vector(allParameter.keySet());

		for (int i=0; i < vecKey.size(); i++){

			if (!(vecKey.elementAt(i).toString().indexOf(tableName) == -1)){
				if (!(allParameter.get(vecKey.elementAt(i))==null)){

					Vector vecValue = (Vector)allParameter.get(vecKey.elementAt(i));

					if (!(value==null || value.get(vecKey.elementAt(i))==null)){
						// Appends only to the columns that have an entry in value.
						vecValue.add(value.get(vecKey.elementAt(i)).toString());
						allParameter.put(vecKey.elementAt(i),vecValue);
					}
				}
			}
		}
	}

	/**
	 * return an array of field names, among all fields for the table
	 *
	 * @param tableName
	 * @return array of field names, among all fields for the table
	 *
	 */
	public Vector getColumnNames (String tableName){

		Vector value = new Vector();

		if (!(allParameter==null)){

			Vector vecKey = new Vector(allParameter.keySet());

			for (int i=0; i < vecKey.size(); i++){

				if (!(vecKey.elementAt(i).toString().indexOf(tableName) == -1)){
					// Set value to vector which would store column names
					value.add(vecKey.elementAt(i).toString());
				}
			}
		}

		return value;
	}

	/**
	 * get the number of rows in a table
	 *
	 * @param tableName   table
	 * @return numberof Rows
	 *
	 */
	public int getRowSize (String tableName){

		Vector value = new Vector();
		int maxSize = 0;

		if (!(allParameter==null)){

			Vector vecKey = new Vector(allParameter.keySet());

			for (int i=0; i < vecKey.size(); i++){

				if (!(vecKey.elementAt(i).toString().indexOf(tableName) == -1)){

					if (!(allParameter.get(vecKey.elementAt(i))==null)){

						// ignore checkbox columns and get the size of a vector
						// containing all the table rows of a specific column
						if (vecKey.elementAt(i).toString().indexOf("_checkbox_") == -1){
							// Returns the size of the first non-checkbox column in the map's
							// unspecified key order; it equals the others while the columns are
							// aligned. Returns 0 when the table has no such column.
							value = (Vector)allParameter.get(vecKey.elementAt(i));
							maxSize = value.size();
							return maxSize;
						}
					}
				}

			}
		}

		return maxSize;
	
	}

	public String getEditRowAt (){
		return editRowAt;
	}

	public void setEditRowAt (String editRowAt){
		this.editRowAt = editRowAt;
	}

	public String getDeleteRowAt (){
		return deleteRowAt;
	}

	public void setDeleteRowAt (String deleteRowAt){
		this.deleteRowAt = deleteRowAt;
	}

	public String getFromTable (){
		return fromTable;
	}

	public void setFromTable (String fromTable){
		this.fromTable = fromTable;
	}

}
