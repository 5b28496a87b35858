/*
 * COBOL entry point that reports "." as its name qualifier and records how many extra source lines
 * were consumed while it was created.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

public abstract class CCCobolEntryPoint extends CCLanguageEntryPoint {
	public static final String QUALIFIER = ".";
	/**
	 * The parser adds this count to its line counter so later line numbers stay correct.
	 */
	private int fAdditionalLines = 0;
	
	public CCCobolEntryPoint(String entryPoint, int firstLine, int lastLine) {
		super(entryPoint, firstLine, lastLine);
	}

	public CCCobolEntryPoint(String entryPoint, int line) {
		super(entryPoint,line);
	}
	
	@Override
	public String getQualifier() {
		return QUALIFIER;
	}

	public int getAdditionalLines() {
		return fAdditionalLines;
	}

	public void setAdditionalLines(int num) {
		fAdditionalLines = num;
	}
}
