/*
 * Service that passes the constant rows loaded by AdminDAO straight to its callers, adding no
 * logic of its own.
 */
package com.talvibex.service.admin;

import com.talvibex.service.dao.AdminDAO;
import com.master.model.ConstantSystemM;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdminService {

	@Autowired AdminDAO adminDAO;
	
	public List<ConstantSystemM> loadConstants(){
		return adminDAO.loadConstants();
	}
	
}
