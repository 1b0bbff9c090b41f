/*
 * Returns the session's LOCALE attribute in Locale.toString form, such as en_US, for the client to
 * read.
 */
package manual.eaf.lang;

import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import java.util.Locale;

import org.apache.log4j.Logger;

public class GetLangServlet extends ManualHelper implements ManualInterface {
	
	private static final transient Logger logger = Logger.getLogger(GetLangServlet.class);
	
	public String processManual() {
		
		try {	
			logger.debug("<======GetLangServlet=====>");
			Locale locale = (Locale) request.getSession().getAttribute("LOCALE");
			logger.debug("locale=====>"+locale);
			// A missing LOCALE attribute makes locale null, so toString throws and the catch
			// returns "Fail".
			return locale.toString();
		} catch (Exception e) {
			logger.error("ERROR",e);
			return "Fail";
		}
	}

}
