/*
 * Wraps OnewebCfgDAO reads for module labels, language names and system messages. Only the label
 * list is reshaped, into a lookup map; the other two results pass through unchanged.
 */
package com.talvibex.service.entity;

import com.talvibex.model.LabelPropM;
import com.talvibex.service.dao.OnewebCfgDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OnewebCfgService {
	@Autowired OnewebCfgDAO onewebCfgDAO;
	/**
	 * Keys each label by getMfId, so a later entry with the same id replaces an earlier one; a
	 * null list yields an empty map.
	 */
	public Map<String, LabelPropM> loadLabelPropMByModule(String moduleID) {
		List<LabelPropM> labelPropMs = onewebCfgDAO.loadLabelPropMByModule(moduleID);
		Map<String, LabelPropM> result = new HashMap<String, LabelPropM>();
		if (labelPropMs != null) {
			for (LabelPropM labelPropM : labelPropMs) {
				result.put(labelPropM.getMfId(), labelPropM);
			}
		}
		return result;
	}
	public List<String> getLangsName() {
		return onewebCfgDAO.getLangsName();
	}
	public Map<String, String> loadSystemMessage() {
		return onewebCfgDAO.loadSystemMessage();
	}
}
