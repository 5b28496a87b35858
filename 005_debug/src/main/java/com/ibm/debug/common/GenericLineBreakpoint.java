package com.ibm.debug.common;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.Breakpoint;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 *  A line breakpoint for use in Debugging Frameworks.
 */

public class GenericLineBreakpoint extends Breakpoint
{
	/**
	 * Starts false for every new instance; only markAsProcessed changes it, and only
	 * hasBeenProcessed reads it.
	 */
	private boolean fHasBeenProcessed= false;
	private static final String IBMCopyRight =  "(C) Copyright Acme Tools Ltd. 2001, 2004. All rights reserved.";
	
	
	/**
	 * Constructs an empty line breakpoint.
	 */
	public GenericLineBreakpoint()
	{
	}
	/**
	 * Constructs a line breakpoint on the given resource at the given
	 * line number. The line number is 1-based (i.e. the first line of a
	 * file is line number 1).
	 *
	 * @param resource file on which to set the breakpoint
	 * @param lineNumber line number of the breakpoint
	 */
	public GenericLineBreakpoint(final IResource resource, final int lineNumber)
	{
		// Delegates with no source file name.
		this(resource, null, lineNumber); 
	}
	/**
	 * Constructs a line breakpoint on the given resource at the given
	 * line number. The line number is 1-based (i.e. the first line of a
	 * file is line number 1).
	 *
	 * @param resource file on which to set the breakpoint
	 * @param fileName file on which to set the breakpoint or null
	 * @param lineNumber line number of the breakpoint
	 */
	public GenericLineBreakpoint(final IResource resource, final String fileName, final int lineNumber)
	{
		// With no text range known, -1 is stored for both character start and end.
		this(resource, fileName, null, null, lineNumber, -1, -1);
	}
	/**
	 * Constructs a line breakpoint on the given resource at the given
	 * line number. The line number is 1-based (i.e. the first line of a
	 * file is line number 1).
	 *
	 * @param resource file on which to set the breakpoint
	 * @param fileName - name of the source file to set breakpoint in, which could
	 * be null.
	 * @param lineNumber line number of the breakpoint
	 * @param charStart - Character start position
	 * @param charEnd - Character end position
	 */
	public GenericLineBreakpoint(final IResource resource,
		final String fileName,
		final int lineNumber,
		final int charStart,
		final int charEnd)
	{
		this(resource, fileName, null, null, lineNumber, charStart, charEnd);
	}
	/**
	 * Constructs a line breakpoint on the given resource at the given
	 * line number. The line number is 1-based (i.e. the first line of a
	 * file is line number 1).
	 *
	 * @param resource file on which to set the breakpoint
	 * @param fileName  name of the source file to set breakpoint in, which could
	 * be null
	 * @param objectName name of the method to set the breakpoint in.  Could be null for
	 * file IBreakpoint setting
	 * @param moduleName name of the module of the method.
	 * @param lineNumber line number of the breakpoint
	 * @param charStart - Character start position
	 * @param charEnd - Character end position
	 */
	public GenericLineBreakpoint(final IResource resource,
		final String fileName,
		final String objectName,
		final String moduleName,
		final int lineNumber,
		final int charStart,
		final int charEnd)
	{
		// Creating the marker, setting its attributes and registering the breakpoint run as one
		// workspace operation, so resource listeners see a single batched change.
		IWorkspaceRunnable wr = new IWorkspaceRunnable()
		{
			public void run(IProgressMonitor monitor) throws CoreException
			{
				// This literal must equal ICommonDebugConstants.GENERIC_LINE_BREAKPOINT; the
				// marker type is matched by that string.
				IMarker marker = resource.createMarker("com.ibm.debug.common.GenericLineBreakpointMarker"); //$NON-NLS-1$
				// The ID attribute ties the marker to this debug model, and every new breakpoint
				// starts enabled.
				marker.setAttributes(new String[]
				{
					IBreakpoint.ID,
					IBreakpoint.ENABLED,
					IMarker.LINE_NUMBER,
					IMarker.CHAR_START,
					IMarker.CHAR_END
				}, new Object[]
				{
					ICommonDebugConstants.COMMON_DEBUG_MODEL_IDENTIFIER,
					new Boolean(true),
					new Integer(lineNumber),
					new Integer(charStart),
					new Integer(charEnd)
				});
			    // Optional attributes are set only when given, so a missing value means the key is
			    // absent from the marker, not null.
			    if (fileName != null)
                {
				    marker.setAttribute(ICommonDebugConstants.SOURCE_FILE_NAME, new String(fileName)); 
				}
			    if (objectName != null)
                {
				    marker.setAttribute(ICommonDebugConstants.OBJECT_NAME, new String(objectName)); 
				}
			    if (moduleName != null)
                {
				    marker.setAttribute(ICommonDebugConstants.MODULE_NAME, new String(moduleName)); 
				}
				// The marker must be attached before registering, because the breakpoint manager
				// is handed this object with its marker already in place.
				setMarker(marker);
				registerBreakpoint(); 
			}
		};
		try
		{
			ResourcesPlugin.getWorkspace().run(wr, null);
		}
		catch(CoreException e)
		{
			DebugPlugin.log(e);
		}
	}
	/**
	 * Returns the model identifier for this debug element.
	 * 
	 * @return the model identifier for this debug element
	 */
	public String getModelIdentifier()
	{
		return ICommonDebugConstants.COMMON_DEBUG_MODEL_IDENTIFIER;
	}
	/**
	 * Protected so subclasses can change how the breakpoint is registered; it is called from the
	 * constructor's workspace runnable, after setMarker.
	 */
	protected void registerBreakpoint() throws CoreException
	{
		DebugPlugin.getDefault().getBreakpointManager().addBreakpoint(this);
		return;
	}

    /**
     * Indicates whether this breakpoint has been marked as processed.
     */
    public boolean hasBeenProcessed()
    {
        return fHasBeenProcessed;
    }

    /**
     * Marks this breakpoint as processed or not processed.
     * 
     * @param hasBeenProcessed
     *            <code>true</code> if this breakpoint has already been processed,
     *            <code>false</code> otherwise
     */
    public void markAsProcessed(boolean hasBeenProcessed)
    {
        fHasBeenProcessed = hasBeenProcessed;
    }
}
