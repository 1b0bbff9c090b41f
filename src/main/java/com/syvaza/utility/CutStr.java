/*
 * Breaks text into words, keeping only what comes before its first comma. main logs each word of a
 * sample line.
 */
package com.syvaza.utility;

import java.util.Vector;

import org.apache.log4j.Logger;

public class CutStr {
	private static final Logger logger = Logger.getLogger(CutStr.class);
	public static void main (String [] args){
		String str = "aa  bb  ccc       ffjkgjfkgj  eriuoidf,   cbvmn   dfasdf";
		Vector vtName = convertToStrPair(str);
		for(int i=0;i<vtName.size();i++){
			logger.debug("row "+(i+1)+" :"+(String)vtName.elementAt(i));
		}
	}
	
	// Splits the text before the first comma into space-separated words
	public static Vector convertToStrPair(String str){
		Vector vt = new Vector();
		int index = 0;
		boolean endStr = true;
		if(str.length() != -1){
			// Everything from the first comma on is dropped, so "aa bb, cc" becomes "aa bb".
			if(str.indexOf(",") != -1){
				str = str.substring(0,str.indexOf(","));
			}
			
			do{
				index = str.indexOf(" ");
				// An empty string, whether given or left after trimming, ends the loop without
				// adding an element.
				if(str.length() == 0){
					endStr = false;
					break;
				}else{
					if(index == -1){
						vt.addElement(str);
						endStr = false;
					}else{
						vt.addElement(str.substring(0,index));
						// Trimming the rest collapses runs of spaces, so "aa  bb" yields aa then
						// bb. A leading space first adds an empty element.
						str = str.substring(str.indexOf(" "),str.length()).trim();
					}
				}
			}while(endStr);
		}
		return vt;
	}
}
