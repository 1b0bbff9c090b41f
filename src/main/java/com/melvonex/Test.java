/*
 * Builds, from hard-coded values, the JSON body, headers and start-process URL with query
 * parameters for a workflow REST call. An MSIGFormObject is serialized with Gson and nested under
 * the key MSIGFormObject of the variables object. That object is used both as the request body and
 * as the variables query parameter.
 */
package com.melvonex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

public class Test {
	
	public static void main(String[] args) throws JSONException {
		
		JSONObject variables = new JSONObject();
		Gson gson = new GsonBuilder().create();
		// MSIGFormObject is an inner, non-static class, so it needs an enclosing Test instance.
		// receive stays null and Gson leaves null fields out by default, giving
		// {"custid":"C000101","status":"SUBMIT"}.
		MSIGFormObject formObject = new Test().new MSIGFormObject();
		formObject.custid = "C000101";
		formObject.status = "SUBMIT";
		variables.put("MSIGFormObject", new JSONObject(gson.toJson(formObject)));
		
		HttpEntity<String> response=null;
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		HttpEntity<String> request = new HttpEntity<String>(variables.toString(), headers);
		String url = "http://203.0.113.10:8080/BPMREST/service/runtime/process/MSIG WorkFlow/start";
		RestTemplate restTemplate = new RestTemplate();
		UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(url)
		.queryParam("variables", variables).queryParam("userName", "iusr1");
	}

	public class MSIGFormObject{
		
		String custid;
		String receive;
		String status;
		public String getCustid() {
			return custid;
		}
		public void setCustid(String custid) {
			this.custid = custid;
		}
		public String getReceive() {
			return receive;
		}
		public void setReceive(String receive) {
			this.receive = receive;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		@Override
		public String toString() {
			return "MSIGFormObject [custid=" + custid + ", receive=" + receive + ", status=" + status + "]";
		}
		
		
		
	}
}
