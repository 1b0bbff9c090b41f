package com.syvaza.rules;

/**
 * Operator <=: the value is below or equal to the rule's value (ProcessCompare).
 */
public class ProcessLThanOrEqual implements Processor {

	@Override
	public boolean run(RuleM ruleM, Object val) {
		return ProcessCompare.compare(ruleM, val) <= 0;
	}

}
