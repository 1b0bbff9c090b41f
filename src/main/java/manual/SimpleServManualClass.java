/*
 * Supplies a manual processor whose processManual always returns an empty string.
 */
package manual;

import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

public class SimpleServManualClass extends ManualHelper implements ManualInterface {
	public SimpleServManualClass()
	{
		
	}
	public String processManual() {
		return "";
	}

}
