package com.ibm.debug.pdt.codecoverage.core.internal.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The start lines of the functions of a coverage launch, keyed by
 * part/sourceFile/functionSignature.
 */
public class CLCoverageSourceLocations {

	private final Map<String, Integer> fStartLines = new HashMap<String, Integer>();

	/**
	 * Records the start line of a function, replacing any line recorded before for it.
	 */
	public void setFunctionStartLine(String partName, String sourceFile, String functionSignature, int startLine) {
		fStartLines.put(partName + '/' + sourceFile + '/' + functionSignature, Integer.valueOf(startLine));
	}

	/**
	 * @param qualifiedFunctionName part/sourceFile/functionSignature
	 * @return the start line of the function, or -1 if it is not known
	 */
	public int getFunctionStartLine(String qualifiedFunctionName) {
		Integer line = fStartLines.get(qualifiedFunctionName);
		return line == null ? -1 : line.intValue();
	}

	/**
	 * Reads the start lines saved in a source info file (a properties file of
	 * qualifiedFunctionName=startLine) into these locations. A missing file adds nothing.
	 */
	public void load(File sourceInfoFile) throws IOException {
		if (!sourceInfoFile.exists())
			return;
		Properties p = new Properties();
		InputStream in = new FileInputStream(sourceInfoFile);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		for (String key : p.stringPropertyNames()) {
			try {
				fStartLines.put(key, Integer.valueOf(p.getProperty(key).trim()));
			} catch (NumberFormatException e) {
				// an entry that is no number is skipped
			}
		}
	}

	/**
	 * Writes the start lines to a source info file, read back by {@link #load(File)}.
	 */
	public void save(File sourceInfoFile) throws IOException {
		Properties p = new Properties();
		for (Map.Entry<String, Integer> entry : fStartLines.entrySet()) {
			p.setProperty(entry.getKey(), entry.getValue().toString());
		}
		OutputStream out = new FileOutputStream(sourceInfoFile);
		try {
			p.store(out, null);
		} finally {
			out.close();
		}
	}
}
