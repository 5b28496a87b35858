/*
 * Renders the coverage ruler hover as one label inside a one-column composite, filled from the
 * annotation-and-line-range array that CCRulerHover returns. setInput builds a title from the
 * coverage state and the range's 1-based line numbers, then adds one line for each parsed
 * include-file detail, then fits the shell size to the content. hasContents reports whether the
 * last input produced a title, so input without a cumulative annotation, a line range or a file
 * leaves the hover empty.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ruler;

import com.ibm.debug.pdt.codecoverage.core.results.CCLabelUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.text.AbstractInformationControl;
import org.eclipse.jface.text.IInformationControlExtension2;
import org.eclipse.jface.text.source.ILineRange;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The hover information control for combined results coverage ruler.
 */
public class HoverInformationControl extends AbstractInformationControl implements IInformationControlExtension2 {
	/**
	 * Indexes into the input array, as CCRulerHover builds it: the annotation first, the line
	 * range second.
	 */
	private final static int ANNOTATION = 0;
	private final static int LINERANGE = 1;

	private Composite fTableComposite;
	private Label fTitleLabel;
	private boolean fHasContents = false;

	public HoverInformationControl(Shell parentShell, boolean isResizable) {
		super(parentShell, isResizable);
		// create() builds the content, so the label exists before any setInput call.
		create();
	}

	@Override
	public boolean hasContents() {
		return fHasContents;
	}

	@Override
	protected void createContent(Composite parent) {
		fTableComposite = new Composite(parent, SWT.NONE);
		fTableComposite.setBackground(parent.getBackground());
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(fTableComposite);

		fTitleLabel = new Label(fTableComposite, 65);
		fTitleLabel.setBackground(parent.getBackground());
		// Placeholder text until setInput replaces it.
		String titleText = NLS.bind(Labels.LINE_COVERED_MESSAGE2, 0);
		fTitleLabel.setText(titleText);
	}

	@Override
	public void setInput(Object input) {

		// Cleared first so that input failing the checks below reports no contents.
		fHasContents = false;
		if (input instanceof Object[]) {
			ILineRange lineRange = null;
			Object[] inputList = (Object[]) input;
			CumulativeAnnotation annotation = null;
			if (inputList[ANNOTATION] instanceof CumulativeAnnotation) {
				annotation = (CumulativeAnnotation) inputList[ANNOTATION];
			} else {
				// Input whose first element is not an annotation returns here, before any
				// resizing.
				return;
			}
			if (inputList[LINERANGE] instanceof ILineRange && annotation.getFile() != null) {
				lineRange = (ILineRange) inputList[LINERANGE];

				StringBuilder titleText = new StringBuilder();
				boolean covered = annotation.isCovered(lineRange.getStartLine());
				if (lineRange.getNumberOfLines() == 1) {
					titleText.append(NLS.bind(covered ? Labels.LINE_COVERED_MESSAGE2 : Labels.LINE_MISSED_MESSAGE,
							(lineRange.getStartLine() + 1)));
				} else {
					titleText.append(NLS.bind(covered ? Labels.LINES_COVERED_MESSAGE2 : Labels.LINES_MISSED_MESSAGE, (lineRange.getStartLine() + 1),
							(lineRange.getStartLine() + lineRange.getNumberOfLines())));
				}
				//
				// Only include IncludeFileDetails.
				//
				for (String details : annotation.getIncludeFileDetails())
				{
					// Each detail string is a comma-separated run of groups, and each group is a
					// count followed by that many values. For example, "2,a,b,1,c" gives labels
					// built from [b, a] and [c].
					StringTokenizer st = new StringTokenizer(details, ",");
					int numOfParameters = 0;
					ArrayList<String> labelParms = new ArrayList<String>();
					while (st.hasMoreTokens())
					{
						labelParms.clear();
						try
						{
							numOfParameters = Integer.parseInt(st.nextToken());
						}
						catch (Exception e)
						{
							// A token that is not a number is dropped, and the next token is read
							// as a count.
							continue;
						}
						for (int x = 0; x < numOfParameters; x++)
						{
							labelParms.add(st.nextToken());
						}	
						titleText.append("\n"); //$NON-NLS-1$
						// Rotating left by one moves the first value to the end before the values
						// fill the label's parameters.
						Collections.rotate(labelParms, -1);
						titleText.append(CCLabelUtilities.getLabel("includeFileDetails", labelParms.toArray(new String[labelParms.size()])));
					}
				}
				fTitleLabel.setText(titleText.toString());

				// Lays out again so the label takes the size of its new text.
				fTitleLabel.getParent().layout(true);
				fHasContents = true;
			}

			fTableComposite.layout(true);
			// The size is computed after layout so the constraints match the new text. This step
			// runs for any array input that passed the annotation check, even when no title was
			// set.
			Point size = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
			setSizeConstraints(size.x, size.y);
		}
	}
}
