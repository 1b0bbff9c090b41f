/*
 * Holds the settings of one object event as plain mutable fields: identifiers for the object,
 * entity, event and action, a script action, flow identifiers with input and output byte arrays, a
 * process key, three boolean switches, names for before, success and error functions, and an
 * ordering number. Each field has one getter and one setter, with no validation.
 */
package com.talvibex.model;

import java.io.Serializable;

public class ObjEventM  implements Serializable{
	/**
	 * All fields are private and start as null, false or 0; no constructor is declared, so the
	 * implicit no-argument one creates every instance.
	 */
	private String objId;
	private String objType; 
	private String entityId;
	private String eventType;
	private String eventActionId;
	private String actionType;
	private String jsAction;
	private String mfdProjId;
	private String mfdFlowId;
	/**
	 * The byte arrays are stored and returned by reference, so changing a returned array also
	 * changes this object's data.
	 */
	private byte[] mfdDatain;
	private byte[] mfdDataout;
	private String processKey;
	/**
	 * Because these boolean fields carry an is prefix, their accessors are isAsync and setAsync,
	 * isBlockScreen and setBlockScreen, and so on, so bean tools see the properties as async,
	 * blockScreen and unBlockScreen.
	 */
	private boolean isAsync;
	private boolean isBlockScreen;
	private boolean isUnBlockScreen;
	private String successFunc;
	private String errorFunc;
	/**
	 * Stays 0 until set; nothing in this class compares or sorts by it.
	 */
	private int seq;
	private String beforeFunc;
	
	public String getObjId() {
		return objId;
	}
	public void setObjId(String objId) {
		this.objId = objId;
	}
	public String getObjType() {
		return objType;
	}
	public void setObjType(String objType) {
		this.objType = objType;
	}
	public String getEntityId() {
		return entityId;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	public String getEventActionId() {
		return eventActionId;
	}
	public void setEventActionId(String eventActionId) {
		this.eventActionId = eventActionId;
	}
	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public String getJsAction() {
		return jsAction;
	}
	public void setJsAction(String jsAction) {
		this.jsAction = jsAction;
	}
	public String getMfdProjId() {
		return mfdProjId;
	}
	public void setMfdProjId(String mfdProjId) {
		this.mfdProjId = mfdProjId;
	}
	public String getMfdFlowId() {
		return mfdFlowId;
	}
	public void setMfdFlowId(String mfdFlowId) {
		this.mfdFlowId = mfdFlowId;
	}
	public byte[] getMfdDatain() {
		return mfdDatain;
	}
	public void setMfdDatain(byte[] mfdDatain) {
		this.mfdDatain = mfdDatain;
	}
	public byte[] getMfdDataout() {
		return mfdDataout;
	}
	public void setMfdDataout(byte[] mfdDataout) {
		this.mfdDataout = mfdDataout;
	}
	public String getProcessKey() {
		return processKey;
	}
	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}
	public boolean isAsync() {
		return isAsync;
	}
	public void setAsync(boolean isAsync) {
		this.isAsync = isAsync;
	}
	public boolean isBlockScreen() {
		return isBlockScreen;
	}
	public void setBlockScreen(boolean isBlockScreen) {
		this.isBlockScreen = isBlockScreen;
	}
	public boolean isUnBlockScreen() {
		return isUnBlockScreen;
	}
	public void setUnBlockScreen(boolean isUnBlockScreen) {
		this.isUnBlockScreen = isUnBlockScreen;
	}
	public String getSuccessFunc() {
		return successFunc;
	}
	public void setSuccessFunc(String successFunc) {
		this.successFunc = successFunc;
	}
	public String getErrorFunc() {
		return errorFunc;
	}
	public void setErrorFunc(String errorFunc) {
		this.errorFunc = errorFunc;
	}
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public String getBeforeFunc() {
		return beforeFunc;
	}
	public void setBeforeFunc(String beforeFunc) {
		this.beforeFunc = beforeFunc;
	}
}
