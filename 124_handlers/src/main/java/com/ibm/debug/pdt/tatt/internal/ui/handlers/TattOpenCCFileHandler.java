package com.ibm.debug.pdt.tatt.internal.ui.handlers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCSource;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsViewUtils;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFunction;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.ui.TattUIPlugin;
import com.ibm.debug.pdt.tatt.internal.ui.annotations.TattAnnotationUtilities;
import com.ibm.debug.pdt.tatt.internal.ui.annotations.TattCumulativeAnnotation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbench;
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

/**
 * Command handler that opens the source of a selected coverage item in an editor, moves to its
 * line, and marks covered and uncovered regions. As an element updater, it also sets the menu
 * item's icon to match the editor for the selected file.
 */
public class TattOpenCCFileHandler extends AbstractHandler implements IElementUpdater
{
	public final static String COMMAND_ID = "com.ibm.debug.pdt.tatt.ui.viewer.open"; //$NON-NLS-1$
	public static final String CC_UI_FOLDER = "codecoverage"; //$NON-NLS-1$

	public TattOpenCCFileHandler()
	{
		super();
	}

	/**
	 * Adds an annotation to the result map
	 * 
	 * @param covered whether the lines of the annotation were executed
	 * @param tests the array of tests that executed the file
	 * @param file the file ITattModelItem that contains the annotation
	 * @param document the document that the annotation will be added to
	 * @param startLine the first line number of annotation
	 * @param endLine the last line number of annotation
	 * @param result the map of annotations to be added to the document
	 * 
	 */
	private void addAnnotation(boolean covered, ITattTest[] tests, ITattFile file, IDocument document, int startLine, int endLine, Map<Annotation, Position> result)
	{
		Annotation annotation = new TattCumulativeAnnotation(covered, tests, file, startLine, endLine);
		try
		{
			int offset = document.getLineOffset(startLine - 1);
			// Line numbers are 1-based, so getLineOffset(endLine) is the start of the line after
			// the region, which keeps the region's trailing newline. For example, lines 3 to 5 of
			// a 10-line document span from the offset of index 2 to the offset of index 5. The
			// last line has no following line, so the document length is used instead.
			int endOffset = endLine == document.getNumberOfLines() ? document.getLength() : document.getLineOffset(endLine);
			Position position = new Position(offset, endOffset - offset);
			result.put(annotation, position);
		}
		catch (BadLocationException e)
		{
			TattUIPlugin.log(IStatus.ERROR, String.format("Adding annotation to line %s in file %s, " + //$NON-NLS-1$
			  " which has %d lines, ", //$NON-NLS-1$
			  startLine, file.getName(), document.getNumberOfLines()), e);
		}
	}

	/*
	 * Execute handler
	 * (non-Javadoc)
	 * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// prefer the menu selection; fall back to the current selection
		ISelection selection = HandlerUtil.getActiveMenuSelection(event);
		// When no context menu is active, as when the command is run by key binding, the current
		// selection is used instead.
		if (selection == null)
			selection = HandlerUtil.getCurrentSelection(event);

		if (selection instanceof IStructuredSelection)
		{
			Object[] items = ((IStructuredSelection)selection).toList().toArray();
			for (Object item : items)
			{
				// Items without available source are skipped by this command.
				if ((item instanceof ICCSource) && ((ICCSource)item).isSourceAvailable())
					openEditor((ICCSource)item);
			}
		}

		return null;
	}

	/*
	 * Extract the source file name from the ICCSource object, then
	 * open an editor for that file, and annotate the code.
	 */
	public void openEditor(final ICCSource srcItem)
	{
		final IEditorPart part;
		IWorkbenchPage page;
		IEditorPart editor = null;

		if (srcItem.isSourceAvailable())
		{
			final File srcFile = srcItem.getFile(true);
			final IFileStore fs = EFS.getLocalFileSystem().fromLocalFile(srcFile);
			IProject project = CCResultsViewUtils.getProject();
			if (project != null)
			{
				// When a project is set and the file is not already in it, a linked file is
				// requested. A failure is only logged, and the editor still opens on the local
				// file store.
				if (!CCResultsViewUtils.findFileInProject(fs))
				{
					try
					{
						CCResultsViewUtils.getProjectLinkedFile(srcItem.getResult().getName(), srcItem.getFileName(), new Path(srcFile.getPath()));
					}
					catch (CoreException e)
					{
						TattUIPlugin.log(e);
					}
				}
			}

			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchWindow win = workbench.getActiveWorkbenchWindow();
			page = win.getActivePage();
			try
			{
				editor = IDE.openEditorOnFileStore(page, fs);
			}
			catch (PartInitException e)
			{
				TattUIPlugin.log(e);
				return;
			}
		}
		else
		{	// source not available; see if the properties contain information about the project name and source folder in workspace
			final String projectName = (String)srcItem.getProperty("project"); //$NON-NLS-1$
			if ((projectName != null) && !projectName.isEmpty())
			{
				final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
				if ((project != null) && project.exists())
				{
					final String srcFolder = (String)srcItem.getProperty("srcfolder"); //$NON-NLS-1$
					final String fileName;
					// The srcfolder property is optional. Without it, the file name is taken
					// relative to the project root.
					if (srcFolder == null)
						fileName = srcItem.getFileName();
					else
						fileName = srcFolder + File.separatorChar + srcItem.getFileName();
					final IFile file = project.getFile(fileName);
					if (file == null)
						return;

					IWorkbench workbench = PlatformUI.getWorkbench();
					IWorkbenchWindow win = workbench.getActiveWorkbenchWindow();
					page = win.getActivePage();
					try
					{
						editor = IDE.openEditor(page, file);
					}
					catch (PartInitException e)
					{
						TattUIPlugin.log(e);
						return;
					}
				}
			}
		}

		// editor stays null when the source is unavailable and no workspace file was opened.
		// gotoLineNumber returns on null.
		part = (editor == null || editor instanceof ITextEditor) ? editor : (ITextEditor)editor.getAdapter(ITextEditor.class);
		gotoLineNumber((ITextEditor)part, srcItem.getLine());

		Job addAnnotationsJob = new Job("Adding Code Coverage annotations") //$NON-NLS-1$
		{
			@Override
			protected IStatus run(IProgressMonitor monitor)
			{
				// The coverage source must also be a Tatt model item. A function resolves to its
				// enclosing file.
				final ITattFile file = getTattFile((ITattModelItem)srcItem);
				final ITattTest[] tests = getTestsWithCoverage(file);
				Integer[] coveredLines = file.getCoveredLines();
				Integer[] executableLines = file.getExecutableLines();
				generateAnnotations(coveredLines, executableLines, tests, file, (ITextEditor)part);
				return Status.OK_STATUS;
			}
		};

		// As a system job, it does not appear in the progress UI.
		addAnnotationsJob.setSystem(true);
		addAnnotationsJob.schedule();
	}

	/**
	 * @return an array of tests that have executed the file
	 */
	protected ITattTest[] getTestsWithCoverage(ITattFile file)
	{
		List<ITattTest> list = new ArrayList<>();
		list.addAll(Arrays.asList(file.getTests(true)));
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).getCoveredLines(file).length == 0)
			{
				// Stepping i back after a removal keeps the element that shifts into slot i from
				// being skipped.
				list.remove(i--);
			}

		return list.toArray(new ITattTest[list.size()]);
	}

	/**
	 * Generates annotations for the given file and the map of cumulative lines
	 * executed by all tests.
	 * 
	 * @param coveredLines the lines in the file executed by all tests
	 * @param executableLines the lines in the file that are executable code
	 * @param tests the tests that have executed the file
	 * @param file the file that is currently selected in the coverage view
	 * @param editor the editor being shown
	 */
	private void generateAnnotations(Integer[] coveredLines, Integer[] executableLines, ITattTest[] tests, ITattFile file, ITextEditor editor)
	{
		final IAnnotationModel model = TattAnnotationUtilities.getAnnotationModel(editor);
		if (model == null)
			return;

		// Existing cumulative annotations are gathered so they are replaced in a single step, so
		// reopening a file does not stack duplicates.
		final List<Annotation> annotationsToRemove = new ArrayList<>();
		Iterator<?> iter = model.getAnnotationIterator();
		while (iter.hasNext())
		{
			Object annotation = iter.next();
			if (annotation instanceof TattCumulativeAnnotation)
				annotationsToRemove.add((TattCumulativeAnnotation)annotation);
		}
		final Map<Annotation, Position> annotations = new HashMap<>();
		IDocument document = TattAnnotationUtilities.getDocument(editor);
		annotations.putAll(getAnnotations(coveredLines, executableLines, tests, file, document));

		if (model instanceof IAnnotationModelExtension)
		{
			// This runs inside a background job, so the model is changed on the display thread.
			// Models without IAnnotationModelExtension are left unchanged.
			Display.getDefault().asyncExec(new Runnable()
			{
				@Override
				public void run()
				{
					((IAnnotationModelExtension)model).replaceAnnotations(
					  annotationsToRemove.toArray(new Annotation[annotationsToRemove.size()]), annotations);
				}
			});
		}
	}

	private Map<Annotation, Position> getAnnotations(Integer[] coveredLines, Integer[] executableLines, ITattTest[] tests, ITattFile file, IDocument document)
	{
		Map<Annotation, Position> annotations = new HashMap<>();

		// Aggregate covered, non-covered, grey areas into regions
		int firstLine = 0, lastLine = 0, coverageIdx = 0;
		boolean lastLineCovered = false;
		for (int i = 0; i < executableLines.length; i++)
		{
			int nextLine = executableLines[i];
			if (firstLine == 0)
			{
				firstLine = nextLine;
				lastLine = firstLine;
				if (coverageIdx < coveredLines.length)
				{
					lastLineCovered = coveredLines[coverageIdx].equals(firstLine);
					if (lastLineCovered)
						++coverageIdx;
				}
			}
			else if (nextLine - lastLine > 1)
			{
				// not contiguous; so wrap up previous annotation and start a new one
				if (firstLine > 0 && lastLine > 0)
				{
					addAnnotation(lastLineCovered, tests, file, document, firstLine, lastLine, annotations);
				}
				firstLine = nextLine;
				lastLine = firstLine;

				if (coverageIdx < coveredLines.length)
					lastLineCovered = coveredLines[coverageIdx].equals(firstLine);
				else
					lastLineCovered = false;
				if (lastLineCovered)
					coverageIdx++;
			}
			else
			{
				boolean thisLineCovered = (coverageIdx < coveredLines.length) && coveredLines[coverageIdx].equals(nextLine);
				if (thisLineCovered)
					++coverageIdx;

				// A contiguous line with the same coverage state extends the region; a change
				// closes it and starts a new one at this line.
				if (thisLineCovered == lastLineCovered)
					lastLine = nextLine;
				else
				{
					if (firstLine > 0 && lastLine > 0)
						addAnnotation(lastLineCovered, tests, file, document, firstLine, lastLine, annotations);
					firstLine = nextLine;
					lastLine = firstLine;
					lastLineCovered = thisLineCovered;
				}
			}
		}
		// Closes the final open region. An empty executableLines array produces no annotations.
		if (firstLine > 0 && lastLine > 0)
			addAnnotation(lastLineCovered, tests, file, document, firstLine, lastLine, annotations);

		return annotations;
	}

	/**
	 * Resolve the nearest ITattFile to this item, using recursion if necessary.
	 * 
	 * @param item the ITattModelItem node for the selected code coverage item
	 * @return the ITattFile node corresponding to this item
	 */
	private ITattFile getTattFile(ITattModelItem item)
	{
		if (item instanceof ITattFile)
			return (ITattFile)item;

		if (item instanceof ITattFunction)
			return getTattFile(item.getParent());

		return null;
	}

	private void gotoLineNumber(ITextEditor editor, int lineNo)
	{
		if (editor == null)
			return;
		IEditorInput input = editor.getEditorInput();
		IDocument doc = editor.getDocumentProvider().getDocument(input);
		try
		{
			// Line numbers are 1-based; line 0 or a negative value is clamped to the first line.
			int offset = doc.getLineOffset(Math.max((lineNo - 1), 0));
			editor.selectAndReveal(offset, 0);
		}
		catch (BadLocationException ble)
		{
			TattUIPlugin.log(IStatus.ERROR, String.format("Line %d not found in file %s", lineNo, input.getName()), ble); //$NON-NLS-1$
		}
	}

	/*
	 * Called by the menu manager to update the icon for an element.
	 * (non-Javadoc)
	 * @see org.eclipse.ui.commands.IElementUpdater#updateElement(org.eclipse.ui.menus.UIElement, java.util.Map)
	 */
	public void updateElement(UIElement element, Map parameters)
	{
		IServiceLocator serviceLocator = element.getServiceLocator();
		ISelectionService selectionService = serviceLocator.getService(ISelectionService.class);
		if (selectionService != null)
		{
			ISelection selection = selectionService.getSelection();
			// check if the serviceLocator is the workspace, so we potentially get the active
		    // selection from the content outline view
			if (serviceLocator instanceof IWorkbenchWindow)
			{
				// When the outline view is the active part, its selection is used instead of the
				// window's selection.
				final IWorkbenchPart part = ((IWorkbenchWindow)serviceLocator).getActivePage().getActivePart();
				if (part instanceof ContentOutline)
					selection = selectionService.getSelection("org.eclipse.ui.views.ContentOutline"); //$NON-NLS-1$
				if (selection == null)
					return;
			}

			if (!selection.isEmpty() && selection instanceof IStructuredSelection)
			{
				final IStructuredSelection selected = (IStructuredSelection)selection;
				Object selectedItem = null;
				// The icon is only updated when every selected item has the same class. A mixed
				// selection leaves it unchanged.
				for (final Object item : selected.toArray())
				{
					if (selectedItem == null)
					{
						selectedItem = item;
					}
					else if (!selectedItem.getClass().equals(item.getClass()))
					{
						selectedItem = null;
						break;
					}
				}
				if (selectedItem instanceof ITattFile)
				{
					element.setIcon(getIcon((ITattFile)selectedItem));
				}
				else if (selectedItem instanceof ITattFunction)
				{
					// A function's icon is taken from its parent file.
					element.setIcon(getIcon((ITattFile)((ITattFunction)selectedItem).getParent()));
				}
			}
		}
	}

	/*
	 * Get the image descriptor associated with the selected source file
	 * so that we can update the icon on the context menu item.
	 */
	private ImageDescriptor getIcon(ITattFile file)
	{
		ImageDescriptor image = null;
		try
		{
			// Content type is inferred from the name, and the user is never prompted to pick an
			// editor. If no descriptor is found, null is returned.
			IEditorDescriptor d = IDE.getEditorDescriptor(file.getName(), true, false);
			if (d != null)
				image = d.getImageDescriptor();
		}
		catch (PartInitException e)
		{
			TattUIPlugin.log(e);
		}
		return image;
	}

}
