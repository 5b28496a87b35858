package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * Builds a tree of programs, sections and paragraphs from fixed-format COBOL source. Line ranges
 * can optionally be snapped to a set of executable lines.
 */
public class CobolEntryPointParser implements ICCLanguageParser {

	// Fixed-format column positions
	private static final int INDICATOR_AREA_INDEX = 6;
	private static final int AREA_A_INDEX = 7;
	private static final int AREA_A_END_INDEX = 10;

	private static final int STATEMENT_END = 72;

	private static final String END_PROGRAM = "(?i)END\\s+PROGRAM\\s+\\S+"; //$NON-NLS-1$
	private static final String PROCEDURE_DIVISION = "(?i)PROCEDURE\\s+DIVISION.*"; //$NON-NLS-1$
	private static final String PROGRAM_ID = "(?i)PROGRAM-ID.*"; //$NON-NLS-1$
	/**
	 * A name followed by SECTION, with an optional number. This is tested before PARAGRAPH.
	 */
	private static final String SECTION = "\\S+\\s+(?i)SECTION" + "|" + "\\S+\\s+(?i)SECTION\\s+\\d"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	/**
	 * Any single token, so two-word headers are not paragraphs.
	 */
	private static final String PARAGRAPH = "\\S+"; //$NON-NLS-1$;

	/**
	 * Cache for getEntryPoints. It is cleared when updateLastLines removes an entry.
	 */
	private CCLanguageEntryPoint[] fQualified = null;

	private List<CCLanguageEntryPoint> fScopeTree = new ArrayList<>();
	private ArrayList<ParagraphEntryPoint> fParagraphs = new ArrayList<>();
	private ArrayList<SectionEntryPoint> fSections = new ArrayList<>();

	private static final Integer[] EMPTYLINES = new Integer[0];

	@Override
	public boolean parse(InputStream inputStream, String encoding) throws IOException {
		return this.parse(inputStream, encoding, EMPTYLINES);
	}

	@Override
	public boolean parse(InputStream inputStream, String encoding, Integer[] executableLines) throws IOException {
		fParagraphs.clear();
		fSections.clear();
		fScopeTree.clear();
		fQualified = null;

		TreeSet<Integer> validLines = null;
		// A null or empty array leaves validLines null, so ranges stay unadjusted.
		if (executableLines != null && executableLines.length > 0) {
			validLines = new TreeSet<>(Arrays.asList(executableLines));
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, encoding));
		boolean inProcedureDivision = false;
		// Synthetic root above all programs. Its last line becomes the total line count, and the
		// last entries derive their ranges from it.
		CCLanguageEntryPoint currentNode = new ProgramIDRoot();
		fScopeTree.add(0, currentNode);

		int line = 0;
		while (true) {
			String lineStr = reader.readLine();
			if (lineStr == null) {
				break;
			}
			// The line is counted before any skip, so numbers match physical source lines.
			line++;

			int lineLength = lineStr.length();
			if (lineLength < 8) {
				// Cannot truly be a valid program if A area is not present
				continue;
			}

			// See if indictor is comment line
			if (lineStr.charAt(INDICATOR_AREA_INDEX) != ' ') {
				continue;
			}

			// Ensure area 'A' columns are not blank
			boolean charInAreaA = false;
			// Headers, sections and paragraphs start in area A. Lines starting in area B are
			// statements.
			for (int i = AREA_A_INDEX; i <= AREA_A_END_INDEX && i < lineLength; i++) {
				if (!Character.isWhitespace(lineStr.charAt(i))) {
					charInAreaA = true;
					break;
				}
			}
			if (!charInAreaA) {
				continue;
			}

			// Remove any periods so commands like END SECTION followed by a paragraph
			// name are parsed. This is always a sign of missing END statement anyway
			String statement = lineStr.replaceAll("\\.", " ");
			int trimLength = Math.min(STATEMENT_END, statement.length());
			statement = statement.substring(AREA_A_INDEX, trimLength);
			statement = statement.trim();

			CCLanguageEntryPoint entryNode = createEntryPoint(statement, line, inProcedureDivision, validLines);
			if (entryNode == null) {
				continue;
			}

			// PROCEDURE DIVISION is not added to the tree. It only enables section and paragraph
			// matching.
			if (entryNode instanceof ProcedureDivision) {
				inProcedureDivision = true;
				continue;
			}
			else if (entryNode instanceof ProgramID) {
				// Matching stays off until this program's own PROCEDURE DIVISION.
				inProcedureDivision = false;
			}
			else if (entryNode instanceof EndProgram) {
				// Scroll up the parents tree until we hit a program root
				// covers nested and correctly formatted, though cannot cover
				// sequential nesting without an END
				while (!(currentNode instanceof ProgramID)) {
					currentNode = currentNode.getParent();
				}
				currentNode.setLastLine(line);
				currentNode = currentNode.getParent();
				continue;
			}

			if (entryNode != null) {
				if (entryNode instanceof ParagraphEntryPoint) {
					fParagraphs.add((ParagraphEntryPoint)entryNode);
				}
				else if (entryNode instanceof SectionEntryPoint) {
					fSections.add((SectionEntryPoint)entryNode);
				}
				currentNode.addChild(entryNode);
				currentNode = entryNode;
			}
		}
		fScopeTree.get(0).setLastLine(line);

		if (validLines != null) {
			updateLastLines(validLines);
		}

		return true;
	}

	@Override
	public CCLanguageEntryPoint[] getEntryPoints() {
		if (fQualified == null) {
			List<CCLanguageEntryPoint> nodes = new ArrayList<>();
			// Flattened in pre-order, without the synthetic root.
			nodes.addAll(fScopeTree.get(0).getChildren(true));
			fQualified = nodes.toArray(new CCLanguageEntryPoint[nodes.size()]);
		}

		return fQualified;
	}

	private CCCobolEntryPoint createEntryPoint(String statement, int line, boolean inProcedure,
			TreeSet<Integer> validLines) {
		String tokens[] = statement.split("\\s+"); //$NON-NLS-1$

		if (statement.matches(PROGRAM_ID)) {
			// Find the program name
			String pgmID = tokens[1].replace('"', ' ').trim();
			return new ProgramID(pgmID, getValidFirstLine(line, validLines));
		}
		else if (statement.matches(PROCEDURE_DIVISION)) {
			return new ProcedureDivision(line);
		}
		else if (inProcedure) {
			if (statement.matches(SECTION)) {
				return new SectionEntryPoint(tokens[0], getValidFirstLine(line, validLines));
			}
			else if (statement.matches(PARAGRAPH)) {
				return new ParagraphEntryPoint(tokens[0], getValidFirstLine(line, validLines));
			}
			else if (statement.matches(END_PROGRAM)) {
				return new EndProgram(line);
			}
		}

		return null;
	}

	/**
	 * Example: a header at 20 with executable lines {18, 23, 30} gives 23. If there is no line at
	 * or after the header, the result is 0.
	 */
	private int getValidFirstLine(int requestedFirstLine, TreeSet<Integer> validLines) {
		if (validLines == null) {
			return requestedFirstLine;
		}
		else {
			Integer adjustedLine = validLines.ceiling(requestedFirstLine);
			return adjustedLine == null ? 0 : adjustedLine.intValue();
		}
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

	@Override
	public String getQualifier() {
		return "."; //$NON-NLS-1$
	}

	@Override
	public CCLanguageEntryPoint[] getRoot() {
		List<CCLanguageEntryPoint> roots = fScopeTree.get(0).getChildren(false);
		return roots.toArray(new CCLanguageEntryPoint[roots.size()]);
	}

	/**
	 * Some executable lines can be outside PERFORM paragaphs and naturally fall into the
	 * paragraphs if there are lines after the paragraph. This gives duplicate counts, etc
	 * and creates ambiguity on method code coverage so we update the ranges here if there
	 * are paragraphs after.
	 * @param validLines 
	 */
	private void updateLastLines(TreeSet<Integer> validLines) {
		CCLanguageEntryPoint[] entryPoints = getEntryPoints();
		for (CCLanguageEntryPoint entryPoint : entryPoints) {
			Integer lastLine = entryPoint.getLastLine();
			if (validLines != null) {
				lastLine = validLines.floor(lastLine);
			}

			if (lastLine == null) {
				lastLine = validLines.first();
			}
			else if (lastLine.intValue() < entryPoint.getLine()) {
				// Paragraph now empty, remove from class and from tree
				entryPoint.getParent().removeChild(entryPoint);
				fParagraphs.remove(entryPoint);
				fSections.remove(entryPoint);
				fQualified = null;
				continue;
			}
			entryPoint.setLastLine(lastLine);
		}
	}
}
