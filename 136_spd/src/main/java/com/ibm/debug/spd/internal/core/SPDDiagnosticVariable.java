package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.psmd.PSMDDiagnosticVariable;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;

/**
 * A speical variable that holds diagnostic information for the routine.  This is a special variable 
 * and does not reflect the parameter of the routine.
 *
 */
public class SPDDiagnosticVariable extends SPDVariable {
	/** The model object */
	private PSMDDiagnosticVariable fPSMDDiagnosticVariable = null;
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.spd.internal.core.SPDVariable#SPDVariable(IDebugElement, PSMDVariable)
	 */
	public SPDDiagnosticVariable(IDebugElement parent, PSMDDiagnosticVariable var) {
		// The same object also goes to the superclass; keeping it here with its own type lets
		// getName read it without a cast.
		super(parent, var);
		fPSMDDiagnosticVariable = var;
	}
	
	/**
	 * Update the contents of this diagnostic variable
	 * 
	 * @param parent - the parent debug element
	 * @param newVariable - the new value of this variable (this function assumes it is of the same type as before)
	 * @param diagnosticInformation
	 */
	public void initialize(IDebugElement parent, PSMDDiagnosticVariable newVariable, String diagnosticInformation) {
		fPSMDDiagnosticVariable = newVariable;
		fParent = parent;
		// The diagnostic text is also stored as the old value string, so the value shown and the
		// value compared against are the same text.
		fOldValueString = diagnosticInformation;
		// The value is built with fInitialValue before it is cleared, so any call after the first
		// passes false.
		fVal = new SPDVariableValue (this, newVariable.getValue(), diagnosticInformation, false, fInitialValue);	
		fInitialValue = false;
		fShowDetailDecorations = false;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IVariable#getName()
	 */
	public String getName() throws DebugException {
		// Null here only if the variable passed to the constructor or to initialize was null.
		if( fPSMDDiagnosticVariable != null )
			return fPSMDDiagnosticVariable.getName();
		else
			return null;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IVariable#getReferenceTypeName()
	 */
	public String getReferenceTypeName() throws DebugException {		
		return "";//$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IValueModification#setValue(java.lang.String)
	 */
	public void setValue(String expression) throws DebugException {
		// diagnostic information cannot be modified
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IValueModification#setValue(org.eclipse.debug.core.model.IValue)
	 */
	public void setValue(IValue value) throws DebugException {
		// diagnostic information cannot be modified
	}
	
	/**
	 * Returns the vid associated with this variable.
	 * 
	 * @return vid
	 */
	public String getVid()
	{
		// no vid because there is no variable to use a value for a var chgs request
		return ""; //$NON-NLS-1$ 
	}

	/**
	 * Returns whether this variable is associated with an existing breakpoint
	 * 
	 * @return whether this variable is associated with an existing breakpoint
	 */
	public boolean hasBreakpoint()
	{
		// no breakpoint associated with this
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.spd.internal.core.SPDVariable#supportsBreakpoint()
	 */
	public boolean supportsBreakpoint() {
		// can not set a breakpoint on this
		return false;
	}
	
	/**
	 * Tells CLI whether this variable supports value modification.
	 */
	public boolean supportsValueModification()
	{
		// diagnostic information cannot be edited
		return false;
	}
}
