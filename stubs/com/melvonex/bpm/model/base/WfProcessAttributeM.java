/*
 * Stand-in for a model bean of the in-process BPM workflow library: one attribute of a process
 * template (WF_PROCESS_ATTR with the ATTR_NAME of its WF_ATTR_TEMPLATE), built on the project's
 * WfProcessAttr, which holds the same row.
 */
package com.melvonex.bpm.model.base;

import com.master.model.WfProcessAttr;

import java.io.Serializable;

public class WfProcessAttributeM extends WfProcessAttr implements Serializable {

	public String getAttrName() {
		return getWfAttrTemplate().getAttrName();
	}

	public boolean isSearchConditionFlag() {
		return "Y".equalsIgnoreCase(getSearchCondFl());
	}

	public boolean isSearchKeyFlag() {
		return "Y".equalsIgnoreCase(getSearchKeyFl());
	}

	public boolean isDisplayFlag() {
		return "Y".equalsIgnoreCase(getDispFl());
	}
}
