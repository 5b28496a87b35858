package com.ibm.debug.pdt.tatt.internal.ui.annotations;

import com.ibm.debug.pdt.tatt.internal.ui.TattUIPlugin;

import java.util.Iterator;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension2;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Static helpers for finding an editor's document, annotation model, line offsets and line
 * lengths, and its cumulative annotation.
 */
public class TattAnnotationUtilities
{
    /**
     * Returns the annotation model associated with the given text editor.
     *
     * @param editor the editor
     * @return the editor's annotation model
     */
    public static IAnnotationModel getAnnotationModel(ITextEditor editor)
    {

        if (editor == null)
        {
            return null;
        }

        IDocumentProvider provider = editor.getDocumentProvider();

        // A null editor yields null. A non-null editor must have a document provider.
        return provider.getAnnotationModel(editor.getEditorInput());
    }

    /**
     * Returns the first TattCumulativeAnnotation found, or null if there is none or the model is
     * null. Passing -1 for offset or length searches the whole model.
     */
    public static TattCumulativeAnnotation getCumulativeAnnotation(IAnnotationModel model, int offset, int length)
    {

        if (model == null)
        {
            return null;
        }

        Iterator<?> iterator = null;
        Annotation annotation = null;

        boolean isIteratorHaveOffset;
        isIteratorHaveOffset = (model instanceof IAnnotationModelExtension2);

        // Optimize when the caller gave a region, and the model supports AnnotationModelExtension2
        if (isIteratorHaveOffset && (offset > -1) && (length > -1))
        {
            // Both flags are true, so annotations that start before the region or end after it are
            // included as long as they overlap it.
            iterator = ((IAnnotationModelExtension2) model).getAnnotationIterator(offset, length, true, true);
        }
        else
        {
            // Iterate over all annotations
            iterator = model.getAnnotationIterator();
        }

        while (iterator.hasNext())
        {
            annotation = (Annotation) iterator.next();

            if (annotation instanceof TattCumulativeAnnotation)
            {

                // The manual range check applies only when the model lacks the extension and a
                // real offset was given. An extension model skips it even if the full iterator was
                // used because length was -1.
                if (!(isIteratorHaveOffset || (offset == -1)))
                {
                    Position position = model.getPosition(annotation);
                    if (!isAnnotationInRange(position, offset, length))
                    {
                        continue;
                    }
                }
                return (TattCumulativeAnnotation) annotation;
            }
        }

        return null;
    }

    public static IDocument getDocument(ITextEditor editor)
    {
        // Unlike getAnnotationModel, this does not accept a null editor.
        IEditorInput editorInput = editor.getEditorInput();
        return editor.getDocumentProvider().getDocument(editorInput);
    }

    /**
     * @return the length of the given document line. Lines are indexed from 0. Return -1
     * if the line number does not represent a valid line.
     */
    private static int getLengthOfLine(IDocument document, int lineNumber)
    {

        // Negative line numbers return -1 without querying the document.
        if (lineNumber > -1)
        {
            try
            {
                return document.getLineLength(lineNumber);
            }
            catch (BadLocationException e)
            {
                // invalid line, fall through
            }
        }
        return -1;
    }

    public static int getLengthOfLine(ISourceViewer sourceViewer, int lineNumber)
    {
        IDocument document = sourceViewer.getDocument();
        return getLengthOfLine(document, lineNumber);
    }

    public static int getLengthOfLine(ITextEditor editor, int lineNumber)
    {
        IDocument document = getDocument(editor);
        return getLengthOfLine(document, lineNumber);
    }

    private static int getOffsetOfLine(IDocument document, int lineNumber)
    {
        if (lineNumber > -1)
        {
            try
            {
                return document.getLineOffset(lineNumber);
            }
            catch (BadLocationException e)
            {
                // invalid line, fall through
            }
        }
        return -1;
    }

    public static int getOffsetOfLine(ISourceViewer sourceViewer, int lineNumber)
    {
        IDocument document = sourceViewer.getDocument();
        return getOffsetOfLine(document, lineNumber);
    }

    /**
     * @return the offset of the given line in the given document. Lines are indexed from 0. Return -1
     * if the line number does not represent a valid line.
     */
    public static int getOffsetOfLine(ITextEditor editor, int line)
    {
        if (line > -1)
        {
            IDocument doc = getDocument(editor);
            try
            {
                return doc.getLineOffset(line);
            }
            catch (BadLocationException e)
            {
                // Unlike the document-based variant, an invalid line here is logged before -1 is
                // returned.
                TattUIPlugin.log(e);
            }
        }
        return -1;
    }

    /**
     * Returns whether the given position lies in the range starting at
     * offset with the given length.
     */
    private static boolean isAnnotationInRange(Position position, int offset, int length)
    {
        // Accepts a start inside offset to offset + length, or a start before offset when the
        // position extends to offset. Example: with offset 10 and length 5, starts from 10 to 15
        // are accepted, as is a position starting at 2 with length 8 or more.
        if (((position.getOffset() >= offset) && (position.getOffset() <= (offset + length)))
            || ((position.getOffset() < offset) && ((position.getOffset() + position.getLength()) >= offset)))
        {
            return true;
        }
        return false;
    }
}
