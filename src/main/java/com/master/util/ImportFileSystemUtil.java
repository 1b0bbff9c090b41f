/*
 * Hands out one shared instance, created on the first getInstance call.
 */
package com.master.util;

public class ImportFileSystemUtil {
	private static ImportFileSystemUtil me;

	public static ImportFileSystemUtil getInstance(){
    	if(me==null){
    		me = new ImportFileSystemUtil();
    	}
    	return me;
    }
}
