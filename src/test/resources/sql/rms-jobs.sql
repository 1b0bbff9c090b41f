-- Report manager job queue (Quartz jobs of com.syvaza.rms.bean.job): one system, report/batch/mail/transfer
-- definitions with their channel classes, and the servers they reach. Re-runnable: deletes its rows
-- (ids RMS_*) and the REPORT_JOB rows of these services with their logs, then inserts them again.
-- The tests set REPORT_SERVER_URL of RMS_RS_DB to their own database.
SET client_min_messages = warning;

DELETE FROM REPORT_JOB_LOG WHERE REPORT_JOB_ID IN (SELECT REPORT_JOB_ID FROM REPORT_JOB WHERE REPORT_ID LIKE 'RMS\_%');
DELETE FROM ERROR_LOG WHERE REPORT_JOB_ID IN (SELECT REPORT_JOB_ID FROM REPORT_JOB WHERE REPORT_ID LIKE 'RMS\_%');
DELETE FROM REPORT_JOB WHERE REPORT_ID LIKE 'RMS\_%';
DELETE FROM SYSTEM WHERE SYSTEM_ID LIKE 'RMS\_%';
DELETE FROM REPORT_SERVER WHERE REPORT_SERVER_ID LIKE 'RMS\_%';
DELETE FROM REPORT_INFO WHERE REPORT_ID LIKE 'RMS\_%';
DELETE FROM M_BATCH_INFO WHERE BATCH_ID LIKE 'RMS\_%';
DELETE FROM M_BATCH_OUTPUT WHERE BATCH_ID LIKE 'RMS\_%';
DELETE FROM M_MAIL_INFO WHERE MAIL_ID LIKE 'RMS\_%';
DELETE FROM M_CONTENT WHERE CONTENT_ID LIKE 'RMS\_%';
DELETE FROM M_TRANSFER_FILE_INFO WHERE TF_ID LIKE 'RMS\_%';

INSERT INTO SYSTEM (SYSTEM_ID, SYSTEM_DESC, CONCURRENCE_PER_TIME) VALUES ('RMS_SYS', 'Report manager test', 5);
INSERT INTO REPORT_SERVER (REPORT_SERVER_ID, REPORT_SERVER_TYPE_CODE, HOST_NAME, PORT_NAME, USERNAME, PASSWORD, REPORT_SERVER_URL, CONCURRENCE_PER_TIME) VALUES
    ('RMS_RS_DB', 'DB', 'localhost', NULL, 'postgres', '', NULL, 5),
    ('RMS_RS_MAIL', 'MAIL', 'localhost', '25', NULL, NULL, NULL, 5),
    ('RMS_RS_FTP', 'FTP', '127.0.0.1', '1', 'rms', 'rms', NULL, 5),
    ('RMS_RS_CMS', 'secEnterprise', 'localhost', '6400', 'rms', 'rms', NULL, 5);

-- reports: ConfirmImportTaskManager reads the job's "name:value|..." parameters; JasperReportDaoImpl fills
-- <REPORT_PATH><REPORT_NAME>.jasper with them into <REPORT_SERVER_OUTPUT_PATH><REPORT_NAME>_<FILENAME>.pdf (the
-- tests set both paths); CrystalReportBO12DaoImpl exports the report of the report server (CMS) into
-- <REPORT_SERVER_OUTPUT_PATH><FILENAME>.pdf
INSERT INTO REPORT_INFO (REPORT_ID, REPORT_CODE, REPORT_NAME, SYSTEM_ID, REPORT_SERVER_ID, CONCURRENCE_PER_TIME, SERVICES_CLASS) VALUES
    ('RMS_RP_IMPORT', 'IMP', 'Confirm import', 'RMS_SYS', 'RMS_RS_DB', 5, 'com.syvaza.rms.bean.process.ConfirmImportTaskManager'),
    ('RMS_RP_JASPER', 'SYS', 'rms-systems', 'RMS_SYS', 'RMS_RS_DB', 5, 'com.syvaza.rms.bean.process.JasperReportDaoImpl'),
    ('RMS_RP_CRYSTAL', 'CR', 'rms-sales', 'RMS_SYS', 'RMS_RS_CMS', 5, 'com.syvaza.rms.bean.process.CrystalReportBO12DaoImpl');

-- batch: ProcessDatabaseManager calls PROCESS_EXECUTE with the job's parameters and M_BATCH_OUTPUT as OUT values
INSERT INTO M_BATCH_INFO (BATCH_ID, SYSTEM_ID, SERVICES_SERVER, SERVICES_CLASS, PROCESS_EXECUTE) VALUES
    ('RMS_BP_SUM', 'RMS_SYS', 'RMS_RS_DB', 'com.syvaza.rms.bean.process.ProcessDatabaseManager', 'RMS_TEST_SUM'),
    ('RMS_BP_NONE', 'RMS_SYS', 'RMS_RS_DB', 'com.syvaza.rms.bean.process.ProcessDatabaseManager', 'RMS_TEST_MISSING'),
    ('RMS_BP_TEXT', 'RMS_SYS', 'RMS_RS_DB', 'com.syvaza.rms.bean.process.ProcessDatabaseManager', 'RMS_TEST_TEXT');
INSERT INTO M_BATCH_OUTPUT (BATCH_ID, SEQUENCE, FIELD_NAME, FIELD_DATATYPE) VALUES ('RMS_BP_SUM', 1, 'TOTAL', 'INTEGER'),
    ('RMS_BP_TEXT', 1, 'AT', 'String'), ('RMS_BP_TEXT', 2, 'NOTE', 'String');
CREATE OR REPLACE FUNCTION RMS_TEST_SUM(A VARCHAR, B VARCHAR, OUT TOTAL INTEGER)
    AS 'SELECT CAST(A AS INTEGER) + CAST(B AS INTEGER)' LANGUAGE SQL;
CREATE OR REPLACE FUNCTION RMS_TEST_TEXT(H VARCHAR, OUT AT VARCHAR, OUT NOTE VARCHAR)
    AS 'SELECT H, CAST('''' AS VARCHAR)' LANGUAGE SQL;

-- mail and SMS: MailServerManager fills the M_CONTENT template (#KEY) from the job's "KEY||value<>..." parameters
INSERT INTO M_MAIL_INFO (MAIL_ID, MAIL_SERVER_ID, SYSTEM_ID, MAIL_FROM, MAIL_NAME, SERVICES_CLASS, CONCURRENCE_PER_TIME)
    VALUES ('RMS_ML_WELCOME', 'RMS_RS_MAIL', 'RMS_SYS', 'rms@localhost', 'Welcome', 'com.syvaza.rms.bean.process.MailServerManager', 5);
INSERT INTO M_CONTENT (CONTENT_ID, HEADER, CONTENT, MAIL_TO, MAIL_CC, MAIL_BCC)
    VALUES ('RMS_ML_WELCOME', 'Welcome #NAME', 'Dear #NAME, your code is #CODE.', 'team@localhost', NULL, NULL);

-- inbound file transfer from an FTP host that refuses the connection
INSERT INTO M_TRANSFER_FILE_INFO (TF_ID, TF_NAME, SYSTEM_ID, SERVER_ID, INOUT, FROM_DIRECTORY, FROM_FILE_NAME_PATTERN, TO_DIRECTORY, SERVICES_CLASS)
    VALUES ('RMS_TF_IN', 'Inbound', 'RMS_SYS', 'RMS_RS_FTP', 'IN', '/out', '*.txt', '/tmp', 'com.syvaza.rms.bean.process.TransferFileInManager');
