/*
 * Read-only variable for one PSMD diagnostic variable. Its name comes from that variable, while
 * its type name and vid are empty. It offers no breakpoint, does not support value modification,
 * and both setValue calls do nothing. Through initialize, the same object can be reused at a later
 * stop with a new variable, parent and previous value string.
 */
package com.ibm.debug.spd.oracle.internal.core;

import com.ibm.debug.spd.oracle.internal.psmd.PSMDDiagnosticVariable;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;

public class SPDDiagnosticVariable extends SPDVariable
{
    private PSMDDiagnosticVariable fPSMDDiagnosticVariable;
    
    public SPDDiagnosticVariable(IDebugElement p, PSMDDiagnosticVariable var)
    {
        super(p, var);
        fPSMDDiagnosticVariable = var;
    }
    
    /**
     * Rebuilds the value from the new variable, passing the old value string and the current
     * fInitialValue. It then clears fInitialValue, so every later rebuild passes false, and turns
     * off detail decorations.
     */
    public void initialize(IDebugElement p, PSMDDiagnosticVariable var, String oldValue)
    {
        fPSMDDiagnosticVariable = var;
        fParent = p;
        fOldValueString = oldValue;
        fVal = new SPDValue(this, var.getValue(), oldValue, false, fInitialValue);
        fInitialValue = false;
        fShowDetailDecorations = false;
    }

    /**
     * @see org.eclipse.debug.core.model.IVariable#getName()
     */
    @Override
    public String getName() throws DebugException
    {
        // Returns null when no PSMD variable is held.
        if(fPSMDDiagnosticVariable != null)
            return fPSMDDiagnosticVariable.getName();
        else
            return null;
    }

    /**
     * @see org.eclipse.debug.core.model.IVariable#getReferenceTypeName()
     */
    @Override
    public String getReferenceTypeName() throws DebugException
    {
        return "";
    }

    public void setValue(String expression) throws DebugException
    {
        // do nothing
    }
    

    public void setValue(IValue value) throws DebugException
    {
        // do nothing
    }
    
    /**
     * Returns the vid for this variable
     * 
     * @return the vid for this variable
     */
    public String getVid()
    {
        return "";
    }

    public boolean hasBreakpoint()
    {
    	return false;
    }
    
    public boolean supportsBreakpoint()
    {
    	return false;
    }
    
    /**
     * @see org.eclipse.debug.core.model.IVariable#supportsValueModification()
     */
    @Override
    public boolean supportsValueModification() {
        return false;
    }


}
