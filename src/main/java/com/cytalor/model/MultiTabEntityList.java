/*
 * Session-scoped registry of open entity tabs, stored under SESSION_NAME by createSession and read
 * back by fromSession. Adding an entity gives it a random unique key when it has none. current and
 * currentIndex track the tab whose attributes are in the session, and switchCurrentTo copies that
 * entity's saved attributes back in. removeCurrent returns to the main entity before deleting the
 * current one.
 */
package com.cytalor.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class MultiTabEntityList extends ArrayList<MultiTabEntity> implements List<MultiTabEntity> {

	static final transient Logger logger = Logger.getLogger(MultiTabEntityList.class);
	
	/**
	 * The class's simple name; MultiTabEntity.backupSession skips it so the list itself stays in
	 * the session.
	 */
	public static final String SESSION_NAME = MultiTabEntityList.class.getSimpleName();
	
	MultiTabEntity current;

	
	
	/**
	 * -1 means no entity has been made current yet.
	 */
	int currentIndex = -1;

	/**
	 * Returns null when no list has been created for this session.
	 */
	public static MultiTabEntityList fromSession(HttpServletRequest request) {
		return (MultiTabEntityList) request.getSession().getAttribute(SESSION_NAME);
	}

	public static boolean has(HttpServletRequest request) {
		return fromSession(request) != null;
	}

	/**
	 * Replaces any list already in the session with a new empty one.
	 */
	public static MultiTabEntityList createSession(HttpServletRequest request) {
		MultiTabEntityList multiTabEntityList = new MultiTabEntityList();
		request.getSession().setAttribute(SESSION_NAME, multiTabEntityList);
		return multiTabEntityList;
	}

	static final String DOT = ".";

	/**
	 * Random UUID, entity ID and current epoch milliseconds joined by dots, e.g.
	 * '<uuid>.E01.<millis>'.
	 */
	private String generateUniqueKey(MultiTabEntity e) {
		return UUID.randomUUID() + DOT + e.getEntityID() + DOT + Calendar.getInstance(Locale.US).getTimeInMillis();
	}

	/**
	 * Does not back up the entity being left. Attributes are only set or overwritten, so session
	 * keys absent from this entity's map keep their values; an out-of-range idx throws from get.
	 */
	public void switchCurrentTo(int idx, HttpServletRequest request) {
		MultiTabEntity multiTabEntity = get(idx);
		setCurrent(multiTabEntity);
		setCurrentIndex(idx);
		for (String sessionKey : multiTabEntity.getSessionMap().keySet()) {
			request.getSession().setAttribute(sessionKey, multiTabEntity.getSessionMap().get(sessionKey));
			logger.debug("replacing attribute name '" + sessionKey + "'..." + multiTabEntity.getSessionMap().get(sessionKey));
		}
	}

	/**
	 * Example: current 2, main 0 gives switch to 0, remove 2, currentIndex stays 0. Current 1,
	 * main 3 gives remove 1, then currentIndex becomes 2. With no main entity, indexOf returns -1
	 * and get(-1) throws.
	 */
	public void removeCurrent(HttpServletRequest request) {
		int currentIdx = getCurrentIndex();
		int mainIdx = indexOf(getMain());
		switchCurrentTo(mainIdx, request);
		// Removing an index below the main's index shifts the main down, so currentIndex follows
		// it.
		remove(currentIdx);
		if (currentIdx < mainIdx) {
			setCurrentIndex(mainIdx - 1);
		}
	}

	/**
	 * Scans every entity and throws on a matching key, otherwise returns the key unchanged.
	 */
	private String noDupp(String key) {
		for (MultiTabEntity e : this) {
			if (e.getUniqueKey().equals(key)) {
				throw new RuntimeException("Duplicate unique key generated !!!");
			}
		}
		return key;
	}

	/**
	 * The index is size()-1 because add(e) appends at the end.
	 */
	public boolean add(MultiTabEntity e, boolean isCurrent) {
		boolean added = add(e);
		if (isCurrent) {
			setCurrent(e);
			setCurrentIndex(size() - 1);
		}
		return added; 
	}

	@Override
	public boolean add(MultiTabEntity e) {
		// An existing key is kept, so a re-added entity keeps its identity; a new key is checked
		// against all current keys first.
		if (StringUtils.isEmpty(e.getUniqueKey()))
			e.setUniqueKey(noDupp(generateUniqueKey(e)));
		return super.add(e);
	}

	@Override
	public void add(int index, MultiTabEntity element) {
		if (StringUtils.isEmpty(element.getUniqueKey()))
			element.setUniqueKey(noDupp(generateUniqueKey(element)));
		super.add(index, element);
	}

	/**
	 * Returns the first entity whose key equals key, or null.
	 */
	public MultiTabEntity getByKey(String key) {
		for (MultiTabEntity e : this) {
			if (e.getUniqueKey().equals(key)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Returns the first entity flagged main, or null if none is.
	 */
	public MultiTabEntity getMain() {
		for (MultiTabEntity e : this) {
			if (e.isMain()) {
				return e;
			}
		}
		return null;
	}

	public MultiTabEntity getCurrent() {
		return current;
	}

	public void setCurrent(MultiTabEntity current) {
		this.current = current;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
}
