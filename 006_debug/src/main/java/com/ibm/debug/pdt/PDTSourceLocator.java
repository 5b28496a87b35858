package com.ibm.debug.pdt;

import com.ibm.debug.common.sourcelocation.AbstractSourceLocationManager;
import com.ibm.debug.common.sourcelocation.CommonSourceNotFoundEditor;
import com.ibm.debug.common.sourcelocation.ICommonSourceLocator;
import com.ibm.debug.common.sourcelocation.ISourceLocation;
import com.ibm.debug.common.sourcelocation.dialogs.MultipleSourceSelectionDialog;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.common.CommonUtils;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is an <code>ISourceLocator</code>.
 * <code>IStackFrame</code> element and finds the appropriate source file in
 * the workspace.
 */
public class PDTSourceLocator extends AbstractSourceLocationManager
		implements ICommonSourceLocator, IPDTSourceLocator {

    /**
     * Starts empty so that findFile before setSourceLocations searches nothing and returns null.
     */
    private ISourceLocation[] locations = new ISourceLocation[0] ;
    private boolean duplicates;
	private String fSearchPath = null; // initial search path
	private String lastFileName = null;
	private Object lastFile = null; // last source selected
    private static final String IBMCopyRight="(C) Copyright IBM Corp. 2003. All rights reserved."; //$NON-NLS-1$

	/**
	 * Constructs a new source locator and registers it as a listener
	 * on its own source locations.
	 */
	public PDTSourceLocator() {
		addSourceLocationListener(this);
	}

    /**
     * @see com.ibm.debug.pdt.IPDTSourceLocator#setSourceLocations(ISourceLocation[], boolean)
     */
    public void setSourceLocations(ISourceLocation[] locations, boolean duplicates) {
        // The array is kept as given, not copied, and must not be null because findFile reads its
        // length. The flag decides whether findFile stops at the first match or gathers every
        // match and asks the user.
        this.duplicates = duplicates; 
        this.locations = locations;
    }
    
    /* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.ISourceLocator#getSourceElement(org.eclipse.debug.core.model.IStackFrame)
	 */
	public Object getSourceElement(IStackFrame stackFrame) {
	    // PDTSourceLocator has no way of finding the source element
	    // But we can use the stack frame to represent the source until
	    // we try looking for it ourself using the findFile() method.
		return stackFrame;
	}
    
    /**
     * Returns the directory that holds the source, not the file itself: a source at
     * /src/app/main.c gives /src/app. Checks a workspace file, then a local file, then each file
     * path provider, and the first usable answer wins.
     */
    public String getLocalPathForFile(String fileName, String sourceName, IDebugTarget target) {
        Object objSource = findFile(fileName);
        if (objSource == null) {
            return null;
        }
        // A workspace file with no local location falls through to the providers.
        if ((objSource instanceof IFile) &&
                (((IFile) objSource).getLocation() != null)) {
            return ((IFile)objSource).getLocation().makeAbsolute().removeLastSegments(1).toOSString();
        }
        if (objSource instanceof File) {
            // return directory of source file
            return (new Path(((File) objSource).getAbsolutePath()))
                    .removeLastSegments(1).toOSString();
        }
        // check if any file path providers
        IConfigurationElement[] filePathProviders = PICLDebugPlugin
        	.getFilePathProviders();
        // No providers means no path can be found.
        if (filePathProviders == null) {
        	return null;
        }
        for (int count = 0; count < filePathProviders.length; count++) {
			// A provider that fails to load, or is not an IFilePathProvider, is skipped and the
			// next one is tried.
			try {
				Object object = PICLDebugPlugin.createExtension(filePathProviders[count],
						"class"); //$NON-NLS-1$
				if (object instanceof IFilePathProvider) {
					IFilePathProvider filePathProvider = (IFilePathProvider) object;
					IPath filePath = filePathProvider.getLocalPathForFile(objSource);
					if (filePath != null) {
						// A provider's path is cut to its directory, the same as the other two
						// cases.
						return filePath.makeAbsolute().removeLastSegments(1).toOSString();
					}
				}
			} catch (CoreException e) {
			}
        }
        return null;        
    }
    /** 
     * Find a file. If multiple files are found with the same name,
     * the user will be presented with a dialog from which they can
     * select the appropriate file.
     * 
     * @param sourceName - the name of the file to be located.
     * @return the source element found, or null if none was found or
     * multiple source files exist of the same name and the user does not 
     * select one (e.g. Cancel). 
     */    
	public Object findFile(String sourceName) {
	    Object source = null;
	    if (sourceName == null)
	    	return source;
	        
	    // A repeat lookup of the same name returns the cached result without searching or asking
	    // the user again. Setting new locations does not clear this cache.
	    if (sourceName.equals(this.lastFileName) &&
	        (this.lastFile != null)) {
	    	return this.lastFile;
        }
        
	    ArrayList candidateSources = new ArrayList();
        for (int count = 0; count < locations.length; count++) {
            try {
                // A location that throws is skipped; the rest are still searched.
                Object [] sources = locations[count].findSourceElements(sourceName, duplicates);
                if (sources == null || sources.length == 0)
                    continue;
                // Without duplicates, location order is priority: the first location with any
                // match wins.
                if (!duplicates) {
                	// Use the first match as the source.
                	source = sources[0];
                	break;
                }
                // We have more than one possible/duplicate source. Add each
                // item to the list, and ask the user which one to use.
                if (sources.length != 0)
                { 
                    for (int i = 0; i < sources.length; i++)
                        candidateSources.add(sources[i]);
                }
            } catch (CoreException e) {
                // Ignore and continue with the remaining locations.
            }
        }
        // The dialog is shown only for two or more candidates. syncExec blocks until the dialog
        // closes, so the return code is final when read.
        if (duplicates && candidateSources.size() > 1) {
			// Ask user which source file to use.
			final MultipleSourceSelectionDialog dialog = new MultipleSourceSelectionDialog(CommonUtils.getShell(),
							sourceName, candidateSources.toArray(), this);
			Shell shell = CommonUtils.getShell();
			Display display = shell.getDisplay();
			// Must show dialog from UI thread.
			display.syncExec(new Runnable() {
				public void run() {
					dialog.open();
				}
			});
			// Cancel or any other non-OK return leaves source null, which also clears the cache
			// below.
			if (dialog.getReturnCode() == Window.OK)
				source = dialog.getSelection();
		} else if (duplicates && candidateSources.size() == 1) {
		    source = candidateSources.get(0);
		}
		
		// Clear the cached file if no source was found or the
		// last file was a source-not-found editor.
		if ((this.lastFile instanceof CommonSourceNotFoundEditor) ||
		    (source == null))
		{
			this.lastFile = null;
			this.lastFileName = null;
			
			// The new result is not cached here either; the next lookup caches it.
			return source;
		}

		// Save last file found and name
		this.lastFileName = sourceName;
		this.lastFile = source;
		
		return source;
	}
	

    /**
     * Runs the full search and may show the selection dialog. Files found outside the workspace
     * give null.
     */
    public IFile getIFileForFileName(String fileName, String sourceFileId, IDebugTarget target) {
        Object object = findFile(fileName);
        if (object instanceof IFile) {
            return (IFile)object;
        } else {
            // file not in workspace 
            return null;
        }
    }	
	/**
	 * Returns the initial search path.
	 * @return String the search path.
	 */
	public String getSearchPath() {
		// Only stored here; findFile does not read it.
		return fSearchPath;
	}
	
	/**
	 * Sets the initial search path.
	 * @param searchPath the search path.
	 */
	public void setSearchPath(String searchPath) {
		fSearchPath = searchPath;
	}
	
}
