/*
 * Serializable bean carrying the settings of the edit and delete buttons of one matrix column
 * header. It is read and written only through its getters and setters, and it checks no value.
 */
package com.talvibex.model.view;

import java.io.Serializable;

/**
 * Edit/delete buttons of one matrix column header, read by the page through
 * MatrixViewModuleM.getButtonHeaderDatas().
 */
public class MatrixButtonM implements Serializable {

	int sequence;
	String nameDiv;
	/**
	 * Left unset, this primitive stays false, while the String fields stay null.
	 */
	boolean showButton;
	String editAction;
	String deleteAction;

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getNameDiv() {
		return nameDiv;
	}

	public void setNameDiv(String nameDiv) {
		this.nameDiv = nameDiv;
	}

	public boolean isShowButton() {
		return showButton;
	}

	public void setShowButton(boolean showButton) {
		this.showButton = showButton;
	}

	public String getEditAction() {
		return editAction;
	}

	public void setEditAction(String editAction) {
		this.editAction = editAction;
	}

	public String getDeleteAction() {
		return deleteAction;
	}

	public void setDeleteAction(String deleteAction) {
		this.deleteAction = deleteAction;
	}
}
