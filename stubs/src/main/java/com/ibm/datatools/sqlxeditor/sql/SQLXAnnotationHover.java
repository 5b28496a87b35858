// Stand-in for the data tools' SQL editor annotation hover (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.sqlxeditor.sql;

import java.util.Iterator;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.IEditorPart;

/**
 * Ruler hover of the SQL editor: the texts of the annotations on the hovered line, one a line.
 */
public class SQLXAnnotationHover implements IAnnotationHover {

	private final IEditorPart editor;

	public SQLXAnnotationHover(IEditorPart editor) {
		this.editor = editor;
	}

	protected IEditorPart getEditor() {
		return editor;
	}

	public String getHoverInfo(ISourceViewer sourceViewer, int lineNumber) {
		IAnnotationModel model = sourceViewer == null ? null : sourceViewer.getAnnotationModel();
		IDocument doc = sourceViewer == null ? null : sourceViewer.getDocument();
		if (model == null || doc == null)
			return null;
		StringBuilder text = new StringBuilder();
		for (Iterator<Annotation> it = model.getAnnotationIterator(); it.hasNext();) {
			Annotation a = it.next();
			Position p = model.getPosition(a);
			try {
				if (p != null && a.getText() != null && doc.getLineOfOffset(p.getOffset()) == lineNumber) {
					if (text.length() > 0)
						text.append('\n');
					text.append(a.getText());
				}
			} catch (BadLocationException e) {
				// the annotation lies outside the document
			}
		}
		return text.length() == 0 ? null : text.toString();
	}
}
