/*
 * Finds the existing marker that matches a Java method breakpoint being restored. The breakpoint's
 * type name, method name and method signature come from the inherited getAttribute, and each must
 * equal the same attribute on the marker under objectsEqual. The first matching marker in the
 * array is returned; the memento parameters are not read here.
 */
package com.ibm.debug.team.client.ui.internal.jdt;

import com.ibm.debug.team.client.ui.AbstractBreakpointComparator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IMemento;

/**
 * Comparator for Java method breakpoints.
 * 
 */
public class JavaMethodBreakpointComparator extends AbstractBreakpointComparator
{
	@Override
	public IMarker findExistingMarker(IMemento breakpointNode, IMemento resourceNode, IMemento markerNode,
	                                  IMemento[] attributes, IMarker[] markers)
	{
		String bTypeName = getAttribute("org.eclipse.jdt.debug.core.typeName");
		String bMethodName = getAttribute("org.eclipse.jdt.debug.core.methodName");
		String bMethodSignature = getAttribute("org.eclipse.jdt.debug.core.methodSignature");

		Object mTypeName, mMethodName, mMethodSignature;
		for (int i = 0; i < markers.length; i++)
		{
			// All three attributes must match. A marker whose attributes throw CoreException is
			// skipped, so it is never returned, and an empty array or no match gives null.
			try
			{
				mTypeName = markers[i].getAttribute("org.eclipse.jdt.debug.core.typeName");
				mMethodName = markers[i].getAttribute("org.eclipse.jdt.debug.core.methodName");
				mMethodSignature = markers[i].getAttribute("org.eclipse.jdt.debug.core.methodSignature");
				if (objectsEqual(mTypeName, bTypeName) && objectsEqual(mMethodName, bMethodName) &&
				    objectsEqual(bMethodSignature, mMethodSignature))
				{
					return markers[i];
				}
			} catch (CoreException e)
			{}
		}

		return null;
	}
}
