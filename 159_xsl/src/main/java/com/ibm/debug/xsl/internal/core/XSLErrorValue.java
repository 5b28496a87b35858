package com.ibm.debug.xsl.internal.core;

import org.eclipse.debug.core.DebugException;

/***********************************************************************
* Value indicating a message displayed in a variable view
***********************************************************************
*/

public class XSLErrorValue extends XSLValue
{
	private String fErrorMessage;
	
	
	/***********************************************************************
	* Constructor for value
	* Parameters:
	*   var			- variable containing this value
	*   errMesg		- The error message
	***********************************************************************
	*/
	public XSLErrorValue(XSLDebugTarget dt,XSLAbstractVariable var, String errMesg)
	{
		super(dt, var);
		// Kept as given, null included; nothing here checks or copies it.
		fErrorMessage = errMesg;
	}

	/***********************************************************************
	* Returns the error message
	***********************************************************************
	*/
	public String getErrorMessage()
	{
		return fErrorMessage;
	}
	
	/***********************************************************************
	* Return the type of this value
	***********************************************************************
	*/
	public String getReferenceTypeName() throws DebugException
	{
		// An error value has no type, so null is returned instead of a type name.
		return null;
	}

	/***********************************************************************
	* Returns "null"
	***********************************************************************
	*/
	public String getValueString() throws DebugException
	{
		// No value string either; the text is read through getErrorMessage instead.
		return null;
	}
	
	/***********************************************************************
	* IAdaptable method
	***********************************************************************
	*/
	public Object getAdapter(Class adapter)
	{
		// Matches this exact class only; other adapter types go to the superclass lookup.
		if (adapter == XSLErrorValue.class)
		{
			return this;
		}
		return super.getAdapter(adapter);
	}

}
