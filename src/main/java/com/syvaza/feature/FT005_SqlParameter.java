package com.syvaza.feature;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;

public class FT005_SqlParameter {
	/**
	 * Replaces each &amp;{field id} in the SQL with the field's string value, its
	 * single quotes doubled, skipping FROM_TO___ fields and empty values.
	 */
	public static String replaceParameter(HashMap hValueWithOnlyGUI ,String sql) {
		
		Vector vTempFields = new Vector(hValueWithOnlyGUI.keySet());
		// longer field ids first, so a shorter id never replaces part of a longer placeholder
		Collections.sort(vTempFields, new Comparator() {
			public int compare(Object a, Object b) {
				return ((String)b).length() - ((String)a).length();
			}
		});
		for( int i=0;i< vTempFields.size() ;i++ ) {
			String fieldID = (String)vTempFields.get(i);
			if( fieldID.indexOf("FROM_TO___") == -1 && 
				hValueWithOnlyGUI.get(fieldID) != null && 
				!"".equals(hValueWithOnlyGUI.get(fieldID))
	     		) {
				Object temp = hValueWithOnlyGUI.get(fieldID);
				if (null != temp) {
					if (temp.getClass() == String.class) { 
						sql = sql.replaceAll("&"+fieldID,Matcher.quoteReplacement(((String)temp).replace("'", "''")));
					}
				}
			}
		}
		return sql;
	}
}
