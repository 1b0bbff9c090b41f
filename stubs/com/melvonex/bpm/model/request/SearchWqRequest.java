/*
 * Stand-in for a request bean of the in-process BPM workflow library: search of the work queue or
 * of the process instances. The map holds PTID, USERID, USER_ROLE and attribute values.
 */
package com.melvonex.bpm.model.request;

import java.util.HashMap;

public class SearchWqRequest {

	private HashMap wfParameterHm;
	private int page;
	private int volumePerPage;

	public HashMap getWfParameterHm() {
		return wfParameterHm;
	}

	public void setWfParameterHm(HashMap wfParameterHm) {
		this.wfParameterHm = wfParameterHm;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getVolumePerPage() {
		return volumePerPage;
	}

	public void setVolumePerPage(int volumePerPage) {
		this.volumePerPage = volumePerPage;
	}
}
