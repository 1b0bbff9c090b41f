package com.syvaza.rules;

/**
 * Operator >: the value is above the rule's value (ProcessCompare).
 */
public class ProcessMThan implements Processor {

	@Override
	public boolean run(RuleM ruleM, Object val) {
		return ProcessCompare.compare(ruleM, val) > 0;
	}

}
