// Stand-in for the Remote System Explorer's ISystemResourceChangeListener (outside code, not on any registry).
package org.eclipse.rse.core.events;

import org.eclipse.swt.widgets.Shell;

public interface ISystemResourceChangeListener {

	void systemResourceChanged(ISystemResourceChangeEvent event);

	/** The shell to use for any message; none by default. */
	default Shell getShell() {
		return null;
	}
}
