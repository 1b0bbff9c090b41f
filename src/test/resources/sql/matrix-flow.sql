-- Process button and micro-flow of entity MTX_EN (load matrix-entity.sql first). Their mapping configs (DATAIN /
-- DATAOUT) are the node and link diagrams of the mapping editor: the ADMainGroup tree is the entity (root, a level,
-- then a module and its fields), inputMainGroup the data sent, outputMainGroup the data answered.
-- MTX_B10 (process action 1: start process mtxPlan) sends the plan's name as plan.name; MTX_B11 (action 2: complete
-- the task) the same, with the post action saveEntity(); MTX_B12, a button of the row group MTX_ROW, as MTX_B10 (no
-- pre or post action: its script is ajaxWorkflowAction); MTX_B13 as MTX_B10, with the post action saveEntity(); the micro-flow MTX_EA1 (flow mtxFlow) sends it as
-- input.name and writes the answered output.newName back into PLAN_NAME. Re-runnable.

DELETE FROM M_METAB_BUTTON WHERE BUTTON_ID IN ('MTX_B10', 'MTX_B11', 'MTX_B12', 'MTX_B13');
DELETE FROM M_METAB_BUTTON_PROCESS WHERE BUTTON_ID LIKE 'MTX_%';
DELETE FROM M_OBJ_EVENT WHERE ENTITY_ID = 'MTX_EN';
DELETE FROM M_OBJ_EVENT_ACTION WHERE EVENT_ACTION_ID LIKE 'MTX_%';

INSERT INTO M_METAB_BUTTON (BUTTON_ID, MODULE_ID, BUTTON_NAME, BUTTON_TYPE, BUTTON_VALUE, BUTTON_ACTION, AUTHEN, ACTION,
        PAGE_ACTION, SEQ, STYLE_CLASS, SOURCE_TAG, IMG_FLAG, PROCESS_ENABLE, BUTTON_ACTION_PRE, BUTTON_ACTION_POST) VALUES
    ('MTX_B10', 'MTX_PLAN_MD', 'submit', 'button', 'Submit', 'saveEntity()', 'N', 'SAVE', 'ENTITY_UPDATE', 2, 'savebtn', '', 'N', '1', NULL, NULL),
    ('MTX_B11', 'MTX_PLAN_MD', 'send', 'button', 'Send', 'saveEntity()', 'N', 'SAVE', 'ENTITY_UPDATE', 3, 'savebtn', '', 'N', '1', NULL, 'saveEntity()'),
    ('MTX_B12', 'MTX_ROW', 'submitRows', 'button', 'Submit rows', '', 'N', 'SAVE', 'MATRIX', 2, '', '', 'N', '1', NULL, NULL),
    ('MTX_B13', 'MTX_PLAN_MD', 'start', 'button', 'Start', 'saveEntity()', 'N', 'SAVE', 'ENTITY_UPDATE', 4, 'savebtn', '', 'N', '1', NULL, 'saveEntity()');
INSERT INTO M_METAB_BUTTON_PROCESS (BUTTON_ID, PROCESS_TYPE, PROCESS_ACTION_ID, PROCESS_KEY, DATAIN)
    SELECT B, 'BPM', A, 'mtxPlan', convert_to('{"nodeDataArray":[
        {"key":"a0","group":"ADMainGroup","typeDesc":"Object","pathName":"entity"},
        {"key":"a1","parentKey":"a0","typeDesc":"Object","pathName":"entity.data"},
        {"key":"a2","parentKey":"a1","typeDesc":"Object","pathName":"entity.data.MTX_PLAN_MD"},
        {"key":"a3","parentKey":"a2","typeDesc":"String","pathName":"entity.data.MTX_PLAN_MD.PLAN_NAME"},
        {"key":"p0","group":"inputMainGroup","typeDesc":"Object","pathName":"plan"},
        {"key":"p1","parentKey":"p0","typeDesc":"String","pathName":"plan.name"}],
        "linkDataArray":[{"from":"a3","to":"p1","category":"Mapping"}]}', 'UTF8')
    FROM (VALUES ('MTX_B10', '1'), ('MTX_B11', '2'), ('MTX_B12', '1'), ('MTX_B13', '1')) AS V(B, A);

INSERT INTO M_OBJ_EVENT (OBJ_EVENT_ID, ENTITY_ID, EVENT_ACTION_ID, EVENT_TYPE, OBJ_ID, OBJ_TYPE, SEQ)
    VALUES ('MTX_OE1', 'MTX_EN', 'MTX_EA1', 'click', 'MTX_B10', 'BUTTON', 1);
INSERT INTO M_OBJ_EVENT_ACTION (EVENT_ACTION_ID, ACTION_TYPE, MFD_FLOW_ID, MFD_FLOW_KEY, MFD_DATAIN, MFD_DATAOUT) VALUES
    ('MTX_EA1', 'MF', 'F1', 'mtxFlow', convert_to('{"nodeDataArray":[
        {"key":"a0","group":"ADMainGroup","typeDesc":"Object","pathName":"entity"},
        {"key":"a1","parentKey":"a0","typeDesc":"Object","pathName":"entity.data"},
        {"key":"a2","parentKey":"a1","typeDesc":"Object","pathName":"entity.data.MTX_PLAN_MD"},
        {"key":"a3","parentKey":"a2","typeDesc":"String","pathName":"entity.data.MTX_PLAN_MD.PLAN_NAME"},
        {"key":"i0","group":"inputMainGroup","typeDesc":"Object","pathName":"input"},
        {"key":"i1","parentKey":"i0","typeDesc":"String","pathName":"input.name"}],
        "linkDataArray":[{"from":"a3","to":"i1","category":"Mapping"}]}', 'UTF8'),
    convert_to('{"nodeDataArray":[
        {"key":"o0","group":"outputMainGroup","typeDesc":"Object","pathName":"output"},
        {"key":"o1","parentKey":"o0","typeDesc":"String","pathName":"output.newName"},
        {"key":"a0","group":"ADMainGroup","typeDesc":"Object","pathName":"entity"},
        {"key":"a1","parentKey":"a0","group":"ADMainGroup","typeDesc":"Object","pathName":"entity.data"},
        {"key":"a2","parentKey":"a1","group":"ADMainGroup","typeDesc":"Object","pathName":"entity.data.MTX_PLAN_MD","moduleId":"MTX_PLAN_MD"},
        {"key":"a3","parentKey":"a2","group":"ADMainGroup","typeDesc":"String","pathName":"entity.data.MTX_PLAN_MD.PLAN_NAME","moduleId":"MTX_PLAN_MD"}],
        "linkDataArray":[{"from":"o1","to":"a3","category":"Mapping"}]}', 'UTF8'));
