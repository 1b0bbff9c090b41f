/*
 * Throws a RuntimeException carrying errMsg when o is null, an empty String as StringUtils judges
 * it, an empty Map or an empty Collection; other objects pass. errMsgParams are applied with
 * String.format first, even when the check passes.
 */
package com.master.util;

import com.talvibex.utils.StringUtils;

import java.util.Collection;
import java.util.Map;

public class Checker {

	public static void ifNullOrEmpty(Object o, String errMsg, Object... errMsgParams) throws Exception {
		
		if(errMsgParams != null && errMsgParams.length>0) {
			errMsg = String.format(errMsg, errMsgParams);
		}
		
		if(o == null) {
			throw new RuntimeException(errMsg);
		}
		
		if(o instanceof String && StringUtils.isEmpty((String)o)) {
			throw new RuntimeException(errMsg);
		}
		
		if(o instanceof Map && ((Map<?,?>)o).isEmpty() ) {
			throw new RuntimeException(errMsg);
		}
		
		if(o instanceof Collection<?> && ((Collection<?>)o).isEmpty()) {
			throw new RuntimeException(errMsg);
		}
		
	}
}
