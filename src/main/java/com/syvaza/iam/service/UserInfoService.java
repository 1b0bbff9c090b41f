/*
 * Wraps the calls to a remote identity REST service: login, logout, permission lookup and
 * user-info lookup. Each public call builds its URL from the base path that getIAM2RESTServicePath
 * reads from the shared ConstantSystem table, then sends it through callREST and parses the JSON
 * reply. getRoles and getAccessList both start from getPermsService and flatten its "Permission"
 * object into string lists. The servlet request passed to the constructor is used only by
 * getUserInfo, to read the session's userName. Errors are caught inside each method, so callers
 * get null or an empty or partial list instead of an exception.
 */
package com.syvaza.iam.service;

import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

public class UserInfoService {
	static Logger logger = Logger.getLogger(UserInfoService.class);
	
	HttpServletRequest request;
	
	public UserInfoService(HttpServletRequest request){
		this.request = request;
	}
	
	/**
	 * Posts the login JSON and returns the reply's "accessToken" string. Returns null if the call,
	 * the JSON parse or the key lookup throws, since every exception is caught here.
	 */
	public String loginService(JSONObject data) {    //return token
		String accessToken = null;
		HttpEntity<String> httpEntity = null;
		try {
			String urlService = getIAM2RESTServicePath() + "/login/";
			httpEntity = callREST(urlService, HttpMethod.POST, data);
			
			if(httpEntity != null){
				JSONObject jsonObject = new JSONObject(httpEntity.getBody());
				accessToken = jsonObject.getString("accessToken");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accessToken;
	}
	
	public void logoutService(String accessToken) {
		try {
			// The token is sent as a URL path segment, not in a header; the reply body is ignored.
			String urlService = getIAM2RESTServicePath() + "/logout/" + accessToken;
			callREST(urlService, HttpMethod.GET, null);		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the "Permission" object of the reply, or null when the call fails or the key is
	 * absent, because getJSONObject throws and the exception is caught.
	 */
	public JSONObject getPermsService(String accessToken) {
		JSONObject result = null;
		HttpEntity<String> httpEntity = null;
		try {
			String urlService = getIAM2RESTServicePath() + "/perms/" + accessToken;
			httpEntity = callREST(urlService, HttpMethod.GET, null);
			
			if(httpEntity != null){
				JSONObject jsonObject = new JSONObject(httpEntity.getBody());
				result = jsonObject.getJSONObject("Permission");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Each "role" entry must be an object with "role_name", e.g.
	 * [{"role_name":"A"},{"role_name":"B"}] gives [A, B]. If an entry lacks the key, the
	 * JSONException stops the loop and the roles gathered so far are returned.
	 */
	public ArrayList<String> getRoles(String accessToken){
		ArrayList<String> roles = new ArrayList<String>();
		try {
			// getPermsService can return null, in which case an empty list is returned.
			JSONObject jsonObject = getPermsService(accessToken);
			if (jsonObject == null) {
				return roles;
			}
			JSONArray role = jsonObject.getJSONArray("role");
			logger.debug("IAM role " + role);
		 
			if (role != null && role.length() > 0) {
	            for (int i = 0; i < role.length(); i++) {
	                String role_name = role.getJSONObject(i).getString("role_name");
	                roles.add(role_name);
	            }
	        }
		} catch (JSONException e) {
				logger.fatal(e.getMessage(), e);
		}
		return roles;
	}
	
	/**
	 * Keeps the object_name of each "objectAccesses" entry whose object_type equals objectType and
	 * whose name is non-empty. With objectType "MENU" and entries (MENU,"X"), (REPORT,"Y"),
	 * (MENU,"") the result is [X]. A null objectType gives an empty list.
	 */
	public ArrayList<String> getAccessList(String objectType, String accessToken){
		ArrayList<String> permList = new ArrayList<String>();
		try {
			JSONObject jsonObject = getPermsService(accessToken);
			if (jsonObject == null) {
				return permList;
			}
			JSONArray objectPermissionList = jsonObject.getJSONArray("objectAccesses");

			if (objectPermissionList.length() > 0  && null != objectType) {
	            for (int i = 0; i < objectPermissionList.length(); i++) {
	            	JSONObject objectData = objectPermissionList.getJSONObject(i);
	            	
	                String object_type = objectData.getString("object_type");
	                logger.debug("object_type : " + object_type);
	                
	                if (objectType.equals(object_type)) {
	                    String object_name = objectData.getString("object_name");
	                    logger.debug("object_name : " + object_name);
	                    
	                    if (!object_name.isEmpty()) {
	                    	permList.add(object_name);
	                    }
	                }
	            }
	        }
		} catch (JSONException e) {
				logger.fatal(e.getMessage(), e);
		}
		return permList;
	}
	
	public JSONObject getUserInfo(String accessToken) {
		JSONObject result = null;
		HttpEntity<String> httpEntity = null;
		
		// getSession() creates a session if none exists; the userName attribute is cast to String
		// and appended to the URL as-is.
		String userName = (String) request.getSession().getAttribute("userName");
		// Only whether a token is present is logged, never its value.
		logger.debug("### accessToken >>>" + (accessToken != null ? "****" : null));
		logger.debug("### userName >>>" + userName);
		
		try {
			String urlService = getIAM2RESTServicePath() + "/userinfo/" + accessToken + "/" + userName;
			httpEntity = callREST(urlService, HttpMethod.GET, null);
			
			if(httpEntity != null){
				JSONObject jsonObject = new JSONObject(httpEntity.getBody());
				result = jsonObject.getJSONObject("User_info");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends the JSON (an empty object when null) both as the request body and, through toString,
	 * as the "variables" query parameter. A new RestTemplate is built on each call. With its
	 * default error handler a non-2xx status throws, so callers see failures only through their
	 * own catch blocks.
	 */
	@SuppressWarnings("unchecked")
	private HttpEntity<String> callREST(String url, HttpMethod httpMethod, JSONObject variable){
		HttpEntity<String> response = null;
		
		//Create variables
		if(variable == null)
			variable = new JSONObject();
		
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		
		HttpEntity<String> entity = new HttpEntity<String>(variable.toString(), headers);
		RestTemplate restTemplate = new RestTemplate();
		
		logger.debug("# url: " + url);

		// encode() percent-encodes the JSON text so its braces and quotes are valid in the query
		// string.
		UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(url).queryParam("variables", variable);

		//call REST service url
		response = restTemplate.exchange(builder.build().encode().toUri(), httpMethod, entity, String.class);		
		
		return response;
	}

	/**
	 * Reads "WS_IAM_URL" on every call; a missing entry throws NullPointerException, which the
	 * public methods catch. The callers append paths that start with "/".
	 */
	public String getIAM2RESTServicePath(){
		ConstantSystemM constantIAM2_URL = (ConstantSystemM) ConstantSystem.constantList.get("WS_IAM_URL");
		String iam2url = constantIAM2_URL.getConStantValue();
		logger.info("## iam2url: " + iam2url);
		return iam2url;
	}
}
