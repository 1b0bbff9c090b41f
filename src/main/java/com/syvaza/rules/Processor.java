/*
 * Contract for one operator: decide whether a value satisfies the given rule.
 */
package com.syvaza.rules;

public interface Processor {
	public boolean run(RuleM ruleM, Object val);

}
