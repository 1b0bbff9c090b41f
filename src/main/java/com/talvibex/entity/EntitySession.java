/*
 * Pairs an HTTP request with the entity ID read from its session. It resolves the entity form
 * handler lazily and uses its main module ID to reach that module's search-record vector.
 * currentEntity builds a fresh instance on every call. getVShowSearchRecord calls
 * ensureEntityFormHandlerInit first, so form is set before its module ID is read.
 */
package com.talvibex.entity;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;

import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class EntitySession {

	String entityID;
	HttpServletRequest request;
	
	EntityFormHandler form;
	
	
	public static EntitySession currentEntity(HttpServletRequest request) {
		String entityID = (String)request.getSession().getAttribute("entityID");
		return new EntitySession(entityID,request);
	}
	
	EntitySession(String entityID,HttpServletRequest request) {
		this.request=request;
		this.entityID=entityID;
	}

	public Vector<Map> getVShowSearchRecord(){
		
		ensureEntityFormHandlerInit();
		MasterFormHandler masterForm = EAFManualUtil.getModuleForm(request, form.getMainModuleID());
		Vector<Map> vShowSearchRecs = masterForm.getVShowSearchRecord();
		
		// A missing vector is replaced by an empty one stored back on the module form, so later
		// calls get that same instance.
		if(vShowSearchRecs==null){
			vShowSearchRecs = new Vector<Map>();
			masterForm.setVShowSearchRecord(vShowSearchRecs);
		}
		return vShowSearchRecs;
	}

	
	public void ensureEntityFormHandlerInit(){
		if(form==null){
			form = EAFManualUtil.getEntityForm(request);
		}
	}
}
