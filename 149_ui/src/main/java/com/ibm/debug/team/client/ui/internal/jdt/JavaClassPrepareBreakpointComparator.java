/*
 * Finds the existing marker for a class-prepare breakpoint by comparing inherited attribute values
 * for the type name and the member type.
 */
package com.ibm.debug.team.client.ui.internal.jdt;

import com.ibm.debug.team.client.ui.AbstractBreakpointComparator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IMemento;

public class JavaClassPrepareBreakpointComparator extends AbstractBreakpointComparator
{

	public JavaClassPrepareBreakpointComparator()
	{
	}

	public IMarker findExistingMarker(IMemento breakpointNode, IMemento resourceNode, IMemento markerNode, IMemento[] attributes, IMarker[] markers)
	{
		String bTypeName = getAttribute("org.eclipse.jdt.debug.core.typeName"); //$NON-NLS-1$
		String bMemberType = getAttribute("org.eclipse.jdt.debug.core.memberType"); //$NON-NLS-1$
		// Returns the first marker whose type name matches and whose Integer member type equals
		// the breakpoint's value parsed to an Integer; for example, "1" matches 1. Unreadable
		// markers and markers without an Integer member type are skipped, and null is returned if
		// none matches.
		for (int i = 0; i < markers.length; i++) {
			try {
				Object mTypeName = markers[i].getAttribute("org.eclipse.jdt.debug.core.typeName"); //$NON-NLS-1$
				Object mMemberType = markers[i].getAttribute("org.eclipse.jdt.debug.core.memberType"); //$NON-NLS-1$
				if (mMemberType instanceof Integer) {
					Integer bIntMemberType = Integer.valueOf(bMemberType);
					if (objectsEqual(mTypeName, bTypeName) && objectsEqual(bIntMemberType, mMemberType)) {
						return markers[i];
					}
				}
			}
			catch (CoreException e) {}
		}

		return null;
	}
}
