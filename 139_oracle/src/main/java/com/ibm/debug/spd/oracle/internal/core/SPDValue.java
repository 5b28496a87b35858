/*
 * Holds the display string for a variable's value, cut to its first 128 characters, together with
 * a flag saying whether it differs from the previously shown value. Type and decoration queries
 * are delegated to the parent element.
 */
package com.ibm.debug.spd.oracle.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/*
 * SPDValue - Represents the value of a SPDVariable.
 */
public class SPDValue extends SPDDebugElement implements IValue 
{
	/**
	 * Value.
	 */
	private String fValue;

	/**
	 * Set once by the constructor's comparison, and forced to true by setValue.
	 */
	private boolean fValueChanged;

	/**
	 * Constructor
	 */

	public SPDValue(IDebugElement parent,
		String aValue,
		String oldValueString,
		boolean isBinary,
		boolean isInitialValue) 
	{
		super(parent, parent.getDebugTarget());
		
		// Limit the size of the value to the first 128 chars.
		
		final int MAX_VAR_LENGTH = 128;

		// A 200-character value keeps only characters 0 to 127, and the change check below
		// compares the old string against this truncated form.
		if ((aValue != null) && (aValue.length() > MAX_VAR_LENGTH))
			fValue = aValue.substring(0, MAX_VAR_LENGTH);
		else
			fValue = aValue;
	
		// Cases: an initial value is never marked changed; otherwise a non-null value is compared
		// with the old string, a non-null value with no old string counts as changed, and a null
		// value counts as changed only if there was an old string.
		if (isInitialValue)
			fValueChanged = false;
		else 
		if (aValue != null) 
		{
			if (oldValueString != null) 
			{
				// Compare against the old value.
				fValueChanged = !oldValueString.equals(fValue);
			}
			else
			{
				fValueChanged = true;
			}
		} 
		else
		if (oldValueString != null)
		{
			fValueChanged = true;
		}
		else
		{
			fValueChanged = false;
		}
	}
	
	public String getReferenceTypeName() throws DebugException 
	{
		String ret = null;
		// A DebugException from the parent is swallowed, and null is returned instead.
		try
		{
			ret = ((SPDVariable)getParent()).getReferenceTypeName();
		}
		catch (DebugException e)
		{
		}
		return ret;
	}
	
	public String getValueString() throws DebugException 
	{
		// A null value is shown as the text "null", whereas getCurrentValueString returns the real
		// null.
		if (fValue == null)
			return "null";
		else
			return fValue;
	}
	
	public boolean isAllocated() throws DebugException 
	{
		return true;
	}

	public IVariable[] getVariables() throws DebugException 
	{
		return new IVariable[0];
	}

	/**
	 * Marks the value as changed unconditionally; no length limit is applied here.
	 */
	public void setValue(String value) 
	{
		fValueChanged = true;
		SPDUtils.println("setValue: " + value);
		fValue = value;
	}
	
	public int getType()
	{
		// The parent must be an SPDVariable, or the cast throws ClassCastException.
		SPDVariable var = (SPDVariable)this.getParent();
		return var.getType();
	}
	
	public boolean getShowDetailDecorations()
	{
		Object var =  getParent();
		if ( var instanceof SPDVariable )
			return ((SPDVariable)var).getShowDetailDecorations();
		else if ( var instanceof SPDColVarElement )
			return ((SPDColVarElement)var).getShowDetailDecorations();
		else
			return false;
	}	

	public boolean hasVariables() throws DebugException
	{
		return false;
	}
	
	public String getCurrentValueString()
	{
		return fValue;
	}
	
	public boolean hasChanged()
	{
		return fValueChanged;
	}
	
	

}
