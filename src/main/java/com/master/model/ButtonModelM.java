/*
 * Describes a button: its ID, module, name, type, value, authentication setting, actions, page
 * action, styling and image flag, plus process settings and raw input and output data. It holds no
 * behaviour; every member is a field with a getter and setter that store and return values as
 * given.
 */
package com.master.model;

import java.io.Serializable;

public class ButtonModelM  implements Serializable {
	/**
	 * The first nine fields start as null explicitly; the fields without initializers take the
	 * Java defaults, null for objects and false for booleans, so the result is the same.
	 */
	private String buttonId = null;
	private String moduleId = null;
	private String buttonName = null;
	private String buttonType = null;
	private String buttonValue = null;
	private String buttonAction = null;
	private String authen = null;
	private String action = null;
	private String pageAction = null;
	private String styleClass;
	private String sourceTag;
	/**
	 * The boolean accessors use the "is" form, so this one is read through isImgFlag and
	 * process_enable through isProcess_enable.
	 */
	private boolean imgFlag;
	
	/**
	 * The fields from here on use underscore names, and their accessors keep them, for example
	 * getButton_action_pre and setProcess_action_id.
	 */
	private String button_action_pre;
	private String button_action_post;
	private boolean process_enable;
	private String process_type;
	private String project_id;
	private String process_id;
	private String process_action_id;
	private String create_by;
	/**
	 * datain and dataout are stored and returned as the same array references, so changes to an
	 * array passed in or returned are seen through this object.
	 */
	private byte[] datain;
	private byte[] dataout;
	private String process_key;
	
	public String getStyleClass() {
		return styleClass;
	}
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getAuthen() {
		return authen;
	}
	public void setAuthen(String authen) {
		this.authen = authen;
	}
	public String getButtonAction() {
		return buttonAction;
	}
	public void setButtonAction(String buttonAction) {
		this.buttonAction = buttonAction;
	}
	public String getButtonId() {
		return buttonId;
	}
	public void setButtonId(String buttonId) {
		this.buttonId = buttonId;
	}
	public String getButtonName() {
		return buttonName;
	}
	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}
	public String getButtonType() {
		return buttonType;
	}
	public void setButtonType(String buttonType) {
		this.buttonType = buttonType;
	}
	public String getButtonValue() {
		return buttonValue;
	}
	public void setButtonValue(String buttonValue) {
		this.buttonValue = buttonValue;
	}
	public String getModuleId() {
		return moduleId;
	}
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	public String getPageAction() {
		return pageAction;
	}
	public void setPageAction(String pageAction) {
		this.pageAction = pageAction;
	}
	public String getSourceTag() {
		return sourceTag;
	}
	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}
	public boolean isImgFlag() {
		return imgFlag;
	}
	public void setImgFlag(boolean imgFlag) {
		this.imgFlag = imgFlag;
	}
	public String getButton_action_pre() {
		return button_action_pre;
	}
	public void setButton_action_pre(String button_action_pre) {
		this.button_action_pre = button_action_pre;
	}
	public String getButton_action_post() {
		return button_action_post;
	}
	public void setButton_action_post(String button_action_post) {
		this.button_action_post = button_action_post;
	}
	public boolean isProcess_enable() {
		return process_enable;
	}
	public void setProcess_enable(boolean process_enable) {
		this.process_enable = process_enable;
	}
	public String getProcess_type() {
		return process_type;
	}
	public void setProcess_type(String process_type) {
		this.process_type = process_type;
	}
	public String getProject_id() {
		return project_id;
	}
	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}
	public String getProcess_id() {
		return process_id;
	}
	public void setProcess_id(String process_id) {
		this.process_id = process_id;
	}
	public String getProcess_action_id() {
		return process_action_id;
	}
	public void setProcess_action_id(String process_action_id) {
		this.process_action_id = process_action_id;
	}
	public String getCreate_by() {
		return create_by;
	}
	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}
	public byte[] getDatain() {
		return datain;
	}
	public void setDatain(byte[] datain) {
		this.datain = datain;
	}
	public byte[] getDataout() {
		return dataout;
	}
	public void setDataout(byte[] dataout) {
		this.dataout = dataout;
	}
	public String getProcess_key() {
		return process_key;
	}
	public void setProcess_key(String process_key) {
		this.process_key = process_key;
	}
	
	
}
