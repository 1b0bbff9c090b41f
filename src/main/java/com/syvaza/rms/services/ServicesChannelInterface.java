/*
 * Declares a service channel contract: two overloads that feed an implementation untyped Object
 * arguments plus a content id, and two job entry points that may throw
 * ProcessReportManagerException.
 */
package com.syvaza.rms.services;

import com.syvaza.rms.dao.exception.ProcessReportManagerException;

public interface ServicesChannelInterface {
	public void initialParameterValue(Object serviceCommandM, Object serviceJobM, Object metabCacheDataM, Object objectM,Object applicationConfig,String contentID);
	public void initialParameterValue(Object serviceCommandM, String contentID) ;
	public void excuteJob(String serviceID) throws  ProcessReportManagerException;
	public void maintananceJob() throws  ProcessReportManagerException;
}
