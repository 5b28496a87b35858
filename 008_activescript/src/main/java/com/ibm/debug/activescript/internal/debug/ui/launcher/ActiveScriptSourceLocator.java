/*
 * Maps debugger stack frames to source that an editor can open, and picks the editor for it. The
 * constructor reads the project name and source-path entries from the launch configuration, keeps
 * the launched file if it exists, and turns off frame lookup for files whose extension matches the
 * js or vbs message strings. getSourceElement returns one of three things: that file, the
 * workspace file at the frame's on-disk path, or the frame's source text written into a cache
 * folder under the plugin state location and wrapped as LocalFileStorage. getEditorInput and
 * getEditorId turn that element into editor input and an editor id. cleanupCacheDirectories
 * empties both cache folders.
 */
package com.ibm.debug.activescript.internal.debug.ui.launcher;

import com.ibm.debug.activescript.internal.debug.core.model.ActiveScriptDebugTarget;
import com.ibm.debug.activescript.internal.debug.core.model.ActiveScriptStackFrame;
import com.ibm.debug.activescript.internal.debug.ui.ActiveScriptDebugUIPlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.debug.ui.ISourcePresentation;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.sourcelookup.LocalFileStorage;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

// Class to locate the correct source for each stack frame.

public final class ActiveScriptSourceLocator implements ISourceLocator, ISourcePresentation {
	/**
	 * The launched file, or null when it did not exist at construction; getSourceElement returns
	 * it directly when html is false.
	 */
	private IFile fFile;
	private IProject fProject;
	private ILaunch fLaunch;
	/**
	 * One runtime classpath entry per source-path string in the launch configuration, or null if
	 * reading the attribute failed.
	 */
	private IRuntimeClasspathEntry[] fLocations;
	private Hashtable fUserSourceLocations = new Hashtable();
  
	/**
	 * Cleared for js and vbs files, so getSourceElement returns fFile without looking at the
	 * frame.
	 */
	private boolean html = true;
	private boolean jsp = false;
  
	/**
	 * Key prefix for LauncherMessages; a missing key comes back as "!key!", which matches no real
	 * file extension.
	 */
	private static String PREFIX = "ActiveScriptSourceLocator.";
	private static String BROWSE_FOLDER = PREFIX + "Browser_folder";
	private static String FILE_NOT_FOUND_SPECIFY_FOLDER = PREFIX + "File_not_found_Specify_folder";
	private static String JSP = PREFIX + "jsp"; 
	private static String JS = PREFIX + "js"; 
	private static String VBS = PREFIX + "vbs"; 

	/**
	 * Static, so it is shared by every locator; each cached write flips it between CACHE1 and
	 * CACHE2. Starting from "", the sequence is cache1, cache2, cache1, and so on.
	 */
	private static String dirName = ""; 
	private static String CACHE1 = "cache1"; 
	private static String CACHE2 = "cache2"; 
	
	/**
	 * Returned by getEditorId for every input whose name does not end in ".js".
	 */
	public static String SOURCE_EDITOR_ID = "com.ibm.sed.editor.StructuredTextMultiPageEditorPart.source";
	public static String JS_EDITOR_ID = "com.ibm.sed.jseditor.JSEditor";
	
	/**
	 * file must be non-null because exists() is called on it; a failed read of the project name
	 * leaves it empty, so the project stays null.
	 */
	ActiveScriptSourceLocator(ILaunch launch, IFile file) {
		String projectName = "";
		IProject project = null;
		try { projectName = launch.getLaunchConfiguration().getAttribute(IActiveScriptLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""); }
		catch (CoreException e) {}
		
		if (!projectName.equals("")) {
			project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		}

		// If file does not exist, reset to null
		if (file.exists()) { 
			fFile = file;
			// getFileExtension gives null for a name with no extension, and equals(null) is false,
			// so html stays true in that case.
			if (LauncherMessages.getString(JS).equals(fFile.getFileExtension()) ||
				LauncherMessages.getString(VBS).equals(fFile.getFileExtension())) {  // To skip looking up the code in .js files
				html = false;
			}
			if (LauncherMessages.getString(JSP).equals(fFile.getFileExtension())) {
				jsp = true;
			}
		}
		else {
			fFile = null;
		}
		
		fProject = project;
		fLaunch = launch;

		// Create the array of runtime classpathentry found in the source tab of the launch configuration
		try {
			// With the default empty list, fLocations becomes a zero-length array.
			List sourcePathEntries = fLaunch.getLaunchConfiguration().getAttribute(IJavaLaunchConfigurationConstants.ATTR_SOURCE_PATH, Collections.EMPTY_LIST);
			fLocations = new IRuntimeClasspathEntry[sourcePathEntries.size()];
			Iterator i = sourcePathEntries.iterator();
			int j = 0;
			while (i.hasNext()) {
				// Each list element is cast to String and parsed as a runtime classpath entry
				// memento.
				fLocations[j] = JavaRuntime.newRuntimeClasspathEntry((String)i.next());
				j++;
			}
		} catch (CoreException e) {
			// A CoreException from the attribute read or from entry creation discards the whole
			// array.
			fLocations = null;		
		}
	}
	
	public Object getSourceElement(IStackFrame stackFrame) {
		// Do not trawl the code for additional separate source files
		if (!html) {
			return fFile;
		}

		String fileName = "";
		String fileContent = null;
		Object source = null;

		// find the IDebugTarget associated with this stack frame
    	if (stackFrame instanceof ActiveScriptStackFrame) {
    		IDebugTarget target = fLaunch.getDebugTarget();
    		source = null;
    	  
    	  	// cast the IDebugTarget to an ActiveScriptDebugTarget so that we can get its current file
    		if (target instanceof ActiveScriptDebugTarget) {
    			ActiveScriptDebugTarget adt = (ActiveScriptDebugTarget) target;
    		
	    		// The frame's own file name wins; the target's current file name is used only when
	    		// the frame gives null or "".
	    		fileName = ((ActiveScriptStackFrame)stackFrame).getFileName();
	    		if (fileName == null) fileName = "";	    		
	    		
    			if (fileName.length() == 0) {
			    	fileName = adt.getCurrentFilename();
    			}
    	    	
    	    	if (fileName != null && !fileName.equals("")) {
	        		IPath path = new Path(fileName);
	    			// Only the bare name is kept, and it becomes the name of the cache file.
	    			fileName = path.lastSegment(); // remove the full path to the file on disk
	    			path.removeLastSegments(1);
	    			// getFileForLocation gives null for a location outside the workspace; a
	    			// non-null handle is returned only if the file really exists.
	    			IResource resource = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(path);
	    			if (resource != null) {
	    				if (resource.exists()) {
	    					return resource; //return an IFile if it is in the workspace
	    				}
	    			}

	    			// Alternating folders mean the file written for this frame sits in a different
	    			// folder from the one written for the previous frame.
	    			if (dirName.equals(CACHE1)) {
	    				dirName = CACHE2;				
	    			}
	    			else {
	    				dirName = CACHE1;
	    			}
	    	    		
	    			// The plugin's state location is the root for both cache folders.
	    			IPath cacheDir = ((Plugin) ActiveScriptDebugUIPlugin.getInstance()).getStateLocation();
					cacheDir.addTrailingSeparator();
					cacheDir = cacheDir.append(dirName);	   	
						    	    		
	    			cacheDir.addTrailingSeparator();
					// mkdir creates only the final cache folder, not missing parents.
					if (!cacheDir.toFile().exists())
						cacheDir.toFile().mkdir();

				IPath path2 = cacheDir.append(fileName);
	    			PrintStream output = null;
				try {
		    			// FileOutputStream overwrites any earlier cache file of the same name in
		    			// this folder.
		    			output = new PrintStream(new FileOutputStream(path2.toOSString()));
	    			}
	    			catch(FileNotFoundException f) {
	    				// Fallback when the frame's file name cannot be opened as a file in the
	    				// cache folder.
	    				path2 = cacheDir.append("ActiveScriptGeneratedFile.html");
	    				try {
	    					output = new PrintStream(new FileOutputStream(path2.toOSString()));	
	    				}
	    				catch(FileNotFoundException f2) {
    						// If the fallback cannot be opened either, the frame gets no source.
    						return null;
	    				}
    				}
				
					if (stackFrame instanceof ActiveScriptStackFrame) {
						fileContent = ((ActiveScriptStackFrame)stackFrame).getSourceContent();	
					}
					
			    	// A null or empty frame source falls back to the target's current file
			    	// content.
			    	if (fileContent == null) {
				    	fileContent = adt.getCurrentFileContent();
				}
				else {
					if (fileContent.equals("")) {
				    	fileContent = adt.getCurrentFileContent();
					}
				}
				
	    			output.println(fileContent);
		        	output.flush();
		        	output.close();
	        		
	        		// findExternalFile re-locates the file just written and wraps it as
	        		// LocalFileStorage only if it exists on disk.
	        		Object file = findExternalFile(cacheDir.toFile(), path2.lastSegment());
	        		if (file != null) {
	        			return file;
	        		}
        			return null;
    			}
    			else {
    				return null;
    			}
    		}
    		else {
    			return null;
	    	}
    	}
    	else {
    		return null;
    	}
    }

    /**
     * An IFile becomes a FileEditorInput; LocalFileStorage is handed to the JDI debug model
     * presentation; anything else, including null, yields null.
     */
    public IEditorInput getEditorInput(Object element) {
    	if (element instanceof IFile) {
    		return new FileEditorInput((IFile)element);
    	}
    	
    	if (element instanceof LocalFileStorage) {
			// getModelPresentation gives null when there is no active window or page, or when the
			// Debug view is not open.
			IDebugModelPresentation pres = getModelPresentation(JDIDebugModel.getPluginIdentifier());            
	        if (pres != null) {
	        	return pres.getEditorInput(element);
	        }
	        else {
	        	return null;
	        }
    	}
    	
    	return null;
    }
    
	/**
	 * @see org.eclipse.debug.ui.ISourcePresentation#getEditorId(IEditorInput, Object)
	 */
	public String getEditorId(IEditorInput input, Object element) {

		// The fileName is available from the EditorInput.
		if (input.getName().endsWith(".js"))
		{
			// Only the input name decides this and element is ignored: "a.js" opens in the JS
			// editor, while "a.html" or "a.vbs" opens in the structured source editor.
			return JS_EDITOR_ID;
		}
		else
		{
			return SOURCE_EDITOR_ID;
		}
		
		
	}
  
	/**
	 * Resolves fileName against the folder's canonical path; an IOException or a missing file
	 * gives null.
	 */
	protected Object findExternalFile(File folder, String fileName) {
		try {
			IPath path = new Path(folder.getCanonicalPath());
			path = path.append(new Path(fileName));
			File file = path.toFile();
			if (file.exists()) {
				return new LocalFileStorage(file);
			}
		} catch (IOException ioe) {
		}
		return null;
	}

	/**
	 * Depth-first search: first a direct member of container, then for each subcontainer a direct
	 * member and then its whole subtree; the first match wins, and a CoreException gives null.
	 */
	private Object findWorkspaceFile(IContainer container, String fileName) {
		try {
			IResource[] resources = container.members();
			IResource ifile = container.findMember(fileName);

			if (ifile != null) {
				return ifile;
			}
			else {
				for (int i=0; i<resources.length; i++) {
					if (resources[i] instanceof IContainer) {
						IContainer subcontainer = (IContainer) resources[i];

						ifile = subcontainer.findMember(fileName);
						if (ifile != null) {
							return ifile;
						}
						Object file = findWorkspaceFile(subcontainer, fileName);
						if (file != null) {
							return file;
						}
					}
				}
			}
			return null;
		}
		catch(CoreException e) {
			return null;
		}
	}
  
	// Get the display presentation to show the editor
	public static IDebugModelPresentation getModelPresentation(String identifier) {
        // Walks active window, active page, Debug view and its IDebugView adapter, returning null
        // at the first step that is missing.
        IWorkbenchWindow w = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
      	if (w != null) {
        	IWorkbenchPage wp = w.getActivePage();
        	if (wp != null) {
          		IAdaptable a = wp.findView("org.eclipse.debug.ui.DebugView");
          		if (a != null) {
            		// The IDebugView Class object is looked up once and cached in debugViewClass
            		// for later calls.
            		IDebugView view = (IDebugView)a.getAdapter(debugViewClass == null
	              		? debugViewClass = classForName("org.eclipse.debug.ui.IDebugView") // $NON-NLS-1$
	              		: debugViewClass);
            		if (view != null) {
              			return view.getPresentation(identifier); 
            		}
          		}
        	}
      	}
      	return null;
    }

	static Class debugViewClass;
  
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError.
	 */
	static Class classForName(String name) {
    	try { return Class.forName(name); }
    	catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  	}
  
  	//Gets rid of all the files in the cache1 and cache2 directories
  	public static void cleanupCacheDirectories()
  	{
  		// Deletes each entry listed directly in the cache1 folder without recursing; a missing
  		// folder is skipped.
  		String rel = CACHE1;

		IPath cacheDir = ((Plugin) ActiveScriptDebugUIPlugin.getInstance()).getStateLocation();
		cacheDir.addTrailingSeparator();
		cacheDir = cacheDir.append(rel);	   	
			    	    		
		cacheDir.addTrailingSeparator();

		if (cacheDir.toFile().exists())
  		{
			File[] fileList = cacheDir.toFile().listFiles();
			for (int i = 0; i < fileList.length; i++)
			{
				fileList[i].delete();
			}
  		}
  		
  		
		// Same steps for the cache2 folder, since getSourceElement writes to both.
		rel = CACHE2;

		cacheDir = ((Plugin) ActiveScriptDebugUIPlugin.getInstance()).getStateLocation();
		cacheDir.addTrailingSeparator();
		cacheDir = cacheDir.append(rel);	   	
			    	    		
		cacheDir.addTrailingSeparator();

		if (cacheDir.toFile().exists())
  		{
			File[] fileList = cacheDir.toFile().listFiles();
			for (int i = 0; i < fileList.length; i++)
			{
				fileList[i].delete();
			}
  		}
  	}
}
