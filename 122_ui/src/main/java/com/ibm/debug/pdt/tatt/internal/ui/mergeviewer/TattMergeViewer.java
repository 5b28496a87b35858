package com.ibm.debug.pdt.tatt.internal.ui.mergeviewer;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.core.model.impl.TattModel;
import com.ibm.debug.pdt.tatt.internal.ui.ITattUIConstants;
import com.ibm.debug.pdt.tatt.internal.ui.handlers.ITattTestTagEditSupported;
import com.ibm.debug.pdt.tatt.internal.ui.mergeviewer.outline.TattOutlinePage;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.IMessageControl;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.TattTree;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.contentProviders.TattTreeErrorContentProvider;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.contentProviders.TattTreeFileContentProvider;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.contentProviders.TattTreeTestContentProvider;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsLabels;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * The test analysis viewer of a coverage result ({@link ITattUIConstants#TATT_VIEWER_ID}): one
 * TattTree of the result's model per page, for its files, its tests (whose tags can be edited) and
 * its errors, and an outline of its tests. The selection of the shown tree is the viewer's
 * selection; a selection set from outside (the linked outline) is shown in the page that has it.
 */
public class TattMergeViewer extends MultiPageEditorPart implements ISelectionProvider
{
	private final List<TattTree> fTrees = new ArrayList<TattTree>();
	private final ListenerList<ISelectionChangedListener> fListeners = new ListenerList<ISelectionChangedListener>();
	private ISelection fSelection = StructuredSelection.EMPTY;
	private ITattModel fModel;
	private TattOutlinePage fOutlinePage;
	private boolean fRevealing;

	/**
	 * The tests page: Edit Tags edits the tag cell of the selected test; an error in the tags
	 * shows in the status line.
	 */
	private class TestsPage extends TattTree implements ITattTestTagEditSupported, IMessageControl
	{
		private String fMessage;

		TestsPage(Composite parent)
		{
			super(parent, SWT.NONE, null, false, false, false, false, false, false, false, new TattTreeTestContentProvider());
			createTagColumns(this);
		}

		public void editTags(ITattTest test)
		{
			getMainViewer().editElement(test, getMainViewer().getTree().indexOf(fTagColumns[0].getColumn()));
		}

		public void setMessage(String message, int statusType)
		{
			fMessage = message;
			IStatusLineManager statusLine = getEditorSite().getActionBars().getStatusLineManager();
			statusLine.setErrorMessage(statusType == IMessageProvider.ERROR ? message : null);
			statusLine.setMessage(statusType == IMessageProvider.ERROR ? null : message);
		}

		public String getMessage()
		{
			return fMessage;
		}
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException
	{
		if (!(input instanceof TattMergeViewerInput))
			throw new PartInitException(input.getName());
		super.init(site, input);
		setPartName(input.getName());
	}

	@Override
	protected void createPages()
	{
		fModel = new TattModel(((TattMergeViewerInput)getEditorInput()).getResult());
		getSite().setSelectionProvider(this);

		addTree(new TattTree(getContainer(), SWT.NONE, null, true, true, false, true, false, true, false, new TattTreeFileContentProvider()), TattUIUtilsLabels.FILES, ".files"); //$NON-NLS-1$
		addTree(new TestsPage(getContainer()), TattUIUtilsLabels.TESTS, ".tests"); //$NON-NLS-1$
		TattTree errors = new TattTree(getContainer(), SWT.NONE, null, false, false, false, false, false, false, false, new TattTreeErrorContentProvider());
		errors.createErrorColumns();
		// the errors tree names the items with errors and their messages: no coverage columns
		for (int column = TattTree.COVERAGE_COLUMN_IDX; column <= TattTree.ELAPSED_TIME_COLUMN_IDX; column++)
			errors.hideColumn(column);
		addTree(errors, TattUIUtilsLabels.ERRORS, ".errors"); //$NON-NLS-1$
	}

	private void addTree(TattTree tree, String label, String menuSuffix)
	{
		tree.setSite(getSite(), ITattUIConstants.TATT_VIEWER_ID + menuSuffix);
		tree.setModel(fModel);
		setPageText(addPage(tree), label);
		fTrees.add(tree);
	}

	@Override
	protected void pageChange(int newPageIndex)
	{
		super.pageChange(newPageIndex);
		setSelection(fTrees.get(newPageIndex).getSelection());
	}

	@Override
	public <T> T getAdapter(Class<T> adapter)
	{
		if (adapter == IContentOutlinePage.class)
		{
			if (fOutlinePage == null)
				fOutlinePage = new TattOutlinePage(this);
			return adapter.cast(fOutlinePage);
		}
		if (adapter == ITattModel.class)
			return adapter.cast(fModel);
		return super.getAdapter(adapter);
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
		fListeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener)
	{
		fListeners.remove(listener);
	}

	public ISelection getSelection()
	{
		return fSelection;
	}

	public void setSelection(ISelection selection)
	{
		// the trees' own selection changes while one is revealed are no selection of the viewer
		if (fRevealing || selection.equals(fSelection))
			return;
		fSelection = selection;
		if (selection instanceof StructuredSelection && getActivePage() >= 0 && !selection.equals(fTrees.get(getActivePage()).getSelection()))
		{
			// not the shown tree's own selection: shown in the first page, from the shown one on, that has its items
			fRevealing = true;
			try
			{
				for (int i = 0; i < fTrees.size(); i++)
				{
					int page = (getActivePage() + i) % fTrees.size();
					if (fTrees.get(page).canSelectAndReveal((StructuredSelection)selection))
					{
						fTrees.get(page).selectAndReveal((StructuredSelection)selection);
						setActivePage(page);
						break;
					}
				}
			}
			finally
			{
				fRevealing = false;
			}
		}
		SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
		for (ISelectionChangedListener listener : fListeners)
			listener.selectionChanged(event);
	}

	@Override
	public void doSave(IProgressMonitor monitor)
	{}

	@Override
	public void doSaveAs()
	{}

	@Override
	public boolean isSaveAsAllowed()
	{
		return false;
	}
}
