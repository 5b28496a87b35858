// Stand-in for the Remote System Explorer's SystemBaseAction (outside code, not on any registry): an action that follows a selection, is enabled by updateSelection and walks the selected objects.
package org.eclipse.rse.ui.actions;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class SystemBaseAction extends Action implements ISelectionChangedListener {

	protected Shell shell;
	private Viewer viewer;
	private IStructuredSelection selection = StructuredSelection.EMPTY;
	private Iterator<?> selectionIterator;
	private boolean allowOnMultipleSelection = true;
	private String contextMenuGroup;
	private String helpId;

	public SystemBaseAction(String text, Shell shell) {
		this(text, null, null, shell);
	}

	public SystemBaseAction(String text, ImageDescriptor image, Shell shell) {
		this(text, null, image, shell);
	}

	public SystemBaseAction(String text, String tooltip, Shell shell) {
		this(text, tooltip, null, shell);
	}

	public SystemBaseAction(String text, String tooltip, ImageDescriptor image, Shell shell) {
		super(text, image);
		if (tooltip != null) setToolTipText(tooltip);
		this.shell = shell;
	}

	public Shell getShell() {
		if (shell == null && viewer != null && viewer.getControl() != null) return viewer.getControl().getShell();
		return shell;
	}

	public void setShell(Shell shell) {
		this.shell = shell;
	}

	public void setViewer(Viewer v) {
		viewer = v;
	}

	public Viewer getViewer() {
		return viewer;
	}

	public void allowOnMultipleSelection(boolean allow) {
		allowOnMultipleSelection = allow;
	}

	public boolean isAllowedOnMultipleSelection() {
		return allowOnMultipleSelection;
	}

	public void setContextMenuGroup(String group) {
		contextMenuGroup = group;
	}

	public String getContextMenuGroup() {
		return contextMenuGroup;
	}

	public void setHelp(String id) {
		helpId = id;
		// The id is stored for getHelpContextId even when no workbench is running, while the help
		// system is set only when one is, since PlatformUI.getWorkbench() would otherwise throw
		// IllegalStateException.
		if (PlatformUI.isWorkbenchRunning()) PlatformUI.getWorkbench().getHelpSystem().setHelp(this, id);
	}

	public String getHelpContextId() {
		return helpId;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		setSelection(event.getSelection());
	}

	/** Keeps the selection and enables the action as updateSelection answers (never for several objects unless allowed). */
	public void setSelection(ISelection sel) {
		selection = sel instanceof IStructuredSelection ? (IStructuredSelection) sel : StructuredSelection.EMPTY;
		boolean enable = !selection.isEmpty() && (allowOnMultipleSelection || selection.size() == 1) && updateSelection(selection);
		setEnabled(enable);
	}

	public IStructuredSelection getSelection() {
		return selection;
	}

	/** Whether the action fits the selection; true by default. */
	public boolean updateSelection(IStructuredSelection sel) {
		return true;
	}

	public Object getFirstSelection() {
		selectionIterator = selection.iterator();
		return selectionIterator.hasNext() ? selectionIterator.next() : null;
	}

	public Object getNextSelection() {
		return selectionIterator != null && selectionIterator.hasNext() ? selectionIterator.next() : null;
	}
}
