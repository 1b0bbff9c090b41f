/*
 * Declares two service calls. One sends a report request with a type string and returns its
 * response; the other takes a registration request and returns a key response.
 */
package com.syvaza.rms.transactionJob.serviceInterfacce;

import com.syvaza.rms.model.GetRegistrationRequestM;
import com.syvaza.rms.model.GetRegistrationResponseM;
import com.syvaza.rms.model.SetReportRequestM;
import com.syvaza.rms.model.SetReportResponseM;

public interface JobInterface {
    public SetReportResponseM setReportRequest(SetReportRequestM setReportRequestM, String type);
    public GetRegistrationResponseM getRegistrationKey(GetRegistrationRequestM getRegistrationRequestM);
}
