/*
 * Shows a parsed SCA implementation as a debug value: a Java implementation reads as "java" and a
 * composite as "composite", and each exposes one child variable holding its class name or its name
 * as a simple string value. The debug target given to the constructor is passed to each child
 * variable and value it builds.
 */
package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.internal.parser.SCACompositeImplementation;
import com.ibm.debug.sca.internal.parser.SCAImplementation;
import com.ibm.debug.sca.internal.parser.SCAJavaImplementation;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;

public class SCAImplementationValue extends SCAValue
{

	private static final String JAVA_IMPL = "java"; //$NON-NLS-1$
	private static final String COMPOSITE_IMPL = "composite"; //$NON-NLS-1$

	private SCAImplementation fImplementation;

	public SCAImplementationValue(IDebugTarget debugTarget,	SCAImplementation impl)	
	{
		super(debugTarget);
		fImplementation = impl;
	}

	@Override
	public String getValueString() throws DebugException 
	{
		if (fImplementation instanceof SCAJavaImplementation)
		{
			return JAVA_IMPL;
		}
		
		if (fImplementation instanceof SCACompositeImplementation)
		{
			return COMPOSITE_IMPL;
		}
		
		// Any implementation kind other than Java or composite, including a null implementation,
		// gives an empty string rather than null.
		return "";
	}

	@Override
	public IVariable[] getVariables() throws DebugException 
	{
		// A new variable and value are built on each call from the implementation's current getter
		// result, so repeated calls never return the same objects.
		if (fImplementation instanceof SCAJavaImplementation)
		{
			String className = ((SCAJavaImplementation)fImplementation).getClassName();
			SCAVariable var = new SCAVariable(getDebugTarget(), "className"); //$NON-NLS-1$
			SCASimpleStringValue value = new SCASimpleStringValue(getDebugTarget(), className);
			var.setValue(value);
			return new IVariable[] {var};
		}
		
		if (fImplementation instanceof SCACompositeImplementation)
		{
			String name = ((SCACompositeImplementation)fImplementation).getName();
			SCAVariable var = new SCAVariable(getDebugTarget(), "name"); //$NON-NLS-1$
			SCASimpleStringValue value = new SCASimpleStringValue(getDebugTarget(), name);
			var.setValue(value);
			return new IVariable[] {var};			
		}
		
		return EMPTY_VARS;
	}

	@Override
	public boolean hasVariables() throws DebugException 
	{
		// Returns true for every implementation, even for kinds where getVariables returns
		// EMPTY_VARS.
		return true;
	}

}
