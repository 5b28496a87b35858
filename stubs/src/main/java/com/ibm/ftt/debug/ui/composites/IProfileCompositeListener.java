// Stand-in for the remote-system tools' IProfileCompositeListener (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites;

/**
 * Told by a {@link RemoteProfileComposite} of what it finds when it reads the remote profile.
 */
public interface IProfileCompositeListener {

	/** Shows an error met while reading the state of the remote profile. */
	void displayStatusError(String error);

	/** Reads the state of the remote profile again. */
	void refreshStatus();
}
