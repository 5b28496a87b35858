/*
 * Reads COBOL source line by line and builds a tree of program, function, section and paragraph
 * entry points under a phantom root node, each with a first and last line. parse resets all state,
 * reads lines through CobolLineUtils and keeps only lines with a blank indicator that start in
 * Area A. createEntryPoint sorts each of those lines into a kind of entry point, and a
 * procedure-division flag decides whether sections and paragraphs are recognised at all. An END
 * PROGRAM or END FUNCTION line closes the enclosing program node. When executable lines are
 * supplied, first lines move up to the next executable line and last lines move down, and entry
 * points left empty are removed.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.cobol;

import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ICCLanguageEntryPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ICCLanguageParser;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.cobol.CobolLineUtils.CobolLine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NavigableSet;
import java.util.TreeSet;

/**
 * Parser for COBOL source
 * 
 * Should the parse receive a list of executable lines the parser
 * moves the entry points onto valid line numbers.
 *
 */
public class CobolEntryPointParser implements ICCLanguageParser {

	/**
	 * Cached flat array of entry points; it is set to null on each parse and whenever
	 * updateLastLines removes a node, so the next getEntryPoints call rebuilds it.
	 */
	private ICCLanguageEntryPoint[] fQualified = null;
	/**
	 * Holds only the phantom root at index 0, which getEntryPoints and getRoot both read, so
	 * either call before any parse fails on the empty list.
	 */
	private List<ICCLanguageEntryPoint> fScopeTree = new ArrayList<ICCLanguageEntryPoint>();
	private ArrayList<ParagraphEntryPoint> fParagraphs = new ArrayList<ParagraphEntryPoint>();
	private ArrayList<SectionEntryPoint> fSections = new ArrayList<SectionEntryPoint>();

	private static final String END_PROGRAM = "(?i)END\\s+PROGRAM\\s+\\S+.*"; //$NON-NLS-1$
	private static final String END_FUNCTION = "(?i)END\\s+FUNCTION\\s+\\S+.*"; //$NON-NLS-1$
	private static final String PROCEDURE_DIVISION = "(?i)PROCEDURE\\s+DIVISION.*"; //$NON-NLS-1$
	private static final String OTHER_DIVISION = "(?i)\\S+\\s+DIVISION.*"; //$NON-NLS-1$
	private static final String PROGRAM_ID = "(?i)PROGRAM-ID.*"; //$NON-NLS-1$
	private static final String FUNCTION_ID = "(?i)FUNCTION-ID.*"; //$NON-NLS-1$
	private static final String SECTION = "\\S+\\s+(?i)SECTION.*"; //$NON-NLS-1$
	private static final String PARAGRAPH = "\\S.*"; //$NON-NLS-1$

	private static final Integer[] EMPTYLINES = new Integer[0];

	public CobolEntryPointParser() {
	}

	@Override
	public boolean isExclusive() {
		return true;
	}

	@Override
	public String getQualifier() {
		return ".";
	}
	
	@Override
	public boolean parse(InputStream inputStream, String encoding, Integer[] executableLines) throws IOException {
		// A startIndex of 0 and an endIndex of -1 make getLine leave each line uncut.
		return parse(inputStream, encoding, executableLines, 0, -1);
	}

	protected boolean inProcedureDivision() {
		return false;
	}
	
	@Override
	public boolean parse(InputStream inputStream, String encoding) throws IOException {
		return parse(inputStream, encoding, EMPTYLINES);
	}

	@Override
	public boolean parse(InputStream inputStream, String encoding, Integer[] executableLines,
		int startIndex, int endIndex) throws IOException {

		// Clearing everything here lets one parser instance be reused for several sources.
		fQualified = null;
		fParagraphs.clear();
		fSections.clear();
		fScopeTree.clear();

		NavigableSet<Integer> validLines = null;
		// A null or empty array leaves validLines null, which turns off all line snapping below.
		if (executableLines != null && executableLines.length > 0) {
			validLines = new TreeSet<Integer>(Arrays.asList(executableLines));
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, encoding));

		// initial state comes from inProcedureDivision(), which subclasses may override
		boolean inProcedureDivision = inProcedureDivision();
		// Counts physical lines, and is bumped even when getLine returns null, so blank and short
		// lines still use up a line number.
		int line = 0;
		
		// begin tree with phantom level 0
		ICCLanguageEntryPoint currentNode = new ProgramIDRoot();
		fScopeTree.add(0, currentNode);
		while (hasMoreInput(reader)) {
			line += 1;
			CobolLine cobolLine = CobolLineUtils.getLine(reader, startIndex, endIndex);
			if (cobolLine == null) {
				continue;
			}
			// Skips comment and continuation lines and anything that begins in Area B.
			if (!cobolLine.isIndicatorBlank() || !cobolLine.isAreaA()) {
				continue;
			}
			ICCLanguageEntryPoint entryNode = createEntryPoint(reader, cobolLine, line,
				inProcedureDivision, validLines, startIndex, endIndex);
			if (entryNode == null) {
				continue;
			}
			// A PROGRAM-ID whose name sits on the next line makes the reader consume two lines, so
			// the counter is advanced to keep later line numbers aligned.
			line += ((CCCobolEntryPoint)entryNode).getAdditionalLines();
			// The division marker is never added to the tree; it only switches on section and
			// paragraph detection.
			if (entryNode instanceof ProcedureDivision) {
				inProcedureDivision = true;
				continue;
			}
			// A new program turns detection off until its own PROCEDURE DIVISION line appears.
			if (entryNode instanceof ProgramID) {
				inProcedureDivision = false;
			} else if (entryNode instanceof EndProgram) {
				// set currentNode to the enclosing ProgramID node
				for (; !(currentNode instanceof ProgramID) ; currentNode = currentNode.getParent());
				currentNode.setLastLine(line);
				// set currentNode as parent to clear entry point
				currentNode = currentNode.getParent();
				continue;
			}
			if (entryNode instanceof ParagraphEntryPoint) {
				fParagraphs.add((ParagraphEntryPoint) entryNode);
			} else if (entryNode instanceof SectionEntryPoint) {
				fSections.add((SectionEntryPoint) entryNode);
			}
			// The new node becomes currentNode, so the next entry point is passed to its addChild.
			currentNode.addChild(entryNode);
			currentNode = entryNode;
		}
		// The root ends at the last physical line read.
		fScopeTree.get(0).setLastLine(line);
		if (validLines != null) {
			updateLastLines(validLines);
		}
		return true;
	}

	@Override
	public ICCLanguageEntryPoint[] getEntryPoints() {
		if (fQualified == null) {
			List<ICCLanguageEntryPoint> nodes = new ArrayList<ICCLanguageEntryPoint>();
			// getEntryPoints asks the root for its children with true, while getRoot passes false.
			nodes.addAll(fScopeTree.get(0).getChildren(true));
			fQualified = nodes.toArray(new CCLanguageEntryPoint[nodes.size()]);
		}
		// A copy is returned so callers cannot overwrite slots in the cached array.
		return Arrays.copyOf(fQualified, fQualified.length);
	}

	@Override
	public ICCLanguageEntryPoint[] getRoot() {
		List<ICCLanguageEntryPoint> roots = fScopeTree.get(0).getChildren(false);
		return roots.toArray(new ICCLanguageEntryPoint[roots.size()]);
	}

	private CCCobolEntryPoint createEntryPoint(
		BufferedReader reader,
		CobolLine cobolLine,
		int line,
		boolean inProcedure,
		NavigableSet<Integer> validLines,
		int startIndex,
		int endIndex) throws IOException {
		CCCobolEntryPoint ep;
		String statement = cobolLine.getContent();
		if (statement.matches(PROGRAM_ID) || statement.matches(FUNCTION_ID)) {
			String pgmID = "!NULL!";
			int additionalLines = 0;
			String[] tokens = cobolLine.getTokens();
			// With the name on the same line, "PROGRAM-ID. PAYROLL." becomes tokens [PROGRAM-ID,
			// PAYROLL]; a lone token means the name is the first token of the next line, and the
			// name stays "!NULL!" if that line is null or has no tokens.
			if (tokens.length == 1) {
				CobolLine nextCOBOLLine = CobolLineUtils.getLine(reader, startIndex, endIndex);
				if (nextCOBOLLine != null && nextCOBOLLine.getTokens().length > 0) {
					pgmID = nextCOBOLLine.getTokens()[0];
				}
				additionalLines += 1; // we've advanced a line in the file
			} else {
				pgmID = tokens[1];
			}
			if (statement.matches(FUNCTION_ID)) {
				ep = new UserDefinedFunction(pgmID, getValidFirstLine(line, validLines));
			} else {
				ep = new ProgramID(pgmID, getValidFirstLine(line, validLines));
			}
			ep.setAdditionalLines(additionalLines);
			return ep;
		}
		// This test must come before OTHER_DIVISION, which would also match a PROCEDURE DIVISION
		// line.
		if (statement.matches(PROCEDURE_DIVISION)) {
			return new ProcedureDivision(line);
		}
		if (statement.matches(OTHER_DIVISION)) {
			return null; // ignore
		}
		if (inProcedure) {
			// The SECTION and END checks come before PARAGRAPH, because PARAGRAPH matches any
			// non-blank content.
			if (statement.matches(SECTION)) {
				return new SectionEntryPoint(cobolLine.getTokens()[0],
					getValidFirstLine(line, validLines));
			} else if (statement.matches(END_PROGRAM) || statement.matches(END_FUNCTION)) {
				return new EndProgram(line);
			} else if (statement.matches(PARAGRAPH)) {
				return new ParagraphEntryPoint(cobolLine.getTokens()[0],
					getValidFirstLine(line, validLines));
			}
		}
		return null;  // not a legit entry point
	}

	private static boolean hasMoreInput(BufferedReader reader) throws IOException {
		// Peeks at one character and rewinds, because getLine returns null both at end of input
		// and for skipped lines.
		reader.mark(1);
		int c = reader.read();
		reader.reset();
		return c != -1;
	}

	private int getValidFirstLine(int requestedFirstLine, NavigableSet<Integer> validLines) {
		if (validLines == null) {
			return requestedFirstLine;
		}
		Integer adjustedLine = validLines.ceiling(requestedFirstLine);
		return adjustedLine == null ? 0 : adjustedLine;
	}
	public boolean hasSections() {
		return !fSections.isEmpty();
	}

	public boolean hasParagraphs() {
		return !fParagraphs.isEmpty();
	}

	public ParagraphEntryPoint[] getParagraphs() {
		return fParagraphs.toArray(new ParagraphEntryPoint[fParagraphs.size()]);
	}

	public SectionEntryPoint[] getSections() {
		return fSections.toArray(new SectionEntryPoint[fSections.size()]);
	}
	
	private void updateLastLines(NavigableSet<Integer> validLines) {
		// move each last line down to the nearest valid line and remove
		// entry points whose last line ends up before their first line.
		for (ICCLanguageEntryPoint entryPoint : getEntryPoints()) {
			Integer lastLine = entryPoint.getLastLine();
			if (validLines != null) {
				// Takes the largest executable line at or before the last line: with {3, 7, 12}, a
				// last line of 10 becomes 7, so an entry starting at 12 is removed. A last line
				// below 3 falls back to the first valid line.
				lastLine = validLines.floor(lastLine);
			}
			if (lastLine == null) {
				lastLine = validLines.first();
			} else if (lastLine < entryPoint.getLine()) {
				// Removal is safe inside the loop because getEntryPoints returned a copy.
				entryPoint.getParent().removeChild(entryPoint);
				fQualified = null;
				continue;
			}
			entryPoint.setLastLine(lastLine);
		}
	}

}
