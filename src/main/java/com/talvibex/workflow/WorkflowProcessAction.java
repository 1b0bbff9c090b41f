/*
 * Sends process-engine REST calls for four process actions. A static map, filled at class load,
 * ties action ids "1" to "4" to anonymous subclasses for start, complete, claim and unclaim. The
 * static execute looks up the id and delegates to the matching subclass. Each subclass builds its
 * URL from WORKFLOW_URL and calls callBpm. callBpm posts the variable as JSON with userName and
 * updateFields query parameters, reads the reply's code and data, and stores them in the request
 * context.
 */
package com.talvibex.workflow;

import com.talvibex.context.RequestContext;
import com.talvibex.mapping.engine.BoMapping;
import com.talvibex.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.master.util.EAFManualUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * WorkflowProcessAction abstract class to define execution of workflow object
 * model and mapping
 * 
 * 
 */
@Component
public abstract class WorkflowProcessAction {

	private final static transient Logger logger = Logger.getLogger(WorkflowProcessAction.class);

	public static Map<String, WorkflowProcessAction> workflowProcessActionMap = new HashMap<String, WorkflowProcessAction>();
	public static String WORKFLOW_URL = EAFManualUtil.getConstantValue("WORKFLOW_REST_URL");

	/**
	 * Keys are compared as strings, so a button's process action id must be exactly "1" to "4";
	 * e.g. "2" selects Complete.
	 */
	public static String Start = "1";
	public static String Complete = "2";
	public static String Claim = "3";
	public static String Unclaim = "4";

	static {
		workflowProcessActionMap.put(Start, new WorkflowProcessAction() {

			@Override
			public void execute(String processKey, String taskID, Object variable, List<BoMapping> BoMappings,
					String userName) throws Exception {
				// Start ignores taskID and posts to the process key, e.g.
				// ".../service/runtime/process/leave/start".
				super.callBpm(WORKFLOW_URL + "/service/runtime/process/" + processKey + "/start", variable, BoMappings,
						userName, HttpMethod.POST);
			}

			public String toString() {
				return "Start";
			};
		});

		workflowProcessActionMap.put(Complete, new WorkflowProcessAction() {

			@Override
			public void execute(String processKey, String taskID, Object variable, List<BoMapping> BoMappings,
					String userName) throws Exception {

				// A missing task id logs a warning and returns without calling the engine or
				// throwing.
				if (StringUtils.isEmpty(taskID)) {
					logger.warn("skip executing workflow, 'task id' is null.");
					return;
				}

				// The user appears in this user parameter and also in the userName parameter that
				// callBpm adds. For example, task "540" and user "ann" give
				// ".../tasks/540/complete?user=ann&userName=ann".
				super.callBpm(WORKFLOW_URL + "/service/runtime/tasks/" + taskID
						+ "/complete?user=" + userName, variable, BoMappings, userName,
						HttpMethod.POST);
			}

			public String toString() {
				return "Complete";
			};
		});

		workflowProcessActionMap.put(Claim, new WorkflowProcessAction() {

			@Override
			public void execute(String processKey, String taskID, Object variable, List<BoMapping> BoMappings,
					String userName) throws Exception {

				if (StringUtils.isEmpty(taskID)) {
					logger.warn("skip executing workflow, 'task id' is null.");
					return;
				}

				super.callBpm(WORKFLOW_URL + "/service/runtime/tasks/" + taskID
						+ "/claim?user=" + userName, variable, BoMappings, userName,
						HttpMethod.POST);
			}

			public String toString() {
				return "Claim";
			};
		});

		workflowProcessActionMap.put(Unclaim, new WorkflowProcessAction() {

			@Override
			public void execute(String processKey, String taskID, Object variable, List<BoMapping> BoMappings,
					String userName) throws Exception {

				if (StringUtils.isEmpty(taskID)) {
					logger.warn("skip executing workflow, 'task id' is null.");
					return;
				}

				// Unclaim posts to the claim endpoint with an empty user and null mappings and
				// userName, so callBpm adds no query parameters.
				super.callBpm(WORKFLOW_URL + "/service/runtime/tasks/" + taskID
						+ "/claim?user=", null, null, null, HttpMethod.POST);
			}

			public String toString() {
				return "Unclaim";
			};
		});

	}

	/**
	 * start call execution for current workflow process action
	 * 
	 * @param processActionID
	 * @param variable
	 */
	public static void execute(String processActionID, String processKey, String taskID, Object variable,
			List<BoMapping> BoMappings, String userName) throws Exception {
		// A null or unlisted id throws, so a misconfigured button fails the call rather than
		// skipping it.
		if (!workflowProcessActionMap.containsKey(processActionID)) {
			throw new RuntimeException("Unkown process action id '" + processActionID + "'");
		}

		WorkflowProcessAction processAction = workflowProcessActionMap.get(processActionID);
		logger.debug("start call bpm action = '" + processAction + "'");
		processAction.execute(processKey, taskID, variable, BoMappings, userName);
	}

	/**
	 * sample call
	 * curl -X POST -d '{"variables": [{"name": "myVariable","value": 123}]}'
	 * -H "Content-Type:application/json" -u user:password
	 * "http://localhost:8180/activiti-rest/service/runtime/tasks/540/complete"
	 * 
	 * @param url
	 * @param variable
	 * @param BoMappings
	 * @param userName
	 * @param httpMethod
	 * @throws Exception
	 */
	public <T> T callBpm(String url, Object variable, List<BoMapping> BoMappings, String userName,
			HttpMethod httpMethod) throws Exception {

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);

		// The body is written with a default ObjectMapper, so a null variable is sent as the JSON
		// text null.
		HttpEntity<String> entity = new HttpEntity<String>(new ObjectMapper().writeValueAsString(variable), headers);
		RestTemplate restTemplate = new RestTemplate();
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper
				.setVisibilityChecker(objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
						.withFieldVisibility(JsonAutoDetect.Visibility.ANY)
						.withGetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withSetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withCreatorVisibility(JsonAutoDetect.Visibility.NONE));

		// fromHttpUrl keeps any query already in the URL, such as user=, and the parameters below
		// are appended after it.
		UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(url);
		// unclaim calls without a user
		if (userName != null) {
			// Encoded once by encode() below.
			builder.queryParam("userName", userName);
		}

		if (BoMappings != null && BoMappings.size() > 0) {
			// create update fields deviation
			for (BoMapping boMapping : BoMappings) {
				// Adds one updateFields parameter per mapping, e.g. targets "a.b" and "c" give
				// "updateFields=a.b&updateFields=c".
				builder.queryParam("updateFields", boMapping.getTargetPath());
			}
		}

		try {
			// encode() percent-encodes the query values once. RestTemplate's default error handler
			// throws on 4xx and 5xx replies, and the catch below rewraps them.
			ResponseEntity<String> restponse =restTemplate.exchange(builder.build().encode().toUri(), httpMethod, entity, String.class);
				

			// An empty reply returns null and leaves the response attributes unset.
			if (restponse == null || restponse.getBody() == null) {
				return null;
			}

			// The reply must be a JSON object with "data" and an integer "code"; a missing key
			// throws JSONException, which is rewrapped below.
			JSONObject jsonObject = new JSONObject(restponse.getBody());
			Object data = jsonObject.get("data");
			int code = jsonObject.getInt("code");
			// A code of 500 in the body fails the call with data as the message. This exception is
			// also caught below and wrapped with the URL.
			if (HttpStatus.INTERNAL_SERVER_ERROR.value() == code) {
				throw new RuntimeException((String) data);
			}

			// The code is stored as text for later reads of the request context, e.g. code 200
			// becomes "200".
			RequestContext.setAttribute("_OneWeb_WORKFLOW_RESP_CODE", String.valueOf(code));
			RequestContext.setAttribute("_OneWeb_WORKFLOW_RESP_DATA", data);

			// This is an unchecked cast, so a wrong T shows up as a ClassCastException at the
			// caller, not here.
			return (T) data;

		} catch (Exception e) {
			// Every failure leaves here as a RuntimeException carrying the URL and message; the
			// original stack trace reaches only the log.
			logger.error("", e);
			throw new RuntimeException("An error occured when calling bpm service '" + url + "' : "
					+ e.getLocalizedMessage());
		}
	}

	/**
	 * execute logic for KEY
	 * 
	 * @param processKey
	 * @param variable
	 * @throws Exception
	 */
	abstract void execute(String processKey, String taskID, Object variable, List<BoMapping> BoMappings,
			String userName) throws Exception;
}
