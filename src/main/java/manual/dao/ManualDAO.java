/*
 * Declares three dropdown builders that take the current value and two existence checks by ID,
 * each of which may throw MasterDAOException.
 */
package manual.dao;

import com.master.dao.exception.MasterDAOException;

public interface ManualDAO {
	public String getBatchDropdown(String currentValue) throws MasterDAOException;
	public String getReportDropdown(String currentValue) throws MasterDAOException;
	public String getEmailDropdown(String currentValue) throws MasterDAOException;	
	public boolean isServerExist(String serverID) throws MasterDAOException;
	public boolean isSchExist(String schID) throws MasterDAOException;
}
