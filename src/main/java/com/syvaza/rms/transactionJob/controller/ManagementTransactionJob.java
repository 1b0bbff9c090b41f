/*
 * Asks the report management DAO from WEBDAOFactory for the status of the given job list and
 * returns the model it builds. A DAO exception is printed and null is returned, so callers must
 * handle a null result.
 */
package com.syvaza.rms.transactionJob.controller;

import com.syvaza.rms.dao.exception.ReportManagementDAOException;
import com.syvaza.rms.dao.webcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.webcontainer.report.ReportManagementDAO;
import com.syvaza.rms.transactionJob.controller.model.ServicesRequestStatusJobModel;

import java.util.Vector;

public class ManagementTransactionJob {

	public ServicesRequestStatusJobModel checkStatusJob(Vector jobList){
		
		ServicesRequestStatusJobModel serviceReq = null;
		ReportManagementDAO reportDao = WEBDAOFactory.getReportManagementDAO();
		
		try {
			serviceReq = reportDao.loadJobListByRequest(jobList);
		} catch (ReportManagementDAOException e) {
			e.printStackTrace();
		}
		
		return serviceReq;
	}
}
