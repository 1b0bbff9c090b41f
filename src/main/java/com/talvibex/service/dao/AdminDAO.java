/*
 * Reads every row of the constant table in the configured schema and maps each row to a
 * ConstantSystemM holding its system, name and value columns.
 */
package com.talvibex.service.dao;

import com.master.model.ConstantSystemM;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class AdminDAO {
	@Autowired DataSource datasource;
	/**
	 * The schema is prefixed directly to table names, so it must already end with any separator
	 * the database needs, or be empty.
	 */
	@Autowired String EAFSchema;

	@Transactional
	public List<ConstantSystemM> loadConstants() {
		//loading from database
		JdbcTemplate jdbcTemplate = new JdbcTemplate(this.datasource);
		// There is no WHERE clause, so all rows come back in database order; an empty table yields
		// an empty list.
		List<ConstantSystemM> constantSystemMs = jdbcTemplate.query("select * from " + EAFSchema + "M_METAB_CONSTANT", new RowMapper<ConstantSystemM>() {

			@Override
			public ConstantSystemM mapRow(ResultSet rs, int rowNum) throws SQLException {
				ConstantSystemM constantSystemM = new ConstantSystemM();
				constantSystemM.setConStantSystem(rs.getString("CONSTANT_SYSTEM"));
				constantSystemM.setConStantName(rs.getString("CONSTANT_NAME"));
				constantSystemM.setConStantValue(rs.getString("CONSTANT_VALUE"));
				return constantSystemM;
			}
			
		});
		
        return constantSystemMs;
	}

}
