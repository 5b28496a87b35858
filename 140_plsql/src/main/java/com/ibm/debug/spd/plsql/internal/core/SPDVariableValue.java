/*
 * Holds the text value of one variable or row element shown in the debug views, together with a
 * flag telling whether it differs from the value before the current step. The flag is set in the
 * constructor from the old and new strings and can only be raised later by setValue. Type,
 * reference type name and decoration settings are read from the parent element.
 */
package com.ibm.debug.spd.plsql.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * SPDVariableValue is the class which hold Value information for variable.
 * This value may be used by expression evaluation or variable view
 */
public class SPDVariableValue extends SPDDebugElement implements IValue {
    private String fValue;
    private String fOldValue; 
    private boolean fValueChanged;

    public SPDVariableValue(IDebugElement parent, String value, String oldValue, boolean isBinary, boolean isInitialValue) 
    {
    	super(parent,parent.getDebugTarget());
        fValue = value;
        fOldValue = oldValue;
        
        // A first value never counts as changed; otherwise null against non-null differs, two
        // nulls match, and two strings are compared, so old "5" and new "6" mark a change.
        if (isInitialValue)
            fValueChanged = false;
        else
        if (value != null)
        {
            if (oldValue != null) // NULL
                fValueChanged = ! oldValue.equals(fValue);
            else
                fValueChanged = true;
        }
        else if (oldValue != null)
            fValueChanged = true;
        else
            fValueChanged = false;
    }

    public String getReferenceTypeName() throws DebugException {
        String ret = null;
        try
        {
            ret = ((SPDVariable)getParent()).getReferenceTypeName();
        }
        catch (DebugException e)
        {
            SPDUtils.logError(e);
        }
        return ret;
    }

    public String getValueString() throws DebugException {
        // A null value is shown as the text null, whereas getCurrentValueString returns null
        // itself.
        if (fValue == null)
            return "null";
        else 
            return fValue;
    }

    public boolean isAllocated() throws DebugException {
        return true;
    }

    public IVariable[] getVariables() throws DebugException 
    {
        // not enabled for SPD
        return new IVariable[0];
    }

    public boolean hasVariables() throws DebugException {
        return false;
    }
    
    public void setValue(String value)
    {
        // Only raises the flag: with old "a", a new "b" or null marks a change, "a" leaves the
        // flag as it was, and with no old value the flag is untouched.
        if (fOldValue != null) // NULL
        {
           if (value != null)
           {
           if (! fOldValue.equals(value))
               fValueChanged = true;
           }
           else
            fValueChanged = true;
        }
        System.out.println("080912 -- setValue: " + value);
        fValue = value;
    }

	public int getType() 
	{
		// Casts the parent, so this needs an SPDVariable parent even though
		// getShowDetailDecorations also accepts a row element.
		SPDVariable var = (SPDVariable)getParent();		
		return var.getType();
	}

    public boolean getShowDetailDecorations() {
		Object var = getParent();
		
		if (var instanceof SPDVariable)
			return ((SPDVariable)var).getShowDetailDecorations();
		else
		if (var instanceof SPDRowElement)
			return ((SPDRowElement)var).getShowDetailDecorations();
		return false;
	}

    /**
     * SPDVariableValue.hasChanged()
     * @return true if the value has changed and false otherwise.
     */
    public boolean hasChanged()
    {
        return fValueChanged;
    }
    
    public String getCurrentValueString()
    {
    	return fValue;
    }

}
