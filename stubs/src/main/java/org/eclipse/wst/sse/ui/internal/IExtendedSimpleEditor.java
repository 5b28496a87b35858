// Stand-in for the Web Tools source editing framework's IExtendedSimpleEditor (outside code, not on any registry): only the members this program calls.
package org.eclipse.wst.sse.ui.internal;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IEditorPart;

/** A text editor as the editor actions see it. */
public interface IExtendedSimpleEditor {
	/** Returns the offset of the caret in the document. */
	int getCaretPosition();

	/** Returns the document being edited. */
	IDocument getDocument();

	/** Returns the editor part itself. */
	IEditorPart getEditorPart();

	/** Returns the selection as (offset, length). */
	Point getSelectionRange();
}
