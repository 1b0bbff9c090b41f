/*
 * Reads scheduler and report-server tables over JDBC, either rendering one column as HTML select
 * markup or testing whether an ID is present. Every method follows the same cycle: resolve a
 * lookup name for an entity through MasterUtil.findEntitySchema, take a connection from the
 * inherited getConnection, run one query, then commit and close in the finally block. Any failure
 * is logged and rethrown as MasterDAOException carrying only the original message. No state is
 * shared between calls; each call opens and closes its own connection.
 */
package manual.dao.impl;

import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.util.MasterUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import manual.dao.ManualDAO;

import org.apache.log4j.Logger;

public class ManualDAOImpl extends ConnectionService implements ManualDAO {

	/**
	 * Field logger.
	 */
	private static final transient Logger logger = Logger.getLogger(ManualDAOImpl.class);

	/**
	 * Builds a select listing every BATCH_ID in M_BATCH_INFO after a blank Please Select option;
	 * for example rows B1 and B2 with currentValue b2 give the blank option, B1, then B2 marked
	 * selected.
	 */
	public String getBatchDropdown(String currentValue) throws MasterDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer result = new StringBuffer();
		try {
			// The returned name is what getConnection uses to pick the data source; the three
			// dropdowns and isSchExist all use SB_SCHEDULER_EN.
			String entityJNDIName = MasterUtil.findEntitySchema("SB_SCHEDULER_EN");
			conn = getConnection(entityJNDIName);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT BATCH_ID FROM M_BATCH_INFO ");
			logger.debug("SQL >>>" + sql.toString());

			String dsql = sql.toString();
			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			result.append("<select name ='JOB_ID'>");
			result.append("<option value='' >--Please Select--</option>");
			while (rs.next()) {
				// Matching ignores case, and a null ID or null currentValue never marks a row
				// selected, so more than one option is selected if stored IDs differ only by case.
				if (null != rs.getString("BATCH_ID") && rs.getString("BATCH_ID").equalsIgnoreCase(currentValue)) {
					result.append("<option value='" + rs.getString("BATCH_ID") + "' selected >" + rs.getString("BATCH_ID") + "</option>");
				} else {
					result.append("<option value='" + rs.getString("BATCH_ID") + "' >" + rs.getString("BATCH_ID") + "</option>");
				}
			}
			result.append("</select>");
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {

			// Commits before closing the result set, statement and connection, and ignores
			// exceptions here so a cleanup failure replaces neither the returned markup nor an
			// exception already being thrown.
			try {
				if (conn != null)
					conn.commit();
				if (rs != null)
					rs.close();
				if (ps != null)
					ps.close();
				if (conn != null)
					conn.close();

				rs = null;
				ps = null;
				conn = null;
			} catch (Exception e) {

			}
		}
		// On success the markup is always wrapped in one select element, even when the table has
		// no rows, leaving only the blank option.
		return result.toString();
	}

	/**
	 * Same pattern as getBatchDropdown but lists MAIL_ID values from M_MAIL_INFO; the select
	 * element still carries the name JOB_ID.
	 */
	public String getEmailDropdown(String currentValue) throws MasterDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer result = new StringBuffer();
		String schemaName ="";
		try {
			String entityJNDIName = MasterUtil.findEntitySchema("SB_SCHEDULER_EN");
			conn = getConnection(entityJNDIName);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT MAIL_ID FROM M_MAIL_INFO ");
			logger.debug("SQL >>>" + sql.toString());

			String dsql = sql.toString();
			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			result.append("<select name ='JOB_ID'>");
			result.append("<option value='' >--Please Select--</option>");
			while (rs.next()) {
				if (null != rs.getString("MAIL_ID") && rs.getString("MAIL_ID").equalsIgnoreCase(currentValue)) {
					result.append("<option value='" + rs.getString("MAIL_ID") + "' selected >" + rs.getString("MAIL_ID") + "</option>");
				} else {
					result.append("<option value='" + rs.getString("MAIL_ID") + "' >" + rs.getString("MAIL_ID") + "</option>");
				}
			}
			result.append("</select>");

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {

			try {
				if (conn != null)
					conn.commit();
				if (rs != null)
					rs.close();
				if (ps != null)
					ps.close();
				if (conn != null)
					conn.close();

				rs = null;
				ps = null;
				conn = null;
			} catch (Exception e) {
			}
		}

		return result.toString();

	}

	/**
	 * Same pattern again over REPORT_ID in M_REPORT, also producing a select named JOB_ID with the
	 * blank first option.
	 */
	public String getReportDropdown(String currentValue) throws MasterDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer result = new StringBuffer();
		try {
			String entityJNDIName = MasterUtil.findEntitySchema("SB_SCHEDULER_EN");
			conn = getConnection(entityJNDIName);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT REPORT_ID FROM M_REPORT ");
			logger.debug("SQL >>>" + sql.toString());

			String dsql = sql.toString();
			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			result.append("<select name ='JOB_ID'>");
			result.append("<option value='' >--Please Select--</option>");
			while (rs.next()) {
				if (null != rs.getString("REPORT_ID") && rs.getString("REPORT_ID").equalsIgnoreCase(currentValue)) {
					result.append("<option value='" + rs.getString("REPORT_ID") + "' selected >" + rs.getString("REPORT_ID") + "</option>");
				} else {
					result.append("<option value='" + rs.getString("REPORT_ID") + "' >" + rs.getString("REPORT_ID") + "</option>");
				}
			}
			result.append("</select>");

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {

			try {
				if (conn != null)
					conn.commit();
				if (rs != null)
					rs.close();
				if (ps != null)
					ps.close();
				if (conn != null)
					conn.close();

				rs = null;
				ps = null;
				conn = null;
			} catch (Exception e) {
			}
		}

		return result.toString();

	}

	/**
	 * Returns true when at least one REPORT_SERVER row matches serverID ignoring case; unlike the
	 * other methods it resolves its connection from the SB_RPTSERVER_EN entity.
	 */
	public boolean isServerExist(String serverID) throws MasterDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean result = false;
		String schemaName ="";
		try {
			String entityJNDIName = MasterUtil.findEntitySchema("SB_RPTSERVER_EN");
			conn = getConnection(entityJNDIName);
			StringBuffer sql = new StringBuffer();
			// Both sides are upper-cased, so serverID srv01 matches a stored SRV01.
			sql.append(" SELECT REPORT_SERVER_ID FROM REPORT_SERVER WHERE UPPER(REPORT_SERVER_ID) = UPPER( ? ) ");

			String dsql = sql.toString();
			ps = conn.prepareStatement(dsql);
			ps.setString(1, serverID);
			rs = ps.executeQuery();
			// Only the first row is checked, so duplicate IDs make no difference to the result.
			if (rs.next()) {
				result = true;
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {

			try {
				if (conn != null)
					conn.commit();
				if (rs != null)
					rs.close();
				if (ps != null)
					ps.close();
				if (conn != null)
					conn.close();

				rs = null;
				ps = null;
				conn = null;
			} catch (Exception e) {
			}
		}

		return result;
	}

	/**
	 * Checks M_SCHEDULER_TASK for a SCHEDULER_ID equal to schID ignoring case, returning false
	 * when no row comes back.
	 */
	public boolean isSchExist(String schID) throws MasterDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean result = false;
		String schemaName ="";
		try {
			String entityJNDIName = MasterUtil.findEntitySchema("SB_SCHEDULER_EN");
			conn = getConnection(entityJNDIName);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT SCHEDULER_ID FROM M_SCHEDULER_TASK WHERE UPPER(SCHEDULER_ID) = UPPER( ? ) ");

			String dsql = sql.toString();
			ps = conn.prepareStatement(dsql);
			ps.setString(1, schID);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = true;
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {

			try {
				if (conn != null)
					conn.commit();
				if (rs != null)
					rs.close();
				if (ps != null)
					ps.close();
				if (conn != null)
					conn.close();

				rs = null;
				ps = null;
				conn = null;
			} catch (Exception e) {
			}
		}

		return result;
	}

}
