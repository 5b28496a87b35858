// Stand-in for the host connection library's PDUtils (outside code, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.component.core.util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class PDUtils {

	/** Wraps an Eclipse progress monitor (null counts as one that is never cancelled). */
	public static IHowIsGoing convertIprogressToIHowIsGoing(IProgressMonitor monitor) {
		final IProgressMonitor m = monitor != null ? monitor : new NullProgressMonitor();
		return new IHowIsGoing() {
			@Override
			public boolean isCanceled() {
				return m.isCanceled();
			}
		};
	}
}
