/*
 * Collects id and value pairs as objects in a JSONArray, in call order, and serializes them with
 * returnJSON; length and isEmpty count the added pairs.
 */
package com.master.util;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class JSON {
	Logger logger = Logger.getLogger(JSON.class);

	private JSONArray json = new JSONArray();
	
	public JSON(){
		json = new JSONArray();
	}
	
	public void create(String id, String value){
		JSONObject object = new JSONObject();
		try{
			object.put("id", id);
			object.put("value", value);
		}catch (Exception e) {
			logger.fatal("ERROR", e);
		}
		// The object is appended even if a put failed; with org.json a null value leaves that key
		// out.
		json.put(object);			
	}
	
	public String returnJSON(){
		logger.debug("JSON: "+json.toString());
		return json.toString();		
	}
	public int length(){
		return json.length();
	}
	public boolean isEmpty(){
		return json.length()==0;
	}
}
