package com.ibm.debug.wsa.migration.internal.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.debug.core.IJavaStratumLineBreakpoint;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels JSP stratum breakpoints by source name and line number.
 * 
 * 
 *
 */
public class BreakpointLabelProvider extends LabelProvider 
{
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) 
	{
		// The label is the source name followed by the line number formatted with
		// BreakpointLabelProvider_0.
		if (element instanceof IJavaStratumLineBreakpoint)
		{
			StringBuffer buf = new StringBuffer();
			try
			{
				IJavaStratumLineBreakpoint jslBP = (IJavaStratumLineBreakpoint) element;
				buf.append(jslBP.getSourceName());
				buf.append(Messages.bind(Messages.BreakpointLabelProvider_0, jslBP.getLineNumber()));
			}
			catch (CoreException e) 
			{
				//ignore, return what was collected so far
			}
			// If the attributes cannot be read, the label may hold only the source name, or
			// nothing.
			return buf.toString();
		}
		else 
		{			
			// Elements that are not stratum line breakpoints get no label.
			return null;		
		}
	}
}
