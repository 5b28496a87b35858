package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.IJavaSourceLocatorWrapper;
import com.ibm.debug.wsa.internal.ui.dialogs.WSAMultipleSourceDialog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.debug.core.IJavaClassType;
import org.eclipse.jdt.debug.core.IJavaType;
import org.eclipse.jdt.debug.ui.JavaSourceLookupDialog;
import org.eclipse.jdt.launching.sourcelookup.ArchiveSourceLocation;
import org.eclipse.jdt.launching.sourcelookup.DirectorySourceLocation;
import org.eclipse.jdt.launching.sourcelookup.IJavaSourceLocation;
import org.eclipse.jdt.launching.sourcelookup.JavaProjectSourceLocation;
import org.eclipse.jdt.launching.sourcelookup.JavaSourceLocator;
import org.eclipse.jdt.launching.sourcelookup.LocalFileStorage;
import org.eclipse.jdt.launching.sourcelookup.ZipEntryStorage;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * The source locator for JSP debugging. Searches for sources associated with java stack frames and jsp stack frames.
 * If multiple files with the same name are found, the user is asked to pick one. This also adds support for
 * Application Server V4.0 and V5.0 JSPs.
 */

public class WSASourceLocator implements ISourceLocator {
    /*************** Data Members *************************/

    private final static String JSP_SOURCE_VAR = "_jspx_debug_jspSourceLocation";

    // source locator to use for java source
    private WSAJavaSourceLocator fJavaSourceLocator;

    // source locator to use for non-java source
    private ISourceLocator fSubSourceLocator;

    // default source locations
    private IJavaSourceLocation[] fDefaultSourceLocations = null;

    // whether the source locator has been initialized from an ILaunch configuration
    private boolean fSourceLocatorInitialized = false;

    // list of zip files that have been used to look up source
    private static HashMap fZipFileCache = new HashMap(5);

    // check for "never ask again" (from ask dialog)
    private boolean fDoNotAskAgain = false;

    // check for whether or not to stop search if first match is found
    private boolean fShortSearch;

    // hash table with caches of the same .jsp file from different classes
    private Hashtable fSourceElementHash = new Hashtable();

    // selected source element from the source lookup dialog
    private Object fSourceElement = null;

    private static final String IBMCopyRight = "(C) Copyright Example Corp. 2002. All rights reserved.";

    /**************** Constructor ******************/

    /**
     * @param saveDefaultSourceLocations - whether to keep the initial source locations of the java source locator
     *            as defaults
     */
    public WSASourceLocator(ISourceLocator subSourceLocator, WSAJavaSourceLocator javaSourceLocator,
        boolean saveDefaultSourceLocations) {
        fSubSourceLocator = subSourceLocator;

        fJavaSourceLocator = javaSourceLocator;
        // This snapshot is taken before any launch configuration is applied. initializeDefaults
        // later replaces the locator's locations, and addDefaultLocations uses this copy to put
        // them back. When false, those initial locations are gone after initialization.
        if (saveDefaultSourceLocations)
            fDefaultSourceLocations = ((JavaSourceLocator) fJavaSourceLocator).getSourceLocations();
    }

    public ISourceLocator getJavaSourceLocator() {
        return fJavaSourceLocator;
    }

    /**
     * Creates a new source locator for the given java project.
     * 
     * @param javaProject a java project
     * @return a source locator
     * @exception CoreException if creation of a java source locator fails
     */
    public static ISourceLocator createWSASourceLocator(IJavaProject javaProject) throws CoreException {
        WSAJavaSourceLocator javaSourceLocator = new WSAJavaSourceLocator(javaProject);
        return createWSASourceLocator(javaSourceLocator, false);
    }

    /**
     * Creates a new source locator for the given java projects.
     * 
     * @param javaProjects java projects
     * @return a source locator
     * @exception CoreException if creation of a java source locator fails
     */
    public static ISourceLocator createWSASourceLocator(IJavaProject[] javaProjects) throws CoreException {
        WSAJavaSourceLocator javaSourceLocator = new WSAJavaSourceLocator(javaProjects, true);
        return createWSASourceLocator(javaSourceLocator, true);
    }

    /**
     * Creates a new source locator based on the given source locations.
     * 
     * @param javaSourceLocations java source locations
     * @return a source locator
     * @exception CoreException if creation of a java source locator fails
     */
    public static ISourceLocator createWSASourceLocator(IJavaSourceLocation[] javaSourceLocations) throws CoreException {
        WSAJavaSourceLocator javaSourceLocator = new WSAJavaSourceLocator(javaSourceLocations);
        return createWSASourceLocator(javaSourceLocator, false);
    }

    protected static ISourceLocator createWSASourceLocator(WSAJavaSourceLocator javaSourceLocator,
        boolean saveDefaultSourceLocations) {
        // Each wrapper receives the locator built so far and wraps it, so the last extension in
        // the list ends up outermost in fSubSourceLocator. Every wrapper gets the same initial
        // locations. An extension that fails to load is logged and skipped, and one that does not
        // implement IJavaSourceLocatorWrapper is ignored.
        IJavaSourceLocation[] sourceLocations = ((JavaSourceLocator) javaSourceLocator).getSourceLocations();

        // check extension point
        ISourceLocator subSourceLocator = javaSourceLocator;
        IConfigurationElement[] javaDebugWrappers = WSAUtils.getExtensions("javaDebugWrappers");
        for (int i = 0; i < javaDebugWrappers.length; i++) {
            Object obj = null;
            try {
                obj = javaDebugWrappers[i].createExecutableExtension("sourceLocator");
            }
            catch (CoreException e) {
                WSAUtils.logError(e);
            }

            if (obj != null) {
                if (obj instanceof IJavaSourceLocatorWrapper) {
                    IJavaSourceLocatorWrapper wrapper = (IJavaSourceLocatorWrapper) obj;
                    wrapper.initialize(subSourceLocator, sourceLocations);
                    subSourceLocator = wrapper;
                }
            }
        }

        // The unwrapped locator stays in fJavaSourceLocator. It supplies the source locations and
        // the multi-match search, while the wrapper chain serves only single-match Java lookups
        // and general frames.
        return new WSASourceLocator(subSourceLocator, javaSourceLocator, saveDefaultSourceLocations);
    }

    /**
     * @see ISourceLocator
     */

    public Object getSourceElement(IStackFrame stackFrame) {
        Object sourceElement = null;
        Object[] sourceElementList = null;
        IJavaClassType javaClass;
        String qualifiedTypeName;
        String sourceName;

        // A frame of another model (an SCA frame) goes to the sub locator.
        if (!(stackFrame instanceof WSAStackFrame))
            return fSubSourceLocator.getSourceElement(stackFrame);

        // check to do initial launch configuration setup
        if (!fSourceLocatorInitialized) {
            // This is done lazily on the first frame because the launch configuration is reached
            // through the frame. The flag is set even if initialization failed, so it is attempted
            // only once per locator.
            initializeSourceLocator(((IDebugElement) stackFrame).getLaunch().getLaunchConfiguration());
            fSourceLocatorInitialized = true;
        }

        // Re-read on every call and also consulted by askPath, so a change on the debug target
        // applies from the next lookup on.
        fShortSearch = ((WSAStackFrame) stackFrame).getWSAJavaDebugTarget().getFirstFileMatch();

        try {
            // If stack frame is a JSP:
            // 1) look up JSP file in the cache
            // 2) search the source locations for the JSP file
            // 3) ask for path
            if (stackFrame instanceof IWSAJspStackFrame) {
                IWSAJspStackFrame jspStackFrame = (IWSAJspStackFrame) stackFrame;
                javaClass = jspStackFrame.getJavaClass();
                // A script outside a JSP has no JSP class: the script its frame names is searched
                // in the source locations.
                if (javaClass == null && stackFrame instanceof WSAJavascriptStackFrame && jspStackFrame.getSourceName() != null)
                    sourceElement = getSource(jspStackFrame.getSourceName());
                if (javaClass != null) {
                    qualifiedTypeName = ((IJavaType) javaClass).getName();
                    sourceName = jspStackFrame.getSourceName(); // returns path

                    WSAUtils.logText("type name = " + qualifiedTypeName + ", source name = " + sourceName);

                    if ((qualifiedTypeName != null) && (sourceName != null)) {
                        // lookup a hash of already-found source files
                        sourceElement = getCachedSourceElement(sourceName, javaClass);

                        if (sourceElement == null) {
                            if (jspStackFrame.isV4Jsp()) // support for App Server V40
                            {
                                WSAUtils.logText("Got a WAS 4.0 JSP: " + qualifiedTypeName);

                                if (fShortSearch) //stop if first match is found
                                {
                                    sourceElement = getJSPSource(qualifiedTypeName, sourceName);
                                    // askPath may open dialogs and block until the user answers.
                                    // It returns null at once after the user chose not to be asked
                                    // again.
                                    if (sourceElement == null)
                                        sourceElement = askPath((WSAStackFrame) jspStackFrame);
                                } else {
                                    sourceElementList = getJSPSources(qualifiedTypeName, sourceName);
                                    if (sourceElementList != null) {
                                        sourceElement =
                                            pickSourceElementFromList(sourceElementList, sourceName,
                                                (WSAStackFrame) jspStackFrame);
                                    } else
                                        sourceElement = askPath((WSAStackFrame) jspStackFrame);
                                }
                            } else {
                                WSAUtils.logText("Got a WAS 5.0 JSP source location: " + sourceName);

                                if (fShortSearch) //stop if first match is found
                                {
                                    sourceElement = getSource(sourceName);
                                    if (sourceElement == null) {
                                        sourceElement = askPath((WSAStackFrame) jspStackFrame);
                                    }
                                } else {
                                    sourceElementList = getSources(sourceName);
                                    if (sourceElementList != null) {
                                        sourceElement =
                                            pickSourceElementFromList(sourceElementList, sourceName,
                                                (WSAStackFrame) jspStackFrame);
                                    } else
                                        sourceElement = askPath((WSAStackFrame) jspStackFrame);
                                }
                            }

                            // add the source element to the hash of found source files, in case it is needed again later
                            if (sourceElement != null)
                                cacheSourceElement(sourceName, javaClass, sourceElement);
                        }
                    }
                }
            } else if (stackFrame instanceof WSAJavaStackFrame) {
                // Look up java class
                WSAJavaStackFrame javaStackFrame = (WSAJavaStackFrame) stackFrame;
                qualifiedTypeName = ((WSAJavaBaseStackFrame) javaStackFrame).getDeclaringTypeName();
                sourceName = ((WSAJavaBaseStackFrame) javaStackFrame).getSourceName();
                WSAUtils.logText("type name = " + qualifiedTypeName + ", source name = " + sourceName);
                WSAUtils.logText("Got a Java source: " + qualifiedTypeName);

                // first check if this source file has already been found (and cached), so it won't have to be asked for again
                if (sourceName != null)
                    sourceElement =
                        getCachedSourceElement(sourceName, ((WSAJavaBaseStackFrame) javaStackFrame).getDeclaringType());

                // if not already found, find it or ask for its location
                if (sourceElement == null) {
                    // get the underlying java stack frame
                    IStackFrame subStackFrame = (IStackFrame) ((WSAStackFrame) stackFrame).getSubElement();
                    if (fShortSearch) { //stop if it finds the first match
                        sourceElement = fSubSourceLocator.getSourceElement(subStackFrame);
                        if (sourceElement == null)
                            sourceElement = askPath(javaStackFrame);
                    } else {
                        sourceElementList = fJavaSourceLocator.getSourceElements(subStackFrame);
                        if (sourceElementList != null) {
                            sourceElement =
                                pickSourceElementFromList(sourceElementList, sourceName, javaStackFrame);
                        } else
                            sourceElement = askPath(javaStackFrame);
                    }

                    // add the source element to the hash of found source files, in case it is needed again later
                    if (sourceElement != null && sourceName != null)
                        cacheSourceElement(sourceName, ((WSAJavaBaseStackFrame) javaStackFrame).getDeclaringType(),
                            sourceElement);
                }
            } else if (stackFrame instanceof WSAGeneralStackFrame) {
                // Try to get source from sub stack frame
                IStackFrame subStackFrame = (IStackFrame) ((WSAStackFrame) stackFrame).getSubElement();
                // General frames go to the wrapper chain with no caching and no asking.
                sourceElement = fSubSourceLocator.getSourceElement(subStackFrame);
            } else if (stackFrame instanceof WSAJavaElementStackFrame) {
                // A language element's frame (XSL, EGL) goes to the element's own source locator.
                ISourceLocator elementLocator = stackFrame.getAdapter(ISourceLocator.class);
                if (elementLocator == null)
                    elementLocator = fSubSourceLocator;
                sourceElement = elementLocator.getSourceElement(((WSAStackFrame) stackFrame).getSubStackFrame());
            }
        }
        catch (CoreException e) {
            // A CoreException anywhere in the lookup is logged. The frame then gets whatever
            // element was assigned before the failure, usually null.
            WSAUtils.logError(e);
        }
        WSAUtils.logText("source element = " + sourceElement);
        return sourceElement;
    }

    /*
     * checks whether or not this particular source file has been found already, and if so returns it
     */
    public Object getCachedSourceElement(String sourceName, IJavaClassType javaClass) {
        // The source name must not be null, since Hashtable rejects null keys.
        SourceElementList list = (SourceElementList) fSourceElementHash.get(sourceName);
        if (list != null)
            return list.getSourceElement(javaClass);
        else
            return null;
    }

    /*
     * caches a source file (so that the same one is not searched for twice if it is specified again for a different class)
     */
    public void cacheSourceElement(String sourceName, IJavaClassType javaClass, Object sourceElement) {
        // Caching again for a class already in the list replaces its element rather than adding a
        // second node.
        SourceElementList list = (SourceElementList) fSourceElementHash.get(sourceName);
        if (list == null) {
            list = new SourceElementList();
            fSourceElementHash.put(sourceName, list);
        }
        list.updateList(javaClass, sourceElement);
    }

    /**
     * Returns all source elements found for the given stack frame, or <code>null</code> if none were found.
     */
    public Object[] getSourceElementList(IStackFrame stackFrame) {
        IJavaClassType javaClass;
        String qualifiedTypeName;
        String sourceName;

        try {
            // Unlike getSourceElement, this neither uses the cache nor opens dialogs, and it
            // ignores the short-search setting. General frames yield null.
            Object[] sourceElementList = null;

            // If stack frame is a JSP, look up JSP files based on type name and source name
            if (stackFrame instanceof IWSAJspStackFrame) {
                IWSAJspStackFrame jspStackFrame = (IWSAJspStackFrame) stackFrame;
                javaClass = jspStackFrame.getJavaClass();
                if (javaClass != null) {
                    qualifiedTypeName = ((IJavaType) javaClass).getName();
                    sourceName = jspStackFrame.getSourceName(); // returns path

                    if ((qualifiedTypeName != null) && (sourceName != null)) {
                        if (jspStackFrame.isV4Jsp()) {
                            sourceElementList = getJSPSources(qualifiedTypeName, sourceName);
                        } else {
                            sourceElementList = getSources(sourceName);
                        }
                    }
                }
            } else if (stackFrame instanceof WSAJavaStackFrame) {
                // Look up java class
                IStackFrame subStackFrame = (IStackFrame) ((WSAStackFrame) stackFrame).getSubElement();
                sourceElementList = fJavaSourceLocator.getSourceElements(subStackFrame);
            }
            return sourceElementList;
        }
        catch (CoreException e) {
            WSAUtils.logError(e);
            return null;
        }
    }

    /**
     * Check the size of source list. If more than one file was found, display a dialog with source list for user to choose.
     * <p>
     */
    private Object pickSourceElementFromList(Object[] sourceElementList, final String sourceName,
        final WSAStackFrame stackFrame) {
        Object sourceElement = null;

        // The list must hold at least one element. Callers pass only non-null results, and
        // findFiles returns null instead of an empty array. A single element is taken without
        // asking.
        if (sourceElementList.length > 1) {
            final Shell shell = WSAUtils.getActiveWorkbenchShell();
            final WSAMultipleSourceDialog dialog =
                new WSAMultipleSourceDialog(shell, sourceName, sourceElementList, stackFrame, fJavaSourceLocator, this);
            Runnable runner = new Runnable() {
                int result;

                public void run() {
                    result = dialog.open();
                    if (result == Window.OK) {
                        fSourceElement = dialog.getSelection();
                        WSASourceLocator.this.setDoNotAskAgain(dialog.getDoNotAskAgain());
                    } else {
                        fSourceElement = null;
                    }
                }
            };
            // syncExec blocks until the dialog closes, so fSourceElement is filled in before it is
            // read below. The result goes through a field because the anonymous Runnable cannot
            // assign the enclosing local variable. Cancelling yields null and leaves the
            // do-not-ask flag unchanged.
            shell.getDisplay().syncExec(runner);
            if (fSourceElement != null)
                sourceElement = fSourceElement;
        } else {
            sourceElement = sourceElementList[0];
        }

        return sourceElement;
    }

    /*
     * Ask the user for the desired path and add the new path to the list of search paths
     */
    private Object askPath(final WSAStackFrame stackFrame) {
        Object sourceElement = null;
        Object[] sourceElementList = null;
        IJavaClassType javaClass;
        String qualifiedTypeName;
        String sourceName;

        // Once the user chose not to be asked again, no dialog is shown and every unresolved
        // lookup returns null for the life of this locator, until setDoNotAskAgain resets the
        // flag.
        if (fDoNotAskAgain)
            return null;

        try {
            if (stackFrame instanceof IWSAJspStackFrame) {
                IWSAJspStackFrame jspStackFrame = (IWSAJspStackFrame) stackFrame;
                javaClass = jspStackFrame.getJavaClass();
                if (javaClass != null) {
                    qualifiedTypeName = ((IJavaType) javaClass).getName();
                    sourceName = jspStackFrame.getSourceName(); // returns path
                    if ((qualifiedTypeName != null) && (sourceName != null)) {
                        if (((WSAJspStackFrame) jspStackFrame).isV4Jsp()) // support for App Server V40
                        {
                            // The dialog may change the launch configuration's source path. The
                            // search below is repeated against the locations rebuilt from it.
                            showSourceLookupDialog(sourceName, stackFrame);
                            // Repeat the search with the updated source locations.
                            if (fShortSearch) {
                                sourceElement = getJSPSource(qualifiedTypeName, sourceName);
                            } else {
                                sourceElementList = getJSPSources(qualifiedTypeName, sourceName);
                            }
                        } else {
                            showSourceLookupDialog(sourceName, stackFrame);
                            // Repeat the search with the updated source locations.
                            if (fShortSearch) {
                                sourceElement = getSource(sourceName);
                            } else {
                                sourceElementList = getSources(sourceName);
                            }
                        }
                    }

                    if (sourceElementList != null) {
                        sourceElement = pickSourceElementFromList(sourceElementList, sourceName, stackFrame);
                    }
                }
            } else if (stackFrame instanceof WSAJavaStackFrame) {
                // Look up java class
                WSAJavaStackFrame javaStackFrame = (WSAJavaStackFrame) stackFrame;
                qualifiedTypeName = ((WSAJavaBaseStackFrame) javaStackFrame).getDeclaringTypeName();
                sourceName = ((WSAJavaBaseStackFrame) javaStackFrame).getSourceName();
                // Launch dialog.
                showSourceLookupDialog(qualifiedTypeName, javaStackFrame);
                // For short searches the retry walks the source locations by package path through
                // getJavaSource rather than going back to the wrapper chain.
                if (fShortSearch) {
                    sourceElement = getJavaSource(qualifiedTypeName, sourceName);
                } else {
                    IStackFrame subStackFrame = (IStackFrame) ((WSAStackFrame) javaStackFrame).getSubElement();
                    sourceElementList = fJavaSourceLocator.getSourceElements(subStackFrame);
                    if (sourceElementList != null) {
                        sourceElement =
                            pickSourceElementFromList(sourceElementList, sourceName, javaStackFrame);
                    }
                }
            }
        }
        catch (CoreException ce) {
            // Any CoreException during the retry counts as not found.
            sourceElement = null;
        }
        return sourceElement;
    }

    /*
     * Returns the object specified by the given source path, or <code>null</code>if not found
     */
    protected Object getSource(String sourceLocation) {
        // The leading '/' is removed so the path is joined relative to each project, archive root
        // or directory. If the full path is not found and has more than one segment, only the file
        // name is tried, so "web/a/b.jsp" falls back to "b.jsp".
        if (sourceLocation.startsWith("/"))
            sourceLocation = sourceLocation.substring(1);

        WSAUtils.logText("Searching for: " + sourceLocation);

        Object result = findFile(sourceLocation);

        if (result == null) {
            IPath path = new Path(sourceLocation);

            if (path.segmentCount() > 1) {
                // retry with only the file name
                String sourceName = path.lastSegment();
                result = findFile(sourceName);
            }
        }
        return result;
    }

    /*
     * Returns the objects specified by the given source path, or <code>null</code>if not found
     */
    protected Object[] getSources(String sourceName) {
        // Same normalization and file-name fallback as getSource, but matches are collected from
        // every location.
        if (sourceName.startsWith("/"))
            sourceName = sourceName.substring(1);

        WSAUtils.logText("Searching for: " + sourceName);

        Object[] result = findFiles(sourceName);

        if (result == null) {
            IPath path = new Path(sourceName);

            if (path.segmentCount() > 1) {
                // retry with only the file name
                String subSourceName = path.lastSegment();
                result = findFiles(subSourceName);
            }
        }
        return result;
    }

    /*
     * Finds the WAS v4.0 JSP source based on package and name, unmangling the package name.
     */
    protected Object getJSPSource(String qualifiedTypeName, String sourceName) {
        Object result = null;
        //get the package name
        int index = qualifiedTypeName.lastIndexOf('.');
        if (index > -1) {
            // The prefix keeps its trailing '.', which the unmangle methods turn into '/'. For
            // example, "x.y.Z" with "Z.jsp" gives "x/y/Z.jsp" before decoding. The 4.0.3 encoding
            // is tried first, and 4.0.2 only when that finds nothing. A type without a package
            // searches the bare source name.
            String packageName = qualifiedTypeName.substring(0, index + 1);

            //Check if it is running a 4.0.3 server      
            String unmangledSourceName = unmangle403(packageName) + sourceName;
            result = getSource(unmangledSourceName);
            if (result == null) {
                //Check if it is running a 4.0.2 server
                unmangledSourceName = unmangle402(packageName) + sourceName;
                result = getSource(unmangledSourceName);
            }
        } else
            result = getSource(sourceName);
        return result;
    }

    /*
     * Finds the WAS v4.0 JSP sources based on package and name, unmangling the package name.
     */
    protected Object[] getJSPSources(String qualifiedTypeName, String sourceName) {
        HashSet resultHash = new HashSet();
        Object[] result403 = null;

        //get the package name
        int index = qualifiedTypeName.lastIndexOf('.');
        if (index > -1) {
            String packageName = qualifiedTypeName.substring(0, index + 1);

            //Check if it is running a 4.0.3
            String unmangledSourceName = unmangle403(packageName) + sourceName;
            result403 = getSources(unmangledSourceName);

            //Check if it is running a 4.0.2
            unmangledSourceName = unmangle402(packageName) + sourceName;
            // The 4.0.2 path is searched only when the 4.0.3 path found something, and then the
            // two results are merged. Otherwise the 4.0.2 result alone is returned, which may be
            // null. The merged array comes from a HashSet, so its order is not the search order.
            if (result403 != null) {
                Object[] result402 = getSources(unmangledSourceName);
                if (result402 != null) {
                    for (int i = 0; i < result403.length; i++) {
                        resultHash.add(result403[i]);
                    }
                    for (int i = 0; i < result402.length; i++) {
                        if (!existed(result403, result402[i])) {
                            resultHash.add(result402[i]);
                        }
                    }
                    return resultHash.toArray(new Object[resultHash.size()]);
                }
                return result403;
            } else
                return getSources(unmangledSourceName);
        } else
            return getSources(sourceName);
    }

    private boolean existed(Object[] result403, Object result402) {
        for (int i = 0; i < result403.length; i++) {
            if (result403[i].equals(result402)) {
                return true;
            }
        }
        return false;
    }

    /*
     * Finds the Java source based on package and name.
     */
    protected Object getJavaSource(String qualifiedTypeName, String sourceName) {
        Object result = null;
        //get the package name
        int index = qualifiedTypeName.lastIndexOf('.');
        if (index > -1) {
            // "p.q.T" with "T.java" becomes "p/q/T.java". A type without a package searches the
            // source name alone.
            String packageName = qualifiedTypeName.substring(0, index + 1);
            packageName = packageName.replace('.', '/');
            String pathName = packageName + sourceName;
            result = getSource(pathName);
        } else
            result = getSource(sourceName);
        return result;
    }

    /*
     * Searches all source locations for first occurrence of Java resource with the given path name.
     */
    protected Object findFile(String pathName) {
        Object result = null;
        Object[] results = null;

        // Locations are tried in order and the first hit wins, so the order set by
        // addDefaultLocations decides which copy is returned. Location kinds other than project,
        // archive and directory are skipped.
        IJavaSourceLocation[] javaSourceLocations = getSourceLocations();

        for (int i = 0; i < javaSourceLocations.length; i++) {
            if (result != null)
                break;

            // Check project location for resource
            if (javaSourceLocations[i] instanceof JavaProjectSourceLocation) {
                JavaProjectSourceLocation location = (JavaProjectSourceLocation) javaSourceLocations[i];
                // The project search stops at its first match. A null or empty result moves on to
                // the next location.
                results = findFile(location.getJavaProject().getProject(), pathName, false);
                if (results == null || results.length < 1)
                    continue;
                result = results[0];
            }
            // check archive location for resource
            else if (javaSourceLocations[i] instanceof ArchiveSourceLocation) {
                ArchiveSourceLocation location = (ArchiveSourceLocation) javaSourceLocations[i];

                ZipFile archive = getArchive(location.getName());
                if (archive != null) {
                    result = findFile(archive, location.getRootPath(), pathName);
                }
            } else if (javaSourceLocations[i] instanceof DirectorySourceLocation) {
                DirectorySourceLocation location = (DirectorySourceLocation) javaSourceLocations[i];
                result = findFile(location.getDirectory(), pathName);
            }
        }
        return result;
    }

    /*
     * Searches all source locations for all occurrences of a Java resource with the given path name.
     */
    protected Object[] findFiles(String pathName) {
        IJavaSourceLocation[] javaSourceLocations = getSourceLocations();

        Object result = null;
        Object[] results = null;
        // A HashSet drops duplicates found through overlapping locations. Callers test for null,
        // rather than an empty array, to fall back to asking the user.
        HashSet sourceElements = new HashSet();

        for (int i = 0; i < javaSourceLocations.length; i++) {
            // Check project location for resource
            if (javaSourceLocations[i] instanceof JavaProjectSourceLocation) {
                JavaProjectSourceLocation location = (JavaProjectSourceLocation) javaSourceLocations[i];
                results = findFile(location.getJavaProject().getProject(), pathName, true);
                if (results == null)
                    continue;
                for (int j = 0; j < results.length; j++) {
                    sourceElements.add(results[j]);
                }
            }
            // check archive location for resource
            else if (javaSourceLocations[i] instanceof ArchiveSourceLocation) {
                ArchiveSourceLocation location = (ArchiveSourceLocation) javaSourceLocations[i];

                ZipFile archive = getArchive(location.getName());
                if (archive != null) {
                    result = findFile(archive, location.getRootPath(), pathName);
                    if (result != null)
                        sourceElements.add(result);
                }
            } else if (javaSourceLocations[i] instanceof DirectorySourceLocation) {
                DirectorySourceLocation location = (DirectorySourceLocation) javaSourceLocations[i];
                result = findFile(location.getDirectory(), pathName);
                if (result != null)
                    sourceElements.add(result);
            }
        }
        if (sourceElements.isEmpty())
            return null;
        else
            return sourceElements.toArray(new Object[sourceElements.size()]);
    }

    /*
     * Search the cache of zip files for the named source package. If not found, create a zip file and add it to the cache.
     */
    protected static ZipFile getArchive(String name) {
        // The cache is static, so all locators share archives opened by name, and those archives
        // stay open as long as the cache holds them. An archive that fails to open is logged, not
        // cached, and retried on the next request.
        ZipFile zipFile = (ZipFile) fZipFileCache.get(name);
        if (zipFile == null) {
            try {
                zipFile = new ZipFile(name);
                fZipFileCache.put(name, zipFile);
            }
            catch (IOException ioe) {
                WSAUtils.logError(ioe);
            }
        }
        return zipFile;
    }

    /*
     * Finds the given resource within the given container
     */
    protected Object[] findFile(IContainer root, String pathName, boolean fullSearch) {
        try {
            IResource[] resources = root.members();
            IPath path = new Path(pathName);
            String fileName = path.lastSegment();
            String resourcePathStr;

            HashSet resultList = new HashSet();
            for (int i = 0; i < resources.length; i++) {
                // Check the name first, then compare the paths if the names match
                IResource resource = resources[i];
                // Names are compared ignoring case. The file's location must then end with the
                // requested path, and that comparison does respect case.
                if (fileName.equalsIgnoreCase(resource.getName()) && resource instanceof IFile) {
                    resourcePathStr = resource.getLocation().toString();
                    if (resourcePathStr.endsWith(path.toString())) {
                        resultList.add((IFile) resource);
                    }
                }
                if (resource instanceof IContainer) {
                    Object[] results = findFile((IContainer) resource, pathName, fullSearch);
                    if (results != null) {
                        for (int j = 0; j < results.length; j++) {
                            resultList.add(results[j]);
                        }
                    }
                }
                // Without fullSearch the scan returns after the first member whose own check or
                // subtree produced a match. With nothing found an empty array is returned. Null is
                // returned only when a container's members cannot be read.
                if (!fullSearch && !(resultList.isEmpty()))
                    return resultList.toArray(new Object[resultList.size()]);
            }
            return resultList.toArray(new Object[resultList.size()]);
        }
        catch (CoreException ce) {
            WSAUtils.logError(ce);
        }
        return null;
    }

    /*
     * Attempts to retrieve a resource from the given source package
     */
    protected Object findFile(ZipFile archive, IPath rootPath, String pathName) {
        IPath path = new Path(pathName);
        if (rootPath != null) {
            // rootPath is the prefix inside the archive. IPath.toString separates with '/',
            // matching zip entry names.
            path = rootPath.append(path);
        }
        ZipEntry entry = archive.getEntry(path.toString());
        if (entry != null) {
            return new ZipEntryStorage(archive, entry);
        }
        return null;
    }

    /*
     * Attempts to retrieve a resource from the given path on the file system
     */
    protected Object findFile(File directory, String pathName) {
        try {
            // The canonical directory path is joined with the relative path. An IOException while
            // resolving it is logged and treated as not found.
            IPath root = new Path(directory.getCanonicalPath());
            root = root.append(new Path(pathName));
            File file = root.toFile();
            if (file.exists()) {
                return new LocalFileStorage(file);
            }
        }
        catch (IOException ioe) {
            WSAUtils.logError(ioe);
        }
        return null;
    }

    /*
     * Returns the source locations associated with this source locator.
     */
    protected IJavaSourceLocation[] getSourceLocations() {
        return ((JavaSourceLocator) fJavaSourceLocator).getSourceLocations();
    }

    /*
     * Brings up the JavaSourceLookupDialog
     */
    protected void showSourceLookupDialog(final String name, final WSAStackFrame stackFrame) {
        Runnable runner = new Runnable() {
            public void run() {
                try {
                    String message = WSAUtils.getFormattedString("wsa_source_lookup_dialog.message", name);
                    ILaunchConfiguration configuration =
                        ((WSADebugElement) stackFrame).getLaunch().getLaunchConfiguration();
                    // A working copy is swapped for its original, or saved when it has none, so
                    // the dialog edits a stored configuration that initializeDefaults below can
                    // read back.
                    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
                        // Make sure we have the original config rather than a copy.
                        ILaunchConfigurationWorkingCopy workingCopy = (ILaunchConfigurationWorkingCopy) configuration;
                        if (workingCopy.getOriginal() != null)
                            configuration = workingCopy.getOriginal();
                        else
                            configuration = workingCopy.doSave();
                    }
                    JavaSourceLookupDialog dialog =
                        new JavaSourceLookupDialog(WSAUtils.getActiveWorkbenchShell(), message, configuration);
                    int result = dialog.open();
                    if (result == Window.OK) {
                        // initializeDefaults rebuilds the locations from the configuration and
                        // drops the saved defaults, so they are added back right after. The
                        // do-not-ask choice is taken only on OK.
                        fDoNotAskAgain = dialog.isNotAskAgain();
                        ((JavaSourceLocator) fJavaSourceLocator).initializeDefaults(configuration);
                        // Add the default locations back.
                        addDefaultLocations();
                    }
                }
                catch (CoreException ce) {
                    // Can't initialize source locator, so can't proceed with source lookup.
                    WSAUtils.logError(ce);
                }
            }
        };
        // This runs on the UI thread and blocks the caller until the dialog closes, so the retry
        // in askPath sees the updated locations.
        WSAUtils.getDisplay().syncExec(runner);
    }

    /*
     * Initializes the source locator associated with this debug target
     */
    protected void initializeSourceLocator(ILaunchConfiguration configuration) {
        try {
            ((JavaSourceLocator) fJavaSourceLocator).initializeDefaults(configuration);
        }
        catch (CoreException ce) {
            WSAUtils.logError(ce);
        }
        // Defaults are restored even when initialization failed.
        addDefaultLocations();
    }

    public void addDefaultLocations() {
        // With no saved defaults there is nothing to merge, and the locations are left as they
        // are.
        if (fDefaultSourceLocations == null || fDefaultSourceLocations.length <= 0)
            return;

        IJavaSourceLocation[] currentLocations = ((JavaSourceLocator) fJavaSourceLocator).getSourceLocations();
        if (currentLocations == null || currentLocations.length <= 0) {
            // No current locations, so just use the defaults.
            ((JavaSourceLocator) fJavaSourceLocator).setSourceLocations(fDefaultSourceLocations);
            return;
        }

        // Put the default locations not already present before the current locations.
        Vector allLocations = new Vector(fDefaultSourceLocations.length + currentLocations.length);
        // Defaults missing from the current list go first, in their own order, followed by every
        // current location. For example, defaults [A, B] and current [B, C] give [A, B, C].
        // Because findFile takes the first hit, these defaults are searched before the configured
        // locations.
        for (int i = 0; i < fDefaultSourceLocations.length; i++) {
            IJavaSourceLocation defaultLocation = fDefaultSourceLocations[i];
            boolean alreadyRecorded = false;
            for (int j = 0; j < currentLocations.length; j++) {
                if (defaultLocation.equals(currentLocations[j])) {
                    alreadyRecorded = true;
                    break;
                }
            }

            if (!alreadyRecorded)
                allLocations.add(defaultLocation);
        }

        // Add remaining locations.
        for (int i = 0; i < currentLocations.length; i++) {
            allLocations.add(currentLocations[i]);
        }

        // Store new locations.
        IJavaSourceLocation[] newLocations = new IJavaSourceLocation[allLocations.size()];
        newLocations = (IJavaSourceLocation[]) allLocations.toArray(newLocations);
        ((JavaSourceLocator) fJavaSourceLocator).setSourceLocations(newLocations);
    }

    /*
     * Unmangle encoded package names in the 4.0.2 form (_ followed by five hex digits)
     */
    protected String unmangle402(String qualifiedTypeName) {
        // Dots become '/', so a package prefix "a.b." turns into the directory prefix "a/b/",
        // which callers join directly with the source name.
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < qualifiedTypeName.length(); i++) {
            char c = qualifiedTypeName.charAt(i);

            // replace '.' with '/'
            if (c == '.')
                buf.append('/');

            // replace _xxxxx with a single character
            else if (c == '_') {
                char unmangled;
                // 4.0.2 form: '_' plus exactly five hex digits, so "_00041" becomes 'A' and six
                // characters are consumed. If fewer than five characters follow the '_', or they
                // are not hex, the '_' is kept.
                if ((i + 6) > qualifiedTypeName.length())
                    buf.append(c);
                else {
                    try {
                        unmangled =
                            (char) Integer.decode("0x" + qualifiedTypeName.substring(i + 1, i + 6)).intValue();

                        // adjust next character pointer
                        i += 5;

                    }
                    catch (NumberFormatException nfe) {
                        // not an encoded string, we just swallow up the exception
                        // and continue
                        unmangled = c;
                    }
                    buf.append(unmangled);
                }
            }

            // normal copy
            else
                buf.append(c);
        }
        return buf.toString();
    }

    /*
     * Unmangle encoded package names in the 4.0.3 form (hex digits between two underscores)
     */
    protected String unmangle403(String qualifiedTypeName) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < qualifiedTypeName.length(); i++) {
            char c = qualifiedTypeName.charAt(i);

            // replace '.' with '/'
            if (c == '.')
                buf.append('/');

            // replace _xxx_ with a single character
            else if (c == '_') {
                // 4.0.3 form: the hex digits run up to the next '_', so "p._41_q." becomes
                // "p/A/q/". If no closing '_' follows, or the text between the two is not hex
                // (including "__"), the '_' is copied as it is and scanning goes on with the next
                // character.
                int endIndex = qualifiedTypeName.indexOf('_', i + 1);
                if (endIndex == -1)
                    buf.append(c);
                else {
                    char unmangled;
                    try {
                        unmangled =
                            (char) Integer.decode("0x" + qualifiedTypeName.substring(i + 1, endIndex)).intValue();

                        // adjust next character pointer
                        i = endIndex;

                    }
                    catch (NumberFormatException nfe) {
                        // not an encoded string, we just swallow up the exception
                        // and continue
                        unmangled = c;
                    }
                    buf.append(unmangled);
                }
            }

            // normal copy
            else
                buf.append(c);
        }
        return buf.toString();
    }

    public void setDoNotAskAgain(boolean doNotAskAgain) {
        fDoNotAskAgain = doNotAskAgain;
    }

    public WSAJavaSourceLocator getWSAJavaSourceLocator() {
        return fJavaSourceLocator;
    }

    /**
     * This class builds a linked list (the nodes of a list is SourceElement) of source files per java class. It is used to
     * cache source files in an easy way.
     */
    protected class SourceElementList {
        /**
         * Nodes are prepended, so the most recently added class is found first, and lookups are a
         * linear scan. Each node pairs one class with one source element.
         */
        protected SourceElement fhead;

        public SourceElementList() {
            fhead = null;
        }

        public SourceElementList(IJavaClassType classType, Object sourceElement) {
            fhead = new SourceElement(classType, sourceElement);
        }

        public void addElement(IJavaClassType classType, Object sourceElement) {
            SourceElement element = new SourceElement(classType, sourceElement);
            element.next = fhead;
            fhead = element;
        }

        public Object getSourceElement(IJavaClassType classType) {
            SourceElement elementPtr = fhead;
            // This calls the SourceElement.equals(IJavaClassType) overload, which compares the
            // node's class with the argument. It does not override Object.equals.
            while (elementPtr != null && !elementPtr.equals(classType)) {
                elementPtr = elementPtr.next;
            }
            if (elementPtr == null)
                return null; // java class not found in linked list
            else {
                return elementPtr.fSourceElement;
            }
        }

        public void updateList(IJavaClassType classType, Object newElement) {
            SourceElement elementPtr = fhead;
            while (elementPtr != null && !elementPtr.equals(classType)) {
                elementPtr = elementPtr.next;
            }
            if (elementPtr == null)
                addElement(classType, newElement); //Class not found
            else
                elementPtr.updateSourceElement(newElement);
        }

        /**
         * This class is used to cache source files on a per java class basis, it is meant to be used as a node of a linked list.
         * The element of the linked list is a Pair (java class, source).
         */
        protected class SourceElement {
            IJavaClassType fClassType;
            Object fSourceElement;
            SourceElement next;

            public SourceElement(IJavaClassType classType, Object sourceElement) {
                fClassType = classType;
                fSourceElement = sourceElement;
                next = null;
            }

            public void updateSourceElement(Object sourceElement) {
                fSourceElement = sourceElement;
            }

            public boolean equals(SourceElement element) {
                return fClassType.equals(element.fClassType);
            }

            public boolean equals(IJavaClassType classType) {
                return fClassType.equals(classType);
            }
        }
    }
}
