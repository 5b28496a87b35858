/*
 * Opens the source files of selected coverage items in an editor, moves the caret to the item's
 * line and schedules a background job that adds coverage ruler annotations. execute takes the
 * context-menu selection, or else the current selection, and calls openEditor for each item with
 * available source. openEditor prefers a workspace file matching the local file, then a
 * project-linked file whose charset is set to the source encoding, then the file store itself. For
 * items without available source, it uses the item's "project" and "srcfolder" properties. Editor
 * IDs pass through a fixed table and are replaced only when the mapped editor is registered.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.handlers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCSource;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.RulerAnnotationUtilities;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;

import java.io.File;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.menus.UIElement;
import org.eclipse.ui.services.IServiceLocator;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.views.contentoutline.ContentOutline;

public class OpenCCFileHandler extends AbstractHandler implements IElementUpdater {
	/**
	 * Shared empty testcase array handed to annotation generation.
	 */
	private static final ICCTestcase[] EMPTY_TEST = new ICCTestcase[0];

	public OpenCCFileHandler() {
	}
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The menu selection is preferred; the current selection is used when there is none.
		ISelection selection = HandlerUtil.getActiveMenuSelection(event);
		
		if (selection == null) {
			selection = HandlerUtil.getCurrentSelection(event);
		}
		
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sSelection = (IStructuredSelection) selection;
			
			for (Object item : sSelection.toList()) {
				// Items without available source are skipped here, though openEditor also handles
				// that case when called directly.
				if (item instanceof ICCSource && ((ICCSource)item).isSourceAvailable()) {
					openEditor((ICCSource)item, ((ICCSource)item).getLine());
				}
			}
		}
		
		return null;
	}
	
	public void openEditor(final ICCSource srcItem, final int lineNumber) {
		IEditorPart editorPart = null;
		if (srcItem.isSourceAvailable()) {
			File srcFile = srcItem.getFile(true);
			IFileStore fileStore = EFS.getLocalFileSystem().fromLocalFile(srcFile);
			IFile projectFile = null;
			IFile[] foundFiles = ResultsViewUtilities.findFileInProject(fileStore);

			if (foundFiles.length > 0) {
				// With several workspace matches, the first one is used.
				projectFile = foundFiles[0];
			} else {
				try {
					projectFile = ResultsViewUtilities.getProjectLinkedFile(srcItem.getResult().getName(), srcFile.getName(), new Path(srcFile.getPath()));
					String encoding = srcItem.getEncoding();
					
					// Aligning the charset makes the linked file decode with the encoding recorded
					// for the source.
					if (!projectFile.getCharset().equals(encoding)) {
						projectFile.setCharset(encoding, null);
					}
				} catch (CoreException ex) {
					// If the link could not be created, projectFile stays null and the file store
					// is opened directly below.
					ResultsViewPlugin.log(ex);
				}
			}
			
			IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			
			try {
				if (projectFile != null) {
					String editor = mapEditor(IDE.getDefaultEditor(projectFile));
					editorPart = IDE.openEditor(activePage, projectFile, editor);
				} else {
					// Fallback editor on the local file with no workspace resource behind it.
					editorPart = IDE.openInternalEditorOnFileStore(activePage, fileStore);
				}
			} catch (PartInitException e) {
				ResultsViewPlugin.log(e);
				// Returning here skips both line navigation and the annotation job.
				return;
			}
			
		} else {
			String projectName = (String) srcItem.getProperty("project"); //$NON-NLS-1$
			
			if (projectName != null && !projectName.isEmpty()) {
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
				
				if (project != null && project.exists()) {
					String srcFolder = (String)srcItem.getProperty("srcfolder"); //$NON-NLS-1$
					// E.g. srcfolder "src" and file "a.cbl" give "src/a.cbl" on a system using
					// '/', relative to the project.
					String fileName = (srcFolder == null) ? srcItem.getFileName() : srcFolder + File.separatorChar + srcItem.getFileName();
					IFile file = project.getFile(fileName);
	
					if (file == null) {
						return;
					}
	
					IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					
					try {
						String editor = mapEditor(IDE.getDefaultEditor(file));
						editorPart = IDE.openEditor(activePage, file, editor);
					} catch (PartInitException e) {
						ResultsViewPlugin.log(e);
						return;
					}
				}
			}
		}
		
		// Non-text editors are adapted; editor is null when nothing was opened or no adapter
		// exists, and gotoLineNumber then does nothing.
		final ITextEditor editor = (editorPart instanceof ITextEditor) ? (ITextEditor) editorPart
				: (editorPart == null ? null : editorPart.getAdapter(ITextEditor.class));
		gotoLineNumber(editor, lineNumber);
		
		// Generate the annotations now that the file is available
		Job annotationJob = new Job("Adding Code Coverage annotations") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// Runs off the UI thread and looks up the result file by name; getLines(true) and
				// getLines(false) supply the two line sets passed to generateAnnotations.
				ICCFile tFile = srcItem.getResult().getFile(srcItem.getFileName());
				Integer[] cumulativeCoveredLines = tFile.getLines(true);
				Integer[] executableLines = tFile.getLines(false);
				
				RulerAnnotationUtilities.generateAnnotations(cumulativeCoveredLines, executableLines, EMPTY_TEST, tFile, editor);
				return Status.OK_STATUS;
			}
		};
		
		// A system job runs without showing in the progress UI.
		annotationJob.setSystem(true);
		annotationJob.schedule();
	}
	
	private void gotoLineNumber(ITextEditor editor, int lineNumber) {
		if (editor == null) {
			return;
		}
		
		IEditorInput input = editor.getEditorInput();
		IDocument doc = editor.getDocumentProvider().getDocument(input);
		
		try {
			int offset = doc.getLineOffset(Math.max(lineNumber - 1, 0));
			// A zero-length selection places the caret at the start of the line and scrolls it
			// into view.
			editor.selectAndReveal(offset, 0);
		} catch (BadLocationException e) {
			// A line beyond the end of the document is logged and the caret stays where it was.
			ResultsViewPlugin.log(IStatus.ERROR, String.format("Line %d not found in file %s", lineNumber, input.getName()), e); //$NON-NLS-1$
		}
	}

	@SuppressWarnings("rawtypes")
	public void updateElement(UIElement element, Map parameters) {
		IServiceLocator locator = element.getServiceLocator();
		ISelectionService service = locator.getService(ISelectionService.class);
		ISelection selection;
		Object item = null;

		if (service != null) {
			selection = service.getSelection();
			
			if (locator instanceof IWorkbenchWindow) {
				IWorkbenchPart part = ((IWorkbenchWindow) locator).getActivePage().getActivePart();
				
				if (part instanceof ContentOutline) {
					selection = service.getSelection("org.eclipse.ui.views.ContentOutline"); //$NON-NLS-1$
				}

				// Inside a workbench window, a null selection ends the update early.
				if (selection == null) {
					return;
				}
			}
			
			if (selection != null && !selection.isEmpty()) {
				if (selection instanceof IStructuredSelection) {
					IStructuredSelection sSelection = (IStructuredSelection)selection;
					
					for (Object sItem : sSelection.toArray()) {
						if (item == null) {
							item = sItem;
						} else if (!item.getClass().equals(sItem.getClass())) {
							item = null;
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the mapped ID only when that editor is registered; otherwise returns the
	 * descriptor's own ID, or the default text editor for a null descriptor. E.g. if the mapped
	 * COBOL editor is absent, the original COBOL editor ID is kept.
	 */
	private String mapEditor(IEditorDescriptor ed) {
		String mapped = getMappedEditorID(ed);

		IEditorRegistry editorReg = PlatformUI.getWorkbench().getEditorRegistry();
		IEditorDescriptor editorDesc = editorReg.findEditor(mapped);
		
		if (editorDesc == null) {
			return (ed == null) ? "org.eclipse.ui.DefaultTextEditor" : ed.getId(); //$NON-NLS-1$
		}
		
		return mapped;
	}

	/**
	 * A null descriptor means no default editor was found, so the default text editor is used.
	 */
	private String getMappedEditorID(IEditorDescriptor ed) {
		if (ed == null) {
			return "org.eclipse.ui.DefaultTextEditor"; //$NON-NLS-1$
		}
		
		String id = ed.getId();
		switch (id) {
		case "com.ibm.systemz.cobol.editor.jface.editor.CobolEditorID": //$NON-NLS-1$
			return "com.ibm.debug.pdt.editors.CobolEditor"; //$NON-NLS-1$
		case "com.ibm.systemz.pl1.editor.jface.editor.Pl1EditorID": //$NON-NLS-1$
			return "com.ibm.debug.pdt.editors.PL1Editor"; //$NON-NLS-1$
		case "com.ibm.ftt.lpex.systemz.SystemzLpex": //$NON-NLS-1$
		case "com.ibm.ftt.lpex.systemz.SystemzLpex2": //$NON-NLS-1$
		case "com.ibm.ftt.ui.os390editors.Os390SolutionsEditor": //$NON-NLS-1$
			return "com.ibm.debug.pdt.editors.SystemzLpex"; //$NON-NLS-1$
		case "org.eclipse.ptp.rdt.ui.editor.CEditor": //$NON-NLS-1$
			return "com.ibm.debug.pdt.internal.editors.rdz.RemoteCEditor"; //$NON-NLS-1$
		}
		
		// Return the original if it's a valid ID, otherwise return the default text editor
		return (id.startsWith("org.") || id.startsWith("com.")) ? id : "org.eclipse.ui.DefaultTextEditor"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
