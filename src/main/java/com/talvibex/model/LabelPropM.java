/*
 * Adds two string values, mfId and showData, to the state inherited from CommonModel; each
 * accessor pair reads or replaces one field.
 */
package com.talvibex.model;

import com.talvibex.model.view.CommonModel;

public class LabelPropM extends CommonModel {
	
	String mfId;
	String showData;
		
	public String getMfId() {
		return mfId;
	}

	public void setMfId(String mfId) {
		this.mfId = mfId;
	}

	public String getShowData() {
		return showData;
	}

	public void setShowData(String showData) {
		this.showData = showData;
	}
}
