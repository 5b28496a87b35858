/*
 * Models an array variable's value as a node whose children are row elements, one per entry the
 * server has sent. The constructor builds those children once, and the type, reference type name,
 * frame and decoration flag are all read from the parent. Only an SPDVariable or SPDRowElement
 * parent is handled; any other parent yields null, 0 or false. Change tracking compares each
 * string passed to setValue with the one before.
 */
package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.psmd.PSMDVariable;

import java.util.Vector;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * SPDVariableValueForArray holds the value of an array variable: one child element per element received from the server.
 * The parent is an SPDVariable or, for nested values, an SPDRowElement.
 */
public class SPDVariableValueForArray extends SPDDebugElement implements IValue {
    private IVariable[] fValues;
    private String fOldValue;
    private boolean fValueChanged;

    public SPDVariableValueForArray(IDebugElement parent, PSMDVariable variable)
    {
    	super(parent,parent.getDebugTarget());
    	Vector<SPDRowElement> elements = new Vector<SPDRowElement>();
    	// The elements received so far are held under the keys "0" to n-1.
    	int count = variable.getDynamicValueSize();
    	// A size of 0 or less creates no children, so hasVariables answers false; a size of 3
    	// creates children for indexes 0, 1 and 2.
    	for (int i=0;i<count;i++)
    	{
    		// getFrame can be called here because the super constructor has already stored the
    		// parent; a parent of another type makes the frame passed in null.
    		elements.add(new SPDRowElement(getFrame(), variable, i));
    	}
    	fValues = elements.toArray(new IVariable[elements.size()]);
    }

    /** the stack frame the variable holding this value belongs to */
    protected SPDSQLStackFrame getFrame()
    {
        Object parent = getParent();
        if (parent instanceof SPDVariable)
            return ((SPDVariable) parent).getStackFrame();
        if (parent instanceof SPDRowElement)
            return ((SPDRowElement) parent).getStackFrame();
        return null;
    }

    public String getReferenceTypeName() throws DebugException {
        Object parent = getParent();
        if (parent instanceof SPDVariable)
            return ((SPDVariable) parent).getReferenceTypeName();
        if (parent instanceof SPDRowElement)
            return ((SPDRowElement) parent).getReferenceTypeName();
        return null;
    }

    public String getValueString() throws DebugException
    {
        // The array has no text of its own; its contents appear only as child variables.
        return "";
    }

    public boolean isAllocated() throws DebugException {
        return true;
    }

    public IVariable[] getVariables() throws DebugException
    {
        return fValues;
    }

    public boolean hasVariables() throws DebugException {
        return fValues != null && fValues.length > 0;
    }

    public void setValue(String value)
    {
        // The first call only records the value. For example "a", then "a", leaves the flag false,
        // and a later "b" or null sets it. Nothing here clears the flag again.
        if (fOldValue != null)
        {
           if (value == null || !fOldValue.equals(value))
               fValueChanged = true;
        }
        fOldValue = value;
    }

	public int getType()
	{
        Object parent = getParent();
        if (parent instanceof SPDVariable)
            return ((SPDVariable) parent).getType();
        if (parent instanceof SPDRowElement)
            return ((SPDRowElement) parent).getType();
        return 0;
	}

    public boolean getShowDetailDecorations() {
        Object parent = getParent();
        if (parent instanceof SPDVariable)
            return ((SPDVariable) parent).getShowDetailDecorations();
        if (parent instanceof SPDRowElement)
            return ((SPDRowElement) parent).getShowDetailDecorations();
        return false;
	}

    /**
     * @return true if the value has changed and false otherwise.
     */
    public boolean hasChanged()
    {
        return fValueChanged;
    }

    public String getCurrentValueString()
    {
    	return "";
    }
}
