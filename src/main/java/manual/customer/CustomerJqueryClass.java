/*
 * Supplies a manual processor that returns a fixed text string from processManual and does no
 * other work.
 */
package manual.customer;

import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

public class CustomerJqueryClass extends ManualHelper implements
		ManualInterface {

	public CustomerJqueryClass() {

	}

	public String processManual() {
		return "Result for CustomerJqueryClass";
	}
}
