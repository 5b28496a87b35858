// Stand-in for the Web Tools source editing framework's IBreakpointProvider (outside code, not on any registry): only the members this program calls.
package org.eclipse.wst.sse.ui.internal.provisional.extensions.breakpoint;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;
import org.eclipse.wst.sse.ui.internal.provisional.extensions.ISourceEditingTextTools;

/** Adds breakpoints for a source editor of a given content type. */
public interface IBreakpointProvider {
	/** Adds a breakpoint at the given line of the document. */
	IStatus addBreakpoint(IDocument document, IEditorInput input, int lineNumber, int offset) throws CoreException;

	/** Returns the resource breakpoints of the input are set on. */
	IResource getResource(IEditorInput input);

	/** Gives the provider the editor's source editing tools. */
	void setSourceEditingTextTools(ISourceEditingTextTools tool);
}
