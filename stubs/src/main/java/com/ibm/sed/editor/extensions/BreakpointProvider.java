// Stand-in for the structured source editor's breakpoint provider interface (com.ibm.sed.editor.extensions): only the members this program calls.
package com.ibm.sed.editor.extensions;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** Adds breakpoints for the structured editor on the line of a document (lineNumber is one-based). */
public interface BreakpointProvider {
	boolean canAddBreakpoint(Document document, IDocument iDocument, IEditorInput editorInput, Node node, int lineNumber, int format_type);

	void addBreakpoint(Document document, IDocument iDocument, IEditorInput editorInput, Node node, int lineNumber, int format_type) throws CoreException;

	void setSourceEditingTextTools(SourceEditingTextTools tools);

	IResource getResource(IStorageEditorInput input);
}
