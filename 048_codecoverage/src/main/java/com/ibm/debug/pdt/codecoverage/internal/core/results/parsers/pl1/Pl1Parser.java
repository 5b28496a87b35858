/*
 * Scans source text line by line and records one include entry point for each file named in a
 * %INCLUDE statement, skipping lines treated as block comments. The shorter parse overloads pass
 * defaults down to the column-range version, which appends to a list that getEntryPoints and
 * getRoot return as an array. The list is never cleared, so repeated parse calls add to earlier
 * results.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.pl1;

import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ICCLanguageEntryPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ICCLanguageParser;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.IncludeFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementation of an ICCLanguageParser that will only retrieve %INCLUDE files.
 */
public class Pl1Parser implements ICCLanguageParser {
	private static final Pattern INCLUDE_STATEMENT = Pattern.compile("\\s*%INCLUDE\\s+", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static final Integer[] EMPTYLINES = new Integer[0];
	private List<ICCLanguageEntryPoint> fIncludes = new ArrayList<ICCLanguageEntryPoint>();

	public ICCLanguageEntryPoint[] getEntryPoints() {
		return fIncludes.toArray(new ICCLanguageEntryPoint[fIncludes.size()]);
	}

	public boolean isExclusive() {
		return false;
	}

	public boolean parse(InputStream inputStream, String encoding) throws IOException {
		return parse(inputStream, encoding, EMPTYLINES);
	}

	public boolean parse(InputStream inputStream, String encoding, Integer[] executableLines) throws IOException {
		return parse(inputStream, encoding, executableLines, 0, -1);
	}

	public boolean parse(InputStream inputStream, String encoding, Integer[] executableLines, int startIndex, int endIndex)
			throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, encoding));

		int lineNum = 0;
		boolean comment = false;

		while (true) {
			String line = reader.readLine();
			if (line == null) {
				break;
			}

			// Ignore the text not in column range startIndex to endIndex
			if (startIndex > 0) {
				// Start is clamped to the line length, so a short line gives an empty string
				// rather than an exception; startIndex 7 on a 5-character line gives substring(5).
				int start = Math.min(startIndex, line.length());
				if (endIndex == -1) {
					line = line.substring(start);
				} else {
					// Math.max keeps the end at or after start, so endIndex 4 with start 7 gives
					// an empty slice.
					line = line.substring(start, Math.max(start, Math.min(endIndex, line.length())));
				}
			} else if (endIndex > -1) {
				line = line.substring(0, Math.min(endIndex, line.length()));
			}

			line = line.trim();
			// Lines are numbered from 1, and every physical line counts, comment lines included.
			lineNum++;

			if (line.startsWith("/*")) { //$NON-NLS-1$
				comment = true;
			}

			if (!comment) {
				// Check for INCLUDE files
				Matcher includeMatcher = INCLUDE_STATEMENT.matcher(line);
				if (includeMatcher.find()) {
					int posn = line.indexOf(';');
					// Arguments run from after the keyword to the first semicolon, or to the line
					// end if there is none; '%INCLUDE A, B(C);' yields 'A' and 'B(C)'.
					int end = (posn >= 0) ? posn : line.length();
					String arguments = line.substring(includeMatcher.end(), end);
					String[] files = arguments.split(","); //$NON-NLS-1$
					for (String fileName : files) {
						fileName = fileName.trim();
						posn = fileName.indexOf('(');
						if (posn >= 0) {
							// Only the text inside the parentheses is kept, so B(C) becomes C.
							fileName = fileName.substring(posn + 1, fileName.indexOf(')'));
						}
						ICCLanguageEntryPoint includeFile = new IncludeFile(line.trim(), lineNum, fileName);
						fIncludes.add(includeFile);
					}
				}
			}

			if (line.endsWith("*/")) { //$NON-NLS-1$
				comment = false;
			}
		}

		// The result is true whenever reading completes.
		return true;
	}

	public String getQualifier() {
		return null;
	}

	public ICCLanguageEntryPoint[] getRoot() {
		return getEntryPoints();
	}
}
