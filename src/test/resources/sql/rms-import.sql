-- Target of manual.eaf.importFile.ImportServlet: table RMS_IMPORT (the servlet saves through the entity importFileEN
-- of postgresql.sql). Re-runnable: drops and creates the table.
SET client_min_messages = warning;

DROP TABLE IF EXISTS RMS_IMPORT;
CREATE TABLE RMS_IMPORT (CODE VARCHAR(10) NOT NULL PRIMARY KEY, NAME VARCHAR(50), BORN TIMESTAMP,
    CREATE_BY VARCHAR(50), CREATE_DATE TIMESTAMP, UPDATE_BY VARCHAR(50), UPDATE_DATE TIMESTAMP);
