// Stand-in for the Remote System Explorer's ISystemAction (outside code, not on any registry): an action of the explorer that follows a selection
package org.eclipse.rse.ui.actions;

public interface ISystemAction extends org.eclipse.jface.action.IAction {
}
