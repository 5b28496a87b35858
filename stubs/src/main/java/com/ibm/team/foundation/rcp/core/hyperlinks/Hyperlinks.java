// Stand-in for the team client's hyperlink API (outside product, not on any registry): only the members this program calls.
package com.ibm.team.foundation.rcp.core.hyperlinks;

import java.net.URI;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;

/** Hands a hyperlink to the first registered handler that can open it. */
public final class Hyperlinks {
	private static final CopyOnWriteArrayList<IHyperlinkHandler> HANDLERS = new CopyOnWriteArrayList<IHyperlinkHandler>();

	private Hyperlinks() {
	}

	public static void addHandler(IHyperlinkHandler handler) {
		HANDLERS.addIfAbsent(handler);
	}

	/** Opens the hyperlink; a null monitor reports to nobody. */
	public static IStatus open(URI uri, ContextProvider provider, IProgressMonitor monitor) {
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		for (IHyperlinkHandler handler : HANDLERS) {
			if (handler.canOpen(uri)) {
				return handler.open(uri, provider, monitor);
			}
		}
		return Status.CANCEL_STATUS;
	}
}
