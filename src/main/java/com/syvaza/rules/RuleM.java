/*
 * Holds one comparison row. It records which value to fetch (module, field and mf IDs), the
 * operator and expected value, the connector joining it to the preceding element, and the
 * delimiter that IN uses. Operator and Connector are non-static inner classes that parse operator
 * and connector text into the int codes that ProcessorFactory and ConditionExecute compare
 * against.
 */
package com.syvaza.rules;

import java.io.Serializable;

public class RuleM implements Serializable {

	//condition
	// (user1 and  role1.1 r) or  age>0 
	private String conditionGroupID;
	/**
	 * Taken from the SEQ column; ordering in the tree follows input order, not this value.
	 */
	private int seq;
	private String mfID;
	private String value;
	/**
	 * ConditionModelBuilder always sets String.class; it is read only when rendering.
	 */
	private Class clazz;
	private Operator operator;
	private Connector connector;  // 1-AND 2-OR
	/**
	 * Used by ProcessIn, where null or blank means the comma default.
	 */
	private String delimiter;
	/**
	 * Row position assigned by ConditionModelBuilder, counting from 1.
	 */
	private int systemSeq;
	//role,group,user=role1
	private String moduleID; 
	private String fieldID;

	public int getSystemSeq() {
		return systemSeq;
	}


	public void setSystemSeq(int systemSeq) {
		this.systemSeq = systemSeq;
	}


	public String getMfID() {
		return mfID;
	}


	public void setMfID(String mfID) {
		this.mfID = mfID;
	}


	public String getDelimiter() {
		return delimiter;
	}


	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}


	public interface DELEMITER {
		public static final String DEFAULT = ",";
	}


	public String getConditionGroupID() {
		return conditionGroupID;
	}


	public void setConditionGroupID(String conditionGroupID) {
		this.conditionGroupID = conditionGroupID;
	}


	public int getSeq() {
		return seq;
	}


	public void setSeq(int seq) {
		this.seq = seq;
	}


	public String getValue() {
		return value;
	}


	public void setValue(String value) {
		this.value = value;
	}


	public Class getClazz() {
		return clazz;
	}


	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}


	public Operator getOperator() {
		return operator;
	}


	public void setOperator(Operator operator) {
		this.operator = operator;
	}


	public Connector getConnector() {
		return connector;
	}

	public void setConnector(Connector connector) {
		this.connector = connector;
	}


	/**
	 * As an inner class, each Operator holds its enclosing RuleM, which is serialized along with
	 * it.
	 */
	public class Operator implements Serializable {
		public static final int EQUAL = 1;
		public static final int LTHAN = 2;
		public static final int MTHAN = 3;
		public static final int LTHANOREQUAL = 4;
		public static final int MTHANOREQUAL = 5;
		public static final int IN = 6;
		public static final int CONTAIN = 7;
		
		public static final int DEFAULT = EQUAL;

		private int type;

		/**
		 * Matching is exact and case sensitive after the blank check: blank gives EQUAL, "=" and
		 * "==" both give EQUAL, while "in" or " = " throws.
		 */
		public Operator(String type) throws ConditionConfigExeption {
			if (type == null || "".equals(type.trim())) {
				this.type = EQUAL;
			} else if (type.equals("=") || type.equals("==")) {
				this.type = EQUAL;
			} else if (type.equals("<")) {
				this.type = LTHAN;
			} else if (type.equals(">")) {
				this.type = MTHAN;
			} else if (type.equals("<=")) {
				this.type = LTHANOREQUAL;
			} else if (type.equals(">=")) {
				this.type = MTHANOREQUAL;
			} else if (type.equals("IN")) {
				this.type = IN;
			} else if (type.equals("CONTAIN")) {
				this.type = CONTAIN;
			} else {
				throw new ConditionConfigExeption("Invalid operator "
						+ type);
			}
		}

		public int getType() {
			return type;
		}

		/**
		 * No range check here; ProcessorFactory throws for codes it does not know.
		 */
		public void setType(int type) {
			this.type = type;
		}

	}
	
	public class Connector implements Serializable {
		public static final int AND = 1;
		public static final int OR = 2;
		public static final int DEFAULT = AND;

		private int type;

		/**
		 * Unlike Operator, unknown text such as "or" does not throw; the type stays 0, which
		 * ConditionExecute treats as neither AND nor OR, leaving the running result unchanged.
		 */
		public Connector(String type) {
			if (type == null || "".equals(type.trim())) {
				this.type = AND;
			} else if (type.equals("AND")) {
				this.type = AND;
			} else if (type.equals("OR")) {
				this.type = OR;
			}
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

	}


	public String getModuleID() {
		return moduleID;
	}


	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}


	public String getFieldID() {
		return fieldID;
	}


	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}
}
