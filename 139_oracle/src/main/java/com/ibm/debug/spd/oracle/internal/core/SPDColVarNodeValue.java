/*
 * Holds the children of a list or array variable as an Eclipse IValue. It makes one
 * SPDColVarElement per index from 0 up to the variable's size. Type and decoration queries go to
 * the parent, which must be an SPDVariable. setValue only raises a changed flag, which hasChanged
 * reports; the value string is always empty.
 */
package com.ibm.debug.spd.oracle.internal.core;

import com.ibm.debug.spd.oracle.internal.psmd.PSMDVariable;

import java.util.Vector;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

//
// SPDColVarNodeValue class represents the values under a list/array variable
//
public class SPDColVarNodeValue extends SPDDebugElement implements IValue{

	private IVariable[] fValues;
	private String fOldValue;
	private boolean fValueChanged;

	public SPDColVarNodeValue(IDebugElement parent, PSMDVariable variable)  
	{
		super(parent, parent.getDebugTarget());
		Vector<SPDColVarElement> fields = new Vector<SPDColVarElement>();
		SPDColVarElement var;
		for (int i=0; i < variable.getSize(); i++)
		{
			// The elements are parented to the stack frame, not to this node, because
			// SPDColVarElement casts its parent to SPDSQLStackFrame when it sends commands.
			var = new SPDColVarElement(((SPDVariable)parent).getStackFrame(), variable, i);
			fields.add(var);
		}
		fValues = fields.toArray(new IVariable[fields.size()]);
	}

	public String getReferenceTypeName() throws DebugException {
		String ret = null;
		try {
			// If the parent throws a DebugException, the error is swallowed and null is returned.
			ret = ((SPDVariable)getParent()).getReferenceTypeName();
		} catch (DebugException e) {
			// return null
		}
		return ret; 
	}

	public String getValueString() throws DebugException {
		return "";  //$NON-NLS-1$
	}

	public boolean isAllocated() throws DebugException {
		return true;
	}

	public IVariable[] getVariables() throws DebugException {

		return fValues;
	}

	public boolean hasVariables() throws DebugException {
		return true;
	}


	public int getType()
	{
		SPDVariable var = (SPDVariable)getParent();
		return var.getType();
	}
	
	public boolean getShowDetailDecorations()
	{
		SPDVariable var = (SPDVariable)getParent();
		return var.getShowDetailDecorations();
	}   
	
	/**
	 * Marks a change only when an old value is recorded and the new value is null or differs from
	 * it.
	 */
	public void setValue(String value)
	{
		if (fOldValue != null)
		{
			if (value != null)
			{
				if (!fOldValue.equals(value))
					fValueChanged = true;
			}
			else
				fValueChanged = true;
		}
	}
	
	public String getCurrentValueString()
	{
		return "";
	}
	
	public boolean hasChanged()
	{
		return fValueChanged;
	}
		
}
