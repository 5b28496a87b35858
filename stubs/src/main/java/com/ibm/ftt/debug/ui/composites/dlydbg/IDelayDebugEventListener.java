// Stand-in for the z/OS tools' IDelayDebugEventListener (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites.dlydbg;

import org.eclipse.swt.events.SelectionListener;

/**
 * Told when the load module / program pairs of a {@link DelayDebugComposite} change; also gets the
 * selections of the composite's buttons.
 */
public interface IDelayDebugEventListener extends SelectionListener {

	void delayDebugValuesUpdated();
}
