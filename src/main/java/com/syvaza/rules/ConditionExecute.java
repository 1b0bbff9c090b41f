/*
 * Evaluates a ConditionM tree to one boolean for a given entity and request. isTrue walks the
 * condition's object list in order. For each RuleM it gets a Processor from ProcessorFactory and
 * runs it against a value fetched through ValueEAF.getSession using the rule's module, field and
 * mf IDs, folding results left to right with that rule's connector. A nested ConditionM is
 * evaluated recursively and joined by the connector of the first rule that findFirstConnector
 * reaches inside it. The entity ID and request are set at construction and shared by every
 * recursive call.
 */
package com.syvaza.rules;

import com.syvaza.feature.v2.FT024_AccessControl;
import com.syvaza.rules.RuleM.Connector;
import com.syvaza.rules.j2ee.ValueEAF;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ConditionExecute {
	private static final transient Logger logger = Logger
			.getLogger(ConditionExecute.class);

	/**
	 * Hidden so that callers must supply an entity ID and a request.
	 */
	private ConditionExecute() {
	}

	public ConditionExecute(String entityID, HttpServletRequest request) {
		this.entityID = entityID;
		this.request = request;
	}

	public boolean isTrue(ConditionM conditionM) throws Exception {
		boolean result = true;
		try {
			ValueEAF valueEAF = new ValueEAF(entityID, request);
			int objSeq = 0;
			for (Object object : conditionM.getObjectList()) {
				objSeq++;
				if (object.getClass().getName().equals(RuleM.class.getName())) {
					Processor processor = ProcessorFactory
							.getProcessor((RuleM) object);

					// The first element sets the result outright, so its own connector is not
					// consulted.
					if (objSeq == 1) {
						result = processor
								.run((RuleM) object, valueEAF.getSession(
										((RuleM) object).getModuleID(),
										((RuleM) object).getFieldID(),
										((RuleM) object).getMfID()));
						FT024_AccessControl.debug("First result " + result);

					} else {
						if (((RuleM) object).getConnector().getType() == Connector.AND) {
							// Because && short-circuits, once the result is false this rule's
							// processor and getSession are not called.
							result = result
									&& processor
											.run((RuleM) object, valueEAF
													.getSession(
															((RuleM) object)
																	.getModuleID(),
															((RuleM) object)
																	.getFieldID(),
															((RuleM) object)
																	.getMfID()));
							FT024_AccessControl.debug("AND result " + result);
						} else if (((RuleM) object).getConnector().getType() == Connector.OR) {
							// With ||, a result that is already true skips this rule entirely; a
							// connector type that is neither AND nor OR leaves the result
							// unchanged.
							result = result
									|| processor.run((RuleM) object, valueEAF
											.getSession(((RuleM) object)
													.getModuleID(),
													((RuleM) object)
															.getFieldID(),
													((RuleM) object).getMfID()));
							FT024_AccessControl.debug("OR result " + result);
						}
					}

				} else if (object.getClass().getName()
						.equals(ConditionM.class.getName())) { // ConditionM
					int connector = findFirstConnector((ConditionM) object);
					// A sub-condition in first position is evaluated here and then again below,
					// combined with this result by its connector.
					if (objSeq == 1) {
						result = isTrue((ConditionM) object);
					}
					if (connector == Connector.AND) {
						result = result && isTrue((ConditionM) object);
					} else if (connector == Connector.OR) {
						result = result || isTrue((ConditionM) object);
					}

				}

			}
			return result;
		} catch (Exception e) {
			// Logged at debug level only and rethrown as is, so the caller still sees the original
			// exception.
			logger.debug("", e);
			throw e;
		}
	}

	/**
	 * Looks only at the first element: a rule yields its connector type, anything else is treated
	 * as a ConditionM and searched the same way. An empty list yields -1, which matches neither
	 * AND nor OR.
	 */
	int findFirstConnector(ConditionM conditionM) {
		for (Object o : conditionM.getObjectList()) {
			if (o.getClass().getName().equals(RuleM.class.getName())) {
				return ((RuleM) o).getConnector().getType();
			} else {
				return findFirstConnector((ConditionM) o);
			}

		}
		return -1;
	}

	private String entityID;
	private HttpServletRequest request;
}
