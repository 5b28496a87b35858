package com.ibm.debug.xsl.internal.breakpoints;

import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLThread;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * All state except the owning thread lives in marker attributes. Without a marker, the getters
 * return -1, null or false.
 */
public class XSLLineBreakpoint extends XSLBreakpoint implements ILineBreakpoint, IWorkbenchAdapter
{
	private static final String SSE_PATH = "org.eclipse.wst.sse.ui.extensions.breakpoint.path";
	/**
	 * Never stored on the marker. A non-null thread makes the breakpoint non-persisted.
	 */
	XSLThread fOwningThread = null;

	/**
	 * Default constructor is required for the breakpoint manager
	 * to re-create persisted breakpoints. After instantiating a breakpoint,
	 * the <code>setMarker(...)</code> method is called to restore
	 * this breakpoint's attributes.
	 */
	public XSLLineBreakpoint()
	{
	}

	/**
	 * Creates the marker inside a workspace runnable so that the attributes and the registration
	 * are applied in one batched workspace operation. With register false, the marker is flagged
	 * "hidden" and the breakpoint manager is never told about it.
	 */
	public XSLLineBreakpoint(final IResource resource, final XSLThread thread, final String pathName, final String uriName, final int lineNumber, final int charStart, final int charEnd, final boolean register)
	{
		fOwningThread = thread;

		IWorkspaceRunnable wr = new IWorkspaceRunnable()
		{			
			public void run(IProgressMonitor monitor) throws CoreException
			{
				IMarker m = resource.createMarker("com.ibm.debug.xsl.XSLLineBreakpointMarker");

				// The key and value arrays are matched by position; keep them in the same order.
				m.setAttributes(new String[] { IBreakpoint.ID, IBreakpoint.ENABLED, "com.ibm.debug.xsl.uriName", IMarker.LINE_NUMBER, IMarker.CHAR_START, IMarker.CHAR_END, SSE_PATH, "hidden" },
						        new Object[] { "com.ibm.debug.xsl", new Boolean(true), uriName, new Integer(lineNumber), new Integer(charStart), new Integer(charEnd), pathName, new Boolean(!register) });

				// Must come first, because the persisted and registered calls below act on this
				// marker.
				setMarker(m);

				// Breakpoints tied to a running thread are not saved across sessions.
				if (thread != null )
				{
					setPersisted(false);
				}

				if (register)
				{
					registerBreakpoint();
				}
				setRegistered(register);
			}
		};

		try
		{
			// A CoreException is logged. The breakpoint may then have no marker, and its getters
			// return their defaults.
			ResourcesPlugin.getWorkspace().run(wr, null);
		}
		catch (CoreException coreex)
		{
			DebugPlugin.log(coreex);
		}
	}

	/**
	 * Implementation of ILineBreakpoint.getLineNumber()
	 */
	public int getLineNumber()
	{
		IMarker marker = getMarker();
		if (marker != null)
		{
			return marker.getAttribute(IMarker.LINE_NUMBER, -1);
		}
		return -1;
	}

	/**
	 * Implementation of ILineBreakpoint.getCharStart()
	 */
	public int getCharStart() throws CoreException
	{
		IMarker marker = getMarker();
		if (marker != null)
		{
			return marker.getAttribute(IMarker.CHAR_START, -1);
		}
		return -1;
	}

	/**
	 * Implementation of ILineBreakpoint.getCharEnd()
	 */
	public int getCharEnd() throws CoreException
	{
		IMarker marker = getMarker();
		if (marker != null)
		{
			return marker.getAttribute(IMarker.CHAR_END, -1);
		}
		return -1;
	}

	/**
	 * Returns the URI name stored on the marker.
	 */
	public String getURIName()
	{
		IMarker marker = getMarker();
		if (marker != null)
		{
			return marker.getAttribute("com.ibm.debug.xsl.uriName", null);
		}
		return null;
	}
	
	public String getPathName()
	{
		IMarker marker = getMarker();
		if (marker != null)
		{
			return marker.getAttribute(SSE_PATH, null);
		}
		return null;
	}
	
	public XSLThread getOwningThread()
	{
		return fOwningThread;
	}

	/**
	 * Set/unset the RunToLine attribute value.  It is true if this line breakpoint
	 * is used to implement a Run To Line action.
	 */
	public void setRunToLine(boolean value) throws CoreException
	{
		IMarker marker = getMarker();
		if (marker != null)
		{
			// Does nothing when there is no marker.
			setAttribute("com.ibm.debug.xsl.runToLine", value);
		}
	}

	/**
     * Returns the RunToLine attribute value
	 */
	public boolean isRunToLine()
	{
		IMarker marker = getMarker();
		if (marker != null)
		{
			return marker.getAttribute("com.ibm.debug.xsl.runToLine", false);
		}
		return false;
	}

	public Object getAdapter(Class adapter)
	{
		if (adapter == XSLLineBreakpoint.class)
			return this;
		return super.getAdapter(adapter);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.model.IWorkbenchAdapter#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object o)
	{
		return new Object[0];
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.model.IWorkbenchAdapter#getImageDescriptor(java.lang.Object)
	 */
	public ImageDescriptor getImageDescriptor(Object object)
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.model.IWorkbenchAdapter#getLabel(java.lang.Object)
	 */
	public String getLabel(Object o)
	{
		// Builds the "file, line" label. A workspace file uses its location's last segment.
		// Otherwise the URI's path is used, e.g. "file:/c:/x/style.xsl" gives "style.xsl". A URI
		// that is not a URL is split as a plain path.
		String label = ""; //$NON-NLS-1$
		String fileName = null;
		IResource file = getResource();

		if (file instanceof IFile)
		{
			// Ensure that only the file name is put into the label
			fileName = ((IFile)file).getLocation().lastSegment();
		}
		else
		{
			// For non-existent files, only the file name is displayed in the breakpoints view
			String uriName = getURIName();
			if (uriName != null)
			{
				// Extract just the file name from the URI name (everything after the last '/')
				try
				{
					URL url = new URL(uriName);
					fileName = url.getFile();
					if (fileName != null)
					{
						IPath path = new Path(fileName);
						fileName = path.lastSegment();
					}
				}
				catch (MalformedURLException e)
				{
					IPath path = new Path(uriName);
					fileName = path.lastSegment();
				}
			}
		}
		// Fall back to an unknown file name
		if (fileName == null)
		{
			fileName = XSLMessages.xsl_model_presentation_unknown;
		}

		String lineNum;
		int intLineNum = getLineNumber();
		// -1 means either no marker or no line attribute.
		if (intLineNum == -1)
			lineNum = XSLMessages.xsl_model_presentation_unknown;
		else
			lineNum = Integer.toString(intLineNum);

		Object[] args = new Object[] { fileName, lineNum };
		label = XSLMessages.bind(XSLMessages.xsl_model_presentation_line_breakpoint_label, args);
		return label;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.model.IWorkbenchAdapter#getParent(java.lang.Object)
	 */
	public Object getParent(Object o)
	{
		return null;
	}
}
