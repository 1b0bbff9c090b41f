package com.syvaza.rules;

/**
 * Operator <: the value is below the rule's value (ProcessCompare).
 */
public class ProcessLThan implements Processor {

	@Override
	public boolean run(RuleM ruleM, Object val) {
		return ProcessCompare.compare(ruleM, val) < 0;
	}

}
