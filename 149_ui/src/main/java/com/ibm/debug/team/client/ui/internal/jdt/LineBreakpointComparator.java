package com.ibm.debug.team.client.ui.internal.jdt;

import com.ibm.debug.team.client.ui.AbstractBreakpointComparator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IMemento;

/**
 * Matches line breakpoints, and breakpoints of types without a comparator of their own, on line
 * number and type name.
 */
public class LineBreakpointComparator extends AbstractBreakpointComparator
{
	/**
	 * The first marker with the same line number and type name, or null.
	 */
	@Override
	public IMarker findExistingMarker(IMemento breakpointNode, IMemento resourceNode, IMemento markerNode,
	                                  IMemento[] attributes, IMarker[] markers)
	{
		saveAttributes(breakpointNode, resourceNode, markerNode, attributes);
		Integer bLineNumber = getLineNumber();
		String bTypeName = getTypename();

		for (int i = 0; i < markers.length; i++)
		{
			// Markers whose attributes cannot be read are skipped.
			try
			{
				Object mLineNumber = markers[i].getAttribute(IMarker.LINE_NUMBER);
				Object mTypeName = markers[i].getAttribute("org.eclipse.jdt.debug.core.typeName"); //$NON-NLS-1$
				if (objectsEqual(mLineNumber, bLineNumber) && objectsEqual(mTypeName, bTypeName))
				{
					return markers[i];
				}
			} catch (CoreException e)
			{}
		}
		return null;
	}
}
