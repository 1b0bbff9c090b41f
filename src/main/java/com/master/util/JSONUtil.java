/*
 * Collects id/value string pairs per instance and renders them, in insertion order, as a JSON
 * array of two-key objects; convert2JSON separately serialises any object with Gson. Calls to put
 * must come before getJSON on the same instance, and the list only grows.
 */
package com.master.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtil {
	private static transient Logger logger = Logger.getLogger(JSONUtil.class);
	private ArrayList<HashMap<String,Object>> JSON = null;
	
	public JSONUtil(){
		JSON = new ArrayList<HashMap<String, Object>>();
	}
	
	/**
	 * Each call appends a new entry, so repeated ids give duplicate objects; put("a","1") renders
	 * as {"id":"a","value":"1"}.
	 */
	public void put(String id,String value){
		HashMap<String,Object> object = new HashMap<String, Object>();
		
		object.put("id",  id);
		object.put("value",  value);
		
		JSON.add(object);
	}
    
    public String getJSON(){			         
		JSONArray array = new JSONArray();
        
        if(null!=JSON){
        	for(HashMap<String,Object> _JSON : JSON){
        		if(null!=_JSON){
        	
            		JSONObject object = new JSONObject();
                  
            		
            		for(String key : _JSON.keySet()){
            			Object value = _JSON.get(key);
            			
            			// Only String values are copied, so a null value drops that key from its
            			// object.
            			if(value instanceof String){
            				String _value = (String) value;
            				
			                try {
			                   object.put(key,_value);	
			            	   
            				} catch (Exception e) {
            				    logger.fatal("ERROR ",e);
            				}
            			}
            		}
            		
            		array.put(object);
            		
        		}
                
        	}

        }
		
	    String $JSON = array.toString();
	    logger.debug("[JSON] >> "+$JSON);
	    return $JSON;
	}
    
    public static String convert2JSON(Object obj){
		// Null input returns null rather than the JSON text null.
		if(obj == null)
			return null;
		
    	Gson gson = new Gson();
    	String json = gson.toJson(obj);
    	
    	return json;
	}
	
}//class JSONUtil
