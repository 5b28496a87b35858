// Stand-in for the structured source editor's IBreakpointProvider (outside product, not on any registry): only the members this program calls.
package com.ibm.sse.editor.extensions.breakpoint;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Sets a breakpoint on a line of a markup (JSP/HTML) document for the editor's ruler.
 */
public interface IBreakpointProvider {

	/**
	 * Adds a breakpoint at the line, where node is the DOM node at that line; returns the outcome.
	 */
	IStatus addBreakpoint(Document doc, IDocument idoc, IEditorInput input, Node node, int lineNumber, int offset) throws CoreException;

	/**
	 * Gives the provider the editor's tools for mapping DOM nodes to text offsets.
	 */
	void setSourceEditingTextTools(SourceEditingTextTools tool);

	/**
	 * The resource the breakpoint marker goes on for the editor input.
	 */
	IResource getResource(IEditorInput input);
}
