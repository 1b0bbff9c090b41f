/*
 * Groups the settings for one matrix: three MatrixPropM configurations for column keys, row keys
 * and data, two integer counts, a Vector held as GROUPS, and HashMaps for rows and columns. Every
 * accessor stores or returns the reference itself, so a caller who changes a returned map or
 * vector changes this object.
 */
package com.talvibex.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

public class MatrixFieldM  implements Serializable{
	MatrixPropM colKeyCfgs;
	MatrixPropM rowKeyCfgs;
	MatrixPropM dataKeyCfgs;
	int showSearchRowKeyCount;
	int showSearchDataCount;
	/**
	 * Raw collections leave element types unchecked, and serializing this object succeeds only if
	 * their contents are serializable too.
	 */
	Vector GROUPS;
	HashMap rowMap;
	HashMap colMap;
		
	public MatrixPropM getColKeyCfgs() {
		return colKeyCfgs;
	}
	
	public void setColKeyCfgs(MatrixPropM colKeyCfgs) {
		this.colKeyCfgs = colKeyCfgs;
	}
	
	public MatrixPropM getRowKeyCfgs() {
		return rowKeyCfgs;
	}
	
	public void setRowKeyCfgs(MatrixPropM rowKeyCfgs) {
		this.rowKeyCfgs = rowKeyCfgs;
	}
	
	public MatrixPropM getDataKeyCfgs() {
		return dataKeyCfgs;
	}
	
	public void setDataKeyCfgs(MatrixPropM dataKeyCfgs) {
		this.dataKeyCfgs = dataKeyCfgs;
	}
	
	public int getShowSearchRowKeyCount() {
		return showSearchRowKeyCount;
	}
	
	public void setShowSearchRowKeyCount(int showSearchRowKeyCount) {
		this.showSearchRowKeyCount = showSearchRowKeyCount;
	}
	
	public int getShowSearchDataCount() {
		return showSearchDataCount;
	}
	
	public void setShowSearchDataCount(int showSearchDataCount) {
		this.showSearchDataCount = showSearchDataCount;
	}

	public Vector getGROUPS() {
		return GROUPS;
	}

	public void setGROUPS(Vector gROUPS) {
		GROUPS = gROUPS;
	}

	public HashMap getRowMap() {
		return rowMap;
	}

	public void setRowMap(HashMap rowMap) {
		this.rowMap = rowMap;
	}

	public HashMap getColMap() {
		return colMap;
	}

	public void setColMap(HashMap colMap) {
		this.colMap = colMap;
	}
}
