/*
 * Keeps one prompt page for each editor part that adapts to IISeriesEditorPromptAdapter, and a
 * message page for other parts, following the active editor. doCreatePage builds a page when the
 * workbench needs one and doDestroyPage disposes it. The three toggle actions are created once per
 * view and shared by every page. From init until dispose the view listens for post-selection
 * changes and forwards them only when the current page is a prompt page.
 */
package com.ibm.etools.iseries.edit.views;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.MessagePage;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.PageBookView;

/**
 * The prompt view: for the active editor that offers a prompt adapter, a page showing the current
 * source line in the fields of its prompt page.
 */
public class ISeriesEditorPromptPageBookView extends PageBookView implements ISelectionListener {

	public static final String ID = "com.ibm.etools.iseries.edit.views.ISeriesEditorPromptPageBookView"; //$NON-NLS-1$

	/**
	 * Made once per view and handed to each page, so a toggle's checked state holds across
	 * editors.
	 */
	protected ISeriesEditorPromptInsertModeAction _actionInsertMode = new ISeriesEditorPromptInsertModeAction();
	protected ISeriesEditorPromptDisableViewAction _actionDisableView = new ISeriesEditorPromptDisableViewAction(this);
	protected ISeriesEditorPromptDisableSyntaxCheckingAction _actionDisableSyntaxChecking = new ISeriesEditorPromptDisableSyntaxCheckingAction(this);

	protected IPage createDefaultPage(PageBook book) {
		MessagePage page = new MessagePage();
		initPage(page);
		page.createControl(book);
		page.setMessage("No prompt is available for the active editor."); //$NON-NLS-1$
		return page;
	}

	protected PageRec doCreatePage(IWorkbenchPart part) {
		// Returning null for a part without an adapter makes PageBookView show the default message
		// page for it.
		IISeriesEditorPromptAdapter adapter = part.getAdapter(IISeriesEditorPromptAdapter.class);
		if (adapter == null)
			return null;
		ISeriesEditorPromptPageBookPage page = new ISeriesEditorPromptPageBookPage(adapter, _actionInsertMode,
				_actionDisableView, _actionDisableSyntaxChecking);
		initPage(page);
		page.createControl(getPageBook());
		return new PageRec(part, page);
	}

	protected void doDestroyPage(IWorkbenchPart part, PageRec pageRecord) {
		pageRecord.page.dispose();
		pageRecord.dispose();
	}

	/**
	 * The view starts on the active editor, or on none when the site has no workbench page.
	 */
	protected IWorkbenchPart getBootstrapPart() {
		IWorkbenchPage page = getSite().getPage();
		return (page == null) ? null : page.getActiveEditor();
	}

	/**
	 * Only editors count, so activating another view keeps the last editor's page showing.
	 */
	protected boolean isImportant(IWorkbenchPart part) {
		return part instanceof IEditorPart;
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		IPage page = getCurrentPage();
		if (page instanceof ISeriesEditorPromptPageBookPage)
			((ISeriesEditorPromptPageBookPage) page).selectionChanged(part, selection);
	}

	public void init(org.eclipse.ui.IViewSite site) throws org.eclipse.ui.PartInitException {
		super.init(site);
		// Post-selection events arrive after the selection settles; dispose removes this listener
		// before super.dispose while the site's page is still reachable.
		site.getPage().addPostSelectionListener(this);
		// Only two actions go on the toolbar; the insert-mode action goes to the pages instead.
		site.getActionBars().getToolBarManager().add(_actionDisableView);
		site.getActionBars().getToolBarManager().add(_actionDisableSyntaxChecking);
	}

	public void dispose() {
		getSite().getPage().removePostSelectionListener(this);
		super.dispose();
	}
}
