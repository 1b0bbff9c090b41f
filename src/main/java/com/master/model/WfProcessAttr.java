/*
 * Plain bean for one workflow process attribute record: string identifiers, string-typed flags, a
 * display sequence and a linked WfAttrTemplate, all reached through getters and setters. Unlike
 * the other model classes shown, it does not implement Serializable.
 */
package com.master.model;

public class WfProcessAttr
{
	private String paId;
	private String ptId;
	private String attrId;
	private String entityId;
	private String moduleId;
	private String mfId;	
	/**
	 * The fields ending in Fl are stored as strings, not booleans; this class neither checks nor
	 * interprets their values.
	 */
	private String wqFl;
	private String searchCondFl;
	private String searchField;
	private String searchKeyFl;
	private String dispFl;
	/**
	 * Stays 0 until setDispSeq is called.
	 */
	private int dispSeq;
	/**
	 * Holds whatever reference setWfAttrTemplate receives, null until then; the getter returns
	 * that same object.
	 */
	private WfAttrTemplate wfAttrTemplate;


		
	public String getPaId()
	{
		return paId;
	}
	
	public void setPaId(String paId)
	{
		this.paId = paId;
	}
	
	public String getPtId()
	{
		return ptId;
	}

	public void setPtId(String ptId)
	{
		this.ptId = ptId;
	}
	
	public String getAttrId()
	{
		return attrId;
	}

	public void setAttrId(String attrId)
	{
		this.attrId = attrId;
	}
	
	public String getEntityId()
	{
		return entityId;
	}

	public void setEntityId(String entityId)
	{
		this.entityId = entityId;
	}
	
	public String getModuleId()
	{
		return moduleId;
	}

	public void setModuleId(String moduleId)
	{
		this.moduleId = moduleId;
	}
	
	public String getMfId()
	{
		return mfId;
	}

	public void setMfId(String mfId)
	{
		this.mfId = mfId;
	}
	
	public String getWqFl()
	{
		return wqFl;
	}

	public void setWqFl(String wqFl)
	{
		this.wqFl = wqFl;
	}
	
	public String getSearchCondFl()
	{
		return searchCondFl;
	}

	public void setSearchCondFl(String searchCondFl)
	{
		this.searchCondFl = searchCondFl;
	}
	
	public String getSearchField()
	{
		return searchField;
	}

	public void setSearchField(String searchField)
	{
		this.searchField = searchField;
	}
	
	public String getSearchKeyFl()
	{
		return searchKeyFl;
	}

	public void setSearchKeyFl(String searchKeyFl)
	{
		this.searchKeyFl = searchKeyFl;
	}
	
	public String getDispFl()
	{
		return dispFl;
	}

	public void setDispFl(String dispFl)
	{
		this.dispFl = dispFl;
	}
	
	public int getDispSeq()
	{
		return dispSeq;
	}

	public void setDispSeq(int dispSeq)
	{
		this.dispSeq = dispSeq;
	}

	public void setWfAttrTemplate(WfAttrTemplate wfAttrTemplate) {
		this.wfAttrTemplate = wfAttrTemplate;
	}

	public WfAttrTemplate getWfAttrTemplate() {
		return wfAttrTemplate;
	}
}
