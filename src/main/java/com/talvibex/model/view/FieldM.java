/*
 * Pairs a ModuleFieldM with a label string and an HTML tag string, and inherits Serializable and
 * Cloneable from CommonModel; all three fields start null and change only through their setters.
 */
package com.talvibex.model.view;

import com.master.model.ModuleFieldM;

public class FieldM extends CommonModel {
	ModuleFieldM moduleFieldM;
	String label;
	String htmlTag;
	
	
	
	public ModuleFieldM getModuleFieldM() {
		return moduleFieldM;
	}
	public void setModuleFieldM(ModuleFieldM moduleFieldM) {
		this.moduleFieldM = moduleFieldM;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getHtmlTag() {
		return htmlTag;
	}
	public void setHtmlTag(String htmlTag) {
		this.htmlTag = htmlTag;
	}
	
}
