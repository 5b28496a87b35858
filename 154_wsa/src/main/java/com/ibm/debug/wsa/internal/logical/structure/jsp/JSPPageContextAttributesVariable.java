/*
 * Variable that wraps a JSPPageContextAttributesValue listing the attributes of a PageContext,
 * optionally for a given scope. Each initialize overload reuses the current value object when it
 * has the right type and points it at the new parent, or otherwise builds a new one. The value is
 * then passed to the superclass.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaObject;

public class JSPPageContextAttributesVariable extends JSPVariable
{
	private int fScope;
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved.";        

	public JSPPageContextAttributesVariable(String name, IJavaObject parent) throws DebugException
	{
		// The one-argument value constructor uses the default scope and leaves fScope at 0 here.
		super(name, new JSPPageContextAttributesValue( parent ) );
	}        

	public JSPPageContextAttributesVariable(String name, IJavaObject parent, int scope) throws DebugException
	{
		super(name, new JSPPageContextAttributesValue( parent, scope ) );
		fScope = scope;
	}        
	
	public void initialize(IJavaObject parent) throws DebugException
	{	
		JSPPageContextAttributesValue value;
		if (getValue() instanceof JSPPageContextAttributesValue)
		{		    
			value = (JSPPageContextAttributesValue)getValue();			
			// This inherited one-argument initialize changes only the parent, so the value keeps
			// whatever scope it already had.
			value.initialize(parent);
		}
		else
		{		    
			// A new value built here gets the default scope.
			value = new JSPPageContextAttributesValue(parent);
		}
		super.initialize(value);          
	}
	
	public void initialize(IJavaObject parent, int scope) throws DebugException
	{	
		JSPPageContextAttributesValue value;
		if (getValue() instanceof JSPPageContextAttributesValue)
		{		    
			value = (JSPPageContextAttributesValue)getValue();			
			value.initialize(parent, scope);
		}
		else
		{		    
			value = new JSPPageContextAttributesValue(parent, scope);
		}
		super.initialize(value);
		// Recorded after the superclass has taken the value.
		fScope = scope;          
	}

}
