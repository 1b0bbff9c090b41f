/*
 * Stand-in for a request bean of the in-process BPM workflow library: claim of a job for a user,
 * by job id or by the attribute values in the map (which may also carry USERID and USER_ROLE).
 */
package com.melvonex.bpm.model.request;

import java.util.HashMap;

public class WorkflowClaimRequest {

	private String jobId;
	private String userId;
	private String roleId;
	private HashMap wfParameterHm;

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public HashMap getWfParameterHm() {
		return wfParameterHm;
	}

	public void setWfParameterHm(HashMap wfParameterHm) {
		this.wfParameterHm = wfParameterHm;
	}

	@Override
	public String toString() {
		return "WorkflowClaimRequest[jobId=" + jobId + ", userId=" + userId + ", roleId=" + roleId + ", wfParameterHm=" + wfParameterHm + "]";
	}
}
