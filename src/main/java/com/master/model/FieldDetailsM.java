package com.master.model;

/**
 * Column data used by the control DAOs: the catalog data plus whether the column is a key of the
 * module.
 */
public class FieldDetailsM extends ColumnStructureM {

	/**
	 * False until set. The catalog fields come from ColumnStructureM.
	 */
	private boolean key;

	public boolean isKey() {
		return key;
	}

	public void setKey(boolean key) {
		this.key = key;
	}
}
