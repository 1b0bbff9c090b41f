package com.master.model;

import java.io.Serializable;

/**
 * One selectable checkbox value of a field; seq defaults to 0 and defaultChecked to false when
 * never set.
 */
public class CheckBoxValueM  implements Serializable {

	private String checkBoxID;
	private String mfID;
	private String value;
	private int seq;
	private String sourceTag;
	private boolean defaultChecked;
	private String showName;
	/**
	 * Named column that this value is bound to.
	 */
	private String bindColumn;

	public CheckBoxValueM() {
	}

	
	
	/**
	 * @return Returns the bindColumn.
	 */
	public String getBindColumn() {
		return this.bindColumn;
	}
	/**
	 * @param bindColumn The bindColumn to set.
	 */
	public void setBindColumn(String bindColumn) {
		this.bindColumn = bindColumn;
	}
	/**
	 * @return Returns the showName.
	 */
	public String getShowName() {
		return this.showName;
	}
	/**
	 * @param showName The showName to set.
	 */
	public void setShowName(String showName) {
		this.showName = showName;
	}
	/**
	 * @return Returns the seq.
	 */
	public int getSeq() {
		return this.seq;
	}
	/**
	 * @param seq The seq to set.
	 */
	public void setSeq(int seq) {
		this.seq = seq;
	}
	/**
	 * @return Returns the defaultChecked.
	 */
	public boolean isDefaultChecked() {
		return this.defaultChecked;
	}
	/**
	 * @param defaultChecked The defaultChecked to set.
	 */
	public void setDefaultChecked(boolean defaultChecked) {
		this.defaultChecked = defaultChecked;
	}
	
	/**
	 * @return Returns the mfID.
	 */
	public String getMfID() {
		return this.mfID;
	}
	/**
	 * @param mfID The mfID to set.
	 */
	public void setMfID(String mfID) {
		this.mfID = mfID;
	}	
	
	/**
	 * @return Returns the sourceTag.
	 */
	public String getSourceTag() {
		return this.sourceTag;
	}
	/**
	 * @param sourceTag The sourceTag to set.
	 */
	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}
	
	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return this.value;
	}
	/**
	 * @param value The value to set.
	 */
	public void setValue(String value) {
		this.value = value;
	}	

	/**
	 * @return Returns the checkBoxID.
	 */
	public String getCheckBoxID() {
		return this.checkBoxID;
	}
	/**
	 * @param checkBoxID The checkBoxID to set.
	 */
	public void setCheckBoxID(String checkBoxID) {
		this.checkBoxID = checkBoxID;
	}
	
	
}
