/*
 * Declares the workflow queries for an entity: its actions as list values, its activity templates,
 * attribute templates keyed by string, and a process's attributes. It also declares two paged job
 * searches. The outputs of getWfProcessAttr and getAttrTemplateInternal have the same types as the
 * inputs of selectJobFromAtId.
 */
package com.master.dao.util;

import com.master.model.DynaListValueM;
import com.master.model.WfActivityTemplateM;
import com.master.model.WfAttrTemplate;
import com.master.model.WfProcessAttr;

import java.util.HashMap;
import java.util.Vector;

public interface MasterWorkflowDAO {
	
	public Vector<DynaListValueM> selectAction(String entityId) throws Exception;
	
	public Vector<WfActivityTemplateM> getEntityActivityMap(String entityId) throws Exception;
	
	public HashMap<String, WfAttrTemplate> getAttrTemplateInternal();
	
	public Vector<WfProcessAttr> getWfProcessAttr(String processId);
	
	public HashMap selectJobFromAtId(String accessMap,Vector<WfProcessAttr> vWfProcessAttr,
			HashMap<String, WfAttrTemplate> htAttrTemplate,int curentPage,int pageSize) throws Exception;
	
	public HashMap selectJobFromRole(String accessMap, int curentPage, int pageSize) throws Exception;
}
