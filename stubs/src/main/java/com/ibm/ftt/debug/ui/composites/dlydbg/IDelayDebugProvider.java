// Stand-in for the z/OS tools' IDelayDebugProvider (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites.dlydbg;

import com.ibm.ftt.debug.ui.composites.IConnectionProvider;

/**
 * A launch tab holding the delay debug settings of a launch.
 */
public interface IDelayDebugProvider {

	/** Sets where the tab takes its z/OS connection from. */
	void setConnectionProvider(IConnectionProvider provider);

	/** Lets the listener be told of changes of the delay debug settings. */
	void addDelayDebugListener(IDelayDebugEventListener listener);

	/** @return whether delay debug is chosen */
	boolean isDelayDebugSelected();
}
