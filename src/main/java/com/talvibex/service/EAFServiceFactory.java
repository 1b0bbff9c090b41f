/*
 * Gives static code access to four injected services. Each static getter fetches the
 * EAFServiceFactory bean from the application context held by ApplicationContextProvider and
 * returns one of its autowired fields. The getters work only once that context is available and
 * holds a bean of this class.
 */
package com.talvibex.service;

import com.talvibex.ApplicationContextProvider;
import com.talvibex.service.entity.OnewebCfgService;
import com.talvibex.service.file.FileUploadService;
import com.talvibex.service.user.UserDetailService;
import com.talvibex.service.workflow.WorkflowService;

import org.springframework.beans.factory.annotation.Autowired;

public class EAFServiceFactory {
	@Autowired 
	WorkflowService	workflowService;
	
	@Autowired 
	UserDetailService	userDetailService;
	
	@Autowired 
	OnewebCfgService onewebCfgService;
	
	@Autowired 
	FileUploadService fileUploadService;

	public static WorkflowService getWorkflowService(){
		// The bean is looked up again on every call rather than cached, so the getter returns
		// whatever the current context holds. getBean throws if the context has no single bean of
		// this type.
		EAFServiceFactory eafServiceFactory = ApplicationContextProvider.getApplicationContext().getBean(EAFServiceFactory.class);
		return eafServiceFactory.workflowService;
	}
	
	public static UserDetailService getUserDetailService(){
		EAFServiceFactory eafServiceFactory = ApplicationContextProvider.getApplicationContext().getBean(EAFServiceFactory.class);
		return eafServiceFactory.userDetailService;
	}
	
	public static OnewebCfgService getOnewebCfgService(){
		EAFServiceFactory eafServiceFactory = ApplicationContextProvider.getApplicationContext().getBean(EAFServiceFactory.class);
		return eafServiceFactory.onewebCfgService;
	}
	
	public static FileUploadService getFileUploadService(){
		EAFServiceFactory eafServiceFactory = ApplicationContextProvider.getApplicationContext().getBean(EAFServiceFactory.class);
		return eafServiceFactory.fileUploadService;
	}
	
}
