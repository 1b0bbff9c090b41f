package com.syvaza.rms.model;

import java.io.Serializable;

/**
 * One output parameter of a batch (M_BATCH_OUTPUT) or transfer-file (M_TRANSFER_FILE_OUTPUT)
 * service. fieldDataType is the type name used to register and read the value.
 */
public class BatchOutputParamM implements Serializable {
	private String batchId;
	private String fieldName;
	/**
	 * This is a type name, not a java.sql.Types code. The code that registers and reads the value
	 * interprets it.
	 */
	private String fieldDataType;

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getFieldDataType() {
		return fieldDataType;
	}
	public void setFieldDataType(String fieldDataType) {
		this.fieldDataType = fieldDataType;
	}
}
