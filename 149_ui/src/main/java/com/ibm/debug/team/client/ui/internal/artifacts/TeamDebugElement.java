package com.ibm.debug.team.client.ui.internal.artifacts;

import java.util.ArrayList;

/**
 * Element of the Team Debug Domain
 */
public class TeamDebugElement
{
    private String fName;
    private Object fParent;
    /**
     * Kept in insertion order; duplicates are allowed.
     */
    private ArrayList fChildren;
    
    public TeamDebugElement(Object parent)
    {
        fParent = parent;
        fChildren = new ArrayList();
    }
    
    public void add(Object child)
    {
        fChildren.add(child);
    }

    /**
     * Removes only the first element equal to child, and does nothing if there is none.
     */
    public void remove(Object child)
    {
        fChildren.remove(child);
    }

    /**
     * Returns a new array, so changing it leaves the children list unchanged.
     */
    public Object[] getChildren()
    {
        return fChildren.toArray();
    }
    
    /**
     * @return Returns the name.
     */
    public String getName()
    {
        // Null until setName is called.
        return fName;
    }
    
    /**
     * @return Returns the parent.
     */
    public Object getParent()
    {
        return fParent;
    }
    
    /**
     * @param name The name to set.
     */
    public void setName(String name)
    {
        this.fName = name;
    }

	public boolean hasChildren()
	{
		return !fChildren.isEmpty();
	}    
}
