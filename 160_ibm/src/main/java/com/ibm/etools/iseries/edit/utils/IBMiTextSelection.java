package com.ibm.etools.iseries.edit.utils;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;

/**
 * The text selection of an LPEX view as a document selection: the editor's selection when the
 * view shows in an editor, else the view's cursor (a selection of no characters).
 */
public class IBMiTextSelection extends TextSelection
{
	public IBMiTextSelection(LpexTextEditor editor, LpexView view)
	{
		this(documentOf(editor, view), selectionOf(editor, view));
	}

	private IBMiTextSelection(IDocument document, int[] range)
	{
		super(document, range[0], range[1]);
	}

	/** The offset in the document of the selection's first character (of the cursor when none is selected). */
	public int getStart()
	{
		return getOffset();
	}

	private static IDocument documentOf(LpexTextEditor editor, LpexView view)
	{
		if (editor != null && editor.getDocumentProvider() != null)
		{
			IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
			if (document != null)
				return document;
		}
		return new Document(view == null || view.text() == null ? "" : view.text()); //$NON-NLS-1$
	}

	private static int[] selectionOf(LpexTextEditor editor, LpexView view)
	{
		if (editor != null && editor.getSelectionProvider() != null)
		{
			ISelection selection = editor.getSelectionProvider().getSelection();
			if (selection instanceof ITextSelection && ((ITextSelection)selection).getOffset() >= 0)
				return new int[] { ((ITextSelection)selection).getOffset(), ((ITextSelection)selection).getLength() };
		}
		if (view == null)
			return new int[] { 0, 0 };
		// the cursor: the lengths of the elements before it, with their line ends, and its position
		// after the sequence numbers
		LpexDocumentLocation location = view.documentLocation();
		String text = view.text() == null ? "" : view.text(); //$NON-NLS-1$
		int offset = 0;
		for (int element = 1; element < location.element && offset < text.length(); element++)
		{
			int end = text.indexOf('\n', offset);
			offset = (end < 0) ? text.length() : end + 1;
		}
		int column = com.ibm.etools.iseries.edit.ISeriesEditorUtilities.calculateSeqNbrDelta(view) + Math.max(0, location.position - 1);
		return new int[] { Math.min(text.length(), offset + column), 0 };
	}
}
