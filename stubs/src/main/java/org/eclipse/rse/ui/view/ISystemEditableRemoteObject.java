// Stand-in for the Remote System Explorer's ISystemEditableRemoteObject (outside code, not on any registry): a remote object opened in a local editor.
package org.eclipse.rse.ui.view;

import org.eclipse.core.resources.IFile;

public interface ISystemEditableRemoteObject {

	/** @return the remote object edited */
	Object getRemoteObject();

	/** @return the local copy the editor works on */
	IFile getLocalResource();

	/** @return the editor open on the local copy, or null when none is */
	org.eclipse.ui.IEditorPart getEditorPart();
}
