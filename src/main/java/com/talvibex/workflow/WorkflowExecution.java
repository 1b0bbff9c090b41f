/*
 * Prepares a business-process call for a process button, and later runs it. prepareModel loads the
 * button named in the request and parses its config. It builds a data bean from the submitted
 * entity data and picks one strategy from the request action and the button's pre and post
 * actions. It then stores all of this in a WorkflowExecutionHolder in the request context.
 * execute(WorkflowExecution) later runs a given strategy only if it is the one that was stored,
 * and then removes it. All strategy constants delegate to COMMON_EXECUTION, which maps the bean
 * onto the process-side type and passes it to WorkflowProcessAction.
 */
package com.talvibex.workflow;

import com.syvaza.feature.FT035_ProcessButton;
import com.talvibex.context.RequestContext;
import com.talvibex.dao.EAFDAOFactory;
import com.talvibex.exception.MissingEAFObjectException;
import com.talvibex.mapping.BOStructure;
import com.talvibex.mapping.BOTypes;
import com.talvibex.mapping.ClassGeneratorUtils;
import com.talvibex.mapping.engine.MappingProcessor;
import com.talvibex.utils.StringUtils;
import com.talvibex.workflow.cfg.model.OneWebDataModelConverter;
import com.talvibex.workflow.cfg.model.ProcessButtonConfig;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.master.model.ButtonModelM;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * WorkflowExecution builds the executions plan for a process button and
 * executes it at execution step on each flow
 * 
 * 
 */
@Component
public abstract class WorkflowExecution {

	private final static transient Logger logger = Logger.getLogger(WorkflowExecution.class);

	/**
	 * read process button config data of the given button
	 * 
	 * @return
	 * @throws IOException
	 */
	public static byte[] getDatain(ButtonModelM buttonModelM) throws IOException {
		return buttonModelM.getDatain();
	}

	/**
	 * prepare workflow execution for the requested process button
	 * 
	 * @param request
	 * @param entityID
	 * @param entityData
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public static Object prepareModel(HttpServletRequest request, String entityID, Map<String, Map> entityData)
			throws Exception {
		// With the feature off, no holder is stored, so later execute calls do nothing.
		if (!FT035_ProcessButton.getInstance().isFeatureUse()) {
			return null;
		}

		String buttonID = request.getParameter("_b_id");
		String taskID = request.getParameter("_wftask_id");
		String userName = (String) request.getSession().getAttribute("userName");

		if (StringUtils.isEmpty(buttonID)) {
			logger.warn("Skip prepareModel for WorkflowExecution, button id is null or empty");
			return null;
		}
		logger.debug("prepareModel button id '" + buttonID + "'");

		// 1. find button
		ButtonModelM buttonModelM = EAFDAOFactory.getEAFDAO(entityID).loadButtonM(buttonID);

		buttonModelM = EAFDAOFactory.getEAFDAO(entityID).loadButtonM(buttonID);

		// A button id with no stored button fails the request instead of skipping it.
		if (buttonModelM == null) {
			throw new MissingEAFObjectException("Button id='" + buttonID + "' not found.");
		}

		logger.debug("isProcess_enable = " + buttonModelM.isProcess_enable());
		// A button whose process is disabled also leaves no holder.
		if (!buttonModelM.isProcess_enable()) {
			return null;
		}

		Object EAFDataBean = null;

		// 2. create process button config reader
		byte[] jsonData = getDatain(buttonModelM);
		// The config is built even when jsonData is null; the holder then carries it together with
		// a null data bean.
		ProcessButtonConfig buttonConfig = new ProcessButtonConfig(jsonData);
		buttonConfig.setButtonModelM(buttonModelM);

		// 3. convert if jsonData not null
		if (jsonData != null) {
			buttonConfig.convertToModel();

			// rebuild entity model to bean structure
			OneWebDataModelConverter dataModelConverter = new OneWebDataModelConverter();

			// change class name
			resolveBOName(buttonConfig.getADSideBO(), buttonID);
			// Both structures are renamed in place before the bean is built, e.g. "Order" becomes
			// "Order_btn42" for button "42".
			resolveBOName(buttonConfig.getPDSideBO(), buttonID);

			EAFDataBean = dataModelConverter.entityModelToBean(request, entityID, buttonConfig.getADSideBO(), entityData);
		}

		// 4. hold context config and context
		WorkflowExecutionHolder executionHolder = new WorkflowExecutionHolder();
		executionHolder.setCfgReader(buttonConfig);
		executionHolder.setEAFDataBean(EAFDataBean);
		executionHolder.setTaskID(taskID);
		executionHolder.setUserID(userName);

		// 5. build execution
		WorkflowExecution execution = COMMON_EXECUTION;

		String action = request.getParameter("action");
		logger.debug("action " + action);
		if ("saveEntity".equals(action)) {
			// check pre or pos action

			if (!StringUtils.isEmpty(buttonModelM.getButton_action_pre())
					&& !StringUtils.isEmpty(buttonModelM.getButton_action_post())) {
				// When both pre and post actions are set, the post action decides. For example,
				// post "saveDraftEntity" gives PRE_SAVE_ENTITY and post "closeForm" gives
				// POS_SAVE_ENTITY. "saveDraftEntity" does not contain "saveEntity", so it needs
				// its own check.
				if (buttonModelM.getButton_action_post().indexOf("saveEntity") != -1
						|| buttonModelM.getButton_action_post().indexOf("saveDraftEntity") != -1) {
					execution = PRE_SAVE_ENTITY;
				} else {
					execution = POS_SAVE_ENTITY;
				}
			} else {
				// Only a pre action gives POS_SAVE_ENTITY, only a post action gives
				// PRE_SAVE_ENTITY, and neither gives POS_SAVE_ENTITY.
				if (!StringUtils.isEmpty(buttonModelM.getButton_action_pre())) {
					execution = POS_SAVE_ENTITY;
				} else if (!StringUtils.isEmpty(buttonModelM.getButton_action_post())) {
					execution = PRE_SAVE_ENTITY;
				} else
					execution = POS_SAVE_ENTITY;
			}

		} else if ("cancelEntity".equals(action)) {
			execution = CANCEL_ENTITY;
		} else if ("deleteEntity".equals(action)) {

			if (!StringUtils.isEmpty(buttonModelM.getButton_action_pre())
					&& !StringUtils.isEmpty(buttonModelM.getButton_action_post())) {
				// Same rule as for saving, matched on "deleteEntity" in the post action.
				if (buttonModelM.getButton_action_post().indexOf("deleteEntity") != -1) {
					execution = PRE_DELETE_ENTITY;
				} else {
					execution = POS_DELETE_ENTITY;
				}
			} else {
				// Only pre gives POS_DELETE_ENTITY, only post gives PRE_DELETE_ENTITY, and neither
				// gives POS_DELETE_ENTITY.
				if (!StringUtils.isEmpty(buttonModelM.getButton_action_pre())) {
					execution = POS_DELETE_ENTITY;
				} else if (!StringUtils.isEmpty(buttonModelM.getButton_action_post())) {
					execution = PRE_DELETE_ENTITY;
				} else
					execution = POS_DELETE_ENTITY;
			}

		}

		// Exactly one strategy is registered here, and execute(WorkflowExecution) runs only that
		// one.
		executionHolder.addExecution(execution);
		logger.debug("add execution " + execution);

		// set context
		RequestContext.setAttribute(WorkflowExecutionHolder.class.getName(), executionHolder);

		// Returns null when the button has no config data, even though the holder was still
		// stored.
		return EAFDataBean;
	}

	/**
	 * nb : to avoid same variable/validation name in one jsp page, we append
	 * button id to source bo and target bo
	 * 
	 * @param boStructure
	 * @param buttonID
	 */
	private static void resolveBOName(BOStructure boStructure, String buttonID) {
		// Recurses only into children of type OBJECT, so other child types keep their names; a
		// null child map ends the walk.
		boStructure.setName(boStructure.getName() + "_btn" + buttonID);
		if (boStructure.getChilds() != null) {
			for (BOStructure child : boStructure.getChilds().values()) {
				if (BOTypes.OBJECT.equals(child.getType())) {
					resolveBOName(child, buttonID);
				}
			}
		}
	}

	/**
	 * execute workflow context with the given execution
	 * 
	 * @param execution
	 * @throws Exception
	 */
	public static void execute(WorkflowExecution execution) throws Exception {
		WorkflowExecutionHolder executionHolder = (WorkflowExecutionHolder) RequestContext
				.getAttribute(WorkflowExecutionHolder.class.getName());

		// The strategies inherit Object.equals, so a match means the very constant prepareModel
		// chose. A missing holder means prepareModel returned early.
		if (executionHolder == null || !executionHolder.getWorkflowExecutions().contains(execution)) {
			return;
		}

		execution.execute(executionHolder.getEAFDataBean(), executionHolder.getCfgReader(),
				executionHolder.getTaskID(), executionHolder.getUserID());

		// The strategy is removed only after a successful run, so it runs at most once per holder.
		// If it throws, it stays registered.
		executionHolder.getWorkflowExecutions().remove(execution);
	}

	// abstract

	/**
	 * execute workflow for the given data bean and button config
	 * 
	 * @param EAFDataBean
	 * @param buttonConfig
	 * @param taskID
	 * @param userName
	 * @throws Exception
	 */
	public abstract void execute(Object EAFDataBean, ProcessButtonConfig buttonConfig, String taskID, String userName)
			throws Exception;

	/**
	 * Maps the data bean onto the class found for the PD-side structure using the button's BO
	 * mappings, then runs the button's configured process action with that model.
	 */
	public static WorkflowExecution COMMON_EXECUTION = new WorkflowExecution() {
		@Override
		public void execute(Object EAFDataBean, ProcessButtonConfig buttonConfig, String taskID, String userName)
				throws Exception {
			// execute wflow
			// convert eaf data bean to bpm data bean
			logger.debug("EAFDataBean =" + new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(EAFDataBean));
			MappingProcessor mappingProcessor = new MappingProcessor();
			// A button with no config data reaches here with a null data bean; then no mapping
			// runs and the request model stays null.
			Object workFlowRequestModel = EAFDataBean == null ? null
					: mappingProcessor.map(EAFDataBean, EAFDataBean.getClass(), null,
							ClassGeneratorUtils.findClass(buttonConfig.getPDSideBO(), true), buttonConfig.getBoMappings());
			// The JSON strings are built before logger.debug is called, so Jackson serializes at
			// every log level, and a bean it cannot serialize throws here.
			logger.debug("workFlowRequestModel =" + new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(workFlowRequestModel));

			// call bpm
			WorkflowProcessAction.execute(buttonConfig.getButtonModelM().getProcess_action_id(),
					buttonConfig.getButtonModelM().getProcess_key(), taskID, workFlowRequestModel,
					buttonConfig.getBoMappings(), userName);
		}
	};

	/**
	 * Each strategy constant has the same body as COMMON_EXECUTION. Because each is a separate
	 * instance, execute(WorkflowExecution) fires only the strategy that prepareModel picked.
	 */
	public static WorkflowExecution PRE_SAVE_ENTITY = new WorkflowExecution() {

		@Override
		public void execute(Object EAFDataBean, ProcessButtonConfig buttonConfig, String taskID, String userName)
				throws Exception {
			COMMON_EXECUTION.execute(EAFDataBean, buttonConfig, taskID, userName);
		}
	};

	/**
	 * Also the fallback for saveEntity when the button has neither a pre nor a post action.
	 */
	public static WorkflowExecution POS_SAVE_ENTITY = new WorkflowExecution() {

		@Override
		public void execute(Object EAFDataBean, ProcessButtonConfig buttonConfig, String taskID, String userName)
				throws Exception {
			COMMON_EXECUTION.execute(EAFDataBean, buttonConfig, taskID, userName);
		}
	};

	/**
	 * Chosen for cancelEntity whatever the button's pre and post actions are.
	 */
	public static WorkflowExecution CANCEL_ENTITY = new WorkflowExecution() {

		@Override
		public void execute(Object EAFDataBean, ProcessButtonConfig buttonConfig, String taskID, String userName)
				throws Exception {
			COMMON_EXECUTION.execute(EAFDataBean, buttonConfig, taskID, userName);
		}
	};

	public static WorkflowExecution PRE_DELETE_ENTITY = new WorkflowExecution() {

		@Override
		public void execute(Object EAFDataBean, ProcessButtonConfig buttonConfig, String taskID, String userName)
				throws Exception {
			COMMON_EXECUTION.execute(EAFDataBean, buttonConfig, taskID, userName);
		}
	};

	/**
	 * Also the fallback for deleteEntity when the button has neither a pre nor a post action.
	 */
	public static WorkflowExecution POS_DELETE_ENTITY = new WorkflowExecution() {

		@Override
		public void execute(Object EAFDataBean, ProcessButtonConfig buttonConfig, String taskID, String userName)
				throws Exception {
			COMMON_EXECUTION.execute(EAFDataBean, buttonConfig, taskID, userName);
		}
	};

}
