/*
 * Stand-in for a model bean of the in-process BPM workflow library: one condition of a mapping
 * group (WF_PROCESS_MAPPING) that selects a process template for an entity by a field value.
 */
package com.melvonex.bpm.model.base;

import java.io.Serializable;

public class WfProcessMappingM implements Serializable {

	private final String ptid;
	private final String grpId;
	private final String entityId;
	private final String moduleId;
	private final String mfId;
	private final String attrValue;

	public WfProcessMappingM(String ptid, String grpId, String entityId, String moduleId, String mfId, String attrValue) {
		this.ptid = ptid;
		this.grpId = grpId;
		this.entityId = entityId;
		this.moduleId = moduleId;
		this.mfId = mfId;
		this.attrValue = attrValue;
	}

	public String getPtid() {
		return ptid;
	}

	public String getGrpId() {
		return grpId;
	}

	public String getEntityId() {
		return entityId;
	}

	public String getModuleId() {
		return moduleId;
	}

	public String getMfId() {
		return mfId;
	}

	public String getAttrValue() {
		return attrValue;
	}
}
