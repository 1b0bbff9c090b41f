/*
 * Reads workflow data over JDBC from the data source named by wfJNDIName: the actions leading out
 * of a job's current activity, activity templates for a role, attribute templates, per-process
 * attributes, and paged job lists by activity or by role. Each method opens its own connection,
 * runs one parameterised query, and maps rows to model objects. In its finally block each method
 * commits, then closes the result set, statement and connection. selectJobFromAtId consumes the
 * same types that getWfProcessAttr and getAttrTemplateInternal return. Both paged methods return a
 * map whose "ALL_VOLUME" is the total row count as a string and whose "DATA" holds only the
 * requested page.
 */
package com.master.dao.util;

import com.melvonex.bpm.model.base.WfWorkQueueM;
import com.master.connection.ConnectionService;
import com.master.model.DynaListValueM;
import com.master.model.WfActivityTemplateM;
import com.master.model.WfAttrTemplate;
import com.master.model.WfProcessAttr;
import com.master.model.WfToDoListM;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterWorkflowDAOImpl extends ConnectionService implements 		MasterWorkflowDAO  {

	/**
	 * Passed to getConnection by every method, so all queries run against this one data source;
	 * being protected and non-final, a subclass can reassign it.
	 */
	protected String wfJNDIName = EAFSchedulerReadProperties.EAF_WF_DATA_SOURCE;
	private static final transient Logger logger = Logger.getLogger(MasterWorkflowDAOImpl.class);
	
	@Override
	public Vector<DynaListValueM> selectAction(String jobId) throws Exception {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector<DynaListValueM> result = new Vector<DynaListValueM>();
		logger.info("jobId : " + jobId);
		
		try {
			conn = getConnection(wfJNDIName);	
			StringBuffer sql = new StringBuffer();
			sql.append(" select al.ACTION , al.LINK_DESC from WF_ACTIVITY_LINK al , WF_WORK_QUEUE wq where ");
			sql.append(" al.FROM_ATID = wq.ATID and wq.JOB_ID = ?");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, jobId);
			rs = ps.executeQuery();
			while (rs.next()) {
				DynaListValueM dlv = new DynaListValueM();
				dlv.setValue(rs.getString("ACTION"));
				dlv.setShowValue(rs.getString("LINK_DESC"));			
				result.add(dlv);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {
			// The commit runs before any close, even though only a select was issued. Each close
			// sits in its own try with errors ignored, so a failure on one resource does not stop
			// the others from being released.
			try { if (conn != null) conn.commit(); } catch (Exception ex) {}
			try { if (rs != null) rs.close(); rs = null; } catch (Exception ex) {}
			try { if (ps != null) ps.close(); ps = null; } catch (Exception ex) {}
			try { if (conn != null) conn.close(); conn = null; } catch (Exception ex) {}
		}
		return result;
	}
	
	@Override
	public Vector<WfActivityTemplateM> getEntityActivityMap(String roleId) throws Exception {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector<WfActivityTemplateM> result = new Vector<WfActivityTemplateM>();
		
		try {
			conn = getConnection(wfJNDIName);	
			StringBuffer sql = new StringBuffer();
			sql.append(" select wat.*,wea.ENTITY_ID,wea.TAB_ID from WF_ACTIVITY_TEMPLATE wat , WF_ROLE wr , WF_ENTITY_ACTIVITY wea where ");
			sql.append(" wat.ATID = wea.ATID and wat.ROLE_ID = wr.ROLE_ID and wr.ROLE_NAME = ?");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, roleId);
			rs = ps.executeQuery();
			while (rs.next()) {
				WfActivityTemplateM wat = new WfActivityTemplateM();
				wat.setAtid(rs.getString("ATID"));
				wat.setEntityId(rs.getString("ENTITY_ID"));
				wat.setTabId(rs.getString("TAB_ID"));
				wat.setPtid(rs.getString("PTID"));
				wat.setActivityName(rs.getString("ACTIVITY_NAME"));
				wat.setActivityDesc(rs.getString("ACTIVITY_DESC"));
				result.add(wat);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {
			try { if (conn != null) conn.commit(); } catch (Exception ex) {}
			try { if (rs != null) rs.close(); rs = null; } catch (Exception ex) {}
			try { if (ps != null) ps.close(); ps = null; } catch (Exception ex) {}
			try { if (conn != null) conn.close(); conn = null; } catch (Exception ex) {}
		}
		return result;
	}

	
	@Override
	public HashMap selectJobFromAtId(String atid , Vector<WfProcessAttr> processAttrV , 
			HashMap<String, WfAttrTemplate> watMap , int pageNumber,int showSize) throws Exception {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		ArrayList<WfWorkQueueM> result = new ArrayList<WfWorkQueueM>();
		logger.info("atid : " + atid);
		// Pages are 1-based: pageNumber 3 with showSize 10 gives startRow 21, and pageNumber 1
		// gives startRow 1.
		int startRow = (pageNumber * showSize) - showSize + 1;
		int allrecords = 0;
		
		try {
			conn = getConnection(wfJNDIName);	
			StringBuffer sql = new StringBuffer();
			sql.append(" select wi.* from WF_INSTANT wi, WF_WORK_QUEUE wq where ");
			sql.append(" wi.JOB_ID = wq.JOB_ID and wq.ATID = ?");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			// A scroll-insensitive cursor is required because last() and absolute() are used
			// below; a forward-only cursor would reject them.
			ps= conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ps.setString(1, atid);
			rs = ps.executeQuery();
			// count all rows, then move the cursor to just before the requested page
			rs.last();
			// After last(), getRow() is the row count; on an empty result last() finds no row,
			// getRow() gives 0, and ALL_VOLUME becomes "0".
			allrecords = rs.getRow();
			// For startRow 21 the cursor sits on row 20, so the first next() reads row 21. If
			// startRow lies past the last row, absolute() leaves the cursor after the end and DATA
			// comes back empty.
			if((startRow-1)!=0){
				rs.absolute(startRow-1);
			}else{
				rs.beforeFirst();
			}
			
			boolean inloop = true;
			int t=0;
			// rs.next() is evaluated before inloop, so one extra row is fetched after the page
			// fills; the t<=showSize check keeps it out. With showSize 0 no row is ever added, but
			// the loop still walks every remaining row.
			while (rs.next() && inloop) {
				t++;
				if(t<=showSize){
					WfWorkQueueM wq = new WfWorkQueueM();
					wq.setJobId(rs.getString("JOB_ID"));
					wq.setPtid(rs.getString("PTID"));
					wq.setProcessState(rs.getString("PROCESS_STATE"));
					
					HashMap wqAttrHm = new HashMap();
					WfProcessAttr attributeM = null;
					// Every process attribute gets an entry keyed by its template's ATTR_NAME. Its
					// search field is looked up in watMap; on a hit, the column named by that
					// template's ATTR_NAME is read from the row, otherwise the value stays null.
					for (int i=0; i < processAttrV.size(); i++) {
						attributeM = processAttrV.get(i);
						WfAttrTemplate wat = watMap.get(attributeM.getSearchField());
						String key = attributeM.getWfAttrTemplate().getAttrName();
						String value = null;
						if(null!=wat)
							value = rs.getString(wat.getAttrName());
						wqAttrHm.put(key, value);
					}
					wq.setWqAttrHm(wqAttrHm);
					result.add(wq);	
					if(t==showSize)
						inloop =false;
				}
				
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {
			try { if (conn != null) conn.commit(); } catch (Exception ex) {}
			try { if (rs != null) rs.close(); rs = null; } catch (Exception ex) {}
			try { if (ps != null) ps.close(); ps = null; } catch (Exception ex) {}
			try { if (conn != null) conn.close(); conn = null; } catch (Exception ex) {}
		}
		return hResult;
	}
	
	@Override
	public HashMap<String, WfAttrTemplate> getAttrTemplateInternal () {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap<String, WfAttrTemplate> result = new HashMap<String, WfAttrTemplate>();
		
		try {
			conn = getConnection(wfJNDIName);	
			StringBuffer sql = new StringBuffer();
			sql.append(" select * from WF_ATTR_TEMPLATE where ");
			sql.append(" INTERNAL_FL = 'Y'");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			while (rs.next()) {
				WfAttrTemplate wat = new WfAttrTemplate();
				wat.setAttrId(rs.getString("ATTR_ID"));
				wat.setAttrName(rs.getString("ATTR_NAME"));
				wat.setAttrDesc(rs.getString("ATTR_DESC"));
				wat.setDispCaption(rs.getString("DISP_CAPTION"));
				wat.setInternalFl(rs.getString("INTERNAL_FL"));
				result.put(wat.getAttrId(), wat);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
		} finally {
			try { if (conn != null) conn.commit(); } catch (Exception ex) {}
			try { if (rs != null) rs.close(); rs = null; } catch (Exception ex) {}
			try { if (ps != null) ps.close(); ps = null; } catch (Exception ex) {}
			try { if (conn != null) conn.close(); conn = null; } catch (Exception ex) {}
		}
		return result;
	}

	@Override
	public Vector<WfProcessAttr> getWfProcessAttr (String ptId) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector<WfProcessAttr> result = new Vector<WfProcessAttr>();
		logger.info("ptId : " + ptId);
		
		try {
			conn = getConnection(wfJNDIName);	
			StringBuffer sql = new StringBuffer();
			sql.append(" select pra.*,wat.ATTR_NAME , wat.DISP_CAPTION , wat.ATTR_DESC from WF_PROCESS_ATTR pra,WF_ATTR_TEMPLATE wat where ");
			sql.append(" pra.ATTR_ID = wat.ATTR_ID and pra.PTID = ? ORDER BY PRA.DISP_SEQ");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, ptId);
			rs = ps.executeQuery();
			while (rs.next()) {
				WfProcessAttr wpa = new WfProcessAttr();
				wpa.setPaId(rs.getString("PA_ID"));
				wpa.setPtId(rs.getString("PTID"));
				wpa.setAttrId(rs.getString("ATTR_ID"));
				wpa.setEntityId(rs.getString("ENTITY_ID"));
				wpa.setModuleId(rs.getString("MODULE_ID"));
				wpa.setMfId(rs.getString("MF_ID"));
				wpa.setWqFl(rs.getString("WQ_FL"));
				wpa.setSearchCondFl(rs.getString("SEARCH_COND_FL"));
				wpa.setSearchField(rs.getString("SEARCH_FIELD"));
				wpa.setSearchKeyFl(rs.getString("SEARCH_KEY_FL"));
				wpa.setDispFl(rs.getString("DISP_FL"));
				// getInt returns 0 for a NULL DISP_SEQ, so such rows read as sequence 0.
				wpa.setDispSeq(rs.getInt("DISP_SEQ"));
				WfAttrTemplate wat = new WfAttrTemplate();
				wat.setAttrName(rs.getString("ATTR_NAME"));
				wat.setDispCaption(rs.getString("DISP_CAPTION"));
				wat.setAttrDesc(rs.getString("ATTR_DESC"));
				wpa.setWfAttrTemplate(wat);
				result.add(wpa);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
		} finally {
			try { if (conn != null) conn.commit(); } catch (Exception ex) {}
			try { if (rs != null) rs.close(); rs = null; } catch (Exception ex) {}
			try { if (ps != null) ps.close(); ps = null; } catch (Exception ex) {}
			try { if (conn != null) conn.close(); conn = null; } catch (Exception ex) {}
		}
		return result;
	}
	
	
	
	@Override
	public HashMap selectJobFromRole(String roleName ,  int pageNumber,int showSize) throws Exception {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		ArrayList<WfToDoListM> result = new ArrayList<WfToDoListM>();
		logger.info("roleName : " + roleName);
		int startRow = (pageNumber * showSize) - showSize + 1;
		int allrecords = 0;
		
		try {
			conn = getConnection(wfJNDIName);	
			StringBuffer sql = new StringBuffer();
			sql.append(" select wi.*,wea.ENTITY_ID,wea.TAB_ID,wat.ACTIVITY_NAME ");
			sql.append(" ,wat.ACTIVITY_DESC , wq.NEW_STATE_BY from WF_INSTANT wi, ");
			sql.append(" WF_WORK_QUEUE wq, WF_ENTITY_ACTIVITY wea , WF_ACTIVITY_TEMPLATE wat ");
			sql.append(" ,WF_ROLE wr ");
			sql.append(" where  ");
			sql.append("wi.JOB_ID = wq.JOB_ID  ");
			sql.append("and wq.ATID = wea.ATID  ");
			sql.append("and wat.ATID = wea.ATID  ");
			sql.append("and wat.ROLE_ID = wr.ROLE_ID  ");
			sql.append("and wr.ROLE_NAME = ? ");
			
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps= conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ps.setString(1, roleName);
			rs = ps.executeQuery();
			// count all rows, then move the cursor to just before the requested page
			rs.last();
			allrecords = rs.getRow();
			if((startRow-1)!=0){
				rs.absolute(startRow-1);
			}else{
				rs.beforeFirst();
			}
			
			boolean inloop = true;
			int t=0;
			while (rs.next() && inloop) {
				t++;
				if(t<=showSize){
					WfToDoListM todoM = new WfToDoListM();
					todoM.setJobId(rs.getString("JOB_ID"));
					todoM.setPtid(rs.getString("PTID"));
					todoM.setProcessState(rs.getString("PROCESS_STATE"));
					// A NULL UPDATE_DATE leaves the field unset; otherwise the timestamp's
					// milliseconds are wrapped in a java.sql.Date.
					if(rs.getTimestamp("UPDATE_DATE")!=null)
						todoM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
					todoM.setNewStateBy(rs.getString("NEW_STATE_BY"));
					todoM.setEntityId(rs.getString("ENTITY_ID"));
					todoM.setTabId(rs.getString("TAB_ID"));
					todoM.setActivityName(rs.getString("ACTIVITY_NAME"));
					todoM.setActivityDesc(rs.getString("ACTIVITY_DESC"));
				
					// collect the non-empty FIELD_01 .. FIELD_15 columns
					HashMap wqAttrHm = new HashMap();	
					String field = null;
					String fieldValue = null;
					// Builds two-digit names, e.g. i=7 gives "FIELD_07" and i=12 gives "FIELD_12".
					// All fifteen columns must be present in wi.*, since getString on a missing
					// column throws and the whole call fails. Null and empty values are skipped,
					// so the map holds only filled fields.
					for(int i=1;i<=15;i++){
						field = "FIELD_";
						if(i<10) 
							field+="0";
						field += i;
						logger.debug("Field = "+field);
						fieldValue = rs.getString(field);
						if(null != fieldValue && !"".equalsIgnoreCase(fieldValue)){
							wqAttrHm.put(field, fieldValue);
						}
					}
					
					todoM.setWqAttrHm(wqAttrHm);
					result.add(todoM);	
					if(t==showSize)
						inloop =false;
				}
				
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {
			try { if (conn != null) conn.commit(); } catch (Exception ex) {}
			try { if (rs != null) rs.close(); rs = null; } catch (Exception ex) {}
			try { if (ps != null) ps.close(); ps = null; } catch (Exception ex) {}
			try { if (conn != null) conn.close(); conn = null; } catch (Exception ex) {}
		}
		return hResult;
	}
	
	
}
