/*
 * Variable whose value is a JSPParametersValue built on a request object. initialize reuses the
 * existing value when it has that type and resets its parent, or otherwise creates a new value,
 * then passes it to the superclass.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaObject;

public class JSPParametersVariable extends JSPVariable
{
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved.";        

	public JSPParametersVariable(String name, IJavaObject parent) throws DebugException
	{
		// A null Java value is passed because the parameters are read by evaluations on the
		// parent, not from a wrapped value.
		super(name, new JSPParametersValue(parent, null) );
	}        

	public void initialize(String name, IJavaObject parent) throws DebugException
	{		
		JSPParametersValue value;
		if (getValue() instanceof JSPParametersValue)
		{		    
			value = (JSPParametersValue)getValue();			
			value.initialize(parent);
		}
		else
		{		    
			value = new JSPParametersValue(parent, null);
		}
		super.initialize(value);          
	}    


}
