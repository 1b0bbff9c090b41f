/*
 * Turns a value into SQL literal text chosen by a column type name, for building statements by
 * string concatenation.
 */
package com.syvaza.utility;

import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.util.Date;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ChkColumnType {
    private static final transient Logger log = LogManager.getLogger(ChkColumnType.class);

    public ChkColumnType() {
        super();
    }
    
    
    
    
        
        // Renders a value as an SQL literal according to its column type
        public static String getColumnType(String colType, Object obj){
            String str ="";
            try{
                // A null type or value, or a value exactly equal to "NULL" or "", gives the SQL
                // keyword NULL.
                if(colType != null && obj != null && !obj.equals("NULL") && !obj.equals("")){
                    if( colType.equalsIgnoreCase("VARCHAR2") || colType.equalsIgnoreCase("CHAR")){
                        str= (String)obj;
                        // Catches case variants such as "null" that the exact equals checks above
                        // let through.
                        if(str.equalsIgnoreCase("NULL") || str.equalsIgnoreCase("")){
                            str ="NULL";
                        }else{
                            // Single quotes are doubled, so O'Neil becomes 'O''Neil'.
                            str = "'"+str.replace("'", "''")+"'";
                        }
                    }else if(colType.equalsIgnoreCase("DATE")){                    
                        // The value must be a java.util.Date, and TO_DATE reads the formatted text
                        // with the dd/mm/yyyy mask.
                        str = " TO_DATE('"+DisplayFormatUtil.datetoString((Date)obj)+"','dd/mm/yyyy') ";
                    }else{
                        str = obj.toString();
                    }                
                }else{
                    str ="NULL";
                }
            }catch(Exception e){
                log.error(e.getMessage());
            }
            return str;
        }
    
}
