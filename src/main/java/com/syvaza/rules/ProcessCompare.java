package com.syvaza.rules;

import com.syvaza.feature.v2.FT024_AccessControl;

import java.math.BigDecimal;

/**
 * The value against the rule's value for the <, >, <=, >= and CONTAIN processors. Null on either
 * side counts as "", as in ProcessEqual.
 */
final class ProcessCompare {

	private ProcessCompare() {
	}

	static String text(Object val) {
		return val == null ? "" : val.toString();
	}

	/** Below, equal to or above zero as the value is below, equal to or above the rule's value: as numbers when both are numbers, else as text. */
	static int compare(RuleM ruleM, Object val) {
		String value = text(val);
		String strValue = text(ruleM.getValue());
		int result;
		try {
			// Numbers are trimmed and compared by value, so "1.0" equals "1.00" and " 5" is below
			// "10". Otherwise, for example when either side is "", the untrimmed text is compared
			// by character code, where "10" is below "9".
			result = new BigDecimal(value.trim()).compareTo(new BigDecimal(strValue.trim()));
		} catch (NumberFormatException notNumbers) {
			result = value.compareTo(strValue);
		}
		FT024_AccessControl.debug(value + " compared to " + strValue + " => " + result);
		return result;
	}
}
