package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.comparison.CLCoverageReportElementComparator;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageSourceLocations;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLMergedCoverageReport;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.CLParseException;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.JNIMethodSignatureEncoder;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsViewUtils;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.BadCoverageReport;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.CLCoverageReportControl;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.CLCoverageReportControlConfiguration;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageReportViewer;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.CLCoverageReportViewerInput;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.CLCoverageViewerPlugin;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.editor.CLCoverageEditorInputCache;
import com.ibm.debug.pdt.internal.ui.EditorMapping;
import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableMethod;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.common.report.ICoverableUnit;
import com.ibm.rational.llc.internal.common.report.merged.MergedCoverageReport;
import com.ibm.rational.llc.internal.ui.viewer.CoverageReportViewerInput;
import com.ibm.rational.llc.ui.report.CoverageReportControlConfiguration;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Static helpers for opening coverage reports, source editors and the Project Explorer from
 * coverage elements. Most methods use the active workbench window and page, and return null or do
 * nothing when either is absent.
 */
public class CLCoverageUI implements ICCConstants {
    public static final String REPORT_VIEWER_ID = "com.ibm.debug.pdt.codecoverage.ui.report.viewer"; //$NON-NLS-1$
    
    // used to map coverage files to their report to make sure we open the correct source for that file
    private static HashMap<IFile, CoverageReport> fileReportMap = new HashMap<IFile, CoverageReport>();
    
    // icon support
    private static boolean fgInitialized = false;
    private static ImageDescriptor fErrorOverlayDescriptor= null;      
      
    /**
     * Loads the error overlay icon once, on the display thread via syncExec, which blocks the
     * caller until the icon is set. If the display is already disposed nothing is loaded, null is
     * returned, and the next call tries again.
     */
    public static ImageDescriptor getErrorOverlay() {
    		if (! fgInitialized) {
	        	Display display = PlatformUI.getWorkbench().getDisplay();
	        	if( !display.isDisposed() ) {
		            display.syncExec(new Runnable() {
		                public void run() {
		                	fErrorOverlayDescriptor = CLCoverageUIPlugin.getImageDescriptor("icons/ovr16/error_ovr.gif"); //$NON-NLS-1$
		                	fgInitialized = true;		         
		                }
		            });
	        	}
    		}
    		return fErrorOverlayDescriptor;
    }
    
    /**
     * Create a new Coverage Report Control.
     * @param toolkit
     * @param parent - parent composite in which to create the control
     */ 
    public static CLCoverageReportControl createCoverageReportControl(FormToolkit toolkit, Composite parent, String toolId, COVERAGE_LEVEL ccLevel, String projectNameID) {
        Assert.isNotNull(parent);
        Assert.isNotNull(toolkit);
        
       	CoverageReportControlConfiguration configuration = new CLCoverageReportControlConfiguration();
        return new CLCoverageReportControl(toolkit, parent, configuration, ccLevel, projectNameID);
    }
    
    /**
     * Open the given report and reveal the given elements in the report.
     * @param page - active page in which to open the editor
     * @param report
     * @param selection - array of elements in the report that should be opened or selected
     * @return the opened editor or view (null if couldn't open editor)
     */
    public static IEditorPart openCoverageReport(final IWorkbenchPage page, final CoverageReport report, final ICoverableElement[] selection) {
        Assert.isNotNull(page);
        Assert.isNotNull(report);
        
        // A one-element array lets the anonymous runnable hand back the editor, since it cannot
        // assign a local. BusyIndicator.showWhile runs the runnable before returning, so part[0]
        // is set by the time it is read.
        final IEditorPart[] part = new IEditorPart[1];
        
        BusyIndicator.showWhile(page.getWorkbenchWindow().getShell().getDisplay(), new Runnable() {

			public void run() {
				// now open it
				IEditorInput input = new CoverageReportViewerInput(report, selection);
				try {
					part[0] = IDE.openEditor(page, input, REPORT_VIEWER_ID, true);
				} catch (PartInitException e) {
					CLCoverageUtils.logError(e);;
				}
			}
        });
        // make this the current report being viewed
        CLCoverageViewerPlugin.setCurrentReport(report);
        // part[0] stays null if opening failed, yet the report has still been made current.
        return part[0];
    }
      
    /**
     * Selects and reveals coverage from a given table selection in its source.
     * @param selection
     * @return boolean indicating if selection was revealed
     */
    public static boolean selectReveal(IStructuredSelection selection, String projectNameID) {
        // reveal coverage from selection in source code
        Iterator<?> iter = selection.iterator();
        // Only the first element that is coverable and resolves to a unit is handled, and the
        // result comes from that one editor. Later elements are ignored. Elements that are not
        // coverable, or have no unit, are skipped.
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof ICoverableElement) {
                ICoverableElement element = (ICoverableElement) obj;
                ICoverableUnit unit = CLCoverageUtils.getCoverableUnitFromElement(element);
                if (unit != null) {
                    ICoverableMethod function = null;
                    // A method element also reveals its start line; any other element just opens
                    // its unit.
                    if (obj instanceof ICoverableMethod) {
                        function = (ICoverableMethod) obj;
                    }
                    IEditorPart editor = openEditor(unit, function, projectNameID);
                    if (editor != null) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }
    
    /**
     * Opens the editor for a coverable unit.
     * @param unit
     */
    public static IEditorPart openEditor(ICoverableUnit unit, String projectNameID) {
        return openEditor(unit, null, projectNameID);
    }

  
    /**
     * Opens the editor for a coverable unit.
     * @param unit
     * @param function - can be NULL (if non-null, reveals the start line of the function)
     * @param projectNameID - ID of engine project this request is associated with, or NULL
     */
    public static IEditorPart openEditor(ICoverableUnit unit, ICoverableMethod function, String projectNameID) {
    	// This overload always opens the editor read-only.
    	return openEditor(unit, function, true, projectNameID);
    }
    
    /**
     * Opens the editor for a coverable unit.
     * @param unit
     * @param function - can be NULL (if non-null, reveals the start line of the function)
     * @param isReadOnly
     * @param projectNameID - ID of engine project this request is associated with, or NULL
     * @return an instance of IEditorPart, or null if no editor found or created
     */
    public static IEditorPart openEditor(ICoverableUnit unit, ICoverableMethod function, boolean isReadOnly, String projectNameID) {
    	
        // A workspace file takes precedence; the source URI is used only when no file is found.
        IFile file = CLCoverageViewerUtils.getFileForCoverableUnit(unit);
        URI sourceURI = CLCoverageViewerUtils.getSourceURIForCoverableUnit(unit);
        
        if ((file == null) && (sourceURI == null)) {
            // cannot open editor
            return null;
        }

        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
        if (window != null) {
            IWorkbenchPage page = window.getActivePage();
            if (page != null) {
                
                try {
                    IEditorPart part = null;
                    if (file != null) {                     
                        // register the file so that we can lookup its report later
                    	registerFileReport(file, unit.getReport());

                        // make sure we set this in our editor input cache before we open editor
                        // so that it can be set in the editor input
                        CLCoverageEditorInputCache.getInstance().setCurrentSourceMapping(unit, file);
                    	
                        // Returning no persistable keeps the workbench from saving this input, so
                        // the editor is not restored in a later session.
                        part = IDE.openEditor(page, new FileEditorInput(file) {
                            public IPersistableElement getPersistable() {
                                return null;
                            };
                        }, getEditorId(file, projectNameID),  true);
                    } else {
                        // The mapping is set before opening for the same reason as in the
                        // workspace-file branch. The source is then linked into a workspace
                        // project if no project holds it yet.
                        CLCoverageEditorInputCache.getInstance().setCurrentSourceMapping(unit, sourceURI);
                        ensureInWorkspace(sourceURI, unit);
                        part = IDE.openEditor(page, sourceURI, getEditorId(sourceURI, projectNameID), true);  
                    }
                    
                    // Read-only takes effect only for text editors whose ITextOperationTarget
                    // adapter is a viewer; other editors stay editable.
                    if (isReadOnly) {
                    	if (part instanceof ITextEditor) {
                    		ITextEditor textEditor = (ITextEditor) part;
                    		ITextViewer viewer = (ITextViewer)textEditor.getAdapter(ITextOperationTarget.class);
		                    if (viewer != null) {
		                    	viewer.setEditable(false);
		                    }
                    	}
                    }
                    
                    // A start line of -1, from no launch or no match, makes gotoLine do nothing.
                    if (function != null) {
                        int startLine = getStartLineForFunction(unit, function);
                        gotoLine(part, startLine);
                    }
                    
                    // must clear editor input cache here, after we've opened the editor!
                    CLCoverageEditorInputCache.getInstance().clearCurrentSourceMapping();
                    
                    return part;
                } catch (PartInitException exception) {
                    CLCoverageEditorInputCache.getInstance().clearCurrentSourceMapping();
                    CLCoverageUtils.logError(exception);
                }
            }
        }
        return null;
    }

    /**
     * For a source file that is not part of any Eclipse project, creates a workspace
     * project and links the actual source file from it, so that the editor system
     * can open the source inside the workspace.
     * 
     * @param sourceURI
     * @param unit
     */
    private static void ensureInWorkspace(URI sourceURI, ICoverableUnit unit) {

        // Only the path part of the URI is used, so this expects a local file URI.
        File sourceFile = new File(sourceURI.getPath());
        IFileStore childStore = EFS.getLocalFileSystem().fromLocalFile(sourceFile);

        if (!CCResultsViewUtils.findFileInProject(childStore)) {
            // file isn't part of any workspace project so link to it by 
            // first creating a workspace project and then link to the actual
            // source location from it

            try {
                // Failures are only logged; the editor is opened afterwards regardless.
                CCResultsViewUtils.getProjectLinkedFile(unit.getReport().getName(), unit.getName(), new Path(sourceURI.getPath()));
            } catch (CoreException e) {
                CLCoverageUtils.logError(e);
            }
        }
    }
    
    /**
     * Gets the editor descriptor for this editor
     * @param file
     * @return editor descriptor ID
     * @throws PartInitException
     */
    private static String getEditorId(IFile file, String projectNameID) throws PartInitException {
    	// The default editor for the file is replaced by the mapped one only when a project ID is
    	// given.
    	String editorId =  IDE.getEditorDescriptor(file).getId();
    	
    	// now make sure we substitute our compatible CL editor ID if available
    	if (projectNameID != null) {
    		editorId = EditorMapping.getMappedEditorId(editorId, projectNameID);
    	}
    	
    	return editorId;
    }
    
    private static String getEditorId(URI sourceURI, String projectNameID) throws PartInitException {
        // new File(URI) needs an absolute, hierarchical file URI; any other form throws
        // IllegalArgumentException.
        File sourceFile = new File(sourceURI);
        IEditorDescriptor descr = IDE.getEditorDescriptor(sourceFile.getAbsolutePath());
        String editorId = descr.getId();
                           
        // now make sure we substitute our compatible CL editor ID if available
        if (projectNameID != null) {
            editorId = EditorMapping.getMappedEditorId(editorId, projectNameID);
        }
        
        return editorId;
    }
    
    /**
     * Opens the project explorer, and selects the given coverable unit (if possible)
     * @param unit
     */
    public static void openProjectExplorer(ICoverableUnit unit) {
        Assert.isNotNull(unit);
        
        try {
            // show Project Explorer
            IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            if (window != null) {
                IWorkbenchPage page = window.getActivePage();
                if (page != null) {
                    // showView opens and activates the view if needed. A selection is set only
                    // when the view accepts one and the unit maps to a workspace file.
                    IViewPart part = page.showView(IPageLayout.ID_PROJECT_EXPLORER);
                    if (part instanceof ISetSelectionTarget) {
                        ISetSelectionTarget target = (ISetSelectionTarget) part;
                        IFile file = CLCoverageViewerUtils.getFileForCoverableUnit(unit);
                        if (file != null) {
                            Object[] elements = new Object[1];
                            elements[0] = file;
                            target.selectReveal(new StructuredSelection(elements));
                        }
                    }
                }
            }
        } catch (PartInitException exception) {
            CLCoverageUtils.logError(exception);
        }
    }
    
    /**
     * Finds or creates the report, and opens it in a report viewer
     * @param launch
     */
    public static CoverageReport openCoverageReport(CLCoverageLaunch launch) {
        
        // A BadCoverageReport is returned to the caller but never opened.
        CoverageReport report = CLCoverageViewerUtils.findOrCreateCoverageReport(launch);
        
        // open the report in the viewer
        if ((report != null) && !((report instanceof BadCoverageReport))) {
            IWorkbench workbench = PlatformUI.getWorkbench();
            IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
            if (window != null) {
                IWorkbenchPage page = window.getActivePage();
                if (page != null) {
                    // An empty selection opens the report without revealing any element.
                    ICoverableElement[] selection = new ICoverableElement[0];
                    openCoverageReport(page, report, selection);
                }
            }   
        }
        
        return report;
    }
    
    /**
     * @param editorID - such as Coverage Report Viewer editor id
     * @return ImageDescriptor (may be null)
     */
    public static ImageDescriptor getEditorIcon(String editorID) {
        IEditorDescriptor editorDescriptor = PlatformUI.getWorkbench().getEditorRegistry().findEditor(editorID);
        
        if (editorDescriptor != null) {
            return editorDescriptor.getImageDescriptor();
        }
        return null;
    }

    /**
     * registers the given file with the report that it's a part of.
     * @param file
     * @param report
     */
    public static void registerFileReport(IFile file, CoverageReport report) {
        // A later registration for the same file replaces the earlier report; entries stay until
        // removeFileReport is called.
        fileReportMap.put(file, report);
    }

    /**
     * @param file
     * @return the report that has the given file
     */
    public static CoverageReport getFileReport(IFile file) {
       return fileReportMap.get(file);   
    }
    /**
     * Removes the given file from our mapping
     * @param file
     */
    public static void removeFileReport(IFile file) {
        fileReportMap.remove(file);
    }
    
    /**
     * Go to the specified line number
     * @param editorPart
     * @param lineNumber
     */
    private static void gotoLine(IEditorPart editorPart, int lineNumber) {
        // Line numbers here are 1-based. Zero or negative, such as the -1 for an unknown line,
        // skips the jump.
        if (! (editorPart instanceof ITextEditor)|| (lineNumber <= 0)) {
            return;
        }
        ITextEditor editor= (ITextEditor)editorPart;
        
        IDocumentProvider provider = editor.getDocumentProvider();
        IEditorInput input = editor.getEditorInput();
        IDocument document = provider.getDocument(input);
        if (document != null) {
            IRegion region = null;
            try {
                // IDocument lines are 0-based, so line 10 maps to index 9. A line past the end
                // throws, and the exception is ignored, leaving the caret where it was.
                region = document.getLineInformation(lineNumber - 1);
            } catch (BadLocationException e) {
                // ignore
            }
            if (region != null) {
                editor.selectAndReveal(region.getOffset(), region.getLength());
            }
        }
    }

    private static int getStartLineForFunction(ICoverableUnit unit, ICoverableMethod function) {
        int startLine = -1;
        
        if (function != null) {
            CoverageReport report = unit.getReport();
            if (report != null) {
            	String fname = getQualifiedFunctionName(unit, function);
            	
                CLCoverageLaunch latest = null;
                // The casts through Object let the instanceof check compile even when the static
                // types are unrelated.
                if ((Object) report instanceof CLMergedCoverageReport) {               	
                	CLMergedCoverageReport mergedReport = (CLMergedCoverageReport) (Object) report;
                	CLCoverageLaunch[] launches = (CLCoverageLaunch[]) mergedReport.getCoverageLaunches();
                	// Only merged reports of one or two launches pick a launch. Any other count
                	// leaves latest null and the result -1. With equal timestamps the second
                	// launch is taken.
                	if (launches.length == 1) {
                		latest = launches[0];
                	} else if (launches.length == 2) {
                		CLCoverageLaunch oldLaunch = launches[0];
                		CLCoverageLaunch newLaunch = launches[1];
                		
                		if (oldLaunch.getTimeStamp() > newLaunch.getTimeStamp()) {
                			latest = oldLaunch;;
                		} else {
                			latest = newLaunch;
                		}
                	}
                } else {
                	// not a merged report, so just find the launch for this report
                	latest = CLCoverageService.getInstance().findMatchingLaunchForReport(report);
                }
                if (latest != null) {
                	CLCoverageSourceLocations sl = latest.getSourceLocations();
                	startLine = sl.getFunctionStartLine(fname);
                }
            }
        }
        return startLine;
    }
    
    /**
     * Converts the displayed function name into the form used in the source locations,
     * stripping return type decorations and applying JNI function encoding.
     * @param unit
     * @param function
     * @return function name it should have in source locations file
     */
    private static String getQualifiedFunctionName(ICoverableUnit unit, ICoverableMethod function) {
    	
        // Example: "foo (int): void" loses ": void", giving "foo (int)", then the space before the
        // parenthesis, giving "foo(int)". "get (): const" becomes "get() const". A match at index
        // 0 is never stripped, since idx must be greater than 0.
        String functionName = function.getName();
        
        String cppReturnVoid = ": void"; //$NON-NLS-1$
        int idx = functionName.lastIndexOf(cppReturnVoid);
        if (idx > 0) {
        	// strip the void return type
        	functionName = functionName.substring(0, idx);
        }
        
        String cppReturnConst = ": const"; //$NON-NLS-1$
        idx = functionName.lastIndexOf(cppReturnConst);
        if (idx > 0) {
        	functionName = functionName.substring(0, idx) + " const";
        }
        
        // Only the first " (" is collapsed; later ones are kept.
        idx = functionName.indexOf(" ("); //$NON-NLS-1$
        if (idx > 0) {
        	// must remove space before parenthesis
        	functionName = functionName.substring(0, idx) + functionName.substring(idx+1);
        }
        
    	// If encoding fails, the unencoded name is used.
    	try {
			functionName = JNIMethodSignatureEncoder.encodeFunction(functionName);
		} catch (CLParseException e) {
			// ignore
		}
		
        // form the fully qualified function name as is found in the source locations
        String compilationUnitName = unit.getName();      

        ICoverablePackage packageItem = unit.getPackage();
        String packageName  = (packageItem != null) ? packageItem.getName() : ""; //$NON-NLS-1$
        // The result is package/unit/function, e.g. "pkg/a.cpp/" followed by the encoded name.
        // With no package it starts with "/".
        return packageName + "/" + compilationUnitName + "/" + functionName; //$NON-NLS-1$ //$NON-NLS-2$
    	
    }
    
    /**
     * Opens the merged comparison of the given reports. Creates a report if not yet available.
     * The report of the newer launch is used as the baseline.
     * @param launch1
     * @param launch2
     * @throws CoreException
     */
    public static void openComparisonReport(CLCoverageLaunch launch1, CLCoverageLaunch launch2) throws CoreException {
        
        CoverageReport report1 = CLCoverageViewerUtils.findOrCreateCoverageReport(launch1);
        CoverageReport report2 = CLCoverageViewerUtils.findOrCreateCoverageReport(launch2);
        
	    // order the reports newest first
	    CoverageReport newReport = null;
	    CoverageReport oldReport = null;
	    // Equal timestamps make launch2 the newer one. The launch array passed below keeps
	    // argument order, whichever report is the baseline.
	    if (launch1.getTimeStamp() > launch2.getTimeStamp()) {
	        newReport = report1;
	        oldReport = report2;
	    } else {
	        newReport = report2;
	        oldReport = report1;
	    }
	    
	    CLCoverageReportElementComparator crec = new CLCoverageReportElementComparator();
	    final MergedCoverageReport mergedReport = crec.compareReports(new CLCoverageLaunch[] { launch1, launch2 }, newReport, oldReport, new NullProgressMonitor());		
	    
	    // see if we have a previously specified view file folder in our report dir.
	    String viewFile = CLCoverageViewerUtils.getReportViewFileFolder(newReport);
	    // The view file folder is copied from the newer report only.
	    if (viewFile != null) {
	    	CLCoverageUtils.setReportViewFileFolder(mergedReport, viewFile);
	    }
	
	    // make sure we open the report in the UI thread
	    final IWorkbench workbench = PlatformUI.getWorkbench();
	    
	    Display display = workbench.getDisplay();
	    if( !display.isDisposed() ) {
	        // syncExec blocks until the report is opened on the UI thread. With a disposed display
	        // nothing opens and no error is raised.
	        display.syncExec(new Runnable() {
	            public void run() {
	                IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
	                if (window != null) {
	                    IWorkbenchPage page = window.getActivePage();
	                    if (page != null) {
	                        ICoverableElement[] selection = new ICoverableElement[0];
	                        openCoverageReport(page, mergedReport, selection);
	                    }
	                }   
	            }
	        });
	    }
    }
    
    /**
     * @param launch
     * @return the coverage report viewer that has the coverage for this launch, if opened; null if not opened
     */
    public static CLCoverageReportViewer findOpenedReportViewer(CLCoverageLaunch launch) {

    	IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        
        if (window == null) {
            return null;
        }
        
        // getEditor(true) restores editors that were not yet created, so scanning may instantiate
        // report viewers.
        IWorkbenchPage activePage = window.getActivePage();
        if (activePage == null) {
            return null;
        }
        IEditorReference[] editorRefs = activePage.getEditorReferences();
        for (IEditorReference editorRef : editorRefs) {
            if (editorRef.getId().equals(CLCoverageUI.REPORT_VIEWER_ID)) {
                IEditorPart editor = editorRef.getEditor(true);
                if (editor instanceof CLCoverageReportViewer) {
                    CLCoverageReportViewer reportViewer = (CLCoverageReportViewer) editor;
                    
                    IEditorInput input = reportViewer.getEditorInput();
                    // The CL input wraps the common viewer input, so it is unwrapped before the
                    // report is read.
                    if (input instanceof CLCoverageReportViewerInput) {
                    	input = ((CLCoverageReportViewerInput) input).getInput();
                    }
                    
                    if (input instanceof CoverageReportViewerInput) {
                        CoverageReportViewerInput reportInput = (CoverageReportViewerInput) input;
                        CoverageReport report = reportInput.getCoverageReport();

                        if (report != null) {
                            // note: one report may have many launches 
                            CoverageLaunch[] launches = report.getCoverageLaunches();
                            // Reports with several launches, such as merged comparisons, never
                            // match, even when they contain this launch.
                            if (launches.length == 1) {
                            	// make sure only launch is ours
                                if (launches[0].equals(launch)) {
                                    return reportViewer;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * @param viewer
     * @return the report for the given viewer (might be a report that's a merged report of two different launches)
     */
    public static CoverageReport getReportFromViewer(CLCoverageReportViewer viewer) {
        IEditorInput input = viewer.getEditorInput();
        
        // Unwrapped as in findOpenedReportViewer; any other input type gives null.
        if (input instanceof CLCoverageReportViewerInput) {
        	input = ((CLCoverageReportViewerInput) input).getInput();
        }
        
        if (input instanceof CoverageReportViewerInput) {
            CoverageReportViewerInput reportInput = (CoverageReportViewerInput) input;
            return reportInput.getCoverageReport();
        }

        return null;
    }

}
