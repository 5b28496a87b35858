// Stand-in for the Eclipse IDE's former resource navigator view (org.eclipse.ui.views.navigator.ResourceNavigator, no
// longer in the workbench): a plain view showing the workspace in a tree viewer.
package org.eclipse.ui.views.navigator;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.part.ViewPart;

public class ResourceNavigator extends ViewPart implements ISetSelectionTarget {

	private TreeViewer viewer;
	private boolean linkingEnabled;

	@Override
	public void createPartControl(Composite parent) {
		viewer = createViewer(parent);
		initContentProvider(viewer);
		initLabelProvider(viewer);
		viewer.setInput(getInitialInput());
		getSite().setSelectionProvider(viewer);
		viewer.addSelectionChangedListener(this::handleSelectionChanged);
		viewer.addDoubleClickListener(this::handleDoubleClick);
		initContextMenu();
	}

	protected TreeViewer createViewer(Composite parent) {
		return new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
	}

	protected void initContentProvider(TreeViewer viewer) {
		viewer.setContentProvider(new WorkbenchContentProvider());
	}

	protected void initLabelProvider(TreeViewer viewer) {
		viewer.setLabelProvider(new WorkbenchLabelProvider());
	}

	protected IAdaptable getInitialInput() {
		// This stub always shows the whole workspace, whereas the Eclipse navigator starts from
		// the workbench page's input when the page has one and uses the workspace root only when
		// it does not.
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	/** The id of the context menu, registered with the site so others can contribute to it. */
	protected String getContextMenuId() {
		return getSite().getId();
	}

	private void initContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu", getContextMenuId()); //$NON-NLS-1$
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(viewer.getTree());
		viewer.getTree().setMenu(menu);
		getSite().registerContextMenu(getContextMenuId(), menuMgr, viewer);
	}

	protected void fillContextMenu(IMenuManager menu) {
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	/** Opens a file in its editor, expands or collapses a folder. */
	protected void handleDoubleClick(DoubleClickEvent event) {
		Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
		IFile file = element instanceof IAdaptable ? ((IAdaptable) element).getAdapter(IFile.class) : null;
		if (file != null) {
			try {
				IDE.openEditor(getSite().getPage(), file);
			} catch (PartInitException e) {
				// not opened: the workbench reports it
			}
		} else if (viewer.isExpandable(element)) {
			viewer.setExpandedState(element, !viewer.getExpandedState(element));
		}
	}

	/** With linking on, brings the editor of the selected file to the top. */
	protected void handleSelectionChanged(SelectionChangedEvent event) {
		if (!linkingEnabled) return;
		Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
		if (element instanceof IFile) {
			IWorkbenchPage page = getSite().getPage();
			IEditorPart editor = page.findEditor(new org.eclipse.ui.part.FileEditorInput((IFile) element));
			if (editor != null) page.bringToTop(editor);
		}
	}

	public void selectReveal(ISelection selection) {
		if (viewer != null) viewer.setSelection(selection, true);
	}

	/** Selects the file of the editor in the tree, when linking is on. */
	protected void editorActivated(IEditorPart editor) {
		if (!linkingEnabled || !(editor.getEditorInput() instanceof IFileEditorInput)) return;
		IFile file = ((IFileEditorInput) editor.getEditorInput()).getFile();
		selectReveal(new StructuredSelection(file));
	}

	public TreeViewer getViewer() {
		return viewer;
	}

	public TreeViewer getTreeViewer() {
		return viewer;
	}

	public Shell getShell() {
		return getSite().getShell();
	}

	public boolean isLinkingEnabled() {
		return linkingEnabled;
	}

	public void setLinkingEnabled(boolean enabled) {
		linkingEnabled = enabled;
	}

	public ResourceComparator getComparator() {
		return viewer.getComparator() instanceof ResourceComparator ? (ResourceComparator) viewer.getComparator() : null;
	}

	public void setComparator(ResourceComparator comparator) {
		viewer.setComparator(comparator);
	}

	/** The container the view shows at the top. */
	public IContainer getRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	@Override
	public void setFocus() {
		if (viewer != null) viewer.getControl().setFocus();
	}
}
