/*
 * Sends JSON requests to a BPM REST endpoint with RestTemplate; the base address WORKFLOW_REST_URL
 * is read once into WORKFLOW_URL when the class loads.
 */
package com.talvibex.service.workflow;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.master.util.EAFManualUtil;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class WorkflowService {
	public static String WORKFLOW_URL = EAFManualUtil.getConstantValue("WORKFLOW_REST_URL");

	public <T> T  callBpm(String url, Object variable, String userName, HttpMethod httpMethod) throws Exception {

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);

		// The same variable is serialized twice, once as the request body and once as the
		// variables query parameter; a serialization failure is thrown as is, because it happens
		// before the try below.
		HttpEntity<String> entity = new HttpEntity<String>(new ObjectMapper().writeValueAsString(variable), headers);
		RestTemplate restTemplate = new RestTemplate();
		UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(url)
				.queryParam("variables", new ObjectMapper().writeValueAsString(variable))
				.queryParam("userName", userName);
		try {
			// The value returned is the ResponseEntity<String> from exchange, cast to T, and any
			// exchange error becomes a RuntimeException naming the URL.
			return (T)restTemplate.exchange(builder.build().encode().toUri(), httpMethod, entity, String.class);
		} catch (Exception e) {
			throw new RuntimeException("An error occured when calling bpm service '" + url + "' : " + e.getMessage());
		}

	}

}
