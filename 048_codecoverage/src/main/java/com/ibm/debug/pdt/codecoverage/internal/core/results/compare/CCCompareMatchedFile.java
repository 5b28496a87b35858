/*
 * Compares two versions of a source file by keeping only the lines listed in each file's
 * getLines(false), running the platform's compare tool on those filtered copies, and turning its
 * output into an ordered list of unchanged, added, deleted and changed line objects.
 * generateComparedLines drives the flow: getCleanFile writes each filtered temp copy,
 * runCommandLineCompare runs diff -b (or fc on Windows) and returns its standard output, and
 * parseCompareLines reads that output hunk by hunk through the parser that fIsWindows selects.
 * Because filtered copies are compared, the tool's line numbers are positions in the getLines
 * arrays and are mapped back to source line numbers through them. Text for unchanged lines is read
 * from the current file in ascending order, with the shared fCurLineRead counter tracking
 * progress.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCSourceFileNotFoundException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareExecutableLine;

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
import java.util.ArrayList;
import java.util.List;

class CCCompareMatchedFile extends CCCompareAbstractFile {

	/**
	 * Read once at class load; it selects both the command in getCompareCommand and the parser in
	 * parseNextDifference, so the tool and the output format always match.
	 */
	private static boolean fIsWindows = System.getProperty("os.name").toLowerCase().indexOf("windows") > -1; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Suffix for the filtered temp copies written by getCleanFile.
	 */
	private static final String CCC = ".ccc"; //$NON-NLS-1$

	/**
	 * Slots in the two-element array returned by getLineInfo: the mapped source line number and
	 * the line text.
	 */
	private static final int LINE_IDX = 0;
	private static final int TEXT_IDX = 1;
	/**
	 * Slots in the array returned by getLineNums: the first and last index into a getLines array.
	 */
	private static final int START_IDX = 0;
	private static final int END_IDX = 1;

	/**
	 * Number of current-file lines consumed so far by getUnchangedLine. It persists between calls
	 * and is never reset, so the reader only moves forward.
	 */
	private int fCurLineRead = 0;

	CCCompareMatchedFile(ICCFile prevFile, ICCFile curFile, CCCompareResult result) throws CCSourceFileNotFoundException, CCCompareException {
		super(prevFile, curFile, result);
	}

	@Override
	protected ICCCompareExecutableLine[] generateComparedLines(ICCFile prevFile, ICCFile curFile) throws CCSourceFileNotFoundException, CCCompareException {

		// Both sides are filtered before comparing, so the tool's line numbers are positions in
		// each file's getLines(false) array rather than source line numbers.
		File pFile = getCleanFile(prevFile);
		File cFile = getCleanFile(curFile);
		InputStream compareResults = runCommandLineCompare(pFile, cFile);
		return parseCompareLines(prevFile, curFile, compareResults);
	}

	/**
	 * Merges the tool's hunks with unchanged lines in current-file order. lineIdx walks the
	 * current getLines array and prevLineIdx walks the previous one. Before each hunk, every
	 * current line that precedes it is emitted as unchanged, and then both indexes jump past the
	 * hunk.
	 */
	private ICCCompareExecutableLine[] parseCompareLines(ICCFile prevFile, ICCFile curFile, InputStream compareResults) throws CCCompareException {

		List<ICCCompareExecutableLine> lineList = new ArrayList<ICCCompareExecutableLine>();

		int lineIdx = 0;
		int prevLineIdx = 0;
		Integer[] lines = curFile.getLines(false);
		Integer[] prevLines = prevFile.getLines(false);

		BufferedReader compareResultReader = null;
		BufferedReader curResultReader = null;

		try {
			// Tool output is decoded as UTF-8. The current file's text for unchanged lines comes
			// from its file using getEncoding, or else from its stream in the default charset.
			compareResultReader = new BufferedReader(new InputStreamReader(compareResults, "UTF-8")); //$NON-NLS-1$
			if (curFile.getFile() != null) {
				curResultReader = new BufferedReader(new InputStreamReader(new FileInputStream(curFile.getFile()), getEncoding(curFile)));
			} else if (curFile.getStream() != null) {
				curResultReader = new BufferedReader(new InputStreamReader(curFile.getStream(), Charset.defaultCharset()));
			}
			while (compareResultReader.ready()) {
				// Each pass consumes one hunk. An empty list, meaning no difference rows were
				// read, is skipped.
				List<ICCCompareExecutableLine> subList = parseNextDifference(compareResultReader, prevFile, curFile);
				if (subList.size() > 0) {

					ICCCompareExecutableLine first = subList.get(0);
					boolean isFirstDeletion = (first.getDifferenceType() == ICCCompareBase.DIFF_TYPE.DELETED);
					boolean hasUnchangedLines = lineIdx < lines.length && ((first.getCurrentFileLineNumber() > lines[lineIdx]) || (isFirstDeletion && first.getCurrentFileLineNumber() == lines[lineIdx]));
					while (hasUnchangedLines) {
						lineList.add(getUnchangedLine(curResultReader, lines[lineIdx], prevLines[prevLineIdx], prevFile, curFile));
						lineIdx++;
						hasUnchangedLines = lineIdx < lines.length && ((first.getCurrentFileLineNumber() > lines[lineIdx]) || (isFirstDeletion && first.getCurrentFileLineNumber() == lines[lineIdx]));
						// prevLineIdx advances alongside only while the hunk's previous line is
						// still ahead, and it stops at the last index so prevLines[prevLineIdx]
						// stays in range.
						if (hasUnchangedLines && prevLineIdx < (prevLines.length - 1) && first.getPreviousFileLineNumber() > prevLines[prevLineIdx]) {
							prevLineIdx++;
						}
					}

					ICCCompareExecutableLine last = subList.get(subList.size() - 1);
					// This loop and the next leave lineIdx at the position of the hunk's last
					// current line: first forward past smaller entries, then back while the entry
					// is larger. Example: with lines {2,5,9}, last at 5 and lineIdx 0, the index
					// ends at 1.
					while (lineIdx < lines.length && (last.getCurrentFileLineNumber() > lines[lineIdx])) {
						lineIdx++;
					}

					while (lineIdx < lines.length && (last.getCurrentFileLineNumber() < lines[lineIdx])) {
						lineIdx--;
					}

					// Moves prevLineIdx to the hunk's last previous line, capped at the final
					// index.
					while (prevLineIdx < (prevLines.length - 1) && (last.getPreviousFileLineNumber() > prevLines[prevLineIdx])) {
						prevLineIdx++;
					}

					if (!lineList.isEmpty()) {
						// check if the last added line is the same as the first line of
						// new diffs
						ICCCompareExecutableLine lastSaved = lineList.get(lineList.size() - 1);
						// A row with the same current and previous numbers as the last saved row
						// would be a duplicate, so the first hunk row is removed.
						if (lastSaved.getCurrentFileLineNumber() == first.getCurrentFileLineNumber() && lastSaved.getPreviousFileLineNumber() == first.getPreviousFileLineNumber()) {
							subList.remove(0);
							if (subList.size() > 0) {
								first = subList.get(0);
							}
						}
					}

					lineList.addAll(subList);

					// Steps past the hunk's last current line, which the hunk itself already
					// covered.
					lineIdx++;
					if (prevLineIdx < prevLines.length - 1) {
						prevLineIdx++;
					}
				}
			}

			// Current lines after the final hunk are unchanged. Their previous numbers continue in
			// step, and become -1 once the previous array is used up.
			for (int i = lineIdx; i < lines.length; i++) {
				lineList.add(getUnchangedLine(curResultReader, lines[i], prevLineIdx < prevLines.length ? prevLines[prevLineIdx] : -1, prevFile, curFile));
				prevLineIdx++;
			}

		} catch (IOException e) {
			throw new CCCompareException(e);
		} finally {
			if (compareResultReader != null) {
				try {
					compareResultReader.close();
				} catch (IOException e) {
					// ignore
				}
			}

			if (curResultReader != null) {
				try {
					curResultReader.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		return lineList.toArray(new ICCCompareExecutableLine[lineList.size()]);
	}

	/**
	 * Reads forward in the current file until it reaches line curLine, then uses that text. Calls
	 * must come with ascending curLine, because fCurLineRead never moves back. A line already
	 * passed, or one beyond the end of the file, ends in CCCompareException.
	 */
	private ICCCompareExecutableLine getUnchangedLine(BufferedReader reader, int curLine, int prevLineNum, ICCFile prevFile, ICCFile curFile) throws IOException, CCCompareException {
		while (reader.ready() && fCurLineRead < curLine) {
			String line = reader.readLine();
			fCurLineRead++;
			if (line != null && fCurLineRead == curLine) {

				// The previous text is not read; the current line's text is used for both sides.
				return new CCCompareUnchangedLine(prevLineNum, prevFile, line, curLine, curFile, line);
			}
		}

		throw new CCCompareException("Line number not found: " + curLine); //$NON-NLS-1$
	}

	private List<ICCCompareExecutableLine> parseNextDifference(BufferedReader compareResultReader, ICCFile prevFile, ICCFile curFile) throws IOException, CCCompareException {
		if (fIsWindows) {
			return doParseNextDifferenceForWindows(compareResultReader, prevFile, curFile);
		}
		return doParseNextDifferenceForLinux(compareResultReader, prevFile, curFile);
	}

	/**
	 * Reads one hunk of diff normal output: a header such as 3c3,4, 5a6 or 7d6, followed by < rows
	 * from the previous file and > rows from the current one. getLineNums yields indexes into the
	 * getLines arrays, so every row is mapped back to source line numbers through prevLines and
	 * curLines.
	 */
	private List<ICCCompareExecutableLine> doParseNextDifferenceForLinux(BufferedReader compareResultReader, ICCFile prevFile, ICCFile curFile) throws IOException, CCCompareException {

		List<ICCCompareExecutableLine> results = new ArrayList<ICCCompareExecutableLine>();

		Integer[] prevLines = prevFile.getLines(false);
		Integer[] curLines = curFile.getLines(false);

		int[] prevLineNums = null;
		int[] curLineNums = null;
		List<String> prevLineText = new ArrayList<String>();
		List<String> curLineText = new ArrayList<String>();

		int prevCounter = 1;
		int curCounter = 1;

		boolean finished = false;
		ICCCompareBase.DIFF_TYPE mode = ICCCompareBase.DIFF_TYPE.UNCHANGED;

		while (compareResultReader.ready() && !finished) {
			String line = compareResultReader.readLine();
			if (line != null) {
				if (mode == ICCCompareBase.DIFF_TYPE.UNCHANGED) {
					// new diff is starting
					// determine type
					line = line.toLowerCase();
					// Letters are tested in the order c, a, d, and a header with none of them is
					// rejected. The letter's position splits the previous range on the left from
					// the current range on the right.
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
								throw new CCCompareException("Unexpected error parsing line: " + line); //$NON-NLS-1$
							}
						}
					}

					prevLineNums = getLineNums(line, idx, true, prevFile);
					curLineNums = getLineNums(line, idx, false, curFile);

					prevCounter = prevLineNums[START_IDX];
					curCounter = curLineNums[START_IDX];

				} else {
					// Every body row of a hunk reports CHANGED through the inherited updateType.
					updateType(ICCCompareBase.DIFF_TYPE.CHANGED);
					switch (mode) {
						case ADDED:

							if (line.startsWith(">")) { //$NON-NLS-1$
								// For an add, prevCounter stays at the header's left number, the
								// previous line the block follows, and serves as the anchor for
								// every added row.
								int curLineNum = curLines[curCounter];
								final int prevLineNum = prevLines[prevCounter];
								results.add(new CCCompareAddedLine(prevLineNum, curLineNum, curFile, line.substring(1)));
								// The hunk ends after the row at the header's last current index.
								// Rows with other prefixes are skipped and not counted.
								finished = curCounter >= curLineNums[END_IDX];
								curCounter++;
							}
							break;

						case DELETED:

							if (line.startsWith("<")) { //$NON-NLS-1$
								// Mirrors the ADDED case with the roles swapped: the current index
								// stays at the line the deletion follows, while prevCounter walks
								// through the removed range.
								int curLineNum = curLines[curCounter];
								int prevLineNum = prevLines[prevCounter];
								results.add(new CCCompareDeletedLine(curLineNum, prevLineNum, prevFile, line.substring(1)));
								finished = prevCounter >= prevLineNums[END_IDX];
								prevCounter++;
							}
							break;

						case CHANGED:

							// Texts are only collected here, and rows are built once both sides
							// are complete. The --- separator matches neither prefix and is
							// ignored.
							if (line.startsWith(">")) { //$NON-NLS-1$
								// current line is being changed
								curLineText.add(line.substring(1));
							} else if (line.startsWith("<")) { //$NON-NLS-1$
								// previous line is being changed
								prevLineText.add(line.substring(1));
							}

							// Ends when each side has gathered as many texts as its range holds.
							// Example: 3c3,4 gives ranges [2,2] and [2,3], so it needs one < text
							// and two > texts.
							finished = (prevCounter + prevLineText.size()) > prevLineNums[END_IDX] && (curCounter + curLineText.size()) > curLineNums[END_IDX];
							break;

						case UNCHANGED:
						default:
							break;
					}
				}
			}

			// Texts are paired by position. The overlap becomes changed rows. Extra current texts
			// become added rows anchored at the previous range end, and extra previous texts
			// become deleted rows anchored at the current range end; blank extras produce no row.
			// For 3c3,4 this gives one changed row at index 2 and, if not blank, one added row at
			// current index 3.
			if (finished && mode.equals(ICCCompareBase.DIFF_TYPE.CHANGED)) {
				for (int i = 0; i < curLineText.size(); i++) {
					final int curLine = curLines[curLineNums[START_IDX] + i];
					if (i < prevLineText.size()) {
						final int prevLine = prevLines[prevLineNums[START_IDX] + i];

						final String prevText = prevLineText.get(i);
						results.add(new CCCompareChangedLine(prevLine, prevFile, prevText, curLine, curFile, curLineText.get(i)));
					} else if (!curLineText.get(i).trim().isEmpty()) {
						final int prevLine = prevLines[prevLineNums[END_IDX]];
						results.add(new CCCompareAddedLine(prevLine, curLine, curFile, curLineText.get(i)));
					}
				}
				for (int i = curLineText.size(); i < prevLineText.size(); i++) {
					final int prevLine = prevLines[prevLineNums[START_IDX] + i];
					if (!prevLineText.get(i).trim().isEmpty()) {
						results.add(new CCCompareDeletedLine(curLines[curLineNums[END_IDX]], prevLine, prevFile, prevLineText.get(i)));
					}
				}
			}
			if (finished) {
				mode = ICCCompareBase.DIFF_TYPE.UNCHANGED;
			}
		}

		return results;
	}

	/**
	 * Parses a diff range such as "3" or "3,5" on either side of the change
	 * marker into zero-based start and end line numbers.
	 */
	private int[] getLineNums(String line, int idx, boolean isPrevRequested, ICCFile file) {

		// Example: for "12,14c13" with idx 5, the previous side "12,14" gives {11,13} and the
		// current side "13" gives {12,12}. Without a comma, the single number is both start and
		// end.
		String lineInfo = isPrevRequested ? line.substring(0, idx) : line.substring(idx + 1);
		int[] lineNums = new int[2];

		int commaIdx = lineInfo.indexOf(",");//$NON-NLS-1$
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
	 * Parses one fc block: a ***** line, the previous file's numbered lines, a second ***** line,
	 * the current file's numbered lines, and a closing *****. The first and last current lines are
	 * treated as unchanged context, and the lines between them are paired in order with previous
	 * lines.
	 */
	private List<ICCCompareExecutableLine> doParseNextDifferenceForWindows(BufferedReader compareResultReader, ICCFile prevFile, ICCFile curFile) throws IOException, CCCompareException {
		List<ICCCompareExecutableLine> results = new ArrayList<ICCCompareExecutableLine>();

		// 1 = previous, 2 = current, 3 = done
		int delimiterCount = 0;
		List<String> prevLines = new ArrayList<String>();
		List<String> curLines = new ArrayList<String>();

		boolean finished = false;

		while (compareResultReader.ready() && !finished) {
			String line = compareResultReader.readLine();
			if (line != null) {

				// Each line starting with ***** moves to the next section. The block ends at the
				// first ordinary line after the third such line.
				if (line.startsWith("*****")) { //$NON-NLS-1$
					delimiterCount++;
				} else {
					switch (delimiterCount) {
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
		}

		Object[] curLineInfo;
		Object[] prevLineInfo;
		int prevIdx = 0;

		int lastLine = -1;
		// With no previous lines, every current line is reported as added after the last entry of
		// the previous file's getLines array.
		if (prevLines.size() == 0) {
			Integer[] lines = prevFile.getLines(false);
			lastLine = lines[lines.length - 1];
		}

		for (int i = 0; i < curLines.size(); i++) {

			if (prevLines.size() == 0) {
				curLineInfo = getLineInfo(curLines.get(i), curFile);
				results.add(new CCCompareAddedLine(lastLine, (Integer) curLineInfo[LINE_IDX], curFile, (String) curLineInfo[TEXT_IDX]));

			} else if (i == 0) {

				prevLineInfo = getLineInfo(prevLines.get(i), prevFile);
				curLineInfo = getLineInfo(curLines.get(i), curFile);
				results.add(new CCCompareUnchangedLine((Integer) prevLineInfo[LINE_IDX], prevFile, (String) prevLineInfo[TEXT_IDX], (Integer) curLineInfo[LINE_IDX], curFile, (String) curLineInfo[TEXT_IDX]));
				prevIdx++;
			} else if (i == curLines.size() - 1) {

				// The last current line closes the block. Previous lines from prevIdx up to, but
				// not including, the last one were never paired, so they are reported as deleted
				// after the preceding current line; the final pair is then unchanged.
				prevLineInfo = getLineInfo(prevLines.get(prevLines.size() - 1), prevFile);
				curLineInfo = getLineInfo(curLines.get(curLines.size() - 1), curFile);
				for (int j = prevIdx; j < prevLines.size() - 1; j++) {
					Object[] deletedLineInfo = getLineInfo(prevLines.get(j), prevFile);
					Object[] precedingCurLineInfo = getLineInfo(curLines.get(i - 1), curFile);
					results.add(new CCCompareDeletedLine((Integer) precedingCurLineInfo[LINE_IDX], (Integer) deletedLineInfo[LINE_IDX], prevFile, (String) deletedLineInfo[TEXT_IDX]));
					updateType(ICCCompareBase.DIFF_TYPE.CHANGED);
				}
				results.add(new CCCompareUnchangedLine((Integer) prevLineInfo[LINE_IDX], prevFile, (String) prevLineInfo[TEXT_IDX], (Integer) curLineInfo[LINE_IDX], curFile, (String) curLineInfo[TEXT_IDX]));
			} else {
				curLineInfo = getLineInfo(curLines.get(i), curFile);
				prevLineInfo = null;
				// The final previous line is reserved for the closing context row, so it is never
				// paired here.
				if (prevIdx < prevLines.size() - 1) {
					prevLineInfo = getLineInfo(prevLines.get(prevIdx), prevFile);
				}
				updateType(ICCCompareBase.DIFF_TYPE.CHANGED);
				// Blank text counts as absent. If both sides are present the row is changed; if
				// only the previous side is present it is deleted; otherwise the current line is
				// added after the second-to-last previous line.
				final boolean prevOk = prevLineInfo != null && !((String) prevLineInfo[TEXT_IDX]).trim().isEmpty();
				if (prevOk && !((String) curLineInfo[TEXT_IDX]).trim().isEmpty()) {
					results.add(new CCCompareChangedLine((Integer) prevLineInfo[LINE_IDX], prevFile, (String) prevLineInfo[TEXT_IDX], (Integer) curLineInfo[LINE_IDX], curFile, (String) curLineInfo[TEXT_IDX]));
				} else if (prevOk) {
					results.add(new CCCompareDeletedLine((Integer) prevLineInfo[LINE_IDX], prevFile, (String) prevLineInfo[TEXT_IDX]));
				} else {
					Object[] anchorLineInfo = getLineInfo(prevLines.get(prevLines.size() - 2), prevFile);
					results.add(new CCCompareAddedLine((Integer) anchorLineInfo[LINE_IDX], (Integer) curLineInfo[LINE_IDX], curFile, (String) curLineInfo[TEXT_IDX]));
				}
				// prevIdx advances only when a previous line was consumed, whether blank or not.
				if (prevLineInfo != null) {
					prevIdx++;
				}
			}
		}
		return results;
	}

	private Object[] getLineInfo(String line, ICCFile file) throws CCCompareException {
		Object[] result = new Object[2];

		int idx = line.indexOf(':');
		if (idx == -1) {
			throw new CCCompareException("Unexpected error trying to determine line information:" + line); //$NON-NLS-1$
		}

		final int idx2 = Integer.parseInt(line.substring(0, idx).trim());

		Integer[] lines = file.getLines(false);
		result[LINE_IDX] = lines[idx2 - 1];
		result[TEXT_IDX] = line.substring(idx + 1);
		return result;
	}

	private InputStream runCommandLineCompare(File prevFile, File curFile) throws CCCompareException {
		try {
			// Runs the tool in the previous file's folder and returns its standard output unread.
			ProcessBuilder pb = new ProcessBuilder(getCompareCommand(prevFile, curFile));
			pb.directory(prevFile.getParentFile());
			final Thread mainThread = Thread.currentThread();
			// The timer interrupts the calling thread after 3000 ms, so waitFor cannot block
			// longer than that. The resulting InterruptedException is swallowed and whatever
			// output exists is used. Daemon status keeps the timer from holding the JVM open.
			Thread timerThread = new Thread() { // wait no more than 3 seconds for completion before continuing
				@SuppressWarnings("synthetic-access")
				@Override
				public void run() {
					try {
						sleep(3000);
						mainThread.interrupt();
					} catch (InterruptedException ex) {
					}
				}
			};
			timerThread.setDaemon(true);
			Process process = pb.start();
			try {
				timerThread.start();
				// waitFor is skipped when output is already available.
				if (process.getInputStream().available() == 0) {
					process.waitFor();
				}
				// Stops the timer once the wait ends, so it does not interrupt later work on this
				// thread.
				timerThread.interrupt();
			} catch (InterruptedException ex) {
			}
			BufferedReader reader = null;
			try {
				final String newline = System.getProperty("line.separator"); //$NON-NLS-1$
				reader = new BufferedReader(new InputStreamReader(process.getErrorStream(), Charset.defaultCharset()));
				StringBuilder sb = new StringBuilder();
				// Only data already reported by ready() is read. Any non-blank text on standard
				// error becomes a CCCompareException carrying that text.
				while (reader.ready()) {
					sb.append(reader.readLine());
					sb.append(newline);
				}
				if (!sb.toString().trim().isEmpty()) {
					throw new CCCompareException(sb.toString());
				}
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
			return process.getInputStream();
		} catch (IOException e) {
			throw new CCCompareException(e);
		}
	}

	private List<String> getCompareCommand(File prevFile, File curFile) {
		List<String> command = new ArrayList<String>();
		if (fIsWindows) {
			command.add("fc"); //$NON-NLS-1$

			// compress whitespace
			command.add("/w"); //$NON-NLS-1$

			// display line numbers
			command.add("/n"); //$NON-NLS-1$

			// resynchronize after one matching line
			command.add("/1"); //$NON-NLS-1$

		} else {
			command.add("diff"); //$NON-NLS-1$

			// ignore whitespace
			command.add("-b"); //$NON-NLS-1$
		}

		// The previous file is passed first, so it is the tool's left side; both parsers rely on
		// this for < rows and for the first ***** section.
		command.add(prevFile.getAbsolutePath());
		command.add(curFile.getAbsolutePath());

		return command;
	}

	private File getCleanFile(ICCFile ccFile) throws CCCompareException, CCSourceFileNotFoundException {

		BufferedReader reader = null;
		BufferedWriter writer = null;
		try {
			// A file with neither a stream nor a file on disk cannot be compared, so it is
			// reported as not found.
			if (ccFile.getStream() == null && ccFile.getFile() == null) {
				throw new CCSourceFileNotFoundException(ccFile);
			}

			File tempFile = File.createTempFile(ccFile.getBaseName(), CCC);
			// The copy is removed only when the JVM exits, not after the compare.
			tempFile.deleteOnExit();
			if (!tempFile.exists() && !tempFile.createNewFile()) {
				throw new CCCompareException("Unable to create temp file:" + tempFile); //$NON-NLS-1$
			}

			InputStream is = ccFile.getStream();
			if (is == null) {
				is = new FileInputStream(ccFile.getFile());
			}

			reader = new BufferedReader(new InputStreamReader(is, Charset.defaultCharset()));
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), Charset.defaultCharset()));

			int lineCount = 1;
			Integer[] lines = ccFile.getLines(false);
			int lineIdx = 0;
			while (reader.ready()) {
				String line = reader.readLine();
				// Entries are matched in order as lineCount rises, so the numbers must ascend. A
				// number that is never reached is skipped without error.
				if (lineIdx < lines.length && lineCount == lines[lineIdx]) {
					writer.write(line);
					lineIdx++;
					writer.newLine();
				}
				lineCount++;
			}
			writer.newLine();
			writer.flush();
			return tempFile;
		} catch (IOException e) {
			throw new CCCompareException(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// ignore
				}
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
