/*
 * Serializable holder for one user's name, system, role vector, report and scheduler authorization
 * vectors, and a scheduler flag. There is no constructor, so all the vectors start as null until
 * their setters are called. The vectors are raw, so this class does not fix their element type.
 */
package com.syvaza.ibs.model.user;

import java.io.Serializable;
import java.util.Vector;

public class UserM implements Serializable
{
	private String userName;
	private String system;
	private Vector roleV;
	private Vector authenReportV;
	private Vector authenSchedulerV;
	private boolean isSCH_SYS;
	
	public Vector getRoleV()
	{
		return roleV;
	}
	public void setRoleV(Vector roleV)
	{
		this.roleV = roleV;
	}
	public String getSystem()
	{
		return system;
	}
	public void setSystem(String system)
	{
		this.system = system;
	}
	public String getUserName()
	{
		return userName;
	}
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	public Vector getAuthenReportV()
	{
		return authenReportV;
	}
	public void setAuthenReportV(Vector authenReportV)
	{
		this.authenReportV = authenReportV;
	}
	public Vector getAuthenSchedulerV()
	{
		return authenSchedulerV;
	}
	public void setAuthenSchedulerV(Vector authenSchedulerV)
	{
		this.authenSchedulerV = authenSchedulerV;
	}
	public boolean isSCH_SYS()
	{
		return isSCH_SYS;
	}
	public void setSCH_SYS(boolean isSCH_SYS)
	{
		this.isSCH_SYS = isSCH_SYS;
	}
	
}
