-- Entity DISP_EN of the display tests (load postgresql.sql first), defined by M_* rows like demo-entity.sql:
-- tab DISP_TAB1 holds the MAIN module DISP_MD (table DISP_REC) with one field of each widget type (the
-- suggest box, picture and upload fields need the switches SUGGESTION_OBJ, FT014_AttachPicture, UPLOAD_FIELD);
-- tab DISP_TAB2 holds the MANY module DISP_LINE_MD (table DISP_LINE) and the ATTACHED module DISP_ATT_MD
-- (attachment list, table DISP_ATT), child rows joined on REC_ID. Entity DISP_PART_EN lists DISP_PART, which
-- the popup field REC_PART also lists. Entity DISP_GRID_EN shows DISP_MD and DISP_LINE_MD on one tab, the lines
-- edited in the grid (UNEDIT_IN_LINE 'N'). Tab DISP_TAB5 of DISP_EN holds the MANY module DISP_IMP_MD (table DISP_IMP),
-- whose rows also come from an Excel file (its import button), its quantity required, and the paging MANY module
-- DISP_BULK_MD (table DISP_BULK, its text the first field) with its own import button. Re-runnable.

SET client_min_messages = warning;

DROP TABLE IF EXISTS DISP_REC;
CREATE TABLE DISP_REC (
    REC_ID VARCHAR(20) NOT NULL PRIMARY KEY, REC_NAME VARCHAR(100), REC_DATE DATE, REC_DUE DATE, REC_KIND VARCHAR(10),
    REC_TYPE VARCHAR(10), REC_NOTE VARCHAR(400), REC_PART VARCHAR(20), REC_PIC VARCHAR(200), REC_FILE VARCHAR(200),
    REC_SUGGEST VARCHAR(100), REC_GROUP VARCHAR(10), REC_ITEM VARCHAR(20), CREATE_BY VARCHAR(50), CREATE_DATE TIMESTAMP, UPDATE_BY VARCHAR(50), UPDATE_DATE TIMESTAMP);
DROP TABLE IF EXISTS DISP_LINE;
CREATE TABLE DISP_LINE (
    LINE_ID VARCHAR(20) NOT NULL PRIMARY KEY, REC_ID VARCHAR(20), LINE_TEXT VARCHAR(100), LINE_QTY INTEGER,
    CREATE_BY VARCHAR(50), CREATE_DATE TIMESTAMP, UPDATE_BY VARCHAR(50), UPDATE_DATE TIMESTAMP);
DROP TABLE IF EXISTS DISP_IMP;
CREATE TABLE DISP_IMP (IMP_ID VARCHAR(20) NOT NULL PRIMARY KEY, REC_ID VARCHAR(20), IMP_TEXT VARCHAR(100), IMP_QTY INTEGER,
    IMP_DATE DATE, CREATE_BY VARCHAR(50), CREATE_DATE TIMESTAMP, UPDATE_BY VARCHAR(50), UPDATE_DATE TIMESTAMP);
DROP TABLE IF EXISTS DISP_BULK;
CREATE TABLE DISP_BULK (BULK_ID VARCHAR(20) NOT NULL PRIMARY KEY, REC_ID VARCHAR(20), BULK_TEXT VARCHAR(100), BULK_QTY INTEGER,
    CREATE_BY VARCHAR(50), CREATE_DATE TIMESTAMP, UPDATE_BY VARCHAR(50), UPDATE_DATE TIMESTAMP);
DROP TABLE IF EXISTS DISP_ATT;
CREATE TABLE DISP_ATT (ATT_ID VARCHAR(20) NOT NULL PRIMARY KEY, REC_ID VARCHAR(20), ATT_FILE VARCHAR(200),
    CREATE_BY VARCHAR(50), CREATE_DATE TIMESTAMP, UPDATE_BY VARCHAR(50), UPDATE_DATE TIMESTAMP);
DROP TABLE IF EXISTS DISP_REC_TAG;
CREATE TABLE DISP_REC_TAG (REC_ID VARCHAR(20), REC_TAG VARCHAR(10),
    CREATE_BY VARCHAR(50), CREATE_DATE TIMESTAMP, UPDATE_BY VARCHAR(50), UPDATE_DATE TIMESTAMP);
DROP TABLE IF EXISTS DISP_REC_PART;
CREATE TABLE DISP_REC_PART (REC_ID VARCHAR(20), REC_PARTS VARCHAR(20),
    CREATE_BY VARCHAR(50), CREATE_DATE TIMESTAMP, UPDATE_BY VARCHAR(50), UPDATE_DATE TIMESTAMP);
DROP TABLE IF EXISTS DISP_PART;
CREATE TABLE DISP_PART (PART_ID VARCHAR(20) PRIMARY KEY, PART_NAME VARCHAR(100), PART_GROUP VARCHAR(10));
DROP SEQUENCE IF EXISTS DISP_REC_SEQ;
CREATE SEQUENCE DISP_REC_SEQ START WITH 500;
DROP SEQUENCE IF EXISTS DISP_LINE_SEQ;
CREATE SEQUENCE DISP_LINE_SEQ START WITH 500;
DROP SEQUENCE IF EXISTS DISP_IMP_SEQ;
CREATE SEQUENCE DISP_IMP_SEQ START WITH 500;
DROP SEQUENCE IF EXISTS DISP_BULK_SEQ;
CREATE SEQUENCE DISP_BULK_SEQ START WITH 500;
DROP SEQUENCE IF EXISTS DISP_ATT_SEQ;
CREATE SEQUENCE DISP_ATT_SEQ START WITH 500;

INSERT INTO DISP_REC (REC_ID, REC_NAME, REC_DATE, REC_DUE, REC_KIND, REC_TYPE, REC_NOTE, REC_PART, REC_GROUP, REC_ITEM, CREATE_BY, CREATE_DATE) VALUES
    ('DR000001', 'Display record one', DATE '2024-03-05', DATE '2024-12-31', 'X', 'B', 'A note', 'P2', 'G1', 'P2', 'disp', CURRENT_TIMESTAMP);
INSERT INTO DISP_LINE (LINE_ID, REC_ID, LINE_TEXT, LINE_QTY) VALUES
    ('DL000001', 'DR000001', 'First line', 1), ('DL000002', 'DR000001', 'Second line', 2);
INSERT INTO DISP_BULK (BULK_ID, REC_ID, BULK_TEXT, BULK_QTY) VALUES
    ('DB000001', 'DR000001', 'Held one', 1), ('DB000002', 'DR000001', 'Held two', 2), ('DB000003', 'DR000001', 'Held three', 3);
INSERT INTO DISP_REC_TAG (REC_ID, REC_TAG) VALUES ('DR000001', 'T2');
INSERT INTO DISP_REC_PART (REC_ID, REC_PARTS) VALUES ('DR000001', 'P1'), ('DR000001', 'P3');
INSERT INTO DISP_PART (PART_ID, PART_NAME, PART_GROUP) VALUES
    ('P1', 'Bolt', 'G1'), ('P2', 'Nut', 'G1'), ('P3', 'Washer', 'G2');

DELETE FROM M_HIDDEN_PROP WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_TEXTBOX_PROP WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_DATE_PROP WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_LIST_PROP WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_RADIO_PROP WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_TEXTAREA_PROP WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_POPUP_PROP WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_POPUP_COL_NAME WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_PICTURE_PROP WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_UPLOAD_PROP WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_SUGGESTBOX_PROP WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_ATTACHMENT_LIST_PROP WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_CHECKBOX_PROP WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_CHECKBOX_VALUE WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_CHECKBOX_MAPPING WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_MULTI_SEL_LIST_PROP WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_MULTI_SEL_LIST_MAPPING WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_DYNAMIC_LIST_PROP WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_DEPENDENCY_FIELD WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_FIELD_VALIDATE WHERE MF_ID LIKE 'DISP_%';
DELETE FROM M_MODULE_FIELD WHERE MODULE_ID LIKE 'DISP_%';
DELETE FROM M_MODULE_KEY WHERE MODULE_ID LIKE 'DISP_%';
DELETE FROM M_GENERATE_KEY WHERE MODULE_ID LIKE 'DISP_%';
DELETE FROM M_METAB_BUTTON WHERE MODULE_ID LIKE 'DISP_%';
DELETE FROM M_ENTITY_RELATION WHERE ENTITY_ID LIKE 'DISP_%';
DELETE FROM M_TAB_MODULE WHERE ENTITY_ID LIKE 'DISP_%';
DELETE FROM M_ENTITY_TAB WHERE ENTITY_ID LIKE 'DISP_%';
DELETE FROM M_MODULE WHERE MODULE_ID LIKE 'DISP_%';
DELETE FROM M_TABLE WHERE TABLE_ID LIKE 'DISP_%';
DELETE FROM M_TAB WHERE TAB_ID LIKE 'DISP_%';
DELETE FROM M_ENTITY WHERE ENTITY_ID LIKE 'DISP_%';

-- DISP_EN keeps the history of its fields with KEEP_HISTORY and shows dates in search results as yyyy-MM-dd;
-- DISP_PART_EN searches at once and has a template page (DisplayScreenOnTemplateServlet)
INSERT INTO M_ENTITY (ENTITY_ID, ENTITY_NAME, TEMPLATE_CODE, TEMPLATE_PAGE, RS_DATE_FORMAT, SYSTEM_CODE, DEFAULT_SEARCH, DEFAULT_INSERT,
        SHOW_CHECKBOX, SHOW_RADIOBOX, REQUIRE_WF, WF_WQ, HIDE_TAB, VIEW_MODE_FLAG, LOAD_TAB, HISTORY_FLAG, UNCREATE_USER, COPY_ALL_LIST,
        UNSHOW_MULTIRESULT, UNRS_DEF_SEARCH, HIS_BUDDHIST_FLAG, RS_BUDDHIST_FLAG, ACL_FLAG, SAVE_PAGING_MANY, IMAGEVIEWER)
    VALUES ('DISP_EN', 'Display record', 'PS1', NULL, 'yyyy-MM-dd', 'EAF_MASTER', 'N', 'N',
        'N', 'N', 'N', 'N', 'N', 'N', 'N', 'Y', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N'),
    ('DISP_PART_EN', 'Parts', 'PS1', 'MasterWeb/jsp/parts.jsp', NULL, 'EAF_MASTER', 'Y', 'N',
        'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N'),
    ('DISP_GRID_EN', 'Record grid', 'PS1', NULL, NULL, 'EAF_MASTER', 'N', 'N',
        'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N');
INSERT INTO M_TAB (TAB_ID, TAB_DESC, GENERAL_TAB) VALUES
    ('DISP_TAB1', 'Record', 'N'), ('DISP_TAB2', 'Lines', 'N'), ('DISP_TAB3', 'Parts', 'N'), ('DISP_TAB4', 'Grid', 'N'), ('DISP_TAB5', 'Imported lines', 'N');
INSERT INTO M_ENTITY_TAB (ENTITY_TAB_ID, ENTITY_ID, TAB_ID, TAB_CODE, SEQ, LOAD_TAB_DEFAULT) VALUES
    ('DISP_ET1', 'DISP_EN', 'DISP_TAB1', 'General', 1, 'N'), ('DISP_ET2', 'DISP_EN', 'DISP_TAB2', 'Lines', 2, 'N'),
    ('DISP_ET3', 'DISP_PART_EN', 'DISP_TAB3', 'Main', 1, 'N'), ('DISP_ET4', 'DISP_GRID_EN', 'DISP_TAB4', 'Main', 1, 'N'),
    ('DISP_ET5', 'DISP_EN', 'DISP_TAB5', 'Imported', 3, 'N');
INSERT INTO M_TABLE (TABLE_ID, TABLE_NAME) VALUES
    ('DISP_REC', 'DISP_REC'), ('DISP_LINE', 'DISP_LINE'), ('DISP_ATT', 'DISP_ATT'), ('DISP_PART', 'DISP_PART'), ('DISP_IMP', 'DISP_IMP'), ('DISP_BULK', 'DISP_BULK');
INSERT INTO M_MODULE (MODULE_ID, MODULE_NAME, TABLE_ID, VIEW_MODE_FLAG, PAGING_FLAG, ORDERING_FLAG, MULTI_TABLE_FLAG,
        INSERT_ON_TABLE, ACL_FLAG, COLLAPSE_ABLE, DEFAULT_COLLAPSE) VALUES
    ('DISP_MD', 'Display record', 'DISP_REC', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N'),
    ('DISP_LINE_MD', 'Record lines', 'DISP_LINE', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N'),
    ('DISP_ATT_MD', 'Attachments', 'DISP_ATT', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N'),
    ('DISP_PART_MD', 'Parts', 'DISP_PART', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N'),
    ('DISP_IMP_MD', 'Imported lines', 'DISP_IMP', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N'),
    ('DISP_BULK_MD', 'Bulk lines', 'DISP_BULK', 'N', 'Y', 'N', 'N', 'N', 'N', 'N', 'N');
INSERT INTO M_TAB_MODULE (TAB_MODULE_ID, ENTITY_ID, TAB_ID, MODULE_ID, RELATION_TYPE, SEQ, MORE_CHILD_FLAG, DIRTY_FLAG,
        HIDE_EDIT, UNSAVE_FLAG, UNEDIT_IN_LINE, UNLOAD_FLAG, MULTITAB_ENTITY) VALUES
    ('DISP_TM1', 'DISP_EN', 'DISP_TAB1', 'DISP_MD', 'MAIN', 1, 'N', 'N', 'N', 'N', 'N', 'N', 'N'),
    ('DISP_TM2', 'DISP_EN', 'DISP_TAB2', 'DISP_LINE_MD', 'MANY', 1, 'N', 'N', 'N', 'N', 'Y', 'N', 'N'),
    ('DISP_TM3', 'DISP_EN', 'DISP_TAB2', 'DISP_ATT_MD', 'ATTACHED', 2, 'N', 'N', 'N', 'N', 'Y', 'N', 'N'),
    ('DISP_TM4', 'DISP_PART_EN', 'DISP_TAB3', 'DISP_PART_MD', 'MAIN', 1, 'N', 'N', 'N', 'N', 'N', 'N', 'N'),
    ('DISP_TM5', 'DISP_GRID_EN', 'DISP_TAB4', 'DISP_MD', 'MAIN', 1, 'N', 'N', 'N', 'N', 'N', 'N', 'N'),
    ('DISP_TM6', 'DISP_GRID_EN', 'DISP_TAB4', 'DISP_LINE_MD', 'MANY', 2, 'N', 'N', 'N', 'N', 'N', 'N', 'N'),
    ('DISP_TM7', 'DISP_EN', 'DISP_TAB5', 'DISP_IMP_MD', 'MANY', 1, 'N', 'N', 'N', 'N', 'Y', 'N', 'N'),
    ('DISP_TM8', 'DISP_EN', 'DISP_TAB5', 'DISP_BULK_MD', 'MANY', 2, 'N', 'N', 'N', 'N', 'Y', 'N', 'N');
INSERT INTO M_ENTITY_RELATION (RELATE_ID, ENTITY_ID, MODULE_PARENT, MODULE_CHILD, FIELD_PARENT, FIELD_CHILD) VALUES
    ('DISP_R1', 'DISP_EN', 'DISP_MD', 'DISP_LINE_MD', 'REC_ID', 'REC_ID'),
    ('DISP_R2', 'DISP_EN', 'DISP_MD', 'DISP_ATT_MD', 'REC_ID', 'REC_ID'),
    ('DISP_R3', 'DISP_GRID_EN', 'DISP_MD', 'DISP_LINE_MD', 'REC_ID', 'REC_ID'),
    ('DISP_R4', 'DISP_EN', 'DISP_MD', 'DISP_IMP_MD', 'REC_ID', 'REC_ID'),
    ('DISP_R5', 'DISP_EN', 'DISP_MD', 'DISP_BULK_MD', 'REC_ID', 'REC_ID');

INSERT INTO M_MODULE_KEY (MODULE_KEY_ID, MODULE_ID, COLUMN_NAME, TYPE, KEY_SEQ, LENGTH) VALUES
    ('DISP_K1', 'DISP_MD', 'REC_ID', 'VARCHAR', 1, 20), ('DISP_K2', 'DISP_LINE_MD', 'LINE_ID', 'VARCHAR', 1, 20),
    ('DISP_K3', 'DISP_ATT_MD', 'ATT_ID', 'VARCHAR', 1, 20), ('DISP_K4', 'DISP_PART_MD', 'PART_ID', 'VARCHAR', 1, 20),
    ('DISP_K5', 'DISP_IMP_MD', 'IMP_ID', 'VARCHAR', 1, 20), ('DISP_K6', 'DISP_BULK_MD', 'REC_ID', 'VARCHAR', 1, 20),
    ('DISP_K7', 'DISP_BULK_MD', 'BULK_ID', 'VARCHAR', 2, 20);
INSERT INTO M_GENERATE_KEY (KEY_ID, MODULE_ID, FIELD_ID, PREFIX, POSTFIX, LENGTH, SEQ_NAME) VALUES
    ('DISP_G1', 'DISP_MD', 'REC_ID', 'DR', '', 6, 'DISP_REC_SEQ'),
    ('DISP_G2', 'DISP_LINE_MD', 'LINE_ID', 'DL', '', 6, 'DISP_LINE_SEQ'),
    ('DISP_G3', 'DISP_ATT_MD', 'ATT_ID', 'DA', '', 6, 'DISP_ATT_SEQ'),
    ('DISP_G4', 'DISP_IMP_MD', 'IMP_ID', 'DI', '', 6, 'DISP_IMP_SEQ'),
    ('DISP_G5', 'DISP_BULK_MD', 'BULK_ID', 'DB', '', 6, 'DISP_BULK_SEQ');

INSERT INTO M_MODULE_FIELD (MF_ID, MODULE_ID, FIELD_ID, SHOW_FIELD_NAME, OBJ_TYPE, SEQ, FIELD_GROUP, AUTHEN,
        SEARCH_CRITERIA, SEARCH_CRITERIA_SEQ, SEARCH_FIELD_GROUP, SEARCH_FROM_TO, SEARCH_LIKE, SHOW_SEARCH, SHOW_SEARCH_SEQ,
        ONLY_GUI_FLAG, VIEW_FLAG, KEEP_HISTORY, FILTER_FLAG, MERGE_FLAG, QUESTION_FLAG, CONDITION_TAB_FLAG, ACL_FLAG,
        HIGHLIGHT_FLAG, HIDE_CB_FLAG, ALIGNMENT) VALUES
    ('DISP_MF01', 'DISP_MD', 'REC_ID', 'Record ID', 'HD', 0, 0, 'N', 'N', 0, 0, 'N', 'N', 'Y', 1, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF02', 'DISP_MD', 'REC_NAME', 'Record name', 'TB', 1, 1, 'N', 'Y', 1, 1, 'N', 'Y', 'Y', 2, 'N', 'N', 'Y', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF03', 'DISP_MD', 'REC_DATE', 'Record date', 'DB', 2, 1, 'N', 'Y', 2, 1, 'N', 'N', 'Y', 3, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'center'),
    ('DISP_MF15', 'DISP_MD', 'REC_DUE', 'Record due', 'DB', 2, 1, 'N', 'Y', 4, 2, 'Y', 'N', 'Y', 5, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'center'),
    ('DISP_MF04', 'DISP_MD', 'REC_KIND', 'Record kind', 'RD', 3, 2, 'N', 'N', 0, 0, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF05', 'DISP_MD', 'REC_TYPE', 'Record type', 'LB', 4, 2, 'N', 'Y', 3, 2, 'N', 'N', 'Y', 4, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF06', 'DISP_MD', 'REC_NOTE', 'Record note', 'TA', 5, 3, 'N', 'N', 0, 0, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF07', 'DISP_MD', 'REC_PART', 'Record part', 'POP', 6, 3, 'N', 'N', 0, 0, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF08', 'DISP_MD', 'REC_SUGGEST', 'Record suggestion', 'SB', 7, 4, 'N', 'N', 0, 0, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF09', 'DISP_MD', 'REC_PIC', 'Record picture', 'PIC', 8, 5, 'N', 'N', 0, 0, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF10', 'DISP_MD', 'REC_FILE', 'Record file', 'UL', 9, 5, 'N', 'N', 0, 0, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF16', 'DISP_MD', 'REC_TAG', 'Record tags', 'CH', 10, 6, 'N', 'N', 0, 0, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF17', 'DISP_MD', 'REC_PARTS', 'Record parts', 'MSL', 11, 6, 'N', 'N', 0, 0, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF18', 'DISP_MD', 'REC_GROUP', 'Record group', 'LB', 12, 7, 'N', 'N', 0, 0, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF19', 'DISP_MD', 'REC_ITEM', 'Record item', 'DLB', 13, 7, 'N', 'N', 0, 0, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF11', 'DISP_LINE_MD', 'LINE_ID', 'Line ID', 'HD', 0, 0, 'N', 'N', 0, 0, 'N', 'N', 'Y', 1, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF12', 'DISP_LINE_MD', 'REC_ID', 'Record ID', 'HD', 1, 0, 'N', 'N', 0, 0, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF13', 'DISP_LINE_MD', 'LINE_TEXT', 'Line text', 'TB', 2, 1, 'N', 'N', 0, 0, 'N', 'N', 'Y', 2, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF14', 'DISP_LINE_MD', 'LINE_QTY', 'Line quantity', 'TB', 3, 1, 'N', 'N', 0, 0, 'N', 'N', 'Y', 3, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'right'),
    ('DISP_MF21', 'DISP_ATT_MD', 'ATT_ID', 'Attachment ID', 'HD', 0, 0, 'N', 'N', 0, 0, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF22', 'DISP_ATT_MD', 'REC_ID', 'Record ID', 'HD', 1, 0, 'N', 'N', 0, 0, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF23', 'DISP_ATT_MD', 'ATT_FILE', 'Attachment', 'ALB', 2, 1, 'N', 'N', 0, 0, 'N', 'N', 'Y', 1, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF31', 'DISP_PART_MD', 'PART_ID', 'Part ID', 'TB', 1, 1, 'N', 'Y', 1, 1, 'N', 'N', 'Y', 1, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF32', 'DISP_PART_MD', 'PART_NAME', 'Part name', 'TB', 2, 1, 'N', 'Y', 2, 1, 'N', 'Y', 'Y', 2, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF41', 'DISP_IMP_MD', 'IMP_ID', 'Imported ID', 'HD', 0, 0, 'N', 'N', 0, 0, 'N', 'N', 'Y', 1, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF42', 'DISP_IMP_MD', 'REC_ID', 'Record ID', 'HD', 1, 0, 'N', 'N', 0, 0, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF43', 'DISP_IMP_MD', 'IMP_TEXT', 'Imported text', 'TB', 2, 1, 'N', 'N', 0, 0, 'N', 'N', 'Y', 2, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF44', 'DISP_IMP_MD', 'IMP_QTY', 'Imported quantity', 'TB', 3, 1, 'N', 'N', 0, 0, 'N', 'N', 'Y', 3, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'right'),
    ('DISP_MF45', 'DISP_IMP_MD', 'IMP_DATE', 'Imported date', 'DB', 4, 1, 'N', 'N', 0, 0, 'N', 'N', 'Y', 4, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'center'),
    ('DISP_MF51', 'DISP_BULK_MD', 'BULK_TEXT', 'Bulk text', 'TB', 0, 1, 'N', 'N', 0, 0, 'N', 'N', 'Y', 1, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF52', 'DISP_BULK_MD', 'BULK_ID', 'Bulk ID', 'HD', 1, 0, 'N', 'N', 0, 0, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF53', 'DISP_BULK_MD', 'REC_ID', 'Record ID', 'HD', 2, 0, 'N', 'N', 0, 0, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'left'),
    ('DISP_MF54', 'DISP_BULK_MD', 'BULK_QTY', 'Bulk quantity', 'TB', 3, 1, 'N', 'N', 0, 0, 'N', 'N', 'Y', 2, 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'right');
-- the lines can be filtered by their text (FilterCriteriaServlet)
UPDATE M_MODULE_FIELD SET FILTER_FLAG = 'Y' WHERE MF_ID = 'DISP_MF13';
-- an imported or bulk line's quantity is required (VC00001)
INSERT INTO M_FIELD_VALIDATE (VALIDATE_ID, MF_ID, VALIDATE_CODE) VALUES ('DISP_V1', 'DISP_MF44', 'VC00001'), ('DISP_V2', 'DISP_MF54', 'VC00001');

INSERT INTO M_HIDDEN_PROP (MF_ID, DEFAULT_VALUE, SOURCE_TAG) VALUES
    ('DISP_MF01', '', ''), ('DISP_MF11', '', ''), ('DISP_MF12', '', ''), ('DISP_MF21', '', ''), ('DISP_MF22', '', ''),
    ('DISP_MF41', '', ''), ('DISP_MF42', '', ''), ('DISP_MF52', '', ''), ('DISP_MF53', '', '');
INSERT INTO M_TEXTBOX_PROP (MF_ID, MAX_LENGTH, SIZES, PASSWORD_FLAG, DEFAULT_VALUE, SOURCE_TAG) VALUES
    ('DISP_MF02', 100, 30, 'N', '', ''), ('DISP_MF13', 100, 30, 'N', '', ''), ('DISP_MF14', 5, 5, 'N', '', ''),
    ('DISP_MF31', 20, 10, 'N', '', ''), ('DISP_MF32', 100, 30, 'N', '', ''), ('DISP_MF43', 100, 30, 'N', '', ''), ('DISP_MF44', 5, 5, 'N', '', ''),
    ('DISP_MF51', 100, 30, 'N', '', ''), ('DISP_MF54', 5, 5, 'N', '', '');
INSERT INTO M_DATE_PROP (MF_ID, MAX_LENGTH, SIZES, USE_CALENDAR, BUDDHIST_FLAG, SOURCE_TAG) VALUES
    ('DISP_MF03', 10, 10, 'Y', 'Y', ''), ('DISP_MF15', 10, 10, 'Y', 'N', ''), ('DISP_MF45', 10, 10, 'Y', 'N', '');
INSERT INTO M_RADIO_PROP (RADIO_ID, MF_ID, VALUE, SHOW_NAME, SEQ, DEFAULT_CHECKED, COLUMN_COUNT, SOURCE_TAG) VALUES
    ('DISP_RD1', 'DISP_MF04', 'X', 'Kind X', 1, 'Y', 2, ''), ('DISP_RD2', 'DISP_MF04', 'Y', 'Kind Y', 2, 'N', 2, '');
INSERT INTO M_LIST_PROP (LIST_ID, MF_ID, VALUE, SHOW_NAME, SEQ, DEFAULT_SELECTED, SOURCE_TAG) VALUES
    ('DISP_L1', 'DISP_MF05', 'A', 'Type A', 1, 'N', ''), ('DISP_L2', 'DISP_MF05', 'B', 'Type B', 2, 'N', ''),
    ('DISP_L3', 'DISP_MF18', 'G1', 'Group 1', 1, 'N', ''), ('DISP_L4', 'DISP_MF18', 'G2', 'Group 2', 2, 'N', '');
-- the items of REC_ITEM are the parts of the group chosen in REC_GROUP
INSERT INTO M_DYNAMIC_LIST_PROP (MF_ID, TABLE_NAME, COLUMN_VALUE, COLUMN_SHOW, CONDITION_VALUE, DEFAULT_VALUE, SOURCE_TAG)
    VALUES ('DISP_MF19', 'DISP_PART', 'PART_ID', 'PART_NAME', 'PART_GROUP = ''&REC_GROUP''', '', '');
INSERT INTO M_DEPENDENCY_FIELD (DEPEND_ID, MF_ID, FIELD_ID, SEQ) VALUES ('DISP_D1', 'DISP_MF19', 'REC_GROUP', 1);
INSERT INTO M_TEXTAREA_PROP (MF_ID, ROW_SIZE, COLUMN_SIZE, MAX_LENGTH, RICHTEXT, DEFAULT_VALUE, SOURCE_TAG)
    VALUES ('DISP_MF06', 3, 40, 400, 'N', '', '');
INSERT INTO M_POPUP_PROP (MF_ID, SQL_COMMAND, MAP_COLUMN, MAP_DESCRIPTION, SEARCH_KEY, TXT_SIZE, TXT_MAX_LENGTH, DESC_SIZE,
        SHOW_GOBUTTON, SEARCH_LIKE, SEARCH_IGNORECASE, UNCLOSE_FLAG, SOURCE_TAG)
    VALUES ('DISP_MF07', 'SELECT PART_ID, PART_NAME FROM DISP_PART', 'PART_ID', 'PART_NAME', 'PART_NAME', 10, 20, 20,
        'N', 'Y', 'Y', 'N', '');
INSERT INTO M_POPUP_COL_NAME (POPUP_COL_ID, MF_ID, COLUMN_NAME, SHOW_NAME, SEQ, ALIGNMENT, DISPLAY_FLAG) VALUES
    ('DISP_PC1', 'DISP_MF07', 'PART_ID', 'Part ID', 1, 'left', 'Y'), ('DISP_PC2', 'DISP_MF07', 'PART_NAME', 'Part name', 2, 'left', 'Y');
INSERT INTO M_SUGGESTBOX_PROP (MF_ID, MAX_LENGTH, SIZES, PASSWORD_FLAG, DEFAULT_VALUE, COLUMN_SHOW, COLUMN_VALUE, TABLE_NAME, SOURCE_TAG)
    VALUES ('DISP_MF08', 100, 30, 'N', '', 'PART_NAME', 'PART_NAME', 'DISP_PART', '');
-- check boxes: the checked values are rows of DISP_REC_TAG; multi-select: parts of DISP_PART chosen in DISP_REC_PART
-- (the value column of these tables is named as the field, their join column as the record's key)
INSERT INTO M_CHECKBOX_PROP (MF_ID, TABLE_NAME, COLUMN_COUNT) VALUES ('DISP_MF16', 'DISP_REC_TAG', 2);
INSERT INTO M_CHECKBOX_VALUE (CHECKBOX_ID, MF_ID, VALUE, SHOW_NAME, SEQ, DEFAULT_CHECKED, SOURCE_TAG) VALUES
    ('DISP_CB1', 'DISP_MF16', 'T1', 'Tag one', 1, 'N', ''), ('DISP_CB2', 'DISP_MF16', 'T2', 'Tag two', 2, 'N', '');
INSERT INTO M_CHECKBOX_MAPPING (MAP_ID, MF_ID, PARENT_KEY, CHECKBOX_KEY) VALUES ('DISP_CM1', 'DISP_MF16', 'REC_ID', 'REC_ID');
INSERT INTO M_MULTI_SEL_LIST_PROP (MF_ID, COLUMN_SHOW, COLUMN_VALUE, TABLE_NAME, DEFAULT_VALUE, SOURCE_TAG)
    VALUES ('DISP_MF17', 'PART_NAME', 'PART_ID', 'DISP_PART', '', '');
INSERT INTO M_MULTI_SEL_LIST_MAPPING (MF_ID, MULTI_SEL_LIST_TABLE_ID, MULTI_SEL_LIST_KEY, PARENT_KEY)
    VALUES ('DISP_MF17', 'DISP_REC_PART', 'REC_ID', 'REC_ID');
-- pictures up to 100 bytes of type png or gif, files of the upload field and the attachment list in disp/...
INSERT INTO M_PICTURE_PROP (MF_ID, SUBFOLDER, LIMIT_SIZE, FILE_TYPE) VALUES ('DISP_MF09', 'disp_pic', 100, 'png,gif');
INSERT INTO M_UPLOAD_PROP (MF_ID, UPLOAD_PATH, SIZES, SOURCE_TAG) VALUES ('DISP_MF10', 'disp_file', 30, '');
INSERT INTO M_ATTACHMENT_LIST_PROP (MF_ID, UPLOAD_PATH) VALUES ('DISP_MF23', 'disp_att');

-- buttons: the entity's (ENTITY_*), the many modules' New and Excel import buttons (ENTITY_UPDATE) and their row
-- dialog's Save (INSERT / UPDATE, the process mode of the dialog)
INSERT INTO M_METAB_BUTTON (BUTTON_ID, MODULE_ID, BUTTON_NAME, BUTTON_TYPE, BUTTON_VALUE, BUTTON_ACTION, AUTHEN, ACTION,
        PAGE_ACTION, SEQ, STYLE_CLASS, SOURCE_TAG, IMG_FLAG, PROCESS_ENABLE) VALUES
    ('DISP_B01', 'DISP_MD', 'search', 'button', 'Search', 'searchResult()', 'N', 'SEARCH', 'ENTITY_SEARCH', 1, 'searchbtn', '', 'N', '0'),
    ('DISP_B02', 'DISP_MD', 'save', 'button', 'Save', 'saveEntity()', 'N', 'SAVE', 'ENTITY_INSERT', 1, 'savebtn', '', 'N', '0'),
    ('DISP_B03', 'DISP_MD', 'save', 'button', 'Save', 'saveEntity()', 'N', 'SAVE', 'ENTITY_UPDATE', 1, 'savebtn', '', 'N', '0'),
    ('DISP_B11', 'DISP_LINE_MD', 'new', 'button', 'New line', 'loadInsertMany(''DISP_LINE_MD'')', 'N', 'INSERT', 'ENTITY_UPDATE', 1, 'newbtn-many', '', 'N', '0'),
    ('DISP_B12', 'DISP_LINE_MD', 'save', 'button', 'Save line', 'actionFormSubmit(''insertMany'',''Y'')', 'N', 'SAVE', 'INSERT', 1, 'savebtn', '', 'N', '0'),
    ('DISP_B13', 'DISP_LINE_MD', 'save', 'button', 'Save line', 'actionFormSubmit(''insertMany'',''Y'')', 'N', 'SAVE', 'UPDATE', 1, 'savebtn', '', 'N', '0'),
    ('DISP_B14', 'DISP_IMP_MD', 'import', 'button', 'Import lines', 'loadImportExcel(''DISP_IMP_MD'')', 'N', 'INSERT', 'ENTITY_UPDATE', 1, 'newbtn-many', '', 'N', '0'),
    ('DISP_B15', 'DISP_BULK_MD', 'import', 'button', 'Import bulk', 'loadImportExcel(''DISP_BULK_MD'')', 'N', 'INSERT', 'ENTITY_UPDATE', 1, 'newbtn-many', '', 'N', '0'),
    ('DISP_B21', 'DISP_PART_MD', 'search', 'button', 'Search', 'searchResult()', 'N', 'SEARCH', 'ENTITY_SEARCH', 1, 'searchbtn', '', 'N', '0');
