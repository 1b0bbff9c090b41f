/*
 * Holds one column of the search table, used both as a header entry and as a row cell.
 * SearchEntityM sets the field definition, display name and alignment on both kinds, and sets the
 * formatted value only on cells. The HTML result and the three link fields are not set by
 * SearchEntityM.
 */
package com.talvibex.model.view;

import com.master.model.ModuleFieldM;

import java.io.Serializable;

public class SearchResultColM  implements Serializable,Cloneable{
	ModuleFieldM moduleFieldM;
	String displayFieldName;
	/**
	 * One of "center", the field's configured alignment, or "right" for a JMON property.
	 */
	String alignment;
	/**
	 * Cell text from the field implementation or MasterUtil; it stays null on header entries.
	 */
	String strSearchResult;
	String htmlSearchResult;
	
	String linkTD;
	String linkEditInline;
	String linkGoEntity;
	public String getDisplayFieldName() {
		return displayFieldName;
	}
	public void setDisplayFieldName(String displayFieldName) {
		this.displayFieldName = displayFieldName;
	}
	public ModuleFieldM getModuleFieldM() {
		return moduleFieldM;
	}
	public void setModuleFieldM(ModuleFieldM moduleFieldM) {
		this.moduleFieldM = moduleFieldM;
	}
	public String getAlignment() {
		return alignment;
	}
	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}
	public String getStrSearchResult() {
		return strSearchResult;
	}
	public void setStrSearchResult(String strSearchResult) {
		this.strSearchResult = strSearchResult;
	}
	public String getLinkTD() {
		return linkTD;
	}
	public void setLinkTD(String linkTD) {
		this.linkTD = linkTD;
	}
	public String getLinkEditInline() {
		return linkEditInline;
	}
	public void setLinkEditInline(String linkEditInline) {
		this.linkEditInline = linkEditInline;
	}
	public String getLinkGoEntity() {
		return linkGoEntity;
	}
	public void setLinkGoEntity(String linkGoEntity) {
		this.linkGoEntity = linkGoEntity;
	}
	public String getHtmlSearchResult() {
		return htmlSearchResult;
	}
	public void setHtmlSearchResult(String htmlSearchResult) {
		this.htmlSearchResult = htmlSearchResult;
	}
	
	
}
