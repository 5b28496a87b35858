package com.ibm.debug.javascript;

import com.ibm.debug.javascript.internal.JavascriptMessages;
import com.ibm.debug.javascript.internal.JavascriptUtils;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.LineBreakpoint;

/**
 * A line breakpoint in a Javascript resource.
 */
public class JavascriptLineBreakpoint extends LineBreakpoint 
{
    /**
     * Zero until setId is called. Assigned ids start at 1.
     */
    private int _breakpointId;	// Identifies one breakpoint from the next
    /**
     * Shared by every breakpoint, so ids are unique only within one run.
     */
    static private int _breakpointIdGenerator = 0;	// Generates new breakpoint ids
    private String _URIName = "";

	/**
	 * Default constructor is required for the breakpoint manager
	 * to re-create persisted breakpoints. After instantiating a breakpoint,
	 * the <code>setMarker(...)</code> method is called to restore
	 * this breakpoint's attributes.
	 */
	public JavascriptLineBreakpoint() {
	}

	/**
	 * Constructs a line breakpoint on the given resource and line.
	 * @param resource file on which to set the breakpoint
	 * @param lineNumber line number of the breakpoint
	 */
	 
    public JavascriptLineBreakpoint(
        IResource resource, 
    	final int lineNumber,
        final int charStart,
        final int charEnd,
        final boolean add) 
    {
		final IResource resourceForMarkers = resource;
		String fileName = resource.getLocation().toString();

		JavascriptUtils.logText("Location of resource: " + fileName);
		
        // Creating the marker and registering run as one workspace operation, so resource change
        // listeners see the marker with all its attributes already set.
        IWorkspaceRunnable wr= new IWorkspaceRunnable() 
        {
    		public void run(IProgressMonitor monitor) throws CoreException 
    		{
    			IMarker marker = resourceForMarkers.createMarker("com.ibm.debug.javascript.JavascriptLineBreakpointMarker");
    			marker.setAttributes(
    				new String[] 
					{
    					"org.eclipse.debug.core.id",
    					"org.eclipse.debug.core.enabled",
						"lineNumber", 
						"charStart", 
						"charEnd" 
    				}, 
    				new Object[] 
					{
    					new String(JavascriptDebugPlugin.PLUGIN_ID), 
    					new Boolean(true),  
						new Integer(lineNumber),
						new Integer(charStart),
						new Integer(charEnd)
    				}
    			);
    			// The marker must be attached before registering, because the breakpoint manager
    			// works from the breakpoint's marker.
    			setMarker(marker);
    			// When add is false, the caller is left to register the breakpoint.
    			if (add) 
    			{
    				registerBreakpoint();
    			}
    		};
    	};
    	// If the workspace run fails, the exception is logged and the breakpoint has no marker.
    	try 
    	{
    		// create the marker and attach it to this breakpoint
    		ResourcesPlugin.getWorkspace().run(wr, null);
    	} 
    	catch (CoreException e) 
    	{
    		DebugPlugin.log(e);
    	}
    }
    
    /**
     * Same as the full constructor, but always registers the breakpoint with the manager.
     */
    public JavascriptLineBreakpoint(IResource resource, int lineNumber, int charStart, int charEnd) 
    {
        this(resource, lineNumber, charStart, charEnd, true);
    }

	protected void registerBreakpoint() throws CoreException 
	{
		IBreakpointManager breakpointManager = DebugPlugin.getDefault().getBreakpointManager();
		breakpointManager.addBreakpoint(this);
	}

	public IResource getResource() throws DebugException 
	{
		return ensureMarker().getResource();
	}

    public int getLineNumber() throws CoreException 
    {
        // Returns -1 when the marker has no line number attribute.
        return ensureMarker().getAttribute(IMarker.LINE_NUMBER, -1);
    }

    public int getCharStart() throws CoreException 
    {
        return ensureMarker().getAttribute(IMarker.CHAR_START, -1);
    }

    public int getCharEnd() throws CoreException 
    {
        return ensureMarker().getAttribute(IMarker.CHAR_END, -1);
    }
        
    /**
     * Every call takes the next counter value, so calling it twice gives the breakpoint a new id.
     */
    public void setId() 
    {
        // Give this breakpoint an id so we can map it to breakpoint results
        _breakpointId = ++_breakpointIdGenerator;
    }

    public int getId() 
    {
        return _breakpointId;
    }

	public String getURIName() {
		return _URIName;
	}
	public void setURIName(String name) {
		_URIName = name;
	}

	/** 
	 * @see IBreakpoint#getModelIdentifier()
	 */
	public String getModelIdentifier() {
		return JavascriptDebugPlugin.PLUGIN_ID;
	}

	public String getLabel() {
		String supLabel= null;
		String[] strArgs = new String[2];
		int lineNumber = 0;
		String resourceName = "";
		try {
			resourceName = getResource().getName();
			lineNumber = getLineNumber();
		} catch (Exception e) {
		}
		strArgs[0] = resourceName;
		strArgs[1] = Integer.toString(lineNumber);
		supLabel = JavascriptMessages.bind(JavascriptMessages.javascript_line_breakpoint_label_atFileAndLine, strArgs);
		return supLabel;
	}
	
}
