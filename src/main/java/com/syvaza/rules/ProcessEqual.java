package com.syvaza.rules;

import com.syvaza.feature.v2.FT024_AccessControl;

/**
 * Matches when the value equals the rule's value as a String, with null on either side read as
 * empty text; a non-String value never matches.
 */
public class ProcessEqual implements Processor{

	@Override
	public boolean run(RuleM ruleM, Object val) {
		String strValue = ruleM.getValue();
		if(val == null){
			val ="";
		}
		if(strValue == null){
			strValue ="";
		}
		FT024_AccessControl.debug(val + " = "+ strValue +"=>"+strValue.equals(val));
		return strValue.equals(val);
	}

}
