/*
 * Submits a schedule request by choosing a JobInterface from the request's job type and returning
 * that implementation's response.
 */
package com.syvaza.rms.testOnApplication;

import com.syvaza.rms.model.SetReportRequestM;
import com.syvaza.rms.model.SetReportResponseM;
import com.syvaza.rms.transactionJob.serviceInterfacce.ClassObjectModel;
import com.syvaza.rms.transactionJob.serviceInterfacce.JobInterface;

import javax.ejb.EJBException;

import org.apache.log4j.Logger;

public class TestCreateSchedule {
 	private static final Logger logger = Logger.getLogger(TestCreateSchedule.class);
 	
 	public SetReportResponseM createSchedulerJob(SetReportRequestM setReportRequestM,String brokerageId) throws EJBException{
 		try {
 			String contentID = setReportRequestM.getReportID();
 			SetReportResponseM setReportResponseM = new SetReportResponseM();
 			// The job type string is resolved through ClassObjectModel.classInstance and cast; a
 			// wrong type or a null result throws and reaches the catch.
 			JobInterface jobInterface = (JobInterface) ClassObjectModel.classInstance(setReportRequestM.getJobType());
 			setReportResponseM = jobInterface.setReportRequest(setReportRequestM, brokerageId);
 			return setReportResponseM;
		} catch (Exception ce) {
			ce.printStackTrace();
			throw new javax.ejb.EJBException( ce);
		}
 	}
 	
}
