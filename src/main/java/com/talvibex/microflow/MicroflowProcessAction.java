/*
 * Posts a microflow request to the configured REST endpoint and stores the returned status and
 * data in the request context, where MicroflowExecution.convertModel reads them. The payload is
 * sent as JSON built from fields, and the user and target field paths travel as query parameters.
 */
package com.talvibex.microflow;

import com.talvibex.context.RequestContext;
import com.talvibex.mapping.engine.BoMapping;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.master.util.EAFManualUtil;

import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

public class MicroflowProcessAction {

	private static final transient Logger logger = Logger.getLogger(MicroflowProcessAction.class);

	/**
	 * Read once when the class loads; a null value makes every execute call set status FAIL and
	 * throw.
	 */
	public static String MICROFLOW_URL = EAFManualUtil.getConstantValue("MICROFLOW_REST_URL");

	public static void execute(String mfdId,Object variable,List<BoMapping> BoMappings,String userName) throws Exception{
		if(MICROFLOW_URL == null){
			RequestContext.setAttribute("_OneWeb_WORKFLOW_RESP_STATUS","FAIL");
			throw new Exception("Microflow URL cannot be null.");
		}

		// Every action call goes to the base URL with /DoAction appended, using POST.
		callMicroflow(MICROFLOW_URL+"/DoAction", mfdId, variable,BoMappings,userName, HttpMethod.POST);
	}

	public static <T> T callMicroflow(String url,String mfdId,Object variable,List<BoMapping> BoMappings,String userName,HttpMethod httpMethod) throws Exception{
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		headers.setConnection("keep-alive");

		RestTemplate restTemplate = new RestTemplate();

		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.setVisibilityChecker(objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
				.withFieldVisibility(JsonAutoDetect.Visibility.ANY)
				.withGetterVisibility(JsonAutoDetect.Visibility.NONE)
				.withSetterVisibility(JsonAutoDetect.Visibility.NONE)
				.withCreatorVisibility(JsonAutoDetect.Visibility.NONE));

		HttpEntity<String> entity = new HttpEntity<String>(
				objectMapper.writeValueAsString(variable),
				headers);

		logger.debug("variable ="+objectMapper.writeValueAsString(variable));

		// For user u and two mappings with target paths a.b and c, the query is
		// ?userName=u&updateFields=a.b&updateFields=c. With no mappings, only userName is sent.
		UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(url)
	            .queryParam("userName", userName);
	    if(BoMappings != null && BoMappings.size() >0){
	    	for(BoMapping boMapping:BoMappings){
	    		builder = builder.queryParam("updateFields",boMapping.getTargetPath());
	    	}
	    }
		try {
			ResponseEntity<String> restponse =  restTemplate
					.exchange(builder.build().encode().toUri(), httpMethod, entity, String.class);

			logger.debug("restponse ="+restponse);

			// A missing body returns null without setting the status or data attributes, so any
			// earlier values stay in the request context.
			if(restponse == null || restponse.getBody() == null){
				return null;
			}

			JSONObject jsonObject = new JSONObject(restponse.getBody());
			// A body without responseStatus makes get throw, and that failure is wrapped in the
			// RuntimeException below.
			String status = (String)jsonObject.get("responseStatus");
			Object data = new Object();

			logger.debug("status ="+status);

			// Only the exact string FAIL selects responseMsg; any other status is treated as
			// success and returns responseObjectsMap.
			if(status.equals("FAIL")){
				data = jsonObject.get("responseMsg");
			}else{
				data = jsonObject.get("responseObjectsMap");
			}

			RequestContext.setAttribute("_OneWeb_WORKFLOW_RESP_STATUS",status);
			RequestContext.setAttribute("_OneWeb_WORKFLOW_RESP_DATA",data);

			return (T)data;
		} catch (Exception e) {
			logger.error("",e);
			// Any failure, including a non-2xx status reported by RestTemplate, is logged and
			// rethrown with only the URL and message.
			throw new RuntimeException("An error occured when calling bpm service '"+url+"' : "+e.getLocalizedMessage());
 		}

	}
}
