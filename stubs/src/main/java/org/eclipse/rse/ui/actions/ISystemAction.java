// Stand-in for the Remote System Explorer's ISystemAction (outside code, not on any registry): an action of the explorer that is given the shell, viewer and
// selection before a menu shows it.
package org.eclipse.rse.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Shell;

public interface ISystemAction extends IAction {

	void setInputs(Shell shell, Viewer viewer, ISelection selection);
}
