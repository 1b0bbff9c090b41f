/*
 * Holds display style settings for one field: the width and alignment of the field itself, of its
 * search display and of its label, together with the mfID, process name and field ID they belong
 * to. It is a plain serializable holder with getters and setters only.
 */
package com.master.model;

import java.io.Serializable;

public class CustomStyleM  implements Serializable {
	private String mfID;
	private String processName;
	private String fieldID;
	/**
	 * The width fields are ints and stay 0 until set, while the alignment fields are strings and
	 * stay null until set.
	 */
	private int width;
	private String align;
	private int showSearchWidth;
	private String showSearchAlign;
	private int labelWidth;
	private String labelAlign;

	public String getMfID() {
		return mfID;
	}
	public void setMfID(String mfID) {
		this.mfID = mfID;
	}
	public String getProcessName() {
		return processName;
	}
	public void setProcessName(String processName) {
		this.processName = processName;
	}
	public String getFieldID() {
		return fieldID;
	}
	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public int getShowSearchWidth() {
		return showSearchWidth;
	}
	public void setShowSearchWidth(int showSearchWidth) {
		this.showSearchWidth = showSearchWidth;
	}
	public String getShowSearchAlign() {
		return showSearchAlign;
	}
	public void setShowSearchAlign(String showSearchAlign) {
		this.showSearchAlign = showSearchAlign;
	}
	public int getLabelWidth() {
		return labelWidth;
	}
	public void setLabelWidth(int labelWidth) {
		this.labelWidth = labelWidth;
	}
	public String getLabelAlign() {
		return labelAlign;
	}
	public void setLabelAlign(String labelAlign) {
		this.labelAlign = labelAlign;
	}

}
