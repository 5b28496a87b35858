package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ruler;

import java.util.Collections;
import java.util.Iterator;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelListener;
import org.eclipse.jface.text.source.LineNumberRulerColumn;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.eclipse.ui.texteditor.rulers.AbstractContributedRulerColumn;
import org.eclipse.ui.texteditor.rulers.RulerColumnPreferenceAdapter;
import org.eclipse.ui.texteditor.rulers.RulerColumnRegistry;

/**
 * The column of an editor's ruler that shows the text of each coverage annotation on the annotation's first line.
 * Show Coverage Text in Ruler shows and hides it.
 */
public class CCRulerTextColumn extends AbstractContributedRulerColumn {
	public static final String ID = "com.ibm.debug.pdt.codecoverage.ui.column.rulerText"; //$NON-NLS-1$

	private IAnnotationModel fModel;
	private CompositeRuler fRuler;
	private final LineNumberRulerColumn fColumn = new LineNumberRulerColumn() {
		@Override
		protected String createDisplayString(int line) {
			return getText(line);
		}

		@Override
		protected int computeNumberOfDigits() {
			int length = 1;
			for (Iterator<Annotation> i = annotations(); i.hasNext();) {
				Annotation annotation = i.next();
				Position position = fModel.getPosition(annotation);
				try {
					if (isShown(annotation) && position != null)
						length = Math.max(length, getText(
								fRuler.getTextViewer().getDocument().getLineOfOffset(position.getOffset())).length());
				} catch (BadLocationException e) {
					// an annotation out of the document has no line
				}
			}
			return length;
		}

		@Override
		public void redraw() {
			// the annotations come after the column; their text may widen it
			if (getControl() != null && !getControl().isDisposed() && updateNumberOfDigits()) {
				computeIndentations();
				layout(true);
			}
			super.redraw();
		}
	};
	private final IAnnotationModelListener fListener = model -> fColumn.redraw();

	/** Shows or hides the ruler column of this id in the text editors. */
	public static void setShown(String id, boolean shown) {
		new RulerColumnPreferenceAdapter(EditorsUI.getPreferenceStore(), AbstractTextEditor.PREFERENCE_RULER_CONTRIBUTIONS)
				.setEnabled(RulerColumnRegistry.getDefault().getColumnDescriptor(id), shown);
	}

	/** Whether this column shows the text of the annotation. */
	protected boolean isShown(Annotation annotation) {
		return annotation instanceof CumulativeAnnotation;
	}

	/** The text of the shown annotations that begin on the line (counted from 0). */
	String getText(int line) {
		StringBuilder text = new StringBuilder();
		for (Iterator<Annotation> i = annotations(); i.hasNext();) {
			Annotation annotation = i.next();
			Position position = fModel.getPosition(annotation);
			try {
				if (isShown(annotation) && position != null
						&& fRuler.getTextViewer().getDocument().getLineOfOffset(position.getOffset()) == line)
					text.append(text.length() == 0 ? "" : " ").append(annotation.getText()); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (BadLocationException e) {
				// an annotation out of the document has no line
			}
		}
		return text.toString();
	}

	private Iterator<Annotation> annotations() {
		return fModel == null ? Collections.emptyIterator() : fModel.getAnnotationIterator();
	}

	@Override
	public Control createControl(CompositeRuler parentRuler, Composite parentControl) {
		fRuler = parentRuler;
		return fColumn.createControl(parentRuler, parentControl);
	}

	@Override
	public Control getControl() {
		return fColumn.getControl();
	}

	@Override
	public int getWidth() {
		return fColumn.getWidth();
	}

	@Override
	public void redraw() {
		fColumn.redraw();
	}

	@Override
	public void setModel(IAnnotationModel model) {
		if (fModel != null)
			fModel.removeAnnotationModelListener(fListener);
		fModel = model;
		if (model != null)
			model.addAnnotationModelListener(fListener);
		fColumn.setModel(model);
	}

	@Override
	public void setFont(Font font) {
		fColumn.setFont(font);
	}

	@Override
	public void columnRemoved() {
		setModel(null);
	}
}
