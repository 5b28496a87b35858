package com.ibm.etools.iseries.edit.codeassist.cobol;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Provides access to source including includes.
 */
class LanguageInclude 
        implements IResourceChangeListener
{
    private static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, (C) Copyright IBM Corp. 2003 All rights reserved." //$NON-NLS-1$
            + "  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$


    private String file; //file name of include (fully qualified)
    private int    line; //line in source including the include
    private LanguageInclude include; //parent include, building a linked list of includes 
    private IPath filePath; //copy of file name as path
    private LanguageParser parser; //parser to inform if source changed

    /**
     * Constructor.
     */
    LanguageInclude(String fileIn, LanguageParser parserIn, int lineIn, LanguageInclude includeIn)
    {
        file    = fileIn;
        filePath = new Path(fileIn);
        parser  = parserIn;
        line    = lineIn;
        include = includeIn;
        
        // Every instance registers itself with the workspace for POST_CHANGE events only. Call
        // dispose() when done, or the workspace keeps the instance referenced and notified.
        ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
    }

    /*
     * dispose instance
     */
    public void dispose()
    {
        // This is the counterpart to the registration in the constructor.
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
    }

    /**
     * return the line in the source+includes the identifier is located at.
     */
    public int getElementInSource()
    {
        // This follows the include chain to the outermost include and returns its line in the main
        // source. If the outer copy is at line 40 and a nested one at line 7, the result is 40.
        if (include == null)
            return line;
        else
            return include.getElementInSource();
    }
    
    /*
     * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(org.eclipse.core.resources.IResourceChangeEvent)
     */
    public void resourceChanged(IResourceChangeEvent event)
    {
        resourceChanged(event.getDelta());
    }
    
    /*
     * Notifies the parser if any source file in source changed.
     */
     private void resourceChanged(final IResourceDelta delta)
     {
         // Folders, projects and the root are descended until file deltas are reached.
         if (!(delta.getResource() instanceof IFile))
         {
             IResourceDelta[] children = delta.getAffectedChildren();
             for (int i=0; i<children.length; i++)
                 resourceChanged(children[i]);
             return;
         }
         // The file's filesystem location is compared, so fileIn must be a fully qualified path in
         // the same form.
         IPath cur = delta.getResource().getLocation();
         // The parser receives the main-source line of the outermost include, not a line inside
         // the copybook.
         if (cur != null && cur.equals(filePath))
             parser.setChangedLine(getElementInSource());
     }
    
    public String toString()
    {
        String ret = ""; //$NON-NLS-1$
        // Enclosing includes are appended outward, ending at the top-level include.
        if (include != null)
            ret = " -> " + include.toString(); //$NON-NLS-1$
        return "Include: line: " + line + ", file: " + file + ret; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
