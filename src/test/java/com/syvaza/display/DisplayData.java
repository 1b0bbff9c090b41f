package com.syvaza.display;

import java.lang.reflect.Field;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.master.WebApp;
import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;
import com.master.util.MasterCacheUtil;
import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT022_UploadFile;
import com.syvaza.feature.FT026_LockEntity;

/**
 * The display tests' entity DISP_EN (display-entity.sql) and the feature switches (M_METAB_CONSTANT rows) they
 * turn on: a switch is read when the program starts, so after changing the row the constant is set as the start
 * sets it, and the feature singletons that keep their switch are made again.
 */
public final class DisplayData {

	private DisplayData() {
	}

	/**
	 * The switches load() turns on and unload() sets back.
	 */
	private static final String[] SWITCHES = { "UPLOAD_FIELD", "FT014_AttachPicture", "SUGGESTION_OBJ" };
	/**
	 * Former values by switch name, null where there was no row. The map is static, so each load()
	 * needs its own unload() before another load().
	 */
	private static final Map<String, String> before = new HashMap<String, String>();

	/** Starts the program, loads the rows of DISP_EN and turns on the switches of its picture, upload and suggest box fields. */
	public static void load() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/display-entity.sql");
		// The switches go on before the module cache is cleared, so the properties read next see
		// them on.
		for (String name : SWITCHES)
			before.put(name, feature(name, "Y"));
		// the field properties of a module are kept as first read, with the switches then on
		MasterCacheUtil.hAllObject.keySet().removeIf(key -> String.valueOf(key).startsWith("DISP_"));
	}

	/** The folder of the uploaded files (UPLOAD_REPOSITORY). */
	public static String uploadRepository() throws Exception {
		return WebApp.column("SELECT CONSTANT_VALUE FROM M_METAB_CONSTANT WHERE CONSTANT_NAME = 'UPLOAD_REPOSITORY'").get(0);
	}

	/** Sets the switches of load() back. */
	public static void unload() throws Exception {
		for (String name : SWITCHES)
			feature(name, before.get(name));
	}

	/** Sets a switch (null removes it) and returns its former value. */
	public static String feature(String name, String value) throws Exception {
		// Read before the delete so the former value can be returned.
		List<String> old = WebApp.column("SELECT CONSTANT_VALUE FROM M_METAB_CONSTANT WHERE CONSTANT_SYSTEM = 'EAF' AND CONSTANT_NAME = ?", name);
		WebApp.update("DELETE FROM M_METAB_CONSTANT WHERE CONSTANT_SYSTEM = 'EAF' AND CONSTANT_NAME = ?", name);
		if (value != null)
			WebApp.update("INSERT INTO M_METAB_CONSTANT (CONSTANT_SYSTEM, CONSTANT_NAME, CONSTANT_VALUE) VALUES ('EAF', ?, ?)", name, value);
		// as ConstantSystem reads the rows at the start (its JNDI data source is the web application's)
		if (value == null) {
			ConstantSystem.constantList.remove(name);
		} else {
			ConstantSystemM constant = new ConstantSystemM();
			constant.setConStantSystem(ConstantSystem.SYSTEM_EAF);
			constant.setConStantName(name);
			constant.setConStantValue(value);
			ConstantSystem.constantList.put(name, constant);
		}
		// refreshFeature re-reads the switches. FT022_UploadFile and FT026_LockEntity keep theirs
		// in the static field "me", which is set to null so their next use builds them again.
		ExtendFeature.refreshFeature();
		for (Class<?> singleton : new Class<?>[] { FT022_UploadFile.class, FT026_LockEntity.class }) {
			Field me = singleton.getDeclaredField("me");
			me.setAccessible(true);
			me.set(null, null);
		}
		// Null when there was no row before.
		return old.isEmpty() ? null : old.get(0);
	}

	/** A session showing record DR000001 of DISP_EN for update, on its first tab. */
	public static WebApp.Browser openRecord() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		HttpResponse<String> page = browser.follow("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=DISP_EN&tabID=DISP_TAB1&REC_ID=DR000001");
		// Fails at once with the page, so no later assertion runs against an error page.
		if (page.statusCode() != 200 || !page.body().contains("Display record one"))
			throw new IllegalStateException(page.body());
		return browser;
	}

	/**
	 * Saves the open record as the browser does (saveEntity() of eaf.js): the entity's form is made the current one
	 * again, then all fields of the first tab are posted, with the given name, value, ... in place of their values.
	 */
	public static HttpResponse<String> save(WebApp.Browser browser, String... fields) throws Exception {
		// The first tab's fields as DR000001 shows them. REC_PARTS_R appears once per chosen
		// option.
		String[] shown = { "REC_ID", "DR000001", "REC_NAME", "Display record one", "REC_DATE", "05/03/2567", "REC_DUE", "31/12/2024",
				"REC_KIND", "X", "REC_TYPE", "B", "REC_NOTE", "A note", "REC_PART", "P2", "REC_SUGGEST", "", "REC_PIC", "", "REC_FILE", "",
				"REC_TAG", "T2", "REC_PARTS_R", "P1", "REC_PARTS_R", "P3", "REC_GROUP", "G1", "REC_ITEM", "P2" };
		// A given name replaces every shown pair of that name. For example, giving REC_PARTS_R P2
		// drops both P1 and P3.
		List<String> given = new ArrayList<String>();
		for (int i = 0; i < fields.length; i += 2)
			given.add(fields[i]);
		List<String> post = new ArrayList<String>(List.of("action", "saveEntity", "handleForm", "Y"));
		for (int i = 0; i < shown.length; i += 2)
			if (!given.contains(shown[i]))
				post.addAll(List.of(shown[i], shown[i + 1]));
		// The given pairs are appended in their order, so a name given twice posts two values.
		post.addAll(List.of(fields));
		// As in eaf.js, SwitchTab makes the entity's form the current one before saveEntity.
		manual(browser, "com.syvaza.display.SwitchTab", "entitySession", "DISP_EN_session");
		return browser.post("/MasterWeb/FrontController", post.toArray(new String[0]));
	}

	/** The answer of a ManualInterface class through ManualServlet, with more parameters as name, value, ... */
	public static String manual(WebApp.Browser browser, String className, String... nameValues) throws Exception {
		HttpResponse<String> response = browser.post("/MasterWeb/ManualServlet?className=" + className, nameValues);
		// A status other than 200 throws with the class name and the status.
		if (response.statusCode() != 200)
			throw new IllegalStateException(className + ": " + response.statusCode());
		return response.body();
	}
}
