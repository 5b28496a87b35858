package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateBranchPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.internal.core.results.XMLUtils;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.utilities.CCCommonUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CCImportUtilities implements IAPIMessageConstants,
		ICCResultConstants {

	public static final byte LANG_UNKNOWN = 0;

	/** the standard operand when no lines are processed */
	private static final int[] NOLINES = { 0, 0 };

	// *****************************************************************************************************************
	// *****************************************************************************************************************
	// *** Inner Classes *
	// *****************************************************************************************************************
	// *****************************************************************************************************************

	public static class LinesInfo {

		private List<Integer> fLines = new ArrayList<Integer>();
		private List<Integer> fRawLines = new ArrayList<Integer>();
		private List<Integer> fGroupStart = new ArrayList<Integer>();
		private Collection<Integer> fStatements = new ArrayList<Integer>();
		private Set<Integer> fStatementDetector = new HashSet<Integer>();
		private int fFailedLines = 0;

		/**
		 * Constructs a new LinesInfo with group 0 created.
		 */
		public LinesInfo() {
			// Group 0 always exists, so getNumGroups is at least 1 and getLines(0) is always
			// valid.
			fGroupStart.add(0);
		}

		/**
		 * Divides each scaled line by 100 to get source line numbers, sorted and without repeats,
		 * e.g. 1200 and 1201 both give 12.
		 */
		public Integer[] getBaseLines() {
			Set<Integer> baseLineNumbers = new TreeSet<Integer>();
			for (Integer line : fLines) {
				baseLineNumbers.add(line / 100);
			}
			return (baseLineNumbers.toArray(new Integer[baseLineNumbers.size()]));
		}

		/**
		 * Returns an expanded and augmented list of lines, obtained by
		 * "stepping" through the line number text string.
		 * 
		 * @return a list of line values, multiplied by 100
		 */
		public List<Integer> getLines() {
			return (fLines);
		}

		public List<Integer> getRawLines() {
			return (fRawLines);
		}

		/**
		 * Returns the number of groups that constitute this lines information.<br>
		 * Groups are separated in the attribute string by a comma (,)
		 * 
		 * @return the number of groups
		 */
		public int getNumGroups() {
			return (fGroupStart.size());
		}

		/**
		 * Returns an expanded and augmented list of lines for the given group, obtained by
		 * "stepping" through the line number text string.
		 * 
		 * @param group
		 *            the given group
		 * 
		 * @return a list of line values, multiplied by 100
		 */
		public List<Integer> getLines(int group) {
			// The last group ends at the end of fLines. The returned subList is a view backed by
			// fLines.
			int groupEnd = ((group + 1) < fGroupStart.size()) ? fGroupStart.get(group + 1) : fLines.size();
			int groupStart = fGroupStart.get(group);
			return (fLines.subList(groupStart, groupEnd));
		}

		public Collection<Integer> getStatements() {
			return (fStatements);
		}

		public boolean hasStatements() {
			return (!fStatements.isEmpty());
		}

		public int getFailedLines() {
			return (fFailedLines);
		}

		/**
		 * Stores the line scaled by 100 so repeats of one line can carry an index in the last two
		 * digits. A negative product, from a negative line or a multiplication that wrapped past
		 * Integer.MAX_VALUE, is counted in fFailedLines and never enters fLines, though it is kept
		 * in fRawLines.
		 */
		public final boolean add(Integer line) {
			fRawLines.add(line);
			Integer statement = line * 100;
			if (statement < 0) {
				++fFailedLines;
				return (false);
			}
			boolean isStatement = false;
			// a line already seen in this group gets the next free index
			while (!fStatementDetector.add(statement)) {
				statement++;
				isStatement = true;
			}
			if (isStatement) {
				fStatements.add(statement);
			}
			return (fLines.add(statement));
		}

		public void startGroup() {
			fGroupStart.add(fLines.size());
			// Duplicate detection is per group, so a line repeated in a later group starts again
			// at index 00.
			fStatementDetector.clear();
		}

	}

	// *****************************************************************************************************************
	// *****************************************************************************************************************
	// *** Public Static Methods *
	// *****************************************************************************************************************
	// *****************************************************************************************************************

	/**
	 * Returns the value of the "cclevel" attribute.
	 * 
	 * @param doc
	 *            the XML result document
	 * @return null if the attribute is not present
	 */
	public static ICCConstants.COVERAGE_LEVEL getLevel(Document doc) {
		String level = getStringNamedItem(doc, "cclevel");
		// A value that names no COVERAGE_LEVEL constant makes valueOf throw
		// IllegalArgumentException.
		return (((level == null) || level.isEmpty()) ? null : ICCConstants.COVERAGE_LEVEL.valueOf(level));
	}

	/**
	 * Returns the value of the "ccView" attribute.
	 * 
	 * @param doc
	 *            the XML result document
	 * @return {@link ICCConstants.COVERAGE_VIEW}.SOURCE if the attribute is not present
	 */
	public static ICCConstants.COVERAGE_VIEW getCoverageView(Document doc) {
		String level = getStringNamedItem(doc, "ccView");
		// Missing or empty defaults to SOURCE. An unknown name makes valueOf throw
		// IllegalArgumentException.
		return (((level == null) || level.isEmpty()) ? ICCConstants.COVERAGE_VIEW.SOURCE
				: ICCConstants.COVERAGE_VIEW.valueOf(level));
	}

	/**
	 * Returns the value of the "testcase" attribute.
	 * 
	 * @param doc
	 *            the XML result document
	 * @return null if the attribute is not present
	 */
	public static String getTestcaseAttribute(Document doc) {
		return (getStringNamedItem(doc, "testcase"));
	}

	/**
	 * Returns the value of the "tag" attribute.
	 * 
	 * @param doc
	 *            the XML result document
	 * @return null if the attribute is not present
	 */
	public static String getTagAttribute(Document doc) {
		return (getStringNamedItem(doc, "tag"));
	}

	/**
	 * Returns the value of the "engineVersion" attribute.
	 * 
	 * @param doc
	 *            the XML result document
	 * @return null if the attribute is not present
	 */
	public static String getEngineVersionAttribute(Document doc) {
		return (getStringNamedItem(doc, "engineVersion"));
	}

	/**
	 * Returns the value of the "engineKey" attribute.
	 * 
	 * @param doc
	 *            the XML result document
	 * @return null if the attribute is not present
	 */
	public static String getEngineKey(Document doc) {
		return (getStringNamedItem(doc, "engineKey"));
	}

	/**
	 * Returns the value of the "elapsedTimeMillis" attribute.
	 * 
	 * @param doc
	 *            the XML result document
	 * @return 0 if the attribute is not present
	 */
	public static long getElapsedTime(Document doc) {
		return (getLongNamedItem(doc, "elapsedTimeMillis"));
	}

	/**
	 * Returns the value of the "currentTimeMillis" attribute.
	 * 
	 * @param doc
	 *            the XML result document
	 * @return 0 if the attribute is not present
	 */
	public static long getStartTime(Document doc) {
		return (getLongNamedItem(doc, "currentTimeMillis"));
	}

	/**
	 * Returns the value of the "testResult" attribute.
	 * 
	 * @param doc
	 *            the XML result document
	 * @return 0 if the attribute is not present
	 */
	public static int getResult(Document doc) {
		return (getIntegerNamedItem(doc, "testResult"));
	}

	/**
	 * Returns a long value representing the named attribute of the "LLC" node.
	 * 
	 * @param name
	 *            the name of the attribute
	 * 
	 * @return 0 if attribute is not present or not parseable to a long value
	 */
	public static long getLongNamedItem(Document doc, String name) {
		String item = getStringNamedItem(doc, name);
		if (item != null) {
			try {
				// An unparseable value returns 0, the same as a missing attribute.
				return (Long.parseLong(item));
			} catch (NumberFormatException e) {
			}
		}
		return (0);
	}

	/**
	 * Returns an integer value representing the named attribute of the "LLC" node.
	 * 
	 * @param name
	 *            the name of the attribute
	 * 
	 * @return 0 if attribute is not present or not parseable to an integer value
	 */
	public static int getIntegerNamedItem(Document doc, String name) {
		String item = getStringNamedItem(doc, name);
		if (item != null) {
			try {
				return (Integer.parseInt(item));
			} catch (NumberFormatException e) {
			}
		}
		return (0);
	}

	/**
	 * Returns a String value representing the named attribute of the "LLC" node.
	 * 
	 * @param name
	 *            the name of the attribute
	 * @return null if not present
	 */
	public static String getStringNamedItem(Document doc, String name) {
		// Reads only the first "LLC" element, and the document must contain one.
		NodeList nodes = doc.getElementsByTagName("LLC"); //$NON-NLS-1$
		NamedNodeMap attr = nodes.item(0).getAttributes();
		Node node = attr.getNamedItem(name);
		if (node != null) {
			return (node.getNodeValue());
		}
		return (null);
	}

	/**
	 * Returns the array of line numbers for the specified line number text string.
	 * 
	 * @param linesAttribute
	 *            the line numbers text string
	 * 
	 * @return the array of line numbers associated with this attribute
	 * 
	 * @throws CCImportException
	 *             if the attribute text string is malformed
	 */
	public static Integer[] getLines(String linesAttribute) throws CCImportException {
		return (getLines(linesAttribute, 0));
	}

	/**
	 * Returns the array of line numbers for the specified line number text string.
	 * 
	 * @param linesAttribute
	 *            the line numbers text string
	 * @param startLine
	 *            the first line to consider
	 * 
	 * @return the array of line numbers associated with this attribute
	 * 
	 * @throws CCImportException
	 *             if the attribute text string is malformed
	 */
	public static Integer[] getLines(String linesAttribute, int startLine) throws CCImportException {
		List<Integer> lines = getLinesInfo(linesAttribute, startLine).getRawLines();
		return (lines.toArray(new Integer[lines.size()]));
	}

	/**
	 * Returns the list of line numbers for the specified line number text string. The logic for numbers expansion is as
	 * follows :
	 * <ul>
	 * <li>&#35;0 as the whole string indicates that no lines are added</li>
	 * <li>[1..9] adds the digit to the current value and adds the result</li>
	 * <li>0 adds the current value</li>
	 * <li>&#35; sets and adds the current value</li>
	 * <li>+ no operation is defined</li>
	 * <li>, indicates a new group</li>
	 * <li>! cursor advancement only</li>
	 * </ul>
	 * 
	 * Warning : if passed attribute text empty, it's the caller's responsibility to address the situation.
	 * 
	 * @param linesAttribute
	 *            the line numbers text string
	 * 
	 * @return an expanded and augmented list of lines, obtained by "stepping" through the line number text string.
	 * 
	 * @throws CCImportException
	 *             if the attribute text string is malformed
	 */
	public static LinesInfo getLinesInfo(String linesAttribute) throws CCImportException {
		return (getLinesInfo(linesAttribute, 0));
	}

	/**
	 * Returns the list of line numbers for the specified line number text string. See
	 * {@link #getLinesInfo(String)} for additional information.
	 * 
	 * @param linesAttribute
	 *            the line numbers text string
	 * @param startLine
	 *            the first line to consider
	 * 
	 * @return an expanded and augmented list of lines, obtained by "stepping" through the line number text string.
	 * 
	 * @throws CCImportException
	 *             if the attribute text string is malformed
	 */
	public static LinesInfo getLinesInfo(String linesAttribute, int startLine) throws CCImportException {
		LinesInfo returnInfo = new LinesInfo();
		// "#0" as the whole string means no lines. An empty string also yields none, since only
		// the sentinel is scanned.
		if (linesAttribute.equals("#0")) {
			return (returnInfo);
		}
		// The trailing '!' sentinel lets every case read one character ahead with charAt(++index)
		// without running past the end. The '#' digit run also always stops at it.
		String tempLinesAttr = linesAttribute + '!';
		StringBuilder absolute = new StringBuilder();
		// The running line starts at startLine and persists across groups. Only '#' resets it, and
		// a step larger than 9 needs '#'.
		int currentLine = startLine;
		for (int index = 0; index < tempLinesAttr.length();) {
			char c = tempLinesAttr.charAt(index);
			switch (c) {
				case '#': // the absolute-line character setting the current line
					absolute.setLength(0);
					c = tempLinesAttr.charAt(++index);
					while (Character.isDigit(c)) {
						absolute.append(c);
						c = tempLinesAttr.charAt(++index);
					}
					currentLine = Integer.parseInt(absolute.toString());
					returnInfo.add(currentLine);
					// Steps back one so the loop's index++ lands on the character just read ahead.
					// Every case but '!' relies on this pairing.
					index--;
					break;
				case '+': // No operation, may remain informational
					c = tempLinesAttr.charAt(++index);
					index--;
					break;
				case ',': // indicates start of a new group
					if (c == ',') {
						returnInfo.startGroup();
					}
					c = tempLinesAttr.charAt(++index);
					index--;
					break;
				case '!': // no operation, cursor advancement only
					break;
				// Digits are deltas from the running line, not absolute values. For example
				// "#10+12" yields raw lines 10, 11, 13, and "#10+0" yields 10, 10, stored as 1000
				// and 1001, with 1001 a statement.
				case '0': // the stacked-line character
					returnInfo.add(currentLine);
					c = tempLinesAttr.charAt(++index);
					index--;
					break;
				case '1': // the stacked-line character
				case '2': // the stacked-line character
				case '3': // the stacked-line character
				case '4': // the stacked-line character
				case '5': // the stacked-line character
				case '6': // the stacked-line character
				case '7': // the stacked-line character
				case '8': // the stacked-line character
				case '9': // the stacked-line character
					currentLine += Character.digit(c, 10);
					returnInfo.add(currentLine);
					c = tempLinesAttr.charAt(++index);
					index--;
					break;
				default:
					// The exception carries the index of the offending character in the string.
					throw new CCImportException("ACRRDG7206E", Integer.toString(index));
			}
			index++;
		}
		return (returnInfo);
	}

	/**
	 * Returns an array containing the first positive and the last line of the lines array.
	 * 
	 * @param lines
	 *            the array of lines
	 * 
	 * @return an array containing the first positive and the last line of the lines array, never null
	 */
	public static int[] getFirstLastLine(Integer[] lines) {
		if ((lines == null) || (lines.length == 0)) {
			// Returns a copy so callers may modify the array without altering NOLINES.
			return (Arrays.copyOf(NOLINES, NOLINES.length));
		}
		// Sorts a copy, leaving the caller's array in its original order.
		Integer[] sortedLines = Arrays.copyOf(lines, lines.length);
		Arrays.sort(sortedLines);
		int lastLine = sortedLines[sortedLines.length - 1];
		int firstLine = 0;
		// Zero and negative lines are skipped for the first line only. If none is positive, the
		// first line is 0 while the last is still the maximum.
		for (int line : sortedLines) {
			if (line > 0) {
				firstLine = line;
				break;
			}
		}
		return (new int[] { firstLine, lastLine });
	}

	/**
	 * Returns the set of line numbers that represent the hit statements for this block or branch.
	 * <p>
	 * Each hits status character up to 'P' encodes four consecutive lines as bits relative to 'A'; other characters
	 * are ignored.
	 * 
	 * @param lines
	 *            the line numbers representing this block or branch
	 * @param hits
	 *            the hit bits
	 * 
	 * @return the set of statements that are hit. If no lines are hit, an empty collection of line numbers is returned.
	 * 
	 */
	public static Set<Integer> getHitLines(List<Integer> lines, String hits) {
		// "BASELINE", in any case, means nothing was hit whatever the line list holds.
		if (hits.equalsIgnoreCase("BASELINE")) {
			return (Collections.emptySet());
		}
		Set<Integer> hitLines = new TreeSet<Integer>();
		int numLines = lines.size();
		// Each character up to 'P', minus 'A', is a 4-bit mask over the next four lines, from bit
		// 8 for the first down to bit 1 for the fourth. For example 'K' gives 10 = 8 + 2, so the
		// first and third lines are hit. Characters above 'P' are skipped without advancing.
		for (int i = 0, lineIndex = 0; (lineIndex < numLines) && (i < hits.length()); i++) {
			byte hitChar = (byte) hits.charAt(i);
			if (hitChar > 'P') {
				continue;
			}
			hitChar -= 'A';
			// 'A' means none of the four lines were hit, so they are skipped at once.
			if (hitChar == 0) {
				lineIndex += 4;
				continue;
			}
			// No bounds check is needed for the first line because the loop condition already
			// holds lineIndex < numLines.
			if ((hitChar & 8) != 0) {
				hitLines.add(lines.get(lineIndex));
			}
			lineIndex++;
			if (((hitChar & 4) != 0) && (lineIndex < numLines)) {
				hitLines.add(lines.get(lineIndex));
			}
			lineIndex++;
			if (((hitChar & 2) != 0) && (lineIndex < numLines)) {
				hitLines.add(lines.get(lineIndex));
			}
			lineIndex++;
			if (((hitChar & 1) != 0) && (lineIndex < numLines)) {
				hitLines.add(lines.get(lineIndex));
			}
			lineIndex++;
		}
		return (hitLines);
	}

	/**
	 * Returns false only for a null path or a missing file. The file is rewritten and true
	 * returned even when the root is not "LLC" and nothing changed.
	 */
	private static boolean setAttribute(String filePath, String key, String value) throws Exception {
		if (filePath != null) {
			File coverageFile = new File(filePath);
			if (coverageFile.exists()) {
				try (InputStream coverageDataStream = new FileInputStream(coverageFile)) {
					DocumentBuilder docBuilder = XMLUtils.getSecureDocumentBuilderFactory().newDocumentBuilder();
					// The whole document is parsed before the output stream is opened, because
					// FileOutputStream truncates the file.
					Document doc = docBuilder.parse(coverageFile);
					Element rootElement = doc.getDocumentElement();
					if (rootElement.getNodeName().equals("LLC")) {
						rootElement.setAttribute(key, value);
					}
					// write the changed XML file
					try (FileOutputStream fileOutputStream = new FileOutputStream(coverageFile)) {
						Transformer xformer = XMLUtils.getSecureTransformerFactory().newTransformer();
						xformer.setOutputProperty(OutputKeys.INDENT, "yes");
						StreamResult result = new StreamResult(fileOutputStream);
						DOMSource source = new DOMSource(doc);
						xformer.transform(source, result);
					}
					return (true);
				}
			}
		}
		return (false);
	}

	private static boolean setProperty(String filePath, String key, String value) throws Exception {
		File f = new File(filePath);
		f = f.getParentFile();
		// info.properties must already exist beside the coverage file; the load step fails
		// otherwise. The whole file is rewritten on store.
		f = new File(f.getAbsolutePath() + File.separator + "info.properties");
		Properties properties = new Properties();
		try (FileInputStream fis = new FileInputStream(f);) {
			properties.load(fis);
		}
		properties.put(key, value);
		try (FileOutputStream fos = new FileOutputStream(f);) {
			properties.store(fos, "");
		}
		return (true);
	}

	/**
	 * Sets the tags to the specified path.
	 * 
	 * @param filePath
	 *            the coverage XML file path
	 * @param tags
	 *            the value to set
	 * @param setProperty
	 *            true to cause the value to be set as a property in addition to an attribute
	 * 
	 * @return if the attribute was successfully set
	 * @throws Throwable
	 *             any caught error.
	 */
	public static boolean setTags(String filePath, String tags, boolean setProperty) throws Throwable {
		// The property is written only after the attribute succeeds. The XML attribute is "tag"
		// while the property key is "tags". A failure in setProperty leaves the attribute already
		// changed.
		if (setAttribute(filePath, "tag", tags)) {
			return (!setProperty || setProperty(filePath, "tags", tags));
		} else {
			return (false);
		}
	}

	/**
	 * Sets the testcase to the specified path.
	 * 
	 * @param filePath
	 *            the coverage XML file path
	 * @param testId
	 *            the value to set
	 * @param setProperty
	 *            true to cause the value to be set as a property in addition to an attribute
	 * 
	 * @return if the attribute was successfully set
	 * @throws Throwable
	 *             any caught error.
	 */
	public static final boolean setTestId(String filePath, String testId, boolean setProperty) throws Throwable {
		if (setAttribute(filePath, "testcase", testId)) {
			return (!setProperty || setProperty(filePath, "testcase", testId));
		} else {
			return (false);
		}
	}

	/**
	 * Identifies if the two buffers of bytes are identical.
	 * 
	 * @param signature1
	 *            the first signature
	 * @param signature2
	 *            the second signature
	 * @return true if the specified signatures are identical or either of them is null
	 */
	public static boolean isSame(byte[] signature1, byte[] signature2) {
		// A missing signature on either side counts as a match.
		if ((signature1 == null) || (signature2 == null)) {
			return (true);
		}
		return (Arrays.equals(signature1, signature2));
	}

	/**
	 * Returns the specified signature and lines arrays, filtered when required to remove the signatures whose lines
	 * bundles are empty.
	 * 
	 * @param rawSignatures
	 *            the string representing the list of function signatures per lines set
	 * @param rawLines
	 *            the string representing the list of line sets per function signature
	 * @return the filtered signatures and lines strings in a double membered String array:<br>
	 *         position 0 returns a reduced set of signatures<br>
	 *         position 1 returns matching reduced set of lines
	 */
	public static String[] filterCoverageSignatures(String rawSignatures, String rawLines) {
		// Only rewritten when some lines group is empty, that is a leading comma or two adjacent
		// commas. String.split keeps leading empty strings but drops trailing ones. For example
		// "a+b+c" with "#1,,#3" becomes "a+c" with "#1,#3", and a trailing "#1," alone is left as
		// is.
		if (rawLines.startsWith(",") || rawLines.contains(",,")) {
			String[] signatures = rawSignatures.split("\\+");
			String[] lines = rawLines.split(",");
			// If the counts do not pair up one to one, both strings are returned unchanged.
			if (signatures.length == lines.length) {
				StringBuilder newSignatures = new StringBuilder();
				StringBuilder newlines = new StringBuilder();
				for (int i = 0; i < lines.length; i++) {
					if ((lines[i] != null) && !lines[i].trim().isEmpty()) {
						newSignatures.append(signatures[i]).append("+");
						newlines.append(lines[i]).append(",");
					}
				}
				if (newSignatures.length() > 0) {
					newSignatures.deleteCharAt(newSignatures.length() - 1);
				}
				if (newlines.length() > 0) {
					newlines.deleteCharAt(newlines.length() - 1);
				}
				return (new String[] { newSignatures.toString(), newlines.toString() });
			}
		}
		return (new String[] { rawSignatures, rawLines }); // no changes
	}

	public static File unZip(File zipFile, String targetDirectory) throws IOException {
		byte[] buffer = new byte[2048];
		// Extraction goes into a new temporary directory under targetDirectory, and that directory
		// is returned.
		String targetDir = Files.createTempDirectory(Paths.get(targetDirectory), null).toString();
		try (ZipFile zf = new ZipFile(zipFile)) {
			Enumeration<?> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				// skip entries that would resolve outside the target directory
				if (!Paths.get(targetDir, entry.getName()).normalize().startsWith(Paths.get(targetDir).normalize())) {
					continue;
				}
				if (entry.isDirectory()) {
					Path dir = Paths.get(targetDir, entry.getName());
					// createDirectory needs the parent to exist, so directory entries must precede
					// their contents, and a file's parent directory must already have been
					// created.
					Files.createDirectory(dir);
				} else {
					Path file = Paths.get(targetDir, entry.getName());
					try (InputStream zin = zf.getInputStream(entry);
							FileOutputStream fos = new FileOutputStream(file.toFile())) {
						int numBytes = 0;
						while ((numBytes = zin.read(buffer)) > 0) {
							fos.write(buffer, 0, numBytes);
						}
					}
				}
			}
		} catch (IOException ioe) {
			// Any I/O failure surfaces as a ZipException that keeps only the message.
			throw new ZipException(ioe.getMessage());
		}
		return (new File(targetDir));
	}

	public static void deleteDir(String directory) throws IOException {
		Files.walkFileTree(Paths.get(directory), new FileVisitor<Path>() {
			@Override
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
				return (FileVisitResult.CONTINUE);
			}

			@Override
			public FileVisitResult visitFile(Path file, java.nio.file.attribute.BasicFileAttributes attrs)
					throws IOException {
				Files.delete(file);
				return (FileVisitResult.CONTINUE);
			}

			@Override
			public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
				// Entries that cannot be visited are skipped, and the walk continues.
				return (FileVisitResult.CONTINUE);
			}

			@Override
			public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
				// Directories are deleted after their contents, once the walk has left them.
				Files.delete(dir);
				return (FileVisitResult.CONTINUE);
			}
		});
	}

	/**
	 * Determines the base source name of the source program under consideration.
	 * 
	 * @param name
	 *            the full name of the program
	 * @return the base name of the program
	 */
	public static String getJavaBaseName(String name) {
		// For a ".java" name the search starts before that suffix, so "pkg.sub.Foo.java" gives
		// "Foo.java" and "pkg.Foo" gives "Foo". A name with no other dot is returned whole.
		int dotIndex = name.endsWith(".java")
				? name.lastIndexOf(".", name.length() - 6)
				: name.lastIndexOf(".");
		return ((dotIndex != -1) ? name.substring(dotIndex + 1) : name);
	}

	/**
	 * Prepares the compiler source file object with its flow point information. It is valid to return with no flow
	 * points recorded.
	 * 
	 * @param importFile
	 *            the import file being populated
	 * @param fileElement
	 *            the source file information retrieved
	 */
	@SuppressWarnings("nls")
	public static void importFlowPoints(ICCImportFile importFile, Element fileElement) {
		StringTokenizer lineGroups = new StringTokenizer(fileElement.getAttribute("lines"), ",");
		StringTokenizer signatures = new StringTokenizer(fileElement.getAttribute("signatures"), "+");
		StringTokenizer messages = new StringTokenizer(fileElement.getAttribute("fnErrorMessages"),
				";");
		StringTokenizer branchGroups = new StringTokenizer(fileElement.getAttribute("branches"), ";");
		// The four attribute streams are paired by position, and signatures drive the loop.
		// StringTokenizer drops empty tokens, so an empty group in one stream pairs its later
		// tokens with earlier signatures.
		while (signatures.hasMoreElements()) {
			// "&plus;" is restored after splitting, because '+' is the signature separator.
			String flowPointName = signatures.nextToken().replaceAll("&plus;", "+");
			String lines = lineGroups.hasMoreTokens() ? lineGroups.nextToken() : null;
			String message = messages.hasMoreTokens() ? messages.nextToken() : null;
			String branchGroup = branchGroups.hasMoreTokens() ? branchGroups.nextToken() : null;
			if (flowPointName != null && !flowPointName.isEmpty() && lines != null && !lines.isEmpty()) {
				LinesInfo linesInfo = processLines(importFile, lines);
				// A null result means the lines failed to parse, and processLines has already
				// reported it.
				if (linesInfo == null) {
					continue;
				}
				Integer[] baseLines = linesInfo.getBaseLines();
				int[] returnValue = getFirstLastLine(baseLines);
				int fpFirstLine = returnValue[0];
				int fpLastLine = returnValue[1];
				ICCImportFlowPointParent parent = findParent(importFile, fpFirstLine, fpLastLine);
				ICCImportFlowPoint flowPoint = null;
				// With no enclosing flow point, or a first line of 0, the flow point is attached
				// to the file itself.
				if (parent == null) {
					parent = importFile;
				}
				try {
					flowPoint = parent.createFlowPoint(flowPointName, fpFirstLine, fpLastLine);
				} catch (CCDuplicateFlowPointException dfe) {
					importFile.addMessage("ACRRDG7252W", importFile.getName(), flowPointName);
					continue;
				} catch (CCImportFlowPointException e) {
					importFile.addEncodedMessage(e.getEncodedMessage());
					continue;
				}
				if (branchGroup != null && !branchGroup.isEmpty()) {
					// Branch groups are ';'-separated per flow point, and the branches within one
					// group are ':'-separated. A duplicate branch is only logged and does not stop
					// the import.
					StringTokenizer branches = new StringTokenizer(branchGroup, ":");
					while (branches.hasMoreTokens()) {
						try {
							flowPoint.createBranchPoint(branches.nextToken(), null);
						} catch (CCDuplicateBranchPointException e) {
							CCCommonUtilities.log(CCImportUtilities.class, e);
						}
					}
				}
				if (message != null && !message.isEmpty()) {
					flowPoint.addMessage(message);
				}
			}
		}
		// Runs after the loop because attributes apply only to flow points that now exist. The
		// file must be a CCImportFile for the cache to be cleared.
		setFlowPointAttributes(importFile, fileElement);
		((CCImportFile) importFile).clearCache();
	}

	/**
	 * Process the input lines of the specified source program.
	 * 
	 * @param importFile
	 *            the source file under consideration
	 * @param lines
	 *            the compiler line bundle
	 */
	public static LinesInfo processLines(ICCImportFile importFile, String lines) {
		try {
			LinesInfo linesInfo = getLinesInfo(lines);
			// Lines that failed are reported as one warning with their count, and parsing still
			// returns the rest.
			if (linesInfo.getFailedLines() > 0) {
				importFile.addMessage("ACRRDG7254W", Integer.toString(linesInfo.getFailedLines()));
			}
			importFile.addLines(linesInfo.getBaseLines());
			if (linesInfo.hasStatements()) {
				for (Integer statement : linesInfo.getStatements()) {
					// Splits the scaled value back apart, e.g. 1201 gives line 12 and index 1. The
					// plain line statement is created as well as the indexed one.
					int lineNumber = statement / 100;
					importFile.createStatement(lineNumber);
					int index = statement % 100;
					importFile.createStatement(lineNumber, index);
				}
			}
			return (linesInfo);
		} catch (CCImportException e) {
			importFile.addMessage(e);
		}
		return (null);
	}

	/**
	 * Marks as hit the specified source file and line numbers.
	 * 
	 * @param file
	 *            the source file under consideration
	 * @param testID
	 *            the test-case identification number
	 * @param hitLines
	 *            a list of line numbers, multiplied by 100 to add precision to handle function call/return points;
	 *            example 211 means line 2 index 11
	 */
	public static void processHits(ICCImportFile file, int testID, Set<Integer> hitLines) {
		if (hitLines.isEmpty()) {
			return;
		}
		Set<Integer> pendingHitLines = new HashSet<Integer>();
		for (Integer hitLine : hitLines) {
			int lineNumber = hitLine / 100;
			int index = hitLine % 100;
			file.setStatementHit(testID, lineNumber, index);
			// Lines are collected in a set, so several indexes on one line report that line once.
			pendingHitLines.add(lineNumber);
		}
		if (!pendingHitLines.isEmpty()) {
			file.addHitLines(testID, pendingHitLines.toArray(new Integer[pendingHitLines.size()]));
		}
	}

	/**
	 * Retrieves the flow point parent associated with the specified line range.
	 * 
	 * @param importFile
	 *            the file to search in
	 * @param firstLine
	 *            the first line number of the flow point that identifies its parent.
	 * @param lastLine
	 *            the last line number of the flow point that identifies its parent.
	 * @return the innermost flow point containing the specified line range if any, or null otherwise or if the first
	 *         line is 0.
	 */
	public static ICCImportFlowPointParent findParent(ICCImportFile importFile, int firstLine, int lastLine) {
		// A first line of 0 means no positive line was found, so no parent is searched for.
		if (firstLine == 0) {
			return (null);
		}
		return (findParent(importFile.getRootFlowPoints(), firstLine, lastLine));
	}

	private static ICCImportFlowPointParent findParent(ICCFlowPoint[] flowPoints, int firstLine, int lastLine) {
		ICCImportFlowPointParent parent = null;
		// The search descends into every matching flow point, with inclusive bounds. When siblings
		// both contain the range, the last one in array order wins.
		for (ICCFlowPoint fp : flowPoints) {
			if (firstLine >= fp.getLine() && lastLine <= fp.getLastLine()) {
				parent = findParent(fp.getFlowPoints(), firstLine, lastLine);
				if (parent == null) {
					parent = (ICCImportFlowPointParent)fp;
				}
			}
		}
		return (parent);
	}

	private static void setFlowPointAttributes(ICCImportFile file, Element fileElement) {
		NodeList children = fileElement.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeName().equals("flowpoint")) {
				NamedNodeMap attr = n.getAttributes();
				Node name = attr.getNamedItem("name");
				if (name != null) {
					ICCImportFlowPoint fp = (ICCImportFlowPoint)file.getFlowPoint(name.getNodeValue());
					if (fp != null) {
						for (int j = 0; j < attr.getLength(); j++) {
							Node a = attr.item(j);
							// Every attribute except "name" is copied as a property. Flow point
							// elements naming no known flow point are ignored.
							if (!a.getNodeName().equals("name")) {
								fp.setProperty(a.getNodeName(), a.getNodeValue());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the duplicate values of the specified array.
	 * 
	 * @param lines
	 *            the array to search
	 * @return a list of repeated values with multiplicity
	 */
	public static List<Integer> findDuplicates(Integer[] lines) {
		Integer[] linesCopy = Arrays.copyOf(lines, lines.length);
		Arrays.sort(linesCopy);
		ArrayList<Integer> duplicates = new ArrayList<Integer>();
		// Each value after the first equal one is added, so a value appearing three times is
		// listed twice, e.g. [3, 1, 3, 3] gives [3, 3].
		Integer currentLine = null;
		for (Integer line : linesCopy) {
			if (line.equals(currentLine)) {
				duplicates.add(line);
			}
			currentLine = line;
		}
		return (duplicates);
	}

	/**
	 * Copy the properties in the specified element to a properties object.
	 * <p>
	 * Extraneous attributes are added as properties, prefixing their IDs with the specified prefix.
	 * 
	 * @param source
	 *            the import node containing the attributes
	 * @param target
	 *            the target object
	 * @param prefix
	 *            the prefix string to prepend to all new properties added
	 * @param processedAttributes
	 *            known pre-processed attributes
	 * @return the number of properties added
	 */
	public static int retrieveProperties(Element source, ICCBase target, String prefix,
			List<String> processedAttributes) {
		int processed = 0;
		NamedNodeMap attributes = source.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node node = attributes.item(i);
			String property = node.getNodeName();
			// Attribute names are matched against processedAttributes before the prefix is added.
			if (!processedAttributes.contains(property)) {
				property = prefix + property;
				target.setProperty(property, node.getNodeValue());
				processed++;
			}
		}
		return (processed);
	}

	/**
	 * Copy the messages in the specified element to a target message object.
	 * 
	 * @param msgSource
	 *            the import node containing the messages
	 * @param msgTarget
	 *            the target object
	 * @return the number of messages added
	 */
	public static int retrieveMessages(Element msgSource, ICCBase msgTarget) {
		NodeList nodes = msgSource.getChildNodes();
		int msgAdded = 0;
		for (int i = 0; i < nodes.getLength(); i++) {
			Node childNode = nodes.item(i);
			if (childNode.getNodeName().equals("errorMessage")) {
				// Only direct "errorMessage" children are read, and each must carry a "msg"
				// attribute.
				msgTarget.addEncodedMessage(childNode.getAttributes().getNamedItem("msg").getNodeValue());
				msgAdded++;
			}
		}
		return (msgAdded);
	}
}
