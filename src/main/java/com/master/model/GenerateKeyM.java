/*
 * A bean holding one module field's key rule: the sequence to draw from, the padding length, and
 * the text placed before and after the value. The moduleID can only be written.
 */
package com.master.model;

import java.io.Serializable;

/**
 * Key generation rule of a module field: prefix + sequence value (padded to length) + postfix.
 */
public class GenerateKeyM implements Serializable {

	private String moduleID;
	private String fieldID;
	private String prefix;
	private String postfix;
	/**
	 * The width the sequence value is padded to. As a primitive it reads as 0 when unset.
	 */
	private int length;
	private String seqName;

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getFieldID() {
		return fieldID;
	}

	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getPostfix() {
		return postfix;
	}

	public void setPostfix(String postfix) {
		this.postfix = postfix;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getSeqName() {
		return seqName;
	}

	public void setSeqName(String seqName) {
		this.seqName = seqName;
	}
}
