// Stand-in for the Remote System Explorer's SystemSelectRemoteFileOrFolderForm (outside code, not on any registry): the tree
// of a remote selection dialog, with the viewer filters its dialog adds.
package org.eclipse.rse.files.ui.widgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class SystemSelectRemoteFileOrFolderForm {

	private final boolean fMultiple;
	private final List<ViewerFilter> fFilters = new ArrayList<ViewerFilter>();
	private TreeViewer fViewer;

	public SystemSelectRemoteFileOrFolderForm(boolean multipleSelection) {
		fMultiple = multipleSelection;
	}

	public void addViewerFilter(ViewerFilter filter) {
		fFilters.add(filter);
		if (fViewer != null)
			fViewer.addFilter(filter);
	}

	/** Builds the tree of the input's elements, with the filters added. */
	public TreeViewer createContents(Composite parent, ITreeContentProvider content, ILabelProvider labels, Object input) {
		fViewer = new TreeViewer(parent, SWT.BORDER | (fMultiple ? SWT.MULTI : SWT.SINGLE));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 300;
		gd.widthHint = 400;
		fViewer.getTree().setLayoutData(gd);
		fViewer.setContentProvider(content);
		fViewer.setLabelProvider(labels);
		for (ViewerFilter filter : fFilters)
			fViewer.addFilter(filter);
		fViewer.setInput(input);
		return fViewer;
	}

	/** @return the selected elements, none before the tree is built */
	public Object[] getSelectedObjects() {
		return fViewer == null ? new Object[0] : fViewer.getStructuredSelection().toArray();
	}
}
