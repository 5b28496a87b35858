package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.xdi.client.XDINode;
import com.ibm.debug.xdi.client.values.XDINodeValue;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;

public class XSLTopLevelValue extends XSLValue
{
	private XDINodeValue fTransformValue;
	private IVariable[] fVariables = null;
	
	// The default variable that refers to this value. It is cached and reused.
	private XSLDummyNodeVariable fCachedXSLVariable;
	
	public XSLTopLevelValue(XSLDebugTarget debugTarget, XSLVariable variable, XDINodeValue transformValue)
	{
		super(debugTarget, variable);
		initialize(transformValue);
	}

	/**
	 * Initialize value to reflect state of given transform value.
	 */
	public void initialize(XDINodeValue transformValue)
	{
		// Clearing the array makes the next getVariables call re-point the cached child at the new
		// node.
		fVariables = null;
		fTransformValue = transformValue;
	}
	
	/**
	 * Returns the XDI value associated with this XSL Value.
	 */
	public XDINodeValue getTransformValue(){
		return fTransformValue;
	}	
	
	/**
	 * @see IValue#getValueString()
	 */
	public String getValueString() throws DebugException
	{
		// There is no inline string for this value; its content is reached only through the single
		// child variable.
		return null;
	}

	/**
	 * @see IValue#getReferenceTypeName()
	 */
	public String getReferenceTypeName() throws DebugException {
		return fTransformValue.getType();
	}

	/**
	 * @see IValue#hasVariables()
	 */
	public boolean hasVariables() throws DebugException	{
		return true;
	}

	/**
	 * @see IValue#getVariables()
	 */
	public IVariable[] getVariables() throws DebugException {
		// With a null transform value this returns null, even though hasVariables reports true.
		if(fVariables == null && fTransformValue instanceof XDINodeValue){
			XDINodeValue transformValue = fTransformValue;
			XDINode node = transformValue.getNode();
			if (fCachedXSLVariable != null)
			{
				fCachedXSLVariable.initialize(node);
			}
			else	
			{
				fCachedXSLVariable = new XSLDummyNodeVariable(getXSLDebugTarget(), getParentVariable(), node);
			}
			fVariables = new IVariable[] {fCachedXSLVariable};
		}
		return fVariables;
	}

	/**
	 * @see IAdaptable#getAdapter(Class)
	 */
	public Object getAdapter(Class adapter)
	{
		if (adapter == XSLTopLevelValue.class)
		{
			return this;
		}
		else 
		{
			return super.getAdapter(adapter);
		}
	}

}
