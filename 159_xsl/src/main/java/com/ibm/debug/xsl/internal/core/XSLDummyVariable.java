package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.xdi.client.values.XDIItemValue;
import com.ibm.debug.xdi.client.values.XDIResultTreeFragmentValue;
import com.ibm.debug.xdi.client.values.XDISimpleValue;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;

/***********************************************************************
* Dummy variable created for elements in sequence
***********************************************************************
*/

public class XSLDummyVariable extends XSLAbstractVariable
{
	/**
	 * Name shown for this variable. Only initialize(XDIItemValue, int) assigns it, so it stays
	 * null for a variable built through the simple-value constructor.
	 */
	private String fName = null;
	
	/***********************************************************************
	* Constructor for variable representing a simple value
	* Parameters:
	*   vvar	- variable containing this value
	*   dvalue	- XDI value for variable
	***********************************************************************
	*/
	public XSLDummyVariable(XSLDebugTarget dt, XSLAbstractVariable vvar, XDISimpleValue dvalue)
	{
		super(dt, vvar);
		initialize(dvalue);
	}
	
	/***********************************************************************
	* Constructor for variable representing an element in a sequence
	* Parameters:
	*   vvar	- Variable View variable
	*   dvalue	- Debug value for variable
	*   number	- Number of item in sequence
	***********************************************************************
	*/
	public XSLDummyVariable(XSLDebugTarget dt, XSLAbstractVariable vvar, XDIItemValue dvalue, int number)
	{
		super(dt, vvar);
		// The number is used only as text in the label, so item 3 is bound with "3".
		initialize(dvalue, number);
	}
	
	/***********************************************************************
	* Initializes this variable with a child of a sequence value
	* Parameters:
	*   dvalue	- Debug value for variable
	*   number	- Number of item in sequence
	***********************************************************************
	*/
	public void initialize(XDIItemValue dvalue, int number)
	{
		// Only simple values and result tree fragments get a value here; other item types leave
		// the value unset and receive just the label below.
		if (dvalue instanceof XDISimpleValue)
		{
			initialize((XDISimpleValue) dvalue);
		}
		else if (dvalue instanceof XDIResultTreeFragmentValue)
		{
			XDIResultTreeFragmentValue rvalue = (XDIResultTreeFragmentValue) dvalue;
			// A result tree fragment is shown through its root node, with this variable as the
			// owner.
			initializeValue(new XSLNodeValue(getXSLDebugTarget(), this, rvalue.getRootNode()));
			
			// Get name of variable
			fName = rvalue.getRootNode().getName();
		}
		
		// Generate name of variable for a sequence element
		fName = XSLMessages.bind(XSLMessages.xsl_sequence_element_label, String.valueOf(number));
	}
	
	/***********************************************************************
	* Initializes this variable with a simple value
	* Parameters:
	*   dvalue	- Debug value for variable
	***********************************************************************
	*/
	public void initialize(XDISimpleValue dvalue)
	{
		initializeValue(new XSLSimpleValue(getXSLDebugTarget(), this, dvalue));
	}
	
	/***********************************************************************
	* IVariable method
	***********************************************************************
	*/
	public String getName() throws DebugException
	{
		return fName;
	}
	
	/***********************************************************************
	* IVariable method
	***********************************************************************
	*/
	public String getReferenceTypeName() throws DebugException
	{
		// The type name comes from the held value; a variable with no value yet reports null.
		IValue iv = getValue();
		if (iv != null)
		{
			return iv.getReferenceTypeName();
		}
		return null;
	}
	
	
	/***********************************************************************
	 * IAdaptable method
	 ***********************************************************************
	 */
	public Object getAdapter(Class adapter)
	{
		// Matches this exact class only; any other adapter type goes to the superclass lookup.
		if (adapter == XSLDummyVariable.class)
		{
			return this;
		}
		return super.getAdapter(adapter);
	}

}
