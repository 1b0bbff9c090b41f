/*
 * Declares runReport, which takes a service job, service info, a report server model and a raw
 * Map, returns a String and may throw any Exception.
 */
package com.syvaza.rms.dao.ejbcontainer;

import com.syvaza.rms.model.ReportServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;

import java.util.Map;

public interface ReportManagerDao {
	public String runReport(ServiceJobM svjm, ServicesInfoM smim, ReportServerM rsmi, Map senderObject) throws Exception;
}
