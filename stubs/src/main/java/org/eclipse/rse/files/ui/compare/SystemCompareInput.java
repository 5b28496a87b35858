// Stand-in for the Remote System Explorer's SystemCompareInput (outside code, not on any registry): the compare
// editor input of two local copies of remote files.
package org.eclipse.rse.files.ui.compare;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.ResourceNode;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

public class SystemCompareInput extends CompareEditorInput {

	private final IResource left;
	private final IResource right;

	public SystemCompareInput(CompareConfiguration configuration, IResource left, IResource right) {
		super(configuration);
		this.left = left;
		this.right = right;
	}

	public IResource getLeftResource() {
		return left;
	}

	public IResource getRightResource() {
		return right;
	}

	protected Object prepareInput(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		return new DiffNode(new ResourceNode(left), new ResourceNode(right));
	}
}
