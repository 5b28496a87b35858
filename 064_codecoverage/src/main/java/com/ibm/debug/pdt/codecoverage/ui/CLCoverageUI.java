package com.ibm.debug.pdt.codecoverage.ui;

import com.ibm.debug.pdt.codecoverage.internal.ui.comparison.CLCoverageReportElementComparator;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageSourceLocations;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLMergedCoverageReport;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.debug.pdt.codecoverage.internal.core.CLParseException;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.JNIMethodSignatureEncoder;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.CLCoverageReportControl;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.CLCoverageViewerPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageReportViewer;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.editor.CLCoverageEditorInputCache;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableMethod;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.common.report.ICoverableUnit;
import com.ibm.rational.llc.internal.common.report.merged.MergedCoverageReport;
import com.ibm.rational.llc.internal.ui.report.CoverageReportControlConfigurationRegistry;
import com.ibm.rational.llc.internal.ui.viewer.CoverageReportViewerInput;
import com.ibm.rational.llc.ui.report.CoverageReportControlConfiguration;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * A central entry point to a number of useful functions related to the
 * coverage user interface.
 * 
 */
public class CLCoverageUI {
	
	/** Coverage report viewer id. */
	public static final String REPORT_VIEWER_ID = "com.ibm.debug.pdt.codecoverage.ui.report.viewer"; //$NON-NLS-1$

	public static final String LAUNCH_HISTORY_VIEW_ID = "com.ibm.debug.pdt.codecoverage.ui.results.views.statistics.history";
	
	/**
	 * Holds one report per file; a later registration replaces the earlier one. Entries stay until
	 * removeFileReport is called.
	 */
	private static HashMap<IFile,CoverageReport> fileReportMap = new HashMap<IFile, CoverageReport>();

	private static boolean fgInitialized = false;

	private static ImageDescriptor fErrorOverlayDescriptor = null;
	

	/**
	 * Get the error overlay.
	 * @return The error overlay image descriptor, loaded on first use.
	 */
	public static ImageDescriptor getErrorOverlay() {

		// Runs the load on the UI thread and waits for it. If the display is already disposed,
		// nothing loads, this returns null, and the next call tries again because fgInitialized
		// stays false.
		if (!fgInitialized) {
			Display display = PlatformUI.getWorkbench().getDisplay();
			if (!display.isDisposed()) {
				display.syncExec(new Runnable() {
					public void run() {
						fErrorOverlayDescriptor = CLCoverageUIPlugin.getImageDescriptor("icons/ovr16/error_ovr.gif");
						fgInitialized = true;
					}
				});
			}
		}
		return fErrorOverlayDescriptor;
	}

	/**
	 * A factory method for constructing new coverage report control 
	 * instances. 
	 *
	 * @param toolkit The forms toolkit to use to render this report.
	 * @param parent The parent composite.
	 * @param targetId An optional tag indicating the type of report to configure. 
	 * @return A new coverage report control instance.
	 */	
	public static CLCoverageReportControl createCoverageReportControl(FormToolkit toolkit, Composite parent, 
								String targetId, ICCConstants.COVERAGE_LEVEL ccLevel) {
		Assert.isNotNull(parent);
		Assert.isNotNull(toolkit);
		
		CoverageReportControlConfiguration configuration = null;
		
		if(null != targetId) {
			configuration = CoverageReportControlConfigurationRegistry.getInstance().getConfiguration(targetId);
		}
		return new CLCoverageReportControl(toolkit, parent, configuration, ccLevel, null);
	}
	
	/**
	 * Opens a coverage report viewer editor using a given coverage report model
	 * and specific elements of interest.
	 * 
	 * @param page The workbench page in which to open the editor.
	 * @param report The coverage report to be rendered.
	 * @param elements Specific elements to focus on within the report.
	 */
	public static IEditorPart openCoverageReport(IWorkbenchPage page, final CoverageReport report, final ICoverableElement[] elements) {
		Assert.isNotNull(page);
		Assert.isNotNull(report);
	
		// A one-element array lets the Runnable hand back the part. BusyIndicator.showWhile runs
		// it on the calling thread before returning, so part[0] is filled in by the time it is
		// read.
		final IEditorPart[] part = new IEditorPart[1];
		
		BusyIndicator.showWhile(page.getWorkbenchWindow().getShell().getDisplay(), new Runnable() {
			
			@Override
			public void run() {
				
				try {
					part[0] = IDE.openEditor(page, new CoverageReportViewerInput(report, elements), REPORT_VIEWER_ID, true);
					
					// The history view is shown only if the editor opened; a PartInitException
					// skips it.
					page.showView(LAUNCH_HISTORY_VIEW_ID);
				} catch (PartInitException exception) {
					CLCoverageUtils.logError(exception);
				}
			}
		});
		
		// The current report is recorded even when the editor failed to open.
		CLCoverageViewerPlugin.setCurrentReport(report);
		return part[0];
	}
	
	
	/**
	 * Performs a selection reveal action within an editor for the provided selection.
	 * 
	 * @param selection The selection.
	 * 
	 * @return <code>true</code> if a reveal action was performed.
	 */
	public static boolean selectReveal(IStructuredSelection selection) {
		
		// Only the first element that resolves to a unit is acted on. The method returns after
		// that one, whether or not its editor opened.
		for(Iterator iterator = selection.iterator(); iterator.hasNext();) {
			
			Object object = iterator.next();
			
			if(object instanceof ICoverableElement) {
				ICoverableUnit unit = CLCoverageUtils.getCoverableUnitFromElement((ICoverableElement) object);
				
				if(unit != null) {
					ICoverableMethod function = null;
					if(object instanceof ICoverableMethod) {
						function = (ICoverableMethod)object;
					}
					IEditorPart part = openEditor(unit, function);
					if(part != null)
						return true;
					else
						return false;		
				}
			}
		}
	
		return false;
	}
	
	/**
	 * Open the editor associated with a given coverable unit.
	 * 
	 * @param unit The coverable unit
	 * @return If successful the open editor part.  Otherwise <code>null</code>.
	 */
	public static IEditorPart openEditor(ICoverableUnit unit) {
		return openEditor(unit, null);
	}
	
		/**
		 * Opens the editor associated with a given coverable unit in read-only mode.
		 * 
		 * @param unit The coverable unit
		 * @param function The method to reveal, may be <code>null</code>
		 * @return If successful the open editor part.  Otherwise <code>null</code>.
		 */
		public static IEditorPart openEditor(ICoverableUnit unit, ICoverableMethod function) {
			return openEditor(unit, function, true);
		}

	/**
	 * Opens the editor associated with a given coverable unit. A best effort
	 * is made to show the source code for the coverable unit.
	 * 
	 * @param unit The coverable unit
	 * @param function The method to reveal, may be <code>null</code>
	 * @param readOnly Show the view in read-only mode
	 * @return If successful the open editor part.  Null otherwise.
	 */
	public static IEditorPart openEditor(ICoverableUnit unit, ICoverableMethod function, boolean readOnly) {
		
		IFile file = CLCoverageViewerUtils.getFileForCoverableUnit(unit);
		if(file == null) {
			return null;
		}
	
		IWorkbench workbench = PlatformUI.getWorkbench();	
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window == null)
			return null;
		
		IWorkbenchPage page = window.getActivePage();
		if(page == null) {
			return null;
		}
		
		try {	
			IEditorPart part = null;		
			
			// hook up this file with the reports parent
			registerFileReport(file, unit.getReport());
			// The mapping is set before opening so the editor being created can find the unit for
			// this file. It is cleared once the open attempt ends.
			CLCoverageEditorInputCache.getInstance().setCurrentSourceMapping(unit, file);			
			
			if(CLCoverageUtils.isCobolFile(file)) {
				
				// COBOL and PL/I files go to fixed editor ids. Every other file gets the default
				// editor for its file association.
				part = IDE.openEditor(page, file, "com.ibm.systemz.cobol.editor.jface.editor.CobolEditorID");
		
			}
			else if(CLCoverageUtils.isPLIFile(file)) {
			
				part = IDE.openEditor(page, file, "com.ibm.systemz.pl1.editor.jface.editor.Pl1EditorID");
			}
			else
			{
				part = IDE.openEditor(page, file);
			}

			// Read-only applies only to text editors that adapt to a text viewer. Any other part
			// is left editable.
			if(readOnly && part instanceof ITextEditor) {
				ITextEditor textEditor = (ITextEditor)part;
				ITextViewer viewer = (ITextViewer)textEditor.getAdapter(ITextOperationTarget.class);
				if (viewer != null) {
					viewer.setEditable(false);
				}	
			}
			
			if(function != null)
			{
				// startLine is -1 when the method cannot be located, and gotoLine then does
				// nothing.
				int startLine = getStartLineForFunction(unit, function);
				gotoLine(part, startLine);
			}
			
			CLCoverageEditorInputCache.getInstance().clearCurrentSourceMapping();			

			return part;
		}
		catch (PartInitException ex) {
			CLCoverageEditorInputCache.getInstance().clearCurrentSourceMapping();
			CLCoverageUtils.logError(ex);
		}
		return null;
	}
	
	/**
	 * Find and select the file associated with a given coverable unit 
	 * in the project explorer.
	 * 
	 * @param unit The coverable unit
	 */
	public static void openProjectExplorer(ICoverableUnit unit) {
		
		Assert.isNotNull(unit);

		try {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if(window != null) {
				IWorkbenchPage page = window.getActivePage();
				if(page != null) {
					// showView opens the Project Explorer if needed and activates it.
					IViewPart part = page.showView("org.eclipse.ui.navigator.ProjectExplorer"); //$NON-NLS-1$
					if(part instanceof ISetSelectionTarget) {
					    ISetSelectionTarget target = (ISetSelectionTarget) part;
					    IFile file = CLCoverageViewerUtils.getFileForCoverableUnit(unit);
					    if(file != null) {
					    	Object[] objects = {file};
					    	target.selectReveal(new StructuredSelection(objects));
					    }
					}
				}
			}
		}
		catch (PartInitException ex) {
			CLCoverageUtils.logError(ex);
		}
	}	

	/**
	 * Open a coverage report for a given launch. A best effort
	 * is made to open an existing report for the launch using a matching
	 * set of criteria. This method will block until a coverage report
	 * model is constructed.
	 * 
	 * @param launch The coverage launch.
	 * @return The coverage report if successful, otherwise <code>null</code>.
	 */
	public static CoverageReport openCoverageReport(CLCoverageLaunch launch) {
		
		// The report is returned even when no window or page is active and no editor opens.
		CoverageReport report = CLCoverageViewerUtils.findOrCreateCoverageReport(launch);
		if(report != null) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			if(window != null) {
				IWorkbenchPage page = window.getActivePage();
				if(page != null) {
					// An empty array means no particular element is focused in the report.
					ICoverableElement[] objects = new ICoverableElement[0];
					openCoverageReport(page, report, objects);
				}
			}
		}
		return report;
	}
	
	/**
	 * Creates a new image from the icon of the given editor.
	 * 
	 * @param editorID The editor id
	 * @return The image, or <code>null</code> if the editor or its icon is not found
	 */
	public static Image getEditorIcon(String editorID) {
		
		IEditorRegistry registry = PlatformUI.getWorkbench().getEditorRegistry();
		
		Image image = null;
		
		IEditorDescriptor edDescriptor = registry.findEditor(editorID);		
		if(edDescriptor != null) {
			ImageDescriptor imgDescriptor = edDescriptor.getImageDescriptor();
			if(imgDescriptor != null) {
				// A new Image is created on each call, and the caller owns it and must dispose it.
				image = new Image(PlatformUI.getWorkbench().getDisplay(), imgDescriptor.getImageData());
			}
		}
				
		return image;
	}
	
	/**
	 * Map a CoverageReport so that an incoming IEditorInput
	 * can access it.
	 */
	public static void registerFileReport(IFile iFile, CoverageReport report) {		
		// Storing null is allowed, and getFileReport then returns null just as for an unregistered
		// file.
		fileReportMap.put(iFile, report);
	}
	
	/**
	 * Get the Coverage report corresponding to a particular source file
	 * @param iFile The source file
	 * @return The registered report, or <code>null</code>
	 */
	public static CoverageReport getFileReport(IFile iFile) {
		return fileReportMap.get(iFile);
	}	

	/**
	 * Remove the entry for the source file
	 * @param iFile The source file
	 */
	public static void removeFileReport(IFile iFile) {
		fileReportMap.remove(iFile);
	}	
	
	/**
	 * Scrolls an text editor to the specified line.
	 * @param editorPart The editor
	 * @param line The line number, a one based index.
	 *        A value of < 1 will cause the method to return with out any effects. 
	 */
	private static void gotoLine(IEditorPart editorPart, int line) {

		// line is one-based. Values below 1 and non-text editors are ignored.
		if (!(editorPart instanceof ITextEditor) || line < 1)
			return;
			
		ITextEditor editor = (ITextEditor)editorPart;
		IDocument document= editor.getDocumentProvider().getDocument(editor.getEditorInput());
		if (document != null) {
			IRegion lineInfo = null;
			try {
				// line count internaly starts with 0
				lineInfo = document.getLineInformation(line - 1);
			} catch (BadLocationException ex) {
			}
			
			// A line past the end of the document raises BadLocationException, which leaves
			// lineInfo null, so nothing is selected.
			if (lineInfo != null) {
				editor.selectAndReveal(lineInfo.getOffset(), lineInfo.getLength());
			}
		}
	}

	/**
	 * Gets the start line of a method within in a coverable unit
	 * @param unit The coverable unit
	 * @param function The method
	 * @return The start line, or -1 if it cannot be determined
	 */
	private static int getStartLineForFunction(ICoverableUnit unit, ICoverableMethod function) {
		
		if(function == null)
			return -1;
		
		CoverageReport report = unit.getReport();
		if(report != null)
		{
			String qualifiedFunctionName = getQualifiedFunctionName(unit, function);
			
			CLCoverageLaunch launch = null;
			// Going through Object lets the compiler accept the instanceof test and the cast
			// between these report types.
			if((Object)report instanceof CLMergedCoverageReport)
			{
				CLMergedCoverageReport mergedReport = (CLMergedCoverageReport)(Object)report;
				CLCoverageLaunch[] launches = (CLCoverageLaunch[])mergedReport.getCoverageLaunches();
				// One launch is used as is. Two launches mean a time comparison, and the later
				// timestamp wins; equal timestamps pick the second. Any other count leaves launch
				// null and yields -1.
				if(launches.length == 1)
				{
					launch = launches[0];
				}
				// time comparison case
				else if(launches.length == 2)
				{
					CLCoverageLaunch launch0 = launches[0];
					CLCoverageLaunch launch1 = launches[1];	

					// pick the most recent launch
					if(launch0.getTimeStamp() > launch1.getTimeStamp())
						launch = launch0;
					else
						launch = launch1;
				}
			}
			else
			{
				launch = CLCoverageService.getInstance().findMatchingLaunchForReport(report);
			}
	
			if(launch != null)
			{
				CLCoverageSourceLocations sourceLocations = launch.getSourceLocations();
				// The lookup key has the form package/unit/function built by
				// getQualifiedFunctionName.
				return sourceLocations.getFunctionStartLine(qualifiedFunctionName);
			}
		
		}
		return -1;
	}

	/**
	 * Normalizes a method name into the lookup key. Before encoding, "area (int, int): void"
	 * becomes "area(int, int)" and "size (): const" becomes "size() const". A match at index 0 is
	 * not stripped, and only the first " (" is closed up.
	 */
	private static String getQualifiedFunctionName(ICoverableUnit unit,	ICoverableMethod function) {
		
		String functionName = function.getName();
		
		int index = functionName.lastIndexOf(": void");
		if(index > 0)
		{
			functionName = functionName.substring(0, index);
		}
		
		index = functionName.lastIndexOf(": const");
		if(index > 0)
		{
			functionName = functionName.substring(0, index) + " const";
		}
		
		index = functionName.indexOf(" (");
		if(index > 0)
		{
			functionName = functionName.substring(0, index) + functionName.substring(index + 1);
		}
		
		// Java
		try {
			// When the encoder cannot parse the name, the normalized name is kept unchanged.
			functionName = JNIMethodSignatureEncoder.encodeFunction(functionName);
		}
		catch(CLParseException pe) {
		}
	
		String className = unit.getName();
		
		ICoverablePackage coverablePackage = unit.getPackage();
		// A unit with no package gives a key starting with "/", for example "/Unit/area(int,
		// int)".
		String packageName = coverablePackage != null ? coverablePackage.getName(): ""; //$NON-NLS-1$
		
		return packageName + '/' + className + '/' + functionName;
	}
	
	/**
	 * Given two coverage launches, this methods compares their associated coverage report 
	 * models and then instantiates a new coverage report editor to view the results.
	 * 
	 * @param lhs The left hand coverage launch
	 * @param rhs The right hand coverage launch 
	 * @throws CoreException Unable to compare the reports
	 */
	public static void openComparisonReport(CLCoverageLaunch lhs, CLCoverageLaunch rhs) throws CoreException {

		// Find or create a coverage report corresponding to each launch
		CoverageReport leftReport = CLCoverageViewerUtils.findOrCreateCoverageReport(lhs);
		CoverageReport rightReport = CLCoverageViewerUtils.findOrCreateCoverageReport(rhs);
		
		// assign time based roles to the reports
		CoverageReport baseReport = null,
					compareReport = null;
		
		// The newer launch becomes the base report. On equal timestamps rhs is the base. The
		// launches array stays in lhs, rhs order either way.
		if(lhs.getTimeStamp() > rhs.getTimeStamp())
		{
			baseReport = leftReport;
			compareReport = rightReport;
		}
		else
		{
			baseReport = rightReport;
			compareReport = leftReport;
		}
		
		// Produce a coverage diff using coverage report elements from each
		CLCoverageReportElementComparator crec = new CLCoverageReportElementComparator();
		final MergedCoverageReport mergedReport = crec.compareReports(new CLCoverageLaunch[] {lhs, rhs}, baseReport, compareReport, new NullProgressMonitor());

		// tell the merged report where to find the sources
		String reportViewFileFolder = CLCoverageViewerUtils.getReportViewFileFolder(baseReport);
		// The source folder is copied only when the base report has one.
		if(reportViewFileFolder != null)
		{
			CLCoverageUtils.setReportViewFileFolder(mergedReport, reportViewFileFolder);
		}

		// Change the display thread and open the merged report
		final IWorkbench workbench = PlatformUI.getWorkbench();
		Display display = workbench.getDisplay();
		if(!display.isDisposed()) {
			// syncExec blocks until the editor is opened on the UI thread, so this method can be
			// called from a non-UI thread. With a disposed display nothing opens and no error is
			// raised.
			display.syncExec(new Runnable() {
				
				@Override
				public void run() {
					IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
					if(window != null) {
						IWorkbenchPage page = window.getActivePage();
						if(page != null) {
							ICoverableElement[] objects = new ICoverableElement[0];
							openCoverageReport(page, mergedReport, objects);
						}
					}
				}
			});
		
		}
	}	
	
	/**
	 * Locate a coverage report viewer based on launch.
	 * 
	 * @param launch The launch
	 * @return Returns the viewer 
	 */
	public static CLCoverageReportViewer findOpenedReportViewerForLaunch(CLCoverageLaunch launch) {

		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if(window == null)
			return null;
		
		IEditorReference[] references = window.getActivePage().getEditorReferences();
	     for (IEditorReference reference : references) {
	    	
	    	 if (reference.getId().equals(REPORT_VIEWER_ID)) {
	    		 // Passing true restores the editor if it has not been created yet, so this can
	    		 // instantiate editors.
	    		 IEditorPart editor = reference.getEditor(true);
	    		 if(editor instanceof CLCoverageReportViewer)
		    	 {
	    			 CLCoverageReportViewer viewer = (CLCoverageReportViewer)editor;
	    			 IEditorInput input = viewer.getEditorInput();
		    			
	    			 String launchName = null;
	    			if(input instanceof CoverageReportViewerInput)
	    			{
	    	    		CoverageReportViewerInput viewerInput = (CoverageReportViewerInput)input;
	    				CoverageReport report = viewerInput.getCoverageReport();
	    				if(report != null)
	    				{
		    				String name = report.getName();
		    				// The text after the last '.' is dropped, so "run1.xml" matches a
		    				// launch named "run1". A name whose only '.' is at index 0 is kept
		    				// whole.
		    				int index = name.lastIndexOf('.');
		    				if(index > 0)
		    				{
		    					name = name.substring(0, index);
		    				}
		    				launchName = name;	    					
	    				}
	    			}
		    	 
			    	 // A viewer whose input is not a report viewer input, or has no report, leaves
			    	 // launchName null and never matches.
			    	 if (launch.getName().equals(launchName)) {
			    		 return viewer;
			    	 }
		    	 }
	    	 }  
	     }
		return null;		
	}

	/**
	 * Get the report from Viewer
	 * @param viewer The report viewer
	 * @return The report shown in the viewer, or <code>null</code>
	 */
	public static CoverageReport getReportFromViewer(CLCoverageReportViewer viewer) {
		 
		IEditorInput input = viewer.getEditorInput();
		 
		if(input instanceof CoverageReportViewerInput) {
		    		 
			CoverageReportViewerInput viewerInput = (CoverageReportViewerInput)input;
			return viewerInput.getCoverageReport();
		}
		return null;
	}
	
}
