/*
 * Node of a condition tree. objectList holds RuleM and nested ConditionM entries in evaluation
 * order; ConditionModelBuilder fills it and ConditionExecute walks it. ruleMs and subConditionMs
 * are separate lists read only by toString_bak. toString renders the tree recursively as XML-like
 * text.
 */
package com.syvaza.rules;

import java.io.Serializable;
import java.util.Vector;

public class ConditionM implements Serializable {
	private String conditionGroupID;
	private Vector<RuleM> ruleMs;
	private Vector<ConditionM> subConditionMs;
	/**
	 * Mixed list of RuleM and ConditionM; order matters because connectors are folded left to
	 * right.
	 */
	private Vector<Object> objectList;

	public Vector<Object> getObjectList() {
		return objectList;
	}

	public void setObjectList(Vector<Object> objectList) {
		this.objectList = objectList;
	}

	/**
	 * All three lists start empty, so the getters return null only if a setter was given null.
	 */
	public ConditionM() {
		ruleMs = new Vector<RuleM>();
		subConditionMs = new Vector<ConditionM>();
		objectList = new Vector<Object>();

	}

	public String getConditionGroupID() {
		return conditionGroupID;
	}

	public void setConditionGroupID(String conditionGroupID) {
		this.conditionGroupID = conditionGroupID;
	}

	public Vector<RuleM> getRuleMs() {
		return ruleMs;
	}

	public void setRuleMs(Vector<RuleM> ruleMs) {
		this.ruleMs = ruleMs;
	}

	public Vector<ConditionM> getSubConditionMs() {
		return subConditionMs;
	}

	public void setSubConditionMs(Vector<ConditionM> subConditionMs) {
		this.subConditionMs = subConditionMs;
	}

	/**
	 * Writes every rule before any sub-condition, so it does not keep the interleaving that
	 * objectList records.
	 */
	String toString_bak(ConditionM conditionM) {
		String result = "";
		result += "<condition>";
		for (RuleM ruleM : conditionM.getRuleMs()) {
			result += "<rule>";
			result += "<connector>" + ruleM.getConnector().getType()
					+ "</connector>";
			result += "<operator>" + ruleM.getOperator().getType()
					+ "</operator>";
			result += "<value>" + ruleM.getValue() + "</value>";
			result += "<clazz>" + ruleM.getClazz().getName() + "</clazz>";
			result += "</rule>";
		}
		for (ConditionM conditionMTemp : conditionM.getSubConditionMs()) {
			result += toString_bak(conditionMTemp);
		}
		result += "</condition>";
		return result;
	}

	/**
	 * Values are concatenated without escaping; a rule with connector 1, field F, operator 1 and
	 * value x gives
	 * "<condition><rule><connector>1</connector><field>F</field><operator>1</operator><value>x</value>…</rule></condition>".
	 */
	String toString(ConditionM conditionM) {
		String result = "";
		result += "<condition>";
		for (Object object : conditionM.getObjectList()) {
			// Matches the exact class name, so entries of any other class, subclasses included,
			// are skipped.
			if (object.getClass().getName().equals(RuleM.class.getName())) {
				result += "<rule>";
				result += "<connector>"
						+ ((RuleM) object).getConnector().getType()
						+ "</connector>";
				result += "<field>" + (((RuleM) object).getMfID())
						+ "</field>";
				result += "<operator>"
						+ ((RuleM) object).getOperator().getType()
						+ "</operator>";
				result += "<value>" + (((RuleM) object).getValue())
						+ "</value>";
				result += "<clazz>" + (((RuleM) object).getClazz().getName())
						+ "</clazz>";
				result += "<delimiter>" + ((RuleM) object).getDelimiter()
						+ "</delimiter>";
				result += "</rule>";
			} else if (object.getClass().getName()
					.equals(ConditionM.class.getName())) {
				result += toString((ConditionM) object);
			}
		}
		result += "</condition>";
		return result;
	}

	@Override
	public String toString() {
		return toString(this);
	}

}
