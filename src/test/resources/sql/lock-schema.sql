-- Schema W2ALT of the lock test under a dynamic schema (SetDynamicSchemaServlet; load display-entity.sql first):
-- copies of the tables of DISP_EN and of the record locks, with DR000001 locked there. Re-runnable.

SET client_min_messages = warning;

DROP SCHEMA IF EXISTS W2ALT CASCADE;
CREATE SCHEMA W2ALT;
DO $$ DECLARE T TEXT; BEGIN
    FOREACH T IN ARRAY ARRAY['DISP_REC', 'DISP_REC_PART', 'DISP_REC_TAG', 'DISP_LINE', 'DISP_ATT', 'DISP_PART', 'ENTITY_LOCKED', 'ENTITY_LOCKED_HISTORY'] LOOP
        EXECUTE 'CREATE TABLE W2ALT.' || T || ' (LIKE ' || T || ' INCLUDING ALL)';
        EXECUTE 'INSERT INTO W2ALT.' || T || ' SELECT * FROM ' || T;
    END LOOP;
END $$;
DELETE FROM W2ALT.ENTITY_LOCKED;
INSERT INTO W2ALT.ENTITY_LOCKED (ENTITY_ID, KEY_STR, LOCKED_BY, LOCKED_DATE, SESSION_ID)
    VALUES ('DISP_EN', 'DISP_REC={REC_ID=DR000001}', 'carol', CURRENT_TIMESTAMP, 'W2ALT');
