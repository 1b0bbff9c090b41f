/*
 * Holds five string values, each null until set and stored as given; Serializable lets
 * ObjectCloner.deepCopy copy it.
 */
package com.master.model;

import java.io.Serializable;

/**
 * A workflow attribute template (WF_ATTR_TEMPLATE).
 */
public class WfAttrTemplate implements Serializable {

	private String attrId;
	private String attrName;
	private String attrDesc;
	private String dispCaption;
	/**
	 * Free text, not a boolean; any string, null included, is stored.
	 */
	private String internalFl;

	public String getAttrId() {
		return attrId;
	}

	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public void setAttrDesc(String attrDesc) {
		this.attrDesc = attrDesc;
	}

	public void setDispCaption(String dispCaption) {
		this.dispCaption = dispCaption;
	}

	public void setInternalFl(String internalFl) {
		this.internalFl = internalFl;
	}
}
