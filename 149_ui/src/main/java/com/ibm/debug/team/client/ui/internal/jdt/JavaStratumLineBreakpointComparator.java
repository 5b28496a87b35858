/*
 * Picks the first existing marker that matches a Java stratum line breakpoint on line number,
 * stratum and pattern. The values from the inherited getLineNumber and getAttribute are compared
 * with the marker's own attributes through objectsEqual.
 */
package com.ibm.debug.team.client.ui.internal.jdt;

import com.ibm.debug.team.client.ui.AbstractBreakpointComparator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IMemento;

/**
 * Comparator for Java Stratum line breakpoints.
 * 
 */
public class JavaStratumLineBreakpointComparator extends AbstractBreakpointComparator
{
	@Override
	public IMarker findExistingMarker(IMemento breakpointNode, IMemento resourceNode, IMemento markerNode,
	                                  IMemento[] attributes, IMarker[] markers)
	{
		Integer bLineNumber = getLineNumber();
		Object bStratum = getAttribute("org.eclipse.jdt.debug.stratum");
		Object bPattern = getAttribute("org.eclipse.jdt.debug.pattern");
	
		Object mLineNumber, mStratum, mPattern;
		for (int i = 0; i < markers.length; i++)
		{
			// A CoreException while reading any of the three attributes skips this marker and
			// moves on to the next. With no match, or an empty array, the result is null.
			try
			{
				mLineNumber = markers[i].getAttribute(IMarker.LINE_NUMBER);
				mStratum = markers[i].getAttribute("org.eclipse.jdt.debug.stratum");
				mPattern = markers[i].getAttribute("org.eclipse.jdt.debug.pattern");

				if (objectsEqual(mLineNumber, bLineNumber) && objectsEqual(mStratum, bStratum) &&
				    objectsEqual(mPattern, bPattern))
				{
					return markers[i];
				}
			} catch (CoreException e)
			{}
		}
		
		return null;
	}
}
