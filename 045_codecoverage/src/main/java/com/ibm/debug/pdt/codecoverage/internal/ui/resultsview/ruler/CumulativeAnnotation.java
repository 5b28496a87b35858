/*
 * A ruler annotation that marks source lines fStartLine to fEndLine as covered or not covered. Its
 * message is chosen by that state and by whether the range is a single line. It keeps the ICCFile
 * so that getStartLine and getEndLine can walk the file's executable lines outward from a given
 * line up to a bound; CCRulerHover uses these walks to size the hover range. Include-file detail
 * strings for the lines in the range are gathered into a set that the hover appends to its text.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ruler;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.text.source.Annotation;
import org.eclipse.osgi.util.NLS;

public class CumulativeAnnotation extends Annotation {
	private static final String COVERED_TYPE = "com.ibm.debug.pdt.tatt.ui.cumulative.covered"; //$NON-NLS-1$
	private static final String NOT_COVERED_TYPE = "com.ibm.debug.pdt.tatt.ui.cumulative.notcovered"; //$NON-NLS-1$
	private boolean fCovered;
	private ICCFile fFile;
	private int fStartLine;
	private int fEndLine;
	/**
	 * Holds detail strings without duplicates, and the order they were added in is not kept.
	 */
	private Set<String> fIncludeFileDetails;

	public CumulativeAnnotation(boolean covered, ICCTestcase[] tests,
			ICCFile file, int startLine, int endLine, Map<Integer, String> includeFileDetails) {
		// The type string selects the covered or not-covered look. The annotation is not
		// persistent; its text, which the ruler's coverage text column shows, tells its lines' state.
		super(covered ? COVERED_TYPE : NOT_COVERED_TYPE, false, NLS.bind(startLine == endLine
				? (covered ? Labels.LINE_COVERED_MESSAGE2 : Labels.LINE_MISSED_MESSAGE)
				: (covered ? Labels.LINES_COVERED_MESSAGE2 : Labels.LINES_MISSED_MESSAGE), startLine, endLine));
		this.fCovered = covered;

		this.fFile = file;
		this.fStartLine = startLine;
		this.fEndLine = endLine;

		this.fIncludeFileDetails = new HashSet<String>();
		for (int i = fStartLine; i <= fEndLine; i++) {
			if (includeFileDetails.containsKey(i)) {
				fIncludeFileDetails.add(includeFileDetails.get(i));
			}
		}
	}

	/**
	 * Returns the annotation's single state, whatever line is passed.
	 */
	public boolean isCovered(int line) {
		return fCovered;
	}

	public Integer[] getCoveredLines(ICCFile file) {
		return file.getLines(true);
	}

	public ICCFile getFile() {
		return fFile;
	}

	/**
	 * Walks backward through the executable lines from lineNumber while they stay at or above
	 * minValue, and returns the earliest line reached. binarySearch needs these lines sorted
	 * ascending. For example, with lines {3,5,8,12}, lineNumber 8 and minValue 4, the walk reaches
	 * 5 and stops at 3, so it returns 5. A lineNumber that is not executable is returned
	 * unchanged.
	 */
	public int getStartLine(int lineNumber, int minValue) {
		boolean covered = isCovered(lineNumber);
		Integer[] executableLines = fFile.getLines(false);
		int index = Arrays.binarySearch(executableLines, lineNumber);

		if (index > -1) {
			while (--index > -1 && executableLines[index] >= minValue) {
				boolean newLineCovered = isCovered(executableLines[index]);

				if (newLineCovered != covered)
					break;
			}

			// index + 1 is the last element that passed. If the walk ran past the start, index is
			// -1 and the first executable line is returned.
			return executableLines[index + 1];
		}

		return lineNumber;
	}

	/**
	 * Mirrors getStartLine, walking forward up to maxValue. With lines {3,5,8,12}, lineNumber 5
	 * and maxValue 9, the walk stops at 12 and returns 8.
	 */
	public int getEndLine(int lineNumber, int maxValue) {
		boolean covered = isCovered(lineNumber);
		Integer[] executableLines = fFile.getLines(false);
		int index = Arrays.binarySearch(executableLines, lineNumber);

		if (index > -1) {
			while ((++index < executableLines.length)
					&& (executableLines[index] <= maxValue)) {
				boolean newLineCovered = isCovered(executableLines[index]);

				if (newLineCovered != covered)
					break;
			}

			return executableLines[index - 1];
		}

		return lineNumber;
	}

	public int getStartLine() {
		return fStartLine;
	}
	
	public int getEndLine() {
		return fEndLine;
	}
	
	public Set<String> getIncludeFileDetails() {
		return fIncludeFileDetails;
	}
}
