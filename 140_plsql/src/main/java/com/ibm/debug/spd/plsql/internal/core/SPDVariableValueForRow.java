/*
 * Stands as the value of a collection or row variable: it has no text of its own and exposes one
 * child element per entry, which the debug views expand. SPDVariable creates it for types 30 and
 * 31. Type, reference type name and decorations come from the parent SPDVariable, and a change
 * flag is raised by setValue.
 */
package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.plsql.internal.psmd.PSMDVariable;

import java.util.Vector;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * SPDVariableValueForRow holds the value of a collection or row variable,
 * with one child element per entry.
 */
public class SPDVariableValueForRow extends SPDDebugElement implements IValue {
    private IVariable[] fValues;
    /**
     * The last value passed to setValue, compared with the next one to mark a change.
     */
    private String fOldValue; 
    private boolean fValueChanged;
    
    public SPDVariableValueForRow(IDebugElement parent, PSMDVariable variable) 
    {
    	super(parent,parent.getDebugTarget());
    	
    	Vector<SPDRowElement> fields = new Vector<SPDRowElement>();
    	// One SPDRowElement per entry up to the variable's size, each tied to the parent's stack
    	// frame and its index; a size of 0 gives an empty array, though hasVariables still answers
    	// true.
    	for (int i=0;i<variable.getSize();i++)
    	{
    		SPDRowElement var = new SPDRowElement(((SPDVariable)parent).getStackFrame(),variable, i);
    		fields.add(var);
    	}
    	fValues = fields.toArray(new IVariable[fields.size()]);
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

    public String getValueString() throws DebugException 
    {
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
        return true;
    }
    
    public void setValue(String value)
    {
        // The first call only records the string; later calls raise the flag when it differs, for
        // example "a" then "b", and nothing clears it.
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
        fOldValue = value;
    }

	public int getType() 
	{
		SPDVariable var = (SPDVariable)getParent();		
		return var.getType();
	}

    public boolean getShowDetailDecorations() {
		SPDVariable var = (SPDVariable)getParent();
		return var.getShowDetailDecorations();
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
