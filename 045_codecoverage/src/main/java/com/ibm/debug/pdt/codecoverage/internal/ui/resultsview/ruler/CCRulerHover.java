/*
 * Supplies hover content for the coverage ruler. For a hovered line it finds the
 * CumulativeAnnotation at that line's offset and length through RulerAnnotationUtilities, widens
 * the hover to the run of lines that annotation allows, and hands the annotation together with
 * that line range to a HoverInformationControl. getHoverLineRange and the line-range getHoverInfo
 * work as a pair: the range the first returns is what the second receives. The plain per-line
 * getHoverInfo returns an empty string. Two lazily built creators both make
 * HoverInformationControl, a non-resizable one for hovering and a resizable one for the presenter.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ruler;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.RulerAnnotationUtilities;

import org.eclipse.jface.text.AbstractReusableInformationControlCreator;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.information.IInformationProviderExtension2;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.IAnnotationHoverExtension;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.ILineRange;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.LineRange;
import org.eclipse.swt.widgets.Shell;

public class CCRulerHover implements
		IAnnotationHover, IAnnotationHoverExtension,
		IInformationProviderExtension2 {
	private IInformationControlCreator fInformationControlCreator;
	private IInformationControlCreator fInformationPresenterControlCreator;

	@Override
	public String getHoverInfo(ISourceViewer sourceViewer, int lineNumber) {
		// Returns no text; the hover control reads the annotation-and-range array from the
		// overload below instead.
		return ""; //$NON-NLS-1$
	}

	@Override
	public IInformationControlCreator getHoverControlCreator() {
		// Built once and reused for every hover; false makes the control non-resizable.
		if (fInformationControlCreator == null) {
			fInformationControlCreator = new AbstractReusableInformationControlCreator() {
				@Override
				protected IInformationControl doCreateInformationControl(
						Shell parent) {
					return new HoverInformationControl(parent, false);
				}
			};
		}
		return fInformationControlCreator;
	}

	@Override
	public boolean canHandleMouseCursor() {
		// The hover does not take over the mouse cursor.
		return false;
	}

	@Override
	public Object getHoverInfo(ISourceViewer sourceViewer,
			ILineRange lineRange, int visibleNumberOfLines) {
		IAnnotationModel model = sourceViewer.getAnnotationModel();
		// Only the first line of the range is used to find the annotation.
		CumulativeAnnotation a = RulerAnnotationUtilities.getCumulativeAnnotation(
				model,
				RulerAnnotationUtilities.getOffsetOfLine(sourceViewer,
						lineRange.getStartLine()),
				RulerAnnotationUtilities.getLengthOfLine(sourceViewer,
						lineRange.getStartLine()));
		StringBuilder sb = new StringBuilder();
		if (a != null) {
			// The order, annotation first and range second, matches the ANNOTATION and LINERANGE
			// indexes that HoverInformationControl reads.
			return new Object[] { a, lineRange };
		}
		// With no annotation an empty string is returned, because nothing is ever appended to sb.
		return sb.toString();
	}

	@Override
	public ILineRange getHoverLineRange(ISourceViewer sourceViewer,
			int lineNumber) {
		IAnnotationModel model = sourceViewer.getAnnotationModel();
		CumulativeAnnotation annotation = RulerAnnotationUtilities.getCumulativeAnnotation(
				model,
				RulerAnnotationUtilities.getOffsetOfLine(sourceViewer, lineNumber),
				RulerAnnotationUtilities.getLengthOfLine(sourceViewer, lineNumber));
		if (annotation != null) {
			// The lines of the annotation's position bound the walk below. If the offset
			// conversion fails, both bounds stay at the hovered line.
			Position p = model.getPosition(annotation);
			int endLine = lineNumber;
			int startLine = lineNumber;
			IDocument document = sourceViewer.getDocument();

			try {
				startLine = document.getLineOfOffset(p.getOffset());
				// Offset + length - 1 is the last character, so a position that ends at a line
				// break stays on its own line. For example, offset 100 with length 20 ends at
				// character 119.
				endLine = document.getLineOfOffset(p.getOffset() + p.getLength() - 1);
			} catch (BadLocationException e) {
				ResultsViewPlugin.log(e);
			}

			startLine = annotation.getStartLine(lineNumber + 1, startLine + 1) - 1;
			endLine = annotation.getEndLine(lineNumber + 1, endLine + 1) - 1;

			// The count is inclusive: start 7 and end 9 give 3 lines.
			return new LineRange(startLine, (endLine - startLine) + 1);
		}
		// Lines with no cumulative annotation get no hover range.
		return null;
	}

	@Override
	public IInformationControlCreator getInformationPresenterControlCreator() {
		if (fInformationPresenterControlCreator == null) {
			fInformationPresenterControlCreator = new AbstractReusableInformationControlCreator() {
				@Override
				protected IInformationControl doCreateInformationControl(
						Shell parent) {
					// true makes the presenter control resizable, unlike the hover control.
					return new HoverInformationControl(parent, true);
				}
			};
		}
		return fInformationPresenterControlCreator;
	}
}
