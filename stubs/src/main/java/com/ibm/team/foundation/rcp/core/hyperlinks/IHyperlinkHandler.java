// Stand-in for the team client's hyperlink API (outside product, not on any registry): only the members this program calls.
package com.ibm.team.foundation.rcp.core.hyperlinks;

import java.net.URI;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/** Opens the hyperlinks of one kind. */
public interface IHyperlinkHandler {
	boolean canOpen(URI uri);

	IStatus open(URI uri, ContextProvider provider, IProgressMonitor monitor);
}
