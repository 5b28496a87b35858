/*
 * Value of the diagnostic information node: its children are the diagnostic variables, and its
 * type and value strings are empty. hasVariables always answers true, even for an empty array, and
 * setValues replaces the array that getVariables returns.
 */
package com.ibm.debug.spd.oracle.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

public class SPDDiagInfoNodeValue extends SPDDebugElement implements IValue
{
    private IVariable [] fVars;
    
    public SPDDiagInfoNodeValue(IDebugElement parent, IVariable [] vars)
    {
        super(parent, parent.getDebugTarget());
        // The array reference is kept as given, not copied.
        fVars = vars;
    }
    
    public void setValues(IVariable [] vars)
    {
        fVars = vars;
    }
    
    public String getReferenceTypeName() throws DebugException
    {
        return "";
    }

    public String getValueString() throws DebugException
    {
        return "";
    }

    public IVariable[] getVariables() throws DebugException
    {
        return fVars;
    }

    public boolean hasVariables() throws DebugException
    {
        return true;
    }

    public boolean isAllocated() throws DebugException
    {
        return true;
    }
    
}
