package com.valtarex.lib.util;

/**
 * <p>Used to store information about a particular object within the resource
 * manager's hash table. This object is responsible for defining the identifier
 * of the object, the object, the object's type and the object's state.</p>
 */
public class ObjectDefinition
{
    private String identifier = null;
    private int type = 0;
    private int state = 0;
    private Object object = null;
    
    /**
     * Default constructor.
     * 
     * @param identifier A description of the object.
     * @param type The type of the object.
     * @param state The current state of the object.
     * @param object The object.
     */
    public ObjectDefinition(String identifier, int type, int state, Object object)
    {
        this.identifier = identifier;
        this.type = type;
        this.state = state;
        this.object = object;
    }
    
    /**
     * Get the description of the object.
     *
     * @return The object description.
     */
    public String getIdentifier()
    {
        return this.identifier;
    }
    
    /**
     * Get the type of the object.
     *
     * @return The object type.
     */
    public int getType()
    {
        return this.type;
    }
    
    /**
     * Get the current state of the object.
     *
     * @return The object's state.
     */
    public int getState()
    {
        return this.state;
    }
    
    /**
     * Set the state of the object.
     *
     * @param state The object's state.
     */
    public synchronized void setState(int state)
    {
        this.state = state;
    }
   
    /** 
     * Get the object.
     *
     * @return The object.
     */
    public Object getObject()
    {
        return this.object;
    }    
}
