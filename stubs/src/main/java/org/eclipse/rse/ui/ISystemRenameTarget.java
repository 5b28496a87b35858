// Stand-in for the Remote System Explorer's ISystemRenameTarget (outside code, not on any registry): a view that can
// rename what is selected in it.
package org.eclipse.rse.ui;

import org.eclipse.jface.viewers.ISelectionProvider;

public interface ISystemRenameTarget extends ISelectionProvider {

	boolean showRename();

	boolean canRename();

	/** Renames the selected objects, in selection order, to the given names. */
	boolean doRename(String[] newNames);
}
