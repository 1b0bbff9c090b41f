package com.syvaza.rules;

import com.syvaza.feature.v2.FT024_AccessControl;

import java.util.Arrays;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Matches when the value equals one item of the rule's value split by its delimiter, defaulting to
 * a comma.
 */
public class ProcessIn implements Processor {
	private static final transient Logger logger = Logger
			.getLogger(ProcessIn.class);

	@Override
	public boolean run(RuleM ruleM, Object val) {
		//default delimiter
		if(ruleM.getDelimiter() == null || "".equals(ruleM.getDelimiter().trim())){
			// Written back onto the rule, so this RuleM keeps the comma afterwards.
			ruleM.setDelimiter(RuleM.DELEMITER.DEFAULT);
		}
		String strValue = ruleM.getValue();
		if(val == null){
			val ="";
		}
		if(strValue == null){
			strValue ="";
		}
		// The delimiter is quoted, so delimiters such as "|" or "." are matched literally.
		FT024_AccessControl.debug("val:" +Arrays.asList(strValue.split(Pattern.quote(ruleM.getDelimiter())))+ " contains "+val +" :"+Arrays.asList(strValue.split(Pattern.quote(ruleM.getDelimiter()))).contains(val) );
		if("".equals(val) && "".equals(strValue)){
			return true;
		}
		// Items are not trimmed: "a, b" splits into "a" and " b", so "b" does not match.
		return Arrays.asList(strValue.split(Pattern.quote(ruleM.getDelimiter()))).contains(val);
	}

}
