package com.ibm.debug.pdt.ui.profile.internal.editor.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Tool bar action of the debug profile editor: expands every section of the active page.
 */
public class ProfileEditorExpandAllAction extends Action {

	private IEditorPart fEditor;

	public ProfileEditorExpandAllAction(String text) {
		super(text);
		setToolTipText(text);
	}

	/**
	 * The contributor serves every open profile editor; the action works on the one set last.
	 */
	public void setActiveEditor(IEditorPart editorPart) {
		fEditor = editorPart;
		setEnabled(editorPart instanceof FormEditor);
	}

	@Override
	public void run() {
		setSectionsExpanded(fEditor, true);
	}

	/**
	 * Sets the expanded state of every section of the active page of the form editor, then lays
	 * the form out again. Does nothing for any other editor.
	 */
	static void setSectionsExpanded(IEditorPart editorPart, boolean expanded) {
		if (!(editorPart instanceof FormEditor)) {
			return;
		}
		IFormPage page = ((FormEditor)editorPart).getActivePageInstance();
		if (page == null) {
			return;
		}
		IManagedForm managedForm = page.getManagedForm();
		if (managedForm == null) {
			return;
		}
		ScrolledForm form = managedForm.getForm();
		if (form == null || form.isDisposed()) {
			return;
		}
		form.setRedraw(false);
		try {
			setExpanded(form.getBody(), expanded);
		} finally {
			form.setRedraw(true);
		}
		for (IFormPart part : managedForm.getParts()) {
			part.refresh();
		}
		form.reflow(true);
	}

	private static void setExpanded(Control control, boolean expanded) {
		if (control instanceof ExpandableComposite) {
			ExpandableComposite section = (ExpandableComposite)control;
			// Hidden sections (those of another profile type) are left as they are.
			if (section.getVisible() && section.isExpanded() != expanded) {
				section.setExpanded(expanded);
			}
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite)control).getChildren()) {
				setExpanded(child, expanded);
			}
		}
	}
}
