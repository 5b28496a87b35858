// Stand-in for the remote-system tools' IConnectionSettingsCompositeListener (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites;

import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;

/**
 * Told of the edits and selections made in a connection settings composite.
 */
public interface IConnectionSettingsCompositeListener extends ModifyListener, SelectionListener {
}
