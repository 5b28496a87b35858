package com.ibm.debug.team.client.ui.internal.base;

import com.ibm.debug.team.client.ui.AbstractBreakpointComparator;
import com.ibm.debug.team.client.ui.IBreakpointComparator;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.ui.IMemento;

/**
 * Proxy for a contributed breakpoint comparator; the contributed class is loaded when a marker
 * is to be matched.
 */
@SuppressWarnings("deprecation")
public class BreakpointComparator implements IBreakpointComparator
{
	private IConfigurationElement fElement;

	public BreakpointComparator(IConfigurationElement element)
	{
		fElement = element;
	}

	/**
	 * The contributed comparator's answer; null if it cannot be loaded. The breakpoint's saved
	 * attributes are handed to comparators based on AbstractBreakpointComparator first.
	 */
	public IMarker findExistingMarker(IMemento breakpointNode, IMemento resourceNode, IMemento markerNode,
			IMemento[] attributeNodes, IMarker[] markers)
	{
		try
		{
			Object exec = fElement.createExecutableExtension(BreakpointComparatorManager.ATTR_CLASS);
			if (exec instanceof IBreakpointComparator)
			{
				if (exec instanceof AbstractBreakpointComparator)
				{
					((AbstractBreakpointComparator) exec).saveAttributes(breakpointNode, resourceNode, markerNode, attributeNodes);
				}
				return ((IBreakpointComparator) exec).findExistingMarker(breakpointNode, resourceNode, markerNode, attributeNodes, markers);
			}
		} catch (CoreException e)
		{
			TeamDebugUIUtil.logError(e);
		}
		return null;
	}
}
