/*
 * Data access for label properties, language codes, system messages and uploaded-file records, all
 * in the schema named by EAFSchema. Each method builds a new JdbcTemplate over the injected
 * DataSource and runs one query or update, so calls share no state beyond the DataSource.
 */
package com.talvibex.service.dao;

import com.talvibex.model.FileUploadM;
import com.talvibex.model.LabelPropM;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.stereotype.Component;

@Component
public class OnewebCfgDAO {

	@Autowired DataSource datasource;
	
	@Autowired String EAFSchema;
	
	public List<LabelPropM> loadLabelPropMByModule(String moduleID) {
		//loading from database
		JdbcTemplate jdbcTemplate = new JdbcTemplate(this.datasource);
		// Joins labels to module fields so that only labels whose field belongs to the given
		// module are returned. BeanPropertyRowMapper fills LabelPropM by matching column names
		// such as show_data to properties like showData.
		String strSql = "SELECT lp.mf_id, lp.create_by, lp.create_date, lp.update_by, lp.update_date, lp.show_data from " + EAFSchema + "m_label_prop lp "
								+ "inner join " + EAFSchema + "M_MODULE_FIELD mf on lp.mf_id = mf.mf_id where MF.MODULE_ID = ?";		
		return jdbcTemplate.query(strSql, new Object[]{moduleID}, new BeanPropertyRowMapper(LabelPropM.class));
	}
	
	public List<String> getLangsName(){
		// DISTINCT keeps one entry per language code even when many m_lang rows share it.
		String strSql = "SELECT distinct lang_code from " + EAFSchema + "m_lang ";		
		return new JdbcTemplate(this.datasource).queryForList(strSql, new Object[0], String.class);
	}
	
	public int insertFileUpload(FileUploadM fileUploadM){
		String strSql = "insert into " + EAFSchema + "file_upload(id_, file_name, file_path, system_path, file_size, mime_type, create_by, create_date, update_by, update_date) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		// Argument order must match the ten columns listed in the insert. Returns the number of
		// rows inserted.
		return new JdbcTemplate(this.datasource).update(strSql, new Object[]{fileUploadM.getId_(),fileUploadM.getFileName(),fileUploadM.getFilePath(),fileUploadM.getSystemPath(),fileUploadM.getFileSize(),fileUploadM.getMimeType(),fileUploadM.getCreateBy(),
																				fileUploadM.getCreateDate(),fileUploadM.getUpdateBy(),fileUploadM.getUpdateDate()});
	}
	
	public int deleteFileUpload(String id_){
		String strSql = "delete from " + EAFSchema + "file_upload where id_ = ? ";
		// Returns the number of rows removed, so 0 means no record had that id.
		return new JdbcTemplate(this.datasource).update(strSql, new Object[]{id_});
	}
	
	public FileUploadM getFileUpload(String id_){
		String strSql = "select * from " + EAFSchema + "file_upload where id_ = ?";						
		try {
			return (FileUploadM) new JdbcTemplate(this.datasource).queryForObject(strSql, new Object[]{id_}, new BeanPropertyRowMapper(FileUploadM.class));
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
	}
	
	public Map<String, String> loadSystemMessage(){
		final Map<String, String> result = new HashMap<String, String>(); 
		JdbcTemplate jdbcTemplate = new JdbcTemplate(this.datasource);
		String query = "SELECT obj_id, lang_code, lang_desc from " + this.EAFSchema + "m_lang" + 
				" where obj_type = '" + "SYSTEM_MESSAGE" + "' ";
		jdbcTemplate.query(query, new RowCallbackHandler() {
			
			@Override
			public void processRow(ResultSet rs) throws SQLException {
				// The key joins message id and language, e.g. obj_id M1 with lang_code en gives
				// M1_en. A repeated pair overwrites the earlier description.
				result.put(rs.getString("obj_id") + "_" + rs.getString("lang_code"), rs.getString("lang_desc"));
				
			}
		});
		return result;
	}
}
