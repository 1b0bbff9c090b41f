-- Target of manual.eaf.importFile.ImportServlet: table RMS_IMPORT and the entity the servlet saves through
-- (importFileEN, as the servlet names it; system EAF_MASTER). Re-runnable: drops and creates the table,
-- deletes and inserts the entity row.
SET client_min_messages = warning;

DROP TABLE IF EXISTS RMS_IMPORT;
CREATE TABLE RMS_IMPORT (CODE VARCHAR(10) NOT NULL PRIMARY KEY, NAME VARCHAR(50), BORN TIMESTAMP,
    CREATE_BY VARCHAR(50), CREATE_DATE TIMESTAMP, UPDATE_BY VARCHAR(50), UPDATE_DATE TIMESTAMP);

DELETE FROM M_ENTITY WHERE ENTITY_ID = 'importFileEN';
INSERT INTO M_ENTITY (ENTITY_ID, ENTITY_NAME, SYSTEM_CODE, CREATE_BY, CREATE_DATE)
    VALUES ('importFileEN', 'File import', 'EAF_MASTER', 'rms', CURRENT_TIMESTAMP);
