/*
 * Maps a rule's operator code to a new Processor for that operator.
 */
package com.syvaza.rules;

import com.syvaza.rules.RuleM.Operator;

public class ProcessorFactory {
	public static Processor getProcessor(RuleM ruleM)
			throws ConditionConfigExeption {
		// A fresh processor is returned on every call, so none is shared between rules.
		if (Operator.EQUAL == ruleM.getOperator().getType()) {
			return new ProcessEqual();
		} else if (Operator.LTHAN == ruleM.getOperator().getType()) {
			return new ProcessLThan();
		} else if (Operator.MTHAN == ruleM.getOperator().getType()) {
			return new ProcessMThan();
		} else if (Operator.LTHANOREQUAL == ruleM.getOperator().getType()) {
			return new ProcessLThanOrEqual();
		} else if (Operator.MTHANOREQUAL == ruleM.getOperator().getType()) {
			return new ProcessMThanOrEqual();
		} else if (Operator.IN == ruleM.getOperator().getType()) {
			return new ProcessIn();
		} else if (Operator.CONTAIN == ruleM.getOperator().getType()) {
			return new ProcessContain();
		}
		// Reached by codes outside 1 to 7, which can only come through Operator.setType, since the
		// Operator constructor rejects unknown text.
		throw new ConditionConfigExeption("Invalid operator "
				+ ruleM.getOperator().getType());
	}

}
