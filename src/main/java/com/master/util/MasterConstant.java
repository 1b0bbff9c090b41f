/*
 * Holds shared string codes for form control kinds, column type names per database, process modes,
 * message keys and session keys. The nested TransformEntity class gathers what is needed to read,
 * compare and delete every M_* master table row tied to one entity id: per-table column lists,
 * key-column lists, primary-key lists, SELECT and DELETE statement prefixes, and two methods that
 * build full language-table statements. Every table name in those statements is prefixed with a
 * schema string that is read once, from LoadXML configuration, when the classes initialize. Static
 * field order matters, because the maps and statements copy values from fields declared above
 * them.
 */
package com.master.util;

import com.lorbelia.j2ee.system.LoadXML;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static constants and nested types, so there is no instance state to manage. The
 * suppressed serial warning covers the double-brace maps in TransformEntity. Those maps are
 * anonymous subclasses of HashMap, which is Serializable, and none of them declares a
 * serialVersionUID.
 */
@SuppressWarnings("serial")
public class MasterConstant {
	/**
	 * Short codes that name form control kinds. Callers compare them as plain strings, so each
	 * value has to stay distinct within this group or two kinds would become indistinguishable.
	 * Like every static final String here with a literal value, these are compile-time constants
	 * that javac copies into the classes that use them. Changing a value here therefore reaches
	 * those classes only after they are recompiled too.
	 */
	public static final String TEXTBOX = "TB";
	public static final String RADIOBOX = "RD";
	public static final String CHECKBOX = "CH";
	public static final String LISTBOX = "LB";
	public static final String DYNAMICLISTBOX = "DLB";
	public static final String ATTACHMENTLISTBOX = "ALB";
	public static final String TEXTAREA = "TA";
	public static final String POPUP = "POP";
	public static final String DATEBOX = "DB";
	public static final String HIDDEN = "HD";
	public static final String NOT_OBJECT = "NO";
	public static final String MULTISELLIST = "MSL";
	public static final String SUGGESTBOX = "SB";
	public static final String UPLOAD = "UL";
	public static final String MAP = "MAP";
	public static final String PICTURE = "PIC";
	public static final String LABEL = "LABEL";
	/**
	 * The three J-prefixed codes do not equal any control code above. A single string can
	 * therefore be tested against both sets without a false match; for example, "JNUM" never
	 * equals TEXTBOX's "TB".
	 */
	public static final String NUMBER_ONLY = "JNUM";
	public static final String MONEY_FORMAT = "JMON";
	public static final String INTEGER_ONLY = "JINT";

	/**
	 * Generic column type names, all upper case. An equals comparison against them matches only
	 * upper-case input, so a type name read in lower case, such as "varchar", has to be
	 * upper-cased first.
	 */
	public static final String DATA_TYPE_VARCHAR = "VARCHAR";
	public static final String DATA_TYPE_DATE = "DATE";
	public static final String DATA_TYPE_INTEGER = "INTEGER";
	public static final String DATA_TYPE_CHARACTER = "CHARACTER";
	public static final String DATA_TYPE_DECIMAL = "DECIMAL";

	/*
	 * IBM DB2 Database Type
	 */
	public static final String DATA_TYPE_BIGINT = "BIGINT";
	/**
	 * DB2 type names. LONG VARCHAR contains a space, so a type string that was split on whitespace
	 * or had its inner spaces removed will not equal it.
	 */
	public static final String DATA_TYPE_DOUBLE = "DOUBLE";
	public static final String DATA_TYPE_SMALLINT = "SMALLINT";
	/**
	 * This is the only value in the type groups with an embedded space. Any parsing that tokenizes
	 * type names must keep the two words together for this comparison to succeed.
	 */
	public static final String DATA_TYPE_LONGVARCHAR = "LONG VARCHAR";
	public static final String DATA_TYPE_REAL = "REAL";
	public static final String DATA_TYPE_TIME = "TIME";
	public static final String DATA_TYPE_TIMESTAMP = "TIMESTAMP";

	/*
	 * SQL Server Database Type
	 */
	public static final String DATA_TYPE_DATETIME = "DATETIME";
	/*
	 * PostgreSQL Database Type
	 */
	public static final String DATA_TYPE_NUMERIC = "NUMERIC";
	/**
	 * INT4 and INT8 are PostgreSQL's internal names for its 4-byte and 8-byte integer types. The
	 * same two strings reappear below as POSTGRESQL_DATA_TYPE_INTEGER and
	 * POSTGRESQL_DATA_TYPE_BIGINT.
	 */
	public static final String DATA_TYPE_INT4 = "INT4";
	public static final String DATA_TYPE_INT8 = "INT8";
	

	/**
	 * A plain map key string. Whatever stores a search value under it and whatever reads it back
	 * must both use this constant, or the lookup returns null.
	 */
	public static final String HASHMAP_KEY_FOR_SEARCH = "KEY";
	/**
	 * These mode strings have exactly the same text as EJB_INSERT_PROCESS, EJB_UPDATE_PROCESS and
	 * EJB_DELETE_PROCESS below. A value set from either group compares equal to the other, so code
	 * cannot tell from the string alone which group it came from.
	 */
	public static final String PROCESS_MODE_INSERT = "INSERT";
	public static final String PROCESS_MODE_UPDATE = "UPDATE";
	public static final String PROCESS_MODE_DELETE = "DELETE";
	public static final String PROCESS_MODE_SEARCH = "SEARCH";

	/*
	 * DATABASE TYPE
	 */
	public static final String DATABASE_TYPE_SQL2000 = "SQL2000";
	public static final String DATABASE_TYPE_DB2 = "DB2";
	public static final String DATABASE_TYPE_ORACLE = "ORACLE";
	public static final String DATABASE_TYPE_MYSQL = "MYSQL";
	public static final String DATABASE_TYPE_POSTGRESQL = "POSTGRESQL";
	public static final String DATABASE_TYPE_DB2AS400 = "DB2AS400";
	/**
	 * TIBERO has no column type group of its own in this class. Only the Oracle, MySQL, SQL Server
	 * and PostgreSQL groups below give product-specific type names.
	 */
	public static final String DATABASE_TYPE_TIBERO = "TIBERO";

	/*
	 * LOOKUP_EJB_FLAG
	 */
	public static final String LOOKUP_EJB_Y_FLAG = "Y";
	public static final String LOOKUP_EJB_N_FLAG = "N";

	/**
	 * Process codes. Several share their text with constants elsewhere: "ONE" is also
	 * ENTITY_RELATION_TYPE_ONE and MATRIX.ONE_HEADER, and "ONE_INSERT" is also MATRIX.ONE_INSERT.
	 * A string holding "ONE" therefore passes an equals test against all three.
	 */
	public static final String EJB_INSERT_PROCESS = "INSERT";
	public static final String EJB_STATEMENT_PROCESS = "STATEMENT_INSERT";
	public static final String EJB_UPDATE_PROCESS = "UPDATE";
	public static final String EJB_DELETE_PROCESS = "DELETE";
	public static final String EJB_STORE_PROCEDURE_PROCESS = "PROCEDURE";
	/**
	 * The CHECKBOX, MAPBOX and MULTISELLIST codes come in insert/update pairs. The text after the
	 * underscore names the control kind and the text before it names the operation, for example
	 * INSERT_CHECKBOX against UPDATE_CHECKBOX.
	 */
	public static final String EJB_INSERT_CHECKBOX_PROCESS = "INSERT_CHECKBOX";
	public static final String EJB_UPDATE_CHECKBOX_PROCESS = "UPDATE_CHECKBOX";
	public static final String EJB_INSERT_MAPBOX_PROCESS = "INSERT_MAPBOX";
	public static final String EJB_UPDATE_MAPBOX_PROCESS = "UPDATE_MAPBOX";
	public static final String EJB_INSERT_MULTISELLIST_PROCESS = "INSERT_MULTISELLIST";
	public static final String EJB_UPDATE_MULTISELLIST_PROCESS = "UPDATE_MULTISELLIST";
	public static final String EJB_UPDATE_MATRIX_ONE_PROCESS = "ONE";
	public static final String EJB_INSERT_MATRIX_ONE_PROCESS = "ONE_INSERT";
	/**
	 * "ROW" also equals MATRIX.ROW_HEADER, so both constants compare equal to the same input.
	 */
	public static final String EJB_UPDATE_ROW_PROCESS = "ROW";

	/*
	 * Oracle Database Type
	 */
	public static final String ORACLE_DATA_TYPE_VARCHAR = "VARCHAR2";
	public static final String ORACLE_DATA_TYPE_DATE = "DATE";
	public static final String ORACLE_DATA_TYPE_INTEGER = "INTEGER";
	public static final String ORACLE_DATA_TYPE_CHARACTER = "CHAR";
	public static final String ORACLE_DATA_TYPE_DECIMAL = "DECIMAL";
	public static final String ORACLE_DATA_TYPE_FLOAT = "FLOAT";
	public static final String ORACLE_DATA_TYPE_LONG = "LONG";
	public static final String ORACLE_DATA_TYPE_NUMBER = "NUMBER";
	public static final String ORACLE_DATA_TYPE_TIMESTAMP = "TIMESTAMP";

	/*
	 * MySQL Database Type
	 */
	public static final String MYSQL_DATA_TYPE_VARCHAR = "VARCHAR";
	public static final String MYSQL_DATA_TYPE_DATETIMME = "DATETIME";
	public static final String MYSQL_DATA_TYPE_DATE = "DATE";
	public static final String MYSQL_DATA_TYPE_INTEGER = "INT";
	public static final String MYSQL_DATA_TYPE_CHARACTER = "CHAR";
	public static final String MYSQL_DATA_TYPE_DECIMAL = "DECIMAL";
	public static final String MYSQL_DATA_TYPE_FLOAT = "FLOAT";
	public static final String MYSQL_DATA_TYPE_LONG = "LONG";
	/**
	 * "NUMERIC" appears under the NUMBER name for MySQL, SQL Server and PostgreSQL, and also as
	 * the generic DATA_TYPE_NUMERIC. A type string "NUMERIC" matches all of them.
	 */
	public static final String MYSQL_DATA_TYPE_NUMBER = "NUMERIC";
	public static final String MYSQL_DATA_TYPE_TIMESTAMP = "TIMESTAMP";

	/*
	 * SQL Server Type
	 */
	public static final String SQLSERVER_DATA_TYPE_VARCHAR = "NVARCHAR";
	public static final String SQLSERVER_DATA_TYPE_DATETIMME = "DATETIME";
	public static final String SQLSERVER_DATA_TYPE_DATE = "DATE";
	public static final String SQLSERVER_DATA_TYPE_INTEGER = "INT";
	public static final String SQLSERVER_DATA_TYPE_CHARACTER = "CHAR";
	public static final String SQLSERVER_DATA_TYPE_DECIMAL = "DECIMAL";
	public static final String SQLSERVER_DATA_TYPE_FLOAT = "FLOAT";
	public static final String SQLSERVER_DATA_TYPE_LONG = "LONG";
	public static final String SQLSERVER_DATA_TYPE_NUMBER = "NUMERIC";
	public static final String SQLSERVER_DATA_TYPE_TIMESTAMP = "TIMESTAMP";
	
	/*
	 * PostgreSQL Database Type
	 */
	public static final String POSTGRESQL_DATA_TYPE_VARCHAR = "VARCHAR";
	public static final String POSTGRESQL_DATA_TYPE_DATE = "DATE";
	public static final String POSTGRESQL_DATA_TYPE_SMALLINT = "INT2";
	public static final String POSTGRESQL_DATA_TYPE_INTEGER = "INT4";
	public static final String POSTGRESQL_DATA_TYPE_BIGINT = "INT8";
	public static final String POSTGRESQL_DATA_TYPE_CHARACTER = "BPCHAR";
	/**
	 * DECIMAL and NUMBER both map to "NUMERIC" for PostgreSQL. Going back from the value to a
	 * constant is therefore ambiguous: "NUMERIC" equals both POSTGRESQL_DATA_TYPE_DECIMAL and
	 * POSTGRESQL_DATA_TYPE_NUMBER.
	 */
	public static final String POSTGRESQL_DATA_TYPE_DECIMAL = "NUMERIC";
	public static final String POSTGRESQL_DATA_TYPE_FLOAT = "FLOAT8";
	public static final String POSTGRESQL_DATA_TYPE_LONG = "LONG";
	public static final String POSTGRESQL_DATA_TYPE_NUMBER = "NUMERIC";
	public static final String POSTGRESQL_DATA_TYPE_TIMESTAMP = "TIMESTAMP";

	/**
	 * Relation kinds between an entity and its modules. MATRIX equals MATRIX.MATRIX below, and ONE
	 * equals the process code EJB_UPDATE_MATRIX_ONE_PROCESS.
	 */
	public static final String ENTITY_RELATION_TYPE_MAIN = "MAIN";
	public static final String ENTITY_RELATION_TYPE_ONE = "ONE";
	public static final String ENTITY_RELATION_TYPE_MANY = "MANY";
	public static final String ENTITY_RELATION_TYPE_ATTACHED = "ATTACHED";
	public static final String ENTITY_RELATION_TYPE_LIST = "LIST";
	public static final String ENTITY_RELATION_TYPE_MATRIX = "MATRIX";

	/**
	 * Every field of a Java interface is implicitly public static and final, so the explicit
	 * modifiers in this and the other nested interfaces change nothing. The values compare by
	 * text, and ROW_HEADER, COL_HEADER and DATA_HEADER are "ROW", "COLUMN" and "DATA".
	 */
	public interface MATRIX {
		public static final String MATRIX = "MATRIX";
		public static final String ROW_HEADER = "ROW";
		public static final String COL_HEADER = "COLUMN";
		public static final String DATA_HEADER = "DATA";
		public static final String ONE_HEADER = "ONE";
		public static final String ONE_INSERT = "ONE_INSERT";
	}

	/**
	 * Tab names in mixed case, unlike most constants here. An equals test against them is
	 * case-sensitive, so "general" does not match "General".
	 */
	public static final String ENTITY_TAB_GENERAL = "General";
	public static final String ENTITY_TAB_MAIN = "Main";
	public static final String ENTITY_TAB_CHILD = "Child";

	/**
	 * A CORBA corbaloc locator using the IIOP protocol with a fixed host and port. Because it is a
	 * compile-time constant, pointing at a different naming endpoint means editing this literal
	 * and recompiling every class that uses it.
	 */
	public static final String PROVIDER_URL = "corbaloc:iiop:corba-host.example:2809";
	/**
	 * A relative folder name with a trailing slash, so a file name can be appended directly. For
	 * example, "attachedFiles/" + "report.pdf" gives "attachedFiles/report.pdf" without adding a
	 * separator.
	 */
	public static final String UPLOAD_PATH = "attachedFiles/";
	public static final String OneWebExternal = "OneWebExternal";
	public static final String ACCESS_TOKEN = "accessToken";
	public static final String AutoFillData = "AutoFillData";
	/**
	 * MODULE_FIELD_KEY and MULTI_SELECTION are plain key strings whose text matches their constant
	 * names. A mistyped literal elsewhere would not match these keys.
	 */
	public static final String MODULE_FIELD_KEY = "MODULE_FIELD_KEY";
	public static final String MULTI_SELECTION = "MULTI_SELECTION";
	/*
	 * Dirty Flag
	 */
	public static String DIRTY_FLAG = "DIRTY_FLAG";
	public static String SAVE_DRAFT = "SAVEDRAFT";
	
	/**
	 * This name is passed to LoadXML.getLoadXML when schemaLocal initializes. Being a compile-time
	 * constant, it already holds its value at that point even though both fields are static.
	 */
	public static final String EAF_MASTER_NAME = "EAFCoreMaster";
	/**
	 * Line separator of the operating system
	 */
	public static final String FILE_NEW_LINE = System.getProperty("line.separator", "\n");
	/** All characters to break line from javascript*/
	public static final String JS_NEW_LINE = "\n";
	
	/**
	 * Evaluated once, when MasterConstant is first initialized. If LoadXML fails or returns null
	 * at that point, class initialization fails, every later use of MasterConstant throws, and its
	 * constants cannot be read through a running class. It is not final, but reassigning it later
	 * does not change TransformEntity.schemaLocalMaster or any statement text that was already
	 * built from it.
	 */
	public static String schemaLocal = LoadXML.getLoadXML(EAF_MASTER_NAME).getSchemaName();

	/**
	 * "JavaScript" is mixed case, while the two microflow status values are upper case. Equality
	 * checks on any of them are case-sensitive.
	 */
	public static final String ACTION_TYPE_JS = "JavaScript";
	public static final String STATUS_SUCCESS_MICROFLOW = "SUCCESS";
	public static final String STATUS_FAIL_MICROFLOW = "FAIL";

	/**
	 * Object kind names compared as strings. A nested interface is implicitly static, so the
	 * static keyword here has no effect. The values are spelled exactly as the constant names, for
	 * example POPUP_COLUMN is "POPUP_COLUMN".
	 */
	public static interface LANG_OBJECT_TYPE {
		public static final String ENTITY = "ENTITY";
		public static final String TAB = "TAB";
		public static final String MODULE = "MODULE";
		public static final String FIELD = "FIELD";
		public static final String BUTTON = "BUTTON";
		public static final String POPUP_COLUMN = "POPUP_COLUMN";
		public static final String RADIO_ITEM = "RADIO_ITEM";
		public static final String CHECKBOX_ITEM = "CHECKBOX_ITEM";
		public static final String LISTBOX_ITEM = "LISTBOX_ITEM";
		public static final String LABEL_CONTENT = "LABEL_CONTENT";
		public static final String SYSTEM_MESSAGE = "SYSTEM_MESSAGE";		
	}

	/**
	 * Fixed object ids. Only the two ERR_ entries carry the "WORDING." prefix, so code looking
	 * them up has to use these constants as written instead of rebuilding the text from the
	 * constant name.
	 */
	public static interface LANG_OBJECT_ID {
		public static final String DEFAULT_ROW_ADD = "DEFAULT_ROW_ADD";
		public static final String DEFAULT_ROW_NO_DATA_FOUND = "DEFAULT_ROW_NO_DATA_FOUND";
		public static final String DEFAULT_POPUP_NOT_FOUND = "DEFAULT_POPUP_NOT_FOUND";
		public static final String ERR_INVALID_UPLOAD_FILE_TYPE = "WORDING.ERR_INVALID_UPLOAD_FILE_TYPE";
		public static final String ERR_FILE_SIZE_LIMIT = "WORDING.ERR_FILE_SIZE_LIMIT";
	}

	/**
	 * Chart kind names. The composite kinds join the simpler names with underscores, for example
	 * AREA_BAR_LINE. A check written as contains("BAR") would match BAR, BAR_LINE and
	 * AREA_BAR_LINE alike, while equals matches exactly one of them.
	 */
	public interface CHART {
		public static final String AREA = "AREA";
		public static final String AREA_BAR_LINE = "AREA_BAR_LINE";
		public static final String AREA_LINE = "AREA_LINE";
		public static final String BAR = "BAR";
		public static final String BAR_LINE = "BAR_LINE";
		public static final String LINE = "LINE";
		public static final String PIE = "PIE";
		public static final String STACKED = "STACKED";

		/**
		 * Each key carries its chart prefix, so pie and area keys never collide when kept in one
		 * map. For example, DATA_FIELD is "PIE_DATA_FIELD" here and "AREA_DATA_FIELD" in
		 * AREA_DATA.
		 */
		public interface PIE_DATA {
			public static final String DATA_FIELD = "PIE_DATA_FIELD";
			public static final String DESC_FIELD = "PIE_DESC_FIELD";
		}

		/**
		 * Besides the data and description fields that PIE_DATA also has, area charts add a table,
		 * an axis and a condition field/value pair. Every one of these keys starts with "AREA_".
		 */
		public interface AREA_DATA {
			public static final String TABLE = "AREA_TABLE";
			public static final String DATA_FIELD = "AREA_DATA_FIELD";
			public static final String DESC_FIELD = "AREA_DESC_FIELD";
			public static final String AXIS = "AREA_AXIS";
			public static final String COND_FIELD = "AREA_COND_FIELD";
			public static final String COND_VALUE = "AREA_COND_VALUE";
		}
	}
	
	/**
	 * Naming strings in camel case, not upper case. POP_UP_MF_ID has a lower-case first letter and
	 * an underscore ("popUp_mfID"), so it must be copied exactly.
	 */
	public interface NAMING {
		public static final String LABEL_FIELD = "LabelField";
		public static final String INPUT_FIELD = "InputField";
		public static final String DISPLAY_FIELD = "DisplayField";
		public static final String EDITABLE_FIELD = "EditableField";
		public static final String POP_UP_MF_ID = "popUp_mfID";
		public static final String MODULE_SECTION = "ModuleSection";
	}
	
	/**
	 * Each value starts with "&", so it is meant to follow a URL that already has a query string.
	 * For example, "page.jsp?id=1" + NEW_REQUEST gives "page.jsp?id=1&newRequestFlag=Y". Appending
	 * it to a URL with no "?" yields a query that begins with "&".
	 */
	public interface REQUEST_FLAG {
		public static final String NEW_REQUEST = "&newRequestFlag=Y";
		public static final String FORWARD_PAGE = "&forwardFlag=Y";
	}
	
	/**
	 * FIELD and BUTTON have the same text as LANG_OBJECT_TYPE.FIELD and LANG_OBJECT_TYPE.BUTTON. A
	 * string therefore cannot reveal which of the two groups it was taken from.
	 */
	public interface SECURITY_LEVEL {
		public static final String MENU = "MENU";
		public static final String FIELD = "FIELD";
		public static final String BUTTON = "BUTTON";
	}
	
	/**
	 * Fixed English message texts keyed by code number. They are literals rather than language
	 * keys, so they are not affected by the language lookups that use LANG_OBJECT_ID.
	 */
	public interface EAF_ERROR_MESSAGE {
		public static final String E_0001 = "Entity or entity tab not found.";
		public static final String E_0002 = "Tab not found.";
		public static final String E_0003 = "Entity relation type 'MAIN' not found.";
		public static final String E_0004 = "No column to show as search result.";
		public static final String E_0005 = "Module id not found.";
		public static final String E_0006 = "Column name not found.";
		public static final String E_0007 = "Module key not found.";
		public static final String E_0008 = "Field property not found.";
		public static final String E_0009 = "Child field not found.";
	}
	
	/**
	 * Key strings for stored values. "final static" and "static final" mean the same in Java, so
	 * the mixed modifier order across these fields has no effect.
	 */
	public interface EAF_SESSION {
		public final static String JNDI_NAME = "JNDI_NAME";
		public final static String DYNAMIC_SCHEMA = "DYNAMIC_SCHEMA";
		public final static String LIST_MANY_TAB = "LIST_MANY_TAB";
		public static final String EXCEL_KEY = "EXCEL_KEY";
		public static final String EXCEL_VECTOR = "EXCEL_VECTOR";
		public static final String EXCEL_ERROR = "EXCEL_ERROR";
		public static final String EXCEL_REDFIELD = "EXCEL_REDFIELD";
		public static final String EXCEL_HEADCOLUMN = "EXCEL_HEADCOLUMN";
	}

	/**
	 * Lower-case values, unlike almost every other constant here. An equalsIgnoreCase test matches
	 * "GRID", but a plain equals does not.
	 */
	public interface SHOW_LIST_LAYOUT {
		public static final String CARD = "card";
		public static final String GRID = "grid";
	}

	/**
	 * Its static fields initialize on its first active use, separately from MasterConstant. The
	 * first field reads MasterConstant.schemaLocal, which forces the outer class and its LoadXML
	 * call to initialize first. Static fields run top to bottom. The column arrays must stay above
	 * fieldTables, and schemaLocalMaster above every statement string, or those would read null.
	 * For example, a query built before schemaLocalMaster was set would begin "SELECT * FROM
	 * nullM_ENTITY".
	 */
	public static class TransformEntity {
		/**
		 * Derived from schemaLocal through MasterUtil.schemaLocal. It is pasted directly in front
		 * of every table name, such as schemaLocalMaster + "M_ENTITY", with no separator added
		 * here, so any schema qualifier has to carry its own trailing separator.
		 */
		public static String schemaLocalMaster = MasterUtil.schemaLocal(schemaLocal);

		/**
		 * Lower-case column names of M_ENTITY. Each table gets one array, and fieldTables maps the
		 * lower-case table name to it. The column order differs from table to table, so code that
		 * works by position must use each array's own order.
		 */
		private final static String fields_m_entity[] = new String[] { "entity_id", "entity_name", "create_by",
				"create_date", "update_by", "update_date", "template_page", "template_code", "theme_code",
				"default_search", "default_insert", "show_checkbox", "system_code", "require_wf", "wf_wq",
				"default_ptid", "hide_tab", "view_mode_flag", "load_tab", "uncreate_user", "history_flag",
				"copy_all_list", "unshow_multiresult", "show_radiobox", "unrs_def_search", "his_buddhist_flag",
				"is_tab_condition", "version", "perm_delete", "next_entity_id", "next_tab_id", "rs_date_format",
				"rs_buddhist_flag","acl_flag","df_acl_mode","save_paging_many","imageviewer","application_id"};

		/**
		 * entity_tab_id comes last here, after the audit columns. The key list for this table
		 * names ENTITY_ID, TAB_ID and ENTITY_TAB_ID, while the primary-key list names only
		 * ENTITY_ID and ENTITY_TAB_ID.
		 */
		private final static String fields_m_entity_tab[] = new String[] { "entity_id", "tab_id", "tab_code",
				"create_by", "create_date", "update_by", "update_date", "seq", "entity_tab_id" };

		/**
		 * The button key list below adds BUTTON_ACTION to BUTTON_ID and MODULE_ID.
		 * pks_m_metab_button holds only BUTTON_ID and MODULE_ID, so the two maps disagree on which
		 * columns identify a button row.
		 */
		private final static String fields_m_metab_button[] = new String[] { "button_id", "module_id", "button_name",
				"button_type", "button_value", "button_action", "authen", "action", "page_action", "seq","style_class","create_by",
				"create_date", "update_by", "update_date","source_tag", "img_flag","button_action_pre","button_action_post","process_enable" };

		/**
		 * next_entity_id and next_tab_id link a tab-module row to another entity.
		 * upd_m_tab_module_parent_child clears exactly these two columns, together with
		 * more_child_flag, on rows that point at a given entity.
		 */
		private final static String fields_m_tab_module[] = new String[] { "tab_id", "module_id", "create_by",
				"create_date", "update_by", "update_date", "relation_type", "seq", "tab_module_id", "entity_id",
				"height", "width", "more_child_flag", "next_entity_id", "next_tab_id", "hide_edit", "dirty_flag",
				"unsave_flag", "unedit_in_line", "template_block_code","unload_flag","excel_flag","multitab_entity" };

		private final static String fields_m_entity_mapping_template[] = new String[] { "entity_id",
				"module_id", "entity_mapping_type", "m_tab_code", "seq", "m_pcmanual_path", "m_pcmanual_name",
				"m_pcmanual_param", "m_module_action", "module_type" };

		/**
		 * Besides the identity and audit columns, a module row stores SQL text columns
		 * (sql_showlist, sql_workqueue, sql_selectrow, sql_duplicate_func) and many flags, all
		 * listed here in table order.
		 */
		private final static String fields_m_module[] = new String[] { "module_id", "module_name", "create_by",
				"create_date", "update_by", "update_date", "table_id", "template_code", "theme_code", "sql_showlist",
				"sql_workqueue", "sql_selectrow", "sql_duplicate_func", "view_mode_flag", "paging_flag", "cfg_tmp_id","ordering_flag", "label_alignment",
				"multi_table_flag", "insert_on_table", "composite_modules", "composite_set", "composite_set_desc","df_acl_mode","acl_flag",
				"showlist_layout","collapse_able","default_collapse" };

		/**
		 * Module fields are keyed by mf_id. Most of the *_prop arrays below also start with mf_id,
		 * which is how query and delete prefixes reach them through M_MODULE_FIELD.
		 */
		private final static String fields_m_module_field[] = new String[] { "mf_id", "module_id", "field_id",
				"show_field_name", "obj_type", "seq", "create_by", "create_date", "update_by", "update_date",
				"search_criteria", "show_search", "authen", "search_from_to", "search_like", "field_group",
				"join_search_table", "use_duplication_func", "show_duplication_list", "only_gui_flag", "view_flag",
				"search_criteria_seq", "show_search_seq", "search_field_group", "cfg_tmp_id", "alignment", "keep_history",
				"filter_flag", "search_pre_like", "search_ignore_case", "question_flag", "merge_flag", "condition_tab_flag",
				"highlight_flag","df_acl_mode","acl_flag","next_entity_id","next_tab_id" };

		private final static String fields_m_radio_prop[] = new String[] { "mf_id", "value", "source_tag",
				"default_checked", "create_by", "create_date", "update_by", "update_date", "seq", "show_name",
				"radio_id", "column_count" };

		/**
		 * The popup property table has no audit columns in their usual place: create_date and
		 * update_date appear after txt_max_length, not next to create_by and update_by.
		 */
		private final static String fields_m_popup_prop[] = new String[] { "mf_id", "sql_command", "create_by",
				"update_by", "search_key", "map_column", "source_tag", "txt_size", "txt_max_length", "create_date",
				"update_date", "map_description", "map_entity", "show_gobutton", "desc_size", "search_like","unclose_flag","search_ignorecase","search_criteria_entity_id","global_id","unrs_def_search","map_column_display"};

		private final static String fields_m_entity_relation[] = new String[] { "relate_id", "entity_id",
				"module_parent", "module_child", "field_parent", "field_child", "create_by", "create_date",
				"update_by", "update_date" };

		private final static String fields_m_tab[] = new String[] { "tab_id", "tab_desc", "create_by", "create_date",
				"update_by", "update_date", "general_tab", "cfg_tmp_id", "html_template", "template_module_code" };

		private final static String fields_m_upload_prop[] = new String[] { "mf_id", "create_by", "create_date",
				"update_by", "update_date", "upload_path", "sizes", "source_tag", "preview_column" };

		private final static String fields_m_table[] = new String[] { "table_id", "table_name", "create_by",
				"create_date", "update_by", "update_date", "cfg_tmp_id" };

		private final static String fields_m_textarea_prop[] = new String[] {"mf_id", "row_size", "column_size",
				"source_tag", "create_by", "create_date", "update_by", "update_date", "richtext", "default_value",
				"max_length" };

		private final static String fields_m_textbox_prop[] = new String[] { "mf_id", "source_tag", "create_by",
				"create_date", "update_by", "update_date", "max_length", "sizes", "password_flag", "default_value" };

		private final static String fields_m_suggestbox_prop[] = new String[] { "mf_id", "source_tag", "create_by",
				"create_date", "update_by", "update_date", "max_length", "sizes", "password_flag", "default_value",
				"column_show", "column_value", "condition_value", "table_name" };

		/**
		 * M_LANG rows carry both obj_id and entity_id. langsql and delSqlLang select and delete by
		 * obj_id, while del_m_lang deletes by entity_id.
		 */
		private final static String fields_m_lang[] = new String[] { "obj_id", "lang_code", "lang_desc", "create_by",
				"create_date", "update_by", "update_date", "obj_type", "entity_id" };

		/**
		 * The order here matches exactly the explicit column list in query_m_metab_button_process,
		 * from button_id through dataout.
		 */
		private static final String fields_m_metab_button_process[] = new String[] { "button_id", "process_type",
				"project_id", "process_id", "process_action_id", "create_by", "create_date", "update_by", "update_date",
				"process_key", "datain", "dataout" };

		private static final String fields_m_list_prop[] = new String[] { "mf_id", "value", "source_tag", "show_name",
				"create_by", "create_date", "update_by", "update_date", "seq", "default_selected", "list_id" };

		private static final String fields_m_module_action[] = new String[] { "module_id", "process_name", "file_path",
				"create_by", "create_date", "update_by", "update_date", "class_action", "sql_command", "script_file",
				"module_action_id","many_script_file","inner_include_flag","search_file_path","result_template","result_per_row" };

		/**
		 * In this table the length column sits between create_date and update_by. Positional
		 * readers must follow this order, not the audit-column order used by most tables.
		 */
		private static final String fields_m_module_key[] = new String[] { "module_id", "column_name", "type", "key_seq",
				"create_by", "create_date", "length", "update_by", "update_date", "module_key_id" };

		private static final String fields_m_checkbox_prop[] = new String[] { "mf_id", "table_name", "create_by",
				"create_date", "update_by", "update_date", "column_count","tabulartype" };

		private static final String fields_m_checkbox_mapping[] = new String[] { "mf_id", "parent_key", "checkbox_key",
				"create_by", "create_date", "update_by", "update_date", "map_id" };

		private static final String fields_m_checkbox_value[] = new String[] { "mf_id", "value", "source_tag",
				"default_checked", "create_by", "create_date", "update_by", "update_date", "seq", "show_name",
				"checkbox_id", "bind_column" };

		private static final String fields_m_date_prop[] = new String[] { "mf_id", "source_tag", "sizes", "max_length",
				"create_by", "create_date", "update_by", "update_date", "use_calendar","buddhist_flag" };

		private static final String fields_m_dependency_field[] = new String[] { "mf_id", "seq", "field_id",
				"create_by", "create_date", "update_by", "update_date", "depend_id" };

		private static final String fields_m_dynamic_list_prop[] = new String[] { "mf_id", "default_value", "create_by",
				"create_date", "update_by", "update_date", "source_tag", "column_show", "column_value", "condition_value",
				"table_name","alt_desc","global_id" };

		private static final String fields_m_field_property[] = new String[] { "mf_id", "property_code", "create_by",
				"create_date", "update_by", "update_date" };

		private static final String fields_m_field_validate[] = new String[] { "mf_id", "validate_code", "create_by",
				"create_date", "update_by", "update_date", "validate_id" };

		private static final String fields_m_hidden_prop[] = new String[] { "mf_id", "source_tag", "create_by",
				"create_date", "update_by", "update_date", "default_value" };

		/**
		 * Here create_date comes before create_by, and update_date before update_by, which is the
		 * reverse of most tables in this class.
		 */
		private static final String fields_m_js_rule[] = new String[] { "jsruleid", "entity_id", "jsrule", "eqflow",
				"description", "create_date", "create_by", "update_date", "update_by" };

		private static final String fields_m_label_prop[] = new String[] { "mf_id", "create_by", "create_date",
				"update_by", "update_date", "show_data" };

		/**
		 * seq comes first and update_by/update_date come before create_date. pks_m_entity_url uses
		 * SEQ as its only primary key column.
		 */
		private static final String fields_m_entity_url[] = new String[] { "seq", "entity_id", "action", "url",
				"create_by", "update_by", "update_date", "create_date" };

		private static final String fields_m_mapbox_mapping[] = new String[] { "mf_id", "parent_key", "mapbox_key",
				"create_by", "create_date", "update_by", "update_date", "map_id", "label_column" };

		private static final String fields_m_mapbox_prop[] = new String[] { "mf_id", "table_name", "create_by",
				"create_date", "update_by", "update_date", "column_count" };

		private static final String fields_m_mapbox_value[] = new String[] { "mf_id", "value", "source_tag",
				"default_checked", "create_by", "create_date", "update_by", "update_date", "seq", "show_name", "mapbox_id",
				"bind_column" };

		private static final String fields_m_module_list[] = new String[] { "lt_id", "module_id", "field_id",
				"show_field_name", "seq", "search_criteria", "create_by", "create_date", "update_by", "update_date",
				"column_from_sql", "table_name", "show_list" };

		private static final String fields_m_picture_prop[] = new String[] { "mf_id", "create_by", "create_date",
				"update_by", "update_date", "subfolder", "limit_size", "file_type" };

		private static final String fields_m_tab_condition[] = new String[] { "tab_condition_id", "mf_id", "mf_value",
				"create_date", "create_by", "update_date", "update_by" };

		private static final String fields_m_metab_tablist[] = new String[] { "m_tab_code", "m_tablist_name", "module_id",
				"m_seq", "m_tablist_code", "m_pcmanual_path", "m_pcmanual_name", "m_pcmanual_param", "m_subtab" };

		private static final String fields_m_load_entity[] = new String[] { "entity_id", "create_date", "create_by",
				"update_date", "update_by" };

		/**
		 * The only id column in this table is plain "id". pks_m_load_tab uses ID alone, while
		 * key_m_load_tab uses ID, TAB_CONDITION_ID and TAB_ID.
		 */
		private static final String fields_m_load_tab[] = new String[] { "id", "tab_condition_id", "tab_id", "create_date",
				"create_by", "update_date", "update_by" };

		/**
		 * The columns pair a main and a child module with their required fields and tables.
		 * m_relate_seq and m_relate_level carry an "m_" prefix like the other columns of this
		 * table.
		 */
		private static final String fields_m_entity_relate_field[] = new String[] { "m_module_id_main",
				"m_module_id_child", "m_fieldreq_main", "entity_id", "m_tablereq_main", "m_tablereq_child",
				"m_fieldreq_child", "m_relate_seq", "m_relate_level", "relate_id" };

		private static final String fields_m_attachment_list_prop[] = new String[] { "mf_id", "create_by", "create_date",
				"update_by", "update_date", "upload_path" };

		private static final String fields_m_interface_process[] = new String[] { "entity_id", "interface_field",
				"criteria_field", "create_by", "create_date", "update_by", "update_date", "id", "process_name", "date_flag",
				"button_id" };

		private static final String fields_m_generate_key[] = new String[] { "module_id", "field_id", "prefix", "postfix",
				"length", "create_by", "create_date", "update_by", "update_date", "key_id", "seq_name" };
		
		/**
		 * The popup column table is keyed by mf_id plus popup_col_id. The langsql and delSqlLang
		 * branches for popup columns match M_LANG.obj_id against popup_col_id.
		 */
		private static final String fields_m_popup_col_name[] = new String[] { "mf_id", "column_name", "show_name", "create_by", "create_date", 
				                                                               "update_by", "update_date", "seq", "popup_col_id", "alignment", "display_flag"};
		
		/**
		 * Maps each lower-case table name to its column array through a double-brace initializer,
		 * an anonymous HashMap subclass. The map is public, static and not final. Both the field
		 * and the map are shared and mutable: a put, or a write into one of the stored arrays
		 * (which are the same objects as the private fields), is seen by every later reader.
		 */
		public static Map<String, String[]> fieldTables = new HashMap<String, String[]>() {
			
			{
				put("m_attachment_list_prop", fields_m_attachment_list_prop);
				put("m_checkbox_mapping", fields_m_checkbox_mapping);
				put("m_checkbox_prop", fields_m_checkbox_prop);
				put("m_checkbox_value", fields_m_checkbox_value);
				put("m_date_prop", fields_m_date_prop);
				put("m_dependency_field", fields_m_dependency_field);
				put("m_dynamic_list_prop", fields_m_dynamic_list_prop);
				put("m_entity", fields_m_entity);
				put("m_entity_mapping_template", fields_m_entity_mapping_template);
				put("m_entity_relate_field", fields_m_entity_relate_field);
				put("m_entity_relation", fields_m_entity_relation);
				put("m_entity_tab", fields_m_entity_tab);
				put("m_entity_url", fields_m_entity_url);
				put("m_field_property", fields_m_field_property);
				put("m_field_validate", fields_m_field_validate);
				put("m_generate_key", fields_m_generate_key);
				put("m_hidden_prop", fields_m_hidden_prop);
				put("m_interface_process", fields_m_interface_process);
				put("m_js_rule", fields_m_js_rule);
				put("m_label_prop", fields_m_label_prop);
				put("m_lang", fields_m_lang);
				put("m_list_prop", fields_m_list_prop);
				put("m_load_entity", fields_m_load_entity);
				put("m_load_tab", fields_m_load_tab);
				put("m_mapbox_mapping", fields_m_mapbox_mapping);
				put("m_mapbox_prop", fields_m_mapbox_prop);
				put("m_mapbox_value", fields_m_mapbox_value);
				put("m_metab_button", fields_m_metab_button);
				put("m_metab_button_process", fields_m_metab_button_process);
				put("m_metab_tablist", fields_m_metab_tablist);
				put("m_module", fields_m_module);
				put("m_module_action", fields_m_module_action);
				put("m_module_field", fields_m_module_field);
				put("m_module_key", fields_m_module_key);
				put("m_module_list", fields_m_module_list);
				put("m_picture_prop", fields_m_picture_prop);
				put("m_popup_prop", fields_m_popup_prop);
				put("m_radio_prop", fields_m_radio_prop);
				put("m_suggestbox_prop", fields_m_suggestbox_prop);
				put("m_tab", fields_m_tab);
				put("m_table", fields_m_table);
				put("m_tab_condition", fields_m_tab_condition);
				put("m_tab_module", fields_m_tab_module);
				put("m_textarea_prop", fields_m_textarea_prop);
				put("m_textbox_prop", fields_m_textbox_prop);
				put("m_upload_prop", fields_m_upload_prop);
				put("m_popup_col_name", fields_m_popup_col_name);
			}
		};

		/**
		 * Key columns per table, in upper case unlike the lower-case column arrays. Each is a new
		 * ArrayList wrapped around Arrays.asList, so the lists can grow or shrink. These are the
		 * same list objects that cloneTableKeyMapping hands out.
		 */
		private final static ArrayList<String> key_m_entity = new ArrayList<String>(Arrays.asList("ENTITY_ID"));
		private final static ArrayList<String> key_m_entity_relation = new ArrayList<String>(Arrays.asList("RELATE_ID", "ENTITY_ID", "MODULE_PARENT", "MODULE_CHILD"));
		private final static ArrayList<String> key_m_entity_tab = new ArrayList<String>(Arrays.asList("ENTITY_ID", "TAB_ID", "ENTITY_TAB_ID"));
		private final static ArrayList<String> key_m_tab = new ArrayList<String>(Arrays.asList("TAB_ID"));
		private final static ArrayList<String> key_m_tab_module = new ArrayList<String>(Arrays.asList("TAB_ID", "MODULE_ID", "ENTITY_ID", "TAB_MODULE_ID"));
		private final static ArrayList<String> key_m_tab_condition = new ArrayList<String>(Arrays.asList("TAB_CONDITION_ID", "MF_ID"));
		private final static ArrayList<String> key_m_load_tab = new ArrayList<String>(Arrays.asList("ID", "TAB_CONDITION_ID", "TAB_ID"));
		private final static ArrayList<String> key_m_module = new ArrayList<String>(Arrays.asList("MODULE_ID"));
		private final static ArrayList<String> key_m_module_key = new ArrayList<String>(Arrays.asList("MODULE_ID", "MODULE_KEY_ID"));
		private final static ArrayList<String> key_m_module_action = new ArrayList<String>(Arrays.asList("MODULE_ID", "MODULE_ACTION_ID"));
		private final static ArrayList<String> key_m_metab_button = new ArrayList<String>(Arrays.asList("BUTTON_ID", "MODULE_ID", "BUTTON_ACTION"));
		private final static ArrayList<String> key_m_generate_key = new ArrayList<String>(Arrays.asList("MODULE_ID", "KEY_ID"));
		private final static ArrayList<String> key_m_dependency_field = new ArrayList<String>(Arrays.asList("MF_ID", "DEPEND_ID"));
		private final static ArrayList<String> key_m_interface_process = new ArrayList<String>(Arrays.asList("ENTITY_ID", "ID", "BUTTON_ID"));
		private final static ArrayList<String> key_m_lang = new ArrayList<String>(Arrays.asList("OBJ_ID"));
		private final static ArrayList<String> key_m_attachment_list_prop = new ArrayList<String>(Arrays.asList("MF_ID"));
		private final static ArrayList<String> key_m_js_rule = new ArrayList<String>(Arrays.asList("JSRULEID"));
		private final static ArrayList<String> key_m_module_field = new ArrayList<String>(Arrays.asList("MF_ID", "MODULE_ID"));
		private final static ArrayList<String> key_m_textbox_prop = new ArrayList<String>(Arrays.asList("MF_ID"));
		private final static ArrayList<String> key_m_label_prop = new ArrayList<String>(Arrays.asList("MF_ID"));
		private final static ArrayList<String> key_m_hidden_prop = new ArrayList<String>(Arrays.asList("MF_ID"));
		private final static ArrayList<String> key_m_radio_prop = new ArrayList<String>(Arrays.asList("MF_ID", "RADIO_ID"));
		private final static ArrayList<String> key_m_checkbox_prop = new ArrayList<String>(Arrays.asList("MF_ID"));
		private final static ArrayList<String> key_m_checkbox_value = new ArrayList<String>(Arrays.asList("MF_ID", "CHECKBOX_ID"));
		private final static ArrayList<String> key_m_checkbox_mapping = new ArrayList<String>(Arrays.asList("MF_ID", "MAP_ID"));
		private final static ArrayList<String> key_m_textarea_prop = new ArrayList<String>(Arrays.asList("MF_ID"));
		private final static ArrayList<String> key_m_dynamic_list_prop = new ArrayList<String>(Arrays.asList("MF_ID"));
		private final static ArrayList<String> key_m_list_prop = new ArrayList<String>(Arrays.asList("MF_ID", "LIST_ID"));
		private final static ArrayList<String> key_m_suggestbox_prop = new ArrayList<String>(Arrays.asList("MF_ID"));
		/**
		 * This key list has no matching column array in fieldTables and no entry in
		 * pksTableMapping. It is reachable only through cloneTableKeyMapping.
		 */
		private final static ArrayList<String> key_m_multi_sel_list_prop = new ArrayList<String>(Arrays.asList("MF_ID"));
		private final static ArrayList<String> key_m_popup_prop = new ArrayList<String>(Arrays.asList("MF_ID"));
		private final static ArrayList<String> key_m_popup_col_name = new ArrayList<String>(Arrays.asList("MF_ID", "POPUP_COL_ID"));
		private final static ArrayList<String> key_m_date_prop = new ArrayList<String>(Arrays.asList("MF_ID"));
		private final static ArrayList<String> key_m_upload_prop = new ArrayList<String>(Arrays.asList("MF_ID"));
		private final static ArrayList<String> key_m_field_property = new ArrayList<String>(Arrays.asList("MF_ID"));
		private final static ArrayList<String> key_m_field_validate = new ArrayList<String>(Arrays.asList("MF_ID", "VALIDATE_ID"));
		private final static ArrayList<String> key_m_metab_button_process = new ArrayList<String>(Arrays.asList("BUTTON_ID"));
		private final static ArrayList<String> key_m_mapbox_mapping = new ArrayList<String>(Arrays.asList("MF_ID", "MAP_ID"));
		private final static ArrayList<String> key_m_mapbox_prop = new ArrayList<String>(Arrays.asList("MF_ID"));
		private final static ArrayList<String> key_m_mapbox_value = new ArrayList<String>(Arrays.asList("MF_ID", "MAPBOX_ID"));
		
		/**
		 * Builds a new HashMap on every call, so a caller may add or remove table entries without
		 * affecting other callers. The ArrayList values are not copied, though, and editing one
		 * changes it for every later call. Tables such as m_table, m_module_list or m_entity_url
		 * have no entry, so get returns null for them. The raw Map return type means callers must
		 * cast to use the generic types.
		 */
		public static Map cloneTableKeyMapping () {
			Map<String, ArrayList<String>> m = new HashMap<String, ArrayList<String>>();
			m.put("m_entity", key_m_entity);
			m.put("m_entity_relation", key_m_entity_relation);
			m.put("m_tab", key_m_tab);
			m.put("m_tab_module", key_m_tab_module);
			m.put("m_entity_tab", key_m_entity_tab);
			m.put("m_module_field", key_m_module_field);
			m.put("m_generate_key", key_m_generate_key);
			m.put("m_module", key_m_module);
			m.put("m_module_key", key_m_module_key);
			m.put("m_metab_button", key_m_metab_button);
			m.put("m_field_property", key_m_field_property);
			m.put("m_field_validate", key_m_field_validate);
			m.put("m_hidden_prop", key_m_hidden_prop);
			m.put("m_list_prop", key_m_list_prop);
			m.put("m_popup_col_name", key_m_popup_col_name);
			m.put("m_popup_prop", key_m_popup_prop);
			m.put("m_radio_prop", key_m_radio_prop);
			m.put("m_textarea_prop", key_m_textarea_prop);
			m.put("m_textbox_prop", key_m_textbox_prop);
			m.put("m_date_prop", key_m_date_prop);
			m.put("m_dependency_field", key_m_dependency_field);
			m.put("m_dynamic_list_prop", key_m_dynamic_list_prop);
			m.put("m_interface_process", key_m_interface_process);
			m.put("m_lang", key_m_lang);
			m.put("m_attachment_list_prop", key_m_attachment_list_prop);
			m.put("m_module_action", key_m_module_action);
			m.put("m_checkbox_mapping", key_m_checkbox_mapping);
			m.put("m_checkbox_prop", key_m_checkbox_prop);
			m.put("m_checkbox_value", key_m_checkbox_value);
			m.put("m_js_rule", key_m_js_rule);
			m.put("m_tab_condition", key_m_tab_condition);
			m.put("m_load_tab", key_m_load_tab);
			m.put("m_upload_prop", key_m_upload_prop);
			m.put("m_suggestbox_prop", key_m_suggestbox_prop);
			m.put("m_label_prop", key_m_label_prop);
			m.put("m_multi_sel_list_prop", key_m_multi_sel_list_prop);
			m.put("m_metab_button_process", key_m_metab_button_process);
			m.put("m_mapbox_mapping", key_m_mapbox_mapping);
			m.put("m_mapbox_prop", key_m_mapbox_prop);
			m.put("m_mapbox_value", key_m_mapbox_value);
			return m;
		}

		/**
		 * Statement prefixes that stop at an entity id comparison. The caller appends the id, with
		 * its own quotes, plus one closing parenthesis for each parenthesis left open. For
		 * example, with schemaLocalMaster "S.", appending "'E1')" to query_m_module gives "SELECT
		 * * FROM S.M_MODULE WHERE MODULE_ID IN (SELECT MODULE_ID FROM S.M_TAB_MODULE WHERE
		 * ENTITY_ID='E1')".
		 */
		public static String query_m_entity = "SELECT * FROM " + schemaLocalMaster + "M_ENTITY WHERE ENTITY_ID=";
		public static String query_m_entity_tab = "SELECT * FROM " + schemaLocalMaster + "M_ENTITY_TAB WHERE ENTITY_ID=";
		/**
		 * This prefix leaves two parentheses open, one before MODULE_ID IN and one for the
		 * subquery. Two closing parentheses must follow the appended id, unlike the single one
		 * needed by most prefixes here.
		 */
		public static String query_m_metab_button = "SELECT * FROM " + schemaLocalMaster + "M_METAB_BUTTON WHERE (MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static String query_m_tab_module = "SELECT * FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID=";
		public static String query_m_entity_mapping_template = "SELECT * FROM " + schemaLocalMaster + "M_ENTITY_MAPPING_TEMPLATE WHERE ENTITY_ID=";
		public static String query_m_module = "SELECT * FROM " + schemaLocalMaster + "M_MODULE WHERE MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static String query_m_module_field = "SELECT * FROM " + schemaLocalMaster + "M_MODULE_FIELD WHERE MODULE_ID IN (" + "SELECT MODULE_ID FROM "
				+ schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID=";
		/**
		 * Reaches radio properties in two steps: module fields joined to the entity's tab modules
		 * by MODULE_ID give the mf_ids, and M_RADIO_PROP rows are filtered by those. The prefixes
		 * below that end with "T2.ENTITY_ID=" follow the same pattern and each need one closing
		 * parenthesis.
		 */
		public static String query_m_radio_prop = "SELECT * FROM " + schemaLocalMaster + "M_RADIO_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_popup_prop = "SELECT * FROM " + schemaLocalMaster + "M_POPUP_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_entity_relation = "SELECT * FROM " + schemaLocalMaster + "M_ENTITY_RELATION WHERE ENTITY_ID=";
		public static String query_m_tab = "SELECT * FROM " + schemaLocalMaster + "M_TAB WHERE TAB_ID IN (SELECT TAB_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static String query_m_upload_prop = "SELECT * FROM " + schemaLocalMaster + "M_UPLOAD_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		/**
		 * Tables are reached through M_MODULE.TABLE_ID, not through module fields. Only tables
		 * used by a module on one of the entity's tab modules are returned.
		 */
		public static String query_m_table = "SELECT * FROM " + schemaLocalMaster + "M_TABLE WHERE TABLE_ID IN ( SELECT T1.TABLE_ID FROM " + schemaLocalMaster
				+ "M_MODULE T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_textarea_prop = "SELECT * FROM " + schemaLocalMaster + "M_TEXTAREA_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_textbox_prop = "SELECT * FROM " + schemaLocalMaster + "M_TEXTBOX_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_suggestbox_prop = "SELECT * FROM " + schemaLocalMaster + "M_SUGGESTBOX_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		/**
		 * Uses an explicit column list instead of SELECT *, in the same order as
		 * fields_m_metab_button_process. Like query_m_metab_button, it leaves two parentheses open
		 * after the appended id.
		 */
		public static String query_m_metab_button_process = "SELECT BUTTON_ID, PROCESS_TYPE, PROJECT_ID, PROCESS_ID, PROCESS_ACTION_ID, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE, PROCESS_KEY, "
				+ "DATAIN , DATAOUT FROM " + schemaLocalMaster + "M_METAB_BUTTON_PROCESS WHERE BUTTON_ID IN (" + "SELECT BUTTON_ID FROM " + schemaLocalMaster
				+ "M_METAB_BUTTON WHERE MODULE_ID IN (" + "SELECT MODULE_ID FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID=";
		public static String query_m_list_prop = "SELECT * FROM " + schemaLocalMaster + "M_LIST_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_module_action = "SELECT * FROM " + schemaLocalMaster + "M_MODULE_ACTION WHERE MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static String query_m_module_key = "SELECT * FROM " + schemaLocalMaster + "M_MODULE_KEY WHERE MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static String query_m_checkbox_prop = "SELECT * FROM " + schemaLocalMaster + "M_CHECKBOX_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_checkbox_mapping = "SELECT * FROM " + schemaLocalMaster + "M_CHECKBOX_MAPPING WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_checkbox_value = "SELECT * FROM " + schemaLocalMaster + "M_CHECKBOX_VALUE WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_date_prop = "SELECT * FROM " + schemaLocalMaster + "M_DATE_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_dependency_field = "SELECT * FROM " + schemaLocalMaster + "M_DEPENDENCY_FIELD WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_dynamic_list_prop = "SELECT * FROM " + schemaLocalMaster + "M_DYNAMIC_LIST_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_field_property = "SELECT * FROM " + schemaLocalMaster + "M_FIELD_PROPERTY WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_field_validate = "SELECT * FROM " + schemaLocalMaster + "M_FIELD_VALIDATE WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_hidden_prop = "SELECT * FROM " + schemaLocalMaster + "M_HIDDEN_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		/**
		 * Rule, URL, load-entity, relation and relate-field rows hold entity_id themselves. Their
		 * prefixes compare directly and need no closing parenthesis.
		 */
		public static String query_m_js_rule = "SELECT * FROM " + schemaLocalMaster + "M_JS_RULE WHERE ENTITY_ID=";
		public static String query_m_label_prop = "SELECT * FROM " + schemaLocalMaster + "M_LABEL_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_entity_url = "SELECT * FROM " + schemaLocalMaster + "M_ENTITY_URL WHERE ENTITY_ID=";
		public static String query_m_mapbox_mapping = "SELECT * FROM " + schemaLocalMaster + "M_MAPBOX_MAPPING WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_mapbox_prop = "SELECT * FROM " + schemaLocalMaster + "M_MAPBOX_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_mapbox_value = "SELECT * FROM " + schemaLocalMaster + "M_MAPBOX_VALUE WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_module_list = "SELECT * FROM " + schemaLocalMaster + "M_MODULE_LIST WHERE MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static String query_m_picture_prop = "SELECT * FROM " + schemaLocalMaster + "M_PICTURE_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_tab_condition = "SELECT * FROM " + schemaLocalMaster + "M_TAB_CONDITION WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static String query_m_metab_tablist = "SELECT * FROM " + schemaLocalMaster + "M_METAB_TABLIST WHERE MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static String query_m_load_entity = "SELECT * FROM " + schemaLocalMaster + "M_LOAD_ENTITY WHERE ENTITY_ID=";
		public static String query_m_load_tab = "SELECT * FROM " + schemaLocalMaster + "M_LOAD_TAB WHERE TAB_ID IN (SELECT TAB_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static String query_m_entity_relate_field = "SELECT * FROM " + schemaLocalMaster + "M_ENTITY_RELATE_FIELD WHERE ENTITY_ID=";
		public static String query_m_attachment_list_prop = "SELECT * FROM " + schemaLocalMaster + "M_ATTACHMENT_LIST_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		/**
		 * Selects interface processes of the entities that this entity's tab modules name in
		 * NEXT_ENTITY_ID, not of the entity itself. For example, if a tab module of E1 has
		 * NEXT_ENTITY_ID E2, the completed query returns E2's rows.
		 */
		public static String query_m_interface_process = "SELECT * FROM " + schemaLocalMaster + "M_INTERFACE_PROCESS WHERE ENTITY_ID IN (SELECT NEXT_ENTITY_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE T1 WHERE T1.ENTITY_ID = ";
		public static String query_m_generate_key = "SELECT * FROM " + schemaLocalMaster + "M_GENERATE_KEY WHERE MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static String query_m_popup_col_name = "SELECT * FROM " + schemaLocalMaster + "M_POPUP_COL_NAME WHERE MF_ID IN ( SELECT T1.MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		
		/**
		 * Builds one statement that gathers every M_LANG row tied to an entity. It puts the id in
		 * quotes itself, so the caller passes it bare. The branches cover the entity's own id, its
		 * tabs, modules, buttons, module fields, and the radio, list, checkbox and popup-column
		 * items of those fields. Each branch selects all M_LANG columns, so the UNION ALL lines
		 * up.
		 */
		public static String langsql (String entityId) {
			// Doubles each single quote so the id stays inside its SQL string literal. For
			// example, A'B becomes A''B, which the database reads back as A'B. A null id stays
			// null, and string concatenation then writes the four letters null between the quotes.
			entityId = entityId == null ? null : entityId.replace("'", "''");
			String sql = "SELECT LG.* \n" + 
					"FROM  " + schemaLocalMaster + "M_MODULE_FIELD MF JOIN " + schemaLocalMaster + "M_TAB_MODULE TM \n" + 
					"ON TM.MODULE_ID = MF.MODULE_ID JOIN  " + schemaLocalMaster + "M_LANG LG \n" + 
					"ON LG.OBJ_ID=MF.MF_ID WHERE TM.ENTITY_ID = '" + entityId + "' \n" + 
					"UNION ALL \n" + 
					"SELECT EN.* FROM " + schemaLocalMaster + "M_LANG EN WHERE EN.OBJ_ID='" + entityId + "' \n" + 
					"UNION ALL \n" + 
					"SELECT DISTINCT TB.* FROM " + schemaLocalMaster + "M_LANG TB INNER JOIN " + schemaLocalMaster + "M_TAB_MODULE TM \n" + 
					"ON TB.OBJ_ID=TM.TAB_ID WHERE TM.ENTITY_ID='" + entityId + "' \n" + 
					"UNION ALL \n" + 
					"SELECT DISTINCT MD.* FROM " + schemaLocalMaster + "M_LANG MD INNER JOIN " + schemaLocalMaster + "M_TAB_MODULE TM \n" + 
					"ON MD.OBJ_ID=TM.MODULE_ID WHERE TM.ENTITY_ID='" + entityId + "' \n" + 
					"UNION ALL \n" + 
					"SELECT DISTINCT BT.* FROM " + schemaLocalMaster + "M_LANG BT JOIN " + schemaLocalMaster + "M_METAB_BUTTON MB \n" + 
					"ON MB.BUTTON_ID=BT.OBJ_ID WHERE MB.MODULE_ID='" + entityId + "' OR MODULE_ID \n" +
					"IN (SELECT MODULE_ID FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID='" + entityId + "') \n" +
					"UNION ALL \n" +
					"SELECT DISTINCT RD.* FROM " + schemaLocalMaster + "M_LANG RD JOIN " + schemaLocalMaster + "M_RADIO_PROP MR \n" +
					"ON MR.RADIO_ID=RD.OBJ_ID WHERE MR.MF_ID IN (\n" +
					"        SELECT MF_ID FROM " + schemaLocalMaster + "M_MODULE_FIELD WHERE MODULE_ID IN ( \n" +
					"        SELECT MODULE_ID FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID='" + entityId + "')) \n" +
					"UNION ALL \n" +
					"SELECT DISTINCT LS.* FROM " + schemaLocalMaster + "M_LANG LS JOIN " + schemaLocalMaster + "M_LIST_PROP ML \n" +
					"ON ML.LIST_ID=LS.OBJ_ID WHERE ML.MF_ID IN (\n" +
					"        SELECT MF_ID FROM " + schemaLocalMaster + "M_MODULE_FIELD WHERE MODULE_ID IN ( \n" +
					"        SELECT MODULE_ID FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID='" + entityId + "')) \n" +
					"UNION ALL \n" +
					"SELECT DISTINCT CH.* FROM " + schemaLocalMaster + "M_LANG CH JOIN " + schemaLocalMaster + "M_CHECKBOX_VALUE MC \n" +
					"ON MC.CHECKBOX_ID=CH.OBJ_ID WHERE MC.MF_ID IN (\n" +
					"        SELECT MF_ID FROM " + schemaLocalMaster + "M_MODULE_FIELD WHERE MODULE_ID IN ( \n" +
					"        SELECT MODULE_ID FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID='" + entityId + "')) \n" +
					"UNION ALL \n" +
					"SELECT DISTINCT POP.* FROM " + schemaLocalMaster + "M_LANG POP JOIN " + schemaLocalMaster + "M_POPUP_COL_NAME MP \n" +
					"ON MP.POPUP_COL_ID=POP.OBJ_ID WHERE MP.MF_ID IN (\n" +
					"        SELECT MF_ID FROM " + schemaLocalMaster + "M_MODULE_FIELD WHERE MODULE_ID IN (\n" +
					"        SELECT MODULE_ID FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID='" + entityId + "'))";
			
			// UNION ALL keeps duplicates across branches, and the first two branches have no
			// DISTINCT. The same M_LANG row can therefore come back more than once, for example
			// when an id matches both the entity branch and another branch. The button branch also
			// matches buttons whose MODULE_ID equals the entity id itself.
			return sql;
		}

		/**
		 * DELETE prefixes follow the same completion rule as the query prefixes: append the quoted
		 * id and close every open parenthesis. Unlike delSqlLang, this one removes language rows
		 * by their own ENTITY_ID column, not by obj_id.
		 */
		public static final String del_m_lang = " DELETE FROM " + schemaLocalMaster + "M_LANG WHERE ENTITY_ID=";
		public static final String del_m_entity = " DELETE FROM " + schemaLocalMaster + "M_ENTITY WHERE ENTITY_ID=";
		public static final String del_m_entity_tab = " DELETE FROM " + schemaLocalMaster + "M_ENTITY_TAB WHERE ENTITY_ID=";
		/**
		 * Finds buttons through M_TAB_MODULE. It has to run before del_m_tab_module removes that
		 * entity's tab-module rows, or the subquery finds no modules and the buttons stay.
		 */
		public static final String del_m_metab_button = " DELETE FROM " + schemaLocalMaster + "M_METAB_BUTTON WHERE MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		/**
		 * Many deletes here locate their rows through M_TAB_MODULE. They must run before this one,
		 * because once these rows are gone those subqueries return nothing. This also covers
		 * del_m_module, del_m_tab, del_m_load_tab and delSqlLang.
		 */
		public static final String del_m_tab_module = " DELETE FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID=";
		public static final String del_m_entity_mapping = " DELETE FROM " + schemaLocalMaster + "M_ENTITY_MAPPING_TEMPLATE WHERE ENTITY_ID=";
		public static final String del_m_module = " DELETE FROM " + schemaLocalMaster + "M_MODULE WHERE MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		/**
		 * Every delete that filters by MF_ID through M_MODULE_FIELD must run before this
		 * statement. Once the module fields are gone, their property, value, mapping and
		 * popup-column rows can no longer be located by entity.
		 */
		public static final String del_m_module_field = " DELETE FROM " + schemaLocalMaster + "M_MODULE_FIELD WHERE MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static final String del_m_radio_prop = " DELETE FROM " + schemaLocalMaster + "M_RADIO_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_popup_prop = " DELETE FROM " + schemaLocalMaster + "M_POPUP_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_entity_relation = " DELETE FROM " + schemaLocalMaster + "M_ENTITY_RELATION WHERE ENTITY_ID=";
		public static final String del_m_tab = " DELETE FROM " + schemaLocalMaster + "M_TAB WHERE TAB_ID IN (SELECT TAB_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static final String del_m_upload_prop = " DELETE FROM " + schemaLocalMaster + "M_UPLOAD_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_textarea_prop = " DELETE FROM " + schemaLocalMaster + "M_TEXTAREA_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_textbox_prop = " DELETE FROM " + schemaLocalMaster + "M_TEXTBOX_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_suggestbox_prop = " DELETE FROM " + schemaLocalMaster + "M_SUGGESTBOX_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		/**
		 * Walks from tab modules to buttons to button processes, leaving two parentheses open. It
		 * has to run before del_m_metab_button, since it finds its rows through the buttons.
		 */
		public static final String del_m_metab_button_process = " DELETE FROM " + schemaLocalMaster + "M_METAB_BUTTON_PROCESS WHERE " + "BUTTON_ID IN (SELECT BUTTON_ID FROM "
				+ schemaLocalMaster + "M_METAB_BUTTON WHERE MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID=";
		public static final String del_m_list_prop = " DELETE FROM " + schemaLocalMaster + "M_LIST_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_module_action = " DELETE FROM " + schemaLocalMaster + "M_MODULE_ACTION WHERE MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static final String del_m_module_key = " DELETE FROM " + schemaLocalMaster + "M_MODULE_KEY WHERE MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static final String del_m_checkbox_prop = " DELETE FROM " + schemaLocalMaster + "M_CHECKBOX_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_checkbox_mapping = " DELETE FROM " + schemaLocalMaster + "M_CHECKBOX_MAPPING WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_checkbox_value = " DELETE FROM " + schemaLocalMaster + "M_CHECKBOX_VALUE WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_date_prop = " DELETE FROM " + schemaLocalMaster + "M_DATE_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_dependency_field = " DELETE FROM " + schemaLocalMaster + "M_DEPENDENCY_FIELD WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_dynamic_list_prop = " DELETE FROM " + schemaLocalMaster + "M_DYNAMIC_LIST_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		/**
		 * Removes M_FIELD_PROPERTY rows through the same module-field join as the other property
		 * deletes. Use the constant under its name as declared.
		 */
		public static final String del_m_field_propperty = " DELETE FROM " + schemaLocalMaster + "M_FIELD_PROPERTY WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_field_validate = " DELETE FROM " + schemaLocalMaster + "M_FIELD_VALIDATE WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_hidden_prop = " DELETE FROM " + schemaLocalMaster + "M_HIDDEN_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_js_rule = " DELETE FROM " + schemaLocalMaster + "M_JS_RULE WHERE ENTITY_ID=";
		public static final String del_m_label_prop = " DELETE FROM " + schemaLocalMaster + "M_LABEL_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_entity_url = " DELETE FROM " + schemaLocalMaster + "M_ENTITY_URL WHERE ENTITY_ID=";
		public static final String del_m_mapbox_mapping = " DELETE FROM " + schemaLocalMaster + "M_MAPBOX_MAPPING WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_mapbox_prop = " DELETE FROM " + schemaLocalMaster + "M_MAPBOX_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_mapbox_value = " DELETE FROM " + schemaLocalMaster + "M_MAPBOX_VALUE WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_module_list = " DELETE FROM " + schemaLocalMaster + "M_MODULE_LIST WHERE MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static final String del_m_picture_prop = " DELETE FROM " + schemaLocalMaster + "M_PICTURE_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_tab_condition = " DELETE FROM " + schemaLocalMaster + "M_TAB_CONDITION WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		public static final String del_m_metab_tablist = " DELETE FROM " + schemaLocalMaster + "M_METAB_TABLIST WHERE MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static final String del_m_load_entity = " DELETE FROM " + schemaLocalMaster + "M_LOAD_ENTITY WHERE ENTITY_ID=";
		public static final String del_m_load_tab = " DELETE FROM " + schemaLocalMaster + "M_LOAD_TAB WHERE TAB_ID IN (SELECT TAB_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static final String del_m_entity_relate_field = " DELETE FROM " + schemaLocalMaster + "M_ENTITY_RELATE_FIELD WHERE ENTITY_ID=";
		public static final String del_m_attachment_list_prop = " DELETE FROM " + schemaLocalMaster + "M_ATTACHMENT_LIST_PROP WHERE MF_ID IN ( SELECT MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
		/**
		 * Selects by BUTTON_ID of the entity's buttons, while query_m_interface_process selects by
		 * the NEXT_ENTITY_ID entities. The rows these two statements touch can therefore differ.
		 * This delete also needs the buttons in place, so it must run before del_m_metab_button,
		 * and it leaves two parentheses open.
		 */
		public static final String del_m_interface_process = " DELETE FROM " + schemaLocalMaster + "M_INTERFACE_PROCESS WHERE BUTTON_ID IN (" + "SELECT BUTTON_ID FROM "
				+ schemaLocalMaster + "M_METAB_BUTTON WHERE MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID=";
		/**
		 * Detaches other tab modules that point at the appended entity. It sets MORE_CHILD_FLAG to
		 * 'N' and blanks NEXT_ENTITY_ID and NEXT_TAB_ID. The caller appends the quoted id, and no
		 * parenthesis is open.
		 */
		public static final String upd_m_tab_module_parent_child = " UPDATE " + schemaLocalMaster + "M_TAB_MODULE SET MORE_CHILD_FLAG = 'N', NEXT_ENTITY_ID = '', " + "NEXT_TAB_ID = '' WHERE NEXT_ENTITY_ID=";
		/**
		 * Has exactly the same text as del_m_metab_button, so either name produces the same
		 * statement.
		 */
		public static final String del_m_metab_button_parent_child = " DELETE FROM " + schemaLocalMaster + "M_METAB_BUTTON WHERE MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static final String del_m_generate_key = " DELETE FROM " + schemaLocalMaster + "M_GENERATE_KEY WHERE MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster
				+ "M_TAB_MODULE WHERE ENTITY_ID=";
		public static final String del_m_popup_col_name = " DELETE FROM " + schemaLocalMaster + "M_POPUP_COL_NAME WHERE MF_ID IN ( SELECT T1.MF_ID FROM " + schemaLocalMaster
				+ "M_MODULE_FIELD T1, " + schemaLocalMaster + "M_TAB_MODULE T2 WHERE T1.MODULE_ID=T2.MODULE_ID AND T2.ENTITY_ID=";
 
		public static final String delInterfaceProcess (String entityId) {
			String sql = null;
			
			return sql;
		}
		
		/**
		 * Builds one DELETE that removes M_LANG rows whose OBJ_ID falls in a union of ids tied to
		 * the entity, quoting the id itself as langsql does. The id sources are the entity id, its
		 * tab and module ids, button ids, mf_ids, and the radio, list, checkbox and popup-column
		 * ids. The statement walks M_TAB_MODULE, M_MODULE_FIELD, M_METAB_BUTTON and the item
		 * tables, so it must run before any delete that empties them.
		 */
		public static final String delSqlLang (String entityId) {
			// The same quote doubling as in langsql: O'K becomes O''K inside the literal. A null
			// id turns into the text null between quotes.
			entityId = entityId == null ? null : entityId.replace("'", "''");
			String sql = "DELETE \n" + 
					"FROM \n" + 
					"    " + schemaLocalMaster + "M_LANG WHERE OBJ_ID IN (" +
				    "SELECT EN.OBJ_ID \n" + 
					"    FROM " + schemaLocalMaster + "M_LANG EN WHERE EN.OBJ_ID='" + entityId +  "' \n" + 
					"UNION ALL \n" + 
					"SELECT \n" + 
					"    TB.OBJ_ID \n" + 
					"    FROM " + schemaLocalMaster + "M_LANG TB WHERE TB.OBJ_ID IN (SELECT TAB_ID FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID='" + entityId + "') \n" + 
					"UNION ALL \n" + 
					"SELECT \n" + 
					"    MD.OBJ_ID \n" + 
					"    FROM " + schemaLocalMaster + "M_LANG MD WHERE MD.OBJ_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID='" + entityId + "') \n" + 
					"UNION ALL \n" + 
					"SELECT \n" + 
					"    BT.OBJ_ID \n" + 
					"    FROM " + schemaLocalMaster + "M_LANG BT WHERE BT.OBJ_ID IN \n" + 
					"\t (SELECT BUTTON_ID FROM " + schemaLocalMaster + "M_METAB_BUTTON WHERE MODULE_ID='" + entityId + "' \n" + 
					"\t OR MODULE_ID IN (SELECT MODULE_ID FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID='" + entityId + "')) \n" + 
					"UNION ALL \n" + 
					"SELECT \n" + 
					"        MF.OBJ_ID \n" + 
					"        FROM " + schemaLocalMaster + "M_LANG MF WHERE MF.OBJ_ID IN (\n" + 
					"SELECT MF_ID FROM " + schemaLocalMaster + "M_MODULE_FIELD WHERE MODULE_ID IN (\n" + 
					"SELECT MODULE_ID FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID='" + entityId + "')) \n" + 
					"UNION ALL \n" + 
					"SELECT \n" + 
					"    RD.OBJ_ID \n" + 
					"    FROM " + schemaLocalMaster + "M_LANG RD WHERE RD.OBJ_ID IN ( \n" + 
					"SELECT RADIO_ID FROM " + schemaLocalMaster + "M_RADIO_PROP WHERE MF_ID IN ( \n" + 
					"SELECT MF_ID FROM " + schemaLocalMaster + "M_MODULE_FIELD WHERE MODULE_ID IN ( \n" + 
					"SELECT MODULE_ID FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID='" + entityId +"'))) \n" + 
					"UNION ALL \n" + 
					"SELECT \n" + 
					"    LS.OBJ_ID \n" + 
					"    FROM " + schemaLocalMaster + "M_LANG LS WHERE LS.OBJ_ID IN ( \n" + 
					"SELECT LIST_ID FROM " + schemaLocalMaster + "M_LIST_PROP WHERE MF_ID IN ( \n" + 
					"SELECT MF_ID FROM " + schemaLocalMaster + "M_MODULE_FIELD WHERE MODULE_ID IN ( \n" +
					"SELECT MODULE_ID FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID='" + entityId +"'))) \n"+ 
					"UNION ALL \n" + 
					"SELECT \n" + 
					"    CH.OBJ_ID \n" + 
					"    FROM " + schemaLocalMaster + "M_LANG CH WHERE CH.OBJ_ID IN ( \n" + 
					"SELECT CHECKBOX_ID FROM " + schemaLocalMaster + "M_CHECKBOX_VALUE WHERE MF_ID IN ( \n" + 
					"SELECT MF_ID FROM " + schemaLocalMaster + "M_MODULE_FIELD WHERE MODULE_ID IN ( \n" +
					"SELECT MODULE_ID FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID='" + entityId +"'))) \n" + 
					"UNION ALL \n" + 
					"SELECT \n" + 
					"    POP.OBJ_ID \n" + 
					"    FROM " + schemaLocalMaster + "M_LANG POP WHERE POP.OBJ_ID IN ( \n" + 
					"SELECT POPUP_COL_ID FROM " + schemaLocalMaster + "M_POPUP_COL_NAME WHERE MF_ID IN ( \n" + 
					"SELECT MF_ID FROM " + schemaLocalMaster + "M_MODULE_FIELD WHERE MODULE_ID IN ( \n" +
					"SELECT MODULE_ID FROM " + schemaLocalMaster + "M_TAB_MODULE WHERE ENTITY_ID='" + entityId +"'))) \n" + 
					")";
			// The statement has a single outer parenthesis, opened after OBJ_ID IN and closed at
			// the end. Duplicate ids in the union do not matter here, because IN matches each row
			// once.
			return sql;
		}

	/**
	 * Primary-key columns per table, in upper case except for pks_m_popup_prop's "mf_id". These
	 * arrays are separate from the key_m_* lists above and differ from them for several tables,
	 * such as m_entity_relation and m_tab_module. The map below stores these arrays themselves,
	 * not copies.
	 */
	private final static String pks_m_suggestbox_prop[] = new String[] {"MF_ID"};
	private final static String pks_m_entity_url[] = new String[] {"SEQ"};
	private final static String pks_m_checkbox_prop[] = new String[] {"MF_ID"};
	private final static String pks_m_field_property[] = new String[] {"MF_ID"};
	private final static String pks_m_entity[] = new String[] {"ENTITY_ID"};
	private final static String pks_m_upload_prop[] = new String[] {"MF_ID"};
	private final static String pks_m_metab_button_process[] = new String[] {"BUTTON_ID"};
	private final static String pks_m_entity_mapping_template[] = new String[] {"ENTITY_ID"};
	private final static String pks_m_picture_prop[] = new String[] {"MF_ID"};
	private final static String pks_m_generate_key[] = new String[] {"MODULE_ID", "KEY_ID"};
	private final static String pks_m_popup_prop[] = new String[] {"mf_id"};
	private final static String pks_m_module_key[] = new String[] {"MODULE_ID", "MODULE_KEY_ID"};
	private final static String pks_m_mapbox_value[] = new String[] {"MF_ID", "MAPBOX_ID"};
	private final static String pks_m_entity_relation[] = new String[] {"RELATE_ID", "ENTITY_ID"};
	private final static String pks_m_list_prop[] = new String[] {"MF_ID", "LIST_ID"};
	private final static String pks_m_dynamic_list_prop[] = new String[] {"MF_ID"};
	private final static String pks_m_tab_condition[] = new String[] {"TAB_CONDITION_ID"};
	private final static String pks_m_module_list[] = new String[] {"LT_ID"};
	private final static String pks_m_attachment_list_prop[] = new String[] {"MF_ID"};
	private final static String pks_m_date_prop[] = new String[] {"MF_ID"};
	private final static String pks_m_tab_module[] = new String[] {"TAB_MODULE_ID", "ENTITY_ID"};
	private final static String pks_m_checkbox_value[] = new String[] {"MF_ID", "CHECKBOX_ID"};
	private final static String pks_m_label_prop[] = new String[] {"MF_ID"};
	private final static String pks_m_table[] = new String[] {"TABLE_ID"};
	private final static String pks_m_module_action[] = new String[] {"MODULE_ID", "MODULE_ACTION_ID"};
	private final static String pks_m_dependency_field[] = new String[] {"MF_ID", "DEPEND_ID"};
	private final static String pks_m_js_rule[] = new String[] {"JSRULEID"};
	private final static String pks_m_entity_relate_field[] = new String[] {"ENTITY_ID", "RELATE_ID"};
	private final static String pks_m_interface_process[] = new String[] {"ENTITY_ID", "ID"};
	private final static String pks_m_radio_prop[] = new String[] {"MF_ID", "RADIO_ID"};
	private final static String pks_m_mapbox_mapping[] = new String[] {"MF_ID", "MAP_ID"};
	private final static String pks_m_field_validate[] = new String[] {"MF_ID", "VALIDATE_ID"};
	private final static String pks_m_metab_tablist[] = new String[] {"M_TABLIST_CODE"};
	private final static String pks_m_textarea_prop[] = new String[] {"MF_ID"};
	private final static String pks_m_metab_button[] = new String[] {"BUTTON_ID", "MODULE_ID"};
	private final static String pks_m_textbox_prop[] = new String[] {"MF_ID"};
	private final static String pks_m_module[] = new String[] {"MODULE_ID"};
	private final static String pks_m_module_field[] = new String[] {"MF_ID"};
	private final static String pks_m_popup_col_name[] = new String[] {"MF_ID", "POPUP_COL_ID"};
	private final static String pks_m_entity_tab[] = new String[] {"ENTITY_ID", "ENTITY_TAB_ID"};
	private final static String pks_m_lang[] = new String[] {"OBJ_ID"};
	private final static String pks_m_hidden_prop[] = new String[] {"MF_ID"};
	private final static String pks_m_tab[] = new String[] {"TAB_ID"};
	private final static String pks_m_load_entity[] = new String[] {"ENTITY_ID"};
	private final static String pks_m_checkbox_mapping[] = new String[] {"MF_ID", "MAP_ID"};
	private final static String pks_m_mapbox_prop[] = new String[] {"MF_ID"};
	private final static String pks_m_load_tab[] = new String[] {"ID"};

	/**
	 * Maps each lower-case table name to its primary-key array through another double-brace
	 * anonymous HashMap. It is public, static and not final, so a reassignment or put is seen
	 * application-wide. The arrays above must stay declared before it, or the initializer would
	 * store nulls.
	 */
	public static Map<String, String[]> pksTableMapping = new HashMap<String, String[]>() {
		{
			put("m_suggestbox_prop", pks_m_suggestbox_prop);
			put("m_entity_url", pks_m_entity_url);
			put("m_checkbox_prop", pks_m_checkbox_prop);
			put("m_field_property", pks_m_field_property);
			put("m_entity", pks_m_entity);
			put("m_upload_prop", pks_m_upload_prop);
			put("m_metab_button_process", pks_m_metab_button_process);
			put("m_entity_mapping_template", pks_m_entity_mapping_template);
			put("m_picture_prop", pks_m_picture_prop);
			put("m_generate_key", pks_m_generate_key);
			put("m_popup_prop", pks_m_popup_prop);
			put("m_module_key", pks_m_module_key);
			put("m_mapbox_value", pks_m_mapbox_value);
			put("m_entity_relation", pks_m_entity_relation);
			put("m_list_prop", pks_m_list_prop);
			put("m_dynamic_list_prop", pks_m_dynamic_list_prop);
			put("m_tab_condition", pks_m_tab_condition);
			put("m_module_list", pks_m_module_list);
			put("m_attachment_list_prop", pks_m_attachment_list_prop);
			put("m_date_prop", pks_m_date_prop);
			put("m_tab_module", pks_m_tab_module);
			put("m_checkbox_value", pks_m_checkbox_value);
			put("m_label_prop", pks_m_label_prop);
			put("m_table", pks_m_table);
			put("m_module_action", pks_m_module_action);
			put("m_dependency_field", pks_m_dependency_field);
			put("m_js_rule", pks_m_js_rule);
			put("m_entity_relate_field", pks_m_entity_relate_field);
			put("m_interface_process", pks_m_interface_process);
			put("m_radio_prop", pks_m_radio_prop);
			put("m_mapbox_mapping", pks_m_mapbox_mapping);
			put("m_field_validate", pks_m_field_validate);
			put("m_metab_tablist", pks_m_metab_tablist);
			put("m_textarea_prop", pks_m_textarea_prop);
			put("m_metab_button", pks_m_metab_button);
			put("m_textbox_prop", pks_m_textbox_prop);
			put("m_module", pks_m_module);
			put("m_module_field", pks_m_module_field);
			put("m_popup_col_name", pks_m_popup_col_name);
			put("m_entity_tab", pks_m_entity_tab);
			put("m_lang", pks_m_lang);
			put("m_hidden_prop", pks_m_hidden_prop);
			put("m_tab", pks_m_tab);
			put("m_load_entity", pks_m_load_entity);
			put("m_checkbox_mapping", pks_m_checkbox_mapping);
			put("m_mapbox_prop", pks_m_mapbox_prop);
			put("m_load_tab", pks_m_load_tab);
		}
	};
	}
}
