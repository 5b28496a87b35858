// Stand-in for the Remote System Explorer's ISystemDeleteTarget (outside code, not on any registry): a view that can
// delete what is selected in it.
package org.eclipse.rse.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.ISelectionProvider;

public interface ISystemDeleteTarget extends ISelectionProvider {

	boolean showDelete();

	boolean canDelete();

	boolean doDelete(IProgressMonitor monitor);
}
