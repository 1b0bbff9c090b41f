/*
 * Builds a MasterUserM from the A2M user directory reached through A2MEJBService: the user detail
 * supplies names and organization, and a second call supplies role IDs. It returns null when the
 * directory has no such user.
 */
package com.talvibex.service.user;

import com.a2m.ejb.service.A2MEJBService;
import com.a2m.ejb.user.UserDetailManager;
import com.iam.model.RoleM;
import com.iam.model.UserDetailM;
import com.master.util.MasterUtil;
import com.cytalor.model.MasterRoleM;
import com.cytalor.model.MasterUserM;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class UserDetailService {

	private final static transient Logger logger = Logger.getLogger(UserDetailService.class);
	public MasterUserM getUserDetails(String userName) {
		UserDetailManager userManager = A2MEJBService.getUserDetailManager();
		UserDetailM A2MUserDetailM = userManager.getUserDetail(userName);
		MasterUserM masterUserM = null;
		if (A2MUserDetailM != null) {
			masterUserM = new MasterUserM();
			logger.debug("user detail from A2M is not null.");
			// The Thai first and last name fields are the ones copied into the generic name
			// fields.
			masterUserM.setFirstName(A2MUserDetailM.getThaiFirstName());
			masterUserM.setLastName(A2MUserDetailM.getThaiLastName());
			// The organization list holds at most one ID and stays empty when getOrganizeID is
			// blank according to MasterUtil.empty.
			ArrayList orgIDList = new ArrayList();
			if (!MasterUtil.empty(A2MUserDetailM.getOrganizeID())) {
				orgIDList.add(A2MUserDetailM.getOrganizeID());
			}
			masterUserM.setOrganizations(orgIDList);
			Vector<RoleM> A2MroleMs = userManager.LoadRolesByUserNameEJB(userName);
			if (A2MroleMs != null) {
				for (RoleM A2MroleM : A2MroleMs) {
					// A roles list is created only when a role arrives and none exists yet; each
					// MasterRoleM carries just the role ID.
					if (masterUserM.getRoles() == null) {
						masterUserM.setRoles(new ArrayList());
					}
					logger.debug("getRoleID >>>>>>>> " + A2MroleM.getRoleID());
					MasterRoleM masterRoleM = new MasterRoleM();
					masterRoleM.setRoleID(A2MroleM.getRoleID());
					masterUserM.getRoles().add(masterRoleM);
				}
			}
		}
		return masterUserM;
	}

}
