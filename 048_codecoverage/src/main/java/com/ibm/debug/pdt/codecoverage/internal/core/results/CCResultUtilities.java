package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.InvalidResultDirectory;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A group of useful functions for manipulating CC data
 */
public class CCResultUtilities {

	// Language ID used to distinguish between supported file types
	private static final byte LANG_UNKNOWN = 0;
	private static final byte LANG_C       = 1;
	private static final byte LANG_CPP     = 2;
	private static final byte LANG_PLI     = 4;
	private static final byte LANG_RPG     = 5;
	private static final byte LANG_ALP_ASM = 7;
	private static final byte LANG_COBOL   = 6;
	private static final byte LANG_PLX     = 17;

	private static final HashMap<String, Byte> fLangIDbyExtension;

	static
	{
		fLangIDbyExtension = new HashMap<String, Byte>();

		// Fill up the hashtable
		fLangIDbyExtension.put("c", LANG_C);
		fLangIDbyExtension.put("h", LANG_C);
		fLangIDbyExtension.put("cpp", LANG_CPP);
		fLangIDbyExtension.put("hpp", LANG_CPP);
		fLangIDbyExtension.put("t", LANG_CPP);
		fLangIDbyExtension.put("inl", LANG_CPP);
		fLangIDbyExtension.put("cob", LANG_COBOL);
		fLangIDbyExtension.put("cbl", LANG_COBOL);
		fLangIDbyExtension.put("cblle", LANG_COBOL);
		fLangIDbyExtension.put("pli", LANG_PLI);
		fLangIDbyExtension.put("plx", LANG_PLX);
		fLangIDbyExtension.put("asm", LANG_ALP_ASM);
		fLangIDbyExtension.put("s", LANG_ALP_ASM);
		fLangIDbyExtension.put("asmlst", LANG_ALP_ASM);
		fLangIDbyExtension.put("rpg", LANG_RPG);
		fLangIDbyExtension.put("rpgle", LANG_RPG);
	}

	/**
	 * A file filter to select only CC result files
	 *
	 * @see FileFilter
	 */
	private static class FileExtensionFilter implements FileFilter
	{
		/**
		 * Accepts only regular files whose names end in the result or component map extension, so
		 * a directory named like a result file is skipped.
		 */
		public boolean accept(File pathname)
		{
			if (pathname.isFile() && ((isExtension(pathname.getName(), ICCResultConstants.RESULT_FILE_EXTENSION)
					|| isExtension(pathname.getName(), ICCResultConstants.COMPONENT_MAP_EXTENSION))))
				return true;
			return false;
		}
	}

	/**
	 * Create a CCResulFiles object based on a given directory
	 *
	 * @param resultsFile directory or file to import
	 * @return CCResulFiles representing resultsPath
	 * @throws InvalidResultDirectory if cannot find folder or zip based on resultsPath
	 */
	static public CCResultFiles findResultsFiles(File resultsFile) throws InvalidResultDirectory
	{
		 return findResultFiles(resultsFile.getPath());
	}

	/**
	 * Create a CCResulFiles object based on a given directory
	 *
	 * @param resultsPath path to directory or zip file to import
	 * @return CCResulFiles representing resultsPath
	 * @throws InvalidResultDirectory if cannot find folder or zip based on resultsPath
	 */
	static public CCResultFiles findResultFiles( String resultsPath) throws InvalidResultDirectory
	{
		File resultsFile = new File(resultsPath);
		File componentMap = null;
		File coverageData =  null;
		File sourceDirectory = null;
		// Only the directory case sets sourceDirectory; the zip and single-file cases pass null
		// for it.
		if (resultsFile.isDirectory())
		{
			File files[] = resultsFile.listFiles(new FileExtensionFilter());

			// A later match of the same kind replaces an earlier one until both kinds have been
			// seen.
			for( File file : files) {
				if(isExtension(file.getName(), ICCResultConstants.RESULT_FILE_EXTENSION)) {
					coverageData = file;
				} else if(isExtension(file.getName(), ICCResultConstants.COMPONENT_MAP_EXTENSION)) {
					componentMap = file;
				}

				// Stops at the first point where both kinds are known, so with several result
				// files the chosen pair depends on listFiles order, which is unspecified.
				if(coverageData != null && componentMap != null) {
					sourceDirectory = new File (resultsPath + File.separator + ICCResultConstants.SOURCE_VIEW_FILE_FOLDER);
					break;
				}
			}

		}
		else if (isExtension(resultsPath, ICCResultConstants.ZIP_EXTENSION))
		{
			// We're assuming the result files are contained in a valid zip.  We'll know if it isn't later
			coverageData = resultsFile;
			// One zip stands in for both files; its contents are not checked here.
			componentMap = resultsFile;
		}
		else if (isExtension(resultsPath, ICCResultConstants.RESULT_FILE_EXTENSION))
		{
			// Coverage Data file is specified instead of a folder
			coverageData = resultsFile;

			// Create the name of the component map based on the coverage data file
			// and put it in the same folder
			String prevComponentMapPath = resultsPath.substring(0, resultsPath.lastIndexOf('.'));
			componentMap = new File(prevComponentMapPath + ICCResultConstants.COMPONENT_MAP_EXTENSION);
		}

		// Reached for a path that is none of directory, zip or result file, or a directory lacking
		// either file.
		if (coverageData == null || componentMap == null)
			throw new InvalidResultDirectory(resultsPath);
		return new CCResultFiles( componentMap,  coverageData,  sourceDirectory, resultsFile);
	}

	/**
	 * Read the COVERAGE_LEVEL from the document, and return it
	 *
	 * @param doc document containing the 'LLC' tag to get the level from
	 * @param info the CCResultInfo structure for use in log messages
	 * @return the coverage level from the 'LLC' tag in the document.  If the
	 * 		   cclevel isn't found, defaults to LINE and logs the error
	 */
	static public ICCConstants.COVERAGE_LEVEL getLevel(Document doc, CCResultInfo info)
	{
		NodeList nodes = doc.getElementsByTagName(ICCResultConstants.LLC);
		// Precondition: the document holds at least one LLC element; only the first, in document
		// order, is read.
		NamedNodeMap attr = nodes.item(0).getAttributes();
		Node levelAttr = attr.getNamedItem(ICCResultConstants.CC_LEVEL); // cclevel
		// The level may be missing or empty
		if (levelAttr != null)
		{
			String level = levelAttr.getNodeValue();
			// Only a missing or empty value falls back to LINE; any other value must be an exact
			// enum name, since valueOf throws IllegalArgumentException otherwise.
			if (level != null && !level.isEmpty())
				return ICCConstants.COVERAGE_LEVEL.valueOf(level);
		}

		// A null info still gets the LINE default, just without the warning.
		if (info != null)
			info.addMessage(IAPIMessageConstants.ACRRDG7207W);
		return ICCConstants.COVERAGE_LEVEL.LINE;
	}

	/**
	 * Read the COVERAGE_VIEW from the 'resultDoc', and return it
	 *
	 * @param doc the result document
	 * @return the coverage view from the 'LLC' tag in the document.  If the ccView isn't found, defaults to SOURCE.
	 */
	static public ICCConstants.COVERAGE_VIEW getCoverageView(Document doc, CCResultInfo info)
	{
		NodeList nodes = doc.getElementsByTagName(ICCResultConstants.LLC);
		NamedNodeMap attr = nodes.item(0).getAttributes();
		Node levelAttr = attr.getNamedItem(ICCResultConstants.CC_VIEW);
		if (levelAttr != null)
		{
			String level = levelAttr.getNodeValue();
			if (level != null && !level.isEmpty())
				return ICCConstants.COVERAGE_VIEW.valueOf(level);
		}

		return ICCConstants.COVERAGE_VIEW.SOURCE;
	}

	/**
	 * Read the test case name from the document
	 *
	 * @param doc the result document
	 * @return the test case name from the 'LLC' tag in the document,
	 * 		   or null if not found
	 */
	static public String getTestcaseAttribute(Document doc)
	{
		NodeList nodes = doc.getElementsByTagName(ICCResultConstants.LLC);
		NamedNodeMap attr = nodes.item(0).getAttributes();
		Node testcaseAttr = attr.getNamedItem(ICCResultConstants.TESTCASE); // testcase
		if (testcaseAttr == null)
			return null;

		// An attribute that is present but empty yields "", not null.
		return testcaseAttr.getNodeValue();
	}

	/**
	 * Read the tag from the document
	 *
	 * @param doc the result document
	 * @return the tag from the 'LLC' tag in the document,
	 * 		   or null if not found
	 */
	static public String getTagAttribute(Document doc)
	{
		NodeList nodes = doc.getElementsByTagName(ICCResultConstants.LLC);
		NamedNodeMap attr = nodes.item(0).getAttributes();
		Node tagAttr = attr.getNamedItem(ICCResultConstants.TAG); // tag
		if (tagAttr == null)
			return null;

		return tagAttr.getNodeValue();
	}

	/**
	 * Read the engineKey from the document
	 *
	 * @param doc the result document
	 * @param info the CCResultInfo structure for use in log messages
	 * @return the engine key from the 'LLC' tag in the document.
	 * 		   If not found, returns default 'uuu' and logs message.
	 */
	static public String getEngineKey(Document doc, CCResultInfo info)
	{
		NodeList nodes = doc.getElementsByTagName(ICCResultConstants.LLC);
		NamedNodeMap attr = nodes.item(0).getAttributes();
		Node engineKey = attr.getNamedItem(ICCResultConstants.ENGINE_KEY); // engineKey
		if (engineKey == null)
		{
			if (info != null)
				info.addMessage(IAPIMessageConstants.ACRRDG7209W);
			/* return default key */
			return "uuu";
		}

		// Only an absent attribute gets the default key; a present but empty one returns "".
		return engineKey.getNodeValue();
	}

	/**
	 * Read the elapsed time from the document
	 *
	 * @param doc the result document
	 * @param info the CCResultInfo structure for use in log messages
	 * @return the elapsed time from the 'LLC' tag in the document.
	 * 		   If not found, return default of 0.
	 */
	static public long getElapsedTime(Document doc, CCResultInfo info)
	{
		NodeList nodes = doc.getElementsByTagName(ICCResultConstants.LLC);
		NamedNodeMap attr = nodes.item(0).getAttributes();
		Node elapsedAttr = attr.getNamedItem(ICCResultConstants.ELAPSED_TIME_MILIS); // elapsedTimeMillis
		if (elapsedAttr != null)
			return Long.parseLong(elapsedAttr.getNodeValue());
		else
		{
			if (info != null)
				info.addMessage(IAPIMessageConstants.ACRRDG7208W);
			return 0;
		}
	}

	/**
	 * Return the line numbers represented by the compacted line number string.
	 * Lines numbers are 1 based.
	 *
	 * @param linesAttribute the raw compacted line numbers from the result file
	 * @param item used to log message
	 * @return the actual line numbers in the order they are encoded
	 */
	static public Integer[] getLines(String linesAttribute, CCAbstractItem item)
	{
		return getLines(linesAttribute, item, 0);
	}

	/**
	 * Return the line numbers represented by the compacted line number string.
	 * Lines numbers are 1 based.
	 *
	 * @param linesAttribute the raw compacted line numbers from the result file
	 * @param item used to log message
	 * @param startLine the starting line to use
	 * @return the actual line numbers in the order they are encoded
	 */
	static public Integer[] getLines(String linesAttribute, CCAbstractItem item, int startLine)
	{
		// Each run below reads one character past its last digit, and the sentinel keeps that read
		// inside the string.
		String tempLinesAttr = linesAttribute + '!'; // The extra character removes the need to check for end of string in the loop
		Collection<Integer> tempLines = new ArrayList<Integer> ();
		StringBuilder absolute =  new StringBuilder();
		int currentLine = startLine;
		int count = 0;
		while (count < tempLinesAttr.length())
		{
			char c = tempLinesAttr.charAt(count);
			switch (c)
			{
			// Process number run
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				do
				{
					// Each digit is a separate delta of 0 to 9 from the previous line, not part of
					// a larger number. From start 0, "123" gives 1, 3, 6, and a '0' repeats the
					// previous line.
					currentLine += Character.digit(c, 10);
					tempLines.add(currentLine);
					count ++;
					c = tempLinesAttr.charAt(count);
				} while (Character.isDigit(c));
				break;
			// Process '#NNN' absolute line spec
			case '#':
				// The builder is reused for every '#' spec, so it is cleared first.
				absolute.setLength(0);
				count ++;
				c = tempLinesAttr.charAt(count);
				while (Character.isDigit(c))
				{
					absolute.append(c);
					count ++;
					c = tempLinesAttr.charAt(count);
				}
				// At least one digit must follow '#'. "#10+12" gives 10, then 11 and 13 as deltas.
				currentLine = Integer.parseInt(absolute.toString());
				tempLines.add(currentLine);
				break;
			// Process ',' and '+' continuations
			case '+':
			case ',':
				count ++;
				c = tempLinesAttr.charAt(count);
				// Leaves count on the '#', so the next pass through the switch reads the absolute
				// line.
				if (c == '#') // Don't do anything, we'll pick up absolute line on the next round
					break;
				while (Character.isDigit(c))
				{
					currentLine += Character.digit(c, 10);
					tempLines.add(currentLine);
					count ++;
					c = tempLinesAttr.charAt(count);
				}
				break;
			// Process '!'
			case '!':
				// End of string, don't bother adding message
				count ++;
				break;
			default:
				// garbage character, log message and try again
				item.addMessage(IAPIMessageConstants.ACRRDG7206E + "," + count);
				count ++;
			}
		}

		return tempLines.toArray(new Integer[tempLines.size()]);
	}

	/**
	 * Parse the raw hit lines expanding the encoded information
	 * into actual line numbers.
	 *
	 * @param lines the array of executable lines (returned by getLines)
	 * @param hits one character per group of four executable lines, encoding their hit status
	 * @return an array of line numbers which were hit
	 */
	static public Integer[] getHitLines(Integer[] lines, String hits)
	{
		// A TreeSet returns the hit lines ascending and without duplicates, not in encoding order.
		Collection<Integer> hitLines = new TreeSet<Integer>();
		int lineIndex = 0;
		for (int i = 0; i < hits.length(); i ++) {
			// 'A' means no hits and 'P' means all four; 'K' - 'A' = 10 = binary 1010 marks the
			// first and third lines of the group. lines must reach every index whose bit is set.
			byte hitChar = (byte)(hits.charAt(i) - 'A');

			/*
			 * Each character, offset from 'A', is a 4-bit field for four
			 * consecutive executable lines: bit 3 is the first line and
			 * bit 0 the fourth. A set bit means the line was hit.
			 */
			if (hitChar != 0)
			{
				if ((hitChar & 0x08) != 0) // bit 3 - line 1 status
					hitLines.add(lines[lineIndex]);
				if ((hitChar & 0x04) != 0) // bit 2 - line 2 status
					hitLines.add(lines[lineIndex + 1]);
				if ((hitChar & 0x02) != 0) // bit 1 - line 3 status
					hitLines.add(lines[lineIndex + 2]);
				if ((hitChar & 0x01) != 0) // bit 0 - line 4 status
					hitLines.add(lines[lineIndex + 3]);
			}
			// Advances even for an all-clear group, so each character stays aligned with its four
			// lines.
			lineIndex += 4;
		}
		return hitLines.toArray(new Integer[hitLines.size()]);
	}

	/**
	 * Utility method for checking file extensions.
	 * Note that the ".zip" suffix is expected.
	 *
	 * @param fileName the file name String being tested
	 * @param extension the extension string
	 * @return true if fileName ends with extension
	 */
	static boolean isExtension(String fileName, String extension) {
		// Plain, case-sensitive suffix match: "RESULTS.ZIP" does not match ".zip".
		return fileName.endsWith(extension);
	}

	/**
	 * Returns the associated languageID given an extension.
	 *
	 * @param extension the file extension string
	 * @return the ID associated with the language of the extension. LANG_UNKNOWN otherwise
	 */
	static public int getLangID(String extension) {
		// Take out leading '.' if there is one.
		String temp = extension.startsWith(".") ? extension.substring(1) : extension;
		// Lookup is case-sensitive against the lowercase keys, so "C" or "CPP" yields
		// LANG_UNKNOWN.
		Byte result = fLangIDbyExtension.get(temp);
		return (result == null)? LANG_UNKNOWN : result.byteValue();
	}

	/**
	 * Removes the signatures whose corresponding entry in the lines attribute is empty,
	 * e.g. "9,,10-11,12-14,,,,."
	 * Only applies when the lines start with ',' or contain ",,", and the number of
	 * signatures matches the number of line entries.
	 * @return an array of length 2, where [0] is the signatures and [1] is the coverage attribute
	 */
	public static String[] filterCoverageSignatures(String rawSignatures, String rawLines) {
		// Example: signatures "a+b+c" with lines "9,,10" become "a+c" and "9,10".
		if(rawLines.startsWith(",") || rawLines.contains(",,")) {
			String[] signatures = rawSignatures.split("\\+");
			// split drops trailing empty entries, so "9,10,," gives two entries; a count mismatch
			// then returns both inputs unchanged.
			String[] lines = rawLines.split(",");
			if(signatures.length == lines.length) {
				StringBuilder newSignatures = new StringBuilder();
				StringBuilder newlines = new StringBuilder();
				for(int i=0; i < lines.length; i++) {
					if(lines[i] != null && !lines[i].trim().isEmpty()) {
						newSignatures.append(signatures[i]).append("+");
						newlines.append(lines[i]).append(",");
					}
				}
				// Drops the trailing separator. If every entry was empty, both results are "".
				if(newSignatures.length() > 0) newSignatures.deleteCharAt(newSignatures.length() -1);
				if(newlines.length() > 0) newlines.deleteCharAt(newlines.length() -1);
				return new String[]{newSignatures.toString(), newlines.toString()};
			}
		}
		return new String[]{rawSignatures, rawLines};
	}
}
