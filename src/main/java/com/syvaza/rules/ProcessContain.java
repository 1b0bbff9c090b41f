package com.syvaza.rules;

/**
 * Operator CONTAIN: the value, as text, contains the rule's value.
 */
public class ProcessContain implements Processor{

	@Override
	public boolean run(RuleM ruleM, Object val) {
		return ProcessCompare.text(val).contains(ProcessCompare.text(ruleM.getValue()));
	}

}
