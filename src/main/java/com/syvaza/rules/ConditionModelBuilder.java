/*
 * Turns an ordered list of rule rows, each a map keyed by the column-name constants, into a
 * ConditionM tree. buildModel keeps a stack of open conditions with the root at the bottom. Each
 * '(' in a row's BRACKET pushes a new child before that row's RuleM goes onto the top condition,
 * and each ')' in BRACKET_2 pops one level afterwards. Config errors such as a blank operator, a
 * blank connector after the first row, stray bracket characters or unbalanced brackets print a
 * ConditionConfigExeption stack trace and return null. Exceptions from parsing are logged and
 * rethrown instead.
 */
package com.syvaza.rules;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * นำ rules ไปจัดเป็น object
 * 
 */
public class ConditionModelBuilder {
	private static final transient Logger logger = Logger
			.getLogger(ConditionModelBuilder.class);
	
	/**
	 * Keys looked up in each row map.
	 */
	public static final String CONDITION_GROUP_ID="CONDITION_GROUP_ID";
	public static final String CONNECTOR="CONNECTOR";
	public static final String BRACKET="BRACKET";
	public static final String OPERATOR="OPERATOR";
	public static final String MF_ID="MF_ID";
	public static final String MF_VALUE="MF_VALUE";
	public static final String DELIMITER="DELIMITER";
	public static final String BRACKET_2="BRACKET_2";
	public static final String SEQ="SEQ";
	public static final String MODULE_ID="MODULE_ID";
	public static final String FIELD_ID="FIELD_ID";
	/**
	 * <pre>
	 * Builds a tree of conditions from rule rows; BRACKET opens a
	 * sub-condition, BRACKET_2 closes it.
	 *
	 * model
	 * ConditionM(ruleG)
	 *   -> RuleM(ruleX1)
	 *   -> ConditionM(group1)
	 *        -> RuleM(ruleY)
	 *        -> RuleM(ruleY1)
	 *   -> RuleM(ruleX2)
	 * </pre>
	 */
	public ConditionM buildModel(Vector<HashMap<String,String>> rows) throws Exception {
		ConditionM returnConditionM = new ConditionM();
		// The end time is logged only on success; every early return skips printEnd.
		WorkingTimeTracker workingTimeTracker = new WorkingTimeTracker();
		workingTimeTracker.printStart(this, "buildModel");
		int bracketCount = 0;
		int bracket_2Count = 0;
		try {
			//---start-- group A
			//	ruleX
			//---start- group B
			//		ruleY
			//	ruleY1
			//---end-- group B
			// ruleA1
			//---end-- group A
			Vector<ConditionM> parrentConditionList = new Vector<ConditionM>();
			// The root stays at index 0, so lastElement is always the condition that receives the
			// next element.
			parrentConditionList.add(returnConditionM);
			int elementNumber = 0;
			for (HashMap<String,String> row : rows) {
				elementNumber++;
				// The empty branch is the accept path; a missing or blank operator stops the
				// build.
				if (row.get(OPERATOR) != null
						&& !"".equals(row.get(OPERATOR).trim())) {
				} else {
					new ConditionConfigExeption("<OPERATOR is null> : " + row)
							.printStackTrace();
					return null;
				}

				// only the first row may omit the connector
				if ((row.get(CONNECTOR) != null
						&& !"".equals(row.get(CONNECTOR).trim()))
						|| elementNumber <= 1) {
					
				} else {
					new ConditionConfigExeption("<CONNECTOR is null> : " + row)
							.printStackTrace();
					return null;

				}
				// Trimmed, so outer spaces are ignored; inner spaces are skipped per character
				// below.
				String bracket = row.get(BRACKET) != null ? row.get(BRACKET)
						.trim() : "";
				String bracket_2 = row.get(BRACKET_2) != null ? row.get(
						BRACKET_2).trim() : "";
				if (!"".equals(bracket)) {
					//check "("
					for (int i = 0; i < bracket.toCharArray().length; i++) {
						char charI = bracket.charAt(i);
						if (!"".equals(String.valueOf(charI).trim())) {
							if ("".equals(charI)) {
							} else if (FULL_BRACKET.indexOf(charI) == -1) {
								new ConditionConfigExeption(
										"BRACKET: must be a set of '(' ")
										.printStackTrace();
								return null;
							}
							bracketCount++;
							ConditionM conditionM = new ConditionM();
							parrentConditionList.lastElement()
									.getObjectList().add(conditionM);
							parrentConditionList.add(conditionM);
						}
					}
				}
				RuleM ruleM = new RuleM();
				ruleM.setConditionGroupID(row.get(CONDITION_GROUP_ID));
				ruleM.setClazz(String.class);
				// Operator and Connector are inner classes and need an enclosing RuleM, which a
				// throwaway instance supplies. An unknown operator throws here and reaches the
				// catch block rather than returning null.
				ruleM.setConnector((new RuleM()).new Connector(row.get(CONNECTOR)));
				ruleM.setOperator((new RuleM()).new Operator(row.get(OPERATOR)));
				// Parsed through BigDecimal, so "10" and "10.0" both give 10 and any fraction is
				// truncated; a missing or non-numeric SEQ throws.
				ruleM.setSeq(new BigDecimal(row.get(SEQ)).intValue());
				ruleM.setMfID(row.get(MF_ID));
				ruleM.setValue(row.get(MF_VALUE));
				ruleM.setDelimiter(row.get(DELIMITER));
				ruleM.setModuleID(row.get(MODULE_ID));
				ruleM.setFieldID(row.get(FIELD_ID));
				// 1-based position of the row in the input, independent of SEQ.
				ruleM.setSystemSeq(elementNumber);
				// The rule is added after its row's openings and before its closings, so "(" and
				// ")" on one row wrap only that rule. Rows X with "(", Y with ")" and then Z give
				// root[cond[X, Y], Z].
				parrentConditionList.lastElement().getObjectList().add(ruleM);

				if (!"".equals(bracket_2)) {
					for (int i = 0; i < bracket_2.toCharArray().length; i++) {
						char charI = bracket_2.charAt(i);
						if (!"".equals(String.valueOf(charI).trim())) {
							if ("".equals(charI)) {
							} else if (FULL_BRACKET_2.indexOf(charI) == -1) {
								new ConditionConfigExeption(
										"BRACKET_2: must be a set of ')' ")
										.printStackTrace();
								return null;

							}
							// The root is never popped; a ')' with no open group is rejected.
							if (parrentConditionList.size() > 1) {
								// Each ')' closes the innermost open condition.
								parrentConditionList
										.remove(parrentConditionList.size()
												- 1);
							} else {
								new ConditionConfigExeption(
										"error on token \")\", invalid Expression")
										.printStackTrace();
								logger.debug(returnConditionM);
								return null;
							}
							bracket_2Count++;

						}
					}
				}

			}// end loop

			// Openings left on the stack after the last row mean an unclosed group, so the build
			// fails.
			if (bracketCount > bracket_2Count) {
				new ConditionConfigExeption(
						"error on token \"(\", invalid Expression")
						.printStackTrace();
				logger.debug(returnConditionM);
				return null;
			} else if (bracketCount < bracket_2Count) {
				new ConditionConfigExeption(
						"error on token \")\", invalid Expression")
						.printStackTrace();
				logger.debug(returnConditionM);
				return null;
			}
		} catch (Exception e) {
			logger.error("buildModel", e);
			throw e;
		}
		workingTimeTracker.printEnd(this, "buildModel");
		return returnConditionM;
	}

	/**
	 * These serve only as the sets of allowed characters for indexOf; the repeat count plays no
	 * part.
	 */
	public String FULL_BRACKET = "(((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((";
	public String FULL_BRACKET_2 = ")))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))";

	public static void main(String[] args) {
		logger.debug(new BigDecimal("10").intValue());
	}
}
