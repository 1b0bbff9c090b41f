/*
 * REST endpoints under /deploy that hand deployment work to the bean named DeploymentService:
 * importing a process version, storing an uploaded file, exporting one or several entities into a
 * zip, and checking a process's status. Export calls share one deploy logger per request, created
 * for the process ID, written to at start, passed through every export and zip step and completed
 * only after zipping succeeds. Failures mostly become HTTP 500 with no body, except import, which
 * answers 202 with an error payload.
 */
package com.talvibex.controller.deploy;

import com.talvibex.model.deploy.CheckDeplyResponseM;
import com.talvibex.model.deploy.DeployRequestM;
import com.talvibex.model.deploy.DeployResponseM;
import com.talvibex.service.deploy.DeploymentService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/deploy")
public class DeploymentController {

	private static final transient Logger	logger				= Logger.getLogger(DeploymentController.class);
	/**
	 * Used only by importEntity, which serializes its response to a JSON string itself.
	 */
	ObjectMapper							mapper				= new ObjectMapper();
	/**
	 * The qualifier selects the bean registered under the name DeploymentService.
	 */
	@Autowired
	@Qualifier("DeploymentService")
	DeploymentService						deployService;

	/**
	 * The body is a pre-serialized JSON string, hence the String result type; the produces list
	 * also allows application/javascript.
	 */
	@RequestMapping(value = "/import", method = RequestMethod.POST, produces = { "application/javascript;charset=utf-8", "application/json;charset=UTF-8", "application/json" })
	public ResponseEntity<String> importEntity(HttpServletRequest request, HttpServletResponse response, @RequestBody DeployRequestM paramsJsonData) throws Exception {
		// Created up front so the catch block has an object to fill if the service call throws
		// before assigning.
		DeployResponseM deployResponse = new DeployResponseM();
		logger.debug("---Start Import Entity---");
		try {
			logger.debug("---paramsJsonData.getProcessId--->" + paramsJsonData.getProcessId());
			logger.debug("---paramsJsonData.getVersion--->" + paramsJsonData.getVersion());
			deployResponse = deployService.importEntity(paramsJsonData.getProcessId(), paramsJsonData.getVersion());
		} catch (Exception e) {
			e.printStackTrace();
			deployResponse.setResponseCode("AR0002");
			deployResponse.setResponseMessage("Error");
			deployResponse.setResponseDetail("E : " + e);
			String json = mapper.writeValueAsString(deployResponse);
			return ResponseEntity.accepted().body(json);
		}
		String json = mapper.writeValueAsString(deployResponse);
		return ResponseEntity.ok(json);
	}

	// import zip file

	@RequestMapping(value = "/upload", method = RequestMethod.POST, headers = ("content-type=multipart/*"))
	public @ResponseBody ResponseEntity<DeployResponseM> upload(@RequestParam("file") MultipartFile uploadfile, @RequestParam("processId") String processId, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Only multipart requests reach this method; the file and process ID go straight to
		// storeUpload, whose response is returned with 200, while an IOException propagates to
		// Spring.
		DeployResponseM fileUploadResponseM = deployService.storeUpload(uploadfile, processId);

		HttpStatus status = HttpStatus.OK;
		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.add("Content-Type", "application/json; charset=utf-8");
		return new ResponseEntity<DeployResponseM>(fileUploadResponseM, responseHeaders, status);
	}

	/**
	 * Exports one entity: logs the start, exports it, then zips the process's export; the entity
	 * step's response is replaced by the zip step's, which the client receives.
	 */
	@RequestMapping(value = "/export", method = RequestMethod.GET)
	@ResponseBody
	public ResponseEntity<DeployResponseM> exportEntity(@RequestParam(value = "entityId", required = true) String entityId, @RequestParam("processId") String processId, @RequestParam("version") String version, HttpServletRequest request, HttpServletResponse response) {
		logger.info("********* Entity Export API *********");
		logger.info("*** id: " + entityId);
		logger.info("*************************************");
		try {
			HttpStatus status = HttpStatus.OK;
			HttpHeaders responseHeaders = new HttpHeaders();
			responseHeaders.add("Content-Type", "application/json; charset=utf-8");		
			// One deploy logger covers the whole request, and the same instance goes to each
			// service call.
			DeploymentService.DeployLogger _DEPLOYLOG = deployService.generateDeployLogger(processId);
			_DEPLOYLOG.log("Start Export Process Id - " + processId + ".");
			DeployResponseM responseExport = deployService.exportEntity(processId, version, entityId, _DEPLOYLOG);
			responseExport = deployService.zipExportEntity(processId, version, _DEPLOYLOG);
			_DEPLOYLOG.complete();
			return new ResponseEntity<DeployResponseM>(responseExport, responseHeaders, status);
		} catch (Exception e) {
			e.printStackTrace();
			return new ResponseEntity<DeployResponseM>(HttpStatus.INTERNAL_SERVER_ERROR);
		}

	}

	/**
	 * Same flow as /export for a JSON body listing several entity IDs, all under one process ID
	 * and version.
	 */
	@RequestMapping(value = "/exports", method = RequestMethod.POST)
	@ResponseBody
	public ResponseEntity<DeployResponseM> exportGroupEntity(@RequestBody DeployRequestM paramsJsonEntity, HttpServletRequest request, HttpServletResponse response) {
		logger.info("********* Entity Export API *********");
		logger.info("*** id: " + paramsJsonEntity.getProcessId());
		logger.info("*************************************");
		try {
			HttpStatus status = HttpStatus.OK;
			HttpHeaders responseHeaders = new HttpHeaders();
			responseHeaders.add("Content-Type", "application/json; charset=utf-8");
			DeploymentService.DeployLogger _DEPLOYLOG = deployService.generateDeployLogger(paramsJsonEntity.getProcessId());
			_DEPLOYLOG.log("Start Export Process Id - " + paramsJsonEntity.getProcessId() + ".");
			DeployResponseM responseExport = new DeployResponseM();
			// Each iteration overwrites responseExport, so only the zip result survives; an empty
			// list still zips, and a null list throws and yields 500.
			for (String entityId : paramsJsonEntity.getEntityId()) {
				logger.debug("*** entityId: " + entityId);
				responseExport = deployService.exportEntity(paramsJsonEntity.getProcessId(), paramsJsonEntity.getVersion(), entityId, _DEPLOYLOG);
			}
			responseExport = deployService.zipExportEntity(paramsJsonEntity.getProcessId(), paramsJsonEntity.getVersion(), _DEPLOYLOG);
			_DEPLOYLOG.complete();
			return new ResponseEntity<DeployResponseM>(responseExport, responseHeaders, status);
		} catch (Exception e) {
			e.printStackTrace();
			return new ResponseEntity<DeployResponseM>(HttpStatus.INTERNAL_SERVER_ERROR);
		}

	}

	/**
	 * Returns the service's status object for the process with 200, or 500 with no body if the
	 * check throws.
	 */
	@RequestMapping(value = "/check", method = RequestMethod.GET)
	@ResponseBody
	public ResponseEntity<CheckDeplyResponseM> checkStatus(@RequestParam(value = "processId", required = true) String processId, HttpServletRequest request, HttpServletResponse response) {
		logger.debug("********* checkStatus API *********");
		logger.debug("*** id: " + processId);
		logger.debug("*************************************");
		try {
			HttpStatus status = HttpStatus.OK;
			HttpHeaders responseHeaders = new HttpHeaders();
			responseHeaders.add("Content-Type", "application/json; charset=utf-8");
			CheckDeplyResponseM checkDeployResponseM = new CheckDeplyResponseM();
			checkDeployResponseM = deployService.checkProcessAction(processId);
			return new ResponseEntity<CheckDeplyResponseM>(checkDeployResponseM, responseHeaders, status);
		} catch (Exception e) {
			e.printStackTrace();
			return new ResponseEntity<CheckDeplyResponseM>(HttpStatus.INTERNAL_SERVER_ERROR);
		}

	}

}
