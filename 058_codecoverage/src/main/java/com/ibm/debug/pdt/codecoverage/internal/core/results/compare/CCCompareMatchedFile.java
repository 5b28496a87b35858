/*
 * Compares the coverage of one source file that appears in both a previous and a current result
 * set, producing paired compare lines and compare flowpoints. For line compares, each side's
 * source is reduced to a temp file holding only its executable lines. An external tool (fc on
 * Windows, diff elsewhere) compares the two temp files, and its output is parsed back into added,
 * deleted, changed and unchanged lines, with unchanged lines filled in between difference blocks.
 * Flowpoints are matched by qualified name, then leftover added and deleted flowpoints that start
 * on an equal line are merged into matched ones. The OS flag picks both the command and the
 * matching parser.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCSourceFileNotFoundException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareLine;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Defines a matched pair of files between 2 ccResults sets
 *
 */
class CCCompareMatchedFile extends CCCompareAbstractFile implements IAPIMessageConstants {

	/**
	 * Constructor
	 * @param prev - previous
	 * @param cur - current
	 * @param result - result
	 * @throws CCSourceFileNotFoundException - If source cannot be found on disk
	 * @throws CCCompareException - Generic exception
	 */
	CCCompareMatchedFile(ICCFile prev, ICCFile cur, CCCompareResult result) throws CCSourceFileNotFoundException, CCCompareException {
		super(prev, cur, result);
	}

	/**
	 * Evaluated once at class load from the os.name property; it selects both the compare command
	 * and the output parser, so the two always agree.
	 */
	private static boolean fIsWindows = System.getProperty("os.name").toLowerCase().indexOf("windows") > -1; //$NON-NLS-1$ //$NON-NLS-2$ 
	
	/**
	 * Used as a property key in two ways: on a file it holds a map from clean name to flowpoint,
	 * and on a flowpoint it holds that flowpoint's clean name string.
	 */
	static final String CLEAN_FLOWPOINT_NAME = "CLEAN_FLOWPOINT_NAME"; //$NON-NLS-1$
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<ICCCompareLine> generateComparedLines(ICCFile prev, ICCFile cur) throws CCSourceFileNotFoundException, CCCompareException {
		// With missing source ignored, a missing source on either side is enough to skip the
		// external compare; otherwise getCleanFile throws CCSourceFileNotFoundException for the
		// missing side.
		if (getCompareResult().isIgnoreMissingSource() && (!prev.isSourceAvailable() || !cur.isSourceAvailable())) {
			// No source to compare: lines are paired by line number and no compare content is kept
			return pairLinesByNumber(prev, cur);
		}
		// Each clean file holds only executable lines, so line N in the compare output means the
		// Nth entry of that file's getLines(false) array, which is why the parsers index into
		// those arrays.
		File pFile = getCleanFile(prev, ".previous");//$NON-NLS-1$ 
		File cFile = getCleanFile(cur, ".current");//$NON-NLS-1$ 
		// The larger executable line count sizes the fc /lb line buffer so that a difference block
		// as long as the whole clean file can still be reported.
		int maxLines = Math.max(prev.getNumExecutableLines(), cur.getNumExecutableLines());
		// The compare output file must be stored before getCompareFileStream can open it.
		setCompareFile(runCommandLineCompare(pFile, cFile, cur.getBaseName(), maxLines));
		try (FileInputStream fis = getCompareFileStream()) {
			return parseCompareLines(prev, cur, fis);
		} catch (IOException e) {
			throw new CCCompareException(e);
		}
	}

	/**
	 * Pairs the executable lines of the two files by line number. A number in both files gives an
	 * unchanged line, one only in the current file an added line and one only in the previous file
	 * a deleted line, both placed at their own number on the other side.
	 */
	private List<ICCCompareLine> pairLinesByNumber(ICCFile prev, ICCFile cur) {
		List<ICCCompareLine> lineList = new ArrayList<>();
		Integer[] prevLines = prev.getLines(false);
		Integer[] curLines = cur.getLines(false);
		int p = 0, c = 0;
		// A merge of two ascending arrays: for example prev [1, 3] and cur [1, 2] gives unchanged
		// 1/1, then added 2 because 2 < 3, then deleted 3 once the current array is used up.
		while (p < prevLines.length || c < curLines.length) {
			if (c >= curLines.length || (p < prevLines.length && prevLines[p] < curLines[c])) {
				lineList.add(new CCCompareDeletedLine(prevLines[p], prevLines[p], prev));
				p++;
			} else if (p >= prevLines.length || curLines[c] < prevLines[p]) {
				lineList.add(new CCCompareAddedLine(curLines[c], curLines[c], cur));
				c++;
			} else {
				lineList.add(new CCCompareUnchangedLine(prevLines[p], prev, curLines[c], cur));
				p++;
				c++;
			}
		}
		// Any line other than unchanged marks the whole file as changed.
		if (lineList.stream().anyMatch(line -> line.getDifferenceType() != ICCCompareBase.DIFF_TYPE.UNCHANGED)) {
			updateType(ICCCompareBase.DIFF_TYPE.CHANGED);
		}
		return lineList;
	}

	private static final int LINE_IDX = 0;
	private static final int TEXT_IDX = 1;
	/**
	 * Positions in the two-element array returned by getLineNums: zero-based first and last index
	 * of a diff range.
	 */
	private static final int START_IDX = 0;
	private static final int END_IDX = 1;
	/**
	 * Count of current-source lines already consumed by getUnchangedLine; the shared reader only
	 * moves forward, so unchanged lines must be requested in ascending order.
	 */
	private int fCurLineRead = 0;

	/**
	 * Parses the raw compare file into an ICCCompareLine list.  This is done
	 * by matching the differences returned by the command line diff program.
	 * @param prevFile - previous file
	 * @param curFile - current file
	 * @param compareResults - raw command line output
	 * @return list of lines
	 * @throws CCCompareException - General exception
	 * @throws CCSourceFileNotFoundException
	 */
	private List<ICCCompareLine> parseCompareLines(ICCFile prevFile, ICCFile curFile, InputStream compareResults) throws CCCompareException, CCSourceFileNotFoundException {
		List<ICCCompareLine> lineList = new ArrayList<>();
		
		int lineIdx = 0;
		int prevLineIdx = 0;
		// Both arrays hold real source line numbers of executable lines; lineIdx and prevLineIdx
		// walk them in step with the difference blocks.
		Integer[] lines = curFile.getLines(false);
		Integer[] prevLines = prevFile.getLines(false);
		// Previous-side line number given to trailing unchanged lines once the previous file's
		// executable lines run out.
		int defaultReplace = -1;
		try (
				BufferedReader compareResultReader = new BufferedReader(new InputStreamReader(compareResults, Charset.defaultCharset()));
				InputStream is = curFile.getStream();
				BufferedReader curResultReader = new BufferedReader(new InputStreamReader(is, Charset.defaultCharset()));
		) {
			// Each pass takes one difference block; the gap of current lines before that block is
			// emitted as unchanged first, keeping the list in current-line order.
			while (compareResultReader.ready()) {
				List<ICCCompareLine> subList = parseNextDifference(compareResultReader, prevFile, curFile);
				if (subList.size() > 0) {
					ICCCompareLine first = subList.get(0);
					boolean isFirstDeletion = first.getDifferenceType() == ICCCompareBase.DIFF_TYPE.DELETED;
					
					// Current lines before the block's first entry are unchanged; a first entry
					// with current line -1 does not end this loop by itself, so it runs until the
					// array is used up.
					boolean hasUnchangedLines = lineIdx < lines.length && (first.getCurrentLine() == -1 || first.getCurrentLine() > lines[lineIdx]);
					while (hasUnchangedLines) {
						lineList.add(getUnchangedLine(curResultReader, lines[lineIdx], prevLines[prevLineIdx], prevFile, curFile));
						lineIdx++;
						hasUnchangedLines = (lineIdx < lines.length) && 
								(first.getCurrentLine() == -1 || first.getCurrentLine() > lines[lineIdx] ||
								(isFirstDeletion && first.getPreviousLine() < prevLines[prevLineIdx])
								);
						// The previous index only moves while it is still behind the block's
						// previous line and never past the last entry, so unchanged lines pair
						// with the matching previous line.
						if (hasUnchangedLines && prevLineIdx < (prevLines.length-1) && first.getPreviousLine() > prevLines[prevLineIdx]) {
							prevLineIdx++;
						}
					}
					
					// Realigns lineIdx to the block's last entry: it is moved back while past that
					// entry's current line, then forward to the first executable line not before
					// it.
					ICCCompareLine last = subList.get(subList.size()-1);
					while ((lineIdx >= lines.length && last.getCurrentLine() > -1) || (lineIdx > 0 && lineIdx < lines.length && last.getCurrentLine() < lines[lineIdx])) lineIdx--;
					while (lineIdx < lines.length && last.getCurrentLine() > lines[lineIdx]) lineIdx++;
					// A deleted entry carries the line after its anchor as current line, which is
					// not yet emitted; stepping back one here cancels the increment below, so that
					// line is still output as unchanged.
					if (last.getDifferenceType() == ICCCompareBase.DIFF_TYPE.DELETED && last.getCurrentLine() > -1) lineIdx--;
					while (prevLineIdx < prevLines.length-1 && last.getPreviousLine() > prevLines[prevLineIdx]) prevLineIdx++;
					
					// Drops the block's first entry when it repeats the last saved line's current
					// and previous numbers, as happens when a block begins with a context line
					// already emitted as unchanged.
					if (!lineList.isEmpty()) {
						ICCCompareLine lastSaved = lineList.get(lineList.size()-1);
						if (lastSaved.getCurrentLine() == first.getCurrentLine() && lastSaved.getPreviousLine() == first.getPreviousLine()) {
							subList.remove(0);
							if (subList.size() > 0) {
								first = subList.get(0);
							}
						}
					}
					lineList.addAll(subList);
					lineIdx++;
					if (prevLineIdx < prevLines.length - 1) {
						prevLineIdx++;
					}
				}
			}
			// Current lines after the last block are unchanged, paired with successive previous
			// lines or with defaultReplace once those are exhausted.
			for (int i = lineIdx; i < lines.length; i++) {
				lineList.add(getUnchangedLine(curResultReader, lines[i], (prevLineIdx < prevLines.length) ? prevLines[prevLineIdx] : defaultReplace, prevFile, curFile));
				prevLineIdx++;
			}
		} catch (IOException e) {
			throw new CCCompareException(e);
		}
		return lineList;
	}

	/**
	 * Reads the current source forward until line curLine is reached, confirming that the line
	 * exists before building the unchanged pair; if the reader runs dry first, or curLine was
	 * already passed, the loop ends without a result.
	 */
	private ICCCompareLine getUnchangedLine(BufferedReader reader, int curLine, int prevLineNum, ICCFile prevFile, ICCFile curFile) throws IOException, CCCompareException {
		while (reader.ready() && fCurLineRead < curLine) {
			String line = reader.readLine();
			fCurLineRead++;
			if (line != null && fCurLineRead == curLine) {
				return new CCCompareUnchangedLine(prevLineNum, prevFile, curLine, curFile);
			} 
		}
		// Records which line could not be read before failing the whole compare.
		getCompareResult().addMessage("ACRRDG7225E", new String[] {Integer.toString(curLine), curFile.getBaseName()}); //$NON-NLS-1$ 
		throw new CCCompareException("ACRRDG7250W"); //$NON-NLS-1$ 
	}

	/**
	 * Parses the next difference block in the compare output.
	 * @param compareResultReader - compare result reader
	 * @param prevFile - previous file
	 * @param curFile - current file
	 * @return the line differences
	 * @throws IOException - If the compare output cannot be read
	 * @throws CCCompareException - Errors due to processing
	 */
	private List<ICCCompareLine> parseNextDifference(BufferedReader compareResultReader, ICCFile prevFile, ICCFile curFile) throws IOException, CCCompareException {
		// The parser must match the command built in getCompareCommand, since fc and diff produce
		// different output formats.
		if (fIsWindows) {
			return doParseNextDifferenceForWindows(compareResultReader, prevFile, curFile);
		} else {
			// on Linux, parse the compare output in a different way
			return doParseNextDifferenceForLinux(compareResultReader, prevFile, curFile);
		}
	}

	/**
	 * Parses one block of diff normal output: a header such as "3,4c3", "2a3,4" or "5d4", then
	 * lines prefixed by "<" (previous) or ">" (current); the "---" separator matches neither
	 * prefix and is skipped.
	 */
	private List<ICCCompareLine> doParseNextDifferenceForLinux(BufferedReader compareResultReader, ICCFile prevFile, ICCFile curFile) throws IOException, CCCompareException {
		List<ICCCompareLine> results = new ArrayList<>();
		
		Integer[] prevLines = prevFile.getLines(false);
		Integer[] curLines = curFile.getLines(false);
		
		int[] prevLineNums = null;
		int[] curLineNums = null;
		
		List<String> prevLineText = new ArrayList<>();
		List<String> curLineText = new ArrayList<>();
		
		// Zero-based indexes into the executable-line arrays, set from each header and advanced
		// per parsed line.
		int prevCounter = 1;
		int curCounter = 1;
		
		boolean finished = false;
		ICCCompareBase.DIFF_TYPE mode = ICCCompareBase.DIFF_TYPE.UNCHANGED;
		while (compareResultReader.ready() && !finished) {
			String line = compareResultReader.readLine();
			
			if (line != null) {
				// A header is expected whenever no block is open; the letter found splits the
				// previous range on its left from the current range on its right, and a line with
				// none of c, a or d fails the compare.
				if (mode == ICCCompareBase.DIFF_TYPE.UNCHANGED) {
					line = line.toLowerCase();
					int idx = line.indexOf('c');
					if (idx > -1) {
						mode = ICCCompareBase.DIFF_TYPE.CHANGED;
					} else {
						idx = line.toLowerCase().indexOf('a');
						if (idx > -1) {
							mode = ICCCompareBase.DIFF_TYPE.ADDED;
						} else {
							idx = line.toLowerCase().indexOf('d');
							if (idx > -1) {
								mode = ICCCompareBase.DIFF_TYPE.DELETED;
							} else {
								throw new CCCompareException("ACRRDG7222E", line); //$NON-NLS-1$ 
							}
						}
					}
					prevLineNums = getLineNums(line, idx, true, prevFile);				
					curLineNums = getLineNums(line, idx, false, curFile);
					prevCounter = prevLineNums[START_IDX];
					curCounter = curLineNums[START_IDX];
				} else {
					// Any line inside a block means the file differs.
					updateType(ICCCompareBase.DIFF_TYPE.CHANGED); // Always indicate changed
					switch(mode) {
						case CHANGED:
							if (line.startsWith(">")) { //$NON-NLS-1$
								curLineText.add(line.substring(1));
							} else if (line.startsWith("<")) { //$NON-NLS-1$
								prevLineText.add(line.substring(1));
							} 
							// Example "3,4c3": prev range 2..3 and cur range 2..2, so the block
							// finishes after two "<" lines (2+2 > 3) and one ">" line (2+1 > 2).
							finished = (prevCounter + prevLineText.size()) > prevLineNums[END_IDX] &&
									(curCounter + curLineText.size()) > curLineNums[END_IDX];
							break;
						case DELETED:
							if (line.startsWith("<")) { //$NON-NLS-1$
								// A range of 0, as in "0a1" or "1d0", becomes index -1; the line
								// just before the first executable line is then used as the
								// anchor.
								int curLineNum = curCounter == -1 ? curLines[curCounter + 1] - 1 : curLines[curCounter];
								int prevLineNum = prevCounter == -1 ? prevLines[prevCounter + 1] - 1 : prevLines[prevCounter];
								
								// A deleted line is placed just after the current anchor line.
								results.add(new CCCompareDeletedLine(curLineNum + 1, prevLineNum, prevFile));
								finished = prevCounter >= prevLineNums[END_IDX];
								prevCounter++;
							}
							break;
						case ADDED:
							if (line.startsWith(">")) { //$NON-NLS-1$
								int curLineNum = curCounter == -1 ? curLines[curCounter + 1] - 1 : curLines[curCounter];
								int prevLineNum = prevCounter == -1 ? prevLines[prevCounter + 1] - 1 : prevLines[prevCounter];
								results.add(new CCCompareAddedLine(prevLineNum, curLineNum, curFile));								
								finished = curCounter >= curLineNums[END_IDX];
								curCounter++;
							}
							break;
						default:
							break;
					}
				}
			}
			// Changed blocks are emitted only once both sides are read: lines pair up by position
			// as changed, extra current lines become added and extra previous lines become
			// deleted, and blank extras are skipped.
			if (finished && mode.equals(ICCCompareBase.DIFF_TYPE.CHANGED)) {
				for (int i = 0; i < curLineText.size(); i++) {
					int curLine = curLines[curLineNums[START_IDX] + i];					
					if (i < prevLineText.size()) {
						int prevLine = prevLines[prevLineNums[START_IDX] + i];
						results.add(new CCCompareChangedLine(prevLine, prevFile, curLine, curFile)); 
					} else {
						// only add the line if it is not empty
						if (!curLineText.get(i).trim().isEmpty()) {
							// Extra current lines are anchored to the last line of the previous
							// range.
							int prevLine = prevLines[prevLineNums[END_IDX]];
							results.add(new CCCompareAddedLine(prevLine, curLine, curFile));
						}
					}
				}
				for (int i = curLineText.size(); i < prevLineText.size(); i++) {
					int prevLine = prevLines[prevLineNums[START_IDX] + i];
					// only add the line if it is not empty
					if (!prevLineText.get(i).trim().isEmpty()) {
						// Extra previous lines are placed after the last line of the current
						// range.
						results.add(new CCCompareDeletedLine(curLines[curLineNums[END_IDX]] + 1, prevLine, prevFile));						
						updateType(ICCCompareBase.DIFF_TYPE.CHANGED);
					}
				}
			}
			// Closing the block makes the next line read as a header.
			if (finished) {
				mode = ICCCompareBase.DIFF_TYPE.UNCHANGED;
			}
		}
		return results;
	}

	/**
	 * Example for "3,4c3" with idx at the 'c': previous text "3,4" gives start 2 and end 3,
	 * current text "3" gives start and end 2, all made zero-based by subtracting 1.
	 */
	private int[] getLineNums(String line, int idx, boolean isPrevRequested, ICCFile file) {
		String lineInfo = isPrevRequested ? line.substring(0, idx) : line.substring(idx + 1); 
		int[] lineNums = new int[2];
		
		int commaIdx = lineInfo.indexOf(","); //$NON-NLS-1$
		if (commaIdx > -1) {
			lineNums[START_IDX] = Integer.parseInt(lineInfo.substring(0, commaIdx)) - 1;
			lineNums[END_IDX] = Integer.parseInt(lineInfo.substring(commaIdx + 1)) - 1;
		} else {
			lineNums[START_IDX] = Integer.parseInt(lineInfo) - 1;
			lineNums[END_IDX] = lineNums[START_IDX]; 
		}		
		return lineNums;
	}

	/**
	 * Parses one fc block: lines after the first "*****" delimiter belong to the previous file,
	 * after the second to the current file, and the line after the third ends the block. The first
	 * and last line of each side are treated as unchanged context, and the lines between them as
	 * differences.
	 */
	private List<ICCCompareLine> doParseNextDifferenceForWindows(BufferedReader compareResultReader, ICCFile prevFile, ICCFile curFile) throws IOException, CCCompareException {
		List<ICCCompareLine> results = new ArrayList<>();
		
		List<String> prevLines = new ArrayList<>();
		List<String> curLines = new ArrayList<>();
		
		int delimiterCount = 0;
		boolean finished = false;
		while (compareResultReader.ready() && !finished) {
			String line = compareResultReader.readLine();			
			if (line != null) {
				// Delimiter lines themselves are not content; lines read before the first one are
				// ignored because no case matches a count of 0.
				if (line.startsWith("*****")) { //$NON-NLS-1$
					delimiterCount++;
					continue;
				}
				switch(delimiterCount) {
					case 1:
						prevLines.add(line);
						break;
					case 2:
						curLines.add(line);
						break;
					case 3:
						finished = true;
						break;
				}
			}
		}
		
		Object[] prevLineInfo, curLineInfo; 
		
		int prevIdx = 0;
		int lastLine = -1;
		
		// With nothing on the previous side, added lines are anchored to the previous file's last
		// executable line, or -1 if it has none.
		if (prevLines.size() == 0) {
			Integer[] lines = prevFile.getLines(false);
			if (lines.length > 0) {
				lastLine = lines[lines.length - 1];
			}
		}
		// With nothing on the current side, every previous line becomes a deleted line.
		if (curLines.size() == 0) {
			for (int i = 0; i < prevLines.size(); i++) {
				prevLineInfo = getLineInfo(prevLines.get(i), prevFile);
				results.add(new CCCompareDeletedLine((Integer)prevLineInfo[0], prevFile));
			}
			if (prevLines.size() > 0) {
				updateType(ICCCompareBase.DIFF_TYPE.CHANGED);
			}
		} else {
			for (int i = 0; i < curLines.size(); i++) {
				if (prevLines.size() == 0) {
					curLineInfo = getLineInfo(curLines.get(i), curFile);
					results.add(new CCCompareAddedLine(lastLine, (Integer)curLineInfo[0], curFile));
				} else {
					// The first current line pairs with the first previous line as unchanged
					// context.
					if (i == 0) {
						prevLineInfo = getLineInfo(prevLines.get(i), prevFile);
						curLineInfo = getLineInfo(curLines.get(i), curFile);
						results.add(new CCCompareUnchangedLine((Integer)prevLineInfo[0], prevFile, (Integer)curLineInfo[0], curFile));
						prevIdx++;
					} else if (i == curLines.size() - 1) { // one left over, compared to previous, find out why
						prevLineInfo = getLineInfo(prevLines.get(prevLines.size()-1), prevFile);
						curLineInfo = getLineInfo(curLines.get(curLines.size()-1), curFile);
						for (int j = prevIdx; j < prevLines.size() - 1; j++) {
							Object[] prevLineInfo2 = getLineInfo(prevLines.get(j), prevFile);
							Object[] curLineInfo2 = getLineInfo(curLines.get(i-1), curFile);
							results.add(new CCCompareDeletedLine((Integer)curLineInfo2[0] + 1, (Integer)prevLineInfo2[0], prevFile));
							updateType(ICCCompareBase.DIFF_TYPE.CHANGED);
						}
						results.add(new CCCompareUnchangedLine((Integer)prevLineInfo[0], prevFile, (Integer)curLineInfo[0], curFile));
					} else {
						// Middle lines pair with the next previous line, excluding the trailing
						// context line: both non-blank gives changed, only the previous non-blank
						// gives deleted, and otherwise the current line is added.
						curLineInfo = getLineInfo(curLines.get(i), curFile);
						prevLineInfo = null;
						if (prevIdx < prevLines.size() - 1) {
							prevLineInfo = getLineInfo(prevLines.get(prevIdx), prevFile);
						}
						updateType(ICCCompareBase.DIFF_TYPE.CHANGED);
						boolean prevOk = prevLineInfo != null && !((String)prevLineInfo[1]).trim().isEmpty();
						if (prevOk && !((String)curLineInfo[1]).trim().isEmpty()) {
							results.add(new CCCompareChangedLine((Integer)prevLineInfo[0], prevFile, (Integer)curLineInfo[0], curFile));
						} else if (prevOk) {
							results.add(new CCCompareDeletedLine((Integer)prevLineInfo[0], prevFile));
						} else {
							// Added lines here are anchored to the previous side's second-to-last
							// line, the last one before its trailing context.
							Object[] prevLineInfo2 = getLineInfo(prevLines.get(prevLines.size()-2), prevFile);
							results.add(new CCCompareAddedLine((Integer)prevLineInfo2[0], (Integer)curLineInfo[0], curFile));
						}
						if (prevLineInfo != null) {
							prevIdx++;
						}
					}
				}
			}
		}
		
		return results;
	}
	
	/**
	 * Splits an fc numbered line "N: text" into the real source line of the Nth executable line
	 * and the text after the colon; a line without a colon fails the compare.
	 */
	private Object[] getLineInfo(String line, ICCFile file) throws CCCompareException {
		Object[] result = new Object[2];
		
		int idx = line.indexOf(':');
		if (idx == -1) {
			throw new CCCompareException("ACRRDG7223E", line); //$NON-NLS-1$ 
		}
		int idx2 = Integer.parseInt(line.substring(0, idx).trim());
		Integer[] lines = file.getLines(false);
		// N is one-based into the clean file and clamped to the last executable line; for example,
		// N=3 with lines [2, 5, 9] gives 9, and N=7 also gives 9.
		result[0] = lines[Math.min(lines.length - 1, idx2 - 1)];
		result[1] = line.substring(idx+1);
		return result;
	}

	/**
	 * Run the command line comparing of the two files
	 * @param prevFile - previous file
	 * @param curFile - current file
	 * @param fileName - base name used for the output files
	 * @param maxLines - max lines
	 * @return the raw command line results
	 * @throws CCCompareException - General Exception
	 */
	private File runCommandLineCompare(File prevFile, File curFile, String fileName, int maxLines) throws CCCompareException {
		// Runs the compare command in the result's working directory and returns the file holding
		// its standard output.
		try {
		    Path workingDir = getCompareResult().getWorkingDir();
			ProcessBuilder pb = new ProcessBuilder(getCompareCommand(prevFile, curFile, maxLines));
			pb.directory(workingDir.toFile());
			String name = fileName;
			// Slashes in the base name would act as directory separators in the temp file name, so
			// they become dots.
			if (name.contains("/")) { //$NON-NLS-1$ 
            	name = name.replace('/', '.');
        	}
			File stdoutTmpFile = Files.createTempFile(workingDir, name + "_", ".stdout").toFile(); //$NON-NLS-1$ //$NON-NLS-2$			
			// Both output files are removed when the JVM exits; the stdout file must remain until
			// then because it is read after this returns.
			stdoutTmpFile.deleteOnExit();
			File stderrTmpFile = Files.createTempFile(workingDir, name + "_", ".stderr").toFile(); //$NON-NLS-1$ //$NON-NLS-2$
			stderrTmpFile.deleteOnExit();
			pb.redirectError(stderrTmpFile);
			pb.redirectOutput(stdoutTmpFile);
			Process process = pb.start();
			try {
				// The exit status is not checked, so a status reporting that the files differ is
				// not treated as an error; only non-blank stderr output fails the compare.
				process.waitFor();
			} catch (InterruptedException e1) {
			    throw new CCCompareException(e1);
			}
			
			// Any non-blank error text, with its lines joined by the platform line separator, is
			// raised as ACRRDG7298E.
			if (stderrTmpFile.length() > 0) {
			    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(stderrTmpFile), Charset.defaultCharset()))) {
					String newline = System.lineSeparator();
					StringBuilder sb = new StringBuilder();
					while (reader.ready()) {
					    sb.append(reader.readLine());	
					    if (reader.ready()) {
					        sb.append(newline);
					    }
					}
					if (!sb.toString().trim().isEmpty()) {
					    throw new CCCompareException("ACRRDG7298E", sb.toString()); //$NON-NLS-1$
					}
			    }
			}
			return stdoutTmpFile;
		} catch (IOException e) {
		    throw new CCCompareException(e);
		}
	}

	/**
	 * Builds the argument list for ProcessBuilder: fc on Windows and diff elsewhere, each given
	 * the previous file first.
	 */
	private List<String> getCompareCommand(File prevFile, File curFile, int maxLines) {
		List<String> command = new ArrayList<>();
		if (fIsWindows) {
			command.add("fc");//$NON-NLS-1$
			command.add("/n");//$NON-NLS-1$
			command.add("/t");//$NON-NLS-1$
			command.add("/1");//$NON-NLS-1$
			// The /n flag numbers the output lines, which getLineInfo needs; /lb receives
			// maxLines.
			command.add("/lb" + maxLines);//$NON-NLS-1$
			command.add('"' + prevFile.getAbsolutePath() + '"');
			command.add('"' + curFile.getAbsolutePath() + '"');
		} else {
			// on linux, use diff
			command.add("diff"); //$NON-NLS-1$
			command.add(prevFile.getAbsolutePath());
			command.add(curFile.getAbsolutePath());
		}
		
		return command;
	}

	/**
	 * Given a file, write the lines in that file that coverage was generated on to a temp file
	 * @param ccFile - file find
	 * @param suffix - filename suffix
	 * @return temp file holding cob file covered lines.
	 * @throws CCCompareException - Exception occured doing conversion
	 * @throws CCSourceFileNotFoundException If the source code cannot be found on disk
	 */
	private File getCleanFile(ICCFile ccFile, String suffix) throws CCCompareException, CCSourceFileNotFoundException {
	    // Writes a temp copy holding only the executable lines, in order; this needs the source,
	    // so a missing source throws here.
	    if (!ccFile.isSourceAvailable()) {
	        throw new CCSourceFileNotFoundException(ccFile);
	    }
	    Path workingDir = getCompareResult().getWorkingDir();
		File tempFile = null;
		try {
		    String name = ccFile.getBaseName();
            if (name.contains("/")) { //$NON-NLS-1$ 
                name = name.replace('/', '.');
            }
			tempFile = Files.createTempFile(workingDir, name + "_", suffix).toFile(); //$NON-NLS-1$ 
			tempFile.deleteOnExit();
		} catch (IOException e1) {
		    throw new CCCompareException("ACRRDG7224E"); //$NON-NLS-1$ 
		}
		
		try (
				BufferedReader reader = new BufferedReader(new InputStreamReader(ccFile.getStream(), ccFile.getEncoding()));
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), Charset.defaultCharset()));
			) {
			int lineCount = 1;
			Integer[] lines = ccFile.getLines(false);
			int lineIdx = 0;
			while(reader.ready()) {
				String line = reader.readLine();
				if (lineIdx < lines.length && lineCount == lines[lineIdx]) {
					writer.write(line);
					lineIdx++;
					writer.newLine();
				}
				lineCount++;
			}
		} catch (IOException e) {
			throw new CCCompareException(e);
		}
		
		return tempFile;
	}	
	
	/**
	 * Generates a list of compares between the two files for each flowpoint.
	 * @param prevFile - previous file
	 * @param curFile - current file
	 * @return list of compared flowpoints
	 */
	@Override
	protected List<ICCCompareFlowPoint> generateComparedFlowpoints(ICCFile prevFile, ICCFile curFile, CCCompareResult result) {
		// Builds added or matched entries for each current flowpoint, then deleted entries for
		// previous flowpoints with no current match, and finally merges added and deleted pairs.
		List<ICCCompareFlowPoint> compareFp = new ArrayList<>();
		
		// language 6 is COBOL
		if (prevFile.getLanguage() == ICCConstants.LANG_COBOL) {			
			genCleanNames(prevFile);
		}
		if (curFile.getLanguage() == ICCConstants.LANG_COBOL) {
			genCleanNames(curFile);
		}
		
		// A current flowpoint with no previous flowpoint of the same qualified name is added.
		for (ICCFlowPoint fp : curFile.getFlowPoints()) {
			ICCFlowPoint prevFp = getMatchingFlowpoint(fp, prevFile); 
			if (prevFp == null) {
				compareFp.add(new CCCompareAddedFlowpoint(fp, getExecutableLines(), result));
			} else {
				compareFp.add(new CCCompareMatchedFlowpoint(prevFp, fp, getExecutableLines(), result));
			}
		}
		
		// Previous flowpoints that are matched were already handled by the loop above; only
		// unmatched ones are added here, as deleted.
		for (ICCFlowPoint fp : prevFile.getFlowPoints()) {
			ICCFlowPoint curFp = getMatchingFlowpoint(fp, curFile);
			if (curFp == null) {
				compareFp.add(new CCCompareDeletedFlowpoint(fp, getExecutableLines(), result));
			}
		}
		
		// This merge changes the list in place, so it runs after both passes.
		cleanFlowpoints(compareFp);
		
		return compareFp;
	}
	
	/**
	 * Matching relies only on the file's lookup by qualified name.
	 */
	private ICCFlowPoint getMatchingFlowpoint(ICCFlowPoint fp, ICCFile file) {
		return file.getFlowPointByQualifiedName(fp.getQualifiedName());
	}
	
	/**
	 * Runs once per file, guarded by the file property; flowpoints sharing a clean name leave only
	 * the last one in the map.
	 */
	private void genCleanNames(ICCFile file) {
		if (file.getProperty(CCCompareMatchedFile.CLEAN_FLOWPOINT_NAME) == null) {
			Map<String, ICCFlowPoint> map = new HashMap<>();
			for (ICCFlowPoint fp : file.getFlowPoints()) {
				String cleanName = cleanCobolName(fp.getName());
				map.put(cleanName, fp);
				fp.setProperty(CCCompareMatchedFile.CLEAN_FLOWPOINT_NAME, cleanName);
			}
			file.setProperty(CCCompareMatchedFile.CLEAN_FLOWPOINT_NAME, map);
		}
	}
	
	/**
	 * Removes one trailing period, so "PARA-1." becomes "PARA-1".
	 */
	private String cleanCobolName(String name) {
		if (name.endsWith(".")) { //$NON-NLS-1$ 
			return name.substring(0, name.length() - 1);
		}
		return name;
	}
	
	/**
	 * Get the 'clean' name of the flowpoint, which only is used for COBOL.
	 * @param flowpoint - flowpoint
	 * @return the name for which a complete match should occur
	 */
	public static String getCleanName(ICCFlowPoint flowpoint) {
		// Falls back to the plain name when no clean name was generated, as for files that are not
		// COBOL.
		String name = (String)flowpoint.getProperty(CLEAN_FLOWPOINT_NAME);
		return name == null ? flowpoint.getName() : name;
	}
	
	/**
	 * Only added and deleted flowpoints with at least one executable line in another difference
	 * category are candidates for merging.
	 */
	private void cleanFlowpoints(List<ICCCompareFlowPoint> allFps) {
		
		List<ICCCompareFlowPoint> deletedFps = new ArrayList<>();
		List<ICCCompareFlowPoint> addedFps = new ArrayList<>();
		
		for (ICCCompareFlowPoint fp : allFps) {
			if (fp.getDifferenceType() == ICCCompareBase.DIFF_TYPE.DELETED) {
				// we really only care about ones that coverage was
				// generated
				if (fp.getNumberExecutable(ICCCompareBase.DIFF_TYPE.CHANGED) > 0 ||
						fp.getNumberExecutable(ICCCompareBase.DIFF_TYPE.UNCHANGED) > 0 ||
						fp.getNumberExecutable(ICCCompareBase.DIFF_TYPE.ADDED) > 0) {
					deletedFps.add(fp);
				}
			} else if (fp.getDifferenceType() == ICCCompareBase.DIFF_TYPE.ADDED) {
				// we really only care about ones that coverage was
				// generated
				if (fp.getNumberExecutable(ICCCompareBase.DIFF_TYPE.CHANGED) > 0 ||
						fp.getNumberExecutable(ICCCompareBase.DIFF_TYPE.UNCHANGED) > 0 ||
						fp.getNumberExecutable(ICCCompareBase.DIFF_TYPE.DELETED) > 0) {
					addedFps.add(fp);
				}
			}			
		}
		
		// An added flowpoint merges with the first candidate deleted flowpoint whose first
		// executable compare line is equal.
		for (ICCCompareFlowPoint addedFp : addedFps) {
			if (addedFp.getExecutableLines().size() > 0) {
				ICCCompareLine firstLineAddFp = addedFp.getExecutableLines().get(0);
				ICCCompareFlowPoint matchedDelFp = null;
				for (ICCCompareFlowPoint deletedFp : deletedFps) {
					if (deletedFp.getExecutableLines().size() > 0) {
						ICCCompareLine firstLineDelFp = deletedFp.getExecutableLines().get(0);
						if (firstLineAddFp.equals(firstLineDelFp)) {
							matchedDelFp = deletedFp;
							break;
						}
					}
				}
				// Both originals are replaced by one matched flowpoint appended to the end of the
				// list, and the deleted one leaves the candidates so it can merge only once.
				if (matchedDelFp != null) {
					CCCompareMatchedFlowpoint matchedFp = new CCCompareMatchedFlowpoint(matchedDelFp.getPreviousFlowPoint(), addedFp.getCurrentFlowPoint(), getExecutableLines(), getCompareResult());
					allFps.add(matchedFp);
					allFps.remove(matchedDelFp);
					allFps.remove(addedFp);
					deletedFps.remove(matchedDelFp);
				}
			}
		}
	}
}
