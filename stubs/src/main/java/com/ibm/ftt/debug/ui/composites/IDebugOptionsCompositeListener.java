// Stand-in for the remote-system tools' IDebugOptionsCompositeListener (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites;

import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;

/**
 * Told of the edits and selections made in a {@link DebugOptionsComposite}.
 */
public interface IDebugOptionsCompositeListener extends ModifyListener, SelectionListener {
}
