package com.syvaza.rules;

/**
 * Placeholder processor that always returns false.
 */
public class ProcessContain implements Processor{

	@Override
	public boolean run(RuleM ruleM, Object val) {
		return false;
	}

}
