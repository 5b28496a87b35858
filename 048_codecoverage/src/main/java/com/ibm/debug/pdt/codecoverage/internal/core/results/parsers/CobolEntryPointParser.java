/*
 * Builds a tree of COBOL entry points (programs, sections and paragraphs, each with a first and
 * last line) from source text for code coverage. parse reads the input line by line, and
 * createEntryPoint classifies each eligible line. The main loop keeps a current node and closes
 * earlier nodes by setting their last line before it attaches the new one. parse must run before
 * the getters, which read the tree and the paragraph and section lists it fills. When executable
 * lines are given, first and last lines are snapped to them, and entry points left with none are
 * removed.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.cobol.CobolLineUtils;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.cobol.CobolLineUtils.CobolLine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NavigableSet;
import java.util.TreeSet;

public class CobolEntryPointParser implements ICCLanguageParser {

	/**
	 * Cached result of getEntryPoints; it is set back to null when parse starts or when
	 * updateLastLines removes an entry point.
	 */
	private CCLanguageEntryPoint[] fQualified = null;
	/**
	 * Only element 0 is used: a ProgramIDRoot whose descendants are the parsed entry points.
	 */
	private List<CCLanguageEntryPoint> fScopeTree  = new ArrayList<CCLanguageEntryPoint>();
	private ArrayList<ParagraphEntryPoint> fParagraphs = new ArrayList<ParagraphEntryPoint>();
	private ArrayList<SectionEntryPoint> fSections = new ArrayList<SectionEntryPoint>();

	private static final String END_PROGRAM = "(?i)END\\s+PROGRAM\\s+\\S+.*";
	private static final String PROCEDURE_DIVISION = "(?i)PROCEDURE\\s+DIVISION.*";
	private static final String OTHER_DIVISION = "(?i)\\S+\\s+DIVISION.*";
	private static final String PROGRAM_ID = "(?i)PROGRAM-ID.*";
	/**
	 * Checked only inside the procedure division, and before PARAGRAPH, which matches any line
	 * that starts with a non-blank and so acts as the fallback.
	 */
	private static final String SECTION = "\\S+\\s+(?i)SECTION.*";
	private static final String PARAGRAPH = "\\S.*"; 
	
	/**
	 * Command-line driver: parses the named file in the platform default charset, then prints the
	 * return code, the count and each entry point name.
	 */
	public static void main(String[] args) {

		if( args.length == 0 ) {
			System.err.println("Must pass at least 1 argument... the name of the input file");
			System.exit(-1);
		}
		
		String inputFile = args[0];
		
		File file = new File(inputFile);
		if( !file.exists() ) {
			System.err.println("File " + inputFile + " doesn't exist");
			System.exit(-1);
		}
		
		
		try (InputStream is = new FileInputStream(file)) {
			ICCLanguageParser parser = new CobolEntryPointParser();			
			System.out.println("parser rc " + parser.parse(is, Charset.defaultCharset().name()));

			System.out.println("found #" + parser.getEntryPoints().length + " entry points");
			for( CCLanguageEntryPoint ep : parser.getEntryPoints() ) {

				System.out.println(ep.getEntryPoint());
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/*
	   1 - Parse the input file for PROGRAM ID, SECTION and PARAGRAPHs
	 */
	
	/**
	 * Used when no executable lines are given.
	 */
	private static final Integer[] EMPTYLINES = new Integer[0];
	
	@Override
	public boolean parse(InputStream inputStream, String encoding) throws IOException {
		return parse(inputStream, encoding, EMPTYLINES);
	}
	
	@Override
	public boolean parse(InputStream inputStream, String encoding, Integer lines[]) throws IOException {
		
		// Clears the state of any earlier parse so one parser instance can be reused.
		fParagraphs.clear();
		fSections.clear();
		fScopeTree.clear();
		fQualified = null;

		NavigableSet<Integer> validLines = null;
		// A null or empty array leaves validLines null, which turns off all line snapping.
		if (lines != null && lines.length > 0) {
			validLines = new TreeSet<Integer>(Arrays.asList(lines));
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, encoding));
		boolean inProcedureDivision = false;
		int line = 0;
		
		CCLanguageEntryPoint currentNode = new ProgramIDRoot();
		fScopeTree.add(0, currentNode);
		
		while( hasMoreInput(reader) ) {
			// Counts physical lines read, starting at 1.
			line++;
			CobolLine cobolLine = CobolLineUtils.getLine(reader);
			// Lines for which getLine returns null, or that fail isIndicatorBlank or isAreaA,
			// cannot start an entry point, but they still advance the counter.
			if (cobolLine == null || !cobolLine.isIndicatorBlank() || !cobolLine.isAreaA()) {
				continue;
			}
			
			CCLanguageEntryPoint entryNode = createEntryPoint(reader, cobolLine, line, inProcedureDivision, validLines);
			if (entryNode == null) {
				continue;
			}
			// Keeps the counter in step when createEntryPoint consumed a following line to find a
			// PROGRAM-ID name.
			line += (((CCCobolEntryPoint)entryNode).getAdditionalLines());
			if( entryNode instanceof ProcedureDivision ){
				// The division header only switches the mode and is never added to the tree.
				inProcedureDivision = true;
				continue;
			} else if (entryNode instanceof ProgramID) {
				// A new PROGRAM-ID falls through and becomes a child of the current node, so
				// nested programs nest in the tree.
				inProcedureDivision = false;
			} else if (entryNode instanceof EndProgram) {
				// Climbs to the innermost open program, closes it at this line and resumes in its
				// parent.
				while (!(currentNode instanceof ProgramID)) {
					currentNode = currentNode.getParent();
				}
				currentNode.setLastLine(line);
				currentNode = currentNode.getParent();
				continue;
			}
			
			if( entryNode != null ) {
				
				if( entryNode instanceof ParagraphEntryPoint ) {
					fParagraphs.add((ParagraphEntryPoint) entryNode);
				} else if( entryNode instanceof SectionEntryPoint ) {
					fSections.add((SectionEntryPoint) entryNode);
				} 

				// A section closes any open paragraph or section; a paragraph closes any open paragraph.
				if (entryNode instanceof ParagraphEntryPoint || entryNode instanceof SectionEntryPoint) {
					// Example: section A at 10, paragraph P1 at 12, paragraph P2 at 20 sets P1's
					// last line to 19 and puts P2 under A; a section B at 30 then closes P2 and A
					// at 29, and B becomes a sibling of A.
					while (currentNode instanceof ParagraphEntryPoint
							|| (entryNode instanceof SectionEntryPoint && currentNode instanceof SectionEntryPoint)) {
						currentNode.setLastLine(line - 1);
						currentNode = currentNode.getParent();
					}
				}

				currentNode.addChild(entryNode);
				currentNode = entryNode;				
			}
		}


		// The root ends at the last line read.
		fScopeTree.get(0).setLastLine(line);
		if (validLines != null) {
			updateLastLines(validLines);
		}
		
		return true;
	}

	@Override
	public CCLanguageEntryPoint[] getEntryPoints() {
		if( fQualified == null ) {
			List<CCLanguageEntryPoint> nodes = new ArrayList<CCLanguageEntryPoint>();
			nodes.addAll(fScopeTree.get(0).getChildren(true));
			fQualified = nodes.toArray(new CCLanguageEntryPoint[nodes.size()]);
		}
		return fQualified;
	}
	/**
	 * Creates an entry point from statement if it represents a COBOL entry point.
	 * 
	 * @param reader The reader, used when the program name is on the following line.
	 * @param cobolLine The COBOL line.
	 * @param line The line number.
	 * @param inProcedure If in procedure division
	 * @param validLines The valid lines
	 * @return The entry point if the statement represents a COBOL entry point, otherwise <code>null</code>.
	 * @throws IOException
	 */
	private CCCobolEntryPoint createEntryPoint(BufferedReader reader, CobolLine cobolLine, int line, boolean inProcedure, NavigableSet<Integer> validLines) throws IOException {
		
		String statement = cobolLine.getContent();
		
		// The name comes from the second token, or from the first token of the next line when
		// PROGRAM-ID stands alone; "!NULL!" remains if that line has no tokens.
		if (statement.matches(PROGRAM_ID)) {
			String pgmID = "!NULL!";
			int additionalLines = 0;
			String tokens[] = cobolLine.getTokens();
			
			// If token length is 1, it means that the name might be on the 
			// following lines (currently only 1 line is supported):
			// 01 Program-ID. name.
			//    (name on 1st line)
			//    name.
			// 01 Program-ID.
			//    name.
			// 01 Program-ID
			//    . name.
			// 01 Program-ID
			//    name.
			if(tokens.length == 1) {
				CobolLine nextCOBOLLine = CobolLineUtils.getLine(reader);
				if(nextCOBOLLine != null && (nextCOBOLLine.getTokens().length > 0) ) {
					pgmID = nextCOBOLLine.getTokens()[0];
				}
				// Counted even when no name was found, because a line was still read.
				additionalLines++;
			} else {
				pgmID = tokens[1];	
			}
			
			ProgramID ep =new ProgramID(pgmID, getValidFirstLine(line, validLines));
			ep.setAdditionalLines(additionalLines);
			return ep;
		}
		
		if (statement.matches(PROCEDURE_DIVISION)) {
			return new ProcedureDivision(line);
		}
		
		// Must follow the PROCEDURE DIVISION test, which this pattern also matches; other
		// divisions yield nothing and leave inProcedure unchanged.
		if (statement.matches(OTHER_DIVISION)) {
			return null;
		}
		
		if (inProcedure) {
		
			if (statement.matches(SECTION)) {
				return new SectionEntryPoint(cobolLine.getTokens()[0], getValidFirstLine(line, validLines));
			}

			// Tested before PARAGRAPH, which would otherwise take END PROGRAM as a paragraph name.
			if (statement.matches(END_PROGRAM)) {
				return new EndProgram(line);
			}

			if( statement.matches(PARAGRAPH) ) {
				return new ParagraphEntryPoint(cobolLine.getTokens()[0], getValidFirstLine(line, validLines));
			}
		}

		return null;
	}

	private static boolean hasMoreInput(BufferedReader reader) throws IOException {
		// Peeks one character and rewinds, so the next getLine still sees it.
		reader.mark(1);
		int c = reader.read();
		reader.reset();
		return c != -1;
	}

	/**
	 * Snaps up to the nearest valid line: with valid lines {5, 9, 14}, 7 gives 9 and 15 gives 0.
	 */
	private int getValidFirstLine(int requestedFirstLine, NavigableSet<Integer> validLines) {
		if (validLines == null) {
			return requestedFirstLine;
		}

		Integer adjustedLine = validLines.ceiling(requestedFirstLine);
		return adjustedLine == null ? 0 : adjustedLine.intValue();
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
		return CCCobolEntryPoint.QUALIFIER;
	}
	
	@Override
	public CCLanguageEntryPoint[] getRoot() {
		List<CCLanguageEntryPoint> roots = fScopeTree.get(0).getChildren(false);
		return roots.toArray(new CCLanguageEntryPoint[roots.size()]);
	}
	
	private void updateLastLines(NavigableSet<Integer> validLines) {
		// Snaps each last line down. With valid lines {5, 9, 14}, a last line of 12 becomes 9, and
		// an entry starting at 14 then has 9 < 14 and is removed.
		for (CCLanguageEntryPoint entryPoint : getEntryPoints()) {
			Integer lastLine = entryPoint.getLastLine();
			if (validLines != null) {
				lastLine = validLines.floor(lastLine);
			}

			if (lastLine == null) {
				// No valid line lies at or below the last line, so the first valid line is used
				// instead.
				lastLine = validLines.first();
			} else {
				// Entry points without any valid line are dropped
				if (lastLine < entryPoint.getLine()) {
					entryPoint.getParent().removeChild(entryPoint);
					// Resets the cache so later calls rebuild it without the removed node; the
					// loop carries on over the array it already holds.
					fQualified = null;
					continue;
				}
			}

			entryPoint.setLastLine(lastLine);
		}
	}
}
