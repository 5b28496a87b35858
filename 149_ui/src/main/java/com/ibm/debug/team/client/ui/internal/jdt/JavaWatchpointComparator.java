/*
 * Matches a Java watchpoint to an existing marker by declaring type name and field name. It
 * returns the first marker whose two attributes equal the breakpoint's under objectsEqual, or null
 * when none does.
 */
package com.ibm.debug.team.client.ui.internal.jdt;

import com.ibm.debug.team.client.ui.AbstractBreakpointComparator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IMemento;

/**
 * Comparator for Java watchpoints.
 * 
 */
public class JavaWatchpointComparator extends AbstractBreakpointComparator
{
	@Override
	public IMarker findExistingMarker(IMemento breakpointNode, IMemento resourceNode, IMemento markerNode,
	                                  IMemento[] attributes, IMarker[] markers)
	{
		String bTypeName = getAttribute("org.eclipse.jdt.debug.core.typeName");
		String fFieldName = getAttribute("org.eclipse.jdt.debug.core.fieldName");

		Object mTypeName, mFieldName;
		for (int i = 0; i < markers.length; i++)
		{
			// A marker whose attributes throw CoreException is passed over and does not end the
			// search.
			try
			{
				mTypeName = markers[i].getAttribute("org.eclipse.jdt.debug.core.typeName");
				mFieldName = markers[i].getAttribute("org.eclipse.jdt.debug.core.fieldName");
				if (objectsEqual(mTypeName, bTypeName) && objectsEqual(fFieldName, mFieldName))
				{
					return markers[i];
				}
			} catch (CoreException e)
			{}
		}

		return null;
	}
}
