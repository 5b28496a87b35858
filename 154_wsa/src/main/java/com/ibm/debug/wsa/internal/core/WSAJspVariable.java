/*
 * Wraps a debugger variable so it can be shown under its own name with a WSAJspValue as its value,
 * and can substitute a logical-structure view of that value. initialize sets the parent, sub
 * variable and name, and refreshes the shared WSAJspValue instead of replacing it. getValue calls
 * getLogicalValue, which picks a logical structure type through preference keys and caches the
 * result in fLogicalValue. Both setValue methods write through to the sub variable, then clear
 * those caches so the next getValue rebuilds them.
 */
package com.ibm.debug.wsa.internal.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILogicalStructureType;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.jdt.debug.core.IJavaVariable;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Represents a JSP-Specific variable for variable mapping
 */

public class WSAJspVariable extends WSADebugElement implements IVariable
{
	private IDebugElement fParent;
	private IVariable fSubVariable;
	private WSAJspValue fJspValue;
	private String fVariableName;
	/**
	 * Cached logical structure of the sub value; while null, getLogicalValue recomputes it on each
	 * call.
	 */
	private IValue fLogicalValue;
	private WSAJspValue fJspLogicalValue;
	/**
	 * Set by initialize and setValue so the next getValue re-initializes the existing
	 * fJspLogicalValue with the freshly computed fLogicalValue.
	 */
	private boolean fResetJspLogicalValue;
	
	/**
	 * Prefixed to a logical structure type id to form a preference key whose int is 1 for the
	 * chosen type, -1 for a type already seen, and 0 when unset.
	 */
	protected static final String JSP_LOGICAL_STRUCTURE_TYPE_PREFIX = "JSP_LS_"; //$NON-NLS-1$
	
	/**
	 * Creates a new JSP variable on the given target, wrapping the
	 * specified sub variable.
	 */
	public WSAJspVariable(IDebugTarget debugTarget,
					 IDebugElement parent,
					 IVariable subVariable,
					 String variableName)
	{
		super(debugTarget);
		initialize(parent, subVariable,variableName);
	}

	/**
	 * Initialize the jsp variable model element, refresh any caches.
	 */	
	public synchronized void initialize(IDebugElement parent, 
										IVariable subVariable,
										String variableName)
	{
		fParent = parent;
		fSubVariable = subVariable;
		// An explicit name wins; if it is null and the sub variable's getName fails or there is no
		// sub variable, fVariableName keeps its previous value.
		if (variableName != null)
			fVariableName = variableName;
		else if (fSubVariable != null)
		{			
			try 
			{
				fVariableName = fSubVariable.getName();
			} 
			catch (DebugException e) 
			{
				WSAUtils.logError(e);
			}		
		}
			
		IValue subValue = null; 
		if (fSubVariable != null)
		{
			try 
			{
				subValue = fSubVariable.getValue();
			} 
			catch (DebugException e) 
			{
				WSAUtils.logError(e);
				subValue = null;
			}
		}
		
		// Reuses the existing value wrapper so its identity survives re-initialization;
		// WSAJspValue.initialize also drops its cached children.
		if (fJspValue != null)
		{
			fJspValue.initialize(this,subValue);
		}
		else
			fJspValue = new WSAJspValue(this,subValue);
		fLogicalValue = null;
		fResetJspLogicalValue = true;
	}
		
	/**
	 * Returns the parent element of this variable.
	 */
	public IDebugElement getParent() 
	{
		return fParent;
	}
	
	public IDebugElement getSubElement() 
	{
		return fSubVariable;
	}
	
	public IVariable getSubVariable()
	{
		return fSubVariable;
	}


	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IVariable#getValue()
	 */
	public IValue getValue() throws DebugException
	{
		IValue value = fJspValue.getSubValue();
		IValue retValue = null;
		
		/**
		 * The page variable is returned as is, without a logical structure
		 */
		if (getName().equals("page")) //$NON-NLS-1$
		{
			// Returns the raw sub value, not the wrapper, and may be null.
			return value;			
		}
		if (value != null)
		{
			if (!WSAJavaDebugTarget.showAllJavaVariables())
			{
				// This call fills fLogicalValue, which is what the wrapper below is built on.
				IValue tempLogicalValue = getLogicalValue(value);
				if (tempLogicalValue != null)
				{
					if (fJspLogicalValue == null)
					{
						fJspLogicalValue = new WSAJspValue(this,fLogicalValue);
					}
					else if (fResetJspLogicalValue)
					{
						fJspLogicalValue.initialize(this,fLogicalValue);
						fResetJspLogicalValue = false;
					}
					retValue = fJspLogicalValue;
				}
				else
					retValue = fJspValue;
			}
			else
				retValue = fJspValue;
		}
		else
			retValue = fJspValue;
		
		return retValue;
	}
	
	private IValue getLogicalValue(IValue value)
	{
		if (fLogicalValue == null)
		{			
			// If no types apply, the array is empty and fLogicalValue stays null.
			ILogicalStructureType[] logicalStructureTypes = DebugPlugin.getLogicalStructureTypes(value);
			if (logicalStructureTypes.length > 0)
			{
				IPreferenceStore preferenceStore = DebugUIPlugin.getDefault().getPreferenceStore();
				ILogicalStructureType logicalStructureType = null;
				boolean exist = false;
				// Each type with state 0 is stored as -1; any nonzero state marks that preferences
				// exist, and 1 selects that type. With types A and B and no stored state, both
				// become -1, exist stays false, so A is then chosen and stored as 1; later calls
				// find A at 1. If A and B are both -1, nothing is chosen and null is returned.
				for (int i = 0; i < logicalStructureTypes.length; ++i)
				{
					String key = JSP_LOGICAL_STRUCTURE_TYPE_PREFIX+logicalStructureTypes[i].getId();
					int state = preferenceStore.getInt(key);
					if (state != 0)
					{
						exist = true;
						if (state == 1)
						{
							logicalStructureType = logicalStructureTypes[i];
							break;
						}
					}
					else
						preferenceStore.setValue(JSP_LOGICAL_STRUCTURE_TYPE_PREFIX+logicalStructureTypes[i].getId(), 
												 -1);
				}
				if (logicalStructureType == null && !exist)
				{
					logicalStructureType = logicalStructureTypes[0];
					preferenceStore.setValue(JSP_LOGICAL_STRUCTURE_TYPE_PREFIX+
							logicalStructureType.getId(), 1);
				}
				if (logicalStructureType != null)
				{
					try
					{
						// On CoreException fLogicalValue remains null, so the next getValue
						// retries.
						fLogicalValue = logicalStructureType.getLogicalStructure(value);
					}
					catch (CoreException ce)
					{
						WSAUtils.logError(ce);
					}
				}
			}
		}
		
		return fLogicalValue;
	}
	
	public WSAJspValue getJspValue()
	{
		return fJspValue;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IVariable#getName()
	 */
	public String getName() throws DebugException
	{
		return fVariableName; 
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IVariable#getReferenceTypeName()
	 */
	public String getReferenceTypeName() throws DebugException
	{
		if (fSubVariable != null)
			return fSubVariable.getReferenceTypeName();
		else
			return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IVariable#hasValueChanged()
	 */
	public boolean hasValueChanged() throws DebugException
	{
		if (fSubVariable != null)
			return fSubVariable.hasValueChanged();
		else
			return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IVariable#setValue(java.lang.String)
	 */
	public void setValue(String expression) throws DebugException
	{
		if (fSubVariable != null)
		{
			fSubVariable.setValue(expression);
			// The value is read back after the write so the wrapper reflects what the sub variable
			// now holds.
			fJspValue.reset(fSubVariable.getValue());
			fLogicalValue = null;
			fResetJspLogicalValue = true;
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IVariable#setValue(org.eclipse.debug.core.model.IValue)
	 */
	public void setValue(IValue value) throws DebugException
	{
		if (fSubVariable != null)
		{
			fSubVariable.setValue(value);
			fJspValue.reset(fSubVariable.getValue());
			fLogicalValue = null;
			fResetJspLogicalValue = true;
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IVariable#supportsValueModification()
	 */
	public boolean supportsValueModification()
	{
		if (fSubVariable != null)
			return fSubVariable.supportsValueModification();
		else
			return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IVariable#verifyValue(java.lang.String)
	 */
	public boolean verifyValue(String expression) throws DebugException
	{
		// Without a sub variable any expression verifies, while setValue then does nothing.
		if (fSubVariable != null)
			return fSubVariable.verifyValue(expression);
		else
			return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IVariable#verifyValue(org.eclipse.debug.core.model.IValue)
	 */
	public boolean verifyValue(IValue value) throws DebugException
	{
		if (fSubVariable != null)
			return fSubVariable.verifyValue(value);
		else
			return true;
	}
	
	/**
	 * Returns null when there is no sub variable or it is not a Java variable.
	 */
	public IJavaVariable getJavaVariable()
	{
		if (fSubVariable != null && fSubVariable instanceof IJavaVariable)
			return (IJavaVariable)fSubVariable;
		else 
			return null;
	}

}
