-- A micro-flow of MTX_EN without data-in config (load matrix-flow.sql first): MTX_EA2 (flow mtxDue) sends no input
-- and writes the answered date-time output.due back into PLAN_NAME. Re-runnable.

DELETE FROM M_OBJ_EVENT WHERE OBJ_EVENT_ID = 'MTX_OE2';
DELETE FROM M_OBJ_EVENT_ACTION WHERE EVENT_ACTION_ID = 'MTX_EA2';

INSERT INTO M_OBJ_EVENT (OBJ_EVENT_ID, ENTITY_ID, EVENT_ACTION_ID, EVENT_TYPE, OBJ_ID, OBJ_TYPE, SEQ)
    VALUES ('MTX_OE2', 'MTX_EN', 'MTX_EA2', 'click', 'MTX_B10', 'BUTTON', 2);
INSERT INTO M_OBJ_EVENT_ACTION (EVENT_ACTION_ID, ACTION_TYPE, MFD_FLOW_ID, MFD_FLOW_KEY, MFD_DATAOUT) VALUES
    ('MTX_EA2', 'MF', 'F2', 'mtxDue', convert_to('{"nodeDataArray":[
        {"key":"o0","group":"outputMainGroup","typeDesc":"Object","pathName":"output"},
        {"key":"o1","parentKey":"o0","typeDesc":"Date","pathName":"output.due"},
        {"key":"a0","group":"ADMainGroup","typeDesc":"Object","pathName":"entity"},
        {"key":"a1","parentKey":"a0","group":"ADMainGroup","typeDesc":"Object","pathName":"entity.data"},
        {"key":"a2","parentKey":"a1","group":"ADMainGroup","typeDesc":"Object","pathName":"entity.data.MTX_PLAN_MD","moduleId":"MTX_PLAN_MD"},
        {"key":"a3","parentKey":"a2","group":"ADMainGroup","typeDesc":"String","pathName":"entity.data.MTX_PLAN_MD.PLAN_NAME","moduleId":"MTX_PLAN_MD"}],
        "linkDataArray":[{"from":"o1","to":"a3","category":"Mapping"}]}', 'UTF8'));
