package com.ibm.debug.common.sourcelocation.dialogs;

import com.ibm.debug.common.sourcelocation.ICommonSourceLocator;
import com.ibm.debug.internal.common.CommonUtils;

import java.io.File;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * Asks the user which of several source files found for one name on the source lookup
 * path is to be used. The choice is read with getSelection after the dialog returned OK.
 */
public class MultipleSourceSelectionDialog extends ListDialog {

	private Object fSelection;

	/**
	 * @param shell the parent shell
	 * @param sourceName the name that was looked up
	 * @param candidates the source elements found for the name
	 * @param sourceLocator the source locator that found them (the list needs nothing from it)
	 */
	public MultipleSourceSelectionDialog(Shell shell, String sourceName, Object[] candidates, ICommonSourceLocator sourceLocator) {
		super(shell);
		setTitle(CommonUtils.getResourceString("multipleSourceDialog.title")); //$NON-NLS-1$
		setMessage(CommonUtils.getFormattedString("multipleSourceDialog.message", sourceName)); //$NON-NLS-1$
		setContentProvider(new ArrayContentProvider());
		setLabelProvider(new CandidateLabelProvider());
		setInput(candidates);
		if (candidates.length > 0) {
			setInitialSelections(new Object[] { candidates[0] });
		}
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, CommonUtils.getHelpResourceString("multiple_source_selection_dialog")); //$NON-NLS-1$
	}

	protected void okPressed() {
		fSelection = ((IStructuredSelection) getTableViewer().getSelection()).getFirstElement();
		super.okPressed();
	}

	/**
	 * Returns the source element the user chose, or null if none was chosen.
	 */
	public Object getSelection() {
		return fSelection;
	}

	/**
	 * Shows a workspace file by its full path and a file outside the workspace by its
	 * absolute path.
	 */
	static class CandidateLabelProvider extends LabelProvider {
		public String getText(Object element) {
			if (element instanceof IResource) {
				return ((IResource) element).getFullPath().toString();
			}
			if (element instanceof File) {
				return ((File) element).getAbsolutePath();
			}
			return super.getText(element);
		}

		public Image getImage(Object element) {
			return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FILE);
		}
	}
}
