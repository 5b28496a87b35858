// Stand-in for the Web Tools source editing framework's IExtendedEditorAction (outside code, not on any registry): only the members this program calls.
package org.eclipse.wst.sse.ui.internal;

import org.eclipse.jface.action.IAction;

/** An action contributed to a source editor, told which editor it works on. */
public interface IExtendedEditorAction extends IAction {
	/** Tells the action the editor it works on now. */
	void setActiveExtendedEditor(IExtendedSimpleEditor targetEditor);

	/** Returns whether the action is to be shown. */
	boolean isVisible();
}
