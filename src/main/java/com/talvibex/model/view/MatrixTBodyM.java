/*
 * Holds the body of one matrix table: its id, a list of MatrixPropM header columns, a list of
 * MatrixDataRowM rows, an int count and a button tag string. Both lists start empty and their
 * getters return the live lists, so callers build the body by adding to them.
 */
package com.talvibex.model.view;

import com.talvibex.model.MatrixPropM;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatrixTBodyM implements Serializable {
	
	String matrixID;
	List<MatrixPropM> headerColList = new ArrayList<MatrixPropM>();
	/**
	 * Primitive int, 0 until set; nothing here ties it to the size of matrixDataRows or
	 * headerColList.
	 */
	int showSearchRowKeyCount;
	List<MatrixDataRowM> matrixDataRows = new ArrayList<MatrixDataRowM>();
	String buttonMtxTag;
	
	
	
	public String getMatrixID() {
		return matrixID;
	}
	public void setMatrixID(String matrixID) {
		this.matrixID = matrixID;
	}
	public List<MatrixPropM> getHeaderColList() {
		return headerColList;
	}
	public void setHeaderColList(List<MatrixPropM> headerColList) {
		this.headerColList = headerColList;
	}
	public int getShowSearchRowKeyCount() {
		return showSearchRowKeyCount;
	}
	public void setShowSearchRowKeyCount(int showSearchRowKeyCount) {
		this.showSearchRowKeyCount = showSearchRowKeyCount;
	}
	public List<MatrixDataRowM> getMatrixDataRows() {
		return matrixDataRows;
	}
	/**
	 * Keeps the given list reference without copying, so later changes the caller makes to that
	 * list show up here.
	 */
	public void setMatrixDataRows(List<MatrixDataRowM> matrixDataRows) {
		this.matrixDataRows = matrixDataRows;
	}
	public String getButtonMtxTag() {
		return buttonMtxTag;
	}
	public void setButtonMtxTag(String buttonMtxTag) {
		this.buttonMtxTag = buttonMtxTag;
	}
	
	
}
