package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.psmd.PSMDVariable;

import java.util.Vector;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * SPDVariableValueForRow holds the value of a row variable: one child element per field of the row.
 * The parent is an SPDVariable or, for nested values, an SPDRowElement.
 */
public class SPDVariableValueForRow extends SPDDebugElement implements IValue {
    private IVariable[] fValues;
    private String fOldValue;
    private boolean fValueChanged;
    /** position of this row in its parent row, or null for a top-level row variable */
    private String fRowIndex;

    public SPDVariableValueForRow(IDebugElement parent, PSMDVariable variable)
    {
    	this(parent, variable, null);
    }

    public SPDVariableValueForRow(IDebugElement parent, PSMDVariable variable, String rowIndex)
    {
    	super(parent,parent.getDebugTarget());
    	fRowIndex = rowIndex;
    	Vector<SPDRowElement> fields = new Vector<SPDRowElement>();
    	// One child per field, from 0 to size-1.
    	for (int i=0;i<variable.getSize();i++)
    	{
    		fields.add(new SPDRowElement(getFrame(), variable, i));
    	}
    	fValues = fields.toArray(new IVariable[fields.size()]);
    }

    public String getRowIndex()
    {
        return fRowIndex;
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
        // The content lives in the children, so the value itself shows as an empty string.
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
