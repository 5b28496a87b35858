package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.contentProviders;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * A content provider to show test model items in a tree/table viewer.
 */
public class TattTreeModelContentProvider extends AbstractTattTreeContentProvider implements ITreeContentProvider {

	/** An array representing no children. */
	private final static Object[] EMPTY = new Object[0];

	/**
	 * The model itself is the single root row. Any other input shows nothing.
	 */
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof ITattModel) {
			return new Object[] { inputElement }; // the root item is the model
		}
		return EMPTY;
	}

	public Object[] getChildren(Object parentElement) {
		// not currently used as the model is the root
		return EMPTY;
	}

	public Object getParent(Object element) {
		// not currently used as the model is the root
		return EMPTY;
	}

	public boolean hasChildren(Object element) {
		// not currently used as the model is the root
		return false;
	}

	/**
	 * A test state change refreshes the model row, which is the only row shown.
	 */
	protected boolean isModelNeedRefreshing() {
		return true;
	}

	protected boolean isTestFilesNeedRefreshing() {
		return false;
	}

	protected boolean isTestNeedRefreshing() {
		return false;
	}

}
