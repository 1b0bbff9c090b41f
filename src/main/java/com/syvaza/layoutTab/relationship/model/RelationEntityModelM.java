/*
 * Mutable bean carrying an entity id, two parallel groups of id, table and field strings labelled
 * main and child, and a sequence and a level, all held as strings with plain getters and setters.
 */
package com.syvaza.layoutTab.relationship.model;

public class RelationEntityModelM {

	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null until its
	 * setter runs; setters store whatever they receive, null included.
	 */
	String entityId = "";
	
	String moduleMainId = "";
	String moduleTableMain = "";
	String moduleFieldMain = "";

	String moduleChildId = "";
	String moduleTableChild = "";
	String moduleFieldChild = "";
	
	/**
	 * Sequence and level are strings like the rest, so any numeric ordering has to be parsed by
	 * the caller.
	 */
	String moduleSeq = "";
	String moduleLevel = "";
	
	public String getEntityId() {
		return entityId;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public String getModuleChildId() {
		return moduleChildId;
	}
	public void setModuleChildId(String moduleChildId) {
		this.moduleChildId = moduleChildId;
	}
	public String getModuleFieldChild() {
		return moduleFieldChild;
	}
	public void setModuleFieldChild(String moduleFieldChild) {
		this.moduleFieldChild = moduleFieldChild;
	}
	public String getModuleMainId() {
		return moduleMainId;
	}
	public void setModuleMainId(String moduleMainId) {
		this.moduleMainId = moduleMainId;
	}
	public String getModuleFieldMain() {
		return moduleFieldMain;
	}
	public void setModuleFieldMain(String moduleFieldMain) {
		this.moduleFieldMain = moduleFieldMain;
	}
	public String getModuleTableChild() {
		return moduleTableChild;
	}
	public void setModuleTableChild(String moduleTableChild) {
		this.moduleTableChild = moduleTableChild;
	}
	public String getModuleTableMain() {
		return moduleTableMain;
	}
	public void setModuleTableMain(String moduleTableMain) {
		this.moduleTableMain = moduleTableMain;
	}
	public String getModuleLevel() {
		return moduleLevel;
	}
	public void setModuleLevel(String moduleLevel) {
		this.moduleLevel = moduleLevel;
	}
	public String getModuleSeq() {
		return moduleSeq;
	}
	public void setModuleSeq(String moduleSeq) {
		this.moduleSeq = moduleSeq;
	}
	
}
