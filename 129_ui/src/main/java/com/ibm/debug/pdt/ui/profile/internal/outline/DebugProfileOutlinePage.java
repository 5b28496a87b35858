package com.ibm.debug.pdt.ui.profile.internal.outline;

import com.ibm.debug.pdt.ui.profile.internal.editor.DebugProfileEditor;
import com.ibm.debug.pdt.ui.profile.internal.editor.IDebugProfileEditorConstants;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

/**
 * Outline of a debug profile editor: the sections, groups and fields of its page. Selecting an
 * item reveals its field in the editor, expanding the sections around it.
 */
public class DebugProfileOutlinePage extends ContentOutlinePage {

	private final DebugProfileEditor fEditor;
	private final DebugProfileOutlineContentProvider fContentProvider = new DebugProfileOutlineContentProvider();

	public DebugProfileOutlinePage(DebugProfileEditor editor) {
		fEditor = editor;
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		TreeViewer viewer = getTreeViewer();
		viewer.setContentProvider(fContentProvider);
		viewer.setLabelProvider(new DelegatingStyledCellLabelProvider(new DebugProfileOutlineLabelProvider(getProfileType())));
		viewer.setInput(getOutlineInput());
	}

	public Object getOutlineInput() {
		return fEditor.getOutlineInput();
	}

	public ITreeContentProvider getContentProvider() {
		return fContentProvider;
	}

	public IDebugProfileEditorConstants.PROFILE_TYPE getProfileType() {
		return fEditor.getProfileEditorInput().getProfileType();
	}

	/**
	 * Shows the page's widgets again (after fields were added, removed or renamed).
	 */
	public void updateViewer() {
		TreeViewer viewer = getTreeViewer();
		if (viewer == null || viewer.getControl().isDisposed()) {
			return;
		}
		Object input = getOutlineInput();
		if (viewer.getInput() != input) {
			viewer.setInput(input);
		} else {
			viewer.refresh();
		}
	}

	public void handleCollapseAll() {
		TreeViewer viewer = getTreeViewer();
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.collapseAll();
		}
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		super.selectionChanged(event);
		if (event.getSelection() instanceof IStructuredSelection) {
			reveal(((IStructuredSelection)event.getSelection()).getFirstElement());
		}
	}

	/**
	 * Reveals the widget of the tree item selected (in this page or the quick outline).
	 */
	public void itemSelectedAction(SelectionEvent e) {
		if (e.item != null && !e.item.isDisposed()) {
			reveal(e.item.getData());
		}
	}

	/**
	 * Brings the editor to the front, expands the sections the widget lies in, scrolls it into
	 * view and gives it the focus.
	 */
	private void reveal(Object element) {
		if (!(element instanceof Widget) || ((Widget)element).isDisposed()) {
			return;
		}
		Widget widget = (Widget)element;
		if (!(widget instanceof Control)) {
			return;
		}
		Control control = (Control)widget;
		fEditor.getSite().getPage().activate(fEditor);
		for (Control c = control; c != null; c = c.getParent()) {
			if (c instanceof ExpandableComposite && !((ExpandableComposite)c).isExpanded()) {
				((ExpandableComposite)c).setExpanded(true);
			}
		}
		FormToolkit.ensureVisible(control);
		control.setFocus();
	}
}
