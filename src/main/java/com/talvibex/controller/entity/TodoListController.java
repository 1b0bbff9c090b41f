/*
 * Serves the workflow task list page and opens an entity from a chosen task. init finds the user
 * name and makes sure a MasterUserM with roles sits in session. That user is built from IAM2 user
 * info and roles when USE_IAM2 is Y, otherwise loaded from the user detail service. It then
 * queries the workflow tasks endpoint by user, first role and filters, and stores the results and
 * filters in session for the view. openEntity loads the entity definition, finds its Main tab and
 * redirects to FrontController's update-entity action carrying the task id.
 */
package com.talvibex.controller.entity;

import com.syvaza.iam.service.UserInfoService;
import com.syvaza.utility.EncryptUtil;
import com.talvibex.model.TodolistListM;
import com.talvibex.service.EAFServiceFactory;
import com.talvibex.service.workflow.WorkflowService;
import com.talvibex.utils.StringUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.cytalor.model.MasterRoleM;
import com.cytalor.model.MasterUserM;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.UriComponentsBuilder;

@Controller
@RequestMapping("/todolist")
public class TodoListController {

	private static final transient Logger logger = Logger.getLogger(TodoListController.class);

	@RequestMapping("init")
	public ModelAndView init(@RequestParam(required = false) String criteria,
			@RequestParam(required = false) String processName, @RequestParam(required = false) String userName,
			HttpServletRequest request) throws Exception {
		ModelAndView modelAndView = new ModelAndView("/eaf40/todolist/main");

		// set user to session
		if (StringUtils.isEmpty(userName)) {
			// Name lookup order: request parameter, then session "userName", then permChkStr2;
			// only a non-empty result is written back to session.
			userName = (String) request.getSession().getAttribute("userName");
		}

		if (StringUtils.isEmpty(userName)) {
			userName = request.getParameter("permChkStr2");
		}

		if (!StringUtils.isEmpty(userName))
			request.getSession().setAttribute("userName", userName);

		MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");
		String useIAM2 = EAFManualUtil.getConstantValue("USE_IAM2");
		// The user is rebuilt only when absent or without roles; it is stored in session below, so
		// later calls reuse it.
		if (masterUserM == null || masterUserM.getRoles() == null || masterUserM.getRoles().size() == 0) {
			if("Y".equalsIgnoreCase(useIAM2)) {
				String accessTokenStr = (String) request.getSession().getAttribute("accessToken");
				EncryptUtil encryptionUtil = new EncryptUtil();
				String accessToken = null;
				

				// The session holds the token in encrypted form; a plain token from permChkStr4 is
				// encrypted first so both paths go through deCrypt below.
				if(accessTokenStr == null) {
					logger.debug("Access Token is null... getting it from other...");
					accessToken = request.getParameter("permChkStr4");
					if(accessToken != null) {
						accessTokenStr = encryptionUtil.enCrypt(accessToken);
					}
				}
				accessToken = encryptionUtil.deCrypt(accessTokenStr);
				UserInfoService iam2restService = new UserInfoService(request);
				JSONObject objUserInfo = iam2restService.getUserInfo(accessToken);
				 masterUserM = new MasterUserM();
				 masterUserM.setUserID(userName);
				 // Names stay blank when IAM2 returns no user info; getString throws when either
				 // key is missing, and that exception leaves init since this part is not inside
				 // the try.
				 String en_firstname = objUserInfo!=null?objUserInfo.getString("en_firstname").trim():"";
				 String en_lastname = objUserInfo!=null?objUserInfo.getString("en_lastname").trim():"";
				masterUserM.setFirstName(en_firstname);
				masterUserM.setLastName(en_lastname);
				//IAM2 Check role

				ArrayList<String> rolesList = iam2restService.getRoles(accessToken);
				logger.debug("IAM role " + rolesList);
				if (rolesList != null && !rolesList.isEmpty()) {
					if (masterUserM.getRoles() == null) {
						masterUserM.setRoles(new ArrayList<MasterRoleM>());
					}
					MasterRoleM masterRoleM;
					for (String role_name : rolesList) {
						masterRoleM = new MasterRoleM();
						masterRoleM.setRoleID(role_name);
						masterUserM.getRoles().add(masterRoleM);
					}
				}

			}else {
				// Without IAM2, user details including roles come from the user detail service.
				masterUserM = EAFServiceFactory.getUserDetailService().getUserDetails(userName);
			}
			

			request.getSession().setAttribute("MasterUserDetails", masterUserM);
		}

		logger.debug("masterUserM " + masterUserM);
		List<TodolistListM> todolistListMs = null;
		int totalRecord = 0;
		String group = "";
		try {
			logger.debug("masterUserM.getRoles() " + masterUserM.getRoles());

			// Only the first role is used as the task group; for roles [A, B] the group is "A",
			// and with no roles it is "".
			group = masterUserM.getRoles() != null && masterUserM.getRoles().size() > 0
					? masterUserM.getRoles().get(0).getRoleID()
					: "";

			// Create component
			UriComponentsBuilder builder = UriComponentsBuilder
					.fromHttpUrl(WorkflowService.WORKFLOW_URL + "/service/runtime/tasks")
					.queryParam("user", userName)
					.queryParam("group", group != null ? group : "")
					.queryParam("taskName", criteria != null ? criteria : "")
					.queryParam("processName", processName != null ? processName : "");

			HttpEntity<String> httpEntity = (HttpEntity<String>) EAFServiceFactory.getWorkflowService().callBpm(builder.build().toUriString(), null, userName, HttpMethod.GET);
			JSONArray datas = null;

			if(httpEntity != null) {
				JSONObject jsonObject = new JSONObject(httpEntity.getBody());
				datas = jsonObject.getJSONArray("data");
			    totalRecord = jsonObject.getInt("totalRecordCount");
				ObjectMapper mapper = new ObjectMapper();
				logger.error("datas.toString() "+datas.toString());
				 todolistListMs = mapper.readValue(datas.toString(), mapper.getTypeFactory().constructCollectionType(List.class, TodolistListM.class));
				
			}
			
			 
		} catch (Exception e) {
			// Any failure is only logged; the page still renders with whatever list and total were
			// set, possibly null and 0.
			logger.error("////////////////   error  //////////////", e);
		}

		// The view reads its results and the current filters from these session attributes.
		request.getSession(true).setAttribute("todolistListMs", todolistListMs);
		request.getSession(true).setAttribute("totalRecord", totalRecord);
		request.getSession(true).setAttribute("user", userName);
		request.getSession(true).setAttribute("group", group);
		request.getSession(true).setAttribute("criteria", criteria);
		request.getSession(true).setAttribute("processName", processName);

		return modelAndView;
	}

	@RequestMapping("openEntity")
	public ModelAndView openEntity(@RequestParam String id, @RequestParam String processKey
			, @RequestParam String entityID, @RequestParam String entityLinkParams, HttpServletRequest request) throws Exception {
		logger.debug("openEntity - entityID: " + entityID);
		logger.debug("openEntity - entityLinkParams: " + entityLinkParams);

		MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");
		String schemaName = MasterUtil.getDynamicSchema(request);
		MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
		EntityM entityM = dao.loadEntityM(entityID, masterUserM);

		if (entityM == null) {
			throw new RuntimeException("EntityM[entity='" + entityID + "'] could not be found.");
		}
		String tabID = "";
		// The loop keeps the last tab whose code is "Main" ignoring case; if there is none, tabID
		// stays "".
		if (entityM.getEntityTabs() != null && entityM.getEntityTabs().size() > 0) {
			for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
				EntityTabM entityTabM = (EntityTabM) entityM.getEntityTabs().get(i);
				if ("Main".equalsIgnoreCase(entityTabM.getTabCode())) {
					tabID = entityTabM.getTabID();
				}
			}
		}
		if (!StringUtils.isEmpty(entityLinkParams)) {
			// The leading "&" lets the caller's params append to the redirect query; "a=1" becomes
			// "&a=1".
			entityLinkParams = "&" + entityLinkParams;
		}
		// The redirect passes the task id as _wftask_id and sets fromTodoList and searchForUpdate
		// to Y.
		ModelAndView modelAndView = new ModelAndView(
				"redirect:/FrontController?action=loadUpdateEntity&entityID=" + entityID + "&tabID=" + tabID+"&_wftask_id="+id
						+ "&_wfProcess_key=xxx&fromTodoList=Y&searchForUpdate=Y" + entityLinkParams);
		return modelAndView;
	}
}
