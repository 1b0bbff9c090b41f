/*
 * Stand-in for the in-process BPM workflow library (the process engine API that works on the
 * workflow database of the given connection). It does the work directly on the WF_* tables:
 *   WF_ACTIVITY_TEMPLATE (ATID, PTID, ROLE_ID, ACTIVITY_NAME)   activities of a process template
 *   WF_ROLE (ROLE_ID, ROLE_NAME)                                 role allowed to act on an activity
 *   WF_ACTIVITY_LINK (FROM_ATID, TO_ATID, ACTION, LINK_DESC)     actions; FROM_ATID null = start,
 *                                                                TO_ATID null = end of the process
 *   WF_PROCESS_ATTR / WF_ATTR_TEMPLATE                           process attributes; SEARCH_FIELD is
 *                                                                the ATTR_ID of an internal template
 *                                                                (INTERNAL_FL 'Y') whose ATTR_NAME is
 *                                                                the WF_INSTANT column of the value
 *   WF_INSTANT (JOB_ID, PTID, PROCESS_STATE, UPDATE_DATE, FIELD_nn) one row per job
 *   WF_WORK_QUEUE (JOB_ID, ATID, NEW_STATE_BY, CLAIM_BY)         the activity a job waits in
 *   WF_PROCESS_MAPPING (PTID, GRP_ID, ENTITY_ID, MODULE_ID, MF_ID, ATTR_VALUE)
 *                                                                field values choosing a template
 *   WF_HISTORY (JOB_ID, ATID, ACTION, ACTION_BY, ACTION_DATE)    the steps of a job
 * Result codes: "00" success, "90" database error, "99" any other failure (description says why).
 * A user acts on an activity only if it has no role or one of the user's roles (USER_ROLE, comma
 * separated) is its ROLE_ID or ROLE_NAME, and only if no other user claimed the job.
 */
package com.melvonex.bpm.api.process;

import com.master.model.DynaListValueM;
import com.master.model.WfAttrTemplate;
import com.melvonex.bpm.model.base.WfProcessAttributeM;
import com.melvonex.bpm.model.base.WfProcessMappingM;
import com.melvonex.bpm.model.base.WfWorkQueueM;
import com.melvonex.bpm.model.request.ProcessTemplateRequest;
import com.melvonex.bpm.model.request.SearchWqRequest;
import com.melvonex.bpm.model.request.TemplateAttributeRequest;
import com.melvonex.bpm.model.request.WfActivityLinkRequest;
import com.melvonex.bpm.model.request.WfHistoryRequest;
import com.melvonex.bpm.model.request.WorkflowClaimRequest;
import com.melvonex.bpm.model.response.ProcessTemplateResponse;
import com.melvonex.bpm.model.response.SearchWqResponse;
import com.melvonex.bpm.model.response.TemplateAttributeResponse;
import com.melvonex.bpm.model.response.WfActivityLinkResponse;
import com.melvonex.bpm.model.response.WfHistoryResponse;
import com.melvonex.bpm.model.response.WorkflowResponse;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.function.BiFunction;

import org.apache.log4j.Logger;

public class WorkflowProcess {

	private static final Logger logger = Logger.getLogger(WorkflowProcess.class);

	private static final String SUCCESS = "00";
	private static final String DB_ERROR = "90";
	private static final String OTHER_ERROR = "99";

	private final Connection conn;

	public WorkflowProcess(Connection conn) {
		this.conn = conn;
	}

	private interface Work<T> {
		T run() throws Exception;
	}

	public WorkflowResponse startFlowByMap(HashMap params) {
		return execute("startFlowByMap", () -> start(params), WorkflowResponse::new);
	}

	/** Starts one job per map, all or none; the description lists the job ids. */
	public WorkflowResponse startFlowByMapList(ArrayList paramsList) {
		return execute("startFlowByMapList", () -> each(paramsList, true), WorkflowResponse::new);
	}

	public WorkflowResponse completeJobByMap(HashMap params) {
		return execute("completeJobByMap", () -> complete(params), WorkflowResponse::new);
	}

	/** Completes one job per map, all or none. */
	public WorkflowResponse completeJobByMapList(ArrayList paramsList) {
		return execute("completeJobByMapList", () -> each(paramsList, false), WorkflowResponse::new);
	}

	/** Jobs of the process (PTID) waiting in an activity the user may act on. */
	public SearchWqResponse searchWorkQueue(SearchWqRequest request) {
		return execute("searchWorkQueue", () -> search(request, true), (code, desc) -> new SearchWqResponse(code, desc, null));
	}

	/** Jobs of the process (PTID) in any state. */
	public SearchWqResponse searchWorkflowInstant(SearchWqRequest request) {
		return execute("searchWorkflowInstant", () -> search(request, false), (code, desc) -> new SearchWqResponse(code, desc, null));
	}

	/** Spelled as the library's callers call it. */
	public WorkflowResponse cliam(WorkflowClaimRequest request) {
		return execute("cliam", () -> claim(request), WorkflowResponse::new);
	}

	public TemplateAttributeResponse getProcessAttributeByPtid(TemplateAttributeRequest request) {
		return execute("getProcessAttributeByPtid", () -> new TemplateAttributeResponse(SUCCESS, "", loadAttributes(request.getPtid())),
				(code, desc) -> new TemplateAttributeResponse(code, desc, null));
	}

	/** The mapping groups of the entity, one Vector of WfProcessMappingM per PTID and GRP_ID. */
	public ProcessTemplateResponse getProcessTemplate(ProcessTemplateRequest request) {
		return execute("getProcessTemplate", () -> {
			Vector<Vector<WfProcessMappingM>> groups = new Vector<Vector<WfProcessMappingM>>();
			String lastGroup = null;
			for (Map<String, Object> row : query("SELECT PTID, GRP_ID, ENTITY_ID, MODULE_ID, MF_ID, ATTR_VALUE FROM WF_PROCESS_MAPPING"
					+ " WHERE ENTITY_ID = ? ORDER BY PTID, GRP_ID", request.getEntityId())) {
				String group = str(row, "PTID") + "|" + str(row, "GRP_ID");
				if (!group.equals(lastGroup)) {
					groups.add(new Vector<WfProcessMappingM>());
					lastGroup = group;
				}
				groups.lastElement().add(new WfProcessMappingM(str(row, "PTID"), str(row, "GRP_ID"), str(row, "ENTITY_ID"),
						str(row, "MODULE_ID"), str(row, "MF_ID"), str(row, "ATTR_VALUE")));
			}
			return new ProcessTemplateResponse(SUCCESS, "", groups);
		}, (code, desc) -> new ProcessTemplateResponse(code, desc, null));
	}

	/** Actions open to the job in its current activity. */
	public WfActivityLinkResponse getNextAction(WfActivityLinkRequest request) {
		return execute("getNextAction", () -> new WfActivityLinkResponse(SUCCESS, "", actions(query("SELECT L.ACTION, L.LINK_DESC"
				+ " FROM WF_ACTIVITY_LINK L, WF_WORK_QUEUE WQ WHERE L.FROM_ATID = WQ.ATID AND WQ.JOB_ID = ?", request.getJobId()))),
				(code, desc) -> new WfActivityLinkResponse(code, desc, null));
	}

	/** Actions that start a job of the process. */
	public WfActivityLinkResponse getStartAction(WfActivityLinkRequest request) {
		return execute("getStartAction", () -> new WfActivityLinkResponse(SUCCESS, "", actions(startLinks(request.getPtid()))),
				(code, desc) -> new WfActivityLinkResponse(code, desc, null));
	}

	public WfHistoryResponse getWfHistory(WfHistoryRequest request) {
		return execute("getWfHistory", () -> new WfHistoryResponse(SUCCESS, "", new Vector<Map<String, Object>>(query(
				"SELECT ATID, ACTION, ACTION_BY, ACTION_DATE FROM WF_HISTORY WHERE JOB_ID = ? ORDER BY ACTION_DATE", request.getJobId()))),
				(code, desc) -> new WfHistoryResponse(code, desc, null));
	}

	// the work

	private WorkflowResponse start(Map params) throws SQLException {
		String ptid = str(params, "PTID");
		String action = str(params, "ACTION");
		String user = str(params, "USERID");
		Map<String, Object> link = chooseLink(startLinks(ptid), action);
		if (link == null) {
			return new WorkflowResponse(OTHER_ERROR, "no start action '" + action + "' in process " + ptid);
		}
		String jobId = UUID.randomUUID().toString();
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("JOB_ID", jobId);
		values.put("PTID", ptid);
		values.put("PROCESS_STATE", link.get("ACTIVITY_NAME"));
		values.put("UPDATE_DATE", new Timestamp(System.currentTimeMillis()));
		values.putAll(slotValues(ptid, params));
		update("INSERT INTO WF_INSTANT (" + String.join(", ", values.keySet()) + ") VALUES ("
				+ String.join(", ", Collections.nCopies(values.size(), "?")) + ")", values.values().toArray());
		update("INSERT INTO WF_WORK_QUEUE (JOB_ID, ATID, NEW_STATE_BY) VALUES (?, ?, ?)", jobId, link.get("TO_ATID"), user);
		history(jobId, link.get("TO_ATID"), link.get("ACTION"), user);
		return new WorkflowResponse(SUCCESS, jobId);
	}

	private WorkflowResponse complete(Map params) throws SQLException {
		String jobId = str(params, "JOB_ID");
		String user = str(params, "USERID");
		Map<String, Object> current = queueEntry(jobId);
		String denied = current == null ? "job " + jobId + " is not in the work queue" : deny(current, user, str(params, "USER_ROLE"));
		if (denied != null) {
			return new WorkflowResponse(OTHER_ERROR, denied);
		}
		String action = str(params, "ACTION");
		Map<String, Object> link = chooseLink(query("SELECT L.ACTION, L.TO_ATID, T.ACTIVITY_NAME FROM WF_ACTIVITY_LINK L"
				+ " LEFT JOIN WF_ACTIVITY_TEMPLATE T ON T.ATID = L.TO_ATID WHERE L.FROM_ATID = ?", current.get("ATID")), action);
		if (link == null) {
			return new WorkflowResponse(OTHER_ERROR, "no action '" + action + "' from activity " + current.get("ATID"));
		}
		Object next = link.get("TO_ATID");
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("PROCESS_STATE", next == null ? "COMPLETED" : link.get("ACTIVITY_NAME"));
		values.put("UPDATE_DATE", new Timestamp(System.currentTimeMillis()));
		values.putAll(slotValues(str(current, "PTID"), params));
		List<Object> args = new ArrayList<Object>(values.values());
		args.add(jobId);
		update("UPDATE WF_INSTANT SET " + String.join(" = ?, ", values.keySet()) + " = ? WHERE JOB_ID = ?", args.toArray());
		update("DELETE FROM WF_WORK_QUEUE WHERE JOB_ID = ?", jobId);
		if (next != null) {
			update("INSERT INTO WF_WORK_QUEUE (JOB_ID, ATID, NEW_STATE_BY) VALUES (?, ?, ?)", jobId, next, user);
		}
		history(jobId, next, link.get("ACTION"), user);
		return new WorkflowResponse(SUCCESS, jobId);
	}

	private WorkflowResponse each(List<Map> paramsList, boolean start) throws SQLException {
		List<String> jobIds = new ArrayList<String>();
		for (Map params : paramsList) {
			WorkflowResponse response = start ? start(params) : complete(params);
			if (!SUCCESS.equals(response.getResultCode())) {
				return response;
			}
			jobIds.add(response.getResultDesc());
		}
		return new WorkflowResponse(SUCCESS, String.join(",", jobIds));
	}

	private WorkflowResponse claim(WorkflowClaimRequest request) throws SQLException {
		Map params = request.getWfParameterHm() != null ? request.getWfParameterHm() : new HashMap();
		String user = request.getUserId() != null ? request.getUserId() : str(params, "USERID");
		String roles = request.getRoleId() != null ? request.getRoleId() : str(params, "USER_ROLE");
		String jobId = isEmpty(request.getJobId()) ? findJob(params) : request.getJobId();
		if (jobId == null) {
			return new WorkflowResponse(OTHER_ERROR, "no single job found for " + params);
		}
		Map<String, Object> current = queueEntry(jobId);
		String denied = current == null ? "job " + jobId + " is not in the work queue" : deny(current, user, roles);
		if (denied != null) {
			return new WorkflowResponse(OTHER_ERROR, denied);
		}
		update("UPDATE WF_WORK_QUEUE SET CLAIM_BY = ? WHERE JOB_ID = ?", user, jobId);
		history(jobId, current.get("ATID"), "CLAIM", user);
		return new WorkflowResponse(SUCCESS, jobId);
	}

	/** The job of the process (PTID) in the work queue whose attribute values are those given. */
	private String findJob(Map params) throws SQLException {
		StringBuilder sql = new StringBuilder("SELECT WI.JOB_ID FROM WF_INSTANT WI, WF_WORK_QUEUE WQ WHERE WQ.JOB_ID = WI.JOB_ID AND WI.PTID = ?");
		List<Object> args = new ArrayList<Object>();
		args.add(str(params, "PTID"));
		for (Map.Entry<String, Object> slot : slotValues(str(params, "PTID"), params).entrySet()) {
			if (!isEmpty(slot.getValue())) {
				sql.append(" AND WI.").append(slot.getKey()).append(" = ?");
				args.add(slot.getValue());
			}
		}
		if (args.size() == 1) {
			return null;
		}
		List<Map<String, Object>> rows = query(sql.toString(), args.toArray());
		return rows.size() == 1 ? str(rows.get(0), "JOB_ID") : null;
	}

	private SearchWqResponse search(SearchWqRequest request, boolean queueOnly) throws SQLException {
		Map params = request.getWfParameterHm() != null ? request.getWfParameterHm() : new HashMap();
		String ptid = str(params, "PTID");
		Vector<WfProcessAttributeM> attributes = loadAttributes(ptid);
		Map<String, String> slots = slotColumns(attributes);
		StringBuilder sql = new StringBuilder("SELECT WI.* FROM WF_INSTANT WI");
		List<Object> args = new ArrayList<Object>();
		if (queueOnly) {
			sql.append(" JOIN WF_WORK_QUEUE WQ ON WQ.JOB_ID = WI.JOB_ID JOIN WF_ACTIVITY_TEMPLATE WAT ON WAT.ATID = WQ.ATID")
					.append(" LEFT JOIN WF_ROLE WR ON WR.ROLE_ID = WAT.ROLE_ID");
		}
		sql.append(" WHERE WI.PTID = ?");
		args.add(ptid);
		for (WfProcessAttributeM attribute : attributes) {
			Object value = params.get(attribute.getAttrName());
			if (attribute.isSearchConditionFlag() && slots.containsKey(attribute.getAttrName()) && !isEmpty(value)) {
				sql.append(" AND WI.").append(slots.get(attribute.getAttrName())).append(" = ?");
				args.add(value);
			}
		}
		if (queueOnly) {
			sql.append(" AND (WQ.CLAIM_BY IS NULL OR WQ.CLAIM_BY = ?) AND (WAT.ROLE_ID IS NULL");
			args.add(str(params, "USERID"));
			List<String> roles = roles(str(params, "USER_ROLE"));
			if (!roles.isEmpty()) {
				String in = String.join(", ", Collections.nCopies(roles.size(), "?"));
				sql.append(" OR WAT.ROLE_ID IN (").append(in).append(") OR WR.ROLE_NAME IN (").append(in).append(")");
				args.addAll(roles);
				args.addAll(roles);
			}
			sql.append(")");
		}
		sql.append(" ORDER BY WI.JOB_ID");
		List<Map<String, Object>> rows = query(sql.toString(), args.toArray());
		int perPage = request.getVolumePerPage() > 0 ? request.getVolumePerPage() : rows.size();
		int from = Math.max(request.getPage() - 1, 0) * perPage;
		ArrayList<WfWorkQueueM> result = new ArrayList<WfWorkQueueM>();
		for (Map<String, Object> row : rows.subList(Math.min(from, rows.size()), Math.min(from + perPage, rows.size()))) {
			WfWorkQueueM workQueueM = new WfWorkQueueM();
			workQueueM.setJobId(str(row, "JOB_ID"));
			workQueueM.setPtid(str(row, "PTID"));
			workQueueM.setProcessState(str(row, "PROCESS_STATE"));
			HashMap attrValues = new HashMap();
			for (Map.Entry<String, String> slot : slots.entrySet()) {
				attrValues.put(slot.getKey(), str(row, slot.getValue()));
			}
			workQueueM.setWqAttrHm(attrValues);
			result.add(workQueueM);
		}
		return new SearchWqResponse(SUCCESS, rows.size() + " found", result);
	}

	// helpers

	private <T extends WorkflowResponse> T execute(String name, Work<T> work, BiFunction<String, String, T> failure) {
		Boolean autoCommit = null;
		try {
			autoCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			T response = work.run();
			if (SUCCESS.equals(response.getResultCode())) {
				conn.commit();
			} else {
				logger.warn(name + ": " + response.getResultCode() + ":" + response.getResultDesc());
				conn.rollback();
			}
			return response;
		} catch (Exception e) {
			logger.error(name, e);
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.error(name + " rollback", ex);
			}
			return e instanceof SQLException ? failure.apply(DB_ERROR, "database error: " + e.getMessage()) : failure.apply(OTHER_ERROR, e.toString());
		} finally {
			try {
				if (autoCommit != null) {
					conn.setAutoCommit(autoCommit);
				}
			} catch (SQLException e) {
				logger.error(name, e);
			}
		}
	}

	private Vector<WfProcessAttributeM> loadAttributes(String ptid) throws SQLException {
		Vector<WfProcessAttributeM> result = new Vector<WfProcessAttributeM>();
		for (Map<String, Object> row : query("SELECT PA.*, WAT.ATTR_NAME FROM WF_PROCESS_ATTR PA, WF_ATTR_TEMPLATE WAT"
				+ " WHERE PA.ATTR_ID = WAT.ATTR_ID AND PA.PTID = ? ORDER BY PA.DISP_SEQ", ptid)) {
			WfProcessAttributeM attribute = new WfProcessAttributeM();
			attribute.setPaId(str(row, "PA_ID"));
			attribute.setPtId(str(row, "PTID"));
			attribute.setAttrId(str(row, "ATTR_ID"));
			attribute.setEntityId(str(row, "ENTITY_ID"));
			attribute.setModuleId(str(row, "MODULE_ID"));
			attribute.setMfId(str(row, "MF_ID"));
			attribute.setWqFl(str(row, "WQ_FL"));
			attribute.setSearchCondFl(str(row, "SEARCH_COND_FL"));
			attribute.setSearchField(str(row, "SEARCH_FIELD"));
			attribute.setSearchKeyFl(str(row, "SEARCH_KEY_FL"));
			attribute.setDispFl(str(row, "DISP_FL"));
			attribute.setDispSeq(row.get("DISP_SEQ") == null ? 0 : Integer.parseInt(str(row, "DISP_SEQ")));
			WfAttrTemplate template = new WfAttrTemplate();
			template.setAttrId(str(row, "ATTR_ID"));
			template.setAttrName(str(row, "ATTR_NAME"));
			attribute.setWfAttrTemplate(template);
			result.add(attribute);
		}
		return result;
	}

	/** Attribute name to the WF_INSTANT column that stores its value. */
	private Map<String, String> slotColumns(List<WfProcessAttributeM> attributes) throws SQLException {
		Map<String, String> internal = new HashMap<String, String>();
		for (Map<String, Object> row : query("SELECT ATTR_ID, ATTR_NAME FROM WF_ATTR_TEMPLATE WHERE INTERNAL_FL = 'Y'")) {
			internal.put(str(row, "ATTR_ID"), str(row, "ATTR_NAME"));
		}
		Map<String, String> slots = new LinkedHashMap<String, String>();
		for (WfProcessAttributeM attribute : attributes) {
			String column = internal.get(attribute.getSearchField());
			if (column != null && column.matches("[A-Za-z][A-Za-z0-9_]*")) {
				slots.put(attribute.getAttrName(), column.toUpperCase());
			}
		}
		return slots;
	}

	/** WF_INSTANT column to value, for the process attributes present in params. */
	private Map<String, Object> slotValues(String ptid, Map params) throws SQLException {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, String> slot : slotColumns(loadAttributes(ptid)).entrySet()) {
			if (params.containsKey(slot.getKey())) {
				values.put(slot.getValue(), params.get(slot.getKey()));
			}
		}
		return values;
	}

	private List<Map<String, Object>> startLinks(String ptid) throws SQLException {
		return query("SELECT L.ACTION, L.LINK_DESC, L.TO_ATID, T.ACTIVITY_NAME FROM WF_ACTIVITY_LINK L, WF_ACTIVITY_TEMPLATE T"
				+ " WHERE L.TO_ATID = T.ATID AND L.FROM_ATID IS NULL AND T.PTID = ?", ptid);
	}

	/** The link of the action; without a matching one, the only link when no action (or START) is asked. */
	private static Map<String, Object> chooseLink(List<Map<String, Object>> links, String action) {
		for (Map<String, Object> link : links) {
			if (action != null && action.equals(str(link, "ACTION"))) {
				return link;
			}
		}
		return links.size() == 1 && (isEmpty(action) || "START".equals(action)) ? links.get(0) : null;
	}

	private Map<String, Object> queueEntry(String jobId) throws SQLException {
		List<Map<String, Object>> rows = query("SELECT WQ.ATID, WQ.CLAIM_BY, WAT.PTID, WAT.ROLE_ID, WR.ROLE_NAME FROM WF_WORK_QUEUE WQ"
				+ " JOIN WF_ACTIVITY_TEMPLATE WAT ON WAT.ATID = WQ.ATID LEFT JOIN WF_ROLE WR ON WR.ROLE_ID = WAT.ROLE_ID WHERE WQ.JOB_ID = ?", jobId);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Why the user may not act on the job's current activity, or null if he may. */
	private static String deny(Map<String, Object> current, String user, String userRoles) {
		if (isEmpty(user)) {
			return "no user";
		}
		String claimBy = str(current, "CLAIM_BY");
		if (claimBy != null && !claimBy.equals(user)) {
			return "job is claimed by " + claimBy;
		}
		List<String> roles = roles(userRoles);
		String roleId = str(current, "ROLE_ID");
		if (roleId != null && !roles.contains(roleId) && !roles.contains(str(current, "ROLE_NAME"))) {
			return "user " + user + " has no role for activity " + current.get("ATID");
		}
		return null;
	}

	private void history(String jobId, Object atid, Object action, String user) throws SQLException {
		update("INSERT INTO WF_HISTORY (JOB_ID, ATID, ACTION, ACTION_BY, ACTION_DATE) VALUES (?, ?, ?, ?, ?)", jobId, atid, action, user,
				new Timestamp(System.currentTimeMillis()));
	}

	private static Vector<DynaListValueM> actions(List<Map<String, Object>> links) {
		Vector<DynaListValueM> result = new Vector<DynaListValueM>();
		for (Map<String, Object> link : links) {
			DynaListValueM action = new DynaListValueM();
			action.setValue(str(link, "ACTION"));
			action.setShowValue(str(link, "LINK_DESC"));
			result.add(action);
		}
		return result;
	}

	private static List<String> roles(String userRoles) {
		List<String> roles = new ArrayList<String>();
		if (userRoles != null) {
			for (String role : Arrays.asList(userRoles.split(","))) {
				if (!role.trim().isEmpty()) {
					roles.add(role.trim());
				}
			}
		}
		return roles;
	}

	/** Rows with the column labels in upper case. */
	private List<Map<String, Object>> query(String sql, Object... args) throws SQLException {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					row.put(meta.getColumnLabel(i).toUpperCase(), rs.getObject(i));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	private int update(String sql, Object... args) throws SQLException {
		try (PreparedStatement ps = prepare(sql, args)) {
			return ps.executeUpdate();
		}
	}

	private PreparedStatement prepare(String sql, Object... args) throws SQLException {
		logger.debug(sql + " " + Arrays.asList(args));
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			if (args[i] == null) {
				ps.setNull(i + 1, java.sql.Types.NULL);
			} else {
				ps.setObject(i + 1, args[i]);
			}
		}
		return ps;
	}

	private static String str(Map map, String key) {
		Object value = map.get(key);
		return value == null ? null : value.toString();
	}

	private static boolean isEmpty(Object value) {
		return value == null || value.toString().isEmpty();
	}
}
