package com.master.servlet;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.DynaListPropM;
import com.master.model.HiddenPropM;
import com.master.model.ListPropM;
import com.master.model.ModuleFieldM;
import com.master.model.RadioPropM;
import com.master.model.SuggestBoxPropM;
import com.master.model.TextAreaM;
import com.master.model.TextBoxPropM;
import com.master.util.JSON;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class SearchCriteriaResetServlet implements ManualInterface {

	private static Logger logger = Logger.getLogger(SearchCriteriaResetServlet.class);
	HttpServletRequest request = null;

	public String processManual() {
		String entityID = request.getParameter("entityID");
		String moduleID = request.getParameter("moduleID");

		JSON json = new JSON();

		logger.debug("moduleID => " + moduleID);
		MasterFormHandler moduleForm = (MasterFormHandler) request.getSession()
				.getAttribute(moduleID + "_session");

		try {
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);

			Vector vCriteria = dao.loadSearchCriteria(moduleID);
			HashMap objHTMLHashMap = moduleForm.getHAllobjects();

			for (int i = 0; i < vCriteria.size(); i++) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vCriteria.get(i);
				HashMap hFieldProps = (HashMap) objHTMLHashMap.get(prmModuleFieldM.getObjType());

				if (!"DB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

					if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

						HiddenPropM hiddenPropM = (HiddenPropM) hFieldProps.get(prmModuleFieldM.getMfID());

						if ((hiddenPropM.getDefaultValue() != null) && !("".equals(hiddenPropM.getDefaultValue()))) {
							logger.info("default value {" + prmModuleFieldM.getFieldID() + "} value : "
									+ hiddenPropM.getDefaultValue());

							json.create(prmModuleFieldM.getFieldID(), hiddenPropM.getDefaultValue());
						}
					}
					else if ("POP".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

					}
					else if ("TA".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

						TextAreaM textAreaPropM = (TextAreaM) hFieldProps.get(prmModuleFieldM.getMfID());

						if ((textAreaPropM.getDefaultValue() != null) && !("".equals(textAreaPropM.getDefaultValue()))) {
							logger.info("default value {" + prmModuleFieldM.getFieldID() + "} value : "
									+ textAreaPropM.getDefaultValue());

							json.create(prmModuleFieldM.getFieldID(), textAreaPropM.getDefaultValue());
						}
					}
					else if ("DLB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

						DynaListPropM dynamicListPropM = (DynaListPropM) hFieldProps.get(prmModuleFieldM.getMfID());

						if ((dynamicListPropM.getDefaultValue() != null)
								&& !("".equals(dynamicListPropM.getDefaultValue()))) {
							logger.info("default value {" + prmModuleFieldM.getFieldID() + "} value : "
									+ dynamicListPropM.getDefaultValue());

							json.create(prmModuleFieldM.getFieldID(), dynamicListPropM.getDefaultValue());
						}
					}
					else if ("LB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

						Vector vListPropM = (Vector) hFieldProps.get(prmModuleFieldM.getMfID());
						String defaultValue ="";
						String optionValue[] = new String[vListPropM.size()];
						for (int a = 0; a < vListPropM.size(); a++) {

							ListPropM menuPropM = (ListPropM) vListPropM.get(a);
							optionValue[a] = (menuPropM.getValue() + "," + menuPropM.getShowName());

							if (menuPropM.isDefaultValue()) {
								defaultValue = menuPropM.getValue();
							}

						}if ((defaultValue != null) && !("".equals(defaultValue))) {
							logger.info("default value {" + prmModuleFieldM.getFieldID() + "} value : "
									+ defaultValue);

							json.create(prmModuleFieldM.getFieldID(), defaultValue);
						}
					}
					else if ("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

						TextBoxPropM textBoxPropM = (TextBoxPropM) hFieldProps.get(prmModuleFieldM.getMfID());

						if ((textBoxPropM.getDefaultValue() != null) && !("".equals(textBoxPropM.getDefaultValue()))) {
							logger.info("default value {" + prmModuleFieldM.getFieldID() + "} value : "
									+ textBoxPropM.getDefaultValue());

							json.create(prmModuleFieldM.getFieldID(), textBoxPropM.getDefaultValue());
						}
					}
					else if ("RD".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

						Vector vradioMs = (Vector) hFieldProps.get(prmModuleFieldM.getMfID());
						String data ="";
						for (int a = 0; a < vradioMs.size(); a++) {

							RadioPropM radioM = (RadioPropM) vradioMs.get(a);
							if (radioM.isDefaultChecked()) {
								data = radioM.getValue();
							}

						}
						if ((data != null) && !("".equals(data))) {
							logger.info("default value {" + prmModuleFieldM.getFieldID() + "} value : "
									+ data);

							json.create(prmModuleFieldM.getFieldID(), data);
						}
					}
					else if ("SB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

						SuggestBoxPropM suggestBoxPropM = (SuggestBoxPropM) hFieldProps.get(prmModuleFieldM.getMfID());

						if ((suggestBoxPropM.getDefaultValue() != null)
								&& !("".equals(suggestBoxPropM.getDefaultValue()))) {
							logger.info("default value {" + prmModuleFieldM.getFieldID() + "} value : "
									+ suggestBoxPropM.getDefaultValue());

							json.create(prmModuleFieldM.getFieldID(), suggestBoxPropM.getDefaultValue());
						}
					}

				}

				HashMap autoFill = (HashMap) request.getSession().getAttribute("AutoFillData");
				if (null != autoFill) {
					Vector vDefaultKey = new Vector(autoFill.keySet());
					for (int j = 0; j < vDefaultKey.size(); j++) {
						String defaultKey = (String) vDefaultKey.get(j);

						if (defaultKey.equals(prmModuleFieldM.getFieldID())) {
							json.create(defaultKey, (String) autoFill.get(defaultKey));
						}
					}
				}
			}

		} catch (Exception e) {
			logger.error("SearchCriteriaResetServlet", e);
			ErrorUtil.setErrorInSession(request, e);
		}

		return json.returnJSON();
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

}
