-- Schema W2ALT of the lock test under a dynamic schema (SetDynamicSchemaServlet; load display-entity.sql first):
-- copies of the tables of DISP_EN, without the record locks (they stay in the configured schema). Re-runnable.

SET client_min_messages = warning;

DROP SCHEMA IF EXISTS W2ALT CASCADE;
CREATE SCHEMA W2ALT;
DO $$ DECLARE T TEXT; BEGIN
    FOREACH T IN ARRAY ARRAY['DISP_REC', 'DISP_REC_PART', 'DISP_REC_TAG', 'DISP_LINE', 'DISP_ATT', 'DISP_PART', 'DISP_IMP', 'DISP_BULK'] LOOP
        EXECUTE 'CREATE TABLE W2ALT.' || T || ' (LIKE ' || T || ' INCLUDING ALL)';
        EXECUTE 'INSERT INTO W2ALT.' || T || ' SELECT * FROM ' || T;
    END LOOP;
END $$;
