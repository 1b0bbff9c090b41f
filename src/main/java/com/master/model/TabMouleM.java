/*
 * Serializable bean describing one tab placement within a module: identifiers for the tab, module,
 * next entity and next tab, a relation type, sequence, height and width, and eight boolean flags.
 * It holds no logic beyond getters, setters and a toString that prints every field.
 */
package com.master.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TabMouleM implements Serializable {
	private String  tabModuleID;    
	private String  moduleID;       
	private String  tabID;  
	private String  relationType; 	
	private int seq;                
	private int height;             
	private int width;              
	private boolean  moreChildFlag; 	
	private String  nextEntityID;   	
	private String  nextTabID; 	
	private boolean dirtyFlag;
	private boolean hideEditFlag;
	private boolean unSaveFlag;
	private boolean unEditInLine;
	private boolean unLoadFlag;
	private boolean excelFlag;	
	private boolean mutitabEntity;
	
			
	/**
	 * Leaves every field at its Java default: null strings, zero for seq, height and width, and
	 * false for all eight flags.
	 */
	public TabMouleM(){
	}
	
			
	public String getNextEntityID() {
		return nextEntityID;
	}
	public void setNextEntityID(String nextEntityID) {
		this.nextEntityID = nextEntityID;
	}
	public String getNextTabID() {
		return nextTabID;
	}
	public void setNextTabID(String nextTabID) {
		this.nextTabID = nextTabID;
	}
	/**
	 * moreChildFlag is a plain stored value; nothing in this class ties it to nextEntityID or
	 * nextTabID.
	 */
	public boolean isMoreChildFlag() {
		return moreChildFlag;
	}
	public void setMoreChildFlag(boolean moreChildFlag) {
		this.moreChildFlag = moreChildFlag;
	}
	
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public String getModuleID() {
		return moduleID;
	}
	/**
	 * The parameter is named lc_module_id but sets moduleID; callers pass the value by position,
	 * so the name has no effect on them.
	 */
	public void setModuleID(String lc_module_id) {
		this.moduleID = lc_module_id;
	}
	public String getRelationType() {
		return relationType;
	}
	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}

	public String getTabModuleID() {
		return tabModuleID;
	}
	public void setTabModuleID(String tabModuleID) {
		this.tabModuleID = tabModuleID;
	}
			
	public boolean isDirtyFlag() {
		return dirtyFlag;
	}
	public void setDirtyFlag(boolean dirtyFlag) {
		this.dirtyFlag = dirtyFlag;
	}
	
	public boolean isHideEditFlag() {
		return hideEditFlag;
	}
	public void setHideEditFlag(boolean hideEditFlag) {
		this.hideEditFlag = hideEditFlag;
	}
	public boolean isUnSaveFlag() {
		return unSaveFlag;
	}
	public void setUnSaveFlag(boolean unSaveFlag) {
		this.unSaveFlag = unSaveFlag;
	}
	public boolean isUnEditInLine() {
		return unEditInLine;
	}
	public void setUnEditInLine(boolean unEditInLine) {
		this.unEditInLine = unEditInLine;
	}
	public boolean isUnLoadFlag() {
		return unLoadFlag;
	}
	public void setUnLoadFlag(boolean unLoadFlag) {
		this.unLoadFlag = unLoadFlag;
	}
	
	public boolean isExcelFlag() {
		return excelFlag;
	}
	public void setExcelFlag(boolean excelFlag) {
		this.excelFlag = excelFlag;
	}
	
	public boolean isMutitabEntity() {
		return mutitabEntity;
	}
	public void setMutitabEntity(boolean mutitabEntity) {
		this.mutitabEntity = mutitabEntity;
	}

	public String getTabID() {
		return tabID;
	}
	public void setTabID(String tabID) {
		this.tabID = tabID;
	}
	

	/**
	 * Prints all seventeen fields in declaration order as name=value pairs in brackets after the
	 * class name, with null strings shown as null. A newly added field needs its own entry here to
	 * appear in the output.
	 */
	@Override
	public String toString() {
		return "TabMouleM [tabModuleID=" + tabModuleID + ", moduleID=" + moduleID + ", tabID=" + tabID
				+ ", relationType=" + relationType + ", seq=" + seq + ", height=" + height + ", width=" + width
				+ ", moreChildFlag=" + moreChildFlag + ", nextEntityID=" + nextEntityID + ", nextTabID=" + nextTabID
				+ ", dirtyFlag=" + dirtyFlag + ", hideEditFlag=" + hideEditFlag + ", unSaveFlag=" + unSaveFlag
				+ ", unEditInLine=" + unEditInLine + ", unLoadFlag=" + unLoadFlag + ", excelFlag=" + excelFlag
				+ ", mutitabEntity=" + mutitabEntity + "]";
	}
	
	
	
	
}
