/*
 * Sets the session locale from the localLang parameter, stored under LOCALE where GetLangServlet
 * reads it back.
 */
package manual.eaf.lang;

import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class SwitchLangServlet extends ManualHelper implements ManualInterface {
	
	private static final transient Logger logger = Logger.getLogger(SwitchLangServlet.class);
	
	public String processManual() {
		
		try {
			String localLang=request.getParameter("localLang");
			// "en_US" gives language en and country US, and any token after the second is ignored;
			// a null parameter or one with no underscore throws, so the method returns "Fail".
			StringTokenizer strToken = new StringTokenizer(localLang,"_");  
			Locale locale=new Locale(strToken.nextToken(),strToken.nextToken());
			request.getSession().setAttribute("LOCALE",locale);
			
		} catch (Exception e) {
			logger.error("ERROR",e);
			return "Fail";
		}
		logger.debug("Sucess");
		return "Success";
	}

}
