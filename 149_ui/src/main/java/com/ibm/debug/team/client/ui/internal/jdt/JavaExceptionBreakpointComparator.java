/*
 * Finds the first marker whose type name attribute equals the breakpoint's type name, or returns
 * null if none does.
 */
package com.ibm.debug.team.client.ui.internal.jdt;

import com.ibm.debug.team.client.ui.AbstractBreakpointComparator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IMemento;

public class JavaExceptionBreakpointComparator extends AbstractBreakpointComparator
{

	public JavaExceptionBreakpointComparator()
	{
	}

	public IMarker findExistingMarker(IMemento breakpointNode, IMemento resourceNode, IMemento markerNode, IMemento[] attributes, IMarker[] markers)
	{
		String typename = getTypename();

		for (int i = 0; i < markers.length; i++) {
			try {
				// A marker whose attribute cannot be read is skipped rather than ending the
				// search.
				Object typeName = markers[i].getAttribute("org.eclipse.jdt.debug.core.typeName"); //$NON-NLS-1$
				if (objectsEqual(typename, typeName)) {
					return markers[i];
				}
			}
			catch (CoreException e) {}
		}

		return null;
	}
}
