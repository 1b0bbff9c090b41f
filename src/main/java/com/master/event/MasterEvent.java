/*
 * Carries the parameters of a master-data operation as an event: an event type code plus whichever
 * payload the caller supplies. The payload can be a store map, a table name with key values, a
 * command vector, or an entity with its process name, extra object, JNDI name and schema. Each
 * constructor sets the type through the inherited setter and then a different subset of fields.
 * Fields a constructor does not set stay null, so a consumer has to read the ones that match the
 * constructor used. getEventName returns the same fixed name whatever the type code is.
 */
package com.master.event;

import com.master.model.EntityM;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventHelper;

import java.util.HashMap;
import java.util.Vector;

public class MasterEvent extends EventHelper implements  Event {
   /**
    * Type codes meant for prmEventType; the constructors store whatever int they are given and
    * never check it against these values.
    */
   public static final int INSERT_DATA = 1;
   public static final int UPDATE_DATA = 2;
   public static final int DELETE_DATA = 3;
   public static final int ALL_PROCESS = 4;

	/**
	 * Both maps are stored by reference as passed in, so later changes the caller makes to a map
	 * are visible through the getters.
	 */
	private HashMap  storeHashMap;
	private HashMap  keyValueOfTables;

	private String tableName;

	/**
	 * Set by the vector constructors only; the map and table-name constructors leave it null.
	 */
	private Vector processCommand;
	private String entityID;
	private String entityProcess;
	private EntityM entityM;
	private Object objectManual; 
	private String jndiName;
	private String schemaName;
	
	


    public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

    public MasterEvent(int prmEventType, HashMap prmSaveM) {
        setEventType(prmEventType);
        setStoreHashMap(prmSaveM);
    }

    public MasterEvent(int prmEventType, HashMap prmSaveM, HashMap prmKeyValueOfTables) {
        setEventType(prmEventType);
        setStoreHashMap(prmSaveM);
        setKeyValueOfTables(prmKeyValueOfTables);
    }

    public MasterEvent(int prmEventType, Vector prmProcessCommand) {
        setEventType(prmEventType);
        setProcessCommand(prmProcessCommand);
    }
    
    /**
     * Reads the ID from entityM before storing entityM itself, so a null entityM makes this
     * constructor throw NullPointerException.
     */
    public MasterEvent(int prmEventType, Vector prmProcessCommand, EntityM entityM, String entityProcess, Object objectManual,String jndiName, String schemaName ) {
        setEventType(prmEventType);
        setProcessCommand(prmProcessCommand);
        setEntityID(entityM.getEntityID());
        setEntityM(entityM);
        setEntityProcess(entityProcess);
        setObjectManual(objectManual);
        setJndiName(jndiName);
        setSchemaName(schemaName);
        
    }

    public MasterEvent(int prmEventType, Vector prmProcessCommand, String entityID) {
        setEventType(prmEventType);
        setProcessCommand(prmProcessCommand);
        setEntityID(entityID);
    }
    
    
	/**
	 * @param prmEventType
	 * @param prmTablename
	 * @param prmKeyValueOfTables key and store hashmap
	 */
	public MasterEvent(int prmEventType, String prmTablename, HashMap prmKeyValueOfTables) {
        // Leaves storeHashMap and processCommand null, so consumers of this form rely on tableName
        // and keyValueOfTables alone.
        setEventType(prmEventType);
        setTableName(prmTablename);
        setKeyValueOfTables(prmKeyValueOfTables);
    }
	
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public HashMap getKeyValueOfTables() {
		return keyValueOfTables;
	}

	public void setKeyValueOfTables(HashMap keyValueOfTables) {
		this.keyValueOfTables = keyValueOfTables;
	}

	/**
	 * Fixed event name, the same for every event type code.
	 */
	public String getEventName() {
        return "MasterEvent";
    }

    public HashMap getStoreHashMap() {
        return storeHashMap;
    }

    public void setStoreHashMap(HashMap storeHashMap) {
        this.storeHashMap = storeHashMap;
    }

    public Vector getProcessCommand() {
        return processCommand;
    }

    public void setProcessCommand(Vector processCommand) {
        this.processCommand = processCommand;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    /**
     * @return the entityProcess
     */
    public String getEntityProcess() {
        return entityProcess;
    }

    /**
     * @param entityProcess the entityProcess to set
     */
    public void setEntityProcess(String entityProcess) {
        this.entityProcess = entityProcess;
    }

    public EntityM getEntityM() {
        return entityM;
    }

    public void setEntityM(EntityM entityM) {
        this.entityM = entityM;
    }

    public Object getObjectManual() {
        return objectManual;
    }

    public void setObjectManual(Object objectManual) {
        this.objectManual = objectManual;
    }

}
